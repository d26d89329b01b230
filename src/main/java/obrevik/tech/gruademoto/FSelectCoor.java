/*
 * Lets the user pick an origin and a destination through a location-picker activity and, once both
 * are set, opens AResumenPedido with them. Each pick button launches the picker for a result under
 * its own request code. onActivityResult sends a successful result to the origin or destination
 * handler by that code. The handler fills the label, the button text and the stored coordinate and
 * name. The continue area checks the two labels and either shakes the first missing button or
 * sends all four values on.
 */
package obrevik.tech.gruademoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import obrevik.tech.googlelocationpicker.LocationPickerGoogle;
import obrevik.tech.googlelocationpicker.OLatLng;

import com.orhanobut.logger.Logger;

public class FSelectCoor extends Fragment {
    private Button btnSelectOrigen, btnSelectDestino;
    private TextView tvOrigen, tvDestino;
    private RelativeLayout lyContinuar;

    /**
     * Request codes that tell onActivityResult which picker came back, so the two values must stay
     * distinct.
     */
    private int LAUNCH_ORIGIN = 1, LAUNCH_DESTINATION = 2;
    /**
     * Set only by the result handlers; they stay null or empty until the matching place has been
     * picked.
     */
    private OLatLng latLngOrigen = null, latLngDestino = null;
    private String destinoStr = "", origenStr = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_selecciona_coordenadas, container, false);
        // Views are bound here, before onViewCreated attaches listeners that use these fields.
        initViews(v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnSelectOrigen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), LocationPickerGoogle.class);
                // Started from the fragment rather than the activity, so the result comes back to
                // this fragment's onActivityResult with the same request code.
                startActivityForResult(intent, LAUNCH_ORIGIN);
            }
        });

        btnSelectDestino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), LocationPickerGoogle.class);
                startActivityForResult(intent, LAUNCH_DESTINATION);
            }
        });

        lyContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check reads the labels, not the stored coordinates, and the origin is
                // checked first. With neither picked, only the origin button shakes; the
                // destination is checked only once the origin label has text.
                if (tvOrigen.getText().length() <= 0) {
                    Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
                    btnSelectOrigen.startAnimation(shake);
                } else if (tvDestino.getText().length() <= 0) {
                    Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
                    btnSelectDestino.startAnimation(shake);
                } else {
                    // Reached only when both labels have text, which the result handlers set at
                    // the same time as the coordinates and names sent here.
                    Intent intent = new Intent(getContext(), AResumenPedido.class);
                    intent.putExtra("ORI", latLngOrigen);
                    intent.putExtra("DES", latLngDestino);
                    // "DESSTR" carries the destination name and "ORISTR" the origin name, the keys
                    // the receiving activity reads them under.
                    intent.putExtra("DESSTR", destinoStr);
                    intent.putExtra("ORISTR", origenStr);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A pick that returns any other result code matches neither branch, so the previous
        // selection stays as it was. For example, code 2 with RESULT_OK updates only the
        // destination.
        if (requestCode == LAUNCH_ORIGIN && resultCode == Activity.RESULT_OK) {
            activityResultOrigen(data.getExtras().getParcelable("LATLNG"),
                    data.getExtras().getString("PLACENAME"));
        }

        if (requestCode == LAUNCH_DESTINATION && resultCode == Activity.RESULT_OK) {
            activityResultDestino(data.getExtras().getParcelable("LATLNG"),
                    data.getExtras().getString("PLACENAME"));
        }
    }

    private void initViews(View v) {
        btnSelectOrigen = v.findViewById(R.id.btnFFPBorigen);
        btnSelectDestino = v.findViewById(R.id.btnFFPBdestino);
        tvOrigen = v.findViewById(R.id.tvFFPBplaceOrigen);
        tvDestino = v.findViewById(R.id.tvFFPBplaceDestino);
        lyContinuar = v.findViewById(R.id.lyFFPBcontinuar);
    }

    /**
     * Label, button text and stored values change together, so the continue check and the extras
     * it sends stay in step.
     */
    private void activityResultOrigen(OLatLng latLng, String placeName) {
        btnSelectOrigen.setText("Cambiar origen");
        tvOrigen.setText(placeName);

        this.latLngOrigen = latLng;
        this.origenStr = placeName;

        Logger.i(placeName + " " + latLng.toString());
    }

    private void activityResultDestino(OLatLng latLng, String placeName) {
        tvDestino.setText(placeName);
        btnSelectDestino.setText("Cambiar destino");

        this.latLngDestino = latLng;
        this.destinoStr = placeName;
        Logger.i(placeName + " " + latLng.toString());
    }

    private void activityResultCanceled() {
    }
}
