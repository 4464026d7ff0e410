/*
 * Collects a new employee's name, phone, login account, password, two flags and roles, and posts
 * them to the server in one AddUser request. Roles for the selected chain are loaded into the list
 * on start and reloaded when another chain is picked through LiansuoSearchActivity (request 0).
 * Roles in further chains come back from AddYuangong2Activity (request 1) as a chain-to-roles map.
 * tarchainidStr tracks the chain last requested and is both the key for this screen's roles and
 * the chain the user is created in. Saving checks the form in a fixed order, then merges the roles
 * ticked here into that map and sends it.
 */
package com.synetec.handscannerupdate.basis;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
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
import java.util.HashMap;
import java.util.List;

public class AddYuangongActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_addyuangong_name;
    private EditText et_addyuangong_pw;
    private EditText et_addyuangong_repw;
    private EditText et_addyuangong_tel;
    private EditText et_addyuangong_zhanghao;
    CheckBox cb_addyuangong_qiyong;
    CheckBox cb_addyuangong_loginyanzheng;
    private TextView tv_addyuangong_liansuo;
    private ScrollViewWithListView lvList;
    YuangongXiangqingAdapt mYuangongXiangqingAdapt;
    List<YuangongGuanliModel> mList;
    /**
     * Roles of the selected chain, shared with the adapter; the adapter's saveRoles holds the
     * roles sent with the user.
     */
    List<RoleModel> mRoles;
    /**
     * Starts as the user's own chain; getRoleList overwrites it whenever a chain is loaded.
     */
    private String tarchainidStr;
    /**
     * Map from the other-chain screen; null until that screen returns, then completed with this
     * screen's roles in addYuangongInfo.
     */
    private HashMap<String, String> hashMap;
    private String string;
    /**
     * Set on the first send and cleared only on failure; on success the screen closes.
     */
    boolean isLoading = false;//是否处于加载状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_add_yuangong);
        initUI();

    }

    private void initUI() {

        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        TextView tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText("新增员工");

        ImageView img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setVisibility(View.INVISIBLE);

        TextView tv_title_sure = (TextView) findViewById(R.id.title_sure);
        tv_title_sure.setVisibility(View.VISIBLE);
        tv_title_sure.setText("保存");
        tv_title_sure.setBackground(null);
        tv_title_sure.setTextColor(Color.WHITE);
        tv_title_sure.setOnClickListener(this);

        LinearLayout ll_yuangong_other = (LinearLayout) findViewById(R.id.ll_yuangong_other);
        ll_yuangong_other.setOnClickListener(this);

        et_addyuangong_name = (EditText) findViewById(R.id.et_addyuangong_name);
        et_addyuangong_pw = (EditText) findViewById(R.id.et_addyuangong_pw);
        et_addyuangong_repw = (EditText) findViewById(R.id.et_addyuangong_repw);
        et_addyuangong_tel = (EditText) findViewById(R.id.et_addyuangong_tel);
        et_addyuangong_zhanghao = (EditText) findViewById(R.id.et_addyuangong_zhanghao);

        cb_addyuangong_qiyong = (CheckBox) findViewById(R.id.cb_addyuangong_qiyong);
        cb_addyuangong_loginyanzheng = (CheckBox) findViewById(R.id.cb_addyuangong_loginyanzheng);

        tv_addyuangong_liansuo = (TextView) findViewById(R.id.tv_addyuangong_liansuo);


        TextView tv_yushouji = (TextView) findViewById(R.id.tv_yushouji);
        tv_yushouji.setOnClickListener(this);
        tv_addyuangong_liansuo.setOnClickListener(this);
        tv_addyuangong_liansuo.setText(mUser.chainname);
        tarchainidStr = mUser.chainid;

        lvList = (ScrollViewWithListView) findViewById(R.id.lv_list);

        mRoles = new ArrayList<>();
        mYuangongXiangqingAdapt = new YuangongXiangqingAdapt(this, mRoles);
        lvList.setAdapter(mYuangongXiangqingAdapt);
        // First load, for the user's own chain.
        getRoleList(mUser.chainid);

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(et_addyuangong_name.getWindowToken(), 0);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_yushouji:
                // Copies the phone number as typed into the account field, replacing what was
                // there.
                et_addyuangong_zhanghao.setText(et_addyuangong_tel.getText().toString());
                break;
            case R.id.tv_addyuangong_liansuo:
                Intent intent = new Intent(this, LiansuoSearchActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.ll_yuangong_other:
                Intent yuangongOther = new Intent(this, AddYuangong2Activity.class);
                YuangongGuanliModel yuangongGuanliModel = new YuangongGuanliModel();
                // Only chainid is set; AddYuangong2Activity uses it as tarchainid for its role
                // list.
                yuangongGuanliModel.chainid = tarchainidStr;
                yuangongOther.putExtra("yuangongGuanliModel", yuangongGuanliModel);
                startActivityForResult(yuangongOther, 1);
                break;
            case R.id.title_sure:
                // Checks run in this order and stop at the first failure: empty name, phone,
                // account, password, confirmation; mismatched passwords; phone format; password
                // length 6 to 16, so e.g. "abc12" (5 characters) is refused.
                if (et_addyuangong_name.getText().toString().equals("")) {
                    ToastUtil.showToast("请补充完员工姓名信息");
                    return;
                }
                if (et_addyuangong_tel.getText().toString().equals("")) {
                    ToastUtil.showToast("请补充完员工手机号信息");
                    return;
                }
                if (et_addyuangong_zhanghao.getText().toString().equals("")) {
                    ToastUtil.showToast("请补充完员工登录信息");
                    return;
                }
                if (et_addyuangong_pw.getText().toString().equals("")) {
                    ToastUtil.showToast("请补充完员工密码信息");
                    return;
                }
                if (et_addyuangong_repw.getText().toString().equals("")) {
                    ToastUtil.showToast("请补充完确认密码信息");
                    return;
                }
                if (!et_addyuangong_pw.getText().toString().equals(et_addyuangong_repw.getText().toString())) {
                    ToastUtil.showToast("密码不一致");
                    return;
                }
                if (!StringUtil.IsValidMobileNo(et_addyuangong_tel.getText().toString())) {
                    ToastUtil.showToast("请输入正确手机号信息");
                    return;
                }
                if (!StringUtil.isLegnth(et_addyuangong_pw.getText().toString(), 6, 16)) {
                    ToastUtil.showToast("请输入6-16位数字字母密码");
                    return;
                }
                showLoadDialog();
                // A second tap while the request is pending sends nothing more.
                if (!isLoading) {
                    isLoading = true;
                    addYuangongInfo();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that closes without result data, as AddYuangong2Activity does on its back
        // button, changes nothing here.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 0:
                LiansuoModel liansuoModel = (LiansuoModel) data.getSerializableExtra("username");
                // Picking the chain already selected keeps the ticked roles; another chain clears
                // them, since they belong to the old chain, and reloads the list.
                if (StringUtil.isSame(liansuoModel.chainkeyid, tarchainidStr)) {
                    return;
                }
                mYuangongXiangqingAdapt.saveRoles.clear();
                tv_addyuangong_liansuo.setText(liansuoModel.chainname);
                showLoadDialog();
                // This also makes the new chain the target through tarchainidStr.
                getRoleList(liansuoModel.chainkeyid);
                break;
            case 1:
                // Replaces any earlier map; the result code is not checked, so the RESULT_CANCELED
                // reply from AddYuangong2Activity is still read.
                hashMap = (HashMap<String, String>) data.getSerializableExtra("hashMap");
                break;
            default:
                break;
        }
    }

    private void getRoleList(String chainid) {
        // Updated when the request is sent, so the chain used on save and passed to the
        // other-chain screen follows the last chain requested.
        this.tarchainidStr = chainid;
        Paramats param = new Paramats("UserRoleAction.GetRoleList", mUser.rentid);
        param.setParameter("tarchainid", chainid);
        new ApiCaller2(new GetRoleListListener(this)).entrace(Constant.getErpUrl(this), param, this, false);
    }

    /**
     * 新增员工
     */
    private void addYuangongInfo() {
        Paramats paramats = new Paramats("UserAction.AddUser", mUser.rentid);
        // Caller identity and session: rentid, own chainid, userid and token. The new user's chain
        // goes separately as tarchainid.
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("xpartsid", mUser.xpartscompanyid);
        paramats.setParameter("username", et_addyuangong_name.getText().toString());
        paramats.setParameter("mobile", et_addyuangong_tel.getText().toString());
        paramats.setParameter("code", et_addyuangong_zhanghao.getText().toString());
        paramats.setParameter("pwd", et_addyuangong_pw.getText().toString());
        // state and loginauth come from the two check boxes, converted by CheckBoxUtils.qiyongInt.
        paramats.setParameter("state", CheckBoxUtils.qiyongInt(cb_addyuangong_qiyong));
        paramats.setParameter("tarchainid", tarchainidStr);
        paramats.setParameter("loginauth", CheckBoxUtils.qiyongInt(cb_addyuangong_loginyanzheng));
        if (hashMap != null) {
            // The roles ticked on this screen are stored under tarchainidStr, the chain chosen on
            // the form. An entry for that key from the other-chain screen is overwritten.
            hashMap.put(tarchainidStr, StringUtil.listToString(mYuangongXiangqingAdapt.saveRoles));
        } else {
            hashMap = new HashMap<>();
            hashMap.put(tarchainidStr, StringUtil.listToString(mYuangongXiangqingAdapt.saveRoles));
        }
        // One entry per chain: e.g. other-chain map {"B":"4"} plus chain A selected here gives B
        // with "4" and A with saveRoles joined by StringUtil.listToString.
        paramats.setParameter("roledata", JSON.toJSONString(hashMap));
        new ApiCaller2(new AddYuangongInfoListener(AddYuangongActivity.this)).entrace(Constant.getErpUrl(AddYuangongActivity.this), paramats, AddYuangongActivity.this, false);
    }

    private class GetRoleListListener extends DefaultHttpCallback {

        public GetRoleListListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            LogFactory.createLog().i(json);
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            // Roles come under the "table" key of the reply.
            List<RoleModel> persons = returnValue.getPersons("table", RoleModel.class);

            // An empty or missing table clears the list, as the failure path does.
            mRoles.clear();
            if (persons != null && persons.size() > 0) {
                mRoles.addAll(persons);
            }
            mYuangongXiangqingAdapt.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String json) {
            // Removes the roles of the previously loaded chain so they do not stay on screen after
            // the chain changed.
            mRoles.clear();
            mYuangongXiangqingAdapt.notifyDataSetChanged();
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(AddYuangongActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(AddYuangongActivity.this, getString(R.string.server_error));
            }
        }
    }

    private class AddYuangongInfoListener extends DefaultHttpCallback {
        public AddYuangongInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            // Records a "staff_add" event with both Umeng and Baidu statistics before closing.
            MobclickAgent.onEvent(AddYuangongActivity.this, "staff_add", UmengparameterUtils.setParameter());
            StatService.onEvent(AddYuangongActivity.this, "staff_add", "staff_add", 1, UmengparameterUtils.setParameter());
            LogFactory.createLog().i(json);
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            ToastUtil.showToast(person.Message);
            Intent intent = new Intent();
            // Closes with RESULT_CANCELED and an empty intent; isLoading stays set since the
            // screen goes away.
            setResult(RESULT_CANCELED, intent);
            finish();
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            // Cleared so the user can correct the form and save again.
            isLoading = false;
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            // A missing or empty message falls back to the generic server error text.
            if (person != null && (!StringUtil.isEmpty(person.Message))) {
                ToastUtil.showToast(AddYuangongActivity.this, person.Message);
            } else {
                ToastUtil.showToast(AddYuangongActivity.this, getString(R.string.server_error));
            }
        }
    }
}
