/*
 * Lists warehouses from the server and either opens a warehouse's detail page or, when launched
 * with isHuojia set to "isHuojia", acts as a picker that returns the chosen warehouse to its
 * caller. Every reload goes through getStoreInfo, which calls CommonBase.getStoreList with the
 * current type, keywords and qiyong filters and replaces the contents of mList. Four sources set
 * those filters and then call onRefresh: the keyword box, the hardware scanner broadcast, the
 * camera scan result and the search screen's result. The scanner is registered in onResume and
 * unregistered in onPause, so scans only reach the list while it is in front.
 */
package com.synetec.handscannerupdate.basis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.basis.adapt.CangkuAdapt;
import com.synetec.handscannerupdate.basis.model.CangkuModel;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CangkuActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    /**
     * Backing list shared with CangkuAdapt. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps working on the same list object.
     */
    List<CangkuModel> mList;
    CangkuAdapt mCangkuAdapt;
    private XListView lvList;
    private EditText et_keywords;
    /**
     * Picker flag from the intent. Only the exact string "isHuojia" turns on picker mode.
     */
    private String isHuojia;

    /**
     * Warehouse type filter sent to getStoreList. It is null until the search screen returns one.
     */
    private String type;
    /**
     * Enabled filter sent to getStoreList, taken from the search screen's et_cangku_qiyong extra.
     * It starts out empty.
     */
    private String qiyong = "";

    /**
     * Any non-null value of the isLiebiao extra adds a header row, which shifts the data rows down
     * by one more position in the click handler.
     */
    private String isLiebiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_cangku);


        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("仓库管理");
        RelativeLayout rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setVisibility(View.VISIBLE);
        rl_add.setOnClickListener(this);
        ImageView img_search = (ImageView) findViewById(R.id.img_search);
        View iv_code = findViewById(R.id.iv_code);
        iv_code.setOnClickListener(this);
        img_search.setOnClickListener(this);

        TextView tv_cangku_dialog = (TextView) findViewById(R.id.tv_cangku_dialog);
        tv_cangku_dialog.setOnClickListener(this);

        lvList = (XListView) findViewById(R.id.lv_list);
        lvList.setPullRefreshEnable(true);
        lvList.setPullLoadEnable(true);
        lvList.setXListViewListener(this);
        mList = new ArrayList<CangkuModel>();
        mCangkuAdapt = new CangkuAdapt(this, mList);
        lvList.setAdapter(mCangkuAdapt);


        Intent intent = getIntent();
        isHuojia = intent.getStringExtra("isHuojia");
        isLiebiao = intent.getStringExtra("isLiebiao");
        // In picker mode the add and search buttons are hidden, so the screen only offers choosing
        // from the list.
        if (StringUtil.isSame(isHuojia, "isHuojia")) {
            rl_add.setVisibility(View.INVISIBLE);
            img_search.setVisibility(View.INVISIBLE);
            title.setText("选择仓库");

            if (isLiebiao != null) {

                // The click handler treats position 1 as this header row.
                View headview = LayoutInflater.from(this).inflate(R.layout.view_u_headview, null);
                lvList.addHeaderView(headview);
            }

        }

        et_keywords = (EditText) findViewById(R.id.et_keywords);
        editSearchKey(this, et_keywords, new BaseResult() {
            @Override
            public void sucess(Object data) {
                // While a load is running, a new request starts only if the text differs from the
                // last searched keywords; the same text just shows the loading dialog again. When
                // nothing is loading, the text is taken and a refresh starts. Both getStoreInfo
                // callbacks clear isLoading.
                if (isLoading) {
                    if (!et_keywords.getText().toString().equals(keywords)) {
                        isLoading = true;
                        keywords = et_keywords.getText().toString();
                        showLoadDialog();
                        onRefresh();
                    } else {
                        showLoadDialog();
                    }
                } else {
                    isLoading = true;
                    keywords = et_keywords.getText().toString();
                    showLoadDialog();
                    onRefresh();
                }
            }

            @Override
            public void failue() {
            }
        });
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private CangkuModel cangkuModel;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CangkuActivity.this, CangkuXiangqingActivity.class);

                // Without the extra header, list position p maps to mList.get(p - 1). For example,
                // position 3 opens mList.get(2). Positions outside the list add no model extra
                // here.
                if (position > 0 && mList.size() > position - 1) {
                    cangkuModel = mList.get(position - 1);
                    intent.putExtra("cangkuModel", cangkuModel);
                }
                // With the header row, position 1 becomes an all-warehouses entry with an empty
                // id, and data rows shift by two, so position 3 maps to mList.get(1). This
                // overwrites the extra set above; in the else branch the cangkuModel field is also
                // reassigned.
                if (isLiebiao != null) {

                    if (position == 1) {
                        CangkuModel cangkuModel = new CangkuModel();//选择全部仓库的时候，模拟cangkuModel供另处使用
                        cangkuModel.id = "";
                        cangkuModel.name = "全部仓库";
                        intent.putExtra("cangkuModel", cangkuModel);
                    } else {
                        // Positions below 2 or past the end of mList are ignored, so no page opens
                        // and nothing is returned for them.
                        if (position < 2 || position - 2 >= mList.size()) {
                            return;
                        }

                        cangkuModel = mList.get(position - 2);
                        intent.putExtra("cangkuModel", cangkuModel);
                    }
                }
                // Picker mode hands the choice back with RESULT_CANCELED and closes. Normal mode
                // opens the detail page with request 4, and returning from it triggers a refresh.
                if (StringUtil.isSame(isHuojia, "isHuojia")) {
                    if (isLiebiao != null) {
                        if (position == 1) {
                            Intent intent2 = new Intent();
                            CangkuModel cangkuModel = new CangkuModel();//选择全部仓库的时候，模拟cangkuModel供另处使用
                            cangkuModel.id = "";
                            cangkuModel.name = "全部仓库";
                            intent2.putExtra("cangkuModel", cangkuModel);
                            setResult(Activity.RESULT_CANCELED, intent2);
                            finish();
                        } else {
                            // Returns the cangkuModel field, which the isLiebiao branch above set
                            // from mList.get(position - 2).
                            Intent intent2 = new Intent();
                            intent2.putExtra("cangkuModel", cangkuModel);
                            setResult(Activity.RESULT_CANCELED, intent2);
                            finish();
                        }
                    } else {
                        // Without the header, only positions 1 to mList.size() are accepted,
                        // matching the position - 1 mapping above.
                        if (position < 1 || position > mList.size()) {
                            return;
                        }
                        Intent intent2 = new Intent();
                        intent2.putExtra("cangkuModel", cangkuModel);
                        setResult(Activity.RESULT_CANCELED, intent2);
                        finish();
                    }

                } else {
                    startActivityForResult(intent, 4);
                }
            }
        });
        // Loads the list as soon as the screen is built, with type and keywords still null and
        // qiyong empty.
        onRefresh();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A scan clears the keyword box, puts the scanned text in it, makes that text the new
        // keywords and reloads.
        Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
            @Override
            public void sucess(String data, String password, String limitnum) {
                et_keywords.setText("");
                et_keywords.setText(data);
                keywords = et_keywords.getText().toString();
                onRefresh();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here balances the registration in onResume, so a paused screen no longer
        // reacts to scans.
        Common.getInstance(this).unRegisterScanBroadCast2();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 (search or add screen) and request 4 (detail page) reload the list on return,
        // whatever the result code or data.
        boolean isDeleteOrUpdate = requestCode == 0;
        isDeleteOrUpdate |= requestCode == 4;
        if (isDeleteOrUpdate) {
            onRefresh();
        }
        if (data != null) {
            // Request 2 is the camera scan. Its productId extra becomes the keyword; an empty
            // value only shows a toast and does not reload.
            if (requestCode == 2) {
                String bar_code = data.getStringExtra("productId");
                if (!StringUtil.isEmpty(bar_code)) {
                    et_keywords.setText("");
                    et_keywords.setText(bar_code);
                    keywords = bar_code;
                    onRefresh();
                } else {
                    Toast.makeText(CangkuActivity.this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
                }
            }
            // For request 0 with data, the reload above has already run with the old filters. The
            // name, et_cangku_qiyong and tv_warehouse_type extras now replace keywords, qiyong and
            // type, and a second reload follows.
            if (requestCode == 0) {
                keywords = "" + data.getStringExtra("name");
                qiyong = "" + data.getStringExtra("et_cangku_qiyong");
                type = "" + data.getStringExtra("tv_warehouse_type");
                onRefresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search://搜索
                Intent it = new Intent(this, CangkuSearchActivity.class);
                startActivityForResult(it, 0);
                break;
            case R.id.iv_code://扫一扫
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("ignorecomparenum", 1);
                startActivityForResult(intent, 2);
                break;
            case R.id.rl_add://新增仓库
                // Request code 0 means that returning from the add screen reloads the list.
                startActivityForResult(new Intent(CangkuActivity.this, AddCangkuActivity.class), 0);
                break;
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.tv_cangku_dialog:
                // The dialog only shows the inflated dialog_u_cangku layout; none of its views are
                // wired here.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = LayoutInflater.from(CangkuActivity.this).inflate(R.layout.dialog_u_cangku, null);
                builder.setView(view);
                builder.show();
                break;
        }
    }


    /**
     * 解决listview滑动冲突
     */

    public void setIsScollview() {
        lvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list cannot scroll while the adapter's
                // currentOpen is anything other than -1.
                if (mCangkuAdapt.currentOpen != -1) {
                    return true;// 禁止listview滚动
                } else {
                    return false;
                }
            }
        });

    }

    // 删除仓库
    public void deleteStoreInfo(int position) {
        // position indexes mList directly, so it must lie in 0 to mList.size() - 1, or get throws
        // IndexOutOfBoundsException. The request carries the user's rent, chain, user id and token
        // along with the store id.
        Paramats paramats = new Paramats("BasStoreAction.DeleteStore", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("storeid", mList.get(position).id);

        new ApiCaller2(new DeleteStoreInfoListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class DeleteStoreInfoListener extends DefaultHttpCallback {

        public DeleteStoreInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // On success the deletion is counted in both analytics services, the server's message
            // is shown, and the list reloads so the deleted warehouse disappears.
            MobclickAgent.onEvent(CangkuActivity.this, "warehouse_del", UmengparameterUtils.setParameter());
            StatService.onEvent(CangkuActivity.this, "warehouse_del", "warehouse_del", 1, UmengparameterUtils.setParameter());
            LogFactory.createLog().i(result);
            ReturnValue retValue = GsonUtil.getPerson(result, ReturnValue.class);
            ToastUtil.showToast(retValue.Message);
            // 刷新***
            onRefresh();
        }

        @Override
        public void onResponseFailed(String result) {
            // A failure body that does not parse falls back to the generic server error text.
            ReturnValue retValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (retValue != null) {
                ToastUtil.showToast(CangkuActivity.this, retValue.Message);
            } else {
                ToastUtil.showToast(CangkuActivity.this,getString(R.string.server_error));
            }

        }

    }


    /**
     * Set by the keyword callback when it starts a search and cleared by both getStoreInfo
     * callbacks. The keyword callback reads it to avoid repeating the same search while one is in
     * flight.
     */
    boolean isLoading = false;
    /**
     * Keyword filter. It stays null until the user types, scans or returns from the search screen.
     */
    protected String keywords;

    private void getStoreInfo() {
        // Each call fetches the whole filtered list and replaces mList, so onLoadMore reloads
        // rather than appends. Every outcome stops the refresh indicator, hides the loading dialog
        // and clears isLoading before changing the list.
        CommonBase.getStoreList(mUser, this, new BaseResult() {
            @Override
            public void sucess(Object obj) {
                onLoad();
                dismissLoadDialog();
                isLoading = false;

                // A null result is handled like an empty one: the list is cleared and the list
                // view gets result code -1.
                if (obj == null) {
                    mList.clear();
                    lvList.setResult(-1);
                    lvList.stopLoadMore();
                    mCangkuAdapt.notifyDataSetChanged();
                    return;
                }

                List<CangkuModel> mList2 = (List<CangkuModel>) obj;
                // A non-null but empty result clears the list the same way as a null result.
                if (mList2 != null && mList2.size() > 0) {
                    mList.clear();
                    mList.addAll(mList2);
                    mCangkuAdapt.notifyDataSetChanged();
                    // A non-empty result sets result code -2 instead of -1. Load-more is stopped
                    // in both cases.
                    lvList.setResult(-2);
                    lvList.stopLoadMore();
                } else {
                    mList.clear();
                    lvList.setResult(-1);
                    lvList.stopLoadMore();
                    mCangkuAdapt.notifyDataSetChanged();
                }
            }

            @Override
            public void failue() {
                onLoad();
                dismissLoadDialog();
                isLoading = false;
                // On failure the previous rows are dropped as well, so no old warehouses remain
                // shown after an error.
                mList.clear();
                mCangkuAdapt.notifyDataSetChanged();
                lvList.setResult(-1);
                lvList.stopLoadMore();
                mCangkuAdapt.notifyDataSetChanged();
            }
        }, type, keywords, qiyong, "");
    }


    /**
     * 停止刷新
     */
    private void onLoad() {
        lvList.stopRefresh();
    }

    @Override
    public void onRefresh() {
        getStoreInfo();

    }

    @Override
    public void onLoadMore() {
        // Load-more runs the same full fetch as refresh, since getStoreInfo takes no page
        // argument.
        getStoreInfo();

    }

}
