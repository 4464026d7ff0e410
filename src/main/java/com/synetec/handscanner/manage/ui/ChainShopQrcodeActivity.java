/*
 * Shows a QR code for the chain's shop and lets the user save it as an image file. On creation it
 * fills the title and the chain name from mUser, then asks Common for the store's sld through a
 * callback. The callback builds a URL from the sld and renders it with Create2QR, which keeps the
 * bitmap in QrCodeBitmap and shows it in mIvQrcode. The save button writes that stored bitmap
 * through FileHelper and shows the saved path in a toast.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.BitmapUtil;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;

import java.io.File;

public class ChainShopQrcodeActivity extends BaseActivity implements View.OnClickListener {

    ImageView mIvQrcode;
    TextView mTvTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chain_shop_qrcode);
        initView();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("连锁门店二维码");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.bn_save_qrcode).setOnClickListener(this);
        mIvQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        TextView tvChainName= (TextView) findViewById(R.id.tv_chain_name);
        // With no user the chain name keeps whatever the layout gave it.
        if (mUser!=null){
            tvChainName.setText(mUser.chainname);
        }
        // Called last, after mIvQrcode is found, because the callback's Create2QR sets the image
        // on that view.
        getSld();

    }

    protected void getSld() {
        // Only sld is used; the cash register ip and port in the callback are ignored here.
        Common.getInstance(this).getSld(mUser, new ResultCallback2() {
            @Override
            public void sucess(String sld, String cashregisterip, String cashregisterport) {
                StringBuilder url =new StringBuilder().append("http://").append(sld).append(".storecloud.example/weidian");
                Create2QR(url.toString());
            }
        });
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.bn_save_qrcode:
                // The bitmap stays null until the sld callback has run, so a tap before then does
                // nothing.
                if (QrCodeBitmap != null) {
                    File file = FileHelper.saveMyBitmap(QrCodeBitmap, "com/synetec");
                    // The toast is shown only when saveMyBitmap returns a file.
                    if (file!=null){
                        ToastUtil.showToast(getApplicationContext(), "二维码已成功保存到" + file.getAbsolutePath());
                    }
                }
                break;
            case R.id.rl_zhangdan_list:
                Intent intent =new Intent(this,BillOrdersListActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Written by Create2QR and read by the save button.
     */
    Bitmap QrCodeBitmap;

    public void Create2QR(String text) {
        // The side length is the result of passing 180 through CommonUtil.dip2px; if createQRCode
        // returns null, saving stays disabled and the image view keeps its previous content.
        QrCodeBitmap = BitmapUtil.createQRCode(text, CommonUtil.dip2px(getApplicationContext(), 180.0F));
        if (QrCodeBitmap != null) {
            mIvQrcode.setImageBitmap(QrCodeBitmap);
        }
    }
}
