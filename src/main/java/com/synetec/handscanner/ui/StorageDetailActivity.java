/*
 * Lets a user scan or type a barcode, lists the stock records the ERP returns for it, and assigns
 * a shelf number to the selected record. Both the barcode key listener and the search icon strip a
 * three-character suffix and call getShelfData. Its ShelfHttpListener fills mList and shows the
 * confirm controls. Tapping a row sets selectedIndex; confirm then reads that row's whid and the
 * shelf field and calls UpdateStkId. On success the inputs are cleared and the same barcode is
 * queried again. A failure carrying isMove reveals the move-quantity field, which the next
 * UpdateStkId sends as qty.
 */
package com.synetec.handscanner.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.adapt.StorageDetailAdapt;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.RequestEntity;
import com.synetec.handscanner.model.GetStockInfoListByBarcode;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.KeyBoardUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ScrollViewWithListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 其他入库的详细信息，扫描条码查询并维护货架
 */
public class StorageDetailActivity extends BaseActivity implements View.OnClickListener {

    // -------------------------------------成员变量------------------------------------------

    int pageSize = 100;
    /**
     * Every query asks for page 1 with pageSize rows; nothing in this class changes either value.
     */
    int pageIndex = 1;
    /**
     * Copied from mUser in onCreate. If no user is set they stay null and are sent as null
     * parameters.
     */
    String userId;
    String rentId;
    String chainId;
    /**
     * Last queried barcode, after trimming and suffix removal. UpdateStkId sends this same value,
     * so confirm applies to the records last listed.
     */
    String barcode;
    /**
     * Set from the selected row just before UpdateStkId, as stkId is set from the shelf field.
     */
    String warehourseId;
    String stkId;

    // ---------------------------------------控件变量----------------------------------------

    EditText etMoveValue;
    EditText etBarcode;
    EditText etShelfNo;
    ScrollViewWithListView lvShelf;
    List<GetStockInfoListByBarcode> mList = new ArrayList<GetStockInfoListByBarcode>();
    StorageDetailAdapt msStorageDetailAdapt;
    /**
     * Row used by confirm. It starts at 0, so the first record is used when no row was tapped, and
     * it is not reset when the list reloads.
     */
    int selectedIndex = 0;
    RelativeLayout rlShelfOk;
    LinearLayout lyBottom;
    Button btnConfirm;
    LinearLayout lyMoveWareHouse;

    // ---------------------------------------正文方法----------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shelves_maintenance_activity);
        // userToken is assigned to a field from a superclass, unlike the other values, which use
        // fields declared here.
        if (mUser != null) {
            this.userId = mUser.userid;
            this.userToken = mUser.userToken;
            this.rentId = mUser.rentid;
            this.chainId = mUser.chainid;
        }

