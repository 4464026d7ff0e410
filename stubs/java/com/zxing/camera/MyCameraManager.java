/* Stand-in for the camera holder com.zxing.camera.MyCameraManager (not served). The camera is a
 * device: none is held here, so getCamera answers null unless a test has put one in. */
package com.zxing.camera;

import android.hardware.Camera;

public final class MyCameraManager {

    private static Camera camera;

    private MyCameraManager() {
    }

    public static Camera getCamera() {
        return camera;
    }

    /** Test hook: the camera getCamera answers with. */
    public static void setCameraForTest(Camera c) {
        camera = c;
    }
}
