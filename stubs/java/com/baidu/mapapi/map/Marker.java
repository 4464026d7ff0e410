/* Stand-in for the Baidu map SDK (not served): a marker overlay, its image drawn standing on its point. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    LatLng position;
    BitmapDescriptor icon;

    @Override
    void draw(Canvas canvas, Paint paint, MapView view) {
        if (position == null) {
            return;
        }
        PointF p = view.toScreen(position);
        Bitmap bitmap = icon == null ? null : icon.getBitmap(view.getContext());
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(p.x, p.y, 8 * view.getResources().getDisplayMetrics().density, paint);
        }
    }
}
