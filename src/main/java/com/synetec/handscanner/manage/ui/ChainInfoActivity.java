/*
 * Sets up the chain information screen: it titles the page and wires click handling on the time,
 * QR code, service phone and back rows. The time row opens the business-time editor for a result,
 * and onActivityResult copies the returned "value" extra into the work-time text. The service
 * phone row opens the shared update screen with type 1 and the phone text currently shown.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.wmsboard.R;

/**
 * 连锁信息
 */
public class ChainInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept as fields, unlike the other views, because onClick reads the phone text and
     * onActivityResult writes the work-time text after initView has finished.
     */
    TextView tvTel;
    TextView tvWorkTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chain_information);
        initView();
    }

    private void initView() {
        TextView tvChainName=(TextView)findViewById(R.id.tv_chain_name);
        TextView tvRentName=(TextView)findViewById(R.id.tv_rent_name);
        TextView tvAddress=(TextView)findViewById(R.id.tv_address);
        tvWorkTime=(TextView)findViewById(R.id.tv_work_time);
        tvTel=(TextView)findViewById(R.id.tv_tel);
        TextView tvTitle=(TextView)findViewById(R.id.tv_title);
        tvTitle.setText("连锁信息");
        // Only these four rows get this activity as their listener, so onClick receives clicks
        // from just these ids.
        findViewById(R.id.rl_time).setOnClickListener(this);
        findViewById(R.id.rl_qrcode).setOnClickListener(this);
        findViewById(R.id.rl_server_tel).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.rl_time:
                intent=new Intent(this,AlterBusinessTimeActivity.class);
                // Request code 100 must match the check in onActivityResult, or the edited time is
                // never shown.
                startActivityForResult(intent, 100);
                break;
            case R.id.rl_qrcode:
                intent=new Intent(this,ChainShopQrcodeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_server_tel:
                intent=new Intent(this,UpdateShopInfoActivity.class);
                intent.putExtra("type",1);//服务电话
                // Sends the current displayed number so the edit screen starts from it rather than
                // from an empty field.
                intent.putExtra("value",tvTel.getText().toString());
                startActivity(intent);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_zhangdan_list:
                intent=new Intent(this,BillOrdersListActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must pass, so a cancelled edit or a result without data leaves the
        // shown work time as it was.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {//营业时间
            tvWorkTime.setText(data.getStringExtra("value"));
        }
    }
}
