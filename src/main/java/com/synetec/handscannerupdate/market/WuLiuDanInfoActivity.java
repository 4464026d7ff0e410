/*
 * Shows one customer's delivery documents and submits shipping details for the ones the user
 * selects. onCreate reads keId before initView, and initView ends by calling getXiaoInfo, which
 * sends keId as customerId. GetXiaoInfo fills the customer header, the package list and
 * danMingXiModles, and rebuilds users with one entry per document, so the two lists always share
 * indexes. The user checks rows and fills the form by tapping a row, picking from a search screen
 * or fuzzy dialog, or scanning a code. getBaoCunInfo or getShenHeInfo then posts the form with the
 * checked ids; a save reloads the screen and an audit finishes it.
 */
package com.synetec.handscannerupdate.market;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.first.AllSearchHistoryActivity;
import com.synetec.handscannerupdate.mymodle.LiShiSearchHistoryModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Describe:物流发运单
 */
public class WuLiuDanInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    TextView tv_isLieBiao, tv_xiangBaoInfoSearch, tv_name, tv_adress,
            tv_state, tv_lianXiRen, tv_nameOrPhone, title, tv_wuLiuName,
            tv_keDaiShou, tv_numsXiangBao, tv_faHuoYuan, tv_baoCun,
            tv_shenHeFaYun, xiangBaoInfo;
    EditText et_wuLiuHao, et_wuLiuFeiYong, et_daiShouJinEr, et_yunFei,
            et_jianNums, et_allZhongLiang, et_remark, et_wuLiuPhone;
    RelativeLayout rl_back, rl_search, rl_searchWuLiu, rl_searchFaHuo,
            rl_saoMa, rl_mianDan;
    ImageView phone;
    ListView listView;
    CheckBox check_quanXuan;
    ScrollView scrollView;
    LinearLayout lr_yingChangBiao;// 默认单据列表
    LinearLayout lr_xianShiBiao;// 隐藏单据列表

    /**
     * Per-row UI state, kept parallel to danMingXiModles so users.get(i) belongs to document i;
     * GetXiaoInfo rebuilds both together, and every loop here indexes one list by the other's
     * size.
     */
    List<User> users = new ArrayList<User>();
    MyAdapter mAdapter;
    /**
     * Customer rows from the dtCustomer table; the header and the phone button read row 0 only,
     * and it stays null until the first load returns.
     */
    List<Map<String, Object>> dataTableFieldValue;
    /**
     * Customer id taken from the launching intent and sent as customerId on every reload.
     */
    String keId = "";
    /**
     * Document rows from the dtSalDelivery table; the code reads keys such as flag, id, docno,
     * behalfamt and the freight fields from each map by name.
     */
    List<Map<String, Object>> danMingXiModles = new ArrayList<Map<String, Object>>();
    /**
     * Running collection total of the checked rows; each recompute resets it to zero before
     * summing.
     */
    Double daiShouMoney = 0.00;
    /**
     * Sent as sendUserId; set by a row tap, by the staff search screen result or by the fuzzy
     * dialog, whichever ran last.
     */
    String faHuoYuanId = "";
    /**
     * Sent as logisticsId; set by a row tap, by the freight company search result or by the fuzzy
     * dialog, whichever ran last.
     */
    String wuLiuId = "";
    /**
     * Declared as ArrayList so the package rows can be put into an Intent as a Serializable extra;
     * cleared and refilled on each load.
     */
    ArrayList<Map<String, Object>> xiangBaoInfos = new ArrayList<Map<String, Object>>();
    /**
     * Which fuzzy dialog is open: 17 for the sender and 4 for the freight company; itemclick reads
     * it back to choose the keys and fields to fill.
     */
    int tag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keId = getIntent().getStringExtra("keId");
        setContentView(R.layout.activity_u_wuliudaninfo);
        initView();
    }

    /**
     * Binds views and listeners and sets the adapter before calling getXiaoInfo, because the
     * response callback calls mAdapter.notifyDataSetChanged and would fail on a null adapter.
     */
    public void initView() {
        title = (TextView) findViewById(R.id.title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        tv_isLieBiao = (TextView) findViewById(R.id.isLieBiao);
        tv_xiangBaoInfoSearch = (TextView) findViewById(R.id.tv_xiangBaoInfoSearch);
        lr_yingChangBiao = (LinearLayout) findViewById(R.id.lr_yingChangBiao);
        lr_xianShiBiao = (LinearLayout) findViewById(R.id.lr_xianShiBiao);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_adress = (TextView) findViewById(R.id.tv_adress);
        tv_lianXiRen = (TextView) findViewById(R.id.tv_lianXiRen);
        tv_nameOrPhone = (TextView) findViewById(R.id.tv_nameOrPhone);
        tv_numsXiangBao = (TextView) findViewById(R.id.tv_numsXiangBao);
        xiangBaoInfo = (TextView) findViewById(R.id.xiangBaoInfo);
        tv_wuLiuName = (TextView) findViewById(R.id.tv_wuLiuName);
        tv_keDaiShou = (TextView) findViewById(R.id.tv_keDaiShou);

        et_wuLiuHao = (EditText) findViewById(R.id.et_wuLiuHao);
        et_wuLiuPhone = (EditText) findViewById(R.id.et_wuLiuPhone);
        et_wuLiuFeiYong = (EditText) findViewById(R.id.et_wuLiuFeiYong);
        et_daiShouJinEr = (EditText) findViewById(R.id.et_daiShouJinEr);
        et_yunFei = (EditText) findViewById(R.id.et_yunFei);
        et_jianNums = (EditText) findViewById(R.id.et_jianNums);
        et_allZhongLiang = (EditText) findViewById(R.id.et_allZhongLiang);
        tv_faHuoYuan = (TextView) findViewById(R.id.tv_faHuoYuan);
        rl_searchFaHuo = (RelativeLayout) findViewById(R.id.rl_searchFaHuo);
        et_remark = (EditText) findViewById(R.id.et_remark);

        rl_saoMa = (RelativeLayout) findViewById(R.id.rl_saoMa);
        rl_mianDan = (RelativeLayout) findViewById(R.id.rl_mianDan);

        rl_searchWuLiu = (RelativeLayout) findViewById(R.id.rl_searchWuLiu);
        tv_baoCun = (TextView) findViewById(R.id.tv_baoCun);
        tv_shenHeFaYun = (TextView) findViewById(R.id.tv_shenHeFaYun);
        phone = (ImageView) findViewById(R.id.phone);
        check_quanXuan = (CheckBox) findViewById(R.id.check_quanXuan);

        listView = (ListView) findViewById(R.id.listView);

        title.setText("物流发运单");

        scrollView.smoothScrollTo(0, 20);

        rl_back.setOnClickListener(this);

        tv_isLieBiao.setOnClickListener(this);
        tv_xiangBaoInfoSearch.setOnClickListener(this);
        rl_searchWuLiu.setOnClickListener(this);
        check_quanXuan.setOnClickListener(this);
        rl_searchFaHuo.setOnClickListener(this);
        tv_faHuoYuan.setOnClickListener(this);
        tv_wuLiuName.setOnClickListener(this);
        tv_keDaiShou.setOnClickListener(this);
        tv_baoCun.setOnClickListener(this);
        tv_shenHeFaYun.setOnClickListener(this);
        phone.setOnClickListener(this);
        rl_saoMa.setOnClickListener(this);

        listView.setOnItemClickListener(this);

        // The shared title bar's search button has no use on this screen, so it is hidden.
        rl_search.setVisibility(View.GONE);

        mAdapter = new MyAdapter();
        listView.setAdapter(mAdapter);

        getXiaoInfo();
    }

    /**
     * One handler for every clickable view, chosen by view id; the save and audit branches return
     * early once their request is sent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns RESULT_OK with an empty intent so the calling screen can react to this
            // screen closing.
            case R.id.rl_back:
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case R.id.isLieBiao:
                // The label text itself is the toggle state, so both literals here must match the
                // ones set below or the toggle stops switching back.
                if ("单据列表>>".equals(tv_isLieBiao.getText().toString())) {
                    tv_isLieBiao.setText("隐藏单据列表>>");
                    lr_yingChangBiao.setVisibility(View.GONE);
                    lr_xianShiBiao.setVisibility(View.VISIBLE);
                } else {
                    tv_isLieBiao.setText("单据列表>>");
                    lr_yingChangBiao.setVisibility(View.VISIBLE);
                    lr_xianShiBiao.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_xiangBaoInfoSearch:
                // Opens the package screen with every package row and an empty id; a row's own
                // button instead passes that document's id.
                Intent intent1 = new Intent(this, XiangBaoInfoActivity.class);
                intent1.putExtra("xiangBaoInfos", xiangBaoInfos);
                intent1.putExtra("id", "");
                startActivity(intent1);
                break;
            case R.id.phone:
                // Uses tel and mobie of customer row 0: if both are empty it shows a toast, if
                // only one is filled it dials that one directly, and if both are filled it offers
                // a chooser.
                if (dataTableFieldValue != null) {
                    if (dataTableFieldValue.size() > 0) {
                        if ("".equals(dataTableFieldValue.get(0).get("tel")
                                .toString())
                                && "".equals(dataTableFieldValue.get(0)
                                .get("mobie").toString())) {
                            ToastUtil.showToast("当前客户暂无维护电话信息");
                        } else {
                            if ("".equals(dataTableFieldValue.get(0).get("tel")
                                    .toString())) {
                                Intent intent = new Intent(
                                        Intent.ACTION_CALL,
                                        Uri.parse("tel:"
                                                + dataTableFieldValue.get(0)
                                                .get("mobie").toString()));
                                startActivity(intent);
                            } else if ("".equals(dataTableFieldValue.get(0)
                                    .get("mobie").toString())) {
                                Intent intent = new Intent(
                                        Intent.ACTION_CALL,
                                        Uri.parse("tel:"
                                                + dataTableFieldValue.get(0)
                                                .get("tel").toString()));
                                startActivity(intent);
                            } else {
                                // The dialog lists the mobile number first and the landline
                                // second; the which index in the listener relies on that order.
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        this);
                                builder.setItems(
                                        new String[]{
                                                "手机:"
                                                        + dataTableFieldValue
                                                        .get(0).get(
                                                        "mobie"),
                                                "电话:"
                                                        + dataTableFieldValue
                                                        .get(0).get("tel")
                                                        .toString()},
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // which 0 is the first item, the mobie number; any
                                                // other index dials tel.
                                                if (which == 0) {
                                                    Intent intent = new Intent(
                                                            Intent.ACTION_CALL,
                                                            Uri.parse("tel:"
                                                                    + dataTableFieldValue
                                                                    .get(0)
                                                                    .get("mobie")
                                                                    .toString()));
                                                    startActivity(intent);
                                                } else {
                                                    Intent intent = new Intent(
                                                            Intent.ACTION_CALL,
                                                            Uri.parse("tel:"
                                                                    + dataTableFieldValue
                                                                    .get(0)
                                                                    .get("tel")
                                                                    .toString()));
                                                    startActivity(intent);
                                                }
                                                dialog.cancel();
                                            }
                                        });
                                builder.show();
                            }
                        }
                    } else {
                        ToastUtil.showToast("当前客户暂无维护电话信息");
                    }
                } else {
                    ToastUtil.showToast("当前客户暂无维护电话信息");
                }
                break;
            case R.id.check_quanXuan:
                // Select-all checks only rows whose flag is "0", the rows whose checkbox the
                // adapter shows; for flags [0,1,0] it checks indices 0 and 2. Unchecking clears
                // every row.
                if (check_quanXuan.isChecked()) {
                    for (int i = 0; i < danMingXiModles.size(); i++) {
                        if ("0".equals(danMingXiModles.get(i).get("flag")
                                .toString())) {
                            users.get(i).isCheck = true;
                        }
                    }
                } else {
                    for (int i = 0; i < danMingXiModles.size(); i++) {
                        users.get(i).isCheck = false;
                    }
                }
                // Recomputes the total from zero over the checked rows, skipping empty behalfamt
                // and adding each parsed amount; checked amounts that parse to 12.5 and 3.0 give
                // the label "代收总额：15.5" through Double's string form.
                daiShouMoney = 0.00;
                mAdapter.notifyDataSetChanged();
                for (int index = 0; index < danMingXiModles.size(); index++) {
                    if (users.get(index).isCheck) {
                        String behalfamt = danMingXiModles.get(index)
                                .get("behalfamt").toString();
                        if (!"".equals(behalfamt)) {
                            String subZero = MyStringUtil.SubZero(behalfamt);
                            if (Double.parseDouble(subZero) < 1) {
                                daiShouMoney = daiShouMoney
                                        + Double.parseDouble(StringUtil
                                        .subZeroAndDot(behalfamt));
                            } else {
                                daiShouMoney = daiShouMoney
                                        + Double.parseDouble(StringUtil
                                        .subZeroAndDot(behalfamt));
                            }
                        }
                    }
                }
                // The tv_keDaiShou handler strips this exact prefix to copy the number into the
                // form, so the two literals must stay the same.
                tv_keDaiShou.setText("代收总额：" + daiShouMoney);
                for (int i = 0; i < danMingXiModles.size(); i++) {
                    if (users.get(i).isCheck) {
                        String behalfamt = danMingXiModles.get(i)
                                .get("behalfamt").toString();
                        if (!"".equals(behalfamt)) {
                            String subZero = MyStringUtil.SubZero(behalfamt);
                            if (Double.parseDouble(subZero) < 1) {
                                daiShouMoney = daiShouMoney
                                        + Double.parseDouble(StringUtil
                                        .subZeroAndDot(behalfamt));
                            } else {
                                daiShouMoney = daiShouMoney
                                        + Double.parseDouble(StringUtil
                                        .subZeroAndDot(behalfamt));
                            }
                        }
                    }
                }
                break;
            case R.id.rl_searchWuLiu:
                // Request code 3 picks a freight company; onActivityResult puts its name in
                // tv_wuLiuName and its id in wuLiuId.
                Intent intent2 = new Intent(this, AllSearchHistoryActivity.class);
                intent2.putExtra("data_source", "freight_company");
                startActivityForResult(intent2, 3);
                break;
            case R.id.rl_searchFaHuo:
                // Request code 4 picks a staff member; onActivityResult puts the name in
                // tv_faHuoYuan and the id in faHuoYuanId.
                Intent intent3 = new Intent(this, AllSearchHistoryActivity.class);
                intent3.putExtra("data_source", "staff");
                startActivityForResult(intent3, 4);
                break;
            case R.id.tv_faHuoYuan:
                // Tapping the field opens the fuzzy query dialog as an alternative to the search
                // screen; both routes fill the same field and id.
                showTopEdit("salesman");
                break;
            case R.id.tv_wuLiuName:
                showTopEdit("freightCompanyName");
                break;
            case R.id.tv_keDaiShou:
                // Copies the computed total into the editable amount by removing the label prefix,
                // so the user can accept or edit the sum before saving.
                et_daiShouJinEr.setText(tv_keDaiShou.getText().toString()
                        .replaceAll("代收总额：", ""));
                break;
            case R.id.tv_baoCun:
                // Sends a save only if at least one row is checked, and returns after the first
                // match so the request goes out once. This also guarantees getBaoCunInfo a
                // non-empty id list.
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).isCheck) {
                        getBaoCunInfo();
                        return;
                    }
                }
                ToastUtil.showToast("还没有选择任何单据,不能保存！");
                break;
            case R.id.tv_shenHeFaYun:
                // Auditing first needs the freight code, company, fee and sender to be non-empty,
                // then at least one checked row; the fee and sender are not required for a plain
                // save.
                if ("".equals(et_wuLiuHao.getText().toString())
                        || "".equals(tv_wuLiuName.getText().toString())
                        || "".equals(et_wuLiuFeiYong.getText().toString())
                        || "".equals(tv_faHuoYuan.getText().toString())) {
                    ToastUtil.showToast("物流单号、费用、公司、发货员不能为空");
                } else {
                    for (int i = 0; i < users.size(); i++) {
                        if (users.get(i).isCheck) {
                            getShenHeInfo();
                            return;
                        }
                    }
                    ToastUtil.showToast("还没有选择任何单据,不能审核！");
                }
                break;
            case R.id.rl_saoMa:
                // Request code 99 opens the scanner; the scanned productId is written into
                // et_wuLiuHao.
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("addepcdata", 1);
                startActivityForResult(intent, 99);
                break;
        }
    }

    /**
     * Draws one row per document, reading the row's data from danMingXiModles and its check,
     * visibility and color state from users at the same index.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return danMingXiModles.size();
        }

        @Override
        public Object getItem(int i) {
            // Nothing here asks the adapter for items or ids; rows are looked up by position in
            // the two lists instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled row view and its cached holder when one is given, so
            // findViewById runs only for newly inflated rows.
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(WuLiuDanInfoActivity.this).inflate(
                        R.layout.item_u_wuliudaninfo, null);
                holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                holder.danHao = (TextView) view.findViewById(R.id.danHao);
                holder.time = (TextView) view.findViewById(R.id.time);
                holder.danInfo = (TextView) view.findViewById(R.id.danInfo);
                holder.tv_chaKanBao = (TextView) view
                        .findViewById(R.id.tv_chaKanBao);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // flag "1" rows show the package button and hide the checkbox, so they cannot be
            // selected; flag "0" rows do the reverse. Any other flag leaves the User's earlier
            // values, which start as VISIBLE for both.
            if ("1".equals(danMingXiModles.get(i).get("flag").toString())) {
                holder.tv_chaKanBao.setVisibility(View.VISIBLE);
                users.get(i).isCheckVisible = View.INVISIBLE;
                users.get(i).mingXiVisible = View.VISIBLE;
            } else if ("0".equals(danMingXiModles.get(i).get("flag")
                    .toString())) {
                holder.tv_chaKanBao.setVisibility(View.GONE);
                users.get(i).isCheckVisible = View.VISIBLE;
                users.get(i).mingXiVisible = View.GONE;
            }
            // Listeners are set again on every bind because rows are recycled; the final position
            // i keeps each listener tied to the document currently shown.
            holder.tv_chaKanBao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(WuLiuDanInfoActivity.this,
                            XiangBaoInfoActivity.class);
                    // Passes only this document's id, unlike the header button that passes the
                    // full package list.
                    intent.putExtra("id", danMingXiModles.get(i).get("id")
                            .toString());
                    startActivity(intent);
                }
            });
            // Flips the row's stored check state, then recomputes the total the same way
            // select-all does, so the label always reflects every checked row.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (users.get(i).isCheck) {
                        users.get(i).isCheck = false;
                    } else {
                        users.get(i).isCheck = true;
                    }
                    daiShouMoney = 0.00;
                    mAdapter.notifyDataSetChanged();
                    for (int index = 0; index < danMingXiModles.size(); index++) {
                        if (users.get(index).isCheck) {
                            String behalfamt = danMingXiModles.get(index)
                                    .get("behalfamt").toString();
                            if (!"".equals(behalfamt)) {
                                String subZero = MyStringUtil
                                        .SubZero(behalfamt);
                                if (Double.parseDouble(subZero) < 1) {
                                    daiShouMoney = daiShouMoney
                                            + Double.parseDouble(StringUtil
                                            .subZeroAndDot(behalfamt));
                                } else {
                                    daiShouMoney = daiShouMoney
                                            + Double.parseDouble(StringUtil
                                            .subZeroAndDot(behalfamt));
                                }
                            }
                        }
                    }
                    tv_keDaiShou.setText("代收总额：" + daiShouMoney);

                }
            });
            // docno and dates are shown as given; boxs and qtys pass through subZeroAndDot before
            // the box and piece suffixes are added.
            holder.danHao.setText(danMingXiModles.get(i).get("docno")
                    .toString());
            holder.time.setText(danMingXiModles.get(i).get("dates").toString());
            holder.danInfo
                    .setText(StringUtil.subZeroAndDot(danMingXiModles.get(i)
                            .get("boxs").toString())
                            + "箱   "
                            + StringUtil.subZeroAndDot(
                            danMingXiModles.get(i).get("qtys").toString())
                            + "件");
            // The check, visibility and colors come from users rather than from the view, so a
            // recycled row never keeps the previous row's state.
            holder.checkBox.setChecked(users.get(i).isCheck);
            holder.checkBox.setVisibility(users.get(i).isCheckVisible);
            holder.danInfo.setVisibility(users.get(i).mingXiVisible);
            // Colors are stored as hex strings and parsed here; onItemClick sets them, and
            // GetXiaoInfo's defaults keep every row parseable.
            holder.danHao.setTextColor(Color
                    .parseColor(users.get(i).selectItemDanColor));
            holder.time.setTextColor(Color
                    .parseColor(users.get(i).selectItemTimeColor));
            holder.danInfo.setTextColor(Color
                    .parseColor(users.get(i).selectItemMoneyColor));
            return view;
        }
    }

    /**
     * Caches a row's child views in the row's tag so getView skips repeated lookups.
     */
    class ViewHolder {
        CheckBox checkBox;
        TextView danHao, time, danInfo, tv_chaKanBao;
    }

    /**
     * Highlights the tapped row in blue and resets all others to the dark and gray defaults, then
     * copies that document's freight fields into the form. For position 2, user 2 gets #0066FF for
     * all three colors and the rest get #333333, #999999 and #999999. It does not change any row's
     * check state.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        for (int i = 0; i < users.size(); i++) {
            if (i == position) {
                if (users.get(i).selectItemDanColor.equals("#0066FF")) {
                    // 选中之后再点击
                    users.get(i).selectItemDanColor = "#0066FF";
                    users.get(i).selectItemTimeColor = "#0066FF";
                    users.get(i).selectItemMoneyColor = "#0066FF";
                } else {
                    // 选中后的状态，蓝色系统
                    users.get(i).selectItemDanColor = "#0066FF";
                    users.get(i).selectItemTimeColor = "#0066FF";
                    users.get(i).selectItemMoneyColor = "#0066FF";
                }
            } else {
                // 未选中的颜色。黑灰系统
                users.get(i).selectItemDanColor = "#333333";
                users.get(i).selectItemTimeColor = "#999999";
                users.get(i).selectItemMoneyColor = "#999999";
            }
        }
        // The ids come from the tapped row, so a later save or audit reuses its company and sender
        // unless the user picks new ones.
        wuLiuId = danMingXiModles.get(position).get("freightcompanyid")
                .toString();
        faHuoYuanId = danMingXiModles.get(position).get("senduserid")
                .toString();
        et_wuLiuHao.setText(danMingXiModles.get(position).get("freightcode")
                .toString());
        tv_wuLiuName.setText(danMingXiModles.get(position)
                .get("freightcompanyname").toString());
        et_wuLiuPhone.setText(danMingXiModles.get(position)
                .get("freightcompanphone").toString());
        et_wuLiuFeiYong.setText(danMingXiModles.get(position).get("freightmoney")
                .toString());
        et_daiShouJinEr.setText(danMingXiModles.get(position).get("behalfamt")
                .toString());
        et_yunFei.setText(danMingXiModles.get(position).get("productprotectmoney")
                .toString());
        et_jianNums.setText(danMingXiModles.get(position).get("packages")
                .toString());
        et_allZhongLiang.setText(danMingXiModles.get(position).get("weight")
                .toString());
        tv_faHuoYuan.setText(danMingXiModles.get(position).get("senduser")
                .toString());
        et_remark.setText(danMingXiModles.get(position).get("remark")
                .toString());

        // Redraws the list so the new highlight colors take effect.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK) {
            // The picker screen returns its choice as a serializable historyModle extra carrying a
            // name and an id.
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data
                    .getSerializableExtra("historyModle");
            tv_wuLiuName.setText(historyModle.getName());
            wuLiuId = historyModle.getId();
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data
                    .getSerializableExtra("historyModle");
            tv_faHuoYuan.setText(historyModle.getName());
            faHuoYuanId = historyModle.getId();
        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            // 条形码
            String productId = data.getStringExtra("productId");
            // A null productId means nothing was scanned; the freight code field then keeps its
            // old value.
            if (productId != null) {
                et_wuLiuHao.setText(productId);
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }

        }
    }

    /**
     * Handles the load response and refills the customer header, the totals, the document rows and
     * the package list from the returned tables and fields.
     */
    private class GetXiaoInfo extends DefaultHttpCallback {

        public GetXiaoInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue ret = MyGsonUtils.parseJSON(result,
                    ReturnValue.class);
            // Header fields are set only when dtCustomer has at least one row; otherwise they keep
            // what they showed before.
            dataTableFieldValue = ret.getDataTableFieldValue("dtCustomer");
            if (dataTableFieldValue != null && dataTableFieldValue.size() > 0) {
                tv_name.setText(dataTableFieldValue.get(0).get("name")
                        .toString());
                tv_adress.setText(dataTableFieldValue.get(0).get("address")
                        .toString());
                tv_nameOrPhone.setText(dataTableFieldValue.get(0).get("name")
                        .toString()
                        + "  "
                        + dataTableFieldValue.get(0).get("telmobile").toString());
            }

            // The package button is hidden when totalBoxName is missing or equals "0箱包" and shown
            // for any other value.
            String totalBoxName = ret.getDataFieldValue("totalBoxName");
            if (totalBoxName != null) {
                tv_numsXiangBao.setText(totalBoxName);
                if ("0箱包".equals(totalBoxName)) {
                    tv_xiangBaoInfoSearch.setVisibility(View.GONE);
                } else {
                    tv_xiangBaoInfoSearch.setVisibility(View.VISIBLE);
                }
            } else {
                tv_xiangBaoInfoSearch.setVisibility(View.GONE);
            }
            String totalDetailName = ret.getDataFieldValue("totalDetailName");
            if (totalDetailName != null) {
                xiangBaoInfo.setText(totalDetailName);
            }

            List<Map<String, Object>> dtSalDeliverys = ret
                    .getDataTableFieldValue("dtSalDelivery");
            // Replaces the rows and rebuilds users with one unchecked entry per row, so a reload
            // clears every selection and highlight. When dtSalDelivery is absent, the old rows and
            // states are kept.
            if (dtSalDeliverys != null) {
                danMingXiModles.clear();
                danMingXiModles.addAll(dtSalDeliverys);
                users.clear();
                for (int i = 0; i < danMingXiModles.size(); i++) {
                    // Argument order: isCheck, checkbox visibility, then number, time and detail
                    // colors, then detail visibility.
                    User user = new User(false, View.VISIBLE, "#333333",
                            "#999999", "#999999", View.VISIBLE);
                    users.add(user);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.notifyDataSetChanged();
            }
            List<Map<String, Object>> dtPackageInfos = ret
                    .getDataTableFieldValue("dtPackage");
            // Cleared before the null check so a response without dtPackage leaves an empty list
            // rather than stale packages.
            xiangBaoInfos.clear();
            if (dtPackageInfos != null) {
                xiangBaoInfos.addAll(dtPackageInfos);
            }
        }

        /**
         * Shows the server's Message when the body parses and a generic server error string
         * otherwise, then closes the loading dialog.
         */
        @Override
        public void onResponseFailed(String result) {
            ReturnValue o = GsonUtil.getPerson(result, ReturnValue.class);
            if (o != null) {
                ToastUtil.showToast(WuLiuDanInfoActivity.this, o.Message);
            } else {
                ToastUtil.showToast(WuLiuDanInfoActivity.this,
                        getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    /**
     * Requests the customer's documents with the session's rentid, chainid, userid and token and
     * keId as customerId; the response is handled by GetXiaoInfo.
     */
    public void getXiaoInfo() {

        showLoadDialog();

        Paramats paramats = new Paramats(
                "SalDeliveryAction.GetSalDeliveryByCustomer", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("customerId", keId);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        // One page of up to 999 rows; documents beyond that are not fetched.
        pager.PageSize = 999;
        paramats.Pager = pager;
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetXiaoInfo(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this,
                false);
    }

    /**
     * On a successful save it shows a toast and calls getXiaoInfo, so the list reloads and every
     * selection is cleared.
     */
    private class GetBaoCunInfo extends DefaultHttpCallback {

        public GetBaoCunInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue ret = MyGsonUtils.parseJSON(result,
                    ReturnValue.class);
            ToastUtil.showToast("保存成功");
            getXiaoInfo();
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue o = GsonUtil.getPerson(result, ReturnValue.class);
            if (o != null) {
                ToastUtil.showToast(WuLiuDanInfoActivity.this, o.Message);
            } else {
                ToastUtil.showToast(WuLiuDanInfoActivity.this,
                        getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    /**
     * Posts the form fields, the two ids and the checked document ids under the batch save action;
     * the caller must have checked that at least one row is selected.
     */
    public void getBaoCunInfo() {
        showLoadDialog();
        Paramats paramats = new Paramats(
                "SalDeliveryAction.BatchSaveSalDelivery", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("freightCode", et_wuLiuHao.getText()
                .toString());
        paramats.setParameter("logisticsId", wuLiuId);
        paramats.setParameter("logisticsName", tv_wuLiuName.getText()
                .toString());
        paramats.setParameter("freightMoney", et_wuLiuFeiYong.getText()
                .toString());
        paramats.setParameter("behalfAmt", et_daiShouJinEr.getText()
                .toString());
        paramats.setParameter("productprotectMoney", et_yunFei.getText().toString());
        paramats.setParameter("packages", et_jianNums.getText()
                .toString());
        paramats.setParameter("weight", et_allZhongLiang.getText()
                .toString());
        paramats.setParameter("sendUserId", faHuoYuanId);
        paramats.setParameter("remark", et_remark.getText().toString());
        paramats.setParameter("freightcompanphone", et_wuLiuPhone
                .getText().toString());
        paramats.setParameter("linkmanId", "");

        // Joins checked ids with commas and drops the trailing one: ids 11 and 15 give "11,15,"
        // and then "11,15". With nothing checked the buffer is empty and substring(0, -1) throws,
        // which is why both buttons check the selection first.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < danMingXiModles.size(); i++) {
            if (users.get(i).isCheck) {
                sb.append(danMingXiModles.get(i).get("id").toString());
                sb.append(",");
            }
        }
        paramats.setParameter("ids",
                sb.substring(0, sb.toString().length() - 1));

        ApiCaller2 apiCaller2 = new ApiCaller2(new GetBaoCunInfo(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this,
                false);
    }

    /**
     * On a successful audit it shows a toast and closes the screen without setting a result.
     */
    private class GetShenHeInfo extends DefaultHttpCallback {

        public GetShenHeInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue ret = MyGsonUtils.parseJSON(result,
                    ReturnValue.class);
            ToastUtil.showToast("审核成功");
            finish();
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue o = GsonUtil.getPerson(result, ReturnValue.class);
            if (o != null) {
                ToastUtil.showToast(WuLiuDanInfoActivity.this, o.Message);
            } else {
                ToastUtil.showToast(WuLiuDanInfoActivity.this,
                        getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    /**
     * Sends the same parameters and id list as getBaoCunInfo under the batch audit action, so any
     * new field must be added to both builders.
     */
    public void getShenHeInfo() {
        showLoadDialog();
        Paramats paramats = new Paramats(
                "SalDeliveryAction.BatchAuditSalDelivery", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("freightCode", et_wuLiuHao.getText()
                .toString());
        paramats.setParameter("logisticsId", wuLiuId);
        paramats.setParameter("logisticsName", tv_wuLiuName.getText()
                .toString());
        paramats.setParameter("freightMoney", et_wuLiuFeiYong.getText()
                .toString());
        paramats.setParameter("behalfAmt", et_daiShouJinEr.getText()
                .toString());
        paramats.setParameter("productprotectMoney", et_yunFei.getText().toString());
        paramats.setParameter("packages", et_jianNums.getText()
                .toString());
        paramats.setParameter("weight", et_allZhongLiang.getText()
                .toString());
        paramats.setParameter("sendUserId", faHuoYuanId);
        paramats.setParameter("remark", et_remark.getText().toString());
        paramats.setParameter("freightcompanphone", et_wuLiuPhone
                .getText().toString());
        paramats.setParameter("linkmanId", "");

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < danMingXiModles.size(); i++) {
            if (users.get(i).isCheck) {
                sb.append(danMingXiModles.get(i).get("id").toString());
                sb.append(",");
            }
        }
        paramats.setParameter("ids",
                sb.substring(0, sb.toString().length() - 1));

        ApiCaller2 apiCaller2 = new ApiCaller2(new GetShenHeInfo(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this,
                false);
    }

    /**
     * Maps the key to tag 17 for the sender or 4 for the freight company before opening the
     * dialog; any other key leaves tag unchanged from its last value.
     */
    private void showTopEdit(String s) {
        if (StringUtil.isSame(s, "salesman")) {
            tag = 17;
        } else if (StringUtil.isSame(s, "freightCompanyName")) {
            tag = 4;
        }
        showCustomDialog(0, "", tag, new HandleFullDialogItemClickEvent() {
            @Override
            public void setValue(String s) {
                if (mfuzzyQueryDialog != null) {
                    mfuzzyQueryDialog.dismiss();
                }
            }

            @Override
            public void noValueListenener() {
            }

            @Override
            public void itemclick(int position) {
                // Reads username and userid for the sender, or myname and customerid for the
                // company, from the clicked search row, so the chosen key sets must match tag.
                Map<String, Object> mo = mListSearch.get(position);
                if (tag == 17) {
                    tv_faHuoYuan.setText(mo.get("username").toString());
                    faHuoYuanId = mo.get("userid").toString();
                } else if (tag == 4) {
                    tv_wuLiuName.setText(mo.get("myname").toString());
                    wuLiuId = mo.get("customerid").toString();
                }
                if (mfuzzyQueryDialog != null) {
                    mfuzzyQueryDialog.dismiss();
                }
            }
        });
    }

    /**
     * Holds one list row's check flag, checkbox and detail visibility as View constants, and the
     * three text colors as hex strings.
     */
    class User {
        boolean isCheck;
        int isCheckVisible, mingXiVisible;
        String selectItemDanColor, selectItemTimeColor, selectItemMoneyColor;

        public User(boolean isCheck, int isCheckVisible,
                    String selectItemDanColor, String selectItemTimeColor,
                    String selectItemMoneyColor, int mingXiVisible) {
            super();
            this.isCheck = isCheck;
            this.isCheckVisible = isCheckVisible;
            this.selectItemDanColor = selectItemDanColor;
            this.selectItemTimeColor = selectItemTimeColor;
            this.selectItemMoneyColor = selectItemMoneyColor;
            this.mingXiVisible = mingXiVisible;
        }

    }
}
