/*
 * Shows a paged list of parts demand totals from the ERP backend, filtered by a date range and a
 * car model that the user picks in a dialog pinned to the top of the screen, and lets a row be
 * expanded into its detail lines. onCreate builds the list and calls onRefresh, which sets page to
 * 1 and asks for ten rows; onLoadMore raises page, and the callback replaces, appends or steps
 * page back depending on the reply. The filter fields startTime, endTime, carTypeId and
 * carTypeName are shared state: the dialog handlers and onActivityResult write them, and every
 * list and detail request reads them. Adding a product or linking a detail line to a supplier part
 * sends a request and then refetches the details of the row at the adapter's topPosition, and
 * setIsVisibleSingle recomputes which action buttons each detail line shows.
 */
package com.synetec.handscannerupdate.market;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectApplicableModelsficActivity;
import com.synetec.handscanner.model.CarModel;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.ProdDemandInfoModle;
import com.synetec.handscanner.mymodel.ProdDemandModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DefineTimeResult;
import com.synetec.handscanner.util.DefineTimeUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.mymodle.DemandInventoryParamat;
import com.synetec.handscannerupdate.mymodle.PartsBean;
import com.synetec.handscannerupdate.mymodle.RelevanceProdParamat;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own header taps, the list's pull-to-refresh and load-more events, and list item
 * taps.
 */
