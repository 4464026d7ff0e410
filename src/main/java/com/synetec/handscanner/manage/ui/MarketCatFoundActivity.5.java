package com.synetec.handscanner.manage.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.MarkCatPeisModle;
import com.synetec.handscanner.mymodel.SaoMaCangModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：手工单 选配件 生成单据
 */


public class MarketCatFoundActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {
    public static MarketCatFoundActivity activity = null;

    boolean isScan;

    boolean booMa;

    String barCodeTemp;

    String originalCodeTemp;

    String whidTemp;

    RelativeLayout relative02;

    //仓库锁
    ImageView cangName;

    TextView keNameDiBu;  //选中的客户
    //上次采购价
    String shangJinJia = "";
    //上次销售价
    String shangShouJia = "";

    //手工单Id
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


    //传过来默认仓
    List<SaoMaCangModle> saoMaCangModles = new ArrayList<>();

    String cangMaId = "";

    MyAdapter2 mAdapter2;


    int pagJi;


    //扫之后的id
    String saoMaPeiId = "";
    //供应商
    String saoMaGongId = "";
    String saoMoRenWhid = "";

    String saoTuHao = "";
    String saoMengXunPeiId = "";
    String saoMmengName = "";
    String saoMengSouJia = "";
    String saoMengKuCun = "";

    String saoPeiBianMa = "";
    String saoPeiMingCheng = "";
    String saoPeiGuiGe = "";
    String saoCanDi = "";
    String saoPinPai = "";
    String saoDanWei = "";


    List<Object> listValuesMomey = new ArrayList<>();
    MyAdapter1 mAdapter1;
    String barcode = "";//条形码
    String selectNowCangName = "";

    //价格限制密码
    String pw1;
    String pw2;
    String pw3;


    boolean isFirst = true;

    //扫码之后带过来的配件
    MarkCatPeisModle markCatPeisNowModle;


