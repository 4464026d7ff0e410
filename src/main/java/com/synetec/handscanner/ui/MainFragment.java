/*
 * Builds the warehouse home screen. Each tile's click goes to onClick, which opens the matching
 * activity for the tapped view id or asks the hosting MainActivity to show its menu. When the view
 * is created, the fragment also sends a sales view settings request to the ERP endpoint if the
 * base fragment's mUser is set. On success, the callback stores the returned isScan field in the
 * application-wide AppContext map under the same key.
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
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.storage.DataManageActivity;
import com.synetec.handscanner.ui.storage.InventoryListActivity;
import com.synetec.handscanner.ui.storage.InventoryManageActivity;
import com.synetec.handscanner.ui.storage.MoveWareousActivity;
import com.synetec.handscanner.ui.storage.OutboundOrderListActivity;
import com.synetec.handscanner.ui.storage.ShelfActivity;
import com.synetec.handscanner.ui.storage.WarousListActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.wmsboard.R;

public class MainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Assigned only in onAttach when the host is a MainActivity; otherwise it stays null, so every
     * use checks it first.
     */
    MainActivity mainActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The instanceof check lets the fragment attach to any activity without a
        // ClassCastException, leaving mainActivity null for hosts that are not MainActivity.
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view is not attached here and its XML layout
        // params are not resolved against the container.
        View view = inflater.inflate(R.layout.activity_main, null);
        // Listeners are wired before the request is sent, so the tiles respond whether or not the
        // settings request has completed.
        initViews(view);
        // Called on every view creation, so the request is sent again whenever the fragment's view
        // is rebuilt, and the newest response overwrites isScan.
        getSaleViewInfo();
        return view;
    }

    /**
     * Only local references are kept, and every clickable view routes to this fragment's onClick.
     * Adding a tile therefore needs both a setOnClickListener call here and a matching case in
     * onClick.
     */
    private void initViews(View v) {
        RelativeLayout rl_search = (RelativeLayout) v.findViewById(R.id.rl_search);
        TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        RelativeLayout rl_back = (RelativeLayout) v.findViewById(R.id.rl_back);
        RelativeLayout rl_mine = (RelativeLayout) v.findViewById(R.id.rl_mine);
        LinearLayout layout_shelf = (LinearLayout) v.findViewById(R.id.layout_shelf);
        LinearLayout layout_inquery = (LinearLayout) v.findViewById(R.id.layout_inquery);
        LinearLayout layout_warehouse = (LinearLayout) v.findViewById(R.id.layout_warehouse);
        LinearLayout layout_move_wareous = (LinearLayout) v.findViewById(R.id.layout_move_wareous);
        LinearLayout layout_data = (LinearLayout) v.findViewById(R.id.layout_data);
        LinearLayout layout_kucun = (LinearLayout) v.findViewById(R.id.layout_kucun);
        LinearLayout layout_storage_list = (LinearLayout) v.findViewById(R.id.layout_storage_list);
        LinearLayout layout_outbound_order = (LinearLayout) v.findViewById(R.id.layout_outbound_order);
        // Labels the title bar's rl_search slot, whose tap onClick sends to SignActivity.
        tv_content.setText("签到");
        tv_title.setText(getString(R.string.app_name));
        // The menu button is shown and back is hidden because this is a top-level screen reached
        // from MainActivity.
        rl_mine.setVisibility(View.VISIBLE);
        rl_back.setVisibility(View.GONE);
        rl_search.setVisibility(View.VISIBLE);
        rl_search.setOnClickListener(this);
        rl_mine.setOnClickListener(this);
        layout_shelf.setOnClickListener(this);
        layout_inquery.setOnClickListener(this);
        layout_warehouse.setOnClickListener(this);
        layout_move_wareous.setOnClickListener(this);
        layout_data.setOnClickListener(this);
        layout_kucun.setOnClickListener(this);
        layout_storage_list.setOnClickListener(this);
        layout_outbound_order.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall through and do nothing; each case builds an explicit Intent from
        // the host activity to one target screen.
        switch (v.getId()) {
            case R.id.rl_mine:
                // When the host is not a MainActivity the tap is ignored rather than failing.
                if (mainActivity != null) {
                    mainActivity.showMenu();
                }
                break;
            case R.id.layout_shelf:
                Intent shelfIntent = new Intent(getActivity(), ShelfActivity.class);
                startActivity(shelfIntent);
                break;
            case R.id.layout_inquery:
                Intent inqueryIntent = new Intent(getActivity(), InventoryListActivity.class);
                startActivity(inqueryIntent);
                break;
            case R.id.layout_warehouse:
                Intent warehouseIntent = new Intent(getActivity(), WarousListActivity.class);
                startActivity(warehouseIntent);
                break;
            case R.id.layout_move_wareous:
                Intent moveIntent = new Intent(getActivity(), MoveWareousActivity.class);
                startActivity(moveIntent);
                break;
            // Despite its id, rl_search opens the sign-in screen.
            case R.id.rl_search:
                Intent signInIntent = new Intent(getActivity(), SignActivity.class);
                startActivity(signInIntent);
                break;
            case R.id.layout_data:
                Intent dataIntent = new Intent(getActivity(), DataManageActivity.class);
                startActivity(dataIntent);
                break;
            case R.id.layout_kucun:
                Intent kucunIntent = new Intent(getActivity(), InventoryManageActivity.class);
                startActivity(kucunIntent);
                break;
            case R.id.layout_storage_list:
                Intent storageIntent = new Intent(getActivity(), StorageListActivity.class);
                startActivity(storageIntent);
                break;
            case R.id.layout_outbound_order:
                Intent OutboundIntent = new Intent(getActivity(), OutboundOrderListActivity.class);
                startActivity(OutboundIntent);
                break;
        }
    }

    /**
     * 获取销售配置
     */
    private void getSaleViewInfo() {
        // Without a logged-in user there are no session values to send, so no request goes out and
        // isScan is not written to AppContext.
        if (mUser == null) {
            return;
        }
        // The action name and rentid go to the Paramats constructor; rentid is also sent as a
        // named parameter together with the other session fields.
        Paramats paramats = new Paramats("GetSaleViewInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("iserp", mUser.isERP);

        // The callback and the endpoint lookup both use mactivity, the activity reference held by
        // the base fragment.
        ApiCaller2 caller = new ApiCaller2(new GetSaleViewInfoListener(mactivity));
        caller.entrace(Constant.getErpUrl(mactivity), paramats, mactivity, false);
    }

    /**
     * Handles the GetSaleViewInfo response; it writes only to AppContext and never touches this
     * fragment's views.
     */
    private class GetSaleViewInfoListener extends DefaultHttpCallback {

        public GetSaleViewInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            LogFactory.createLog().i(json);
            // If the body cannot be parsed into a ReturnValue, nothing is stored.
            ReturnValue rvalue = GsonUtil.getPerson(json, ReturnValue.class);
            if (rvalue == null) {
                return;
            }
            // Whatever getDataFieldValue returns for isScan is stored under the same key,
            // replacing any earlier value.
            String s = rvalue.getDataFieldValue("isScan");
            AppContext.getInstance().put("isScan", s);

        }

        @Override
        public void onResponseFailed(String json) {
            ReturnValue rvalue = GsonUtil.getPerson(json, ReturnValue.class);
        }
    }
}
