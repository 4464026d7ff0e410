/*
 * Shows one employee's record, passed in as an Intent extra, and lets the user edit the mobile
 * number, the enabled and login-auth flags, the chain and the assigned roles, then save them.
 * onCreate reads the model, builds the views, then starts two requests. GetRoleList fills the role
 * list for the employee's chain, and GetUserList ticks the saved roles and both checkboxes.
 * Picking another chain through LiansuoSearchActivity comes back through onActivityResult, which
 * clears the selected roles and reloads the role list. currentChainidStr is shared state: set from
 * the model, overwritten by every getRoleList call, and sent as tarchainid when saving.
 */
package com.synetec.handscannerupdate.basis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.ResetYuangongPwActivity;
import com.synetec.handscanner.util.CheckBoxUtils;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ScrollViewWithListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.basis.adapt.YuangongXiangqingAdapt;
import com.synetec.handscannerupdate.basis.model.LiansuoModel;
import com.synetec.handscannerupdate.basis.model.RoleModel;
import com.synetec.handscannerupdate.basis.model.YuangongGuanliModel;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工管理详情
 */
public class YuangongXiangqingActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_yuangongxiangqing_search;
    private CheckBox cb_yuanggongxiangqing_qiyong;//启用
    private CheckBox cb_yuanggongxiangqing_loginauth;//登入用户认证

    /**
     * The adapter owns saveRoles, the selected role ids. Saving reads that list, and a chain
     * change clears it.
     */
    YuangongXiangqingAdapt mYuangongXiangqingAdapt;
    /**
     * This is the same list instance handed to the adapter, so it is refreshed with clear, addAll
     * and notifyDataSetChanged rather than reassigned.
     */
    List<RoleModel> mRoles;
    private EditText et_yuanggongxiangqing_tel;
    private TextView tv_yuanggongxiangqing_name;
    private TextView tv_yuanggongxiangqing_zhanghao;
    private TextView tv_yuanggongxiangqing_liansuo;
    private TextView tv_yuangongxiangqing_forgetpw;
    private ScrollViewWithListView lvList;
    List<String> saveSlectRole;
    List<YuangongGuanliModel> mList;

    private YuangongGuanliModel yuangongGuanliModel;
    private LiansuoModel liansuoModel;
    /**
     * The chain whose roles are displayed and whose id the save request sends. It is normalized
     * with StringUtil.subZeroAndDot so it can be compared with the chainkeyid returned by the
     * chain picker.
     */
    String currentChainidStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_yuangong_xiangqing);
        // initData must run before initUI, because initUI reads yuangongGuanliModel fields. initUI
        // must run before the requests, because their listeners use mRoles and the adapter created
        // there.
        initData();
        initUI();
        getRoleList(currentChainidStr);
        getUserInfo();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a returned Intent is handled. requestCode and resultCode are not checked, so the
        // chain picker is the only result source this screen expects.
        if (data != null) {
            liansuoModel = (LiansuoModel) data.getSerializableExtra("username");
            // Picking the chain already shown keeps the current role selection and skips the
            // reload.
            if(StringUtil.isSame(liansuoModel.chainkeyid,currentChainidStr)){
                return;
            }
            // Roles selected under the old chain are dropped first, so the save request never
            // sends role ids from a chain other than the one being loaded.
            mYuangongXiangqingAdapt.saveRoles.clear();
            tv_yuanggongxiangqing_liansuo.setText(liansuoModel.chainname);
            // The loading dialog is closed by GetRoleListListener in both its success and failure
            // paths.
            showLoadDialog();
            getRoleList(liansuoModel.chainkeyid);

        }
    }

    private void initData() {
        yuangongGuanliModel = (YuangongGuanliModel) getIntent().getSerializableExtra("guangongguanliModel");
        currentChainidStr = StringUtil.subZeroAndDot(yuangongGuanliModel.chainid);
    }

    private void initUI() {
        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("员工详情");
        ((ImageView) findViewById(R.id.img_search)).setVisibility(View.INVISIBLE);
        TextView title_sure = (TextView) findViewById(R.id.title_sure);
        title_sure.setVisibility(View.VISIBLE);
        title_sure.setText("保存");
        title_sure.setBackground(null);
        title_sure.setTextColor(Color.WHITE);
        title_sure.setOnClickListener(this);

        ((LinearLayout) findViewById(R.id.ll_yuangong_other)).setOnClickListener(this);

        et_yuanggongxiangqing_tel = (EditText) findViewById(R.id.et_yuanggongxiangqing_tel);
        cb_yuanggongxiangqing_qiyong = (CheckBox) findViewById(R.id.cb_yuanggongxiangqing_qiyong);
        cb_yuanggongxiangqing_loginauth = (CheckBox) findViewById(R.id.cb_yuanggongxiangqing_loginauth);
        tv_yuanggongxiangqing_name = (TextView) findViewById(R.id.tv_yuanggongxiangqing_name);
        tv_yuanggongxiangqing_zhanghao = (TextView) findViewById(R.id.tv_yuanggongxiangqing_zhanghao);
        tv_yuanggongxiangqing_liansuo = (TextView) findViewById(R.id.tv_yuanggongxiangqing_liansuo);

        et_yuanggongxiangqing_tel = (EditText) findViewById(R.id.et_yuanggongxiangqing_tel);
        cb_yuanggongxiangqing_qiyong = (CheckBox) findViewById(R.id.cb_yuanggongxiangqing_qiyong);

        tv_yuangongxiangqing_forgetpw = (TextView) findViewById(R.id.tv_yuangongxiangqing_forgetpw);
        tv_yuangongxiangqing_forgetpw.setOnClickListener(this);

        // These texts are filled once from the Intent model. GetUserInfoListener later updates the
        // checkboxes and role selection but not these fields.
        tv_yuanggongxiangqing_name.setText(yuangongGuanliModel.username);
        tv_yuanggongxiangqing_zhanghao.setText(yuangongGuanliModel.code);
        tv_yuanggongxiangqing_liansuo.setText(yuangongGuanliModel.chainname);
        et_yuanggongxiangqing_tel.setText(yuangongGuanliModel.mobile);


        lvList = (ScrollViewWithListView) findViewById(R.id.lv_list);
        mRoles = new ArrayList<>();
        // The adapter starts with an empty list, and GetRoleListListener fills it when the role
        // request returns.
        mYuangongXiangqingAdapt = new YuangongXiangqingAdapt(this, mRoles);
        lvList.setAdapter(mYuangongXiangqingAdapt);

        tv_yuanggongxiangqing_liansuo.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.tv_yuanggongxiangqing_liansuo:
                // Request code 0 is the chain picker. Its chosen LiansuoModel comes back under the
                // "username" extra read in onActivityResult.
                startActivityForResult(new Intent(this, LiansuoSearchActivity.class), 0);
                break;
            case R.id.tv_yuangongxiangqing_forgetpw://重置密码
                Intent intent = new Intent(this, ResetYuangongPwActivity.class);
                // This passes whichever model is current: the Intent one, or the server row once
                // GetUserInfoListener has replaced it.
                intent.putExtra("yuangongguanlimodel", yuangongGuanliModel);
                startActivity(intent);
                break;


            case R.id.title_sure:
                updateYuangongInfo();
                break;

            case R.id.ll_yuangong_other:
                Intent Intent = new Intent(this, AddYuangong2Activity.class);
                Intent.putExtra("yuangongGuanliModel", yuangongGuanliModel);
                startActivity(Intent);
                break;
            default:
                break;
        }
    }




    private void getRoleList(String currentChainidStr) {
        // The chain is stored before the request completes, so a save made while roles are still
        // loading already targets the new chain.
        this.currentChainidStr = currentChainidStr;

        Paramats paramats = new Paramats("UserRoleAction.GetRoleList", mUser.rentid);
        if (yuangongGuanliModel != null) {
            paramats.setParameter("tarchainid", currentChainidStr);

        }
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetRoleListListener(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * 修改员工信息
     */
    private void updateYuangongInfo() {
        // An empty number gets its own message before the format check from
        // StringUtil.IsValidMobileNo runs.
        if(et_yuanggongxiangqing_tel.getText().toString().equals("")){
            ToastUtil.showToast("请补充完手机号信息");
            return;
        }
        if (!StringUtil.IsValidMobileNo(et_yuanggongxiangqing_tel.getText().toString())) {
            ToastUtil.showToast("请输入正确手机号信息");
            return;
        }
        Paramats paramats = new Paramats("UserAction.UpdateUser", mUser.rentid);
        // The name comes from a read-only TextView and is passed as its CharSequence, not
        // converted with toString like the mobile number.
        paramats.setParameter("username", tv_yuanggongxiangqing_name.getText());
        paramats.setParameter("mobile", et_yuanggongxiangqing_tel.getText().toString());
        paramats.setParameter("code", yuangongGuanliModel.code);
        // CheckBoxUtils.qiyongInt turns each checkbox's checked state into the flag value the
        // request sends.
        paramats.setParameter("flag", CheckBoxUtils.qiyongInt(cb_yuanggongxiangqing_qiyong));//启用
        paramats.setParameter("loginauth", CheckBoxUtils.qiyongInt(cb_yuanggongxiangqing_loginauth));//登入用户认证
        paramats.setParameter("id", yuangongGuanliModel.userid);
        // The role ids are joined from the adapter's selection. After a chain change with no new
        // picks, this list is empty.
        paramats.setParameter("roleids",StringUtil.listToString(mYuangongXiangqingAdapt.saveRoles));
        // This is the chain currently shown, which may be a newly picked one rather than the
        // model's original chainid.
        paramats.setParameter("tarchainid",currentChainidStr);

        ApiCaller2 apiCaller2 = new ApiCaller2(new UpdateYuangongInfoListener(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }
    private class UpdateYuangongInfoListener extends DefaultHttpCallback {
        public UpdateYuangongInfoListener(Context context) {
            super(context);
        }
        @Override
        public void onResponseSuccess(String result) {

            // The staff_alter analytics event is recorded with both MobclickAgent and StatService
            // before the response is parsed.
            MobclickAgent.onEvent(YuangongXiangqingActivity.this, "staff_alter", UmengparameterUtils.setParameter());
            StatService.onEvent(YuangongXiangqingActivity.this, "staff_alter", "staff_alter", 1,UmengparameterUtils.setParameter());
            LogFactory.createLog().i(result);
            // Unlike onResponseFailed, this path uses rv without a null check and shows its
            // Message as the toast.
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            ToastUtil.showToast(rv.Message);
            Intent intent = new Intent();
            // RESULT_CANCELED is returned to the caller, which can refresh its employee list from
            // it.
            setResult(Activity.RESULT_CANCELED, intent);
            // The result is set before finish so it is delivered to the launching activity.
            finish();

        }

        @Override
        public void onResponseFailed(String result) {
            // When the failure body cannot be parsed into a ReturnValue, the generic server_error
            // string is shown instead.
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(YuangongXiangqingActivity.this, rv.Message);
            } else {
                ToastUtil.showToast(YuangongXiangqingActivity.this, getString(R.string.server_error));

            }
        }
    }



    //直接查询员工列表可以查个人信息
    private void getUserInfo() {
        // The user list is queried with this employee's id, code, name and mobile, with blanks for
        // the other filters, and the first returned row is read as this employee.
        Paramats paramats = new Paramats("UserAction.GetUserList", mUser.rentid);
        paramats.setParameter("keywords", "");
        paramats.setParameter("systemtypeid", "");
        paramats.setParameter("id", yuangongGuanliModel.userid);
        paramats.setParameter("code", yuangongGuanliModel.code);
        paramats.setParameter("starttime", "");
        paramats.setParameter("endtime", "");
        paramats.setParameter("username", yuangongGuanliModel.username);
        paramats.setParameter("mobile", yuangongGuanliModel.mobile);
        paramats.setParameter("flag", "");
        // Unlike getRoleList, this sends the model's raw chainid rather than currentChainidStr.
        paramats.setParameter("tarchainid", yuangongGuanliModel.chainid);

        ApiCaller2 apiCaller2 = new ApiCaller2(new GetUserInfoListener(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }
    private class GetUserInfoListener extends DefaultHttpCallback {
        public GetUserInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {

            LogFactory.createLog().i(result);

            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);

            List<YuangongGuanliModel> data = rv.getPersons("table", YuangongGuanliModel.class);
            // The Intent model is replaced by the server row, so later screens launched from here
            // receive the fresher record.
            yuangongGuanliModel = data.get(0);
            List<RoleModel> data2 = rv.getPersons("roletable", RoleModel.class);
            if (data2 != null) {
                // Role ids are normalized with subZeroAndDot, the same helper used for
                // currentChainidStr, and then given to the adapter as the preselected set.
                saveSlectRole = new ArrayList<>();
                for (RoleModel model : data2) {
                    saveSlectRole.add(StringUtil.subZeroAndDot(model.roleid));
                }
                mYuangongXiangqingAdapt.setsave(saveSlectRole);
            }

            // Only the exact string "1" ticks login authentication; any other value unticks it.
            if (rv.getDataFieldValue("isloginauth").equals("1")) {
                cb_yuanggongxiangqing_loginauth.setChecked(true);
            } else {
                cb_yuanggongxiangqing_loginauth.setChecked(false);
            }



            // The employee state "1" ticks the enabled box; any other value leaves it unticked.
            if(yuangongGuanliModel.state.toString().equals("1")){
                cb_yuanggongxiangqing_qiyong.setChecked(true);

            }else {
                cb_yuanggongxiangqing_qiyong.setChecked(false);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(YuangongXiangqingActivity.this, rv.Message);
            } else {
                ToastUtil.showToast(YuangongXiangqingActivity.this, getString(R.string.server_error));

            }
        }
    }



    private class GetRoleListListener extends DefaultHttpCallback {


        public GetRoleListListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {

            LogFactory.createLog().i(result);

            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);

            // Roles for the requested chain are read from the "table" section of the response.
            List<RoleModel> data = rv.getPersons("table", RoleModel.class);
            // An empty or missing table clears the list, as a failed call does.
            mRoles.clear();
            if (data != null && data.size() > 0) {
                mRoles.addAll(data);
            }
            mYuangongXiangqingAdapt.notifyDataSetChanged();
            // The dialog is dismissed even on the first load from onCreate, where no dialog was
            // shown by this class.
            dismissLoadDialog();
        }

        @Override
        public void onResponseFailed(String result) {
            // On failure the list is emptied, so no roles from the previous chain remain
            // selectable. The dialog then closes without any message to the user.
            mRoles.clear();
            mYuangongXiangqingAdapt.notifyDataSetChanged();
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            dismissLoadDialog();

        }
    }


}
