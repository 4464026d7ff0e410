package com.synetec.handscannerupdate.market.svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

/**
 * A parsed parts diagram: the picture of the drawing with its text labels.
 */
public class SVG {
    /**
     * Holds the one Picture given at construction.
     */
    private final Picture picture;

    public SVG(Picture picture) {
        this.picture = picture;
    }

    public Picture getPicture() {
        return picture;
    }

    /**
     * Each call wraps the same held Picture in a new drawable; nothing is parsed again.
     */
    public PictureDrawable createPictureDrawable() {
        return new PictureDrawable(picture);
    }
}
