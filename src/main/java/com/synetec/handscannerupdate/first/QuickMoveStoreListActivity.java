/*
 * Runs a quick stock-move screen: a part barcode, typed, received from the scanner broadcast or
 * returned by the camera capture screen, is sent to the server, and the product header and its
 * per-store stock come back. Store rows with a positive sellable quantity fill mList_scan, and a
 * full-screen scan dialog lets the user pick source rows, a target warehouse and a target shelf
 * before submitting one move document; on success the move detail screen opens. A second
 * full-screen dialog batch-creates shelves from column, layer and position ranges, optionally
 * sending the new shelf names to the print screen. The target warehouse id is kept per user in
 * shared preferences and in assignSkidId. Views such as et_skid, tv_whid and tv_allNums are bound
 * only when their dialog is built, so scan results are routed by checking whether dialogScan is
 * showing.
 */
package com.synetec.handscannerupdate.first;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow02;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.mymodel.CangModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.basis.CangkuActivity;
import com.synetec.handscannerupdate.basis.model.CangkuModel;
import com.synetec.handscannerupdate.basis.prints.WifiPrintsActivity;
import com.synetec.handscannerupdate.first.adapt.MoveWhidScanAdapter;
import com.synetec.handscannerupdate.first.model.MoveStoreListModle;
import com.synetec.handscannerupdate.first.model.QuickMoveStoreParmtModle;
import com.synetec.handscannerupdate.first.model.QuickMoveStoreScanListModle;
import com.synetec.handscannerupdate.interface_modle.WhidInterfaceModle;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:仓库快速移货列表
 */
