/*
 * Edits the header of an existing sales order. onCreate copies the order's values from the
 * launching Intent into string fields, and initView binds the views and shows those values through
 * initDatas. The user can then change the customer, logistics, department, settlement and delivery
 * through search screens, fuzzy-query dialogs, popups or a local broadcast, and each path updates
 * both the name and the id fields. The save button calls getXiuGaiInfos, which sends the current
 * ids plus the editable texts as a SaveSalesOrderMaster request. GetXiuGaiInfos handles the reply,
 * re-enables saving and finishes the screen; on State 1 it first returns keId to the caller with
 * RESULT_OK.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑
 */

public class MarketCatBianJiActivity extends BaseActivity implements View.OnClickListener {
    ImageView back;
    TextView tv_title;
    RelativeLayout keHuSearch,wuLiuSearch;
    TextView baoCun;
    TextView jiesuan, songhuo,tv_department;
    /**
     * Obtained in onCreate, which always runs before onResume registers the receiver and before
     * onDestroy unregisters it.
     */
    LocalBroadcastManager lbm;
    /**
     * Department name and id are set together from the launching Intent, from the department
     * dialog handler built by getHandle, and cleared together by noValueListenener; the save
     * request sends both.
     */
    public String str_department;
    public String str_departmentId;
    Dialog loadDialog;
    SelectPicPopupWindow02 menuWindow02_1;
    SelectPicPopupWindow02 menuWindow02_2;
    TextView sousuo;
    EditText editzerang;
    EditText editbeizhu;

    EditText shouhuorenName;
    EditText adressName;
    EditText phoneName;
    EditText shoujiName;

    /**
     * danId is sent as the order id ("mid") when saving, while danHao is only displayed in the
     * danhao view.
     */
    String danId="";
    String danHao="";

    TextView danhao;//单号

    TextView editKeHu;//客户
    String keName="";
    String keId="";
    String jieName="";
    String jieId="";
    String songName="";
    String songId="";

    TextView editWuLiu;
    String wuLiuName="";
    String wuLiuId="";
    String zeRangMoney="";
    String remark="";//备注
    String shouHuoMan="";
    String adress="";
    String lianXiPhone="";

    /**
     * Guards the save button: it is set false when a save request starts and back to true in both
     * response callbacks. While it is false, pressing save only shows the load dialog and sends
     * nothing.
     */
    private boolean isButtonClick=true;
    @Override
    protected void onResume() {
        super.onResume();

        // The receiver is registered on every onResume for the "jason.broadcast.JS3" action and
        // unregistered only in onDestroy.
        IntentFilter intentfilter = new IntentFilter("jason.broadcast.JS3");
        lbm.registerReceiver(broadcastReceiver, intentfilter);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(broadcastReceiver!=null){
            lbm.unregisterReceiver(broadcastReceiver);
        }
    }


    //创建广播接受者
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // An "isJie" extra of exactly "1" means the broadcast carries a settlement choice
            // (jieId and jieName). Any other value, including a missing extra, is treated as a
            // delivery choice and reads songId and songName instead.
            if ("1".equals(intent.getStringExtra("isJie"))){//结算
                jieId=intent.getStringExtra("jieId");
                jieName=intent.getStringExtra("jieName");
                jiesuan.setText(jieName);

            }else{//送货
                songId=intent.getStringExtra("songId");
                songName=intent.getStringExtra("songName");
                songhuo.setText(songName);
            }


        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lbm=LocalBroadcastManager.getInstance(this);
        setContentView(R.layout.activity_market_cat_bian_ji);

        // Every order value arrives as a String extra. The settlement and delivery names come from
        // the "jieState" and "songState" keys rather than "jieName" and "songName". An absent key
        // yields null, replacing the "" default.
        danId=getIntent().getStringExtra("danId");
        danHao=getIntent().getStringExtra("danHao");
        keName=getIntent().getStringExtra("keName");
        keId=getIntent().getStringExtra("keId");
        jieName=getIntent().getStringExtra("jieState");
        jieId=getIntent().getStringExtra("jieId");
        str_department=getIntent().getStringExtra("str_department");
        str_departmentId=getIntent().getStringExtra("str_departmentId");
        songName=getIntent().getStringExtra("songState");
        songId=getIntent().getStringExtra("songId");
        wuLiuName=getIntent().getStringExtra("wuLiuName");
        wuLiuId=getIntent().getStringExtra("wuLiuId");
        zeRangMoney=getIntent().getStringExtra("zeRangMoney");
        remark=getIntent().getStringExtra("remark");
        shouHuoMan=getIntent().getStringExtra("shouHuoMan");
        adress=getIntent().getStringExtra("adress");
        lianXiPhone=getIntent().getStringExtra("lianXiPhone");

