/*
 * Manages a screen with two parts: a header form for choosing a customer, two options, a wu value
 * and a department before starting a new cart, and below it a paged list of existing sales orders.
 * On create, the activity inflates two header variants, attaches the adapter, asks the server for
 * the default customer and loads page 1 of orders. Header values arrive through several routes:
 * fuzzy-query dialogs, popup windows answered through a local broadcast receiver, and the results
 * of search activities. The isRefLodPag field tells the order-list callback whether to replace the
 * list or append to it. Pressing establishCat checks the form, stores the choices in
 * SharedPreferencesHelper and opens MarketCatFoundActivity.
 */
package com.synetec.handscanner.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.MarketCatFoundActivity;
import com.synetec.handscanner.manage.ui.MarketCatSearchActivity;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow02;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.AllTrolleyModle;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is the click, item-click, scroll and XListView listener for its own views. It keeps
 * the selected ids and names in plain fields that are shared by the dialogs, the receiver and the
 * HTTP callbacks.
 */
public class MarketCatActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, XListView.IXListViewListener {
    LineEditText editZeRang, editBeiZhu;
    ListView xListView;
    EditText currentEdittext;
    TextView jiLu, textKeHu, textWuLiu;
    /**
     * Row view types: TYPE_1 is the single header row at adapter position 0, and TYPE_2 is every
     * order row after it.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    int isRefLodPag = 1; //1表示刷新，2表示加载
    /**
     * Holds the orders behind the list. Adapter position p shows element p - 1, because position 0
     * is taken by the header.
     */
    List<AllTrolleyModle> allTrollerys = new ArrayList<AllTrolleyModle>();
    /**
     * Read from the launching intent in onCreate and passed on unchanged to
     * MarketCatFoundActivity. It is null when the extra is absent.
     */
    public String myBarCode = "";
    /**
     * Set by the broadcast receiver. When it is "6", establishCat also requires the wu text to be
     * filled in.
     */
    String flag = "";

