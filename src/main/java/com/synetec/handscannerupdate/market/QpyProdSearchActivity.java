/*
 * Shows platform products that match a part name, a fitted car and an OE number passed in by the
 * launching screen, with pull-to-refresh paging. It also lets the user add aliases for the part
 * and link a listed product to a supplier part. onCreate reads two intent extras, builds the views
 * and requests page one. Every server call goes through ApiCaller2 with an inner
 * DefaultHttpCallback subclass, which hides the loading dialog and updates lists shared as fields.
 * Linking finishes in onActivityResult, which reads the chosen part from the returned intent.
 */
package com.synetec.handscannerupdate.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.ListUtils;
import com.synetec.handscanner.util.ListView4ScrollView;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.market.adapt.AliasAdapter;
import com.synetec.handscannerupdate.market.adapt.QpyProdSearchAdapter;
import com.synetec.handscannerupdate.mymodle.AliasModel;
import com.synetec.handscannerupdate.mymodle.AliasParmtModel;
import com.synetec.handscannerupdate.mymodle.PartsBean;
import com.synetec.handscannerupdate.mymodle.ProdMoreOEModel;
import com.synetec.handscannerupdate.mymodle.ProdMoreParmtModel;
import com.synetec.handscannerupdate.mymodle.QpyProdBean;
import com.synetec.handscannerupdate.mymodle.RelevanceProdParamat;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**商品搜索结果
 */
