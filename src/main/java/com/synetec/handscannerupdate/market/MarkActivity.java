/*
 * Shows a paged list of sale documents from SalSaleAction.GetSalSales and, under the v_shouTuiChe
 * tab, a second paged list from SalesOrderAction.GetSaleOrders, both through one adapter. No tab
 * field exists: which of the indicator views v_moRen, v_xinZeng, v_yiShengHe and v_shouTuiChe is
 * VISIBLE decides which list is fetched, counted, drawn and acted on. The search box, scans and
 * the filter screen's result feed keywordStr and the filter fields, and onRefresh or onLoadMore
 * turn them into a request. DefaultHttpCallback subclasses fill xiaoModles or allTrollerys, adjust
 * page and notify the adapter, while row swipe buttons fire audit, convert, delete, print and
 * gathering requests. The printer helper singleton is bound in onCreate and released in onDestroy,
 * and the scan broadcast is registered in onResume and unregistered in onPause.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.MarketCatFoundActivity;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.AllTrolleyModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.MarketCatActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GatheringGetGatheringUitls;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.handscannerupdate.interface_modle.AatheringActionSucess;
import com.synetec.handscannerupdate.market.print.BillsAndWifiPrintConnUtils;
import com.synetec.handscannerupdate.market.print.BillsPartsBean;
import com.synetec.handscannerupdate.market.print.BillsPrintBean;
import com.synetec.handscannerupdate.mymodle.MarketNewOrYetModel;
import com.synetec.handscannerupdate.mymodle.SaleBean;
import com.synetec.handscannerupdate.mymodle.XiaoShouModle;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 开单
 */
public class MarkActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,XListView.IXListViewListener {
    /**
     * Tab labels: the tab tapped in onClick gets color_A_2 and the other three get color_B_2.
     */
    TextView title,tv_default,tv_cart,tv_append,tv_audited;

    /**
     * Set to the newest instance in onCreate, so it points at whichever MarkActivity was created
     * last.
     */
    public static MarkActivity activity;
    RelativeLayout rl_back,rl_add,rl_scan,rl_search,rl_more,rl_xinZeng;
    RelativeLayout rl_moRen,rl_yiShengHe,rl_shouTuiChe;
    /**
     * Tab indicators whose visibility is the only record of the current tab; onRefresh,
     * onLoadMore, onItemClick, MyAdapter and the row buttons all branch on them, so an indicator
     * must be switched before any of those run.
     */
    View v_moRen,v_xinZeng,v_yiShengHe,v_shouTuiChe;
    ImageView img_add;
    ImageView img_search,img_more;
    MyAdapter mAdapter;
    XListView xlistView;
    EditText editext;
    /**
     * One-based index of the last page requested: onRefresh resets it to 1, onLoadMore adds one
     * before requesting, and the list callbacks subtract one again when a later page comes back
     * empty or fails.
     */
    int page = 1;
    /**
     * Sent as docState to GetSalSales and passed on to MarkInfoActivity; rl_xinZeng and request
     * 200 set it to "0", rl_yiShengHe and request 201 set it to "1", and a salestatus entry from
     * the filter screen can set any value.
     */
    String docState="0";
    /**
     * Starts true; a keyboard search sets it false before refreshing, and the list callbacks set
     * it back to true on success and failure. While it is false, repeating the search with the
     * same text only shows the load dialog again instead of sending a second request.
     */
    private boolean isButtonClick = true;

    /**
     * These thirteen filter fields start as null, are all reset to empty and refilled from the
     * filter screen's result in onActivityResult, and are sent as they stand by getXiaoLieBiao;
     * getAllTrolley ignores them.
     */
    public String docNoStr;// “单号” 输入框 中的值
    public String customerIdStr;// “客户编号” 输入框 中的值 ID
    public String customerNameStr;// “客户编号” 输入框 中的值 名称
    public String empId;// “经办人”  输入框 中的值 ID
    public String empName;// “经办人”  输入框 中的值名称
    public String paymentId;// “结算方式” 输入框 中的值 ID
    public String deliverId;// “配送方式” 输入框 中的值 ID
    public String drpCode;// “调度单号” 输入框 中的值 名称
    public String freightCode;// “物流单号” 输入框 中的值 名称
    public String logisticsId;// “物流公司” 输入框 中的值 ID
    public String logisticsName;// “物流公司” 输入框 中的值 名称
    public String orderStartDate;// “订货日期” 开始日期
    public String orderEndDate;// “订货日期” 结束日期

    /**
     * Adapter position of the row whose swipe menu is open, or -1 when none is. The SwipeListener
     * in getView sets and clears it, tab switches and requests 200 and 201 reset it, and the touch
     * listener from setIsScollview blocks list touches while it is not -1.
     */
    int currentOpen = -1;
    /**
     * Rows for the v_moRen, v_xinZeng and v_yiShengHe tabs, filled by GetXiaoLieBiao. Row buttons
     * index it with the adapter position, and onItemClick subtracts one for the list header.
     */
    List<XiaoShouModle> xiaoModles = new ArrayList<XiaoShouModle>();
    /**
     * Last keyword used for the sale list; the keyboard search, the scan broadcast and the scan
     * screen's result all copy the search box text here before refreshing.
     */
    String keywordStr = "";

