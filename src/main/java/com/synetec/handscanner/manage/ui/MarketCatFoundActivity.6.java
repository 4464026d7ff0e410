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
import android.widget.Toast;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.MarkCatPeisModle;
import com.synetec.handscanner.mymodel.MengOtherModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketCatFoundActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {
    AlertDialog dialog;
    String shangJinJia = "";
    String shangShouJia = "";
    MarkCatPeisModle markCatPeisNowModle;
    String danId = "";
    MyAdapter1 mAdapter1;
    String keId = "";
    EditText editText;


    String str_departmentId = "";
    String str_department = "";
    int page = 1;
    List<Object> listValuesMomey = new ArrayList<Object>();
    String saoMaPeiId = "";
    String saoTuHao = "";
    MengOtherModle mengOtherModle = new MengOtherModle();
    String barcode = "";
    AlertDialog dialogTemp;
    int pagJi;
    String numsTemp;
    String xiaoPicTemp;
    String barCodeTemp;
    String originalCodeTemp;
    String pw1;
    String pw2;
    String pw3;
    RelativeLayout relative02;
    TextView keNameDiBu;

    public static MarketCatFoundActivity activity = null;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 216 returns a customer choice; an empty "keId" extra keeps the current customer,
        // and the title and part list are reloaded either way.
        if (requestCode == 216 && resultCode == RESULT_OK) {
            String keId1 = data.getStringExtra("keId");
            if (!"".equals(keId1)) {
                keId = keId1;
            }
            getMartCatTitle();

            getMarkCatPeis(page, danId);

        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            barcode = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            if (barcode != null) {
                saoInfo(barcode, originalCode, null);
                Log.e("扫码扫到的---" + barcode);
                // The field is cleared before the barcode is written, so the same code scanned
                // twice still counts as a text change.
                editText.setText("");

                editText.setText(barcode);

            } else {
                Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 235 && resultCode == RESULT_OK) {
            mengOtherModle = (MengOtherModle) data.getSerializableExtra("mengOtherModle");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View contentview = LayoutInflater.from(this).inflate(R.layout.dialog_markcatlianmeng2, null);
            // show() runs before the size and content are set, because the window attributes only
            // apply to a window that already exists.
            final AlertDialog dialog = builder.show();
            Display d = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = d.getWidth();//设置宽度为屏幕的宽度
            lp.height = d.getHeight();//设置高度为屏幕的高度

            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setContentView(contentview);
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the edit fields in this custom content view
            // bring up the soft keyboard.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // pagJi records which dialog page is open: 2 is the league add dialog, 3 the history
            // price dialog opened from it.
            pagJi = 2;
            onClickListener2_New(contentview, dialog);
        }
    }

    /**
     * Fills the league add dialog from mengOtherModle and the last prices, and wires its buttons.
     * markCatPeisNowModle must not be null, because its price is the default sale price.
     */
    public void onClickListener2_New(View contentview, final AlertDialog dialog) {
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        final RelativeLayout relative02 = (RelativeLayout) contentview.findViewById(R.id.relative02);
        RelativeLayout relative022 = (RelativeLayout) contentview.findViewById(R.id.relative022);
        TextView ok = (TextView) contentview.findViewById(R.id.ok);
        TextView cancle = (TextView) contentview.findViewById(R.id.cancle);
        TextView dangqian = (TextView) contentview.findViewById(R.id.dangqian);
        TextView gongsi = (TextView) contentview.findViewById(R.id.gongsi);
        TextView jiage = (TextView) contentview.findViewById(R.id.jiage);
        TextView kucun = (TextView) contentview.findViewById(R.id.kucun);
        TextView qita = (TextView) contentview.findViewById(R.id.qita);
        TextView xialaround = (TextView) contentview.findViewById(R.id.xialaround);
        xialaround.setBackgroundColor(Color.parseColor("#FF0000"));
        final TextView jijian = (TextView) contentview.findViewById(R.id.jijian);
        final TextView oldCaiMoney = (TextView) contentview.findViewById(R.id.oldCaiMoney);
        final TextView oldXiaoMoney = (TextView) contentview.findViewById(R.id.oldMoney);
        TextView keyong = (TextView) contentview.findViewById(R.id.keyong);
        final ImageView gou = (ImageView) contentview.findViewById(R.id.gou);
        ImageView xiaLaImage = (ImageView) contentview.findViewById(R.id.xiaLaImage);
        EditText gongYingShangEdit = (EditText) contentview.findViewById(R.id.gongYingShangEdit);

        final EditText jinJiaEdit = (EditText) contentview.findViewById(R.id.jinJiaEdit);
        jinJiaEdit.requestFocus();
        final EditText numsEdit = (EditText) contentview.findViewById(R.id.numsEdit);
        final EditText xiaoshouEdit = (EditText) contentview.findViewById(R.id.xiaoshouEdit);

        gongYingShangEdit.setEnabled(false);

        gongsi.setText(mengOtherModle.getMengName());
        jiage.setText(mengOtherModle.getMengJiaGe());
        kucun.setText(mengOtherModle.getMengKuCun());
        // The "keyong" field shows the same value as stock.
        keyong.setText(mengOtherModle.getMengKuCun());

        gongYingShangEdit.setText(mengOtherModle.getMengName());

        // Purchase price and quantity start empty for each supplier, while the sale price starts
        // from the current part.
        jinJiaEdit.setText("");
        numsEdit.setText("");
        xiaoshouEdit.setText(markCatPeisNowModle.getPrice());


        oldCaiMoney.setText(shangJinJia);
        oldXiaoMoney.setText(shangShouJia);


        // Tapping either row only clears the shown last price; the value in shangJinJia or
        // shangShouJia stays the same.
        relative022.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oldCaiMoney.setText("");
            }
        });
        relative02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oldXiaoMoney.setText("");
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });
        // This dialog is dismissed before the history dialog opens. The local "dialog" declared
        // inside the handler hides the outer one from here on.
        jijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                dialog.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatFoundActivity.this);
                View contentview = LayoutInflater.from(MarketCatFoundActivity.this).inflate(R.layout.dialog_markcatjijian, null);
                final AlertDialog dialog = builder.show();
                Display d = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = d.getWidth();//设置宽度为屏幕的宽度
                lp.height = d.getHeight();//设置高度为屏幕的高度

                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setContentView(contentview);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                pagJi = 3;
                onClickListener3(contentview, dialog, 2);
                getHistoryMoney(contentview, dialog, 2);

            }
        });
        //最后销售信息
        xiaLaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The keyboard is hidden first so that the dropdown is anchored under the sale
                // price field and not pushed by the IME.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
                View contentView = LayoutInflater.from(MarketCatFoundActivity.this).inflate(R.layout.pop_menulist, null);
                ListView menuList = (ListView) contentView.findViewById(R.id.menulist);//PopupMenu的实现
                LinearLayout linearall = (LinearLayout) contentView.findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) contentView.findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) contentView.findViewById(R.id.caigoulishi);
                linearall.setVisibility(View.VISIBLE);
                mAdapter1 = new MyAdapter1();
                menuList.setAdapter(mAdapter1);
                // The popup is as wide as relative02 plus the sale price field. The outer
                // relative02 field is hidden here by the local one from this dialog.
                final PopupWindow popupW = new PopupWindow(contentView, relative02.getWidth() + xiaoshouEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                // A non-null background is needed for the outside-touch dismissal below to work.
                popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                popupW.setFocusable(true);
                popupW.showAsDropDown(xiaoshouEdit, 0, 0);
                xiaoshoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //跳转到历史销售
                        Intent intent = new Intent(MarketCatFoundActivity.this, MarketCatLieBiaoSearchActivity.class);
                        intent.putExtra("keId", keId);
                        intent.putExtra("peiId", saoMaPeiId);
                        intent.putExtra("keName", keNameDiBu.getText().toString());
                        startActivity(intent);
                    }
                });

                caigoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到历史采购
                        Intent intent1 = new Intent(MarketCatFoundActivity.this, MarketCatCaiSearchActivity.class);
                        intent1.putExtra("peiId", saoMaPeiId);
                        startActivity(intent1);
                    }
                });


                menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View arg1, int arg2, long arg3) {
                        // The tapped row's value from listValuesMomey becomes the sale price; the
                        // list and mAdapter1 must stay in step or the index can be out of range.
                        xiaoshouEdit.setText(listValuesMomey.get(arg2).toString());
                        popupW.dismiss();
                    }
                });
            }
        });


        qita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(MarketCatFoundActivity.this, MarketCatLieBiaoMengActivity.class);
                intent.putExtra("tuHao", saoTuHao);
                intent.putExtra("keId", keId);
                // The result comes back through request 235, which opens a new add dialog for the
                // newly chosen supplier.
                startActivityForResult(intent, 235);

            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any parse error, such as a non-numeric price, ends in the "format" toast and no
                // request is sent.
                try {
                    if (!"".equals(numsEdit.getText().toString()) && !"".equals(xiaoshouEdit.getText().toString())) {
                        // Only the literal "0" is rejected for quantity, so "00" or "0.0" pass.
                        // The price must be above zero. Purchase price is optional.
                        if (!"0".equals(numsEdit.getText().toString()) && !(Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0)) {
                            getTianMengPeis_New(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), jinJiaEdit.getText().toString(), dialog);

                        } else {
                            ToastUtil.showToast(MarketCatFoundActivity.this, "数量或者价格不能为0！");
                        }
                    } else {
                        ToastUtil.showToast(MarketCatFoundActivity.this, "数量或者价格不能为空！");
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(MarketCatFoundActivity.this, "数据格式不正确！");

                }
            }
        });


    }


    /**
     * Handles the reply to InsertLeagueProductDetail. On success the dialog stays open so more
     * parts can be added; on failure or error it is closed.
     */
    private class GetTianMengPeis_New extends DefaultHttpCallback {
        String nums = "";
        String picXiaoShou = "";

        public GetTianMengPeis_New(Context context, AlertDialog dialog, String nums, String picXiaoShou) {
            super(context);
            this.dialog = dialog;
            this.nums = nums;
            this.picXiaoShou = picXiaoShou;
        }

        AlertDialog dialog;

        @Override
        public void onResponseSuccess(String result) {

            try {
                // The loading dialog is closed before parsing, so it does not stay up if the JSON
                // is malformed.
                MarketCatFoundActivity.this.dismissLoadDialog();
                JSONObject object = new JSONObject(result);
                int states = object.getInt("State");

                if (states == 1) {
                    ToastUtil.showToast(MarketCatFoundActivity.this, "添加配件成功");
                    // An empty danId means no order exists yet. The server creates one, and its id
                    // comes back as the first item's "Value". Later adds reuse it through "mid".
                    if ("".equals(danId)) {
                        JSONObject object2 = (JSONObject) object.getJSONArray("Items").get(0);
                        danId = object2.getString("Value");
                        getMarkCatPeis(page, danId);
                    } else {
                        getMarkCatPeis(page, danId);
                    }
                } else {
                    ToastUtil.showToast(MarketCatFoundActivity.this, object.getString("Message"));
                    dialog.dismiss();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFailed(String error) {
            // A failure body that parses as a ReturnValue shows its message; anything else shows
            // the generic server error.
            ReturnValue errorInfo = GsonUtil.getPerson(error, ReturnValue.class);
            if (errorInfo != null) {
                ToastUtil.showToast(MarketCatFoundActivity.this.getApplicationContext(), errorInfo.Message);
                dialog.dismiss();

                MarketCatFoundActivity.this.dismissLoadDialog();
            } else {
                ToastUtil.showToast(MarketCatFoundActivity.this.getApplicationContext(), MarketCatFoundActivity.this.getString(R.string.server_error));
                dialog.dismiss();

                MarketCatFoundActivity.this.dismissLoadDialog();
            }
        }
    }

    /**
     * Adds one league supplier part to the order. The order header fields are read from values
     * stored in SharedPreferences, and the part fields come from mengOtherModle.
     */
    public void getTianMengPeis_New(String nums, String xiaoShou, String jinJia, AlertDialog dialog) {
        showLoadDialog();
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(this);
        Paramats paramats = new Paramats("SalesOrderAction.InsertLeagueProductDetail", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);


        //参数

        paramats.setParameter("customerId", keId);
        paramats.setParameter("paymentId", sharedPreferencesHelper.getString("jieId"));
        paramats.setParameter("decAmt", sharedPreferencesHelper.getString("zeRangMoney"));
        paramats.setParameter("deliverId", sharedPreferencesHelper.getString("songId"));
        // The department keys are the values in str_departmentId and str_department, not fixed
        // names, so both fields must hold the wanted keys.
        paramats.setParameter("departmentid", sharedPreferencesHelper.getString(str_departmentId));
        paramats.setParameter("departmentname", sharedPreferencesHelper.getString(str_department));
        paramats.setParameter("deliveryAddr", sharedPreferencesHelper.getString("adress"));
        paramats.setParameter("remarks", sharedPreferencesHelper.getString("remark"));
        // An empty danId makes the server start a new order; see the callback.
        paramats.setParameter("mid", danId);
        paramats.setParameter("logisticsId", sharedPreferencesHelper.getString("wuId"));
        paramats.setParameter("logisticsName", sharedPreferencesHelper.getString("wuName"));
        paramats.setParameter("receiver", sharedPreferencesHelper.getString("shouHuoRen"));
        paramats.setParameter("receiverPhone", sharedPreferencesHelper.getString("shouHuoPhone"));

        paramats.setParameter("prodId", mengOtherModle.getNewPeiId());
        paramats.setParameter("whid", mengOtherModle.getCangId());
        paramats.setParameter("prodCode", mengOtherModle.getPeiBianMa());
        paramats.setParameter("prodName", mengOtherModle.getPeiName());
        paramats.setParameter("fitcar", "");
        paramats.setParameter("spec", "");
        paramats.setParameter("drowingNo", mengOtherModle.getTuHao());
        paramats.setParameter("vendorId", mengOtherModle.getGongId());
        paramats.setParameter("qty", nums);
        // The original price and the sale price are both sent as the entered sale price.
        paramats.setParameter("orPrice", xiaoShou);
        paramats.setParameter("price", xiaoShou);
        // purPrice is only sent when a purchase price was typed in.
        if (!StringUtil.isEmpty(jinJia)) {
            paramats.setParameter("purPrice", jinJia);
        }
        paramats.setParameter("brandName", mengOtherModle.getPinPai());
        paramats.setParameter("unitName", mengOtherModle.getDanWei());
        paramats.setParameter("prodArea", mengOtherModle.getCanDi());
        paramats.setParameter("vendorXpartsId", mengOtherModle.getLianXunId());


        new ApiCaller2(new GetTianMengPeis_New(this, dialog, nums, xiaoShou)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Shows the password dialog at 90% of the screen width. The width is applied after show(),
     * once the window exists.
     */
    public void setPassWordDialog(int states, String zhengLiOrDelete, int pageTag) {

        Dialog dialog = new Dialog(this, R.style.Theme_Transparent);

        View contentview = LayoutInflater.from(MarketCatFoundActivity.this).inflate(R.layout.dialog_pass, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        dialog.setContentView(contentview);
        dialog.show();
        lisnerItemDialogPass(contentview, dialog, zhengLiOrDelete, states, pageTag);
        Display d = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.width = (int) (d.getWidth() * 0.9);
        dialog.getWindow().setAttributes(lp);
    }

    public void lisnerItemDialogPass(View contentview, final Dialog
            dialog, String zhengLiOrDelete, final int states, final int pageTag) {
        TextView tv_message = (TextView) contentview.findViewById(R.id.tv_message);
        final EditText et_pass = (EditText) contentview.findViewById(R.id.et_pass);
        TextView tv_ok = (TextView) contentview.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) contentview.findViewById(R.id.tv_cancle);

        tv_message.setText(zhengLiOrDelete);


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
                    ToastUtil.showToast(MarketCatFoundActivity.this, "还未输入密码！");
                } else {

                    // The state code decides which password slot is filled: -21 sets pw1, -22 sets
                    // pw2 and -23 sets pw3. Other codes store nothing but still retry.
                    if (states == -21) {
                        pw1 = et_pass.getText().toString();
                    } else if (states == -22) {
                        pw2 = et_pass.getText().toString();
                    } else if (states == -23) {
                        pw3 = et_pass.getText().toString();
                    }
                    // pageTag 1 retries the parts request with the saved quantity, price and
                    // dialog. Any other value retries the scan lookup with the saved barcode.
                    if (pageTag == 1) {
                        getXiuPeis(numsTemp, xiaoPicTemp, dialogTemp, dialog);
                    } else {
                        saoInfo(barCodeTemp, originalCodeTemp, dialog);
                    }
                }

            }
        });


    }

    class ViewHolder2 {

        TextView cangName;
        TextView keyong;
        ImageView select;

    }

    /**
     * Holds the row style for a warehouse list item: image visibility, and text size and colour
     * for the name and available-quantity fields.
     */
    class User {
        int imageVisible;
        float cangSize;
        String cangYanSe;
        float keYongSize;
        String keYongYanSe;

        public User(int imageVisible, float cangSize, String cangYanSe, float keYongSize, String keYongYanSe) {
            this.imageVisible = imageVisible;
            this.cangSize = cangSize;
            this.cangYanSe = cangYanSe;
            this.keYongSize = keYongSize;
            this.keYongYanSe = keYongYanSe;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

}
