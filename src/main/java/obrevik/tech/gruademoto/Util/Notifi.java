/*
 * Static toast helpers with fixed Spanish messages for common request outcomes. toastn uses the
 * short duration; toastl, toastError and toastCorrecto use the long one.
 */
package obrevik.tech.gruademoto.Util;

import android.content.Context;
import android.widget.Toast;

/**
 * Final with static members only, so there is no state to keep between calls.
 */
public final class Notifi {
    public static final String ERROR_INTERNET = "Error al procesar la solicitud revisa tu conexión a internet";
    public static final String ERROR_GENERIC = "Ocurrio un error inesperado al procesar la solicitud";
    public static final String CORRECTO = "Solicitud efectuada con exito";

    /**
     * Each helper builds a new Toast and shows it straight away with the given context.
     */
    public static void toastn(Context context, String message){
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void toastl(Context context, String message){
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void toastError(Context context, String message){
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void toastCorrecto(Context context, String message){
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

}
