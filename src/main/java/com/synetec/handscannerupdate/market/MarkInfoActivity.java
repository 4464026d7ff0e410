/*
 * Picks an ERP action and the names of a head table and a detail table from the "pag" extra, then
 * requests document "danId" for a first page of up to 100 rows. The head text views are filled
 * from the first head row and the product list from the detail rows. Each request has its own
 * anonymous listener, so for a sales document two requests run and each answer updates the views
 * its tables fill. The product list is a SimpleAdapter over maps that binds the keys prodcode,
 * prodname, qty and price to four text views.
 */
package com.synetec.handscannerupdate.market;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 单据详情: one sales document with its parts. The "pag" extra names the kind: "1" a sales document
 * (with docState and danHao), "2" a sales return, "3" an alliance order. "danId" is the document id
 * the detail is loaded by.
 */
public class MarkInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * All four are stored in their parseEmpty form; danHao and docState only fill in until the
     * head row arrives or when it leaves those fields blank.
     */
    String pag, danId, danHao, docState;
    TextView tv_docno, tv_customer, tv_date, tv_state, tv_money;
    ListView lv_prod;
    List<Map<String, Object>> mList = new ArrayList<>();
    SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_info);
        // Read before initView, which needs pag for the title and danHao for the first document
        // number.
        pag = StringUtil.parseEmpty(getIntent().getStringExtra("pag"));
        danId = StringUtil.parseEmpty(getIntent().getStringExtra("danId"));
        danHao = StringUtil.parseEmpty(getIntent().getStringExtra("danHao"));
        docState = StringUtil.parseEmpty(getIntent().getStringExtra("docState"));
        initView();
        getDetail();
    }

    public void initView() {
        String title;
        // Any pag other than "2" or "3", including an empty one, is titled as a sales document.
        if ("2".equals(pag)) {
            title = "退货单详情";
        } else if ("3".equals(pag)) {
            title = "联盟订单详情";
        } else {
            title = "销售单详情";
        }
        ((TextView) findViewById(R.id.title)).setText(title);
        findViewById(R.id.rl_back).setOnClickListener(this);
        tv_docno = (TextView) findViewById(R.id.tv_docno);
        tv_customer = (TextView) findViewById(R.id.tv_customer);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_money = (TextView) findViewById(R.id.tv_money);
        lv_prod = (ListView) findViewById(R.id.lv_prod);
        tv_docno.setText("单号：" + danHao);
        // The adapter holds mList itself, so refilling the list and calling notifyDataSetChanged
        // redraws the rows. A row missing one of the keys shows that view empty.
        adapter = new SimpleAdapter(this, mList, R.layout.item_mark_info,
                new String[]{"prodcode", "prodname", "qty", "price"},
                new int[]{R.id.tv_prodcode, R.id.tv_prodname, R.id.tv_qty, R.id.tv_price});
        lv_prod.setAdapter(adapter);
    }

    /**
     * The head table and the detail table are named by the kind of document. A sales document's
     * head comes from SalSaleAction.GetSalSale and its lines from GetSalSaleDetail.
     */
    private void getDetail() {
        // Uses the same rule as the title: any pag other than "2" or "3" is a sales document.
        if ("2".equals(pag)) {
            getDetail("SalesReturnAction.GetSaleReturnDetail", "dtSaleReturn", "dtSalReturnDetials");
        } else if ("3".equals(pag)) {
            getDetail("SalesOrderAction.GetLeagueSaleOrderDetail", "dtSalOrder", "dtSalOrderDetail");
        } else {
            // Two requests are sent for a sales document, and whichever answers last decides the
            // list and head fields shown.
            getDetail("SalSaleAction.GetSalSale", "dtSalSale", "dtSalSaleDetials");
            getDetail("SalSaleAction.GetSalSaleDetail", "dtSalSale", "dtSalSaleDetials");
        }
    }

    private void getDetail(String action, final String headTable, final String detailTable) {
        Paramats paramats = new Paramats(action, mUser.rentid);
        // rentid is sent again as a parameter, along with the chain, user and token of the
        // logged-in user.
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("mid", danId);
        Pager pager = new Pager();
        // Only the first page is requested, with a page size of 100.
        pager.PageIndex = 1;
        pager.PageSize = 100;
        paramats.Pager = pager;
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {
                showLoadDialog();
            }

            @Override
            public void onResponseSuccess(String result) {
                dismissLoadDialog();
                ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
                // An answer that cannot be parsed leaves the screen unchanged and shows no
                // message.
                if (returnValue == null) {
                    return;
                }
                List<Map<String, Object>> head = returnValue.getDataTableFieldValue(headTable);
                if (head != null && head.size() > 0) {
                    Map<String, Object> row = head.get(0);
                    // The server's document number replaces the one from the intent only when it
                    // is not blank.
                    if (!StringUtil.isEmpty(text(row, "docno"))) {
                        tv_docno.setText("单号：" + text(row, "docno"));
                    }
                    tv_customer.setText("客户：" + text(row, "customername"));
                    tv_date.setText("日期：" + text(row, "dates"));
                    // The server's statename is shown when present; when blank, the docState extra
                    // is shown instead.
                    tv_state.setText("状态：" + (StringUtil.isEmpty(text(row, "statename")) ? docState : text(row, "statename")));
                    tv_money.setText("金额：" + text(row, "autamt"));
                }
                List<Map<String, Object>> details = returnValue.getDataTableFieldValue(detailTable);
                // A missing detail table keeps the current rows, while an empty one clears them.
                if (details != null) {
                    mList.clear();
                    mList.addAll(details);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseFailed(String result) {
                dismissLoadDialog();
                ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
                if (returnValue != null) {
                    // Failure text that cannot be parsed shows no toast.
                    ToastUtil.showToast(StringUtil.parseEmpty(returnValue.Message));
                }
            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Returns a map value as text, turning a missing or null value into "" so labels never show
     * "null". Numbers come out through toString, so a Double 12.5 becomes "12.5".
     */
    private static String text(Map<String, Object> row, String key) {
        Object o = row.get(key);
        return o == null ? "" : o.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
