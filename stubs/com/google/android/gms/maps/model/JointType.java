// Stand-in for Google Play services' JointType, which these machines don't have.
package com.google.android.gms.maps.model;

public final class JointType {
    public static final int ROUND = 2;
}
