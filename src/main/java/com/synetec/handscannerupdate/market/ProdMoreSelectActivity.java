/*
 * Drives a screen that looks up a vehicle part's OE numbers and then lists matching stock items.
 * Startup picks one of three sources for the OE rows: the passed model itself, a price query when
 * bom_table_suffix is set, or a part-info query by vehicle and part name. Each source feeds
 * setMoreOE, which fills mListOE, and then serRepair_GetProductsByEPC searches stock with those OE
 * numbers joined by commas. Buttons open search, add-product and link screens using the first OE
 * row. Results from those screens come back through onActivityResult to link a part or refresh the
 * list. A dialog lets the user add alias names, which are checked for blanks and duplicates before
 * they are posted.
 */
package com.synetec.handscannerupdate.market;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.AddShopProduceActivity;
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
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.handscannerupdate.market.adapt.AliasAdapter;
import com.synetec.handscannerupdate.market.adapt.ProdMoreSelectAdapter;
import com.synetec.handscannerupdate.mymodle.AliasModel;
import com.synetec.handscannerupdate.mymodle.AliasParmtModel;
import com.synetec.handscannerupdate.mymodle.PartsBean;
import com.synetec.handscannerupdate.mymodle.ProdMoreOEModel;
import com.synetec.handscannerupdate.mymodle.ProdMoreParmtModel;
import com.synetec.handscannerupdate.mymodle.ProdServiceMoreModle;
import com.synetec.handscannerupdate.mymodle.QpyProdBean;
import com.synetec.handscannerupdate.mymodle.RelevanceProdParamat;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配件匹配列表页面
 */
