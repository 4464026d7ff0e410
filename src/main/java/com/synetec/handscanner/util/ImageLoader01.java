package com.synetec.handscanner.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.synetec.wmsboard.R;

/**
 * Shows pictures from local storage (a plain file path such as "/sdcard/DCIM/a.jpg") through
 * Universal Image Loader, sampled down to the view, for the photo preview pages.
 */
public class ImageLoader01 {

    private static ImageLoader01 instance;
    private DisplayImageOptions options;

    private ImageLoader01() {
        // One placeholder for loading, empty and failed addresses. EXIF orientation is applied and
        // images are down-sampled by powers of two.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.uil_default_image)
                .showImageForEmptyUri(R.drawable.uil_default_image)
                .showImageOnFail(R.drawable.uil_default_image)
                .cacheInMemory(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
    }

    public static synchronized ImageLoader01 getInstance() {
        if (instance == null) {
            instance = new ImageLoader01();
        }
        return instance;
    }

    /** Shows the picture at the file path (or a "file://" address) in the image view. */
    public void displayFromSDCard(String path, ImageView imageView) {
        // The library is set up on first use with defaults, from the application context so no
        // activity is kept.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        String uri = path == null ? "" : path.trim();
        if (uri.startsWith("/")) {
            uri = "file://" + uri;
        }
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }
}