    //修改第二步数据
    public void getXiuJiPeis(String nums, String xiaoshou, String jinjia, AlertDialog dialog) {
        showLoadDialog();
        Paramats paramats = new Paramats("SalesOrderAction.UpdateExigenceDetail", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        // Assumes markCatPeisNowModle is set by an earlier scan; getProdid() and getId() must be
        // non-null.
        paramats.setParameter("prodId", markCatPeisNowModle.getProdid().toString()); //配件Id
        paramats.setParameter("qty", nums);//数量
        paramats.setParameter("price", xiaoshou);//价格
        paramats.setParameter("purPrice", jinjia);//采购价
        paramats.setParameter("mid", danId);//手工单Id
        paramats.setParameter("id", markCatPeisNowModle.getId().toString());//修改的数据
        // vendorId is always sent empty on update.
        paramats.setParameter("vendorId", "");
        new ApiCaller2(new GetXiuJiPeis(this, dialog)).entrace(
                Constant.getErpUrl(this), paramats, this,
                false);
    }


    //添加第二步数据
    public void getTianJiPeis(String nums, String xiaoshou, String jinjia, AlertDialog dialog) {
        try {
            showLoadDialog();
            SharedPreferencesHelper helper = new SharedPreferencesHelper(this);
            Paramats paramats = new Paramats("SalesOrderAction.InsertExigenceDetail", mUser.rentid);
            paramats.setParameter("rentid", mUser.rentid);
            paramats.setParameter("chainid", mUser.chainid);
            paramats.setParameter("userid", mUser.userid);
            paramats.setParameter("usertoken", userToken);

            paramats.setParameter("mid", danId); //主单ID
            paramats.setParameter("customerId", keId);//客户ID
            paramats.setParameter("prodId", saoMaPeiId); //配件ID
            paramats.setParameter("whid", cangMaId);
            paramats.setParameter("exigenceQty", nums);
            paramats.setParameter("orderPrice", xiaoshou);
            paramats.setParameter("purPrice", jinjia);
            // Payment, discount and delivery values come from shared preferences, not from this
            // activity's fields.
            paramats.setParameter("paymentid", helper.getString("jieId"));
            paramats.setParameter("decamt", helper.getString("zeRangMoney"));
            paramats.setParameter("deliverid", helper.getString("songId"));
            paramats.setParameter("departmentid", helper.getString("str_departmentId"));
            paramats.setParameter("departmentname", helper.getString("str_department"));
            //解码
            paramats.setParameter("deliveryaddr", URLDecoder.decode(helper.getString("adress"), "utf-8"));
            paramats.setParameter("remarks", URLDecoder.decode(helper.getString("remark"), "utf-8"));
            paramats.setParameter("logisticsid", helper.getString("wuId"));
            paramats.setParameter("logisticsname", URLDecoder.decode(helper.getString("wuName"), "utf-8"));

            new ApiCaller2(new GetTianJiPeis(this, dialog, nums, xiaoshou)).entrace(
                    Constant.getErpUrl(this), paramats, this,
                    false);
        } catch (Exception e) {

        }
    }

    //第二步弹框的点击事件
    public void onClickListener2_2(View view, AlertDialog dialog) {

        //上部分
        RelativeLayout qitaRelative = (RelativeLayout) view.findViewById(R.id.relative20);
        RelativeLayout su = (RelativeLayout) view.findViewById(R.id.relative02);
        RelativeLayout cai = (RelativeLayout) view.findViewById(R.id.relative022);


        TextView okView = (TextView) view.findViewById(R.id.ok);
        TextView cancer = (TextView) view.findViewById(R.id.cancle);
        TextView danqian = (TextView) view.findViewById(R.id.dangqian);
        TextView gongsi = (TextView) view.findViewById(R.id.gongsi);
        TextView jiage = (TextView) view.findViewById(R.id.jiage);
        TextView kucun = (TextView) view.findViewById(R.id.kucun);
        TextView qita = (TextView) view.findViewById(R.id.qita);
        TextView keyong = (TextView) view.findViewById(R.id.keyong);
        TextView xialaround = (TextView) view.findViewById(R.id.xialaround);
        xialaround.setBackgroundColor(Color.parseColor("#FF0000"));
        TextView jijian = (TextView) view.findViewById(R.id.jijian);

        TextView oldCaiMoney = (TextView) view.findViewById(R.id.oldCaiMoney);
        TextView oldXiaoMoney = (TextView) view.findViewById(R.id.oldMoney);
        ImageView gou = (ImageView) view.findViewById(R.id.gou);
        ImageView jian = (ImageView) view.findViewById(R.id.xiaLaImage);

        EditText gongYingShang = (EditText) view.findViewById(R.id.gongYingShangEdit);
        EditText cai_edit = (EditText) view.findViewById(R.id.jinJiaEdit);
        // Focus starts on the purchase price field so it can be typed into at once.
        cai_edit.requestFocus();
        EditText nums = (EditText) view.findViewById(R.id.numsEdit);
        EditText xiaoshou = (EditText) view.findViewById(R.id.xiaoshouEdit);

        //禁止编辑供应商
        gongYingShang.setEnabled(false);

        qitaRelative.setVisibility(View.VISIBLE);
        jijian.setVisibility(View.VISIBLE);

        gongsi.setText(saoMmengName);
        keyong.setText(saoMengKuCun);
        jiage.setText(saoMengSouJia);

        kucun.setText(saoMengKuCun);

        gongYingShang.setText(saoMmengName);
        cai_edit.setText(shangJinJia);
        // Quantity always starts blank, so the user must enter it before the empty check allows
        // OK.
        nums.setText("");
        xiaoshou.setText(saoMengSouJia);

        //给 上次采购 赋值
        oldCaiMoney.setText(shangJinJia);
        //给 上次销售 赋值
        oldXiaoMoney.setText(shangShouJia);

        cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldCaiMoney.setText(shangJinJia);
            }
        });

        su.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldXiaoMoney.setText(shangShouJia);
            }
        });


        cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        jijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current dialog is closed before the full-screen dialog opens, so only one is
                // on screen.
                dialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatFoundActivity.this);
                View dialogLayout = LayoutInflater.from(MarketCatFoundActivity.this).inflate(R.layout.dialog_markcatjijian, null);
                // The dialog is shown first because getWindow() has no usable attributes until
                // then; the size and content view are applied afterwards.
                AlertDialog mDialog = builder.show();
                Display d = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
                params.width = d.getWidth();
                params.height = d.getHeight();
                mDialog.getWindow().setAttributes(params);
                mDialog.getWindow().setContentView(dialogLayout);
                // Clearing this flag lets the edit fields in the custom content view bring up the
                // soft keyboard.
                mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);


                // pagJi = 3 records which page is active; the same mode value 2 is passed to both
                // set-up calls.
                pagJi = 3;
                onClickListener3(dialogLayout, mDialog, 2);

                getHistoryMoney(dialogLayout, mDialog, 2);

            }
        });


        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) MarketCatFoundActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                final View popview = LayoutInflater.from(MarketCatFoundActivity.this).inflate(R.layout.pop_menulist, null);
                ListView menuLits = (ListView) popview.findViewById(R.id.menulist);
                //所有
                LinearLayout all = (LinearLayout) popview.findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) popview.findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) popview.findViewById(R.id.caigoulishi);
                all.setVisibility(View.VISIBLE); //历史显示

                mAdapter1 = new MyAdapter1();
                menuLits.setAdapter(mAdapter1);

                // The popup is as wide as the sales row and price field together, so it lines up
                // under the price input.
                final PopupWindow popupW = new PopupWindow(popview, su.getWidth() + xiaoshou.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                // A background drawable is needed for outside touches to dismiss the popup; a
                // transparent colour keeps it invisible.
                popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor(
                        "#00000000")));
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                popupW.setFocusable(true); // popupview获取焦点
                popupW.showAsDropDown(xiaoshou, 0, 0);

                xiaoshoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(MarketCatFoundActivity.this, MarketCatLieBiaoSearchActivity.class);
                        i.putExtra("keId", keId);
                        i.putExtra("peiId", saoMaPeiId);
                        i.putExtra("keName", keNameDiBu.getText().toString());
                        startActivity(i);
                    }
                });

                caigoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent iCai = new Intent(MarketCatFoundActivity.this, MarketCatCaiSearchActivity.class);
                        iCai.putExtra("peiId", saoMaPeiId);
                        startActivity(iCai);
                    }
                });


                menuLits.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking a history entry fills the sales price. listValuesMomey must
                        // match the rows shown by mAdapter1.
                        xiaoshou.setText(listValuesMomey.get(position).toString());
                        popupW.dismiss();
                    }
                });
            }
        });

        qita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MarketCatFoundActivity.this, MarketCatLieBiaoMengActivity.class);
                i.putExtra("tuHao", saoTuHao);
                i.putExtra("keId", keId);

                // Request code 235 identifies the result from the alliance list screen.
                startActivityForResult(i, 235);
                // The dialog is closed after starting the activity, so a return through the result
                // starts from a fresh dialog.
                dialog.dismiss();

            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不能为空
                if (!"".equals(nums.getText().toString()) && !"".equals(xiaoshou.getText().toString())) {
                    try {
                        //不能为0
                        if (!"0".equals(nums.getText().toString()) && !(Double.parseDouble(xiaoshou.getText().toString()) <= 0)) {
                            // Valid input adds the item as an alliance product, not through
                            // getTianJiPeis.
                            getTianMengPeis(nums.getText().toString(), xiaoshou.getText().toString(), cai_edit.getText().toString(), dialog);
                        } else {
                            ToastUtil.showToast(MarketCatFoundActivity.this, "数量或者价格不能为0！");
                        }

                    } catch (Exception e) {
                        ToastUtil.showToast(MarketCatFoundActivity.this, "数据格式不正确!");
                    }
                } else {
                    ToastUtil.showToast(MarketCatFoundActivity.this, "数量或者价格不能为空！");
                }


            }
        });

    }

    //添加联盟商配件
    public void getTianMengPeis(String nums, String xiaoshou, String jinjia, AlertDialog dialog) {
        showLoadDialog();
        SharedPreferencesHelper helper = new SharedPreferencesHelper(this);
        Paramats paramats = new Paramats("SalesOrderAction.InsertLeagueProductDetail", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);

        paramats.setParameter("customerId", keId);
        paramats.setParameter("paymentId", helper.getString("jieId"));
        paramats.setParameter("decAmt", helper.getString("zeRangMoney"));
        paramats.setParameter("deliverId", helper.getString("songId"));
        paramats.setParameter("departmentid", helper.getString("str_departmentId"));
        paramats.setParameter("departmentname", helper.getString("str_department"));
        paramats.setParameter("deliveryAddr", helper.getString("adress"));
        paramats.setParameter("remarks", helper.getString("remark"));
        paramats.setParameter("mid", danId);
        paramats.setParameter("logisticsId", helper.getString("wuId"));
        paramats.setParameter("logisticsName", helper.getString("wuName"));
        // Order header values are read from shared preferences. Unlike getTianJiPeis, nothing here
        // is URL-decoded.
        paramats.setParameter("receiver", helper.getString("shouHuoRen"));
        paramats.setParameter("receiverPhone", helper.getString("shouHuoPhone"));


        //扫描出来的参数
        paramats.setParameter("prodId", saoMaPeiId);
        paramats.setParameter("whid", saoMoRenWhid);
        paramats.setParameter("prodCode", saoPeiBianMa);
        paramats.setParameter("prodName", saoPeiMingCheng);
        // fitcar is sent the product name as well.
        paramats.setParameter("fitcar", saoPeiMingCheng);
        paramats.setParameter("spec", saoPeiGuiGe);
        paramats.setParameter("drowingNo", saoTuHao);
        paramats.setParameter("vendorId", saoMaGongId);
        paramats.setParameter("qty", nums);
        // orPrice and price both carry the entered sales price.
        paramats.setParameter("orPrice", xiaoshou);
        paramats.setParameter("price", xiaoshou);
        // The purchase price is sent only when it was filled in; an empty purPrice is left out of
        // the request.
        if (!StringUtil.isEmpty(jinjia)) {
            paramats.setParameter("purPrice", jinjia);
        }


        paramats.setParameter("brandName", saoPinPai);
        paramats.setParameter("unitName", saoDanWei);
        paramats.setParameter("prodArea", saoCanDi);
        paramats.setParameter("vendorXpartsId", saoMengXunPeiId);


        new ApiCaller2(new GetTianMengPeis(this, dialog, nums, xiaoshou)).entrace(
                Constant.getErpUrl(this), paramats, this,
                false);
    }


    int selectCangPosition;//选择的仓库

    //选择仓库弹框的点击事件
    public void onClickListener4(View view, Dialog dialog, String text) {


        ListView gongYingListView = (ListView) view.findViewById(R.id.saoListView);
        TextView ok = (TextView) view.findViewById(R.id.queding);
        TextView suoOk = (TextView) view.findViewById(R.id.quedingsuo);
        TextView cancel = (TextView) view.findViewById(R.id.quxiao);

        gongYingListView.setFocusable(false);
        mAdapter2 = new MyAdapter2();
        gongYingListView.setAdapter(mAdapter2);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectCangPosition must be a valid index into saoMaCangModles; otherwise get()
                // throws, because no bounds check is made here.
                cangMaId = saoMaCangModles.get(selectCangPosition).getWhid().toString();
                // booMa makes the following saoInfo call send this warehouse exactly once.
                booMa = true;
                // whidTemp is also set, so a second scan can still reuse this warehouse after
                // booMa is consumed.
                whidTemp = cangMaId;
                saoInfo(barcode, text, null);
                dialog.dismiss();
            }
        });

        suoOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cangMaId = saoMaCangModles.get(selectCangPosition).getWhid().toString();
                // Setting the lock drawable is what marks the warehouse as locked for later scans
                // in saoInfo; booMa is not needed on this path.
                cangName.setBackgroundDrawable(getResources().getDrawable(R.mipmap.suo));
                selectNowCangName = saoMaCangModles.get(selectCangPosition).getStorename();
                saoInfo(barcode, text, null);
                dialog.dismiss();

            }
        });
    }


    //扫描二维码
    public void saoInfo(String barcode, String text, Dialog dialogJu) {
        showLoadDialog();

        //保存条码和原始扫描内容
        barCodeTemp = barcode;
        originalCodeTemp = text;

        //http:// https://
        String isQpyunFlag = "0";
        if (StringUtil.isContain(StringUtil.parseEmpty(text).toLowerCase(), "http")) {
            isQpyunFlag = "1";
        }

        // isScan is set on every call unless the screen was opened with "isChangeMark"; in that
        // case the first call leaves it unchanged and only later calls set it.
        if (!getIntent().hasExtra("isChangeMark") || (isFirst == false && getIntent().hasExtra("isChangeMark"))) {
            isScan = true;
        }
        // Cleared after the check above, so only the very first scan in a change session is
        // treated differently.
        isFirst = false;


        Paramats paramats = new Paramats("SalesOrderAction.ScanProductForOrder", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);

        paramats.setParameter("customerXpartsId", mUser.xpartscompanyid);
        paramats.setParameter("mid", danId);//主单Id(如果为空主单为创建态，否则为单据新增新商品)
        paramats.setParameter("customerId", keId);//类型为采购时 ID等于供应商ID反之等于客户ID
        paramats.setParameter("paymentid", jieId); //结款方式
        paramats.setParameter("departmentid", str_departmentId);
        paramats.setParameter("departmentname", str_department);
        paramats.setParameter("accid", "");
        paramats.setParameter("acccustomerid", "");
        paramats.setParameter("decamt", zeRangMoney);
        paramats.setParameter("deliverid", songId);
        paramats.setParameter("deliveryaddr", adress);
        paramats.setParameter("remarks", remark);
        paramats.setParameter("logisticsid", wuId);
        paramats.setParameter("logisticsname", wuName);
        paramats.setParameter("barCode", StringUtil.parseEmpty(barcode));
        paramats.setParameter("isQpyunBarcode", isQpyunFlag);


        //判断密码
        if (!StringUtil.isEmpty(pw1)) {
            paramats.setParameter("pwdSaleLimitCostPrice", pw1);
        } else if (!StringUtil.isEmpty(pw2)) {
            paramats.setParameter("pwdSysLimit", pw2);
        } else if (!StringUtil.isEmpty(pw3)) {
            paramats.setParameter("pwdSaleLimitPrice", pw3);
        }


        // The lock image doubles as the warehouse-lock flag: when its background matches the lock
        // drawable, the chosen warehouse is always sent, on every scan.
        if (cangName.getBackground().getConstantState().equals(getResources().getDrawable(R.mipmap.suo).getConstantState())) {
            paramats.setParameter("storeId", cangMaId);//仓库ID
            Log.e("有锁");
        } else {
            //刚扫完之后的
            if (booMa) {
                paramats.setParameter("storeId", cangMaId);
                booMa = false;
            } else {
                // whidTemp is consumed once and reset to "", so a later scan without a lock or a
                // new choice sends an empty storeId.
                if (!StringUtil.isEmpty(whidTemp)) {
                    paramats.setParameter("storeId", whidTemp);
                    whidTemp = "";
                } else {
                    paramats.setParameter("storeId", "");
                }
            }
            Log.e("没锁");
        }


        new ApiCaller2(new SaoInfo(this, text, dialogJu)).entrace(
                Constant.getErpUrl(this), paramats, this,
                false);
    }


}
