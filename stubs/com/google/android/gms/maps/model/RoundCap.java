// Stand-in for Google Play services' RoundCap, which these machines don't have.
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {
}
