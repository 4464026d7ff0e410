package com.synetec.handscanner.manage.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.mymodel.SelectPeiInfoModle;
import com.synetec.handscanner.mymodel.ZiYouPeiModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.MarketCatActivity;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.market.MarkActivity;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketCatLieBiaoActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener{

    /**
     * Running total kept as a string and changed only through MyDoubleUtils add and sub.
     */
    String allDiJiaGe;
    int allDiNums;
    /**
     * Holds the live instance so success handlers can finish this screen from outside it.
     */
    public static MarketCatLieBiaoActivity activity = null;
    TextView jiaGeDiBu;
    LocalBroadcastManager lbm;
    Myadapter mAdapter;
    SharedPreferencesHelper sp;
    XListView xListView;
    ArrayList<ZiYouPeiModle> ziYouPeis = new ArrayList<>();
    List<SelectPeiInfoModle> selectPeiInfos = new ArrayList<SelectPeiInfoModle>();
    /**
     * Set to 1 before a refresh request and to 2 before a load-more request; the list callback
     * reads it to choose between replace and append.
     */
    int isRefLodPag = 1;
    /**
     * Starts as true and is set back to true when a quotation or approval request returns.
     */
    private boolean isButtonClick = true;

    /**
     * Callback for creating a quotation from the current selection.
     */
    class BaoJiaInfo extends DefaultHttpCallback {
        public BaoJiaInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String data) {
            // The button flag is reset on both success and failure, so the action can be started
            // again whichever way the request ends.
            isButtonClick = true;
            MobclickAgent.onEvent(MarketCatLieBiaoActivity.this,"market_change_quotation", UmengparameterUtils.setParameter());
            StatService.onEvent(MarketCatLieBiaoActivity.this,"market_change_quotation", "market_change_quotation",1,UmengparameterUtils.setParameter());
            dismissLoadDialog();
            ToastUtil.showToast(MarketCatLieBiaoActivity.this, "生成报价单成功！");
            // The new MarkActivity is started before the screens in this flow are finished, so the
            // user lands on it instead of an empty back stack.
            Intent intent = new Intent(MarketCatLieBiaoActivity.this, MarkActivity.class);
            startActivity(intent);
            // Each screen in this flow keeps its current instance in a static field, and these
            // calls close them through that field.
            FinishSelectActivity.getInstance().finishActivity(MarketCatLieBiaoActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarketCatShouGongActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarketCatFoundActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarketCatMengLieBiaoActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarketCatActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarkActivity.activity);
        }

        @Override
        public void onResponseFailed(String errMsg) {
            isButtonClick = true;
            ReturnValue returnValue = GsonUtil.getPerson(errMsg,
                    ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this
                        .getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this
                        .getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }

    class GueHuo extends DefaultHttpCallback{

        AlertDialog dialog;

        public GueHuo(Context context, AlertDialog dialog) {
            super(context);
            this.dialog = dialog;
        }

        @Override
        public void onResponseSuccess(String errMsg) {
            try {
                JSONObject object = new JSONObject(errMsg);
                // State 1 means the shortage record was saved; any other state shows the server's
                // Message. Both paths close the dialog.
                if(object.getInt("State")==1){
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this,"缺货登记成功");
                    dialog.dismiss();
                }else {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this,object.getString("Message"));
                    dialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dismissLoadDialog();
        }

        @Override
        public void onResponseFailed(String errMsg) {
            // A reply that does not parse as ReturnValue falls back to the generic server error
            // text.
            ReturnValue returnValue = GsonUtil.getPerson(errMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this
                        .getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
                dialog.dismiss();
            } else {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this
                        .getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
                dialog.dismiss();
            }
            dismissLoadDialog();
        }
    }
    /**
     * Callback for approving the bill; on success it follows the same flow as a created quotation.
     */
    class ShenHeInfo extends DefaultHttpCallback{
        public ShenHeInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String data) {
            isButtonClick = true;
            MobclickAgent.onEvent(MarketCatLieBiaoActivity.this,"market_audit_bills", UmengparameterUtils.setParameter());
            StatService.onEvent(MarketCatLieBiaoActivity.this,"market_audit_bills", "market_audit_bills",1,UmengparameterUtils.setParameter());
            dismissLoadDialog();
            ToastUtil.showToast(MarketCatLieBiaoActivity.this, "审核成功！");
            Intent intent = new Intent(MarketCatLieBiaoActivity.this, MarkActivity.class);
            startActivity(intent);
            // Same closing order as after creating a quotation: open MarkActivity, then finish the
            // flow screens.
            FinishSelectActivity.getInstance().finishActivity(MarketCatLieBiaoActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarketCatShouGongActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarketCatFoundActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarketCatMengLieBiaoActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarketCatActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(MarkActivity.activity);
        }

        @Override
        public void onResponseFailed(String errMsg) {
            isButtonClick = true;
            ReturnValue returnValue = GsonUtil.getPerson(errMsg,
                    ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this
                        .getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this
                        .getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }
    /**************  自由配获取列表  /*************/
    private class GetZiYouPeis extends DefaultHttpCallback {

        public GetZiYouPeis(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String data) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(data,
                    ReturnValue.class);
            List<ZiYouPeiModle> ziYouPeis1 = returnValue.getPersons(
                    "dtProducts",ZiYouPeiModle.class);
            // isRefLodPag 1 means a pull refresh that replaces the list; 2 means load more that
            // appends to it.
            if(isRefLodPag==1){
                // An empty first page leaves the current items in place and only resets the list
                // header state.
                if (ziYouPeis1 == null || ziYouPeis1.size() == 0) {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, "查找不到相关产品信息!");
                    xListView.stopRefresh();//取消刷新
                    // -1 puts the list back to its starting state.
                    xListView.setResult(-1);//置为刚进入状态
                    xListView.stopLoadMore();
                    return;
                }
                ziYouPeis.clear();
                ziYouPeis.addAll(ziYouPeis1);
                mAdapter.notifyDataSetChanged();
                xListView.stopRefresh();
                xListView.setResult(ziYouPeis.size());
                xListView.stopLoadMore();
            }
            else if(isRefLodPag==2){//加载
                List<ZiYouPeiModle> ziYouPeis2 = returnValue.getPersons("dtProducts", ZiYouPeiModle.class);
                if(ziYouPeis2.size()==0){
                    // -2 marks that no more pages exist, which turns load more off.
                    xListView.setResult(-2);//没有更多数据  加载完毕，取消加载更多
                    xListView.stopLoadMore();
                }else{
                    ziYouPeis.addAll(ziYouPeis2);
                    mAdapter.notifyDataSetChanged();
                    xListView.stopRefresh();
                    // The size of the new page, not of the whole list, is passed on, so the list
                    // can tell whether another page may follow.
                    xListView.setResult(ziYouPeis2.size());
                    xListView.stopLoadMore();
                }
            }
        }

        @Override
        public void onResponseFailed(String errMsg) {
        }

    }
    /**
     * Set when an item is tapped; every change callback uses its prodid to find the entry to
     * update.
     */
    ZiYouPeiModle ziYouPeiNowModle;//当前点击的自由配置

    /**
     * Callback for a price or quantity change that may need a password; nums and xiaoshouPic are
     * the new values applied to the clicked entry on success.
     */
    class GetXiuPeis extends DefaultHttpCallback{

        AlertDialog dialog;
        String nums = "";
        String xiaoshouPic = "";
        String prodId = "";
        Dialog dialogPwd;

        public GetXiuPeis(Context context, AlertDialog dialog, String num, String xiaoshou,String prodId,Dialog dialogPwd) {
            super(context);
            this.dialog = dialog;
            this.nums = num;
            this.xiaoshouPic = xiaoshou;
            this.prodId = prodId;
            this.dialogPwd = dialogPwd;
        }

        @Override
        public void onResponseSuccess(String s) {
            dismissLoadDialog();
            ToastUtil.showToast(MarketCatLieBiaoActivity.this,"修改成功");
            // The entered passwords are cleared once the change succeeds, so the next protected
            // change asks for them again.
            pw1 = "";
            pw2 = "";
            pw3 = "";
            dialog.dismiss();
            // The password dialog may be null, already closed, or belong to a finishing activity;
            // dismissing it in those cases is skipped.
            if(dialogPwd !=null&&dialogPwd.isShowing()&&!isFinishing()){
                dialogPwd.dismiss();
            }
            // Entries are matched by id against ziYouPeiNowModle, so that field must point at the
            // clicked item before this request is sent.
            for(int i=0;i<selectPeiInfos.size();i++){
                if(selectPeiInfos.get(i).getSelectPeiId().toString()
                        .equals(ziYouPeiNowModle.getProdid().toString())){


                    //例如有三个自由配，设置了 2*10 3*15  4*20。
                    //显示的总地价格，首先是把其他两个的价格加上，剩下当前自由配的改价前价格是y，改价后的是z，地面价格=总地价格+(z-y)

                    Double y = 0.0;
                    Double z = 0.0;
                    // y must be read before the setters below overwrite this entry, since the
                    // total is moved by the difference, not rebuilt. Example: entries 2*10, 3*15
                    // and 4*20 total 145; changing the third to 5*20 gives y=80, z=100, so the
                    // total becomes 145+(100-80)=165.
                    y = Double.parseDouble(selectPeiInfos.get(i).getSelectNums())* Double.parseDouble(selectPeiInfos.get(i).getPeiMoney());
                    z = Double.parseDouble(nums)* Double.parseDouble(xiaoshouPic);
                    // Only the matching entry's share changes; the other entries stay inside
                    // allDiJiaGe as they were.
                    allDiJiaGe = MyDoubleUtils.add(allDiJiaGe, MyDoubleUtils.sub(z, y));//计算地价格：总地价+差价

                    selectPeiInfos.get(i).setSelectNums(nums);
                    selectPeiInfos.get(i).setPeiMoney(xiaoshouPic);
                    }
                }
            jiaGeDiBu.setText("￥"+StringUtil.exactValue(allDiJiaGe + ""));
            jiaGeDiBu.setVisibility(View.VISIBLE);
            // The saved count, total and selection list are what other screens read back, so they
            // are written after the loop has applied the change.
            sp.putString("numsRound", allDiNums+"");
            sp.putString("jiaGeDiBu", StringUtil.exactValue(allDiJiaGe+""));

            //用gson转化
            Gson gson = new Gson();
            // The whole selection list is stored as one Gson JSON string under "selectPeiInfos".
            String strSelectPeiInfos = gson.toJson(selectPeiInfos);
            sp.putString("selectPeiInfos", strSelectPeiInfos);
            // Listeners on this local action reload page 1 of the order given by the saved
            // "danId".
            Intent intent = new Intent("jason.broadcast.CJ");
            intent.putExtra("pag", "1");
            intent.putExtra("danId", sp.getString("danId"));
            lbm.sendBroadcast(intent);
            // Runs after the totals, saved values and broadcast are updated, so it works from the
            // new quantity.
            setZKNums(2,nums);
        }

        @Override
        public void onResponseFailed(String s) {

            ReturnValue returnValue = GsonUtil.getPerson(s,
                    ReturnValue.class);
            if (returnValue != null) {
                // These three states reopen the password dialog in mode 1 instead of only showing
                // the message; the old password dialog is closed first so two are not stacked.
                if(returnValue.State == -21||returnValue.State == -22||returnValue.State == -23) {
                    if(dialogPwd !=null&&dialogPwd.isShowing()&&!isFinishing()){
                        dialogPwd.dismiss();
                    }
                    setPassWordDialog(returnValue.State, returnValue.Message,1);
                }
                ToastUtil.showToast(MarketCatLieBiaoActivity.this, returnValue.Message);
                dialog.dismiss();
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this,
                        getString(R.string.server_error));
                dialog.dismiss();
                dismissLoadDialog();
            }
        }
    }
    /********修改成功之后刷新界面**********/
    class GetXiuJiPeis extends DefaultHttpCallback{

        AlertDialog dialog;
        String nums = "";
        String xiaoshouPic = "";

        public GetXiuJiPeis(Context context, AlertDialog dialog, String num, String xiaoshou) {
            super(context);
            this.dialog = dialog;
            this.nums = num;
            this.xiaoshouPic = xiaoshou;
        }

        @Override
        public void onResponseSuccess(String s) {
            dismissLoadDialog();
            ToastUtil.showToast(MarketCatLieBiaoActivity.this,"修改成功");
            dialog.dismiss();

            for(int i=0;i<selectPeiInfos.size();i++){
                if(selectPeiInfos.get(i).getSelectPeiId().toString()
                        .equals(ziYouPeiNowModle.getProdid().toString())){

                    //例如有三个自由配，设置了 2*10 3*15  4*20。
                    //显示的总地价格，首先是把其他两个的价格加上，剩下当前自由配的改价前价格是y，改价后的是z，地面价格=总地价格+(z-y)

                    Double y = 0.0;
                    Double z = 0.0;

                    // Same difference update as in the price-change callback: read the old
                    // quantity and price first, then store the new ones.
                    y = Double.parseDouble(selectPeiInfos.get(i).getSelectNums())*Double.parseDouble(selectPeiInfos.get(i).getPeiMoney());

                    z = Double.parseDouble(nums)*Double.parseDouble(xiaoshouPic);

                    allDiJiaGe = MyDoubleUtils.add(allDiJiaGe, MyDoubleUtils.sub(z, y));//计算地价格

                    selectPeiInfos.get(i).setSelectNums(nums);
                    selectPeiInfos.get(i).setPeiMoney(xiaoshouPic);
                }
            }
            jiaGeDiBu.setText("￥"+StringUtil.exactValue(allDiJiaGe + ""));
            jiaGeDiBu.setVisibility(View.VISIBLE);
            sp.putString("numsRound", allDiNums+"");
            sp.putString("jiaGeDiBu", StringUtil.exactValue(allDiJiaGe+""));
            Gson gson = new Gson();
            String strSelectPeiInfos = gson.toJson(selectPeiInfos);
            sp.putString("selectPeiInfos", strSelectPeiInfos);
            Intent intent = new Intent("jason.broadcast.CJ");
            intent.putExtra("pag", "1");
            intent.putExtra("danId", sp.getString("danId"));
            lbm.sendBroadcast(intent);
        }

        @Override
        public void onResponseFailed(String s) {

            ReturnValue returnValue = GsonUtil.getPerson(s,
                    ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this.getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
                dialog.dismiss();
            } else {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this.getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
                dialog.dismiss();
            }
        }
    }
    String pw1;
    String pw2;
    String pw3;
    /********修改成功之后刷新界面**********/
    class GetXiuMengPeis extends DefaultHttpCallback{

        AlertDialog dialog;
        String nums = "";
        String xiaoPic = "";

        public GetXiuMengPeis(Context context, AlertDialog dialog, String num, String xiao) {
            super(context);
            this.dialog = dialog;
            this.nums = num;
            this.xiaoPic = xiao;
        }

        @Override
        public void onResponseSuccess(String s) {
            dismissLoadDialog();
            ToastUtil.showToast(MarketCatLieBiaoActivity.this,"修改成功");
            dialog.dismiss();

            for(int i=0;i<selectPeiInfos.size();i++){
                if(selectPeiInfos.get(i).getSelectPeiId().toString()
                        .equals(ziYouPeiNowModle.getProdid().toString())){

                    //例如有三个自由配，设置了 2*10 3*15  4*20。
                    //显示的总地价格，首先是把其他两个的价格加上，剩下当前自由配的改价前价格是y，改价后的是z，地面价格=总地价格+(z-y)

                    Double y = 0.0;
                    Double z = 0.0;

                    // Old line total y is taken from the stored entry before it is replaced with
                    // nums and xiaoPic.
                    y = Double.parseDouble(selectPeiInfos.get(i).getSelectNums()) * Double.parseDouble(selectPeiInfos.get(i).getPeiMoney());
                    z = Double.parseDouble(nums) * Double.parseDouble(xiaoPic);

                    allDiJiaGe = MyDoubleUtils.add(allDiJiaGe, MyDoubleUtils.sub(z, y));//计算地价格：总地价+差价

                    selectPeiInfos.get(i).setSelectNums(nums);
                    selectPeiInfos.get(i).setPeiMoney(xiaoPic);
                }
            }
            jiaGeDiBu.setText("￥"+StringUtil.exactValue(allDiJiaGe + ""));
            jiaGeDiBu.setVisibility(View.VISIBLE);
            sp.putString("numsRound", allDiNums+"");
            sp.putString("jiaGeDiBu", StringUtil.exactValue(allDiJiaGe+""));
            Gson gson = new Gson();
            String strSelectPeiInfos = gson.toJson(selectPeiInfos);
            sp.putString("selectPeiInfos", strSelectPeiInfos);
            Intent intent = new Intent("jason.broadcast.CJ");
            intent.putExtra("pag", "1");
            intent.putExtra("danId", sp.getString("danId"));
            lbm.sendBroadcast(intent);
        }

        @Override
        public void onResponseFailed(String s) {

            ReturnValue returnValue = GsonUtil.getPerson(s,
                    ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this, returnValue.Message);
                dialog.dismiss();
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this,
                        getString(R.string.server_error));
                dialog.dismiss();
                dismissLoadDialog();
            }
        }
    }
}
