/*
 * Lists pending alliance entries in one of two modes chosen by the "issupply" extra, and lets the
 * user act on each row. With issupply 1 it pages through vendors that can be joined, and each
 * row's button sends an application. Otherwise it pages through customers asking for an alliance,
 * and each row's button opens a dialog that either approves the request (with a price level, an
 * existing-customer link, an online-quantity flag and the checked store ids) or rejects it with a
 * reason. Pull-to-refresh and load-more on the XListView set page and isRefLodPag, which the
 * response callbacks read to decide whether to replace or append rows in addLianModles. The
 * approval dialog shares addLianCangModles, users and keId with the store request, the fuzzy
 * search and onActivityResult, so the stores must be loaded before agree reads them.
 */
package com.synetec.handscannerupdate.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.RoundImageView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwitchButton;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.first.AllSearchHistoryActivity;
import com.synetec.handscannerupdate.mymodle.AddLianKhCangModle;
import com.synetec.handscannerupdate.mymodle.AddLianKhModle;
import com.synetec.handscannerupdate.mymodle.LiShiSearchHistoryModle;
import com.synetec.handscannerupdate.warehouse.AddChainSupplyActivity;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddMengClientToastActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{
    RelativeLayout rl_back,rl_search;
    TextView tv_title;
    ImageView img_search;
    EditText et_text_context,et_no_text_context;
    XListView xlistView;
    /**
     * page is the value sent as PageIndex: customer mode starts at 0 and supplier mode at 1 (see
     * initView and onRefresh). isRefLodPag is 1 after a refresh and 2 after a load-more, and tells
     * the list callbacks whether to replace or append.
     */
    int page = 0,isRefLodPag = 1;
    MyAdapter1 madapter1;
    MyAdapter2 madapter2;
    /**
     * Rows of the main list, shared by both modes. agree, no_agree and getShenQing index it by the
     * row position captured in MyAdapter1.getView, so the list must not change between the tap and
     * the call.
     */
    List<AddLianKhModle> addLianModles = new ArrayList<>();
    /**
     * Stores shown in the approval dialog. users holds one checked flag per store at the same
     * index, and GetCangDatas rebuilds both together.
     */
    List<AddLianKhCangModle> addLianCangModles = new ArrayList<>();
    /**
     * Read once from the launching intent and 0 when the extra is missing. initView treats 1 as
     * supplier mode, while onClick and MyAdapter1 test for 0 as customer mode.
     */
    int issupply;
    /**
     * Callback handed to getMoneyData and kept here so GetMoneyData can report the price-level
     * list back. Each call overwrites the previous one.
     */
    GetXiaListRequestResult getXiaListRequestResult;
    List<User> users = new ArrayList<>();
    /**
     * Id of the local customer picked in either the pass or the reject panel. It is set by the
     * fuzzy-search pick and by onActivityResult, and cleared when the search reports no value.
     * agree sends it as customerid when switch02 is off.
     */
    String keId="";
    /**
     * Guards the supplier-mode apply button against repeated sends. It is cleared when getShenQing
     * is sent and set back to true by both list callbacks and by GetShenQing's failure path. After
     * a successful application it is reset through the refresh that follows.
     */
    private boolean isButtonClick = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_addmeng_toastclient);
        initData();
       initView();
    }

    /**
     * Without an intent issupply stays 0, which every branch treats as customer mode.
     */
    private void initData() {
        Intent intent = getIntent();
        if(intent!=null){
            issupply =intent.getIntExtra("issupply",0);
        }
    }

    /**
     * Binds the header and list, hides the add button, enables both pull gestures and fires the
     * first page request for the chosen mode, so the list loads as soon as the activity is
     * created.
     */
    public void initView() {
        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        rl_search = (RelativeLayout)findViewById(R.id.rl_search);
        rl_search.setVisibility(View.GONE);
        tv_title = (TextView)findViewById(R.id.title);
        img_search=(ImageView)findViewById(R.id.img_search);
        xlistView = (XListView)findViewById(R.id.xlistView);
        xlistView.setPullRefreshEnable(true);
        xlistView.setPullLoadEnable(true);
        xlistView.setXListViewListener(this);
        rl_back.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        img_search.setImageResource(R.mipmap.iv_u_new_add);

        // One adapter serves both modes. MyAdapter1.getView branches on issupply for row text and
        // button behaviour.
        madapter1 = new MyAdapter1();
        xlistView.setAdapter(madapter1);
        // Supplier mode starts at page 1, while customer mode keeps page at its initial 0.
        // onRefresh resets to these same values, so both paths must stay in step.
        if(issupply==1){
            tv_title.setText("新联盟供应商");
            page = 1;
            getNewAddGongDatas(page);
        }else{
            tv_title.setText("新联盟客户");
            getNewAddMengDatas(page);
        }
    }

    @Override
    public void onClick(View v) {
        // The add target depends on issupply: 0 opens the customer form and any other value opens
        // the supply-chain form.
        switch (v.getId()){
            case R.id.rl_back:
              finish();
                break;
            case R.id.rl_search:
                if(issupply==0){
                    startActivity(new Intent(this,AddMengClientActivity.class));
                }else{
                    startActivity(new Intent(this,AddChainSupplyActivity.class));
                }
                break;
        }
    }

    /**
     * Wires one approval dialog for list row position. The view holds two panels: the pass panel
     * inside scrollView and the reject panel lr_no. switch01 and switch01_no swap which panel is
     * visible. Call it after the dialog's content view is set; the store list it binds is filled
     * later by getCangDatas.
     */
    public void lisnerItem(View view, final Dialog dialog, final int position) {
        final ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        final SwitchButton switch01 =(SwitchButton)view.findViewById(R.id.switch01);
        final SwitchButton switch02 =(SwitchButton)view.findViewById(R.id.switch02);
        final SwitchButton switch03 =(SwitchButton)view.findViewById(R.id.switch03);
        final LinearLayout lr_jiaGe = (LinearLayout)view.findViewById(R.id.lr_jiaGe);
        final TextView tvTongGuo =(TextView)view.findViewById(R.id.tongGuoIs);
        // A field rather than a local, so onActivityResult can write the name picked with request
        // code 1. Focus is disabled so that a tap opens the search dialog instead of the keyboard.
        et_text_context =(EditText)view.findViewById(R.id.et_text_context);
        et_text_context.setFocusable(false);
        final RelativeLayout rl_style_imgChang =(RelativeLayout)view.findViewById(R.id.rl_style_imgChang);
        final TextView xianIs =(TextView)view.findViewById(R.id.xianIs);
        final TextView tv_jiaGe =(TextView)view.findViewById(R.id.tv_jiaGe);
        RelativeLayout jiaGeSearch =(RelativeLayout)view.findViewById(R.id.jiaGeSearch);
        final ListView cangList =(ListView)view.findViewById(R.id.cangList);
        final TextView tvOk =(TextView)view.findViewById(R.id.ok);
        final TextView tvCancle =(TextView)view.findViewById(R.id.cancle);
        // Lets the nested store list scroll inside the ScrollView. While a finger is down the
        // outer view is told not to intercept, and on ACTION_UP interception is allowed again.
        // Returning false keeps the list's own touch handling.
        cangList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    scrollView.requestDisallowInterceptTouchEvent(false);
                }else{
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // Default pass-panel state: all three switches on, the customer name field and history
        // picker hidden, and online quantity marked as shown.
        switch01.setChecked(true);
        switch02.setChecked(true);
        switch03.setChecked(true);
        tvTongGuo.setText("通过");
        et_text_context.setVisibility(View.GONE);
        rl_style_imgChang.setVisibility(View.GONE);
        xianIs.setText("显示");
        // A new adapter is created for each dialog, so madapter2 always refers to the most
        // recently opened dialog's list, which GetCangDatas notifies.
        madapter2 = new MyAdapter2();
        cangList.setAdapter(madapter2);
        // The checked state is toggled by hand on each click. Turning switch02 off reveals the
        // name field and history picker, and tvOk then requires a name. Turning it back on hides
        // them again.
        switch02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(switch02.isChecked()){
                    switch02.setChecked(false);
                    et_text_context.setVisibility(View.VISIBLE);
                    rl_style_imgChang.setVisibility(View.VISIBLE);
                }else{
                    switch02.setChecked(true);
                    et_text_context.setVisibility(View.GONE);
                    rl_style_imgChang.setVisibility(View.GONE);
                }
            }
        });
        // Flips the online-quantity label; the switch state is passed to agree, which sends it as
        // isshowonlineqty 1 or 0.
        switch03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(switch03.isChecked()){
                    switch03.setChecked(false);
                    xianIs.setText("不显示");
                }else{
                    switch03.setChecked(true);
                    xianIs.setText("显示");
                }
            }
        });
        // Opens the history search with request code 1; onActivityResult then fills
        // et_text_context and keId from the chosen entry.
        rl_style_imgChang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AddMengClientToastActivity.this,AllSearchHistoryActivity.class);
                intent.putExtra("data_source","customer");
                startActivityForResult(intent,1);
            }
        });

        // Opens the base activity's search dialog seeded with the current text; the handler below
        // applies whichever row the user picks.
        et_text_context.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialog(0, et_text_context.getText().toString(), 21, new BaseActivity.HandleFullDialogItemClickEvent() {

                    // Clears both the shown name and keId, so agree cannot send an id that no
                    // longer matches the field.
                    public void noValueListenener() {
                        keId ="";
                        et_text_context.setText("");
                    }

                    // Applies a picked search row. The search dialog is dismissed only when it
                    // exists and the activity is not finishing, and name and id are each copied
                    // only when present.
                    public void itemclick(int position) {
                        if (mfuzzyQueryDialog != null
                                && !AddMengClientToastActivity.this.isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        Map<String, Object> itemmap = mListSearch.get(position);
                        if (!StringUtil.isEmpty(itemmap.get("name"))) {
                            et_text_context.setText(itemmap.get("name").toString());
                        }
                        if (!StringUtil.isEmpty(itemmap.get("id"))) {
                            try {
                                // Ids may arrive as numeric text such as "12.0"; parsing as a
                                // double and casting to int gives "12". If a NumberFormatException
                                // is thrown, keId keeps its previous value.
                                keId = (int)StringUtil.parseDouble(itemmap.get("id").toString())+"";
                            } catch (NumberFormatException e) {

                            }

                        }
                    }

                    @Override
                    public void setValue(String result) {

                    }
                });
            }
        });
        // Hides the approval dialog while price levels are fetched and picked in a bottom popup. A
        // pick writes the level name and shows the same dialog again, with its state intact.
        lr_jiaGe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getMoneyData(new GetXiaListRequestResult() {
                    @Override
                    public void sucess(final List<Map<String, Object>> listMapSusses) {
                        SelectPicPopupWindow03 mPopwindow = new SelectPicPopupWindow03(AddMengClientToastActivity.this, listMapSusses, new SelectPicPopupWindow03.ClickInemListener() {
                            @Override
                            public void result(Object obj) {
                                // The popup returns the picked index as an object. Its text is
                                // parsed back to an int to read that level's "name" into tv_jiaGe,
                                // which agree later sends as pricelevel.
                                int postion =Integer.parseInt(obj.toString());
                                tv_jiaGe.setText(listMapSusses.get(postion).get("name").toString());
                                dialog.show();
                            }
                        });
                        mPopwindow.showAtLocation(lr_jiaGe, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }

                    @Override
                    public void failue() {

                    }
                });
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // With switch02 off and an empty customer name, only a toast is shown and the dialog stays
        // open. Otherwise agree is called with the row position and the three dialog values, and
        // the dialog closes.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!switch02.isChecked()&&StringUtil.isSame("",et_text_context.getText().toString())){
                    ToastUtil.showToast("客户不能为空");

                }else{
                  agree(position,switch02.isChecked(),tv_jiaGe.getText().toString(),switch03.isChecked());
                    dialog.dismiss();

                }
            }
        });

        // Reject-panel views. They are looked up from the same inflated view, so both panels live
        // in one dialog and share its row position.
        final LinearLayout lr_no=(LinearLayout)view.findViewById(R.id.lr_no);
        final SwitchButton switch02_no=(SwitchButton)view.findViewById(R.id.switch02_no);
        et_no_text_context = (EditText)view.findViewById(R.id.et_no_text_context);
        et_no_text_context.setFocusable(false);
        final RelativeLayout rl_style_no_imgChang =(RelativeLayout)view.findViewById(R.id.rl_style_no_imgChang);
        final SwitchButton switch01_no = (SwitchButton)view.findViewById(R.id.switch01_no);

        final TextView tvTongGuoNo =(TextView)view.findViewById(R.id.tongGuoIs_no);
        final EditText liYou_no=(EditText)view.findViewById(R.id.liYou_no);
        TextView tvOkNo =(TextView)view.findViewById(R.id.ok_no);
        TextView tvCancleNo = (TextView)view.findViewById(R.id.cancle_no);
        // Reject-panel defaults: switch02_no on with its customer field and picker hidden, and
        // switch01_no off.
        switch02_no.setChecked(true);
        switch01_no.setChecked(false);
        tvTongGuoNo.setText("不通过");
        et_no_text_context.setVisibility(View.GONE);
        rl_style_no_imgChang.setVisibility(View.GONE);

        // Tapping switch01_no goes back to the pass panel. switch01 is set checked again so the
        // pass panel shows its on state.
        switch01_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch01.setChecked(true);
                lr_no.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);

            }
        });

        // Tapping switch01 on the pass panel switches to the reject panel and resets switch01_no
        // to off, so the two switches act as one pass/reject toggle.
        switch01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch01_no.setChecked(false);
                lr_no.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }
        });
        // Same hand-toggled show/hide as switch02, but for the reject panel's customer field and
        // picker.
        switch02_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(switch02_no.isChecked()){
                    switch02_no.setChecked(false);
                    et_no_text_context.setVisibility(View.VISIBLE);
                    rl_style_no_imgChang.setVisibility(View.VISIBLE);
                }else{
                    switch02_no.setChecked(true);
                    et_no_text_context.setVisibility(View.GONE);
                    rl_style_no_imgChang.setVisibility(View.GONE);
                }
            }
        });
        // Request code 2 routes the picked history entry to et_no_text_context in
        // onActivityResult.
        rl_style_no_imgChang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AddMengClientToastActivity.this,AllSearchHistoryActivity.class);
                intent.putExtra("data_source","customer");
                startActivityForResult(intent,2);
            }
        });

        // Same search flow as the pass panel, writing into the reject panel's field but the same
        // shared keId.
        et_no_text_context.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialog(0, et_no_text_context.getText().toString(), 21, new BaseActivity.HandleFullDialogItemClickEvent() {

                    public void noValueListenener() {
                        keId ="";
                        et_no_text_context.setText("");
                    }

                    public void itemclick(int position) {
                        if (mfuzzyQueryDialog != null
                                && !AddMengClientToastActivity.this.isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        Map<String, Object> itemmap = mListSearch.get(position);
                        if (!StringUtil.isEmpty(itemmap.get("name"))) {
                            et_no_text_context.setText(itemmap.get("name").toString());
                        }
                        if (!StringUtil.isEmpty(itemmap.get("id"))) {
                            try {
                                keId = (int)StringUtil.parseDouble(itemmap.get("id").toString())+"";
                            } catch (NumberFormatException e) {

                            }

                        }
                    }

                    @Override
                    public void setValue(String result) {

                    }
                });
            }
        });

        tvCancleNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Sends the typed reason as it stands, so an empty field is sent as an empty string, then
        // closes the dialog.
        tvOkNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                no_agree(position,liYou_no.getText().toString());
                dialog.dismiss();
            }
        });



    }
    /**
     * Goes back to the first page of the current mode and marks the next response as a
     * replacement. Also called after a successful approval, rejection or application to reload the
     * list.
     */
    @Override
    public void onRefresh() {
        isRefLodPag = 1;
        if(issupply==1){
            page = 1;
            getNewAddGongDatas(page);
        }else{
            page = 0;
            getNewAddMengDatas(page);
        }
    }

    /**
     * Advances page before sending, so customer mode goes 0 → 1 and supplier mode 1 → 2 on the
     * first load-more. A failed load leaves page advanced; the next refresh resets it.
     */
    @Override
    public void onLoadMore() {
        isRefLodPag = 2;
        page ++;
        if(issupply==1){
            getNewAddGongDatas(page);
        }else{
            getNewAddMengDatas(page);
        }
    }

    /**
     * 获取新联盟客户数据
     * @param pager
     */
    public void getNewAddMengDatas(int pager) {
        // Customer-list request: ordering left empty, State "0" and is_erp "1", 15 rows per page
        // at PageIndex pager. It goes to the app service endpoint rather than the ERP URL used by
        // the other calls.
        showLoadDialog();
        Paramats paramats = new Paramats("EShopAction.GetMyCustomer", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid",mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("OrderColumn","");
        paramats.setParameter("OrderBy","");
        paramats.setParameter("CompanyId",mUser.xpartscompanyid);
        paramats.setParameter("State","0");
        paramats.setParameter("is_erp","1");
        Pager pager2 =new Pager();
        pager2.PageIndex=pager;
        pager2.PageSize = 15;
        paramats.Pager=pager2;
        ApiCaller2 apiCaller = new ApiCaller2(new GetNewAddMengDatas(this));
        apiCaller.entrace("https://api.example/appservice.asmx/", paramats, this, false);
    }
    /**
     * Handles customer-page responses. Success and failure both reset isButtonClick and close the
     * loading dialog, and each path ends by stopping both pull indicators.
     */
    class GetNewAddMengDatas extends DefaultHttpCallback{

        public GetNewAddMengDatas(Context c) {
            super(c);
        }

        @Override
        public void onResponseSuccess(String json) {
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue rz = MyGsonUtils.parseJSON(json, ReturnValue.class);
            List<AddLianKhModle> persons = rz.getPersons("table",AddLianKhModle.class);
            // On a refresh the list is replaced. An empty or missing result clears it and passes
            // -1 to setResult; otherwise the row count is passed, for example 15 for a full page.
            if(isRefLodPag==1){
                if(persons==null||persons.size()==0){
                    addLianModles.clear();
                    xlistView.setResult(-1);
                    xlistView.stopRefresh();
                    xlistView.stopLoadMore();
                    madapter1.notifyDataSetChanged();
                }else{
                    addLianModles.clear();
                    addLianModles.addAll(persons);

                    madapter1.notifyDataSetChanged();
                    xlistView.setResult(persons.size());
                    xlistView.stopRefresh();
                    xlistView.stopLoadMore();
                }
            }else if(isRefLodPag==2){
                // On load more, an empty or missing page leaves the list as is and signals -2,
                // like the refresh branch does for its own empty state.
                if(persons==null||persons.size()==0){
                    xlistView.setResult(-2);
                    xlistView.stopRefresh();
                    xlistView.stopLoadMore();
                }else {
                    // Load-more appends after the rows already shown, so positions of earlier rows
                    // stay valid for open dialogs.
                    addLianModles.addAll(persons);
                    madapter1.notifyDataSetChanged();
                    xlistView.setResult(persons.size());
                    xlistView.stopRefresh();
                    xlistView.stopLoadMore();

                }
            }
        }

        @Override
        public void onResponseFailed(String json) {
            // Any failure clears the whole list and passes -1, whether it came from a refresh or a
            // load-more, so rows from earlier pages are dropped too.
            isButtonClick = true;
            ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
            if(r!=null){
                ToastUtil.showToast(getApplicationContext(),r.Message);
                dismissLoadDialog();
            }else{
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
            addLianModles.clear();
            xlistView.setResult(-1);
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            madapter1.notifyDataSetChanged();
        }
    }
    /**
     * 获取新联盟供应商数据
     * @param pager
     */
    public void getNewAddGongDatas(int pager) {
        // Same 15-row paging as the customer request, but sent to the ERP URL with only the
        // identity parameters and the pager.
        showLoadDialog();
        Paramats paramats = new Paramats("CustomerAction.GetVendorCanUnionTable", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid",mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        Pager pager2 =new Pager();
        pager2.PageIndex=pager;
        pager2.PageSize = 15;
        paramats.Pager=pager2;
        ApiCaller2 apiCaller = new ApiCaller2(new GetNewAddGongDatas(this));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }
    /**
     * Handles supplier-page responses the same way GetNewAddMengDatas does; both fill
     * addLianModles, since AddLianKhModle serves both modes.
     */
    class GetNewAddGongDatas extends DefaultHttpCallback{

        public GetNewAddGongDatas(Context c) {
            super(c);
        }

        @Override
        public void onResponseSuccess(String json) {
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue rz = MyGsonUtils.parseJSON(json, ReturnValue.class);
            List<AddLianKhModle> persons = rz.getPersons("table",AddLianKhModle.class);
            if(isRefLodPag==1){
                if(persons==null||persons.size()==0){
                    addLianModles.clear();
                    xlistView.setResult(-1);
                    xlistView.stopRefresh();
                    xlistView.stopLoadMore();
                    madapter1.notifyDataSetChanged();
                }else{
                    addLianModles.clear();
                    addLianModles.addAll(persons);

                    madapter1.notifyDataSetChanged();
                    xlistView.setResult(persons.size());
                    xlistView.stopRefresh();
                    xlistView.stopLoadMore();
                }
            }else if(isRefLodPag==2){
                // On load-more an empty or missing page leaves the list as it is and passes -2,
                // while a non-empty page is appended.
                if(persons==null||persons.size()==0){
                    xlistView.setResult(-2);
                    xlistView.stopRefresh();
                    xlistView.stopLoadMore();
                }else {
                    addLianModles.addAll(persons);
                    madapter1.notifyDataSetChanged();
                    xlistView.setResult(persons.size());
                    xlistView.stopRefresh();
                    xlistView.stopLoadMore();

                }
            }
        }

        @Override
        public void onResponseFailed(String json) {
            isButtonClick = true;
            ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
            if(r!=null){
                ToastUtil.showToast(getApplicationContext(),r.Message);
                dismissLoadDialog();
            }else{
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
            addLianModles.clear();
            xlistView.setResult(-1);
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            madapter1.notifyDataSetChanged();
        }
    }

    /**
     * 获取门店数据
     */

    public void getCangDatas() {
        // Loads the stores for the approval dialog without showing a loading dialog. It is called
        // each time an approval dialog opens, after lisnerItem has created madapter2.
        Paramats paramats = new Paramats("BasStoreAction.GetStores4Customer", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid",mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        ApiCaller2 apiCaller = new ApiCaller2(new GetCangDatas(this));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }
    class GetCangDatas extends DefaultHttpCallback{

        public GetCangDatas(Context c) {
            super(c);
        }

        @Override
        public void onResponseSuccess(String json) {
            ReturnValue rz = MyGsonUtils.parseJSON(json, ReturnValue.class);
            // The store list is cleared before parsing, so a reply with no rows leaves the dialog
            // list empty instead of showing stores from an earlier dialog.
            addLianCangModles.clear();
            List<AddLianKhCangModle> pers = rz.getPersons("table",AddLianKhCangModle.class);
            if(pers!=null&&pers.size()!=0){
                addLianCangModles.addAll(pers);
            }
            // users is rebuilt to the same length with every entry unchecked, keeping index i of
            // users paired with index i of addLianCangModles, which MyAdapter2 and agree rely on.
            users.clear();
            for(int i =0;i<addLianCangModles.size();i++){
                User user = new User(false);
                users.add(user);
            }
            madapter2.notifyDataSetChanged();

        }

        @Override
        public void onResponseFailed(String json) {
           ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
            if(r!=null){
                ToastUtil.showToast(getApplicationContext(),r.Message);
            }else{
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }

    /**
     * 新联盟客户同意
     * @param id
     */


    public void agree(int id,boolean isChecked, String price, boolean isChecked2) {
        // id is a position in addLianModles, not a server id; the row's companyid is sent as the
        // customer and the current company as the vendor.
        showLoadDialog();
        Paramats paramats = new Paramats("CustomerAction.CustomerRelationPass", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid",mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("customerxpartsid", addLianModles.get(id).companyid);//联盟中的id
        paramats.setParameter("vendorxpartsid",mUser.xpartscompanyid);//拥有者id
        paramats.setParameter("pricelevel",price);
        // When the switch is on, no existing customer is linked, so customerid is "0" and issave
        // is "1". When it is off, the picked keId is linked and issave is "0".
        if(isChecked){
            paramats.setParameter("customerid","0");//无id
            paramats.setParameter("issave","1");//需要保存
        }else {
            paramats.setParameter("customerid",keId);
            paramats.setParameter("issave","0");
        }
        if(isChecked2){
            paramats.setParameter("isshowonlineqty","1");
        }else {
            paramats.setParameter("isshowonlineqty","0");
        }
        // Joins the ids of checked stores with commas and drops the trailing comma. For example,
        // checked stores 3 and 7 give "3,7", and none checked gives an empty string.
        StringBuffer buff = new StringBuffer();
        // Indexes users with the store index, so it relies on GetCangDatas having sized users to
        // match addLianCangModles.
        for(int i =0;i<addLianCangModles.size();i++){

            if(users.get(i).isCheck){

                buff.append(addLianCangModles.get(i).id);
                buff.append(",");
            }
        }
        paramats.setParameter("whids",buff.length()>0?buff.substring(0,buff.length()-1):"");
        ApiCaller2 apiCaller = new ApiCaller2(new Agree(this));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }
    class Agree extends DefaultHttpCallback{
        public Agree(Context c) {
            super(c);
        }
        @Override
        public void onResponseSuccess(String json) {
            // On success, logs the agree event to both analytics services, confirms with a toast
            // and reloads the first page.
            MobclickAgent.onEvent(AddMengClientToastActivity.this, "alliance_client_agree", UmengparameterUtils.setParameter());
            StatService.onEvent(AddMengClientToastActivity.this, "alliance_client_agree", "alliance_client_agree", 1, UmengparameterUtils.setParameter());
            dismissLoadDialog();
            ToastUtil.showToast("联盟成功");
            onRefresh();
        }

        @Override
        public void onResponseFailed(String json) {
          ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
            if(r!=null){
                ToastUtil.showToast(getApplicationContext(),r.Message);
                dismissLoadDialog();
            }else{
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }
    /**
     * 新联盟客户不同意
     * @param id
     */
    public void no_agree(int id,String liyou) {
        // Rejection request: state "2" with the reason in message, the row's companyid as the
        // customer and the current company as the vendor, sent to the app service endpoint.
        showLoadDialog();
        Paramats paramats = new Paramats("InserCustomerRelation", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid",mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("customerxpartsid", addLianModles.get(id).companyid);//联盟中的id
        paramats.setParameter("VendorxpartsId",mUser.xpartscompanyid);//拥有者id
        paramats.setParameter("message",liyou);
        paramats.setParameter("state","2");

        ApiCaller2 apiCaller = new ApiCaller2(new NoAgree(this));
        apiCaller.entrace("https://api.example/appservice.asmx/", paramats, this, false);
    }
    class NoAgree extends DefaultHttpCallback{
        public NoAgree(Context c) {
            super(c);
        }
        @Override
        public void onResponseSuccess(String json) {
            // On success, logs the event, confirms and reloads the first page; the row position
            // used for the request is not needed afterwards.
            MobclickAgent.onEvent(AddMengClientToastActivity.this, "alliance_supplier_noagree", UmengparameterUtils.setParameter());
            StatService.onEvent(AddMengClientToastActivity.this, "alliance_supplier_noagree", "alliance_supplier_noagree", 1, UmengparameterUtils.setParameter());
            ToastUtil.showToast("操作成功");
            dismissLoadDialog();
            onRefresh();
        }

        @Override
        public void onResponseFailed(String json) {
            ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
            if(r!=null){
                ToastUtil.showToast(getApplicationContext(),r.Message);
                dismissLoadDialog();
            }else{
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }

    /**
     * 新联盟供应商申请
     */

    public void getShenQing(int id) {
        // Application to join a supplier. It uses the same action as no_agree with the roles
        // reversed (the row's companyid as vendor, the current company as customer) and state "0".
        showLoadDialog();
        Paramats paramats = new Paramats("InserCustomerRelation", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid",mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("VendorxpartsId", addLianModles.get(id).companyid);//联盟中的id
        paramats.setParameter("customerxpartsid",mUser.xpartscompanyid);//拥有者id
        paramats.setParameter("state","0");


        ApiCaller2 apiCaller = new ApiCaller2(new GetShenQing(this));
        apiCaller.entrace("https://api.example/appservice.asmx/", paramats, this, false);
    }
    class GetShenQing extends DefaultHttpCallback{
        public GetShenQing(Context c) {
            super(c);
        }
        @Override
        public void onResponseSuccess(String json) {
            MobclickAgent.onEvent(AddMengClientToastActivity.this, "alliance_supplier_agree", UmengparameterUtils.setParameter());
            StatService.onEvent(AddMengClientToastActivity.this, "alliance_supplier_agree", "alliance_supplier_agree", 1, UmengparameterUtils.setParameter());
            ToastUtil.showToast("操作成功");
            dismissLoadDialog();
            onRefresh();
        }

        @Override
        public void onResponseFailed(String json) {
            // Re-enables the apply button so the user can retry; a successful send gets it back
            // through the refresh instead.
            isButtonClick =true;
            ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
            if(r!=null){
                ToastUtil.showToast(getApplicationContext(),r.Message);
                dismissLoadDialog();
            }else{
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }
    /**
     * 查询价格等级
     */

    public void getMoneyData(GetXiaListRequestResult getXiaListRequestResult) {
        // The callback is stored before the request is sent, so a later call replaces the one
        // GetMoneyData will report to.
        showLoadDialog();
        this.getXiaListRequestResult= getXiaListRequestResult;
        Paramats paramats = new Paramats("CommonAction.GetProductPrice", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid",mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        ApiCaller2 apiCaller = new ApiCaller2(new GetMoneyData(this));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }
    /**
     * Result of getMoneyData: sucess receives the price-level rows and failue is called when the
     * request fails.
     */
    public interface  GetXiaListRequestResult {
        public void sucess(List<Map<String, Object>> listMapSusses);
        public void failue();
    }
    private class GetMoneyData extends DefaultHttpCallback {
        public GetMoneyData(Context c) {
            super(c);
        }

        @Override
        public void onResponseSuccess(String json) {
            // sucess is called only when the table has rows. An empty table just closes the
            // loading dialog, so the caller gets neither callback.
            ReturnValue groupinfo = GsonUtil.getPerson(json, ReturnValue.class);
            List<Map<String, Object>> list = groupinfo.getDataTableFieldValue("table");
            if (list != null && list.size() > 0) {

                getXiaListRequestResult.sucess(list);
            }

            dismissLoadDialog();
        }

        @Override
        public void onResponseFailed(String json) {
            ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(getApplicationContext(), r.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            dismissLoadDialog();
            getXiaListRequestResult.failue();
        }
    }

    /**
     * Cached child views of one main-list row, stored as the row's tag for reuse.
     */
    class ViewHolder1{
        TextView textToast,dianName,add,time,title_biaoTi,isERP;
        RoundImageView img_title;
        RelativeLayout rl_title,rl_isErp;
    }

    /**
     * Binds addLianModles rows. getItem and getItemId return null and 0, so all row access goes
     * through the position argument instead.
     */
    class MyAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {

            return addLianModles.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder1 viewHolder;
            // Inflates and caches the row views only for a new row; recycled rows reuse the holder
            // from the tag.
            if(convertView==null){
                viewHolder = new ViewHolder1();
                convertView = LayoutInflater.from(AddMengClientToastActivity.this).inflate(R.layout.item_u_addmeng_client,null);
                viewHolder.textToast = (TextView)convertView.findViewById(R.id.textToast);
                viewHolder.img_title = (RoundImageView)convertView.findViewById(R.id.img_title);
                viewHolder.title_biaoTi = (TextView)convertView.findViewById(R.id.title_biaoTi);
                viewHolder.dianName = (TextView)convertView.findViewById(R.id.dianName);
                viewHolder.add = (TextView)convertView.findViewById(R.id.add);
                viewHolder.isERP =(TextView)convertView.findViewById(R.id.isERP);
                viewHolder.rl_isErp = (RelativeLayout)convertView.findViewById(R.id.rl_isErp);
                viewHolder.time = (TextView)convertView.findViewById(R.id.time);
                viewHolder.rl_title = (RelativeLayout)convertView.findViewById(R.id.rl_title);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder1)convertView.getTag();
            }
         // The header text shows on positions 0 and 15; with a page size of 15, those are the
         // first rows of the first and second pages.
         if(position==0||position==15){
             viewHolder.textToast.setVisibility(View.VISIBLE);
         }else{
             viewHolder.textToast.setVisibility(View.GONE);
         }
            // Only an exact empty string counts as having no image. The type title is then shown
            // in place of the picture; any other value is loaded as an image.
            if(("").equals(addLianModles.get(position).companyimageurl)){
                viewHolder.img_title.setVisibility(View.GONE);
                viewHolder.rl_title.setVisibility(View.VISIBLE);
                viewHolder.title_biaoTi.setText(addLianModles.get(position).ftypetitle);
            }else{
                viewHolder.img_title.setVisibility(View.VISIBLE);
                viewHolder.rl_title.setVisibility(View.GONE);
                MyUILUtils.displayImage(addLianModles.get(position).companyimageurl,viewHolder.img_title);
            }
            if(issupply==0){
                viewHolder.dianName.setText(addLianModles.get(position).companyname);
                // The ERP marker shows only when is_erp is exactly "1", while supplier rows always
                // show it.
                if(("1").equals(addLianModles.get(position).is_erp)){
                    viewHolder.rl_isErp.setVisibility(View.VISIBLE);

                }else{
                    viewHolder.rl_isErp.setVisibility(View.GONE);
                }
                viewHolder.time.setText("请求联盟");
                viewHolder.add.setText("同意");
                viewHolder.add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A fresh dialog is built on each tap and shown before lisnerItem wires
                        // it. It is then sized to 70% of display height and 90% of width (a
                        // 1920×1080 display gives 1344×972), and finally the stores are fetched.
                        final Dialog dialog =new Dialog(AddMengClientToastActivity.this,R.style.Theme_Transparent);
                        View view = LayoutInflater.from(AddMengClientToastActivity.this).inflate(R.layout.dialog_u_add_mengclient1,null);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(view);
                        dialog.show();
                      lisnerItem(view,dialog,position);
                        Display mDisplay = getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams mParams = dialog.getWindow().getAttributes();
                        mParams.height = (int) (mDisplay.getHeight() * 0.7);//对话框高度
                        mParams.width = (int) (mDisplay.getWidth() * 0.9);//对话框宽度
                        dialog.getWindow().setAttributes(mParams);
                        // Must follow lisnerItem, because GetCangDatas notifies madapter2, which
                        // lisnerItem creates.
                        getCangDatas();
                    }
                });
            }else{
                viewHolder.dianName.setText(addLianModles.get(position).companyname);
                viewHolder.rl_isErp.setVisibility(View.VISIBLE);
                  viewHolder.time.setText("可联盟");
                viewHolder.add.setText("申请");
                // The first tap sends the application and blocks further sends until isButtonClick
                // is reset; taps in the meantime only show the loading dialog again.
                viewHolder.add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isButtonClick) {
                            isButtonClick = false;
                            getShenQing(position);
                        } else {
                            showLoadDialog();
                        }
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Binds the dialog's store list, with one checkbox per store whose state lives in users rather
     * than in the view.
     */
    class MyAdapter2 extends BaseAdapter{

        @Override
        public int getCount() {
            return addLianCangModles.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHodler2 viewHolder;
            if(view==null){
                viewHolder = new ViewHodler2();
                view = LayoutInflater.from(AddMengClientToastActivity.this).inflate(R.layout.item_chebox,null);
                viewHolder.box = (CheckBox)view.findViewById(R.id.box);
                viewHolder.cangName = (TextView)view.findViewById(R.id.cangName);
                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHodler2) view.getTag();
            }
          // The listener flips users[position] directly while the CheckBox draws its own toggle.
          // getView reapplies the stored flag on each bind, so recycled rows show the correct
          // state.
          viewHolder.box.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {

                       if( users.get(position).isCheck){
                           users.get(position).isCheck =false;
                       }  else{

                           users.get(position).isCheck =true;
                       }

              }
          });
            viewHolder.cangName.setText(addLianCangModles.get(position).name);
            viewHolder.box.setChecked(users.get(position).isCheck);
            return view;
        }
    }

    class ViewHodler2{
        CheckBox box;
        TextView cangName;
    }

    /**
     * One store's checked flag in the approval dialog; GetCangDatas creates every instance
     * unchecked.
     */
    class User{
        boolean isCheck;
        public User(boolean b) {
            isCheck =b;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1&&resultCode== Activity.RESULT_OK){
            LiShiSearchHistoryModle searchmodle= (LiShiSearchHistoryModle)data.getSerializableExtra("historyModle");
            et_text_context.setText(searchmodle.name);
            keId = searchmodle.id;
        }else if(requestCode==2&&resultCode== Activity.RESULT_OK){
            LiShiSearchHistoryModle searchmodle= (LiShiSearchHistoryModle)data.getSerializableExtra("historyModle");
            et_no_text_context.setText(searchmodle.name);
            keId = searchmodle.id;
      }
    }
}
