/*
 * Screen for adding alliance partners. The main list gets three empty-string entries through
 * AddChainSupplyAdapt, so what each row shows is decided by the adapter. Tapping a row opens a
 * centred dialog built from dlg_contract_application. Tapping tv_distance drops a popup list of
 * four entries below it, built the same way with AddSupplyChainAdapt. The back area finishes the
 * activity.
 */
package com.synetec.handscanner.hjui.produce;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synetec.handscanner.adapt.AddSupplyChainAdapt;
import com.synetec.handscanner.manage.adapt.AddChainSupplyAdapt;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购连锁商的供应链
 */
public class AddChainSupplierActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_chain_supplier);
        initView();
    }

    private void initView() {
        // Clicks on tv_distance and rl_back go to onClick, and row taps go to onItemClick.
        findViewById(R.id.tv_distance).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("添加联盟商");

        EditText et_shuru = (EditText) findViewById(R.id.et_shuru);
        Button mbn_serach = (Button) findViewById(R.id.bn_search);

        ListView lv_list = (ListView) findViewById(R.id.lv_list);
        // Three entries give three rows. Their content comes only from AddChainSupplyAdapt, since
        // each entry is an empty string.
        List<Object> list = new ArrayList<>();
        list.add("");
        list.add("");
        list.add("");

        AddChainSupplyAdapt chainSupplyAdapt = new AddChainSupplyAdapt(this, list);
        lv_list.setAdapter(chainSupplyAdapt);

        lv_list.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回键
                finish();
                break;
            case R.id.tv_distance:
                showPopuWindow(v);
                break;
        }
    }

    private void showPopuWindow(View view) {
        // A new popup and adapter are built on every tap. The popup is not kept in a field, so
        // only the window's own outside-touch and back handling closes it.
        View view1 = getLayoutInflater().inflate(R.layout.ppw_all_chain, null);
        ListView listView = (ListView) view1.findViewById(R.id.lv_all_chain);

        List<Object> list = new ArrayList<Object>();
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        AddSupplyChainAdapt supplyChainAdapt = new AddSupplyChainAdapt(AddChainSupplierActivity.this, list);
        listView.setAdapter(supplyChainAdapt);

        // The width is fixed at 100 dp converted to pixels, and the height wraps the four rows.
        PopupWindow popupWindow = new PopupWindow(view1, CommonUtil.dip2px(this, 100), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A background drawable is set, even a transparent one, because on older Android versions
        // a PopupWindow only closes on an outside touch when it has a background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup is anchored directly under the tapped view with no offset.
        popupWindow.showAsDropDown(view, 0, 0);
    }

    //创建dialog对象
    public void initDialog(final int position) {
        // Builds the dialog with the alertView2 style, centred and animated. The OK view dismisses
        // it, and setCanceledOnTouchOutside also lets an outside touch close it.
        final Dialog dialog = new Dialog(this, R.style.alertView2);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_contract_application, null);
        final EditText et_contract_apply = (EditText) view.findViewById(R.id.et_contract_apply);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        tv_ok.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        tv_cancle.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle); //添加动画
        // show() runs before setContentView and setLayout, so the content and the width are
        // applied to a window that already exists.
        dialog.show();

        dialog.setContentView(view);
        int screenWidth = CommonUtil.getScreenWidth(getApplicationContext());
        int dip2px = CommonUtil.dip2px(getApplicationContext(), 16);
        // The dialog is the screen width minus 16 dp. For example, if dip2px turns 16 into 48 px,
        // a 1080 px wide screen gives a 1032 px dialog.
        int width = (screenWidth - dip2px);

        dialogWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row opens the same dialog, and the tapped position is passed to initDialog.
        initDialog(position);
    }
}
