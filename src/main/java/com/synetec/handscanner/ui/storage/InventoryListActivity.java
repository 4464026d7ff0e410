/*
 * Shows a paged, searchable list of stock-check records from the ERP server and opens
 * InventoryInfosActivity with the record that was tapped. onRefresh and onLoadMore each post a
 * task that runs two seconds later, sets page to 1 or advances it, and calls
 * getStockCheckInfoList. That method builds the request from the user fields, the search box text
 * and page. The ServerHttpListener callbacks then replace or extend mList, refresh the adapter,
 * and step page back when a later page fails or comes back empty. page is the state shared by the
 * delayed tasks, the request and the callbacks.
 */
package com.synetec.handscanner.ui.storage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.InventoryListAdapter;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.RequestEntity;
import com.synetec.handscanner.model.GetStockCheckInfoList;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 盘点清单
 */

public class InventoryListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    XListView mLvInventoryList;
    List<GetStockCheckInfoList> mList;
    InventoryListAdapter mInventoryListAdapter;
    TextView tv_title;//标题
    EditText etKey;
    RelativeLayout rl_back;//返回
    RelativeLayout rlFirstLoad;
    RelativeLayout rlLoad;
    RelativeLayout rlClick;
    LinearLayout lyContent;
    /**
     * 1-based index sent as pageIndex. onRefresh resets it to 1 and onLoadMore raises it. It drops
     * by one when a later page fails, is empty or is skipped offline, so it keeps pointing at the
     * last page actually shown.
     */
    int page = 1;
    /**
     * Rows asked for per request, sent as pageSize.
     */
    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_list);
        AppContext.getInstance().addActivity(this);
        init();
    }

    private void init() {
        lyContent = (LinearLayout)findViewById(R.id.ly_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("盘点清单");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        etKey = (EditText)findViewById(R.id.et_key);

        ImageView ivSearch = (ImageView) findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(this);
        mLvInventoryList = (XListView) findViewById(R.id.lv_inventory_list);

        mList = new ArrayList<GetStockCheckInfoList>();
        mInventoryListAdapter = new InventoryListAdapter(this, mList);
        mLvInventoryList.setAdapter(mInventoryListAdapter);
        mLvInventoryList.setPullRefreshEnable(true);
        mLvInventoryList.setPullLoadEnable(true);
        mLvInventoryList.setXListViewListener(this);
        // Touches are passed to the inherited mDetector. When it returns true, the event is
        // consumed and never reaches the list's own touch handling.
        mLvInventoryList.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });

        // This runs before rlFirstLoad, rlLoad and rlClick are looked up below. It works because
        // the fetch that uses them is posted two seconds later, after init has assigned them.
        onRefresh();

        mLvInventoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(InventoryListActivity.this, InventoryInfosActivity.class);
                // The list view puts a header row at position 0, so data index is i - 1; taps on
                // the header or footer row fall outside the list and are ignored.
                if (i - 1 < 0 || i - 1 >= mList.size()) return;
                intent.putExtra("GetStockCheckInfoList", mList.get(i - 1));
                startActivity(intent);
            }
        });

        // The first-load panel holds a loading view (rl_load) and a retry row (rl_click). Both are
        // looked up inside the panel, not the whole layout.
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_click:
                // Retry swaps the retry row back to the loading view, then refetches from page 1.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            case R.id.iv_search:
                // loadDialog is the inherited dialog field. The offline branch or whichever
                // response callback runs dismisses it. The keywords are read from etKey only when
                // the delayed request is built.
                loadDialog = DialogUtil.createLoadingDialog(InventoryListActivity.this, "请稍后.......");
                loadDialog.show();
                onRefresh();
                break;
        }
    }

    private void onLoad() {
        // Called right after the request call returns, so the pull-refresh header stops without
        // waiting for a response.
        mLvInventoryList.stopRefresh();
    }

    public void onRefresh() {
        // The delay is posted on the list view, so the task runs on the main thread. page is reset
        // inside the task, not when onRefresh is called.
        mLvInventoryList.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getStockCheckInfoList();
                onLoad();
            }
        }, 2000);

    }

    public void onLoadMore() {
        mLvInventoryList.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Page advances before the request is known to succeed; a failed or empty
                // load-more steps it back in the response handler.
                page++;
                getStockCheckInfoList();
                onLoad();
            }
        }, 2000);
    }


    /**
     * A new instance is created for each request. It reads page when the response arrives to
     * decide whether to replace or append rows.
     */
    class ServerHttpListener extends DefaultHttpCallback {

        public ServerHttpListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String datas) {
            if (loadDialog != null && !isFinishing()) loadDialog.dismiss();
            rlFirstLoad.setVisibility(View.GONE);
            lyContent.setVisibility(View.VISIBLE);
            // Example: page 1 with 10 rows clears mList and adds 10. Page 3 with 0 rows adds
            // nothing, and page goes back to 2.
            List<GetStockCheckInfoList> lists = JsonUtil.toObjectList(datas, GetStockCheckInfoList.class);
            // With an empty page, setResult is skipped; an empty later page steps page back and
            // stops the footer below.
            if (lists.size() > 0) {
                mLvInventoryList.setResult(lists.size());
                mLvInventoryList.stopLoadMore();
            }
            if (page == 1) {
                mList.clear();
            }
            mList.addAll(lists);
            mInventoryListAdapter.notifyDataSetChanged();
            if (page > 1 && lists.size() == 0) {
                page--;
                mLvInventoryList.stopLoadMore();
            }
        }

        @Override
        public void onResponseFailed(String strErrorMsg) {
            if (loadDialog != null && !isFinishing()) loadDialog.dismiss();
            rlFirstLoad.setVisibility(View.GONE);
            lyContent.setVisibility(View.VISIBLE);
            // A failed first page empties the list so stale rows from an earlier search do not
            // stay on screen; a failed later page steps page back.
            if (page == 1) {
                mList.clear();
                mInventoryListAdapter.notifyDataSetChanged();
            } else {
                page--;
            }
            // On state "-1", setResult gets -2 while rows are on screen and -1 when the list is
            // empty. Any other state shows the "table" value as a long toast.
            String code = JsonUtil.getJsonValueByKey(strErrorMsg, "state");

            if (StringUtil.isSame(code, "-1")) {
                if (mList!=null&&mList.size()>0) {
                    mLvInventoryList.setResult(-2);
                }else{
                    mLvInventoryList.setResult(-1);
                }
            } else {
                try {
                    String strErrorMessage = JsonUtil.getJsonValueByKey(strErrorMsg, "table");
                    ToastUtil.showmToast(getApplicationContext(), strErrorMessage, Toast.LENGTH_LONG);
                } catch (Exception e) {
                    // If reading "table" throws, the exception message is shown in the toast
                    // instead.
                    ToastUtil.showmToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
                }
            }
            // Runs on every failure path, so a load-more footer never stays in its loading state
            // after an error.
            mLvInventoryList.stopLoadMore();
        }
    }


    /**
     * 盘点清单
     */
    private void getStockCheckInfoList() {
        // Offline: no request is sent. page is rolled back, the loading view gives way to the
        // retry row, and the dialog is closed.
        if (!ConnectivityUtil.isOnline(this)) {
            if (page > 1) page--;
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            if (loadDialog != null && !isFinishing()) loadDialog.dismiss();
            return;
        }
        // Without a user, it returns without a request or any callback, so the dialog and
        // first-load panel keep their current state.
        if (mUser == null) return;

        ApiCaller apiCaller = new ApiCaller(new ServerHttpListener(this));

        // userWhereStr is always sent empty. keywords is the raw search box text, which is an
        // empty string when the box is blank.
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("userId", mUser.userid);
        parameters.put("userToken", userToken);
        parameters.put("rentId", mUser.rentid);
        parameters.put("chainId", mUser.chainid);
        parameters.put("pageIndex", page);
        parameters.put("pageSize", pageSize);
        parameters.put("userWhereStr", "");
        parameters.put("keywords",etKey.getText().toString());
        // The URL is the ERP base from Constant.getErpUrl plus the endpoint name.
        apiCaller.call(new RequestEntity(Constant.getErpUrl(this) + "GetStockCheckInfoList", 1, parameters), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the existing instance is brought back with a new intent, it returns to the
        // first-load panel and reloads from page 1.
        rlFirstLoad.setVisibility(View.VISIBLE);
        lyContent.setVisibility(View.GONE);
        onRefresh();
    }
}
