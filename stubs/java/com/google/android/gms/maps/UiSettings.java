// Stand-in for com.google.android.gms.maps.UiSettings (play-services-maps for the support library is not served).
package com.google.android.gms.maps;

/**
 * Keeps the map's control switches; the stand-in map draws no controls.
 */
public final class UiSettings {
    private boolean mapToolbarEnabled;
    private boolean zoomControlsEnabled;

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
