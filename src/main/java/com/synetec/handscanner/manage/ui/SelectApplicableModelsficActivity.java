/*
 * Lets the user pick applicable vehicle categories across five tabs, each a SelectCarFragment made
 * once with its own "type" argument and then shown or hidden in one container. The chosen ids sit
 * in the public top-level list, second-level list and the two parent-keyed maps; getselectCarIds
 * flattens them into three comma-terminated id strings, pruning the lists as it goes. When the
 * finish button is pressed in type 0 the strings go straight back as the activity result; in type
 * 1 they are first posted to ProductsAction.ProFitcarsAdd with the product id and returned only on
 * success. The isSerViceProd extra hides three tabs, the finish button and the whole-vehicle row.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.fragment.SelectCarFragment;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.ProduceInfo;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 适用车型
 *
 */
public class SelectApplicableModelsficActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Tab headers; clearSelection repaints all five as unselected and setTabSelection then
     * highlights the chosen one.
     */
    TextView tvPassengerCar, tvCommercialVehicle, tvEngine, tvTransmissionBox,
            tvAxle;

    /**
     * Each fragment field is null until its tab is first chosen, then reused; the tags given in
     * setTabSelection let them be found again after the activity is recreated.
     */
    SelectCarFragment mAxle;/**
     * 底盘
     **/
    SelectCarFragment mPassengerCar;/**
     * 乘用车
     **/
    SelectCarFragment mCommercialVehicle;/**
     * 商用车
     **/
    SelectCarFragment mEngine;/**
     * 发动机
     **/
    SelectCarFragment mTransmissionBox;/***变速箱**/

    public Map<String, List<String>> unSelectMap = new HashMap<String, List<String>>();
    /**
     * getselectCarIds removes every id here that has a non-empty list in secondSelectIdList, so
     * calling it changes this list.
     */
    public List<String> topSelectIdList = new ArrayList<String>();/**
     * 一级车id列表*
     */
    public List<String> secondIds = new ArrayList<String>();/**
     * 二级车id列表，但未产生三级*
     */
    public Map<String, List<String>> secondSelectIdList = new HashMap<String, List<String>>();/**
     * 二级车Map列表；Key：父级ID；Value：二级ID列表**
     */
    public Map<String, List<String>> threedSelectIdList = new HashMap<String, List<String>>();/**
     * 三级车Map列表；Key：父级ID；Value：三级ID列表**
     */
    RelativeLayout rl_common;
    int type = 0;//0表示通用 1.表示专用
    ProduceInfo produceInfo;
    /**
     * Rebuilt by getselectCarIds, which must run before onClick or the network callback put them
     * into the result.
     */
    String caridsoneStr = "", caridstwoStr = "", caridsthreeStr = "";
    int cartype = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_applicable_models);
        initDate();
        initView();
    }

    private void initDate() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0 when the extra is missing, which takes the return-without-upload
            // branch on finish.
            type = intent.getIntExtra("type", 0);
            if (type == 1) {
                // produceInfo is read only in update(), which runs only when type is 1.
                produceInfo = (ProduceInfo) intent.getSerializableExtra("produceInfo");
            }
        }

    }

    private void initView() {
        rl_common = (RelativeLayout) findViewById(R.id.rl_common);

        findViewById(R.id.rl_check_click).setOnClickListener(this);
        // The field is declared further down, next to selectcom, which it displays.
        ivCheckBoxClick = (ImageView) findViewById(R.id.iv_checkbox_click);

        tvPassengerCar = (TextView) findViewById(R.id.tv_passenger_car);
        tvPassengerCar.setOnClickListener(this);
        tvCommercialVehicle = (TextView) findViewById(R.id.tv_commercial_vehicle);
        tvCommercialVehicle.setOnClickListener(this);
        tvEngine = (TextView) findViewById(R.id.tv_engine);
        tvEngine.setOnClickListener(this);
        tvTransmissionBox = (TextView) findViewById(R.id.tv_transmission_box);
        tvTransmissionBox.setOnClickListener(this);
        tvAxle = (TextView) findViewById(R.id.tv_axle);
        tvAxle.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("适用车型");
        findViewById(R.id.rl_back).setOnClickListener(this);
        Button btnFinish = (Button) findViewById(R.id.btn_finish);
        btnFinish.setOnClickListener(this);

        // Runs before the isSerViceProd check, so the first tab's fragment is created in every
        // mode.
        setTabSelection(0);

        // Only the presence of the extra matters, not its value.
        if (getIntent().hasExtra("isSerViceProd")) {
            tvEngine.setVisibility(View.GONE);
            tvTransmissionBox.setVisibility(View.GONE);
            tvAxle.setVisibility(View.GONE);
            btnFinish.setVisibility(View.GONE);
            rl_common.setVisibility(View.GONE);
        }
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。
     */
    public void setTabSelection(int index) {
        // 每次选中之前先清楚掉上次的选中状态
        clearSelection();
        // 开启一个Fragment事务
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // 界面重建后，从FragmentManager中取回已恢复的Fragment
        if (mPassengerCar == null) mPassengerCar = (SelectCarFragment) getSupportFragmentManager().findFragmentByTag("mPassengerCar");
        if (mCommercialVehicle == null) mCommercialVehicle = (SelectCarFragment) getSupportFragmentManager().findFragmentByTag("mCommercialVehicle");
        if (mEngine == null) mEngine = (SelectCarFragment) getSupportFragmentManager().findFragmentByTag("mEngine");
        if (mTransmissionBox == null) mTransmissionBox = (SelectCarFragment) getSupportFragmentManager().findFragmentByTag("mTransmissionBox");
        if (mAxle == null) mAxle = (SelectCarFragment) getSupportFragmentManager().findFragmentByTag("mAxle");
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);

        // Index maps to a tab and a fragment type argument: 0 gives 1, 1 gives 2, 2 gives 3, 3
        // gives 5, 4 gives 6; onClick sends the axle tab as 4 and the transmission tab as 3.
        switch (index) {
            case 0:
                tvPassengerCar.setTextColor(getResources().getColor(
                        R.color.blue_color));
                tvPassengerCar.setBackgroundResource(R.drawable.left_white_line_corner_boder);// 当前页面置为白色
                // The first visit adds the fragment with its tag; later visits only show it, so
                // its state survives tab switches.
                if (mPassengerCar == null) {
                    // 如果Fragment为空，则创建一个并添加到界面上
                    mPassengerCar = new SelectCarFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    mPassengerCar.setArguments(bundle);
                    transaction.add(R.id.car_fragment, mPassengerCar, "mPassengerCar");
                } else {
                    transaction.show(mPassengerCar);
                }
                break;
            case 1:
                tvCommercialVehicle.setTextColor(getResources().getColor(
                        R.color.blue_color));
                tvCommercialVehicle.setBackgroundResource(R.color.white);
                if (mCommercialVehicle == null) {
                    // 如果Fragment为空，则创建一个并添加到界面上
                    mCommercialVehicle = new SelectCarFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    mCommercialVehicle.setArguments(bundle);
                    transaction.add(R.id.car_fragment, mCommercialVehicle, "mCommercialVehicle");
                } else {
                    transaction.show(mCommercialVehicle);
                }
                break;
            case 2:
                tvEngine.setTextColor(getResources().getColor(R.color.blue_color));
                tvEngine.setBackgroundResource(R.drawable.right_white_bg_corner_boder);// 当前页面置为白色
                if (mEngine == null) {
                    // 如果Fragment为空，则创建一个并添加到界面上
                    mEngine = new SelectCarFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 3);
                    mEngine.setArguments(bundle);
                    transaction.add(R.id.car_fragment, mEngine, "mEngine");
                } else {
                    transaction.show(mEngine);
                }
                break;
            case 3:
                tvTransmissionBox.setBackgroundResource(R.drawable.right_white_bg_corner_boder);// 当前页面置为白色
                tvTransmissionBox.setTextColor(getResources().getColor(
                        R.color.blue_color));
                if (mTransmissionBox == null) {
                    // 如果Fragment为空，则创建一个并添加到界面上
                    mTransmissionBox = new SelectCarFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 5);
                    mTransmissionBox.setArguments(bundle);
                    transaction.add(R.id.car_fragment, mTransmissionBox, "mTransmissionBox");
                } else {
                    transaction.show(mTransmissionBox);
                }
                break;
            case 4:
                tvAxle.setBackgroundResource(R.drawable.right_white_bg_corner_boder);// 当前页面置为白色
                tvAxle.setTextColor(getResources().getColor(
                        R.color.blue_color));
                if (mAxle == null) {
                    // 如果Fragment为空，则创建一个并添加到界面上
                    mAxle = new SelectCarFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 6);
                    mAxle.setArguments(bundle);
                    transaction.add(R.id.car_fragment, mAxle, "mAxle");
                } else {
                    transaction.show(mAxle);
                }
                break;
            default:
                break;
        }
        // The hides and the single add or show are applied together in this one commit.
        transaction.commit();
    }

    private void clearSelection() {
        // The outer tabs use rounded drawables and the inner ones plain colour, matching the
        // shapes used when each is highlighted.
        tvPassengerCar.setBackgroundResource(R.drawable.left_blue_bg_corner_boder);
        tvTransmissionBox.setBackgroundResource(R.color.blue_color);
        tvCommercialVehicle.setBackgroundResource(R.color.blue_color);
        tvEngine.setBackgroundResource(R.color.blue_color);
        tvAxle.setBackgroundResource(R.drawable.right_blue_bg_corner_boder);
        tvPassengerCar.setTextColor(getResources().getColor(R.color.white_color));
        tvTransmissionBox.setTextColor(getResources().getColor(R.color.white_color));
        tvCommercialVehicle.setTextColor(getResources().getColor(
                R.color.white_color));
        tvEngine.setTextColor(getResources().getColor(R.color.white_color));
        tvAxle.setTextColor(getResources().getColor(R.color.white_color));
    }

    /**
     * Hides only fragments that already exist; called before the show so at most one fragment is
     * visible.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mAxle != null) {
            transaction.hide(mAxle);
        }
        if (mPassengerCar != null) {
            transaction.hide(mPassengerCar);
        }
        if (mCommercialVehicle != null) {
            transaction.hide(mCommercialVehicle);
        }
        if (mTransmissionBox != null) {
            transaction.hide(mTransmissionBox);
        }

        if (mEngine != null) {
            transaction.hide(mEngine);
        }


    }

    ImageView ivCheckBoxClick;
    int selectcom = 0;  /**0**表示不选择全车，1，表示全车**/


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_check_click:
                // Flips between 0 and 1 and keeps the checkbox icon in step; the value is read
                // only in getselectCarIds.
                if (selectcom == 0) {
                    selectcom = 1;
                    ivCheckBoxClick.setImageResource(R.mipmap.iv_shop_car_select_check);
                } else if (selectcom == 1) {
                    selectcom = 0;
                    ivCheckBoxClick.setImageResource(R.mipmap.iv_shop_car_check);
                }


                break;


            case R.id.tv_passenger_car:
                setTabSelection(0);

                break;

            case R.id.tv_commercial_vehicle:
                setTabSelection(1);
                break;

            case R.id.tv_engine:
                setTabSelection(2);
                break;
            case R.id.tv_axle:
                setTabSelection(4);
                break;
            case R.id.tv_transmission_box:
                setTabSelection(3);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_finish:
                // The loading dialog is shown in both branches; in the non-upload branch finish
                // follows at once.
                loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.show();
                }

                // Type 1 saves the selection to the server first; any other type returns the
                // strings directly.
                if (type == 1) {
                    update();
                } else {

                    // Must run before the extras are put, since it fills the three strings.
                    getselectCarIds();
                    Intent intent = new Intent();
                    intent.putExtra("caridsone", caridsoneStr);
                    intent.putExtra("caridstwo", caridstwoStr);
                    intent.putExtra("caridsthree", caridsthreeStr);
                    setResult(RESULT_OK, intent);

                    finish();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 更新适用车系
     */
    protected void update() {


        // With no logged-in user the dialog is closed and no request is sent.
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }
        // Strings are computed before being put into the request parameters.
        getselectCarIds();
        Paramats params = new Paramats("ProductsAction.ProFitcarsAdd", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", mUser.userToken);
        params.setParameter("caridsone", caridsoneStr);
        params.setParameter("caridstwo", caridstwoStr);
        params.setParameter("caridsthree", caridsthreeStr);
        params.setParameter("prodid", produceInfo.id);
        // The result and the finish happen in ProFitcarsAddListener once the server answers, not
        // here.
        ApiCaller2 apiCaller = new ApiCaller2(new ProFitcarsAddListener(this));
        apiCaller.entrace(Constant.getErpUrl(this), params, this, false);

    }

    /**
     * Example: threedSelectIdList {"10": ["101","102"]}, secondIds ["10","11"], topSelectIdList
     * ["1","2"], secondSelectIdList {"1": ["10","11"]}, selectcom 1. Third pass drops "10" from
     * secondIds and gives "101,102,", then "-1" is added to make "101,102,-1"; "1" is removed from
     * the top list since it has children, giving caridsone "2,"; caridstwo becomes "11,".
     */
    private void getselectCarIds() {
        // Cleared first because the loops below append with +=.
        caridsoneStr = "";
        caridstwoStr = "";
        caridsthreeStr = "";

        // These locals refer to the same objects as the fields, so removals below change the
        // activity's lists.
        List<String> topIdList = topSelectIdList;
        List<String> secondIdList = secondIds;
        Map<String, List<String>> secondSelectMap = secondSelectIdList;
        Map<String, List<String>> thirdSelectMap = threedSelectIdList;
        Iterator<Map.Entry<String, List<String>>> parentThreeIt = thirdSelectMap
                .entrySet().iterator();
        while (parentThreeIt.hasNext()) {
            Map.Entry<String, List<String>> entry = parentThreeIt.next();
            List<String> threeList = entry.getValue();
            if (threeList != null) {

                // A second-level parent with third-level children is reported only through its
                // children, not in the second-level string.
                if (secondIdList.contains(entry.getKey())) {
                    secondIdList.remove(entry.getKey());
                }

                int size = threeList.size();
                for (int j = 0; j < size; j++) {


                    // Parsing to double and casting to int turns "12.0" into 12 and truncates any
                    // fraction.
                    double idd = StringUtil.parseDouble(threeList.get(j));
                    caridsthreeStr += (int) idd + ",";


                }
            }
        }
        if (selectcom == 1) {

            // Appended after the trailing comma of any third-level ids; without this option the
            // string keeps its trailing comma or stays empty.
            caridsthreeStr = caridsthreeStr + "-1";
        }

        Iterator<String> it = topIdList.iterator();
        while (it.hasNext()) {
            String id = it.next();
            // This local shadows the secondIds field; it is the child list from the map, not the
            // second-level id list.
            List<String> secondIds = secondSelectMap.get(id);
            if (secondIds != null && secondIds.size() > 0) {
                // 存在二级ID
                it.remove();
                continue;
            } else {
                double idd = StringUtil.parseDouble(id);
                caridsoneStr += (int) idd + ",";
            }
        }

        Iterator<String> secondIdsIts = secondIdList.iterator();
        while (secondIdsIts.hasNext()) {
            String id = secondIdsIts.next();

            double idd = StringUtil.parseDouble(id);
            caridstwoStr += (int) idd + ",";
        }
    }

    /**
     * On success it returns the strings computed just before the request; on failure the activity
     * stays open so the user can retry.
     */
    private class ProFitcarsAddListener extends DefaultHttpCallback {

        public ProFitcarsAddListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {

            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            Intent intent = new Intent();
            intent.putExtra("caridsone", caridsoneStr);
            intent.putExtra("caridstwo", caridstwoStr);
            intent.putExtra("caridsthree", caridsthreeStr);
            setResult(RESULT_OK, intent);
            // The result is set before parsing, so the caller gets the ids even if the message
            // cannot be read.
            ReturnValue responseValue = GsonUtil.getPerson(result, ReturnValue.class);

            ToastUtil.showToast(getApplicationContext(), responseValue.Message);
            finish();
        }

        @Override
        public void onResponseFailed(String result) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            // A response that cannot be parsed falls back to the generic server error text.
            ReturnValue responseValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (responseValue != null) {
                ToastUtil.showToast(SelectApplicableModelsficActivity.this, responseValue.Message);

            } else {
                ToastUtil.showToast(SelectApplicableModelsficActivity.this, getString(R.string.server_error));
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
