/*
 * Shows a paged list of parts loaded from one of two server queries, chosen by the "tag" intent
 * extra: 1 selects the air data query, and any other value selects the top products query. On
 * creation it first looks up the company the user belongs to and stores that company's qpyrentid
 * and qpychainid. The lookup's callback starts the first refresh whether the lookup succeeds or
 * fails, so list queries send whatever ids it produced. Pages of 10 rows are appended to mList,
 * which the adapter reads directly, and page is advanced or rolled back by the callbacks. Row
 * buttons call back through AirFilterAdapter.OnCLickAir to show a stock popup, open the image
 * screen, or open the detail screen.
 */
package com.synetec.handscannerupdate.statistics.yc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.mymodle.YC_yPModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 空滤管理界面 */
public class AirFilterActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AirFilterAdapter.OnCLickAir {

    /**
     * Reads mList directly, so every change to the list is followed by notifyDataSetChanged.
     */
    AirFilterAdapter     airFilterAdapter;
    EditText             et_topSearch;
    XListView            xLv;
    /**
     * The same list instance is handed to the adapter; it holds AirFilterModle rows, is cleared
     * when page 1 loads, and is appended to on later pages.
     */
    List<Object>         mList = new ArrayList<>();
    /**
     * Read once from the intent; 1 selects the air data query and hides the price column in the
     * adapter.
     */
    public int         tag;
    /**
     * One-based page index sent as PageIndex; it is raised before a load-more and lowered again if
     * that page comes back empty or fails.
     */
    public int page = 1;
    /**
     * Filled from the first row of the company lookup; both stay empty strings if the lookup
     * returns no rows or fails, and are then sent empty to the list queries.
     */
    String               qpyrentid = "", qpychainid = "";
    SelectPicPopupWindow menuWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_filter);
        // A missing extra gives 0, which selects the products query.
        tag = getIntent().getIntExtra("tag", 0);
        initView();
    }

    public void initView() {
        et_topSearch = (EditText) findViewById(R.id.et_topSearch);
        et_topSearch.setHint("请输入图号或名称");
        if (tag == 1) {
            ((TextView) findViewById(R.id.title)).setText("玉柴空滤数据");
        } else {
            ((TextView) findViewById(R.id.title)).setText("玉柴配件数据");
        }
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.img_topSearch).setOnClickListener(this);

        xLv = (XListView) findViewById(R.id.xLv);
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        airFilterAdapter = new AirFilterAdapter(this, mList);
        // The adapter reads tag on every getView, so price visibility follows this value.
        airFilterAdapter.getTopParamt(tag);
        airFilterAdapter.setOnCLickAir(this);
        xLv.setAdapter(airFilterAdapter);
        // Typing a search key in the field reloads the list from page 1 through the success
        // callback.
        setSearchData();
        // Called last; its callback runs the first onRefresh, so the initial list request goes out
        // only after qpyrentid and qpychainid are set or the lookup has failed.
        companyActionGetMyBelongTop();
    }

    /**
     * Passes the search field to BaseActivity.editSearchKey; a success report reloads the list
     * from page 1, and a failure report does nothing.
     */
    public void setSearchData() {
        BaseActivity.editSearchKey(this, et_topSearch, new BaseResult() {
            @Override
            public void sucess(Object t) {
                onRefresh();
            }

            @Override
            public void failue() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // The search icon reloads from page 1 with the current text.
            case R.id.img_topSearch:
                onRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新监听
     */
    @Override
    public void onRefresh() {
        // Resetting to 1 makes the success callback clear mList instead of appending to it.
        page = 1;
        if (tag == 1) {
            getDmsEpcActionGetEbsMarketAirDatas();
        } else {
            getProductsActionGetYcTopProds();
        }
    }

    @Override
    public void onLoadMore() {
        // Raised before the request. For example, if page 3 returns no rows, the callback sets
        // page back to 2, and the next load-more asks for page 3 again.
        page++;
        if (tag == 1) {
            getDmsEpcActionGetEbsMarketAirDatas();
        } else {
            getProductsActionGetYcTopProds();
        }
    }

    /**
     * 停止刷新
     */
    private void onLoad() {
        // Stops only the pull-refresh header; the load-more footer is stopped separately in each
        // list callback.
        xLv.stopRefresh();
    }

    /**
     * 1，玉柴空滤数据
     */
    public void getDmsEpcActionGetEbsMarketAirDatas() {
        showLoadDialog();
        Paramats mParamats = new Paramats("DmsEpcAction.GetEbsMarketAirDatas", mUser.rentid);
        // Sends the current search text, which is an empty string when nothing is typed.
        mParamats.setParameter("keywords", et_topSearch.getText().toString());
        // This query sends only the rent id, under the key topRentId.
        mParamats.setParameter("topRentId", qpyrentid);
        Pager mPager = new Pager();
        mPager.PageIndex = page;
        // Both list queries use a fixed page size of 10.
        mPager.PageSize = 10;
        mParamats.Pager = mPager;
        ApiCaller2 caller = new ApiCaller2(new GetDmsEpcActionGetEbsMarketAirDatas(this));
        // This query goes to a hard-coded service address rather than Constant.getErpUrl.
        caller.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", mParamats, this, false);
    }

    /**
     * 2，玉柴配件数据
     */
    public void getProductsActionGetYcTopProds() {
        showLoadDialog();
        Paramats mParamats = new Paramats("ProductsAction.GetYcTopProds", mUser.rentid);
        mParamats.setParameter("keywords", et_topSearch.getText().toString());
        mParamats.setParameter("rentId", qpyrentid);
        mParamats.setParameter("chainId", qpychainid);
        Pager mPager = new Pager();
        mPager.PageIndex = page;
        mPager.PageSize = 10;
        mParamats.Pager = mPager;
        ApiCaller2 caller = new ApiCaller2(new GetProductsActionGetYcTopProds(this));
        // Unlike the air query, this one sends both rentId and chainId and goes to the ERP address
        // from Constant.
        caller.entrace(Constant.getErpUrl(this), mParamats, this, false, false, false);
    }

    @Override
    public void inventoryMoney(AirFilterModle airFilterModle, View view) {
        // The clicked view is passed along so the stock popup can be anchored to it.
        productsActionGetYcProdStkInfo(airFilterModle.drawingno, view);
    }

    /** 查看图片 */
    @Override
    public void lookPic(AirFilterModle airFilterModle) {
        // In air mode the row carries no usable product id, so the id is first looked up by
        // drawing number; in parts mode the row's own id, rentid and chainid open the image screen
        // directly.
        if (tag == 1) {
            productsActionGetYcProdInfo(airFilterModle);
        } else {
            Intent intent = new Intent(AirFilterActivity.this, ImageDisposeActivity.class);
            intent.putExtra("selectPosition", "0");
            intent.putExtra("peiId", airFilterModle.id);
            intent.putExtra("rentid", airFilterModle.rentid);
            intent.putExtra("chainid", airFilterModle.chainid);
            intent.putExtra("pagXianShi", "2");
            intent.putExtra("isYCPlatenDataInfo", true);
            startActivity(intent);
        }
    }

    @Override
    public void prodInfo(AirFilterModle modle) {
        // putExtra accepts the row object only as Serializable or Parcelable.
        Intent intent = new Intent(this, AirFilterInfoActivity.class);
        intent.putExtra("airFilterModle", modle);
        // Air mode forwards the looked-up qpyrentid and no chain id; parts mode forwards the row's
        // own rentid and chainid under the same extra keys.
        if (tag == 1) {
            intent.putExtra("qpyrentid", qpyrentid);
        } else {
            intent.putExtra("qpyrentid", modle.rentid);
            intent.putExtra("qpychainid", modle.chainid);
        }
        intent.putExtra("tag", tag);
        startActivity(intent);
    }


    /**
     * 获取空滤配件信息
     */
    protected void productsActionGetYcProdInfo(AirFilterModle airFilterModle) {
        showLoadDialog();
        Paramats paramats = new Paramats("ProductsAction.GetYcProdInfo", mUser.rentid);
        paramats.setParameter("drawingno", airFilterModle.drawingno);
        ApiCaller2 caller2 = new ApiCaller2(new ProductsActionGetYcProdInfo(this));
        caller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Turns the first row of the "dtProd" table into an image-screen launch.
     */
    private class ProductsActionGetYcProdInfo extends DefaultHttpCallback {

        public ProductsActionGetYcProdInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<Map<String, Object>> dtProd = returnValue.getDataTableFieldValue("dtProd");
            if (dtProd != null && dtProd.size() != 0) {
                // A missing table, an empty table, a null id, an empty id and an id of "0" all end
                // in the same not-found toast.
                if (dtProd.get(0).get("id") != null) {
                    String id = dtProd.get(0).get("id").toString();
                    String rentid = dtProd.get(0).get("rentid").toString();
                    String chainid = dtProd.get(0).get("chainid").toString();
                    if (!(StringUtil.isEmpty(id) || StringUtil.isSame(id, "0"))) {
                        Intent intent = new Intent(AirFilterActivity.this, ImageDisposeActivity.class);
                        intent.putExtra("selectPosition", "0");
                        intent.putExtra("peiId", id);
                        intent.putExtra("rentid", rentid);
                        intent.putExtra("chainid", chainid);
                        intent.putExtra("pagXianShi", "2");
                        intent.putExtra("isYCPlatenDataInfo", true);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(AirFilterActivity.this, "查不到配件信息");
                    }
                } else {
                    ToastUtil.showToast(AirFilterActivity.this, "查不到配件信息");
                }
            } else {
                ToastUtil.showToast(AirFilterActivity.this, "查不到配件信息");
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            // If the response cannot be parsed into a ReturnValue, the generic server error string
            // is shown instead of the server's Message.
            ReturnValue retValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (retValue != null) {
                ToastUtil.showToast(AirFilterActivity.this, retValue.Message);
            } else {
                ToastUtil.showToast(AirFilterActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * 查看单个配件库存和价格
     */
    protected void productsActionGetYcProdStkInfo(String drawingno, View view) {
        showLoadDialog();
        Paramats paramats = new Paramats("ProductsAction.GetYcProdStkInfo", mUser.rentid);
        paramats.setParameter("drawingno", drawingno);
        ApiCaller2 caller2 = new ApiCaller2(new GroductsActionGetYcProdStkInfo(this, view));
        caller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Builds the stock popup from the "dtProd" and "dtStk" tables and keeps the clicked row view
     * as its anchor.
     */
    private class GroductsActionGetYcProdStkInfo extends DefaultHttpCallback {

        View view;

        public GroductsActionGetYcProdStkInfo(Context context, View view) {
            super(context);
            this.view = view;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<YC_yPModle> prodModleList = returnValue.getPersons("dtProd", YC_yPModle.class);
            List<YC_yPModle> stkList = returnValue.getPersons("dtStk", YC_yPModle.class);
            // The popup opens if either table has rows; if both are empty, nothing is shown and no
            // toast appears.
            if ((prodModleList != null && prodModleList.size() != 0) || (stkList != null && stkList.size() != 0)) {
                // Clearing the field makes each response build a new popup holding its own lists
                // instead of reusing the previous one.
                menuWindow = null;
                if (menuWindow == null) {
                    menuWindow = new SelectPicPopupWindow(AirFilterActivity.this, prodModleList, stkList);
                }
                // Shown at the bottom center of the window that holds the clicked view.
                menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue retValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (retValue != null) {
                ToastUtil.showToast(AirFilterActivity.this, retValue.Message);
            } else {
                ToastUtil.showToast(AirFilterActivity.this, getString(R.string.server_error));
            }
        }
    }


    /**
     * 1，玉柴空滤数据
     */
    private class GetDmsEpcActionGetEbsMarketAirDatas extends DefaultHttpCallback {

        public GetDmsEpcActionGetEbsMarketAirDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<AirFilterModle> prodModleList = returnValue.getPersons("dt", AirFilterModle.class);
            // Called before the result is checked, so the refresh header stops on every success
            // path.
            onLoad();

            if (prodModleList != null && prodModleList.size() > 0) {
                // Page 1 replaces the list; later pages append to it.
                if (page == 1) {
                    //重新加载
                    mList.clear();
                }
                // Receives the number of rows on this page; an empty first page passes -1 instead.
                xLv.setResult(prodModleList.size());
                xLv.stopLoadMore();

                mList.addAll(prodModleList);
                airFilterAdapter.notifyDataSetChanged();
            } else {
                // An empty first page clears stale rows. An empty later page lowers page so that
                // index is not skipped.
                if (page == 1) {
                    mList.clear();
                    airFilterAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                    xLv.stopLoadMore();
                } else {
                    page--;
                    xLv.stopLoadMore();
                }
            }
        }

        /**
         * Mirrors the empty-result path: page 1 clears the list, and a later page lowers page.
         */
        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue retValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (retValue != null) {
                ToastUtil.showToast(AirFilterActivity.this, retValue.Message);
            } else {
                ToastUtil.showToast(AirFilterActivity.this, getString(R.string.server_error));
            }
            onLoad();
            if (page == 1) {
                mList.clear();
                airFilterAdapter.notifyDataSetChanged();
                xLv.setResult(-1);
            } else {
                page--;
            }
            // The load-more footer is stopped in both branches.
            xLv.stopLoadMore();
        }
    }

    /**
     * 2，玉柴配件数据
     */
    private class GetProductsActionGetYcTopProds extends DefaultHttpCallback {

        public GetProductsActionGetYcTopProds(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<AirFilterModle> prodModleList = returnValue.getPersons("dt", AirFilterModle.class);
            onLoad();

            // Non-empty result: page 1 replaces the list, later pages append.
            if (prodModleList != null && prodModleList.size() > 0) {
                if (page == 1) {
                    //重新加载
                    mList.clear();
                }
                xLv.setResult(prodModleList.size());
                xLv.stopLoadMore();

                mList.addAll(prodModleList);
                airFilterAdapter.notifyDataSetChanged();
            } else {
                if (page == 1) {
                    mList.clear();
                    airFilterAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                    xLv.stopLoadMore();
                } else {
                    // Lowering page lets the next load-more request the same index again.
                    page--;
                    xLv.stopLoadMore();
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue retValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (retValue != null) {
                ToastUtil.showToast(AirFilterActivity.this, retValue.Message);
            } else {
                ToastUtil.showToast(AirFilterActivity.this, getString(R.string.server_error));
            }
            onLoad();
            // On failure of the first page the list is emptied, so rows from an earlier search do
            // not stay on screen.
            if (page == 1) {
                mList.clear();
                airFilterAdapter.notifyDataSetChanged();
                xLv.setResult(-1);
            } else {
                page--;
            }
            xLv.stopLoadMore();
        }
    }


    /**
     * 用户归属联盟企
     */
    protected void companyActionGetMyBelongTop() {
        showLoadDialog();
        Paramats paramats = new Paramats("CompanyAction.GetMyBelongTop", mUser.rentid);
        paramats.setParameter("companyId", mUser.xpartscompanyid);
        ApiCaller2 caller2 = new ApiCaller2(new CompanyActionGetMyBelongTop(this));
        caller2.entrace("https://dc.vendor.example/appservice.asmx/", paramats, this, false);
    }

    private class CompanyActionGetMyBelongTop extends DefaultHttpCallback {

        public CompanyActionGetMyBelongTop(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<Map<String, Object>> dtCompany = returnValue.getDataTableFieldValue("dtCompany");
            if (dtCompany != null && dtCompany.size() != 0) {
                // Only the first row is used, and both values are stored through toString.
                qpyrentid = dtCompany.get(0).get("qpyrentid").toString();
                qpychainid = dtCompany.get(0).get("qpychainid").toString();
            }
            // The first list load runs whether or not rows came back.
            onRefresh();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(AirFilterActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(AirFilterActivity.this, getString(R.string.server_error));
            }
            // Failure still loads the list, using the ids as they stand, which are empty strings
            // on first launch.
            onRefresh();
        }
    }

}
