/*
 * Runs a calendar-style date-range chooser inside a layout the caller supplies. setShowTimeDialog
 * binds that layout's views, fills in an initial start and end day and builds a 42-cell month
 * grid. The text of tv_nowTime, which the code expects in "yyyy-MM" form, is the state everything
 * shares: getDaysOrWeek turns it into grid cells in mList, and setdatas picks the highlighted cell
 * and works out the neighbouring months. The arrows, horizontal flings and the wheel popup each
 * change that month. timeTag decides whether a tapped day fills the start or the end labels, and
 * the OK button rebuilds both dates from those labels and hands them to DefineTimeResult. One
 * setShowTimeDialog overload must run before any handler, because it sets the context, views and
 * adapter.
 */
package com.synetec.handscanner.util;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscannerupdate.wheelview.My_DataPickerPopWindow;
import com.synetec.wmsboard.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own listener for clicks, grid item taps, touches and gestures, and as the date
 * picker popup's callback, so every handler works on the same view fields and state below.
 */
public class DefineTimeUtil implements View.OnClickListener, AdapterView.OnItemClickListener, GestureDetector.OnGestureListener ,View.OnTouchListener, My_DataPickerPopWindow.PopDataPickerWindow {

    /**
     * Bound by setShowTimeDialog from the passed-in layout. They stay null until then, and each
     * later call rebinds them to the newest layout.
     */
    TextView tv_startWord, tv_endWord, tv_start_year, tv_endYear, tv_startMonth, tv_endMonth, tv_ok, tv_nowTime;
    ImageView img_beforeTime, img_afterTime;
    LinearLayout lr_startBg, lr_endBg, lr_roof, lr_bottom, lr_timeChangeAgain;
    RelativeLayout rl_outside;
    Context context;
    /**
     * Single shared instance. Because the view fields are rebound on every setShowTimeDialog call,
     * every caller using it acts on whichever layout was bound last.
     */
    public static DefineTimeUtil defineTimeUtil;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static DefineTimeUtil getInstance() {
        if (defineTimeUtil == null) {
            defineTimeUtil = new DefineTimeUtil();
        }
        return defineTimeUtil;
    }

    /**
     * 0为开始时间选项,1为结束时间选项
     */
    int timeTag;
    /**
     * Receives the chosen start and end from the OK button. It is replaced on each
     * setShowTimeDialog call.
     */
    DefineTimeResult defineTimeResult;
    GestureDetector gestureDetector;
    GridView gV;
    DefineTimeAdapter defineTimeAdapter;
    /**
     * Shared by reference with DefineTimeAdapter, so it is only cleared and refilled in place,
     * never reassigned. After getDaysOrWeek it holds 42 cells, each an Integer day number or ""
     * for a blank.
     */
    List<Object> mList = new ArrayList<>();//所有获取到的数据
    /**
     * 50 lies outside the 0 to 41 cell range, so no grid position equals it while nothing is
     * selected in the shown month.
     */
    public int nowSelectPosition = 50;//表示现在所选中的坐标点,若未选中，则返回默认值50


