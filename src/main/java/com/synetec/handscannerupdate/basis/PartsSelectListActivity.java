/*
 * Shows a paged list of shelf products for one warehouse and lets the user tap a row to send an
 * edit request for that product's stock location. getInventoryData asks the server for pages of 10
 * rows, filtered by the warehouse and by any search conditions; GetInventoryCallback either
 * replaces or appends rows in mList, then getSkidDatas and isDatas sync the rows with a per-user
 * list kept as JSON in SharedPreferences. That list, mpsLocality, records per product and
 * warehouse pair a tag ("0" or "1"), a stkid and a newStkid. A tap goes through isLocalityDatas,
 * updateInventory and UpdateInventoryCallback, which flips the pair's tag in setLocalityDatas and
 * refreshes the rows. The fields page, isRefLodPag, mList and mpsLocality are shared by the
 * request methods and their callbacks.
 */
package com.synetec.handscannerupdate.basis;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.basis.adapt.PartsListAdapter;
import com.synetec.handscannerupdate.first.AllSearchDynamicActivity;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.mymodle.XiaoShouBiaoModle;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartsSelectListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * Pull-to-refresh list; its listener calls onRefresh and onLoadMore, and its item clicks reach
     * onItemClick.
     */
    private XListView lvList;
    private TextView title;
    /**
     * Read from the launching intent. whid filters the query and goes into each edit request, skid
     * is the stock id sent when a pair is tagged "0" or not stored, and whidName is written into a
     * row after a successful edit.
     */
    private String whid, skid, whidName;
    /**
     * Rows of the current query, one map per product. The adapter is built on this same list, so
     * it is only changed in place (clear or addAll) and the adapter is then notified.
     */
    private List<Map<String, Object>> mList;
    private PartsListAdapter mInventoryQueryListAdapt;
    private Dialog loadingDialog;
    /**
     * page is the 1-based page index sent to the server. isRefLodPag is 1 when a response must
     * replace the rows and 2 when it must append them; the callback reads it when the response
     * arrives.
     */
    int page = 1, isRefLodPag = 1;
    SharedPreferencesHelper sp;
    /**
     * In-memory copy of the stored product/warehouse list. Each method that uses it first reloads
     * it from preferences when something is stored, and methods that change it write it back.
     */
    List<Map<String, Object>> mpsLocality = new ArrayList<>();
    ArrayList<DynamicControlModle> dynamicModles;
    /**
     * Search conditions keyed by Integer; each entry is matched to a control in dynamicModles by
     * its pag name when the request is built.
     */
    Map<Integer, SaveSearchModel> map;//查询条件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parts_select);
        whid = getIntent().getStringExtra("whid");
        skid = getIntent().getStringExtra("skid");
        whidName = getIntent().getStringExtra("whid_name");
        // Both extras are cast without checks and are null when absent. With map null no
        // conditions are sent, but when map is set dynamicModles must also be set, because
        // getInventoryData loops over it.
        dynamicModles = (ArrayList<DynamicControlModle>) getIntent().getSerializableExtra("dynamicModles");
        map = (Map<Integer, SaveSearchModel>) getIntent().getSerializableExtra("map");
        init();
        // The dialog opened here is closed by whichever callback answers the first request.
        showDialog();
        getInventoryData(page);
    }

    private void init() {
        sp = new SharedPreferencesHelper(this);
        lvList = (XListView) findViewById(R.id.lv_parts);

        title = (TextView) findViewById(R.id.title);
        title.setText("配件选择");

        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_search).setOnClickListener(this);
        mList = new ArrayList<>();
        mInventoryQueryListAdapt = new PartsListAdapter(this, mList);
        // Set before the adapter is attached to the list.
        mInventoryQueryListAdapt.isCloseSwipeLayout = true;
        lvList.setAdapter(mInventoryQueryListAdapt);
        lvList.setOnItemClickListener(this);
        lvList.setPullRefreshEnable(true);
        lvList.setPullLoadEnable(true);
        lvList.setXListViewListener(this);
        // Stored data sits under a key made of the user id plus "mpsLocality". When something is
        // stored it is parsed, cleared and saved back as an empty JSON array, so each opening of
        // this screen starts with no stored tags.
        if (!"".equals(sp.getString(mUser.userid + "mpsLocality"))) {
            Gson gson = new Gson();
            mpsLocality = gson.fromJson(sp.getString(mUser.userid + "mpsLocality"), new TypeToken<List<Map<String, Object>>>() {

            }.getType());
            mpsLocality.clear();
            String sstr = gson.toJson(mpsLocality);
            sp.putString(mUser.userid + "mpsLocality", sstr);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_search:
                // Opens the search screen with request code 3; onActivityResult handles only that
                // code and takes the new conditions from its result.
                Intent intent = new Intent(this, AllSearchDynamicActivity.class);
                intent.putExtra("pag", "13_1");
                startActivityForResult(intent, 3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Mode 1 makes the callback clear mList before adding the first page, so a refresh never
        // duplicates rows.
        isRefLodPag = 1;
        page = 1;
        getInventoryData(page);
    }

    @Override
    public void onLoadMore() {
        isRefLodPag = 2;
        // The page index is increased before the request; an empty or failed page steps it back.
        page++;
        getInventoryData(page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null == mList) {
            return;
        }
        // XListView puts a header row at position 0, so the data index is position - 1. Position 0
        // is the header and is rejected, and position size gives index size - 1, so beyond that
        // only position > size is rejected.
        if (position < 1 || mList.size() < position) {
            return;
        } else {
            // The row and its data index are passed on; the index is kept in
            // UpdateInventoryCallback and used against mList when the edit response arrives.
            isLocalityDatas(mList.get(position - 1), position - 1);
        }
    }

    /**
     * 获取综合查询列表
     *
     * @param page
     */
    public void getInventoryData(int page) {
        // Every request carries chain, rent and warehouse ids; the page and the conditions are
        // added below.
        Paramats paramats = new Paramats("StkShelfAction.GetShelfProductsNew", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("whid", whid);
        //循环自定义条件
        if (null != map) {
            // Every condition is checked against every control; a control applies when its name
            // equals the condition's pag, and its ctrlType (passed through SubZero before
            // comparison) picks how the values are sent. A control named "date" with type "4", for
            // example, sends begin_date and end_date from startimeStr and endtimeStr.
            for (Map.Entry<Integer, SaveSearchModel> entry : map.entrySet()) {
                for (int i = 0; i < dynamicModles.size(); i++) {
                    if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//1.返回string输入框
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    } else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//2.返回string多选输入框
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    } else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//3.返回json串,键值对
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            // Type 3 sends two parameters whose names come from the control's
                            // SuggestModel: the text name carries nameStr and the key name carries
                            // keyStr.
                            paramats.setParameter(dynamicModles.get(i).SuggestModel.getText(), entry.getValue().nameStr);
                            paramats.setParameter(dynamicModles.get(i).SuggestModel.getKey(), entry.getValue().keyStr);
                        }
                    } else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//4.DateTimeOffset型选择框android用用begin_end区分
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startimeStr);
                            paramats.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endtimeStr);
                        }
                    } else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//0.返回string铺助表框
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    } else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//5.区间，用begin_end区分
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startJianQu);
                            paramats.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endJianQu);
                        }
                    }

                }
            }
        }
        // Pages hold 10 rows; the list view is later given the count that came back, through
        // setResult.
        Pager pag = new Pager();
        pag.PageIndex = page;
        pag.PageSize = 10;
        paramats.Pager = pag;
        // The call is asynchronous; GetInventoryCallback decides between replace and append by the
        // value isRefLodPag has when the response arrives, not when it was sent.
        ApiCaller2 httpApiCaller = new ApiCaller2(new GetInventoryCallback(this));
        httpApiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 更新
     */
    public void updateInventory(String stkid, String whid, String prodid, String vendorcode, int pag) {
        // pag is the row's index in mList; it is passed on so the response can update that row.
        showDialog();
        Paramats paramats = new Paramats("ReportsAction.StkIdForEditNew", mUser.rentid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("stkId", stkid);
        paramats.setParameter("whid", whid);
        paramats.setParameter("prodId", prodid);
        paramats.setParameter("vendorid", vendorcode);
        // The callback receives the same whid and prodid that were sent, so the stored pair it
        // flips matches the request.
        ApiCaller2 httpApiCaller = new ApiCaller2(new UpdateInventoryCallback(this, pag, whid, prodid));
        httpApiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 获取综合查询列表返回
     */
    private class GetInventoryCallback extends DefaultHttpCallback {

        public GetInventoryCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // The dialog is closed before parsing, so a parse failure does not leave it open.
            dismissDialog();
            ReturnValue saveData = MyGsonUtils.parseJSON(response, ReturnValue.class);
            if (isRefLodPag == 1) {
                try {
                    // mList is cleared before the table is read; any exception in this block is
                    // caught and ignored, and the refresh and load-more indicators are stopped
                    // only when a table is present.
                    mList.clear();
                    List<Map<String, Object>> list = saveData.getDataTableFieldValue("table");
                    if (null != list) {
                        mList.addAll(list);
                        mInventoryQueryListAdapt.notifyDataSetChanged();
                        lvList.stopRefresh();
                        // The count passed to the list view is the table size read as
                        // XiaoShouBiaoModle rows.
                        lvList.setResult(saveData.getPersons("table", XiaoShouBiaoModle.class).size());
                        lvList.stopLoadMore();
                    }
                } catch (Exception e) {
                }
            } else if (isRefLodPag == 2) {
                List<Map<String, Object>> list = saveData.getDataTableFieldValue("table");
                if (null != list) {
                    // An empty appended page means the end of the data: page goes back one and -2
                    // is given to the list view instead of a row count.
                    if (list.size() == 0) {
                        page--;
                        lvList.setResult(-2);
                        lvList.stopLoadMore();
                    } else {
                        mList.addAll(list);
                        mInventoryQueryListAdapt.notifyDataSetChanged();
                        lvList.stopRefresh();
                        lvList.setResult(list.size());
                        lvList.stopLoadMore();
                    }
                }
            }
            // In both modes, getSkidDatas first stores any product/warehouse pair not yet known,
            // then isDatas copies the stored tag, stkid and newStkid back onto the rows.
            getSkidDatas();
            isDatas();
            mInventoryQueryListAdapt.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String errorMessage) {
            dismissDialog();
            ReturnValue saveData = GsonUtil.getPerson(errorMessage, ReturnValue.class);
            // The server message is shown when it parses and is not empty; otherwise the generic
            // server error string is shown.
            if (null != saveData && !StringUtil.isEmpty(saveData.Message)) {
                ToastUtil.showToast(getApplicationContext(), saveData.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            // On failure the visible list is emptied only for a replace load; a failed load-more
            // keeps its rows. -1 marks an error result on the list view.
            if (isRefLodPag != 2) {
                mList.clear();
            }
            lvList.stopRefresh();
            lvList.setResult(-1);
            lvList.stopLoadMore();
            mInventoryQueryListAdapt.notifyDataSetChanged();
            // page never goes below 1; a failed load of page 3 leaves page at 2, while a failed
            // refresh leaves it at 1.
            if (page > 1) {
                page--;
            }
        }
    }


    /**
     * 更新返回
     */
    private class UpdateInventoryCallback extends DefaultHttpCallback {

        /**
         * Index into mList of the tapped row, captured when the request was made.
         */
        private int position;
        String whid, prodId;
        public UpdateInventoryCallback(Context context, int position,String whid,String prodId) {
            super(context);
            this.position = position;
            this.whid = whid;
            this.prodId = prodId;
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissDialog();
            if (null != response) {
                ReturnValue saveData = GsonUtil.getPerson(response, ReturnValue.class);
                if (null != saveData) {
                    String whnameStr = saveData.getDataFieldValue("whname");
                    String sqliteStkid = saveData.getDataFieldValue("stkid");//本地存储 stkid 明细的仓位值
                    String newstkid = saveData.getDataFieldValue("newStkid");
                    // The tapped row gets the returned newStkid, and both whname and whname_ take
                    // whidName; whname_ is also set because getSkidDatas rebuilds whname from
                    // whname_ on the next load.
                    mList.get(position).put("newStkid", newstkid);
                    mList.get(position).put("whname", whidName);
                    mList.get(position).put("whname_", whidName);
                    // The stored pair is located by the row's own whid value, and the stkid from
                    // the response is used only if a new entry has to be created.
                    setLocalityDatas(prodId, sqliteStkid, mList.get(position).get("whid").toString(), newstkid);
                    isDatas();
                    mInventoryQueryListAdapt.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onResponseFailed(String errorMessage) {
            dismissDialog();
            ReturnValue saveData = GsonUtil.getPerson(errorMessage, ReturnValue.class);
            if (null != saveData) {
                // The parsed message is shown as is, even when empty; the generic error text is
                // used only when the body does not parse.
                ToastUtil.showToast(getApplicationContext(), saveData.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }

    }

    /**
     * 加载对话框
     */
    private void showDialog() {
        // Created once and reused, so repeated calls show the same dialog.
        if (null == loadingDialog) {
            loadingDialog = DialogUtil.createLoadingDialog(this, "加载中。。。");
        }
        // A dialog is not shown while the activity is finishing or when it is already open.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭对话框
     */
    private void dismissDialog() {
        // Needs showDialog to have run once, since loadingDialog is created there; onCreate does
        // this before the first request.
        if (loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 接单数据  存储
     */
    public void getSkidDatas() {
        // Reloads the stored list so that entries written by other methods are not lost when it is
        // saved again below.
        if (!"".equals(sp.getString(mUser.userid + "mpsLocality"))) {
            Gson gson = new Gson();
            mpsLocality = gson.fromJson(sp.getString(mUser.userid + "mpsLocality"), new TypeToken<List<Map<String, Object>>>() {

            }.getType());
        }
        if (null != mList && mList.size() != 0) {
            for (int i = 0; i < mList.size(); i++) {
                // whname is rebuilt from whname_ on every load, or set to "" when whname_ is
                // absent.
                mList.get(i).put("whname", mList.get(i).get("whname_") != null ? mList.get(i).get("whname_").toString() : "");
                boolean flag = false;
                for (int j = 0; j < mpsLocality.size(); j++) {
                    // Pairs match on the string forms of prodid and whid, so every row and stored
                    // entry must carry both keys.
                    if (StringUtil.isSame(mList.get(i).get("prodid").toString(), mpsLocality.get(j).get("prodid").toString()) && StringUtil.isSame(mList.get(i).get("whid").toString(), mpsLocality.get(j).get("whid").toString())) {//匹配上了
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    // An unmatched row is stored whole with tag "0"; the row map itself goes into
                    // mpsLocality, so the stored entry keeps all of the row's fields.
                    mList.get(i).put("tag", "0");
                    mList.get(i).put("prodid", mList.get(i).get("prodid").toString());
                    mpsLocality.add(mList.get(i));
                }
            }
        }
        // The list is written back every time, even when no pair was added.
        Gson gson1 = new Gson();
        String str = gson1.toJson(mpsLocality);
        sp.putString(mUser.userid + "mpsLocality", str);
    }

    /**
     * 数据   存储
     *
     * @param prodid   pordid
     * @param stkid    stkid
     * @param whid     whid
     * @param newstkid newstkid
     */
    public void setLocalityDatas(String prodid, String stkid, String whid, String newstkid) {
        if (!"".equals(sp.getString(mUser.userid + "mpsLocality"))) {
            Gson gson = new Gson();
            mpsLocality = gson.fromJson(sp.getString(mUser.userid + "mpsLocality"), new TypeToken<List<Map<String, Object>>>() {

            }.getType());
        }
        // Only the first entry with the same prodid and whid is changed.
        for (int i = 0; i < mpsLocality.size(); i++) {
            Map<String, Object> map = mpsLocality.get(i);
            if (StringUtil.isSame(map.get("prodid").toString(), prodid) && StringUtil.isSame(map.get("whid").toString(), whid)) {//相同，更新
                // The tag toggles: "0" becomes "1" and takes the new stock id; "1" goes back to
                // "0" and newStkid is cleared. Tapping the same product twice therefore stores 0 →
                // 1 with a newStkid, then 1 → 0 with an empty one.
                if (StringUtil.isSame(map.get("tag").toString(), "0")) {//如果不是自己的仓位
                    map.put("tag", "1");
                    map.put("newStkid", newstkid);
                } else {
                    map.put("tag", "0");
                    map.put("newStkid", "");
                }
                updateSp();
                return;
            }
        }
        // A pair not yet stored is added with tag "0", an empty newStkid and the stkid from the
        // response.
        Map<String, Object> hm = new HashMap<>();
        hm.put("stkid", stkid);
        hm.put("prodid", prodid);
        hm.put("whid", whid);
        hm.put("newStkid", "");
        hm.put("tag", "0");
        mpsLocality.add(hm);

        updateSp();
    }

    //组合存储 方法
    public void updateSp() {
        // Saves the whole in-memory list as JSON under the user's key, replacing what was stored.
        Gson gson1 = new Gson();
        String str = gson1.toJson(mpsLocality);
        sp.putString(mUser.userid + "mpsLocality", str);
    }

    //请求更新  判断
    public void isLocalityDatas(Map<String, Object> map, int pag) {
        if (!"".equals(sp.getString(mUser.userid + "mpsLocality"))) {
            Gson gson = new Gson();
            mpsLocality = gson.fromJson(sp.getString(mUser.userid + "mpsLocality"), new TypeToken<List<Map<String, Object>>>() {

            }.getType());
        }
        boolean flag = false;
        // The first stored entry with the same prodid and whid decides the stock id: tag "0" sends
        // skid from the intent, and any other tag sends the entry's own stkid.
        for (int i = 0; i < mpsLocality.size(); i++) {
            Map<String, Object> map1 = mpsLocality.get(i);//存储在sp中的数据
            if (StringUtil.isSame(map1.get("prodid").toString(), map.get("prodid").toString()) && StringUtil.isSame(map1.get("whid").toString(), map.get("whid").toString())) {
                flag = true;//存储的id和查询 id  相同
                if (StringUtil.isSame(map1.get("tag").toString(), "0")) {//如果不是自己的仓位
                    updateInventory(skid, whid, map.get("prodid").toString(), map.get("vendorid").toString(), pag);
                } else {
                    updateInventory(map1.get("stkid").toString(), whid, map.get("prodid").toString(), map.get("vendorid").toString(), pag);
                }
                break;
            } else {
                flag = false;
            }
        }
        // With no stored match the intent's skid is sent; in every case the row must have a
        // vendorid.
        if (!flag) {//不同
            updateInventory(skid, whid, map.get("prodid").toString(), map.get("vendorid").toString(), pag);
        }
    }

    //判断两个数据结构  标记
    public void isDatas() {
        if (!"".equals(sp.getString(mUser.userid + "mpsLocality"))) {
            Gson gson = new Gson();
            mpsLocality = gson.fromJson(sp.getString(mUser.userid + "mpsLocality"), new TypeToken<List<Map<String, Object>>>() {

            }.getType());
        }
        // Each row takes tag, stkid and newStkid from the first matching stored entry; a missing
        // newStkid becomes "".
        for (int i = 0; i < mList.size(); i++) {//搜索出来的数据
            Map<String, Object> map = mList.get(i);
            boolean flag = false;
            loop:
            for (int j = 0; j < mpsLocality.size(); j++) {
                Map<String, Object> map1 = mpsLocality.get(j);//存储在sp中的数据
                if (StringUtil.isSame(map1.get("prodid").toString(), map.get("prodid").toString()) && StringUtil.isSame(map1.get("whid").toString(), map.get("whid").toString())) {
                    flag = true;//存储的id和查询 id  相同
                    map.put("tag", map1.get("tag").toString());
                    map.put("stkid", map1.get("stkid").toString());
                    map.put("newStkid", map1.get("newStkid") != null ? map1.get("newStkid").toString() : "");
                    break loop;
                } else {
                    flag = false;
                }
            }
            // Unmatched rows get tag "0" and keep their own stkid and newStkid.
            if (!flag) {//未匹配，标记为0
                map.put("tag", "0");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                // New conditions start over at page 1 in replace mode, so the old rows are cleared
                // when the response arrives.
                isRefLodPag = 1;
                page = 1;
                dynamicModles = (ArrayList<DynamicControlModle>) data.getSerializableExtra("dynamicModles");
                // The conditions come back under the key "mapModle", while onCreate reads them
                // from "map".
                map = (Map<Integer, SaveSearchModel>) data.getSerializableExtra("mapModle");
                showDialog();
                getInventoryData(page);
            }
        }
    }
}
