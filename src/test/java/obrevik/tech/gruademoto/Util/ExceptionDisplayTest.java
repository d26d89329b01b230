/*
 * Checks the crash report screen: the report stays hidden until asked for, both ways out return to
 * MainActivity, and the notify button hands the report to an email app through a chooser. pantalla
 * opens a fresh screen with REPORTE in the error extra.
 */
package obrevik.tech.gruademoto.Util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import obrevik.tech.gruademoto.MainActivity;
import obrevik.tech.gruademoto.R;

@RunWith(RobolectricTestRunner.class)
public class ExceptionDisplayTest {
    /**
     * Text shaped like a crash report header; only equality with it is checked.
     */
    private static final String REPORTE = "************ CAUSE OF ERROR ************\n\njava.lang.IllegalStateException";

    private static ExceptionDisplay pantalla() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExceptionDisplay.class).putExtra("error", REPORTE);
        return Robolectric.buildActivity(ExceptionDisplay.class, intent).setup().get();
    }

    @Test
    public void detallesMuestraElReporteYAtrasVaAlInicio() {
        ExceptionDisplay pantalla = pantalla();
        TextView texto = pantalla.findViewById(R.id.exception_text);
        // The report text is hidden when the screen opens.
        assertEquals(View.GONE, texto.getVisibility());
        pantalla.findViewById(R.id.btnAEDdetalles).performClick();
        assertEquals(View.VISIBLE, texto.getVisibility());
        assertEquals(REPORTE, texto.getText().toString());

        pantalla.findViewById(R.id.btnBack).performClick();
        // The back button restarts the app at MainActivity and closes this screen.
        assertEquals(MainActivity.class.getName(), shadowOf(pantalla).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pantalla.isFinishing());
        // The system back press leads to MainActivity in the same way.
        pantalla.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(pantalla).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificarEnviaElReportePorCorreo() {
        ExceptionDisplay pantalla = pantalla();
        pantalla.findViewById(R.id.btnAEDnotificar).performClick();
        Intent elegir = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, elegir.getAction());
        Intent correo = elegir.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, correo.getAction());
        assertEquals(REPORTE, correo.getStringExtra(Intent.EXTRA_TEXT));
        // The report goes to one fixed address, repeated in both To and CC.
        assertArrayEquals(new String[]{"xyz@correo.example"}, correo.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[]{"xyz@correo.example"}, correo.getStringArrayExtra(Intent.EXTRA_CC));
    }
}
