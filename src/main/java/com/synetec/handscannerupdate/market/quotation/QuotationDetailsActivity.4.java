package com.synetec.handscannerupdate.market.quotation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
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
import com.synetec.handscanner.manage.ui.MarketCatCaiSearchActivity;
import com.synetec.handscanner.manage.ui.MarketCatLieBiaoSearchActivity;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.MarkCatPeisModle;
import com.synetec.handscanner.mymodel.MarkCatTitleModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView.IXListViewListener;
import com.synetec.wmsboard.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/*
 * 报价单明细
 * */
public class QuotationDetailsActivity extends BaseActivity implements OnClickListener, IXListViewListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener,AdapterView.OnItemLongClickListener {
    MyAdapter1 mAdapter1;
    RelativeLayout relative02;
    String shangJinJia = "";// 上次进价
    String shangShouJia = "";// 上次销售价

    String danId = ""; // 主单单据ID
    String keId = ""; // 客户ID
    List<MarkCatTitleModle> markCatTitles = new ArrayList<MarkCatTitleModle>();
    String cangMaId = ""; // 仓库ID
    /**
     * The values in this list are what the drop-down writes into the price box when a row is
     * picked.
     */
    List<Object> listValuesMomey = new ArrayList<Object>(); // 销售历史里金额
    String saoMaPeiId = ""; // 条码扫描配件ID
    String mengDanName = ""; // 要货单名称
    String mengDanNums = ""; // 要货单可用量

    // 当前操作的配件
    MarkCatPeisModle markCatPeisNowModle;

