/*
 * Lets the user pick one of four shop templates from a grid and saves the choice to the server.
 * The current template id arrives as the "templetid" extra and is preselected in the adapter. The
 * confirm button sends CompanyAction.SetECTemplet with the adapter's selection; on success the
 * screen returns that index as a string result and closes. Tapping a grid item opens
 * ViewPagerActivity with a preview image list.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.ShopDecorationAdapt;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.ShopDecorate;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.ViewPagerActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyGridView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopDecorateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    ShopDecorationAdapt mShopDecorationAdapt;
    /**
     * Template id passed by the caller as a string; it stays null when there is no intent.
     */
    String              templetidStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_decoration);
        // initDate must run first because initView reads templetidStr to preselect a grid item.
        initDate();
        initView();
    }

    private void initDate() {
        Intent intent2 = getIntent();
        if (intent2 != null) {
            templetidStr = intent2.getStringExtra("templetid");
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("店铺装修");
        findViewById(R.id.rl_back).setOnClickListener(this);
        RelativeLayout rl_change_content = (RelativeLayout) findViewById(R.id.rl_change_content);
        rl_change_content.setVisibility(View.VISIBLE);
        rl_change_content.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_change_content)).setText("确认");

        MyGridView my_gridview = (MyGridView) findViewById(R.id.my_gridview);
        List<ShopDecorate> mList = new ArrayList<>();
        mList.add(new ShopDecorate(R.mipmap.iv_code, "默认模板"));
        mList.add(new ShopDecorate(R.mipmap.iv_code, "乘用车模板"));
        mList.add(new ShopDecorate(R.mipmap.iv_code, "商用车模板"));
        mList.add(new ShopDecorate(R.mipmap.iv_code, "厂家模板"));
        mShopDecorationAdapt = new ShopDecorationAdapt(this, mList);
        // The id is parsed as a double and truncated, so "2" or "2.0" preselects index 2, 商用车模板.
        mShopDecorationAdapt.setDefaultSelect((int) StringUtil.parseDouble(templetidStr));
        my_gridview.setAdapter(mShopDecorationAdapt);
        my_gridview.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_change_content:
                setECTemplet();
                break;
        }
    }

    // |设置电商模板
    protected void setECTemplet() {
        // Without a logged-in user, only a toast is shown and nothing is sent.
        if (mUser == null) {
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }
        Paramats p = new Paramats("CompanyAction.SetECTemplet", mUser.rentid);
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);
        p.setParameter("companyid", mUser.xpartscompanyid);
        // 默认:0, 乘用车:1, 商用车:2, 厂家:3
        if (mShopDecorationAdapt.defaultSelect == 0) {
            p.setParameter("templetid", 0);
        } else if (mShopDecorationAdapt.defaultSelect == 1) {
            p.setParameter("templetid", 1);
        } else if (mShopDecorationAdapt.defaultSelect == 2) {
            p.setParameter("templetid", 2);
        } else if (mShopDecorationAdapt.defaultSelect == 3) {
            p.setParameter("templetid", 3);
        }

        new ApiCaller2(new SetECTempletListener(this)).entrace("https://dc.service.example/appservice.asmx/", p, this, false);
    }

    /**
     * 设置电商模板
     */
    private class SetECTempletListener extends DefaultHttpCallback {

        /**
         * Both outcomes of the template request arrive here; only success closes the screen.
         */
        public SetECTempletListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Any non-empty server message is shown. The selection then goes back in the
            // "templetid" extra as a string (selection 1 becomes "1"), the same string form that
            // initDate reads.
            LogFactory.createLog().i(result);
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            if (!StringUtil.isEmpty(rv.Message)) {
                ToastUtil.showToast(getApplicationContext(), rv.Message);
            }
            Intent intent3 = new Intent();
            intent3.putExtra("templetid", "" + mShopDecorationAdapt.defaultSelect);
            setResult(RESULT_OK, intent3);
            finish();
        }

        @Override
        public void onResponseFailed(String result) {
            // On failure the activity stays open with the same selection, so confirming again
            // repeats the request.
            ReturnValue rv3 = GsonUtil.getPerson(result, ReturnValue.class);
            if (rv3 != null) {
                ToastUtil.showToast(ShopDecorateActivity.this, rv3.Message);
            } else {
                ToastUtil.showToast(ShopDecorateActivity.this, getString(R.string.server_error));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each of the four positions puts the drawable resource id, turned into a decimal string,
        // into the list passed as "mUrls". The grid selection is not changed here.
        Intent intent = new Intent(ShopDecorateActivity.this, ViewPagerActivity.class);
        List<String> mUrls = new ArrayList<>();
        if (position == 0) {
            mUrls.add(R.mipmap.iv_code + "");
        } else if (position == 1) {
            mUrls.add(R.mipmap.iv_code + "");
        } else if (position == 2) {
            mUrls.add(R.mipmap.iv_code + "");
        } else if (position == 3) {
            mUrls.add(R.mipmap.iv_code + "");
        }
        intent.putExtra("mUrls", (Serializable) mUrls);
        startActivity(intent);
    }
}
