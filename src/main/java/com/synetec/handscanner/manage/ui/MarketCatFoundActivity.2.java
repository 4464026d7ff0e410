package com.synetec.handscanner.manage.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.mymodel.MarkCatTitle2Modle;
import com.synetec.handscanner.mymodel.MarkCatTitleModle;
import com.synetec.handscanner.mymodel.SelectPeiInfoModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;

public class MarketCatFoundActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener ,AdapterView.OnItemClickListener, AbsListView.OnScrollListener,AdapterView.OnItemLongClickListener{

	RelativeLayout back, relative, relative02, phone ,newCat,cangSelece;
	ImageView gouWuChe, img_search,bianJi,xiaLa;
	LinearLayout shaoMaLinearAll;
	TextView shenHe ;
	public static MarketCatFoundActivity activity ;
	SelectPicPopupWindow02 menuWindow02_3;
	TextView  danHaoinfo,
	tv_danHao ,numsRound,jiaGeDiBu ,addLianMengPei,addPei;
	Double allDiJiaGe;
	int allDiNums,xiaLaPag=1;
	AlertDialog dialog;
	boolean isSearch;
    String danId = "",keId = "",jieId = "",zeRangMoney = "",
           str_departmentId = "",str_department = "",songId = "",
           adress = "",remark = "",wuId = "",wuName = "",shouHuoRen = "",shouHuoPhone = "";
	XListView xListView;
	ArrayList<SelectPeiInfoModle> selectPeiInfos = new ArrayList<SelectPeiInfoModle>();
	List<MarkCatTitleModle> markCatTitles = new ArrayList<MarkCatTitleModle>();
	List<MarkCatTitle2Modle> markCat2Titles = new ArrayList<MarkCatTitle2Modle>();
    int page = 1,  pageTui = 1, isRefLodPag = 1,isRefLodPagTui = 1;
	private boolean isButtonClick = true;
	String selectNowCangName  = "";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			case R.id.xiala:
                // xiaLaPag toggles between 1 (item list of the current order) and 2 (list of all
                // carts); each branch resets its own page counter and refresh flag to 1 before
                // loading, so the list always restarts from the first page.
                if(xiaLaPag == 1){
                    xiaLaPag = 2;
					xListView.setVisibility(View.VISIBLE);
                    newCat.setVisibility(View.GONE);
                    shaoMaLinearAll.setVisibility(View.GONE);
                    xiaLa.setImageDrawable(getResources().getDrawable(R.mipmap.shanglabai));
                    pageTui = 1;
					isRefLodPagTui = 1;
                    getMarkCatNums(pageTui);
					danHaoinfo.setVisibility(View.GONE);
                    tv_danHao.setText("手推车列表");
				}else{
                    xiaLaPag = 1;
					xListView.setVisibility(View.VISIBLE);
                    // The new-cart view is shown only while no order id exists; once danId is set,
                    // the item list replaces it.
                    if("".equals(danId)){
                        newCat.setVisibility(View.VISIBLE);
                    }else{
                        newCat.setVisibility(View.GONE);
                    }
                    shaoMaLinearAll.setVisibility(View.VISIBLE);
                    xiaLa.setImageDrawable(getResources().getDrawable(R.mipmap.xialabai));
                    page = 1;
					isRefLodPag = 1;
                    getMarkCatPeis(page,danId);
					danHaoinfo.setVisibility(View.VISIBLE);
                    tv_danHao.setText("单号:");
				}
				break;
            case R.id.gouwuche:
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("确定新增一个手推车吗？")
                        .setCancelText("确定")
                        .setConfirmText("取消")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                MobclickAgent.onEvent(MarketCatFoundActivity.this,"market_new_cart",UmengparameterUtils.setParameter());
                                StatService.onEvent(MarketCatFoundActivity.this, "market_new_cart", "market_new_cart", 1, UmengparameterUtils.setParameter());
                                // Starting a new cart drops the selected lines and clears danId,
                                // so later actions such as review and quotation are refused until
                                // a new order id is set.
                                selectPeiInfos.clear();
                                newCat.setVisibility(View.VISIBLE);
                                xListView.setVisibility(View.GONE);
                                danHaoinfo.setText("");
                                danId = "";
                                gouWuChe.setVisibility(View.INVISIBLE);
                                bianJi.setVisibility(View.INVISIBLE);
                                allDiNums = 0;
                                numsRound.setText(allDiNums + "");
                                numsRound.setVisibility(View.INVISIBLE);
                                // The total is reset to 0.0, so the bottom label reads "￥0.0"
                                // while the stored copy goes through MyDoubleUtils.formatDouble.
                                allDiJiaGe = Double.parseDouble("0.0");
                                jiaGeDiBu.setText("￥"+allDiJiaGe);
                                jiaGeDiBu.setVisibility(View.VISIBLE);

