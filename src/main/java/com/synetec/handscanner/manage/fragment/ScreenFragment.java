/*
 * Shows a paged list of parts under a header row that holds part totals and a search form, and
 * switches between a list of new parts and a filtered search. Lifecycle hooks, pull-to-refresh,
 * load-more, button clicks and hardware scans set the shared page and isRefLodPag fields and then
 * start one of two paged requests. The matching callback reads isRefLodPag to decide whether to
 * replace or extend listPeis and how to update the list view. isGuoLv records whether the form is
 * open or a filter is active, and it picks which request a reload uses. Camera scan results that
 * arrive before the views exist are held in fields and placed into the form once it is built.
 */
package com.synetec.handscanner.manage.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.PeiXiangQingActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.NewPeis;
import com.synetec.handscanner.mymodel.NewPeis2;
import com.synetec.handscanner.mymodel.PhotoAccessoriesModle;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 过滤界面
 */
public class ScreenFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener {
    private boolean mHasLoadedOnce1 = true;
    /**
     * Pull-to-refresh list; its adapter is only attached when a first-page response arrives in one
     * of the list callbacks.
     */
    XListView listView;
    /**
     * viewHead holds the totals and the full search form, and viewHead1 holds the collapsed bar.
     * Whichever is visible becomes adapter position 0, and the expand, collapse and search paths
     * show them one at a time.
     */
    View viewHead1, viewHead;
    MyAdapter mAdapter;
    /**
     * Parts shown below the header; adapter position p maps to index p - 1. A first-page response
     * replaces the contents and a load-more response adds to the end.
     */
    List<NewPeis2> listPeis;
    TextView peiNums, youtubili, wutubili, guolv, shousuo;//配件总数、有图比例、无图比例、过滤和收缩按钮
    /**
     * Set by each field's focus listener and never cleared, so the header row can give focus back
     * to it when redrawn.
     */
    EditText currentEdittext;//当前选中的EidtText
    LineEditText edit01, edit02, edit03, edit04, edit05, edit06, edit07;  //输入框
    ImageView sao_edit01, sao_edit06;//扫描图标

    /**
     * Act as a single choice: each click handler checks one box, unchecks the other two and stores
     * the matching hasImage value.
     */
    CheckBox ck_wuTu, ck_youTu, ck_all;//三个checkbox

    /**
     * Last parsed list response, overwritten by both the new-parts and the search callbacks.
     */
    NewPeis peisModle;

    /**
     * Shelf code from a camera scan that arrived while edit06 did not exist yet; onCreateView
     * copies it into the field and empties it.
     */
    String shelf;


    RelativeLayout allRelative;

    LinearLayout allLinear;
    /**
     * Adapter view types: TYPE_1 for the header at position 0 and TYPE_2 for every part row. Both
     * stay below the count of 2 returned by getViewTypeCount.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    /**
     * Back-to-top button, made visible by getView once a row past position 10 is drawn.
     */
    ImageView zhiDing;
    View view;
    /**
     * Incremented before a load-more request and stepped back by the callbacks when that request
     * fails; reset to 1 for every refresh.
     */
    int page = 1;   //初始化第一页
    /**
     * The response callbacks read this field instead of receiving it, so it must be set before the
     * request starts. A later request that changes it also changes how an earlier pending response
     * is applied.
     */
    int isRefLodPag = 1;    //1代表刷新，2代表加载更多
    /**
     * State 2 makes refresh, load-more, resume and becoming visible go through getSearchShops with
     * the current form values.
     */
    int isGuoLv = 0;    //0为初始，1代表展开了过滤条件，2代表已按条件过滤或收缩了过滤条件

    /**
     * Sent as the hasImage search parameter: empty for all parts, "0" for parts without images,
     * "1" for parts with images.
     */
    String hasImage = "";//选择的有无图

    /**
     * Pending code from a camera scan for edit01, handled the same way as shelf.
     */
    String drawingNo;//图号或条码

