/*
 * Shows one delivery plan's stops as a draggable list under a summary header, and drives the ERP
 * calls for that plan. The plan arrives as a serialized PlanListModle under "planListModle".
 * getY_logisticsPSListInfo loads PlanAction.GetDetail: the first "data" row fills the header, and
 * the "details" rows refill mList, the list shared by the adapter and the drag callback. When a
 * drag ends, the new order is saved with ChangeShippingSort and the list is reloaded. The
 * adapter's sub-click callbacks start either an IOU request or a payment-code request that opens
 * the gathering screen, and leaving completes the receipt only when every row's pay_state is 2 or
 * more.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyItemViewOnClickListener;
import com.synetec.handscanner.util.SimpleItemTouchHelperCallback;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.adapt.LogsticPSInfoRvAdapter;
import com.synetec.handscannerupdate.mymodle.LogsticPSInfoCusDetailParmtModle;
import com.synetec.handscannerupdate.mymodle.PlanListInfoModle;
import com.synetec.handscannerupdate.mymodle.PlanListModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class LogsticPSInfoActivity extends BaseActivity implements View.OnClickListener, MyItemViewOnClickListener, SimpleItemTouchHelperCallback.MoveAllClick, LogsticPSInfoRvAdapter.SubClickInterface {
    ImageView img_croShrink;
    TextView tv_cusNum;
    TextView tv_deliveryNum;
    TextView tv_receivableNum;
    TextView tv_officialNum;
    /**
     * The plan from the launching screen; its id and docno go out with every request here, and
     * initView reads its routename, so onCreate must set it before initView runs.
     */
    PlanListModle planListModle;
    RecyclerView rv;
    LogsticPSInfoRvAdapter logsticPSInfoRvAdapter;
    /**
     * Holds PlanListInfoModle rows although typed as Object, so every read casts back. The adapter
     * and the drag callback are given this same instance, so it is refilled in place with clear
     * and addAll and never replaced.
     */
    List<Object> mList = new ArrayList<>();
    ItemTouchHelper mItemTouchHelper;
    /**
     * A single instance reused by every payment-code request. submit overwrites its fields, and
     * the same object is then passed as an extra to the gathering screen.
     */
    LogsticPSInfoCusDetailParmtModle logsticPSInfoCusDetailParmtModle = new LogsticPSInfoCusDetailParmtModle();
    /**
     * Set only at the end of initView, so onResume never requests data before the views and
     * adapter exist.
     */
    boolean isViewOnCreate;
    LinearLayout lr_title;
    SimpleItemTouchHelperCallback simpleItemTouchHelperCallback;

    @Override
    protected void onResume() {
        super.onResume();
        if (isViewOnCreate) {
            getY_logisticsPSListInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logstic_psinfo);
        // No null check follows: initView reads routename from it at once, and the requests read
        // id and docno from it.
        planListModle = (PlanListModle) getIntent().getSerializableExtra("planListModle");
        initView();
    }

    public void initView() {
        lr_title = (LinearLayout) findViewById(R.id.lr_title);
        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(StringUtil.parseEmpty(planListModle.routename));
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.title_sure).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title_sure)).setText("地图模式");
        findViewById(R.id.title_sure).setVisibility(View.GONE);
        findViewById(R.id.title_sure).setPadding(0, 0, 0, 0);
        findViewById(R.id.title_sure).setOnClickListener(this);
        img_croShrink = (ImageView) findViewById(R.id.img_croShrink);
        img_croShrink.setOnClickListener(this);
        tv_cusNum = (TextView) findViewById(R.id.tv_cusNum);
        tv_deliveryNum = (TextView) findViewById(R.id.tv_deliveryNum);
        tv_receivableNum = (TextView) findViewById(R.id.tv_receivableNum);
        tv_officialNum = (TextView) findViewById(R.id.tv_officialNum);
        rv = (RecyclerView) findViewById(R.id.rv);
        logsticPSInfoRvAdapter = new LogsticPSInfoRvAdapter(this, mList);
        // The adapter is handed the plan header before the list is attached.
        logsticPSInfoRvAdapter.getTopParment(planListModle);
        logsticPSInfoRvAdapter.setSubClick(this);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv.setAdapter(logsticPSInfoRvAdapter);
        logsticPSInfoRvAdapter.setItemViewOnClickListener(this);
        // The callback is built over the same mList and adapter the RecyclerView shows.
        // Registering this activity as MoveAllClick is what makes sucessMoveClear fire when a drag
        // finishes.
        simpleItemTouchHelperCallback = new SimpleItemTouchHelperCallback(this, mList, logsticPSInfoRvAdapter);
        mItemTouchHelper = new ItemTouchHelper(simpleItemTouchHelperCallback);
        simpleItemTouchHelperCallback.setMoveAllClick(this);
        mItemTouchHelper.attachToRecyclerView(rv);
        isViewOnCreate = true;
    }

    /**
     * Only the first row of the response's data array feeds the four header fields. A null or
     * empty list returns early and leaves the previous text on screen, which the failure callback
     * relies on when it passes null.
     */
    public void setdatas(List<PlanListInfoModle> mlistlist) {
        if (mlistlist == null || mlistlist.size() == 0) {
            return;
        }
        PlanListInfoModle pl = mlistlist.get(0);
        tv_cusNum.setText(pl.detials);
        tv_deliveryNum.setText(pl.comlate_count);
        tv_receivableNum.setText(pl.tlamt);
        tv_officialNum.setText(pl.amt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // The first row with pay_state below 2 closes the screen without completing the
                // receipt; with states 2, 2, 1 it finishes at the third row. Only when all rows
                // are 2 or more, or the list is empty, does the completion request start, and that
                // request's callbacks close the screen.
                for (int i = 0; i < mList.size(); i++) {
                    PlanListInfoModle planListInfoModle = (PlanListInfoModle) mList.get(i);
                    double pay_state = MyIntegerUtils.parseDouble(planListInfoModle.pay_state);
                    if (pay_state < 2) {
                        finish();
                        return;
                    }
                }
                this.planAction_ReciptComplate();
                break;
            case R.id.img_croShrink:
                // Toggles the summary header and swaps the arrow icon to match the new state.
                if (lr_title.getVisibility() == View.VISIBLE) {
                    lr_title.setVisibility(View.GONE);
                    img_croShrink.setImageResource(R.mipmap.xiangxia);
                } else {
                    lr_title.setVisibility(View.VISIBLE);
                    img_croShrink.setImageResource(R.mipmap.xiangshang);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back button in onClick. When every row passes, the completion request
        // is started and super.onBackPressed closes the screen without waiting for the reply.
        for (int i = 0; i < mList.size(); i++) {
            PlanListInfoModle planListInfoModle = (PlanListInfoModle) mList.get(i);
            double pay_state = MyIntegerUtils.parseDouble(planListInfoModle.pay_state);
            if (pay_state < 2) {
                finish();
                return;
            }
        }
        planAction_ReciptComplate();
        super.onBackPressed();
    }

    /**
     * 获取控制台统计列表  和订单列表
     */
    public void getY_logisticsPSListInfo() {
        showLoadDialog();
        // Asks the ERP for this plan's detail by its id; the reply is handled by
        // GetY_logisticsPSListInfo.
        Paramats paramats = new Paramats("PlanAction.GetDetail", mUser.rentid);
        paramats.setParameter("id", planListModle.id);
        new ApiCaller2(new GetY_logisticsPSListInfo(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetY_logisticsPSListInfo extends DefaultHttpCallback {

        public GetY_logisticsPSListInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            List<PlanListInfoModle> lplanListInfo = returnValue.getPersons("data", PlanListInfoModle.class);
            List<PlanListInfoModle> plist = returnValue.getPersons("details", PlanListInfoModle.class);
            setdatas(lplanListInfo);

            // The list is cleared in place before refilling, so the adapter and the drag callback
            // see the new rows. A reply without a details array leaves the list empty.
            mList.clear();
            if (plist != null) {
                mList.addAll(plist);
            }
            logsticPSInfoRvAdapter.notifyDataSetChanged();

        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(LogsticPSInfoActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(LogsticPSInfoActivity.this, getString(R.string.server_error));
            }
            // On failure the header keeps its last values, because setdatas ignores null, while
            // the list is emptied.
            setdatas(null);
            mList.clear();
            logsticPSInfoRvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 物流派送 保存收款
     */
    public void planAction_ReciptComplate() {
        showLoadDialog();
        // Reports the plan, identified by id and docno, as receipt-complete on behalf of the
        // current user.
        Paramats paramats = new Paramats("PlanAction.ReciptComplate", mUser.rentid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("user_name", mUser.username);
        paramats.setParameter("id", planListModle.id);
        paramats.setParameter("docno", planListModle.docno);
        new ApiCaller2(new PlanAction_ReciptComplate(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class PlanAction_ReciptComplate extends DefaultHttpCallback {

        public PlanAction_ReciptComplate(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // Both outcomes close the screen; a failure only shows a message first.
            dismissLoadDialog();
            finish();
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(LogsticPSInfoActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(LogsticPSInfoActivity.this, getString(R.string.server_error));
            }
            finish();
        }
    }

    @Override
    public void onViewOnClick(View v, int position, RecyclerView.ViewHolder holder) {
        // A drag starts only for rows whose pay_state is neither "1" nor "2", and never when the
        // list holds a single row, so rows in those states keep their position.
        PlanListInfoModle p = (PlanListInfoModle) mList.get(position);
        if (!StringUtil.isSame(p.pay_state, "1") && !StringUtil.isSame(p.pay_state, "2") && mList.size() != 1) {
            mItemTouchHelper.startDrag(holder);
        }

    }

    /**
     * 如果拖动结束,则调接口
     */
    @Override
    public void sucessMoveClear() {
        // Fired by the drag callback once a move has ended, so the order is saved once per drag
        // rather than once per step.
        planAction_ChangeShippingSort();
    }

    /**
     * 调用接口排序
     */
    public void planAction_ChangeShippingSort() {
        Paramats paramats = new Paramats("PlanAction.ChangeShippingSort", mUser.rentid);
        paramats.setParameter("id", planListModle.id);
        // Builds customerid:position pairs in the current list order, with positions starting at
        // 1. For example, customers 7 then 3 give "7:1;3:2;".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mList.size(); i++) {
            PlanListInfoModle pl = (PlanListInfoModle) mList.get(i);
            sb.append(pl.customerid + ":" + (i + 1) + ";");
        }
        paramats.setParameter("sort_info", sb.toString());
        // Unlike the other requests, no load dialog is shown for this one, so its callbacks do not
        // dismiss one.
        new ApiCaller2(new PlanAction_ChangeShippingSort(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class PlanAction_ChangeShippingSort extends DefaultHttpCallback {

        public PlanAction_ChangeShippingSort(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            // Reloads from the server so the list shows the order as it was saved.
            getY_logisticsPSListInfo();
        }

        @Override
        public void onResponseFailed(String response) {
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(LogsticPSInfoActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(LogsticPSInfoActivity.this, getString(R.string.server_error));
            }

        }
    }

    @Override
    public void submit(int position) {
        // The position comes from the adapter and indexes mList directly.
        PlanListInfoModle p = (PlanListInfoModle) mList.get(position);
        submit(p);
    }

    @Override
    public void addIUO(String addIUO, String customerid) {
        planActionAddIOU(addIUO, customerid);
    }

    /**
     * 生成欠条
     *
     * @param addIUO     金额
     * @param customerid 客户id
     */
    public void planActionAddIOU(String addIUO, String customerid) {
        showLoadDialog("正在生成欠条,请稍后...");
        Paramats paramats = new Paramats("PlanAction.AddIOU", mUser.rentid);
        paramats.setParameter("user_id", mUser.userid);
        paramats.setParameter("user_name", mUser.username);
        // The amount string is passed on from the adapter unchanged.
        paramats.setParameter("money", addIUO);
        paramats.setParameter("plan_id", planListModle.id);
        paramats.setParameter("plan_docno", planListModle.docno);
        paramats.setParameter("customer_id", customerid);
        new ApiCaller2(new PlanActionAddIOU(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class PlanActionAddIOU extends DefaultHttpCallback {
        public PlanActionAddIOU(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            // Calls onResume directly, so its guard triggers getY_logisticsPSListInfo and the list
            // reloads with the new IOU.
            onResume();
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(LogsticPSInfoActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(LogsticPSInfoActivity.this, getString(R.string.server_error));
            }
        }

    }

    private void submit(PlanListInfoModle p) {
        // Without a user, the adapter's isClickGathering flag is set back to true before
        // returning, the same value each callback below sets.
        if (mUser == null) {
            logsticPSInfoRvAdapter.isClickGathering = true;
            ToastUtil.showToast("用户信息已过期，请重新登录");
            return;
        }
        showLoadDialog("正在生成付款码...");
        logsticPSInfoCusDetailParmtModle.xid = mUser.xpartscompanyid;
        logsticPSInfoCusDetailParmtModle.rentid = mUser.rentid;
        logsticPSInfoCusDetailParmtModle.chainid = mUser.chainid;
        logsticPSInfoCusDetailParmtModle.cust_id = p.customerid;
        logsticPSInfoCusDetailParmtModle.from_app = "2";
        logsticPSInfoCusDetailParmtModle.cust_xid = p.cust_xid;
        // Joins the plan id and docno with a fixed suffix; id 12 and docno D5 give "12:D5:DP".
        logsticPSInfoCusDetailParmtModle.bill_info = planListModle.id + ":" + planListModle.docno + ":DP";
        // The charge is the row's un_check_amt, with discount_money fixed at "0".
        logsticPSInfoCusDetailParmtModle.discount_money = "0";
        //金额
        logsticPSInfoCusDetailParmtModle.money = p.un_check_amt;
        logsticPSInfoCusDetailParmtModle.creator = mUser.userid;
        logsticPSInfoCusDetailParmtModle.remark = p.remarks;
        logsticPSInfoCusDetailParmtModle.user_code = mUser.code;
        logsticPSInfoCusDetailParmtModle.user_name = mUser.username;
        logsticPSInfoCusDetailParmtModle.cust_name = p.cust_name;
        // plan_id and plan_docno are kept on the model but are not sent in this request; they
        // reach the gathering screen with the model.
        logsticPSInfoCusDetailParmtModle.plan_id = planListModle.id;
        logsticPSInfoCusDetailParmtModle.plan_docno = planListModle.docno;
        // This request goes to the separate payment service address given below instead of the ERP
        // url, with an inline listener instead of a DefaultHttpCallback.
        Paramats paramats = new Paramats("PaymentAction.AddGathering", mUser.rentid);
        paramats.setParameter("xid", logsticPSInfoCusDetailParmtModle.xid);
        paramats.setParameter("rentid", logsticPSInfoCusDetailParmtModle.rentid);
        paramats.setParameter("chainid", logsticPSInfoCusDetailParmtModle.chainid);
        paramats.setParameter("cust_id", logsticPSInfoCusDetailParmtModle.cust_id);
        paramats.setParameter("from_app", logsticPSInfoCusDetailParmtModle.from_app);
        paramats.setParameter("cust_xid", logsticPSInfoCusDetailParmtModle.cust_xid);
        paramats.setParameter("bill_info", logsticPSInfoCusDetailParmtModle.bill_info);
        paramats.setParameter("discount_money", logsticPSInfoCusDetailParmtModle.discount_money);
        paramats.setParameter("money", logsticPSInfoCusDetailParmtModle.money);
        paramats.setParameter("creator", logsticPSInfoCusDetailParmtModle.creator);
        paramats.setParameter("remark", logsticPSInfoCusDetailParmtModle.remark);
        paramats.setParameter("user_code", logsticPSInfoCusDetailParmtModle.user_code);
        paramats.setParameter("user_name", logsticPSInfoCusDetailParmtModle.user_name);
        paramats.setParameter("cust_name", logsticPSInfoCusDetailParmtModle.cust_name);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {
                logsticPSInfoRvAdapter.isClickGathering = true;
            }

            @Override
            public void onResponseSuccess(String result) {
                logsticPSInfoRvAdapter.isClickGathering = true;
                ReturnValue mReturnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
                dismissLoadDialog();
                //跳转到二维码界面
                Intent intent = new Intent(LogsticPSInfoActivity.this, LogsticPSInfoCusDetailGatheringActivity.class);
                // scan_payment_url and gathering_id are read from the reply's data fields and,
                // together with the filled model, are all that the gathering screen receives.
                intent.putExtra("scan_payment_url", mReturnValue.getDataFieldValue("scan_payment_url"));
                intent.putExtra("gathering_id", mReturnValue.getDataFieldValue("gathering_id"));
                intent.putExtra("logsticPSInfoCusDetailParmtModle", logsticPSInfoCusDetailParmtModle);
                startActivity(intent);
            }

            @Override
            public void onResponseFailed(String result) {
                logsticPSInfoRvAdapter.isClickGathering = true;
                ReturnValue mReturnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
                dismissLoadDialog();
                // A failure whose reply carries no message shows nothing.
                if (mReturnValue != null && !StringUtil.isEmpty(mReturnValue.Message))
                    ToastUtil.showToast(StringUtil.parseEmpty(mReturnValue.Message));
            }

        }).entrace("https://payments.example/appservice.asmx/", paramats, this, false);
    }
}
