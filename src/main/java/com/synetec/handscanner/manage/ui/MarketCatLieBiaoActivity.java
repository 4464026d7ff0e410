package com.synetec.handscanner.manage.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.JudgeHaveMidModel;
import com.synetec.handscanner.mymodel.MengOtherModle;
import com.synetec.handscanner.mymodel.PeiLianMengInfoModle;
import com.synetec.handscanner.mymodel.SelectPeiHistoryModle;
import com.synetec.handscanner.mymodel.SelectPeiInfoModle;
import com.synetec.handscanner.mymodel.ZiYouPeiModle;
import com.synetec.handscanner.mymodel.ZiYouPeiSAG;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import java.util.ArrayList;
import java.util.List;

public class MarketCatLieBiaoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	RelativeLayout rl_back;
	ImageView zhiDing, search;
	XListView xListView;
	TextView numsRound;
	TextView jiaGeDiBu, shenHe, baoJiaDan;
	TextView keNameDiBu;
	RelativeLayout bootmRelative;

   ZiYouPeiSAG ziYouPeiSAG;//自由配
   ArrayList<ZiYouPeiModle> ziYouPeis = new ArrayList<ZiYouPeiModle>();
   String shangJinJia = "";
   String shangShouJia = "";
   String shangBaoJia = "";
   List<SelectPeiInfoModle> selectPeiInfos = new ArrayList<SelectPeiInfoModle>();
    Myadapter mAdapter;
    Myadapter1 mAdapter1;
    int isRefLodPag = 1;
    int page = 1;
    String keId = "", danId = "";
    String allDiJiaGe, keNameDiBu1;
    int allDiNums;
    String numsTemp, numsTempPeis, picXiaoShouTemp, xiaoPicTemp;
    String cangQueId;
    ArrayList<JudgeHaveMidModel> isJudgeHaveModles = new ArrayList<JudgeHaveMidModel>();
    ArrayList<PeiLianMengInfoModle> peiLianMengInfos = new ArrayList<PeiLianMengInfoModle>();
    List<SelectPeiHistoryModle> selectPeiHistorys = new ArrayList<SelectPeiHistoryModle>();
    AlertDialog dialogTemp, dialogTempPeis;

    int pagIsTianOrXiu = 0, pagJi;
    List<Object> listKeyMomey = new ArrayList<Object>();
    List<Object> listValuesMomey = new ArrayList<Object>();
    MengOtherModle mengOtherModle = new MengOtherModle();
    int keYong;
    boolean booIsTian;
    int zhanYong;
    String pw1, pw2, pw3;

    int selectNowPosition;
    ZiYouPeiModle ziYouPeiNowModle;

    public static MarketCatLieBiaoActivity activity;
    SharedPreferencesHelper sp;

    LocalBroadcastManager lbm;

    SelectPeiInfoModle selectPeiInfoModle;

    private boolean isButtonClick = true;
    int currentOpen = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lbm = LocalBroadcastManager.getInstance(this);
        // The static reference lets other screens close this one through FinishSelectActivity, as
        // the bottom bar handler does for its sibling screens.
        activity = this;
        setContentView(R.layout.activity_market_cat_lie_biao);
        //接收自由配传过来的对象
        ziYouPeiSAG = (ZiYouPeiSAG) getIntent().getSerializableExtra("ziYouPeiSAG");
        // This local sp hides the field of the same name. The field is only assigned later, in
        // initView.
        SharedPreferencesHelper sp = new SharedPreferencesHelper(MarketCatLieBiaoActivity.this);
        keId = sp.getString("keId");
        danId = sp.getString("danId");
        Gson gson = new Gson();
        selectPeiInfos.clear();
        // fromJson replaces the list with a new instance, so the clear() above has no effect on
        // what follows. A missing or empty stored value gives null here, not an empty list.
        selectPeiInfos = gson.fromJson(sp.getString("selectPeiInfos"), new TypeToken<List<SelectPeiInfoModle>>() {
        }.getType());
        initView();

    }

    public void initView() {
        sp = new SharedPreferencesHelper(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        zhiDing = (ImageView) findViewById(R.id.zhiding);
        search = (ImageView) findViewById(R.id.search);
        xListView = (XListView) findViewById(R.id.listView);

        numsRound = (TextView) findViewById(R.id.numsround);
        jiaGeDiBu = (TextView) findViewById(R.id.jiage);
        keNameDiBu = (TextView) findViewById(R.id.dianNameBootm);
        shenHe = (TextView) findViewById(R.id.shenHe);
        baoJiaDan = (TextView) findViewById(R.id.baojiadan);

        bootmRelative = (RelativeLayout) findViewById(R.id.bootmRelative01);

        rl_back.setOnClickListener(this);
        search.setOnClickListener(this);
        shenHe.setOnClickListener(this);
        zhiDing.setOnClickListener(this);
        baoJiaDan.setOnClickListener(this);
        bootmRelative.setOnClickListener(this);
        xListView.setOnItemClickListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        mAdapter = new Myadapter();
        xListView.setAdapter(mAdapter);

        getZiYouPeis(ziYouPeiSAG, page);
        SharedPreferencesHelper helper = new SharedPreferencesHelper(MarketCatLieBiaoActivity.this);
        // parseInt throws if the stored count is empty or not an integer, so numsRound must always
        // hold a number string.
        allDiNums = Integer.parseInt(helper.getString("numsRound"));
        allDiJiaGe = helper.getString("jiaGeDiBu");
        keNameDiBu1 = helper.getString("keNameDiBu");
        // A total count of zero or less hides the badge. The price and customer name are still
        // shown either way.
        if (allDiNums > 0) {
            numsRound.setText(allDiNums + "");
            numsRound.setVisibility(View.VISIBLE);
            numsRound.setBackgroundColor(Color.parseColor("#3399FF"));
            jiaGeDiBu.setText("￥" + StringUtil.exactValue(allDiJiaGe + ""));
            jiaGeDiBu.setVisibility(View.VISIBLE);
            keNameDiBu.setText(keNameDiBu1);
        } else {
            numsRound.setVisibility(View.INVISIBLE);
            jiaGeDiBu.setVisibility(View.VISIBLE);
            jiaGeDiBu.setText("￥" + StringUtil.exactValue(allDiJiaGe + ""));
            keNameDiBu.setText(keNameDiBu1);
        }
        if(StringUtil.isEmpty(danId)){shenHe.setVisibility(View.GONE);baoJiaDan.setVisibility(View.GONE);}

        // When str_isSaleStoreMinusQty is "1", the review button is hidden and the same button
        // converts to a sales order instead of a quote. Otherwise the review button shows only
        // when an order number exists.
        if (AppContext.getInstance().get("str_isSaleStoreMinusQty") != null && StringUtil.isSame(AppContext.getInstance().get("str_isSaleStoreMinusQty").toString(),"1")) {
            shenHe.setVisibility(View.GONE);
            baoJiaDan.setText("转销售单");
        } else {
            if(StringUtil.isEmpty(danId))shenHe.setVisibility(View.GONE); else shenHe.setVisibility(View.VISIBLE);
            baoJiaDan.setText("转报价单");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.search:
                finish();
                break;
            case R.id.zhiding:
                xListView.setSelection(0);
                break;
            case R.id.baojiadan:
                // danId is read again from preferences instead of using the field. Another screen
                // may have created or changed the order since onCreate.
                danId = new SharedPreferencesHelper(MarketCatLieBiaoActivity.this).getString("danId");
                if ("".equals(danId)) {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, "没有单号无法生成报价单！");
                } else {
                    // The buttons are swapped here. The cancel button carries the "yes" text and
                    // runs the request, while the confirm button only dismisses the dialog.
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("是否需要审核当前单据?")
                            .setCancelText("是").setConfirmText("否")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    dialog.dismiss();
                                    // isButtonClick lets only the first confirmation send the
                                    // request. Later taps just show the loading dialog, so the
                                    // same order is not submitted twice. Whatever handles the
                                    // response is what can set it back to true.
                                    if (isButtonClick) {
                                        isButtonClick = false;
                                        baoJiaInfo();
                                    } else {
                                        showLoadDialog();
                                    }

                                }
                            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                }

                break;
            case R.id.shenHe:
                danId = new SharedPreferencesHelper(MarketCatLieBiaoActivity.this).getString("danId");
                if ("".equals(danId)) {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, "没有单号无法审核单据！");
                } else {
                    // Same swapped layout as the quote dialog: the cancel button confirms the
                    // review and the confirm button backs out.
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("是否需要审核当前单据?")
                            .setCancelText("确定").setConfirmText("取消")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    dialog.dismiss();
                                    if (isButtonClick) {
                                        isButtonClick = false;
                                        shenHeInfo();
                                    } else {
                                        showLoadDialog();
                                    }
                                }
                            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                }

                break;

            case R.id.bootmRelative01:
                SharedPreferencesHelper helper = new SharedPreferencesHelper(MarketCatLieBiaoActivity.this);
                Intent intent = new Intent(MarketCatLieBiaoActivity.this, MarketCatFoundActivity.class);
                intent.putExtra("danId", helper.getString("danId"));
                intent.putExtra("keId", helper.getString("keId"));
                intent.putExtra("keNewName", keNameDiBu.getText().toString());
                startActivity(intent);
                // After opening the found screen, this screen and the related market screens are
                // finished. This leaves a single instance on the back stack.
                FinishSelectActivity.getInstance().finishActivity(activity);
                FinishSelectActivity.getInstance().finishActivity(MarketCatShouGongActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(MarketCatFoundActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(MarketCatMengLieBiaoActivity.activity);
                break;
        }
    }


    @Override
    public void onRefresh() {
        // A refresh starts again from page 1. An isRefLodPag of 1 marks the result as replacing
        // the list, and 2 marks it as appended.
        page = 1;
        isRefLodPag = 1;
        getZiYouPeis(ziYouPeiSAG, page);
    }

    @Override
    public void onLoadMore() {
        isRefLodPag = 2;
        // page is raised before the request is sent, so the next page is the one fetched.
        page++;
        getZiYouPeis(ziYouPeiSAG, page);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        SharedPreferencesHelper sp = new SharedPreferencesHelper(MarketCatLieBiaoActivity.this);

        // XListView puts a pull-to-refresh header at position 0, so list row i maps to ziYouPeis
        // index i - 1. The index and the selected model are both kept for later callbacks.
        ziYouPeiNowModle = ziYouPeis.get(i - 1);
        selectNowPosition = i - 1;

        // Without an order number there is nothing to check against, so the dialog opens directly.
        // With one, judgeHaveMid first asks whether the part is already on the order.
        if ("".equals(sp.getString("danId"))) {
            // Cansale is run through SubZero before parseInt, because parseInt throws on a value
            // that still has a decimal part. A positive sellable quantity opens the normal dialog
            // (pagJi 1); zero or less opens the jijian layout (pagJi 3).
            if (Integer.parseInt(MyStringUtil.SubZero(ziYouPeiNowModle.getCansale())) > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
                LayoutInflater inflater = LayoutInflater.from(MarketCatLieBiaoActivity.this);
                View layout = inflater.inflate(R.layout.dialog_markcatzhengchang, null);
                // The dialog is shown before its window is changed. The window attributes and
                // content view only take effect once show() has created the window.
                AlertDialog dialog = builder.show();

                Display d = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // The dialog is stretched to the full display width and height.
                params.width = d.getWidth();
                params.height = d.getHeight();
                dialog.getWindow().setAttributes(params);
                dialog.getWindow().setContentView(layout);
                // AlertDialog sets FLAG_ALT_FOCUSABLE_IM by default, which keeps the soft keyboard
                // from reaching the EditTexts. Clearing it lets the quantity and price fields take
                // input.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

                pagJi = 1;
                // A pagIsTianOrXiu of 2 means a new line is being added. The dialog handlers use
                // it to pick getTianPeis over getXiuPeis.
                pagIsTianOrXiu = 2;
                onClickListener1(layout, dialog);
                getHistoryMoney(layout, dialog);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
                LayoutInflater inflater = LayoutInflater.from(MarketCatLieBiaoActivity.this);
                View layout = inflater.inflate(R.layout.dialog_markcatjijian, null);
                AlertDialog dialog = builder.show();
                Display d = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = d.getWidth();
                params.height = d.getHeight();
                dialog.getWindow().setAttributes(params);
                dialog.getWindow().setContentView(layout);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                pagJi = 3;
                pagIsTianOrXiu = 2;
                onClickListener3(layout, dialog);
                getHistoryMoney(layout, dialog);
            }
        } else {
            judgeHaveMid(ziYouPeiNowModle);
        }
    }

    /*
    判断当前配件在单据中是否已经存在
     */
    public void judgeHaveMid(ZiYouPeiModle modle) {
        showLoadDialog();
        SharedPreferencesHelper sp = new SharedPreferencesHelper(MarketCatLieBiaoActivity.this);
        Paramats paramats = new Paramats("SalesOrderAction.GetSalOrderDetailByProd", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("customerXpartsId", mUser.xpartscompanyid);
        paramats.setParameter("customerId", keId);
        // getProdid() and getWhid() are dereferenced directly, so a model without a product or
        // warehouse id throws before the request is sent.
        paramats.setParameter("prodId", modle.getProdid().toString());
        paramats.setParameter("mid", sp.getString("danId"));
        paramats.setParameter("whid", modle.getWhid().toString());
        new ApiCaller2(new JudgeHaveMid(this)).entrace(
                Constant.getErpUrl(this), paramats, this, false);
    }

    public void getHistoryMoney(View layout, AlertDialog dialog) {

        Paramats paramats = new Paramats("SalesOrderAction.GetProductPriceInfoByProdId", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("prodId", ziYouPeiNowModle.getProdid().toString());
        paramats.setParameter("whid", ziYouPeiNowModle.getWhid().toString());
        paramats.setParameter("customerId", keId);
        // The layout and dialog are passed on so that the price history result can fill in fields
        // of the dialog that is already open.
        new ApiCaller2(new GtHistoryMoney(this, layout, dialog)).entrace(
                Constant.getErpUrl(this), paramats, this, false);

    }

    public void onClickListener1(View layout, final AlertDialog dialog) {
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        final RelativeLayout relative02 = (RelativeLayout) layout.findViewById(R.id.relative02);
        final TextView ok = (TextView) layout.findViewById(R.id.ok);
        TextView cancle = (TextView) layout.findViewById(R.id.cancle);
        final TextView oldPrice = (TextView) layout.findViewById(R.id.oldMoney);
        final EditText numsEdit = (EditText) layout.findViewById(R.id.numsEdit);
        final EditText xiaoshouEdit = (EditText) layout.findViewById(R.id.xiaoshouEdit);
        ImageView xiaLaImage = (ImageView) layout.findViewById(R.id.xiaLaImage);
        relative02.setOnClickListener(this);
        oldPrice.setText(shangShouJia);
        if (pagIsTianOrXiu == 1) {
            // When editing an existing line (pagIsTianOrXiu 1), the price comes from the first
            // matching order detail and falls back to the item's usePrice when that is empty.
            // isJudgeHaveModles must then hold at least one entry.
            xiaoshouEdit.setText(!StringUtil.isEmpty(isJudgeHaveModles.get(0).getPrice().toString()) ? isJudgeHaveModles.get(0).getPrice().toString() : StringUtil.parseEmpty(ziYouPeiNowModle.usePrice));
        } else {
            xiaoshouEdit.setText(StringUtil.parseEmpty(ziYouPeiNowModle.usePrice));
        }
        // An edit keeps the quantity already on the order. A new line starts with an empty
        // quantity.
        if (pagIsTianOrXiu == 1)
            numsEdit.setText(isJudgeHaveModles.get(0).getQty().toString());
        else
            numsEdit.setText("");

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        relative02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the last-price row copies the previous selling price into the price
                // field.
                xiaoshouEdit.setText(shangShouJia);
            }
        });
        xiaLaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden first so the dropdown is not covered by it.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                View alertView=LayoutInflater.from(MarketCatLieBiaoActivity.this).inflate(R.layout.pop_menulist, null);
                final ListView menuList = (ListView) alertView.findViewById(R.id.menulist);
                LinearLayout linearAll = (LinearLayout) alertView.findViewById(R.id.linearall);
                final TextView xiaoShouList = (TextView) alertView.findViewById(R.id.xiaoshoulishi);
                TextView caiGouLiShi = (TextView) alertView.findViewById(R.id.caigoulishi);
                linearAll.setVisibility(View.VISIBLE);
                mAdapter1= new Myadapter1();
                menuList.setAdapter(mAdapter1);
                // The popup is as wide as the price row and the price field together, so it lines
                // up under both.
                final PopupWindow popupW = new PopupWindow(alertView, relative02.getWidth() + xiaoshouEdit.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
                popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                popupW.setFocusable(true);
                popupW.showAsDropDown(xiaoshouEdit, 0, 0);
                xiaoShouList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //进入销售的历史价格
                        Intent intent = new Intent(MarketCatLieBiaoActivity.this, MarketCatLieBiaoSearchActivity.class);
                        intent.putExtra("keId", keId);
                        intent.putExtra("peiId", ziYouPeiNowModle.getProdid().toString());
                        intent.putExtra("keName", keNameDiBu1);
                        startActivity(intent);
                        popupW.dismiss();
                    }
                });
                caiGouLiShi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //进入采购的历史价格
                        Intent intent = new Intent(MarketCatLieBiaoActivity.this, MarketCatCaiSearchActivity.class);
                        intent.putExtra("peiId", ziYouPeiNowModle.getProdid().toString());
                        startActivity(intent);
                        popupW.dismiss();
                    }
                });

                menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        //选择你要的价格
                        xiaoshouEdit.setText(listValuesMomey.get(i).toString());
                        popupW.dismiss();
                    }
                });

            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty quantity or price is rejected before any parsing happens.
                if ("".equals(numsEdit.getText().toString()) || "".equals(xiaoshouEdit.getText().toString())) {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数量或者价格不能为空！");
                } else {
                    try {
                        if (pagIsTianOrXiu == 1) {
                            // Only the exact text "0" is rejected as a quantity, so input such as
                            // "00" passes this check. The price is parsed as a double, and zero or
                            // negative values are refused.
                            if ("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                                ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数量或价格不能修改为0！");
                            } else {
                                getXiuPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), dialog, null);
                            }
                        } else {
                            if ("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                                ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数量或价格不能为0！");
                            } else {
                                getTianPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), dialog, null);
                            }
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数据格式不正确！");
                    }
                }
            }
        });
    }

}
