/*
 * Shows a paged list of stock rows for the one warehouse passed in as the "stockAmout" extra, with
 * keyword search, pull-to-refresh and load-more. A refresh or load-more waits 2 seconds, sets
 * pageIndex to 1 or one higher, and getStockInfoList sends a request for 10 rows of that page.
 * ServerHttpListener then replaces mList (page 1) or appends to it, and sets the XListView
 * end-of-data state. When offline, no request is sent and a tap-to-retry panel is shown instead.
 * Tapping a row opens HjInventoryDetailsActivity for a result; a returned "update" of "1" clears
 * the keyword and reloads page 1.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.hjui.stock.HjInventoryDetailsActivity;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.RequestEntity;
import com.synetec.handscanner.manage.adapt.StockAmoutDetailAdapt;
import com.synetec.handscanner.model.GetStockInfoList;
import com.synetec.handscanner.model.StockAmout;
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
 * 仓库库存明细
 *
 */
public class StockAmoutDetailActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    /**
     * The keyword is read when each request is built, so a refresh or load-more always uses
     * whatever text is in the box at that moment.
     */
    EditText etKey;

    XListView mLvStockAmoutDetail;
    /**
     * Backing list shared with the adapter; it is cleared on any page-1 response and appended to
     * on later pages.
     */
    List<GetStockInfoList> mList;
    StockAmoutDetailAdapt mStockAmoutDetailAdapt;
    /**
     * rlLoad and rlClick sit inside rlFirstLoad and are swapped: rlClick is shown when offline,
     * and rlLoad is shown again when rlClick is tapped; any server response hides the whole
     * rlFirstLoad.
     */
    RelativeLayout rlLoad;
    RelativeLayout rlFirstLoad;
    RelativeLayout rlClick;

    /**
     * 1-based page number: onRefresh resets it to 1 and onLoadMore adds one; a failed or empty
     * later page takes it back by one.
     */
    int pageIndex = 1;

    /**
     * Comes from the launching intent; its whname becomes the title and its whid is sent as
     * "warehouseId".
     */
    StockAmout mStockAmout;

    private static final int REQUESTCODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_amount_detail);
        // initData must run first, because initView reads mStockAmout for the title and starts the
        // first load.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mStockAmout = (StockAmout) intent.getSerializableExtra("stockAmout");
        }
    }

    private void initView() {
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (mStockAmout != null) {
            tvTitle.setText(mStockAmout.whname);
        }
        etKey = (EditText) findViewById(R.id.et_key);
        findViewById(R.id.iv_search).setOnClickListener(this);

        findViewById(R.id.rl_back).setOnClickListener(this);

        mLvStockAmoutDetail = (XListView) findViewById(R.id.lv_stock_amout_detail);

        mList = new ArrayList<>();
        mStockAmoutDetailAdapt = new StockAmoutDetailAdapt(StockAmoutDetailActivity.this, mList);

        mLvStockAmoutDetail.setAdapter(mStockAmoutDetailAdapt);
        mLvStockAmoutDetail.setPullRefreshEnable(true);// 可以刷新(下拉刷新)
        mLvStockAmoutDetail.setPullLoadEnable(true);// 可以加载(上拉加载)
        mLvStockAmoutDetail.setXListViewListener(this);
        mLvStockAmoutDetail.setOnItemClickListener(this);

        // First load goes through the same delayed page-1 path as pull-to-refresh.
        onRefresh();
    }

    // 获取库存
    private void getStockInfoList() {
        // Offline: no request is made, mList is left as it is, and any open loading dialog is
        // closed.
        if (!ConnectivityUtil.isOnline(StockAmoutDetailActivity.this)) {
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            // Dismissing only while the activity is not finishing avoids touching a dialog whose
            // window is being torn down.
            if (loadDialog != null && !StockAmoutDetailActivity.this.isFinishing())
                loadDialog.dismiss();
        }else if (mUser != null) {
            ApiCaller mApiCaller = new ApiCaller(new ServerHttpListener(StockAmoutDetailActivity.this));

            Map<String, Object> params = new HashMap<>();

            params.put("userId", mUser.userid);
            params.put("userToken", userToken);
            params.put("keywords", etKey.getText().toString());
            params.put("rentId", mUser.rentid);
            params.put("chainId", mUser.chainid);
            params.put("pageIndex", pageIndex);
            // With 10 rows per page, page 3 asks for rows 21 to 30 of the filtered result.
            params.put("pageSize", 10);
            params.put("warehouseId", mStockAmout.whid);
            // Every other filter is sent empty or as 0, so the warehouse id and the keyword are
            // the only filters this screen sets.
            params.put("userWhereStr", "");
            params.put("prodCode", "");
            params.put("prodName", "");
            params.put("fitCar", "");
            params.put("spec", "");
            params.put("address", "");
            params.put("vendorid", "");
            params.put("featurecodes", "");
            params.put("barcode", "");
            params.put("drawingno", "");
            params.put("prodid", 0);
            params.put("whid", 0);

            RequestEntity mRequestEntity = new RequestEntity(Constant.getErpUrl(this) + "GetStockInfoListByBarcodeNew", 1, params);
            mApiCaller.call(mRequestEntity, StockAmoutDetailActivity.this);

            Log.e("LOG", "OOXX");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                // The dialog stays up until ServerHttpListener dismisses it on success or failure,
                // or the offline branch does.
                loadDialog = DialogUtil.createLoadingDialog(StockAmoutDetailActivity.this, getString(R.string.wait));
                if (loadDialog != null && !this.isFinishing())
                    loadDialog.show();
                // A search always restarts from page 1 with the current keyword.
                onRefresh();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_click:
                // Retry shows the loading panel again before refreshing; if still offline,
                // getStockInfoList switches back to the retry panel.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
        }
    }

    class ServerHttpListener extends DefaultHttpCallback {

        public ServerHttpListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            // Any server answer ends the first-load overlay, whether it carries rows or not.
            rlFirstLoad.setVisibility(View.GONE);
            if (loadDialog != null && !StockAmoutDetailActivity.this.isFinishing())
                loadDialog.dismiss();
            List<GetStockInfoList> list = JsonUtil.toObjectList(json, GetStockInfoList.class);

            // setResult receives the count of rows just fetched; an empty later page is handled
            // at the end.
            if (list.size() > 0) {
                // 如果取到的数据>0，置OK状态
                mLvStockAmoutDetail.setResult(list.size());
                mLvStockAmoutDetail.stopLoadMore();
            }

            // Example: a refresh returns 10 rows, so mList becomes those 10; a load-more of page 2
            // returning 4 rows leaves mList with 14.
            if (pageIndex == 1) {
                mList.clear();
            }

            mList.addAll(list);
            mStockAmoutDetailAdapt.notifyDataSetChanged();
            // Example: page 3 comes back empty, so pageIndex returns to 2 and the next load-more
            // asks for page 3 again.
            if (list.size() == 0 && pageIndex > 1) {
                pageIndex--;
                mLvStockAmoutDetail.stopLoadMore();
            }
        }

        @Override
        public void onResponseFailed(String json) {
            rlFirstLoad.setVisibility(View.GONE);
            if (loadDialog != null && !StockAmoutDetailActivity.this.isFinishing())
                loadDialog.dismiss();
            // The "state" value decides whether this is end of data or an error to show.
            String return1 = JsonUtil.getJsonValueByKey(json, "state");
            // A failed first page empties the list; a failed later page only rolls back pageIndex
            // and keeps the rows already shown.
            if (pageIndex == 1) {
                mList.clear();
                mStockAmoutDetailAdapt.notifyDataSetChanged();
            } else {
                pageIndex--;
            }
            // The list gets -2 when rows are already shown and -1 when there are none.
            if (StringUtil.isSame(return1, "-1")) {// 数据取完
                if (mList != null && mList.size() > 0) {
                    mLvStockAmoutDetail.setResult(-2);
                } else {
                    mStockAmoutDetailAdapt.notifyDataSetChanged();//刷新listview数据
                    mLvStockAmoutDetail.setResult(-1);
                }
            } else {
                // Any other state shows the response's "table" value as a long toast; if reading
                // it throws, the exception message is shown instead.
                try {
                    String main = JsonUtil.getJsonValueByKey(json, "table");
                    ToastUtil.showmToast(getApplicationContext(), main, Toast.LENGTH_LONG);
                } catch (Exception e) {
                    ToastUtil.showmToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
                }
            }
            // Load-more is stopped on every failure, whatever the state.
            mLvStockAmoutDetail.stopLoadMore();
        }

    }

    /**
     * Called right after the request is sent, so the refresh indicator stops before the response
     * arrives.
     */
    private void onLoad() {
        mLvStockAmoutDetail.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // After a 2000 ms delay, the page is reset to 1 and then requested.
        mLvStockAmoutDetail.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                getStockInfoList();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mLvStockAmoutDetail.postDelayed(new Runnable() {

            @Override
            public void run() {
                // pageIndex is advanced before the request; a failed or empty load-more steps it
                // back, so the same page is asked for on the next load-more.
                pageIndex++;
                getStockInfoList();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of the mList index, so position 1 maps to mList.get(0).
        GetStockInfoList getStockInfoList = mList.get(position - 1);
        Intent intent = new Intent(StockAmoutDetailActivity.this, HjInventoryDetailsActivity.class);
        intent.putExtra("getStockInfoList", getStockInfoList);
        startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or other non-OK result leaves the list untouched.
        if (resultCode != RESULT_OK) {// 此处的 RESULT_OK 是系统自定义得一个常量
            return;
        }


        if (requestCode == REQUESTCODE) {
            String update = data.getStringExtra("update");
            if (StringUtil.isSame(update, "1")) {
                loadDialog = DialogUtil.createLoadingDialog(StockAmoutDetailActivity.this, getString(R.string.wait));
                loadDialog.show();
                // The keyword is cleared so that the reload after an update shows unfiltered page
                // 1.
                etKey.setText("");
                onRefresh();
            }
        }
    }
}
