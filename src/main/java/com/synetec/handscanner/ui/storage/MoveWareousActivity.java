/*
 * Shows a paged, searchable list of stock-move orders from the ERP server and opens
 * MoveWareousDetailActivity for the tapped order. onRefresh and onLoadMore post a delayed task
 * that sets or advances page and calls getStockMoveDetailInfoList. The ServerHttpListener
 * callbacks then fill or extend mList and roll page back on a failed or empty later page. The
 * detail screen is started for a result. When it reports "update" as "1", the list is reloaded
 * from page 1 behind a loading dialog. page and loaDialog are the state shared across these calls.
 */
package com.synetec.handscanner.ui.storage;

import android.app.Dialog;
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

import com.synetec.handscanner.adapt.MoveWarehouseAdapt;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.RequestEntity;
import com.synetec.handscanner.model.GetStockMoveInfoList;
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
 *移仓单
 */
public class MoveWareousActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,  XListView.IXListViewListener {
    EditText etKey;
    XListView mLvWarehouseList;
    LinearLayout lyContent;
    /**
     * This class's own loading dialog. It is created for search and for a returning detail screen,
     * and dismissed by both callbacks and the offline branch.
     */
    Dialog loaDialog;
    MoveWarehouseAdapt moveWarehouseAdapt;
    List<GetStockMoveInfoList> mList;
    RelativeLayout rlClick, rlLoad,rlFirstLoad;
    /**
     * 1-based page index sent as pageIndex. It is reset by onRefresh, raised by onLoadMore, and
     * lowered again when a later page fails, is empty or is skipped offline.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * Identifies the detail screen's result in onActivityResult.
     */
    private final static int REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.move_warehouse_activity);
        init();
    }

    private void init() {
        lyContent = (LinearLayout)findViewById(R.id.ly_content);
        ((TextView)(findViewById(R.id.tv_title))).setText("移仓单");
        ((RelativeLayout)findViewById(R.id.rl_back)).setOnClickListener(this);
        ImageView ivSearch = (ImageView)findViewById(R.id.iv_search);
        etKey = (EditText)findViewById(R.id.et_key);
        ivSearch.setOnClickListener(this);
        mLvWarehouseList = (XListView)findViewById(R.id.lv_warehouse_list);
        // Touches go to the inherited mDetector. When it returns true, the event does not reach
        // the list.
        mLvWarehouseList.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });
        mList = new ArrayList<>();
        moveWarehouseAdapt = new MoveWarehouseAdapt(this, mList);
        mLvWarehouseList.setAdapter(moveWarehouseAdapt);
        mLvWarehouseList.setOnItemClickListener(this);
        mLvWarehouseList.setOnItemClickListener(this);
        mLvWarehouseList.setPullRefreshEnable(true);
        mLvWarehouseList.setPullLoadEnable(true);
        mLvWarehouseList.setXListViewListener(this);
        // The delayed fetch starts here, before the first-load views are looked up below. The
        // two-second delay lets init assign them before the task uses them.
        onRefresh();
        rlFirstLoad = (RelativeLayout)findViewById(R.id.first_load);
        rlLoad = (RelativeLayout)rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout)rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_search:
                loaDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                loaDialog.show();
                onRefresh();
                break;
            case R.id.rl_click:
                // Retry shows the loading view in place of the retry row and refetches page 1.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(MoveWareousActivity.this, MoveWareousDetailActivity.class);
        // position is offset by one to skip the list's header row at position 0.
        intent.putExtra("GetStockMoveInfoList", mList.get(position - 1));
        startActivityForResult(intent,REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, cancel included, returns before data is read.
        if (resultCode != RESULT_OK) return;

        if (requestCode == REQUEST_CODE) {
            String afterOperation = data.getStringExtra("update");

            // Only the string "1" under "update" triggers a reload. Any other value, or a missing
            // one, leaves the list as it is.
            if (StringUtil.isSame(afterOperation, "1")) {
                loaDialog = DialogUtil.createLoadingDialog(MoveWareousActivity.this, getString(R.string.wait));
                loaDialog.show();
                onRefresh();
            }
        }
    }

    private void onLoad() {
        // Stops the pull-refresh header right after the request call returns, not when its
        // response arrives.
        mLvWarehouseList.stopRefresh();
    }
    public void onRefresh() {
        // The two-second delay is posted on the list view. page is reset inside the task, so it
        // changes only when the fetch is about to be sent.
        mLvWarehouseList.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getStockMoveDetailInfoList();
                onLoad();
            }
        }, 2000);

    }

    public void onLoadMore() {
        mLvWarehouseList.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Incremented before the result is known; a failed or empty load-more rolls it back.
                page++;
                getStockMoveDetailInfoList();
                onLoad();
            }
        }, 2000);
    }

    /**
     * A new listener is made for each request. It checks page at response time to decide between
     * replacing and appending.
     */
    class ServerHttpListener extends DefaultHttpCallback {

        public ServerHttpListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String datas) {
			if(loaDialog!=null) loaDialog.dismiss();
            rlFirstLoad.setVisibility(View.GONE);
            lyContent.setVisibility(View.VISIBLE);
            // Example: page 1 with 10 rows clears and refills mList with 10. Page 2 with 0 rows
            // leaves the list unchanged, and page returns to 1.
            List<GetStockMoveInfoList> lists = JsonUtil.toObjectList(datas, GetStockMoveInfoList.class);
            // An empty page skips setResult here; an empty later page is stepped back below.
            if (lists.size() > 0) {
                mLvWarehouseList.setResult(lists.size());
                mLvWarehouseList.stopLoadMore();
            }

            // 清除数据
            if (page == 1) {
                mList.clear();
            }
            mList.addAll(lists);
            moveWarehouseAdapt.notifyDataSetChanged();
            if (page > 1 && lists.size() == 0) {
                page--;
                mLvWarehouseList.stopLoadMore();
            }
        }

        @Override
        public void onResponseFailed(String strErrorMsg) {
            rlFirstLoad.setVisibility(View.GONE);
            lyContent.setVisibility(View.VISIBLE);
			if(loaDialog!=null) loaDialog.dismiss();
            String code = JsonUtil.getJsonValueByKey(strErrorMsg, "state");

            // For state "-1", setResult gets -2 with rows on screen and -1 with none. Other states
            // show the "table" value as a long toast.
            if (StringUtil.isSame(code, "-1")) {

                if (mList!=null&&mList.size()>0) {
                    mLvWarehouseList.setResult(-2);
                }else {
                    moveWarehouseAdapt.notifyDataSetChanged();
                    mLvWarehouseList.setResult(-1);
                }

            } else {
                try {
                    String strErrorMessage = JsonUtil.getJsonValueByKey(strErrorMsg, "table");
                    ToastUtil.showmToast(getApplicationContext(), strErrorMessage, Toast.LENGTH_LONG);
                } catch (Exception e) {
                    // If reading "table" throws, the exception message is toasted instead.
                    ToastUtil.showmToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
                }
            }
            if (page > 1) {
                page--;
            }
            // Called on every failure so the load-more footer is always released.
            mLvWarehouseList.stopLoadMore();
        }

    }


    /**
     * 移仓单列表
     */
    private void getStockMoveDetailInfoList() {
        // Offline: page is rolled back, the retry row replaces the loading view, the dialog is
        // closed, and nothing is sent.
        if (!ConnectivityUtil.isOnline(this)) {
            if (page > 1) page--;
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            if(loaDialog!=null) loaDialog.dismiss();
            return;
        }
        // Without a user, nothing is sent and no callback follows, so any open dialog stays up.
        if (mUser == null) return;
        ApiCaller apiCaller = new ApiCaller(new ServerHttpListener(this));
        // keywords comes from the search box as typed. userWhereStr is always empty.
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("userId", mUser.userid);
        parameters.put("userToken", userToken);
        parameters.put("keywords",etKey.getText().toString());
        parameters.put("rentId", mUser.rentid);
        parameters.put("chainId", mUser.chainid);
        parameters.put("pageIndex", page);
        parameters.put("pageSize", pageSize);
        parameters.put("userWhereStr", "");
        // The request is posted (method 1, POST) to the ERP base URL plus the endpoint name.
        apiCaller.call(new RequestEntity(Constant.getErpUrl(this) + "GetStockMoveInfoList", 1, parameters), this);
    }



}
