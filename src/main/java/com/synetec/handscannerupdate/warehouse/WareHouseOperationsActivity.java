/*
 * Drives a warehouse job screen with four tabs, each a WareHouseOperationFragment, for all,
 * unprocessed, in-progress and completed jobs. Tab titles show counts that getPurPurchasesHeadNums
 * fetches once at start and setDatas writes into them. Filter state lives in this activity's
 * fields: direction in outin, task scope in outAll, the warehouse, the keyword, and the criteria
 * returned by the search screen. Every change to that state ends in a local
 * "jason.broadcast.PupSearch" broadcast. While the activity is resumed, a Timer fires every minute
 * and, through timeHandler on the main thread, reloads the fragment of the visible tab (tracked in
 * pag). onResume sets up the scanner receiver and the timer, and onPause tears both down.
 */
package com.synetec.handscannerupdate.warehouse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.PagerSlidingTabStrip;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.basis.CommonBase;
import com.synetec.handscannerupdate.basis.model.CangkuModel;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WareHouseOperationsActivity extends BaseActivity implements View.OnClickListener {
    PagerSlidingTabStrip psts;
    ViewPager vp_pager;
    /**
     * Tab titles in page order. The array is final but setDatas overwrites its entries to add
     * counts, and MyPagerAdapter.getPageTitle reads them, so index i must stay aligned with
     * fragment i.
     */
    private final String[] TITLES1 = new String[]{"全部", "未处理", "处理中", "已完成"};
    /**
     * One fragment per tab, at the same index as TITLES1. Entries are swapped for the instances
     * the FragmentManager actually attaches (see instantiateItem), so timeHandler refreshes the
     * live fragment.
     */
    ArrayList<Fragment> framents;
    LocalBroadcastManager lbm;
    EditText etSearch;
    String keywordStr;
    TextView tvCanku, tv_renWu, tv_warehouse;
    SelectPicPopupWindow03 wareHouseType, renWuType;
    /**
     * Job direction sent as the outin parameter: "0" for outbound, "1" for inbound, "" for all. It
     * is always set together with the from_module entry in AppContext.
     */
    String outin;
    /**
     * Index of the visible tab, 0 to 3. The tab strip listeners keep it in sync, and timeHandler
     * reads it to pick which fragment to reload.
     */
    int pag = 0;
    RelativeLayout rl_search;
    /**
     * Advanced filter fields, filled from the search screen's result (request 100) and sent by
     * getPurPurchasesHeadNums. The warehouse picker also sets whidStr and whname.
     */
    String docnoStr;
    String custnameStr;
    String whidStr;
    String whname;
    String empidStr;
    String empnameStr = "";
    String priorityStr;
    String begintime = "";
    String endtime = "";
    String paymentId="";
    String deliverId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_operations);
        lbm = LocalBroadcastManager.getInstance(this);
        initView();
    }

    public void initView() {
        // Cleared first, then set to "433" further down once the default outbound direction is
        // chosen.
        AppContext.getInstance().put("from_module","");
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_search.setOnClickListener(this);
        rl_search.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_scan).setOnClickListener(this);

        etSearch = (EditText) findViewById(R.id.et_search);
        // A keyword submitted from the search box is kept in keywordStr and also carried in the
        // broadcast's "search" extra. The failure path does nothing.
        editSearchKey(this, etSearch, new BaseResult() {

            @Override
            public void sucess(Object text) {
                keywordStr = etSearch.getText().toString();
                Intent it2 = new Intent("jason.broadcast.PupSearch");
                it2.putExtra("search", keywordStr);
                lbm.sendBroadcast(it2);
            }

            @Override
            public void failue() {

            }
        });

        RelativeLayout ll_back = (RelativeLayout) findViewById(R.id.rl_back);
        ll_back.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("仓库业务");

        tv_warehouse = (TextView) findViewById(R.id.tv_warehouse);
        tv_warehouse.setOnClickListener(this);

        tvCanku = (TextView) findViewById(R.id.tv_changku);
        tvCanku.setOnClickListener(this);

        // The screen opens on outbound jobs, matching the "出仓" label set below and the value the
        // direction picker uses for that choice.
        outin = "0";
        AppContext.getInstance().put("from_module", "433");

        tvCanku.setText("出仓");
        lbm.sendBroadcast(new Intent("jason.broadcast.PupSearch"));

        tv_renWu = (TextView) findViewById(R.id.tv_renWu);
        tv_renWu.setOnClickListener(this);

        // Four separate instances of the same fragment class. Nothing here sets which status each
        // one shows; only its position in the list distinguishes it.
        framents = new ArrayList<>();
        framents.add(new WareHouseOperationFragment());
        framents.add(new WareHouseOperationFragment());
        framents.add(new WareHouseOperationFragment());
        framents.add(new WareHouseOperationFragment());

        vp_pager = (ViewPager) findViewById(R.id.pager2);
        FragmentManager fm = this.getSupportFragmentManager();
        MyPagerAdapter adapter = new MyPagerAdapter(fm);
        vp_pager.setAdapter(adapter);
        psts = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        psts.setViewPager(vp_pager);
        // Opens on the unprocessed tab (index 1) rather than the first one.
        pag = 1;
        vp_pager.setCurrentItem(pag);
        psts.setTextColor(Color.parseColor("#666666"));//Tab标签文字的颜色
        psts.setTextSize(LayoutParamentUtils.dip2px(this, 12));
        // Tapping a tab maps its index to pag. An index outside 0 to 3 leaves pag unchanged, so
        // the pager stays on the previous tab.
        psts.setSelectCurrent(new PagerSlidingTabStrip.SelectCurrentListerener() {
            @Override
            public void setCurrent(int pager) {
                if (pager == 0) {
                    pag = 0;
                } else if (pager == 1) {
                    pag = 1;
                } else if (pager == 2) {
                    pag = 2;
                } else if (pager == 3) {
                    pag = 3;
                }
                vp_pager.setCurrentItem(pag);
            }
        });

        // Swiping pages updates pag the same way, so the timer refreshes whichever tab is on
        // screen.
        psts.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    pag = 0;
                } else if (position == 1) {
                    pag = 1;
                } else if (position == 2) {
                    pag = 2;
                } else if (position == 3) {
                    pag = 3;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tab counts are requested once here with the filters as they stand at start-up. Later
        // filter changes in this class only broadcast and do not call this again.
        getPurPurchasesHeadNums();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Warehouse picker: the store list is loaded each time it opens, behind a loading
            // dialog that both callbacks dismiss.
            case R.id.tv_warehouse:

                showLoadDialog();
                CommonBase.getStoreList(mUser, this, new BaseResult() {

                    @Override
                    public void sucess(Object result) {
                        dismissLoadDialog();
                        if (!StringUtil.isEmpty(result)) {
                            List<CangkuModel> slist = new ArrayList<CangkuModel>();
                            List<CangkuModel> slistTemp = (List<CangkuModel>) result;
                            // A leading "不区分仓库" (any warehouse) entry with an empty id lets the
                            // user clear the warehouse filter.
                            CangkuModel temp = new CangkuModel();
                            temp.id = "";
                            temp.name = "不区分仓库";
                            slist.add(temp);
                            slist.addAll(slistTemp);
                            SelectPicPopupWindow03 whtype = new SelectPicPopupWindow03(WareHouseOperationsActivity.this, 26, (List) slist, new SelectPicPopupWindow03.ClickInemListener() {

                                @Override
                                public void result(Object object) {
                                    CangkuModel model = (CangkuModel) object;
                                    whidStr = StringUtil.subZeroAndDot(model.id);
                                    // An empty id means the any-warehouse row, so whname is
                                    // cleared too. Otherwise the row's name is kept for the whname
                                    // parameter. The label always shows the chosen row's name.
                                    if (StringUtil.isEmpty(whidStr)) {
                                        whname = "";
                                    } else {
                                        whname = model.name;
                                    }

                                    tv_warehouse.setText(model.name);

                                    Intent it3 = new Intent("jason.broadcast.PupSearch");
                                    lbm.sendBroadcast(it3);
                                }
                            });
                            whtype.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }

                    @Override
                    public void failue() {
                        dismissLoadDialog();
                    }
                }, "", "", "1", "");

                break;
            case R.id.rl_scan:
                // Opens the camera scan screen. Its result arrives in onActivityResult under
                // request 99, with the code in the "productId" extra.
                Intent b = new Intent(this, MipcaActivityCapture.class);
                b.putExtra("morevalue", 1);
                startActivityForResult(b, 99);
                break;
            case R.id.rl_search:
                // Opens the advanced search screen with "12_1" as its "pag" extra. Its criteria
                // come back as a map under request 100.
                Intent searchIntent = new Intent(this, AllStatisticsSearchActivity.class);
                searchIntent.putExtra("pag", "12_1");
                startActivityForResult(searchIntent, 100);
                break;
            case R.id.tv_changku:
                // The direction popup is built once and reused. Its listener maps the chosen label
                // to outin and from_module. A label matching none of the three keeps the old
                // values but still updates the text and broadcasts.
                if (wareHouseType == null) {
                    wareHouseType = new SelectPicPopupWindow03(this, 8, null, new SelectPicPopupWindow03.ClickInemListener() {
                        @Override
                        public void result(Object object) {
                            if (StringUtil.isSame(object.toString(),"全部作业"))
                            {
                                outin="";
                                AppContext.getInstance().put("from_module","");
                            }
                            else if (StringUtil.isSame(object.toString(),"入仓"))
                            {
                                outin="1";
                                AppContext.getInstance().put("from_module","432");
                            }
                            else if (StringUtil.isSame(object.toString(),"出仓"))
                            {
                                outin="0";
                                AppContext.getInstance().put("from_module","433");
                            }
                            tvCanku.setText(object.toString());
                            Intent it = new Intent("jason.broadcast.PupSearch");
                            lbm.sendBroadcast(it);
                        }
                    });
                }

                wareHouseType.showAtLocation((View) findViewById(R.id.tv_changku), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_renWu:
                // The task-scope popup is also built once. "全部任务" (all) sends "0", "未分配任务"
                // (unassigned) sends "-1", and "我的任务" (mine) sends the current user's id, all as
                // the taskid parameter.
                if (renWuType == null) {
                    renWuType = new SelectPicPopupWindow03(this, 60, null, new SelectPicPopupWindow03.ClickInemListener() {
                        @Override
                        public void result(Object object) {
                            if (StringUtil.isSame(object.toString(),"全部任务"))
                            {
                                outAll = "0";
                            }
                            else  if (StringUtil.isSame(object.toString(),"未分配任务"))
                            {
                                outAll = "-1";
                            }
                            else  if (StringUtil.isSame(object.toString(),"我的任务"))

                            {
                                outAll =mUser.userid;
                            }
                            tv_renWu.setText(object.toString());
                            Intent it = new Intent("jason.broadcast.PupSearch");
                            lbm.sendBroadcast(it);
                        }
                    });
                }
                // showAtLocation uses the anchor view only to find the window; the gravity sets
                // placement. So both popups appear at the bottom centre.
                renWuType.showAtLocation((View) findViewById(R.id.tv_changku), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Task scope for the taskid parameter; it stays empty until the task popup sets it.
     */
    String outAll = "";

    @Override
    protected void onResume() {
        super.onResume();
        // Hardware scanner results reach this callback only while the activity is resumed. The
        // text is cleared before being set, and the code becomes the keyword.
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {

            @Override
            public void sucess(String code, String barcodeFrom, String type) {
                etSearch.setText("");
                etSearch.setText(code);
                keywordStr = etSearch.getText().toString();
                lbm.sendBroadcast(new Intent("jason.broadcast.PupSearch"));
            }
        });
        // Restarts the one-minute refresh that onPause stopped.
        autoFlush();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both are cancelled and nulled because a cancelled Timer cannot take new tasks and a
        // TimerTask can be scheduled only once. autoFlush then builds fresh ones on the next
        // onResume.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimeTask != null) {
            mTimeTask.cancel();
            mTimeTask = null;
        }
        // Unregisters the scanner receiver set up in onResume, so scans are not handled while
        // another screen is in front.
        Common.getInstance(this).unRegisterScanBroadCast2_first();
    }

    /**
     * Serves the fragments and titles held by the activity. The tab count equals framents.size(),
     * which is 4 here.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES1[position];
        }

        @Override
        public Fragment getItem(int position) {
            return framents.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a configuration change, the FragmentManager may return a restored fragment
            // instead of the one in the list. Replacing the list entry keeps timeHandler pointing
            // at the instance actually shown.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            framents.set(position, f);
            return f;
        }

        @Override
        public int getCount() {
            return framents.size();
        }
    }

    /**
     * Drop-down menu half the screen wide, shown under the given view. Its one visible item,
     * "货架盘整", opens StorageDullActivity; the second item is hidden.
     */
    public void showPop(View view) {

        View remindView;
        PopupWindow popupWindow;
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        remindView = mLayoutInflater.inflate(R.layout.ppw_add_produce, null);
        popupWindow = new PopupWindow(remindView, CommonUtil.getScreenWidth(getApplicationContext()) / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tv_chain_get, tv_shougong;
        tv_chain_get = (TextView) remindView.findViewById(R.id.tv_chain_get);
        tv_shougong = (TextView) remindView.findViewById(R.id.tv_shougong_add);
        tv_chain_get.setText("货架盘整");
        tv_shougong.setVisibility(View.GONE);

        remindView.findViewById(R.id.tv_chain_get).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                Intent it = new Intent(WareHouseOperationsActivity.this, StorageDullActivity.class);
                startActivity(it);
            }
        });

        popupWindow.setTouchable(true);

        // A background drawable is set so that, with outside touch enabled, tapping outside the
        // popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view);

    }

    /**
     * This handler is created with the activity on the main thread, so the timer's messages are
     * handled on the UI thread, where fragment views may be touched.
     */
    Handler timeHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Message 1 reloads the fragment of the current tab by calling getTopDatas(false) and
            // then onRefresh. For example, with pag 2 only the in-progress fragment is refreshed;
            // a pag outside 0 to 3 does nothing.
            if (msg.what == 1) {
                if (pag == 0) {
                    if (framents != null && framents.size() != 0) {
                        WareHouseOperationFragment fragment = (WareHouseOperationFragment) framents.get(0);
                        fragment.getTopDatas(false);
                        fragment.onRefresh();
                    }
                } else if (pag == 1) {
                    if (framents != null && framents.size() != 0) {
                        WareHouseOperationFragment fragment = (WareHouseOperationFragment) framents.get(1);
                        fragment.getTopDatas(false);
                        fragment.onRefresh();
                    }
                } else if (pag == 2) {
                    if (framents != null && framents.size() != 0) {
                        WareHouseOperationFragment fragment = (WareHouseOperationFragment) framents.get(2);
                        fragment.getTopDatas(false);
                        fragment.onRefresh();
                    }
                } else if (pag == 3) {
                    if (framents != null && framents.size() != 0) {
                        WareHouseOperationFragment fragment = (WareHouseOperationFragment) framents.get(3);
                        fragment.getTopDatas(false);
                        fragment.onRefresh();
                    }
                }
            }
            super.handleMessage(msg);
        }
    };
    Timer mTimer;
    TimerTask mTimeTask;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 99:
                if (resultCode == RESULT_OK) {
                    // The scanned code replaces the search text and keyword and triggers a search
                    // broadcast. An empty result shows a toast instead.
                    String due = data.getStringExtra("productId");// 获取到的编码或者条形码
                    if (!StringUtil.isEmpty(due)) {
                        etSearch.setText("");
                        etSearch.setText(due);
                        keywordStr = due;
                        lbm.sendBroadcast(new Intent("jason.broadcast.PupSearch"));
                    } else {
                        Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 100:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Serializable s = data.getSerializableExtra("map");
                        if (!StringUtil.isEmpty(s)) {
                            // Every advanced filter is reset before the map is read, so a
                            // criterion the user removed on the search screen does not linger from
                            // the last search.
                            docnoStr = "";
                            custnameStr = "";
                            whidStr = "";
                            whname = "";
                            empidStr = "";
                            empnameStr = "";
                            priorityStr = "";
                            begintime = "";
                            endtime = "";
                            paymentId="";
                            deliverId="";
                            Map<Integer, SaveSearchModel> searchMap = (Map<Integer, SaveSearchModel>) s;
                            Iterator<Integer> iter = searchMap.keySet().iterator();
                            // Each entry's pag tag selects the field it fills: ids come from
                            // keyStr, text from nameStr, and dates from startimeStr and
                            // endtimeStr. Unknown tags are skipped. For example, a "store" entry
                            // sets both whidStr and whname.
                            while (iter.hasNext()) {
                                SaveSearchModel model = searchMap.get(iter.next());
                                if (StringUtil.isSame(model.pag, "doc")) {
                                    docnoStr = StringUtil.subZeroAndDot(model.nameStr);
                                } else if (StringUtil.isSame(model.pag, "sourceunit")) {
                                    custnameStr = StringUtil.subZeroAndDot(model.nameStr);
                                } else if (StringUtil.isSame(model.pag, "store")) {
                                    whidStr = StringUtil.subZeroAndDot(model.keyStr);
                                    whname = model.nameStr;
                                } else if (StringUtil.isSame(model.pag, "employ")) {
                                    empidStr = StringUtil.subZeroAndDot(model.keyStr);
                                    empnameStr = model.nameStr;
                                } else if (StringUtil.isSame(model.pag, "prioritylist")) {
                                    priorityStr = StringUtil.subZeroAndDot(model.keyStr);
                                } else if (StringUtil.isSame(model.pag, "billingdate")) {
                                    begintime = model.startimeStr;
                                    endtime = model.endtimeStr;
                                }
                                else if (StringUtil.isSame(model.pag, "settlementmethod")) {
                                    paymentId = StringUtil.subZeroAndDot(model.keyStr);
                                }
                                else if (StringUtil.isSame(model.pag, "deliverymode")) {
                                    deliverId = StringUtil.subZeroAndDot(model.keyStr);
                                }

                            }
                            // One broadcast goes out after all fields are set, not one per entry.
                            lbm.sendBroadcast(new Intent("jason.broadcast.PupSearch"));
                        }
                    }
                }
                break;
        }
    }

    /**
     * The first run comes 60 seconds after scheduling, then every 60 seconds. The task only posts
     * message 1 and leaves the work to timeHandler on the main thread.
     */
    private void autoFlush() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimeTask == null) {
            mTimeTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    timeHandler.sendMessage(msg);
                }
            };
        }

        if (mTimer != null && mTimeTask != null) {
            mTimer.schedule(mTimeTask, 60 * 1000, 60 * 1000);
        }
    }

    /**
     * Builds the StockInAction.GetStockOutAndInHead request from the current values of all filter
     * fields, including those never set. The reply goes to GetPurPurchasesListener.
     */
    protected void getPurPurchasesHeadNums() {
        Paramats pp = new Paramats("StockInAction.GetStockOutAndInHead", mUser.rentid);
        pp.setParameter("keywords", keywordStr);
        pp.setParameter("outin", outin);
        pp.setParameter("taskid", outAll);
        pp.setParameter("whid", whidStr);
        pp.setParameter("whname", whname);
        pp.setParameter("docno", docnoStr);
        pp.setParameter("custname", custnameStr);
        pp.setParameter("empid", empidStr);
        pp.setParameter("empname", empnameStr);
        pp.setParameter("priority", priorityStr);
        pp.setParameter("begintime", begintime);
        pp.setParameter("endtime", endtime);
        pp.setParameter("paymentId", paymentId);
        pp.setParameter("deliverId", deliverId);

        ApiCaller2 caller = new ApiCaller2(new GetPurPurchasesListener(this));
        caller.entrace(Constant.getErpUrl(this), pp, this, false);
    }

    private class GetPurPurchasesListener extends DefaultHttpCallback {

        public GetPurPurchasesListener(Context context) {
            super(context);

        }

        /**
         * Reads the four counts from the data fields all, undone, processing and completed and
         * writes them into the tab titles, in that order.
         */
        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue re = GsonUtil.getPerson(json, ReturnValue.class);
            String allnum = re.getDataFieldValue("all");
            String undone = re.getDataFieldValue("undone");
            String processing = re.getDataFieldValue("processing");
            String completed = re.getDataFieldValue("completed");
            setDatas(allnum, undone, processing, completed);
        }

        /**
         * On failure, every tab shows a count of 0.
         */
        @Override
        public void onResponseFailed(String msg) {
            dismissLoadDialog();
            ReturnValue re = GsonUtil.getPerson(msg, ReturnValue.class);
            setDatas("0", "0", "0", "0");
        }
    }

    /**
     * For example, allnum "12" makes the first title "全部  [12]". notifyDataSetChanged makes the
     * strip redraw its tabs with the new titles from getPageTitle.
     */
    public void setDatas(String allnum, String undone, String processing, String completed) {
        TITLES1[0] = "全部  [" + allnum + "]";
        TITLES1[1] = "未处理  [" + undone + "]";
        TITLES1[2] = "处理中  [" + processing + "]";
        TITLES1[3] = "已完成  [" + completed + "]";

        psts.notifyDataSetChanged();
    }

}
