/*
 * Shows a paged list of quotations fetched from the ERP service, filtered by a status tab, a
 * keyword and criteria returned from a search screen. onRefresh and onLoadMore set the page number
 * and call getYCLists, which builds the request from the shared filter fields. The GetYCLists
 * callback either replaces or extends mList, and it steps the page back when a later page is empty
 * or fails. Taps on a row open one of two screens depending on the current tab. Returns from the
 * add and detail screens come back under request code 202 and reload the list, as do successful
 * audit and delete calls.
 */
package com.synetec.handscannerupdate.market.quotation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuotationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    TextView title;
    XListView xlistView;
    RelativeLayout rl_back, rl_scan, rl_add, rl_search, rl_xinZeng, rl_yiShengHe, rl_shouTuiChe;
    TextView tv_cart, tv_append, tv_audited;
    ImageView img_add, img_search;
    EditText editext;
    View v_xinZeng, v_yiShengHe, v_shouTuiChe;
    /**
     * One-based page index sent as PageIndex. onRefresh and the tab clicks reset it to 1, and
     * onLoadMore raises it.
     */
    int page = 1;
    /**
     * Sent as the "keyword" parameter. It is filled from the text box, from a hardware scan
     * broadcast or from the camera scanner result.
     */
    String keywordStr = "";
    /**
     * The search callback sets this false when it starts a refresh, and both list callbacks set it
     * true again. While it is false, repeating the same keyword only shows the load dialog and
     * sends no second request.
     */
    private boolean isButtonClick = true;

    /**
     * Public static reference set in onCreate to the most recent instance. The shown code never
     * clears it.
     */
    public static QuotationActivity activity;
    /**
     * Backs the adapter and holds QuotationModel rows, which onItemClick casts back.
     */
    List<Object> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_quotation);
        initView();
    }

    public void initView() {
        title = (TextView) findViewById(R.id.title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        editext = (EditText) findViewById(R.id.editext);
        rl_scan = (RelativeLayout) findViewById(R.id.rl_scan);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        img_add = (ImageView) findViewById(R.id.img_add);
        img_search = (ImageView) findViewById(R.id.img_search);
        rl_xinZeng = (RelativeLayout) findViewById(R.id.rl_xinZeng);
        rl_yiShengHe = (RelativeLayout) findViewById(R.id.rl_yiShengHe);
        rl_shouTuiChe = (RelativeLayout) findViewById(R.id.rl_shouTuiChe);
        v_xinZeng = findViewById(R.id.xinZeng);
        v_yiShengHe = findViewById(R.id.yiShengHe);
        v_shouTuiChe = findViewById(R.id.shouTuiChe);
        tv_cart = (TextView) findViewById(R.id.tv_cart);
        tv_append = (TextView) findViewById(R.id.tv_append);
        tv_audited = (TextView) findViewById(R.id.tv_audited);
        xlistView = (XListView) findViewById(R.id.xlistView);
        rl_add.setVisibility(View.VISIBLE);
        rl_back.setOnClickListener(this);
        rl_scan.setOnClickListener(this);
        rl_add.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        rl_xinZeng.setOnClickListener(this);
        rl_yiShengHe.setOnClickListener(this);
        rl_shouTuiChe.setOnClickListener(this);
        xlistView.setPullRefreshEnable(true);
        xlistView.setPullLoadEnable(true);
        xlistView.setXListViewListener(this);
        xlistView.setOnItemClickListener(this);
        title.setText("报价单列表");
        img_search.setImageResource(R.mipmap.iv_add_accessories_search);
        img_add.setImageResource(R.mipmap.iv_u_new_add);
        // The adapter is built on the same mList instance, so callbacks change the list in place
        // and then call notifyDataSetChanged.
        quotationAdapter = new QuotationAdapter(this, mList);
        xlistView.setAdapter(quotationAdapter);
        // The first load runs with state 0, the int default, and with every filter field still
        // null.
        onRefresh();
        editSearchKey(this, editext, new BaseResult() {
            @Override
            public void sucess(Object obj) {
                // The callback's value is compared to the last keyword sent. It is a duplicate
                // only while an earlier request is unanswered, and then the dialog is shown again
                // instead of reloading.
                if (!isButtonClick && StringUtil.isSame(obj.toString(), keywordStr)) {
                    showLoadDialog();
                } else {
                    isButtonClick = false;
                    keywordStr = editext.getText().toString();
                    onRefresh();
                }
            }

            @Override
            public void failue() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The scan receiver is registered here and removed in onPause, so scans only reach the
        // list while this screen is in the foreground.
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String result, String mSize, String mCount) {
                editext.setText("");
                editext.setText(result);
                // The keyword is read back from the box after setting it, so the request uses
                // exactly the text the user sees.
                keywordStr = editext.getText().toString();
                onRefresh();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Common.getInstance(this).unRegisterScanBroadCast2_first();
    }

    /**
     * Filter fields sent by getYCLists. They stay null until the first search result arrives, and
     * after that each unchosen filter is "".
     */
    public String docNoStr; //单据编号
    public String customerIdStr;
    public String customerNameStr;
    public String orderStartDate, orderEndDate;
    public String empId;
    public String empName;
    public String paymentId;
    public String deliverId;
    public String drpCode;
    public String freightCode;
    public String logisticsId;
    public String logisticsName;
    /**
     * Status tab value sent as "state": 2 for the xinZeng tab, 1 for yiShengHe and 0 for
     * shouTuiChe. onItemClick also uses it to choose the screen a tap opens.
     */
    public int state;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the search screen started from rl_search.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            Serializable map = data.getSerializableExtra("map");
            // An empty map returns early and keeps the previous filters and list.
            if (StringUtil.isEmpty(map)) return;
            // Every filter is cleared first, so a criterion removed in the search screen does not
            // stay in the next request.
            docNoStr = "";
            customerIdStr = "";
            customerNameStr = "";
            empId = "";
            empName = "";
            paymentId = "";
            deliverId = "";
            drpCode = "";
            freightCode = "";
            logisticsId = "";
            logisticsName = "";
            orderStartDate = "";
            orderEndDate = "";
            // Each entry's pag tag picks the field it fills, and entries with unknown tags are
            // ignored. If two entries share a tag, the one iterated last wins.
            Map<Integer, SaveSearchModel> searchModelMap = (Map<Integer, SaveSearchModel>) map;
            for (Integer i : searchModelMap.keySet()) {
                SaveSearchModel model = searchModelMap.get(i);
                if (StringUtil.isSame(model.pag, "doc")) {
                    docNoStr = StringUtil.subZeroAndDot(model.nameStr);
                } else if (StringUtil.isSame(model.pag, "customer")) {
                    customerIdStr = StringUtil.subZeroAndDot(model.keyStr);
                    customerNameStr = StringUtil.subZeroAndDot(model.nameStr);
                } else if (StringUtil.isSame(model.pag, "employ")) {
                    empId = StringUtil.subZeroAndDot(model.keyStr);
                    empName = model.nameStr;
                } else if (StringUtil.isSame(model.pag, "settlementmethod")) {
                    paymentId = StringUtil.subZeroAndDot(model.keyStr);
                } else if (StringUtil.isSame(model.pag, "deliverymode")) {
                    deliverId = StringUtil.subZeroAndDot(model.keyStr);
                } else if (StringUtil.isSame(model.pag, "deliverynumber")) {
                    drpCode = StringUtil.subZeroAndDot(model.nameStr);
                } else if (StringUtil.isSame(model.pag, "numberlogistics")) {
                    freightCode = StringUtil.subZeroAndDot(model.nameStr);
                } else if (StringUtil.isSame(model.pag, "logisticscompany")) {
                    logisticsId = StringUtil.subZeroAndDot(model.keyStr);
                    logisticsName = model.nameStr;
                } else if (StringUtil.isSame(model.pag, "billingdate")) {
                    // The billing-date range is copied as it is, without the subZeroAndDot step
                    // the other fields get.
                    orderStartDate = model.startimeStr;
                    orderEndDate = model.endtimeStr;
                }
            }
            // onRefresh restarts at page 1, so the filtered result replaces the list.
            onRefresh();

        } else if (requestCode == 99 && resultCode == RESULT_OK) {  //扫描结果
            // The scanner returns the code under "productId". A null code leaves the keyword
            // unchanged and only shows a toast.
            String code = data.getStringExtra("productId");
            if (code != null) {
                editext.setText("");
                editext.setText(code);
                keywordStr = editext.getText().toString();
                onRefresh();
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }

        } else if (requestCode == 202) {
            onRefresh();
        }
    }

    QuotationAdapter quotationAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_scan:
                // 打开扫描界面扫描条形码或二维码
                Intent scintent = new Intent(this, MipcaActivityCapture.class);
                scintent.putExtra("morevalue", 1);
                startActivityForResult(scintent, 99);
                break;
            case R.id.rl_xinZeng:
                // Each tab does the same steps: it resets currentOpen, colours its own label
                // color_A_2 and the other two color_B_2, sets state and reloads. Here tv_append
                // belongs to this tab, tv_audited to yiShengHe and tv_cart to shouTuiChe.
                currentOpen = -1;
                v_xinZeng.setVisibility(View.VISIBLE);
                v_yiShengHe.setVisibility(View.GONE);
                v_shouTuiChe.setVisibility(View.GONE);
                tv_cart.setTextColor(getResources().getColor(R.color.color_B_2));
                tv_append.setTextColor(getResources().getColor(R.color.color_A_2));
                tv_audited.setTextColor(getResources().getColor(R.color.color_B_2));
                page = 1;
                state = 2;
                onRefresh();
                break;
            case R.id.rl_yiShengHe:
                currentOpen = -1;
                v_xinZeng.setVisibility(View.GONE);
                v_yiShengHe.setVisibility(View.VISIBLE);
                v_shouTuiChe.setVisibility(View.GONE);
                tv_cart.setTextColor(getResources().getColor(R.color.color_B_2));
                tv_append.setTextColor(getResources().getColor(R.color.color_B_2));
                tv_audited.setTextColor(getResources().getColor(R.color.color_A_2));
                page = 1;
                state = 1;
                onRefresh();
                break;
            case R.id.rl_shouTuiChe:
                currentOpen = -1;
                v_xinZeng.setVisibility(View.GONE);
                v_yiShengHe.setVisibility(View.GONE);
                v_shouTuiChe.setVisibility(View.VISIBLE);
                tv_cart.setTextColor(getResources().getColor(R.color.color_A_2));
                tv_append.setTextColor(getResources().getColor(R.color.color_B_2));
                tv_audited.setTextColor(getResources().getColor(R.color.color_B_2));
                page = 1;
                state = 0;
                onRefresh();
                break;
            case R.id.rl_add:
                Intent intent = new Intent(this, AddQuotationActivity.class);
                // Started under code 202 so that onActivityResult reloads the list when the add
                // screen closes.
                startActivityForResult(intent, 202);
                break;
            case R.id.rl_search:
                Intent searchIntent = new Intent(this, AllStatisticsSearchActivity.class);
                // The search screen is opened with this pag value, and its criteria come back
                // under request code 100.
                searchIntent.putExtra("pag", "11_1");
                startActivityForResult(searchIntent, 100);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1. GetYCLists then replaces mList instead of appending
        // to it.
        page = 1;
        getYCLists();

    }

    @Override
    public void onLoadMore() {
        // page is raised before the request is sent. If that page fails or comes back empty, the
        // callbacks step it back.
        page++;
        getYCLists();

    }

    /**
     * This only ends the pull-to-refresh state. Both callbacks stop load-more separately.
     */
    private void onLoad() {
        xlistView.stopRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is reduced by one before indexing mList, so position 1 maps to
        // mList.get(0).
        QuotationModel product = (QuotationModel) mList.get(position - 1);
        // In state 0 the detail screen gets the quotation id and customer id and is awaited under
        // 202, so closing it reloads the list. The other tabs open the info screen with the id and
        // document number and await no result.
        if (state == 0) {
            Intent intent = new Intent(QuotationActivity.this, QuotationDetailsActivity.class);
            intent.putExtra("danId", product.id);
            intent.putExtra("keId", product.customerid);
            startActivityForResult(intent, 202);
        } else {
            Intent intent = new Intent(QuotationActivity.this, QuotationInfoActivity.class);
            intent.putExtra("danId", product.id);
            intent.putExtra("danHao", product.docno);
            startActivity(intent);
        }

    }

    /**
     * 获取列表
     */
    public void getYCLists() {
        // Both GetYCLists callbacks dismiss this dialog.
        showLoadDialog();
        Paramats params = new Paramats("SalQuoteAction.GetSaleQuoteList", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", userToken);
        params.setParameter("state", state);
        params.setParameter("docno", docNoStr);
        params.setParameter("customerid", customerIdStr);
        params.setParameter("empid", empId);
        params.setParameter("empname", empName);
        params.setParameter("paymentid", paymentId);
        params.setParameter("deliverid", deliverId);
        params.setParameter("drpcode", drpCode);
        params.setParameter("logisticsid", logisticsId);
        params.setParameter("begindate", orderStartDate);
        params.setParameter("enddate", orderEndDate);
        params.setParameter("keyword", keywordStr);
        params.setParameter("freightCode", freightCode);
        // When the starting intent carries isSerViceProd, the request adds tag "1" and the user's
        // vendor company id. customerXid is added only when parseEmpty leaves it non-empty.
        if (getIntent().hasExtra("isSerViceProd")) {//判断是否是服务产品多家查询
            params.setParameter("tag", "1");
            params.setParameter("vendorXpartsId",mUser.xpartscompanyid);
            //客户编号
            if (!StringUtil.isEmpty(StringUtil.parseEmpty(getIntent().getStringExtra("customerXid")))) {
                params.setParameter("customerXid", StringUtil.parseEmpty(getIntent().getStringExtra("customerXid")));
            }

        }
        Pager pager = new Pager();
        //分页参数
        pager.PageIndex = page;
        // With 10 rows a page, page 3 asks for rows 21 to 30.
        pager.PageSize = 10;
        params.Pager = pager;
        // GetYCLists handles the response, and it reads page at that time to choose between
        // replacing and appending.
        new ApiCaller2(new GetYCLists(QuotationActivity.this)).entrace(Constant.getErpUrl(this), params, this, false);
    }

    class GetYCLists extends DefaultHttpCallback {
        public GetYCLists(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(json, ReturnValue.class);
            // The rows are read from the "dt" member of the parsed response.
            List<QuotationModel> list = returnValue.getPersons("dt", QuotationModel.class);
            onLoad();
            if (list != null && list.size() > 0) {
                // Page 1 replaces the list and later pages append to it. For example, a refresh
                // that returns 10 rows followed by a load-more that returns 4 rows leaves 14 rows
                // in mList.
                if (page == 1) {
                    mList.clear();
                }
                xlistView.setResult(list.size());
                xlistView.stopLoadMore();
                mList.addAll(list);
                quotationAdapter.notifyDataSetChanged();
            } else {
                // On a later page an empty result leaves mList as it is and steps page back.
                if (page == 1) {
                    mList.clear();
                    quotationAdapter.notifyDataSetChanged();
                    // An empty first page clears the list and passes -1 to setResult, the same
                    // value the failure path uses.
                    xlistView.setResult(-1);
                } else {
                    // Example: page is 2, load-more raises it to 3 and page 3 comes back empty, so
                    // page returns to 2. The next load-more then asks for page 3 again.
                    page--;
                }
                xlistView.stopLoadMore();
            }

        }

        @Override
        public void onResponseFailed(String errString) {
            isButtonClick = true;
            dismissLoadDialog();
            // The error text is parsed as a ReturnValue, and its Message is shown only when
            // parsing yields an object. No fallback text is shown here.
            ReturnValue person = GsonUtil.getPerson(errString, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(getApplicationContext(), person.Message);
            }
            onLoad();
            // A failed first page empties the list. A failed later page keeps the rows already
            // shown and undoes the page increment.
            if (page == 1) {
                mList.clear();
                quotationAdapter.notifyDataSetChanged();
                xlistView.setResult(-1);
            } else {
                page--;
            }
            // Load-more is stopped here on every page.
            xlistView.stopLoadMore();

        }
    }

    /**
     * 审核操作
     */
    public void shenHeInfo(QuotationModel yiReceive) {
        // Sends the audit for one quotation by its id, using the current user as auditor id and
        // name. On success it reloads page 1 with the current tab and filters.
        showLoadDialog();
        Paramats params = new Paramats("SalQuoteAction.CheckNoticeDeliver", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("auditId", mUser.userid);
        params.setParameter("usertoken", mUser.userToken);
        params.setParameter("auditName", mUser.username);
        params.setParameter("mid", yiReceive.id);
        new ApiCaller2(new ShenHeInfo(QuotationActivity.this)).entrace(Constant.getErpUrl(this), params, this, false);
    }

    class ShenHeInfo extends DefaultHttpCallback {
        public ShenHeInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ToastUtil.showToast(QuotationActivity.this, "通知配货成功！");
            onRefresh();

        }

        @Override
        public void onResponseFailed(String errString) {
            // Both branches dismiss the dialog. When the error body does not parse, the generic
            // server_error string is shown instead.
            ReturnValue person = GsonUtil.getPerson(errString, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(getApplicationContext(), person.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }

    /**
     * Deletes one quotation by id. On success it shows a toast and reloads page 1, and on failure
     * it shows the server message or the generic error.
     */
    public void shanMarkCatTui(QuotationModel yiReceive) {
        showLoadDialog();
        Paramats params = new Paramats("SalQuoteAction.DeleteSalQuoteById", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", userToken);
        params.setParameter("id", yiReceive.id);
        new ApiCaller2(new ShanMarkCatTui(QuotationActivity.this)).entrace(Constant.getErpUrl(this), params, this, false);
    }

    class ShanMarkCatTui extends DefaultHttpCallback {
        public ShanMarkCatTui(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            ToastUtil.showToast(QuotationActivity.this, "删除成功!");
            dismissLoadDialog();
            onRefresh();

        }

        @Override
        public void onResponseFailed(String errString) {
            ReturnValue person = GsonUtil.getPerson(errString, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(getApplicationContext(), person.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }

    /**
     * -1 means no row's slide-out menu is open. Every tab click resets it to -1.
     */
    int currentOpen = -1;

    public void setIsScollview() {
        // A touch listener that returns true consumes the event. So while currentOpen is not -1,
        // the list gets no touches and neither scrolls nor takes taps, and this only applies once
        // setIsScollview has been called.
        xlistView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 当有侧滑弹出时禁止掉listview的触摸事件
                return currentOpen != -1;
            }
        });
    }
}
