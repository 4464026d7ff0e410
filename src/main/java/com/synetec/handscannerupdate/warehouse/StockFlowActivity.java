/*
 * Shows a paged stock-flow report for one product and warehouse: a header row, a scrolling list, a
 * date range and extra search conditions. onCreate reads the starting filters from the intent, and
 * initView binds the views and requests page 1. Each later refresh, load-more, date pick or search
 * result resets or advances page and calls getkuCunBiao again. getkuCunBiao folds the saved
 * conditions into the request, and its GetkuCunBiao callback either replaces the list and header
 * (isRefLodPag 1) or appends rows (isRefLodPag 2). A separate chain, started from the price
 * button, fetches price names and product data and shows them in a grid dialog.
 */
package com.synetec.handscannerupdate.warehouse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.basis.CommonBase;
import com.synetec.handscannerupdate.basis.adapt.ProdNewPriceAdapter;
import com.synetec.handscannerupdate.basis.model.OtherPrice;
import com.synetec.handscannerupdate.first.AllSearchDynamicActivity;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.warehouse.adapt.StockFlowAdapt;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.handscannerupdate.wheelview.DataPickerPopWindow;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click handler, list refresh/load-more listener and date-picker listener,
 * so all three entry points end in a call to getkuCunBiao.
 */
public class StockFlowActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener,DataPickerPopWindow.PopDataPickerWindow {
    TextView tvName,tvDetail,tvWarehouse;
    XListView lvList;
    /**
     * mList holds the rows shown by mStockFlowAdapt and is changed in place. mListHead holds the
     * header rows, and only its first row is ever read.
     */
    List<Map<String, Object>> mList,mListHead;
    StockFlowAdapt mStockFlowAdapt;
    /**
     * These start as empty strings. getkuCunBiao sends cangId as the whid parameter and code as
     * code, and search conditions can overwrite both.
     */
    String cangId="",code="",cangName="";
    /**
     * page is the 1-based index of the last requested page. isRefLodPag is 1 when the next
     * response should replace the list and header, and 2 when it should append rows.
     */
    int page = 1;
    int isRefLodPag=1;
    String tag = "";//"1" 表示带着搜索条件进入
    /**
     * Each map value is matched to the control in dynamicModles whose name equals the value's pag.
     * Both stay null until a search is supplied, and getkuCunBiao reads them only when map is not
     * null.
     */
    ArrayList<DynamicControlModle> dynamicModles;
    Map<Integer, SaveSearchModel>map;
    /**
     * The dates are kept as the same text shown in the two date views and are sent unchanged.
     * prodId is passed to the image screen and to the product-info request.
     */
    String begin_Date = "",end_Date = ""  ,prodId = "",prodName = "";
    TextView tv_timeEnd,tv_timeState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search branch reads dynamicModles, map, the dates, warehouse and code, and leaves
        // prodId and prodName empty. The other branch reads the product from the intent and builds
        // the default date range with MyTimeUtils.
        tag = getIntent().getStringExtra("tag");
        if("1".equals(tag)){
            dynamicModles = (ArrayList<DynamicControlModle>)getIntent().getSerializableExtra("dynamicModles");
            map = (Map<Integer, SaveSearchModel>)getIntent().getSerializableExtra("mapModle");
            begin_Date = getIntent().getStringExtra("begin_Date");
            end_Date = getIntent().getStringExtra("end_Date");
            cangName = getIntent().getStringExtra("cangName");
            cangId = getIntent().getStringExtra("cangId");
            code = getIntent().getStringExtra("code");
        }else{
            cangId = getIntent().getStringExtra("cangId");
            code = getIntent().getStringExtra("code");
            cangName = getIntent().getStringExtra("cangName");
            prodId = getIntent().getStringExtra("prodId");
            prodName = getIntent().getStringExtra("prodName");
            begin_Date = MyTimeUtils.getNowMonthFirstDay();
            end_Date = MyTimeUtils.getTime1();
        }
        // The fields are filled before initView runs, because initView writes the dates and
        // warehouse name into the views and sends the first request with them.
        setContentView(R.layout.activity_stock_flow);
        initView();
    }

    private void initView(){
        findViewById(R.id.rl_search).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.title);
        tv_timeState = (TextView) findViewById(R.id.tv_timeState);
        tv_timeEnd = (TextView) findViewById(R.id.tv_timeEnd);
        tv_timeState.setOnClickListener(this);
        tv_timeEnd.setOnClickListener(this);
        tvTitle.setText("库存流水");
        ivImg = (ImageView) findViewById(R.id.iv_img);
        ivImg.setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_lookPrice).setOnClickListener(this);
        // The price button gets its listener but is then set to GONE here.
        findViewById(R.id.tv_lookPrice).setVisibility(View.GONE);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvDetail = (TextView) findViewById(R.id.tv_detail);
        tvWarehouse = (TextView) findViewById(R.id.tv_warehouse);
        lvList = (XListView) findViewById(R.id.lv_list);
        // Both lists are created once and kept. Later responses clear and refill them, so the
        // adapter keeps working on the same mList object.
        mList = new ArrayList<>();
        mListHead = new ArrayList<>();
        mStockFlowAdapt = new StockFlowAdapt(this,mList);
        lvList.setAdapter(mStockFlowAdapt);
        // These settings enable pull-to-refresh and load-more, which call back into onRefresh and
        // onLoadMore below.
        lvList.setPullRefreshEnable(true);
        lvList.setPullLoadEnable(true);
        lvList.setXListViewListener(this);

        tv_timeState.setText(begin_Date);
        tv_timeEnd.setText(end_Date);
        tvWarehouse.setText(cangName);

        // This is the first request: page is 1 and isRefLodPag is 1, so the response replaces the
        // list and fills the header.
        getkuCunBiao(page);
        // The price adapter is built on mListPrice, which fillPriceData later clears and refills
        // in place.
        prodNewPriceAdapter = new ProdNewPriceAdapter(this,mListPrice);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_img:
                // The image screen opens only when a header row exists and its defaultimage is not
                // empty; otherwise a toast is shown. Its request code 99 is not handled in
                // onActivityResult.
                if(mListHead.size()==0||"".equals(mListHead.get(0).get("defaultimage").toString())){
                    ToastUtil.showToast(StockFlowActivity.this,"暂无图片");
                }else{
                    Intent intent = new Intent(this, ImageDisposeActivity.class);
                    intent.putExtra("peiId", prodId);
                    intent.putExtra("selectPosition", "0");
                    intent.putExtra("pagXianShi", "1");
                    startActivityForResult(intent, 99);
                }
                break;
            case R.id.rl_search:
                // This opens the search screen with the current code and warehouse. Its result
                // comes back under request code 3 and is applied in onActivityResult.
                Intent intent = new Intent(this, AllSearchDynamicActivity.class);
                intent.putExtra("pag", "8_2");
                intent.putExtra("barCode", code);
                intent.putExtra("whidName", cangName);
                intent.putExtra("whid", cangId);
                startActivityForResult(intent, 3);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_lookPrice:
                getMobileGetProductPriceName();
                break;
            case R.id.tv_timeEnd:
                // One picker is shared by both date views. isStartPag (2 for the end view, 1 for
                // the start view) tells SaveData which date the picked value replaces.
                isStartPag=2;
                Calendar calendar = Calendar.getInstance();
                int mYearStart = calendar.get(Calendar.YEAR);
                int mMonthStart = calendar.get(Calendar.MONTH);
                int mDayStart = calendar.get(Calendar.DAY_OF_MONTH);
                // The picker is created lazily with today's year, month and day, and it reports
                // back through SaveData. Later taps reuse the same instance.
                if (dataPickerPopWindow == null) {
                    dataPickerPopWindow = new DataPickerPopWindow(StockFlowActivity.this, mYearStart, mMonthStart, mDayStart, 1900, "选择日期");
                    dataPickerPopWindow.setOnBirthdayListener(this);
                }
                // The window behind is dimmed to 0.4 alpha while the picker is shown, and the
                // dismiss listener set next restores it to 1.
                dataPickerPopWindow.backgroundAlpha(StockFlowActivity.this, 0.4f);
                dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dataPickerPopWindow.backgroundAlpha(StockFlowActivity.this, 1f);
                    }
                });
                dataPickerPopWindow.showAtLocation(tv_timeEnd, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_timeState:
                isStartPag=1;
                Calendar c1 = Calendar.getInstance();
                int mYearstart = c1.get(Calendar.YEAR);// 获取当前年份
                int mMonthstart = c1.get(Calendar.MONTH);// 获取当前月份
                int mDaystart = c1.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
                if (dataPickerPopWindow == null) {
                    dataPickerPopWindow = new DataPickerPopWindow(StockFlowActivity.this, mYearstart, mMonthstart, mDaystart, 1900, "选择日期");
                    dataPickerPopWindow.setOnBirthdayListener(this);
                }
                dataPickerPopWindow.backgroundAlpha(StockFlowActivity.this, 0.4f);
                dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dataPickerPopWindow.backgroundAlpha(StockFlowActivity.this, 1f);
                    }
                });
                dataPickerPopWindow.showAtLocation(tv_timeState, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }
    }
    /**
     * Pull-to-refresh restarts at page 1 in replace mode, so the response clears mList before
     * adding rows.
     */
    @Override
    public void onRefresh() {
        isRefLodPag=1;
        page = 1;
        getkuCunBiao(page);
    }

    /**
     * This switches to append mode, so the next response adds its rows after the current ones. For
     * example, after page 1 the next request sends PageIndex 2.
     */
    @Override
    public void onLoadMore(){
        isRefLodPag=2;
        // page advances before the request is made. A failed request or a missing table rolls it
        // back.
        page++;
        getkuCunBiao(page);
    }
    /**
     * Starts the price chain. It fetches a table whose key/value pairs become OtherPrice entries,
     * then requests the product itself through getProductsInfos. If the response does not parse,
     * the chain stops, and a failure does nothing.
     */
    @SuppressWarnings("unchecked")

    private void getMobileGetProductPriceName() {
        CommonBase.mobileGetProductPriceName(this, mUser, new BaseResult() {

            @Override
            public void sucess(Object result) {
                ReturnValue rv = GsonUtil.getPerson(result.toString(), ReturnValue.class);
                if(rv!=null){
                    Map<String, Object> rvTaDataDtast = rv.getDataTableFieldValue2("table");
                    if(rvTaDataDtast!=null){
                        // Each entry of the table map becomes one OtherPrice, with its key and
                        // value stored as text, and is appended to otherPrices.
                        for(Map.Entry<String, Object> entry : rvTaDataDtast.entrySet()){
                            String key = entry.getKey().toString();
                            String value = entry.getValue().toString();
                            OtherPrice prices = new OtherPrice(key, value);
                            otherPrices.add(prices);
                        }
                    }
                    getProductsInfos();
                }
            }

            @Override
            public void failue() {
            }
        });
    }
    /**
     * Callback for the product-info request. The first row of its table becomes prodMap, and
     * fillPriceData then builds and shows the dialog. A null or empty table leaves prodMap
     * unchanged and shows no dialog.
     */
    private class GetProductsInfos extends DefaultHttpCallback {

        public GetProductsInfos(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            ArrayList<Map<String, Object>>   details = (ArrayList<Map<String, Object>>) (List) rv.getPersons("table" ,Map.class);
            if (details != null && details.size() > 0) {
                prodMap = details.get(0);
                fillPriceData();

            }
        }
        @Override
        public void onResponseFailed(String errorMsg) {
            dismissLoadDialog();
            // The error text is parsed as a ReturnValue and its Message is shown. If it does not
            // parse, no toast appears.
            ReturnValue rv = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            if(rv!=null){
                ToastUtil.showToast(StockFlowActivity.this, rv.Message);
            }
        }

    }
    /**
     * Requests product data for prodId using the user's rent, chain, user and token values. The
     * loading dialog shown here is dismissed in both callback methods.
     */
    private void getProductsInfos () {
        showLoadDialog("加载中...");
        Paramats p = new Paramats("ProductsAction.GetProductInfo",mUser.rentid);
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);
        p.setParameter("pid", prodId);
        new ApiCaller2(new GetProductsInfos(StockFlowActivity.this)).entrace(Constant.getErpUrl(StockFlowActivity.this), p, StockFlowActivity.this, false);
    }

    List<Object> mListPrice = new ArrayList<>();
    private Map prodMap;
    List<OtherPrice> otherPrices = new ArrayList<OtherPrice>();
    /**
     * Copies each price from prodMap onto the OtherPrice with the same key; keys absent from
     * prodMap keep the value from the price-name table. For example, an entry with key "p1" and
     * value "x", with prodMap {"p1": 12.5}, ends with value "12.5".
     */
    private void fillPriceData() {
        if(prodMap!=null&&otherPrices!=null){
            for (OtherPrice price : otherPrices) {
                if(prodMap.containsKey(price.key)){
                    price.value = String.valueOf(prodMap.get(price.key));
                }
            }
        }
        // The list is cleared and refilled rather than replaced, so it stays the same list object
        // that was given to prodNewPriceAdapter in initView.
        mListPrice.clear();
        mListPrice.addAll(otherPrices);
        initNewPriceDialog();
    }

    ProdNewPriceAdapter prodNewPriceAdapter;
    /**
     * Builds a new untitled dialog on each call and shows it unless the activity is finishing,
     * then widens its window. For example, a 1080-pixel-wide display gives a 972-pixel dialog.
     */
    public void initNewPriceDialog() {
        final Dialog dialogHandle = new Dialog(StockFlowActivity.this, R.style.Theme_Transparent);
        View viewDialog = LayoutInflater.from(StockFlowActivity.this).inflate(R.layout.dialog_newprice, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(viewDialog);
        if (!dialogHandle.isShowing() && !isFinishing()) {
            dialogHandle.show();
        }
        Display d = getWindowManager().getDefaultDisplay();//屏幕分辨率
        WindowManager.LayoutParams params = dialogHandle.getWindow().getAttributes();
        params.width = (int) (d.getWidth() * 0.9);//dialog宽是屏幕的90%
        dialogHandle.getWindow().setAttributes(params);
        GridView gv = (GridView) viewDialog.findViewById(R.id.gv);
        gv.setAdapter(prodNewPriceAdapter);
        viewDialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogHandle.dismiss();
            }
        });
    }
    ImageView ivImg;
    /**
     * Callback for the stock-flow request. It reads isRefLodPag when the response arrives, so the
     * mode is whatever the last refresh, load-more, date pick or search set.
     */
    private class GetkuCunBiao extends DefaultHttpCallback {

        public GetkuCunBiao(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue  rObj = MyGsonUtils.parseJSON(result, ReturnValue.class);
            // In replace mode the header is cleared and refilled from dtHead. Its first row drives
            // the image, the name line (code and name joined by two spaces) and the detail line.
            if(isRefLodPag==1){
                List<Map<String, Object>> mListHeads=rObj.getDataTableFieldValue("dtHead");
                mListHead.clear();
                if(mListHeads!=null&&mListHeads.size()!=0){
                    mListHead.addAll(mListHeads);
                    if("".equals(mListHead.get(0).get("defaultimage").toString())){
                        ivImg.setBackgroundResource(R.mipmap.a11111111);
                    }else{
                        MyUILUtils.displayImage(mListHead.get(0).get("defaultimage").toString(), ivImg);
                    }
                    tvName.setText(mListHead.get(0).get("code").toString()+"  "+mListHead.get(0).get("name").toString());
                    // drawingno_ is shown when it is not empty, and drawingno otherwise. It is
                    // followed by fitcarname, addressname and spec, all joined by two spaces; for
                    // example, drawingno_ "A1" and spec "M8" give "A1  …  …  M8".
                    tvDetail.setText(
                            StringUtil.isEmpty(mListHead.get(0).get("drawingno_"))
                                    ?mListHead.get(0).get("drawingno")+"  "+mListHead.get(0).get("fitcarname")+"  "+mListHead.get(0).get("addressname")+"  "+mListHead.get(0).get("spec")
                                    :mListHead.get(0).get("drawingno_")+"  "+mListHead.get(0).get("fitcarname")+"  "+mListHead.get(0).get("addressname")+"  "+mListHead.get(0).get("spec")
                    );
                }
               // mList is cleared before the table is read, so a null table leaves the list empty.
               // Any exception thrown inside this block is caught and ignored.
               try {
                   mList.clear();
                   List<Map<String, Object>> mListTable = rObj.getDataTableFieldValue("table");
                   if(mListTable!=null) {
                       mList.addAll(mListTable);
                       mStockFlowAdapt.notifyDataSetChanged();
                       lvList.stopRefresh();
                       // setResult receives the number of rows in this page.
                       lvList.setResult(mListTable.size());
                       lvList.stopLoadMore();
                   }
               }catch (Exception e){

               }
            }else if(isRefLodPag==2){
                // In append mode an empty table ends loading with setResult(-2) and keeps page
                // advanced. A non-empty table is added after the existing rows. A null table
                // undoes the page++ from onLoadMore, for example from 3 back to 2, so the next
                // load-more asks for page 3 again.
                List<Map<String, Object>>  mListTable = rObj.getDataTableFieldValue("table");
                if (mListTable != null) {
                    if (mListTable.size()==0) {
                        lvList.setResult(-2);
                        lvList.stopLoadMore();
                    }else{
                        mList.addAll(mListTable);
                        mStockFlowAdapt.notifyDataSetChanged();
                        lvList.stopRefresh();
                        lvList.setResult(mListTable.size());
                        lvList.stopLoadMore();
                    }
                }else{
                    page--;
                    lvList.stopLoadMore();
                }
            }
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            // A failure message that parses as a ReturnValue is shown as it is; anything else
            // shows the server_error string.
            ReturnValue rvPerson = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            if(rvPerson!=null){
                ToastUtil.showToast(getApplicationContext(), rvPerson.Message);
            }else{
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            // The list's refresh and load-more indicators are stopped on failure, and the loading
            // dialog is dismissed.
            lvList.stopRefresh();
            lvList.stopLoadMore();
            dismissLoadDialog();
            // This undoes the advance made in onLoadMore. Page 1 is never decremented, so a failed
            // refresh, date pick or search still leaves page at 1.
            if (page > 1) {
                page--;
            }
        }
    }

    /**
     * Builds the GetStockFlow request from the user fields, the saved search conditions, the
     * warehouse, code and date range, and asks for page pageingg with 10 rows. The conditions are
     * applied first because some of them overwrite cangId, code and the dates that are sent
     * afterwards.
     */
    public void getkuCunBiao(int pageingg) {
        showLoadDialog();
        Paramats p = new Paramats("ReportsAction.GetStockFlow",mUser.rentid);
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);

        if(map!=null){
            // Every map entry is compared with every control, and a condition applies only where
            // the entry's pag equals the control's name. The control type, after
            // MyStringUtil.SubZero, decides how the value is used.
            for (Map.Entry<Integer, SaveSearchModel> entry : map.entrySet()) {
                for(int m=0;m<dynamicModles.size();m++){
                    // For type 1, only the control named code is used. It replaces the code field
                    // when nameStr is not empty, since "".endsWith(x) is true only when x is
                    // empty.
                    if("1".equals(MyStringUtil.SubZero(dynamicModles.get(m).getCtrlType()))){
                        if(entry.getValue().pag.equals(dynamicModles.get(m).getName())){
                            if("code".equals(dynamicModles.get(m).getName())){
                                if(!"".endsWith(entry.getValue().nameStr)){
                                    code = entry.getValue().nameStr;
                                }
                            }
                        }
                    }else if("2".equals(MyStringUtil.SubZero(dynamicModles.get(m).getCtrlType()))){
                        // Types 2 and 0 send nameStr under the control's own name.
                        if(entry.getValue().pag.equals(dynamicModles.get(m).getName())){
                            p.setParameter(dynamicModles.get(m).getName(), entry.getValue().nameStr);
                        }
                    }else if("3".equals(MyStringUtil.SubZero(dynamicModles.get(m).getCtrlType()))){
                        if(entry.getValue().pag.equals(dynamicModles.get(m).getName())){
                            // For type 3, the whid control replaces cangId when keyStr is not
                            // empty. Any other type-3 control sends its text and key under the
                            // parameter names taken from its SuggestModel.
                            if("whid".equals(dynamicModles.get(m).getName())){
                                if(!"".endsWith(entry.getValue().keyStr)){
                                    cangId = entry.getValue().keyStr;
                                }
                            }else{
                                p.setParameter(dynamicModles.get(m).SuggestModel.getText(), entry.getValue().nameStr);
                                p.setParameter(dynamicModles.get(m).SuggestModel.getKey(), entry.getValue().keyStr);
                            }
                        }
                    }else if("4".equals(MyStringUtil.SubZero(dynamicModles.get(m).getCtrlType()))){
                        if(entry.getValue().pag.equals(dynamicModles.get(m).getName())){
                            // Type 4 replaces both dates with the saved range, which is why
                            // SaveData writes picked dates back into these entries.
                            begin_Date = entry.getValue().startimeStr;
                            end_Date = entry.getValue().endtimeStr;
                        }
                    }else if("0".equals(MyStringUtil.SubZero(dynamicModles.get(m).getCtrlType()))){
                        if(entry.getValue().pag.equals(dynamicModles.get(m).getName())){
                            p.setParameter(dynamicModles.get(m).getName(),entry.getValue().nameStr);
                        }
                    }else if("5".equals(MyStringUtil.SubZero(dynamicModles.get(m).getCtrlType()))){
                        if(entry.getValue().pag.equals(dynamicModles.get(m).getName())){
                            // Type 5 sends a range under begin_ and end_ plus the control name;
                            // for example, a control named qty gives begin_qty and end_qty.
                            p.setParameter("begin_"+dynamicModles.get(m).getName(), entry.getValue().startJianQu);
                            p.setParameter("end_"+dynamicModles.get(m).getName(), entry.getValue().endJianQu);
                        }
                    }
                }
            }
        }
        // These are sent after the loop so that values changed by the conditions are the ones
        // used. code is passed through StringUtil.parseEmpty first.
        p.setParameter("whid", cangId);
        p.setParameter("code", StringUtil.parseEmpty(code));
        p.setParameter("begin_Date",begin_Date);
        p.setParameter("end_Date", end_Date);
        // Inside this method, the local Pager named page hides the page field, and the field is
        // not changed here.
        Pager page = new Pager();
        page.PageIndex = pageingg;
        page.PageSize = 10;
        p.Pager = page;
        new ApiCaller2(new GetkuCunBiao(this)).entrace(Constant.getErpUrl(this), p, this, false);
    }
    /**
     * isStartPag stays 0 until one of the date views is tapped. In that state SaveData changes
     * neither date.
     */
    DataPickerPopWindow dataPickerPopWindow;
    int isStartPag;

    /**
     * The picker calls this with the chosen date text. It restarts at page 1 in replace mode,
     * stores the date in whichever field opened the picker, shows it, and reloads.
     */
    @Override
    public void SaveData(String data) {
        isRefLodPag=1;
        page = 1;
        if(isStartPag==1){
            begin_Date = data;
            tv_timeState.setText(data);
        }else if(isStartPag==2){
            end_Date = data;
            tv_timeEnd.setText(data);
        }
        // getkuCunBiao would otherwise overwrite begin_Date and end_Date from any type-4
        // condition, so the new range is copied into those entries first. For example, picking a
        // start date while a saved range exists also updates that entry's startimeStr.
        if(map!=null){
            for (Map.Entry<Integer, SaveSearchModel> entry : map.entrySet()) {
                for(int m=0;m<dynamicModles.size();m++){
                    if("4".equals(MyStringUtil.SubZero(dynamicModles.get(m).getCtrlType()))&&entry.getValue().pag.equals(dynamicModles.get(m).getName())){
                        entry.getValue().startimeStr = begin_Date;
                        entry.getValue().endtimeStr = end_Date;
                    }
                }
            }
        }
        getkuCunBiao(page);
    }

    /**
     * Only request code 3 with RESULT_OK is handled. The new controls and values replace the old
     * ones, the warehouse label and date views are updated from them, and page 1 is reloaded in
     * replace mode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==3){
            if(resultCode==RESULT_OK){
                isRefLodPag=1;
                page = 1;
                dynamicModles = (ArrayList<DynamicControlModle>)data.getSerializableExtra("dynamicModles");
                map = (Map<Integer, SaveSearchModel>)data.getSerializableExtra("mapModle");
                if(map!=null){
                    for (Map.Entry<Integer, SaveSearchModel> entry : map.entrySet()) {
                        for(int m=0;m<dynamicModles.size();m++){
                            // Only the labels and dates are set here. cangId, code and the other
                            // parameters are applied by getkuCunBiao from the same map.
                            if("3".equals(MyStringUtil.SubZero(dynamicModles.get(m).getCtrlType()))){
                                if(entry.getValue().pag.equals(dynamicModles.get(m).getName())){
                                    if("whid".equals(dynamicModles.get(m).getName())){
                                        tvWarehouse.setText(entry.getValue().nameStr);
                                    }
                                }
                            }else if("4".equals(MyStringUtil.SubZero(dynamicModles.get(m).getCtrlType()))){
                                if(entry.getValue().pag.equals(dynamicModles.get(m).getName())){
                                    begin_Date = entry.getValue().startimeStr;
                                    end_Date = entry.getValue().endtimeStr;
                                    tv_timeState.setText(begin_Date);
                                    tv_timeEnd.setText(end_Date);
                                }
                            }
                        }
                    }
                }
                getkuCunBiao(page);
            }
        }
    }
}
