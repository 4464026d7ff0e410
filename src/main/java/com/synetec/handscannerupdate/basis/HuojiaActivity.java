/*
 * Manages storage shelves. It shows a paged list of shelves, ten per request, with pull-to-refresh
 * and load-more, filtered by a keyword and a warehouse id. The keyword can come from typed search,
 * a hardware scanner broadcast, a QR scan or the search screen. Warehouse pickers, the detail and
 * add screens, and the scanner all return through onActivityResult. Each of these sets the shared
 * page, keywords or cangkuId state and then reloads through onRefresh, which resets the page to 1
 * before GetStkShelfInfo is called. Batch creation first fetches the isChangeShelf user parameter
 * and then opens a full-screen dialog of three from/to ranges with a live total. It submits the
 * ranges to AddStkShelfList and can pass the returned shelf names on to the Wi-Fi print screen.
 */
package com.synetec.handscannerupdate.basis;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.basis.adapt.HuojiaAdapt;
import com.synetec.handscannerupdate.basis.model.CangkuModel;
import com.synetec.handscannerupdate.basis.model.HuojiaModel;
import com.synetec.handscannerupdate.basis.prints.WifiPrintsActivity;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself serves as the click listener, the XListView refresh and load-more listener,
 * and the text watcher for the six range fields of the batch dialog.
 */
