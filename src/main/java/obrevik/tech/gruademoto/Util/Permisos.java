/*
 * Puts the phone-call permission and both location permissions into a single system request on the
 * given activity, tagged with request code 100 so the result can be told apart from other
 * requests.
 */
package obrevik.tech.gruademoto.Util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

/**
 * Asks the user for the runtime permissions the app needs: calling and location.
 */
public class Permisos {
    private static final int CODIGO_PERMISOS = 100;
    private final Activity activity;

    public Permisos(Context context, Activity activity) {
        this.activity = activity;
    }

    public void pedirPermisos() {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, CODIGO_PERMISOS);
    }
}