    /**默认时间,按照
     * 1为当天
     * 2为前一天
     * 3为本月
     * 4为上个月
     */
    public void setShowTimeDialog(Context context, String defaultChooseTag, View view
            , DefineTimeResult defineTimeResult) {
        // Starts on the start-date side, which matches the tab styling applied at the end of this
        // method.
        timeTag = 0;
        this.context = context;
        this.defineTimeResult = defineTimeResult;
        // The detector is fed from onTouch on the grid and reports flings back to onFling on this
        // object.
        gestureDetector = new GestureDetector(this);
        tv_startWord = view.findViewById(R.id.tv_startWord);
        tv_endWord = view.findViewById(R.id.tv_endWord);
        tv_start_year = view.findViewById(R.id.tv_start_year);
        tv_endYear = view.findViewById(R.id.tv_endYear);
        tv_startMonth = view.findViewById(R.id.tv_startMonth);
        tv_endMonth = view.findViewById(R.id.tv_endMonth);
        tv_ok = view.findViewById(R.id.tv_ok);
        img_beforeTime = view.findViewById(R.id.img_beforeTime);
        tv_nowTime = view.findViewById(R.id.tv_nowTime);
        img_afterTime = view.findViewById(R.id.img_afterTime);
        lr_startBg = view.findViewById(R.id.lr_startBg);
        lr_endBg = view.findViewById(R.id.lr_endBg);
        lr_roof = view.findViewById(R.id.lr_roof);
        rl_outside = view.findViewById(R.id.rl_outside);
        lr_bottom = view.findViewById(R.id.lr_bottom);
        lr_timeChangeAgain = view.findViewById(R.id.lr_timeChangeAgain);
        gV = view.findViewById(R.id.gV);

        //设置监听事件
        tv_nowTime.setOnClickListener(this);
        lr_startBg.setOnClickListener(this);
        lr_endBg.setOnClickListener(this);
        img_beforeTime.setOnClickListener(this);
        img_afterTime.setOnClickListener(this);
        lr_roof.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        rl_outside.setOnClickListener(this);
        gV.setOnItemClickListener(this);
        gV.setLongClickable(true);
        // Grid touches go through onTouch to the gesture detector, so a horizontal fling on the
        // calendar switches months while item taps still reach onItemClick.
        gV.setOnTouchListener(this);

        // The adapter is given mList itself, so the in-place refills made by getDaysOrWeek show up
        // after notifyDataSetChanged.
        defineTimeAdapter = new DefineTimeAdapter(context, mList);
        gV.setAdapter(defineTimeAdapter);


        String start_Date = "", end_Date = "";


        //判断其来源
        switch (defaultChooseTag) {
            // Only tags "1" to "4" are handled. Any other tag leaves both dates empty, and the
            // substring(0, 4) below then throws StringIndexOutOfBoundsException.
            case "1":
                //默认当天
                tv_nowTime.setText(MyTimeUtils.getNowMonth());
                start_Date = MyTimeUtils.getTime1();
                end_Date = MyTimeUtils.getTime1();
                break;

            case "3":
                //默认选择本月
                tv_nowTime.setText(MyTimeUtils.getNowMonth());
                start_Date = MyTimeUtils.getNowMonthFirstDay();
                end_Date = MyTimeUtils.getTime1();
                break;

            case "4":
                //默认选择上月
                tv_nowTime.setText(MyTimeUtils.getLastMonth());
                start_Date = MyTimeUtils.getLastMonthFirstDay();
                end_Date = MyTimeUtils.getLastMonthEndDay();
                break;

            case "2":
                //默认选择上一天
                tv_nowTime.setText(MyTimeUtils.getNowMonth());
                start_Date = MyTimeUtils.getOld1Datas();
                end_Date = MyTimeUtils.getOld1Datas();
                break;
        }


        // After the dashes are removed, the date must hold at least seven digits: characters 0 to
        // 3 are the year, 4 and 5 the month, and 6 and 7 the day. When only one day digit is
        // present, substring(6, 8) throws and the catch keeps the single character; a shorter
        // string throws from the catch as well.
        String start_Date1 = start_Date.replace("-", "");
        String start_Date2 = start_Date1;
        String start_Date3 = start_Date2.substring(0, 4);
        String start_Date4 = start_Date2.substring(4, 6);
        try {
            start_Date2 = start_Date2.substring(6, 8);
        } catch (Exception e) {
            start_Date2 = start_Date2.substring(6, 7);
        }
        //如果开始的日期要去掉零
        if (MyIntegerUtils.parseInt(start_Date2) < 10) {
            // The day is stored without a leading zero, e.g. "07" becomes "7", so setdatas can
            // match it against the Integer cells of mList by their toString. Only days below 10
            // reach this, so "10", "20" and "30" keep their zero.
            start_Date2 = start_Date2.replace("0", "");
        }
        // Same digit split and single-digit fallback as for the start date.
        String end_Date1 = end_Date.replace("-", "");
        String end_Date2 = end_Date1;
        String end_Date3 = end_Date2.substring(0, 4);
        String end_Date4 = end_Date2.substring(4, 6);
        try {
            end_Date2 = end_Date2.substring(6, 8);
        } catch (Exception e) {
            end_Date2 = end_Date2.substring(6, 7);
        }
        //如果结束的日期要去掉零
        if (MyIntegerUtils.parseInt(end_Date2) < 10) {
            end_Date2 = end_Date2.replace("0", "");
        }

        // setdatas and the OK handler read a date only from a visible year label, so all four
        // labels are made visible here.
        tv_start_year.setVisibility(View.VISIBLE);
        tv_startMonth.setVisibility(View.VISIBLE);
        tv_endYear.setVisibility(View.VISIBLE);
        tv_endMonth.setVisibility(View.VISIBLE);

        // The labels take the forms "yyyy年" and "MM月d日". The month keeps two digits because later
        // code cuts it out with substring(0, 2) and takes the day from substring(2). setdatas
        // below also needs tv_nowTime to hold the "yyyy-MM" value set in the switch above.
        tv_start_year.setText(start_Date3 +"年");
        tv_startMonth.setText(start_Date4 + "月" + start_Date2 + "日");
        tv_endYear.setText(end_Date3 + "年");
        tv_endMonth.setText(end_Date4 + "月" + end_Date2 + "日");

        /**
         * 加载布局
         */
        setdatas();

        // The start tab is styled as active and the end tab as inactive, to agree with timeTag 0.
        tv_startWord.setBackgroundResource(R.drawable.textround_linedanbule_bgwhite);
        tv_startWord.setTextColor(context.getResources().getColor(R.color.head_color));
        tv_endWord.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
        tv_endWord.setTextColor(context.getResources().getColor(R.color.color_huise));
    }


