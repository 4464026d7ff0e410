/*
 * Edits the header of one document, chosen by the "type" extra: a purchase (1), a sales return (2)
 * or a purchase return (3). initData loads the matching serialized record. initView then fills the
 * form, copies the record's ids into String fields, and shows customer-only rows for sales
 * returns. Taps in onClick open popups, fuzzy search dialogs or search screens, and their
 * callbacks, like onActivityResult, overwrite those ids and labels. Save builds a type-specific
 * request in savePurchaseMaster behind the isButtonClick gate; on success it reports analytics,
 * shows the server message, returns RESULT_OK and closes.
 */
package com.synetec.handscannerupdate.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.MarketCatSearchActivity;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.first.AllSearchHistoryActivity;
import com.synetec.handscannerupdate.mymodle.DtSaleReturn;
import com.synetec.handscannerupdate.mymodle.LiShiSearchHistoryModle;
import com.synetec.handscannerupdate.warehouse.model.DtPurPurchase;
import com.synetec.handscannerupdate.warehouse.model.GetFreightTypes;
import com.synetec.handscannerupdate.warehouse.model.GetPriorityLevel;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProduceEditHead extends BaseActivity implements View.OnClickListener {

    /**
     * Filled only for type 1 or 3. initView and the supplier pickers for those types read it and
     * write its payment and delivery names.
     */
    DtPurPurchase dtPurPurchase;//采购修订或采购退货的主数据
    /**
     * Filled only for type 2, from the "salereturn" extra. Save reads its id and accid, and the
     * customer pickers overwrite its payment and delivery names.
     */
    DtSaleReturn dtSaleReturn;
    EditText etTotalFreightAmt;
    EditText etRemark;
    /**
     * Submit gate. The save button sets it false when it starts a request, and each of the three
     * request callbacks sets it back to true. While it is false, a tap on save only shows the
     * loading dialog again.
     */
    private boolean isButtonClick = true;
    /**
     * Document kind from the "type" extra: 1 and 3 load a DtPurPurchase, 2 loads a DtSaleReturn,
     * and 0 is the default when the extra is absent. It decides which rows are shown, which
     * pickers are used and which save action is called.
     */
    int type = 0;
    TextView tvSupply, tvDpartment, tvPay, tv_deliver, tv_total_friend, tv_priority_level, tv_billing_type, tv_logsitic_company;//供应商 部门 支付方式 配送方式 运费类型 优先级 销项税 合作对象
    EditText et_bill_no, et_reduction_amount;
    /**
     * Currently selected ids, plus the supplier and partner names, that savePurchaseMaster sends.
     * They are seeded from the loaded record in initView and replaced by each picker callback;
     * ischeckvendorStr carries the freight type id.
     */
    String supplyStr, supplyIdStr, paymentidStr, dilivertypeStr, ischeckvendorStr, departmentid, priorityid, taxtype, acccustomerid, acccustomerName;//供应商名字;供应商ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produce_edit_head);
        // initData must run first, because initView reads type and the loaded record to decide
        // which rows to show and what to fill in.
        initData();
        initView();
    }


    /**
     * Reads the document kind and the matching serialized record. A null intent leaves type at 0
     * and both records null.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            if (type == 1 || type == 3) {
                dtPurPurchase = (DtPurPurchase) intent.getSerializableExtra("dtPurPurchase");
            } else if (type == 2) {
                dtSaleReturn = (DtSaleReturn) intent.getSerializableExtra("salereturn");
            }
        }
    }


    /**
     * Binds every view and click listener, then copies the loaded record into the form and into
     * the id fields that save will send. The department, priority, billing type, bill number,
     * partner and reduction amount rows are made visible here only for type 2; otherwise their
     * visibility comes from the layout.
     */
    private void initView() {
        TextView tvlable = (TextView) findViewById(R.id.tv_supply_label);
        //采购修订没部门
        LinearLayout ly_depart = (LinearLayout) findViewById(R.id.ly_depart);
        tvDpartment = (TextView) findViewById(R.id.tv_department);
        tvDpartment.setOnClickListener(this);
        findViewById(R.id.iv_department).setOnClickListener(this);
        //采购修订没优先级
        LinearLayout ly_priority_level = (LinearLayout) findViewById(R.id.ly_priority_level);
        tv_priority_level = (TextView) findViewById(R.id.tv_priority_level);
        tv_priority_level.setOnClickListener(this);
        findViewById(R.id.iv_priority_level).setOnClickListener(this);
        //客户修订才有销项税
        LinearLayout ly_billing_type = (LinearLayout) findViewById(R.id.ly_billing_type);
        tv_billing_type = (TextView) findViewById(R.id.tv_billing_type);
        findViewById(R.id.iv_billing_type).setOnClickListener(this);
        tv_billing_type.setOnClickListener(this);
        //客户修订才有票据号
        LinearLayout ly_bill_no = (LinearLayout) findViewById(R.id.ly_bill_no);
        et_bill_no = (EditText) findViewById(R.id.et_bill_no);
        //客户修订才有合作对象
        LinearLayout ly_logsitic_company = (LinearLayout) findViewById(R.id.ly_logsitic_company);
        tv_logsitic_company = (TextView) findViewById(R.id.tv_logsitic_company);
        findViewById(R.id.iv_logistic_company).setOnClickListener(this);
        //客户修订才有减免金额
        LinearLayout ly_reduce_amount = (LinearLayout) findViewById(R.id.ly_reduce_amount);
        //单号，客户修订时隐藏
        LinearLayout ly_danhao = (LinearLayout) findViewById(R.id.ly_danhao);
        et_reduction_amount = (EditText) findViewById(R.id.et_reduction_amount);
        // The title bar's search area is hidden and its confirm button is relabelled as save (保存),
        // which routes taps to the title_sure case in onClick.
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        TextView tv_sure = (TextView) findViewById(R.id.title_sure);
        tv_sure.setVisibility(View.VISIBLE);
        tv_sure.setOnClickListener(this);
        tv_sure.setText("保存");
        findViewById(R.id.rl_back).setOnClickListener(this);


        TextView tvOrderNumber;
        tvOrderNumber = (TextView) findViewById(R.id.tv_danhao);
        tvSupply = (TextView) findViewById(R.id.tv_supply);
        tvSupply.setOnClickListener(this);
        ImageView ivSupply = (ImageView) findViewById(R.id.iv_search_supply);
        ivSupply.setOnClickListener(this);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        ImageView ivPay = (ImageView) findViewById(R.id.iv_more_pay);
        ivPay.setOnClickListener(this);
        tv_deliver = (TextView) findViewById(R.id.tv_deliver);
        tv_deliver.setOnClickListener(this);
        ImageView ivDeliver = (ImageView) findViewById(R.id.iv_more_deliver);
        ivDeliver.setOnClickListener(this);
        tv_total_friend = (TextView) findViewById(R.id.tv_total_friend);
        tv_total_friend.setOnClickListener(this);
        ImageView iv_friend = (ImageView) findViewById(R.id.iv_more_friend);
        iv_friend.setOnClickListener(this);
        etTotalFreightAmt = (EditText) findViewById(R.id.et_total_freight_amt);
        etRemark = (EditText) findViewById(R.id.et_Remark);
        // Types 1 and 3 both arrive with dtPurPurchase, so this branch serves purchases and
        // purchase returns. The record's freight type id is kept in ischeckvendorStr.
        if (dtPurPurchase != null) {
            supplyIdStr = dtPurPurchase.vendorId;
            supplyStr = dtPurPurchase.vendorName;
            paymentidStr = dtPurPurchase.paymentid;
            dilivertypeStr = dtPurPurchase.deliverid;
            ischeckvendorStr = dtPurPurchase.freighttype;
            tvOrderNumber.setText(dtPurPurchase.docNo);
            tvSupply.setText(supplyStr);
            tvPay.setText(dtPurPurchase.paymentName);
            tv_deliver.setText(dtPurPurchase.deliverName);
            tv_total_friend.setText(dtPurPurchase.freighttypename);
            // The same freight amount box holds totalcost for type 3 and totalfreightamt for type
            // 1. savePurchaseMaster sends it back under the matching key, totalCost or
            // totalfreightamt.
            if (type == 3) {
                etTotalFreightAmt.setText(dtPurPurchase.totalcost);
            } else {
                etTotalFreightAmt.setText(dtPurPurchase.totalfreightamt);
            }
            etRemark.setText(dtPurPurchase.remarks);
        } else if (type == 2) {
            if (dtSaleReturn != null) {
                tvlable.setText("客户");
                ly_danhao.setVisibility(View.GONE);
                findViewById(R.id.ly_friend_type).setVisibility(View.GONE);
                findViewById(R.id.ly_total_friend).setVisibility(View.GONE);
                ly_depart.setVisibility(View.VISIBLE);
                ly_priority_level.setVisibility(View.VISIBLE);
                ly_billing_type.setVisibility(View.VISIBLE);
                ly_bill_no.setVisibility(View.VISIBLE);
                ly_logsitic_company.setVisibility(View.VISIBLE);
                ly_reduce_amount.setVisibility(View.VISIBLE);
                ly_danhao.setVisibility(View.GONE);
                supplyIdStr = dtSaleReturn.customerId;
                supplyStr = dtSaleReturn.customerName;
                paymentidStr = dtSaleReturn.paymentId;
                dilivertypeStr = dtSaleReturn.deliverId;
                //客户修订才有这些东西
                departmentid = dtSaleReturn.departmentId;
                priorityid = dtSaleReturn.priorityid;
                taxtype = dtSaleReturn.taxtype;
                String ticketno = dtSaleReturn.ticketno;
                acccustomerid = dtSaleReturn.acccustomerid;
                acccustomerName = dtSaleReturn.acccustomerName;
                String decamt = dtSaleReturn.decAmt;
                String remarks = dtSaleReturn.remarks;
                tvSupply.setText(supplyStr);
                tvPay.setText(dtSaleReturn.paymentName);
                tv_deliver.setText(dtSaleReturn.deliverName);
                tvDpartment.setText(dtSaleReturn.departmentName);
                tv_priority_level.setText(dtSaleReturn.priorityName);
                tv_billing_type.setText(dtSaleReturn.taxtypeName);
                et_bill_no.setText(dtSaleReturn.ticketno);
                et_reduction_amount.setText(decamt);
                tv_logsitic_company.setText(acccustomerName);
                et_bill_no.setText(ticketno);
                etRemark.setText(remarks);
            }
        }

    }

    /**
     * Builds the request for the current type, adds the remarks shared by all three types, and
     * posts it; the loading dialog opened here is closed in the success or failure callback. Type
     * 1 posts PurPurchaseAction.SavePurchaseMaster, type 2 SalesReturnAction.SaveSaleReturnMaster
     * and type 3 PurReturnAction.SavePurReturnMaster, each with the tenant id from mUser.
     */
    public void savePurchaseMaster() {
        showLoadDialog();
        Paramats paramats = null;
        if (type == 1) {
            paramats = new Paramats("PurPurchaseAction.SavePurchaseMaster", mUser.rentid);
            String totalFreightAmt = etTotalFreightAmt.getText().toString();
            paramats.setParameter("vendorid", supplyIdStr);
            paramats.setParameter("totalfreightamt", totalFreightAmt);
            // Types 1 and 3 pass the purchase id through StringUtil.subZeroAndDot before sending,
            // while type 2 sends its id as loaded.
            paramats.setParameter("id", StringUtil.subZeroAndDot(dtPurPurchase.id));
            paramats.setParameter("paymentid", paymentidStr);
            // depreciate and sendid are always sent empty for type 1.
            paramats.setParameter("depreciate", "");
            paramats.setParameter("dilivertype", dilivertypeStr);
            paramats.setParameter("sendid", "");
            paramats.setParameter("ischeckvendor", ischeckvendorStr);
        } else if (type == 2) {
            paramats = new Paramats("SalesReturnAction.SaveSaleReturnMaster", mUser.rentid);
            // The sales return is keyed by mid and also carries the record's accid, which nothing
            // on this screen changes.
            paramats.setParameter("mid", dtSaleReturn.id);
            paramats.setParameter("customerId", supplyIdStr);
            paramats.setParameter("paymentid", paymentidStr);
            paramats.setParameter("accid", dtSaleReturn.accid);
            paramats.setParameter("acccustomerid", acccustomerid);
            paramats.setParameter("priorityid", priorityid);
            paramats.setParameter("deliverid", dilivertypeStr);
            // The billing picker's code "+" (普通发票, ordinary invoice) is rewritten to "taxttypeadd"
            // before sending, while "-" and "*" go out as they are. The field itself is
            // overwritten, so a later save sends the rewritten value.
            if (StringUtil.isSame("+", taxtype)) {
                taxtype = "taxttypeadd";
            }
            paramats.setParameter("taxtype", taxtype);
            paramats.setParameter("drpid", "");
            paramats.setParameter("departmentid", departmentid);
            // Bill number and reduction amount are read straight from the edit boxes at save time,
            // so typed changes need no listener.
            paramats.setParameter("ticketno", et_bill_no.getText().toString());
            paramats.setParameter("decamt", et_reduction_amount.getText().toString());

        } else if (type == 3) {
            paramats = new Paramats("PurReturnAction.SavePurReturnMaster", mUser.rentid);
            String totalFreightAmt = etTotalFreightAmt.getText().toString();
            paramats.setParameter("vendorid", supplyIdStr);
            // Purchase returns use different keys from type 1, namely totalCost, mid, paymentId
            // and freightType, and send no depreciate or sendid.
            paramats.setParameter("totalCost", totalFreightAmt);
            paramats.setParameter("mid", StringUtil.subZeroAndDot(dtPurPurchase.id));
            paramats.setParameter("paymentId", paymentidStr);
            paramats.setParameter("dilivertype", dilivertypeStr);
            paramats.setParameter("freightType", ischeckvendorStr);
        }
        // Remarks apply to every type and are read from the box at save time.
        paramats.setParameter("remarks", etRemark.getText().toString());
        new ApiCaller2(new OnHttpListener() {

            @Override
            public void onResponseSuccess(String json) {
                // Every callback reopens the save gate.
                isButtonClick = true;
                // One analytics event per document kind is reported to both imported analytics
                // libraries before the result is shown.
                if (type == 1) {
                    MobclickAgent.onEvent(ProduceEditHead.this, "purchase_edit_bills", UmengparameterUtils.setParameter());
                    StatService.onEvent(ProduceEditHead.this, "purchase_edit_bills", "purchase_edit_bills", 1, UmengparameterUtils.setParameter());
                } else if (type == 2) {
                    MobclickAgent.onEvent(ProduceEditHead.this, "marketsalesreturn_edit_bills", UmengparameterUtils.setParameter());
                    StatService.onEvent(ProduceEditHead.this, "marketsalesreturn_edit_bills", "marketsalesreturn_edit_bills", 1, UmengparameterUtils.setParameter());
                } else if (type == 3) {
                    MobclickAgent.onEvent(ProduceEditHead.this, "purchasesalesreturn_edit_bills", UmengparameterUtils.setParameter());
                    StatService.onEvent(ProduceEditHead.this, "purchasesalesreturn_edit_bills", "purchasesalesreturn_edit_bills", 1, UmengparameterUtils.setParameter());
                }
                dismissLoadDialog();
                // The server message is shown as a toast. RESULT_OK then tells the calling screen
                // that the header changed, and this screen closes.
                ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onResponseFailed(String json) {
                // On failure the screen stays open with the user's edits, so save can be tapped
                // again.
                isButtonClick = true;
                dismissLoadDialog();

                ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);

            }

            @Override
            public void onRequestPrepared() {
                // The gate is reopened here as well, once the request is prepared, not only when
                // it completes.
                isButtonClick = true;

            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Dispatches taps. Each picker writes the chosen id into its field and the chosen name into
     * its text view; only title_sure sends anything to the server.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Back closes without calling setResult, so the caller receives RESULT_CANCELED
                // and the edits are dropped.
                finish();
                break;
            case R.id.tv_billing_type:
            case R.id.iv_billing_type:
                //销项税
                List<Object> tax_type = new ArrayList<>();
                Map<String, Object> map4 = new HashMap<>();
                map4.put("name", "收据");
                map4.put("id", "-");
                tax_type.add(map4);
                Map<String, Object> map5 = new HashMap<>();
                map5.put("name", "增值税发票");
                map5.put("id", "*");
                tax_type.add(map5);
                Map<String, Object> map6 = new HashMap<>();
                map6.put("name", "普通发票");
                map6.put("id", "+");
                tax_type.add(map6);
                // Popup style 35 shows this list. The chosen map's id goes to taxtype and its name
                // to the label.
                new SelectPicPopupWindow03(this, 35, tax_type, new SelectPicPopupWindow03.ClickInemListener() {
                    @Override
                    public void result(Object item) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> map = (Map<String, Object>) item;
                        taxtype = StringUtil.getMapValue(map, "id");
                        tv_billing_type.setText(StringUtil.getMapValue(map, "name"));
                    }
                }).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_department:
                //部门
                CommonWarehouse.getDepartments(ProduceEditHead.this, mUser, "", new BaseResult() {

                    @Override
                    public void sucess(Object obj) {
                        ReturnValue rv = (ReturnValue) obj;
                        List<Map<String, Object>> dataset = rv.getDataTableFieldValue("dtDepartment");
                        List<Object> list = new ArrayList<Object>();
                        if (dataset != null && dataset.size() > 0) {
                            list.addAll(dataset);
                            SelectPicPopupWindow03 selectPaywayPopupWindow02 = new SelectPicPopupWindow03(ProduceEditHead.this, 34, list, new SelectPicPopupWindow03.ClickInemListener() {

                                @Override
                                public void result(Object objItem) {
                                    Map<String, Object> map = (Map<String, Object>) objItem;
                                    // The department id from the row goes through subZeroAndDot
                                    // before it is stored for save.
                                    departmentid = StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "departmentid"));
                                    tvDpartment.setText(StringUtil.getMapValue(map, "departmentname"));
                                }
                            });
                            selectPaywayPopupWindow02.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }

                    @Override
                    public void failue() {
                    }

                });
                break;
            case R.id.tv_priority_level:
                //优先级
                CommonWarehouse.getPriorityLevel(this, mUser, new BaseResult() {
                    @Override
                    public void sucess(Object value) {
                        // The callback receives a List of GetPriorityLevel objects, and the popup
                        // hands back the chosen one on selection.
                        List getPriorityLevels = (List) value;
                        SelectPicPopupWindow03 selectPaywayPopupWindow03 = new SelectPicPopupWindow03(ProduceEditHead.this, 11, getPriorityLevels, new SelectPicPopupWindow03.ClickInemListener() {
                            @Override
                            public void result(Object item) {
                                GetPriorityLevel getPriorityLevel = (GetPriorityLevel) item;
                                priorityid = StringUtil.subZeroAndDot(getPriorityLevel.id);
                                tv_priority_level.setText(getPriorityLevel.name);
                            }
                        });
                        selectPaywayPopupWindow03.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }

                    @Override
                    public void failue() {

                    }
                });

                break;
            case R.id.iv_logistic_company:
                //合作对象
                final int[] dialogType = new int[1];
                dialogType[0] = 0;
                int activityModuleType = 4;

                showCustomDialog(dialogType[0], acccustomerName, activityModuleType, new HandleFullDialogItemClickEvent() {

                    @Override
                    public void setValue(String value) {

                    }

                    @Override
                    public void itemclick(int position) {
                        // The dialog is dismissed only while the activity is not finishing.
                        if (mfuzzyQueryDialog != null && !ProduceEditHead.this.isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        // mListSearch holds the rows the dialog showed. The partner's display name
                        // comes from myname and its id from customerid.
                        Map<String, Object> item = mListSearch.get(position);
                        acccustomerName = StringUtil.getMapValue(item, "myname");

                        tv_logsitic_company.setText(acccustomerName);
                        acccustomerid = StringUtil.subZeroAndDot(StringUtil.getMapValue(item, "customerid"));
                    }

                    @Override
                    public void noValueListenener() {

                    }
                });
                break;
            case R.id.iv_search_supply:
                //供应商搜索
                if (type == 2) {
                    Intent intent2 = new Intent(ProduceEditHead.this, MarketCatSearchActivity.class);
                    intent2.putExtra("pag", "1");
                    startActivityForResult(intent2, 200);
                } else {
                    Intent intent = new Intent(ProduceEditHead.this, AllSearchHistoryActivity.class);
                    intent.putExtra("data_source", "supplier");
                    intent.putExtra("tag", 1);
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.tv_supply:
                //选择供应商
                final int[] type1 = new int[1];
                if (this.type == 2) {
                    type1[0] = 21;
                } else if (this.type == 1) {
                    type1[0] = 22;
                } else if (this.type == 3) {
                    type1[0] = 22;
                }
                showCustomDialog(0, supplyStr, type1[0], new HandleFullDialogItemClickEvent() {

                    @Override
                    public void setValue(String ticketno) {
                    }

                    @Override
                    public void itemclick(int position) {
                        if (mfuzzyQueryDialog != null && !ProduceEditHead.this.isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        Map<String, Object> item = mListSearch.get(position);
                        // The two dialog modes return rows with different keys. Mode 21 uses
                        // paymentname, delivername, name and id, and mode 22 uses payment_name,
                        // shipping_name, myname and customerid. Choosing a party also replaces its
                        // payment and delivery settings.
                        if (type1[0] == 21) {
                            dtSaleReturn.paymentName = StringUtil.getMapValue(item, "paymentname");
                            paymentidStr = StringUtil.getMapValue(item, "paymentid");
                            dtSaleReturn.deliverName = StringUtil.getMapValue(item, "delivername");
                            dilivertypeStr = StringUtil.getMapValue(item, "deliverid");
                            tvPay.setText(dtSaleReturn.paymentName);
                            tv_deliver.setText(dtSaleReturn.deliverName);
                            //supply
                            if (!StringUtil.isEmpty(item.get("name"))) {
                                supplyStr = item.get("name").toString();
                                tvSupply.setText(supplyStr);
                            }
                            if (!StringUtil.isEmpty(item.get("id"))) {
                                // The number from StringUtil.parseDouble is cast to int, dropping
                                // any fraction, so 45.0 becomes "45". A NumberFormatException
                                // leaves the previous id in place.
                                try {
                                    supplyIdStr = "" + (int) StringUtil.parseDouble(item.get("id").toString());
                                } catch (NumberFormatException e) {
                                    // 非数字的id保留原值
                                }
                            }

                        } else {
                            // Mode 22 reads the payment and delivery keys with toString. It writes
                            // the names back into dtPurPurchase so the record matches the labels.
                            dtPurPurchase.paymentName = item.get("payment_name").toString();
                            paymentidStr = item.get("paymentid").toString();
                            dtPurPurchase.deliverName = item.get("shipping_name").toString();
                            dilivertypeStr = item.get("deliver_id").toString();
                            tvPay.setText(dtPurPurchase.paymentName);
                            tv_deliver.setText(dtPurPurchase.deliverName);
                            //supply
                            if (!StringUtil.isEmpty(item.get("myname"))) {
                                supplyStr = item.get("myname").toString();
                                tvSupply.setText(supplyStr);
                            }
                            if (!StringUtil.isEmpty(item.get("customerid"))) {
                                try {
                                    supplyIdStr = "" + (int) StringUtil.parseDouble(item.get("customerid").toString());
                                } catch (NumberFormatException e) {
                                    // 非数字的id保留原值
                                }
                            }

                        }
                    }

                    @Override
                    public void noValueListenener() {
                        supplyIdStr = "";
                        supplyStr = "";
                        tvSupply.setText("");
                    }
                });
                break;
            case R.id.iv_more_friend:
            case R.id.tv_total_friend:
                // The freight type list is requested per document kind: 1 for purchases, 3 for
                // purchase returns and 0 otherwise.
                int type_file = 0;
                if (type == 1) {
                    type_file = 1;
                } else if (type == 3) {
                    type_file = 3;
                } else {
                    type_file = 0;
                }
                CommonWarehouse.getFreightTypes(type_file, this, mUser, new BaseResult() {

                    @Override
                    public void sucess(Object value) {
                        if (value == null) {
                            return;
                        }
                        List filedtypes = (List) value;
                        if (filedtypes != null) {
                            SelectPicPopupWindow03 selectPaywayPopupWindow02 = new SelectPicPopupWindow03(ProduceEditHead.this, 13, filedtypes, new SelectPicPopupWindow03.ClickInemListener() {

                                @Override
                                public void result(Object objItem) {
                                    GetFreightTypes friendType = (GetFreightTypes) objItem;
                                    // The chosen freight type id is stored in ischeckvendorStr.
                                    // Save sends it as ischeckvendor for type 1 and as freightType
                                    // for type 3.
                                    ischeckvendorStr = StringUtil.subZeroAndDot(friendType.id);
                                    tv_total_friend.setText(friendType.name);
                                }
                            });
                            selectPaywayPopupWindow02.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });
                break;
            case R.id.iv_more_pay:
            case R.id.tv_pay:
                //选择支付方式
                getPayTypeList(new GetPayTypeListRequestResult() {

                    @Override
                    public void sucess() {
                        if (mTypes == null || mTypes.size() <= 0) {
                            return;
                        }
                        List<Object> list = new ArrayList<Object>();
                        list.addAll(mTypes);
                        SelectPicPopupWindow03 selectPaywayPopupWindow02 = new SelectPicPopupWindow03(ProduceEditHead.this, 11, list, new SelectPicPopupWindow03.ClickInemListener() {

                            @Override
                            public void result(Object objItem) {
                                @SuppressWarnings("unchecked")
                                Map<String, Object> map = (Map<String, Object>) objItem;
                                // The payment id is taken with toString, while the name goes
                                // through StringUtil.getMapValue.
                                paymentidStr = map.get("id").toString();
                                tvPay.setText(StringUtil.getMapValue(map, "name"));
                            }
                        });
                        selectPaywayPopupWindow02.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }

                    @Override
                    public void failue() {
                    }
                }, 7);

                break;
            case R.id.iv_more_deliver:
            case R.id.tv_deliver:
                //选择配送方式
                getDeliverTypeList(0, 9, new GetDeliverTypeListRequestResult() {

                    @Override
                    public void sucess() {
                        if (mFreightType == null || mFreightType.size() <= 0) {
                            return;
                        }
                        List<Object> list = new ArrayList<Object>();
                        list.addAll(mFreightType);

                        SelectPicPopupWindow03 selectPaywayPopupWindow02 = new SelectPicPopupWindow03(ProduceEditHead.this, 12, list, new SelectPicPopupWindow03.ClickInemListener() {

                            @Override
                            public void result(Object objItem) {

                                @SuppressWarnings("unchecked")
                                Map<String, Object> map = (Map<String, Object>) objItem;
                                // The chosen id becomes dilivertypeStr, which is sent as
                                // dilivertype for types 1 and 3 and as deliverid for sales
                                // returns.
                                dilivertypeStr = map.get("id").toString();
                                tv_deliver.setText(StringUtil.getMapValue(map, "name"));
                            }
                        });
                        selectPaywayPopupWindow02.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });
                break;
            case R.id.title_sure:
                // The first tap closes the gate and starts the save. Taps while the gate is closed
                // only reshow the loading dialog.
                if (isButtonClick) {
                    isButtonClick = false;
                    savePurchaseMaster();
                } else {
                    showLoadDialog();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the two search screens started from iv_search_supply; each replaces supplier,
        // delivery and payment together. Any other request code, or a cancelled result, changes
        // nothing.
        super.onActivityResult(requestCode, resultCode, data);
        /* 搜索 */
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            // Request 100 serves types 1 and 3 and returns a LiShiSearchHistoryModle. Its song
            // values fill delivery and its jie values fill payment, and the names are written into
            // dtPurPurchase.
            LiShiSearchHistoryModle modle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            supplyIdStr = modle.getId();
            supplyStr = modle.getName();
            tvSupply.setText(supplyStr);
            dtPurPurchase.deliverName = modle.songName;
            dilivertypeStr = modle.songId;
            dtPurPurchase.paymentName = modle.jieName;
            paymentidStr = modle.jieId;
            tvPay.setText(dtPurPurchase.paymentName);
            tv_deliver.setText(dtPurPurchase.deliverName);
        } else if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
            // Request 200 serves sales returns and returns plain string extras. The delivery and
            // payment names are written into dtSaleReturn before the labels show them.
            String keHuName = data.getStringExtra("keHuName"); //客户名称
            String keHuId = data.getStringExtra("keHuId");   //客户id
            String songName = data.getStringExtra("songName"); //配送名称
            String songId = data.getStringExtra("songId"); //配送id
            String jieName = data.getStringExtra("jieName");//结算名称
            String jieId = data.getStringExtra("jieId"); //结算 id
            supplyIdStr = keHuId;
            supplyStr = keHuName;
            tvSupply.setText(supplyStr);
            dtSaleReturn.deliverName = songName;
            dilivertypeStr = songId;
            dtSaleReturn.paymentName = jieName;
            paymentidStr = jieId;
            tvPay.setText(dtSaleReturn.paymentName);
            tv_deliver.setText(dtSaleReturn.deliverName);
        }
    }
}
