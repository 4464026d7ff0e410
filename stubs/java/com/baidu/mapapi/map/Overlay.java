/* Stand-in for the Baidu map SDK (not served): a thing drawn on the map, held in its BaiduMap's overlay list. */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Overlay {

    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }

    void draw(Canvas canvas, Paint paint, MapView view) {
    }
}
