// Stand-in for Google Play services' LocationCallback, which these machines don't have.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
