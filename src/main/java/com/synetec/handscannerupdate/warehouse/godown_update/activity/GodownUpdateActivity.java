/*
 * Runs the picking screen for one warehouse document. A reftype of 1 selects the StockIn server
 * actions and any other value selects the StockOut ones. Loading is a chain of requests: the
 * header sets docnoScanType and the UI, the detail lines fill mListTemp with picknullqty = qty −
 * pickqtytemp, the saved box, security and tag-2 codes are attached to each line's codeInfos, and
 * last the shelf chips fill mListHlv and setAllNumsIntoSelectPag builds the visible mList. Scans
 * from the hardware broadcast, the search field or the camera go through scanTo, which dispatches
 * on scanType; matched scans end in setScanDatas or setScanDatasMove, which lower picknullqty,
 * reorder mListTemp and rebuild the chips and the list. Leaving after local changes offers
 * saveDocno, and finishing posts every line and code through outAndInOk.
 */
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
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow04;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscannerupdate.utils.VendorCoderuleUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import com.google.gson.reflect.TypeToken;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.mymodle.MyGoDownBCModle;
import com.synetec.handscannerupdate.mymodle.MyGoDownBCOutModle;
import com.synetec.handscannerupdate.mymodle.MyYuCaiParmtModel;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter.GodownUpdateCLick;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import java.util.HashMap;
import java.util.Map;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Acts as the click listener for its own buttons, as the row callback of GodownUpdateLvAdapter
 * (morePackInfo, assignNullSkid, editProdNums) and as the item listener of the horizontal shelf
 * list. All three paths read and change the same mListTemp state.
 */
