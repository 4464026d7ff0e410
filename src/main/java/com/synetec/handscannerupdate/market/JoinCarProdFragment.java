/*
 * Drives a drill-down browser of part categories for the car held by the hosting
 * ProdSelectMyActivity. It shows the current level in a grid or a list, a breadcrumb strip of the
 * nodes already opened, and an optional bottom strip of extra root categories. Each tap either
 * sends a request to the app server or, for JY data, swaps in children already built on the
 * device. The matching DefaultHttpCallback subclass then refills mList and runs the IsAdd callback
 * that pushes the tapped node onto the breadcrumb. While a request is pending, the activity's
 * isButtonClick flag is false, and callbacks that clear it set it back to true.
 */
package com.synetec.handscannerupdate.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.ListView4ScrollView;
import com.synetec.handscanner.util.MyGridView;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.adapt.AllCarAdapter;
import com.synetec.handscannerupdate.market.adapt.AllCarListAdapter;
import com.synetec.handscannerupdate.mymodle.ProdMoreParmtModel;
import com.synetec.handscannerupdate.mymodle.ProdSelectMyHvModel;
import com.synetec.handscannerupdate.mymodle.Workbench_prodModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onItemClick handler serves all four adapter views and tells them apart by view id, and one
 * onClick handler serves both layout-toggle icons.
 */
