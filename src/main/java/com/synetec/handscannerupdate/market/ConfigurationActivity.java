/*
 * Loads the configuration entries of one car model from the server and shows them split by type. A
 * horizontal strip holds one tab per distinct type, and the vertical list shows only the entries
 * of the selected tab. onCreate reads the CarModel from the intent, binds the two adapters to the
 * activity's lists, then sends the request. A successful response refills mListAll; getHlvDatas
 * then builds the tabs and selects the first, and getListDatas filters mListAll by typeTemp into
 * mList. Both adapters hold these same list objects, so every change is made in place and followed
 * by notifyDataSetChanged.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.CarModel;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.ConfigurationModel;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/*
配置信息
以车型uuid查询配置信息，按类型分组显示
 */
public class ConfigurationActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    HorizontalListView hLv;
    ListView lv;
    ConfigurationAdapter configurationAdapter;
    ConfigurationHlvAdapter configurationHlvAdapter;
    /**
     * Tab entries, one per distinct type. Each is the same object as the first entry of that type
     * in mListAll, so its name labels the tab and its isSelect flag marks the chosen tab.
     */
    List<ConfigurationModel> mLsitHlv=new ArrayList<ConfigurationModel>();
    List<ConfigurationModel> mList=new ArrayList<ConfigurationModel>();
    /**
     * Every entry of the last successful response; mList is always rebuilt from it by filtering.
     */
    List<ConfigurationModel> mListAll=new ArrayList<ConfigurationModel>();
    /**
     * Type of the selected tab, the key that getListDatas filters on.
     */
    String typeTemp;
    TextView title;
    CarModel carModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration);
        // The starting intent must carry a serializable CarModel under "carModel", because its
        // uuid is read when the request is built.
        carModel= (CarModel) getIntent().getSerializableExtra("carModel");
        // Views and adapters are set up before the request, so the response callbacks find the
        // adapters already in place.
        initView();
        getMainKeyConfigs();
    }
    public void initView() {
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);
        title= (TextView) findViewById(R.id.title);
        title.setText("配置详情");

        hLv= (HorizontalListView) findViewById(R.id.hLv);
        configurationHlvAdapter=new ConfigurationHlvAdapter(ConfigurationActivity.this,mLsitHlv);
        hLv.setAdapter(configurationHlvAdapter);
        hLv.setOnItemClickListener(this);
        lv= (ListView) findViewById(R.id.lv);
        configurationAdapter=new ConfigurationAdapter(ConfigurationActivity.this,mList);
        lv.setAdapter(configurationAdapter);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            default:
                break;
        }
    }
    public void getMainKeyConfigs(){
        showLoadDialog();
        Paramats paramats=new Paramats("EPCSearchAction.GetEpcDatasByProcedure",mUser.rentid);
        paramats.setParameter("epcAction","getVehiclePara");
        // The query goes as one "uuid=..." string under the "para" key.
        paramats.setParameter("para","uuid="+ StringUtil.parseEmpty(carModel.uuid));
        new ApiCaller2(new GetMainKeyConfigs(this)).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/",paramats, ConfigurationActivity.this, false);
    }
    class GetMainKeyConfigs extends DefaultHttpCallback {

        public GetMainKeyConfigs(Context context) {
            super(context);

        }

        @Override
        public void onResponseSuccess(String responseStr) {
            dismissLoadDialog();
            ReturnValue mReturnValue= GsonUtil.getPerson(responseStr,ReturnValue.class);
            // A body that does not parse leaves the current lists untouched; a parsed one always
            // shows its Message.
            if (mReturnValue!=null) {
                ToastUtil.showToast(mReturnValue.Message);
                mListAll.clear();
                List<ConfigurationModel> mListTemp=mReturnValue.getPersons("table0",ConfigurationModel.class);
                // Tabs and the filtered list are rebuilt only when table0 has rows.
                if(mListTemp!=null&&mListTemp.size()!=0){
                    mListAll.addAll(mListTemp);
                    getHlvDatas(mListTemp);
                }
            }

        }

        @Override
        public void onResponseFailed(String responseStr) {
            dismissLoadDialog();
            ReturnValue mReturnValue= GsonUtil.getPerson(responseStr,ReturnValue.class);
            if (mReturnValue!=null) {
                ToastUtil.showToast(mReturnValue.Message);
            }
            // On failure both visible lists are emptied, while mListAll keeps the last loaded
            // data.
            mList.clear();
            mLsitHlv.clear();
            configurationAdapter.notifyDataSetChanged();
            configurationHlvAdapter.notifyDataSetChanged();
        }

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selection is exclusive: the loop sets isSelect on the tapped position and clears it on
        // every other tab, and only then is the list refiltered.
        typeTemp=mLsitHlv.get(position).type;
        for (int j = 0; j < mLsitHlv.size(); j++) {
            if(position==j){
               mLsitHlv.get(j).isSelect=true;
            }else{
                mLsitHlv.get(j).isSelect=false;
            }
        }
        configurationHlvAdapter.notifyDataSetChanged();
        getListDatas();
    }
    public void getHlvDatas(List<ConfigurationModel> mListTemp){
        // Deduplicates by type and keeps the first occurrence in response order. For example,
        // types [A, A, B, A] give tabs [A, B], where tab A is the first row of type A.
        mLsitHlv.clear();
        for (int i = 0; i <mListTemp.size() ; i++) {
            boolean isPD=true;
            for (int j = 0; j <mLsitHlv.size() ; j++) {
                if(StringUtil.isSame(mListTemp.get(i).type,mLsitHlv.get(j).type)){
                    isPD=false;
                    break;
                }
            }
            if(isPD){//不存在
                mLsitHlv.add(mListTemp.get(i));
            }
        }
       // With at least one tab, the first is preselected, so the list opens on the first type in
       // the response.
       if(mLsitHlv.size()!=0){
           typeTemp=mLsitHlv.get(0).type;
           mLsitHlv.get(0).isSelect=true;
       }
        configurationHlvAdapter.notifyDataSetChanged();
        getListDatas();
    }
    public void getListDatas(){
        // Entries keep their order from mListAll.
        mList.clear();
        for (int i = 0; i < mListAll.size(); i++) {
            if(StringUtil.isSame(mListAll.get(i).type,typeTemp)){
                mList.add(mListAll.get(i));
            }

        }
        configurationAdapter.notifyDataSetChanged();
    }
}
