/*
 * Shows the line items of one outbound order and drives its picking workflow against the ERP
 * backend. It loads detail rows page by page into a pull-to-refresh list, starts picking, submits
 * scanned or typed barcodes, and completes the order either normally or as an exception. onCreate
 * reads the order id, state and labels from the launching Intent, then init sets the visible
 * controls by that state and starts the first load. Each server action builds a Paramats request
 * with the user's rentid, chainid, userid, token and the order id, and passes it to ApiCaller2
 * with an inner callback that updates the screen. pageIndex, mlist and statusFinish are shared
 * between these requests and their callbacks.
 */
package com.synetec.handscanner.ui.storage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import com.synetec.handscanner.adapt.OutBoundDetailAdapt;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.GetStockOutInfoById;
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

/**
 * Serves as click listener for every button wired in init and as the XListView listener for
 * pull-to-refresh and load-more.
 */
public class OutboundOrderDetailActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * mid is the order id sent with every request; barcode holds the code last submitted for
     * tallying; state is compared with "5" and "0" to refuse scanning.
     */
    String mid, rentId, state, chainId,
            barcode, userId, isException;
    GetStockOutInfoById mOutInfoById;
    RelativeLayout rlCodeLayout;
    TextView tvState, tvWarehouse;
    ColorStateList grayColor;
    Button  bnPick;
    EditText etBarcode;
    /**
     * The same list object is handed to the adapter, so rows added or cleared here appear once
     * notifyDataSetChanged is called.
     */
    List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
    /**
     * One-based page number copied into each request's Pager; onRefresh resets it to 1 and
     * onLoadMore raises it.
     */
    int pageIndex = 1;
    int pageSize = 10;

    XListView lvWareListView;
    OutBoundDetailAdapt moutBoundDetailAdapt;

    LinearLayout ly_content;
    LinearLayout lyPickFinish;
    RelativeLayout rlLoad, rlClick;
    /**
     * compeleteServer reads this to pick the server method: 1 sends CompeleteTallying, 2 sends
     * UnusualCompeleteTallying.
     */
    int statusFinish = 1;  //1-完成    2-异常完成

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outbound_order_detail_activity);
        // Defaults to 5 when there is no Intent, which makes init show the start-pick button. When
        // an Intent lacks the extra, getDoubleExtra yields 0 instead, which falls to the branch
        // that hides all action controls.
        double stateStr = 5;
        String docno = "";
        String otherstore_statename = "";

        Intent intent = getIntent();
        if (intent != null) {
            mid = intent.getStringExtra("mid");
            // Keeps only the text before the first dot, so an id passed as "123.0" is sent as
            // "123".
            if (mid.indexOf(".") != -1) {
                mid = mid.substring(0, mid.indexOf("."));
            }
            stateStr = intent.getDoubleExtra("state", 0);
            docno = intent.getStringExtra("docno");
            otherstore_statename = intent.getStringExtra("statename");
        }
        // userToken is what every request sends as "usertoken"; the other ids in requests are read
        // straight from mUser.
        if (mUser != null) {
            userId = mUser.userid;
            userToken = mUser.userToken;
            rentId = mUser.rentid;
            chainId = mUser.chainid;
        }
        // init triggers the first list load. InitSound runs once here, and the scan callbacks
        // later call playSound.
        init(stateStr, docno, otherstore_statename);
        InitSound();
    }

    /**
     * stateInt chooses which action controls are visible; order and stateType are only shown as
     * header text.
     */
    private void init(double stateInt, String order, String stateType) {
        bnPick = (Button) findViewById(R.id.bn_start_pick);
        //标题状态（出库状态）
        tvState = (TextView) findViewById(R.id.tv_outbound_status);
        rlCodeLayout = (RelativeLayout) findViewById(R.id.rl_code);
        //标题订单号（出库订单号）
        TextView tvOrder = (TextView) findViewById(R.id.tv_outbound_order);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        //返回键
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        //仓库
        tvWarehouse = (TextView) findViewById(R.id.tv_warehouse);
        etBarcode = (EditText) findViewById(R.id.et_barcode);
        // Lets a hardware Enter or SYSRQ key submit the barcode without pressing the OK button.
        etBarcode.setOnKeyListener(onKey);
        // Caps input at two digits after the dot. For "12.345" the dot is at index 2 and 6 - 1 - 2
        // = 3 > 2, so the text becomes "12.34". The setText call re-enters this watcher, but the
        // shortened text no longer matches, so it stops.
        etBarcode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        etBarcode.setText(s);
                        etBarcode.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after it at position 2.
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
        //扫描完成
        Button bnCodeOk = (Button) findViewById(R.id.bn_code_ok);
        Button bnExceptionValue = (Button) findViewById(R.id.bn_order_catch_finish);
        Button bnOderFinish = (Button) findViewById(R.id.bn_order_finish);

        lyPickFinish = (LinearLayout) findViewById(R.id.ly_pick_finish);
        RelativeLayout content = (RelativeLayout) findViewById(R.id.first_load);
        ly_content = (LinearLayout) findViewById(R.id.ly_content);
        rlLoad = (RelativeLayout) content.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) content.findViewById(R.id.rl_click);

        lvWareListView = (XListView) findViewById(R.id.lv_warehouse_list);
        // Forwards list touches to the gesture detector; its result decides whether the touch is
        // consumed.
        lvWareListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });

        // States 5 and 1 offer only the start-pick button; state 6 shows the scan row and both
        // finish buttons; any other value leaves the order read-only.
        if (stateInt == 5 || stateInt == 1) {
            bnPick.setVisibility(View.VISIBLE);
            lyPickFinish.setVisibility(View.GONE);
            rlCodeLayout.setVisibility(View.GONE);
        } else if (stateInt == 6) {
            bnPick.setVisibility(View.GONE);
            lyPickFinish.setVisibility(View.VISIBLE);
            rlCodeLayout.setVisibility(View.VISIBLE);
        } else {
            rlCodeLayout.setVisibility(View.GONE);
            bnPick.setVisibility(View.GONE);
            lyPickFinish.setVisibility(View.GONE);
        }
        tvTitle.setText("出库单明细");
        tvOrder.setText(order);
        tvState.setText(stateType);
        // The adapter shares mlist, so the list callbacks only need to edit mlist and notify.
        moutBoundDetailAdapt = new OutBoundDetailAdapt(OutboundOrderDetailActivity.this, mlist);
        lvWareListView.setAdapter(moutBoundDetailAdapt);
        lvWareListView.setPullRefreshEnable(true);//设置xlistview可以刷新
        lvWareListView.setPullLoadEnable(true);//可以加载更多
        lvWareListView.setXListViewListener(this);

        rlBack.setOnClickListener(this);
        bnCodeOk.setOnClickListener(this);
        rlClick.setOnClickListener(this);
        bnPick.setOnClickListener(this);
        bnOderFinish.setOnClickListener(this);
        bnExceptionValue.setOnClickListener(this);
        // Schedules the first load of page 1 through the same delayed path as pull-to-refresh.
        onRefresh();
    }

    //出库
    private void GetDetailList() {

        // Requests page pageIndex of the order's detail rows. GetStockOutDetailInfoListCallback
        // replaces mlist for page 1 and appends to it for later pages.
        Paramats params = new Paramats("GetOtherStorageDetial", mUser.rentid);
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        params.Pager = pager;
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", userToken);
        params.setParameter("flag", -1);
        params.setParameter("mid", mid);
        new ApiCaller2(new GetStockOutDetailInfoListCallback(OutboundOrderDetailActivity.this))
                .entrace(Constant.getErpUrl(OutboundOrderDetailActivity.this), params, OutboundOrderDetailActivity.this, false);
    }

    /**
     * Confirming sets statusFinish to 2 before calling compeleteServer, which reads that field to
     * choose the exception-completion method; cancelling only dismisses the dialog.
     */
    public void showExceptionDialog() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("您确认异常完成吗？")//设置对话框标题
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        statusFinish = 2;
                        compeleteServer();
                    }

                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();//在按键响应事件中显示此对话框
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bn_order_catch_finish:
                showExceptionDialog();
                break;
            case R.id.bn_order_finish:
                // The field keeps its value between clicks, so it is reset to 1 here in case an
                // earlier exception confirmation left it at 2.
                statusFinish = 1;
                compeleteServer();
                break;
            case R.id.bn_code_ok:
                barcode = etBarcode.getText().toString();
                // The OK button refuses when state is "5", whereas the Enter-key path checks "0"
                // first. scanCodeServer repeats the "5" check for both paths.
                if (StringUtil.isSame("5", state)) {
                    ToastUtil.showmToast(getApplicationContext(), getString(R.string.cannot_out_pick), Toast.LENGTH_LONG);
                } else {
                    if (!StringUtil.isEmpty(barcode)) {
                        CommonUtil.hiddenInput(OutboundOrderDetailActivity.this, v);
                        scanCodeServer();
                    } else {
                        ToastUtil.showmToast(OutboundOrderDetailActivity.this, "请输入条形码", 100);
                        // An empty field sends nothing and puts focus back on the input for the
                        // next try.
                        etBarcode.setFocusable(true);
                        etBarcode.requestFocus();
                    }
                }

                break;
            case R.id.rl_click:
                // Retry view: swaps the retry prompt for the loading indicator and reloads the
                // current pageIndex, which a -1000 failure leaves unchanged.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                GetDetailList();
                break;
            case R.id.bn_start_pick:
                pick();
                break;

            default:
                break;
        }

    }

    /**
     * Asks the server to move the order into picking; PickHttpCallback switches the screen to scan
     * mode when it succeeds.
     */
    private void pick() {
        Paramats params = new Paramats("UpdateOtherStorageDocnoState", mUser.rentid);
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        params.Pager = pager;
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", userToken);
        params.setParameter("flag", -1);
        params.setParameter("mid", mid);
        new ApiCaller2(new PickHttpCallback(OutboundOrderDetailActivity.this))
                .entrace(Constant.getErpUrl(OutboundOrderDetailActivity.this), params, OutboundOrderDetailActivity.this, false);
    }

    //条码
    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on ACTION_UP, so one key press submits once and not on both down and up.
            if (v.getId() == R.id.et_barcode) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SYSRQ) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // State "0" blocks scanning with a toast; otherwise a non-empty field
                        // hides the keyboard and submits.
                        if (StringUtil.isSame("0", state)) {
                            ToastUtil.showmToast(getApplicationContext(), getString(R.string.cannot_pick), Toast.LENGTH_LONG);
                        } else {
                            barcode = ((EditText) v).getText().toString();
                            if (!StringUtil.isEmpty(barcode)) {
                                CommonUtil.hiddenInput(OutboundOrderDetailActivity.this, v);
                                scanCodeServer();
                            }
                        }
                    }
                }
            }
            // Returning false leaves the key event unconsumed, so the view's normal key handling
            // still runs.
            return false;
        }
    };

    /**
     * Applies a detail-list response to the list, the loading and retry views, and pageIndex.
     */
    class GetStockOutDetailInfoListCallback extends DefaultHttpCallback {

        public GetStockOutDetailInfoListCallback(Context context) {
            super(context);
        }

        @Override
        public void onRequestPrepared() {
            super.onRequestPrepared();
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            // Any parsed reply hides both the loading and retry views and reveals the content
            // area.
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.GONE);
            ly_content.setVisibility(View.VISIBLE);
            // Rows come from the "table" data table inside the ReturnValue body.
            List<Map<String, Object>> value = GsonUtil.getPerson(result, ReturnValue.class)
                    .getDataTableFieldValue("table");
            // The list is cleared for page 1 whether or not the server returns rows.
            if (pageIndex == 1) {
                mlist.clear();
            }
            if (value.size() > 0) {
                // The adapter gets the number of rows in this page. A later page with no rows
                // skips this call, steps pageIndex back and only stops the footer.
                lvWareListView.setResult(value.size());
                lvWareListView.stopLoadMore();
            } else if (pageIndex > 1) {
                pageIndex--;
                lvWareListView.stopLoadMore();
            }
            // For page 1 this fills the just-cleared list; for later pages it appends, so earlier
            // rows stay.
            mlist.addAll(value);
            moutBoundDetailAdapt.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            // A -1000 state leaves mlist and pageIndex untouched and shows no toast; only the
            // retry view is shown.
            if (value.State == -1000) { //加载失败
                //显示点击重新加载
                rlLoad.setVisibility(View.GONE);
                rlClick.setVisibility(View.VISIBLE);
            } else {
                rlLoad.setVisibility(View.GONE);
                rlClick.setVisibility(View.GONE);
                ly_content.setVisibility(View.VISIBLE);
                // Example: a failed page 3 with rows already shown steps pageIndex back to 2 and
                // keeps the rows, marking the footer with -2. A failure on page 1 or on an empty
                // list clears the rows and marks -1.
                if (mlist != null && mlist.size() > 0 && pageIndex > 1) {
                    pageIndex--;
                    lvWareListView.setResult(-2);
                } else {
                    mlist.clear();
                    moutBoundDetailAdapt.notifyDataSetChanged();
                    lvWareListView.setResult(-1);
                }
                ToastUtil.showmToast(getApplicationContext(), value.Message, Toast.LENGTH_LONG);
                lvWareListView.stopLoadMore();
            }
        }
    }

    /**
     * Sends the current barcode as "prodcode" with AddTallying so the server tallies one scanned
     * item against this order.
     */
    private void scanCodeServer() {
        if (StringUtil.isSame("5", state)) {
            ToastUtil.showmToast(getApplicationContext(), getString(R.string.cannot_out_pick), Toast.LENGTH_LONG);
        } else {
            Paramats params = new Paramats("AddTallying", mUser.rentid);
            Pager pager = new Pager();
            pager.PageIndex = pageIndex;
            params.Pager = pager;
            params.setParameter("rentid", mUser.rentid);
            params.setParameter("chainid", mUser.chainid);
            params.setParameter("userid", mUser.userid);
            params.setParameter("usertoken", userToken);
            params.setParameter("flag", -1);
            params.setParameter("mid", mid);
            params.setParameter("prodcode", barcode);
            new ApiCaller2(new ScannerCodeCallback(this))
                    .entrace(Constant.getErpUrl(this), params, OutboundOrderDetailActivity.this, false);
        }
    }

    /**
     * Handles a tally reply. Both outcomes clear and refocus the barcode field so the next scan
     * can follow at once.
     */
    class ScannerCodeCallback extends DefaultHttpCallback {

        Dialog dialog;

        public ScannerCodeCallback(Context context) {
            super(context);
            // The loading dialog is created when the callback is built and dismissed in both
            // response handlers.
            dialog = DialogUtil.createLoadingDialog(OutboundOrderDetailActivity.this, getResources().getString(R.string.wait));
        }

        @Override
        public void onResponseSuccess(String result) {
            // Success and failure play different sound codes so the operator can tell them apart
            // without looking.
            playSound(2, 0);
            etBarcode.setText("");
            etBarcode.setFocusable(true);
            etBarcode.requestFocus();
            // Reloads from page 1 after the refresh delay so the tallied quantities are shown
            // again.
            onRefresh();
            // Puts the same "detail" entry into AppContext as the pick and completion successes
            // do.
            AppContext.getInstance().put("detail", "detail");
            dialog.dismiss();
        }

        @Override
        public void onResponseFailed(String result) {
            playSound(1, 0);
            etBarcode.setText("");
            etBarcode.setFocusable(true);
            etBarcode.requestFocus();
            dialog.dismiss();
            // The server's Message text is shown as the failure reason.
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            ToastUtil.showToast(getApplicationContext(), value.Message);
        }
    }

    //完成服务请求
    private void compeleteServer() {
        // Callers set statusFinish first; the rest of the request is the same for both completion
        // kinds.
        Paramats params = null;
        if (statusFinish == 1) {
            params = new Paramats("CompeleteTallying", mUser.rentid);
        } else if (statusFinish == 2) {
            params = new Paramats("UnusualCompeleteTallying", mUser.rentid);
        }
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        params.Pager = pager;
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", userToken);
        params.setParameter("flag", -1);
        params.setParameter("mid", mid);
        new ApiCaller2(new ExceptionHttpCallback(OutboundOrderDetailActivity.this))
                .entrace(Constant.getErpUrl(OutboundOrderDetailActivity.this), params, OutboundOrderDetailActivity.this, false);
    }

    /**
     * Handles both normal and exception completion. A loading dialog covers the request, and
     * success closes this screen.
     */
    class ExceptionHttpCallback extends DefaultHttpCallback {
        Dialog loaDialog;

        public ExceptionHttpCallback(Context context) {
            super(context);
        }

        @Override
        public void onRequestPrepared() {
            super.onRequestPrepared();
            // The dialog is created and shown when the request is prepared, then dismissed in
            // whichever response handler runs.
            loaDialog = DialogUtil.createLoadingDialog(OutboundOrderDetailActivity.this, getString(R.string.wait));
            loaDialog.show();
        }

        @Override
        public void onResponseSuccess(String result) {
            if (loaDialog != null) {
                loaDialog.dismiss();
            }
            AppContext.getInstance().put("detail", "detail");
            // After completion the order needs no more work here, so the activity closes.
            finish();
        }

        @Override
        public void onResponseFailed(String result) {
            if (loaDialog != null) {
                loaDialog.dismiss();
            }
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            ToastUtil.showToast(getApplicationContext(), value.Message);
        }
    }

    /**
     * Same flow as the no-argument version, but shows the caller's message; confirming also
     * completes the order as an exception.
     */
    public void showExceptionDialog(String messageException) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage(messageException)//设置对话框标题

                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        statusFinish = 2;
                        compeleteServer();
                    }

                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();//在按键响应事件中显示此对话框
    }

    /**
     * Handles the start-pick reply; on success the screen switches to the same layout as state 6.
     */
    class PickHttpCallback extends DefaultHttpCallback {
        Dialog dialog;

        public PickHttpCallback(Context context) {
            super(context);
        }

        @Override
        public void onRequestPrepared() {
            super.onRequestPrepared();
            // The loading dialog is only created here, so each response handler checks it for null
            // before use.
            dialog = DialogUtil.createLoadingDialog(OutboundOrderDetailActivity.this, getResources().getString(R.string.wait));
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i("开始拣货 --》" + result);
            // Hides start-pick, shows the finish buttons and scan row, and sets the header to the
            // picking status text.
            lyPickFinish.setVisibility(View.VISIBLE);
            bnPick.setVisibility(View.GONE);
            tvState.setText(getString(R.string.zhengzaidianhuo));
            rlCodeLayout.setVisibility(View.VISIBLE);
            AppContext.getInstance().put("detail", "detail");
        }

        @Override
        public void onResponseFailed(String result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            ToastUtil.showToast(getApplicationContext(), value.Message);
        }
    }

    /**
     * Stops the pull-to-refresh header; it runs right after the request is sent, not when the
     * response arrives.
     */
    private void onLoad() {
        lvWareListView.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // Waits 2000 ms, then resets to page 1 and reloads; the page-1 response clears mlist
        // before adding rows.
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
        // Waits 2000 ms before asking for the next page; the response appends to the rows already
        // shown.
        lvWareListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page number is raised before the request; an empty or failed later page
                // steps it back, except a -1000 failure, whose retry re-requests the same page.
                pageIndex++;
                GetDetailList();
                onLoad();
            }
        }, 2000);
    }
}
