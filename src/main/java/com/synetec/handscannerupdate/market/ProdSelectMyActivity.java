/*
 * Hosts the part-category browser of a car model. onCreate reads the car model, the selected-car
 * list, the workbench product and the EPC/BOM identifiers from the intent, then initView builds
 * four service tabs with the first one selected and shows a JoinCarProdFragment. Tapping a tab
 * selects only that tab, sets isIntSelectPup and swaps in a fresh fragment, which reads this
 * activity's public fields. The search button forwards the car model and catalogue identifiers to
 * ProdNameSearchActivity.
 */
package com.synetec.handscannerupdate.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.synetec.handscanner.model.CarModel;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.adapt.ProdSelectMyAdapter_Hv;
import com.synetec.handscannerupdate.mymodle.ProdSelectMyHvModel;
import com.synetec.handscannerupdate.mymodle.Workbench_prodModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 配件选择: the part categories of one car model, shown by JoinCarProdFragment under a row of
 * service tabs (保养件, 维修件, 事故件, 常用件). The fragment reads the public fields: the car
 * model, the selected tab in listItem, the catalogue identifiers and the category the screen was
 * opened on (isEPCBottomData). isButtonClick blocks a second request while one is running.
 */
public class ProdSelectMyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Never null after onCreate, because a missing extra is replaced by an empty CarModel.
     */
    public CarModel carModel;
    public ArrayList<CarModel> mSelectCarHorizontList;
    public Workbench_prodModle workbench_prodModle;
    /**
     * Holds ProdSelectMyHvModel tabs in display order, with positions 0 to 3; onItemClick casts
     * each element to that type.
     */
    public List<Object> listItem = new ArrayList<>();
    /**
     * onItemClick ignores taps while this is false. It starts true so that the first tap is
     * accepted.
     */
    public boolean isButtonClick = true;
    /**
     * Starts false and is set true on the first tab change; it is not reset anywhere in this
     * class.
     */
    public boolean isIntSelectPup = false;
    /**
     * 0 when the caller passes no isBOMEPCTag.
     */
    public int isBOMEPCTag;
    /**
     * These identifiers are read through parseEmpty in onCreate, and each starts as "" before
     * that.
     */
    public String isJYEPCData = "";
    public String brandCode = "";
    public String brandUUID = "";
    public String bom_table_suffix = "";
    public String bom_main_key_uuid = "";

    HorizontalListView hLv;
    ProdSelectMyAdapter_Hv adapter_hv;
    JoinCarProdFragment joinCarProdFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prod_select_my);
        carModel = (CarModel) getIntent().getSerializableExtra("carModel");
        if (carModel == null) {
            carModel = new CarModel();
        }
        // Unlike carModel, this list and workbench_prodModle get no fallback and stay null when
        // the extra is missing.
        mSelectCarHorizontList = (ArrayList<CarModel>) getIntent().getSerializableExtra("mSelectCarHorizontList");
        workbench_prodModle = (Workbench_prodModle) getIntent().getSerializableExtra("workbench_prodModle");
        isBOMEPCTag = getIntent().getIntExtra("isBOMEPCTag", 0);
        isJYEPCData = StringUtil.parseEmpty(getIntent().getStringExtra("isJYEPCData"));
        brandCode = StringUtil.parseEmpty(getIntent().getStringExtra("brandCode"));
        brandUUID = StringUtil.parseEmpty(getIntent().getStringExtra("brandUUID"));
        bom_table_suffix = StringUtil.parseEmpty(getIntent().getStringExtra("bom_table_suffix"));
        bom_main_key_uuid = StringUtil.parseEmpty(getIntent().getStringExtra("bom_main_key_uuid"));
        initView();
    }

    public void initView() {
        ((TextView) findViewById(R.id.title)).setText(StringUtil.isEmpty(carModel.name) ? "配件选择" : carModel.name);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_search).setOnClickListener(this);
        hLv = (HorizontalListView) findViewById(R.id.hLv);
        // Only the first tab starts selected, so the first fragment shown is for 保养件.
        listItem.add(new ProdSelectMyHvModel(true, "保养件"));
        listItem.add(new ProdSelectMyHvModel(false, "维修件"));
        listItem.add(new ProdSelectMyHvModel(false, "事故件"));
        listItem.add(new ProdSelectMyHvModel(false, "常用件"));
        adapter_hv = new ProdSelectMyAdapter_Hv(this, listItem);
        hLv.setAdapter(adapter_hv);
        hLv.setOnItemClickListener(this);
        // Called after listItem is filled because the fragment reads the selected tab from it.
        showFragment();
    }

    /**
     * A new fragment per tab: it reads the selected tab when it loads its categories.
     */
    private void showFragment() {
        // replace removes the previous fragment from fl_content; commit only schedules the change,
        // so the new fragment attaches afterwards.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        joinCarProdFragment = new JoinCarProdFragment();
        transaction.replace(R.id.fl_content, joinCarProdFragment);
        transaction.commit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap is ignored while a request is running, which keeps the highlighted tab matching
        // the loaded fragment.
        if (!isButtonClick) {
            return;
        }
        // Tapping position 2, for example, sets isSelect to false, false, true, false.
        for (int i = 0; i < listItem.size(); i++) {
            ((ProdSelectMyHvModel) listItem.get(i)).isSelect = i == position;
        }
        adapter_hv.notifyDataSetChanged();
        // A tab change starts again from the car level.
        isIntSelectPup = true;
        showFragment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_search:
                // 配件名称搜索 within this car model.
                Intent intent = new Intent(this, ProdNameSearchActivity.class);
                // The brand code and UUID are not passed on; the search receives only the car
                // model, the BOM suffix and key, and isJYEPCData.
                intent.putExtra("carModel", carModel);
                intent.putExtra("bom_table_suffix", bom_table_suffix);
                intent.putExtra("bom_main_key_uuid", bom_main_key_uuid);
                intent.putExtra("isJYEPCData", isJYEPCData);
                startActivity(intent);
                break;
        }
    }
}
