/*
 * Date wheels without the bar, meant to sit inside another panel. Every wheel change sends the new
 * "yyyy-MM-dd" through this class's own callback, via onDateChanged.
 */
package com.synetec.handscannerupdate.wheelview;

import android.content.Context;
import android.view.View;

/**
 * 自定义时间面板里的日期滚轮：不带按钮，滚动即以 "yyyy-MM-dd" 回调 SaveData，
 * 宽高与给定的区域（面板中日历所在的布局）相同，由面板的“确定”关闭。
 * The month handed in is 1–12.
 */
public class My_DataPickerPopWindow extends DataPickerPopWindow {

    /** 日期变化的回调 */
    public interface PopDataPickerWindow {
        void SaveData(String data);
    }

    private PopDataPickerWindow listener;

    public My_DataPickerPopWindow(Context context, View area, int year, int month, int day, int startYear, String title) {
        // The month is passed through unchanged as 1–12, and the bar is left out.
        super(context, year, month, day, startYear, title, false);
        // Size is matched only when the area is already laid out; otherwise the parent's full
        // width and wrapped height stay.
        if (area != null && area.getWidth() > 0 && area.getHeight() > 0) {
            setWidth(area.getWidth());
            setHeight(area.getHeight());
        }
        // Not focusable and not outside-touchable, so touches outside reach the panel and do not
        // dismiss this window.
        setFocusable(false);
        setOutsideTouchable(false);
    }

    public void setOnBirthdayListener(PopDataPickerWindow listener) {
        this.listener = listener;
    }

    @Override
    protected void onDateChanged() {
        if (listener != null) {
            listener.SaveData(getDateString());
        }
    }
}
