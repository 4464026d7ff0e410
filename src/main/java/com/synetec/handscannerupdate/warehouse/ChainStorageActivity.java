/*
 * Shows a paged list of sales documents from the LeagueAction.GetLeagueSales server action and
 * turns a chosen one into a purchase (stock-in) document. A request can be started by a typed
 * keyword, a hardware-scanner broadcast, the camera scanner, dynamic filters returned from a
 * search screen, or returning from the detail screen. Each of these calls onRefresh, which resets
 * page to 1 before getLeagueSales, and GetStkChecksListener then replaces or appends rows. For
 * conversion, initaddWarehouseDialog collects a warehouse through getWareHouse into warehouseId,
 * pickUpToPurchase posts the request, and initDialog offers to open the created document.
 */
package com.synetec.handscannerupdate.warehouse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.first.AllSearchDynamicActivity;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.warehouse.adapt.ChainStorageAdapt;
import com.synetec.handscannerupdate.warehouse.model.DtProducts;
import com.synetec.handscannerupdate.warehouse.model.GetLeagueSales;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联盟入库
 */
public class ChainStorageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    XListView mlvList;
    EditText etSearch;
    ChainStorageAdapt mChainStorageAdapt;
    RelativeLayout rlLoad, rlClick, rlFirstLoad;
    List<GetLeagueSales> mList;
    ArrayList<DynamicControlModle> dynamicModles;
    /**
     * Saved filter values from the search screen; getLeagueSales matches each value's pag against
     * a control name in dynamicModles, so dynamicModles must be set whenever this is non-null.
     */
    Map<Integer, SaveSearchModel> map;
    /**
     * keywordStr is sent as main_search; warehouseId and warehouseStr hold the last warehouse
     * picked in getWareHouse and persist across warehouse dialogs.
     */
    String keywordStr, warehouseId, warehouseStr;
    /**
     * 1-based page index; onLoadMore raises it before the request, and the callback lowers it
     * again when that page comes back empty or fails.
     */
    int page = 1;
    /**
     * Set when a keyword search starts a request and cleared by both response handlers, so
     * repeating the same keyword does not send a second request while one is pending.
     */
    boolean isLoading = false;
    /**
     * Kept as a field so a successful pickUpToPurchase can close it.
     */
    Dialog chainStorageWarehouseDialog;
    /**
     * Label inside the warehouse dialog that shows the picked warehouse; set only while such a
     * dialog has been built.
     */
    TextView tv_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_chain_storage);

        initView();
    }

    public void initView() {
        rlFirstLoad = findViewById(R.id.first_load);
        // The first-load overlay stays visible until either response handler hides it.
        rlFirstLoad.setVisibility(View.VISIBLE);
        rlLoad = rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = rlFirstLoad.findViewById(R.id.rl_click);
        // rlClick inside the overlay retries the load, swapping itself for the spinner.
        rlClick.setOnClickListener(this);
        findViewById(R.id.rl_search).setOnClickListener(this);
        findViewById(R.id.rl_scan).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);

        etSearch = findViewById(R.id.et_search);
        editSearchKey(this, etSearch, new BaseResult() {
            @Override
            public void sucess(Object result) {
                // A repeat of the keyword already in flight only shows the loading dialog again; a
                // new keyword is stored and loaded from page 1.
                if (isLoading && result.toString().equals(keywordStr)) {
                    showLoadDialog();
                } else {
                    isLoading = true;
                    showLoadDialog();
                    keywordStr = result.toString();
                    onRefresh();
                }
            }

            @Override
            public void failue() {

            }
        });

        ((TextView) findViewById(R.id.title)).setText("联盟入库");

        mlvList = findViewById(R.id.lv_list);
        mList = new ArrayList<>();
        mChainStorageAdapt = new ChainStorageAdapt(this, mList);
        mlvList.setAdapter(mChainStorageAdapt);
        mlvList.setOnItemClickListener(this);

        mlvList.setPullRefreshEnable(true);
        mlvList.setPullLoadEnable(true);
        mlvList.setXListViewListener(this);

        // Filters passed in at launch are applied to the very first request.
        if (getIntent().hasExtra("dynamicModles")) {
            dynamicModles = (ArrayList<DynamicControlModle>) getIntent().getSerializableExtra("dynamicModles");
            map = (Map<Integer, SaveSearchModel>) getIntent().getSerializableExtra("mapModle");
        }
        // First load: page 1, with keywordStr still unset.
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so scans reach this screen only while it
        // is in front. A scan replaces the keyword and reloads page 1 without touching isLoading.
        Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
            @Override
            public void sucess(String barcodeStr, String barcodeType, String receivetime) {
                showLoadDialog();
                etSearch.setText("");
                etSearch.setText(barcodeStr);
                keywordStr = barcodeStr;
                onRefresh();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Common.getInstance(this).unRegisterScanBroadCast2();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            case R.id.rl_search:
                Intent intent = new Intent(this, AllSearchDynamicActivity.class);
                // Request code 100 opens the dynamic filter screen; its result is handled in
                // onActivityResult.
                intent.putExtra("pag", "9_1");
                startActivityForResult(intent, 100);
                break;
            case R.id.rl_scan:
                // Request code 99 opens the camera scanner; onActivityResult reads productId from
                // its result.
                startActivityForResult(new Intent(this, MipcaActivityCapture.class).putExtra( "morevalue", 1), 99);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position is offset by one because the list's header row takes position 0.
        GetLeagueSales getLeagueSales = mList.get(i - 1);
        // Request code 101: returning with RESULT_OK reloads the list.
        startActivityForResult(new Intent(this, ChainStorageOrderDeatilActivity.class).putExtra("getLeagueSales", getLeagueSales), 101);
    }

    private void onLoad() {
        // Stops only the pull-to-refresh indicator; the load-more indicator is stopped separately
        // in the response handlers.
        mlvList.stopRefresh();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Rows are not cleared here; the old list stays visible until page 1 arrives and replaces
        // it.
        page = 1;
        getLeagueSales();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // If this page turns out empty or fails, the callback decrements page, so the next pull
        // asks for the same page again.
        page++;
        getLeagueSales();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Both filter collections are replaced together, which keeps map and dynamicModles
            // consistent for getLeagueSales.
            dynamicModles = (ArrayList<DynamicControlModle>) data.getSerializableExtra("dynamicModles");
            map = (Map<Integer, SaveSearchModel>) data.getSerializableExtra("mapModle");
            showLoadDialog();
            onRefresh();
        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            String productId = data.getStringExtra("productId");
            // An empty scan leaves the keyword unchanged and sends no request, only a toast.
            if (!StringUtil.isEmpty(productId)) {
                keywordStr = productId;
                etSearch.setText("");
                etSearch.setText(productId);
                showLoadDialog();
                onRefresh();
            } else
                Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            showLoadDialog();
            onRefresh();
        }
    }

    /**
     * 获取联盟入库列表
     */
    protected void getLeagueSales() {
        Paramats paramats = new Paramats("LeagueAction.GetLeagueSales", mUser.rentid);
        paramats.setParameter("main_search", keywordStr);
        paramats.setParameter("xid", mUser.xpartscompanyid);
        // For each saved entry, the control whose name equals the entry's pag decides the
        // parameters. Types 0 and 1 send nameStr under the control name, 2 sends keyStr, 3 sends
        // nameStr under the SuggestModel text, and 4 and 5 send a begin_/end_ pair. For example, a
        // type-4 control named "date" adds begin_date and end_date from startimeStr and
        // endtimeStr. Other types add nothing.
        if (map != null) {
            for (Map.Entry<Integer, SaveSearchModel> entry : map.entrySet()) {
                for (int i = 0; i < dynamicModles.size(); i++) {
                    if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    } else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().keyStr);
                        }
                    } else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            // Unlike the other types, the parameter key here comes from
                            // SuggestModel's text rather than the control name.
                            paramats.setParameter(dynamicModles.get(i).SuggestModel.getText(), entry.getValue().nameStr);
                        }
                    } else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if ((entry.getValue().pag).equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startimeStr);
                            paramats.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endtimeStr);
                        }
                    } else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    } else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if ((entry.getValue().pag).equals(dynamicModles.get(i).getName())) {
                            // Type 5 sends a range from startJianQu and endJianQu, using the same
                            // begin_/end_ naming as dates.
                            paramats.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startJianQu);
                            paramats.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endJianQu);
                        }
                    }
                }
            }
        }

        Pager pager = new Pager();
        pager.PageIndex = page;
        // The page size is fixed at 10; the handler passes the returned row count to setResult.
        pager.PageSize = 10;
        paramats.Pager = pager;
        // The response is delivered to GetStkChecksListener, which uses the current page field to
        // choose between replace and append.
        new ApiCaller2(new GetStkChecksListener(this)).entrace("https://dc.service.example/appservice.asmx/", paramats, this, false);
    }

    /**
     * 是否滚动listview
     */
    public void setIsScollview() {
        // Each call installs a new touch listener, replacing the previous one.
        mlvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Returning true consumes every touch, so while currentOpen is anything other than
                // -1, the list neither scrolls nor takes taps.
                return mChainStorageAdapt.currentOpen != -1;
            }
        });
    }

    /**
     * 仓库选择
     *
     * @param position
     */
    public void initaddWarehouseDialog(final int position, final int flag) {
        // position indexes mList and flag is passed unchanged to pickUpToPurchase when OK is
        // pressed.
        chainStorageWarehouseDialog = new Dialog(this, R.style.alertView2);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dlg_chin_storage_warehouse, null);
        tv_key = v.findViewById(R.id.tv_key);
        ImageView iv_search = v.findViewById(R.id.iv_search);
        tv_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label and the search icon both open the warehouse picker.
                getWareHouse();
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWareHouse();
            }
        });

        v.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only checks that some warehouse has been picked in this activity, since
                // warehouseId is not reset when a new dialog opens.
                if (StringUtil.isEmpty(warehouseId)) {
                    ToastUtil.showToast(getApplicationContext(), "仓库不能为空");
                    return;
                }
                showLoadDialog();
                pickUpToPurchase(position, flag);
            }
        });
        // Shown before sizing. Width is screen width minus 32dp, so a 360dp-wide screen gives
        // 328dp; height is fixed at 185dp.
        chainStorageWarehouseDialog.show();
        Window dialogWindow = chainStorageWarehouseDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        dialogWindow.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 32), CommonUtil.dip2px(this, 185));//设置dialog的参数

        chainStorageWarehouseDialog.setContentView(v);
    }

    /**
     * 获取仓库列表
     */
    private void getWareHouse() {
        showLoadDialog();
        CommonWarehouse.getAvailableStrores(3, this, mUser, new BaseResult() {
            @Override
            public void sucess(Object result) {
                dismissLoadDialog();
                // The response's data array is parsed into DtProducts; a null or empty result
                // still opens the picker, with an empty list.
                List<DtProducts> dtProductss = GsonUtil.getPerson(result.toString(), ReturnValue.class).getPersons("data", DtProducts.class);
                List<DtProducts> strLists = new ArrayList<>();
                if (dtProductss != null && dtProductss.size() > 0) {
                    strLists.addAll(dtProductss);
                }
                DialogUtil.initDialog(ChainStorageActivity.this, strLists, 0, new BaseResult() {
                    @Override
                    public void sucess(Object result) {
                        DtProducts str = (DtProducts) result;
                        // Picking stores both id and name; the id is what pickUpToPurchase sends
                        // as store_id.
                        warehouseId = str.id;
                        warehouseStr = str.name;
                        if (tv_key != null)
                            tv_key.setText(warehouseStr);
                    }

                    @Override
                    public void failue() {
                        dismissLoadDialog();
                    }
                });
            }

            @Override
            public void failue() {
                dismissLoadDialog();
            }
        });
    }

    /***
     * 生成入库单
     */
    public void pickUpToPurchase(final int position, final int flag) {
        // Reads the row at call time, so position must still be within mList; the retry after the
        // confirm dialog reuses the same index.
        final GetLeagueSales getLeagueSales = mList.get(position);
        CommonWarehouse commonWarehouse = new CommonWarehouse(this);
        // A local request map, separate from the filter field named map.
        Map<String, Object> map = new HashMap<>();
        map.put("supplier_rentid", getLeagueSales.rentid);
        map.put("supplier_chainid", getLeagueSales.chainid);
        map.put("supplier_xid", getLeagueSales.xpartsid);
        map.put("sale_id", getLeagueSales.doc_id);
        map.put("store_id", warehouseId);
        commonWarehouse.pickUpToPurchase(mUser, map, flag, new ResultCallback() {
            @Override
            public void sucess(String json) {
                // Success closes the warehouse dialog, reloads page 1, then reads purchase_id and
                // supplier_id from the response data for the follow-up dialog.
                if (chainStorageWarehouseDialog != null && chainStorageWarehouseDialog.isShowing())
                    chainStorageWarehouseDialog.dismiss();
                dismissLoadDialog();
                onRefresh();
                ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
                String mid = returnValue.getDataFieldValue("purchase_id");
                returnValue.getDataFieldValue("purchase_code");
                String vendorId = returnValue.getDataFieldValue("supplier_id");
                initDialog(returnValue.Message, mid, vendorId);
            }

            @Override
            public void faliure(String json) {
                dismissLoadDialog();
                ReturnValue ReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
                // State 0 means the sale already has a stock-in document; confirming repeats the
                // call with flag 1.
                if (ReturnValue != null && ReturnValue.State == 0) {
                    DialogUtil.tishiDialog(ChainStorageActivity.this, "该销售单已经提取入库单了,仍需要再次提取吗？", new BaseResult() {
                        @Override
                        public void sucess(Object result) {
                            showLoadDialog();
                            pickUpToPurchase(position, 1);
                        }

                        @Override
                        public void failue() {

                        }
                    });
                } else if (ReturnValue != null) {
                    ToastUtil.showToast(getApplicationContext(), ReturnValue.Message);
                }
            }
        });
    }

    /**
     * Shows the server message, with one button that opens the new document and one that only
     * closes.
     */
    private void initDialog(String message, final String mid, final String vendorid) {
        final Dialog dialog = new Dialog(ChainStorageActivity.this, R.style.alertView2);
        LayoutInflater inflater = LayoutInflater.from(ChainStorageActivity.this);
        View v = inflater.inflate(R.layout.dlg_storage_withdraw, null);
        TextView mcancel = v.findViewById(R.id.tv_back);
        TextView tvMessage = v.findViewById(R.id.tv_no);
        tvMessage.setText(message);
        v.findViewById(R.id.tv_produce_storage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor with type 1 plus the purchase id and supplier id read from the
                // pickUpToPurchase response.
                startActivity(new Intent(ChainStorageActivity.this, WarehouseEditAdddActivity.class)
                        .putExtra("type", 1)
                        .putExtra("vendorid", vendorid)
                        .putExtra("mid", mid));
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        mcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        // Here the dialog is shown and given its content before setLayout, with the same
        // 32dp-margin and 185dp sizing as the warehouse dialog.
        dialog.show();
        dialog.setContentView(v);
        dialogWindow.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 32), CommonUtil.dip2px(this, 185));//设置dialog的参数
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 联盟入库列表的回调
     */
    private class GetStkChecksListener extends DefaultHttpCallback {
        public GetStkChecksListener(Context cx) {
            super(cx);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Both handlers clear isLoading and hide the first-load overlay, so a new keyword
            // search can start and the retry overlay does not return.
            dismissLoadDialog();
            isLoading = false;
            rlFirstLoad.setVisibility(View.GONE);
            // Rows come from the response's data array.
            List<GetLeagueSales> getLeagueSaless = GsonUtil.getPerson(result, ReturnValue.class).getPersons("data", GetLeagueSales.class);
            onLoad();
            if (getLeagueSaless != null && getLeagueSaless.size() > 0) {
                // Page 1 replaces the list, and later pages append to it.
                if (page == 1) {
                    mList.clear();
                }
                // setResult receives the number of rows returned, or -1 when page 1 is empty.
                mlvList.setResult(getLeagueSaless.size());
                mlvList.stopLoadMore();
                mList.addAll(getLeagueSaless);
                mChainStorageAdapt.notifyDataSetChanged();
            } else {
                if (page == 1) {
                    mList.clear();
                    mChainStorageAdapt.notifyDataSetChanged();
                    mlvList.setResult(-1);
                    mlvList.stopLoadMore();
                } else {
                    // An empty later page undoes the increment; for example, page 3 returning
                    // nothing sets page back to 2, so the next pull requests page 3 again.
                    page--;
                    mlvList.stopLoadMore();
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isLoading = false;
            rlFirstLoad.setVisibility(View.GONE);
            // Shows the server message when the body parses, otherwise the generic server_error
            // string.
            ReturnValue ReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (ReturnValue != null) {
                ToastUtil.showToast(getApplicationContext(), ReturnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            onLoad();
            // A failed first page empties the list, while a failed later page rolls the page back
            // and keeps the existing rows.
            if (page == 1) {
                mList.clear();
                mChainStorageAdapt.notifyDataSetChanged();
                mlvList.setResult(-1);
            } else {
                page--;
            }
            mlvList.stopLoadMore();
        }
    }
}
