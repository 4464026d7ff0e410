/*
 * Runs a cashier screen that creates a payment collection on a remote service and then opens a
 * screen with the returned payment QR link. The payer comes from one of three child pickers: a
 * customer (request 7), a set of unsettled sales orders (request 8), or one of today's orders
 * (request 6). onActivityResult keeps just one of clientBean, sales and todayOrder set, clearing
 * the other two, so submit() sends the customer and bill fields of the last pick. A text watcher
 * keeps the amount field in a money format of at most two decimals, and the send button checks
 * that it is above zero before submit() runs.
 */
package com.synetec.handscannerupdate.market;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.adapt.DialogListAdapter;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.CashierClientBean;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyDialog;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.CashierOrderBean;
import com.synetec.wmsboard.R;

import java.util.ArrayList;

public class CashierActivity extends BaseActivity implements View.OnClickListener {

    private View ll_client;
    private TextView tv_client_name;
    private View ll_order;
    private TextView tv_order;
    private TextView tv_title;
    private EditText et_remark;
    private View ll_remark;

    private EditText et_amount;
    /**
     * Customer picked through request 7; null when the payer came from sales orders or today's
     * order.
     */
    private CashierClientBean clientBean;
    /**
     * 底部类型弹框
     */
    private Dialog mTypeDialog;
    /**
     * Labels of the add menu; their order must match the positions handled in the menu's item
     * listener (0 customer, 1 sales order, 2 remark).
     */
    private ArrayList<String> mTypeData;
    /**
     * Sales orders picked through request 8; while set, the amount comes from the picker and the
     * amount field is disabled.
     */
    private ArrayList<CashierOrderBean> sales;
    /**
     * Order picked from today's orders through request 6; shown in the same client row as
     * clientBean.
     */
    private CashierOrderBean todayOrder;
    private ImageView iv_pay_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_cashier);
        initView();
    }

    public void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_cashier_history).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        findViewById(R.id.tv_select_client).setOnClickListener(this);
        findViewById(R.id.tv_order_select).setOnClickListener(this);
        findViewById(R.id.iv_client_delete).setOnClickListener(this);
        findViewById(R.id.iv_order_delete).setOnClickListener(this);
        findViewById(R.id.iv_remark_delete).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.btn_send_cashier).setOnClickListener(this);
        findViewById(R.id.tv_save_cashier_code).setOnClickListener(this);
        ll_client = findViewById(R.id.ll_client);
        tv_client_name = (TextView) findViewById(R.id.tv_client_name);
        ll_order = findViewById(R.id.ll_order);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_amount = (EditText) findViewById(R.id.et_amount);
        ll_remark = findViewById(R.id.ll_remark);
        et_remark = (EditText) findViewById(R.id.et_remark);
        tv_title.setText("收银");
        mTypeData = new ArrayList<>();
        mTypeData.add("客户");
        mTypeData.add("销售单");
        mTypeData.add("说明");
        iv_pay_code = (ImageView) findViewById(R.id.iv_pay_code);
        iv_pay_code.setOnClickListener(this);
        //价格
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each delete on the Editable fires this watcher again, so one pass only needs to
                // fix one character and the next call re-checks the result.
                String temp = s.toString();
                //如果包含小数点默认后面跟的是小数数值
                int posDot = temp.indexOf(".");
                // Two zeros typed in a row are cut to one: "00" becomes "0".
                if (temp.equals("00")) {
                    s.delete(1, 2);
                    temp = s.toString();
                }
                // A leading zero is dropped unless the dot sits right after it, so "05" becomes
                // "5" while "0.5" is kept.
                if (posDot != 1) {
                    if (temp.length() > 1 && temp.substring(0, 1).equals("0")) {
                        s.delete(0, 1);
                    }
                }
                // Without a dot there are no decimals left to check.
                if (posDot < 0) {
                    return;
                }
                // A leading dot is removed, so ".5" becomes "5".
                if (posDot == 0) {
                    s.delete(0, 1);
                } else {
                    // Only two digits may follow the dot: for "1.234" posDot is 1 and 5 - 1 - 1 =
                    // 3 > 2, so the character at index 4 is deleted, leaving "1.23".
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_cashier_history:
                startActivity(new Intent(this, CashierHistoryActivty.class));
                break;
            case R.id.iv_search:
                // Request code 6 is matched in onActivityResult to read the picked order from
                // "DATA_KEY".
                Intent intent = new Intent(this, TodayOrderActivity.class);
                startActivityForResult(intent, 6);
                break;
            case R.id.tv_select_client:
                intent = new Intent(this, CashierSelectClientActivity.class);
                startActivityForResult(intent, 7);
                break;
            case R.id.tv_order_select:
                intent = new Intent(this, UnBalancedSalesActivity.class);
                startActivityForResult(intent, 8);
                break;
            case R.id.iv_client_delete:
                // The client row shows either a customer or today's order, so both sources are
                // cleared together.
                ll_client.setVisibility(View.GONE);
                tv_client_name.setText("");
                clientBean = null;
                todayOrder = null;
                break;
            case R.id.iv_order_delete:
                // Picking orders disables the amount field, so removing them makes the amount
                // editable again.
                sales = null;
                et_amount.setEnabled(true);
                ll_order.setVisibility(View.GONE);
                tv_order.setText("");
                break;
            case R.id.iv_remark_delete:
                ll_remark.setVisibility(View.GONE);
                et_remark.setText("");
                break;
            case R.id.tv_add:
                // The menu dialog is built once on first use and reused on later taps.
                if (mTypeDialog == null) {
                    mTypeDialog = MyDialog.getListDialog(this, new DialogListAdapter(this, mTypeData), new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 0:
                                    Intent intent = new Intent(CashierActivity.this, CashierSelectClientActivity.class);
                                    startActivityForResult(intent, 7);
                                    break;
                                case 1:
                                    intent = new Intent(CashierActivity.this, UnBalancedSalesActivity.class);
                                    startActivityForResult(intent, 8);
                                    break;
                                case 2:
                                    ll_remark.setVisibility(View.VISIBLE);
                                    break;
                            }
                            // The dialog is closed after any choice, and only while the activity
                            // is not finishing, so no dialog window is touched on an activity that
                            // is going away.
                            if (mTypeDialog != null && mTypeDialog.isShowing()) {
                                if (!isFinishing()) {
                                    mTypeDialog.dismiss();
                                }
                            }
                        }
                    });
                }
                if (mTypeDialog != null && !mTypeDialog.isShowing()) {
                    if (!isFinishing()) {
                        mTypeDialog.show();
                    }
                }
                break;
            case R.id.btn_send_cashier:
                String  temp = et_amount.getText().toString();
                // The amount must parse as a number above zero; an empty field stops here with a
                // toast and submit() is not called.
                if (StringUtil.isEmpty(temp) || Double.valueOf(temp) <= 0) {
                    ToastUtil.showToast("金额需大于0");
                    return;
                }
                submit();
                break;
            case R.id.iv_pay_code:
                startActivity(new Intent(this, QRCodeActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers or results without data leave the current selection unchanged.
        if (resultCode == RESULT_OK&&data!=null) {
            // 选择客户
            if (requestCode == 7) {
                // A customer pick re-enables amount editing, hides the order row and drops any
                // order sources, then prefills the amount with the customer's amt.
                et_amount.setEnabled(true);
                ll_client.setVisibility(View.VISIBLE);
                ll_order.setVisibility(View.GONE);
                sales = null;
                todayOrder = null;
                clientBean = (CashierClientBean) data.getSerializableExtra("CASHIER_CLIENT_DATA");
                if (clientBean != null) {
                    tv_client_name.setText(StringUtil.parseEmpty(clientBean.customername));
                    et_amount.setText(clientBean.amt);
                    et_amount.setSelection(et_amount.length());
                }
                // 选择单据
            } else if (requestCode == 8) {
                // An order pick locks the amount to the total the picker returns in
                // "CASHIER_PRICE" and drops the customer sources.
                et_amount.setEnabled(false);
                ll_order.setVisibility(View.VISIBLE);
                ll_client.setVisibility(View.GONE);
                clientBean = null;
                todayOrder = null;
                sales = (ArrayList<CashierOrderBean>) data.getSerializableExtra("CASHIER_ORDER_DATA");
                et_amount.setText(StringUtil.parseEmpty(data.getStringExtra("CASHIER_PRICE")));
                et_amount.setSelection(et_amount.length());
                if (sales != null) {
                    // Several orders are shown as the first document number plus a count, e.g.
                    // three orders starting at "A001" display "A001等3个订单".
                    if (sales.size() > 1) {
                        tv_order.setText(sales.get(0).docno + "等" + sales.size() + "个订单");
                    } else {
                        tv_order.setText(sales.get(0).docno);
                    }
                }
            } else if (requestCode == 6) {
                // Today's order reuses the client row to show its customer name and prefills the
                // amount with its money value.
                et_amount.setEnabled(true);
                ll_client.setVisibility(View.VISIBLE);
                ll_order.setVisibility(View.GONE);
                sales = null;
                clientBean = null;
                todayOrder = (CashierOrderBean) data.getSerializableExtra("DATA_KEY");
                if (todayOrder != null) {
                    tv_client_name.setText(StringUtil.parseEmpty(todayOrder.cust_name));
                    et_amount.setText(todayOrder.money);
                    et_amount.setSelection(et_amount.length());
                }
            }
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // mUser is the logged-in user held by BaseActivity; without it nothing is sent and the
        // user is told to log in again.
        if (mUser == null) {
            ToastUtil.showToast("用户信息已过期，请重新登录");
            return;
        }
        showLoadDialog("提交中...");
        Paramats paramats = new Paramats("PaymentAction.AddGathering", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("xid", mUser.xpartscompanyid);
        paramats.setParameter("from_app", 2);
        // Only one of clientBean, sales and todayOrder is non-null after onActivityResult, so just
        // one of these blocks sets cust_id and cust_name.
        if (clientBean != null) {
            paramats.setParameter("cust_id", clientBean.customerid);
            paramats.setParameter("cust_name", clientBean.customername);
        }
        if (sales != null && sales.size() > 0) {
            // Each order becomes "id:docno:bill_type;" and the last semicolon is cut off, so
            // orders 11/S1/2 and 12/S2/2 give "11:S1:2;12:S2:2".
            StringBuilder builders = new StringBuilder();
            for (int i = 0; i < sales.size(); i++) {
                builders.append(sales.get(i).id + ":" + sales.get(i).docno + ":" + sales.get(i).bill_type + ";");
            }
            paramats.setParameter("bill_info", builders.substring(0, builders.length() - 1));
            // The customer of a multi-order payment is taken from the first order.
            paramats.setParameter("cust_id", sales.get(0).customerid);
            paramats.setParameter("cust_name", sales.get(0).cust_name);
        }
        if (todayOrder != null) {
            paramats.setParameter("cust_id", todayOrder.customerid);
            paramats.setParameter("cust_name", todayOrder.cust_name);
        }
        paramats.setParameter("remark", et_remark.getText().toString());
        paramats.setParameter("money", et_amount.getText().toString());
        // The amount is read into a final local here so the asynchronous callback passes on the
        // value that was submitted.
        final String price = et_amount.getText().toString();
        paramats.setParameter("user_code",mUser.code);
        paramats.setParameter("user_name",mUser.username);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                // On success the returned data fields "scan_payment_url" and "gathering_id" are
                // handed to ProceedsActivity along with the submitted amount.
                ReturnValue mReturn = MyGsonUtils.parseJSON(result, ReturnValue.class);
                dismissLoadDialog();
                Intent intent = new Intent(CashierActivity.this, ProceedsActivity.class);
                intent.putExtra("PRICE_KEY", price);
                intent.putExtra("QR_CODE_KEY", mReturn.getDataFieldValue("scan_payment_url"));
                intent.putExtra("gathering_id", mReturn.getDataFieldValue("gathering_id"));
                // Customer id and name are passed on only when a customer was picked, not for
                // order-based payments.
                if (clientBean != null) {
                    intent.putExtra("customerId", clientBean.customerid);
                    intent.putExtra("customerName", clientBean.customername);
                }
                startActivity(intent);
            }

            @Override
            public void onResponseFailed(String result) {
                // The loading dialog is closed in any case; the server message is shown only when
                // the response could be parsed.
                ReturnValue mReturn = MyGsonUtils.parseJSON(result, ReturnValue.class);
                dismissLoadDialog();
                if (mReturn != null) {
                    ToastUtil.showToast(StringUtil.parseEmpty(mReturn.Message));
                }
            }
        }).entrace("https://service.example/appservice.asmx/", paramats, this, false);
    }
}
