/*
 * Shows a paged, sortable and searchable product list loaded from the ERP service, and opens the
 * detail, category, advanced-search and add screens from it. Every load goes through
 * getProductList. It builds a ProductsAction.GetProductList request from the logged-in user, the
 * sort code in orderint and the page in pageIndex. It also adds either the keyword box or the
 * advanced filters held in map and dynamicModles. onRefresh resets to page 1 and onLoadMore
 * advances the page, while GetProductListener replaces or appends rows in mList, which the adapter
 * shares, and steps the page back when a later page is empty or fails.
 */
package com.synetec.handscannerupdate.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.ShopProduceAdapt;
import com.synetec.handscanner.manage.ui.AddShopProduceActivity;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.first.AllSearchDynamicActivity;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, pull-to-refresh/load-more and row-click listener, so initView wires all
 * three to this.
 */
public class OnelineOrderNewProdActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    RelativeLayout rlClick;
    /**
     * True while a search-button load is in flight; both response callbacks and the not-logged-in
     * path clear it, and only the search button checks it.
     */
    boolean isLoading = false;
    RelativeLayout rlLoad;
    Button bn_classify;
    RelativeLayout rlFirstLoad;
    List<Produce> mList;
    EditText etSarsh;
    XListView lvProduce;
    /**
     * 1-based page of the next request; onRefresh sets it to 1, onLoadMore raises it and the
     * callbacks lower it again when that page yields nothing.
     */
    int pageIndex = 1;
    ArrayList<DynamicControlModle> dynamicModles;
    /**
     * Sort code sent as orderint: 0 by add time, 1 by sales, 2 by inventory, the same indices
     * changeSelectColor uses to highlight a label.
     */
    int orderint = 0;
    ShopProduceAdapt mShopProduceAdapt;
    TextView tvInventory, tvSale, tvAddTime;
    String searchContent;
    /**
     * Advanced filters from the search screen, keyed by Integer; while non-null they replace the
     * keyword and are matched by name to the controls in dynamicModles.
     */
    Map<Integer, SaveSearchModel> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oneline_order_new_prod);
        initView();
    }

    private void initView() {
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        findViewById(R.id.rl_add_accessories_search).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_add_accessories_search).setOnClickListener(this);
        findViewById(R.id.rl_add).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_add).setOnClickListener(this);
        rlClick.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("配件");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.bn_search).setOnClickListener(this);
        etSarsh = (EditText) findViewById(R.id.et_key);
        bn_classify = (Button) findViewById(R.id.bn_classify);
        bn_classify.setOnClickListener(this);
        tvInventory = (TextView) findViewById(R.id.tv_inventory);
        tvSale = (TextView) findViewById(R.id.tv_sale);
        tvAddTime = (TextView) findViewById(R.id.tv_add_time);
        tvInventory.setOnClickListener(this);
        tvSale.setOnClickListener(this);
        tvAddTime.setOnClickListener(this);
        lvProduce = (XListView) findViewById(R.id.lv_produce);
        mList = new ArrayList<Produce>();
        // The adapter shares mList, so the callbacks change rows in place and then notify it; the
        // chain name is passed as null when no user is logged in.
        mShopProduceAdapt = new ShopProduceAdapt(this, mList, 999, mUser == null ? null : mUser.chainname);
        lvProduce.setAdapter(mShopProduceAdapt);
        lvProduce.setPullRefreshEnable(true);
        lvProduce.setPullLoadEnable(true);

        lvProduce.setXListViewListener(this);
        lvProduce.setOnItemClickListener(this);

        // Starts the first page load as soon as the views are wired.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bn_classify:
                Intent intent = new Intent(OnelineOrderNewProdActivity.this, OnelineOrderNewProdClassifyActivity.class);
                intent.putExtra("isBasisIn", true);
                startActivity(intent);
                break;
            case R.id.tv_sale:
                orderint = 1;
                showLoadDialog();
                changeSelectColor(1);
                onRefresh();
                break;
            case R.id.tv_inventory:
                orderint = 2;
                showLoadDialog();
                changeSelectColor(2);
                onRefresh();
                break;
            case R.id.tv_add_time:
                orderint = 0;
                showLoadDialog();
                onRefresh();
                changeSelectColor(0);
                break;
            case R.id.bn_search:
                // A new search starts unless a search load is still running and the box text
                // equals searchContent; starting one drops any advanced filters so the keyword is
                // sent instead.
                if (!isLoading || !etSarsh.getText().toString().equals(searchContent)) {
                    isLoading = true;
                    showLoadDialog();
                    map = null;
                    dynamicModles = null;
                    onRefresh();
                } else {
                    showLoadDialog();
                }
                break;
            // Retry area of the first-load overlay: swaps it for the loading indicator and asks
            // for page 1 again.
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            case R.id.rl_add_accessories_search:
                Intent intent1 = new Intent(this, AllSearchDynamicActivity.class);
                intent1.putExtra("pag", "14_4");
                // Request code 88 is handled in onActivityResult, which takes over the chosen
                // filters.
                startActivityForResult(intent1, 88);
                break;
            case R.id.rl_add:
                // Tag 1 makes the permission callback open the add screen.
                getProductActionGetModuleParameter(1);
                break;
        }
    }

    /**
     * Turns all three sort labels black, then the one for i red; an i outside 0 to 2 leaves all of
     * them black.
     */
    private void changeSelectColor(int i) {
        tvAddTime.setTextColor(getResources().getColor(R.color.black));
        tvSale.setTextColor(getResources().getColor(R.color.black));
        tvInventory.setTextColor(getResources().getColor(R.color.black));
        if (i == 0) {
            tvAddTime.setTextColor(getResources().getColor(R.color.red_color));
        } else if (i == 1) {
            tvSale.setTextColor(getResources().getColor(R.color.red_color));
        } else if (i == 2) {
            tvInventory.setTextColor(getResources().getColor(R.color.red_color));
        }
    }

    protected void getProductList() {
        // Without a logged-in user no request is sent, so the dialog and isLoading are reset here
        // because no callback will run.
        if (mUser == null) {
            dismissLoadDialog();
            ToastUtil.showToast(this, getString(R.string.no_login));
            isLoading = false;
            return;
        }

        Paramats paramats = new Paramats("ProductsAction.GetProductList", mUser.rentid);
        paramats.setParameter("orderint", orderint);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("ordertype", "");
        paramats.setParameter("isrelease", "");
        paramats.setParameter("typeid", "");
        paramats.setParameter("iserp", mUser.isERP);
        // The keyword is sent only when no advanced filters are set; with filters the box text is
        // ignored.
        if (map == null) {
            paramats.setParameter("keyword", etSarsh.getText().toString());
        }
        if (map != null) {
            // For each saved filter, every control whose name equals the filter's pag adds
            // parameters by its normalized ctrlType. Types 0, 1 and 2 send nameStr under the
            // control name, and 3 sends nameStr and keyStr under the names held in its
            // SuggestModel. Type 4 sends begin_ and end_ times, and 5 sends begin_ and end_ bounds
            // from startJianQu and endJianQu. For a control named X with ctrlType 4 the request
            // gets begin_X and end_X. Other types, and controls without a matching filter, add
            // nothing.
            for (Map.Entry<Integer, SaveSearchModel> entry : map.entrySet()) {
                for (int i = 0; i < dynamicModles.size(); i++) {
                    if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    } else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    } else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).SuggestModel.getText(), entry.getValue().nameStr);
                            paramats.setParameter(dynamicModles.get(i).SuggestModel.getKey(), entry.getValue().keyStr);
                        }
                    } else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startimeStr);
                            paramats.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endtimeStr);
                        }
                    } else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    } else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startJianQu);
                            paramats.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endJianQu);
                        }
                    }
                }
            }
        }

        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        // Ten rows per page; pageIndex is 1 after onRefresh or the advanced value after
        // onLoadMore.
        pager.PageSize = 10;
        paramats.Pager = pager;

        ApiCaller2 caller = new ApiCaller2(new GetProductListener(this));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetProductListener extends DefaultHttpCallback {

        public GetProductListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // Clearing isLoading lets the next search tap start a new request.
            isLoading = false;
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            List<Produce> mMessageList = rv.getPersons("table", Produce.class);
            onLoad();
            if ((mMessageList != null) && (mMessageList.size() > 0)) {
                // Page 1 replaces the rows, so a refresh or new search never appends to older
                // results; later pages append.
                if (pageIndex == 1) {
                    mList.clear();
                }

                // setResult gets the count of rows received, or -1 below when page 1 comes back
                // empty.
                lvProduce.setResult(mMessageList.size());
                lvProduce.stopLoadMore();
                mList.addAll(mMessageList);
                mShopProduceAdapt.notifyDataSetChanged();
            } else {
                // An empty page after page 1 leaves the existing rows untouched and steps
                // pageIndex back. An empty first page clears the list and marks the result as -1.
                if (pageIndex == 1) {
                    mList.clear();
                    mShopProduceAdapt.notifyDataSetChanged();
                    lvProduce.setResult(-1);
                } else {
                    // Example: with pages 1 and 2 shown, load-more sets pageIndex to 3; an empty
                    // reply sets it back to 2, so the next load-more asks for 3 again.
                    pageIndex--;
                }
                lvProduce.stopLoadMore();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isLoading = false;
            rlFirstLoad.setVisibility(View.GONE);
            onLoad();
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            // Shows the server's message when the reply parses, otherwise a generic server error.
            if (rv != null) {
                ToastUtil.showToast(OnelineOrderNewProdActivity.this, rv.Message);
            } else {
                ToastUtil.showToast(OnelineOrderNewProdActivity.this, getString(R.string.server_error));
            }

            // On failure only a first-page request wipes the list. A failed load-more keeps the
            // rows already shown and steps pageIndex back.
            if (pageIndex == 1) {
                mList.clear();
                mShopProduceAdapt.notifyDataSetChanged();
                lvProduce.setResult(-1);
            } else {
                pageIndex--;
            }
            lvProduce.stopLoadMore();
        }

    }

    /**
     * Ends the pull-to-refresh animation; both callbacks call it whatever the outcome.
     */
    private void onLoad() {
        lvProduce.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // Sort changes, searches, the retry area and returned results all come through here, so
        // each reloads from the first page.
        pageIndex = 1;
        getProductList();
    }

    @Override
    public void onLoadMore() {
        // pageIndex is advanced before the request and rolled back when it fails or is empty.
        pageIndex++;
        getProductList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is offset by the list header
        Produce resultProduct = mList.get(position - 1);
        Intent intent = new Intent(this, PartsDetailsActivity.class);
        intent.putExtra("id", resultProduct.id);
        intent.putExtra("stocknum", resultProduct.stocknum);
        intent.putExtra("ShopCompanyInfo", mShopProduceAdapt.getmShopCompanyInfo());
        startActivityForResult(intent, 99);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored unless RESULT_OK; 88 brings advanced filters, 99 comes back from the
        // detail or add screen.
        if (requestCode == 88 && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                dynamicModles = (ArrayList) data.getSerializableExtra("dynamicModles");
                map = (Map) data.getSerializableExtra("mapModle");
                // The keyword box is cleared because getProductList ignores it while map is set.
                etSarsh.setText("");
                onRefresh();
            }
        } else if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    //新增
    private void getProductActionGetModuleParameter(int tag) {
        // Asks the ERP service for module parameters; the callback decides by tag what to do with
        // them.
        showLoadDialog();
        Paramats paramats = new Paramats("ProductAction.GetModuleParameter", mUser.rentid);
        ApiCaller2 caller = new ApiCaller2(new GetProductActionGetModuleParameter(this, tag));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetProductActionGetModuleParameter extends DefaultHttpCallback {
        /**
         * Chooses the action taken on success; only 1, open the add screen, is handled.
         */
        int tag;

        public GetProductActionGetModuleParameter(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue rt = GsonUtil.getPerson(result, ReturnValue.class);
            if (rt != null) {
                if (tag == 1) {
                    // The add screen opens only when btnAddRight is "1", otherwise a no-permission
                    // message is shown; it uses request code 99 so a RESULT_OK return reloads the
                    // list.
                    if (StringUtil.isSame(rt.getDataFieldValue("btnAddRight"), "1")) {
                        Intent intent = new Intent(OnelineOrderNewProdActivity.this, AddShopProduceActivity.class);
                        startActivityForResult(intent, 99);
                    } else {
                        ToastUtil.showToast("没有权限,请到ERP管理后台查看!");
                    }
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue rt = GsonUtil.getPerson(result, ReturnValue.class);
            // Falls back to the generic server error text when the reply cannot be parsed or
            // carries an empty message.
            if (rt != null && !StringUtil.isEmpty(rt.Message)) {
                ToastUtil.showToast(OnelineOrderNewProdActivity.this, rt.Message);
            } else {
                ToastUtil.showToast(OnelineOrderNewProdActivity.this, getString(R.string.server_error));
            }
        }
    }
}
