/*
 * Collection screen built entirely from intent extras. onCreate copies every extra into a field
 * before initView runs, because initView only reads those fields. initView writes price, customer,
 * contact and document number into text views and draws qrCodeUrl as a QR bitmap through
 * BitmapUtil. No request is made here, and both the back and finish buttons only close the screen.
 */
package com.synetec.handscannerupdate.market;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.BitmapUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

/**
 * 收款: shows the amount to collect and the scan-payment QR code of one gathering. Callers pass
 * PRICE_KEY, QR_CODE_KEY (the payment URL drawn as QR code), gathering_id, customerId,
 * customerName and, from some screens, LINKMAN_KEY, TEL_KEY, SHOP_NUMBER_KEY, IS_SALE_ORDER and
 * DOCNO.
 */
public class ProceedsActivity extends BaseActivity implements View.OnClickListener {
    String price, qrCodeUrl, gatheringId, customerId, customerName, linkman, tel, shopNumber, docno;
    boolean isSaleOrder;
    TextView tv_price, tv_customer, tv_linkman, tv_docno;
    ImageView iv_qr_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proceeds);
        price = getIntent().getStringExtra("PRICE_KEY");
        qrCodeUrl = getIntent().getStringExtra("QR_CODE_KEY");
        gatheringId = getIntent().getStringExtra("gathering_id");
        customerId = getIntent().getStringExtra("customerId");
        customerName = getIntent().getStringExtra("customerName");
        linkman = getIntent().getStringExtra("LINKMAN_KEY");
        tel = getIntent().getStringExtra("TEL_KEY");
        shopNumber = getIntent().getStringExtra("SHOP_NUMBER_KEY");
        // The flag is false when the caller does not pass IS_SALE_ORDER.
        isSaleOrder = getIntent().getBooleanExtra("IS_SALE_ORDER", false);
        docno = getIntent().getStringExtra("DOCNO");
        initView();
    }

    public void initView() {
        ((TextView) findViewById(R.id.title)).setText("收款");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_customer = (TextView) findViewById(R.id.tv_customer);
        tv_linkman = (TextView) findViewById(R.id.tv_linkman);
        tv_docno = (TextView) findViewById(R.id.tv_docno);
        iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);

        // The price string is shown as passed, after the currency sign; it is not reformatted
        // here.
        tv_price.setText("¥" + StringUtil.parseEmpty(price));
        tv_customer.setText("客户：" + StringUtil.parseEmpty(customerName));
        // The contact row is hidden only when both linkman and tel are empty. For example, linkman
        // set and tel missing still shows the row, with tel rendered through parseEmpty.
        if (StringUtil.isEmpty(linkman) && StringUtil.isEmpty(tel)) {
            tv_linkman.setVisibility(View.GONE);
        } else {
            tv_linkman.setText("联系人：" + StringUtil.parseEmpty(linkman) + "  " + StringUtil.parseEmpty(tel));
        }
        // Screens that pass no DOCNO get no document-number line at all.
        if (StringUtil.isEmpty(docno)) {
            tv_docno.setVisibility(View.GONE);
        } else {
            tv_docno.setText("单号：" + docno);
        }
        if (!StringUtil.isEmpty(qrCodeUrl)) {
            // The URL is drawn with the argument 600. A null bitmap leaves the image view as it is
            // in the layout, and an empty URL skips drawing altogether.
            Bitmap bitmap = BitmapUtil.createQRCode(qrCodeUrl, 600);
            if (bitmap != null) {
                iv_qr_code.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
            // Both ids fall through to the same finish call.
            case R.id.tv_finish:
                finish();
                break;
        }
    }
}