        // Must run after the extras are read, because initDatas copies these fields into the
        // views.
        initView();



    }
    public void initView() {
        back=(ImageView)findViewById(R.id.back);
        tv_title=(TextView)findViewById(R.id.tv_title);
        baoCun=(TextView)findViewById(R.id.baoCun);
        keHuSearch=(RelativeLayout)findViewById(R.id.keHuSearch);
        wuLiuSearch=(RelativeLayout)findViewById(R.id.wuLiuSearch);
        jiesuan=(TextView)findViewById(R.id.jiesuan);
        tv_department=(TextView)findViewById(R.id.tv_department);
        songhuo=(TextView)findViewById(R.id.songhuo);
        sousuo=(TextView)findViewById(R.id.sousuo);

        danhao =(TextView)findViewById(R.id.danhao);
        editKeHu =(TextView)findViewById(R.id.editKeHu);
        editWuLiu =(TextView)findViewById(R.id.editWuLiu);
        editzerang =(EditText)findViewById(R.id.editzerang);
        editbeizhu =(EditText)findViewById(R.id.editbeizhu);

        shouhuorenName =(EditText)findViewById(R.id.shouhuorenName);
        adressName =(EditText)findViewById(R.id.adressName);
        phoneName =(EditText)findViewById(R.id.phoneName);
        shoujiName =(EditText)findViewById(R.id.shoujiName);

        // Called only after every findViewById above, so the views that initDatas writes to are
        // already bound.
        initDatas();

        back.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        baoCun.setOnClickListener(this);
        keHuSearch.setOnClickListener(this);
        wuLiuSearch.setOnClickListener(this);
        jiesuan.setOnClickListener(this);
        songhuo.setOnClickListener(this);
        editKeHu.setOnClickListener(this);
        editWuLiu.setOnClickListener(this);
        sousuo.setOnClickListener(this);
        tv_department.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tv_title:
                finish();
                break;
            case R.id.baoCun:
                // The first press starts the save. Later presses, until a response callback resets
                // the flag, just show the load dialog.
                if (isButtonClick){
                    isButtonClick=false;
                    getXiuGaiInfos();
                }else {
                    showLoadDialog();
                }


                break;
            case R.id.keHuSearch://客户
               // Request code 217 with pag "1" opens the customer search. Its result carries the
               // customer together with its settlement and delivery values, which onActivityResult
               // copies in.
               Intent intentke=new Intent(MarketCatBianJiActivity.this, MarketCatSearchActivity.class);
                intentke.putExtra("pag","1");
                startActivityForResult(intentke,217);

                break;
            case R.id.wuLiuSearch://物流
                // Request code 218 with pag "2" opens the logistics search. The returned name and
                // id are read in onActivityResult.
                Intent intentwu=new Intent(MarketCatBianJiActivity.this, MarketCatSearchActivity.class);
                intentwu.putExtra("pag","2");
                startActivityForResult(intentwu,218);
                break;
            case R.id.jiesuan:
                // The popup is built on the first tap and reused afterwards; settlement uses type
                // 1 and delivery uses type 2.
                if (menuWindow02_1 ==null){
                    menuWindow02_1 = new SelectPicPopupWindow02(this, 1,"",loadDialog);

                }
                menuWindow02_1.showAtLocation((View) findViewById(R.id.jiesuan), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);

                break;
            case R.id.songhuo:
                if (menuWindow02_2 ==null){
                    menuWindow02_2 = new SelectPicPopupWindow02(this, 2,"",loadDialog);

                }
                menuWindow02_2.showAtLocation((View) findViewById(R.id.songhuo), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);

                break;
            case R.id.tv_department:
                // A new handler from getHandle is built on every tap. The department dialog is
                // opened with code 10 and the current department name.
                showCustomDialog(0, str_department, 10, getHandle());
                break;
            case R.id.editKeHu://客户
                showCustomDialog(0, keName, 21, handleFullDialogItemClickEvent_6);
                break;
            case R.id.editWuLiu://物流
                showCustomDialog(0, wuLiuName, 4, handleFullDialogItemClickEvent_7);
                break;

            // Passes the current customer to the contact screen. A result under 219 fills the
            // receiver, address and phone fields.
            case R.id.sousuo:
                Intent intentSou=new Intent(this,MarketCatLianXiRenActivity.class);//联系人
                intentSou.putExtra("keId",keId);
                intentSou.putExtra("keName",keName);
                startActivityForResult(intentSou,219);

                break;
            default:
                break;
        }

    }
    /**
     * Handles the logistics fuzzy dialog. itemclick dismisses the dialog and reads the chosen row
     * from mListSearch by position. The name is kept only when "myname" is non-empty, and the id
     * is taken from "customerid".
     */
    HandleFullDialogItemClickEvent handleFullDialogItemClickEvent_7 = new HandleFullDialogItemClickEvent() {
        @Override
        public void itemclick(int position) {

            if (mfuzzyQueryDialog != null
                    && !isFinishing()) {
                mfuzzyQueryDialog.dismiss();
            }

            Map<String, Object> map = mListSearch.get(position);

            if(!StringUtil.isEmpty(map.get("myname"))){
                wuLiuName = map.get("myname").toString();
                editWuLiu.setText(wuLiuName);
            }
            if(!StringUtil.isEmpty(map.get("customerid"))){
                try {
                    // The id text is parsed as a double and truncated to int, so "15.0" becomes
                    // "15". On NumberFormatException the previous wuLiuId is kept while the name
                    // may already have changed.
                    wuLiuId = "" + (int) StringUtil.exactDoubleValue(map.get("customerid").toString());
                } catch (NumberFormatException e) {
                }
            }

        }

        @Override
        public void setValue(String string) {

        }

        @Override
        public void noValueListenener() {
            // 将保存的ID清空

            wuLiuName = "";
            // Clearing the field empties both the name and the id, so the save request sends empty
            // logistics values.
            wuLiuId = "";
            editWuLiu.setText("");

        }
    };
    /**
     * Handles the customer fuzzy dialog. Choosing a row always overwrites the settlement and
     * delivery names and ids with that row's values, while the customer name changes only when
     * "name" is non-empty.
     */
    HandleFullDialogItemClickEvent handleFullDialogItemClickEvent_6 = new HandleFullDialogItemClickEvent() {
        @Override
        public void itemclick(int position) {

            if (mfuzzyQueryDialog != null
                    && !isFinishing()) {
                mfuzzyQueryDialog.dismiss();
            }

            Map<String, Object> map = mListSearch.get(position);

            if (!StringUtil.isEmpty(map.get("name"))) {
                keName =map.get("name").toString();
                editKeHu.setText(keName);
            }
            // A row lacking paymentname, paymentid, delivername or deliverid gives an empty value.
            jieName = StringUtil.getMapValue(map, "paymentname");
            jieId = StringUtil.getMapValue(map, "paymentid");
            jiesuan.setText(jieName);
            songName = StringUtil.getMapValue(map, "delivername");
            songId = StringUtil.getMapValue(map, "deliverid");
            songhuo.setText(songName);
            // Uses parseDouble and an int cast, so an id of "23.0" becomes "23". A malformed id is
            // ignored and keId keeps its previous value.
            if (!StringUtil.isEmpty(map.get("id"))) {
                try {
                    keId = "" + (int) StringUtil.parseDouble(map.get("id").toString());
                } catch (NumberFormatException e) {
                }
            }

        }


        @Override
        public void setValue(String string) {

        }

        @Override
        public void noValueListenener() {
            // 将保存的ID清空

            keId = "";
            keName = "";
            editKeHu.setText("");

        }
    };
    /**
     * Builds the department handler. Each call returns a new anonymous instance that writes
     * str_department and str_departmentId.
     */
    HandleFullDialogItemClickEvent getHandle() {
        return new HandleFullDialogItemClickEvent() {

            @Override
            public void itemclick(int position) {
                if (mfuzzyQueryDialog != null
                        && !isFinishing()) {
                    mfuzzyQueryDialog.dismiss();
                }
                Map<String, Object> map = mListSearch.get(position);

                if (!StringUtil.isEmpty(map.get("departmentname"))) {
                    str_department = map.get("departmentname")
                            .toString();
                    tv_department.setText(str_department);
                }
                if (!StringUtil.isEmpty(map.get("departmentid"))) {
                    try {
                        // Same conversion as the other handlers: "7.0" becomes "7". A parse
                        // failure keeps the old id.
                        str_departmentId = ""
                                + (int) StringUtil.exactDoubleValue(map
                                .get("departmentid").toString());
                    } catch (NumberFormatException e) {
                    }
                }

            }



            @Override
            public void setValue(String string) {
            }

            @Override
            public void noValueListenener() {
                // 将保存的ID清空

                str_departmentId = "";
                str_department = "";
                tv_department.setText("");
            }

        };
    }

    /**
     * Copies the values received in onCreate into the views.
     */
    public  void  initDatas(){
        danhao.setText(danHao);
        editKeHu.setText(keName);
        jiesuan.setText(jieName);
        tv_department.setText(str_department);
        songhuo.setText(songName);
        editWuLiu.setText(wuLiuName);
        editzerang.setText(zeRangMoney);
        editbeizhu.setText(remark);
        shouhuorenName.setText(shouHuoMan);
        adressName.setText(adress);
        phoneName.setText(lianXiPhone);
    }

    /**
     * 信息修改保存接口
     */
    public void getXiuGaiInfos() {

        // The ids come from the fields that the dialogs, popups, broadcast and search results keep
        // current.
        showLoadDialog("正在保存，请稍后！");
        Paramats paramats=new Paramats( "SaveSalesOrderMaster",mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("mid", danId);//单据id
        paramats.setParameter("customerId", keId);//客户id
        paramats.setParameter("paymentid", jieId);//结算方式id
        paramats.setParameter("departmentid", str_departmentId);//部门id
        paramats.setParameter("departmentname", str_department);//部门名称
        paramats.setParameter("deliverid", songId);//送货方式
        paramats.setParameter("logisticsid", wuLiuId);//物流公司
        paramats.setParameter("logisticsname", wuLiuName);//物流名称
        // The discount, remarks, receiver, address and phone are read from the EditTexts at save
        // time, so typed edits are sent even though fields such as zeRangMoney and remark are not
        // updated.
        paramats.setParameter("decamt", editzerang.getText().toString());//整单优惠额
        paramats.setParameter("remarks", editbeizhu.getText().toString());//备注
        paramats.setParameter("receiver", shouhuorenName.getText().toString());//收货人
        paramats.setParameter("deliveryaddr", adressName.getText().toString());//收货地址
        paramats.setParameter("receiverPhone", phoneName.getText().toString());//收货电话

        // The request goes to the ERP URL from Constant, and its reply is delivered to
        // GetXiuGaiInfos.
        new ApiCaller2(new GetXiuGaiInfos(this)).entrace(Constant.getErpUrl(this), paramats,
                this, false);

    }

    /**
     * Receives the save reply. Both callbacks reset isButtonClick so saving can be retried.
     */
    private class GetXiuGaiInfos extends DefaultHttpCallback {

        public GetXiuGaiInfos(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Reset before parsing, so the button works again even when the reply is not valid
            // JSON.
            isButtonClick=true;
            MobclickAgent.onEvent(MarketCatBianJiActivity.this, "market_edit_bills", UmengparameterUtils.setParameter());
            StatService.onEvent(MarketCatBianJiActivity.this, "market_edit_bills", "market_edit_bills", 1, UmengparameterUtils.setParameter());

            try {
                JSONObject object = new JSONObject(result);
                // State 1 returns keId to the caller with RESULT_OK. Any other state shows the
                // server's Message and still closes the screen, without setting a result.
                if (object.getInt("State") == 1) {

                    ToastUtil.showToast(MarketCatBianJiActivity.this, "保存成功");
                    Intent intent = new Intent();
                    intent.putExtra("keId", keId);
                    setResult(RESULT_OK, intent);
                    dismissLoadDialog();
                    finish();

                } else {
                    ToastUtil.showToast(MarketCatBianJiActivity.this, object.getString("Message"));
                    dismissLoadDialog();
                    finish();

                }
            } catch (JSONException e) {
                e.printStackTrace();

            }

        }

        @Override
        public void onResponseFailed(String result) {
            isButtonClick=true;
            // The load dialog is dismissed and a message shown only when the failure text parses
            // into a ReturnValue.
            ReturnValue values = GsonUtil.getPerson(result, ReturnValue.class);
            if(values!=null){
                ToastUtil.showToast( values.Message);
                dismissLoadDialog();
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are applied. A cancelled search leaves every field as it was.
        if (requestCode == 217 && resultCode == Activity.RESULT_OK) {
            keName=data.getStringExtra("keHuName");
            keId=data.getStringExtra("keHuId");
            songName=data.getStringExtra("songName");
            songId=data.getStringExtra("songId");
            jieName=data.getStringExtra("jieName");
            jieId=data.getStringExtra("jieId");

            editKeHu.setText(data.getStringExtra("keHuName"));
            songhuo.setText(songName);
            jiesuan.setText(jieName);


        }else   if (requestCode == 218 && resultCode == Activity.RESULT_OK) {
            editWuLiu.setText(data.getStringExtra("wuName"));
            wuLiuName=data.getStringExtra("wuName");
            wuLiuId=data.getStringExtra("wuId");

        }else  if (requestCode == 219 && resultCode == Activity.RESULT_OK) {//联系人

            // The contact values replace both the stored strings and the editable fields, and the
            // fields are what the save request reads.
            shouHuoMan=data.getStringExtra("shouHuoMan");
            adress=data.getStringExtra("adress");
            lianXiPhone=data.getStringExtra("lianXiPhone");

            shouhuorenName.setText(shouHuoMan);
            adressName.setText(adress);
            phoneName.setText(lianXiPhone);
        }

    }
}
