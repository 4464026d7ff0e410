/*
 * Lists shipped deliveries (docState "1") for the customer held by the host
 * LogisticsYetInfoActivity, ten rows per page in an XListView. Pull-to-refresh resets to page 1
 * and replaces the list, while load-more requests the next page and appends. Each reply sends the
 * server's total count to the host through setYNums. A failed or empty later page moves the page
 * number back so the next load-more asks for the same page again.
 */
package com.synetec.handscannerupdate.market;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.mymodle.LogisticsYInfoModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/*已发物流信息*/
public class Y_ForwardingFragment extends BaseFragment implements XListView.IXListViewListener {


    /**
     * The inflated view is kept across onCreateView calls so list state survives when the
     * fragment's view is recreated.
     */
    View view;
    Dialog loadDialog;
    XListView xLv;
    /**
     * 1-based number of the page last requested.
     */
    public int page = 1;

    Y_ForwardingAdapter y_ForwardingAdapter;
    List<Object> mList = new ArrayList<>() ;

    /**
     * Set only when the host is a LogisticsYetInfoActivity; the request reads customerId from it
     * and the reply reports the total count to it.
     */
    LogisticsYetInfoActivity logisticsYetInfoActivity ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_y_forwarding, null);
            initView();
        } else {
            // A kept view may still be attached to its old container; it must be detached before
            // it is returned, because a view can have only one parent.
            if (view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
        }
        return view;
    }

    public void initView() {
        if(getActivity()  instanceof LogisticsYetInfoActivity){
            logisticsYetInfoActivity = (LogisticsYetInfoActivity) getActivity() ;
        }
        xLv = (XListView) view.findViewById(R.id.xLv) ;
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        y_ForwardingAdapter = new Y_ForwardingAdapter(getActivity() ,mList) ;
        xLv.setAdapter(y_ForwardingAdapter);
        // Loads the first page as soon as the list is set up.
        onRefresh() ;

    }

    @Override
    public void onRefresh() {
        page = 1 ;
        getY_logisticsInfo() ;
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request is sent and is rolled back if the
        // request fails or returns no rows.
        page = page + 1 ;
        getY_logisticsInfo() ;
    }

    /**
     * Stops only the refresh indicator; the load-more indicator is stopped separately in each
     * reply branch.
     */
    private void onLoad() {
        xLv.stopRefresh();
    }

    public void getY_logisticsInfo() {
        showLoadDialog();
        Paramats paramats = new Paramats("SalDeliveryAction.GetSalDeliveries", mUser.rentid);

        paramats.setParameter("customerId", logisticsYetInfoActivity.customerId);
        paramats.setParameter("docState", "1");
        paramats.setParameter("auditDate", MyTimeUtils.getTime1());

        Pager pager = new Pager();
        // The page number goes to the server in the request's Pager, with ten rows per page.
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetY_logisticsInfo(getActivity())).entrace(Constant.getErpUrl(getActivity()), paramats, getActivity(), false);

    }

    private class GetY_logisticsInfo extends DefaultHttpCallback {
        public GetY_logisticsInfo(Context mContext) {
            super(mContext);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue oReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<LogisticsYInfoModle> logisticsInfoModles = oReturnValue.getPersons("dtSalDelivery", LogisticsYInfoModle.class);
            String totalCount = oReturnValue.getDataFieldValue("totalCount"); //总条数
            // The total count from the reply's data fields is passed on as the raw string.
            logisticsYetInfoActivity.setYNums(totalCount); //赋值总条数
            onLoad();


            if (logisticsInfoModles != null && logisticsInfoModles.size() > 0) {
                // A first page replaces the current rows; later pages are appended after them.
                if (page == 1) {
                    mList.clear() ;
                }
                xLv.setResult(logisticsInfoModles.size());
                xLv.stopLoadMore();
                mList.addAll(logisticsInfoModles) ;
                y_ForwardingAdapter.notifyDataSetChanged();
            } else {
                // An empty later page keeps the loaded rows and stops load-more.
                if (page == 1) {
                    mList.clear() ;
                    y_ForwardingAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                } else {
                    // Undoes onLoadMore's increment; for example, with pages 1 and 2 loaded,
                    // load-more asks for 3, gets no rows, and page returns to 2.
                    page = page - 1 ;
                }
                xLv.stopLoadMore();
            }


        }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialog();
            ReturnValue oRValue = GsonUtil.getPerson(error, ReturnValue.class);
            if (oRValue != null) {
                ToastUtil.showToast(getActivity(), oRValue.Message);
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
            }
            onLoad();
            // On failure the same rollback applies: a failed first page empties the list, and a
            // failed later page restores the previous page number.
            if (page == 1) {
                mList.clear() ;
                y_ForwardingAdapter.notifyDataSetChanged();
                xLv.setResult(-1);
            } else {
                page = page - 1 ;
            }
            xLv.stopLoadMore();
        }
    }




}