public class QuickMoveStoreListActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Holds the most recently created instance; it is assigned in onCreate before the layout is
     * set.
     */
    public static QuickMoveStoreListActivity activity;
    TextView title;
    EditText et_editText;
    TextView tv_newSkid, tv_assignSkid, tv_allSkidNums, tv_allNums;
    EditText et_skid, et_tag, et_d1_1, et_d1_2, et_d2_1, et_d2_2, et_d3_1, et_d3_2;
    TextView tv_whid;
    /**
     * Barcode used for the next lookup; getProdScanInfoDetails sends this field, not the text box,
     * so callers copy the box into it first.
     */
    String keywordStr = "";
    /**
     * Target warehouse id for moves, loaded from preferences in initView and lisnerItemScan and
     * replaced by either warehouse picker; sent as inwhid both at document level and on every row.
     * It can be null when nothing has been saved yet.
     */
    String assignSkidId;
    CheckBox ck;
    MoveWhidScanAdapter moveWhidScanAdapter;
    /**
     * Per-store stock rows of the scanned product, all of type QuickMoveStoreScanListModle and
     * cast back on every read; the scan dialog's adapter shows this same list, so flags set there
     * are seen by setAllNums and allMoveProdInfo.
     */
    List<Object> mList_scan = new ArrayList<>();

    /**
     * Latest scan dialog; whether it is showing decides if a scanned code fills the shelf field or
     * starts a new product lookup.
     */
    Dialog dialogScan;
    /**
     * Warehouse id chosen through request code 4, sent as whid when shelves are batch-created; it
     * is separate from the move target assignSkidId.
     */
    String whidOnlyId;
    /**
     * User parameter from the server; the value "1" swaps the meaning shown for segments 2 and 3
     * (position and layer) in labels and messages. It stays null until a successful response
     * arrives.
     */
    String isChangeShelf;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_quick_move_store_list);
        // Must run after setContentView, because it looks up views in that layout.
        initView();
    }

    public void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.title);
        findViewById(R.id.img_saoMaTianJia).setOnClickListener(this);
        findViewById(R.id.tv_testScan).setOnClickListener(this);
        et_editText = (EditText) findViewById(R.id.et_editText);
        tv_newSkid = (TextView) findViewById(R.id.tv_newSkid);
        tv_newSkid.setVisibility(View.VISIBLE);
        tv_assignSkid = (TextView) findViewById(R.id.tv_assignSkid);
        tv_newSkid.setOnClickListener(this);
        tv_assignSkid.setOnClickListener(this);

        //焦点拦截 - 扫描
        BaseActivity.editSearchKey(this, et_editText, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object obj) {
                // The handed-over text is written into the box and then copied to keywordStr,
                // because the lookup reads keywordStr.
                et_editText.setText(obj.toString());
                keywordStr = et_editText.getText().toString();
                getProdScanInfoDetails();
            }

            @Override
            public void failue() {

            }
        });

        title.setText("仓库快速移货");
        et_editText.setHint("输入或扫码配件条码");

        // Both keys end with the user id, so each user on the device keeps a separate target
        // warehouse; the same keys are written by both pickers.
        String whidName = new SharedPreferencesHelper(QuickMoveStoreListActivity.this).getString("QUICKMOVESTOREWHIDNAME" + mUser.userid);
        String whidId = new SharedPreferencesHelper(QuickMoveStoreListActivity.this).getString("QUICKMOVESTOREWHIDID" + mUser.userid);
        // The format string takes a label and the warehouse name; an empty saved name shows just
        // the label.
        tv_assignSkid.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_quickmove_storelist), "指定移入:", StringUtil.isEmpty(whidName) ? "" : whidName)));
        assignSkidId = whidId;
    }


    @Override
    public void onResume() {
        super.onResume();

        //注册广播接收者
        Common.getInstance(QuickMoveStoreListActivity.this).registerScandBroadCast(new ResultCallback2() {
            @Override
            public void sucess(String action, String result, String msg) {
                // While the scan dialog is open a scanned code is taken as the target shelf;
                // otherwise it is a part barcode and triggers a new lookup. Registration happens
                // in onResume and is undone in onPause, so only the visible screen receives scans.
                if (dialogScan != null && dialogScan.isShowing()) {
                    et_skid.setText(action);
                } else {
                    et_editText.setText(action);
                    keywordStr = et_editText.getText().toString();
                    getProdScanInfoDetails();
                }

            }
        });
    }

    @Override

    public void onPause() {
        super.onPause();
        Common.getInstance(QuickMoveStoreListActivity.this).unRegisterScanBroadCast2();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_saoMaTianJia:
                Intent intent = new Intent(QuickMoveStoreListActivity.this, MipcaActivityCapture.class);
                // Request code 99 is matched in onActivityResult, which routes the returned code
                // the same way as the broadcast scan.
                intent.putExtra("ignorecomparenum", 1);
                startActivityForResult(intent, 99);
                break;
            case R.id.tv_newSkid:
                // The shelf-creation dialog is opened only from the response callbacks, after
                // isChangeShelf is known.
                stkShelfActionGetUserParameter();
                break;
            case R.id.tv_assignSkid:
                // A pick updates the label, assignSkidId and both per-user preference keys, so the
                // choice survives a restart.
                SelectPicPopupWindow02 menuWindows = new SelectPicPopupWindow02(QuickMoveStoreListActivity.this, 4, loadDialog, new              WhidInterfaceModle() {
                    @Override
                    public void sucess(CangModle cangModle) {
                        tv_assignSkid.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_quickmove_storelist), "指定移入:", cangModle.getName())));
                        assignSkidId = StringUtil.parseEmpty(cangModle.getId());
                        new SharedPreferencesHelper(QuickMoveStoreListActivity.this).putString("QUICKMOVESTOREWHIDNAME" + mUser.userid, cangModle.getName());
                        new SharedPreferencesHelper(QuickMoveStoreListActivity.this).putString("QUICKMOVESTOREWHIDID" + mUser.userid, assignSkidId);

                    }

                    @Override
                    public void failue() {

                    }
                });
                menuWindows.showAtLocation((View) findViewById(R.id.tv_assignSkid), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_testScan:
                // Opens the scan dialog with no product header over whatever mList_scan currently
                // holds.
                showScanDialog(null);
                break;
            default:
                break;
        }
    }

    /**
     * Calls GetUserParameter for the tenant; StkShelfActionGetUserParameter sets isChangeShelf and
     * then opens the shelf dialog.
     */
    public void stkShelfActionGetUserParameter() {
        Paramats paramats = new Paramats("StkShelfAction.GetUserParameter", mUser.rentid);
        final ApiCaller2 caller = new ApiCaller2(new StkShelfActionGetUserParameter(this));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class StkShelfActionGetUserParameter extends DefaultHttpCallback {

        public StkShelfActionGetUserParameter(Context context) {
            super(context);
        }


        @Override
        public void onResponseSuccess(String ret) {
            dismissLoadDialog();
            ReturnValue result = GsonUtil.getPerson(ret, ReturnValue.class);
            // Reads the isChangeShelf field of the response data, which drives label order in
            // lisnerItem.
            isChangeShelf = result.getDataFieldValue("isChangeShelf");
            newSkidDialog();
        }

        @Override
        public void onResponseFailed(String ret) {
            dismissLoadDialog();
            ReturnValue result = GsonUtil.getPerson(ret, ReturnValue.class);
            if (result != null && !StringUtil.isEmpty(result.Message)) {
                ToastUtil.showToast(QuickMoveStoreListActivity.this, result.Message);
            } else {
                ToastUtil.showToast(QuickMoveStoreListActivity.this, QuickMoveStoreListActivity.this.getString(R.string.server_error));
            }
            // The dialog opens even after a failure, keeping the previous isChangeShelf, which on
            // a first call is null and gives the default layer-then-position labels.
            newSkidDialog();
        }
    }


    /**
     * Builds a new full-screen shelf-creation dialog on every call; showing it before lisnerItem
     * lets the views be bound on the inflated layout.
     */
    public void newSkidDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_quick_move_storelist, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
        lisnerItem(view, dialog);
        //获取屏幕高宽
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // A factor of 1.0 sizes the dialog window to the full display height and width.
        p.height = (int) (d.getHeight() * 1.0);
        p.width = (int) (d.getWidth() * 1.0);
        dialog.getWindow().setAttributes(p);
    }

    /**
     * Binds the shelf dialog's views into activity fields, replacing those of any earlier dialog;
     * afterTextChanged, onActivityResult and AddManyShelfListener read these fields, so they refer
     * to the last dialog built.
     */
    public void lisnerItem(View view, final Dialog dialog) {
        ImageView img_x = (ImageView) view.findViewById(R.id.img_x);
        ImageView img_whid = (ImageView) view.findViewById(R.id.img_whid);
        tv_whid = (TextView) view.findViewById(R.id.tv_whid);//所属仓库
        et_tag = (EditText) view.findViewById(R.id.et_tag);//货架名称

        TextView tv_d2_name = (TextView) view.findViewById(R.id.tv_d2_name);//段2名称
        TextView tv_d3_name = (TextView) view.findViewById(R.id.tv_d3_name);//段3名称

        et_d1_1 = (EditText) view.findViewById(R.id.et_d1_1);//列1
        et_d1_2 = (EditText) view.findViewById(R.id.et_d1_2);//列2

        et_d2_1 = (EditText) view.findViewById(R.id.et_d2_1);//层1
        et_d2_2 = (EditText) view.findViewById(R.id.et_d2_2);//层2

        et_d3_1 = (EditText) view.findViewById(R.id.et_d3_1);//位1
        et_d3_2 = (EditText) view.findViewById(R.id.et_d3_2);//位2

        // With "1" segment 2 is labelled as position and segment 3 as layer; otherwise the
        // reverse. Only the labels change: the d2 fields are still sent as layer and the d3 fields
        // as place.
        if (!StringUtil.isEmpty(isChangeShelf) && StringUtil.isSame(isChangeShelf, "1")) {
            tv_d2_name.setText("段2(位号)");
            tv_d3_name.setText("段3(层号)");
        } else {
            tv_d2_name.setText("段2(层号)");
            tv_d3_name.setText("段3(位号)");
        }

        // All six range boxes report to this activity's TextWatcher, which recomputes the
        // shelf-count preview after every edit.
        et_d1_1.addTextChangedListener(this);
        et_d1_2.addTextChangedListener(this);

        et_d2_1.addTextChangedListener(this);
        et_d2_2.addTextChangedListener(this);

        et_d3_1.addTextChangedListener(this);
        et_d3_2.addTextChangedListener(this);

        ck = (CheckBox) view.findViewById(R.id.ck);//打印

        tv_allSkidNums = (TextView) view.findViewById(R.id.tv_allSkidNums);//累计生成货架数
        TextView tv_batchSkid = (TextView) view.findViewById(R.id.tv_batchSkid);//批量生成


        //关闭
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button set as cancel carries the confirm text and closes both the alert and
                // the editor; the button set as confirm carries the cancel text and only closes
                // the alert.
                new SweetAlertDialog(QuickMoveStoreListActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("确定退出编辑?")
                        .setCancelText("确定")
                        .setConfirmText("取消")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                dialog.dismiss();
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
        });

        //选择仓库
        img_whid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 4 returns a warehouse in onActivityResult, which fills tv_whid and
                // whidOnlyId for shelf creation.
                Intent intent = new Intent(QuickMoveStoreListActivity.this, CangkuActivity.class);
                intent.putExtra("isHuojia", "isHuojia");
                startActivityForResult(intent, 4);
            }
        });
        tv_whid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuickMoveStoreListActivity.this, CangkuActivity.class);
                intent.putExtra("isHuojia", "isHuojia");
                startActivityForResult(intent, 4);
            }
        });

        ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ck.isChecked()) {
                    ck.setChecked(true);
                } else {
                    ck.setChecked(false);
                }
            }
        });

        tv_batchSkid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The warehouse is checked through the shown name, since whidOnlyId is only set
                // together with it.
                if (StringUtil.isEmpty(tv_whid.getText().toString())) {
                    ToastUtil.showToast("所属仓库不能为空！");
                    return;
                }

                // All six range ends must be filled; then each range is checked as max minus min,
                // so for example columns 3 to 1 give -2 and are rejected before any request.
                if (!StringUtil.isEmpty(et_d1_1.getText().toString())
                        && !StringUtil.isEmpty(et_d1_2.getText().toString())
                        && !StringUtil.isEmpty(et_d2_1.getText().toString())
                        && !StringUtil.isEmpty(et_d2_2.getText().toString())
                        && !StringUtil.isEmpty(et_d3_1.getText().toString())
                        && !StringUtil.isEmpty(et_d3_2.getText().toString())) {
                    //拿到列、层、位 输入的值
                    double d1_1 = MyIntegerUtils.parseDouble(et_d1_2.getText().toString()) - MyIntegerUtils.parseDouble(et_d1_1.getText().toString());//列
                    double d2_1 = MyIntegerUtils.parseDouble(et_d2_2.getText().toString()) - MyIntegerUtils.parseDouble(et_d2_1.getText().toString());//层
                    double d3_1 = MyIntegerUtils.parseDouble(et_d3_2.getText().toString()) - MyIntegerUtils.parseDouble(et_d3_1.getText().toString());//位

                    if (d1_1 < 0) {
                        ToastUtil.showToast("列号最小值大于列号最大值,请确认");
                        return;
                    }
                    if (d2_1 < 0) {
                        // The message follows the label swap, so segment 2 is reported as position
                        // when isChangeShelf is "1".
                        if (!StringUtil.isEmpty(isChangeShelf) && StringUtil.isSame(isChangeShelf, "1")) {
                            ToastUtil.showToast("位号最小值大于位号最大值,请确认");
                        } else {
                            ToastUtil.showToast("层号最小值大于层号最大值,请确认");

                        }
                        return;
                    }
                    if (d3_1 < 0) {
                        if (!StringUtil.isEmpty(isChangeShelf) && StringUtil.isSame(isChangeShelf, "1")) {
                            ToastUtil.showToast("层号最小值大于层号最大值,请确认");
                        } else {
                            ToastUtil.showToast("位号最小值大于位号最大值,请确认");

                        }
                        return;
                    }

                    // Sent only when every range is non-negative; the dialog is passed on so the
                    // success callback can close it.
                    addManyShelfInfo(dialog);
                } else {
                    ToastUtil.showToast("列号、层号、位号都不能为空！");
                    return;
                }

            }
        });
    }


    /**
     * Sends the shelf flag and the from and to values of each segment as the raw text of the
     * boxes; the server builds the shelves and returns their names.
     */
    public void addManyShelfInfo(final Dialog dialog) {
        Paramats paramats = new Paramats("StkShelfAction.AddStkShelfList", mUser.rentid);
        paramats.setParameter("whid", whidOnlyId);
        paramats.setParameter("flag", et_tag.getText().toString());
        paramats.setParameter("shelfFrom", et_d1_1.getText().toString());
        paramats.setParameter("layerFrom", et_d2_1.getText().toString());
        paramats.setParameter("placeFrom", et_d3_1.getText().toString());
        paramats.setParameter("shelf", et_d1_2.getText().toString());
        paramats.setParameter("layer", et_d2_2.getText().toString());
        paramats.setParameter("place", et_d3_2.getText().toString());
        final ApiCaller2 caller = new ApiCaller2(new AddManyShelfListener(QuickMoveStoreListActivity.this, dialog));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Callback for batch shelf creation; it keeps the editor dialog so that a success can close
     * it.
     */
    private class AddManyShelfListener extends DefaultHttpCallback {
        Dialog dialog;

        public AddManyShelfListener(Context context, Dialog dialog) {
            super(context);
            this.dialog = dialog;
        }

        @Override
        public void onResponseSuccess(String ret) {
            dismissLoadDialog();
            // Records the batch-creation event with both analytics libraries before handling the
            // response.
            MobclickAgent.onEvent(QuickMoveStoreListActivity.this, "storage_batch", UmengparameterUtils.setParameter());
            StatService.onEvent(QuickMoveStoreListActivity.this, "storage_batch", "storage_batch", 1, UmengparameterUtils.setParameter());
            ReturnValue result = GsonUtil.getPerson(ret, ReturnValue.class);

            // The lstShelfName field is a JSON array of strings, parsed with Gson into the names
            // of the created shelves.
            String lstShelfName = result.getDataFieldValue("lstShelfName");
            List<String> lstShelfName_list = new Gson().fromJson(lstShelfName, new TypeToken<List<String>>() {
            }.getType());

            if (result != null) {
                ToastUtil.showToast(result.Message);
            }

            // With print checked, the editor closes and the print screen opens with one Produce
            // per created shelf, each carrying the shelf name and the warehouse name from tv_whid,
            // tagged TYPE_SKID. Without it, the editor only closes.
            if (ck != null && ck.isChecked()) {
                if (dialog != null && dialog.isShowing() && !QuickMoveStoreListActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
                Intent intent = new Intent(QuickMoveStoreListActivity.this, WifiPrintsActivity.class);
                List<Produce> produceList = new ArrayList<>();
                // The loop condition also tests for a null list, so a response without names sends
                // an empty print list.
                for (int i = 0; lstShelfName_list != null && i < lstShelfName_list.size(); i++) {
                    String storeName = StringUtil.parseEmpty(tv_whid.getText().toString());
                    String s = lstShelfName_list.get(i);
                    Produce produce = new Produce();
                    produce.name = s;
                    produce.storename = storeName;
                    produce.prodname = s;
                    produce.bname = storeName;
                    produce.detailMaps.put("name", s);
                    produce.detailMaps.put("storename", storeName);
                    produceList.add(produce);
                }
                intent.putExtra("data", (Serializable) produceList);
                intent.putExtra("TYPE_PRINT", "TYPE_SKID");
                startActivity(intent);

            } else {
                if (dialog != null && dialog.isShowing() && !QuickMoveStoreListActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        }

        @Override
        public void onResponseFailed(String ret) {
            dismissLoadDialog();
            ReturnValue result = GsonUtil.getPerson(ret, ReturnValue.class);
            if (result != null && !StringUtil.isEmpty(result.Message)) {
                ToastUtil.showToast(QuickMoveStoreListActivity.this, result.Message);
            } else {
                ToastUtil.showToast(QuickMoveStoreListActivity.this, QuickMoveStoreListActivity.this.getString(R.string.server_error));
            }
        }


    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Recomputes the shelf-count preview after any range edit. A segment whose ends are empty or
     * whose max is below its min is marked with -99999 and counts as 1; if all three are marked
     * the count is hidden.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        double d1_1 = MyIntegerUtils.parseDouble(et_d1_2.getText().toString()) - MyIntegerUtils.parseDouble(et_d1_1.getText().toString());//列
        double d2_1 = MyIntegerUtils.parseDouble(et_d2_2.getText().toString()) - MyIntegerUtils.parseDouble(et_d2_1.getText().toString());//层
        double d3_1 = MyIntegerUtils.parseDouble(et_d3_2.getText().toString()) - MyIntegerUtils.parseDouble(et_d3_1.getText().toString());//位

        if (StringUtil.isEmpty(et_d1_1.getText().toString()) || StringUtil.isEmpty(et_d1_2.getText().toString()) || d1_1 < 0) {
            d1_1 = -99999;
        }

        if (StringUtil.isEmpty(et_d2_1.getText().toString()) || StringUtil.isEmpty(et_d2_2.getText().toString()) || d2_1 < 0) {
            d2_1 = -99999;
        }

        if (StringUtil.isEmpty(et_d3_1.getText().toString()) || StringUtil.isEmpty(et_d3_2.getText().toString()) || d3_1 < 0) {
            d3_1 = -99999;
        }


        if (d1_1 == -99999 && d2_1 == -99999 && d3_1 == -99999) {
            tv_allSkidNums.setVisibility(View.INVISIBLE);
        } else {//不是空值或者0的情况下
            // Each counted segment gives max minus min plus one shelves, and the factors are
            // multiplied as strings: columns 1 to 3, layers 1 to 2 and positions empty give 3
            // times 2 times 1, that is 6.
            String totalResults = d1_1 != -99999 ? ((d1_1 + 1) + "") : 1.0 + "";
            totalResults = MyDoubleUtils.multiplyDouble(totalResults, d2_1 != -99999 ? ((d2_1 + 1) + "") : 1.0 + "");
            totalResults = MyDoubleUtils.multiplyDouble(totalResults, d3_1 != -99999 ? ((d3_1 + 1) + "") : 1.0 + "");
            // The product is passed through subZeroAndDot before being put into the total-shelves
            // format string.
            tv_allSkidNums.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_quickmove_storelist_totalSkid), StringUtil.subZeroAndDot(totalResults))));
            tv_allSkidNums.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Creates a new full-screen scan dialog on every call and stores it in dialogScan, which the
     * scan routing checks; prods is null when opened from the test button.
     */
    public void showScanDialog(List<QuickMoveStoreScanListModle> prods) {
        dialogScan = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_scan_out, null);
        dialogScan.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogScan.setContentView(view);
        if (dialogScan != null && !dialogScan.isShowing() && !isFinishing()) {
            dialogScan.show();
        }
        lisnerItemScan(view, dialogScan, prods);
        //获取屏幕高宽
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogScan.getWindow().getAttributes();
        p.height = (int) (d.getHeight() * 1.0);
        p.width = (int) (d.getWidth() * 1.0);
        dialogScan.getWindow().setAttributes(p);
    }

    /**
     * Binds the scan dialog, including the shared et_skid and tv_allNums fields, and wires an
     * adapter over mList_scan so that row edits refresh the totals.
     */
    public void lisnerItemScan(final View view, final Dialog dialog, final List<QuickMoveStoreScanListModle> prods) {
        ImageView img_x = (ImageView) view.findViewById(R.id.img_x);
        ImageView img_title = (ImageView) view.findViewById(R.id.img_title);
        ImageView img_skid = (ImageView) view.findViewById(R.id.img_skid);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_nameInfo = (TextView) view.findViewById(R.id.tv_nameInfo);
        LinearLayout lr_nullProdInfo = (LinearLayout) view.findViewById(R.id.lr_nullProdInfo);
        TextView tv_nullProdVisible = (TextView) view.findViewById(R.id.tv_nullProdVisible);
        RelativeLayout rl_tv_moveInwhid = (RelativeLayout) view.findViewById(R.id.rl_tv_moveInwhid);
        final TextView tv_moveInwhidName = (TextView) view.findViewById(R.id.tv_moveInwhidName);//移货仓
        et_skid = (EditText) view.findViewById(R.id.et_skid);//货架
        TextView tv_newSkid = (TextView) view.findViewById(R.id.tv_newSkid);//创建新货架
        tv_newSkid.setVisibility(View.VISIBLE);
        tv_allNums = (TextView) view.findViewById(R.id.tv_allNums);//累计数量
        TextView tv_allMove = (TextView) view.findViewById(R.id.tv_allMove);//全部移出
        ListView lv_scan = (ListView) view.findViewById(R.id.lv_scan);

        // The target warehouse is reloaded from preferences; assignSkidId is replaced only when a
        // name was saved.
        String whidName = new SharedPreferencesHelper(QuickMoveStoreListActivity.this).getString("QUICKMOVESTOREWHIDNAME" + mUser.userid);
        String whidId = new SharedPreferencesHelper(QuickMoveStoreListActivity.this).getString("QUICKMOVESTOREWHIDID" + mUser.userid);
        if (!StringUtil.isEmpty(whidName)) {
            tv_moveInwhidName.setText(whidName);
            assignSkidId = whidId;
        }

        // An empty list hides the product block and shows the placeholder text instead.
        if (mList_scan == null || mList_scan.size() == 0) {
            lr_nullProdInfo.setVisibility(View.GONE);
            tv_nullProdVisible.setVisibility(View.VISIBLE);
        } else {
            lr_nullProdInfo.setVisibility(View.VISIBLE);
            tv_nullProdVisible.setVisibility(View.GONE);
        }

        // The header shows only the first product from the lookup; later entries are not
        // displayed.
        if (prods != null && prods.size() != 0) {
            MyUILUtils.displayProdImage(prods.get(0).defaultimage, img_title);
            tv_name.setText(prods.get(0).code + " " + prods.get(0).name);
            tv_nameInfo.setText(prods.get(0).drawingno + " " + prods.get(0).fitcarname + " " + prods.get(0).addressname + " " + prods.get(0).spec + " " + prods.get(0).featurecodes);
        }

        // The adapter works on mList_scan itself, and its calculate callback recomputes the
        // selected count and quantity.
        moveWhidScanAdapter = new MoveWhidScanAdapter(this, mList_scan);
        moveWhidScanAdapter.setOnclick(new MoveWhidScanAdapter.Onclick() {
            @Override
            public void calculate() {
                setAllNums();
            }
        });
        lv_scan.setAdapter(moveWhidScanAdapter);

        //关闭
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //全部移出
        tv_allMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target warehouse is checked by its shown name; the id sent is assignSkidId.
                if (StringUtil.isEmpty(tv_moveInwhidName.getText().toString())) {
                    ToastUtil.showToast("移入仓不能为空哦！");
                    return;
                }
                // At the first selected row the move is submitted once and the handler returns,
                // since allMoveProdInfo gathers all selected rows itself; the warning is shown
                // only when no row is selected.
                int selectNum = 0;
                for (int i = 0; i < mList_scan.size(); i++) {
                    QuickMoveStoreScanListModle model = (QuickMoveStoreScanListModle) mList_scan.get(i);
                    if (model.isSelect == true) {
                        selectNum++;
                        allMoveProdInfo(prods, dialog);
                        return;
                    }
                }

                if (selectNum == 0) {
                    ToastUtil.showToast("还没有选择任何一个移出仓库！");
                }

            }
        });

        //选择移入仓库
        rl_tv_moveInwhid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker as on the main screen, but the choice is shown in this dialog; it
                // also updates assignSkidId and the per-user preference keys.
                SelectPicPopupWindow02 menuWindows = new SelectPicPopupWindow02(QuickMoveStoreListActivity.this, 4, loadDialog, new
                        WhidInterfaceModle() {
                            @Override
                            public void sucess(CangModle model) {
                                tv_moveInwhidName.setText(model.getName());
                                assignSkidId = StringUtil.parseEmpty(model.getId());
                                new SharedPreferencesHelper(QuickMoveStoreListActivity.this).putString("QUICKMOVESTOREWHIDNAME" + mUser.userid, model.getName());
                                new SharedPreferencesHelper(QuickMoveStoreListActivity.this).putString("QUICKMOVESTOREWHIDID" + mUser.userid, assignSkidId);

                            }

                            @Override
                            public void failue() {
                            }
                        });
                menuWindows.showAtLocation((View) view.findViewById(R.id.rl_tv_moveInwhid), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        });

        //货架图片
        img_skid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses request code 99 as well; since this dialog is showing, the returned code is
                // written into et_skid as the target shelf.
                Intent intent = new Intent(QuickMoveStoreListActivity.this, MipcaActivityCapture.class);
                intent.putExtra("ignorecomparenum", 1);
                startActivityForResult(intent, 99);
            }
        });

        //创建新货架
        tv_newSkid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens shelf creation from inside the scan dialog, after the same user-parameter
                // request.
                stkShelfActionGetUserParameter();
            }
        });
    }

    /**
     * Counts the selected rows and sums their moveNums, for example two selected rows moving 5 and
     * 3 show 2 and 8, and writes both into the totals format string.
     */
    public void setAllNums() {
        double allNums = 0;
        double allRes = 0;
        for (int i = 0; i < mList_scan.size(); i++) {
            QuickMoveStoreScanListModle model = (QuickMoveStoreScanListModle) mList_scan.get(i);
            if (model.isSelect == true) {
                allNums++;
                allRes += MyIntegerUtils.parseDouble(model.moveNums);
            }
        }

        tv_allNums.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_quickmove_storelist_total), StringUtil.subZeroAndDot(allNums + ""), StringUtil.subZeroAndDot(allRes + ""))));
    }

    /**
     * Shows the loading dialog, which both callbacks dismiss, and sends keywordStr as the barcode
     * keyword.
     */
    public void getProdScanInfoDetails() {
        showLoadDialog();
        Paramats paramats = new Paramats("StkMoveAction.GetProductByBarcode", mUser.rentid);//接口地址
        paramats.setParameter("keyword", keywordStr);
        final ApiCaller2 caller = new ApiCaller2(new GetProdScanInfoDetails(QuickMoveStoreListActivity.this));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    //根据条码加载分仓数据
    private class GetProdScanInfoDetails extends DefaultHttpCallback {

        public GetProdScanInfoDetails(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String ret) {
            dismissLoadDialog();
            ReturnValue result = GsonUtil.getPerson(ret, ReturnValue.class);

            // dtprod holds the matched product and dtStore its stock rows per store and shelf.
            List<QuickMoveStoreScanListModle> prods = result.getPersons("dtprod", QuickMoveStoreScanListModle.class);
            List<QuickMoveStoreScanListModle> scans = result.getPersons("dtStore", QuickMoveStoreScanListModle.class);
            mList_scan.clear();
            for (int i = 0; i < scans.size(); i++) {
                // Each row starts with its whole sellable quantity as the amount to move, and rows
                // whose cansale does not parse above zero are left out.
                scans.get(i).moveNums = scans.get(i).cansale;//默认移货数量为可售数量
                if (MyIntegerUtils.parseDouble(scans.get(i).cansale) > 0) {
                    mList_scan.add(scans.get(i));
                }
            }
            // This key holds the store name of the first selected row of the last successful move;
            // every row in that store is preselected.
            String quickMoveStoreWhidName = new SharedPreferencesHelper(QuickMoveStoreListActivity.this).getString("QUICKMOVESTOREWHIDIDLAST" + mUser.userid);

            int selectNum = 0;
            for (int i = 0; i < mList_scan.size(); i++) {
                QuickMoveStoreScanListModle model = (QuickMoveStoreScanListModle) mList_scan.get(i);
                if (StringUtil.isSame(model.storename, StringUtil.isEmpty(quickMoveStoreWhidName) ? "" : quickMoveStoreWhidName)) {
                    model.isSelect = true;
                    selectNum++;
                }
            }
            // 没有匹配上次移出仓的，默认选中第一个
            if (selectNum == 0) {
                // When no row matches the last source store, the first row is selected so the move
                // can be submitted at once.
                if (mList_scan != null && mList_scan.size() != 0) {
                    ((QuickMoveStoreScanListModle) mList_scan.get(0)).isSelect = true;
                }
            }
            // The dialog opens only after the list and selections are ready, so the new adapter
            // shows them.
            showScanDialog(prods);
        }

        @Override
        public void onResponseFailed(String ret) {
            dismissLoadDialog();
            ReturnValue result = GsonUtil.getPerson(ret, ReturnValue.class);
            if (result != null) {
                ToastUtil.showToast(QuickMoveStoreListActivity.this, result.Message);
            } else {
                ToastUtil.showToast(QuickMoveStoreListActivity.this, QuickMoveStoreListActivity.this.getString(R.string.server_error));
            }
            // A failed lookup empties the list, so a later dialog opened from the test button
            // shows the placeholder.
            mList_scan.clear();
        }
    }

    /**
     * Builds one table row per selected store row: product id and name from the first product,
     * quantity from moveNums, source warehouse and shelf from the row, target warehouse from
     * assignSkidId and target shelf from the et_skid text. smid is sent as "0" and the table is
     * converted with fastjson.
     */
    public void allMoveProdInfo(List<QuickMoveStoreScanListModle> prods, Dialog dialog) {
        showLoadDialog();

        Paramats paramats = new Paramats("StkMoveAction.InsertMoveByTransferSilo", mUser.rentid);//接口地址
        paramats.setParameter("smid", "0");
        paramats.setParameter("inwhid", assignSkidId);//移入仓库ID
        List<QuickMoveStoreParmtModle> data = new ArrayList<>();
        for (int i = 0; i < mList_scan.size(); i++) {
            QuickMoveStoreScanListModle model = (QuickMoveStoreScanListModle) mList_scan.get(i);
            if (model.isSelect == true) {
                QuickMoveStoreParmtModle moveModle = new QuickMoveStoreParmtModle();
                if (prods != null && prods.size() != 0) {
                    moveModle.prodId = prods.get(0).id;
                    moveModle.prodname = prods.get(0).name;
                }
                moveModle.fqty = model.moveNums;//移货数量
                moveModle.outwhid = model.whid;//移出仓库ID
                moveModle.outstkid = model.stkid;//移出货架ID
                moveModle.inwhid = assignSkidId;//移入仓库ID
                moveModle.instkid = et_skid.getText().toString();//生成移入货架ID
                data.add(moveModle);
            }
        }
        paramats.setParameter("table", JSON.toJSON(data));
        final ApiCaller2 caller = new ApiCaller2(new AllMoveProdInfo(QuickMoveStoreListActivity.this, dialog));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    //提交快速移货
    private class AllMoveProdInfo extends DefaultHttpCallback {

        /**
         * The scan dialog to close once the move is accepted.
         */
        Dialog dialog;

        public AllMoveProdInfo(Context context, Dialog dialog) {
            super(context);
            this.dialog = dialog;
        }

        @Override
        public void onResponseSuccess(String ret) {
            dismissLoadDialog();
            // Closes the scan dialog only if it is still showing and the activity is not
            // finishing.
            if (this.dialog != null && this.dialog.isShowing() && !QuickMoveStoreListActivity.this.isFinishing()) {
                this.dialog.dismiss();
            }
            ReturnValue result = GsonUtil.getPerson(ret, ReturnValue.class);
            if (result != null) {
                ToastUtil.showToast(QuickMoveStoreListActivity.this, result.Message);
            }


            // Saves the store name of the first selected row so that the next lookup preselects
            // rows from the same store.
            for (int i = 0; i < mList_scan.size(); i++) {
                QuickMoveStoreScanListModle model = (QuickMoveStoreScanListModle) mList_scan.get(i);
                if (model.isSelect == true) {
                    new SharedPreferencesHelper(QuickMoveStoreListActivity.this).putString("QUICKMOVESTOREWHIDIDLAST" + mUser.userid, model.storename);
                    break;
                }
            }

            // Opens the detail screen for the new move document, using the mid and docno fields of
            // the response and flagging it as a quick move.
            Intent intent = new Intent(QuickMoveStoreListActivity.this, MoveStoreListDetailActivity.class);
            MoveStoreListModle moveStoreListModle = new MoveStoreListModle();
            String mid = result.getDataFieldValue("mid");
            String docno = result.getDataFieldValue("docno");
            moveStoreListModle.id = mid;
            moveStoreListModle.docno = docno;
            intent.putExtra("moveStoreListModle", moveStoreListModle);
            intent.putExtra("isQuickMove", true);
            startActivity(intent);

        }

        @Override
        public void onResponseFailed(String ret) {
            dismissLoadDialog();
            ReturnValue result = GsonUtil.getPerson(ret, ReturnValue.class);
            if (result != null) {
                ToastUtil.showToast(QuickMoveStoreListActivity.this, result.Message);
            } else {
                ToastUtil.showToast(QuickMoveStoreListActivity.this, QuickMoveStoreListActivity.this.getString(R.string.server_error));
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result is routed like a broadcast scan: a shelf code while the scan dialog is
        // showing, otherwise a new part lookup.
        if (requestCode == 99 && resultCode == RESULT_OK) {//扫描回来的数据
            if (data != null) {
                String code = data.getStringExtra("productId");//二维码信息
                // 寻找相关信息
                if (code != null) {
                    if (dialogScan != null && dialogScan.isShowing()) {
                        et_skid.setText(code);
                    } else {
                        et_editText.setText(code);
                        keywordStr = et_editText.getText().toString();
                        getProdScanInfoDetails();
                    }

                } else {
                    ToastUtil.showToast(this, "未扫到任何信息！");
                }
            }
        } else if (requestCode == 4) {
            if (data != null) {
                // The warehouse returned by the picker is meant for shelf creation only; it fills
                // tv_whid and whidOnlyId and does not change the move target.
                CangkuModel model = (CangkuModel) data.getSerializableExtra("cangkuModel");// 返回的数据
                tv_whid.setText(model.name);
                whidOnlyId = model.id;
            }

        }
    }


}
