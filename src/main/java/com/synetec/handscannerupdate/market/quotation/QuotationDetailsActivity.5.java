package com.synetec.handscannerupdate.market.quotation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.Toast;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.manage.ui.MarketCatCaiSearchActivity;
import com.synetec.handscanner.manage.ui.MarketCatLieBiaoMengActivity;
import com.synetec.handscanner.manage.ui.MarketCatLieBiaoSearchActivity;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.MarkCatTitleModle;
import com.synetec.handscanner.mymodel.MengOtherModle;
import com.synetec.handscanner.mymodel.SaoMaCangModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;
import java.util.ArrayList;
import java.util.List;

public class QuotationDetailsActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {

    public static QuotationDetailsActivity activity;
    int pagJi;
    String shangJinJia = "";//上次进价
    String shangShouJia = "";//上次售价
    String danId = "";//单据Id
    String keId = "";//客户id
    String jieId = "";//结算id
    String zeRangMoney = "";//抹零金额
    String str_departmentId = "";//部门id
    String str_department = "";//部门名称
    String songId = "";//送货Id
    String adress = "";//地址
    String remark = "";//备注
    String wuId = "";//物流Id
    String wuName = "";//物流名称
    MyAdapter2 mAdapter2;
    MyAdapter1 mAdapter1;
    AlertDialog dialog;
    int selectCangPosition;
    List<MarkCatTitleModle> markCatTitles = new ArrayList<MarkCatTitleModle>();
    List<SaoMaCangModle> saoMaCangModles = new ArrayList<SaoMaCangModle>();
    int page = 1;
    String cangMaId = "";
    EditText editText;
    ImageView cangName;
    TextView keNameDiBu;
    RelativeLayout relative02;
    List<Object> listValuesMomey = new ArrayList<>();
    String saoMaPeiId = "";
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
    String saoDanWei = "";
    String saoPinPai = "";
    MengOtherModle mengOtherModle = new MengOtherModle();


    boolean booMa;
    String barcode = "";//扫到的条码
    String selectNowCangName = "";//扫码选中的默认仓

    /**
     * 当前产品信息
     */

    public void saoInfo(String barcode) {
        showLoadDialog();
        Paramats paramats = new Paramats("SalQuoteAction.ScanProductForQuote", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);

        paramats.setParameter("customerXpartsId", mUser.xpartscompanyid);

        paramats.setParameter("mid", danId);
        // The document number is sent only when the header list has a first entry with a non-empty
        // docno; otherwise the parameter is left out rather than sent empty.
        if (markCatTitles != null && markCatTitles.size() > 0) {
            if (!StringUtil.isEmpty(markCatTitles.get(0).getDocno())) {
                paramats.setParameter("docno", markCatTitles.get(0).getDocno());
            }
        }
        paramats.setParameter("customerId", keId);
        paramats.setParameter("paymentid", jieId);
        paramats.setParameter("departmentid", str_departmentId);
        paramats.setParameter("departmentname", str_department);
        paramats.setParameter("accid", "");
        paramats.setParameter("acccustomerid", "");


        paramats.setParameter("decamt", zeRangMoney);//抹零金额
        paramats.setParameter("deliverid", songId);//送货id
        paramats.setParameter("deliveryaddr", adress);//送货地址
        paramats.setParameter("remarks", remark);//备注
        paramats.setParameter("logisticsid", wuId);//物流公司id
        paramats.setParameter("logisticsname", wuName);//物流公司名称
        // parseEmpty is applied so a null barcode is not passed through directly.
        paramats.setParameter("barCode", StringUtil.parseEmpty(barcode));//条形码或配件编码
        Drawable constantState = getResources().getDrawable(R.mipmap.suo);//代表有锁

        // The lock state is read from the warehouse icon itself: its background counts as locked
        // only when its constant state matches the lock drawable, so changing that icon or its
        // drawable resource silently changes which warehouse is sent.
        if (cangName.getBackground().getConstantState().equals(constantState.getConstantState())) {
            paramats.setParameter("whId", cangMaId);
            Log.e("有锁");
        } else {

            // Unlocked, a warehouse is sent only once, right after the plain confirm button in the
            // warehouse picker sets booMa; the flag is cleared here, so the next scan goes out
            // with an empty whId again.
            if (booMa) {
                paramats.setParameter("whId", cangMaId);
                booMa = false;
            } else {
                // An empty whId leaves the warehouse choice to the server for this scan.
                paramats.setParameter("whId", "");
            }
            Log.e("没锁");
        }

        ApiCaller2 caller = new ApiCaller2(new SaoInfo(QuotationDetailsActivity.this));
        caller.entrace(Constant.getErpUrl(QuotationDetailsActivity.this), paramats, this, false);
    }

