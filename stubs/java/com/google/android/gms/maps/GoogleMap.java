// Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps for the support library is not served).
package com.google.android.gms.maps;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A map without tiles: it keeps its camera, markers and circles and writes them as text into the
 * view of its SupportMapFragment. A tap or a long press on that view hits the camera's centre.
 */
public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private boolean myLocationEnabled;
    private OnMapClickListener clickListener;
    private OnMapLongClickListener longClickListener;
    private TextView view;

    void setView(TextView view) {
        this.view = view;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onMapClick(camera.target);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onMapLongClick(camera.target);
                    }
                    return true;
                }
            });
            show();
        }
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        show();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        show();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
        circles.add(circle);
        show();
        return circle;
    }

    public void clear() {
        markers.clear();
        circles.clear();
        show();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    private void show() {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder("Map centre ").append(camera.target)
                .append(", zoom ").append(camera.zoom);
        for (Marker marker : markers) {
            text.append("\nMarker ").append(marker.getTitle()).append(" at ").append(marker.getPosition());
        }
        for (Circle circle : circles) {
            text.append("\nCircle of ").append(circle.getRadius()).append(" m around ").append(circle.getCenter());
        }
        view.setText(text);
    }
}
