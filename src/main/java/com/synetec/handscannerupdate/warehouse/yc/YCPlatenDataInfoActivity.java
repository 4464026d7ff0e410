/*
 * Lists platen records returned by a paged server query, using search criteria and a type tag that
 * arrive through the launching Intent. The criteria are mapped by their position in the list onto
 * named request parameters, one of two server actions is chosen by the tag, and the returned rows
 * are added to a list that the adapter displays. Pull-to-refresh restarts at page 1 and load-more
 * advances the page; the callbacks clear the list on page 1 and step the page back when a later
 * page is empty or fails. Row clicks come back through sucess, which either fetches part details
 * and opens an image screen, or fetches stock data and shows it in a bottom popup.
 */
package com.synetec.handscannerupdate.warehouse.yc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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
import com.synetec.handscannerupdate.mymodle.YCPlatenDataInfoModle;
import com.synetec.handscannerupdate.mymodle.YCPlatenDataModle;
import com.synetec.handscannerupdate.mymodle.YC_yPModle;
import com.synetec.handscannerupdate.warehouse.adapt.YCPlatenDataInfoAdapter;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 从动盘/压盘数据-查询结果
 *
 */
public class YCPlatenDataInfoActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener ,YCPlatenDataInfoAdapter.SetSearchClick{

