/*
 * Shows four brand categories as tabs, each backed by a MainBusinessFragment hosted in one frame,
 * and submits the chosen brands to the server. setTabSelection resets every tab label, hides every
 * existing fragment, then shows or creates the fragment for the chosen index in one transaction.
 * The OK button reads saveData and calls addCompanyBusiness when the ismainbusiness extra is 1, or
 * firstRegisterAdd otherwise. Each request has its own callback. Success sets RESULT_OK and
 * finishes. Failure clears isLoading so the user can retry.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.fragment.MainBusinessFragment;
import com.synetec.handscanner.model.CloudPurchaseBrand;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 主营业务列表界面<br/>
 */
public class MainBusinessChoiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab labels for indices 0 to 3. Their clicks go to onClick, clearSelection recolors all of
     * them, and setTabSelection highlights one.
     */
    TextView tvPassenger; // 乘用车
    TextView tvCommercialVehicle; // 商用车
    TextView tvSpecialPart; // 专项件
    TextView tvFamousBrand; // 知名品牌

    /**
     * Each fragment is null until its tab is first selected, or until setTabSelection recovers it
     * by its "typeN" tag after the activity is recreated.
     */
    MainBusinessFragment mPassenger;
    MainBusinessFragment mCommercialVehicle;
    MainBusinessFragment mSpecialPart;
    MainBusinessFragment mFamousBrand;

    /**
     * This class only reads saveData, to build request strings. Nothing here adds to it, and
     * saveMap is not read in this class.
     */
    public Map<String, CloudPurchaseBrand> saveMap = new HashMap<>();
    public ArrayList<CloudPurchaseBrand> saveData = new ArrayList<>();
    /**
     * Stays -1 when the intent has no extra. Only the value 1 routes OK to addCompanyBusiness;
     * every other value, -1 included, goes to firstRegisterAdd.
     */
    int ismainbusiness = -1;

    /**
     * Set when a submit starts and cleared on failure or when no user is present, so repeated OK
     * taps send only one request.
     */
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById would return null and the
        // listener calls would throw.
        setContentView(R.layout.activity_main_business_choice);
        initdata();
        initView();
    }

    private void initdata() {
        Intent intent = getIntent();
        if (intent != null) {
            // Passing the field as the default keeps -1 when the extra is absent.
            ismainbusiness = intent.getIntExtra("ismainbusiness", ismainbusiness);
        }
    }

    private void initView() {
        // All four labels must be assigned before setTabSelection runs, because clearSelection
        // recolors each of them.
        tvPassenger = (TextView) findViewById(R.id.tv_passenger_car);
        tvPassenger.setOnClickListener(this);
        tvCommercialVehicle = (TextView) findViewById(R.id.tv_commercial_vehicle);
        tvCommercialVehicle.setOnClickListener(this);
        tvSpecialPart = (TextView) findViewById(R.id.tv_special_part);
        tvSpecialPart.setOnClickListener(this);
        tvFamousBrand = (TextView) findViewById(R.id.tv_famous_brand);
        tvFamousBrand.setOnClickListener(this);

        // 默认为乘用车
        setTabSelection(0);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    /**
     * Sends the selection as a single "code" parameter, with company and session fields from
     * mUser. It is only called from onClick when saveData is non-empty.
     */
    protected void addCompanyBusiness() {
        // Without a user nothing is sent. The dialog is closed and isLoading cleared so OK works
        // again.
        if (mUser == null) {
            dismissLoadDialog();
            isLoading = false;
            return;
        }
        Paramats paramats = new Paramats("CloudPurchaseAction.AddCompanyBusiness", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("CompanyId", mUser.xpartscompanyid);
        // Each brand becomes uuid-name-category-picurl followed by a comma. For example, uuid a1,
        // name X, picurl p.png, typename 0 gives "a1-X-乘用车-p.png,". A typename outside 0 to 3 adds
        // nothing.
        String code = "";
        for (int i = 0; saveData != null && i < saveData.size(); i++) {
            CloudPurchaseBrand cloudPurchaseBrand = saveData.get(i);
            if (cloudPurchaseBrand.typename == 0) {
                code += cloudPurchaseBrand.uuid + "-" + cloudPurchaseBrand.name + "-乘用车" + "-" + cloudPurchaseBrand.picurl + ",";
            } else if (cloudPurchaseBrand.typename == 1) {
                code += cloudPurchaseBrand.uuid + "-" + cloudPurchaseBrand.name + "-商用车" + "-" + cloudPurchaseBrand.picurl + ",";
            } else if (cloudPurchaseBrand.typename == 2) {
                code += cloudPurchaseBrand.uuid + "-" + cloudPurchaseBrand.name + "-专项件" + "-" + cloudPurchaseBrand.picurl + ",";
            } else if (cloudPurchaseBrand.typename == 3) {
                code += cloudPurchaseBrand.uuid + "-" + cloudPurchaseBrand.name + "-知名品牌" + "-" + cloudPurchaseBrand.picurl + ",";
            }
        }
        // Drops the final comma, so two brands are sent as "a1-...,b2-..." with no trailing
        // separator.
        paramats.setParameter("code", code.substring(0, code.length() - 1));
        ApiCaller2 apiCaller2 = new ApiCaller2(new AddCompanyBusinessListener(this));
        apiCaller2.entrace("https://service.example/appservice.asmx/", paramats, this, false);
    }

    /**
     * Callback for addCompanyBusiness. It runs against the outer activity's dialog, result and
     * isLoading.
     */
    private class AddCompanyBusinessListener extends DefaultHttpCallback {
        public AddCompanyBusinessListener(Context cxt) {
            super(cxt);
        }

        @Override
        public void onResponseSuccess(String returnInfo) {
            // isLoading is not cleared here because the activity finishes straight away with
            // RESULT_OK.
            dismissLoadDialog();
            setResult(Activity.RESULT_OK);
            finish();
        }

        @Override
        public void onResponseFailed(String returnInfo) {
            dismissLoadDialog();
            isLoading = false;
            // The failure body is parsed as a ReturnValue. Its Message is shown when present;
            // otherwise the generic server_error string is shown.
            ReturnValue returnValue = GsonUtil.getPerson(returnInfo, ReturnValue.class);
            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(MainBusinessChoiceActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(MainBusinessChoiceActivity.this, getString(R.string.server_error));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only switch the visible fragment. Cancel finishes without setting a result,
        // and OK submits.
        switch (v.getId()) {
            case R.id.tv_passenger_car:// 乘用车
                setTabSelection(0);
                break;
            case R.id.tv_commercial_vehicle:// 商用车
                setTabSelection(1);
                break;
            case R.id.tv_special_part:// 专项件
                setTabSelection(2);
                break;
            case R.id.tv_famous_brand:// 知名品牌
                setTabSelection(3);
                break;
            case R.id.tv_cancle://取消
                finish();
                break;
            case R.id.tv_ok://完成
                // An empty or null selection only shows a toast, and no request is made.
                if (saveData != null && saveData.size() > 0) {
                    showLoadDialog();
                    // The dialog is shown on every tap, but a request starts only when none is in
                    // flight.
                    if (!isLoading) {
                        isLoading = true;
                        if (ismainbusiness == 1) {//主营业务
                            addCompanyBusiness();
                        } else {
                            firstRegisterAdd();//第一次
                        }
                    }
                } else {
                    ToastUtil.showToast(this.getApplicationContext(), "您还没有选择项");
                }
                break;
        }
    }

    //第一次注册提交
    private void firstRegisterAdd() {
        // Sends the selection split into four parameters, one per category. Missing user fields
        // are sent as empty strings instead of aborting.
        Paramats paramats = new Paramats("CloudPurchaseAction.FirstRegisterAdd");
        paramats.setParameter("rentid", mUser != null ? mUser.rentid : "");
        paramats.setParameter("chainid", mUser != null ? mUser.chainid : "");
        paramats.setParameter("userid", mUser != null ? mUser.userid : "");
        paramats.setParameter("usertoken", mUser != null ? mUser.userToken : "");
        // Company id, user id and user name joined by commas. For example, 12, 7 and "li" give
        // "12,7,li". Without a user the value is ",,".
        String hidevalue = (mUser != null ? mUser.xpartscompanyid : "") + "," + (mUser != null ? mUser.userid : "") + "," + (mUser != null ? mUser.username : "");
        String chengyongche = "";
        String shangyongche = "";
        String zhuanxiangjian = "";
        String zhimingpinpai = "";

        // Fields are joined with "$" and each brand ends with a comma. For example, typename 1
        // with uuid b2, name Y and picurl q.png appends "b2$Y$q.png," to shangyongche.
        for (int i = 0; saveData != null && i < saveData.size(); i++) {
            CloudPurchaseBrand cloudPurchaseBrand = saveData.get(i);
            if (cloudPurchaseBrand.typename == 0) {
                chengyongche += cloudPurchaseBrand.uuid + "$" + cloudPurchaseBrand.name + "$" + cloudPurchaseBrand.picurl + ",";
            } else if (cloudPurchaseBrand.typename == 1) {
                shangyongche += cloudPurchaseBrand.uuid + "$" + cloudPurchaseBrand.name + "$" + cloudPurchaseBrand.picurl + ",";
            } else if (cloudPurchaseBrand.typename == 2) {
                zhuanxiangjian += cloudPurchaseBrand.uuid + "$" + cloudPurchaseBrand.name + "$" + cloudPurchaseBrand.picurl + ",";
            } else if (cloudPurchaseBrand.typename == 3) {
                zhimingpinpai += cloudPurchaseBrand.uuid + "$" + cloudPurchaseBrand.name + "$" + cloudPurchaseBrand.picurl + ",";
            }
        }
        // Unlike addCompanyBusiness, trailing commas are kept, and a category with no brands is
        // sent as an empty string.
        paramats.setParameter("hidevalue", hidevalue);
        paramats.setParameter("chengyongche", chengyongche);
        paramats.setParameter("shangyongche", shangyongche);
        paramats.setParameter("zhuanxiangjian", zhuanxiangjian);
        paramats.setParameter("zhimingpinpai", zhimingpinpai);
        ApiCaller2 apiCaller2 = new ApiCaller2(new FirstRegisterSubmitListener(this));
        apiCaller2.entrace("https://service.example/appservice.asmx/", paramats, this, false);
    }

    /**
     * Callback for firstRegisterAdd. It differs from AddCompanyBusinessListener only in also
     * showing the server message on success.
     */
    private class FirstRegisterSubmitListener extends DefaultHttpCallback {
        public FirstRegisterSubmitListener(Context cxt) {
            super(cxt);
        }

        @Override
        public void onResponseSuccess(String returnInfo) {
            dismissLoadDialog();
            // Any parsed ReturnValue's Message is shown, even when it is empty, before the
            // activity closes with RESULT_OK.
            ReturnValue returnValue = GsonUtil.getPerson(returnInfo, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(MainBusinessChoiceActivity.this, returnValue.Message);
            }
            setResult(Activity.RESULT_OK);
            finish();
        }

        @Override
        public void onResponseFailed(String returnInfo) {
            dismissLoadDialog();
            isLoading = false;
            ReturnValue returnValue = GsonUtil.getPerson(returnInfo, ReturnValue.class);
            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(MainBusinessChoiceActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(MainBusinessChoiceActivity.this, getString(R.string.server_error));
            }
        }
    }

    // 根据传入的index参数来设置选中的tab页,0:乘用车,1:商用车,2:专项件,3:知名品牌
    public void setTabSelection(int index) {
        // 每次选中之前先清除掉上次的选中状态
        clearSelection();
        // After recreation the fields are null while the fragment manager still holds the restored
        // fragments. Looking them up by tag first stops a second copy from being added over them.
        FragmentManager fm = getSupportFragmentManager();
        // 界面重建后，从FragmentManager中取回已恢复的Fragment
        if (mPassenger == null) mPassenger = (MainBusinessFragment) fm.findFragmentByTag("type0");
        if (mCommercialVehicle == null) mCommercialVehicle = (MainBusinessFragment) fm.findFragmentByTag("type1");
        if (mSpecialPart == null) mSpecialPart = (MainBusinessFragment) fm.findFragmentByTag("type2");
        if (mFamousBrand == null) mFamousBrand = (MainBusinessFragment) fm.findFragmentByTag("type3");
        // 开启一个Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);

        // Only the chosen tab is highlighted and shown. An index outside 0 to 3 leaves every label
        // reset and every fragment hidden.
        switch (index) {
            case 0:
                tvPassenger.setTextColor(getResources().getColor(R.color.white));
                tvPassenger.setBackgroundResource(R.color.yellow_color);
                if (mPassenger == null) {
                    mPassenger = new MainBusinessFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    mPassenger.setArguments(bundle);
                    // The tag must match the findFragmentByTag lookup above, or the fragment would
                    // not be found again after recreation.
                    transaction.add(R.id.frame_layout, mPassenger, "type0");
                } else {
                    // 如果Fragment不为空，则直接将该Fragment显示出来
                    transaction.show(mPassenger);
                }
                break;
            case 1:
                tvCommercialVehicle.setTextColor(getResources().getColor(R.color.white));
                tvCommercialVehicle.setBackgroundResource(R.color.yellow_color);
                if (mCommercialVehicle == null) {
                    mCommercialVehicle = new MainBusinessFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    mCommercialVehicle.setArguments(bundle);
                    transaction.add(R.id.frame_layout, mCommercialVehicle, "type1");
                } else {
                    transaction.show(mCommercialVehicle);
                }
                break;
            case 2:
                tvSpecialPart.setBackgroundResource(R.color.yellow_color);
                tvSpecialPart.setTextColor(getResources().getColor(R.color.white));
                if (mSpecialPart == null) {
                    mSpecialPart = new MainBusinessFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    mSpecialPart.setArguments(bundle);
                    transaction.add(R.id.frame_layout, mSpecialPart, "type2");
                } else {
                    transaction.show(mSpecialPart);
                }
                break;
            case 3:
                tvFamousBrand.setBackgroundResource(R.color.yellow_color);
                tvFamousBrand.setTextColor(getResources().getColor(R.color.white_color));
                if (mFamousBrand == null) {
                    mFamousBrand = new MainBusinessFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 3);
                    mFamousBrand.setArguments(bundle);
                    transaction.add(R.id.frame_layout, mFamousBrand, "type3");
                } else {
                    transaction.show(mFamousBrand);
                }
                break;

            default:
                break;
        }
        // Commits the hide calls and the single show or add together, so only one fragment is
        // visible in the frame.
        transaction.commit();
    }

    // 清除掉所有的选中状态。
    private void clearSelection() {
        // Resets all four labels to a white background and black text before setTabSelection
        // highlights one of them.
        tvPassenger.setBackgroundResource(R.color.white);
        tvFamousBrand.setBackgroundResource(R.color.white);
        tvCommercialVehicle.setBackgroundResource(R.color.white);
        tvSpecialPart.setBackgroundResource(R.color.white);
        tvPassenger.setTextColor(getResources().getColor(R.color.black));
        tvFamousBrand.setTextColor(getResources().getColor(R.color.black));
        tvCommercialVehicle.setTextColor(getResources().getColor(R.color.black));
        tvSpecialPart.setTextColor(getResources().getColor(R.color.black));
    }

    // 将所有的Fragment都置为隐藏状态。
    private void hideFragments(FragmentTransaction transaction) {
        // Fragments not yet created are skipped. Hidden ones stay attached, so switching back to a
        // tab reuses the same instance.
        if (mPassenger != null) {
            transaction.hide(mPassenger);
        }
        if (mCommercialVehicle != null) {
            transaction.hide(mCommercialVehicle);
        }
        if (mSpecialPart != null) {
            transaction.hide(mSpecialPart);
        }
        if (mFamousBrand != null) {
            transaction.hide(mFamousBrand);
        }
    }
}
