/*
 * Shows one sales document, chosen by the doctype and id intent extras, and drives its workflow
 * against the endpoint from Constant.getErpUrl. getOrderDetail sends the load request, and
 * GetOrderDetailListener fills the header, status track and line list, sets orderType and type,
 * and shows only the action buttons the server lists in btnarray. Pickers and line dialogs write
 * shared fields such as mPaymentid, mdeliverid, otherIncomeType, whid and mReturnReasonId, which
 * the save, edit and ship requests later read, so the detail must load before those actions are
 * used. Each action has its own DefaultHttpCallback subclass that toasts the server message, sets
 * the refresh entry in AppContext, and then reloads the detail or finishes.
 */
package com.synetec.handscanner.manage.ui;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.HjSaleReturnAdapt;
import com.synetec.handscanner.adapt.HjWarehouseAdapt;
import com.synetec.handscanner.adapt.ProduceSelectAdapt;
import com.synetec.handscanner.hjui.stock.HJGoodsDetailActivity;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.PayOrderDetailAdapt;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.KeyBoardUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ScrollViewWithListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情界面
 *
 */
public class PayOrderDetailCartActivity2 extends BaseActivity implements OnClickListener {
    /**
     * Overlay shown until the first detail response arrives; both callbacks of
     * GetOrderDetailListener hide it, and its rl_click child triggers a fresh load from onClick.
     */
    RelativeLayout rlFirstLoad;
    RelativeLayout rlLoad, rlClick;
    RelativeLayout rlFriendType;
    RelativeLayout rlDiscount;
    LinearLayout lyBottomStatus;
    TextView tvPay, tvDeliver, tvAddAccery, tvTitle, tvLogisticsCompany, tvLogisticsCompanyIndicate, mTvLogisticsCompany;
    LinearLayout lyAddAccery;
    //确定成交 反下订，保存，关闭订单，删除订单
    Button btnCloseOreder, btnSave, btnReverseOrder, btnDeliverGoods, btnShenghe, btnSign, btnSalesCancelled, btnViewLogistics, btnDeleteOrder;
    /**
     * Mode flag that starts at 0 and is set to 3 only when the loaded state_code is un_return.
     * Value 3 routes saving, line editing, line deleting, the add row and the audit kind to the
     * sales-return paths.
     */
    int type = 0;
    TextView tvTotalMoney, tvOrderNo, tvOrderTime, tvUserName, tvUserTel, tvAddress, tvStatus;
    TextView tvArriveTime, tvWaybillNumber;//运单号
    ImageView ivStatusIndicate;
    LinearLayout LyStatusIndicate;
    EditText etFriend, etDiscount, etRemark;
    //0.销售出库单 1.报价单 2.销售订单 ST 销售退货
    int orderType = 0;

    /**
     * Document type code from the launching intent. It is sent on the load, add-item, audit and
     * ship requests, and the value SQ switches line edits and line deletes to the quote actions.
     */
    String doctypeStr;

    /**
     * Document id from the launching intent. It goes out as id or mid in every request, so every
     * action on this screen targets this one document.
     */
    String idStr;
    /**
     * 物流公司ID
     */
    String logisticIdStr;

    /**
     * Customer mobile from the loaded header; the phone row dials it and does nothing while it is
     * empty.
     */
    String custMobileStr;
    TextView tvFriendType;
    /**
     * Last confirmation dialog built by showMyDialog; the audit, sign and reverse success paths
     * dismiss it through this field.
     */
    Dialog myDialog;
    LinearLayout lyRemark;
    /**
     * Logistics company name, first taken from the load and later replaced by the picker or by the
     * shipping dialog's text; deliverGoods sends it as logisticscompany.
     */
    String logisticscompanyStr;//物流公司
    /**
     * Waybill number typed in the shipping dialog. It is kept here so the style 5 confirmation and
     * the retry after a customer update can both ship with it.
     */
    String logisticStr;//物流单号
    /**
     * Customer id text from the header. saveSalesOrderMaster refuses to save while it is empty,
     * and the return save sends it truncated to an int.
     */
    String customeridStr;

    /**
     * Reason and warehouse ids for the return line being edited. initReturnDialog seeds them from
     * the row, and its two spinners overwrite them before editSalesReturnDetial sends them.
     */
    String mReturnReasonId;
    String whid;
    /**
     * Shipping dialog from showNonErpDialog; it is dismissed and set back to null after a
     * successful shipment.
     */
    Dialog showNonErp;

    /**
     * Line list view; initbottomButton removes its item click listener on every load, so row taps
     * are not handled through this listener.
     */
    ScrollViewWithListView mlvAccessory;

    PayOrderDetailAdapt mPayOrderDetailAdapt;

    /**
     * Settlement and delivery method ids. Both start from the loaded header, are replaced by picks
     * in showSelectDialog, and go out on saves and to the add-item screens.
     */
    String mPaymentid, mdeliverid;

    /**
     * Line rows shown by mPayOrderDetailAdapt. The same list instance is cleared and refilled on
     * each load, so the adapter keeps its reference, and row positions from showdetail and
     * showCustomDialog index into it.
     */
    List<Map<String, Object>> accessortyList;

    /**
     * Rows for picker 3, rebuilt from the string array resource every time that picker opens.
     */
    List<Map<String, Object>> otherType;
    /**
     * Document number from the load; it is shown in confirmations and sent with shipping and with
     * the return continuation.
     */
    String mDocnoStr = "";

    /**
     * Code for the freight or other-income kind. The picker's first four rows set it to empty, 1,
     * 3 or 4, and a freight amount above zero with an empty code blocks both header saves.
     */
    String otherIncomeType = "";

    /**
     * Set to 1 only when the server lists btnaddproduct. No code in this class resets it, so line
     * editing stays on after later reloads.
     */
    int isenable = 0;//0不可以编辑，1可编辑

    /**
     * autorealvalue holds the header total autamt and caps the discount in saveSalesOrderMaster.
     * paymentflag is the settlement flag; when it is 6 and the user is an ERP user, a shipment
     * needs both logistics fields.
     */
    double autorealvalue, paymentflag;

    /**
     * returntypeid from the header. A value of 2 adds the stockreturn extra when a return is
     * continued, and its int value goes out with every edited return line.
     */
    double returntype;

    /**
     * Warehouse rows kept across return-line dialogs. They are fetched only while the list is
     * empty, so later dialogs reuse the first successful fetch.
     */
    List<Map<String, Object>> mWareHouses = new ArrayList<Map<String, Object>>();

    /**
     * Customer contact dialog that opens when shipping fails with State -2; the ship success
     * listener dismisses it and clears this field.
     */
    Dialog fillDialog = null;

    /**
     * initdata must run before initView, because initView ends by calling getOrderDetail, and that
     * call sends doctypeStr and idStr.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order_detail2);
        initdata();
        initView();
    }

    /**
     * Reads the document type and id extras; without an intent both fields stay null.
     */
    private void initdata() {
        Intent intent = getIntent();
        if (intent != null) {
            doctypeStr = intent.getStringExtra("doctype");
            idStr = intent.getStringExtra("id");
        }
    }

    /**
     * Binds every view, wires click listeners and the amount input filters, creates the line
     * adapter, and then starts the first load.
     */
    private void initView() {
        tvLogisticsCompany = (TextView) findViewById(R.id.tv_logistics_company);
        tvLogisticsCompanyIndicate = (TextView) findViewById(R.id.tv_logistics_company_indicate);
        tvWaybillNumber = (TextView) findViewById(R.id.tv_waybill_number);
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        // rlLoad and rlClick are children of the overlay. onClick hides rlClick and shows rlLoad
        // before it reloads, and hiding the overlay hides both.
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

        rlFriendType = (RelativeLayout) findViewById(R.id.rl_friend_type);
        rlDiscount = (RelativeLayout) findViewById(R.id.rl_discount);
        lyRemark = (LinearLayout) findViewById(R.id.ly_remark);
        etRemark = (EditText) findViewById(R.id.et_Remark);
        lyBottomStatus = (LinearLayout) findViewById(R.id.ly_bottom_status);
        findViewById(R.id.rl_back).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.rl_phone).setOnClickListener(this);
        ivStatusIndicate = (ImageView) findViewById(R.id.iv_status_indicate);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvArriveTime = (TextView) findViewById(R.id.tv_arrive_time);
        LyStatusIndicate = (LinearLayout) findViewById(R.id.ly_staus_indicate);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvUserTel = (TextView) findViewById(R.id.tv_user_tel);
        tvAddress = (TextView) findViewById(R.id.tv_address);


        lyAddAccery = (LinearLayout) findViewById(R.id.ly_add_accesry);
        tvAddAccery = (TextView) findViewById(R.id.tv_add_accery);
        tvAddAccery.setOnClickListener(this);

        mlvAccessory = (ScrollViewWithListView) findViewById(R.id.lv_accessory);

        // The list is created once here and only changed in place afterwards, because the adapter
        // built next keeps this reference.
        accessortyList = new ArrayList<>();

        mPayOrderDetailAdapt = new PayOrderDetailAdapt(PayOrderDetailCartActivity2.this, accessortyList, 0);
        mlvAccessory.setAdapter(mPayOrderDetailAdapt);

