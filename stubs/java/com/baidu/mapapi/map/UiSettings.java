/* Stand-in for the Baidu map SDK (not served): gesture and compass switches of a map, kept as flags. */
package com.baidu.mapapi.map;

public class UiSettings {

    boolean rotateGesturesEnabled = true;
    boolean compassEnabled = true;

    /**
     * Only stored here; the SDK applies it.
     */
    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
