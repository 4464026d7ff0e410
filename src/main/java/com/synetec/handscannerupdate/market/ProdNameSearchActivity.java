/*
 * Lets the user search parts for one vehicle model by name, showing either the saved search
 * history in a RecyclerView or live search results in a ListView under a shared title line. Text
 * changes in the search field go through afterTextChanged, which keeps at most one search request
 * running and stores newer text in lastSearchContent until that request's callback sends it.
 * prodNameSearchHistoryMethod loads or clears the history on the server, and setTitleDatas
 * switches which list is visible. Tapping a row in either list first records it in the history
 * through addHistoryData, and that callback then opens ProdMoreSelectActivity with a parameter
 * model built from the row and carModel.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.CarModel;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyItemOnClickListener;
import com.synetec.handscanner.util.MyLayoutManagerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.adapt.ProdNameSearchRecyclerAdapter;
import com.synetec.handscannerupdate.mymodle.ProdMoreParmtModel;
import com.synetec.handscannerupdate.mymodle.Workbench_prodModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class ProdNameSearchActivity extends BaseActivity implements View.OnClickListener ,TextWatcher,AdapterView.OnItemClickListener,MyItemOnClickListener {
    /**
     * tv_search_history doubles as the mode title, and setIsNullMessage reads its text back to
     * tell which list is showing.
     */
    TextView tv_nullMessage,tv_search_history;
    ImageView img_delete;
    LineEditText et_topSearch;
    CarModel carModel;
    ListView lv;
    RecyclerView rV;
    ProdNameSearchAdapter prodNameSearchAdapter;
    ProdNameSearchRecyclerAdapter prodNameSearchRecyclerAdapter;
    /**
     * These lists back the result ListView and the history RecyclerView. Both adapters get these
     * same list objects, so they are cleared and refilled in place and then notified, never
     * reassigned.
     */
    List<Object> mList=new ArrayList<>(),mListHistory=new ArrayList<Object>();
    public String bom_table_suffix,bom_main_key_uuid;
    public String isJYEPCData;//JY EPC数据标识
    /**
     * True while a search request is in flight. afterTextChanged reads it to hold back a second
     * request.
     */
    public Boolean isSearching=false;//是否正在搜索
    /**
     * Text typed while a request was running. The callbacks resend it and then reset it to "", and
     * an empty value means nothing is waiting.
     */
    public String lastSearchContent;//上一次搜索的内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prod_name_search);
        initView();
    }

    public void initView(){
        // carModel is dereferenced by the search request and by intentMoreOE, so the starting
        // Intent must carry it.
        carModel=(CarModel)getIntent().getSerializableExtra("carModel");
        // These two extras are passed unchanged to the detail screen, while the search request
        // reads the same-named fields of carModel instead.
        bom_table_suffix=getIntent().getStringExtra("bom_table_suffix");
        bom_main_key_uuid=getIntent().getStringExtra("bom_main_key_uuid");
        isJYEPCData=getIntent().getStringExtra("isJYEPCData");
        findViewById(R.id.rl_back).setOnClickListener(this);
        img_delete=(ImageView)findViewById(R.id.img_delete);
        img_delete.setOnClickListener(this);
        tv_nullMessage=(TextView)findViewById(R.id.tv_nullMessage);
        et_topSearch=(LineEditText)findViewById(R.id.et_topSearch);
        et_topSearch.addTextChangedListener(this);
        tv_search_history=(TextView)findViewById(R.id.tv_search_history);//搜索历史
        lv=(ListView)findViewById(R.id.lv);
        lv.setOnItemClickListener(this);
        rV=(RecyclerView)findViewById(R.id.rV);//搜索历史列表
        // The adapter is created with this activity as context because it reads et_topSearch
        // through it to highlight matches.
        prodNameSearchAdapter=new ProdNameSearchAdapter(ProdNameSearchActivity.this,mList);
        lv.setAdapter(prodNameSearchAdapter);
        MyLayoutManagerUtils myLayoutManagerUtils =new MyLayoutManagerUtils();
        rV.setLayoutManager(myLayoutManagerUtils);
        prodNameSearchRecyclerAdapter=new ProdNameSearchRecyclerAdapter(ProdNameSearchActivity.this,mListHistory);
        rV.setAdapter(prodNameSearchRecyclerAdapter);
        prodNameSearchRecyclerAdapter.setItemOnClickListener(this);
        // The screen starts in history mode by loading the first history page.
        prodNameSearchHistoryMethod(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_delete://删除搜索历史
                new SweetAlertDialog(ProdNameSearchActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("确定清空历史记录?")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                // The server-side clear is sent only on confirm, as tag 1.
                                prodNameSearchHistoryMethod(1);
                            }
                        })
                        .show();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // While a request runs, or when the field is empty, the text is only recorded. For
        // example, typing "a" searches "a", and typing "ab" before the answer stores "ab" for the
        // callback to send.
        if (isSearching||StringUtil.isEmpty(s.toString())){
            lastSearchContent=s.toString();
            // An empty field drops the results and returns to history. Storing "" here also
            // cancels any waiting text.
            if (StringUtil.isEmpty(lastSearchContent)){
                mList.clear();
                prodNameSearchAdapter.notifyDataSetChanged();
                prodNameSearchHistoryMethod(0);
            }
        }else {
            // Nothing is waiting, because this text goes out right now.
            lastSearchContent="";
            isSearching=true;
            prodNameSearchMethod(s.toString());
        }
    }

    /*搜索接口*/
    public void prodNameSearchMethod(String keyword){

        // The request is scoped to the selected car through carModel's BOM suffix, main key UUID
        // and service type, each passed through parseEmpty.
        Paramats paramats=new Paramats("EPCSearchAction.GetCategoryListDetail", mUser.rentid);
        paramats.setParameter("keyword",keyword);
        paramats.setParameter("searchType","1");
        paramats.setParameter("bomTable", StringUtil.parseEmpty(carModel.bom_table_suffix));//BOM表后缀
        paramats.setParameter("mainKeyUUID",StringUtil.parseEmpty(carModel.bom_main_key_uuid));//主键UUID
        paramats.setParameter("serviceType",StringUtil.parseEmpty(carModel.services_type));//添加服务类型
        ApiCaller2 apiCaller2 = new ApiCaller2(new ProdNameSearchMethod(ProdNameSearchActivity.this));
        apiCaller2.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

    class ProdNameSearchMethod extends DefaultHttpCallback {
        public ProdNameSearchMethod(Context NNAActivity) {
            super(NNAActivity);
        }

        @Override
        public void onResponseSuccess(String strMsg) {
            /*搜索结束*/
            isSearching=false;
            // If the field was cleared while the request ran, the results are discarded so the
            // history view stays. isSearching is already reset above, so the next keystroke starts
            // a new request.
            if (StringUtil.isEmpty(et_topSearch.getText().toString()))return;
            ReturnValue returnValue = GsonUtil.getPerson(strMsg, ReturnValue.class);
            if (returnValue!=null){
                List tempList=returnValue.getPersons("table",Workbench_prodModle.class);
                if (tempList!=null){
                    // categoryname is overwritten with category_desc when that is not empty,
                    // because the adapter and the detail model read categoryname.
                    for (int i=0;i<tempList.size();i++){
                        ((Workbench_prodModle)tempList.get(i)).categoryname= StringUtil.isEmpty(((Workbench_prodModle)tempList.get(i)).category_desc)?((Workbench_prodModle)tempList.get(i)).categoryname:((Workbench_prodModle)tempList.get(i)).category_desc;
                    }
                }
                mList.clear();
                // tempList is added only when getPersons returned a list. Otherwise the results
                // stay empty.
                if (tempList!=null) mList.addAll(tempList);
                // Switches to results mode and refreshes the ListView.
                setTitleDatas(2);
            }
            /*上次还输入有内容，这次开启搜索*/
            if (!isSearching&& !StringUtil.isEmpty(lastSearchContent)){
                isSearching=true;
                prodNameSearchMethod(lastSearchContent);
                lastSearchContent="";
            }
        }

        @Override
        public void onResponseFailed(String strMsg) {
            // The results are cleared only when the error body parses into a ReturnValue.
            ReturnValue returnValue = GsonUtil.getPerson(strMsg, ReturnValue.class);
            if (returnValue!=null){

                mList.clear();
                setTitleDatas(2);
            }
            /*上次还输入有内容，这次开启搜索*/
            if (!StringUtil.isEmpty(lastSearchContent)){
                prodNameSearchMethod(lastSearchContent);
                lastSearchContent="";
            } else {
                isSearching=false;
            }
        }
    }

    /*搜索历史接口*/
    public void prodNameSearchHistoryMethod(int tag){
        //0：查询搜索历史 1：删除搜索历史
        showLoadDialog("正在加载，请稍后！");
        // A loading dialog is shown here and both callbacks dismiss it. Tag 1 sends opt=1 to clear
        // the history, and any other tag asks for page 1 with 10 entries.
        Paramats paramats=new Paramats("EPCSearchAction.GetSearchHisList", mUser.rentid);
        if (tag==1){
            paramats.setParameter("opt",""+tag);
        } else {
            Pager pager=new Pager();
            pager.PageIndex=1;
            pager.PageSize=10;
            paramats.Pager=pager;
        }

        ApiCaller2 apiCaller2 = new ApiCaller2(new ProdNameSearchHistoryMethod(ProdNameSearchActivity.this, tag));
        apiCaller2.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

    /**
     * tag tells the callback whether it is answering a clear or a query.
     */
    class ProdNameSearchHistoryMethod extends DefaultHttpCallback {
        int tag;
        public ProdNameSearchHistoryMethod(Context NNAActivity,int tag) {
            super(NNAActivity);
            this.tag=tag;
        }

        @Override
        public void onResponseSuccess(String strMsg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(strMsg, ReturnValue.class);
            if (returnValue!=null){
                // A clear answer is not read for a list, so the local history is emptied directly
                // and setTitleDatas hides the delete icon.
                if (tag==1){//删除搜索历史
                    mListHistory.clear();
                    setTitleDatas(1);
                } else {
                    List tempList=returnValue.getPersons("table",Workbench_prodModle.class);
                    // A response without a "table" list is treated as an empty history.
                    if (tempList==null) tempList=new ArrayList();
                    for (int i=0;i<tempList.size();i++){
                        ((Workbench_prodModle)tempList.get(i)).categoryname= StringUtil.isEmpty(((Workbench_prodModle)tempList.get(i)).category_desc)?((Workbench_prodModle)tempList.get(i)).categoryname:((Workbench_prodModle)tempList.get(i)).category_desc;
                    }
                    mListHistory.clear();
                    mListHistory.addAll(tempList);
                    setTitleDatas(1);
                }

            }
        }

        @Override
        public void onResponseFailed(String strMsg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(strMsg, ReturnValue.class);
            // On failure the shown history is emptied, but only when the error body parses.
            if (returnValue!=null){
                mListHistory.clear();
                setTitleDatas(1);
            }
        }
    }

    /*搜索空时的处理*/
    public void setIsNullMessage(){
        /*当前页显示的是搜索历史*/
        if (StringUtil.isSame(tv_search_history.getText().toString(),"搜索历史")){
            // This condition compares against the exact title text that setTitleDatas writes in
            // history mode, so the two strings must stay identical.
            tv_nullMessage.setVisibility(View.GONE);
            return;
        }
        /*当前页有数据*/
        if (mList!=null&&mList.size()!=0){
            tv_nullMessage.setVisibility(View.GONE);
            return;
        }
        /*搜索结果为空时显示提示*/
        if (!StringUtil.isEmpty(et_topSearch.toString())){
            // The empty-result notice is reached only in results mode with no rows.
            tv_nullMessage.setVisibility(View.VISIBLE);
        }
    }

    /*添加到搜索历史*/
    public void addHistoryData(int postion,int tag,String prodId,String prodUuid){
        // position and tag are carried to the callback so intentMoreOE can pick the same row
        // afterwards.
        Paramats paramats=new Paramats("EPCSearchAction.AddSearchHisList", mUser.rentid);
        paramats.setParameter("id",prodId);
        paramats.setParameter("uuid",prodUuid);
        ApiCaller2 apiCaller2 = new ApiCaller2(new AddHistoryData(ProdNameSearchActivity.this, postion, tag));
        apiCaller2.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

    class AddHistoryData extends DefaultHttpCallback {
        /**
         * tag 1 means the row came from the result ListView, and 2 means it came from the history
         * RecyclerView.
         */
        int position,tag;//列表选项，哪个列表发出的跳转
        public AddHistoryData(Context NNAActivity,int postion,int tag) {
            super(NNAActivity);
            this.position=postion;
            this.tag=tag;
        }

        @Override
        public void onResponseSuccess(String strMsg) {
            ReturnValue returnValue = GsonUtil.getPerson(strMsg, ReturnValue.class);
            if (returnValue!=null){

                // The detail screen opens after the history call answers, on success or failure
                // alike, as long as the body parses.
                intentMoreOE(position,tag);
            }
        }

        @Override
        public void onResponseFailed(String strMsg) {
            ReturnValue returnValue = GsonUtil.getPerson(strMsg, ReturnValue.class);
            if (returnValue!=null){

                intentMoreOE(position,tag);
            }
        }
    }

    /*搜索结果跳转更多OE*/
    public void intentMoreOE(int position,int tag){
        Workbench_prodModle workbench_prodModle;
        // tag 1 indexes mList, and any other value indexes mListHistory.
        if (tag==1){//从搜索结果lv中跳转
            workbench_prodModle= (Workbench_prodModle)mList.get(position);
        } else {//从recyclerView中跳转
            workbench_prodModle=(Workbench_prodModle)mListHistory.get(position); ;
        }
        Intent intent=new Intent(ProdNameSearchActivity.this,ProdMoreSelectActivity.class);
        ProdMoreParmtModel prodMoreParmtModel=new ProdMoreParmtModel();
        prodMoreParmtModel.proName=workbench_prodModle.categoryname;//配件
        prodMoreParmtModel.default_icon=StringUtil.parseEmpty(workbench_prodModle.default_icon);// 配件主图
        prodMoreParmtModel.bullet=carModel.name;  //车型
        prodMoreParmtModel.bulletId=carModel.id;  //车型id
        prodMoreParmtModel.bulletImg=carModel.picurl;//车型图片
        prodMoreParmtModel.VIN=carModel.vin;//选中车辆VIN
        prodMoreParmtModel.prodId=workbench_prodModle.id;//配件id
        prodMoreParmtModel.pic=workbench_prodModle.default_icon;//图片
        prodMoreParmtModel.bom_table_suffix=bom_table_suffix;
        prodMoreParmtModel.bom_main_key_uuid=bom_main_key_uuid;
        prodMoreParmtModel.oeId="";//oe码id
        prodMoreParmtModel.customerUUID=workbench_prodModle.uuid;
        prodMoreParmtModel.vehicleId="";//车型id
        prodMoreParmtModel.IsJYEPCData=isJYEPCData;//JY EPC数据标识
        prodMoreParmtModel.brandId=StringUtil.parseEmpty(carModel.branduuid);//品牌id
        prodMoreParmtModel.category_code=workbench_prodModle.categorycode;//末级分类code
        // category_desc is preferred and categoryname is the fallback, which matches the name
        // already shown in the list.
        prodMoreParmtModel.category_name= StringUtil.isEmpty(workbench_prodModle.category_desc)?workbench_prodModle.categoryname:workbench_prodModle.category_desc;//末级分类name
        prodMoreParmtModel.customerFitCarUUID=StringUtil.parseEmpty(carModel.uuid);//当前车型对应表uuid
        prodMoreParmtModel.mainKey=StringUtil.parseEmpty(carModel.bommainkey);
        prodMoreParmtModel.mainKeyUUID=StringUtil.parseEmpty(carModel.mainkeyuuid);
        prodMoreParmtModel.GroupCode="";
        // tag 2 marks this launch as coming from search.
        prodMoreParmtModel.tag=2;//搜索跳转
        prodMoreParmtModel.category_name_jy= StringUtil.parseEmpty(workbench_prodModle.category_name_jy);//末级分类name
        intent.putExtra("prodMoreParmtModel",prodMoreParmtModel);
        // Request code 99 is what onActivityResult checks before refreshing the history.
        startActivityForResult(intent,99);
    }

    /*设置列表、搜索历史标题显示，
    * 标题删除操作按钮显示
    * */
    public void setTitleDatas(int tag){//1 recyclerview    2 ListView
        // tag 1 selects history mode, and any other value selects results mode with the car model
        // name in the title.
        if (tag==1){
            lv.setVisibility(View.GONE);
            rV.setVisibility(View.VISIBLE);
            tv_search_history.setText("搜索历史");
            // The delete icon is shown only when there is history to clear.
            if (mListHistory.size()==0){
                img_delete.setVisibility(View.GONE);
            } else {
                img_delete.setVisibility(View.VISIBLE);
            }
            prodNameSearchRecyclerAdapter.notifyDataSetChanged();
        } else {
            lv.setVisibility(View.VISIBLE);
            rV.setVisibility(View.GONE);
            tv_search_history.setText("当前车型:"+(StringUtil.isEmpty(carModel.name)?"":carModel.name));
            img_delete.setVisibility(View.GONE);
            prodNameSearchAdapter.notifyDataSetChanged();
        }
        // This call runs last because setIsNullMessage reads the title text set just above.
        setIsNullMessage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//搜索结果lv点击 属性搜索
        Workbench_prodModle workbench_prodModle=(Workbench_prodModle) mList.get(position);
        /*添加为搜素历史,跳转原厂代码*/
        addHistoryData(position,1,StringUtil.isEmpty(workbench_prodModle.id)?"":workbench_prodModle.id,StringUtil.isEmpty(workbench_prodModle.uuid)?"":workbench_prodModle.uuid);
    }

    @Override
    public void onItemOnClick(View view, int position) {//搜索历史rv点击
        Workbench_prodModle workbench_prodModle=(Workbench_prodModle) mListHistory.get(position);
        /*添加为搜素历史,跳转原厂代码*/
        addHistoryData(position,2,StringUtil.isEmpty(workbench_prodModle.id)?"":workbench_prodModle.id,StringUtil.isEmpty(workbench_prodModle.uuid)?"":workbench_prodModle.uuid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the detail screen, the history is reloaded when the field is empty, so
        // the entry just added appears.
        if (requestCode==99){
            if (StringUtil.isEmpty(et_topSearch.getText().toString())){
                prodNameSearchHistoryMethod(0);
            }
        }
    }

}
