// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps for the support library is not served).
package com.google.android.gms.maps.model;

/**
 * A marker a GoogleMap holds, made from its MarkerOptions.
 */
public final class Marker {
    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
