/*
 * Shows one stock-out document and lets the operator start picking, confirm scanned barcodes and
 * confirm completion. The header comes from GetStockOutInfoById and the paged line items from
 * GetStockOutDetailInfoList. Each action builds a parameter map from the user's credentials and
 * mid, posts it through ApiCaller to an ERP endpoint, and handles the reply in an inner
 * DefaultHttpCallback that updates the views. The shared state field gates the actions: "0" blocks
 * barcode submission and "1" blocks completion. It is set from the header reply, and a successful
 * pick sets it to "2". A successful pick, scan or completion puts a "warousDetail" marker into
 * AppContext.
 */
package com.synetec.handscanner.ui.storage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.WarehouseDetailAdapt;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.RequestEntity;
import com.synetec.handscanner.model.GetStockOutDetailInfoList;
import com.synetec.handscanner.model.GetStockOutInfoById;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 出仓明细
 */
public class WarousDetailActivity extends BaseActivity implements View.OnClickListener,
        XListView.IXListViewListener {

    /**
     * Backing list handed to the adapter in init; callbacks change it in place and then call
     * notifyDataSetChanged, so it must never be replaced with a new list.
     */
    List<GetStockOutDetailInfoList> mList = new ArrayList<GetStockOutDetailInfoList>();

    RelativeLayout rlFirstLoad;
    RelativeLayout rlLoad;
    RelativeLayout rlClick;
    LinearLayout ly_content;
    String rentId;
    String chainId;
    String state;
    /**
     * bnPick is shown only while state is "0"; bnOk is shown for "1" and "2".
     */
    Button bnOk, bnPick;
    TextView tvState, tvRefbillcode;
    XListView lvWareListView;
    TextView tvWarehouse;
    String userId;
    GetStockOutInfoById mOutInfoById;
    /**
     * 1-based page requested by GetDetailList; GetStockOutDetailInfoListCallback reads it when a
     * reply arrives and clears mList only when it is 1.
     */
    int pageIndex = 1;
    int pageSize = 10;
    WarehouseDetailAdapt warehouseDetailAdapt;
    Button bnException;
    EditText etBarcode;
    ColorStateList grayColor;
    /**
     * isException holds "false" or "true" as text and is sent unchanged to ConfirmComplete; the
     * bn_ok click sets it to "false" and the dialog's confirm button sets it to "true".
     */
    String barcode, mid, isException;
    /**
     * Kept so the negative button can check whether the dialog is still showing before dismissing
     * it.
     */
    private Dialog errDialog;

    SoundPool sp;
    HashMap<Integer, Integer> spMap;

    /**
     * 条码输入框按确认键(回车/扫描键)抬起时提交条码
     */
    View.OnKeyListener onKey = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Reacts only to key-up of Enter or SYSRQ on the barcode field, so one press or scan
            // submits once and the key-down is ignored.
            if (v.getId() == R.id.et_barcode
                    && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SYSRQ)
                    && event.getAction() == KeyEvent.ACTION_UP) {
                // In state "0" picking has not begun, so the scan is refused with a toast and the
                // field's text is left in place.
                if (StringUtil.isSame("0", state)) {
                    ToastUtil.showmToast(getApplicationContext(),
                            getString(R.string.cannot_pick),
                            Toast.LENGTH_LONG);
                } else {
                    barcode = ((EditText) v).getText().toString();
                    if (!StringUtil.isEmpty(barcode)) {
                        CommonUtil.hiddenInput(WarousDetailActivity.this, v);
                        scanCodeServer();
                    }
                }
            }
            // Returning false lets the key event continue to the field's normal handling.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.getInstance().addActivity(this);
        setContentView(R.layout.warehouse_detail_activity);
        // 获取传值
        Intent intent = getIntent();
        if (null != intent) {
            // mid identifies the document and is sent with every request; if the intent lacks it,
            // the requests carry null.
            mid = intent.getStringExtra("mid");
        }
        // The user fields are copied before init because init fires requests that read them.
        if (mUser != null) {
            userId = mUser.userid;
            userToken = mUser.userToken;
            rentId = mUser.rentid;
            chainId = mUser.chainid;
        }
        init();

        InitSound();
    }

    private void init() {
        bnPick = (Button) findViewById(R.id.bn_pick);
        bnPick.setOnClickListener(this);
        tvState = (TextView) findViewById(R.id.tv_state);
        tvRefbillcode = (TextView) findViewById(R.id.tv_refbillcode);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("出仓单明细");
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        tvWarehouse = (TextView) findViewById(R.id.tv_warehouse);

        etBarcode = (EditText) findViewById(R.id.et_barcode);
        etBarcode.setOnKeyListener(onKey);
        etBarcode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Keeps at most two digits after the first dot, for example "12.345" becomes
                // "12.34" with the cursor at the end; setText re-enters this method, but the
                // shortened text no longer exceeds the limit.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        etBarcode.setText(s);
                        etBarcode.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot at position 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etBarcode.setText(s);
                    etBarcode.setSelection(2);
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

        bnOk = (Button) findViewById(R.id.bn_ok);
        Button bnCodeOk = (Button) findViewById(R.id.bn_code_ok);
        bnCodeOk.setOnClickListener(this);
        bnOk.setOnClickListener(this);

        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        ly_content = (LinearLayout) findViewById(R.id.ly_content);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        lvWareListView = (XListView) findViewById(R.id.lv_warehouse_list);
        warehouseDetailAdapt = new WarehouseDetailAdapt(this, mList);
        lvWareListView.setAdapter(warehouseDetailAdapt);
        lvWareListView.setPullRefreshEnable(true);
        lvWareListView.setPullLoadEnable(true);
        lvWareListView.setXListViewListener(this);
        // Touches go to mDetector, and its result is returned, so when it returns true the list's
        // own touch handling is skipped.
        lvWareListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });
        // onRefresh loads page 1 after a 2-second delay, while GetInfoById below runs at once;
        // state stays unset until the header reply arrives.
        onRefresh();
        // 出仓单明细
        GetInfoById();

    }

    /**
     * 查询出仓单明细
     */
    private void GetInfoById() {
        // With no logged-in user nothing is requested and the header views stay empty.
        if (mUser == null)
            return;
        ApiCaller caller = new ApiCaller(new GetStockOutInfoByIdCallback(
                WarousDetailActivity.this));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("userToken", userToken);
        params.put("id", mid);
        // This endpoint and GetStockOutDetailInfoList take lowercase rentid and chainid keys,
        // while BeginPick, ConfirmPick and ConfirmComplete take rentId and chainId.
        params.put("rentid",rentId);
        params.put("chainid",chainId);

        RequestEntity entity = new RequestEntity(
                Constant.getErpUrl(this) + "GetStockOutInfoById",
                1, params);
        caller.call(entity, WarousDetailActivity.this);

    }

    /**
     * 查询出仓单明细列表
     */
    private void GetDetailList() {
        // When offline no request is made; the spinner is swapped for the tap-to-retry area, whose
        // click in onClick re-requests both header and list.
        if (!ConnectivityUtil.isOnline(this)) {
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
        } else {
            if (mUser == null)
                return;
            ApiCaller caller = new ApiCaller(
                    new GetStockOutDetailInfoListCallback(
                            WarousDetailActivity.this));
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", userId);
            params.put("userToken", userToken);
            params.put("mid", mid);
            params.put("pageIndex", pageIndex);
            params.put("pageSize", pageSize);
            params.put("rentid",rentId);
            // mUser.chainid is the same value copied into chainId in onCreate.
            params.put("chainid",mUser.chainid);
            // 日志中不输出 userToken
            Map<String, Object> logParams = new HashMap<String, Object>(params);
            logParams.remove("userToken");
            LogFactory.createLog().i(logParams);

            RequestEntity entity = new RequestEntity(
                    Constant.getErpUrl(this) + "GetStockOutDetailInfoList",
                    1, params);
            caller.call(entity, WarousDetailActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_click:
                // Shows the spinner again and re-fetches with the current pageIndex, not
                // necessarily page 1.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                // 出仓单明细
                GetInfoById();
                GetDetailList();
                break;
            case R.id.bn_ok:
                // State "1" refuses completion; in that state the header callback has also made
                // bnOk gray and unclickable.
                if (StringUtil.isSame("1", state)) {
                    ToastUtil.showmToast(getApplicationContext(),
                            getString(R.string.cannotop), Toast.LENGTH_LONG);
                    return;
                }
                // The first completion attempt is sent as non-exceptional; if it fails, the dialog
                // from showExceptionDialog can resend it with "true".
                isException = "false";
                ExceptionServer();
                break;
            case R.id.bn_code_ok:
                barcode = etBarcode.getText().toString();

                // Same gate as the scanner key path: no barcode confirmation before picking has
                // started.
                if (StringUtil.isSame("0", state)) {
                    ToastUtil.showmToast(getApplicationContext(),
                            getString(R.string.cannot_pick),
                            Toast.LENGTH_LONG);
                    return;
                }

                if (StringUtil.isEmpty(barcode)) {
                    ToastUtil.showmToast(WarousDetailActivity.this, "请输入条形码",
                            100);
                    // Puts the cursor back in the empty field so the next scan lands there.
                    etBarcode.setFocusable(true);
                    etBarcode.requestFocus();
                    return;
                }
                CommonUtil.hiddenInput(this, v);
                scanCodeServer();

                break;
            case R.id.bn_pick:
                pick();
                break;
        }
    }

    /**
     * 拣货操作
     */
    private void pick() {
        // Runs from state "0"; on success PickHttpCallback moves the screen to state "2" locally
        // without re-reading the header.
        ApiCaller caller = new ApiCaller(new PickHttpCallback(this));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("userToken", userToken);
        params.put("id", mid);
        params.put("rentId", rentId);
        params.put("chainId", chainId);

        RequestEntity entity = new RequestEntity(
                Constant.getErpUrl(this) + "BeginPick",
                1, params);
        caller.call(entity, this);
    }

    /**
     * 条形码确认
     */
    private void scanCodeServer() {
        // The loading dialog is closed by ScannerCodeCallback in both its success and failure
        // paths.
        showLoadDialog("请稍候...");
        ApiCaller caller = new ApiCaller(new ScannerCodeCallback(
                WarousDetailActivity.this));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("userToken", userToken);
        params.put("mid", mid);
        // The barcode comes from the field in either entry path, the key listener or the
        // bn_code_ok button.
        params.put("barcode", StringUtil.parseEmpty(barcode));
        params.put("rentId", rentId);
        params.put("chainId", chainId);

        RequestEntity entity = new RequestEntity(
                Constant.getErpUrl(this) + "ConfirmPick",
                1, params);
        caller.call(entity, WarousDetailActivity.this);
    }

    /**
     * 出仓完成
     */
    private void ExceptionServer() {
        // Closed by ExceptionHttpCallback in both outcomes; on failure it then opens the exception
        // dialog.
        showLoadDialog("请稍候...");
        ApiCaller caller = new ApiCaller(new ExceptionHttpCallback(
                WarousDetailActivity.this));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("userToken", userToken);
        params.put("mid", mid);
        params.put("rentId", rentId);
        params.put("chainId", chainId);
        params.put("isException", isException);

        RequestEntity entity = new RequestEntity(
                Constant.getErpUrl(this) + "ConfirmComplete",
                1, params);
        caller.call(entity, WarousDetailActivity.this);
    }

    /**
     * 下拉刷新,上拉加载
     */

    private void onLoad() {
        // Only stops the pull-to-refresh header, and it is called as soon as the request is
        // issued, not when the reply arrives.
        lvWareListView.stopRefresh();
    }

    /**
     * 出仓异常
     */
    public void showExceptionDialog(String msg) {
        // A new dialog is built on every call; confirming resends ConfirmComplete with isException
        // "true", which can end in this dialog again if that also fails.
        errDialog = new AlertDialog.Builder(this).setTitle("提示")
                .setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        WarousDetailActivity.this.isException = "true";
                        ExceptionServer();
                    }
                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        if (errDialog != null && errDialog.isShowing()
                                && !isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                }).create();
        // Showing only when the activity is not finishing avoids attaching a dialog to a window
        // that is going away.
        if (errDialog != null && !errDialog.isShowing() && !isFinishing()) {
            errDialog.show();
        }
    }

    @Override
    public void onRefresh() {
        // After 2 seconds, resets to page 1 and reloads; the list callback then sees pageIndex 1
        // and replaces mList instead of appending.
        lvWareListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                GetDetailList();
                onLoad();
            }
        }, 2000);

    }

    @Override
    public void onLoadMore() {
        lvWareListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page advances before the request, so with pageSize 10 the second load asks
                // for rows 11–20 and the callback appends them.
                ++pageIndex;
                GetDetailList();
                onLoad();
            }
        }, 2000);
    }

    class GetStockOutInfoByIdCallback extends DefaultHttpCallback {

        public GetStockOutInfoByIdCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // docno goes to tvWarehouse and refbillcode to tvRefbillcode; state then picks which
            // action button is visible.
            mOutInfoById = (GetStockOutInfoById) JsonUtil.toObject(response,
                    GetStockOutInfoById.class);
            tvWarehouse.setText(mOutInfoById.docno);
            tvRefbillcode.setText(mOutInfoById.refbillcode);
            state = mOutInfoById.state;
            // State "1" shows bnOk grayed and unclickable; "0" shows only the pick button; "2"
            // shows bnOk enabled. Any other value leaves the buttons as they were.
            if (StringUtil.isSame(state, "1")) {
                bnOk.setVisibility(View.VISIBLE);
                bnPick.setVisibility(View.GONE);
                tvState.setText(getString(R.string.shenhe));
                bnOk.setBackgroundResource(R.color.btn_gray_color);
                bnOk.setClickable(false);
            } else if (StringUtil.isSame("0", state)) {
                bnOk.setVisibility(View.GONE);
                bnPick.setVisibility(View.VISIBLE);
                tvState.setText(getString(R.string.addnew));
            } else if (StringUtil.isSame("2", state)) {
                bnOk.setVisibility(View.VISIBLE);
                bnPick.setVisibility(View.GONE);
                tvState.setText(getString(R.string.startpick));
            }
        }

        @Override
        public void onResponseFailed(String response) {
            super.onResponseFailed(response);
        }
    }

    class GetStockOutDetailInfoListCallback extends DefaultHttpCallback {

        public GetStockOutDetailInfoListCallback(Context context) {
            super(context);
        }

        @Override
        public void onRequestPrepared() {
            super.onRequestPrepared();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResponseSuccess(String response) {
            List<GetStockOutDetailInfoList> list = JsonUtil.toObjectList(
                    response, GetStockOutDetailInfoList.class);

            // Only a non-empty page reports its row count to the list and stops its load-more
            // indicator; an empty page skips both.
            if (list.size() > 0) {
                lvWareListView.setResult(list.size());
                lvWareListView.stopLoadMore();
            }
            // Page 1 replaces the rows and later pages append, so a refresh after scrolling drops
            // the extra pages.
            if (pageIndex == 1) {
                mList.clear();
            }
            mList.addAll(list);
            warehouseDetailAdapt.notifyDataSetChanged();
            // The first successful load hides the full-screen loading area and reveals the
            // content.
            rlFirstLoad.setVisibility(View.GONE);
            ly_content.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResponseFailed(String response) {
            rlFirstLoad.setVisibility(View.GONE);
            ly_content.setVisibility(View.VISIBLE);

            String str = JsonUtil.getJsonValueByKey(response, "state");
            // A "-1" state in the failure body sets result -2 when rows are already shown and -1
            // when the list is empty; other failures show the body's "table" value as a toast.
            if (StringUtil.isSame(str, "-1")) {
                if (mList != null && mList.size() > 0) {
                    lvWareListView.setResult(-2);
                } else {
                    warehouseDetailAdapt.notifyDataSetChanged();
                    lvWareListView.setResult(-1);
                }
            } else {
                try {
                    String table = JsonUtil.getJsonValueByKey(response, "table");
                    ToastUtil.showmToast(getApplicationContext(), table,
                            Toast.LENGTH_LONG);
                } catch (Exception e) {
                    ToastUtil.showmToast(getApplicationContext(),
                            getString(R.string.server_error),
                            Toast.LENGTH_LONG);
                }
            }
            // Runs on every failure so the load-more indicator does not stay spinning.
            lvWareListView.stopLoadMore();

        }
    }

    /**
     * 提交完成
     */
    class ExceptionHttpCallback extends DefaultHttpCallback {

        public ExceptionHttpCallback(Context context) {
            super(context);
        }

        @Override
        public void onRequestPrepared() {
            super.onRequestPrepared();
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            // The server's reply text is shown as the toast; the marker is then stored and the
            // screen closes.
            ToastUtil.showmToast(WarousDetailActivity.this, response,
                    100);
            AppContext.getInstance().put("warousDetail", "warousDetail");
            finish();
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            // Any completion failure offers the operator a retry flagged as exceptional.
            showExceptionDialog(getString(R.string.error_finish));
        }

    }

    class ScannerCodeCallback extends DefaultHttpCallback {

        public ScannerCodeCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            // Sound 2 marks an accepted scan and sound 1 a rejected one, giving the operator
            // audible feedback without looking.
            playSound(2, 0);
            // The field is cleared and refocused in both outcomes so the next scan starts on an
            // empty input.
            etBarcode.setText("");
            etBarcode.setFocusable(true);
            etBarcode.requestFocus();
            // Reloads page 1 after the usual 2-second delay so that the picked quantities appear.
            onRefresh();
            AppContext.getInstance().put("warousDetail", "warousDetail");
        }

        @Override
        public void onResponseFailed(String response) {
            playSound(1, 0);
            etBarcode.setText("");
            etBarcode.setFocusable(true);
            etBarcode.requestFocus();
            dismissLoadDialog();
            try {
                String table = JsonUtil.getJsonValueByKey(response, "table");
                ToastUtil.showmToast(WarousDetailActivity.this, table,
                        100);
            } catch (Exception e) {
                // If the "table" value cannot be read, the exception message is shown instead.
                ToastUtil.showmToast(WarousDetailActivity.this, e.getMessage(),
                        100);
            }

        }
    }

    class PickHttpCallback extends DefaultHttpCallback {

        Dialog dialog;

        public PickHttpCallback(Context context) {
            super(context);
        }

        @Override
        public void onRequestPrepared() {
            super.onRequestPrepared();
            // The dialog is created when the request is prepared and is dismissed in both outcomes
            // if it exists.
            dialog = DialogUtil.createLoadingDialog(WarousDetailActivity.this,
                    getResources().getString(R.string.wait));
        }

        @Override
        public void onResponseSuccess(String response) {
            bnOk.setVisibility(View.VISIBLE);
            bnPick.setVisibility(View.GONE);
            // Setting state to "2" here unlocks barcode submission without waiting for the header
            // to be fetched again.
            state = "2";
            tvState.setText("开始拣货");
            if (dialog != null) {
                dialog.dismiss();
            }
            AppContext.getInstance().put("warousDetail", "warousDetail");
        }

        @Override
        public void onResponseFailed(String response) {
            if (dialog != null) {
                dialog.dismiss();
            }
            try {
                // Failure shows the body's "table" value and leaves state, and so the pick button,
                // unchanged for another attempt.
                String table = JsonUtil.getJsonValueByKey(response, "table");
                ToastUtil.showmToast(WarousDetailActivity.this, table,
                        100);
            } catch (Exception e) {
                ToastUtil.showmToast(WarousDetailActivity.this, e.getMessage(),
                        100);
            }
        }
    }


}
