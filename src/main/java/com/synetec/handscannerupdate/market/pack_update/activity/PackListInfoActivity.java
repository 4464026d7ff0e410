/*
 * Runs the packing screen for one set of outbound orders. It loads per-role counts and line
 * details from the server given by Constant.getErpUrl, lets the user check goods by scanning or
 * typing quantities, and submits the checked quantities to be packed into new or existing boxes.
 * Server rows are grouped into one list row per product, whose docnosList holds the per-order
 * lines, and setProdNums rolls those lines back up into product totals after each change. The
 * count request goes first; its callback picks the tab and fires the detail request. Each
 * successful pack starts a chain that sets cooperating users and may print box labels.
 */
package com.synetec.handscannerupdate.market.pack_update.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscannerupdate.market.DaBaoPrintActivity;
import com.synetec.handscannerupdate.market.PackInfoActivity;
import com.synetec.handscannerupdate.market.PrintDeviceActivity;
import com.synetec.handscannerupdate.market.PrintStyleActivity;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListBatchAdapter;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoAdapter;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoDocnoAdapter;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoReturnAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.market.print.BillsAndWifiPrintConnUtils;
import com.synetec.handscannerupdate.mymodle.PackCooperationModle;
import com.synetec.handscannerupdate.mymodle.PackForwardingModle;
import com.synetec.handscannerupdate.mymodle.PackHandDetailsModle;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;
import com.synetec.handscannerupdate.mymodle.WifiPrintModle;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackListInfoActivity extends BaseActivity implements View.OnClickListener , PackListInfoAdapter.PackListOnClick, View.OnTouchListener {

    /**
     * Static handle to the most recently created instance, assigned in onCreate so that other
     * classes can reach this screen; onDestroy here does not clear it.
     */
    public static PackListInfoActivity activity;
    /** 客户名称 */
    TextView tv_company;
    /** 积分标签 */
    TextView tv_gradeTag;
    /** 积分 */
    TextView tv_grade;
    /** 物流及收货信息 */
    TextView tv_logisType;
    /** 订单单号 */
    TextView tv_market_docno;
    TextView tv_numsDocno;
    /**
     * Shown only when packListModle.docnos is non-empty. Tapping it opens a bubble that lists the
     * full comma-joined order numbers, anchored to this icon.
     */
    ImageView img_moreDocno;
    RelativeLayout rl_gap;
    /**
     * The tab strip and its gap row are forced visible by setLayoutStatus. setPackType then hides
     * them again for pack type "2", so the user cannot switch tabs before the task is started.
     */
    LinearLayout lr_cut;
    /**
     * Pending tab label. setLayoutStatus hides it for state "3", and on that path the screen opens
     * on the second tab instead.
     */
    TextView tv_dGetNums;
    LinearLayout lr_yGetNums;
    /**
     * Second tab label. setLayoutStatus sets its caption per role: awaiting shipment (done minus
     * sent) for state "3", packed (done minus sent) for the own-task role, and in progress
     * (indoCount) for cooperators.
     */
    TextView tv_yGetNums;
    /**
     * Return marker, made visible only on the own-task path and only when the server's returnCount
     * parses above zero.
     */
    TextView tv_return;
    TextView tv_yDeliver;
    /** 我的打包布局 */
    LinearLayout lr_myPack;
    /**
     * Opens the order filter dialog. After a filter is confirmed, its text becomes either the all
     * label or the selected order numbers joined with commas, including a trailing comma.
     */
    TextView tv_docno_search;

    /**
     * Floating print button. onTouch lets the user drag it, and onClick prints only when the
     * preceding touch was not a drag (see isMove).
     */
    TextView tv_print;

    /**
     * Manual code entry wired through editSearchKey. Hardware scans and camera scans also write
     * the scanned code here so the user can see it.
     */
    EditText et_code;

    LinearLayout lr_bottom;
    RelativeLayout rl_ck;
    /**
     * Select-all box for mList. rl_ck toggles it, and selectProd and setCkProd set it again from
     * the rows' isSelect flags. The order filter and the pack callbacks uncheck it after they
     * rebuild the list.
     */
    CheckBox ck;
    /**
     * Summary of the selected rows, written only by setBottomDatas. It is blanked when nothing is
     * selected or after a full reset.
     */
    TextView tv_selectNums;
    /**
     * The text this button shows also decides what onClick does: the start-packing caption calls
     * UpdateTaskState, and the batch-pack caption opens the box chooser. Changing a caption in
     * setPackType therefore changes the button's behaviour.
     */
    TextView tv_batchPack;
    ListView lv;
    PackListInfoAdapter packListInfoAdapter;

    /**
     * Task header passed in through the intent extra "packListModle". state "3", receive_id
     * compared with the logged-in user id, and packType choose the layout and the server calls
     * throughout this class. onCreate must read it before initView runs.
     */
    PackListModle packListModle;

    boolean isClick;//是否扫描过商品
    boolean isClickYetPack;//全部打包完成后是否选择了留在当前页面

    /**
     * Rows currently shown by packListInfoAdapter, which holds this same list instance. The code
     * therefore clears and refills it in place and never reassigns it.
     */
    List<PackListInfoModle> mList=new ArrayList<>();
    /**
     * Full pending list as last loaded by GetUndoPackBillDetails. The order filter rebuilds mList
     * from it, and setProdNums copies checked quantities back into it so progress survives a
     * change of filter.
     */
    List<PackListInfoModle> mListTemp=new ArrayList<>();
    /**
     * Snapshot of mList taken by setScanDatasMove and setProdNums. setOnClick(1) restores the
     * pending tab from it after a visit to another tab has cleared mList.
     */
    List<PackListInfoModle> listTempNull=new ArrayList<>();
    /**
     * True until the first setOnClick call, which stops that first call from overwriting mList
     * with the still-empty snapshot.
     */
    boolean isFirst=true;

    /**
     * Scratch list used by setScanDatasMove to gather fully checked rows and move them to the
     * bottom.
     */
    List<PackListInfoModle> listSorts=new ArrayList<>();

    /**
     * Selection totals kept as decimal strings by setBottomDatas and reused in the batch-pack
     * dialog text. yetQtys also gates the batch-pack button: it must parse above zero.
     */
    String allDatils="";
    String allQtys="";
    String yetDatils="";
    String yetQtys="";

    /**
     * Preference store for the print settings. setPrintSetDatas recreates it if it is null.
     */
    SharedPreferencesHelper sp;

    String is_normal_stkout="";//出库打包配置（读取自 dtHeader）
    /**
     * Written from the pack response field "packageIds" or from the print button's join of the
     * listed package ids. It is sent as packageIds to BatchSetPackUsers and as packAgeIds to
     * GetPacksPrintInfo.
     */
    String packageYetIds="";//装箱成功的箱包ids 拼接成字符串 例如：11111,22222

    /*********************************************打印 ***************************************/

    RelativeLayout rl_checkPrint;
    /**
     * These print-setting widgets are shared fields. They are rebound to whichever dialog,
     * single-product packing or batch pack, ran setPrintSetDatas last, and the pack callbacks and
     * the return dialog read ckCheckPrint from that dialog.
     */
    CheckBox ckCheckPrint;
    TextView tv_checkPrint;
    LinearLayout lr_setPrint;
    TextView tv_checkSpec;
    LinearLayout lr_setSpec;

    /*********************************************合作人 ***************************************/

    /** 合作人 */
    List<PackCooperationModle> listPackCooperations = new ArrayList<>();
    /**
     * One print-selection entry per label, rebuilt by setPrintXB for direct printing, with every
     * entry created with true.
     */
    List<DaBaoPrintActivity.User> users = new ArrayList<DaBaoPrintActivity.User>();

    /**
     * Quantity dialog kept as a field so that the single-product pack success callback can close
     * it together with the packing dialog.
     */
    Dialog dialogNums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // packListModle has to be read before initView, because initView reads its state and
        // docnos while it sends the first requests.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_list_info);
        activity=this;
        packListModle=(PackListModle)getIntent().getSerializableExtra("packListModle");

        // The print connection helper gets this activity and the update flag before initView calls
        // register and connection on it.
        BillsAndWifiPrintConnUtils.getInstence().isNeedUpdate=true;
        BillsAndWifiPrintConnUtils.getInstence().setBuleTooUtils(this);

        initView();

        setHeadDatas();

    }

    public void initView(){

        // Registers and connects the printer helper first, so a printer link may already be up
        // when a pack finishes with printing enabled.
        BillsAndWifiPrintConnUtils.getInstence().register();

        BillsAndWifiPrintConnUtils.getInstence().connection();
        sp=new SharedPreferencesHelper(this);

        ((TextView)findViewById(R.id.title)).setText("打包");
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        tv_company=(TextView)findViewById(R.id.tv_company);
        tv_gradeTag=(TextView)findViewById(R.id.tv_gradeTag);
        tv_grade=(TextView)findViewById(R.id.tv_grade);
        tv_logisType=(TextView)findViewById(R.id.tv_logisType);
        tv_market_docno=(TextView)findViewById(R.id.tv_market_docno);
        tv_numsDocno=(TextView)findViewById(R.id.tv_numsDocno);
        img_moreDocno=(ImageView)findViewById(R.id.img_moreDocno);

        rl_gap=(RelativeLayout)findViewById(R.id.rl_gap);
        lr_cut=(LinearLayout)findViewById(R.id.lr_cut);
        tv_dGetNums=(TextView)findViewById(R.id.tv_dGetNums);
        lr_yGetNums=(LinearLayout)findViewById(R.id.lr_yGetNums);
        tv_yGetNums=(TextView)findViewById(R.id.tv_yGetNums);
        tv_return=(TextView)findViewById(R.id.tv_return);
        tv_yDeliver=(TextView)findViewById(R.id.tv_yDeliver);
        lr_myPack=(LinearLayout)findViewById(R.id.lr_myPack);
        tv_docno_search=(TextView)findViewById(R.id.tv_docno_search);

        tv_print=(TextView)findViewById(R.id.tv_print);

        et_code=(EditText)findViewById(R.id.et_code);

        lr_bottom=(LinearLayout)findViewById(R.id.lr_bottom);
        rl_ck=(RelativeLayout)findViewById(R.id.rl_ck);
        ck=(CheckBox)findViewById(R.id.ck);
        tv_selectNums=(TextView)findViewById(R.id.tv_selectNums);
        tv_batchPack=(TextView)findViewById(R.id.tv_batchPack);
        lv=(ListView)findViewById(R.id.lv);
        // The adapter shares mList and reports row actions back through the PackListOnClick
        // methods of this class (editNums, selectProd, returnDispose, lookPackInfo).
        packListInfoAdapter=new PackListInfoAdapter(this,mList);
        packListInfoAdapter.setPackListOnClick(this);
        lv.setAdapter(packListInfoAdapter);

        rl_ck.setOnClickListener(this);
        img_moreDocno.setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.img_scan).setOnClickListener(this);

        tv_batchPack.setOnClickListener(this);
        tv_print.setOnClickListener(this);
        tv_print.setOnTouchListener(this);

        tv_dGetNums.setOnClickListener(this);
        lr_yGetNums.setOnClickListener(this);
        tv_yGetNums.setOnClickListener(this);
        tv_yDeliver.setOnClickListener(this);
        tv_docno_search.setOnClickListener(this);

        editextLisnear();

        // The count request drives everything else: its callback sets the tab labels, chooses the
        // tab and loads the matching details. For state "3" the task header is also fetched, so
        // the points row can be shown.
        getPackageActionGetPackBillDetailCount();

        if (StringUtil.isSame(packListModle.state,"3")){
            getTaskActionGetTaskDetailByTaskId();
        }

    }

    public void setHeadDatas(){
        // The logistics line uses the delivery type name and the receiving mobile for state "3",
        // and the deliverer name and the receiver phone otherwise. setPrintXB picks the label
        // phone from the same two fields in the same way.
        if (packListModle!=null){
            tv_company.setText(packListModle.customername);
            if (StringUtil.isSame(packListModle.state,"3")){
                tv_logisType.setText(packListModle.deliver_typename+" "+packListModle.customeraddr+" "+packListModle.receiver+" "+packListModle.receivemobile);
            }else{
                tv_logisType.setText(packListModle.delivername+" "+packListModle.customeraddr+" "+packListModle.receiver+" "+packListModle.receiverphone);
            }

            tv_market_docno.setText(packListModle.docnos);
            if (!StringUtil.isEmpty(packListModle.docnos)){
                img_moreDocno.setVisibility(View.VISIBLE);
            }



        }
    }

    /**
     * 按打包类型切换批量打包布局（2：开始打包  3：批量打包）
     */
    public void setPackType(){
        // The flag loaded from dtHeader is set to "1" here before the check, so the batch button
        // is made visible and the packType switch sets up the layout.
        is_normal_stkout="1";
        if (StringUtil.isSame(is_normal_stkout,"1")){
            tv_batchPack.setVisibility(View.VISIBLE);
            switch (packListModle.packType){
                case "1":
                    break;
                // Pack type "2" means the task has not been started: only the start-packing button
                // is shown, and the tabs, scan area and selection controls are hidden until
                // UpdateTaskState succeeds and switches the type to "3".
                case "2":
                    tv_batchPack.setText("开始打包");
                    tv_batchPack.setBackgroundColor(getResources().getColor(R.color.head_color));
                    lr_cut.setVisibility(View.GONE);
                    rl_gap.setVisibility(View.GONE);
                    lr_myPack.setVisibility(View.GONE);
                    ck.setVisibility(View.INVISIBLE);
                    tv_selectNums.setVisibility(View.INVISIBLE);
                    break;
                // Pack type "3" is active batch packing: the red batch-pack button, the tabs, the
                // scan area and the select-all controls are all shown.
                case "3":
                    tv_batchPack.setText("批量打包");
                    tv_batchPack.setBackgroundColor(getResources().getColor(R.color.color_danRed));
                    lr_cut.setVisibility(View.VISIBLE);
                    rl_gap.setVisibility(View.VISIBLE);
                    lr_myPack.setVisibility(View.VISIBLE);
                    ck.setVisibility(View.VISIBLE);
                    tv_selectNums.setVisibility(View.VISIBLE);
                    break;
            }
        }else{
            tv_batchPack.setVisibility(View.GONE);
            tv_batchPack.setBackgroundColor(getResources().getColor(R.color.head_color));
            lr_cut.setVisibility(View.GONE);
            rl_gap.setVisibility(View.GONE);
            lr_myPack.setVisibility(View.GONE);
            ck.setVisibility(View.INVISIBLE);
            tv_selectNums.setVisibility(View.INVISIBLE);
            packListModle.packType="2";
            packListInfoAdapter.getTopPackTypeParamt(packListModle.packType);
            packListInfoAdapter.notifyDataSetChanged();
        }

    }

    public void editextLisnear() {
        // Typed codes go through the same path as scans: the text serves as both raw and converted
        // code, tag 1 adds one unit, and isScanProd true marks the row as scan-packed.
        editSearchKey(this, et_code, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object result) {
                setScanDatas(result.toString(),result.toString(),null,1,true);
            }
            @Override
            public void failue() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        BillsAndWifiPrintConnUtils.getInstence().onResume();
        // Hardware scanner results are applied only while the scan area lr_myPack is visible,
        // which is the started own-task pending tab. The first value fills the input and the third
        // is matched as the scanned code.
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String first, String second, String third) {
                if(lr_myPack.getVisibility() == View.VISIBLE){
                    et_code.setText(first);
                    setScanDatas(first,third,null,1,true);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the scan broadcast that onResume registered, so scans are not handled while
        // the screen is in the background.
        Common.getInstance(this).unRegisterScanBroadCast2_first();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_moreDocno:
                View remarkView = LayoutInflater.from(PackListInfoActivity.this).inflate(R.layout.dialog_text,null);
                final TextView tv_remark = (TextView)remarkView.findViewById(R.id.tv_remark);
                tv_remark.setText(packListModle.docnos);
                new BubbleDialog(this)
                        .addContentView(remarkView)
                        .setClickedView(view)
                        .calBar(true)
                        .setOffsetY(8)
                        .show();
                break;
            case R.id.img_scan:
                Intent intent=new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("morevalue",1);
                startActivityForResult(intent, 99);
                break;
            case R.id.rl_ck:
                // Toggles select-all and copies the new state into every row of mList, then
                // recomputes the summary. Rows hidden by the order filter are not in mList and are
                // not changed.
                if(ck.isChecked()){
                    ck.setChecked(false);
                }else{
                    ck.setChecked(true);
                }
                for(int i=0;i<mList.size();i++){
                    if(ck.isChecked()){
                        mList.get(i).isSelect=true;
                    }else{
                        mList.get(i).isSelect=false;
                    }

                }
                packListInfoAdapter.notifyDataSetChanged();
                setBottomDatas();
                break;
            case R.id.tv_batchPack:
                // The action depends on the current caption rather than on packType, so the
                // caption set by setPackType is what gets compared here.
                if (StringUtil.isSame(tv_batchPack.getText().toString(),"开始打包")){
                    getTaskActionUpdateTaskState();
                }else if (StringUtil.isSame(tv_batchPack.getText().toString(),"批量打包")){//批量打包

                    // Batch packing needs at least one selected row and a checked total above
                    // zero. Only then are the unsent boxes fetched with tag 2, and their callback
                    // opens the batch-pack box chooser.
                    boolean isHas=false;
                    for(int i=0;i<mList.size();i++){
                        if (mList.get(i).isSelect){
                            isHas=true;
                            break;
                        }
                    }
                    if (!isHas){
                        ToastUtil.showToast("还未选择任何配件哦！");
                    }else{
                        if (MyIntegerUtils.parseDouble(yetQtys)<=0){
                            ToastUtil.showToast("还未开始验货！");
                            return;
                        }
                        getPackageActionGetDonePackBillDetails("0",2);
                    }

                }
                break;
            case R.id.tv_dGetNums:
                packListInfoAdapter.getTopParamt(1);
                setOnClick(1);
                break;
            case R.id.lr_yGetNums:
            case R.id.tv_yGetNums:
                setYetPackClick();
                break;
            case R.id.tv_yDeliver:
                // The shipped tab loads sent boxes (isSend "1", adapter mode 6) for the
                // subcontractor and own-task roles. Cooperators get adapter mode 4 with an empty
                // isSend instead.
                setOnClick(3);
                if (StringUtil.isSame(packListModle.state,"3")){//分包商
                    packListInfoAdapter.getTopParamt(6);
                    getPackageActionGetDonePackBillDetails("1",1);
                }else if (StringUtil.isSame(packListModle.receive_id, AppContext.getInstance().getUserBean().userid)){//我来任务
                    packListInfoAdapter.getTopParamt(6);
                    getPackageActionGetDonePackBillDetails("1",1);
                }else{//合作人
                    packListInfoAdapter.getTopParamt(4);
                    getPackageActionGetDonePackBillDetails("",1);
                }
                break;
            case R.id.tv_print:
                // A release after a drag sets isMove. The click that follows is swallowed here and
                // the flag is reset, so moving the button does not start a print.
                if (!isMove){
                    StringBuffer stringBuffer=new StringBuffer();
                    // Every listed package id is joined with a trailing comma, for example
                    // "11,12,". A print request of type 2 then opens the print page with those
                    // boxes.
                    for(int i=0;i<mList.size();i++){
                        stringBuffer.append(mList.get(i).packageid);
                        stringBuffer.append(",");
                    }
                    if (!StringUtil.isEmpty(stringBuffer.toString())){
                        packageYetIds=stringBuffer.toString();
                        PackageActionGetPacksPrintInfo(2);
                    }else{
                        ToastUtil.showToast("没有任何的箱包哦！");
                    }
                }else{
                    isMove=false;
                }
                break;
            case R.id.tv_docno_search:
                showDocnoDialog();
                break;
        }
    }

    /**
     * Touch coordinates used by onTouch: first* holds the press point for telling a drag from a
     * tap, and last* holds the previous move point for step-by-step dragging.
     */
    private int firstX,firstY;
    private int lastX, lastY;
    private boolean isMove;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int screenWidth = LayoutParamentUtils.getWindowParamentWidth(this);//获取屏幕宽度
        int screenHeight = LayoutParamentUtils.getWindowParamentHigth(this);//获取屏幕高度
        switch (view.getId()) {
            case R.id.tv_print:
                // Dragging shifts the view by the raw-coordinate delta since the last event and
                // then clamps it to the window size reported by LayoutParamentUtils. For example,
                // a left edge that would land at -12 is set to 0 and the right edge is set to the
                // width.
                switch(motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN://当手指按下的时候
                        tv_print.setBackgroundResource(R.drawable.textround_yuan_lv);
                        lastX = (int) motionEvent.getRawX();
                        lastY = (int) motionEvent.getRawY();
                        firstX=(int)motionEvent.getRawX();
                        firstY=(int)motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE://当手指移动的时候
                        tv_print.setBackgroundResource(R.drawable.textround_yuan_lv);
                        int lasX2 = (int) motionEvent.getRawX();
                        int lasY2 = (int) motionEvent.getRawY();
                        int dx =lasX2 - lastX;
                        int dy =lasY2 - lastY;
                        int l = view.getLeft() + dx;
                        int b = view.getBottom() + dy;
                        int r = view.getRight() + dx;
                        int t = view.getTop() + dy;
                        //下面判断移动是否超出屏幕
                        if (l < 0) {
                            l = 0;
                            r = l + view.getWidth();
                        }
                        if (t < 0) {
                            t = 0;
                            b = t + view.getHeight();
                        }
                        if (r > screenWidth) {
                            r = screenWidth;
                            l = r - view.getWidth();
                        }
                        if (b > screenHeight) {
                            b = screenHeight;
                            t = b - view.getHeight();
                        }
                        view.layout(l, t, r, b);
                        lastX = (int) motionEvent.getRawX();
                        lastY = (int) motionEvent.getRawY();
                        view.postInvalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        int lasX3=(int) motionEvent.getRawX();
                        int lasY3=(int) motionEvent.getRawY();
                        // A release more than 5 px from the press point on either axis counts as a
                        // drag. For example, pressing at (100,200) and releasing at (103,208)
                        // moves 8 px vertically, so isMove becomes true.
                        if(Math.abs(lasX3 - firstX) > 5 || Math.abs(lasY3 - firstY) > 5){
                            isMove =true;
                        }
                        tv_print.setBackgroundResource(R.drawable.textround_yuan_danlan);
                        break;
                }
                break;
        }

        // Returning false leaves the event unconsumed, so the normal click still fires after
        // ACTION_UP and onClick uses isMove to ignore it.
        return false;
    }

    /**
     * Resets all three tab captions to black and normal weight, then highlights the chosen tab and
     * sets its panels. Tags 2 and 3 clear mList, so their callers must load the new rows
     * afterwards.
     */
    public void setOnClick(int tag){
        tv_dGetNums.setTextColor(getResources().getColor(R.color.color_black));
        tv_yGetNums.setTextColor(getResources().getColor(R.color.color_black));
        tv_yDeliver.setTextColor(getResources().getColor(R.color.color_black));

        tv_dGetNums.getPaint().setFakeBoldText(false);
        tv_yGetNums.getPaint().setFakeBoldText(false);
        tv_yDeliver.getPaint().setFakeBoldText(false);
        switch (tag){
            case 1:
                /** 待打包：只有我来任务才显示扫码及底部布局 */
                if (StringUtil.isSame(packListModle.state,"3")){
                    lr_myPack.setVisibility(View.GONE);
                    lr_bottom.setVisibility(View.GONE);
                }else{
                    if (StringUtil.isSame(packListModle.receive_id, AppContext.getInstance().getUserBean().userid)){//我来任务
                        lr_myPack.setVisibility(View.VISIBLE);
                        lr_bottom.setVisibility(View.VISIBLE);
                    }else{
                        lr_myPack.setVisibility(View.GONE);
                        lr_bottom.setVisibility(View.GONE);
                    }
                }

                // When the pending tab is revisited, the snapshot is restored so scan progress
                // made before switching tabs is shown again. After the user chose to stay once
                // everything was packed, the emptied snapshot is restored even if it is empty.
                if (!isFirst){
                    if (listTempNull.size()!=0){
                        mList.clear();
                        mList.addAll(listTempNull);
                    }else if (isClickYetPack){
                        mList.clear();
                        mList.addAll(listTempNull);
                    }
                }
                packListInfoAdapter.notifyDataSetChanged();
                tv_dGetNums.setTextColor(getResources().getColor(R.color.color_juse));
                tv_dGetNums.getPaint().setFakeBoldText(true);
                tv_print.setVisibility(View.GONE);
                break;
            case 2:
                lr_myPack.setVisibility(View.GONE);
                lr_bottom.setVisibility(View.GONE);
                mList.clear();
                packListInfoAdapter.notifyDataSetChanged();
                tv_yGetNums.setTextColor(getResources().getColor(R.color.color_juse));
                tv_yGetNums.getPaint().setFakeBoldText(true);
                break;
            case 3:
                lr_myPack.setVisibility(View.GONE);
                lr_bottom.setVisibility(View.GONE);
                mList.clear();
                packListInfoAdapter.notifyDataSetChanged();
                tv_yDeliver.setTextColor(getResources().getColor(R.color.color_juse));
                tv_yDeliver.getPaint().setFakeBoldText(true);
                tv_print.setVisibility(View.GONE);
                break;
            default:
                tv_dGetNums.setTextColor(getResources().getColor(R.color.color_juse));
                tv_dGetNums.getPaint().setFakeBoldText(true);
                break;
        }
        if (tag==1){
            packListInfoAdapter.notifyDataSetChanged();
        }
        isFirst=false;
    }

    /**
     * Applies the counts from GetPackBillDetailCount. Each bracketed number goes through
     * parseEmptyNumber, and the packed or awaiting figure is doneCount minus sendCount: done 8 and
     * sent 3 shows "[5]". isClickYetPack stops the pending details from reloading after the user
     * stayed on the screen once everything was packed.
     */
    public void setLayoutStatus(String undoCount,String indoCount,String doneCount ,String sendCount,String returnCount){
        lr_cut.setVisibility(View.VISIBLE);
        rl_gap.setVisibility(View.VISIBLE);
        if (StringUtil.isSame(packListModle.state,"3")){
            tv_dGetNums.setVisibility(View.GONE);
            tv_yGetNums.setText("待发货["+StringUtil.parseEmptyNumber(MyDoubleUtils.sub(doneCount,sendCount))+"]");
            tv_yDeliver.setText("已发货["+StringUtil.parseEmptyNumber(sendCount)+"]");
            tv_return.setVisibility(View.GONE);
            // State "3" opens on the second tab with adapter mode 5 and loads unsent done boxes,
            // because this role has no pending tab.
            setOnClick(2);
            packListInfoAdapter.getTopParamt(5);
            if (!isClickYetPack){
                getPackageActionGetDonePackBillDetails("0",1);
            }
        }else{
            if (StringUtil.isSame(packListModle.receive_id, AppContext.getInstance().getUserBean().userid)){//我来任务
                tv_dGetNums.setText("待打包["+StringUtil.parseEmptyNumber(undoCount)+"]");
                tv_yGetNums.setText("已打包["+StringUtil.parseEmptyNumber(MyDoubleUtils.sub(doneCount,sendCount))+"]");
                tv_yDeliver.setText("已发货["+StringUtil.parseEmptyNumber(sendCount)+"]");
                if (MyIntegerUtils.parseDouble(returnCount)>0.0){
                    tv_return.setVisibility(View.VISIBLE);
                }else{
                    tv_return.setVisibility(View.GONE);
                }
                // On the own-task path, the pending tab, batch layout, edit mode and
                // pending-detail load are all set up here in this order. The adapter receives the
                // pack type before the rows arrive.
                if (!isClickYetPack){
                    setOnClick(1);
                    setPackType();
                    packListInfoAdapter.getTopPackTypeParamt(packListModle.packType);
                    packListInfoAdapter.getTopParamt(1);
                    packListInfoAdapter.getIsEdit(true);
                    getPackageActionGetUndoPackBillDetails();
                }
            }else{//合作人
                tv_dGetNums.setText("待打包["+StringUtil.parseEmptyNumber(undoCount)+"]");
                tv_yGetNums.setText("打包中["+StringUtil.parseEmptyNumber(indoCount)+"]");
                tv_yDeliver.setText("已完成["+StringUtil.parseEmptyNumber(sendCount)+"]");
                tv_return.setVisibility(View.GONE);
                // Cooperators do not get the second-tab container, and they see the pending rows
                // without scan or selection controls.
                lr_yGetNums.setVisibility(View.GONE);
                setOnClick(1);
                packListInfoAdapter.getTopParamt(1);
                if (!isClickYetPack){
                    getPackageActionGetUndoPackBillDetails();
                }
            }
        }

    }

    protected void getPackageActionGetUndoPackBillDetails() {
        showLoadDialog();
        // Requests the pending order lines for all comma-joined order numbers of this task. The
        // callback groups them by product into mList.
        final Paramats paramats = new Paramats("PackageAction.GetUndoPackBillDetails", mUser.rentid);
        paramats.setParameter("docnos", packListModle.docnos);
        ApiCaller2 caller = new ApiCaller2(new GetPackageActionGetUndoPackBillDetails(this));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetPackageActionGetUndoPackBillDetails extends DefaultHttpCallback {
        //GetUndoPackBillDetails（docnos）

        public GetPackageActionGetUndoPackBillDetails(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                // Rows with a quantity of zero or less are skipped. Rows sharing a prodid merge
                // into the first such row, which gains one docnosList entry (docno, qtys, mid,
                // detailid) per order line. For example, (P1,D1,3), (P2,D1,2), (P1,D2,4) give P1
                // with D1:3 and D2:4 and P2 with D1:2, and setProdNums then sums P1 to 7.
                List<PackListInfoModle> list = returnValue.getPersons("dt", PackListInfoModle.class);
                mList.clear();
                if (list != null && list.size() != 0) {
                    for(int i=0;i<list.size();i++){
                       if (MyIntegerUtils.parseDouble(list.get(i).qtys)<=0){
                           continue;
                       }
                       if (i!=0){
                           boolean isFlag=false;
                           for(int j=0;j<mList.size();j++){
                               if (StringUtil.isSame(list.get(i).prodid,mList.get(j).prodid)){
                                   isFlag=true;
                                   PackListInfoModle packListInfoModle=new PackListInfoModle();
                                   packListInfoModle.docno=list.get(i).docno;
                                   packListInfoModle.qtys=list.get(i).qtys;
                                   packListInfoModle.mid=list.get(i).mid;
                                   packListInfoModle.detailid=list.get(i).detailid;
                                   mList.get(j).docnosList.add(packListInfoModle);
                                   break;
                               }
                           }
                           if (!isFlag){
                               PackListInfoModle packListInfoModle=new PackListInfoModle();
                               packListInfoModle.docno=list.get(i).docno;
                               packListInfoModle.qtys=list.get(i).qtys;
                               packListInfoModle.mid=list.get(i).mid;
                               packListInfoModle.detailid=list.get(i).detailid;
                               list.get(i).docnosList.add(packListInfoModle);
                               mList.add(list.get(i));
                           }
                       }else{
                           PackListInfoModle packListInfoModle=new PackListInfoModle();
                           packListInfoModle.docno=list.get(0).docno;
                           packListInfoModle.qtys=list.get(0).qtys;
                           packListInfoModle.mid=list.get(0).mid;
                           packListInfoModle.detailid=list.get(0).detailid;
                           list.get(0).docnosList.add(packListInfoModle);
                           mList.add(list.get(0));
                       }

                    }

                }
                // mListTemp holds the same row objects as mList here. The order filter later
                // builds new objects from it, and setProdNums copies progress back into it.
                mListTemp.clear();
                mListTemp.addAll(mList);
                setProdNums();
                ck.setChecked(false);
            }
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PackListInfoActivity.this, getString(R.string.server_error));
            }
            // On failure the lists are emptied rather than left stale, so the pending tab shows
            // nothing and select-all is unchecked.
            mList.clear();
            mListTemp.clear();
            mListTemp.addAll(mList);
            packListInfoAdapter.notifyDataSetChanged();
            ck.setChecked(false);
        }

    }

    /**
     * Loads the in-progress boxes, used by the cooperator role on the second tab and after a
     * return is completed.
     */
    protected void getPackageActionGetIndoPackBillDetails() {
        showLoadDialog();
        final Paramats paramats = new Paramats("PackageAction.GetIndoPackBillDetails", mUser.rentid);
        paramats.setParameter("docnos", packListModle.docnos);
        ApiCaller2 caller = new ApiCaller2(new GetPackageActionGetIndoPackBillDetails(this));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetPackageActionGetIndoPackBillDetails extends DefaultHttpCallback {
        //GetIndoPackBillDetails（docnos）

        public GetPackageActionGetIndoPackBillDetails(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                List<PackListInfoModle> list = returnValue.getPersons("dt", PackListInfoModle.class);
                mList.clear();
                if (list != null && list.size() != 0) {
                    for(int i=0;i<list.size();i++){
                        // Rows are numbered in descending order for display: with three rows,
                        // positions become "3", "2", "1".
                        list.get(i).position=""+(list.size()-i);
                    }
                    mList.addAll(list);
                }
                packListInfoAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PackListInfoActivity.this, getString(R.string.server_error));
            }
            mList.clear();
            packListInfoAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Loads finished boxes. isSend is "0" for unsent, "1" for sent, or empty on the cooperator
     * path. tag 1 shows the boxes in the list, and tag 2 passes them to the batch-pack box chooser
     * instead.
     */
    protected void getPackageActionGetDonePackBillDetails(final String isSend,final int tag) {
        showLoadDialog();
        final Paramats paramats = new Paramats("PackageAction.GetDonePackBillDetails", mUser.rentid);
        paramats.setParameter("docnos", packListModle.docnos);
        paramats.setParameter("isSend", isSend);
        ApiCaller2 caller = new ApiCaller2(new GetPackageActionGetDonePackBillDetails(this,tag));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetPackageActionGetDonePackBillDetails extends DefaultHttpCallback {
        //GetDonePackBillDetails（docnos，isSend:0：未发货、1：已发货）
        int tag;
        public GetPackageActionGetDonePackBillDetails(Context context,int tag) {
            super(context);
            this.tag=tag;
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                List<PackListInfoModle> list = returnValue.getPersons("dt", PackListInfoModle.class);
                if (tag==1){
                    mList.clear();
                    if (list != null && list.size() != 0) {
                        for(int i=0;i<list.size();i++){
                            list.get(i).position=""+(list.size()-i);
                        }
                        mList.addAll(list);
                    }
                    packListInfoAdapter.notifyDataSetChanged();

                    // The floating print button appears only when at least one box is listed, so
                    // the print click has package ids to send.
                    if (mList.size()!=0){
                        tv_print.setVisibility(View.VISIBLE);
                    }else{
                        tv_print.setVisibility(View.GONE);
                    }
                }else{
                    showBatchPack(list);
                }

            }
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PackListInfoActivity.this, getString(R.string.server_error));
            }
            if (tag==1){
                mList.clear();
                packListInfoAdapter.notifyDataSetChanged();
                tv_print.setVisibility(View.GONE);
            }else{
                // With tag 2 a failed lookup still opens the chooser, which then offers only the
                // new empty box.
                showBatchPack(null);
            }

        }

    }

    /**
     * Fetches the task header for state "3" tasks. Only totalintegral from its first dtHeader row
     * is used, to show the points label.
     */
    protected void getTaskActionGetTaskDetailByTaskId() {
        showLoadDialog();
        final Paramats paramats = new Paramats("TaskAction.GetTaskDetailByTaskId", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        ApiCaller2 caller = new ApiCaller2(new GetTaskActionGetTaskDetailByTaskId(this));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetTaskActionGetTaskDetailByTaskId extends DefaultHttpCallback {
        //GetTaskDetailByTaskId（taskId）

        public GetTaskActionGetTaskDetailByTaskId(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                List<PackListInfoModle> list = returnValue.getPersons("dtHeader", PackListInfoModle.class);
                setHeadOthers(list);
            }else{
                ToastUtil.showToast(PackListInfoActivity.this, getString(R.string.server_error));
                setHeadOthers(null);
            }
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            setHeadOthers(null);
        }

    }

    public void setHeadOthers(List<PackListInfoModle> list){
        // The points label and value are shown only when the first header row's totalintegral
        // parses above zero. A null or empty list, or a failed request, hides both while keeping
        // their space.
        if (list!=null&&list.size()!=0&&MyIntegerUtils.parseDouble(list.get(0).totalintegral)>0){
            tv_gradeTag.setVisibility(View.VISIBLE);
            tv_grade.setVisibility(View.VISIBLE);
            tv_grade.setText(list.get(0).totalintegral);
        }else{
            tv_gradeTag.setVisibility(View.INVISIBLE);
            tv_grade.setVisibility(View.INVISIBLE);
        }
    }

    public void showDocnoDialog() {
        Dialog dialogRemark = new Dialog(this, R.style.Theme_Transparent);
        View viewRemark = LayoutInflater.from(this).inflate(R.layout.dialog_pack_examine, null);
        dialogRemark.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRemark.setContentView(viewRemark);
        dialogRemark.show();
        lisnerItemDialogDocno(viewRemark,dialogRemark);
        Display display=getWindowManager().getDefaultDisplay();//获取屏幕宽高
        WindowManager.LayoutParams layoutParams=dialogRemark.getWindow().getAttributes();
        layoutParams.width= (int) (display.getWidth()*0.9);//宽度为屏幕尺寸0.9倍
        dialogRemark.getWindow().setAttributes(layoutParams);
    }

    public void lisnerItemDialogDocno(View viewRemark, final Dialog dialogRemark){
        ListView lv_remark= (ListView) viewRemark.findViewById(R.id.lv);

        final List<PackListInfoModle> packListInfoModles=new ArrayList<>();

        // Builds one selectable entry per comma-separated order number of the task, which is the
        // set the pending rows can be filtered by.
        String[] docnos=packListModle.docnos.split(",");

        for(int i=0;i<docnos.length;i++){
            PackListInfoModle packListInfoModle=new PackListInfoModle();
            packListInfoModle.docno=docnos[i];
            packListInfoModles.add(packListInfoModle);
        }

        final RelativeLayout rl_ck= (RelativeLayout) viewRemark.findViewById(R.id.rl_ck);
        // This local ck is the dialog's own select-all box and hides the activity field of the
        // same name. The activity's box is reached explicitly as PackListInfoActivity.this.ck
        // further down.
        final CheckBox ck= (CheckBox) viewRemark.findViewById(R.id.ck);
        final TextView tv_allSelect= (TextView) viewRemark.findViewById(R.id.tv_allSelect);
        final TextView tv_ok= (TextView) viewRemark.findViewById(R.id.tv_ok);
        final TextView tv_cancle= (TextView) viewRemark.findViewById(R.id.tv_cancle);

        final PackListInfoDocnoAdapter packListInfoDocnoAdapter=new PackListInfoDocnoAdapter(this,packListInfoModles);
        packListInfoDocnoAdapter.setOnClickPack(new PackListInfoDocnoAdapter.OnClickPack() {
            @Override
            public void onClickCK(PackListInfoModle packListInfoModle) {
                if(packListInfoModle.isSelectSS){
                    packListInfoModle.isSelectSS=false;
                }else{
                    packListInfoModle.isSelectSS=true;
                }
                packListInfoDocnoAdapter.notifyDataSetChanged();
                // The dialog's select-all box is checked, and its caption switches to select-none,
                // only when every order entry is selected.
                boolean isAllSelect=true;
                for(int i=0;i<packListInfoModles.size();i++){
                    if(!packListInfoModles.get(i).isSelectSS){
                        isAllSelect=false;
                    }
                }
                if(isAllSelect){
                    ck.setChecked(true);
                    tv_allSelect.setText("全不选");
                }else{
                    ck.setChecked(false);
                    tv_allSelect.setText("全选");
                }
            }
        });
        lv_remark.setAdapter(packListInfoDocnoAdapter);
        rl_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ck.isChecked()){
                    ck.setChecked(false);
                    tv_allSelect.setText("全选");
                    for(int i=0;i<packListInfoModles.size();i++){
                        packListInfoModles.get(i).isSelectSS=false;
                    }
                }else{
                    ck.setChecked(true);
                    tv_allSelect.setText("全不选");
                    for(int i=0;i<packListInfoModles.size();i++){
                        packListInfoModles.get(i).isSelectSS=true;
                    }
                }

                packListInfoDocnoAdapter.notifyDataSetChanged();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isHas=false;
                for (int i=0;i<packListInfoModles.size();i++){
                    if (packListInfoModles.get(i).isSelectSS){
                        isHas=true;
                    }
                }
                if (!isHas){
                    ToastUtil.showToast("还未选择任何过滤的哦！");
                }else{
                    // Rebuilds mList from the full pending list mListTemp. Each order line whose
                    // docno was chosen becomes a new flat row with the product fields copied, and
                    // these rows are then regrouped by prodid the same way as the pending-load
                    // callback does.
                    mList.clear();

                    StringBuffer stringBuffer=new StringBuffer();

                    List<PackListInfoModle> listDatas=new ArrayList<>();

                    for(int i=0;i<packListInfoModles.size();i++){
                        if (packListInfoModles.get(i).isSelectSS){
                            stringBuffer.append(packListInfoModles.get(i).docno);
                            stringBuffer.append(",");
                            for(int j=0;j<mListTemp.size();j++){
                                for (int k=0;k<mListTemp.get(j).docnosList.size();k++){
                                    if (StringUtil.isSame(packListInfoModles.get(i).docno,mListTemp.get(j).docnosList.get(k).docno)){
                                        PackListInfoModle packListInfoModle=new PackListInfoModle();
                                        packListInfoModle.prodid=mListTemp.get(j).prodid;
                                        packListInfoModle.prodcode=mListTemp.get(j).prodcode;
                                        packListInfoModle.prodname=mListTemp.get(j).prodname;
                                        packListInfoModle.drowingno=mListTemp.get(j).drowingno;
                                        packListInfoModle.fitcar=mListTemp.get(j).fitcar;
                                        packListInfoModle.prodarea=mListTemp.get(j).prodarea;
                                        packListInfoModle.spec=mListTemp.get(j).spec;
                                        packListInfoModle.featurecodes=mListTemp.get(j).featurecodes;
                                        packListInfoModle.defaultimage=mListTemp.get(j).defaultimage;
                                        packListInfoModle.barcode=mListTemp.get(j).barcode;
                                        packListInfoModle.packnumber=mListTemp.get(j).packnumber;
                                        packListInfoModle.returnQty=mListTemp.get(j).returnQty;
                                        packListInfoModle.docno=mListTemp.get(j).docnosList.get(k).docno;
                                        packListInfoModle.qtys=mListTemp.get(j).docnosList.get(k).qtys;
                                        packListInfoModle.mid=mListTemp.get(j).docnosList.get(k).mid;
                                        packListInfoModle.detailid=mListTemp.get(j).docnosList.get(k).detailid;
                                        packListInfoModle.yetQty=mListTemp.get(j).docnosList.get(k).yetQty;
                                        listDatas.add(packListInfoModle);
                                    }
                                }
                            }
                        }
                    }

                    if (listDatas.size()!=0){
                        for(int i=0;i<listDatas.size();i++){
                            if (MyIntegerUtils.parseDouble(listDatas.get(i).qtys)<=0){
                                continue;
                            }
                            if (i!=0){
                                boolean isFlag=false;
                                for(int j=0;j<mList.size();j++){
                                    if (StringUtil.isSame(listDatas.get(i).prodid,mList.get(j).prodid)){
                                        isFlag=true;
                                        PackListInfoModle packListInfoModle=new PackListInfoModle();
                                        packListInfoModle.docno=listDatas.get(i).docno;
                                        packListInfoModle.qtys=listDatas.get(i).qtys;
                                        packListInfoModle.mid=listDatas.get(i).mid;
                                        packListInfoModle.detailid=listDatas.get(i).detailid;
                                        mList.get(j).docnosList.add(packListInfoModle );
                                        break;
                                    }
                                }
                                if (!isFlag){
                                    PackListInfoModle packListInfoModle=new PackListInfoModle();
                                    packListInfoModle.docno=listDatas.get(i).docno;
                                    packListInfoModle.qtys=listDatas.get(i).qtys;
                                    packListInfoModle.mid=listDatas.get(i).mid;
                                    packListInfoModle.detailid=listDatas.get(i).detailid;
                                    listDatas.get(i).docnosList.add(packListInfoModle);
                                    mList.add(listDatas.get(i));
                                }
                            }else{
                                PackListInfoModle packListInfoModle=new PackListInfoModle();
                                packListInfoModle.docno=listDatas.get(0).docno;
                                packListInfoModle.qtys=listDatas.get(0).qtys;
                                packListInfoModle.mid=listDatas.get(0).mid;
                                packListInfoModle.detailid=listDatas.get(0).detailid;
                                listDatas.get(0).docnosList.add(packListInfoModle);
                                mList.add(listDatas.get(0));
                            }
                        }
                    }

                    /** 反向赋值进度  */
                    for(int i=0;i<mListTemp.size();i++){
                        for (int j=0;j<mListTemp.get(i).docnosList.size();j++){
                            for(int k=0;k<mList.size();k++){
                                if (StringUtil.isSame(mListTemp.get(i).prodid,mList.get(k).prodid)){
                                    for (int m=0;m<mList.get(k).docnosList.size();m++){
                                        if (StringUtil.isSame(mListTemp.get(i).docnosList.get(j).docno,mList.get(k).docnosList.get(m).docno)
                                                &&StringUtil.isSame(mListTemp.get(i).docnosList.get(j).detailid,mList.get(k).docnosList.get(m).detailid)){
                                            mList.get(k).docnosList.get(m).yetQty=mListTemp.get(i).docnosList.get(j).yetQty;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    setProdNums();

                    // The label shows the all caption when every order was chosen, otherwise the
                    // selected numbers joined with commas.
                    if (ck.isChecked()){
                        tv_docno_search.setText("全部");
                    }else{
                        tv_docno_search.setText(stringBuffer.toString());
                    }

                    PackListInfoActivity.this.ck.setChecked(false);

                    if (dialogRemark != null && dialogRemark.isShowing() && !PackListInfoActivity.this.isFinishing()) {
                        dialogRemark.dismiss();
                    }
                }


            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogRemark != null && dialogRemark.isShowing()&&!PackListInfoActivity.this.isFinishing()) {
                    dialogRemark.dismiss();
                }
            }
        });

    }

    @Override
    public void editNums(final PackListInfoModle packListInfoModle) {
        // Row quantity edits open the quantity dialog, whose confirm sets an absolute checked
        // count through setScanDatas with tag 2.
        showPackNumsDialog(packListInfoModle);
    }

    @Override
    public void selectProd(PackListInfoModle packListInfoModle) {
        // Toggles one row, then checks select-all only if every row in mList is selected, and
        // refreshes the summary.
        if(packListInfoModle.isSelect){
            packListInfoModle.isSelect=false;
        }else{
            packListInfoModle.isSelect=true;
        }
        packListInfoAdapter.notifyDataSetChanged();
        boolean isHas=true;
        for(int i=0;i<mList.size();i++){
            if (!mList.get(i).isSelect){
                isHas=false;
            }
        }
        if (isHas){
            ck.setChecked(true);
        }else{
            ck.setChecked(false);
        }
        setBottomDatas();
    }

    @Override
    public void returnDispose(PackListInfoModle packListInfoModle) {
        // A row's return action loads the returned goods of its package and, when there are any,
        // opens the return dialog in tag 2 mode.
        getPackageActionGetPackReturnProds(packListInfoModle.packageid);
    }

    @Override
    public void lookPackInfo(PackListInfoModle packListInfoModle) {
        // Opens the package detail screen, passing only the package code and id wrapped in a
        // PackForwardingModle.
        Intent intent=new Intent(PackListInfoActivity.this, PackInfoActivity.class);
        PackForwardingModle packForwardingModle=new PackForwardingModle();
        packForwardingModle.packagecode=packListInfoModle.packagecode;
        packForwardingModle.packageid=packListInfoModle.packageid;
        intent.putExtra("packForwardingModle",packForwardingModle );
        startActivity(intent);
    }

    public void showPackNumsDialog(PackListInfoModle packListInfoModle) {
        dialogNums = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pack_edit_nums, null);
        dialogNums.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNums.setContentView(view);
        dialogNums.show();
        lisnerItemDialogNums(view, dialogNums, packListInfoModle);
        Display display = getWindowManager().getDefaultDisplay();//获取屏幕宽高
        WindowManager.LayoutParams layoutParams = dialogNums.getWindow().getAttributes();
        layoutParams.width = (int) (display.getWidth() * 0.9);//宽度为屏幕尺寸0.9倍
        dialogNums.getWindow().setAttributes(layoutParams);
    }

    public void lisnerItemDialogNums(View view, final Dialog dialog, final PackListInfoModle packListInfoModle) {
        ImageView img_title = (ImageView) view.findViewById(R.id.img_title);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_nameInfo = (TextView) view.findViewById(R.id.tv_nameInfo);
        TextView tv_man = (TextView) view.findViewById(R.id.tv_man);
        TextView tv_allNums = (TextView) view.findViewById(R.id.tv_allNums);
        EditText et_nums = (EditText) view.findViewById(R.id.et_nums);
        LinearLayout lr_cancleNums = (LinearLayout) view.findViewById(R.id.lr_cancleNums);
        LinearLayout lr_packing = (LinearLayout) view.findViewById(R.id.lr_packing);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        MyUILUtils.displayProdImage(packListInfoModle.defaultimage, img_title);
        tv_name.setText(packListInfoModle.prodcode+" "+packListInfoModle.prodname);
        tv_nameInfo.setText(packListInfoModle.drowingno+" "+
                packListInfoModle.fitcar+" "+
                packListInfoModle.prodarea+" "+
                packListInfoModle.spec+" "+
                packListInfoModle.featurecodes);
        tv_man.setText(mUser.username);
        tv_allNums.setText(packListInfoModle.qtys);
        // Prefills the full expected count, quantity plus returned quantity, so confirming without
        // editing marks the product fully checked.
        et_nums.setText(MyDoubleUtils.add(packListInfoModle.qtys,packListInfoModle.returnQty));

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.isEmpty(et_nums.getText().toString())){
                    ToastUtil.showToast("验货数不能为空！");
                    return;
                }
                // Confirm applies the entered count as an absolute value (tag 2) and isScanProd
                // false, so the product is later sent with the nocodepacking type.
                setScanDatas(packListInfoModle.prodcode,packListInfoModle.prodcode,et_nums.getText().toString(),2,false);
                if (dialog != null && dialog.isShowing()&&!isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        lr_cancleNums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()&&!isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        lr_packing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the packing dialog to pack this single product on its own, using the box
                // size chosen there.
                showPackingDialog(packListInfoModle);
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()&&!isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Kept as a field so that the single-product pack callback can close it after a successful
     * pack.
     */
    Dialog dialogPacking;

    public void showPackingDialog(PackListInfoModle packListInfoModle) {
        dialogPacking = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pack_edit_packing, null);
        dialogPacking.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPacking.setContentView(view);
        dialogPacking.show();
        lisnerItemDialogPacking(view, dialogPacking, packListInfoModle);
        Display display = getWindowManager().getDefaultDisplay();//获取屏幕宽高
        WindowManager.LayoutParams layoutParams = dialogPacking.getWindow().getAttributes();
        layoutParams.width = (int) (display.getWidth() * 0.9);//宽度为屏幕尺寸0.9倍
        dialogPacking.getWindow().setAttributes(layoutParams);
    }

    /**
     * State shared between lisnerItemDialogPacking and setPackingDatas. packNum is the number of
     * full boxes and only is the remainder left over.
     */
    TextView tv_packNum;
    TextView tv_only;
    int packNum;
    String only;

    public void lisnerItemDialogPacking(final View view, final Dialog dialog, final PackListInfoModle packListInfoModle) {
        TextView tv_prodNums = (TextView) view.findViewById(R.id.tv_prodNums);
        tv_packNum = (TextView) view.findViewById(R.id.tv_packNum);

        TextView tv_packDefault = (TextView) view.findViewById(R.id.tv_packDefault);
        tv_only = (TextView) view.findViewById(R.id.tv_only);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        ImageView iv_number_reduce = (ImageView) view.findViewById(R.id.iv_number_reduce);
        ImageView iv_number_add = (ImageView) view.findViewById(R.id.iv_number_add);
        final EditText et_print_number = (EditText) view.findViewById(R.id.et_print_number);

        tv_prodNums.setText(packListInfoModle.qtys);

        rl_checkPrint=(RelativeLayout) view.findViewById(R.id.rl_checkPrint);
        ckCheckPrint=(CheckBox) view.findViewById(R.id.ckCheckPrint);
        tv_checkPrint=(TextView) view.findViewById(R.id.tv_checkPrint);
        lr_setPrint=(LinearLayout) view.findViewById(R.id.lr_setPrint);
        tv_checkSpec=(TextView) view.findViewById(R.id.tv_checkSpec);
        lr_setSpec=(LinearLayout) view.findViewById(R.id.lr_setSpec);

        setPrintSetDatas();

        // Normalises the default pack size: commas are removed and a decimal value is truncated to
        // an integer string. When it is zero or less the box size defaults to "1" and the default
        // label is hidden. Otherwise the box size is capped at the task quantity: default 10 with
        // quantity 6 gives 6.
        packListInfoModle.packnumber=packListInfoModle.packnumber.replaceAll(",", "");

        if (packListInfoModle.packnumber.contains(".")){
            packListInfoModle.packnumber=""+(int)MyIntegerUtils.parseDouble(packListInfoModle.packnumber);
        }

        if (MyIntegerUtils.parseDouble(packListInfoModle.packnumber)<=0){
            tv_packDefault.setVisibility(View.GONE);
            packListInfoModle.packnumberValue="1";
        }else{
            tv_packDefault.setVisibility(View.VISIBLE);
            if (MyIntegerUtils.parseDouble(packListInfoModle.packnumber)>MyIntegerUtils.parseDouble(packListInfoModle.qtys)){
                packListInfoModle.packnumberValue=packListInfoModle.qtys;
            }else{
                packListInfoModle.packnumberValue=packListInfoModle.packnumber;
            }
        }

        tv_packDefault.setText("默认包装数："+packListInfoModle.packnumber);
        et_print_number.setText(packListInfoModle.packnumberValue);
        setPackingDatas(packListInfoModle);

        iv_number_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minus and plus keep the box size between 1 and the task quantity and recompute
                // the box count on each change.
                if (MyIntegerUtils.parseDouble(packListInfoModle.packnumberValue) - 1 <= 0) {
                    ToastUtil.showToast("包装数不能小于等于0！");
                    return;
                }
                packListInfoModle.packnumberValue = MyDoubleUtils.sub(packListInfoModle.packnumberValue,"1");
                et_print_number.setText(packListInfoModle.packnumberValue);
                setPackingDatas(packListInfoModle);
            }
        });

        iv_number_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyIntegerUtils.parseDouble(packListInfoModle.packnumberValue) + 1 > MyIntegerUtils.parseDouble(packListInfoModle.qtys)) {
                    ToastUtil.showToast("包装数不能大于任务数！");
                    return;
                }
                packListInfoModle.packnumberValue = MyDoubleUtils.add(packListInfoModle.packnumberValue,"1");
                et_print_number.setText(packListInfoModle.packnumberValue);
                setPackingDatas(packListInfoModle);
            }
        });

        et_print_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Out-of-range input is replaced by the last accepted box size. That setText fires
                // this watcher again with a valid value, which then passes the check and is
                // stored.
                if (MyIntegerUtils.parseDouble(editable.toString())<=0){
                    ToastUtil.showToast("包装数不能小于等于0！");
                    et_print_number.setText(packListInfoModle.packnumberValue);
                }else if(MyIntegerUtils.parseDouble(editable.toString())>MyIntegerUtils.parseDouble(packListInfoModle.qtys)){
                    ToastUtil.showToast("包装数不能大于任务数！");
                    et_print_number.setText(packListInfoModle.packnumberValue);
                }else{
                    packListInfoModle.packnumberValue=editable.toString();
                    setPackingDatas(packListInfoModle);
                }
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()&&!isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ckCheckPrint.isChecked()){
                    // With printing enabled, confirm requires both a printer and a label size. A
                    // printer label that is empty once its Bluetooth or Wi-Fi prefix is removed
                    // means no printer has been chosen.
                    if (StringUtil.isEmpty(tv_checkPrint.getText().toString().replaceAll("蓝牙:",""))||StringUtil.isEmpty(tv_checkPrint.getText().toString().replaceAll("wifi:",""))){
                        ToastUtil.showToast("打印机还未选择");
                        return;
                    }
                    if (StringUtil.isEmpty(tv_checkSpec.getText().toString())){
                        ToastUtil.showToast("打印规格还未选择");
                        return;
                    }
                }
                if (dialog != null && dialog.isShowing()&&!isFinishing()) {
                    dialog.dismiss();
                }

                //扣除剩余件数后需要装箱的数量，按单据依次分配
                String onlyTemp=MyDoubleUtils.sub(packListInfoModle.qtys,only);

                for(int i=0;i<packListInfoModle.docnosList.size();i++){
                    packListInfoModle.docnosList.get(i).yetQtyTemp=packListInfoModle.docnosList.get(i).yetQty;
                    packListInfoModle.docnosList.get(i).yetQty="";
                    if(MyIntegerUtils.parseDouble(MyDoubleUtils.add(onlyTemp,packListInfoModle.docnosList.get(i).yetQty))>MyIntegerUtils.parseDouble(MyDoubleUtils.add(packListInfoModle.docnosList.get(i).qtys,packListInfoModle.docnosList.get(i).returnQty))){
                        String datas=""+(MyIntegerUtils.parseDouble(MyDoubleUtils.add(packListInfoModle.docnosList.get(i).qtys,packListInfoModle.docnosList.get(i).returnQty))-MyIntegerUtils.parseDouble(packListInfoModle.docnosList.get(i).yetQty));
                        packListInfoModle.docnosList.get(i).yetQty=MyDoubleUtils.add(packListInfoModle.docnosList.get(i).yetQty,datas);
                        onlyTemp=MyDoubleUtils.sub(onlyTemp,datas);
                    }else{
                        packListInfoModle.docnosList.get(i).yetQty=MyDoubleUtils.add(packListInfoModle.docnosList.get(i).yetQty,onlyTemp);
                        onlyTemp="0";
                    }
                }

                // Packs only this product into a new box group, sending an empty packageIds and
                // packNum as the new box count.
                getPackageActionProdDetailsPackGroupOnly("",""+packNum,packListInfoModle);
            }
        });


    }

    /**
     * Splits the task quantity into full boxes and a remainder. Quantity 25 with box size 10 gives
     * 2 boxes and "5" left. For a decimal quantity such as 25.5 the integer part is divided and
     * the fraction ".5" is appended, giving "5.5" left.
     */
    public void setPackingDatas(PackListInfoModle packListModleTask){
        int datas1=0;
        String datas2="";
        packListModleTask.qtys=packListModleTask.qtys.replaceAll(",", "");
        if (packListModleTask.qtys.contains(".")){
            datas1=(int)MyIntegerUtils.parseDouble(packListModleTask.qtys);
            datas2=""+MyIntegerUtils.parseDouble(packListModleTask.qtys);
            datas2=datas2.substring(datas2.indexOf("."),datas2.length());
        }else{
            datas1=(int)MyIntegerUtils.parseInt(packListModleTask.qtys);
        }
        int datasPack=(int)MyIntegerUtils.parseInt(packListModleTask.packnumberValue);
        packNum=datas1/datasPack;
        only=""+(datas1-packNum*datasPack);
        only=only+datas2;
        tv_only.setText("扣除装箱件数还剩余"+only+"个");
        if (MyIntegerUtils.parseDouble(only)>0){
            tv_only.setVisibility(View.VISIBLE);
        }else{
            tv_only.setVisibility(View.GONE);
        }
        tv_packNum.setText(packNum+"");
    }

    public void showBatchPack(List<PackListInfoModle> lists) {
        Dialog dialog2 = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_batch_pack, null);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(view);
        dialog2.show();
        lisnerItemDialogBatchPack(view, dialog2, lists);
        Display display = getWindowManager().getDefaultDisplay();//获取屏幕宽高
        WindowManager.LayoutParams layoutParams = dialog2.getWindow().getAttributes();
        layoutParams.width = (int) (display.getWidth() * 0.9);//宽度为屏幕尺寸0.9倍
        dialog2.getWindow().setAttributes(layoutParams);
    }

    public void lisnerItemDialogBatchPack(View view, final Dialog dialog2, List<PackListInfoModle> lists) {

        TextView tv_detail = (TextView) view.findViewById(R.id.tv_detail);
        ListView lv = (ListView) view.findViewById(R.id.lv);

        rl_checkPrint=(RelativeLayout) view.findViewById(R.id.rl_checkPrint);
        ckCheckPrint=(CheckBox) view.findViewById(R.id.ckCheckPrint);
        tv_checkPrint=(TextView) view.findViewById(R.id.tv_checkPrint);
        lr_setPrint=(LinearLayout) view.findViewById(R.id.lr_setPrint);
        tv_checkSpec=(TextView) view.findViewById(R.id.tv_checkSpec);
        lr_setSpec=(LinearLayout) view.findViewById(R.id.lr_setSpec);

        setPrintSetDatas();

        final List<PackListInfoModle> listBatchPacks=new ArrayList<>();
        if (lists!=null&&lists.size()!=0){
            // Existing unsent boxes are labelled in server order as box 1, box 2 and so on. A
            // final new-empty-box entry is always appended and preselected, so packing into a new
            // box is the default.
            for(int i=0;i<lists.size();i++){
                lists.get(i).packName=(i+1)+"号箱";
            }
            listBatchPacks.addAll(lists);
        }
        PackListInfoModle packListInfoModle=new PackListInfoModle();
        packListInfoModle.packName="新空箱";
        packListInfoModle.isSelectPack=true;
        listBatchPacks.add(packListInfoModle);

        PackListBatchAdapter packListBatchAdapter=new PackListBatchAdapter(this,listBatchPacks);
        lv.setAdapter(packListBatchAdapter);

        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        // Shows the totals from the last setBottomDatas call: selected items and pieces, and how
        // many of those are checked.
        tv_detail.setText("已选"+allDatils+"项"+allQtys+"件,其中"+yetDatils+"项"+yetQtys+"件已验货,装箱操作将已选配件自动分装指定的箱包中");

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ckCheckPrint.isChecked()){
                    if (StringUtil.isEmpty(tv_checkPrint.getText().toString().replaceAll("蓝牙:",""))||StringUtil.isEmpty(tv_checkPrint.getText().toString().replaceAll("wifi:",""))){
                        ToastUtil.showToast("打印机还未选择");
                        return;
                    }
                    if (StringUtil.isEmpty(tv_checkSpec.getText().toString())){
                        ToastUtil.showToast("打印规格还未选择");
                        return;
                    }
                }

                boolean isHas=false;
                StringBuffer stringBuffer=new StringBuffer();
                String packNumsTemp="";
                // Selected existing boxes are joined as "packageid_packagecode," and sent as
                // packageIds. The last entry, the new empty box, adds its packNums value as the
                // new-box count instead.
                for(int i=0;i<listBatchPacks.size();i++){
                    if (listBatchPacks.get(i).isSelectPack&&i!=listBatchPacks.size()-1){
                        stringBuffer.append(listBatchPacks.get(i).packageid);
                        stringBuffer.append("_"+listBatchPacks.get(i).packagecode);
                        stringBuffer.append(",");
                        isHas=true;
                    }else if (listBatchPacks.get(i).isSelectPack&&i==listBatchPacks.size()-1){
                        packNumsTemp=listBatchPacks.get(i).packNums;
                        isHas=true;
                    }
                }
                if (!isHas){
                    ToastUtil.showToast("还未选择任何箱包进行装箱哦！");
                }else{

                    getPackageActionProdDetailsPackGroup(stringBuffer.toString(),packNumsTemp);

                    if (dialog2 != null && dialog2.isShowing()&&!isFinishing()) {
                        dialog2.dismiss();
                    }

                }
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog2 != null && dialog2.isShowing()&&!isFinishing()) {
                    dialog2.dismiss();
                }
            }
        });

    }

    public void showReturnDialog(final int tag,final List<PackListInfoModle> listReturnTemp,final String packageIds,final String newPackQty) {
        Dialog dialog2 = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pack_return, null);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(view);
        dialog2.show();
        lisnerItemDialogReturnDocno(tag,view, dialog2, listReturnTemp,packageIds,newPackQty);
        Display display = getWindowManager().getDefaultDisplay();//获取屏幕宽高
        WindowManager.LayoutParams layoutParams = dialog2.getWindow().getAttributes();
        layoutParams.width = (int) (display.getWidth() * 0.9);//宽度为屏幕尺寸0.9倍
        dialog2.getWindow().setAttributes(layoutParams);
    }

    public void lisnerItemDialogReturnDocno(final int tag, View view1, final Dialog dialog, final List<PackListInfoModle> listReturnTemp,final String packageIds,final String newPackQty){

        ListView lv= (ListView) view1.findViewById(R.id.lv);
        TextView tv_cancle = (TextView) view1.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) view1.findViewById(R.id.tv_ok);

        final List<PackListInfoModle> listReturns=new ArrayList<>();

        // Groups return rows by id (the product id) in the same way pending rows are grouped by
        // product. Each group's docnosList holds the order number, quantity and detail id, and the
        // group quantity is then recomputed as their sum.
        if (listReturnTemp!=null&&listReturnTemp.size()!=0){
            for(int i=0;i<listReturnTemp.size();i++){
                if (i!=0){
                    boolean isHas=false;
                    for(int j=0;j<listReturns.size();j++){
                        if (StringUtil.isSame(listReturnTemp.get(i).id,listReturns.get(j).id)){
                            PackListInfoModle packListInfoModle=new PackListInfoModle();
                            packListInfoModle.refbillcode=listReturnTemp.get(i).refbillcode;
                            packListInfoModle.qty=listReturnTemp.get(i).qty;
                            packListInfoModle.detailid=listReturnTemp.get(i).detailid;
                            packListInfoModle.id=listReturnTemp.get(i).id;
                            listReturns.get(j).docnosList.add(packListInfoModle);
                            isHas=true;
                            break;
                        }
                    }
                    if (!isHas){
                        PackListInfoModle packListInfoModle=new PackListInfoModle();
                        packListInfoModle.refbillcode=listReturnTemp.get(i).refbillcode;
                        packListInfoModle.qty=listReturnTemp.get(i).qty;
                        packListInfoModle.detailid=listReturnTemp.get(i).detailid;
                        packListInfoModle.id=listReturnTemp.get(i).id;
                        listReturnTemp.get(i).docnosList.add(packListInfoModle);
                        listReturns.add(listReturnTemp.get(i));
                    }
                }else{
                    PackListInfoModle packListInfoModle=new PackListInfoModle();
                    packListInfoModle.refbillcode=listReturnTemp.get(0).refbillcode;
                    packListInfoModle.qty=listReturnTemp.get(0).qty;
                    packListInfoModle.detailid=listReturnTemp.get(0).detailid;
                    packListInfoModle.id=listReturnTemp.get(0).id;
                    listReturnTemp.get(0).docnosList.add(packListInfoModle);
                    listReturns.add(listReturnTemp.get(0));
                }
            }
        }

        for(int j=0;j<listReturns.size();j++){
            listReturns.get(j).qty="";
            for(int k=0;k<listReturns.get(j).docnosList.size();k++){
                listReturns.get(j).qty=MyDoubleUtils.add(listReturns.get(j).qty,listReturns.get(j).docnosList.get(k).qty);
            }
        }

        PackListInfoReturnAdapter packListInfoReturnAdapter=new PackListInfoReturnAdapter(this,listReturns);
        lv.setAdapter(packListInfoReturnAdapter);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()&&!isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // tag 2 comes from a packed box's return action: confirming only completes the
                // return on the server for that package, with no print checks.
                if (tag==2){
                    getPackageActionCompletePackReturnProds(packageIds);

                    if (dialog != null && dialog.isShowing()&&!isFinishing()) {
                        dialog.dismiss();
                    }

                    return;
                }

                if (ckCheckPrint.isChecked()){
                    if (StringUtil.isEmpty(tv_checkPrint.getText().toString().replaceAll("蓝牙:",""))||StringUtil.isEmpty(tv_checkPrint.getText().toString().replaceAll("wifi:",""))){
                        ToastUtil.showToast("打印机还未选择,请取消退货弹框重新点击批量打包进行自动打印机设置！");
                        return;
                    }
                    if (StringUtil.isEmpty(tv_checkSpec.getText().toString())){
                        ToastUtil.showToast("打印规格还未选择,请取消退货弹框重新点击批量打包进行自动打印机设置！");
                        return;
                    }
                }

                /**
                 * 批量打包反向赋值退货数
                 * */
                for (int i=0;i<listReturns.size();i++){
                    for(int j=0;j<mList.size();j++){
                        if (!StringUtil.isSame(mList.get(j).prodid,listReturns.get(i).id)){
                            continue;
                        }
                        for(int k=0;k<mList.get(j).docnosList.size();k++){
                            for(int m=0;m<listReturns.get(i).docnosList.size();m++){
                                PackListInfoModle packListInfoModleReturn=listReturns.get(i).docnosList.get(m);
                                if (StringUtil.isSame(packListInfoModleReturn.refbillcode,mList.get(j).docnosList.get(k).docno)
                                        &&StringUtil.isSame(packListInfoModleReturn.detailid,mList.get(j).docnosList.get(k).detailid)){
                                    mList.get(j).docnosList.get(k).yetQty=MyDoubleUtils.sub(mList.get(j).docnosList.get(k).yetQty,packListInfoModleReturn.qty);
                                    mList.get(j).docnosList.get(k).qtys=MyDoubleUtils.sub(mList.get(j).docnosList.get(k).qtys,packListInfoModleReturn.qty);
                                }
                            }
                        }
                    }
                }

                // Order lines left with zero or negative quantity after the returns are dropped
                // from each product.
                List<PackListInfoModle> listDelete=new ArrayList<>();
                for(int i=0;i<mList.size();i++){
                    listDelete.clear();
                    for(int j=0;j<mList.get(i).docnosList.size();j++){
                        PackListInfoModle packListInfoModle=mList.get(i).docnosList.get(j);
                        if(MyIntegerUtils.parseDouble(packListInfoModle.qtys)<=0){
                            listDelete.add(packListInfoModle);
                        }
                    }
                    mList.get(i).docnosList.removeAll(listDelete);
                }

                if (dialog != null && dialog.isShowing()&&!isFinishing()) {
                    dialog.dismiss();
                }

                boolean isHas=false;

                for(int i=0;i<mList.size();i++){
                    for(int j=0;j<mList.get(i).docnosList.size();j++){
                        if(mList.get(i).isSelect&&MyIntegerUtils.parseDouble(mList.get(i).docnosList.get(j).yetQty)>0){
                            isHas=true;
                        }
                    }
                }

                // If any selected product still has a checked line, the same pack request is sent
                // again with the original box ids and new-box count. Otherwise the screen is reset
                // and the counts reloaded.
                if (isHas){
                    getPackageActionProdDetailsPackGroup(packageIds,newPackQty);
                }else{
                    ToastUtil.showToast("处理完成，没有可打包的配件了！");
                    listTempNull.clear();
                    listDelete.clear();
                    mList.clear();
                    packListInfoAdapter.notifyDataSetChanged();
                    ck.setChecked(false);
                    tv_selectNums.setText("");
                    getPackageActionGetPackBillDetailCount();
                    setProdNums();
                }
            }
        });

    }

    protected void getPackageActionGetPackReturnProds(final String packageId) {
        showLoadDialog();
        final Paramats paramats = new Paramats("PackageAction.GetPackReturnProds", mUser.rentid);
        paramats.setParameter("packageId", packageId);
        ApiCaller2 caller = new ApiCaller2(new GetPackageActionGetPackReturnProds(this,packageId));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetPackageActionGetPackReturnProds extends DefaultHttpCallback {
        //GetPackReturnProds（packageId）
        String packageId;
        public GetPackageActionGetPackReturnProds(Context context,String packageId) {
            super(context);
            this.packageId=packageId;
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                List<PackListInfoModle> list = returnValue.getPersons("dt", PackListInfoModle.class);
               if (list!=null&&list.size()!=0){
                   for(int i=0;i<list.size();i++){
                       // Maps the package's return rows onto the field names that the return
                       // dialog groups by (id, refbillcode, qty), so both return sources share one
                       // dialog.
                       list.get(i).id=list.get(i).prodid;
                       list.get(i).refbillcode=list.get(i).docno;
                       list.get(i).qty=list.get(i).backqtys;
                   }
                   showReturnDialog(2,list,packageId,"");
               }else{
                   ToastUtil.showToast("没有可退货的配件哦！");
               }
            }
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PackListInfoActivity.this, getString(R.string.server_error));
            }
        }

    }

    protected void getPackageActionCompletePackReturnProds(final String packageId) {
        showLoadDialog();
        final Paramats paramats = new Paramats("PackageAction.CompletePackReturnProds", mUser.rentid);
        paramats.setParameter("packageId", packageId);
        ApiCaller2 caller = new ApiCaller2(new GetPackageActionCompletePackReturnProds(this));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetPackageActionCompletePackReturnProds extends DefaultHttpCallback {
        //CompletePackReturnProds（packageId）
        public GetPackageActionCompletePackReturnProds(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast("处理完成");
                // After a return is completed, the second tab is reloaded for the current role,
                // with the same branches as setYetPackClick.
                if (StringUtil.isSame(packListModle.state,"3")){//分包商
                    packListInfoAdapter.getTopParamt(5);
                    getPackageActionGetDonePackBillDetails("0",1);
                }else if (StringUtil.isSame(packListModle.receive_id, AppContext.getInstance().getUserBean().userid)){//我来任务
                    packListInfoAdapter.getTopParamt(3);
                    getPackageActionGetDonePackBillDetails("0",1);
                }else{//合作人
                    packListInfoAdapter.getTopParamt(2);
                    getPackageActionGetIndoPackBillDetails();
                }
            }else{
                ToastUtil.showToast(PackListInfoActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PackListInfoActivity.this, getString(R.string.server_error));
            }
        }

    }


    protected void getPackageActionGetPackBillDetailCount() {
        showLoadDialog();
        final Paramats paramats = new Paramats("PackageAction.GetPackBillDetailCount", mUser.rentid);
        paramats.setParameter("docnos", packListModle.docnos);
        // isMine is "1" when the task was opened from the user's own task list or when its
        // receiver is the logged-in user, and "0" otherwise.
        if (packListModle.isClickMyTask){
            paramats.setParameter("isMine", "1");
        }else{
            if (StringUtil.isSame(packListModle.receive_id, AppContext.getInstance().getUserBean().userid)){//我来任务
                paramats.setParameter("isMine", "1");
            }else{
                paramats.setParameter("isMine", "0");
            }
        }
        ApiCaller2 caller = new ApiCaller2(new GetPackageActionGetPackBillDetailCount(this));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetPackageActionGetPackBillDetailCount extends DefaultHttpCallback {
        //GetPackBillDetailCount（docnos）

        public GetPackageActionGetPackBillDetailCount(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // The speech engine is initialised when the counts arrive, before any scan feedback
            // can be spoken. Both the success and the failure callbacks do this.
            setBaiDuInstence();
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                String undoCount = returnValue.getDataFieldValue("undoCount");
                String indoCount = returnValue.getDataFieldValue("indoCount");
                String doneCount = returnValue.getDataFieldValue("doneCount");
                String sendCount = returnValue.getDataFieldValue("sendCount");
                String returnCount = returnValue.getDataFieldValue("returnCount");

                is_normal_stkout="";

                List<Map<String, Object>> list=returnValue.getDataTableFieldValue("dtHeader");

                if (list!=null&&list.size()!=0){
                    // The outbound-packing flag is read from the first dtHeader row when there is
                    // one, otherwise it stays empty.
                    is_normal_stkout=list.get(0).get("is_normal_stkout")!=null?list.get(0).get("is_normal_stkout").toString():"";
                }

                setLayoutStatus(undoCount,indoCount,doneCount,sendCount,returnCount);
            }
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            setBaiDuInstence();
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PackListInfoActivity.this, getString(R.string.server_error));
            }
            // On failure the layout is still set up with null counts, so the tabs and the detail
            // load proceed with empty numbers.
            setLayoutStatus(null,null,null,null,null);
        }

    }

    /**
     * 扫码获取datas
     */
    public void setScanDatas(String code,String codeScan,String nums,int tag,boolean isScanProd){

        if (StringUtil.isEmpty(code)) {
            ToastUtil.showToast("条形码不能为空");
            return;
        }

        //按规则转换条码
        codeScan=Constant.confirmPick(code,this);
        code= Constant.getBarcode(code);
        /** 开启按包装数扫描时，单次扫描按包装数累加 */
        String scanstyleTemp = AppContext.getInstance().get("IsPackNumber") != null ? AppContext.getInstance().get("IsPackNumber").toString() : "";
        // With the IsPackNumber setting "1", one scan adds a whole pack: a matching row with pack
        // size above 1 whose new total stays within quantity plus returns is switched to tag 2
        // with target pack size plus checked count. For example, pack 6, checked 4, quantity 20
        // gives a target of 10.
        if (tag==1&&StringUtil.isSame(scanstyleTemp,"1")){
            for(int i=0;i<mList.size();i++){
                if (StringUtil.isSame(code,mList.get(i).barcode)||StringUtil.isSame(code,StringUtil.replaceLine(mList.get(i).prodcode))||StringUtil.isSame(code,StringUtil.replaceLine(StringUtil.subZeroAndDot(mList.get(i).prodid)))||
                        !StringUtil.isEmpty(codeScan) && StringUtil.isSame(codeScan,mList.get(i).barcode)||!StringUtil.isEmpty(codeScan) && StringUtil.isSame(codeScan,StringUtil.replaceLine(mList.get(i).prodcode))||!StringUtil.isEmpty(codeScan) && StringUtil.isSame(codeScan,StringUtil.replaceLine(StringUtil.subZeroAndDot(mList.get(i).prodid)))){
                    if (MyIntegerUtils.parseDouble(mList.get(i).packnumber)<=1){
                        break;
                    }
                    String yetNums=MyDoubleUtils.add(mList.get(i).packnumber,mList.get(i).yetQty);
                    if (MyIntegerUtils.parseDouble(yetNums)>MyIntegerUtils.parseDouble(MyDoubleUtils.add(mList.get(i).qtys, mList.get(i).returnQty))){
                        break;
                    }
                    tag=2;
                    nums=MyDoubleUtils.add(mList.get(i).packnumber,mList.get(i).yetQty);
                    break;
                }
            }
        }
        if (tag==1) {//scan
            boolean isHas = false;
            for (int i = 0; i < mList.size(); i++) {
                if (StringUtil.isSame(code, mList.get(i).barcode) || StringUtil.isSame(code, StringUtil.replaceLine(mList.get(i).prodcode)) || StringUtil.isSame(code, StringUtil.replaceLine(StringUtil.subZeroAndDot(mList.get(i).prodid))) ||
                        !StringUtil.isEmpty(codeScan) && StringUtil.isSame(codeScan, mList.get(i).barcode) || !StringUtil.isEmpty(codeScan) && StringUtil.isSame(codeScan, StringUtil.replaceLine(mList.get(i).prodcode)) || !StringUtil.isEmpty(codeScan) && StringUtil.isSame(codeScan, StringUtil.replaceLine(StringUtil.subZeroAndDot(mList.get(i).prodid)))) {
                    boolean isHas2 = false;
                    PackListInfoModle packListInfoModle = mList.get(i);
                    // tag 1 adds one unit to the first order line that still has room. A product
                    // already at its quantity plus returns, or with every line full, gets the
                    // over-quantity voice and a long vibration. A code matching no row gets the
                    // error voice and the longest vibration.
                    if (MyIntegerUtils.parseDouble(packListInfoModle.yetQty) + 1 > MyIntegerUtils.parseDouble(MyDoubleUtils.add(packListInfoModle.qtys, packListInfoModle.returnQty))) {
                        setVoice("超量");
                        VibratorUtil.Vibrate(this, new long[]{200, 200, 200, 200}, false);
                        setScanDatasMove(packListInfoModle);
                        return;
                    }
                    for (int j = 0; j < packListInfoModle.docnosList.size(); j++) {
                        PackListInfoModle packListInfoModle2 = packListInfoModle.docnosList.get(j);
                        if (MyIntegerUtils.parseDouble(packListInfoModle2.yetQty) + 1 > MyIntegerUtils.parseDouble(MyDoubleUtils.add(packListInfoModle2.qtys, packListInfoModle2.returnQty))) {
                            continue;
                        }
                        isHas2 = true;
                        VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
                        packListInfoModle2.yetQty = MyDoubleUtils.add(packListInfoModle2.yetQty, "1");
                        setProdNums();
                        setCkProd(packListInfoModle,isScanProd);
                        setScanDatasMove(packListInfoModle);
                        // The done voice plays when the product's recalculated checked count
                        // equals its quantity, otherwise the plus-one voice plays.
                        if (MyIntegerUtils.parseDouble(packListInfoModle.qtys) == MyIntegerUtils.parseDouble(packListInfoModle.yetQty)) {
                            setVoice("完成");
                        } else {
                            setVoice("加1");

                        }
                        break;
                    }
                    if (!isHas2) {
                        setVoice("超量");
                        VibratorUtil.Vibrate(this, new long[]{200, 200, 200, 200}, false);
                        setScanDatasMove(packListInfoModle);
                    }

                    isHas = true;
                    break;
                }
            }

            if (!isHas) {
                setVoice("错误");
                VibratorUtil.Vibrate(this, new long[]{200, 200, 200, 200, 200, 200}, false);
            }



        } else {

            for(int i=0;i<mList.size();i++){

                if (StringUtil.isSame(code, mList.get(i).barcode) || StringUtil.isSame(code, StringUtil.replaceLine(mList.get(i).prodcode)) || StringUtil.isSame(code, StringUtil.replaceLine(StringUtil.subZeroAndDot(mList.get(i).prodid))) ||
                        !StringUtil.isEmpty(codeScan) && StringUtil.isSame(codeScan, mList.get(i).barcode) || !StringUtil.isEmpty(codeScan) && StringUtil.isSame(codeScan, StringUtil.replaceLine(mList.get(i).prodcode)) || !StringUtil.isEmpty(codeScan) && StringUtil.isSame(codeScan, StringUtil.replaceLine(StringUtil.subZeroAndDot(mList.get(i).prodid)))) {

                    PackListInfoModle packListInfoModle = mList.get(i);

                    // tag 2 sets an absolute checked count. A target above quantity plus returns
                    // is rejected with the over-quantity voice before any line changes.
                    if (MyIntegerUtils.parseDouble(nums) > MyIntegerUtils.parseDouble(MyDoubleUtils.add(packListInfoModle.qtys, packListInfoModle.returnQty))) {
                        setVoice("超量");
                        VibratorUtil.Vibrate(this, new long[]{200, 200, 200, 200}, false);
                        setScanDatasMove(packListInfoModle);
                        return;
                    }

                    // Lowering the count removes the difference from the lines in order. For
                    // example, lines at 4 and 6 with target 3 give a difference of 7: the first
                    // line drops to 0 and the second loses the remaining 3.
                    if (MyIntegerUtils.parseDouble(nums) < MyIntegerUtils.parseDouble(packListInfoModle.yetQty)) {

                        nums = MyDoubleUtils.sub(packListInfoModle.yetQty, nums);

                        for (int j = 0; j < packListInfoModle.docnosList.size(); j++) {
                            PackListInfoModle packListInfoModle2 = packListInfoModle.docnosList.get(j);
                            if (MyIntegerUtils.parseDouble(MyDoubleUtils.sub(packListInfoModle2.yetQty, nums))<0){
                                String datas = packListInfoModle2.yetQty;
                                packListInfoModle2.yetQty = MyDoubleUtils.sub(packListInfoModle2.yetQty, datas);
                                setProdNums();
                                setCkProd(packListInfoModle,isScanProd);
                                nums = MyDoubleUtils.sub(nums, datas);
                            }else{
                                packListInfoModle2.yetQty = MyDoubleUtils.sub(packListInfoModle2.yetQty, nums);
                                setProdNums();
                                setCkProd(packListInfoModle,isScanProd);
                                break;
                            }
                        }

                        setScanDatasMove(packListInfoModle);


                    } else if (MyIntegerUtils.parseDouble(nums) == MyIntegerUtils.parseDouble(packListInfoModle.yetQty)) {
                        //完成
                        setScanDatasMove(packListInfoModle);
                        setCkProd(packListInfoModle,isScanProd);
                    } else {

                        // Raising the count adds the difference to the lines in order, each filled
                        // up to its quantity plus returns before the next one is used.
                        nums = MyDoubleUtils.sub(nums, packListInfoModle.yetQty);

                        for (int j = 0; j < packListInfoModle.docnosList.size(); j++) {
                            PackListInfoModle packListInfoModle2 = packListInfoModle.docnosList.get(j);
                            if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(nums, packListInfoModle2.yetQty)) > MyIntegerUtils.parseDouble(MyDoubleUtils.add(packListInfoModle2.qtys, packListInfoModle2.returnQty))) {
                                String datas = ""+(MyIntegerUtils.parseDouble(MyDoubleUtils.add(packListInfoModle2.qtys, packListInfoModle2.returnQty)) - MyIntegerUtils.parseDouble(packListInfoModle2.yetQty));
                                packListInfoModle2.yetQty = MyDoubleUtils.add(packListInfoModle2.yetQty, datas);
                                setProdNums();
                                setCkProd(packListInfoModle,isScanProd);
                                nums = MyDoubleUtils.sub(nums, datas);
                            }else{
                                packListInfoModle2.yetQty = MyDoubleUtils.add(packListInfoModle2.yetQty, nums);
                                setProdNums();
                                setCkProd(packListInfoModle,isScanProd);
                                break;
                            }
                        }

                        setScanDatasMove(packListInfoModle);

                        if (isScanProd){
                            setVoice("加"+nums);
                            VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
                        }
                    }
                    break;




                }
            }


        }

    }

    /**
     * Returns true as soon as a product that has at least one order line still has quantity plus
     * returns above its checked count. The pack callbacks use it to decide between reloading and
     * the all-packed prompt.
     */
    public boolean getIsNullPackDatas(){
        for(int i=0;i<mList.size();i++){
            for(int j=0;j<mList.get(i).docnosList.size();j++){
                if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(mList.get(i).qtys, mList.get(i).returnQty))-MyIntegerUtils.parseDouble(mList.get(i).yetQty)>0){
                    return true;
                }
            }
        }
        return false;
    }

    public void setCkProd(PackListInfoModle packListInfoModle,boolean isScanProd){
        // A row is selected exactly when its checked count is above zero. Its scan flag later
        // decides between the codepacking and nocodepacking pack types.
        if (MyIntegerUtils.parseDouble(packListInfoModle.yetQty)>0){
            packListInfoModle.isSelect=true;
        }else{
            packListInfoModle.isSelect=false;
        }

        if (isScanProd){
            packListInfoModle.isScanProd=true;
        }else{
            packListInfoModle.isScanProd=false;
        }

        setBottomDatas();

        // When every row is selected and none of them is checked below its quantity, select-all is
        // checked and the unsent boxes are fetched with tag 2, which opens the batch-pack chooser
        // automatically.
        boolean isHas=true;
        for(int i=0;i<mList.size();i++){
            if (!mList.get(i).isSelect){
                isHas=false;
            }
            if (mList.get(i).isSelect&&MyIntegerUtils.parseDouble(mList.get(i).yetQty)<MyIntegerUtils.parseDouble(mList.get(i).qtys)){
                isHas=false;
            }
        }
        if (isHas){
            ck.setChecked(true);

            getPackageActionGetDonePackBillDetails("0",2);

        }else{
            ck.setChecked(false);
        }
    }

    public void setScanDatasMove(PackListInfoModle packListInfoModle){
        isClick=true;

        // Moves the touched row to the top, then moves every row whose checked count reaches
        // quantity plus returns to the bottom, keeping their relative order. The result is stored
        // as the pending-tab snapshot.
        if (packListInfoModle!=null){
            mList.remove(packListInfoModle);
        }
        mList.add(0,packListInfoModle);
        listSorts.clear();
        for(int i=0;i<mList.size();i++){
            if (MyIntegerUtils.parseDouble(mList.get(i).yetQty)>=MyIntegerUtils.parseDouble(MyDoubleUtils.add(mList.get(i).qtys, mList.get(i).returnQty))){
                listSorts.add(mList.get(i));
            }
        }
        mList.removeAll(listSorts);
        mList.addAll(listSorts);
        packListInfoAdapter.notifyDataSetChanged();

        lv.setSelection(0);

        listTempNull.clear();
        listTempNull.addAll(mList);

    }

    public void setBottomDatas(){
        // allDatils and yetDatils both count the selected rows, allQtys sums their quantities and
        // yetQtys their checked counts. For example, rows 5 and 3 with checks 2 and 3 give 2
        // items, 8 pieces, 5 checked.
        allDatils="";
        allQtys="";
        yetDatils="";
        yetQtys="";
        boolean isHas=false;
        for(int i=0;i<mList.size();i++){
            PackListInfoModle packListInfoModle=mList.get(i);
            if (packListInfoModle.isSelect){
                allDatils= MyDoubleUtils.add(allDatils,"1");
                allQtys=MyDoubleUtils.add(allQtys,packListInfoModle.qtys);
                yetDatils=MyDoubleUtils.add(yetDatils,"1");
                yetQtys=MyDoubleUtils.add(yetQtys,packListInfoModle.yetQty);
                isHas=true;
            }
        }
        if (!isHas){
            tv_selectNums.setText("");
        }else{
            tv_selectNums.setText("已选:"+allDatils+"项"+allQtys+"件（已验:"+yetDatils+"项"+yetQtys+"件）");
        }
    }

    public void setProdNums(){
        // Product quantity and checked count are rebuilt as sums over their order lines, starting
        // from an empty string. Any code that edits a line must call this afterwards so the shown
        // totals match.
        for(int i=0;i<mList.size();i++){
            mList.get(i).qtys="";
            mList.get(i).yetQty="";
            for (int j=0;j<mList.get(i).docnosList.size();j++){
                mList.get(i).qtys=MyDoubleUtils.add(mList.get(i).qtys,mList.get(i).docnosList.get(j).qtys);
                mList.get(i).yetQty=MyDoubleUtils.add(mList.get(i).yetQty,mList.get(i).docnosList.get(j).yetQty);
            }
        }
        /** 反向赋值进度  */
        for(int i=0;i<mListTemp.size();i++){
            for (int j=0;j<mListTemp.get(i).docnosList.size();j++){
                for(int k=0;k<mList.size();k++){
                    if (StringUtil.isSame(mListTemp.get(i).prodid,mList.get(k).prodid)){
                        for (int m=0;m<mList.get(k).docnosList.size();m++){
                            if (StringUtil.isSame(mListTemp.get(i).docnosList.get(j).docno,mList.get(k).docnosList.get(m).docno)
                                    &&StringUtil.isSame(mListTemp.get(i).docnosList.get(j).detailid,mList.get(k).docnosList.get(m).detailid)){
                                mListTemp.get(i).docnosList.get(j).yetQty=mList.get(k).docnosList.get(m).yetQty;
                            }
                        }
                    }
                }
            }
        }
        packListInfoAdapter.notifyDataSetChanged();
        setBottomDatas();
        listTempNull.clear();
        listTempNull.addAll(mList);
    }

    /**
     * 配件统一合并装箱
     */
    protected void getPackageActionProdDetailsPackGroup(final String packageIds,final String newPackQty) {
        showLoadDialog();
        final Paramats paramats = new Paramats("PackageAction.ProdDetailsPackGroup", mUser.rentid);
        paramats.setParameter("docnos", packListModle.docnos);
        paramats.setParameter("customerId", packListModle.customerid);
        paramats.setParameter("packageIds", packageIds);
        // subZeroAndDot is applied to the new-box count before it is sent.
        paramats.setParameter("newPackQty", StringUtil.subZeroAndDot(newPackQty));

        List<PackHandDetailsModle> listPackDetails=new ArrayList<>();
        for(int i=0;i<mList.size();i++){
            for(int j=0;j<mList.get(i).docnosList.size();j++){
                // Only selected products' order lines with a checked count above zero are sent.
                // Each line carries order number, document id, detail id, product id, quantity and
                // whether it was scanned, serialised by fastjson.
                if(mList.get(i).isSelect&&MyIntegerUtils.parseDouble(mList.get(i).docnosList.get(j).yetQty)>0){
                    PackHandDetailsModle packHandDetailsModle=new PackHandDetailsModle();
                    packHandDetailsModle.Refbillcode=mList.get(i).docnosList.get(j).docno;
                    packHandDetailsModle.DocId=mList.get(i).docnosList.get(j).mid;
                    packHandDetailsModle.DetailId=mList.get(i).docnosList.get(j).detailid;
                    packHandDetailsModle.ProdId=mList.get(i).prodid;
                    packHandDetailsModle.Qty=mList.get(i).docnosList.get(j).yetQty;
                    packHandDetailsModle.PackType=mList.get(i).isScanProd?"codepacking":"nocodepacking";
                    listPackDetails.add(packHandDetailsModle);
                }
            }
        }

        paramats.setParameter("packDetails", JSON.toJSONString(listPackDetails));
        ApiCaller2 caller = new ApiCaller2(new GetPackageActionProdDetailsPackGroup(this,packageIds,newPackQty));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetPackageActionProdDetailsPackGroup extends DefaultHttpCallback {
        //ProdDetailsPackGroup（docnos，customerId，packDetails）
        String packageIds;
        String newPackQty;
        public GetPackageActionProdDetailsPackGroup(Context context,String packageIds,String newPackQty) {
            super(context);
            this.packageIds=packageIds;
            this.newPackQty=newPackQty;
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoActivity.this, returnValue.Message);
                /** 保存配件 合作人 */
                packageYetIds = returnValue.getDataFieldValue("packageIds");
                getPackageActionGetPackUsers();
                if (ckCheckPrint.isChecked()){
                    PackageActionGetPacksPrintInfo(1);
                }else{
                    if (getIsNullPackDatas()){
                        getPackageActionGetPackBillDetailCount();
                        if (StringUtil.isSame(packListModle.state,"3")){
                            getTaskActionGetTaskDetailByTaskId();
                        }
                    }
                    else{
                        // The cancel button carries the yes label and finishes the screen. The
                        // confirm button carries the no label and keeps the screen, switching to
                        // the packed tab with the pending lists emptied.
                        new SweetAlertDialog(PackListInfoActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("全部完成打包,是否直接退出?")
                                .setCancelText("是")
                                .setConfirmText("否")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        PackListInfoActivity.this.finish();
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();

                                        isClickYetPack=true;

                                        listTempNull.clear();
                                        mListTemp.clear();
                                        mList.clear();
                                        packListInfoAdapter.notifyDataSetChanged();
                                        ck.setChecked(false);
                                        tv_selectNums.setText("");

                                        setYetPackClick();
                                        getPackageActionGetPackBillDetailCount();
                                    }
                                })
                                .show();
                    }

                }
            }else{
                ToastUtil.showToast(PackListInfoActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoActivity.this, returnValue.Message);
                /** 退货 */
                if (returnValue.State==-2){
                    List<PackListInfoModle> listReturnTemp=returnValue.getPersons("dtReturns", PackListInfoModle.class);
                    if (listReturnTemp!=null&&listReturnTemp.size()!=0){
                        showReturnDialog(1,listReturnTemp,packageIds,newPackQty);
                        return;
                    }else{
                        ToastUtil.showToast("没有可退货的配件哦！");
                        return;
                    }
                }
                setProdNums();
            } else {
                ToastUtil.showToast(PackListInfoActivity.this, getString(R.string.server_error));
                setProdNums();
            }
        }

    }

    /**
     * 单个配件装箱
     */
    protected void getPackageActionProdDetailsPackGroupOnly(final String packageIds,final String newPackQty,final PackListInfoModle packListInfoModle) {
        showLoadDialog();
        final Paramats paramats = new Paramats("PackageAction.ProdDetailsPackGroup", mUser.rentid);
        paramats.setParameter("docnos", packListModle.docnos);
        paramats.setParameter("customerId", packListModle.customerid);
        paramats.setParameter("packageIds", packageIds);
        paramats.setParameter("newPackQty", StringUtil.subZeroAndDot(newPackQty));

        List<PackHandDetailsModle> listPackDetails=new ArrayList<>();
        // Sends every order line of this one product with a checked count above zero, always as
        // nocodepacking.
        for(int i=0;i<packListInfoModle.docnosList.size();i++){
            if(MyIntegerUtils.parseDouble(packListInfoModle.docnosList.get(i).yetQty)>0){
                PackHandDetailsModle packHandDetailsModle=new PackHandDetailsModle();
                packHandDetailsModle.Refbillcode=packListInfoModle.docnosList.get(i).docno;
                packHandDetailsModle.DocId=packListInfoModle.docnosList.get(i).mid;
                packHandDetailsModle.DetailId=packListInfoModle.docnosList.get(i).detailid;
                packHandDetailsModle.ProdId=packListInfoModle.prodid;
                packHandDetailsModle.Qty=packListInfoModle.docnosList.get(i).yetQty;
                packHandDetailsModle.PackType="nocodepacking";
                listPackDetails.add(packHandDetailsModle);
            }
        }

        paramats.setParameter("packDetails", JSON.toJSONString(listPackDetails));
        ApiCaller2 caller = new ApiCaller2(new GetPackageActionProdDetailsPackGroupOnly(this,packageIds,newPackQty,packListInfoModle));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetPackageActionProdDetailsPackGroupOnly extends DefaultHttpCallback {
        //ProdDetailsPackGroup（docnos，customerId，packDetails）
        String packageIds;
        String newPackQty;
        PackListInfoModle packListInfoModle;
        public GetPackageActionProdDetailsPackGroupOnly(Context context,String packageIds,String newPackQty,PackListInfoModle packListInfoModle) {
            super(context);
            this.packageIds=packageIds;
            this.newPackQty=newPackQty;
            this.packListInfoModle=packListInfoModle;
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoActivity.this, returnValue.Message);
                /** 保存配件 合作人 */
                packageYetIds = returnValue.getDataFieldValue("packageIds");
                getPackageActionGetPackUsers();
                List<PackListInfoModle> list=new ArrayList<>();
                for (int i=0;i<packListInfoModle.docnosList.size();i++){
                    PackListInfoModle packListInfoModle1=packListInfoModle.docnosList.get(i);
                    // Packed quantities are taken off each line's task quantity and the checked
                    // counts are cleared. Lines with nothing left are removed, so a product with
                    // no lines remains as an empty row.
                    packListInfoModle1.qtys=MyDoubleUtils.sub(packListInfoModle1.qtys,packListInfoModle1.yetQty);
                    packListInfoModle1.yetQtyTemp="";
                    packListInfoModle1.yetQty="";
                    if (MyIntegerUtils.parseDouble(packListInfoModle1.qtys)<=0){
                        list.add(packListInfoModle1);
                    }
                }
                packListInfoModle.docnosList.removeAll(list);
                setProdNums();
                setScanDatasMove(packListInfoModle);
                if (dialogPacking != null && dialogPacking.isShowing()&&!isFinishing()) {
                    dialogPacking.dismiss();
                }
                if (dialogNums != null && dialogNums.isShowing()&&!isFinishing()) {
                    dialogNums.dismiss();
                }
                if (ckCheckPrint.isChecked()){
                    PackageActionGetPacksPrintInfo(1);
                }else{
                    if (getIsNullPackDatas()){
                        getPackageActionGetPackBillDetailCount();
                        if (StringUtil.isSame(packListModle.state,"3")){
                            getTaskActionGetTaskDetailByTaskId();
                        }
                    }
                    else{
                        new SweetAlertDialog(PackListInfoActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("全部完成打包,是否直接退出?")
                                .setCancelText("是")
                                .setConfirmText("否")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        PackListInfoActivity.this.finish();
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();

                                        isClickYetPack=true;

                                        listTempNull.clear();
                                        mListTemp.clear();
                                        mList.clear();
                                        packListInfoAdapter.notifyDataSetChanged();
                                        ck.setChecked(false);
                                        tv_selectNums.setText("");

                                        setYetPackClick();
                                        getPackageActionGetPackBillDetailCount();
                                    }
                                })
                                .show();
                    }

                }
            }else{
                ToastUtil.showToast(PackListInfoActivity.this, getString(R.string.server_error));
                // When the response cannot be parsed, the checked counts saved in yetQtyTemp
                // before the allocation are restored.
                for (int i=0;i<packListInfoModle.docnosList.size();i++){
                    PackListInfoModle packListInfoModle1=packListInfoModle.docnosList.get(i);
                    packListInfoModle1.yetQty=packListInfoModle1.yetQtyTemp;
                }
                setProdNums();
                setScanDatasMove(packListInfoModle);
            }
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            if (returnValue != null) {
                // State -2 here means the product has returns. The user is told to use batch
                // packing, which has a return flow, and the previous checked counts are restored.
                if (returnValue.State==-2){
                    ToastUtil.showToast("这个配件存在退货，不能进行直接装箱，请先批量打包进行退货操作！");
                }else{
                    ToastUtil.showToast(PackListInfoActivity.this, returnValue.Message);
                }
            } else {
                ToastUtil.showToast(PackListInfoActivity.this, getString(R.string.server_error));
            }
            for (int i=0;i<packListInfoModle.docnosList.size();i++){
                PackListInfoModle packListInfoModle1=packListInfoModle.docnosList.get(i);
                packListInfoModle1.yetQty=packListInfoModle1.yetQtyTemp;
            }
            setProdNums();
            setScanDatasMove(packListInfoModle);
        }

    }

    /** 获取可合作人列表 */
    public void getPackageActionGetPackUsers() {
        showLoadDialog();
        final Paramats paramats = new Paramats("PackageAction.GetPackMainUsers", mUser.rentid);
        ApiCaller2 caller = new ApiCaller2(new GetPackageActionGetPackUsers(this));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetPackageActionGetPackUsers extends DefaultHttpCallback {

        public GetPackageActionGetPackUsers(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(response, ReturnValue.class);
            if (returnValue != null) {
                listPackCooperations.clear();
                // Each server row supplies username, userid and percent. average "1" marks a
                // fixed-share entry as not editable.
                if (returnValue!=null) {
                    List<Map<String, Object>> list = returnValue.getDataTableFieldValue("dt");
                    if (list!=null&&list.size()!=0){
                        for(int i=0;i<list.size();i++){
                            PackCooperationModle packCooperationModle=new PackCooperationModle();
                            packCooperationModle.name=list.get(i).get("username")!=null?list.get(i).get("username").toString():"";
                            packCooperationModle.id=list.get(i).get("userid")!=null?list.get(i).get("userid").toString():"";
                            packCooperationModle.proportion=list.get(i).get("percent")!=null?list.get(i).get("percent").toString():"";
                            String certerTemp=list.get(i).get("average")!=null?list.get(i).get("average").toString():"";
                            if (StringUtil.isSame(certerTemp,"1")){//不可编辑
                                packCooperationModle.isEidtext=false;
                            }else{//可编辑
                                packCooperationModle.isEidtext=true;
                            }
                            listPackCooperations.add(packCooperationModle);
                        }
                    }
                }
                // With no server rows, the logged-in user is added alone at a share of 100 and
                // marked editable.
                if (listPackCooperations.size()==0){
                    PackCooperationModle packCooperationModle=new PackCooperationModle();
                    packCooperationModle.name=mUser.username;
                    packCooperationModle.id=mUser.userid;
                    packCooperationModle.proportion="100";
                    packCooperationModle.isEidtext=true;
                    listPackCooperations.add(packCooperationModle);
                }
                // An editable first entry selects the equal-split mode 0, otherwise the
                // proportional mode 1 is sent to both follow-up calls.
                if (listPackCooperations.size()!=0&&listPackCooperations.get(0).isEidtext){//均分
                    getPackageActionSetPackUsers(0);
                }else{//占比
                    getPackageActionSetPackUsers(1);
                }

            }
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(errorMsg, ReturnValue.class);
        }

    }

    /** 装箱设置合作人 */
    public void getPackageActionSetPackUsers(final int divide) {
        showLoadDialog();
        final Paramats paramats = new Paramats("PackageAction.BatchSetPackUsers", mUser.rentid);
        /** 0:均分 1：占比 */
        paramats.setParameter("average", divide);
        /** 合作人 id_name_占比 */
        StringBuffer stringBuffer=new StringBuffer();
        // Users are sent as "id_name_share," entries with a trailing comma, applied to the
        // packages from the last pack.
        for(int i=0;i<listPackCooperations.size();i++){
            PackCooperationModle packCooperationModle=listPackCooperations.get(i);
            stringBuffer.append(packCooperationModle.id+"_"+packCooperationModle.name+"_"+packCooperationModle.proportion);
            stringBuffer.append(",");
        }
        paramats.setParameter("userInfos", stringBuffer.toString());
        /** 设置主单 1：设置 */
        paramats.setParameter("isSetMain", "1");

        paramats.setParameter("packageIds", packageYetIds);

        ApiCaller2 caller = new ApiCaller2(new GetPackageActionSetPackUsers(this,divide));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetPackageActionSetPackUsers extends DefaultHttpCallback {
        //BatchSetPackUsers(packageIds, userInfos, isSetMain, average)
        int average;
        public GetPackageActionSetPackUsers(Context context,int average) {
            super(context);
            this.average=average;
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(response, ReturnValue.class);
            if (returnValue == null) {
                ToastUtil.showToast(getString(R.string.server_error));
            }

            // AddTaskUser runs after any response that reaches onResponseSuccess, including one
            // that failed to parse, which only raises a toast first.
            getTaskActionAddTaskUser(average);
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }

    }

    /** 任务设置合作人 */
    public void getTaskActionAddTaskUser(final int divide) {
        showLoadDialog();
        final Paramats paramats = new Paramats("TaskAction.AddTaskUser", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        /** 0:均分 1：占比 */
        paramats.setParameter("average", divide);
        List<Map<String, String>> list=new ArrayList<>();
        for(int i=0;i<listPackCooperations.size();i++){
            Map<String, String> map=new HashMap<>();
            map.put("integralRate",listPackCooperations.get(i).proportion);
            map.put("userId",listPackCooperations.get(i).id);
            map.put("userName",listPackCooperations.get(i).name);
            // The first user is sent as the main packer ("0") and every later one as a
            // collaborator ("1").
            if (i==0){
                map.put("iscollaboraors","0");
            }else{
                map.put("iscollaboraors","1");
            }
            list.add(map);
        }
        if (list.size()!=0){
            paramats.setParameter("users", JSON.toJSON(list));
        }
        ApiCaller2 caller = new ApiCaller2(new GetTaskActionAddTaskUser(this));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetTaskActionAddTaskUser extends DefaultHttpCallback {
        public GetTaskActionAddTaskUser(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(response, ReturnValue.class);
            if (returnValue == null) {
                ToastUtil.showToast(getString(R.string.server_error));
            }

        }

        @Override
        public void onResponseFailed(String errorMsg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }

        }

    }


    public void PackageActionGetPacksPrintInfo(int type) {
        showLoadDialog();
        final Paramats paramats = new Paramats("PackageAction.GetPacksPrintInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("customerId", packListModle.customerid);
        paramats.setParameter("packAgeIds", packageYetIds);
        ApiCaller2 caller = new ApiCaller2(new PackageActionGetPacksPrintInfo(this,type));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class PackageActionGetPacksPrintInfo extends DefaultHttpCallback {

        int tag;

        public PackageActionGetPacksPrintInfo(Context context,int tag) {
            super(context);
            this.tag=tag;
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(response, ReturnValue.class);
            if (returnValue != null) {
                List<Map<String, Object>> list = returnValue.getDataTableFieldValue("dtPack");
                // Only a non-empty dtPack table continues to setPrintXB. An empty result ends the
                // flow here without a message.
                if (list!=null&&list.size()!=0){
                    setPrintXB(tag,list);
                }
            }else{
                ToastUtil.showToast(getString(R.string.server_error));
            }

        }

        @Override
        public void onResponseFailed(String errorMsg) {
            ReturnValue returnValue = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }

    }

    public void setPrintXB(int type,List<Map<String, Object>> listValues){
        ArrayList<PrintInfoModle> printInofs=new ArrayList<>();
        printInofs.clear();
        for(int i=0;i<listValues.size();i++){
            PrintInfoModle printInfoModle=new PrintInfoModle();
            printInfoModle.docno=listValues.get(i).get("packagecode")!=null?listValues.get(i).get("packagecode").toString():"";
            printInfoModle.packageid=listValues.get(i).get("packageid")!=null?listValues.get(i).get("packageid").toString():"";
            // Labels use refcustomer when it is set, otherwise the customer name. The box number
            // is the 1-based position in the response.
            printInfoModle.keName=!StringUtil.isEmpty(packListModle.refcustomer)?packListModle.refcustomer:packListModle.customername;
            printInfoModle.qty=listValues.get(i).get("qty")!=null?listValues.get(i).get("qty").toString():"";
            printInfoModle.xiangHao=(i+1)+"";
            printInfoModle.chainname=mUser.chainname;
            printInfoModle.customername=packListModle.customername;
            printInfoModle.pycode=listValues.get(i).get("pycode")!=null?listValues.get(i).get("pycode").toString():"";
            printInfoModle.arrivalplace=listValues.get(i).get("arrivalplace")!=null?listValues.get(i).get("arrivalplace").toString():"";
            printInfoModle.tel=StringUtil.isSame(packListModle.state,"3")?packListModle.receivemobile:packListModle.receiverphone;
            printInfoModle.adress=listValues.get(i).get("customeraddr")!=null?listValues.get(i).get("customeraddr").toString():"";
            printInfoModle.userName=mUser.username;
            printInfoModle.mobile=mUser.mobile;
            printInfoModle.wuLiuName=listValues.get(i).get("logisticsname")!=null?listValues.get(i).get("logisticsname").toString():"";
            printInfoModle.wuLiuPhone=listValues.get(i).get("logisticsphone")!=null?listValues.get(i).get("logisticsphone").toString():"";
            printInfoModle.remark="";
            printInfoModle.behalfamt=listValues.get(i).get("allbehalfamt")!=null?listValues.get(i).get("allbehalfamt").toString():"";
            printInfoModle.deliver_typename=listValues.get(i).get("deliver_typename")!=null?listValues.get(i).get("deliver_typename").toString():"";

            printInofs.add(printInfoModle);
        }

        // Type 1 prints every label directly, one selected entry per label, and then runs the same
        // completion check and prompt as the pack callbacks.
        if (type==1){
            users.clear();
            for(int i=0;i<printInofs.size();i++){
                DaBaoPrintActivity.User user=new DaBaoPrintActivity.User(true);
                users.add(user);
            }

            BillsAndWifiPrintConnUtils.getInstence().setPrintXB(printInofs,users,false);

            if (getIsNullPackDatas()){
                getPackageActionGetPackBillDetailCount();
                if (StringUtil.isSame(packListModle.state,"3")){
                    getTaskActionGetTaskDetailByTaskId();
                }
            }else{
                new SweetAlertDialog(PackListInfoActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("全部完成打包,是否直接退出?")
                        .setCancelText("是")
                        .setConfirmText("否")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                PackListInfoActivity.this.finish();
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();

                                isClickYetPack=true;

                                listTempNull.clear();
                                mListTemp.clear();
                                mList.clear();
                                packListInfoAdapter.notifyDataSetChanged();
                                ck.setChecked(false);
                                tv_selectNums.setText("");

                                setYetPackClick();

                                getPackageActionGetPackBillDetailCount();
                            }
                        })
                        .show();
            }


        }else{
            // Type 2 releases the printer dialog handle and opens the print page. Its result (119)
            // re-registers and reconnects the printer.
            BillsAndWifiPrintConnUtils.getInstence().onDestroyDialogHandle();
            Intent intent=new Intent(PackListInfoActivity.this, DaBaoPrintActivity.class);
            intent.putExtra("printInfoModles",printInofs );
            intent.putExtra("customerId",packListModle.customerid);
            intent.putExtra("tag",type);
            intent.putExtra("tagDSOrDocno","1");
            startActivityForResult(intent,119);
        }
    }

    /** 点击开始打包 */
    protected void getTaskActionUpdateTaskState() {
        showLoadDialog();
        final Paramats paramats = new Paramats("TaskAction.UpdateTaskState", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        ApiCaller2 caller = new ApiCaller2(new GetTaskActionUpdateTaskState(this));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetTaskActionUpdateTaskState extends DefaultHttpCallback {
        //UpdateTaskState（taskId）

        public GetTaskActionUpdateTaskState(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                packListModle.packType="3";
                setPackType();
                packListInfoAdapter.getTopPackTypeParamt(packListModle.packType);
                packListInfoAdapter.notifyDataSetChanged();

            }else{
                ToastUtil.showToast(PackListInfoActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoActivity.this, returnValue.Message);
            }else{
                ToastUtil.showToast(PackListInfoActivity.this, getString(R.string.server_error));
            }
        }

    }


    public void setPrintSetDatas(){

        // The auto-print box follows the stored isCkCheckPrint flag. Its row click flips both the
        // box and the stored flag.
        if (sp != null && sp.getBoolean("isCkCheckPrint")) {
            ckCheckPrint.setChecked(true);
        } else {
            ckCheckPrint.setChecked(false);
        }
        if (sp == null) {
            sp = new SharedPreferencesHelper(this);
        }
        // In Wi-Fi mode the printer label takes the last selected entry of the stored Wi-Fi list.
        // Otherwise it shows the connected Bluetooth barcode printer's name, or just the prefix
        // when none is connected.
        if(StringUtil.isSame(sp.getString("ISWIFIORBILLS"),"WIFI")){
            List<WifiPrintModle> runNums = null;
            if (!"".equals(sp.getString("WIFILIST"))) {
                Gson gson = new Gson();
                runNums = gson.fromJson(sp.getString("WIFILIST"), new TypeToken<List<WifiPrintModle>>() {
                }.getType());
            }
            if (runNums != null) {
                for (int i = 0; i < runNums.size(); i++) {
                    if(runNums.get(i).isSelect){
                        tv_checkPrint.setText("wifi:"+runNums.get(i).name);
                    }
                }
            }
        }else{
            tv_checkPrint.setText("蓝牙:"+(BillsAndWifiPrintConnUtils.getInstence().barcodeBluetoothBean!=null? StringUtil.parseEmpty(BillsAndWifiPrintConnUtils.getInstence().barcodeBluetoothBean.name):""));
        }

        // The stored per-user label size is shown when it is one of the listed sizes, and any
        // other or missing value shows "8*6*1". One size reads a second per-user key for its
        // variant, with a fixed default variant.
        if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*5*1")){
            tv_checkSpec.setText("8*5*1");
        }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*5*1(精简版)")){
            tv_checkSpec.setText("8*5*1(精简版)");
        }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(完整)")){
            tv_checkSpec.setText("10*8*1(完整)");
        }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(简化)")){
            tv_checkSpec.setText("10*8*1(简化)");
        }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*6*1(新1)")){
            tv_checkSpec.setText("8*6*1(新1)");
        }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新1)")){
            tv_checkSpec.setText("10*8*1(新1)");
        }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新2)")){
            String usualType = sp.getString("PRINTSTYLEMODLEBAGS_RZ" + mUser.userid);
            switch (usualType) {
                case "10*8*1(新2)_江铃部":
                    tv_checkSpec.setText("10*8*1(新2)_江铃部");
                    break;
                case "10*8*1(新2)_尼桑部":
                    tv_checkSpec.setText("10*8*1(新2)_尼桑部");
                    break;
                case "10*8*1(新2)_长城部":
                    tv_checkSpec.setText("10*8*1(新2)_长城部");
                    break;
                default:
                    tv_checkSpec.setText("10*8*1(新2)_长城部");
                    break;
            }
        }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "15*10*1(新1_竖打)")){
            tv_checkSpec.setText("15*10*1(新1_竖打)");
        }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "9*5*1")){
            tv_checkSpec.setText("9*5*1");
        }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "7*5*1")){
            tv_checkSpec.setText("7*5*1");
        }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "6*4*1")){
            tv_checkSpec.setText("6*4*1");
        }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*5*1(新1)")){
            tv_checkSpec.setText("8*5*1(新1)");
        }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新3)")){
            tv_checkSpec.setText("10*8*1(新3)");
        }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新4)")){
            tv_checkSpec.setText("10*8*1(新4)");
        }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*7*1")){
            tv_checkSpec.setText("10*7*1");
        }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新5)")){
            tv_checkSpec.setText("10*8*1(新5)");
        }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新6)")){
            tv_checkSpec.setText("10*8*1(新6)");
        }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新7)")){
            tv_checkSpec.setText("10*8*1(新7)");
        }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新8)")){
            tv_checkSpec.setText("10*8*1(新8)");
        }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新9)")){
            tv_checkSpec.setText("10*8*1(新9)");
        }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新10)")){
            tv_checkSpec.setText("10*8*1(新10)");
        }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*7*1(精简)")){
            tv_checkSpec.setText("10*7*1(精简)");
        }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*7*1(新1)")){
            tv_checkSpec.setText("10*7*1(新1)");
        }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*6*1(新2)")){
            tv_checkSpec.setText("8*6*1(新2)");
        }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*6*1(新3)")){
            tv_checkSpec.setText("8*6*1(新3)");
        }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*6*1(新4)")) {
            tv_checkSpec.setText("8*6*1(新4)");
        }else{
            tv_checkSpec.setText("8*6*1");
        }

        rl_checkPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ckCheckPrint.isChecked()) {
                    ckCheckPrint.setChecked(false);
                    sp.putBoolean("isCkCheckPrint", false);
                } else {
                    ckCheckPrint.setChecked(true);
                    sp.putBoolean("isCkCheckPrint", true);
                }
            }
        });

        lr_setPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PackListInfoActivity.this, PrintDeviceActivity.class);
                // Picks the first printer slot from 0 to 3 that neither the bill nor the barcode
                // Bluetooth printer uses. If all four are taken, no slot extra is sent.
                for (int i = 0; i <=3; i++) {
                    if (BillsAndWifiPrintConnUtils.getInstence().billBluetoothBean==null||i!=BillsAndWifiPrintConnUtils.getInstence().billBluetoothBean.printId){
                        if (BillsAndWifiPrintConnUtils.getInstence().barcodeBluetoothBean==null||i!=BillsAndWifiPrintConnUtils.getInstence().barcodeBluetoothBean.printId){
                            intent.putExtra("PRINT_TYPE_KEY",i);
                            break;
                        }
                    }
                }
                intent.putExtra("TYPE_KEY",1);
                startActivityForResult(intent, 100);
                BillsAndWifiPrintConnUtils.getInstence().isNeedUpdate=true;
            }
        });

        lr_setSpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PackListInfoActivity.this, PrintStyleActivity.class);
                intent.putExtra("billsType", 0);
                startActivityForResult(intent, 111);
            }
        });

    }

    public void setYetPackClick(){
        // Shows the second tab and loads it per role: unsent boxes with mode 5 for state "3",
        // unsent boxes with mode 3 for the own task, in-progress boxes with mode 2 for
        // cooperators.
        setOnClick(2);
        if (StringUtil.isSame(packListModle.state,"3")){//分包商
            packListInfoAdapter.getTopParamt(5);
            getPackageActionGetDonePackBillDetails("0",1);
        }else if (StringUtil.isSame(packListModle.receive_id, AppContext.getInstance().getUserBean().userid)){//我来任务
            packListInfoAdapter.getTopParamt(3);
            getPackageActionGetDonePackBillDetails("0",1);
        }else{//合作人
            packListInfoAdapter.getTopParamt(2);
            getPackageActionGetIndoPackBillDetails();
        }
    }

    @Override
    protected void onDestroy() {
        /** 百度语音播报 关闭 */
        BaiduSpeakUtils.getInstence().onDestroy();
        // Hands this context to the print helper before its dialog handle is destroyed, then calls
        // the parent's onDestroy last.
        BillsAndWifiPrintConnUtils.getInstence().getContext(PackListInfoActivity.this);
        BillsAndWifiPrintConnUtils.getInstence().onDestroyDialogHandle();
        super.onDestroy();
    }

    public void setBaiDuInstence() {
        /** 百度语音播报 初始化 */
        BaiduSpeakUtils.getInstence().initTTs();
    }

    public void setVoice(String result) {
        // Speaks the given feedback word. The engine is initialised by setBaiDuInstence in the
        // count callbacks.
        BaiduSpeakUtils.getInstence().speak(result);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 99:
                // A camera scan returns the converted code as productId and the raw code as
                // originalCode. It goes through the same single-unit path as hardware scans, and
                // the code is shown in the input box.
                if (resultCode == Activity.RESULT_OK && requestCode == 99) {
                    String docNo = data.getStringExtra("productId");
                    String codeTemp = data.getStringExtra("originalCode");
                    setScanDatas(docNo,codeTemp,null,1,true);
                    if (docNo != null)
                        et_code.setText(docNo);
                    else
                        ToastUtil.showToast(this, "未扫到任何信息！");
                }
                break;
            case 100:
                // After the printer picker returns, the connection is resumed and the print labels
                // are refreshed, since the chosen printer may have changed.
                BillsAndWifiPrintConnUtils.getInstence().onResume();
                setPrintSetDatas();
                break;
            case 111:
                setPrintSetDatas();
                break;
            case 119:
                // Returning from the print page re-registers and reconnects the printer, which
                // setPrintXB released before opening it.
                BillsAndWifiPrintConnUtils.getInstence().setBuleTooUtils(this);
                BillsAndWifiPrintConnUtils.getInstence().register();
                BillsAndWifiPrintConnUtils.getInstence().connection();
                break;
        }
    }
}