public class ProdDemandActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    TextView title;

    public ImageView img_top;
    ImageView img_search;
    XListView xLv;
    TextView tv_onlyCarType,tv_onlyTime;
    /**
     * Holds ProdDemandModle rows typed as Object; every reader casts items back to
     * ProdDemandModle, so only that type may be added.
     */
    List<Object> mList = new ArrayList<Object>();
    ProdDemandAdapter prodDemandAdapter;
    /**
     * 1-based page index sent as Pager.PageIndex; the list callback lowers it again when a later
     * page comes back empty or fails, so the next load-more asks for the same page.
     */
    int page = 1;
    /**
     * -1 means no row is expanded; the touch listener installed by setIsScollview swallows list
     * touches whenever it holds any other value.
     */
    int currentOpen = -1;
    /**
     * Sent only when the launching intent carries the isMemberInfo extra.
     */
    String customerXpartsId = "";
    /**
     * Filter values read by every list and detail request; an empty string is sent as is when no
     * filter is set. Only carTypeName goes to the server, as fitcar, while carTypeId is kept
     * alongside it.
     */
    public  String startTime = "",endTime = "",carTypeId="",carTypeName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prod_demand);
        // Read before initView, because initView fires the first request, which needs this id in
        // member mode.
        customerXpartsId = StringUtil.parseEmpty(getIntent().getStringExtra("customerXpartsId"));
        initView();
    }

    public void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        // The header's search slot is shown and reused as the filter button, with its icon swapped
        // below.
        findViewById(R.id.rl_search).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_search).setOnClickListener(this);
        img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setImageResource(R.mipmap.shaixuanbai);

        title = (TextView) findViewById(R.id.title);
        title.setText("配件需求[配件维度]");

        img_top = (ImageView) findViewById(R.id.img_top);
        img_top.setOnClickListener(this);

        xLv = (XListView) findViewById(R.id.xLv);
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        xLv.setOnItemClickListener(this);

        prodDemandAdapter = new ProdDemandAdapter(this, mList);
        xLv.setAdapter(prodDemandAdapter);
        // First load runs right away with every filter field empty.
        onRefresh();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_top:
                // 回到顶部
                xLv.setSelection(0);
                break;
            case R.id.rl_back:// 返回
                finish();
                break;

            case R.id.rl_search:
                // A new dialog is built on each tap, and onClickDialog points the tv_onlyTime and
                // tv_onlyCarType fields at its views, so later label updates reach the most
                // recently opened dialog.
                final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
                final View favorites_view = LayoutInflater.from(this).inflate(R.layout.alert_proddemand, null);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(favorites_view);
                // The show is skipped while the activity is finishing, so no window is attached to
                // a closing activity.
                if (!isFinishing()) {
                    dialog.show();
                }
                onClickDialog(favorites_view, dialog);
                Display display = getWindowManager().getDefaultDisplay();
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Full screen width, anchored to the top by Gravity.TOP and pushed 45dp down
                // through lp.y.
                lp.width = (int) (display.getWidth() * 1);
                lp.x = 0;
                lp.y = LayoutParamentUtils.dip2px(this,45);
                lp.alpha = 1.0f;
                Window mywindow = dialog.getWindow();
                mywindow.setWindowAnimations(R.style.anim_popup_dir);
                mywindow.setGravity(Gravity.TOP);
                dialog.getWindow().setAttributes(lp);
                // Back key and outside touches do not close the dialog; closing is left to its
                // select and cancel buttons.
                dialog.setCancelable(false);



                //初始化时间
                startTime = MyTimeUtils.getTime1();
                // Each opening resets both ends of the range to the value MyTimeUtils.getTime1
                // returns, replacing any range picked before.
                endTime = MyTimeUtils.getTime1();

                //时间选择
                DefineTimeUtil.getInstance().setShowTimeDialog(this, startTime, endTime, favorites_view, new DefineTimeResult() {
                    @Override
                    public void sucess(String startDate, String endDate) {
                        startTime = startDate;
                        endTime = endDate;

                        // The fields are assigned before these checks, so an empty start or end
                        // date is still stored even though the label is left unchanged.
                        if("".equals(startTime)){
                            ToastUtil.showToast(ProdDemandActivity.this, "开始时间不能为空");
                        }
                        else if("".equals(endTime)){
                            ToastUtil.showToast(ProdDemandActivity.this, "结束时间不能为空");
                        }
                        else {
                            // The format string takes two arguments, start then end, and the
                            // result is rendered as HTML.
                            tv_onlyTime.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_servicecapacity01), startTime, endTime)));
                        }
                    }

                    @Override
                    public void failue() {
                    }
                });
                break;
        }

    }



    /**
     * Only stops the pull-to-refresh indicator; the callbacks stop load-more separately.
     */
    private void onLoad() {
        xLv.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // Page is reset before the request so the success callback takes its page == 1 branch and
        // replaces the list instead of appending.
        page = 1;
        getPurPurchases();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; if page 3 comes back empty or fails, the callback sets page
        // back to 2, so the next pull asks for page 3 again.
        page++;
        getPurPurchases();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    /**
     * 配件需求维度
     */

    protected void getPurPurchases() {
        // Each callback of this request dismisses this loading dialog.
        showLoadDialog();
        Paramats paramats = new Paramats("CarOwnerAction.GetSerRepairProducts", mUser.rentid);
        // Member mode sends xpartsId "0" plus the member's customerXpartsId; otherwise the
        // logged-in user's company id is sent.
        if(getIntent().hasExtra("isMemberInfo")) {
            paramats.setParameter("xpartsId", "0");
            paramats.setParameter("customerXpartsId", customerXpartsId);// 会员配件商ID
        }
        else {
            paramats.setParameter("xpartsId", mUser.xpartscompanyid);
        }
        paramats.setParameter("start", startTime); //开始时间
        paramats.setParameter("endt", endTime); //结束时间
        paramats.setParameter("fitcar", carTypeName); // 适配车名称
        Pager pager = new Pager();
        pager.PageIndex = page;
        // Ten rows per page: page 3 asks for PageIndex 3 with PageSize 10.
        pager.PageSize = 10;
        paramats.Pager = pager;
        ApiCaller2 apiCaller = new ApiCaller2(new GetPurPurchasesListener(this));
        // The reply is delivered to GetPurPurchasesListener, which works on page, mList and the
        // adapter.
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }



    private class GetPurPurchasesListener extends DefaultHttpCallback {
        public GetPurPurchasesListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue ret = GsonUtil.getPerson(json, ReturnValue.class);
            // Rows are read from the "table" entry of the reply.
            List<ProdDemandModle> prodDemandModles = ret.getPersons("table", ProdDemandModle.class);
            onLoad();
            if (prodDemandModles != null && prodDemandModles.size() > 0) {
                // The first page replaces the list; any later page is appended to it.
                if (page == 1) {
                    mList.clear();
                }
                // The list view gets the row count of this page, or -1 in the branches below when
                // the first page has no rows.
                xLv.setResult(prodDemandModles.size());
                xLv.stopLoadMore();
                mList.addAll(prodDemandModles);
                prodDemandAdapter.notifyDataSetChanged();
            } else {
                // An empty later page keeps the loaded rows and steps page back. An empty first
                // page clears the list and marks the result as none (-1).
                if (page == 1) {
                    mList.clear();
                    prodDemandAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                } else {
                    page--;
                }
                xLv.stopLoadMore();

            }
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue ret = GsonUtil.getPerson(json, ReturnValue.class);
            if (ret != null) {
                ToastUtil.showToast(ProdDemandActivity.this, ret.Message);
            } else {
                ToastUtil.showToast(ProdDemandActivity.this, getString(R.string.server_error));
            }
            onLoad();
            // Failure is handled like an empty reply: the first page clears the list, and a later
            // page rolls page back.
            if (page == 1) {
                mList.clear();
                prodDemandAdapter.notifyDataSetChanged();
                xLv.setResult(-1);
            } else {
                page--;
            }
            xLv.stopLoadMore();
        }
    }


    //配件需求明细
    public void getProdInfoDemand(final ProdDemandModle prodDemandModle, int position) {
        showLoadDialog();
        Paramats paramats = new Paramats("CarOwnerAction.GetSerRepairProductsRef", mUser.rentid);
        if(getIntent().hasExtra("isMemberInfo")) {
            paramats.setParameter("supperXid", "0");
            paramats.setParameter("customerXpartsId", customerXpartsId);// 会员配件商ID
        }
        else {
            paramats.setParameter("supperXid", mUser.xpartscompanyid);
        }
        paramats.setParameter("prodName", prodDemandModle.prodname); // 配件名称
        paramats.setParameter("start",startTime); //开始时间
        paramats.setParameter("endt", endTime); //结束时间
        paramats.setParameter("fitcar", carTypeName); // 适配车名称

        // The callback keeps the position because the reply carries no reference to the row it
        // belongs to.
        ApiCaller2 apiCaller = new ApiCaller2(new GetProdInfoDemand(this,position));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    //配件需求明细
    private class GetProdInfoDemand extends DefaultHttpCallback {
        int position;

        public GetProdInfoDemand(Context context,int position) {
            super(context);
            this.position = position;
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue ret = GsonUtil.getPerson(json, ReturnValue.class);
            if (ret!=null){
                List<ProdDemandInfoModle> prodDemandInfoModles = ret.getPersons("table", ProdDemandInfoModle.class);
                // The row is looked up by index when the reply arrives, so mList must still hold
                // the same row at that index.
                ProdDemandModle prodDemandModle = (ProdDemandModle) mList.get(position);
                // Clearing and refilling the row's own list keeps the same list object, which the
                // adapter reads on the next redraw.
                prodDemandModle.prodDemandInfoModles.clear();
                prodDemandModle.prodDemandInfoModles.addAll(prodDemandInfoModles);
                // Recomputes button visibility for every detail line of every row, not just this
                // one.
                setIsVisibleSingle(); //设置单个控件显示隐藏
                prodDemandAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue ret = GsonUtil.getPerson(json, ReturnValue.class);
            if (ret!=null){
                ToastUtil.showToast(ProdDemandActivity.this, ret.Message);
            }else {
                ToastUtil.showToast(ProdDemandActivity.this, getString(R.string.server_error));
            }
            // The adapter is refreshed on failure too, so the row is redrawn from its current
            // state.
            prodDemandAdapter.notifyDataSetChanged();
        }
    }

    //有展开项时禁止列表滚动
    public void setIsScollview() {
        // Returning true consumes the touch, so the list cannot scroll while a row is open;
        // returning false lets the list handle it.
        xLv.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {

                // 判断是否为展开状态
                if (currentOpen != -1)
                    return true;
                else
                    return false;
            }
        });
    }

    /**
     * Looks up the dialog's widgets, stores tv_onlyTime and tv_onlyCarType in fields for the date
     * callback and onActivityResult, and wires buttons that edit the filter fields. Only the
     * select button runs a new query; cancel and reset change the fields without one.
     */
    public void onClickDialog(View favorites_view, final Dialog dialog) {
        TextView tv_today = (TextView) favorites_view.findViewById(R.id.tv_today);
        tv_onlyTime = (TextView) favorites_view.findViewById(R.id.tv_onlyTime);// 只选时间

        TextView tv_allCarType = (TextView) favorites_view.findViewById(R.id.tv_allCarType);
        RelativeLayout rl_onlyCarType = (RelativeLayout) favorites_view.findViewById(R.id.rl_onlyCarType);// 只选车型
        tv_onlyCarType = (TextView) favorites_view.findViewById(R.id.tv_onlyCarType);// 只选车型

        TextView tv_allClassify = (TextView) favorites_view.findViewById(R.id.tv_allClassify);
        RelativeLayout rl_onlyClassify = (RelativeLayout) favorites_view.findViewById(R.id.rl_onlyClassify);// 只选分类
        TextView tv_onlyClassify = (TextView) favorites_view.findViewById(R.id.tv_onlyClassify);// 只选分类
        ImageView img_onlyClassify = (ImageView) favorites_view.findViewById(R.id.img_onlyClassify);

        TextView tv_allPic = (TextView) favorites_view.findViewById(R.id.tv_allPic);
        TextView tv_havePic = (TextView) favorites_view.findViewById(R.id.tv_havePic);
        TextView tv_noPic = (TextView) favorites_view.findViewById(R.id.tv_noPic);
        TextView tv_isCarBarnd = (TextView) favorites_view.findViewById(R.id.tv_isCarBarnd); // 是否车型绑定
        TextView tv_isProdCatalogue = (TextView) favorites_view.findViewById(R.id.tv_isProdCatalogue);// 是否商品目录
        TextView tv_noGrouping = (TextView) favorites_view.findViewById(R.id.tv_noGrouping);
        TextView tv_select = (TextView) favorites_view.findViewById(R.id.tv_select);
        TextView tv_cancle = (TextView) favorites_view.findViewById(R.id.tv_cancle);
        TextView tv_allReset = (TextView) favorites_view.findViewById(R.id.tv_allReset);
        final RelativeLayout rl_outside = (RelativeLayout) favorites_view.findViewById(R.id.rl_outside);
        //今天
        tv_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the "today" chip, dims the custom-range chip, and sets both ends of
                // the range to today's value.
                tv_today.setBackgroundResource(R.drawable.textround_linelv_bgbai);
                tv_today.setTextColor(Color.parseColor("#009900"));
                tv_onlyTime.setBackgroundResource(R.drawable.textround_f7f7f7);

                tv_onlyTime.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_servicecapacity02), "", "")));
                tv_onlyTime.setText("请选择时间");
                startTime =  MyTimeUtils.getTime1();
                endTime = MyTimeUtils.getTime1();
            }
        });
        //选定时间
        tv_onlyTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a custom range shows rl_outside, swaps the chip highlight, and shows
                // the current range in the label.
                rl_outside.setVisibility(View.VISIBLE);
                tv_today.setBackgroundResource(R.drawable.textround_f7f7f7);
                tv_today.setTextColor(getResources().getColor(R.color.color_huise));
                tv_onlyTime.setBackgroundResource(R.drawable.textround_linelv_bgbai);
                tv_onlyTime.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_servicecapacity01), startTime, endTime)));

            }
        });

        //不限车型
        tv_allCarType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "All car types" clears both car fields and restores the prompt text, so fitcar
                // is sent empty.
                tv_allCarType.setBackgroundResource(R.drawable.textround_linelv_bgbai);
                tv_allCarType.setTextColor(Color.parseColor("#009900"));
                rl_onlyCarType.setBackgroundResource(R.drawable.textround_f7f7f7);
                tv_onlyCarType.setTextColor(getResources().getColor(R.color.color_huise));
                carTypeName = "";
                carTypeId = "";
                tv_onlyCarType.setText("指定车型");
            }
        });

        //指定车型
        rl_onlyCarType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_allCarType.setBackgroundResource(R.drawable.textround_f7f7f7);
                tv_allCarType.setTextColor(getResources().getColor(R.color.color_huise));
                rl_onlyCarType.setBackgroundResource(R.drawable.textround_linelv_bgbai);
                tv_onlyCarType.setTextColor(Color.parseColor("#009900"));

                // Request code 101 opens model selection; onActivityResult then stores the chosen
                // model and updates this dialog's label.
                Intent intent = new Intent(ProdDemandActivity.this,SelectApplicableModelsficActivity.class);
                intent.putExtra("isSerViceProd",true);
                startActivityForResult(intent,101);
            }
        });


        //选择
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the filters: closes the dialog, then reloads from page 1 with the
                // current field values.
                dialog.dismiss();
                onRefresh();
            }
        });

        //取消
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears all four filter values without reloading, so the shown list stays as it
                // is until the next refresh or load-more, which then goes out unfiltered.
                dialog.dismiss();
                startTime = "";
                endTime = "";
                carTypeId = "";
                carTypeName = "";

            }
        });

        //重置
        tv_allReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The alert's buttons are crossed: the cancel button shows 确定 and runs the reset,
                // while the confirm button shows 取消 and only closes the alert.
                new SweetAlertDialog(ProdDemandActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("确定清空所有查询?").setCancelText("确定").setConfirmText("取消").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // 重置时间和车型
                        startTime = "";
                        endTime = "";
                        carTypeId = "";
                        carTypeName = "";

                        tv_onlyTime.setText("请选择时间");

                        tv_onlyCarType.setText("指定车型");

                        tv_allCarType.setBackgroundResource(R.drawable.textround_linelv_bgbai);
                        tv_allCarType.setTextColor(Color.parseColor("#009900"));
                        rl_onlyCarType.setBackgroundResource(R.drawable.textround_f7f7f7);
                        tv_onlyCarType.setTextColor(getResources().getColor(R.color.color_huise));

                        tv_today.setBackgroundResource(R.drawable.textround_linelv_bgbai);
                        tv_today.setTextColor(Color.parseColor("#009900"));
                        tv_onlyTime.setBackgroundResource(R.drawable.textround_f7f7f7);
                        tv_onlyTime.setTextColor(getResources().getColor(R.color.color_huise));
                        sweetAlertDialog.dismiss();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).show();
            }
        });

    }

    //设置单个控件显示隐藏
    public void setIsVisibleSingle() {
        // Sets isExVisible and isReVisible on every detail line. State "S" or "Y" hides the add
        // button and shows the link button only when isrelation is "1". Otherwise both show when
        // prodid parses above zero or fitCarname is non-empty. Anything else hides add and shows
        // link only for isrelation "1". Example: state "N", prodid "12" shows both; state "N",
        // prodid "0", empty fitCarname, isrelation "1" shows only link.
        for (int i = 0; i < mList.size(); i++) {
            ProdDemandModle prodDemandModle = (ProdDemandModle) mList.get(i);
            for (int j = 0; j < prodDemandModle.prodDemandInfoModles.size(); j++) {
                ProdDemandInfoModle prodDemandInfoModle = prodDemandModle.prodDemandInfoModles.get(j);
                if (StringUtil.isSame(prodDemandInfoModle.state,"S") || StringUtil.isSame(prodDemandInfoModle.state,"Y")) {

                    //取消纳入，纳入主档
                    prodDemandInfoModle.isExVisible = View.GONE;

                    if(StringUtil.isSame(prodDemandInfoModle.isrelation,"1")){ //是否关联
                        prodDemandInfoModle.isReVisible = View.VISIBLE;
                    }
                    else {
                        prodDemandInfoModle.isReVisible = View.GONE;
                    }
                }
                else if (!StringUtil.isEmpty(StringUtil.parseEmpty(prodDemandInfoModle.prodid)) && MyIntegerUtils.parseInt(StringUtil.parseEmpty(prodDemandInfoModle.prodid)) > 0 || !StringUtil.isEmpty(StringUtil.parseEmpty(prodDemandInfoModle.fitCarname))) {

                    //取消纳入，纳入主档
                    prodDemandInfoModle.isExVisible = View.VISIBLE;
                    prodDemandInfoModle.isReVisible = View.VISIBLE;

                }
                else {

                        prodDemandInfoModle.isExVisible = View.GONE;
                        if (StringUtil.isSame(prodDemandInfoModle.isrelation, "1")) { //是否关联
                        prodDemandInfoModle.isExVisible = View.GONE;
                        prodDemandInfoModle.isReVisible = View.VISIBLE;
                       } else {
                            prodDemandInfoModle.isExVisible = View.GONE;
                            prodDemandInfoModle.isReVisible = View.GONE;
                    }
                }
            }

        }
    }

    //纳入新商品
    public void extractNewProd(ProdDemandInfoModle prodDemandInfoModle,int inNewPosition) {
        // Sends one detail line as a new product: a one-element list of DemandInventoryParamat
        // built from the line's fields, with inNewPosition sent as the Index string.
        showLoadDialog();

        Paramats paramats = new Paramats("ProductsAction.SerProductsAdd", mUser.rentid);
        paramats.setParameter("supperXid", mUser.xpartscompanyid); // 当前站点ID

        List<DemandInventoryParamat> demandInventoryParamats = new ArrayList<DemandInventoryParamat>();
        DemandInventoryParamat demandInventoryParamat = new DemandInventoryParamat();
        demandInventoryParamat.BrandName = prodDemandInfoModle.brandname;//品牌名称
        demandInventoryParamat.DrawingNo = prodDemandInfoModle.drowingno;//图号
        demandInventoryParamat.FitcarName = prodDemandInfoModle.fitCarname;//适配车名称
        demandInventoryParamat.Index = inNewPosition+"";//下标
        demandInventoryParamat.Picurl = prodDemandInfoModle.defaultimage;//图片
        demandInventoryParamat.ProdName = prodDemandInfoModle.prodname;//商品名称
        demandInventoryParamat.RetailPrice = StringUtil.subZeroAndDot(prodDemandInfoModle.price);//零售价
        demandInventoryParamat.ProductSource = prodDemandInfoModle.productsource;//单据来源
        demandInventoryParamat.customerProdId = prodDemandInfoModle.prodid;//客户配件ID
        demandInventoryParamat.customerRentId = prodDemandInfoModle.rentid;//会员rentID
        demandInventoryParamat.customerChainId = prodDemandInfoModle.chainid;//会员chainID
        // The member company id is always sent as "0".
        demandInventoryParamat.customerCompanyId = "0";//会员companyID
        demandInventoryParamats.add(demandInventoryParamat);
        // fastjson turns the one-element list into a JSON array sent as productJson.
        paramats.setParameter("productJson", JSON.toJSONString(demandInventoryParamats));

        ApiCaller2 apiCaller = new ApiCaller2(new ExtractNewProd(ProdDemandActivity.this));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    //纳入新商品
    private class ExtractNewProd extends DefaultHttpCallback {
        public ExtractNewProd(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue ret = GsonUtil.getPerson(json, ReturnValue.class);


            // On success the row at the adapter's topPosition is refetched, so its lines and
            // button visibility reflect the added product.
            ProdDemandModle prodDemandModle = (ProdDemandModle) mList.get(prodDemandAdapter.topPosition);
            getProdInfoDemand(prodDemandModle,prodDemandAdapter.topPosition);

        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue ret = GsonUtil.getPerson(json, ReturnValue.class);
            if (ret != null) {
                ToastUtil.showToast(ProdDemandActivity.this, ret.Message);
            } else {
                ToastUtil.showToast(ProdDemandActivity.this, getString(R.string.server_error));
            }
        }

    }


    //商品关联
    public void relevanceProd(int type,ProdDemandInfoModle prodDemandInfoModle, PartsBean partsBean) {
        // Type 1 creates a link between the customer's detail line and the picked supplier part,
        // sending a one-element JSON array with both sides' fields. Any other type edits an
        // existing link by relationid and sends only the supplier-side fields.
        showLoadDialog();
        Paramats paramats=null;
        if(type==1){
            paramats = new Paramats("CarOwnerAction.AddSerProductRelation", mUser.rentid);
            paramats.setParameter("supperXid", mUser.xpartscompanyid); // 当前站点ID
            List<RelevanceProdParamat> relevanceProdParamats = new ArrayList<RelevanceProdParamat>();
            RelevanceProdParamat relevanceProdParamat = new RelevanceProdParamat();
            relevanceProdParamat.customerRentId = StringUtil.parseEmpty(prodDemandInfoModle.rentid);// 会员租ID
            relevanceProdParamat.customerChainId = StringUtil.parseEmpty(prodDemandInfoModle.chainid);// 会员链ID
            relevanceProdParamat.customerCompanyId = "0";
            relevanceProdParamat.supplierProdId = StringUtil.parseEmpty(partsBean.prodid);// 供应商配件id
            relevanceProdParamat.supplierProdName = StringUtil.parseEmpty(partsBean.name);// 供应商配件名称
            relevanceProdParamat.supplierDrawingNo = StringUtil.parseEmpty(partsBean.drawingno);// 供应商配件图号
            relevanceProdParamat.supplierFitCarName = StringUtil.parseEmpty(partsBean.fitcarname);// 供应商适配车名称
            relevanceProdParamat.customerProdId = StringUtil.parseEmpty(prodDemandInfoModle.prodid);// 客户配件Id
            relevanceProdParamat.customerProdName = StringUtil.parseEmpty(prodDemandInfoModle.prodname);// 客户配件名称
            relevanceProdParamat.customerBrandName = StringUtil.parseEmpty(prodDemandInfoModle.brandname);// 客户品牌
            relevanceProdParamat.customerFitCarName = StringUtil.parseEmpty(prodDemandInfoModle.fitCarname);// 客户适配车名称
            relevanceProdParamat.ProductSource = StringUtil.parseEmpty(prodDemandInfoModle.productsource);// 单据来源
            relevanceProdParamat.customerDrawingNo = StringUtil.parseEmpty(prodDemandInfoModle.drowingno);// 客户图号
            relevanceProdParamat.customerUUID =  StringUtil.parseEmpty(prodDemandInfoModle.produuid);// 客户UUID
            // Fuzzy-key and fit-car UUID fields are sent as empty strings.
            relevanceProdParamat.customerFitCarUUID = "";
            relevanceProdParamat.mainKey = "";
            relevanceProdParamat.mainKeyUUID = "";
            relevanceProdParamats.add(relevanceProdParamat);
            paramats.setParameter("productJson", JSON.toJSONString(relevanceProdParamats));
        }
        else {
            paramats = new Paramats("CarOwnerAction.EditSerProductRelation", mUser.rentid);
            paramats.setParameter("supplierProdId", StringUtil.parseEmpty(partsBean.prodid)); //供应商配件id
            paramats.setParameter("supplierProdName", StringUtil.parseEmpty(partsBean.name)); //供应商配件名称
            paramats.setParameter("supplierDrawingNo", StringUtil.parseEmpty(partsBean.drawingno));//供应商配件图号
            paramats.setParameter("supplierFitCarName",StringUtil.parseEmpty(partsBean.fitcarname));//供应商适配车名称
            paramats.setParameter("relationId", StringUtil.parseEmpty(prodDemandInfoModle.relationid)); //商品关联ID
        }

        ApiCaller2 apiCaller = new ApiCaller2(new RelevanceProd(ProdDemandActivity.this));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    //商品关联
    private class RelevanceProd extends DefaultHttpCallback {
        public RelevanceProd(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue ret = GsonUtil.getPerson(json, ReturnValue.class);


            // Same follow-up as after adding a product: the row at topPosition is refetched, which
            // also recomputes button visibility.
            ProdDemandModle prodDemandModle = (ProdDemandModle) mList.get(prodDemandAdapter.topPosition);
            getProdInfoDemand(prodDemandModle,prodDemandAdapter.topPosition);

        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue ret = GsonUtil.getPerson(json, ReturnValue.class);
            if (ret != null) {
                ToastUtil.showToast(ProdDemandActivity.this, ret.Message);
            } else {
                ToastUtil.showToast(ProdDemandActivity.this, getString(R.string.server_error));
            }
        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 101 returns a car model for the filter. Codes 102 and 103 return a supplier part
        // for the detail line at the adapter's topPosition and bottmoPosition, which must still
        // point at the line the picker was opened for. 102 creates a link (type 1) and 103 edits
        // one (type 2).
        if(requestCode==101 && resultCode == RESULT_OK && data!=null){

            // tv_onlyCarType is the label of the most recently opened filter dialog, so the chosen
            // name appears there.
            CarModel carModel = (CarModel) data.getSerializableExtra("currentCarModel");
            carTypeName = carModel.name;
            carTypeId = carModel.id;
            tv_onlyCarType.setText(carTypeName);
        }
        else if(requestCode == 102 && resultCode == RESULT_OK && data!=null){
            PartsBean partsBean = (PartsBean) data.getSerializableExtra("part_data");
            ProdDemandModle prodDemandModle = (ProdDemandModle) mList.get(prodDemandAdapter.topPosition);
            ProdDemandInfoModle prodDemandInfoModle = prodDemandModle.prodDemandInfoModles.get(prodDemandAdapter.bottmoPosition);
            relevanceProd(1,prodDemandInfoModle,partsBean);
        }

        else if(requestCode == 103 && resultCode == RESULT_OK && data!=null){
            PartsBean partsBean = (PartsBean) data.getSerializableExtra("part_data");
            ProdDemandModle prodDemandModle = (ProdDemandModle) mList.get(prodDemandAdapter.topPosition);
            ProdDemandInfoModle prodDemandInfoModle = prodDemandModle.prodDemandInfoModles.get(prodDemandAdapter.bottmoPosition);
            relevanceProd(2,prodDemandInfoModle,partsBean);
        }
    }
}
