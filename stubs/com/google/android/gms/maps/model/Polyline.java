// Stand-in for Google Play services' Polyline, which these machines don't have: a layer over the
// stand-in map's view that draws the line through its points.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;

public class Polyline extends View {
    private final GoogleMap mapa;
    private final List<LatLng> puntos;
    private final Paint pincel = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Polyline(GoogleMap mapa, Context context, PolylineOptions opciones) {
        super(context);
        this.mapa = mapa;
        puntos = opciones.puntos;
        pincel.setStyle(Paint.Style.STROKE);
        pincel.setColor(opciones.color);
        pincel.setStrokeWidth(opciones.ancho);
    }

    public void setJointType(int jointType) {
        // BEVEL also becomes a mitre join here, where the real line bevels.
        pincel.setStrokeJoin(jointType == JointType.ROUND ? Paint.Join.ROUND : Paint.Join.MITER);
    }

    /** A Paint has one cap for both ends, so the start and end caps share it. */
    public void setStartCap(Cap cap) {
        pincel.setStrokeCap(cap instanceof RoundCap ? Paint.Cap.ROUND : Paint.Cap.BUTT);
    }

    public void setEndCap(Cap cap) {
        setStartCap(cap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path camino = new Path();
        for (int i = 0; i < puntos.size(); i++) {
            Point punto = mapa.toScreenLocation(puntos.get(i));
            if (i == 0) {
                camino.moveTo(punto.x, punto.y);
            } else {
                camino.lineTo(punto.x, punto.y);
            }
        }
        canvas.drawPath(camino, pincel);
    }
}