    /**
     * Serves the header view as row 0 and the order rows after it, so the header scrolls with the
     * list instead of being a fixed view.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra row for the header. For example, 10 loaded orders give 11 rows, with rows
            // 1 to 10 mapping to list indexes 0 to 9.
            return allTrollerys.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed through the adapter; onItemClick reads allTrollerys directly
            // by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep the header and the order rows in separate recycle pools, so a
            // header view is never handed back as an order row.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_1;
            } else {
                return TYPE_2;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            int type = getItemViewType(position);
            View view = null;
            switch (type) {
                case TYPE_1:
                    // Only one header variant is visible at a time, because every toggle hides the
                    // other one. If both were visible, viewHead2 would win, since it is checked
                    // second.
                    if (viewHead.getVisibility() == View.VISIBLE) {
                        view = viewHead;
                    }
                    if (viewHead2.getVisibility() == View.VISIBLE) {
                        view = viewHead2;
                    }

                    break;
                case TYPE_2:
                    // A fresh holder is filled from the newly inflated marketendview and attached
                    // as the tag.
                    holder = new ViewHolder();
                    view = LayoutInflater.from(MarketCatActivity.this)
                            .inflate(R.layout.marketendview, null);
                    holder.textDan = (TextView) view.findViewById(R.id.danhao);
                    holder.cangName = (TextView) view.findViewById(R.id.manufacturers);
                    holder.jiLuNums = (TextView) view.findViewById(R.id.julu);
                    holder.moneyAnd = (TextView) view.findViewById(R.id.xianjinjia);
                    holder.manName = (TextView) view.findViewById(R.id.name);
                    holder.time = (TextView) view.findViewById(R.id.time);
                    holder.shangPinShu = (TextView) view.findViewById(R.id.shangpinshu);
                    view.setTag(holder);
                    break;
            }
            switch (type) {

                case TYPE_1:
                    // 头部重新绑定时让正在编辑的输入框保持焦点
                    if (currentEdittext != null) {
                        currentEdittext.requestFocus();
                        currentEdittext.setFocusable(true);
                        currentEdittext.setFocusableInTouchMode(true);
                    }

                    break;
                case TYPE_2:
                    holder.textDan.setText(allTrollerys.get(position - 1).getDocno());
                    holder.cangName.setText(allTrollerys.get(position - 1).getCustomername());
                    // An empty amount shows the formatted zero. Otherwise the string is parsed,
                    // formatted, and converted back through doubleToString. A non-numeric amount
                    // makes Double.parseDouble throw here, because this step is outside the try
                    // block below.
                    if ("".equals(allTrollerys.get(position - 1).getAutamt())) {
                        String price = MyDoubleUtils.formatDouble(Double.parseDouble("0.00"));
                        holder.jiLuNums.setText(price);
                    } else {
                        String price = MyDoubleUtils.formatDouble(Double.parseDouble(allTrollerys.get(position - 1).getAutamt()));
                        holder.jiLuNums.setText(MyDoubleUtils.doubleToString(MyIntegerUtils.parseDouble(price)));


                    }

                    // Joins payment, deliver and logistics names with double-space gaps only where
                    // a name precedes them. With deliver and logistics both empty the text is just
                    // the payment name. With only deliver empty it reads "P  L". Otherwise it
                    // reads "P  D  L". Any exception leaves the text as inflated.
                    try {
                        if ("".equals(allTrollerys.get(position - 1).getDelivername()) && "".equals(allTrollerys.get(position - 1).getLogisticsname())) {
                            holder.moneyAnd.setText(allTrollerys.get(position - 1).getPaymentname() + allTrollerys.get(position - 1).getDelivername() + allTrollerys.get(position - 1).getLogisticsname());
                        } else if ("".equals(allTrollerys.get(position - 1).getDelivername())) {
                            holder.moneyAnd.setText(allTrollerys.get(position - 1).getPaymentname() + allTrollerys.get(position - 1).getDelivername() + "  " + allTrollerys.get(position - 1).getLogisticsname());
                        } else {
                            holder.moneyAnd.setText(allTrollerys.get(position - 1).getPaymentname() + "  " + allTrollerys.get(position - 1).getDelivername() + "  " + allTrollerys.get(position - 1).getLogisticsname());
                        }
                    } catch (Exception e) {
                    }
                    holder.manName.setText(allTrollerys.get(position - 1).getCreatername());
                    holder.time.setText(allTrollerys.get(position - 1).getDates());
                    // Both counts pass through StringUtil.subZeroAndDot before being embedded in
                    // the summary line.
                    holder.shangPinShu.setText("商品" + StringUtil.subZeroAndDot(allTrollerys.get(position - 1).getDetails()) + "项，总数量" + StringUtil.subZeroAndDot(allTrollerys.get(position - 1).getDetailcount()));

                    break;
            }
            // The last row bound decides whether the back-to-top button shows. Binding any row
            // past position 10, which means rows from the second page of 10 onward, shows it, and
            // binding rows 0 to 10 hides it.
            if (position > 10) {
                zhiDing.setVisibility(View.VISIBLE);
            } else {
                zhiDing.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Caches the seven TextViews of one order row. It is built fresh for every order row in
     * getView.
     */
    class ViewHolder {
        TextView textDan, cangName, jiLuNums, moneyAnd, time, manName, shangPinShu;
    }

    RelativeLayout rl_back;
    TextView jieSuan, songHuo, establishCat, tv_title;
    ImageView shopCat;
    /**
     * Selected ids and display names, filled by the default-customer response, the dialogs, the
     * broadcast receiver and onActivityResult. They are read when establishCat starts the next
     * screen.
     */
    String jieId, keId, songId, jieName, keName, songName, wuId, wuName;
    MyAdapter mAdapter;
    Dialog loadDialog;
    /**
     * Two header variants for row 0: viewHead is the full form and viewHead2 the compact one. The
     * sousuo and shopCat clicks and onScroll swap their visibility.
     */
    View viewHead, viewHead2;
    ImageView zhiDing;
    RelativeLayout keHuSearch, wuLiuSearch;
    LinearLayout linearAll, linearAll02;

