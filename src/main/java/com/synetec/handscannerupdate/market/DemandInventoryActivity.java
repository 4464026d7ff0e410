/*
 * Shows a paged demand list of parts for one vehicle or vehicle model, loaded from the ERP
 * endpoint, and turns the rows the user selects into new products, an online order or a purchase
 * receipt. Whether the intent carries "isCarDimensionality" decides which query runs, which header
 * fields show and which menu entries exist. The text on tv_change holds the current mode:
 * setBottmData writes it, and setIsVisibleSingle, the tv_change and tv_cancle handlers read it to
 * choose checkbox visibility, default selection and which request to send. Each action collects
 * the rows in mList whose isClick is true, and most success callbacks reload page 1 through
 * onRefresh. The purchase receipt path needs the dialog built by lisnerProcurementStart to fill
 * the supplier, settlement, delivery and text fields before purchaseProdSingle reads them.
 */
package com.synetec.handscannerupdate.market;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03.ClickInemListener;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscanner.util.XListView.IXListViewListener;
import com.synetec.handscannerupdate.first.AllSearchHistoryActivity;
import com.synetec.handscannerupdate.mymodle.CarDimensionalityModle;
import com.synetec.handscannerupdate.mymodle.DemandInventoryModle;
import com.synetec.handscannerupdate.mymodle.DemandInventoryParamat;
import com.synetec.handscannerupdate.mymodle.LiShiSearchHistoryModle;
import com.synetec.handscannerupdate.mymodle.PartsBean;
import com.synetec.handscannerupdate.mymodle.ProcurementProdSingleParamt;
import com.synetec.handscannerupdate.mymodle.ProdMoreParmtModel;
import com.synetec.handscannerupdate.mymodle.RelevanceProdParamat;
import com.synetec.handscannerupdate.warehouse.CommonWarehouse;
import com.synetec.handscannerupdate.warehouse.model.GetFreightTypes;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DemandInventoryActivity extends BaseActivity implements OnClickListener, IXListViewListener {
    ImageView img_title, img_tag;
    LinearLayout lr_more, lr_bottom;

    TextView tv_all, tv_selectNums, tv_cancle, tv_change, tv_name, tv_VIN, tv_engineNum, tv_capacityMatching;
    CheckBox ck_all;

    XListView xLv;
    DemandInventoryAdapter demandInventoryAdapter;
    /**
     * Rows shown by the adapter, typed as Object but always filled with DemandInventoryModle from
     * the list response, so every loop here casts each element. The same list instance is handed
     * to the adapter, so it must be cleared and refilled in place rather than replaced.
     */
    List<Object> mList = new ArrayList<Object>();
    /**
     * One-based page index sent to the server. onRefresh resets it to 1, onLoadMore increments it,
     * and the list callbacks decrement it when a later page comes back empty or fails.
     */
    int page = 1;
    /**
     * Labels for the action popup. The popup returns only an index, which the lr_more handler maps
     * back to a label here, so the labels must match the strings compared in that handler.
     */
    List<Object> mListItems = new ArrayList<Object>();
    /**
     * Index of an opened row, with -1 meaning none. While it is not -1, the touch listener from
     * setIsScollview consumes touches on the list.
     */
    int currentOpen = -1;

    CarDimensionalityModle carDimensionalityModle;
    ProdMoreParmtModel prodMoreParmtModel;

    /**
     * Supplier chosen in the purchase receipt dialog, set either from the fuzzy query dialog or
     * from the search history result in onActivityResult, and read by purchaseProdSingle.
     */
    public String supplierName, supplierId;
    public String supplierCode = "";
    /**
     * Ids picked in the receipt dialog popups for settlement type, delivery type and freight
     * option. They stay null until a popup item is chosen and keep their value across later
     * dialogs.
     */
    public String closeStateId, freightId, freight_moneyId;
    TextView tv_supplier;
    public EditText et_allFreight, et_remark;
    TextView title;
    /**
     * Sent as customerXpartsId when converting to an online order. It is read once in onCreate.
     */
    String customerXpartsId = "";

    /**
     * Reads the vehicle model and the customer id from the intent before building the view.
     * initView dereferences carDimensionalityModle at once for the title, so the launching intent
     * must supply that extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_demand_inventory);
        carDimensionalityModle = (CarDimensionalityModle) getIntent().getSerializableExtra("carDimensionalityModle");
        prodMoreParmtModel = (ProdMoreParmtModel) getIntent().getSerializableExtra("prodMoreParmtModel");
        customerXpartsId = StringUtil.parseEmpty(getIntent().getStringExtra("customerXpartsId"));
        initView();
    }

    /***
     * 初始化控件
     */
    public void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        // Car mode adds the online order entry between the other two, so the menu has three
        // entries here and two otherwise, and the same popup index can mean different actions.
        if (getIntent().hasExtra("isCarDimensionality")) {
            title.setText("需求清单[" + StringUtil.parseEmpty(carDimensionalityModle.vendorname) + "]");
            mListItems.add("提取新配件");
            mListItems.add("转为网上订单");
            mListItems.add("转为采购入库单");//提取采购入库
        } else {
            title.setText("需求清单[" + StringUtil.parseEmpty(carDimensionalityModle.brand) + "]");
            mListItems.add("提取新配件");
            mListItems.add("转为采购入库单");//提取采购入库
        }

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_VIN = (TextView) findViewById(R.id.tv_VIN);
        tv_engineNum = (TextView) findViewById(R.id.tv_engineNum);
        tv_capacityMatching = (TextView) findViewById(R.id.tv_capacityMatching);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        img_title = (ImageView) findViewById(R.id.img_title);
        img_tag = (ImageView) findViewById(R.id.img_tag);
        lr_more = (LinearLayout) findViewById(R.id.lr_more);
        lr_bottom = (LinearLayout) findViewById(R.id.lr_bottom);
        ck_all = (CheckBox) findViewById(R.id.ck_all);
        ck_all.setOnClickListener(this);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_selectNums = (TextView) findViewById(R.id.tv_selectNums);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_change = (TextView) findViewById(R.id.tv_change);

        tv_cancle.setOnClickListener(this);
        tv_change.setOnClickListener(this);
        tv_capacityMatching.setOnClickListener(this);

        lr_more.setOnClickListener(this);

        xLv = (XListView) findViewById(R.id.xLv);
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);

        // The adapter has to exist before setBottmData runs below, because that method calls
        // notifyDataSetChanged on it.
        demandInventoryAdapter = new DemandInventoryAdapter(this, mList);
        xLv.setAdapter(demandInventoryAdapter);

        if (!getIntent().hasExtra("isCarDimensionality")) {
            tv_VIN.setVisibility(View.GONE);
            tv_engineNum.setVisibility(View.GONE);
        }
        // Startup order matters: the bottom bar starts hidden, setBottmData(0) puts tv_change into
        // the new-parts mode before the first load, and onRefresh then loads page 1, whose
        // callback applies that mode's checkbox rules to the rows.
        lr_bottom.setVisibility(View.GONE);
        setBottmData(0);
        setTopData();
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                DemandInventoryActivity.this.finish();
                break;
            // Opens the action popup. Choosing an entry switches the mode, shows the bottom bar
            // and reloads, so setIsVisibleSingle reapplies the checkbox and default-selection
            // rules for the new mode.
            case R.id.lr_more:
                SelectPicPopupWindow03 menuWindow;
                menuWindow = new SelectPicPopupWindow03(this, 20,
                        mListItems, new ClickInemListener() {
                    @Override
                    public void result(Object obj) {
                        // The returned index is parsed and mapped back to its label. For example,
                        // index 1 is the online order entry in car mode but the purchase receipt
                        // entry otherwise, so matching on the label keeps the right action in both
                        // layouts.
                        if (StringUtil.isSame(mListItems.get(MyIntegerUtils
                                .parseInt(obj.toString())).toString(), "提取新配件")) {
                            setBottmData(0);
                        } else if (StringUtil.isSame(mListItems.get(MyIntegerUtils
                                .parseInt(obj.toString())).toString(), "转为网上订单")) {
                            setBottmData(1);
                        } else if (StringUtil.isSame(mListItems.get(MyIntegerUtils
                                .parseInt(obj.toString())).toString(), "转为采购入库单")) {
                            // The menu label ends with the receipt suffix, but setBottmData(2)
                            // writes the shorter text that the other handlers compare against.
                            setBottmData(2);
                        }
                        lr_bottom.setVisibility(View.VISIBLE);
                        onRefresh();
                    }
                });
                menuWindow.showAtLocation(lr_more, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.ck_all:
                // Checking selects only rows whose isCkVisible is 0, which is View.VISIBLE, so
                // rows with a hidden checkbox stay unselected. Unchecking clears every row. Both
                // branches refresh the adapter and the selected-count label.
                if (ck_all.isChecked()) {
                    ck_all.setChecked(true);
                    for (int i = 0; i < mList.size(); i++) {
                        DemandInventoryModle modle = (DemandInventoryModle) mList.get(i);
                        if (modle.isCkVisible == 0) {
                            modle.isClick = true;

                        }
                    }
                    demandInventoryAdapter.notifyDataSetChanged();
                    setBottomDatas();
                } else {
                    ck_all.setChecked(false);
                    for (int i = 0; i < mList.size(); i++) {
                        DemandInventoryModle modle = (DemandInventoryModle) mList.get(i);
                        modle.isClick = false;
                    }
                    demandInventoryAdapter.notifyDataSetChanged();
                    setBottomDatas();
                }
                break;
            case R.id.tv_cancle:
                if (StringUtil.isSame(tv_change.getText().toString(), "提取新配件")) {

                } else if (StringUtil.isSame(tv_change.getText().toString(), "转为网上订单")) {

                } else if (StringUtil.isSame(tv_change.getText().toString(), "转为采购入库")) {

                }
                // Whatever the mode, cancel hides the bottom bar and reloads. tv_change keeps its
                // text, so the reload still applies the last chosen mode's checkbox rules.
                lr_bottom.setVisibility(View.GONE);
                demandInventoryAdapter.notifyDataSetChanged();
                onRefresh();
                break;
            case R.id.tv_capacityMatching:
                // isButtonClick is false while a request that resets it is still pending, so a tap
                // then only shows the loading dialog instead of starting another reload.
                if (isButtonClick) {
                    isButtonClick = false;
                    onRefresh();
                } else {
                    showLoadDialog();
                }
                break;
            case R.id.tv_change:
                // Finds the first selected row only to prove that something is selected. The
                // chosen action then runs once and gathers all selected rows itself, and the
                // return skips the "nothing selected" toast below.
                for (int i = 0; i < mList.size(); i++) {
                    DemandInventoryModle demandInventoryModle = (DemandInventoryModle) mList.get(i);
                    if (demandInventoryModle.isClick == true) {
                        if (StringUtil.isSame(tv_change.getText().toString(), "提取新配件")) {//提取新配件
                            if (isButtonClick) {
                                isButtonClick = false;
                            } else {
                                showLoadDialog();
                                return;
                            }
                            // Type 1 sends every selected row. The null row and 0 position are
                            // used only by the single-row branch of extractNewProd.
                            extractNewProd(1, null, 0);
                        } else if (StringUtil.isSame(tv_change.getText().toString(), "转为网上订单")) {
                            if (!isButtonClick) {
                                showLoadDialog();
                                return;
                            } else {
                                isButtonClick = false;
                                // The flag is cleared before the request and set back to true in
                                // both ProcurementProdSingle callbacks.
                                procurementProdSingle();
                            }
                        } else if (StringUtil.isSame(tv_change.getText().toString(), "转为采购入库")) {
                            // The receipt mode does not send anything yet: it opens the receipt
                            // dialog, whose confirm button validates the fields and then calls
                            // purchaseProdSingle.
                            final Dialog myDialog = new Dialog(this, R.style.Theme_Transparent);
                            LayoutInflater inflater = LayoutInflater.from(this);
                            View dialogView = inflater.inflate(R.layout.dialog_u_demand_procurement, null);
                            myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            myDialog.setContentView(dialogView);
                            if (!isFinishing()) {
                                myDialog.show();
                            }
                            lisnerProcurementStart(dialogView, myDialog);
                            // The factors of 1.0 size the dialog to the whole display, e.g. 1080
                            // by 1920 on a 1080x1920 display. The attributes are applied after
                            // show, and cancel is disabled, so the dialog closes only through its
                            // own buttons.
                            Display d = getWindowManager().getDefaultDisplay();
                            WindowManager.LayoutParams p = myDialog.getWindow().getAttributes();
                            p.height = (int) (d.getHeight() * 1.0);
                            p.width = (int) (d.getWidth() * 1.0);
                            myDialog.getWindow().setAttributes(p);
                            myDialog.setCancelable(false);
                        }
                        return;

                    }
                }
                // Reached only when the loop found no row with isClick true.
                ToastUtil.showToast("还没有选择任何的配件哦!");
                break;

            default:
                break;
        }
    }

    /**
     * 提取采购入库单
     */
    public void lisnerProcurementStart(View dialogView, final Dialog myDialog) {
        // Binds the purchase receipt dialog. Row and text pairs for supplier, settlement, delivery
        // and freight option open the same pickers, and the picks are stored in activity fields
        // that purchaseProdSingle reads. et_allFreight and et_remark are reassigned each time the
        // dialog is built, so purchaseProdSingle must only run after this method.
        tv_supplier = (TextView) dialogView.findViewById(R.id.tv_supplier);
        RelativeLayout rl_supplier = (RelativeLayout) dialogView.findViewById(R.id.rl_supplier);
        final TextView tv_closeState = (TextView) dialogView.findViewById(R.id.tv_closeState);
        RelativeLayout rl_closeState = (RelativeLayout) dialogView.findViewById(R.id.rl_closeState);
        final TextView tv_freight = (TextView) dialogView.findViewById(R.id.tv_freight);
        RelativeLayout rl_freight = (RelativeLayout) dialogView.findViewById(R.id.rl_freight);
        final TextView tv_freight_money = (TextView) dialogView.findViewById(R.id.tv_freight_money);
        RelativeLayout rl_freight_money = (RelativeLayout) dialogView.findViewById(R.id.rl_freight_money);
        et_allFreight = (EditText) dialogView.findViewById(R.id.et_allFreight);
        et_remark = (EditText) dialogView.findViewById(R.id.et_remark);
        TextView tv_cancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
        TextView tv_procurement = (TextView) dialogView.findViewById(R.id.tv_procurement);

        tv_supplier.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the fuzzy query dialog from the base class, seeded with the current
                // supplierName. Clearing the value resets name, id and code together.
                showCustomDialog(0, supplierName, 1, new HandleFullDialogItemClickEvent() {

                    public void noValueListenener() {
                        supplierId = "";
                        supplierName = "";
                        supplierCode = "";
                        tv_supplier.setText("");
                    }

                    // The picked entry is read from mListSearch by position. Each field is
                    // overwritten only when its key holds a non-empty value, so a result with
                    // "myname" and "customerid" but no "code" keeps the previous supplierCode.
                    public void itemclick(int position) {
                        if (mfuzzyQueryDialog != null && !isFinishing())
                            mfuzzyQueryDialog.dismiss();
                        Map<String, Object> map = mListSearch.get(position);
                        if (!StringUtil.isEmpty(map.get("myname"))) {
                            supplierName = map.get("myname").toString();
                            tv_supplier.setText(supplierName);
                        }
                        if (!StringUtil.isEmpty(map.get("customerid")))
                            supplierId = map.get("customerid").toString();
                        if (!StringUtil.isEmpty(map.get("code")))
                            supplierCode = map.get("code").toString();
                    }

                    public void setValue(String value) {
                    }
                });
            }
        });

        rl_supplier.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 99 is handled in onActivityResult. That path sets name and id and clears the code.
                Intent intent = new Intent(DemandInventoryActivity.this, AllSearchHistoryActivity.class);
                intent.putExtra("data_source", "supplier");
                startActivityForResult(intent, 99);
            }
        });

        tv_closeState.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads settlement types into mTypes and, on success, shows them in a popup. If
                // the list is empty, nothing is shown and closeStateId keeps its old value. The
                // row rl_closeState below repeats the same handler.
                getPayTypeList(new GetPayTypeListRequestResult() {
                    @Override
                    public void sucess() {
                        if (mTypes == null || mTypes.size() <= 0)
                            return;
                        List<Object> list = new ArrayList<Object>();
                        list.addAll(mTypes);
                        SelectPicPopupWindow03 menuWindow = new SelectPicPopupWindow03(DemandInventoryActivity.this, 11, list,
                                new ClickInemListener() {
                                    @SuppressWarnings("unchecked")
                                    @Override
                                    public void result(Object obj) {
                                        Map<String, Object> map = (Map<String, Object>) obj;
                                        // Each settlement entry is a map. Its "id" becomes
                                        // closeStateId, and its "name" is what the validation in
                                        // tv_procurement later checks.
                                        closeStateId = map.get("id").toString();
                                        tv_closeState.setText(StringUtil.getMapValue(map, "name"));
                                    }
                                });
                        menuWindow.showAtLocation(tv_closeState, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }

                    @Override
                    public void failue() {

                    }
                }, 7);
            }
        });

        rl_closeState.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPayTypeList(new GetPayTypeListRequestResult() {
                    @Override
                    public void sucess() {
                        if (mTypes == null || mTypes.size() <= 0)
                            return;
                        List<Object> list = new ArrayList<Object>();
                        list.addAll(mTypes);
                        SelectPicPopupWindow03 menuWindow = new SelectPicPopupWindow03(DemandInventoryActivity.this, 11, list,
                                new ClickInemListener() {
                                    @SuppressWarnings("unchecked")
                                    @Override
                                    public void result(Object obj) {
                                        Map<String, Object> map = (Map<String, Object>) obj;
                                        closeStateId = map.get("id").toString();
                                        tv_closeState.setText(StringUtil.getMapValue(map, "name"));
                                    }
                                });
                        menuWindow.showAtLocation(tv_closeState, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }

                    @Override
                    public void failue() {

                    }
                }, 7);

            }
        });

        tv_freight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Loads delivery types into mFreightType and shows them in a popup. An empty list
                // shows nothing. rl_freight repeats this handler.
                getDeliverTypeList(1, 9, new GetDeliverTypeListRequestResult() {

                    @Override
                    public void sucess() {
                        if (mFreightType == null || mFreightType.size() <= 0)
                            return;
                        List<Object> list = new ArrayList<Object>();
                        list.addAll(mFreightType);
                        SelectPicPopupWindow03 menuWindow = new SelectPicPopupWindow03(DemandInventoryActivity.this, 12, list,
                                new ClickInemListener() {
                                    @SuppressWarnings("unchecked")
                                    @Override
                                    public void result(Object obj) {
                                        Map<String, Object> map = (Map<String, Object>) obj;
                                        // freightId is sent as deliveryId, and the displayed name
                                        // is the text that the confirm validation requires.
                                        freightId = map.get("id").toString();
                                        tv_freight.setText(StringUtil.getMapValue(map, "name"));
                                    }
                                });
                        menuWindow.showAtLocation(tv_freight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });
            }
        });

        rl_freight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeliverTypeList(1, 9, new GetDeliverTypeListRequestResult() {
                    @Override
                    public void sucess() {
                        if (mFreightType == null || mFreightType.size() <= 0)
                            return;
                        List<Object> list = new ArrayList<Object>();
                        list.addAll(mFreightType);
                        SelectPicPopupWindow03 menuWindow = new SelectPicPopupWindow03(DemandInventoryActivity.this, 12, list,
                                new ClickInemListener() {
                                    @SuppressWarnings("unchecked")
                                    @Override
                                    public void result(Object obj) {
                                        Map<String, Object> map = (Map<String, Object>) obj;
                                        freightId = map.get("id").toString();
                                        tv_freight.setText(StringUtil.getMapValue(map, "name"));
                                    }
                                });
                        menuWindow.showAtLocation(tv_freight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });
            }
        });

        tv_freight_money.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The freight options come back as a list of GetFreightTypes through the
                // BaseResult callback. A null result shows no popup, and a failure does nothing.
                // rl_freight_money repeats this handler.
                CommonWarehouse.getFreightTypes(1, DemandInventoryActivity.this, mUser, new BaseResult() {
                    @Override
                    public void sucess(Object obj) {

                        if (obj == null)
                            return;

                        List listTypes = (List) obj;
                        if (listTypes != null) {
                            SelectPicPopupWindow03 menuWindow = new SelectPicPopupWindow03(DemandInventoryActivity.this, 13, listTypes, new ClickInemListener() {
                                @Override
                                public void result(Object obj) {
                                    GetFreightTypes object = (GetFreightTypes) obj;
                                    // The id goes through StringUtil.subZeroAndDot before being
                                    // stored, and purchaseProdSingle then sends it as
                                    // ischeckvendor.
                                    freight_moneyId = StringUtil.subZeroAndDot(object.id);
                                    tv_freight_money.setText(object.name);
                                }
                            });
                            menuWindow.showAtLocation(tv_freight_money, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }

                    @Override
                    public void failue() {
                    }
                });
            }
        });

        rl_freight_money.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWarehouse.getFreightTypes(1, DemandInventoryActivity.this, mUser, new BaseResult() {
                    @Override
                    public void sucess(Object obj) {

                        if (obj == null)
                            return;

                        List listTypes = (List) obj;
                        if (listTypes != null) {
                            SelectPicPopupWindow03 menuWindow = new SelectPicPopupWindow03(DemandInventoryActivity.this, 13, listTypes, new ClickInemListener() {
                                @Override
                                public void result(Object obj) {
                                    GetFreightTypes object = (GetFreightTypes) obj;
                                    freight_moneyId = StringUtil.subZeroAndDot(object.id);
                                    tv_freight_money.setText(object.name);
                                }
                            });
                            menuWindow.showAtLocation(tv_freight_money, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }

                    @Override
                    public void failue() {
                    }
                });

            }
        });

        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here keeps the supplier and type fields already picked, so reopening the
                // dialog starts from those values in the fields, though the new dialog's text
                // views start empty.
                myDialog.dismiss();
            }
        });

        tv_procurement.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Validation looks at the displayed texts, not the stored ids: supplier,
                // settlement and delivery must show something. The freight option, total freight
                // and remark are optional.
                if (StringUtil.isEmpty(tv_supplier.getText().toString())
                        || StringUtil.isEmpty(tv_closeState.getText().toString())
                        || StringUtil.isEmpty(tv_freight.getText().toString())) {
                    ToastUtil.showToast("供应商，结算方式，运货方式不能为空！");
                    return;
                }
                // The dialog is closed before the request, so a failed request leaves the user on
                // the list with only a toast.
                myDialog.dismiss();
                purchaseProdSingle();
            }
        });
    }

    /**
     * 单据生成成功的提示弹窗
     */
    public void lisnerIntentStart(View dialogView, final Dialog myDialog, int type) {
        // Fills the result dialog shown after an order or receipt is created. Type 1 uses the
        // online order texts and any other value uses the receipt texts. Both buttons only close
        // the dialog.
        TextView tv_changeMessage = (TextView) dialogView.findViewById(R.id.tv_changeMessage);
        TextView tv_change_bottmLeft = (TextView) dialogView.findViewById(R.id.tv_change_bottmLeft);
        TextView tv_cancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
        if (type == 1) {
            tv_changeMessage.setText("网上订单生成成功");
            tv_change_bottmLeft.setText("继续处理网上订单");
        } else {
            tv_changeMessage.setText("采购入库单生成成功");
            tv_change_bottmLeft.setText("继续处理采购入库单");
        }

        tv_change_bottmLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }

    private void onLoad() {
        // Stops only the pull-to-refresh header. The list callbacks stop the load-more footer
        // separately.
        xLv.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // Every full reload starts from the first page. The page-1 branch of the list callback
        // then clears mList before adding rows.
        page = 1;
        getPurPurchases();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. A failed or empty load-more steps it back, so
        // the next attempt asks for the same page again.
        page++;
        getPurPurchases();
    }

    public void setIsScollview() {
        // Returning true consumes the touch so the list does not scroll while currentOpen points
        // at a row. With -1 the event passes on to the list.
        xLv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (currentOpen != -1) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * 切换不同功能
     *
     * @param i
     */
    public void setBottmData(int i) {
        // Sets the mode through tv_change's text: 0 new parts, 1 online order, 2 purchase receipt.
        // Select-all is hidden only in mode 0. Any other value changes no view but still refreshes
        // the adapter.
        switch (i) {
            case 0:
                ck_all.setVisibility(View.GONE);
                tv_all.setVisibility(View.GONE);
                tv_change.setText("提取新配件");
                break;
            case 1:
                ck_all.setVisibility(View.VISIBLE);
                tv_all.setVisibility(View.VISIBLE);
                tv_change.setText("转为网上订单");
                break;
            case 2:
                ck_all.setVisibility(View.VISIBLE);
                tv_all.setVisibility(View.VISIBLE);
                tv_change.setText("转为采购入库");
                break;
        }
        demandInventoryAdapter.notifyDataSetChanged();
    }

    /**
     * 给顶部设置数据
     */
    public void setTopData() {
        // VIN and engine number are shown only in car mode. The string resources are format
        // patterns passed through Html.fromHtml, so they may carry markup.
        if (getIntent().hasExtra("isCarDimensionality")) {
            tv_VIN.setText(Html.fromHtml(String.format(
                    getResources().getString(R.string.activity_VIN),
                    StringUtil.parseEmpty(carDimensionalityModle.framecode))));
            tv_engineNum.setText(Html.fromHtml(String.format(
                    getResources().getString(R.string.activity_engineNum),
                    StringUtil.parseEmpty(carDimensionalityModle.enginecode))));
        }
        // The image and name come from the model passed in the intent, not from the list response,
        // so they do not change on reload.
        MyUILUtils.displayImage(carDimensionalityModle.bulletimg, img_title);

        tv_name.setText(StringUtil.parseEmpty(carDimensionalityModle.bullet));
    }

    /**
     * 底部选中的
     */
    public void setBottomDatas() {
        // Counts the selected rows and puts the count into a formatted resource string. For
        // example, 3 selected rows produce the argument "3". An empty list gives "0".
        int count = 0;
        for (int i = 0; i < mList.size(); i++) {
            DemandInventoryModle modle = (DemandInventoryModle) mList.get(i);
            if (modle.isClick) {
                count++;
            }
        }
        tv_selectNums.setText(Html.fromHtml(String.format(
                getResources().getString(R.string.activity_DemandInventory), count
                        + "")));
    }

    /**
     * 根据状态S，Y及配件信息设置每条数据的展开、关联和勾选框是否显示
     */
    public void setIsVisibleSingle() {
        // Runs after each load and sets three flags per row: isExVisible, isReVisible and
        // isCkVisible. In every branch that makes the checkbox visible, isClick is also set true,
        // so a reload selects those rows again even if the user had cleared them. If tv_change
        // matches no mode, isCkVisible and isClick stay as they came.
        for (int i = 0; i < mList.size(); i++) {
            DemandInventoryModle modle = (DemandInventoryModle) mList.get(i);
            // Rows in state S or Y never get the expand action. Their relation action depends on
            // isrelation being "1", and their checkbox is hidden only in the new-parts mode.
            if (StringUtil.isSame(modle.state, "S")
                    || StringUtil.isSame(modle.state, "Y")) {
                modle.isExVisible = View.GONE;
                if (StringUtil.isSame(modle.isrelation, "1")) {
                    modle.isReVisible = View.VISIBLE;
                } else {
                    modle.isReVisible = View.GONE;
                }
                if (StringUtil.isSame(tv_change.getText().toString(), "提取新配件")) {
                    modle.isCkVisible = View.GONE;
                } else if (StringUtil.isSame(tv_change.getText().toString(), "转为网上订单")) {
                    modle.isCkVisible = View.VISIBLE;
                    modle.isClick = true;
                } else if (StringUtil.isSame(tv_change.getText().toString(), "转为采购入库")) {
                    modle.isCkVisible = View.VISIBLE;
                    modle.isClick = true;
                }
            } else {
                // A missing, empty or non-positive prodid leads to the fitcarname check below. Any
                // prodid above 0 goes to the last branch, where every flag is visible and the row
                // is selected in all three modes.
                if (StringUtil.isEmpty(StringUtil.parseEmpty(modle.prodid)) || MyIntegerUtils.parseInt(StringUtil.parseEmpty(modle.prodid)) <= 0) {

                    // Without a prodid, a filled fitcarname still enables expand and relation and
                    // selects the row in every mode. For example, prodid "0" with a fitcarname in
                    // the new-parts mode gets a visible, selected checkbox.
                    if (!StringUtil.isEmpty(StringUtil.parseEmpty(modle.fitcarname))) {
                        modle.isExVisible = View.VISIBLE;
                        modle.isReVisible = View.VISIBLE;
                        if (StringUtil.isSame(tv_change.getText().toString(), "提取新配件")) {
                            modle.isCkVisible = View.VISIBLE;
                            modle.isClick = true;
                        } else if (StringUtil.isSame(tv_change.getText().toString(), "转为网上订单")) {
                            modle.isCkVisible = View.VISIBLE;
                            modle.isClick = true;
                        } else if (StringUtil.isSame(tv_change.getText().toString(), "转为采购入库")) {
                            modle.isCkVisible = View.VISIBLE;
                            modle.isClick = true;
                        }
                    } else {
                        // No prodid and no fitcarname: same rules as states S and Y. For example,
                        // in the new-parts mode the checkbox is hidden and isClick is left as it
                        // was.
                        modle.isExVisible = View.GONE;
                        if (StringUtil.isSame(modle.isrelation, "1")) {
                            modle.isReVisible = View.VISIBLE;
                        } else {
                            modle.isReVisible = View.GONE;
                        }

                        if (StringUtil.isSame(tv_change.getText().toString(), "提取新配件")) {
                            modle.isCkVisible = View.GONE;
                        } else if (StringUtil.isSame(tv_change.getText().toString(), "转为网上订单")) {
                            modle.isCkVisible = View.VISIBLE;
                            modle.isClick = true;
                        } else if (StringUtil.isSame(tv_change.getText().toString(), "转为采购入库")) {
                            modle.isCkVisible = View.VISIBLE;
                            modle.isClick = true;
                        }

                    }
                } else {
                    modle.isExVisible = View.VISIBLE;
                    modle.isReVisible = View.VISIBLE;
                    if (StringUtil.isSame(tv_change.getText().toString(), "提取新配件")) {
                        modle.isCkVisible = View.VISIBLE;
                        modle.isClick = true;
                    } else if (StringUtil.isSame(tv_change.getText().toString(), "转为网上订单")) {
                        modle.isCkVisible = View.VISIBLE;
                        modle.isClick = true;
                    } else if (StringUtil.isSame(tv_change.getText().toString(), "转为采购入库")) {
                        modle.isCkVisible = View.VISIBLE;
                        modle.isClick = true;
                    }
                }
            }
        }
    }

    public void setAllCheckIsVisible() {
        // ck_all ends checked only if no row has isClick false. An empty list leaves the loop at
        // once, so ck_all is checked.
        for (int i = 0; i < mList.size(); i++) {
            DemandInventoryModle modle = (DemandInventoryModle) mList.get(i);
            if (!modle.isClick) {
                ck_all.setChecked(false);
                return;
            }
        }
        ck_all.setChecked(true);
    }

    /**
     * Shared guard for the capacity and action buttons. Clicks set it false when they start a
     * request, and the list, new-parts and online-order callbacks set it back to true on success
     * and on failure.
     */
    private boolean isButtonClick = true;

    /**
     * 获取需求清单列表
     */
    protected void getPurPurchases() {
        // The loading dialog is closed in both listener callbacks, which also reset the button
        // guard.
        showLoadDialog();
        Paramats paramats;
        // Car mode queries one repair record using the repair, rent and chain ids of the passed
        // model. Otherwise the query uses brand, model name and the supplier company id.
        if (getIntent().hasExtra("isCarDimensionality")) {
            paramats = new Paramats("CarOwnerAction.GetSerRepairDetails",
                    mUser.rentid);
            paramats.setParameter("xpartsId", mUser.xpartscompanyid);
            paramats.setParameter("repairId", carDimensionalityModle.repairid);
            paramats.setParameter("customerRentId", carDimensionalityModle.rentid);
            paramats.setParameter("customerChainId", carDimensionalityModle.chainid);
        } else {
            paramats = new Paramats("CarOwnerAction.GetSerRepairVehicleDetails",
                    mUser.rentid);
            paramats.setParameter("brand", carDimensionalityModle.brand);
            paramats.setParameter("Vehicle", carDimensionalityModle.bullet);
            paramats.setParameter("supperXid", mUser.xpartscompanyid);
        }

        // Pages hold 10 rows. For example, page 3 asks for rows 21 to 30.
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetPurPurchasesListener(
                this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Handles the list response for both queries. On success it merges the rows into mList
     * according to page, reapplies the mode rules and refreshes the count label.
     */
    private class GetPurPurchasesListener extends DefaultHttpCallback {
        public GetPurPurchasesListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            // Resetting the guard first lets the buttons work again however the response is
            // handled below.
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue returnVlaue = GsonUtil.getPerson(json,
                    ReturnValue.class);
            // Rows are read from the response's "table" array as DemandInventoryModle.
            List<DemandInventoryModle> list = returnVlaue.getPersons("table",
                    DemandInventoryModle.class);
            onLoad();
            // An empty first page clears the list and shows the empty state with setResult(-1). An
            // empty later page steps page back and ends the load-more footer.
            if (list == null || list.size() <= 0) {
                if (DemandInventoryActivity.this.page == 1) {
                    DemandInventoryActivity.this.mList.clear();
                    // On an empty list these calls change no row, but setAllCheckIsVisible checks
                    // ck_all, because no row is left unselected.
                    setIsVisibleSingle();
                    setAllCheckIsVisible();
                    demandInventoryAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                } else {
                    DemandInventoryActivity.this.page--;
                    xLv.setResult(-2);
                }
                xLv.stopLoadMore();
            } else {
                // Page 1 replaces the list, and later pages append. The row count goes to
                // xLv.setResult before the rows are added.
                if (DemandInventoryActivity.this.page == 1) {
                    DemandInventoryActivity.this.mList.clear();
                }
                xLv.setResult(list.size());
                xLv.stopLoadMore();
                DemandInventoryActivity.this.mList.addAll(list);
                setIsVisibleSingle();
                setAllCheckIsVisible();
                demandInventoryAdapter.notifyDataSetChanged();
            }
            // Runs for both outcomes, so the selected count always matches the list after a load.
            setBottomDatas();
        }

        @Override
        public void onResponseFailed(String json) {
            // On failure the page is rolled back or the list is cleared. The server message is
            // shown if the body parses as a ReturnValue; otherwise a generic server error string
            // is shown.
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(DemandInventoryActivity.this, value.Message);
            } else {
                ToastUtil.showToast(DemandInventoryActivity.this,
                        getString(R.string.server_error));
            }
            onLoad();
            // A failed first page empties the list and sets result -1, the same as an empty first
            // page. A failed later page only steps the page back.
            if (DemandInventoryActivity.this.page == 1) {
                DemandInventoryActivity.this.mList.clear();
                demandInventoryAdapter.notifyDataSetChanged();
                DemandInventoryActivity.this.xLv.setResult(-1);
            } else {
                DemandInventoryActivity.this.page--;
            }
            DemandInventoryActivity.this.xLv.stopLoadMore();
        }
    }

    /**
     * 提取新配件
     */
    public void extractNewProd(int type, DemandInventoryModle modle, int position) {
        // Builds one DemandInventoryParamat per row and sends them all as a JSON array in
        // "productJson". Type 1 takes every selected row in mList. Any other type sends only the
        // given row, with the given position as its index.
        showLoadDialog();
        Paramats paramats = new Paramats("ProductsAction.SerProductsAdd", mUser.rentid);
        paramats.setParameter("supperXid", mUser.xpartscompanyid);
        List<DemandInventoryParamat> list = new ArrayList<>();
        if (type == 1) {
            for (int i = 0; i < mList.size(); i++) {
                DemandInventoryModle modles = (DemandInventoryModle) mList.get(i);
                if (modles.isClick == true) {
                    DemandInventoryParamat demandInventoryParamat = new DemandInventoryParamat();
                    demandInventoryParamat.BrandName = modles.brandname;
                    demandInventoryParamat.DrawingNo = modles.drowingno;
                    demandInventoryParamat.FitcarName = modles.fitcarname;
                    // Index is the row's position in mList as text. For example, with rows 0 and 2
                    // selected the array carries "0" and "2", so it always refers to the list as
                    // currently loaded.
                    demandInventoryParamat.Index = i + "";
                    demandInventoryParamat.Picurl = modles.defaultimage;
                    demandInventoryParamat.ProdName = modles.prodname;
                    // Only this request passes the price through StringUtil.subZeroAndDot. The
                    // order and receipt requests send modle.price unchanged.
                    demandInventoryParamat.RetailPrice = StringUtil.subZeroAndDot(modles.price);
                    demandInventoryParamat.ProductSource = modles.productsource;
                    demandInventoryParamat.customerProdId = modles.prodid;
                    demandInventoryParamat.customerRentId = modles.rentid;
                    demandInventoryParamat.customerChainId = modles.chainid;
                    // The customer company id is always sent as "0" here, as in the other product
                    // and relation requests.
                    demandInventoryParamat.customerCompanyId = "0";
                    list.add(demandInventoryParamat);
                }
            }
        } else {
            DemandInventoryParamat demandInventoryParamat = new DemandInventoryParamat();
            demandInventoryParamat.BrandName = modle.brandname;
            demandInventoryParamat.DrawingNo = modle.drowingno;
            demandInventoryParamat.FitcarName = modle.fitcarname;
            demandInventoryParamat.Index = position + "";
            demandInventoryParamat.Picurl = modle.defaultimage;
            demandInventoryParamat.ProdName = modle.prodname;
            demandInventoryParamat.RetailPrice = StringUtil.subZeroAndDot(modle.price);
            demandInventoryParamat.ProductSource = modle.productsource;
            demandInventoryParamat.customerProdId = modle.prodid;
            demandInventoryParamat.customerRentId = modle.rentid;
            demandInventoryParamat.customerChainId = modle.chainid;
            demandInventoryParamat.customerCompanyId = "0";
            list.add(demandInventoryParamat);
        }

        // The list is serialized with fastjson, so the field names of DemandInventoryParamat
        // become the JSON keys the server receives.
        String json = JSON.toJSONString(list);
        paramats.setParameter("productJson", json);
        new ApiCaller2(new ExtractNewProd(this)).entrace(
                Constant.getErpUrl(this), paramats, this, false);
    }

    private class ExtractNewProd extends DefaultHttpCallback {
        public ExtractNewProd(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            // A success does not read the response body. It only clears the guard and reloads page
            // 1, which rebuilds the rows and their selection from the server.
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
            DemandInventoryActivity.this.onRefresh();
        }

        @Override
        public void onResponseFailed(String json) {
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(DemandInventoryActivity.this, value.Message);
            } else {
                ToastUtil.showToast(DemandInventoryActivity.this,
                        getString(R.string.server_error));
            }
        }
    }

    /**
     * 转为网上订单
     */
    public void procurementProdSingle() {
        // Sends every row with isClick true as one online order. The customer comes from
        // customerXpartsId, and each row becomes a ProcurementProdSingleParamt with its quantity.
        showLoadDialog();
        Paramats paramats = new Paramats("SaleQuoteAction.AddSaleQuoteForSer", mUser.rentid);
        paramats.setParameter("supperXid", mUser.xpartscompanyid);
        paramats.setParameter("customerXpartsId", customerXpartsId);
        List<ProcurementProdSingleParamt> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            DemandInventoryModle modle = (DemandInventoryModle) mList.get(i);
            if (modle.isClick == true) {
                ProcurementProdSingleParamt procurementProdSingleParamt = new ProcurementProdSingleParamt();
                // A row without a productid sends supplierProdid "0", so the field is never empty
                // in the JSON.
                if (StringUtil.isEmpty(StringUtil.parseEmpty(modle.productid))) {
                    procurementProdSingleParamt.supplierProdid = "0";
                } else {
                    procurementProdSingleParamt.supplierProdid = modle.productid;
                }
                procurementProdSingleParamt.BrandName = modle.brandname;
                procurementProdSingleParamt.Picurl = modle.defaultimage;
                procurementProdSingleParamt.DrawingNo = modle.drowingno;
                procurementProdSingleParamt.FitcarName = modle.fitcarname;
                // The price goes out unchanged here, unlike in extractNewProd.
                procurementProdSingleParamt.RetailPrice = modle.price;
                procurementProdSingleParamt.ProdName = modle.prodname;
                procurementProdSingleParamt.ProductSource = modle.productsource;
                procurementProdSingleParamt.customerProdId = modle.prodid;
                procurementProdSingleParamt.customerRentId = modle.rentid;
                procurementProdSingleParamt.customerChainId = modle.chainid;
                procurementProdSingleParamt.customerCompanyId = "0";
                procurementProdSingleParamt.qty = modle.qty;
                list.add(procurementProdSingleParamt);
            }
        }
        // The loop skips unselected rows. The tv_change handler calls this only after finding a
        // selected row, so the array then has at least one element.
        String json = JSON.toJSONString(list);
        paramats.setParameter("productJson", json);
        new ApiCaller2(new ProcurementProdSingle(this)).entrace(
                Constant.getErpUrl(this), paramats, this, false);
    }

    private class ProcurementProdSingle extends DefaultHttpCallback {
        public ProcurementProdSingle(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            // On success, shows the result dialog with type 1 and then reloads the list behind it.
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
            final Dialog myDialog = new Dialog(DemandInventoryActivity.this, R.style.Theme_Transparent);
            LayoutInflater inflater = LayoutInflater.from(DemandInventoryActivity.this);
            View dialogView = inflater.inflate(R.layout.dialog_u_demand_intent, null);
            myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myDialog.setContentView(dialogView);
            if (!isFinishing()) {
                myDialog.show();
            }
            DemandInventoryActivity.this.lisnerIntentStart(dialogView, myDialog, 1);
            Display d = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = myDialog.getWindow().getAttributes();
            // Only the width is changed, to 90 percent of the display, e.g. 972 pixels on a
            // 1080-pixel-wide display. The height keeps the dialog's own value.
            p.width = (int) (d.getWidth() * 0.9);
            myDialog.getWindow().setAttributes(p);
            myDialog.setCancelable(false);
            // The reload runs while the result dialog is still open, so the list is up to date
            // once the user closes it.
            DemandInventoryActivity.this.onRefresh();
        }

        @Override
        public void onResponseFailed(String json) {
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(DemandInventoryActivity.this, value.Message);
            } else {
                ToastUtil.showToast(DemandInventoryActivity.this,
                        getString(R.string.server_error));
            }
        }
    }

    /**
     * 转为采购入库单
     */
    public void purchaseProdSingle() {
        // Sends the selected rows as a purchase receipt. The vendor, settlement, delivery, freight
        // option, remark and total freight come from the fields filled by the receipt dialog. Rows
        // are built as in procurementProdSingle, including the "0" default for a missing
        // productid.
        showLoadDialog();
        Paramats paramats = new Paramats("PurPurchaseAction.AddPurchaseForSer", mUser.rentid);
        paramats.setParameter("supperXid", mUser.xpartscompanyid);
        // supplierCode is empty when the supplier came from search history, because
        // onActivityResult clears it there.
        paramats.setParameter("vendorId", supplierId);
        paramats.setParameter("vendorCode", supplierCode);
        paramats.setParameter("settlementId", closeStateId);
        paramats.setParameter("deliveryId", freightId);
        // The freight option id picked in the dialog goes out under the ischeckvendor key. It is
        // null if the user never picked one, since that field is optional in validation.
        paramats.setParameter("ischeckvendor", freight_moneyId);
        // Both text fields belong to the last receipt dialog built, so this method relies on
        // lisnerProcurementStart having run first.
        paramats.setParameter("remarks", et_remark.getText().toString());
        paramats.setParameter("totalfreightamt", et_allFreight.getText().toString());
        List<ProcurementProdSingleParamt> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            DemandInventoryModle modle = (DemandInventoryModle) mList.get(i);
            if (modle.isClick == true) {
                ProcurementProdSingleParamt procurementProdSingleParamt = new ProcurementProdSingleParamt();
                if (StringUtil.isEmpty(StringUtil.parseEmpty(modle.productid))) {
                    procurementProdSingleParamt.supplierProdid = "0";
                } else {
                    procurementProdSingleParamt.supplierProdid = modle.productid;
                }
                procurementProdSingleParamt.BrandName = modle.brandname;
                procurementProdSingleParamt.Picurl = modle.defaultimage;
                procurementProdSingleParamt.DrawingNo = modle.drowingno;
                procurementProdSingleParamt.FitcarName = modle.fitcarname;
                procurementProdSingleParamt.RetailPrice = modle.price;
                procurementProdSingleParamt.ProdName = modle.prodname;
                procurementProdSingleParamt.ProductSource = modle.productsource;
                procurementProdSingleParamt.customerProdId = modle.prodid;
                procurementProdSingleParamt.customerRentId = modle.rentid;
                procurementProdSingleParamt.customerChainId = modle.chainid;
                procurementProdSingleParamt.customerCompanyId = "0";
                procurementProdSingleParamt.qty = modle.qty;
                list.add(procurementProdSingleParamt);
            }
        }
        String json = JSON.toJSONString(list);
        paramats.setParameter("productJson", json);
        new ApiCaller2(new PurchaseProdSingle(this)).entrace(
                Constant.getErpUrl(this), paramats, this, false);
    }

    private class PurchaseProdSingle extends DefaultHttpCallback {
        public PurchaseProdSingle(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            // Unlike the list, new-parts and online-order callbacks, this one does not touch
            // isButtonClick, and the receipt path does not clear it before the request.
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
            final Dialog myDialog = new Dialog(DemandInventoryActivity.this, R.style.Theme_Transparent);
            LayoutInflater inflater = LayoutInflater.from(DemandInventoryActivity.this);
            View dialogView = inflater.inflate(R.layout.dialog_u_demand_intent, null);
            myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myDialog.setContentView(dialogView);
            if (!isFinishing()) {
                myDialog.show();
            }
            DemandInventoryActivity.this.lisnerIntentStart(dialogView, myDialog, 2);
            Display d = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = myDialog.getWindow().getAttributes();
            p.width = (int) (d.getWidth() * 0.9);
            myDialog.getWindow().setAttributes(p);
            myDialog.setCancelable(false);
            // Shows the receipt variant of the result dialog (type 2) and reloads page 1 behind
            // it.
            DemandInventoryActivity.this.onRefresh();
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(DemandInventoryActivity.this, value.Message);
            } else {
                ToastUtil.showToast(DemandInventoryActivity.this,
                        getString(R.string.server_error));
            }
        }
    }

    /**
     * 新增或修改配件关联
     */
    public void relevanceProd(int type, DemandInventoryModle demandInventoryModle, PartsBean prodData) {
        // Type 1 creates a relation between the customer's part in the row and the picked supplier
        // part, sent as a one-element JSON array. Any other type edits the existing relation found
        // by the row's relationid and sends only the supplier-side fields.
        showLoadDialog();
        Paramats paramats;
        if (type == 1) {
            paramats = new Paramats(
                    "CarOwnerAction.AddSerProductRelation", mUser.rentid);
            paramats.setParameter("supperXid", mUser.xpartscompanyid);
            List<RelevanceProdParamat> list = new ArrayList<>();
            // The customer side comes from the row and the vehicle model from the intent, and the
            // supplier side comes from the picked PartsBean. StringUtil.parseEmpty is applied to
            // each value.
            RelevanceProdParamat demandInventoryParamat = new RelevanceProdParamat();
            demandInventoryParamat.customerRentId = StringUtil.parseEmpty(demandInventoryModle.rentid);
            demandInventoryParamat.customerChainId = StringUtil.parseEmpty(demandInventoryModle.chainid);
            demandInventoryParamat.customerCompanyId = "0";
            demandInventoryParamat.supplierProdId = StringUtil.parseEmpty(prodData.prodid);
            demandInventoryParamat.supplierProdName = StringUtil.parseEmpty(prodData.name);
            demandInventoryParamat.supplierDrawingNo = StringUtil.parseEmpty(prodData.drawingno);
            demandInventoryParamat.supplierFitCarName = StringUtil.parseEmpty(prodData.fitcarname);
            demandInventoryParamat.customerProdId = StringUtil.parseEmpty(demandInventoryModle.prodid);
            demandInventoryParamat.customerProdName = StringUtil.parseEmpty(demandInventoryModle.prodname);
            demandInventoryParamat.customerBrandName = StringUtil.parseEmpty(demandInventoryModle.brandname);
            demandInventoryParamat.customerFitCarName = StringUtil.parseEmpty(demandInventoryModle.fitcarname);
            demandInventoryParamat.ProductSource = StringUtil.parseEmpty(demandInventoryModle.productsource);
            demandInventoryParamat.customerDrawingNo = StringUtil.parseEmpty(demandInventoryModle.drowingno);
            demandInventoryParamat.customerUUID = StringUtil.parseEmpty("");
            demandInventoryParamat.customerFitCarUUID = StringUtil.parseEmpty(carDimensionalityModle.bulletuuid);
            demandInventoryParamat.mainKey = "";
            demandInventoryParamat.mainKeyUUID = "";
            list.add(demandInventoryParamat);
            String json = JSON.toJSONString(list);
            paramats.setParameter("productJson", json);
        } else {
            // The edit request sends only the four supplier fields and relationId. It sends no
            // company id or product JSON.
            paramats = new Paramats(
                    "CarOwnerAction.EditSerProductRelation", mUser.rentid);
            paramats.setParameter("supplierProdId", StringUtil.parseEmpty(prodData.prodid));
            paramats.setParameter("supplierProdName", StringUtil.parseEmpty(prodData.name));
            paramats.setParameter("supplierDrawingNo", StringUtil.parseEmpty(prodData.drawingno));
            paramats.setParameter("supplierFitCarName", StringUtil.parseEmpty(prodData.fitcarname));
            paramats.setParameter("relationId", StringUtil.parseEmpty(demandInventoryModle.relationid));
        }

        new ApiCaller2(new RelevanceProd(this)).entrace(
                Constant.getErpUrl(this), paramats, this, false);
    }

    private class RelevanceProd extends DefaultHttpCallback {
        public RelevanceProd(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            // On success the list reloads so the row's relation and visibility flags reflect the
            // new link.
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
            DemandInventoryActivity.this.onRefresh();
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(DemandInventoryActivity.this, value.Message);
            } else {
                ToastUtil.showToast(DemandInventoryActivity.this,
                        getString(R.string.server_error));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three picker results, and each needs RESULT_OK and non-null data. Other results
        // are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        // 99 = supplier picked from search history. Only name and id are taken here, and
        // supplierCode is cleared.
        if (requestCode == 99 && resultCode == RESULT_OK && data != null) {
            LiShiSearchHistoryModle history = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            supplierName = history.getName();
            supplierId = history.getId();
            supplierCode = "";
            tv_supplier.setText(supplierName);
        } else if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            PartsBean prodData = (PartsBean) data.getSerializableExtra("part_data");
            // The row comes from the adapter's myPosition rather than from the result intent, so
            // the adapter must set it before the part picker is started with code 100 or 101, and
            // mList must not be reloaded in between.
            DemandInventoryModle demandInventoryModle = (DemandInventoryModle) mList.get(demandInventoryAdapter.myPosition);
            relevanceProd(1, demandInventoryModle, prodData);
        } else if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            // Code 101 uses the same picked part as 100 but edits the row's existing relation
            // instead of adding one.
            PartsBean prodData = (PartsBean) data.getSerializableExtra("part_data");
            DemandInventoryModle demandInventoryModle = (DemandInventoryModle) mList.get(demandInventoryAdapter.myPosition);
            relevanceProd(2, demandInventoryModle, prodData);
        }
    }
}
