/*
 * Lists outbound or inbound code-check tasks from the ERP server in a paged, pull-to-refresh list,
 * with three state tabs, a date-range popup, and keyword search typed by hand or sent by a scanner
 * key. The launching intent's outOrEnter extra picks the mode: empty or absent means outbound,
 * anything else inbound, which changes the title, hint, server action name and state parameter
 * name. Every filter change writes one of the shared fields (mOutstateStr, mtimespansStr,
 * keywordStr, searchType) and then calls onRefresh, which resets pageIndex to 1 before
 * getStockOutInfoList builds the request; onLoadMore increments it instead.
 * GetStockOutInfoListener then replaces or extends mlist, updates the tab counters and can open
 * the detail screen directly, whose OK result triggers another reload.
 */
package com.synetec.handscanner.hjui.stock;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.adapt.HJianMaAdapter;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.OutJianMaList;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HjJianMaListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    /**
     * One-based page number put into the Pager; onRefresh sets it to 1, onLoadMore raises it, and
     * the response listener lowers it again when a later page fails or comes back empty.
     */
    int pageIndex = 1;
    /**
     * Rows asked for per request; never changed, so page 3 covers rows 21 to 30.
     */
    int pageSize = 10;
    /**
     * Stays null until a tab is tapped, so the first request is built with that null value;
     * afterwards it holds "0", "1" or "2".
     */
    String mOutstateStr;// 状态 0 全部 1 我的 2 待分配
    /**
     * PopListener sets it to "0", "3", "7", "30", or "" for the whole range.
     */
    String mtimespansStr = "0";// 时间范围
    /**
     * Changed only by the clear button, the search button and the scanner key handler; hiding the
     * search bar leaves it as it is, so the filter keeps applying to later refreshes.
     */
    String keywordStr = "";// 关键字
    private TextView tv_title;
    private TextView mAllTv, mMineTv, mWeiTv, mDateTv;
    private TextView mAllCpuntTv, mMineCountTv, mWeiCountTv;// 模块选择
    private ImageView ivSearch, mClearIv, mDateIv;
    private EditText etKey;
    private View mAllView, mMineView, mWeiFPView, mDateView;
    private XListView mListView;
    private HJianMaAdapter mAdapter;
    /**
     * The same list instance is handed to mAdapter, so filling it in place and calling
     * notifyDataSetChanged is enough to redraw; page 1 replaces its contents, later pages append.
     */
    List<OutJianMaList> mlist;
    private RelativeLayout mRightLL;
    private RelativeLayout mSeachRl;
    private PopupWindow popupWindow;
    /**
     * Panel over the list until the first response arrives; rlLoad and rlClick are two children
     * inside it, and the code shows rlClick when offline and rlLoad again while a retry runs.
     */
    RelativeLayout rlFirstLoad;
    RelativeLayout rlLoad;
    RelativeLayout rlClick;
    /**
     * Read once from the launching intent; empty means outbound mode and is also checked before
     * starting the detail screen.
     */
    String mOutOrEnterStr;
    /**
     * Set to "1" on every successful response and forwarded to the detail screen as
     * isnogetcodeStr.
     */
    String mIsnogetcodeStr;
    /**
     * Set to 1 only by the Enter or SysRq key handler; while it is 1 a one-row result opens the
     * detail screen at once. Both response paths and the search button reset it to 0.
     */
    int searchType = 0;// 是否搜索

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initdata runs before initView because initView reads mOutOrEnterStr to choose the title
        // and hint, and initView ends by issuing the first request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jianma_list);
        initdata();
        initView();
    }

    /**
     * Without an intent or without the extra, mOutOrEnterStr stays null and the screen works in
     * outbound mode.
     */
    private void initdata() {
        Intent intent = getIntent();
        if (intent != null) {
            mOutOrEnterStr = intent.getStringExtra("outOrEnter");
        }
    }

    public void initView() {
        tv_title = ((TextView) findViewById(R.id.tv_title));
        etKey = (EditText) findViewById(R.id.et_key);
        // The key listener handles hardware Enter and SysRq, so a scanner that ends its input with
        // one of those keys starts a search without touching the screen.
        etKey.setOnKeyListener(onKey);
        if (StringUtil.isEmpty(mOutOrEnterStr)) {
            tv_title.setText("出仓检码任务");
            etKey.setHint("输入出单号、仓库、盘点人、源单号");

        } else {
            etKey.setHint("输入入单号、仓库、盘点人、源单号");
            tv_title.setText("入仓检码任务");
        }

        mRightLL = (RelativeLayout) findViewById(R.id.rl_add_accessories_search);
        // The right-hand header button is made visible here and toggles the search bar in onClick.
        mRightLL.setVisibility(View.VISIBLE);
        mRightLL.setOnClickListener(this);
        mSeachRl = (RelativeLayout) findViewById(R.id.seach_llId);
        findViewById(R.id.rl_back).setOnClickListener(this);
        /***** 出库检码分为 全部 我的 待分配 *****/
        mAllView = findViewById(R.id.jianma_ll_all);//全部
        mAllView.setOnClickListener(this);
        mAllTv = (TextView) findViewById(R.id.jianma_tv_all);
        mAllCpuntTv = (TextView) findViewById(R.id.jianma_tv_all_count);

        mMineView = findViewById(R.id.jianma_ll_mine);//我的
        mMineView.setOnClickListener(this);
        mMineTv = (TextView) findViewById(R.id.jianma_tv_mine);
        mMineCountTv = (TextView) findViewById(R.id.jianma_tv_mine_count);

        mWeiFPView = findViewById(R.id.jianma_ll_weifenpei);//待分配
        mWeiFPView.setOnClickListener(this);
        mWeiTv = (TextView) findViewById(R.id.jianma_tv_weifenpei);
        mWeiCountTv = (TextView) findViewById(R.id.jianma_tv_weifenpei_count);

        mDateView = findViewById(R.id.jianma_ll_date);
        mDateView.setOnClickListener(this);
        mDateTv = (TextView) findViewById(R.id.jianma_tv_date);
        mDateIv = (ImageView) findViewById(R.id.jianma_iv_date);

        /***** 出库列表 *****/
        mListView = (XListView) findViewById(R.id.lv_jianma_chucang_list);
        mListView.setOnItemClickListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        // Every touch on the list is passed to mDetector; when it returns true the touch counts as
        // consumed and the XListView does not receive it.
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });

        /***** 请求返回结果 *****/
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

        mClearIv = (ImageView) findViewById(R.id.iv_clear);
        mClearIv.setOnClickListener(this);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        // On any edit, including setText("") calls made by this class, the clear icon is hidden
        // and the search icon shown, because a length is never negative.
        etKey.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text.length() >= 0) {
                    mClearIv.setVisibility(View.GONE);
                    ivSearch.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // ivSearch is looked up a second time here only to attach the click handler.
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(this);

        // Starts with the All tab highlighted, although mOutstateStr stays null until a tab is
        // actually tapped.
        setTvColor(0);
        mlist = new ArrayList<OutJianMaList>();
        mAdapter = new HJianMaAdapter(HjJianMaListActivity.this, mlist);
        mListView.setAdapter(mAdapter);
        // mlist and mAdapter must exist before this first request, since the response listener
        // writes into them.
        onRefresh();
    }

    /**
     * Highlights exactly one of the three tabs: 0 All, 1 Mine, 2 Waiting; the selected tab gets
     * the orange background with white text, the others a white background with dark labels and
     * orange counts. Any other value changes nothing.
     */
    public void setTvColor(int num) {
        switch (num) {
            case 0:
                mAllView.setBackgroundColor(getResources().getColor(R.color.chengse));
                mAllTv.setTextColor(getResources().getColor(R.color.white));
                mAllCpuntTv.setTextColor(getResources().getColor(R.color.white));
                mMineView.setBackgroundColor(getResources().getColor(R.color.white));
                mMineTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
                mMineCountTv.setTextColor(getResources().getColor(R.color.chengse));
                mWeiFPView.setBackgroundColor(getResources().getColor(R.color.white));
                mWeiTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
                mWeiCountTv.setTextColor(getResources().getColor(R.color.chengse));
                break;
            case 1:
                mAllView.setBackgroundColor(getResources().getColor(R.color.white));
                mAllTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
                mAllCpuntTv.setTextColor(getResources().getColor(R.color.chengse));
                mMineView.setBackgroundColor(getResources().getColor(R.color.chengse));
                mMineTv.setTextColor(getResources().getColor(R.color.white));
                mMineCountTv.setTextColor(getResources().getColor(R.color.white));
                mWeiFPView.setBackgroundColor(getResources().getColor(R.color.white));
                mWeiTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
                mWeiCountTv.setTextColor(getResources().getColor(R.color.chengse));
                break;
            case 2:
                mAllView.setBackgroundColor(getResources().getColor(R.color.white));
                mAllTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
                mAllCpuntTv.setTextColor(getResources().getColor(R.color.chengse));
                mMineView.setBackgroundColor(getResources().getColor(R.color.white));
                mMineTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
                mMineCountTv.setTextColor(getResources().getColor(R.color.chengse));
                mWeiFPView.setBackgroundColor(getResources().getColor(R.color.chengse));
                mWeiTv.setTextColor(getResources().getColor(R.color.white));
                mWeiCountTv.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear://清除
                // Setting the text to empty makes keywordStr empty on the next line, so the reload
                // below drops the keyword filter; searchType is not touched here.
                etKey.setText("");
                keywordStr = etKey.getText().toString();
                mClearIv.setVisibility(View.GONE);
                ivSearch.setVisibility(View.VISIBLE);
                mSeachRl.setVisibility(View.GONE);
                loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.show();
                }
                onRefresh();
                break;
            case R.id.iv_search:
                // A manual search keeps the text in the box, unlike the scanner path, and swaps
                // the search icon for the clear icon only when there is something to clear.
                keywordStr = etKey.getText().toString();
                if (!TextUtils.isEmpty(keywordStr)) {
                    ivSearch.setVisibility(View.GONE);
                    mClearIv.setVisibility(View.VISIBLE);
                } else {
                    ivSearch.setVisibility(View.VISIBLE);
                    mClearIv.setVisibility(View.GONE);
                }
                searchType = 0;
                loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.show();
                }
                onRefresh();
                break;
            case R.id.jianma_ll_all:
                loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.show();
                }
                // The tab handlers share one order: show a fresh loading dialog, store the state
                // code, recolour the tabs, then reload page 1; the response listener dismisses the
                // dialog.
                mOutstateStr = "0";
                setTvColor(0);
                onRefresh();
                break;
            case R.id.jianma_ll_mine:
                loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.show();
                }
                mOutstateStr = "1";
                setTvColor(1);
                onRefresh();
                break;
            case R.id.jianma_ll_weifenpei:
                loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.show();
                }
                mOutstateStr = "2";
                setTvColor(2);
                onRefresh();
                break;
            case R.id.jianma_ll_date:
                //日期选择
                showPop(v);
                break;
            case R.id.rl_add_accessories_search:
                // Closing the search bar hides the keyboard but leaves keywordStr unchanged;
                // opening it moves focus and the keyboard to etKey, making the bar itself
                // unfocusable so it does not take focus first.
                if (mSeachRl.getVisibility() == View.VISIBLE) {
                    mSeachRl.setVisibility(View.GONE);
                    mClearIv.setVisibility(View.GONE);
                    ivSearch.setVisibility(View.VISIBLE);
                    mSeachRl.setFocusable(true);
                    CommonUtil.hiddenInput(this, v);
                } else {
                    mSeachRl.setVisibility(View.VISIBLE);
                    mSeachRl.setFocusableInTouchMode(false);
                    mSeachRl.setFocusable(false);
                    etKey.setFocusable(true);
                    etKey.setFocusableInTouchMode(true);
                    etKey.requestFocus();
                    CommonUtil.showInput(getApplicationContext(), etKey);
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_click:
                // Swaps the retry panel back to the loading view and requests the first page again.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
        }
    }

    /**
     * 出库检码列表
     */
    protected void getStockOutInfoList() {
        // Offline: show the retry panel and stop; any loading dialog already shown is closed.
        if (!ConnectivityUtil.isOnline(this)) {
            onLoad();
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            return;
        }
        // mUser, userToken and loadDialog come from BaseActivity; with no user no request is sent
        // and only a toast is shown.
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        Paramats paramats;
        // Outbound mode calls GetStockOutInfoList with the state as outstate, inbound mode calls
        // GetStockInInfoList with it as instate; all other parameters are the same in both modes.
        if (StringUtil.isEmpty(mOutOrEnterStr)) {
            paramats = new Paramats("StockOutAction.GetStockOutInfoList", mUser.rentid);
            paramats.setParameter("outstate", mOutstateStr);
        } else {
            paramats = new Paramats("StockInAction.GetStockInInfoList", mUser.rentid);
            paramats.setParameter("instate", mOutstateStr);
        }
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("keywords", keywordStr);
        paramats.setParameter("timespans", mtimespansStr);
        // Paging goes in the Pager object instead of the parameter map; for example, pageIndex 2
        // with pageSize 10 asks the server for rows 11 to 20.
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        pager.PageSize = pageSize;
        paramats.Pager = pager;

        ApiCaller2 apiCaller2 = new ApiCaller2(new GetStockOutInfoListener(this));
        // The response arrives through GetStockOutInfoListener, which reads and writes the same
        // shared fields, so no other request state needs to be kept here.
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Inner callback, so its handlers work directly on the activity's list, views, paging counter
     * and dialog.
     */
    private class GetStockOutInfoListener extends DefaultHttpCallback {

        public GetStockOutInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // Stops the pull-to-refresh animation and removes the first-load panel before the rows
            // are handled.
            onLoad();
            rlFirstLoad.setVisibility(View.GONE);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
            // Rows are read from the "table" part of the reply; the tab counts come from the
            // "total" table and the "recordCount" field further down.
            List<OutJianMaList> dataList = person.getPersons("table", OutJianMaList.class);

            mIsnogetcodeStr = "1";
            if (dataList != null && dataList.size() > 0) {
                // A scanner search that matches exactly one row opens the detail screen at once
                // with request code 99; the row is still added to the list below.
                if (searchType == 1 && dataList.size() == 1) {
                    OutJianMaList currentJianMaList = dataList.get(0);
                    Intent intent = new Intent(HjJianMaListActivity.this, HjOutJianMaInfosActivity.class);
                    intent.putExtra("currentJianMaList", currentJianMaList);
                    intent.putExtra("isnogetcodeStr", mIsnogetcodeStr);
                    if (!StringUtil.isEmpty(mOutOrEnterStr)) {
                        intent.putExtra("outOrEnter", "enter");
                    }
                    intent.putExtra("id", StringUtil.subZeroAndDot(currentJianMaList.id));
                    startActivityForResult(intent, 99);
                }
                // Page 1 replaces the old rows; for example, a refresh returning 10 rows leaves
                // exactly 10, while a later page of 4 rows adds them to what is already there.
                if (pageIndex == 1) {
                    mlist.clear();
                }
                mListView.setResult(dataList.size());
                mListView.stopLoadMore();
                mlist.addAll(dataList);
                mAdapter.notifyDataSetChanged();
            } else {
                // An empty later page keeps the existing rows and steps pageIndex back.
                if (pageIndex == 1) {
                    mlist.clear();
                    mAdapter.notifyDataSetChanged();
                    mListView.setResult(-1);
                } else {
                    pageIndex--;
                }
                mListView.stopLoadMore();
            }

            searchType = 0;
            // 解析附表字段
            List<Map<String, Object>> mapTotal = person.getDataTableFieldValue("total");
            // recordCount is parsed as a double and cut to an int, so a value such as "12.0"
            // becomes 12.
            int recordCount = (int) StringUtil.parseDouble(person.getDataFieldValue("recordCount"));
            int mMineCount = 0;
            int mWeiCount = 0;
            // Each row of "total" is sorted by empid: an empty value or the text "null" goes to
            // the Waiting count, anything else to the Mine count. If several rows fall into one
            // group, the last one wins rather than being added up.
            for (Map<String, Object> mapM : mapTotal) {
                if (StringUtil.isEmpty(mapM.get("empid"))) {
                    mWeiCount = (int) StringUtil.parseDouble(mapM.get("ecount").toString());
                } else if (StringUtil.isSame(mapM.get("empid").toString(), "null") || StringUtil.isEmpty(mapM.get("empid").toString())) {
                    mWeiCount = (int) StringUtil.parseDouble(mapM.get("ecount").toString());
                } else {
                    mMineCount = (int) StringUtil.parseDouble(mapM.get("ecount").toString());
                }
            }

            // The All tab shows the server's recordCount, not the number of rows loaded so far.
            mAllCpuntTv.setText(recordCount + "");
            mMineCountTv.setText(mMineCount + "");
            mWeiCountTv.setText(mWeiCount + "");
        }

        @Override
        public void onResponseFailed(String response) {
            onLoad();
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            // A failed scanner search clears the box, so the next scan starts with an empty field,
            // and returns to normal search mode.
            if (searchType == 1) {
                etKey.setText("");
                searchType = 0;
            }
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
            // The server's Message is shown when the reply can be parsed; otherwise the generic
            // server error string is used.
            if (person != null) {
                ToastUtil.showToast(getApplicationContext(), person.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), HjJianMaListActivity.this.getString(R.string.server_error));
            }
            // A failed first page empties the list and zeros all three counters; a failed later
            // page keeps the rows and steps pageIndex back so the next load-more asks for the same
            // page again.
            if (pageIndex == 1) {
                mlist.clear();
                mAdapter.notifyDataSetChanged();
                mListView.setResult(-1);
                mAllCpuntTv.setText("0");
                mMineCountTv.setText("0");
                mWeiCountTv.setText("0");
            } else {
                pageIndex--;
            }
            mListView.stopLoadMore();
        }
    }

    /**
     * Only stops the pull-to-refresh header; the load-more footer is stopped separately in the
     * response handlers.
     */
    private void onLoad() {
        mListView.stopRefresh();

    }

    @Override
    public void onRefresh() {
        // Every filter change and every reload goes through here, so the request always starts
        // again from page 1 and its response replaces the list.
        pageIndex = 1;
        getStockOutInfoList();
    }

    @Override
    public void onLoadMore() {
        // pageIndex is incremented before the request and rolled back if it fails or comes back
        // empty, so the next load-more asks for the same page.
        pageIndex++;
        getStockOutInfoList();
    }

    /**
     * The arrow icon points down while the popup is open and returns to the pull icon when it is
     * dismissed, either by picking an option or by its dismiss listener.
     */
    public void showPop(View v) {
        mDateIv.setImageResource(R.mipmap.down);
        View view = LayoutInflater.from(this).inflate(R.layout.ppw_date_select, null);
        view.findViewById(R.id.ppw_tv1).setOnClickListener(new PopListener());
        view.findViewById(R.id.ppw_tv2).setOnClickListener(new PopListener());
        view.findViewById(R.id.ppw_tv3).setOnClickListener(new PopListener());
        view.findViewById(R.id.ppw_tv4).setOnClickListener(new PopListener());
        view.findViewById(R.id.ppw_tv5).setOnClickListener(new PopListener());

        // The popup is a quarter of the screen wide, for example 270 pixels on a 1080-pixel
        // screen, and is focusable so it takes key input while open.
        popupWindow = new PopupWindow(view, CommonUtil.getScreenWidth(getApplicationContext()) / 4,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Giving the popup a background drawable together with setOutsideTouchable lets a tap
        // outside it close the window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(v);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mDateIv.setImageResource(R.mipmap.pull);
            }
        });
    }

    /**
     * Each of the five date options gets its own instance; every option shows a loading dialog,
     * sets the label and mtimespansStr, and reloads page 1.
     */
    public class PopListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ppw_tv1:
                    loadDialog = DialogUtil.createLoadingDialog(HjJianMaListActivity.this, getString(R.string.wait));
                    if (loadDialog != null && !isFinishing()) {
                        loadDialog.show();
                    }
                    mDateTv.setText("今天");
                    mtimespansStr = "0";
                    onRefresh();
                    break;
                case R.id.ppw_tv2:
                    loadDialog = DialogUtil.createLoadingDialog(HjJianMaListActivity.this, getString(R.string.wait));
                    if (loadDialog != null && !isFinishing()) {
                        loadDialog.show();
                    }
                    mDateTv.setText("3天内");
                    mtimespansStr = "3";
                    onRefresh();
                    break;
                case R.id.ppw_tv3:
                    loadDialog = DialogUtil.createLoadingDialog(HjJianMaListActivity.this, getString(R.string.wait));
                    if (loadDialog != null && !isFinishing()) {
                        loadDialog.show();
                    }
                    mDateTv.setText("7天内");
                    mtimespansStr = "7";
                    onRefresh();
                    break;
                case R.id.ppw_tv4:
                    loadDialog = DialogUtil.createLoadingDialog(HjJianMaListActivity.this, getString(R.string.wait));
                    if (loadDialog != null && !isFinishing()) {
                        loadDialog.show();
                    }
                    mDateTv.setText("30天内");
                    mtimespansStr = "30";
                    onRefresh();
                    break;
                case R.id.ppw_tv5:
                    loadDialog = DialogUtil.createLoadingDialog(HjJianMaListActivity.this, getString(R.string.wait));
                    if (loadDialog != null && !isFinishing()) {
                        loadDialog.show();
                    }
                    mDateTv.setText("全部");
                    // "All" sends an empty time span instead of a number of days.
                    mtimespansStr = "";
                    onRefresh();
                    break;
            }
            // Runs after any option, including an id not matched above, so the popup always closes
            // and the arrow is reset.
            mDateIv.setImageResource(R.mipmap.pull);
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the detail screen started with code 99 count; an OK result is also
        // passed back to this activity's caller and the list is reloaded from page 1.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
            if (loadDialog != null && !isFinishing()) {
                loadDialog.show();
            }
            onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of mlist indexes, so position 1 opens mlist[0].
        OutJianMaList currentJianMaList = mlist.get(position - 1);
        Intent intent = new Intent(this, HjOutJianMaInfosActivity.class);
        intent.putExtra("currentJianMaList", currentJianMaList);
        // Sends the same extras as the automatic open after a one-row scanner search, so the
        // detail screen sees the same data either way.
        intent.putExtra("isnogetcodeStr", mIsnogetcodeStr);
        if (!StringUtil.isEmpty(mOutOrEnterStr)) {
            intent.putExtra("outOrEnter", "enter");
        }
        intent.putExtra("id", StringUtil.subZeroAndDot(currentJianMaList.id));
        startActivityForResult(intent, 99);
    }


    View.OnKeyListener onKey = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Logs the view id, key code and action for every key event reaching the search box.
            LogFactory.createLog().i(v.getId() + "--->" + keyCode + "-->" + event.getAction());
            switch (v.getId()) {
                case R.id.et_key:
                    //*************************************输入框
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_SYSRQ:
                        case KeyEvent.KEYCODE_ENTER:
                            // Only key-up is handled, so a single press starts one search instead
                            // of two.
                            if (event.getAction() != KeyEvent.ACTION_UP) {
                                break;
                            }
                            //*****************************回车
                            CommonUtil.hiddenInput(HjJianMaListActivity.this, v);
                            String currentStr = ((EditText) v).getText().toString();
                            // Blanks are removed from the input before it is used as the keyword.
                            currentStr = StringUtil.replaceBlank(currentStr);
                            if (!StringUtil.isEmpty(currentStr)) {
                                searchType = 1;
                                keywordStr = currentStr;
                                // The box is cleared for the next scan while keywordStr keeps the
                                // scanned value, so later refreshes stay filtered until the clear
                                // or search button changes it.
                                etKey.setText("");
                                HjJianMaListActivity.this.onRefresh();
                            }
                            // Returns true even when the input was empty, so Enter never reaches
                            // the box as a normal key.
                            return true;
                    }
                    break;
            }
            return false;
        }
    };
}
