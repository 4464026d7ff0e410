/*
 * Lists companies that match a keyword in a paged pull-to-refresh list and returns the chosen
 * company id to the caller. The search box is prefilled from the intent's mobile number or
 * customer name. Each search, refresh or load-more calls loadData with the current pageIndex, and
 * its callback replaces or extends mShopData. When BindShopAdapter reports a pick, bindResult
 * either first saves the id for the customer on the server (when IS_BIND_SHOP_KEY is true) or
 * returns at once, with the id put into the result intent as "companyid".
 */
package com.synetec.handscannerupdate.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.market.adapt.BindShopAdapter;
import com.synetec.handscannerupdate.mymodle.ShopBean;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择店铺号
 */
public class SelectShopActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, BindShopAdapter.BindShopNumberResult {

    private XListView xlv;
    private TextView tv_current_client;
    private EditText et_topSearch;
    private ArrayList<ShopBean> mShopData;
    private BindShopAdapter bindShopAdapter;
    /**
     * Page numbers start at 1, with 15 rows per request.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private String cust_id;
    private String keyword;
    /**
     * Intent extra keys that callers set to request server binding and to prefill a mobile number.
     */
    public static final String IS_BIND_SHOP_KEY = "IS_BIND_SHOP_KEY";
    public static final String MOBILE_KEY = "MOBILE_KEY";

