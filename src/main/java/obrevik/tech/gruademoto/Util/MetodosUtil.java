/*
 * Groups small UI and device helpers. Clipboard copy, email and dialing are instance methods that
 * use the context given to the constructor, so they need the one-argument constructor. The static
 * helpers take their context as an argument. Those helpers hide the keyboard, check GPS, scale
 * marker bitmaps, show a dialog that opens location settings, convert dp to pixels and draw a
 * random integer. getMarker and getMarker2 depend on dpToPixels for their sizes.
 */
package obrevik.tech.gruademoto.Util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import obrevik.tech.gruademoto.R;

import com.orhanobut.logger.Logger;

import java.util.Random;

public class MetodosUtil {
    Context context;

    //CONSTRUCTORES
    public MetodosUtil(){
    }

    public MetodosUtil(Context context){
        this.context = context;
    }

    /**
     * Copia un texto al portapapeles
     * @param text Texto a copiar
     * @param msg Texto a mostrar al copiar la información
     * @param rmvSpaces si se debe eliminar espacios en blanco
     * */
    public void copyText(String text, String msg, boolean rmvSpaces) {
        // This cast sits outside the try, so a context that is not an Activity throws to the
        // caller instead of showing the failure toast.
        Activity actContext = (Activity) context;

        String textClipboard;
        try
        {
            // Only plain spaces are removed: "1234 5678" becomes "12345678", while tabs and other
            // whitespace stay.
            if(rmvSpaces)
                textClipboard = text.replace(" ", "");
            else
                textClipboard = text;

            ClipboardManager clipboard = (ClipboardManager) actContext.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(textClipboard);

            // The message gets " copiada !" appended, so msg "Cuenta" shows "Cuenta copiada !".
            Toast.makeText(context, msg+" copiada !", Toast.LENGTH_SHORT).show();
        }
        catch(Exception ex)
        {
            Logger.e("No se pudo copiar el texto ", ex);
            Toast.makeText(context, "No se pudo copiar el texto", Toast.LENGTH_SHORT).show();
        }
    }

    public void sendEmail(String destinatario, String asunto, String cuerpo) {
        Logger.i( "Send mail","");

        String[] TO = {destinatario};
        // Every email also adds this fixed CC.
        String[] CC = {"xyz@correo.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(android.content.Intent.EXTRA_CC, CC);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, asunto);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, cuerpo);

        try {
            // The chooser lets the user pick a mail app. If no activity can take the intent, the
            // catch shows a toast instead of crashing.
            context.startActivity(Intent.createChooser(emailIntent, "Selecciona tu aplicacón de correo..."));
            Logger.i( "Finished sending email...","");
        }
        catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "No hay un cliente de correo instalado.", Toast.LENGTH_SHORT).show();
        }
    }

    public void llamar(String numero){
        // ACTION_DIAL only opens the dialer with the number filled in, so no call is placed
        // without the user pressing call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",numero,null));
        context.startActivity(intent);
    }

    /**
     * Esconde el teclado.*/
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * Revisa si el GPS del dispositivo esta encendido */
    public static boolean locationOn(Context context){
        LocationManager lm;
        boolean gps_enabled = false;

        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Any exception leaves the value false, so the result is true only when the GPS
            // provider reports enabled; other providers are not checked.
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ex) {}

        if(!gps_enabled){
            return false;
        }else {
            return true;
        }
    }

    public static Bitmap getMarker(Context context) {
        // Converts 105 dp to pixels for a square bitmap. At density 2.0 that is 210 x 210 px.
        int height = Math.round(dpToPixels(context, 105f));
        int width = Math.round(dpToPixels(context, 105f));
        // The cast needs R.drawable.mkr to resolve to a bitmap drawable.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.mkr);
        Bitmap b = bitmapDrawable.getBitmap();
        // Filtering is off, so scaling uses nearest-neighbour sampling.
        Bitmap markerBitmap = Bitmap.createScaledBitmap(b, width, height, false);
        return markerBitmap;
    }
    /**
     * Same scaling as getMarker, but with 114 dp and the mrkrmove drawable.
     */
    public static Bitmap getMarker2(Context context) {
        int height = Math.round(dpToPixels(context, 114f));
        int width = Math.round(dpToPixels(context, 114f));
        BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.mrkrmove);
        Bitmap b = bitmapDrawable.getBitmap();
        Bitmap markerBitmap = Bitmap.createScaledBitmap(b, width, height, false);
        return markerBitmap;
    }


   /**
    * The positive button opens the system location settings and the negative button only closes
    * the dialog. Nothing is reported back, so location has to be checked again afterwards.
    */
   public static  void onLocation(final Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("La ubicación no esta encendida")
                .setMessage("Para poder continuar enciende la ubicación del dispositivo.")
                .setPositiveButton("Encender", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancelar", null).show();
    }

    public static float dpToPixels(Context context, float dps) {
        Resources r = context.getResources();
        // The display density sets the factor: 10 dp is 10 px at density 1.0 and 30 px at density
        // 3.0.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dps, r.getDisplayMetrics());
    }

    /**
     * Returns a value in the inclusive range: min 3 and max 5 give nextInt(3), so 0 to 2, plus 3,
     * which is 3 to 5. Equal or reversed bounds throw, and max - min + 1 must fit in an int.
     */
    public static int getRandomNumberInRange(int min, int max) {
        if (min >= max)
            throw new IllegalArgumentException("max must be greater than min");
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

}
