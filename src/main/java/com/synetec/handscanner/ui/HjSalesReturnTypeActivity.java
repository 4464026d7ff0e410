/*
 * Lets the user pick goods to return, in one of two modes fixed by the stockreturn extra: an empty
 * value lists past sales lines through GetSalesList, and any other value lists stock lines through
 * GetBalanceProductList, each with its own adapter over the shared mList. onCreate reads the
 * intent extras, builds the views and calls onRefresh; onRefresh and onLoadMore set pageIndex and
 * call the mode's request, and that request's listener replaces or extends mList page by page. The
 * search popup, the hardware scan key and the camera scanner all update the filter fields or
 * barcode and then call onRefresh, so every new search restarts at page 1. Tapping a row opens a
 * dialog for quantity, price, reason and warehouse; confirming it posts AddSalesReturnDetial,
 * keeps the returned receipt id and number for the next line, and reloads the list.
 */
package com.synetec.handscanner.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.HjReturnSalesAdapt;
import com.synetec.handscanner.adapt.HjReturnStockAdapt;
import com.synetec.handscanner.adapt.HjSaleReturnAdapt;
import com.synetec.handscanner.adapt.HjWarehouseAdapt;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 退货类型界面（按销售退货  和按库存退货）
 *
 */
public class HjSalesReturnTypeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * 默认首次加载视图
     */
    RelativeLayout mRlFirstLoad;
    /**
     * Both sit inside the first-load view: rlLoad is the progress state and rlClick the retry
     * state. The request methods show rlClick when offline, and tapping it switches back to rlLoad
     * and retries.
     */
    RelativeLayout rlLoad;
    RelativeLayout rlClick;
    /**
     * 扫码 结果
     */
    private String barcode;

    /**
     * 搜索中的添加手工和搜索
     */
    RelativeLayout rlAddAccessoriesSearch;

    /**
     * Recreated on every showPopuWindow call. The filter values live in the String fields, not in
     * this window, so each new popup is refilled from them.
     */
    PopupWindow mPwSearch;

    /**
     * 商品集合
     */
    List<Map<String, Object>> mList;

    /**
     * Dimming overlay on the activity layout, made visible while the search popup is open and
     * hidden again by the popup's dismiss listener.
     */
    View mViewHuise;
    // ==库存退货比销售退货多的属性
    EditText etSpecial = null;// 规格
    // ====销售退货和库存退货都有的属性
    XListView mLvSalesReturn;// 销售退货列表界面

    /**
     * These views belong to the current search popup and are reassigned each time it is built.
     * They stay null until the popup has been opened once, and the pickers in onClick that write
     * to them are only reachable from that popup.
     */
    EditText mEtCode;// 商品编码、型号、条码
    TextView mTvBeginDate;// 开始日期
    TextView mTvEndDate;// 结束日期
    TextView mTvWarehouse;// 仓库
    TextView mTvName;// 品名
    TextView mTvSupply;// 供应商
    TextView mTvCarModel;// 车型

    /**
     * 按销售退货
     */
    HjReturnSalesAdapt mHjReturnSalesAdapt;
    /**
     * 按库存退货
     */
    HjReturnStockAdapt mHjReturnStockAdapt;

    /**
     * 按销售退货不传,按库存退货传了之后请求的就是：GetBalanceProductList库存商品请求数据
     */
    String stockreturnStr = "";

    /**
     * Taken from the logisticId extra and sent unchanged as acccustomerid when a return line is
     * added.
     */
    String logisticIdStr;
    /**
     * 销售退货定义的几个接请求的值
     */
    String customIdStr = "";// 客户
    /**
     * These values come from the intent. customIdStr filters both list requests, and the others
     * are passed on to AddSalesReturnDetial as paymentid, deliverid and decamt, with remarkStr
     * sent as both remark and remarks.
     */
    String resultTypeStr = "";// 结算类型
    String settleTypeStr = "";// 结算方式
    String reduceAmountStr = "";// 优惠金额
    String remarkStr = "";// 单据备注
    /**
     * Empty means no warehouse filter. The warehouse picker turns an id of 0 into empty, and the
     * search button clears it when the warehouse text is empty.
     */
    String whidStr = "";// 仓库
    String prodNameStr = "";// 商品名称
    /**
     * Starts null and is read from the popup only in stock mode. GetSalesList does not send it,
     * and GetBalanceProductList sends whatever it holds, null until a stock search has been run.
     */
    String specStr;// 规格,只有库存退货才有
    String drawingnoStr = "";// 图号
    String addressnameStr = "";// 存放地点
    String verdoridStr = "";// 供应商
    /**
     * Car model text sent as fitcar by both list requests.
     */
    String CarModelStr = "";// 车型
    /**
     * The dates can be set only through showDateDialog, which is reached from the sales-mode
     * popup, and only GetSalesList sends them.
     */
    String begindateStr = "";// 开始日期
    String enddateStr = "";// 结束日期
    /**
     * Supplier display name, sent as vendorname; the matching id is kept in verdoridStr.
     */
    String myname;// 供应商
    /**
     * Text of the code box at the last search. After a response to a hardware-key scan (isScacode
     * 1), the success handler clears it so the next refresh does not repeat it.
     */
    String prodcodeStr;// 商品编码/型号/条码
    /**
     * Both are filled by the dialog's OK button just before addSalesReturnDetial reads them;
     * qtyStr is sent negated.
     */
    String qtyStr;// 数量
    String priceStr;// 价格
    /**
     * Feature codes typed in the popup, sent as featurecodes by both list requests.
     */
    String featurecodeStr;

    /**
     * Both ids outlive a single dialog. A dialog whose reason list stays empty, or whose row has
     * no whid, therefore sends the value left over from an earlier dialog.
     */
    int returnReasonId;// 退货原因ID        ---》加到商品item中（销售退货）
    int returnSaleWarhouseId;// 退货仓库ID       ---》加到商品item中（销售退货）
    /**
     * Starts as the docno extra. It is replaced by the docno returned from each successful add, so
     * later lines are sent to the same document.
     */
    String mDocnoStr = "";// 用于销售退货中的单号

    /**
     * 仓库列表集合
     */
    List<Map<String, Object>> mWareHouses = new ArrayList<>();
    /**
     * 仓库名字
     */
    String mWareHouseName;
    /**
     * 商品对象
     */
    Map<String, Object> currentMap;

    // 分页
    int pageIndex = 1;
    /**
     * Rows per page. pageIndex is 1-based: onRefresh resets it to 1 and onLoadMore raises it.
     */
    int pageSize = 10;
    /**
     * 单据的ID
     */
    String mSalesReceiptIdStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_return_type);
        // isScan is a global flag read from AppContext and parsed as a number. Only the value 1.0
        // changes how the hardware-key scan in onKey turns the typed text into a barcode.
        Object object = AppContext.getInstance().get("isScan");
        if (!StringUtil.isEmpty(object)) {
            isScane = StringUtil.parseDouble(object.toString());
        }
        // Order matters here: initDate must fill stockreturnStr before initView picks the mode,
        // and onRefresh needs the list view that initView creates.
        initDate();
        initView();
        onRefresh();
    }

    /**
     * Copies the launch extras into fields. An absent extra makes getStringExtra return null,
     * which replaces the field's empty-string default.
     */
    private void initDate() {
        Intent intent = getIntent();
        if (intent != null) {
            mDocnoStr = intent.getStringExtra("docnoStr");
            mSalesReceiptIdStr = intent.getStringExtra("salesReceiptId");
            customIdStr = intent.getStringExtra("customIdStr");
            resultTypeStr = intent.getStringExtra("resultType");
            settleTypeStr = intent.getStringExtra("settleType");
            reduceAmountStr = intent.getStringExtra("reduceAmount");
            remarkStr = intent.getStringExtra("remark");
            stockreturnStr = intent.getStringExtra("stockreturn");
            logisticIdStr = intent.getStringExtra("logisticId");
        }
    }

    /**
     * Binds the fixed views and picks the mode once. An empty stockreturnStr sets the sales title
     * and adapter; anything else hides rl_sweep, wires tv_scanner and sets the stock adapter. Both
     * adapters wrap the same mList that the request listeners fill.
     */
    private void initView() {
        mViewHuise = findViewById(R.id.view_huise);
        mRlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        // rl_load and rl_click are looked up inside the first-load view, which the list listeners
        // hide once a response arrives.
        rlLoad = (RelativeLayout) mRlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) mRlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);
        rlAddAccessoriesSearch = (RelativeLayout) findViewById(R.id.rl_add_accessories_search);
        rlAddAccessoriesSearch.setOnClickListener(this);
        rlAddAccessoriesSearch.setVisibility(View.VISIBLE);
        // Horizontal swipes are handled by the base class: a right swipe closes the screen, and a
        // left swipe opens the search popup just as the search button does.
        setScrollerListener(new ScrollerListener() {

            @Override
            public void right() {
                finish();
            }

            @Override
            public void left() {
                showPopuWindow(rlAddAccessoriesSearch);
            }
        });
        mLvSalesReturn = (XListView) findViewById(R.id.lv_sales_return);
        // Touches on the list are passed to the base-class gesture detector so swipes over the
        // rows are recognized. Returning the detector's result means a consumed gesture is not
        // handled further by the list.
        mLvSalesReturn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });
        // mList is created once here and afterwards only cleared or appended to, because the
        // chosen adapter holds this same list.
        mList = new ArrayList<>();

        if (StringUtil.isEmpty(stockreturnStr)) {// 代表的是按销售退货
            tvTitle.setText("按销售退货");
            mHjReturnSalesAdapt = new HjReturnSalesAdapt(this, mList);
            mLvSalesReturn.setAdapter(mHjReturnSalesAdapt);
        } else {// 代表的是按库存退货
            ((RelativeLayout) findViewById(R.id.rl_sweep)).setVisibility(View.GONE);

            TextView tvScanner = (TextView) findViewById(R.id.tv_scanner);
            TextView etScanner = (TextView) findViewById(R.id.et_scanner);

            tvScanner.setOnClickListener(this);

            tvTitle.setText("按库存退货");
            mHjReturnStockAdapt = new HjReturnStockAdapt(this, mList);
            mLvSalesReturn.setAdapter(mHjReturnStockAdapt);
        }
        // Pull-to-refresh and load-more are both enabled, and this activity receives them through
        // onRefresh and onLoadMore.
        mLvSalesReturn.setOnItemClickListener(this);
        mLvSalesReturn.setPullRefreshEnable(true);
        mLvSalesReturn.setPullLoadEnable(true);
        mLvSalesReturn.setXListViewListener(this);
    }

    /**
     * 按库存退货销售商品列表
     */
    private void requestGetBalanceProductList() {
        // When offline, the loading dialog is closed and the first-load view switches to its retry
        // state; no request is sent.
        if (!ConnectivityUtil.isOnline(this)) {// 网络错误的时候
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            mRlFirstLoad.setVisibility(View.VISIBLE);
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            return;
        }
        // Without a logged-in user the dialog is closed and nothing else changes, so the list
        // keeps its current rows.
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            return;
        }
        // Every filter field is sent as it stands, so a filter set in an earlier search stays in
        // force until it is changed in the popup. barcode goes through parseEmpty, and both
        // listener callbacks clear it after the response.
        Paramats paramats = new Paramats("GetBalanceProductList", mUser.rentid);// 调用哪个接口
        paramats.setParameter("rentid", mUser.rentid);// 企业关键字
        paramats.setParameter("chainid", mUser.chainid);// 企业编号
        paramats.setParameter("userid", mUser.userid);// 用户编号
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("orderby", "");
        paramats.setParameter("vendorid", verdoridStr);// 供应商ID
        paramats.setParameter("vendorname", myname);// 供应商
        paramats.setParameter("prodcode", prodcodeStr);// 商品编码
        paramats.setParameter("drawingno", drawingnoStr);// 图号
        paramats.setParameter("prodname", prodNameStr);// 品名
        paramats.setParameter("fitcar", CarModelStr);// 车型
        paramats.setParameter("fitcarid", "");
        paramats.setParameter("spec", specStr);// 规格
        paramats.setParameter("addressname", addressnameStr);// 存放地点
        paramats.setParameter("whid", whidStr);// 仓库ID
        paramats.setParameter("customerid", customIdStr);// 客户
        paramats.setParameter("barcode", StringUtil.parseEmpty(barcode));
        paramats.setParameter("featurecodes", featurecodeStr);


        // Page number and size go in the Pager. For example, after a refresh and three load-mores
        // the request asks for page 4, which is rows 31 to 40 at a pageSize of 10.
        Pager pager = new Pager();// 分页辅助
        pager.PageIndex = pageIndex;// 当前页码
        pager.PageSize = pageSize;// 当前页条目数
        paramats.Pager = pager;
        // The listener is an inner class, so its callbacks write directly into this activity's
        // list, pageIndex and barcode.
        new ApiCaller2(new GetBalanceProductListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Applies a GetBalanceProductList response to mList and the stock adapter. Both callbacks
     * clear barcode, so a scanned code filters only one request.
     */
    class GetBalanceProductListener extends DefaultHttpCallback {// 定义接口返回数据的监听

        public GetBalanceProductListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            barcode = "";
            LogFactory.createLog().i(json);
            // 隐藏对话框
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            mRlFirstLoad.setVisibility(View.GONE);// 隐藏第一次加载视图
            // Rows are read from the data table named "table" in the response.
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            List<Map<String, Object>> dataList = returnValue.getDataTableFieldValue("table");
            // isScacode 1 means this refresh was started by the hardware-key scan in onKey.
            if (isScacode == 1) {
                prodcodeStr = "";// 如果正好在搜索中附加了扫码的值要清除
            }
            // An empty page is handled like a failed one: page 1 is emptied and marked as having
            // no data, a later page steps pageIndex back, and the load-more footer is stopped.
            if (dataList.size() > 0) {
                if (pageIndex == 1) {// 如果是下拉刷新时，必须把之前的数据先清空
                    mList.clear();
                }
                // setResult receives the row count of this page. For example, a full page of 10
                // rows on page 2 makes mList 20 rows long and passes 10.
                mLvSalesReturn.setResult(dataList.size());
                mLvSalesReturn.stopLoadMore();
                mList.addAll(dataList);
                mHjReturnStockAdapt.notifyDataSetChanged();
            } else {
                if (pageIndex == 1) {// 代表第一页
                    mList.clear();
                    mHjReturnStockAdapt.notifyDataSetChanged();
                    mLvSalesReturn.setResult(-1);
                } else if (mList.size() > 0) {
                    pageIndex--;
                    mLvSalesReturn.setResult(-2);
                }
                mLvSalesReturn.stopLoadMore();
            }
        }

        @Override
        public void onResponseFailed(String json) {
            // The failure path mirrors the empty-page path. It also shows the server message, or
            // the generic server error when the body does not parse into a ReturnValue.
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            mRlFirstLoad.setVisibility(View.GONE);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            // On page 1 the list is emptied and setResult(-1) marks it as having no data; a later
            // page steps pageIndex back, and setResult(-2) is set only when rows are already shown.
            if (pageIndex == 1) {// 代表第一页
                mList.clear();
                mHjReturnStockAdapt.notifyDataSetChanged();
                mLvSalesReturn.setResult(-1);
            } else {
                pageIndex--;
                if (mList.size() > 0) {
                    mLvSalesReturn.setResult(-2);
                }
            }
            mLvSalesReturn.stopLoadMore();
            barcode = "";
        }

    }

    /**
     * 按销售退货（获取商品列表数据）
     */
    private void requestGetSalesList() {
        // Same offline and no-user exits as the stock request.
        if (!ConnectivityUtil.isOnline(this)) {// 网络错误的时候
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            mRlFirstLoad.setVisibility(View.VISIBLE);
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            return;
        }
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            return;
        }
        // Unlike the stock request, this one sends type, begindate and enddate and does not send
        // spec.
        Paramats paramats = new Paramats("GetSalesList", mUser.rentid);// 调用哪个接口
        paramats.setParameter("rentid", mUser.rentid);// 企业关键字
        paramats.setParameter("chainid", mUser.chainid);// 企业编号
        paramats.setParameter("userid", mUser.userid);// 用户编号
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("type", "");
        paramats.setParameter("orderby", "");
        paramats.setParameter("vendorid", verdoridStr);// 供应商ID
        paramats.setParameter("vendorname", myname);// 供应商
        paramats.setParameter("prodcode", prodcodeStr);// 商品编码
        paramats.setParameter("drawingno", drawingnoStr);// 图号
        paramats.setParameter("prodname", prodNameStr);// 商品的品名
        paramats.setParameter("fitcar", CarModelStr);// 车型
        paramats.setParameter("fitcarid", "");
        paramats.setParameter("addressname", addressnameStr);// 存放地点
        paramats.setParameter("whid", whidStr);// 仓库ID
        paramats.setParameter("begindate", begindateStr);// 开始日期
        paramats.setParameter("enddate", enddateStr);// 结束日期
        paramats.setParameter("customerid", customIdStr);// 客户
        paramats.setParameter("barcode", StringUtil.parseEmpty(barcode));
        paramats.setParameter("featurecodes", featurecodeStr);
        Pager pager = new Pager();// 分页辅助
        pager.PageIndex = pageIndex;// 当前页码
        pager.PageSize = pageSize;// 当前页条目数
        paramats.Pager = pager;
        new ApiCaller2(new GetSalesListListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Same page handling as GetBalanceProductListener, applied to the sales adapter.
     */
    private class GetSalesListListener extends DefaultHttpCallback {// 定义接口返回数据的监听

        public GetSalesListListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            LogFactory.createLog().i(json);
            barcode = "";
            // 隐藏对话框
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            mRlFirstLoad.setVisibility(View.GONE);// 隐藏第一次加载视图
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            List<Map<String, Object>> dataList = returnValue.getDataTableFieldValue("table");
            returnValue.getDataTableFieldValue("customertable");
            if (isScacode == 1) {
                prodcodeStr = "";// 如果正好在搜索中附加了扫码的值要清除
            }
            // A non-empty page replaces mList on page 1 and is appended on later pages. For
            // example, page 1 with 7 rows leaves 7 rows and passes 7 to setResult.
            if (dataList.size() > 0) {
                if (pageIndex == 1) {// 如果是下拉刷新时，必须把之前的数据先清空
                    mList.clear();
                }
                mLvSalesReturn.setResult(dataList.size());
                mLvSalesReturn.stopLoadMore();
                mList.addAll(dataList);
                mHjReturnSalesAdapt.notifyDataSetChanged();
            } else {
                // On an empty page, page 1 clears the list and sets -1. A later page with rows
                // already shown steps pageIndex back and sets -2. If no rows are shown, pageIndex
                // keeps its raised value.
                if (pageIndex == 1) {// 代表第一页
                    mList.clear();
                    mHjReturnSalesAdapt.notifyDataSetChanged();
                    mLvSalesReturn.setResult(-1);
                } else if (mList.size() > 0) {
                    pageIndex--;
                    mLvSalesReturn.setResult(-2);
                }
                mLvSalesReturn.stopLoadMore();
            }
            Log.e("LOG", "Barcode = " + barcode);
        }

        @Override
        public void onResponseFailed(String json) {
            barcode = "";
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            mRlFirstLoad.setVisibility(View.GONE);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            // On failure, pageIndex is stepped back on every page after the first, even when mList
            // is empty.
            if (pageIndex == 1) {// 代表第一页
                mList.clear();
                mHjReturnSalesAdapt.notifyDataSetChanged();
                mLvSalesReturn.setResult(-1);
            } else {
                pageIndex--;
                if (mList.size() > 0) {
                    mLvSalesReturn.setResult(-2);
                }
            }
            mLvSalesReturn.stopLoadMore();
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches clicks for the activity's own views and for the views of the current search
        // popup, since all of them register this activity as their listener.
        switch (v.getId()) {
            case R.id.rl_back:// 点击左上角返回
                finish();
                break;
            case R.id.rl_click:
                // Retry after the offline state: the progress state is shown again and the list is
                // refreshed as a plain search, not as a key scan.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                isScacode = 0;
                onRefresh();
                break;
            case R.id.rl_add_accessories_search:// 搜索
                showPopuWindow(v);
                break;
            case R.id.bn_scan_code:
                // Camera scan. The result comes back to onActivityResult under request code 99,
                // which must match the check there.
                Intent mIntent = new Intent(this, MipcaActivityCapture.class);
                mIntent.putExtra("addepcdata", 1);
                startActivityForResult(mIntent, 99);
                break;
            // 开始
            case R.id.tv_begin_date:
                showDateDialog(1);
                break;
            // 结束
            case R.id.tv_end_date:
                showDateDialog(0);
                break;
            // 仓库点击事件
            case R.id.tv_warehouse:
                // Picks a warehouse through the base-class list dialog; the arguments are passed
                // to it as they stand.
                showPublicDialog(1, 6, "1", "", this, new HandleDialogItemClickEvent() {

                    @Override
                    public void itemclick(int position) {
                        if (mPublicDialog != null && !isFinishing()) {
                            mPublicDialog.dismiss();
                        }
                        // mPublicList is the list the dialog displayed, so position indexes it
                        // directly.
                        Map<String, Object> object = mPublicList.get(position);
                        if (!StringUtil.isEmpty(object.get("id"))) {
                            // The id is parsed as a double and then cut to an int, so "3.0"
                            // becomes "3". A row with no id clears the filter even though its name
                            // may still be shown.
                            whidStr = (int) StringUtil.parseDouble(object.get("id").toString()) + "";
                            if (StringUtil.isSame("0", whidStr)) {// 仓库ID为0时按未选仓库处理
                                whidStr = "";
                            }
                        } else {
                            whidStr = "";
                        }
                        // The name is updated only when present. An entry without a name keeps the
                        // previous text, which the search button checks to decide whether to keep
                        // whidStr.
                        if (!StringUtil.isEmpty(object.get("name"))) {// 显示仓库名字
                            mWareHouseName = object.get("name").toString();
                            mTvWarehouse.setText(mWareHouseName);
                        }

                    }
                });
                break;
            // 品名
            case R.id.tv_name:
                // Product name through the base-class fuzzy-search dialog. A picked row sets
                // prodname, setValue takes the typed text, and noValueListenener clears the
                // filter.
                showCustomDialog(0, prodNameStr, 2, new HandleFullDialogItemClickEvent() {

                    @Override
                    public void itemclick(int position) {

                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }

                        Map<String, Object> object = mListSearch.get(position);
                        if (!StringUtil.isEmpty(object.get("prodname"))) {
                            prodNameStr = object.get("prodname").toString();
                            mTvName.setText(prodNameStr);
                        }
                    }

                    @Override
                    public void setValue(String name) {
                        prodNameStr = name;
                        mTvName.setText(name);
                    }

                    @Override
                    public void noValueListenener() {
                        prodNameStr = "";
                        mTvName.setText("");
                    }
                }) ;

                break;
            // 供应商
            case R.id.tv_supply:
                // Supplier picker: the row's myname is shown and its customerid becomes the
                // vendorid filter. Typed text without a pick leaves both values unchanged, and an
                // empty result clears both.
                showCustomDialog(0, myname, 1, new HandleFullDialogItemClickEvent() {

                    @Override
                    public void itemclick(int position) {

                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }

                        Map<String, Object> object = mListSearch.get(position);
                        if (!StringUtil.isEmpty(object.get("myname"))) {
                            myname = object.get("myname").toString();
                            mTvSupply.setText(myname);
                        }
                        if (!StringUtil.isEmpty(object.get("customerid"))) {
                            verdoridStr = object.get("customerid").toString();
                        }
                    }

                    @Override
                    public void setValue(String name) {
                    }

                    @Override
                    public void noValueListenener() {
                        myname = "";
                        mTvSupply.setText("");
                        verdoridStr = "";
                    }
                }) ;
                break;
            // 车型
            case R.id.tv_car_model:
                // Car model picker. It uses the row's name, or its prodname when name is empty,
                // and parses the id into an int string the same way as the warehouse id.
                showCustomDialog(0, CarModelStr, 3, new HandleFullDialogItemClickEvent() {

                    @Override
                    public void itemclick(int position) {

                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }

                        Map<String, Object> object = mListSearch.get(position);
                        if (!StringUtil.isEmpty(object.get("name"))) {
                            CarModelStr = (String) object.get("name");
                            mTvCarModel.setText(CarModelStr);
                        } else if (!StringUtil.isEmpty(object.get("prodname"))) {// 没有name时取prodname
                            CarModelStr = (String) object.get("prodname");
                            mTvCarModel.setText(CarModelStr);
                        }
                        if (!StringUtil.isEmpty(object.get("id"))) {
                            mCarIdStr = (int) StringUtil.parseDouble(object.get("id").toString()) + "";
                        }
                    }

                    @Override
                    public void setValue(String name) {

                        CarModelStr = name;
                        mTvCarModel.setText(name);
                    }

                    @Override
                    public void noValueListenener() {

                        CarModelStr = "";
                        mTvCarModel.setText("");
                        mCarIdStr = "";
                    }
                }) ;
                break;
            default:
                break;
        }
    }

    /**
     * 通过是按销售退货还是按库存退货来区分日期的点击事件 0代表结束，1代表开始
     *
     * @param i
     */
    private void showDateDialog(final int i) {
        // The picker starts at today's date, taken from Calendar.
        View dateView = LayoutInflater.from(this).inflate(R.layout.dialog_date, null);
        final DatePicker datePicker = (DatePicker) dateView.findViewById(R.id.dataPicker);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker.updateDate(year, monthOfYear, dayOfMonth);
        new AlertDialog.Builder(this).setTitle("设置日期").setView(dateView).setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                int year = datePicker.getYear();
                int day = datePicker.getDayOfMonth();
                // DatePicker months are zero-based, hence the +1. Values are not zero-padded:
                // picker month 2 with day 5 gives "<year>-3-5".
                int month = datePicker.getMonth() + 1;
                // Any value of i other than 1 or 0 saves nothing.
                if (i == 1) {
                    begindateStr = year + "-" + month + "-" + day;
                    mTvBeginDate.setText(begindateStr);
                } else if (i == 0) {
                    enddateStr = year + "-" + month + "-" + day;
                    mTvEndDate.setText(enddateStr);
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 99:
                if (resultCode == RESULT_OK) { // 条码扫码回调
                    if (data != null) {
                        // Only an OK result that carries data is used. The scanned code is stored
                        // in barcode and sent once by the refresh, since both list listeners clear
                        // it after the response.
                        barcode = data.getStringExtra("productId");
                        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                        loadDialog.show();
                        if (mPwSearch != null && mPwSearch.isShowing()) {
                            mPwSearch.dismiss();
                        }
                        // isScacode 0 marks this as a camera scan, so prodcodeStr is kept after
                        // the response.
                        isScacode = 0;
                        onRefresh();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 搜索点击事件
     *
     * @param v
     */
    private void showPopuWindow(View v) {
        // Each call inflates a new popup for the current mode and refills every input from the
        // saved filter fields. The sales layout adds the date fields, and the stock layout adds
        // the spec field.
        View ppw;
        if (StringUtil.isEmpty(stockreturnStr)) { // 代表的是按销售退货的搜索弹框
            ppw = getLayoutInflater().inflate(R.layout.ppw_sales_return_search_info, null);
            mTvBeginDate = (TextView) ppw.findViewById(R.id.tv_begin_date);
            mTvBeginDate.setText(begindateStr);
            mTvBeginDate.setOnClickListener(this);
            mTvEndDate = (TextView) ppw.findViewById(R.id.tv_end_date);
            mTvEndDate.setText(enddateStr);
            mTvEndDate.setOnClickListener(this);
        } else {// 代表的是按库存退货的搜索弹框
            ppw = getLayoutInflater().inflate(R.layout.ppw_return_stock_search_info, null);
            // etSpecial keeps pointing at the last stock popup; the search button reads it only in
            // stock mode.
            etSpecial = (EditText) ppw.findViewById(R.id.et_special);
            etSpecial.setText(specStr);
        }
        // 特征码
        final EditText etFeaturecodes = (EditText) ppw.findViewById(R.id.et_featurecodes);
        etFeaturecodes.setText(featurecodeStr);
        // 扫码
        Button bnScanCode = (Button) ppw.findViewById(R.id.bn_scan_code);
        bnScanCode.setOnClickListener(this);
        // 编码
        mEtCode = (EditText) ppw.findViewById(R.id.et_code);
        mEtCode.setText(prodcodeStr);
        // The code box listens for the hardware scan key through onKey, which starts its own
        // refresh.
        mEtCode.setOnKeyListener(onKey);
        // 图号
        final EditText mEtDrawNo = (EditText) ppw.findViewById(R.id.et_draw_no);
        mEtDrawNo.setText(drawingnoStr);
        // 货位
        final EditText mEtPlace = (EditText) ppw.findViewById(R.id.et_place);
        mEtPlace.setText(addressnameStr);
        // 仓库
        mTvWarehouse = (TextView) ppw.findViewById(R.id.tv_warehouse);
        mTvWarehouse.setText(mWareHouseName);
        mTvWarehouse.setOnClickListener(this);
        // 品名
        mTvName = (TextView) ppw.findViewById(R.id.tv_name);
        mTvName.setText(prodNameStr);
        mTvName.setOnClickListener(this);
        // 车型
        mTvCarModel = (TextView) ppw.findViewById(R.id.tv_car_model);
        mTvCarModel.setText(CarModelStr);
        mTvCarModel.setOnClickListener(this);
        // 供应商
        mTvSupply = (TextView) ppw.findViewById(R.id.tv_supply);
        mTvSupply.setText(myname);
        mTvSupply.setOnClickListener(this);

        Button bnSearch = (Button) ppw.findViewById(R.id.bn_search);// 搜索
        bnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The search button copies the popup's typed inputs into the filter fields. The
                // warehouse, product name, supplier and car model were already set by their
                // pickers.
                addressnameStr = mEtPlace.getText().toString();// 获取搜索对话框的存放地点
                drawingnoStr = mEtDrawNo.getText().toString();// 获取搜索对话框的图号
                String tvWarehouse = mTvWarehouse.getText().toString();
                prodcodeStr = mEtCode.getText().toString();// 获取搜索对话框的编码/型号/条码
                featurecodeStr = etFeaturecodes.getText().toString();
                if (StringUtil.isEmpty(tvWarehouse)) {// 当输入仓库名是空时,仓库ID也为空(有可能有上次留下的仓库ID,故写出)
                    whidStr = "";
                }
                if (!StringUtil.isEmpty(stockreturnStr)) {// 如果是按库存退货请求库存接口时才获取搜索对话框的规格
                    if (etSpecial != null) {
                        specStr = etSpecial.getText().toString();
                    }
                }
                // The loading dialog is shown before onRefresh and stays up through its 2-second
                // delay. It is closed by the request's listener or by the offline and no-user
                // exits.
                if (mPwSearch != null) {
                    mPwSearch.dismiss();
                    loadDialog = DialogUtil.createLoadingDialog(HjSalesReturnTypeActivity.this, getString(R.string.wait));
                    if (loadDialog != null && !isFinishing()) {
                        loadDialog.show();
                    }
                    isScacode = 0;
                    onRefresh();
                }
            }
        });

        View view = ppw.findViewById(R.id.view_huise);

        int width = CommonUtil.getScreenWidth(HjSalesReturnTypeActivity.this);
        // The popup takes the full screen width and full height and is shown under the anchor
        // view. It is focusable, with a transparent background and outside touches enabled, so a
        // tap outside closes it.
        mPwSearch = new PopupWindow(ppw, width, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置Popupwindow获得焦点
        mPwSearch.setOutsideTouchable(true);
        mPwSearch.setFocusable(true);
        // 设置动画
        mPwSearch.setAnimationStyle(R.style.popwin_anim_style);
        // 设置popuwindow背景色
        mPwSearch.setBackgroundDrawable(new ColorDrawable(0));

        mPwSearch.showAsDropDown(v, 0, 0);
        mPwSearch.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mViewHuise.setVisibility(View.GONE);
            }
        });
        // The overlay is shown after the popup opens and hidden in onDismiss, however the popup is
        // closed.
        mViewHuise.setVisibility(View.VISIBLE);
        // view_huise inside the popup is its own dim area; tapping it closes the popup without
        // searching.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPwSearch.dismiss();
            }
        });
    }

    /**
     * 列表项点击，弹出退货对话框
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's positions are offset by one from mList, so position 1 is the first row. The
        // tapped row is kept in currentMap for the dialog and for addSalesReturnDetial.
        currentMap = mList.get(position - 1);
        initDialog();
    }

    /**
     * 初始化对话框
     */
    private void initDialog() {
        // A new dialog is built on each tap. Its inputs fill priceStr, qtyStr, returnReasonId and
        // returnSaleWarhouseId, which addSalesReturnDetial reads after OK.
        final Dialog dialog = new Dialog(this, R.style.alertView);
        LayoutInflater inflate = LayoutInflater.from(this);
        View v = inflate.inflate(R.layout.dlg_alert_return_goods, null);
        final EditText etReturnGoodsCount = (EditText) v.findViewById(R.id.et_return_goods_count);
        etReturnGoodsCount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals. For "12.345" the dot is at index 2 and 6 - 1 - 2 = 3
                // digits follow, so the text is cut to "12.34". setText calls this watcher again
                // with the shorter text, which then passes.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etReturnGoodsCount.setText(s);
                        etReturnGoodsCount.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etReturnGoodsCount.setText(s);
                    etReturnGoodsCount.setSelection(2);
                }
                // A leading zero may be followed only by a dot: "05" is reset to "0", while "0.5"
                // is kept.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etReturnGoodsCount.setText(s.subSequence(0, 1));
                        etReturnGoodsCount.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        final EditText etReturnGoodsPrice = (EditText) v.findViewById(R.id.et_return_goods_price);
        // The price is prefilled from the row only when it parses above zero; otherwise the user
        // must type one.
        if (!StringUtil.isEmpty(currentMap.get("price"))) {
            String price = currentMap.get("price").toString().trim();
            if (StringUtil.parseDouble(price) > 0) {
                etReturnGoodsPrice.setText(price);
            }
        }
        etReturnGoodsPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same two-decimal, leading-dot and leading-zero rules as the quantity field.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etReturnGoodsPrice.setText(s);
                        etReturnGoodsPrice.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etReturnGoodsPrice.setText(s);
                    etReturnGoodsPrice.setSelection(2);
                }
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etReturnGoodsPrice.setText(s.subSequence(0, 1));
                        etReturnGoodsPrice.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        final Spinner spReturnGoodsReson = (Spinner) v.findViewById(R.id.sp_return_goods_reson);
        final List<Map<String, Object>> saleReturns = new ArrayList<>();
        final HjSaleReturnAdapt hjSaleReturnAdapt = new HjSaleReturnAdapt(this, saleReturns);
        spReturnGoodsReson.setAdapter(hjSaleReturnAdapt);
        // Choosing a reason stores that entry's id. saleReturns is the list the adapter shows, so
        // position indexes it.
        spReturnGoodsReson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = saleReturns.get(position);
                if (!StringUtil.isEmpty(map.get("id"))) {
                    returnReasonId = (int) StringUtil.parseDouble(map.get("id").toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Reasons are loaded through the base class. On success the list is replaced and the first
        // reason's id becomes the default before any selection is made; on failure the spinner
        // stays empty and returnReasonId keeps its earlier value.
        bindsReturnReasonItme(new SaleReturnResult() {// 绑定退货原因的listview的adapt

            @Override
            public void sucess(List<Map<String, Object>> List) {
                if (List != null && List.size() > 0) {

                    saleReturns.clear();
                    saleReturns.addAll(List);
                    Map<String, Object> map = saleReturns.get(0);
                    if (!StringUtil.isEmpty(map.get("id"))) {
                        returnReasonId = (int) StringUtil.parseDouble(map.get("id").toString());
                    }
                    hjSaleReturnAdapt.notifyDataSetChanged();
                }
            }

            @Override
            public void failue() {

            }
        });

        // 获取行对应的退货的仓库ID
        if (!StringUtil.isEmpty(currentMap.get("whid"))) {
            // The row's whid is the default return warehouse. A row without one keeps the id from
            // the previous dialog or selection.
            returnSaleWarhouseId = (int) StringUtil.parseDouble(currentMap.get("whid").toString());
        }

        final Spinner spWareouse = (Spinner) v.findViewById(R.id.sp_wareouse);
        final HjWarehouseAdapt mHjWarehouseAdapt = new HjWarehouseAdapt(this, mWareHouses);
        spWareouse.setAdapter(mHjWarehouseAdapt);

        // mWareHouses is cached on the activity, so once it has been loaded the row's warehouse is
        // selected directly. If no entry matches, the spinner stays on its first entry.
        if (mWareHouses.size() != 0) {
            for (int i = 0; i < mWareHouses.size(); i++) {
                Map<String, Object> map = mWareHouses.get(i);

                if (!StringUtil.isEmpty(map.get("id"))) { // 代表获得的退货满足条件的仓库ID
                    if ((int) StringUtil.parseDouble(map.get("id").toString()) == returnSaleWarhouseId) {
                        spWareouse.setSelection(i);
                        break;
                    }
                }
            }

        } else {
            // First load: the warehouses are fetched, then the row's warehouse is selected. When
            // the row gave no id, the first warehouse's id becomes the default instead.
            GetStoresList("", "1", "", new GetWarehouseListRequestResult() {

                @Override
                public void sucess(List<Map<String, Object>> list) {
                    if (list != null && list.size() > 0) {
                        mWareHouses.clear();
                        mWareHouses.addAll(list);
                        mHjWarehouseAdapt.notifyDataSetChanged();
                        // 循环判断是否是退货仓库里的一员
                        if (returnSaleWarhouseId != 0) {// 代表获得的退货满足条件的仓库已经获取到具体的值
                            // 循环判断得到判断的仓库ID的position
                            for (int i = 0; i < mWareHouses.size(); i++) {
                                Map<String, Object> map = mWareHouses.get(i);

                                if (!StringUtil.isEmpty(map.get("id"))) { // 代表获得的退货满足条件的仓库ID
                                    if ((int) StringUtil.parseDouble(map.get("id").toString()) == returnSaleWarhouseId) {
                                        spWareouse.setSelection(i);
                                        break;
                                    }
                                }
                            }
                            // Returning here keeps the row's warehouse id even when no entry
                            // matched it.
                            return;
                        }
                        Map<String, Object> map = list.get(0);
                        if (!StringUtil.isEmpty(map.get("id"))) {
                            returnSaleWarhouseId = (int) StringUtil.parseDouble(map.get("id").toString());
                        }
                    }
                }

                @Override
                public void failue() {
                    // 仓库集合
                    mWareHouses.clear();
                    mHjWarehouseAdapt.notifyDataSetChanged();
                }

            });

        }
        // The spinner's selected entry overwrites returnSaleWarhouseId, so once a selection is
        // reported, the id sent is the one the user sees.
        spWareouse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = mWareHouses.get(position);
                if (!StringUtil.isEmpty(map.get("id"))) {
                    returnSaleWarhouseId = (int) StringUtil.parseDouble(map.get("id").toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 取消
        Button bnCancle = (Button) v.findViewById(R.id.bn_cancle);
        // 确定
        Button bnOk = (Button) v.findViewById(R.id.bn_ok);

        bnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dialog != null && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        bnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The checks run in this order: empty quantity, empty price, quantity above 0,
                // price above 0. The first failing check shows a toast and leaves the dialog open.
                priceStr = etReturnGoodsPrice.getText().toString();
                qtyStr = etReturnGoodsCount.getText().toString();
                if (StringUtil.isEmpty(qtyStr)) {
                    ToastUtil.showToast(getApplicationContext(), "数量不能为空");
                    return;
                }
                if (StringUtil.isEmpty(priceStr)) {
                    ToastUtil.showToast(getApplicationContext(), "价格不能为空");
                    return;
                }

                if (StringUtil.parseDouble(qtyStr) <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "数量必须大于0");
                    return;
                }

                if (StringUtil.parseDouble(priceStr) <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "价格必须大于0");
                    return;
                }
                if (dialog != null && !isFinishing()) {
                    dialog.dismiss();
                }
                // Only after every check passes is the dialog closed and the add request sent.
                addSalesReturnDetial();
            }
        });

        // 获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        // 设置Dialog居中显示
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画
        dialog.show();
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        dialog.show();
    }

    /**
     * 修改退货货品或添加退货货品【销售退货】
     */
    private void addSalesReturnDetial() {
        // If there is no user or no currentMap, nothing is sent. A row without prodid is also
        // skipped without any message or loading dialog.
        if (mUser == null) {
            return;
        }

        if (currentMap != null) {
            // 获取销售明细ID
            String saleDetailId = StringUtil.getMapValue(currentMap, "did");
            // 获取供应商ID
            Object supId = currentMap.get("supplyid");
            String supIdStr = "";
            if (!StringUtil.isEmpty(supId)) {
                supIdStr = supId.toString();
            }
            // 获取商品ID
            Object pid = currentMap.get("prodid");
            if (!StringUtil.isEmpty(pid)) {
                // prodid is parsed and cut to an int string, so "1024.0" becomes "1024".
                String pidStr = ((int) StringUtil.parseDouble(pid.toString())) + "";
                String refdocno = "";
                String refiorderStr = "";
                // Only sales mode links the line to its source, with docno as refdocno and did as
                // refiorder; in stock mode both stay empty.
                if (StringUtil.isEmpty(stockreturnStr)) {
                    // 关联单据号
                    Object refdocnoObj = currentMap.get("docno");
                    if (!StringUtil.isEmpty(refdocnoObj)) {
                        refdocno = refdocnoObj.toString();
                    }
                    // 关联单据明细单号
                    Object refiorderObj = currentMap.get("did");
                    if (!StringUtil.isEmpty(refiorderObj)) {
                        refiorderStr = refiorderObj.toString();
                    }
                }
                loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.show();
                }
                Paramats paramats = new Paramats("AddSalesReturnDetial", mUser.rentid);
                paramats.setParameter("rentid", mUser.rentid);
                paramats.setParameter("chainid", mUser.chainid);
                paramats.setParameter("userid", mUser.userid);
                paramats.setParameter("usertoken", userToken);
                // mid and docno start from the intent values. After a successful add they hold the
                // server's values, so later lines join the same receipt.
                paramats.setParameter("mid", mSalesReceiptIdStr);
                paramats.setParameter("prodid", pidStr);
                paramats.setParameter("paymentid", resultTypeStr);
                paramats.setParameter("deliverid", settleTypeStr);
                paramats.setParameter("empid", mUser.userid);
                paramats.setParameter("decamt", reduceAmountStr);
                paramats.setParameter("creater", mUser.userid);
                // Return quantities are sent as negative numbers: "3" is sent as -3.0.
                paramats.setParameter("qty", StringUtil.parseDouble(qtyStr) * -1);
                paramats.setParameter("price", priceStr);
                paramats.setParameter("refdocno", refdocno);
                paramats.setParameter("refbilltype", "");
                paramats.setParameter("refiorder", refiorderStr);
                paramats.setParameter("whid", returnSaleWarhouseId);
                paramats.setParameter("stkid", "");
                paramats.setParameter("kind", 1);
                paramats.setParameter("reason", returnReasonId);
                paramats.setParameter("storageid", "");
                paramats.setParameter("docno", mDocnoStr);
                paramats.setParameter("customerid", customIdStr);
                // returntype is 1 in sales mode and 2 in stock mode.
                if (StringUtil.isEmpty(stockreturnStr)) {
                    paramats.setParameter("returntype", 1 + "");// 退货类别
                } else {
                    paramats.setParameter("returntype", 2 + "");// 退货类别
                }
                paramats.setParameter("vendorid", supIdStr);
                paramats.setParameter("voucherprice", "");
                paramats.setParameter("remark", remarkStr);
                paramats.setParameter("remarks", remarkStr);
                // The row's did is sent as saledetailid in both modes, while refiorder carries it
                // only in sales mode.
                paramats.setParameter("saledetailid", saleDetailId);
                paramats.setParameter("acccustomerid", logisticIdStr);
                new ApiCaller2(new AddSalesReturnDetialListener(HjSalesReturnTypeActivity.this)).entrace(Constant.getErpUrl(this),
                        paramats, HjSalesReturnTypeActivity.this, false);
            }
        }
    }

    /**
     * On success it stores the returned receipt id and number in the fields and in AppContext
     * under their keys, then refreshes the list. The refreshed request's listener closes the
     * loading dialog.
     */
    private class AddSalesReturnDetialListener extends DefaultHttpCallback {// 定义接口返回数据的监听

        public AddSalesReturnDetialListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            LogFactory.createLog().i(json);
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            String receiptid = returnValue.getDataFieldValue("mid");
            String docno = returnValue.getDataFieldValue("docno");


            ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            if (!StringUtil.isEmpty(docno)) {
                mDocnoStr = docno;
                AppContext.getInstance().put("qpysalreturndoc", docno);
            } else if (!StringUtil.isEmpty(docno)) {
                AppContext.getInstance().put("qpysalreturndoc", docno);
            }

            // An empty mid keeps the current receipt id, which is still written to AppContext when
            // it is non-empty.
            if (!StringUtil.isEmpty(receiptid)) {
                mSalesReceiptIdStr = receiptid;
                AppContext.getInstance().put("qpysalreturntfresh", mSalesReceiptIdStr);
            } else if (!StringUtil.isEmpty(mSalesReceiptIdStr)) {
                AppContext.getInstance().put("qpysalreturntfresh", mSalesReceiptIdStr);
            }
            // The refresh starts again at page 1, so the list is reloaded with the same filters
            // after each added line.
            isScacode = 0;
            onRefresh();
        }

        @Override
        public void onResponseFailed(String json) {
            // A failure only closes the loading dialog and shows the message; the list and the
            // receipt ids stay unchanged.
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * 停止刷新
     */
    private void onLoad() {
        // Stops the pull-to-refresh header. It is called right after a request is started, not
        // from the listeners.
        mLvSalesReturn.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // Runs after a fixed 2-second delay on the list's handler. The page resets to 1 and the
        // mode picks the request, and the listener's page-1 branch then replaces mList.
        mLvSalesReturn.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                if (StringUtil.isEmpty(stockreturnStr)) {
                    requestGetSalesList();// 请求按销售退货数据
                } else {
                    requestGetBalanceProductList();// 请求按库存退货数据
                }
                onLoad();
            }
        }, 2000L);
    }

    @Override
    public void onLoadMore() {
        // Also delayed by 2 seconds; for example, with pages 1 and 2 shown, this asks for page 3.
        mLvSalesReturn.postDelayed(new Runnable() {
            @Override
            public void run() {
                // pageIndex is raised before the request; the handlers step it back if the request
                // fails or returns no rows.
                pageIndex++;
                if (StringUtil.isEmpty(stockreturnStr)) {
                    requestGetSalesList();// 请求按销售退货数据
                } else {
                    requestGetBalanceProductList();// 请求按库存退货数据
                }
                onLoad();
            }
        }, 2000L);

    }

    /**
     * Parsed from the isScan value in AppContext; 1.0 routes hardware scans through
     * Constant.confirmPick.
     */
    double isScane = 0;
    /**
     * 1 only while a refresh started by the hardware-key scan is pending; every other refresh sets
     * it back to 0.
     */
    int isScacode = 0;
    /**
     * 键盘监听
     */
    View.OnKeyListener onKey = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // This runs for both the key-down and the key-up of key code 120. The first event
            // reads the box and clears it, so the second finds it empty and only consumes the
            // event.
            LogFactory.createLog().i(v.getId() + "--->" + keyCode + "-->" + event.getAction());
            switch (v.getId()) {
                case R.id.et_code://产品编码扫码功能
                    if (120 == keyCode) {
                        CommonUtil.hiddenInput(HjSalesReturnTypeActivity.this, v);
                        String pad = ((EditText) v).getText().toString();
                        mEtCode.setText("");
                        if (!StringUtil.isEmpty(pad)) {
                            if (mPwSearch != null) {
                                mPwSearch.dismiss();
                            }

                            // With isScane 1.0 the text goes through Constant.confirmPick,
                            // otherwise through Constant.getBarcode. Either result becomes the
                            // barcode filter for one refresh.
                            if (isScane == 1.0) {//全局的标志跟搜索的扫码几对应就执行
                                barcode = Constant.confirmPick(pad, HjSalesReturnTypeActivity.this);
                            } else {
                                barcode = Constant.getBarcode(pad);
                            }
                            loadDialog = DialogUtil.createLoadingDialog(HjSalesReturnTypeActivity.this, getString(R.string.wait));
                            loadDialog.show();
                            // isScacode 1 makes the next successful response clear prodcodeStr.
                            isScacode = 1;
                            onRefresh();
                        }
                        return true;
                    }
                    break;
            }
            // Other keys and other views are not consumed, so normal typing reaches the EditText.
            return false;
        }
    };
}