    /**
     * One-based page index sent as PageIndex; onRefresh resets it, onLoadMore raises it, and the
     * callbacks lower it again when a later page brings no rows, so the next load-more asks for
     * the same page.
     */
    int page  = 1;
    TextView title;
    /**
     * Backing list shared with the adapter; only the list callback clears or appends to it,
     * followed by notifyDataSetChanged.
     */
    List<Object> mList = new ArrayList<>();
    YCPlatenDataInfoAdapter ycPlatenDataInfoAdapter;
    XListView xLv;
    /**
     * Criteria from the "modles" extra; each element must be a YCPlatenDataModle, and its index,
     * not its content, decides which request parameter its message fills.
     */
    List<Object> searchS;
    int tag;//1:从动盘，2:压盘
    SelectPicPopupWindow menuWindow;
    /**
     * Sent as topRentId on every list query, whatever the tag.
     */
    String qpyrentid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ycplaten_data_info);
        searchS= (List<Object>) getIntent().getSerializableExtra("modles");
        // Falls back to 1 when the caller gives no tag.
        tag = getIntent().getIntExtra("tag",1);
        qpyrentid = getIntent().getStringExtra("qpyrentid");
        initView();
    }

    //初始化View
    public void initView(){
        title = (TextView) findViewById(R.id.title);
        // A tag other than 1 or 2 leaves the title as the layout sets it.
        switch (tag){
            case 1:
                title.setText("从动盘数据");
                break;
            case 2:
                title.setText("压盘数据");
                break;
        }
        // The search bar is hidden because the criteria are fixed by the caller.
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);
        xLv = (XListView) findViewById(R.id.xLv);
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        ycPlatenDataInfoAdapter = new YCPlatenDataInfoAdapter(this,mList);
        // The adapter gets the tag and this activity as its click listener, so its clicks reach
        // sucess.
        ycPlatenDataInfoAdapter.getTopDatas(tag);
        ycPlatenDataInfoAdapter.getSearchClick(this);
        xLv.setAdapter(ycPlatenDataInfoAdapter);
        // Loads page 1 right away, so the list fills without a pull gesture.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;

        }
    }

    /**
     * Stops only the refresh header; each callback stops the load-more footer itself.
     */
    private void onLoad() {
        xLv.stopRefresh();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        page = 1;
        getPurPurchases();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // The page is raised before the request; the callback undoes this if the page turns out
        // empty or the call fails.
        page++;
        getPurPurchases();

    }

    /**
     * Builds the list request: picks the action by tag, fills the criteria, adds the tenant and
     * paging, and sends it to GetPurPurchasesListener.
     */
    protected void getPurPurchases() {
        showLoadDialog();
        Paramats paramats = null;
        if(tag==1){
            paramats= new Paramats("DmsEpcAction.GetEbsDrivenPlatenDatas", mUser.rentid);
            // With tag 1 only indexes 0 to 6 are read and any further elements are ignored; an
            // empty list sends no criteria at all.
            if (0 < searchS.size()) {
                for (int i = 0; i < searchS.size(); i++) {
                    YCPlatenDataModle model = (YCPlatenDataModle) searchS.get(i);
                    switch (i) {
                        case 0:
                            paramats.setParameter("newDrawingno", model.message);
                            break;
                        case 1:
                            paramats.setParameter("oldDrawingno", model.message);
                            break;
                        case 2:
                            paramats.setParameter("spec", model.message);
                            break;
                        case 3:
                            paramats.setParameter("prodName", model.message);
                            break;
                        case 4:
                            paramats.setParameter("frictionMaterial", model.message);
                            break;
                        case 5:
                            paramats.setParameter("splineParam", model.message);
                            break;
                        case 6:
                            paramats.setParameter("thickness", model.message);
                            // The thickness slot also carries the idle flag: isSpeed true sends
                            // isIdle "1", false sends "0".
                            if (model.isSpeed){
                                paramats.setParameter("isIdle", "1");
                            }else {
                                paramats.setParameter("isIdle", "0");
                            }
                            break;
                    }
                }
            }
        }else  if(tag==2){
            paramats= new Paramats("DmsEpcAction.GetEbsPlatenDatas", mUser.rentid);
            // With tag 2 indexes 0 to 7 are mapped, and no idle flag is sent.
            if (0 < searchS.size()) {
                for (int i = 0; i < searchS.size(); i++) {
                    YCPlatenDataModle model = (YCPlatenDataModle) searchS.get(i);
                    switch (i) {
                        case 0:
                            paramats.setParameter("newDrawingno", model.message);
                            break;
                        case 1:
                            paramats.setParameter("oldDrawingno", model.message);
                            break;
                        case 2:
                            paramats.setParameter("style", model.message);
                            break;
                        case 3:
                            paramats.setParameter("horsePower", model.message);
                            break;
                        case 4:
                            paramats.setParameter("positionHolesize", model.message);
                            break;
                        case 5:
                            paramats.setParameter("positionMode", model.message);
                            break;
                        case 6:
                            paramats.setParameter("boltholeDiameter", model.message);
                            break;
                        case 7:
                            paramats.setParameter("boltholeCircleDiameter", model.message);
                            break;
                    }
                }
            }
        }
        paramats.setParameter("topRentId", qpyrentid);
        Pager pager;
        pager = new Pager();
        pager.PageIndex = page;
        // Fixed page size of 10 rows for every request.
        pager.PageSize = 10;
        paramats.Pager = pager;
        ApiCaller2 mApiCaller2 = new ApiCaller2(new GetPurPurchasesListener(this));
        // The list query goes to this fixed address, while the detail and stock lookups below use
        // Constant.getErpUrl.
        mApiCaller2.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }


    /**
     * Handles the list reply and keeps page, mList and the list view's footer in step.
     */
    private class GetPurPurchasesListener extends DefaultHttpCallback {
        public GetPurPurchasesListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            // Rows are read from the "dt" table of the reply.
            List<YCPlatenDataInfoModle> list = returnValue.getPersons("dt", YCPlatenDataInfoModle.class);
            // Stops the refresh header before branching, so it stops whether or not rows came
            // back.
            onLoad();
            if (list != null && list.size() > 0) {
                // Page 1 replaces the content; later pages are added after the rows already shown.
                if (page == 1) {
                    mList.clear();
                }
                // The view gets the row count here, and -1 when the first page has no rows.
                xLv.setResult(list.size());
                xLv.stopLoadMore();
                mList.addAll(list);
                ycPlatenDataInfoAdapter.notifyDataSetChanged();
            } else {
                if (page == 1) {
                    mList.clear();
                    ycPlatenDataInfoAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                    xLv.stopLoadMore();
                } else {
                    // Example: load-more raised page from 2 to 3 and no rows came back, so page
                    // returns to 2 and the next load-more asks for 3 again.
                    page--;
                    xLv.stopLoadMore();
                }
            }
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            ReturnValue result = GsonUtil.getPerson(response, ReturnValue.class);
            if (result != null) {
                ToastUtil.showToast(YCPlatenDataInfoActivity.this, result.Message);
            } else {
                ToastUtil.showToast(YCPlatenDataInfoActivity.this, getString(R.string.server_error));
            }
            onLoad();
            // A failed first page empties the list; a failed later page keeps the rows already
            // shown.
            if(page==1){
                mList.clear();
                ycPlatenDataInfoAdapter.notifyDataSetChanged();
                xLv.setResult(-1);
            }else{
                page--;
            }
            xLv.stopLoadMore();

        }
    }


    @Override
    public void sucess(View view,String drawingno,int type) {
        if (type ==1){//详情  ——图片展示
            productsActionGetYcProdInfo(drawingno);
        }else if(type ==2){//搜索 ——配件
            productsActionGetYcProdStkInfo(view,drawingno);
        }

    }

    //搜索
    protected void productsActionGetYcProdStkInfo(View view,String drawingno) {
        showLoadDialog();
        Paramats paramats = new Paramats("ProductsAction.GetYcProdStkInfo", mUser.rentid);
        paramats.setParameter("drawingno", drawingno);
        ApiCaller2 mApiCaller2 = new ApiCaller2(new GroductsActionGetYcProdStkInfo(this,view));
        mApiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GroductsActionGetYcProdStkInfo extends DefaultHttpCallback {
        View view;

        public GroductsActionGetYcProdStkInfo(Context context,View view) {
            super(context);
            this.view = view;
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            // The reply carries two tables, "dtProd" and "dtStk", and both lists are passed to the
            // popup together.
            List<YC_yPModle> list = returnValue.getPersons("dtProd", YC_yPModle.class);
            List<YC_yPModle> list2 = returnValue.getPersons("dtStk", YC_yPModle.class);
            // The popup opens when either table has rows; when both are empty nothing is shown and
            // no message appears.
            if ((list != null && list.size() != 0)||(list2 != null && list2.size() != 0)) {
                //每次都用新数据重建弹窗
                menuWindow = null;
                if (menuWindow == null) {
                    menuWindow = new SelectPicPopupWindow(YCPlatenDataInfoActivity.this,list,list2);
                }
                // Shown at the bottom centre of the window that holds the clicked view.
                menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            ReturnValue result = GsonUtil.getPerson(response, ReturnValue.class);
            if (result != null) {
                ToastUtil.showToast(YCPlatenDataInfoActivity.this, result.Message);
            } else {
                ToastUtil.showToast(YCPlatenDataInfoActivity.this, getString(R.string.server_error));
            }
        }
    }

    //详情
    protected void productsActionGetYcProdInfo(String drawingno) {
        showLoadDialog();
        Paramats paramats = new Paramats("ProductsAction.GetYcProdInfo", mUser.rentid);
        paramats.setParameter("drawingno", drawingno);
        ApiCaller2 mApiCaller2 = new ApiCaller2(new ProductsActionGetYcProdInfo(this));
        mApiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class ProductsActionGetYcProdInfo extends DefaultHttpCallback {
        public ProductsActionGetYcProdInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            // Only the first row of "dtProd" is used.
            List<Map<String, Object>> imgList = returnValue.getDataTableFieldValue("dtProd");
            if (imgList != null && imgList.size() != 0) {
                // A missing id means no part was found, and the user gets the same "not found"
                // toast as for an empty table.
                if (null !=imgList.get(0).get("id")) {
                    String peiId = imgList.get(0).get("id").toString();
                    String rentid = imgList.get(0).get("rentid").toString();
                    String chainid = imgList.get(0).get("chainid").toString();
                    // An empty id or the id "0" also counts as not found, so nothing is opened.
                    if (StringUtil.isEmpty(peiId) || StringUtil.isSame(peiId, "0")) {
                        ToastUtil.showToast(YCPlatenDataInfoActivity.this, "查不到配件信息");
                        return;
                    }
                    // Passes the part's id, rentid and chainid, plus fixed values for
                    // selectPosition and pagXianShi and the isYCPlatenDataInfo flag.
                    Intent intent = new Intent(YCPlatenDataInfoActivity.this, ImageDisposeActivity.class);
                    intent.putExtra("selectPosition", "0");
                    intent.putExtra("peiId", peiId);
                    intent.putExtra("rentid", rentid);
                    intent.putExtra("chainid", chainid);
                    intent.putExtra("pagXianShi", "2");
                    intent.putExtra("isYCPlatenDataInfo",true);
                    startActivity(intent);
                }else{
                    ToastUtil.showToast(YCPlatenDataInfoActivity.this, "查不到配件信息");
                }
            }else{
                ToastUtil.showToast(YCPlatenDataInfoActivity.this, "查不到配件信息");
            }
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            ReturnValue result = GsonUtil.getPerson(response, ReturnValue.class);
            if (result != null) {
                ToastUtil.showToast(YCPlatenDataInfoActivity.this, result.Message);
            } else {
                ToastUtil.showToast(YCPlatenDataInfoActivity.this, getString(R.string.server_error));
            }
        }
    }
}
