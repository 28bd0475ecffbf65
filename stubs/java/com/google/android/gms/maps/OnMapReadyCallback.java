// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (play-services-maps for the support library is not served).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
