/*
 * Shows a checklist of package codes and ticks a row when its code is scanned. The rows come
 * either from the "xiangBaoInfos" list passed in the intent or, when the "id" extra is not the
 * empty string, from a server lookup made by getDanInfo and handled in GetDanInfo. The users list
 * holds one check flag per row, at the same index as the active row list. Codes arrive from the
 * edit-text listener, the hardware scan broadcast (registered in onResume, removed in onPause) and
 * the camera scan activity's result. All three paths use the same first-match lookup.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：箱包信息列表
 */
public class XiangBaoInfoActivity extends BaseActivity implements View.OnClickListener {

    TextView title;
    RelativeLayout rl_back,rl_scan;
    EditText editext;

    ListView listView;

    MyAdapter mAdapter;
    /**
     * Check flags, index-aligned with whichever row list getCount uses; getView and the scan
     * lookups index both lists with the same i.
     */
    List<User> users = new ArrayList<>();
    /**
     * Rows passed by the caller; each map is read for "packagecode" and "qty".
     */
    List<Map<String,Object>> xiangBaoInfos = new ArrayList<>();
    /**
     * The empty string selects local mode (rows from the intent); any other value selects server
     * mode (rows from dataTableDanXiang).
     */
    String id="";
    /* 单箱*/
    List<Map<String,Object>> dataTableDanXiang =new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // id must be read before initView, which branches on it to choose the row source.
        id = getIntent().getStringExtra("id");
        xiangBaoInfos = (List<Map<String, Object>>) getIntent().getSerializableExtra("xiangBaoInfos");
        
        setContentView(R.layout.activity_u_xiangbaoinfo);

