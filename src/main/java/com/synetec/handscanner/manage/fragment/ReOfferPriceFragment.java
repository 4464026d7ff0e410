/*
 * Lists enquiry-order detail lines from the fragment arguments through ReOfferPriceAdapt. When
 * docStatus is 3, the lines are split by isuncheck into ordered (0) and not-ordered (any other
 * value) groups, and the ordered group is shown first. Two tabs carrying the group counts then
 * switch the list between the groups. For any other status all lines are shown and the tab bar is
 * hidden.
 */
package com.synetec.handscanner.manage.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.manage.adapt.ReOfferPriceAdapt;
import com.synetec.handscanner.manage.ui.InquryOfferActivity;
import com.synetec.handscanner.model.TableEnquiryOrderDetail;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReOfferPriceFragment extends BaseFragment implements View.OnClickListener {

    InquryOfferActivity mActivity;
    ReOfferPriceAdapt mReOfferPriceAdapt;//适配器
    /**
     * Handed to the adapter when it is created and afterwards only cleared and refilled, never
     * reassigned, each time followed by notifyDataSetChanged.
     */
    List<Object> mList;
    List<TableEnquiryOrderDetail> tableEnquiryOrderDetails;//物料列表
    TextView tvAlreadyOrder, tvNoAlreadyOrder;

    int docStatus = 0;
    List<TableEnquiryOrderDetail> alreadyTableEnquiryOrderDetails = new ArrayList<>();//已下订物料列表
    List<TableEnquiryOrderDetail> noAlreadyTableEnquiryOrderDetails = new ArrayList<>();//没下订物料列表

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast is unconditional, so the host must be an InquryOfferActivity.
        mActivity = (InquryOfferActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Arguments must be set before the view is created; a missing docStatus reads as 0 and
        // selects the ungrouped list.
        Bundle bundle = getArguments();

        docStatus = bundle.getInt("docStatus");

        Serializable serializable = bundle.getSerializable("tableEnquiryOrderDetails");
        if (serializable != null) {
            tableEnquiryOrderDetails = (List<TableEnquiryOrderDetail>) serializable;
        }

        //(unchecked int)被选中的采购单上货品的状态，0：已下采购单；1：未下采购单
        if (docStatus == 3 && tableEnquiryOrderDetails != null) {
            // These lists are fields created once, so clearing them stops a second onCreateView on
            // the same instance from appending duplicates.
            alreadyTableEnquiryOrderDetails.clear();
            noAlreadyTableEnquiryOrderDetails.clear();

            for (TableEnquiryOrderDetail tableEnquiryOrderDetail : tableEnquiryOrderDetails
                    ) {
                // Only 0 counts as ordered, e.g. a line with isuncheck 1 or 2 goes to the
                // not-ordered group.
                if (tableEnquiryOrderDetail.isuncheck == 0) {
                    alreadyTableEnquiryOrderDetails.add(tableEnquiryOrderDetail);
                } else {
                    noAlreadyTableEnquiryOrderDetails.add(tableEnquiryOrderDetail);
                }
            }
        }

        // Unlike the view caching in other fragments, the layout is inflated anew on every call.
        View view = inflater.inflate(R.layout.fragment_want_to_offer, null);
        initView(view);

        return view;
    }

    private void initView(View view) {

        LinearLayout ly_order_status = (LinearLayout) view.findViewById(R.id.ly_order_status);

        ListView lv_want_to_price = (ListView) view.findViewById(R.id.lv_want_to_price);

        mList = new ArrayList<>();
        mReOfferPriceAdapt = new ReOfferPriceAdapt(mActivity, mList);
        lv_want_to_price.setAdapter(mReOfferPriceAdapt);

        if (docStatus == 3) {
            // Status 3 opens on the ordered group, and the tab colours stay as the layout defines
            // them until a tab is clicked.
            mList.addAll(alreadyTableEnquiryOrderDetails);
            mReOfferPriceAdapt.notifyDataSetChanged();

            tvAlreadyOrder = (TextView) view.findViewById(R.id.tv_already_order);
            tvAlreadyOrder.setText("已下订[" + alreadyTableEnquiryOrderDetails.size() + "]");
            tvAlreadyOrder.setOnClickListener(this);

            tvNoAlreadyOrder = (TextView) view.findViewById(R.id.tv_no_already_order);
            tvNoAlreadyOrder.setOnClickListener(this);

            tvNoAlreadyOrder.setText("未下订[" + noAlreadyTableEnquiryOrderDetails.size() + "]");

            ly_order_status.setVisibility(View.VISIBLE);
        } else {
            // With no details in the arguments, the list stays empty.
            if (tableEnquiryOrderDetails != null) {
                mList.addAll(tableEnquiryOrderDetails);
            }
            mReOfferPriceAdapt.notifyDataSetChanged();

            ly_order_status.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_already_order:
                changeColoe(0);
                break;
            case R.id.tv_no_already_order:
                changeColoe(1);
                break;
        }
    }

    /**
     * Passing 0 shows the ordered tab as white text on dark yellow and fills the list with ordered
     * lines, while any other value does the reverse; clicks reach here only in status 3, the only
     * case where the tab views are looked up.
     */
    void changeColoe(int isuncheck) {
        if (isuncheck == 0) {
            tvAlreadyOrder.setTextColor(getResources().getColor(R.color.white_color));
            tvAlreadyOrder.setBackgroundResource(R.color.dark_yellow_color);
            tvNoAlreadyOrder.setTextColor(getResources().getColor(R.color.dark_yellow_color));
            tvNoAlreadyOrder.setBackgroundResource(R.color.white);

            mList.clear();
            mList.addAll(alreadyTableEnquiryOrderDetails);
            mReOfferPriceAdapt.notifyDataSetChanged();

        } else {
            tvNoAlreadyOrder.setTextColor(getResources().getColor(R.color.white_color));
            tvNoAlreadyOrder.setBackgroundResource(R.color.dark_yellow_color);
            tvAlreadyOrder.setTextColor(getResources().getColor(R.color.dark_yellow_color));
            tvAlreadyOrder.setBackgroundResource(R.color.white);

            mList.clear();
            mList.addAll(noAlreadyTableEnquiryOrderDetails);
            mReOfferPriceAdapt.notifyDataSetChanged();
        }

    }

}
