/*
 * Shows a paged, pull-to-refresh list of urgent (ExigenceTable) orders fetched from the ERP
 * endpoint and filtered by criteria the user sets in a dropdown popup. Filter values live in the
 * activity's string fields: the popup, the picker and date dialogs and the reset button write
 * them, and getExigenceList sends all of them with every request. onRefresh sets page to 1 and
 * onLoadMore increments it. GetExigenceListener then uses page to decide whether to replace the
 * list, append to it, or on failure step page back. Tapping a row opens the detail screen, and a
 * RESULT_OK return reloads from page 1.
 */
package com.synetec.handscanner.hjui.produce;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.UrgentTreatmentAdapt;
import com.synetec.handscanner.model.ExigenceTable;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 紧急处理
 */
public class UrgentTreatmentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * A view in the activity layout that is made visible while the filter popup is open and hidden
     * again by the popup's dismiss listener.
     */
    View mViewhuise;
    XListView mLvUrgentTreatment;
    /**
     * Backing list shared with mUrgentTreatmentAdapt. The response callback clears or appends to
     * it and must call notifyDataSetChanged after each change.
     */
    List<ExigenceTable> mList;
    UrgentTreatmentAdapt mUrgentTreatmentAdapt;
    /**
     * One-based page index sent as Pager.PageIndex. Each page holds 10 rows.
     */
    int page = 1;
    /**
     * Filter values sent as request parameters. They are null until the user sets them and become
     * "" after a reset or a "no value" pick. customerIdStr and supplyidStr hold ids, not display
     * names.
     */
    String docNoStr, refDocNoStr, customerIdStr,//客户id
            supplyidStr, productNameStr, prodCodeStr, begindateStr, enddateStr, orderStatus, stateNameStr;
    /**
     * Display names shown in the popup. They are kept apart from the ids so the popup can be
     * refilled when it is reopened.
     */
    String custoMyName, supplyNameStr;
    /**
     * These are reassigned each time showPopuWindow builds a popup, so they point at the latest
     * popup's views. The picker callbacks in onClick write to them. They stay null until the popup
     * has been opened once.
     */
    TextView mTvCustom, mTvSupply, mTvProduceName, tvBeginDate, tvEndDate, tvStatus;
    /**
     * rlFirstLoad is hidden after the first response, whether it succeeds or fails. Tapping
     * rlClick hides it, shows rlLoad and refetches page 1.
     */
    RelativeLayout rlFirstLoad, rlLoad, rlClick;//首次加载的时候显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urgent_treatment);
        initView();
        onRefresh();
    }

    private void initView() {
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        mViewhuise = findViewById(R.id.view_huise);
        findViewById(R.id.rl_back).setOnClickListener(this);
        RelativeLayout rightImg = (RelativeLayout) findViewById(R.id.rl_add_accessories_search);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("急件处理");
        mLvUrgentTreatment = (XListView) findViewById(R.id.lv_urgent_treatment);

        mList = new ArrayList<>();
        mUrgentTreatmentAdapt = new UrgentTreatmentAdapt(this, mList);
        mLvUrgentTreatment.setAdapter(mUrgentTreatmentAdapt);
        // Row taps arrive at onItemClick with positions that include the list's header row.
        mLvUrgentTreatment.setOnItemClickListener(this);
        // Enabling both gestures makes the XListView call back onRefresh and onLoadMore through
        // the listener registered below.
        mLvUrgentTreatment.setPullRefreshEnable(true);
        mLvUrgentTreatment.setPullLoadEnable(true);
        mLvUrgentTreatment.setXListViewListener(this);
    }

    @Override
    public void onClick(View view) {
        // The tv_supply, tv_custom, tv_status and tv_produce_name cases are reachable only after
        // showPopuWindow has registered this activity as their click listener.
        switch (view.getId()) {
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add_accessories_search://右上图标搜索筛选
                showPopuWindow(view);
                break;
            case R.id.tv_supply:
                // Opens the base class's fuzzy search dialog, seeded with the current supplier
                // name. A picked row sets both the supplier name and the supplier id filter.
                showCustomDialog(0, supplyNameStr, 1, new HandleFullDialogItemClickEvent() {
                    @Override
                    public void itemclick(int id) {
                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        // id is the index of the tapped row in mListSearch, the result list the
                        // search dialog filled.
                        Map<String, Object> map = mListSearch.get(id);
                        if (!StringUtil.isEmpty(map.get("myname"))) {
                            supplyNameStr = map.get("myname").toString();
                            mTvSupply.setText(supplyNameStr);
                        }
                        if (!StringUtil.isEmpty(map.get("customerid"))) {
                            // The id is parsed as a double, truncated to int and turned back into
                            // text, so "12.0" becomes "12". Without the cast the request would
                            // carry the decimal form.
                            supplyidStr = (int) StringUtil.parseDouble((map.get("customerid")).toString()) + "";
                        }
                    }

                    @Override
                    public void noValueListenener() {//不做限定选项
                        supplyidStr = "";
                        supplyNameStr = "";
                        mTvSupply.setText("");
                    }

                    @Override
                    public void setValue(String value) {

                    }
                });
                break;
            case R.id.tv_custom://客户
                // Same flow as the supplier picker, but the picked row's customerid fills
                // customerIdStr.
                showCustomDialog(0, custoMyName, 0, new HandleFullDialogItemClickEvent() {
                    @Override
                    public void itemclick(int id) {
                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        Map<String, Object> map = mListSearch.get(id);
                        if (!StringUtil.isEmpty(map.get("myname"))) {
                            custoMyName = map.get("myname").toString();
                            mTvCustom.setText(custoMyName);
                        }
                        if (!StringUtil.isEmpty(map.get("customerid"))) {
                            customerIdStr = (int) StringUtil.parseDouble((map.get("customerid")).toString()) + "";
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        custoMyName = "";
                        mTvCustom.setText("");
                        customerIdStr = "";
                    }

                    @Override
                    public void setValue(String value) {

                    }
                });
                break;
            case R.id.tv_status://状态
                // The picked row's "id" becomes the orderStatus filter and its "name" is shown.
                showPublicDialog(9, 6, "", "", UrgentTreatmentActivity.this, new HandleDialogItemClickEvent() {
                    @Override
                    public void itemclick(int id) {
                        if (mPublicDialog != null && !isFinishing()) {
                            mPublicDialog.dismiss();
                        }
                        Map<String, Object> map = mPublicList.get(id);
                        // orderStatus is taken even when the row has no name, so the filter can be
                        // set while the label stays unchanged.
                        orderStatus = StringUtil.getMapValue(map, "id");
                        if (!StringUtil.isEmpty(map.get("name"))) {

                            stateNameStr = map.get("name").toString();
                            tvStatus.setText(stateNameStr);
                        }
                    }
                });
                break;
            case R.id.tv_produce_name://商品名称
                // Only a product name is stored, with no id. Unlike the supplier and customer
                // pickers, setValue accepts typed text as the filter.
                showCustomDialog(0, productNameStr, 2, new HandleFullDialogItemClickEvent() {
                    @Override
                    public void itemclick(int id) {
                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        Map<String, Object> map = mListSearch.get(id);
                        if (!StringUtil.isEmpty(map.get("prodname"))) {
                            productNameStr = map.get("prodname").toString();
                            mTvProduceName.setText(productNameStr);
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        productNameStr = "";
                        mTvProduceName.setText("");
                    }

                    @Override
                    public void setValue(String value) {
                        productNameStr = value;
                        mTvProduceName.setText(productNameStr);
                    }
                });
                break;
        }
    }

    //popuwindow
    private void showPopuWindow(View view) {
        // Builds a new popup on every call and refills its inputs from the filter fields. Text-box
        // values are copied back only when the grey overlay or the search button closes the popup.
        // Picker and date choices are written to the fields straight away by their callbacks.
        View contentView = getLayoutInflater().inflate(R.layout.ppw_emergency_hand, null);
        final EditText etOddNumbers = (EditText) contentView.findViewById(R.id.et_odd_numbers);
        etOddNumbers.setText(docNoStr);
        final EditText etSaleNum = (EditText) contentView.findViewById(R.id.et_sale_num);
        etSaleNum.setText(refDocNoStr);
        mViewhuise.setVisibility(View.VISIBLE);
        View viewhuise = contentView.findViewById(R.id.view_huise);
        // Reassigning the shared fields here makes the onClick picker callbacks update this
        // popup's views rather than an earlier one's.
        mTvCustom = (TextView) contentView.findViewById(R.id.tv_custom);
        mTvCustom.setOnClickListener(this);
        mTvCustom.setText(custoMyName);
        Button bnSearch = (Button) contentView.findViewById(R.id.bn_search);
        mTvSupply = (TextView) contentView.findViewById(R.id.tv_supply);
        mTvSupply.setOnClickListener(this);
        mTvSupply.setText(supplyNameStr);
        mTvProduceName = (TextView) contentView.findViewById(R.id.tv_produce_name);
        mTvProduceName.setText(productNameStr);
        mTvProduceName.setOnClickListener(this);
        final EditText etProduceCode = (EditText) contentView.findViewById(R.id.et_produce_code);
        etProduceCode.setText(prodCodeStr);
        ImageView iv_qrcode = (ImageView) contentView.findViewById(R.id.iv_qrcode);
        tvBeginDate = (TextView) contentView.findViewById(R.id.tv_begin_date);
        tvBeginDate.setText(begindateStr);
        tvEndDate = (TextView) contentView.findViewById(R.id.tv_end_date);
        tvEndDate.setText(enddateStr);
        tvStatus = (TextView) contentView.findViewById(R.id.tv_status);
        tvStatus.setOnClickListener(this);
        tvStatus.setText(stateNameStr);
        // Flag 1 selects the begin date and flag 0 the end date, matching the branches in
        // showDateDialog.
        tvBeginDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog(1);
            }
        });
        tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog(0);
            }
        });
        // The popup is screen-wide and full-height. Its fully transparent background, together
        // with being outside-touchable and focusable, lets outside touches and the back key
        // dismiss it. Those paths do not copy the text boxes back.
        final PopupWindow mPw = new PopupWindow(contentView, CommonUtil.getScreenWidth(this), ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable cd = new ColorDrawable(0);
        mPw.setOutsideTouchable(true);
        mPw.setFocusable(true);
        mPw.setAnimationStyle(R.style.popwin_anim_style);
        mPw.setBackgroundDrawable(cd);
        // Anchored under the search icon that was tapped, with no offset.
        mPw.showAsDropDown(view, 0, 0);
        mPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mViewhuise.setVisibility(View.GONE);
            }
        });
        // Tapping the grey overlay closes the popup and keeps the typed text, but does not search.
        viewhuise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPw.dismiss();
                docNoStr = etOddNumbers.getText().toString();
                refDocNoStr = etSaleNum.getText().toString();
                prodCodeStr = etProduceCode.getText().toString();
            }
        });
        // Search keeps the typed text and reloads from page 1. The loading dialog shown here is
        // dismissed by GetExigenceListener on success or failure.
        bnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPw.dismiss();
                docNoStr = etOddNumbers.getText().toString();
                refDocNoStr = etSaleNum.getText().toString();
                prodCodeStr = etProduceCode.getText().toString();
                loadDialog = DialogUtil.createLoadingDialog(UrgentTreatmentActivity.this, getString(R.string.wait));
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.show();
                }
                onRefresh();
            }
        });
        contentView.findViewById(R.id.lr_resetSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel-side button, labelled as confirm, performs the clear, while the
                // confirm-side button, labelled as cancel, only closes the dialog. Clearing does
                // not refetch, so the list changes only on the next search.
                SweetAlertDialog dialog = new SweetAlertDialog(UrgentTreatmentActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("确定清空搜索记录?").setCancelText("确定").setConfirmText("取消").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        etOddNumbers.setText("");
                        etSaleNum.setText("");
                        mTvCustom.setText("");
                        mTvSupply.setText("");
                        mTvProduceName.setText("");
                        etProduceCode.setText("");
                        tvBeginDate.setText("");
                        tvEndDate.setText("");
                        tvStatus.setText("");

                        // Fields are set to "" rather than null, so later requests send empty
                        // values for every filter.
                        docNoStr = "";
                        refDocNoStr = "";
                        customerIdStr = "";//客户id
                        custoMyName = "";
                        supplyidStr = "";
                        supplyNameStr = "";
                        productNameStr = "";
                        prodCodeStr = "";
                        begindateStr = "";
                        enddateStr = "";
                        orderStatus = "";//订单状态*
                        stateNameStr = "";
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * The picker always opens on today's date, whatever value is already set. A flag other than 0
     * or 1 changes nothing.
     */
    private void showDateDialog(final int isBeginOrEnd) {
        final View dateView = LayoutInflater.from(this).inflate(R.layout.dialog_date, null);
        final DatePicker datePicker = dateView.findViewById(R.id.dataPicker);
        Calendar calendar = Calendar.getInstance();
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        new AlertDialog.Builder(this).setTitle("设置日期").setView(dateView).setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int year = datePicker.getYear();
                int day = datePicker.getDayOfMonth();
                // DatePicker months are zero-based, hence the +1. Parts are not zero-padded, so
                // month index 2 and day 5 give "<year>-3-5".
                int month = (datePicker.getMonth() + 1);
                if (isBeginOrEnd == 1) {
                    begindateStr = year + "-" + month + "-" + day;
                    tvBeginDate.setText(begindateStr);
                } else if (isBeginOrEnd == 0) {
                    enddateStr = year + "-" + month + "-" + day;
                    tvEndDate.setText(enddateStr);
                }
            }
        }).show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is the list header, so row i maps to mList index i - 1.
        ExigenceTable exigenceTable = mList.get(i - 1);
        Intent intent = new Intent(this, UrgenttreatmentDetailActivity.class);
        intent.putExtra("docId", exigenceTable.id);
        intent.putExtra("state", exigenceTable.state);
        // Request code 99 is what onActivityResult checks before reloading.
        startActivityForResult(intent, 99);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail screen reloads page 1. Other results leave the list as
        // it is.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
            if (loadDialog != null && !isFinishing()) {
                loadDialog.show();
            }
            onRefresh();
        }
    }

    //获取急件列表
    protected void getExigenceList() {
        // mUser comes from BaseActivity. Without it no request is sent, so no response callback
        // runs.
        if (mUser == null) {
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }
        // Packs the user's credentials and every current filter into the
        // PurchaseAction.GetExigenceList request. Filters the user never touched are passed as
        // null.
        Paramats paramats = new Paramats("PurchaseAction.GetExigenceList", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("docNo", docNoStr);
        paramats.setParameter("refDocNo", refDocNoStr);
        paramats.setParameter("customerId", customerIdStr);
        paramats.setParameter("supplyId", supplyidStr);
        paramats.setParameter("prodName", productNameStr);
        paramats.setParameter("prodCode", prodCodeStr);
        paramats.setParameter("orderStartDate", begindateStr);
        paramats.setParameter("orderEndDate", enddateStr);
        paramats.setParameter("orderStatus", orderStatus);
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        // The response goes to GetExigenceListener, which reads the page value current at the time
        // the response arrives.
        new ApiCaller2(new GetExigenceListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * An inner class, so it reads and updates the activity's page, mList, adapter, list view and
     * loading dialog directly.
     */
    private class GetExigenceListener extends DefaultHttpCallback {

        public GetExigenceListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            rlFirstLoad.setVisibility(View.GONE);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            // The response is parsed as a ReturnValue, and the rows are taken from its
            // "ExigenceTable" entry.
            List<ExigenceTable> exigenceTables = GsonUtil.getPerson(result, ReturnValue.class).getPersons("ExigenceTable", ExigenceTable.class);
            if (null != exigenceTables && exigenceTables.size() > 0) {
                // Page 1 clears before appending, so a refresh replaces the list while later pages
                // extend it.
                if (page == 1) {
                    mList.clear();
                }
                // setResult receives the row count, or -1 when the first page comes back empty or
                // fails.
                mLvUrgentTreatment.setResult(exigenceTables.size());
                mLvUrgentTreatment.stopLoadMore();
                onLoad();
                mList.addAll(exigenceTables);
                mUrgentTreatmentAdapt.notifyDataSetChanged();
            } else {
                // An empty later page keeps the list and only stops the load-more footer.
                if (page == 1) {
                    mList.clear();
                    mUrgentTreatmentAdapt.notifyDataSetChanged();
                    mLvUrgentTreatment.setResult(-1);
                    onLoad();
                }
                mLvUrgentTreatment.stopLoadMore();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(UrgentTreatmentActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(UrgentTreatmentActivity.this, getString(R.string.server_error));
            }
            // A failed first page empties the list. A failed later page steps page back, so page 2
            // failing sets page to 1 and the next load-more asks for page 2 again.
            if (page == 1) {
                mList.clear();
                mUrgentTreatmentAdapt.notifyDataSetChanged();
                mLvUrgentTreatment.setResult(-1);
            } else {
                page--;
            }
            // Both spinners are stopped on every failure, so neither gesture stays stuck in its
            // loading state.
            onLoad();
            mLvUrgentTreatment.stopLoadMore();

        }
    }

    /**
     * Ends only the pull-to-refresh animation. Load-more is stopped separately with stopLoadMore.
     */
    private void onLoad() {
        mLvUrgentTreatment.stopRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getExigenceList();
    }

    @Override
    public void onLoadMore() {
        // page is incremented before the request is sent. A failure response undoes the increment.
        page++;
        getExigenceList();
    }
}
