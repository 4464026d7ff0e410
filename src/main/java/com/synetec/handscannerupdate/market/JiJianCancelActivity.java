/*
 * Shows the detail lines of one order, identified by the danId extra, and lets the user cancel
 * them in one of two modes picked by the pag extra. "1" means sales cancel, which posts the
 * checked rows with a typed quantity and a chosen reason to SalToReturn. Any other value means
 * urgent-order cancel, which cancels the whole order or only the checked rows. Rows arrive in
 * pages of 10 into jiJianModles, and users holds per-row screen state at the same index, so both
 * lists must grow and shrink together. The reason picker's choice comes back through a local
 * broadcast and is written to the row in selectNowPosition. A successful submit returns RESULT_OK
 * and closes the screen.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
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
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.mymodle.XiaoDetailsModle;
import com.synetec.handscannerupdate.mymodle.XiaoShouJiJianModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

//急件取消 / 销售取消
public class JiJianCancelActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    RelativeLayout rl_back;
    TextView tv_ok;
    TextView title;
    TextView tv_cancel;
    XListView xlistView;
    MyAdapter mAdapter;
    /**
     * Index of the row whose reason label was last tapped. It is set just before the picker opens,
     * so a later broadcast lands on that row.
     */
    int selectNowPosition;
    /**
     * Page index sent as Pager.PageIndex, starting at 1. onLoadMore raises it before the request,
     * and an empty or failed page lowers it again.
     */
    int page = 1;
    /**
     * Tells the list callbacks what to do with a page: 1 replaces both lists (first load or
     * pull-to-refresh), 2 appends to them (load more).
     */
    int isRefLodPag = 1;
    /**
     * Order id sent as "mid" by every request on this screen.
     */
    String danId = "";
    List<XiaoShouJiJianModle> jiJianModles = new ArrayList<>();
    /**
     * One entry per entry in jiJianModles, at the same index. getView, the submit builders and the
     * broadcast receiver all read it by row position.
     */
    List<User> users = new ArrayList<>();
    /**
     * Ids of rows checked in the list. Only its size is read, to stop an empty urgent submit; the
     * ids actually sent are rebuilt from the users flags.
     */
    List<String> listCheck = new ArrayList<>();
    String pag = "";//1.表示销售取消
    /**
     * False while a submit request is pending. It is set back to true in every submit callback and
     * when getXiaoCancel finds nothing selected.
     */
    private boolean isButtonClick = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Broadcasts with this action carry the zhangName and zhangId extras that onReceive reads.
        IntentFilter intentFilter = new IntentFilter("jason.broadcast.LS");
        lbm.registerReceiver(broadcastReceiver, intentFilter);
    }

    // 接收所选的取消原因，写入当前选中的行
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        // The reason id stored here is sent later by getXiaoCancel as reasonId.
        // notifyDataSetChanged lets getView redraw tv_quXiaoRemark with the new name.
        @Override
        public void onReceive(Context context, Intent intent) {
            String zhangName = intent.getStringExtra("zhangName");
            String zhangId = intent.getStringExtra("zhangId");
            users.get(selectNowPosition).tuiHuoRemark = zhangName;
            users.get(selectNowPosition).tuiHuoRemarkId = zhangId;
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != broadcastReceiver) {
            lbm.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before initView, because initView uses pag to choose the titles and
        // the first request.
        setContentView(R.layout.activity_u_jijiancancel);
        danId = getIntent().getStringExtra("danId");
        pag = getIntent().getStringExtra("pag");
        initView();
    }

    /**
     * The adapter is created here but attached to the list only by the first successful list
     * callback. That first request runs with page 1 and isRefLodPag 1, so the callback replaces
     * both lists.
     */
    public void initView() {
        rl_back = findViewById(R.id.rl_back);
        title = findViewById(R.id.title);
        tv_ok = findViewById(R.id.tv_ok);
        tv_cancel = findViewById(R.id.tv_cancel);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        xlistView = findViewById(R.id.xlistView);
        rl_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        xlistView.setPullRefreshEnable(true);
        xlistView.setPullLoadEnable(true);
        xlistView.setXListViewListener(this);
        // In sales mode the second button reads "confirm and audit". In urgent mode it cancels the
        // whole order.
        if ("1".equals(pag)) {
            title.setText("销售取消");
            tv_cancel.setText("确定并审核");
        } else {
            title.setText("急件取消");
            tv_cancel.setText("整单取消");
        }
        mAdapter = new MyAdapter();
        if ("1".equals(pag)) {
            getXiaoInfo(page);
        } else {
            getJiJianCancel(page);
        }
    }

    /**
     * The row count comes from jiJianModles, while the row state comes from users at the same
     * position. Every position below jiJianModles.size() therefore needs an entry in users.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return jiJianModles.size();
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
         * Inflates a new row on every call instead of reusing convertView. Each bound row gets a
         * new EditText, so a TextWatcher is attached to it exactly once.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(JiJianCancelActivity.this).inflate(R.layout.item_u_jijian_cancel, null);
            holder.check = convertView.findViewById(R.id.check);
            holder.img_image =  convertView.findViewById(R.id.img_image);
            holder.tv_name =  convertView.findViewById(R.id.tv_name);
            holder.tv_numsround =  convertView.findViewById(R.id.tv_numsround);
            holder.tv_nameInfo =  convertView.findViewById(R.id.tv_nameInfo);
            holder.tv_danWei =  convertView.findViewById(R.id.tv_danWei);
            holder.tv_nums =  convertView.findViewById(R.id.tv_nums);
            holder.tv_jiaGe =  convertView.findViewById(R.id.tv_jiaGe);
            holder.tv_cang =  convertView.findViewById(R.id.tv_cang);
            holder.relative02 =  convertView.findViewById(R.id.relative02);
            holder.relative03 =  convertView.findViewById(R.id.relative03);
            holder.relative04 =  convertView.findViewById(R.id.relative04);

            holder.tv_xiao_nums =  convertView.findViewById(R.id.tv_xiao_nums);
            holder.tv_yiTuiNums =  convertView.findViewById(R.id.tv_yiTuiNums);
            holder.et_quXiaoNums =  convertView.findViewById(R.id.et_quXiaoNums);
            holder.tv_quXiaoRemark =  convertView.findViewById(R.id.tv_quXiaoRemark);
            holder.tv_xiao_cang =  convertView.findViewById(R.id.tv_xiao_cang);
            holder.tv_xiao_huoJia =  convertView.findViewById(R.id.tv_xiao_huoJia);
            holder.tv_xiao_danJia =  convertView.findViewById(R.id.tv_xiao_danJia);
            holder.tv_xiao_jinEr =  convertView.findViewById(R.id.tv_xiao_jinEr);
            // The CheckBox already shows its own new state after the tap. Only the users flag and
            // listCheck are updated here, with no adapter refresh.
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!users.get(position).isCheck) {
                        users.get(position).isCheck = true;
                        listCheck.add(jiJianModles.get(position).getId());
                    } else {
                        users.get(position).isCheck = false;
                        listCheck.remove(jiJianModles.get(position).getId());
                    }
                }
            });
            // Fetches the reason list first. On success it records this row in selectNowPosition
            // and then opens the picker, so the chosen reason is written back to this row.
            holder.tv_quXiaoRemark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadDialog();
                    getXiaoTuiList(new GetXiaoTuiListRequestResult() {
                        @Override
                        public void sucess(List<Map<String, Object>> tuiZhangList) {
                            dismissLoadDialog();
                            selectNowPosition = position;
                            SelectPicPopupWindow03 menuWindow = new SelectPicPopupWindow03(JiJianCancelActivity.this, 13, tuiZhangList);
                            menuWindow.showAtLocation((View) findViewById(R.id.tv_quXiaoRemark),
                                    Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                        }

                        @Override
                        public void failue() {
                            dismissLoadDialog();
                        }
                    });
                }
            });
            // Sales mode shows the sold quantity, returned quantity, warehouse, unit price and
            // amount in relative03/04. Urgent mode shows price, quantity, amount and warehouse in
            // relative02.
            if ("1".equals(pag)) {
                holder.relative02.setVisibility(View.GONE);
                holder.relative03.setVisibility(View.VISIBLE);
                holder.relative04.setVisibility(View.VISIBLE);
                holder.tv_xiao_nums.setText("销售数量：" + jiJianModles.get(position).getQty());
                holder.tv_yiTuiNums.setText("已退数：" + jiJianModles.get(position).getReturnqty());
                holder.tv_xiao_cang.setText("仓库：" + jiJianModles.get(position).getStorename());
                holder.tv_xiao_huoJia.setText("货架：");
                holder.tv_xiao_danJia.setText("单价：" + jiJianModles.get(position).getPrice());
                holder.tv_xiao_jinEr.setText("金额：" + jiJianModles.get(position).getAmt());
            } else {
                holder.relative02.setVisibility(View.VISIBLE);
                holder.relative03.setVisibility(View.GONE);
                holder.relative04.setVisibility(View.GONE);
                holder.tv_danWei.setText("单价：" + jiJianModles.get(position).getPrice());
                holder.tv_nums.setText("数量：" + jiJianModles.get(position).getQty());
                holder.tv_jiaGe.setText("金额：" + jiJianModles.get(position).getAmt());
                holder.tv_cang.setText("仓库：" + jiJianModles.get(position).getStorename());
            }
            // An empty image string falls back to the bundled drawable; any other value is loaded
            // as an image address.
            if ("".equals(jiJianModles.get(position).getDefaultimage())) {
                holder.img_image.setBackgroundDrawable(getResources().getDrawable(R.mipmap.a11111111));
            } else {
                MyUILUtils.displayImageNoAnim(jiJianModles.get(position).getDefaultimage(), holder.img_image);
            }
            holder.tv_name.setText(jiJianModles.get(position).getProdcode() + " " + jiJianModles.get(position).getProdname());
            holder.tv_nameInfo.setText(jiJianModles.get(position).getDrowingno() + " " + jiJianModles.get(position).getFitcar() + " " + jiJianModles.get(position).getProdarea() + " " + jiJianModles.get(position).getSpec() + " " + jiJianModles.get(position).getStorename());
            holder.et_quXiaoNums.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // setText at line 264 fires this watcher while the row is being bound.
                    // Comparing against the stored et_str skips that restore, so only a real edit
                    // changes the row's check state. Without the guard, every redraw would re-add
                    // the id to listCheck.
                    if (!StringUtil.isSame(s.toString(), users.get(position).et_str)) {
                        try {
                            // The typed text decides the check state. For example, "3" parses to
                            // 3.0 and checks the row, while "0" unchecks it. "" or any non-number
                            // throws, so the catch unchecks the row.
                            double aDouble = Double.parseDouble(s.toString());
                            if (aDouble > 0 && !"".equals(s.toString())) {
                                users.get(position).isCheck = true;
                                listCheck.add(jiJianModles.get(position).getId());
                            } else {
                                users.get(position).isCheck = false;
                                listCheck.remove(jiJianModles.get(position).getId());

                            }
                            holder.check.setChecked(users.get(position).isCheck);
                        } catch (Exception e) {
                            users.get(position).isCheck = false;
                            listCheck.remove(jiJianModles.get(position).getId());
                        }
                        // Storing the text after a real edit makes the next bind's setText equal
                        // to et_str. This text is also what getXiaoCancel sends as qty.
                        users.get(position).et_str = s.toString();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            holder.et_quXiaoNums.setText(users.get(position).et_str);
            // The check state and reason name come from users, so they survive scrolling and
            // redraws. tuiHuoRemark stays "" until a reason is picked.
            holder.check.setChecked(users.get(position).isCheck);
            holder.tv_quXiaoRemark.setText(users.get(position).tuiHuoRemark);
            return convertView;
        }
    }

    class ViewHolder {
        CheckBox check;
        ImageView img_image;
        TextView tv_name;
        TextView tv_numsround;
        TextView tv_nameInfo;
        TextView tv_danWei;
        TextView tv_nums;
        TextView tv_jiaGe;
        TextView tv_cang;
        RelativeLayout relative02;
        RelativeLayout relative03;
        RelativeLayout relative04;

        TextView tv_xiao_nums;
        TextView tv_yiTuiNums;
        EditText et_quXiaoNums;
        TextView tv_quXiaoRemark;
        TextView tv_xiao_cang;
        TextView tv_xiao_huoJia;
        TextView tv_xiao_danJia;
        TextView tv_xiao_jinEr;
    }

    /**
     * Each submit path first checks isButtonClick. While a request is pending, a tap only shows
     * the loading dialog again. In sales mode tv_cancel posts with auditState "1" and tv_ok with
     * "0". In urgent mode tv_cancel cancels the whole order, and tv_ok cancels the checked rows
     * only when listCheck is not empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_cancel:
                if ("1".equals(pag)) {
                    if (isButtonClick) {
                        isButtonClick = false;
                        getXiaoCancel("1");
                    } else {
                        showLoadDialog();
                    }
                } else {
                    if (isButtonClick) {
                        isButtonClick = false;
                        getJiJianAllCancel();
                    } else {
                        showLoadDialog();
                    }
                }
                break;
            case R.id.tv_ok:
                if ("1".equals(pag)) {
                    if (isButtonClick) {
                        isButtonClick = false;
                        getXiaoCancel("0");
                    } else {
                        showLoadDialog();
                    }
                } else {
                    if (listCheck.size() == 0) {
                        ToastUtil.showToast("没有选择任何的单据，不能取消");
                    } else {
                        if (isButtonClick) {
                            isButtonClick = false;
                            getJiJianOnlyCancel();
                        } else {
                            showLoadDialog();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Resetting to page 1 with isRefLodPag 1 makes the callback replace the rows. It also rebuilds
     * users blank, which clears every selection, typed quantity and reason.
     */
    @Override
    public void onRefresh() {
        isRefLodPag = 1;
        page = 1;
        if ("1".equals(pag)) {
            getXiaoInfo(page);
        } else {
            getJiJianCancel(page);
        }
    }

    /**
     * The page is raised before the request. For example, from page 2 this asks for page 3, and if
     * that page is empty or fails the callback sets page back to 2.
     */
    @Override
    public void onLoadMore() {
        isRefLodPag = 2;
        page++;
        if ("1".equals(pag)) {
            getXiaoInfo(page);
        } else {
            getJiJianCancel(page);
        }
    }

    //    1、方法名：GetSaleExigenceDetail
