// Stand-in for Google Play services' LocationResult, which these machines don't have.
package com.google.android.gms.location;

import android.location.Location;

public class LocationResult {
    private final Location ultima;

    LocationResult(Location ultima) {
        this.ultima = ultima;
    }

    public Location getLastLocation() {
        return ultima;
    }
}
