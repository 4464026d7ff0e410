/*
 * Shows a checkable list of package records passed in through the launching intent, fetches
 * shipping details for the checked ones from the ERP service, and hands the merged list to the
 * shared BillsAndWifiPrintConnUtils helper for printing. The users list runs parallel to
 * infoModles: entry i of users holds the checked state of record i, so both must keep the same
 * size and order. onCreate builds the check states and gives the helper this activity, then
 * initView calls the helper's register and connection before wiring the buttons. The label button
 * and the more-dialog icon both go through PackageActionGetPacksPrintInfo, whose callback fills
 * address, logistics and amount fields and then prints. Leaving the screen passes this activity to
 * the helper again and closes its dialog handle.
 */
package com.synetec.handscannerupdate.market;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.print.BillsAndWifiPrintConnUtils;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DaBaoPrintActivity extends BaseActivity implements OnClickListener {
    private final int maxSize = 3;
    /**
     * Set in onCreate to the most recently created instance, so other screens can reach it
     * statically.
     */
    public static DaBaoPrintActivity activity;
    RelativeLayout rl_back, rl_search, rl_scan, rl_more;
    EditText et_keywords;
    ListView listView;
    TextView tv_dan, title;
    Button tv_qian;
    MyAdapter mAdapter;
    CheckBox ck_all;
    SharedPreferencesHelper sp;
    Dialog dialogHandle;
    ArrayList<PrintInfoModle> infoModles;
    String customerId;
    /**
     * Read from the "tag" extra, defaulting to 0; only the value 1 makes leaving this screen also
     * finish DaBaoProceedUpdateActivity.activity.
     */
    int tag;
    /**
     * Read from the "tagDSOrDocno" extra; 1 makes the response callback take the allbehalfamt
     * column, and any other value takes behalfamt.
     */
    public int tagDSOrDocno;
    /**
     * One check state per record, at the same index as in infoModles.
     */
    List<User> users = new ArrayList<>();
    /**
     * Reused for each request to collect checked package ids, and emptied at the start of
     * PackageActionGetPacksPrintInfo.
     */
    StringBuffer strB = new StringBuffer();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_u_print);
        sp = new SharedPreferencesHelper(this);
        // The intent must carry printInfoModles, because the loop below calls size() on it.
        infoModles = (ArrayList<PrintInfoModle>) getIntent().getSerializableExtra("printInfoModles");
        customerId = getIntent().getStringExtra("customerId");
        tag = getIntent().getIntExtra("tag", 0);
        tagDSOrDocno = getIntent().getIntExtra("tagDSOrDocno", 0);
        users.clear();
        // Every row starts checked, which matches ck_all being set checked in initView.
        for (int i = 0; i < infoModles.size(); i++) {
            User user = new User(true);
            users.add(user);
        }
        // The helper receives this activity before initView calls its register and connection.
        BillsAndWifiPrintConnUtils.getInstence().setBuleTooUtils(this);
        initView();
    }

    public void initView() {
        BillsAndWifiPrintConnUtils.getInstence().register();
        BillsAndWifiPrintConnUtils.getInstence().connection();
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        title = (TextView) findViewById(R.id.title);
        title.setText("打印");
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_search.setVisibility(View.VISIBLE);
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        rl_more.setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.img_search)).setImageResource(R.mipmap.gengduobai);
        rl_scan = (RelativeLayout) findViewById(R.id.rl_scan);
        et_keywords = (EditText) findViewById(R.id.et_keywords);
        listView = (ListView) findViewById(R.id.listView);
        ck_all = (CheckBox) findViewById(R.id.ck_all);
        ck_all.setChecked(true);
        tv_dan = (TextView) findViewById(R.id.tv_dan);
        tv_qian = (Button) findViewById(R.id.tv_qian);
        rl_back.setOnClickListener(this);
        rl_scan.setOnClickListener(this);
        tv_dan.setOnClickListener(this);
        tv_qian.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        rl_more.setOnClickListener(this);
        ck_all.setOnClickListener(this);
        mAdapter = new MyAdapter();
        listView.setAdapter(mAdapter);
        findViewById(R.id.tv_bills).setOnClickListener(this);
        findViewById(R.id.tv_bills).setVisibility(View.GONE);
        findViewById(R.id.img_moreDialog).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BillsAndWifiPrintConnUtils.getInstence().onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // With tag 1 the previous update screen is closed too, so going back skips past
                // it.
                if (tag == 1) {
                    FinishSelectActivity.getInstance().finishActivity(DaBaoProceedUpdateActivity.activity);
                }
                // The same two helper calls run in onBackPressed and onDestroy, handing over this
                // activity before its dialog handle is closed.
                BillsAndWifiPrintConnUtils.getInstence().getContext(DaBaoPrintActivity.this);
                BillsAndWifiPrintConnUtils.getInstence().onDestroyDialogHandle();
                finish();
                break;

            case R.id.ck_all:
                // Copies the state of ck_all into every row's check state, then
                // notifyDataSetChanged rebinds the visible checkboxes from those states.
                for (int i = 0; i < users.size(); i++) {
                    if (ck_all.isChecked()) {
                        users.get(i).isCheck = true;
                    } else {
                        users.get(i).isCheck = false;
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_qian:// 签条
                // Passes false so no dialog is requested; the img_moreDialog branch passes true.
                // The flag travels through the callback into setPrintXB.
                PackageActionGetPacksPrintInfo(false);
                break;
            case R.id.tv_bills: {
                // Prints the records as they are, with no server fetch, so fields the callback
                // would fill keep whatever values they already hold.
                BillsAndWifiPrintConnUtils.getInstence().setPrintXB(infoModles, users, false);
            }
            break;
            case R.id.img_moreDialog:
                PackageActionGetPacksPrintInfo(true);
                break;
            case R.id.rl_search:
                BillsAndWifiPrintConnUtils.getInstence().showPop(v, 0);
                break;

            default:
                break;
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count comes from infoModles, while getView also indexes users, so the two
            // lists must be the same length.
            return infoModles.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(DaBaoPrintActivity.this).inflate(R.layout.item_u_print, null);
                holder.ck_only = (CheckBox) convertView.findViewById(R.id.ck_only);
                holder.tv_xiangName = (TextView) convertView.findViewById(R.id.tv_xiangName);
                holder.tv_keName = (TextView) convertView.findViewById(R.id.tv_keName);
                holder.tv_haoNums = (TextView) convertView.findViewById(R.id.tv_haoNums);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A new listener is attached on every bind, so a recycled row toggles the check state
            // for its current position and not for the one it was first built for.
            holder.ck_only.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only the model flag is flipped; the CheckBox toggles its own view, and
                    // ck_all is not changed when single rows are cleared.
                    if (users.get(position).isCheck) {
                        users.get(position).isCheck = false;
                    } else {
                        users.get(position).isCheck = true;
                    }
                }
            });

            holder.tv_xiangName.setText(infoModles.get(position).docno);
            holder.tv_keName.setText(infoModles.get(position).keName + "    " + infoModles.get(position).qty);
            holder.tv_haoNums.setText(infoModles.get(position).xiangHao);
            // setChecked does not fire an OnClickListener, so restoring the state while binding
            // cannot flip the model flag.
            holder.ck_only.setChecked(users.get(position).isCheck);
            return convertView;
        }

    }

    class ViewHolder {
        CheckBox ck_only;
        TextView tv_xiangName, tv_keName, tv_haoNums;
    }

    public static class User {
        public boolean isCheck;

        public User(boolean isCheck) {
            this.isCheck = isCheck;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (tag == 1) {
            FinishSelectActivity.getInstance().finishActivity(DaBaoProceedUpdateActivity.activity);
        }
        BillsAndWifiPrintConnUtils.getInstence().getContext(DaBaoPrintActivity.this);
        BillsAndWifiPrintConnUtils.getInstence().onDestroyDialogHandle();
        finish();
    }

    public void PackageActionGetPacksPrintInfo(final boolean isShowDialog) {
        // Example: if rows 0 and 2 are checked with package ids 11 and 13, the parameter becomes
        // "11,13," with a trailing comma. With nothing checked an empty string is still sent.
        strB.delete(0, strB.toString().length());
        showLoadDialog();
        // rentid and the credentials come from mUser, which BaseActivity supplies.
        Paramats paramats = new Paramats("PackageAction.GetPacksPrintInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("customerId", customerId);
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).isCheck) {
                strB.append(infoModles.get(i).packageid + ",");
            }
        }
        paramats.setParameter("packAgeIds", strB.toString());
        ApiCaller2 apiCaller2 = new ApiCaller2(new PackageActionGetPacksPrintInfo(this, isShowDialog));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class PackageActionGetPacksPrintInfo extends DefaultHttpCallback {
        boolean isShowDialog;

        public PackageActionGetPacksPrintInfo(Context context, boolean isShowDialog) {
            super(context);
            this.isShowDialog = isShowDialog;
        }

        @SuppressWarnings({"unchecked"})
        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // Reads the dtPack table of the response; each row is a column-to-value map.
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            List<Map<String, Object>> dataList = returnValue.getDataTableFieldValue("dtPack");
            // A null or empty table leaves the records unchanged, but printing still runs after
            // this block.
            if (dataList!=null&&dataList.size()!=0){
                // Each record is compared with every returned row by packageid, so records without
                // a matching row keep their earlier values. If several rows share an id, the last
                // of them wins. Unchecked records are also updated whenever their id comes back.
                for (int i = 0; i < infoModles.size(); i++) {
                    PrintInfoModle printInfo = infoModles.get(i);
                    for (int j = 0; j < dataList.size(); j++) {
                        // Each column is read null-safely: a missing or null value becomes an
                        // empty string, and anything else goes through toString.
                        String packageid = dataList.get(j).get("packageid") != null ? dataList.get(j).get("packageid").toString() : "";
                        if (StringUtil.isSame(packageid, infoModles.get(i).packageid)) {
                            // The sender name and mobile come from the logged-in user, not from
                            // the response.
                            printInfo.userName = mUser.username;
                            printInfo.mobile = mUser.mobile;
                            printInfo.adress = dataList.get(j).get("customeraddr") != null ? dataList.get(j).get("customeraddr").toString() : "";
                            printInfo.wuLiuName = dataList.get(j).get("logisticsname") != null ? dataList.get(j).get("logisticsname").toString() : "";
                            printInfo.wuLiuPhone = dataList.get(j).get("logisticsphone") != null ? dataList.get(j).get("logisticsphone").toString() : "";
                            printInfo.remark = "";
                            // For example, with tagDSOrDocno 1 a row with allbehalfamt 50 and
                            // behalfamt 20 stores "50"; with any other value it stores "20".
                            if (tagDSOrDocno == 1) {
                                printInfo.behalfamt = dataList.get(j).get("allbehalfamt") != null ? dataList.get(j).get("allbehalfamt").toString() : "";
                            } else {
                                printInfo.behalfamt = dataList.get(j).get("behalfamt") != null ? dataList.get(j).get("behalfamt").toString() : "";
                            }
                            printInfo.deliver_typename = dataList.get(j).get("deliver_typename") != null ? dataList.get(j).get("deliver_typename").toString() : "";
                        }
                    }
                }
            }
            // Printing runs after the merge whatever the table held, using the same parallel
            // lists, so users still decides which records are selected.
            BillsAndWifiPrintConnUtils.getInstence().setPrintXB(infoModles, users, isShowDialog);
        }

        @Override
        public void onResponseFailed(String msg) {
            // Shows the server's Message when the failure text parses as a ReturnValue, and
            // otherwise the generic server_error text.
            ReturnValue rv = GsonUtil.getPerson(msg, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            // A failed request still prints the records with whatever fields they already held.
            BillsAndWifiPrintConnUtils.getInstence().setPrintXB(infoModles, users, isShowDialog);
        }
    }

    @Override
    public void onDestroy() {
        // Runs the same helper cleanup as the back handlers before the activity is torn down.
        BillsAndWifiPrintConnUtils.getInstence().getContext(DaBaoPrintActivity.this);
        BillsAndWifiPrintConnUtils.getInstence().onDestroyDialogHandle();
        super.onDestroy();
    }
}
