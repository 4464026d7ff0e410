/*
 * Shows a paged stock-warning list fetched with the "ReportsAction.GetStockWarning" call, with
 * summary totals above it. Every fetch goes through getkuCunBiao, which builds the request from
 * the keyword, the warning type and any filter values returned by the search screen, and the
 * GetkuCunBiao callback handles the reply. The shared fields page and isRefLodPag must be set
 * before each fetch, because the callback reads isRefLodPag to choose between replacing the list
 * and appending to it. The keyword can come from typing, a scan broadcast or the camera scanner,
 * and each path then calls onRefresh to reload page 1, except a typed search that repeats a
 * keyword already loading.
 */
package com.synetec.handscannerupdate.warehouse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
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
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.first.AllSearchDynamicActivity;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.mymodle.XiaoShouBiaoModle;
import com.synetec.handscannerupdate.warehouse.adapt.StockEarlyWarnAdapt;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 库存预警--搜索动态表
 *
 */
public class StockEarlyWarnActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    XListView lvList;
    ArrayList<DynamicControlModle> dynamicModles;
    String keywordStr;
    EditText etSearch;
    /**
     * Saved filter values keyed by Integer; each value's pag is matched against a control name in
     * dynamicModles when the request is built, and a null map sends no filters.
     */
    Map<Integer, SaveSearchModel> map;
    List<Map<String, Object>> mList;
    List<Map<String, Object>> mListHead;
    StockEarlyWarnAdapt mStockEarlyWarnAdapt;
    /**
     * One-based index sent as Pager.PageIndex; onLoadMore raises it and a failed or empty append
     * lowers it again.
     */
    int page = 1;
    /**
     * 1 means the reply replaces the list and summary, 2 means it is appended; the callback reads
     * it, so it must be set before getkuCunBiao is called.
     */
    int isRefLodPag = 1;
    /**
     * Sent as the "type" parameter: empty for all rows, otherwise "lowerlimitqty" or
     * "upperlimitqty" as chosen in the popup.
     */
    String type = "";
    SelectPicPopupWindow03 stockEarlyWarnType;
    TextView tv_kinds;
    TextView tv_xiaxian_num;
    TextView tv_inventory_yujin;
    TextView tv_warn_type;
    /**
     * True while a typed search is in flight, so repeating the same keyword only shows the dialog
     * instead of sending a second request; cleared by both callback outcomes.
     */
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_early_warn);
        // initData runs first because initView's first fetch reads keywordStr, map and
        // dynamicModles taken from the intent.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            keywordStr = intent.getStringExtra("keywordStr");

            // The casts are unchecked; an absent extra leaves the field null.
            Serializable mybitmap = intent.getSerializableExtra("dynamicModles");
            if (mybitmap != null) {
                dynamicModles = (ArrayList<DynamicControlModle>) mybitmap;
            }
            Serializable mybitmap1 = intent.getSerializableExtra("map");
            if (mybitmap1 != null) {
                map = (Map<Integer, SaveSearchModel>) mybitmap1;
            }
        }
    }

    private void initView() {
        findViewById(R.id.rl_search).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("库存预警");
        findViewById(R.id.rl_scan).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        tv_warn_type = (TextView) findViewById(R.id.tv_warn_type);
        tv_warn_type.setOnClickListener(this);
        etSearch = (EditText) findViewById(R.id.et_search);
        tv_kinds = (TextView) findViewById(R.id.tv_kinds);
        tv_xiaxian_num = (TextView) findViewById(R.id.tv_xiaxian_num);
        tv_inventory_yujin = (TextView) findViewById(R.id.tv_inventory_yujin);

        lvList = (XListView) findViewById(R.id.lv_list);
        mList = new ArrayList<>();
        mListHead = new ArrayList<>();
        mStockEarlyWarnAdapt = new StockEarlyWarnAdapt(StockEarlyWarnActivity.this, mList);
        lvList.setAdapter(mStockEarlyWarnAdapt);
        lvList.setPullRefreshEnable(true);
        lvList.setPullLoadEnable(true);
        lvList.setXListViewListener(this);
        // First load with isRefLodPag still at its initial 1, so the reply fills the summary and
        // replaces the list.
        getkuCunBiao(page);
        editSearchKey(StockEarlyWarnActivity.this, etSearch, new BaseResult() {
            @Override
            public void sucess(Object o) {
                // A different keyword, or no search in flight, stores the text as keywordStr and
                // restarts at page 1.
                if (isLoading && etSearch.getText().toString().equals(keywordStr)) {
                    showLoadDialog();
                } else {
                    isLoading = true;
                    keywordStr = etSearch.getText().toString();
                    showLoadDialog();
                    onRefresh();
                }
            }

            @Override
            public void failue() {

            }
        });

    }

    /**
     * 注册扫码接收广播
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The scan broadcast receiver lives only while the activity is resumed; onPause
        // unregisters it.
        Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
            @Override
            public void sucess(String scandStr, String scandStr2, String keycode) {
                etSearch.setText("");
                etSearch.setText(scandStr);
                // The keyword is read back from the field after the scanned text is set, then page
                // 1 is reloaded.
                keywordStr = etSearch.getText().toString();
                showLoadDialog();
                onRefresh();
            }
        });
    }

    /**
     * 注销扫码接收广播
     */
    @Override
    protected void onPause() {
        super.onPause();
        Common.getInstance(this).unRegisterScanBroadCast2();
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_scan:
                Intent intent1 = new Intent(StockEarlyWarnActivity.this, MipcaActivityCapture.class);
                intent1.putExtra("morevalue", 1);
                // Request code 98 is matched in onActivityResult, which reads the scanned value
                // from the "productId" extra.
                startActivityForResult(intent1, 98);
                break;
            case R.id.rl_search:
                intent = new Intent(StockEarlyWarnActivity.this, AllSearchDynamicActivity.class);
                intent.putExtra("pag", "8_4");
                // Request code 3 returns both the control definitions ("dynamicModles") and the
                // saved values ("mapModle").
                startActivityForResult(intent, 3);
                break;
            case R.id.tv_warn_type:
                // The popup is built once on first click and reused, so its listener keeps
                // updating the same fields.
                if (stockEarlyWarnType == null) {
                    stockEarlyWarnType = new SelectPicPopupWindow03(StockEarlyWarnActivity.this, 9, null, new SelectPicPopupWindow03.ClickInemListener() {

                        @Override
                        public void result(Object obj) {
                            tv_warn_type.setText(obj.toString());
                            isRefLodPag = 1;
                            page = 1;
                            // A label matching none of "全部", "低于下限" or "高于上限" leaves type at its
                            // previous value, though the label and page are still reset and page 1
                            // is fetched.
                            if ("全部".equals(obj.toString())) {
                                type = "";
                            } else if ("低于下限".equals(obj.toString()))
                                type = "lowerlimitqty";
                            else if ("高于上限".equals(obj.toString()))
                                type = "upperlimitqty";
                            getkuCunBiao(page);
                        }
                    });
                }
                stockEarlyWarnType.showAtLocation((View) findViewById(R.id.tv_warn_type), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            default:
                break;

        }
    }

    @Override
    public void onRefresh() {
        // Setting isRefLodPag to 1 makes the callback clear the list and redraw the summary rather
        // than append.
        isRefLodPag = 1;
        page = 1;
        getkuCunBiao(page);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. A failed call or a null table steps it back.
        isRefLodPag = 2;
        page++;
        getkuCunBiao(page);
    }

    /**
     * 库存预警
     *
     * @param page
     */

    public void getkuCunBiao(int page) {
        //默认查询
        Paramats paramats = new Paramats("ReportsAction.GetStockWarning", mUser.rentid);
        paramats.setParameter("keyword", StringUtil.parseEmpty(keywordStr));
        paramats.setParameter("type", type);
        if (map != null) {
            // Each saved entry is compared with every control, and its values go out only under
            // the control whose name equals the entry's pag, so an entry matching no control sends
            // nothing.
            Iterator<Entry<Integer, SaveSearchModel>> entries = map.entrySet().iterator();
            while (entries.hasNext()) {
                Entry<Integer, SaveSearchModel> entry = entries.next();
                for (int i = 0; i < dynamicModles.size(); i++) {
                    // Types "0", "1" and "2" all send nameStr under the control's own name.
                    if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName()))
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                    } else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName()))
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                    } else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            // The control named "name" sends the fixed keys prodName and prodId;
                            // other type "3" controls take their keys from SuggestModel's text and
                            // key.
                            if (dynamicModles.get(i).getName().equals("name")) {
                                paramats.setParameter("prodName", entry.getValue().nameStr);
                                paramats.setParameter("prodId", entry.getValue().keyStr);
                            } else {
                                paramats.setParameter(dynamicModles.get(i).SuggestModel.getText(),
                                        entry.getValue().nameStr);
                                paramats.setParameter(dynamicModles.get(i).SuggestModel.getKey(),
                                        entry.getValue().keyStr);
                            }
                        }
                    } else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            // Type "4" sends a start and end pair; for a control named "date" this
                            // gives begin_date from startimeStr and end_date from endtimeStr.
                            paramats.setParameter("begin_" + dynamicModles.get(i).getName(),
                                    entry.getValue().startimeStr);
                            paramats.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endtimeStr);
                        }

                    } else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName()))
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                    } else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            // Type "5" uses the same begin_/end_ naming but sends startJianQu and
                            // endJianQu.
                            paramats.setParameter("begin_" + dynamicModles.get(i).getName(),
                                    entry.getValue().startJianQu);
                            paramats.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endJianQu);
                        }
                    }
                }
            }
        }
        Pager pager = new Pager();
        // Pages hold 10 rows, so page 3 asks for the third block of ten.
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        // The reply is handled by GetkuCunBiao, which reads the shared paging fields when it
        // arrives.
        new ApiCaller2(new GetkuCunBiao(StockEarlyWarnActivity.this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 库存预警的返回
     */
    private class GetkuCunBiao extends DefaultHttpCallback {

        public GetkuCunBiao(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Both outcomes clear isLoading and the dialog, so the next typed keyword sends a new
            // request.
            dismissLoadDialog();
            isLoading = false;
            //请求成功
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (isRefLodPag == 1) {
                // The summary is redrawn only on a refresh; appended pages keep the totals from
                // page 1.
                List<Map<String, Object>> mMapList = returnValue.getDataTableFieldValue("dtSummary");
                mListHead.clear();
                if (mMapList != null) {
                    mListHead.addAll(mMapList);
                    // The three totals come from the first summary row's "total", "lowerlimitqty"
                    // and "upperlimitqty" values, passed through subZeroAndDot.
                    tv_kinds.setText(StringUtil.subZeroAndDot(mListHead.get(0).get("total").toString()));
                    tv_xiaxian_num.setText(StringUtil.subZeroAndDot(mListHead.get(0).get("lowerlimitqty").toString()));
                    tv_inventory_yujin.setText(StringUtil.subZeroAndDot(mListHead.get(0).get("upperlimitqty").toString()));
                } else {
                    tv_kinds.setText("");
                    tv_xiaxian_num.setText("");
                    tv_inventory_yujin.setText("");
                }

                try {
                    // The list is cleared before it is checked for null. A refresh with no "table"
                    // therefore shows an empty list, and the refresh indicator is stopped. Any
                    // exception in this block is swallowed.
                    mList.clear();
                    List<Map<String, Object>> mybitmap = returnValue.getDataTableFieldValue("table");
                    if (mybitmap != null) {
                        mList.addAll(mybitmap);
                        mStockEarlyWarnAdapt.notifyDataSetChanged();
                        lvList.stopRefresh();
                        // setResult receives the table's row count, parsed as XiaoShouBiaoModle
                        // objects.
                        lvList.setResult(returnValue.getPersons("table", XiaoShouBiaoModle.class).size());
                        lvList.stopLoadMore();
                    } else {
                        mStockEarlyWarnAdapt.notifyDataSetChanged();
                        lvList.stopRefresh();
                    }
                } catch (Exception e) {
                }

            } else if (isRefLodPag == 2) {
                // Load-more path: rows are added after the existing ones and the summary is left
                // untouched.
                List<Map<String, Object>> mDataList = returnValue.getDataTableFieldValue("table");
                if (mDataList != null) {
                    // An empty page passes -2 to setResult, which ends the load-more state without
                    // adding rows. A null table steps page back and stops the load-more indicator.
                    if (mDataList.size() == 0) {
                        lvList.setResult(-2);
                        lvList.stopLoadMore();
                    } else {
                        mList.addAll(mDataList);
                        mStockEarlyWarnAdapt.notifyDataSetChanged();
                        lvList.stopRefresh();
                        lvList.setResult(mDataList.size());
                        lvList.stopLoadMore();
                    }
                } else {
                    page--;
                    lvList.stopLoadMore();
                }
            }


        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isLoading = false;
            // Both indicators are stopped because a failure can follow either a refresh or a
            // load-more.
            lvList.stopRefresh();
            lvList.stopLoadMore();
            // The server message is shown when the body parses; otherwise a generic server-error
            // string is shown.
            ReturnValue key_Value = GsonUtil.getPerson(result, ReturnValue.class);
            if (key_Value != null) {
                ToastUtil.showToast(getApplicationContext(), key_Value.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            // Only pages above 1 step back: a failed load-more from 1 to 2 returns page to 1,
            // while a failed refresh stays at 1.
            if (page > 1) {
                page--;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen returns the control definitions and the
        // saved values together. Both replace the current ones and reload page 1.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            isRefLodPag = 1;
            page = 1;
            dynamicModles = (ArrayList<DynamicControlModle>) data.getSerializableExtra("dynamicModles");
            map = (Map<Integer, SaveSearchModel>) data.getSerializableExtra("mapModle");
            getkuCunBiao(page);
        } else if (requestCode == 98 && resultCode == RESULT_OK) { //扫码识别
            // The scanned value replaces the keyword and goes into the field before page 1 is
            // reloaded.
            keywordStr = data.getStringExtra("productId");
            etSearch.setText("");
            etSearch.setText(keywordStr);
            showLoadDialog();
            onRefresh();
        }
    }
}
