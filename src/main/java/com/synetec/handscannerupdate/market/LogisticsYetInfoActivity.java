/*
 * Screen for one customer's goods waiting to ship, with two pager tabs: rows grouped by sales
 * document (slideTag 0) and rows grouped by package (slideTag 1). It also has a second view, a
 * toggleable list of existing deliveries that loads page by page from the ERP endpoint. slideTag
 * decides which fragment's mList the select-all box, the selected count, the search text and the
 * ship button work on. Shipping first checks the selected rows. It then either opens
 * LogisticsDeliveryUpdateActivity on request 102 at once, or fetches open deliveries and shows a
 * dialog for appending to one. Scans arrive through a broadcast registered between onResume and
 * onPause, or from the camera screen on request 99.
 */
package com.synetec.handscannerupdate.market;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.PicUrlHttpOrFileModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.BaseViewPagerAdapter;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyViewPager;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.interface_modle.DocnoForwardingInterface;
import com.synetec.handscannerupdate.market.adapt.D_DocnoForwardingAdapter;
import com.synetec.handscannerupdate.market.adapt.D_PackForwardingAdapter;
import com.synetec.handscannerupdate.market.adapt.DispatchListAdapter;
import com.synetec.handscannerupdate.market.adapt.Yet_logisticsDocnoAdapter;
import com.synetec.handscannerupdate.mymodle.BatchLogisticsModle;
import com.synetec.handscannerupdate.mymodle.ForwardingListModle;
import com.synetec.handscannerupdate.mymodle.PackForwardingModle;
import com.synetec.handscannerupdate.mymodle.YetLogisticsDocnosMolde;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the callbacks of the four adapters it wires up, so row taps in the fragments, the
 * delivery dialog and the dispatch list all return to this activity.
 */
