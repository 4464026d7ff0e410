/*
 * Lets the user pick roles an employee holds in chains other than their own, and hands that choice
 * back to the screen that opened it. On start it reads the employee model from the intent and asks
 * the server which other-chain roles the employee already has. Whether that query succeeds or
 * fails, it then loads the chains and their roles into one list, ticking the roles found in the
 * first answer. Saving turns the ticked roles into a map from chain id to comma-joined role ids,
 * posts it to the server and returns the same map in the result intent. The fields liansuoList,
 * roleList and saveSelectRoleModel carry data from one step to the next.
 */
package com.synetec.handscannerupdate.basis;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.adapt.AddYuangongAdapt;
import com.synetec.handscannerupdate.basis.model.OtherLiansuoModel;
import com.synetec.handscannerupdate.basis.model.OtherRoleModel;
import com.synetec.handscannerupdate.basis.model.RoleModel;
import com.synetec.handscannerupdate.basis.model.YuangongGuanliModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AddYuangong2Activity extends BaseActivity implements View.OnClickListener {

    public String liansuoId;
    public StringBuffer rolesId = new StringBuffer();
    private ListView lv_list;
    /**
     * Holds chain headers (OtherLiansuoModel), each followed by that chain's roles
     * (OtherRoleModel), which is why its element type is Object.
     */
    List<Object> mList;
    /**
     * Chains from the "head" part of the role-list reply.
     */
    private List<OtherLiansuoModel> liansuoList;
    /**
     * All roles from the "body" part of the same reply; save reads the tag of each entry, not only
     * those shown in mList.
     */
    private List<OtherRoleModel> roleList;
    /**
     * Roles the employee already holds, from "roletable"; used only to preset ticks when the list
     * is built.
     */
    private List<RoleModel> saveSelectRoleModel;
    AddYuangongAdapt mAddYuangongAdapt;
    private JSONObject json;
    /**
     * Chain id to comma-joined role ids, rebuilt on each save and put into the result intent.
     */
    private HashMap<String, String> hashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_add_yuangong2);
        initData();
        initView();
        // Runs after initView because the request chain ends by appending to mList and notifying
        // mAddYuangongAdapt.
        otherLiansuoRolesSearch();
    }

    /**
     * 其他连锁权限查询
     */
    private void otherLiansuoRolesSearch() {
        showLoadDialog();
        Paramats data = new Paramats("UserRoleAction.GetOtherChainRole", mUser.rentid);
        // Without an employee model there is no user id to query, so no request is sent.
        if (yuangongGuanliModel == null) {
            return;
        }
        data.setParameter("taruserid", yuangongGuanliModel.userid);
        // The reply handler calls getRoleList, so the granted roles are known before the role list
        // is built.
        new ApiCaller2(new OtherLiansuoRolesSearchListener(this)).entrace(Constant.getErpUrl(this), data, this, false);
    }

    /**
     * 其他连锁权限添加
     */
    private void addOtherLiansuoRoles() {
        Paramats data = new Paramats("UserRoleAction.AddOthenChainRole", mUser.rentid);
        data.setParameter("taruserid", yuangongGuanliModel.userid);

        // A new map on every save, so nothing from an earlier save is carried over.
        hashMap = new HashMap<>();

        if (roleList != null) {
            for (OtherRoleModel otherRoleModel : roleList) {
                // Tag 1 marks a selected role; only those are sent.
                if (otherRoleModel.tag == 1) {
                    String string = "";
                    try {
                        string = hashMap.get(StringUtil.subZeroAndDot(otherRoleModel.chainid));
                    } catch (Exception e) {
                    }
                    // Builds one comma-joined value per chain: ticked roles 5 and 7 of chain 3
                    // first give {3: "5"}, then "5" + "," + "7", so {3: "5,7"}. Both key and value
                    // pass through StringUtil.subZeroAndDot.
                    if (!StringUtil.isEmpty(string)) {
                        String str = string + "," + StringUtil.subZeroAndDot(otherRoleModel.roleid);
                        hashMap.put(StringUtil.subZeroAndDot(otherRoleModel.chainid), str);
                    } else {
                        hashMap.put(StringUtil.subZeroAndDot(otherRoleModel.chainid), StringUtil.subZeroAndDot(otherRoleModel.roleid));
                    }
                }
            }
        }


        // Sent as a JSON object string, e.g. {"3":"5,7"}; with no ticked roles it is {}.
        data.setParameter("roledata", JSON.toJSONString(hashMap));
        new ApiCaller2(new AddOtherLIansuoRolesListener(this)).entrace(Constant.getErpUrl(this), data, this, false);
    }

    YuangongGuanliModel yuangongGuanliModel;

    private void initData() {
        // Set by the caller under "yuangongGuanliModel"; its userid and chainid feed the two
        // requests.
        yuangongGuanliModel = (YuangongGuanliModel) getIntent().getSerializableExtra("yuangongGuanliModel");
    }

    private void initView() {

        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        TextView tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText("其他连锁权限");

        ImageView img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setVisibility(View.INVISIBLE);

        TextView tv_title_sure = (TextView) findViewById(R.id.title_sure);
        tv_title_sure.setVisibility(View.VISIBLE);
        tv_title_sure.setText("保存");
        tv_title_sure.setBackground(null);
        tv_title_sure.setTextColor(Color.WHITE);
        tv_title_sure.setOnClickListener(this);

        lv_list = (ListView) findViewById(R.id.lv_list);

        mList = new ArrayList<>();
        mAddYuangongAdapt = new AddYuangongAdapt(this, mList);
        lv_list.setAdapter(mAddYuangongAdapt);
    }

    /**
     * Loads all chains and their roles, using the employee's chainid from yuangongGuanliModel as
     * tarchainid.
     */
    private void getRoleList(String chainid) {
        Paramats param = new Paramats("UserRoleAction.GetRoleOtherDt", mUser.rentid);
        param.setParameter("tarchainid", yuangongGuanliModel.chainid);
        new ApiCaller2(new GetRoleListListener(this)).entrace(Constant.getErpUrl(this), param, this, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.title_sure:
                // addOtherLiansuoRoles fills hashMap before its request goes out, so the intent
                // below already carries the map. The screen then closes without waiting for the
                // server's reply.
                addOtherLiansuoRoles();
                Intent intent0 = new Intent();
                intent0.putExtra("hashMap", hashMap);
                // AddYuangongActivity reads the map from the intent data without checking the
                // result code.
                setResult(RESULT_CANCELED, intent0);
                finish();
                break;
            default:
                break;
        }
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
            liansuoList = returnValue.getPersons("head", OtherLiansuoModel.class);
            // Either list can be null; the loops below check both.
            roleList = returnValue.getPersons("body", OtherRoleModel.class);

            for (int i = 0; liansuoList != null && i < liansuoList.size(); i++) {
                OtherLiansuoModel otherLiansuoModel = liansuoList.get(i);
                // Chains get tag i + 1, i.e. 1, 2, 3 in server order.
                otherLiansuoModel.tag = i + 1;
                mList.add(otherLiansuoModel);

                if (roleList != null) {
                    for (OtherRoleModel otherRoleModel : roleList) {
                        // Each role goes right after its chain's header, matched on chainid;
                        // chains A, B with roles A1, B1, A2 give A, A1, A2, B, B1.
                        if (StringUtil.isSame(otherLiansuoModel.chainid, otherRoleModel.chainid)) {
                            if (saveSelectRoleModel != null) {
                                for (RoleModel roleModel : saveSelectRoleModel) {
                                    // A role is ticked when the granted list has the same chain
                                    // and role id; this tick is what addOtherLiansuoRoles sends.
                                    if (StringUtil.isSame(roleModel.chainid, otherLiansuoModel.chainid) && StringUtil.isSame(otherRoleModel.roleid, roleModel.roleid)) {
                                        otherRoleModel.tag = 1;
                                    }
                                }
                            }
                            mList.add(otherRoleModel);
                        }
                    }
                }

            }
            mAddYuangongAdapt.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(AddYuangong2Activity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(AddYuangong2Activity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * 其他连锁权限添加
     */
    private class AddOtherLIansuoRolesListener extends DefaultHttpCallback {
        public AddOtherLIansuoRolesListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            LogFactory.createLog().i(json);
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            // Only reports the server message; the map was already handed back in onClick.
            ToastUtil.showToast(AddYuangong2Activity.this, returnValue.Message);
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(AddYuangong2Activity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(AddYuangong2Activity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * 其他连锁权限查询
     */
    private class OtherLiansuoRolesSearchListener extends DefaultHttpCallback {
        public OtherLiansuoRolesSearchListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            LogFactory.createLog().i(json);
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            // Stored before getRoleList runs so the role list can preset ticks from it.
            saveSelectRoleModel = returnValue.getPersons("roletable", RoleModel.class);
            getRoleList(yuangongGuanliModel.chainid);
        }

        @Override
        public void onResponseFailed(String json) {
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(AddYuangong2Activity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(AddYuangong2Activity.this, getString(R.string.server_error));
            }
            // A failed lookup still loads the role list, just with nothing preset as ticked.
            getRoleList(yuangongGuanliModel.chainid);
        }
    }
}
