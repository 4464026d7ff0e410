/*
 * Menu screen whose tiles each log an analytics event and open a data screen. onClick maps the
 * clicked view to an event key and an intent, reporting the same key to two analytics libraries.
 * The intent is started only when one was built, so the back button just finishes the screen.
 */
package com.synetec.handscannerupdate.statistics.yc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.warehouse.yc.YCBarCodeSearchActivity;
import com.synetec.handscannerupdate.warehouse.yc.YCPlatenDataActivity;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 玉柴数据
 */
public class YCStaticsActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ycstatics);
        initView();
    }

    public void initView(){
        ((TextView) findViewById(R.id.title)).setText("玉柴数据");

        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        // Tiles for platen data in two modes, barcode search, the air-filter list and the parts
        // list.
        findViewById(R.id.lr_platenData).setOnClickListener(this);
        findViewById(R.id.lr_c_platenData).setOnClickListener(this);
        findViewById(R.id.lr_barcode_search).setOnClickListener(this);
        findViewById(R.id.lr_airFilter).setOnClickListener(this);
        findViewById(R.id.lr_prod_data).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Stays null for the back button and for any unmatched id, which skips the startActivity
        // below.
        Intent intent=null;
        switch (v.getId()){
            case R.id.lr_platenData:
                MobclickAgent.onEvent(this,"platenData", UmengparameterUtils.setParameter());
                // Each tile sends its event to both analytics libraries, using the same key and
                // parameters from UmengparameterUtils.
                StatService.onEvent(this,"platenData","platenData",1,UmengparameterUtils.setParameter());
                intent=new Intent(this,YCPlatenDataActivity.class);
                // Both platen tiles open the same screen and differ only in tag: 2 here and 1 for
                // the other tile.
                intent.putExtra("tag", 2);
                break;
            case R.id.lr_c_platenData:
                MobclickAgent.onEvent(this,"c_platenData", UmengparameterUtils.setParameter());
                StatService.onEvent(this,"c_platenData","c_platenData",1,UmengparameterUtils.setParameter());
                intent=new Intent(this,YCPlatenDataActivity.class);
                intent.putExtra("tag", 1);
                break;
            case R.id.lr_barcode_search:
                MobclickAgent.onEvent(this,"barcode_search", UmengparameterUtils.setParameter());
                StatService.onEvent(this,"barcode_search","barcode_search",1,UmengparameterUtils.setParameter());
                intent=new Intent(this,YCBarCodeSearchActivity.class );
                break;
            case R.id.lr_airFilter:
                MobclickAgent.onEvent(this,"airFilter", UmengparameterUtils.setParameter());
                StatService.onEvent(this,"airFilter","airFilter",1,UmengparameterUtils.setParameter());
                // The air-filter and parts tiles open the same screen and differ only in tag, 1 or
                // 2; these are the values AirFilterInfoActivity uses for its two modes.
                intent=new Intent(this,AirFilterActivity.class );
                intent.putExtra("tag", 1);
                break;
            case R.id.lr_prod_data:
                MobclickAgent.onEvent(this,"prod_data", UmengparameterUtils.setParameter());
                StatService.onEvent(this,"prod_data","prod_data",1,UmengparameterUtils.setParameter());
                intent=new Intent(this,AirFilterActivity.class );
                intent.putExtra("tag", 2);
                break;
            case R.id.rl_back:
                finish();
                break;
        }
        // Only the back button, or an id not handled above, leaves the intent null.
        if(null!=intent){
            startActivity(intent);
        }
    }
}
