/*
 * Shows a filterable list of grouped records fetched from one of three server actions, chosen by
 * the "pag" intent extra ("1" uses SearchPurchaseProductsByGroup, "2" SearchSaleProductsByGroup,
 * "3" SearchSaleQuoteProductsByGroup), and returns the rows the user ticks. Chips for date range,
 * grouping and audit status set dateType, groupBy and isAudit, clear the current selection and
 * call the matching getSearch_ method; its callback parses the reply and fills listRuKuModles.
 * listRuKuModles and userList are parallel lists kept at equal length, so adapter row i reads its
 * data from one and its tick mark from the other, while gongIdList holds the ticked row objects.
 * isRefLodPag must be set before a request is sent, because the callback reads it to decide
 * between replacing and appending rows. The OK chip hands gongIdList back to the caller as the
 * "data" extra with result code 2.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.RuKuShops;
import com.synetec.handscanner.mymodel.RuKuShops1;
import com.synetec.handscanner.mymodel.RuKuShops2;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity receives clicks from every chip and implements the XListView refresh and load-more
 * hooks; all filter state lives in its fields and is read both by the request methods and by the
 * response callbacks.
 */
public class FindSupplierActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    ImageView imageBack;
    MyAdapter mAdapter;
    /**
     * Page counter: reset to 1 by every filter click and by onRefresh, incremented by onLoadMore.
     */
    int page = 1;
    /**
     * Read by the three response callbacks when a reply arrives: 1 replaces listRuKuModles and
     * userList with the reply, 2 appends to them.
     */
    int isRefLodPag = 1;//1刷新，2加载
    ListView listView;
    ImageView zhiDing;
    TextView textGongYingShang, textToday, textOk, textQianToday, textYesterday, textWeek, textAnDan, titleGongOrKeHu, tv_weiSh, tv_yiSh;
    /**
     * Index of the highlighted chip in each of the three chip rows (date, grouping, audit);
     * selectColor repaints each row from these, and a value it does not handle, such as the
     * initial positionBottom of 4, leaves that row's backgrounds as they are.
     */
    int positionTop, positionBottom;
    /**
     * Sent as the dateType request parameter, "0" to "3" as set by the today, yesterday, qiantoday
     * and Week chips.
     */
    String dateType;
    int positionZhong;
    /**
     * Sent as groupBy and also read by getView: "byDocno" makes rows show the doc number field,
     * while "bySupply" or "byCustomer" hide it in modes "1" and "2".
     */
    String groupBy;
    /**
     * "0" or "1", set by the tv_weiSh and tv_yiSh chips and sent as isAudit.
     */
    String isAudit;
    RelativeLayout relative04;
    /**
     * Rows the user has ticked, in tick order; cleared by every filter click and returned as the
     * "data" extra by the OK chip.
     */
    ArrayList<RuKuShops2> gongIdList;
    /**
     * One User per entry of listRuKuModles at the same index, holding the drawable id that marks
     * that row as ticked or not; the callbacks rebuild or extend it whenever listRuKuModles
     * changes so getView can index both lists with one position.
     */
    List<User> userList;

    /**
     * items对象
     */
    List<RuKuShops2> listRuKuModles;
    /**
     * Last parsed response, overwritten by each successful callback.
     */
    RuKuShops ruKuModle;
    /**
     * Mode extra from the starting Intent; every request, click and row bind branches on it being
     * "1", "2" or "3".
     */
    String pag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_supplier);
        // Views and lists must exist before the first request fires at the end of initView,
        // because the callback writes into them.
        initView();
    }

    public void initView() {
        // If the extra is missing, pag is null; the "1".equals(pag) comparisons are null-safe, so
        // no branch below matches and no request is sent.
        pag = getIntent().getStringExtra("pag");

        // Lists are created before any request goes out, because the callbacks and the adapter
        // read them and would otherwise hit null.
        userList = new ArrayList<User>();
        gongIdList = new ArrayList<RuKuShops2>();
        listRuKuModles = new ArrayList<RuKuShops2>();
        imageBack = (ImageView) findViewById(R.id.returnback);
        zhiDing = (ImageView) findViewById(R.id.zhiding);
        listView = (ListView) findViewById(R.id.listView);
        textToday = (TextView) findViewById(R.id.today);
        textYesterday = (TextView) findViewById(R.id.yesterday);
        textQianToday = (TextView) findViewById(R.id.qiantoday);
        textWeek = (TextView) findViewById(R.id.Week);
        textGongYingShang = (TextView) findViewById(R.id.gongyingshang);
        textAnDan = (TextView) findViewById(R.id.andan);
        textOk = (TextView) findViewById(R.id.ok);
        titleGongOrKeHu = (TextView) findViewById(R.id.titleGongOrKeHu);
        tv_weiSh = (TextView) findViewById(R.id.tv_weiSh);
        tv_yiSh = (TextView) findViewById(R.id.tv_yiSh);
        relative04 = (RelativeLayout) findViewById(R.id.relative04);
        // Every chip and the back image route to onClick, which tells them apart by view id.
        imageBack.setOnClickListener(this);
        textToday.setOnClickListener(this);
        textYesterday.setOnClickListener(this);
        textQianToday.setOnClickListener(this);
        textWeek.setOnClickListener(this);
        textGongYingShang.setOnClickListener(this);
        textAnDan.setOnClickListener(this);
        imageBack.setOnClickListener(this);
        textOk.setOnClickListener(this);
        zhiDing.setOnClickListener(this);
        tv_weiSh.setOnClickListener(this);
        tv_yiSh.setOnClickListener(this);


        // Initial highlight is painted directly rather than through selectColor and matches the
        // defaults set below: today, the grouping chip and unaudited.
        textToday.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.textround3));
        textGongYingShang.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.textround3));

        tv_weiSh.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.textround3));

        // Adapter is only attached to listView by a replace-mode callback, so the list stays empty
        // until the first reply arrives.
        mAdapter = new MyAdapter();
        positionTop = 0;
        // 4 matches no branch in selectColor, so the grouping row keeps the highlight painted
        // above until one of its chips is clicked.
        positionBottom = 4;
        positionZhong = 0;

        // Each mode starts with dateType "0" and isAudit "0" and differs in grouping, header text
        // and server action; page 1 and isRefLodPag 1 from the field defaults make the first reply
        // replace the empty list.
        if ("1".equals(pag)) {
            relative04.setVisibility(View.VISIBLE);
            textGongYingShang.setText("        供应商");
            titleGongOrKeHu.setText("        供应商");
            dateType = "0";
            groupBy = "bySupply";
            isAudit = "0";
            getSearch_RuShops(1, dateType, groupBy, isAudit);
        } else if ("2".equals(pag)) {
            relative04.setVisibility(View.VISIBLE);
            dateType = "0";
            groupBy = "byCustomer";
            isAudit = "0";
            textGongYingShang.setText("        客户");
            titleGongOrKeHu.setText("        客户");
            getSearch_ChuShops(1, dateType, groupBy, isAudit);
        } else if ("3".equals(pag)) {
            relative04.setVisibility(View.VISIBLE);
            dateType = "0";
            groupBy = "bySupply";
            isAudit = "0";
            textGongYingShang.setText("        客户");
            titleGongOrKeHu.setText("        客户");
            getSearch_CaiShops(1, dateType, groupBy, isAudit);
        }
    }

    @Override
    public void onClick(View v) {
        // Each filter case below follows the same steps: record the chip position, reset page to 1
        // and isRefLodPag to 1, set one filter value, clear gongIdList and turn every User gray so
        // no tick survives into the new result set, show the zero count on the OK chip, repaint
        // the chips, then request again for the current pag.
        switch (v.getId()) {
            case R.id.returnback:
                finish();
                break;
            // dateType "0" with positionTop 0, so selectColor highlights textToday and greys the
            // other three date chips.
            case R.id.today:
                positionTop = 0;
                page = 1;
                isRefLodPag = 1;
                dateType = "0";
                gongIdList.clear();
                for (User user : userList) user.setIsKeJian(R.mipmap.huivi);
                textOk.setText("确定(" + gongIdList.size() + ")");
                selectColor(positionTop, positionBottom, positionZhong);
                if ("1".equals(pag)) {
                    getSearch_RuShops(page, dateType, groupBy, isAudit);
                } else if ("2".equals(pag)) {
                    getSearch_ChuShops(page, dateType, groupBy, isAudit);
                } else if ("3".equals(pag)) {
                    getSearch_CaiShops(page, dateType, groupBy, isAudit);
                }
                break;

            // dateType "1" with positionTop 1, highlighting textYesterday.
            case R.id.yesterday:
                positionTop = 1;
                page = 1;
                isRefLodPag = 1;
                dateType = "1";
                gongIdList.clear();
                for (User user : userList) user.setIsKeJian(R.mipmap.huivi);
                textOk.setText("确定(" + gongIdList.size() + ")");
                selectColor(positionTop, positionBottom, positionZhong);
                if ("1".equals(pag)) {
                    getSearch_RuShops(page, dateType, groupBy, isAudit);
                } else if ("2".equals(pag)) {
                    getSearch_ChuShops(page, dateType, groupBy, isAudit);
                } else if ("3".equals(pag)) {
                    getSearch_CaiShops(page, dateType, groupBy, isAudit);
                }
                break;
            // dateType "2" with positionTop 2, highlighting textQianToday.
            case R.id.qiantoday:
                positionTop = 2;
                page = 1;
                isRefLodPag = 1;
                dateType = "2";
                gongIdList.clear();
                for (User user : userList) user.setIsKeJian(R.mipmap.huivi);
                textOk.setText("确定(" + gongIdList.size() + ")");
                selectColor(positionTop, positionBottom, positionZhong);
                if ("1".equals(pag)) {
                    getSearch_RuShops(page, dateType, groupBy, isAudit);
                } else if ("2".equals(pag)) {
                    getSearch_ChuShops(page, dateType, groupBy, isAudit);
                } else if ("3".equals(pag)) {
                    getSearch_CaiShops(page, dateType, groupBy, isAudit);
                }
                break;

            // dateType "3" with positionTop 3, highlighting textWeek.
            case R.id.Week:
                positionTop = 3;
                page = 1;
                isRefLodPag = 1;
                dateType = "3";
                gongIdList.clear();
                for (User user : userList) user.setIsKeJian(R.mipmap.huivi);
                textOk.setText("确定(" + gongIdList.size() + ")");
                selectColor(positionTop, positionBottom, positionZhong);
                if ("1".equals(pag)) {
                    getSearch_RuShops(page, dateType, groupBy, isAudit);
                } else if ("2".equals(pag)) {
                    getSearch_ChuShops(page, dateType, groupBy, isAudit);
                } else if ("3".equals(pag)) {
                    getSearch_CaiShops(page, dateType, groupBy, isAudit);
                }
                break;
            // groupBy depends on the mode: "bySupply" for "1" and "3", "byCustomer" for "2"; the
            // list header is renamed after the request is sent.
            case R.id.gongyingshang:
                positionBottom = 0;
                page = 1;
                isRefLodPag = 1;
                gongIdList.clear();
                for (User user : userList) user.setIsKeJian(R.mipmap.huivi);
                textOk.setText("确定(" + gongIdList.size() + ")");
                selectColor(positionTop, positionBottom, positionZhong);
                if ("1".equals(pag)) {
                    groupBy = "bySupply";
                    getSearch_RuShops(page, dateType, groupBy, isAudit);
                    titleGongOrKeHu.setText("        供应商");
                } else if ("2".equals(pag)) {
                    groupBy = "byCustomer";
                    getSearch_ChuShops(page, dateType, groupBy, isAudit);
                    titleGongOrKeHu.setText("        客户");
                } else if ("3".equals(pag)) {
                    groupBy = "bySupply";
                    getSearch_CaiShops(page, dateType, groupBy, isAudit);
                    titleGongOrKeHu.setText("        客户");
                }
                break;
            // "byDocno" for every mode, so getView switches to showing doc numbers; only the
            // header text differs per mode.
            case R.id.andan:
                positionBottom = 1;
                page = 1;
                isRefLodPag = 1;
                groupBy = "byDocno";
                gongIdList.clear();
                for (User user : userList) user.setIsKeJian(R.mipmap.huivi);
                textOk.setText("确定(" + gongIdList.size() + ")");
                selectColor(positionTop, positionBottom, positionZhong);
                if ("1".equals(pag)) {
                    getSearch_RuShops(page, dateType, groupBy, isAudit);
                    titleGongOrKeHu.setText("        入库单号           ");
                } else if ("2".equals(pag)) {
                    getSearch_ChuShops(page, dateType, groupBy, isAudit);
                    titleGongOrKeHu.setText("        出库单号            ");
                } else if ("3".equals(pag)) {
                    getSearch_CaiShops(page, dateType, groupBy, isAudit);
                    titleGongOrKeHu.setText("        报价单号            ");
                }
                break;
            // isAudit "0"; the "2" and "3" branches pass the literal 1, which equals page after
            // the reset above.
            case R.id.tv_weiSh:
                positionZhong = 0;
                page = 1;
                isRefLodPag = 1;
                isAudit = "0";
                gongIdList.clear();
                for (User user : userList) user.setIsKeJian(R.mipmap.huivi);
                textOk.setText("确定(" + gongIdList.size() + ")");
                selectColor(positionTop, positionBottom, positionZhong);
                if ("1".equals(pag)) {
                    getSearch_RuShops(page, dateType, groupBy, isAudit);
                } else if (StringUtil.isSame(pag, "2")) {
                    getSearch_ChuShops(1, dateType, groupBy, isAudit);
                } else if (StringUtil.isSame(pag, "3")) {
                    getSearch_CaiShops(1, dateType, groupBy, isAudit);
                }
                break;
            // isAudit "1", otherwise the same steps as tv_weiSh.
            case R.id.tv_yiSh:
                positionZhong = 1;
                page = 1;
                isRefLodPag = 1;
                isAudit = "1";
                gongIdList.clear();
                for (User user : userList) user.setIsKeJian(R.mipmap.huivi);
                textOk.setText("确定(" + gongIdList.size() + ")");
                selectColor(positionTop, positionBottom, positionZhong);
                if ("1".equals(pag)) {
                    getSearch_RuShops(page, dateType, groupBy, isAudit);
                } else if (StringUtil.isSame(pag, "2")) {
                    getSearch_ChuShops(1, dateType, groupBy, isAudit);
                } else if (StringUtil.isSame(pag, "3")) {
                    getSearch_CaiShops(1, dateType, groupBy, isAudit);
                }
                break;
            // Jumps the list back to its first row; getView shows this button only while rows past
            // index 10 are bound.
            case R.id.zhiding:
                listView.setSelection(0);
                break;
            case R.id.ok://确定
                // With nothing ticked, a warning dialog opens whose two buttons both just dismiss
                // it, and the activity stays open.
                if (gongIdList.size() == 0) {
                    new SweetAlertDialog(FindSupplierActivity.this,
                            SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("未选择条件!")
                            .setCancelText("确定")
                            .setConfirmText("取消")
                            .showCancelButton(true)
                            // 取消按钮
                            .setCancelClickListener(
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(
                                                SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    })
                            .setConfirmClickListener(
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(
                                                SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    }).show();
                } else {
                    // Otherwise the ticked rows go back to the caller; putExtra with an ArrayList
                    // resolves to the Serializable overload, so each RuKuShops2 in it must be
                    // serializable for the Intent to be written.
                    Intent intent = new Intent();
                    intent.putExtra("data", gongIdList);
                    // Result code 2 is what the caller receives in onActivityResult alongside the
                    // "data" extra.
                    setResult(2, intent);
                    finish();
                }
                break;
        }
    }


    /**
     * Repaints the three chip rows independently: textround3 marks the chosen chip of a row and
     * textround1 the others. For example positionTop 2, positionBottom 1 and positionZhong 0
     * highlight qiantoday, andan and tv_weiSh. A value outside a row's handled range (0 to 3 for
     * the date row, 0 to 1 for the other two) skips that row.
     */
    public void selectColor(int positionTop, int positionBottom, int positionZhong) {
        if (positionTop == 0) {
            textToday.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textround3));
            textYesterday.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textround1));
            textQianToday.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textround1));
            textWeek.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textround1));
        } else if (positionTop == 1) {
            textToday.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textround1));
            textYesterday.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textround3));
            textQianToday.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textround1));
            textWeek.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textround1));
        } else if (positionTop == 2) {
            textToday.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textround1));
            textYesterday.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textround1));
            textQianToday.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textround3));
            textWeek.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textround1));
        } else if (positionTop == 3) {
            textToday.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textround1));
            textYesterday.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textround1));
            textQianToday.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textround1));
            textWeek.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textround3));
        }

        if (positionBottom == 0) {
            textGongYingShang.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textround3));
            textAnDan.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textround1));

        } else if (positionBottom == 1) {
            textGongYingShang.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textround1));
            textAnDan.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textround3));
        }
        if (positionZhong == 0) {
            tv_weiSh.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textround3));
            tv_yiSh.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textround1));
        } else if (positionZhong == 1) {
            tv_weiSh.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textround1));
            tv_yiSh.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textround3));
        }
    }

    /**
     * Pull-to-refresh restarts from page 1 in replace mode for the current pag; both fields are
     * set before the call because the callback reads isRefLodPag when the reply arrives. Unlike
     * the filter chips it keeps gongIdList, so getView re-marks any new row that matches a ticked
     * one.
     */
    @Override
    public void onRefresh() {
        Log.e("刷新");
        if ("1".equals(pag)) {
            isRefLodPag = 1;
            page = 1;
            getSearch_RuShops(1, dateType, groupBy, isAudit);
        } else if ("2".equals(pag)) {
            isRefLodPag = 1;
            page = 1;
            getSearch_ChuShops(1, dateType, groupBy, isAudit);
        } else if ("3".equals(pag)) {
            isRefLodPag = 1;
            page = 1;
            getSearch_CaiShops(1, dateType, groupBy, isAudit);
        }

    }

    /**
     * Load-more bumps page and switches to append mode; for example, after the first page and two
     * loads page is 3. An empty reply leaves the lists as they were, while page keeps its
     * increased value.
     */
    @Override
    public void onLoadMore() {
        Log.e("加载");
        if ("1".equals(pag)) {
            isRefLodPag = 2;
            page++;
            getSearch_RuShops(page, dateType, groupBy, isAudit);
        } else if ("2".equals(pag)) {
            isRefLodPag = 2;
            page++;
            getSearch_ChuShops(page, dateType, groupBy, isAudit);
        } else if ("3".equals(pag)) {
            isRefLodPag = 2;
            page++;
            getSearch_CaiShops(page, dateType, groupBy, isAudit);
        }
    }

    /**
     * 0当天，1昨天，2前天，3本周
     */
    public void getSearch_RuShops(int page, String dateType, String groupBy, String isAudit) {
        // Opens the loading dialog that the matching callback closes on both success and failure.
        this.showLoadDialog();
        // Request for the purchase grouping action; besides the three filters it carries the
        // rentid, chainId, userid and usertoken of mUser, which is inherited from BaseActivity.
        Paramats paramats = new Paramats("ProductAction.SearchPurchaseProductsByGroup", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainId", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("dateType", dateType);
        paramats.setParameter("groupBy", groupBy);
        paramats.setParameter("isAudit", isAudit);

        // Reply is handled by ActivityCutMainAddListener01, which writes into this activity's
        // lists.
        ApiCaller2 cutMainAdd = new ApiCaller2(new ActivityCutMainAddListener01(this));
        cutMainAdd.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Same request as getSearch_RuShops but for the sale grouping action, answered by
     * ActivityCutMainAddListener02.
     */
    public void getSearch_ChuShops(int page, String dateType, String groupBy, String isAudit) {
        this.showLoadDialog();
        Paramats paramats = new Paramats("ProductAction.SearchSaleProductsByGroup", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainId", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("dateType", dateType);
        paramats.setParameter("groupBy", groupBy);
        paramats.setParameter("isAudit", isAudit);

        ApiCaller2 cutMainAdd = new ApiCaller2(new ActivityCutMainAddListener02(this));
        cutMainAdd.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Same request again for the sale quote grouping action, answered by
     * ActivityCutMainAddListener03.
     */
    public void getSearch_CaiShops(int page, String dateType, String groupBy, String isAudit) {
        this.showLoadDialog();
        Paramats paramats = new Paramats("ProductAction.SearchSaleQuoteProductsByGroup", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainId", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("dateType", dateType);
        paramats.setParameter("groupBy", groupBy);
        paramats.setParameter("isAudit", isAudit);

        ApiCaller2 cutMainAdd = new ApiCaller2(new ActivityCutMainAddListener03(this));
        cutMainAdd.entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * Per-row holder of a drawable resource id: R.mipmap.hongvi marks a ticked row (the adapter
     * logs it as turning red) and R.mipmap.huivi an unticked one; getView compares the stored id
     * to decide which way a tap toggles.
     */
    class User {
        private int isKeJian;

        public User(int isKeJian) {
            this.isKeJian = isKeJian;
        }

        public int getIsKeJian() {
            return isKeJian;
        }

        public void setIsKeJian(int isKeJian) {
            this.isKeJian = isKeJian;
        }
    }

    /**
     * Binds listRuKuModles to listView; getCount reads only listRuKuModles, so userList must have
     * at least as many entries, which the callbacks keep by adding one User per row.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listRuKuModles.size();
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
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // A new row inflates item_gongyingshang and caches its views in the tag; a recycled
            // row reads them back from it.
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(FindSupplierActivity.this).inflate(R.layout.item_gongyingshang, null);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.textGong = (TextView) convertView.findViewById(R.id.textViewGong);
                holder.textViewDan = (TextView) convertView.findViewById(R.id.textViewDan);
                holder.textDaiChuLi = (TextView) convertView.findViewById(R.id.textView01);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Listener is replaced on every bind so it captures the position this recycled view
            // now shows. A tap on a gray row marks it and appends its object to gongIdList; a tap
            // on a marked row clears it and removes the matching object; either way the OK chip
            // shows the new count, e.g. ticking two rows and unticking one shows 1.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (userList.get(position).getIsKeJian() == R.mipmap.huivi) {
                        userList.get(position).setIsKeJian(R.mipmap.hongvi);
                        holder.image.setImageResource(userList.get(position).getIsKeJian());//red
                        Log.e("变红");
                        gongIdList.add(listRuKuModles.get(position));
                    } else {
                        userList.get(position).setIsKeJian(R.mipmap.huivi);
                        holder.image.setImageResource(userList.get(position).getIsKeJian());
                        gongIdList.remove(listRuKuModles.get(position));
                        Log.e("变灰");
                    }
                    textOk.setText("确定(" + gongIdList.size() + ")");
                }
            });
            // Mode "1" always shows the vendor name; with "bySupply" rows are matched against
            // gongIdList by vendorid, otherwise the doc number is shown and matching is by docno.
            if ("1".equals(pag)) {
                if (groupBy.equals("bySupply")) {
                    holder.textGong.setText(listRuKuModles.get(position).getVendorname());
                    holder.textViewDan.setVisibility(View.GONE);
                    /* 循环遍历筛选集合*/
                    for (int j = 0; j < gongIdList.size(); j++) {
                        // Ids are compared as strings, and a match turns the row red, so ticks
                        // persist across scrolling and across an onRefresh that rebuilt userList
                        // gray.
                        if (listRuKuModles.get(position).getVendorid().toString().equals(gongIdList.get(j).getVendorid().toString())) {
                            userList.get(position).setIsKeJian(R.mipmap.hongvi);
                            holder.image.setImageResource(userList.get(position).getIsKeJian());//red
                        }
                    }
                } else {
                    holder.textViewDan.setText(listRuKuModles.get(position).getDocno().toString());
                    holder.textGong.setText(listRuKuModles.get(position).getVendorname());
                    holder.textViewDan.setVisibility(View.VISIBLE);
                    /* 循环遍历筛选集合*/
                    for (int j = 0; j < gongIdList.size(); j++) {
                        if (listRuKuModles.get(position).getDocno().toString().equals(gongIdList.get(j).getDocno().toString())) {
                            userList.get(position).setIsKeJian(R.mipmap.hongvi);
                            holder.image.setImageResource(userList.get(position).getIsKeJian());//red
                        }
                    }
                }

            } else if ("2".equals(pag)) {
                if (groupBy.equals("byCustomer")) {
                    holder.textGong.setText(listRuKuModles.get(position).getCustomername());
                    holder.textViewDan.setVisibility(View.GONE);
                    /* 循环遍历筛选集合*/
                    for (int j = 0; j < gongIdList.size(); j++) {
                        if (listRuKuModles.get(position).getCustomerid().toString().equals(gongIdList.get(j).getCustomerid().toString())) {
                            userList.get(position).setIsKeJian(R.mipmap.hongvi);
                            holder.image.setImageResource(userList.get(position).getIsKeJian());//red
                        }
                    }
                } else {
                    holder.textViewDan.setText(listRuKuModles.get(position).getDocno().toString());
                    holder.textGong.setText(listRuKuModles.get(position).getCustomername());
                    holder.textViewDan.setVisibility(View.VISIBLE);
                    /* 循环遍历筛选集合*/
                    for (int j = 0; j < gongIdList.size(); j++) {
                        if (listRuKuModles.get(position).getDocno().toString().equals(gongIdList.get(j).getDocno().toString())) {
                            userList.get(position).setIsKeJian(R.mipmap.hongvi);
                            holder.image.setImageResource(userList.get(position).getIsKeJian());//red
                        }
                    }
                }
            } else {
                if (groupBy.equals("bySupply")) {
                    holder.textGong.setText(listRuKuModles.get(position).getCustomername());
                    holder.textViewDan.setVisibility(View.GONE);
                    /* 循环遍历筛选集合*/
                    for (int j = 0; j < gongIdList.size(); j++) {
                        if (listRuKuModles.get(position).getDocno().toString().equals(gongIdList.get(j).getDocno().toString())) {
                            userList.get(position).setIsKeJian(R.mipmap.hongvi);
                            holder.image.setImageResource(userList.get(position).getIsKeJian());//red
                        }
                    }
                } else {
                    holder.textViewDan.setText(listRuKuModles.get(position).getDocno().toString());
                    holder.textGong.setText(listRuKuModles.get(position).getCustomername());
                    holder.textViewDan.setVisibility(View.VISIBLE);
                    /* 循环遍历筛选集合*/
                    for (int j = 0; j < gongIdList.size(); j++) {
                        if (listRuKuModles.get(position).getDocno().toString().equals(gongIdList.get(j).getDocno().toString())) {
                            userList.get(position).setIsKeJian(R.mipmap.hongvi);
                            holder.image.setImageResource(userList.get(position).getIsKeJian());//red
                        }
                    }
                }

            }

            // Reveals the jump-to-top button while a row past index 10 is being bound, e.g.
            // binding index 11 shows it and binding index 4 after scrolling back hides it.
            if (position > 10) {
                zhiDing.setVisibility(View.VISIBLE);
            } else {
                zhiDing.setVisibility(View.GONE);
            }
            // Sets the image from userList last, so a recycled view that showed a ticked row is
            // reset to this row's own mark.
            holder.image.setImageResource(userList.get(position).getIsKeJian());
            holder.textDaiChuLi.setText(listRuKuModles.get(position).getNeedimgcount());
            return convertView;
        }

    }

    /**
     * Caches a row's views so getView skips findViewById on recycled rows.
     */
    class ViewHolder {
        ImageView image;
        TextView textGong, textViewDan, textDaiChuLi;
    }

    /**
     * 入库
     */
    class ActivityCutMainAddListener01 extends DefaultHttpCallback {

        public ActivityCutMainAddListener01(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Handles replies to getSearch_RuShops. The dialog is dismissed first so it closes
            // even when state is not 1.
            dismissLoadDialog();
            ruKuModle = MyGsonUtils.parseJSON(result, RuKuShops.class);
            List<RuKuShops1> items = ruKuModle.getItems();
            // Rows are taken from the first entry of items only.
            List<RuKuShops2> value = items.get(0).getValue();
            // Only state 1 touches the lists; any other state leaves rows and ticks unchanged.
            if (ruKuModle.getState() == 1) {
                // Replace mode: rows are swapped for the reply and userList is rebuilt with one
                // gray mark per row, e.g. 20 rows give 20 marks; setting the adapter again redraws
                // the list from its top.
                if (isRefLodPag == 1) {
                    listRuKuModles.clear();
                    listRuKuModles.addAll(value);
                    userList.clear();
                    for (int j = 0; j < listRuKuModles.size(); j++) {
                        userList.add(new User(R.mipmap.huivi));
                    }
                    listView.setAdapter(mAdapter);
                } else if (isRefLodPag == 2 && value.size() != 0) {
                    listRuKuModles.addAll(value);
                    for (int j = 0; j < value.size(); j++) {
                        userList.add(new User(R.mipmap.huivi));
                    }
                    mAdapter.notifyDataSetChanged();
                }
                dismissLoadDialog();
            }
        }

        /**
         * Failure body is parsed as ReturnValue; its Message is toasted when parsing gives an
         * object, otherwise the generic server_error string; both paths close the loading dialog.
         */
        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }

    /**
     * 出库
     */
    class ActivityCutMainAddListener02 extends DefaultHttpCallback {

        public ActivityCutMainAddListener02(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Same handling as ActivityCutMainAddListener01, for replies to getSearch_ChuShops:
            // dialog closed first, rows read from the first item, and only state 1 changes the
            // lists.
            dismissLoadDialog();
            ruKuModle = MyGsonUtils.parseJSON(result, RuKuShops.class);
            List<RuKuShops1> items = ruKuModle.getItems();
            List<RuKuShops2> value = items.get(0).getValue();
            if (ruKuModle.getState() == 1) {
                // isRefLodPag 1 replaces rows and rebuilds one gray mark per row; 2 appends a
                // non-empty page with matching marks.
                if (isRefLodPag == 1) {
                    listRuKuModles.clear();
                    listRuKuModles.addAll(value);
                    userList.clear();
                    for (int j = 0; j < listRuKuModles.size(); j++) {
                        userList.add(new User(R.mipmap.huivi));
                    }
                    listView.setAdapter(mAdapter);
                } else if (isRefLodPag == 2 && value.size() != 0) {
                    listRuKuModles.addAll(value);
                    for (int j = 0; j < value.size(); j++) {
                        userList.add(new User(R.mipmap.huivi));
                    }
                    mAdapter.notifyDataSetChanged();
                }
                dismissLoadDialog();
            }
        }

        /**
         * Failure handling matches ActivityCutMainAddListener01: server Message if it parses, else
         * server_error, and the dialog is closed.
         */
        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }

    /**
     * 报价
     */
    class ActivityCutMainAddListener03 extends DefaultHttpCallback {

        public ActivityCutMainAddListener03(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Same handling again, for replies to getSearch_CaiShops: dialog closed first, rows
            // read from the first item, and only state 1 changes the lists.
            dismissLoadDialog();
            ruKuModle = MyGsonUtils.parseJSON(result, RuKuShops.class);
            List<RuKuShops1> items = ruKuModle.getItems();
            List<RuKuShops2> value = items.get(0).getValue();
            if (ruKuModle.getState() == 1) {
                // isRefLodPag 1 replaces rows and rebuilds one gray mark per row; 2 appends a
                // non-empty page with matching marks so getView's shared index stays valid.
                if (isRefLodPag == 1) {
                    listRuKuModles.clear();
                    listRuKuModles.addAll(value);
                    userList.clear();
                    for (int j = 0; j < listRuKuModles.size(); j++) {
                        userList.add(new User(R.mipmap.huivi));
                    }
                    listView.setAdapter(mAdapter);
                } else if (isRefLodPag == 2 && value.size() != 0) {
                    listRuKuModles.addAll(value);
                    for (int j = 0; j < value.size(); j++) {
                        userList.add(new User(R.mipmap.huivi));
                    }
                    mAdapter.notifyDataSetChanged();
                }
                dismissLoadDialog();
            }
        }

        /**
         * Failure handling matches ActivityCutMainAddListener01: server Message if it parses, else
         * server_error, and the dialog is closed.
         */
        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }
}
