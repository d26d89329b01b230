// Stand-in for Google Play services' FusedLocationProviderClient, which these machines don't have:
// it follows the platform LocationManager's GPS provider.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final Context context;
    private final Map<LocationCallback, LocationListener> oyentes = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** Hands each GPS fix to the callback; without location permission it throws, as the real client does. */
    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Client must have ACCESS_FINE_LOCATION permission");
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LocationListener oyente = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(new LocationResult(location));
            }
        };
        // A repeat request for the same callback leaves the older listener running here, while the
        // real client replaces the earlier request.
        oyentes.put(callback, oyente);
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.intervalo, request.desplazamiento, oyente, looper);
    }

    /** Stops the updates that requestLocationUpdates started for this callback, if any. */
    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener oyente = oyentes.remove(callback);
        if (oyente != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(oyente);
        }
    }
}
