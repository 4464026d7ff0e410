/*
 * Shows one purchase document read-only, in one of three modes chosen by the "pagetype" extra:
 * purchase return (1), purchase receipt (2) or price adjustment (3). onCreate reads the extras
 * first, then builds the views, styles them for the mode and sends one ERP request. Modes 1 and 2
 * go through getPurPurchases and GetPurPurchasesListener; mode 3 goes through gettRefbillInfo and
 * GettRefbillInfo. Both callbacks fill the header fields and refill the shared mList that backs
 * the product detail adapter. In mode 2 a button converts the receipt into a return through
 * setTuiHuoDatas, and in modes 1 and 2 the print button passes the document id and number to the
 * print helper.
 */
package com.synetec.handscannerupdate.warehouse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ListView4ScrollView;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.print.BillsAndWifiPrintConnUtils;
import com.synetec.handscannerupdate.mymodle.DocnoDetailsInfoModel;
import com.synetec.handscannerupdate.mymodle.DocnoInfoModel;
import com.synetec.handscannerupdate.warehouse.adapt.ProductDetailAdapt;
import com.synetec.handscannerupdate.warehouse.model.DtPurPurchase;
import com.synetec.handscannerupdate.warehouse.model.DtPurPurchaseDetials;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购退货表格
 *
 */
