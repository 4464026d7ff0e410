package com.synetec.handscannerupdate.market.quotation;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.manage.ui.MarketCatShouGongActivity;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow02;
import com.synetec.handscanner.mymodel.MarkCatPeisModle;
import com.synetec.handscanner.mymodel.MarkCatTitle2Modle;
import com.synetec.handscanner.mymodel.MarkCatTitleModle;
import com.synetec.handscanner.mymodel.SelectPeiInfoModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import java.util.ArrayList;
import java.util.List;

public class QuotationDetailsActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {
    /**
     * 1 means the order-detail view, and 2 means the order-list view. onItemClick branches on this
     * value.
     */
    int xiaLaPag=1;//当前点击列表还是单据
    RelativeLayout relative02;
    RelativeLayout relative;
    /**购物车**/
    ImageView gouWuChe;
    /**编辑**/
    ImageView bianJi;
    /**手机**/
    RelativeLayout phone;
    RelativeLayout back;
    /**总量**/
    TextView numsRound;
    /**总价**/
    TextView jiaGeDiBu;
    /**
     * The total quantity shown in the bottom bar is also passed on through preferences as
     * numsRound1.
     */
    int allDiNums;//需要加载的数量
    /**
     * This total may be null before it is first loaded, and the add actions treat null as 0.
     */
    Double allDiJiaGe;//要加载的总价格
    /**切换列表**/
    ImageView xiaLa;
    /**标题**/
    TextView tv_danHao;
    TextView danHaoinfo;
    /**提交审核**/
    TextView shenHe;
    TextView addPei;
    TextView addLianMengPei;
    /**获取到的配件信息**/
    List<MarkCatPeisModle> markCatPeis = new ArrayList<>();
    List<QuotationModel> allTrollerys = new ArrayList<>();
    XListView xListView;
    RelativeLayout rl_noJiLu;
    int page = 1;
    int pageTui = 1;
    int pagJi; //所弹出的配件对话框类型
    AlertDialog dialog;
    View view2;
    RelativeLayout newCat;
    LinearLayout shaoMaLinearAll;
    RelativeLayout cangSelece;
    SelectPicPopupWindow02 menuWindow02_3;
    private boolean isButtonClick = true;

    String danId = "";
    String keId = "";
    String jieId = "";
    String zeRangMoney = "";
    String str_departmentId = "";
    String str_department = "";
    String songId = "";
    String adress = "";
    String remark = "";
    String wuId = "";
    String wuName = "";

