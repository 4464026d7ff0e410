/*
 * Shows a paged account flow report for a date range, defaulting to the last 30 days up to today,
 * with a summary header row above one row per flow record. Every reload goes through
 * getLiuShuiInfo, which sends the account id, account type, dates and page to
 * "ReportsAction.GetAccountFlow", and GetLiuShuiInfo handles the reply. Shared state drives the
 * cycle: page is the 1-based page index, and isRefLodPag tells the callback whether to replace the
 * list (1) or append to it (2). Pull-to-refresh, a picked date and the account broadcast all set
 * page 1 in replace mode before requesting, while load-more advances page in append mode. The
 * callback steps page back when a load comes back empty or fails.
 */
package com.synetec.handscannerupdate.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.mymodle.GongDuiZhangModle;
import com.synetec.handscannerupdate.wheelview.DataPickerPopWindow;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流水报表
 */
public class AccountLiuShuiActivity extends BaseActivity implements View.OnClickListener,
        DataPickerPopWindow.PopDataPickerWindow, XListView.IXListViewListener {
    XListView xListview;
    RelativeLayout rl_back, rl_search;
    TextView tv_title;
    ImageView img_top;
    LinearLayout lr_zhangHu;
    TextView tv_zhangHu;//账户
    TextView tv_timeStart, tv_timeEnd;//开始时间结束时间
    MyAdapter myAdapter;
    /**
     * The 1-based PageIndex sent with each request: onLoadMore raises it, any reload resets it to
     * 1, and an empty or failed load-more lowers it again.
     */
    int page = 1;
    /**
     * Read only when the response arrives: 1 replaces the rows and summary, 2 appends rows, and
     * any other value makes the success callback do nothing but close the dialog.
     */
    int isRefLodPag = 1;

    DataPickerPopWindow dataPickerPopWindow;
    String beginDate, endDate;
    /**
     * Set to 1 before the start-date picker opens and 2 before the end-date picker, so SaveData
     * knows which date to overwrite; any value other than 1 updates the end date.
     */
    int isStartPag;

    SelectPicPopupWindow03 menuWindow3;
    String zhangId = "";//账户id
    /**
     * Sent as accountType; it only ever holds "1" or "2", and is derived from the intent in
     * onCreate and later from the broadcast account name.
     */
    String zhangType = "";//账户类型
    String yingHangType = "";//是否是银行或者现金

    /**
     * First row of the "dtSummary" table, read by the header row under the keys beginamt, inamt,
     * outamt and endamt; while it is empty the header shows blank amounts.
     */
    Map<String, Object> listMapMoney = new HashMap<String, Object>();//总金额
    /**
     * Backs every row after the header, so list index i is shown at adapter position i + 1.
     */
    List<GongDuiZhangModle> gongDuiZhangModles = new ArrayList<GongDuiZhangModle>();

    /**
     * View type ids must run from 0 to getViewTypeCount() - 1, so with two types these must stay 0
     * and 1.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    /**
     * zhangType must be set before initView, because initView sends the first request with it.
     * "现金" maps to "1", "银行" to "2", and anything else maps to "1", including a missing extra:
     * getStringExtra then gives null, which is not equal to "" and matches neither word.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        zhangId = getIntent().getStringExtra("zhangId");
        yingHangType = getIntent().getStringExtra("yingHangType");
        if (!"".equals(yingHangType)) {
            if ("现金".equals(yingHangType)) {
                zhangType = "1";
            } else if ("银行".equals(yingHangType)) {
                zhangType = "2";
            } else {
                zhangType = "1";
            }

        } else {
            zhangType = "1";
        }
        // The layout must be inflated before initView, since initView looks up every view by id.
        setContentView(R.layout.activity_account_liushui);
        initView();
    }

    /**
     * The receiver is registered on each resume and released only in onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("jason.broadcast.LS");
        lbm.registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            lbm.unregisterReceiver(broadcastReceiver);
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        // An account chosen elsewhere arrives here by name: "现金账户" gives type "1", "银行账户" gives
        // type "2", and any other name changes only the label and keeps the previous type. The
        // list then reloads from page 1 in replace mode.
        @Override
        public void onReceive(Context context, Intent intent) {
            String zhangName = intent.getStringExtra("zhangName");
            tv_zhangHu.setText(zhangName);
            if ("现金账户".equals(zhangName)) {
                zhangType = "1";
            } else if ("银行账户".equals(zhangName)) {
                zhangType = "2";
            }
            isRefLodPag = 1;
            page = 1;
            getLiuShuiInfo(page);
        }
    };

    /**
     * Wires the listeners, fills in the default dates and account label, attaches the adapter and
     * sends the first request. It then decides whether the account selector is shown: a fixed cash
     * or bank type from the intent hides it and titles the screen with that word, and otherwise
     * the selector stays visible under the generic title.
     */
    public void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        lr_zhangHu = (LinearLayout) findViewById(R.id.lr_zhangHu);
        tv_title = (TextView) findViewById(R.id.title);
        img_top = (ImageView) findViewById(R.id.img_top);
        img_top.setOnClickListener(this);
        tv_zhangHu = (TextView) findViewById(R.id.tv_zhangHu);
        tv_timeStart = (TextView) findViewById(R.id.tv_timeStart);
        tv_timeEnd = (TextView) findViewById(R.id.tv_timeEnd);
        xListview = (XListView) findViewById(R.id.xListview);
        xListview.setPullRefreshEnable(true);
        xListview.setPullLoadEnable(true);
        xListview.setXListViewListener(this);
        //添加点击及监听器
        tv_timeStart.setOnClickListener(this);
        tv_timeEnd.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        lr_zhangHu.setOnClickListener(this);
        tv_title.setText("账户流水");
        rl_search.setVisibility(View.GONE);
        //设置内容
        getNowNear();
        tv_zhangHu.setText("现金账户");
        tv_timeStart.setText(beginDate);
        tv_timeEnd.setText(endDate);
        // The adapter must be attached before the request, because the response handler calls
        // notifyDataSetChanged on it.
        myAdapter = new MyAdapter();
        xListview.setAdapter(myAdapter);
        getLiuShuiInfo(page);

        if (!"".equals(yingHangType)) {
            if ("现金".equals(yingHangType)) {
                lr_zhangHu.setVisibility(View.GONE);
                tv_title.setText("现金");
            } else if ("银行".equals(yingHangType)) {
                lr_zhangHu.setVisibility(View.GONE);
                tv_title.setText("银行");
            } else {
                tv_title.setText("账户流水");
                lr_zhangHu.setVisibility(View.VISIBLE);
            }

        } else {
            tv_title.setText("账户流水");
            lr_zhangHu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_top:
                // The floating top button scrolls the list back to the header row.
                xListview.setSelection(0);
                break;
            case R.id.lr_zhangHu:
                //账户
                if (menuWindow3 == null) {
                    // The popup is built once on first tap and reused on later taps.
                    menuWindow3 = new SelectPicPopupWindow03(this, 1);
                }
                menuWindow3.showAtLocation((View) findViewById(R.id.lr_zhangHu), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_timeStart:
                //开始时间
                isStartPag = 1;
                // Today's date seeds the picker only when it is first created; after that both
                // date fields share the same picker instance, which keeps its earlier state.
                Calendar calendar = Calendar.getInstance();
                int mYear = calendar.get(Calendar.YEAR);
                int mMonth = calendar.get(Calendar.MONTH);
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);

                if (dataPickerPopWindow == null) {
                    dataPickerPopWindow = new DataPickerPopWindow(this, mYear, mMonth, mDay, 1900, "选择日期");
                    dataPickerPopWindow.setOnBirthdayListener(this);
                }
                // The window is dimmed to 0.4 alpha while the picker is open, and the dismiss
                // listener restores full opacity.
                dataPickerPopWindow.backgroundAlpha(this, 0.4f);
                dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dataPickerPopWindow.backgroundAlpha(AccountLiuShuiActivity.this, 1f);
                    }
                });
                dataPickerPopWindow.showAtLocation(tv_timeStart, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_timeEnd:
                //结束时间
                isStartPag = 2;
                Calendar calendar1 = Calendar.getInstance();
                int mYear1 = calendar1.get(Calendar.YEAR);
                int mMonth1 = calendar1.get(Calendar.MONTH);
                int mDay1 = calendar1.get(Calendar.DAY_OF_MONTH);

                if (dataPickerPopWindow == null) {
                    dataPickerPopWindow = new DataPickerPopWindow(this, mYear1, mMonth1, mDay1, 1900, "选择日期");
                    dataPickerPopWindow.setOnBirthdayListener(this);
                }
                dataPickerPopWindow.backgroundAlpha(this, 0.4f);
                dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dataPickerPopWindow.backgroundAlpha(AccountLiuShuiActivity.this, 1f);
                    }
                });
                dataPickerPopWindow.showAtLocation(tv_timeStart, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Pull-to-refresh restarts from page 1 in replace mode.
     */
    @Override
    public void onRefresh() {
        //刷新
        isRefLodPag = 1;
        page = 1;
        getLiuShuiInfo(page);
    }

    /**
     * page is raised before the request, so a failed or empty reply has to lower it again, which
     * the callback does.
     */
    @Override
    public void onLoadMore() {
        //加载
        isRefLodPag = 2;
        page++;
        getLiuShuiInfo(page);
    }

    /**
     * Both values come from MyTimeUtils as ready-made strings and go into the request unchanged.
     */
    public void getNowNear() {
        //获取前30天
        beginDate = MyTimeUtils.getOld30Dates();
        //今天
        endDate = MyTimeUtils.getTime1();
    }

    /**
     * Callback from the date picker with the chosen date string; it updates the field chosen by
     * isStartPag and its label, then reloads from page 1 so the list and summary match the new
     * range.
     */
    @Override
    public void SaveData(String whell) {
        if (isStartPag == 1) {
            tv_timeStart.setText(whell);
            beginDate = whell;
        } else {
            tv_timeEnd.setText(whell);
            endDate = whell;
        }
        isRefLodPag = 1;
        page = 1;
        getLiuShuiInfo(page);
    }

    /**
     * Shows the loading dialog, which the callback closes, and requests one page of 10 records for
     * the current account and date range. The page size of 10 is also why the top button appears
     * from adapter position 10 onward.
     */
    public void getLiuShuiInfo(int pag) {//请求账户流水
        showLoadDialog();
        Paramats paramats = new Paramats("ReportsAction.GetAccountFlow", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("accountid", zhangId);
        paramats.setParameter("accountType", zhangType);
        paramats.setParameter("beginDate", beginDate);
        paramats.setParameter("endDate", endDate);
        Pager pager = new Pager();
        pager.PageIndex = pag;
        pager.PageSize = 10;
        paramats.Pager = pager;
        ApiCaller2 httpHander = new ApiCaller2(new GetLiuShuiInfo(this));
        httpHander.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Handles the flow reply inside the activity, using the shared page, isRefLodPag, list and
     * summary fields.
     */
    private class GetLiuShuiInfo extends DefaultHttpCallback {

        public GetLiuShuiInfo(Context context) {
            super(context);
        }

        /**
         * In replace mode, if "dtSummary" has no rows, get(0) throws and the empty catch skips
         * everything after it, so the old rows and summary stay on screen and the refresh
         * indicator is not stopped. setResult receives the row count of the page.
         */
        @Override
        public void onResponseSuccess(String t) {
            dismissLoadDialog();
            ReturnValue value = MyGsonUtils.parseJSON(t, ReturnValue.class);
            if (isRefLodPag == 1) {
                try {
                    List<Map<String, Object>> listMap = value.getDataTableFieldValue("dtSummary");
                    listMapMoney = listMap.get(0);
                    gongDuiZhangModles.clear();
                    gongDuiZhangModles.addAll(value.getPersons("table", GongDuiZhangModle.class));
                    myAdapter.notifyDataSetChanged();
                    xListview.stopRefresh();
                    xListview.setResult(value.getPersons("table", GongDuiZhangModle.class).size());
                    xListview.stopLoadMore();
                } catch (Exception e) {
                }
            } else if (isRefLodPag == 2) {
                // An empty page marks the end of data with -2; page steps back.
                if (value.getPersons("table", GongDuiZhangModle.class).size() == 0) {
                    page--;
                    xListview.setResult(-2);
                    xListview.stopLoadMore();
                } else {
                    gongDuiZhangModles.addAll(value.getPersons("table", GongDuiZhangModle.class));
                    myAdapter.notifyDataSetChanged();
                    xListview.stopRefresh();
                    xListview.setResult(value.getPersons("table", GongDuiZhangModle.class).size());
                    xListview.stopLoadMore();
                }
            }
        }

        /**
         * Shows the server's Message when the reply parses, otherwise the generic server error
         * text. page is stepped back only above 1: a failed load-more from 1 to 2 returns to 1,
         * and a failed refresh stays at 1.
         */
        @Override
        public void onResponseFailed(String t) {
            ReturnValue value = GsonUtil.getPerson(t, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(getApplicationContext(), value.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            if (page > 1) {
                page--;
            }
            xListview.stopRefresh();
            xListview.stopLoadMore();
            dismissLoadDialog();
        }
    }

    /**
     * Adapter over one header row followed by the flow records.
     */
    class MyAdapter extends BaseAdapter {

        /**
         * The extra 1 is the summary header, so even with no records the list still shows the
         * header row.
         */
        @Override
        public int getCount() {
            return gongDuiZhangModles.size() + 1;
        }

        /**
         * Rows are not exposed as items, so anything using getItem or getItemId gets null or 0.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Position 0 is always the header, and every later position is a record.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_1;
            }
            return TYPE_2;
        }

        /**
         * ListView passes back only a recycled view of the same type as the position, so the
         * holder in its tag always matches the layout being bound.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            int type = getItemViewType(position);
            if (convertView == null) {
                switch (type) {
                    case TYPE_1:
                        holder = new ViewHolder();
                        view = LayoutInflater.from(AccountLiuShuiActivity.this).inflate(R.layout.item_liushuifromshead, null);
                        holder.tv_chuMoneyName = (TextView) view.findViewById(R.id.chuMoneyName);
                        holder.tv_zongShouMoneyName = (TextView) view.findViewById(R.id.zongShouMoneyName);
                        holder.tv_zongZhiMoneyName = (TextView) view.findViewById(R.id.zongZhiMoneyName);
                        holder.tv_zongJieMoneyName = (TextView) view.findViewById(R.id.zongJieMoneyName);

                        holder.tv_chuMoney = (TextView) view.findViewById(R.id.chuMoney);
                        holder.tv_zongShouMoney = (TextView) view.findViewById(R.id.zongShouMoney);
                        holder.tv_zongZhiMoney = (TextView) view.findViewById(R.id.zongZhiMoney);
                        holder.tv_zongJieMoney = (TextView) view.findViewById(R.id.zongJieMoney);

                        view.setTag(holder);
                        break;
                    case TYPE_2:
                        holder = new ViewHolder();
                        view = LayoutInflater.from(AccountLiuShuiActivity.this).inflate(R.layout.item_liushuifroms, null);
                        holder.xianjin = (TextView) view.findViewById(R.id.xianjin);
                        holder.time = (TextView) view.findViewById(R.id.time);
                        holder.yuer = (TextView) view.findViewById(R.id.yuer);
                        holder.yuerMoney = (TextView) view.findViewById(R.id.yuerMoney);
                        holder.shouru = (TextView) view.findViewById(R.id.shouru);
                        holder.shoukuan = (TextView) view.findViewById(R.id.shoukuan);
                        holder.shoukuanInfo = (TextView) view.findViewById(R.id.shoukuanInfo);
                        view.setTag(holder);
                        break;
                }
            } else {
                view = convertView;
                switch (type) {
                    case TYPE_1:
                        holder = (ViewHolder) view.getTag();
                        break;
                    case TYPE_2:
                        holder = (ViewHolder) view.getTag();
                        break;
                }
            }

            // The four amount keys are expected in a non-empty summary; a missing or null value
            // would make toString throw.
            switch (type) {
                case TYPE_1:
                    holder.tv_chuMoneyName.setText("初期");
                    holder.tv_zongShouMoneyName.setText("总收入");
                    holder.tv_zongZhiMoneyName.setText("总支出");
                    holder.tv_zongJieMoneyName.setText("总结余");

                    if (listMapMoney.size() == 0) {
                        holder.tv_chuMoney.setText("");
                        holder.tv_zongShouMoney.setText("");
                        holder.tv_zongZhiMoney.setText("");
                        holder.tv_zongJieMoney.setText("");
                    } else {
                        holder.tv_chuMoney.setText(listMapMoney.get("beginamt").toString());
                        holder.tv_zongShouMoney.setText(listMapMoney.get("inamt").toString());
                        holder.tv_zongZhiMoney.setText(listMapMoney.get("outamt").toString());
                        holder.tv_zongJieMoney.setText(listMapMoney.get("endamt").toString());
                    }
                    break;
                // position - 1 skips the header: position 1 shows record 0, and position 10 shows
                // record 9.
                case TYPE_2:
                    holder.xianjin.setText(gongDuiZhangModles.get(position - 1).getAccounttype());//账户名
                    holder.time.setText(gongDuiZhangModles.get(position - 1).getCdates());//时间
                    holder.yuer.setText("余额：" + gongDuiZhangModles.get(position - 1).getCurbalanceamt());//余额
                    holder.yuerMoney.setText(gongDuiZhangModles.get(position - 1).getFamt());
                    holder.shouru.setText(gongDuiZhangModles.get(position - 1).getTypename());//typename（流水类型）
                    holder.shoukuan.setText(gongDuiZhangModles.get(position - 1).getName());//name（收款人）
                    holder.shoukuanInfo.setText(gongDuiZhangModles.get(position - 1).getRefbillcode());//refbillcode(关联单据)
                    break;
            }

            // Binding any row at position 10 or later shows the top button, and binding a lower
            // position hides it again. With pages of 10, the button appears once the 10th record
            // scrolls into view.
            if (position >= 10) {
                img_top.setVisibility(View.VISIBLE);
            } else {
                img_top.setVisibility(View.GONE);
            }

            return view;
        }

    }

    /**
     * One holder class serves both layouts; only the fields of the layout it was created for are
     * filled.
     */
    class ViewHolder {
        //liushuifromshead
        TextView tv_chuMoneyName, tv_zongShouMoneyName, tv_zongZhiMoneyName, tv_zongJieMoneyName;
        TextView tv_chuMoney, tv_zongShouMoney, tv_zongZhiMoney, tv_zongJieMoney;
        //liushuifroms
        TextView xianjin, time, yuer, yuerMoney, shouru, shoukuan, shoukuanInfo;
    }
}
