// Stand-in for Google Play services' CameraUpdate, which these machines don't have.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdate {
    final LatLngBounds limites;
    final int padding;

    CameraUpdate(LatLngBounds limites, int padding) {
        this.limites = limites;
        this.padding = padding;
    }
}