public class ProdMoreSelectActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    TextView title;                         //配件名称总的
    TextView tv_carName;                    //车型
    TextView tv_carVIN;                     //车辆所有VIN
    ImageView img_carTitle;                 //车品牌logo
    TextView tv_OE;                         //OE号
    TextView tv_price;                      //配件价格
    ListView4ScrollView lv_OE;                      //多个OE号的列表
    ListView4ScrollView lv;                         //数据展示列表
    ScrollView scrollView;
    TextView tv_relevance;                  //关联配件按钮
    ImageView img_xialaOrTop;               //下拉顶部图标
    ImageView img_search;
    TextView tv_noneProdInfo;               //暂无该配件，单击查询
    TextView tv_extractProd;                //提取商品
    TextView tv_none;                       //暂无商品信息
    TextView tv_qpySearchProd;              //趣配云库搜索
    /**
     * Read from the intent in onCreate; initView dereferences it at once, so the extra must be
     * present. Its OE and price fields are overwritten by the button handlers before they pass it
     * on.
     */
    ProdMoreParmtModel prodMoreParmtModel;      //上一个界面传递过来的数据
    /**
     * Holds ProdServiceMoreModle items from the stock search; onItemClick casts entries back to
     * that type.
     */
    List<Object> mList = new ArrayList<>();    //数据存储list
    ProdMoreSelectAdapter prodMoreSelectAdapter;        //相关配件适配器
    /**
     * -1 means no row is open; any other value makes the touch listener in setIsScollview swallow
     * touches on lv.
     */
    int currentOpen = -1;                                   //开关记录位置
    ProdMoreOEAdapter prodMoreOEAdapter;                    //多图号适配器
    List<Object> mAliasList = new ArrayList<>();               //设置别名的集合
    /**
     * Holds ProdMoreOEModel rows. After any setMoreOE call it always has at least one row,
     * possibly the single no-data row.
     */
    ArrayList<Object> mListOE = new ArrayList<>();                   //保存OE号的集合
    AliasAdapter aliasAdapter;                              //别名适配器
    /**
     * Scratch copy of mAliasList, used only for the duplicate check so that mAliasList itself is
     * not reduced.
     */
    List<Object> listTemp;
    List<ProdMoreOEModel> mListMorePrice = new ArrayList<>();  //多图号对应保存价格、OE、唯一编号信息
    /**
     * Toggled between 1 and 2 by the arrow icon; each toggle swaps the icon and redraws the OE
     * list.
     */
    public int tagIsTop = 1;
    /**
     * Guards against a double submit: set false when a save starts and back to true in both save
     * callbacks, so extra taps in between only show the loading dialog.
     */
    private boolean isButtonClick = true;

    @Override
    protected void onResume() {
        super.onResume();
        serRepair_GetProductsByEPC();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prod_more_select);
        // Expects a serialized ProdMoreParmtModel under this key from the calling screen.
        prodMoreParmtModel = (ProdMoreParmtModel) getIntent().getSerializableExtra("prodMoreParmtModel");
        initView();
    }

    //加载控件
    public void initView() {
        //右上角按钮，补充别名
        findViewById(R.id.rl_search).setOnClickListener(this);
        img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setImageResource(R.mipmap.bianjibai);
        img_search.setPadding(LayoutParamentUtils.dip2px(this, 7), LayoutParamentUtils.dip2px(this, 7),
                LayoutParamentUtils.dip2px(this, 7), LayoutParamentUtils.dip2px(this, 7));
        img_xialaOrTop = (ImageView) findViewById(R.id.img_xialaOrTop);
        lv_OE = (ListView4ScrollView) findViewById(R.id.lv_OE);
        //返回按钮
        findViewById(R.id.rl_back).setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("配件名");
        img_carTitle = (ImageView) findViewById(R.id.img_carTitle);
        tv_carName = (TextView) findViewById(R.id.tv_carName);
        tv_carVIN = (TextView) findViewById(R.id.tv_carVIN);
        tv_OE = (TextView) findViewById(R.id.tv_OE);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_relevance = (TextView) findViewById(R.id.tv_relevance);
        tv_noneProdInfo = (TextView) findViewById(R.id.tv_noneProdInfo);
        tv_extractProd = (TextView) findViewById(R.id.tv_extractProd);
        tv_none = (TextView) findViewById(R.id.tv_none);
        tv_qpySearchProd = (TextView) findViewById(R.id.tv_qpySearchProd);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 0);
        lv = (ListView4ScrollView) findViewById(R.id.lv);
        lv.setOnItemClickListener(this);
        //暂无该配件
        tv_noneProdInfo.setOnClickListener(this);
        //提取商品
        tv_extractProd.setOnClickListener(this);
        //趣配云库搜索
        tv_qpySearchProd.setOnClickListener(this);
        //关联配件
        tv_relevance.setOnClickListener(this);
        img_xialaOrTop.setOnClickListener(this);    //下拉顶部图标
        prodMoreSelectAdapter = new ProdMoreSelectAdapter(this, mList);
        lv.setAdapter(prodMoreSelectAdapter);
        //多图号
        prodMoreOEAdapter = new ProdMoreOEAdapter(this, mListOE);
        lv_OE.setAdapter(prodMoreOEAdapter);
        //设置数据
        if (prodMoreParmtModel.isBOM) {
            img_search.setVisibility(View.GONE);
            //拼接多图号数据
            List<Map<String, Object>> list = new ArrayList<>();
            String oeMore = StringUtil.parseEmpty(prodMoreParmtModel.OE_More);
            String price = StringUtil.parseEmpty(prodMoreParmtModel.price);
            String materialUuid = StringUtil.parseEmpty(prodMoreParmtModel.MaterialUUID);
            String refname = StringUtil.parseEmpty(prodMoreParmtModel.refname);

            Map<String, Object> map = new HashMap<>();
            map.put("refdrawingno", StringUtil.parseEmpty(oeMore));
            map.put("guideprice", StringUtil.parseEmpty(price));
            map.put("materialuuid", StringUtil.parseEmpty(materialUuid));
            map.put("refname", StringUtil.parseEmpty(refname));
            list.add(map);
            //多图号
            setMoreOE(list);
            // In BOM mode this search runs here and again from onResume, so two identical requests
            // go out on first start.
            serRepair_GetProductsByEPC();
        } else {
            //是精友车型
            if (!StringUtil.isEmpty(prodMoreParmtModel.bom_table_suffix)) {
                ePCSearchAction_GetJYEpcProducPrice();
            } else {
                //重新调用bom接口
                getbom_tableDatas();
            }
        }
        // The header text and logo come straight from the passed model, so they are set at once
        // without waiting for the network calls.
        setDatas();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_xialaOrTop:   //下拉顶部图标
                // Flips between 1 and 2 and switches the icon to match. The OE adapter is then
                // told to redraw, since nothing in its data changed.
                if (tagIsTop == 1) {
                    tagIsTop = 2;
                    img_xialaOrTop.setImageResource(R.mipmap.shangla_hui);
                } else {
                    tagIsTop = 1;
                    img_xialaOrTop.setImageResource(R.mipmap.xiala_hui);
                }
                prodMoreOEAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_search://右上角按钮，补充别名
                // Builds the alias dialog from scratch on each tap. onClickDialog makes a fresh
                // adapter and appends one blank entry to mAliasList.
                final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);    //加载自定义Dialog样式
                View view2 = LayoutInflater.from(this).inflate(R.layout.dialog_alias, null);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);   //隐藏标题
                dialog.setContentView(view2);
                if (!isFinishing()) {
                    dialog.show();
                }
                onClickDialog(view2, dialog);/*点击事件*/
                //获取屏幕的宽
                Display display = getWindowManager().getDefaultDisplay();
                final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // 设置宽
                params.width = (int) (display.getWidth() * 0.8);
                Window window = dialog.getWindow();
                window.setWindowAnimations(R.style.anim_popup_dir);
                window.setGravity(Gravity.CENTER);
                dialog.getWindow().setAttributes(params);
                // Not cancelable, so the dialog can only be closed through its own cancel and save
                // buttons.
                dialog.setCancelable(false);
                break;
            case R.id.tv_extractProd://提取商品
                //跳去添加商品
                Intent intent2 = new Intent(this, AddShopProduceActivity.class);
                // Only the first OE row is used. The no-data marker is turned into an empty string
                // so it never reaches the next screen as an OE number.
                if (mListOE != null && mListOE.size() != 0) {
                    ProdMoreOEModel prodMoreOEModel = (ProdMoreOEModel) mListOE.get(0);
                    if (StringUtil.isSame(prodMoreOEModel.OE, "暂无数据")) {
                        prodMoreParmtModel.OE = "";
                    } else {
                        prodMoreParmtModel.OE = prodMoreOEModel.OE;
                    }
                } else {
                    prodMoreParmtModel.OE = "";
                }

                //提取商品时直接把配件名称传递过去
                QpyProdBean qpyProdBean = new QpyProdBean();
                qpyProdBean.drawingno = prodMoreParmtModel.OE;
                qpyProdBean.code = "";
                qpyProdBean.name = prodMoreParmtModel.proName;
                qpyProdBean.spec = "";
                qpyProdBean.brandname = "";
                qpyProdBean.addressname = "";
                qpyProdBean.defaultimage = prodMoreParmtModel.default_icon;
                qpyProdBean.fitcarname = prodMoreParmtModel.bullet;
                qpyProdBean.fitcarnameId = prodMoreParmtModel.bulletId;
                if (mListOE != null && mListOE.size() != 0) {
                    //取第一个多图号的价格
                    qpyProdBean.price = ((ProdMoreOEModel) mListOE.get(0)).price.replaceAll("暂无数据", "");
                }
                intent2.putExtra("Qpy_Prod", qpyProdBean);
                startActivity(intent2);
                break;
            case R.id.tv_noneProdInfo://暂无该配件，单击查询
                Intent intent = new Intent(this, AllStatisticsSearchActivity.class);
                // The same first-row OE and price handling as the link button below. Both open the
                // search screen with request code 100, so a part picked there comes back through
                // onActivityResult and gets linked.
                if (mListOE != null && mListOE.size() != 0) {
                    ProdMoreOEModel prodMoreOEModel = (ProdMoreOEModel) mListOE.get(0);
                    if (StringUtil.isSame(prodMoreOEModel.OE, "暂无数据")) {
                        prodMoreParmtModel.OE = "";
                    } else {
                        prodMoreParmtModel.OE = prodMoreOEModel.OE;
                    }
                    prodMoreParmtModel.price = prodMoreOEModel.price.replaceAll("暂无数据", "");
                } else {
                    prodMoreParmtModel.OE = "";
                    prodMoreParmtModel.price = "";
                }
                intent.putExtra("pag", "14_1");
                intent.putExtra("PROD_DATA", prodMoreParmtModel);
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_qpySearchProd://趣配云库搜索
                // Passes the whole OE list, not just the first row, along with the parameter
                // model.
                Intent intent5 = new Intent(this, QpyProdSearchActivity.class);
                intent5.putExtra("mListOE", mListOE);
                intent5.putExtra("prodMoreParmtModel", prodMoreParmtModel);
                startActivity(intent5);
                break;
            case R.id.tv_relevance://关联配件
                Intent intent1 = new Intent(this, AllStatisticsSearchActivity.class);
                if (mListOE != null && mListOE.size() != 0) {
                    ProdMoreOEModel prodMoreOEModel = (ProdMoreOEModel) mListOE.get(0);
                    if (StringUtil.isSame(prodMoreOEModel.OE, "暂无数据")) {
                        prodMoreParmtModel.OE = "";
                    } else {
                        prodMoreParmtModel.OE = prodMoreOEModel.OE;
                    }
                    prodMoreParmtModel.price = prodMoreOEModel.price.replaceAll("暂无数据", "");
                } else {
                    prodMoreParmtModel.OE = "";
                    prodMoreParmtModel.price = "";
                }
                intent1.putExtra("pag", "14_1");
                intent1.putExtra("PROD_DATA", prodMoreParmtModel);
                startActivityForResult(intent1, 100);
                break;
        }
    }

    /**
     * Wires the alias dialog's views to the shared mAliasList. Cancel and save both work on that
     * shared list, so it is cleared when the dialog closes by cancel or by a successful save.
     */
    public void onClickDialog(View view, final Dialog dialog){
        TextView tv_name=(TextView)view.findViewById(R.id.tv_name);
        ListView lv=(ListView)view.findViewById(R.id.lv);
        ImageView img_add=(ImageView)view.findViewById(R.id.img_add);
        TextView tv_cancle=(TextView)view.findViewById(R.id.tv_cancle);
        TextView tv_save=(TextView)view.findViewById(R.id.tv_save);
        aliasAdapter=new AliasAdapter(this,mAliasList);
        lv.setAdapter(aliasAdapter);
        setAliasName();
        tv_name.setText("补充别名  ["+ prodMoreParmtModel.proName+"]");
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the loop reaches an entry with typed text, it asks before discarding and
                // returns. When it reaches a blank entry first, it clears the list and closes the
                // dialog right there. An empty list does nothing.
                for(int i=0;i<mAliasList.size();i++){
                    AliasModel aliasModel=(AliasModel) mAliasList.get(i);
                    if (!StringUtil.isEmpty(aliasModel.str_et)) {

                        new SweetAlertDialog(ProdMoreSelectActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("确定退出?")
                                .setCancelText("确定")
                                .setConfirmText("取消")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        mAliasList.clear();
                                        dialog.dismiss();
                                        sweetAlertDialog.dismiss();
                                    }
                                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        }).show();
                        return;
                    }
                    mAliasList.clear();
                    dialog.dismiss();
                }
            }
        });
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new blank entry is added only when every existing entry has text, so at most
                // one blank entry exists at a time.
                for (int i = 0; i < mAliasList.size(); i++) {
                    AliasModel aliasModel = (AliasModel) mAliasList.get(i);
                    if (StringUtil.isEmpty(aliasModel.str_et)) {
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
                // Blank entries block the save. A duplicate check follows: removeSameStr works on
                // the copy, and a shorter result means two entries repeat. For example,
                // "a","b","a" becomes two items against three, so the save stops.
                for (int i = 0; i < mAliasList.size(); i++) {
                    AliasModel aliasModel = (AliasModel) mAliasList.get(i);
                    if (StringUtil.isEmpty(aliasModel.str_et)) {
                        ToastUtil.showToast("请先补充完所有的别名");
                        return;
                    }
                }
                if (listTemp == null) listTemp = new ArrayList<>();
                listTemp.clear();
                listTemp.addAll(mAliasList);
                if (ListUtils.removeSameStr(listTemp).size() != mAliasList.size()) {
                    ToastUtil.showToast("列表含有重复项！");
                    // Clears the server-side duplicate flags set by a previous failed save before
                    // the list is redrawn.
                    for (int i = 0; i < mAliasList.size(); i++) {
                        AliasModel aliasModel = (AliasModel) mAliasList.get(i);
                        aliasModel.isRepeat = false;
                        aliasAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                if (isButtonClick) {
                    isButtonClick = false;
                    saveAliasName(dialog);
                } else {
                    showLoadDialog();
                }
            }
        });
    }

    //设置别名的集合添加一
    public void setAliasName(){
        // Appends one blank AliasModel and redraws. This is used both for the first entry when the
        // dialog opens and by the add button.
        AliasModel aliasModel = new AliasModel();
        aliasModel.str_et = "";
        mAliasList.add(aliasModel);
        aliasAdapter.notifyDataSetChanged();
    }

    //创建多图号dialog
    public void createDialog(String s) {
        // Shows the multi-OE price dialog over mListMorePrice, which getMorePrice must have filled
        // first. Unlike the alias dialog, this one can be closed with the back key or by an
        // outside tap.
        final Dialog dialogHandle = new Dialog(this, R.style.Theme_Transparent);    //加载自定义Dialog样式
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_prod_more_oe, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);   //隐藏标题
        dialogHandle.setContentView(view);
        if (!isFinishing()) {
            dialogHandle.show();
        }
        ListView lv = (ListView) view.findViewById(R.id.lv_OE_price);
        TextView tv_morePriceOE = (TextView) view.findViewById(R.id.tv_morePriceOE);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        lv.setAdapter(new ProdMoreOEPriceAdapter(this, mListMorePrice));
        //获取屏幕的宽
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialogHandle.getWindow().getAttributes();
        // 设置宽
        params.width = (int) (display.getWidth() * 0.8);
        Window window = dialogHandle.getWindow();
        window.setWindowAnimations(R.style.anim_popup_dir);
        window.setGravity(Gravity.CENTER);
        dialogHandle.getWindow().setAttributes(params);
        dialogHandle.setCancelable(true);
        //OE号
        tv_morePriceOE.setText("OE: " + s);
        //确定
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only when the activity is still alive and the dialog is still showing,
                // so a late tap cannot act on a dialog that is already gone.
                if (!isFinishing() && dialogHandle != null && dialogHandle.isShowing()) {
                    dialogHandle.dismiss();
                }
            }
        });
    }


    /*** 获取多图号价格和OE*/
    public void getMorePrice(String refmaterialuuid,String OE) {
        // Fetches the prices for one material uuid. The OE text is carried through the callback so
        // the dialog header can show it.
        showLoadDialog();
        Paramats paramats = new Paramats("EPCSearchAction.GetProductPriceAndDraw", mUser.rentid);
        paramats.setParameter("uuid", refmaterialuuid);
        new ApiCaller2(new GetMorePrice(this,OE)).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

    class GetMorePrice extends DefaultHttpCallback {
        String OE="";
        public GetMorePrice(Context context,String s) {
            super(context);
            this.OE=s;
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue == null) return;
            List<ProdMoreOEModel> prices;
            // A missing prices list is treated as empty. mListMorePrice is replaced before the
            // empty check, so it is cleared even when no dialog opens.
            if ((List<ProdMoreOEModel>) returnValue.getPersons("prices", ProdMoreOEModel.class) != null) {
                prices = (List<ProdMoreOEModel>) returnValue.getPersons("prices", ProdMoreOEModel.class);
            } else {
                prices = new ArrayList<>();
            }
            mListMorePrice.clear();
            mListMorePrice.addAll(prices);
            if (prices.size() == 0) {
                ToastUtil.showToast("没有查到相关的多图号信息");
                return;
            }
            // The dialog opens only when at least one price row came back.
            createDialog(OE);
        }

        @Override
        public void onResponseFailed(String response) {
            // A failure that cannot be parsed closes the loading dialog but shows no message.
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue == null) return;
            ToastUtil.showToast(returnValue.Message);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Assumes every mList entry is a ProdServiceMoreModle. An empty prodid is sent as "1".
            // Request code 101 makes the list refresh on return.
            ProdServiceMoreModle prodServiceMoreModel = (ProdServiceMoreModle) mList.get(position);
            Intent intent = new Intent(this, PartsDetailsActivity.class);
            String id1 = StringUtil.isEmpty(prodServiceMoreModel.prodid) ? "1" : prodServiceMoreModel.prodid;
            intent.putExtra("id",id1);
            startActivityForResult(intent,101);
    }

    /**
     * 设置头部数据
     */
    public void setDatas() {
        //配件名
        title.setText(StringUtil.parseEmpty(prodMoreParmtModel.proName));
        //车型
        tv_carName.setText(StringUtil.parseEmpty(prodMoreParmtModel.bullet));
        //VIN码
        tv_carVIN.setText("VIN:" + StringUtil.parseEmpty(prodMoreParmtModel.VIN));
        //车型图标
        MyUILUtils.displayCarImage(StringUtil.parseEmpty(prodMoreParmtModel.bulletImg), img_carTitle);
    }

    /**
     * 判断是否提示没有搜到数据
     */
    public void setIsHintProdInfo() {
        // Empty results show the no-product hint, the extract button and the empty label, and hide
        // the link button. Any results reverse all four.
        if (mList.size() == 0) {
            tv_noneProdInfo.setVisibility(View.VISIBLE);
            tv_extractProd.setVisibility(View.VISIBLE);
            tv_none.setVisibility(View.VISIBLE);
            tv_relevance.setVisibility(View.GONE);
        } else {
            tv_noneProdInfo.setVisibility(View.GONE);
            tv_extractProd.setVisibility(View.GONE);
            tv_none.setVisibility(View.GONE);
            tv_relevance.setVisibility(View.VISIBLE);
        }
    }

    /*** 保存别名*/
    public void saveAliasName(Dialog dialog) {
        // Sends one AliasParmtModel per entry, each pairing the alias text with the passed
        // customer UUID and product id, serialized as a JSON array under strJson.
        showLoadDialog();
        Paramats paramats = new Paramats("MainKeyAction.PartsCategoryAliasAdd", mUser.rentid);
        List<AliasParmtModel> list = new ArrayList<>();
        for (int i = 0; i < mAliasList.size(); i++) {
            AliasModel aliasModel = (AliasModel) mAliasList.get(i);
            AliasParmtModel aliasParmtModel = new AliasParmtModel(
                    aliasModel.str_et,
                    prodMoreParmtModel.customerUUID,
                    prodMoreParmtModel.prodId);
            list.add(aliasParmtModel);
        }
        paramats.setParameter("strJson", JSON.toJSONString(list));
        new ApiCaller2(new SaveAliasName(this,dialog)).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

    class SaveAliasName extends DefaultHttpCallback {
        Dialog dialog;
        public SaveAliasName(Context context,Dialog dialog) {
            super(context);
            this.dialog=dialog;
        }

        @Override
        public void onResponseSuccess(String response) {
            // The guard flag and the shared list are reset before the parse check. A success body
            // that cannot be parsed still ends the save, but it leaves the dialog open.
            isButtonClick = true;
            MobclickAgent.onEvent(ProdMoreSelectActivity.this, "epc_save_aliasname", UmengparameterUtils.setParameter());
            StatService.onEvent(ProdMoreSelectActivity.this, "epc_save_aliasname", "epc_save_aliasname", 1, UmengparameterUtils.setParameter());
            dismissLoadDialog();
            mAliasList.clear();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue == null) return;
            ToastUtil.showToast(returnValue.Message);
            if (dialog!=null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onResponseFailed(String response) {
            // The guard flag is reset first so the user can retry even when the body cannot be
            // parsed.
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue == null) return;
            ToastUtil.showToast(returnValue.Message);
            // State -2 carries a reProducts table. Every entry whose text equals a returned
            // aliasName is flagged isRepeat so the adapter can mark it. For example, entries
            // "a","b" with a returned "b" flag only the second one.
            if (MyIntegerUtils.parseInt(returnValue.State + "") == -2) {
                List<Map<String, Object>> list = (List<Map<String, Object>>) returnValue.getDataTableFieldValue("reProducts");
                if (list != null && list.size() != 0) {
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < mAliasList.size(); j++) {
                            AliasModel aliasModel = (AliasModel) mAliasList.get(j);
                            String aliasName = list.get(i).get("aliasName") == null ? "" : list.get(i).get("aliasName").toString();
                            if (StringUtil.isSame(aliasName, aliasModel.str_et)) {
                                aliasModel.isRepeat = true;
                            }
                        }
                    }
                }
                aliasAdapter.notifyDataSetChanged();
            }
        }
    }

    /*** 重新获取bom多图号数据*/
    public void getbom_tableDatas() {
        // Asks for the OE rows of this vehicle and part name. It is used when the passed model has
        // no bom_table_suffix.
        showLoadDialog();
        Paramats paramats = new Paramats("EPCSearchAction.GetJYEPCProductsInfo", mUser.rentid);
        paramats.setParameter("vehicleUUID", prodMoreParmtModel.customerFitCarUUID);
        paramats.setParameter("partName", prodMoreParmtModel.category_name_jy);
        new ApiCaller2(new Getbom_tableDatas(this)).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

    class Getbom_tableDatas extends DefaultHttpCallback {

        public Getbom_tableDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue == null) { return;}
            // Renames the response columns to the keys setMoreOE reads: oe becomes refdrawingno,
            // oeid becomes materialuuid and oename becomes refname, while guideprice is kept.
            // Missing values become empty strings.
            List<Map<String, Object>> okj = (List<Map<String, Object>>) returnValue.getDataTableFieldValue("table");
            List<Map<String, Object>> list = new ArrayList<>();
            if (okj != null && okj.size() != 0) {
                for (int i = 0; i < okj.size(); i++) {
                    String OE = StringUtil.parseEmpty(okj.get(i).get("oe") != null ? okj.get(i).get("oe").toString() : "");
                    String price = StringUtil.parseEmpty(okj.get(i).get("guideprice") != null ? okj.get(i).get("guideprice").toString() : "");
                    String materialuuid = StringUtil.parseEmpty(okj.get(i).get("oeid") != null ? okj.get(i).get("oeid").toString() : "");
                    String refname = StringUtil.parseEmpty(okj.get(i).get("oename") != null ? okj.get(i).get("oename").toString() : "");
                    Map<String, Object> map = new HashMap<>();
                    map.put("refdrawingno", StringUtil.parseEmpty(OE));
                    map.put("guideprice", StringUtil.parseEmpty(price));
                    map.put("materialuuid", StringUtil.parseEmpty(materialuuid));
                    map.put("refname", StringUtil.parseEmpty(refname));
                    list.add(map);
                }
            }
            //多图号
            setMoreOE(list);
            // The stock search runs only after mListOE is filled, so the search carries these OE
            // numbers.
            serRepair_GetProductsByEPC();
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            // A failure body that cannot be parsed stops here. Then neither the OE rows nor the
            // stock list are refreshed by this callback.
            if (returnValue == null) { return;}
            //多图号
            setMoreOE(null);
            serRepair_GetProductsByEPC();
        }
    }

    /*** 精友多图号价格*/
    public void ePCSearchAction_GetJYEpcProducPrice() {
        // Sends the vehicle, brand, BOM table suffix, main key, category and the IsJYEPCData flag
        // from the passed model.
        showLoadDialog();
        Paramats paramats = new Paramats("EPCSearchAction.GetJYEpcProducPrice", mUser.rentid);
        paramats.setParameter("oeId", prodMoreParmtModel.oeId);
        paramats.setParameter("brandId", prodMoreParmtModel.brandId);
        //车型ID
        paramats.setParameter("vehicleId", prodMoreParmtModel.vehicleId);
        //数据接口后缀
        paramats.setParameter("bom_table_suffix", prodMoreParmtModel.bom_table_suffix);
        //主键ID
        paramats.setParameter("bom_main_key_uuid", prodMoreParmtModel.bom_main_key_uuid);
        //分类编码
        paramats.setParameter("category_code", prodMoreParmtModel.category_code);
        //分类名称
        paramats.setParameter("category_name", prodMoreParmtModel.category_name);
        paramats.setParameter("IsJYEPCData", prodMoreParmtModel.IsJYEPCData);
        new ApiCaller2(new EPCSearchAction_GetJYEpcProducPrice(this)).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

    class EPCSearchAction_GetJYEpcProducPrice extends DefaultHttpCallback {

        public EPCSearchAction_GetJYEpcProducPrice(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                // The table rows go to setMoreOE unchanged, so they are read with refdrawingno,
                // guideprice, materialuuid and refname as keys. A null body skips setMoreOE but
                // still runs the stock search.
                List<Map<String, Object>> okj = (List<Map<String, Object>>) returnValue.getDataTableFieldValue("table");
                //多图号
                setMoreOE(okj);
            }
            serRepair_GetProductsByEPC();
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue == null) { return;}
            //多图号
            setMoreOE(null);
            serRepair_GetProductsByEPC();
        }
    }

    //多图号
    public void setMoreOE(List<Map<String, Object>> list) {
        // Rebuilds mListOE from rows keyed refdrawingno, guideprice, materialuuid and refname.
        // Null values become empty strings.
        mListOE.clear();
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                ProdMoreOEModel prodMoreOEModel = new ProdMoreOEModel();
                prodMoreOEModel.price = StringUtil.parseEmpty(list.get(i).get("guideprice") != null ? list.get(i).get("guideprice").toString() : "");
                prodMoreOEModel.OE = StringUtil.parseEmpty(list.get(i).get("refdrawingno") != null ? list.get(i).get("refdrawingno").toString() : "");
                prodMoreOEModel.MaterialUUID = StringUtil.parseEmpty(list.get(i).get("materialuuid") != null ? list.get(i).get("materialuuid").toString() : "");
                prodMoreOEModel.refname = StringUtil.parseEmpty(list.get(i).get("refname") != null ? list.get(i).get("refname").toString() : "");
                mListOE.add(prodMoreOEModel);
            }
        } else {
            // A null or empty input yields one row whose OE and price hold the no-data marker.
            // Readers of mListOE check for this marker instead of an empty list.
            ProdMoreOEModel prodMoreOEModel = new ProdMoreOEModel();
            prodMoreOEModel.price = "暂无数据";
            prodMoreOEModel.OE = "暂无数据";
            prodMoreOEModel.MaterialUUID="";
            prodMoreOEModel.refname="";
            mListOE.add(prodMoreOEModel);
        }
        // The expand arrow is shown only when there is more than one OE row, because a single row
        // has nothing to expand.
        if (mListOE.size() == 1) {
            img_xialaOrTop.setVisibility(View.GONE);
        } else {
            img_xialaOrTop.setVisibility(View.VISIBLE);
        }
        prodMoreOEAdapter.notifyDataSetChanged();
    }


    /**
     * Searches stock by part name, vehicle name and all OE numbers. The results replace mList.
     */
    public void serRepair_GetProductsByEPC() {
        showLoadDialog();
        Paramats paramats = new Paramats("SerRepair.GetProductsByEPC", mUser.rentid);
        paramats.setParameter("customerXpartsId", mUser.xpartscompanyid);
        paramats.setParameter("proName", prodMoreParmtModel.proName);
        paramats.setParameter("fitcarName", prodMoreParmtModel.bullet);
        StringBuffer stringBuffer = new StringBuffer();
        String str = "";
        if (mListOE != null && mListOE.size() != 0) {
            // Every row adds its OE, with the no-data marker written as empty, followed by a
            // comma, and str keeps the buffer minus the last comma. For example, "A","B" gives
            // "A,B,", which becomes "A,B". A lone no-data row gives ",", which becomes "".
            for (int i = 0; i < mListOE.size(); i++) {
                ProdMoreOEModel prodMoreOEModel = (ProdMoreOEModel) mListOE.get(i);
                stringBuffer.append(StringUtil.isSame(prodMoreOEModel.OE, "暂无数据") ? "" : prodMoreOEModel.OE);
                stringBuffer.append(",");
                if (!StringUtil.isEmpty(stringBuffer.toString())) {
                    str = stringBuffer.substring(0, stringBuffer.length() - 1);
                }
            }
        }
        paramats.setParameter("drawingNo", str);
        paramats.setParameter("groupBy", "1");
        // Unlike the other calls, this request goes to the ERP address given by
        // Constant.getErpUrl.
        new ApiCaller2(new EPCSearchAction_GetKCProducPrice(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    class EPCSearchAction_GetKCProducPrice extends DefaultHttpCallback {

        public EPCSearchAction_GetKCProducPrice(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue == null) { return;}
            // A missing stockList keeps the previous items. The list is still redrawn and the
            // empty-state views are updated.
            List<ProdServiceMoreModle> okj = (List<ProdServiceMoreModle>) returnValue.getPersons("stockList", ProdServiceMoreModle.class);
            if (okj != null) {
                mList.clear();
                mList.addAll(okj);
            }
            prodMoreSelectAdapter.notifyDataSetChanged();
            setIsHintProdInfo();
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue == null) { return;}
            ToastUtil.showToast(ProdMoreSelectActivity.this,returnValue.Message);
            // A failure empties the list so the no-product hint and the extract button appear.
            mList.clear();
            prodMoreSelectAdapter.notifyDataSetChanged();
            setIsHintProdInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 comes from the no-product and link buttons. A picked part_data is linked, and
        // any other outcome just refreshes the list.
        if (requestCode == 100) {//关联配件
            if (resultCode == RESULT_OK && data != null) {
                PartsBean partsBean = (PartsBean) data.getSerializableExtra("part_data");
                relevanceProd(partsBean);
            }else {
                serRepair_GetProductsByEPC();
            }
        }else if(requestCode == 101){//详情
            serRepair_GetProductsByEPC();
        }else if (requestCode==99){
            if (resultCode == 3 || resultCode == 11) {
                serRepair_GetProductsByEPC();
            }
        }
    }

    /*** 关联配件*/
    public void relevanceProd(PartsBean partsBean) {
        // Posts a one-item JSON array that links the picked supplier part to the current product.
        // The supplier fields come from partsBean and the customer fields from the passed model;
        // the company id is "0" and the product source is "0".
        showLoadDialog();
        Paramats paramats = new Paramats("CarOwnerAction.AddSerProductRelation", mUser.rentid);
        paramats.setParameter("supperXid", mUser.xpartscompanyid);
        List<RelevanceProdParamat> list = new ArrayList<>();
        RelevanceProdParamat relevanceProdParamat = new RelevanceProdParamat();
        relevanceProdParamat.customerRentId = "";
        relevanceProdParamat.customerChainId = "";
        relevanceProdParamat.customerCompanyId = "0";
        relevanceProdParamat.supplierProdId = StringUtil.parseEmpty(partsBean.prodid);
        relevanceProdParamat.supplierProdName = StringUtil.parseEmpty(partsBean.name);
        relevanceProdParamat.supplierDrawingNo = StringUtil.parseEmpty(partsBean.drawingno);
        relevanceProdParamat.supplierFitCarName = StringUtil.parseEmpty(partsBean.fitcarname);
        relevanceProdParamat.customerProdId = StringUtil.parseEmpty(prodMoreParmtModel.prodId);
        relevanceProdParamat.customerProdName = StringUtil.parseEmpty(prodMoreParmtModel.proName);
        relevanceProdParamat.customerBrandName = "";
        relevanceProdParamat.customerDrawingNo = StringUtil.parseEmpty(prodMoreParmtModel.drawingno);
        relevanceProdParamat.customerUUID = StringUtil.parseEmpty(prodMoreParmtModel.customerUUID);
        // This null check comes after the model has already been dereferenced in the lines above,
        // so it changes nothing here.
        if (prodMoreParmtModel != null) {
            relevanceProdParamat.customerFitCarName = StringUtil.parseEmpty(prodMoreParmtModel.bullet);
        }
        relevanceProdParamat.ProductSource = StringUtil.parseEmpty("0");
        relevanceProdParamat.customerFitCarUUID = StringUtil.parseEmpty(prodMoreParmtModel.customerFitCarUUID);
        relevanceProdParamat.mainKey = StringUtil.parseEmpty(prodMoreParmtModel.mainKey);
        relevanceProdParamat.mainKeyUUID = StringUtil.parseEmpty(prodMoreParmtModel.mainKeyUUID);
        list.add(relevanceProdParamat);
        paramats.setParameter("productJson", JSON.toJSONString(list));
        new ApiCaller2(new RelevanceProd(this)).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

    private class RelevanceProd extends DefaultHttpCallback {
        public RelevanceProd(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            MobclickAgent.onEvent(ProdMoreSelectActivity.this, "epc_relevance_prod", UmengparameterUtils.setParameter());
            StatService.onEvent(ProdMoreSelectActivity.this, "epc_relevance_prod", "epc_relevance_prod", 1,UmengparameterUtils.setParameter());
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (!StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(ProdMoreSelectActivity.this, returnValue.Message);
            }
            // A successful link refreshes the stock list so the linked part can appear.
            serRepair_GetProductsByEPC();
        }

        @Override
        public void onResponseFailed(String response) {
            // A failed link only shows the server message; the list is not refreshed.
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                if (!StringUtil.isEmpty(returnValue.Message)) {
                    ToastUtil.showToast(ProdMoreSelectActivity.this, returnValue.Message);
                }
            }
        }
    }

    public void setIsScollview(){
        // While currentOpen is not -1 the listener returns true and consumes every touch, so lv
        // gets no clicks or scrolls until currentOpen is reset to -1.
        lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (currentOpen != -1) {
                    return true;
                }
                return false;
            }
        });
    }

}
