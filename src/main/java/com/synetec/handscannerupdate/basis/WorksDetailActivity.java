/*
 * Edits the name and remark of one work area passed in as the "worksModel" extra, usually from
 * WorksActivity. The in/out type is only displayed through two checkboxes that cannot be clicked,
 * and its typeid is sent back unchanged. Pressing title_sure sends UpdateDictionnary with name,
 * id, remark and typeid. On success the screen sets RESULT_OK and finishes, which makes the caller
 * reload its list; on failure it shows a message and stays open so the user can try again.
 */
package com.synetec.handscannerupdate.basis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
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
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.basis.model.WorksModel;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

/** 工作区详情 */
public class WorksDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The two fields the user can change; they are read directly when the update request is built.
     */
    private EditText et_worksdetail_name, et_worksdetail_remark;
    /**
     * Set in initData before initUI runs, because initUI reads name, remark and typeid from it.
     */
    private WorksModel mWorksModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_add_works);
        initData();
        initUI();
    }

    private void initData() {
        Intent intent = getIntent();
        mWorksModel = (WorksModel) intent.getSerializableExtra("worksModel");
    }

    private void initUI() {
        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("编辑工作区");
        ((ImageView) findViewById(R.id.img_search)).setVisibility(View.INVISIBLE);
        TextView title_sure = (TextView) findViewById(R.id.title_sure);
        title_sure.setOnClickListener(this);
        title_sure.setVisibility(View.VISIBLE);

        et_worksdetail_name = (EditText) findViewById(R.id.et_worksdetail_name);
        et_worksdetail_remark = (EditText) findViewById(R.id.et_worksdetail_remark);
        CheckBox cb_worksdetail_jinhuo = (CheckBox) findViewById(R.id.cb_worksdetail_jinhuo);
        CheckBox cb_worksdetail_chuhuo = (CheckBox) findViewById(R.id.cb_worksdetail_chuhuo);
        // Making the boxes unclickable keeps the type fixed, which matches the request sending
        // back the original typeid.
        cb_worksdetail_jinhuo.setClickable(false);
        cb_worksdetail_chuhuo.setClickable(false);

        et_worksdetail_name.setText(mWorksModel.name);
        et_worksdetail_remark.setText(mWorksModel.remark);
        // A typeid that normalises to "30" ticks the jinhuo box; any other value, including null,
        // ticks the chuhuo box.
        if (StringUtil.isSame(StringUtil.subZeroAndDot(mWorksModel.typeid), "30")) {
            cb_worksdetail_jinhuo.setChecked(true);
        } else {
            cb_worksdetail_chuhuo.setChecked(true);
        }
    }

    private void updateWorksInfo() {
        // Only an exactly empty name is refused; a name made only of spaces passes this check and
        // is sent.
        if (et_worksdetail_name.getText().toString().equals("")) {
            ToastUtil.showToast("请输入名称");
            return;
        }
        Paramats paramats = new Paramats("DictionaryManageAction.UpdateDictionnary", mUser.rentid);
        paramats.setParameter("name", et_worksdetail_name.getText().toString());
        // id and typeid come from the original model rather than the form, so only name and remark
        // can change.
        paramats.setParameter("id", StringUtil.subZeroAndDot(mWorksModel.id));
        paramats.setParameter("remark", et_worksdetail_remark.getText().toString());
        paramats.setParameter("typeid", StringUtil.subZeroAndDot(mWorksModel.typeid));

        new ApiCaller2(new UpdateWorksInfoListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class UpdateWorksInfoListener extends DefaultHttpCallback {
        public UpdateWorksInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // 友盟+百度统计
            MobclickAgent.onEvent(WorksDetailActivity.this, "working_alter", UmengparameterUtils.setParameter());
            StatService.onEvent(WorksDetailActivity.this, "working_alter", "working_alter", 1, UmengparameterUtils.setParameter());

            LogFactory.createLog().i(result);
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // The server's Message field is shown as a toast before the screen closes.
            returnValue.getDataFieldValue("Message");
            ToastUtil.showToast(returnValue.Message);
            Intent intent = new Intent();
            // RESULT_OK with an empty intent is enough, since WorksActivity reloads on request
            // code 0 and reads no extras.
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onResponseFailed(String msg) {
            ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
            // If the failure body cannot be parsed, the generic server_error string is shown
            // instead.
            if (returnValue != null) {
                ToastUtil.showToast(WorksDetailActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(WorksDetailActivity.this, getString(R.string.server_error));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.title_sure:
                updateWorksInfo();
                break;
            default:
                break;
        }
    }
}
