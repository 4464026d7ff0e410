/* Stand-in for the Baidu map SDK (not served): builds a circle overlay (centre, radius in metres, fill, outline). */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {

    private LatLng center;
    private int radius;
    private int fillColor = 0xFF000000;
    private Stroke stroke;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    @Override
    Overlay createOverlay() {
        final LatLng c = center;
        final int r = radius;
        final int fill = fillColor;
        final Stroke s = stroke;
        return new Overlay() {
            @Override
            void draw(Canvas canvas, Paint paint, MapView view) {
                if (c == null) {
                    return;
                }
                PointF p = view.toScreen(c);
                float px = view.metresToPixels(r, c.latitude);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fill);
                canvas.drawCircle(p.x, p.y, px, paint);
                if (s != null) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(s.strokeWidth);
                    paint.setColor(s.color);
                    canvas.drawCircle(p.x, p.y, px, paint);
                }
            }
        };
    }
}
