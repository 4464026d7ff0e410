/* Stand-in for the Baidu map SDK (not served): the outline (width in pixels, colour) of a drawn shape. */
package com.baidu.mapapi.map;

public final class Stroke {

    public final int strokeWidth;
    public final int color;

    public Stroke(int width, int color) {
        this.strokeWidth = width;
        this.color = color;
    }
}