    /**
     * Does the same setup as the tag-based overload, but takes the initial start and end from the
     * given strings. These need the same digit layout once dashes are removed: the year, then a
     * two-digit month, then the day. The grid opens on the start date's month.
     */
    public void setShowTimeDialog(Context context, String start_Date, String end_Date, View view
            , DefineTimeResult defineTimeResult) {
        timeTag = 0;
        this.context = context;
        this.defineTimeResult = defineTimeResult;
        gestureDetector = new GestureDetector(this);
        tv_startWord = view.findViewById(R.id.tv_startWord);
        tv_endWord = view.findViewById(R.id.tv_endWord);
        tv_start_year = view.findViewById(R.id.tv_start_year);
        tv_endYear = view.findViewById(R.id.tv_endYear);
        tv_startMonth = view.findViewById(R.id.tv_startMonth);
        tv_endMonth = view.findViewById(R.id.tv_endMonth);
        tv_ok = view.findViewById(R.id.tv_ok);
        img_beforeTime = view.findViewById(R.id.img_beforeTime);
        tv_nowTime = view.findViewById(R.id.tv_nowTime);
        img_afterTime = view.findViewById(R.id.img_afterTime);
        lr_startBg = view.findViewById(R.id.lr_startBg);
        lr_endBg = view.findViewById(R.id.lr_endBg);
        lr_roof = view.findViewById(R.id.lr_roof);
        rl_outside = view.findViewById(R.id.rl_outside);
        lr_timeChangeAgain = view.findViewById(R.id.lr_timeChangeAgain);
        lr_bottom = view.findViewById(R.id.lr_bottom);
        gV = view.findViewById(R.id.gV);

        //设置监听事件
        tv_nowTime.setOnClickListener(this);
        lr_startBg.setOnClickListener(this);
        lr_endBg.setOnClickListener(this);
        img_beforeTime.setOnClickListener(this);
        img_afterTime.setOnClickListener(this);
        lr_roof.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        rl_outside.setOnClickListener(this);
        gV.setOnItemClickListener(this);
        gV.setLongClickable(true);
        gV.setOnTouchListener(this);

        defineTimeAdapter = new DefineTimeAdapter(context, mList);
        gV.setAdapter(defineTimeAdapter);


        String start_Date1 = start_Date.replace("-", "");
        String start_Date2 = start_Date1;
        String start_Date3 = start_Date2.substring(0, 4);
        String start_Date4 = start_Date2.substring(4, 6);
        try {
            start_Date2 = start_Date2.substring(6, 8);
        } catch (Exception e) {
            start_Date2 = start_Date2.substring(6, 7);
        }
        // The grid opens on the start month, in the "yyyy-MM" form that getDaysOrWeek parses.
        tv_nowTime.setText(start_Date3 + "-" + start_Date4);
        //如果开始的日期要去掉零
        if (MyIntegerUtils.parseInt(start_Date2) < 10) {
            start_Date2 = start_Date2.replace("0", "");
        }
        String end_Date1 = end_Date.replace("-", "");
        String end_Date2 = end_Date1;
        String end_Date3 = end_Date2.substring(0, 4);
        String end_Date4 = end_Date2.substring(4, 6);
        try {
            end_Date2 = end_Date2.substring(6, 8);
        } catch (Exception e) {
            end_Date2 = end_Date2.substring(6, 7);
        }
        //如果结束的日期要去掉零
        if (MyIntegerUtils.parseInt(end_Date2) < 10) {
            end_Date2 = end_Date2.replace("0", "");
        }

        tv_start_year.setVisibility(View.VISIBLE);
        tv_startMonth.setVisibility(View.VISIBLE);
        tv_endYear.setVisibility(View.VISIBLE);
        tv_endMonth.setVisibility(View.VISIBLE);

        tv_start_year.setText(start_Date3 +"年");
        tv_startMonth.setText(start_Date4 + "月" + start_Date2 + "日");
        tv_endYear.setText(end_Date3 + "年");
        tv_endMonth.setText(end_Date4 + "月" + end_Date2 + "日");

        /**
         * 加载布局
         */
        setdatas();

        tv_startWord.setBackgroundResource(R.drawable.textround_linedanbule_bgwhite);
        tv_startWord.setTextColor(context.getResources().getColor(R.color.head_color));
        tv_endWord.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
        tv_endWord.setTextColor(context.getResources().getColor(R.color.color_huise));
    }

