/*
 * Shelves one part on a chosen warehouse shelf. It takes a part code from a typed search, a
 * hardware scan broadcast or the camera scanner, and sends that code with the warehouse and shelf
 * ids to the ERP shelf-update call. A successful update ends the screen with RESULT_OK and the
 * caller's own intent. A RESULT_OK coming back from the part list screen does the same, so the
 * caller sees one outcome either way. The scan receiver is registered in onResume and removed in
 * onStop. The three ids read from the launching intent in onCreate are needed by the update
 * request and are passed on to the list screen.
 */
package com.synetec.handscannerupdate.basis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;

public class ShelvesAddPartsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys shared with the caller and with PartsSelectListActivity, which receives the same
     * three values.
     */
    public static final String WHID_KEY = "whid";
    public static final String SKID_KEY = "skid";
    public static final String WHID_NAME_KEY = "whid_name";

    private EditText scan_number;
    private String whid;
    private String skid;
    private String whidName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen open when the user touches outside its window.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_parts_putaway);
        init();
        Intent intent = getIntent();
        // Any of these is null if the caller left the extra out, and it is passed on unchanged to
        // the request and to the list screen.
        whid = intent.getStringExtra(WHID_KEY);
        skid = intent.getStringExtra(SKID_KEY);
        whidName = intent.getStringExtra(WHID_NAME_KEY);
        // A search submitted from the text field posts its text straight to the shelf update, with
        // no confirm step.
        BaseActivity.editSearchKey(this, scan_number, new BaseResult() {
            @Override
            public void sucess(Object obj) {
                updateProductShelf(obj.toString());
            }
            @Override
            public void failue() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each hardware scan fills the field and submits at once. The unit and third callback
        // values are ignored.
        Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
            @Override
            public void sucess(String barcode, String unit, String proStr) {
                scan_number.setText(barcode);
                updateProductShelf(barcode);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Counterpart of the register call in onResume, so scans are only handled while this
        // screen is started.
        Common.getInstance(this).unRegisterScanBroadCast2();
    }

    private void init() {
        scan_number = (EditText) findViewById(R.id.et_scan_parts_number);
        findViewById(R.id.iv_parts_delete).setOnClickListener(this);
        findViewById(R.id.iv_search_parts_number).setOnClickListener(this);
        findViewById(R.id.view_select).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_parts_delete:
                finish();
                break;
            case R.id.iv_search_parts_number:
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                // Request 99 is handled in onActivityResult, which reads the productId extra from
                // the reply.
                intent.putExtra("addepcdata",1);
                startActivityForResult(intent,99);
                break;
            case R.id.view_select:
                Intent i = new Intent(this,PartsSelectListActivity.class);
                i.putExtra(WHID_KEY,whid);
                i.putExtra(SKID_KEY,skid);
                i.putExtra(WHID_NAME_KEY,whidName);
                // Request 2: a RESULT_OK reply from the list screen closes this screen too.
                startActivityForResult(i,2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99) {
            if (resultCode == RESULT_OK) {
                // A cancelled scan, or an OK with no data, leaves the screen unchanged. Only a
                // reply without productId gets a toast.
                if (data != null) {
                    String productID = data.getStringExtra("productId");
                    if (productID != null) {
                        scan_number.setText(productID);
                        updateProductShelf(productID);
                    } else {
                        Toast.makeText(this, "未扫到任何的产品的信息", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }else if (requestCode == 2 && resultCode == RESULT_OK){
            // Returns the caller's own intent, so the caller gets back the ids it sent.
            setResult(RESULT_OK,getIntent());
            finish();
        }
    }


    /**
     * 配件上架API
     * @param code
     */
    private void updateProductShelf(String code){
        Paramats paramats = new Paramats("StkShelfAction.UpdateProductShelf", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("whid", whid);
        paramats.setParameter("skid", skid);
        paramats.setParameter("code", StringUtil.parseEmpty(code));
        ApiCaller2 acr = new ApiCaller2(new DefaultHttpCallback(this) {
            @Override
            public void onResponseFailed(String content) {
                ReturnValue map = GsonUtil.getPerson(content, ReturnValue.class);
                // On failure the screen stays open. The server's Message is shown when the body
                // parses and carries one; otherwise the generic server error string is shown.
                if (map != null && !StringUtil.isEmpty(map.Message)) {
                    ToastUtil.showToast(ShelvesAddPartsActivity.this, map.Message);
                } else {
                    ToastUtil.showToast(ShelvesAddPartsActivity.this, getString(R.string.server_error));
                }

            }

            @Override
            public void onResponseSuccess(String content) {
                ReturnValue map = GsonUtil.getPerson(content, ReturnValue.class);
                if (map != null && !StringUtil.isEmpty(map.Message)) {
                    ToastUtil.showToast(ShelvesAddPartsActivity.this, map.Message);
                }
                // Finishes even when the body did not parse, because reaching onResponseSuccess is
                // taken as success.
                setResult(RESULT_OK,getIntent());
                finish();
            }
        });
        acr.entrace(Constant.getErpUrl(this), paramats, this, false);
    }
}
