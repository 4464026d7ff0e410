/*
 * Shows one repair order, identified by the repair id passed in the launching intent. onCreate
 * builds a ListView whose header holds vehicle and payment details and whose footer holds the
 * amount receivable, then requests SerRepair.GetSerRepairInfoById. The response has three
 * sections. The "detail" rows fill the list, nesting package items under their parent entry. The
 * first "header" row fills the vehicle fields and footer, and the first "gathering" row fills the
 * payment fields, which also read the header's flag.
 */
package com.synetec.handscannerupdate.statistics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.CashierResultBean;
import com.synetec.handscannerupdate.mymodle.RepairInfoDetailsBean;
import com.synetec.handscannerupdate.mymodle.SettlementHeaderBean;
import com.synetec.handscannerupdate.statistics.adapter.SettleAdapter;
import com.synetec.wmsboard.R;

import java.util.ArrayList;

public class RepairOrderActivity extends BaseActivity implements View.OnClickListener {

    public final static String REPAIR_ID_KEY = "repairid";

    private ListView lv;

    private TextView tv_list_title;
    private TextView tv_tatal_accounts_receivable;

    private String repairid;

    private ArrayList<Object> mData;
    SettleAdapter settleAdapter;
    private TextView tv_car_details, tv_car_owner, tv_order_no, tv_date;
    private TextView tv_cashier, tv_time, tv_pay_number, tv_pay_price, tv_pay_type;
    private ImageView iv_car_photo, iv_state;
    private View ll_type, ll_cashier_result;
    private TextView tv_type;