public class JoinCarProdFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Depth of the JY level now shown, used as the key into maps. It is incremented on each local
     * drill-down and set to the breadcrumb position when a crumb is tapped.
     */
    public int intPagerThrid;
    ProdSelectMyActivity prodSelectMyActivity;
    AllCarAdapter allCarAdapter;
    DamageAdapter damageAdapter;
    CarTypeAdapter carTypeAdapter;
    View view;
    MyGridView gv_allCar, gv_damage;
    HorizontalListView hl_lv;
    Activity activity;
    ListView4ScrollView lv_allCar;
    LinearLayout lr_searchOrcJ, lr_allCarName, lr_bottm;
    TextView tv_searchOrcJ, tv_allCarName;

    ImageView img_gridCJ, img_gridJX;

    /**
     * Backing list for both allCarAdapter and allCarListAdapter, so refilling it updates the grid
     * and the list view together.
     */
    List<Object> mList = new ArrayList<>();//盛放分类的

    /**
     * Rows of the bottom strip (gv_damage), filled only by GetCarBottomListener from a root
     * GetCategoryLists request.
     */
    List<Object> mListBottm = new ArrayList<>();//盛放分类的

    /**
     * Breadcrumb path of opened nodes, rendered by CarTypeAdapter. An empty list means the root
     * level is showing, which isHintBottomVisible uses to switch headers.
     */
    List<Object> mListTop = new ArrayList<>();//盛放上面的分类

    /**
     * Index in the server's flat JY row list of the most recent row seen at levels 1 to 5, used to
     * find each row's parent while building the tree.
     */
    int tag1, tag2, tag3, tag4, tag5;

    /**
     * Level-1 JY rows, which become maps entry 0 and the first list shown.
     */
    List<Workbench_prodModle> workbench_prodModlesThird = new ArrayList<>();

    /**
     * JY children keyed by depth. Entry 0 holds the roots, and entry n holds the children of the
     * node at breadcrumb position n-1.
     */
    Map<Integer, List<Workbench_prodModle>> maps = new HashMap<>();

    /**
     * Callback of the most recent request. Each request method overwrites it, and the success
     * listeners invoke it only after mList has been refilled.
     */
    IsAdd isAdd;

    AllCarListAdapter allCarListAdapter;

    /**
     * Brand code and the fields below are filled from the GetCategoryForSerRepair response, or are
     * copied from the activity on the isEPCBottomData path. setParmtTag and the JY product request
     * read them.
     */
    public String brandCode = "";

    public String brandUUID = "";

    public String bom_table_suffix = "";

    public String bom_main_key_uuid = "";

    public String bullet = "";

    /**
     * Equal to "1" when the server marks the car's categories as JY data. This selects the locally
     * built tree instead of per-level requests, and the name field instead of categoryname for
     * breadcrumb labels.
     */
    public String isJYEPCData = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity instanceof ProdSelectMyActivity) {
            prodSelectMyActivity = (ProdSelectMyActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the activity with no parent, so container is not used.
        view = LayoutInflater.from(prodSelectMyActivity).inflate(R.layout.fragment_join_car_prod, null);
        initView();
        return view;
    }

    public void initView() {

        // Pre-fills depths 0 to 4 with empty lists so that maps.get on a breadcrumb position never
        // returns null for those depths.
        for (int i = 0; i < 5; i++) {
            maps.put(i, new ArrayList<Workbench_prodModle>());
        }

        lr_searchOrcJ = (LinearLayout) view.findViewById(R.id.lr_searchOrcJ);
        tv_searchOrcJ = (TextView) view.findViewById(R.id.tv_searchOrcJ);

        lr_allCarName = (LinearLayout) view.findViewById(R.id.lr_allCarName);
        tv_allCarName = (TextView) view.findViewById(R.id.tv_allCarName);
        lr_bottm = (LinearLayout) view.findViewById(R.id.lr_bottm);

        img_gridCJ = (ImageView) view.findViewById(R.id.img_gridCJ);
        img_gridJX = (ImageView) view.findViewById(R.id.img_gridJX);
        img_gridCJ.setOnClickListener(this);
        img_gridJX.setOnClickListener(this);

        hl_lv = (HorizontalListView) view.findViewById(R.id.hl_lv);
        gv_allCar = (MyGridView) view.findViewById(R.id.gv_allCar);
        lv_allCar = (ListView4ScrollView) view.findViewById(R.id.lv_allCar);
        gv_damage = (MyGridView) view.findViewById(R.id.gv_damage);
        // Both adapters are handed the same mList instance, which is why the grid/list toggle
        // needs no reload.
        allCarAdapter = new AllCarAdapter(prodSelectMyActivity, JoinCarProdFragment.this, mList);
        allCarListAdapter = new AllCarListAdapter(prodSelectMyActivity, JoinCarProdFragment.this, mList);
        damageAdapter = new DamageAdapter();
        carTypeAdapter = new CarTypeAdapter();

        gv_allCar.setAdapter(allCarAdapter);
        lv_allCar.setAdapter(allCarListAdapter);
        gv_damage.setAdapter(damageAdapter);
        hl_lv.setAdapter(carTypeAdapter);

        gv_allCar.setOnItemClickListener(this);
        lv_allCar.setOnItemClickListener(this);
        gv_damage.setOnItemClickListener(this);
        hl_lv.setOnItemClickListener(this);

        // When the activity was opened with the isEPCBottomData extra and isIntSelectPup is false,
        // browsing starts from the activity's own workbench_prodModle node instead of the car's
        // root.
        if (prodSelectMyActivity.getIntent().hasExtra("isEPCBottomData") && !(prodSelectMyActivity.isIntSelectPup)) {


            // is_end "0" loads the node's child categories, and "1" loads its detail rows. On
            // success the node becomes the first breadcrumb.
            if (prodSelectMyActivity.workbench_prodModle.is_end.equals("0") && !"11".equals(prodSelectMyActivity.workbench_prodModle.is_end)) {
                epcSearchAction_GetCategoryLists(prodSelectMyActivity.workbench_prodModle.id, new IsAdd() {
                    @Override
                    public void sucess() {
                        mListTop.add(prodSelectMyActivity.workbench_prodModle);
                        carTypeAdapter.notifyDataSetChanged();
                        isHintBottomVisible();
                    }
                });
            } else if (prodSelectMyActivity.workbench_prodModle.is_end.equals("1") && !"11".equals(prodSelectMyActivity.workbench_prodModle.is_end)) {
                epcSearchAction_GetCategoryListDetail(prodSelectMyActivity.workbench_prodModle.id, new IsAdd() {
                    @Override
                    public void sucess() {
                        mListTop.add(prodSelectMyActivity.workbench_prodModle);
                        carTypeAdapter.notifyDataSetChanged();
                        isHintBottomVisible();
                    }
                });
            }

            // The GetCategoryForSerRepair request is skipped on this path, so the brand and BOM
            // fields are taken from the activity instead.
            this.isJYEPCData = prodSelectMyActivity.isJYEPCData;
            this.brandCode = prodSelectMyActivity.brandCode;
            this.brandUUID = prodSelectMyActivity.brandUUID;
            this.bom_table_suffix = prodSelectMyActivity.bom_table_suffix;
            this.bom_main_key_uuid = prodSelectMyActivity.bom_main_key_uuid;

            epcSearchAction_GetCategoryListsBottm();

        } else {
            // Starts the normal root load. Its listener picks the BOM, JY or plain category flow.
            getIsThird();
        }

        // Runs before any response arrives, so the root header is shown first. Each success
        // callback runs it again once the breadcrumb changes.
        isHintBottomVisible();
    }

    @Override
    public void onClick(View view) {
        // Either icon flips the mode: 1 becomes 2 and 2 becomes 1.
        switch (view.getId()) {
            case R.id.img_gridCJ:
                setGridOrListImg(isGridOrListTag == 1 ? 2 : 1);
                break;
            case R.id.img_gridJX:
                setGridOrListImg(isGridOrListTag == 1 ? 2 : 1);
                break;
        }
    }

    /**
     * 1 shows the grid and 2 shows the list. Any other value passed to setGridOrListImg is stored
     * but changes no view.
     */
    int isGridOrListTag = 1;

    /**
     * Sets both icons to the same image and shows exactly one of gv_allCar and lv_allCar. Both
     * read mList, so the rows stay the same.
     */
    public void setGridOrListImg(int isGridOrListTag) {

        this.isGridOrListTag = isGridOrListTag;

        switch (isGridOrListTag) {
            case 1:
                img_gridCJ.setImageResource(R.mipmap.wangge);
                img_gridJX.setImageResource(R.mipmap.wangge);
                gv_allCar.setVisibility(View.VISIBLE);
                lv_allCar.setVisibility(View.GONE);
                break;
            case 2:
                img_gridCJ.setImageResource(R.mipmap.liebiao);
                img_gridJX.setImageResource(R.mipmap.liebiao);
                gv_allCar.setVisibility(View.GONE);
                lv_allCar.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Root request with id "0", sent with the car's services_type and uuid. Unlike the other
     * request methods it shows no loading dialog, and GetCarModelsListener handles the result.
     */
    protected void getIsThird() {
        Paramats paramats = new Paramats("EPCSearchAction.GetCategoryForSerRepair", mUser.rentid);
        paramats.setParameter("id", "0");//固定参数
        paramats.setParameter("serviceType", prodSelectMyActivity.carModel.services_type);//传递参数
        paramats.setParameter("vehicleId", prodSelectMyActivity.carModel.uuid);//传递参数
        paramats.setParameter("vin", "");//传递参数
        paramats.setParameter("isEnd", "");//传递参数
        paramats.setParameter("IsJYEPCData", "");//传递参数
        new ApiCaller2(new GetCarModelsListener(activity)).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, activity, false);

    }

    /**
     * 获取列表
     */
    public void epcSearchAction_GetCategoryListsNewBOM(String isEnd, String groupId, IsAdd isAdd) {
        // Loads one level of the BOM group tree. isEnd and groupId come from the tapped or
        // breadcrumb node, and ("0", "") requests the root. EpcSearchAction_GetCategoryListsNewBOM
        // marks every returned row isBOM.
        this.isAdd = isAdd;
        showLoadDialog("正在加载,请稍后...");
        Paramats paramats = new Paramats("MainKeyAction.GetEPCBomGroup", mUser.rentid);
        paramats.setParameter("isEnd", isEnd);//传递参数
        paramats.setParameter("epcKeyid", prodSelectMyActivity.carModel.epckeyid);//传递参数
        paramats.setParameter("epcBrandCode", prodSelectMyActivity.carModel.epcbrandcode);//传递参数
        paramats.setParameter("epcGroupId", groupId);//传递参数
        paramats.setParameter("ip", CommonUtil.getIPAddress(prodSelectMyActivity));//传递参数
        new ApiCaller2(new EpcSearchAction_GetCategoryListsNewBOM(activity)).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, activity, false);

    }

    /**
     * 获取列表
     */
    public void epcSearchAction_GetCategoryLists(String id, IsAdd isAdd) {
        // Loads the child categories of id. The serviceType parameter is chosen from the selected
        // tab(s) of the activity's listItem.
        this.isAdd = isAdd;
        showLoadDialog("正在加载,请稍后...");
        Paramats paramats = new Paramats("EPCSearchAction.GetCategoryLists", mUser.rentid);
        paramats.setParameter("id", id);//传递参数
        // For each selected tab labelled "保养件", "维修件", "事故件" or "常用件", the matching carModel
        // services_type field is sent, or a fixed fallback name when that field is empty. If
        // several such tabs are selected, the last one wins. If none is selected, no serviceType
        // is sent.
        for (int i = 0; i < prodSelectMyActivity.listItem.size(); i++) {
            ProdSelectMyHvModel prodSelectMyHvModel = (ProdSelectMyHvModel) prodSelectMyActivity.listItem.get(i);
            if (prodSelectMyHvModel.isSelect) {

                switch (prodSelectMyHvModel.str_message) {
                    case "保养件":
                        paramats.setParameter("serviceType", !StringUtil.isEmpty(prodSelectMyActivity.carModel.services_type_by) ? prodSelectMyActivity.carModel.services_type_by : "scene_maintain");//传递参数
                        break;
                    case "维修件":
                        paramats.setParameter("serviceType", !StringUtil.isEmpty(prodSelectMyActivity.carModel.services_type_jx) ? prodSelectMyActivity.carModel.services_type_jx : "base_structure_cyc");//传递参数
                        break;
                    case "事故件":
                        paramats.setParameter("serviceType", !StringUtil.isEmpty(prodSelectMyActivity.carModel.services_type_sg) ? prodSelectMyActivity.carModel.services_type_sg : "scene_accident");//传递参数
                        break;
                    case "常用件":
                        paramats.setParameter("serviceType", !StringUtil.isEmpty(prodSelectMyActivity.carModel.services_type_cy) ? prodSelectMyActivity.carModel.services_type_cy : "ecom_structure_cyc");//传递参数
                        break;
                }

            }
        }
        new ApiCaller2(new GetCarModelsPicListener(activity)).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, activity, false);

    }

    /**
     * 获取列表
     */
    public void epcSearchAction_GetCategoryListDetail(String id, IsAdd isAdd) {
        this.isAdd = isAdd;
        showLoadDialog("正在加载,请稍后...");

        // Same serviceType selection as epcSearchAction_GetCategoryLists, plus the car's BOM table
        // and main key. The listener merges the "table" and "second" result sets into mList.
        Paramats paramats = new Paramats("EPCSearchAction.GetCategoryListDetail", mUser.rentid);
        paramats.setParameter("id", id);//传递参数
        paramats.setParameter("bomTable", StringUtil.parseEmpty(prodSelectMyActivity.carModel.bom_table_suffix));//传递参数
        paramats.setParameter("mainKeyUUID", StringUtil.parseEmpty(prodSelectMyActivity.carModel.bom_main_key_uuid));//传递参数
        for (int i = 0; i < prodSelectMyActivity.listItem.size(); i++) {
            ProdSelectMyHvModel prodSelectMyHvModel = (ProdSelectMyHvModel) prodSelectMyActivity.listItem.get(i);
            if (prodSelectMyHvModel.isSelect) {

                switch (prodSelectMyHvModel.str_message) {
                    case "保养件":
                        paramats.setParameter("serviceType", !StringUtil.isEmpty(prodSelectMyActivity.carModel.services_type_by) ? prodSelectMyActivity.carModel.services_type_by : "scene_maintain");//传递参数
                        break;
                    case "维修件":
                        paramats.setParameter("serviceType", !StringUtil.isEmpty(prodSelectMyActivity.carModel.services_type_jx) ? prodSelectMyActivity.carModel.services_type_jx : "base_structure_cyc");//传递参数
                        break;
                    case "事故件":
                        paramats.setParameter("serviceType", !StringUtil.isEmpty(prodSelectMyActivity.carModel.services_type_sg) ? prodSelectMyActivity.carModel.services_type_sg : "scene_accident");//传递参数
                        break;
                    case "常用件":
                        paramats.setParameter("serviceType", !StringUtil.isEmpty(prodSelectMyActivity.carModel.services_type_cy) ? prodSelectMyActivity.carModel.services_type_cy : "ecom_structure_cyc");//传递参数
                        break;
                }

            }
        }

        new ApiCaller2(new GetCarModelsPicOrOlayListener(activity)).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, activity, false);

    }

    /**
     * 获取列表
     */
    public void epcSearchAction_GetCategoryListsBottm() {
        // Fills the bottom strip with root categories. It uses services_type_cy, or "services"
        // when that is empty, whatever tab is selected. No loading dialog or isButtonClick change
        // is involved.
        Paramats paramats = new Paramats("EPCSearchAction.GetCategoryLists", mUser.rentid);
        paramats.setParameter("id", "0");//固定参数
        paramats.setParameter("serviceType", !StringUtil.isEmpty(prodSelectMyActivity.carModel.services_type_cy) ? prodSelectMyActivity.carModel.services_type_cy : "services");//传递参数
        new ApiCaller2(new GetCarBottomListener(activity)).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, activity, false);
    }

    /**
     * 维修件匹配商品【一次请求】
     */
    public void ePCSearchAction_GetJYEasyEPCProductInfo(String vehicleId, String brandCode, String partGroupId, IsAdd isAdd) {
        // Fetches the products of a JY leaf group in one request. The listener tags every row
        // is_end "11", so a later tap on one of them opens ProdMoreSelectActivity.
        this.isAdd = isAdd;
        showLoadDialog("正在加载，请稍后...");
        Paramats paramats = new Paramats("EPCSearchAction.GetJYEasyEPCProductInfo", mUser.rentid);
        paramats.setParameter("vehicleId", vehicleId);//传递参数
        paramats.setParameter("brandCode", brandCode);//传递参数
        paramats.setParameter("partGroupId", partGroupId);//传递参数
        new ApiCaller2(new GetCarOtherOnlyListener(activity)).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, activity, false);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Grid and list rows come from mList, bottom-strip rows from mListBottm, and breadcrumb
        // rows from mListTop. The position is always read against the list that backs the tapped
        // view.
        switch (adapterView.getId()) {
            case R.id.gv_allCar:
            case R.id.lv_allCar:
                final Workbench_prodModle workbenchProd = (Workbench_prodModle) mList.get(position);

                // BOM rows are routed by isend: "1" opens the parts catalog, and any other value
                // loads the next BOM group level.
                if (workbenchProd.isBOM) {
                    if (StringUtil.isSame(workbenchProd.isend, "1")) {//查看原厂图册
                        Intent intent = new Intent(prodSelectMyActivity, PartsListActivity.class);
                        intent.putExtra("DATA_KEY", workbenchProd);
                        intent.putExtra("CAR_DATA_KEY", prodSelectMyActivity.carModel);
                        // Tag 3 blanks the item-specific fields, so the catalog screen gets only
                        // the car and BOM data besides the row itself.
                        intent.putExtra("prodMoreParmtModel", setParmtTag(3, workbenchProd));
                        startActivity(intent);

                    } else {

                        // The next level is laid out with as many columns as the tapped row's
                        // childarraycount reports, for example "4" gives 4 columns, and with 3
                        // when the field is empty.
                        if (!StringUtil.isEmpty(workbenchProd.childarraycount)) {
                            gv_allCar.setNumColumns(MyIntegerUtils.parseInt(StringUtil.parseEmpty(workbenchProd.childarraycount)));
                        } else {
                            gv_allCar.setNumColumns(3);
                        }

                        // isButtonClick guards against a second tap while a request is pending.
                        // The response listener sets it back to true, and a tap during that time
                        // only shows the loading dialog again.
                        if (prodSelectMyActivity.isButtonClick) {
                            prodSelectMyActivity.isButtonClick = false;


                            epcSearchAction_GetCategoryListsNewBOM(workbenchProd.isend, workbenchProd.groupid, new IsAdd() {
                                @Override
                                public void sucess() {
                                    mListTop.add(workbenchProd);
                                    carTypeAdapter.notifyDataSetChanged();
                                    isHintBottomVisible();
                                }
                            });
                        } else {
                            showLoadDialog();
                        }
                    }
                } else {
                    if (isJYEPCData != null && StringUtil.isSame(isJYEPCData, "1")) {

                        // is_end "11" marks a product group. That includes the rows that
                        // GetCarOtherOnlyListener produces from a leaf, and tapping one opens
                        // product selection with tag-1 parameters.
                        if (StringUtil.isSame(workbenchProd.is_end, "11")) {//维修件 商品组
                            Intent intent = new Intent(activity, ProdMoreSelectActivity.class);
                            ProdMoreParmtModel prodMoreParmtModel = setParmtTag(1, workbenchProd);
                            intent.putExtra("prodMoreParmtModel", prodMoreParmtModel);
                            startActivity(intent);
                        } else {

                            // A leaf "1" row needs a server request for its products. Any other JY
                            // row already holds its children from the tree built in
                            // GetCarModelsListener.
                            if (StringUtil.isSame(workbenchProd.leaf, "1")) {
                                ePCSearchAction_GetJYEasyEPCProductInfo(workbenchProd.vehicleid, brandCode, workbenchProd.id, new IsAdd() {
                                    @Override
                                    public void sucess() {
                                        mListTop.add(workbenchProd);
                                        carTypeAdapter.notifyDataSetChanged();
                                        isHintBottomVisible();
                                    }
                                });
                            } else {
                                // Local drill-down with no request. Starting at the root (0),
                                // tapping a row moves to depth 1, stores that row's children as
                                // maps entry 1, and shows them. The tapped row becomes breadcrumb
                                // position 0, which matches the rule that maps n holds the
                                // children of crumb n-1.
                                intPagerThrid++;
                                mListTop.add(workbenchProd);
                                mList.clear();
                                maps.put(intPagerThrid, workbenchProd.workbench_prodModles);
                                mList.addAll(maps.get(intPagerThrid));
                                allCarAdapter.notifyDataSetChanged();
                                allCarListAdapter.notifyDataSetChanged();
                                carTypeAdapter.notifyDataSetChanged();
                                isHintBottomVisible();
                            }
                        }
                    } else {

                        // Plain data decides by is_end: "0" loads child categories, "1" loads
                        // detail rows, and "11" opens product selection. Any other value does
                        // nothing.
                        if (workbenchProd.is_end.equals("0") && !"11".equals(workbenchProd.is_end)) {//有木有子类

                            if (prodSelectMyActivity.isButtonClick) {
                                prodSelectMyActivity.isButtonClick = false;
                                epcSearchAction_GetCategoryLists(workbenchProd.id, new IsAdd() {
                                    @Override
                                    public void sucess() {
                                        mListTop.add(workbenchProd);
                                        carTypeAdapter.notifyDataSetChanged();
                                        isHintBottomVisible();
                                    }
                                });
                            } else {
                                showLoadDialog();
                            }


                        } else if (workbenchProd.is_end.equals("1") && !"11".equals(workbenchProd.is_end)) {//有木有原厂图册

                            // GetCategoryListDetail returns both "table" and "second" rows, and
                            // all of them are shown together.
                            if (prodSelectMyActivity.isButtonClick) {
                                prodSelectMyActivity.isButtonClick = false;
                                epcSearchAction_GetCategoryListDetail(workbenchProd.id, new IsAdd() {
                                    @Override
                                    public void sucess() {
                                        mListTop.add(workbenchProd);
                                        carTypeAdapter.notifyDataSetChanged();
                                        isHintBottomVisible();
                                    }
                                });
                            } else {
                                showLoadDialog();
                            }

                        } else if (workbenchProd.is_end.equals("11")) {

                            // Tag 2 sends the car's brand uuid and the row's category code, using
                            // category_desc as the name when it is present.
                            Intent intent = new Intent(activity, ProdMoreSelectActivity.class);
                            ProdMoreParmtModel prodMoreParmtModel = setParmtTag(2, workbenchProd);
                            intent.putExtra("prodMoreParmtModel", prodMoreParmtModel);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.gv_damage:

                // Bottom items are read from mListBottm, not mList, and only "0" and "1" rows
                // trigger a request. Other rows send nothing and set isButtonClick back to true.
                if (prodSelectMyActivity.isButtonClick) {
                    prodSelectMyActivity.isButtonClick = false;
                    final Workbench_prodModle workbench_prodModle = (Workbench_prodModle) mListBottm.get(position);
                    if (workbench_prodModle.is_end.equals("0") && !"11".equals(workbench_prodModle.is_end)) {
                        epcSearchAction_GetCategoryLists(workbench_prodModle.id, new IsAdd() {
                            @Override
                            public void sucess() {
                                mListTop.add(workbench_prodModle);
                                carTypeAdapter.notifyDataSetChanged();
                                isHintBottomVisible();
                            }
                        });
                    } else if (workbench_prodModle.is_end.equals("1") && !"11".equals(workbench_prodModle.is_end)) {
                        epcSearchAction_GetCategoryListDetail(workbench_prodModle.id, new IsAdd() {
                            @Override
                            public void sucess() {
                                mListTop.add(workbench_prodModle);
                                carTypeAdapter.notifyDataSetChanged();
                                isHintBottomVisible();
                            }
                        });
                    } else {
                        prodSelectMyActivity.isButtonClick = true;
                    }
                } else {
                    // While a request is pending, a strip tap only shows the loading dialog again.
                    showLoadDialog();
                }
                break;
            case R.id.hl_lv:
                // Tapping crumb p shows the level that contained that crumb and then drops crumbs
                // p onward. The request-based branches only refill mList when their response
                // arrives, while the crumbs are trimmed at once.
                tv_searchOrcJ.setText("层级:");

                Workbench_prodModle workbench_prodModle = (Workbench_prodModle) mListTop.get(position);

                // The level being restored holds the children of crumb p-1, so that crumb's
                // childarraycount sets the column count. Position 0 restores the root level, which
                // always uses 3 columns.
                if (position != 0) {
                    Workbench_prodModle workbench_prodModle_pri = (Workbench_prodModle) mListTop.get((position - 1));

                    if (!StringUtil.isEmpty(workbench_prodModle_pri.childarraycount)) {
                        gv_allCar.setNumColumns(MyIntegerUtils.parseInt(StringUtil.parseEmpty(workbench_prodModle_pri.childarraycount)));
                    } else {
                        gv_allCar.setNumColumns(3);
                    }
                } else {
                    gv_allCar.setNumColumns(3);
                }

                // For a BOM crumb, the level is reloaded with its isend and parentgroupid, guarded
                // by isButtonClick like the grid taps. When the flag is false the method returns
                // before the breadcrumb is trimmed.
                if (workbench_prodModle.isBOM) {
                    if (!prodSelectMyActivity.isButtonClick) {
                        showLoadDialog();
                        return;
                    } else {
                        prodSelectMyActivity.isButtonClick = false;
                        epcSearchAction_GetCategoryListsNewBOM(workbench_prodModle.isend, workbench_prodModle.parentgroupid, new IsAdd() {
                            @Override
                            public void sucess() {

                            }
                        });
                    }
                } else {
                    // JY levels come back from maps without a request. For example, with crumbs
                    // [A, B], tapping B at position 1 shows maps entry 1, which holds A's
                    // children, and leaves only [A].
                    if (isJYEPCData != null && StringUtil.isSame(isJYEPCData, "1")) {
                        mList.clear();
                        intPagerThrid = position;
                        mList.addAll(maps.get(intPagerThrid));
                        allCarAdapter.notifyDataSetChanged();
                        allCarListAdapter.notifyDataSetChanged();

                    } else {
                        // Plain data reloads the crumb's parent level by parentid. The empty
                        // callback is used because the breadcrumb trimming below already happened.
                        epcSearchAction_GetCategoryLists(workbench_prodModle.parentid, new IsAdd() {
                            @Override
                            public void sucess() {

                            }
                        });
                    }
                }

                // Collects the tapped crumb and every later one, then removes them from the
                // breadcrumb.
                List<Object> objects = new ArrayList<>();
                for (int i = position; i < mListTop.size(); i++) {
                    objects.add(mListTop.get(i));
                }
                mListTop.removeAll(objects);
                carTypeAdapter.notifyDataSetChanged();
                isHintBottomVisible();

                break;
        }
    }

    /**序列化当前页面的值**/
    public ProdMoreParmtModel setParmtTag(int tag, Workbench_prodModle workbench_prodModle) {

        // The car fields are filled for every tag, and the switch then sets the item-specific
        // fields. An unknown tag returns the model with only the common fields set.
        ProdMoreParmtModel prodMoreParmtModel = new ProdMoreParmtModel();
        prodMoreParmtModel.bullet = prodSelectMyActivity.carModel.name;
        prodMoreParmtModel.bulletId = prodSelectMyActivity.carModel.id;
        prodMoreParmtModel.bulletImg = prodSelectMyActivity.carModel.picurl;
        prodMoreParmtModel.VIN = prodSelectMyActivity.carModel.vin;
        prodMoreParmtModel.bom_table_suffix = bom_table_suffix;
        prodMoreParmtModel.bom_main_key_uuid = bom_main_key_uuid;
        prodMoreParmtModel.vehicleId = "";
        prodMoreParmtModel.IsJYEPCData = isJYEPCData;
        prodMoreParmtModel.customerFitCarUUID = StringUtil.parseEmpty(prodSelectMyActivity.carModel.uuid);
        prodMoreParmtModel.mainKey = StringUtil.parseEmpty(prodSelectMyActivity.carModel.bommainkey);
        prodMoreParmtModel.mainKeyUUID = StringUtil.parseEmpty(prodSelectMyActivity.carModel.mainkeyuuid);
        prodMoreParmtModel.default_icon = StringUtil.parseEmpty(workbench_prodModle.default_icon);
        prodMoreParmtModel.prodId = workbench_prodModle.id;
        prodMoreParmtModel.pic = workbench_prodModle.default_icon;
        prodMoreParmtModel.customerUUID = workbench_prodModle.uuid;

        switch (tag) {
            // Tag 1 is used for JY product groups: it takes brandUUID from the root response, the
            // row's materialuuid as oeId, and its group code.
            case 1://维修件【所有都进来】
                prodMoreParmtModel.proName = workbench_prodModle.categoryname;//传递参数
                prodMoreParmtModel.oeId = workbench_prodModle.materialuuid;
                prodMoreParmtModel.brandId = brandUUID;
                prodMoreParmtModel.category_code = "";//传递参数
                prodMoreParmtModel.category_name = "";//传递参数
                prodMoreParmtModel.GroupCode = StringUtil.parseEmpty(workbench_prodModle.groupcode);
                prodMoreParmtModel.tag = 1;
                prodMoreParmtModel.category_name_jy = StringUtil.parseEmpty(workbench_prodModle.categoryname);
                prodMoreParmtModel.isBOM = workbench_prodModle.isBOM;
                break;
            // Tag 2 is used for plain product groups. category_name prefers category_desc, so a
            // row with category_desc "x" and categoryname "y" sends "x".
            case 2://非维修件
                prodMoreParmtModel.proName = workbench_prodModle.categoryname;//传递参数
                prodMoreParmtModel.oeId = "";
                prodMoreParmtModel.brandId = StringUtil.parseEmpty(prodSelectMyActivity.carModel.branduuid);
                prodMoreParmtModel.category_code = workbench_prodModle.categorycode;
                prodMoreParmtModel.category_name = !StringUtil.isEmpty(workbench_prodModle.category_desc) ? workbench_prodModle.category_desc : workbench_prodModle.categoryname;
                prodMoreParmtModel.GroupCode = "";
                prodMoreParmtModel.tag = 2;
                prodMoreParmtModel.category_name_jy = StringUtil.parseEmpty(workbench_prodModle.category_name_jy);
                prodMoreParmtModel.isBOM = workbench_prodModle.isBOM;
                break;
            // Tag 3 is used for the BOM catalog. It blanks the item fields set above, leaves
            // brandId and the category fields unset, and still reports tag 2.
            case 3://非维修件
                prodMoreParmtModel.proName = "";//传递参数
                prodMoreParmtModel.default_icon = "";///传递参数
                prodMoreParmtModel.prodId = "";//传递参数
                prodMoreParmtModel.pic = "";//传递参数
                prodMoreParmtModel.oeId = "";
                prodMoreParmtModel.customerUUID = "";
                prodMoreParmtModel.GroupCode = "";
                prodMoreParmtModel.tag = 2;
                prodMoreParmtModel.isBOM = workbench_prodModle.isBOM;
                break;
        }

        return prodMoreParmtModel;
    }

    /**
     * 类目选择回调借口
     */
    interface IsAdd {
        /**
         * Run by a success listener after mList has been refilled. Most callers use it to push the
         * tapped node onto mListTop and refresh the headers.
         */
        public void sucess();
    }

    /**
     * Renders the bottom strip from mListBottm, showing each row's categoryname in item_textview.
     * getItem and getItemId are not used by onItemClick, which reads mListBottm directly.
     */
    class DamageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mListBottm.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolderDamage viewHolderDamage;
            if (view == null) {

                viewHolderDamage = new ViewHolderDamage();
                view = LayoutInflater.from(prodSelectMyActivity).inflate(R.layout.item_textview, null);
                viewHolderDamage.tv_name = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(viewHolderDamage);
            } else {
                viewHolderDamage = (ViewHolderDamage) view.getTag();
            }
            // The row is read by position from mListBottm, and a recycled view reuses its holder
            // from the tag.
            Workbench_prodModle workbench_prodModle = (Workbench_prodModle) mListBottm.get(i);
            viewHolderDamage.tv_name.setText(workbench_prodModle.categoryname);

            return view;
        }
    }

    class ViewHolderDamage {
        TextView tv_name;
    }


    /**
     * Renders the breadcrumb strip from mListTop, one text cell per opened node.
     */
    class CarTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListTop.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolderCarType v;
            if (view == null) {
                view = LayoutInflater.from(prodSelectMyActivity).inflate(R.layout.item_textview_error, null);
                v = new ViewHolderCarType();
                v.tv_name = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(v);
            } else {
                v = (ViewHolderCarType) view.getTag();
            }

            Workbench_prodModle value = (Workbench_prodModle) mListTop.get(i);
            // The label field depends on the data kind: groupname for BOM nodes, name for JY data,
            // and categoryname otherwise.
            if (value.isBOM) {
                v.tv_name.setText(value.groupname);
            } else {
                if (isJYEPCData != null && StringUtil.isSame(isJYEPCData, "1")) {
                    v.tv_name.setText(value.name);
                } else {
                    v.tv_name.setText(value.categoryname);
                }
            }
            return view;
        }
    }

    class ViewHolderCarType {
        TextView tv_name;
    }


    /**
     * Handles the root request from getIsThird. It stores the car's brand and BOM values, then
     * picks the BOM, JY or plain flow.
     */
    private class GetCarModelsListener extends DefaultHttpCallback {

        public GetCarModelsListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // A null parse result leaves the screen empty, with no fields stored and no follow-up
            // request.
            dismissLoadDialog();
            ReturnValue v = GsonUtil.getPerson(result, ReturnValue.class);
            if (v != null) {

                // parseEmpty is applied to each field before use, so isJYEPCData can be compared
                // with "1" below.
                isJYEPCData = StringUtil.parseEmpty(v.getDataFieldValue("IsJYEPCData"));
                brandCode = StringUtil.parseEmpty(v.getDataFieldValue("brandCode"));
                brandUUID = StringUtil.parseEmpty(v.getDataFieldValue("BrandUUID"));
                bom_table_suffix = StringUtil.parseEmpty(v.getDataFieldValue("bom_table_suffix"));
                bom_main_key_uuid = StringUtil.parseEmpty(v.getDataFieldValue("bom_main_key_uuid"));

                List<Workbench_prodModle> values = v.getPersons("table", Workbench_prodModle.class);

                if (isJYEPCData != null && StringUtil.isSame(isJYEPCData, "1")) {

                    // A selected "原厂图册" or "原厂BOM" tab takes priority over the JY tree. The BOM
                    // root is loaded and the tree is not built.
                    for (int i = 0; i < prodSelectMyActivity.listItem.size(); i++) {
                        ProdSelectMyHvModel prodSelectMyHvModel = (ProdSelectMyHvModel) prodSelectMyActivity.listItem.get(i);
                        if (prodSelectMyHvModel.isSelect) {
                            if (StringUtil.isSame(prodSelectMyHvModel.str_message, "原厂图册") || StringUtil.isSame(prodSelectMyHvModel.str_message, "原厂BOM")) {
                                epcSearchAction_GetCategoryListsNewBOM("0", "", new IsAdd() {
                                    @Override
                                    public void sucess() {

                                    }
                                });
                                return;
                            }
                        }
                    }


                    // 按层级挂到上一层最近的节点下，tagN 记录各层最近节点在 values 中的下标
                    for (int i = 0; i < values.size(); i++) {
                        // The server returns the JY tree flattened in depth-first order. For
                        // levels [1,2,3,2,1,2] at indexes 0 to 5, rows 1 and 3 attach under row 0,
                        // row 2 under row 1, row 5 under row 4, and rows 0 and 4 become roots.
                        // Rows with a level outside 1 to 5 are dropped.
                        Workbench_prodModle workbench_prod = values.get(i);
                        switch (MyIntegerUtils.parseInt(workbench_prod.level)) {
                            case 1:
                                tag1 = i;
                                workbench_prodModlesThird.add(workbench_prod);
                                break;
                            case 2:
                                tag2 = i;
                                if (values.get(tag1).workbench_prodModles == null) {
                                    values.get(tag1).workbench_prodModles = new ArrayList<>();
                                }
                                values.get(tag1).workbench_prodModles.add(workbench_prod);
                                break;
                            case 3:
                                tag3 = i;
                                if (values.get(tag2).workbench_prodModles == null) {
                                    values.get(tag2).workbench_prodModles = new ArrayList<>();
                                }
                                values.get(tag2).workbench_prodModles.add(workbench_prod);
                                break;
                            case 4:
                                tag4 = i;
                                if (values.get(tag3).workbench_prodModles == null) {
                                    values.get(tag3).workbench_prodModles = new ArrayList<>();
                                }
                                values.get(tag3).workbench_prodModles.add(workbench_prod);
                                break;
                            case 5:
                                tag5 = i;
                                if (values.get(tag4).workbench_prodModles == null) {
                                    values.get(tag4).workbench_prodModles = new ArrayList<>();
                                }
                                values.get(tag4).workbench_prodModles.add(workbench_prod);
                                break;
                        }
                    }

                    // Only the level-1 rows are shown first. Deeper levels are stored in each
                    // row's workbench_prodModles and reached by the local drill-down in
                    // onItemClick.
                    mList.clear();
                    maps.put(0, workbench_prodModlesThird);
                    mList.addAll(maps.get(0));
                    allCarAdapter.notifyDataSetChanged();
                    allCarListAdapter.notifyDataSetChanged();

                } else {

                    // Plain data uses the same BOM-tab check, and otherwise loads the root
                    // categories and the bottom strip as two separate requests.
                    for (int i = 0; i < prodSelectMyActivity.listItem.size(); i++) {
                        ProdSelectMyHvModel prodSelectMyHvModel = (ProdSelectMyHvModel) prodSelectMyActivity.listItem.get(i);
                        if (prodSelectMyHvModel.isSelect) {
                            if (StringUtil.isSame(prodSelectMyHvModel.str_message, "原厂图册") || StringUtil.isSame(prodSelectMyHvModel.str_message, "原厂BOM")) {
                                epcSearchAction_GetCategoryListsNewBOM("0", "", new IsAdd() {
                                    @Override
                                    public void sucess() {

                                    }
                                });
                                return;
                            }
                        }
                    }

                    epcSearchAction_GetCategoryLists("0", new IsAdd() {
                        @Override
                        public void sucess() {

                        }
                    });
                    epcSearchAction_GetCategoryListsBottm();
                }

            }
        }

        @Override
        public void onResponseFailed(String result) {
            // A failed root request still falls back to the BOM root or to the plain root
            // categories, so the screen is not left blank. A null result does nothing.
            dismissLoadDialog();
            if (result != null) {

                for (int i = 0; i < prodSelectMyActivity.listItem.size(); i++) {
                    ProdSelectMyHvModel prodSelectMyHvModel = (ProdSelectMyHvModel) prodSelectMyActivity.listItem.get(i);
                    if (prodSelectMyHvModel.isSelect) {
                        if (StringUtil.isSame(prodSelectMyHvModel.str_message, "原厂图册") || StringUtil.isSame(prodSelectMyHvModel.str_message, "原厂BOM")) {
                            epcSearchAction_GetCategoryListsNewBOM("0", "", new IsAdd() {
                                @Override
                                public void sucess() {

                                }
                            });
                            return;
                        }
                    }
                }

                epcSearchAction_GetCategoryLists("0", new IsAdd() {
                    @Override
                    public void sucess() {

                    }
                });
                epcSearchAction_GetCategoryListsBottm();
            }
        }
    }

    /**
     * Refreshes the headers after any breadcrumb change. It must be called after mListTop is
     * updated, because it reads its size.
     */
    public void isHintBottomVisible() {


        for (int i = 0; i < prodSelectMyActivity.listItem.size(); i++) {
            ProdSelectMyHvModel prodSelectMyHvModel = (ProdSelectMyHvModel) prodSelectMyActivity.listItem.get(i);
            if (prodSelectMyHvModel.isSelect) {
                // Shows the label of the selected tab. A selected label outside the four named
                // cases shows "原厂BOM" unless it is exactly "原厂图册". With several selected tabs, the
                // last one sets the text.
                switch (prodSelectMyHvModel.str_message) {
                    case "保养件":
                        tv_allCarName.setText("保养件");
                        break;
                    case "维修件":
                        tv_allCarName.setText("维修件");
                        break;
                    case "事故件":
                        tv_allCarName.setText("事故件");
                        break;
                    case "常用件":
                        tv_allCarName.setText("常用件");
                        break;
                    default:
                        if (StringUtil.isSame(prodSelectMyHvModel.str_message, "原厂图册")) {
                            tv_allCarName.setText("原厂图册");
                        } else {
                            tv_allCarName.setText("原厂BOM");
                        }
                        break;
                }

                // The bottom strip is shown only at the root level with the "维修件" tab selected. It
                // is hidden for other tabs and as soon as any crumb exists.
                if (StringUtil.isSame(prodSelectMyHvModel.str_message, "维修件")) {
                    if (mListTop != null && mListTop.size() == 0) {
                        lr_bottm.setVisibility(View.VISIBLE);
                    } else {
                        lr_bottm.setVisibility(View.GONE);
                    }
                } else {
                    lr_bottm.setVisibility(View.GONE);
                }
            }
        }

        // At the root the tab title row is shown, and once drilled in the level row (层级) replaces
        // it.
        if (mListTop != null && mListTop.size() == 0) {
            lr_allCarName.setVisibility(View.VISIBLE);
            lr_searchOrcJ.setVisibility(View.GONE);
        } else {
            lr_allCarName.setVisibility(View.GONE);
            lr_searchOrcJ.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles GetCategoryLists responses. It refills mList with one level and then runs the stored
     * isAdd callback.
     */
    class GetCarModelsPicListener extends DefaultHttpCallback {

        public GetCarModelsPicListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {

            // Clears the tap guard first, so the user can tap again even though the rest of the
            // method is still running.
            prodSelectMyActivity.isButtonClick = true;
            dismissLoadDialog();
            ReturnValue v = GsonUtil.getPerson(result, ReturnValue.class);
            List<Workbench_prodModle> prodModles = v.getPersons("table", Workbench_prodModle.class);
            mList.clear();
            // Product-group rows (is_end "11") that have a category_desc show it in place of
            // categoryname. A null table leaves mList empty but still notifies the adapters and
            // runs the callback.
            if (prodModles != null) {
                for (int x = 0; x < prodModles.size(); x++) {
                    if (StringUtil.isSame(prodModles.get(x).is_end, "11")) {
                        if (!StringUtil.isEmpty(StringUtil.parseEmpty(prodModles.get(x).category_desc))) {
                            prodModles.get(x).categoryname = prodModles.get(x).category_desc;
                        }
                    }
                }

                mList.addAll(prodModles);
            }

            allCarAdapter.notifyDataSetChanged();
            allCarListAdapter.notifyDataSetChanged();
            isAdd.sucess();
        }

        @Override
        public void onResponseFailed(String result) {
            // On failure the guard is cleared and the server message is shown as a toast. isAdd is
            // not run, so the breadcrumb stays unchanged.
            prodSelectMyActivity.isButtonClick = true;
            ReturnValue v = GsonUtil.getPerson(result, ReturnValue.class);
            dismissLoadDialog();
            if (result != null) {
                ToastUtil.showToast(prodSelectMyActivity, v.Message);
            }
        }
    }

    /**
     * Handles GetCategoryListDetail responses, showing the "table" rows followed by the "second"
     * rows in one list.
     */
    class GetCarModelsPicOrOlayListener extends DefaultHttpCallback {

        public GetCarModelsPicOrOlayListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {

            prodSelectMyActivity.isButtonClick = true;

            ReturnValue v = GsonUtil.getPerson(result, ReturnValue.class);
            dismissLoadDialog();
            List<Workbench_prodModle> table = v.getPersons("table", Workbench_prodModle.class);
            // Either result set may be null, and each is added only when present.
            List<Workbench_prodModle> second = v.getPersons("second", Workbench_prodModle.class);

            mList.clear();

            if (table != null) {

                for (int x = 0; x < table.size(); x++) {
                    if (StringUtil.isSame(table.get(x).is_end, "11")) {
                        if (!StringUtil.isEmpty(StringUtil.parseEmpty(table.get(x).category_desc))) {
                            table.get(x).categoryname = StringUtil.isEmpty(table.get(x).category_desc) ? table.get(x).categoryname : table.get(x).category_desc;
                        }
                    }
                }
                mList.addAll(table);
            }

            if (second != null) {

                for (int x = 0; x < second.size(); x++) {
                    if (StringUtil.isSame(second.get(x).is_end, "11")) {
                        if (!StringUtil.isEmpty(StringUtil.parseEmpty(second.get(x).category_desc))) {
                            second.get(x).categoryname = StringUtil.isEmpty(second.get(x).category_desc) ? second.get(x).categoryname : second.get(x).category_desc;
                            // Only "second" product-group rows that have a category_desc are
                            // flagged with standardTag 1. This is what tells them apart from
                            // "table" rows once both are merged in mList.
                            second.get(x).standardTag = 1;
                        }
                    }
                }
                mList.addAll(second);
            }

            allCarAdapter.notifyDataSetChanged();
            allCarListAdapter.notifyDataSetChanged();
            isAdd.sucess();

        }

        @Override
        public void onResponseFailed(String result) {
            prodSelectMyActivity.isButtonClick = true;
            ReturnValue v = GsonUtil.getPerson(result, ReturnValue.class);
            dismissLoadDialog();
            if (result != null) {
                ToastUtil.showToast(prodSelectMyActivity, v.Message);
            }
        }
    }

    /**
     * Fills the bottom strip. It leaves mList, the breadcrumb and isButtonClick untouched, so it
     * can run alongside a main-level request.
     */
    class GetCarBottomListener extends DefaultHttpCallback {

        public GetCarBottomListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {

            ReturnValue v = GsonUtil.getPerson(result, ReturnValue.class);
            List<Workbench_prodModle> prodModles = v.getPersons("table", Workbench_prodModle.class);
            // Cleared before the null check, so a response without a table empties the strip.
            mListBottm.clear();
            if (prodModles != null) {
                mListBottm.addAll(prodModles);
            }
            damageAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue v = GsonUtil.getPerson(result, ReturnValue.class);
            if (result != null) {
                ToastUtil.showToast(prodSelectMyActivity, v.Message);
            }
        }
    }

    /**
     * Handles the JY leaf product request. It turns every returned row into a product group and
     * shows them as the new level.
     */
    class GetCarOtherOnlyListener extends DefaultHttpCallback {

        public GetCarOtherOnlyListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {

            ReturnValue v = GsonUtil.getPerson(result, ReturnValue.class);
            dismissLoadDialog();
            // Nothing is changed when result is null, and isAdd is then not run.
            if (result != null) {

                List<Workbench_prodModle> prodModles_second = v.getPersons("table", Workbench_prodModle.class);

                if (prodModles_second != null) {
                    for (int x = 0; x < prodModles_second.size(); x++) {

                        // Forcing is_end "11" routes a later tap to the product-selection branch.
                        // category_desc replaces the name only when it is non-empty.
                        prodModles_second.get(x).is_end = "11";
                        prodModles_second.get(x).categoryname = StringUtil.isEmpty(prodModles_second.get(x).category_desc) ? prodModles_second.get(x).categoryname : prodModles_second.get(x).category_desc;
                    }
                }

                mList.clear();

                if (prodModles_second != null) {
                    mList.addAll(prodModles_second);
                }

                allCarAdapter.notifyDataSetChanged();
                allCarListAdapter.notifyDataSetChanged();

                isAdd.sucess();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue v = GsonUtil.getPerson(result, ReturnValue.class);
            if (result != null) {
                ToastUtil.showToast(prodSelectMyActivity, v.Message);
            }
        }
    }

    /**
     * Handles every BOM group request: root, drill-down and breadcrumb reloads.
     */
    class EpcSearchAction_GetCategoryListsNewBOM extends DefaultHttpCallback {

        public EpcSearchAction_GetCategoryListsNewBOM(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {

            prodSelectMyActivity.isButtonClick = true;

            dismissLoadDialog();
            ReturnValue v = GsonUtil.getPerson(result, ReturnValue.class);
            List<Workbench_prodModle> prodModles = v.getPersons("table", Workbench_prodModle.class);
            mList.clear();
            if (prodModles != null) {
                for (int x = 0; x < prodModles.size(); x++) {
                    // Each row is marked isBOM, so onItemClick, the breadcrumb handler and
                    // CarTypeAdapter route it through their BOM branches.
                    prodModles.get(x).isBOM = true;
                }
                mList.addAll(prodModles);
            }
            allCarAdapter.notifyDataSetChanged();
            allCarListAdapter.notifyDataSetChanged();
            isAdd.sucess();
        }

        @Override
        public void onResponseFailed(String result) {
            // On failure the guard is cleared and the server message is shown. mList keeps the
            // previous level and isAdd is not run.
            prodSelectMyActivity.isButtonClick = true;
            ReturnValue v = GsonUtil.getPerson(result, ReturnValue.class);
            dismissLoadDialog();
            if (result != null) {
                ToastUtil.showToast(prodSelectMyActivity, v.Message);
            }
        }
    }

}
