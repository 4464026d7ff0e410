/*
 * Lists goods a customer can return and adds a chosen item as a line on a sales return document.
 * The "stockreturn" Intent extra sets the mode: when empty, rows come from GetSalesList (past
 * sales); when not empty, they come from GetBalanceProductList (stock balance). The search popup
 * fills String filter fields, and every list request sends them. Paging is driven by pageIndex:
 * onRefresh resets it to 1, onLoadMore increments it, and the response listeners either replace or
 * append mList. Tapping a row opens a dialog for quantity, price, reason and warehouse, and
 * confirming posts AddSalesReturnDetial with the quantity negated. A successful add keeps the
 * returned document number and id for the next line, stores them in AppContext and reloads the
 * list.
 */
package com.synetec.handscanner.manage.ui;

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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 销售退货 --- 按销售退货 / 按库存退货
 */
public class PaySalesReturnTypeActivity extends BaseActivity implements View.OnClickListener,
        android.widget.AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * mRlFirstLoad is the overlay that covers the list until the first list response arrives;
     * every list callback hides it. rlClick is its retry area, which is shown instead of the
     * spinner when the device is offline.
     */
    RelativeLayout mRlFirstLoad, rlClick;
    // 添加搜索条件
    RelativeLayout rlAddAccessoriesSearch;
    /**
     * rlLoad is the spinner inside the first-load overlay. The request methods and the retry click
     * swap it with rlClick, so exactly one of the two is visible.
     */
    RelativeLayout rlLoad;
    /**
     * The list's pull-to-refresh and load-more gestures call back into onRefresh and onLoadMore of
     * this activity.
     */
    XListView mLvSalesReturn;
    /**
     * Rebuilt on every call to showPopuWindow. The scan button sits inside the popup, so a popup
     * already exists by the time onActivityResult checks isShowing on it.
     */
    PopupWindow mPwSearch;
    /**
     * These views belong to the most recently inflated popup and are reassigned each time it
     * opens. mTvBeginDate and mTvEndDate are only found in sales mode, because only that layout
     * has the date fields.
     */
    TextView mTvBeginDate, mTvEndDate, mTvSupply, mTvWarehouse, mTvCarModel, mTvName;
    /**
     * Only one of the two adapters is created, chosen by the mode in initView. Each listener
     * notifies the adapter that matches its own request, so a listener must stay paired with its
     * mode's request.
     */
    HjReturnSalesAdapt mHjReturnSalesAdapt;
    HjReturnStockAdapt mHjReturnStockAdapt;
    /**
     * A dimming view in the activity layout, shown while the search popup is open and hidden by
     * the popup's dismiss listener.
     */
    View mViewHuise;
    /**
     * Apart from the stockreturnStr mode flag, these values come from the calling screen through
     * initDate. They are sent unchanged with every AddSalesReturnDetial request.
     */
    String stockreturnStr = "", customIdStr = "", resultTypeStr = "", settleTypeStr = "", reduceAmountStr = "", remarkStr = "";
    /**
     * The row the user tapped. initDialog reads it to prefill price and warehouse, and
     * addSalesReturnDetial reads product, supplier, sale and detail ids from it.
     */
    Map<String, Object> currentMap;
    /**
     * The single backing list shared by whichever adapter is active. The list callbacks clear it
     * on page 1 and append to it on later pages.
     */
    List<Map<String, Object>> mList;
    /**
     * A warehouse cache that lasts across dialogs. It is only fetched when empty, so the first
     * dialog loads it and later dialogs reuse it.
     */
    List<Map<String, Object>> mWareHouses = new ArrayList<>();
    /**
     * priceStr and qtyStr are captured from the dialog's edit boxes when the user confirms.
     * addSalesReturnDetial reads them afterwards, so they must be set before it runs.
     */
    String mWareHouseName, priceStr, qtyStr;
    /**
     * Set by the reason spinner, or by the first reason in the loaded list. It is never reset
     * between dialogs, so a dialog whose reason list fails to load sends the previous value.
     */
    int returnReasonId;
    /**
     * Preset from the tapped row's "whid" and then changed by the warehouse spinner. It is not
     * reset per dialog, so a row without "whid" starts from the last value used.
     */
    int returnSaleWarhouseId;
    // 默认第一页，页码数量
    int pageIndex = 1, pageSize = 10;
    /**
     * Id and number of the return document being built. Each added detail is sent with them, and a
     * successful add overwrites them with the values the server returns.
     */
    String mSalesReceiptIdStr = "", mDocnoStr = "";
    /**
     * Only assigned in stock mode, where the popup layout has a spec field. The search button
     * checks for null before reading it.
     */
    EditText etSpecial = null;
    /**
     * Holds a scanned barcode for exactly one list request: every list response clears it, so
     * later refreshes no longer filter by it.
     */
    private String barcode;
    /**
     * Supplier name chosen in the popup, sent as "vendorname". It only changes through a list
     * selection or the clear callback.
     */
    String myname;
    // 供应商id
    String verdoridStr = "";
    /**
     * Car model filter, sent as "fitcar". The matching id field is filled on selection, but the
     * requests send an empty "fitcarid".
     */
    String CarModelStr = "";
    String drawingnoStr = "";// 图号
    String addressnameStr = "";// 库位
    /**
     * specStr and prodcodeStr start as null rather than "". They are passed to setParameter as is
     * until the search button sets them from the popup.
     */
    String specStr;// 规格
    String prodcodeStr;// 商品编码
    String prodNameStr = "";
    /**
     * Empty means no warehouse filter. The warehouse picker maps an id of 0 to empty as well.
     */
    String whidStr = "";// 仓库id
    /**
     * Filled by showDateDialog as year-month-day without zero padding, and sent only by the
     * sales-mode request.
     */
    String begindateStr = "";// 过滤开始时间
    String enddateStr = "";// 过滤截止时间

    /**
     * Starts the activity: reads the Intent, builds the views, then schedules the first page load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_return_type);
        // Must run before initView, because initView reads stockreturnStr to choose the title,
        // adapter and layout for the mode.
        initDate();
        initView();
        // Schedules the first page through the same delayed path as pull-to-refresh, so the first
        // request starts about two seconds after creation.
        onRefresh();
    }

    // 初始化数据
    private void initDate() {
        Intent intent = getIntent();
        if (intent != null) {
            mDocnoStr = intent.getStringExtra("docnoStr"); // 提交退货 单号
            mSalesReceiptIdStr = intent.getStringExtra("salesReceiptId"); // 退货单id
            customIdStr = intent.getStringExtra("customIdStr"); // 客户id
            resultTypeStr = intent.getStringExtra("resultType"); // 退款类型
            settleTypeStr = intent.getStringExtra("settleType"); // 退货方式
            reduceAmountStr = intent.getStringExtra("reduceAmount"); // 扣减金额
            remarkStr = intent.getStringExtra("remark"); // 备注
            // The presence of this extra is the only thing that switches the screen between
            // sales-based and stock-based returns.
            stockreturnStr = intent.getStringExtra("stockreturn"); // 库存退货
        }
    }

    /**
     * 找到控件 并赋值
     */

    private void initView() {
        mViewHuise = findViewById(R.id.view_huise);
        mRlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) mRlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) mRlFirstLoad.findViewById(R.id.rl_click);
        // rlClick is the retry area shown when a request finds the device offline. onClick handles
        // it by restoring the spinner and refreshing.
        rlClick.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // 返回键
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        // 搜索
        rlAddAccessoriesSearch = (RelativeLayout) findViewById(R.id.rl_add_accessories_search);
        rlAddAccessoriesSearch.setOnClickListener(this);
        rlAddAccessoriesSearch.setVisibility(View.VISIBLE);
        // Swipe gestures recognised through the base activity: a right swipe closes the screen and
        // a left swipe opens the search popup, just like the search button.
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
        // 销售ListView
        mLvSalesReturn = (XListView) findViewById(R.id.lv_sales_return);
        // 给 mLvSalesReturn 设置触摸监听
        mLvSalesReturn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Passes list touches to mDetector so the swipe gestures also work over the list.
                // Returning the detector's result consumes a touch whenever the detector handles
                // it.
                return mDetector.onTouchEvent(event);
            }
        });
        // Created before either adapter so both can hold the same list instance that the callbacks
        // later fill.
        mList = new ArrayList<>();

        // 区分 按销售退货 还是 按库存退货
        if (StringUtil.isEmpty(stockreturnStr)) {
            tvTitle.setText("按销售退货");
            mHjReturnSalesAdapt = new HjReturnSalesAdapt(this, mList);
            mLvSalesReturn.setAdapter(mHjReturnSalesAdapt);
        } else {
            RelativeLayout rlSweep = (RelativeLayout) findViewById(R.id.rl_sweep);
            rlSweep.setVisibility(View.GONE);
            TextView tvScanner = (TextView) findViewById(R.id.tv_scanner);
            TextView etScanner = (TextView) findViewById(R.id.et_scanner);
            tvScanner.setOnClickListener(this);
            tvTitle.setText("按库存退货");
            mHjReturnStockAdapt = new HjReturnStockAdapt(this, mList);
            mLvSalesReturn.setAdapter(mHjReturnStockAdapt);
        }
        // Row taps open the return dialog through onItemClick. Both pull directions are enabled,
        // with this activity as the XListView listener.
        mLvSalesReturn.setOnItemClickListener(this);
        mLvSalesReturn.setPullRefreshEnable(true);
        mLvSalesReturn.setPullLoadEnable(true);
        mLvSalesReturn.setXListViewListener(this);
    }

    /**
     * GetBalanceProductList request
     */
    private void requestGetBalanceProductList() {
        // 判断手机是否已经联网
        if (!ConnectivityUtil.isOnline(PaySalesReturnTypeActivity.this)) {
            if (loadDialog != null && !PaySalesReturnTypeActivity.this.isFinishing()) {
                loadDialog.dismiss();
            }
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            return;
        }
        // Without a logged-in user there is nothing to send, so only the loading dialog is closed
        // and the overlay keeps its state.
        if (mUser == null) {
            if (loadDialog != null && !PaySalesReturnTypeActivity.this.isFinishing()) {
                loadDialog.dismiss();
            }
            return;
        }
        // The first constructor argument names the server method. The rentid is passed both to the
        // constructor and as a parameter.
        final Paramats paramats = new Paramats("GetBalanceProductList", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("orderby", "");
        // 供应商
        paramats.setParameter("vendorid", verdoridStr);
        paramats.setParameter("vendorname", myname);
        // 商品编码
        paramats.setParameter("prodcode", prodcodeStr);
        // 图号
        paramats.setParameter("drawingno", drawingnoStr);
        // 商品名称
        paramats.setParameter("prodname", prodNameStr);
        paramats.setParameter("fitcar", CarModelStr);
        paramats.setParameter("fitcarid", "");
        // 规格
        paramats.setParameter("spec", specStr);
        // 库位
        paramats.setParameter("addressname", addressnameStr);
        // 仓库id
        paramats.setParameter("whid", whidStr);
        // 客户
        paramats.setParameter("customerid", customIdStr);
        // 扫条码
        paramats.setParameter("barcode", StringUtil.parseEmpty(barcode));
        // The page size stays fixed at 10, so page n asks the server for rows (n-1)*10+1 through
        // n*10.
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        pager.PageSize = pageSize;
        paramats.Pager = pager;
        // The listener keeps this activity as its context and writes into mList and pageIndex when
        // the response arrives.
        ApiCaller2 entrance = new ApiCaller2(new GetBalanceProductListener(this));
        entrance.entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * 请求销售列表网络请求
     */
    private void requestGetSalesList() {
        // 判断手机是否已经联网
        if (!ConnectivityUtil.isOnline(PaySalesReturnTypeActivity.this)) {
            if (loadDialog != null && !PaySalesReturnTypeActivity.this.isFinishing()) {
                loadDialog.dismiss();
            }
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            return;
        }
        if (mUser == null) {
            if (loadDialog != null && !PaySalesReturnTypeActivity.this.isFinishing()) {
                loadDialog.dismiss();
            }
            return;
        }
        final Paramats paramats = new Paramats("GetSalesList", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        // Sent as an empty string here, while the stock request does not send "type" at all.
        paramats.setParameter("type", "");
        paramats.setParameter("orderby", "");
        // 供应商
        paramats.setParameter("vendorid", verdoridStr);
        paramats.setParameter("vendorname", myname);
        // 商品编号
        paramats.setParameter("prodcode", prodcodeStr);
        // 图号
        paramats.setParameter("drawingno", drawingnoStr);
        // 商品名称
        paramats.setParameter("prodname", prodNameStr);
        // 适用车型
        paramats.setParameter("fitcar", CarModelStr);
        paramats.setParameter("fitcarid", "");
        // 库位
        paramats.setParameter("addressname", addressnameStr);
        // 仓库id
        paramats.setParameter("whid", whidStr);
        // 开始时间
        paramats.setParameter("begindate", begindateStr);
        // 截止时间
        paramats.setParameter("enddate", enddateStr);
        // 客户
        paramats.setParameter("customerid", customIdStr);
        // 条码
        paramats.setParameter("barcode", StringUtil.parseEmpty(barcode));
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        pager.PageSize = pageSize;
        paramats.Pager = pager;
        // Paging is handled the same way as the stock request: the listener rolls pageIndex back
        // when a later page comes back empty or fails.
        ApiCaller2 entrance = new ApiCaller2(new GetSalesListListener(this));
        entrance.entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_scan_code:// 扫描条码
                // Opens the scanner with request code 99. onActivityResult only acts on that code.
                Intent intent = new Intent(PaySalesReturnTypeActivity.this, MipcaActivityCapture.class);
                intent.putExtra("addepcdata", 1);
                startActivityForResult(intent, 99);
                break;
            case R.id.rl_click:
                // Swaps the retry area back to the spinner before reloading, so the overlay shows
                // progress while the next request runs.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add_accessories_search:
                showPopuWindow(v);
                break;
            case R.id.tv_begin_date:// 开始时间
                showDateDialog(1);
                break;
            case R.id.tv_car_model:// 车型
                // Opens the base activity's fuzzy search dialog for car models. Typed text is kept
                // through setValue, clearing empties both the name and the id, and picking a row
                // stores its name.
                showCustomDialog(0, CarModelStr, 3, new HandleFullDialogItemClickEvent() {
                    @Override
                    public void setValue(String name) {
                        CarModelStr = name;
                        mTvCarModel.setText(CarModelStr);
                    }

                    @Override
                    public void noValueListenener() {
                        CarModelStr = "";
                        mTvCarModel.setText("");
                        mCarIdStr = "";
                    }

                    @Override
                    public void itemclick(int postion) {

                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        Map<String, Object> itemMap = mListSearch.get(postion);

                        // Prefers a row's "name" and falls back to "prodname" when "name" is
                        // empty. If both are empty, the previous car model stays.
                        if (!StringUtil.isEmpty(itemMap.get("name"))) {
                            CarModelStr = (String) itemMap.get("name");
                            mTvCarModel.setText(CarModelStr);
                        } else {
                            if (!StringUtil.isEmpty(itemMap.get("prodname"))) {
                                CarModelStr = (String) itemMap.get("prodname");
                                mTvCarModel.setText(CarModelStr);
                            }
                        }
                        if (!StringUtil.isEmpty(itemMap.get("id"))) {
                            // Ids may arrive as decimals. Parsing as a double and casting to int
                            // turns "12.0" into 12, which is stored as the text "12".
                            mCarIdStr = "" + (int) StringUtil.parseDouble(itemMap.get("id").toString());
                        }

                    }
                });
                break;
            case R.id.tv_end_date:// 结束时间
                showDateDialog(0);
                break;
            case R.id.tv_name:// 商品名称
                // Fuzzy search for product name. Both typed text and a picked row's "prodname"
                // become the "prodname" filter.
                showCustomDialog(0, prodNameStr, 2, new HandleFullDialogItemClickEvent() {
                    @Override
                    public void setValue(String name) {
                        prodNameStr = name;
                        mTvName.setText(prodNameStr);
                    }

                    @Override
                    public void noValueListenener() {
                        prodNameStr = "";
                        mTvName.setText("");
                    }

                    @Override
                    public void itemclick(int postion) {
                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }

                        Map<String, Object> itemMap = mListSearch.get(postion);
                        if (!StringUtil.isEmpty(itemMap.get("prodname"))) {
                            prodNameStr = itemMap.get("prodname").toString();
                            mTvName.setText(prodNameStr);
                        }
                    }
                });
                break;
            case R.id.tv_supply:// 供应商
                // Supplier search. setValue does nothing, so typed text is not kept as a filter:
                // only a picked row sets the name and id, and clearing empties both.
                showCustomDialog(0, myname, 1, new HandleFullDialogItemClickEvent() {
                    @Override
                    public void setValue(String name) {
                    }

                    @Override
                    public void noValueListenener() {
                        myname = "";
                        mTvSupply.setText("");
                        verdoridStr = "";
                    }

                    @Override
                    public void itemclick(int postion) {
                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }

                        Map<String, Object> itemMap = mListSearch.get(postion);
                        if (!StringUtil.isEmpty(itemMap.get("myname"))) {
                            myname = itemMap.get("myname").toString();
                            mTvSupply.setText(myname);
                        }
                        if (!StringUtil.isEmpty(itemMap.get("customerid"))) {
                            // The supplier id is read from the row's "customerid" key and later
                            // sent as "vendorid".
                            verdoridStr = itemMap.get("customerid").toString();
                        }
                    }
                });
                break;
            case R.id.tv_warehouse:// 仓库
                // Opens the base activity's list dialog for warehouses. The picked row's id
                // becomes whidStr and its name is shown in the popup.
                showPublicDialog(1, 6, "1", "", this, new HandleDialogItemClickEvent() {
                    @Override
                    public void itemclick(int postion) {
                        if (mPublicDialog != null && !isFinishing()) {
                            mPublicDialog.dismiss();
                        }

                        Map<String, Object> itemMap = mPublicList.get(postion);
                        if (!StringUtil.isEmpty(itemMap.get("id"))) {
                            // For example, an id of "3.0" becomes "3". An id of 0 is turned into
                            // "" below, so that row acts as no warehouse filter.
                            whidStr = "" + (int) StringUtil.parseDouble(itemMap.get("id").toString());
                            if (StringUtil.isSame("0", whidStr)) {
                                whidStr = "";
                            }
                        } else {
                            whidStr = "";
                        }
                        // A row without a name keeps the previous text in the popup, even though
                        // whidStr has already changed.
                        if (!StringUtil.isEmpty(itemMap.get("name"))) {
                            mWareHouseName = itemMap.get("name").toString();
                            mTvWarehouse.setText(mWareHouseName);
                        }
                    }
                });
                break;
        }
    }

    // 扫描条码 返回值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == RESULT_OK && data != null) {
            // The scanned code is read from the "productId" extra. It is sent once as the barcode
            // filter and then cleared by the list response.
            barcode = data.getStringExtra("productId");
            loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
            loadDialog.show();
            // mPwSearch is only non-null after the popup has been shown once. This path is only
            // reached from the scan button inside that popup.
            if (mPwSearch.isShowing()) {
                mPwSearch.dismiss();
            }
            onRefresh();// 请求网络
        }
    }

    // 弹出搜索框
    private void showPopuWindow(View v) {
        View popuView = null;
        // Sales mode gets the layout with begin and end dates, and stock mode gets the one with
        // the spec field. The remaining views are looked up in whichever layout was inflated.
        if (StringUtil.isEmpty(stockreturnStr)) {
            popuView = getLayoutInflater().inflate(R.layout.ppw_sales_return_search_info, null);
            mTvBeginDate = (TextView) popuView.findViewById(R.id.tv_begin_date);
            mTvBeginDate.setText(begindateStr);
            mTvBeginDate.setOnClickListener(this);
            mTvEndDate = (TextView) popuView.findViewById(R.id.tv_end_date);
            mTvEndDate.setText(enddateStr);
            mTvEndDate.setOnClickListener(this);
        } else {
            popuView = getLayoutInflater().inflate(R.layout.ppw_return_stock_search_info, null);
            etSpecial = (EditText) popuView.findViewById(R.id.et_special);
            etSpecial.setText(specStr);
        }
        // 扫码
        Button bnScanCode = (Button) popuView.findViewById(R.id.bn_scan_code);
        bnScanCode.setOnClickListener(this);
        // 编码
        final EditText mEtCode = (EditText) popuView.findViewById(R.id.et_code);
        // prodcodeStr is null until the first search, in which case setText shows an empty box.
        mEtCode.setText(prodcodeStr);
        // 图号
        final EditText mEtDrawNo = (EditText) popuView.findViewById(R.id.et_draw_no);
        mEtDrawNo.setText(drawingnoStr);
        // 库位
        final EditText mEtPlace = (EditText) popuView.findViewById(R.id.et_place);
        mEtPlace.setText(addressnameStr);
        // 仓库
        mTvWarehouse = (TextView) popuView.findViewById(R.id.tv_warehouse);
        mTvWarehouse.setText(mWareHouseName);
        mTvWarehouse.setOnClickListener(this);
        // 商品名称
        mTvName = (TextView) popuView.findViewById(R.id.tv_name);
        mTvName.setText(prodNameStr);
        mTvName.setOnClickListener(this);
        // 车型
        mTvCarModel = (TextView) popuView.findViewById(R.id.tv_car_model);
        mTvCarModel.setText(CarModelStr);
        mTvCarModel.setOnClickListener(this);
        // 供应商
        mTvSupply = (TextView) popuView.findViewById(R.id.tv_supply);
        mTvSupply.setText(myname);
        mTvSupply.setOnClickListener(this);
        // 确认
        Button bnSearch;
        bnSearch = (Button) popuView.findViewById(R.id.bn_search);
        // Copies the edit boxes into the filter fields, closes the popup, shows a loading dialog
        // and reloads from page 1. Picker-backed fields such as name, supplier and car model were
        // already stored when picked.
        bnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addressnameStr = mEtPlace.getText().toString();
                drawingnoStr = mEtDrawNo.getText().toString();
                String mTvWHouse = mTvWarehouse.getText().toString();
                prodcodeStr = mEtCode.getText().toString();
                // whidStr is only set by the warehouse picker, so an empty warehouse label is
                // taken to mean the filter was cleared.
                if (StringUtil.isEmpty(mTvWHouse)) {
                    whidStr = "";
                }
                // The spec box exists only in the stock layout. In sales mode specStr keeps its
                // previous value.
                if (!StringUtil.isEmpty(stockreturnStr)) {
                    if (etSpecial != null) {
                        specStr = etSpecial.getText().toString();
                    }
                }

                // Searching is done inside this check, so the request only goes out when a popup
                // instance exists.
                if (mPwSearch != null) {
                    mPwSearch.dismiss();
                    loadDialog = DialogUtil.createLoadingDialog(PaySalesReturnTypeActivity.this, getString(R.string.wait));
                    if (loadDialog != null && !isFinishing()) {
                        loadDialog.show();
                    }
                    onRefresh();
                }
            }
        });

        View viewFlagHuise = popuView.findViewById(R.id.view_huise);
        // The popup spans the full screen width and the parent's height, and drops down from the
        // view that opened it.
        int width = CommonUtil.getScreenWidth(PaySalesReturnTypeActivity.this);
        mPwSearch = new PopupWindow(popuView, width, LinearLayout.LayoutParams.MATCH_PARENT);
        mPwSearch.setOutsideTouchable(true);
        mPwSearch.setFocusable(true);
        mPwSearch.setAnimationStyle(R.style.popwin_anim_style);
        // Uses a transparent background drawable of colour 0, together with outside-touchable and
        // focusable settings, so touches outside the popup can dismiss it.
        mPwSearch.setBackgroundDrawable(new ColorDrawable(0));
        mPwSearch.showAsDropDown(v, 0, 0);
        // Dismissing hides the dimming view and opening shows it again, so the two stay in step.
        mPwSearch.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mViewHuise.setVisibility(View.GONE);
            }
        });
        mViewHuise.setVisibility(View.VISIBLE);
        // The grey area inside the popup layout works as a close button.
        viewFlagHuise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPwSearch.dismiss();
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The adapter position is one more than the mList index (the XListView header takes
        // position 0), so tapping position 1 selects mList.get(0).
        currentMap = mList.get(position - 1);
        initDialog();
    }

    // 加载dialog
    private void initDialog() {
        final Dialog dialog = new Dialog(this, R.style.alertView);
        LayoutInflater inflater = LayoutInflater.from(this);
        View textEntryView = inflater.inflate(R.layout.dlg_alert_return_goods, null);
        // 数量
        final EditText etReturnGoodsCount = (EditText) textEntryView.findViewById(R.id.et_return_goods_count);
        // Keeps the quantity to at most two decimals and removes redundant leading zeros. Each
        // setText runs the watcher again, but the rewritten text passes every check, so the
        // recursion stops.
        etReturnGoodsCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressWarnings("static-access")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Counts the digits after the dot. For "1.234", the dot is at 1, so 5-1-1=3 is
                    // greater than 2 and the text is cut to "1.23".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etReturnGoodsCount.setText(s);
                        etReturnGoodsCount.setSelection(s.length());
                    }
                }
                // substring(0) is the whole string, so this matches only a lone "." and turns it
                // into "0.", with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etReturnGoodsCount.setText(s);
                    etReturnGoodsCount.setSelection(2);
                }

                // A leading zero followed by anything other than a dot is cut back to "0". For
                // example, "05" becomes "0", while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etReturnGoodsCount.setText(s.subSequence(0, 1));
                        etReturnGoodsCount.setSelection(1);
                        return;
                    }
                }
            }

        });

        // 单价
        final EditText etReturnGoodsPrice = (EditText) textEntryView.findViewById(R.id.et_return_goods_price);
        // The price is prefilled from the row only when it parses above zero. Otherwise the box
        // stays empty and the user must type a price.
        if (!StringUtil.isEmpty(currentMap.get("price"))) {
            String price = currentMap.get("price").toString().trim();
            double parseDouble = StringUtil.parseDouble(price);
            if (parseDouble > 0) {
                etReturnGoodsPrice.setText(price);
            }
        }
        // Applies the same two-decimal and leading-zero rules as the quantity box.
        etReturnGoodsPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etReturnGoodsPrice.setText(s.subSequence(0, 1));
                        etReturnGoodsPrice.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // 退货原因
        final Spinner spReturnGoodsReson = (Spinner) textEntryView.findViewById(R.id.sp_return_goods_reson);
        // The reason list starts empty and is filled by the asynchronous reason request below.
        final List<Map<String, Object>> saleReturns = new ArrayList<>();
        final HjSaleReturnAdapt hjSaleReturnAdapt = new HjSaleReturnAdapt(PaySalesReturnTypeActivity.this, saleReturns);
        spReturnGoodsReson.setAdapter(hjSaleReturnAdapt);
        // 退货原因
        spReturnGoodsReson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a reason updates returnReasonId only when the row has an id. Otherwise
                // the previous id is kept.
                Map<String, Object> itemMap = saleReturns.get(position);
                if (!StringUtil.isEmpty(itemMap.get("id"))) {
                    returnReasonId = (int) StringUtil.parseDouble(itemMap.get("id").toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // 获取退货原因
        bindsReturnReasonItme(new SaleReturnResult() {
            @Override
            public void sucess(List<Map<String, Object>> list) {
                if (list != null && list.size() > 0) {
                    saleReturns.clear();
                    saleReturns.addAll(list);
                    Map<String, Object> reasonMap = saleReturns.get(0);
                    if (!StringUtil.isEmpty(reasonMap.get("id"))) {
                        returnReasonId = (int) StringUtil.parseDouble(reasonMap.get("id").toString());
                    }
                    hjSaleReturnAdapt.notifyDataSetChanged();
                }
            }

            @Override
            public void failue() {

            }
        });
        // 仓库
        if (!StringUtil.isEmpty(currentMap.get("whid"))) {
            returnSaleWarhouseId = (int) StringUtil.parseDouble(currentMap.get("whid").toString());
        }

        final Spinner spWareouse = (Spinner) textEntryView.findViewById(R.id.sp_wareouse);
        // The warehouse adapter wraps the shared cache, so filling or clearing mWareHouses changes
        // this spinner.
        final HjWarehouseAdapt mHjWarehouseAdapt = new HjWarehouseAdapt(this, mWareHouses);
        spWareouse.setAdapter(mHjWarehouseAdapt);
        // 已有仓库信息则直接选中，否则请求网络
        if (mWareHouses.size() != 0) {
            for (int i = 0; i < mWareHouses.size(); i++) {
                Map<String, Object> map = mWareHouses.get(i);
                if (!StringUtil.isEmpty(map.get("id"))
                        && (int) StringUtil.parseDouble(map.get("id").toString()) == returnSaleWarhouseId) {
                    spWareouse.setSelection(i);
                    break;
                }
            }
        } else {// 请求网络
            // Loads the warehouse list from the base activity when the cache is empty. On success,
            // an unset warehouse (0) becomes the first entry's id, and a set warehouse is selected
            // in the spinner.
            GetStoresList("", "1", "", new GetWarehouseListRequestResult() {
                @Override
                public void sucess(List<Map<String, Object>> list) {
                    if (list != null && list.size() > 0) {
                        mWareHouses.clear();
                        mWareHouses.addAll(list);
                        mHjWarehouseAdapt.notifyDataSetChanged();

                        if (returnSaleWarhouseId == 0) {
                            Map<String, Object> wareMap = list.get(0);// 默认
                            if (!StringUtil.isEmpty(wareMap.get("id"))) {
                                returnSaleWarhouseId = (int) StringUtil.parseDouble(wareMap.get("id").toString());
                            }
                        } else {
                            for (int i = 0; i < mWareHouses.size(); i++) {
                                Map<String, Object> map = mWareHouses.get(i);
                                if (!StringUtil.isEmpty(map.get("id")) && (int) StringUtil.parseDouble(map.get("id").toString()) == returnSaleWarhouseId) {
                                    spWareouse.setSelection(i);
                                    break;
                                }
                            }
                        }
                    }
                }

                @Override
                public void failue() {
                    // A failure empties the cache, so the next dialog retries the warehouse
                    // request.
                    mWareHouses.clear();
                    mHjWarehouseAdapt.notifyDataSetChanged();
                }
            });
        }

        // 仓库
        spWareouse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes mWareHouses directly, because the adapter is built
                // on that list.
                Map<String, Object> itemMap = mWareHouses.get(position);
                if (!StringUtil.isEmpty(itemMap.get("id"))) {
                    returnSaleWarhouseId = (int) StringUtil.parseDouble(itemMap.get("id").toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button bnCancle = (Button) textEntryView.findViewById(R.id.bn_cancle);
        Button bnSure = (Button) textEntryView.findViewById(R.id.bn_ok);
        bnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && !PaySalesReturnTypeActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        bnSure.setOnClickListener(new View.OnClickListener() {
            // Rejects an empty or non-positive quantity or price with a toast and keeps the dialog
            // open. For example, "0.00" parses to 0 and is refused. Only valid input closes the
            // dialog and submits.
            @Override
            public void onClick(View v) {
                // These are stored in fields because addSalesReturnDetial reads them, not the edit
                // boxes.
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
                double qty = StringUtil.parseDouble(qtyStr);
                if (qty <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "数量必须大于0");
                    return;
                }
                double price = StringUtil.parseDouble(priceStr);
                if (price <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "价格必须大于0");
                    return;
                }
                if (dialog != null && !PaySalesReturnTypeActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
                addSalesReturnDetial();
            }
        });

        // Centres the dialog with its own animation. Touching outside the dialog cancels it
        // without submitting.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        dialog.show();
        dialog.setContentView(textEntryView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    // 根据点击选择日期
    @SuppressWarnings("deprecation")
    private void showDateDialog(final int isBeginOrEnd) {
        View dateView = LayoutInflater.from(this).inflate(R.layout.dialog_date,
                null);
        final DatePicker datePicker = (DatePicker) dateView
                .findViewById(R.id.dataPicker);
        Calendar calendar = Calendar.getInstance();
        datePicker.updateDate(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        AlertDialog.Builder builder = new AlertDialog.Builder(PaySalesReturnTypeActivity.this)
                .setTitle("设置日期").setView(dateView);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int year = datePicker.getYear();
                int dayOfMonth = datePicker.getDayOfMonth();
                // DatePicker months are zero-based, so index 2 is written as month 3. The string
                // has no zero padding, so single-digit months and days are one character.
                int month = datePicker.getMonth() + 1;
                if (isBeginOrEnd == 1) {// 点击开始时间(开始时间 选项为1)
                    begindateStr = year + "-" + month + "-" + dayOfMonth;
                    mTvBeginDate.setText(begindateStr);
                } else if (isBeginOrEnd == 0) {
                    enddateStr = year + "-" + month + "-" + dayOfMonth;
                    mTvEndDate.setText(enddateStr);
                }
            }
        }).show();
    }

    /**
     * 添加退货 数据
     */
    private void addSalesReturnDetial() {
        if (mUser == null) {
            return;
        }
        if (currentMap != null) {
            // The row's "did" is always sent as "saledetailid". In sales mode the same value also
            // goes out as "refiorder".
            String saleDetialId = StringUtil.getMapValue(currentMap, "did");
            // 供应商id
            String vendorid = "";
            if (!StringUtil.isEmpty(currentMap.get("supplyid"))) {
                vendorid = currentMap.get("supplyid").toString();
            }
            String prodid = null;
            if (!StringUtil.isEmpty(currentMap.get("prodid"))) {
                // The product id is normalised through a double, so "105.0" is sent as "105".
                int prodId = (int) StringUtil.parseDouble(currentMap.get("prodid").toString());
                prodid = prodId + "";
            }
            // 没有商品id时不提交
            if (prodid == null) {
                return;
            }
            String refdocno = "";// 销售单号
            String refiorder = "";// 销售详情
            // Only sales rows refer back to a sale: in stock mode refdocno and refiorder stay
            // empty.
            if (StringUtil.isEmpty(stockreturnStr)) {
                if (!StringUtil.isEmpty(currentMap.get("docno"))) {
                    refdocno = currentMap.get("docno").toString();
                }
                if (!StringUtil.isEmpty(currentMap.get("did"))) {
                    refiorder = currentMap.get("did").toString();
                }
            }
            // This loading dialog is closed by the add listener on failure, or by the list
            // response that follows a successful add.
            loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
            if (loadDialog != null && !PaySalesReturnTypeActivity.this.isFinishing()) {
                loadDialog.show();
            }
            final Paramats paramats = new Paramats("AddSalesReturnDetial", mUser.rentid);
            paramats.setParameter("rentid", mUser.rentid);
            paramats.setParameter("chainid", mUser.chainid);
            paramats.setParameter("userid", mUser.userid);
            paramats.setParameter("usertoken", userToken);
            // Empty on the first line of a new document. The add listener replaces it with the
            // server's "mid" so later lines join the same document.
            paramats.setParameter("mid", mSalesReceiptIdStr);
            paramats.setParameter("prodid", prodid);
            paramats.setParameter("paymentid", resultTypeStr);
            paramats.setParameter("deliverid", settleTypeStr);
            paramats.setParameter("decamt", reduceAmountStr);
            paramats.setParameter("creater", mUser.userid);
            // Quantities are sent negated. For example, a typed 2.5 is sent as -2.5.
            double qty = StringUtil.parseDouble(qtyStr) * (-1);//退货数量为负值
            paramats.setParameter("qty", qty);
            paramats.setParameter("price", priceStr);
            paramats.setParameter("refdocno", refdocno);
            paramats.setParameter("refbilltype", "");
            paramats.setParameter("refiorder", refiorder);
            // Sent as an int: either the row's warehouse, the spinner choice, or the value left
            // from a previous dialog.
            paramats.setParameter("whid", returnSaleWarhouseId);
            paramats.setParameter("stkid", "");
            paramats.setParameter("kind", 1);// 货品类型
            paramats.setParameter("reason", returnReasonId);// 退货原因
            paramats.setParameter("storageid", "");
            paramats.setParameter("docno", mDocnoStr);// 单号
            paramats.setParameter("customerid", customIdStr);// 客户id
            if (StringUtil.isEmpty(stockreturnStr)) {
                paramats.setParameter("returntype", "1");// 1：销售退货；2：库存退货
            } else {
                paramats.setParameter("returntype", "2");
            }
            paramats.setParameter("empid", mUser.userid);
            paramats.setParameter("vendorid", vendorid);
            paramats.setParameter("voucherprice", "");
            paramats.setParameter("remark", remarkStr);
            paramats.setParameter("saledetailid", saleDetialId);
            // The add result goes to AddSalesReturnDetialListener, which stores the returned ids
            // and refreshes the list.
            ApiCaller2 entrance = new ApiCaller2(new AddSalesReturnDetialListener(this));
            entrance.entrace(Constant.getErpUrl(this), paramats, this, false);
        }
    }

    // 停止加载
    private void onLoad() {
        mLvSalesReturn.stopRefresh();
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        mLvSalesReturn.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                if (StringUtil.isEmpty(stockreturnStr)) {
                    requestGetSalesList(); // 按销售退货
                } else {
                    requestGetBalanceProductList();// 按库存退货
                }
                onLoad();
            }
        }, 2000);
    }

    // 上拉加载
    @Override
    public void onLoadMore() {
        mLvSalesReturn.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex++;
                if (StringUtil.isEmpty(stockreturnStr)) {
                    requestGetSalesList(); // 按销售退货
                } else {
                    requestGetBalanceProductList();// 按库存退货
                }
                onLoad();
            }
        }, 2000);
    }

    /**
     * 按销售退货请求返回数据
     */
    private class GetSalesListListener extends DefaultHttpCallback {

        public GetSalesListListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            // Cleared first so the scanned code filters only the request that carried it.
            barcode = "";
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            mRlFirstLoad.setVisibility(View.GONE);
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            // "table" holds the rows shown in the list. The "customertable" result is read
            // alongside it.
            List<Map<String, Object>> list = person.getDataTableFieldValue("table");
            List<Map<String, Object>> map = person.getDataTableFieldValue("customertable");
            // Only a first-page result replaces the list; later pages are appended. An empty
            // first page clears the list.
            if (pageIndex == 1) {
                mList.clear();
            } else if (list.size() == 0) {
                // Rolling back after an empty later page means the next load-more asks for that
                // page again. For example, an empty page 3 sets pageIndex back to 2.
                pageIndex--;
            }
            // Passes the row count of this page to the list before stopping its load-more footer.
            mLvSalesReturn.setResult(list.size());
            mLvSalesReturn.stopLoadMore();

            mList.addAll(list);
            mHjReturnSalesAdapt.notifyDataSetChanged();
            Log.e("LOG", "Barcode = " + barcode);
        }

        @Override
        public void onResponseFailed(String result) {
            barcode = "";
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            // The parsed value is checked for null here before its Message is read.
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            mRlFirstLoad.setVisibility(View.GONE);
            if (person != null) {
                ToastUtil.showToast(getApplicationContext(), person.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            if (pageIndex == 1) {
                mList.clear();
                mHjReturnSalesAdapt.notifyDataSetChanged();
                // -1 is passed when the first page fails and the list has just been emptied.
                mLvSalesReturn.setResult(-1);
            } else {
                pageIndex--;
                if (mList.size() > 0) {
                    mLvSalesReturn.setResult(-2);// 证明当前页面有数据但是加载更多没有数据
                }
            }
            mLvSalesReturn.stopLoadMore();
        }

    }

    /**
     * 按库存退货请求返回数据
     */
    class GetBalanceProductListener extends DefaultHttpCallback {

        public GetBalanceProductListener(Context context) {
            super(context);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResponseSuccess(String result) {
            // Cleared first, as in the sales listener, so a scanned code filters only one request.
            barcode = "";// 清空条码
            LogFactory.createLog().i(result);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            mRlFirstLoad.setVisibility(View.GONE);
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            List<Map<String, Object>> list = person.getDataTableFieldValue("table");
            if (pageIndex == 1) {
                mList.clear();
            } else if (list.size() == 0) {
                // An empty later page rolls pageIndex back so the same page is requested again
                // next time.
                pageIndex--;
            }
            mLvSalesReturn.setResult(list.size());
            mLvSalesReturn.stopLoadMore();

            mList.addAll(list);
            mHjReturnStockAdapt.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            mRlFirstLoad.setVisibility(View.GONE);
            if (person != null) {
                ToastUtil.showToast(getApplicationContext(), person.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            if (pageIndex == 1) {
                mList.clear();
                mHjReturnStockAdapt.notifyDataSetChanged();
                mLvSalesReturn.setResult(-1);
            } else {
                pageIndex--;
                if (mList.size() > 0) {
                    mLvSalesReturn.setResult(-2);// 证明当前页面有数据但是加载更多没有数据
                }
            }
            mLvSalesReturn.stopLoadMore();
            barcode = "";
        }
    }

    /**
     * AddSalesReturnDetial listener 结果返回值
     */
    private class AddSalesReturnDetialListener extends DefaultHttpCallback {

        public AddSalesReturnDetialListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            // The server returns the document id as "mid" and its number as "docno". Both may be
            // empty, and then the values already held are kept.
            String mid = person.getDataFieldValue("mid");
            String docno = person.getDataFieldValue("docno");
            ToastUtil.showToast(getApplicationContext(), person.Message);
            if (!StringUtil.isEmpty(docno)) {
                // Storing the returned number makes the next added line go to the same document.
                mDocnoStr = docno;
                AppContext.getInstance().put("qpysalreturndoc", docno);
            } else {
                if (!StringUtil.isEmpty(docno)) {
                    AppContext.getInstance().put("qpysalreturndoc", docno);
                }
            }
            if (!StringUtil.isEmpty(mid)) {
                // A returned id replaces the held id, which is then stored under
                // "qpysalreturntfresh". If no id comes back, the held id is stored there instead,
                // when it is not empty.
                mSalesReceiptIdStr = mid;
                AppContext.getInstance().put("qpysalreturntfresh", mSalesReceiptIdStr);
                // 刷新销售退货界面
            } else {
                if (!StringUtil.isEmpty(mSalesReceiptIdStr)) {
                    AppContext.getInstance().put("qpysalreturntfresh", mSalesReceiptIdStr);
                }
            }
            // Reloading from page 1 also closes the loading dialog that addSalesReturnDetial
            // opened, because the list listener dismisses the same loadDialog field.
            onRefresh();// 刷新
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            if (person != null) {
                ToastUtil.showToast(getApplicationContext(), person.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

}