    /**
     * Hold the months before and after the one in tv_nowTime. Every setdatas call recomputes them,
     * and the arrow buttons and flings use them. Both are empty until setdatas first runs.
     */
    String oldMonth = "";
    String nextMonth = "";

    @Override
    public void onClick(View v) {
        // Tapping the month title opens the wheel picker for the active side. The two tabs switch
        // between start and end, and the arrows step the grid one month using the values setdatas
        // stored.
        switch (v.getId()) {
            case R.id.tv_nowTime:
                setTimeChageType(3);
                break;
            case R.id.img_beforeTime:
                //上个月
                tv_nowTime.setText(oldMonth);
                setdatas();
                break;
            case R.id.img_afterTime:
                //下个月
                tv_nowTime.setText(nextMonth);
                setdatas();
                break;
            case R.id.lr_startBg:
                //开始时间
                setTimeChageType(1);
                break;
            case R.id.lr_endBg:
                //结束时间
                setTimeChageType(2);
                break;

            case R.id.lr_roof:
                // Closes the whole panel and any open picker without calling DefineTimeResult, so
                // the earlier choice is left as it was.
                rl_outside.setVisibility(View.GONE);
                if (my_dataPickerPopWindow != null && my_dataPickerPopWindow.isShowing()) {
                    my_dataPickerPopWindow.dismiss();
                    my_dataPickerPopWindow = null;
                }
                break;
            case R.id.tv_ok:
                String start_Date = "", end_Date = "";//开始和结束时间保证类型都是一致的
                if (tv_start_year.getVisibility() == View.VISIBLE) {
                    // Rebuilds each date from its labels. "yyyy年" gives the year, the first two
                    // characters of "MM月d日" give the month, and the rest with 月 and 日 removed
                    // gives the unpadded day; for example "05月7日" yields "yyyy-05-7".
                    start_Date = tv_start_year.getText().toString().substring(0, 4) + "-"
                            + tv_startMonth.getText().toString().substring(0, 2);
                    String start_day = tv_startMonth.getText().toString().substring(2).replace("月", "").replace("日", "");
                    start_Date += "-" + start_day;
                }
                if (tv_endYear.getVisibility() == View.VISIBLE) {
                    end_Date = tv_endYear.getText().toString().substring(0, 4) + "-"
                            + tv_endMonth.getText().toString().substring(0, 2);
                    String end_day = tv_endMonth.getText().toString().substring(2).replace("月", "").replace("日", "");
                    end_Date += "-" + end_day;
                }

                /**
                 * 进行规则校验
                 * 判断结束时间<开始时间
                 */
                if (MyTimeUtils.compare_date(start_Date, end_Date)) {
                    // When MyTimeUtils.compare_date returns true for the pair, only a toast is
                    // shown and the method returns. The panel and any picker stay open, and the
                    // callback is not called.
                    ToastUtil.showToast(context, "结束时间不能早于开始时间哦!");
                    return;
                }

                // The picker is closed and the field cleared before the panel is hidden, so a
                // later tap on the month title builds a fresh one.
                if (my_dataPickerPopWindow != null && my_dataPickerPopWindow.isShowing()) {
                    my_dataPickerPopWindow.dismiss();
                    my_dataPickerPopWindow = null;
                }
                //跳转之前进行页面内容的修改
                rl_outside.setVisibility(View.GONE);
                /**
                 * 将日期予以修改为:yyyy-MM-dd
                 */
                if (StringUtil.isEmpty(start_Date) || StringUtil.isEmpty(end_Date)) {
                    // An empty side, possible only when a year label is not visible, is passed
                    // through as it is instead of being parsed.
                    defineTimeResult.sucess(start_Date, end_Date);
                } else {
                    // Both days go through the same parse and format with the "yyyy-MM-dd"
                    // pattern, so the callback gets the two dates in one shared layout instead of
                    // the unpadded day kept in the labels.
                    Date start_Date_str = MyTimeUtils.stringToDate(start_Date, "yyyy-MM-dd");
                    String start_Date_str_ok = MyTimeUtils.dateToString(start_Date_str, "yyyy-MM-dd");

                    Date end_Date_str = MyTimeUtils.stringToDate(end_Date, "yyyy-MM-dd");
                    String end_Date_str_ok = MyTimeUtils.dateToString(end_Date_str, "yyyy-MM-dd");
                    defineTimeResult.sucess(start_Date_str_ok, end_Date_str_ok);
                }
                break;
        }
    }

