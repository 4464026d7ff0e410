/* Small replacement for com.zxing.camera.MyFlashlightManager (not served): switches a camera's
 * torch through its parameters; a missing camera or one without torch is left alone. */
package com.zxing.camera;

import android.hardware.Camera;

import java.util.List;

public final class MyFlashlightManager {

    private MyFlashlightManager() {
    }

    public static void turnLightOn(Camera camera) {
        setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH);
    }

    public static void turnLightOff(Camera camera) {
        setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
    }

    private static void setFlashMode(Camera camera, String mode) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters == null) {
                return;
            }
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes != null && !modes.contains(mode)) {
                return;
            }
            if (!mode.equals(parameters.getFlashMode())) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            // A released or busy camera: the light stays as it is.
        }
    }
}
