/*
 * Lets the user type a VIN on an in-app keypad, look up the vehicle models that match it on the
 * server, and open the EPC data screen for one of them, while listing earlier model searches
 * below. onCreate inflates the layout, wires the views in initView and fetches the history.
 * Confirming a 17-character VIN opens a dialog that showCarTypeDialog builds once; it then calls
 * reLoad, which calls matchVIN, and the results fill carTypeData. That list feeds the dialog rows,
 * the error-correction action and the jump made when there is a single match. Every path that
 * opens another screen sets isNeedReload, so onResume fetches the history again when the user
 * comes back.
 */
package com.synetec.handscannerupdate.market;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.CarModel;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.EditextUtils;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.view.KeyVINRequestResult;
import com.synetec.handscannerupdate.market.adapt.CarTypeAdapter;
import com.synetec.handscannerupdate.market.adapt.CarTypeHistoryAdapter;
import com.synetec.handscannerupdate.mymodle.CarTypeBean;
import com.synetec.handscannerupdate.mymodle.CarTypeHistoryBean;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class EpcConfirmCarTypeActivity extends BaseActivity implements View.OnClickListener, TextWatcher{

    /**
     * The dialog views and the match list and adapter below are assigned only when
     * showCarTypeDialog first builds the dialog. matchVIN uses them without null checks, so it
     * must only run after that.
     */
    private View rl_load;
    private View rl_no_data;
    private View view_loading;
    private TextView tv_dialog_vin;
    private Dialog matchingCarTypeDialog;
    /**
     * Stays null until the dialog is first shown, which is why the error-correction branch checks
     * for null as well as for size. The adapter keeps this same instance, so it is refilled with
     * clear/addAll and never replaced.
     */
    private ArrayList<CarTypeBean> carTypeData;
    private CarTypeAdapter carTypeAdapter;
    private ListView resultLv;
    /**
     * Created once in initView and shared with carTypeHistoryAdapter, so a refresh must change
     * this list in place and then notify the adapter.
     */
    private ArrayList<CarTypeHistoryBean> carTypeHistoryData;
    private CarTypeHistoryAdapter carTypeHistoryAdapter;
    private ListView lv;
    private TextView tv_dialog_select_carType;
    private LineEditText et_vin;
    /**
     * Set whenever this screen starts another activity; onResume reads it to decide whether the
     * history may be stale.
     */
    private boolean isNeedReload=false;
    /**
     * The inflated root is kept because the keypad helper needs a parent view to show itself over.
     */
    View view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.activity_confirm_car_type, null);
        setContentView(view);
        initView();
        getCarTypeHistoryData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate does nothing because the flag starts false and onCreate
        // has already fetched. The flag is cleared right after the request starts, so one return
        // from another screen causes one refresh.
        if(isNeedReload){
            getCarTypeHistoryData();
            isNeedReload=false;
        }
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("EPC数据");
        findViewById(R.id.tv_photo).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_select_carType).setOnClickListener(this);
        et_vin = (LineEditText) findViewById(R.id.et_vin);
        et_vin.setOnClickListener(this);
        et_vin.addTextChangedListener(this);
        // When the VIN field gains focus, the system soft keyboard is hidden so that only the
        // custom keypad edits it. The focus state is also passed to LineEditText through
        // setHasFocus.
        et_vin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                et_vin.setHasFocus(hasFocus);
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_vin.getWindowToken(), 0);
                }

            }
        });
        //车型查询历史列表
        lv = (ListView) findViewById(R.id.lv);
        carTypeHistoryData = new ArrayList<>();
        carTypeHistoryAdapter = new CarTypeHistoryAdapter(this,carTypeHistoryData);
        lv.setAdapter(carTypeHistoryAdapter );
        // A history row is turned back into a CarModel from its stored fields and passed to the
        // EPC data screen. The optional fields go through parseEmpty, as they do everywhere else
        // in this class.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //EPC数据
                Intent intent = new Intent(EpcConfirmCarTypeActivity.this,SelectCarEPCDataActivity.class);
                CarTypeHistoryBean carTypeHistoryBean = carTypeHistoryData.get( position );
                CarModel carModel = new CarModel( carTypeHistoryBean.vehicleuuid, carTypeHistoryBean.vehicledesc,
                        carTypeHistoryBean.services_type_cy, carTypeHistoryBean.services_type_jx,
                        carTypeHistoryBean.services_type_sg, carTypeHistoryBean.services_type_by, carTypeHistoryBean.vin,
                        StringUtil.parseEmpty(carTypeHistoryBean.bom_table_suffix),
                        StringUtil.parseEmpty(carTypeHistoryBean.bom_main_key_uuid),
                        StringUtil.parseEmpty(carTypeHistoryBean.brandname),
                        StringUtil.parseEmpty(carTypeHistoryBean.brandid),
                        StringUtil.parseEmpty(carTypeHistoryBean.branduuid),
                        StringUtil.parseEmpty(carTypeHistoryBean.defaultimage) );
                intent.putExtra("carModel",carModel);
                carModel.setErrorCorrection();
                startActivity( intent );
                // The history list is refreshed on return because this visit probably adds a new
                // history entry on the server side.
                isNeedReload=true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Keypad callback codes work as follows: 2 deletes the character before the cursor, 3
            // inserts the given text, 4 searches, and 5 and 6 move the cursor one step left or
            // right. Each cursor edit is bounded; for example, at index 0 a delete or left move
            // does nothing, and at the end of the text a right move does nothing.
            case R.id.et_vin: //VIN
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_vin.getWindowToken(), 0);
                KeyVINRequestResult.getInstence().setKeyVINRequestResult(this, view, new KeyVINRequestResult.GetKeyVINRequestResult() {
                    @Override
                    public void sucess(int type, String string) {
                        switch (type) {
                            case 2:
                                int index = EditextUtils.getEditTextCursorIndex(et_vin);
                                if (index != 0)
                                    EditextUtils.deleteText(et_vin);
                                break;
                            case 3:
                                EditextUtils.insertText(et_vin, string);
                                break;
                            case 4:  //搜索
                                // Search uses the same checks as the confirm button: empty text
                                // shows one message and any length other than 17 shows another. A
                                // 16-character entry, for example, never reaches the server.
                                if (StringUtil.isEmpty(et_vin.getText().toString())) {
                                    ToastUtil.showToast("VIN码不能为空");
                                    return;
                                }
                                if (et_vin.getText().toString().length()==17) {
                                    // The keypad grid, if it was created, is hidden so it does not
                                    // cover the result dialog.
                                    if (KeyVINRequestResult.getInstence().lr_gv != null)
                                        KeyVINRequestResult.getInstence().lr_gv.setVisibility(View.GONE);
                                    showCarTypeDialog();
                                } else {
                                    ToastUtil.showToast("请输入正确VIN码");
                                }
                                break;
                            case 5:
                                int index1 = EditextUtils.getEditTextCursorIndex(et_vin);
                                if (index1 != 0)
                                    EditextUtils.setCursor(et_vin, index1 - 1);
                                break;
                            case 6:
                                int index2 = EditextUtils.getEditTextCursorIndex(et_vin);
                                if (index2 < et_vin.getText().length())
                                    EditextUtils.setCursor(et_vin, index2 + 1);
                                break;
                        }
                    }
                });
                break;
            // The button path repeats the keypad search checks, so a VIN that is entered either
            // way reaches showCarTypeDialog under the same rules.
            case R.id.tv_confirm: //确认本车
                if (StringUtil.isEmpty(et_vin.getText().toString())) {
                    ToastUtil.showToast("VIN码不能为空");
                    return;
                }
                if (et_vin.getText().toString().length()==17) {
                    if (KeyVINRequestResult.getInstence().lr_gv != null)
                        KeyVINRequestResult.getInstence().lr_gv.setVisibility(View.GONE);
                    showCarTypeDialog();
                } else {
                    ToastUtil.showToast("请输入正确VIN码");
                }
                break;
            // Dismissal is guarded so that it never runs on an unbuilt or already-hidden dialog,
            // or while the activity is finishing.
            case R.id.iv_dialog_delete: //删除Dialog
                if (matchingCarTypeDialog != null && matchingCarTypeDialog.isShowing() && !isFinishing())
                    matchingCarTypeDialog.dismiss();
                break;
            // Error correction always reports the first match only. It does nothing if the dialog
            // has not been built yet or the last query returned no rows.
            case R.id.tv_error_correction: //纠错
                if (null != carTypeData && carTypeData.size() > 0) {
                    CarTypeBean carTypeBean = carTypeData.get(0);
                    CarModel carModel = new CarModel(carTypeBean.vehicleuuid, carTypeBean.vehicledesc,
                            carTypeBean.servicestypecy, carTypeBean.servicestypejx, carTypeBean.servicestypesg,
                            carTypeBean.servicestypeby, carTypeBean.vin, StringUtil.parseEmpty(carTypeBean.bom_table_suffix),
                            StringUtil.parseEmpty(carTypeBean.bom_main_key_uuid),
                            StringUtil.parseEmpty(carTypeBean.brandname),
                            StringUtil.parseEmpty(carTypeBean.brandid),
                            StringUtil.parseEmpty(carTypeBean.branduuid),
                            StringUtil.parseEmpty(carTypeBean.defaultimage));
                    carModel.setErrorCorrection();
                    intent = new Intent(this, ErrorUserActivity.class);
                    intent.putExtra("carModel", carModel);
                    startActivity(intent);
                }
                break;
            // The link on the page and the link in the dialog both open manual model search. The
            // dialog is closed if it is open, and the history is refreshed on return.
            case R.id.tv_select_carType:
            case R.id.tv_dialog_select_carType: //手动查找车型
                intent = new Intent(this, EPCActivity.class);
                startActivity(intent);
                if (matchingCarTypeDialog != null && matchingCarTypeDialog.isShowing() && !isFinishing())
                    matchingCarTypeDialog.dismiss();
                isNeedReload=true;
                break;
        }
    }

    /**
     * The dialog and its list are built only on the first call. Later calls reuse them, update the
     * VIN label and query again, so views and listeners are never attached twice.
     */
    private void showCarTypeDialog() {
        if (matchingCarTypeDialog == null) {
            matchingCarTypeDialog = new Dialog(this, R.style.confirm_dialog);
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_matching_car_type, null);
            tv_dialog_vin = (TextView) inflate.findViewById(R.id.tv_dialog_vin);
            inflate.findViewById(R.id.iv_dialog_delete).setOnClickListener(this);
            resultLv = (ListView) inflate.findViewById(R.id.xlv);

            //无数据
            rl_no_data = inflate.findViewById(R.id.rl_no_data);
            //加载
            rl_load = inflate.findViewById(R.id.rl_load);
            //正在识别
            view_loading = inflate.findViewById(R.id.view_loading);
            //手动查找车型
            tv_dialog_select_carType = (TextView) inflate.findViewById(R.id.tv_dialog_select_carType);
            tv_dialog_select_carType.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            //纠错
            TextView tv_error_correction = (TextView) inflate.findViewById(R.id.tv_error_correction);
            tv_error_correction.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_error_correction.setOnClickListener(this);

            tv_dialog_select_carType.setOnClickListener(this);
            matchingCarTypeDialog.setContentView(inflate);
            matchingCarTypeDialog.setCancelable(true);
            // The list is created together with the dialog, so no other code can use carTypeData
            // before the first showCarTypeDialog call.
            carTypeData = new ArrayList<>();
            carTypeAdapter = new CarTypeAdapter(this, carTypeData);
            carTypeAdapter.setVinVisible(false);
            resultLv.setAdapter(carTypeAdapter);
            // Picking a match in the dialog opens the EPC data screen, closes the dialog and marks
            // the history for refresh.
            resultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //EPC数据
                    Intent intent = new Intent(EpcConfirmCarTypeActivity.this,SelectCarEPCDataActivity.class);
                    CarTypeBean carTypeBean = carTypeData.get(position);
                    CarModel carModel = new CarModel(carTypeBean.vehicleuuid, carTypeBean.vehicledesc,
                            carTypeBean.servicestypecy, carTypeBean.servicestypejx, carTypeBean.servicestypesg,
                            carTypeBean.servicestypeby, carTypeBean.vin,
                            StringUtil.parseEmpty(carTypeBean.bom_table_suffix),
                            StringUtil.parseEmpty(carTypeBean.bom_main_key_uuid),
                            StringUtil.parseEmpty(carTypeBean.brandname),
                            StringUtil.parseEmpty(carTypeBean.brandid),
                            StringUtil.parseEmpty(carTypeBean.branduuid),
                            StringUtil.parseEmpty(carTypeBean.defaultimage));
                    intent.putExtra("carModel",carModel);
                    startActivity(intent);
                    if (matchingCarTypeDialog != null && matchingCarTypeDialog.isShowing() && !isFinishing())
                        matchingCarTypeDialog.dismiss();
                    isNeedReload = true;
                }
            });
        }
        // Set on every call because the VIN may have changed since the dialog was built.
        tv_dialog_vin.setText("VIN：" + et_vin.getText().toString());
        if (matchingCarTypeDialog != null && !matchingCarTypeDialog.isShowing() && !isFinishing())
            matchingCarTypeDialog.show();
        // Each time the dialog is shown, a fresh query runs that replaces the previous results.
        reLoad();
    }

    /**
     *   拿到车型查询历史数据
     */
    private void getCarTypeHistoryData() {
        // The loading dialog is dismissed in both the success and the failure callbacks, so either
        // outcome clears it.
        showLoadDialog("请稍候。。。");
        Paramats params = new Paramats("EPCSearchAction.GetCarModelSearchHistory", mUser.rentid);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String response) {
                ReturnValue value = MyGsonUtils.parseJSON(response, ReturnValue.class);
                ArrayList<CarTypeHistoryBean> list = (ArrayList<CarTypeHistoryBean>) value.getPersons("table", CarTypeHistoryBean.class);
                // A null or empty response keeps the entries already shown instead of clearing
                // them.
                if (list != null && list.size() > 0) {
                    carTypeHistoryData.clear();
                    carTypeHistoryData.addAll(list);
                    carTypeHistoryAdapter.notifyDataSetChanged();
                }
                dismissLoadDialog();
            }
            @Override
            public void onRequestPrepared() {
            }
            @Override
            public void onResponseFailed(String errorMsg) {
                dismissLoadDialog();
            }
        }).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", params, this, false);
    }

    /**
     *  识别VIN码
     */
    private void matchVIN(final boolean pullRefresh, final boolean showLoad) {
        // When showLoad is true, the spinner and load area are shown and any earlier no-data view
        // is hidden. When it is false, only the spinner is hidden and the other two views stay as
        // they are.
        if (showLoad) {
            view_loading.setVisibility(View.VISIBLE);
            rl_load.setVisibility(View.VISIBLE);
            rl_no_data.setVisibility(View.GONE);
        } else{
            view_loading.setVisibility(View.GONE);
        }
        Paramats params = new Paramats("EPCSearchAction.GetVehicleByVin", mUser.rentid);
        // The VIN is read from the field when the request is built, so later typing does not
        // change a request already in flight.
        params.setParameter("vin", et_vin.getText().toString());
        params.setParameter("ip", CommonUtil.getIPAddress(this));
        params.setParameter("userid", mUser.userid);
        params.setParameter("rentid", mUser.rentid);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String response) {
                // The analytics event is recorded on every successful response, including ones
                // that return no rows.
                MobclickAgent.onEvent(EpcConfirmCarTypeActivity.this, "epc_vin_discern", UmengparameterUtils.setParameter());
                StatService.onEvent(EpcConfirmCarTypeActivity.this, "epc_vin_discern", "epc_vin_discern", 1, UmengparameterUtils.setParameter());
                rl_load.setVisibility(View.GONE);
                ReturnValue value = MyGsonUtils.parseJSON(response, ReturnValue.class);
                ArrayList<CarTypeBean> list = (ArrayList<CarTypeBean>) value.getPersons("table", CarTypeBean.class);
                if (list != null && list.size() > 0) {
                    view_loading.setVisibility(View.GONE);
                    // When pullRefresh is true, rows are appended to the current results; when it
                    // is false, the results are replaced. reLoad always passes false, so the
                    // dialog shows only the latest query.
                    if (!pullRefresh) carTypeData.clear();
                    carTypeData.addAll(list);
                    carTypeAdapter.notifyDataSetChanged();
                    // With exactly one match, the EPC data screen opens at once without a tap.
                    // Unlike the row-tap path, this path does not dismiss the dialog. A size of 1
                    // counts rows after any append, not only the rows in this response.
                    if(carTypeData.size()==1){
                        //EPC数据
                        Intent intent = new Intent(EpcConfirmCarTypeActivity.this,SelectCarEPCDataActivity.class);
                        CarTypeBean carTypeBean = carTypeData.get(0);
                        CarModel carModel = new CarModel( carTypeBean.vehicleuuid, carTypeBean.vehicledesc, carTypeBean.servicestypecy,
                                carTypeBean.servicestypejx, carTypeBean.servicestypesg, carTypeBean.servicestypeby, carTypeBean.vin,
                                StringUtil.parseEmpty( carTypeBean.bom_table_suffix ),
                                StringUtil.parseEmpty( carTypeBean.bom_main_key_uuid ),
                                StringUtil.parseEmpty( carTypeBean.brandname ),
                                StringUtil.parseEmpty( carTypeBean.brandid ),
                                StringUtil.parseEmpty( carTypeBean.branduuid ),
                                StringUtil.parseEmpty( carTypeBean.defaultimage ) );
                        intent.putExtra("carModel",carModel);
                        startActivity(intent);
                        isNeedReload=true;
                    }
                } else {
                    // An empty result on a replacing load shows the no-data view and clears the
                    // old rows. During an append load, the old rows are kept and no message
                    // appears.
                    if(!pullRefresh) {
                        rl_no_data.setVisibility(View.VISIBLE);
                        carTypeData.clear();
                        carTypeAdapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onRequestPrepared() {
            }
            @Override
            public void onResponseFailed(String errorMsg) {
                // A failure is treated like an empty replacing load; the load area is hidden in
                // every case.
                if (!pullRefresh) {
                    rl_no_data.setVisibility(View.VISIBLE);
                    carTypeData.clear();
                    carTypeAdapter.notifyDataSetChanged();
                }
                rl_load.setVisibility(View.GONE);
            }
        }).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", params, this, false);
    }

    /**
     * Starts a replacing query with the loading views shown; showCarTypeDialog calls it each time
     * the dialog opens.
     */
    public void reLoad() {
        matchVIN(false, true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        for(int i = 0;i<s.toString().length();i++){
            if(StringUtil.isSame(s.toString().charAt(i)+"","I")){
                s.delete(i, 1+i);
                s.insert(i,"1");
            }else if(StringUtil.isSame(s.toString().charAt(i)+"","Q")){
                s.delete(i, 1+i);
                s.insert(i,"0");
            }else if(StringUtil.isSame(s.toString().charAt(i)+"","O")){
                s.delete(i, 1+i);
                s.insert(i,"0");
            }
        }
    }
}