    /**
     * Rows for the v_shouTuiChe tab, filled page by page by MarkCatTui and shrunk by one row after
     * a successful delete in ShanMarkCatTui.
     */
    List<AllTrolleyModle> allTrollerys = new ArrayList<AllTrolleyModle>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setBuleTooUtils hands this activity to the printer helper before initView calls register
        // and connection on the same singleton, so those two calls act on a helper that already
        // holds this activity.
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_u_mark);
        BillsAndWifiPrintConnUtils.getInstence().setBuleTooUtils(this);
        initView();
    }
    /**
     * Registers and connects the printer helper, looks up the views, routes every header and tab
     * click to onClick, and then sends the first request through getAllTrolley with page 1. That
     * first load fills allTrollerys whichever indicator the layout starts with, because the call
     * is made directly rather than through onRefresh.
     */
    public void initView(){
        BillsAndWifiPrintConnUtils.getInstence().register();
        BillsAndWifiPrintConnUtils.getInstence().connection();

        title=(TextView) super.findViewById(R.id.title);
        rl_back = (RelativeLayout) super.findViewById(R.id.rl_back);
        editext  = (EditText) super.findViewById(R.id.editext);
        rl_scan = (RelativeLayout) super.findViewById(R.id.rl_scan);
        rl_search = (RelativeLayout) super.findViewById(R.id.rl_search);
        rl_add = (RelativeLayout) super.findViewById(R.id.rl_add);
        rl_more = (RelativeLayout) super.findViewById(R.id.rl_more);
        img_search = (ImageView) super.findViewById(R.id.img_search);
        img_add = (ImageView) super.findViewById(R.id.img_add);
        img_more = (ImageView) super.findViewById(R.id.img_more);

        rl_moRen = (RelativeLayout) super.findViewById(R.id.rl_moRen);
        rl_xinZeng = (RelativeLayout) super.findViewById(R.id.rl_xinZeng);
        rl_yiShengHe = (RelativeLayout) super.findViewById(R.id.rl_yiShengHe);
        rl_shouTuiChe = (RelativeLayout) super.findViewById(R.id.rl_shouTuiChe);
        v_moRen = (View) super.findViewById(R.id.moRen);
        v_xinZeng = (View) super.findViewById(R.id.xinZeng);
        v_yiShengHe = (View) super.findViewById(R.id.yiShengHe);
        v_shouTuiChe = (View) super.findViewById(R.id.shouTuiChe);
        tv_default=(TextView)findViewById(R.id.tv_default);
        tv_cart=(TextView)findViewById(R.id.tv_cart);
        tv_append=(TextView) findViewById(R.id.tv_append);
        tv_audited=(TextView)findViewById(R.id.tv_audited);


        xlistView = (XListView) super.findViewById(R.id.xlistView);

        // rl_add opens the filter screen and rl_more starts MarketCatActivity after a permission
        // check; both are shown here because the layout does not show them by default for this
        // screen.
        rl_add.setVisibility(View.VISIBLE);
        rl_more.setVisibility(View.VISIBLE);

        rl_back.setOnClickListener(MarkActivity.this);
        rl_scan.setOnClickListener(MarkActivity.this);
        rl_add.setOnClickListener(MarkActivity.this);
        rl_more.setOnClickListener(MarkActivity.this);
        rl_search.setOnClickListener(MarkActivity.this);
        rl_moRen.setOnClickListener(MarkActivity.this);
        rl_xinZeng.setOnClickListener(MarkActivity.this);
        rl_yiShengHe.setOnClickListener(MarkActivity.this);
        rl_shouTuiChe.setOnClickListener(MarkActivity.this);

        // With both flags on, a pull on the header calls onRefresh and reaching the footer calls
        // onLoadMore, through the listener set on the next line.
        xlistView.setPullRefreshEnable(true);
        xlistView.setPullLoadEnable(true);
        xlistView.setXListViewListener(this);
        xlistView.setOnItemClickListener(this);

        title.setText("销售单列表");
        img_search.setImageResource(R.mipmap.gengduobai);
        img_add.setImageResource(R.mipmap.iv_add_accessories_search);
        img_more.setImageResource(R.mipmap.iv_u_new_add);

        // The adapter is attached before the first request, so the response callbacks always have
        // mAdapter to notify.
        mAdapter = new MyAdapter();
        xlistView.setAdapter(mAdapter);

        getAllTrolley(page);
        /**
         * #title#:editView软键盘搜索指针的处理方法
         *
         * @param context
         *            上下文
         * @param editext
         *            搜索框
         * @param mResult
         *            回调方法
         */
        BaseActivity.editSearchKey(MarkActivity.this, editext,
                new BaseActivity.BaseResult() {

                    // The search only refreshes when it is new. Example: searching "abc" sets
                    // isButtonClick false and sends page 1. Pressing search again with "abc"
                    // before the response only reshows the load dialog. After the callback sets
                    // isButtonClick back to true, the same "abc" sends a fresh request, and so
                    // does any different text at any time.
                    @Override
                    public void sucess(Object result) {
                        if (!isButtonClick && StringUtil.isSame(result.toString(), keywordStr)) {
                            showLoadDialog();
                        } else {
                            isButtonClick = false;
                            keywordStr = editext.getText().toString();
                            onRefresh();
                        }
                        return;
                    }

                    @Override
                    public void failue() {
                    }
                });
    }


    @Override
    public void onResume(){
        // The printer helper is resumed on every return to this screen, and the scan broadcast is
        // registered here and unregistered in onPause, so hardware scans reach this screen only
        // while it is in the foreground.
        super.onResume();
        BillsAndWifiPrintConnUtils.getInstence().onResume();

        Common.getInstance(MarkActivity.this).registerScandBroadCast_first(new ResultCallback2(){
            @Override
            public void sucess(String barcode,String qrcode,String barcodetype) {
                editext.setText("");
                editext.setText(barcode);
                keywordStr = editext.getText().toString();
                onRefresh();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The helper is given this activity again before onDestroyDialogHandle runs, so it
        // releases its dialog against this screen even if another screen bound it since onCreate.
        super.onDestroy();
        BillsAndWifiPrintConnUtils.getInstence().getContext(this);
        BillsAndWifiPrintConnUtils.getInstence().onDestroyDialogHandle();
    }

    @Override
    public void onPause(){
        // Pairs with the registration in onResume; without it a scan made on a later screen could
        // still refresh this list.
        super.onPause();
        Common.getInstance(MarkActivity.this).unRegisterScanBroadCast2_first();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 comes from the filter screen. The "map" extra is keyed
        // by Integer, and each SaveSearchModel says by its pag field which filter it fills.
        if(requestCode == 100 && resultCode == RESULT_OK && data!=null){
            Serializable serializable = data.getSerializableExtra("map");
            // Every filter field except docState is cleared first, so a filter missing from the
            // new map goes back to empty. docState keeps its previous value unless the map carries
            // a salestatus entry.
            if (!StringUtil.isEmpty(serializable)) {
                docNoStr = "";
                customerIdStr = "";
                customerNameStr = "";
                empId = "";
                empName = "";
                paymentId = "";
                deliverId = "";
                drpCode = "";
                freightCode = "";
                logisticsId = "";
                logisticsName = "";
                orderStartDate = "";
                orderEndDate = "";
                Map<Integer,SaveSearchModel> map = (Map<Integer,SaveSearchModel>) serializable;
                Set<Integer> set = map.keySet();
                // Each entry is routed by its pag value. Example: an entry with pag "customer"
                // fills customerIdStr from keyStr and customerNameStr from nameStr, both through
                // subZeroAndDot. empName, logisticsName and the two billing dates are copied
                // without that step, and an unknown pag is ignored.
                for (Integer keyInt : set) {
                    SaveSearchModel model = map.get(keyInt);
                    if (StringUtil.isSame(model.pag, "doc")) {
                        docNoStr = StringUtil.subZeroAndDot(model.nameStr);
                    } else if (StringUtil.isSame(model.pag, "customer")) {
                        customerIdStr = StringUtil.subZeroAndDot(model.keyStr);
                        customerNameStr = StringUtil.subZeroAndDot(model.nameStr);
                    } else if (StringUtil.isSame(model.pag, "employ")) {
                        empId = StringUtil.subZeroAndDot(model.keyStr);
                        empName = model.nameStr;
                    } else if (StringUtil.isSame(model.pag, "settlementmethod")) {
                        paymentId = StringUtil.subZeroAndDot(model.keyStr);
                    } else if (StringUtil.isSame(model.pag, "deliverymode")) {
                        deliverId = StringUtil.subZeroAndDot(model.keyStr);
                    } else if (StringUtil.isSame(model.pag, "deliverynumber")) {
                        drpCode = StringUtil.subZeroAndDot(model.nameStr);
                    } else if (StringUtil.isSame(model.pag, "numberlogistics")) {
                        freightCode = StringUtil.subZeroAndDot(model.nameStr);
                    } else if (StringUtil.isSame(model.pag, "logisticscompany")) {
                        logisticsId = StringUtil.subZeroAndDot(model.keyStr);
                        logisticsName = model.nameStr;
                    } else if (StringUtil.isSame(model.pag, "salestatus")){
                        docState = StringUtil.subZeroAndDot(model.keyStr);
                    } else if (StringUtil.isSame(model.pag, "billingdate")){
                        orderStartDate = model.startimeStr;
                        orderEndDate = model.endtimeStr;
                    }
                }
                // A single refresh runs after every entry is applied. It uses page 1 and the
                // visible tab, so under v_shouTuiChe the new filters are stored but not sent,
                // because getAllTrolley sends fixed empty values.
                onRefresh();
            }
        }else if(requestCode == 99 && resultCode == RESULT_OK){
            String barcode = data.getStringExtra("productId");
            if (barcode != null) {
                editext.setText("");
                editext.setText(barcode);
                keywordStr = editext.getText().toString();
                onRefresh();
            } else {
                ToastUtil.showToast(MarkActivity.this, "未扫到任何信息！");
            }
        }else if (requestCode == 202) {
            onRefresh();
            Log.e("刷新手推车页面");
        }else if(requestCode == 200 && resultCode == RESULT_OK){
            currentOpen = -1;
            page = 1;
            docState = "0";
            getXiaoLieBiao(page);
        }else if(requestCode == 201 && resultCode == RESULT_OK){
            currentOpen = -1;
            page = 1;
            docState = "1";
            getXiaoLieBiao(page);
        }else if (requestCode == 111 && resultCode == RESULT_OK){
            BillsAndWifiPrintConnUtils.getInstence().setBuleTooUtils(this);
            BillsAndWifiPrintConnUtils.getInstence().register();
            BillsAndWifiPrintConnUtils.getInstence().connection();
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // pag "11_1" is passed to the filter screen, and its result comes back as request 100,
            // which fills the filter fields.
            case R.id.rl_add:
                Intent addintent = new Intent(MarkActivity.this,AllStatisticsSearchActivity.class);
                addintent.putExtra("pag", "11_1");
                startActivityForResult(addintent, 100);
                break;

            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_moRen:
                // The default tab only restyles and redraws xiaoModles as they are. It sends no
                // request and leaves docState unchanged. tv_shenhe has no action here, because its
                // handler acts only for the other three indicators.
                v_moRen.setVisibility(View.VISIBLE);
                v_xinZeng.setVisibility(View.GONE);
                v_yiShengHe.setVisibility(View.GONE);
                v_shouTuiChe.setVisibility(View.GONE);
                tv_default.setTextColor(getResources().getColor(R.color.color_A_2));
                tv_cart.setTextColor(getResources().getColor(R.color.color_B_2));
                tv_append.setTextColor(getResources().getColor(R.color.color_B_2));
                tv_audited.setTextColor(getResources().getColor(R.color.color_B_2));
                mAdapter.notifyDataSetChanged();

                break;
            case R.id.rl_more:
                // 校验新增权限后进入手推车开单
                checkUpdataMobileRight(MarkActivity.this, mUser, getResources().getString(R.string.markmodule_Car_code),
                        getResources().getString(R.string.popedom_code_xinzeng), new CheckTight() {

                            // The pattern used after every permission check and failed request in
                            // this class: success opens the next screen. Failure parses msg as
                            // ReturnValue and shows its Message, or shows server_error when msg
                            // does not parse.
                            @Override
                            public void sucess(String msg) {
                                Intent markcatintent = new Intent(MarkActivity.this, MarketCatActivity.class);
                                startActivity(markcatintent);
                            }

                            @Override
                            public void failure(String msg) {
                                ReturnValue vReturnValue = GsonUtil.getPerson(msg,ReturnValue.class);
                                if (vReturnValue != null) {
                                    ToastUtil.showToast(MarkActivity.this, vReturnValue.Message);
                                } else {
                                    ToastUtil.showToast(MarkActivity.this, getString(R.string.server_error));
                                }
                            }
                        });
                break;
            case R.id.rl_scan:
                // morevalue 1 is passed to the scanner, and the scanned code comes back under
                // request 99.
                Intent intent = new Intent(MarkActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 99);
                break;
            case R.id.rl_search:
                showPop(v);
                break;
            case R.id.rl_shouTuiChe:
                // The indicator is switched before notifyDataSetChanged, so getCount already reads
                // allTrollerys, and before onRefresh, so the refresh picks getAllTrolley.
                // currentOpen is cleared because the open row belonged to the other list.
                currentOpen=-1;
                v_moRen.setVisibility(View.GONE);
                v_xinZeng.setVisibility(View.GONE);
                v_yiShengHe.setVisibility(View.GONE);
                v_shouTuiChe.setVisibility(View.VISIBLE);
                tv_default.setTextColor(getResources().getColor(R.color.color_B_2));
                tv_cart.setTextColor(getResources().getColor(R.color.color_A_2));
                tv_append.setTextColor(getResources().getColor(R.color.color_B_2));
                tv_audited.setTextColor(getResources().getColor(R.color.color_B_2));
                mAdapter.notifyDataSetChanged();
                onRefresh();
                break;
            case R.id.rl_xinZeng:
                currentOpen=-1;
                v_moRen.setVisibility(View.GONE);
                v_xinZeng.setVisibility(View.VISIBLE);
                v_yiShengHe.setVisibility(View.GONE);
                v_shouTuiChe.setVisibility(View.GONE);
                tv_default.setTextColor(getResources().getColor(R.color.color_B_2));
                tv_cart.setTextColor(getResources().getColor(R.color.color_B_2));
                tv_append.setTextColor(getResources().getColor(R.color.color_A_2));
                tv_audited.setTextColor(getResources().getColor(R.color.color_B_2));
                mAdapter.notifyDataSetChanged();
                // docState is set after the redraw but before onRefresh, which reads it when
                // getXiaoLieBiao builds its parameters.
                docState="0";
                onRefresh();
                break;
            case R.id.rl_yiShengHe:
                currentOpen = -1;
                v_moRen.setVisibility(View.GONE);
                v_xinZeng.setVisibility(View.GONE);
                v_yiShengHe.setVisibility(View.VISIBLE);
                v_shouTuiChe.setVisibility(View.GONE);
                tv_default.setTextColor(getResources().getColor(R.color.color_B_2));
                tv_cart.setTextColor(getResources().getColor(R.color.color_B_2));
                tv_append.setTextColor(getResources().getColor(R.color.color_B_2));
                tv_audited.setTextColor(getResources().getColor(R.color.color_A_2));
                mAdapter.notifyDataSetChanged();
                // docState "1" selects the second document state for GetSalSales, and tv_shenhe on
                // this tab opens JiJianCancelActivity instead of auditing.
                docState = "1";
                onRefresh();
                break;

            default:

                break;
        }

    }

    public void showPop(View v) {
        View popView = LayoutInflater.from(this).inflate(R.layout.ppw_add_produce,null);
        // The popup is half the screen wide and focusable. It offers two list screens: the first
        // opens only after the browse permission check passes, and the second opens directly.
        final PopupWindow popupWindow = new PopupWindow(popView, CommonUtil.getScreenWidth(getApplicationContext()) / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //赋值
        TextView chainText = (TextView) popView.findViewById(R.id.tv_chain_get);
        TextView shougongText = (TextView) popView.findViewById(R.id.tv_shougong_add);
        chainText.setText("联盟销售订单列表");
        shougongText.setText("网上订单列表");
        popView.findViewById(R.id.tv_chain_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                checkUpdataMobileRight(MarkActivity.this, mUser, getResources().getString(R.string.mark_lianmeng_module_code),
                        getResources().getString(R.string.popedom_code_liulan), new CheckTight() {
                            @Override
                            public void sucess(String msg) {
                                Intent intent = new Intent(MarkActivity.this,LianMengOrderActivity2.class);
                                startActivity(intent);
                            }

                            @Override
                            public void failure(String msg) {
                                ReturnValue vReturnValue = GsonUtil.getPerson(msg,ReturnValue.class);
                                if (vReturnValue != null) {
                                    ToastUtil.showToast(MarkActivity.this, vReturnValue.Message);
                                } else {
                                    ToastUtil.showToast(MarkActivity.this, getString(R.string.server_error));
                                }
                            }
                        });

            }
        });
        popView.findViewById(R.id.tv_shougong_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                Intent intent = new Intent(MarkActivity.this,OnelineOrderActivity.class);
                startActivity(intent);
            }
        });



        popupWindow.setTouchable(true);
        // A background drawable together with setOutsideTouchable lets a touch outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(v);
    }


    @Override
    public void onRefresh() {
        // Every refresh starts again at page 1. The pull gesture, searches, scans, tab switches,
        // the filter result and the success callbacks of audit and convert all come through here.
        page = 1;

        if (v_shouTuiChe.getVisibility() == View.VISIBLE) {
            getAllTrolley(page);
        } else {
            getXiaoLieBiao(page);
        }
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request, and the callbacks lower it again when the page is
        // empty or fails. Example: asking for page 3 and getting no rows sets page back to 2, so
        // the next scroll asks for page 3 again.
        page++;

        if (v_shouTuiChe.getVisibility() == View.VISIBLE) {
            getAllTrolley(page);
        } else {
            getXiaoLieBiao(page);
        }
    }

    /**
     * Only stops the pull-to-refresh header; each callback stops the load-more footer separately
     * with stopLoadMore.
     */
    private void onLoad() {
        xlistView.stopRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表带有头部，数据下标为 position - 1
        if (v_shouTuiChe.getVisibility() == View.VISIBLE) {
            // Example: tapping the first data row gives position 1, which reads
            // allTrollerys.get(0). The order's id and customer id are passed on, and request 202
            // reloads the list on return.
            AllTrolleyModle trolley = allTrollerys.get(position - 1);
            if (trolley != null) {
                Intent intent = new Intent(MarkActivity.this, MarketCatFoundActivity.class);
                intent.putExtra("danId", trolley.id);
                intent.putExtra("keId", trolley.getCustomerid());
                startActivityForResult(intent, 202);
            }
        } else {
            // The printer dialog is released before MarkInfoActivity opens. That screen gets pag
            // "1", the current docState, the row's id and docno, and a SaleBean built from the
            // row, and its return as request 111 rebinds the printer.
            BillsAndWifiPrintConnUtils.getInstence().onDestroyDialogHandle();
            Intent intent = new Intent(MarkActivity.this, MarkInfoActivity.class);
            intent.putExtra("pag", "1");
            intent.putExtra("docState", docState);
            intent.putExtra("danId", xiaoModles.get(position - 1).getId());
            intent.putExtra("danHao", xiaoModles.get(position - 1).getDocno());
            intent.putExtra("saleBean", new SaleBean(xiaoModles.get(position - 1)));
            startActivityForResult(intent, 111);
        }
    }


    /**
     * Serves both lists from one row layout: getCount picks the list by the v_shouTuiChe
     * indicator, and getView shows lr_shouTuiChe or lr_mark. getItem and getItemId return nothing
     * useful, so every handler reads the lists by position itself.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (v_shouTuiChe.getVisibility() == View.VISIBLE) {
                return allTrollerys.size();
            } else {
                return xiaoModles.size();
            }
        }

        @Override
        public Object getItem(int item) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            // Views are recycled through ViewHolder, so every visibility, text and listener below
            // is set again on each bind; a value left unset keeps what the previous row wrote.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MarkActivity.this).inflate(
                        R.layout.item_u_mark, null);
                holder.lr_mark=(LinearLayout) convertView.findViewById(R.id.lr_mark);
                holder.select = (ImageView) convertView.findViewById(R.id.select);//选择
                holder.dianName = (TextView) convertView.findViewById(R.id.dianName);//name
                holder.money = (TextView) convertView.findViewById(R.id.money);
                holder.danHao = (TextView) convertView.findViewById(R.id.danHao);
                holder.renName = (TextView) convertView.findViewById(R.id.renName);
                holder.moneyState = (TextView) convertView
                        .findViewById(R.id.moneyState);
                holder.time = (TextView) convertView.findViewById(R.id.time);

                holder.lr_shouTuiChe = (LinearLayout) convertView.findViewById(R.id.lr_shouTuiChe);

                holder.textDan = (TextView) convertView.findViewById(R.id.danhao);
                holder.cangName = (TextView) convertView.findViewById(R.id.manufacturers);
                holder.jiLuNums = (TextView) convertView.findViewById(R.id.julu);
                holder.moneyAnd = (TextView) convertView.findViewById(R.id.xianjinjia);
                holder.manName = (TextView) convertView.findViewById(R.id.name);
                holder.time1 = (TextView) convertView.findViewById(R.id.time1);
                holder.shangPinShu = (TextView) convertView.findViewById(R.id.shangpinshu);

                holder.tv_warninfo = (TextView) convertView.findViewById(R.id.tv_warninfo);
                holder.tv_shenhe = (TextView) convertView.findViewById(R.id.tv_shenhe);
                holder.tv_baoJia = (TextView) convertView.findViewById(R.id.tv_baoJia);
                holder.tv_shanChu = (TextView) convertView.findViewById(R.id.tv_shanChu);
                holder.ly_click = (LinearLayout) convertView.findViewById(R.id.ly_click);
                holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_refresh_layout);
                holder.tv_gathering = (TextView) convertView.findViewById(R.id.tv_gathering);
                holder.tv_dispatch = (TextView) convertView.findViewById(R.id.tv_dispatch);
                holder.tv_printDocno = (TextView) convertView.findViewById(R.id.tv_printDocno);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The swipe menu is closed on every bind, so a recycled view never shows an open menu
            // on another row. It also means notifyDataSetChanged closes all visible menus.
            holder.swipeLayout.close();
            final SwipeLayout swipeLayout = holder.swipeLayout;
            final TextView tv_shenhe = holder.tv_shenhe;
            // tv_shenhe carries the position this view was last bound to. Swipe listeners added
            // for earlier positions of a recycled view compare it with their own captured
            // position, so only the current binding's listener changes currentOpen.
            tv_shenhe.setTag(position);
            holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onClose(SwipeLayout layout) {
                    if ((Integer) tv_shenhe.getTag() == position) {
                        currentOpen = -1;

                        Log.e("position===" + position);
                        Log.e("currentOpen===" + currentOpen);


                    }

                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onStartOpen(SwipeLayout layout) {

                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    // An open event only counts while the row is on screen; it then records this
                    // position so setIsScollview can block list touches.
                    if (layout.isShown()) {

                        if ((Integer) tv_shenhe.getTag() == position){
                            currentOpen = position;

                            Log.e("position===" + position);
                            Log.e("currentOpen===" + currentOpen);
                        }




                    }

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                }
            });

            holder.tv_shenhe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action depends on the tab. Under v_shouTuiChe the order is audited
                    // through shenHeInfo, and under v_xinZeng the sale document is audited through
                    // getShenHe. Under v_yiShengHe JiJianCancelActivity opens with request 201.
                    // The default tab does nothing, and position indexes the lists here with no
                    // header offset.
                    swipeLayout.close();
                    if (v_shouTuiChe.getVisibility() == View.VISIBLE) {
                        shenHeInfo(position);
                    } else if (v_xinZeng.getVisibility() == View.VISIBLE) {
                        getShenHe(xiaoModles.get(position).getDocno(), xiaoModles.get(position).getId());
                    }else if (v_yiShengHe.getVisibility() == View.VISIBLE){
                        Intent intent = new Intent(MarkActivity.this, JiJianCancelActivity.class);
                        intent.putExtra("danId", xiaoModles.get(position).getId());
                        intent.putExtra("pag", "1");
                        startActivityForResult(intent, 201);
                    }
                }
            });
            holder.tv_baoJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeLayout.close();
                    // tv_baoJia is shown only in the v_shouTuiChe layout, and it sends the same
                    // ConvertSOtoSQ request whichever of its two labels the settings chose.
                    baoJiaInfo(position);
                }
            });

            holder.tv_shanChu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeLayout.close();
                    // tv_shanChu is shown only in the v_shouTuiChe layout; the row is removed
                    // locally once the server confirms the delete.
                    shanMarkCatTui(position);
                }
            });

            holder.tv_printDocno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // tv_printDocno is shown only outside the v_shouTuiChe layout, so position
                    // always refers to xiaoModles when it can be tapped.
                    setDocnoDatas(xiaoModles.get(position));
                }
            });

            holder.ly_click.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // If a menu is open, the list gets the scroll-blocking touch listener and is
                    // redrawn, which closes every menu. Otherwise only this row's menu is closed.
                    // Returning false lets the touch go on to normal handling such as item clicks.
                    if (currentOpen != -1) {
                        setIsScollview();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (swipeLayout.isShown()) {
                            setIsScollview();
                            swipeLayout.close();
                        }
                    }
                    return false;
                }
            });

            holder.tv_gathering.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Three cases decide the gathering action. With a gathering_url, an amount
                    // above 0 and a docno, the existing gathering is looked up with type "SS".
                    // With no url but the other two conditions met, a new code is requested.
                    // Otherwise a toast is shown. Example: autamt "0" gives the toast, and autamt
                    // "25.5" with an empty url and a docno calls
                    // getSalSaleActionCreateGatheringCode.
                    if (!StringUtil.isEmpty(xiaoModles.get(position).gathering_url) && MyIntegerUtils.parseDouble(xiaoModles.get(position).getAutamt()) > 0
                            && !StringUtil.isEmpty(xiaoModles.get(position).getDocno())) {
                        GatheringGetGatheringUitls.getInstence().gatheringAction_GetGatheringInfo(MarkActivity.this, mUser,
                                xiaoModles.get(position).getDocno(), "SS",
                                new AatheringActionSucess() {
                                    @Override
                                    public void sucess() {
                                        //跳转已收款
                                        Intent intent = new Intent(MarkActivity.this, LogsticPSInfoCusDetailGatheringFinishActivity.class);
                                        intent.putExtra("price", xiaoModles.get(position).getAutamt());
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void failue() {
                                        Intent intent = new Intent(MarkActivity.this, ProceedsActivity.class);
                                        intent.putExtra("PRICE_KEY", xiaoModles.get(position).getAutamt());
                                        intent.putExtra("QR_CODE_KEY", xiaoModles.get(position).gathering_url);
                                        intent.putExtra("gathering_id", "");
                                        intent.putExtra("customerId", xiaoModles.get(position).cust_id);
                                        intent.putExtra("customerName", xiaoModles.get(position).getCustomername());
                                        intent.putExtra("LINKMAN_KEY", "");
                                        // The mobile number is sent as the phone number when it is
                                        // set, with tel as the fallback.
                                        intent.putExtra("TEL_KEY", !StringUtil.isEmpty(xiaoModles.get(position).mobile) ? xiaoModles.get(position).mobile : xiaoModles.get(position).tel);
                                        intent.putExtra("SHOP_NUMBER_KEY", "");
                                        intent.putExtra("IS_SALE_ORDER", false);
                                        intent.putExtra("DOCNO", xiaoModles.get(position).getDocno());
                                        startActivity(intent);
                                    }
                                });
                    } else if (MyIntegerUtils.parseDouble(xiaoModles.get(position).getAutamt()) > 0 && !StringUtil.isEmpty(xiaoModles.get(position).getDocno())) {
                        if (StringUtil.isEmpty(xiaoModles.get(position).gathering_url)) {
                            getSalSaleActionCreateGatheringCode(xiaoModles.get(position).getId(), xiaoModles.get(position).getAutamt(),
                                    xiaoModles.get(position).cust_id, xiaoModles.get(position).getCustomername(), xiaoModles.get(position).mobile,
                                    xiaoModles.get(position).tel, xiaoModles.get(position).getDocno());

                        }
                    } else {
                        ToastUtil.showToast(MarkActivity.this, "收款金额为0或者销售单为空不能进行收款!");
                    }

                }
            });

            holder.tv_dispatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // tv_dispatch opens JiJianCancelActivity with pag "2" under request 200. That
                    // result reloads the list with docState "0", the tab where this button can
                    // appear.
                    Intent intent = new Intent(MarkActivity.this, JiJianCancelActivity.class);
                    intent.putExtra("danId", xiaoModles.get(position).getId());
                    intent.putExtra("pag", "2");
                    startActivityForResult(intent, 200);
                }
            });

            // Both optional buttons are hidden first because views are recycled. Only a v_xinZeng
            // row with hasExigence "1" shows tv_dispatch, and only v_yiShengHe rows show
            // tv_gathering.
            holder.tv_gathering.setVisibility(View.GONE);
            holder.tv_dispatch.setVisibility(View.GONE);
            if (v_shouTuiChe.getVisibility() == View.VISIBLE) {
                holder.lr_mark.setVisibility(View.GONE);
                holder.lr_shouTuiChe.setVisibility(View.VISIBLE);
                holder.tv_baoJia.setVisibility(View.VISIBLE);
                holder.tv_shanChu.setVisibility(View.VISIBLE);
                holder.tv_printDocno.setVisibility(View.GONE);
                holder.tv_shenhe.setText("审核");
                holder.textDan.setText(allTrollerys.get(position).getDocno());//订单

                holder.cangName.setText(allTrollerys.get(position).getCustomername());

                holder.time1.setText(allTrollerys.get(position).getDates());

                // An empty amount is shown as a formatted 0.00. Any other value goes through
                // Double.parseDouble before formatting.
                if("".equals(allTrollerys.get(position).getAutamt())){
                    holder.jiLuNums.setText(MyDoubleUtils.formatDouble(Double.parseDouble( "0.00")));
                }else{
                    holder.jiLuNums.setText(MyDoubleUtils.formatDouble(Double.parseDouble( allTrollerys.get(position).getAutamt())));
                }
                try{
                    // The two-space separators depend on which names are empty. Example: payment
                    // "Cash", deliver "" and logistics "Express" give "Cash  Express"; with both
                    // empty only the payment name shows. Any exception here is swallowed, and the
                    // field keeps its earlier text.
                    if("".equals(allTrollerys.get(position).getDelivername())&&"".equals(allTrollerys.get(position).getLogisticsname()) ){
                        holder.moneyAnd.setText(allTrollerys.get(position).getPaymentname()+allTrollerys.get(position).getDelivername()+allTrollerys.get(position).getLogisticsname());//结算方式 物流
                    }else if("".equals(allTrollerys.get(position).getDelivername())){
                        holder.moneyAnd.setText(allTrollerys.get(position).getPaymentname()+allTrollerys.get(position).getDelivername()+"  "+allTrollerys.get(position).getLogisticsname());//结算方式 物流

                    }else {
                        holder.moneyAnd.setText(allTrollerys.get(position).getPaymentname()+"  "+allTrollerys.get(position).getDelivername()+"  "+allTrollerys.get(position).getLogisticsname());//结算方式 物流
                    }
                }catch(Exception e){}

                holder.manName.setText(allTrollerys.get(position).getCreatername());//经办人

                holder.time.setText(allTrollerys.get(position).getDates());

                // Shows the item count and total quantity, both passed through subZeroAndDot,
                // inside the fixed Chinese wording.
                holder.shangPinShu.setText("商品"+ StringUtil.subZeroAndDot(allTrollerys.get(position).getDetails())+"项，总数量"+StringUtil.subZeroAndDot(allTrollerys.get(position).getDetailcount()));


                //判断 是否可以转销售单，是否显示审核按钮
                if (AppContext.getInstance().get("str_isSaleStoreMinusQty") != null
                        && StringUtil.isSame(AppContext.getInstance().get("str_isSaleStoreMinusQty").toString(), "1")) {

                    holder.tv_shenhe.setVisibility(View.GONE);
                    // When the shared setting str_isSaleStoreMinusQty is "1", tv_shenhe is hidden
                    // and tv_baoJia reads 转销售单; otherwise both show and tv_baoJia reads 转报价单. Both
                    // labels call baoJiaInfo.
                    holder.tv_baoJia.setText("转销售单");
                } else {
                    holder.tv_shenhe.setVisibility(View.VISIBLE);
                    holder.tv_baoJia.setText("转报价单");
                }
            } else {
                // Sale-document rows use lr_mark and always show tv_printDocno and tv_shenhe. Only
                // the v_xinZeng and v_yiShengHe tabs set tv_shenhe's text, so on the default tab
                // it keeps its earlier text.
                holder.lr_mark.setVisibility(View.VISIBLE);
                holder.lr_shouTuiChe.setVisibility(View.GONE);
                holder.tv_baoJia.setVisibility(View.GONE);
                holder.tv_shanChu.setVisibility(View.GONE);
                holder.tv_printDocno.setVisibility(View.VISIBLE);
                holder.tv_shenhe.setVisibility(View.VISIBLE);

                if (v_xinZeng.getVisibility() == View.VISIBLE) {
                    holder.tv_shenhe.setText("审核");
                    if (!StringUtil.isEmpty(xiaoModles.get(position).hasExigence) && StringUtil.isSame(xiaoModles.get(position).hasExigence, "1")) {
                        holder.tv_dispatch.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_dispatch.setVisibility(View.GONE);
                    }
                } else if (v_yiShengHe.getVisibility() == View.VISIBLE){
                    holder.tv_shenhe.setText("销售\n取消");
                    holder.tv_gathering.setVisibility(View.VISIBLE);
                }
                holder.dianName.setText(xiaoModles.get(position).getCustomername());
                // The amount is shown as the raw string here, unlike the trolley branch, which
                // formats it.
                holder.money.setText(xiaoModles.get(position).getAutamt());
                holder.danHao.setText(xiaoModles.get(position).getDocno());
                holder.renName.setText(xiaoModles.get(position).getCreatername());
                holder.moneyState.setText(xiaoModles.get(position).getPaymentname()+"  "+xiaoModles.get(position).getDelivername());//结算方式 配送方式
                holder.time.setText(xiaoModles.get(position).getDatesstring());


                // 预警信息
                if (!StringUtil.isEmpty(xiaoModles.get(position).warninfo)) {
                    holder.tv_warninfo.setText(xiaoModles.get(position).warninfo);
                    holder.tv_warninfo.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_warninfo.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

    }

// 销售单列表
    private class GetXiaoLieBiao extends DefaultHttpCallback{

        public GetXiaoLieBiao(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Both outcomes first reset isButtonClick and dismiss the dialog, so a new keyboard
            // search is allowed again once any answer arrives.
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(result,ReturnValue.class);
            // Rows come from the dtSalSale table of the response; a null or empty list takes the
            // empty-page path below.
            List<XiaoShouModle> contents = returnValue.getPersons("dtSalSale",XiaoShouModle.class);
            onLoad();
            // Page 1 replaces the list and later pages append to it. An empty later page leaves
            // the list unchanged, steps page back and stops the footer. An empty first page clears
            // the list and passes -1 to setResult.
            if (contents!=null && contents.size()>0){
                if (page==1){
                    xiaoModles.clear();
                }
                // Example: page 2 returning 10 rows appends them after the first 10, leaving 20,
                // and setResult gets 10.
                xlistView.setResult(contents.size());
                xlistView.stopLoadMore();
                xiaoModles.addAll(contents);
                mAdapter.notifyDataSetChanged();
            }else{
                if (page==1){
                    xiaoModles.clear();
                    mAdapter.notifyDataSetChanged();
                    xlistView.setResult(-1);
                }else{
                    page--;
                }
                xlistView.stopLoadMore();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue vReturnValue = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (vReturnValue != null) {
                ToastUtil.showToast(MarkActivity.this, vReturnValue.Message);
            } else {
                ToastUtil.showToast(MarkActivity.this,
                        getString(R.string.server_error));
            }
            // On failure, page 1 empties the list and later pages keep the rows already loaded
            // and step page back. The footer is stopped in both cases.
            onLoad();
            // page 1 is cleared so results from an earlier search or tab do not stay on screen
            // after the error.
            if (page == 1) {
                xiaoModles.clear();
                mAdapter.notifyDataSetChanged();
                xlistView.setResult(-1);
            } else {
                page--;
            }
            xlistView.stopLoadMore();

        }
    }

    //单据审核
    private class GetShenHe extends DefaultHttpCallback{
        public GetShenHe(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // A successful audit reloads page 1 of the visible tab so the row's new state shows.
            // isButtonClick is not touched by either outcome.
            dismissLoadDialog();
            ToastUtil.showToast("单据审核成功");
            onRefresh();
        }
        //失败
        @Override
        public void onResponseFailed(String result) {
            ReturnValue vReturnValue = GsonUtil.getPerson(result,ReturnValue.class);
            if (vReturnValue!=null){
                dismissLoadDialog();
                ToastUtil.showToast(MarkActivity.this, vReturnValue.Message);
            }else{
                dismissLoadDialog();
                ToastUtil.showToast(MarkActivity.this, getString(R.string.server_error));
            }
        }
    }
    //手推车列表
    class MarkCatTui extends DefaultHttpCallback{
        public MarkCatTui(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Follows the same paging rules as GetXiaoLieBiao but reads the table named "table"
            // into allTrollerys.
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(result,ReturnValue.class);
            List<AllTrolleyModle> contents = returnValue.getPersons("table",AllTrolleyModle.class);
            onLoad();
            if (contents!=null && contents.size()>0){
                if (page==1){
                    allTrollerys.clear();
                }
                xlistView.setResult(contents.size());
                xlistView.stopLoadMore();
                allTrollerys.addAll(contents);
                mAdapter.notifyDataSetChanged();
            }else{
                if (page==1){
                    allTrollerys.clear();
                    mAdapter.notifyDataSetChanged();
                    xlistView.setResult(-1);
                }else{
                    page--;
                }
                xlistView.stopLoadMore();
            }
        }
        @Override
        public void onResponseFailed(String result) {
            // Only an error that parses as ReturnValue stops the refresh header and footer, clears
            // page 1 or steps page back. When it does not parse, only the toast and dialog
            // dismissal happen, and page keeps its raised value.
            isButtonClick = true;
            ReturnValue vReturnValue = GsonUtil.getPerson(result,ReturnValue.class);
            if (vReturnValue!=null){
                ToastUtil.showToast(getApplicationContext(), vReturnValue.Message);
                dismissLoadDialog();
                onLoad();
                if (page==1){
                    allTrollerys.clear();
                    mAdapter.notifyDataSetChanged();
                    xlistView.setResult(-1);
                }else{
                    page--;
                }
                xlistView.stopLoadMore();
            }else{
                ToastUtil.showToast(getApplicationContext(),getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }

    //  转报价单
    class BaoJiaInfo extends DefaultHttpCallback{

        public BaoJiaInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // After the order is converted, page 1 is reloaded so the list matches the server.
            dismissLoadDialog();
            ToastUtil.showToast(MarkActivity.this,"生成报价单成功！");
            onRefresh();
        }
        @Override
        public void onResponseFailed(String result) {
            ReturnValue vReturnValue = GsonUtil.getPerson(result,ReturnValue.class);
            if (vReturnValue!=null){
                ToastUtil.showToast(getApplicationContext(), vReturnValue.Message);
                dismissLoadDialog();
            }else{
                ToastUtil.showToast(getApplicationContext(),getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }
    //打印
    private class SetDocnoDatas extends DefaultHttpCallback{

        public SetDocnoDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // The header comes from the first dtSalSale row and one BillsPartsBean is added for
            // each dtSalSaleDetials row. The bean then goes to the printer helper. A missing
            // header leaves its fields unset, but parts are still added. A response that does not
            // parse prints nothing.
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (returnValue != null) {
                List<MarketNewOrYetModel> markNewModels = returnValue.getPersons("dtSalSale", MarketNewOrYetModel.class);
                List<MarketNewOrYetModel> markNewPartModels = returnValue.getPersons("dtSalSaleDetials", MarketNewOrYetModel.class);
                BillsPrintBean billsBean = new BillsPrintBean();
                if (markNewModels != null && markNewModels.size() != 0) {
                    MarketNewOrYetModel markNew = markNewModels.get(0);
                    billsBean.companyName = markNew.chain_name;
                    billsBean.companyTel = markNew.chaintel;
                    billsBean.docno = markNew.docno;
                    billsBean.id = markNew.id;
                    billsBean.customerName = markNew.customername;
                    billsBean.delivery = markNew.delivername;
                    billsBean.settlement = markNew.paymentname;
                    billsBean.remark = markNew.remarks;
                    billsBean.tatalPrice = markNew.tlamt;
                    billsBean.discountPrice = markNew.decamt;
                    billsBean.receivablePrice = markNew.autamt;
                    billsBean.merchantRemark = markNew.print_remark;
                }
                if (markNewPartModels != null && markNewPartModels.size() != 0) {
                    for (int i = 0; i < markNewPartModels.size(); i++) {
                        MarketNewOrYetModel markNew = markNewPartModels.get(i);
                        BillsPartsBean partBean  = new BillsPartsBean();
                        partBean.code = markNew.prodcode;
                        partBean.name = markNew.prodname;
                        partBean.number = markNew.qty;
                        partBean.price = markNew.price;
                        billsBean.parts.add(partBean);
                    }
                }

                BillsAndWifiPrintConnUtils.getInstence().setPrintDocno(billsBean,MarkActivity.this);
            }
        }
        @Override
        public void onResponseFailed(String result) {
            ReturnValue vReturnValue = GsonUtil.getPerson(result,ReturnValue.class);
            if (vReturnValue!=null){
                ToastUtil.showToast(MarkActivity.this, vReturnValue.Message);
            }else{
                ToastUtil.showToast(MarkActivity.this, getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    //删除手推车
    class ShanMarkCatTui extends DefaultHttpCallback{
        /**
         * The row index is captured when the request is sent, and success removes that index from
         * allTrollerys without fetching again.
         */
        int position ;
        public ShanMarkCatTui(Context context,int position) {
            super(context);
            this.position = position ;
        }

        @Override
        public void onResponseSuccess(String result) {
            ToastUtil.showToast(MarkActivity.this, "删除手推车成功");
            dismissLoadDialog();

            allTrollerys.remove(position);
            mAdapter.notifyDataSetChanged();
        }
        @Override
        public void onResponseFailed(String result) {
            ReturnValue vReturnValue = GsonUtil.getPerson(result,ReturnValue.class);
            if (vReturnValue!=null){
                ToastUtil.showToast(getApplicationContext(), vReturnValue.Message);
                dismissLoadDialog();
            }else{
                ToastUtil.showToast(getApplicationContext(),getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }

    // 审核
    class ShenHeInfo extends DefaultHttpCallback{

        public ShenHeInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // The audit success is logged under the event name market_audit_bills to both
            // MobclickAgent and StatService with the same parameters. Page 1 is then reloaded.
            MobclickAgent.onEvent(MarkActivity.this,"market_audit_bills", UmengparameterUtils.setParameter());
            StatService.onEvent(MarkActivity.this, "market_audit_bills", "market_audit_bills", 1, UmengparameterUtils.setParameter());
            dismissLoadDialog();
            ToastUtil.showToast(MarkActivity.this,"审核成功！");
            onRefresh();
        }
        @Override
        public void onResponseFailed(String result) {
            ReturnValue vReturnValue = GsonUtil.getPerson(result,ReturnValue.class);
            if (vReturnValue!=null){
                ToastUtil.showToast(getApplicationContext(), vReturnValue.Message);
                dismissLoadDialog();
            }else{
                ToastUtil.showToast(getApplicationContext(),getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }

    public void getXiaoLieBiao(int page) {
        // The argument shadows the field, so the request uses the page passed in. Example: page 3
        // asks for PageIndex 3 with PageSize 10, which is rows 21 to 30. The result goes to
        // GetXiaoLieBiao, and showLoadDialog here is balanced by dismissLoadDialog in both of its
        // outcomes.
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.GetSalSales",mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("keyword", keywordStr);
        paramats.setParameter("docState", docState);

        paramats.setParameter("docNo", docNoStr);
        paramats.setParameter("customerId", customerIdStr);
        paramats.setParameter("customerName", customerNameStr);
        paramats.setParameter("empId", empId);
        paramats.setParameter("empName", empName);
        paramats.setParameter("paymentId", paymentId);
        paramats.setParameter("deliverId", deliverId);
        paramats.setParameter("drpCode", drpCode);
        paramats.setParameter("freightCode", freightCode);
        paramats.setParameter("logisticsId", logisticsId);
        paramats.setParameter("logisticsName", logisticsName);
        paramats.setParameter("orderStartDate", orderStartDate);
        paramats.setParameter("orderEndDate", orderEndDate);

        // Only the presence of the isSerViceProd extra counts, not its value. It adds tag "1" and
        // the user's company id, plus customerXid when that extra is non-empty.
        if (getIntent().hasExtra("isSerViceProd")) {
            paramats.setParameter("tag", "1");
            paramats.setParameter("vendorXpartsId", mUser.xpartscompanyid);
            if (!StringUtil.isEmpty(StringUtil.parseEmpty(getIntent().getStringExtra("customerXid")))) {
                //联盟用户客户关联信息
                paramats.setParameter("customerXid", StringUtil.parseEmpty(getIntent().getStringExtra("customerXid")));
            }
        }
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        ApiCaller2 call = new ApiCaller2(new GetXiaoLieBiao(this));
        call.entrace(Constant.getErpUrl(this),paramats, this, false);
    }

    //手推车列表
    public void getAllTrolley(int page) {
        // Sends fixed empty filters and sort values, so keywordStr and the filter fields never
        // narrow this list. The token comes from the inherited userToken field, whereas most other
        // requests here read mUser.userToken.
        showLoadDialog();
        Paramats paramats = new Paramats("SalesOrderAction.GetSaleOrders",mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("orderby","");
        paramats.setParameter("beginDate","");
        paramats.setParameter("endDate","");
        paramats.setParameter("docno","");
        paramats.setParameter("state","");
        paramats.setParameter("customerId","");

        if (getIntent().hasExtra("isSerViceProd")) {
            paramats.setParameter("tag", "1");
            paramats.setParameter("vendorXpartsId", mUser.xpartscompanyid);
            if (!StringUtil.isEmpty(StringUtil.parseEmpty(getIntent().getStringExtra("customerXid")))) {
                //联盟用户客户关联信息
                paramats.setParameter("customerXid", StringUtil.parseEmpty(getIntent().getStringExtra("customerXid")));
            }
        }
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        ApiCaller2 call = new ApiCaller2(new MarkCatTui(this));
        call.entrace(Constant.getErpUrl(this),paramats, this, false);
    }

    // 销售单审核
    public void getShenHe(String docno,String id) {
        // Audits one sale document by docno and id, sending the user's isERP flag as ifErp.
        // GetShenHe refreshes the list on success.
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.AuditSalSaleDoc",mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("ifErp",mUser.isERP);
        paramats.setParameter("docno",docno);
        paramats.setParameter("id",id);
        ApiCaller2 call = new ApiCaller2(new GetShenHe(this));
        call.entrace(Constant.getErpUrl(this),paramats, this, false);
    }
    // 审核
    public void shenHeInfo(int id) {
        // The argument is a row position in allTrollerys, not a record id; the docno and id come
        // from that row, and the request is sent with billType "SO" and state "1".
        showLoadDialog("正在审核!");
        Paramats paramats = new Paramats("AuditDocno",mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("userName", mUser.username);
        paramats.setParameter("ifErp",mUser.isERP);
        paramats.setParameter("xpartsId", mUser.xpartscompanyid);
        paramats.setParameter("billType", "SO");
        paramats.setParameter("state", "1");

        paramats.setParameter("docno", allTrollerys.get(id).getDocno());
        paramats.setParameter("id", allTrollerys.get(id).getId());
        ApiCaller2 call = new ApiCaller2(new ShenHeInfo(this));
        call.entrace(Constant.getErpUrl(this),paramats, this, false);
    }
    // 转报价单
    public void baoJiaInfo(int id) {
        // The argument is a row position in allTrollerys, and only that row's id is sent, as
        // docId.
        showLoadDialog("正在生成报价单！");
        Paramats paramats = new Paramats("SalesOrderAction.ConvertSOtoSQ",mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("userName", mUser.username);

        paramats.setParameter("docId", allTrollerys.get(id).getId());
        ApiCaller2 call = new ApiCaller2(new BaoJiaInfo(this));
        call.entrace(Constant.getErpUrl(this),paramats, this, false);
    }
    // 删除手推车
    public void shanMarkCatTui(int position) {
        showLoadDialog();
        Paramats paramats = new Paramats("DeleteSaleOrder",mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        // The position is passed on to ShanMarkCatTui, which removes the same index on success.
        paramats.setParameter("id",allTrollerys.get(position).getId());
        ApiCaller2 call = new ApiCaller2(new ShanMarkCatTui(this,position));
        call.entrace(Constant.getErpUrl(this),paramats, this, false);
    }

   //设置xlistview是否可以滑动
    public void setIsScollview() {
        // Installs one listener that is checked on every touch. While currentOpen is not -1 it
        // consumes the touch, which stops scrolling and item clicks until the open menu closes and
        // onClose sets currentOpen back to -1.
        xlistView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (currentOpen != -1) { // 如果CurrentOpen为-1说明没有打开的menu
                    return true;

                } else {
                    return false;
                }

            }
        });
    }

    //打印销售单
    public void setDocnoDatas(XiaoShouModle shouModle) {
        // A null row is ignored. Page 1 with a size of 999 lets up to 999 detail lines arrive in
        // one response for SetDocnoDatas to turn into a printout.
        if (shouModle != null) {
            showLoadDialog();
            Paramats paramats = new Paramats("SalSaleAction.GetPrintData", mUser.rentid);
            paramats.setParameter("rentid", mUser.rentid);
            paramats.setParameter("chainid", mUser.chainid);
            paramats.setParameter("userid", mUser.userid);
            paramats.setParameter("usertoken", mUser.userToken);
            paramats.setParameter("mid", shouModle.getId());
            Pager pager = new Pager();
            pager.PageIndex = 1;
            pager.PageSize = 999;
            paramats.Pager = pager;
            ApiCaller2 call = new ApiCaller2(new SetDocnoDatas(this));
            call.entrace(Constant.getErpUrl(this), paramats, this, false);
        }
    }

    /**
     * 生成收款二维码
     *
     * @param id
     */
    public void getSalSaleActionCreateGatheringCode(String id, String autamt, String custId, String customerName,
                                                    String mobile, String tel, String docno) {
        // Only the sale id is sent. The amount, customer, phones and docno ride along in the
        // callback, which needs them to fill ProceedsActivity.
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.CreateGatheringCode", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", id);//销售单ID
        ApiCaller2 call = new ApiCaller2(
                new GetSalSaleActionCreateGatheringCode(MarkActivity.this, autamt, custId, customerName, mobile, tel, docno));
        call.entrace(Constant.getErpUrl(MarkActivity.this), paramats, MarkActivity.this, false);

    }

    //生成收款二维码
    private class GetSalSaleActionCreateGatheringCode extends DefaultHttpCallback {
        String autamt;
        String cust_id;
        String customername;
        String mobile;
        String tel;
        String docno;

        /**
         * Holds the row values captured when the request is sent, so the screen opened on success
         * shows them even if the list has been reloaded meanwhile.
         */
        public GetSalSaleActionCreateGatheringCode(Context context, String autamt, String cust_id, String customername,
                                                   String mobile, String tel, String docno) {
            super(context);
            this.autamt = autamt;
            this.cust_id = cust_id;
            this.customername = customername;
            this.mobile = mobile;
            this.tel = tel;
            this.docno = docno;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (returnValue != null) {
                // The new gathering_url is read from the response data. When present, it opens
                // ProceedsActivity with the same extras the existing-url path in getView uses.
                // When it is empty, a retry toast is shown, and a response that does not parse
                // only dismisses the dialog.
                String gathering_url = returnValue.getDataFieldValue("gathering_url");
                if (!StringUtil.isEmpty(gathering_url)) {
                    Intent intent = new Intent(MarkActivity.this, ProceedsActivity.class);
                    intent.putExtra("PRICE_KEY", autamt);
                    intent.putExtra("QR_CODE_KEY", gathering_url);
                    intent.putExtra("gathering_id", "");
                    intent.putExtra("customerId", cust_id);
                    intent.putExtra("customerName", customername);
                    intent.putExtra("LINKMAN_KEY", "");
                    intent.putExtra("TEL_KEY", !StringUtil.isEmpty(mobile) ? mobile : tel);
                    intent.putExtra("SHOP_NUMBER_KEY", "");
                    intent.putExtra("IS_SALE_ORDER", false);
                    intent.putExtra("DOCNO", docno);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(MarkActivity.this, "系统异常，该销售单暂时无法收款，请稍后重试。");
                }
            }
        }
        @Override
        public void onResponseFailed(String result) {
            ReturnValue vReturnValue = GsonUtil.getPerson(result,ReturnValue.class);
            if (vReturnValue!=null){
                ToastUtil.showToast(MarkActivity.this, vReturnValue.Message);
            }else{
                ToastUtil.showToast(MarkActivity.this, getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    /**
     * Caches the views of both row sections, lr_mark for sale documents and lr_shouTuiChe for
     * orders, along with the swipe menu buttons shared by both.
     */
    class ViewHolder{
        TextView money,dianName,danHao,renName,moneyState,time,tv_warninfo;
        TextView textDan,cangName,jiLuNums,moneyAnd,manName,time1,shangPinShu,tv_shenhe,tv_baoJia,tv_shanChu;
        ImageView select;
        LinearLayout ly_click,lr_mark,lr_shouTuiChe;
        SwipeLayout swipeLayout;
        TextView tv_gathering,tv_dispatch,tv_printDocno;
    }
}