public class HuojiaActivity extends BaseActivity implements View.OnClickListener,
        XListView.IXListViewListener, TextWatcher {

    XListView lvList;
    List<HuojiaModel> mList;
    public EditText et_huojia_keywords;
    TextView tv_huojia_cangkutype;

    /**
     * This is sent as whid when the list is requested. An empty string still sends a request, but
     * null makes onRefresh skip the request entirely.
     */
    private String cangkuId = "";//仓库id
    private String cangkuName = "";//仓库名称
    private TextView tv_dlgcangku_name;
    private EditText et_dlgcangku_huojialiehao, et_dlgcangku_huojiacenghao,
            et_dlgcangku_huojiaweihao, et_dlgcangku_biaoshi;
    AlertDialog alertDialog;
    /**
     * A 1-based page index sent as PageIndex. onRefresh sets it to 1 and onLoadMore adds one. The
     * list callbacks step it back when a later page fails or comes back empty.
     */
    int page = 1;
    private String keywords = "";
    /**
     * Blocks a second addManyShelfInfo() request while one is pending. Both AddManyShelfListener
     * callbacks clear it.
     */
    boolean isAddLoading = false;
    HuojiaAdapt mCangkuAdapt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView ends with onRefresh, so the first page loads as soon as the layout is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_huojia);
        initView();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // The batch dialog's warehouse is kept apart from the list filter. Its name fills
            // tv_whid, and its id goes to whidOnlyId, which addManyShelfInfo(Dialog) sends as
            // whid.
            if (requestCode == 44 && data != null) {
                CangkuModel cangkuModel = (CangkuModel) data.getSerializableExtra("cangkuModel");
                tv_whid.setText(cangkuModel.name);
                whidOnlyId = cangkuModel.id;
            } else {
                CangkuModel cangkuModel = (CangkuModel) data.getSerializableExtra("cangkuModel");
                // A warehouse returned under any code except 4 replaces the list filter before the
                // switch runs. Code 0 then overwrites cangkuId again from the "type" extra.
                if (null != cangkuModel && requestCode != 4) {
                    cangkuId = cangkuModel.id;
                    cangkuName = cangkuModel.name;
                }
                switch (requestCode) {
                    case 0:
                        // The search screen returns both the keyword and the warehouse id. If
                        // "type" is missing, cangkuId becomes null and onRefresh only stops the
                        // refresh indicator.
                        keywords = data.getStringExtra("name");
                        cangkuId = data.getStringExtra("type");
                        onRefresh();
                        break;
                    case 1:
                        // The chosen warehouse is shown, and the keyword is taken from the text
                        // field. GetStkShelfInfo is called directly, so the current page value is
                        // kept rather than being reset to 1.
                        tv_huojia_cangkutype.setText(cangkuName);
                        keywords = et_huojia_keywords.getText().toString();
                        GetStkShelfInfo();
                        break;
                    case 2:
                        if (requestCode == 2) {
                            // Both variables hold the same raw scan text. An empty scan stops here
                            // with a toast.
                            String result = data.getStringExtra("productId");
                            String scanningResult = data.getStringExtra("productId");
                            if (StringUtil.isEmpty(result)) {
                                Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // URL-style shelf codes are reduced to their c= value. For a scan
                            // ending in "a=hj&x=7&c=A-01", x= yields "7", which must equal the
                            // user's xpartscompanyid. c= yields "A-01" because no & follows it,
                            // and that value becomes the keyword.
                            if (result.toLowerCase().contains("http") && result.toLowerCase().contains("a=hj")) {
                                String tempxpartscompanyid = scanningResult.substring(scanningResult.indexOf("x=") + 2);

                                // The value is cut at the first & that follows it. When there is
                                // none, the rest of the string is used.
                                if (tempxpartscompanyid.indexOf("&") > 0) {
                                    tempxpartscompanyid = tempxpartscompanyid.substring(0, tempxpartscompanyid.indexOf("&"));
                                }

                                if (!StringUtil.isSame(tempxpartscompanyid, mUser.xpartscompanyid)) {
                                    ToastUtil.showToast("非本门店货架");
                                    return;
                                }
                                String tempResult = result;
                                tempResult = tempResult.substring(tempResult.indexOf("c=") + 2);
                                if (tempResult.indexOf("&") > 0) {
                                    tempResult = tempResult.substring(0, tempResult.indexOf("&"));
                                }
                                result = tempResult;//扫二维码扫出来的货架名称
                            }

                            // The field and the keywords value are set together, so the reload and
                            // the visible search text agree.
                            et_huojia_keywords.setText("");
                            et_huojia_keywords.setText(result);
                            keywords = result;
                            onRefresh();
                        }
                        break;
                    // A detail or add screen returned, so the list is reloaded from page 1 in case
                    // shelves changed.
                    case 3:
                        onRefresh();
                        break;
                    // Fills the warehouse of the tv_dlgcangku dialog and stores its id in
                    // plcangkuId, which addManyShelfInfo() sends.
                    case 4:
                        CangkuModel cangkuModel2 = (CangkuModel) data.getSerializableExtra("cangkuModel");
                        tv_dlgcangku_name.setText(cangkuModel2.name);
                        plcangkuId = cangkuModel.id;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Stays null until a warehouse is picked under request code 4. The tv_dlgcangku_sure handler
     * refuses to submit while it is null.
     */
    private String plcangkuId;

    /**
     * Single-range batch add that reads the tv_dlgcangku_* fields: one shelf, layer and place
     * value plus a flag. Its result is handled by AddManyShelfListener.
     */
    public void addManyShelfInfo() {
        Paramats paramats = new Paramats("StkShelfAction.AddStkShelfList", mUser.rentid);
        paramats.setParameter("whid", plcangkuId);
        paramats.setParameter("shelf", et_dlgcangku_huojialiehao.getText().toString());
        paramats.setParameter("layer", et_dlgcangku_huojiacenghao.getText()
                .toString());
        paramats.setParameter("place", et_dlgcangku_huojiaweihao.getText()
                .toString());
        paramats.setParameter("flag", et_dlgcangku_biaoshi.getText()
                .toString());
        new ApiCaller2(new AddManyShelfListener(this))
                .entrace(Constant.getErpUrl(this), paramats,
                        this, false);
    }

    /**
     * Wires the title bar, the search, QR and add buttons, the warehouse filter, the keyword field
     * and the list, then starts the first load.
     */
    private void initView() {
        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("货架管理");
        RelativeLayout rlAdd = (RelativeLayout) findViewById(R.id.rl_add);
        rlAdd.setVisibility(View.VISIBLE);
        rlAdd.setOnClickListener(this);
        ImageView iv_search = (ImageView) findViewById(R.id.img_search);
        iv_search.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_cangku_dialog)).setOnClickListener(this);//批量添加按钮

        findViewById(R.id.iv_code).setOnClickListener(this);
        tv_huojia_cangkutype = (TextView) findViewById(R.id.tv_huojia_cangkutype);
        tv_huojia_cangkutype.setOnClickListener(this);
        et_huojia_keywords = (EditText) findViewById(R.id.et_huojia_keywords);
        editSearchKey(this, et_huojia_keywords, new BaseResult() {

            @Override
            public void sucess(Object value) {
                // If a load is already running for the same keyword, only the loading dialog is
                // shown again. Otherwise the new keyword is stored and the list reloads from page
                // 1. isLoading is cleared in both GetStkShelfListener callbacks.
                if (isLoading && value.toString().equals(keywords)) {
                    showLoadDialog();
                } else {
                    isLoading = true;
                    keywords = value.toString();
                    onRefresh();
                }
            }

            @Override
            public void failue() {
            }
        });

        lvList = (XListView) findViewById(R.id.lv_list);
        // Pulling down calls onRefresh and scrolling to the end calls onLoadMore, both through the
        // listener set just below.
        lvList.setPullRefreshEnable(true);
        lvList.setPullLoadEnable(true);
        lvList.setXListViewListener(this);
        mList = new ArrayList<>();
        mCangkuAdapt = new HuojiaAdapt(this, mList);
        lvList.setAdapter(mCangkuAdapt);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(HuojiaActivity.this,
                        HuojiaXiangqingActivity.class);
                // The list reports its header row at position 0, so clicked positions are shifted
                // down by one to index mList.
                intent.putExtra("huojiaModel", mList.get(position - 1));
                // Request code 3 makes onActivityResult reload the list when the detail screen
                // closes.
                startActivityForResult(intent, 3);
            }
        });
        onRefresh();
    }

    /**
     * These views belong to the current batch dialog. lisnerItem reassigns them every time a new
     * dialog is built.
     */
    ImageView img_whid;
    EditText et_tag, et_d1_1, et_d1_2, et_d2_1, et_d2_2, et_d3_1, et_d3_2;
    TextView tv_whid, tv_allSkidNums;
    /**
     * When checked, a successful batch add opens the print screen with the new shelf names.
     */
    CheckBox ck;
    String whidOnlyId;

    @Override
    protected void onResume() {
        super.onResume();
        // The scanner callback is registered here and removed in onPause, so scans only reach this
        // screen while it is in the foreground. Each scan becomes the keyword and reloads from
        // page 1.
        Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
            @Override
            public void sucess(String result, String level, String suppliercoding) {
                et_huojia_keywords.setText("");
                et_huojia_keywords.setText(result);
                keywords = result;
                onRefresh();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();//注销广播
        Common.getInstance(this).unRegisterScanBroadCast2();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_search:
                startActivityForResult(new Intent(HuojiaActivity.this,
                        HuojiaSearchActivity.class), 0);
                break;
            case R.id.tv_huojia_cangkutype:
                intent = new Intent(HuojiaActivity.this, CangkuActivity.class);
                intent.putExtra("isHuojia", "isHuojia");
                intent.putExtra("isLiebiao", "isLiebiao");
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_cangku_dialog://批量添加弹框
                // The batch dialog is opened only from the callback of this parameter request,
                // whether it succeeds or fails, so that the segment labels can follow
                // isChangeShelf.
                stkShelfActionGetUserParameter();
                break;
            case R.id.iv_code://二维码
                Intent openCameraIntent = new Intent(this, MipcaActivityCapture.class);
                // The capture screen returns its text under "productId" to request code 2.
                openCameraIntent.putExtra("morevalue", 1);
                startActivityForResult(openCameraIntent, 2);
                break;
            case R.id.rl_add:
                Intent intent2 = new Intent(HuojiaActivity.this,
                        AddHuojiaActivity.class);
                startActivityForResult(intent2, 3);
                break;
            case R.id.tv_dlgcangku_name:
                Intent intent3 = new Intent(HuojiaActivity.this, CangkuActivity.class);
                intent3.putExtra("isHuojia", "isHuojia");
                startActivityForResult(intent3, 4);
                break;
            case R.id.tv_dlgcangku_sure://批量添加点击
                // The warehouse, column, layer and place must all be filled before submitting. The
                // loading dialog is shown on every valid tap, but isAddLoading lets only one
                // request through until its response arrives.
                if (plcangkuId == null) {
                    ToastUtil.showToast("请补充完所属仓库信息");
                    return;
                }
                if (et_dlgcangku_huojialiehao.getText().toString().equals("")) {
                    ToastUtil.showToast("请补充完货架列号信息");
                    return;
                }
                if (et_dlgcangku_huojiacenghao.getText().toString().equals("")) {
                    ToastUtil.showToast("请补充完货架层号信息");
                    return;
                }
                if (et_dlgcangku_huojiaweihao.getText().toString().equals("")) {
                    ToastUtil.showToast("请补充完货架位号信息");
                    return;
                }
                showLoadDialog();
                if (!isAddLoading) {
                    isAddLoading = true;
                    addManyShelfInfo();
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * While the adapter reports an open row (currentOpen other than -1), onTouch returns true and
     * consumes the touch, so the list does not scroll under it.
     */
    public void setIsScollview() {
        lvList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mCangkuAdapt.currentOpen != -1;
            }
        });
    }

    boolean isLoading = false;

    /**
     * Requests one page of ten shelves for the current page, keyword and warehouse.
     * GetStkShelfListener then replaces or appends to mList depending on the page.
     */
    public void GetStkShelfInfo() {
        showLoadDialog();
        Paramats paramats = new Paramats("StkShelfAction.GetStkShelfList", mUser.rentid);
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        paramats.setParameter("keywords", keywords);
        paramats.setParameter("whid", cangkuId);
        new ApiCaller2(new GetStkShelfListener(this))
                .entrace(Constant.getErpUrl(this), paramats,
                        this, false);
    }

    /**
     * Fetches the user's shelf parameters. StkShelfActionGetUserParameter stores isChangeShelf and
     * then builds the batch dialog.
     */
    public void stkShelfActionGetUserParameter() {
        Paramats paramats = new Paramats("StkShelfAction.GetUserParameter", mUser.rentid);
        new ApiCaller2(new StkShelfActionGetUserParameter(this))
                .entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class StkShelfActionGetUserParameter extends DefaultHttpCallback {
        public StkShelfActionGetUserParameter(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();

            ReturnValue ret = GsonUtil.getPerson(json, ReturnValue.class);
            // Stored before the dialog is built, because lisnerItem reads it to order the segment
            // labels.
            isChangeShelf = ret.getDataFieldValue("isChangeShelf");

            newSkidDialog();
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();

            ReturnValue ret = GsonUtil.getPerson(json, ReturnValue.class);
            if (ret == null || StringUtil.isEmpty(ret.Message)) {
                ToastUtil.showToast(HuojiaActivity.this, getString(R.string.server_error));
            } else {
                ToastUtil.showToast(HuojiaActivity.this, ret.Message);
            }

            // The dialog still opens after a failure. isChangeShelf keeps its earlier value, which
            // is null the first time, giving the default label order.
            newSkidDialog();
        }
    }


    /**
     * Merges a page of results into mList and keeps the page counter matching what is shown.
     */
    private class GetStkShelfListener extends DefaultHttpCallback {

        public GetStkShelfListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            isLoading = false;
            ReturnValue ret = GsonUtil.getPerson(json, ReturnValue.class);
            List<HuojiaModel> mList0 = ret.getPersons("table",
                    HuojiaModel.class);
            onLoad();
            dismissLoadDialog();
            // A non-empty page 1 replaces the list, and later pages are appended. For example, if
            // page 3 returns nothing, page drops back to 2, so the next load-more asks for page 3
            // again. An empty page 1 empties the list.
            if (mList0 != null && mList0.size() > 0) {
                if (page == 1)
                    mList.clear();
                mList.addAll(mList0);
                mCangkuAdapt.notifyDataSetChanged();
                lvList.setResult(mList0.size());
                lvList.stopLoadMore();
            } else {
                if (page > 1) {
                    page--;
                } else {
                    mList.clear();
                }
                mCangkuAdapt.notifyDataSetChanged();
                lvList.setResult(-1);
                lvList.stopLoadMore();
            }
        }

        @Override
        public void onResponseFailed(String json) {
            isLoading = false;
            ReturnValue ret = GsonUtil.getPerson(json, ReturnValue.class);
            if (ret != null) {
                ToastUtil.showToast(HuojiaActivity.this, ret.Message);
            } else {
                ToastUtil.showToast(HuojiaActivity.this, getString(R.string.server_error));
            }
            onLoad();
            // A failed first page empties the list. A failed later page only rolls page back, so
            // the rows already shown stay.
            if (page == 1) {
                mList.clear();
                mCangkuAdapt.notifyDataSetChanged();
                lvList.setResult(-1);
            } else {
                page--;
            }
            lvList.stopLoadMore();
            dismissLoadDialog();
        }

    }

    /**
     * Only stops the pull-down indicator. The load-more footer is stopped separately through
     * stopLoadMore.
     */
    private void onLoad() {
        lvList.stopRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        if (cangkuId != null) {
            GetStkShelfInfo();
        } else {
            onLoad();
        }
    }

    @Override
    public void onLoadMore() {
        // The page counter moves forward before the request is made. A failed or empty later
        // page moves it back.
        page++;
        GetStkShelfInfo();
    }

    /**
     * Handles the single-range batch add. It clears isAddLoading on both outcomes, and on success
     * it closes alertDialog if one is set, then reloads the list.
     */
    private class AddManyShelfListener extends DefaultHttpCallback {
        public AddManyShelfListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            isAddLoading = false;
            // The same batch event is recorded with both the Umeng and the Baidu statistics
            // services.
            MobclickAgent.onEvent(HuojiaActivity.this, "storage_batch", UmengparameterUtils.setParameter());
            StatService.onEvent(HuojiaActivity.this, "storage_batch", "storage_batch", 1, UmengparameterUtils.setParameter());
            if (alertDialog != null && !isFinishing()) {
                alertDialog.dismiss();
            }
            ReturnValue ret = GsonUtil.getPerson(json, ReturnValue.class);
            ToastUtil.showToast(ret.Message);
            onRefresh();
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            isAddLoading = false;
            ReturnValue ret = GsonUtil.getPerson(json, ReturnValue.class);
            if (ret != null && !StringUtil.isEmpty(ret.Message)) {
                ToastUtil.showToast(HuojiaActivity.this, ret.Message);
            } else {
                ToastUtil.showToast(HuojiaActivity.this, getString(R.string.server_error));
            }
        }

    }


    /**
     * Builds a new dialog on each call. lisnerItem binds its views to the activity fields, and
     * then the window is sized to the display's full width and height (factor 1.0).
     */
    public void newSkidDialog() {
        //自定义全屏Dialog
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_quick_move_storelist, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
        lisnerItem(view, dialog);
        Display dis = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = (int) (dis.getHeight() * 1.0);//height
        params.width = (int) (dis.getWidth() * 1.0);//width
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Points the activity's batch fields at this dialog's views, so that afterTextChanged, the
     * submit check and AddManyShelfListenerNew read the dialog that is currently open.
     */
    public void lisnerItem(View view, final Dialog dialog) {
        ImageView img_x = (ImageView) view.findViewById(R.id.img_x);
        img_whid = (ImageView) view.findViewById(R.id.img_whid);
        tv_whid = (TextView) view.findViewById(R.id.tv_whid);
        et_tag = (EditText) view.findViewById(R.id.et_tag);

        TextView tv_d2_name = (TextView) view.findViewById(R.id.tv_d2_name);
        TextView tv_d3_name = (TextView) view.findViewById(R.id.tv_d3_name);
        et_d1_1 = (EditText) view.findViewById(R.id.et_d1_1);
        et_d1_2 = (EditText) view.findViewById(R.id.et_d1_2);
        et_d2_1 = (EditText) view.findViewById(R.id.et_d2_1);
        et_d2_2 = (EditText) view.findViewById(R.id.et_d2_2);
        et_d3_1 = (EditText) view.findViewById(R.id.et_d3_1);
        et_d3_2 = (EditText) view.findViewById(R.id.et_d3_2);

        // When isChangeShelf is "1", segment 2 is labelled as place and segment 3 as layer.
        // Otherwise the order is reversed.
        if (!StringUtil.isEmpty(isChangeShelf) && StringUtil.isSame(isChangeShelf, "1")) {
            tv_d2_name.setText("段2(位号)");
            tv_d3_name.setText("段3(层号)");
        } else {
            tv_d2_name.setText("段2(层号)");
            tv_d3_name.setText("段3(位号)");
        }

        // Every edit of any range bound calls afterTextChanged, which recomputes the total count
        // shown.
        et_d1_1.addTextChangedListener(this);
        et_d1_2.addTextChangedListener(this);
        et_d2_1.addTextChangedListener(this);
        et_d2_2.addTextChangedListener(this);
        et_d3_1.addTextChangedListener(this);
        et_d3_2.addTextChangedListener(this);

        ck = (CheckBox) view.findViewById(R.id.ck);

        tv_allSkidNums = (TextView) view.findViewById(R.id.tv_allSkidNums);
        TextView tv_batchSkid = (TextView) view.findViewById(R.id.tv_batchSkid);

        img_x.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         // The cancel button carries the 确定 text and closes both
                                         // the alert and the editing dialog. The confirm button
                                         // carries 取消 and closes only the alert.
                                         new SweetAlertDialog(HuojiaActivity.this, SweetAlertDialog.WARNING_TYPE)
                                                 .setTitleText("确定退出编辑?")
                                                 .setCancelText("确定")
                                                 .setConfirmText("取消")
                                                 .showCancelButton(true)
                                                 .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                     @Override
                                                     public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                         dialog.dismiss();
                                                         sweetAlertDialog.dismiss();
                                                     }
                                                 })
                                                 .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                     @Override
                                                     public void onClick(SweetAlertDialog sDialog) {
                                                         sDialog.dismiss();
                                                     }
                                                 }).show();

                                     }
                                 }

        );

        // The icon and the warehouse name both open the picker with request code 44, whose result
        // fills tv_whid and whidOnlyId.
        img_whid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent3 = new Intent(HuojiaActivity.this, CangkuActivity.class);
                intent3.putExtra("isHuojia", "isHuojia");
                startActivityForResult(intent3, 44);
            }
        });

        tv_whid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent3 = new Intent(HuojiaActivity.this, CangkuActivity.class);
                intent3.putExtra("isHuojia", "isHuojia");
                startActivityForResult(intent3, 44);
            }
        });


        ck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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
                //所属仓库、列号、层号、位号都不能为空
                if (StringUtil.isEmpty(tv_whid.getText().toString())) {
                    ToastUtil.showToast("所属仓库不能为空！");
                    return;
                }
                if (!StringUtil.isEmpty(et_d1_1.getText().toString())
                        && !StringUtil.isEmpty(et_d1_2.getText().toString())
                        && !StringUtil.isEmpty(et_d2_1.getText().toString())
                        && !StringUtil.isEmpty(et_d2_2.getText().toString())
                        && !StringUtil.isEmpty(et_d3_1.getText().toString())
                        && !StringUtil.isEmpty(et_d3_2.getText().toString())
                        ) {
                } else {
                    ToastUtil.showToast("列号、层号、位号都不能为空！");
                    return;
                }
                double d1 = MyIntegerUtils.parseDouble(et_d1_2.getText().toString()) - MyIntegerUtils.parseDouble(et_d1_1.getText().toString());
                double d2 = MyIntegerUtils.parseDouble(et_d2_2.getText().toString()) - MyIntegerUtils.parseDouble(et_d2_1.getText().toString());
                double d3 = MyIntegerUtils.parseDouble(et_d3_2.getText().toString()) - MyIntegerUtils.parseDouble(et_d3_1.getText().toString());


                if (d1 < 0) {
                    ToastUtil.showToast("列号最小值大于列号最大值,请确认");
                    return;
                }
                if (d2 < 0) {
                    // The wording of this message follows the swapped label order when
                    // isChangeShelf is "1".
                    if (!StringUtil.isEmpty(isChangeShelf) && StringUtil.isSame(isChangeShelf, "1")) {
                        ToastUtil.showToast("位号最小值大于位号最大值,请确认");
                    } else {
                        ToastUtil.showToast("层号最小值大于层号最大值,请确认");
                    }
                    return;
                }
                if (d3 < 0) {
                    if (!StringUtil.isEmpty(isChangeShelf) && StringUtil.isSame(isChangeShelf, "1")) {
                        ToastUtil.showToast("层号最小值大于层号最大值,请确认");
                    } else {
                        ToastUtil.showToast("位号最小值大于位号最大值,请确认");
                    }
                    return;
                }

                addManyShelfInfo(dialog);
            }
        });

    }


    /**
     * Sends the minimums as shelfFrom, layerFrom and placeFrom and the maximums as shelf, layer
     * and place. Segment 2 always goes to layer and segment 3 to place, whichever labels
     * isChangeShelf shows.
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

        new ApiCaller2(new AddManyShelfListenerNew(this, dialog))
                .entrace(Constant.getErpUrl(this), paramats, this, false);

    }


    //为"1"时段2显示位号、段3显示层号
    String isChangeShelf;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each range width is computed as maximum minus minimum.
        double d1 = MyIntegerUtils.parseDouble(et_d1_2.getText().toString()) - MyIntegerUtils.parseDouble(et_d1_1.getText().toString());
        double d2 = MyIntegerUtils.parseDouble(et_d2_2.getText().toString()) - MyIntegerUtils.parseDouble(et_d2_1.getText().toString());
        double d3 = MyIntegerUtils.parseDouble(et_d3_2.getText().toString()) - MyIntegerUtils.parseDouble(et_d3_1.getText().toString());

        // -99999 marks a range with an empty bound or a maximum below its minimum. Such a range
        // counts as a factor of 1 in the product.
        d1 = StringUtil.isEmpty(et_d1_1.getText().toString()) || StringUtil.isEmpty(et_d1_2.getText().toString()) || d1 < 0 ? -99999 : d1;
        d2 = StringUtil.isEmpty(et_d2_1.getText().toString()) || StringUtil.isEmpty(et_d2_2.getText().toString()) || d2 < 0 ? -99999 : d2;
        d3 = StringUtil.isEmpty(et_d3_1.getText().toString()) || StringUtil.isEmpty(et_d3_2.getText().toString()) || d3 < 0 ? -99999 : d3;

        // For example, column 1 to 3, layer 1 to 4 and an empty place range give (2+1) × (3+1) × 1
        // = 12. If all three ranges are marked, the total is hidden.
        if (d1 == -99999 && d2 == -99999 && d3 == -99999) {
            tv_allSkidNums.setVisibility(View.INVISIBLE);
        } else {
            String d1String = MyDoubleUtils.multiplyDouble(MyDoubleUtils.multiplyDouble((d1 == -99999 ? 1 : d1 + 1) + "", (d2 == -99999 ? 1 : d2 + 1) + ""), (d3 == -99999 ? 1 : d3 + 1) + "");
            // The product is passed through StringUtil.subZeroAndDot, formatted into the string
            // resource and rendered with Html.fromHtml.
            tv_allSkidNums.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_quickmove_storelist_totalSkid),
                    StringUtil.subZeroAndDot(d1String))));
            tv_allSkidNums.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the batch dialog it was created for, so it can close that dialog on success.
     */
    private class AddManyShelfListenerNew extends DefaultHttpCallback {
        Dialog dialog;

        public AddManyShelfListenerNew(Context context, Dialog dialog) {
            super(context);
            this.dialog = dialog;
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            MobclickAgent.onEvent(HuojiaActivity.this, "storage_batch", UmengparameterUtils.setParameter());
            StatService.onEvent(HuojiaActivity.this, "storage_batch", "storage_batch", 1, UmengparameterUtils.setParameter());

            ReturnValue ret = GsonUtil.getPerson(json, ReturnValue.class);
            // lstShelfName arrives as a JSON array string and is parsed into a list of names with
            // Gson.
            String value = ret.getDataFieldValue("lstShelfName");
            Gson gson = new Gson();
            List<String> lstShelfName = gson.fromJson(value, new TypeToken<List<String>>() {
            }.getType());
            if (ret != null) {
                ToastUtil.showToast(ret.Message);
            }
            // When printing is checked, each returned name becomes a Produce that carries the
            // warehouse name from tv_whid. The list is sent to WifiPrintsActivity as TYPE_SKID.
            // The dialog is closed in both branches.
            if (ck != null && ck.isChecked()) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
                Intent intent = new Intent(HuojiaActivity.this, WifiPrintsActivity.class);
                List<Produce> mList = new ArrayList<>();
                for (int i = 0; lstShelfName != null && i < lstShelfName.size(); i++) {
                    String name = lstShelfName.get(i);
                    String storeName = StringUtil.parseEmpty(tv_whid.getText().toString());
                    Produce produce = new Produce();
                    produce.name = name;
                    produce.storename = storeName;
                    produce.prodname = name;
                    produce.bname = storeName;
                    produce.detailMaps.put("name", name);
                    produce.detailMaps.put("storename", storeName);
                    mList.add(produce);
                }
                intent.putExtra("data", (Serializable) mList);
                intent.putExtra("TYPE_PRINT", "TYPE_SKID");
                HuojiaActivity.this.startActivity(intent);
            } else {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        }

        /**
         * The dialog stays open on failure, so the entered ranges can be corrected and submitted
         * again.
         */
        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue ret = GsonUtil.getPerson(json, ReturnValue.class);
            if (ret != null && !StringUtil.isEmpty(ret.Message)) {
                ToastUtil.showToast(HuojiaActivity.this, ret.Message);
            } else {
                ToastUtil.showToast(HuojiaActivity.this, getString(R.string.server_error));
            }
        }

    }


}