    String shouHuoRen = "";
    String shouHuoPhone = "";
    String keNewName = "";
    /**
     * This static reference lets other screens reach the running instance.
     */
    public static QuotationDetailsActivity activity;
    MarkCatPeisModle markCatPeisNowModle;
    ArrayList<SelectPeiInfoModle> selectPeiInfos=new ArrayList<>();//存储选中的所有信息
    List<MarkCatTitleModle> markCatTitles = new ArrayList<>();
    List<MarkCatTitle2Modle> markCat2Titles = new ArrayList<>();//联系号码
    int selectNowPosition;
    /**
     * 1 marks a first load that replaces the list, as opposed to a pull-up load that appends.
     */
    int isRefLodPag=1;//区别是上拉加载还是第一次加载
    /**
     * This is the same flag for the order list, which keeps its own page counter in pageTui.
     */
    int isRefLodPagTui=1;
    String selectNowCangName="";

    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                QuotationDetailsActivity.this.finish();
                break;
            case R.id.saomatianjia:
                Intent intent = new Intent(QuotationDetailsActivity.this,
                        MipcaActivityCapture.class);
                // ignorecomparenum set to 1 is passed to the scanner screen, which starts for
                // result with request code 99.
                intent.putExtra("ignorecomparenum", 1);
                startActivityForResult(intent, 99);
                break;
            case R.id.shougongAdd:
                SharedPreferencesHelper helper = new SharedPreferencesHelper(QuotationDetailsActivity.this);
                helper.putString("danId1",danId);
                helper.putString("keId1",keId);
                helper.putString("numsRound1",allDiNums+"");
                // A null total price is stored as 0 rather than failing in the formatter.
                helper.putString("jiaGeDiBu1",MyDoubleUtils.formatDouble(StringUtil.isEmpty(allDiJiaGe)?0:allDiJiaGe)+"");
                helper.putString("keNameDiBu1",keNewName);
                // These order fields are written only when an order exists. With no order,
                // whatever values were stored earlier stay in preferences.
                if(!"".equals(danId)){
                    helper.putString("jieId1",jieId);
                    helper.putString("songId1",songId);
                    helper.putString("str_departmentId1",str_departmentId);
                    helper.putString("str_department1",str_department);
                    helper.putString("zeRangMoney1",zeRangMoney);
                    helper.putString("remark1",remark);
                    helper.putString("wuId1",wuId);
                    helper.putString("wuName1",wuName);
                }
                helper.putString("adress1",adress);
                helper.putString("shouHuoRen1",shouHuoRen);
                helper.putString("shouHuoPhone1",shouHuoPhone);
                // A document number is stored only when there is an order and its header has
                // loaded. Otherwise an empty string is written, so the next screen never sees a
                // stale number.
                if(!"".equals(danId)&&markCatTitles!=null&&markCatTitles.size()!=0){
                    helper.putString("danHao1",markCatTitles.get(0).getDocno());
                }else {
                    helper.putString("danHao1","");
                }
                // The current selection is passed to the next screen as Gson JSON through
                // preferences, not through the intent.
                helper.putString("selectPeiInfos1",new Gson().toJson(selectPeiInfos));

                Intent intent2 = new Intent(QuotationDetailsActivity.this,
                        QuotationSearchActivity.class);
                intent2.putExtra("danId",danId);
                // pag "1" means a normal add, and the alliance button below passes "2" to the same
                // screen.
                intent2.putExtra("pag","1");
                intent2.putExtra("keId",keId);
                startActivity(intent2);
                break;

