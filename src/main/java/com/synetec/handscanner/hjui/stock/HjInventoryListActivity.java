/*
 * Shows a paged, filterable list of stock-check records fetched from the ERP server and lets the
 * user open one record in a detail screen. Every reload path (the four state tabs, the search and
 * clear icons, pull-to-refresh, the offline retry panel, an OK result from the detail screen, or
 * an AppContext flag seen in onResume) sets checkstate or the keyword and then calls onRefresh.
 * onRefresh waits two seconds, resets pageIndex to 1 and calls getStockCheckInfoList; onLoadMore
 * takes the same delayed path but advances pageIndex instead. The callback,
 * GetStockCheckInfoListener, replaces or extends the shared mList, refreshes the adapter,
 * dismisses any loading dialog and steps pageIndex back when a later page brings no rows.
 */
package com.synetec.handscanner.hjui.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.HjInventoryListAdapter;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.HjInventoryInformationList;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class HjInventoryListActivity extends BaseActivity implements
        View.OnClickListener, XListView.IXListViewListener {
    private ImageView mClearIv;
    /**
     * Tapping this header view shows or hides mSeachRl, the row that holds the keyword box and its
     * search and clear icons.
     */
    private RelativeLayout mSeachView;
    private ImageView ivSearch;
    private TextView mAllTv;
    private TextView mWeipTv;
    private TextView mZaipTv;
    private TextView mYisTv;
    private RelativeLayout mSeachRl;
    XListView mLvInventoryList;

    RelativeLayout rl_back;
    TextView tv_title;
    EditText etKey;
    LinearLayout lyContent;

    /**
     * 是否为第一次加载
     */
    RelativeLayout rlFirstLoad;
    /**
     * rlLoad and rlClick sit inside rlFirstLoad: rlLoad is the loading state, and rlClick replaces
     * it when a request finds the device offline. Tapping rlClick swaps them back and retries.
     */
    RelativeLayout rlLoad;
    RelativeLayout rlClick;

    HjInventoryListAdapter mInventoryListAdapter;
    /**
     * Handed to the adapter once in init and afterwards only cleared and appended, never
     * reassigned, so notifyDataSetChanged always works on this same list.
     */
    List<HjInventoryInformationList> mList;
    /**
     * pageIndex is 1-based. onRefresh resets it to 1, onLoadMore raises it before the request, and
     * both callbacks lower it again when a later page fails or comes back empty. Each request asks
     * for pageSize rows.
     */
    int pageIndex = 1, pageSize = 10;
    /**
     * State filter sent as the checkstate parameter: "" for the first tab and "0", "1", "2" for
     * the other three in order. It persists across pull-to-refresh, load-more and searches until
     * another tab is tapped.
     */
    String checkstate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hj_inventory_list);
        AppContext.getInstance().addActivity(this);
        init();
    }

    /**
     * 初始化方法
     */
    private void init() {
        mSeachView = (RelativeLayout) findViewById(R.id.rl_add_accessories_search);
        mSeachView.setVisibility(View.VISIBLE);
        mSeachRl = (RelativeLayout) findViewById(R.id.seach_llId);
        mClearIv = (ImageView) findViewById(R.id.iv_clear);
        mAllTv = (TextView) findViewById(R.id.all_tvId);
        mWeipTv = (TextView) findViewById(R.id.weiPan_tvId);
        mZaipTv = (TextView) findViewById(R.id.zaiPan_tvId);
        mYisTv = (TextView) findViewById(R.id.yiSheng_tvId);

        mSeachView.setOnClickListener(this);
        mClearIv.setOnClickListener(this);
        mAllTv.setOnClickListener(this);
        mWeipTv.setOnClickListener(this);
        mZaipTv.setOnClickListener(this);
        mYisTv.setOnClickListener(this);
        lyContent = (LinearLayout) findViewById(R.id.ly_content);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("盘点清单");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        etKey = (EditText) findViewById(R.id.et_key);
        etKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any edit hides the clear icon and shows the search icon again. So the clear icon
                // stays visible only from a search with a non-empty key until the next edit.
                if (s.length() >= 0) {
                    mClearIv.setVisibility(View.GONE);
                    ivSearch.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(this);
        mLvInventoryList = (XListView) findViewById(R.id.lv_inventory_list);
        mList = new ArrayList<HjInventoryInformationList>();
        mInventoryListAdapter = new HjInventoryListAdapter(this, mList);
        mLvInventoryList.setAdapter(mInventoryListAdapter);
        mLvInventoryList.setPullRefreshEnable(true);
        mLvInventoryList.setPullLoadEnable(true);
        mLvInventoryList.setXListViewListener(this);
        mLvInventoryList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch goes to the inherited mDetector first. When it returns true the event
                // counts as consumed and the list's own touch handling does not run for it.
                return HjInventoryListActivity.this.mDetector.onTouchEvent(event);
            }
        });
        // The first load is posted with a two-second delay. rlFirstLoad, rlLoad and rlClick,
        // assigned further down, are therefore set before getStockCheckInfoList or its callbacks
        // touch them.
        onRefresh();

        mLvInventoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(HjInventoryListActivity.this, HjInventoryInfosActivity.class);
                // The adapter position is lowered by one before indexing mList, so position 1
                // reads mList.get(0).
                mIntent.putExtra("HjInventoryInformationList", mList.get(position-1));
                // Request code 99 is the one onActivityResult checks; only a RESULT_OK return from
                // the detail screen reloads the list from page 1.
                startActivityForResult(mIntent,99);
            }
        });

        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 99 && resultCode == RESULT_OK) {
            loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
            if (loadDialog != null && !isFinishing()) {
                loadDialog.show();
            }
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        // The trimmed key only decides which icon the search case shows. The request itself reads
        // etKey's untrimmed text.
        String key = etKey.getText().toString().trim();
        switch (v.getId()) {
            case R.id.all_tvId:
                setColor(0);
                // Each tab case highlights its tab, sets the filter, shows a loading dialog and
                // reloads from page 1. GetStockCheckInfoListener dismisses that dialog.
                checkstate = "";
                loadDialog = DialogUtil.createLoadingDialog(HjInventoryListActivity.this, "请稍后.......");
                loadDialog.show();
                onRefresh();
                break;
            case R.id.weiPan_tvId:
                setColor(1);
                checkstate = "0";
                loadDialog = DialogUtil.createLoadingDialog(HjInventoryListActivity.this, "请稍后.......");
                loadDialog.show();
                onRefresh();
                break;
            case R.id.zaiPan_tvId:
                setColor(2);
                checkstate = "1";
                loadDialog = DialogUtil.createLoadingDialog(HjInventoryListActivity.this, "请稍后.......");
                loadDialog.show();
                onRefresh();
                break;
            case R.id.yiSheng_tvId:
                checkstate = "2";
                setColor(3);
                loadDialog = DialogUtil.createLoadingDialog(HjInventoryListActivity.this, "请稍后.......");
                loadDialog.show();
                onRefresh();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add_accessories_search:
                // Hiding the search row resets the icons but keeps the typed text, so the hidden
                // keyword still filters every later request until iv_clear empties it.
                if (mSeachRl.getVisibility() == View.VISIBLE) {
                    mSeachRl.setVisibility(View.GONE);
                    mClearIv.setVisibility(View.GONE);
                    ivSearch.setVisibility(View.VISIBLE);
                } else {
                    mSeachRl.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_search:
                loadDialog = DialogUtil.createLoadingDialog(HjInventoryListActivity.this, "请稍后.......");
                loadDialog.show();

                // A non-empty key swaps the search icon for the clear icon; an empty key leaves
                // the search icon showing.
                if (!TextUtils.isEmpty(key)) {
                    ivSearch.setVisibility(View.GONE);
                    mClearIv.setVisibility(View.VISIBLE);
                } else {
                    ivSearch.setVisibility(View.VISIBLE);
                    mClearIv.setVisibility(View.GONE);
                }
                onRefresh();
                break;
            case R.id.iv_clear:
                // Emptying the box before onRefresh makes the delayed request send an empty
                // keywords value, which removes the search filter.
                etKey.setText("");
                mClearIv.setVisibility(View.GONE);
                ivSearch.setVisibility(View.VISIBLE);
                mSeachRl.setVisibility(View.GONE);
                loadDialog = DialogUtil.createLoadingDialog(HjInventoryListActivity.this, "请稍后.......");
                loadDialog.show();
                onRefresh();
                break;
            case R.id.rl_click:
                // Offline retry: the panel goes back to its loading state before the reload, and
                // the offline branch of getStockCheckInfoList flips it again if the device is
                // still offline.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the tab at index 0 to 3 (all, then the three checkstate tabs) with white text on
     * the chengse background and resets the other three to wrehouse_color on white. Any other
     * index changes nothing.
     */
    public void setColor(int index) {
        switch (index) {
            case 0:
                mAllTv.setTextColor(getResources().getColor(R.color.white));
                mAllTv.setBackgroundColor(getResources().getColor(R.color.chengse));

                mWeipTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
                mWeipTv.setBackgroundColor(getResources().getColor(R.color.white));

                mZaipTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
                mZaipTv.setBackgroundColor(getResources().getColor(R.color.white));

                mYisTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
                mYisTv.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 1:
                mAllTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
                mAllTv.setBackgroundColor(getResources().getColor(R.color.white));

                mWeipTv.setTextColor(getResources().getColor(R.color.white));
                mWeipTv.setBackgroundColor(getResources().getColor(R.color.chengse));

                mZaipTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
                mZaipTv.setBackgroundColor(getResources().getColor(R.color.white));

                mYisTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
                mYisTv.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 2:
                mAllTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
                mAllTv.setBackgroundColor(getResources().getColor(R.color.white));

                mWeipTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
                mWeipTv.setBackgroundColor(getResources().getColor(R.color.white));

                mZaipTv.setTextColor(getResources().getColor(R.color.white));
                mZaipTv.setBackgroundColor(getResources().getColor(R.color.chengse));

                mYisTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
                mYisTv.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 3:
                mAllTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
                mAllTv.setBackgroundColor(getResources().getColor(R.color.white));

                mWeipTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
                mWeipTv.setBackgroundColor(getResources().getColor(R.color.white));

                mZaipTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
                mZaipTv.setBackgroundColor(getResources().getColor(R.color.white));

                mYisTv.setTextColor(getResources().getColor(R.color.white));
                mYisTv.setBackgroundColor(getResources().getColor(R.color.chengse));
                break;
            default:
                break;
        }
    }

    /**
     * 停止下拉刷新
     */
    private void onLoad() {
        // Only the pull-to-refresh header is stopped here. The load-more footer is stopped by
        // GetStockCheckInfoListener.
        mLvInventoryList.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // Every caller goes through this two-second delay. For example, tapping a tab shows the
        // dialog at once, and the request with pageIndex 1 and the new checkstate goes out two
        // seconds later.
        mLvInventoryList.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                getStockCheckInfoList();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mLvInventoryList.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page advances before the request is sent; a failed or empty page steps it
                // back.
                pageIndex++;
                getStockCheckInfoList();
                onLoad();
            }
        }, 2000);
    }

    /**
     * 得到盘点清单
     */
    protected void getStockCheckInfoList() {
        // Offline: the request is skipped, any loading dialog is dismissed and the first-load
        // panel switches to its tap-to-retry view.
        if (!ConnectivityUtil.isOnline(this)) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            return;
        }
        // mUser comes from BaseActivity. Without a logged-in user the dialog is dismissed, a
        // not-logged-in toast is shown, and the list and pageIndex are left as they are.
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        Paramats mParamats = new Paramats(
                "StockCheckAction.GetStockCheckInfoList", mUser.rentid);
        mParamats.setParameter("rentid", mUser.rentid);
        mParamats.setParameter("chainid", mUser.chainid);
        mParamats.setParameter("userid", mUser.userid);
        mParamats.setParameter("usertoken", userToken);

        // The keyword is sent as typed, untrimmed. myWhere and userWhereStr are always sent empty.
        mParamats.setParameter("keywords", etKey.getText().toString());
        mParamats.setParameter("myWhere", "");
        mParamats.setParameter("userWhereStr", "");
        mParamats.setParameter("checkstate", checkstate);
        // The pager carries the current pageIndex and pageSize, so with pageSize 10 a load-more
        // from page 1 requests page 2 of ten rows.
        Pager mPager = new Pager();
        mPager.PageIndex = pageIndex;
        mPager.PageSize = pageSize;
        mParamats.Pager = mPager;
        new ApiCaller2(new GetStockCheckInfoListener(this)).entrace(Constant
                .getErpUrl(this), mParamats, this, false);
    }

    /**
     * Callback for the list request. It runs as an inner class so it can update the activity's
     * list, adapter, dialog and pageIndex directly.
     */
    private class GetStockCheckInfoListener extends DefaultHttpCallback {

        public GetStockCheckInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            // The first-load panel is hidden on any response, whether it succeeds or fails.
            rlFirstLoad.setVisibility(View.GONE);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // The rows are read from the "table" entry of the parsed ReturnValue.
            List<HjInventoryInformationList> mStockCheckItemsList = mReturnValue.getPersons("table", HjInventoryInformationList.class);
            if (mStockCheckItemsList != null && mStockCheckItemsList.size() > 0) {
                // Page 1 replaces the list, and later pages append to it. For example, refreshing
                // with 25 matches shows 10 rows; two load-mores add 10 and then 5.
                if (pageIndex == 1) {
                    mList.clear();
                }
                mLvInventoryList.setResult(mStockCheckItemsList
                        .size());
                mLvInventoryList.stopLoadMore();
                mList.addAll(mStockCheckItemsList);
                mInventoryListAdapter.notifyDataSetChanged();
            } else {
                // An empty page 1 clears the list and reports -1. An empty later page keeps the
                // rows and steps pageIndex back.
                if (pageIndex == 1) {
                    mList.clear();
                    mInventoryListAdapter.notifyDataSetChanged();
                    mLvInventoryList.setResult(-1);
                } else {
                    pageIndex--;
                }
                mLvInventoryList.stopLoadMore();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            rlFirstLoad.setVisibility(View.GONE);
            // The server's Message is shown when the body parses into a ReturnValue; otherwise a
            // generic server-error string is shown.
            ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (mReturnValue != null) {
                ToastUtil.showToast(getApplicationContext(), mReturnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            // Same rollback as an empty page. For example, a failed load-more after page 3 moves
            // pageIndex from 4 back to 3, so the next load-more asks for page 4 again.
            if (pageIndex == 1) {
                mList.clear();
                mInventoryListAdapter.notifyDataSetChanged();
                mLvInventoryList.setResult(-1);
            } else {
                pageIndex--;
            }
            mLvInventoryList.stopLoadMore();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen sets this AppContext flag to ask for a reload. It is reset to "" before
        // reloading, so each setting causes one refresh on the next resume.
        if (!StringUtil.isEmpty((String) AppContext.getInstance().get(Constant.QPYINVENTORYACTIVITYREFRESH))) {
            AppContext.getInstance().put(Constant.QPYINVENTORYACTIVITYREFRESH, "");
            loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
            if (loadDialog != null && !isFinishing()) {
                loadDialog.show();
            }
            onRefresh();
        }
    }
}
