/*
 * Lists e-commerce products page by page in a pull-to-refresh list. The search uses either the
 * typed keyword or a set of dynamic filters returned from AllSearchDynamicActivity. Each fetch
 * goes through getProductList, which builds a ProductsAction.GetProductList request from the
 * logged-in user, the keyword or filters, and pageIndex, then sends it through ApiCaller2 with
 * GetProductListener. The listener replaces mList on page 1 and appends to it on later pages.
 * pageIndex, isLoading, map and dynamicModles are shared by the click handlers, the filter result
 * and the callback, and every refresh resets pageIndex to 1 before the request is built.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.ShopProduceAdapt;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyStringUtil;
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

public class ShoProduceSerachActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    /**
     * Initial-load overlay, hidden after the first response of either kind; tapping its rlClick
     * child swaps it for rlLoad and retries.
     */
    RelativeLayout rlFirstLoad;
    RelativeLayout rlLoad;
    RelativeLayout rlClick;

    EditText etSarsh;
    ShopProduceAdapt   mShopProduceAdapt;
    List<Produce>      mList;
    XListView          lvProduce;
    /**
     * One-based page number sent with each request; the page size is fixed at 10 in
     * getProductList.
     */
    int                pageIndex = 1;
    String             searchContent;
    /**
     * Filters chosen in AllSearchDynamicActivity; while non-null they replace the keyword, and
     * each value is matched by its pag field against control names in dynamicModles.
     */
    Map<Integer, SaveSearchModel>         map;
    ArrayList<DynamicControlModle>        dynamicModles;
    /**
     * Set only by a search-button request and cleared by either response or the not-logged-in
     * exit; pull-to-refresh and load-more leave it alone.
     */
    boolean                               isLoading     = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_produce_serach);
        initView();
    }

    private void initView() {
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        findViewById(R.id.rl_add_accessories_search).setVisibility(View.GONE);
        findViewById(R.id.rl_add_accessories_search).setOnClickListener(this);
        rlClick.setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_title)).setText("电商商品");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.bn_search).setOnClickListener(this);
        etSarsh = (EditText) findViewById(R.id.et_key);
        lvProduce = (XListView) findViewById(R.id.lv_produce);
        mList = new ArrayList<>();
        // The adapter is given mList, which the callback edits before calling
        // notifyDataSetChanged.
        mShopProduceAdapt = new ShopProduceAdapt(this, mList, 1, mUser == null ? null : mUser.chainname);
        lvProduce.setAdapter(mShopProduceAdapt);
        lvProduce.setPullRefreshEnable(true);
        lvProduce.setPullLoadEnable(true);
        lvProduce.setXListViewListener(this);
        lvProduce.setOnItemClickListener(this);

        // Loads page 1 at once, using whatever the keyword field holds at creation.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add_accessories_search:
                Intent intent = new Intent(this, AllSearchDynamicActivity.class);
                intent.putExtra("pag", "14_4");
                startActivityForResult(intent, 88);
                break;
            case R.id.bn_search:
                // A repeat tap with the same keyword while a search is pending only re-shows the
                // dialog, so no second request is sent; otherwise the dynamic filters are dropped
                // so that the typed keyword is used.
                if (isLoading && etSarsh.getText().toString().equals(searchContent)) {
                    showLoadDialog();
                } else {
                    isLoading = true;
                    showLoadDialog();
                    map = null;
                    dynamicModles = null;
                    onRefresh();
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
        }
    }

    protected void getProductList() {
        // With no user nothing is sent, so the dialog and isLoading are reset here just as a
        // response would reset them.
        if (mUser == null) {
            dismissLoadDialog();
            ToastUtil.showToast(this, getString(R.string.no_login));
            isLoading = false;
            return;
        }
        Paramats p = new Paramats("ProductsAction.GetProductList", mUser.rentid);
        p.setParameter("orderint", "");
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);
        p.setParameter("ordertype", "");
        p.setParameter("isrelease", "");
        p.setParameter("typeid", "");
        p.setParameter("iserp", mUser.isERP);

        // The keyword is sent only when no dynamic filters are active.
        if (map == null) {
            p.setParameter("keyword", etSarsh.getText().toString());
        }
        if (map != null) {
            // For each saved filter, every control is checked, and parameters are written only for
            // the control whose name equals the filter's pag. The control type, compared after
            // SubZero with "0" to "5", picks the parameter names; types 0, 1 and 2 send nameStr
            // under the control name, and other types add nothing.
            for (Map.Entry<Integer, SaveSearchModel> entry : map.entrySet()) {

                for (int i = 0; i < dynamicModles.size(); i++) {

                    if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            p.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    } else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//下拉多选框
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            p.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    } else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//用户/联系人/车牌/车型搜索 官方用户 联系人 车牌 车型 配件   公司 供应商 仓库
                        // Type 3 takes both parameter names from the control's SuggestModel:
                        // nameStr goes under getText() and keyStr under getKey().
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            p.setParameter(dynamicModles.get(i).SuggestModel.getText(), entry.getValue().nameStr);
                            p.setParameter(dynamicModles.get(i).SuggestModel.getKey(), entry.getValue().keyStr);
                        }
                    } else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//时间多选框
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            p.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startimeStr);
                            p.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endtimeStr);
                        }
                    } else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//下拉多选框
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            p.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    } else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//价区
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            p.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startJianQu);
                            p.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endJianQu);
                        }
                    }
                }
            }
        }
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        pager.PageSize = 10;
        p.Pager = pager;
        // The callback reads pageIndex when the response arrives, not when this request was built.
        new ApiCaller2(new GetProductListener(this)).entrace(Constant.getErpUrl(this), p, this, false);
    }

    private void onLoad() {
        lvProduce.stopRefresh();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getProductList();
    }

    @Override
    public void onLoadMore() {
        // pageIndex is incremented before the request. If the request fails or returns no rows,
        // the callback steps it back, so the next load-more asks for the same page.
        pageIndex++;
        getProductList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The clicked position is one above the mList index, so position 1 opens mList.get(0).
        Produce model = mList.get(position - 1);
        Intent i = new Intent(this, PartsDetailsActivity.class);
        i.putExtra("id", model.id);
        i.putExtra("stocknum", model.stocknum);
        i.putExtra("ShopCompanyInfo", mShopProduceAdapt.getmShopCompanyInfo());
        startActivityForResult(i, 99);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed filter result with data is used: it replaces both filter objects,
        // empties the keyword field and reloads page 1.
        if (requestCode == 88 && resultCode == RESULT_OK) {
            if (data != null) {
                dynamicModles = (ArrayList<DynamicControlModle>) data.getSerializableExtra("dynamicModles");
                map = (Map<Integer, SaveSearchModel>) data.getSerializableExtra("mapModle");
                etSarsh.setText("");
                onRefresh();
            }
        }
    }

    private class GetProductListener extends DefaultHttpCallback {

        public GetProductListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // The dialog, isLoading and the initial overlay are reset before parsing, whatever the
            // response holds.
            dismissLoadDialog();
            isLoading = false;
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            List<Produce> items = rv.getPersons("table", Produce.class);
            onLoad();
            // With rows, page 1 replaces the list, later pages append, and setResult gets the row
            // count. With no rows, page 1 empties the list and calls setResult(-1), while a later
            // page steps pageIndex back; for example, an empty page 3 leaves pageIndex at 2 for
            // the next load-more.
            if (items != null && items.size() > 0) {
                if (pageIndex == 1) {
                    mList.clear();
                }
                lvProduce.setResult(items.size());
                lvProduce.stopLoadMore();
                mList.addAll(items);
                mShopProduceAdapt.notifyDataSetChanged();
            } else if (pageIndex == 1) {
                mList.clear();
                //1.代表第一次
                mShopProduceAdapt.notifyDataSetChanged();
                lvProduce.setResult(-1);
                lvProduce.stopLoadMore();
            } else {
                pageIndex--;
                lvProduce.stopLoadMore();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isLoading = false;
            rlFirstLoad.setVisibility(View.GONE);
            onLoad();
            // The failure body is parsed for a server message; if it yields no object, the generic
            // server-error text is shown instead.
            ReturnValue rv2 = GsonUtil.getPerson(result, ReturnValue.class);
            if (rv2 != null) {
                ToastUtil.showToast(ShoProduceSerachActivity.this, rv2.Message);
            } else {
                ToastUtil.showToast(ShoProduceSerachActivity.this, getString(R.string.server_error));
            }
            // Follows the same page rule as an empty success: page 1 empties the list, and a later
            // page steps pageIndex back.
            if (pageIndex == 1) {
                mList.clear();
                //1.代表第一次
                mShopProduceAdapt.notifyDataSetChanged();
                lvProduce.setResult(-1);
            } else {
                pageIndex--;
            }
            lvProduce.stopLoadMore();
        }
    }
}
