/* Stand-in for the Baidu map SDK (not served): the map of a MapView; no tiles or map engine, it keeps
 * the camera, overlays, info window and location layer in fields and lists, and its MapView draws them
 * on a plain background. Camera moves made by the code are reported to the status listener set then,
 * later on the main thread as the SDK does; moves made before that report are reported once (the last
 * one ends the animation of the ones before). */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    static final float DEFAULT_ZOOM = 12f;
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;
    static final int REASON_GESTURE = 1;
    static final int REASON_DEVELOPER_ANIMATION = 3;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final MapView view;
    MapStatus status = new MapStatus(new LatLng(0, 0), DEFAULT_ZOOM);
    final List<Overlay> overlays = new ArrayList<>();
    InfoWindow infoWindow;
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    MyLocationConfiguration myLocationConfiguration;
    private int mapType = MAP_TYPE_NORMAL;
    private final UiSettings uiSettings = new UiSettings();
    OnMapClickListener onMapClickListener;
    OnMapStatusChangeListener onMapStatusChangeListener;
    private boolean moving;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /**
     * The type is only stored, and the surface draws the same background for every type, unlike
     * the SDK, which switches map layers.
     */
    public void setMapType(int type) {
        mapType = type;
        view.invalidateMap();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        status = update.applyTo(status);
        view.invalidateMap();
        if (onMapStatusChangeListener != null && !moving) {
            moving = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    moving = false;
                    onMapStatusChangeListener.onMapStatusChangeStart(status, REASON_DEVELOPER_ANIMATION);
                    onMapStatusChangeListener.onMapStatusChangeFinish(status);
                }
            });
        }
    }

    /** No animation here: the camera is moved at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        view.invalidateMap();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.invalidateMap();
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
        view.invalidateMap();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        if (window == null || window.view == null) {
            return;
        }
        infoWindow = window;
        view.attachInfoWindow(window);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.detachInfoWindow(infoWindow);
            infoWindow = null;
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidateMap();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        if (data != null && myLocationEnabled && myLocationConfiguration != null
                && myLocationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            status = new MapStatus(new LatLng(data.latitude, data.longitude), status.zoom);
        }
        view.invalidateMap();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        view.invalidateMap();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        setMyLocationConfiguration(configuration);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        onMapStatusChangeListener = listener;
    }

    /** Hands a picture of the map view (as drawn) to the callback, later on the main thread. */
    public void snapshot(final SnapshotReadyCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int w = Math.max(1, view.getWidth());
                int h = Math.max(1, view.getHeight());
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                callback.onSnapshotReady(bitmap);
            }
        });
    }
}
