/*
 * Shows a customer's follow-up visit records in a pull-to-refresh, load-more list and lets the
 * user add new ones. The host passes cusId and cusName through getTopParmart before the view is
 * created. initView then starts the first load. onRefresh and onLoadMore set the page counter and
 * call customerAction_GetVisitinfoList. Its callback merges the returned page into mList, rebuilds
 * the picture, voice and date fields of every record, and notifies SeeInfoAdapter. An OK result
 * from the add screen reloads from page one, and the adapter calls lookArtworkPic to show a
 * record's address image in a dialog.
 */
package com.synetec.handscannerupdate.basis.customer_update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscanner.util.XListView.IXListViewListener;
import com.synetec.handscannerupdate.basis.adapt.SeeInfoAdapter;
import com.synetec.handscannerupdate.basis.model.SeeInfoModle;
import com.synetec.handscannerupdate.mymodle.AudioParmtModle;
import com.synetec.handscannerupdate.mymodle.RecorderModle;
import com.synetec.wmsboard.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户跟进的 信息fragment
 */
public class SeeInfoFragment extends BaseFragment implements OnClickListener, IXListViewListener,SeeInfoAdapter.ClickSucess {

    /**
     * The root view is kept across onCreateView calls, so the list, the adapter and the loaded
     * rows survive when the fragment's view is recreated.
     */
    View view;
    Activity activity;
    public String cusId;
    public String cusName;

    XListView xLv;
    /**
     * This backing list is shared with SeeInfoAdapter. The response callback clears it and appends
     * to it in place, and the adapter sees the changes after notifyDataSetChanged.
     */
    List<Object> mList = new ArrayList<Object>();

    SeeInfoAdapter seeInfoAdapter;

