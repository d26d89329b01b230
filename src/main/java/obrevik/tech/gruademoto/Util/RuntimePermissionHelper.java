/*
 * Answers whether the activity's app currently holds one named permission. getInstance returns a
 * new helper on each call rather than a shared one.
 */
package obrevik.tech.gruademoto.Util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Tells whether a runtime permission has been granted to the app.
 */
public class RuntimePermissionHelper {
    private final Activity activity;

    private RuntimePermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static RuntimePermissionHelper getInstance(Activity activity) {
        return new RuntimePermissionHelper(activity);
    }

    public boolean isPermissionAvailable(String permiso) {
        return ContextCompat.checkSelfPermission(activity, permiso) == PackageManager.PERMISSION_GRANTED;
    }
}
