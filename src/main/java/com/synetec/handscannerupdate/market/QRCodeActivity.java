/*
 * Shows the shop's collection QR code. onCreate puts the user's chain name under the code and
 * calls getPayCode. getPayCode posts ScanGatheringAction.GetPaymentCode with the rent, chain and
 * user ids and the user token. The listener shows the load dialog when the request is prepared and
 * dismisses it on either outcome. On success it reads the scan_payment_url data field and draws it
 * as a QR bitmap; on failure it toasts the server message.
 */
package com.synetec.handscannerupdate.market;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.BitmapUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

/**
 * 收款码: the shop's own payment QR code, opened from the cashier screen. The code's URL comes
 * from the server and is drawn here as a QR image.
 */
public class QRCodeActivity extends BaseActivity implements View.OnClickListener {
    ImageView iv_qr_code;
    TextView tv_shop_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        ((TextView) findViewById(R.id.title)).setText("收款码");
        findViewById(R.id.rl_back).setOnClickListener(this);
        iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        // The shop name is set only when a user is loaded; otherwise the view keeps its layout
        // text.
        if (mUser != null) {
            tv_shop_name.setText(StringUtil.parseEmpty(mUser.chainname));
        }
        getPayCode();
    }

    private void getPayCode() {
        // mUser.rentid is given both to the Paramats constructor and as the rentid parameter.
        Paramats paramats = new Paramats("ScanGatheringAction.GetPaymentCode", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {
                showLoadDialog();
            }

            @Override
            public void onResponseSuccess(String result) {
                dismissLoadDialog();
                ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
                // An unparseable body yields "", so nothing is drawn. An empty URL also leaves the
                // image blank without any message.
                String url = returnValue == null ? "" : returnValue.getDataFieldValue("scan_payment_url");
                if (!StringUtil.isEmpty(url)) {
                    // The same drawing call and argument as the collection screen; a null bitmap
                    // leaves the image view unchanged.
                    Bitmap bitmap = BitmapUtil.createQRCode(url, 600);
                    if (bitmap != null) {
                        iv_qr_code.setImageBitmap(bitmap);
                    }
                }
            }

            @Override
            public void onResponseFailed(String result) {
                dismissLoadDialog();
                ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
                // Unlike the other screens, a failure body that does not parse shows no toast at
                // all.
                if (returnValue != null) {
                    ToastUtil.showToast(StringUtil.parseEmpty(returnValue.Message));
                }
            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
