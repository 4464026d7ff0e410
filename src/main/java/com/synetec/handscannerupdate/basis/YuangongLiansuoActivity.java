/*
 * Lists chains from the ERP service, filtered by a keyword and a chain type. Every load path ends
 * in getChainInfo: first start, pull-to-refresh, load-more, the search key, a type pick, a
 * successful scan and a return from a started page. getChainInfo sends the current keywords and
 * chaintypeid, and each reply replaces the whole list. Request codes tell the started pages apart:
 * 0 for adding, 1 for details, 2 for the scanner; only the scanner's result data is read.
 */
package com.synetec.handscannerupdate.basis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.basis.adapt.LiansuoSearchAdapt;
import com.synetec.handscannerupdate.basis.model.LiansuoModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 连锁管理：按关键字和连锁类型查询连锁列表（ChainAction.GetChainList），右上角“新增”打开
 * AddLiansuoActivity，点一行打开 LiansuoDetailActivity（extra "liansuoModel"）。
 * 从这两个页面回来时（无论结果）重新查询。
 */
public class YuangongLiansuoActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    XListView lvList;
    /**
     * Shared with the adapter and cleared and refilled in place, so the adapter keeps seeing the
     * same list.
     */
    List<LiansuoModel> mList;
    LiansuoSearchAdapt mLiansuoSearchAdapt;
    private TextView tv_type;
    private EditText et_keywords;
    SelectPicPopupWindow03 chainTypeWindow;
    /**
     * Changed only by the search key, a type pick or a scan, so text typed without pressing search
     * is not used by a pull-to-refresh or load-more.
     */
    protected String keywords = "";
    /**
     * Empty means no type filter; set from the picker labels in onClick.
     */
    String chaintypeid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_yuangong_liansuo);
        initUI();
        // The first load runs with both filters empty.
        onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2: the scanner started from iv_code.
        if (requestCode == 2) {
            // A cancelled scan, or one returning no data, returns without reloading.
            if (resultCode == RESULT_OK && data != null) {
                String productId = data.getStringExtra("productId");
                // A blank productId shows a toast and also skips the reload.
                if (!StringUtil.isEmpty(productId)) {
                    et_keywords.setText(productId);
                    keywords = productId;
                } else {
                    Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                return;
            }
        }
        // Any other request code (0 from adding, 1 from details) reloads whatever the result.
        getChainInfo();
    }

    private void initUI() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("连锁管理");
        ImageView img_search = (ImageView) findViewById(R.id.img_search);
        // The header's search icon slot is reused as the add button; its clicks arrive in the
        // R.id.img_search case of onClick.
        img_search.setImageDrawable(getResources().getDrawable(R.mipmap.iv_u_new_add));
        img_search.setVisibility(View.VISIBLE);
        img_search.setOnClickListener(this);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_type.setOnClickListener(this);
        findViewById(R.id.iv_code).setOnClickListener(this);

        lvList = (XListView) findViewById(R.id.lv_list);
        mList = new ArrayList<LiansuoModel>();
        mLiansuoSearchAdapt = new LiansuoSearchAdapt(this, mList);
        lvList.setAdapter(mLiansuoSearchAdapt);
        lvList.setPullRefreshEnable(true);
        // getChainInfo sends no page parameter, so load-more fetches and replaces the full list
        // just as refresh does.
        lvList.setPullLoadEnable(true);
        lvList.setXListViewListener(this);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the pull-refresh header, so data row i sits at position i+1.
                if (position < 1 || position > mList.size()) {
                    return;
                }
                Intent intent = new Intent(YuangongLiansuoActivity.this, LiansuoDetailActivity.class);
                // The extra must be Serializable or Parcelable for this putExtra overload to
                // accept it.
                intent.putExtra("liansuoModel", mList.get(position - 1));
                startActivityForResult(intent, 1);
            }
        });

        et_keywords = (EditText) findViewById(R.id.et_keywords);
        et_keywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // The typed text is read into keywords only here, on the search key, and in
                    // the type picker's callback.
                    keywords = et_keywords.getText().toString();
                    onRefresh();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_search:
                startActivityForResult(new Intent(this, AddLiansuoActivity.class), 0);
                break;
            case R.id.tv_type:
                // A new popup is built on each tap.
                chainTypeWindow = new SelectPicPopupWindow03(this, 14, null, new SelectPicPopupWindow03.ClickInemListener() {
                    @Override
                    public void result(Object object) {
                        tv_type.setText(object.toString());
                        // Same label-to-id table as LiansuoSearchActivity; "全部" clears the filter.
                        if (StringUtil.isSame(object.toString(), "直营")) {
                            chaintypeid = "0";
                        } else if (StringUtil.isSame(object.toString(), "加盟")) {
                            chaintypeid = "1";
                        } else if (StringUtil.isSame(object.toString(), "合作")) {
                            chaintypeid = "2";
                        } else if (StringUtil.isSame(object.toString(), "总部")) {
                            chaintypeid = "3";
                        } else if (StringUtil.isSame(object.toString(), "服务平台")) {
                            chaintypeid = "4";
                        } else if (StringUtil.isSame(object.toString(), "财务")) {
                            chaintypeid = "9";
                        } else if (StringUtil.isSame(object.toString(), "全部")) {
                            chaintypeid = "";
                        }
                        // Also picks up the typed text, so a keyword typed without pressing search
                        // is applied by a type pick.
                        keywords = et_keywords.getText().toString();
                        getChainInfo();
                    }
                });
                chainTypeWindow.showAtLocation((View) findViewById(R.id.tv_type), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.iv_code:
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                // The result comes back under request code 2 in onActivityResult, which reads the
                // productId extra.
                startActivityForResult(intent, 2);
                break;
            default:
                break;
        }
    }

    private void getChainInfo() {
        // Both callbacks of GetChainInfoListener dismiss this dialog.
        showLoadDialog();
        Paramats paramats = new Paramats("ChainAction.GetChainList", mUser.rentid);
        paramats.setParameter("keywords", keywords);
        paramats.setParameter("chaintypeid", StringUtil.subZeroAndDot(chaintypeid));
        new ApiCaller2(new GetChainInfoListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetChainInfoListener extends DefaultHttpCallback {

        public GetChainInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String content) {
            dismissLoadDialog();
            LogFactory.createLog().i(content);
            ReturnValue rd = GsonUtil.getPerson(content, ReturnValue.class);
            // A reply that does not parse, or has no "table" rows, ends in an empty list and
            // setResult(-1).
            List<LiansuoModel> persons = rd == null ? null : rd.getPersons("table", LiansuoModel.class);
            onLoad();
            // Cleared before refilling, so each load replaces the rows instead of appending to
            // them.
            mList.clear();
            if (persons != null && persons.size() > 0) {
                lvList.setResult(persons.size());
                mList.addAll(persons);
            } else {
                lvList.setResult(-1);
            }
            lvList.stopLoadMore();
            mLiansuoSearchAdapt.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String content) {
            dismissLoadDialog();
            // A failure body may still carry a Message; otherwise the generic server error text is
            // shown.
            ReturnValue rd = GsonUtil.getPerson(content, ReturnValue.class);
            if (rd != null && !StringUtil.isEmpty(rd.Message)) {
                ToastUtil.showToast(YuangongLiansuoActivity.this, rd.Message);
            } else {
                ToastUtil.showToast(YuangongLiansuoActivity.this, getString(R.string.server_error));
            }
            onLoad();
            // A failed load empties the list instead of keeping the previous rows.
            mList.clear();
            mLiansuoSearchAdapt.notifyDataSetChanged();
            lvList.setResult(-1);
            lvList.stopLoadMore();
        }
    }

    private void onLoad() {
        // Stops only the pull-refresh indicator; both callbacks stop load-more separately.
        lvList.stopRefresh();
    }

    @Override
    public void onRefresh() {
        getChainInfo();
    }

    @Override
    public void onLoadMore() {
        // The same full reload as onRefresh.
        getChainInfo();
    }
}
