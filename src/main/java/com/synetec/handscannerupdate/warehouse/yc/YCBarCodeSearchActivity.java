/*
 * Runs a barcode search screen in two stages. A code typed into et_editText, received from the
 * scanner broadcast registered in onResume, or returned by the capture screen goes to
 * getProdScanInfoDetails, whose callback rebuilds mList as YuCaiModel rows, selects the first row
 * and clears old flow results. Tapping a row moves the single selection. Tapping tv_bacodeSearch
 * trims mList to the selected rows, and getBarCodeFlowSearch sends the first remaining row's
 * barcode and prodmarkcode to fetch the flow records into mListResult. Both lists belong to this
 * activity and are shared with the two adapters, so each change is followed by
 * notifyDataSetChanged.
 */
package com.synetec.handscannerupdate.warehouse.yc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ListUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.YCScanUtils;
import com.synetec.handscannerupdate.mymodle.YCBarCodeResultModle;
import com.synetec.handscannerupdate.mymodle.YuCaiModel;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Describe：预采条码查询、
 * 最上方扫码----调用相机
 * 下方条码列表
 * 下方流程查询列表
 */
public class YCBarCodeSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    EditText et_editText;
    LinearLayout lr_nullScanCode;
    RelativeLayout rl_yetScanCode;
    ListView lv, lv_result;//条码列表 流程列表
    /**
     * Backing list of ycBarCodeAdapter. It holds only YuCaiModel entries and is rebuilt by each
     * lookup.
     */
    List<Object> mList = new ArrayList<>();
    /**
     * Backing list of ycBarCodeResultAdapter, filled only by the flow query callback.
     */
    List<Object> mListResult = new ArrayList<>();
    YCBarCodeAdapter ycBarCodeAdapter;
    YCBarCodeResultAdapter ycBarCodeResultAdapter;
    /**
     * Shown when a flow query returns no rows or fails.
     */
    TextView tv_nullBarcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ycbar_code_search);
        initView();
    }

    public void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("条码查询");
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        et_editText = (EditText) findViewById(R.id.et_editText);
        findViewById(R.id.img_saoMaTianJia).setOnClickListener(this);
        lr_nullScanCode = (LinearLayout) findViewById(R.id.lr_nullScanCode);//展示尚未扫码
        rl_yetScanCode = (RelativeLayout) findViewById(R.id.rl_yetScanCode);//展示搜索条码列表
        tv_nullBarcode = (TextView) findViewById(R.id.tv_nullBarcode);
        findViewById(R.id.tv_bacodeSearch).setOnClickListener(this);
        lv = (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(this);
        ycBarCodeAdapter = new YCBarCodeAdapter(this, mList);
        lv.setAdapter(ycBarCodeAdapter);
        lv_result = (ListView) findViewById(R.id.lv_result);
        ycBarCodeResultAdapter = new YCBarCodeResultAdapter(this, mListResult);
        lv_result.setAdapter(ycBarCodeResultAdapter);
        et_editText.setHint("请扫描配件条码");
        // The BaseResult callback writes the entered value back into the field and starts a lookup
        // with it; failue does nothing.
        editSearchKey(this, et_editText, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object object) {
                et_editText.setText(object.toString());
                getProdScanInfoDetails(object.toString());
            }

            @Override
            public void failue() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_saoMaTianJia://扫码
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("ignorecomparenum", 1);
                // Request code 99 must match the check in onActivityResult, which reads the
                // scanned code from the productId extra.
                startActivityForResult(intent, 99);
                break;
            case R.id.tv_bacodeSearch://流程查询
                // Keeps only rows with isSelect true. For example, three rows with the second
                // selected leave one row, the former second, at index 0, which is the row
                // getBarCodeFlowSearch then reads. If no row is selected, the list empties and the
                // query sends empty strings.
                List<Object> tempList = new ArrayList<>();
                if (mList != null && mList.size() != 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        YuCaiModel model = (YuCaiModel) mList.get(i);
                        if (model.isSelect) {
                            tempList.add(model);
                        }
                    }
                    mList.clear();
                    mList.addAll(tempList);
                }
                // The list is redrawn before the request so the trimmed list is on screen while
                // the query runs.
                ycBarCodeAdapter.notifyDataSetChanged();
                getBarCodeFlowSearch();
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed in onPause, so hardware scans reach this screen
        // only while it is in the foreground. Each scan replaces the field text and starts a new
        // lookup.
        Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
            @Override
            public void sucess(String result, String symbolName, String typeName) {
                et_editText.setText(result);
                getProdScanInfoDetails(result);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Common.getInstance(this).unRegisterScanBroadCast2();
    }

    /**
     * 根据条码，获取条码信息
     */
    public void getProdScanInfoDetails(String barcode) {
        // The load dialog is closed by both callback methods, on success and on failure.
        showLoadDialog();
        Paramats paramats = new Paramats("DmsEpcAction.GetBarcodeInfo", mUser.rentid);
        paramats.setParameter("isAppSearch", "1");
        // ycBarcodeRule decides which parameter carries the code: appBarcode when it returns true,
        // otherwise appProdMarkCode, so exactly one of the two is sent.
        boolean isYC = YCScanUtils.getInstence().ycBarcodeRule(barcode);
        if (isYC) {
            paramats.setParameter("appBarcode", barcode);
        } else {
            paramats.setParameter("appProdMarkCode", barcode);
        }
        ApiCaller2 mApi = new ApiCaller2(new GetProdScanInfoDetails(this));
        mApi.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

    private class GetProdScanInfoDetails extends DefaultHttpCallback {
        public GetProdScanInfoDetails(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // mList is cleared before parsing. A successful response with no rows therefore leaves
            // the list empty while the panels keep their previous visibility, because they change
            // only inside the non-empty branch.
            mList.clear();
            if (returnValue != null) {
                List listmap = returnValue.getDataTableFieldValue("dt");
                if (listmap != null && listmap.size() != 0) {
                    for (int i = 0; i < listmap.size(); i++) {
                        // Each field is read from the row map, with a missing or null key becoming
                        // an empty string, and then passed through StringUtil.parseEmpty.
                        String barcode = ((Map) listmap.get(i)).get("barcode") != null ? ((Map) listmap.get(i)).get("barcode").toString() : "";
                        barcode = StringUtil.parseEmpty(barcode);
                        String drawingno = ((Map) listmap.get(i)).get("drawingno") != null ? ((Map) listmap.get(i)).get("drawingno").toString() : "";
                        drawingno = StringUtil.parseEmpty(drawingno);
                        String prodmarkcode = ((Map) listmap.get(i)).get("prodmarkcode") != null ? ((Map) listmap.get(i)).get("prodmarkcode").toString() : "";
                        prodmarkcode = StringUtil.parseEmpty(prodmarkcode);
                        String vendorthreecode = ((Map) listmap.get(i)).get("vendorthreecode") != null ? ((Map) listmap.get(i)).get("vendorthreecode").toString() : "";
                        vendorthreecode = StringUtil.parseEmpty(vendorthreecode);
                        String qty = ((Map) listmap.get(i)).get("qty") != null ? ((Map) listmap.get(i)).get("qty").toString() : "";
                        qty = StringUtil.parseEmpty(qty);
                        YuCaiModel model = new YuCaiModel();
                        model.barcode = barcode;
                        model.drawingno = drawingno;
                        model.prodmarkcode = prodmarkcode;
                        model.vendorthreecode = vendorthreecode;
                        model.qty = qty;
                        mList.add(model);
                    }
                    // Swaps the not-yet-scanned panel for the result panel and shows the flow
                    // query button again, which an earlier flow query had hidden.
                    lr_nullScanCode.setVisibility(View.GONE);
                    rl_yetScanCode.setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_bacodeSearch).setVisibility(View.VISIBLE);
                    tv_nullBarcode.setVisibility(View.GONE);
                }

            }
            // The first row is preselected so a flow query can run without a tap.
            if (mList != null && mList.size() != 0) {
                ((YuCaiModel) mList.get(0)).isSelect = true;
            }
            // Flow results are cleared because they belonged to the previously searched code.
            mListResult.clear();
            ycBarCodeResultAdapter.notifyDataSetChanged();
            ycBarCodeAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(YCBarCodeSearchActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(YCBarCodeSearchActivity.this, getString(R.string.server_error));
            }
            // On failure the screen returns to the not-yet-scanned panel and both lists are
            // emptied.
            lr_nullScanCode.setVisibility(View.VISIBLE);
            rl_yetScanCode.setVisibility(View.GONE);
            mList.clear();
            ycBarCodeAdapter.notifyDataSetChanged();
            mListResult.clear();
            ycBarCodeResultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only lv is given this listener, but the check keeps taps from any other list from
        // changing the selection.
        if (parent == lv) {
            for (int i = 0; i < mList.size(); i++) {
                YuCaiModel model = (YuCaiModel) mList.get(i);
                // Exactly the tapped row ends up selected. For example, tapping position 2 in a
                // four-row list leaves only index 2 true.
                if (i == position) {
                    model.isSelect = true;
                } else {
                    model.isSelect = false;
                }
            }
            ycBarCodeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取流程查询信息
     */
    public void getBarCodeFlowSearch() {
        showLoadDialog();
        // Empty strings are sent when mList is empty, for example after a flow query was started
        // with no row selected.
        String barcode = "", prodmarkcode = "";
        if (mList != null && mList.size() != 0) {
            // Reads index 0 because onClick has already trimmed mList to the selected rows.
            YuCaiModel model = (YuCaiModel) mList.get(0);
            barcode = model.barcode;
            prodmarkcode = model.prodmarkcode;
        }
        Paramats paramats = new Paramats("BascodeAction.GetEbsBarcodeFullBills", mUser.rentid);
        paramats.setParameter("barcode", barcode);
        paramats.setParameter("prodMarkCode", prodmarkcode);
        ApiCaller2 api = new ApiCaller2(new GetBarCodeFlowSearch(this));
        // Unlike the lookup, this request goes to the address returned by Constant.getErpUrl.
        api.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetBarCodeFlowSearch extends DefaultHttpCallback {
        public GetBarCodeFlowSearch(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // Rows under dtBarcode are parsed into YCBarCodeResultModle objects, then passed
            // through ListUtils.daoXuModle_YCBarCodeList before they are shown.
            List listmap = returnValue.getPersons("dtBarcode", YCBarCodeResultModle.class);
            mListResult.clear();
            if (listmap != null && listmap.size() != 0) {
                List<YCBarCodeResultModle> mNewList = ListUtils.daoXuModle_YCBarCodeList(listmap);
                mListResult.addAll(mNewList);
                tv_nullBarcode.setVisibility(View.GONE);
                // The flow query button is hidden in both branches, so another flow query needs a
                // new lookup that returns rows, which shows the button again.
                findViewById(R.id.tv_bacodeSearch).setVisibility(View.GONE);
            } else {
                tv_nullBarcode.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_bacodeSearch).setVisibility(View.GONE);
            }
            ycBarCodeResultAdapter.notifyDataSetChanged();

        }

        @Override
        public void onResponseFailed(String errorMsg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(YCBarCodeSearchActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(YCBarCodeSearchActivity.this, getString(R.string.server_error));
            }
            // A failed flow query leaves the barcode list as it is but empties the results and
            // shows the no-result text.
            mListResult.clear();
            ycBarCodeResultAdapter.notifyDataSetChanged();
            tv_nullBarcode.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_bacodeSearch).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 99 that carries data is used. Any other result,
        // including a cancelled capture, shows the nothing-scanned toast. A result without a
        // productId extra does nothing.
        if (requestCode == 99 && resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("productId");
            if (result != null) {
                et_editText.setText(result);
                getProdScanInfoDetails(result);
            }
        } else {
            ToastUtil.showToast(YCBarCodeSearchActivity.this, "未扫到任何信息！");
        }
    }
}
