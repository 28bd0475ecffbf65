// Stand-in for com.google.android.gms.maps.model.Circle (play-services-maps for the support library is not served).
package com.google.android.gms.maps.model;

/**
 * A circle a GoogleMap holds; a new radius is shown by the map at once.
 */
public final class Circle {
    private final LatLng center;
    private final Runnable onChange;
    private double radius;

    public Circle(CircleOptions options, Runnable onChange) {
        center = options.center;
        radius = options.radius;
        this.onChange = onChange;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
        onChange.run();
    }
}
