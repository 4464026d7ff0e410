package com.synetec.handscanner.manage.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.JudgeHaveMidModel;
import com.synetec.handscanner.mymodel.MengOtherModle;
import com.synetec.handscanner.mymodel.ZiYouPeiModle;
import com.synetec.handscanner.mymodel.ZiYouPeiSAG;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;
import java.util.ArrayList;
import java.util.List;

public class MarketCatLieBiaoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    public static MarketCatLieBiaoActivity activity;

    XListView xListView;

    Myadapter mAdapter;
    Myadapter1 mAdapter1;

    ArrayList<ZiYouPeiModle> ziYouPeis = new ArrayList<>();

    int selectNowPosition;
    String picXiaoShouTemp;
    String xiaoPicTemp;
    String shangJinJia = "";
    String shangShouJia = "";

    int isRefLodPag = 1;
    int page = 1;
    String keId = "";
    String keNameDiBu1;
    String numsTemp;
    AlertDialog dialogTemp;
    ZiYouPeiSAG ziYouPeiSAG;
    ZiYouPeiModle ziYouPeiNowModle;
    String danId = "";

    ArrayList<JudgeHaveMidModel> isJudgeHaveModles = new ArrayList<>();
    String numsTempPeis;
    AlertDialog dialogTempPeis;
    int pagIsTianOrXiu = 0;
    int pagJi;
    String pw1;
    String pw2;
    String pw3;
    List<Object> listValuesMomey = new ArrayList<>();
    int currentOpen = -1;

    public void baoJiaInfo() {
        showLoadDialog("正在生成报价单！");
        Paramats paramats = new Paramats("SalesOrderAction.ConvertSOtoSQ", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("userName", mUser.username);
        paramats.setParameter("docId", danId);
        new ApiCaller2(new BaoJiaInfo(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    // 有展开项时拦截列表的触摸，不让列表滚动
    public void setIsScollview() {
        xListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true consumes every touch, so the list cannot scroll or take taps
                // while currentOpen holds a row; -1 means nothing is expanded and lets events
                // through.
                return currentOpen != -1;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 230 is the code used when the "qita" button opens MarketCatLieBiaoMengActivity;
        // the returned mengOtherModle must be stored before onClickListener2_New reads it.
        if (requestCode == 230 && resultCode == RESULT_OK) {
            mengOtherModle = (MengOtherModle) data.getSerializableExtra("mengOtherModle");

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_markcatlianmeng2, null);
            // The dialog is shown before its window is sized and given content; getWindow()
            // attributes and setContentView are applied to the already showing window.
            AlertDialog dialog = builder.show();

            Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            // Width and height are set to the full display size so the dialog covers the screen.
            attributes.width = d.getWidth();
            attributes.height = d.getHeight();
            dialog.getWindow().setAttributes(attributes);
            dialog.getWindow().setContentView(view);
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditTexts inside the dialog bring up the
            // soft keyboard.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // pagJi and pagIsTianOrXiu are set to 2 to mark that the league-supplier dialog is the
            // one now open.
            pagJi = 2;
            pagIsTianOrXiu = 2;
            onClickListener2_New(view, dialog);
        } else if (requestCode == 99 && resultCode == 3) {
            Log.e("图片拍照进来");
            page = 1;
            isRefLodPag = 1;
            getZiYouPeis(ziYouPeiSAG, page);
        }
    }
    /**
     * Fills the league-supplier dialog from mengOtherModle and ziYouPeiNowModle, so both must be
     * set before this is called.
     */
    public void onClickListener2_New(View views, AlertDialog dialog) {
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        RelativeLayout relative02 = (RelativeLayout) views.findViewById(R.id.relative02);
        RelativeLayout relative022 = (RelativeLayout) views.findViewById(R.id.relative022);
        TextView ok = (TextView) views.findViewById(R.id.ok);
        TextView cancle = (TextView) views.findViewById(R.id.cancle);
        TextView dangqian = (TextView) views.findViewById(R.id.dangqian);
        TextView gongsi = (TextView) views.findViewById(R.id.gongsi);
        TextView jiage = (TextView) views.findViewById(R.id.jiage);
        TextView kucun = (TextView) views.findViewById(R.id.kucun);
        TextView qita = (TextView) views.findViewById(R.id.qita);
        final TextView xialaround = (TextView) views.findViewById(R.id.xialaround);
        xialaround.setBackgroundColor(Color.parseColor("#FF0000"));
        TextView jijian = (TextView) views.findViewById(R.id.jijian);

        TextView oldCaiMoney = (TextView) views.findViewById(R.id.oldCaiMoney);
        final TextView oldMoney = (TextView) views.findViewById(R.id.oldMoney);

        ImageView gou = (ImageView) views.findViewById(R.id.gou);
        ImageView xiaLaImage = (ImageView) views.findViewById(R.id.xiaLaImage);
        final EditText gongYingShangEdit = (EditText) views.findViewById(R.id.gongYingShangEdit);
        final EditText jinJiaEdit = (EditText) views.findViewById(R.id.jinJiaEdit);
        final EditText numsEdit = (EditText) views.findViewById(R.id.numsEdit);
        final EditText xiaoshouEdit = (EditText) views.findViewById(R.id.xiaoshouEdit);

        // The supplier name comes from the chosen league entry and must not be edited by hand.
        gongYingShangEdit.setEnabled(false);
        gongsi.setText(mengOtherModle.getMengName());
        jiage.setText(mengOtherModle.getMengJiaGe());
        kucun.setText(mengOtherModle.getMengKuCun());
        gongYingShangEdit.setText(mengOtherModle.getMengName());
        jinJiaEdit.setText(shangJinJia);
        numsEdit.setText("");
        // The sale price starts as the current part's sale price, while the purchase price starts
        // from shangJinJia.
        xiaoshouEdit.setText(ziYouPeiNowModle.getSaleprice());
        oldCaiMoney.setText(shangJinJia);
        oldMoney.setText(shangShouJia);

        relative022.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row clears only the shown old purchase price; jinJiaEdit keeps its
                // value.
                oldCaiMoney.setText("");
            }
        });

        relative02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oldMoney.setText("");
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        jijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current dialog is closed before the piece-count dialog opens, so only one
                // full-screen dialog is shown at a time.
                dialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
                View views = LayoutInflater.from(MarketCatLieBiaoActivity.this).inflate(R.layout.dialog_markcatjijian, null);
                AlertDialog dialog = builder.show();
                Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                attributes.width = d.getWidth();
                attributes.height = d.getHeight();
                dialog.getWindow().setAttributes(attributes);
                dialog.getWindow().setContentView(views);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

                // pagJi 3 marks the piece-count dialog; its history prices are loaded right after
                // its listeners are attached.
                pagJi = 3;
                pagIsTianOrXiu = 2;
                onClickListener3(views, dialog);
                getHistoryMoney(views, dialog);
            }
        });


        xiaLaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                //隐藏键盘
                ((InputMethodManager) MarketCatLieBiaoActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(view.getWindowToken(), 0);

                View view1 = LayoutInflater.from(MarketCatLieBiaoActivity.this).inflate(R.layout.pop_menulist, null);
                final ListView menulist = (ListView) view1.findViewById(R.id.menulist);
                LinearLayout linearall = (LinearLayout) view1.findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) view1.findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) view1.findViewById(R.id.caigoulishi);

                linearall.setVisibility(View.VISIBLE);

                mAdapter1 = new Myadapter1();
                menulist.setAdapter(mAdapter1);

                // 一个自定义的布局，作为显示的内容
                int width = relative02.getWidth() + xiaoshouEdit.getWidth();
                final PopupWindow popupW = new PopupWindow(view1, width, WindowManager.LayoutParams.WRAP_CONTENT);
                // A transparent background drawable is set so that touches outside the popup close
                // it.
                popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                // 设置动画
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                // INPUT_METHOD_NEEDED keeps the keyboard usable while the focusable popup is open.
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                //设置可以触摸弹出框以外的区域
                //设置点击窗口外边窗口消失
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                popupW.setFocusable(true);
                popupW.showAsDropDown(xiaoshouEdit, 0, 0);


                xiaoshoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MarketCatLieBiaoActivity.this, MarketCatLieBiaoSearchActivity.class);
                        intent.putExtra("keId", keId);
                        // getProdid() is called without a null check, so ziYouPeiNowModle must
                        // have a product id before this menu is used.
                        intent.putExtra("peiId", ziYouPeiNowModle.getProdid().toString());
                        intent.putExtra("keName", keNameDiBu1);
                        startActivity(intent);
                    }
                });

                caigoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MarketCatLieBiaoActivity.this, MarketCatCaiSearchActivity.class);
                        intent.putExtra("peiId", ziYouPeiNowModle.getProdid().toString());
                        startActivity(intent);
                    }
                });

                menulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // listValuesMomey must line up with the rows of Myadapter1, since the
                        // tapped index is read from it directly.
                        xiaoshouEdit.setText(listValuesMomey.get(i).toString());
                        popupW.dismiss();
                    }
                });

            }
        });

        qita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result comes back through onActivityResult with request 230, which rebuilds
                // this dialog for the newly chosen supplier.
                Intent intent = new Intent(MarketCatLieBiaoActivity.this, MarketCatLieBiaoMengActivity.class);
                intent.putExtra("tuHao", ziYouPeiNowModle.getDrawingno());
                intent.putExtra("keId", keId);
                startActivityForResult(intent, 230);
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both quantity and sale price are required; an empty purchase price is allowed
                // and is left out of the request.
                if ("".equals(numsEdit.getText().toString())
                        || "".equals(xiaoshouEdit.getText().toString())) {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数量或者价格不能为空！");
                } else {
                    try {
                        // Only the literal "0" is rejected for quantity; values such as "0.0" or
                        // "00" pass this check.
                        if ("0".equals(numsEdit.getText().toString())
                                || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                            ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数量或者价格不能修改为0！");
                        } else {
                            if ("0".equals(numsEdit.getText().toString())
                                    || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                                ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数量或者价格不能为0！");
                            } else {
                                getTianMengPeis_New(numsEdit.getText().toString(),
                                        xiaoshouEdit.getText().toString(),
                                        jinJiaEdit.getText().toString(),
                                        dialog);
                            }
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(MarketCatLieBiaoActivity.this, "数据格式不正确!");
                    }
                }
            }
        });
    }

    public void setZKNums(int koNum01, String nums) {
        // Changes the stock counts of the row at selectNowPosition in place: cansale is stock
        // still free to sell, usedforsell is stock held by the order.
        String cankuQuatty = ziYouPeis.get(selectNowPosition).getCansale();
        String wsyQuatty = ziYouPeis.get(selectNowPosition).getUsedforsell();

        String qunty = "";
        if (isJudgeHaveModles != null && isJudgeHaveModles.size() != 0) {
            // qunty is the quantity already on the order, taken from the first entry of
            // isJudgeHaveModles; it stays empty when that list is empty.
            qunty = isJudgeHaveModles.get(0).getQty().toString();
        }
        // koNum01 1 means the part is new to the order, so the full quantity moves from free stock
        // to held stock.
        if (koNum01 == 1) {
            double changeCanKu = MyIntegerUtils.parseDouble(cankuQuatty) - MyIntegerUtils.parseDouble(nums);
            double changeWsyQuatty = MyIntegerUtils.parseDouble(wsyQuatty) + MyIntegerUtils.parseDouble(nums);
            ziYouPeis.get(selectNowPosition).setCansale(changeCanKu + "");
            ziYouPeis.get(selectNowPosition).setUsedforsell(changeWsyQuatty + "");
        } else {
            // When an existing line shrinks, the difference goes back to free stock; for example
            // qunty 5 and nums 3 add 2 to cansale and take 2 from usedforsell.
            if (MyIntegerUtils.parseDouble(qunty) > MyIntegerUtils.parseDouble(nums)) {
                double changeCanKu = MyIntegerUtils.parseDouble(qunty) - MyIntegerUtils.parseDouble(nums);

                double canku0 = MyIntegerUtils.parseDouble(cankuQuatty) + changeCanKu;
                double canku1 = MyIntegerUtils.parseDouble(wsyQuatty) - changeCanKu;
                ziYouPeis.get(selectNowPosition).setCansale(canku0 + "");
                ziYouPeis.get(selectNowPosition).setUsedforsell(canku1 + "");
            } else {
                // When an existing line grows, the difference is taken from free stock; for
                // example qunty 3 and nums 5 take 2 from cansale and add 2 to usedforsell.
                double changeCanKu = MyIntegerUtils.parseDouble(nums) - MyIntegerUtils.parseDouble(qunty);
                double canku0 = MyIntegerUtils.parseDouble(cankuQuatty) - changeCanKu;
                double canku1 = MyIntegerUtils.parseDouble(wsyQuatty) + changeCanKu;
                ziYouPeis.get(selectNowPosition).setCansale(canku0 + "");
                ziYouPeis.get(selectNowPosition).setUsedforsell(canku1 + "");
            }
        }

        // The stock values are stored as double strings such as "8.0", and the list is redrawn to
        // show them.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * This is replaced by the object returned from MarketCatLieBiaoMengActivity before the league
     * dialog is built.
     */
    MengOtherModle mengOtherModle = new MengOtherModle();

    public void getTianMengPeis_New(String nums, String nowMoney, String jinjia, AlertDialog view) {
        showLoadDialog();
        // Order header values such as customer, payment, department and delivery data are read
        // from shared preferences, so they must be saved before a league part is added.
        SharedPreferencesHelper sp = new SharedPreferencesHelper(this);
        //【盟】InsertLeagueProductDetail盟手持设置供应商零件明细
        Paramats paramats = new Paramats("SalesOrderAction.InsertLeagueProductDetail", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);//租户ID
        paramats.setParameter("chainid", mUser.chainid);//店id
        paramats.setParameter("userid", mUser.userid);//userid
        paramats.setParameter("usertoken", userToken);//令牌
        paramats.setParameter("customerId", sp.getString("keId"));//客户id
        paramats.setParameter("paymentId", sp.getString("jieId"));//结算方式id
        paramats.setParameter("departmentid", sp.getString("str_departmentId"));//部门id
        paramats.setParameter("departmentname", sp.getString("str_department"));//部门名称
        paramats.setParameter("decAmt", sp.getString("zeRangMoney"));//客户折让金额
        paramats.setParameter("deliverId", sp.getString("songId"));//送货员ID
        paramats.setParameter("deliveryAddr", sp.getString("adress"));//送货地址
        paramats.setParameter("remarks", sp.getString("remark"));//备注
        paramats.setParameter("mid", sp.getString("danId"));//我方单号ID
        paramats.setParameter("logisticsId", sp.getString("wuId"));//物流公司id
        paramats.setParameter("logisticsName", sp.getString("wuName"));//物流公司名称
        paramats.setParameter("receiver", sp.getString("shouHuoRen"));//收货人
        paramats.setParameter("receiverPhone", sp.getString("shouHuoPhone"));//收货人电话
        paramats.setParameter("prodId", mengOtherModle.getNewPeiId());//我方零件id
        paramats.setParameter("whid", mengOtherModle.getCangId());//我方仓库id
        paramats.setParameter("prodCode", mengOtherModle.getPeiBianMa());//零件编码
        paramats.setParameter("prodName", mengOtherModle.getPeiName());//零件名称
        paramats.setParameter("fitcar", "");//适用车型
        paramats.setParameter("spec", "");//规格
        paramats.setParameter("drowingNo", mengOtherModle.getTuHao());//图号
        paramats.setParameter("vendorId", mengOtherModle.getGongId());//供应商Id
        paramats.setParameter("qty", nums);//数量
        // orPrice and price both carry the entered sale price.
        paramats.setParameter("orPrice", nowMoney);
        paramats.setParameter("price", nowMoney);//销售价

        // purPrice is sent only when a purchase price was entered.
        if (!StringUtil.isEmpty(jinjia)) {
            paramats.setParameter("purPrice", jinjia);//进价
        }
        paramats.setParameter("brandName", mengOtherModle.getPinPai());//品牌
        paramats.setParameter("unitName", mengOtherModle.getDanWei());//单位
        paramats.setParameter("prodArea", mengOtherModle.getCanDi());//产地
        paramats.setParameter("vendorXpartsId", mengOtherModle.getLianXunId());//盟联迅码

        // The callback keeps the dialog, quantity and price so that it can close the dialog and
        // update the list once the call finishes.
        new ApiCaller2(new GetTianMengPeis_New(this, view, nums, nowMoney)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 输入密码Dialog
     */
    public void setPassWordDialog(int id, String title, int isTianOrXiu) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_pass, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inflate);
        // The dialog is shown before its width is set to 90% of the screen; for example a 1080 px
        // wide display gives 972 px.
        dialog.show();
        lisnerItemDialogPass(inflate, dialog, title, id, isTianOrXiu);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = (int) (d.getWidth() * 0.9);
        dialog.getWindow().setAttributes(attributes);
    }

    public void lisnerItemDialogPass(View view, final Dialog dialog, String title, final int num, final int ceshi) {
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        final EditText et_pass = (EditText) view.findViewById(R.id.et_pass);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        tv_message.setText(title);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.isEmpty(et_pass.getText().toString())) {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, "还未输入密码！");
                } else {
                    // The id decides which password slot is filled: -21 goes to pw1, -22 to pw2
                    // and -23 to pw3; other ids store nothing but still retry.
                    if (num == -21) {
                        pw1 = et_pass.getText().toString();
                    } else if (num == -22) {
                        pw2 = et_pass.getText().toString();
                    } else if (num == -23) {
                        pw3 = et_pass.getText().toString();
                    }
                    // ceshi 1 retries the edit with the values saved in numsTemp, xiaoPicTemp and
                    // dialogTemp; any other value retries the add with the ...Peis fields, so
                    // those fields must be set before the password dialog opens.
                    if (ceshi == 1) {
                        getXiuPeis(numsTemp, xiaoPicTemp, dialogTemp, dialog);
                    } else {
                        getTianPeis(numsTempPeis, picXiaoShouTemp, dialogTempPeis, dialog);
                    }
                }
            }
        });
    }

}
