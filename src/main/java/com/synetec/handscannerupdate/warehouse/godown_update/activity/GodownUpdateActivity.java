package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscanner.util.YCScanUtils;
import com.synetec.handscannerupdate.mymodle.YCModel;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateHlvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.model.OverlookGodownModle;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Warehouse-in update screen. It routes hardware scanner broadcasts and keyboard searches to
 * different handlers depending on scanType, and it keeps scans away from the main list while one
 * of its dialogs is open.
 */
public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener,GodownUpdateLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener {

    TextView tv_title,tv_mode,tv_docno,tv_ydocno,tv_cusName,tv_gradeTag,tv_grade,tv_workingTag,tv_working,tv_whid,tv_man,tv_orderTime,tv_releaseTime,tv_performance;
    TextView tv_whidPup,tv_yetOrder,tv_xiangma,tv_whid_deliveryareaname,tv_docno_deliveryareaname,tv_sendAdree,tv_cusNameBottom,tv_workingBottom,tv_yetBottom,
            tv_associates,tv_orderTag;
    LinearLayout lr_yet,lr_deliveryareaname,lr_yetBottom,lr_yetBottomEnd;
    RelativeLayout rl_null;
    ImageView img_eidtSendAdree;
    EditText et_search,et_skid,et_search_security;
    HorizontalListView hLv;
    GodownUpdateHlvAdapter godownUpdateHlvAdapter;
    List<Object> mListHlv=new ArrayList();
    List<GoDownUpdateModle> mList=new ArrayList();
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    ListView lv;
    GodownUpdateLvAdapter godownUpdateLvAdapter;

    int scanType=1;//1条码 2、3箱码 4、5防伪码 6款号 默认是1
    int tag;
    int docnoScanType;
    int docnoScanTypeTemp;

    Dialog dialogHandle_Xiang;
    GetStockOutAndInList getStockOutAndInList;
    SharedPreferencesHelper sp;
    List<GoDownUpdateModle> listSorts=new ArrayList<>();
    List<GoDownUpdateModle> goDownXiangModlesTemp = new ArrayList<>();
    GoDownUpdateModle goDownUpdateModlePack;

    Dialog dialogNullSkidHandle;
    String refiorder;

    Gson gson;

    MyAdapterdialog adapterdialog;

    boolean isClick;

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {//拦截键盘返回键
            // Consumes only the first back-key event, with a repeat count of 0, so a single press
            // cannot dismiss the dialog. Repeated key events and other keys are passed on.
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };
    List<Object> listPupop = new ArrayList<>();
    List<OverlookGodownModle> listOverlook;
    String deliveryareaId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_godown_update);
        // scanTo reads reftype from this object, so the starting intent must carry it under this
        // key.
        getStockOutAndInList = (GetStockOutAndInList) getIntent().getSerializableExtra("getStockOutAndInList");
        sp = new SharedPreferencesHelper(this);
        initView();
    }

    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_mode = (TextView) findViewById(R.id.tv_mode);
        rl_null = (RelativeLayout) findViewById(R.id.rl_null);
        tv_docno = (TextView) findViewById(R.id.tv_docno);
        tv_ydocno = (TextView) findViewById(R.id.tv_ydocno);
        tv_cusName = (TextView) findViewById(R.id.tv_cusName);
        tv_gradeTag = (TextView) findViewById(R.id.tv_gradeTag);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        tv_workingTag = (TextView) findViewById(R.id.tv_workingTag);
        tv_working = (TextView) findViewById(R.id.tv_working);
        tv_whid = (TextView) findViewById(R.id.tv_whid);
        tv_man = (TextView) findViewById(R.id.tv_man);
        tv_orderTime = (TextView) findViewById(R.id.tv_orderTime);
        tv_releaseTime = (TextView) findViewById(R.id.tv_releaseTime);
        tv_performance = (TextView) findViewById(R.id.tv_performance);
        lr_yet = (LinearLayout) findViewById(R.id.lr_yet);
        tv_whidPup = (TextView) findViewById(R.id.tv_whidPup);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_yetOrder = (TextView) findViewById(R.id.tv_yetOrder);
        lr_deliveryareaname = (LinearLayout) findViewById(R.id.lr_deliveryareaname);
        tv_whid_deliveryareaname = (TextView) findViewById(R.id.tv_whid_deliveryareaname);
        tv_docno_deliveryareaname = (TextView) findViewById(R.id.tv_docno_deliveryareaname);
        tv_sendAdree = (TextView) findViewById(R.id.tv_sendAdree);
        img_eidtSendAdree = (ImageView) findViewById(R.id.img_eidtSendAdree);
        lr_yetBottom = (LinearLayout) findViewById(R.id.lr_yetBottom);
        lr_yetBottomEnd = (LinearLayout) findViewById(R.id.lr_yetBottomEnd);
        tv_cusNameBottom = (TextView) findViewById(R.id.tv_cusNameBottom);
        tv_workingBottom = (TextView) findViewById(R.id.tv_workingBottom);
        tv_yetBottom = (TextView) findViewById(R.id.tv_yetBottom);
        tv_associates = (TextView) findViewById(R.id.tv_associates);
        tv_orderTag = (TextView) findViewById(R.id.tv_orderTag);

        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.img_scan).setOnClickListener(this);
        tv_mode.setOnClickListener(this);
        tv_yetOrder.setOnClickListener(this);
        tv_orderTag.setOnClickListener(this);
        img_eidtSendAdree.setOnClickListener(this);
        findViewById(R.id.img_workingBottom).setOnClickListener(this);

        hLv=(HorizontalListView)findViewById(R.id.hLv);
        hLv.setOnItemClickListener(this);

        godownUpdateHlvAdapter=new GodownUpdateHlvAdapter(this,mListHlv);
        hLv.setAdapter(godownUpdateHlvAdapter);

        lv=(ListView)findViewById(R.id.lv);
        godownUpdateLvAdapter=new GodownUpdateLvAdapter(this,mList);
        godownUpdateLvAdapter.setGodownUpdateCLick(this);
        lv.setAdapter(godownUpdateLvAdapter);

        setSearchDatas();

        getStockOutActionGetStkOutInfo();
        getTaskActionGetTaskDetailByTaskId();
    }

    //设置输入法搜索
    public void setSearchDatas() {
        editSearchKey(this, et_search, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object object) {
                // Keyboard searches have no separate raw code, so the typed text serves as both
                // the scanned value and the original code.
                scanTo(object.toString(),object.toString());
            }

            @Override
            public void failue() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.synetec.handscanner.Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String s, String barcode,String orignalCode) {
                et_search.setText(s);

                // Every broadcast scan is echoed into the search box, but it is only processed
                // when docnoScanType is 1. Any other value leaves the text there without acting on
                // it.
                if(docnoScanType==1){
                    scanTo(s,orignalCode);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();//屏幕不可见时执行
        // Unregistering here pairs with the registration in onResume, so scans reach this screen
        // only while it is visible.
        com.synetec.handscanner.Common.getInstance(this).unRegisterScanBroadCast2_first();
    }


    public void scanTo(String s,String orignalCode) {

        switch (scanType){
            case 1:
                if(getStockOutAndInList.reftype ==1){

                    // While the empty-skid dialog is showing, the scan fills its skid field
                    // instead of being processed as an item. The isFinishing check avoids touching
                    // a dialog on an activity that is closing.
                    if(dialogNullSkidHandle!=null&&dialogNullSkidHandle.isShowing()&&!GodownUpdateActivity.this.isFinishing()){
                        et_skid.setText(s);
                        return;
                    }

                    // While the case-code dialog is open, scans are ignored so they cannot change
                    // the list behind it.
                    if(dialogHandle_Xiang!=null&&dialogHandle_Xiang.isShowing()){
                        return;
                    }
                    // Codes that fail the isMatches check are treated as plain barcodes with
                    // quantity 1. Only matching codes go through the cloud-warehouse check first.
                    if (!StringUtil.isMatches(orignalCode)){
                        setScanDatas(s, orignalCode, 1);
                        MobclickAgent.onEvent(this, "warehouse_in_myscan_barcode", UmengparameterUtils.setParameter());
                        StatService.onEvent(this, "warehouse_in_myscan_barcode", "warehouse_in_myscan_barcode", 1, UmengparameterUtils.setParameter());
                    }else {
                        //入库判断是否是云仓二维码
                        String value = s;
                    YCScanUtils.getInstence().setIsYC(this, s, new YCScanUtils.YCScan_sucessOrError() {
                        @Override
                        public void sucess(YCModel data) {
                            MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_in_myscan_yc_barcode", UmengparameterUtils.setParameter());
                            StatService.onEvent(GodownUpdateActivity.this, "warehouse_in_myscan_yc_barcode", "warehouse_in_myscan_yc_barcode", 1, UmengparameterUtils.setParameter());
                            et_search.setText(data.barcode);
                            String code = StringUtil.parseEmpty(data.drawingno);
                            int data1 = MyIntegerUtils.parseInt(StringUtil.subZeroAndDot(StringUtil.parseEmpty(data.qty)));//得到扫码数据 也就是真正的数量
                            for (int i = 0; i < mListTemp.size(); i++) {
                                if (StringUtil.isSame(code, mListTemp.get(i).drowingno)) {
                                    //判断超过拣货数量的
                                    if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) - data1 < 0) {
                                        VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200, 200, 200}, false);
                                        setVoice("超量");
                                        setScanDatasMove(mListTemp.get(i));
                                    } else {
                                        // The shorter vibration marks an accepted scan, which is
                                        // recorded with the quantity carried by the code rather
                                        // than 1.
                                        VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200}, false);
                                        setScanDatas(data.barcode,orignalCode , data1);
                                        return;

                                    }

                                    // Only the first row with a matching drawing number is
                                    // handled; the loop stops there either way.
                                    return;
                                }
                            }
                                    // Reached only when no row in mListTemp has the scanned
                                    // drawing number.
                                    ToastUtil.showToast("拣货列表无此配件信息");
                                }

                                @Override
                                public void failue() {
                                    // If the code is not recognised as a cloud-warehouse code, it
                                    // falls back to an ordinary barcode scan of quantity 1.
                                    setScanDatas(value, orignalCode, 1);
                                }
                            });
                    }
                }else{
                    // When reftype is not 1, the cloud-warehouse check is skipped and every scan
                    // counts as one plain barcode.
                    setScanDatas(s,orignalCode,1);
                    MobclickAgent.onEvent(this, "warehouse_in_myscan_barcode", UmengparameterUtils.setParameter());
                    StatService.onEvent(this, "warehouse_in_myscan_barcode", "warehouse_in_myscan_barcode", 1, UmengparameterUtils.setParameter());
                }

                break;
            case 2:
            case 3:
                if(dialogHandle_Xiang!=null&&dialogHandle_Xiang.isShowing()){
                    return;
                }
                MobclickAgent.onEvent(this, "warehouse_out_myscan_casecode", UmengparameterUtils.setParameter());
                StatService.onEvent(this, "warehouse_out_myscan_casecode", "warehouse_out_myscan_casecode", 1, UmengparameterUtils.setParameter());
                scanPackcases(s);
                break;
            case 4:
            case 5:
                if(dialogHandle_Xiang!=null&&dialogHandle_Xiang.isShowing()){
                    return;
                }
                MobclickAgent.onEvent(this, "warehouse_out_myscan_security", UmengparameterUtils.setParameter());
                StatService.onEvent(this, "warehouse_out_myscan_security", "warehouse_out_myscan_security", 1, UmengparameterUtils.setParameter());
                // For this vendor's URL, only the value of the p parameter is kept, cut off at the
                // next "&". For example, "...?p=AB12&x=1" becomes "AB12". Codes without that
                // prefix are used unchanged.
                if (s.contains("http://ac.scanvendor.example/q/?")) {
                    s = s.substring(s.indexOf("p=") + 2);
                    if (s.contains("&")) {
                        s = s.substring(0, s.indexOf("&"));
                    }
                }
                et_search.setText(s);
                getsecurityMethod(s);
                break;
            case 6:
                // Same dialog routing as the barcode branch: the skid field takes the scan first,
                // and an open case-code dialog blocks it.
                if(dialogNullSkidHandle!=null&&dialogNullSkidHandle.isShowing()&&!GodownUpdateActivity.this.isFinishing()){
                    et_skid.setText(s);
                    return;
                }

                if(dialogHandle_Xiang!=null&&dialogHandle_Xiang.isShowing()){
                    return;
                }
                MobclickAgent.onEvent(this, "warehouse_DrawingNumberCode", UmengparameterUtils.setParameter());
                StatService.onEvent(this, "warehouse_DrawingNumberCode", "warehouse_DrawingNumberCode", 1, UmengparameterUtils.setParameter());
                getProductActionDrawingNumberCode(s,true,null);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back presses go through back() instead of the default finish.
        back();
    }

}
