/*
 * Shelf search filter screen: the user picks a warehouse through CangkuActivity and types a shelf
 * name. The search button returns both to the caller as the type and name extras, then finishes.
 * keymodel holds the chosen warehouse id and name between the picker result and the search tap.
 * Reset sets it to null, and both places that use it allow for that. A separate method and
 * listener build and parse a GetStkShelfProduct request from a shelf name.
 */
package com.synetec.handscannerupdate.basis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.adapt.CangkuSearchAdapt;
import com.synetec.handscannerupdate.basis.model.CangkuModel;
import com.synetec.handscannerupdate.basis.model.HuojiaModel;
import com.synetec.handscannerupdate.basis.model.KeyModel;
import com.synetec.wmsboard.R;

import java.util.List;

public class HuojiaSearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_cks_name;
    TextView tv_warehouse_type;
    CangkuSearchAdapt cangkuSearchAdapt;
    /**
     * Starts with empty key and value, so a search tapped before any warehouse is picked returns
     * an empty type.
     */
    private KeyModel keymodel = new KeyModel("", "");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_huojia_search);
        RelativeLayout rl_finish = (RelativeLayout) findViewById(R.id.rl_back);
        rl_finish.setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("货架查询");
        ((ImageView) findViewById(R.id.img_search)).setVisibility(View.INVISIBLE);
        tv_warehouse_type = (TextView) findViewById(R.id.tv_warehouse_type);
        // Same view as tv_warehouse_type. Tapping it opens the warehouse picker in onClick.
        TextView rl_cks = (TextView) findViewById(R.id.tv_warehouse_type);
        rl_cks.setOnClickListener(this);
        TextView tv_cks = (TextView) findViewById(R.id.tv_cks_search);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_chongzhi).setOnClickListener(this);
        tv_cks.setOnClickListener(this);
        rl_cks.setOnClickListener(this);
        et_cks_name = (EditText) findViewById(R.id.et_cks_name);
        InputMethodManager service = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 开启软键盘
        service.showSoftInputFromInputMethod(et_cks_name.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying data is read as a warehouse pick, whatever the request and result
        // codes. The cangkuModel extra has to be present, since its fields are read without a null
        // check.
        if (data != null) {
            CangkuModel model = (CangkuModel) data.getSerializableExtra("cangkuModel");
            // keymodel is null after a reset, so it is recreated before the picked id and name are
            // stored.
            if (keymodel == null) {
                keymodel = new KeyModel("", "");
            }
            keymodel.key = model.id;
            keymodel.value = model.name;
            tv_warehouse_type.setText(keymodel.value.toString());

        }

    }

    private void ShelfSearchInfo(String keyword) {
        Paramats paramats = new Paramats("StkShelfAction.GetStkShelfProduct", mUser.rentid);
        // The shelf name is sent only when non-null. With null, the request goes without a
        // shelfname parameter.
        if (keyword != null) {

            paramats.setParameter("shelfname", keyword);

        }
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetStkShelfListener(HuojiaSearchActivity.this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, HuojiaSearchActivity.this, false);

    }


    private class GetStkShelfListener extends DefaultHttpCallback {
        public GetStkShelfListener(Context context) {
            super(context);
        }


        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            List<HuojiaModel> huojiaModels = rv.getPersons("table", HuojiaModel.class);

        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            // A parsed failure shows its Message, and an unparseable one shows the generic server
            // error.
            if (person != null) {
                ToastUtil.showToast(HuojiaSearchActivity.this, person.Message);
            } else {
                ToastUtil.showToast(HuojiaSearchActivity.this, getString(R.string.server_error));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_cks_search:
                // 查询页面
                Intent intent = new Intent();
                // After a reset keymodel is null, so the type extra falls back to an empty string.
                if (keymodel != null) {
                    intent.putExtra("type", keymodel.key.toString());
                } else {
                    intent.putExtra("type", "");
                }
                intent.putExtra("name", et_cks_name.getText().toString());
                // RESULT_CANCELED is used; callers must read the type and name
                // extras whatever the code.
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_chongzhi:
                // Reset clears both inputs and drops the picked warehouse, so the next search
                // returns empty type and name unless a new pick is made.
                et_cks_name.setText("");
                tv_warehouse_type.setText("");
                keymodel = null;

                break;

            case R.id.tv_warehouse_type:
                Intent intent2 = new Intent(HuojiaSearchActivity.this, CangkuActivity.class);
                intent2.putExtra("isHuojia", "isHuojia");
                // The picker's result comes back through onActivityResult, which does not check
                // request code 0.
                startActivityForResult(intent2, 0);
                break;
        }
    }

}
