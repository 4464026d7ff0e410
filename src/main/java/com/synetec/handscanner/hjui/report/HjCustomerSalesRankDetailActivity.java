/*
 * Shows one customer's sales-ranking detail, with summary figures and a monthly sales and
 * gross-profit line chart. onCreate runs three steps in order. initData reads the serialized map
 * passed by the caller and sets a month window. initView fills the text views from that map.
 * getReportCustRankLink asks the ERP endpoint for the customer's monthly rows. The response
 * callback either draws a two-series chart into mlyLine or hides it. The three steps share the
 * map, customerIdStr and the two date strings, so initData must run before the other two.
 */
package com.synetec.handscanner.hjui.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.ReportCustRankLink;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.ArrayUtil;
import com.synetec.handscanner.util.ChartService;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.SerializableMap;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class HjCustomerSalesRankDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Container that receives the chart view; it is set to GONE when the request fails or returns
     * no rows.
     */
    LinearLayout mlyLine;
    /**
     * Stays null when the intent carries no map or the map has no usable "customerid"; the request
     * then sends it unchanged.
     */
    String customerIdStr;
    /**
     * Month string for five months before the current month, e.g. March when the current month is
     * August.
     */
    String begindateStr;
    String endateStr;
    /**
     * Caller-supplied row of summary values; null when the "currentMap" extra is missing or could
     * not be read.
     */
    Map<String, Object> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_hj_customer_sales_rank_detail);
        // initData must run first, because initView reads map and the request reads the dates and
        // customer id.
        initData();
        initView();
        getReportCustRankLink();
    }

    /**
     * 获取客户近几个月的销售额与毛利数据
     */
    private void getReportCustRankLink() {
        // mUser comes from BaseActivity; without a logged-in user, no request is made and the
        // chart area keeps its initial state.
        if (mUser == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        Paramats paramats = new Paramats("ReportCustRankLink", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("begindate", begindateStr);
        paramats.setParameter("enddate", endateStr);
        paramats.setParameter("customerid", customerIdStr);
        // The listener is an inner class, so its callbacks can reach mlyLine and this activity's
        // toast helpers.
        ApiCaller2 apiCaller2 = new ApiCaller2(new ReportCustRankLinkListener(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, HjCustomerSalesRankDetailActivity.this, false);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        try {
            Intent it = getIntent();
            if (it != null) {
                // A wrong extra type throws ClassCastException, which the empty catch below
                // swallows; map then stays null and the dates are still computed.
                SerializableMap serializableMap2 = (SerializableMap) it.getSerializableExtra("currentMap");
                if (serializableMap2 != null) {
                    map = serializableMap2.getMap();
                    if (!StringUtil.isEmpty(map.get("customerid"))) {
                        customerIdStr = map.get("customerid").toString();
                    }
                }
            }
        } catch (Exception err) {
        }
        // Both ends use StringUtil.formatDateMonth, so the window is expressed in months rather
        // than days.
        Calendar calEnd = Calendar.getInstance();
        Date now = calEnd.getTime();
        endateStr = StringUtil.formatDateMonth(now);
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls the year back when needed, so January minus five months gives August
        // of the previous year.
        c.add(Calendar.MONTH, -5);
        Date DayBefore5 = c.getTime();
        begindateStr = StringUtil.formatDateMonth(DayBefore5);
    }

    /**
     * 视图初始化
     */
    private void initView() {
        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);
        mlyLine = (LinearLayout) findViewById(R.id.ly_line);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("客户销售排行");
        TextView sales = (TextView) findViewById(R.id.tv_custom);
        TextView tv_open_cout = (TextView) findViewById(R.id.tv_open_cout);
        TextView tv_variety_number = (TextView) findViewById(R.id.tv_variety_number);
        TextView tv_money = (TextView) findViewById(R.id.tv_money);
        TextView tv_cost = (TextView) findViewById(R.id.tv_cost);
        TextView tv_gross_profit = (TextView) findViewById(R.id.tv_gross_profit);
        TextView tv_gross_margin = (TextView) findViewById(R.id.tv_gross_margin);
        TextView tv_chain_growth = (TextView) findViewById(R.id.tv_chain_growth);
        TextView tv_growth_rate = (TextView) findViewById(R.id.tv_growth_rate);
        TextView tv_department = (TextView) findViewById(R.id.tv_department);
        TextView tv_aera = (TextView) findViewById(R.id.tv_aera);
        TextView tv_custom_type = (TextView) findViewById(R.id.tv_custom_type);
        TextView tv_salesman = (TextView) findViewById(R.id.tv_salesman);
        TextView line = (TextView) findViewById(R.id.tv_line);
        // With no map, every view keeps the text from its layout.
        if (map != null) {
            if (!StringUtil.isEmpty(map.get("customername"))) {
                sales.setText(map.get("customername").toString());
            }
            // Each numeric field follows the same pattern. The trimmed text is parsed as a
            // BigDecimal and rounded half-up to two places, so "12.345" becomes "12.35" and "3"
            // becomes "3.00". Text that BigDecimal cannot parse throws NumberFormatException, and
            // the catch shows the raw value instead.
            if (!StringUtil.isEmpty(map.get("cnt"))) {
                try {
                    if (!StringUtil.isEmpty(map.get("cnt"))) {
                        String tmp = map.get("cnt").toString().trim();
                        // Reached only when the text is blank once trimmed, which then shows as
                        // "0.00".
                        if (StringUtil.isEmpty(tmp)) {
                            tv_open_cout.setText("0.00");
                        }else {
                            tv_open_cout.setText(new BigDecimal(tmp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                        }
                    }
                } catch (Exception e) {
                    tv_open_cout.setText(map.get("cnt").toString());
                }
            }
            if (!StringUtil.isEmpty(map.get("kinds"))) {
                try {
                    if (!StringUtil.isEmpty(map.get("kinds"))) {
                        String tmp = map.get("kinds").toString().trim();
                        if (StringUtil.isEmpty(tmp)) {
                            tv_variety_number.setText("0.00");
                        }else {
                            tv_variety_number.setText(new BigDecimal(tmp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                        }
                    }
                } catch (Exception e) {
                    tv_variety_number.setText(map.get("kinds").toString());
                }
            }
            if (!StringUtil.isEmpty(map.get("autamt"))) {
                try {
                    if (!StringUtil.isEmpty(map.get("autamt"))) {
                        String tmp = map.get("autamt").toString().trim();
                        if (StringUtil.isEmpty(tmp)) {
                            tv_money.setText("0.00");
                        }else {
                            tv_money.setText(new BigDecimal(tmp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                        }
                    }
                } catch (Exception e) {
                    tv_money.setText(map.get("autamt").toString());
                }
            }
            if (!StringUtil.isEmpty(map.get("tlfamt"))) {
                try {
                    if (!StringUtil.isEmpty(map.get("tlfamt"))) {
                        String tmp = map.get("tlfamt").toString().trim();
                        if (StringUtil.isEmpty(tmp)) {
                            tv_cost.setText("0.00");
                        }else {
                            tv_cost.setText(new BigDecimal(tmp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                        }
                    }
                } catch (Exception e) {
                    tv_cost.setText(map.get("tlfamt").toString());
                }
            }
            if (!StringUtil.isEmpty(map.get("profit"))) {
                try {
                    if (!StringUtil.isEmpty(map.get("profit"))) {
                        String tmp = map.get("profit").toString().trim();
                        if (StringUtil.isEmpty(tmp)) {
                            tv_gross_profit.setText("0.00");
                        }else {
                            tv_gross_profit.setText(new BigDecimal(tmp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                        }
                    }
                } catch (Exception e) {
                    tv_gross_profit.setText(map.get("profit").toString());
                }
            }
            // The margin and growth-rate values are shown exactly as received, without rounding.
            if (!StringUtil.isEmpty(map.get("mlrate"))) {
                tv_gross_margin.setText(map.get("mlrate").toString());
            }
            if (!StringUtil.isEmpty(map.get("slrate"))) {
                tv_growth_rate.setText(map.get("slrate").toString());
            }
            // The "slautamt" value goes into the chain-growth view and uses the same two-decimal
            // rounding as the amounts above.
            if (!StringUtil.isEmpty(map.get("slautamt"))) {
                try {
                    if (!StringUtil.isEmpty(map.get("slautamt"))) {
                        String tmp = map.get("slautamt").toString().trim();
                        if (StringUtil.isEmpty(tmp)) {
                            tv_chain_growth.setText("0.00");
                        }else {
                            tv_chain_growth.setText(new BigDecimal(tmp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                        }
                    }
                } catch (Exception e) {
                    tv_chain_growth.setText(map.get("slautamt").toString());
                }
            }
            if (!StringUtil.isEmpty(map.get("departmentname"))) {
                tv_department.setText(map.get("departmentname").toString());
            }
            if (!StringUtil.isEmpty(map.get("areaname"))) {
                tv_aera.setText(map.get("areaname").toString());
            }
            if (!StringUtil.isEmpty(map.get("customertypename"))) {
                tv_custom_type.setText(map.get("customertypename").toString());
            }
            if (!StringUtil.isEmpty(map.get("username"))) {
                tv_salesman.setText(map.get("username").toString());
            }
            if (!StringUtil.isEmpty(map.get("routename"))) {
                line.setText(map.get("routename").toString());
            }
        }
    }

    /**
     * 构建折线图
     */
    private void buidLineChart(List<ReportCustRankLink> reportCustRankLinks) {
        // Any exception while building the chart is only logged, so a bad row leaves the area
        // without a chart.
        try {
            ChartService cs = ChartService.getInstance();
            String[] titles = {"销售额", "毛利"};
            List<double[]> value = new ArrayList<double[]>();
            // The chart holds five monthly slots. With fewer rows, the unused slots stay 0.0 and
            // their labels null. A sixth row would write past the array and throw, and the catch
            // below then skips the chart.
            double[] amt = new double[5];
            double[] famt = new double[5];
            String[] dates = new String[5];
            // Rows are plotted in the order the server returned them; row k fills slot k of both
            // series and its month label.
            for (int k = 0; k < reportCustRankLinks.size(); k++) {
                amt[k] = StringUtil.parseDouble(reportCustRankLinks.get(k).amt);
                famt[k] = StringUtil.parseDouble(reportCustRankLinks.get(k).famt);
                dates[k] = reportCustRankLinks.get(k).dates;
            }
            value.add(amt);
            value.add(famt);
            // Both series share the titles array by position: the first is sales amount, the
            // second gross profit.
            XYMultipleSeriesDataset XYdataset = cs.buildDataset(titles, null, value);// 构建数据
            int[] colors = new int[]{Color.BLUE, Color.GREEN};
            PointStyle[] styles = new PointStyle[]{PointStyle.TRIANGLE, PointStyle.SQUARE};
            XYMultipleSeriesRenderer renderer = cs.buildRenderer(colors, styles);
            // The Y axis upper bound is the value from ArrayUtil.compareData over both series plus
            // 30, leaving headroom above the highest point.
            double maxTValues = ArrayUtil.compareData(amt, famt);
            // The X range from 0 to 5.5 leaves room around the five month labels placed at
            // positions 1 to 5.
            cs.setChartSettings(HjCustomerSalesRankDetailActivity.this, renderer, "", "月份", "金额", 0.0d, 5.5d, 0d, maxTValues + 30d, Color.GRAY, Color.LTGRAY);
            for (int k = 0; k < dates.length; k++) {
                // Slot k is labelled at x = k + 1, so the first month sits at 1 rather than on the
                // Y axis.
                renderer.addXTextLabel(k + 1, dates[k]);
            }
            // Zero automatic X labels, so only the month text labels added above appear.
            renderer.setXLabels(0);
            renderer.setYLabels(6);
            // Text and point sizes are given in dp and converted to pixels, so they scale with
            // screen density.
            float sizeText = CommonUtil.dip2px(HjCustomerSalesRankDetailActivity.this, 15);
            renderer.setPointSize(CommonUtil.dip2px(HjCustomerSalesRankDetailActivity.this, 5));
            renderer.setLabelsTextSize(sizeText);
            renderer.setLabelsColor(Color.RED);
            renderer.setXLabelsColor(Color.BLACK);
            renderer.setYLabelsColor(0, Color.BLACK);
            renderer.setAxisTitleTextSize(sizeText);
            renderer.setLegendTextSize(sizeText);
            GraphicalView linechartview = cs.getGraphicalView(HjCustomerSalesRankDetailActivity.this, XYdataset, renderer);
            // The view is added only when ChartService returns one, so mlyLine may stay empty.
            if (linechartview != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mlyLine.addView(linechartview, params);
            }
        } catch (Exception e) {
            LogFactory.createLog().i(e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    /**
     * Handles the ERP reply: success draws or hides the chart, and failure shows a message and
     * hides it.
     */
    private class ReportCustRankLinkListener extends DefaultHttpCallback {

        public ReportCustRankLinkListener(Context context) {
            super(context);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            // The reply is parsed into ReturnValue, and its "table" data field holds the JSON list
            // of monthly rows.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            String json = returnValue.getDataFieldValue("table");
            List<ReportCustRankLink> reportCustRankLinks = JsonUtil.toObjectList(json, ReportCustRankLink.class);
            // An empty list means no monthly data, so the chart area is hidden instead of drawing
            // an empty chart.
            if (reportCustRankLinks.size() > 0) {
                buidLineChart(reportCustRankLinks);
            } else {
                mlyLine.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            // If the failure body parses, the server's Message is shown; otherwise a generic
            // server-error string is shown.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            // The chart area is hidden after any failure, whichever message was shown.
            mlyLine.setVisibility(View.GONE);
        }
    }
}
