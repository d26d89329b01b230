// Stand-in for Google Play services' Marker, which these machines don't have: a layer over the
// stand-in map's view that draws the icon at its point.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public class Marker extends View {
    private final GoogleMap mapa;
    private final MarkerOptions opciones;

    public Marker(GoogleMap mapa, Context context, MarkerOptions opciones) {
        super(context);
        this.mapa = mapa;
        this.opciones = opciones;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Point punto = mapa.toScreenLocation(opciones.posicion);
        // This needs an icon, while the real marker falls back to a default pin.
        canvas.drawBitmap(opciones.icono.bitmap, punto.x - opciones.anclaU * opciones.icono.bitmap.getWidth(),
                punto.y - opciones.anclaV * opciones.icono.bitmap.getHeight(), null);
    }
}
