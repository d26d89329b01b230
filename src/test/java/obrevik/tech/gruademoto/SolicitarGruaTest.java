/*
 * Exercises the tow-request flow end to end: choosing origin and destination with the picker, the
 * order summary with its route, the out-of-coverage case, and sharing the summary. Picker results
 * are passed back by hand: elegir runs LocationPickerGoogle from the intent the button started,
 * taps its map and feeds its result to the waiting activity. A local DirectionsServer is started
 * before each test and its address is published in the mapbox.url property. That property and the
 * default uncaught-exception handler are both restored after each test.
 */
package obrevik.tech.gruademoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import android.location.Geocoder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import directions.DirectionsServer;
import obrevik.tech.googlelocationpicker.LocationPickerGoogle;
import obrevik.tech.googlelocationpicker.OLatLng;
import obrevik.tech.gruademoto.Util.CrashHandler;

@RunWith(RobolectricTestRunner.class)
public class SolicitarGruaTest {
    private DirectionsServer servidor;
    private Thread.UncaughtExceptionHandler manejadorPrevio;

    @Before
    public void iniciarServidor() throws Exception {
        // Opening the summary screen installs a CrashHandler as the default handler; saving the
        // previous handler lets @After put it back, so later tests run with the normal one.
        manejadorPrevio = Thread.getDefaultUncaughtExceptionHandler();
        servidor = new DirectionsServer(0);
        System.setProperty("mapbox.url", servidor.url());
    }

    @After
    public void detenerServidor() {
        Thread.setDefaultUncaughtExceptionHandler(manejadorPrevio);
        System.clearProperty("mapbox.url");
        servidor.stop();
    }

    private static View mapa(AppCompatActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first runs pending fragment work before the view is looked up.
        return activity.getSupportFragmentManager().findFragmentById(id).getView();
    }

