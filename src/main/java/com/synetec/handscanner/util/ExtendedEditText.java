/*
 * Mirrors each watcher registered through addTextChangedListener into mListeners, so
 * clearTextChangedListeners can detach exactly those watchers from the base EditText; add and
 * remove both update the list before delegating.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * 记录自己的 TextWatcher，可一次全部移除（列表行复用时避免旧监听器改到别的行）
 */
public class ExtendedEditText extends EditText {

    /**
     * Stays null until the first watcher is added, and clearTextChangedListeners sets it back to
     * null.
     */
    private ArrayList<TextWatcher> mListeners = null;

    public ExtendedEditText(Context ctx) {
        super(ctx);
    }

    public ExtendedEditText(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public ExtendedEditText(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (mListeners == null) {
            mListeners = new ArrayList<TextWatcher>();
        }
        mListeners.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (mListeners != null) {
            // Only the first matching entry is dropped, so a watcher added twice stays listed
            // once; super is called even for unrecorded watchers.
            int i = mListeners.indexOf(watcher);
            if (i >= 0) {
                mListeners.remove(i);
            }
        }
        super.removeTextChangedListener(watcher);
    }

    /** 移除所有通过 addTextChangedListener 加上的监听器 */
    public void clearTextChangedListeners() {
        if (mListeners != null) {
            for (TextWatcher watcher : mListeners) {
                // Calls super directly because the overridden remove would modify mListeners
                // during this loop and throw ConcurrentModificationException.
                super.removeTextChangedListener(watcher);
            }
            mListeners.clear();
            mListeners = null;
        }
    }
}
