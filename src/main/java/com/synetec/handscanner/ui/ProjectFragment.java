/*
 * Menu for the Hj stock screens, shown inside MainActivity. Its tiles open data management,
 * inventory management, the inventory list, and the JianMa list, which opens in two modes told
 * apart by an outOrEnter extra. On view creation it also requests the barcode regular-expression
 * settings. The response's table is stored as a List of BarcodeRegx under barcoderegx in
 * AppContext. Both the title and the request read the base fragment's mUser.
 */
package com.synetec.handscanner.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.hjui.stock.HjDataManageActivity;
import com.synetec.handscanner.hjui.stock.HjInventoryListActivity;
import com.synetec.handscanner.hjui.stock.HjInventoryManageActivity;
import com.synetec.handscanner.hjui.stock.HjJianMaListActivity;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.BarcodeRegx;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class ProjectFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Assigned only when the host is a MainActivity; it serves as the context for the request and
     * for every Intent below.
     */
    MainActivity mainActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses the same layout as ProjectTypeActivity, so both screens share these view ids and
        // targets.
        View view = inflater.inflate(R.layout.activity_project_type, null);
        initViews(view);
        // Sent on each view creation; the newest response replaces the list stored in AppContext.
        getBarcodeRegExp();
        return view;
    }

    /**
     * 获取条码配置信息
     */
    private void getBarcodeRegExp() {
        // Here only the action name goes to the constructor; rentid is sent as a named parameter
        // alone.
        Paramats paramats = new Paramats("BarcodeAction.GetBarcodeRegExp");
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        // The server's xpartsid parameter takes the user's xpartscompanyid value.
        paramats.setParameter("xpartsid", mUser.xpartscompanyid);

        // The host MainActivity supplies the context for both the callback and the endpoint
        // lookup.
        ApiCaller2 caller = new ApiCaller2(new GetBarcodeRegExpListener(mainActivity));
        caller.entrace(Constant.getErpUrl(mainActivity), paramats, mainActivity, false);
    }

    class GetBarcodeRegExpListener extends DefaultHttpCallback {

        public GetBarcodeRegExpListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            ReturnValue rvalue = GsonUtil.getPerson(json, ReturnValue.class);
            // Rows under the table key are mapped to BarcodeRegx, and the resulting list is stored
            // as returned, replacing any earlier value.
            List<BarcodeRegx> figures = rvalue.getPersons("table", BarcodeRegx.class);
            AppContext.getInstance().put("barcoderegx", figures);
        }

        @Override
        public void onResponseFailed(String json) {
        }

    }

    private void initViews(View v) {
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        RelativeLayout rl_back = (RelativeLayout) v.findViewById(R.id.rl_back);
        RelativeLayout rl_mine = (RelativeLayout) v.findViewById(R.id.rl_mine);
        LinearLayout ly_accessory_material = (LinearLayout) v.findViewById(R.id.ly_accessory_material);
        ly_accessory_material.setOnClickListener(this);
        LinearLayout lv_inventory_management = (LinearLayout) v.findViewById(R.id.lv_inventory_management);
        lv_inventory_management.setOnClickListener(this);
        LinearLayout lv_inventory_adjustment = (LinearLayout) v.findViewById(R.id.lv_inventory_adjustment);
        lv_inventory_adjustment.setOnClickListener(this);
        // No reference is kept because onClick dispatches only on the view id.
        v.findViewById(R.id.ly_jianma).setOnClickListener(this);
        /*入库质检码*/
        v.findViewById(R.id.ly_warehous_inspection_code).setOnClickListener(this);
        // The title shows the user's chain name.
        tv_title.setText(mUser.chainname);
        rl_mine.setVisibility(View.VISIBLE);
        rl_back.setVisibility(View.GONE);
        rl_mine.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Declared once and assigned in each case before use.
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_mine:
                if (mainActivity != null) {
                    mainActivity.showMenu();
                }
                break;
            case R.id.ly_accessory_material:
                intent = new Intent(mainActivity, HjDataManageActivity.class);
                startActivity(intent);
                break;
            case R.id.lv_inventory_management:
                intent = new Intent(mainActivity, HjInventoryManageActivity.class);
                startActivity(intent);
                break;
            case R.id.lv_inventory_adjustment:
                intent = new Intent(mainActivity, HjInventoryListActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_jianma:
                intent = new Intent(mainActivity, HjJianMaListActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_warehous_inspection_code:
                // Opens the same activity as ly_jianma, but with outOrEnter set to "1" so the list
                // starts in inbound quality-check mode; without the extra it starts in its default
                // mode.
                intent = new Intent(mainActivity, HjJianMaListActivity.class);
                // 1 入库质检
                intent.putExtra("outOrEnter", "1");
                startActivity(intent);
                break;
        }
    }

}
