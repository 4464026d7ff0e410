/*
 * Shows a paged list of products, ten per page, filtered by the fragment's "type" argument and
 * sorted by the header tab the user picked. Refresh and load-more call getProductList at once,
 * with pageIndex set to 1 or advanced. GetProductListener dismisses the loading dialog, stops the
 * refresh header, replaces or appends rows in mList and stores the first company-info entry on the
 * adapter; item clicks pass that entry on. A reload also happens in onStart when the app-wide
 * "shopfragmentrefresh" value is set, and whenever a screen started with request code 99 returns
 * RESULT_OK.
 */
package com.synetec.handscanner.manage.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.ShopProduceAdapt;
import com.synetec.handscanner.manage.ui.AddShopProduceActivity;
import com.synetec.handscanner.manage.ui.BatchManagementActivity;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.model.ShopCompanyInfo;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class HasBeenOnShopFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    FragmentActivity mFragmentActivity;
    TextView tvInventory, tvSale, tvAddTime;
    RelativeLayout rlFirstLoad, rlLoad, rlClick;
    XListView lvProduce;
    List<Produce> mList;
    ShopProduceAdapt mShopProduceAdapt;
    /**
     * Read from the "type" argument in onCreateView; stays 0 when no arguments were given. It
     * picks the isrelease filter and the batch-management mode.
     */
    int type = 0;  //0--视为已上架    1--视为已发布
    /**
     * orderint is the sort key sent to the server: 0 add time, 1 sales, 2 inventory, as set by the
     * three header tabs.
     */
    int pageIndex = 1, orderint = 0;
    /**
     * A new dialog is built for each user-started reload. The response callbacks or the no-login
     * path dismiss whichever dialog was created last.
     */
    Dialog loaDialog = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentActivity) {
            mFragmentActivity = (FragmentActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_has_been_on_shop, null);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        initView(view);
        getSld();
        return view;
    }

    private void initView(View view) {
        rlFirstLoad = (RelativeLayout) view.findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        tvInventory = (TextView) view.findViewById(R.id.tv_inventory);
        tvSale = (TextView) view.findViewById(R.id.tv_sale);
        tvAddTime = (TextView) view.findViewById(R.id.tv_add_time);
        TextView tvAddShop = (TextView) view.findViewById(R.id.tv_add_new_shop);
        TextView tvBatchManagement = (TextView) view.findViewById(R.id.tv_batch_management);
        lvProduce = (XListView) view.findViewById(R.id.lv_produce);
        mList = new ArrayList<Produce>();
        // Without a logged-in user the adapter gets no chain name. getProductList then reports
        // the missing login.
        mShopProduceAdapt = new ShopProduceAdapt(mFragmentActivity, mList, 0, mUser == null ? null : mUser.chainname);
        lvProduce.setAdapter(mShopProduceAdapt);
        tvInventory.setOnClickListener(this);
        tvSale.setOnClickListener(this);
        tvAddTime.setOnClickListener(this);
        tvAddShop.setOnClickListener(this);
        tvBatchManagement.setOnClickListener(this);
        lvProduce.setPullRefreshEnable(true);
        lvProduce.setPullLoadEnable(true);
        lvProduce.setXListViewListener(this);
        onRefresh();
        lvProduce.setOnItemClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared before reloading, so one set value gives one reload. onCreateView
        // has already loaded once, so this only matters when the flag was set.
        if (!StringUtil.isEmpty(AppContext.getInstance().get("shopfragmentrefresh"))) {
            AppContext.getInstance().put("shopfragmentrefresh", "");
            loaDialog = DialogUtil.createLoadingDialog(mFragmentActivity, getString(R.string.wait));
            loaDialog.show();
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_click://再次加载
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            // Each sort tab stores its key, shows a dialog unless the activity is finishing,
            // recolours the tabs and reloads from page 1. Example: tapping sales sets orderint to
            // 1, turns tvSale red and requests page 1 sorted by sales.
            case R.id.tv_inventory://库存
                orderint = 2;
                if (!mFragmentActivity.isFinishing()) {
                    loaDialog = DialogUtil.createLoadingDialog(mFragmentActivity, getString(R.string.wait));
                    loaDialog.show();
                }
                changeSelectColor(2);
                onRefresh();
                break;
            case R.id.tv_sale://销量
                orderint = 1;
                if (!mFragmentActivity.isFinishing()) {
                    loaDialog = DialogUtil.createLoadingDialog(mFragmentActivity, getString(R.string.wait));
                    loaDialog.show();
                }
                changeSelectColor(1);
                onRefresh();
                break;
            case R.id.tv_add_time://添加时间
                orderint = 0;
                if (!mFragmentActivity.isFinishing()) {
                    loaDialog = DialogUtil.createLoadingDialog(mFragmentActivity, getString(R.string.wait));
                    loaDialog.show();
                }
                onRefresh();
                changeSelectColor(0);
                break;
            case R.id.tv_add_new_shop://添加新商品
                Intent itAdd = new Intent(mFragmentActivity, AddShopProduceActivity.class);
                startActivityForResult(itAdd, 99);
                break;
            case R.id.tv_batch_management://批量管理
                Intent itManagement = new Intent(mFragmentActivity, BatchManagementActivity.class);
                // Type 0 opens batch management with 1 and type 1 with 2; any other type sends no
                // "type" extra.
                if (type == 0) {
                    itManagement.putExtra("type", 1);
                } else if (type == 1) {
                    itManagement.putExtra("type", 2);
                }
                startActivityForResult(itManagement, 99);
                break;
            default:
                break;
        }
    }

    /**
     * The parameter hides the field of the same name. All three tabs are reset to black first, so
     * exactly one turns red for 0, 1 or 2, and none for any other value.
     */
    private void changeSelectColor(int type) {
        tvAddTime.setTextColor(getResources().getColor(R.color.black));
        tvSale.setTextColor(getResources().getColor(R.color.black));
        tvInventory.setTextColor(getResources().getColor(R.color.black));
        if (type == 0) {
            tvAddTime.setTextColor(getResources().getColor(R.color.red_color));
        } else if (type == 1) {
            tvSale.setTextColor(getResources().getColor(R.color.red_color));
        } else if (type == 2) {
            tvInventory.setTextColor(getResources().getColor(R.color.red_color));
        }
    }

    private void onLoad() {
        // Called from both response callbacks, so the refresh header stays visible until a
        // response arrives.
        lvProduce.stopRefresh();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getProductList();
    }

    @Override
    public void onLoadMore() {
        // pageIndex rises before the request; a failed or empty load-more steps it back.
        pageIndex++;
        getProductList();
    }

    /**
     * 获取商品列表
     */
    protected void getProductList() {
        if (mUser == null) {
            // The dialog is dismissed only while the activity is still running. The toast is shown
            // in either case.
            if (!mFragmentActivity.isFinishing()) {
                if (loaDialog != null) {
                    loaDialog.dismiss();
                }
            }
            ToastUtil.showToast(mFragmentActivity, getString(R.string.no_login));
            return;
        }
        Paramats params = new Paramats("ProductsAction.GetProductList", mUser.rentid);
        params.setParameter("orderint", orderint);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", mUser.userToken);
        params.setParameter("keyword", "");
        params.setParameter("ordertype", "");
        // Type 1 requests released products ("1"); every other type, including the default 0,
        // requests "0".
        if (type == 1) {
            params.setParameter("isrelease", "1");
        } else {
            params.setParameter("isrelease", "0");
        }
        params.setParameter("typeid", "");
        // The user's ERP setting is passed through unchanged.
        params.setParameter("iserp", mUser.isERP);
        Pager pager = new Pager();
        // Example: after two load-mores pageIndex is 3, so with size 10 the request covers rows 21
        // to 30.
        pager.PageIndex = pageIndex;
        pager.PageSize = 10;
        params.Pager = pager;
        ApiCaller2 caller = new ApiCaller2(new GetProductListener(mFragmentActivity));
        caller.entrace(Constant.getErpUrl(mFragmentActivity), params, mFragmentActivity, false);
    }

    private class GetProductListener extends DefaultHttpCallback {

        public GetProductListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            // The dialog is dismissed only if one was created and the activity is not finishing;
            // it stays as it is when the first load came from initView without one.
            if (loaDialog != null && !mFragmentActivity.isFinishing()) {
                loaDialog.dismiss();
            }
            onLoad();
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<Produce> mDatas = returnValue.getPersons("table", Produce.class);
            List<ShopCompanyInfo> listShopCompanyInfo = returnValue.getPersons("companyInfo", ShopCompanyInfo.class);
            // Only the first company-info entry is kept. A response without one leaves the value
            // set by an earlier response on the adapter.
            if (listShopCompanyInfo != null && listShopCompanyInfo.size() > 0) {
                mShopProduceAdapt.setmShopCompanyInfo(listShopCompanyInfo.get(0));
            }
            if (mDatas != null && mDatas.size() > 0) {
                // A first page clears the old rows before adding the new ones, so a refresh or a
                // sort change replaces the list.
                if (pageIndex == 1) {
                    mList.clear();
                }
                // The list gets the size of this page, e.g. 10 for a full page or 4 for a last,
                // partial one.
                lvProduce.setResult(mDatas.size());
                lvProduce.stopLoadMore();
                mList.addAll(mDatas);
                mShopProduceAdapt.notifyDataSetChanged();
            } else {
                // An empty later page keeps the rows, steps pageIndex back and stops the footer.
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

        @Override
        public void onResponseFailed(String result) {
            if (loaDialog != null && !mFragmentActivity.isFinishing()) {
                loaDialog.dismiss();
            }
            onLoad();
            rlFirstLoad.setVisibility(View.GONE);
            // Shows the server's Message when the body parses, and a generic server-error text
            // otherwise.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(mFragmentActivity, returnValue.Message);
            } else {
                ToastUtil.showToast(mFragmentActivity, getString(R.string.server_error));
            }
            // A failed later page keeps the rows already loaded, steps pageIndex back and stops
            // the load-more.
            if (pageIndex == 1) {
                // A failed first page empties the list and passes -1 to the list view, the same as
                // an empty first page.
                mList.clear();
                mShopProduceAdapt.notifyDataSetChanged();
                lvProduce.setResult(-1);
            } else {
                pageIndex--;
            }
            lvProduce.stopLoadMore();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any of the three screens opened with request code 99 triggers a full reload when they
        // return OK.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            // The dialog is always created but shown only while the activity is running; the
            // reload starts either way.
            loaDialog = DialogUtil.createLoadingDialog(mFragmentActivity, getString(R.string.wait));
            if (!mFragmentActivity.isFinishing()) {
                loaDialog.show();
            }
            onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is one higher than the index in mList, so a click at position 1 opens
        // mList.get(0).
        Produce bean = mList.get(position - 1);
        Intent intent = new Intent(mFragmentActivity, PartsDetailsActivity.class);
        intent.putExtra("id", bean.id);
        intent.putExtra("stocknum", bean.stocknum);
        intent.putExtra("ShopCompanyInfo", mShopProduceAdapt.getmShopCompanyInfo());
        // Request code 99 means that if the details screen returns RESULT_OK, onActivityResult
        // reloads the list.
        startActivityForResult(intent, 99);
    }
}