//    2 、参数：（用户id，用户标识，急件id）
    public void getJiJianCancel(int pag) {
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.GetSaleExigenceDetail", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("mid", danId);
        Pager pager = new Pager();
        pager.PageIndex = pag;
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetJiJianCancel(this)).entrace(Constant.getErpUrl(JiJianCancelActivity.this), paramats, JiJianCancelActivity.this, false);
    }

    //    1、方法名：CancelWholeSale
//    2 、参数：（用户id，用户标识，急件id）
    public void getJiJianAllCancel() {
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.CancelWholeSale", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("mid", danId);
        new ApiCaller2(new GetJiJianAllCancel(this)).entrace(Constant.getErpUrl(JiJianCancelActivity.this), paramats, JiJianCancelActivity.this, false);
    }

    private class GetJiJianAllCancel extends DefaultHttpCallback {
        public GetJiJianAllCancel(Context context) {
            super(context);
        }

        /**
         * RESULT_OK and finish follow the toast, so the calling screen can react to the cancel.
         */
        @Override
        public void onResponseSuccess(String result) {
            isButtonClick = true;
            dismissLoadDialog();
            ToastUtil.showToast("整单急件取消成功");
            Intent intent = new Intent();
            // RESULT_OK lets the calling screen reload after a successful cancel.
            setResult(RESULT_OK, intent);
            finish();
        }

        /**
         * Re-enables submit, then shows the server's Message when the body parses, or the generic
         * server-error string when it does not.
         */
        @Override
        public void onResponseFailed(String result) {
            isButtonClick = true;
            ReturnValue rList = GsonUtil.getPerson(result, ReturnValue.class);
            if (rList != null) {
                dismissLoadDialog();
                ToastUtil.showToast(JiJianCancelActivity.this, rList.Message);
            } else {
                dismissLoadDialog();
                ToastUtil.showToast(JiJianCancelActivity.this, getString(R.string.server_error));
            }
        }
    }

    //    1、方法名：CancelSaleDetail