        tvFriendType = (TextView) findViewById(R.id.tv_freight_type);
        tvFriendType.setOnClickListener(this);
        etFriend = (EditText) findViewById(R.id.et_freight);
        // Input filter for the freight amount. Calling setText inside the watcher fires it again,
        // and the corrected text then passes all three checks, so the recursion stops.
        etFriend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals. For 12.345 the dot is at index 2 and 6 - 1 - 2 = 3
                // digits follow, so the text is cut to its first 5 characters, 12.34, and the
                // cursor moves to the end. Reassigning s lets the later checks see the cut text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etFriend.setText(s);
                        etFriend.setSelection(s.length());
                    }
                }
                // A lone dot becomes 0. and the cursor goes after the dot at position 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etFriend.setText(s);
                    etFriend.setSelection(2);
                }

                // A leading zero that is not followed by a dot, as in 05, is cut back to 0, so a
                // whole number cannot start with zero while 0.5 stays valid.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etFriend.setText(s.subSequence(0, 1));
                        etFriend.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etDiscount = (EditText) findViewById(R.id.et_discount);
        // Same filter for the discount: two decimals at most, a lone dot becomes 0., and a leading
        // zero must be followed by a dot.
        etDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etDiscount.setText(s);
                        etDiscount.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etDiscount.setText(s);
                    etDiscount.setSelection(2);
                }

                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etDiscount.setText(s.subSequence(0, 1));
                        etDiscount.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvTotalMoney = (TextView) findViewById(R.id.tv_total_money);

        tvDeliver = (TextView) findViewById(R.id.tv_deliver);
        tvDeliver.setOnClickListener(this);
        tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        tvPay.setOnClickListener(this);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);


        btnSave = (Button) findViewById(R.id.btn_save);
        btnCloseOreder = (Button) findViewById(R.id.btn_close_oreder);
        btnDeleteOrder = (Button) findViewById(R.id.btn_delete_order);
        btnReverseOrder = (Button) findViewById(R.id.btn_reverse_order);
        btnDeliverGoods = (Button) findViewById(R.id.btn_deliver_goods);
        btnShenghe = (Button) findViewById(R.id.btn_shenghe);
        btnSign = (Button) findViewById(R.id.btn_sign);
        btnSalesCancelled = (Button) findViewById(R.id.btn_sales_cancelled);
        btnViewLogistics = (Button) findViewById(R.id.btn_view_logistics);

        btnCloseOreder.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnDeleteOrder.setOnClickListener(this);
        btnReverseOrder.setOnClickListener(this);
        btnDeliverGoods.setOnClickListener(this);
        btnShenghe.setOnClickListener(this);
        btnSign.setOnClickListener(this);
        btnSalesCancelled.setOnClickListener(this);
        btnViewLogistics.setOnClickListener(this);
        // The first detail request goes out only after all views exist, because its callback
        // writes to nearly every one of them.
        getOrderDetail();

    }

    /**
     * Bottom sheet for one of three pickers: 1 for delivery methods, 2 for settlement methods, 3
     * for the fixed other-income kinds from resources. Types 1 and 2 bind a new empty list,
     * request data, and redraw the list when the request succeeds; type 3 builds rows with a name
     * key locally. The row click, chosen by the same type, writes the picked id and label into the
     * shared fields and closes the sheet. Any other type shows an empty list.
     */
    public void showSelectDialog(final int type) {
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_area_list, null);
        ListView lvAreaList = (ListView) view.findViewById(R.id.lv_area);
        final Dialog dialog = new Dialog(this, R.style.alertView);

        dialog.setContentView(view);

        if (type == 1) {
            //是配送方式list
            mFreightType = new ArrayList<>();
            final ProduceSelectAdapt mProduceSelectAdapt = new ProduceSelectAdapt(PayOrderDetailCartActivity2.this, mFreightType);
            lvAreaList.setAdapter(mProduceSelectAdapt);
            // The adapter is bound to the new mFreightType and redrawn only in the success
            // callback, so the sheet shows no rows until then, and the row click reads the same
            // list by position.
            getDeliverTypeList(0, 9, new GetDeliverTypeListRequestResult() {
                @Override
                public void sucess() {
                    mProduceSelectAdapt.notifyDataSetChanged();
                }
            });
        } else if (type == 2) {
            //结算方式
            mTypes = new ArrayList<>();
            final ProduceSelectAdapt mProduceSelectAdapt = new ProduceSelectAdapt(PayOrderDetailCartActivity2.this, mTypes);
            lvAreaList.setAdapter(mProduceSelectAdapt);
            // The failure callback does nothing, so a failed settlement request leaves the sheet
            // empty.
            getPayTypeList(new GetPayTypeListRequestResult() {
                @Override
                public void sucess() {
                    mProduceSelectAdapt.notifyDataSetChanged();
                }

                @Override
                public void failue() {

                }
            }, 6);
        } else if (type == 3) {
            otherType = new ArrayList<>();
            Resources resources = getResources();
            // Row order matters, because the click handler maps positions 0 to 3 to the codes
            // empty, 1, 3 and 4. The resource array must keep that order.
            String[] otherIncomeType = resources.getStringArray(R.array.other_income_type);
            for (String string : otherIncomeType) {
                Map<String, Object> map = new HashMap<>();
                map.put("name", string);
                otherType.add(map);
            }
            lvAreaList.setAdapter(new ProduceSelectAdapt(PayOrderDetailCartActivity2.this, otherType));
        }
        lvAreaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (type == 1) {
                    Map<String, Object> clickMap = mFreightType.get(i);
                    // A row without an id changes nothing, so the previous delivery id and label
                    // stay.
                    if (!StringUtil.isEmpty(clickMap.get("id"))) {
                        mdeliverid = StringUtil.exactIntValue(StringUtil.getMapValue(clickMap, "id"));
                        tvDeliver.setText(StringUtil.getMapValue(clickMap, "name"));
                    }
                } else if (type == 2) {
                    Map<String, Object> s = mTypes.get(i);
                    // The label changes even when the row has no id. paymentflag is replaced only
                    // when the row carries a flag, so picking a row without a flag keeps the old
                    // flag.
                    if (!StringUtil.isEmpty(s.get("id"))) {
                        mPaymentid = StringUtil.exactIntValue(StringUtil.getMapValue(s, "id"));
                    }
                    tvPay.setText(StringUtil.getMapValue(s, "name"));
                    if (!StringUtil.isEmpty(s.get("flag"))) {
                        paymentflag = StringUtil.parseDouble(StringUtil.getMapValue(s, "flag"));
                    }
                } else if (type == 3) {
                    Map<String, Object> s = otherType.get(i);
                    // Only the first four positions are mapped; a fifth resource row would close
                    // the sheet without changing the code or the label.
                    if (i == 0) {
                        otherIncomeType = "";
                        tvFriendType.setText(StringUtil.getMapValue(s, "name"));
                    } else if (i == 1) {
                        otherIncomeType = "1";
                        tvFriendType.setText(StringUtil.getMapValue(s, "name"));
                    } else if (i == 2) {
                        otherIncomeType = "3";
                        tvFriendType.setText(StringUtil.getMapValue(s, "name"));
                    } else if (i == 3) {
                        otherIncomeType = "4";
                        tvFriendType.setText(StringUtil.getMapValue(s, "name"));
                    }
                }
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The sheet is pinned to the bottom, and its width is the screen width minus dip2px of 16,
        // so a margin is left on the sides.
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 16);
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.dialogAnim);
        w.setAttributes(lp);
        dialog.show();
    }

    /**
     * Rebuilds the horizontal status track with one equal-width item for each route step. The
     * first item hides its top line and the last hides its bottom line. The step at index is drawn
     * in blue, and its label picks the large status icon. For four steps on a 1080 px screen, each
     * item is 270 px wide. An empty list only clears the track, because the width division runs
     * inside the loop.
     */
    private void dydnaddData(List<String> route_node, int index) {
        LyStatusIndicate.removeAllViews();
        for (int i = 0; i < route_node.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.view_horizon_route_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(this) / route_node.size(), LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            TextView tvStatus = (TextView) view.findViewById(R.id.tv_status);
            View view_line_top = view.findViewById(R.id.icon_top_line);
            View view_line_bottom = view.findViewById(R.id.icon_bottom_line);
            ImageView iv_route_icon = (ImageView) view.findViewById(R.id.iv_route_icon);
            tvStatus.setText(route_node.get(i));
            // With a single step only the top line is hidden, because the else-if skips the
            // last-step check.
            if (i == 0) {
                view_line_top.setVisibility(View.INVISIBLE);
            } else if (i == (route_node.size() - 1)) {
                view_line_bottom.setVisibility(View.INVISIBLE);
            }
            // An index outside the list leaves every step uncoloured and keeps the previous status
            // icon.
            if (i == index) {
                tvStatus.setTextColor(getResources().getColor(R.color.blue_color));
                iv_route_icon.setImageResource(R.mipmap.iv_blue_logistics_track_arrive);
                // Only these eight labels change the icon, and the two waiting-for-dispatch labels
                // share iv_code; any other label keeps the previous icon.
                if (StringUtil.isSame(route_node.get(i), "待付款")) {
                    ivStatusIndicate.setImageResource(R.mipmap.iv_wait_payment);
                } else if (StringUtil.isSame(route_node.get(i), "待配货")) {
                    ivStatusIndicate.setImageResource(R.mipmap.iv_code);
                } else if (StringUtil.isSame(route_node.get(i), "待发货")) {
                    ivStatusIndicate.setImageResource(R.mipmap.iv_code);
                } else if (StringUtil.isSame(route_node.get(i), "待收货")) {
                    ivStatusIndicate.setImageResource(R.mipmap.iv_wait_receive);
                } else if (StringUtil.isSame(route_node.get(i), "待审核")) {
                    ivStatusIndicate.setImageResource(R.mipmap.iv_wait_audit);
                } else if (StringUtil.isSame(route_node.get(i), "已审核")) {
                    ivStatusIndicate.setImageResource(R.mipmap.iv_already_examine);
                } else if (StringUtil.isSame(route_node.get(i), "已收货")) {
                    ivStatusIndicate.setImageResource(R.mipmap.iv_order_finish);
                } else if (StringUtil.isSame(route_node.get(i), "已取消")) {
                    ivStatusIndicate.setImageResource(R.mipmap.iv_order_cancle);
                }
            }
            LyStatusIndicate.addView(view);
        }

    }

    /**
     * 获取订单详情
     */
    private void getOrderDetail() {
        // Offline or logged out, the load stops after dismissing any loading dialog and sends no
        // request, and the first-load overlay stays as it is.
        if (!ConnectivityUtil.isOnline(this)) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            return;
        }
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }
        // The request carries the tenant, chain, token, user and vendor ids with the doctype and
        // document id, and GetOrderDetailListener handles the answer.
        Paramats paramats = new Paramats("OrderManageAction.GetOrderDetail", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("userId", mUser.userid);
        paramats.setParameter("vendorxpartsid", mUser.xpartscompanyid);
        paramats.setParameter("doctype", doctypeStr);
        paramats.setParameter("id", idStr);
        new ApiCaller2(new GetOrderDetailListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Applies a detail response to the whole screen. The header fields and the button set change
     * only when the main table has a row. orderType, the status track, the adapter mode and the
     * line list are updated from the rest of the response in every case.
     */
    class GetOrderDetailListener extends DefaultHttpCallback {

        public GetOrderDetailListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            rlFirstLoad.setVisibility(View.GONE);
            // The body is parsed into ReturnValue. The tables main and body and the fields
            // btnarray, isOnline, navigation and state_code are read from it.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<Map<String, Object>> bill_details = returnValue.getDataTableFieldValue("main");
            if (bill_details != null && bill_details.size() > 0) {
                Map<String, Object> map = bill_details.get(0);
                custMobileStr = StringUtil.getMapValue(map, "cust_mobile");
                mPaymentid = StringUtil.exactIntValue(StringUtil.getMapValue(map, "paymentid"));
                mdeliverid = StringUtil.exactIntValue(StringUtil.getMapValue(map, "deliverid"));
                returntype = StringUtil.parseDouble(StringUtil.getMapValue(map, "returntypeid"));
                paymentflag = StringUtil.parseDouble(StringUtil.getMapValue(map, "payflag"));
                // logisticsid is kept as id text; the company picker replaces it, and deliverGoods
                // sends whatever it holds.
                logisticIdStr = StringUtil.exactIntValue(StringUtil.getMapValue(map, "logisticsid")) + "";
                customeridStr = StringUtil.getMapValue(map, "customerid");
                mDocnoStr = StringUtil.getMapValue(map, "docno");

                logisticscompanyStr = StringUtil.getMapValue(map, "logisticscompany");
                tvWaybillNumber.setText(StringUtil.getMapValue(map, "logisticsnum"));
                tvLogisticsCompany.setText(StringUtil.getMapValue(map, "logisticsname"));

                etRemark.setText(StringUtil.getMapValue(map, "remarks"));

                tvUserName.setText(StringUtil.getMapValue(map, "receiver"));
                tvUserTel.setText(StringUtil.getMapValue(map, "receiverphone"));
                // The title shows cusname and falls back to custname when cusname is empty.
                if (StringUtil.isEmpty(StringUtil.getMapValue(map, "cusname"))) {
                    tvTitle.setText(StringUtil.getMapValue(map, "custname"));
                } else {
                    tvTitle.setText(StringUtil.getMapValue(map, "cusname"));
                }
                tvAddress.setText(StringUtil.getMapValue(map, "deliveryaddr"));
                // optype 1, 3 and 4 set the freight label. Any other value leaves the label as it
                // was, and otherIncomeType is not filled from optype here.
                if (StringUtil.isSame("1", StringUtil.getMapValue(map, "optype"))) {
                    tvFriendType.setText("代垫运费");
                } else if (StringUtil.isSame("3", StringUtil.getMapValue(map, "optype"))) {
                    tvFriendType.setText("其它");
                } else if (StringUtil.isSame("4", StringUtil.getMapValue(map, "optype"))) {
                    tvFriendType.setText("运费自付");
                }
                etFriend.setText(StringUtil.getMapValue(map, "opamt"));
                etDiscount.setText(StringUtil.getMapValue(map,"decamt"));
                // autorealvalue keeps the numeric total for the discount check, while the label
                // shows the raw autamt text.
                autorealvalue = StringUtil.exactDoubleValue(StringUtil.getMapValue(map, "autamt"));
                tvTotalMoney.setText(StringUtil.getMapValue(map, "autamt"));
                tvDeliver.setText(StringUtil.getMapValue(map, "delivername"));
                tvOrderNo.setText("订单号: " + StringUtil.getMapValue(map, "docno"));
                tvPay.setText(StringUtil.getMapValue(map, "payname"));
                tvOrderTime.setText("下单时间:  " + StringUtil.getMapValue(map, "createrdate"));
                //配置按钮
                String bill_button = returnValue.getDataFieldValue("btnarray");
                // Only the first btnarray row decides the adapter's order type: OrderCode SQ with
                // IsOnLine equal to 1 sets it to 1. initbottomButton runs whether or not btnarray
                // is present, and a null list hides the bar.
                if (!StringUtil.isEmpty(bill_button)) {
                    List<Map<String, Object>> parameter = JsonUtil.toMapList(bill_button);
                    if (parameter != null && parameter.size() > 0) {
                        Map<String, Object> data = parameter.get(0);
                        if (!StringUtil.isEmpty(data.get("OrderCode")) && !StringUtil.isEmpty(data.get("IsOnLine"))) {
                            if (StringUtil.isSame(data.get("OrderCode").toString(), "SQ") && StringUtil.parseDouble(data.get("IsOnLine").toString()) == 1) {
                                mPayOrderDetailAdapt.setorderType(1);
                            }
                        }
                    }
                    initbottomButton(parameter);
                } else {
                    initbottomButton(null);
                }
            }
            // orderType comes from doctypeStr and the top-level isOnline, not from btnarray. An SQ
            // whose isOnline does not parse to 1 falls through to the last branch and becomes 2.
            String islinestatus = returnValue.getDataFieldValue("isOnline");
            if (StringUtil.isSame(doctypeStr, "SO")) {
                //普通销售单
                orderType = 0;
            } else if (StringUtil.isSame(doctypeStr, "SQ") && StringUtil.parseDouble(islinestatus) == 1) {
                //线上的报价单
                orderType = 1;
            } else if (StringUtil.isSame(doctypeStr, "ST")) {
                //销售退货
            } else {
                //电销订单
                orderType = 2;
            }

            // navigation is a JSON object. Its First to Fourth labels become track steps, empty
            // ones skipped, and ActiveStep picks the highlighted step. Because empty labels are
            // skipped, ActiveStep indexes the packed list: with only First and Third present, step
            // 1 is Third.
            String navigation = returnValue.getDataFieldValue("navigation");
            if (!StringUtil.isEmpty(navigation)) {
                Map<String, Object> navigationMap = JsonUtil.toMap(navigation);
                List<String> data = new ArrayList<>();
                if (!StringUtil.isEmpty(StringUtil.getMapValue(navigationMap, "First"))) {
                    data.add(StringUtil.getMapValue(navigationMap, "First"));
                }
                if (!StringUtil.isEmpty(StringUtil.getMapValue(navigationMap, "Second"))) {
                    data.add(StringUtil.getMapValue(navigationMap, "Second"));
                }
                if (!StringUtil.isEmpty(StringUtil.getMapValue(navigationMap, "Third"))) {
                    data.add(StringUtil.getMapValue(navigationMap, "Third"));
                }
                if (!StringUtil.isEmpty(StringUtil.getMapValue(navigationMap, "Fourth"))) {
                    data.add(StringUtil.getMapValue(navigationMap, "Fourth"));
                }
                int activeStep = StringUtil.parseInt(StringUtil.exactIntValue(StringUtil.getMapValue(navigationMap, "ActiveStep")));
                dydnaddData(data, activeStep);
                tvStatus.setText(StringUtil.getMapValue(navigationMap, "Title"));
                tvArriveTime.setText(StringUtil.getMapValue(navigationMap, "Describe"));
            }
            //body
            List<Map<String, Object>> bill_details2 = returnValue.getDataTableFieldValue("body");
            // state_code sets the adapter's display mode: un_check 0, un_pay 1, un_send 2,
            // un_signin 7, sended 4, closed 6, returned 5, un_return 3. un_return also puts this
            // screen into return mode by setting type to 3, hiding the freight and discount rows
            // and relabelling the add row. An unknown code leaves the mode unchanged.
            String statecode = returnValue.getDataFieldValue("state_code");
            if (StringUtil.isSame(statecode, "un_check")) {
                mPayOrderDetailAdapt.setType(0);
            } else if (StringUtil.isSame(statecode, "un_pay")) {
                mPayOrderDetailAdapt.setType(1);
            } else if (StringUtil.isSame(statecode, "un_send")) {
                mPayOrderDetailAdapt.setType(2);
            } else if (StringUtil.isSame(statecode, "un_signin")) {
                mPayOrderDetailAdapt.setType(7);
            } else if (StringUtil.isSame(statecode, "un_return")) {
                type = 3;
                tvAddAccery.setText("继续选购");
                mPayOrderDetailAdapt.setType(3);
                rlFriendType.setVisibility(View.GONE);
                rlDiscount.setVisibility(View.GONE);
                lyRemark.setVisibility(View.VISIBLE);
            } else if (StringUtil.isSame(statecode, "returned")) {
                lyRemark.setVisibility(View.VISIBLE);
                mPayOrderDetailAdapt.setType(5);
            } else if (StringUtil.isSame(statecode, "sended")) {
                //已发货
                mPayOrderDetailAdapt.setType(4);
            } else if (StringUtil.isSame(statecode, "closed")) {
                //已关闭
                mPayOrderDetailAdapt.setType(6);
            }

            // The list is refilled in place and the adapter is notified; an empty or missing body
            // clears it.
            if (bill_details2 != null && bill_details2.size() > 0) {
                accessortyList.clear();
                accessortyList.addAll(bill_details2);
            } else {
                accessortyList.clear();
            }
            mPayOrderDetailAdapt.notifyDataSetChanged();

        }

        /**
         * Failure also hides the whole overlay, retry area included. It shows the server's
         * Message, or the exception text if the body cannot be parsed or parses to null.
         */
        @Override
        public void onResponseFailed(String state) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            rlFirstLoad.setVisibility(View.GONE);
            try {
                ReturnValue returnValue = GsonUtil.getPerson(state, ReturnValue.class);
                ToastUtil.showmToast(PayOrderDetailCartActivity2.this, returnValue.Message, Toast.LENGTH_LONG);
            } catch (Exception e) {
                ToastUtil.showmToast(PayOrderDetailCartActivity2.this, e.getMessage(), Toast.LENGTH_LONG);
            }
        }

    }

    /**
     * 是否可编辑
     */
    private void isEdit(boolean bool) {
        // Enables or disables the six editable header controls together: freight kind, freight
        // amount, discount, delivery, settlement and remark. Only the btnsave entry calls it,
        // always with true.
        if (bool) {
            tvFriendType.setEnabled(true);
            etFriend.setEnabled(true);
            etDiscount.setEnabled(true);
            tvDeliver.setEnabled(true);
            tvPay.setEnabled(true);
            etRemark.setEnabled(true);

        } else {
            etRemark.setEnabled(false);
            tvFriendType.setEnabled(false);
            etFriend.setEnabled(false);
            etDiscount.setEnabled(false);
            tvDeliver.setEnabled(false);
            tvPay.setEnabled(false);
        }
    }

    /**
     * First resets line editing with setIsShowdeleTe(0) and removes the row click listener. It
     * then hides every button and shows only those whose BtnCode appears in the list. btnsave also
     * unlocks the header fields, and btnaddproduct shows the add row, sets setIsShowdeleTe(1) and
     * turns on isenable. btnsendrefund, btnsalcancel and unknown codes show nothing. A null or
     * empty list leaves the bar hidden.
     */
    private void initbottomButton(List<Map<String, Object>> parameter) {
        mPayOrderDetailAdapt.setIsShowdeleTe(0);
        mPayOrderDetailAdapt.notifyDataSetChanged();
        mlvAccessory.setOnItemClickListener(null);

        if (parameter != null && parameter.size() > 0) {
            // hiddeBottomStatus also hides the bar itself, so the bar is made visible again right
            // after it.
            hiddeBottomStatus();
            lyBottomStatus.setVisibility(View.VISIBLE);
            for (Map<String, Object> stringObjectMap : parameter) {
                if (!StringUtil.isEmpty(stringObjectMap.get("BtnCode"))) {
                    String code = stringObjectMap.get("BtnCode").toString();
                    if (StringUtil.isSame(code, "btnsave")) {
                        //保存按钮
                        isEdit(true);
                        btnSave.setVisibility(View.VISIBLE);

                    } else if (StringUtil.isSame(code, "btnorderclose")) {
                        //关闭订单按钮
                        btnCloseOreder.setVisibility(View.VISIBLE);

                    } else if (StringUtil.isSame(code, "btnaddproduct")) {
                        //添加商品按钮
                        lyAddAccery.setVisibility(View.VISIBLE);
                        mPayOrderDetailAdapt.setIsShowdeleTe(1);
                        mPayOrderDetailAdapt.notifyDataSetChanged();
                        isenable = 1;
                    } else if (StringUtil.isSame(code, "btncancelorder")) {
                        //销售反下订
                        btnReverseOrder.setVisibility(View.VISIBLE);
                    } else if (StringUtil.isSame(code, "btnsendrefund")) {
                        //发起退款

                    } else if (StringUtil.isSame(code, "btnsendsend")) {
                        //发货按钮
                        btnDeliverGoods.setVisibility(View.VISIBLE);
                    } else if (StringUtil.isSame(code, "btncheck")) {
                        //审核
                        btnShenghe.setVisibility(View.VISIBLE);
                    } else if (StringUtil.isSame(code, "btnsign")) {
                        //签收按钮
                        btnSign.setVisibility(View.VISIBLE);
                    } else if (StringUtil.isSame(code, "btnsalcancel")) {
                        //销售退货

                    } else if (StringUtil.isSame(code, "btndelete")) {
                        //删除按钮,(报价单删除整个单)
                        btnDeleteOrder.setVisibility(View.VISIBLE);

                    } else if (StringUtil.isSame(code, "btnviewlogistics")) {
                        //查看物流
                        btnViewLogistics.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            hiddeBottomStatus();
        }
    }

    /**
     * Hides the bar and all nine action buttons; the add-item row is not touched here.
     */
    private void hiddeBottomStatus() {
        lyBottomStatus.setVisibility(View.GONE);
        btnCloseOreder.setVisibility(View.GONE);
        btnSave.setVisibility(View.GONE);
        btnDeleteOrder.setVisibility(View.GONE);
        btnReverseOrder.setVisibility(View.GONE);
        btnDeliverGoods.setVisibility(View.GONE);
        btnShenghe.setVisibility(View.GONE);
        btnSign.setVisibility(View.GONE);
        btnSalesCancelled.setVisibility(View.GONE);
        btnViewLogistics.setVisibility(View.GONE);
    }


    /**
     * Single click handler for the screen and for the company field of the shipping dialog,
     * dispatched by view id. Most buttons open a confirmation through showMyDialog with a style
     * code: 0 audit, 1 sign, 2 delete, 4 reverse. Shipping goes through showNonErpDialog, and the
     * close button calls turnOverQuotes directly.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Retry from the first-load overlay: the tap area is swapped for the loading view and
            // the detail is requested again.
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                getOrderDetail();
                break;
            case R.id.tv_add_accery:
                // In return mode the add row continues the return in PaySalesReturnTypeActivity,
                // passing the settlement id as resultType and the delivery id as settleType, with
                // an empty amount and remark. Otherwise PayAddAccessories gets the current ids,
                // the discount and the freight.
                if (type == 3) {
                    //销售退货
                    Intent intent1 = new Intent(PayOrderDetailCartActivity2.this, PaySalesReturnTypeActivity.class);
                    if (returntype == 2) {
                        //返厂
                        intent1.putExtra("stockreturn", "stockreturn");
                    }
                    intent1.putExtra("docnoStr", mDocnoStr);
                    intent1.putExtra("salesReceiptId", idStr);
                    intent1.putExtra("customIdStr", customeridStr + "");
                    intent1.putExtra("resultType", mPaymentid);
                    intent1.putExtra("settleType", mdeliverid);
                    intent1.putExtra("reduceAmount", "");
                    intent1.putExtra("remark", "");
                    startActivity(intent1);
                } else {
                    //所有的报价单，所有的单次开单
                    Intent intent = new Intent(PayOrderDetailCartActivity2.this, PayAddAccessories.class);
                    intent.putExtra("customeridStr", customeridStr);
                    intent.putExtra("paymentidStr", mPaymentid);
                    intent.putExtra("deliveridStr", mdeliverid);
                    intent.putExtra("remark", "");
                    intent.putExtra("decamtStr", etDiscount.getText().toString());
                    // Intent extras with the same key replace earlier ones, so opamt and optype
                    // end up carrying the freight text and otherIncomeType, not these empty
                    // strings.
                    intent.putExtra("opamt", "");
                    intent.putExtra("optype", "");
                    intent.putExtra("doctype", doctypeStr);
                    intent.putExtra("opamt", etFriend.getText().toString());

                    intent.putExtra("optype", otherIncomeType);
                    intent.putExtra("mIdStr", idStr);
                    startActivity(intent);
                }
                break;
            case R.id.tv_deliver:
                showSelectDialog(1);
                break;
            case R.id.tv_pay:
                showSelectDialog(2);
                break;
            case R.id.tv_freight_type:
                showSelectDialog(3);
                break;
            // Reached from the company field in the shipping dialog, which registers this activity
            // under the same id. A picked row sets the name from myname and the id from customerid
            // cut to an int, so 12.0 gives 12, and a bad number keeps the old id.
            // noValueListenener clears both. mTvLogisticsCompany is assigned only in
            // showNonErpDialog, so that dialog must have been opened first.
            case R.id.tv_logistics_company:
                showCustomDialog(0, logisticscompanyStr, 4, new HandleFullDialogItemClickEvent() {
                    @Override
                    public void setValue(String value) {

                    }

                    @Override
                    public void itemclick(int position) {
                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        Map<String, Object> stringObjectMap = mListSearch.get(position);
                        if (!StringUtil.isEmpty(stringObjectMap.get("myname"))) {
                            logisticscompanyStr = stringObjectMap.get("myname").toString();
                            mTvLogisticsCompany.setText(logisticscompanyStr);
                        }
                        if (!StringUtil.isEmpty(stringObjectMap.get("customerid"))) {
                            try {
                                logisticIdStr = (int) StringUtil.exactDoubleValue(stringObjectMap.get("customerid").toString()) + "";
                            } catch (NumberFormatException e) {
                            }
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        logisticscompanyStr = "";
                        logisticIdStr = "";
                        mTvLogisticsCompany.setText("");
                    }
                });
                break;
            // In return mode a save always goes to the return master. Otherwise orderType 1 or 2
            // updates the quote master, and 0 saves the sales order master.
            case R.id.btn_save:
                //保存
                if (type == 3) {
                    saveSaleReturn();
                } else {
                    if (orderType == 1 || orderType == 2) {
                        saveOrder();
                    } else if (orderType == 0) {
                        saveSalesOrderMaster();
                    }
                }
                break;
            case R.id.btn_close_oreder:
                //确认订单
                turnOverQuotes();
                break;
            case R.id.btn_reverse_order:
                //销售反下订 ,取消订单
                showMyDialog(4);
                break;
            case R.id.btn_deliver_goods:
                //发货
                showNonErpDialog();
                break;
            case R.id.btn_delete_order:
                showMyDialog(2);
                break;
            case R.id.btn_sign:
                showMyDialog(1);
                break;
            case R.id.btn_shenghe:
                showMyDialog(0);
                break;
            case R.id.rl_phone:
                // ACTION_CALL dials at once and needs the CALL_PHONE permission; an empty mobile
                // number does nothing.
                if (!StringUtil.isEmpty(custMobileStr)) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + custMobileStr));
                    startActivity(intent);
                }
                break;
            case R.id.btn_view_logistics:
                Intent intent_view = new Intent(PayOrderDetailCartActivity2.this, ViewLogisticsActivity.class);
                intent_view.putExtra("id", idStr);
                startActivity(intent_view);
                break;

            default:
                break;
        }
    }

    /**
     * 所有的报价单，所有的单次开单
     */
    private void saveSalesOrderMaster() {
        // Needs a login and a customer. A freight amount above zero needs an other-income code,
        // and the discount may not exceed the loaded total: with autamt 100, a discount of 100
        // passes and 100.01 is refused. A loading dialog is shown before the request, and
        // SaveSalesOrderMasterListener reloads the detail on success.
        if (mUser == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        if (StringUtil.isEmpty(customeridStr)) {
            ToastUtil.showToast(getApplicationContext(), "先选择客户");
            return;
        }
        String friend = etFriend.getText().toString();
        if (StringUtil.parseDouble(friend) > 0 && StringUtil.isEmpty(otherIncomeType)) {
            ToastUtil.showToast(getApplicationContext(), "请选择其他收入类型");
            return;
        }
        String discont = etDiscount.getText().toString();
        if (autorealvalue < StringUtil.parseDouble(discont)) {
            ToastUtil.showToast(getApplicationContext(), "折让金额不能大于总金额");
            return;
        }
        loadDialog = DialogUtil.createLoadingDialog(PayOrderDetailCartActivity2.this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        Paramats paramats = new Paramats("SaveSalesOrderMaster", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);//工号ID
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("mid", idStr);//订单ID
        paramats.setParameter("customerid", customeridStr);//客户ID
        paramats.setParameter("empid", "");//业务员ID
        paramats.setParameter("paymentid", mPaymentid);//结算方式ID
        paramats.setParameter("deliverid", mdeliverid);//配送方式ID
        paramats.setParameter("accid", "");//收款账户ID
        paramats.setParameter("acccustomerid", "");//币种ID
        paramats.setParameter("decamt", discont);//折让金额
        paramats.setParameter("decamt", "");
        paramats.setParameter("priorityid", "");//优先级
        paramats.setParameter("deliveryaddr", "");//配送地址
        paramats.setParameter("ticketno", "");//票据号
        paramats.setParameter("taxtype", "");//是否含税(1:含税;2:不含税)
        paramats.setParameter("remarks", "");//备注
        paramats.setParameter("departmentid", "");//部门ID
        paramats.setParameter("opamt", friend);//其他收入金额
        paramats.setParameter("optype", otherIncomeType);//其他收入类型
        paramats.setParameter("opamt", "");
        paramats.setParameter("optype", "");
        paramats.setParameter("logisticsid", "");//物流公司ID
        paramats.setParameter("logisticsname", "");//物流公司名称
        paramats.setParameter("floatingrate", "");//订单价浮动值
        paramats.setParameter("serserverrecordid", "");//服务记录单ID
        paramats.setParameter("serserverrecordname", "");//服务记录单名称
        paramats.setParameter("stkid", "");// 经手人ID
        new ApiCaller2(new SaveSalesOrderMasterListener(PayOrderDetailCartActivity2.this)).entrace(Constant.getErpUrl(this), paramats, PayOrderDetailCartActivity2.this, true);
    }

    /**
     * 保存
     */
    public void saveOrder() {
        // Sends discount, delivery, settlement and freight to the quote master update. Its only
        // local check is that a freight amount above zero has a type. UpdateSalQuoteMasterListener
        // reloads the detail afterwards.
        String friend = etFriend.getText().toString();
        if (StringUtil.parseDouble(friend) > 0 && StringUtil.isEmpty(otherIncomeType)) {
            ToastUtil.showToast(getApplicationContext(), "请选择运费类型");
            return;
        }
        loadDialog = DialogUtil.createLoadingDialog(PayOrderDetailCartActivity2.this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        Paramats paramats = new Paramats("OrderManageAction.UpdateSalQuoteMaster", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("userId", mUser.userid);
        paramats.setParameter("mid", idStr);
        paramats.setParameter("decamt", etDiscount.getText().toString());
        paramats.setParameter("deliverid", mdeliverid);
        paramats.setParameter("paymentid", mPaymentid);
        paramats.setParameter("opamt", friend);
        paramats.setParameter("optype", otherIncomeType);
        new ApiCaller2(new UpdateSalQuoteMasterListener(PayOrderDetailCartActivity2.this)).entrace(Constant.getErpUrl(this), paramats, PayOrderDetailCartActivity2.this, false);
    }


    /**
     * 销售退货
     */
    public void saveSaleReturn() {
        // Saves the return master through the inherited saveSalesReturnMaster. It passes the
        // customer id as an int, the delivery and settlement ids as text, the header remark and
        // this document's id, with the other arguments fixed at 0 or empty. On success it sets the
        // refresh entry and reloads.
        saveSalesReturnMaster((int) StringUtil.parseDouble(customeridStr), "0", mdeliverid + "", mPaymentid + "",
                "0", etRemark.getText().toString(), "0", "",
                "0", "0", "", "", "", "",
                "0", "0", "0", idStr, new SaveSalesReturnMasterResult() {
                    @Override
                    public void sucess() {
                        AppContext.getInstance().put("refresh", "refresh");
                        getOrderDetail();
                    }
                });
    }


    /**
     * 成交订单
     */
    private void turnOverQuotes() {
        // Sends TurnOverQuotes for this id with docType fixed to SQ. Offline it returns without
        // sending a request. On success the listener shows the message, sets the refresh entry and
        // closes the screen.
        if (!ConnectivityUtil.isOnline(this)) {
            return;
        }
        if (mUser == null) {
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }
        loadDialog = DialogUtil.createLoadingDialog(PayOrderDetailCartActivity2.this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        Paramats paramats = new Paramats("OrderManageAction.TurnOverQuotes", mUser.rentid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("id", idStr);
        paramats.setParameter("docType", "SQ");
        new ApiCaller2(new TurnOverQuotesListener(PayOrderDetailCartActivity2.this)).entrace(Constant.getErpUrl(this), paramats, PayOrderDetailCartActivity2.this, false);
    }


    /**
     * Handles the deal confirmation. Success finishes the activity. Failure keeps the screen open
     * and shows the server message, or the exception text if the body cannot be read.
     */
    class TurnOverQuotesListener extends DefaultHttpCallback {

        public TurnOverQuotesListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            if (loadDialog != null && !isFinishing())
                loadDialog.dismiss();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            ToastUtil.showToast(PayOrderDetailCartActivity2.this.getApplicationContext(), returnValue.Message);
            AppContext.getInstance().put("refresh", "refresh");
            PayOrderDetailCartActivity2.this.finish();
        }

        @Override
        public void onResponseFailed(String state) {
            try {
                if (loadDialog != null && !isFinishing())
                    loadDialog.dismiss();
                ReturnValue returnValue = GsonUtil.getPerson(state, ReturnValue.class);
                ToastUtil.showmToast(PayOrderDetailCartActivity2.this, returnValue.Message, Toast.LENGTH_LONG);
            } catch (Exception e) {
                ToastUtil.showmToast(PayOrderDetailCartActivity2.this, e.getMessage(), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Confirmation dialog whose text and OK action depend on stytle: 0 audit, 1 sign, 2 delete, 3
     * ship without a waybill, 4 reverse, 5 ship with empty logistics fields. The document number
     * row shows only for 0 and 5. The dialog is kept in myDialog so the audit, sign and reverse
     * success paths can dismiss it; delete and ship success finish the activity instead.
     */
    private void showMyDialog(int stytle) {
        myDialog = new Dialog(this, R.style.alertView);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_shengheorsign, null);
        TextView tvSaleCode = (TextView) view.findViewById(R.id.tv_sale_code);
        tvSaleCode.setText(mDocnoStr);
        TextView tvTishi = (TextView) view.findViewById(R.id.tv_tishi);
        if (stytle == 1) {
            tvTishi.setText("是否确定要签收?");
            tvSaleCode.setVisibility(View.GONE);
        } else if (stytle == 0) {
            //审核
            if (type == 3) {
                tvTishi.setText("是否确定要审核该单据?");
            } else {
                tvTishi.setText("是否确定您确定要审核转为销售单吗?");
            }
            tvSaleCode.setVisibility(View.VISIBLE);
        } else if (stytle == 3) {
            tvTishi.setText("您确定要发货生成销售单吗？");
            tvSaleCode.setVisibility(View.GONE);
        } else if (stytle == 2) {
            tvTishi.setText("您是否确定要删除该单据?");
            tvSaleCode.setVisibility(View.GONE);
        } else if (stytle == 4) {
            tvTishi.setText("您是否确定要反下订 该订单？");
            tvSaleCode.setVisibility(View.GONE);
        } else if (stytle == 5) {
            tvTishi.setText("物流公司、物流单号为空，是否继续发货");
            tvSaleCode.setVisibility(View.VISIBLE);
        }
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);

        Window w = myDialog.getWindow();
        w.setGravity(Gravity.CENTER);
        w.setWindowAnimations(R.style.mystyle);
        // show runs before setContentView and setLayout and again afterwards. The window is set to
        // two thirds of the screen width, so 720 px on a 1080 px screen.
        myDialog.show();
        myDialog.setContentView(view);
        w.setLayout(CommonUtil.getScreenWidth(this) * 2 / 3, ActionBar.LayoutParams.WRAP_CONTENT);

        myDialog.setCanceledOnTouchOutside(true);
        myDialog.show();

        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stytle == 0) {
                    //审核
                    int ordertype = 0;
                    // The audit kind sent is 1 in return mode, 5 when type is 2 and orderType is
                    // not 0, and 0 in every other case.
                    if (type == 3) {
                        ordertype = 1;
                    } else {
                        if (type == 2 && orderType != 0) {
                            //报价单，直接开单
                            ordertype = 5;
                        }
                    }
                    // On success the inherited auditDocno callback sets the refresh entry, closes
                    // the dialog and finishes; failure does nothing here, so the dialog stays
                    // open.
                    auditDocno(ordertype, doctypeStr, idStr, customeridStr, new BaseAuditDocnoResult() {
                        @Override
                        public void sucess() {
                            AppContext.getInstance().put("refresh", "refresh");
                            if (myDialog != null && !isFinishing()) {
                                myDialog.dismiss();
                            }
                            finish();
                        }

                        @Override
                        public void failue(ReturnValue s) {

                        }
                    });
                } else if (stytle == 1) {
                    //签收
                    SaleSignIn();
                } else if (stytle == 2) {
                    //删除
                    deleteSaleOrder();
                } else if (stytle == 3) {
                    //发货
                    logisticscompanyStr = "";
                    // Style 3 clears the company name before shipping with an empty waybill, so
                    // the request carries no company text.
                    deliverGoods("");
                } else if (stytle == 4) {
                    reverseOrderQuote();
                } else if (stytle == 5) {
                    //这里没有物流单号
                    deliverGoods(logisticStr);
                }
            }
        });
        tvCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myDialog != null && !isFinishing()) {
                    myDialog.dismiss();
                }
            }
        });

    }

    /**
     * 签收
     */
    private void SaleSignIn() {
        // Signing shows no loading dialog, and offline or logged out it stops before sending. The
        // listener changes the sign button in place and sets RESULT_OK instead of reloading.
        if (!ConnectivityUtil.isOnline(this)) {
            return;
        }
        if (mUser == null) {
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }
        Paramats paramats = new Paramats("OrderManageAction.SaleSignIn", mUser.rentid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("username", mUser.username);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("chainid", mUser.isERP);
        paramats.setParameter("mid", idStr);
        new ApiCaller2(new SaleSignInListener(PayOrderDetailCartActivity2.this)).entrace(Constant.getErpUrl(this), paramats, PayOrderDetailCartActivity2.this, false);
    }


    /**
     * Deletes the whole document: orderType 2 uses the quote delete action, and every other value
     * uses DeleteSaleOrder. On success the loading dialog shown here is not dismissed before the
     * activity finishes; on failure it is dismissed.
     */
    public void deleteSaleOrder() {
        if (mUser == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        Paramats paramats = null;
        if (orderType == 2) {//报价单
            paramats = new Paramats("OrderManageAction.DeleteQuoteById", mUser.rentid);
        } else {
            paramats = new Paramats("DeleteSaleOrder", mUser.rentid);
        }
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("id", idStr);
        new ApiCaller2(new DeleteSaleOrderListener(PayOrderDetailCartActivity2.this)).entrace(Constant.getErpUrl(this), paramats, PayOrderDetailCartActivity2.this, false);
    }


    /**
     * Reverses the placed order and sends the user's isERP value. On success reserverOrder resets
     * the bottom bar and a reload follows, and the reload's button list then replaces the buttons
     * set there. The loading dialog stays until that reload's response dismisses it.
     */
    public void reverseOrderQuote() {
        if (mUser == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        Paramats paramats = new Paramats("OrderManageAction.ReverseOrderQuote", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("id", idStr);
        paramats.setParameter("iserp", mUser.isERP);
        new ApiCaller2(new ReverseOrderQuoteListener(PayOrderDetailCartActivity2.this)).entrace(Constant.getErpUrl(this), paramats, PayOrderDetailCartActivity2.this, false);
    }

    /**
     * Switches the screen to the editable order layout at once: only save and close are visible,
     * the add row is hidden for online quotes (orderType 1) and shown otherwise, and the adapter
     * goes to mode 0.
     */
    private void reserverOrder() {
        hiddeBottomStatus();
        btnSave.setVisibility(View.VISIBLE);
        btnCloseOreder.setVisibility(View.VISIBLE);
        //销售反下单
        if (orderType == 1) {
            //线上的话不允许 添加，删除商品
            lyAddAccery.setVisibility(View.GONE);
        } else {
            lyAddAccery.setVisibility(View.VISIBLE);
        }
        mPayOrderDetailAdapt.setType(0);
        mPayOrderDetailAdapt.notifyDataSetChanged();
    }

    /**
     * Shipping dialog that asks for a logistics company and a waybill number. The company field
     * reuses the id tv_logistics_company, so its clicks reach the picker case in onClick, and
     * mTvLogisticsCompany is kept so the picker can write the chosen name back.
     */
    private void showNonErpDialog() {
        showNonErp = new Dialog(this, R.style.alertView);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_non_erp_deliver_goods, null);
        mTvLogisticsCompany = (TextView) view.findViewById(R.id.tv_logistics_company);
        final EditText etNoLogistics = (EditText) view.findViewById(R.id.et_no_logistics);
        mTvLogisticsCompany.setOnClickListener(this);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        Window w = showNonErp.getWindow();
        w.setGravity(Gravity.CENTER);
        w.setWindowAnimations(R.style.mystyle);
        showNonErp.show();
        showNonErp.setContentView(view);
        w.setLayout(CommonUtil.getScreenWidth(this) * 2 / 3, ActionBar.LayoutParams.WRAP_CONTENT);
        showNonErp.setCanceledOnTouchOutside(true);
        showNonErp.show();
        // The company field starts with the name from the last load or pick.
        mTvLogisticsCompany.setText(logisticscompanyStr);
        mTvLogisticsCompany.setOnClickListener(this);
        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed values are stored in the shared fields first, so the style 5
                // confirmation and a later contact retry ship with them.
                logisticscompanyStr = mTvLogisticsCompany.getText().toString();
                logisticStr = etNoLogistics.getText().toString();
                // With both fields filled, shipping starts at once with the typed number and no
                // extra confirmation.
                if (!StringUtil.isEmpty(logisticscompanyStr) && !StringUtil.isEmpty(logisticStr)) {
                    //物流公司和物流单号都已填写
                    deliverGoods(logisticStr);
                } else {
                    // A paymentflag of 6 together with an isERP value of 1 makes both fields
                    // mandatory; the dialog stays open so the user can fill them. Any other case
                    // asks through the style 5 confirmation.
                    if (paymentflag == 6 && StringUtil.parseDouble(mUser.isERP) == 1) {
                        ToastUtil.showToast(getApplicationContext(), "结算方式代收,物流公司和单号不能为空");
                        return;
                    }
                    showMyDialog(5);
                }
            }
        });
        tvCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showNonErp != null && !isFinishing()) {
                    showNonErp.dismiss();
                }
            }
        });
    }

    /**
     * 发货
     */
    public void deliverGoods(String number) {
        // Ships the document through AuditDocno with operation send and state 1. It sends
        // logisticIdStr, the given waybill number and logisticscompanyStr as they stand. On
        // success the listener closes any open dialogs and finishes. A failure with State -2 opens
        // the customer contact dialog, whose save retries shipping with logisticStr.
        if (mUser == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        Paramats paramats = new Paramats("AuditDocno", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("xpartsid", mUser.xpartscompanyid);
        paramats.setParameter("billType", doctypeStr);
        paramats.setParameter("logisticsid", logisticIdStr);
        paramats.setParameter("logisticsnum", number);
        paramats.setParameter("logisticscompany", logisticscompanyStr);
        paramats.setParameter("operation", "send");
        paramats.setParameter("iserp", mUser.isERP);
        paramats.setParameter("state", 1);
        paramats.setParameter("docno", mDocnoStr);
        paramats.setParameter("id", idStr);
        paramats.setParameter("username", mUser.username);
        new ApiCaller2(new DeliverGoodsListener(PayOrderDetailCartActivity2.this)).entrace(Constant.getErpUrl(this), paramats, PayOrderDetailCartActivity2.this, false);
    }

    /**
     * Contact dialog prefilled from the arguments: the first goes to et_tel, the second to
     * et_phone and the third to the address. OK passes the three fields to updateCustomer, which
     * checks them and, on success, ships again.
     */
    private void fillShenheInfo(String tel, String phone, String add) {
        fillDialog = new Dialog(this, R.style.alertView);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_fill_shenghe_info, null);
        final EditText etPhone = (EditText) view.findViewById(R.id.et_phone);
        etPhone.setText(phone);
        final EditText etTel = (EditText) view.findViewById(R.id.et_tel);
        etTel.setText(tel);
        final EditText etAddress = (EditText) view.findViewById(R.id.et_address);
        etAddress.setText(add);
        Button bn_cancel = (Button) view.findViewById(R.id.bn_cancle);
        Button bn_ok = (Button) view.findViewById(R.id.bn_ok);
        bn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fillDialog != null && !isFinishing()) {
                    fillDialog.dismiss();
                }
            }
        });
        bn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = etPhone.getText().toString();
                String tel = etTel.getText().toString();
                String address = etAddress.getText().toString();
                // updateCustomer takes the mobile phone first and the landline second, matching
                // the field reads above.
                updateCustomer(phone, tel, address);
            }
        });
        Window w = fillDialog.getWindow();
        w.setGravity(Gravity.CENTER);
        w.setWindowAnimations(R.style.mystyle);
        fillDialog.show();
        fillDialog.setContentView(view);
        fillDialog.setCanceledOnTouchOutside(true);
        fillDialog.show();
    }

    /**
     * Requires all three values to be non-empty, checked in the order phone, landline, address,
     * and stops with a toast at the first empty one. It then sends UpdateCustomer for this
     * customer and order without a loading dialog, and UpdateCustomerListener ships again on
     * success.
     */
    private void updateCustomer(String phone, String tell, String address) {
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.showToast(getApplicationContext(), "电话号码不能为空");
            return;
        }
        if (StringUtil.isEmpty(tell)) {
            ToastUtil.showToast(getApplicationContext(), "固定电话不能为空");
            return;
        }
        if (StringUtil.isEmpty(address)) {
            ToastUtil.showToast(getApplicationContext(), "地址不能为空");
            return;
        }
        if (mUser == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        Paramats paramats = new Paramats("UpdateCustomer", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("customeid", customeridStr);
        paramats.setParameter("orderid", idStr);
        paramats.setParameter("address", address);
        paramats.setParameter("tel", tell);
        paramats.setParameter("phone", phone);
        new ApiCaller2(new UpdateCustomerListener(PayOrderDetailCartActivity2.this)).entrace(Constant.getErpUrl(this), paramats, PayOrderDetailCartActivity2.this, false);

    }


    /**
     * Asks before deleting one line; the returnID given is passed unchanged to
     * deleteSaleOrderDetial, and cancelling only closes the dialog.
     */
    public void showDeleteDialog(final String returnID) {
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("您确认要删除吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteSaleOrderDetial(returnID);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }


    /**
     * Deletes one line. Return mode passes the id cut to an int, so 7.0 gives 7, to the inherited
     * deleteSalesReturnDetial and reloads on success, without a loading dialog. Other modes show
     * the loading dialog and send mid as the document id and id as the line id.
     */
    public void deleteSaleOrderDetial(String id) {
        if (mUser == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        if (type == 3) {
            //销售退货
            deleteSalesReturnDetial((int) StringUtil.parseDouble(id), idStr, new BaseResult() {
                @Override
                public void sucess(Object object) {
                    getOrderDetail();
                }

                @Override
                public void failue() {

                }
            });
            return;
        }
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        Paramats paramats = null;
        // Quote documents (SQ) delete lines through the quote action. Every other doctype uses
        // DeleteSaleOrderDetial, as the line edit does.
        if (!StringUtil.isSame(doctypeStr, "SQ")) {
            paramats = new Paramats("DeleteSaleOrderDetial", mUser.rentid);
        } else {
            paramats = new Paramats("OrderManageAction.DeleteQuoteDetailQty", mUser.rentid);
        }
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("mid", idStr);
        paramats.setParameter("id", id);
        new ApiCaller2(new DeleteSaleOrderDetialListener(PayOrderDetailCartActivity2.this)).entrace(Constant.getErpUrl(this), paramats, PayOrderDetailCartActivity2.this, false);
    }


    /**
     * On success it closes the loading, shipping and contact dialogs, setting the last two fields
     * to null, toasts any non-empty message, sets the refresh entry and finishes. On failure,
     * State -2 opens an empty contact dialog instead of a toast, any other state toasts the
     * message, and a null parse shows the generic server error.
     */
    private class DeliverGoodsListener extends DefaultHttpCallback {

        public DeliverGoodsListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            if (showNonErp != null && !isFinishing()) {
                showNonErp.dismiss();
                showNonErp = null;
            }
            if (fillDialog != null && !isFinishing()) {
                fillDialog.dismiss();
                fillDialog = null;
            }
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (!StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            }
            AppContext.getInstance().put("refresh", "refresh");
            finish();
        }

        @Override
        public void onResponseFailed(String state) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue value = GsonUtil.getPerson(state, ReturnValue.class);
            if (value != null) {
                if (value.State != -2) {
                    ToastUtil.showToast(getApplicationContext(), value.Message);
                } else {
                    fillShenheInfo("", "", "");
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * After the contact update succeeds, shipping is retried with the waybill number still in
     * logisticStr and the company fields from the last attempt. Failure only toasts.
     */
    private class UpdateCustomerListener extends DefaultHttpCallback {

        public UpdateCustomerListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            deliverGoods(logisticStr);
        }

        @Override
        public void onResponseFailed(String state) {
            ReturnValue value = GsonUtil.getPerson(state, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(getApplicationContext(), value.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }


    /**
     * Opens the product detail for the row at position. It passes prodid as an int string, so
     * 1024.0 gives 1024, order 1, and the row's store name as whiname when present. The position
     * must lie inside accessortyList.
     */
    public void showdetail(int position) {
        Map<String, Object> mCurrentMap = accessortyList.get(position);
        Intent intent = new Intent(PayOrderDetailCartActivity2.this, HJGoodsDetailActivity.class);
        if (!StringUtil.isEmpty(mCurrentMap.get("prodid"))) {
            intent.putExtra("mid", "" + (int) StringUtil.parseDouble(mCurrentMap.get("prodid").toString()));
        }
        intent.putExtra("order", 1);
        if (!StringUtil.isEmpty(mCurrentMap.get("storename"))) {
            intent.putExtra("whiname", mCurrentMap.get("storename").toString());
        }
        startActivity(intent);
    }

    /**
     * Opens the line edit dialog for the row at position only after btnaddproduct has set isenable
     * to 1. Return mode uses the return dialog; other modes use the quantity and price dialog.
     */
    public void showCustomDialog(int position) {
        if (isenable == 1) {
            Map<String, Object> mCurrentMap = accessortyList.get(position);
            if (type == 3) {
                initReturnDialog(mCurrentMap);
            } else {
                initDialog(mCurrentMap);
            }
        }
    }

    /**
     * Edit dialog for one return line: quantity, price, return reason and warehouse. Reasons come
     * from the inherited bindsReturnReasonItme, and warehouses come from mWareHouses or
     * GetStoresList. Both spinners select the row whose id equals the line's value and write later
     * picks into mReturnReasonId and whid.
     */
    private void initReturnDialog(final Map<String, Object> mCurrentMap) {
        whid = StringUtil.exactIntValue(StringUtil.getMapValue(mCurrentMap, "wid"));
        mReturnReasonId = StringUtil.exactIntValue(StringUtil.getMapValue(mCurrentMap, "reason"));
        final Dialog dialog = new Dialog(this, R.style.alertView);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_alert_return_goods, null);
        final EditText etReturnGoodsCount = (EditText) view.findViewById(R.id.et_return_goods_count);
        final EditText etReturnGoodsPrice = (EditText) view.findViewById(R.id.et_return_goods_price);

        if (!StringUtil.isEmpty(mCurrentMap.get("qty"))) {
            double trim = StringUtil.parseDouble(mCurrentMap.get("qty").toString());
            // Return quantities are stored negative and shown positive, through the double form: a
            // row qty of -3 shows as 3.0.
            if (trim < 0) {
                trim *= -1;
            }
            etReturnGoodsCount.setText("" + trim);
        }
        if (!StringUtil.isEmpty(mCurrentMap.get("price"))) {
            etReturnGoodsPrice.setText(mCurrentMap.get("price").toString());
        }

        //原因
        Spinner spReason = (Spinner) view.findViewById(R.id.sp_return_goods_reson);
        final List<Map<String, Object>> saleReturns = new ArrayList<>();
        final HjSaleReturnAdapt hjSaleReturnAdapt = new HjSaleReturnAdapt(this, saleReturns);
        spReason.setAdapter(hjSaleReturnAdapt);
        // A spinner reports its default first row once data arrives, so when no reason id matches,
        // that first row's id replaces the line's reason.
        spReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> returnGoods = saleReturns.get(position);
                mReturnReasonId = StringUtil.exactIntValue(StringUtil.getMapValue(returnGoods, "id"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //填充
        bindsReturnReasonItme(new SaleReturnResult() {
            @Override
            public void sucess(List<Map<String, Object>> saleReturn) {
                if (saleReturn != null && saleReturn.size() > 0) {
                    saleReturns.clear();
                    saleReturns.addAll(saleReturn);
                    hjSaleReturnAdapt.notifyDataSetChanged();
                    for (int i = 0; i < saleReturn.size(); i++) {
                        Map<String, Object> stringObjectMap = saleReturn.get(i);
                        if (!StringUtil.isEmpty(stringObjectMap.get("id"))) {
                            // Ids are compared as doubles, so 4 and 4.0 match.
                            if (StringUtil.parseDouble(stringObjectMap.get("id").toString()) == StringUtil.parseDouble(mReturnReasonId)) {
                                spReason.setSelection(i);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void failue() {

            }
        });


        //仓库
        Spinner spWareouse = (Spinner) view.findViewById(R.id.sp_wareouse);
        final HjWarehouseAdapt mHjWarehouseAdapt = new HjWarehouseAdapt(PayOrderDetailCartActivity2.this, mWareHouses);
        spWareouse.setAdapter(mHjWarehouseAdapt);

        Button bn_cancel = (Button) view.findViewById(R.id.bn_cancle);
        Button bn_ok = (Button) view.findViewById(R.id.bn_ok);


        // A cached warehouse list is matched at once. An empty cache triggers GetStoresList, whose
        // results are cached for later dialogs, and a failure clears the cache.
        if (mWareHouses.size() != 0) {
            for (int i = 0; i < mWareHouses.size(); i++) {
                Map<String, Object> lases = mWareHouses.get(i);
                if (!StringUtil.isEmpty(lases.get("id"))) {
                    if (StringUtil.parseDouble(lases.get("id").toString()) == StringUtil.parseDouble(whid)) {
                        spWareouse.setSelection(i);
                        break;
                    }
                }
            }
        } else {
            GetStoresList("", "1", "", new GetWarehouseListRequestResult() {
                @Override
                public void sucess(List<Map<String, Object>> datalist) {
                    if (datalist != null && datalist.size() > 0) {
                        mWareHouses.clear();
                        mWareHouses.addAll(datalist);
                        mHjWarehouseAdapt.notifyDataSetChanged();

                        for (int i = 0; i < mWareHouses.size(); i++) {
                            Map<String, Object> lases = mWareHouses.get(i);
                            if (!StringUtil.isEmpty(lases.get("id"))) {
                                if (StringUtil.parseDouble(lases.get("id").toString()) == StringUtil.parseDouble(whid)) {
                                    spWareouse.setSelection(i);
                                    break;
                                }
                            }
                        }

                    }
                }

                @Override
                public void failue() {
                    mWareHouses.clear();
                    mHjWarehouseAdapt.notifyDataSetChanged();
                }
            });
        }

        spWareouse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> stringObjectMap = mWareHouses.get(position);
                whid = StringUtil.exactIntValue(StringUtil.getMapValue(stringObjectMap, "id"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        bn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        bn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remark sent with the line is the header remark field, not a field of this
                // dialog.
                String qty = etReturnGoodsCount.getText().toString();
                String price = etReturnGoodsPrice.getText().toString();
                String remark = etRemark.getText().toString();
                // detailid is the row's detailid cut to an int string, so 15.0 gives 15; the row
                // must carry this key.
                String detailid = (int) StringUtil.parseDouble(mCurrentMap.get("detailid").toString()) + "";
                // The quantity must be a positive number and is then negated for the return, so 2
                // is sent as -2.0; the price must also be positive before the dialog closes.
                if (StringUtil.isEmpty(qty) || StringUtil.parseDouble(qty) <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "数量要大于0");
                    return;
                }
                qty = (StringUtil.parseDouble(qty) * -1) + "";
                if (StringUtil.isEmpty(price) || StringUtil.parseDouble(price) <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "价格要大于0");
                    return;
                }
                KeyBoardUtil.hideSoftInput(PayOrderDetailCartActivity2.this);
                if (dialog != null && !isFinishing()) {
                    dialog.dismiss();
                }
                // The dialog closes before the request, and a successful edit reloads the whole
                // detail.
                editSalesReturnDetial(detailid, qty, price, StringUtil.parseInt(mReturnReasonId),
                        (int) returntype, idStr, whid, remark, new BaseResult() {
                            @Override
                            public void sucess(Object object) {
                                getOrderDetail();
                            }

                            @Override
                            public void failue() {

                            }
                        });
            }
        });
        Window w = dialog.getWindow();
        w.setGravity(Gravity.CENTER);
        w.setWindowAnimations(R.style.mystyle);
        dialog.show();
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Edit dialog for one order or quote line, prefilled with the row's qty and price. Both fields
     * use the same two-decimal input rules as the header amounts. OK requires both values to be
     * above zero before it closes the dialog and calls editSaleOrderDetial.
     */
    private void initDialog(final Map<String, Object> mCurrentMap) {
        final Dialog dialog = new Dialog(this, R.style.alertView);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_alert_accessories, null);
        final EditText etAccessoriesCount = (EditText) view.findViewById(R.id.et_accessories_count);
        if (!StringUtil.isEmpty(mCurrentMap.get("qty"))) {
            etAccessoriesCount.setText((mCurrentMap.get("qty").toString().trim()));
        }
        final EditText etAccessoriesPrice = (EditText) view.findViewById(R.id.et_accessories_price);
        if (!StringUtil.isEmpty(mCurrentMap.get("price"))) {
            etAccessoriesPrice.setText(mCurrentMap.get("price").toString());
        }
        Button bn_cancel = (Button) view.findViewById(R.id.bn_cancle);
        Button bn_ok = (Button) view.findViewById(R.id.bn_ok);

        etAccessoriesPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etAccessoriesPrice.setText(s);
                        etAccessoriesPrice.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etAccessoriesPrice.setText(s);
                    etAccessoriesPrice.setSelection(2);
                }

                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etAccessoriesPrice.setText(s.subSequence(0, 1));
                        etAccessoriesPrice.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etAccessoriesCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etAccessoriesCount.setText(s);
                        etAccessoriesCount.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etAccessoriesCount.setText(s);
                    etAccessoriesCount.setSelection(2);
                }

                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etAccessoriesCount.setText(s.subSequence(0, 1));
                        etAccessoriesCount.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        bn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        bn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyBoardUtil.hideSoftInput(PayOrderDetailCartActivity2.this);
                String count = etAccessoriesCount.getText().toString();
                String price = etAccessoriesPrice.getText().toString();
                if (StringUtil.isEmpty(count) || StringUtil.parseDouble(count) <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "数量要大于0");
                    return;
                }
                if (StringUtil.isEmpty(price) || StringUtil.parseDouble(price) <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "价格要大于0");
                    return;
                }
                if (dialog != null && !isFinishing()) {
                    dialog.dismiss();
                }
                editSaleOrderDetial(mCurrentMap, count, price);
            }
        });
        Window w = dialog.getWindow();
        w.setGravity(Gravity.CENTER);
        w.setWindowAnimations(R.style.mystyle);
        dialog.show();
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 编辑报价单
     */
    protected void editSaleOrderDetial(Map<String, Object> mCurrentMap, String qty, String price) {
        // Sends one line edit: SQ uses the quote quantity action, and other doctypes use
        // EditSaleOrderDetial. The line and product ids are rounded half up to one decimal and
        // sent as plain text, so 15 becomes 15.0 and 15.26 becomes 15.3. A missing or non-numeric
        // prodid is sent empty. The discount rate is fixed at 100.
        if (mUser == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        // A row without an id returns before any loading dialog or request.
        if (StringUtil.isEmpty(mCurrentMap.get("id"))) {
            return;
        }
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        String detailid = "";
        try {
            detailid = new BigDecimal(mCurrentMap.get("id").toString()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {

        }
        String prodId = "";
        try {
            prodId = new BigDecimal(mCurrentMap.get("prodid").toString()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {

        }
        Paramats paramats = null;
        if (StringUtil.isSame(doctypeStr, "SQ")) {
            paramats = new Paramats("OrderManageAction.UpdateQuoteDetailQty", mUser.rentid);
        } else {
            paramats = new Paramats("EditSaleOrderDetial", mUser.rentid);
        }
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("qty", qty);
        paramats.setParameter("id", detailid);
        paramats.setParameter("prodid", prodId);
        // orprice is price times quantity as BigDecimal: 12.5 and 4 give 50.00, since the scales 1
        // and 1 add up to 2.
        paramats.setParameter("orprice", BigDecimal.valueOf(StringUtil.parseDouble(price)).multiply(BigDecimal.valueOf(StringUtil.parseDouble(qty))).toPlainString());
        paramats.setParameter("price", price);
        paramats.setParameter("discountrate", "100");
        paramats.setParameter("guideid", "");
        paramats.setParameter("remark", etRemark.getText().toString());
        paramats.setParameter("prodarea", "");
        paramats.setParameter("fitcar", "");
        new ApiCaller2(new EditSaleOrderDetialListener(PayOrderDetailCartActivity2.this)).entrace(Constant.getErpUrl(this), paramats, PayOrderDetailCartActivity2.this, false);
    }


    /**
     * On success it shows the message, sets the refresh entry and reloads the detail. On failure
     * it shows the message, or the generic server error when the body parses to null.
     */
    private class EditSaleOrderDetialListener extends DefaultHttpCallback {

        public EditSaleOrderDetialListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            com.synetec.handscanner.util.LogFactory.createLog().i(result);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            AppContext.getInstance().put("refresh", "refresh");
            getOrderDetail();
        }

        @Override
        public void onResponseFailed(String state) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue value = GsonUtil.getPerson(state, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(getApplicationContext(), value.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * Works like the edit listener, except that success does not dismiss the loading dialog here;
     * the reload's response dismisses it.
     */
    private class DeleteSaleOrderDetialListener extends DefaultHttpCallback {

        public DeleteSaleOrderDetialListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            com.synetec.handscanner.util.LogFactory.createLog().i(result);
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            AppContext.getInstance().put("refresh", "refresh");
            getOrderDetail();
        }

        @Override
        public void onResponseFailed(String state) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue value = GsonUtil.getPerson(state, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(getApplicationContext(), value.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }


    /**
     * 删除订单
     */
    private class DeleteSaleOrderListener extends DefaultHttpCallback {

        public DeleteSaleOrderListener(Context context) {
            super(context);
        }

        /**
         * Deleting the whole document ends the screen: the message is shown, the refresh entry is
         * set, and the activity finishes.
         */
        @Override
        public void onResponseSuccess(String result) {
            com.synetec.handscanner.util.LogFactory.createLog().i(result);
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            AppContext.getInstance().put("refresh", "refresh");
            finish();
        }

        @Override
        public void onResponseFailed(String state) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue value = GsonUtil.getPerson(state, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(getApplicationContext(), value.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }


    /**
     * 销售反下订
     */
    private class ReverseOrderQuoteListener extends DefaultHttpCallback {

        public ReverseOrderQuoteListener(Context context) {
            super(context);
        }

        /**
         * Success dismisses the confirmation dialog, then reserverOrder applies the edit layout at
         * once, and getOrderDetail fetches the state the server now reports.
         */
        @Override
        public void onResponseSuccess(String result) {
            com.synetec.handscanner.util.LogFactory.createLog().i(result);
            if (myDialog != null && !isFinishing()) {
                myDialog.dismiss();
            }
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            AppContext.getInstance().put("refresh", "refresh");
            //刷新页面
            reserverOrder();
            getOrderDetail();
        }

        @Override
        public void onResponseFailed(String state) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue value = GsonUtil.getPerson(state, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(getApplicationContext(), value.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * 签收listener
     */
    class SaleSignInListener extends DefaultHttpCallback {

        public SaleSignInListener(Context context) {
            super(context);
        }

        /**
         * Signing does not reload. The sign button is disabled, restyled and relabelled in place,
         * and RESULT_OK reaches the caller only if it started this screen for a result.
         */
        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            btnSign.setEnabled(false);
            if (myDialog != null && !isFinishing()) {
                myDialog.dismiss();
            }
            btnSign.setBackgroundDrawable(getResources().getDrawable(R.drawable.brown_back_corners_boder));
            btnSign.setText("已签收");
            setResult(RESULT_OK);
        }

        @Override
        public void onResponseFailed(String state) {
            try {
                ReturnValue returnValue = GsonUtil.getPerson(state, ReturnValue.class);
                ToastUtil.showmToast(PayOrderDetailCartActivity2.this, returnValue.Message, Toast.LENGTH_LONG);
            } catch (Exception e) {
                ToastUtil.showmToast(PayOrderDetailCartActivity2.this, e.getMessage(), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * 生成销售单 listener
     */
    private class SaveSalesOrderMasterListener extends DefaultHttpCallback {

        public SaveSalesOrderMasterListener(Context context) {
            super(context);
        }

        /**
         * The reload starts before the toast, and an empty server message is replaced by a fixed
         * success text.
         */
        @Override
        public void onResponseSuccess(String result) {
            com.synetec.handscanner.util.LogFactory.createLog().i(result);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            AppContext.getInstance().put("refresh", "refresh");
            getOrderDetail();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                if (StringUtil.isEmpty(returnValue.Message)) {
                    ToastUtil.showToast(getApplicationContext(), "保存成功");
                } else {
                    ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                }
            }
        }

        @Override
        public void onResponseFailed(String state) {
            ReturnValue returnValue = GsonUtil.getPerson(state, ReturnValue.class);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }


    /**
     * Handles the quote master update. Success dismisses the loading dialog, sets the refresh
     * entry, shows the message and reloads. Failure shows the message, or the exception text when
     * the body cannot be read.
     */
    class UpdateSalQuoteMasterListener extends DefaultHttpCallback {

        public UpdateSalQuoteMasterListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            AppContext.getInstance().put("refresh", "refresh");
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            ToastUtil.showToast(PayOrderDetailCartActivity2.this.getApplicationContext(), returnValue.Message);
            getOrderDetail();
        }

        @Override
        public void onResponseFailed(String state) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            try {
                ReturnValue returnValue = GsonUtil.getPerson(state, ReturnValue.class);
                ToastUtil.showmToast(PayOrderDetailCartActivity2.this, returnValue.Message, Toast.LENGTH_LONG);
            } catch (Exception e) {

                ToastUtil.showmToast(PayOrderDetailCartActivity2.this, e.getMessage(), Toast.LENGTH_LONG);
            }
        }
    }
}
