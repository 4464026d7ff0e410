/*
 * Shows a paged, pull-to-refresh list of customers fetched from the ERP server, filtered by a
 * free-text keyword and optional search criteria. Each way of changing the query sets the keyword
 * or the filter fields and then calls onRefresh. Those ways are typing in the search box, a
 * hardware scan broadcast, the camera scanner result, and the criteria screen result. onRefresh
 * resets the page to 1 and sends the request. GetWorksInfoListener then replaces or appends rows
 * in mList, which the adapter shares, and tells the XListView how the load ended. The add button
 * first asks the server for module parameters and opens the add screen only when they allow it.
 */
package com.synetec.handscannerupdate.basis;

import android.app.Activity;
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
import com.synetec.handscannerupdate.basis.adapt.BasicCustomAdapt;
import com.synetec.handscannerupdate.basis.customer_update.CustomerDetailUpdateActivity;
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

public class CustomActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    XListView lvList;
    /**
     * Backing list shared with mBasicCustomAdapt. It is cleared on first-page responses and
     * appended to on later pages, and item taps index into it directly.
     */
    List<CustomerOrSupplierModel> mList;
    /**
     * One-based page index sent as PageIndex. onRefresh resets it to 1 and onLoadMore increments
     * it.
     */
    int page = 1;
    BasicCustomAdapt mBasicCustomAdapt;
    private String keywords;
    private EditText et_search;
    /**
     * Filter values sent with every list request. A returned saved search blanks all of them
     * before applying its entries, so a criterion missing from the map ends up empty.
     */
    String custname = "";
    String linkname = "";
    String phone = "";
    String custype = "";
    String payment = "";
    String transfid = "";
    String leaguereation = "";
    /**
     * These start as null rather than empty, so until a saved search is applied they are passed to
     * setParameter as null.
     */
    String createrId;
    String salesManId;
    String createStartDate;
    String createEndDate;
    String lastContactStartDate;
    String lastContactEndDate;
    /**
     * Set when a typed search starts a query and cleared by either response callback. While it is
     * set, an unchanged keyword only re-shows the loading dialog instead of sending another
     * request.
     */
    boolean isLoading = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {//这是历史记录传递
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // Each filter is blanked first so a criterion removed on the search screen
                    // does not linger from the previous query.
                    custname = "";
                    linkname = "";
                    phone = "";
                    custype = "";
                    payment = "";
                    transfid = "";
                    leaguereation = "";
                    createrId = "";
                    salesManId = "";
                    createStartDate = "";
                    createEndDate = "";
                    lastContactStartDate = "";
                    lastContactEndDate = "";
                    // The map holds SaveSearchModel entries keyed by Integer, and each entry's pag
                    // tag selects the filter it fills. Text filters come from nameStr, ids from
                    // keyStr, and date ranges from startimeStr and endtimeStr.
                    Serializable serializable = data.getSerializableExtra("map");
                    if (!StringUtil.isEmpty(serializable)) {
                        Map<Integer, SaveSearchModel> map = (Map<Integer, SaveSearchModel>) serializable;
                        Set<Integer> strings = map.keySet();
                        for (Integer st : strings) {
                            SaveSearchModel model = map.get(st);
                            if (StringUtil.isSame(model.pag, "customer")) {
                                custname = model.nameStr;
                            } else if (StringUtil.isSame(model.pag, "link_man")) {
                                linkname = model.nameStr;
                            } else if (StringUtil.isSame(model.pag, "telPhone")) {
                                phone = model.nameStr;
                            } else if (StringUtil.isSame(model.pag, "keHuState")) {
                                custype = model.keyStr;
                            } else if (StringUtil.isSame(model.pag, "settlementmethod")) {
                                payment = model.keyStr;
                            } else if (StringUtil.isSame(model.pag, "deliverymode")) {
                                transfid = model.keyStr;
                            } else if (StringUtil.isSame(model.pag, "heZuoState")) {
                                // The cooperation type is sent as a code derived from its display
                                // name: 连锁 gives 3, 联盟 gives 2, 电商 gives 1, and any other name
                                // gives 0.
                                if ("连锁".equals(model.nameStr)) {
                                    leaguereation = "3";
                                } else if ("联盟".equals(model.nameStr)) {
                                    leaguereation = "2";
                                } else if ("电商".equals(model.nameStr)) {
                                    leaguereation = "1";
                                } else {
                                    leaguereation = "0";
                                }
                            } else if (StringUtil.isSame(model.pag, "usercreate")) {
                                salesManId = model.keyStr;
                            } else if (StringUtil.isSame(model.pag, "usercreateMan")) {
                                createrId = model.keyStr;
                            } else if (StringUtil.isSame(model.pag, "billingdate")) {
                                createStartDate = model.startimeStr;
                                createEndDate = model.endtimeStr;
                            } else if (StringUtil.isSame(model.pag, "auditdate")) {
                                lastContactStartDate = model.startimeStr;
                                lastContactEndDate = model.endtimeStr;
                            }
                        }
                        // Reached only when StringUtil.isEmpty reports the extra as non-empty.
                        // Otherwise the filters stay blanked but no request is sent, so the list
                        // keeps its previous rows.
                        onRefresh();
                    }
                }
            }
        } else if (requestCode == 2) {
            // Result from the camera scanner started with request code 2. The result code is not
            // checked, only whether a productId extra came back.
            if (data != null) {
                String code = data.getStringExtra("productId");
                if (!StringUtil.isEmpty(code)) {
                    et_search.setText("");
                    et_search.setText(code);
                    // The scanned code becomes the keyword and the list reloads from page 1 here,
                    // without going through the search box's change handler.
                    keywords = code;
                    onRefresh();
                } else {
                    Toast.makeText(CustomActivity.this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_custom_supply);

        initView();
        // keywords is still null at this point, so the first request sends an empty keyword with
        // blank filters.
        onRefresh();
    }

    private void initView() {
        RelativeLayout rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setVisibility(View.VISIBLE);
        rl_add.setOnClickListener(this);
        RelativeLayout rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_search.setVisibility(View.VISIBLE);
        rl_search.setOnClickListener(this);
        RelativeLayout rl_contact = (RelativeLayout) findViewById(R.id.rl_contact);
        rl_contact.setVisibility(View.VISIBLE);
        rl_contact.setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("客户");
        EditText editText = (EditText) findViewById(R.id.et_search);

        lvList = (XListView) findViewById(R.id.lv_list);
        mList = new ArrayList<>();
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnClickListener(this);

        // The adapter holds the same mList instance, so later clear and addAll calls need only
        // notifyDataSetChanged to show up.
        mBasicCustomAdapt = new BasicCustomAdapt(CustomActivity.this, mList);

        findViewById(R.id.iv_code).setOnClickListener(this);

        // Pull-to-refresh and load-more both reach onRefresh and onLoadMore through the listener
        // set on the next lines.
        lvList.setPullRefreshEnable(true);
        lvList.setPullLoadEnable(true);
        lvList.setXListViewListener(this);
        lvList.setAdapter(mBasicCustomAdapt);
        lvList.setOnItemClickListener(this);
        // Opens the customer detail screen with the tapped model.
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of mList indices, so position 1 maps to
                // mList.get(0).
                CustomerOrSupplierModel scanSellerModel = mList.get(position - 1);
                Intent intent = new Intent(CustomActivity.this, CustomerDetailUpdateActivity.class);
                intent.putExtra("customerOrSupplierModel", scanSellerModel);
                startActivity(intent);
            }
        });

        // 内容正在改变，应根据关键之进行查询
        editSearchKey(CustomActivity.this, et_search, new BaseResult() {
            @Override
            public void failue() {

            }

            @Override
            public void sucess(Object obj) {
                // While a typed query is in flight, an unchanged keyword only re-shows the dialog,
                // and a changed one starts a new first-page query. Each branch that queries sets
                // isLoading first, so the flag stays set until a response clears it.
                if (isLoading) {
                    if (et_search.getText().toString().equals(keywords)) {
                        showLoadDialog();
                    } else {
                        isLoading = true;
                        keywords = et_search.getText().toString();
                        onRefresh();
                    }
                } else {
                    isLoading = true;
                    keywords = et_search.getText().toString();
                    onRefresh();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scan receiver is registered here and removed in onPause, so hardware scans reach
        // this screen only while it is in the foreground. Each scanned barcode becomes the keyword
        // and reloads from page 1.
        Common.getInstance(CustomActivity.this).registerScandBroadCast(new ResultCallback2() {
            @Override
            public void sucess(String barcode, String scanType, String barcodeinfo) {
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
        Common.getInstance(CustomActivity.this).unRegisterScanBroadCast2();
    }

    public void requestdaike(String customerId, String uid, int position) {
        showLoadDialog();
        // Asks the server through CommonBase.requestdaike and, if the response carries a URL,
        // opens it in HjWeiShopActivity.
        CommonBase.requestdaike(this, uid, uid, mUser, new BaseResult() {

            @Override
            public void failue() {
                dismissLoadDialog();
            }

            @Override
            public void sucess(Object obj) {
                // Both analytics services record the same client_order event before the response
                // is parsed.
                MobclickAgent.onEvent(CustomActivity.this, "client_order", UmengparameterUtils.setParameter());
                StatService.onEvent(CustomActivity.this, "client_order", "client_order", 1, UmengparameterUtils.setParameter());
                dismissLoadDialog();
                ReturnValue rv = GsonUtil.getPerson(obj.toString(), ReturnValue.class);
                String url = rv.getDataFieldValue("URL");
                // A missing or empty URL field ends the flow silently once the dialog is gone.
                if (!StringUtil.isEmpty(url)) {
                    Intent intent = new Intent(CustomActivity.this, HjWeiShopActivity.class);
                    intent.putExtra("weidianurl", url);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * 分页查询客户或者供应商的列表信息
     */
    private void getCustomOrSupplyInfo() {
        showLoadDialog();
        Paramats paramats = new Paramats("CustomerAction.GetCustomersListForMobile", mUser.rentid);
        // A null keyword, as before any search, is sent as an empty string.
        if (keywords != null) {
            paramats.setParameter("keyword", keywords);
        } else {
            paramats.setParameter("keyword", "");
        }
        paramats.setParameter("flag", "0");//0：客户，1供应商
        paramats.setParameter("custname", custname);
        paramats.setParameter("linkname", linkname);
        paramats.setParameter("phone", phone);
        paramats.setParameter("custype", custype);
        paramats.setParameter("payment", payment);
        paramats.setParameter("transfid", transfid);
        paramats.setParameter("leaguereation", leaguereation);
        paramats.setParameter("createrId", createrId);//创建员工id
        paramats.setParameter("salesManId", salesManId);//销售员工id
        paramats.setParameter("createStartDate", createStartDate);//创建开始时间
        paramats.setParameter("createEndDate", createEndDate);//创建结束时间
        paramats.setParameter("lastContactStartDate", lastContactStartDate);//最后联系开始时间
        paramats.setParameter("lastContactEndDate", lastContactEndDate);//最后联系结束时间
        // Pages hold 10 rows. For example, after two load-mores page is 3 and the request carries
        // PageIndex 3 with PageSize 10.
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        // GetWorksInfoListener handles the response and dismisses the dialog shown above.
        new ApiCaller2(new GetWorksInfoListener(CustomActivity.this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_code://在搜索框的右边放一个扫描摄像头
                Intent intent_code = new Intent(CustomActivity.this, MipcaActivityCapture.class);
                intent_code.putExtra("ignorecomparenum", 1);
                // Request code 2 routes the scanner result to the productId branch of
                // onActivityResult.
                startActivityForResult(intent_code, 2);
                break;
            case R.id.rl_add://添加客户
                // Flag "1" selects the customer module. Tag 1 makes the response open the add
                // screen only when btnadd is "1".
                getCustomerActionGetModuleParameter("1", 1);
                break;
            case R.id.rl_search:
                Intent intent1 = new Intent(CustomActivity.this, AllStatisticsSearchActivity.class);
                intent1.putExtra("pag", "8_1");
                // Request code 100 sends the chosen criteria back to the saved-search branch of
                // onActivityResult, and pag 8_1 is passed through to the search screen.
                startActivityForResult(intent1, 100);
                break;
            case R.id.rl_contact:
                Intent intent2 = new Intent(CustomActivity.this, ContactActivity.class);
                intent2.putExtra("isCustomer", "isCustomer");
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    public void setIsScollview() {
        // Returning true consumes the touch, so while the adapter reports an open item
        // (currentOpen other than -1) the list neither scrolls nor takes taps. With -1, touches
        // pass through normally.
        lvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mBasicCustomAdapt.currentOpen == -1) {
                    return false;
                } else {
                    return true;
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Opens the supply detail screen with type 1 and no model attached.
        Intent intent = new Intent(CustomActivity.this, SupplyDetailActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * Only ends the pull-to-refresh animation. Load-more is stopped separately in each response
     * branch.
     */
    private void onLoad() {
        lvList.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the response clear mList before adding rows, so a refresh replaces rather
        // than appends.
        page = 1;
        getCustomOrSupplyInfo();
    }

    @Override
    public void onLoadMore() {
        // The page goes up before the request is sent and is rolled back when the request fails
        // or a later page is empty.
        page++;
        getCustomOrSupplyInfo();
    }

    /**
     * Applies a list response to mList using the shared page field, which still holds the page the
     * request was built with.
     */
    private class GetWorksInfoListener extends DefaultHttpCallback {
        public GetWorksInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // Clearing isLoading lets the next typed keyword start a query.
            isLoading = false;
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            // Rows are read from the response's "table" data.
            List<CustomerOrSupplierModel> submitScanChangeModels = rv.getPersons("table", CustomerOrSupplierModel.class);
            onLoad();
            // A first-page response replaces the list, and later pages append to it.
            if (page == 1) {
                mList.clear();
            }
            if (submitScanChangeModels != null && submitScanChangeModels.size() > 0) {
                for (int i = 0; i < submitScanChangeModels.size(); i++) {
                    submitScanChangeModels.get(i).mobileno = submitScanChangeModels.get(i).mobile;
                }
                // setResult receives the row count on success, -1 for an empty first page, and -2
                // for an empty later page. For example, a third page of 4 rows passes 4.
                lvList.setResult(submitScanChangeModels.size());
                lvList.stopLoadMore();
                mList.addAll(submitScanChangeModels);
                mBasicCustomAdapt.notifyDataSetChanged();
            } else if (page == 1) {
                // An empty first page still notifies the adapter, so the cleared list is drawn
                // empty.
                lvList.setResult(-1);
                lvList.stopLoadMore();
                mBasicCustomAdapt.notifyDataSetChanged();
            } else {
                page--;
                lvList.setResult(-2);
                lvList.stopLoadMore();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isLoading = false;
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            // The server's Message is shown when present, otherwise the generic server error
            // string.
            if (person != null && !StringUtil.isEmpty(person.Message)) {
                ToastUtil.showToast(CustomActivity.this, person.Message);
            } else {
                ToastUtil.showToast(CustomActivity.this, getString(R.string.server_error));
            }
            onLoad();
            // A failed first page empties the list rather than keeping rows from an earlier query.
            if (page == 1) {
                mList.clear();
                mBasicCustomAdapt.notifyDataSetChanged();
                lvList.setResult(-1);
            } else {
                page--;
                lvList.setResult(-2);
            }
            lvList.stopLoadMore();
        }
    }

    /**
     * Fetches the customer or supplier module parameters. tag is carried into the callback to
     * choose the follow-up action.
     */
    private void getCustomerActionGetModuleParameter(String flag, int tag) {
        showLoadDialog();
        Paramats paramats = new Paramats("CustomerAction.GetModuleParameter", mUser.rentid);
        paramats.setParameter("flag", flag);//1:客户,2：供应商
        new ApiCaller2(new GetCustomerActionGetModuleParameter(this, tag)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetCustomerActionGetModuleParameter extends DefaultHttpCallback {
        int tag;

        public GetCustomerActionGetModuleParameter(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            if (rv != null) {
                // Only tag 1 has a follow-up, so any other tag just dismisses the dialog.
                if (tag == 1) {
                    //步骤1：判断是否有权限
                    if (StringUtil.isSame(rv.getDataFieldValue("btnadd"), "1")) {//是否显示新增按钮
                        //步骤2：进入添加客户页面
                        Intent intent = new Intent(CustomActivity.this, AddCustomActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast("没有权限,请到ERP管理后台查看!");
                    }
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null && !StringUtil.isEmpty(person.Message)) {
                ToastUtil.showToast(CustomActivity.this, person.Message);
            } else {
                ToastUtil.showToast(CustomActivity.this, getString(R.string.server_error));
            }
        }
    }
}
