/*
 * Unit checks for MetodosUtil's helpers under Robolectric: clipboard copy, dialing, hiding the
 * keyboard, the GPS check, density conversion and marker sizes, and the random range. Each test
 * starts a MainActivity to serve as the context.
 */
package obrevik.tech.gruademoto.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import obrevik.tech.gruademoto.MainActivity;
import obrevik.tech.gruademoto.R;

@RunWith(RobolectricTestRunner.class)
public class MetodosUtilTest {
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    @Test
    public void copyTextCopiaConOSinEspacios() {
        ClipboardManager portapapeles = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        MetodosUtil util = new MetodosUtil(activity);
        util.copyText("12 34 5", "Cuenta", true);
        // With true the spaces are removed, so "12 34 5" becomes "12345", and the toast names the
        // label.
        assertEquals("12345", portapapeles.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Cuenta copiada !", ShadowToast.getTextOfLatestToast());
        util.copyText("12 34 5", "Cuenta", false);
        assertEquals("12 34 5", portapapeles.getPrimaryClip().getItemAt(0).getText().toString());
        // A null text is reported with a toast instead of being copied.
        util.copyText(null, "Cuenta", true);
        assertEquals("No se pudo copiar el texto", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void llamarAbreElMarcador() {
        new MetodosUtil(activity).llamar("+56911111111");
        Intent marcar = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in and needs no call permission.
        assertEquals(Intent.ACTION_DIAL, marcar.getAction());
        assertEquals("tel", marcar.getData().getScheme());
        assertEquals("+56911111111", marcar.getData().getSchemeSpecificPart());
    }

    @Test
    public void hideKeyboardConYSinVistaEnfocada() {
        InputMethodManager teclado = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        EditText campo = new EditText(activity);
        ((FrameLayout) activity.findViewById(R.id.flContenedorAM)).addView(campo);
        campo.requestFocus();
        teclado.showSoftInput(campo, 0);
        assertTrue(shadowOf(teclado).isSoftInputVisible());
        MetodosUtil.hideKeyboard(activity);
        assertFalse(shadowOf(teclado).isSoftInputVisible());

        teclado.showSoftInput(campo, 0);
        ((FrameLayout) activity.findViewById(R.id.flContenedorAM)).removeView(campo);
        assertNull(activity.getCurrentFocus());
        MetodosUtil.hideKeyboard(activity);
        assertFalse(shadowOf(teclado).isSoftInputVisible());
    }

    @Test
    public void locationOnSigueAlGps() {
        LocationManager gps = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // locationOn follows the GPS provider's enabled flag.
        assertFalse(MetodosUtil.locationOn(activity));
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(MetodosUtil.locationOn(activity));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void marcadoresYPixelesSiguenLaDensidad() {
        // xhdpi means two pixels per dp, so 10 dp is 20 pixels.
        assertEquals(20f, MetodosUtil.dpToPixels(activity, 10), 0.001);
        Bitmap marcador = MetodosUtil.getMarker(activity);
        // At this density the marker bitmaps are 210 and 228 pixels square.
        assertEquals(210, marcador.getWidth());
        assertEquals(210, marcador.getHeight());
        Bitmap marcador2 = MetodosUtil.getMarker2(activity);
        assertEquals(228, marcador2.getWidth());
        assertEquals(228, marcador2.getHeight());
    }

    @Test
    public void numeroAleatorioDentroDeAmbosLimites() {
        Set<Integer> vistos = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            // In 200 draws over three values, the chance of missing one is about 3 times (2/3) to
            // the 200th power, so all three appear and both bounds prove inclusive.
            vistos.add(MetodosUtil.getRandomNumberInRange(3, 5));
        }
        assertEquals(Set.of(3, 4, 5), vistos);
        // Equal bounds are rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> MetodosUtil.getRandomNumberInRange(4, 4));
    }
}