    /** Taps the map dx pixels right of its centre, 0.0001 degree of longitude each. */
    private static void tocar(View mapa, int dx) {
        // A single ACTION_UP at the chosen spot acts as a tap on the test map; dx 100 lands 0.01
        // degree east of the centre.
        mapa.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                mapa.getWidth() / 2f + dx, mapa.getHeight() / 2f, 0));
    }

    /** Opens the picker with the button, picks the point dx pixels right of the centre, returns the result. */
    private static void elegir(MainActivity activity, int boton, int dx) {
        activity.findViewById(boton).performClick();
        // The button started the picker for a result, and that same intent is needed to route the
        // result back.
        Intent pedido = shadowOf(activity).getNextStartedActivity();
        LocationPickerGoogle picker = Robolectric.buildActivity(LocationPickerGoogle.class, pedido).setup().get();
        tocar(mapa(picker, R.id.mapLPG), dx);
        picker.findViewById(R.id.btnLPGconfirmar).performClick();
        // Hands the picker's result code and data to the waiting activity, as Android would on
        // return.
        shadowOf(activity).receiveResult(pedido, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Requests a tow from the menu, origin at the map's centre and destination 100 pixels east. */
    private static Intent pedirGrua() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.lyFMUsolicitar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        elegir(activity, R.id.btnFFPBorigen, 0);
        elegir(activity, R.id.btnFFPBdestino, 100);
        // With both points chosen, continuar starts the summary instead of highlighting a button.
        activity.findViewById(R.id.lyFFPBcontinuar).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static AResumenPedido resumenConRuta(Intent intent) throws InterruptedException {
        AResumenPedido resumen = Robolectric.buildActivity(AResumenPedido.class, intent).setup().get();
        TextView tiempo = resumen.findViewById(R.id.tvARPtiempo);
        // Waits up to 500 rounds of 10 ms, 5 s in all, for either the travel time or a toast,
        // idling the main looper each round so results posted to the main thread get handled.
        for (int i = 0; i < 500 && tiempo.length() == 0 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return resumen;
    }

    @Test
    public void eligeOrigenYDestinoYContinua() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.lyFMUsolicitar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContenedorAM) instanceof FSelectCoor);
        Button origen = activity.findViewById(R.id.btnFFPBorigen);
        Button destino = activity.findViewById(R.id.btnFFPBdestino);
        View continuar = activity.findViewById(R.id.lyFFPBcontinuar);

        // With nothing chosen, continuar animates only the origin button.
        continuar.performClick();
        assertNotNull(origen.getAnimation());
        assertNull(destino.getAnimation());

        elegir(activity, R.id.btnFFPBorigen, 0);
        assertEquals("Cambiar origen", origen.getText().toString());
        // The picker's geocoder gives no address here, so the name falls back to the tapped
        // coordinates.
        assertEquals("0.0,0.0", ((TextView) activity.findViewById(R.id.tvFFPBplaceOrigen)).getText().toString());
        continuar.performClick();
        assertNotNull(destino.getAnimation());
        // With only the origin set, the destination button is animated and nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        destino.performClick();
        Intent cancelado = shadowOf(activity).getNextStartedActivity();
        // A cancelled pick leaves the destination unset and its button label unchanged.
        shadowOf(activity).receiveResult(cancelado, Activity.RESULT_CANCELED, null);
        assertEquals("Seleccionar destino", destino.getText().toString());

        elegir(activity, R.id.btnFFPBdestino, 100);
        assertEquals("Cambiar destino", destino.getText().toString());
        continuar.performClick();
        Intent resumen = shadowOf(activity).getNextStartedActivity();
        assertEquals(AResumenPedido.class.getName(), resumen.getComponent().getClassName());
        OLatLng des = resumen.getParcelableExtra("DES");
        // 100 pixels at 0.0001 degree each gives longitude 0.01.
        assertEquals(0.01, des.getLng(), 1e-9);
        // The summary receives each point both as an OLatLng and as its place name, which here is
        // the coordinate fallback.
        assertEquals(((OLatLng) resumen.getParcelableExtra("ORI")).toString(), resumen.getStringExtra("ORISTR"));
        assertEquals(des.toString(), resumen.getStringExtra("DESSTR"));
    }

    @Test
    public void elSelectorDevuelveElPuntoTocadoYSuNombre() throws Exception {
        LocationPickerGoogle picker = Robolectric.setupActivity(LocationPickerGoogle.class);
        Button confirmar = picker.findViewById(R.id.btnLPGconfirmar);
        confirmar.performClick();
        // Confirming before any tap only shows a toast and leaves the picker open.
        assertEquals("Toca el mapa para elegir un punto", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        View mapa = mapa(picker, R.id.mapLPG);
        tocar(mapa, -50);
        // -50 pixels is -0.005 degree; with no geocoder result, the name is the coordinates.
        assertEquals("0.0,-0.005", ((TextView) picker.findViewById(R.id.tvLPGplacename)).getText().toString());
        Address direccion = new Address(Locale.getDefault());
        direccion.setAddressLine(0, "Av. Siempre Viva 742");
        // The picker's geocoder is private, so reflection reaches it to load a prepared address
        // for the next tap.
        Field geocoder = LocationPickerGoogle.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(picker)).setFromLocation(Collections.singletonList(direccion));
        tocar(mapa, 200);
        // Each tap clears the map first, so after two taps one marker remains.
        assertEquals(1, ((ViewGroup) mapa).getChildCount());
        confirmar.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent datos = shadowOf(picker).getResultIntent();
        assertEquals("Av. Siempre Viva 742", datos.getStringExtra("PLACENAME"));
        OLatLng punto = datos.getParcelableExtra("LATLNG");
        assertEquals(0.0, punto.getLat(), 1e-9);
        // The second tap, 200 pixels right, is the one returned: longitude 0.02.
        assertEquals(0.02, punto.getLng(), 1e-9);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void elResumenMuestraLaRuta() throws Exception {
        Intent intent = pedirGrua();
        AResumenPedido resumen = resumenConRuta(intent);

        // Opening the summary installs the app's crash handler as the default handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals(intent.getStringExtra("ORISTR"), ((TextView) resumen.findViewById(R.id.tvARPplacename)).getText().toString());
        assertEquals(intent.getStringExtra("DESSTR"), ((TextView) resumen.findViewById(R.id.tvARPplacenameDest)).getText().toString());
        // 0.01 degree along the equator is 1111.95 m: 100 s at 40 km/h, 1.67 + 3 minutes.
        assertEquals("Tiempo de viaje 5 min.", ((TextView) resumen.findViewById(R.id.tvARPtiempo)).getText().toString());
        assertEquals("1.11 km", ((TextView) resumen.findViewById(R.id.tvARPkm)).getText().toString());
        ViewGroup mapa = (ViewGroup) mapa(resumen, R.id.mapARP);
        // Two markers for the end points, followed by the route as a polyline.
        assertEquals(3, mapa.getChildCount());
        assertTrue(mapa.getChildAt(0) instanceof Marker);
        assertTrue(mapa.getChildAt(1) instanceof Marker);
        assertTrue(mapa.getChildAt(2) instanceof Polyline);
    }

    @Test
    public void unaRutaDeMasDe100KmQuedaFueraDeCobertura() throws Exception {
        // One degree of longitude on the equator is about 111.2 km (1111.95 m per 0.01 degree),
        // far enough to be treated as out of coverage.
        Intent intent = new Intent().putExtra("ORI", new OLatLng(0, 0)).putExtra("DES", new OLatLng(0, 1))
                .putExtra("ORISTR", "A").putExtra("DESSTR", "B");
        // setClass needs a Context, which a started MainActivity supplies.
        AResumenPedido resumen = resumenConRuta(intent.setClass(Robolectric.setupActivity(MainActivity.class), AResumenPedido.class));

        assertEquals("Zona fuera de cobertura", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) resumen.findViewById(R.id.tvARPtiempo)).getText().toString());
        // No markers or route are added when the route is out of coverage.
        assertEquals(0, ((ViewGroup) mapa(resumen, R.id.mapARP)).getChildCount());
    }

    private static PackageInfo paquete(String nombre) {
        PackageInfo info = new PackageInfo();
        info.packageName = nombre;
        return info;
    }

    @Test
    public void compartePorWhatsAppOBusinessOPorNinguno() throws Exception {
        Intent intent = pedirGrua();
        // Built without polling, so the share button is checked without waiting for the route.
        AResumenPedido resumen = Robolectric.buildActivity(AResumenPedido.class, intent).setup().get();
        Button compartir = resumen.findViewById(R.id.btnARPconfirmar2);
        assertTrue(compartir.isEnabled());

        compartir.performClick();
        // With neither WhatsApp package installed, sharing starts nothing.
        assertNull(shadowOf(resumen).getNextStartedActivity());

        shadowOf(resumen.getPackageManager()).installPackage(paquete("com.whatsapp.w4b"));
        compartir.performClick();
        Intent envio = shadowOf(resumen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With only the Business package present, the share intent targets it.
        assertEquals("com.whatsapp.w4b", envio.getPackage());

        shadowOf(resumen.getPackageManager()).installPackage(paquete("com.whatsapp"));
        compartir.performClick();
        Intent elegir = shadowOf(resumen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, elegir.getAction());
        envio = elegir.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        // Once both packages are installed, the regular WhatsApp package is chosen.
        assertEquals("com.whatsapp", envio.getPackage());
        // The shared image is first written to the cache and then exposed through the FileProvider
        // authority checked below.
        assertTrue(new File(resumen.getCacheDir(), "images/shared_image.png").exists());
        Uri imagen = envio.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mydomain.fileprovider", imagen.getAuthority());
        // The text carries a directions query with the origin at 0.0,0.0 and the destination at
        // 0.0,0.01 from the two picks.
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).contains("origin=0.0,0.0&destination=0.0,0.01"));
    }
}
