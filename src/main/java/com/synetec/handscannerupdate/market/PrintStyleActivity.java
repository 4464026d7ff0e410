/*
 * Lets the user pick one print style from a list and saves the choice in shared preferences under
 * a key that includes the user id. onCreate reads the mode from the "billsType" intent extra. Mode
 * 0 fills a fixed list of bag-label sizes and reselects the saved name. Mode 1 fetches platform
 * styles from a remote service and reselects the saved style by id. Mode 2 offers a single receipt
 * style. The list mList is shared by the adapter, the tap and confirm handlers and the network
 * callbacks, which replace its contents and flag the selected row.
 */
package com.synetec.handscannerupdate.market;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.PrintStyleModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

//打印小票样式设置 Activity
public class PrintStyleActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    public static final String TYPE_KEY  = "TYPE_KEY";
    /**
     * Read once in onCreate from the "billsType" extra, defaulting to 0; it decides how the list
     * is filled and what the confirm button stores.
     */
    int billsType = 0; //0是'袋子标签'打印,1是打印自定义样式,2是单据打印样式
    /**
     * Taken from the "module_flag" extra; it is part of the preference key for custom styles
     * ("PRINTSTYLEMODLE" + module_flag + user id) and is sent with the GetStyles request.
     */
    public String module_flag;
    /**
     * Rows shown by MyAdapter; an item's isSelect flag marks the current choice, and onItemClick
     * leaves exactly one item flagged.
     */
    List<PrintStyleModle> mList = new ArrayList<>();
    MyAdapter mAdapter;
    /**
     * Created in initView, so nothing may read it before initView has run.
     */
    SharedPreferencesHelper sp ;
    RelativeLayout rl_back,rl_search;
    TextView title,title_sure;
    ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_printstyle);
        billsType = getIntent().getIntExtra("billsType",0);
        module_flag = getIntent().getStringExtra("module_flag");
        // Must run before the switch below, because it creates sp and mAdapter, which the switch
        // and the final notifyDataSetChanged use.
        initView();

        switch (billsType){
            case 0://袋子标签打印
                // The order of these entries matters: indices 0 to 10 must line up with the codes
                // returned by the ternary chain below.
                mList.add(new PrintStyleModle("8*6*1","二维码标签，大小8cm*6cm，单行1张。", R.mipmap.iv_code,false));
                mList.add(new PrintStyleModle("8*5*1","二维码标签，大小8cm*5cm，单行1张。", R.mipmap.iv_code,false));
                mList.add(new PrintStyleModle("8*5*1(精简版)","大小8cm*5cm，单行1张。", R.mipmap.iv_code,false));

                mList.add(new PrintStyleModle("10*8*1(完整)","大小10cm*8cm，单行1张。", R.mipmap.iv_code,false));
                mList.add(new PrintStyleModle("10*8*1(简化)","大小10cm*8cm，单行1张。", R.mipmap.iv_code,false));
                mList.add(new PrintStyleModle("8*6*1(新1)","大小8cm*6cm，单行1张。", R.mipmap.iv_code,false));
                mList.add(new PrintStyleModle("10*8*1(新1)","大小10cm*8cm，单行1张。", R.mipmap.iv_code,false));
                mList.add(new PrintStyleModle("10*8*1(新2)","大小10cm*8cm，单行1张。", R.mipmap.iv_code,false));
                mList.add(new PrintStyleModle("15*10*1(新1_竖打)","大小15cm*10cm，单行1张。", R.mipmap.iv_code,false));

                mList.add(new PrintStyleModle("9*5*1","大小9cm*5cm，单行1张。", R.mipmap.iv_code,false));
                mList.add(new PrintStyleModle("6*4*1","大小6cm*4cm，单行1张。", R.mipmap.iv_code,false));

                // Turns the saved bag-label name into a list index, e.g. a saved "10*8*1(简化)"
                // gives 4, which selects the fifth entry. "8*6*1" is not tested because it is the
                // fallback: any unmatched value, including no saved value, gives 0 and selects the
                // first entry.
                int str = StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+mUser.userid), "8*5*1")?1:
                        StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+mUser.userid), "8*5*1(精简版)")?2:
                                StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+mUser.userid), "10*8*1(完整)")?3:
                                        StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+mUser.userid), "10*8*1(简化)")?4:
                                                StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+mUser.userid), "8*6*1(新1)")?5:
                                                        StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+mUser.userid), "10*8*1(新1)")?6:
                                                                StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+mUser.userid), "10*8*1(新2)")?7:
                                                                        StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+mUser.userid), "15*10*1(新1_竖打)")?8:
                                                                                StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+mUser.userid), "9*5*1")?9:
                                                                                        StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+mUser.userid), "6*4*1")?10:
                                                                                                0;
                // Each case flags the entry whose index equals the code, so a new label must be
                // added at the same position both in the list and in the chain.
                switch (str){
                    case 0:
                        mList.get(0).isSelect=true;
                        break;
                    case 1:
                        mList.get(1).isSelect=true;
                        break;
                    case 2:
                        mList.get(2).isSelect=true;
                        break;
                    case 3:
                        mList.get(3).isSelect=true;
                        break;
                    case 4:
                        mList.get(4).isSelect=true;
                        break;
                    case 5:
                        mList.get(5).isSelect=true;
                        break;
                    case 6:
                        mList.get(6).isSelect=true;
                        break;
                    case 7:
                        mList.get(7).isSelect=true;
                        break;
                    case 8:
                        mList.get(8).isSelect=true;
                        break;
                    case 9:
                        mList.get(9).isSelect=true;
                        break;
                    case 10:
                        mList.get(10).isSelect=true;
                        break;
                }
                break;
            case 1://自定义打印样式
                // Restores the last saved custom style for this module and user from its stored
                // JSON. It is handed to the request so the callback can reselect it by id; until
                // the response arrives the list stays empty.
                PrintStyleModle modle = new Gson().fromJson(sp.getString("PRINTSTYLEMODLE"+module_flag+mUser.userid),new TypeToken<PrintStyleModle>(){}.getType());
                if((StringUtil.isSame(module_flag,"10") || StringUtil.isSame(module_flag,"11"))){
                    platformConfigActionGetSystemPrintStringStyles(modle);
                }else {
                    platformConfigActionGetSystemPrintStringStyles(modle);
                }
                break;
            case 2://单据打印样式
                // Receipt mode has only this fixed entry, identified by its width name "8".
                mList.add(new PrintStyleModle("8","单据打印，宽度8cm，高度根据内定内容扩展。", R.mipmap.iv_code,false));
                break;
        }
        // Modes 0 and 1 set their own selection (mode 1 only once the response arrives), so only
        // the remaining mode flags the first row here.
        if(billsType == 1 || billsType == 0){
        }else{
            mList.get(0).isSelect = true;
        }
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Binds the header views, hides the search area, shows the confirm button, wires the click
     * listeners and attaches the adapter to the list.
     */
    public void initView(){
        sp = new SharedPreferencesHelper(this);
        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        title = (TextView)findViewById(R.id.title);
        title.setText("打印样式设置");
        rl_search = (RelativeLayout)findViewById(R.id.rl_search);
        rl_search.setVisibility(View.GONE);
        title_sure = (TextView)findViewById(R.id.title_sure);
        title_sure.setVisibility(View.VISIBLE);

        listView = (ListView)findViewById(R.id.listView);

        rl_back.setOnClickListener(this);
        title_sure.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        mAdapter = new MyAdapter();
        listView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.title_sure:
                // Acts on the first selected item only; if no item is selected the loop finds
                // nothing and the screen stays open.
                for (int i = 0; i < mList.size(); i++){
                    if(mList.get(i).isSelect){
                        // Custom mode saves the whole item as JSON, so the xmlData copied from the
                        // server goes with it and onCreate can read the id back later.
                        if(billsType == 1){
                            if((StringUtil.isSame(module_flag,"10") || StringUtil.isSame(module_flag,"11"))){
                                String json=new Gson().toJson(mList.get(i));
                                sp.putString("PRINTSTYLEMODLE"+module_flag+mUser.userid,json);
                                finish();
                            }else {
                                String json=new Gson().toJson(mList.get(i));
                                sp.putString("PRINTSTYLEMODLE"+module_flag+mUser.userid,json);
                                finish();
                            }
                        }else if(billsType == 0){
                            // Bag-label mode stores only the name, which onCreate later matches
                            // against the ternary chain to restore the selection.
                            sp.putString("PRINTSTYLEMODLEBAGS"+mUser.userid,mList.get(i).name);
                            finish();
                        }else {
                            // Receipt mode has nothing to store and just closes.
                            finish();
                        }
                        // Stops the loop once the selected item has been handled.
                        break;
                    }
                }
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Makes the tapped row the only selected one, then redraws so the check marks move.
        for (int i = 0; i < mList.size(); i++){
            if(position == i){
                mList.get(i).isSelect=true;
            }else {
                mList.get(i).isSelect=false;
            }
        }
        mAdapter.notifyDataSetChanged();
    }
    ///<整体公共api请求区>==================================================================================================================================================<<<<<
    //打印样式预览Dialog
    Dialog dialogHandle;
    ImageView image;
    //获取模版
    private void printStyleActionGetStyles(PrintStyleModle printStyleModle) {
        showLoadDialog();
        Paramats paramats = new Paramats("PrintAction.GetStyles",mUser.rentid);
        paramats.setParameter("module_flag", module_flag);
        ApiCaller2 apiCaller = new ApiCaller2(new PrintStyleActionGetStyles(this,printStyleModle));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }
    //获取模版信息细节以便保存本地
    private void printStyleActionGetStyleDetail(PrintStyleModle printStyleModle) {
        showLoadDialog();
        Paramats paramats = new Paramats("PrintAction.GetStyleDetail",mUser.rentid);
        paramats.setParameter("id", printStyleModle.id);
        ApiCaller2 apiCaller = new ApiCaller2(new PrintStyleActionGetStyleDetail(this,printStyleModle));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }
    //平台打印样式
    private void platformConfigActionGetSystemPrintStringStyles(PrintStyleModle printStyleModle) {
        showLoadDialog();
        Paramats paramats = new Paramats("PlatformConfigAction.GetSystemPrintStringStyles",mUser.rentid);
        ApiCaller2 apiCaller = new ApiCaller2(new PlatformConfigActionGetSystemPrintStringStyles(this,printStyleModle));
        apiCaller.entrace("https://dc.printstyle.example/appservice.asmx/", paramats, this, false);
    }

    ///</整体公共api请求区>==================================================================================================================================================>>>>>
    //<ViewHolder>>==================================================================================================================================================
    class ViewHolder {
        ImageView image;
        ImageView ck;
        TextView tv_name,tv_info,tv_yulan;
    }
    ///</ViewHolder>>==================================================================================================================================================
    //<MyAdapter>>==================================================================================================================================================
    class MyAdapter extends BaseAdapter {
        public int getCount() {
            return mList.size();
        }

        /**
         * Rows are read from mList by position throughout the activity, so this getter is never
         * needed to return an item.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }
        /**
         * Reuses convertView when the list recycles a row and only inflates a new row layout when
         * none is offered.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(PrintStyleActivity.this).inflate(R.layout.item_u_printstyle, null);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
                viewHolder.ck = (ImageView) convertView.findViewById(R.id.ck);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
                viewHolder.tv_yulan = (TextView) convertView.findViewById(R.id.tv_yulan);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            PrintStyleModle modle = mList.get(position);

            viewHolder.tv_name.setText(modle.name);
            viewHolder.tv_info.setText(modle.remarks);


            // The check mark is visible only on the selected item; it is set on every bind because
            // a recycled row may still show the previous item's state.
            if(modle.isSelect){
                viewHolder.ck.setVisibility(View.VISIBLE);
            }else {
                viewHolder.ck.setVisibility(View.GONE);
            }
            // The listener is set again on every bind so the captured position matches the item
            // now shown in this recycled row.
            viewHolder.tv_yulan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the preview dialog only once; later taps reuse it and only swap the
                    // image.
                    if(dialogHandle == null){
                        dialogHandle	= new Dialog(PrintStyleActivity.this,R.style.Theme_Transparent);
                        View	mView = LayoutInflater.from(PrintStyleActivity.this).inflate(R.layout.dialog_u_printstyle, null);
                        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogHandle.setContentView(mView);

                        // 获取当前Activity所在的窗体
                        Display display = getWindowManager().getDefaultDisplay();
                        // 获取对话框当前的参值
                        WindowManager.LayoutParams params = dialogHandle.getWindow().getAttributes();
                        // 给控件赋值
                        params.height = (int)(display.getHeight() * 0.7); // 高度设置为屏幕的0.7
                        params.width = (int) (display.getWidth() * 0.9);   // 宽度设置为屏幕的0.9
                        // 设置宽度
                        dialogHandle.getWindow().setAttributes(params);

                        image = (ImageView) mView.findViewById(R.id.image);

                        RelativeLayout rl_x = (RelativeLayout) mView.findViewById(R.id.rl_x);
                        // The close area dismisses the dialog only while it is showing and the
                        // activity is not finishing.
                        rl_x.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(dialogHandle != null){
                                    if (dialogHandle.isShowing() && !(PrintStyleActivity.this
                                            .isFinishing())) {

                                        dialogHandle.dismiss();
                                    }
                                }
                            }
                        });
                    }
                    // Set on every tap so the reused dialog shows the image of the row whose
                    // preview was tapped.
                    image.setImageResource(mList.get(position).image);
                    if(dialogHandle != null){
                        // Shows the dialog only when it is not already visible and the activity is
                        // not finishing, so no window is opened for a closing screen.
                        if(!dialogHandle.isShowing() && !(PrintStyleActivity.this
                                .isFinishing())){
                            dialogHandle.show();
                        }
                    }
                }
            });
            return convertView;
        }
    }
    ///</MyAdapter>>==================================================================================================================================================
    ///<整体公共api回调区>==================================================================================================================================================<<<<<
    private class PrintStyleActionGetStyles extends DefaultHttpCallback {
        PrintStyleModle printStyleModle;
        public PrintStyleActionGetStyles(Context context,PrintStyleModle printStyleModle) {
            super(context);
            this.printStyleModle = printStyleModle;
        }
        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result,ReturnValue.class);
            // The rows come from the "data" field of the response and fully replace the current
            // list.
            List<PrintStyleModle> returnlist = returnValue.getPersons("data", PrintStyleModle.class);
            mList.clear();
            mList.addAll(returnlist);
            // Selection rule: flag the first row whose id matches the saved style and stop; for
            // example, a match at index 2 flags that row and returns. With no match the first row
            // is flagged, and an empty response leaves nothing selected.
            if(mList != null && mList.size()!=0){
                for (int i=0;i<mList.size();i++){
                    if(printStyleModle != null && StringUtil.isSame(printStyleModle.id,mList.get(i).id)){
                        mList.get(i).isSelect=true;
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                mList.get(0).isSelect=true;
                mAdapter.notifyDataSetChanged();
            }
        }
        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result,ReturnValue.class);
            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(PrintStyleActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PrintStyleActivity.this,getString(R.string.server_error));
            }
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }
    private class PrintStyleActionGetStyleDetail extends DefaultHttpCallback {
        PrintStyleModle printStyleModle;
        public PrintStyleActionGetStyleDetail(Context context,PrintStyleModle printStyleModle) {
            super(context);
            this.printStyleModle = printStyleModle;
        }
        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result,ReturnValue.class);
            // The "data" field holds the template content; when it is empty nothing is saved, a
            // retry message is shown and the screen stays open.
            String xmlData = returnValue.getDataFieldValue("data");
            if(!StringUtil.isEmpty(xmlData)){
                printStyleModle.xmlData = xmlData;
                String json=new Gson().toJson(printStyleModle);
                // Same key that onCreate reads in custom mode and that the confirm button writes,
                // so the next visit restores this style.
                sp.putString("PRINTSTYLEMODLE"+module_flag+mUser.userid,json);
                finish();
            }else {
                ToastUtil.showToast(PrintStyleActivity.this,"模板保存失败,请重试！");
            }
        }
        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result,ReturnValue.class);
            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(PrintStyleActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PrintStyleActivity.this,getString(R.string.server_error));
            }
        }
    }
    private class PlatformConfigActionGetSystemPrintStringStyles extends DefaultHttpCallback {
        PrintStyleModle printStyleModle;
        public PlatformConfigActionGetSystemPrintStringStyles(Context context, PrintStyleModle printStyleModle) {
            super(context);
            this.printStyleModle = printStyleModle;
        }
        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result,ReturnValue.class);
            // Platform styles arrive in the "table" field and fully replace the current list.
            List<PrintStyleModle> returnlist = returnValue.getPersons("table", PrintStyleModle.class);
            mList.clear();
            mList.addAll(returnlist);
            if(mList != null && mList.size()!=0){
                // Copies the server fields groupname, stylename and style_contrent into name,
                // remarks and xmlData, the fields the adapter shows and the saved JSON carries.
                for (int i=0;i<mList.size();i++){
                    mList.get(i).name = mList.get(i).groupname;
                    mList.get(i).remarks = mList.get(i).stylename;
                    mList.get(i).xmlData = mList.get(i).style_contrent;
                }
            }
            // Same selection rule as the GetStyles callback: the first row with the saved id, else
            // row 0; nothing is flagged when the response is empty.
            if(mList != null && mList.size()!=0){
                for (int i=0;i<mList.size();i++){
                    if(printStyleModle != null && StringUtil.isSame(printStyleModle.id,mList.get(i).id)){
                        mList.get(i).isSelect=true;
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                mList.get(0).isSelect=true;
                mAdapter.notifyDataSetChanged();
            }
        }
        @Override
        public void onResponseFailed(String result) {
            // On failure it shows the server's message or a generic error, then clears the list so
            // the confirm button finds no selection and saves nothing.
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result,ReturnValue.class);
            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(PrintStyleActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PrintStyleActivity.this,getString(R.string.server_error));
            }
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }
    ///</整体公共api回调区>==================================================================================================================================================>>>>>

}
