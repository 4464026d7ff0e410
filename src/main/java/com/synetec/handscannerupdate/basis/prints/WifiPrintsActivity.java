/*
 * Shows a checklist of the Produce items passed in the launching intent and hands the checked ones
 * to the object returned by BillsAndWifiPrintConnUtils.getInstence(). onCreate marks every item
 * selected and binds that helper to this activity. initView then registers and connects it, and a
 * PrintsPartsSelcectAdapter is built over the same list. The adapter reports selection changes
 * back through selectedAll, which keeps the select-all box and the counter in step. Clicks read
 * the adapter's current selection and forward it to the helper.
 */
package com.synetec.handscannerupdate.basis.prints;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscannerupdate.market.print.BillsAndWifiPrintConnUtils;
import com.synetec.wmsboard.R;

import java.util.ArrayList;

public class WifiPrintsActivity extends BaseActivity implements View.OnClickListener, PrintsPartsSelcectAdapter.SelectedCallback {


    public static final int PRINT_STYLE = 7;
    /**
     * Intent extra keys read in onCreate: TYPE_PRINT goes to the adapter's getTopPramt and
     * ISPRODIN, defaulting to false, to setParamt.
     */
    public static final String TYPE_PRINT = "TYPE_PRINT";
    public static final String ISPRODIN = "ISPRODIN";

    public static final int PRINT_SETTING = 6;
    public static final String DATA_KEY = "data";
    public static final String PRINT_DATA_KEY = "PRINT_DATA_KEY";

    /**
     * Holds the selection most recently handed to the helper by the print or print-setting click.
     */
    ArrayList<Produce> selectedData;

    private ArrayList<Produce> mData;
    private TextView tvDataOrigin;
    private ListView lvParts;

    private CheckBox ckAll;
    private TextView tvSelectNumber;

    private PrintsPartsSelcectAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_prints);
        // The DATA_KEY extra must be present, because a null list makes the size() call in the
        // loop below throw NullPointerException.
        mData = (ArrayList<Produce>) getIntent().getSerializableExtra(DATA_KEY);
        for (int i = 0; i < mData.size(); i++) {
            // Every item starts checked, so the list opens fully selected.
            mData.get(i).isSelected = true;
        }
        // The helper is bound to this activity before initView calls register() and connection()
        // on it.
        BillsAndWifiPrintConnUtils.getInstence().setBuleTooUtils(this);
        initView();
        mAdapter = new PrintsPartsSelcectAdapter(this, mData);
        mAdapter.setParamt(getIntent().getBooleanExtra(ISPRODIN, false));
        mAdapter.getTopPramt(getIntent().getStringExtra(TYPE_PRINT));
        lvParts.setAdapter(mAdapter);

        // The callback is attached only after the adapter is in place, so later selection changes
        // reach selectedAll.
        mAdapter.setSelectedCallback(this);
    }

    private void initView() {

        //在onCreat方法中注册
        BillsAndWifiPrintConnUtils.getInstence().register();
        //在onCreat方法中初始化打印机
        BillsAndWifiPrintConnUtils.getInstence().connection();
        tvDataOrigin = (TextView) findViewById(R.id.tv_data_origin);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("配件条码打印");
        lvParts = (ListView) findViewById(R.id.lv_parts);
        ckAll = (CheckBox) findViewById(R.id.ck_all);
        tvSelectNumber = (TextView) findViewById(R.id.tv_select_number);
        findViewById(R.id.tv_print).setOnClickListener(this);
        findViewById(R.id.img_more).setOnClickListener(this);//打印设置
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.ck_all).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);//打印样式
    }

    @Override
    protected void onResume() {
        super.onResume();
        BillsAndWifiPrintConnUtils.getInstence().onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillsAndWifiPrintConnUtils.getInstence().onDestroyDialogHandle();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_print://打印
                // The selection is read at click time, so it reflects the current checkboxes.
                selectedData = mAdapter.getSelectData();
                BillsAndWifiPrintConnUtils.getInstence().setPrintProd(selectedData, false);
                break;
            case R.id.img_more://打印设置
                selectedData = mAdapter.getSelectData();
                // Same items as the print case, but passes true instead of false.
                BillsAndWifiPrintConnUtils.getInstence().setPrintProd(selectedData, true);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.ck_all:
                // The box's state after the click is pushed into the adapter, which checks or
                // unchecks every row.
                mAdapter.setSelect(ckAll.isChecked());
                break;
            case R.id.iv_more: //打印样式
                BillsAndWifiPrintConnUtils.getInstence().showPop(v, 1);
                break;
        }
    }

    @Override
    public void selectedAll(boolean isAllSelected, int selectNumber) {
        ckAll.setChecked(isAllSelected);
        // The count is formatted into the resource string and the result is parsed as HTML. For
        // example, 3 selected rows pass "3".
        tvSelectNumber.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_wifi_prints_select_number), String.valueOf(selectNumber))));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
