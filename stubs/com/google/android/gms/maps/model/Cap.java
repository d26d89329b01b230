// Stand-in for Google Play services' Cap, which these machines don't have.
package com.google.android.gms.maps.model;

public class Cap {
}
