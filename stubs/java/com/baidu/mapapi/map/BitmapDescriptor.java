/* Stand-in for the Baidu map SDK (not served): a marker image, kept as a drawable resource id and decoded when the map draws it. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {

    final int resourceId;
    private Bitmap bitmap;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    Bitmap getBitmap(Context context) {
        if (bitmap == null && context != null) {
            try {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            } catch (RuntimeException e) {
                bitmap = null;
            }
        }
        return bitmap;
    }
}
