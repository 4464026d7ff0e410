/*
 * Form for creating or editing an activity whose kind comes from the "type" intent extra: 2 is a
 * full-reduction activity and any other value a special-price promotion. An optional
 * FullReduceAndPromite extra fills in the id, name, dates and state. Save sends
 * ActivityAction.ActivityCutMainAdd with the form values and shows the server's message. The date
 * fields are filled from a DatePicker dialog, and the condition and shop lists start with two
 * blank map rows each. Tapping a shop row opens a centered dialog whose layout depends on the
 * type.
 */
package com.synetec.handscanner.manage.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.CondiationAdapt;
import com.synetec.handscanner.manage.adapt.FullReduceShopAdapt;
import com.synetec.handscanner.model.FullReduceAndPromite;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ScrollViewWithListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddEditFullReduceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    TextView tvBeginTime, tvEndTime;
    CondiationAdapt mCondiationAdapt;
    /**
     * Created only when type is 2; for other types it stays null, which is why the add-condition
     * click checks it first.
     */
    List<Map<String, Object>> mAdCondiation;
    EditText etName, etActivityDesc;
    // 2满减活动  其他特价促销
    int type = 0;
    /**
     * Sent as mid on save; it stays "0" when no activity was passed in and otherwise takes that
     * activity's id.
     */
    String idStr = "0";
    FullReduceAndPromite mFullReduceAndPromite;
    /**
     * Sent on save; it becomes 1 only when the passed activity's state parses to 1, and is 0 in
     * every other case.
     */
    int state=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_full_reduce);
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves type 0, which falls into the special-price branch everywhere
            // type is tested.
            type = intent.getIntExtra("type", 0);
            mFullReduceAndPromite = (FullReduceAndPromite) intent.getSerializableExtra("fullReduceAndPromite");
        }
    }

    private void initView() {
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        etName = (EditText) findViewById(R.id.et_name);
        tvBeginTime = (TextView) findViewById(R.id.tv_begtime);
        tvBeginTime.setOnClickListener(this);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvEndTime.setOnClickListener(this);
        ((RadioButton) findViewById(R.id.rb_full_minus)).setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });

        findViewById(R.id.tv_add_condition).setOnClickListener(this);
        etActivityDesc = (EditText) findViewById(R.id.et_activity_desc);
        ((TextView) findViewById(R.id.tv_add_shop)).setOnClickListener(this);

        if (type == 2) {
            ScrollViewWithListView lvCondiction = (ScrollViewWithListView) findViewById(R.id.lv_condiction);
            mAdCondiation = new ArrayList<>();
            // Two empty maps give the condition list two blank rows to start; the type is passed
            // to the adapter as well.
            mAdCondiation.add(new HashMap());
            mAdCondiation.add(new HashMap());
            mCondiationAdapt = new CondiationAdapt(this, mAdCondiation, type);
            lvCondiction.setAdapter(mCondiationAdapt);
            tvTitle.setText("满减活动");
        } else {
            // For any type but 2 the full-reduction section is hidden and no condition list
            // exists.
            findViewById(R.id.ly_full_reduce).setVisibility(View.GONE);
            tvTitle.setText("特价促销");
        }
        ScrollViewWithListView lvShop = (ScrollViewWithListView) findViewById(R.id.lv_shop);
        List<Map<String, Object>> adShop = new ArrayList<>();
        // The shop list also starts with two blank rows; its adapter is kept only in this local
        // variable.
        adShop.add(new HashMap());
        adShop.add(new HashMap());
        FullReduceShopAdapt mFullReduceShopAdapt = new FullReduceShopAdapt(this, adShop);
        lvShop.setAdapter(mFullReduceShopAdapt);
        lvShop.setOnItemClickListener(this);

        if (mFullReduceAndPromite != null) {
            idStr = mFullReduceAndPromite.id;
            etName.setText(mFullReduceAndPromite.name);
            String begTimeStr = "";
            // Dates from the passed activity are parsed with parseDate2 and re-formatted for
            // display, and an empty date leaves the field blank.
            if (!StringUtil.isEmpty(mFullReduceAndPromite.begindate)) {
                begTimeStr = StringUtil.formatDate(StringUtil.parseDate2(mFullReduceAndPromite.begindate));
            }
            tvBeginTime.setText(begTimeStr);
            String endTimeStr = "";
            if (!StringUtil.isEmpty(mFullReduceAndPromite.enddate)) {
                endTimeStr = StringUtil.formatDate(StringUtil.parseDate2(mFullReduceAndPromite.enddate));
            }
            tvEndTime.setText(endTimeStr);
            // Compares the parsed number, so "1" and "1.0" both set state to 1.
            if (StringUtil.parseDouble(mFullReduceAndPromite.state) == 1) {
                state = 1;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_save:
                activityCutMainAdd();
                break;
            case R.id.tv_begtime:
                // The argument picks the field: 1 writes the begin time and 0 the end time.
                showDateDialog(1);
                break;
            case R.id.tv_end_time:
                showDateDialog(0);
                break;
            case R.id.tv_add_condition:
                if (mAdCondiation != null) {
                    mAdCondiation.add(new HashMap<String, Object>());
                    mCondiationAdapt.notifyDataSetChanged();
                }
                break;

            case R.id.tv_add_shop:
                // Passes the current type on to the shop screen, which is started without waiting
                // for a result.
                Intent intent = new Intent(this, AddFullReduceShopActivity.class);
                intent.putExtra("type",type);
                startActivity(intent);
                break;
        }
    }

    private void activityCutMainAdd() {
        if (mUser == null) {
            if (loadDialog != null && !this.isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(), this.getString(R.string.no_login));
            return;
        }
        // The dates are sent exactly as displayed, either re-formatted from the passed activity or
        // built by the date dialog. Only type 3 adds flag 5, type 2 adds nothing extra, and
        // iscoupon is always sent as 1.
        Paramats paramats = new Paramats("ActivityAction.ActivityCutMainAdd", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("mid", idStr);
        paramats.setParameter("name", etName.getText().toString());
        paramats.setParameter("end", tvEndTime.getText().toString());
        paramats.setParameter("begin", tvBeginTime.getText().toString());
        if (type == 2) {
        } else if (type == 3) {
            paramats.setParameter("flag", 5);
        }
        paramats.setParameter("remark", etActivityDesc.getText().toString());
        paramats.setParameter("iscoupon", 1);
        paramats.setParameter("state", state);
        ApiCaller2 httpCaller = new ApiCaller2(new ActivityCutMainAddListener(this));
        httpCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    class ActivityCutMainAddListener extends DefaultHttpCallback {

        public ActivityCutMainAddListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String resultStr) {
            if (loadDialog != null && !AddEditFullReduceActivity.this.isFinishing()) {
                loadDialog.dismiss();
            }
            // The server's Message is shown whether or not the save changed anything; the form
            // stays open afterwards.
            ReturnValue result = GsonUtil.getPerson(resultStr, ReturnValue.class);
            ToastUtil.showToast(getApplicationContext(), result.Message);
        }

        @Override
        public void onResponseFailed(String error) {
            if (loadDialog != null && !AddEditFullReduceActivity.this.isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue errorResult = GsonUtil.getPerson(error, ReturnValue.class);
            if (errorResult != null) {
                ToastUtil.showToast(getApplicationContext(), errorResult.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), AddEditFullReduceActivity.this.getString(R.string.server_error));
            }
        }
    }

    private void showDateDialog(final int isBeginOrEnd) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_date, null);
        // The picker always opens on today, whatever the field already shows.
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dataPicker);
        Calendar calendar = Calendar.getInstance();
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        new AlertDialog.Builder(this).setTitle("设置日期").setView(view).setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int year = datePicker.getYear();
                int day = datePicker.getDayOfMonth();
                // DatePicker months are zero-based, so the +1 makes picking the 7th of the
                // eleventh month give year-11-7, with no zero padding.
                int month = datePicker.getMonth() + 1;
                if (isBeginOrEnd == 1) {
                    String timeStr = year + "-" + month + "-" + day;
                    tvBeginTime.setText(timeStr);
                } else if (isBeginOrEnd == 0) {
                    String timeStr = year + "-" + month + "-" + day;
                    tvEndTime.setText(timeStr);
                }
            }
        }).show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        initDialog();
    }

    private void initDialog() {
        final Dialog mDialog = new Dialog(this, R.style.alertView);
        View view = null;
        // Type 2 uses the full-reduction dialog layout and every other type the special-price one;
        // both layouts must contain cb, tv_ok and tv_cancle because they are looked up below
        // without null checks.
        if(type==2){
            view = LayoutInflater.from(this).inflate(R.layout.dlg_full_reduce_top, null);
        }else{
            view = LayoutInflater.from(this).inflate(R.layout.dlg_sale_top, null);
            EditText etDealPrice = (EditText) findViewById(R.id.et_deal_price);
        }
        CheckBox cbInputDiscount = (CheckBox) view.findViewById(R.id.cb);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // 动画效果
        window.setWindowAnimations(R.style.mystyle);
        mDialog.show();
        // The content view is set after show, and the window size is applied after that.
        mDialog.setContentView(view);
        // Width is the screen width minus 16dp, so the centered dialog leaves 8dp on each side;
        // the height wraps its content.
        window.setLayout(CommonUtil.getScreenWidth(getApplicationContext()) - CommonUtil.dip2px(getApplicationContext(), 16), WindowManager.LayoutParams.WRAP_CONTENT);
        // Tapping outside the dialog dismisses it.
        mDialog.setCanceledOnTouchOutside(true);


    }
}
