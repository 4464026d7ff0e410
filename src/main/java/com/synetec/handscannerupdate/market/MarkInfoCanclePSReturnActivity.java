/*
 * Lists the lines of one customer sale page by page and lets the user choose lines to cancel, each
 * with a quantity and a reason, then submits them as a sale cancellation. getXiaoInfo asks the ERP
 * for the sale lines of the customer and document ids taken from the launching intent. GetXiaoInfo
 * stores the lines in jiJianModles and keeps a parallel users list of per-row input state, which
 * MyAdapter both shows and edits. A reason picked for a row arrives as a local broadcast and is
 * written to the row at selectNowPosition. The confirm button calls scanProductForOrder, which
 * sends the checked rows to SaleCancel and, on success, hands the response's return_id back to the
 * caller with RESULT_OK.
 */
package com.synetec.handscannerupdate.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscanner.util.XListView.IXListViewListener;
import com.synetec.handscannerupdate.mymodle.XiaoDetailsModle;
import com.synetec.handscannerupdate.mymodle.XiaoShouJiJianModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 退货 取消配件
 *
 */
public class MarkInfoCanclePSReturnActivity extends BaseActivity implements OnClickListener, IXListViewListener {


    RelativeLayout rl_back;
    TextView title;
    TextView tv_ok;
    XListView xlistView;

    TextView tv_cancel;
    MyAdapter mAdapter;
    /**
     * Page index sent in the next list request. It starts at 1, goes back to 1 on refresh and goes
     * up by one on each load more.
     */
    int page = 1;
    /**
     * Tells the shared response handler what to do with the rows. 1 means replace the list (first
     * load or pull-to-refresh) and 2 means append (load more).
     */
    int isRefLodPag = 1;
    /**
     * Sale lines shown by the adapter. Index i here matches index i in users.
     */
    List<XiaoShouJiJianModle> jiJianModles = new ArrayList<>();
    /**
     * customerid, psDocnoId and return_id come from the launching intent's extras. They are read
     * once in onCreate and reused by both requests.
     */
    public String customerid;
    public String psDocnoId;
    public String return_id;

    /**
     * Per-row input state, kept the same length and order as jiJianModles. scanProductForOrder
     * reads users.get(i) for every i < jiJianModles.size(), so the two lists must grow and shrink
     * together.
     */
    List<User> users = new ArrayList<>();

    /**
     * Input for one sale line: whether it is checked, the cancel quantity as typed, and the chosen
     * reason's label and id. New rows start unchecked with empty strings.
     */
    class User {
        boolean isCheck;
        String et_str;
        String tuiHuoRemark;
        String tuiHuoRemarkId;

        public User(boolean isCheck, String et_str, String tuiHuoRemark, String tuiHuoRemarkId) {
            this.isCheck = isCheck;
            this.et_str = et_str;
            this.tuiHuoRemark = tuiHuoRemark;
            this.tuiHuoRemarkId = tuiHuoRemarkId;   // 退货原因Id
        }
    }

    /**
     * Ids of the lines the user has checked. The checkbox and quantity listeners add and remove
     * ids here. Because the quantity watcher adds on every positive edit, the same id can appear
     * more than once.
     */
    List<String> listCheck = new ArrayList<>();

    /**
     * Registers the reason receiver for the "jason.broadcast.LS" action each time the activity
     * comes to the foreground, through the inherited lbm.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("jason.broadcast.LS");
        lbm.registerReceiver(broadcastReceiver, filter);

    }

    /**
     * Unregisters the reason receiver when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            lbm.unregisterReceiver(broadcastReceiver);
        }
    }


    /**
     * Applies a chosen reason. The zhangName extra becomes the row's label and zhangId becomes the
     * reason id sent in the cancel details. Both go to the row last stored in selectNowPosition,
     * and the list is then redrawn.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String zhangName = intent.getStringExtra("zhangName");

            String zhangId = intent.getStringExtra("zhangId");
            users.get(selectNowPosition).tuiHuoRemark = zhangName;
            users.get(selectNowPosition).tuiHuoRemarkId = zhangId;
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * The three ids must be read before initView, because initView starts the first request and
     * that request reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_info_cancle_psreturn);
        customerid = getIntent().getStringExtra("customerid");
        psDocnoId = getIntent().getStringExtra("psDocnoId");
        return_id = getIntent().getStringExtra("return_id");

        initView();
    }

    /**
     * Hides the search bar and the cancel button, turns on pull-to-refresh and load more, and
     * loads page 1. The adapter is created here but only attached to the list when the first
     * response arrives.
     */
    public void initView() {

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        title = (TextView) findViewById(R.id.title);
        tv_ok = (TextView) findViewById(R.id.tv_ok);


        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        tv_cancel.setVisibility(View.GONE);

        xlistView = (XListView) findViewById(R.id.xlistView);

        rl_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);


