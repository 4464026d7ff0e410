/*
 * Fetches one delivery detail record and shows it. initView binds views and starts
 * getY_marketDatas, which sends a paged request keyed by the host activity's mid. The
 * GetY_marketDatas callback parses the response into listHead and calls setHeadInfo. setHeadInfo
 * fills the text views and image from listHead's first entry, then passes that entry to the
 * registered DatasInterface. The image click reads the same first entry to show its freight image
 * in a dialog, so it does nothing until data has arrived.
 */
package com.synetec.handscannerupdate.market;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.LogisticsYHeadModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class BasicMessageFragment extends BaseFragment implements View.OnClickListener {

    View view;
    TextView tv_name, tv_time,tv_adress,tv_logistivsNum,tv_linkTel,tv_logisticsMoney,tv_collectionMoney,tv_dMoney,tv_logisticsName,tv_phone,tv_jianNums,tv_weight,tv_shippingName,tv_remark;
    ImageView img_logistics;
    /**
     * Set only when the host is a LogisticsInfoActivity; getY_marketDatas reads mid from it.
     */
    LogisticsInfoActivity logisticsInfoActivity;
    /**
     * Null until the first successful response; only index 0 is read, by both setHeadInfo and
     * onClick.
     */
    List<LogisticsYHeadModle> listHead;
    Dialog loadDialog;
    DatasInterface datasInterface;

    /**
     * Lets another component receive the first head record right after the views are filled.
     */
    public interface DatasInterface {
        void setDaras(LogisticsYHeadModle logisticsYHeadModle);
    }

    /**
     * Must be registered before the response arrives. setHeadInfo skips the call when no listener
     * is set, and setHeadInfo runs only from the success callback.
     */
    public void setDatasInterface(DatasInterface datasInterface) {
        this.datasInterface = datasInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {//初始化数据
        // The inflated view is kept across calls, so bound views and loaded data survive
        // recreation of the fragment's UI. initView, and with it the request, runs only on the
        // first inflation.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_u_basicmessage, null);
            initView();
        } else {
            // On later calls the cached view may still sit in its old container. Android throws
            // when a view that has a parent is added again, so it is detached first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        return view;
    }

    public void initView() {
        // The instanceof check leaves logisticsInfoActivity null under any other host.
        if (getActivity() instanceof LogisticsInfoActivity) {
            logisticsInfoActivity = (LogisticsInfoActivity) getActivity();
        }
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_adress = (TextView) view.findViewById(R.id.tv_adress);
        tv_logistivsNum = (TextView) view.findViewById(R.id.tv_logistivsNum);
        tv_linkTel = (TextView) view.findViewById(R.id.tv_linkTel);
        tv_logisticsMoney = (TextView) view.findViewById(R.id.tv_logisticsMoney);
        tv_collectionMoney = (TextView) view.findViewById(R.id.tv_collectionMoney);
        tv_dMoney = (TextView) view.findViewById(R.id.tv_dMoney);
        tv_logisticsName = (TextView) view.findViewById(R.id.tv_logisticsName);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_jianNums = (TextView) view.findViewById(R.id.tv_jianNums);
        tv_weight = (TextView) view.findViewById(R.id.tv_weight);
        tv_shippingName = (TextView) view.findViewById(R.id.tv_shippingName);
        tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        img_logistics = (ImageView) view.findViewById(R.id.img_logistics);
        img_logistics.setOnClickListener(this);
        // The request starts last, after every view is bound, because the callback writes into
        // those views.
        getY_marketDatas();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_logistics:
                // Taps before data arrives, or with an empty result, do nothing. Only the first
                // record's freight_image is shown, and only when StringUtil.isEmpty reports it
                // non-empty.
                if (listHead != null && listHead.size() != 0) {
                    final LogisticsYHeadModle logisticsYHeadModle = listHead.get(0);
                    if(!StringUtil.isEmpty(logisticsYHeadModle.freight_image)){//物流图片
                        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Transparent);
                        View loadview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_u_printstyle, null);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(loadview);
                        dialog.show();
                        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
                        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                        p.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的0.7
                        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
                        dialog.getWindow().setAttributes(p);     //设置生效

                        // loadview is already the dialog's content, so its children can be looked
                        // up and filled after show.
                        ImageView image = (ImageView) loadview.findViewById(R.id.image);
                        MyUILUtils.displayImage(logisticsYHeadModle.freight_image, image);
                        RelativeLayout rl_x = (RelativeLayout) loadview.findViewById(R.id.rl_x);
                        // The close area dismisses this particular dialog through the captured
                        // final reference.
                        rl_x.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }

                break;
        }
    }

    //获取数据
    public void getY_marketDatas() {
        // The loading dialog is shown before the call, and both callback paths dismiss it.
        showLoadDialog();
        // The action name and mUser.rentid go into the constructor, and the mid parameter picks
        // the record.
        Paramats paramats = new Paramats("SalDeliveryAction.GetSalDeliveryDetail", mUser.rentid);
        paramats.setParameter("mid", logisticsInfoActivity.mid);
        // Asks for page 1 with up to 100 rows, although only the first row is ever displayed.
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 100;
        paramats.Pager = pager;
        // The callback is constructed with the activity as its context.
        ApiCaller2 apiCaller = new ApiCaller2(new GetY_marketDatas(getActivity()));
        apiCaller.entrace(Constant.getErpUrl(getActivity()), paramats, getActivity(), false);
    }

    private class GetY_marketDatas extends DefaultHttpCallback {
        public GetY_marketDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String returnJson) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(returnJson, ReturnValue.class);
            listHead = returnValue.getPersons("dtSalDelivery", LogisticsYHeadModle.class);
            setHeadInfo();
        }

        @Override
        public void onResponseFailed(String returnJson) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(returnJson, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getActivity(), returnValue.Message);
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));

            }
        }
    }

    /**
     * Nothing changes when listHead is null or empty, so the previous text stays on screen.
     */
    public void setHeadInfo() {
        if (listHead != null && listHead.size() != 0) {
            LogisticsYHeadModle logisticsYHeadModle = listHead.get(0);
            tv_name.setText(logisticsYHeadModle.customername);
            tv_time.setText(logisticsYHeadModle.datesstring);
            tv_adress.setText(logisticsYHeadModle.address);
            tv_logistivsNum.setText(logisticsYHeadModle.docno);
            // Shows the contact name and mobile joined by two spaces, for example "X" and "123"
            // give "X  123".
            tv_linkTel.setText(logisticsYHeadModle.linkname + "  " + logisticsYHeadModle.telmobile);
            // Amounts get a ¥ prefix, so a freightmoney of 25.00 shows as ¥25.00. String
            // concatenation renders a null field as the text null.
            tv_logisticsMoney.setText("¥" + logisticsYHeadModle.freightmoney);
            tv_collectionMoney.setText("¥" + logisticsYHeadModle.behalfamt);
            tv_dMoney.setText("¥" + logisticsYHeadModle.productprotectmoney);
            tv_logisticsName.setText(logisticsYHeadModle.freightcompanyname);
            tv_phone.setText(logisticsYHeadModle.freightcompanphone);
            tv_jianNums.setText(logisticsYHeadModle.packages);
            // A weight of 3.5 shows as "3.5 KG".
            tv_weight.setText(logisticsYHeadModle.weight+" KG");
            tv_shippingName.setText(logisticsYHeadModle.businessmanname);
            tv_remark.setText(logisticsYHeadModle.remark);
            // The freight image is loaded into the header thumbnail as well as into the dialog
            // shown on tap.
            MyUILUtils.displayImage(logisticsYHeadModle.freight_image,img_logistics);
            // Notified last, after every view is filled, with the same first record.
            if (datasInterface != null) {
                datasInterface.setDaras(logisticsYHeadModle);
            }
        }
    }

}