        init();
    }

    private void init() {
        ((ImageView)findViewById(R.id.iv_bill_detail)).setVisibility(View.GONE);
        ((RelativeLayout)findViewById(R.id.rl_storage_info)).setVisibility(View.VISIBLE);
        TextView tv_storage_no = (TextView) findViewById(R.id.tv_storage_no);
        TextView  tv_storage_status= (TextView) findViewById(R.id.tv_storage_status);
        ((LinearLayout)findViewById(R.id.ly_show_clearShelf)).setVisibility(View.GONE);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        lyMoveWareHouse = (LinearLayout) findViewById(R.id.ly_move_warehouse);
        etMoveValue = (EditText) findViewById(R.id.et_move_value);
        rlShelfOk = (RelativeLayout) findViewById(R.id.rl_shelf_ok);
        rlShelfOk.setOnClickListener(this);
        lyBottom = (LinearLayout) findViewById(R.id.ly_bottom);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("入库单明细");

        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);

        ImageView ivSearch = (ImageView) findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(this);

        etShelfNo = (EditText) findViewById(R.id.et_shelf_no);
        etBarcode = (EditText) findViewById(R.id.et_barcode);
        etBarcode.setOnKeyListener(onKey);

        lvShelf = (ScrollViewWithListView) findViewById(R.id.lv_shelf);
        msStorageDetailAdapt = new StorageDetailAdapt(this, mList);
        lvShelf.setAdapter(msStorageDetailAdapt);
        // Every touch on the list is passed to mDetector. When it returns true, the list's own
        // touch handling is skipped.
        lvShelf.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });
        lvShelf.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Remembered for confirm and highlighted through the adapter.
                selectedIndex = position;
                msStorageDetailAdapt.selectPosition(position);
                msStorageDetailAdapt.notifyDataSetChanged();
            }
        });
    }


    View.OnKeyListener onKey = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            switch (v.getId()) {
                case R.id.et_barcode:
                    // Acts only on key-up of Enter or key code 120, so each key press reads the
                    // field once.
                    if ((keyCode == KeyEvent.KEYCODE_ENTER || 120 == keyCode)
                            && event.getAction() == KeyEvent.ACTION_UP) {
                        barcode = ((EditText) v).getText().toString();
                        if (!StringUtil.isEmpty(barcode)) {
                            barcode = barcode.trim();
                            // 扫描枪条码过来去掉后缀
                            if (barcode.length() >= 3) {
                                // Example: ABC123XYZ becomes ABC123. A code of exactly three
                                // characters becomes empty and is still queried.
                                barcode = barcode.substring(0, barcode.length() - 3);
                            } else {
                                ToastUtil.showToast(StorageDetailActivity.this, "条形码不正确");
                                // A code shorter than three characters shows a toast and returns
                                // without querying.
                                return false;
                            }
                            CommonUtil.hiddenInput(StorageDetailActivity.this, v);
                            //调用接口查询货架信息
                            getShelfData();
                        }
                    }
                    break;
            }
            // Always returns false, so the EditText still handles the key normally.
            return false;
        }
    };

    /**
     * 查询货架信息
     */
    private void getShelfData() {
        ApiCaller caller = new ApiCaller(new ShelfHttpListener(this));
        Map<String, Object> params = new HashMap<String, Object>();
        // Token and ids come from the logged-in user; the barcode goes through parseEmpty.
        params.put("userId", userId);
        params.put("userToken", userToken);
        params.put("barcode", StringUtil.parseEmpty(barcode));
        params.put("rentId", rentId);
        params.put("chainId", chainId);

        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);

        RequestEntity entity = new RequestEntity(Constant.getErpUrl(this)
                + "GetStockInfoListByBarcode", 1, params);
        // The reply arrives on ShelfHttpListener, which shows and dismisses its own loading
        // dialog.
        caller.call(entity, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                CommonUtil.hiddenInput(getApplicationContext(), view);
                finish();
                break;
            case R.id.iv_search:
                try {
                    // Unlike the key listener, this path has no length check. Fewer than three
                    // characters makes substring throw, and the catch below shows the exception
                    // message.
                    barcode = etBarcode.getText().toString();
                    if (!StringUtil.isEmpty(barcode)) {

                        barcode = barcode.trim();
                        // 扫描枪条码过来去掉后缀
                        barcode = barcode.substring(0, barcode.length() - 3);
                        KeyBoardUtil.hideSoftInput(this);
                        //调用接口查询货架信息
                        getShelfData();
                    } else {
                        ToastUtil.showmToast(this, "请输入条形码", 100);
                    }
                } catch (Exception e) {
                    ToastUtil.showmToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
                }
                break;

            case R.id.btn_confirm:
            case R.id.rl_shelf_ok:
                try {
                    // Does nothing when the list is empty or selectedIndex lies beyond a shorter
                    // reloaded list.
                    if (mList != null && mList.size() > 0 && selectedIndex < mList.size()) {
                        warehourseId = mList.get(selectedIndex).whid;
                        // The shelf number is taken from the text field as typed, without
                        // trimming.
                        stkId = etShelfNo.getText().toString();
                        if (!StringUtil.isEmpty(stkId)) {
                            UpdateStkId();
                        } else {
                            ToastUtil.showmToast(this, "请输入货架号码", 100);
                        }
                    }
                } catch (Exception e) {
                    LogFactory.createLog().i(e);
                }
                break;
        }
    }

    /**
     * 更新货架信息
     */
    private void UpdateStkId() {
        ApiCaller caller = new ApiCaller(new UpdateStkIdCallback(this));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("userToken", userToken);
        params.put("barcode", StringUtil.parseEmpty(barcode));
        params.put("rentId", rentId);
        params.put("chainId", chainId);
        // qty is 0 unless the move field holds text; that field is shown after an isMove failure.
        // Its text is parsed with 0 as the fallback argument.
        if (StringUtil.isEmpty(etMoveValue.getText().toString())) {
            params.put("qty", 0);
        } else {
            params.put("qty", StringUtil.parseInt(etMoveValue.getText().toString(), 0));
        }
        params.put("warehourseId", warehourseId);
        params.put("stkId", stkId);
        // 日志中不输出令牌
        Map<String, Object> logParams = new HashMap<String, Object>(params);
        logParams.remove("userToken");
        LogFactory.createLog().i(logParams);
        RequestEntity entity = new RequestEntity(Constant.getErpUrl(this)
                + "UpdateStkId", 1, params);
        caller.call(entity, this);
    }

    class UpdateStkIdCallback extends DefaultHttpCallback {

        public UpdateStkIdCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            // Only the input fields are cleared. The barcode field keeps its value, so
            // getShelfData reloads the records for the same code.
            etBarcode.setText("");
            etShelfNo.setText("");
            getShelfData();
            ToastUtil.showmToast(StorageDetailActivity.this, "货架维护成功", 100);
        }

        @Override
        public void onResponseFailed(String result) {
            // Default failure handling runs first, then the reply is inspected.
            super.onResponseFailed(result);
            LogFactory.createLog().i(result);
            try {
                // The reply's table value is shown as the message unless it holds an isMove value.
                // In that case the move-quantity layout is revealed for the next confirm.
                String str = JsonUtil.getJsonValueByKey(result, "table");
                if (StringUtil.isEmpty(JsonUtil.getJsonValueByKey(str, "isMove"))) {
                    ToastUtil.showmToast(getApplicationContext(), str, Toast.LENGTH_LONG);
                } else {
                    lyMoveWareHouse.setVisibility(View.VISIBLE);
                    ToastUtil.showToast(getApplicationContext(), "选中仓区与货架所属仓区不一致");
                }
            } catch (Exception e) {
                ToastUtil.showmToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
            }
        }
    }

    class ShelfHttpListener extends DefaultHttpCallback {
        Dialog dialog = null;

        public ShelfHttpListener(Context context) {
            super(context);
        }

        @Override
        public void onRequestPrepared() {
            // Walks up to the top parent activity, so the loading dialog is attached there when
            // this screen is embedded in another activity.
            Activity a = StorageDetailActivity.this;
            while (a.getParent() != null) {
                a = a.getParent();
            }
            dialog = DialogUtil.createLoadingDialog(a, getResources().getString(R.string.wait));
            dialog.show();
        }

        @Override
        public void onResponseSuccess(String result) {
            // dialog is set in onRequestPrepared, so this relies on that hook running before the
            // reply arrives.
            dialog.dismiss();
            // Old rows are cleared first. An empty result leaves the list empty, and the notify at
            // the end redraws it either way.
            mList.clear();
            List<GetStockInfoListByBarcode> list = JsonUtil.toObjectList(result, GetStockInfoListByBarcode.class);
            if (list.size() > 0) {
                // The shelf confirm controls appear only once at least one record arrives.
                rlShelfOk.setVisibility(View.VISIBLE);
                mList.addAll(list);
                lyBottom.setVisibility(View.VISIBLE);
                btnConfirm.setVisibility(View.VISIBLE);
            }
            msStorageDetailAdapt.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            dialog.dismiss();
            // Hides the shelf confirm row; the list keeps its previous rows.
            rlShelfOk.setVisibility(View.GONE);
            try {
                // Shows the table value of the error reply, or a generic message if reading it
                // throws.
                String str = JsonUtil.getJsonValueByKey(result, "table");
                ToastUtil.showmToast(getApplicationContext(), str, Toast.LENGTH_LONG);
            } catch (Exception e) {
                ToastUtil.showmToast(getApplicationContext(), "出错了，请检验一下数据", Toast.LENGTH_LONG);
            }
        }
    }

}