public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener,GodownUpdateLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener {

    /**
     * Header and footer views of the document; setDocnoType fills most of them from the first
     * dtMain row, and setBottomDatas rewrites tv_yetBottom while picking.
     */
    TextView tv_title,tv_mode,tv_docno,tv_ydocno,tv_cusName,tv_gradeTag,tv_grade,tv_workingTag,tv_working,tv_whid,tv_man,tv_orderTime,tv_releaseTime,tv_performance;
    TextView tv_whidPup,tv_yetOrder,tv_xiangma,tv_whid_deliveryareaname,tv_docno_deliveryareaname,tv_sendAdree,tv_cusNameBottom,tv_workingBottom,tv_yetBottom,
            tv_associates,tv_orderTag;
    LinearLayout lr_yet,lr_deliveryareaname,lr_yetBottom,lr_yetBottomEnd;
    RelativeLayout rl_null;
    ImageView img_eidtSendAdree;
    /**
     * et_skid and et_search_security belong to dialogs and stay null until showNullSkidDialog or
     * lisnerItemDialogXiang inflates them; scanTo and onActivityResult write into et_skid, which
     * only makes sense while the shelf dialog exists.
     */
    EditText et_search,et_skid,et_search_security;
    HorizontalListView hLv;
    GodownUpdateHlvAdapter godownUpdateHlvAdapter;
    /**
     * Shelf chips for the horizontal list. They are held as Object but always cast to
     * GoDownUpdateModle, and only stkid and isSelectStkid are used; the click handlers keep at
     * most one chip selected.
     */
    List<Object> mListHlv=new ArrayList();
    /**
     * Rows the list view shows: a filtered view over mListTemp rebuilt by setAllNumsIntoSelectPag.
     * It holds the same objects, so a change made through a row changes the master line too.
     */
    List<GoDownUpdateModle> mList=new ArrayList();
    /**
     * Every detail line of the document and the list all scans, edits and saves work on.
     * picknullqty is what is still to pick, pickqtytemp the amount picked, and codeInfos the box,
     * security and tag-2 code entries recorded for the line.
     */
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    ListView lv;
    GodownUpdateLvAdapter godownUpdateLvAdapter;

    /**
     * Within each pair the first value adds and the second removes, matching the popup labels;
     * ScanPackcases tests for 3 and GetsecurityMethod for 5.
     */
    int scanType=1;//1条码 2、3箱码 4、5防伪码 6款号 默认是1
    /**
     * Which tab of the code dialog is active: 0 for the open row's codes, 1 for all rows. Adding a
     * security code is refused while it is 1, and deleting a code refreshes the counts according
     * to it.
     */
    int tag;
    /**
     * Document state for the current user, set by setDocnoType: 0 pending, 1 in progress, 2
     * finished, unknown or another user's document. Hardware scans are processed only at 1, the
     * completion dialog is offered only at 1, and tapping the start label moves it from 0 to 1.
     */
    int docnoScanType;
    /**
     * -99 when the document belongs to the current user; otherwise the other user's state as 0, 1
     * or 2. It is passed together with docnoScanType to the row adapter.
     */
    int docnoScanTypeTemp;

    /**
     * Code dialog opened from a row; while it is showing, scanTo drops barcode, box, security and
     * drawing-number scans.
     */
    Dialog dialogHandle_Xiang;
    GetStockOutAndInList getStockOutAndInList;
    SharedPreferencesHelper sp;
    /**
     * Scratch list reused by setScanDatasMove to collect the finished rows before moving them to
     * the end.
     */
    List<GoDownUpdateModle> listSorts=new ArrayList<>();
    /**
     * Backing list of the code dialog. MyAdapterdialog keeps this exact reference, so every
     * refresh clears and refills it in place; assigning a new list here would leave the dialog
     * showing stale rows.
     */
    List<GoDownUpdateModle> goDownXiangModlesTemp = new ArrayList<>();
    /**
     * Row whose code dialog is open; hand-added security codes go into its codeInfos, and the
     * single-row tab and deletions refresh from it.
     */
    GoDownUpdateModle goDownUpdateModlePack;

    /**
     * Shelf-assignment dialog; while it is showing, scans fill its shelf field instead of counting
     * parts.
     */
    Dialog dialogNullSkidHandle;
    /**
     * Sale-detail id of the row whose code dialog is open; the batch-code delete in
     * MyAdapterdialog reads it from here.
     */
    String refiorder;

    Gson gson;

    /**
     * Null until the first code dialog is built; the helper methods that refresh it check for null
     * first.
     */
    MyAdapterdialog adapterdialog;

    /**
     * Set when picking data changes locally: a count reaching setScanDatasMove, a security code
     * added by hand, or a code removed. back() then offers to save instead of leaving at once.
     * Nothing in this class sets it back to false.
     */
    boolean isClick;

    /**
     * Returns true for the first back-key event, which consumes it, so the shelf dialog cannot be
     * closed with back; repeated key events are passed on.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {//拦截键盘返回键
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };
    /**
     * Names for the delivery-area popup, index-aligned with the dts rows so a chosen position also
     * picks the id from dts.
     */
    List<Object> listPupop = new ArrayList<>();
    /**
     * Ignored shelf entries, kept as JSON under the listOverlook key; isOverlookProdSkid reloads
     * this list from storage before each check.
     */
    List<OverlookGodownModle> listOverlook;
    /**
     * Delivery area chosen in the completion dialog; empty until picked, and sent as
     * deliveryareaId by outAndInOk for outbound documents.
     */
    String deliveryareaId = "";

    /**
     * The getStockOutAndInList extra has to be present: every request and most branches
     * dereference it without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_godown_update);
        getStockOutAndInList = (GetStockOutAndInList) getIntent().getSerializableExtra("getStockOutAndInList");
        sp = new SharedPreferencesHelper(this);
        initView();
    }

    /**
     * Binds the views, attaches both adapters to the shared mListHlv and mList, and starts two
     * loads that do not depend on each other: the header chain and the task detail used for the
     * points label.
     */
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
        // The row adapter calls back into this activity through GodownUpdateCLick for code, shelf
        // and quantity actions.
        godownUpdateLvAdapter=new GodownUpdateLvAdapter(this,mList);
        godownUpdateLvAdapter.setGodownUpdateCLick(this);
        lv.setAdapter(godownUpdateLvAdapter);

        setSearchDatas();

        // Starts the chain header, then lines, then saved codes, then shelves; each callback
        // starts the next step, so the list fills only when the last step returns.
        getStockOutActionGetStkOutInfo();
        getTaskActionGetTaskDetailByTaskId();
    }

    //设置输入法搜索
    public void setSearchDatas() {
        // Text searched from the field is used as both the processed and the raw code, and it
        // reaches scanTo whatever docnoScanType is, unlike hardware scans.
        editSearchKey(this, et_search, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object object) {
                scanTo(object.toString(),object.toString());
            }

            @Override
            public void failue() {

            }
        });
    }

    /**
     * The scan receiver is registered on every resume and released in onPause, so only the visible
     * screen receives hardware scans.
     */
    @Override
    protected void onResume() {
        super.onResume();
        com.synetec.handscanner.Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String s, String barcode,String orignalCode) {
                et_search.setText(s);

                // The field always shows the scan, but the scan is processed only while the
                // document is in progress for this user.
                if(docnoScanType==1){
                    scanTo(s,orignalCode);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so scans are not delivered while another screen
        // is on top.
        super.onPause();//屏幕不可见时执行
        com.synetec.handscanner.Common.getInstance(this).unRegisterScanBroadCast2_first();
    }


    /**
     * Dispatches one scanned code by scanType. s is the processed code and orignalCode the raw
     * scan; in the barcode path the raw code is tested with StringUtil.isMatches while s is what
     * gets matched against lines.
     */
    public void scanTo(String s,String orignalCode) {

        switch (scanType){
            case 1:
                // Inbound documents check the open dialogs and the YC lookup first; other
                // documents go straight to setScanDatas with a quantity of 1.
                if(getStockOutAndInList.reftype ==1){

                    // While the shelf dialog is up, a scan fills its shelf field and counts
                    // nothing.
                    if(dialogNullSkidHandle!=null&&dialogNullSkidHandle.isShowing()&&!GodownUpdateActivity.this.isFinishing()){
                        et_skid.setText(s);
                        return;
                    }

                    if(dialogHandle_Xiang!=null&&dialogHandle_Xiang.isShowing()){
                        return;
                    }
                    // Raw codes that fail StringUtil.isMatches count as a plain barcode with
                    // quantity 1; matching ones go through the YC lookup.
                    if (!StringUtil.isMatches(orignalCode)){
                        setScanDatas(s, orignalCode, 1);
                        // Each counted scan is reported to both analytics services under the same
                        // event name.
                        MobclickAgent.onEvent(this, "warehouse_in_myscan_barcode", UmengparameterUtils.setParameter());
                        StatService.onEvent(this, "warehouse_in_myscan_barcode", "warehouse_in_myscan_barcode", 1, UmengparameterUtils.setParameter());
                    }else {
                        //入库判断是否是云仓二维码
                        String value = s;
                    // The YC lookup returns a drawing number and a quantity. The first line whose
                    // drowingno equals it receives the whole quantity through setScanDatas, or is
                    // only moved to the top when the quantity is larger than picknullqty. For
                    // example, picknullqty 5 with a quantity of 3 leaves 2, while a quantity of 6
                    // is refused as over-quantity.
                    YCScanUtils.getInstence().setIsYC(this, s, new YCScanUtils.YCScan_sucessOrError() {
                        @Override
                        public void sucess(YCModel data) {
                            MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_in_myscan_yc_barcode", UmengparameterUtils.setParameter());
                            StatService.onEvent(GodownUpdateActivity.this, "warehouse_in_myscan_yc_barcode", "warehouse_in_myscan_yc_barcode", 1, UmengparameterUtils.setParameter());
                            et_search.setText(data.barcode);
                            String code = StringUtil.parseEmpty(data.drawingno);
                            // The quantity string is converted to an int, so a fractional value
                            // cannot be counted here.
                            int data1 = MyIntegerUtils.parseInt(StringUtil.subZeroAndDot(StringUtil.parseEmpty(data.qty)));//得到扫码数据 也就是真正的数量
                            for (int i = 0; i < mListTemp.size(); i++) {
                                if (StringUtil.isSame(code, mListTemp.get(i).drowingno)) {
                                    //判断超过拣货数量的
                                    if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) - data1 < 0) {
                                        VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200, 200, 200}, false);
                                        setVoice("超量");
                                        setScanDatasMove(mListTemp.get(i));
                                    } else {
                                        VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200}, false);
                                        setScanDatas(data.barcode,orignalCode , data1);
                                        return;

                                    }

                                    return;
                                }
                            }
                                    // Reached only when no line has this drawing number.
                                    ToastUtil.showToast("拣货列表无此配件信息");
                                }

                                @Override
                                public void failue() {
                                    // A failed YC lookup falls back to the plain barcode path with
                                    // quantity 1.
                                    setScanDatas(value, orignalCode, 1);
                                }
                            });
                    }
                }else{
                    setScanDatas(s,orignalCode,1);
                    MobclickAgent.onEvent(this, "warehouse_in_myscan_barcode", UmengparameterUtils.setParameter());
                    StatService.onEvent(this, "warehouse_in_myscan_barcode", "warehouse_in_myscan_barcode", 1, UmengparameterUtils.setParameter());
                }

                break;
            case 2:
            case 3:
                // Box scans are dropped while the code dialog is open; both box modes go to the
                // server with the same request, and ScanPackcases decides between adding and
                // removing from scanType.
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
                // A code in URL form is reduced to the value after p= up to the next &, so a query
                // of the form p=AB12&x=1 leaves AB12.
                if (s.contains("http://ac.scanvendor.example/q/?")) {
                    s = s.substring(s.indexOf("p=") + 2);
                    if (s.contains("&")) {
                        s = s.substring(0, s.indexOf("&"));
                    }
                }
                et_search.setText(s);
                // The lookup keeps the reduced code so GetsecurityMethod can check it for
                // duplicates or delete it.
                getsecurityMethod(s);
                break;
            case 6:
                // The shelf dialog takes precedence here as in the barcode path.
                if(dialogNullSkidHandle!=null&&dialogNullSkidHandle.isShowing()&&!GodownUpdateActivity.this.isFinishing()){
                    et_skid.setText(s);
                    return;
                }

                if(dialogHandle_Xiang!=null&&dialogHandle_Xiang.isShowing()){
                    return;
                }
                MobclickAgent.onEvent(this, "warehouse_DrawingNumberCode", UmengparameterUtils.setParameter());
                StatService.onEvent(this, "warehouse_DrawingNumberCode", "warehouse_DrawingNumberCode", 1, UmengparameterUtils.setParameter());
                // The drawing-number code is resolved to a product code on the server and then
                // counted as one unit; toasts are shown on failure and no hook is passed.
                getProductActionDrawingNumberCode(s,true,null);
                break;
        }
    }


    /**
     * The hardware back key follows the same save prompt as the back button.
     */
    @Override
    public void onBackPressed() {
        back();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			back();
			break;
		// Tag 1 makes the chosen area be saved to the document on the server at once.
		case R.id.img_eidtSendAdree:
			this.getCommonActionGetDeliveryArea(tv_sendAdree, 1);
			break;
		case R.id.img_scan:
			// Request 99 comes back through onActivityResult, which passes the result to scanTo.
			Intent intent = new Intent(GodownUpdateActivity.this,
					MipcaActivityCapture.class);
			intent.putExtra("morevalue", 1);
			startActivityForResult(intent, 99);
			break;
		// The label text itself holds the state: a start label begins picking, a finish label
		// tries to complete the document.
		case R.id.tv_orderTag:
			if (StringUtil.isSame(tv_orderTag.getText().toString(), "开始拣货") || StringUtil.isSame(tv_orderTag.getText().toString(), "开始提货")) {
				lr_yetBottomEnd.setVisibility(View.VISIBLE);
				rl_null.setVisibility(View.GONE);
				lr_yet.setVisibility(View.VISIBLE);
				tv_mode.setVisibility(View.VISIBLE);
				if (getStockOutAndInList.reftype == 1) {
					tv_orderTag.setText("完成提货");
				} else {
					tv_orderTag.setText("完成拣货");
				}
				// From here hardware scans are accepted and the row adapter is told that picking
				// has started.
				docnoScanType = 1;
				godownUpdateLvAdapter.getTopParamt(docnoScanType, docnoScanTypeTemp, getStockOutAndInList);
				godownUpdateLvAdapter.notifyDataSetChanged();
				// Both requests are sent without waiting for each other; the start-picking call
				// reports only failures.
				getStockInActionStkInStartPicking();
				getTaskActionUpdateTaskState();
			} else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货") || StringUtil.isSame(tv_orderTag.getText().toString(), "完成提货")) {
				// Direct completion is refused while any line has isbarcode "1", even if it has
				// already been scanned.
				for (int i = 0; i < mListTemp.size(); i++) {
					if (StringUtil.isSame(mListTemp.get(i).isbarcode, "1")) {
						ToastUtil.showToast("此张单据存在条码管制的配件，不能直接"
								+(getStockOutAndInList.reftype == 1?"提货":"拣货")+"完成");
						return;
					}
				}
				// Whether no line still has an unpicked quantity
				boolean cerptNullPick = true;
				// cerptNullPick stays true only if no line has picknullqty above 0.
				for (int i = 0; i < mListTemp.size(); i++) {
					if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) > 0) {
						cerptNullPick = false;
						break;
					}
				}
				// With quantities still open, the cancel button (labelled to confirm) saves the
				// progress with saveDocno and isSave true, and BaoCun then calls confirmStockOut;
				// the confirm button only closes. When nothing is open, the next dialog's cancel
				// button posts the scan-confirm action with no dialog to close.
				if (!cerptNullPick) {
					new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("当前出仓单据还未全部"+((getStockOutAndInList.reftype == 1)?"提货":"拣货")+"完成，确定直接"+((getStockOutAndInList.reftype == 1)?"入仓吗?":"出仓吗?"))
					.setCancelText("确定")
					.setConfirmText("继续"+((getStockOutAndInList.reftype == 1)?"提货":"拣货") )
					.showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							if (getStockOutAndInList.reftype == 1) {
								saveDocno("StockInAction.StockInGetCode", null, true);
							} else {
								saveDocno("StockOutAction.StockOutGetCode", null, true);
							}
						}
					}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
						}
					}).show();
					return;
				}
				
				
				//正常完成拣货
				new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("当前出仓单据已经全部"+(getStockOutAndInList.reftype == 1?"提货":"拣货")+  "完成，确定直接"+((getStockOutAndInList.reftype == 1)?"入仓吗?":"出仓吗?"))
				.setCancelText("确定")
				.setConfirmText("取消")
				.showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
						// The two checks are exclusive: reftype 1 posts the inbound confirm action
						// and any other value the outbound one.
						if (getStockOutAndInList.reftype == 1) {
							outAndInOk("StockInAction.ScanConfirmStockIn", null);
						}
						if (getStockOutAndInList.reftype != 1) {
							outAndInOk("StockOutAction.ScanConfirmStockOut", null);
						}
					}
				}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				}).show();
			}
			break;

		case R.id.tv_mode:
			// The second argument is 5 for inbound and 4 for outbound documents. Positions map to
			// scanType as 0→1, 1→2, 2→3, 3→6 for inbound or 4 for outbound, 4→5 and 5→6.
			new SelectPicPopupWindow04(this, (getStockOutAndInList.reftype == 1)?5:4,new PopupSelectPositionResult() {

				@Override
				public void sucess(int position) {
					switch (position) {
					case 0:
						scanType = 1;
						// The prompt is written as the field's text, so it replaces whatever the
						// last scan left there.
						et_search.setText("请扫码配件条码确认数量");
						tv_mode.setText("条码");
						break;

					case 1:
						scanType = 2;
						et_search.setText("请扫码配件箱码确认数量");
						tv_mode.setText("箱码(添加)");
						break;

					case 2:
						scanType = 3;
						et_search.setText("请扫码配件箱码确认数量");
						tv_mode.setText("箱码(删除)");
						break;
					case 3:
					if(getStockOutAndInList.reftype == 1){
						//提货
						scanType = 6;
						et_search.setText("请扫厂家码确认数量");
						tv_mode.setText("厂家码");
					}else{
							scanType = 4;
							et_search.setText("请扫码配件防伪码确认数量");
							tv_mode.setText("防伪码(添加)");
						}
						break;
					case 4:
						scanType = 5;
						et_search.setText("请扫码配件防伪码确认数量");
						tv_mode.setText("防伪码(删除)");
						break;
					case 5:
						//提货
						scanType = 6;
						et_search.setText("请扫厂家码确认数量");
						tv_mode.setText("厂家码");
						break;
						
					default:
						break;
					}
				}

				@Override
				public void failue() {

				}
			}).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		// Clearing every chip selection makes setAllNumsIntoSelectPag take its empty-stkid branch,
		// which lists only lines with exactly 0 left to pick.
		case R.id.tv_yetOrder:
			// 已拣订单
			for (int i = 0; i < mListHlv.size(); i++) {
				((GoDownUpdateModle) mListHlv.get(i)).isSelectStkid = false;
			}
			godownUpdateHlvAdapter.notifyDataSetChanged();
			tv_yetOrder.setBackgroundResource(R.color.color_divider);
			// Silent, so a fully picked document does not pop the completion dialog when only the
			// filter changes.
			setAllNumsIntoSelectPag(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Selects exactly the tapped chip and filters the list to it; the white background marks the
	 * picked-orders tab as not selected.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == hLv) {
			for (int i = 0; i < mListHlv.size(); i++) {
				GoDownUpdateModle glist = (GoDownUpdateModle) mListHlv.get(i);
				if (position == i) {
					glist.isSelectStkid = true;
				} else {
					glist.isSelectStkid = false;
				}
			}
			godownUpdateHlvAdapter.notifyDataSetChanged();
			tv_yetOrder.setBackgroundResource(R.color.white);
			setAllNumsIntoSelectPag(true);
		}
	}
	/**
	 * Callback of the start-picking call. On success it only closes the loader; on failure it
	 * shows the server message or a generic error.
	 */
	private class GetStockInActionStkInStartPicking extends DefaultHttpCallback {

		public GetStockInActionStkInStartPicking(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String response) {
			GodownUpdateActivity.this.dismissLoadDialogNull();
			ReturnValue fReturnValue = GsonUtil.getPerson(response, ReturnValue.class);
		}

		@Override
		public void onResponseFailed(String response) {
			GodownUpdateActivity.this.dismissLoadDialogNull();
			ReturnValue fReturnValue = GsonUtil.getPerson(response, ReturnValue.class);
			if (fReturnValue != null) {
				ToastUtil.showToast(fReturnValue.Message);
			} else {
				ToastUtil.showToast(GodownUpdateActivity.this.getString(R.string.server_error));
			}

		}
	}
	// 仓库条码出入仓 开始----仅调用后台
	public void getStockInActionStkInStartPicking() {
		// Tells the server that picking has started: mId is the document id and billType is "0"
		// for inbound and "1" for outbound.
		Paramats params = new Paramats("StockInAction.StkStartPicking",
				mUser.rentid);
		params.setParameter("rentid", mUser.rentid);
		params.setParameter("chainid", mUser.chainid);
		params.setParameter("userid", mUser.userid);
		params.setParameter("usertoken", mUser.userToken);
		params.setParameter("mId", getStockOutAndInList.id);// 提货单标识
		params.setParameter("billType",
				(getStockOutAndInList.reftype == 1) ? "0"
						: "1");
		new ApiCaller2(new GetStockInActionStkInStartPicking(this)).entrace(
				Constant.getErpUrl(this), params, this, false);
	}
	/**
	 * Only the task id is sent; GetTaskActionUpdateTaskState handles the answer and shows an error
	 * only when the response cannot be parsed.
	 */
	protected void getTaskActionUpdateTaskState() {
		showLoadDialog();
		Paramats params = new Paramats("TaskAction.UpdateTaskState", mUser.rentid);
		params.setParameter("taskId",getStockOutAndInList.taskId);
		 new ApiCaller2(new GetTaskActionUpdateTaskState(this)).entrace(
				Constant.getErpUrl(this), params, this, false);
	}

	//出入仓明细
	public void getGodownDatas() {
		// Loads the detail lines as a single page of 1000 rows, so at most that many lines reach
		// mListTemp. GetGodownDatas continues the chain with getPackInfo.
		showLoadDialog();
		Paramats params = new Paramats((getStockOutAndInList.reftype == 1)?"StockInAction.GetStkInDetailInfo":"StockOutAction.GetStkOutDetailInfo", mUser.rentid);
		params.setParameter("rentid", mUser.rentid);
		params.setParameter("chainid", mUser.chainid);
		params.setParameter("userid", mUser.userid);
		params.setParameter("usertoken", mUser.userToken);
		params.setParameter("mid", getStockOutAndInList.id);
		Pager pager = new Pager();
		pager.PageIndex = 1;
		pager.PageSize = 1000;
		params.Pager = pager;
		new ApiCaller2(new GetGodownDatas(
				this)).entrace(
				Constant.getErpUrl(this), params, this, false);
	}

	/**
	 * First step of the load chain; its callback runs setDocnoType and then getGodownDatas,
	 * whether the call succeeds or fails.
	 */
	public void getStockOutActionGetStkOutInfo() {
		showLoadDialog();
		Paramats params = new Paramats((getStockOutAndInList.reftype == 1)?"StockInAction.GetStkInInfo":"StockOutAction.GetStkOutInfo", mUser.rentid);
		params.setParameter("rentid", mUser.rentid);
		params.setParameter("chainid", mUser.chainid);
		params.setParameter("userid", mUser.userid);
		params.setParameter("usertoken", mUser.userToken);
		params.setParameter("mid", getStockOutAndInList.id);
		new ApiCaller2(new GetStockOutActionGetStkOutInfo(
				this)).entrace(
				Constant.getErpUrl(this), params, this, false);
	}

	/**
	 * Last step of the load chain; its callback rebuilds the shelf chips from the stkids field and
	 * filters the list.
	 */
	public void getStockOutActionGetStkOutDetailStks() {
		showLoadDialog();
		Paramats params = new Paramats((getStockOutAndInList.reftype == 1)?"StockInAction.GetStkInDetailStks":"StockOutAction.GetStkOutDetailStks", mUser.rentid);
		params.setParameter("rentid", mUser.rentid);
		params.setParameter("chainid", mUser.chainid);
		params.setParameter("userid", mUser.userid);
		params.setParameter("usertoken", mUser.userToken);
		params.setParameter("mid", getStockOutAndInList.id);
		new ApiCaller2(new GetStockOutActionGetStkOutDetailStks(
				this)).entrace(
				Constant.getErpUrl(this), params, this, false);
	}

    /**
     * Derives the screen mode from the first dtMain row. If empid equals the user id, docstate
     * "1", "2" and "3" give docnoScanType 0, 1 and 2 and set the action label; for anyone else the
     * scan controls are hidden, docnoScanType is 2 and the state goes into docnoScanTypeTemp. The
     * second list supplies item and quantity totals for the footer.
     */
    public void setDocnoType(List<GoDownUpdateModle> docnoList, List<GoDownUpdateModle> listcountTime) {
        if (docnoList != null && docnoList.size() != 0) {
            GoDownUpdateModle mModle = docnoList.get(0);
            String docStr = "";
            String docnoStr = "";
            // Ownership decides everything below: only the document's own employee gets the action
            // label and the scan controls.
            if (StringUtil.isSame(mModle.empid, mUser.userid)) {
                docnoScanTypeTemp = -99;
                // docstate is switched on as a string, so values other than "1", "2" and "3" fall
                // to the default branch.
                switch (mModle.docstate) {
                    case "1"://待处理
                        lr_yetBottomEnd.setVisibility(View.VISIBLE);
                        rl_null.setVisibility(View.VISIBLE);
                        lr_yet.setVisibility(View.GONE);
                        tv_mode.setVisibility(View.GONE);
                        docStr = getStockOutAndInList.reftype == 1 ? "开始提货" : "开始拣货";
                        tv_orderTag.setText(docStr);
                        if (getStockOutAndInList.reftype == 1) {
                            docStr = "(待提货)";
                        } else {
                            docStr = "(待拣货)";
                        }
                        tv_title.setText(getStockOutAndInList.companyname + docStr);
                        // Only the first dtDetail row is read for the totals, so with items 3 and
                        // qtys 12 the footer shows 3 and 12 after the pending label.
                        if (listcountTime != null && listcountTime.size() != 0) {
                            if (getStockOutAndInList.reftype == 1) {
                                docStr = "待提货";
                                docnoStr = "件";
                            } else {
                                docStr = "待拣货:";
                                docnoStr = "件";
                            }
                            tv_yetBottom.setText(docStr + StringUtil.parseEmptyNumber(listcountTime.get(0).items) + "项 " + StringUtil.parseEmptyNumber(listcountTime.get(0).qtys) + docnoStr);
                        }
                        // Pending: hardware scans stay off until the start label is tapped.
                        docnoScanType = 0;
                        break;

                    case "2": //操作中
                        lr_yetBottomEnd.setVisibility(View.VISIBLE);
                        rl_null.setVisibility(View.GONE);
                        lr_yet.setVisibility(View.VISIBLE);
                        tv_mode.setVisibility(View.VISIBLE);
                        docStr = getStockOutAndInList.reftype == 1 ? "完成提货" : "完成拣货";
                        tv_orderTag.setText(docStr);
                        if (getStockOutAndInList.reftype == 1) {
                            docStr = "(提货中)";
                        } else {
                            docStr = "(拣货中)";

                        }
                        tv_title.setText(getStockOutAndInList.companyname + docStr);
                        if (listcountTime != null && listcountTime.size() != 0) {
                            if (getStockOutAndInList.reftype == 1) {
                                docStr = "已提货";
                                docnoStr = "件";
                            } else {
                                docStr = "已拣货:";
                                docnoStr = "件";
                            }
                            tv_yetBottom.setText(docStr + StringUtil.parseEmptyNumber(listcountTime.get(0).items) + "项 " + StringUtil.parseEmptyNumber(listcountTime.get(0).qtys) + docnoStr);
                        }
                        // In progress: hardware scans are processed and the finish label is shown.
                        docnoScanType = 1;
                        break;
                    case "3"://完成状态
                        lr_yetBottomEnd.setVisibility(View.GONE);
                        rl_null.setVisibility(View.VISIBLE);
                        lr_yet.setVisibility(View.GONE);
                        tv_mode.setVisibility(View.GONE);
                        tv_orderTag.setText("");
                        // Finished: no action label and no scanning.
                        docnoScanType = 2;

                        if (getStockOutAndInList.reftype == 1) {
                            docStr = "(已完成)";
                        } else {
                            docStr = "(已完成)";
                        }
                        tv_title.setText(getStockOutAndInList.companyname + docStr);
                        break;
                    default:
                        lr_yetBottomEnd.setVisibility(View.GONE);
                        rl_null.setVisibility(View.VISIBLE);
                        lr_yet.setVisibility(View.GONE);
                        tv_mode.setVisibility(View.GONE);
                        tv_orderTag.setText("");
                        tv_yetBottom.setText("");
                        docnoScanType = 2;

                        if (getStockOutAndInList.reftype == 1) {
                            docStr = "(单据状态不明确,接口有误)";
                        } else {
                            docStr = "(单据状态不明确,接口有误)";
                        }
                        tv_title.setText(getStockOutAndInList.companyname + docStr);
                        break;

                }
            } else {
                // Another user's document: shown in the same way as a finished one, whatever its
                // state.
                lr_yetBottomEnd.setVisibility(View.GONE);
                rl_null.setVisibility(View.VISIBLE);
                lr_yet.setVisibility(View.GONE);
                tv_mode.setVisibility(View.GONE);
                tv_orderTag.setText("");
                docnoScanType = 2;

                switch (mModle.docstate) {
                    case "1"://待处理
                        if (getStockOutAndInList.reftype == 1) {
                            docStr = "(待提货)";
                        } else {
                            docStr = "(待拣货)";
                        }
                        tv_title.setText(getStockOutAndInList.companyname + docStr);
                        // The other user's state is kept only for the row adapter.
                        docnoScanTypeTemp = 0;
                        break;
                    case "2": //操作中
                        if (getStockOutAndInList.reftype == 1) {
                            docStr = "(进行中)";
                        } else {
                            docStr = "(进行中)";
                        }
                        tv_title.setText(getStockOutAndInList.companyname + docStr);
                        docnoScanTypeTemp = 1;
                        break;
                    case "3"://完成状态
                        if (getStockOutAndInList.reftype == 1) {
                            docStr = "(已完成)";
                        } else {
                            docStr = "(已完成)";
                        }
                        tv_title.setText(getStockOutAndInList.companyname + docStr);
                        docnoScanTypeTemp = 2;
                        break;
                    default:
                        if (getStockOutAndInList.reftype == 1) {
                            docStr = "(单据状态不明确,接口有误)";
                        } else {
                            docStr = "(单据状态不明确,接口有误)";
                        }
                        tv_title.setText(getStockOutAndInList.companyname + docStr);
                        docnoScanTypeTemp = 2;

                }
            }

            // The fields below are filled for owner and non-owner alike.
            tv_whidPup.setText(mModle.whname);

            tv_docno.setText(mModle.docno);
            tv_ydocno.setText("(" + mModle.refbillname + mModle.refbillcode + ")");

            tv_cusName.setText(mModle.companyname + " " + mModle.delivername);
            // Inbound shows the sender in the work-area slot and hides the delivery-area editor;
            // outbound shows deliveryareaname and falls back to a not-specified label when it is
            // empty.
            if (getStockOutAndInList.reftype == 1) {
                tv_working.setText(mModle.sendname);
                tv_workingTag.setText("提货区");
                tv_whid_deliveryareaname.setText("入仓");
                tv_sendAdree.setVisibility(View.GONE);
                img_eidtSendAdree.setVisibility(View.GONE);
            } else {
                tv_working.setText(mModle.deliveryareaname);
                tv_workingTag.setText("工作区");
                tv_whid_deliveryareaname.setText("出仓");
                tv_sendAdree.setText("发货区:" + (!StringUtil.isEmpty(mModle.deliveryareaname) ? mModle.deliveryareaname : "未指定"));
                tv_sendAdree.setVisibility(View.VISIBLE);
                img_eidtSendAdree.setVisibility(View.VISIBLE);
            }

            tv_docno_deliveryareaname.setText(mModle.docno);
            tv_whid.setText(mModle.whname);
            tv_man.setText(mModle.empname);

            // The time label's text and color follow docstate; for any other state it keeps its
            // previous content.
            if (StringUtil.isSame(mModle.docstate, "3")) {
                tv_orderTime.setText("拣货完成:" + mModle.auditdateString);
                tv_orderTime.setTextColor(getResources().getColor(R.color.color_danHuise));
            } else if (StringUtil.isSame(mModle.docstate, "1")) {
                tv_orderTime.setText(mModle.docstatename);
                tv_orderTime.setTextColor(getResources().getColor(R.color.yellow));
            } else if (StringUtil.isSame(mModle.docstate, "2")) {
                tv_orderTime.setText(mModle.docstatename);
                tv_orderTime.setTextColor(getResources().getColor(R.color.color_qianRed));
            }

            tv_releaseTime.setText("");
            tv_performance.setText("");
        } else {
            // No header row: the scan area is hidden and docnoScanType is 2, so hardware scans are
            // ignored.
            lr_yetBottomEnd.setVisibility(View.GONE);
            rl_null.setVisibility(View.VISIBLE);
            lr_yet.setVisibility(View.GONE);
            tv_orderTag.setText("");
            tv_yetBottom.setText("");
            docnoScanType = 2;
        }

    }

    /**
     * Loads the box and security codes already saved for the document (bill_id). GetPackInfo
     * attaches them to the lines by detail id, so this has to run after mListTemp is filled, as
     * the chain does.
     */
    public void getPackInfo() {
        showLoadDialog();
        String url = "";
        if (getStockOutAndInList.reftype == 1) {
            url = "StockInAction.GetBoxCodeList";
        } else {
            url = "StockOutAction.GetBoxCodeList";
        }
        Paramats paramats = new Paramats(url, mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("bill_id", getStockOutAndInList.id);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetPackInfo(GodownUpdateActivity.this));
        apiCaller2.entrace(Constant.getErpUrl(GodownUpdateActivity.this), paramats, GodownUpdateActivity.this, false);
    }

    /**
     * Resolves a box code on the server. The same action and code_type "0" are sent for inbound
     * and outbound documents; ScanPackcases keeps box_code for the duplicate and remove checks.
     */
    public void scanPackcases(String box_code) {
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutAction.ScanBoxCode", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("code_type", "0");
        paramats.setParameter("box_code", box_code);
        paramats.setParameter("bill_id", getStockOutAndInList.id);
        ApiCaller2 apiCaller2 = new ApiCaller2(new ScanPackcases(GodownUpdateActivity.this, box_code));
        apiCaller2.entrace(Constant.getErpUrl(GodownUpdateActivity.this), paramats, GodownUpdateActivity.this, false);
    }

    /**
     * Looks up a security code on a separate service with the company id rather than the ERP
     * address; GetsecurityMethod keeps the code for duplicate and delete checks.
     */
    public void getsecurityMethod(String code) {
        showLoadDialog();
        Paramats paramats = new Paramats("SecurityCodeAction.AppHomeScan", mUser.rentid);
        paramats.setParameter("security_code", code);
        paramats.setParameter("companyId", mUser.xpartscompanyid);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetsecurityMethod(GodownUpdateActivity.this, code));
        apiCaller2.entrace("https://dc.service.example/appservice.asmx/", paramats, GodownUpdateActivity.this, false);
    }

    /**
     * Reorders list in place so box entries (empty security_code) come first and security entries
     * last, keeping the order within each group, then copies it into the dialog list. For example
     * [S1, B1, S2, B2] becomes [B1, B2, S1, S2]. The list passed in is usually a line's own
     * codeInfos, which is reordered as well.
     */
    public void setXiangOrSecurityOrder(List<GoDownUpdateModle> list) {
        List<GoDownUpdateModle> list_temp = new ArrayList<GoDownUpdateModle>();
        for (int i = 0; i < list.size(); i++) {
            if (!StringUtil.isEmpty(list.get(i).security_code)) {
                list_temp.add(list.get(i));
            }
        }
        // removeAll followed by addAll moves the security entries to the end without creating a
        // new list.
        list.removeAll(list_temp);
        list.addAll(list_temp);

        // The dialog list is refilled in place because the adapter holds this reference.
        goDownXiangModlesTemp.clear();
        goDownXiangModlesTemp.addAll(list);
        if (adapterdialog != null) {
            adapterdialog.notifyDataSetChanged();
        }

    }

    /**
     * Counts entries without a security code as boxes and the rest as security codes, e.g. two
     * boxes and one security code give 2 and 1. It only updates the dialog's counter label, and
     * does nothing before the dialog has been inflated.
     */
    public void setXiangOrSecurityCode(List<GoDownUpdateModle> list) {
        int unSecurityNum = 0;
        int haveSecurityNum = 0;
        for (int i = 0; i < list.size(); i++) {
            if (StringUtil.isEmpty(list.get(i).security_code)) {
                unSecurityNum++;
            } else {
                haveSecurityNum++;
            }
        }

        if (tv_xiangma != null) {
            tv_xiangma.setText("箱码:" + unSecurityNum + "     防伪码:" + haveSecurityNum);
        }
    }

    /**
     * Fills the dialog list with every line's codeInfos for the all tab and counts boxes against
     * security codes across all lines. Unlike the single-row path, the entries are not regrouped.
     */
    public void setXiangOrSecurityCodeAll() {
        goDownXiangModlesTemp.clear();
        int unSecurityNum = 0;
        int haveSecurityNum = 0;
        for (int i = 0; i < mListTemp.size(); i++) {
            for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                if (StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).security_code)) {
                    unSecurityNum++;
                } else {
                    haveSecurityNum++;
                }
            }
            goDownXiangModlesTemp.addAll(mListTemp.get(i).codeInfos);
        }

        if (tv_xiangma != null) {
            tv_xiangma.setText("箱码:" + unSecurityNum + "     防伪码:" + haveSecurityNum);
        }

        if (adapterdialog != null) {
            adapterdialog.notifyDataSetChanged();
        }

    }


    /**
     * Returns false, with a toast and the duplicate voice, if the code already appears in any
     * line's codeInfos. All lines are searched, not only the open one, so a security code can be
     * attached to only one line of the document.
     */
    public boolean getOrderSecurity(String code) {
        for (int i = 0; i < mListTemp.size(); i++) {
            for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                if (StringUtil.isSame(code, mListTemp.get(i).codeInfos.get(j).security_code)) {
                    ToastUtil.showToast("该防伪码已存在,请勿重复添加!");
                    setVoice("重复");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Optional outcome hook for getProductActionDrawingNumberCode; the callback calls failue when
     * the lookup fails or cannot be parsed.
     */
    public interface GetProductActionDrawingSucess {
        void sucess();

        void failue();
    }


    /**
     * isShowToast controls the failure toast; sucess may be null, as scanTo passes it.
     */
    public void getProductActionDrawingNumberCode(String code, boolean isShowToast, GetProductActionDrawingSucess sucess) {
        showLoadDialog();
        Paramats paramats = new Paramats("ProductAction.DrawingNumberCode", mUser.rentid);
        paramats.setParameter("code", code);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetProductActionDrawingNumberCode(GodownUpdateActivity.this, isShowToast, sucess));
        apiCaller2.entrace(Constant.getErpUrl(GodownUpdateActivity.this), paramats, GodownUpdateActivity.this, false);
    }

    /**
     * Applies qtyTemp to the line the code belongs to; a negative qtyTemp takes units back.
     * Over-quantity changes nothing but moves the line to the top; an exact fit sets picknullqty
     * to 0; a smaller amount is subtracted. For example, with picknullqty 5, quantity 1 leaves 4,
     * 5 gives done and 6 is refused; with picknullqty 2, quantity -3 gives 5.
     */
    public void setScanDatas(String codeConfirState, String vendor_coderules, int qtyTemp) {

        // An empty code is refused before any matching, so it cannot match lines whose fields are
        // empty.
        if (StringUtil.isEmpty(codeConfirState)) {
            ToastUtil.showToast("条形码不能为空");
            return;
        }

        boolean isDataObj = false;
        // The scan is normalised in two ways by Constant; a line matches if either form equals its
        // barcode, product code or product id, or, for outbound documents (reftype 0), its
        // qr_barcode.
        String barCode = Constant.getBarcode(codeConfirState);
        String barCode2 = Constant.confirmPick(codeConfirState, GodownUpdateActivity.this);
        // The barCode2 tests are each guarded by a non-empty check so an empty second form cannot
        // match empty fields. Outbound documents also compare the code that VendorCoderuleUtils
        // derives from vendor_coderules with the product code, product id, qr_barcode and barcode.
        for (int i = 0; i < mListTemp.size(); i++) {
            if (StringUtil.isSame(barCode, mListTemp.get(i).barcode) ||
                    StringUtil.isSame(barCode, StringUtil.replaceLine(mListTemp.get(i).prodcode)) ||//商品编码
                    StringUtil.isSame(barCode, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).prodid))) ||//商品id
                    (getStockOutAndInList.reftype == 0 && StringUtil.isSame(barCode, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).qr_barcode)))) ||


                    !StringUtil.isEmpty(barCode2) && StringUtil.isSame(barCode2, mListTemp.get(i).barcode) ||
                    !StringUtil.isEmpty(barCode2) && StringUtil.isSame(barCode2, StringUtil.replaceLine(mListTemp.get(i).prodcode)) ||//商品编码
                    !StringUtil.isEmpty(barCode2) && StringUtil.isSame(barCode2, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).prodid))) ||//商品id
                    (getStockOutAndInList.reftype == 0 && !StringUtil.isEmpty(barCode2) && StringUtil.isSame(barCode2, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).qr_barcode)))) ||

                    (getStockOutAndInList.reftype == 0 && (StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendor_coderules), mListTemp.get(i).prodcode) ||//商品编码
                            StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendor_coderules), mListTemp.get(i).prodid) ||//商品id
                            StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendor_coderules), mListTemp.get(i).qr_barcode) ||
                            StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendor_coderules), mListTemp.get(i).barcode))))
            {
                // gd is the matched line itself, so the changes below change mListTemp and any
                // mList row sharing it.
                GoDownUpdateModle gd = mListTemp.get(i);

                // Over-quantity leaves picknullqty unchanged but still brings the line to the top
                // of the list.
                if (MyIntegerUtils.parseDouble(gd.picknullqty) - qtyTemp < 0) {//判断是否超过单据数量
                    setVoice("超量");
                    VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200, 200, 200}, false); //震动提示
                    //更新数据
                    setScanDatasMove(gd);
                    return;
                } else if (MyIntegerUtils.parseDouble(gd.picknullqty) - qtyTemp == 0) {
                    // Exact fit: picknullqty becomes 0, and setScanDatasMove then sends the line
                    // to the end of the list.
                    setVoice("完成");
                    VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200}, false); //震动提示
                    gd.picknullqty = MyDoubleUtils.sub(gd.picknullqty, qtyTemp + "");
                    // isScanOnly marks the line as scanned; editProdNums needs it before a
                    // barcode-controlled line can be edited by hand.
                    gd.isScanOnly = true;
                    //更新数据
                    setScanDatasMove(gd);
                    return;
                } else {
                    if ((qtyTemp > 0 && (scanType != 2 || scanType != 3)) || (qtyTemp < 0 && (scanType != 2 || scanType != 3))) {
                        setVoice(qtyTemp > 0 ? "加" + qtyTemp : "减" + qtyTemp);
                    }
                    VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200}, false);//震动提示
                    // MyDoubleUtils.sub works on the string quantities, so picknullqty stays a
                    // string.
                    gd.picknullqty = MyDoubleUtils.sub(gd.picknullqty, qtyTemp + "");
                    gd.isScanOnly = true;
                    //更新数据
                    setScanDatasMove(gd);
                }
                // Only the partial branch reaches this line; the over-quantity and exact branches
                // return early.
                isDataObj = true;
            }
        }

        // No line matched: error voice and a long vibration, with no change to any line.
        if (!isDataObj) {
            setVoice("错误");
            VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200, 200, 200, 200, 200}, false); //震动提示
        }
    }

    /**
     * Moves the row to the top, sends every row with nothing left (picknullqty <= 0) to the end,
     * removes a shelf chip whose lines are all finished, adds chips for shelves that still have
     * open lines, and filters the list again. It also sets isClick, so any count or shelf change
     * makes back() offer to save.
     */
    public void setScanDatasMove(GoDownUpdateModle scanDatas) {
        isClick = true;
        if (scanDatas != null) {
            mListTemp.remove(scanDatas);
        }
        // Inserting at 0 puts the latest line first among the open lines; finished lines are moved
        // after it below.
        mListTemp.add(0,scanDatas);
        //把拣货完成的放在 拣货未完成的后面
        listSorts.clear();
        // For example, with c just moved up, [c(1), a(2), b(0)] stays [c, a, b], and once c
        // reaches 0 it becomes [a, b, c].
        for (int i = 0; i < mListTemp.size(); i++) {
            if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty)<=0) {
                listSorts.add(mListTemp.get(i));
            }
        }
        // removeAll then addAll moves the finished rows to the end in their current order.
        mListTemp.removeAll(listSorts);
        mListTemp.addAll(listSorts);
        // A chip is kept when at least one open line lies on its shelf.
        for (int i = 0; i < mListHlv.size(); i++) {
            GoDownUpdateModle goDownUpdateModle = (GoDownUpdateModle) mListHlv.get(i);
            boolean found = false;
            //如果该库位下面的商品都拣货完成就移除该库位
            for (int j = 0; j < mListTemp.size(); j++) {
                // A chip whose label equals this escaped constant is always kept.
                if (!StringUtil.isSame(goDownUpdateModle.stkid, "\u5168\u90e8")) {
                    // Shelf ids are compared by the part before the first '-', when '-' is not the
                    // first character, so a line on A01-3 belongs to the chip A01.
                    if (mListTemp.get(j).stkid.indexOf("-") > 0) {
                        String stkid = mListTemp.get(j).stkid.substring(0, mListTemp.get(j).stkid.indexOf("-"));
                        // The escaped constant here labels lines without a shelf and is compared
                        // as an empty stkid.
                        if (StringUtil.isSame(stkid, StringUtil.isSame(goDownUpdateModle.stkid, "\u672a\u6307\u5b9a") ? "" : goDownUpdateModle.stkid)) {
                            if (MyIntegerUtils.parseDouble(mListTemp.get(j).picknullqty)>0) {
                                found = true;
                                break;
                            }
                        }
                    } else {
                        if (StringUtil.isSame(mListTemp.get(j).stkid, StringUtil.isSame(goDownUpdateModle.stkid, "\u672a\u6307\u5b9a") ? "" : goDownUpdateModle.stkid)) {
                            if (MyIntegerUtils.parseDouble(mListTemp.get(j ).picknullqty)>0) {
                                found = true;
                                break;
                            }
                        }
                    }
                } else {
                    found = true;
                    break;
                }
            }
            // If the removed chip was selected, the first remaining chip becomes selected so the
            // filter still has a shelf to show.
            if (!found) {
                boolean isSelectStkid = goDownUpdateModle.isSelectStkid;
                mListHlv.remove(i);
                if (mListHlv.size() != 0) {
                    if (isSelectStkid) {
                        ((GoDownUpdateModle) mListHlv.get(0)).isSelectStkid = true;
                    }
                }
                // Only the first chip found empty is removed in one call.
                break;
            }
        }
        //遍历获取库位
        for (int i = 0; i < mListTemp.size(); i++) {
            // Adds a chip for each shelf prefix of an unfinished line that has none yet; lines
            // without a stkid share the escaped not-specified label. New chips go to the end and
            // start unselected.
            if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty)>0) {
                if (!StringUtil.isEmpty(mListTemp.get(i ).stkid)) {
                    if (mListTemp.get(i).stkid.indexOf("-") > 0) {
                        GoDownUpdateModle godownupdate = new GoDownUpdateModle();
                        godownupdate.stkid = mListTemp.get(i).stkid.substring(0, mListTemp.get(i ).stkid.indexOf("-"));
                        if (!isSameStkid(godownupdate.stkid)) {
                            mListHlv.add(godownupdate);
                        }
                    } else {
                        GoDownUpdateModle godownupdate = new GoDownUpdateModle();
                        godownupdate.stkid = mListTemp.get(i).stkid;
                        if (!isSameStkid(godownupdate.stkid)) {
                            mListHlv.add(godownupdate);
                        }
                    }

                } else {
                    GoDownUpdateModle godownupdate = new GoDownUpdateModle();
                    godownupdate.stkid = "\u672a\u6307\u5b9a";
                    if (!isSameStkid(godownupdate.stkid)) {
                        mListHlv.add(godownupdate);
                    }
                }
            }
        }

        godownUpdateHlvAdapter.notifyDataSetChanged();
        setAllNumsIntoSelectPag(false);
    }


    //判断这个库位是否存在于数据源
    public boolean isSameStkid(String stkid) {
        // Linear search of the chips by stkid; it keeps the chip labels unique when chips are
        // added.
        boolean isSame = false;
        for (int j = 0; j < mListHlv.size(); j++) {
            if (StringUtil.isSame(stkid, ((GoDownUpdateModle) mListHlv.get(j)).stkid)) {
                isSame = true;
                break;
            }
        }
        return isSame;
    }


    /**
     * Recomputes pickqtytemp = qty − picknullqty for every line, e.g. qty 10 with 4 left gives 6,
     * then fills mList for the selected chip and refreshes the list, the footer totals and the
     * completion check. isSilent suppresses the completion dialog.
     */
    public void setAllNumsIntoSelectPag(boolean isSilent) {
        String stkid = "";
        // The last selected chip wins; with none selected stkid stays empty.
        for (int i = 0; i < mListHlv.size(); i++) {
            GoDownUpdateModle goDownUpdateModle = (GoDownUpdateModle) mListHlv.get(i);
            if (goDownUpdateModle.isSelectStkid) {
                stkid = goDownUpdateModle.stkid;
            }
        }
        // pickqtytemp is always derived here, so manual edits and scans only need to change
        // picknullqty.
        for (int j = 0; j < mListTemp.size(); j++) {
            mListTemp.get(j).pickqtytemp =MyDoubleUtils.sub(mListTemp.get(j).qty,mListTemp.get(j).picknullqty);
        }
        mList.clear();
        // No chip selected (the picked-orders tab) lists only lines with exactly 0 left.
        if (StringUtil.isEmpty(stkid)) {
            for (int i = 0; i < mListTemp.size(); i++) {
                if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty)==0) {
                    mList.add(mListTemp.get(i));
                }
            }

        } else if (StringUtil.isSame(stkid, "\u5168\u90e8")) {
            // The escaped constant tested just above lists every line.
            mList.addAll(mListTemp);
        } else if (StringUtil.isSame(stkid, "\u672a\u6307\u5b9a")) {
            // The escaped constant tested just above lists lines whose stkid is empty.
            for (int i = 0; i < mListTemp.size(); i++) {
                if (StringUtil.isEmpty(mListTemp.get(i).stkid)) {
                    mList.add(mListTemp.get(i));
                }
            }

        } else {
            // Any other label lists lines whose shelf prefix before '-' equals it, or whose whole
            // stkid equals it.
            for (int i = 0; i < mListTemp.size(); i++) {
                if (mListTemp.get(i).stkid.indexOf("-") > 0) {
                    String stkidL1 = mListTemp.get(i).stkid.substring(0, mListTemp.get(i).stkid.indexOf("-"));
                    if (StringUtil.isSame(stkidL1, stkid)) {
                        mList.add(mListTemp.get(i));
                    }
                } else {
                    if (StringUtil.isSame(mListTemp.get(i).stkid, stkid)) {
                        mList.add(mListTemp.get(i));
                    }
                }
            }
        }

        godownUpdateLvAdapter.getTopParamt(docnoScanType, docnoScanTypeTemp, getStockOutAndInList);
        godownUpdateLvAdapter.notifyDataSetChanged();
        // Scrolls back to the top so the line just moved there is visible.
        lv.setSelection(0);
        setBottomDatas();
        isAllStockOutInspection(isSilent);
    }

    //判断是否出入库完成
    public void isAllStockOutInspection(boolean isSilent) {
        // Offers the completion dialog once no line has picknullqty above 0, the document is in
        // progress (docnoScanType 1) and there is at least one line; the size check keeps an empty
        // list from counting as complete.
        boolean istruePicking = true;
        for (int i = 0; i < mListTemp.size(); i++) {
            if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty)>0) {
                istruePicking = false;
            }
        }
        //docnoScanType==1 出入库扫描
        if (istruePicking && docnoScanType == 1 && mListTemp.size() != 0) {
            if (!isSilent) {
                showInOutOk();
            }
        }
    }


    /**
     * Counts lines with pickqtytemp above 0 and sums their pickqtytemp with the string helpers,
     * starting from empty strings. For example, lines at 3 and 2 give 2 items and 5 pieces. The
     * label is rewritten only while picking (docnoScanType 1).
     */
    public void setBottomDatas() {
        String yetQty = "";
        String yetNum = "";
        for (int i = 0; i < mListTemp.size(); i++) {
            if (MyIntegerUtils.parseDouble(mListTemp.get(i).pickqtytemp)>0) {
                yetQty = MyDoubleUtils.add(yetQty,"1");
                yetNum = MyDoubleUtils.add(yetNum,mListTemp.get(i).pickqtytemp);
            }
        }
        if (docnoScanType == 1) {
            tv_yetBottom.setText((getStockOutAndInList.reftype == 1 ? "\u5df2\u63d0\u8d27" : "\u5df2\u62e3\u8d27:") + StringUtil.parseEmptyNumber(yetQty) + "\u9879 " + StringUtil.parseEmptyNumber(yetNum) + "\u4ef6");
        }

    }

    /**
     * Row callback: remembers the row and opens its code dialog with its bill type and sale-detail
     * id (refiorder).
     */
    @Override
    public void morePackInfo(GoDownUpdateModle goDownUpdateModle) {
        this.goDownUpdateModlePack = goDownUpdateModle;
        setDialogXiang(goDownUpdateModle.codeInfos,goDownUpdateModle.refbilltypeid,goDownUpdateModle.refiorder);
    }

    /**
     * Row callback for a line without a shelf.
     */
    @Override
    public void assignNullSkid(GoDownUpdateModle goGownUpdateModle) {
        showNullSkidDialog(goGownUpdateModle);
    }

    /**
     * Manual edits are blocked on barcode-controlled lines (isbarcode "1") until a scan has set
     * isScanOnly on that line.
     */
    @Override
    public void editProdNums(GoDownUpdateModle godownUpdateModle) {
        if ( StringUtil.isSame(godownUpdateModle.isbarcode,"1") && !godownUpdateModle.isScanOnly) {
            ToastUtil.showToast("\u6b64\u914d\u4ef6\u53d7\u6761\u7801\u7ba1\u5236\uff0c\u5fc5\u987b\u5148\u8fdb\u884c\u626b\u7801!");
            return;
        }
        showEditDialog(godownUpdateModle);
    }

    /**
     * A new dialog is built on every call and stored in dialogHandle_Xiang so scanTo can see that
     * it is open. It is shown before its views are wired, and its width is 90% of the screen, e.g.
     * 648 px on a 720 px display.
     */
    public void setDialogXiang(List<GoDownUpdateModle> goDownXiangModles,String refbilltypeid,String refiorder) {
        dialogHandle_Xiang = new Dialog(this, R.style.Theme_Transparent);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_new_godown, null);
        dialogHandle_Xiang.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle_Xiang.setContentView(inflate);
        dialogHandle_Xiang.show();
        //listen
        lisnerItemDialogXiang(inflate, dialogHandle_Xiang, goDownXiangModles,refbilltypeid,refiorder);

        //设置Dialog大小
        Display d = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogHandle_Xiang.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9);

        dialogHandle_Xiang.getWindow().setAttributes(p);     //设置生效

    }

    /**
     * Wires the code dialog. For refbilltypeid "SS" both the security and the batch tabs are
     * enabled; otherwise only the security tab is shown and both are disabled. The order tab shows
     * the open row's codes (tag 0) and the all tab every row's codes (tag 1).
     */
    public void lisnerItemDialogXiang(View inflate, Dialog dialogHandle, List<GoDownUpdateModle> goDownXiangModles,String refbilltypeid,String refiorder) {
        // Refilled in place because MyAdapterdialog, created below, keeps this list reference.
        goDownXiangModlesTemp.clear();
        goDownXiangModlesTemp.addAll(goDownXiangModles);
        this.refiorder=refiorder;
        final TextView tv_security = inflate.findViewById(R.id.tv_security);
        final TextView tv_batchCode = inflate.findViewById(R.id.tv_batchCode);
        final View v_security = inflate.findViewById(R.id.v_security);
        final View v_batchCode = inflate.findViewById(R.id.v_batchCode);
        // "SS" is the only bill type whose dialog can switch to batch codes.
        if (StringUtil.isSame(refbilltypeid, "SS")) {
            tv_security.setVisibility(View.VISIBLE);
            tv_batchCode.setVisibility(View.VISIBLE);
            v_security.setVisibility(View.VISIBLE);
            v_batchCode.setVisibility(View.INVISIBLE);
            tv_security.setTextColor(getResources().getColor(R.color.color_juse));
            tv_batchCode.setTextColor(getResources().getColor(R.color.color_black));
            v_security.setBackgroundResource(R.color.color_juse);
            v_batchCode.setBackgroundResource(R.color.color_juse);
            tv_security.setEnabled(true);
            tv_batchCode.setEnabled(true);
        } else {
            tv_security.setVisibility(View.VISIBLE);
            tv_batchCode.setVisibility(View.GONE);
            v_security.setVisibility(View.VISIBLE);
            v_batchCode.setVisibility(View.GONE);
            tv_security.setTextColor(getResources().getColor(R.color.color_black));
            tv_batchCode.setTextColor(getResources().getColor(R.color.color_black));
            v_security.setBackgroundResource(R.color.color_divider);
            v_batchCode.setBackgroundResource(R.color.color_divider);
            tv_security.setEnabled(false);
            tv_batchCode.setEnabled(false);
        }

        // Kept in fields so the helper methods and the callbacks can update this dialog later.
        tv_xiangma = inflate.findViewById(R.id.tv_xiangma);
        et_search_security = inflate.findViewById(R.id.et_search_security);
        RelativeLayout rl_scan_add = inflate.findViewById(R.id.rl_scan_add);
        final TextView tv_order = inflate.findViewById(R.id.tv_order);
        final TextView tv_all = inflate.findViewById(R.id.tv_all);
        ListView lv_dialog = inflate.findViewById(R.id.lv_dialog);

        adapterdialog = new MyAdapterdialog(goDownXiangModlesTemp);
        lv_dialog.setAdapter(adapterdialog);
        // Counts are taken before the reorder; the reorder also changes the order of the row's own
        // codeInfos.
        setXiangOrSecurityCode(goDownXiangModles);
        setXiangOrSecurityOrder(goDownXiangModles);
        // 详单
        tag = 0;
        // Closes the dialog only while the activity is alive, since dismissing after finish would
        // act on a window that is gone.
        View img_x = inflate.findViewById(R.id.img_x);
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing()) {
                    if (!isFinishing()) {
                        dialogHandle.dismiss();
                    }
                }
            }
        });
        rl_scan_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The batch tab is active when its underline is visible; only then does the button
                // add a batch code instead of a security code.
                if (StringUtil.isSame(refbilltypeid,"SS") &&v_batchCode.getVisibility()==View.VISIBLE) {
                        //添加批次码
                    String batchCode = et_search_security.getText().toString();
                    if (StringUtil.isEmpty(batchCode)) {
                        ToastUtil.showToast("\u6279\u6b21\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                    } else {
                        getSalSaleActionAddBatchCode(refiorder, et_search_security.getText().toString().trim());
                    }
                } else {
                    // Hand-added codes need a single row to attach to, so the all tab refuses
                    // them.
                    if (tag == 1) {
                        ToastUtil.showToast("\u8bf7\u5728\u5355\u4e2a\u7684\u9875\u7b7e\u4e0b\u65b0\u589e\u9632\u4f2a\u7801!");
                        return;
                    }
                    if (StringUtil.isEmpty(et_search_security.getText().toString())) {
                        ToastUtil.showToast("\u9632\u4f2a\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                    } else {
                        // Adding a code by hand records it on the row without changing
                        // picknullqty.
                        isClick = true;
                        GoDownUpdateModle modle = new GoDownUpdateModle();
                        modle.security_code = et_search_security.getText().toString();
                        modle.tag = 0;
                        // The duplicate check runs over every line, so the same code cannot be
                        // attached twice in the document.
                        if (getOrderSecurity(et_search_security.getText().toString())) {
                            // security_code_tag "1" is what makes the entry deletable in the
                            // adapter, and tag 0 lets outbound saves list it in security_codes.
                            modle.security_code_tag = "1";
                            goDownUpdateModlePack.codeInfos.add(modle);
                            setXiangOrSecurityCode(goDownUpdateModlePack.codeInfos);
                            setXiangOrSecurityOrder(goDownUpdateModlePack.codeInfos);
                        }
                    }
                }
            }
        });
        // Back to the single-row view: recounts and regroups the row's own code list.
        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 0;
                tv_order.setBackground(getResources().getDrawable(R.drawable.textround_danhong));
                tv_all.setBackground(null);
                tv_order.setTextColor(getResources().getColor(R.color.color_white));
                tv_all.setTextColor(getResources().getColor(R.color.color_black));
                setXiangOrSecurityCode(goDownXiangModles);
                setXiangOrSecurityOrder(goDownXiangModles);
            }
        });
        // Shows every line's codes; while this tab is active, hand additions are refused.
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 1;
                tv_order.setBackground(null);
                tv_all.setBackground(getResources().getDrawable(R.drawable.textround_danhong));
                tv_order.setTextColor(getResources().getColor(R.color.color_black));
                tv_all.setTextColor(getResources().getColor(R.color.color_white));

                setXiangOrSecurityCodeAll();
            }
        });
        View.OnClickListener listenerSecurity;
        // Switching back from batch codes refills the dialog list with the row's codes, which the
        // batch tab had replaced.
        tv_security.setOnClickListener(listenerSecurity = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_security.setTextColor(getResources().getColor(R.color.color_juse));
                tv_batchCode.setTextColor(getResources().getColor(R.color.color_black));
                v_security.setVisibility(View.VISIBLE);
                v_batchCode.setVisibility(View.INVISIBLE);
                tv_order.setVisibility(View.VISIBLE);
                tv_all.setVisibility(View.VISIBLE);
                et_search_security.setText("");
                et_search_security.setHint("\u8bf7\u8f93\u5165\u9632\u4f2a\u7801");
                goDownXiangModlesTemp.clear();
                goDownXiangModlesTemp.addAll(goDownXiangModles);
                adapterdialog.notifyDataSetChanged();
                setXiangOrSecurityCode(goDownXiangModlesTemp);
            }
        });
        // Batch codes are loaded from the server; GetbatchCode replaces the dialog list with
        // entries marked isbatchCode.
        tv_batchCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_security.setTextColor(getResources().getColor(R.color.color_black));
                tv_batchCode.setTextColor(getResources().getColor(R.color.color_juse));
                v_security.setVisibility(View.INVISIBLE);
                v_batchCode.setVisibility(View.VISIBLE);
                tv_order.setVisibility(View.GONE);
                tv_all.setVisibility(View.GONE);
                et_search_security.setText("");
                et_search_security.setHint("\u8bf7\u8f93\u5165\u6279\u6b21\u7801");
                getbatchCode(refiorder);
            }
        });
    }

    /**
     * 添加批次码
     */
    public void getSalSaleActionAddBatchCode(String refiorder, String batchCode) {
        // Adds batchCode to the sale-detail line refiorder; on success the callback reloads the
        // batch list for the same line.
        showLoadDialog();
        Paramats param = new Paramats("SalSaleAction.AddBatchCode", mUser.rentid);
        param.setParameter("rentid", mUser.rentid);
        param.setParameter("chainid", mUser.chainid);
        param.setParameter("userid", mUser.userid);
        param.setParameter("usertoken", mUser.userToken);
        param.setParameter("saleDetailId", refiorder);
        param.setParameter("batchCode", batchCode);
        ApiCaller2 call = new ApiCaller2(new GetSalSaleActionAddBatchCode(this, refiorder));
        call.entrace(Constant.getErpUrl(this), param, this, false);
    }

    /**
     * position carries the sale-detail id and id the batch code; on success the callback reloads
     * the list for that line.
     */
    public void getSalSaleActionDeleteBatchCode(String position, String id) {//删除一个保存的批次码
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.DeleteBatchCode", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("saleDetailId", position);
        paramats.setParameter("batchCode", id);
        new ApiCaller2(new GetSalSaleActionDeleteBatchCode(GodownUpdateActivity.this, position)).entrace(Constant.getErpUrl(GodownUpdateActivity.this), paramats, GodownUpdateActivity.this, false);

    }

    /**
     * current is the sale-detail id whose batch codes are listed.
     */
    public void getbatchCode(String current) {//获取批次码
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.GetBatchCodes", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("saleDetailId", current);
        new ApiCaller2(new GetbatchCode(GodownUpdateActivity.this)).entrace(Constant.getErpUrl(GodownUpdateActivity.this), paramats, GodownUpdateActivity.this, false);

    }

    /**
     * Asks for a shelf for a line without one. The dialog cannot be cancelled by touch or by back,
     * so it closes only through its buttons; while it shows, barcode and drawing-number scans fill
     * et_skid. OK looks up the shelf, the ignore button records the line, and the scan icon opens
     * the camera with request 199.
     */
    public void showNullSkidDialog(final GoDownUpdateModle ruOrChuGoDownModle) {//未指定货架
        // 创建自定义样式dialog
        dialogNullSkidHandle = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_u_godown_null_skid, null);
        dialogNullSkidHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNullSkidHandle.setContentView(view);
        if (null != dialogNullSkidHandle && !dialogNullSkidHandle.isShowing() && !this.isFinishing()) {
            dialogNullSkidHandle.show();
        }
        Display d = (getWindowManager()).getDefaultDisplay(); // 获取屏幕宽、高用
        final WindowManager.LayoutParams p = dialogNullSkidHandle.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9);
        dialogNullSkidHandle.getWindow().setAttributes(p); // 设置生效
        // Together with setCancelable(false), this keeps the dialog open until one of its buttons
        // is used.
        dialogNullSkidHandle.setOnKeyListener(keylistener);
        dialogNullSkidHandle.setCancelable(false);
        // A new shelf field is built with each dialog, and the field reference is replaced each
        // time.
        et_skid = (EditText) view.findViewById(R.id.et_skid);
        ImageView img_scanSkid = (ImageView) view.findViewById(R.id.img_scanSkid);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_overlook = (TextView) view.findViewById(R.id.tv_overlook);
        img_scanSkid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GodownUpdateActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                // Request 199 is handled in onActivityResult, which writes the result into
                // et_skid.
                startActivityForResult(intent, 199);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty shelf is refused and the dialog stays open.
                if (StringUtil.isEmpty(et_skid.getText().toString())) {
                    ToastUtil.showToast("还未输入任何货架");
                    return;
                }
                if (null != dialogNullSkidHandle && dialogNullSkidHandle.isShowing() && !GodownUpdateActivity.this.isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
                // The dialog is closed before the lookup; the shelf is written to the line only
                // when the lookup succeeds.
                updateInventory(ruOrChuGoDownModle, et_skid.getText().toString());//查询库存
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialogNullSkidHandle && dialogNullSkidHandle.isShowing() && !GodownUpdateActivity.this.isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
            }
        });
        // Records docno, prodId and whid of the line and rewrites the whole list under the
        // listOverlook key.
        tv_overlook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialogNullSkidHandle && dialogNullSkidHandle.isShowing() && !GodownUpdateActivity.this.isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
                if (ruOrChuGoDownModle != null) {
                    OverlookGodownModle overlookGodownModle = new OverlookGodownModle();
                    overlookGodownModle.docno = getStockOutAndInList.docno;
                    overlookGodownModle.prodId = ruOrChuGoDownModle.prodid;
                    overlookGodownModle.whid = ruOrChuGoDownModle.whid;
                    if (listOverlook == null)
                        listOverlook = new ArrayList<>();
                    listOverlook.add(overlookGodownModle);
                }
                // gson is created on first use and shared with isOverlookProdSkid.
                if (gson == null)
                    gson = new Gson();
                String listOverlookResult = gson.toJson(listOverlook);
                sp.putString("listOverlook", listOverlookResult);
            }
        });
    }

    /**
     * True when the stored list has an entry with this document's docno and the line's prodid and
     * whid; a null line is compared with empty strings. Each call reloads listOverlook from
     * storage and replaces the list held in memory.
     */
    public boolean isOverlookProdSkid(GoDownUpdateModle goDownUpdateListModle) {//是否是已忽略的商品
        // An empty stored value means that nothing has been ignored yet.
        if (!"".equals(sp.getString("listOverlook"))) {
            if (gson == null)
                gson = new Gson();
            listOverlook = (List<OverlookGodownModle>) gson.fromJson(sp.getString("listOverlook"), new TypeToken<List<OverlookGodownModle>>() {
            }.getType());
            if (listOverlook != null) {
                for (int i = 0; i < listOverlook.size(); i++) {
                    if (StringUtil.isSame(listOverlook.get(i).docno, getStockOutAndInList.docno)
                            && StringUtil.isSame(listOverlook.get(i).prodId, goDownUpdateListModle != null ? goDownUpdateListModle.prodid : "")
                            && StringUtil.isSame(listOverlook.get(i).whid, goDownUpdateListModle != null ? goDownUpdateListModle.whid : "")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Sends the typed shelf with the line's warehouse, product and vendor; a null line sends empty
     * strings. On success the callback writes the shelf into the line's stkid and runs
     * setScanDatasMove so the chips and the filter pick it up.
     */
    public void updateInventory(final GoDownUpdateModle ruOrChuGoDownModle, String et_skid) {//查询库存
        showLoadDialog();
        Paramats paramats = new Paramats("ReportsAction.StkIdForEditNew", mUser.rentid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("stkId", et_skid);
        paramats.setParameter("whid", ruOrChuGoDownModle != null ? ruOrChuGoDownModle.whid : "");
        paramats.setParameter("prodId", ruOrChuGoDownModle != null ? ruOrChuGoDownModle.prodid : "");
        paramats.setParameter("vendorid", ruOrChuGoDownModle != null ? ruOrChuGoDownModle.vendorid : "");
        new ApiCaller2(new UpdateInventoryCallback(GodownUpdateActivity.this, ruOrChuGoDownModle, et_skid)).entrace(Constant.getErpUrl(GodownUpdateActivity.this), paramats, GodownUpdateActivity.this, false);
    }

    /**
     * position is kept in the callback as tag: 1 saves the chosen area to the document at once
     * (header editor), 2 only remembers it for the completion dialog.
     */
    public void getCommonActionGetDeliveryArea(final TextView tvStockInOutAreaSign, final int position) {
        showLoadDialog();
        Paramats paramats = new Paramats("CommonAction.GetDeliveryArea", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", getStockOutAndInList.id);
        paramats.setParameter("wqty", getStockOutAndInList.details);
        paramats.setParameter("pqty", getStockOutAndInList.qty);
        paramats.setParameter("checker", mUser.username);
        paramats.setParameter("checkid", mUser.userid);
        paramats.setParameter("docno", getStockOutAndInList.docno);
        new ApiCaller2(new GetCommonActionGetDeliveryArea(GodownUpdateActivity.this, tvStockInOutAreaSign, position)).entrace(Constant.getErpUrl(GodownUpdateActivity.this), paramats, GodownUpdateActivity.this, false);
    }

    /**
     * The callback changes the label, the shared deliveryareaname and the activity's
     * deliveryareaId only when the server call succeeds.
     */
    public void getStockOutInActionEditStkOutDeliverArea(final TextView tvStockInOutAreaSign, String deliveryareaId, String deliveryareaName) {//修改出库单配送区域
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutInAction.EditStkOutDeliverArea", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", getStockOutAndInList.id);
        paramats.setParameter("deliveryareaId", deliveryareaId);
        new ApiCaller2(new GetStockOutInActionEditStkOutDeliverArea(GodownUpdateActivity.this, tvStockInOutAreaSign, deliveryareaName, deliveryareaId)).entrace(Constant.getErpUrl(GodownUpdateActivity.this), paramats, GodownUpdateActivity.this, false);
    }

    /**
     * Opens the quantity editor for one line; it is shown before it is wired and is 90% of the
     * screen wide.
     */
    public void showEditDialog(final GoDownUpdateModle goDownUpdateListModle) {//出入库点击修改出入库数量
        // 创建自定义样式dialog
        Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_godown_nums, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        if (null != dialog && !dialog.isShowing() && !this.isFinishing()) {
            dialog.show();
        }
        lisnerItemDialog(view, dialog, goDownUpdateListModle);
        Display d = (getWindowManager()).getDefaultDisplay(); // 获取屏幕宽、高用
        final WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9);
        dialog.getWindow().setAttributes(p); // 设置生效
    }

    /**
     * The field starts with the line's total qty, not the picked amount. Accepted values run from
     * 0 to qty; the value becomes pickqtytemp and picknullqty = qty − value, e.g. qty 10 with 7
     * entered leaves 3, and setScanDatasMove then places the line and filters again.
     */
    public void lisnerItemDialog(View view, final Dialog dialog, final GoDownUpdateModle goDownUpdateListModle) {

        final EditText et_nums = (EditText) view.findViewById(R.id.et_nums);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        et_nums.setText(goDownUpdateListModle.qty);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog && dialog.isShowing() && !GodownUpdateActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(et_nums.getText().toString())) {
                    ToastUtil.showToast("请填写数量！");
                    return;
                }
                if (MyIntegerUtils.parseDouble(et_nums.getText().toString()) < 0) {
                    ToastUtil.showToast("数量不能小于0！");
                    return;
                }
                // Values above the line's qty are refused, so picknullqty can never go negative
                // through this dialog.
                if (MyIntegerUtils.parseDouble(et_nums.getText().toString()) > MyIntegerUtils.parseDouble(goDownUpdateListModle.qty)) {
                    ToastUtil.showToast("已验数量不能大于总数！");
                    return;
                }
                // Lowering the picked amount on a line that already has codes asks first, because
                // confirming clears all of that line's codeInfos.
                if (MyIntegerUtils.parseDouble(et_nums.getText().toString()) < MyIntegerUtils.parseDouble(goDownUpdateListModle.pickqtytemp) && goDownUpdateListModle.codeInfos.size() != 0) {
                    new SweetAlertDialog(GodownUpdateActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("当前配件已扫箱码或者防伪码,数量改小箱包防伪码记录会全清空，是否继续？").setCancelText("是")
                            .setConfirmText("否")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    if (null != dialog && dialog.isShowing() && !GodownUpdateActivity.this.isFinishing()) {
                                        dialog.dismiss();
                                    }
                                    setVoice("成功");
                                    // The codes are cleared before the counts change, so a later
                                    // save sends none of this line's box or security codes.
                                    goDownUpdateListModle.codeInfos.clear();
                                    VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200}, false);
                                    goDownUpdateListModle.pickqtytemp = et_nums.getText().toString();
                                    goDownUpdateListModle.picknullqty = MyDoubleUtils.sub(goDownUpdateListModle.qty, goDownUpdateListModle.pickqtytemp);
                                    setScanDatasMove(goDownUpdateListModle);

                                }
                            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }).show();


                } else {
                    // Without recorded codes, or when the amount is not lowered, the edit is
                    // applied at once and counted in analytics.
                    if (getStockOutAndInList.reftype == 1) {
                        MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_in_edit_nums", UmengparameterUtils.setParameter());
                        StatService.onEvent(GodownUpdateActivity.this, "warehouse_in_edit_nums", "warehouse_in_edit_nums", 1, UmengparameterUtils.setParameter());
                    } else {
                        MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_out_edit_nums", UmengparameterUtils.setParameter());
                        StatService.onEvent(GodownUpdateActivity.this, "warehouse_out_edit_nums", "warehouse_out_edit_nums", 1, UmengparameterUtils.setParameter());
                    }
                    if (null != dialog && dialog.isShowing() && !GodownUpdateActivity.this.isFinishing()) {
                        dialog.dismiss();
                    }
                    setVoice("成功");
                    VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200}, false);
                    goDownUpdateListModle.pickqtytemp = et_nums.getText().toString();
                    goDownUpdateListModle.picknullqty = MyDoubleUtils.sub(goDownUpdateListModle.qty, goDownUpdateListModle.pickqtytemp);
                    setScanDatasMove(goDownUpdateListModle);
                }
            }
        });
    }


    /**
     * Full-screen completion dialog (100% of width and height), raised by isAllStockOutInspection
     * when every line is finished.
     */
    public void showInOutOk() {//出入库成功

        Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_u_godown, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        if (null != dialog && !dialog.isShowing() && !this.isFinishing()) {
            dialog.show();
        }
        lisnerItemRuOrChu(view, dialog);
        Display d = (getWindowManager()).getDefaultDisplay(); // 获取屏幕宽、高用
        final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.height = (int) (d.getHeight() * 1.0);
        lp.width = (int) (d.getWidth() * 1.0);
        dialog.getWindow().setAttributes(lp); // 设置生效

    }

	/*
	 * 出入确定，的对话框的监听
	 */
	public void lisnerItemRuOrChu(View view, final Dialog dialog) {
		// Inbound hides the delivery area; outbound shows it with an editor that calls
		// getCommonActionGetDeliveryArea with 2, which changes the label and deliveryareaId
		// without saving them to the document. OK posts the scan-confirm action with this dialog
		// so the callback can close it; taps above or below the content close it.
		View v_top = view.findViewById(R.id.v_top);
		View v_buttom = view.findViewById(R.id.v_bottom);
		TextView tv_center = (TextView) view.findViewById(R.id.tv_is);
		TextView tv_refbillcode = (TextView) view.findViewById(R.id.tv_refbillcode);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		LinearLayout lr_sendAdree = (LinearLayout) view.findViewById(R.id.lr_sendAdree);// 发货区地址父布局
		TextView tv_sendAdree = (TextView) view.findViewById(R.id.tv_sendAdree);// 发货区地址
		ImageView img_eidtSendAdree = (ImageView) view.findViewById(R.id.img_eidtSendAdree);
		// 判断出仓还是入仓
		if (getStockOutAndInList.reftype == 1) {
			img_eidtSendAdree.setVisibility(View.GONE);
			tv_ok.setText("确定入仓");
			tv_center.setText(getResources().getString(R.string.meng_info14_1));
			lr_sendAdree.setVisibility(View.GONE);
		} else {
			// The area label is limited to the screen width minus 108 dp, leaving room for the
			// edit icon.
			tv_sendAdree.setMaxWidth(LayoutParamentUtils.getWindowParamentWidth(GodownUpdateActivity.this) - LayoutParamentUtils.dip2px(GodownUpdateActivity.this, 108.0F));
			img_eidtSendAdree.setVisibility(View.VISIBLE);
			tv_ok.setText("确定出仓");
			tv_center.setText(getResources().getString(R.string.meng_info14));
			lr_sendAdree.setVisibility(View.VISIBLE);
			tv_sendAdree.setText("发货区:" + (StringUtil.isEmpty(getStockOutAndInList.deliveryareaname) ? "未指定" : getStockOutAndInList.deliveryareaname));
		}

		tv_refbillcode.setText("来源单号:" + getStockOutAndInList.refbillcode + "    对象:"
				+ getStockOutAndInList.companyname);
		tv_cancle.setText("取消");
		// The action depends only on reftype; the dialog is passed so ChuOrRuOk can close it after
		// the answer.
		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (getStockOutAndInList.reftype == 1) {
					outAndInOk("StockInAction.ScanConfirmStockIn", dialog);
				} else {
					outAndInOk("StockOutAction.ScanConfirmStockOut", dialog);
				}
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		v_top.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		v_buttom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		img_eidtSendAdree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getCommonActionGetDeliveryArea(tv_sendAdree, 2);
			}
		});
	}

	/**
	 * 是否确定出仓和入仓
	 * 
	 * @param action
	 * @param dialog
	 */
	public void outAndInOk(String action, Dialog dialog) {
		// Posts completion with the document id, detail count as wqty, quantity as pqty and the
		// checker. Outbound adds stock_state "2" and the chosen deliveryareaId; the other action
		// sends stock_state "1".
		showLoadDialog();
		Paramats paramats = new Paramats(action, mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("id", getStockOutAndInList.id);
		paramats.setParameter("wqty", getStockOutAndInList.details);
		paramats.setParameter("pqty", getStockOutAndInList.qty);
		paramats.setParameter("checker", mUser.username);
		paramats.setParameter("checkid", mUser.userid);
		paramats.setParameter("docno", getStockOutAndInList.docno);
		if (StringUtil.isSame(action, "StockOutAction.ScanConfirmStockOut")) {
			paramats.setParameter("stock_state", "2");
			paramats.setParameter("deliveryareaId", deliveryareaId);// 出仓的时候还需要传递发货区ID，字段为deliveryareaId
		} else {
			paramats.setParameter("stock_state", "1");
		}
		// table holds one entry per line with its picked amount (pickqtytemp); outbound entries
		// also carry product id, batch code, sale detail, bill type and warehouse.
		List<MyGoDownBCModle> list = new ArrayList<MyGoDownBCModle>();
		// 批次----------------
		List<MyGoDownBCOutModle> listOutbc = new ArrayList<MyGoDownBCOutModle>();

		for (int i = 0; i < mListTemp.size(); i++) {
			// 是否是出入类型的单据，需要加上prodid,batchcode
			if (StringUtil.isSame(action, "StockOutAction.ScanConfirmStockOut")) {
				MyGoDownBCOutModle model1 = new MyGoDownBCOutModle(mListTemp.get(i).prodcode,
						mListTemp.get(i).pickqtytemp, getStockOutAndInList.id,
						mListTemp.get(i).prodid, StringUtil.parseEmpty(mListTemp.get(i).batchcode),
						mListTemp.get(i).refiorder, mListTemp.get(i).refbilltypeid,
						mListTemp.get(i).whid);
				listOutbc.add(model1);
			} else {
				MyGoDownBCModle model1 = new MyGoDownBCModle(mListTemp.get(i).prodcode,
						mListTemp.get(i).pickqtytemp, getStockOutAndInList.id);
				list.add(model1);
			}
		}
		// Only one of the two lists is filled, so the action decides which is sent.
		paramats.setParameter("table", StringUtil.isSame(action, "StockOutAction.ScanConfirmStockOut") ? JSON
				.toJSON(listOutbc) : JSON.toJSON(list));

		if (StringUtil.isSame(action, "StockOutAction.ScanConfirmStockOut")
				|| StringUtil.isSame(action, "StockInAction.ScanConfirmStockIn")) {
			// 获取保存的箱码条码或者二维码
			paramats.setParameter("code_type", "0");
			// box_codes joins every non-empty box_code of every line with commas.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mListTemp.size(); i++) {
				if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
					for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
						if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).box_code)) {
							sb.append(mListTemp.get(i).codeInfos.get(j).box_code);
							sb.append(",");
						}
					}
				}
			}
			// The trailing comma is dropped; with no codes an empty string is sent.
			paramats.setParameter("box_codes", !StringUtil.isEmpty(sb) ? sb.substring(0, sb.length() - 1)
					: "");
		}

		// 获取保存的条码
		if (StringUtil.isSame(action, "StockOutAction.ScanConfirmStockOut")) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mListTemp.size(); i++) {
				if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
					for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
						if (mListTemp.get(i).codeInfos.get(j).tag == 0) {
							if (!StringUtil
									.isEmpty(mListTemp.get(i).codeInfos.get(j).security_code)) {
								sb.append(mListTemp.get(i).codeInfos.get(j).security_code + ":"
										+ mListTemp.get(i).id);
								sb.append(",");
							}
						}
					}
				}
			}
			paramats.setParameter("security_codes", !StringUtil.isEmpty(sb) ? sb.substring(0, sb.length() - 1)
					: "");
		}
		// 获取保存的玉柴条码
		List<MyYuCaiParmtModel> listYucai = new ArrayList<MyYuCaiParmtModel>();
		// Tag-2 entries with a drawingno are sent as a JSON list of barcode, mark code, vendor
		// code and drawing number, for outbound only.
		if (StringUtil.isSame(action, "StockOutAction.ScanConfirmStockOut")) {
			for (int i = 0; i < mListTemp.size(); i++) {
				if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
					for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
						if (mListTemp.get(i).codeInfos.get(j).tag == 2) {
							if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).drawingno)) {
								listYucai.add(new MyYuCaiParmtModel(
										mListTemp.get(i).codeInfos.get(j).barcode,
										mListTemp.get(i).codeInfos.get(j).prodmarkcode,
										mListTemp.get(i).codeInfos.get(j).vendorthreecode,
										mListTemp.get(i).codeInfos.get(j).drawingno));
							}
						}
					}
				}
			}
			paramats.setParameter("yuChaiBarcodeDetail", JSON.toJSON(listYucai));
		}

		// 请求接口
		new ApiCaller2(new ChuOrRuOk(this, dialog)).entrace(Constant.getErpUrl(this), paramats,
				this, false);
	}

	/**
	 * Final approval after a save on the path for finishing with quantities still open. reftype 0
	 * uses the StockOut action and any other value the StockIn one; on success the callback
	 * finishes the activity.
	 */
	void confirmStockOut() {
		Paramats paramats = null;
		if (getStockOutAndInList.reftype == 0) {
			paramats = new Paramats("StockOutAction.ConfirmStockOut", mUser.rentid);
		} else {
			paramats = new Paramats("StockInAction.ConfirmStockIn", mUser.rentid);
		}
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("id", getStockOutAndInList.id);
		paramats.setParameter("checkid", mUser.userid);
		paramats.setParameter("checker", mUser.username);
		paramats.setParameter("wqty", getStockOutAndInList.details);
		paramats.setParameter("pqty", getStockOutAndInList.qty);
		// No loader is shown for this call, since the save before it has already closed its own.
		new ApiCaller2(new ConfirmStockOutListener(this)).entrace(Constant.getErpUrl(this), paramats,
				this, false);
	}

	/**
	 * Leaves at once when nothing has changed. Otherwise it shows a full-screen prompt whose save
	 * button stores progress with saveDocno and isSave false (then finishes) and whose exit button
	 * drops the local changes and finishes.
	 */
	private void back() {
		if (isClick) {
			final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_godown, null);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);
			if (!dialog.isShowing() && !isFinishing()) {
				dialog.show();
			}
			lisnerItemRuOrChuBC(view, dialog);

			Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			p.height = (int) (d.getHeight() * 1.0); // 高度设置为屏幕的高度
			p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕的宽度
			dialog.getWindow().setAttributes(p); // 设置生效
		} else {
			finish();
		}
	}

	/*
	 * 仓码，的对话框的监听
	 */
	public void lisnerItemRuOrChuBC(View view, final Dialog dialog) {
		// reftype 0 shows the delivery area read-only, with the editor hidden; other values hide
		// it.
		View v_top = view.findViewById(R.id.v_top);
		View v_buttom = view.findViewById(R.id.v_bottom);
		TextView tv_center = (TextView) view.findViewById(R.id.tv_is);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

		TextView tv_refbillcode = (TextView) view.findViewById(R.id.tv_refbillcode);
		LinearLayout lr_sendAdree = (LinearLayout) view.findViewById(R.id.lr_sendAdree);// 发货区地址父布局
		TextView tv_sendAdree = (TextView) view.findViewById(R.id.tv_sendAdree);// 发货区地址
		ImageView img_eidtSendAdree = (ImageView) view.findViewById(R.id.img_eidtSendAdree);
		tv_refbillcode.setText("来源单号:" + getStockOutAndInList.refbillcode + "    对象:"
				+ getStockOutAndInList.companyname);
		// 判断出仓还是入仓
		if (getStockOutAndInList.reftype == 0) {
			tv_center.setText(getResources().getString(R.string.meng_info15));
			lr_sendAdree.setVisibility(View.VISIBLE);
			tv_sendAdree.setText("发货区:" + (StringUtil.isEmpty(getStockOutAndInList.deliveryareaname) ? "未指定" : getStockOutAndInList.deliveryareaname));
		} else {
			tv_center.setText(getResources().getString(R.string.meng_info16));
			lr_sendAdree.setVisibility(View.GONE);
		}
		img_eidtSendAdree.setVisibility(View.GONE);
		tv_ok.setText("保存");
		tv_cancle.setText("退出");
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (getStockOutAndInList.reftype == 1) {
					saveDocno("StockInAction.StockInGetCode", dialog, false);
				} else {
					saveDocno("StockOutAction.StockOutGetCode", dialog, false);
				}
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				finish();
			}
		});
		v_top.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		v_buttom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 是否保存仓码
	 * 
	 * @param action
	 * @param dialog
	 */
	public void saveDocno(String action, final Dialog dialog, final boolean isSave) {
		// Saves progress with the GetCode actions. The payload is the one outAndInOk builds,
		// except that bill_id is sent instead of id, wqty, pqty, checker and checkid, and no
		// deliveryareaId is sent. BaoCun then finishes the activity, or with isSave true goes on
		// to confirmStockOut.
		showLoadDialog("正在保存配件，请稍后！");
		Paramats paramats = new Paramats(action, mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("docno", getStockOutAndInList.docno);
		// stock_state follows the action as in outAndInOk: "2" for outbound and "1" for inbound.
		if (StringUtil.isSame(action, "StockOutAction.StockOutGetCode")) {
			paramats.setParameter("stock_state", "2");
		} else {
			paramats.setParameter("stock_state", "1");
		}
		List<MyGoDownBCModle> list = new ArrayList<MyGoDownBCModle>();

		// 批次----------------
		List<MyGoDownBCOutModle> listOutbc = new ArrayList<MyGoDownBCOutModle>();

		for (int i = 0; i < mListTemp.size(); i++) {
			// 是否是出入类型的单据，需要加上prodid,batchcode
			if (StringUtil.isSame(action, "StockOutAction.StockOutGetCode")) {
				MyGoDownBCOutModle model1 = new MyGoDownBCOutModle(mListTemp.get(i).prodcode,
						mListTemp.get(i).pickqtytemp, getStockOutAndInList.id,
						mListTemp.get(i).prodid, StringUtil.parseEmpty(mListTemp.get(i).batchcode),
						mListTemp.get(i).refiorder, mListTemp.get(i).refbilltypeid,
						mListTemp.get(i).whid);
				listOutbc.add(model1);
			} else {
				MyGoDownBCModle model1 = new MyGoDownBCModle(mListTemp.get(i).prodcode,
						mListTemp.get(i).pickqtytemp, getStockOutAndInList.id);
				list.add(model1);
			}
		}
		paramats.setParameter("table",
				StringUtil.isSame(action, "StockOutAction.StockOutGetCode") ? JSON
						.toJSON(listOutbc) : JSON.toJSON(list));

		// 获取保存的箱码条码或者二维码
		if (StringUtil.isSame(action, "StockOutAction.StockOutGetCode")
				|| StringUtil.isSame(action, "StockInAction.StockInGetCode")) {
			// bill_id ties the saved box codes to the document, as getPackInfo reads them back by
			// the same key.
			paramats.setParameter("bill_id", getStockOutAndInList.id);
			paramats.setParameter("code_type", "0");
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mListTemp.size(); i++) {
				if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
					for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
						if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).box_code)) {
							sb.append(mListTemp.get(i).codeInfos.get(j).box_code);
							sb.append(",");
						}
					}
				}
			}
			paramats.setParameter("box_codes", !StringUtil.isEmpty(sb) ? sb.substring(0, sb.length() - 1)
					: "");
		}
		// 获取保存的条码
		if (StringUtil.isSame(action, "StockOutAction.StockOutGetCode")) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mListTemp.size(); i++) {
				if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
					for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
						if (mListTemp.get(i).codeInfos.get(j).tag == 0) {
							if (!StringUtil
									.isEmpty(mListTemp.get(i).codeInfos.get(j).security_code)) {
								sb.append(mListTemp.get(i).codeInfos.get(j).security_code + ":"
										+ mListTemp.get(i).id);
								sb.append(",");
							}
						}
					}
				}
			}
			paramats.setParameter("security_codes", !StringUtil.isEmpty(sb) ? sb.substring(0, sb.length() - 1)
					: "");
		}
		// 获取保存的玉柴条码
		List<MyYuCaiParmtModel> listYucai = new ArrayList<MyYuCaiParmtModel>();
		// The tag-2 entries are saved only for outbound documents, as they are at completion.
		if (StringUtil.isSame(action, "StockOutAction.StockOutGetCode")) {
			for (int i = 0; i < mListTemp.size(); i++) {
				if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
					for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
						if (mListTemp.get(i).codeInfos.get(j).tag == 2) {
							if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).drawingno)) {
								listYucai.add(new MyYuCaiParmtModel(
										mListTemp.get(i).codeInfos.get(j).barcode,
										mListTemp.get(i).codeInfos.get(j).prodmarkcode,
										mListTemp.get(i).codeInfos.get(j).vendorthreecode,
										mListTemp.get(i).codeInfos.get(j).drawingno));
							}
						}
					}
				}
			}
			paramats.setParameter("yuChaiBarcodeDetail", JSON.toJSON(listYucai));
		}

		// 请求接口
		new ApiCaller2(new BaoCun(this, dialog, isSave)).entrace(Constant.getErpUrl(this), paramats,
				this, false);
	}

	// 根据任务ID获取任务详情
	protected void getTaskActionGetTaskDetailByTaskId() {
		// Loads the task detail, whose dtHeader row feeds the points label through setHeadOthers.
		showLoadDialog();
		Paramats paramats = new Paramats("TaskAction.GetTaskDetailByTaskId", mUser.rentid);
		paramats.setParameter("taskId", getStockOutAndInList.taskId);
		new ApiCaller2(new GetTaskActionGetTaskDetailByTaskId(this)).entrace(
				Constant.getErpUrl(this), paramats, this, false);
	}

	/**
	 * Shows the points label only when the first dtHeader row has totalintegral above 0; in every
	 * other case, null and empty included, both views are hidden but keep their space.
	 */
	public void setHeadOthers(List<PackListInfoModle> data) {
		if (data != null && data.size() != 0
				&& MyIntegerUtils.parseDouble(data.get(0).totalintegral) > 0) {
			tv_gradeTag.setVisibility(View.VISIBLE);
			tv_grade.setVisibility(View.VISIBLE);
			tv_grade.setText(data.get(0).totalintegral);
		} else {
			tv_gradeTag.setVisibility(View.INVISIBLE);
			tv_grade.setVisibility(View.INVISIBLE);
		}
	}

	// 退出百度语言
	@Override
	protected void onDestroy() {
		// Releases the speech engine that GetGodownDatas starts through setBaiDuInstence.
		BaiduSpeakUtils.getInstence().onDestroy();
		super.onDestroy();
	}

    /**
     * Called from both outcomes of GetGodownDatas.
     */
    public void setBaiDuInstence() {
        BaiduSpeakUtils.getInstence().initTTs();
    }

    /**
     * Speaks the given text through the shared speech instance; used as feedback for scans and
     * edits.
     */
    public void setVoice(String str) {
        BaiduSpeakUtils.getInstence().speak(str);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the scanner results for request 99 and the shelf scan 199. A cancelled scan is ignored.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            // productId carries the processed code and originalCode the raw one, which match
            // scanTo's two parameters.
            String barCodeId = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            if (barCodeId != null) {
                et_search.setText(barCodeId);
                scanTo(barCodeId, originalCode);
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        }
        if (requestCode == 199 && resultCode == RESULT_OK) {
            String skid = data.getStringExtra("productId");
            if (skid != null) {
                // et_skid is the field of the latest shelf dialog, which started request 199.
                et_skid.setText(skid);
            }
        }
    }

    /**
     * Fills the points label; a failure hides it without a message.
     */
    private class GetTaskActionGetTaskDetailByTaskId extends DefaultHttpCallback {

        public GetTaskActionGetTaskDetailByTaskId(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List<PackListInfoModle> PackListInfoModle = returnValue.getPersons("dtHeader", com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle.class);
                setHeadOthers(PackListInfoModle);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, GodownUpdateActivity.this.getString(R.string.server_error));
                setHeadOthers(null);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            setHeadOthers(null);
        }
    }

    /**
     * Answer to saveDocno. isFinishDocno chooses between confirmStockOut after the save and
     * finishing at once; dialog is null when the save came from the completion prompt.
     */
    private class BaoCun extends DefaultHttpCallback {
        boolean isFinishDocno;
        Dialog dialog;

        public BaoCun(Context context, Dialog dialog, boolean isFinishDocno) {
            super(context);
            this.dialog = dialog;
            this.isFinishDocno = isFinishDocno;
        }

        @Override
        public void onResponseSuccess(String result) {
            if (getStockOutAndInList.reftype == 1) {
                MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_in_save", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateActivity.this, "warehouse_in_save", "warehouse_in_save", 1, UmengparameterUtils.setParameter());
            } else {
                MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_out_save", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateActivity.this, "warehouse_out_save", "warehouse_out_save", 1, UmengparameterUtils.setParameter());
            }
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            }
            dismissLoadDialog();
            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
            // Only a successful save leads on to approval or finish; a failure leaves the screen
            // and its data as they are.
            if (isFinishDocno) {
                confirmStockOut();
            } else {
                finish();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
        }
    }


    /**
     * Answer to confirmStockOut: shows the server message and finishes on success; on failure the
     * activity stays open.
     */
    private class ConfirmStockOutListener extends DefaultHttpCallback {

        public ConfirmStockOutListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            if (getStockOutAndInList.reftype == 1) {
                MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_in_docnoAduit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateActivity.this, "warehouse_in_docnoAduit", "warehouse_in_docnoAduit", 1, UmengparameterUtils.setParameter());
            } else {
                MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_out_docnoAduit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateActivity.this, "warehouse_out_docnoAduit", "warehouse_out_docnoAduit", 1, UmengparameterUtils.setParameter());
            }
            finish();
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }

    }


    /**
     * Answer to outAndInOk: on success returns RESULT_OK to the caller and finishes; on failure it
     * closes the loader and the dialog but keeps the screen.
     */
    private class ChuOrRuOk extends DefaultHttpCallback {
        Dialog upLoadDialog;


        public ChuOrRuOk(Context context, Dialog upLoadDialog) {
            super(context);
            this.upLoadDialog = upLoadDialog;
        }

        @Override
        public void onResponseSuccess(String result) {
            if (getStockOutAndInList.reftype == 1) {
                MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_in_audit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateActivity.this, "warehouse_in_audit", "warehouse_in_audit", 1, UmengparameterUtils.setParameter());
            } else {
                MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_out_audit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateActivity.this, "warehouse_out_audit", "warehouse_out_audit", 1, UmengparameterUtils.setParameter());
            }
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            }
            dismissLoadDialog();
            if (upLoadDialog != null && upLoadDialog.isShowing() && !isFinishing()) {
                upLoadDialog.dismiss();
            }
            // The result code tells the starting screen that the document was confirmed.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            if (upLoadDialog != null && upLoadDialog.isShowing() && !isFinishing()) {
                upLoadDialog.dismiss();
            }
        }

    }


    /**
     * Answer to the delivery-area change; on success it updates the label, the shared list object
     * and the activity's deliveryareaId.
     */
    private class GetStockOutInActionEditStkOutDeliverArea extends DefaultHttpCallback {

        TextView tv_sendAdree;
        String deliveryareaName,deliveryareaId;

        public GetStockOutInActionEditStkOutDeliverArea(Context context,TextView tv_sendAdree,String deliveryareaName,String deliveryareaId) {
            super(context);
            this.tv_sendAdree=tv_sendAdree;
            this.deliveryareaName=deliveryareaName;
            this.deliveryareaId=deliveryareaId;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            if(tv_sendAdree!=null){
                tv_sendAdree.setText("发货区:"+deliveryareaName);
            }
            // Writing into the shared list object makes later dialogs show the new area name.
            getStockOutAndInList.deliveryareaname=deliveryareaName;
            GodownUpdateActivity.this.deliveryareaId=deliveryareaId;
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }


    /**
     * Answer to the delivery-area list; tag is 1 for the header editor and 2 for the completion
     * dialog.
     */
    private class GetCommonActionGetDeliveryArea extends DefaultHttpCallback {

        TextView tv_sendAdree;
        int tag;

        public GetCommonActionGetDeliveryArea(Context context,TextView tv_sendAdree,int tag) {
            super(context);
            this.tv_sendAdree=tv_sendAdree;
            this.tag=tag;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List<Map<String, Object>> dts = returnValue.getDataTableFieldValue("dt");
                // first entry: the current delivery area with an empty id
                Map<String,Object> map=new HashMap<String,Object>();
                map.put("id","");

                map.put("name",getStockOutAndInList.deliveryareaname);
                dts.add(0,map);

                // Names are copied index for index with dts, a null name becoming empty, so a
                // popup position is valid for both lists.
                listPupop.clear();
                for (int i = 0; i < dts.size(); i++) {
                    listPupop.add(dts.get(i).get("name") != null ? dts.get(i).get("name").toString() : "");
                }

                SelectPicPopupWindow03 popupWindow = new SelectPicPopupWindow03(GodownUpdateActivity.this, 36, listPupop, new SelectPicPopupWindow03.ClickInemListener() {
                    @Override
                    public void result(Object pos) {

                        // tag 1 saves the area on the server; tag 2 only sets deliveryareaId and
                        // the dialog label, and outAndInOk sends it later. Choosing position 0
                        // sends an empty id.
                        int p=(int)pos;

                        if(tag==1){
                            getStockOutInActionEditStkOutDeliverArea(tv_sendAdree,dts.get(p).get("id")!=null?dts.get(p).get("id").toString():"",listPupop.get(p).toString());
                        }else{
                            deliveryareaId=dts.get(p).get("id")!=null?dts.get(p).get("id").toString():"";
                            tv_sendAdree.setText("发货区:"+listPupop.get(p).toString());
                        }

                    }
                });
                popupWindow.showAtLocation(tv_sendAdree, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }







    /**
     * Answer to updateInventory; keeps the line and the typed shelf so success can write the shelf
     * into the line.
     */
    private class UpdateInventoryCallback extends DefaultHttpCallback {
        String stkId;
        GoDownUpdateModle ruOrChuGoDownModle;

        public UpdateInventoryCallback(Context context, GoDownUpdateModle ruOrChuGoDownModle, String stkId) {
            super(context);
            this.ruOrChuGoDownModle = ruOrChuGoDownModle;
            this.stkId = stkId;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            if (result != null) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                } else {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                }
            }
            // The shelf is written even when the body cannot be parsed, as long as the call itself
            // succeeded.
            if (ruOrChuGoDownModle != null) {
                ruOrChuGoDownModle.stkid = stkId;
            }
            // setScanDatasMove rebuilds the chips so the line moves from the no-shelf chip to its
            // new shelf.
            setScanDatasMove(ruOrChuGoDownModle);
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }



    /**
     * Replaces the dialog list with one isbatchCode entry per non-blank batchcode, trimmed, and
     * shows the count; on failure the list is emptied and the count shows 0.
     */
    private class GetbatchCode extends DefaultHttpCallback {

        public GetbatchCode(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                // The dialog list is cleared and refilled in place because the adapter holds this
                // reference.
                goDownXiangModlesTemp.clear();

                List<Map<String, Object>> dts = returnValue.getDataTableFieldValue("dt");

                for(int i=0;i<dts.size();i++){
                    if(!StringUtil.isEmpty(dts.get(i).get("batchcode")!=null?dts.get(i).get("batchcode").toString():"")){
                        GoDownUpdateModle goDownUpdateModle=new GoDownUpdateModle();
                        goDownUpdateModle.batchCode=dts.get(i).get("batchcode")!=null?dts.get(i).get("batchcode").toString().trim():"";
                        goDownUpdateModle.isbatchCode=true;
                        goDownXiangModlesTemp.add(goDownUpdateModle);
                    }
                }
                adapterdialog.notifyDataSetChanged();
                if(tv_xiangma!=null) {
                    tv_xiangma.setText("批次码:" + goDownXiangModlesTemp.size());
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialogNull();
            goDownXiangModlesTemp.clear();
            adapterdialog.notifyDataSetChanged();
            if(tv_xiangma!=null) {
                tv_xiangma.setText("批次码:0" );
            }

            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * Answer to a batch-code delete; on success it reloads the batch list for refiorder.
     */
    private class  GetSalSaleActionDeleteBatchCode  extends DefaultHttpCallback {

        String refiorder;

        public GetSalSaleActionDeleteBatchCode(Context context,String refiorder) {
            super(context);
            this.refiorder=refiorder;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(StringUtil.isEmpty(returnValue.Message)?"删除成功！":returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            getbatchCode(refiorder);
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }
    /**
     * View holder for dialog rows, stored in the row's tag so recycled rows skip the view lookups.
     */
    class DialogHolder {
        TextView tv_xiangmaDan;
        TextView tv_nums;
        TextView tv_xiangma;
        ImageView img_delete;
    }


    /**
     * Answer to a batch-code add; on success it reloads the batch list for the same sale-detail
     * id.
     */
    private class GetSalSaleActionAddBatchCode extends DefaultHttpCallback{
        String refiorder;
        public GetSalSaleActionAddBatchCode(Context context,String refiorder) {
            super(context);
            this.refiorder=refiorder;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue object = GsonUtil.getPerson(result, ReturnValue.class);
            if (object != null) {
                ToastUtil.showToast(object.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            getbatchCode(this.refiorder);

        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialogNull();
            ReturnValue object = GsonUtil.getPerson(result, ReturnValue.class);
            if (object != null) {
                ToastUtil.showToast(object.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }



    /**
     * Shows goDownXiangModlesTemp by reference; each row is a batch code, a box code with its
     * quantity, or a security code. getItem returns null, so the list is always read directly.
     */
    class MyAdapterdialog extends BaseAdapter {
        List<GoDownUpdateModle> goDownXiangModles;

        public MyAdapterdialog(List<GoDownUpdateModle> goDownXiangModles) {
            this.goDownXiangModles = goDownXiangModles;
        }

        @Override
        public int getCount() {
            return goDownXiangModles.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DialogHolder holder = null;
            if (convertView == null) {
                holder = new DialogHolder();
                convertView = LayoutInflater.from(GodownUpdateActivity.this).inflate(R.layout.item_newdialog, null);
                holder.tv_xiangmaDan = (TextView) convertView.findViewById(R.id.tv_xiangmaDan);
                holder.tv_xiangma = (TextView) convertView.findViewById(R.id.tv_xiangma);
                holder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
                holder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);

                convertView.setTag(holder);
            } else {
                holder = (DialogHolder) convertView.getTag();
            }

            // Batch rows are told apart by isbatchCode first; box and security rows are told apart
            // by whether security_code is empty.
            if (goDownXiangModles.get(position).isbatchCode) {
                holder.tv_xiangmaDan.setText(goDownXiangModles.get(position).batchCode);
                holder.tv_nums.setText("批次码");
                holder.tv_nums.setTextColor(getResources().getColor(R.color.color_juse));
            } else {
                if (StringUtil.isEmpty(goDownXiangModles.get(position).security_code)) {
                    holder.tv_xiangmaDan.setText(goDownXiangModles.get(position).box_code);
                    holder.tv_nums.setText(goDownXiangModles.get(position).qty);
                    holder.tv_nums.setTextColor(getResources().getColor(R.color.color_black));
                } else {
                    holder.tv_xiangmaDan.setText(goDownXiangModles.get(position).security_code);
                    holder.tv_nums.setText("防伪码");
                    holder.tv_nums.setTextColor(getResources().getColor(R.color.color_juse));
                }
            }


            // The dialog's cancel button carries the confirming action
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Batch rows are deleted on the server using the activity's refiorder field;
                    // other rows are removed in memory from whichever line's codeInfos holds them,
                    // without changing picknullqty.
                    if (MyAdapterdialog.this.goDownXiangModles.get(position).isbatchCode) {
                        new SweetAlertDialog(GodownUpdateActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("确定删除此批次码吗?")
                                .setCancelText("确定")
                                .setConfirmText("取消")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        getSalSaleActionDeleteBatchCode(refiorder, MyAdapterdialog.this.goDownXiangModles.get(position).batchCode);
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
                    } else {


                        new SweetAlertDialog(GodownUpdateActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("确定删除此箱包或者防伪码吗?")
                                .setCancelText("确定")
                                .setConfirmText("取消")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // The row position indexes the dialog's own list, so the
                                        // entry is taken from it and removed from whichever row
                                        // owns it.
                                        isClick = true;
                                        // The entry is taken from the dialog list, which the
                                        // position indexes, before anything is removed.
                                        GoDownUpdateModle removed = MyAdapterdialog.this.goDownXiangModles.get(position);
                                        // Removal runs over every line because on the all tab the
                                        // entry can belong to any of them.
                                        for (int i = 0; i < mListTemp.size(); i++) {
                                            mListTemp.get(i).codeInfos.remove(removed);
                                        }
                                        // The refresh follows the active tab, so the single-row
                                        // tab regroups only the open row's codes.
                                        if (tag == 1) {
                                            setXiangOrSecurityCodeAll();
                                        } else {
                                            setXiangOrSecurityCode(goDownUpdateModlePack.codeInfos);
                                            setXiangOrSecurityOrder(goDownUpdateModlePack.codeInfos);
                                        }
                                        adapterdialog.notifyDataSetChanged();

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

                    }


                }
            });

            // The delete icon shows for batch rows and for entries with security_code_tag "1",
            // which lisnerItemDialogXiang sets on hand-added codes; other entries cannot be
            // deleted here.
            if (goDownXiangModles.get(position).isbatchCode) {
                holder.img_delete.setVisibility(View.VISIBLE);
            } else {

                if (!StringUtil.isSame(goDownXiangModles.get(position).security_code_tag, "1")) {
                    holder.img_delete.setVisibility(View.INVISIBLE);
                } else {
                    holder.img_delete.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

    }


    /**
     * Answer to the drawing-number lookup: on success one unit of the returned prodcode is counted
     * through setScanDatas without a vendor code rule; an unparsable body or a failure calls
     * failue on the hook when one is given.
     */
    private class GetProductActionDrawingNumberCode extends DefaultHttpCallback {
        boolean isToast;
         GetProductActionDrawingSucess getProductActionDrawingSucess;
        public GetProductActionDrawingNumberCode(Context context,boolean isToast,GetProductActionDrawingSucess getProductActionDrawingSucess) {
            super(context);
            this.isToast=isToast;
            this.getProductActionDrawingSucess=getProductActionDrawingSucess;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnObj = GsonUtil.getPerson(result, ReturnValue.class);

            if (returnObj != null) {
                String prodNumber = returnObj.getDataFieldValue("prodcode");
                setScanDatas(prodNumber, "", 1);
            }else {
                if (getProductActionDrawingSucess!=null)getProductActionDrawingSucess.failue();
            }
            dismissLoadDialog();
        }



        @Override
        public void onResponseFailed(String result) {
         if (isToast)    ToastUtil.showToast("厂家码查询失败");
            if (getProductActionDrawingSucess!=null)getProductActionDrawingSucess.failue();
            dismissLoadDialog();
        }
    }


    /**
     * Answer to the security-code lookup. seriesType "1" answers carry barcode, drawing number,
     * mark code, vendor code and quantity, and lines are matched by drawing number; other answers
     * carry only sn, which is matched against the first line of mListTemp.
     */
    private class GetsecurityMethod extends DefaultHttpCallback {
        String securityCode;

        public GetsecurityMethod(Context context, String securityCode) {
            super(context);
            this.securityCode = securityCode;

        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnObj = GsonUtil.getPerson(result, ReturnValue.class);
            String seriesType = "";
            String drawingNo = "";
            String barcode = "";
            String prodMarkCode = "";

            if (returnObj.getReturnItemValue("seriesType") != null) {
                seriesType = StringUtil.parseEmpty(returnObj.getReturnItemValue("seriesType").toString());
            }
            List<Map> maps;
            maps = (List) returnObj.getDataTableFieldValue("data");
            int qty = 0;
            String vendorThreeCode = "";
            // An empty data table ends the scan with a failure toast and no change.
            if (maps != null && maps.size() != 0) {
                if (StringUtil.isSame(seriesType, "1")) {
                    barcode = StringUtil.parseEmpty(maps.get(0).get("barcode").toString());
                    drawingNo = StringUtil.parseEmpty(maps.get(0).get("drawingno").toString());
                    prodMarkCode = StringUtil.parseEmpty(maps.get(0).get("prodmarkcode").toString());
                    vendorThreeCode = StringUtil.parseEmpty(maps.get(0).get("vendorthreecode").toString());
                    qty = MyIntegerUtils.parseInt(StringUtil.subZeroAndDot(StringUtil.parseEmpty(maps.get(0).get("qty").toString())));
                } else {
                    barcode = maps.get(0).get("sn").toString();
                    drawingNo = "";
                }
            } else {
                ToastUtil.showToast("防伪码查询失败");
                return;
            }

            // Scan type 5 removes an already scanned security code
            if (scanType == 5) {
                // The code is removed from the first line that holds it, and the count goes back
                // through a negative setScanDatas amount: the series quantity, e.g. -4 for qty 4,
                // or -1.
                for (int i = 0; i < mListTemp.size(); i++) {
                    for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                        if (StringUtil.isSame(securityCode, mListTemp.get(i).codeInfos.get(j).security_code)) {
                            mListTemp.get(i).codeInfos.remove(j);
                            setXiangOrSecurityOrder(mListTemp.get(i).codeInfos);
                            setScanDatas(barcode, "", StringUtil.isSame(seriesType, "1") ? -qty : -1);
                            return;
                        }
                    }
                    ToastUtil.showToast("此配件无此防伪码，无法删除!");
                }
                return;
            }
            // Adding requires that the code is not yet on any line.
            if (getOrderSecurity(securityCode)) {
                if (StringUtil.isSame(seriesType, "1")) {
                    for (int i = 0; i < mListTemp.size(); i++) {
                        // On a fit the line is counted by qty, and a tag-2 entry keeps barcode,
                        // drawing number, mark code and vendor code for the outbound payload.
                        if (StringUtil.isSame(drawingNo, mListTemp.get(i).drowingno)) {
                            if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) - qty < 0) {
                                VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200L, 200L, 200L, 200L}, false);
                                setVoice("超量");
                                setScanDatasMove(mListTemp.get(i));
                            } else {
                                VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200L, 200L}, false);
                                setScanDatas(barcode, "", qty);
                                GoDownUpdateModle goDownUpdateModles = new GoDownUpdateModle();
                                goDownUpdateModles.security_code = securityCode;
                                goDownUpdateModles.drawingno = drawingNo;
                                goDownUpdateModles.barcode = barcode;
                                goDownUpdateModles.prodmarkcode = prodMarkCode;
                                goDownUpdateModles.vendorthreecode = vendorThreeCode;
                                goDownUpdateModles.tag=2;
                                mListTemp.get(i).codeInfos.add(goDownUpdateModles);
                            }
                            return;
                        }
                    }
                    ToastUtil.showToast("未匹配到此防伪码信息!");
                } else {
                     String barcodeTamp=Constant.getBarcode(barcode);
                     String dataMatrixTamp =Constant.confirmPick(barcode,GodownUpdateActivity.this);
                    if (mListTemp.size() > 0) {

                        // The same two normalised forms as in setScanDatas are compared, but only
                        // with the first line of mListTemp.
                        if (StringUtil.isSame(barcodeTamp, mListTemp.get(0).barcode)
                                || StringUtil.isSame(barcodeTamp, StringUtil.replaceLine(mListTemp.get(0).prodcode))
                                || StringUtil.isSame(barcodeTamp, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(0).prodid)))
                                || (getStockOutAndInList.reftype==0 && StringUtil.isSame(barcodeTamp, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(0).qr_barcode))))
                                || !StringUtil.isEmpty(dataMatrixTamp) && StringUtil.isSame(dataMatrixTamp, mListTemp.get(0).barcode)
                                || !StringUtil.isEmpty(dataMatrixTamp) && StringUtil.isSame(dataMatrixTamp, StringUtil.replaceLine(mListTemp.get(0).prodcode))
                                || !StringUtil.isEmpty(dataMatrixTamp) && StringUtil.isSame(dataMatrixTamp, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(0).prodid)))
                                || (getStockOutAndInList.reftype==0 && !StringUtil.isEmpty(dataMatrixTamp) && StringUtil.isSame(dataMatrixTamp, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(0).qr_barcode))))
                        )               {

                            // A plain security code counts one unit and is stored as a tag-0
                            // entry, which outbound saves list in security_codes.
                            if (MyIntegerUtils.parseDouble(mListTemp.get(0).picknullqty) - 1 < 0) {
                                VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200L, 200L, 200L, 200L}, false);
                                setVoice("超量");
                                setScanDatasMove(mListTemp.get(0));
                            } else {
                                VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200L, 200L}, false);
                                setScanDatas(barcode, "", 1);
                                GoDownUpdateModle goDownUpdateModles = new GoDownUpdateModle();
                                goDownUpdateModles.security_code = securityCode;
                                goDownUpdateModles.tag=0;
                                mListTemp.get(0).codeInfos.add(goDownUpdateModles);
                                setXiangOrSecurityOrder(mListTemp.get(0).codeInfos);
                            }
                        }
                        return;
                    }
                    ToastUtil.showToast("未匹配到此防伪码信息!");
                }

            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ToastUtil.showToast("防伪码查询失败");
        }
    }

    //扫描箱码
    private class ScanPackcases extends DefaultHttpCallback {
        /**
         * The scanned box code, kept for the duplicate check and for removal.
         */
        String box_code = "";

        public ScanPackcases(Context context, String box_code) {
            super(context);
            this.box_code = box_code;
        }

        @Override
        public void onResponseSuccess(String json) {
            // The server answers with pid, code and qty for the box; qty is the number of units
            // counted per box.
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            dismissLoadDialog();
            String pid = returnValue.getDataFieldValue("pid");
            String code = returnValue.getDataFieldValue("code");
            String qty = returnValue.getDataFieldValue("qty");
            int boxQty = MyIntegerUtils.parseInt(qty);
            // Remove mode drops the first entry holding this box code and counts its quantity back
            // through a negative amount.
            if (scanType == 3) {
                //减一箱：删除已扫的箱码
                for (int i = 0; i < mListTemp.size(); i++) {
                    for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                        if (StringUtil.isSame(box_code, mListTemp.get(i).codeInfos.get(j).box_code)) {
                            mListTemp.get(i).codeInfos.remove(j);
                            VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200L, 200L}, false);
                            setVoice("减一箱");
                            setScanDatas(code, "", -boxQty);
                            return;
                        }
                    }
                }
                ToastUtil.showToast("没有找到可删除的箱码！");
                return;
            }
            //箱码不能重复添加
            for (int i = 0; i < mListTemp.size(); i++) {
                // A box already recorded on any line is refused before any line is matched.
                for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                    if (StringUtil.isSame(box_code, mListTemp.get(i).codeInfos.get(j).box_code)) {
                        ToastUtil.showToast("箱码已经存在  不能重复添加！");
                        return;
                    }
                }
            }
            // The first line matched by pid or code receives the box. With picknullqty 12, a box
            // of 10 leaves 2, and a second box of 10 is refused as over-quantity.
            for (int i = 0; i < mListTemp.size(); i++) {
                if (StringUtil.isSame(pid, mListTemp.get(i).barcode)
                        || StringUtil.isSame(pid, StringUtil.replaceLine(mListTemp.get(i).prodcode))
                        || StringUtil.isSame(pid, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).prodid)))
                        || StringUtil.isSame(code, StringUtil.replaceLine(mListTemp.get(i).barcode))
                        || StringUtil.isSame(code, StringUtil.replaceLine(mListTemp.get(i).prodcode))
                        || StringUtil.isSame(code, StringUtil.replaceLine(mListTemp.get(i).prodid))) {
                    double picknullqty = MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty);
                    if (picknullqty - boxQty < 0.0) {
                        VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200L, 200L, 200L, 200L}, false);
                        setVoice("超量");
                        setScanDatasMove(mListTemp.get(i));
                    } else {
                        VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200L, 200L}, false);
                        setVoice("加一箱");
                        // The box is recorded with its quantity before the count, so the dialog
                        // and the saves see it.
                        GoDownUpdateModle modle = new GoDownUpdateModle();
                        modle.box_code = box_code;
                        modle.qty = qty;
                        mListTemp.get(i).codeInfos.add(modle);
                        setScanDatas(code, "", boxQty);
                    }
                    return;
                }
            }
            ToastUtil.showToast("拣货列表无此配件信息");
        }

        @Override
        public void onResponseFailed(String json) {
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    /**
     * Answer to the line load. Quantities are made non-negative with Math.abs and picknullqty is
     * set to qty − pickqtytemp, e.g. qty 8 with 3 picked leaves 5. mListTemp is replaced and
     * getPackInfo follows in both branches.
     */
    private class GetGodownDatas extends com.synetec.handscanner.http.DefaultHttpCallback {

        public GetGodownDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            setBaiDuInstence();
            dismissLoadDialogNull();
            ReturnValue cr = GsonUtil.getPerson(json, ReturnValue.class);
            List<GoDownUpdateModle> list = cr.getPersons("dt", GoDownUpdateModle.class);
            // This loop is skipped when the list is null.
            for (int i = 0; list != null && i < list.size(); i++) {
                //数量取绝对值
                list.get(i).qty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(list.get(i).qty)));
                list.get(i).pickqtytemp = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(list.get(i).pickqtytemp)));
                list.get(i).pickqty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(list.get(i).pickqty)));

            }
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).picknullqty = MyDoubleUtils.sub(list.get(i).qty, list.get(i).pickqtytemp);
                }
            }
            // Cleared before the new lines are added, so a reload never mixes old and new lines.
            mListTemp.clear();
            if (list == null || list.size() == 0) {
                getPackInfo();
            } else {
                mListTemp.addAll(list);
                getPackInfo();
            }
        }

        @Override
        public void onResponseFailed(String json) {
            setBaiDuInstence();
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }

        }
    }

    /**
     * Answer to the saved-code load. Each entry is attached to the line whose id equals its
     * out_detail_id (reftype 0) or in_detail_id; code_type "1" entries become security codes, with
     * box_code moved to security_code and tag 0, and code_type "0" entries stay boxes.
     */
    private class GetPackInfo extends DefaultHttpCallback {

        public GetPackInfo(Context context) {
            super(context);

        }

        @Override
        public void onResponseSuccess(String json) {

            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            String seriesType = returnValue.getReturnItemValue("seriesType") != null ? returnValue.getReturnItemValue("seriesType").toString() : "";
            seriesType = StringUtil.parseEmpty(seriesType);

            List<GoDownUpdateModle> list = returnValue.getPersons("data", GoDownUpdateModle.class);
            List<GoDownUpdateModle> listRFID = null;
            // The tag-2 table is read only when seriesType is "1".
            if (StringUtil.isSame(seriesType, "1"))
                listRFID = returnValue.getPersons("yuChaiBarcodeDetail", GoDownUpdateModle.class);

            for (int i = 0; list != null && i < list.size(); i++) {
                for (int j = 0; j < mListTemp.size(); j++) {
                    if (StringUtil.isSame(getStockOutAndInList.reftype == 0 ? list.get(i).out_detail_id : list.get(i).in_detail_id, (mListTemp.get(j).id))) {
                        if (StringUtil.isSame(list.get(i).code_type, "0")) {
                            list.get(i).security_code = "";
                            //...没有二维码的
                        } else if (StringUtil.isSame(list.get(i).code_type, "1")) {
                            list.get(i).security_code = list.get(i).box_code;
                            list.get(i).box_code = "";
                            list.get(i).tag = 0;
                            //带箱码二维码的
                        }
                        mListTemp.get(j).codeInfos.add(list.get(i));

                    }
                }
            }


            // Tag-2 entries are attached by drawing number, with barcode copied to security_code
            // so the dialog shows them as security rows.
            for (int i = 0; listRFID != null && i < listRFID.size(); i++) {

                for (int j = 0; j < mListTemp.size(); j++) {
                    //按图号匹配
                    if (StringUtil.isSame(listRFID.get(i).drawingno, (mListTemp.get(j).drowingno))) {
                        listRFID.get(i).security_code = listRFID.get(i).barcode;
                        listRFID.get(i).tag = 2;
                        mListTemp.get(j).codeInfos.add(listRFID.get(i));
                    }
                }
            }
            // The shelf load follows on success and on failure, so the list is always built.
            getStockOutActionGetStkOutDetailStks();
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            getStockOutActionGetStkOutDetailStks();
        }
    }


    /**
     * Answer to the header load; on failure the chain still goes on with an empty header, which
     * leaves hardware scanning off.
     */
    private class GetStockOutActionGetStkOutInfo extends com.synetec.handscanner.http.DefaultHttpCallback {

        public GetStockOutActionGetStkOutInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            List<GoDownUpdateModle> list = null;
            List<GoDownUpdateModle> list_mingxi = null;
            if (returnValue != null) {
                list = returnValue.getPersons("dtMain", GoDownUpdateModle.class);
                list_mingxi = returnValue.getPersons("dtDetail", GoDownUpdateModle.class);
            }

            setDocnoType(list, list_mingxi);
            getGodownDatas();
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            setDocnoType(null, null);
            getGodownDatas();
        }
    }

    /**
     * Answer to the shelf load. stkids is a ';'-separated list, and each entry is cut to its part
     * before the first '-', so "A01-2;B03" gives A01 and B03. The chip labelled with the literal
     * value here goes first and starts selected.
     */
    private class GetStockOutActionGetStkOutDetailStks extends DefaultHttpCallback {

        public GetStockOutActionGetStkOutDetailStks(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialogNull();
            // Chips are rebuilt from scratch on every load.
            mListHlv.clear();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);

            if (returnValue != null) {
                String stkids = returnValue.getDataFieldValue("stkids");

                if (!StringUtil.isEmpty(stkids)) {
                    String[] split = stkids.split(";");
                    for (int i = 0; i < split.length; i++) {
                        GoDownUpdateModle beanDialog = new GoDownUpdateModle();
                        beanDialog.stkid = split[i];
                        if (split[i].indexOf("-") > 0) {
                            beanDialog.stkid = split[i].substring(0, split[i].indexOf("-"));
                        }

                        mListHlv.add(beanDialog);
                    }
                    GoDownUpdateModle beanDialog = new GoDownUpdateModle();
                    beanDialog.stkid = "全部";
                    mListHlv.add(0, beanDialog);

                } else {
                    GoDownUpdateModle beanDialog = new GoDownUpdateModle();
                    beanDialog.stkid = "全部";
                    mListHlv.add(beanDialog);
                }
                ((GoDownUpdateModle) mListHlv.get(0)).isSelectStkid = true;
                // If the body cannot be parsed, the chips stay empty and the list is not filtered
                // again.
                godownUpdateHlvAdapter.notifyDataSetChanged();
                setAllNumsIntoSelectPag(false);
            }
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            mListHlv.clear();
            godownUpdateHlvAdapter.notifyDataSetChanged();
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            setAllNumsIntoSelectPag(false);
        }
    }

    /**
     * Answer to the task state update; a success that cannot be parsed and a failure both show a
     * message.
     */
    private class GetTaskActionUpdateTaskState extends DefaultHttpCallback {

        public GetTaskActionUpdateTaskState(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue == null) {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

}