    /**
     * Closes the loading dialog that the camera-button click opens just before it starts the photo
     * screen, so the dialog does not stay up after the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        dismissLoadDialog();
    }

    /**
     * Reloads the totals and the first page each time the fragment resumes, then starts listening
     * for hardware scans. onPause removes that listener, so scans only reach this screen while it
     * is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        dismissLoadDialog();
        getAllNums();
        // listView is null until onCreateView has run, so the first-page reload is skipped before
        // that.
        if (listView != null) {
            isRefLodPag = 1;
            page = 1;
            if (isGuoLv == 2) {//是否处于过滤状态
                getSearchShops(page);
            } else {
                getNewPeis(page);

            }
        }

        // A scanned code goes to whichever of edit01 and edit06 has focus, and to edit01 when
        // neither has focus.
        Common.getInstance(getActivity()).registerScandBroadCast(new ResultCallback2() {

            @Override
            public void sucess(String barCode, String typeName, String source) {
                if (edit01.hasFocus()) {
                    edit01.setText("");
                    edit01.setText(barCode);
                } else if (edit06.hasFocus()) {
                    edit06.setText("");
                    edit06.setText(barCode);
                } else {
                    edit01.setText("");
                    edit01.setText(barCode);
                }

                // Hides the soft keyboard using the decor view's window token; peekDecorView
                // returns null when no decor view exists yet, and the call is then skipped.
                View v = getActivity().getWindow().peekDecorView();
                if (null != v) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // A scan starts a search from page 1 when the fragment is in the initial state (0)
                // or the filtered state (2). In state 1, with the form open, the scan only fills
                // the field. From state 0 it moves to state 2, so refresh and load-more page the
                // search.
                isRefLodPag = 1;
                page = 1;
                if (isGuoLv == 2) {
                    getSearchShops(page);
                } else if (isGuoLv == 0) {
                    isGuoLv = 2;
                    getSearchShops(page);
                }

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration made in onResume.
        Common.getInstance(getActivity()).unRegisterScanBroadCast2();
    }

    /**
     * Builds the header views first, then restores form text and the image choice from saved
     * state, and last applies any camera result that arrived before the views existed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_screen, container, false);

        initView();

        // On restore, hasImage "" checks the all box, "0" the without-image box and "1" the
        // with-image box. Any other value leaves the defaults that initView set.
        if (savedInstanceState != null) {
            edit01.setText(savedInstanceState.getString(DRAWING_NO));
            edit02.setText(savedInstanceState.getString(NAME));
            edit03.setText(savedInstanceState.getString(CAR_TYPE));
            edit04.setText(savedInstanceState.getString(ADDRESS));
            edit05.setText(savedInstanceState.getString(WAREHOUSE));
            edit06.setText(savedInstanceState.getString(SHELF));
            hasImage = savedInstanceState.getString(HAS_IMAGE);
            if (StringUtil.isEmpty(hasImage)) {
                ck_wuTu.setChecked(false);

                ck_youTu.setChecked(false);
                ck_all.setChecked(true);
            } else {
                if ("0".equals(hasImage)) {
                    ck_wuTu.setChecked(true);

                    ck_youTu.setChecked(false);
                    ck_all.setChecked(false);
                } else if ("1".equals(hasImage)) {
                    ck_wuTu.setChecked(false);

                    ck_youTu.setChecked(true);
                    ck_all.setChecked(false);
                }

            }
        }
        // A pending scan overrides the restored text and is then emptied, so it is applied only
        // once.
        if (!StringUtil.isEmpty(drawingNo)) {
            edit01.setText(drawingNo);
            drawingNo = "";
        }
        if (!StringUtil.isEmpty(shelf)) {
            edit06.setText(shelf);
            shelf = "";
        }


        return view;
    }

    /**
     * Must run after the layout is inflated into view, because the list and the back-to-top button
     * are looked up in it. Both header layouts are inflated without a parent and given to the
     * adapter as row 0, with the collapsed bar hidden so the form shows first.
     */
    public void initView() {

        listPeis = new ArrayList<>();


        viewHead = LayoutInflater.from(getActivity())
                .inflate(R.layout.item_listaddview, null);


        viewHead1 = LayoutInflater.from(getActivity())
                .inflate(R.layout.item_listaddview01, null);
        viewHead1.setVisibility(View.GONE);


        // Totals labels, filled by the getAllNums callback.
        peiNums = (TextView) viewHead.findViewById(R.id.peiNums);
        youtubili = (TextView) viewHead.findViewById(R.id.youtubili);
        wutubili = (TextView) viewHead.findViewById(R.id.wutubili);
        //输入框
        edit01 = (LineEditText) viewHead.findViewById(R.id.edit01);
        edit02 = (LineEditText) viewHead.findViewById(R.id.edit02);
        edit03 = (LineEditText) viewHead.findViewById(R.id.edit03);
        edit04 = (LineEditText) viewHead.findViewById(R.id.edit04);
        edit07 = (LineEditText) viewHead.findViewById(R.id.edit07);
        edit05 = (LineEditText) viewHead.findViewById(R.id.edit05);
        edit06 = (LineEditText) viewHead.findViewById(R.id.edit06);
        //扫描图片
        sao_edit01 = (ImageView) viewHead.findViewById(R.id.sao_edit01);
        sao_edit06 = (ImageView) viewHead.findViewById(R.id.sao_edit06);

        edit01.setHint("图号、编码、条码、OE号、型号");
        edit01.setHintTextColor(Color.parseColor("#E4E4E4"));
        edit01.setTextColor(Color.parseColor("#333333"));
        edit02.setHint("配件名称、别名");
        edit02.setHintTextColor(Color.parseColor("#E4E4E4"));
        edit02.setTextColor(Color.parseColor("#333333"));
        edit03.setHint("车型名称");
        edit03.setTextColor(Color.parseColor("#333333"));
        edit03.setHintTextColor(Color.parseColor("#E4E4E4"));
        edit04.setHint("供应商名称、品牌名称、产地名称");
        edit04.setHintTextColor(Color.parseColor("#E4E4E4"));
        edit04.setTextColor(Color.parseColor("#333333"));
        edit05.setHint("仓库");
        edit05.setHintTextColor(Color.parseColor("#E4E4E4"));
        edit05.setTextColor(Color.parseColor("#333333"));
        edit06.setHint("货架");
        edit06.setHintTextColor(Color.parseColor("#E4E4E4"));
        edit06.setTextColor(Color.parseColor("#333333"));
        edit07.setHint("规格、特征");
        edit07.setHintTextColor(Color.parseColor("#E4E4E4"));
        edit07.setTextColor(Color.parseColor("#333333"));
        //选择图片
        ck_wuTu = (CheckBox) viewHead.findViewById(R.id.ck_wuTu);

        ck_youTu = (CheckBox) viewHead.findViewById(R.id.ck_youTu);

        ck_all = (CheckBox) viewHead.findViewById(R.id.ck_all);
        //过滤和收索的按钮
        guolv = (TextView) viewHead.findViewById(R.id.guolv);
        shousuo = (TextView) viewHead.findViewById(R.id.shousuo);


        allLinear = (LinearLayout) viewHead.findViewById(R.id.allLinear);


        // Tapping the collapsed bar reopens the form through the R.id.all case of onClick.
        allRelative = (RelativeLayout) viewHead1.findViewById(R.id.all);

        guolv.setOnClickListener(this);
        shousuo.setOnClickListener(this);
        allRelative.setOnClickListener(this);
        sao_edit01.setOnClickListener(this);
        sao_edit06.setOnClickListener(this);

        ck_wuTu.setOnClickListener(this);

        ck_youTu.setOnClickListener(this);

        ck_all.setOnClickListener(this);

        // Each field's focus listener passes the focus state to LineEditText and records the field
        // as currentEdittext when it gains focus; losing focus leaves currentEdittext unchanged.
        edit01.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                edit01.setHasFocus(hasFocus);
                if (hasFocus) {
                    currentEdittext = (EditText) v;
                }
            }
        });

        edit02.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                edit02.setHasFocus(hasFocus);
                if (hasFocus) {
                    currentEdittext = (EditText) v;
                }
            }
        });

        edit03.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                edit03.setHasFocus(hasFocus);
                if (hasFocus) {
                    currentEdittext = (EditText) v;
                }
            }
        });

        edit04.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                edit04.setHasFocus(hasFocus);
                if (hasFocus) {
                    currentEdittext = (EditText) v;
                }
            }
        });

        edit07.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                edit07.setHasFocus(hasFocus);
                if (hasFocus) {
                    currentEdittext = (EditText) v;
                }
            }
        });

        edit05.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                edit05.setHasFocus(hasFocus);
                if (hasFocus) {
                    currentEdittext = (EditText) v;

                }
            }
        });

        edit06.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                edit06.setHasFocus(hasFocus);
                if (hasFocus) {
                    currentEdittext = (EditText) v;
                }

            }
        });

        // The default image choice is all, which matches the empty starting hasImage.
        ck_wuTu.setChecked(false);

        ck_youTu.setChecked(false);

        ck_all.setChecked(true);

        listView = (XListView) view.findViewById(R.id.listView);

        zhiDing = (ImageView) view.findViewById(R.id.zhiding);
        zhiDing.setOnClickListener(this);

        // The adapter is created here, but only the first-page callbacks set it on the list.
        mAdapter = new MyAdapter();

        // Both gestures call back into onRefresh and onLoadMore below.
        listView.setPullRefreshEnable(true);//  设置是否允许下拉刷新
        listView.setPullLoadEnable(true);//  设置是否允许上拉加载
        listView.setXListViewListener(this);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, the totals and page 1 are reloaded as in
        // onResume, using search or new parts according to isGuoLv.
        if (isVisibleToUser) {
            Log.e("点击的角标--=====================--yyyyyyyy");
            getAllNums();//配件总数
            page = 1;//当前页面
            isRefLodPag = 1;//刷新
            if (isGuoLv == 2) {//是否处于过滤状态
                getSearchShops(page);
            } else {
                getNewPeis(page);

            }
        }
    }

    /**
     * 下拉刷新
     */

    @Override
    public void onRefresh() {

        // Always restarts from page 1 and replaces the list; isGuoLv decides between search and
        // new parts.
        isRefLodPag = 1;
        page = 1;
        if (isGuoLv == 2) {
            getSearchShops(1);
        } else {
            getNewPeis(1);
        }

    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // Marks an append before the request so the callback adds rows. page is raised first: with
        // page 3 loaded, the request asks for page 4, and a failed response sets page back to 3.
        isRefLodPag = 2;
        if (isGuoLv == 2) {
            page = page + 1;
            getSearchShops(page);
            Log.e("过滤啊过滤");
        } else {
            page = page + 1;
            getNewPeis(page);

        }

    }


    /**
     * Handles the header buttons, the check boxes, the scan icons and back-to-top.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Opening the form moves to state 1, reloads page 1 of new parts and empties all seven
            // fields, so the next search starts from blank text; hasImage keeps its last value.
            case R.id.all://展开过滤条件
                Log.e("展开过滤条件");
                page = 1;
                isGuoLv = 1;
                isRefLodPag = 1;
                getNewPeis(page);
                // Makes getView run again, so row 0 picks up the header visibility set below when
                // it is next drawn.
                mAdapter.notifyDataSetChanged();

                if (!"".equals(edit01.getText().toString())) {
                    edit01.setText("");
                }
                if (!"".equals(edit02.getText().toString())) {
                    edit02.setText("");
                }
                if (!"".equals(edit03.getText().toString())) {
                    edit03.setText("");
                }
                if (!"".equals(edit04.getText().toString())) {
                    edit04.setText("");
                }
                if (!"".equals(edit07.getText().toString())) {
                    edit07.setText("");
                }
                if (!"".equals(edit05.getText().toString())) {
                    edit05.setText("");
                }
                if (!"".equals(edit06.getText().toString())) {
                    edit06.setText("");
                }
                viewHead.setVisibility(View.VISIBLE);

                viewHead1.setVisibility(View.GONE);
                allLinear.setVisibility(View.VISIBLE);
                allRelative.setVisibility(View.GONE);


                break;
            // The three boxes behave as one choice; picking any of them only sets hasImage and
            // does not start a search.
            case R.id.ck_all://三个选择框
                ck_wuTu.setChecked(false);

                ck_youTu.setChecked(false);
                ck_all.setChecked(true);
                hasImage = "";

                break;
            case R.id.ck_wuTu:
                ck_wuTu.setChecked(true);

                ck_youTu.setChecked(false);
                ck_all.setChecked(false);

                hasImage = "0";


                break;
            case R.id.ck_youTu:
                ck_wuTu.setChecked(false);

                ck_youTu.setChecked(true);
                ck_all.setChecked(false);

                hasImage = "1";

                break;
            case R.id.guolv://过滤

                Log.e("过滤");

                // A search needs text in at least one of the seven fields; the image choice alone
                // does not count.
                if ("".equals(edit01.getText().toString()) && "".equals(edit02.getText().toString()) && "".equals(edit03.getText().toString()) && "".equals(edit04.getText().toString()) && "".equals(edit05.getText().toString()) && "".equals(edit06.getText().toString()) && "".equals(edit07.getText().toString())) {
                    ToastUtil.showToast(getActivity(), "未输入任何的过滤条件");
                    return;
                }
                // State 2 makes later refresh and load-more also page through this search.
                page = 1;
                isGuoLv = 2;
                isRefLodPag = 1;
                getSearchShops(page);

                break;

            // The camera scan for edit01 uses request code 99 and the one for edit06 uses 100;
            // onActivityResult routes the result by these codes.
            case R.id.sao_edit01: {
                Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
                intent.putExtra("ignorecomparenum", 1);
                startActivityForResult(intent, 99);
            }
            break;
            case R.id.sao_edit06: {
                Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
                intent.putExtra("ignorecomparenum", 1);
                startActivityForResult(intent, 100);
            }
            break;

            // Collapsing sets state 2 and reloads page 1 of new parts, then swaps the form for the
            // collapsed bar. With state 2 set, later refreshes and load-more calls use
            // getSearchShops.
            case R.id.shousuo://收缩。展开按钮
                Log.e("收缩");
                page = 1;
                isGuoLv = 2;
                isRefLodPag = 1;
                getNewPeis(page);
                mAdapter.notifyDataSetChanged();

                viewHead.setVisibility(View.GONE);
                viewHead1.setVisibility(View.VISIBLE);
                allLinear.setVisibility(View.GONE);
                allRelative.setVisibility(View.VISIBLE);
                break;
            // Scrolls back to the header row.
            case R.id.zhiding:
                listView.setSelection(0);
                break;
            default:
                break;
        }
    }

    //0为listView的头视图，1配件
    class MyAdapter extends BaseAdapter {


        /**
         * The adapter has one more row than listPeis, because the header sits at position 0.
         */
        @Override
        public int getViewTypeCount() {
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

        /**
         * Counts the header plus each part, so an empty listPeis still shows the header.
         */
        @Override
        public int getCount() {
            return listPeis.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * For the header, returns whichever header view is visible. For a part, inflates a new row
         * on each call without using the passed view, and fills it from listPeis at position - 1.
         */
        @Override
        public View getView(final int position, View view, final ViewGroup VIEW) {
            int type = getItemViewType(position);

            ViewHolder holder = null;
            View linearLayout = null;
            String imgUrls[] = null;
            switch (type) {
                case TYPE_1:
                    // When viewHead1 is visible it is the one returned, because it is checked
                    // second.
                    if (viewHead.getVisibility() == View.VISIBLE) {
                        linearLayout = viewHead;
                    }
                    if (viewHead1.getVisibility() == View.VISIBLE) {
                        linearLayout = viewHead1;
                    }
                    break;
                case TYPE_2:
                    linearLayout = LayoutInflater.from(getActivity()).inflate(
                            R.layout.item_offer,
                            null);
                    holder = new ViewHolder();
                    holder.textNumber = (TextView) linearLayout.findViewById(R.id.number);
                    holder.Number = (TextView) linearLayout.findViewById(R.id.numberZhangShu);
                    holder.headline = (TextView) linearLayout.findViewById(R.id.shopName);
                    holder.brand = (TextView) linearLayout.findViewById(R.id.guige);
                    holder.warehouse = (TextView) linearLayout.findViewById(R.id.cangwei);
                    holder.image = (ImageView) linearLayout.findViewById(R.id.image01);
                    holder.imageCreame = (ImageView) linearLayout.findViewById(R.id.paizhao);

                    holder.relatve01 = (RelativeLayout) linearLayout
                            .findViewById(R.id.relatve01);
                    holder.number = (TextView) linearLayout.findViewById(R.id.number);

                    holder.layoutAll = (LinearLayout) linearLayout.findViewById(R.id.linearall);
                    holder.relativeItem = (RelativeLayout) linearLayout.findViewById(R.id.relativeItem);
                    linearLayout.setTag(holder);
                    break;
            }

            switch (type) {
                case TYPE_1://listview头部视图
                    // The header is returned on every redraw, so the field that last gained focus
                    // asks for focus again here.
                    if (currentEdittext != null) {
                        currentEdittext.requestFocus();
                        currentEdittext.setFocusable(true);
                        currentEdittext.setFocusableInTouchMode(true);
                    }
                    break;
                case TYPE_2://item
                    // Rows are grouped by store: the store label shows on the first part and
                    // wherever storename differs from the previous part. With stores A, A, B at
                    // positions 1 to 3, positions 1 and 3 show the label and position 2 hides it.
                    if (position == 1) {
                        holder.number.setVisibility(View.VISIBLE);
                        holder.relatve01.setVisibility(View.VISIBLE);
                    } else {
                        if (listPeis.get(position - 1).getStorename().equals(listPeis.get(position - 2).getStorename())) {
                            holder.number.setText(listPeis.get(position - 1).getStorename());
                            holder.number.setVisibility(View.GONE);
                            holder.relatve01.setVisibility(View.GONE);
                        } else {
                            holder.number.setVisibility(View.VISIBLE);
                            holder.relatve01.setVisibility(View.VISIBLE);
                        }
                    }

                    // The camera button opens the photo screen for this part after showing the
                    // loading dialog, which onStop and onResume close.
                    holder.imageCreame
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    showLoadDialog();
                                    Intent intent = new Intent(getActivity(),
                                            PhotographActivity.class);
                                    intent.putExtra("peiId", "" + listPeis.get(position - 1).getProductid());
                                    intent.putExtra("biaoTi", listPeis.get(position - 1).getName());
                                    startActivity(intent);
                                }
                            });

                    // The thumbnail opens the photo screen when the part has no images, and
                    // otherwise opens the image viewer at the first image.
                    holder.image.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (listPeis.get(position - 1).getImgcount() == 0) {
                                Intent intent = new Intent(getActivity(),
                                        PhotographActivity.class);
                                intent.putExtra("peiId", listPeis.get(position - 1).getProductid().toString());
                                intent.putExtra("biaoTi", listPeis.get(position - 1).getName());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(),
                                        ImageDisposeActivity.class);
                                intent.putExtra("selectPosition", "0");

                                intent.putExtra("peiId", listPeis.get(position - 1).getProductid().toString());
                                intent.putExtra("pagXianShi", "1");
                                startActivity(intent);
                            }
                        }
                    });
                    // Tapping the row opens the part details with its product id and store name.
                    holder.relativeItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(
                                    getActivity(),
                                    PeiXiangQingActivity.class);
                            intent.putExtra("peiId",
                                    listPeis.get(position - 1).getProductid().toString());
                            intent.putExtra("storename", listPeis.get(position - 1).getStorename());
                            startActivity(intent);

                        }
                    });

                    // Code and name are joined by two spaces, or with no gap when the code is
                    // empty. The warehouse line below follows the same rule for store name and
                    // shelf.
                    if ("".equals(listPeis.get(position - 1).getCode())) {
                        holder.headline.setText(listPeis.get(position - 1).getCode() + listPeis.get(position - 1).getName());
                    } else {
                        holder.headline.setText(listPeis.get(position - 1).getCode() + "  " + listPeis.get(position - 1).getName());
                    }


                    // Only the address goes through StringUtil.parseEmpty; the other fields are
                    // joined with single spaces exactly as returned.
                    holder.brand.setText(listPeis.get(position - 1).getDrawingno() + " " + listPeis.get(position - 1).getFitcarname() + " " + StringUtil.parseEmpty(listPeis.get(position - 1).getAddressname()) + " " + listPeis.get(position - 1).getSpec() + " " + listPeis.get(position - 1).getFeaturecodes());
                    if ("".equals(listPeis.get(position - 1).getStorename())) {
                        holder.warehouse.setText(listPeis.get(position - 1).getStorename() + listPeis.get(position - 1).getStkid());
                    } else {
                        holder.warehouse.setText(listPeis.get(position - 1).getStorename() + "  " + listPeis.get(position - 1).getStkid());
                    }
                    holder.number.setText(listPeis.get(position - 1).getStorename());
                    holder.Number.setText(listPeis.get(position - 1).getImgcount() + "");
                    // imgurls is split on commas and only the first URL is shown, with the imgcdn
                    // value appended after its wtw_hth text is replaced by 300w_300h.
                    if (!StringUtil.isEmpty(listPeis.get(position - 1).getImgurls().split(","))) {
                        imgUrls = listPeis.get(position - 1).getImgurls().split(",");
                    }
                    if (imgUrls != null && imgUrls.length > 0) {
                        MyUILUtils
                                .displayImage(imgUrls[0]
                                        + listPeis.get(position - 1).getImgcdn()
                                        .replace("wtw_hth", "300w_300h"), holder.image);
                    } else {
                        holder.image.setBackgroundDrawable(getResources().getDrawable(R.mipmap.wutu1));
                    }

                    // A zero image count always sets the placeholder background, even after a URL
                    // was loaded above.
                    if (listPeis.get(position - 1).getImgcount() == 0) {
                        holder.image.setBackgroundDrawable(getResources().getDrawable(R.mipmap.wutu1));
                    }

                    // The lower section shows only when the product id is neither empty nor "0".
                    if (!"".equals(listPeis.get(position - 1).getProductid().toString()) && !"0".equals(listPeis.get(position - 1).getProductid().toString())) {
                        holder.layoutAll.setVisibility(View.VISIBLE);
                    } else {
                        holder.layoutAll.setVisibility(View.GONE);
                    }
                    break;
            }

            // Position 0 is the header, so drawing the part at index 10, the eleventh part, shows
            // the back-to-top button. The last row drawn decides, so drawing any position of 10 or
            // less hides it again.
            if (position > 10) {
                zhiDing.setVisibility(View.VISIBLE);
            } else {
                zhiDing.setVisibility(View.GONE);
            }

            return linearLayout;
        }

    }


    //    获取配件总数和各种比率
    public void getAllNums() {

        // Requests the totals with the user's tenant, chain, user id and token.
        // ActivityCutMainAddListener01 handles the reply, and this request opens no loading
        // dialog.
        Paramats mParamats = new Paramats("ProductAction.GetTotalProductCount", mUser.rentid);
        mParamats.setParameter("rentid", mUser.rentid);
        mParamats.setParameter("chainId", mUser.chainid);
        mParamats.setParameter("userid", mUser.userid);
        mParamats.setParameter("usertoken", mUser.userToken);
        ApiCaller2 caller = new ApiCaller2(new ActivityCutMainAddListener01(getActivity()));
        caller.entrace(Constant.getErpUrl(getActivity()), mParamats, getActivity(), false);
    }

    //    分页获取新增配件
    public void getNewPeis(int page) {
        // Opens the loading dialog; the callback closes it on success and on failure.
        showLoadDialog();
        Paramats mParamats = new Paramats(
                "ProductAction.GetNewProducts", mUser.rentid);
        mParamats.setParameter("rentid", mUser.rentid);
        mParamats.setParameter("chainId", mUser.chainid);
        mParamats.setParameter("userid", mUser.userid);
        mParamats.setParameter("usertoken", mUser.userToken);//usertoken
        // Pages hold 10 rows, and page counts from 1 as the callers set it.
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        mParamats.Pager = pager;
        ApiCaller2 caller2 = new ApiCaller2(new ActivityCutMainAddListener02(getActivity()));
        caller2.entrace(Constant.getErpUrl(getActivity()), mParamats,
                getActivity(), false);
    }

    /**
     * 获取搜索到的配件商品
     */

    public void getSearchShops(int page) {
        try {
            // Same request shape as getNewPeis, plus the image choice and each filled form field.
            // ActivityCutMainAddListener03 handles the reply.
            showLoadDialog();
            Paramats mParamats = new Paramats(
                    "ProductAction.SearchProductList", mUser.rentid);
            mParamats.setParameter("rentid", mUser.rentid);
            mParamats.setParameter("chainId", mUser.chainid);
            mParamats.setParameter("userid", mUser.userid);
            mParamats.setParameter("usertoken", mUser.userToken);//usertoken
            mParamats.setParameter("hasImage", hasImage);//有没有图
            // Only non-empty fields are sent, each exactly as it was typed.
            if (!"".equals(edit01.getText().toString())) {
                mParamats.setParameter("code", edit01.getText().toString());//code
            }
            if (!"".equals(edit02.getText().toString())) {
                mParamats.setParameter("name", edit02.getText().toString());//name
            }
            if (!"".equals(edit03.getText().toString())) {
                mParamats.setParameter("fitcarName", edit03.getText().toString());//fitcarName
            }
            if (!"".equals(edit04.getText().toString())) {
                mParamats.setParameter("supplyAddress", edit04.getText().toString());//supplyAddress
            }
            if (!"".equals(edit05.getText().toString())) {
                mParamats.setParameter("storeName", edit05.getText().toString());//storeName
            }
            if (!"".equals(edit06.getText().toString())) {
                mParamats.setParameter("stkid", edit06.getText().toString());//stkid
            }
            if (!"".equals(edit07.getText().toString())) {
                mParamats.setParameter("specFeature", edit07.getText().toString());//specFeature
            }
            // Uses the same page size of 10 as the new-parts list.
            Pager pager = new Pager();
            pager.PageIndex = page;
            pager.PageSize = 10;
            mParamats.Pager = pager;
            ApiCaller2 caller2 = new ApiCaller2(new ActivityCutMainAddListener03(getActivity()));
            caller2.entrace(Constant.getErpUrl(getActivity()), mParamats, getActivity(), false);

        } catch (Exception e) {

        }


    }

    /**
     * Holds the looked-up views of one part row and is stored as that row's tag.
     */
    class ViewHolder {
        TextView headline, brand, warehouse, number, Number;
        ImageView image, imageCreame;
        LinearLayout layoutAll;
        RelativeLayout relatve01, relativeItem;
        TextView textNumber;

    }

    /**
     * Scan results come back in the productId extra. If the target field exists, the text goes
     * straight in and the pending value is emptied; otherwise the value waits in drawingNo or
     * shelf for onCreateView. A result without the extra shows a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            String stkid = data.getStringExtra("productId");
            if (stkid != null) {
                if (edit01 != null) {
                    edit01.setText(stkid);
                    drawingNo = "";
                } else {
                    drawingNo = stkid;
                }
            } else {
                ToastUtil.showToast(getActivity(), "未扫到任何信息！");
            }
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            String stkid = data.getStringExtra("productId");
            if (stkid != null) {
                if (edit06 != null) {
                    edit06.setText(stkid);
                    shelf = "";
                } else {
                    shelf = stkid;
                }
            } else {
                ToastUtil.showToast(getActivity(), "未扫到任何信息！");
            }
        }
    }

    /**
     * Bundle keys for the saved form state, read back in onCreateView.
     */
    private final String DRAWING_NO = "drawingNo";
    private final String NAME = "name";
    private final String CAR_TYPE = "carType";
    private final String ADDRESS = "address";
    private final String WAREHOUSE = "warehouse";
    private final String SHELF = "shelf";
    private final String HAS_IMAGE = "hasImage";

    /**
     * Saves the form text and the image choice. For the code and shelf fields, a pending scan
     * value is saved in place of the field text, so it survives until the view is rebuilt.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!StringUtil.isEmpty(drawingNo)) {
            outState.putString(DRAWING_NO, drawingNo);
        } else {
            outState.putString(DRAWING_NO, edit01.getText().toString());
        }
        outState.putString(NAME, edit02.getText().toString());
        outState.putString(CAR_TYPE, edit03.getText().toString());
        outState.putString(ADDRESS, edit04.getText().toString());
        outState.putString(WAREHOUSE, edit05.getText().toString());
        if (!StringUtil.isEmpty(shelf)) {
            outState.putString(SHELF, shelf);
        } else {
            outState.putString(SHELF, edit06.getText().toString());
        }
        outState.putString(HAS_IMAGE, hasImage);
    }

    //获取配件总数的返回数据处理
    class ActivityCutMainAddListener01 extends DefaultHttpCallback {

        public ActivityCutMainAddListener01(Context context) {
            super(context);

        }

        /**
         * On state 1 the totals come from fixed positions in the items list: index 0 is the count,
         * and indexes 2 and 4 are shown as percentages. The list therefore needs at least five
         * entries.
         */
        @Override
        public void onResponseSuccess(String result) {
            PhotoAccessoriesModle peisModle = MyGsonUtils.parseJSON(result, PhotoAccessoriesModle.class);
            if (peisModle.getState() == 1) {
                peiNums.setText("" + peisModle.getItems().get(0).getValue());
                youtubili.setText(peisModle.getItems().get(2).getValue() + "%");
                wutubili.setText(peisModle.getItems().get(4).getValue() + "%");

            }
        }

        /**
         * Shows the server's message when the error text parses as ReturnValue, and otherwise the
         * generic server error string; the other callbacks follow the same pattern.
         */
        @Override
        public void onResponseFailed(String error) {
            ReturnValue mReturnValue = GsonUtil.getPerson(error,
                    ReturnValue.class);
            if (mReturnValue != null) {
                ToastUtil.showToast(getActivity(), mReturnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getActivity(),getString(R.string.server_error));
                dismissLoadDialog();

            }
        }
    }

    //    新增配件列表的返回数据处理
    class ActivityCutMainAddListener02 extends DefaultHttpCallback {

        public ActivityCutMainAddListener02(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // The parts are the value of the first item; a null reply or a missing or empty items
            // list leaves list null.
            peisModle = MyGsonUtils.parseJSON(result,
                    NewPeis.class);
            List<NewPeis2> list = null;
            if (peisModle != null && peisModle.getItems() != null && peisModle.getItems().size() > 0) {
                list = peisModle.getItems().get(0).getValue();
            }


            // A first-page reply replaces listPeis and sets the adapter again; a null list leaves
            // the rows empty.
            if (isRefLodPag == 1) {
                listPeis.clear();
                if (list != null) {
                    listPeis.addAll(list);
                }

                listView.setAdapter(mAdapter);

                listView.stopRefresh();
                // setResult receives this page's row count and is skipped when the reply had no
                // list.
                if (list != null) {
                    listView.setResult(list.size());
                }

                listView.stopLoadMore();

            }
            if (isRefLodPag == 2) {

                // A load-more page with rows is added to the end. An empty page reports -2 to the
                // list and shows the no-more-data toast, and page is not stepped back here.
                if (list != null && list.size() != 0) {
                    listPeis.addAll(list);
                    listView.stopRefresh();
                    listView.setResult(list.size());

                    listView.stopLoadMore();

                    mAdapter.notifyDataSetChanged();
                } else {
                    listView.setResult(-2);
                    listView.stopLoadMore();
                    ToastUtil.showmToast(getActivity(), "没有更多查询数据了哦", Toast.LENGTH_SHORT);
                }

            }

            // With no rows at all, the load-more footer is stopped once more.
            if (listPeis.size() == 0) {

                listView.stopLoadMore();
            }
            dismissLoadDialog();

        }

        @Override
        public void onResponseFailed(String error) {
            ReturnValue mReturnValue = GsonUtil.getPerson(error,
                    ReturnValue.class);
            if (mReturnValue != null) {
                ToastUtil.showToast(getActivity(), mReturnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
                dismissLoadDialog();
            }
            // A failed load-more steps the page back so the next one asks for it again.
            if (isRefLodPag == 2) {
                page--;
            }
            // Both indicators are stopped in either mode, so a failed request does not leave the
            // list spinning.
            listView.stopRefresh();
            listView.stopLoadMore();
        }

    }

    //输入条件的搜索配件
    class ActivityCutMainAddListener03 extends DefaultHttpCallback {

        public ActivityCutMainAddListener03(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Parses the reply the same way as the new-parts callback.
            peisModle = MyGsonUtils.parseJSON(result,
                    NewPeis.class);
            List<NewPeis2> list = null;
            if (peisModle != null && peisModle.getItems() != null && peisModle.getItems().size() > 0) {
                list = peisModle.getItems().get(0).getValue();
            }

            // An empty search result on a refresh leaves the current list and header state
            // unchanged, stops the refresh and shows a toast. An empty load-more page marks the end
            // of the data, as in the new-parts list.
            if (list != null && list.size() != 0 || isRefLodPag == 2) {


                // A first search page with rows collapses the form into the bar and replaces
                // listPeis, so the results show under the collapsed header.
                if (isRefLodPag == 1) {
                    viewHead.setVisibility(View.GONE);
                    viewHead1.setVisibility(View.VISIBLE);
                    allLinear.setVisibility(View.GONE);
                    allRelative.setVisibility(View.VISIBLE);


                    listPeis.clear();
                    listPeis.addAll(list);
                    listView.setAdapter(mAdapter);

                    listView.stopRefresh();
                    listView.setResult(list.size());

                    listView.stopLoadMore();

                }
                if (isRefLodPag == 2) {
                    // In this branch list can also be null, and the check treats that as the end
                    // of the data.
                    if (list == null || list.size() == 0) {
                        listView.setResult(-2);
                        listView.stopLoadMore();
                        ToastUtil.showmToast(getActivity(), "没有更多查询数据了哦", Toast.LENGTH_SHORT);

                    } else {
                        listPeis.addAll(list);
                        listView.stopRefresh();
                        listView.setResult(list.size());

                        listView.stopLoadMore();

                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                ToastUtil.showToast(getActivity(), "未匹配到任何的货件信息");
                listView.stopRefresh();
                dismissLoadDialog();
            }
            if (listPeis != null && listPeis.size() == 0) {

                listView.stopLoadMore();
            }
            dismissLoadDialog();
        }

        @Override
        public void onResponseFailed(String error) {
            ReturnValue mReturnValue = GsonUtil.getPerson(error,
                    ReturnValue.class);
            if (mReturnValue != null) {
                ToastUtil.showToast(getActivity(), mReturnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
                dismissLoadDialog();

            }
            // As in the new-parts callback, a failed load-more sets page back to the last page
            // that loaded.
            if (isRefLodPag == 2) {
                page--;
            }
            listView.stopRefresh();
            listView.stopLoadMore();
        }

    }

}
