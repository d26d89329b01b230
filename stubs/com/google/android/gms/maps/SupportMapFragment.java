// Stand-in for Google Play services' SupportMapFragment, which these machines don't have: its view
// is a plain FrameLayout that the stand-in GoogleMap draws its markers and lines on.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private GoogleMap mapa;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout vista = new FrameLayout(inflater.getContext());
        vista.setBackgroundColor(0xFFE8F0E0);
        mapa = new GoogleMap(vista);
        return vista;
    }

    /** Calls back on the main looper, once the fragment's view exists. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mapa != null) {
                    callback.onMapReady(mapa);
                } else {
                    getMapAsync(callback);
                }
            }
        });
    }
}
