/*
 * Adds hour and minute wheels to the parent's date picker in the same row. getDateString appends "
 * HH:mm" to the date, so the confirm callback carries both.
 */
package com.synetec.handscannerupdate.wheelview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * 底部弹出的日期时间选择窗（年、月、日、时、分五列滚轮）。点“确定”时以
 * "yyyy-MM-dd HH:mm" 回调 PopDataPickerWindow.SaveData 并关闭。
 * The month handed in is Calendar's (0 = January).
 */
public class DataPickerPop_hourAndBranchWindow extends DataPickerPopWindow {

    protected NumberPicker hourPicker, branchPicker;

    public DataPickerPop_hourAndBranchWindow(Context context, int year, int month, int day, int hour, int branch,
                                             int startYear, String title) {
        // The month is converted from Calendar's 0-based value here, and the button bar is always
        // built.
        super(context, year, month + 1, day, startYear, title, true);
        // The wheel row is contentView's last child, because the bar is added before it.
        LinearLayout wheels = (LinearLayout) contentView.getChildAt(contentView.getChildCount() - 1);
        hourPicker = new NumberPicker(context);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // Hour is clamped to 0–23 and minute to 0–59, e.g. 25 becomes 23. These two wheels get no
        // change listener, so turning them does not call onDateChanged.
        hourPicker.setValue(Math.max(0, Math.min(23, hour)));
        branchPicker = new NumberPicker(context);
        branchPicker.setMinValue(0);
        branchPicker.setMaxValue(59);
        branchPicker.setValue(Math.max(0, Math.min(59, branch)));
        for (NumberPicker p : new NumberPicker[]{hourPicker, branchPicker}) {
            p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** 当前选中的日期时间 yyyy-MM-dd HH:mm */
    @Override
    public String getDateString() {
        // Appends zero-padded time, e.g. hour 9 and minute 5 add " 09:05".
        return super.getDateString() + String.format(Locale.getDefault(), " %02d:%02d",
                hourPicker.getValue(), branchPicker.getValue());
    }
}
