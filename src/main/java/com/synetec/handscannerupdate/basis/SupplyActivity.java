/*
 * Lists suppliers page by page from the ERP customer list call with flag 1, ten rows per page, and
 * lets the user narrow the list by keyword, by scan or through a filter screen. The keyword, the
 * seven filter fields and page are shared state read by getCustomOrSupplyInfo. Every path that
 * changes them ends in onRefresh, which resets page to 1, while onLoadMore advances it.
 * GetWorksInfoListener merges each reply into mList, which the adapter displays, and rolls page
 * back when a later page comes back empty or fails. Tapping a row opens its details, and the add
 * button first asks the server whether adding is allowed.
 */
package com.synetec.handscannerupdate.basis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.produce.HjWeiShopActivity;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.basis.adapt.BasicSupplyAdapt;
import com.synetec.handscannerupdate.basis.model.CustomerOrSupplierModel;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 供应商列表界面
 */
public class SupplyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        XListView.IXListViewListener {
    /**
     * Current 1-based page index, sent as Pager.PageIndex. Only onRefresh, onLoadMore and the
     * reply handlers change it.
     */
    int page = 1;

    List<CustomerOrSupplierModel> mList;
    XListView lvList;

    BasicSupplyAdapt mBasicSupplyAdapt;
    /**
     * Filter fields, all sent on every list request; an empty value means no filter on that field.
     * onActivityResult resets all of them before applying a new filter result.
     */
    String custname="";
    String linkname="";
    String phone = "";
    String custype = "";//客户状态
    String payment = "";//结算方式
    String  transfid= "";//送货方式
    String leaguereation= "";//合作状态
    private String keywords;
    private EditText et_search;
    /**
     * True from a submitted keyword search until its reply or failure arrives. It is used to avoid
     * resending the same keyword.
     */
    boolean isLoading=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_custom_supply);
        initView();
        getCustomOrSupplyInfo();
    }

    private void initView() {
        RelativeLayout rlAdd = (RelativeLayout) findViewById(R.id.rl_add);
        rlAdd.setVisibility(View.VISIBLE);
        rlAdd.setOnClickListener(this);
        RelativeLayout rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
        rlSearch.setVisibility(View.VISIBLE);
        rlSearch.setOnClickListener(this);
        /***************************************************************顾问*/
        RelativeLayout rlContact = (RelativeLayout) findViewById(R.id.rl_contact);
        rlContact.setVisibility(View.VISIBLE);
        rlContact.setOnClickListener(this);
        /***************************************************************end*/
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.iv_code).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText("供应商");
        EditText searchView = (EditText) findViewById(R.id.et_search);
        lvList = (XListView) findViewById(R.id.lv_list);

        mList = new ArrayList<CustomerOrSupplierModel>();
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnClickListener(this);
        et_search.setHint("供应商名称，联系电话");

        mBasicSupplyAdapt = new BasicSupplyAdapt(this, mList);
        lvList.setPullRefreshEnable(true);
        lvList.setPullLoadEnable(true);
        lvList.setXListViewListener(this);
        lvList.setAdapter(mBasicSupplyAdapt);
        lvList.setOnItemClickListener(this);
        // Positions in this list are offset by one, so position 1 maps to mList index 0.
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomerOrSupplierModel customerOrSupplierModel = mList.get(position - 1);
                Intent intent = new Intent(SupplyActivity.this, SupplyDetailActivity.class);
                intent.putExtra("customerOrSupplierModel", customerOrSupplierModel);
                // Request code 0 has no branch of its own, but onActivityResult reloads page 1 for
                // any result, so returning from details refreshes the list.
                startActivityForResult(intent,0);
            }
        });
        BaseActivity.editSearchKey(this, this.et_search, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object obj) {
                // Submitting the same keyword again while its request is still pending only shows
                // the loading dialog instead of sending a second request.
                if (isLoading && SupplyActivity.this.et_search.getText().toString().equals(keywords)) {
                    showLoadDialog();
                }else{
                    isLoading=true;
                    keywords = SupplyActivity.this.et_search.getText().toString();
                    onRefresh();
                }
            }
            @Override
            public void failue() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
            @Override
            public void sucess(String barcode, String unit, String depid) {
                // A scan replaces the keyword and reloads from page 1. isLoading is not set on
                // this path.
                et_search.setText("");
                et_search.setText(barcode);
                keywords = barcode;
                onRefresh();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistered in onPause, so scans are only received while this screen is in front.
        Common.getInstance(this).unRegisterScanBroadCast2();
    }

    private void getCustomOrSupplyInfo() {
        showLoadDialog();
        Paramats paramats = new Paramats("CustomerAction.GetCustomersListForMobile", mUser.rentid);
        // A null keyword, before any search has been made, is sent as an empty string.
        if(keywords!=null)paramats.setParameter("keyword", keywords);
        else paramats.setParameter("keyword", "");
        paramats.setParameter("flag", "1");
        paramats.setParameter("custname", custname);
        paramats.setParameter("linkname", linkname);
        paramats.setParameter("phone", phone);
        paramats.setParameter("custype", custype);
        paramats.setParameter("payment", payment);
        paramats.setParameter("transfid", transfid);
        paramats.setParameter("leaguereation", leaguereation);
        Pager pager = new Pager();
        pager.PageIndex = page;
        // Example: after two load-mores page is 3, so the request asks for PageIndex 3 with
        // PageSize 10.
        pager.PageSize = 10;
        paramats.Pager = pager;
        ApiCaller2 acr = new ApiCaller2(new GetWorksInfoListener(this));
        acr.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:
                // Flag 2 with tag 3 makes the permission reply open the add-supplier screen.
                getCustomerActionGetModuleParameter("2",3);
                break;
            case R.id.rl_contact:
                startActivity(new Intent(this, ContactActivity.class));
                break;
            case R.id.iv_code:
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("ignorecomparenum",1);
                // Request 2: onActivityResult puts the scanned productId into the search field and
                // uses it as the keyword.
                startActivityForResult(intent, 2);
                break;
            case R.id.rl_search:
                Intent intent2 = new Intent(this, AllStatisticsSearchActivity.class);
                // Request 100 returns the chosen filters as a serialized map, which
                // onActivityResult reads.
                intent2.putExtra("pag", "8_"+2);
                startActivityForResult(intent2, 100);
                break;
        }
    }

    /**
     * While an adapter row is open (currentOpen is not -1), touch events on the list are consumed
     * so the list cannot scroll. Once set, this listener stays in place for the life of the list.
     */
    public void setIsScollview() {
        lvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mBasicSupplyAdapt.currentOpen != -1) {
                    return true;        //禁止滚动
                }
                return false;
            }
        });
    }

    /**
     * Ends only the pull-refresh animation. The reply handlers stop the load-more footer
     * separately.
     */
    private void onLoad() {
        lvList.stopRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getCustomOrSupplyInfo();
    }

    @Override
    public void onLoadMore() {
        // Page is advanced before the request is sent. The reply handler steps it back if that
        // page is empty or the call fails.
        page++;
        getCustomOrSupplyInfo();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch does not check resultCode. Any returned data with an empty productId shows a
        // toast.
        if (requestCode == 2 && data != null) {
            String productId = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(productId)) {
                et_search.setText("");
                et_search.setText(productId);
                keywords = productId;
            } else {
                Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        }
        // 搜索条件筛选
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
           // All filters are cleared first, so a filter the user removed on the search screen does
           // not carry over.
           custname="";
           linkname="";
            phone = "";
            custype = "";//客户状态
            payment = "";//结算方式
            transfid= "";//送货方式
            leaguereation= "";//合作状态
            Serializable serializable = data.getSerializableExtra("map");
            if (!StringUtil.isEmpty(serializable)) {
                Map<Integer, SaveSearchModel> saveSearchModels = (Map<Integer, SaveSearchModel>) serializable;
                // Each entry's pag names the filter. Text filters take nameStr, and coded filters
                // take keyStr.
                for (Integer i : (Set<Integer>) saveSearchModels.keySet()) {
                    SaveSearchModel saveSearchModel = saveSearchModels.get(i);

                    if (StringUtil.isSame(saveSearchModel.pag,"supply")){ //供应商
                        custname = saveSearchModel.nameStr;
                    }else if (StringUtil.isSame(saveSearchModel.pag,"link_man")){ //联系人
                        linkname = saveSearchModel.nameStr;
                    }else if (StringUtil.isSame(saveSearchModel.pag,"telPhone")){ //电话
                        phone = saveSearchModel.nameStr;
                    }else if (StringUtil.isSame(saveSearchModel.pag,"gongState")){  //供应商状态
                        custype = saveSearchModel.keyStr;
                    }else if (StringUtil.isSame(saveSearchModel.pag,"settlementmethod")){  //结算方式

                        payment =  saveSearchModel.keyStr;
                    }else if (StringUtil.isSame(saveSearchModel.pag,"deliverymode")){  //送货方式

                        transfid = saveSearchModel.keyStr;
                    }else if (StringUtil.isSame(saveSearchModel.pag,"heZuoState")){  //合作状态，按名称匹配
                        // Cooperation state is matched by its display name. Any name other than
                        // the three listed, including null, becomes 0.
                        if ("连锁".equals(saveSearchModel.nameStr)) leaguereation = "3";
                        else if ("联盟".equals(saveSearchModel.nameStr)) leaguereation = "2";
                        else if ("电商".equals(saveSearchModel.nameStr)) leaguereation = "1";
                        else  leaguereation = "0";
                    }
                }
            }
        }
        // Runs for every returned result, whatever the request or result code, so each return from
        // another screen reloads page 1.
        onRefresh();
    }

    /**
     * 获取微店
     */
    public void getSld(int tag) {
        showLoadDialog();
        CommonBase.getSld(SupplyActivity.this, "" + tag, mUser, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object obj) {
                MobclickAgent.onEvent(SupplyActivity.this, "supply_y_store", UmengparameterUtils.setParameter());
                StatService.onEvent(SupplyActivity.this, "supply_y_store", "supply_y_store", 1, UmengparameterUtils.setParameter());
                dismissLoadDialog();
                ReturnValue map = GsonUtil.getPerson(obj.toString(), ReturnValue.class);
                String sld = map.getDataFieldValue("sld");
                if (!StringUtil.isEmpty(sld)) {
                    String url = "";
                    if (StringUtil.isSame("https://dc.erp.example/appservice.asmx/",
                            "http://203.0.113.10:10001/appservice.asmx/")) {
                        url = "http://" + sld + ".test.erp.example/weidian/wshop/index?t=" + mUser.logintoken;
                    } else {
                        url = "https://" + sld + ".erp.example/weidian/wshop/index?t=" + mUser.logintoken;
                    }
                    Intent intent = new Intent(SupplyActivity.this, HjWeiShopActivity.class);
                    intent.putExtra("weidianurl", url);
                    startActivity(intent);
                }
            }

            @Override
            public void failue() {
                dismissLoadDialog();
            }
        });
    }

    private void getCustomerActionGetModuleParameter(String flag, int tag) {
        showLoadDialog();
        final Paramats paramats = new Paramats("CustomerAction.GetModuleParameter", mUser.rentid);
        paramats.setParameter("flag", flag);
        ApiCaller2 acr = new ApiCaller2(new GetCustomerActionGetModuleParameter(this, tag));
        acr.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Handles the permission check reply. The tag picks what to do with it, and only tag 3 has an
     * action.
     */
    private class GetCustomerActionGetModuleParameter extends DefaultHttpCallback {
        int tag;

        public GetCustomerActionGetModuleParameter(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String content) {
            dismissLoadDialog();
            ReturnValue map = GsonUtil.getPerson(content, ReturnValue.class);
            if (map != null && tag == 3) {
                // Adding is allowed only when btnadd is exactly 1. Any other value, including a
                // missing field, shows the no-permission toast.
                if (StringUtil.isSame(map.getDataFieldValue("btnadd"), "1")) {
                    Intent intent = new Intent(SupplyActivity.this, AddSupplyActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("没有权限,请到ERP管理后台查看!");
                }
            }
        }

        @Override
        public void onResponseFailed(String content) {
            dismissLoadDialog();
            ReturnValue map = GsonUtil.getPerson(content, ReturnValue.class);
            if (map != null && !StringUtil.isEmpty(map.Message)) {
                ToastUtil.showToast(SupplyActivity.this, map.Message);
            } else {
                ToastUtil.showToast(SupplyActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Handles the reply to the list request. It merges the page into mList and tells the XListView
     * footer how the load ended.
     */
    private class GetWorksInfoListener extends DefaultHttpCallback {

        public GetWorksInfoListener(Context baseActivity) {
            super(baseActivity);
        }

        @Override
        public void onResponseSuccess(String content) {
            // Cleared first so the same keyword can be searched again once this reply is in.
            isLoading=false;
            ReturnValue returnValue = GsonUtil.getPerson(content, ReturnValue.class);
            List<CustomerOrSupplierModel> p1 = returnValue.getPersons("table", CustomerOrSupplierModel.class);
            onLoad();
            // A first-page reply replaces the list, and later pages are appended to it.
            if (page == 1) {
                mList.clear();
            }
            if (p1 != null && p1.size() > 0) {
                for (int i = 0; i < p1.size(); i++) {
                    // Copies mobile into mobileno for each row before the rows reach the adapter.
                    p1.get(i).mobileno = p1.get(i).mobile;
                }

                // setResult gets the row count here. It gets -1 for an empty first page and -2 for
                // an empty later page.
                lvList.setResult(p1.size());
                lvList.stopLoadMore();
                mList.addAll(p1);
                mBasicSupplyAdapt.notifyDataSetChanged();
            } else {
                if (page == 1) {
                    lvList.setResult(-1);
                    lvList.stopLoadMore();
                    mBasicSupplyAdapt.notifyDataSetChanged();
                } else {
                    // Steps back so the next load-more asks for the same page again. For example,
                    // an empty page 4 leaves page at 3.
                    page--;
                    lvList.setResult(-2);
                    lvList.stopLoadMore();
                }

            }
            dismissLoadDialog();
        }

        @Override
        public void onResponseFailed(String content) {
            isLoading=false;
            ReturnValue map = GsonUtil.getPerson(content, ReturnValue.class);
            if (map != null && !StringUtil.isEmpty(map.Message)) {
                ToastUtil.showToast(SupplyActivity.this, map.Message);
            } else {
                ToastUtil.showToast(SupplyActivity.this, getString(R.string.server_error));
            }
            onLoad();
            // A failed first page empties the list. A failed later page keeps the rows already
            // shown and rolls page back by one.
            if (page == 1) {
                mList.clear();
                mBasicSupplyAdapt.notifyDataSetChanged();
                lvList.setResult(-1);
            } else {
                page--;
                lvList.setResult(-2);
            }
            lvList.stopLoadMore();
            dismissLoadDialog();
        }
    }
}
