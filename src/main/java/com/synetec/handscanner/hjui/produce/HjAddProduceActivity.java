/*
 * Lets a user search a product list page by page and add a chosen product as a detail line to a
 * purchase document whose header values arrive in the starting Intent. The list is fetched through
 * GetPurchaseProductList after a two-second delay: on create, on pull-to-refresh, after each
 * search, scan or retry, and after every successful add. The paging state is pageIndex and
 * pageSize, and the filter fields set in the search popup are read again on each request. A
 * scanned or typed barcode filters requests only until the next successful list reply clears it.
 * Tapping a row opens a dialog for quantity, price, warehouse and shelf, and its OK button posts
 * AddPurchaseDetial; the mid and docno in the reply replace the stored ones, so later additions
 * carry them.
 */
package com.synetec.handscanner.hjui.produce;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.HjAddProduceAdapt;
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
import java.util.List;
import java.util.Map;

/**
 * 添加配件
 */

public class HjAddProduceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,XListView.IXListViewListener{


    /**
     * mRlFirstLoad is hidden by any list reply. Its children rlLoad and rlClick are swapped when
     * offline, showing rlClick, and swapped back when rlClick is tapped to retry.
     */
    RelativeLayout mRlFirstLoad,rlLoad,rlClick;
    XListView mLvAccessories;
    RelativeLayout rlAddAccessoriesSearch;
    /**
     * This is the 1-based page number sent in the Pager. onRefresh resets it to 1, onLoadMore
     * increments it, and the reply handler replaces mList only when it is 1.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * These are the rows shown by mHjAddProduceAdapt. A page-1 reply replaces them and later pages
     * are appended in arrival order.
     */
    List<Map<String, Object>> mList;
    HjAddProduceAdapt mHjAddProduceAdapt;
    /**
     * This is the row last tapped. initDialog reads its lastpurprice and whid, and
     * addPurchaseDetial reads its prodid, so it must be set before either runs.
     */
    Map<String, Object> currentMap;
    /**
     * The search popup is built anew by each showPopuWindow call, so it stays null until the popup
     * has been opened once. onActivityResult, the scanner key handler and the search button
     * dismiss it.
     */
    private PopupWindow mPw;
    View mViewHuseView;
    /**
     * These text views belong to the most recently inflated popup. They are reassigned on every
     * showPopuWindow, and the picker callbacks in onClick write the selected values into them.
     */
    TextView mTvWareHouse,mTvSupply,mTvName,mtvCarFit;
    /**
     * These filter values go with every list request. They are null until set, and mWhidStr and
     * mVendoridStr hold ids as integer text, with empty meaning no filter.
     */
    String mWhidStr,mVendoridStr,mVendorNameStr,mWhidNameStr,featurecodeStr;
    String mcodeStr,mNameStr,mFitcarStr,mSpecStr,mAddressNameStr,mDrawingnoStr;//查询条件条码 名称 适用车型 规格 库位 图号
    String mIdStr;
    /**
     * These purchase header values come from the starting Intent, plus the current date, and are
     * copied into each AddPurchaseDetial request. Only mIdStr and mdocnoStr can be replaced
     * afterwards, by a successful add.
     */
    String mAddVendorIdStr,mAddPaymentidStr,mAdddeliveridStr,mAddRemarkStr,mCurrentDateStr,mdocnoStr,mTotalfreightamtStr;
    int mIscheckvendor = 0;
    /**
     * This warehouse id is sent as whid when adding. It is taken from the tapped row, the spinner
     * selection or the first fetched warehouse, and it keeps its old value when none of these
     * supplies an id.
     */
    int returnSaleWarhouseId;//选中的仓库id
    private String barcode;
    /**
     * The warehouse list is cached for the life of the activity. While it is empty, each dialog
     * fetches it again.
     */
    List<Map<String,Object>> mWareHouses = new ArrayList<>();
    /**
     * This holds the isScan entry from AppContext, parsed in initView. A value of 1 sends scanner
     * input through Constant.confirmPick, and any other value through Constant.getBarcode.
     */
    double isScane=0;
    /**
     * This is 1 only when the latest refresh came from the scanner key handler. Every other
     * trigger sets it to 0 before calling onRefresh.
     */
    int isScacode=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_produce);
        initData();
        initView();
        isScacode=0;
        // This must follow initView, because onRefresh posts its delayed fetch on mLvAccessories.
        onRefresh();
    }

    private void initData() {
        Intent intent = getIntent();
        // Extras missing from the Intent stay null, except ischeckvendor, which defaults to 0.
        if (intent != null) {
            mAddVendorIdStr = intent.getStringExtra("vendorid");
            mAddPaymentidStr = intent.getStringExtra("paymentidStr");
            mAdddeliveridStr = intent.getStringExtra("deliveridStr");
            mAddRemarkStr = intent.getStringExtra("remark");
            mdocnoStr = intent.getStringExtra("docno");
            mIscheckvendor = intent.getIntExtra("ischeckvendor", 0);
            mTotalfreightamtStr = intent.getStringExtra("totalfreightamt");
            mIdStr = intent.getStringExtra("mIdStr");
            // The date is captured once, so every line added during this screen's life sends the
            // same dates value.
            mCurrentDateStr = StringUtil.getCurrentDate();
        }
    }

    /**
     * Sends one page request with the current filters and pageIndex, and the reply goes to
     * GetPurchaseProductListener. Both early returns dismiss loadDialog, because the search
     * button, scan result and scanner key show it before the delayed call lands here.
     */
    private void getPurchaseProductList() {
        // When offline, nothing is sent. The first-load area switches to its retry view, and
        // tapping that view goes back through onRefresh.
        if (!ConnectivityUtil.isOnline(this)) {
            if (loadDialog!=null&&!isFinishing()){
                loadDialog.dismiss();
            }
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            return;
        }
        if (mUser==null){
            if (loadDialog!=null&&!isFinishing()){
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(),getString(R.string.no_login));
            return;
        }
        // The session fields and the token from the logged-in user go with every request.
        Paramats pt = new Paramats("GetPurchaseProductList",mUser.rentid);
        pt.setParameter("rentid", mUser.rentid);
        pt.setParameter("chainid", mUser.chainid);
        pt.setParameter("userid", mUser.userid);
        pt.setParameter("usertoken", userToken);
        pt.setParameter("prodcode", mcodeStr);
        pt.setParameter("prodname", mNameStr);
        pt.setParameter("fitcar", mFitcarStr);//适用车型
        pt.setParameter("spec", mSpecStr);
        pt.setParameter("addressname", mAddressNameStr);//库位
        pt.setParameter("drawingno", mDrawingnoStr);
        pt.setParameter("fitcarid",mCarIdStr);
        pt.setParameter("vendorid",mVendoridStr);
        pt.setParameter("whid",mWhidStr);
        pt.setParameter("featurecodes",featurecodeStr);
        // The barcode is set by a scan and cleared by the next successful reply, so it narrows
        // requests only until then.
        pt.setParameter("barcode", StringUtil.parseEmpty(barcode));
        // The Pager carries pageIndex and pageSize. With the defaults, after one refresh and two
        // load-more calls the request asks for page 3 with a size of 10.
        Pager page = new Pager();
        page.PageIndex = pageIndex;
        page.PageSize = pageSize;
        pt.Pager = page;
        ApiCaller2 apiCaller = new ApiCaller2(new GetPurchaseProductListener(this));
        apiCaller.entrace(Constant.getErpUrl(this), pt, this, false);
    }

    private void initView() {
        // When the isScan entry is absent or empty, isScane stays 0, which selects the
        // Constant.getBarcode path in onKey.
        Object isScan = AppContext.getInstance().get("isScan");
        if(!StringUtil.isEmpty(isScan)) {
            isScane = StringUtil.parseDouble(isScan.toString());
        }
        mRlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) mRlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) mRlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("添加配件");
        mViewHuseView = findViewById(R.id.view_huse);
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        rlAddAccessoriesSearch = (RelativeLayout) findViewById(R.id.rl_add_accessories_search);
        rlAddAccessoriesSearch.setOnClickListener(this);
        rlAddAccessoriesSearch.setVisibility(View.VISIBLE);
        // In these swipe callbacks, right closes the screen and left opens the search popup under
        // the search button.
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
        mLvAccessories = (XListView) findViewById(R.id.lv_produce);
        // Touch events on the list go to mDetector. Returning its result means a touch it consumes
        // does not reach the list's own scrolling and item clicks.
        mLvAccessories.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });
        mList = new ArrayList<>();
        // The adapter is built on this same mList instance, so the list is always changed in place
        // with clear and addAll and then followed by notifyDataSetChanged, never reassigned.
        mHjAddProduceAdapt = new HjAddProduceAdapt(this, mList);
        mLvAccessories.setAdapter(mHjAddProduceAdapt);
        mLvAccessories.setOnItemClickListener(this);
        // Both pull directions are enabled. The list calls back into onRefresh and onLoadMore
        // through the listener set next.
        mLvAccessories.setPullRefreshEnable(true);
        mLvAccessories.setPullLoadEnable(true);
        mLvAccessories.setXListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add_accessories_search:
                showPopuWindow(v);
                break;
            case R.id.bn_scan_code:
                // Request code 99 is the one matched in onActivityResult. The addepcdata extra is
                // passed as 1 to the capture screen.
                Intent intent =  new Intent(HjAddProduceActivity.this, MipcaActivityCapture.class);
                intent.putExtra("addepcdata", 1);
                startActivityForResult(intent, 99);
                break;
            case R.id.tv_name:
                // The name filter comes from a fuzzy-search dialog, whose int arguments are passed
                // as they stand. Picking a row takes prodname and wbcode, clearing empties both,
                // and free text sets only the name.
                showCustomDialog(0, mNameStr, 2, new HandleFullDialogItemClickEvent() {
                    @Override
                    public void itemclick(int item) {
                        if (mfuzzyQueryDialog!=null&&!isFinishing()){
                            mfuzzyQueryDialog.dismiss();
                        }
                        Map<String,Object> map=mListSearch.get(item);
                        if(!StringUtil.isEmpty(map.get("prodname"))) {
                            mNameStr=map.get("prodname").toString();
                            mTvName.setText(mNameStr);
                        }
                        if(!StringUtil.isEmpty(map.get("wbcode"))) {
                            mProdIdStr=map.get("wbcode").toString();
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        mNameStr="";
                        mProdIdStr="";
                        mTvName.setText("");
                    }

                    @Override
                    public void setValue(String value) {
                        mNameStr=value;
                        mTvName.setText(mNameStr);
                    }
                });
                break;
            case R.id.tv_car_model:
                // This picker prefers prodname and falls back to name. The id arrives as number
                // text such as "12.0" and is stored as "12" for the fitcarid parameter.
                showCustomDialog(0, mFitcarStr, 3, new HandleFullDialogItemClickEvent() {
                    @Override
                    public void itemclick(int item) {
                        if (mfuzzyQueryDialog!=null&&!isFinishing()){
                            mfuzzyQueryDialog.dismiss();
                        }
                        Map<String,Object> map =mListSearch.get(item);
                        if (!StringUtil.isEmpty(map.get("prodname"))) {
                            mFitcarStr=(String) map.get("prodname");
                            mtvCarFit.setText(mFitcarStr);
                        } else if (!StringUtil.isEmpty(map.get("name"))) {
                            mFitcarStr=(String) map.get("name");
                            mtvCarFit.setText(mFitcarStr);
                        }
                        if (!StringUtil.isEmpty(map.get("id"))) {
                            int id=(int)(StringUtil.parseDouble(map.get("id").toString()));
                            mCarIdStr=id+"";
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        mCarIdStr = "";
                        mFitcarStr="";
                        mtvCarFit.setText("");
                    }

                    @Override
                    public void setValue(String value) {
                        mFitcarStr=value;
                        mtvCarFit.setText(mFitcarStr);
                    }
                });
                break;
            case R.id.tv_supply:
                // Only picking a row or clearing changes the vendor, because typed free text in
                // setValue is ignored. A customerid of "7.0" becomes mVendoridStr "7".
                showCustomDialog(0, mVendorNameStr, 1, new HandleFullDialogItemClickEvent() {
                    @Override
                    public void itemclick(int item) {
                        if (mfuzzyQueryDialog!=null&&!isFinishing()){
                            mfuzzyQueryDialog.dismiss();
                        }
                        Map<String,Object> map=mListSearch.get(item);
                        if(!StringUtil.isEmpty(map.get("myname"))) {
                            mVendorNameStr=map.get("myname").toString();
                            mTvSupply.setText(mVendorNameStr);
                        }
                        if(!StringUtil.isEmpty(map.get("customerid"))){
                            mVendoridStr = ""+(int)StringUtil.parseDouble(map.get("customerid").toString());
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        mVendoridStr = "";
                        mVendorNameStr="";
                        mTvSupply.setText("");
                    }

                    @Override
                    public void setValue(String value) {

                    }
                });
                break;
            case R.id.tv_warehouse:
                // A missing id, or an id of 0, clears mWhidStr so no warehouse filter is sent. For
                // example, an entry with id 0.0 parses to "0" and becomes empty. The shown name
                // changes only when the entry has one.
                showPublicDialog(1, 6, "", "1", this, new HandleDialogItemClickEvent() {
                    @Override
                    public void itemclick(int item) {
                        if (mPublicDialog!=null&&!isFinishing()){
                            mPublicDialog.dismiss();
                        }
                        Map<String,Object> map=mPublicList.get(item);
                        if(!StringUtil.isEmpty(map.get("id"))){
                            mWhidStr = "" + (int) StringUtil.parseDouble(map.get("id").toString());
                            if (StringUtil.isSame("0",mWhidStr)){
                                mWhidStr="";
                            }
                        } else {
                            mWhidStr="";
                        }
                        if(!StringUtil.isEmpty(map.get("name"))){
                            mWhidNameStr = map.get("name").toString();
                            mTvWareHouse.setText(mWhidNameStr);
                        }
                    }
                });
                break;
            case R.id.rl_click:
                // Retry swaps the retry view back to the loading view and starts a page-1 refresh.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                isScacode=0;
                onRefresh();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the scan screen that carries data counts. The productId
        // extra becomes barcode, and a fresh page-1 search runs. mPw is non-null here because the
        // scan button lives inside the popup.
        if (requestCode == 99) {
            if (resultCode == RESULT_OK) {
                if(data!=null) {
                    barcode = data.getStringExtra("productId");
                    loadDialog = DialogUtil.createLoadingDialog(this,getString(R.string.wait));
                    loadDialog.show();
                    if(mPw.isShowing()){
                        mPw.dismiss();
                    }
                    isScacode=0;
                    onRefresh();
                }
            }
        }
    }
    private void showPopuWindow(View view) {
        // A new popup is inflated on each call and pre-filled from the stored filter fields, so
        // closing it without searching discards any edits. Feature codes are not pre-filled, so
        // each search overwrites featurecodeStr with whatever is typed, even when that is nothing.
        View popupView = getLayoutInflater().inflate(R.layout.ppw_return_stock_search_info, null);
        Button bnScanCode = (Button) popupView.findViewById(R.id.bn_scan_code);
        bnScanCode.setOnClickListener(this);
        EditText etFeaturecodes = (EditText)popupView.findViewById(R.id.et_featurecodes);
        Button bnSearch = (Button) popupView.findViewById(R.id.bn_search);
        View viewHuise = popupView.findViewById(R.id.view_huise);
        EditText etCode = (EditText)popupView.findViewById(R.id.et_code);
        etCode.setText(mcodeStr);
        // Scanner input in the code field is handled by onKey, which searches right away without
        // the search button.
        etCode.setOnKeyListener(onKey);
        EditText etDrawNo = (EditText)popupView.findViewById(R.id.et_draw_no);
        etDrawNo.setText(mDrawingnoStr);
        mTvName = (TextView)popupView.findViewById(R.id.tv_name);
        mTvName.setOnClickListener(this);
        mTvName.setText(mNameStr);
        mtvCarFit = (TextView)popupView.findViewById(R.id.tv_car_model);
        mtvCarFit.setOnClickListener(this);
        mtvCarFit.setText(mFitcarStr);
        EditText etSpecial = (EditText)popupView.findViewById(R.id.et_special);
        etSpecial.setText(mSpecStr);
        EditText etPlace = (EditText)popupView.findViewById(R.id.et_place);
        etPlace.setText(mAddressNameStr);
        mTvWareHouse = (TextView)popupView.findViewById(R.id.tv_warehouse);
        mTvWareHouse.setText(mWhidNameStr);
        mTvWareHouse.setOnClickListener(this);
        mTvSupply = (TextView)popupView.findViewById(R.id.tv_supply);
        mTvSupply.setText(mVendorNameStr);
        mTvSupply.setOnClickListener(this);
        int width = CommonUtil.getScreenWidth(this);
        // The popup spans the screen width and fills the parent height, anchored below the given
        // view. The shade view is shown while it is open and hidden by the dismiss listener,
        // however the popup closes.
        mPw = new PopupWindow(popupView, width, LinearLayout.LayoutParams.MATCH_PARENT);
        mPw.setOutsideTouchable(true);
        mPw.setFocusable(true);
        mPw.setAnimationStyle(R.style.popwin_anim_style);
        mPw.setBackgroundDrawable(new ColorDrawable(0));
        mPw.showAsDropDown(view, 0, 0);
        mViewHuseView.setVisibility(View.VISIBLE);
        mPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mViewHuseView.setVisibility(View.GONE);
            }
        });
        viewHuise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPw.dismiss();
            }
        });
        // Search copies every text field into the filter fields, then closes the popup and runs a
        // page-1 refresh.
        bnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mcodeStr = etCode.getText().toString();
                mDrawingnoStr = etDrawNo.getText().toString();
                mSpecStr = etSpecial.getText().toString();
                mAddressNameStr = etPlace.getText().toString();
                featurecodeStr=etFeaturecodes.getText().toString();
                loadDialog = DialogUtil.createLoadingDialog(HjAddProduceActivity.this, getString(R.string.wait));
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.show();
                }
                mPw.dismiss();
                isScacode=0;
                onRefresh();
            }
        });
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions run one ahead of mList here, so position 1 opens mList.get(0).
        currentMap = mList.get(position - 1);
        if(currentMap!=null){
            initDialog();
        }
    }
    private void initDialog() {
        // Builds the entry dialog for currentMap: quantity, price prefilled from lastpurprice, a
        // shelf field, and a warehouse spinner backed by the shared mWareHouses list. OK validates
        // the input, closes the dialog and hands quantity, price and shelf text to
        // addPurchaseDetial, while the warehouse travels through returnSaleWarhouseId.
        final Dialog dialog = new Dialog(this, R.style.alertView);
        LayoutInflater lif = LayoutInflater.from(this);
        View viewlayout = lif.inflate(R.layout.dlg_alert_goods_enter, null);
        final EditText etEnterLibraryCount = (EditText) viewlayout.findViewById(R.id.et_enter_library_count);
        etEnterLibraryCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etEnterLibraryCount.setText(s);
                        etEnterLibraryCount.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etEnterLibraryCount.setText(s);
                    etEnterLibraryCount.setSelection(2);
                }

                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etEnterLibraryCount.setText(s.subSequence(0, 1));
                        etEnterLibraryCount.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        final EditText etEnterLibraryPrice = (EditText) viewlayout.findViewById(R.id.et_enter_library_price);
        // The price field is prefilled only when the row carries a last purchase price, and the
        // user can still change it.
        if(!StringUtil.isEmpty(currentMap.get("lastpurprice"))){
            etEnterLibraryPrice.setText(currentMap.get("lastpurprice").toString());
        }
        etEnterLibraryPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etEnterLibraryPrice.setText(s);
                        etEnterLibraryPrice.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etEnterLibraryPrice.setText(s);
                    etEnterLibraryPrice.setSelection(2);
                }

                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etEnterLibraryPrice.setText(s.subSequence(0, 1));
                        etEnterLibraryPrice.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final EditText etShelf = (EditText) viewlayout.findViewById(R.id.et_shelf);
        Object whId = currentMap.get("whid");
        // When the row has no whid, returnSaleWarhouseId keeps its previous value, which is 0 on
        // first use.
        if(!StringUtil.isEmpty(whId)) {
            returnSaleWarhouseId = (int) StringUtil.parseDouble(whId.toString());
        }
        final Spinner spWareHouse = (Spinner) viewlayout.findViewById(R.id.sp_wareouse);
        final HjWarehouseAdapt mHjWarehouseAdapt =new HjWarehouseAdapt(this,mWareHouses);
        spWareHouse.setAdapter(mHjWarehouseAdapt);
        final EditText etRemark = (EditText) viewlayout.findViewById(R.id.et_remark);
        Button bnCancle = (Button) viewlayout.findViewById(R.id.bn_cancle);
        Button bnOk = (Button) viewlayout.findViewById(R.id.bn_ok);
        // With a cached list, the spinner preselects the warehouse whose id matches. If none
        // matches, the spinner stays on its default item.
        if(mWareHouses.size()!=0){
            for(int i=0;i<mWareHouses.size();i++){
                Map<String,Object> map = mWareHouses.get(i);
                if (!StringUtil.isEmpty(map.get("id"))) {
                    int whsId = (int) StringUtil.parseDouble(map.get("id").toString());
                    if(whsId==returnSaleWarhouseId){
                        spWareHouse.setSelection(i);
                        break;
                    }
                }
            }
        }else {
            // With no cached list, the warehouses are fetched, with the arguments passed as they
            // stand. Success fills the shared list and refreshes the adapter, then selects the
            // matching warehouse or, when no id is known yet, takes the first warehouse's id
            // without moving the spinner. Failure leaves the list empty, so the next dialog
            // fetches again.
            GetStoresList("", "", "1", new GetWarehouseListRequestResult() {
                @Override
                public void sucess(List<Map<String, Object>> list) {
                    if (list != null && list.size() > 0) {
                        mWareHouses.clear();
                        mWareHouses.addAll(list);
                        mHjWarehouseAdapt.notifyDataSetChanged();
                        //有仓库id则选中它，没有则取第一个仓库的id。
                        if (returnSaleWarhouseId != 0) {
                            for (int i = 0; i < mWareHouses.size(); i++) {
                                Map<String, Object> map = mWareHouses.get(i);
                                if (!StringUtil.isEmpty(map.get("id"))) {
                                    int whsId = (int) StringUtil.parseDouble(map.get("id").toString());
                                    if (whsId == HjAddProduceActivity.this.returnSaleWarhouseId) {
                                        spWareHouse.setSelection(i);
                                        break;
                                    }
                                }
                            }
                        } else {
                            Map<String, Object> map = list.get(0);
                            if (!StringUtil.isEmpty(map.get("id"))) {
                                HjAddProduceActivity.this.returnSaleWarhouseId = (int) StringUtil.parseDouble(map.get("id").toString());
                            }
                        }
                    }
                }

                @Override
                public void failue() {
                    mWareHouses.clear();
                    mHjWarehouseAdapt.notifyDataSetChanged();
                }
            });
        }

        // A spinner selection overwrites the warehouse id used by OK. A warehouse entry without an
        // id leaves the previous value in place.
        spWareHouse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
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
        bnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog!=null&&!isFinishing()){
                    dialog.dismiss();
                }
            }
        });
        bnOk.setOnClickListener(new View.OnClickListener() {
            // Checks run in this order: quantity present, price present, quantity above 0, price
            // above 0. The first failure shows its toast and leaves the dialog open, so nothing is
            // sent.
            @Override
            public void onClick(View v) {
                String strCount = etEnterLibraryCount.getText().toString();
                String strPrice = etEnterLibraryPrice.getText().toString();
                if (StringUtil.isEmpty(strCount)){
                    ToastUtil.showToast(getApplicationContext(),"数量不能为空");
                    return;
                } else if (StringUtil.isEmpty(strPrice)){
                    ToastUtil.showToast(getApplicationContext(),"价格不能为空");
                    return;
                } else if(StringUtil.parseDouble(strCount)<=0){
                    ToastUtil.showToast(getApplicationContext(),"数量必须大于0");
                    return;
                }else if (StringUtil.parseDouble(strPrice)<=0){
                    ToastUtil.showToast(getApplicationContext(),"价格必须大于0");
                    return;
                }
                // The shelf text is sent unchanged as stkid and may be empty.
                String stkId = etShelf.getText().toString();
                if (dialog!=null&&!isFinishing()){
                    dialog.dismiss();
                }
                addPurchaseDetial(strCount,strPrice,stkId);
            }
        });
        // The dialog is centred and closes when touched outside, which counts as cancelling with
        // nothing sent.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        dialog.show();
        dialog.setContentView(viewlayout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            LogFactory.createLog().i(v.getId() + "--->" + keyCode + "-->" + event.getAction());
            // 120: key code sent by the scanner trigger
            if (v.getId() == R.id.et_code && 120 == keyCode) {
                CommonUtil.hiddenInput(HjAddProduceActivity.this, v);
                EditText tv = (EditText) v;
                String productid = tv.getText().toString();
                tv.setText("");
                if (StringUtil.isEmpty(productid))
                    return true;
                if(mPw!=null)
                    mPw.dismiss();
                if(isScane!=1) {
                   barcode= Constant.getBarcode(productid);
                }else {
                    barcode= Constant.confirmPick(productid, HjAddProduceActivity.this);
                }
                    loadDialog = DialogUtil.createLoadingDialog(HjAddProduceActivity.this, HjAddProduceActivity.this.getString(R.string.wait));
                    loadDialog.show();
                    isScacode=1;
                    HjAddProduceActivity.this.onRefresh();
                return true;
            }
            return false;
        }
    };
    /**
     * Posts one detail line for currentMap's product to the document identified by mIdStr and
     * mdocnoStr, with the header fields from the Intent. Fixed values such as refbilltype 1,
     * fstate 1 and intype 1 are sent as they stand, and the reply goes to
     * AddPurchaseDetialListener.
     */
    protected void addPurchaseDetial(String strCount, String strPrice, String stkId){
        if (mUser==null){
            if (loadDialog!=null&&!isFinishing()){
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(),getString(R.string.no_login));
            return;
        }
        // The row must carry prodid. It arrives as number text, for example "1024.0", and is
        // truncated to 1024.
        int prodId=(int)StringUtil.parseDouble(currentMap.get("prodid").toString());
        Paramats paramatsLogin = new Paramats("AddPurchaseDetial",mUser.rentid);
        paramatsLogin.setParameter("rentid", mUser.rentid);
        paramatsLogin.setParameter("chainid", mUser.chainid);
        paramatsLogin.setParameter("userid", mUser.userid);
        paramatsLogin.setParameter("username", mUser.username);
        paramatsLogin.setParameter("usertoken", userToken);
        paramatsLogin.setParameter("mid", mIdStr);
        paramatsLogin.setParameter("prodid", prodId);
        paramatsLogin.setParameter("qty", strCount);//数量
        paramatsLogin.setParameter("price", strPrice);//价格
        paramatsLogin.setParameter("refdocno","");
        paramatsLogin.setParameter("refbilltype",1);
        paramatsLogin.setParameter("refiorder",0);
        paramatsLogin.setParameter("whid",returnSaleWarhouseId);
        paramatsLogin.setParameter("stkid",stkId);//货架
        paramatsLogin.setParameter("fstate",1);
        paramatsLogin.setParameter("typeid",0);
        paramatsLogin.setParameter("billcode",mdocnoStr);//docno
        paramatsLogin.setParameter("retailprice","");
        paramatsLogin.setParameter("remark",mAddRemarkStr);
        paramatsLogin.setParameter("jjsalprice","");
        paramatsLogin.setParameter("dates",mCurrentDateStr);
        paramatsLogin.setParameter("intype",1);
        paramatsLogin.setParameter("paymentId",mAddPaymentidStr);//付款方式id
        paramatsLogin.setParameter("dilivertype",mAdddeliveridStr);
        paramatsLogin.setParameter("vendorid",mAddVendorIdStr);//供应商id
        paramatsLogin.setParameter("totalfreightamt",mTotalfreightamtStr);//运费
        paramatsLogin.setParameter("ischeckvendor",mIscheckvendor);
        ApiCaller2 apiCallerLogin = new ApiCaller2(new AddPurchaseDetialListener(this));
        apiCallerLogin.entrace(Constant.getErpUrl(this), paramatsLogin, this, false);
    }

    @Override
    public void onRefresh() {
        mLvAccessories.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                getPurchaseProductList();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mLvAccessories.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = pageIndex + 1;
                getPurchaseProductList();
                onLoad();
            }
        }, 2000);
    }
    /**
     * Only the pull-to-refresh indicator stops here; the list listener calls stopLoadMore when a
     * reply arrives.
     */
    private void onLoad() {
        mLvAccessories.stopRefresh();
    }
    /**
     * Applies a list reply to mList. Rows on page 1 replace the list and rows on later pages are
     * appended, with setResult getting the row count. An empty reply clears the list and passes -1
     * only on page 1, leaving earlier pages shown when a later page is empty.
     */
    private class GetPurchaseProductListener extends DefaultHttpCallback {

        public GetPurchaseProductListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            LogFactory.createLog().i(json);
            Log.e("LOG",json.toString());
            // Any successful reply hides the first-load area and uses up the scanned barcode, so
            // the next refresh or page load is no longer filtered by it.
            mRlFirstLoad.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(barcode)){
                barcode="";
            }
            if(loadDialog!=null&&!isFinishing()){
                loadDialog.dismiss();
            }
            ReturnValue json_retrunValue = GsonUtil.getPerson(json, ReturnValue.class);
            List<Map<String, Object>> list = json_retrunValue.getDataTableFieldValue("table");
            if(isScacode == 1){
                barcode = "";
            }
            if (list.size()>0) {
                if (pageIndex == 1) {
                    mList.clear();
                }
                mLvAccessories.setResult(list.size());
                mLvAccessories.stopLoadMore();
                mList.addAll(list);
                mHjAddProduceAdapt.notifyDataSetChanged();
            } else {
                if (pageIndex==1){
                    mList.clear();
                    mHjAddProduceAdapt.notifyDataSetChanged();
                    mLvAccessories.setResult(-1);
                    mLvAccessories.stopLoadMore();
                }
            }
        }

        @Override
        public void onResponseFailed(String json) {
            if (loadDialog!=null&&!isFinishing()){
                loadDialog.dismiss();
            }
            mRlFirstLoad.setVisibility(View.GONE);
            ReturnValue json_retrunValue = GsonUtil.getPerson(json, ReturnValue.class);
            if(json_retrunValue!=null){
                ToastUtil.showToast(getApplicationContext(),json_retrunValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(),getString(R.string.server_error));
            }
            if (pageIndex==1){
                mList.clear();
                mHjAddProduceAdapt.notifyDataSetChanged();
                mLvAccessories.setResult(-1);
            }
            mLvAccessories.stopLoadMore();
        }
    }
    /**
     * After a successful add, the current mid is published under qpyproducerefresh in AppContext,
     * a returned docno replaces mdocnoStr, and the product list is refreshed from page 1. A
     * failure only shows a message, since the entry dialog closed before the request was sent.
     */
    private class AddPurchaseDetialListener extends DefaultHttpCallback {

        public AddPurchaseDetialListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            LogFactory.createLog().i(json);
            ReturnValue json_retrunValue = GsonUtil.getPerson(json, ReturnValue.class);
            if(json_retrunValue!=null){
                ToastUtil.showToast(getApplicationContext(),json_retrunValue.Message);
            }
            // A reply without mid keeps the current mIdStr, so once a mid has arrived, every later
            // add in this screen sends it as mid.
            String mid = json_retrunValue != null ? json_retrunValue.getDataFieldValue("mid") : null;
            String docno = json_retrunValue != null ? json_retrunValue.getDataFieldValue("docno") : null;
            if (!StringUtil.isEmpty(mid)) {
                mIdStr = mid;
                AppContext.getInstance().put("qpyproducerefresh",mIdStr);
            } else if(!StringUtil.isEmpty(mIdStr)) {
                AppContext.getInstance().put("qpyproducerefresh",mIdStr);
            }
            if (!StringUtil.isEmpty(docno)) {
                mdocnoStr = docno;
            }
            isScacode=0;
            HjAddProduceActivity.this.onRefresh();
        }
        @Override
        public void onResponseFailed(String json) {
            ReturnValue json_retrunValue = GsonUtil.getPerson(json, ReturnValue.class);
            if(json_retrunValue!=null){
                ToastUtil.showToast(getApplicationContext(),json_retrunValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(),getString(R.string.server_error));
            }
        }
    }
}