public class LogisticsYetInfoActivity extends BaseActivity implements View.OnClickListener
        , XListView.IXListViewListener, Yet_logisticsDocnoAdapter.SetClick, D_DocnoForwardingAdapter.SetDocnoClick, D_PackForwardingAdapter.SetPackClick, DispatchListAdapter.SetMethod {
    /**
     * One select-all box serves both tabs. isAllCheck recomputes it whenever the tab changes or a
     * row is tapped, so it reflects only the visible tab.
     */
    CheckBox ck_all;
    TextView title;
    EditText et_search;
    TextView title_listTitle;
    TextView tv_adress;
    TextView tv_d_forwarding;
    TextView tv_y_forwarding;
    TextView tv_sForwarding;
    TextView tv_goForwarding;
    TextView tv_linkPhone;
    ImageView img_phone;
    ImageView img_more;
    LinearLayout lr_bottm;
    TextView tv_logisticsNums;
    XListView lv_dispatchList;
    LinearLayout lt_forwarding;

    private MyViewPager vp;
    D_DocnoForwardingFragment d_DocnoForwardingFragment;
    D_PackForwardingFragment d_PackForwardingFragment;
    D_ForwardingFragment d_ForwardingFragment;
    ArrayList<Fragment> fragments;
    LogisticsD_InfoModle logisticsD_InfoModle;
    BatchLogisticsModle batchLogisticsModle;
    /**
     * 0 means the per-document tab and 1 the per-package tab. It is assigned only in
     * setSelectTextColor, and the handlers below read it to choose the fragment.
     */
    int slideTag;

    DispatchListAdapter dispatchListAdapter;
    /**
     * Filled by setDHeadInfo from the loaded header. The phone button tries tel first and falls
     * back to mobile.
     */
    public String tel = "";
    public String mobile = "";
    /**
     * Backing list shared by reference with dispatchListAdapter, so it must be changed in place
     * and followed by notifyDataSetChanged.
     */
    List<Object> mList = new ArrayList<>();
    /**
     * Entries of the delivery dialog. Index 0 is built locally from the first checked row, and the
     * entries after it come from the server.
     */
    List<YetLogisticsDocnosMolde> mListYet_logisticsDocnos;
    /**
     * Append button of the most recent delivery dialog. It stays null until the first dialog is
     * built, which is why setTextShow checks it.
     */
    TextView tv_inDocno;
    /**
     * 1-based page of the dispatch list. Pages hold 10 rows.
     */
    int page = 1;
    String packageId = "";
    public String customerId = "";
    public String customerName = "";
    public String starttime = "";
    public String endtime = "";
    /**
     * Last search text for each tab. setSelectTextColor puts it back into et_search on a tab
     * switch. It starts null, so the field is cleared until a search has been made on that tab.
     */
    public String serachDocno;
    public String serachPack;
    /**
     * Set once request 102 returns RESULT_OK. It makes leaving the screen from the package tab
     * report RESULT_OK to the caller.
     */
    boolean isAduit;


    /**
     * The scan receiver exists only while the screen is in the foreground. Each scan goes to the
     * current tab's fragment with false as the first argument, while typed searches pass true.
     */
    @Override
    public void onResume() {
        super.onResume();
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String object1, String object2, String object3) {
                et_search.setText(object1);
                if (slideTag == 0) {
                    serachDocno = object1;
                    d_DocnoForwardingFragment.setIsSelect(false, object1);
                } else {
                    serachPack = object1;
                    d_PackForwardingFragment.setIsSelect(false, object1);
                }
            }
        });
    }

    /**
     * Unregisters the scan receiver, so scans made while another screen is on top do not filter
     * these lists.
     */
    @Override
    public void onPause() {
        super.onPause();
        Common.getInstance(this).unRegisterScanBroadCast2_first();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logisticsyetinfo);
        // Any extra the caller omits comes back null. customerId keys every request below, and
        // customerName becomes the title.
        customerId = getIntent().getStringExtra("customerId");
        customerName = getIntent().getStringExtra("customerName");
        packageId = getIntent().getStringExtra("packageId");
        starttime = getIntent().getStringExtra("starttime");
        endtime = getIntent().getStringExtra("endtime");
        // This model is only passed on to the package fragment's load.
        batchLogisticsModle = (BatchLogisticsModle) getIntent().getSerializableExtra("batchLogisticsModle");
        initView();
    }

    public void initView() {
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        title = findViewById(R.id.title);
        et_search = findViewById(R.id.et_search);
        findViewById(R.id.iv_scan).setOnClickListener(this);
        title_listTitle = findViewById(R.id.title_listTitle);
        title_listTitle.setVisibility(View.VISIBLE);
        title.setText(customerName);
        title_listTitle.setText("发运列表");
        title_listTitle.setOnClickListener(this);
        tv_adress = findViewById(R.id.tv_adress);
        tv_state = findViewById(R.id.tv_state);
        tv_linkPhone = findViewById(R.id.tv_linkPhone);
        tv_d_forwarding = findViewById(R.id.tv_d_forwarding);
        tv_y_forwarding = findViewById(R.id.tv_y_forwarding);
        img_phone = findViewById(R.id.img_phone);
        img_more = findViewById(R.id.img_more);
        vp = findViewById(R.id.vp);
        lr_bottm = findViewById(R.id.lr_bottm);
        ck_all = findViewById(R.id.ck_all);
        tv_logisticsNums = findViewById(R.id.tv_logisticsNums);
        tv_goForwarding = findViewById(R.id.tv_goForwarding);
        tv_sForwarding = findViewById(R.id.tv_sForwarding);
        lv_dispatchList = findViewById(R.id.lv_dispatchList);
        lt_forwarding = findViewById(R.id.lt_forwarding);

        // The adapter is given the activity as its SetMethod callback, so a delivery's audit
        // action arrives in setAduit.
        dispatchListAdapter = new DispatchListAdapter(this, mList);
        dispatchListAdapter.getMethod(this);
        lv_dispatchList.setAdapter(dispatchListAdapter);
        lv_dispatchList.setXListViewListener(this);
        lv_dispatchList.setPullRefreshEnable(true);
        lv_dispatchList.setPullLoadEnable(true);
        findViewById(R.id.rl_back).setOnClickListener(this);
        img_phone.setOnClickListener(this);
        tv_d_forwarding.setOnClickListener(this);
        tv_y_forwarding.setOnClickListener(this);
        img_more.setOnClickListener(this);
        tv_goForwarding.setOnClickListener(this);
        tv_sForwarding.setOnClickListener(this);
        ck_all.setOnClickListener(this);

        // The add order fixes the pager indices: the document fragment is page 0 and the package
        // fragment is page 1, matching slideTag.
        fragments = new ArrayList<>();
        d_DocnoForwardingFragment = new D_DocnoForwardingFragment();
        d_PackForwardingFragment = new D_PackForwardingFragment();

        fragments.add(d_DocnoForwardingFragment);
        fragments.add(d_PackForwardingFragment);

        // The callbacks fire for success and failure alike. Each updates the tab count, fills or
        // clears the header, and registers the activity on the fragment's adapter so row taps
        // reach sucessDocnoClick.
        d_DocnoForwardingFragment.getBearDatas(customerId, starttime, endtime, new DocnoForwardingInterface() {
            @Override
            public void sucess(String num, Object logisticsD_InfoModle) {
                setDNums(num);
                if (logisticsD_InfoModle != null) {
                    LogisticsD_InfoModle l = (LogisticsD_InfoModle) logisticsD_InfoModle;
                    setDHeadInfo(l);
                } else {
                    setDHeadInfo(null);
                }
                d_DocnoForwardingFragment.d_DocnoForwardingAdapter.getDocnoClick(LogisticsYetInfoActivity.this);
            }

            @Override
            public void failue() {
                setDNums("0");
                setDHeadInfo(null);
                d_DocnoForwardingFragment.d_DocnoForwardingAdapter.getDocnoClick(LogisticsYetInfoActivity.this);
            }
        });

        // The package load only sets its tab count and registers the click callback. The header
        // and phone numbers come only from the document load.
        d_PackForwardingFragment.getBearDatas(customerId, batchLogisticsModle, packageId, new DocnoForwardingInterface() {
            @Override
            public void sucess(String num, Object logisticsD_InfoModle) {
                setYNums(num);
                d_PackForwardingFragment.d_packForwardingAdapter.getPackClick(LogisticsYetInfoActivity.this);
            }

            @Override
            public void failue() {
                setYNums("0");
                d_PackForwardingFragment.d_packForwardingAdapter.getPackClick(LogisticsYetInfoActivity.this);
            }
        });


        vp.setAdapter(new BaseViewPagerAdapter(getSupportFragmentManager(), fragments));
        // Always starts on the document tab. Callers that pass either the isBatch or the isDaBao
        // extra land on the package tab instead.
        setSelectTextColor(0);
        if(getIntent().hasExtra("isBatch") || getIntent().hasExtra("isDaBao")){
            setSelectTextColor(1);
        }

        // A search typed into et_search is stored for the current tab and sent to that fragment
        // with true. Scans use the same path with false.
        editSearchKey(this, et_search, new BaseResult() {
            @Override
            public void sucess(Object o) {
                et_search.setText(o.toString());
                if (slideTag == 0) {
                    serachDocno = o.toString();
                    d_DocnoForwardingFragment.setIsSelect(true, o.toString());
                } else {
                    serachPack = o.toString();
                    d_PackForwardingFragment.setIsSelect(true, o.toString());
                }
            }

            @Override
            public void failue() {

            }
        });


    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Only an audit made on the package tab reports RESULT_OK. Leaving from the document
            // tab finishes with no result set.
            case R.id.rl_back:
                if (slideTag == 1) {
                    if (isAduit) {
                        setResult(RESULT_OK, new Intent());
                    }
                }
                finish();
                break;
            // Opens the camera capture screen. The code arrives in onActivityResult under request
            // 99 as the productId extra.
            case R.id.iv_scan:

                Intent mipcaIntent = new Intent(LogisticsYetInfoActivity.this, MipcaActivityCapture.class);
                mipcaIntent.putExtra("morevalue", 1);
                startActivityForResult(mipcaIntent, 99);
                break;


            // Copies the box's new state to every row of the current tab, then redraws and
            // recounts. On an empty list this changes nothing but the count text.
            case R.id.ck_all:
                if (slideTag == 0) {
                    for (int i = 0; i < d_DocnoForwardingFragment.mList.size(); i++) {
                        LogisticsD_InfoModle modle = (LogisticsD_InfoModle) d_DocnoForwardingFragment.mList.get(i);
                        if (ck_all.isChecked()) {
                            modle.isCheck = true;
                        } else {
                            modle.isCheck = false;
                        }
                    }
                    d_DocnoForwardingFragment.d_DocnoForwardingAdapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < d_PackForwardingFragment.mList.size(); i++) {
                        PackForwardingModle modle = (PackForwardingModle) d_PackForwardingFragment.mList.get(i);
                        if (ck_all.isChecked()) {
                            modle.isCheck = true;
                        } else {
                            modle.isCheck = false;
                        }
                    }
                    d_PackForwardingFragment.d_packForwardingAdapter.notifyDataSetChanged();
                }
                setLogisticsNums();
                break;
            // ACTION_CALL dials at once rather than opening the dialer. If neither number is set,
            // a toast is shown instead.
            case R.id.img_phone:
                if (!StringUtil.isEmpty(tel)) {
                    intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                    startActivity(intent);
                } else if (!StringUtil.isEmpty(mobile)) {
                    intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(this, "未查找到号码!");
                }
                break;
            // The label switches between the two views and reads as the view it leads to. Opening
            // the dispatch list loads page 1 only when nothing is loaded yet.
            case R.id.title_listTitle:
                if (StringUtil.isContain(title_listTitle.getText().toString(), "发运列表")) {
                    lv_dispatchList.setVisibility(View.VISIBLE);
                    lt_forwarding.setVisibility(View.GONE);
                    title_listTitle.setText("去发运");
                    if (mList == null || mList.size() == 0) {
                        onRefresh();
                    }
                } else {
                    lv_dispatchList.setVisibility(View.GONE);
                    lt_forwarding.setVisibility(View.VISIBLE);
                    title_listTitle.setText("发运列表");
                }
                break;
            // Switching tabs must recompute the select-all box and the count, because both are
            // shared and may still show the other tab's state.
            case R.id.tv_d_forwarding:
                setSelectTextColor(0);
                isAllCheck();
                setLogisticsNums();
                break;
            case R.id.tv_y_forwarding:
                setSelectTextColor(1);
                isAllCheck();
                setLogisticsNums();
                break;
            // isHasReIssued is true when some row already carries an sddocno. In that case open
            // deliveries are fetched and offered for appending. Otherwise the update screen opens
            // directly.
            case R.id.tv_goForwarding:
                boolean isHasReIssued = false;
                if (slideTag == 0) {
                    boolean isChecked = false;
                    for (int i = 0; i < d_DocnoForwardingFragment.mList.size(); i++) {
                        LogisticsD_InfoModle modle = (LogisticsD_InfoModle) d_DocnoForwardingFragment.mList.get(i);
                        if (modle.isCheck) {
                            isChecked = true;
                        }
                    }
                    // At least one row must be checked, or the action stops with a toast. The
                    // sddocno test then scans every row of the tab, not only the checked ones, and
                    // stops at the first hit.
                    if (isChecked) {
                        for (int i = 0; i < d_DocnoForwardingFragment.mList.size(); i++) {
                            LogisticsD_InfoModle modle = (LogisticsD_InfoModle) d_DocnoForwardingFragment.mList.get(i);
                            if (!StringUtil.isEmpty(modle.sddocno)) {
                                isHasReIssued = true;
                                break;
                            }
                        }
                    } else {
                        ToastUtil.showToast(this, "还没有选择任何的单据哦!");
                        return;
                    }
                } else {
                    boolean isChecked = false;
                    for (int i = 0; i < d_PackForwardingFragment.mList.size(); i++) {
                        PackForwardingModle modle = (PackForwardingModle) d_PackForwardingFragment.mList.get(i);
                        if (modle.isCheck) {
                            isChecked = true;
                        }
                    }
                    if (isChecked) {
                        for (int i = 0; i < d_PackForwardingFragment.mList.size(); i++) {
                            PackForwardingModle modle = (PackForwardingModle) d_PackForwardingFragment.mList.get(i);
                            if (!StringUtil.isEmpty(modle.sddocno)) {
                                isHasReIssued = true;
                                break;
                            }
                        }
                    } else {
                        ToastUtil.showToast(this, "还没有选择任何的箱包哦!");
                        return;
                    }
                }

                if (!isHasReIssued) {
                    newDocnoDialog();
                } else {
                    getYet_logisticsDocnos();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sole setter of slideTag. It paints both tab headers, restores that tab's search text and
     * moves the pager, so tab state stays in step however the switch was made.
     */
    public void setSelectTextColor(int tag) {
        slideTag = tag;
        switch (slideTag) {
            case 0:
                tv_d_forwarding.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tv_y_forwarding.setBackgroundColor(Color.parseColor("#F8F8F8"));
                tv_d_forwarding.setTextColor(getResources().getColor(R.color.color_danlan));
                tv_y_forwarding.setTextColor(getResources().getColor(R.color.color_black));
                lr_bottm.setVisibility(View.VISIBLE);
                et_search.setText(serachDocno);
                break;
            case 1:
                tv_d_forwarding.setBackgroundColor(Color.parseColor("#F8F8F8"));
                tv_y_forwarding.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tv_d_forwarding.setTextColor(getResources().getColor(R.color.color_black));
                tv_y_forwarding.setTextColor(getResources().getColor(R.color.color_danlan));
                lr_bottm.setVisibility(View.VISIBLE);
                et_search.setText(serachPack);
                break;
        }
        vp.setCurrentItem(slideTag);
    }

    /**
     * The count is inserted as given. Failed loads pass "0".
     */
    public void setYNums(String num) {
        tv_y_forwarding.setText("按箱包发运  (" + num + ")");
    }

    public void setDNums(String num) {
        tv_d_forwarding.setText("按单发运  (" + num + ")");
    }

    /**
     * A null model clears the address, contact line and both numbers, so the phone button then
     * shows its not-found toast. The contact line shows telmobile, while the numbers dialled come
     * from mobie and tel.
     */
    public void setDHeadInfo(LogisticsD_InfoModle l) {
        logisticsD_InfoModle = l;
        if (logisticsD_InfoModle != null) {
            tv_adress.setText(l.address);
            tv_linkPhone.setText(l.name + "  " + l.telmobile);
            mobile = l.mobie;
            tel = l.tel;
        } else {
            tv_adress.setText("");
            tv_linkPhone.setText("");
            mobile = "";
            tel = "";
        }
    }

    /**
     * Counts checked rows, and among them those that already have an sddocno. For example, 3
     * checked rows of which 1 has an sddocno give 3 and 1 in the summary text.
     */
    public void setLogisticsNums() {
        if (slideTag == 0) {
            int num = 0;
            int forwardingnum = 0;
            for (int i = 0; i < d_DocnoForwardingFragment.mList.size(); i++) {
                LogisticsD_InfoModle modle = (LogisticsD_InfoModle) d_DocnoForwardingFragment.mList.get(i);
                if (modle.isCheck) {
                    num++;
                    if (!StringUtil.isEmpty(modle.sddocno)) {
                        forwardingnum++;
                    }
                }
            }
            tv_logisticsNums.setText(num + "张销售单," + forwardingnum + "单重新发运");
        } else {
            int num = 0;
            int forwardingnum = 0;
            for (int i = 0; i < d_PackForwardingFragment.mList.size(); i++) {
                PackForwardingModle modle = (PackForwardingModle) d_PackForwardingFragment.mList.get(i);
                if (modle.isCheck) {
                    num++;
                    if (!StringUtil.isEmpty(modle.sddocno)) {
                        forwardingnum++;
                    }
                }
            }
            tv_logisticsNums.setText(num + "个箱包," + forwardingnum + "个重新发运");
        }
    }

    /**
     * Returns at the first unchecked row, leaving the box unchecked. An empty list also leaves it
     * unchecked, so it is ticked only when rows exist and all are checked.
     */
    public void isAllCheck() {
        if (slideTag == 0) {
            for (int i = 0; i < d_DocnoForwardingFragment.mList.size(); i++) {
                LogisticsD_InfoModle modle = (LogisticsD_InfoModle) d_DocnoForwardingFragment.mList.get(i);
                if (!modle.isCheck) {
                    ck_all.setChecked(false);
                    return;
                }
            }
            if (d_DocnoForwardingFragment.mList.size() == 0) {
                ck_all.setChecked(false);
            } else {
                ck_all.setChecked(true);
            }
        } else {
            for (int i = 0; i < d_PackForwardingFragment.mList.size(); i++) {
                PackForwardingModle modle = (PackForwardingModle) d_PackForwardingFragment.mList.get(i);
                if (!modle.isCheck) {
                    ck_all.setChecked(false);
                    return;
                }
            }
            if (d_PackForwardingFragment.mList.size() == 0) {
                ck_all.setChecked(false);
            } else {
                ck_all.setChecked(true);
            }
        }
    }

    TextView tv_state;

    /**
     * Fills the delivery dialog opened by GetYet_logisticsDocnos. Every list entry's image URLs
     * are turned into picture models, the first entry is selected, and the buttons are wired to
     * open LogisticsDeliveryUpdateActivity.
     */
    public void lisnerItemDialog(List<YetLogisticsDocnosMolde> list, View convertView, final Dialog dialog) {
        ListView lv = convertView.findViewById(R.id.lv);
        TextView tv_back = convertView.findViewById(R.id.tv_back);
        tv_inDocno = convertView.findViewById(R.id.tv_inDocno);
        mListYet_logisticsDocnos = new ArrayList<>();
        mListYet_logisticsDocnos.clear();

        // Entry 0 carries the freight company, code, address and remark of the first checked row.
        // The document tab takes remark, and the package tab takes sdremark.
        if (slideTag == 0) {
            for (int i = 0; i < d_DocnoForwardingFragment.mList.size(); i++) {
                LogisticsD_InfoModle modle = (LogisticsD_InfoModle) d_DocnoForwardingFragment.mList.get(i);
                if (modle.isCheck) {
                    YetLogisticsDocnosMolde temp = new YetLogisticsDocnosMolde();
                    temp.freightcompanyname = modle.freightcompanyname;
                    temp.freightcode = modle.freightcode;
                    temp.address = modle.deliveryaddr;
                    temp.remark = modle.remark;
                    mListYet_logisticsDocnos.add(temp);
                    // Stops after the first checked row, so the dialog holds at most one local
                    // entry however many rows are checked.
                    break;
                }
            }
        } else {
            for (int i = 0; i < d_PackForwardingFragment.mList.size(); i++) {
                PackForwardingModle modle = (PackForwardingModle) d_PackForwardingFragment.mList.get(i);
                if (modle.isCheck) {
                    YetLogisticsDocnosMolde temp = new YetLogisticsDocnosMolde();
                    temp.freightcompanyname = modle.freightcompanyname;
                    temp.freightcode = modle.freightcode;
                    temp.address = modle.deliveryaddr;
                    temp.remark = modle.sdremark;
                    mListYet_logisticsDocnos.add(temp);
                    break;
                }
            }
        }

        // Each non-empty freight_image, freight_image1 and freight_image2 URL becomes one picture
        // entry. A delivery with two images gets two entries.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (!StringUtil.isEmpty(list.get(i).freight_image)) {
                    PicUrlHttpOrFileModle httpOrFileModle = new PicUrlHttpOrFileModle();
                    httpOrFileModle.picUrlHttp = list.get(i).freight_image;
                    list.get(i).mListPic.add(httpOrFileModle);
                }
                if (!StringUtil.isEmpty(list.get(i).freight_image1)) {
                    PicUrlHttpOrFileModle httpOrFileModle = new PicUrlHttpOrFileModle();
                    httpOrFileModle.picUrlHttp = list.get(i).freight_image1;
                    list.get(i).mListPic.add(httpOrFileModle);
                }
                if (!StringUtil.isEmpty(list.get(i).freight_image2)) {
                    PicUrlHttpOrFileModle httpOrFileModle = new PicUrlHttpOrFileModle();
                    httpOrFileModle.picUrlHttp = list.get(i).freight_image2;
                    list.get(i).mListPic.add(httpOrFileModle);
                }
            }

            mListYet_logisticsDocnos.addAll(list);
        }

        // With at least one server delivery, the first one (index 1) starts selected and the
        // append button is enabled. With only the local entry, the button stays disabled and grey.
        if (mListYet_logisticsDocnos != null && mListYet_logisticsDocnos.size() >= 2) {
            mListYet_logisticsDocnos.get(1).isSecelt = true;
            tv_inDocno.setEnabled(true);
            tv_inDocno.setBackgroundResource(R.drawable.textround_blue);
        } else {
            tv_inDocno.setEnabled(false);
            tv_inDocno.setBackgroundResource(R.drawable.textround_gray_f2);
        }
        setTextShow();

        Yet_logisticsDocnoAdapter yet_logisticsDocnoAdapter = new Yet_logisticsDocnoAdapter(this, mListYet_logisticsDocnos);
        // Only a tap on entry 0 is handled here: it closes the dialog and goes straight to a new
        // delivery. Selecting the other entries is left to the adapter, which reports back through
        // sucess.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    dialog.dismiss();
                    newDocnoDialog();
                }
            }
        });
        yet_logisticsDocnoAdapter.getClick(this);
        lv.setAdapter(yet_logisticsDocnoAdapter);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Append path. It builds the same extras as newDocnoDialog and adds the selected delivery.
        tv_inDocno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(LogisticsYetInfoActivity.this, LogisticsDeliveryUpdateActivity.class);
                if (slideTag == 0) {
                    List<LogisticsD_InfoModle> newList0 = new ArrayList<>();
                    for (int i = 0; i < d_DocnoForwardingFragment.mList.size(); i++) {
                        LogisticsD_InfoModle modle = (LogisticsD_InfoModle) d_DocnoForwardingFragment.mList.get(i);
                        // Rows with an empty sdid or sdid "0" move to the front in their own
                        // order. For example, A(sdid 5), B(empty), C("0") becomes B, C, A. The
                        // fragment's list itself is reordered.
                        if (StringUtil.isEmpty(modle.sdid) || StringUtil.isSame(modle.sdid, "0")) {
                            newList0.add(modle);
                        }
                    }
                    d_DocnoForwardingFragment.mList.removeAll(newList0);
                    d_DocnoForwardingFragment.mList.addAll(0, newList0);
                    intent.putExtra("modles", (Serializable) d_DocnoForwardingFragment.mList);
                } else {
                    // On the package tab the list is passed unchanged, and a snapshot of it is
                    // kept in mListTempPack.
                    intent.putExtra("modles", (Serializable) d_PackForwardingFragment.mList);
                    d_PackForwardingFragment.mListTempPack.clear();
                    d_PackForwardingFragment.mListTempPack.addAll(d_PackForwardingFragment.mList);
                }
                // Without a loaded header both customer extras are empty strings, and the header
                // model extra is null.
                intent.putExtra("customerId", logisticsD_InfoModle != null ? logisticsD_InfoModle.id : "");
                intent.putExtra("customerName", logisticsD_InfoModle != null ? logisticsD_InfoModle.name : "");
                // Every selected entry is written under the same key, so if several are selected
                // the last one wins.
                for (int i = 0; i < mListYet_logisticsDocnos.size(); i++) {
                    YetLogisticsDocnosMolde yetLogisticsDocnosMolde = mListYet_logisticsDocnos.get(i);
                    if (yetLogisticsDocnosMolde.isSecelt) {
                        intent.putExtra("yetLogisticsDocnosMolde", yetLogisticsDocnosMolde);
                    }
                }
                intent.putExtra("logisticsD_InfoModle", logisticsD_InfoModle);
                startActivityForResult(intent, 102);
            }
        });
    }


    /**
     * Adapter callback after the dialog's selection changes. It only refreshes the append button
     * text.
     */
    @Override
    public void sucess() {
        setTextShow();
    }

    @Override
    public void sucessDocnoClick() {
        isAllCheck();
        setLogisticsNums();
    }

    @Override
    public void sucessPackClick() {
        isAllCheck();
        setLogisticsNums();
    }

    /**
     * The dispatch list's audit action arrives here with the delivery's mid.
     */
    @Override
    public void setAduit(String mid) {
        getYetAduit(mid);
    }

    /**
     * Writes the selected entry's docno into the append button label. Nothing happens before a
     * dialog has been built or when the list is empty.
     */
    public void setTextShow() {
        if (mListYet_logisticsDocnos == null || mListYet_logisticsDocnos.size() == 0) {
            return;
        }
        for (int i = 0; i < mListYet_logisticsDocnos.size(); i++) {
            if (mListYet_logisticsDocnos.get(i).isSecelt && tv_inDocno != null) {
                tv_inDocno.setText("追加到当前单[" + mListYet_logisticsDocnos.get(i).docno + "]发运");
            }
        }
    }

    /**
     * Despite its name it shows no dialog. It opens LogisticsDeliveryUpdateActivity right away,
     * with the current tab's rows reordered as in the append path, and without a selected
     * delivery.
     */
    public void newDocnoDialog() {
        Intent intent = new Intent(LogisticsYetInfoActivity.this, LogisticsDeliveryUpdateActivity.class);
        if (slideTag == 0) {
            List<LogisticsD_InfoModle> newList0 = new ArrayList<>();
            for (int i = 0; i < d_DocnoForwardingFragment.mList.size(); i++) {
                LogisticsD_InfoModle modle = (LogisticsD_InfoModle) d_DocnoForwardingFragment.mList.get(i);
                if (StringUtil.isEmpty(modle.sdid) || StringUtil.isSame(modle.sdid, "0")) {
                    newList0.add(modle);
                }
            }
            d_DocnoForwardingFragment.mList.removeAll(newList0);
            d_DocnoForwardingFragment.mList.addAll(0, newList0);
            intent.putExtra("modles", (Serializable) d_DocnoForwardingFragment.mList);
        } else {
            intent.putExtra("modles", (Serializable) d_PackForwardingFragment.mList);
            d_PackForwardingFragment.mListTempPack.clear();
            d_PackForwardingFragment.mListTempPack.addAll(d_PackForwardingFragment.mList);
        }

        intent.putExtra("customerId", logisticsD_InfoModle != null ? logisticsD_InfoModle.id : "");
        intent.putExtra("customerName", logisticsD_InfoModle != null ? logisticsD_InfoModle.name : "");
        intent.putExtra("logisticsD_InfoModle", logisticsD_InfoModle);
        startActivityForResult(intent, 102);
    }

    /**
     * Pull-to-refresh restarts at page 1. GetForwardingList then replaces the list rather than
     * appending to it.
     */
    @Override
    public void onRefresh() {
        page = 1;
        getForwardingList();
    }

    /**
     * Advances the page before the request. The callbacks step it back when a later page comes
     * back empty or fails.
     */
    @Override
    public void onLoadMore() {
        page++;
        getForwardingList();
    }

    private void onLoad() {
        lv_dispatchList.stopRefresh();
    }

    /**
     * Asks GetSalDelivsByCustomer for one page of this customer's deliveries, 10 rows at a time.
     */
    public void getForwardingList() {
        showLoadDialog();
        Paramats paramats = new Paramats("SalDeliveryAction.GetSalDelivsByCustomer", mUser.rentid);
        paramats.setParameter("customerId", customerId);
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetForwardingList(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Fetches this customer's deliveries with docState "0". The result fills the dialog that
     * offers deliveries to append to.
     */
    public void getYet_logisticsDocnos() {
        showLoadDialog();
        Paramats paramats = new Paramats("SalDeliveryAction.GetSalDeliveries", mUser.rentid);
        paramats.setParameter("customerId", customerId);
        paramats.setParameter("docState", "0");
        new ApiCaller2(new GetYet_logisticsDocnos(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Audits one delivery by mid. On success the dispatch list reloads from page 1.
     */
    public void getYetAduit(String mid) {
        showLoadDialog();
        Paramats paramats = new Paramats("SalDeliveryAction.AuditSalDelivery", mUser.rentid);
        paramats.setParameter("mid", mid);
        new ApiCaller2(new GetYetAduit(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * Parses the dt rows of the reply. It always stops the pull-refresh spinner, and stops
     * load-more on every branch.
     */
    private class GetForwardingList extends DefaultHttpCallback {
        public GetForwardingList(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue json = GsonUtil.getPerson(result, ReturnValue.class);
            List<ForwardingListModle> listModleList = json.getPersons("dt", ForwardingListModle.class);
            onLoad();
            if (listModleList != null && listModleList.size() > 0) {
                // Page 1 replaces the list and later pages append to it. An empty later page
                // keeps the rows already shown and steps page back.
                if (page == 1) {
                    mList.clear();
                }
                lv_dispatchList.setResult(listModleList.size());
                lv_dispatchList.stopLoadMore();
                mList.addAll(listModleList);
                dispatchListAdapter.notifyDataSetChanged();
            } else if(page==1){
                mList.clear();
                dispatchListAdapter.notifyDataSetChanged();
                lv_dispatchList.setResult(-1);
                lv_dispatchList.stopLoadMore();
            } else {
                page--;
                lv_dispatchList.stopLoadMore();
            }
        }

        /**
         * Any failure empties the shown list and shows the server's Message, or a generic server
         * error when the body can't be parsed. On a later page, page steps back so the next
         * load-more asks for the same page again.
         */
        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            mList.clear();
            dispatchListAdapter.notifyDataSetChanged();
            ReturnValue json = GsonUtil.getPerson(result, ReturnValue.class);
            if (json != null) {
                ToastUtil.showToast(LogisticsYetInfoActivity.this, json.Message);
            } else {
                ToastUtil.showToast(LogisticsYetInfoActivity.this, getString(R.string.server_error));
            }
            onLoad();
            if (page == 1) {
                mList.clear();
                dispatchListAdapter.notifyDataSetChanged();
                lv_dispatchList.setResult(-1);
            } else {
                page--;
            }
            lv_dispatchList.stopLoadMore();
        }
    }


    /**
     * Builds and shows the delivery dialog, then fills it from the dtSalDelivery rows. A null list
     * still yields a dialog holding only the local entry.
     */
    private class GetYet_logisticsDocnos extends DefaultHttpCallback {
        public GetYet_logisticsDocnos(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue json = GsonUtil.getPerson(result, ReturnValue.class);
            List<YetLogisticsDocnosMolde> List = json.getPersons("dtSalDelivery", YetLogisticsDocnosMolde.class);
            final Dialog dialog = new Dialog(LogisticsYetInfoActivity.this, R.style.Theme_Transparent);
            //填充对话框的布局
            View convertView = LayoutInflater.from(LogisticsYetInfoActivity.this).inflate(R.layout.dialog_yet_logistics, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示标题
            dialog.setContentView(convertView);
            // Showing is skipped once the activity is finishing, so a reply that arrives after the
            // screen closes does not attach a window to it.
            if (!dialog.isShowing() && !isFinishing()) {
                dialog.show();
            }
            lisnerItemDialog(List, convertView, dialog);

            // The dialog width is set after show, to 90% of the display. On a 1080-pixel-wide
            // screen this gives 972.
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = (int) (display.getWidth() * 0.90);
            dialog.getWindow().setAttributes(lp);
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue json = GsonUtil.getPerson(result, ReturnValue.class);
            if (json != null) {
                ToastUtil.showToast(LogisticsYetInfoActivity.this, json.Message);
            } else {
                ToastUtil.showToast(LogisticsYetInfoActivity.this, getString(R.string.server_error));
            }
        }
    }


    private class GetYetAduit extends DefaultHttpCallback {
        public GetYetAduit(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue json = GsonUtil.getPerson(result, ReturnValue.class);
            // The reply body is parsed but not inspected. Any success reloads the dispatch list
            // from page 1.
            onRefresh();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue json = GsonUtil.getPerson(result, ReturnValue.class);
            if (json != null) {
                ToastUtil.showToast(LogisticsYetInfoActivity.this, json.Message);
            } else {
                ToastUtil.showToast(LogisticsYetInfoActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Same result rule as the back button: RESULT_OK only after an audit and only when leaving
     * from the package tab.
     */
    @Override
    public void onBackPressed() {
        if (slideTag == 1) {
            if (isAduit) {
                setResult(RESULT_OK, new Intent());
            }
        }
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is not started in this file. Its OK result just reloads the dispatch list.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            onRefresh();
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            isAduit = true;
            if (slideTag == 0) {
                d_DocnoForwardingFragment.getDDatas();
            } else {
                d_PackForwardingFragment.getBearDatas(isAduit);
                d_PackForwardingFragment.getPackDatas();
            }
        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            // A missing productId gives a toast. A scanned code is applied like a broadcast scan:
            // stored for the current tab and passed on with false.
            String result = data.getStringExtra("productId");
            if (result != null) {
                et_search.setText(result);
                if (slideTag == 0) {
                    serachDocno = result;
                    d_DocnoForwardingFragment.setIsSelect(false, result);
                } else {
                    serachPack = result;
                    d_PackForwardingFragment.setIsSelect(false, result);
                }
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        }
    }

}