    /**
     * One-based index of the last requested page. The callbacks step it back when a later page
     * comes back empty or fails.
     */
    int page = 1;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        activity = context;
    }

    /**
     * Must be called before onCreateView, because initView sends a request right away with cusId
     * as the customerid parameter.
     */
    public void getTopParmart(String cusId, String cusName) {
        this.cusId = cusId;
        this.cusName = cusName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and initView run only on the first call. Later calls reuse the cached view and
        // send no new request.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.fragment_see_info, null);
            initView();
        } else {
            // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    public void initView() {
        view.findViewById(R.id.lr_add).setOnClickListener(this);

        xLv = (XListView) view.findViewById(R.id.xLv);
        xLv.setXListViewListener(this);
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);

        seeInfoAdapter = new SeeInfoAdapter(activity, mList);
        seeInfoAdapter.setClickSucess(this);
        xLv.setAdapter(seeInfoAdapter);

        onRefresh();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.lr_add:
                intent = new Intent(activity, SeeInfoAddActivity.class);
                intent.putExtra("cusId", cusId);
                intent.putExtra("cusName", cusName);
                // Request code 11 is matched in onActivityResult, which reloads the list once a
                // record has been added.
                startActivityForResult(intent, 11);
                break;

        }

        if (intent != null && v.getId() != R.id.lr_add) {
            startActivity(intent);
        }
    }

    // ------------------------------------------- start 小恐龙下拉刷新框 -------------------------------------------
    @Override
    public void onRefresh() {
        // For example, after pages 1 to 3 have loaded, a refresh sets page back to 1, so the
        // callback clears mList before adding the fresh rows.
        page = 1;
        customerAction_GetVisitinfoList();
    }

    @Override
    public void onLoadMore() {
        // The page is increased before the request. If that page comes back empty or fails, the
        // callback decreases it, so the next load-more asks for the same page again.
        page++;
        customerAction_GetVisitinfoList();
    }

    /**
     * This only ends the pull-to-refresh animation; the callbacks stop the load-more state
     * separately.
     */
    private void onLoad() {
        xLv.stopRefresh();
    }

    // ------------------------------------------- end 小恐龙下拉刷新框 -------------------------------------------

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases the adapter's media player, if one was created, so voice playback
        // ends with the fragment.
        if(seeInfoAdapter.mediaPlayer!=null){
            seeInfoAdapter.mediaPlayer.stop();
            seeInfoAdapter.mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void lookArtworkPic(int position) {
        // The position comes from the adapter and indexes the same shared mList.
        final SeeInfoModle modle = (SeeInfoModle) mList.get(position);

        final Dialog dialogHandle = new Dialog(activity, R.style.Theme_Transparent);
        View viewHandle = LayoutInflater.from(activity).inflate(R.layout.dialog_u_printstyle, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(viewHandle);
        dialogHandle.show();



        // Sizes the shown dialog's window from the display. For example, a 720x1280 display gives
        // a window 648 wide and 896 high.
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();
        p.height = (int) (d.getHeight() * 0.7);
        p.width = (int) (d.getWidth() * 0.9);
        dialogHandle.getWindow().setAttributes(p);

        ImageView image = (ImageView) viewHandle.findViewById(R.id.image);

        MyUILUtils.displayImage(modle.visitaddressimg, image);

        RelativeLayout rl_x = (RelativeLayout) viewHandle.findViewById(R.id.rl_x);
        rl_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogHandle.dismiss();
            }
        });
    }

    // --------------------------------上面是方法-----------------------------
    // -------------------------------下面是异步------------------------------------
    public void customerAction_GetVisitinfoList() {
        showLoadDialog();

        // Request parameters: the method name, mUser.rentid, the customer id filter, and a pager
        // of 10 rows at the current page.
        Paramats parmart = new Paramats("CustomerAction.GetVisitinfoList", mUser.rentid);
        parmart.setParameter("customerid", cusId);
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        parmart.Pager = pager;

        ApiCaller2 apiCaller2 = new ApiCaller2(new CustomerAction_GetVisitinfoList(activity));
        apiCaller2.entrace(Constant.getErpUrl(activity), parmart, activity, false);
    }

    private class CustomerAction_GetVisitinfoList extends DefaultHttpCallback {

        public CustomerAction_GetVisitinfoList(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();

            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            // Reads the "table" rows of the response as SeeInfoModle records.
            List<SeeInfoModle> list = rv.getPersons("table", SeeInfoModle.class);

            onLoad();
            // When rows come back, page 1 replaces the list and later pages append to it;
            // setResult receives the row count.
            if (null != list && list.size() > 0) {
                if (page == 1) {
                    mList.clear();
                }
                xLv.setResult(list.size());
                xLv.stopLoadMore();

                mList.addAll(list);
            } else {
                // No rows on page 1 empties the list and passes -1. No rows on a later page undoes
                // the increment and passes -2.
                if (page == 1) {
                    mList.clear();
                    xLv.setResult(-1);
                    xLv.stopLoadMore();
                } else {
                    page--;
                    xLv.setResult(-2);
                    xLv.stopLoadMore();
                }
            }

            // Every row in mList is processed, not just the new page, so earlier rows are rebuilt
            // each time. listPic and listVoice are cleared first so their entries do not pile up.
            for(int i=0;i<mList.size();i++){
                SeeInfoModle modle = (SeeInfoModle) mList.get(i);

                //拼图
                modle.listPic.clear();
                // visitimgurl is a comma-separated list. For example, "a.jpg,,b.jpg" gives two
                // picture entries, because the empty piece is skipped.
                String[] visitimgurlSplit = modle.visitimgurl.split(",");
                for(int j=0;j<visitimgurlSplit.length;j++){
                    if(!StringUtil.isEmpty(visitimgurlSplit[j])) {
                        SeeInfoModle seeInfoModle = new SeeInfoModle();
                        seeInfoModle.visitimgurl = visitimgurlSplit[j];
                        modle.listPic.add(seeInfoModle);
                    }
                }

                // 语音赋值
                if(StringUtil.isContain(modle.yuyinfiles, "fileUrl") && StringUtil.isContain(modle.yuyinfiles, "time") ){
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<AudioParmtModle>>() {
                    }.getType();
                    List<AudioParmtModle> audioParmtModleList = gson.fromJson(modle.yuyinfiles, type);

                    modle.listVoice.clear();
                    for(int j=0;j<audioParmtModleList.size();j++){
                        // Entries with an empty fileUrl are dropped, and every kept entry gets tag
                        // 1.
                        if (!StringUtil.isEmpty(audioParmtModleList.get(j).fileUrl)) {
                            RecorderModle recorderModle = new RecorderModle();
                            recorderModle.httpFile = audioParmtModleList.get(j).fileUrl;
                            recorderModle.time = audioParmtModleList.get(j).time;
                            // A zero duration is shown as 1.
                            if( recorderModle.time==0) recorderModle.time=1;
                            recorderModle.tag = 1;
                            modle.listVoice.add(recorderModle);
                        }
                    }
                }else{
                    modle.listVoice.clear();
                }

                //时间赋值
                if (!StringUtil.isEmpty(modle.visitdate)) {
                    // Slashes in visitdate become dashes before parsing as month-day-year. A value
                    // shaped MM/dd/yyyy HH:mm becomes yyyy-MM-dd in yeardata and HH:mm in
                    // hourdata.
                    modle.yeardata = MyTimeUtils.dateToString(MyTimeUtils.stringToDate(modle.visitdate.replaceAll("\\/", "-"), "MM-dd-yyyy") , "yyyy-MM-dd");
                    modle.hourdata = MyTimeUtils.dateToString(MyTimeUtils.stringToDate(modle.visitdate.replaceAll("\\/", "-"), "MM-dd-yyyy HH:mm") , "HH:mm");
                }
            }
            // The adapter is notified once, after every record has been rebuilt.
            seeInfoAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            // On failure the list is cleared only when the first page was requested; rows from
            // earlier pages stay and a failed later page is requested again next time.
            dismissLoadDialog();

            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            onLoad();
            if (page == 1) {
                mList.clear();
                seeInfoAdapter.notifyDataSetChanged();
                xLv.setResult(-1);
            } else {
                page--;
            }
            // The load-more state is stopped in both branches.
            xLv.stopLoadMore();
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 11:
                // Only an OK result reloads; backing out of the add screen leaves the list
                // unchanged.
                if (activity.RESULT_OK == resultCode) {
                    onRefresh();
                }
                break;
            default:
                break;
        }
    }

}
