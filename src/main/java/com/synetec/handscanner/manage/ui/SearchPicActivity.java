/*
 * Pages through product images that match the prodCode and drawingNo passed in the intent and
 * shows them in a grid with pull-to-refresh. page is the shared cursor: a header pull resets it to
 * 1, a footer pull increments it, and each change calls getSearchPicEPC. That call's callback
 * replaces mList on page 1 and appends on later pages. Items carry an isSelect flag. Both top
 * buttons gather the flagged items into mSelectList and return them as the activity result.
 * onActivityResult can restore a list and page from a result carrying request code SELECTPIC.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.PullToRefreshView;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.MySearchPicModle;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**搜索图片
 */
public class SearchPicActivity extends BaseActivity implements View.OnClickListener ,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
    TextView tv_back, tv_select;
    GridView gv;
    /**
     * One-based page index sent with each request. onActivityResult can also set it from a
     * returned extra.
     */
    int page=1;
    PullToRefreshView mPullToRefreshView;
    SearchPicAdapter searchPicAdapter;
    List<Object> mList=new ArrayList<Object>();
    /**
     * Filled only when a button is tapped, and returned to the caller under the key "mSelectList".
     */
    public List<Object> mSelectList=new ArrayList<Object>();
    String prodCode="";
    String drawingNo="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_serach_pic);

        // The extras are read before initView because initView sends the first request, which uses
        // both values. getStringExtra gives null for an absent extra.
        prodCode=getIntent().getStringExtra("prodCode");
        drawingNo=getIntent().getStringExtra("drawingNo");
        initView();
    }

    public void initView(){
        tv_back=(TextView)findViewById(R.id.tv_back);
        tv_select=(TextView)findViewById(R.id.tv_select);
        // tv_num is declared further down, next to setNums, which writes the selection count into
        // it.
        tv_num=(TextView)findViewById(R.id.tv_num);
        gv=(GridView)findViewById(R.id.gv);
        mPullToRefreshView=(PullToRefreshView)findViewById(R.id.main_pull_refresh_view);

        tv_back.setOnClickListener(this);
        tv_select.setOnClickListener(this);

        searchPicAdapter=new SearchPicAdapter(this,mList);
        gv.setAdapter(searchPicAdapter);

        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.onHeaderRefreshComplete();
        getSearchPicEPC();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                // Every element is cast to MySearchPicModle, so mList must hold only that type.
                // Flagged items are appended to mSelectList.
                for (int i=0;i<mList.size();i++){
                    MySearchPicModle mySearchPicModle=(MySearchPicModle) mList.get(i);
                    if (mySearchPicModle.isSelect==true){
                        mSelectList.add(mySearchPicModle);
                    }
                }
                Intent intent=new Intent();
                // The list goes out as a Serializable extra with RESULT_OK, so its elements must
                // be serializable too.
                intent.putExtra("mSelectList", (Serializable) mSelectList);
                setResult(RESULT_OK,intent);
                finish();
                break;
            // Collects and returns the selection exactly as tv_back does.
            case R.id.tv_select:
                for (int i=0;i<mList.size();i++){
                    MySearchPicModle mySearchPicModle=(MySearchPicModle) mList.get(i);
                    if (mySearchPicModle.isSelect==true){
                        mSelectList.add(mySearchPicModle);
                    }
                }
                Intent intent1=new Intent();
                intent1.putExtra("mSelectList", (Serializable) mSelectList);
                setResult(RESULT_OK,intent1);
                finish();
                break;
        }
    }

    /**
     * 搜索图片
     */
    private void getSearchPicEPC() {
        // The loading dialog opened here is dismissed in both callbacks.
        showLoadDialog();
        Paramats paramats=new Paramats("ProductAction.GetProductImage",mUser.rentid);
        paramats.setParameter("productCode",prodCode);// 商品型号
        paramats.setParameter("drawingNo",drawingNo);//  图号

        // Pages hold 15 items, and PageIndex follows the shared page cursor.
        Pager pager=new Pager();
        pager.PageIndex=page;
        pager.PageSize=15;
        paramats.Pager=pager;

        ApiCaller2 api= new ApiCaller2(new GetSearchPicEPC(this));
        api.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/",paramats,this,false);
    }

    private class GetSearchPicEPC extends DefaultHttpCallback {

        public GetSearchPicEPC(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            List<MySearchPicModle> list=rv.getPersons("table", MySearchPicModle.class);

            if (list!=null){
                for (int i=0;i<list.size();i++){
                    // Each row's imgurl is copied into pic before the rows reach the list.
                    list.get(i).pic=list.get(i).imgurl;
                }
            }
            // The pull indicators are stopped in every outcome.
            onLoad();
            if (list!=null && list.size()>0){

                // Page 1 replaces the list. setNums runs on the emptied list, so the count reads 0
                // until items are selected again.
                if (page==1){
                    mList.clear();
                    setNums();
                }
                onLoad();
                mList.addAll(list);
                searchPicAdapter.notifyDataSetChanged();
            }else {
                // An empty page 1 clears the grid. An empty later page changes nothing, though
                // page stays advanced.
                if (page==1){
                    mList.clear();
                    searchPicAdapter.notifyDataSetChanged();
                    onLoad();
                }
            }
        }
        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = null;
            // Parsing and clearing happen only for a non-null body. A null body just gets the
            // server_error toast.
            if (result != null) {
                returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                onLoad();
                if (page==1){
                    mList.clear();
                    setNums();
                    searchPicAdapter.notifyDataSetChanged();
                }
            }
            if (returnValue != null) {
                ToastUtil.showToast( returnValue.Message);
            } else {
                ToastUtil.showToast( getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }
    TextView tv_num;
    /**
     * Counts the elements whose isSelect is true, skipping any that are not MySearchPicModle.
     * Three flagged items show "3".
     */
    public void setNums(){
        int num=0;
        for (int i=0;i<mList.size() ;i++) {
            if (mList.get(i) instanceof MySearchPicModle){
                MySearchPicModle myRepairModle=(MySearchPicModle) mList.get(i);
                if (myRepairModle.isSelect==true){
                    num++;
                }
            }
        }
        tv_num.setText(num+"");
    }

    /**
     * Request code that onActivityResult accepts when restoring a list.
     */
    public final int SELECTPIC=99;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==SELECTPIC && resultCode==RESULT_OK){
            if (data!=null){
                // The extra "mListLast" must be present, since addAll rejects null. page falls
                // back to 0 when its extra is absent.
                List<Object> mListLast=(List<Object>)data.getSerializableExtra("mListLast");
                page=data.getIntExtra("page",0);
                mList.clear();
                mList.addAll(mListLast);
                setNums();
                searchPicAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onLoad() {
        // Stops both indicators, because either a header or a footer pull may have started the
        // request.
        mPullToRefreshView.onFooterRefreshComplete();
        mPullToRefreshView.onHeaderRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances the cursor before fetching, so the callback appends the next page.
        page++;
        getSearchPicEPC();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to page 1 makes the callback replace the list instead of appending.
        page=1;
        getSearchPicEPC();
    }
}
