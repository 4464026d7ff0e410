/*
 * Shows the lines of one stock move document passed in through the intent, lets the user scan
 * barcodes to add up a quantity for a chosen line, and can audit the whole document. The list is
 * paged: onRefresh and onLoadMore change page after a two-second delay and call getServerData, and
 * ServerHttpListener merges each result into mList. Clicking a line opens a dialog whose scans
 * confirmPick parses into mCount. Its confirm icon sends mCount through UpdateStockMoveNum, and on
 * success the dialog closes and the list reloads from page 1. A successful audit sets moveState
 * and isCanInvent, which block further edits and make leaving the screen return an update flag.
 */
package com.synetec.handscanner.ui.storage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.adapt.MoveWarehouseDetailAdapt;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.RequestEntity;
import com.synetec.handscanner.model.GetStockMoveDetailInfoList;
import com.synetec.handscanner.model.GetStockMoveInfoList;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 移仓单明细
 */

public class MoveWareousDetailActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Header of the document passed in by the caller; when it is null, no list or audit request is
     * ever sent.
     */
    GetStockMoveInfoList getStockMoveInfoList; // 移仓单实体
    XListView mLvWarehouseList; // 列表
    /**
     * Rows shown by the adapter; page 1 results replace its contents and later pages are appended.
     */
    List<GetStockMoveDetailInfoList> mList;
    TextView tvStaus,tvCount;
    /**
     * One-based page index sent as pageIndex. It is rolled back after an empty or failed
     * load-more, so the same page is asked for again.
     */
    int page = 1;
    /**
     * Rows per request, normally 10. For page 1 it is widened so the selected row is included,
     * then reset to 10 once that page arrives.
     */
    int pageSize = 10;
    int isCanInvent = 0; //是否可以盘点 //0是可以，1是不可以
    /**
     * Set to 1 only after a successful audit; back navigation then returns RESULT_OK with "update"
     * set to "1".
     */
    int moveState = 0; //移仓单已审核成功
    RelativeLayout rlFirstLoad, rlLoad, rlClick;  //加载
    LinearLayout lyContent; //内容
    MoveWarehouseDetailAdapt moveWareousDetailAdapt; //适配器

    /**
     * dialog is the line-edit dialog from initDialog. loadDialog is opened by the quantity update
     * and closed when the reloaded list arrives or the offline check runs.
     */
    Dialog dialog, loadDialog;
    EditText etBarCode;// 条码
    /**
     * Expected item code of the line currently open in the dialog, compared with the code part of
     * each scan.
     */
    String barCode; //条码
    /**
     * Running quantity for the open line: seeded from its qty, increased by each matching scan and
     * sent as num.
     */
    double mCount; //数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.move_warehouse_detail_activity);
        init();
        InitSound();
    }


    /**
     * 进行一些控件的初始化
     */
    private void init() {

        // 转递过来的参数
        Intent intent = getIntent();
        if (intent != null) {
            getStockMoveInfoList = (GetStockMoveInfoList) intent.getSerializableExtra("GetStockMoveInfoList");
        }
        lyContent = findViewById(R.id.ly_content);
        //审核
        RelativeLayout rlShenhe = findViewById(R.id.rl_shenhe);
        rlShenhe.setOnClickListener(this);
        //标题
        TextView mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("移仓单明细");
        // 返回键
        RelativeLayout rlBack = findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);

        // Header fields are filled only when a document was passed; state "0" also shows the audit
        // button.
        if (getStockMoveInfoList != null) {
            TextView tvBillseNo = findViewById(R.id.tv_billse_no);// 单号
            tvBillseNo.setText(getStockMoveInfoList.docno);
            tvStaus = findViewById(R.id.tv_status); // 状态
            String stste = getStockMoveInfoList.state;
            if (StringUtil.isSame("0", stste)) {
                stste = getString(R.string.addnew);
                tvStaus.setText(stste);
                rlShenhe.setVisibility(View.VISIBLE);
            } else if (StringUtil.isSame("1", stste)) {
                isCanInvent = 1;
                stste = getString(R.string.shenhe);
                tvStaus.setText(stste);
            }
            TextView tvEnterport = findViewById(R.id.tv_enterport); // 调入仓库
            tvEnterport.setText(getStockMoveInfoList.whinname);
            TextView tvOutport = findViewById(R.id.tv_outport); //调出仓库
            tvOutport.setText(getStockMoveInfoList.whoutname);
        }
        mLvWarehouseList = findViewById(R.id.lv_warehouse_list);
        mList = new ArrayList<>();
        // The adapter is built on mList itself, so changes to mList appear after
        // notifyDataSetChanged.
        moveWareousDetailAdapt = new MoveWarehouseDetailAdapt(this, mList);
        mLvWarehouseList.setAdapter(moveWareousDetailAdapt);
        mLvWarehouseList.setOnItemClickListener(this);
        // 触摸事件交给手势检测
        mLvWarehouseList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mDetector.onTouchEvent(motionEvent);
            }
        });
        mLvWarehouseList.setPullRefreshEnable(true);
        mLvWarehouseList.setPullLoadEnable(true);
        mLvWarehouseList.setXListViewListener(this); //下拉刷新、上拉加载
        // The refresh is posted with a two-second delay, so rlFirstLoad, rlLoad and rlClick below
        // are assigned before getServerData can touch them.
        onRefresh();

        // 加载layout
        rlFirstLoad = findViewById(R.id.first_load);
        rlLoad = rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

    }

    /**
     * Both back paths set the same result; moveState 1 tells MoveWareousActivity that the document
     * changed.
     */
    @Override
    public void onBackPressed() {
        if (moveState == 1) { //状态改变 更新
            Intent intent = new Intent(MoveWareousDetailActivity.this, MoveWareousActivity.class);
            intent.putExtra("update", "1");
            setResult(RESULT_OK, intent);
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back: //返回
                if (moveState == 1) { //状态改变 更新
                    Intent intent = new Intent(MoveWareousDetailActivity.this, MoveWareousActivity.class);
                    intent.putExtra("update", "1");
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.rl_shenhe: //审核移仓信息
                CheckStockMoveInfo();
                break;
            // Retry button, shown when the device was offline: it swaps back to the loading
            // spinner and asks for page 1 again.
            case R.id.rl_click: //重新加载
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            default:
                break;
        }
    }

    /* 审核移仓信息 */
    private void CheckStockMoveInfo() {
        // Offline, or without a user or document, nothing is sent; otherwise
        // CheckStockMoveInfoHttpListener handles the server's answer.
        if (!ConnectivityUtil.isOnline(this)) {
            ToastUtil.showmToast(getApplicationContext(), getString(R.string.isOnline),Toast.LENGTH_LONG);
            return;
        }
        if (mUser == null || getStockMoveInfoList == null) {
            return;
        }
        ApiCaller request = new ApiCaller(new CheckStockMoveInfoHttpListener(this));
        String url = Constant.getErpUrl(this) + "CheckStockMoveInfo";

        Map<String, Object> requestBodyParams = new HashMap<>();
        requestBodyParams.put("userId", mUser.userid);
        requestBodyParams.put("userToken", userToken);
        requestBodyParams.put("id", getStockMoveInfoList.id);
        requestBodyParams.put("rentId", mUser.rentid);
        requestBodyParams.put("chainId", mUser.chainid);
        LogFactory.createLog().i(requestBodyParams);
        RequestEntity requestEntity = new RequestEntity(url, 1,
                requestBodyParams);
        request.call(requestEntity, this);
    }

    /*
     移仓单明细列表信息
     */
    class ServerHttpListener extends DefaultHttpCallback {
        /**
         * Handles each page of line data fetched by getServerData.
         */
        public ServerHttpListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Either outcome hides the first-load layout, shows the content, and closes the
            // loading dialog left open by a quantity update.
            rlFirstLoad.setVisibility(View.GONE);
            lyContent.setVisibility(View.VISIBLE);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            List<GetStockMoveDetailInfoList> temp = JsonUtil.toObjectList(result, GetStockMoveDetailInfoList.class);
            // A non-empty page tells the list how many rows came back and ends its load-more
            // state.
            if (temp.size() > 0) {
                mLvWarehouseList.setResult(temp.size());
                mLvWarehouseList.stopLoadMore();
            }
            if (page == 1) {
                mList.clear();
            }
            mList.addAll(temp);
            moveWareousDetailAdapt.notifyDataSetChanged();
            // An empty later page means there is no more data, so page is stepped back. Example:
            // page 3 returns 0 rows and page becomes 2, so the next onLoadMore asks for page 3
            // again.
            if (page > 1 && temp.size() == 0) {
                page--;
                mLvWarehouseList.stopLoadMore();
            }
            // Restores normal paging after a widened first page. Example: selected row 23 made
            // getServerData ask for 30 rows. Here pageSize goes back to 10 and page becomes 23 /
            // 10 + 1 = 3, so the next load-more asks for page 4, rows 31 to 40. The selection is
            // set again because mList was reloaded.
            if (page == 1 && moveWareousDetailAdapt.getSelectPosition() > 0) { //对应的条码定位（滚动到相应条码位置）
                pageSize = 10;
                page = moveWareousDetailAdapt.getSelectPosition() / 10 + 1;
                moveWareousDetailAdapt.selectPosition(moveWareousDetailAdapt.getSelectPosition());
            }
        }

        @Override
        public void onResponseFailed(String errorMessage) {
            rlFirstLoad.setVisibility(View.GONE);
            lyContent.setVisibility(View.VISIBLE);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            // Only a state of "-1" in the error body changes the list footer: -2 when rows are
            // already shown, -1 when the list is empty.
            String resultCode = JsonUtil.getJsonValueByKey(errorMessage, "state");
            if (StringUtil.isSame(resultCode, "-1")) {
                if (mList != null && mList.size() > 0) {
                    mLvWarehouseList.setResult(-2);
                } else {
                    moveWareousDetailAdapt.notifyDataSetChanged();
                    mLvWarehouseList.setResult(-1);
                }
            }
            // A failed load-more is rolled back so it can be retried; page 1 stays 1.
            if (page > 1) {
                page--;
            }
            mLvWarehouseList.stopLoadMore();
        }
    }

    /* 更新移仓调拨单列表单项 */
    class UpdateStockMoveNumHttpListener extends DefaultHttpCallback {
        /**
         * Callback of the quantity update. It opens loadDialog, and ServerHttpListener closes it
         * after the reload.
         */
        public UpdateStockMoveNumHttpListener(Context context) {
            super(context);
        }

        @Override
        public void onRequestPrepared() {
            super.onRequestPrepared();
            loadDialog = DialogUtil.createLoadingDialog(MoveWareousDetailActivity.this, getString(R.string.wait));
            loadDialog.show();
        }

        /**
         * On success the line dialog closes and the list reloads from page 1 to pick up the new
         * quantity; the loading dialog stays until that reload answers.
         */
        @Override
        public void onResponseSuccess(String result) {
            dialog.dismiss();
            onRefresh();
        }

        /**
         * On failure only the loading dialog closes. The line dialog stays open with mCount kept,
         * so the user can resend.
         */
        @Override
        public void onResponseFailed(String errorMsg) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showmToast(getApplicationContext(), "更新实盘数失败",Toast.LENGTH_LONG);
        }
    }

    /**
     * Editing is refused once the document is audited. Subtracting one maps the list position onto
     * mList. The adapter keeps the selection, and getServerData later uses it to size page 1.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isCanInvent == 1) { //不可以
            ToastUtil.showmToast(getApplicationContext(), getString(R.string.cannotop),Toast.LENGTH_LONG);
        } else { //可以
            initDialog(mList.get(position - 1));
            moveWareousDetailAdapt.selectPosition(position - 1);
            moveWareousDetailAdapt.notifyDataSetChanged();
        }
    }

    /* 点击详情Dialog */
    private void initDialog(final GetStockMoveDetailInfoList detailInfo) {
        // Builds the line dialog. barCode and mCount are reset from the clicked line each time,
        // and tvCount is rebound to this dialog's view.
        dialog = new Dialog(this, R.style.alertView);
        View inflate = LayoutInflater.from(this).inflate(R.layout.wareous_dialog, null);
        barCode = detailInfo.barcode;
        etBarCode = inflate.findViewById(R.id.et_barcode);
        // Scans arrive through the key listener on Enter, or through the OK button below.
        etBarCode.setOnKeyListener(onKey);
        etBarCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Keeps at most two digits after the decimal point. Example: "12.345" is cut to
                // "12.34" and the caret moves to the end. setText runs this watcher again, but the
                // shortened text passes.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        etBarCode.setText(s);
                        etBarCode.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the caret after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etBarCode.setText(s);
                    etBarCode.setSelection(2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Button button = inflate.findViewById(R.id.bn_clear);
        ImageView imageview = inflate.findViewById(R.id.iv_cofirm);
        Button mBnOK = inflate.findViewById(R.id.bn_ok);
        tvCount = inflate.findViewById(R.id.tv_count);
        mCount = StringUtil.parseDouble(detailInfo.qty);
        tvCount.setText("" + mCount);

        // Clear resets the running quantity to 0 and empties the shown count, so scans start from
        // zero.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCount = 0;
                tvCount.setText("");
            }
        });
        // OK parses whatever is typed, even an empty field, which confirmPick reports with an
        // error sound.
        mBnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String barCodein = etBarCode.getText().toString();
                CommonUtil.hiddenInput(MoveWareousDetailActivity.this, v);
                confirmPick(barCodein, barCode);// 条码
            }
        });

        // The confirm icon sends the current mCount as this line's new quantity.
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateStockMoveNum(detailInfo);
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle); // 添加动画
        // setLayout runs after show and setContentView, so the full-width size is applied to the
        // visible window.
        dialog.show();
        dialog.setContentView(inflate);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 宽度填充屏幕
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Handles Enter or key code 120 in the barcode field. Only the key-up is consumed and acted
     * on; the key-down returns false, so one press triggers one parse. Empty input is ignored
     * here.
     */
    View.OnKeyListener onKey = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            switch (v.getId()) {
                case R.id.et_barcode: // 条码输入框
                    if (keyCode == KeyEvent.KEYCODE_ENTER || 120 == keyCode) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            CommonUtil.hiddenInput(MoveWareousDetailActivity.this, v);
                            String barCodein = ((EditText) v).getText().toString();// 输入框中的条码
                            if (!StringUtil.isEmpty(barCodein)) {
                                confirmPick(barCodein, barCode);// 条码
                            }
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
            }
            return false;
        }
    };

    /**
     * Splits a scanned code into item code and quantity, checks the item code against barCode and
     * adds the quantity to mCount. A mismatch or bad number plays sound 1 and shows a toast; a
     * match plays sound 2. The input field is cleared before the comparison, so a mismatching scan
     * is cleared too.
     */
    private void confirmPick(String barCodein, String barCode) {
        double count;  //数量
        int cc = 0;// count条码对应的数量 0
        try {
            if (StringUtil.isEmpty(barCodein)) {
                playSound(1, 0);
                ToastUtil.showmToast(getApplicationContext(), "条形码不能为空", Toast.LENGTH_LONG);
                return;
            }
            String code = barCodein.trim();
            String start;
            String end;
            int cout = code.length();
            // Codes shorter than three characters are dropped without any message.
            if (cout < 3) {
                return;
            }
            // With a decimal point, the quantity is the three characters before the point plus
            // everything after it. Example: "ABC12345.5" gives item "ABC12" and quantity "345.5";
            // with mCount 2.0 the new count is 347.5.
            if (!(code.indexOf(".") == -1)) {
                // Fewer than three characters before the point cannot hold the quantity part, so
                // the scan is rejected.
                if (code.indexOf(".") - 3 < 0) {
                    ToastUtil.showToast(getApplicationContext(), "条码制定有问题，小数点前面的三位也是数量");
                    return;
                }
                start = code.substring(code.indexOf(".") - 3);
                end = code.substring(0, code.indexOf(".") - 3);
                etBarCode.setText("");
                if (!StringUtil.isSame(barCode, end)) {
                    playSound(1, 0);
                    ToastUtil.showmToast(getApplicationContext(), "两次货物不一样", Toast.LENGTH_LONG);
                    return;
                }
                playSound(2, 0);
                // BigDecimal adds the two values through their decimal strings, so the sum is
                // exact before the final doubleValue. A malformed quantity throws
                // NumberFormatException, which is caught below.
                BigDecimal bd1 = new BigDecimal(start);
                count = new BigDecimal(String.valueOf(mCount)).add(bd1)
                        .doubleValue();
                mCount = count;
                tvCount.setText("" + count);
                return;

            }
            // Without a point, the last three characters are a whole-number quantity. Example:
            // "ABC12007" gives item "ABC12" and quantity 7.
            start = code.substring(0, cout - 3); //译码后的条码
            end = code.substring(cout - 3); // 数量
            // The tail is parsed before the item check. A non-numeric tail such as "X07" is
            // therefore reported as a format error even when the item would not match.
            cc = Integer.parseInt(end);
            etBarCode.setText("");
            if (!StringUtil.isSame(barCode, start)) {
                playSound(1, 0);
                ToastUtil.showmToast(getApplicationContext(), "两次货物不一样", Toast.LENGTH_LONG);
                return;
            } else {
                playSound(2, 0);
                count = mCount;
            }
            count = count + cc;
            mCount = count;
            tvCount.setText("" + count);
        } catch (NumberFormatException e) {
            playSound(1, 0);
            ToastUtil.showmToast(getApplicationContext(), "格式转化有问题", Toast.LENGTH_LONG);
        } catch (Exception e) {
            ToastUtil.showToast(getApplicationContext(), "条码错误");
        }

    }


    /**
     * 更新移仓调拨信息
     */
    protected void UpdateStockMoveNum(GetStockMoveDetailInfoList detailInfo) {
        // Offline, or without a user or a line, nothing is sent.
        if (!ConnectivityUtil.isOnline(this)) {
            ToastUtil.showmToast(getApplicationContext(), getString(R.string.isOnline),Toast.LENGTH_LONG);
            return;
        }
        if (mUser == null) {
            return;
        }
        if (detailInfo == null) {
            return;
        }
        ApiCaller request = new ApiCaller(new UpdateStockMoveNumHttpListener(this));
        String url = Constant.getErpUrl(this) + "UpdateStockMoveNum";

        Map<String, Object> requestBodyParams = new HashMap<>();
        requestBodyParams.put("userId", mUser.userid);
        requestBodyParams.put("userToken", userToken);
        // num carries the accumulated mCount, not the line's original qty.
        requestBodyParams.put("num", mCount);
        requestBodyParams.put("id", detailInfo.id);
        requestBodyParams.put("rentId", mUser.rentid);
        requestBodyParams.put("chainId", mUser.chainid);
        requestBodyParams.put("inStkId", detailInfo.instkid);

        RequestEntity requestEntity = new RequestEntity(url, 1,
                requestBodyParams);
        request.call(requestEntity, this);


    }

    //XListView 刷新
    private void onLoad() {
        // Stops the pull-refresh indicator right after the request is started, not when it
        // answers.
        mLvWarehouseList.stopRefresh();
    }

    /* 下拉刷新 */
    @Override
    public void onRefresh() {
        // Every pull-down, the retry button and a successful quantity update land here; page is
        // reset to 1 only inside the delayed task.
        mLvWarehouseList.postDelayed(new Runnable() {

            @Override
            public void run() {
                page = 1;
                getServerData();
                onLoad();
            }
        }, 2000);

    }

    /* 上拉加载 */
    @Override
    public void onLoadMore() {
        // page is increased before the request; the listener steps it back if that page comes back
        // empty or fails.
        mLvWarehouseList.postDelayed(new Runnable() {

            @Override
            public void run() {
                page++;
                getServerData();
                onLoad();
            }
        }, 2000);
    }

    /* 请求数据 */
    private void getServerData() {
        // Offline, the spinner is swapped for the retry button and any loading dialog is closed,
        // since no callback will arrive to close it.
        if (!ConnectivityUtil.isOnline(this)) {
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();

            }
            return;
        }
        // Without a user or document, the request is skipped and the loading layout stays as it
        // is.
        if (mUser == null || getStockMoveInfoList == null) {
            return;
        }
        ApiCaller request = new ApiCaller(new ServerHttpListener(this));
        String url = Constant.getErpUrl(this) + "GetStockMoveDetailInfoList";

        Map<String, Object> requestBodyParams = new HashMap<>();
        requestBodyParams.put("userId", mUser.userid);
        requestBodyParams.put("userToken", userToken);
        requestBodyParams.put("chainid", mUser.chainid);
        requestBodyParams.put("mid", getStockMoveInfoList.id);
        requestBodyParams.put("pageIndex", page);
        // For page 1 with a selected row, pageSize is rounded up to the next multiple of ten past
        // that row, so the row is loaded. Example: selected row 23 gives (23 / 10 + 1) * 10 = 30.
        // Row 0 needs no widening.
        if (page == 1) { //定位功能
            if (moveWareousDetailAdapt.getSelectPosition() > 0) {
                pageSize = ((moveWareousDetailAdapt.getSelectPosition())
                        / 10 + 1) * 10;
            }
        }
        requestBodyParams.put("pageSize", pageSize);
        requestBodyParams.put("rentid", mUser.rentid);
        RequestEntity requestEntity = new RequestEntity(url, 1,
                requestBodyParams);
        request.call(requestEntity, this);
    }

    /**
     * 审核移仓信息
     */
    class CheckStockMoveInfoHttpListener extends DefaultHttpCallback {
        /**
         * Loading dialog owned by this callback alone, kept separate from loadDialog.
         */
        Dialog checkDialog;

        public CheckStockMoveInfoHttpListener(Context context) {
            super(context);
        }

        @Override
        public void onRequestPrepared() {
            super.onRequestPrepared();
            checkDialog = DialogUtil.createLoadingDialog(MoveWareousDetailActivity.this,
                    getString(R.string.wait));
            checkDialog.show();
        }

        @Override
        public void onResponseSuccess(String result) {
            // Success marks the document audited: moveState makes back navigation report an
            // update, isCanInvent blocks further line edits, and the status text changes.
            if (checkDialog != null && !isFinishing()) {
                checkDialog.dismiss();
            }
            ToastUtil.showmToast(getApplicationContext(), "更改状态成功", Toast.LENGTH_LONG);
            moveState = 1;
            isCanInvent = 1;
            String stste = getString(R.string.shenhe);
            tvStaus.setText(stste);
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            // On failure the toast shows the "table" value taken from the error body.
            if (checkDialog != null && !isFinishing()) {
                checkDialog.dismiss();
            }
            String result = JsonUtil.getJsonValueByKey(errorMsg, "table");
            ToastUtil.showmToast(getApplicationContext(), result, Toast.LENGTH_LONG);
        }
    }
}
