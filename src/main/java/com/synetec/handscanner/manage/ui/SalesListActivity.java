/*
 * Sales ranking screen with a sort toggle and a date-range picker. The list is filled with three
 * empty placeholder maps. ly_sales_count flips hight between 1 and 0 and relabels the sort
 * direction. ly_date opens a popup whose four options call getDate, which writes a begin date and
 * today's date into the range labels. onClick serves both the activity's views and the popup's
 * items, since showDatePop registers this activity as their listener.
 */
package com.synetec.handscanner.manage.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synetec.handscanner.manage.adapt.SalesListAdapt;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**销量排行榜
 */
public class SalesListActivity extends BaseActivity implements View.OnClickListener{
    TextView mTvSalesOrder,mTvBeginDate,mTvEndDate;
    /**
     * Each row is a map. The three empty maps added in initView give the adapter three rows.
     */
    List<Map<String, Object>> mList;
    SalesListAdapt mSalesListAdapt;
    /**
     * 1 matches the "high to low" label and 0 the "low to high" label. It starts at 1 and each tap
     * on ly_sales_count flips it.
     */
    int hight=1;
    /**
     * Null until the first showDatePop. The reference is kept after dismissal, and each new popup
     * replaces it.
     */
    PopupWindow mDatePopupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_list);
        initView();
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("销量排行榜");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.ly_date).setOnClickListener(this);
        findViewById(R.id.ly_sales_count).setOnClickListener(this);
        findViewById(R.id.ly_saixuan).setOnClickListener(this);
        mTvBeginDate=(TextView) findViewById(R.id.tv_begin_date);
        mTvEndDate=(TextView) findViewById(R.id.tv_end_date);
        mTvSalesOrder = (TextView) findViewById(R.id.tv_sale_order);
        ListView lvSales = (ListView) findViewById(R.id.lv_sales);
        mList=new ArrayList<Map<String, Object>>();

        mList.add(new HashMap<String, Object>());
        mList.add(new HashMap<String, Object>());
        mList.add(new HashMap<String, Object>());

        mSalesListAdapt=new SalesListAdapt(this,mList);
        lvSales.setAdapter(mSalesListAdapt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.ly_sales_count:
                    if (hight==1){
                        hight=0;
                        mTvSalesOrder.setText("销量从低到高");
                    }else{
                        hight=1;
                        mTvSalesOrder.setText("销量从高到低");
                    }
                    break;
            case R.id.ly_date:
                    showDatePop(v);
                break;
            // These four ids belong to views inside the popup. They only reach this listener after
            // showDatePop has registered it.
            case R.id.tv_month:
                getDate(1);
                break;
            case R.id.tv_three_month:
                getDate(2);
                break;
            case R.id.tv_six_month:
                getDate(3);
                break;
            case R.id.tv_year:
                getDate(0);
                break;
        }
    }
    /**
     * 1：本月  2：近3个月  3：近6个月 0:本年
     */
    private void getDate(int i) {
        // Closes the popup first, so choosing an option both sets the range and hides the menu.
        if (mDatePopupWindow!=null){
            mDatePopupWindow.dismiss();
        }
        String beginDate="";
        // The end of the range is always today, as formatted by StringUtil.getCurrentDate.
        String endDate=StringUtil.getCurrentDate();
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12. The value is written unpadded:
        // month index 2 yields "<year>-3-01".
        int month = c.get(Calendar.MONTH)+1;

        // 0 gives January 1st of this year and 1 gives the first of this month. 2 and 3 step back
        // from today, and any other value leaves the begin date empty.
        if (i==0){
            beginDate=year+"-01-01";
        }else if (i==1){
            beginDate=year+"-"+month+"-01";
        }else if (i==2){
            // Calendar.add rolls the year and clamps the day of month as needed. For example,
            // going back 3 months from a February date lands in November of the previous year.
            c.add(Calendar.MONTH, -3);
            beginDate= StringUtil.formatDate(c.getTime());
        }else if (i==3){
            c.add(Calendar.MONTH, -6);
            beginDate= StringUtil.formatDate(c.getTime());
        }
        mTvBeginDate.setText(beginDate);
        mTvEndDate.setText(endDate);
    }

    private void showDatePop(View view) {

        View popview = LayoutInflater.from(this).inflate(R.layout.ppw_month_statics_date_select, null);
        View text1 = popview.findViewById(R.id.tv_month);
        View text2 = popview.findViewById( R.id.tv_three_month);
        View text3 = popview.findViewById( R.id.tv_six_month);
        View text4 = popview.findViewById( R.id.tv_year);

        text4.setOnClickListener(this);
        text3.setOnClickListener(this);
        text2.setOnClickListener(this);
        text1.setOnClickListener(this);

        // The popup is a quarter of the screen wide and wraps its content in height. It is created
        // focusable.
        mDatePopupWindow = new PopupWindow(popview, CommonUtil.getScreenWidth(getApplicationContext()) / 4, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mDatePopupWindow.setTouchable(true);
        // A background drawable together with outside touch lets a tap outside the popup close it.
        mDatePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mDatePopupWindow.setOutsideTouchable(true);

        // Anchored just below the tapped ly_date view.
        mDatePopupWindow.showAsDropDown( view);

        mDatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });

    }
}