//    2 、参数：（用户id，用户标识，急件id字符串，可多个，逗号分割开）
    public void getJiJianOnlyCancel() {
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.CancelSaleDetail", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < jiJianModles.size(); i++) {
            if (users.get(i).isCheck) {
                buffer.append(jiJianModles.get(i).getId());
                buffer.append(",");
            }
        }
        String id = buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1) : "";
        paramats.setParameter("ids", id);
        new ApiCaller2(new GetJiJianOnlyCancel(this)).entrace(Constant.getErpUrl(JiJianCancelActivity.this), paramats, JiJianCancelActivity.this, false);
    }

    /**
     * Same success and failure handling as GetJiJianAllCancel, with a different success toast.
     */
    private class GetJiJianOnlyCancel extends DefaultHttpCallback {
        public GetJiJianOnlyCancel(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            isButtonClick = true;
            dismissLoadDialog();
            ToastUtil.showToast("急件取消成功");
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onResponseFailed(String result) {
            isButtonClick = true;
            ReturnValue rList = GsonUtil.getPerson(result, ReturnValue.class);
            if (rList != null) {
                dismissLoadDialog();
                ToastUtil.showToast(JiJianCancelActivity.this, rList.Message);
            } else {
                dismissLoadDialog();
                ToastUtil.showToast(JiJianCancelActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Loads one page of sales detail rows for the order, 10 per page. The int parameter pag hides
     * the mode field here as well.
     */
    public void getXiaoInfo(int pag) {
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.GetSalSaleDetail", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("mid", danId);
        Pager pager = new Pager();
        pager.PageIndex = pag;
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetXiaoInfo(this)).entrace(Constant.getErpUrl(JiJianCancelActivity.this), paramats, JiJianCancelActivity.this, false);
    }

    /**
     * Handles a page of sales rows. Both list callbacks read the rows from the "dtSalSaleDetials"
     * table of the response.
     */
    private class GetXiaoInfo extends DefaultHttpCallback {

        public GetXiaoInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue rList = MyGsonUtils.parseJSON(result, ReturnValue.class);
            // Attaching the adapter on every success means the first successful response is what
            // shows the list.
            xlistView.setAdapter(mAdapter);
            try {
                // On refresh the rows are replaced and users is rebuilt with one blank entry per
                // row, so users.get(position) lines up again. setResult gets the number of rows on
                // this page.
                if (isRefLodPag == 1) {
                    jiJianModles.clear();
                    jiJianModles.addAll(rList.getPersons("dtSalSaleDetials", XiaoShouJiJianModle.class));
                    xlistView.setAdapter(mAdapter);
                    xlistView.stopRefresh();
                    xlistView.setResult(rList.getPersons("dtSalSaleDetials", XiaoShouJiJianModle.class).size());
                    xlistView.stopLoadMore();
                    users.clear();
                    for (int i = 0; i < jiJianModles.size(); i++) {
                        User user = new User(false, "", "", "");
                        users.add(user);
                    }
                } else if (isRefLodPag == 2) {
                    // An empty page calls setResult(-2) so the list stops offering more data. The
                    // page counter, already incremented in onLoadMore, is stepped back.
                    if (rList.getPersons("dtSalSaleDetials", XiaoShouJiJianModle.class).size() == 0) {
                        page--;
                        xlistView.setResult(-2);
                        xlistView.stopLoadMore();
                    } else {
                        // On append, one blank User is added per new row before the rows
                        // themselves. Both lists stay the same length when notifyDataSetChanged
                        // redraws.
                        for (int i = 0; i < rList.getPersons("dtSalSaleDetials", XiaoShouJiJianModle.class).size(); i++) {
                            User user = new User(false, "", "", "");
                            users.add(user);
                        }
                        jiJianModles.addAll(rList.getPersons("dtSalSaleDetials", XiaoShouJiJianModle.class));
                        mAdapter.notifyDataSetChanged();
                        xlistView.stopRefresh();
                        xlistView.setResult(rList.getPersons("dtSalSaleDetials", XiaoShouJiJianModle.class).size());
                        xlistView.stopLoadMore();
                    }
                }
            } catch (Exception e) {

            }
        }

        /**
         * Stepping the page back, but never below 1, makes the next load-more ask for the same
         * page again. For example, a failed page 3 leaves page at 2.
         */
        @Override
        public void onResponseFailed(String result) {
            ReturnValue rList = GsonUtil.getPerson(result, ReturnValue.class);
            if (rList != null) {
                ToastUtil.showToast(JiJianCancelActivity.this, rList.Message);
            } else {
                ToastUtil.showToast(JiJianCancelActivity.this, getString(R.string.server_error));
            }
            if (page > 1) {
                page--;
            }
            dismissLoadDialog();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
        }
    }

    /**
     * Handles a page of urgent-order rows. It reads the same "dtSalSaleDetials" table and follows
     * the same replace, append and page-rollback rules as GetXiaoInfo.
     */
    private class GetJiJianCancel extends DefaultHttpCallback {

        public GetJiJianCancel(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue rList = MyGsonUtils.parseJSON(result, ReturnValue.class);
            xlistView.setAdapter(mAdapter);
            try {
                if (isRefLodPag == 1) {
                    jiJianModles.clear();
                    jiJianModles.addAll(rList.getPersons("dtSalSaleDetials", XiaoShouJiJianModle.class));
                    xlistView.setAdapter(mAdapter);
                    xlistView.stopRefresh();
                    xlistView.setResult(rList.getPersons("dtSalSaleDetials", XiaoShouJiJianModle.class).size());
                    xlistView.stopLoadMore();
                    users.clear();
                    for (int i = 0; i < jiJianModles.size(); i++) {
                        User user = new User(false, "", "", "");
                        users.add(user);
                    }
                } else if (isRefLodPag == 2) {
                    if (rList.getPersons("dtSalSaleDetials", XiaoShouJiJianModle.class).size() == 0) {
                        page--;
                        xlistView.setResult(-2);
                        xlistView.stopLoadMore();
                    } else {
                        for (int i = 0; i < rList.getPersons("dtSalSaleDetials", XiaoShouJiJianModle.class).size(); i++) {
                            User user = new User(false, "", "", "");
                            users.add(user);
                        }
                        jiJianModles.addAll(rList.getPersons("dtSalSaleDetials", XiaoShouJiJianModle.class));
                        mAdapter.notifyDataSetChanged();
                        xlistView.stopRefresh();
                        xlistView.setResult(rList.getPersons("dtSalSaleDetials", XiaoShouJiJianModle.class).size());
                        xlistView.stopLoadMore();
                    }
                }
            } catch (Exception e) {

            }
        }

        /**
         * Shows the server message or the generic error, lowers page when it is above 1, and stops
         * both list indicators.
         */
        @Override
        public void onResponseFailed(String result) {
            ReturnValue rList = GsonUtil.getPerson(result, ReturnValue.class);
            if (rList != null) {
                ToastUtil.showToast(JiJianCancelActivity.this, rList.Message);
            } else {
                ToastUtil.showToast(JiJianCancelActivity.this, getString(R.string.server_error));
            }
            if (page > 1) {
                page--;
            }
            dismissLoadDialog();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
        }
    }

    //    1、方法名：SalToReturn
//    2 、参数：（用户id，用户标识，销售出库单id，是否审核(0/1)，退货详情列表（json））
    public void getXiaoCancel(String shenHe) {
        List<String> listData = new ArrayList<>();
        for (int i = 0; i < jiJianModles.size(); i++) {
            if (users.get(i).isCheck) {
                XiaoDetailsModle user = new XiaoDetailsModle();
                user.detailId = jiJianModles.get(i).getId();
                user.reasonId = users.get(i).tuiHuoRemarkId;
                user.qty = users.get(i).et_str;
                Gson gson = new Gson();
                listData.add(gson.toJson(user));
            }
        }
        // With no checked rows, no request is sent and the button is re-enabled right away, so the
        // user can select and submit again.
        if (listData.size() > 0) {
            showLoadDialog();
            Paramats paramats = new Paramats("SalesReturnAction.SalToReturn", mUser.rentid);
            paramats.setParameter("rentid", mUser.rentid);
            paramats.setParameter("chainid", mUser.chainid);
            paramats.setParameter("userid", mUser.userid);
            paramats.setParameter("usertoken", mUser.userToken);
            paramats.setParameter("mid", danId);
            paramats.setParameter("auditState", shenHe);
            JSONArray jsonArray = new JSONArray(listData);
            paramats.setParameter("details", jsonArray.toString());
            new ApiCaller2(new GetXiaoCancel(this)).entrace(Constant.getErpUrl(this), paramats, JiJianCancelActivity.this, false);
        } else {
            ToastUtil.showToast(getApplicationContext(), "还没有选择配件");
            isButtonClick = true;
        }
    }

    private class GetXiaoCancel extends DefaultHttpCallback {
        public GetXiaoCancel(Context context) {
            super(context);
        }

        /**
         * Shows the Message from the server's reply, then returns RESULT_OK and closes the screen.
         */
        @Override
        public void onResponseSuccess(String result) {
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue rList = GsonUtil.getPerson(result, ReturnValue.class);
            ToastUtil.showToast(rList.Message);
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }

        /**
         * Re-enables submit and keeps the screen open with the current selections, so the user can
         * retry.
         */
        @Override
        public void onResponseFailed(String result) {
            isButtonClick = true;
            ReturnValue rList = GsonUtil.getPerson(result, ReturnValue.class);
            if (rList != null) {
                dismissLoadDialog();
                ToastUtil.showToast(JiJianCancelActivity.this, rList.Message);
            } else {
                dismissLoadDialog();
                ToastUtil.showToast(JiJianCancelActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Screen state for one row, kept in users at the row's index. It holds the check flag, the
     * typed cancel quantity, and the picked reason's name and id.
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
            this.tuiHuoRemarkId = tuiHuoRemarkId;
        }
    }
}
