/*
 * Shows a paged order list split into five tabs (to confirm, to pay, to send, returns, awaiting
 * receipt), each with a count badge. A tab click sets the list mode in type and the paid, state
 * and ischeck flags, highlights the tab, shows a loading dialog and reloads page one.
 * Pull-to-refresh, load-more, the keyword and filter setters, a returning edit screen and a
 * refresh flag seen in onResume all end in the same getOrderList call, which builds one request
 * from these fields, the user and any saved filters. GetUnconfirmedOrderListener then fills mList,
 * the adapter and the badges. pageIndex is shared state: onRefresh resets it to 1 so the reply
 * replaces the list, and onLoadMore raises it so the reply is appended.
 */
package com.synetec.handscannerupdate.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.CarrientOutFragmentAdapt;
import com.synetec.handscanner.manage.ui.PayAlterCustomActivity;
import com.synetec.handscanner.manage.ui.PayOrderDetailCartActivity2;
import com.synetec.handscanner.manage.ui.SalesReturnDetail;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarrienOutFragment2 extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener,
        XListView.IXListViewListener {
    /**
     * List mode, also handed to the adapter: 0 confirm tab, 1 to-pay tab, 2 to-send tab, 3 returns
     * tab, 7 receipt tab. It picks the request action, the extra signin flag and which screen an
     * item click opens.
     */
    int type = 0;
    /**
     * One-based page number sent with each request of 10 rows; a failed load-more steps it back by
     * one.
     */
    int pageIndex = 1;
    XListView mLvCarrienOut;

    /**
     * Request flags sent for every mode except 3; the returns tab leaves them at their last values
     * because the refund request does not read them.
     */
    int paid = 0;
    int state = 0;
    int ischeck = 0;

    LinearLayout mlyConfirm;
    LinearLayout mlyToBePay;
    LinearLayout mlyTvToBeSend;
    LinearLayout mlyTvToBeReturn;
    LinearLayout lyReceiptGoodsNum;

    TextView mTvConfirmNum;
    TextView mTvToBePay;
    TextView mTvToBeSend;
    TextView mTvToBeReturn;
    TextView mTvReceiptGoodsNum;

    TextView mTvConfirmNumIndicate;
    TextView mTvToBePayIndicate;
    TextView mTvToBeSendIndicate;
    TextView mTvToBeReturnIndicate;
    TextView mTvReceiptGoodsIndicate;

    /**
     * The same list instance is given to the adapter in initView and later only cleared or
     * appended to, so notifyDataSetChanged is enough to redraw.
     */
    List<Map<String,Object>> mList;
    CarrientOutFragmentAdapt mCarrientOutFragmentAdapt;

    /**
     * Set in onAttach and used as the context for dialogs, intents, the adapter and the
     * connectivity check.
     */
    LianMengOrderActivity2 mLianMengOrderActivity2;
    /**
     * Each trigger creates a new loading dialog here; the offline, no-user and response paths
     * dismiss whichever one is stored last.
     */
    Dialog mLoadDial;
    /**
     * First-load overlay: rlLoad holds the loading view and rlClick the retry area that
     * getOrderList shows when offline.
     */
    RelativeLayout rlFirstLoad,rlLoad,rlClick;


    /**
     * Filter controls and the saved selections for them; they are read only while map is non-null.
     */
    ArrayList<DynamicControlModle> dynamicModles;
    Map<Integer, SaveSearchModel> map;
    /**
     * Sent as the keywords parameter on every request; it starts empty, so the first load is
     * unfiltered.
     */
    String keyStr="";
    public void setKeyRefresh(String keyStr){
        // An unchanged keyword returns early, so no dialog is shown and no request is made.
        if (StringUtil.isSame(this.keyStr,keyStr)){
            return;
        }
        this.keyStr=keyStr;
        mLoadDial = DialogUtil.createLoadingDialog(mLianMengOrderActivity2,  getString(R.string.wait));
        if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing())
            mLoadDial.show();
        onRefresh();
    }

    /**
     * The controls and selections are stored in either case, but only a non-null map triggers a
     * reload; a null map just drops the filters from the next request.
     */
    public void setKeyModle(ArrayList<DynamicControlModle> dynamicModles, Map<Integer, SaveSearchModel> mapChoce){
        this.dynamicModles=dynamicModles;
        this.map=mapChoce;
        if (this.map!=null){
            onRefresh();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host reference stays unset unless the host is a LianMengOrderActivity2.
        if (activity instanceof LianMengOrderActivity2) {
            mLianMengOrderActivity2 = (LianMengOrderActivity2)activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the container is not used.
        View v = inflater.inflate(R.layout.fragment_pay_carried_out, null);
        initView(v);
        return v;
    }

    /**
     * 初始化界面
     */
    private void initView(View v) {
        rlFirstLoad = (RelativeLayout) v.findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        // rlClick is the retry target; it is handled by the rl_click case in onClick.
        rlClick.setOnClickListener(this);

        lyReceiptGoodsNum=(LinearLayout) v.findViewById(R.id.ly_receipt_goods_num);
        lyReceiptGoodsNum.setOnClickListener(this);

        mlyConfirm = (LinearLayout) v.findViewById(R.id.ly_confirm);
        mlyConfirm.setOnClickListener(this);

        mlyToBePay = (LinearLayout) v.findViewById(R.id.ly_to_be_pay);
        mlyToBePay.setOnClickListener(this);

        mlyTvToBeSend = (LinearLayout) v.findViewById(R.id.ly_tv_to_be_send);
        mlyTvToBeSend.setOnClickListener(this);

        mlyTvToBeReturn = (LinearLayout) v.findViewById(R.id.ly_tv_to_be_return);
        mlyTvToBeReturn.setOnClickListener(this);

        mTvConfirmNumIndicate = (TextView) v.findViewById(R.id.tv_confirm_num_indicate);
        mTvToBePayIndicate = (TextView) v.findViewById(R.id.tv_to_be_pay_indicate);
        mTvToBeSendIndicate = (TextView) v.findViewById(R.id.tv_to_be_send_indicate);
        mTvToBeReturnIndicate = (TextView) v.findViewById(R.id.tv_to_be_return_indicate);
        mTvReceiptGoodsNum = (TextView) v.findViewById(R.id.tv_receipt_goods_num);
        mTvReceiptGoodsIndicate = (TextView) v.findViewById(R.id.tv_receipt_goods_indicate);

        mTvConfirmNum = (TextView) v.findViewById(R.id.tv_confirm_num);
        mTvToBePay = (TextView) v.findViewById(R.id.tv_to_be_pay);
        mTvToBeSend = (TextView) v.findViewById(R.id.tv_to_be_send);
        mTvToBeReturn = (TextView) v.findViewById(R.id.tv_to_be_return);

        // The adapter keeps this list, so the callbacks must mutate it in place rather than
        // replace it.
        mList = new ArrayList<>();
        mCarrientOutFragmentAdapt = new CarrientOutFragmentAdapt(mLianMengOrderActivity2,mList);
        mCarrientOutFragmentAdapt.setType(0);
        mLvCarrienOut = (XListView) v.findViewById(R.id.lv_carrien_out);
        mLvCarrienOut.setAdapter(mCarrientOutFragmentAdapt);
        mLvCarrienOut.setOnItemClickListener(this);
        // Both pull gestures report to this fragment through onRefresh and onLoadMore.
        mLvCarrienOut.setPullRefreshEnable(true);
        mLvCarrienOut.setPullLoadEnable(true);
        mLvCarrienOut.setXListViewListener(this);

        // The opening mode matches what the to-send tab click sets, so the first load sends type
        // 2, paid 1, state 0 and ischeck 1. No loading dialog is shown here; the first-load
        // overlay covers the wait.
        type = 2;
        paid = 1;
        state = 0;
        ischeck = 1;

        changeCurrentBackColor(2);
        // This overrides the setType(0) above with 2, as the tab's own click handler does.
        mCarrientOutFragmentAdapt.setType(2);
        onRefresh();
    }

    /**
     * 监听点击
     */
    @Override
    public void onClick(View view) {
        // Every tab case keeps the same order: set the flags, highlight, show the dialog, tell the
        // adapter, reload. The flags must be set before onRefresh because getOrderList reads them
        // to build the request.
        switch (view.getId()) {
            case R.id.ly_receipt_goods_num:
                type = 7;
                paid = 1;
                state = 1;
                ischeck = 1;
                // The receipt tab is highlight index 4, while its list mode is 7.
                changeCurrentBackColor(4);
                mLoadDial = DialogUtil.createLoadingDialog(mLianMengOrderActivity2,  getString(R.string.wait));
                // The dialog is shown only while the host is not finishing.
                if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing())
                    mLoadDial.show();
                mCarrientOutFragmentAdapt.setType(7);
                onRefresh();
                break;
            case R.id.ly_confirm:
                type = 0;
                paid = 0;
                state = 0;
                ischeck = 0;
                changeCurrentBackColor(0);
                mLoadDial = DialogUtil.createLoadingDialog(mLianMengOrderActivity2,  getString(R.string.wait));
                if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing())
                    mLoadDial.show();
                mCarrientOutFragmentAdapt.setType(0);
                onRefresh();
                break;
            case R.id.ly_to_be_pay:
                type=1;
                paid = 0;
                state = 0;
                ischeck = 1;
                changeCurrentBackColor(1);
                mLoadDial = DialogUtil.createLoadingDialog(mLianMengOrderActivity2,  getString(R.string.wait));
                if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing())
                    mLoadDial.show();
                mCarrientOutFragmentAdapt.setType(1);
                onRefresh();
                break;
            case R.id.ly_tv_to_be_send:
                type = 2;
                paid = 1;
                state = 0;
                ischeck = 1;
                changeCurrentBackColor(2);
                mLoadDial = DialogUtil.createLoadingDialog(mLianMengOrderActivity2,  getString(R.string.wait));
                if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing())
                    mLoadDial.show();
                mCarrientOutFragmentAdapt.setType(2);
                onRefresh();
                break;
            case R.id.ly_tv_to_be_return:
                // Unlike the other tabs, this one leaves paid, state and ischeck as they were; the
                // refund request ignores them.
                type = 3;
                changeCurrentBackColor(3);
                mLoadDial = DialogUtil.createLoadingDialog(mLianMengOrderActivity2,  getString(R.string.wait));
                if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing())
                    mLoadDial.show();
                mCarrientOutFragmentAdapt.setType(3);
                onRefresh();
                break;
            // Retry after the offline view: the retry area is swapped for the loading view, then
            // page one is requested again.
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * 点击之后背景色效果
     * @param type
     */
    private void changeCurrentBackColor(int type) {
        // All five tabs are first reset to the plain background and black text, then at most one
        // is marked; an index outside 0 to 4 leaves none highlighted.
        mlyConfirm.setBackgroundColor(getResources().getColor(R.color.hj_back_color));
        mlyToBePay.setBackgroundColor(getResources().getColor(R.color.hj_back_color));
        mlyTvToBeSend.setBackgroundColor(getResources().getColor(R.color.hj_back_color));
        mlyTvToBeReturn.setBackgroundColor(getResources().getColor(R.color.hj_back_color));
        lyReceiptGoodsNum.setBackgroundColor(getResources().getColor(R.color.hj_back_color));

        mTvReceiptGoodsNum.setTextColor(getResources().getColor(R.color.black));

        mTvConfirmNum.setTextColor(getResources().getColor(R.color.black));
        mTvToBePay.setTextColor(getResources().getColor(R.color.black));
        mTvToBeSend.setTextColor(getResources().getColor(R.color.black));
        mTvToBeReturn.setTextColor(getResources().getColor(R.color.black));

        mTvConfirmNumIndicate.setTextColor(getResources().getColor(R.color.black));
        mTvToBePayIndicate.setTextColor(getResources().getColor(R.color.black));
        mTvToBeSendIndicate.setTextColor(getResources().getColor(R.color.black));
        mTvToBeReturnIndicate.setTextColor(getResources().getColor(R.color.black));
        mTvReceiptGoodsIndicate.setTextColor(getResources().getColor(R.color.black));

        // The chosen tab gets red number and label text on a white background.
        if (type == 0) {
            mTvConfirmNum.setTextColor(getResources().getColor(R.color.red_color));
            mTvConfirmNumIndicate.setTextColor(getResources().getColor(R.color.red_color));
            mlyConfirm.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (type == 1) {
            mTvToBePayIndicate.setTextColor(getResources().getColor(R.color.red_color));
            mTvToBePay.setTextColor(getResources().getColor(R.color.red_color));
            mlyToBePay.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (type == 2) {
            mTvToBeSendIndicate.setTextColor(getResources().getColor(R.color.red_color));
            mTvToBeSend.setTextColor(getResources().getColor(R.color.red_color));
            mlyTvToBeSend.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (type == 3) {
            mTvToBeReturnIndicate.setTextColor(getResources().getColor(R.color.red_color));
            mTvToBeReturn.setTextColor(getResources().getColor(R.color.red_color));
            mlyTvToBeReturn.setBackgroundColor(getResources().getColor(R.color.white));
        }else if (type == 4) {
            mTvReceiptGoodsIndicate.setTextColor(getResources().getColor(R.color.red_color));
            mTvReceiptGoodsNum.setTextColor(getResources().getColor(R.color.red_color));
            lyReceiptGoodsNum.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is shifted down by one before indexing mList, so list position 1 reads
        // mList entry 0.
        Map map = mList.get(position - 1);
        // In the order modes 0, 1, 2 and 7, a row without a name opens the customer edit screen; a
        // row with a name falls to the last branch and opens the order detail.
        if ((type == 0 || type == 1 || type == 2 || type == 7) && StringUtil.isEmpty(map.get("name"))) {
            Intent intent1 = new Intent(mLianMengOrderActivity2, PayAlterCustomActivity.class);
            intent1.putExtra("isaddoralter", 4);
            // The id is read as a double and cut to an int before being sent as text, so a value
            // "57.0" is sent as "57".
            intent1.putExtra("customerxpartsid", "" + (int) StringUtil.exactDoubleValue(map.get("customerxpartsid").toString()));
            // Request code 99 is matched in onActivityResult to reload the list after the edit.
            startActivityForResult(intent1, 99);
        }else if (type==3){
            // Returns rows open the return detail with only the row id.
            Intent intent = new Intent(mLianMengOrderActivity2, SalesReturnDetail.class);
            intent.putExtra("id", StringUtil.getMapValue(map, "id"));
            startActivity(intent);
        } else {
            // Other rows open the order detail with their doctype and id.
            Intent intent = new Intent(mLianMengOrderActivity2, PayOrderDetailCartActivity2.class);
            intent.putExtra("doctype", StringUtil.getMapValue(map, "doctype"));
            intent.putExtra("id", StringUtil.getMapValue(map, "id"));
            startActivity(intent);
        }
    }

    private void getOrderList() {
        // Offline: the retry area replaces the loading view, the dialog and pull-refresh are
        // stopped, and no request is made.
        if (!ConnectivityUtil.isOnline(mLianMengOrderActivity2)){
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing())
                mLoadDial.dismiss();
            onLoad();
            return;
        }

        // Without a user, the dialog is closed and a not-logged-in toast is shown; the list and
        // the pull header are left as they are.
        if(mUser == null){
            if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing())
                mLoadDial.dismiss();
            ToastUtil.showToast(mLianMengOrderActivity2, getString(R.string.no_login));
            return;
        }
        Paramats paramats;
        // Mode 3 asks for the refund list with state "0,1"; every other mode asks for the order
        // list with the three flags.
        if (type==3){
            paramats= new Paramats("SalRefundAction.GetRefundList", mUser.rentid);
            paramats.setParameter("state", "0,1");
        }else {
            paramats = new Paramats("OrderManageAction.GetUnconfirmedOrderList", mUser.rentid);
            paramats.setParameter("ischeck", ischeck);
            paramats.setParameter("paid", paid);
            paramats.setParameter("state", state);
        }
        // Mode 7 uses the order request above plus signin set to 0.
        if (type==7){
            paramats.setParameter("signin",0);
        }
        // These user, keyword and is_league fields are added in every mode.
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("userId", mUser.userid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("keywords", keyStr);
        paramats.setParameter("is_league", "1");
        // Each saved selection is matched to a control whose name equals the selection's pag, and
        // the control type decides which parameters are written; types other than 0 to 5 add
        // nothing.
        if (map!=null) {
            for (Map.Entry<Integer, SaveSearchModel> entry : map.entrySet()) {
                for (int i=0;i<dynamicModles.size();i++){
                    // Types 0 and 1 send the selection's nameStr under the control name; type 2
                    // sends its keyStr.
                    if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))){
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())){
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    }else if("2".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))){
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())){
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().keyStr);
                        }
                    }else if("3".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))){
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())){
                            // Type 3 writes two parameters, with the names taken from the
                            // control's suggest model: nameStr under its text name and keyStr
                            // under its key name.
                            paramats.setParameter(dynamicModles.get(i).SuggestModel.getText(),   entry.getValue().nameStr);
                            paramats.setParameter(dynamicModles.get(i).SuggestModel.getKey(),   entry.getValue().keyStr);
                        }
                    }else if("4".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))){
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())){
                            // Type 4 sends a range, so a control named "billdate" adds
                            // begin_billdate and end_billdate from the start and end time strings.
                            paramats.setParameter("begin_"+dynamicModles.get(i).getName(),   entry.getValue().startimeStr);
                            paramats.setParameter("end_"+dynamicModles.get(i).getName(),   entry.getValue().endtimeStr);
                        }
                    }else if("0".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))){
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())){
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    }else if("5".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))){
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())){
                            // Type 5 sends a range the same way, from startJianQu and endJianQu.
                            paramats.setParameter("begin_"+dynamicModles.get(i).getName(),   entry.getValue().startJianQu);
                            paramats.setParameter("end_"+dynamicModles.get(i).getName(),   entry.getValue().endJianQu);
                        }
                    }
                }
            }
        }

        // Page size is fixed at 10; for example, the second load-more requests page 3 and rows 21
        // to 30.
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        pager.PageSize = 10;
        paramats.Pager = pager;

        // The request runs without blocking; its outcome arrives in GetUnconfirmedOrderListener.
        new ApiCaller2(new GetUnconfirmedOrderListener(mLianMengOrderActivity2)).entrace(Constant.getErpUrl(mLianMengOrderActivity2),  paramats, mLianMengOrderActivity2, false);
    }

    /**
     * Turns the server reply into list rows and badge counts; both outcomes hide the first-load
     * overlay, close the dialog and stop pull-refresh before touching the data.
     */
    class GetUnconfirmedOrderListener extends DefaultHttpCallback {

        public GetUnconfirmedOrderListener(Context context){
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            rlFirstLoad.setVisibility(View.GONE);
            if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing()) {
                mLoadDial.dismiss();
            }
            onLoad();
            ReturnValue value;

                value = GsonUtil.getPerson(result, ReturnValue.class);
                // Every page, an empty one too, updates the list footer with the row count and
                // stops load-more.
                List<Map<String, Object>> mBackList = value.getDataTableFieldValue("table");
                mLvCarrienOut.setResult(mBackList.size());
                mLvCarrienOut.stopLoadMore();
                // Only page one clears the list, so load-more pages are appended after earlier
                // rows.
                if (pageIndex == 1)
                    mList.clear();
                setHeadValue(value);
                mList.addAll(mBackList);
                mCarrientOutFragmentAdapt.notifyDataSetChanged();
        }

        /**
         * Each count is written only when the reply holds it, and its decimal text is cut to an
         * int; a missing count leaves the badge's old text.
         */
        private void setHeadValue(ReturnValue value) {
            String confirmNum = value.getDataFieldValue("isNotCheckCount");
            String toBePayNum = value.getDataFieldValue("isNotPaidCount");
            String toBeSendNum = value.getDataFieldValue("isNotSendCount");
            String toBeReturnNum = value.getDataFieldValue("salReturnCount");
            String toBeReceiptGoods = value.getDataFieldValue("isWaitRecive");
            String orderGroup = value.getDataFieldValue("orderGroup");
            int to_be_send_num=0;
            int to_be_return_num=0;

            if (confirmNum != null) {
                mTvConfirmNum.setText("" + (int) StringUtil.parseDouble(confirmNum.toString()));
            }

            if (toBePayNum != null) {
                mTvToBePay.setText("" + (int) StringUtil.parseDouble(toBePayNum.toString()));
            }

            if (toBeSendNum != null) {
                to_be_send_num=(int) StringUtil.parseDouble(toBeSendNum.toString());
                mTvToBeSend.setText("" +to_be_send_num );
            }

            if (toBeReturnNum != null) {
                to_be_return_num=(int) StringUtil.parseDouble(toBeReturnNum.toString());
                mTvToBeReturn.setText("" + to_be_return_num);
            }

            if (toBeReceiptGoods != null) {
                mTvReceiptGoodsNum.setText("" + (int) StringUtil.parseDouble(toBeReceiptGoods.toString()));
            }
            // The host badge is set to the to-send count plus the returns count, and orderGroup,
            // when present and not empty, replaces that sum.
            LianMengOrderActivity2.setNum(to_be_send_num+to_be_return_num);
            if (orderGroup!=null&&!StringUtil.isEmpty(orderGroup.toString()))
                LianMengOrderActivity2.setNum((int) StringUtil.parseDouble(orderGroup.toString()));
        }


        @Override
        public void onResponseFailed(String result) {
            rlFirstLoad.setVisibility(View.GONE);
            if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing()) {
                mLoadDial.dismiss();
            }
            onLoad();

            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (pageIndex == 1) {
                mList.clear();
                mLvCarrienOut.setResult(-1);
                mCarrientOutFragmentAdapt.notifyDataSetChanged();
            }
            if (mList != null && mList.size() > 0) {
                mLvCarrienOut.setResult(-2);
            }
            mLvCarrienOut.stopLoadMore();
            // Stepping back means the next load-more asks again for the page that failed.
            if (pageIndex > 1)
                pageIndex--;
            // The badges are updated only when the failure body can be parsed.
            if (value != null)
                setHeadValue(value);
        }
    }

    /**
     * ListView加载结束
     */
    private void onLoad() {
        // Stops the pull-down header; load-more is stopped separately in the callbacks.
        mLvCarrienOut.stopRefresh();
    }


    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the next success clear mList before adding rows.
        pageIndex = 1;
        getOrderList();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; the failure path lowers it again.
        pageIndex++;
        getOrderList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 99, the customer edit, is handled; a result other than RESULT_OK causes no
        // reload.
        switch (requestCode) {
            case 99:
                if (Activity.RESULT_OK == resultCode) {
                    mLoadDial = DialogUtil.createLoadingDialog(mLianMengOrderActivity2,  getString(R.string.wait));
                    if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing())
                        mLoadDial.show();
                    onRefresh();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen can ask for a reload through the shared "refresh" value; it is cleared to
        // empty first so the reload runs once per request.
        if (!StringUtil.isEmpty(AppContext.getInstance().get("refresh"))) {
            AppContext.getInstance().put("refresh", "");
            mLoadDial = DialogUtil.createLoadingDialog(mLianMengOrderActivity2,  getString(R.string.wait));
            if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing())
                mLoadDial.show();
            onRefresh();
        }
    }
}