    /**
     *是否需要绑定店铺
     */
    private boolean isBindShop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shop_no);
        init();
        // The callback's success path runs searchData, the same as tapping the search icon.
        editSearchKey(this, et_topSearch, new BaseResult() {
            @Override
            public void sucess(Object result) {
                searchData();
            }

            @Override
            public void failue() {

            }
        });

        tv_current_client.setText("当前客户：" + StringUtil.parseEmpty(getIntent().getStringExtra("customerName")));
        cust_id = getIntent().getStringExtra("customerId");
        isBindShop = getIntent().getBooleanExtra(IS_BIND_SHOP_KEY, false);
        String mobile = getIntent().getStringExtra(MOBILE_KEY);
        // A non-empty mobile number takes precedence over the customer name as the initial search
        // text.
        if (StringUtil.isEmpty(mobile)) {
            et_topSearch.setText(StringUtil.parseEmpty(getIntent().getStringExtra("customerName")));
        } else {
            et_topSearch.setText(mobile);
        }
        // 把光标设置到尾部
        et_topSearch.setSelection(et_topSearch.getText().toString().length());
        // Starts the first search, with the loading dialog shown.
        searchData();
    }

    // 初始化数据 初始化view
    private void init() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("指定店铺号");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.img_topSearch).setOnClickListener(this);
        tv_current_client = (TextView) findViewById(R.id.tv_current_client);
        et_topSearch = (EditText) findViewById(R.id.et_topSearch);
        et_topSearch.setHint("客户公司名称或手机号");
        xlv = (XListView) findViewById(R.id.xlv);
        mShopData = new ArrayList<ShopBean>();
        xlv.setAdapter(bindShopAdapter = new BindShopAdapter(this, mShopData));
        bindShopAdapter.setBindResult(this);
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        xlv.setXListViewListener(this);
        
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_topSearch:
                searchData();
                break;

            default:
                break;
        }
    }

    /**
     * 搜索数据
     */
    private void searchData() {
        // The keyword is captured only here, so refresh and load-more keep using the last searched
        // text even after the box is edited.
        keyword = et_topSearch.getText().toString();
        reLoad();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 without a dialog and keeps the current rows if the
        // request fails.
        pageIndex = 1;
        loadData(false, false);
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request and lowered again if it fails or is empty.
        pageIndex++;
        loadData(true, false);
    }

    /**
     * Searches show the dialog, and on failure they also clear the list.
     */
    public void reLoad() {
        pageIndex = 1;
        loadData(false, true);
    }

    private void onLoad() {
        xlv.stopRefresh();
        xlv.stopLoadMore();
    }

    // 加载数据
    private void loadData(final boolean isLoadMore, boolean isNeedDialog) {

        if (isNeedDialog) {
            showLoadDialog("请稍候...");
        }
        Paramats mParamats = new Paramats("CompanyAction.GetCompanies",
                mUser.rentid);
        mParamats.setParameter("current_xid", mUser.xpartscompanyid);
        mParamats.setParameter("keyword", StringUtil.parseEmpty(keyword));
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        pager.PageSize = pageSize;
        mParamats.Pager = pager;
        ApiCaller2 mApiCaller = new ApiCaller2(new OnHttpListener() {

            @Override
            public void onResponseSuccess(String datas) {
                ReturnValue rv = MyGsonUtils.parseJSON(datas, ReturnValue.class);
                List<ShopBean> shopBeans = rv.getPersons("data", ShopBean.class);
                dismissLoadDialog();
                // Page requests that are not load-more replace the list; load-more appends to it.
                if (!isLoadMore) {
                    mShopData.clear();
                }
                if (shopBeans != null) {
                    mShopData.addAll(shopBeans);
                    // Result codes: -1 when the first page is empty, -2 when a later page is
                    // empty, otherwise the row count. After -2 the page number steps back, so
                    // after an empty page 3 pageIndex is 2 and the next load-more asks for page 3
                    // again.
                    if ((pageIndex == 1) && (mShopData.size() == 0)) {
                        xlv.setResult(-1);
                    } else {
                        if (shopBeans.size() == 0) {
                            xlv.setResult(-2);
                            pageIndex--;
                        } else {
                            xlv.setResult(shopBeans.size());
                        }
                    }
                } else {
                    // A response without a readable data table is treated like an empty first
                    // page.
                    xlv.setResult(-1);
                }
                bindShopAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void onResponseFailed(String result) {
                ReturnValue rv = MyGsonUtils.parseJSON(result, ReturnValue.class);
                dismissLoadDialog();
                // Only dialog-driven searches clear the list on failure; refresh and load-more
                // keep what is shown.
                if (isNeedDialog) {
                    mShopData.clear();
                    bindShopAdapter.notifyDataSetChanged();
                }
                // The page number steps back after a failure but never goes below 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                onLoad();

                if (rv != null) {
                    ToastUtil.showToast(StringUtil.parseEmpty(rv.Message));
                }
            }

            @Override
            public void onRequestPrepared() {

            }
        });
        mApiCaller.entrace("https://service.example/appservice.asmx/", mParamats, this, false);

    }

    @Override
    public void bindResult(final String xpartsid) {
        // With binding on, the result is set only after the server accepts the id; on failure a
        // message is shown and the screen stays open.
        if (isBindShop) {
            Paramats mParamats = new Paramats("CustomerAction.SetXpartsid", mUser.rentid);
            mParamats.setParameter("cust_id", cust_id);
            mParamats.setParameter("xpartsid", xpartsid);
            mParamats.setParameter("rentid", mUser.rentid);
            mParamats.setParameter("chainid", mUser.chainid);
            ApiCaller2 apiCaller2 = new ApiCaller2(new DefaultHttpCallback(this) {
                @Override
                public void onResponseSuccess(String datas) {
                    // The launching intent is reused as the result intent, so the caller gets its
                    // own extras back along with companyid.
                    Intent intent = getIntent();
                    intent.putExtra("companyid", xpartsid);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onResponseFailed(String datas) {
                    ReturnValue value = GsonUtil.getPerson(datas, ReturnValue.class);
                    if (value != null && !StringUtil.isEmpty(value.Message)) {
                        ToastUtil.showToast(SelectShopActivity.this, value.Message);
                    }
                }

                @Override
                public void onRequestPrepared() {
                }
            });
            apiCaller2.entrace(Constant.getErpUrl(this), mParamats, this, false);
        } else {
            Intent data = getIntent();
            data.putExtra("companyid", xpartsid);
            setResult(RESULT_OK, data);
            finish();
        }

    }
}
