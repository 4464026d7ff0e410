/*
 * Shows the desk modules fetched from the service in a list and lets the user mark or unmark each
 * one as a favorite by tapping it. initView builds an empty list, gives it to the adapter and then
 * starts the fetch, whose success callback fills that same list in place. A tap reads the item's
 * setted flag to choose between the add call and the remove call. Their success callbacks change
 * that flag on the item at the tapped position and refresh the adapter, and their failure
 * callbacks show the message parsed from the error response.
 */
package com.synetec.handscannerupdate.first;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.model.GetDeskModuleList;
import com.synetec.handscannerupdate.first.adapt.AllFunditionAdapt;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class AllFunditionActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Shared by the adapter and all three request callbacks, and indexed by the same positions
     * that onItemClick receives.
     */
    List<GetDeskModuleList> mList;
    AllFunditionAdapt mAllFunditionAdapt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_fundition_list);
        initView();
    }

    private void initView() {
        ((TextView)findViewById(R.id.tv_title)).setText("更多功能");
        findViewById(R.id.rl_back).setOnClickListener(this);
        ListView lv = (ListView) findViewById(R.id.lv_list);
        // Created before the request starts, so the success callback always has a list to append
        // to.
        mList = new ArrayList<GetDeskModuleList>();
        mAllFunditionAdapt = new AllFunditionAdapt(this, mList);
        lv.setAdapter(mAllFunditionAdapt);
        lv.setOnItemClickListener(this);
        getDeskModuleList();
    }

    public void getDeskModuleList() {
        Paramats paramats = new Paramats("ModuleAction.GetDeskModuleList", mUser.rentid);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {
            }

            @Override
            public void onResponseSuccess(String msg) {
                // Parses the reply as a ReturnValue and reads its data entry as module objects; a
                // null result leaves the list unchanged.
                ReturnValue backValue = GsonUtil.getPerson(msg, ReturnValue.class);
                List<GetDeskModuleList> list = backValue.getPersons("data", GetDeskModuleList.class);
                if (list != null) {
                    // Appends into mList in place, so notifying the adapter is enough to show the
                    // new rows.
                    mList.addAll(list);
                    mAllFunditionAdapt.notifyDataSetChanged();
                }
            }

            // Failure is ignored here, so the list keeps what it held, which is empty on the first
            // load.
            @Override
            public void onResponseFailed(String result) {

            }
        }).entrace("https://service.example/appservice.asmx/", paramats, this, false);
    }

    /**
     * Sends the module at position with a fixed sort_index of 0; position is final so that the
     * callbacks mark the same item when the reply arrives.
     */
    public void addToFavorite(final int position) {
        Paramats paramats = new Paramats("ModuleAction.AddToFavorite", mUser.rentid);
        paramats.setParameter("module_id", mList.get(position).id);
        paramats.setParameter("sort_index", 0);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {
            }

            @Override
            public void onResponseSuccess(String msg) {
                // Puts 1 under modulerefresh in the AppContext instance, then marks the item as a
                // favorite so the next tap on it takes the remove path.
                AppContext.getInstance().put("modulerefresh", 1);
                mList.get(position).setted = 1;
                mAllFunditionAdapt.notifyDataSetChanged();
            }

            @Override
            public void onResponseFailed(String result) {
                // Reads the error body as a ReturnValue and toasts its Message.
                ReturnValue backValue = GsonUtil.getPerson(result, ReturnValue.class);
                ToastUtil.showToast(getApplicationContext(), backValue.Message);
            }
        }).entrace("https://service.example/appservice.asmx/", paramats, this, false);
    }

    /**
     * Works like addToFavorite but sends only module_id, and on success sets setted back to 0.
     */
    public void removeFavorite(final int position) {
        Paramats paramats = new Paramats("ModuleAction.RemoveFavorite", mUser.rentid);
        paramats.setParameter("module_id", mList.get(position).id);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {
            }

            @Override
            public void onResponseSuccess(String msg) {
                AppContext.getInstance().put("modulerefresh", 1);
                mList.get(position).setted = 0;
                mAllFunditionAdapt.notifyDataSetChanged();
            }

            @Override
            public void onResponseFailed(String result) {
                ReturnValue backValue = GsonUtil.getPerson(result, ReturnValue.class);
                ToastUtil.showToast(getApplicationContext(), backValue.Message);
            }
        }).entrace("https://service.example/appservice.asmx/", paramats, this, false);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetDeskModuleList model = mList.get(position);
        // A null item or any setted value other than 1 takes the add path; for example, setted 1
        // calls RemoveFavorite, whose success sets it to 0, so the next tap calls AddToFavorite.
        if (model != null && model.setted == 1) {
            removeFavorite(position);
        } else {
            addToFavorite(position);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back area is given this listener in initView, so this is the single click that
        // is handled.
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }
}
