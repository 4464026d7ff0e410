/*
 * Bottom popup date picker built in code: an optional bar with cancel, title and confirm, then one
 * row of year, month and day NumberPickers. The year wheel runs from startYear to at least ten
 * years past the current year. The day maximum is recomputed whenever year or month changes. Every
 * wheel change calls the onDateChanged hook, and confirm passes getDateString to the listener and
 * closes. Subclasses append wheels to the last child of contentView or override the hook.
 */
package com.synetec.handscannerupdate.wheelview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 底部弹出的日期选择窗（年、月、日三列滚轮）。点“确定”时以 "yyyy-MM-dd" 回调
 * PopDataPickerWindow.SaveData 并关闭。
 * The month handed in is Calendar's (0 = January); a year before startYear (e.g. 0) means today.
 */
public class DataPickerPopWindow extends PopupWindow {

    /** 选好日期的回调 */
    public interface PopDataPickerWindow {
        /**
         * Called only from the confirm button, with the getDateString text.
         */
        void SaveData(String data);
    }

    /**
     * Protected so that subclasses can reach the layout and the wheels.
     */
    protected final Context context;
    protected NumberPicker yearPicker, monthPicker, dayPicker;
    protected LinearLayout contentView;
    /**
     * Lower bound of the year wheel, and also the threshold below which today is used.
     */
    protected int startYear;
    private PopDataPickerWindow onBirthdayListener;

    public DataPickerPopWindow(Context context, int year, int month, int day, int startYear, String title) {
        // Adds one so the protected constructor sees 1–12, e.g. March (2) becomes 3.
        this(context, year, month + 1, day, startYear, title, true);
    }

    /** month 为 1–12；withButtons 为 false 时不带标题栏和按钮 */
    protected DataPickerPopWindow(Context context, int year, int month, int day, int startYear, String title, boolean withButtons) {
        super(context);
        this.context = context;
        this.startYear = startYear;
        Calendar now = Calendar.getInstance();
        // All three parts are replaced, so any given month and day are discarded when the year is
        // below startYear.
        if (year < startYear) {
            year = now.get(Calendar.YEAR);
            month = now.get(Calendar.MONTH) + 1;
            day = now.get(Calendar.DAY_OF_MONTH);
        }
        // At least ten years past the current year, and raised to the given year if that is later,
        // so setValue(year) stays inside the range.
        int endYear = Math.max(now.get(Calendar.YEAR) + 10, year);

        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);

        if (withButtons) {
            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setBackgroundColor(0xFFF2F2F2);
            TextView cancel = makeButton("取消");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(0xFF333333);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            TextView ok = makeButton("确定");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the window still closes.
                    if (onBirthdayListener != null) {
                        onBirthdayListener.SaveData(getDateString());
                    }
                    dismiss();
                }
            });
            // The title has zero width and weight 1, so it fills the space between the two
            // buttons.
            bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
            bar.addView(titleView, new LinearLayout.LayoutParams(0, dp(44), 1f));
            bar.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
            contentView.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(startYear);
        yearPicker.setMaxValue(endYear);
        yearPicker.setValue(year);
        monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Clamped to 1–12, e.g. 0 becomes 1 and 13 becomes 12.
        monthPicker.setValue(Math.max(1, Math.min(12, month)));
        dayPicker = new NumberPicker(context);
        dayPicker.setMinValue(1);
        // The day maximum is fixed from the chosen year and month before the day is set, so e.g.
        // day 31 in a leap-year February ends up as 29.
        updateDayRange();
        dayPicker.setValue(Math.max(1, Math.min(dayPicker.getMaxValue(), day)));
        for (NumberPicker p : new NumberPicker[]{yearPicker, monthPicker, dayPicker}) {
            // Blocks focus on the wheels' inner text fields, so values change by scrolling rather
            // than typing.
            p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A year or month change can shorten the month, so the day range is recomputed; a
                // day change cannot affect it.
                if (picker != dayPicker) {
                    updateDayRange();
                }
                onDateChanged();
            }
        };
        yearPicker.setOnValueChangedListener(change);
        monthPicker.setOnValueChangedListener(change);
        dayPicker.setOnValueChangedListener(change);
        contentView.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key events. Outside-touchable with a non-null background
        // lets outside taps dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView makeButton(String text) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setGravity(Gravity.CENTER);
        b.setPadding(dp(16), 0, dp(16), 0);
        b.setTextColor(0xFF1E90FF);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return b;
    }

    /**
     * Converts dp to whole pixels with the display density, e.g. 44 at density 2.0 gives 88.
     */
    protected int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    private void updateDayRange() {
        Calendar c = Calendar.getInstance();
        // Clears the fields so only year and month are set, then takes the days in that month,
        // e.g. 28 for a non-leap February.
        c.clear();
        c.set(Calendar.YEAR, yearPicker.getValue());
        c.set(Calendar.MONTH, monthPicker.getValue() - 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The day is pulled back first, e.g. 31 becomes 30 when the month changes to April.
        if (dayPicker.getValue() > max) {
            dayPicker.setValue(max);
        }
        dayPicker.setMaxValue(max);
    }

    /** 日期变化时（滚动中），子类可即时回调 */
    protected void onDateChanged() {
    }

    /** 当前选中的日期 yyyy-MM-dd */
    public String getDateString() {
        // Zero-padded, e.g. year 987, month 3, day 5 gives "0987-03-05".
        return String.format(Locale.getDefault(), "%04d-%02d-%02d",
                yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
    }

    public void setOnBirthdayListener(PopDataPickerWindow onBirthdayListener) {
        this.onBirthdayListener = onBirthdayListener;
    }

    /** 设置窗口背景透明度（弹出时变暗，关闭时恢复 1f） */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        // Changes the activity's window attributes, not this popup's.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
