/*
 * Builds a search form at runtime from a list of control descriptions that the server returns for
 * the report chosen by the "pag" intent extra, then hands the entered criteria back to the caller
 * or on to another screen. onCreate reads the extras and calls initView, which calls
 * getDynamicControl; that sends the request, and its GetDynamicControl callback fills
 * dynamicModles and attaches MyAdapter. MyAdapter.getView draws one row per control according to
 * its ctrl type and wires every input, picker and button. Every input path writes through
 * saveMapModel into map, keyed by row position, and then redraws; getView reads the values back
 * with getMapModel. The pickers (history screen, scanner, date popup, bottom lists and fuzzy
 * search dialog) answer asynchronously, so nowSelectPosition, isStartPag and tag must be set
 * before a picker opens.
 */
package com.synetec.handscannerupdate.first;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Parametere;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.mymodle.LiShiSearchHistoryModle;
import com.synetec.handscannerupdate.warehouse.ChainStorageActivity;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.StockFlowActivity;
import com.synetec.handscannerupdate.warehouse.model.ListItems;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.handscannerupdate.wheelview.DataPickerPopWindow;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllSearchDynamicActivity extends BaseActivity implements DataPickerPopWindow.PopDataPickerWindow {

    /**
     * Report key from the intent. It picks the server action in getDynamicControl, the prefill
     * rules in getView and what the OK button does.
     */
    String pag = "";
    ListView listView;
    /**
     * Control descriptions from the server. A control's index in this list is also its key in map,
     * so reordering the list would attach stored values to the wrong rows.
     */
    ArrayList<DynamicControlModle> dynamicModles = new ArrayList<DynamicControlModle>();
    TextView tv_title_name;
    /**
     * Current value of each row, keyed by row position. getView rebuilds every row from here on
     * each redraw, and this map is what gets passed back to the caller or forwarded.
     */
    Map<Integer, SaveSearchModel> map = new HashMap<Integer, SaveSearchModel>();
    /**
     * Rows of the last server dropdown. The popup's selected index is resolved against this list,
     * so it is replaced before each popup is built.
     */
    List<Map<String, Object>> listMap = new ArrayList<>();
    DataPickerPopWindow dataPickerPopWindow;
    /**
     * barCode, whidName and whid come from the intent and are read only for report "8_2", to
     * prefill its scan row and its warehouse row.
     */
    public String barCode = "";
    public String whidName = "";
    public String whid = "";
    MyAdapter mAdapter;
    /**
     * Row that opened the current picker. onActivityResult and SaveData write to this row, so it
     * is set before any picker is started.
     */
    int nowSelectPosition;
    /**
     * List kind for the bottom popup, set by getbottomData. The server-backed branches leave it at
     * its previous value, but they also leave groups null, so the final check still skips
     * showBottomDialog for them.
     */
    int tagBottm = 0;
    /**
     * 1 after a start-date tap and 2 after an end-date tap. It stays 0 until the first tap, and
     * getView applies default date ranges only while it is neither 1 nor 2.
     */
    int isStartPag;
    /**
     * Callback for the pending dropdown request. Each getDynmicData call replaces it, so
     * GetDynmicData always answers the most recent caller.
     */
    GetXiaLaListRequestResult getXiaLaListRequestResult;
    AllXiaLaDynamicPopupWindow allXiaLaPopupWindow;
    /**
     * Lookup kind chosen by showTopEdit. The itemclick callback reads this field when the user
     * picks an item, so it holds whatever showTopEdit set last.
     */
    int tag = 0;

    /**
     * Receives the rows of a server dropdown from GetDynmicData. sucess is called only when at
     * least one row came back.
     */
    public interface GetXiaLaListRequestResult {
        void sucess(List<Map<String, Object>> listMap);

        void failue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView finds its views inside it.
        setContentView(R.layout.activity_u_allstatistics);
        // The extras are read before initView because initView dispatches on pag.
        pag = getIntent().getStringExtra("pag");
        barCode = getIntent().getStringExtra("barCode");
        whidName = getIntent().getStringExtra("whidName");
        whid = getIntent().getStringExtra("whid");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The hardware scan broadcast is used only by reports "8_3" and "8_2". It is registered
        // here and unregistered in onPause under the same condition, so the two calls always pair
        // up.
        if ("8_3".equals(pag) || "8_2".equals(pag)) {
            Common.getInstance(AllSearchDynamicActivity.this).registerScandBroadCast(new ResultCallback2() {
                @Override
                public void sucess(String scanCode, String secondValue, String thirdValue) {
                    //扫描反馈回来的数据
                    saveMapModel(0, "", scanCode, "", "", "", "", dynamicModles.get(0).getName());
                    // Redraws the list so row 0 shows the new value read back from map.
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if ("8_3".equals(pag) || "8_2".equals(pag)) {
            Common.getInstance(AllSearchDynamicActivity.this).unRegisterScanBroadCast2();
        }
    }

    /**
     * Finds the title and list views, then requests the controls for the current report. The list
     * stays empty until the request succeeds.
     */
    public void initView() {
        tv_title_name = (TextView) findViewById(R.id.title_name);
        listView = (ListView) findViewById(R.id.listView);
        mAdapter = new MyAdapter();
        initDatas();
        //通过选项获取动态控件
        if ("1".equals(pag)) {
            getDynamicControl("");// 客户来往账明细
        } else if ("2".equals(pag)) {
            getDynamicControl(""); //供应商来往账明细
        } else if ("3_1".equals(pag)) {
            getDynamicControl("");//销售明细
        } else if ("3_2".equals(pag)) {
            getDynamicControl("BillAggregate");//销售单据汇总
        } else if ("3_3".equals(pag)) {
            getDynamicControl("CommoditySummary");//销售商品汇总
        } else if ("3_4".equals(pag)) {
            getDynamicControl("CustomerSummary");//销售客户汇总
        } else if ("3_5".equals(pag)) {
            getDynamicControl("SalesmenSummary");//销售业务员汇总
        } else if ("3_6".equals(pag)) {
            getDynamicControl("StoreSummary");//销售仓库汇总
        } else if ("3_7".equals(pag)) {
            getDynamicControl("ProdtypeSummary");//销售商品分类汇总
        } else if ("4_1".equals(pag)) {
            getDynamicControl("");//采购明细
        } else if ("4_2".equals(pag)) {
            getDynamicControl("BillSummary");//采购单据汇总
        } else if ("4_3".equals(pag)) {
            getDynamicControl("CommoditySummary");//采购商品汇总
        } else if ("4_4".equals(pag)) {
            getDynamicControl("SupplierSummary");//采购供应商汇总
        } else if ("4_5".equals(pag)) {
            getDynamicControl("BuyerSummary");//采购业务员汇总
        } else if ("4_6".equals(pag)) {
            getDynamicControl("StoreSummary");//采购仓库汇总
        } else if ("5_1".equals(pag)) {
            getDynamicControl("CommoditySummary");//商品日进销存商品汇总
        } else if ("5_2".equals(pag)) {
            getDynamicControl("WhidSummary");//商品日进销存仓库汇总
        } else if ("5_3".equals(pag)) {
            getDynamicControl("SupplierSummary");//商品日进销存供应商汇总
        } else if ("5_4".equals(pag)) {
            getDynamicControl("StoreSummary");//商品日进销存门店汇总
        } else if ("6_1".equals(pag)) {
            getDynamicControl("InventoryDetail");//库存明细
        } else if ("6_2".equals(pag)) {
            getDynamicControl("CommoditySummary");//库存按商品汇总
        } else if ("6_3".equals(pag)) {
            getDynamicControl("WhidSummary");//库存按仓库汇总
        } else if ("7_1".equals(pag)) {
            getDynamicControl("DisDetail");//配送明细
        } else if ("7_2".equals(pag)) {
            getDynamicControl("CustomerSummary");//配送按客户汇总
        } else if ("7_3".equals(pag)) {
            getDynamicControl("FreightCompanyName");//配送按物流方式汇总
        } else if ("7_4".equals(pag)) {
            getDynamicControl("StoreSummary");//配送按营业点汇总
        } else if ("8_1".equals(pag)) {
            getDynamicControl("");//简单统计
        } else if ("8_2".equals(pag)) {
            getDynamicControl("");//库存流水
        } else if ("8_3".equals(pag)) {
            getDynamicControl("");//查询盘点
        } else if ("8_4".equals(pag)) {
            getDynamicControl("");//库存预警
        } else if (StringUtil.isSame("9_1", pag)) {
            getDynamicControl("");//销售分析
        } else if (StringUtil.isSame("10_1", pag)) {
            getDynamicControl("");//打包管理
        } else if (StringUtil.isSame("11_1", pag)) {
            getDynamicControl("");//联盟管理
        } else if (StringUtil.isSame("12_1", pag)) {
            getDynamicControl("");//销售明细 客户
        } else if (StringUtil.isSame("12_2", pag)) {
            getDynamicControl("");//销售明细 供应商
        } else if (StringUtil.isSame("13_1", pag)) {
            getDynamicControl("");//铺货清单
        } else if (StringUtil.isSame("14_1", pag)) {
            getDynamicControl("");//客户欠款
        } else if (StringUtil.isSame("14_2", pag)) {
            getDynamicControl("");//欠款收款单
        } else if (StringUtil.isSame("14_3", pag)) {
            getDynamicControl("");//回款单
        } else if (StringUtil.isSame("14_4", pag)) {
            getDynamicControl("E-commerceCommodity");//销售明细
        } else if (StringUtil.isSame("15_1", pag)) {
            getDynamicControl("");//拜访计划
        }
    }

    public void initDatas() {
        tv_title_name.setText("查询");
    }

    public void getDynamicControl(String type) {
        // The loading dialog is closed in both the success and the failure callback of
        // GetDynamicControl.
        showLoadDialog();

        ApiCaller2 caller2 = null;
        Paramats paramats = null;
        // Maps the report key to a server action. Several keys share one action and differ only by
        // the type parameter, and "8_2" and "8_3" use the same action with no type. If no branch
        // matches, paramats stays null and is passed on as it is.
        if (pag.equals("1")) {
            paramats = new Paramats("ReportsAction.GetCustomerBillCtlModel", mUser.rentid);// 客户来往账明细
        } else if (pag.equals("2")) {
            paramats = new Paramats("ReportsAction.GetSupplierBillCtlModel", mUser.rentid);// 供应商来往账明细
        } else if (pag.equals("3_1") || pag.equals("3_2") || pag.equals("3_3") || pag.equals("3_4") || pag.equals("3_5") || pag.equals("3_6") || pag.equals("3_7")) {
            paramats = new Paramats("ReportsAction.GetSalesReportCtlModel", mUser.rentid);//销售
            paramats.setParameter("type", type);//销售明细 销售单据汇总 销售商品汇总 销售客户汇总 销售分类汇总 销售仓库汇总 销售商品分类汇总
        } else if (pag.equals("4_1") || pag.equals("4_2") || pag.equals("4_3") || pag.equals("4_4") || pag.equals("4_5") || pag.equals("4_6")) {
            paramats = new Paramats("ReportsAction.GetPurchaseReportCtlModel", mUser.rentid);//采购
            paramats.setParameter("type", type);// 采购明细 采购单据汇总 采购商品汇总 采购供应商汇总 采购业务员汇总 采购仓库汇总
        } else if (pag.equals("5_1") || pag.equals("5_2") || pag.equals("5_3") || pag.equals("5_4")) { //商品日进销存商品汇总 商品日进销存仓库汇总 商品日进销存供应商汇总 商品日进销存门店汇总
            paramats = new Paramats("ReportsAction.GetSalesAnalysisCtlModel", mUser.rentid);//商品日进销存
            paramats.setParameter("type", type);// 商品日进销存商品汇总 汇总 商品日进销存仓库汇总 商品日进销存供应商汇总 商品日进销存门店汇总
        } else if (pag.equals("6_1") || pag.equals("6_2") || pag.equals("6_3")) {//库存明细 库存按商品汇总 库存按仓库汇总
            paramats = new Paramats("ReportsAction.GetInventoryCtlModel", mUser.rentid);//库存
            paramats.setParameter("type", type);// 库存明细 按商品汇总 按仓库汇总
        } else if (pag.equals("7_1") || pag.equals("7_2") || pag.equals("7_3") || pag.equals("7_4")) {//配送明细 配送按客户汇总 配送按物流方式汇总 配送按营业点汇总
            paramats = new Paramats("ReportsAction.GetDistributionCtlModel", mUser.rentid);//配送
            paramats.setParameter("type", type);
        } else if (pag.equals("8_1")) {
            paramats = new Paramats("ReportsAction.GetInventoryViewCtlModel", mUser.rentid);//简单统计
        } else if (pag.equals("8_2")) {
            paramats = new Paramats("ReportsAction.GetStockFlowCtlModel", mUser.rentid);//库存流水
        } else if (pag.equals("8_3")) {
            paramats = new Paramats("ReportsAction.GetStockFlowCtlModel", mUser.rentid);//查询盘点
        } else if (pag.equals("8_4")) {
            paramats = new Paramats("ReportsAction.GetStockWarningCtlModel", mUser.rentid);//库存预警
        } else if (pag.equals("9_1")) {
            paramats = new Paramats("LeagueAction.GetLeagueSalesConditionModel", mUser.rentid);//销售分析
        } else if (pag.equals("10_1")) {
            paramats = new Paramats("PackageAction.GetPackAgeManageCtlModel", mUser.rentid);//打包管理
        } else if (pag.equals("11_1")) {
            paramats = new Paramats("LeagueAction.GetLeagueOrdersConditionModel", mUser.rentid);//联盟管理
        } else if (pag.equals("12_1")) {
            paramats = new Paramats("LeagueAction.GetCustomersConditionModel", mUser.rentid);//销售明细 客户
        } else if (pag.equals("12_2")) {
            paramats = new Paramats("LeagueAction.GetVendorConditionModel", mUser.rentid);//销售明细 厂商
        } else if (pag.equals("13_1")) {
            paramats = new Paramats("StkShelfAction.GetShelfProductConditionModel", mUser.rentid);//铺货清单
        } else if (pag.equals("14_1")) {
            paramats = new Paramats("ScanGatheringAction.CustUnBalancedConditionModel", mUser.rentid);//客户欠款
        } else if (pag.equals("14_2")) {
            paramats = new Paramats("ScanGatheringAction.GetUnBalancedSalesConditionModel", mUser.rentid);//欠款收款
        } else if (pag.equals("14_3")) {
            paramats = new Paramats("ScanGatheringAction.GetGatheringListConditionModel", mUser.rentid);//回款单
        } else if (pag.equals("14_4")) {
            paramats = new Paramats("ReportsAction.GetSalesReportCtlModel", mUser.rentid);//销售单据电商明细
            paramats.setParameter("type", type); //  E-commerceCommodity
        } else if (pag.equals("15_1")) {
            paramats = new Paramats("PlanAction.GetListModel", mUser.rentid);//拜访计划
        }

        // The response is handled by GetDynamicControl, which fills dynamicModles and attaches the
        // adapter.
        caller2 = new ApiCaller2(new GetDynamicControl(this));
        caller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetDynamicControl extends DefaultHttpCallback {

        public GetDynamicControl(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Rewrites an empty-string SuggestModel into an empty object before parsing, so that
            // the field parses as an object. For example, "SuggestModel":"" becomes
            // "SuggestModel":{}. Rows of ctrl type 3 later call SuggestModel.getDataSource() when
            // tapped.
            result = result.replace("\"SuggestModel\":\"\"", "\"SuggestModel\":{}");
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            try {
                // The "ctlData" array becomes the control list. The old list is cleared first, so
                // the rows are replaced rather than added to. The adapter is attached only here,
                // so if parsing throws, the list and screen keep their previous state and no
                // message is shown.
                List<DynamicControlModle> modles = returnValue.getPersons("ctlData", DynamicControlModle.class);
                dynamicModles.clear();
                dynamicModles.addAll(modles);
                listView.setAdapter(mAdapter);
            } catch (Exception e) {
            }

        }

        @Override
        public void onResponseFailed(String error) {
            // The error body is parsed for a server Message. If it cannot be parsed, the generic
            // server error string is shown instead.
            ReturnValue returnValue = GsonUtil.getPerson(error, ReturnValue.class);

            dismissLoadDialog();
            if (null != returnValue) {
                ToastUtil.showToast(AllSearchDynamicActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(AllSearchDynamicActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * One row per control. getView inflates a new view on every call and ignores convertView, so
     * each row's listeners capture the current position and its text always comes fresh from map.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dynamicModles.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The holder only groups the view lookups for this call. It is stored as a tag but
            // never read back.
            ViewHolder holder = new ViewHolder();
            View view = LayoutInflater.from(AllSearchDynamicActivity.this).inflate(R.layout.item_u_allstatiscssearch_dynamic, null);

            holder.tishi = (TextView) view.findViewById(R.id.tishi);
            holder.lr_style_text = (LinearLayout) view.findViewById(R.id.lr_style_text);
            holder.tv_style_text_title = (TextView) view.findViewById(R.id.tv_style_text_title);
            holder.tv_style_text_context = (TextView) view.findViewById(R.id.tv_style_text_context);
            holder.et_style_text_context = (EditText) view.findViewById(R.id.et_style_text_context);
            holder.rl_style_text_imgChang = (RelativeLayout) view.findViewById(R.id.rl_style_text_imgChang);
            holder.img_style_text_imgChang = (ImageView) view.findViewById(R.id.img_style_text_imgChang);

            holder.lr_style_time = (LinearLayout) view.findViewById(R.id.lr_style_time);
            holder.tv_style_time_title = (TextView) view.findViewById(R.id.tv_style_time_title);//时间控件的title
            holder.et_style_time_chuanJiantimeStart = (EditText) view.findViewById(R.id.et_style_time_chuanJiantimeStart);
            holder.et_style_time_chuanJiantimeEnd = (EditText) view.findViewById(R.id.et_style_time_chuanJiantimeEnd);
            holder.lr_chaXun = (LinearLayout) view.findViewById(R.id.lr_chaXun);
            holder.tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            holder.tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
            holder.rl_congZhiSearch = (RelativeLayout) view.findViewById(R.id.rl_congZhiSearch);
            holder.view1 = view.findViewById(R.id.view1);
            view.setTag(holder);

            // The ctrl type, passed through MyStringUtil.SubZero, picks the mode for xianOrYing: 1
            // gives mode 0 (edit field with icon), 2 gives mode 4, 3 gives mode 1 (text with
            // icon), 0 gives mode 2 (plain edit field), and 4 and 5 both give mode 3 (the time
            // block).
            if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(position).getCtrlType()))) { //1代表扫码
                xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            } else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(position).getCtrlType()))) {
                xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            } else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(position).getCtrlType()))) { //3代表自动识别
                xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            } else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(position).getCtrlType()))) {//4代表时间
                xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                // Mode 3 sets no title, so time rows set their own title here and put the same
                // placeholder on both ends.
                holder.tv_style_time_title.setText(dynamicModles.get(position).getDisplayText());
                holder.et_style_time_chuanJiantimeStart.setHint(dynamicModles.get(position).getPlaceholderText());
                holder.et_style_time_chuanJiantimeEnd.setHint(dynamicModles.get(position).getPlaceholderText());
            } else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(position).getCtrlType()))) {//0代表手动输入
                xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            } else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(position).getCtrlType()))) {
                xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                holder.tv_style_time_title.setText(dynamicModles.get(position).getDisplayText());  //带出时间控件的名字
                holder.et_style_time_chuanJiantimeStart.setHint(dynamicModles.get(position).getPlaceholderText());
                holder.et_style_time_chuanJiantimeEnd.setHint(dynamicModles.get(position).getPlaceholderText());
            }

            //如果是库存查询盘点的扫码 就自动填入扫码内容
            if (pag.equals("8_3") || pag.equals("8_2") || pag.equals("10_1") || pag.equals("9_1")) {
                if (pag.equals("10_1")) {
                    // For "10_1", date rows (type 4) get a range from MyTimeUtils.getOld30Dates to
                    // getTime1 on every redraw, until the first date tap sets isStartPag. Since
                    // saveMapModel replaces the whole entry, this also clears any key or name the
                    // row held.
                    if (isStartPag != 1 && isStartPag != 2 && "4".equals(MyStringUtil.SubZero(dynamicModles.get(position).getCtrlType()))) {//尚未选择日期时填入默认时间
                        String startTiem = MyTimeUtils.getOld30Dates();
                        String endTime = MyTimeUtils.getTime1();
                        saveMapModel(position, "", "", startTiem, endTime, "", "", dynamicModles.get(position).getName());
                    }
                } else if (pag.equals("9_1")) {

                    // For "9_1", date rows get the same default range and follow the same rule as
                    // "10_1".
                    if (isStartPag != 1 && isStartPag != 2 && "4".equals(MyStringUtil.SubZero(dynamicModles.get(position).getCtrlType()))) {//尚未选择日期时填入默认时间
                        String startTiem = MyTimeUtils.getOld30Dates();
                        String endTime = MyTimeUtils.getTime1();
                        saveMapModel(position, "", "", startTiem, endTime, "", "", dynamicModles.get(position).getName());
                    }
                } else {
                    if (pag.equals("8_2")) {//回来直接填入扫码内容
                        // For "8_2", the scan row takes the barCode extra only while it has no map
                        // entry, so a later edit or scan is not replaced on redraw.
                        if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(position).getCtrlType())) && map.get(position) == null) { //1代表扫码
                            saveMapModel(position, "", barCode, "", "", "", "", dynamicModles.get(position).getName());
                        } else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(position).getCtrlType())) && position == 1) {
                            if (StringUtil.isEmpty(getMapModel(1, 0))) {  //把当前的仓库赋值
                                saveMapModel(position, whid, whidName, "", "", "", "", dynamicModles.get(position).getName());
                            }
                        }
                    }

                    // For "8_2" and "8_3", date rows default to the first day of the current month
                    // through getTime1, under the same isStartPag rule.
                    if (isStartPag != 1 && isStartPag != 2 && "4".equals(MyStringUtil.SubZero(dynamicModles.get(position).getCtrlType()))) {//尚未选择日期时填入默认时间
                        String startTiem = MyTimeUtils.getNowMonthFirstDay();
                        String endTime = MyTimeUtils.getTime1();
                        saveMapModel(position, "", "", startTiem, endTime, "", "", dynamicModles.get(position).getName());
                    }

                }

            }

            // The required marker shows only when getRequired is exactly the string "true".
            // INVISIBLE rather than GONE keeps the marker's space, so the rows stay aligned.
            if ("true".equals(dynamicModles.get(position).getRequired())) { // 判断该控件是否必填
                holder.tishi.setVisibility(View.VISIBLE);
            } else {
                holder.tishi.setVisibility(View.INVISIBLE);
            }

            // The icon's action depends on ctrl type. Type 3 opens the history search with the
            // control's data source (request 3), type 2 opens the bottom list, and type 1 opens
            // the scanner (request 99). For requests 3 and 99 the result comes back through
            // onActivityResult to nowSelectPosition.
            holder.rl_style_text_imgChang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(position).getCtrlType()))) {
                        nowSelectPosition = position;
                        Intent intent = new Intent(AllSearchDynamicActivity.this, AllSearchHistoryActivity.class);
                        intent.putExtra("data_source", dynamicModles.get(position).SuggestModel.getDataSource());
                        startActivityForResult(intent, 3);
                    } else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(position).getCtrlType()))) {
                        getbottomData(position, dynamicModles.get(position));
                    } else if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(position).getCtrlType()))) {  //扫描
                        nowSelectPosition = position;
                        Intent intent = new Intent(AllSearchDynamicActivity.this, MipcaActivityCapture.class);
                        // The scanner gets "ignorecomparenum" for report "8_1", or for the "stkid"
                        // row of "14_4". Every other report gets "morevalue".
                        if (StringUtil.isSame(pag, "8_1") || (StringUtil.isSame(pag, "14_4")
                                && StringUtil.isSame(dynamicModles.get(position).getName(), "stkid"))) {
                            intent.putExtra("ignorecomparenum", 1);
                        } else {
                            intent.putExtra("morevalue", 1);
                        }
                        startActivityForResult(intent, 99);
                    }
                }
            });

            // The value is captured when the row is drawn and passed to the fuzzy search dialog as
            // its starting text. Because every change redraws the list, this capture is refreshed
            // after each change.
            final String contentStr = getMapModel(position, 0);
            holder.tv_style_text_context.setText(contentStr);
            // For type 3, tapping the text opens the fuzzy search dialog rather than the history
            // screen that the icon opens. For type 2 it opens the same bottom list as the icon.
            holder.tv_style_text_context.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(position).getCtrlType()))) {
                        showTopEdit(position, 0, contentStr, dynamicModles.get(position).getName());
                    } else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(position).getCtrlType()))) {
                        getbottomData(position, dynamicModles.get(position));
                    }
                }
            });

            // Type 4 date fields cannot take focus but respond to clicks, so a tap opens the date
            // popup without the keyboard. Type 5 fields are the opposite and accept typed values.
            if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(position).getCtrlType()))) {
                holder.et_style_time_chuanJiantimeStart.setFocusable(false);
                holder.et_style_time_chuanJiantimeEnd.setFocusable(false);
                holder.et_style_time_chuanJiantimeStart.setClickable(true);
                holder.et_style_time_chuanJiantimeEnd.setClickable(true);
            } else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(position).getCtrlType()))) {
                holder.et_style_time_chuanJiantimeStart.setFocusable(true);
                holder.et_style_time_chuanJiantimeEnd.setFocusable(true);
                holder.et_style_time_chuanJiantimeStart.setClickable(false);
                holder.et_style_time_chuanJiantimeEnd.setClickable(false);
            }

            // Both the text and the edit view get the name value. xianOrYing has already hidden
            // whichever of them the mode does not use.
            holder.tv_style_text_context.setText(getMapModel(position, 0));
            holder.et_style_text_context.setText(getMapModel(position, 0));

            // Type 4 reads the picked times from slots 1 and 2. Type 5 reads the typed range from
            // slots 3 and 4.
            if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(position).getCtrlType()))) {
                holder.et_style_time_chuanJiantimeStart.setText(getMapModel(position, 1));
                holder.et_style_time_chuanJiantimeEnd.setText(getMapModel(position, 2));
            } else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(position).getCtrlType()))) { //手动输入事件
                holder.et_style_time_chuanJiantimeStart.setText(getMapModel(position, 3));
                holder.et_style_time_chuanJiantimeEnd.setText(getMapModel(position, 4));
            }

            // This watcher is added after the setText calls above, so filling in the stored value
            // does not fire it. Every keystroke saves the text as the name through saveMapModel,
            // which also clears the key, so typing drops any id that a picker had stored for the
            // row.
            holder.et_style_text_context.addTextChangedListener(new TextWatcher() {// 输入事件

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    saveMapModel(position, "", s.toString(), "", "", "", "", dynamicModles.get(position).getName());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // 触摸时 输入事件 弹出键盘  針對扫描的控件，通过点击时弹出键盘
            holder.et_style_text_context.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    }
                    return false;
                }
            });

            // saveMapModel overwrites every field, so the start watcher reads the current end
            // value (slot 4) back and passes it along, and the end watcher does the same with slot
            // 3.
            holder.et_style_time_chuanJiantimeStart.addTextChangedListener(new TextWatcher() {// 时间控件 输入事件

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    saveMapModel(position, "", "", "", "", s.toString(), getMapModel(position, 4), dynamicModles.get(position).getName());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            holder.et_style_time_chuanJiantimeEnd.addTextChangedListener(new TextWatcher() {// 时间控件 输入事件

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    saveMapModel(position, "", "", "", "", getMapModel(position, 3), s.toString(), dynamicModles.get(position).getName());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Only type 4 rows open the date popup. The row and the start/end flag are recorded
            // first, because SaveData uses them when the popup returns a date.
            holder.et_style_time_chuanJiantimeStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(position).getCtrlType()))) {

                        nowSelectPosition = position;
                        isStartPag = 1;

                        // c holds the current date, used only if this call creates the popup.
                        Calendar c = Calendar.getInstance();
                        int mYear = c.get(Calendar.YEAR); //获取当前年份
                        int mMonth = c.get(Calendar.MONTH);//获取当前月份
                        int mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码

                        // The popup is created once and reused by all date fields, so its initial
                        // date is the day it was first opened. The listener is set once along with
                        // it.
                        if (dataPickerPopWindow == null) {
                            dataPickerPopWindow = new DataPickerPopWindow(AllSearchDynamicActivity.this, mYear, mMonth, mDay, 1900, "选择日期");
                            dataPickerPopWindow.setOnBirthdayListener(AllSearchDynamicActivity.this);
                        }

                        // The background is dimmed to 0.4 while the popup is open. The dismiss
                        // listener, set again on every open, restores it to 1.
                        dataPickerPopWindow.backgroundAlpha(AllSearchDynamicActivity.this, 0.4f);
                        dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            public void onDismiss() {
                                dataPickerPopWindow.backgroundAlpha(AllSearchDynamicActivity.this, 1f);
                            }
                        });
                        // The row's text field serves only as the parent view passed to
                        // showAtLocation. Gravity places the popup at the bottom centre of the
                        // screen.
                        dataPickerPopWindow.showAtLocation(holder.et_style_text_context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
            });

            holder.et_style_time_chuanJiantimeEnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same as the start field, but isStartPag = 2, so SaveData fills the end slot.
                    if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(position).getCtrlType()))) {
                        nowSelectPosition = position;
                        isStartPag = 2;

                        Calendar c = Calendar.getInstance();
                        int mYear = c.get(Calendar.YEAR); //获取当前年份
                        int mMonth = c.get(Calendar.MONTH);//获取当前月份
                        int mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码

                        if (dataPickerPopWindow == null) {
                            dataPickerPopWindow = new DataPickerPopWindow(AllSearchDynamicActivity.this, mYear, mMonth, mDay, 1900, "选择日期");
                            dataPickerPopWindow.setOnBirthdayListener(AllSearchDynamicActivity.this);
                        }

                        dataPickerPopWindow.backgroundAlpha(AllSearchDynamicActivity.this, 0.4f);
                        dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            public void onDismiss() {
                                dataPickerPopWindow.backgroundAlpha(AllSearchDynamicActivity.this, 1f);
                            }
                        });
                        dataPickerPopWindow.showAtLocation(holder.et_style_text_context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
            });
            // The query, cancel and reset bar is shown only on the last row, so it appears once
            // below the form. With no controls, no bar is shown.
            if (position == dynamicModles.size() - 1) {
                holder.lr_chaXun.setVisibility(View.VISIBLE);
            } else {
                holder.lr_chaXun.setVisibility(View.GONE);
            }

            holder.tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel closes the screen without setting a result.
                    finish();
                }
            });

            holder.tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For "8_3", the check runs only when row 0 is named "code" or row 1 is named
                    // "whid". Otherwise tapping OK does nothing. getMapModel returns "" for rows
                    // with no entry, so an untouched code or warehouse row fails the check.
                    if (pag.equals("8_3")) { //查询盘点
                        if ("code".equals(dynamicModles.get(0).getName()) || "whid".equals(dynamicModles.get(1).getName())) {
                            if ("".equals(getMapModel(0, 0)) || "".equals(getMapModel(1, 0))) {
                                ToastUtil.showToast("仓库和编码都不能为空！");
                                return;
                            }
                            Intent intent = new Intent(AllSearchDynamicActivity.this, StockFlowActivity.class);
                            intent.putExtra("mapModle", (Serializable) map);
                            intent.putExtra("dynamicModles", dynamicModles);
                            intent.putExtra("tag", "1");
                            // Extras are found by control name, not position. "whid" gives name
                            // slot 0 and key slot 5, "Date" gives slots 1 and 2, and "code" gives
                            // slot 0.
                            for (int i = 0; i < dynamicModles.size(); i++) {
                                if ("whid".equals(dynamicModles.get(i).getName())) {
                                    intent.putExtra("cangName", getMapModel(i, 0));
                                    intent.putExtra("cangId", getMapModel(i, 5));
                                } else if ("Date".equals(dynamicModles.get(i).getName())) {
                                    intent.putExtra("begin_Date", getMapModel(i, 1));
                                    intent.putExtra("end_Date", getMapModel(i, 2));
                                } else if ("code".equals(dynamicModles.get(i).getName())) {
                                    intent.putExtra("code", getMapModel(i, 0));
                                }
                            }
                            startActivity(intent);
                            finish();
                        }
                    } else if (pag.equals("9_1")) { //销售分析
                        // For "9_1", the isWareHouseProduce extra opens ChainStorageActivity and
                        // leaves this screen open. Without it, the criteria are returned as a
                        // result.
                        if (getIntent().hasExtra("isWareHouseProduce")) {
                            Intent intent = new Intent(AllSearchDynamicActivity.this, ChainStorageActivity.class);
                            intent.putExtra("mapModle", (Serializable) map);
                            intent.putExtra("dynamicModles", dynamicModles);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("mapModle", (Serializable) map);
                            intent.putExtra("dynamicModles", dynamicModles);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        // map is declared as a Map but is a HashMap, which implements
                        // Serializable, so the cast holds. The caller receives both the values and
                        // the control list so it can pair them by position.
                        Intent intent = new Intent();
                        intent.putExtra("mapModle", (Serializable) map);
                        intent.putExtra("dynamicModles", dynamicModles);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });

            holder.rl_congZhiSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog's cancel button carries the confirm label and is the one that
                    // clears map. The button with the cancel label only dismisses. After clearing,
                    // the redraw applies the report defaults again wherever their guards allow.
                    new SweetAlertDialog(AllSearchDynamicActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("确定清空查询记录?").setCancelText("确定").setConfirmText("取消").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            map.clear();
                            mAdapter.notifyDataSetChanged();
                            sweetAlertDialog.dismiss();
                        }
                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            sweetAlertDialog.dismiss();
                        }
                    }).show();
                }
            });

            return view;
        }

    }

    /**
     * Groups the view lookups for one row. Only getView fills it.
     */
    class ViewHolder {
        LinearLayout lr_chaXun;
        TextView tv_ok;
        TextView tv_cancle;
        View view1;
        RelativeLayout rl_congZhiSearch;
        TextView tishi;
        LinearLayout lr_style_text;
        TextView tv_style_text_title;
        TextView tv_style_text_context;
        EditText et_style_text_context;
        RelativeLayout rl_style_text_imgChang;
        ImageView img_style_text_imgChang;
        LinearLayout lr_style_time;
        TextView tv_style_time_title;
        EditText et_style_time_chuanJiantimeStart;
        EditText et_style_time_chuanJiantimeEnd;
    }

    /**
     * 保存数据
     *
     * @param position        控件位置
     * @param id              选中项的id
     * @param name            显示的名称
     * @param timeStart       开始时间
     * @param timeEnd         结束时间
     * @param startJianQuName 手动输入的开始值
     * @param endJianQuName   手动输入的结束值
     * @param pag             控件名
     */
    private void saveMapModel(int position, String id, String name, String timeStart, String timeEnd, String startJianQuName, String endJianQuName, String pag) {
        // Replaces every field of the entry at this position; it never merges. A caller that needs
        // to keep a field must read it with getMapModel and pass it back, as SaveData and the time
        // watchers do. For example, picking start date X while the end slot holds Y saves start X
        // and end Y, and clears key and name.
        SaveSearchModel saveSearchModel = null;

        try {
            saveSearchModel = map.get(position);
        } catch (Exception e) {

        }

        // A new entry is made the first time a position is written. An existing entry is updated
        // in place.
        if (saveSearchModel == null) {
            saveSearchModel = new SaveSearchModel(); // 必须new一个 否则没存一个就空抛异常跳出
        }

        saveSearchModel.keyStr = id;
        saveSearchModel.nameStr = name;

        saveSearchModel.startimeStr = timeStart;
        saveSearchModel.endtimeStr = timeEnd;

        saveSearchModel.startJianQu = startJianQuName;
        saveSearchModel.endJianQu = endJianQuName;

        // This parameter holds the control name, not the activity's report key, which it shadows
        // inside this method.
        saveSearchModel.pag = pag;
        map.put(position, saveSearchModel);
    }

    /**
     * 获取数据
     * index "0" nameStr, "1" startimeStr, "2" endtimeStr, "3" startJianQu, "4" endJianQu, "5" keyStr
     */
    private String getMapModel(int position, int index) {

        // A position with no entry makes the field access throw, which is caught, so the method
        // returns "". An index outside 0 to 5 also returns "". For example, getMapModel(3, 1) with
        // nothing stored for row 3 gives "". A field stored as null comes back as null.
        try {
            SaveSearchModel saveSearchModel = map.get(position);

            if (index == 0) return saveSearchModel.nameStr;
            else if (index == 1) return saveSearchModel.startimeStr;
            else if (index == 2) return saveSearchModel.endtimeStr;
            else if (index == 3) return saveSearchModel.startJianQu;
            else if (index == 4) return saveSearchModel.endJianQu;
            else if (index == 5) return saveSearchModel.keyStr;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Sets visibility for one row by mode. Mode 3 only swaps the containers and leaves titles and
     * hints to the caller. Any other mode number leaves the views as inflated.
     */
    public void xianOrYing(int tageStr, LinearLayout linearLayout_base, TextView text_title, TextView text_content, EditText edit_content, RelativeLayout realative_extend, ImageView img_extend, LinearLayout linearLayout_time, int position) {
        if (tageStr == 0) {
            linearLayout_time.setVisibility(View.GONE);
            linearLayout_base.setVisibility(View.VISIBLE);
            edit_content.setVisibility(View.VISIBLE);
            text_content.setVisibility(View.GONE);  //隐藏textview
            realative_extend.setVisibility(View.VISIBLE);
            img_extend.setImageResource(R.mipmap.saomahui);
            text_title.setText(dynamicModles.get(position).getDisplayText());
            edit_content.setHint(dynamicModles.get(position).getPlaceholderText());
        } else if (tageStr == 1) {
            linearLayout_time.setVisibility(View.GONE);
            linearLayout_base.setVisibility(View.VISIBLE);
            edit_content.setVisibility(View.GONE);
            text_content.setVisibility(View.VISIBLE);
            realative_extend.setVisibility(View.VISIBLE);
            img_extend.setImageResource(R.mipmap.sousuohui);
            text_title.setText(dynamicModles.get(position).getDisplayText());
            text_content.setHint(dynamicModles.get(position).getPlaceholderText());
        } else if (tageStr == 2) {
            linearLayout_time.setVisibility(View.GONE);
            linearLayout_base.setVisibility(View.VISIBLE);
            realative_extend.setVisibility(View.GONE);
            edit_content.setVisibility(View.VISIBLE);
            text_content.setVisibility(View.GONE);  //隐藏textview
            text_title.setText(dynamicModles.get(position).getDisplayText());
            edit_content.setHint(dynamicModles.get(position).getPlaceholderText());
        } else if (tageStr == 3) {
            linearLayout_time.setVisibility(View.VISIBLE);
            linearLayout_base.setVisibility(View.GONE);
        } else if (tageStr == 4) {
            linearLayout_time.setVisibility(View.GONE);
            linearLayout_base.setVisibility(View.VISIBLE);
            edit_content.setVisibility(View.GONE);
            text_content.setVisibility(View.VISIBLE);
            realative_extend.setVisibility(View.VISIBLE);
            img_extend.setImageResource(R.mipmap.gengduohui);
            text_title.setText(dynamicModles.get(position).getDisplayText());
            text_content.setHint(dynamicModles.get(position).getPlaceholderText());
        }
    }

    /**
     * Request 3 stores the id and name of the history item chosen. Request 99 stores the scanned
     * "productId" as a name, or shows a toast when the extra is absent. Both write to
     * nowSelectPosition.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 3 && resultCode == RESULT_OK) {
            LiShiSearchHistoryModle liShiSearchHistoryModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(nowSelectPosition, liShiSearchHistoryModle.getId(), liShiSearchHistoryModle.getName(), "", "", "", "", dynamicModles.get(nowSelectPosition).getName());
        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            String code = data.getStringExtra("productId");
            if (code != null) {

                saveMapModel(nowSelectPosition, "", code, "", "", "", "", dynamicModles.get(nowSelectPosition).getName());
            } else {
                ToastUtil.showToast(AllSearchDynamicActivity.this, "未扫到任何信息！");
            }
        }

        // Runs for every result, including cancelled ones, so the list is always redrawn from map.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Date popup callback. The picked date goes to the start or end slot according to isStartPag,
     * and the other slot is read back so it is kept. With isStartPag at 0 nothing is saved, but
     * the list is still redrawn.
     */
    @Override
    public void SaveData(String str) {
        if (isStartPag == 1) {
            saveMapModel(nowSelectPosition, "", "", str, getMapModel(nowSelectPosition, 2), "", "", dynamicModles.get(nowSelectPosition).getName());
        } else if (isStartPag == 2) {
            saveMapModel(nowSelectPosition, "", "", getMapModel(nowSelectPosition, 1), str, "", "", dynamicModles.get(nowSelectPosition).getName());
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the bottom list by control name. Some names use fixed labels (tag 33, 39 or 40),
     * "is_pick_up" parses ListItems (tag 38), and three names load rows from the server and show
     * their own popup from its callback. Any other name parses ListItems into Parametere (tag 70).
     */
    private void getbottomData(final int position, final DynamicControlModle dynamicControlModle) {
        List<Object> groups = null;
        if (StringUtil.isSame(dynamicControlModle.getName(), "behalf")) {
            tagBottm = 33;
            groups = new ArrayList<>();
            groups.clear();
            groups.add("是");
            groups.add("否");
        } else if (StringUtil.isSame(dynamicControlModle.getName(), "breakEven")) {
            tagBottm = 33;
            groups = new ArrayList<>();
            groups.clear();
            groups.add("盘盈");
            groups.add("盘亏");
            groups.add("全部");
        } else if (StringUtil.isSame(dynamicControlModle.getName(), "is_pick_up")) {
            tagBottm = 38;
            groups = new ArrayList<>();
            groups.clear();
            // An empty ListItems string leaves the list empty. tagBottm is still 38, so an empty
            // popup is shown.
            if (!StringUtil.isEmpty(dynamicControlModle.ListItems)) {
                groups.addAll(JSON.parseArray(dynamicControlModle.ListItems, ListItems.class));
            }
        } else if (StringUtil.isSame(dynamicControlModle.getName(), "type")) {
            tagBottm = 39;
            groups = new ArrayList<>();
            groups.clear();
            groups.add("物流托运");
            groups.add("客户自提");
        } else if (StringUtil.isSame(dynamicControlModle.getName(), "state")) {
            tagBottm = 39;
            groups = new ArrayList<>();
            groups.clear();
            groups.add("未审核");
            groups.add("已审核");
            groups.add("全部");
        } else if (StringUtil.isSame(dynamicControlModle.getName(), "payment_id")) {
            // The popup is built only when the dropdown request returns rows. The chosen index
            // string is parsed to an int and gives that row's "id" as key and "name" as display.
            getDynmicData(dynamicControlModle.getDropdownListDataSource(), new GetXiaLaListRequestResult() {
                @Override
                public void sucess(List<Map<String, Object>> listMap) {
                    // The field is assigned first, so the selection callback reads the same rows
                    // the popup was built from.
                    AllSearchDynamicActivity.this.listMap = listMap;
                    SelectPicPopupWindow03 viewPop = new SelectPicPopupWindow03(AllSearchDynamicActivity.this, AllSearchDynamicActivity.this.listMap, new SelectPicPopupWindow03.ClickInemListener() {
                        public void result(Object string) {
                            int pos = Integer.parseInt(string.toString());
                            saveMapModel(position, AllSearchDynamicActivity.this.listMap.get(pos).get("id").toString(), AllSearchDynamicActivity.this.listMap.get(pos).get("name").toString(), "", "", "", "", dynamicControlModle.getName());
                            mAdapter.notifyDataSetInvalidated();
                        }
                    });
                    viewPop.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                @Override
                public void failue() {

                }
            });
        } else if (StringUtil.isSame(dynamicControlModle.getName(), "deliver_id")) {
            getDynmicData(dynamicControlModle.getDropdownListDataSource(), new GetXiaLaListRequestResult() {
                @Override
                public void sucess(List<Map<String, Object>> listMap) {
                    AllSearchDynamicActivity.this.listMap = listMap;
                    SelectPicPopupWindow03 viewPop = new SelectPicPopupWindow03(AllSearchDynamicActivity.this, AllSearchDynamicActivity.this.listMap, new SelectPicPopupWindow03.ClickInemListener() {
                        public void result(Object string) {
                            int pos = Integer.parseInt(string.toString());
                            saveMapModel(position, AllSearchDynamicActivity.this.listMap.get(pos).get("id").toString(), AllSearchDynamicActivity.this.listMap.get(pos).get("name").toString(), "", "", "", "", dynamicControlModle.getName());
                            mAdapter.notifyDataSetInvalidated();
                        }
                    });
                    viewPop.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                @Override
                public void failue() {

                }
            });
        } else if (StringUtil.isSame(dynamicControlModle.getName(), "customer_type")) {
            getDynmicData(dynamicControlModle.getDropdownListDataSource(), new GetXiaLaListRequestResult() {

                @Override
                public void sucess(List<Map<String, Object>> listMap) {
                    AllSearchDynamicActivity.this.listMap = listMap;
                    SelectPicPopupWindow03 viewPop = new SelectPicPopupWindow03(AllSearchDynamicActivity.this, AllSearchDynamicActivity.this.listMap, new SelectPicPopupWindow03.ClickInemListener() {
                        public void result(Object string) {
                            int pos = Integer.parseInt(string.toString());
                            saveMapModel(position, AllSearchDynamicActivity.this.listMap.get(pos).get("id").toString(), AllSearchDynamicActivity.this.listMap.get(pos).get("name").toString(), "", "", "", "", dynamicControlModle.getName());
                            mAdapter.notifyDataSetInvalidated();
                        }
                    });
                    viewPop.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                @Override
                public void failue() {
                }

            });
        } else if (StringUtil.isSame(dynamicControlModle.getName(), "leaguereation") || StringUtil.isSame(dynamicControlModle.getName(), "leagueration")) { //联盟来源、联盟关系
            tagBottm = 40;
            groups = new ArrayList<>();
            groups.clear();
            groups.add("电商");
            groups.add("联盟");
            groups.add("连锁");
            groups.add("普通");
        } else {
            // With no ListItems for an unmatched name, a toast is shown and nothing opens.
            if (StringUtil.isEmpty(dynamicControlModle.ListItems)) {
                ToastUtil.showToast("未配接口!");
                return;
            }

            //动态固定类型
            tagBottm = 70;
            groups = new ArrayList<>();
            groups.clear();
            JsonUtil paramateres = new JsonUtil();
            groups.addAll(paramateres.toObjectList(dynamicControlModle.ListItems, Parametere.class));
        }

        // Skipped for the three server-backed names, because groups is still null there.
        if (tagBottm != 0 && null != groups) {
            showBottomDialog(position, tagBottm, groups, dynamicControlModle.getName());
        }
    }

    /**
     * Depending on tag, the popup result is either an index string (33, 39, 40) or the chosen item
     * itself (38 gives ListItems, 70 gives Parametere). Each branch then saves a key and name into
     * the row.
     */
    private void showBottomDialog(final int position, final int tag, final List<Object> groups, final String keynameStr) { //显示信息
        SelectPicPopupWindow03 viewPop = new SelectPicPopupWindow03(AllSearchDynamicActivity.this, tag, groups, new SelectPicPopupWindow03.ClickInemListener() {
            public void result(Object string) {
                if (tag == 33) {
                    int pos = Integer.parseInt(string.toString());
                    saveMapModel(position, "", groups.get(pos).toString(), "", "", "", "", keynameStr);
                } else if (tag == 38) {
                    ListItems listItems = (ListItems) string;
                    saveMapModel(position, listItems.Key, listItems.Value, "", "", "", "", keynameStr);
                } else if (tag == 39) {
                    int pos = Integer.parseInt(string.toString());
                    saveMapModel(position, "", groups.get(pos).toString(), "", "", "", "", keynameStr);
                } else if (tag == 40) {
                    // The chosen label decides the stored key. For example, index 2 is the third
                    // label and stores key "4". Any label not matched stores "0".
                    int pos = Integer.parseInt(string.toString());
                    if ("电商".equals(groups.get(pos).toString())) {
                        saveMapModel(position, "1", groups.get(pos).toString(), "", "", "", "", keynameStr);
                    } else if ("联盟".equals(groups.get(pos).toString())) {
                        saveMapModel(position, "2", groups.get(pos).toString(), "", "", "", "", keynameStr);
                    } else if ("连锁".equals(groups.get(pos).toString())) {
                        saveMapModel(position, "4", groups.get(pos).toString(), "", "", "", "", keynameStr);
                    } else {
                        saveMapModel(position, "0", groups.get(pos).toString(), "", "", "", "", keynameStr);
                    }
                } else if (tag == 70) {
                    Parametere parametere = (Parametere) string;
                    // Appending "" turns Value into a string whatever its type. A null Value
                    // becomes "null".
                    saveMapModel(position, parametere.Key, parametere.Value + "", "", "", "", "", keynameStr);
                }
                // Every selection invalidates the adapter, so the row is redrawn from map.
                mAdapter.notifyDataSetInvalidated();
            }
        });
        viewPop.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Chooses a lookup kind from the control name. The parameter pag is the control name and
     * shadows the field, so this.pag refers to the report. A name that matches no branch shows a
     * toast and opens no dialog.
     */
    private void showTopEdit(final int position, int typeDialog, final String editText, final String pag) {
        if (StringUtil.isSame(pag, "customerName") || StringUtil.isSame(pag, "cust_name") || StringUtil.isSame(pag, "customer_name")) { //客户选择
            tag = 0;
        } else if (StringUtil.isSame(pag, "supplierName") || StringUtil.isSame(pag, "supplyname") || StringUtil.isSame(pag, "supplyid") || StringUtil.isSame(pag, "vendorid")) { //供应商
            tag = 1;
        } else if (StringUtil.isSame(pag, "salesman") || StringUtil.isSame(pag, "empname") || StringUtil.isSame(pag, "emp_name") || (StringUtil.isSame(pag, "salesname") && (this.pag.equals("3_5")))) {
            if (this.pag.equals("14_3")) {
                tag = 70;
            } else {
                tag = 11;
            }//搜索员工，业务员汇总里的 salesname 也按员工匹配
        } else if (StringUtil.isSame(pag, "prodname") || StringUtil.isSame(pag, "prodid") || StringUtil.isSame(pag, "name") || StringUtil.isSame(pag, "productname")) {
            tag = 2;
        } else if (StringUtil.isSame(pag, "fitcarname")) {
            tag = 3;
        } else if (StringUtil.isSame(pag, "typename") || StringUtil.isSame(pag, "typeId")) {
            tag = 6;
        } else if (StringUtil.isSame(pag, "whid") || StringUtil.isSame(pag, "whName")) {
            tag = 12;
        } else if (StringUtil.isSame(pag, "salesname") || StringUtil.isSame(pag, "chainid") || StringUtil.isSame(pag, "chainname") || StringUtil.isSame(pag, "storeName")) {
            tag = 13;
        } else if (StringUtil.isSame(pag, "purid")) { //如果是查询盘点 的盘点人
            tag = 14;
        } else if (StringUtil.isSame(pag, "addressname")) {
            tag = 7;
        } else if (StringUtil.isSame(pag, "auditname")) {
            tag = 15;
        } else if (StringUtil.isSame(pag, "freightCompanyName") || StringUtil.isSame(pag, "logistics_name")) {
            tag = 4;
        } else if (StringUtil.isSame(pag, "supplier_name")) {
            tag = 19;
        } else if (StringUtil.isSame(pag, "paymentid")) {
            tag = 20;
        } else if (StringUtil.isSame(pag, "link_man") || StringUtil.isSame(pag, "linkman")) {
            tag = 18;
        } else if (StringUtil.isSame(pag, "shelf_name")) {
            tag = 23;
        } else if (StringUtil.isSame(pag, "route_name")) {
            tag = 24;
        } else if (StringUtil.isSame(pag, "driver_name")) {
            tag = 25;
        } else {
            ToastUtil.showToast("未配接口！");
            return;
        }

        // typeDialog is 0 for every shown caller. The dialog, mListSearch and mfuzzyQueryDialog
        // are inherited from BaseActivity.
        showCustomDialog(typeDialog, editText, tag, new HandleFullDialogItemClickEvent() {

            @Override
            public void setValue(String editText) {
                // Free text typed in the dialog is saved as the name with an empty key.
                saveMapModel(position, "", editText, "", "", "", "", pag);
                if (null != mfuzzyQueryDialog) {
                    mfuzzyQueryDialog.dismiss();
                }
                mAdapter.notifyDataSetInvalidated();
            }

            @Override
            public void noValueListenener() {

            }

            @Override
            public void itemclick(int index) {
                // A click with no search rows does nothing. Otherwise the chosen row's keys are
                // read according to the tag set above.
                if (mListSearch != null && mListSearch.size() != 0) {
                    Map<String, Object> map = mListSearch.get(index);

                    if (tag == 0) {
                        // Tags 0 and 1 both read "customerid" and "myname". StringUtil.getMapValue
                        // reads each key from the row map.
                        saveMapModel(position, StringUtil.getMapValue(map, "customerid"), StringUtil.getMapValue(map, "myname"), "", "", "", "", pag);
                    } else if (tag == 1) {
                        saveMapModel(position, StringUtil.getMapValue(map, "customerid"), StringUtil.getMapValue(map, "myname"), "", "", "", "", pag);
                    } else if (tag == 11) {  //业务员类型
                        saveMapModel(position, StringUtil.getMapValue(map, "userid"), StringUtil.getMapValue(map, "username"), "", "", "", "", pag);
                    } else if (tag == 2) {
                        saveMapModel(position, "", StringUtil.getMapValue(map, "prodname"), "", "", "", "", pag);
                    } else if (tag == 3) {
                        saveMapModel(position, StringUtil.getMapValue(map, "id"), StringUtil.getMapValue(map, "name"), "", "", "", "", pag);
                    } else if (tag == 6) {
                        saveMapModel(position, StringUtil.getMapValue(map, "menuid"), StringUtil.getMapValue(map, "menuname"), "", "", "", "", pag);
                    } else if (tag == 12) { //仓库中搜索
                        saveMapModel(position, StringUtil.getMapValue(map, "id"), StringUtil.getMapValue(map, "name"), "", "", "", "", pag);
                    } else if (tag == 13) {
                        saveMapModel(position, StringUtil.getMapValue(map, "chainkeyid"), StringUtil.getMapValue(map, "chainname"), "", "", "", "", pag);
                    } else if (tag == 14) {
                        saveMapModel(position, StringUtil.getMapValue(map, "userid"), StringUtil.getMapValue(map, "username"), "", "", "", "", pag);//盘点人
                    } else if (tag == 7) {
                        saveMapModel(position, "", StringUtil.getMapValue(map, "name"), "", "", "", "", pag);
                    } else if (tag == 15) {
                        saveMapModel(position, StringUtil.getMapValue(map, "userid"), StringUtil.getMapValue(map, "username"), "", "", "", "", pag);//审核人
                    } else if (tag == 4) {
                        saveMapModel(position, "", StringUtil.getMapValue(map, "myname"), "", "", "", "", pag);
                    } else if (tag == 19) {
                        saveMapModel(position, StringUtil.getMapValue(map, "id"), StringUtil.getMapValue(map, "name"), "", "", "", "", pag);
                    } else if (tag == 20) {
                        saveMapModel(position, StringUtil.getMapValue(map, "id"), StringUtil.getMapValue(map, "name"), "", "", "", "", pag);
                    } else if (tag == 18) {
                        saveMapModel(position, StringUtil.getMapValue(map, "id"), StringUtil.getMapValue(map, "linkname"), "", "", "", "", pag);
                    } else if (tag == 23) {
                        saveMapModel(position, StringUtil.getMapValue(map, "id"), StringUtil.getMapValue(map, "name"), "", "", "", "", pag);
                    } else if (tag == 24) {
                        saveMapModel(position, StringUtil.getMapValue(map, "id"), StringUtil.getMapValue(map, "name"), "", "", "", "", pag);
                    } else if (tag == 25) {
                        saveMapModel(position, StringUtil.getMapValue(map, "userid"), StringUtil.getMapValue(map, "username"), "", "", "", "", pag);//司机
                    }

                    // The dialog is closed only after the value is saved, and the redraw then
                    // shows it.
                    if (null != mfuzzyQueryDialog) {
                        mfuzzyQueryDialog.dismiss();
                    }

                    mAdapter.notifyDataSetInvalidated();
                }
            }

        });
    }

    /**
     * 获取可变数据
     */
    public void getDynmicData(String data_source, GetXiaLaListRequestResult getXiaLaListRequestResult) {
        // Stores the callback before sending the request, so the response handler can reach it.
        // The request carries the user's rent, chain, user id, token and the control's data
        // source.
        showLoadDialog();
        this.getXiaLaListRequestResult = getXiaLaListRequestResult;

        Paramats paramats = new Paramats("ReportsAction.GetDropdownData", mUser.rentid);

        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("data_source", data_source);

        ApiCaller2 caller2 = new ApiCaller2(new GetDynmicData(AllSearchDynamicActivity.this));
        caller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetDynmicData extends DefaultHttpCallback {

        public GetDynmicData(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Reads the "data" table. sucess is called only for a non-empty result, so an empty
            // one shows nothing and does not call failue. The loading dialog closes in both cases.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);

            List<Map<String, Object>> listMap = returnValue.getDataTableFieldValue("data");

            if (null != listMap && listMap.size() > 0) {
                getXiaLaListRequestResult.sucess(listMap);
            }
            dismissLoadDialog();

        }

        @Override
        public void onResponseFailed(String error) {
            // Shows the server Message, or the generic error if the body cannot be parsed, then
            // closes the loading dialog and calls failue. All three callers leave failue empty.
            ReturnValue returnValue = GsonUtil.getPerson(error, ReturnValue.class);

            if (null != returnValue) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }

            dismissLoadDialog();
            getXiaLaListRequestResult.failue();
        }
    }

}
