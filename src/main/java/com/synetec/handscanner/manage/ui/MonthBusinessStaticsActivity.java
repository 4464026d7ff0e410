/*
 * Shows turnover for a chosen date range, split into offline and online payments plus their sum.
 * getDate sets beginTimeStr and endTimeStr for one of four ranges (this year, this month, last
 * three months, last six months), shows the range and a loading dialog, and calls
 * getTurnoverStatistics, which posts ReportAction.TurnoverStatistics. MonthBusinessStaticsListener
 * dismisses the dialog and fills the three amount labels. The range picker is a popup from
 * showDatePop, and its options route back through onClick to getDate. The screen starts on the
 * current month.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 月营业统计
 */

public class MonthBusinessStaticsActivity extends BaseActivity implements View.OnClickListener {
    TextView mTvJianmaDate, tvTotalMonth, tvOnlinePay, tvLinePay;
    /**
     * Created anew by each showDatePop call; getDate dismisses it, so picking a range closes the
     * popup.
     */
    PopupWindow mDatePopupWindow;
    TextView mTvBeginDate;
    TextView mTvEndDate;
    /**
     * Range bounds sent as starttime and endtime; only getDate sets them, so it must run before a
     * request is made.
     */
    String beginTimeStr;
    String endTimeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_business_statistics);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("营业统计");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.jianma_ll_date).setOnClickListener(this);
        mTvJianmaDate = (TextView) findViewById(R.id.tv_jianma_tv_date);
        mTvBeginDate = (TextView) findViewById(R.id.tv_begin_date);
        mTvEndDate = (TextView) findViewById(R.id.tv_end_date);
        tvTotalMonth = (TextView) findViewById(R.id.tv_total_month);
        tvOnlinePay = (TextView) findViewById(R.id.tv_online_pay);
        tvLinePay = (TextView) findViewById(R.id.tv_line_pay);
        // Opens on the current month and loads its totals immediately.
        getDate(1);
    }

    protected void getTurnoverStatistics() {
        Paramats paramats;
        // getDate has already shown the loading dialog, so each early return must dismiss it or
        // the dialog would stay on screen.
        if (!ConnectivityUtil.isOnline(this)) {
            if (loadDialog != null && !this.isFinishing()) {
                loadDialog.dismiss();
            }
            return;
        }
        if (mUser == null) {
            if (loadDialog != null && !this.isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(),
                    getString(R.string.no_login));
            return;
        }
        paramats = new Paramats("ReportAction.TurnoverStatistics", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        // Uses the inherited userToken field, not mUser's token.
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("starttime", beginTimeStr);
        paramats.setParameter("endtime", endTimeStr);

        ApiCaller2 caller = new ApiCaller2(
                new MonthBusinessStaticsListener(MonthBusinessStaticsActivity.this));
        caller.entrace(Constant.getErpUrl(this), paramats, MonthBusinessStaticsActivity.this,
                false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.jianma_ll_date:
                showDatePop(v);
                break;
            // These ids belong to views inside the popup, whose click listeners are set in
            // showDatePop.
            case R.id.tv_year:
                getDate(0);
                break;
            case R.id.tv_month:
                getDate(1);
                break;
            case R.id.tv_three_month:
                getDate(2);
                break;
            case R.id.tv_six_month:
                getDate(3);
                break;

        }
    }

    //    0是本年度,1是本月,2是近三个月,3是近六个月
    private void getDate(int whichTime) {
        if (mDatePopupWindow != null) {
            mDatePopupWindow.dismiss();
        }
        // Every range ends today; only the start date differs between options.
        endTimeStr = StringUtil.getCurrentDate();
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR);
        if (whichTime == 0) {
            beginTimeStr = y + "-01-01";
            mTvJianmaDate.setText("本年度");
        } else if (whichTime == 1) {
            // Calendar.MONTH is zero-based, hence the +1; the month part is not zero-padded, so
            // months 1 to 9 give a single digit.
            beginTimeStr = y + "-" + (c.get(Calendar.MONTH) + 1) + "-01";
            mTvJianmaDate.setText("本月");
        } else if (whichTime == 2) {
            // Calendar.add counts back three months from today and clamps the day when the earlier
            // month is shorter, for example day 31 becomes day 30.
            c.add(Calendar.MONTH, -3);
            beginTimeStr = StringUtil.formatDate(c.getTime());
            mTvJianmaDate.setText("近三个月");
        } else if (whichTime == 3) {
            mTvJianmaDate.setText("近六个月");
            c.add(Calendar.MONTH, -6);
            beginTimeStr = StringUtil.formatDate(c.getTime());
        }
        // An argument outside 0 to 3 runs no branch, so the previous beginTimeStr is kept and sent
        // again.
        mTvBeginDate.setText(beginTimeStr);
        mTvEndDate.setText(endTimeStr);

//        显示对话框，调转接口
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        // The listener dismisses this dialog on either outcome, and so do the early returns in
        // getTurnoverStatistics.
        if (loadDialog != null && !this.isFinishing()) {
            loadDialog.show();
        }
        getTurnoverStatistics();
    }

    //    显示日期范围选择弹窗
    private void showDatePop(View v) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.ppw_month_statics_date_select,
                null);
        contentView.findViewById(R.id.tv_year).setOnClickListener(this);
        contentView.findViewById(R.id.tv_six_month).setOnClickListener(this);
        contentView.findViewById(R.id.tv_three_month).setOnClickListener(this);
        contentView.findViewById(R.id.tv_month).setOnClickListener(this);

        // Width is a quarter of the screen width; the final true makes the popup focusable.
        mDatePopupWindow = new PopupWindow(contentView,
                CommonUtil.getScreenWidth(getApplicationContext()) / 4,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mDatePopupWindow.setTouchable(true);
        // A background drawable together with outside touches lets a tap outside the popup dismiss
        // it.
        mDatePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mDatePopupWindow.setOutsideTouchable(true);
        mDatePopupWindow.showAsDropDown(v);

    }

    private class MonthBusinessStaticsListener extends DefaultHttpCallback {

        public MonthBusinessStaticsListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            LogFactory.createLog().i(response);
            if (loadDialog != null && !MonthBusinessStaticsActivity.this.isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue jsonResult = GsonUtil.getPerson(response, ReturnValue.class);
            List<Map<String, Object>> list = jsonResult.getDataTableFieldValue("table");
            double totalMoney = 0;
            double linePay = 0;
            double onlinePay = 0;
            // Both parts are reset to a formatted zero first, so a range with no rows clears the
            // previous figures instead of keeping them.
            tvLinePay.setText(new DecimalFormat("￥,###.##").format(linePay));
            tvOnlinePay.setText(new DecimalFormat("￥,###.##").format(onlinePay));
            if (list != null && list.size() > 0) {
//                获取线上还是线下/
                for (Map<String, Object> item : list) {
                    // Rows with isonline 0 count as offline and rows with 1 as online; any other
                    // value is ignored. Each matching row replaces the earlier value for its kind
                    // instead of adding to it, so the last such row wins.
                    Object isOnline = item.get("isonline");
                    if (StringUtil.parseDouble(isOnline.toString()) == 0) {
                        if (!StringUtil.isEmpty(item.get("autamt"))) {
                            try {
                                // BigDecimal throws on text that is not a number, which leads to
                                // the catch below; it shows the raw text after the currency sign.
                                BigDecimal big = new BigDecimal(item.get("autamt").toString());
                                //保留两位小数
                                linePay = big.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                // The pattern groups thousands and shows at most two decimals; for
                                // example 12.345 is rounded to 12.35 and 1234.5 prints as
                                // ￥1,234.5.
                                NumberFormat df = new DecimalFormat("￥,###.##");
                                tvLinePay.setText(df.format(linePay));
                            } catch (Exception e) {
                                linePay = StringUtil.parseDouble(item.get("autamt").toString());
                                tvLinePay.setText("￥" + item.get("autamt").toString());
                            }
                        }
                    } else if (StringUtil.parseDouble(isOnline.toString()) == 1) {
                        if (!StringUtil.isEmpty(item.get("autamt"))) {
                            try {
                                BigDecimal big = new BigDecimal(item.get("autamt").toString());
                                //保留四位小数
                                onlinePay = big.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                                NumberFormat df = new DecimalFormat("￥,###.##");
                                // The stored value keeps four decimals but the label shows at most
                                // two. The total below uses the four-decimal value, so 10.00
                                // offline plus 2.3456 online shows ￥12.35.
                                tvOnlinePay.setText(df.format(onlinePay));
                            } catch (Exception e) {
                                onlinePay = StringUtil.parseDouble(item.get("autamt").toString());
                                tvOnlinePay.setText("￥" + item.get("autamt").toString());
                            }
                        }
                    }
                }
            }
//            在线支付和线下支付的总额
            totalMoney = onlinePay + linePay;
            try {
                NumberFormat df = new DecimalFormat("￥,###.##");
                tvTotalMonth.setText(df.format(totalMoney));
            } catch (Exception e) {
                tvTotalMonth.setText("" + totalMoney);

            }
        }

        @Override
        public void onResponseFailed(String response) {

            if (loadDialog != null && !MonthBusinessStaticsActivity.this.isFinishing()) {
                loadDialog.dismiss();
            }
            // On failure shows the server's Message if the body parses into a ReturnValue,
            // otherwise a generic server error text.
            ReturnValue result = GsonUtil.getPerson(response, ReturnValue.class);
            if (result != null) {
                ToastUtil.showToast(getApplicationContext(), result.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }
}
