// Stand-in for Google Play services' LatLngBounds, which these machines don't have: the smallest box
// holding the included points.
package com.google.android.gms.maps.model;

public class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static final class Builder {
        private double sur = Double.MAX_VALUE, oeste = Double.MAX_VALUE;
        private double norte = -Double.MAX_VALUE, este = -Double.MAX_VALUE;

        public Builder include(LatLng punto) {
            sur = Math.min(sur, punto.latitude);
            norte = Math.max(norte, punto.latitude);
            oeste = Math.min(oeste, punto.longitude);
            este = Math.max(este, punto.longitude);
            return this;
        }

        /**
         * With no points included this gives an inverted box, where the real builder throws.
         */
        public LatLngBounds build() {
            return new LatLngBounds(new LatLng(sur, oeste), new LatLng(norte, este));
        }
    }
}
