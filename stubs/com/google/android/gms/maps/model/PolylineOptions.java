// Stand-in for Google Play services' PolylineOptions, which these machines don't have.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    final List<LatLng> puntos = new ArrayList<>();
    float ancho = 10;
    int color = 0xFF000000;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng punto : points) {
            puntos.add(punto);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        ancho = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }
}