        xlistView.setPullRefreshEnable(true);
        xlistView.setPullLoadEnable(true);
        xlistView.setXListViewListener(this);
        title.setText("销售取消");
        mAdapter = new MyAdapter();

        getXiaoInfo(page);
    }


    /**
     * Guards against sending the cancel twice. The first tap clears it. It is set back only when
     * the request finishes or when no line is checked.
     */
    private boolean isButtonClick = true;

    /**
     * While a cancel request is still running, another tap on OK only shows the loading dialog
     * again and sends nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_ok:

                if (isButtonClick) {
                    isButtonClick = false;
                    scanProductForOrder("");
                } else {
                    showLoadDialog();
                }

                break;

        }
    }

    /**
     * A refresh reloads page 1 and replaces the rows. Because the users list is rebuilt, all
     * checks, quantities and reasons entered so far are lost.
     */
    @Override
    public void onRefresh() {
        isRefLodPag = 1;
        page = 1;
        getXiaoInfo(page);
    }

    /**
     * Load more advances page before the request. A failed response rolls it back; an empty
     * response does not.
     */
    @Override
    public void onLoadMore() {
        isRefLodPag = 2;
        page = page + 1;
        getXiaoInfo(page);
    }

    class ViewHolder {


        TextView tv_yiTuiNums;
        EditText et_quXiaoNums;
        TextView tv_quXiaoRemark;

        TextView tv_xiao_cang;
        TextView tv_xiao_huoJia;
        TextView tv_xiao_danJia;
        TextView tv_xiao_jinEr;

        ImageView img_image;
        TextView tv_name;
        TextView tv_numsround;
        TextView tv_nameInfo;
        TextView tv_danWei;
        TextView tv_nums;
        TextView tv_jiaGe;
        TextView tv_cang;
        RelativeLayout relative02;
        TextView tv_docno;

        CheckBox check;

        RelativeLayout relative03;

        RelativeLayout relative04;
        TextView tv_xiao_nums;

    }

    /**
     * Asks for one page of 10 sale lines with the user's session fields. The result goes to
     * GetXiaoInfo, which uses isRefLodPag to decide whether the page replaces or extends the list.
     * For example, the second load more sends PageIndex 3.
     */
    public void getXiaoInfo(int page) {
        showLoadDialog();
        Paramats paramats = new Paramats("PlanAction.GetCustomerSales", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("customer_id", customerid);
        paramats.setParameter("id", psDocnoId);
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetXiaoInfo(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * Handles the sale-lines response for both the first load or refresh and load more, reading
     * rows from the "dtSalSaleDetials" table of the parsed ReturnValue.
     */
    private class GetXiaoInfo extends DefaultHttpCallback {

        public GetXiaoInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue value = MyGsonUtils.parseJSON(json, ReturnValue.class);
            // The adapter is attached here, so the list has no adapter until the first page has
            // come back.
            xlistView.setAdapter(mAdapter);
            try {
                // Replace mode: the rows are swapped out and a fresh unchecked User is made for
                // each one, which keeps users the same size as jiJianModles.
                if (isRefLodPag == 1) {
                    jiJianModles.clear();
                    jiJianModles.addAll(value.getPersons("dtSalSaleDetials", XiaoShouJiJianModle.class));
                    // 加载数据到ListView
                    // 停止刷新
                    xlistView.setAdapter(mAdapter);
                    xlistView.stopRefresh();
                    xlistView.setResult(value.getPersons("dtSalSaleDetials", XiaoShouJiJianModle.class).size());
                    xlistView.stopLoadMore();


                    // users is rebuilt after jiJianModles has been refilled, so its size matches
                    // the new row count exactly.
                    users.clear();
                    for (int i = 0; i < jiJianModles.size(); i++) {
                        User user = new User(false, "", "", "");
                        users.add(user);
                    }

                } else {//加载更多
                    if (isRefLodPag == 2) {
                        // An empty page passes -2 to the list and stops loading without changing
                        // either list.
                        if (value.getPersons("dtSalSaleDetials", XiaoShouJiJianModle.class).size() == 0) {
                            xlistView.setResult(-2);
                            xlistView.stopLoadMore();
                            return;
                        }
                        // One User is added for each incoming row before the rows themselves are
                        // added, so both lists grow by the same count. For example, 10 rows plus a
                        // page of 4 leaves both at 14.
                        for (int i = 0; i < value.getPersons("dtSalSaleDetials", XiaoShouJiJianModle.class).size(); i++) {
                            User user = new User(false, "", "", "");
                            users.add(user);
                        }

                        jiJianModles.addAll(value.getPersons("dtSalSaleDetials", XiaoShouJiJianModle.class));
                        mAdapter.notifyDataSetChanged();
                        xlistView.stopRefresh();
                        xlistView.setResult(value.getPersons("dtSalSaleDetials", XiaoShouJiJianModle.class).size());
                        xlistView.stopLoadMore();
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * If a load more fails, the page number goes back one step so the next attempt asks for
         * the same page again (3 becomes 2). The server's message is shown if the body parses, and
         * a generic server error otherwise.
         */
        @Override
        public void onResponseFailed(String json) {
            if (isRefLodPag == 2 && page > 1) {
                page = page - 1;
            }
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(MarkInfoCanclePSReturnActivity.this,
                        person.Message);
            } else {
                ToastUtil.showToast(MarkInfoCanclePSReturnActivity.this,
                        getString(R.string.server_error));
            }
            dismissLoadDialog();
        }

    }

    /**
     * Row whose reason is being chosen. It is set only after the reason list has loaded, and the
     * broadcast receiver reads it.
     */
    int selectNowPosition;

    /**
     * Builds each row from jiJianModles for display and from users for the user's input. getItem
     * and getItemId are not used by any code in this file.
     */
    class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return jiJianModles.size();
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
            // A new view and holder are inflated on every call and no view is reused. Each row
            // view therefore gets exactly one set of listeners bound to its own position.
            final ViewHolder viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(MarkInfoCanclePSReturnActivity.this).inflate(R.layout.item_u_jijian_cancel, null);


            viewHolder.check = (CheckBox) convertView.findViewById(R.id.check);
            viewHolder.img_image = (ImageView) convertView.findViewById(R.id.img_image);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_numsround = (TextView) convertView.findViewById(R.id.tv_numsround);
            viewHolder.tv_nameInfo = (TextView) convertView.findViewById(R.id.tv_nameInfo);
            viewHolder.tv_danWei = (TextView) convertView.findViewById(R.id.tv_danWei);
            viewHolder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
            viewHolder.tv_jiaGe = (TextView) convertView.findViewById(R.id.tv_jiaGe);
            viewHolder.tv_cang = (TextView) convertView.findViewById(R.id.tv_cang);
            viewHolder.relative02 = (RelativeLayout) convertView.findViewById(R.id.relative02);
            viewHolder.tv_docno = (TextView) convertView.findViewById(R.id.tv_docno);





            viewHolder.relative03 = (RelativeLayout) convertView.findViewById(R.id.relative03);
            viewHolder.relative04 = (RelativeLayout) convertView.findViewById(R.id.relative04);
            viewHolder.tv_xiao_nums = (TextView) convertView.findViewById(R.id.tv_xiao_nums);

            viewHolder.tv_yiTuiNums = (TextView) convertView.findViewById(R.id.tv_yiTuiNums);
            viewHolder.et_quXiaoNums = (EditText) convertView.findViewById(R.id.et_quXiaoNums);
            viewHolder.tv_quXiaoRemark = (TextView) convertView.findViewById(R.id.tv_quXiaoRemark);

            viewHolder.tv_xiao_cang = (TextView) convertView.findViewById(R.id.tv_xiao_cang);
            viewHolder.tv_xiao_huoJia = (TextView) convertView.findViewById(R.id.tv_xiao_huoJia);
            viewHolder.tv_xiao_danJia = (TextView) convertView.findViewById(R.id.tv_xiao_danJia);
            viewHolder.tv_xiao_jinEr = (TextView) convertView.findViewById(R.id.tv_xiao_jinEr);


            // Clicking the checkbox flips the row's checked flag and adds or removes the line id
            // in listCheck. Only the flag decides what scanProductForOrder sends.
            viewHolder.check.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!users.get(position).isCheck) {
                        users.get(position).isCheck = true;
                        listCheck.add(jiJianModles.get(position).getId());
                    } else {
                        users.get(position).isCheck = false;
                        listCheck.remove(jiJianModles.get(position).getId());
                    }
                }
            });

            // Loads the list of cancel reasons first. The popup for picking a reason opens only if
            // that load succeeds, and a failure just closes the loading dialog.
            viewHolder.tv_quXiaoRemark.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // 获取取消销售退货的原因

                    showLoadDialog();
                    getXiaoTuiList(new GetXiaoTuiListRequestResult() {

                        @Override
                        public void sucess(final List<Map<String, Object>> list) {
                            dismissLoadDialog();
                            // The position is recorded just before the popup opens, so a later
                            // reason broadcast goes to this row.
                            selectNowPosition = position;
                            SelectPicPopupWindow03 selectPicPopupWindow03 = new SelectPicPopupWindow03(MarkInfoCanclePSReturnActivity.this, 13, list);
                            //展示界面
                            selectPicPopupWindow03.showAtLocation((View) findViewById(R.id.tv_quXiaoRemark), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                        }

                        @Override
                        public void failue() {
                            dismissLoadDialog();
                        }
                    });


                }
            });


            // This screen hides relative02 and shows the sale-quantity and cancel-input blocks,
            // relative03 and relative04.
            viewHolder.relative02.setVisibility(View.GONE);
            viewHolder.relative03.setVisibility(View.VISIBLE);
            viewHolder.relative04.setVisibility(View.VISIBLE);
            viewHolder.tv_xiao_nums.setText("销售数量：" + jiJianModles.get(position).getQty());

            viewHolder.tv_yiTuiNums.setText("已退数：" + jiJianModles.get(position).getReturnqty());
            viewHolder.tv_xiao_cang.setText("仓库：" + jiJianModles.get(position).getStorename());

            viewHolder.tv_xiao_huoJia.setText("货架：");
            viewHolder.tv_xiao_danJia.setText("单价：" + jiJianModles.get(position).getPrice());
            viewHolder.tv_xiao_jinEr.setText("金额：" + jiJianModles.get(position).getAmt());

            // An empty default image name shows the built-in placeholder drawable; any other value
            // is loaded through MyUILUtils.
            if ("".equals(jiJianModles.get(position).getDefaultimage())) {
                viewHolder.img_image.setBackgroundDrawable(getResources().getDrawable(R.mipmap.a11111111));
            } else {
                MyUILUtils.displayImageNoAnim(jiJianModles.get(position).getDefaultimage(), viewHolder.img_image);
            }
            viewHolder.tv_name.setText(jiJianModles.get(position).getProdcode() + " " + jiJianModles.get(position).getProdname());
            viewHolder.tv_nameInfo.setText(jiJianModles.get(position).getDrowingno() + " " + jiJianModles.get(position).getFitcar() + " " + jiJianModles.get(position).getProdarea() + " " + jiJianModles.get(position).getSpec() + " " + jiJianModles.get(position).getStorename());

            // Typing a quantity also decides whether the line is checked. The watcher is added
            // before the stored text is restored below.
            viewHolder.et_quXiaoNums.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                // getView calls setText with the stored et_str, and that fires this watcher.
                // Returning when the text equals et_str keeps that restore from being treated as
                // user input.
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (StringUtil.isSame(charSequence.toString(), users.get(position).et_str)) {
                        return;
                    }
                    try {
                        // A value above zero checks the line ("2.5" checks it) and zero or less
                        // unchecks it ("0"). Text that does not parse, such as an empty field,
                        // throws and is handled in the catch block.
                        double d = Double.parseDouble(charSequence.toString());
                        if (d > 0 && !"".equals(charSequence.toString())) {
                            users.get(position).isCheck = true;
                            listCheck.add(jiJianModles.get(position).getId());
                        } else {
                            users.get(position).isCheck = false;
                            listCheck.remove(jiJianModles.get(position).getId());
                        }
                        // The row's checkbox is updated in place, so the field being edited
                        // keeps its focus.
                        viewHolder.check.setChecked(users.get(position).isCheck);

                    } catch (Exception e) {
                        // Unparseable text unchecks the line in the model but does not touch the
                        // checkbox widget. The box shows the new state the next time the row is
                        // drawn.
                        users.get(position).isCheck = false;
                        listCheck.remove(jiJianModles.get(position).getId());
                    }

                    // The raw text is stored even when it does not parse. The same string is sent
                    // as qty on submit and restored the next time the row is drawn.
                    users.get(position).et_str = charSequence.toString();

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // The document-number header is shown only on the first row and wherever docno changes
            // from the row before. Rows with docno A, A, B show the header on rows 0 and 2. This
            // assumes rows of the same document arrive next to each other.
            if (position == 0) {
                viewHolder.tv_docno.setVisibility(View.VISIBLE);
            } else {
                if (jiJianModles.get(position).docno.equals(jiJianModles.get(position - 1).docno)) {
                    viewHolder.tv_docno.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_docno.setVisibility(View.VISIBLE);
                }
            }
            viewHolder.tv_docno.setText(jiJianModles.get(position).docno);
            // Restores the row's saved input. The first of these calls fires the watcher added
            // above, and the watcher returns early because the text equals et_str.
            viewHolder.et_quXiaoNums.setText(users.get(position).et_str);
            viewHolder.check.setChecked(users.get(position).isCheck);
            viewHolder.tv_quXiaoRemark.setText(users.get(position).tuiHuoRemark);


            return convertView;
        }
    }

    /**
     * 取消销售退货
     */
    public void scanProductForOrder(String msg) {
        showLoadDialog();

        Paramats paramats = new Paramats("PlanAction.SaleCancel", mUser.rentid);

        paramats.setParameter("id", psDocnoId);
        paramats.setParameter("customer_id", customerid);

        paramats.setParameter("is_audit", "0");
        paramats.setParameter("storeId", "");
        paramats.setParameter("barCode", "");
        // StringUtil.subZeroAndDot is applied to return_id before it is sent.
        paramats.setParameter("return_id", StringUtil.subZeroAndDot(return_id));

        if (StringUtil.isContain((StringUtil.parseEmpty(msg)).toLowerCase(), "http")) {
            paramats.setParameter("isQpyunBarcode", "1");
        } else {
            paramats.setParameter("isQpyunBarcode", "1");
        }

        // Only checked rows are sent. Each detail carries the line id, the chosen reason id (an
        // empty string if no reason was picked), the quantity text as typed and the line's mid.
        List<XiaoDetailsModle> list = new ArrayList<>();
        for (int i = 0; i < jiJianModles.size(); i++) {
            if (users.get(i).isCheck) {
                XiaoDetailsModle xiaoDetailsModle = new XiaoDetailsModle();
                xiaoDetailsModle.detailId = jiJianModles.get(i).getId();
                xiaoDetailsModle.reasonId = users.get(i).tuiHuoRemarkId;
                xiaoDetailsModle.qty = users.get(i).et_str;
                xiaoDetailsModle.mid = jiJianModles.get(i).mid;
                list.add(xiaoDetailsModle);
            }
        }
        // With nothing checked, no request is made. The button is re-enabled and the loading
        // dialog shown above is closed.
        if (list.size() <= 0) {
            dismissLoadDialog();
            ToastUtil.showToast(getApplicationContext(), "还没有选择配件");
            isButtonClick = true;
            return;
        }

        // The details go as one JSON array string in a single "details" parameter, built with
        // fastjson.
        String subDetails = JSON.toJSONString(list);
        paramats.setParameter("details", subDetails);
        // The listener is anonymous rather than a DefaultHttpCallback, and both outcomes set
        // isButtonClick back to true so the user can submit again.
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String json) {
                isButtonClick = true;
                dismissLoadDialog();
                ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
                if (value != null) {
                    ToastUtil.showToast(getApplicationContext(), value.Message);
                    // The return_id sent back to the caller comes from the response's data field,
                    // which can differ from the return_id this screen received. The screen closes
                    // with RESULT_OK only when the body parses into a ReturnValue.
                    String return_id = value.getDataFieldValue("return_id");
                    Intent intent = new Intent();
                    intent.putExtra("return_id", return_id);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onResponseFailed(String json) {
                isButtonClick = true;
                dismissLoadDialog();
                ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
                if (value != null && !StringUtil.isEmpty(value.Message)) {
                    ToastUtil.showToast(getApplicationContext(), value.Message);
                }
            }

            // Closes the loading dialog when ApiCaller2 reports the request as prepared.
            @Override
            public void onRequestPrepared() {
                dismissLoadDialog();
            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

}
