/*
 * Asks the server whether a bill has been paid and reports the answer through an
 * AatheringActionSucess callback. gatheringAction_GetGatheringInfo builds a
 * "GatheringAction.GetGatheringInfo" request from the user's rentid, the bill type and the bill
 * number, and sends it through ApiCaller2. The inner callback parses the reply into ReturnValue
 * and reads the first record of its "data" list. A pay_state above zero leads to sucess().
 * Unparseable replies, empty data, zero or negative pay_state and failed requests all lead to
 * failue().
 */
package com.synetec.handscanner.util;

import android.content.Context;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.User;
import com.synetec.handscannerupdate.interface_modle.AatheringActionSucess;
import com.synetec.handscannerupdate.mymodle.LogsticPSInfoCusDetailGatheringFinishModle;

import java.util.List;

public class GatheringGetGatheringUitls {

    /**
     * Shared instance, created lazily by getInstence on first use and then reused for every later
     * call.
     */
    public static GatheringGetGatheringUitls gatheringGetGatheringUitls;

    public static GatheringGetGatheringUitls getInstence() {
        {
            if (gatheringGetGatheringUitls == null) {
                gatheringGetGatheringUitls = new GatheringGetGatheringUitls();
            }
        }
        return gatheringGetGatheringUitls;
    }

    /**
     * 收款 是否到账的用户请求
     * 单号  单号计类型
     */

    public void gatheringAction_GetGatheringInfo(Context gactivity, User user_paytobill, String docno, String bill_type,AatheringActionSucess sucess) {
        // The request is scoped by the user's rentid, so user_paytobill must not be null.
        Paramats paramats = new Paramats("GatheringAction.GetGatheringInfo", user_paytobill.rentid);
        paramats.setParameter("bill_type", bill_type);
        paramats.setParameter("bill_docno", docno);
        // A new callback is created for each request, so every call reports to its own listener.
        ApiCaller2 apiCaller2 = new ApiCaller2(new GatheringAction_GetGatheringInfo(gactivity,sucess));
        apiCaller2.entrace("https://dc.service.example/appservice.asmx/",paramats,gactivity,false);
    }


    private class GatheringAction_GetGatheringInfo extends DefaultHttpCallback {
        AatheringActionSucess aatheringActionSucess;

        public GatheringAction_GetGatheringInfo(Context context, AatheringActionSucess aatheringActionSucess) {
            super(context);
            this.aatheringActionSucess = aatheringActionSucess;
        }

        @Override
        public void onResponseSuccess(String result) {
            // GsonUtil.getPerson returns null when the body is not valid JSON for ReturnValue.
            ReturnValue logsticCusDetailModle = GsonUtil.getPerson(result, ReturnValue.class);

            List<LogsticPSInfoCusDetailGatheringFinishModle> list = logsticCusDetailModle == null ? null : logsticCusDetailModle.getPersons("data", LogsticPSInfoCusDetailGatheringFinishModle.class);
            // When the body cannot be parsed or the data list is empty or missing, it is reported
            // as failure.
            if (list == null || list.size() == 0) {
                if (aatheringActionSucess!=null){
                    aatheringActionSucess.failue();
                }
            } else {

                // Only the first record is checked. For example, a pay_state of "1" parses above
                // zero and counts as paid, while "0" counts as unpaid.
                if (MyIntegerUtils.parseDouble(list.get(0).pay_state)>0){
                    // The listener is optional, so each notification is guarded against null.
                    if (aatheringActionSucess!=null){

                        aatheringActionSucess.sucess();
                    }

                }else {

                    if (aatheringActionSucess!=null){
                        aatheringActionSucess.failue();
                    }

                }



            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue logsticCusDetailModle = GsonUtil.getPerson(result, ReturnValue.class);

            // Any failed request is reported as failue(), the same as an unpaid bill.
            if (aatheringActionSucess!=null){
                aatheringActionSucess.failue();
            }

        }
    }
}
