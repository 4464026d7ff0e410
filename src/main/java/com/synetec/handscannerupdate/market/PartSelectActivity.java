/*
 * Shows a paged, pull-to-refresh list of parts from the ERP call "SerRepair.GetProductInfoList"
 * and hands the tapped part back to the screen that opened it. The search filters arrive in the
 * launching intent as a map of SaveSearchModel entries. onCreate builds the list and then calls
 * reLoad. reLoad, onRefresh and onLoadMore each set pageIndex and call loadData, whose callback
 * merges the returned rows into mData, the list the adapter renders. A tap puts the chosen row on
 * the launching intent, returns it with RESULT_OK and closes the screen.
 */
package com.synetec.handscannerupdate.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.market.adapt.PartsListAdapter;
import com.synetec.handscannerupdate.mymodle.PartsBean;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 配件列表
 */
public class PartSelectActivity extends BaseActivity implements XListView.IXListViewListener,AdapterView.OnItemClickListener{
    private XListView xlv;
    private ArrayList<PartsBean> mData;
    private PartsListAdapter mAdapter;
    /**
     * One-based page counter shared by every loader and the response callback, which steps it back
     * when a later page comes back empty.
     */
    private int pageIndex=1;
    private int pageSize=15;
    Map<Integer,SaveSearchModel> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_select);
        initView();
        // Can be null when the caller sends no "map" extra; loadData then sends no filter
        // parameters.
        map = (Map<Integer, SaveSearchModel>) getIntent().getSerializableExtra("map");
        reLoad();
    }

    private void initView(){
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("配件列表");
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        xlv = (XListView) findViewById(R.id.xlv);
        mData = new ArrayList<>();
        mAdapter = new PartsListAdapter(this,mData);
        xlv.setAdapter(mAdapter);
        xlv.setXListViewListener(this);
        xlv.setOnItemClickListener(this);
        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadData(false,false);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        loadData(true,false);
    }

    public void reLoad() {
        pageIndex = 1;
        loadData(false,true);
    }

    private void onLoad() {
        xlv.stopRefresh();
        xlv.stopLoadMore();
    }

    /**
     * isLoadMore keeps the current rows so the new page is appended; isShow shows the blocking
     * dialog, and only reLoad passes true.
     */
    private void loadData(final boolean isLoadMore,boolean  isShow){
        if(isShow){
            showLoadDialog("请稍候...");
        }
        Paramats paramats = new Paramats("SerRepair.GetProductInfoList", mUser.rentid);
        if(map != null){
            Collection<Integer> values = map.keySet();
            for (Integer valueKey : values) {
                SaveSearchModel saveSearchModel = map.get(valueKey);
                // Each saved search becomes one request parameter named by its pag, with nameStr
                // passed through subZeroAndDot first.
                paramats.setParameter(saveSearchModel.pag, StringUtil.subZeroAndDot(saveSearchModel.nameStr));
            }
        }
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        pager.PageSize = pageSize;
        paramats.Pager = pager;
        OnHttpListener callBack = new OnHttpListener() {
            @Override
            public void onRequestPrepared() {
            }

            @Override
            public void onResponseSuccess(String result) {
                ReturnValue dateFields = MyGsonUtils.parseJSON(result,ReturnValue.class);
                dismissLoadDialog();
                List<PartsBean> person = dateFields.getPersons("dtProducts",PartsBean.class);
                // A refresh or reload replaces the rows; a load-more appends to them.
                if(!isLoadMore){
                    mData.clear();
                }
                if(person!=null){
                    mData.addAll(person);
                    // For example, an empty first page gives -1, and an empty page 3 gives -2 and
                    // sets the counter back to 2, so the next load-more asks for page 3 again.
                    if(pageIndex==1&&mData.size()==0){
                        xlv.setResult(-1);
                    }else if(person.size()==0){
                        xlv.setResult(-2);
                        pageIndex--;
                    }else{
                        xlv.setResult(person.size());
                    }
                }else{
                    // A response with no "dtProducts" rows is reported as -1, whatever page was
                    // asked for.
                    xlv.setResult(-1);
                }
                mAdapter.notifyDataSetChanged();
                // Stops both the refresh and the load-more indicators, whichever one started this
                // request.
                onLoad();
            }

            @Override
            public void onResponseFailed(String result) {
                ReturnValue dateFields = MyGsonUtils.parseJSON(result,ReturnValue.class);
                // On failure the rows are left as they were and the indicators are stopped; a later
                // page's counter is rolled back.
                dismissLoadDialog();
                onLoad();
                if(pageIndex>1){
                    pageIndex--;
                }
                if(dateFields!=null){
                    ToastUtil.showToast(StringUtil.parseEmpty(dateFields.Message));
                }
            }
        };
        new ApiCaller2(callBack).entrace(Constant.getErpUrl(this),paramats , this, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reuses the launching intent, so its extras, including "map", go back to the caller
        // together with "part_data".
        Intent intent = getIntent();
        // List positions are one ahead of mData indexes: position 1 maps to mData.get(0).
        intent.putExtra("part_data",mData.get(position-1));
        setResult(RESULT_OK, intent);
        finish();
    }
}
