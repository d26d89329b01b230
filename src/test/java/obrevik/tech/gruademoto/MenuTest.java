/*
 * Drives each menu option under Robolectric, granting permissions up front and reading back the
 * intents, dialogs and fragments each tap produces. tocar starts a fresh MainActivity and taps one
 * option, pidePermisos checks the path taken without permissions, and fijar feeds GPS fixes.
 * Granted permissions stay on the application for the rest of a test, so later taps in the same
 * test keep them.
 */
package obrevik.tech.gruademoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private static final String[] PERMISOS = {Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static MainActivity tocar(int opcion, String... permisos) {
        // Grants are added before the activity starts, so the option's permission check sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permisos);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(opcion).performClick();
        // Runs the fragment transactions and posted work that the tap queued.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The permissions are requested, and nothing else is started. */
    private static void pidePermisos(MainActivity activity) {
        assertArrayEquals(PERMISOS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Robolectric records a permission request as a started activity with this action, so it
        // must be the first started intent and the only one.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A GPS fix a second after the last, as the request's interval asks. */
    private static void fijar(LocationManager gps, double lat, double lng) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(gps).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void enviarUbicacion() {
        pidePermisos(tocar(R.id.lyFMUubicacion));

        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With GPS off and location permission granted, the option shows a dialog instead of the
        // location screen.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The first call granted nothing, so only fine location is granted here; the application
        // keeps it for the later tap that passes no permissions.
        MainActivity activity = tocar(R.id.lyFMUubicacion, Manifest.permission.ACCESS_FINE_LOCATION);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertEquals("La ubicación no esta encendida", ((TextView) dialogo.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ((AlertDialog) dialogo).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button sends the user to the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity = tocar(R.id.lyFMUubicacion);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContenedorAM) instanceof FEnviarUbicacion);
        View acciones = activity.findViewById(R.id.lyFEUacciones);
        // The share actions stay hidden and do nothing until a first fix arrives.
        assertEquals(View.GONE, acciones.getVisibility());
        activity.findViewById(R.id.btnFEUwhats).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A fix at -33.45, -70.66 must appear after "loc:" in the WhatsApp link built from the
        // fixed phone number.
        fijar(gps, -33.45, -70.66);
        assertEquals(View.VISIBLE, acciones.getVisibility());
        assertEquals("Ubicación encontrada", ((TextView) activity.findViewById(R.id.tvFEUtitulo)).getText().toString());
        activity.findViewById(R.id.btnFEUwhats).performClick();
        String whatsapp = shadowOf(activity).getNextStartedActivity().getDataString();
        assertTrue(whatsapp.startsWith("https://api.whatsapp.com/send?phone=56900000000&text="));
        assertTrue(whatsapp.contains("loc:-33.45,-70.66"));

        // A second fix replaces the first, so the SMS carries -33.46,-70.67 rather than the
        // earlier point.
        fijar(gps, -33.46, -70.67);
        activity.findViewById(R.id.btnFEUsms).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("sms:+56900000000", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("loc:-33.46,-70.67"));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving the screen must unregister its GPS updates; no request for the provider may
        // remain.
        assertTrue(shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void llamarConYSinPermiso() {
        // Without CALL_PHONE the tap only requests permissions; with it, the call starts directly
        // through ACTION_CALL rather than the dialer.
        pidePermisos(tocar(R.id.lyFMUllamadaTel));

        MainActivity activity = tocar(R.id.lyFMUllamadaTel, Manifest.permission.CALL_PHONE);
        Intent llamada = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, llamada.getAction());
        assertEquals("tel:+56900000000", llamada.getDataString());
    }

    @Test
    public void abreElSitioWeb() {
        // The web option needs no permission, so nothing is granted before tapping.
        Intent web = shadowOf(tocar(R.id.lyFMUsitioWeb)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.taller.example/", web.getDataString());
    }

    @Test
    public void acercaDeReemplazaElMenuYAtrasVuelve() {
        MainActivity activity = tocar(R.id.ivFMUinfo);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContenedorAM) instanceof FAbout);
        // The about screen went onto the back stack, so back brings the menu back.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContenedorAM) instanceof FMenu);
    }
}