    public String str_department, str_departmentId;
    TextView tv_department;

    /**
     * Static handle to the most recently created instance, assigned at the start of onCreate.
     */
    public static MarketCatActivity activity;

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("jason.broadcast.JS");
        lbm.registerReceiver(broadcastReceiver, filter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            lbm.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * The isJie extra "1" updates the jie id, name and flag. Any other value, including a missing
     * extra, updates the song id and name instead.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("1".equals(intent.getStringExtra("isJie"))) {
                jieId = intent.getStringExtra("jieId");
                jieName = intent.getStringExtra("jieName");
                flag = intent.getStringExtra("flag");
                jieSuan.setText(jieName);
            } else {
                songId = intent.getStringExtra("songId");
                songName = intent.getStringExtra("songName");
                songHuo.setText(songName);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static handle is set before the layout and views are built, so it is already
        // available while initView runs.
        activity = MarketCatActivity.this;
        setContentView(R.layout.activity_market_cat);
        myBarCode = getIntent().getStringExtra("myBarCode");
        initView();
    }

    /**
     * Builds the header views first, because the adapter's row 0 returns viewHead or viewHead2 and
     * their widgets must be bound before the list first draws. It then starts two independent
     * requests: the default customer and page 1 of orders.
     */
    public void initView() {

        viewHead = LayoutInflater.from(this).inflate(R.layout.marketheadview, null);
        viewHead2 = LayoutInflater.from(this).inflate(R.layout.viewhead2, null);
        // Starts with the full header visible, so row 0 shows the form on first display.
        viewHead2.setVisibility(View.GONE);
        initHeadView();
        tv_title = (TextView) findViewById(R.id.tv_title);
        shopCat = (ImageView) findViewById(R.id.shopCat);

        tv_title.setText("销售手推车");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        xListView = (ListView) findViewById(R.id.listView);
        zhiDing = (ImageView) findViewById(R.id.zhiding);
        rl_back.setOnClickListener(this);
        shopCat.setOnClickListener(this);
        zhiDing.setOnClickListener(this);

        xListView.setOnItemClickListener(this);
        mAdapter = new MyAdapter();
        xListView.setAdapter(mAdapter);

        getDefaultCustomer();
        // isRefLodPag starts at 1, so the response to this first request replaces the list and
        // sets the record count.
        page = 1;
        getAllTrolley(page);

    }

    /**
     * Binds every widget of the full header and the container of the compact one. Both views are
     * detached from any parent at this point, so lookups go through each view, not through the
     * activity.
     */
    public void initHeadView() {
        viewHead.findViewById(R.id.sousuo).setOnClickListener(this);
        linearAll = (LinearLayout) viewHead.findViewById(R.id.linearAll);
        linearAll02 = (LinearLayout) viewHead2.findViewById(R.id.linearAll02);

        jiLu = (TextView) viewHead.findViewById(R.id.jilu);
        jieSuan = (TextView) viewHead.findViewById(R.id.jiesuan);
        songHuo = (TextView) viewHead.findViewById(R.id.songhuo);
        establishCat = (TextView) viewHead.findViewById(R.id.establishCat);
        keHuSearch = (RelativeLayout) viewHead.findViewById(R.id.keHuSearch);
        wuLiuSearch = (RelativeLayout) viewHead.findViewById(R.id.wuLiuSearch);
        textKeHu = (TextView) viewHead.findViewById(R.id.editKeHu);
        textWuLiu = (TextView) viewHead.findViewById(R.id.editWuLiu);
        editZeRang = (LineEditText) viewHead.findViewById(R.id.editzerang);
        tv_department = (TextView) viewHead.findViewById(R.id.tv_department);
        editBeiZhu = (LineEditText) viewHead.findViewById(R.id.editbeizhu);
        jieSuan.setOnClickListener(this);
        songHuo.setOnClickListener(this);
        keHuSearch.setOnClickListener(this);
        wuLiuSearch.setOnClickListener(this);
        establishCat.setOnClickListener(this);
        textKeHu.setOnClickListener(this);
        textWuLiu.setOnClickListener(this);
        tv_department.setOnClickListener(this);

        // Records the last focused of the two LineEditText fields in currentEdittext, which
        // getView uses to restore focus after a header rebind.
        editZeRang.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                editZeRang.setHasFocus(hasFocus);
                if (hasFocus) {
                    //获取焦点
                    currentEdittext = (EditText) v;
                }
            }
        });
        editBeiZhu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                editBeiZhu.setHasFocus(hasFocus);
                if (hasFocus) {
                    //获取焦点
                    currentEdittext = (EditText) v;
                }
            }
        });
    }

    /**
     * Each popup is created on first use and then reused on later clicks. Types 1 and 2 match the
     * two option pickers.
     */
    SelectPicPopupWindow02 menuWindow02_1;
    SelectPicPopupWindow02 menuWindow02_2;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editKeHu:
                // Opens the fuzzy query dialog seeded with the current customer name. In
                // itemclick, the argument is an index into mListSearch, the rows the dialog
                // showed.
                showCustomDialog(0, keName, 21, new HandleFullDialogItemClickEvent() {

                    @Override
                    public void itemclick(int type) {
                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        Map<String, Object> map = mListSearch.get(type);
                        if (!StringUtil.isEmpty(map.get("name"))) {
                            keName = map.get("name").toString();
                            textKeHu.setText(keName);
                        }

                        // A row lacking paymentname, paymentid, delivername or deliverid gives an
                        // empty value.
                        jieName = StringUtil.getMapValue(map, "paymentname");
                        jieId = StringUtil.getMapValue(map, "paymentid");

                        jieSuan.setText(jieName);
                        songName = StringUtil.getMapValue(map, "delivername");
                        songId = StringUtil.getMapValue(map, "deliverid");
                        songHuo.setText(songName);
                        // The id may arrive as a decimal string. It is parsed as a double and
                        // truncated, so "15.0" becomes 15 and then "15". An unparsable id leaves
                        // keId as it was.
                        if (!StringUtil.isEmpty(map.get("id"))) {
                            try {
                                keId = (int) StringUtil.parseDouble(map.get("id").toString()) + "";
                            } catch (NumberFormatException e) {
                            }
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        // Clearing the dialog drops only the customer. The jie and song choices
                        // stay as they were.
                        keId = "";
                        keName = "";
                        textKeHu.setText("");
                    }

                    @Override
                    public void setValue(String string) {

                    }
                });
                break;

            case R.id.editWuLiu:

                // Same dialog flow for the wu value: the name comes from "myname" and the id from
                // "customerid", truncated to an integer string as with the customer.
                showCustomDialog(0, wuName, 4, new HandleFullDialogItemClickEvent() {

                    @Override
                    public void itemclick(int type) {
                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        Map<String, Object> map = mListSearch.get(type);
                        if (!StringUtil.isEmpty(map.get("myname"))) {
                            wuName = map.get("myname").toString();
                            textWuLiu.setText(wuName);
                        }

                        if (!StringUtil.isEmpty(map.get("customerid"))) {
                            try {
                                wuId = (int) StringUtil.exactDoubleValue(map.get("customerid").toString()) + "";
                            } catch (NumberFormatException e) {
                            }
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        wuName = "";
                        wuId = "";
                        textWuLiu.setText("");
                    }

                    @Override
                    public void setValue(String string) {

                    }
                });
                break;
            case R.id.wuLiuSearch:
                // Opens the search screen in mode "2" with request code 201. The choice comes back
                // through onActivityResult.
                Intent intent01;
                intent01 = new Intent(this, MarketCatSearchActivity.class);
                intent01.putExtra("pag", "2");
                startActivityForResult(intent01, 201);

                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.keHuSearch:
                // Opens the search screen in mode "1" with the current customer id, under request
                // code 200.
                Intent intent = new Intent(this, MarketCatSearchActivity.class);
                intent.putExtra("pag", "1");
                intent.putExtra("keId", keId);
                startActivityForResult(intent, 200);

                break;
            case R.id.establishCat:
                // Validation reads the displayed texts, not the stored ids, so any non-empty label
                // passes even if its id field was set elsewhere.
                if ("".equals(textKeHu.getText().toString()) || "".equals(jieSuan.getText().toString()) || "".equals(songHuo.getText().toString())) {
                    ToastUtil.showToast(this, "客户、结算方式、送货方式不能为空");
                } else {
                    if (flag.equals("6") && textWuLiu.getText().toString().equals("")) {
                        ToastUtil.showToast(this, "此结算方式下物流公司不能为空");
                        return;
                    }
                    // The same event name is reported to two analytics services before navigating.
                    MobclickAgent.onEvent(MarketCatActivity.this, "market_new_cart", UmengparameterUtils.setParameter());
                    StatService.onEvent(this, "market_new_cart", "market_new_cart", 1, UmengparameterUtils.setParameter());
                    Intent intent02 = new Intent(this, MarketCatFoundActivity.class);
                    // An empty danId opens MarketCatFoundActivity for a new cart, in contrast with
                    // onItemClick, which passes an existing order id.
                    intent02.putExtra("danId", "");
                    intent02.putExtra("keId", keId);
                    intent02.putExtra("keNewName", keName);
                    intent02.putExtra("jieId", MyStringUtil.SubZero(jieId));
                    intent02.putExtra("songId", MyStringUtil.SubZero(songId));
                    intent02.putExtra("zeRangMoney", editZeRang.getText().toString());
                    intent02.putExtra("str_departmentId", str_departmentId);
                    intent02.putExtra("str_department", str_department);
                    intent02.putExtra("myBarCode", myBarCode);
                    // Stores the choices for later use. The wu id, wu name and remark are kept
                    // only here and are not put in the intent.
                    SharedPreferencesHelper s = new SharedPreferencesHelper(MarketCatActivity.this);
                    s.putString("jieId", MyStringUtil.SubZero(jieId));
                    s.putString("songId", MyStringUtil.SubZero(songId));
                    s.putString("wuId", wuId);
                    s.putString("wuName", wuName);
                    s.putString("zeRangMoney", editZeRang.getText().toString());
                    s.putString("str_departmentId", str_departmentId);
                    s.putString("str_department", str_department);
                    s.putString("remark", editBeiZhu.getText().toString());
                    intent02.putExtra("isChangeMark", true);
                    startActivity(intent02);
                }

                break;
            case R.id.jiesuan:

                // Both pickers receive loadDialog and the "isMarkCat" tag. Their answers reach
                // this activity through broadcastReceiver, and the popup is anchored at the bottom
                // centre of the window.
                if (menuWindow02_1 == null) {
                    menuWindow02_1 = new SelectPicPopupWindow02(this, 1, "isMarkCat", loadDialog);
                }
                menuWindow02_1.showAtLocation((View) findViewById(R.id.jiesuan), Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL, 0, 0);

                break;
            case R.id.songhuo:

                if (menuWindow02_2 == null) {
                    menuWindow02_2 = new SelectPicPopupWindow02(this, 2, "isMarkCat", loadDialog);
                }
                menuWindow02_2.showAtLocation((View) findViewById(R.id.songhuo), Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL, 0, 0);

                break;
            case R.id.sousuo:
                // Switches row 0 to the compact header. notifyDataSetChanged makes getView return
                // the newly visible variant.
                viewHead.setVisibility(View.GONE);
                linearAll.setVisibility(View.GONE);
                viewHead2.setVisibility(View.VISIBLE);
                linearAll02.setVisibility(View.VISIBLE);
                shopCat.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.shopCat:
                // Restores the full header and scrolls to the top so the form is in view.
                viewHead.setVisibility(View.VISIBLE);
                linearAll.setVisibility(View.VISIBLE);
                viewHead2.setVisibility(View.GONE);
                linearAll02.setVisibility(View.GONE);
                shopCat.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
                xListView.setSelection(0);
                break;
            case R.id.zhiding:
                xListView.setSelection(0);
                break;
            case R.id.tv_department:
                // Department picker: the name comes from "departmentname" and the id from
                // "departmentid", truncated to an integer string.
                showCustomDialog(0, str_department, 10, new HandleFullDialogItemClickEvent() {

                    @Override
                    public void itemclick(int type) {
                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        Map<String, Object> map = mListSearch.get(type);
                        if (!StringUtil.isEmpty(map.get("departmentname"))) {
                            str_department = map.get("departmentname").toString();
                            tv_department.setText(str_department);
                        }

                        if (!StringUtil.isEmpty(map.get("departmentid"))) {
                            try {
                                str_departmentId = (int) StringUtil.exactDoubleValue(map.get("departmentid").toString()) + "";
                            } catch (NumberFormatException e) {
                            }
                        }

                    }

                    @Override
                    public void noValueListenener() {
                        str_departmentId = "";
                        str_department = "";
                        tv_department.setText("");

                    }

                    @Override
                    public void setValue(String string) {

                    }
                });
            default:
                break;
        }


    }

    /**
     * Minimum change, in pixels, in the first child's top that counts as a scroll direction within
     * the same first item.
     */
    private int touchSlop;
    private int mLastFirstTop;//第一个可视的item的顶部
    private int mLastFirstPostion; //第一个可视的ITEM位置

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // With no laid-out child there is no top to compare, so the saved state is left untouched.
        if (view.getChildAt(0) == null) {
            return;
        }
        int bottomEdge = view.getChildAt(0).getTop();
        if (firstVisibleItem != mLastFirstPostion) {
            if (firstVisibleItem > mLastFirstPostion) {
                Log.e("cs", "--->down");
            } else {
                Log.e("cs", "--->up");
            }

            mLastFirstTop = bottomEdge;
        } else {
            if (Math.abs(bottomEdge - mLastFirstTop) > touchSlop) {

                if (bottomEdge > mLastFirstTop) {
                    Log.e("cs", "equals--->up");
                    viewHead.setVisibility(View.VISIBLE);
                    linearAll.setVisibility(View.VISIBLE);
                    viewHead2.setVisibility(View.GONE);
                    linearAll02.setVisibility(View.GONE);
                    shopCat.setVisibility(View.GONE);
                } else if (bottomEdge < mLastFirstTop) {
                    Log.e("cs", "equals--->down");
                    viewHead.setVisibility(View.GONE);
                    linearAll.setVisibility(View.GONE);
                    viewHead2.setVisibility(View.VISIBLE);
                    linearAll02.setVisibility(View.VISIBLE);
                    shopCat.setVisibility(View.VISIBLE);
                }
                // The baseline moves only after a change past the threshold, so small movements
                // add up until they cross it.
                mLastFirstTop = bottomEdge;
            }
        }

        // Saved on every call so the next call can tell whether the first visible item changed.
        mLastFirstPostion = firstVisibleItem;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header row; record rows are shifted by one.
        if (position < 1) {
            return;
        }
        AllTrolleyModle modle = allTrollerys.get(position - 1);
        if (modle != null) {
            // Opens MarketCatFoundActivity for an existing order, passing its id and its customer
            // id, under request code 202.
            Intent intent = new Intent(this, MarketCatFoundActivity.class);
            intent.putExtra("danId", modle.id);
            intent.putExtra("keId", modle.getCustomerid());
            startActivityForResult(intent, 202);
        }

    }

    /**
     * Current page index for getAllTrolley. Refresh resets it to 1, and load-more increments it
     * before the request is sent.
     */
    int page;

    @Override
    public void onRefresh() {
        // Mode 1 makes the response replace the list, and mode 2 makes it append.
        isRefLodPag = 1;
        page = 1;
        getAllTrolley(page);
    }

    @Override
    public void onLoadMore() {
        isRefLodPag = 2;
        page++;
        getAllTrolley(page);
    }

    //获取上一次的数据
    private void getDefaultCustomer() {
        // Asks the server for the user's default customer with the same user and token parameters
        // as the order query. The response fills the header when it arrives.
        Paramats paramats = new Paramats("CustomerAction.GetDefaultCustomer", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        ApiCaller2 ac = new ApiCaller2(new GetDefaultCustomerListener(this));
        ac.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetDefaultCustomerListener extends DefaultHttpCallback {
        public GetDefaultCustomerListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<Map<String, Object>> list = returnValue.getDataTableFieldValue("dtCustomer");
            if (list != null && list.size() > 0) {
                Map<String, Object> map = list.get(0);
                keId = StringUtil.subZeroAndDot(map.get("id").toString());
                keName = map.get("name").toString();
                jieName = map.get("paymentname").toString();
                songName = map.get("delivername").toString();
                jieId = map.get("paymentid").toString();
                songId = map.get("deliverid").toString();
                textKeHu.setText(keName);
                jieSuan.setText(jieName);
                songHuo.setText(songName);
            }
        }

        @Override
        public void onResponseFailed(final String result) {
            // A parsable failure body shows its message. Otherwise the generic server_error string
            // is shown.
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);

            if (rv != null) {
                ToastUtil.showToast(getApplicationContext(), rv.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));

            }
        }

    }

    //获取手推车信息
    public void getAllTrolley(int pageIndex) {
        showLoadDialog();
        Paramats paramats = new Paramats("SalesOrderAction.GetSaleOrders", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("orderby", "");
        paramats.setParameter("beginDate", "");
        paramats.setParameter("endDate", "");
        paramats.setParameter("docno", "");
        paramats.setParameter("state", "");
        paramats.setParameter("customerId", "");
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        pager.PageSize = 10;
        paramats.Pager = pager;
        ApiCaller2 ac = new ApiCaller2(new MarkCatTui(this));
        ac.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    class MarkCatTui extends DefaultHttpCallback {

        public MarkCatTui(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // The dialog shown in getAllTrolley is closed before the body is parsed.
            dismissLoadDialog();
            ReturnValue rv = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (isRefLodPag == 1) {

                // Refresh mode rewrites the record-count label, replaces the whole list, and sets
                // the adapter again, which puts the list back at the top.
                String recordCount = StringUtil.subZeroAndDot(rv.getReturnItemValue("recordCount").toString());

                jiLu.setText("共" + recordCount + "条记录");
                allTrollerys.clear();
                allTrollerys.addAll(rv.getPersons("table", AllTrolleyModle.class));
                xListView.setAdapter(mAdapter);
            } else if (isRefLodPag == 2) {

                // Load-more appends only when the page has rows, so an empty page leaves the list
                // and the display unchanged.
                if (rv.getPersons("table", AllTrolleyModle.class).size() != 0) {
                    allTrollerys.addAll(rv.getPersons("table", AllTrolleyModle.class));
                    mAdapter.notifyDataSetChanged();
                }
            }

        }

        @Override
        public void onResponseFailed(String result) {
            // Besides the toast, a parsable failure resets the count label to zero but leaves the
            // loaded rows in place.
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(getApplicationContext(), rv.Message);
                dismissLoadDialog();
                jiLu.setText("共0条记录");
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == RESULT_OK) {
            keName = data.getStringExtra("keHuName");
            keId = data.getStringExtra("keHuId");
            songName = data.getStringExtra("songName");
            songId = data.getStringExtra("songId");
            jieName = data.getStringExtra("jieName");
            jieId = data.getStringExtra("jieId");
            textKeHu.setText(data.getStringExtra("keHuName"));
            songHuo.setText(songName);
            jieSuan.setText(jieName);
        } else if (requestCode == 201 && resultCode == RESULT_OK) {
            textWuLiu.setText(data.getStringExtra("wuName"));
            wuName = data.getStringExtra("wuName");
            wuId = data.getStringExtra("wuId");

        }
    }

}