    /**
     * Fills the warehouse picker dialog after a scan. Confirm uses the selected warehouse for one
     * re-scan; confirm-with-lock also pins it for every following scan until the icon changes.
     */
    public void onClickListener4(View v, Dialog dialog) {
        ListView saoListView = (ListView) v.findViewById(R.id.saoListView);
        TextView queding = (TextView) v.findViewById(R.id.queding);
        TextView quedingsuo = (TextView) v.findViewById(R.id.quedingsuo);
        TextView quxiao = (TextView) v.findViewById(R.id.quxiao);
        saoListView.setFocusable(false);
        mAdapter2 = new MyAdapter2();
        saoListView.setAdapter(mAdapter2);


        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // selectCangPosition must index into saoMaCangModles, which backs the picker list;
                // if the list is shorter, get throws and the dialog stays open.
                cangMaId = saoMaCangModles.get(selectCangPosition).getWhid().toString();
                // Marks this as a one-shot warehouse choice, so saoInfo sends cangMaId even though
                // the icon shows no lock.
                booMa = true;
                saoInfo(barcode);
                dialog.dismiss();
            }
        });

        quedingsuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the plain confirm, booMa is not set here, because the lock icon set below
                // already makes saoInfo send cangMaId, and it keeps doing so for later scans.
                cangMaId = saoMaCangModles.get(selectCangPosition).getWhid().toString();


                cangName.setBackgroundDrawable(getResources().getDrawable(R.mipmap.suo));


                // Keeps the locked warehouse name for later use, while cangMaId holds its id.
                selectNowCangName = saoMaCangModles.get(selectCangPosition).getStorename();

                saoInfo(barcode);
                dialog.dismiss();

            }
        });

    }

    /**
     * 联盟配件对话框：填充价格、库存并绑定按钮事件
     */
    public void onClickListener2_2(View v, final AlertDialog dialog) {
        RelativeLayout relative20 = (RelativeLayout) v.findViewById(R.id.relative20);
        RelativeLayout relative02 = (RelativeLayout) v.findViewById(R.id.relative02);
        RelativeLayout relative022 = (RelativeLayout) v.findViewById(R.id.relative022);
        TextView ok = (TextView) v.findViewById(R.id.ok);
        TextView cancle = (TextView) v.findViewById(R.id.cancle);
        TextView dangqian = (TextView) v.findViewById(R.id.dangqian);
        TextView gongsi = (TextView) v.findViewById(R.id.gongsi);
        TextView jiage = (TextView) v.findViewById(R.id.jiage);
        TextView kucun = (TextView) v.findViewById(R.id.kucun);
        TextView qita = (TextView) v.findViewById(R.id.qita);
        TextView keyong = (TextView) v.findViewById(R.id.keyong);
        TextView zuiKuCun = (TextView) v.findViewById(R.id.xialaround);
        zuiKuCun.setBackgroundColor(Color.parseColor("#FF0000"));
        TextView jijian = (TextView) v.findViewById(R.id.jijian);
        TextView oldCaiMoney = (TextView) v.findViewById(R.id.oldCaiMoney);
        TextView oldMoney = (TextView) v.findViewById(R.id.oldMoney);
        final ImageView gou = (ImageView) v.findViewById(R.id.gou);

        ImageView xiaLaImage = (ImageView) v.findViewById(R.id.xiaLaImage);
        EditText gongYingShangEdit = (EditText) v.findViewById(R.id.gongYingShangEdit);
        final EditText jinJiaEdit = (EditText) v.findViewById(R.id.jinJiaEdit);
        jinJiaEdit.requestFocus();
        final EditText numsEdit = (EditText) v.findViewById(R.id.numsEdit);
        final EditText xiaoshouEdit = (EditText) v.findViewById(R.id.xiaoshouEdit);
        gongYingShangEdit.setEnabled(false);
        relative20.setVisibility(View.VISIBLE);
        jijian.setVisibility(View.VISIBLE);
        gongsi.setText(saoMmengName);
        // The same stock value fills both the available and the stock fields.
        keyong.setText(saoMengKuCun);
        jiage.setText(saoMengSouJia);
        kucun.setText(saoMengKuCun);
        gongYingShangEdit.setText(saoMmengName);
        jinJiaEdit.setText(shangJinJia);
        numsEdit.setText("");
        xiaoshouEdit.setText(saoMengSouJia);

        oldCaiMoney.setText(shangJinJia);
        oldMoney.setText(shangShouJia);

        relative022.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldCaiMoney.setText(shangJinJia);
            }
        });
        relative02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldMoney.setText(shangShouJia);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        jijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current dialog is closed before the full-screen pricing dialog opens. pagJi
                // and pager tell the shared handlers which screen they serve.
                dialog.dismiss();
                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(QuotationDetailsActivity.this);
                View v2 = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.dialog_markcatjijian, null);
                final android.app.AlertDialog d = builder.show();
                Display d2 = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = d.getWindow().getAttributes();

                p.width = d2.getWidth();
                p.height = d2.getHeight();
                d.getWindow().setAttributes(p);
                d.getWindow().setContentView(v2);
                d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);


                pagJi = 3;
                int pager = 2;
                onClickListener3(v2, d, pager);

                getHistoryMoney(v2, d, pager);
            }
        });
        xiaLaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //隐藏输入法
                final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                View popView = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.pop_menulist, null);//xml文件转换成对象
                final ListView menuList = (ListView) popView.findViewById(R.id.menulist);//获得弹出窗口中的列表对象
                final LinearLayout linearall = (LinearLayout) popView.findViewById(R.id.linearall);
                final TextView xiaoshoulishi = (TextView) popView.findViewById(R.id.xiaoshoulishi);
                final TextView caigoulishi = (TextView) popView.findViewById(R.id.caigoulishi);
                linearall.setVisibility(View.VISIBLE);

                mAdapter1 = new MyAdapter1();
                menuList.setAdapter(mAdapter1);


                // The popup width is the width of the activity's relative02 field plus the
                // sale-price edit. It does not use the local relative02 found in this dialog.
                final PopupWindow popupW = new PopupWindow(popView, relative02.getWidth() + xiaoshouEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                // A fully transparent background is set so the popup can be dismissed by an
                // outside touch.
                ColorDrawable dw = new ColorDrawable(0x00000000);
                popupW.setBackgroundDrawable(dw);
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);//设置外部可点击
                popupW.setFocusable(true);
                popupW.showAsDropDown(xiaoshouEdit, 0, 0);
                xiaoshoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(QuotationDetailsActivity.this, MarketCatLieBiaoSearchActivity.class);
                        intent1.putExtra("keId", keId);
                        intent1.putExtra("peiId", saoMaPeiId);
                        intent1.putExtra("keName", keNameDiBu.getText().toString());
                        startActivity(intent1);
                    }
                });
                caigoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(QuotationDetailsActivity.this, MarketCatCaiSearchActivity.class);
                        intent1.putExtra("peiId", saoMaPeiId);
                        startActivity(intent1);
                    }
                });
                menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Row positions in the popup must line up with listValuesMomey, which
                        // supplies the value copied into the sale price.
                        xiaoshouEdit.setText(listValuesMomey.get(position).toString());
                        popupW.dismiss();
                    }
                });

            }
        });


        qita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(QuotationDetailsActivity.this, MarketCatLieBiaoMengActivity.class);
                intent1.putExtra("tuHao", saoTuHao);
                intent1.putExtra("keId", keId);
                // Request code 235 brings back a MengOtherModle, and onActivityResult then reopens
                // the league dialog with it. The current dialog is closed at once.
                startActivityForResult(intent1, 235);
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both quantity and sale price must be non-empty. A literal "0" quantity and a
                // sale price of zero or below are rejected. A non-numeric price throws from
                // parseDouble and is reported as a format error. A quantity like "0.0" or "00"
                // passes this check.
                if (!"".equals(numsEdit.getText().toString()) && !"".equals(xiaoshouEdit.getText().toString())) {
                    try {
                        if ("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                            ToastUtil.showToast(QuotationDetailsActivity.this, "数量或者价格不能为0！");
                        } else {

                                getTianMengPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), jinJiaEdit.getText().toString(), dialog);

                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(QuotationDetailsActivity.this, "数据格式不正确!");
                    }
                } else {
                    ToastUtil.showToast(QuotationDetailsActivity.this, "数量或者价格不能为空！");
                }

            }
        });
    }


    /**
     * 添加当前选定的联盟配件
     */

    public void getTianMengPeis(String qty, String orPrice, String purPrice, AlertDialog dlg) {
        showLoadDialog();
        SharedPreferencesHelper sHelper = new SharedPreferencesHelper(QuotationDetailsActivity.this);
        Paramats paramats = new Paramats("SalesOrderAction.InsertLeagueProductDetail", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("customerId", keId);
        paramats.setParameter("paymentId", sHelper.getString("jieId1"));//--------结算Id
        paramats.setParameter("decAmt", sHelper.getString("zeRangMoney1"));//抹零信息
        paramats.setParameter("deliverId", sHelper.getString("songId1"));//送货Id
        paramats.setParameter("departmentid", sHelper.getString("str_departmentId1"));
        paramats.setParameter("departmentname", sHelper.getString("str_department1"));
        paramats.setParameter("deliveryAddr", sHelper.getString("adress1"));//送货地址
        paramats.setParameter("remarks", sHelper.getString("remark1"));//备注
        paramats.setParameter("mid", danId);
        paramats.setParameter("logisticsId", sHelper.getString("wuId1"));//物流公司Id
        paramats.setParameter("logisticsName", sHelper.getString("wuName1"));//物流公司名称
        paramats.setParameter("receiver", sHelper.getString("shouHuoRen1"));//收货人
        paramats.setParameter("receiverPhone", sHelper.getString("shouHuoPhone1"));//收货人手机号
        paramats.setParameter("prodId", saoMaPeiId);
        paramats.setParameter("whid", saoMoRenWhid);
        paramats.setParameter("prodCode", saoPeiBianMa);
        paramats.setParameter("prodName", saoPeiMingCheng);
        // fitcar carries the part name, the same value as prodName.
        paramats.setParameter("fitcar", saoPeiMingCheng);
        paramats.setParameter("spec", saoPeiGuiGe);
        paramats.setParameter("drowingNo", saoTuHao);
        paramats.setParameter("vendorId", saoMaGongId);
        paramats.setParameter("qty", qty);
        paramats.setParameter("orPrice", orPrice);//orPrice主要是 售价
        paramats.setParameter("price", orPrice);
        if (!StringUtil.isEmpty(purPrice)) {
            paramats.setParameter("purPrice", purPrice);
        }
        paramats.setParameter("brandName", saoPinPai);
        paramats.setParameter("unitName", saoDanWei);
        paramats.setParameter("prodArea", saoCanDi);
        paramats.setParameter("vendorXpartsId", saoMengXunPeiId);
        ApiCaller2 caller = new ApiCaller2(new GetTianMengPeis(QuotationDetailsActivity.this, dlg, qty, orPrice));
        caller.entrace(Constant.getErpUrl(QuotationDetailsActivity.this), paramats, this, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 216 returns a customer. A non-empty id replaces keId, and then the header and
        // item list are reloaded. An empty id keeps the old customer but still reloads.
        if (requestCode == 216 && resultCode == RESULT_OK) {
            String keId1 = data.getStringExtra("keId");
            if (!"".equals(keId1)) {
                keId = keId1;
            }
            getMartCatTitle();//头部信息
            getMarkCatPeis(page, danId);

        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            // Request 99 is the scanner. The product id it returns is treated as the barcode and
            // looked up at once, and the search box then shows it.
            barcode = data.getStringExtra("productId");
            if (barcode != null) {
                saoInfo(barcode);
                Log.e("扫码扫到的---" + barcode);
                editText.setText("");
                editText.setText(barcode);
            } else {
                Toast.makeText(QuotationDetailsActivity.this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 235 && resultCode == RESULT_OK) {
            mengOtherModle = (MengOtherModle) data.getSerializableExtra("mengOtherModle");

            AlertDialog.Builder builder = new AlertDialog.Builder(QuotationDetailsActivity.this);
            View view = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.dialog_markcatlianmeng2, null);
            // builder.show() comes before setContentView because the window only exists once the
            // dialog is shown. Sizing the window to the display makes the dialog full-screen.
            final AlertDialog dialog = builder.show();
            Display d = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.width = d.getWidth();
            p.height = d.getHeight();
            dialog.getWindow().setAttributes(p);
            dialog.getWindow().setContentView(view);
            // Clearing this flag lets the edit fields inside the dialog bring up the soft
            // keyboard.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            pagJi = 2;
            onClickListener2_New(view, dialog);

        }

    }


}