public class QpyProdSearchActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {
    ImageView img_search,img_xialaOrTop;
    ListView4ScrollView lv_OE;
    ProdMoreOEAdapter prodMoreOEAdapter;
    /**
     * OE entries from the intent. The first entry supplies the drawing number for every product
     * query, and the list size decides whether the expand toggle is shown.
     */
    ArrayList<Object> mListOE;
    /**
     * Search context from the intent: part name, car, VIN, OE, price, ids and keys. It is read by
     * almost every request, and initView dereferences it without a check.
     */
    ProdMoreParmtModel prodMoreParmtModel;
    TextView title,tv_carName,tv_carVIN,tv_OE,tv_price;
    ImageView img_carTitle;
    /**
     * page is the next page index for the product query, and it is reset to 1 on refresh.
     * currentOpen stays -1 in this code, which leaves the touch listener from setIsScollview
     * passing every event through.
     */
    int page=1,currentOpen=-1;
    List<QpyProdBean> mList = new ArrayList<QpyProdBean>();
    QpyProdSearchAdapter qpyProdSearchAdapter;
    XListView xLv;
    /**
     * Alias rows being edited in the alias dialog, holding AliasModel objects. The same list is
     * read by the save request and marked by its failure callback.
     */
    List<Object> mAliasList=new ArrayList<Object>();
    AliasAdapter aliasAdapter;
    /**
     * Flipped by the arrow click, after which the OE adapter is told to redraw.
     */
    public int tagIsTop=1;//1 收缩 2 展开
    /**
     * Rows of the last more-price response, bound to the dialog that createDialog builds.
     */
    List<ProdMoreOEModel> mListMorePrice = new ArrayList<ProdMoreOEModel>();
    /**
     * Guards the alias save against overlapping requests: it is cleared when a save is sent and
     * set again by both SaveAliasName callbacks.
     */
    private boolean isButtonClick =true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpy_prod_search);
        // Both extras must be read before initView, because initView, setDatas and isVisibleOE
        // dereference them.
        prodMoreParmtModel = (ProdMoreParmtModel) getIntent().getSerializableExtra("prodMoreParmtModel");
        mListOE = (ArrayList<Object>) getIntent().getSerializableExtra("mListOE");
        initView();
        // Loads page one right after the views and adapters exist, so the response has a list to
        // fill.
        onRefresh();
    }

    public void initView() {
        findViewById(R.id.rl_search).setOnClickListener(this);
        img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setImageResource(R.mipmap.bianjibai);
        img_search.setPadding(LayoutParamentUtils.dip2px(this, 7), LayoutParamentUtils.dip2px(this, 7), LayoutParamentUtils.dip2px(this, 7), LayoutParamentUtils.dip2px(this, 7));
        // When isBOM is true the alias button icon is hidden, although rl_search keeps its click
        // listener.
        if (prodMoreParmtModel.isBOM){
            img_search.setVisibility(View.GONE);
        }
        img_xialaOrTop = (ImageView) findViewById(R.id.img_xialaOrTop);
        img_xialaOrTop.setOnClickListener(this);
        lv_OE = (ListView4ScrollView) findViewById(R.id.lv_OE);
        // The adapter wraps mListOE itself, so it only reflects changes if that same list object
        // is mutated.
        prodMoreOEAdapter = new ProdMoreOEAdapter(this, mListOE);
        lv_OE.setAdapter(prodMoreOEAdapter);

        findViewById(R.id.rl_back).setOnClickListener(this);
        title = (TextView)findViewById(R.id.title);
        img_carTitle = (ImageView)findViewById(R.id.img_carTitle);
        tv_carName = (TextView)findViewById(R.id.tv_carName);
        tv_carVIN = (TextView)findViewById(R.id.tv_carVIN);
        tv_OE = (TextView)findViewById(R.id.tv_OE);
        tv_price = (TextView)findViewById(R.id.tv_price);
        xLv = (XListView) findViewById(R.id.xLv);
        // Both pull-down refresh and pull-up load-more are enabled, and they drive onRefresh and
        // onLoadMore through the listener set below.
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        qpyProdSearchAdapter = new QpyProdSearchAdapter(this, mList);
        xLv.setAdapter(qpyProdSearchAdapter);
        // The search bar and its id are passed to the product adapter, with empty strings when the
        // model is null.
        qpyProdSearchAdapter.bullet = prodMoreParmtModel==null?"":prodMoreParmtModel.bullet;
        qpyProdSearchAdapter.bulletId = prodMoreParmtModel!=null?prodMoreParmtModel.bulletId:"";
        setDatas();
        isVisibleOE();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.rl_back://返回
            finish();
            break;
        // Opens the alias dialog at 80% of the display width, for example 864 px on a 1080 px
        // display. It cannot be cancelled with back, so only the dialog's own buttons close it.
        case R.id.rl_search://别名
            final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
            final View detailView = LayoutInflater.from(this).inflate(R.layout.dialog_alias, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(detailView);
            if(!isFinishing()){
                dialog.show();
            }
            // Wires the dialog's buttons and adds the first blank alias row.
            onClickDialog(detailView,dialog);
            Display d = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.width = (int) (d.getWidth() * 0.8);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.anim_popup_dir); // 添加动画
            window.setGravity(Gravity.CENTER);
            dialog.getWindow().setAttributes(p);
            dialog.setCancelable(false);
            break;
        case R.id.img_xialaOrTop://展开收缩
            // Toggles between 1 and 2 and swaps the arrow icon to match.
            if (tagIsTop==1){
                tagIsTop=2;
                img_xialaOrTop.setImageResource(R.mipmap.shangla_hui);
            }else {
                tagIsTop=1;
                img_xialaOrTop.setImageResource(R.mipmap.xiala_hui);
            }
            prodMoreOEAdapter.notifyDataSetChanged();
            break;
        }
    }

    /**
     * Scratch copy used by the duplicate check, so that ListUtils.removeSameStr never receives
     * mAliasList itself.
     */
    List<Object> listTemp;
    /**
     * Binds a fresh AliasAdapter over mAliasList and seeds one blank row, so the dialog always
     * opens with a field to type in.
     */
    public void onClickDialog(View v,final Dialog dialog) {
        TextView tv_name = (TextView)v.findViewById(R.id.tv_name);
        ListView lv = (ListView)v.findViewById(R.id.lv);
        ImageView imgAdd = (ImageView)v.findViewById(R.id.img_add);
        TextView tv_cancle = (TextView)v.findViewById(R.id.tv_cancle);
        TextView tv_save = (TextView)v.findViewById(R.id.tv_save);
        aliasAdapter = new AliasAdapter(this, mAliasList);
        lv.setAdapter(aliasAdapter);
        setAliasName();
        tv_name.setText("补充别名  " + "[" + prodMoreParmtModel.proName + "]");
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first row decides the outcome. If it holds text, a confirm prompt opens
                // and the loop breaks. If it is empty, the list is cleared and the dialog
                // dismissed, and the emptied list ends the loop. With no rows at all, nothing
                // happens.
                for (int i=0;i<mAliasList.size();i++){
                    if (!StringUtil.isEmpty(((AliasModel) mAliasList.get(i)).str_et)){
                        new SweetAlertDialog(QpyProdSearchActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("确定退出?")
                                .setCancelText("确定")
                                .setConfirmText("取消")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // The prompt's cancel-button listener discards the typed
                                        // aliases and closes both dialogs. The confirm-button
                                        // listener below only closes the prompt.
                                        mAliasList.clear();
                                        dialog.dismiss();
                                        sDialog.dismiss();
                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .show();
                        break;
                    }else {
                        mAliasList.clear();
                        dialog.dismiss();
                    }
                }
            }
        });
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new row is added only when every existing row has text, so at most one blank
                // row exists at a time.
                for (int i=0;i<mAliasList.size();i++){
                    if (StringUtil.isEmpty(((AliasModel) mAliasList.get(i)).str_et)){
                        ToastUtil.showToast("请先补充完所有的别名");
                        return;
                    }
                }
                setAliasName();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row must be filled before duplicates are checked or anything is sent.
                for (int i=0;i<mAliasList.size();i++){
                    if (StringUtil.isEmpty(((AliasModel) mAliasList.get(i)).str_et)){
                        ToastUtil.showToast("请先补充完所有的别名");
                        return;
                    }
                }
                if (listTemp==null){
                    listTemp = new ArrayList<>();
                }
                listTemp.clear();
                listTemp.addAll(mAliasList);
                // If removing repeated strings shrinks the list, the entries were not all
                // distinct. For example, rows "A", "B", "A" give 2 against 3, and the request is
                // not sent.
                List<Object> temp = ListUtils.removeSameStr(listTemp);
                if (temp.size()!=mAliasList.size()){
                    ToastUtil.showToast("列表含有重复项！");
                    // Clears any repeat marks left by an earlier server rejection and redraws the
                    // rows.
                    for (int i=0;i<mAliasList.size();i++){
                        ((AliasModel) mAliasList.get(i)).isRepeat = false;
                        aliasAdapter.notifyDataSetChanged();
                    }
                }else {
                    // The first tap sends the request. Taps made before a callback resets the flag
                    // only show the loading dialog again.
                    if (isButtonClick){
                        isButtonClick = false;
                        saveAliasName(dialog);
                    }else {
                        showLoadDialog();
                    }
                }
            }
        });
    }

    /**
     * With exactly one OE entry there is nothing to expand, so the arrow is hidden. With zero or
     * several entries it is shown.
     */
    public void isVisibleOE(){
        if (mListOE.size()==1){
            img_xialaOrTop.setVisibility(View.GONE);
        }else {
            img_xialaOrTop.setVisibility(View.VISIBLE);
        }
    }

    //保存别名
    public void saveAliasName(Dialog dialog){
        // Sends one AliasParmtModel per row, each pairing the typed alias with the customer UUID
        // and the product id, serialized as a JSON array in strJson.
        showLoadDialog();
        Paramats paramats = new Paramats("MainKeyAction.PartsCategoryAliasAdd", mUser.rentid);
        List<AliasParmtModel> list = new ArrayList<>();
        for (int i=0;i<mAliasList.size();i++){
            AliasModel object = (AliasModel) mAliasList.get(i);
            AliasParmtModel  parmtModel = new AliasParmtModel(object.str_et,prodMoreParmtModel.customerUUID,prodMoreParmtModel.prodId);
            list.add(parmtModel);
        }
        paramats.setParameter("strJson", JSON.toJSONString(list));
        // The dialog is passed to the callback so that a successful response can close it.
        ApiCaller2 apiCaller2 = new ApiCaller2(new SaveAliasName(this,dialog));
        apiCaller2.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

    /**
     * Appends an empty AliasModel and redraws the alias list.
     */
    public void setAliasName() {
        AliasModel object = new AliasModel();
        object.str_et="";
        mAliasList.add(object);
        aliasAdapter.notifyDataSetChanged();
    }

    /**
     *获取多图号信息
     * */
    public void getMorePrice(String uuid,String OE){
        // Requests the price and drawing rows for one product uuid. The OE is only kept by the
        // callback for the header of the result dialog.
        showLoadDialog();
        Paramats paramats = new Paramats("EPCSearchAction.GetProductPriceAndDraw", mUser.rentid);
        paramats.setParameter("uuid", uuid);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetMorePrice(this,OE));
        apiCaller2.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

    /**对话框*/
    public void createDialog(String OE) {
        final Dialog dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        final View detailView = LayoutInflater.from(this).inflate(R.layout.dialog_prod_more_oe, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(detailView);
        if(!isFinishing()){
            dialogHandle.show();
        }
        ListView lv_OE = (ListView)detailView.findViewById(R.id.lv_OE_price);
        TextView tv_morePriceOE = (TextView) detailView.findViewById(R.id.tv_morePriceOE);
        tv_morePriceOE.setText("OE: "+OE);
        TextView tv_ok = (TextView) detailView.findViewById(R.id.tv_ok);
        ProdMoreOEPriceAdapter imgListOEAdapt = new ProdMoreOEPriceAdapter(this, mListMorePrice);
        lv_OE.setAdapter(imgListOEAdapt);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.8);
        Window window = dialogHandle.getWindow();
        window.setWindowAnimations(R.style.anim_popup_dir); // 添加动画
        window.setGravity(Gravity.CENTER);
        dialogHandle.getWindow().setAttributes(p);
        dialogHandle.setCancelable(true);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the dismiss when the activity is already finishing.
                if (QpyProdSearchActivity.this.isFinishing()){
                    return;
                }
                if (dialogHandle != null&&dialogHandle.isShowing()) {
                    dialogHandle.dismiss();
                }
            }
        });
    }

    /** 数据加载。 */
    private void onLoad() {
        xLv.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the success callback replace mList instead of appending to
        // it.
        page=1;
        getPurPurchases();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and the callbacks decrement it again when the
        // page comes back empty or fails.
        page++;
        getPurPurchases();
    }

    /**
     * Queries platform products by car name, part name and drawing number, 15 rows per page, for
     * the current value of page.
     */
    protected void getPurPurchases() {
        showLoadDialog();
        Paramats paramats = new Paramats("ProductAction.GetPlatformProducts",mUser.rentid);
        paramats.setParameter("fitcarname", prodMoreParmtModel.bullet);
        paramats.setParameter("prodname", prodMoreParmtModel.proName);
        // The first OE entry takes priority over the model's drawingno. The placeholder text that
        // setDatas shows for a missing OE is sent as an empty drawing number instead.
        if (mListOE!=null&&mListOE.size()>0){
            ProdMoreOEModel prodMoreOEModel = (ProdMoreOEModel) mListOE.get(0);
            paramats.setParameter("drawingno", StringUtil.isSame(prodMoreOEModel.OE,"暂无数据")?"":prodMoreOEModel.OE);
        }else {
            paramats.setParameter("drawingno", prodMoreParmtModel.drawingno);
        }
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 15;
        paramats.Pager = pager;
        ApiCaller2 caller = new ApiCaller2(new GetPurPurchasesListener(this));
        caller.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

    /**
     * While currentOpen is not -1, every touch on the list is consumed, which blocks scrolling and
     * item clicks.
     */
    public void setIsScollview(){
        xLv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (currentOpen==-1){
                    return false;
                }else {
                    return true;
                }

            }
        });
    }

    /**
     * Fills the header from the search model. Missing values become empty text, and the OE and
     * price fall back to the same placeholder text. The price is prefixed with a yuan sign when
     * present.
     */
    public void setDatas(){
        if (prodMoreParmtModel!=null){
            title.setText(StringUtil.parseEmpty(prodMoreParmtModel.proName));
            tv_carName.setText(StringUtil.parseEmpty(prodMoreParmtModel.bullet));
            tv_carVIN.setText("VIN:"+StringUtil.parseEmpty(prodMoreParmtModel.VIN));
            MyUILUtils.displayCarImage(StringUtil.parseEmpty(prodMoreParmtModel.bulletImg),img_carTitle);
            tv_OE.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_OE1),StringUtil.isEmpty(prodMoreParmtModel.OE)?"暂无数据":prodMoreParmtModel.OE)));
            tv_price.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_Price),!StringUtil.isEmpty(prodMoreParmtModel.guideprice)?("¥"+prodMoreParmtModel.guideprice):"暂无数据")));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 creates a new link and request 101 edits an existing one. In both cases the
        // target row is mList at the product adapter's myPosition, and the picked part comes from
        // the part_data extra.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {// 关联商品
            PartsBean serializableExtra = (PartsBean) data.getSerializableExtra("part_data");
            relevanceProd(1,mList.get(qpyProdSearchAdapter.myPosition),serializableExtra);
        }else if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {// 修改关联
            PartsBean serializableExtra = (PartsBean) data.getSerializableExtra("part_data");
            relevanceProd(2,mList.get(qpyProdSearchAdapter.myPosition),serializableExtra);
        }
    }

    /**关联商品：tag为1时新增关联，否则修改已有关联*/
    public void relevanceProd(int tag,QpyProdBean bean, PartsBean partsBean){
        showLoadDialog();
        Paramats paramats;
        if (tag==1){
            // The add request sends a JSON array holding one RelevanceProdParamat. Supplier fields
            // come from the picked part, customer fields from the listed row, and car, keys and
            // UUIDs from the search model.
            paramats = new Paramats("CarOwnerAction.AddSerProductRelation", mUser.rentid);
            paramats.setParameter("supperXid", mUser.xpartscompanyid);
            List<RelevanceProdParamat> list = new ArrayList<>();
            RelevanceProdParamat object = new RelevanceProdParamat();
            object.customerRentId="";
            object.customerChainId="";
            object.customerCompanyId = "0";

            object.supplierProdId= StringUtil.parseEmpty(partsBean.prodid);
            object.supplierProdName = StringUtil.parseEmpty(partsBean.name);
            object.supplierDrawingNo = StringUtil.parseEmpty(partsBean.drawingno);
            object.supplierFitCarName = StringUtil.parseEmpty(partsBean.fitcarname);

            object.customerProdId = StringUtil.parseEmpty(bean.prodid);
            object.customerProdName = StringUtil.parseEmpty(bean.name);
            object.customerBrandName = StringUtil.parseEmpty(bean.brandname);
            object.customerDrawingNo = StringUtil.parseEmpty(bean.drawingno);
            object.customerUUID = StringUtil.parseEmpty(prodMoreParmtModel.customerUUID);
            if (prodMoreParmtModel!=null){
                object.customerFitCarName = StringUtil.parseEmpty(prodMoreParmtModel.bullet);
            }
            object.ProductSource = StringUtil.parseEmpty("1");
            object.customerFitCarUUID = StringUtil.parseEmpty(prodMoreParmtModel.customerFitCarUUID);
            object.mainKey = StringUtil.parseEmpty(prodMoreParmtModel.mainKey);
            object.mainKeyUUID = StringUtil.parseEmpty(prodMoreParmtModel.mainKeyUUID);
            list.add(object);
            paramats.setParameter("productJson", JSON.toJSONString(list));
        }else{
            // An edit only resends the supplier part's fields, keyed by the row's existing
            // relationid.
            paramats = new Paramats("CarOwnerAction.EditSerProductRelation", mUser.rentid);
            paramats.setParameter("supplierProdId", StringUtil.parseEmpty(partsBean.prodid));
            paramats.setParameter("supplierProdName", StringUtil.parseEmpty(partsBean.name));
            paramats.setParameter("supplierDrawingNo", StringUtil.parseEmpty(partsBean.drawingno));
            paramats.setParameter("supplierFitCarName", StringUtil.parseEmpty(partsBean.fitcarname));
            paramats.setParameter("relationId", StringUtil.parseEmpty(bean.relationid));
        }
        ApiCaller2 caller2 = new ApiCaller2(new RelevanceProd(this));
        caller2.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

    /**
     *获取多图号信息
     * */
    class GetMorePrice extends DefaultHttpCallback {
        /**
         * OE of the product that was queried, kept for the dialog header.
         */
        String OE="";
        public GetMorePrice(Context context,String OE) {
            super(context);
            this.OE=OE;
        }

        @Override
        public void onResponseSuccess(String jsonString) {
            dismissLoadDialog();
            ReturnValue po = (ReturnValue) GsonUtil.getPerson(jsonString, ReturnValue.class);
            if (po != null) {
                List<ProdMoreOEModel> personserojgfp;
                // A missing prices table is treated as an empty result, so the toast branch
                // handles it the same as zero rows.
                if (po.getPersons("prices", ProdMoreOEModel.class)!=null){
                    personserojgfp = po.getPersons("prices", ProdMoreOEModel.class);
                }else {
                    personserojgfp = new ArrayList<ProdMoreOEModel>();
                }
                // The shared list is replaced, not appended to, so the dialog only shows this
                // response's rows.
                mListMorePrice.clear();
                mListMorePrice.addAll(personserojgfp);
                if (personserojgfp.size()==0){
                    ToastUtil.showToast("没有查到相关的多图号信息");
                }else {
                    createDialog(OE);
                }
            }
        }

        @Override
        public void onResponseFailed(String jsonString) {
            dismissLoadDialog();
            ReturnValue po = (ReturnValue) GsonUtil.getPerson(jsonString,ReturnValue.class);
            if (po!=null){
                ToastUtil.showToast(po.Message);
            }
        }

    }

    /**
     *关联商品结果，成功后刷新列表
     * */
    private class RelevanceProd extends DefaultHttpCallback{

        public RelevanceProd(Context c) {
            super(c);
        }

        @Override
        public void onResponseSuccess(String jsonString) {
            MobclickAgent.onEvent(QpyProdSearchActivity.this, "epc_relevance_prod", UmengparameterUtils.setParameter());
            StatService.onEvent(QpyProdSearchActivity.this, "epc_relevance_prod", "epc_relevance_prod", 1,UmengparameterUtils.setParameter());
            dismissLoadDialog();
            ReturnValue po = (ReturnValue) GsonUtil.getPerson(jsonString,ReturnValue.class);
            // On success the list is reloaded from page 1, so the changed link appears in the row.
            onRefresh();
        }

        @Override
        public void onResponseFailed(String jsonString) {
            dismissLoadDialog();
            ReturnValue po = (ReturnValue) GsonUtil.getPerson(jsonString,ReturnValue.class);
            if (po!=null){
                ToastUtil.showToast(QpyProdSearchActivity.this, po.Message);
            }
        }

    }

    /**
     * Applies one page of product results to mList and sets the end state of the pull list.
     */
    private class GetPurPurchasesListener extends DefaultHttpCallback{

        public GetPurPurchasesListener(Context c) {
            super(c);
        }

        @Override
        public void onResponseSuccess(String jsonString) {
            dismissLoadDialog();
            ReturnValue po = (ReturnValue) GsonUtil.getPerson(jsonString,ReturnValue.class);
            List<QpyProdBean> personse = po.getPersons("table",QpyProdBean.class);
            onLoad();
            if (personse!=null&&personse.size()>0){
                // Page 1 replaces the list and any later page appends. setResult gets the row
                // count, and -1 when page 1 is empty.
                if (page==1){
                    mList.clear();
                }
                xLv.setResult(personse.size());
                xLv.stopLoadMore();
                mList.addAll(personse);
                qpyProdSearchAdapter.notifyDataSetChanged();
            }else {
                if (page==1){
                    mList.clear();
                    qpyProdSearchAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                    xLv.stopLoadMore();
                }else {
                    // An empty later page undoes the increment made by onLoadMore. For example,
                    // page 3 returning nothing sets page back to 2, so the next pull asks for page
                    // 3 again.
                    page--;
                    xLv.stopLoadMore();
                }
            }

        }

        @Override
        public void onResponseFailed(String jsonString) {
            dismissLoadDialog();
            ReturnValue po = (ReturnValue) GsonUtil.getPerson(jsonString,ReturnValue.class);
            if (po!=null&&!StringUtil.isEmpty(po.Message)){
                ToastUtil.showToast(QpyProdSearchActivity.this, po.Message);
            }
            onLoad();
            // Failure follows the same rules: page 1 empties the list and marks no results, while
            // a later page undoes its increment and keeps the rows already loaded.
            if (page==1){
                mList.clear();
                qpyProdSearchAdapter.notifyDataSetChanged();
                xLv.setResult(-1);
            }else {
                page--;
            }
            xLv.stopLoadMore();
        }

    }

    /**补充别名，保存
     * */
    class SaveAliasName extends DefaultHttpCallback {
        Dialog dialog;
        public SaveAliasName(Context context,Dialog dialog) {
            super(context);
            this.dialog=dialog;
        }

        @Override
        public void onResponseSuccess(String jsonString) {
            isButtonClick = true;
            MobclickAgent.onEvent(QpyProdSearchActivity.this, "epc_save_aliasname", UmengparameterUtils.setParameter());
            StatService.onEvent(QpyProdSearchActivity.this, "epc_save_aliasname", "epc_save_aliasname", 1,UmengparameterUtils.setParameter());
            dismissLoadDialog();
            // The rows are cleared before the response is parsed, and the dialog is closed only
            // when a response object was parsed.
            mAliasList.clear();
            ReturnValue po = (ReturnValue) GsonUtil.getPerson(jsonString,ReturnValue.class);
            if (po!=null){
                ToastUtil.showToast(po.Message);
                if (dialog!=null){
                    dialog.dismiss();
                }
            }
        }

        @Override
        public void onResponseFailed(String jsonString) {
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue po = (ReturnValue) GsonUtil.getPerson(jsonString,ReturnValue.class);
            if (po!=null){
                ToastUtil.showToast(po.Message);
                // State -2 carries the already-used aliases in the reProducts table. Every row
                // whose text equals a returned aliasName gets isRepeat set. For example, a
                // returned "A" against rows "A" and "B" flags only the first row. The dialog stays
                // open with those flags shown.
                if (MyIntegerUtils.parseInt(""+po.State)==-2){
                    List<Map<String, Object>> dataTableFieldValues = po.getDataTableFieldValue("reProducts");
                    if (dataTableFieldValues!=null&&dataTableFieldValues.size()!=0){
                        for (int i=0;i<dataTableFieldValues.size();i++){
                            for (int j=0;j<mAliasList.size();j++){
                                AliasModel object = (AliasModel) mAliasList.get(j);
                                String aliasName=dataTableFieldValues.get(i).get("aliasName")==null?"":dataTableFieldValues.get(i).get("aliasName").toString();
                                if (StringUtil.isSame(aliasName,object.str_et)){
                                    object.isRepeat=true;
                                }
                            }
                        }
                    }
                    aliasAdapter.notifyDataSetChanged();
                }
            }
        }

    }
}
