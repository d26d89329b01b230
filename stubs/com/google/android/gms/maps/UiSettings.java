// Stand-in for Google Play services' UiSettings, which these machines don't have: the stand-in map
// has no gestures besides taps, so there is nothing to switch.
package com.google.android.gms.maps;

public class UiSettings {
    public void setAllGesturesEnabled(boolean gestos) {
    }
}