    /**
     * 在两句话之间切换
     * 1.开始时间
     * 2.结束时间
     * 3.任意时间
     */
    public void setTimeChageType(int type) {
        // Types 1 and 2 make start or end the active side. They recolor the tabs, set timeTag,
        // move the grid to that side's month and rebuild it, and if the wheel picker is open they
        // reopen it on that side's date. Type 3 opens the picker for whichever side timeTag points
        // at.
        switch (type) {
            case 1:
                lr_startBg.setBackgroundColor(context.getResources().getColor(R.color.color_kuandivider));
                lr_endBg.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                tv_startWord.setBackgroundResource(R.drawable.textround_linedanbule_bgwhite);
                tv_startWord.setTextColor(context.getResources().getColor(R.color.head_color));
                tv_endWord.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
                tv_endWord.setTextColor(context.getResources().getColor(R.color.color_huise));
                // From here on, onItemClick writes into the start labels and setdatas highlights
                // the start day.
                timeTag = 0;
                String nowtime = tv_start_year.getText().toString().substring(0, 4) + "-"
                        + tv_startMonth.getText().toString().substring(0, 2);
                tv_nowTime.setText(nowtime);
                setdatas();
                //选择时间弹窗的问题
                if (my_dataPickerPopWindow != null && my_dataPickerPopWindow.isShowing()) {
                    int my_year = MyIntegerUtils.parseInt(tv_start_year.getText().toString().substring(0, 4));
                    int my_month = MyIntegerUtils.parseInt(tv_startMonth.getText().toString().substring(0, 2));
                    int my_day = MyIntegerUtils.parseInt(tv_startMonth.getText().toString().substring(2)
                            .replace("月", "").replace("日", ""));
                    // PopupWindow.dismiss runs the listener set when that popup was shown, which
                    // nulls the field and shows the arrows again. Hiding them here keeps them
                    // hidden while the new popup is up.
                    if (my_dataPickerPopWindow != null && my_dataPickerPopWindow.isShowing()) {
                        my_dataPickerPopWindow.dismiss();

                        img_beforeTime.setVisibility(View.GONE);
                        img_afterTime.setVisibility(View.GONE);
                    }
                    // This condition holds whichever way the field stands, so a new picker is
                    // built on every pass, opened at the active side's date.
                    if (my_dataPickerPopWindow == null || my_dataPickerPopWindow != null) {
                        my_dataPickerPopWindow = new My_DataPickerPopWindow(context, lr_timeChangeAgain,
                                my_year, my_month, my_day, 1900, "");
                        my_dataPickerPopWindow.setOnBirthdayListener(this);
                    }
                    my_dataPickerPopWindow.backgroundAlpha((Activity) context, 1f);
                    my_dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            // Restores full opacity, brings the arrows back and drops the field,
                            // so the next type 3 call builds a new picker.
                            my_dataPickerPopWindow.backgroundAlpha((Activity) context, 1.0f);
                            img_beforeTime.setVisibility(View.VISIBLE);
                            img_afterTime.setVisibility(View.VISIBLE);
                            my_dataPickerPopWindow = null;
                        }
                    });
                    my_dataPickerPopWindow.showAtLocation(tv_nowTime,
                            Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0,
                            LayoutParamentUtils.dip2px(context, 0)
                    );

                }
                break;

            case 2:
                // Mirrors case 1 for the end side: the end tab is highlighted and the grid moves
                // to the end month.
                lr_startBg.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                lr_endBg.setBackgroundColor(context.getResources().getColor(R.color.color_kuandivider));
                tv_startWord.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
                tv_startWord.setTextColor(context.getResources().getColor(R.color.color_huise));
                tv_endWord.setBackgroundResource(R.drawable.textround_linedanbule_bgwhite);
                tv_endWord.setTextColor(context.getResources().getColor(R.color.head_color));
                // timeTag 1 sends grid taps to the end labels; onItemClick treats any value other
                // than 0 this way.
                timeTag = 1;
                String nowEndTime = tv_endYear.getText().toString().substring(0, 4) + "-"
                        + tv_endMonth.getText().toString().substring(0, 2);
                tv_nowTime.setText(nowEndTime);
                setdatas();
                //选择时间弹窗的问题

                if (my_dataPickerPopWindow != null && my_dataPickerPopWindow.isShowing()) {
                    int my_year = MyIntegerUtils.parseInt(tv_endYear.getText().toString().substring(0, 4));
                    int my_month = MyIntegerUtils.parseInt(tv_endMonth.getText().toString().substring(0, 2));
                    int my_day = MyIntegerUtils.parseInt(tv_endMonth.getText().toString().substring(2)
                            .replace("月", "").replace("日", ""));
                    if (my_dataPickerPopWindow != null && my_dataPickerPopWindow.isShowing()) {
                        my_dataPickerPopWindow.dismiss();

                        img_beforeTime.setVisibility(View.GONE);
                        img_afterTime.setVisibility(View.GONE);
                    }
                    if (my_dataPickerPopWindow == null || my_dataPickerPopWindow != null) {
                        my_dataPickerPopWindow = new My_DataPickerPopWindow(context, lr_timeChangeAgain,
                                my_year, my_month, my_day, 1900, "");
                        my_dataPickerPopWindow.setOnBirthdayListener(this);
                    }
                    my_dataPickerPopWindow.backgroundAlpha((Activity) context, 1f);
                    my_dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            my_dataPickerPopWindow.backgroundAlpha((Activity) context, 1.0f);
                            img_beforeTime.setVisibility(View.VISIBLE);
                            img_afterTime.setVisibility(View.VISIBLE);

                            my_dataPickerPopWindow = null;
                        }
                    });
                    my_dataPickerPopWindow.showAtLocation(tv_nowTime,
                            Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0,
                            LayoutParamentUtils.dip2px(context, 0)
                    );

                }
                break;
            case 3:
                //上下时间控制键隐藏
                img_beforeTime.setVisibility(View.GONE);
                img_afterTime.setVisibility(View.GONE);
                //选择时间弹窗的问题
                int my_year = 0, my_month = 0, my_day = 0;
                // Reads the active side's date back from its labels, with 月 and 日 stripped from
                // the day part; for example "05月7日" gives month 5 and day 7.
                switch (timeTag) {
                    case 0:
                        my_year = MyIntegerUtils.parseInt(tv_start_year.getText().toString().substring(0, 4));
                        my_month = MyIntegerUtils.parseInt(tv_startMonth.getText().toString().substring(0, 2));
                        my_day = MyIntegerUtils.parseInt(tv_startMonth.getText().toString().substring(2)
                                .replace("月", "").replace("日", ""));
                        break;
                    case 1:

                        my_year = MyIntegerUtils.parseInt(tv_endYear.getText().toString().substring(0, 4));
                        my_month = MyIntegerUtils.parseInt(tv_endMonth.getText().toString().substring(0, 2));
                        my_day = MyIntegerUtils.parseInt(tv_endMonth.getText().toString().substring(2)
                                .replace("月", "").replace("日", ""));
                        break;
                }
                // The month is padded back to two digits, e.g. 5 becomes "05", keeping the
                // "yyyy-MM" form that substring(5, 7) in getDaysOrWeek and onItemClick relies on.
                // The grid is not rebuilt here; that happens in SaveData once the picker reports a
                // date.
                tv_nowTime.setText(my_year + "-" + (my_month < 10 ? "0" : "") + my_month);
                // An existing picker is reused here, and it is shown only if it is not already on
                // screen.
                if (my_dataPickerPopWindow == null) {
                    my_dataPickerPopWindow = new My_DataPickerPopWindow(context, lr_timeChangeAgain,
                            my_year, my_month, my_day, 1900, "");
                    my_dataPickerPopWindow.setOnBirthdayListener(this);
                }
                my_dataPickerPopWindow.backgroundAlpha((Activity) context, 1f);
                my_dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        my_dataPickerPopWindow.backgroundAlpha((Activity) context, 1.0f);
                        img_beforeTime.setVisibility(View.VISIBLE);
                        img_afterTime.setVisibility(View.VISIBLE);

                        my_dataPickerPopWindow = null;
                    }
                });
                if (!my_dataPickerPopWindow.isShowing()) {
                    my_dataPickerPopWindow.showAtLocation(tv_nowTime,
                            Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0,
                            LayoutParamentUtils.dip2px(context, 0)
                    );
                }
                break;
        }
    }


    /**
     * Rebuilds the grid for tv_nowTime, then picks the highlighted cell. If the shown month equals
     * the active side's month, nowSelectPosition becomes the index of the cell whose text equals
     * that side's day; otherwise it becomes 50. It finally stores the neighbouring months for the
     * arrows and flings.
     */
    public void setdatas() {
        getDaysOrWeek();

        String start_Date = "", end_Date = "";//开始和结束时间保证类型都是一致的
        String start_day = "", end_day = "";
        if (tv_start_year.getVisibility() == View.VISIBLE) {
            start_Date = tv_start_year.getText().toString().substring(0, 4) + "-"
                    + tv_startMonth.getText().toString().substring(0, 2);
            start_day = tv_startMonth.getText().toString().substring(2).replace("月", "").replace("日", "");
        }
        if (tv_endYear.getVisibility() == View.VISIBLE) {
            end_Date = tv_endYear.getText().toString().substring(0, 4) + "-"
                    + tv_endMonth.getText().toString().substring(0, 2);
            end_day = tv_endMonth.getText().toString().substring(2).replace("月", "").replace("日", "");
        }

        /**
         * 关于选中状态的默认值问题
         */
        switch (timeTag) {
            case 0:
                //开始时间的问题
                if (tv_nowTime.getText().toString().equals(start_Date)) {
                    // For example, a month starting on Wednesday puts day 7 at index 9 (three
                    // blanks, then days 1 to 7), so a start day of "7" selects position 9. If no
                    // cell matches, nowSelectPosition keeps whatever value it had before.
                    for (int j = 0; j < mList.size(); j++) {
                        if (start_day.equals(mList.get(j).toString())) {
                            nowSelectPosition = j;
                        }
                    }

                } else {
                    nowSelectPosition = 50;
                }
                break;

            case 1:
                //结束时间的问题
                if (tv_nowTime.getText().toString().equals(end_Date)) {
                    for (int a = 0; a < mList.size(); a++) {
                        if (end_day.equals(mList.get(a).toString())) {
                            nowSelectPosition = a;
                        }
                    }
                } else {
                    nowSelectPosition = 50;
                }
                break;
        }
        String string = tv_nowTime.getText().toString();
        MyTimeUtils.stringToLong(string, "yyyy-MM");
        Date dateNow = MyTimeUtils.stringToDate(tv_nowTime.getText().toString(), "yyyy-MM");
        // oldMonth and nextMonth come from the month now shown, so they must be recomputed after
        // every change to tv_nowTime. This is why each month switch ends by calling this method.
        oldMonth = MyTimeUtils.getOldMonth(dateNow);
        nextMonth = MyTimeUtils.getNextMonth(dateNow);
    }

    /**
     * 关于时间的获取信息问题
     */
    public void getDaysOrWeek() {
        // Parses tv_nowTime as "yyyy-MM": the year from characters 0 to 3 and the month from
        // characters 5 and 6. For example "05" gives 5 when passed to Integer.parseInt.
        int my_year = Integer.parseInt(tv_nowTime.getText().toString().substring(0, 4));
        String my_month = tv_nowTime.getText().toString().substring(5, 7);
        my_month.replace("0", "");

        int daysByYearMonth = MyTimeUtils.getDaysByYearMonth(my_year, Integer.parseInt(my_month));
        //获取1日是周几
        String getFirstDay = MyTimeUtils.getWeekByDateStr(tv_nowTime.getText().toString() + "-01");
        // Cleared in place because the adapter holds this same list.
        mList.clear();
        int index_monday = -1;
        // Maps the weekday name of the month's first day to a Sunday-first column, 0 for Sunday
        // through 6 for Saturday, which is also the number of leading blank cells. A name outside
        // these seven leaves -1, no case below matches, and the grid stays empty.
        switch (getFirstDay) {
            case "MONDAY":
                index_monday = 1;
                break;
            case "TUESDAY":
                index_monday = 2;
                break;
            case "WEDNESDAY":
                index_monday = 3;
                break;
            case "THURSDAY":
                index_monday = 4;
                break;
            case "FRIDAY":
                index_monday = 5;
                break;
            case "SATURDAY":
                index_monday = 6;
                break;
            case "SUNDAY":
                index_monday = 0;
                break;
        }
        //计算出应该所需月份的42个信息
        int day = 0;
        // Each case adds index_monday blanks, then 42 minus that many cells counted from 1,
        // turning numbers past the month length into blanks, which gives six weeks of seven cells.
        // For example, a 30-day month starting on Wednesday gets 3 blanks, days 1 to 30 in cells 3
        // to 32, and 9 trailing blanks.
        switch (index_monday) {

            case 0:
                for (int i = 0; i < 42; i++) {
                    day++;
                    if (day > daysByYearMonth) {
                        mList.add("");
                    } else {
                        mList.add(day);
                    }
                }
                break;

            case 1:
                mList.add("");
                for (int i = 0; i < 41; i++) {
                    day++;
                    if (day > daysByYearMonth) {
                        mList.add("");
                    } else {
                        mList.add(day);
                    }
                }
                break;
            case 2:
                mList.add("");
                mList.add("");
                for (int i = 0; i < 40; i++) {
                    day++;
                    if (day > daysByYearMonth) {
                        mList.add("");
                    } else {
                        mList.add(day);
                    }
                }
                break;

            case 3:
                mList.add("");
                mList.add("");
                mList.add("");
                for (int i = 0; i < 39; i++) {
                    day++;
                    if (day > daysByYearMonth) {
                        mList.add("");
                    } else {
                        mList.add(day);
                    }
                }
                break;

            case 4:
                mList.add("");
                mList.add("");
                mList.add("");
                mList.add("");
                for (int i = 0; i < 38; i++) {
                    day++;
                    if (day > daysByYearMonth) {
                        mList.add("");
                    } else {
                        mList.add(day);
                    }
                }
                break;

            case 5:
                mList.add("");
                mList.add("");
                mList.add("");
                mList.add("");
                mList.add("");
                for (int i = 0; i < 37; i++) {
                    day++;
                    if (day > daysByYearMonth) {
                        mList.add("");
                    } else {
                        mList.add(day);
                    }
                }
                break;

            case 6:
                mList.add("");
                mList.add("");
                mList.add("");
                mList.add("");
                mList.add("");
                mList.add("");
                for (int i = 0; i < 36; i++) {
                    day++;
                    if (day > daysByYearMonth) {
                        mList.add("");
                    } else {
                        mList.add(day);
                    }
                }
                break;
        }
        // The adapter is notified so the grid redraws from the refilled list.
        defineTimeAdapter.notifyDataSetChanged();
    }


    /**
     * 点击跳转时间呀
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //设置日期
        if ("".equals(mList.get(position).toString())) {
            // Blank padding cells ignore taps.
            return;
        }

        // The tapped cell becomes the highlight. The active side's labels take the shown year and
        // two-digit month plus the cell's unpadded day number, e.g. day 12 in month "05" gives
        // "05月12日". The grid is only redrawn, not rebuilt.
        nowSelectPosition = position;
        switch (timeTag) {
            case 0:
                //开始日期的设定
                tv_start_year.setVisibility(View.VISIBLE);
                tv_startMonth.setVisibility(View.VISIBLE);
                tv_start_year.setText(tv_nowTime.getText().toString().substring(0, 4) + "年");
                tv_startMonth.setText(tv_nowTime.getText().toString().substring(5, 7) + "月" + mList.get(position) + "日");
                break;

            default:
                //结束日期的设定
                tv_endYear.setVisibility(View.VISIBLE);
                tv_endMonth.setVisibility(View.VISIBLE);
                tv_endYear.setText(tv_nowTime.getText().toString().substring(0, 4) + "年");
                tv_endMonth.setText(tv_nowTime.getText().toString().substring(5, 7) + "月" + mList.get(position) + "日");
                break;
        }
        defineTimeAdapter.notifyDataSetChanged();
    }

    /**
     * Fling thresholds for onFling: horizontal travel above 80 pixels and horizontal speed above
     * 200 pixels per second.
     */
    private static final int MaxWidth = 80;
    private static final int MaxSpeed = 200;

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false on the down event leaves taps to the GridView itself, while the detector
        // still sees the later events and can report a fling.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }


    /**
     * 手指在划屏幕时划出来的时间
     *
     * @param e1
     * @param e2
     * @param velocityX
     * @param velocityY
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A right-to-left swipe of more than 80 pixels shows oldMonth, and a left-to-right one
        // shows nextMonth. For example, beginX 300 and endX 150 with velocityX -500 travel 150
        // pixels leftwards and so step back a month. Slower or shorter moves change nothing, and
        // true is returned in every case.
        float beginX = e1.getX();
        float endX = e2.getX();

        if (beginX - endX > MaxWidth && Math.abs(velocityX) > MaxSpeed) {
            tv_nowTime.setText(oldMonth);
            setdatas();
        } else if (endX - beginX > MaxWidth && Math.abs(velocityX) > MaxSpeed) {
            tv_nowTime.setText(nextMonth);
            setdatas();
        }

        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hands each grid touch to the detector and returns its result as whether the touch was
        // consumed.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Holds the open wheel picker, or null. setTimeChageType sets it; the popup's dismiss
     * listener, the lr_roof tap and the OK button clear it.
     */
    public My_DataPickerPopWindow my_dataPickerPopWindow;

    @Override
    public void SaveData(String dateString) {
        // Called by the wheel picker with its chosen date. The date is parsed with the "yyyy-MM"
        // pattern and formatted back, shown in tv_nowTime, and the grid is rebuilt. The start and
        // end labels stay unchanged until a day is tapped.
        long time = MyTimeUtils.stringToLong(dateString, "yyyy-MM");
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        String dateString4 = format.format(date);
        tv_nowTime.setText(dateString4);
        setdatas();
    }
}
