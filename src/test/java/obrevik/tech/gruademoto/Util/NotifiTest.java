/*
 * Checks under Robolectric that each of Notifi's four toast helpers shows a toast with the given
 * text and the expected duration: toastn shows it short, and the other three show it long.
 */
package obrevik.tech.gruademoto.Util;

import static org.junit.Assert.assertEquals;

import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotifiTest {

    /**
     * Reads only the latest toast, so the test calls it straight after each helper; checking all
     * four at the end would see only the last.
     */
    private static void muestra(String mensaje, int duracion) {
        assertEquals(mensaje, ShadowToast.getTextOfLatestToast());
        assertEquals(duracion, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void cadaAvisoConSuMensajeYDuracion() {
        Notifi.toastn(RuntimeEnvironment.getApplication(), "corto");
        muestra("corto", Toast.LENGTH_SHORT);
        Notifi.toastl(RuntimeEnvironment.getApplication(), "largo");
        muestra("largo", Toast.LENGTH_LONG);
        Notifi.toastError(RuntimeEnvironment.getApplication(), Notifi.ERROR_GENERIC);
        muestra(Notifi.ERROR_GENERIC, Toast.LENGTH_LONG);
        Notifi.toastCorrecto(RuntimeEnvironment.getApplication(), Notifi.CORRECTO);
        muestra(Notifi.CORRECTO, Toast.LENGTH_LONG);
    }
}