public class ProduceReturnStorageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Header views are filled by setHeadInfo in modes 1 and 2 or by setDocnoDSHeadInfo in mode 3;
     * the views ending in _tj belong only to the price adjustment block.
     */
    TextView danHao, isFaHuo, time, heJi, tvName, tvMoney, tvContent, tvPayType, tvDeleveType, tv_friend_type, tv_pay_yd_tj, tv_tz_money_tj, tv_remark_tj, tv_allMoney, tv_tuiHuo;
    EditText et_total_freight, et_remark;
    /**
     * The adapter holds this same list instance, so each callback clears and refills it in place
     * and then notifies the adapter. It holds DtPurPurchaseDetials rows in modes 1 and 2 and
     * DocnoDetailsInfoModel rows in mode 3.
     */
    List<Object> mList;
    ProductDetailAdapt mProductDetailAdapt;
    /**
     * rlFirstLoad is the first-load overlay; inside it rlClick is the retry button and rlLoad is
     * the progress view.
     */
    RelativeLayout rlFirstLoad, rlLoad, rlClick;
    /**
     * Document id from the "mid" extra; it is sent as "mid" in every request here and passed to
     * the print helper.
     */
    String midStr;
    int pagetype = 0;//打开页面类型  1=采购退货单  2=采购入库单查看 3.采购调价单查看
    /**
     * Guards the convert-to-return button: it is cleared before the request goes out and set back
     * by either SetTuiHuoDatas callback, so only one conversion request is in flight at a time.
     */
    private boolean isButtonClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_produce_return_storage);
        // initData must run before initView, because initView branches on pagetype and starts the
        // request that sends midStr.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        // Without an intent, pagetype stays 0 and midStr stays null.
        if (intent != null) {
            pagetype = intent.getIntExtra("pagetype", 0);
            midStr = intent.getStringExtra("mid");
        }
    }

    private void initView() {
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        tv_allMoney = (TextView) findViewById(R.id.tv_allMoney);
        tv_tuiHuo = (TextView) findViewById(R.id.tv_tuiHuo);
        //显示打印
        findViewById(R.id.tv_print).setOnClickListener(this);
        // The print button is made visible only for returns and receipts, and onClick prints only
        // for those two modes.
        if (pagetype == 1 || pagetype == 2) {
            findViewById(R.id.tv_print).setVisibility(View.VISIBLE);
        }
        rlClick.setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.name);
        isFaHuo = (TextView) findViewById(R.id.isFaHuo);
        danHao = (TextView) findViewById(R.id.danHao);
        time = (TextView) findViewById(R.id.time);
        heJi = (TextView) findViewById(R.id.heJi);
        tv_pay_yd_tj = (TextView) findViewById(R.id.tv_pay_yd_tj);
        tv_tz_money_tj = (TextView) findViewById(R.id.tv_tz_money_tj);
        tv_remark_tj = (TextView) findViewById(R.id.tv_remark_tj);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);
        tv_tuiHuo.setOnClickListener(this);
        TextView title_name = (TextView) findViewById(R.id.title);
        ListView4ScrollView mListView = (ListView4ScrollView) findViewById(R.id.lsitView);

        mList = new ArrayList<>();
        mProductDetailAdapt = new ProductDetailAdapt(this, mList);
        mListView.setAdapter(mProductDetailAdapt);

        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvPayType = (TextView) findViewById(R.id.tv_pay_type);
        tvDeleveType = (TextView) findViewById(R.id.tv_deleve_type);
        tv_friend_type = (TextView) findViewById(R.id.tv_friend_type);
        et_total_freight = (EditText) findViewById(R.id.et_total_freight);
        et_remark = (EditText) findViewById(R.id.et_remark);
        // Clearing the backgrounds makes the edit and selector fields look like plain read-only
        // text.
        if (pagetype == 1) {//采购退货单
            title_name.setText("采购退货单");
            tvPayType.setBackground(null);
            tvDeleveType.setBackground(null);
            tv_friend_type.setBackground(null);
            et_total_freight.setBackground(null);
            et_remark.setBackground(null);
            tvContent.setVisibility(View.GONE);
            tv_allMoney.setVisibility(View.INVISIBLE);
            tv_tuiHuo.setVisibility(View.GONE);
        } else if (pagetype == 2) {//采购入库单
            tvPayType.setBackground(null);
            tvDeleveType.setBackground(null);
            tv_friend_type.setBackground(null);
            et_total_freight.setBackground(null);
            et_remark.setBackground(null);
            title_name.setText("采购入库单");
            tv_allMoney.setVisibility(View.VISIBLE);
            tv_tuiHuo.setVisibility(View.VISIBLE);
        }else if (pagetype == 3) {//采购调价单
            // Mode 3 hides the return/receipt block and shows the price adjustment block, which
            // uses the _tj views.
            findViewById(R.id.lr_product_return_no_edit).setVisibility(View.GONE);
            findViewById(R.id.lr_product_tj_no_edit).setVisibility(View.VISIBLE);
            title_name.setText("采购调价单");
            tv_allMoney.setVisibility(View.VISIBLE);
            tv_tuiHuo.setVisibility(View.GONE);
        }

        // Exactly one request is sent: mode 3 uses its own action and response layout, and every
        // other mode uses getPurPurchases.
        if (pagetype == 3) {
            gettRefbillInfo();//调价单单独取数据
        } else {
            getPurPurchases();
        }
    }

    /**
     * 设置头部信息
     */
    public void setHeadInfo(List<DtPurPurchase> dt) {
        // Only the first row is used as the header; a null or empty list leaves the header views
        // as laid out.
        if (dt != null && dt.size() > 0) {
            DtPurPurchase person = dt.get(0);
            tvName.setText(person.vendorName);
            isFaHuo.setText(person.statename);
            danHao.setText(person.docNo);
            time.setText(person.dates);
            // The total is inserted into the string resource's format pattern and the result is
            // rendered as HTML.
            heJi.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_produce_return_storage_total), person.tlamt)));
            tvPayType.setText(person.paymentName);
            tvDeleveType.setText(person.deliverName);
            tv_friend_type.setText(person.freighttypename);
            // The freight field reads totalcost for returns and totalfreightamt for receipts.
            if (pagetype == 1) {//采购退货单
                et_total_freight.setText(person.totalcost);
            } else if (pagetype == 2) {//采购入库单
                et_total_freight.setText(person.totalfreightamt);
            }
            et_remark.setText(person.remarks);
        }
    }


    /**
     * 获取退货单记录
     */
    protected void getPurPurchases() {
        Paramats parm = null;
        if (pagetype == 1) {//采购退货单
            parm = new Paramats("PurReturnAction.GetPurReturnDetail", mUser.rentid);
        } else if (pagetype == 2) {//采购入库单
            parm = new Paramats("PurPurchaseAction.GetPurPurchaseDetail", mUser.rentid);
        }
        parm.setParameter("mid", midStr);

        // Page 1 with a page size of 999 asks for all detail rows in a single page.
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 999;
        // Sets the pager of the request before the call is made.
        parm.Pager = pager;
        ApiCaller2 caller = new ApiCaller2(new GetPurPurchasesListener(ProduceReturnStorageActivity.this));
        caller.entrace(Constant.getErpUrl(ProduceReturnStorageActivity.this), parm, this, false);
    }

    /**
     * 采购调价单查看接口
     */
    public void gettRefbillInfo() {
        showLoadDialog();
        Paramats parm = new Paramats("ReportsAction.GetOrderInfoById", mUser.rentid);
        // Order type "DS" selects the price adjustment document; the load dialog shown above is
        // dismissed by either GettRefbillInfo callback.
        parm.setParameter("orderType", "DS");
        parm.setParameter("mid", midStr);
        ApiCaller2 caller = new ApiCaller2(new GettRefbillInfo(ProduceReturnStorageActivity.this));
        caller.entrace(Constant.getErpUrl(ProduceReturnStorageActivity.this), parm, this, false);
    }

    public void setDocnoDSHeadInfo(ArrayList<DocnoInfoModel> dt) {
        if (null != dt && dt.size() > 0) {
            DocnoInfoModel model = dt.get(0);
            // The vendor name falls back from vendname to vendorname when vendname is empty.
            if (!StringUtil.isEmpty(model.vendname)) {
                tvName.setText(model.vendname);
            } else {
                tvName.setText(model.vendorname);
            }
            isFaHuo.setText(model.statename);
            danHao.setText(model.docno);
            time.setText(model.dates);
            tv_pay_yd_tj.setText(model.ortlamt);
            tv_tz_money_tj.setText(model.tlamt);
            tv_remark_tj.setText(model.remarks);

            // The payable amount is the adjusted total minus the original total; for example,
            // tlamt "120.5" and ortlamt "100" give 20.5, shown as "应付总额:20.5".
            double dOrtlamt = MyIntegerUtils.parseDouble(model.ortlamt);
            double dTlamt = MyIntegerUtils.parseDouble(model.tlamt);
            double dAmt = dTlamt - dOrtlamt;
            tv_allMoney.setText("应付总额:" + dAmt);//调价单相减
        }
    }

    private class GetPurPurchasesListener extends DefaultHttpCallback {

        public GetPurPurchasesListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            // The first-load overlay is hidden on both success and failure, so after a failure the
            // retry button is no longer shown.
            rlFirstLoad.setVisibility(View.GONE);
            dismissLoadDialog();
            List<DtPurPurchase> dt = null;
            List<DtPurPurchaseDetials> dtPurPurchaseDetials = null;
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            // Returns and receipts come back under different table keys but map onto the same
            // model classes.
            if (pagetype == 1) {//采购退货单
                dt = person.getPersons("dtPurReturn", DtPurPurchase.class);
                dtPurPurchaseDetials = person.getPersons("dtPurReturnDetials", DtPurPurchaseDetials.class);
            } else if (pagetype == 2) {//采购入库单
                dt = person.getPersons("dtPurPurchase", DtPurPurchase.class);
                dtPurPurchaseDetials = person.getPersons("dtPurPurchaseDetials", DtPurPurchaseDetials.class);
                if (dt != null && dt.size() != 0) {
                    // In receipt mode the header total is shown as the payable amount; in return
                    // mode initView has made this view invisible.
                    tv_allMoney.setText("应付总额:" + dt.get(0).tlamt);
                }
            }

            setHeadInfo(dt);
            // When the detail table is missing or empty, the previous rows stay instead of being
            // cleared.
            if (dtPurPurchaseDetials != null && dtPurPurchaseDetials.size() > 0) {
                mList.clear();
                mList.addAll(dtPurPurchaseDetials);
                mProductDetailAdapt.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponseFailed(String err) {
            dismissLoadDialog();
            rlFirstLoad.setVisibility(View.GONE);
            // The error body is parsed as a ReturnValue to get the server's message; if parsing
            // returns null, the generic server error text is shown.
            ReturnValue rv = GsonUtil.getPerson(err, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(getApplicationContext(), rv.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_tuiHuo:
                // A tap while a conversion is still pending sends nothing and only shows the load
                // dialog again.
                if (isButtonClick) {
                    isButtonClick = false;
                    setTuiHuoDatas();//采购入库单转采购退货单
                } else {
                    showLoadDialog();
                }
                break;
            case R.id.rl_click:
                // Retrying from the first-load overlay swaps the retry button for the progress
                // view and repeats the detail request.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                getPurPurchases();
                break;
            case R.id.tv_print:

                // Print type 2 is used for returns and 1 for receipts; the document number is read
                // from the header text, which stays empty until the header has loaded.
                if (pagetype == 1) {//采购退货单
                    BillsAndWifiPrintConnUtils.getInstence().setAllModleToProdModel(
                            ProduceReturnStorageActivity.this, null, 2, StringUtil.parseEmpty(midStr), danHao != null ? danHao.getText().toString() : "", "");
                } else if (pagetype == 2) {//采购入库单
                    BillsAndWifiPrintConnUtils.getInstence().setAllModleToProdModel(
                            ProduceReturnStorageActivity.this, null, 1, StringUtil.parseEmpty(midStr), danHao != null ? danHao.getText().toString() : "", "");
                }


                break;
        }

    }


    /**
     * 采购入库单转采购退货单
     */
    public void setTuiHuoDatas() {
        showLoadDialog();
        // Sends the tenant, chain and user ids with the document id and the displayed document
        // number; the docno value is whatever setHeadInfo put into danHao.
        Paramats parm = new Paramats("PurPurchaseAction.ConvertToPurReturn", mUser.rentid);
        parm.setParameter("rentid", mUser.rentid);
        parm.setParameter("chainid", mUser.chainid);
        parm.setParameter("userid", mUser.userid);
        parm.setParameter("mid", midStr);
        parm.setParameter("docno", danHao.getText().toString());
        ApiCaller2 caller = new ApiCaller2(new SetTuiHuoDatas(ProduceReturnStorageActivity.this));
        caller.entrace(Constant.getErpUrl(ProduceReturnStorageActivity.this), parm, this, false);
    }

    /**
     * 采购入库单转采购退货单接口
     */
    private class SetTuiHuoDatas extends DefaultHttpCallback {
        public SetTuiHuoDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Both outcomes reset the guard so the button works again; on success the activity
            // closes.
            isButtonClick = true;
            dismissLoadDialog();
            finish();
        }

        @Override
        public void onResponseFailed(String err) {
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(err, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(ProduceReturnStorageActivity.this, person.Message);
            } else {
                ToastUtil.showToast(ProduceReturnStorageActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * 采购调价单查看接口
     */
    private class GettRefbillInfo extends DefaultHttpCallback {
        public GettRefbillInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // A null parse result leaves the screen unchanged; the table "first" holds the header
            // row and "second" holds the detail rows.
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (null != returnValue) {
                ArrayList<DocnoInfoModel> docnoAllModel = (ArrayList<DocnoInfoModel>) returnValue.getPersons("first", DocnoInfoModel.class);
                ArrayList<DocnoDetailsInfoModel> docnoAllModeldetails = (ArrayList<DocnoDetailsInfoModel>) returnValue.getPersons("second", DocnoDetailsInfoModel.class);
                setDocnoDSHeadInfo(docnoAllModel);
                mList.clear();
                mList.addAll(docnoAllModeldetails);
                mProductDetailAdapt.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponseFailed(String err) {
            dismissLoadDialog();
            ReturnValue rv = GsonUtil.getPerson(err, ReturnValue.class);
            // The list is cleared and a toast is shown only when the server returned a non-empty
            // message; otherwise nothing on screen changes.
            if (null != rv && !StringUtil.isEmpty(rv.Message)) {
                ToastUtil.showToast(ProduceReturnStorageActivity.this, rv.Message);
                mList.clear();
                mProductDetailAdapt.notifyDataSetChanged();
            }
        }
    }
}
