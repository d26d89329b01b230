// Stand-in for Google Play services' OnMapReadyCallback, which these machines don't have.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