                                // The count and price are also written to shared preferences so
                                // that other screens reading "numsRound" and "jiaGeDiBu" see the
                                // emptied cart.
                                SharedPreferencesHelper helper = new SharedPreferencesHelper(MarketCatFoundActivity.this);
                                helper.putString("numsRound",allDiNums+"");
                                helper.putString("jiaGeDiBu", "" + MyDoubleUtils.formatDouble(allDiJiaGe) );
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
                // Guarded first because an empty danId means no order exists yet; the review
                // request is never sent in that case and the user only sees a toast.
                case R.id.shenHe:
                    if("".equals(danId)){
                        ToastUtil.showToast(MarketCatFoundActivity.this,"没有单号无法审核单据！");
                        return;
                    }
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("是否需要审核当前单据?")
                            .setCancelText("确定")
                            .setConfirmText("取消")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    // isButtonClick is a one-shot gate: the first press clears it
                                    // and sends the request, while later presses only show the
                                    // loading dialog, so a second request is not started from here
                                    // while the flag is false.
                                    if (isButtonClick) {
                                        isButtonClick = false;
                                        shenHeInfo(null);
                                    }else {
                                        showLoadDialog();
                                    }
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
			case R.id.bianji:
                Intent intent= new Intent(MarketCatFoundActivity.this,MarketCatBianJiActivity.class);
                // Each header extra falls back to "" when markCatTitles is empty, so the edit
                // screen can open before any header has been loaded.
                intent.putExtra("danHao",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getDocno():"");
                intent.putExtra("keName",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getCustomername():"");
                intent.putExtra("danId",danId);
                intent.putExtra("keId",keId);
                intent.putExtra("jieState",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getPaymentname():"");
                // Unlike the other fields, getPaymentid() is converted with toString().
                intent.putExtra("jieId",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getPaymentid().toString():"");
                intent.putExtra("str_departmentId",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).departmentid:"");
                intent.putExtra("str_department",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).departmentname:"");
                intent.putExtra("songState",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getDelivername():"");
                intent.putExtra("songId",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getDeliverid():"");
                intent.putExtra("wuLiuName",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getLogisticsname():"");
                intent.putExtra("wuLiuId",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getLogisticsid().toString():"");
                intent.putExtra("zeRangMoney",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getDecamt():"");
                intent.putExtra("remark",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getRemarks():"");
                intent.putExtra("shouHuoMan",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getReceiver():"");
                intent.putExtra("adress",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getDeliveryaddr():"");
                intent.putExtra("lianXiPhone",(markCatTitles!=null && markCatTitles.size()>0)?markCatTitles.get(0).getReceiverphone():"");
                // Request code 216 lets the result of the edit screen be recognised when it
                // returns.
                startActivityForResult(intent, 216);
			    break;
			case R.id.bootmRelative01:
				// Tapping either the bottom bar or the relative view flips relative02 between
				// shown and hidden.
				if (relative02.getVisibility() == View.VISIBLE) {
					relative02.setVisibility(View.GONE);
				} else {
					relative02.setVisibility(View.VISIBLE);
				}
				break;
			// 底部弹出框切换仓库
			case R.id.cangSelece:

			    // Popup mode 3 is passed with the current warehouse name so the sheet can show the
			    // present selection.
			    menuWindow02_3 = new SelectPicPopupWindow02(MarketCatFoundActivity.this, 3, "", loadDialog,selectNowCangName);
				menuWindow02_3.showAtLocation(
						MarketCatFoundActivity.this.findViewById(R.id.cangSelece),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
            case R.id.phone:
                // Only the first entry of markCat2Titles supplies the phone number; with an empty
                // list the user gets a toast and no call is started.
                if (markCat2Titles.size() > 0) {
                    // The ACTION_CALL intent dials directly rather than opening the dialer, so it
                    // depends on the app holding the call-phone permission.
                    Intent intent2 = new Intent(
                            "android.intent.action.CALL", Uri
                            .parse("tel:" + markCat2Titles.get(0).getTel()));
                    startActivity(intent2);
                } else {
                    ToastUtil.showToast(MarketCatFoundActivity.this, "未查找到号码!");
                }
                break;
			case R.id.img_search:
				// A search always restarts at page 1 and keeps the current danId as the order
				// filter.
				isSearch=true;
				page = 1;
				getMarkCatPeis(page,danId);
				break;
            case R.id.baojiadan:
                // A quotation needs an existing order, so an empty danId stops here with a toast.
                if("".equals(danId)){
                    ToastUtil.showToast(MarketCatFoundActivity.this, "没有单号无法生成报价单！");
                    return;
                }
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("是否生成报价单?")
                        .setCancelText("是")
                        .setConfirmText("否")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                if (isButtonClick) {
                                    isButtonClick = false;
                                    baoJiaInfo(0,danId);
                                }else {
                                    showLoadDialog();
                                }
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

			case R.id.relative:
				if (relative02.getVisibility() == View.VISIBLE) {
					relative02.setVisibility(View.GONE);
				} else {
					relative02.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.saomatianjia:
				Intent intent1= new Intent(MarketCatFoundActivity.this, MipcaActivityCapture.class);
                // Request code 99 marks the scan result when it returns to this activity.
                intent1.putExtra("ignorecomparenum",1);
                startActivityForResult(intent1, 99);
				break;
			case R.id.shougongAdd:
                // The manual-add screen reads the order state from shared preferences rather than
                // from intent extras, so every field it needs is written before the activity
                // starts.
                SharedPreferencesHelper helper = new SharedPreferencesHelper(MarketCatFoundActivity.this);
                helper.putString("danId",danId);
                helper.putString("keId",keId);
                // Payment, delivery, department, discount, remark and logistics values are written
                // only when an order exists; with an empty danId, whatever values were stored
                // under those keys earlier are left as they were.
                if(!"".equals(danId)){
                    helper.putString("jieId",jieId);
                    helper.putString("songId",songId);
                    helper.putString("str_departmentId",str_departmentId);
                    helper.putString("str_department",str_department);
                    helper.putString("zeRangMoney",zeRangMoney);
                    helper.putString("remark",remark);
                    helper.putString("wuId",wuId);
                    helper.putString("wuName",wuName);
                }
                helper.putString("adress",adress);
                helper.putString("shouHuoRen",shouHuoRen);
                helper.putString("shouHuoPhone",shouHuoPhone);
                // danHao is the header document number when an order id and a loaded header both
                // exist, and "" in every other case.
                if("".equals(danId)){
                    helper.putString("danHao","");
                }else if(!"".equals(danId) && markCatTitles != null && markCatTitles.size() != 0){
                    helper.putString("danHao",markCatTitles.get(0).getDocno());
                }else {
                    helper.putString("danHao","");
                }
                // The selected lines are passed along as JSON under "selectPeiInfos" so the next
                // screen can rebuild the same list.
                helper.putString("selectPeiInfos", new Gson().toJson(selectPeiInfos));
                Intent intent1q= new Intent(MarketCatFoundActivity.this, MarketCatShouGongActivity.class);
                intent1q.putExtra("danId",danId);
                // "pag" 1 opens the manual-add screen in the ordinary-parts mode, and the
                // addLianMengPei case passes 2 for the other mode.
                intent1q.putExtra("pag","1");
                intent1q.putExtra("keId",keId);
                startActivity(intent1q);
                break;
            // This branch writes the same preference keys as shougongAdd and starts the same
            // screen with pag "1".
            case R.id.addPei:
                SharedPreferencesHelper helperPei = new SharedPreferencesHelper(MarketCatFoundActivity.this);
                helperPei.putString("danId",danId);
                helperPei.putString("keId",keId);
                if(!"".equals(danId)){
                    helperPei.putString("jieId",jieId);
                    helperPei.putString("songId",songId);
                    helperPei.putString("str_departmentId",str_departmentId);
                    helperPei.putString("str_department",str_department);
                    helperPei.putString("zeRangMoney",zeRangMoney);
                    helperPei.putString("remark",remark);
                    helperPei.putString("wuId",wuId);
                    helperPei.putString("wuName",wuName);
                }
                if(!"".equals(danId) && markCatTitles != null && markCatTitles.size() != 0){
                    helperPei.putString("danHao",markCatTitles.get(0).getDocno());
                }else {
                    helperPei.putString("danHao","");
                }
                helperPei.putString("adress",adress);
                helperPei.putString("shouHuoRen",shouHuoRen);
                helperPei.putString("shouHuoPhone",shouHuoPhone);
                helperPei.putString("selectPeiInfos", new Gson().toJson(selectPeiInfos));
                Intent intentPei = new Intent(MarketCatFoundActivity.this, MarketCatShouGongActivity.class);
                intentPei.putExtra("danId",danId);
                intentPei.putExtra("pag","1");
                intentPei.putExtra("keId",keId);
                startActivity(intentPei);
                break;
            // This branch stores the same keys but launches the screen with pag "2".
            case R.id.addLianMengPei:
                SharedPreferencesHelper helpers = new SharedPreferencesHelper(MarketCatFoundActivity.this);
                helpers.putString("danId",danId);
                helpers.putString("keId",keId);
                if(!"".equals(danId)){
                    helpers.putString("jieId",jieId);
                    helpers.putString("songId",songId);
                    helpers.putString("str_departmentId",str_departmentId);
                    helpers.putString("str_department",str_department);
                    helpers.putString("remark",remark);
                    helpers.putString("wuId",wuId);
                    helpers.putString("wuName",wuName);
                    helpers.putString("zeRangMoney",zeRangMoney);
                }
                helpers.putString("adress",adress);
                helpers.putString("shouHuoRen",shouHuoRen);
                helpers.putString("shouHuoPhone",shouHuoPhone);
                // Here danHao is taken from markCatTitles.get(0) whenever danId is non-empty, with
                // no size check, so the header list must already hold an entry whenever an order
                // id is present.
                if("".equals(danId)){
                    helpers.putString("danHao","");
                }else {
                    helpers.putString("danHao",markCatTitles.get(0).getDocno());
                }
            	helpers.putString("selectPeiInfos", new Gson().toJson(selectPeiInfos));
                Intent intentq = new Intent(MarketCatFoundActivity.this, MarketCatShouGongActivity.class);
                intentq.putExtra("danId",danId);
                intentq.putExtra("pag","2");
                intentq.putExtra("keId",keId);
                startActivity(intentq);
				break;
         default:
			break;
		}
	}

}