    private TextView tv_car_number;
    private SettlementHeaderBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_repair_order);
        super.onCreate(savedInstanceState);

        repairid = StringUtil.parseEmpty(getIntent().getStringExtra(REPAIR_ID_KEY));
        initView();
        // The request is issued only after initView, because the callback writes into mData, the
        // adapter and the header and footer views.
        serRepair_GetSerRepairInfoById();
    }


    private void initView() {
        lv = (ListView) findViewById(R.id.lv);

        // Header and footer are attached before setAdapter, which older ListView versions require.
        initHeaderAndFooterView();

        // The footer's payment-type row is hidden, although fillData still sets its text.
        ll_type.setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.btn_print).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("维修单");

        // mData is shared with SettleAdapter; the response callback appends to it and then calls
        // notifyDataSetChanged.
        mData = new ArrayList<>();
        settleAdapter = new SettleAdapter(this, mData);
        lv.setAdapter(settleAdapter);
    }

    private void initHeaderAndFooterView() {
        View footView = LayoutInflater.from(this).inflate(R.layout.footview_repair_order, null);
        tv_tatal_accounts_receivable = (TextView) footView.findViewById(R.id.tv_tatal_accounts_receivable);
        ll_type = footView.findViewById(R.id.ll_type);
        tv_type = (TextView) footView.findViewById(R.id.tv_type);
        lv.addFooterView(footView);

        //添加车辆信息
        View headView = LayoutInflater.from(this).inflate(R.layout.activity_header_car_information, null);
        tv_date = (TextView) headView.findViewById(R.id.tv_date);
        ll_cashier_result = headView.findViewById(R.id.ll_cashier_result);
        iv_car_photo = (ImageView) headView.findViewById(R.id.iv_car_photo);
        tv_car_number = (TextView) headView.findViewById(R.id.tv_car_number);

        tv_car_details = (TextView) headView.findViewById(R.id.tv_car_details);
        tv_car_owner = (TextView) headView.findViewById(R.id.tv_car_owner);
        tv_order_no = (TextView) headView.findViewById(R.id.tv_order_no);
        tv_pay_number = (TextView) headView.findViewById(R.id.tv_pay_number);
        tv_pay_type = (TextView) headView.findViewById(R.id.tv_pay_type);
        tv_pay_price = (TextView) headView.findViewById(R.id.tv_pay_price);
        tv_cashier = (TextView) headView.findViewById(R.id.tv_cashier);
        tv_time = (TextView) headView.findViewById(R.id.tv_time);
        tv_list_title = (TextView) headView.findViewById(R.id.tv_list_title);
        iv_state = (ImageView) headView.findViewById(R.id.iv_state);
        lv.addHeaderView(headView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_print:
                ToastUtil.showToast(RepairOrderActivity.this, "敬请期待");
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    public void serRepair_GetSerRepairInfoById() {
        showLoadDialog("正在加载,请稍后...");
        Paramats paramats = new Paramats("SerRepair.GetSerRepairInfoById", mUser.rentid);
        // The request sends an empty "type" along with the repair id, under the tenant id of the
        // logged-in user.
        paramats.setParameter("type", "");
        paramats.setParameter("repairid", repairid);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String responseString) {
                dismissLoadDialog();
                ReturnValue re = MyGsonUtils.parseJSON(responseString, ReturnValue.class);
                ArrayList<SettlementHeaderBean> header = (ArrayList<SettlementHeaderBean>) re.getPersons("header", SettlementHeaderBean.class);
                ArrayList<RepairInfoDetailsBean> detail = (ArrayList<RepairInfoDetailsBean>) re.getPersons("detail", RepairInfoDetailsBean.class);
                ArrayList<CashierResultBean> pay = (ArrayList<CashierResultBean>) re.getPersons("gathering", CashierResultBean.class);

                // Package items (type 4 or 5) are attached to an entry already in mData, so a
                // parent must come before its items in the response. For example, detail [A(type
                // 1, pid "P1"), B(type 4, packageid "P1")] leaves mData as [A] with B added to A.
                if (detail != null) {
                    for (int i = 0; i < detail.size(); i++) {
                        // package items (type 4/5) are attached to their parent package entry
                        if (detail.get(i).type_.trim().equals("4") || detail.get(i).type_.trim().equals("5")) {
                            // The search runs backwards, so the latest added entry with a matching
                            // pid takes the item. An item with no matching parent is not shown.
                            for (int j = mData.size() - 1; j >= 0; j--) {
                                // Every mData element is cast to RepairInfoDetailsBean. The
                                // parent's pid is trimmed before the comparison but the item's
                                // packageid is not.
                                if (((RepairInfoDetailsBean) mData.get(j)).pid.trim().equals(detail.get(i).packageid)) {
                                    ((RepairInfoDetailsBean) mData.get(j)).add(detail.get(i));
                                    break;
                                }
                            }
                        } else {
                            mData.add(detail.get(i));
                        }
                    }
                    settleAdapter.notifyDataSetChanged();
                }

                // Only the first header row is used, and it is kept in the bean field because
                // fillCashierData reads its flag.
                if (header != null && header.size() > 0) {
                    bean = header.get(0);
                    fillData();
                }

                // Only the first payment record is shown. This runs after the header branch, so
                // that this.bean is already set when fillCashierData reads it.
                if (pay != null && pay.size() > 0) {
                    fillCashierData(pay.get(0));
                }
            }

            @Override
            public void onResponseFailed(String Message) {
                dismissLoadDialog();
                // The failure text is parsed as a ReturnValue, and a toast appears only when
                // parsing gives an object.
                ReturnValue re = MyGsonUtils.parseJSON(Message, ReturnValue.class);
                if (re != null) {
                    ToastUtil.showToast(RepairOrderActivity.this, re.Message);
                }
            }

            @Override
            public void onRequestPrepared() {
            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * The flag "2" marks the order as charged to account ("挂账") and sets the matching icon; any
     * other or empty flag is shown as cash. The remaining header fields are copied into the header
     * views.
     */
    private void fillData() {
        if (bean != null) {
            tv_tatal_accounts_receivable.setText(StringUtil.parseEmptyPrice(bean.receiveamt));
            if (StringUtil.isEmpty(bean.flag) || !bean.flag.trim().equals("2")) {
                tv_type.setText("现金");
                iv_state.setBackgroundResource(R.mipmap.iv_cashier_cash);
            } else {
                tv_type.setText("挂账");
                iv_state.setBackgroundResource(R.mipmap.iv_cashier_accounts);
            }
            MyUILUtils.displayCarImage(bean.bulletimg, iv_car_photo);
            tv_car_number.setText(StringUtil.parseEmpty(bean.platenumber));
            tv_car_details.setText(StringUtil.parseEmpty(bean.bullet));
            tv_car_owner.setText(StringUtil.parseEmpty(bean.customername) + " " + StringUtil.parseEmpty(bean.mobileno));
            tv_order_no.setText(StringUtil.parseEmpty(bean.docno));
            tv_date.setText(StringUtil.parseEmpty(bean.dates));
        }
    }

    /**
     * Fills the payment fields from the record passed in, then builds the payment label. For an
     * account order, the label is just "挂账".
     */
    private void fillCashierData(CashierResultBean bean) {
        tv_pay_number.setText(StringUtil.parseEmpty(bean.docno));
        tv_pay_price.setText("￥" + StringUtil.parseEmpty(bean.amt));
        tv_cashier.setText(StringUtil.parseEmpty(bean.empname));
        tv_time.setText(StringUtil.parseEmpty(bean.dates));
        if (StringUtil.isEmpty(this.bean.flag) || !this.bean.flag.trim().equals("2")) {
            StringBuilder payBuilder = new StringBuilder();
            // For a cash order the label is built only when pos_channel is present. Channel "1"
            // adds "POS-" and "2" adds "APP-", followed by the method name for ALI, WX, CASH or
            // BANK_CARD. For example, pos_channel "1" with pay_channel "WX" gives "现金 >>
            // POS-微信支付". An empty pos_channel leaves the label blank, and unknown codes add
            // nothing.
            if (!StringUtil.isEmpty(bean.pos_channel)) {
                payBuilder.append("现金 >> ");
                if (bean.pos_channel.trim().equals("1")) {
                    payBuilder.append("POS-");
                } else if (bean.pos_channel.trim().equals("2")) {
                    payBuilder.append("APP-");
                }
                if (!StringUtil.isEmpty(bean.pay_channel)) {
                    switch (bean.pay_channel.trim()) {
                        case "ALI":
                            payBuilder.append("支付宝支付");
                            break;
                        case "WX":
                            payBuilder.append("微信支付");
                            break;
                        case "CASH":
                            payBuilder.append("现金支付");
                            break;
                        case "BANK_CARD":
                            payBuilder.append("银行卡支付");
                            break;
                    }
                }
            }
            tv_pay_type.setText(payBuilder.toString());
        } else {
            tv_pay_type.setText("挂账");
        }
    }
}
