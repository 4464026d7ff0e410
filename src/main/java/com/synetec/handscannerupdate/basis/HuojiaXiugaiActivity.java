/*
 * Lets the user edit a shelf's name and warehouse and save the change to the server. onCreate
 * fills the form from the HuojiaModel passed in the starting intent. Tapping the warehouse row
 * opens CangkuActivity, and the CangkuModel it returns is kept in cangkuId and cangkuName and
 * shown on screen. Saving checks the name, builds a StkShelfAction.UpdateStkShelf request and
 * sends it through ApiCaller2 with UpdateShelfListener as the callback. On success the listener
 * writes the edited values into the model, returns it to the caller and closes the screen; on
 * failure it only shows a message and the form stays open.
 */
package com.synetec.handscannerupdate.basis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.basis.adapt.HuojiaDetailAdapt;
import com.synetec.handscannerupdate.basis.model.CangkuModel;
import com.synetec.handscannerupdate.basis.model.HuojiaModel;
import com.synetec.handscannerupdate.basis.model.HuojiaPeijianModel;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 货架详情(修改)
 */

public class HuojiaXiugaiActivity extends BaseActivity implements View.OnClickListener {

    private ListView lvList;
    private TextView tv_huojiaxiangqing_xiugai;
    private List<HuojiaPeijianModel> mList;
    private HuojiaDetailAdapt mHuojiaDetailAdapt;
    private HuojiaModel mHuojiaModel;

    private EditText et_huojiadetail_name;
    private TextView tv_huojiadetail_cangku;
    private TextView tv_huojiadetail_count;

    /**
     * Stays null until a warehouse is picked in CangkuActivity; the save request and the success
     * handler both test it to decide whether the original warehouse id is kept.
     */
    private String cangkuId;
    private String cangkuName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_huojia_xiugai);
        // initUI runs after setContentView because it looks up title-bar views in the inflated
        // layout.
        initUI();
        Intent intent = getIntent();

        et_huojiadetail_name = (EditText) findViewById(R.id.et_huojiadetail_name);
        tv_huojiadetail_cangku = (TextView) findViewById(R.id.tv_huojiadetail_cangku);

        // The caller must put a HuojiaModel under this key; the fields below are filled from it,
        // and the save request later reads its id and whid.
        mHuojiaModel = (HuojiaModel) intent.getSerializableExtra("mHuojiaModel");
        et_huojiadetail_name.setText(mHuojiaModel.name);
        tv_huojiadetail_cangku.setText(mHuojiaModel.storename);
        findViewById(R.id.ll_huojiadetail_cangku).setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent is taken as a warehouse choice, whatever the request or result code;
        // returning with no data leaves the earlier choice in place.
        if (data != null) {
            CangkuModel cangkuModel = (CangkuModel) data.getSerializableExtra("cangkuModel");

            cangkuId = cangkuModel.id;
            cangkuName = cangkuModel.name;

            tv_huojiadetail_cangku.setText(cangkuName);
        }
    }

    private void initUI() {
        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("修改货架");
        ((ImageView) findViewById(R.id.img_search)).setVisibility(View.INVISIBLE);

        // The title bar's confirm text becomes a visible "保存" button wired to onClick, which
        // starts the save.
        TextView textView = findViewById(R.id.title_sure);
        textView.setBackground(null);
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(this);
        textView.setText("保存");
    }



    /**
     * 修改货架
     */

    private void ShelfUpdateInfo() {

        // An empty shelf name stops the save here, so no result is returned to the caller.
        if (et_huojiadetail_name.getText().toString().equals("")){
            ToastUtil.showToast("请补充完货架名称信息");
            return;
        }

        // The update action is scoped by the logged-in user's rentid, taken from mUser.
        Paramats paramats = new Paramats("StkShelfAction.UpdateStkShelf", mUser.rentid);
        paramats.setParameter("id", mHuojiaModel.id);
        paramats.setParameter("shelfname", et_huojiadetail_name.getText().toString());//修改后的货架名称

        // For example, opening a shelf in warehouse A and picking B sends B's id, while picking
        // nothing sends A's id from the model.
        if (cangkuId != null) {
            paramats.setParameter("whid", cangkuId);//修改后仓库的主键id
        } else if (mHuojiaModel != null){
            paramats.setParameter("whid", mHuojiaModel.whid);//原仓库的主键id
        } else {
            ToastUtil.showToast("测试：mHuojiaModel为空");
        }

        // The reply goes to UpdateShelfListener, which is given this activity as its context.
        new ApiCaller2(new UpdateShelfListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_back:
                finish();
                break;
            // Saving starts the update request; the result intent is set and the screen finishes
            // only once the server accepts the update.
            case R.id.title_sure:
                ShelfUpdateInfo();
                break;
            // The pandian dialog's cancel button is wired to this listener, so tapping it closes
            // the whole activity, not only the dialog.
            case R.id.tv_cancel:
                finish();
                break;

            case R.id.tv_huojia_pandian:
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_huoajiapandian, null);
                ((TextView) view.findViewById(R.id.tv_cancel)).setOnClickListener(this);
                builder.setView(view);
                builder.show();
                break;

            case R.id.ll_huojiadetail_cangku:
                Intent intent1 = new Intent(this, CangkuActivity.class);
                intent1.putExtra("isHuojia", "isHuojia");
                // Request code 0; onActivityResult reads the chosen CangkuModel from the intent
                // that CangkuActivity returns.
                startActivityForResult(intent1, 0);
                break;
            default:
                break;
        }
    }

    private class UpdateShelfListener extends DefaultHttpCallback {

        public UpdateShelfListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Both analytics services record the same storage_alter event before the result is
            // built.
            MobclickAgent.onEvent(HuojiaXiugaiActivity.this, "storage_alter", UmengparameterUtils.setParameter());
            StatService.onEvent(HuojiaXiugaiActivity.this, "storage_alter", "storage_alter",
                    1, UmengparameterUtils.setParameter());
            LogFactory.createLog().i(result);
            ToastUtil.showToast(GsonUtil.getPerson(result, ReturnValue.class).Message);

            // A successful reply returns the new values to the caller and closes the activity.
            Intent intent = new Intent();
            intent.putExtra("name", et_huojiadetail_name.getText().toString());
            // The label holds either the original store name or the name picked last, so it
            // matches the whid set below.
            mHuojiaModel.storename = tv_huojiadetail_cangku.getText().toString();
            // 未重新选择仓库时保留原仓库id
            if (cangkuId != null) {
                mHuojiaModel.whid = cangkuId;
            }
            intent.putExtra("mHuojiaModel", mHuojiaModel);
            // The caller receives the updated model and name with RESULT_CANCELED as the result
            // code.
            HuojiaXiugaiActivity.this.setResult(Activity.RESULT_CANCELED, intent);
            HuojiaXiugaiActivity.this.finish();
        }

        @Override
        public void onResponseFailed(String errorMessage) {
            // If the failure body does not parse into a ReturnValue, the generic server error
            // string is shown instead.
            ReturnValue mReturnValu = GsonUtil.getPerson(errorMessage, ReturnValue.class);
            if (mReturnValu != null) {
                ToastUtil.showToast(HuojiaXiugaiActivity.this, mReturnValu.Message);
            } else {
                ToastUtil.showToast(HuojiaXiugaiActivity.this, HuojiaXiugaiActivity.this.getString(R.string.server_error));
            }
        }

    }
}