        initView();

    }

    public void initView() {
        title = (TextView) findViewById(R.id.title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        rl_scan = (RelativeLayout) findViewById(R.id.rl_scan);
        editext =  (EditText) findViewById(R.id.editext);
        listView = (ListView) findViewById(R.id.listView);

        rl_back.setOnClickListener(this);
        rl_scan.setOnClickListener(this);


        title.setText("箱包列表");
        mAdapter = new MyAdapter();
        listView.setAdapter(mAdapter);

        // In server mode the flags are built later in GetDanInfo once rows arrive; in local mode
        // one unchecked flag is made now for each passed row.
        if(!"".equals(id)){
            getDanInfo();
        }else{
            users.clear();
            for(int i= 0; i<xiangBaoInfos.size() ; i++){
                User user =new User(false);
                users.add(user);
            }

        }
        //输入框箱包条码监听（PDA扫码操作）
        editSearchKey(this, editext, new BaseResult() {
            @Override
            public void sucess(Object key) {
                Log.e("bbbbbbbbbbbbb");
                // Only the first row whose "packagecode" equals the key is ticked, then the method
                // returns. For example, key "B002" matching row 1 sets users[1] true. An unmatched
                // key changes nothing, and a row that is already ticked stays ticked rather than
                // toggling.
                if(!"".equals(id)){
                    for(int i= 0;i<users.size();i++){
                        if(key.toString().equals(dataTableDanXiang.get(i).get("packagecode"))){
                            users.get(i).isCheck =true;
                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }else{
                    for(int i= 0;i<users.size();i++){
                        if(key.toString().equals(xiangBaoInfos.get(i).get("packagecode"))){
                            users.get(i).isCheck =true;
                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }

            }

            @Override
            public void failue() {

            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        Common common;
        common = Common.getInstance(this);
        // Hardware scans are matched the same way as typed codes, against the row list picked by
        // id.
        common.registerScandBroadCast(new ResultCallback2() {
            @Override
            public void sucess(String barcode, String barcodeType, String typechineseName) {
                if(!"".equals(id)){
                    for(int i= 0;i<users.size();i++){
                        if(barcode.equals(dataTableDanXiang.get(i).get("packagecode"))){
                            users.get(i).isCheck =true;
                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }else{
                    for(int i= 0;i<users.size();i++){
                        if(barcode.equals(xiangBaoInfos.get(i).get("packagecode"))){
                            users.get(i).isCheck =true;
                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onPause(){
        super.onPause();
        Common common;
        common = Common.getInstance(this);
        // Unregistering here keeps the scan receiver active only while this screen is in the
        // foreground, matching the register call in onResume.
        common.unRegisterScanBroadCast2();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.rl_scan:
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("ignorecomparenum",1);
                // Request code 99 is the one onActivityResult checks before reading the scanned
                // code.
                startActivityForResult(intent, 99);
                break;


        }
    }

    /*
     * 获取单据箱包信息
     * */
    public void getDanInfo() {
        showLoadDialog();
        // The server call takes the action name plus tenant, chain, user and token from mUser,
        // with mid set to the document id; GetDanInfo receives the reply.
        Paramats paramats = new Paramats("SalDeliveryAction.GetSalDeliveryPackageInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("mid", id);
        new ApiCaller2(new GetDanInfo(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫条形码结果
        if ( requestCode == 99 && resultCode == RESULT_OK) {
            // The camera result comes back in the "productId" extra. It is shown in the edit text
            // and then matched from there, so the lookup compares exactly the text displayed.
            String result = data.getStringExtra("productId");
            if (result != null) {
                editext.setText(result);
                if (!"".equals(id)) {
                    for (int i = 0; i < users.size(); i++) {
                        if (editext.getText().toString().equals(dataTableDanXiang.get(i).get("packagecode"))) {
                            users.get(i).isCheck = true;
                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                } else {
                    for (int i = 0; i < users.size(); i++) {
                        if (editext.getText().toString().equals(xiangBaoInfos.get(i).get("packagecode"))) {
                            users.get(i).isCheck = true;
                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            } else {
               ToastUtil.showToast(XiangBaoInfoActivity.this, "未扫到任何信息！");
            }
        }
    }

    /**
     * Per-row selection state, held apart from the row maps so the maps stay as received.
     */
    class User{
        boolean isCheck;

        public User(boolean isCheck) {
            this.isCheck = isCheck;
        }
    }


    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The row count comes from the list chosen by id; users must have at least this many
            // entries or getView's lookup fails.
            if(!"".equals(id)){ return dataTableDanXiang.size();}else {
                return xiangBaoInfos.size();
            }

        }

        @Override
        public Object getItem(int position) {
            // No item objects are exposed; rows are read straight from the lists by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(XiangBaoInfoActivity.this).inflate(R.layout.item_xiangbaoinfo,null);
                holder.box = (CheckBox) convertView.findViewById(R.id.box);
                holder.danInfo = (TextView) convertView.findViewById(R.id.danInfo);
                holder.danNums = (TextView) convertView.findViewById(R.id.danNums);

                convertView.setTag(holder);

            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // The listener is reattached on every bind because convertView is recycled, so it must
            // capture the current position; each click flips that row's flag and redraws.
            holder.box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(users.get(position).isCheck){
                        users.get(position).isCheck =false ;
                    }else{
                        users.get(position).isCheck =true ;
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
            if(!"".equals(id)){
                // Server rows carry the quantity under "qtys" while passed rows use "qty"; the
                // value goes through SubZero and gets the "件" suffix.
                holder.danInfo.setText(dataTableDanXiang.get(position).get("packagecode").toString());
                holder.danNums.setText(MyStringUtil.SubZero(dataTableDanXiang.get(position).get("qtys").toString())+ "件");
            }else{
                holder.danInfo.setText(xiangBaoInfos.get(position).get("packagecode").toString());
                holder.danNums.setText(MyStringUtil.SubZero(xiangBaoInfos.get(position).get("qty").toString())+ "件");
            }
            // Setting the box from users on every bind stops a recycled view from keeping another
            // row's tick.
            holder.box.setChecked(users.get(position).isCheck);

            return convertView;
        }
    }

    class ViewHolder{
        CheckBox box;
        TextView danInfo;
        TextView danNums;

    }


    private class GetDanInfo extends DefaultHttpCallback {

        public GetDanInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue oRValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            // This reassigns the list reference, replacing the empty list set up when the field
            // was created. If the table is missing, an empty list is used so the adapter's
            // getCount still works.
            dataTableDanXiang = oRValue.getDataTableFieldValue("dtPackage");
            if (dataTableDanXiang == null) {
                dataTableDanXiang = new ArrayList<>();
            }


            if (dataTableDanXiang != null) {
                mAdapter.notifyDataSetChanged();

                // Flags are rebuilt to one unchecked entry per fetched row, so any ticks made
                // before the reply are dropped.
                users.clear();
                for(int i= 0; i<dataTableDanXiang.size() ; i++){
                    User user =new User(false);
                    users.add(user);
                }
            }
        }


        @Override
        public void onResponseFailed(String error) {
            // The error body is parsed for a server message; if it cannot be read, the generic
            // server_error string is shown.
            ReturnValue oRValue = GsonUtil.getPerson(error, ReturnValue.class);
            if (oRValue != null) {
                ToastUtil.showToast(XiangBaoInfoActivity.this, oRValue.Message);
            } else {
                ToastUtil.showToast(XiangBaoInfoActivity.this, getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

}
