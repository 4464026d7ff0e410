/*
 * Loads a thumbnail into an ImageView by rewriting the image URL to request a smaller,
 * lower-quality image where the host's URL pattern is recognised. The tag picks either the car
 * loader or the part loader. Quality is passed through a static field, so showImage must set it
 * before the private helpers read it.
 */
package com.synetec.handscanner.util;

import android.widget.ImageView;

public class ImgThumbnailUtil {

    // 标记为车辆和配件
    public static final int TAG_CAR = 1;
    public static final int TAG_PROD = 2;

    /**
     * Written by showImage on every call and read by both helpers. It holds whatever quality the
     * most recent call passed in.
     */
    private static int quality;

    /**
     * 加载缩略图
     *
     *
     * @param tag
     *            标记车辆和配件
     * @param url
     * @param img
     * @param thumbnail
     *            缩略图尺寸（宽高）
     * @param quality
     */
    public static void showImage(int tag, String url, ImageView img, int thumbnail, int quality) {
        ImgThumbnailUtil.quality = quality;
        // A tag other than TAG_CAR or TAG_PROD loads nothing into the view.
        if (TAG_CAR == tag) {
            showCarImage(url, img, thumbnail);
        } else if (TAG_PROD == tag) {
            showProdImage(url, img, thumbnail);
        }
    }

    /**
     * 显示车辆缩略图
     *
     * @param url
     * @param img
     * @param thumbnail
     */
    private static void showCarImage(String url, ImageView img, int thumbnail) {
        if (!StringUtil.isEmpty(url) && url.contains("image.cdn.example")) {
            StringBuilder imgUrl = new StringBuilder(url);
            // For example, a thumbnail of 200 and a quality of 80 append "@200w_200h_80Q_1x.jpg"
            // to the URL.
            imgUrl.append("@").append(thumbnail + "w_");
            imgUrl.append(thumbnail + "h_" + quality + "Q_1x.jpg");
            MyUILUtils.displayCarImage(imgUrl.toString(), img);

        } else if (!StringUtil.isEmpty(url) && url.contains(".autoimg.cn")) {
            // Known size segments are swapped in place. "800x0_1_q87" becomes "t" regardless of
            // the requested size.
            if (url.contains("800x0_1_q87")) {
                MyUILUtils.displayCarImage(url.replace("800x0_1_q87", "t"), img);
            } else if (url.contains("1200x1200_1_q100")) {
                // For example, a thumbnail of 200 and a quality of 80 turn "1200x1200_1_q100" into
                // "200x200_1_q80".
                MyUILUtils.displayCarImage(url.replace("1200x1200_1_q100", thumbnail + "x" + thumbnail + "_1_q" + quality),
                        img);
            } else {
                MyUILUtils.displayCarImage(url, img);
            }

        } else {
            // Empty URLs and unrecognised hosts are passed through unchanged.
            MyUILUtils.displayCarImage(url, img);
        }
    }

    /**
     * 显示配件缩略图
     *
     * @param url
     * @param img
     * @param thumbnail
     */
    private static void showProdImage(String url, ImageView img, int thumbnail) {
        // The rewriting matches showCarImage step for step. Only the display call differs, using
        // displayProdImage.
        if (!StringUtil.isEmpty(url) && url.contains("image.cdn.example")) {
            StringBuilder imgUrl = new StringBuilder(url);
            imgUrl.append("@").append(thumbnail + "w_");
            imgUrl.append(thumbnail + "h_" + quality + "Q_1x.jpg");
            MyUILUtils.displayProdImage(imgUrl.toString(), img);

        } else if (!StringUtil.isEmpty(url) && url.contains(".autoimg.cn")) {
            if (url.contains("800x0_1_q87")) {
                MyUILUtils.displayProdImage(url.replace("800x0_1_q87", "t"), img);
            } else if (url.contains("1200x1200_1_q100")) {
                MyUILUtils.displayProdImage(url.replace("1200x1200_1_q100", thumbnail + "x" + thumbnail + "_1_q" + quality),
                        img);
            } else {
                MyUILUtils.displayProdImage(url, img);
            }

        } else {
            MyUILUtils.displayProdImage(url, img);
        }
    }

}
