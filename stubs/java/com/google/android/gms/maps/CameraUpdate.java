// Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps for the support library is not served).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * The camera position a move leads to; made by CameraUpdateFactory.
 */
public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
