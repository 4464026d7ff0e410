/* Stand-in for the zxing sample camera code's CameraManager (com.zxing.camera, not served). The
 * camera is a device: opening the driver here succeeds but no preview frames come from it; a test
 * can feed a frame with deliverPreviewFrameForTest, which goes to the handler that asked for one,
 * as a preview frame would. The framing rectangle and the luminance source for zxing core decoding
 * are worked out from the screen size. */
package com.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private final Point screenResolution;
    private boolean open;
    private boolean previewing;
    private boolean flashLightOn;
    private Rect framingRect;
    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        screenResolution = new Point(dm.widthPixels, dm.heightPixels);
    }

    /** Opens the (stand-in) camera for the preview surface. */
    public void openDriver(SurfaceHolder holder) throws IOException {
        open = true;
    }

    public void closeDriver() {
        stopPreview();
        open = false;
        flashLightOn = false;
    }

    public boolean isOpen() {
        return open;
    }

    public void startPreview() {
        if (open) {
            previewing = true;
        }
    }

    public void stopPreview() {
        previewing = false;
        previewHandler = null;
        autoFocusHandler = null;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /** Asks for one preview frame, sent to handler as (message, width, height, byte[] data). */
    public void requestPreviewFrame(Handler handler, int message) {
        if (open && previewing) {
            previewHandler = handler;
            previewMessage = message;
        }
    }

    /** Asks for one auto-focus; the stand-in camera has no focus motor, so no answer comes. */
    public void requestAutoFocus(Handler handler, int message) {
        if (open && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
        }
    }

    /**
     * Test hook: hands a preview frame (YUV NV21, luminance plane first) to the handler that asked
     * for one. Answers false when nobody asked.
     */
    public boolean deliverPreviewFrameForTest(byte[] data, int width, int height) {
        Handler h = previewHandler;
        if (h == null) {
            return false;
        }
        previewHandler = null;
        Message msg = h.obtainMessage(previewMessage, width, height, data);
        msg.sendToTarget();
        return true;
    }

    /** Test hook: answers a pending auto-focus request. */
    public boolean deliverAutoFocusForTest(boolean success) {
        Handler h = autoFocusHandler;
        if (h == null) {
            return false;
        }
        autoFocusHandler = null;
        h.obtainMessage(autoFocusMessage, success).sendToTarget();
        return true;
    }

    public void setFlashLight(boolean on) {
        flashLightOn = on;
    }

    public boolean isFlashLightOn() {
        return flashLightOn;
    }

    public Point getScreenResolution() {
        return screenResolution;
    }

    /** The square of the screen where the barcode is to be held: 5/8 of the shorter side, centred. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            int side = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
            int left = (screenResolution.x - side) / 2;
            int top = (screenResolution.y - side) / 3;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /** The framing rectangle in preview coordinates; the stand-in preview has the screen's size. */
    public Rect getFramingRectInPreview() {
        return new Rect(getFramingRect());
    }

    /** The framing rectangle's part of a preview frame, for zxing core to decode. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        int left = Math.max(0, Math.min(rect.left, width - 1));
        int top = Math.max(0, Math.min(rect.top, height - 1));
        int w = Math.max(1, Math.min(rect.width(), width - left));
        int h = Math.max(1, Math.min(rect.height(), height - top));
        return new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
    }

    public Context getContext() {
        return context;
    }
}
