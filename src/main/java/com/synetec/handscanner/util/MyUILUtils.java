package com.synetec.handscanner.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.synetec.wmsboard.R;

/**
 * Universal Image Loader 的显示封装。
 * Accepts what UIL accepts ("http://…", "https://…", "file://…", "drawable://id", "assets://…");
 * a bare file path ("/sdcard/…") is read as a file. An empty address shows the placeholder.
 */
public class MyUILUtils {

    private static DisplayImageOptions imageOptions;
    private static DisplayImageOptions imageNoAnimOptions;
    private static DisplayImageOptions prodOptions;
    private static DisplayImageOptions prodNoAnimOptions;
    private static DisplayImageOptions carOptions;
    private static DisplayImageOptions originSizeOptions;

    /** 未初始化时以默认配置初始化 ImageLoader */
    public static void init(Context context) {
        // The check makes init safe to call on every display; the application context is used so
        // no activity is held by the loader.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    /**
     * One placeholder serves for loading, empty-URI and failure. Images are cached in memory and
     * on disk, EXIF rotation is applied, and either a 300 ms fade or no animation is used.
     */
    private static DisplayImageOptions build(int placeholder, boolean animate, ImageScaleType scaleType) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(scaleType)
                .displayer(animate ? new FadeInBitmapDisplayer(300) : new SimpleBitmapDisplayer())
                .build();
    }

    private static String toUri(String url) {
        // Null becomes "", which UIL treats as an empty URI and answers with the placeholder.
        if (url == null) {
            return "";
        }
        url = url.trim();
        if (url.startsWith("/")) {
            return "file://" + url;
        }
        return url;
    }

    private static void display(String url, ImageView imageView, DisplayImageOptions options) {
        init(imageView.getContext());
        ImageLoader.getInstance().displayImage(toUri(url), imageView, options);
    }

    /** 一般图片，淡入显示 */
    public static void displayImage(String url, ImageView imageView) {
        if (imageOptions == null) {
            // IN_SAMPLE_POWER_OF_2 decodes at a power-of-two reduction to fit the target view,
            // which saves memory.
            imageOptions = build(R.drawable.uil_default_image, true, ImageScaleType.IN_SAMPLE_POWER_OF_2);
        }
        display(url, imageView, imageOptions);
    }

    /** 一般图片，不做动画（列表中避免闪烁） */
    public static void displayImageNoAnim(String url, ImageView imageView) {
        if (imageNoAnimOptions == null) {
            imageNoAnimOptions = build(R.drawable.uil_default_image, false, ImageScaleType.IN_SAMPLE_POWER_OF_2);
        }
        display(url, imageView, imageNoAnimOptions);
    }

    /** 配件图片，配件默认图 */
    public static void displayProdImage(String url, ImageView imageView) {
        if (prodOptions == null) {
            prodOptions = build(R.drawable.uil_default_prod, true, ImageScaleType.IN_SAMPLE_POWER_OF_2);
        }
        display(url, imageView, prodOptions);
    }

    /** 配件图片，不做动画 */
    public static void displayProdImageNoAnimate(String url, ImageView imageView) {
        if (prodNoAnimOptions == null) {
            prodNoAnimOptions = build(R.drawable.uil_default_prod, false, ImageScaleType.IN_SAMPLE_POWER_OF_2);
        }
        display(url, imageView, prodNoAnimOptions);
    }

    /** 车型、品牌图片，车型默认图 */
    public static void displayCarImage(String url, ImageView imageView) {
        if (carOptions == null) {
            carOptions = build(R.drawable.uil_default_car, true, ImageScaleType.IN_SAMPLE_POWER_OF_2);
        }
        display(url, imageView, carOptions);
    }

    /** 配件分解图，按原尺寸加载（不缩小采样），以便放大查看 */
    public static void displayPartOriginSize(String url, ImageView imageView) {
        if (originSizeOptions == null) {
            // ImageScaleType.NONE decodes at full size with no subsampling, so large images use
            // more memory.
            originSizeOptions = build(R.drawable.uil_default_prod, false, ImageScaleType.NONE);
        }
        display(url, imageView, originSizeOptions);
    }
}
