// Stand-in for Google Play services' LocationRequest, which these machines don't have: the stand-in
// client always asks the GPS provider, so only the interval and displacement are used.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    long intervalo;
    float desplazamiento;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        intervalo = millis;
        return this;
    }

    /**
     * The fastest interval and the priority are ignored here, unlike the real request.
     */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setSmallestDisplacement(float metros) {
        desplazamiento = metros;
        return this;
    }

    public LocationRequest setPriority(int prioridad) {
        return this;
    }
}
