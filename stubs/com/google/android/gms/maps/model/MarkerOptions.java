// Stand-in for Google Play services' MarkerOptions, which these machines don't have.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    LatLng posicion;
    BitmapDescriptor icono;
    float anclaU = 0.5f, anclaV = 1f;

    public MarkerOptions position(LatLng latLng) {
        posicion = latLng;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor descriptor) {
        icono = descriptor;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anclaU = u;
        anclaV = v;
        return this;
    }
}