    // 修改配件明细
    public void getXiuPeis(String str_qty, String str_price, AlertDialog alertDialog) {
        showLoadDialog();
        Paramats paramats = new Paramats("SalQuoteAction.EditSalQuoteDetailInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("customerId", keId); // 客户ID
        // This edit sends the row as a standard part, while getXiuJiPeis sends the same action
        // with 1.
        paramats.setParameter("isexigence", "0");// 0标准配件，1紧急配件
        paramats.setParameter("mid", markCatPeisNowModle.getId().toString()); // 明细ID
        paramats.setParameter("prodId", markCatPeisNowModle.getProdid().toString()); // 配件型号ID
        paramats.setParameter("qty", str_qty); // 数量
        paramats.setParameter("price", str_price); // 销售金额
        // The original price equals the entered price and the discount rate is 100, so no discount
        // is sent.
        paramats.setParameter("orprice", str_price); // 原价
        paramats.setParameter("discountRate", "100"); // 折扣率
        paramats.setParameter("prodarea", markCatPeisNowModle.getProdarea());
        paramats.setParameter("fitcar", markCatPeisNowModle.getFitcar()); // 适用车型
        new ApiCaller2(new GetXiuPeis(this, alertDialog)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    // 修改明细的弹出对话框
    public void onClickListener2(View yuanView, final AlertDialog dialog) {
        Window window = dialog.getWindow();
        // The keyboard is forced open as soon as the dialog shows, so typing can start right away.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // This local variable shadows the field of the same name. Only the dialog's own view is
        // used here.
        final RelativeLayout relative02 = (RelativeLayout) yuanView.findViewById(R.id.relative02); // 包住原先销售金额
        final RelativeLayout relative022 = (RelativeLayout) yuanView.findViewById(R.id.relative022);
        TextView okBut = (TextView) yuanView.findViewById(R.id.ok);
        TextView cancleBut = (TextView) yuanView.findViewById(R.id.cancle);
        TextView oldCaiMoney = (TextView) yuanView.findViewById(R.id.oldCaiMoney);
        TextView oldMoney = (TextView) yuanView.findViewById(R.id.oldMoney);
        TextView keyong = (TextView) yuanView.findViewById(R.id.keyong);

        ImageView xiaLaImage = (ImageView) yuanView.findViewById(R.id.xiaLaImage);

        final EditText gongYingShangEdit = (EditText) yuanView.findViewById(R.id.gongYingShangEdit);
        final EditText jinJiaEdit = (EditText) yuanView.findViewById(R.id.jinJiaEdit);
        // Focus starts on the purchase price box, while the supplier box stays read-only.
        jinJiaEdit.requestFocus();
        final EditText numsEdit = (EditText) yuanView.findViewById(R.id.numsEdit);
        final EditText xiaoshouEdit = (EditText) yuanView.findViewById(R.id.xiaoshouEdit);

        gongYingShangEdit.setText(mengDanName); // 供应商
        keyong.setText(mengDanNums); // 可用量
        gongYingShangEdit.setEnabled(false);
        jinJiaEdit.setText(shangJinJia); // 进价
        xiaoshouEdit.setText(markCatPeisNowModle.getPrice()); // 销售
        oldCaiMoney.setText(shangJinJia); // 进价
        oldMoney.setText(shangShouJia); // 销售
        numsEdit.setText(markCatPeisNowModle.getQty().toString()); // 数量

        relative02.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the old sale price row copies the last sale price back into the price
                // box.
                xiaoshouEdit.setText(shangShouJia);
            }

        });
        relative022.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the old purchase price row copies the last purchase price back into the
                // purchase box.
                jinJiaEdit.setText(shangJinJia);
            }

        });
        cancleBut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        okBut.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Quantity is compared as text, so only the exact string "0" is rejected here.
                // Price is parsed as a double, so non-numeric input goes to the catch and shows
                // the format toast instead.
                if (!"".equals(numsEdit.getText().toString()) && !"".equals(xiaoshouEdit.getText().toString())) {
                    try {
                        if ("0".equals(numsEdit.getText().toString())
                                || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                            ToastUtil.showToast(QuotationDetailsActivity.this, "数量或者价格不能修改为0！");
                        } else {
                            getXiuMengPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), jinJiaEdit
                                    .getText().toString(), dialog);
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(QuotationDetailsActivity.this, "数据格式不正确!");
                    }
                } else {
                    ToastUtil.showToast(QuotationDetailsActivity.this, "数量或者价格不能为空！");
                }
            }
        });
        xiaLaImage.setOnClickListener(new OnClickListener() {

            @SuppressLint("InflateParams")
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden first so it does not cover the drop-down list.
                imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                // 加载popupWindow的布局文件
                final View contentView = LayoutInflater.from(QuotationDetailsActivity.this).inflate(
                        R.layout.pop_menulist, null);

                ListView menulist = (ListView) contentView.findViewById(R.id.menulist);
                LinearLayout linearall = (LinearLayout) contentView.findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) contentView.findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) contentView.findViewById(R.id.caigoulishi);

                linearall.setVisibility(View.VISIBLE);
                // A new adapter is built every time the popup opens, so each opening reflects the
                // current listValuesMomey.
                mAdapter1 = new MyAdapter1();
                menulist.setAdapter(mAdapter1);
                // The width is taken at click time, after layout, so both views already have
                // measured widths. The popup spans the old-price row plus the price box.
                final PopupWindow popupWindow = new PopupWindow(contentView, relative02.getWidth()
                        + xiaoshouEdit.getWidth(), LayoutParams.WRAP_CONTENT);
                // A background drawable, here fully transparent, lets outside touches dismiss the
                // PopupWindow on older Android releases.
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                popupWindow.setAnimationStyle(R.style.PopupAnimationDown);
                popupWindow.update();
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);
                // Focusable together with outside-touchable lets a tap outside or the back key
                // close the popup.
                popupWindow.setFocusable(true);
                popupWindow.showAsDropDown(xiaoshouEdit, 0, 0);
                xiaoshoulishi.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent1 = new Intent(QuotationDetailsActivity.this, MarketCatLieBiaoSearchActivity.class);
                        startActivity(intent1);
                    }
                });
                caigoulishi.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(QuotationDetailsActivity.this, MarketCatCaiSearchActivity.class);
                        startActivity(intent);
                    }
                });
                menulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
                        // The row position indexes listValuesMomey directly, so the list must hold
                        // one value per adapter row in the same order.
                        xiaoshouEdit.setText(listValuesMomey.get(arg2).toString());
                        popupWindow.dismiss();
                    }
                });

            }

        });
    }

    // 配件修改
    public void getXiuMengPeis(String str_qty, String str_price, String str_caigou, AlertDialog alertDialog) {
        showLoadDialog();
        // This edit uses the sales order action, not the quote action, and sends the purchase
        // price as purPrice.
        Paramats paramats = new Paramats("EditSaleOrderDetial", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("prodId", markCatPeisNowModle.getProdid().toString()); // 配件型号ID
        paramats.setParameter("id", markCatPeisNowModle.getId().toString()); // 明细ID
        paramats.setParameter("qty", str_qty); // 数量
        paramats.setParameter("price", str_price); // 销售金额
        paramats.setParameter("purPrice", str_caigou); // 进价
        // The submitted quantity and price are handed to the callback along with the dialog.
        new ApiCaller2(new GetXiuMengPeis(this, alertDialog, str_qty, str_price))
                .entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    // 新增或修改明细的弹出对话框(pagXiuOrTian为1时修改)
    public void onClickListener3(View yuanView, final AlertDialog dialog, int pagXiuOrTian) {
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Despite its name, this field is the purchase price box (jinJiaEdit). Its text is sent as
        // the purchase price by both getXiuJiPeis and getTianJiPeis.
        final EditText gongYingShangEdit = (EditText) yuanView.findViewById(R.id.jinJiaEdit);
        TextView yuanCaiGou = (TextView) yuanView.findViewById(R.id.oldCaiMoney);
        RelativeLayout relative022 = (RelativeLayout) yuanView.findViewById(R.id.relative022);
        final EditText numsEdit = (EditText) yuanView.findViewById(R.id.numsEdit);
        final EditText xiaoshouEdit = (EditText) yuanView.findViewById(R.id.xiaoshouEdit);
        TextView oldMoney = (TextView) yuanView.findViewById(R.id.oldMoney);

        RelativeLayout relative02 = (RelativeLayout) yuanView.findViewById(R.id.relative02);
        ImageView xiaLaImage = (ImageView) yuanView.findViewById(R.id.xiaLaImage);
        TextView okBut = (TextView) yuanView.findViewById(R.id.ok);
        TextView cancleBut = (TextView) yuanView.findViewById(R.id.cancle);

        // These clicks first go to the activity's onClick. The later setOnClickListener calls
        // replace the listeners for cancel, oldMoney, yuanCaiGou and ok. relative022 and
        // relative02 keep the activity as their handler.
        relative022.setOnClickListener(this);
        relative02.setOnClickListener(this);
        oldMoney.setOnClickListener(this);
        yuanCaiGou.setOnClickListener(this);
        okBut.setOnClickListener(this);
        cancleBut.setOnClickListener(this);

        yuanCaiGou.setText(shangJinJia);
        oldMoney.setText(shangShouJia);
        // A value of 1 means editing the current part and prefills its quantity. Any other value
        // means adding, and the box starts empty.
        if (pagXiuOrTian == 1) {
            numsEdit.setText(markCatPeisNowModle.getQty().toString());
        } else {
            numsEdit.setText("");
        }

        // In both modes the purchase price box is prefilled with the last purchase price.
        gongYingShangEdit.setText(shangJinJia);
        if (pagXiuOrTian == 1) {
            xiaoshouEdit.setText(markCatPeisNowModle.getPrice());
        } else {
            // A new row starts at "0.0", which the OK check rejects, so the user must enter a
            // positive price before submitting.
            xiaoshouEdit.setText("0.0");
        }

        cancleBut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        oldMoney.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                xiaoshouEdit.setText(shangShouJia);
            }

        });

        yuanCaiGou.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gongYingShangEdit.setText(shangJinJia);
            }

        });
        okBut.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The whole check sits inside the try, so a price that fails to parse in
                    // either the edit or the add branch ends in the "数据格式不正确" toast.
                    if (!"".equals(numsEdit.getText().toString()) && !"".equals(xiaoshouEdit.getText().toString())) {
                        if (pagXiuOrTian == 1) {
                            if ("0".equals(numsEdit.getText().toString())
                                    || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                                ToastUtil.showToast(QuotationDetailsActivity.this, "数量和价格不能修改为0!");
                            } else {
                                getXiuJiPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(),
                                        gongYingShangEdit.getText().toString(), dialog);
                            }
                        } else {
                            if ("0".equals(numsEdit.getText().toString())
                                    || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                                ToastUtil.showToast(QuotationDetailsActivity.this, "数量和价格不能为0!");
                            } else {
                                getTianJiPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(),
                                        gongYingShangEdit.getText().toString(), dialog);
                            }
                        }
                    } else {
                        ToastUtil.showToast(QuotationDetailsActivity.this, "数量或者价格不能为空！");
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(QuotationDetailsActivity.this, "数据格式不正确!");
                }
            }
        });
        xiaLaImage.setOnClickListener(new OnClickListener() {

            @SuppressLint("InflateParams")
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden first so it does not cover the drop-down list.
                imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                // 加载popupWindow的布局文件
                final View contentView = LayoutInflater.from(QuotationDetailsActivity.this).inflate(
                        R.layout.pop_menulist, null);

                ListView menulist = (ListView) contentView.findViewById(R.id.menulist);
                LinearLayout linearall = (LinearLayout) contentView.findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) contentView.findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) contentView.findViewById(R.id.caigoulishi);

                linearall.setVisibility(View.VISIBLE);
                // A new adapter is built every time the popup opens, so each opening reflects the
                // current listValuesMomey.
                mAdapter1 = new MyAdapter1();
                menulist.setAdapter(mAdapter1);
                // The width is taken at click time, after layout, so the old-price row and the
                // price box already have measured widths.
                final PopupWindow popupWindow = new PopupWindow(contentView, relative02.getWidth()
                        + xiaoshouEdit.getWidth(), LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                popupWindow.setAnimationStyle(R.style.PopupAnimationDown);
                popupWindow.update();
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.showAsDropDown(xiaoshouEdit, 0, 0);
                xiaoshoulishi.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent1 = new Intent(QuotationDetailsActivity.this, MarketCatLieBiaoSearchActivity.class);
                        intent1.putExtra("keId", keId);
                        intent1.putExtra("peiId", markCatPeisNowModle.getProdid().toString());
                        // This reads the first title entry, so markCatTitles must not be empty
                        // when sales history is opened.
                        intent1.putExtra("keName", markCatTitles.get(0).getCustomername());
                        startActivity(intent1);
                        popupWindow.dismiss();
                    }
                });
                caigoulishi.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(QuotationDetailsActivity.this, MarketCatCaiSearchActivity.class);
                        intent.putExtra("peiId", markCatPeisNowModle.getProdid().toString());
                        startActivity(intent);
                        popupWindow.dismiss();
                    }
                });
                menulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
                        // The row position indexes listValuesMomey directly, so the list must hold
                        // one value per adapter row in the same order.
                        xiaoshouEdit.setText(listValuesMomey.get(arg2).toString());
                        popupWindow.dismiss();
                    }
                });

            }

        });
    }

    // 紧急配件修改
    public void getXiuJiPeis(String str_qty, String str_price, String str_caigou, AlertDialog alertDialog) {
        showLoadDialog();
        Paramats paramats = new Paramats("SalQuoteAction.EditSalQuoteDetailInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("customerId", keId); // 客户ID
        paramats.setParameter("prodId", markCatPeisNowModle.getProdid().toString()); // 配件型号ID
        paramats.setParameter("qty", str_qty); // 数量
        // This marks the row as an emergency part on the same edit action used by getXiuPeis.
        paramats.setParameter("isexigence", "1");// 0标准配件，1紧急配件
        paramats.setParameter("price", str_price); // 销售金额
        // In this call the purchase price goes in "oprice", while getXiuPeis sends "orprice" with
        // the sale price.
        paramats.setParameter("oprice", str_caigou); // 进价
        paramats.setParameter("discountRate", "100"); // 折扣率
        paramats.setParameter("prodarea", markCatPeisNowModle.getProdarea());
        paramats.setParameter("fitcar", markCatPeisNowModle.getFitcar()); // 适用车型
        paramats.setParameter("mid", markCatPeisNowModle.getId().toString()); // 明细ID
        // No supplier is sent, so the vendor is left blank.
        paramats.setParameter("vendorId", ""); // 供应商ID
        new ApiCaller2(new GetXiuJiPeis(this, alertDialog)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    // 新增明细
    public void getTianJiPeis(String str_nums, String str_caishou, String str_caigou, AlertDialog alertDialog) {
        // Any exception thrown while building the request, including from URL decoding, is caught
        // here and discarded without a message.
        try {
            showLoadDialog();

            SharedPreferencesHelper sharedHelper = new SharedPreferencesHelper(this);
            Paramats paramats = new Paramats("SalQuoteAction.AddSalQuoteDetail", mUser.rentid);
            paramats.setParameter("rentid", mUser.rentid);
            paramats.setParameter("chainid", mUser.chainid);
            paramats.setParameter("userid", mUser.userid);
            paramats.setParameter("usertoken", userToken);
            // Rows added here are always sent as emergency parts.
            paramats.setParameter("isexigence", "1");
            paramats.setParameter("mid", danId); // 主单ID
            paramats.setParameter("customerId", keId); // 客户ID
            // A new row takes its part from the scanned part ID, not from markCatPeisNowModle.
            paramats.setParameter("prodId", saoMaPeiId); // 配件型号ID
            paramats.setParameter("whid", cangMaId); // 仓库ID
            paramats.setParameter("qty", str_nums);// 下单数量
            paramats.setParameter("orderPrice", str_caishou);// 销售金额
            paramats.setParameter("purPrice", str_caigou);// 进价
            paramats.setParameter("discountrate", "100");// 折扣率
            // These header values are stored URL-encoded in shared preferences and are decoded as
            // UTF-8 before sending.
            paramats.setParameter("prodarea", URLDecoder.decode(sharedHelper.getString("adress1"), "utf-8"));// 产地
            // markCatPeisNowModle may be null when adding, so the fitting car falls back to an
            // empty string.
            paramats.setParameter("fitcar", markCatPeisNowModle != null? markCatPeisNowModle.getFitcar() : "");// 适用车型
            paramats.setParameter("stkid", "");// 仓位ID
            // 下面是主单信息
            paramats.setParameter("paymentid", sharedHelper.getString("jieId1")); // 结算方式ID
            paramats.setParameter("decamt", sharedHelper.getString("zeRangMoney1"));// 整单减免
            paramats.setParameter("deliverid", sharedHelper.getString("songId1")); // 配送方式ID
            paramats.setParameter("departmentid", sharedHelper.getString("str_departmentId1"));// 部门ID
            paramats.setParameter("departmentname", sharedHelper.getString("str_department1"));// 部门名称
            paramats.setParameter("deliveryaddr", URLDecoder.decode(sharedHelper.getString("adress1"), "utf-8")); // 详细地址
            paramats.setParameter("remarks", URLDecoder.decode(sharedHelper.getString("remark1"), "utf-8"));// 备注
            paramats.setParameter("logisticsid", sharedHelper.getString("wuId1")); // 物流ID
            paramats.setParameter("logisticsname", URLDecoder.decode(sharedHelper.getString("wuName1"), "utf-8"));// 物流名称

            new ApiCaller2(new GetTianJiPeis(this, alertDialog, str_nums, str_caishou))
                    .entrace(Constant.getErpUrl(this), paramats, this, false);
        } catch (Exception e) {
        }
    }
}
