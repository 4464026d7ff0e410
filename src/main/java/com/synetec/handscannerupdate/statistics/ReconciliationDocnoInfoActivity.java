/*
 * Shows one receivable or payable document, chosen by an integer type code and a document id that
 * both come from the launching intent. onCreate reads both extras, binds the views, and fills
 * mListTag with the title and row labels for that type. It then requests the document from the ERP
 * endpoint. The labels must be in place before the response arrives, because every fill method
 * reads them by fixed index. GettRefbillInfo takes the first master record and the first detail
 * record and hands them to fillData, which writes the header views and then appends one
 * label/value row per label to mList before notifying the list adapter.
 */
package com.synetec.handscannerupdate.statistics;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.DocnoDetailsInfoModel;
import com.synetec.handscannerupdate.mymodle.DocnoInfoModel;
import com.synetec.handscannerupdate.mymodle.ReconciliationDocnoInfoModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity screen that is also its own click listener, used only for the back button.
 */
public class ReconciliationDocnoInfoActivity extends BaseActivity implements View.OnClickListener {

    TextView title;
    TextView tv_name;
    TextView tv_tag;
    TextView tv_docno;
    TextView tv_time;
    TextView tv_bottomChange;
    TextView tv_bottomMoney;
    ListView lv;
    ReconciliationDocnoInfoAdapter reconciliationDocnoInfoAdapter;
    /**
     * Rows shown by the ListView. The fill methods only append to this list and never clear it, so
     * each fillData call adds a full set of rows after any rows already present.
     */
    List<ReconciliationDocnoInfoModel> mList = new ArrayList<>();
    /**
     * Row labels for the current type code, in the order the fill methods expect. Each fill method
     * pairs a chosen value with mListTag.get(i), so reordering or inserting a label here moves
     * values under the wrong labels.
     */
    List<String> mListTag = new ArrayList<>();
    int tag;//帐款类型1:预收款单2:其他应收款3:其他收入单4:收款作业单5:预付款单6:其它应付单7:付款作业单
    /**
     * Document id sent as the "mid" request parameter. getStringExtra returns null when the intent
     * has no such extra, and that null replaces this empty default.
     */
    public String mid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reconciliation_docno_info);
        // A missing "tag" extra yields 0, which matches no case in any switch below. The result is
        // no title, no labels and no orderType, and fillTopData treats the document as a
        // receivable because 0 <= 4.
        tag = getIntent().getIntExtra("tag", 0);
        mid = getIntent().getStringExtra("mid");
        initView();
        // Initial party name from the intent. fillTopData later overwrites it only when the
        // response carries a non-empty customer or vendor name.
        tv_name.setText(StringUtil.parseEmpty(getIntent().getStringExtra("creatername")));
        // Must run after initView, which binds title, and before the request, so that mListTag is
        // filled before any response handler indexes into it.
        initOrderDatas();
        // Starts the request; the result arrives later through GettRefbillInfo.
        gettRefbillInfo();//获取网络数据
    }

    /**
     * Binds the header and footer views, hides the search bar, and attaches the adapter to the
     * list while mList is still empty. Rows appear only after a fill method appends to mList and
     * notifies the adapter.
     */
    public void initView() {
        title = (TextView) findViewById(R.id.title);
        (findViewById(R.id.rl_search)).setVisibility(View.GONE);
        ((View) findViewById(R.id.rl_back)).setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        tv_docno = (TextView) findViewById(R.id.tv_docno);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_bottomChange = (TextView) findViewById(R.id.tv_bottomChange);
        tv_bottomMoney = (TextView) findViewById(R.id.tv_bottomMoney);
        lv = (ListView) findViewById(R.id.lv);
        reconciliationDocnoInfoAdapter = new ReconciliationDocnoInfoAdapter(this, mList);
        lv.setAdapter(reconciliationDocnoInfoAdapter);
    }

    /**
     * 获取网络数据
     */
    public void gettRefbillInfo() {
        // The dialog is dismissed in both the success and the failure path of GettRefbillInfo.
        showLoadDialog();
        // The request names the server action and carries the user's rentid taken from mUser.
        Paramats paramats = new Paramats("ReportsAction.GetOrderInfoById", mUser.rentid);

        // Maps the type code to the order-type code sent to the server. For example, tag 4 sends
        // orderType "AG" and tag 7 sends "AM"; any other tag sends no orderType at all.
        switch (tag) {
            case 1:
                paramats.setParameter("orderType", "AP");
                break;
            case 2:
                paramats.setParameter("orderType", "AR");
                break;
            case 3:
                paramats.setParameter("orderType", "AI");
                break;
            case 4:
                paramats.setParameter("orderType", "AG");
                break;
            case 5:
                paramats.setParameter("orderType", "AT");
                break;
            case 6:
                paramats.setParameter("orderType", "AA");
                break;
            case 7:
                paramats.setParameter("orderType", "AM");
                break;
        }
        paramats.setParameter("mid", mid);
        // GettRefbillInfo receives the outcome and renders it on this activity.
        new ApiCaller2(new GettRefbillInfo(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 初始化不同的标题和字段
     */
    public void initOrderDatas() {
        // Cleared so a repeated call does not append a second set of labels. mList itself is not
        // cleared here.
        mListTag.clear();

        // Each case sets the title and the number of labels the matching fill method indexes into.
        // Tags 1 and 5 get 7 labels, tags 2 and 6 get 6, tags 3 and 4 get 12, and tag 7 gets 11.
        switch (tag) {
            case 1:
                title.setText("预收款单");
                mListTag.add("经手人");
                mListTag.add("凭证号");
                mListTag.add("预收金额");
                mListTag.add("已结金额");
                mListTag.add("结算方式");
                mListTag.add("结算账户");
                mListTag.add("备注");

                break;
            case 2:
                title.setText("其他应收款单");
                mListTag.add("经手人");

                mListTag.add("凭证号");
                mListTag.add("应收金额");
                mListTag.add("已结金额");
                mListTag.add("项目");
                mListTag.add("备注");

                break;
            case 3:
                title.setText("其他收入单");
                // For tag 3, fillAIOrderData fills the first five labels from the detail record
                // and the remaining seven from the master record.
                mListTag.add("项目名称");
                mListTag.add("单据数量");
                mListTag.add("金额");
                mListTag.add("发票号");
                mListTag.add("对象");

                mListTag.add("经手人");
                mListTag.add("凭证号");
                mListTag.add("结算方式");
                mListTag.add("结算账户");
                mListTag.add("总金额");
                mListTag.add("收入类型");
                mListTag.add("类型");


                break;
            case 4:
                title.setText("收款作业单");
                // For tag 4, labels 0 to 4 take detail-record values and labels 5 to 11 take
                // master-record values in fillAGOrderData.
                mListTag.add("来源单号");
                mListTag.add("单据类型");
                mListTag.add("结算金额");
                mListTag.add("折让金额");
                mListTag.add("实收金额");
                mListTag.add("经手人");
                mListTag.add("凭证号");
                mListTag.add("结算总金额");
                mListTag.add("实收总金额");
                mListTag.add("结算方式");
                mListTag.add("结算账户");
                mListTag.add("备注");
                break;
            case 5:
                title.setText("预付款单");
                mListTag.add("经手人");
                mListTag.add("凭证号");
                mListTag.add("预付金额");
                mListTag.add("已结金额");
                mListTag.add("结算方式");
                mListTag.add("账户");
                mListTag.add("备注");
                break;
            case 6:
                title.setText("其他应付单");
                mListTag.add("经手人");
                mListTag.add("凭证号");
                mListTag.add("应付金额");
                mListTag.add("已付金额");
                mListTag.add("项目");
                mListTag.add("备注");
                break;
            case 7:
                title.setText("付款作业单");
                // For tag 7, labels 0 to 4 take detail-record values and labels 5 to 10 take
                // master-record values in fillAMOrderData.
                mListTag.add("来源单号");
                mListTag.add("单据类型");
                mListTag.add("结算金额");
                mListTag.add("折让金额");
                mListTag.add("实付金额");
                mListTag.add("经手人");
                mListTag.add("凭证号");
                mListTag.add("结算总金额");
                mListTag.add("折让总金额");
                mListTag.add("实付总金额");

                mListTag.add("备注");
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back area has this listener, set in initView; any other id falls through.
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 渲染数据
     */
    private void fillData(DocnoInfoModel docnoInfoModel, DocnoDetailsInfoModel mDetailsInfoModel) {
        // The header is written first, then the rows. Both use the same master record; only types
        // 3, 4 and 7 also use the detail record.
        fillTopData(docnoInfoModel);
        switch (tag) {
            case 1:
                fillAPOrderData(docnoInfoModel);
                break;
            case 2:
                fillAROrderData(docnoInfoModel);
                break;
            case 3:
                fillAIOrderData(docnoInfoModel, mDetailsInfoModel);
                break;
            case 4:
                fillAGOrderData(docnoInfoModel, mDetailsInfoModel);
                break;
            case 5:
                fillATOrderData(docnoInfoModel);
                break;
            case 6:
                fillAAOrderData(docnoInfoModel);
                break;
            case 7:
                fillAMOrderData(docnoInfoModel, mDetailsInfoModel);
                break;
        }
    }

    private void fillTopData(DocnoInfoModel docnoInfoModel) {
        // A null master record, from an empty or absent "first" list, leaves the header views
        // unchanged. In that case tv_name keeps the creator name set in onCreate.
        if (docnoInfoModel != null) {
            tv_tag.setText(StringUtil.parseEmpty(docnoInfoModel.statename));
            tv_docno.setText(StringUtil.parseEmpty(docnoInfoModel.docno));
            tv_time.setText(StringUtil.parseEmpty(docnoInfoModel.tdates));
            // Types 1 to 4 are receivables and show the customer; types 5 to 7 are payables and
            // show the vendor. For example, tag 5 labels the footer 应付总额 and takes vendorname.
            if (tag <= 4) {
                tv_bottomChange.setText("应收总额：");
                // An empty name keeps the current text instead of blanking it.
                if (!StringUtil.isEmpty(docnoInfoModel.customername))
                    tv_name.setText(StringUtil.parseEmpty(docnoInfoModel.customername));
            } else {
                tv_bottomChange.setText("应付总额：");
                if (!StringUtil.isEmpty(docnoInfoModel.vendorname))
                    tv_name.setText(StringUtil.parseEmpty(docnoInfoModel.vendorname));
            }
            // Whenever a master record exists, the footer total is its amt, for every type.
            tv_bottomMoney.setText(StringUtil.parseEmpty(docnoInfoModel.amt));

        }

    }

    /**
     * 预收款单填充数据
     *
     * @param docnoInfoModel
     */
    private void fillAPOrderData(DocnoInfoModel docnoInfoModel) {

        // Appends seven rows for labels 0 to 6 of initOrderDatas case 1. With no master record,
        // each label gets an empty value instead, so the list still shows every label.
        if (docnoInfoModel != null) {
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(0), StringUtil.parseEmpty(docnoInfoModel.empname)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(1), StringUtil.parseEmpty(docnoInfoModel.voucherno)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(2), StringUtil.parseEmpty(docnoInfoModel.amt)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(3), StringUtil.parseEmpty(docnoInfoModel.paidamt)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(4), StringUtil.parseEmpty(docnoInfoModel.paymentname)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(5), StringUtil.parseEmpty(docnoInfoModel.payaccount)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(6), StringUtil.parseEmpty(docnoInfoModel.remarks)));

        } else {
            for (int i = 0; i < mListTag.size(); i++) {
                mList.add(new ReconciliationDocnoInfoModel(mListTag.get(i), ""));
            }

        }

        // Tells the ListView to redraw from mList after the rows have been appended.
        reconciliationDocnoInfoAdapter.notifyDataSetChanged();

    }

    /**
     * 其它应收款单填充数据
     *
     * @param docnoInfoModel
     */
    private void fillAROrderData(DocnoInfoModel docnoInfoModel) {
        // Appends six rows matching the six labels of case 2; the fifth row carries proname. A
        // null record falls back to empty values for each label.
        if (docnoInfoModel != null) {
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(0), StringUtil.parseEmpty(docnoInfoModel.empname)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(1), StringUtil.parseEmpty(docnoInfoModel.voucherno)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(2), StringUtil.parseEmpty(docnoInfoModel.amt)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(3), StringUtil.parseEmpty(docnoInfoModel.paidamt)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(4), StringUtil.parseEmpty(docnoInfoModel.proname)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(5), StringUtil.parseEmpty(docnoInfoModel.remarks)));
        } else {
            for (int i = 0; i < mListTag.size(); i++) {
                mList.add(new ReconciliationDocnoInfoModel(mListTag.get(i), ""));
            }
        }
        reconciliationDocnoInfoAdapter.notifyDataSetChanged();

    }

    /**
     * 其他收入单填充数据
     *
     * @param docnoInfoModel    主单
     * @param mDetailsInfoModel 子单
     */
    private void fillAIOrderData(DocnoInfoModel docnoInfoModel, DocnoDetailsInfoModel mDetailsInfoModel) {
        // The detail record fills labels 0 to 4. Without it, those five labels are appended with
        // empty values so that the master rows still start at index 5.
        if (mDetailsInfoModel != null) {
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(0), StringUtil.parseEmpty(mDetailsInfoModel.expensesname)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(1), StringUtil.parseEmpty(mDetailsInfoModel.djqty)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(2), StringUtil.parseEmpty(mDetailsInfoModel.amt)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(3), StringUtil.parseEmpty(mDetailsInfoModel.invoice)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(4), StringUtil.parseEmpty(mDetailsInfoModel.objects)));
        } else {
            // The fixed count 5 matches the number of detail labels at the head of the case 3
            // list.
            for (int i = 0; i < 5; i++) {
                mList.add(new ReconciliationDocnoInfoModel(mListTag.get(i), ""));
            }
        }
        if (docnoInfoModel != null) {
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(5), StringUtil.parseEmpty(docnoInfoModel.empname)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(6), StringUtil.parseEmpty(docnoInfoModel.voucherno)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(7), StringUtil.parseEmpty(docnoInfoModel.paymentname)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(8), StringUtil.parseEmpty(docnoInfoModel.payaccount)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(9), StringUtil.parseEmpty(docnoInfoModel.tlamt)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(10), StringUtil.parseEmpty(docnoInfoModel.spendtype)));
            // Label 11 always gets an empty value, even when a master record exists.
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(11), ""));
        } else {
            // Pads the remaining labels 5 through 11 with empty values. That is seven rows, for 12
            // rows in all.
            for (int i = 5; i < mListTag.size(); i++) {
                mList.add(new ReconciliationDocnoInfoModel(mListTag.get(i), ""));
            }
        }
        reconciliationDocnoInfoAdapter.notifyDataSetChanged();
    }

    /**
     * 收款作业单填充数据
     *
     * @param docnoInfoModel    主单
     * @param mDetailsInfoModel 子单
     */
    private void fillAGOrderData(DocnoInfoModel docnoInfoModel, DocnoDetailsInfoModel mDetailsInfoModel) {
        // Same layout as fillAIOrderData: the detail record fills labels 0 to 4 and the master
        // record fills labels 5 to 11. Each half is padded with empty values when its record is
        // null.
        if (mDetailsInfoModel != null) {
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(0), StringUtil.parseEmpty(mDetailsInfoModel.refbillcode)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(1), StringUtil.parseEmpty(mDetailsInfoModel.ordername)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(2), StringUtil.parseEmpty(mDetailsInfoModel.amt)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(3), StringUtil.parseEmpty(mDetailsInfoModel.rebateamt)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(4), StringUtil.parseEmpty(mDetailsInfoModel.tlamt)));
        } else {
            for (int i = 0; i < 5; i++) {
                mList.add(new ReconciliationDocnoInfoModel(mListTag.get(i), ""));
            }
        }
        // Master fields are appended in the order empname, voucherno, paidamt, amt, paymentname,
        // payaccount and remarks, against labels 5 to 11 of case 4.
        if (docnoInfoModel != null) {
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(5), StringUtil.parseEmpty(docnoInfoModel.empname)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(6), StringUtil.parseEmpty(docnoInfoModel.voucherno)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(7), StringUtil.parseEmpty(docnoInfoModel.paidamt)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(8), StringUtil.parseEmpty(docnoInfoModel.amt)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(9), StringUtil.parseEmpty(docnoInfoModel.paymentname)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(10), StringUtil.parseEmpty(docnoInfoModel.payaccount)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(11), StringUtil.parseEmpty(docnoInfoModel.remarks)));
        } else {
            for (int i = 5; i < mListTag.size(); i++) {
                mList.add(new ReconciliationDocnoInfoModel(mListTag.get(i), ""));
            }
        }
        reconciliationDocnoInfoAdapter.notifyDataSetChanged();
    }

    /**
     * 预付款单填充数据
     *
     * @param docnoInfoModel
     */
    private void fillATOrderData(DocnoInfoModel docnoInfoModel) {
        // Same seven-row layout as fillAPOrderData, but against the case 5 labels; the sixth row
        // carries payaccount under 账户.
        if (docnoInfoModel != null) {
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(0), StringUtil.parseEmpty(docnoInfoModel.empname)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(1), StringUtil.parseEmpty(docnoInfoModel.voucherno)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(2), StringUtil.parseEmpty(docnoInfoModel.amt)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(3), StringUtil.parseEmpty(docnoInfoModel.paidamt)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(4), StringUtil.parseEmpty(docnoInfoModel.paymentname)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(5), StringUtil.parseEmpty(docnoInfoModel.payaccount)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(6), StringUtil.parseEmpty(docnoInfoModel.remarks)));

        } else {
            for (int i = 0; i < mListTag.size(); i++) {
                mList.add(new ReconciliationDocnoInfoModel(mListTag.get(i), ""));
            }
        }
        reconciliationDocnoInfoAdapter.notifyDataSetChanged();

    }

    /**
     * 其他应付款单填充数据
     *
     * @param docnoInfoModel
     */
    private void fillAAOrderData(DocnoInfoModel docnoInfoModel) {
        // Appends six rows for case 6, with itemdesc in the fifth row under 项目. A null record
        // falls back to empty values for each label.
        if (docnoInfoModel != null) {
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(0), StringUtil.parseEmpty(docnoInfoModel.empname)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(1), StringUtil.parseEmpty(docnoInfoModel.voucherno)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(2), StringUtil.parseEmpty(docnoInfoModel.amt)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(3), StringUtil.parseEmpty(docnoInfoModel.paidamt)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(4), StringUtil.parseEmpty(docnoInfoModel.itemdesc)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(5), StringUtil.parseEmpty(docnoInfoModel.remarks)));

        } else {
            for (int i = 0; i < mListTag.size(); i++) {
                mList.add(new ReconciliationDocnoInfoModel(mListTag.get(i), ""));
            }
        }

        reconciliationDocnoInfoAdapter.notifyDataSetChanged();

    }

    /**
     * 付款作业单填充数据
     *
     * @param docnoInfoModel
     */
    private void fillAMOrderData(DocnoInfoModel docnoInfoModel, DocnoDetailsInfoModel mDetailsInfoModel) {
        // Labels 0 to 4 come from the detail record, with reftypename as the document type. For
        // example, a null detail record with a present master record gives five empty rows and
        // then six filled ones, 11 rows in total.
        if (mDetailsInfoModel != null) {
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(0), StringUtil.parseEmpty(mDetailsInfoModel.refbillcode)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(1), StringUtil.parseEmpty(mDetailsInfoModel.reftypename)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(2), StringUtil.parseEmpty(mDetailsInfoModel.amt)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(3), StringUtil.parseEmpty(mDetailsInfoModel.rebateamt)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(4), StringUtil.parseEmpty(mDetailsInfoModel.tlamt)));
        } else {
            for (int i = 0; i < 5; i++) {
                mList.add(new ReconciliationDocnoInfoModel(mListTag.get(i), ""));
            }
        }
        // Master fields empname, voucherno, tlamt, decamt, amt and remarks fill labels 5 to 10 of
        // case 7.
        if (docnoInfoModel != null) {
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(5), StringUtil.parseEmpty(docnoInfoModel.empname)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(6), StringUtil.parseEmpty(docnoInfoModel.voucherno)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(7), StringUtil.parseEmpty(docnoInfoModel.tlamt)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(8), StringUtil.parseEmpty(docnoInfoModel.decamt)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(9), StringUtil.parseEmpty(docnoInfoModel.amt)));
            mList.add(new ReconciliationDocnoInfoModel(mListTag.get(10), StringUtil.parseEmpty(docnoInfoModel.remarks)));
        } else {
            for (int i = 5; i < mListTag.size(); i++) {
                mList.add(new ReconciliationDocnoInfoModel(mListTag.get(i), ""));
            }
        }
        reconciliationDocnoInfoAdapter.notifyDataSetChanged();
    }

    //获取网络数据
    private class GettRefbillInfo extends DefaultHttpCallback {

        /**
         * The activity is passed as the context for DefaultHttpCallback.
         */
        public GettRefbillInfo(Context context) {
            super(context);
        }

        //成功
        public void onResponseSuccess(String result) {
            // The dialog is dismissed before parsing, so it closes even when the body does not
            // parse into a ReturnValue.
            ReconciliationDocnoInfoActivity.this.dismissLoadDialog(); //返回的数据赋值
            // If parsing yields null, rendering is skipped entirely, and the header and list stay
            // as onCreate left them.
            ReturnValue vo = MyGsonUtils.parseJSON(result, ReturnValue.class);

            if (vo != null) {
                // This local mList shadows the activity's row list. It holds the parsed master
                // records under the key "first"; the detail records come from the key "second".
                ArrayList<DocnoInfoModel> mList = (ArrayList<DocnoInfoModel>) vo.getPersons("first", DocnoInfoModel.class);
                ArrayList<DocnoDetailsInfoModel> mList2 = (ArrayList<DocnoDetailsInfoModel>) vo.getPersons("second", DocnoDetailsInfoModel.class);
                DocnoInfoModel docnoInfoModel = null;

                // Only the first master record and the first detail record are shown. An absent or
                // empty list passes null, which each fill method turns into empty-valued rows.
                if (mList != null && mList.size() > 0) {
                    docnoInfoModel = mList.get(0);
                }
                DocnoDetailsInfoModel mDetailsInfoModel = null;
                if (mList2 != null && mList2.size() > 0) {
                    mDetailsInfoModel = mList2.get(0);
                }
                fillData(docnoInfoModel, mDetailsInfoModel);//填充数据
            }
        }

        //失败
        public void onResponseFailed(String result) {
            // Closes the dialog, then shows the server's Message as a toast, but only when the
            // error body parses and the message is non-empty.
            ReconciliationDocnoInfoActivity.this.dismissLoadDialog();
            ReturnValue ret = GsonUtil.getPerson(result, ReturnValue.class);
            if (ret != null && !StringUtil.isEmpty(ret.Message)) {
                ToastUtil.showToast(ReconciliationDocnoInfoActivity.this, ret.Message);
            }
        }
    }

}
