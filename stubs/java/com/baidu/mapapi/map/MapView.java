/* Stand-in for the Baidu map SDK (not served): a plain FrameLayout whose first child is the map surface.
 * The surface paints a flat background with the BaiduMap's overlays and location layer (Web Mercator
 * placement around the camera centre), pans the camera on a drag (reporting OnMapStatusChangeListener)
 * and reports a tap to OnMapClickListener with the tapped point. No tiles, no network. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private static final double EARTH_RADIUS = 6378137.0;

    private final BaiduMap map;
    private final Surface surface;
    private boolean zoomControlsShown = true;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new BaiduMap(this);
        surface = new Surface(context, this);
        addView(surface, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Only keeps the flag. No zoom buttons are ever drawn, whereas Baidu's map view shows or hides
     * its zoom controls.
     */
    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    /**
     * Does nothing here, as does onPause below. Baidu's map view resumes and pauses its own map
     * rendering when these are called from the activity's lifecycle.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only clears the overlays. Baidu's map view releases its map resources here.
     */
    public void onDestroy() {
        map.clear();
    }

    void invalidateMap() {
        surface.invalidate();
        if (map.infoWindow != null) {
            requestLayout();
        }
    }

    void attachInfoWindow(InfoWindow window) {
        View v = window.view;
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void detachInfoWindow(InfoWindow window) {
        if (window.view != null && window.view.getParent() == this) {
            removeView(window.view);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow;
        if (window != null && window.view.getParent() == this && window.position != null) {
            View v = window.view;
            PointF p = toScreen(window.position);
            int w = v.getMeasuredWidth();
            int h = v.getMeasuredHeight();
            int x = Math.round(p.x - w / 2f);
            int y = Math.round(p.y - h + window.yOffset);
            v.layout(x, y, x + w, y + h);
        }
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, map.status.zoom);
    }

    private static double mercatorX(double lng) {
        return (lng + 180.0) / 360.0;
    }

    private static double mercatorY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    PointF toScreen(LatLng p) {
        double w = worldSize();
        LatLng c = map.status.target;
        float x = (float) (getWidth() / 2.0 + (mercatorX(p.longitude) - mercatorX(c.longitude)) * w);
        float y = (float) (getHeight() / 2.0 + (mercatorY(p.latitude) - mercatorY(c.latitude)) * w);
        return new PointF(x, y);
    }

    LatLng fromScreen(float x, float y) {
        double w = worldSize();
        LatLng c = map.status.target;
        double mx = mercatorX(c.longitude) + (x - getWidth() / 2.0) / w;
        double my = mercatorY(c.latitude) + (y - getHeight() / 2.0) / w;
        double lng = mx * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, lng);
    }

    float metresToPixels(double metres, double latitude) {
        double metresPerPixel = 2 * Math.PI * EARTH_RADIUS * Math.cos(Math.toRadians(latitude)) / worldSize();
        return (float) (metres / metresPerPixel);
    }

    /** The map surface: draws the map and turns touches into panning and taps. */
    static final class Surface extends View {
        private final MapView owner;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int touchSlop;
        private float downX, downY, lastX, lastY;
        private boolean dragging;

        Surface(Context context, MapView owner) {
            super(context);
            this.owner = owner;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            setClickable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            BaiduMap map = owner.map;
            canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
            for (Overlay overlay : map.overlays) {
                overlay.draw(canvas, paint, owner);
            }
            // Fills the accuracy circle but draws no outline, so accuracyCircleStrokeColor has no
            // effect. FOLLOWING mode does not keep the camera on the location either. Baidu's map
            // outlines the circle and, in FOLLOWING mode, follows the position.
            if (map.myLocationEnabled && map.myLocationData != null) {
                MyLocationData d = map.myLocationData;
                LatLng here = new LatLng(d.latitude, d.longitude);
                PointF p = owner.toScreen(here);
                MyLocationConfiguration cfg = map.myLocationConfiguration;
                float acc = owner.metresToPixels(d.accuracy, d.latitude);
                if (acc > 0) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(cfg != null ? cfg.accuracyCircleFillColor : 0x224D73B3);
                    canvas.drawCircle(p.x, p.y, acc, paint);
                }
                Bitmap icon = cfg != null && cfg.customMarker != null ? cfg.customMarker.getBitmap(getContext()) : null;
                if (icon != null) {
                    canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, paint);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.rgb(0x33, 0x77, 0xFF));
                    canvas.drawCircle(p.x, p.y, 6 * getResources().getDisplayMetrics().density, paint);
                }
            }
        }

        /**
         * Handles one finger only: a drag pans and a tap reports a map click. There is no pinch or
         * double-tap zoom and no rotation, and UiSettings is not consulted. Baidu's map view
         * supports these gestures.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            BaiduMap map = owner.map;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = event.getX();
                    downY = lastY = event.getY();
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop)) {
                        dragging = true;
                        if (map.onMapStatusChangeListener != null) {
                            map.onMapStatusChangeListener.onMapStatusChangeStart(map.status, BaiduMap.REASON_GESTURE);
                        }
                    }
                    if (dragging) {
                        panBy(lastX - event.getX(), lastY - event.getY());
                        lastX = event.getX();
                        lastY = event.getY();
                        if (map.onMapStatusChangeListener != null) {
                            map.onMapStatusChangeListener.onMapStatusChange(map.status);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        dragging = false;
                        if (map.onMapStatusChangeListener != null) {
                            map.onMapStatusChangeListener.onMapStatusChangeFinish(map.status);
                        }
                    } else if (map.onMapClickListener != null) {
                        map.onMapClickListener.onMapClick(owner.fromScreen(event.getX(), event.getY()));
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        if (map.onMapStatusChangeListener != null) {
                            map.onMapStatusChangeListener.onMapStatusChangeFinish(map.status);
                        }
                    }
                    return true;
                default:
                    return true;
            }
        }

        private void panBy(float dx, float dy) {
            BaiduMap map = owner.map;
            LatLng newCentre = owner.fromScreen(owner.getWidth() / 2f + dx, owner.getHeight() / 2f + dy);
            map.status = new MapStatus(newCentre, map.status.zoom);
            owner.invalidateMap();
        }
    }
}
