// Stand-in for Google Play services' GoogleMap, which these machines don't have: a flat map on a
// plain view. The camera is a centre and a scale in degrees per pixel; markers and lines are layers
// over the view that draw themselves at their points, and a tap gives the point under it.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public class GoogleMap {
    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private static final double GRADOS_POR_PIXEL = 0.0001;
    private final FrameLayout vista;
    private final UiSettings uiSettings = new UiSettings();
    private LatLng centro = new LatLng(0, 0);
    private double escala = GRADOS_POR_PIXEL;

    GoogleMap(FrameLayout vista) {
        this.vista = vista;
    }

    public Marker addMarker(MarkerOptions opciones) {
        Marker marcador = new Marker(this, vista.getContext(), opciones);
        vista.addView(marcador, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return marcador;
    }

    public Polyline addPolyline(PolylineOptions opciones) {
        Polyline linea = new Polyline(this, vista.getContext(), opciones);
        vista.addView(linea, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return linea;
    }

    public void clear() {
        vista.removeAllViews();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Centres the camera on the bounds and scales them to fit inside the padding. */
    public void animateCamera(CameraUpdate update) {
        LatLng so = update.limites.southwest, ne = update.limites.northeast;
        centro = new LatLng((so.latitude + ne.latitude) / 2, (so.longitude + ne.longitude) / 2);
        // Jumps at once rather than animating, and a zero-size view still gives a finite scale
        // here, where the real map throws before layout; latitude and longitude share one linear
        // scale, not Mercator.
        escala = Math.max(GRADOS_POR_PIXEL / 100, Math.max(
                (ne.latitude - so.latitude) / Math.max(1, vista.getHeight() - 2 * update.padding),
                (ne.longitude - so.longitude) / Math.max(1, vista.getWidth() - 2 * update.padding)));
        for (int i = 0; i < vista.getChildCount(); i++) {
            vista.getChildAt(i).invalidate();
        }
    }

    public Point toScreenLocation(LatLng punto) {
        return new Point((int) Math.round(vista.getWidth() / 2.0 + (punto.longitude - centro.longitude) / escala),
                (int) Math.round(vista.getHeight() / 2.0 - (punto.latitude - centro.latitude) / escala));
    }

    public void snapshot(SnapshotReadyCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, vista.getWidth()), Math.max(1, vista.getHeight()),
                Bitmap.Config.ARGB_8888);
        vista.draw(new Canvas(bitmap));
        // Runs the callback before snapshot returns, while the real map calls back later.
        callback.onSnapshotReady(bitmap);
    }

    public void setOnMapClickListener(final OnMapClickListener listener) {
        vista.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent evento) {
                // Every finished touch counts as a click, drags included, unlike the real map.
                if (evento.getAction() == MotionEvent.ACTION_UP) {
                    listener.onMapClick(new LatLng(centro.latitude - (evento.getY() - v.getHeight() / 2.0) * escala,
                            centro.longitude + (evento.getX() - v.getWidth() / 2.0) * escala));
                }
                return true;
            }
        });
    }
}