            case R.id.cangSelece://选择仓库
                menuWindow02_3 = new SelectPicPopupWindow02(QuotationDetailsActivity.this,3,"",loadDialog,selectNowCangName);
                menuWindow02_3.showAtLocation(QuotationDetailsActivity.this.findViewById(R.id.cangSelece),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.bootmRelative01://展开或收起
                // The bottom bar and the relative header both toggle the same collapsible panel.
                if(relative02.getVisibility()==View.VISIBLE){
                    relative02.setVisibility(View.GONE);
                }else {
                    relative02.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.relative://展开或收起
                if(relative02.getVisibility()==View.VISIBLE){
                    relative02.setVisibility(View.GONE);
                }else {
                    relative02.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.xiala://点击下拉按钮
                // xiaLaPag 1 shows the current order's parts and 2 shows the order list. Each
                // switch resets that view's page counter and first-load flag, so the first page
                // replaces the list rather than appending to it.
                if(xiaLaPag==1){
                    xiaLaPag=2;
                    xListView.setVisibility(View.VISIBLE );
                    newCat.setVisibility(View.GONE );
                    shaoMaLinearAll.setVisibility(View.GONE );
                    xiaLa.setImageDrawable(getResources().getDrawable(R.mipmap.shanglabai));
                    pageTui = 1;
                    isRefLodPagTui=1;
                    getMarkCatNums(pageTui);
                    danHaoinfo.setVisibility(View.GONE );
                    tv_danHao.setText("报价单列表");

                }else {
                    xiaLaPag=1;
                    xListView.setVisibility(View.VISIBLE );
                    // With no order, the new-cart panel is shown instead of the empty-record
                    // notice.
                    if("".equals(danId)){
                        newCat.setVisibility(View.VISIBLE);
                        rl_noJiLu.setVisibility(View.GONE );
                    }else {
                        newCat.setVisibility(View.GONE);
                    }
                    shaoMaLinearAll.setVisibility(View.VISIBLE );
                    xiaLa.setImageDrawable(getResources().getDrawable(R.mipmap.xialabai));
                    page = 1;
                    isRefLodPag=1;
                    // Parts are fetched only when an order is open. A new cart has nothing on the
                    // server to load.
                    if(!StringUtil.isEmpty(danId)){
                        getMarkCatPeis(page, danId);
                    }
                    danHaoinfo.setVisibility(View.VISIBLE );
                    tv_danHao.setText("单号:");

                }
                break;
            case R.id.shenHe:
                // An order must exist before it can be submitted for review or sent for picking.
                if("".equals(danId)){
                    ToastUtil.showToast(QuotationDetailsActivity.this,"没有单号无法审核单据！");
                }else{
                    // isButtonClick blocks repeat submissions. While it is false, another tap only
                    // shows the loading dialog and sends nothing.
                    if (isButtonClick) {
                        isButtonClick = false;
                        shenHeInfo(null);
                    } else {
                        showLoadDialog();
                    }
                }
                break;
            case R.id.addPei:
                SharedPreferencesHelper helper2 = new SharedPreferencesHelper(QuotationDetailsActivity.this);
                helper2.putString("danId1",danId);
                helper2.putString("keId1",keId);
                helper2.putString("numsRound1",allDiNums+"");
                helper2.putString("jiaGeDiBu1",MyDoubleUtils.formatDouble(StringUtil.isEmpty(allDiJiaGe)?0:allDiJiaGe)+"");
                helper2.putString("keNameDiBu1",keNewName);
                if(!"".equals(danId)){
                    helper2.putString("jieId1",jieId);
                    helper2.putString("songId1",songId);
                    helper2.putString("str_departmentId1",str_departmentId);
                    helper2.putString("str_department1",str_department);
                    helper2.putString("zeRangMoney1",zeRangMoney);
                    helper2.putString("remark1",remark);
                    helper2.putString("wuId1",wuId);
                    helper2.putString("wuName1",wuName);
                }
                if(!"".equals(danId)&&markCatTitles!=null&&markCatTitles.size()!=0){
                    helper2.putString("danHao1",markCatTitles.get(0).getDocno());
                }else {
                    helper2.putString("danHao1","");
                }
                helper2.putString("adress1",adress);
                helper2.putString("shouHuoRen1",shouHuoRen);
                helper2.putString("shouHuoPhone1",shouHuoPhone);
                helper2.putString("selectPeiInfos1",new Gson().toJson(selectPeiInfos));
                Intent intent3 = new Intent(QuotationDetailsActivity.this,
                        MarketCatShouGongActivity.class);
                intent3.putExtra("danId",danId);
                intent3.putExtra("pag","1");
                intent3.putExtra("keId",keId);
                startActivity(intent3);
                break;
            case R.id.addLianMengPei://联盟件
                SharedPreferencesHelper helper3 = new SharedPreferencesHelper(QuotationDetailsActivity.this);
                helper3.putString("danId1",danId);
                helper3.putString("keId1",keId);
                helper3.putString("numsRound1",allDiNums+"");
                helper3.putString("jiaGeDiBu1",MyDoubleUtils.formatDouble(StringUtil.isEmpty(allDiJiaGe)?0:allDiJiaGe)+"");
                helper3.putString("keNameDiBu1",keNewName);
                if(!"".equals(danId)){
                    helper3.putString("jieId1",jieId);
                    helper3.putString("songId1",songId);
                    helper3.putString("str_departmentId1",str_departmentId);
                    helper3.putString("str_department1",str_department);
                    helper3.putString("zeRangMoney1",zeRangMoney);
                    helper3.putString("remark1",remark);
                    helper3.putString("wuId1",wuId);
                    helper3.putString("wuName1",wuName);
                }
                helper3.putString("adress1",adress);
                helper3.putString("shouHuoRen1",shouHuoRen);
                helper3.putString("shouHuoPhone1",shouHuoPhone);
                // Here the document number depends only on whether an order id exists. It reads
                // the first header entry whenever the id is non-empty.
                if("".equals(danId)){
                    helper3.putString("danHao1","");
                }else {
                    helper3.putString("danHao1",markCatTitles.get(0).getDocno());
                }
                helper3.putString("selectPeiInfos1",new Gson().toJson(selectPeiInfos));
                Intent intent4 = new Intent(QuotationDetailsActivity.this,
                        MarketCatShouGongActivity.class);
                intent4.putExtra("danId",danId);
                intent4.putExtra("pag","2");
                intent4.putExtra("keId",keId);
                startActivity(intent4);
                break;
            case R.id.bianji://点击编辑
                Intent intent5 = new Intent(QuotationDetailsActivity.this,
                        QuotationBianJiActivity.class);
                // Every edit extra comes from the first loaded header entry, so the header list
                // must be non-empty before edit can be used.
                intent5.putExtra("danHao",markCatTitles.get(0).getDocno());
                intent5.putExtra("keName",markCatTitles.get(0).getCustomername());
                intent5.putExtra("danId",danId);
                intent5.putExtra("keId",keId);
                intent5.putExtra("jieState",markCatTitles.get(0).getPaymentname());
                intent5.putExtra("jieId",markCatTitles.get(0).getPaymentid().toString());
                intent5.putExtra("str_departmentId",markCatTitles.get(0).departmentid);
                intent5.putExtra("str_department",markCatTitles.get(0).departmentname);
                intent5.putExtra("songState",markCatTitles.get(0).getDelivername());
                intent5.putExtra("songId",markCatTitles.get(0).getDeliverid());
                intent5.putExtra("wuLiuName",markCatTitles.get(0).getLogisticsname());
                intent5.putExtra("wuLiuId",markCatTitles.get(0).getLogisticsid().toString());
                intent5.putExtra("zeRangMoney",markCatTitles.get(0).getDecamt());
                intent5.putExtra("remark",markCatTitles.get(0).getRemarks());
                intent5.putExtra("shouHuoMan",markCatTitles.get(0).getReceiver());//收货人
                intent5.putExtra("adress",markCatTitles.get(0).getDeliveryaddr());//收货地址
                intent5.putExtra("lianXiPhone",markCatTitles.get(0).getReceiverphone());//联系电话
                // Request code 216 tells the edit result apart from the scan result (99) in the
                // result handler.
                startActivityForResult(intent5, 216);
                break;
            case R.id.baojiadan:
                if("".equals(danId)){
                    ToastUtil.showToast(QuotationDetailsActivity.this,"没有单号无法通知配货！");
                }else{
                    if (isButtonClick) {
                        isButtonClick = false;
                        baoJiaInfo(0, danId);
                    } else {
                        showLoadDialog();
                    }
                }
                break;
            case R.id.gouwuche://点击购物车
                // The button labels are swapped. The cancel button reads "确定", so the reset logic
                // sits in the cancel listener, and the confirm button ("取消") only dismisses.
                new SweetAlertDialog(QuotationDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("确定新增一个手推车吗？")
                        .setCancelText("确定")
                        .setConfirmText("取消")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Starting a new cart clears the selected parts and the current
                                // order id. It also zeroes the totals, so the next add creates a
                                // fresh order.
                                selectPeiInfos.clear();
                                newCat.setVisibility(View.VISIBLE );
                                rl_noJiLu.setVisibility(View.GONE );
                                xListView.setVisibility(View.GONE );
                                danHaoinfo.setText("");
                                danId = "";
                                gouWuChe.setVisibility(View.INVISIBLE);
                                bianJi.setVisibility(View.INVISIBLE );
                                allDiNums = 0;
                                numsRound.setText(allDiNums + "");
                                numsRound.setVisibility(View.INVISIBLE );
                                allDiJiaGe = Double.parseDouble("0.0");
                                jiaGeDiBu.setText("￥" + allDiJiaGe);
                                jiaGeDiBu.setVisibility(View.VISIBLE );
                                // Only the totals are rewritten in preferences here. Other keys
                                // written by the add actions keep their earlier values.
                                SharedPreferencesHelper helper = new SharedPreferencesHelper(QuotationDetailsActivity.this);
                                helper.putString("numsRound1",allDiNums+"");
                                helper.putString("jiaGeDiBu1",MyDoubleUtils.formatDouble(allDiJiaGe)+"");
                                sDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.phone://点击手机
                // ACTION_CALL dials straight away instead of opening the dialer, which needs the
                // CALL_PHONE permission. Only the first contact number is used.
                if(markCat2Titles.size()>0){
                    startActivity(new Intent ( Intent.ACTION_CALL,Uri.parse ("tel:"+markCat2Titles.get(0).getTel())));
                }else {
                    ToastUtil.showToast(QuotationDetailsActivity.this,"未查找到号码!");
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are offset by one from the data lists, so a tap at position 1 maps to
        // element 0. This index is kept for later use even when the tap lands in the order list.
        selectNowPosition=(position-1);//点击的item position
        if(xiaLaPag==1){
            markCatPeisNowModle =markCatPeis.get(position-1);//点的哪一行
            // The dialog type is chosen by priority. An urgent part (isexigence "1") wins over a
            // pushed-to-vendor part (ispushtovendor "1"), and everything else gets the normal
            // dialog. Both flags are compared only after passing through SubZero.
            if("1".equals(MyStringUtil.SubZero(markCatPeis.get(position - 1).getIsexigence()))){
                AlertDialog.Builder builder = new AlertDialog.Builder(QuotationDetailsActivity.this);
                View layout = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.dialog_markcatjijian, null);
                // The dialog is shown before its window is sized and given content. The window
                // attributes are then applied to the live window, and setContentView replaces the
                // builder's empty content.
                AlertDialog dialog = builder.show();
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = display.getWidth();  //宽度铺满全屏
                lp.height = display.getHeight();
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setContentView(layout);
                // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for input fields
                // inside the dialog.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                // pagJi records which dialog is open: 3 is urgent, 2 is alliance and 1 is normal.
                // Keep these values in step with the layout inflated just above.
                pagJi=3;
                onClickListener3(layout, dialog,1);
                getHistoryMoney(layout, dialog,1);
                // Only the urgent branch returns early. The other branches reach the end of the
                // method anyway, so the effect is the same.
                return;
            }else if ("1".equals(MyStringUtil.SubZero(markCatPeis.get(position - 1).getIspushtovendor()))){
                AlertDialog.Builder builder = new AlertDialog.Builder(QuotationDetailsActivity.this);
                View layout = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.dialog_markcatlianmeng1, null);
                AlertDialog dialog = builder.show();
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = display.getWidth();  //宽度铺满全屏
                lp.height = display.getHeight();
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setContentView(layout);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                pagJi=2;
                onClickListener2(layout, dialog);
                getHistoryMoney(layout, dialog,1);
                // Alliance parts also load alliance quantities, on top of the history price that
                // every dialog loads.
                getMengNums(layout, dialog);
            }else {
                AlertDialog.Builder builder = new AlertDialog.Builder(QuotationDetailsActivity.this);
                View layout = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.dialog_markcatzhengchang, null);
                AlertDialog dialog = builder.show();
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = display.getWidth();  //宽度铺满全屏
                lp.height = display.getHeight();
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setContentView(layout);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                pagJi=1;
                onClickListener1(layout, dialog);
                getHistoryMoney(layout, dialog,1);
            }
        }else {
            // Tapping an order in the list reloads that order's parts from the first page and
            // shows its number header again.
            isRefLodPag=1;
            page=1;
            xiaLa.setImageDrawable(getResources().getDrawable(R.mipmap.xialabai));
            // The tapped order becomes the current order, so later actions use its id.
            danId=allTrollerys.get(position-1).id;
            getMarkCatPeis(page, danId);
            danHaoinfo.setVisibility(View.VISIBLE );
            tv_danHao.setText("单号:");
        }
    }
}
