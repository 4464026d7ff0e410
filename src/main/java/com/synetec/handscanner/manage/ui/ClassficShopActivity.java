/*
 * Shows a paged product list for one category, whose id and name come from the launching intent's
 * "menuid" and "menuname" extras. The presence of an "isBasisIn" extra picks a read-only layout;
 * without it, add and batch-management actions are shown. onRefresh and onLoadMore each wait 2000
 * ms, set pageIndex and call getProductList, and GetProductListener replaces or appends to mList
 * and reports the count to the XListView. onResume refreshes when another screen has left a
 * non-empty "updateproductstypes" value in AppContext, then clears that value.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.ShopProduceAdapt;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class ClassficShopActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener,AdapterView.OnItemClickListener {

    XListView lvProduce;
    List<Produce> mList;
    ShopProduceAdapt mShopProduceAdapt;
    /**
     * Sent as typeid with every product request; null if the extra is missing.
     */
    String menuidStr;
    String menunameStr;
    RelativeLayout rlFirstLoad;
    RelativeLayout rlLoad,rlClick;
    /**
     * Current page, 10 products per page; 1 means the reply replaces the list.
     */
    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_classfic_shop);

        // initData runs first because initView reads menunameStr for the title.
        initData();
        initView();
    }

    private void initData() {
        Intent it = getIntent();
        if (it != null) {
            menuidStr = it.getStringExtra("menuid");
            menunameStr = it.getStringExtra("menuname");
        }
    }

    private void initView() {
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        // Loading and retry views inside the first-load overlay; tapping rl_click shows the
        // spinner again and retries.
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        mList = new ArrayList<>();
        // The mode depends only on whether the extra exists, not its value. Read-only mode hides
        // the category bar and actions and passes 999 instead of 1 as the adapter's third
        // argument.
        if(getIntent().hasExtra("isBasisIn")){
            textView.setText(menunameStr);
            ((TextView)findViewById(R.id.tv_classfic)).setVisibility(View.GONE);
            findViewById(R.id.tv_add_new_shop).setVisibility(View.GONE);
            findViewById(R.id.tv_batch_management).setVisibility(View.GONE);
            findViewById(R.id.lr_classfic).setVisibility(View.GONE);
            mShopProduceAdapt = new ShopProduceAdapt(ClassficShopActivity.this,
                    mList, 999, mUser == null ? null : mUser.chainname);
        }else{
            textView.setText("电商商品");
            TextView tvClassfic = (TextView) findViewById(R.id.tv_classfic);
            tvClassfic.setText(menunameStr);
            findViewById(R.id.tv_add_new_shop).setOnClickListener(this);
            findViewById(R.id.tv_batch_management).setOnClickListener(this);
            tvClassfic.setVisibility(View.VISIBLE);
            findViewById(R.id.lr_classfic).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_add_new_shop).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_batch_management).setVisibility(View.VISIBLE);
            mShopProduceAdapt = new ShopProduceAdapt(ClassficShopActivity.this,
                    mList, 1, mUser == null ? null : mUser.chainname);
        }
        lvProduce = (XListView) findViewById(R.id.lv_produce);
        lvProduce.setAdapter(mShopProduceAdapt);
        findViewById(R.id.rl_back).setOnClickListener(this);
        lvProduce.setPullRefreshEnable(true);
        lvProduce.setPullLoadEnable(true);
        lvProduce.setXListViewListener(this);
        lvProduce.setOnItemClickListener(this);

        // The first load also goes through onRefresh, so the list fills after the 2 s delay.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_add_new_shop:
                Intent it = new Intent(ClassficShopActivity.this, AddShopProduceActivity.class);
                ClassficShopActivity.this.startActivity(it);
                break;
            // Opens batch management with type 3 and this category, using request code 100.
            // onActivityResult only calls super, so any refresh comes from the onResume flag.
            case R.id.tv_batch_management:
                Intent intent = new Intent(ClassficShopActivity.this, BatchManagementActivity.class);
                intent.putExtra("type",3);
                intent.putExtra("menuid", menuidStr);
                intent.putExtra("menuname", menunameStr);
                ClassficShopActivity.this.startActivityForResult(intent,100);
                break;
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
        }
    }

    private class GetProductListener extends DefaultHttpCallback {

        public GetProductListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            if (loadDialog != null && !isFinishing())
                loadDialog.dismiss();
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue r = GsonUtil.getPerson(result, ReturnValue.class);
            List<Produce> resultArray = r.getPersons("table", Produce.class);
            if (resultArray != null && resultArray.size() > 0) {
                if (pageIndex == 1) {
                    mList.clear();
                }
                // Tells the XListView how many rows arrived; an empty first page reports -1
                // instead.
                lvProduce.setResult(resultArray.size());
                lvProduce.stopLoadMore();
                mList.addAll(resultArray);
                mShopProduceAdapt.notifyDataSetChanged();
            } else {
                if (pageIndex == 1) {
                    mList.clear();
                    mShopProduceAdapt.notifyDataSetChanged();
                    lvProduce.setResult(-1);
                    lvProduce.stopLoadMore();
                }
            }
        }

        @Override
        public void onResponseFailed(String errString) {
            rlFirstLoad.setVisibility(View.GONE);
            if (loadDialog != null && !isFinishing())
                loadDialog.dismiss();

            ReturnValue r = GsonUtil.getPerson(errString, ReturnValue.class);

            if (r != null) {
                ToastUtil.showToast(ClassficShopActivity.this, r.Message);
            } else {
                ToastUtil.showToast(ClassficShopActivity.this, getString(R.string.server_error));
            }
            if (pageIndex == 1) {
                mList.clear();
                mShopProduceAdapt.notifyDataSetChanged();
                lvProduce.setResult(-1);
            } else {
                // Steps back so the next load-more asks for the same page again; for example, a
                // failed page 3 leaves pageIndex at 2, and the next onLoadMore requests 3.
                pageIndex--;
            }
            lvProduce.stopLoadMore();
        }

    }

    protected void getProductList() {
        if (mUser == null) {
            if (loadDialog != null && !isFinishing())
                loadDialog.dismiss();
            ToastUtil.showToast(this, this.getString(R.string.no_login));
            return;
        }
        Paramats pm = new Paramats("ProductsAction.GetProductList", mUser.rentid);
        // Sorting, keyword and release filters are sent fixed or empty; only typeid narrows the
        // list.
        pm.setParameter("orderint", 0);
        pm.setParameter("rentid", mUser.rentid);
        pm.setParameter("chainid", mUser.chainid);
        pm.setParameter("userid", mUser.userid);
        pm.setParameter("usertoken", mUser.userToken);
        pm.setParameter("keyword", "");
        pm.setParameter("ordertype", "");
        pm.setParameter("isrelease", "");
        pm.setParameter("typeid", menuidStr);
        pm.setParameter("iserp", mUser.isERP);
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        pager.PageSize = 10;
        pm.Pager = pager;
        ApiCaller2 caller = new ApiCaller2(new GetProductListener(this));
        caller.entrace(Constant.getErpUrl(ClassficShopActivity.this), pm, this, false);
    }

    /**
     * Stops the pull-refresh indicator; it is called right after the request is sent, not when the
     * reply arrives.
     */
    private void onLoad(){
        lvProduce.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // After 2000 ms, resets to page 1 so the success handler clears mList before adding.
        lvProduce.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                getProductList();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        lvProduce.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex++;
                getProductList();
                onLoad();
            }
        }, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on every resume, including the first. The flag is cleared afterwards, so each value set
     * elsewhere causes one refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Object obj = AppContext.getInstance().get("updateproductstypes");
        if (!StringUtil.isEmpty(obj) &&(!StringUtil.isEmpty(obj.toString()))) {
            loadDialog = DialogUtil.createLoadingDialog(ClassficShopActivity.this, getString(R.string.wait));
            if (loadDialog != null && !isFinishing())
                loadDialog.show();
            onRefresh();
        }
        AppContext.getInstance().put("updateproductstypes","");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Subtracts one from the clicked position to get the mList index, then opens the product
        // editor with its id and stock count using request code 99.
        Produce p = mList.get(pos-1);
        Intent it = new Intent(ClassficShopActivity.this,AddShopProduceActivity.class);
        it.putExtra("id",p.id);
        it.putExtra("stocknum",p.stocknum);
        startActivityForResult(it,99);
    }
}
