/*
 * Builds a query-criteria screen for one of two part kinds, chosen by the "tag" intent extra, with
 * one editable row per field shown through YCPlatenDataAdapter. onCreate reads tag, then initView
 * wires the listeners and binds the adapter to the shared mList before setDatas fills that list.
 * The radio group sets isSpeed on every row in mList. Tapping search first asks the server for the
 * company's top tenant, and only on success opens YCPlatenDataInfoActivity with mList, tag and the
 * returned qpyrentid.
 */
package com.synetec.handscannerupdate.warehouse.yc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.YCPlatenDataModle;
import com.synetec.handscannerupdate.warehouse.adapt.YCPlatenDataAdapter;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 从动盘/压盘数据 查询条件
 *
 */
public class YCPlatenDataActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

    ListView lv;
    TextView title;
    /**
     * Holds YCPlatenDataModle rows; the same list instance backs the adapter and is sent as the
     * criteria extra, so edits made through the list reach the result page.
     */
    List<Object> mList = new ArrayList<>();
    YCPlatenDataAdapter ycPlatenDataAdapter;
    /**
     * Any value other than 1 or 2 matches no case in setDatas, leaving the list empty and the
     * title unset.
     */
    int tag;//1:从动盘，2:压盘
    /**
     * Parallel lists: entry i of listTitle and entry i of listHintTitle become the name and hint
     * of row i, so both must have the same length or get(i) in setDatas fails.
     */
    List<String>listTitle=new ArrayList<>();
    List<String>listHintTitle=new ArrayList<>();
    private RadioButton radio1;
    private RadioButton radio2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ycplaten_data);
        // Falls back to 1 when the starting intent carries no "tag" extra.
        tag = getIntent().getIntExtra("tag",1);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_search:
                //点搜索
                companyActionGetMyBelongTop();
                break;

        }
    }

    /**
     * Clears all three lists before refilling so that a repeat call cannot duplicate rows; tag 1
     * yields 7 rows with the isSpeed selector shown, tag 2 yields 8 rows with it hidden.
     */
    public void setDatas(){
        listTitle.clear();
        listHintTitle.clear();
        mList.clear();
        switch (tag){
            case 1://从动盘
                title.setText("从动盘数据");

                findViewById(R.id.lr_isSpeed).setVisibility(View.VISIBLE);

                listTitle.add("新图号");
                listTitle.add("原图号");
                listTitle.add("规格");
                listTitle.add("商品名称");
                listTitle.add("摩擦材料");
                listTitle.add("花键参数");
                listTitle.add("厚度");

                listHintTitle.add("请输入新图号");
                listHintTitle.add("请输入原图号");
                listHintTitle.add("请输入规格");
                listHintTitle.add("请输入商品名称");
                listHintTitle.add("请输入摩擦材料");
                listHintTitle.add("请输入花键参数");
                listHintTitle.add("请输入厚度");
                break;
            case 2://压盘
                title.setText("压盘数据");

                findViewById(R.id.lr_isSpeed).setVisibility(View.GONE);

                listTitle.add("新图号");
                listTitle.add("原图号");
                listTitle.add("型式");
                listTitle.add("马力");
                listTitle.add("定位孔尺寸");
                listTitle.add("定位方式");
                listTitle.add("离合器安装螺栓孔尺寸");
                listTitle.add("离合器安装螺孔分布圆尺寸");

                listHintTitle.add("请输入新图号");
                listHintTitle.add("请输入原图号");
                listHintTitle.add("请输入型式");
                listHintTitle.add("请输入马力");
                listHintTitle.add("请输入定位孔尺寸");
                listHintTitle.add("请输入定位方式");
                listHintTitle.add("请输入离合器安装螺栓孔尺寸");
                listHintTitle.add("请输入离合器安装螺孔分布圆尺寸");
                break;
        }
        // Builds one row per title, e.g. for tag 2 index 3 gives name "马力" with hint "请输入马力".
        for (int i = 0;i < listTitle.size();i++){
            YCPlatenDataModle ycPlatenDataModle = new YCPlatenDataModle();
            ycPlatenDataModle.name = listTitle.get(i);
            ycPlatenDataModle.hint = listHintTitle.get(i);
            mList.add(ycPlatenDataModle);
        }
        // mList was changed in place, and the adapter holds that same list, so it must be told to
        // redraw.
        ycPlatenDataAdapter.notifyDataSetChanged();
    }

    //初始化View
    public void initView(){
        title = (TextView) findViewById(R.id.title);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        RadioGroup radioGroup = findViewById(R.id.radioGroupId);
        radioGroup.setOnCheckedChangeListener(this);
        radio1 = findViewById(R.id.radio1Id);
        radio2 = findViewById(R.id.radio2Id);
        lv = (ListView) findViewById(R.id.lv);
        // The adapter must exist before setDatas runs, because setDatas ends by calling
        // notifyDataSetChanged on it.
        ycPlatenDataAdapter = new YCPlatenDataAdapter(this,mList);
        lv.setAdapter(ycPlatenDataAdapter);
        setDatas();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Stamps the same isSpeed value on every existing row; check ids other than the two
        // buttons are ignored, and the adapter is not refreshed because the flag is only read when
        // the list is sent.
        int id = radio1.getId();
        if(checkedId==id){
            for (int i = 0 ; i < mList.size() ; i++){
                ((YCPlatenDataModle)mList.get(i)).isSpeed =true;
            }
        }else if(checkedId==radio2.getId()){
            for (int i = 0 ; i < mList.size() ; i++){
                ((YCPlatenDataModle) mList.get(i)).isSpeed = false;
            }
        }
    }

    //根据公司id获取所属上级租户
    protected void companyActionGetMyBelongTop() {
        // The loading dialog is dismissed in both the success and the failure callback.
        showLoadDialog();
        Paramats paramats;
        // Queries the CompanyAction.GetMyBelongTop action under the user's rentid for the user's
        // company.
        paramats = new Paramats("CompanyAction.GetMyBelongTop", mUser.rentid);
        paramats.setParameter("companyId", mUser.xpartscompanyid);
        ApiCaller2 mApiCaller2 = new ApiCaller2(new CompanyActionGetMyBelongTop(this));
        mApiCaller2.entrace("https://dc.example/appservice.asmx/", paramats, this, false);
    }

    private class CompanyActionGetMyBelongTop extends DefaultHttpCallback {
        public CompanyActionGetMyBelongTop(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            // Reads the "dtCompany" table from the parsed response.
            List<Map<String, Object>> list = returnValue.getDataTableFieldValue("dtCompany");
            // When the table is null or empty, rentId stays empty and the result page still opens.
            String rentId = "";
            if (list != null && list.size() != 0) {
                // Only the first row's qpyrentid is used.
                rentId = list.get(0).get("qpyrentid").toString();
            }
            //带上查询条件跳转到结果页
            Intent  intent = new Intent(YCPlatenDataActivity.this, YCPlatenDataInfoActivity.class);
            // Passes the criteria rows, including each isSpeed flag, with tag so the result page
            // knows which field set they hold.
            intent.putExtra("modles", (Serializable) mList);
            intent.putExtra("tag", tag);
            intent.putExtra("qpyrentid", rentId);
            startActivity(intent);
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            // When the failure body cannot be parsed into a ReturnValue, the generic server_error
            // string is shown instead of the server's message.
            ReturnValue result = GsonUtil.getPerson(response, ReturnValue.class);
            if (result != null) {
                ToastUtil.showToast(YCPlatenDataActivity.this, result.Message);
            } else {
                ToastUtil.showToast(YCPlatenDataActivity.this, getString(R.string.server_error));
            }
        }
    }

}
