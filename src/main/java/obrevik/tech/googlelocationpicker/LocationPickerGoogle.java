/*
 * Runs a single-point map picker whose result goes back to the caller as an activity result.
 * onCreate wires the confirm button and requests the map asynchronously; onMapReady then installs
 * the tap handler, which marks the latest point and names it through nombreLugar. The point and
 * its name sit in two fields shared by the tap handler and the confirm button. Confirming before
 * any tap only shows a toast and keeps the screen open.
 */
package obrevik.tech.googlelocationpicker;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import obrevik.tech.gruademoto.R;
import obrevik.tech.gruademoto.Util.MetodosUtil;
import obrevik.tech.gruademoto.Util.Notifi;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;

/**
 * Lets the user tap a point on the map and returns it, with its place name, in the LATLNG and
 * PLACENAME extras.
 */
public class LocationPickerGoogle extends AppCompatActivity implements OnMapReadyCallback {

    private TextView tvPlaceName;
    private Geocoder geocoder;
    /**
     * Stays null until the first map tap; the confirm button checks it to tell whether anything
     * was chosen.
     */
    private OLatLng latLngElegido = null;
    /**
     * Empty until a tap, then either the geocoded address line or the point's coordinates.
     */
    private String placeName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_picker_google);

        tvPlaceName = findViewById(R.id.tvLPGplacename);
        geocoder = new Geocoder(this);
        Button btnConfirmar = findViewById(R.id.btnLPGconfirmar);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapLPG)).getMapAsync(this);

        btnConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (latLngElegido == null) {
                    Notifi.toastn(LocationPickerGoogle.this, "Toca el mapa para elegir un punto");
                    return;
                }
                Intent data = new Intent();
                // OLatLng is Parcelable, so it can be put in the extra as it is.
                data.putExtra("LATLNG", latLngElegido);
                data.putExtra("PLACENAME", placeName);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Clearing first leaves a single marker on the map, the one for the latest tap.
                googleMap.clear();
                googleMap.addMarker(new MarkerOptions().position(latLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(MetodosUtil.getMarker(LocationPickerGoogle.this))));
                // Must come before nombreLugar, whose fallback reads this field; on a first tap it
                // would otherwise still be null.
                latLngElegido = new OLatLng(latLng.latitude, latLng.longitude);
                placeName = nombreLugar(latLng);
                tvPlaceName.setText(placeName);
            }
        });
    }

    /**
     * The first address line the Geocoder gives for the point, or its coordinates when it has none.
     */
    private String nombreLugar(LatLng latLng) {
        try {
            List<Address> direcciones = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (direcciones != null && !direcciones.isEmpty() && direcciones.get(0).getAddressLine(0) != null) {
                return direcciones.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Falls back to OLatLng.toString, so a tap at latitude 0 and longitude -0.005 is named
        // "0.0,-0.005".
        return latLngElegido.toString();
    }
}
