/*
 * Drives a sales-return document screen. It loads payment and freight option lists, lets the user
 * choose a customer and a logistics company, opens a follow-up screen with the header values, and
 * reloads a saved document with its item rows. Shared state lives in instance fields: the document
 * id midStr, the selected ids, the return type and the tapped row. Spinner listeners, click
 * handlers and network callbacks all read and write these fields. Control starts in onCreate,
 * which builds the views and calls requestOnline, and onResume switches to a saved document when a
 * shared refresh entry is set. Each successful save, row edit or delete reloads the screen, and a
 * successful audit locks all inputs.
 */
package com.synetec.handscanner.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.HjAccessorieSalesCartAdapt;
import com.synetec.handscanner.adapt.HjSaleReturnAdapt;
import com.synetec.handscanner.adapt.HjTypeSearchAdapt;
import com.synetec.handscanner.adapt.HjWarehouseAdapt;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.KeyBoardUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ScrollViewWithListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the buttons and text fields wired in initView, and as the
 * item click listener for the returned-item list; onClick dispatches on the view id.
 */
public class HjSalesReturnActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    ScrollViewWithListView mLvAccessory;
    HjAccessorieSalesCartAdapt mHjAccessorieSalesCartAdapt;
    /**
     * Row of the item list last tapped; onItemClick sets it before initDialog, which reads its
     * qty, price and detailid.
     */
    Map<String, Object> mCurrentMap;

    /**
     * Id strings hold whole numbers as text made by the (int) parseDouble(...) + "" pattern, so a
     * value such as 12.0 becomes "12"; an empty string means nothing chosen yet, which the
     * customer and audit checks test for.
     */
    String customIdStr = "";//客户ID String类型
    String resultTypeIdStr = "";//结算方式Id String类型
    String settleTypeIdStr = "";//运费方式Id String类型
    String reduceAmountStr = "";//减免金额
    String remarkStr = "";//备注
    /**
     * midStr decides which branch requestOnline takes: empty loads only the option lists,
     * non-empty loads the saved document. It is assigned only in onResume.
     */
    String midStr = "";//销售退货单mid
    String msocnoStr = "";//单号

    /**
     * Stays 0 until a loaded document supplies returntype; at 0 both return buttons are allowed, 1
     * blocks the stock-return button and 2 blocks the sales-return button.
     */
    int mReturntype;//退货类型数字(1.销售退货2.库存退货)
    /**
     * whid and mReturnReasonId are seeded from the tapped row, changed by the dialog spinners and
     * sent by the dialog's save; a row lacking wid or reason leaves the previous value in place.
     */
    int whid;//仓库id
    int mReturnReasonId;//退货原因数字

    /**
     * mAccessrys is created in initView and backs the item list adapter; mWareHouses starts empty
     * and, once filled by the first edit dialog, is reused by later dialogs without another
     * request.
     */
    List<Map<String, Object>> mAccessrys, mWareHouses = new ArrayList<>();//配件列表,仓库列表

    HjTypeSearchAdapt mHjTypeSearchAdapt;
    HjTypeSearchAdapt mHjTypeSearchAdapt2;

    Button mBtnShenghe;
    TextView mTvCustom;//客户
    Spinner mSpFreightType;//运费类型
    Spinner mSpAccoutSettlemType;//结算类型下拉
    EditText mEtDiscountAmount;//优惠金额
    EditText mEtRemark;//备注
    LinearLayout mLyOption;//编辑选项布局
    TextView mTvProjectCount, mTvTotalMoney, mTvRealTotalMoney;//合计项目、合计金额、实收退货

    String myname;
    /**
     * Read from the selected payment row's flag field and reset to 0 when that field is empty; a
     * value of 6 makes the save and both return buttons require a logistics company name.
     */
    double flag = 0;//结算方式标记,为6时物流公司必填

    TextView tvLogisticsCompany;//物流公司
    /**
     * Both are set together from the logistics search dialog or the loaded document, and cleared
     * together when the search returns no value; only the name is checked before saving, while the
     * id is what gets sent.
     */
    String logisticCompanyStr, logisticIdStr;//物流公司名称、物流公司id

    LinearLayout mlyReturnOption;//下单退货布局

    /**
     * Views and adapters must exist before requestOnline, because its callbacks fill lists and
     * spinners that initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_return);
        initView();
        requestOnline();
    }

    /**
     * Puts the screen into its audited, read-only form after a successful audit: option rows
     * hidden, header inputs disabled, row taps detached and the adapter switched to state 1.
     */
    private void setAlreadyShenHe() {
        mLyOption.setVisibility(View.GONE);
        mlyReturnOption.setVisibility(View.GONE);
        mTvCustom.setEnabled(false);//客户不可点击
        mEtDiscountAmount.setEnabled(false);//优惠金额不可操作
        mEtRemark.setEnabled(false);//备注不可操作
        mSpAccoutSettlemType.setEnabled(false);//结算方式下拉不可点击
        mSpFreightType.setEnabled(false);//运费方式下拉不可点击
        mLvAccessory.setOnItemClickListener(null);//配件不可点击
        mHjAccessorieSalesCartAdapt.setState(1);
        mHjAccessorieSalesCartAdapt.notifyDataSetChanged();
    }

    /**
     * 初始化
     */
    @SuppressWarnings("unchecked")
    private void initView() {
        // Wires every view and adapter once; the spinners and the item list are given mTypes,
        // mFreightType and mAccessrys, which later code fills in place with clear and addAll
        // before notifying the adapter.
        tvLogisticsCompany = (TextView) findViewById(R.id.tv_logistics_company);
        tvLogisticsCompany.setOnClickListener(this);
        mlyReturnOption = (LinearLayout) findViewById(R.id.ly_return_option);
        mLyOption = (LinearLayout) findViewById(R.id.ly_option);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Touch events are passed to mDetector and false is returned, so the scroll view still
        // handles the touch itself.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mDetector.onTouchEvent(event);
                return false;
            }
        });
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        RelativeLayout rlOption = (RelativeLayout) findViewById(R.id.rl_option);
        rlOption.setVisibility(View.VISIBLE);
        rlOption.setOnClickListener(this);
        mTvCustom = (TextView) findViewById(R.id.tv_custom);
        mTvCustom.setOnClickListener(this);//客户
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("销售退货");

        mSpAccoutSettlemType = (Spinner) findViewById(R.id.sp_accout_settlem_type);
        mTypes = new ArrayList<>();
        mHjTypeSearchAdapt = new HjTypeSearchAdapt(this, mTypes);
        mSpAccoutSettlemType.setAdapter(mHjTypeSearchAdapt);
        // Each payment selection stores the row id as an integer string and copies the row's flag;
        // a row without an id keeps the previous resultTypeIdStr but still resets flag.
        mSpAccoutSettlemType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = mTypes.get(position);
                if (!StringUtil.isEmpty(map.get("id"))) {
                    resultTypeIdStr = (int) StringUtil.parseDouble(map.get("id").toString()) + "";
                }
                if (!StringUtil.isEmpty(map.get("flag"))) {
                    flag = StringUtil.parseDouble(map.get("flag").toString());
                } else {
                    flag = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });//结算方式

        mSpFreightType = (Spinner) findViewById(R.id.sp_freight_type);
        mFreightType = new ArrayList<>();
        mHjTypeSearchAdapt2 = new HjTypeSearchAdapt(this, mFreightType);
        mSpFreightType.setAdapter(mHjTypeSearchAdapt2);
        // Freight selection only updates settleTypeIdStr; unlike the payment spinner it carries no
        // flag.
        mSpFreightType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = mFreightType.get(position);
                if (!StringUtil.isEmpty(map.get("id"))) {
                    settleTypeIdStr = (int) StringUtil.parseDouble(map.get("id").toString()) + "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });//运费方式


        mLvAccessory = (ScrollViewWithListView) findViewById(R.id.lv_sales_return);
        // The list forwards touches to mDetector like the scroll view, and returning false leaves
        // list scrolling and item clicks to the list.
        mLvAccessory.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mDetector.onTouchEvent(event);
                return false;
            }
        });
        // The list starts empty and is filled only by the detail response.
        mAccessrys = new ArrayList<>();
        mHjAccessorieSalesCartAdapt = new HjAccessorieSalesCartAdapt(this, mAccessrys, 1);
        mLvAccessory.setAdapter(mHjAccessorieSalesCartAdapt);
        mLvAccessory.setOnItemClickListener(this);

        mEtDiscountAmount = (EditText) findViewById(R.id.et_discount_amount);
        // Keeps the discount entry in a two-decimal money form by rewriting the text as it
        // changes; each rewrite calls setText, so the watcher runs again on the corrected text.
        mEtDiscountAmount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp = null;
                // More than two digits after the point are cut: in "12.345" the point is at index
                // 2 and the length is 6, 6 - 1 - 2 = 3 > 2, so the text becomes its first 5
                // characters, "12.34".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        temp = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1) + "";
                        mEtDiscountAmount.setText(temp);
                        mEtDiscountAmount.setSelection(temp.length());
                    }
                }

                // A lone point becomes "0." with the cursor placed after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    temp = "0" + s;
                    mEtDiscountAmount.setText(temp);
                    mEtDiscountAmount.setSelection(2);
                }

                // A leading zero may only be followed by a point: "05" is cut back to "0", while
                // "0.5" is left alone.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mEtDiscountAmount.setText(s.subSequence(0, 1));
                        mEtDiscountAmount.setSelection(1);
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
        mEtRemark = (EditText) findViewById(R.id.et_remark);
        mTvProjectCount = (TextView) findViewById(R.id.tv_project_count);
        mTvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
        mTvRealTotalMoney = (TextView) findViewById(R.id.tv_real_total_money);
        // The audit button; onClick disables it while an audit request is running.
        mBtnShenghe = (Button) findViewById(R.id.bn_shenghe);
        mBtnShenghe.setOnClickListener(this);

        Button btnOk = (Button) findViewById(R.id.bn_ok);
        btnOk.setOnClickListener(this);

        // Two entry points to the follow-up screen; onClick checks the customer, the return type
        // and the logistics rule before opening it.
        TextView tvStorckReturn = (TextView) findViewById(R.id.tv_stock_return);
        TextView tvSalesReturn = (TextView) findViewById(R.id.tv_sales_return);
        tvStorckReturn.setOnClickListener(this);
        tvSalesReturn.setOnClickListener(this);
    }

    /**
     * 网络请求
     */
    private void requestOnline() {

        // With no document yet there is nothing to fetch, so a loading dialog left open by the
        // caller is closed and only the option lists are requested; the edit options row is shown
        // only for a saved document.
        if (StringUtil.isEmpty(midStr)) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            getPayTypeList();
            getDeliverTypeList();
            mLyOption.setVisibility(View.GONE);
        } else {
            // The loading dialog stays open on this branch and is closed in the detail callback.
            getSaleReturnDetial();
            mLyOption.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取销售退货单详情
     */
    private void getSaleReturnDetial() {
        // Without a logged-in user the loading dialog is closed and a toast is shown instead of
        // sending the request.
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        // Request named GetSaleReturnDetial keyed by the current document id midStr, with the user
        // identity and token sent along.
        Paramats paramats = new Paramats("GetSaleReturnDetial", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("mid", midStr);
        // A single page of up to 1000 detail rows is requested.
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1000;
        paramats.Pager = pager;

        new ApiCaller2(new GetSaleReturnDetialListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Handles the document detail reply: header fields come from the first row of table, item rows
     * from dtDetial.
     */
    private class GetSaleReturnDetialListener extends DefaultHttpCallback {

        public GetSaleReturnDetialListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            LogFactory.createLog().i(json);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            List<Map<String, Object>> tables = returnValue.getDataTableFieldValue("table");
            List<Map<String, Object>> dtDetial = returnValue.getDataTableFieldValue("dtDetial");
            // Only the first header row is used. The option lists are fetched here if still empty,
            // so their callbacks can select the ids that initUserData has just stored.
            if (tables.size() > 0) {
                Map<String, Object> map = tables.get(0);
                initUserData(map);
                if (mTypes.size() <= 0) {
                    getPayTypeList();
                }
                if (mFreightType.size() <= 0) {
                    getDeliverTypeList();
                }
            }

            // Rows are replaced whenever the response carries a detail table. An empty detail
            // table clears the list on screen.
            if (dtDetial != null) {
                mAccessrys.clear();
                mAccessrys.addAll(dtDetial);
                mHjAccessorieSalesCartAdapt.notifyDataSetChanged();
            }


        }

        @Override
        public void onResponseFailed(String errorStr) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }

            // The error text is parsed as a ReturnValue; its Message is shown when parsing yields
            // an object, otherwise a generic server error.
            ReturnValue returnValue = GsonUtil.getPerson(errorStr, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * Copies the document header into fields and views. Each key is applied only when present and
     * non-empty, so a missing key keeps the screen's earlier value.
     */
    private void initUserData(Map<String, Object> map) {

        if (!StringUtil.isEmpty(map.get("returntype"))) {
            mReturntype = (int) StringUtil.parseDouble(map.get("returntype").toString());
        }
        if (!StringUtil.isEmpty(map.get("customerid"))) {
            customIdStr = (int) StringUtil.parseDouble(map.get("customerid").toString()) + "";
        }
        if (!StringUtil.isEmpty(map.get("custname"))) {
            mTvCustom.setText(map.get("custname").toString());
        }
        // A discount of 0 or less is not written into the field, which keeps whatever text it had.
        if (!StringUtil.isEmpty(map.get("decamt"))) {
            if (StringUtil.parseDouble(map.get("decamt").toString()) > 0) {
                mEtDiscountAmount.setText(map.get("decamt").toString());
            }
        }
        // The cursor is moved to the end of the remark text.
        if (!StringUtil.isEmpty(map.get("remarks"))) {
            mEtRemark.setText(map.get("remarks").toString());
            mEtRemark.setSelection(map.get("remarks").toString().length());
        }
        // The saved payment and freight ids are stored first and then selected; if the lists are
        // not loaded yet, selectById finds nothing and the list callbacks select them later from
        // the stored ids.
        if (!StringUtil.isEmpty(map.get("paymentid"))) {
            resultTypeIdStr = (int) StringUtil.parseDouble(map.get("paymentid").toString()) + "";
            selectById(mSpAccoutSettlemType, mTypes, resultTypeIdStr);
        }
        if (!StringUtil.isEmpty(map.get("deliverid"))) {
            settleTypeIdStr = (int) StringUtil.parseDouble(map.get("deliverid").toString()) + "";
            selectById(mSpFreightType, mFreightType, settleTypeIdStr);
        }

        if (!StringUtil.isEmpty(map.get("acccustomername"))) {
            logisticCompanyStr = map.get("acccustomername").toString();
            tvLogisticsCompany.setText(logisticCompanyStr);
        }
        if (!StringUtil.isEmpty(map.get("acccustomerid"))) {
            logisticIdStr = map.get("acccustomerid").toString();
        }
        // Only states 0 and 1 change the adapter state; any other value leaves it as it was.
        if (!StringUtil.isEmpty(map.get("state"))) {
            int state = (int) StringUtil.parseDouble(map.get("state").toString());
            if (state == 0) {
                mHjAccessorieSalesCartAdapt.setState(0);
            } else if (state == 1) {
                mHjAccessorieSalesCartAdapt.setState(1);
            }
        }
        // Totals are shown as the text of the server values, without further formatting.
        if (!StringUtil.isEmpty(map.get("details"))) {
            String details = map.get("details").toString();
            mTvProjectCount.setText(details);
        }
        if (!StringUtil.isEmpty(map.get("tlamt"))) {
            String tlamt = map.get("tlamt").toString();
            mTvTotalMoney.setText(tlamt);
        }
        if (!StringUtil.isEmpty(map.get("autamt"))) {
            String autamt = map.get("autamt").toString();
            mTvRealTotalMoney.setText(autamt);
        }
    }

    /**
     * Selects the first row whose id, normalised to an integer string, equals idStr, and reports
     * whether one matched. Example: idStr "3" matches a row id of 3.0 because (int) 3.0 + "" is
     * "3". An empty idStr or an empty list returns false without moving the spinner.
     */
    private boolean selectById(Spinner spinner, List<Map<String, Object>> list, String idStr) {
        if (StringUtil.isEmpty(idStr)) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> map = list.get(i);
            if (!StringUtil.isEmpty(map.get("id"))
                    && idStr.equals((int) StringUtil.parseDouble(map.get("id").toString()) + "")) {
                spinner.setSelection(i);
                return true;
            }
        }
        return false;
    }

    /**
     * 运费列表
     */
    private void getDeliverTypeList() {
        // The arguments 0 and 9 are passed unchanged to the overload taking them; only success is
        // handled here.
        getDeliverTypeList(0, 9, new GetDeliverTypeListRequestResult() {

            @Override
            public void sucess() {
                // The saved freight id wins when it is in the list; otherwise the first row's id
                // is stored, so a save has a freight id even before the user touches the spinner.
                if (mFreightType.size() > 0) {
                    mHjTypeSearchAdapt2.notifyDataSetChanged();
                    if (selectById(mSpFreightType, mFreightType, settleTypeIdStr)) {
                        return;
                    }
                    Map<String, Object> map = mFreightType.get(0);
                    if (!StringUtil.isEmpty(map.get("id"))) {
                        settleTypeIdStr = (int) StringUtil.parseDouble(map.get("id").toString()) + "";
                    }
                    mHjTypeSearchAdapt2.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 结算方式
     */
    private void getPayTypeList() {
        // The trailing 6 is passed unchanged to the overload; a failure leaves the list and
        // resultTypeIdStr as they were.
        getPayTypeList(new GetPayTypeListRequestResult() {

            // The saved payment type is selected when it is in the list. Otherwise the first
            // payment type becomes the default id until the user picks another. The spinner
            // selection listener also updates it.
            @Override
            public void sucess() {
                if (mTypes.size() > 0) {
                    mHjTypeSearchAdapt.notifyDataSetChanged();
                    if (selectById(mSpAccoutSettlemType, mTypes, resultTypeIdStr)) {
                        return;
                    }
                    Map<String, Object> map = mTypes.get(0);
                    if (!StringUtil.isEmpty(map.get("id"))) {
                        resultTypeIdStr = (int) StringUtil.parseDouble(map.get("id").toString()) + "";
                    }
                    mHjTypeSearchAdapt.notifyDataSetChanged();
                }
            }

            @Override
            public void failue() {

            }
        }, 6);
    }

    /**
     * Dispatches on the clicked view id; each branch either returns early with a toast after a
     * failed check, or starts a request or another screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bn_ok://保存退货单
                // When the selected payment carries flag 6, a logistics company name is required
                // before saving.
                if (flag == 6) {
                    if (StringUtil.isEmpty(logisticCompanyStr)) {
                        ToastUtil.showToast(getApplicationContext(), "物流公司不能为空");
                        return;
                    }
                }
                // Remark and discount text are captured at save time rather than tracked while
                // typing.
                remarkStr = mEtRemark.getText().toString();
                reduceAmountStr = mEtDiscountAmount.getText().toString();
                // Saves the header with the customer id parsed as an int (0 when empty) and the
                // selected freight, payment and logistics ids; on success the document is reloaded
                // from the server by midStr.
                saveSalesReturnMaster(StringUtil.parseInt(customIdStr, 0), "0", settleTypeIdStr, resultTypeIdStr, "0",
                        remarkStr, "0", "", "0", logisticIdStr, reduceAmountStr, "", "", "", "0", "0", "0", midStr, new SaveSalesReturnMasterResult() {

                            @Override
                            public void sucess() {
                                getSaleReturnDetial();
                            }
                        });
                break;
            case R.id.bn_shenghe://直接确认状态
                // Nothing can be audited before a document id exists.
                if (StringUtil.isEmpty(midStr)) {
                    return;
                }

                // The button is disabled before the request so repeated taps cannot send a second
                // audit; failue re-enables it for a retry.
                mBtnShenghe.setEnabled(false);
                loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                if (!isFinishing()) {
                    loadDialog.show();
                }
                // Audits using the current document number, id and customer; success closes the
                // loader and locks the screen.
                auditDocno(1, msocnoStr, midStr, customIdStr, new BaseAuditDocnoResult() {

                    @Override
                    public void sucess() {
                        if (loadDialog != null && !isFinishing()) {
                            loadDialog.dismiss();
                        }
                        setAlreadyShenHe();
                    }

                    @Override
                    public void failue(ReturnValue returnValue) {
                        mBtnShenghe.setEnabled(true);
                        if (loadDialog != null && !isFinishing()) {
                            loadDialog.dismiss();
                        }
                    }
                });

                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_option://退货历史
                startActivity(new Intent(this, HjSalesHistoryActivity.class));
                break;


            // Stock return requires a customer, a return type other than 1, and the logistics
            // company when flag is 6; the current discount and remark are read from the inputs and
            // passed along with the header ids.
            case R.id.tv_stock_return:
                if (StringUtil.isEmpty(customIdStr)) {
                    ToastUtil.showToast(getApplicationContext(), "客户不能为空");
                    return;
                }
                if (mReturntype == 1) {
                    ToastUtil.showToast(getApplicationContext(), "您只能按销售退货");
                    return;
                }
                if (flag == 6) {
                    if (StringUtil.isEmpty(logisticCompanyStr)) {
                        ToastUtil.showToast(getApplicationContext(), "物流公司不能为空");
                        return;
                    }
                }
                reduceAmountStr = mEtDiscountAmount.getText().toString();
                remarkStr = mEtRemark.getText().toString();
                Intent i = new Intent(this, HjSalesReturnTypeActivity.class);
                // Only this path adds the stockreturn extra, which is what tells the two buttons'
                // intents apart.
                i.putExtra("stockreturn", "stockreturn");
                i.putExtra("docnoStr", msocnoStr);
                i.putExtra("salesReceiptId", midStr);
                i.putExtra("customIdStr", customIdStr);
                i.putExtra("resultType", resultTypeIdStr);
                i.putExtra("settleType", settleTypeIdStr);
                i.putExtra("reduceAmount", reduceAmountStr);
                i.putExtra("remark", remarkStr);
                i.putExtra("logisticId", logisticIdStr);
                startActivity(i);
                break;
            case R.id.tv_sales_return://按销售退货
                if (StringUtil.isEmpty(customIdStr)) {
                    ToastUtil.showToast(getApplicationContext(), "客户不能为空");
                    return;
                }
                // Mirrors the stock-return checks, except that return type 2 is the one refused.
                if (mReturntype == 2) {
                    ToastUtil.showToast(getApplicationContext(), "您只能按库存退货");
                    return;
                }
                if (flag == 6) {
                    if (StringUtil.isEmpty(logisticCompanyStr)) {
                        ToastUtil.showToast(getApplicationContext(), "物流公司不能为空");
                        return;
                    }
                }
                reduceAmountStr = mEtDiscountAmount.getText().toString();
                remarkStr = mEtRemark.getText().toString();
                Intent intent = new Intent(this, HjSalesReturnTypeActivity.class);
                intent.putExtra("docnoStr", msocnoStr);
                intent.putExtra("salesReceiptId", midStr);
                intent.putExtra("salesReceiptId", midStr);
                intent.putExtra("customIdStr", customIdStr);
                intent.putExtra("resultType", resultTypeIdStr);
                intent.putExtra("settleType", settleTypeIdStr);
                intent.putExtra("reduceAmount", reduceAmountStr);
                intent.putExtra("remark", remarkStr);
                intent.putExtra("logisticId", logisticIdStr);
                startActivity(intent);

                break;
            // Customer search: picking a row sets the name and customer id, and an empty search
            // result clears the id, the label and myname.
            case R.id.tv_custom:
                showCustomDialog(0, myname, 0, new HandleFullDialogItemClickEvent() {


                    @Override
                    public void setValue(String client) {

                    }

                    @Override
                    public void itemclick(int position) {
                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        // A picked row without myname or customerid leaves the previous value of
                        // that field unchanged.
                        Map<String, Object> map = mListSearch.get(position);
                        if (!StringUtil.isEmpty(map.get("myname"))) {
                            myname = map.get("myname").toString();
                            mTvCustom.setText(myname);
                        }
                        if (!StringUtil.isEmpty(map.get("customerid"))) {
                            customIdStr = (int) StringUtil.parseDouble(map.get("customerid").toString()) + "";
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        customIdStr = "";
                        mTvCustom.setText("");
                        myname = "";
                    }
                });
                break;
            // Same search dialog with 4 as its third argument; the picked row's myname and
            // customerid become the logistics name and id.
            case R.id.tv_logistics_company:
                showCustomDialog(0, logisticCompanyStr, 4, new HandleFullDialogItemClickEvent() {

                    @Override
                    public void setValue(String client) {

                    }

                    @Override
                    public void itemclick(int position) {
                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }

                        Map<String, Object> map = mListSearch.get(position);

                        if (!StringUtil.isEmpty(map.get("myname"))) {
                            logisticCompanyStr = (map.get("myname")).toString();
                            tvLogisticsCompany.setText(logisticCompanyStr);
                        }
                        if (!StringUtil.isEmpty(map.get("customerid"))) {
                                // A NumberFormatException here is ignored, keeping the previous
                                // logisticIdStr.
                                try {
                                    logisticIdStr = (int)StringUtil.exactDoubleValue(map.get("customerid").toString()) + "";
                                } catch (NumberFormatException e) {
                                }
                        }

                    }

                    // Clearing the logistics company means a save or return under flag 6 is
                    // refused until another is picked.
                    @Override
                    public void noValueListenener() {
                        logisticCompanyStr = "";
                        logisticIdStr = "";
                        tvLogisticsCompany.setText("");
                    }
                });
                break;
        }
    }

    /**
     * Row tap: remembers the row and seeds the reason and warehouse ids from it so the dialog can
     * preselect them. setAlreadyShenHe removes this listener, so audited rows cannot be opened
     * this way.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mCurrentMap = mAccessrys.get(position);
        if (!StringUtil.isEmpty(mCurrentMap.get("reason"))) {
            mReturnReasonId = (int) StringUtil.parseDouble(mCurrentMap.get("reason").toString());
        }
        if (!StringUtil.isEmpty(mCurrentMap.get("wid"))) {
            whid = (int) StringUtil.parseDouble(mCurrentMap.get("wid").toString());
        }
        initDialog();
    }

    /**
     * 修改退货配件的对话框
     */
    private void initDialog() {
        // Builds the row edit dialog. Quantity is shown as a positive number and negated again on
        // save; the reason and warehouse spinners are filled asynchronously and preselected from
        // mReturnReasonId and whid.
        final Dialog dialog = new Dialog(this, R.style.alertView);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dlg_alert_return_goods, null);

        final EditText etReturnGoodsCount = (EditText) layout.findViewById(R.id.et_return_goods_count);
        final EditText etReturnGoodsPrice = (EditText) layout.findViewById(R.id.et_return_goods_price);
        // Example: a stored qty of -2 is shown as "2.0", since the positive double is turned into
        // text.
        if (!StringUtil.isEmpty(mCurrentMap.get("qty"))) {
            double qty = StringUtil.parseDouble(mCurrentMap.get("qty").toString());
            if (qty < 0) {
                qty *= -1;
            }
            etReturnGoodsCount.setText(qty + "");
        }

        if (!StringUtil.isEmpty(mCurrentMap.get("price"))) {
            etReturnGoodsPrice.setText(mCurrentMap.get("price").toString());
        }

        Spinner spReturnGoodsReason = (Spinner) layout.findViewById(R.id.sp_return_goods_reson);
        // Reasons are fetched fresh for each dialog into a list owned by that dialog.
        final List<Map<String, Object>> saleReturns = new ArrayList<>();
        final HjSaleReturnAdapt hjSaleReturnAdapt = new HjSaleReturnAdapt(this, saleReturns);
        spReturnGoodsReason.setAdapter(hjSaleReturnAdapt);
        spReturnGoodsReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = saleReturns.get(position);
                if (!StringUtil.isEmpty(map.get("id"))) {
                    mReturnReasonId = (int) StringUtil.parseDouble(map.get("id").toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The reply may arrive after the dialog is shown; the list and selection then update in
        // place.
        bindsReturnReasonItme(new SaleReturnResult() {

            @Override
            public void sucess(List<Map<String, Object>> saleReturn) {
                if (saleReturn != null && saleReturn.size() > 0) {
                    saleReturns.clear();
                    saleReturns.addAll(saleReturn);
                    hjSaleReturnAdapt.notifyDataSetChanged();

                    // Preselects the reason whose id equals mReturnReasonId, compared as doubles;
                    // with no match the spinner stays on its first row.
                    for (int i = 0; i < saleReturn.size(); i++) {
                        Map<String, Object> map = saleReturn.get(i);
                        if (!StringUtil.isEmpty(map.get("id"))) {
                            double mid = StringUtil.parseDouble(map.get("id").toString());
                            if (mid == mReturnReasonId) {
                                spReturnGoodsReason.setSelection(i);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void failue() {

            }
        });

        // The warehouse adapter shares the cached mWareHouses list.
        Spinner spReturnGoodsWareHouse = (Spinner) layout.findViewById(R.id.sp_wareouse);
        final HjWarehouseAdapt mHjWarehouseAdapt = new HjWarehouseAdapt(this, mWareHouses);
        spReturnGoodsWareHouse.setAdapter(mHjWarehouseAdapt);
        // With warehouses already cached, the selection is made at once; otherwise they are
        // requested and selected in the callback.
        if(mWareHouses.size()!= 0){
            for (int i = 0; i < mWareHouses.size(); i++) {
                Map<String, Object> map = mWareHouses.get(i);
                if (!StringUtil.isEmpty(map.get("id"))) {
                    double wid = StringUtil.parseDouble(map.get("id").toString());
                    if (wid == whid) {
                        spReturnGoodsWareHouse.setSelection(i);
                        break;
                    }
                }
            }
        }else{
            GetStoresList("", "1", "", new GetWarehouseListRequestResult() {

                @Override
                public void sucess(List<Map<String, Object>> warehouses) {


                    if (warehouses != null && warehouses.size() > 0) {
                        mWareHouses.clear();
                        mWareHouses.addAll(warehouses);
                        mHjWarehouseAdapt.notifyDataSetChanged();

                        for (int i = 0; i < mWareHouses.size(); i++) {
                            Map<String, Object> map = mWareHouses.get(i);
                            if (!StringUtil.isEmpty(map.get("id"))) {
                                double wid = StringUtil.parseDouble(map.get("id").toString());
                                if (wid == whid) {
                                    spReturnGoodsWareHouse.setSelection(i);
                                    break;
                                }
                            }
                        }
                    }
                }

                // A failed request leaves the cache empty, so the next dialog requests warehouses
                // again.
                @Override
                public void failue() {
                    mWareHouses.clear();
                    mHjWarehouseAdapt.notifyDataSetChanged();
                }
            });
        }

        // A warehouse row without an id sets whid to 0.
        spReturnGoodsWareHouse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = mWareHouses.get(position);
                if (!StringUtil.isEmpty(map.get("id"))) {
                    whid = (int) StringUtil.parseDouble(map.get("id").toString());
                } else {
                    whid = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button bnCancle = (Button) layout.findViewById(R.id.bn_cancle);
        Button bnOk = (Button) layout.findViewById(R.id.bn_ok);
        bnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        // Save: validates the inputs, closes the dialog and keyboard, then sends the row update
        // and reloads the document on success.
        bnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String qtyStr = etReturnGoodsCount.getText().toString();
                String priceStr = etReturnGoodsPrice.getText().toString();
                // detailid is read from the tapped row and normalised to an integer string.
                String detailId = (int) StringUtil.parseDouble(mCurrentMap.get("detailid").toString()) + "";

                // Quantity must parse above 0 and is then negated, so an entry of 3 is sent as
                // "-3.0".
                if (StringUtil.isEmpty(qtyStr) || StringUtil.parseDouble(qtyStr) <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "数量要大于0");
                    return;
                } else {
                    double qty = StringUtil.parseDouble(qtyStr) * -1;
                    qtyStr = qty + "";
                }
                // Price must also be above 0 but is sent as typed.
                if (StringUtil.isEmpty(priceStr) || StringUtil.parseDouble(priceStr) <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "价格要大于0");
                    return;
                }
                if (dialog != null && !isFinishing()) {
                    dialog.dismiss();
                }
                KeyBoardUtil.hideSoftInput(HjSalesReturnActivity.this);

                // Sends the row with the current reason, return type, document id, warehouse id
                // and the remark captured at the last header save or return-button press.
                editSalesReturnDetial(detailId, qtyStr, priceStr, mReturnReasonId, mReturntype, midStr, whid + "", remarkStr, new BaseResult() {

                    @Override
                    public void sucess(Object obj) {
                        // A loading dialog is shown because requestOnline, with midStr set,
                        // reloads the detail and its callback closes the dialog.
                        loadDialog = DialogUtil.createLoadingDialog(HjSalesReturnActivity.this, getString(R.string.wait));
                        if (loadDialog != null && !isFinishing()) {
                            loadDialog.show();
                        }
                        requestOnline();

                    }

                    @Override
                    public void failue() {
                    }
                });
            }
        });

        // The window is centred and given the mystyle animation before it is shown.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);

        if (!isFinishing()) {
            dialog.show();
        }
        // The layout is attached and outside taps are allowed to cancel the dialog.
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Runs on every return to the screen. When the shared refresh entry holds a document id, the
     * screen switches to that document, reloads it behind a loading dialog, and clears the entry
     * so the reload happens once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String isFresh = (String) AppContext.getInstance().get("qpysalreturntfresh");
        if (!StringUtil.isEmpty(isFresh)) {
            // The document number entry is read and cleared on its own; an empty one keeps the
            // current msocnoStr.
            String docNo = (String) AppContext.getInstance().get("qpysalreturndoc");
            if (!StringUtil.isEmpty(docNo)) {
                msocnoStr = docNo;
                AppContext.getInstance().put("qpysalreturndoc", "");
            }

            midStr = isFresh;
            loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
            if (loadDialog != null && !isFinishing()) {
                loadDialog.show();
            }
            requestOnline();
            AppContext.getInstance().put("qpysalreturntfresh", "");
        }
    }

    /**
     * 显示删除对话框
     */
    public void showDeleteDialog(final int id) {
        // Asks for confirmation before deleting the detail with the given id; cancel only closes
        // the dialog.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("您确认要删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteSalesReturnDetial(id);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 删除配件
     *
     * @param mFrameKitInfoid
     */
    public void deleteSalesReturnDetial(int mFrameKitInfoid) {
        // Deletes a detail row of the current document through the overload taking midStr and
        // reloads the screen on success; failure does nothing.
        deleteSalesReturnDetial(mFrameKitInfoid, midStr, new BaseResult() {

            @Override
            public void sucess(Object obj) {
                requestOnline();
            }

            @Override
            public void failue() {

            }
        });
    }
}
