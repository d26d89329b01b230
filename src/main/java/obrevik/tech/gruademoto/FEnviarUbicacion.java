/*
 * Finds the device's current location and offers to send it as a Google Maps link by WhatsApp or
 * SMS. onCreateView builds a high-accuracy request and starts updates at once. Each fix is stored
 * in locationEncontrada and shown by ubicacionEncontrada, while a SecurityException from a missing
 * permission switches the screen to the not-found state. The two buttons read the latest stored
 * fix, and onDestroyView stops the updates tied to this view's lifetime.
 */
package obrevik.tech.gruademoto;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import obrevik.tech.gruademoto.Util.Notifi;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.orhanobut.logger.Logger;

public class FEnviarUbicacion extends Fragment {

    private TextView tvRes;
    private TextView tvTitulo;
    private ProgressBar pbProgress;
    private LinearLayout lyAcciones;
    private Button btnSms;
    private Button btnWhats;


    /**
     * Asks for a fix about every second, never faster than once per second, and only after at
     * least 1 m of movement.
     */
    private LocationRequest locationRequest;

    // vars
    private Location locationEncontrada = null;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Kept so that onDestroyView removes the same callback instance that was registered.
     */
    private LocationCallback locationCallback;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ll = inflater.inflate(R.layout.f_enviar_ubicacion, container, false);
        initViews(ll);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());

        locationRequest = LocationRequest.create();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setSmallestDisplacement(1);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);


        // Runs after locationRequest is fully configured, because the update request uses it.
        sendUpdatedLocationMessage();
        return ll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnWhats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Does nothing until the first fix arrives; the action row is made visible only in
                // ubicacionEncontrada, when that fix comes in.
                if(locationEncontrada!=null) {

                    String mensaje  = "http://maps.google.com/maps?q=loc:"
                            +locationEncontrada.getLatitude() + ","
                            + locationEncontrada.getLongitude()
                            + " (Ubicación enviada desde la aplicación)";


                    String uri = "https://api.whatsapp.com/send?phone=56900000000&text=" + mensaje;
                    // ACTION_VIEW lets the system choose which app handles this https send URL.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    startActivity(intent);
                }
            }
        });

        btnSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(locationEncontrada!=null) {
                    try {

                        String mensaje  = "http://maps.google.com/maps?q=loc:"
                                +locationEncontrada.getLatitude() + ","
                                + locationEncontrada.getLongitude()
                                + " (Ubicación enviada desde la aplicación)";

                        // The sms: URI sets the recipient and sms_body prefills the text; a failed
                        // start, such as no app able to handle it, is caught and shown as a toast.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:+56900000000"));
                        intent.putExtra("sms_body", mensaje);
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.e("",e.getMessage(),e);
                        Logger.e(e, e.getMessage());
                        Notifi.toastn(getContext(),"Ocurrio un error inesperado al procesar la solicitud");
                    }
                }
            }
        });


    }

    private void initViews(View view) {
        tvRes = view.findViewById(R.id.tvFEIres);
        tvTitulo = view.findViewById(R.id.tvFEUtitulo);
        pbProgress = view.findViewById(R.id.pbFEUprogress);
        lyAcciones = view.findViewById(R.id.lyFEUacciones);
        btnSms = view.findViewById(R.id.btnFEUsms);
        btnWhats = view.findViewById(R.id.btnFEUwhats);

        // Hidden from the start, and hidden again on both the found and the not-found paths.
        pbProgress.setVisibility(View.GONE);
    }


    private void sendUpdatedLocationMessage() {


        try {
            // The callback keeps replacing locationEncontrada with each newer fix until
            // onDestroyView removes it.
            mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // Takes the newest location in the result. The looper passed below is the one
                    // of the thread running onCreateView, the main thread, so this runs where
                    // views may be updated.
                    Location location = locationResult.getLastLocation();

                    locationEncontrada = location;

                    ubicacionEncontrada(location);


                }
            }, Looper.myLooper());
        } catch (SecurityException e) {
            e.printStackTrace();
            // Without location permission, no updates arrive and the screen shows the not-found
            // state.
            ubicacionNoEncontrada();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the request made in onCreateView, so a recreated view starts a fresh
        // subscription after the old one has been stopped.
        mFusedLocationClient.removeLocationUpdates(locationCallback);
    }

    private void ubicacionNoEncontrada() {

        lyAcciones.setVisibility(View.GONE);
        lyAcciones.setVisibility(View.GONE);
        pbProgress.setVisibility(View.GONE);
        tvTitulo.setText("No se pudo encontrar tu ubicación");

    }

    private void ubicacionEncontrada(Location location) {
        pbProgress.setVisibility(View.GONE);
        // Shows the raw Location.toString text of the fix.
        tvRes.setText(location.toString());
        tvTitulo.setText("Ubicación encontrada");
        lyAcciones.setVisibility(View.VISIBLE);
    }

}
