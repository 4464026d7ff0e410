/* Stand-in for the Umeng share SDK (not served): nothing leaves the machine. open() shows the share board
 * as a plain list dialog (the display list, then the added buttons) and hands the picked entry to the
 * board listener (or shares to it when there is none); share() reports, later on the main thread, that
 * sharing failed because no share service is available. */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ShareAction {

    private final Activity activity;
    private final List<SHARE_MEDIA> displayList = new ArrayList<>();
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private final List<UMShareListener> boardListeners = new ArrayList<>();
    private ShareBoardlistener boardlistener;
    private UMShareListener callback;
    private SHARE_MEDIA platform;
    private String targetUrl;
    private String text;
    private String title;
    private UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList.clear();
        if (list != null) {
            displayList.addAll(Arrays.asList(list));
        }
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform p = new SnsPlatform();
        p.mShowWord = showWord;
        p.mKeyword = keyword;
        p.mIcon = icon;
        p.mGrayIcon = grayIcon;
        buttons.add(p);
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        boardListeners.clear();
        if (listeners != null) {
            boardListeners.addAll(Arrays.asList(listeners));
        }
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardlistener = listener;
        return this;
    }

    /**
     * This stub ignores both the anchor and the gravity and returns the action unchanged; Umeng's
     * ShareAction uses them to place its share board against the anchor view.
     */
    public ShareAction withShareBoardDirection(View anchor, int gravity) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        targetUrl = url;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public void open() {
        final List<SnsPlatform> entries = new ArrayList<>();
        for (SHARE_MEDIA m : displayList) {
            SnsPlatform p = new SnsPlatform();
            p.mPlatform = m;
            p.mKeyword = m.name().toLowerCase(Locale.ROOT);
            p.mShowWord = "umeng_socialize_" + p.mKeyword;
            entries.add(p);
        }
        entries.addAll(buttons);
        if (activity == null || activity.isFinishing() || entries.isEmpty()) {
            return;
        }
        String[] labels = new String[entries.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label(entries.get(i));
        }
        new AlertDialog.Builder(activity)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SnsPlatform picked = entries.get(which);
                        if (boardlistener != null) {
                            boardlistener.onclick(picked, picked.mPlatform);
                        } else {
                            platform = picked.mPlatform;
                            for (UMShareListener l : boardListeners) {
                                report(l, platform);
                            }
                        }
                    }
                })
                .show();
    }

    public void share() {
        report(callback, platform);
    }

    private static void report(final UMShareListener listener, final SHARE_MEDIA platform) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, new UnsupportedOperationException("no share service available"));
            }
        });
    }

    private String label(SnsPlatform p) {
        if (p.mPlatform != null) {
            switch (p.mPlatform) {
                case WEIXIN:
                    return "微信";
                case WEIXIN_CIRCLE:
                    return "微信朋友圈";
                case QQ:
                    return "QQ";
                case QZONE:
                    return "QQ空间";
                case SMS:
                    return "短信";
                default:
                    return p.mPlatform.name();
            }
        }
        int id = activity.getResources().getIdentifier(p.mShowWord, "string", activity.getPackageName());
        return id != 0 ? activity.getString(id) : p.mKeyword;
    }
}
