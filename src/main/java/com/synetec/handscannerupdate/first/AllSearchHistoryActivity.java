/*
 * Lets the user pick one record, such as a customer, staff member, product or shelf as chosen by
 * the data_source extra, either from a per-user history kept in shared preferences or from server
 * suggestions fetched while typing, and hands the pick back to the caller. The text of the liShi
 * header doubles as the mode flag: the watcher switches it between the history and result labels,
 * and getCount, getView and onItemClick all branch on it. Server replies refill
 * souSuoSearchModles, while liShiSearchModles is loaded from preferences once at startup. A tapped
 * row is appended to the history, passed through three ListUtils helpers, stored back as JSON
 * under the user id plus data_source, and returned under "historyModle" with RESULT_OK before the
 * screen finishes.
 */
package com.synetec.handscannerupdate.first;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ListUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.LiShiSearchHistoryModle;
import com.synetec.handscannerupdate.mymodle.SouSuoSearchHistoryModle;
import com.synetec.wmsboard.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class AllSearchHistoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    ListView listView;
    MyAdapter mAdapter;
    RelativeLayout rl_back;
    /**
     * Rows of the latest server reply; cleared and refilled on each successful reply and read only
     * in result mode, so a later reply replaces an earlier one whatever order the requests were
     * sent in.
     */
    List<SouSuoSearchHistoryModle> souSuoSearchModles = new ArrayList<>();
    /**
     * Saved history, read from preferences in initDatas and appended to on every pick; read only
     * while the header shows the history label.
     */
    List<LiShiSearchHistoryModle> liShiSearchModles = new ArrayList<>();
    SharedPreferencesHelper sp;
    EditText searchEdit;
    TextView liShi, searchName;
    RelativeLayout changYongRelativeAll;

    /*
     * 标识：1 时显示并保存结算、送货信息，99 时走另一个查询地址
     * */
    int tag;
    /**
     * Sent as a query parameter, used to pick which fields of a row are shown and returned, and
     * used as the suffix of the preferences key; if the extra is absent the key ends in the text
     * "null" by string concatenation.
     */
    String data_source;   //数据来源

    /**
     * Only afterTextChanged acts, so each edit, including a deletion, triggers at most one
     * request.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence query, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Clearing the box returns to history mode; the old results stay in souSuoSearchModles
            // but getCount stops reading them once the adapter is notified.
            if ("".equals(arg0.toString())) {
                liShi.setText("搜索历史");
                mAdapter.notifyDataSetChanged();
            } else {
                // The label is switched before the request, so until the reply arrives the list
                // redraws with whatever results the previous query left behind.
                liShi.setText("搜索结果");
                mAdapter.notifyDataSetChanged();
                try {
                    // A "type" extra of "75" or "76" searches users through getUsers with page 1
                    // and up to 1000 rows; any other type uses the suggestion query with its fixed
                    // page of 50.
                    if (StringUtil.isSame(getIntent().getStringExtra("type"), "75") ||
                            StringUtil.isSame(getIntent().getStringExtra("type"), "76")) {
                        // The typed text is URL-decoded as UTF-8 before it is sent. A lone '%' or
                        // a bad escape makes decode throw IllegalArgumentException, which is
                        // caught below so that no query is sent for that text.
                        getUsers(AllSearchHistoryActivity.this, mUser, 1, 1000, URLDecoder.decode(searchEdit.getText().toString(), "utf-8"));
                    } else {
                        getAllSearchHistory(URLDecoder.decode(searchEdit.getText().toString(), "utf-8"));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_cat_search01);
        // initData must run before initView, because initView ends in initDatas, which builds the
        // preferences key from data_source.
        initData();
        initView();
    }

    private void initData() {
        data_source = getIntent().getStringExtra("data_source");
        // Without the extra, tag is 0, which matches neither the 1 nor the 99 branch, so only the
        // plain name column is used.
        tag = getIntent().getIntExtra("tag", 0);
    }

    public void initView() {
        // Created here, before initDatas, which reads the stored history through it.
        sp = new SharedPreferencesHelper(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        changYongRelativeAll = (RelativeLayout) findViewById(R.id.changYongRelativeAll);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        searchName = (TextView) findViewById(R.id.searchName);
        listView = (ListView) findViewById(R.id.listView);
        liShi = (TextView) findViewById(R.id.lishi);

        // The adapter is built here but attached to the ListView only when stored history exists
        // or a search reply arrives.
        mAdapter = new MyAdapter();
        rl_back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // Registered last, after mAdapter and liShi are set, since afterTextChanged uses both.
        searchEdit.addTextChangedListener(watcher);
        initDatas();
    }

    public void initDatas() {
        // Runs once at startup and loads history only while the header still shows the history
        // label; with no stored string the adapter is not attached, so the list stays blank until
        // a search reply comes in.
        if (liShi.getText().toString().equals("搜索历史") && !"".equals(sp.getString(mUser.userid + data_source))) {
            // Parses the JSON array that onItemClick writes under the same key back into history
            // models.
            liShiSearchModles = new Gson().fromJson(sp.getString(mUser.userid + data_source), new TypeToken<List<LiShiSearchHistoryModle>>() {}.getType());
            listView.setAdapter(mAdapter);
        }
    }

    /*
     * 按关键字查询联想数据
     * */
    public void getAllSearchHistory(final String keyword) {
        // mUser and userToken are inherited fields, so both must be set before a search runs.
        final Paramats paramats = new Paramats("ReportsAction.GetSuggestData",mUser.rentid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("keyword", keyword);
        paramats.setParameter("data_source", data_source);// 从哪里来的
        // from_module is copied from the app-wide store only when it is present and non-empty;
        // toString is used because the store returns an object.
        if (AppContext.getInstance().get("from_module") != null && !StringUtil.isEmpty(AppContext.getInstance().get("from_module"))) {
            paramats.setParameter("from_module", AppContext.getInstance().get("from_module").toString());
        }
        // Suggestions always ask for page 1 with 50 rows, so anything past the first 50 matches is
        // never shown.
        Pager mPager = new Pager();
        mPager.PageIndex = 1;
        mPager.PageSize = 50;
        paramats.Pager = mPager;
        // tag 99 sends the query to a separate fixed endpoint, and its reply is read from a
        // different key in GetAllSearchHistory; any other tag uses the ERP address from Constant.
        if (tag == 99) {
            new ApiCaller2(new GetAllSearchHistory(this)).entrace("https://dc.erp-service.example/appservice.asmx/", paramats, this, false);
        } else {
            new ApiCaller2(new GetAllSearchHistory(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
        }
    }
    /**
     * Queries users by keyword through an inline listener; failures and the prepared event are
     * ignored, so a failed request leaves the current results as they were.
     */
    public void getUsers(Context mContext, User mUser, int index, int size, String srh) {
        Paramats para = new Paramats("UserAction.GetUsers",mUser.rentid);
        para.setParameter("keyword", srh);
        Pager mPager = new Pager();
        mPager.PageIndex = index;
        mPager.PageSize = size;
        para.Pager = mPager;

        new ApiCaller2(new OnHttpListener() {

            @Override
            public void onResponseSuccess(String result) {
                ReturnValue mValue = GsonUtil.getPerson(result, ReturnValue.class);
                List<SouSuoSearchHistoryModle> modles = mValue.getPersons("dtUser", SouSuoSearchHistoryModle.class);
                // A reply without a "dtUser" list keeps the previous results; otherwise they are
                // replaced in full.
                if (modles != null) {
                    souSuoSearchModles.clear();
                    souSuoSearchModles.addAll(mValue.getPersons("dtUser", SouSuoSearchHistoryModle.class));
                    // Setting the adapter again also makes the list redraw with the new rows.
                    listView.setAdapter(mAdapter);
                }

            }

            @Override
            public void onResponseFailed(String reason) {

            }

            @Override
            public void onRequestPrepared() {

            }
        }).entrace(Constant.getErpUrl(mContext), para, mContext, false);
    }
    /*
     * ListView的点击事件
     * */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // History mode: arg2 indexes liShiSearchModles directly, which holds because getCount
        // shows the first entries of that list in order.
        if (liShi.getText().toString().equals("搜索历史")) {
            LiShiSearchHistoryModle mModle = new LiShiSearchHistoryModle();
            mModle.setId(liShiSearchModles.get(arg2).getId());
            mModle.setName(liShiSearchModles.get(arg2).getName());
            mModle.xpartsid = liShiSearchModles.get(arg2).xpartsid;
            // A null phone number is normalised by parseEmpty before it is saved and returned.
            mModle.tel = StringUtil.parseEmpty(liShiSearchModles.get(arg2).tel);
            // With tag 1 the settlement and delivery ids and names travel with the pick, matching
            // the extra columns getView shows for that tag.
            if (tag == 1) {
                mModle.setJieId(liShiSearchModles.get(arg2).jieId);
                mModle.setJieName(liShiSearchModles.get(arg2).jieName);
                mModle.setSongId(liShiSearchModles.get(arg2).songId);
                mModle.setSongName(liShiSearchModles.get(arg2).songName);

            }
            // A fresh copy is appended to the end of the list before the helpers run; for example,
            // history [A, B] with A tapped becomes [A, B, A] before they see it.
            liShiSearchModles.add(mModle);
            List<LiShiSearchHistoryModle> list = ListUtils.daoXuModleList(liShiSearchModles);
            list = ListUtils.removeSame(list);
            list = ListUtils.saveListFrom10(list);
            Gson gson = new Gson();
            String json = gson.toJson(list);
            // The key joins the user id and data_source, so a user id "u1" with data_source
            // "staff" stores under "u1staff", and each user and source keep separate histories.
            sp.putString(mUser.userid + data_source, json);
            Intent intent = new Intent();
            // putExtra accepts this model, so LiShiSearchHistoryModle must be Serializable or
            // Parcelable; the caller reads it from the result intent under "historyModle".
            intent.putExtra("historyModle", mModle);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Result mode maps the row's fields into a history model by data_source. The branches
            // are tested in order, so tag 99 and types "75" and "76" are reached only when
            // data_source matches none of the named values.
            LiShiSearchHistoryModle mModle = new LiShiSearchHistoryModle();
            if ("customer".equals(data_source) || "supplier".equals(data_source)) {
                mModle.setId(souSuoSearchModles.get(arg2).getCustomerid());
                mModle.setName(souSuoSearchModles.get(arg2).getMyname());

                if (tag == 1) {
                    mModle.setJieId(souSuoSearchModles.get(arg2).paymentid);
                    mModle.setJieName(souSuoSearchModles.get(arg2).payment_name);
                    mModle.setSongId(souSuoSearchModles.get(arg2).deliver_id);
                    mModle.setSongName(souSuoSearchModles.get(arg2).shipping_name);
                }
            } else if ("staff".equals(data_source)) {
                mModle.setId(souSuoSearchModles.get(arg2).getUserid());
                mModle.setName(souSuoSearchModles.get(arg2).getUsername());
            } else if ("product".equals(data_source)) {
                // Products return only a name, with an empty id.
                mModle.setId("");
                mModle.setName(souSuoSearchModles.get(arg2).getProdname());
            } else if ("fitcar".equals(data_source)) {
                mModle.setId(souSuoSearchModles.get(arg2).getId());
                mModle.setName(souSuoSearchModles.get(arg2).getName());
            } else if ("type".equals(data_source)) {
                mModle.setId(souSuoSearchModles.get(arg2).getProduct_type_id());
                mModle.setName(souSuoSearchModles.get(arg2).getProduct_type_name());
            } else if ("store".equals(data_source)) {
                mModle.setId(souSuoSearchModles.get(arg2).getId());
                mModle.setName(souSuoSearchModles.get(arg2).getName());
            } else if ("shop".equals(data_source)) {
                mModle.setId(souSuoSearchModles.get(arg2).getChainkeyid());
                mModle.setName(souSuoSearchModles.get(arg2).getChainname());
            } else if ("place_origin".equals(data_source)) {
                // place_origin sets only the name, so the id keeps the model's default.
                mModle.setName(souSuoSearchModles.get(arg2).getName());
            } else if ("chain".equals(data_source)) {
                // chain returns an empty id and name whichever row is tapped.
                mModle.setId("");
                mModle.setName("");
            } else if ("freight_company".equals(data_source)) {
                mModle.setId(souSuoSearchModles.get(arg2).getCustomerid());
                mModle.setName(souSuoSearchModles.get(arg2).getMyname());
                // Freight companies fall back to the mobile number when the phone field is empty.
                if (StringUtil.isEmpty(souSuoSearchModles.get(arg2).tel)) {
                    mModle.tel = souSuoSearchModles.get(arg2).mobile;
                } else {
                    mModle.tel = souSuoSearchModles.get(arg2).tel;
                }
            } else if ("department".equals(data_source)) {
                mModle.setId(souSuoSearchModles.get(arg2).getDepartmentid());
                mModle.setName(souSuoSearchModles.get(arg2).getDepartmentName());
            } else if ("link_man".equals(data_source)) {
                mModle.setId(souSuoSearchModles.get(arg2).getId());
                mModle.setName(souSuoSearchModles.get(arg2).getLinkname());
            } else if ("league_supplier".equals(data_source)) {
                mModle.setId(souSuoSearchModles.get(arg2).getId());
                mModle.setName(souSuoSearchModles.get(arg2).getName());
                // league_supplier also carries xpartsid, which the history branch copies back out
                // when the entry is picked again.
                mModle.xpartsid = souSuoSearchModles.get(arg2).xpartsid;
            } else if ("payment_method".equals(data_source)) {
                mModle.setId(souSuoSearchModles.get(arg2).getId());
                mModle.setName(souSuoSearchModles.get(arg2).getName());
            } else if ("league_supplier".equals(data_source)) {
                mModle.setId(souSuoSearchModles.get(arg2).getId());
                mModle.setName(souSuoSearchModles.get(arg2).getName());
            } else if ("shelf".equals(data_source)) {
                mModle.setId(souSuoSearchModles.get(arg2).getId());
                mModle.setName(souSuoSearchModles.get(arg2).getName());
            } else if ("route".equals(data_source)) {
                mModle.setId(souSuoSearchModles.get(arg2).getId());
                mModle.setName(souSuoSearchModles.get(arg2).getName());
            } else if ("type".equals(data_source)) {
                mModle.setId(souSuoSearchModles.get(arg2).getProduct_type_id());
                mModle.setName(souSuoSearchModles.get(arg2).getProduct_type_name());
            } else if (tag == 99) {
                // tag 99 rows return customerxpartsid as the id and companyname as the name.
                mModle.setId(souSuoSearchModles.get(arg2).customerxpartsid);
                mModle.setName(souSuoSearchModles.get(arg2).companyname);
            } else if (StringUtil.isSame(getIntent().getStringExtra("type"), "75") ||
                    StringUtil.isSame(getIntent().getStringExtra("type"), "76")) {
                mModle.setId(souSuoSearchModles.get(arg2).getUserid());
                mModle.setName(souSuoSearchModles.get(arg2).getUsername());
            }
            // The same save-and-return sequence as in history mode, so picks from search results
            // also enter the history for this data_source.
            liShiSearchModles.add(mModle);
            List<LiShiSearchHistoryModle> list = ListUtils.daoXuModleList(liShiSearchModles);
            list = ListUtils.removeSame(list);
            list = ListUtils.saveListFrom10(list);
            Gson gson = new Gson();
            String json = gson.toJson(list);
            sp.putString(mUser.userid + data_source, json);
            Intent intent = new Intent();
            intent.putExtra("historyModle", mModle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back area is handled; it closes the screen without setting a result.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    class ViewHolder {
        TextView textView01, textView02, textView03, qingKong;
        LinearLayout linearAll;
    }

    /**
     * Reads the header label on every call, so notifyDataSetChanged after a label change is enough
     * to swap the list it shows.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // History shows at most 10 rows, so 14 stored entries display as 10, while results are
            // not capped on this side.
            if (liShi.getText().toString().equals("搜索历史")) {
                if (liShiSearchModles.size() < 10) {
                    return liShiSearchModles.size();
                } else {
                    return 10;
                }
            } else {
                return souSuoSearchModles.size();
            }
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the holder, which is why every field that differs between
            // modes is set again on each bind.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so the row's root layout parameters come from the
                // ListView instead of the item XML.
                convertView = LayoutInflater.from(AllSearchHistoryActivity.this).inflate(R.layout.item_marklist, null);
                holder.textView01 = (TextView) convertView.findViewById(R.id.changName);
                holder.textView02 = (TextView) convertView.findViewById(R.id.wuLiuName);
                holder.textView03 = (TextView) convertView.findViewById(R.id.wuLiuName1);
                holder.qingKong = (TextView) convertView.findViewById(R.id.qingkong);
                holder.linearAll = (LinearLayout) convertView.findViewById(R.id.linearall);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (liShi.getText().toString().equals("搜索历史")) {
                holder.textView01.setText(liShiSearchModles.get(position).getName());
                // With tag 1 the second text shows the delivery name and the third the settlement
                // name.
                if (tag == 1) {
                    holder.textView02.setText(liShiSearchModles.get(position).songName);
                    holder.textView03.setText(liShiSearchModles.get(position).jieName);
                }



                // The clear-history link appears only on the row whose index is size - 1; with 3
                // entries it shows on row 2 and is hidden on rows 0 and 1.
                if (liShiSearchModles.size() == 0) {
                    holder.qingKong.setVisibility(View.GONE);
                } else if (position == liShiSearchModles.size() - 1) {
                    holder.qingKong.setVisibility(View.VISIBLE);
                } else {
                    holder.qingKong.setVisibility(View.GONE);
                }
            } else {
                // Here tag 99 is tested before data_source, so such rows always show companyname,
                // whatever data_source is.
                if (tag == 99) {
                    holder.textView01.setText(souSuoSearchModles.get(position).companyname);
                } else if ("customer".equals(data_source) || "supplier".equals(data_source)) {
                    holder.textView01.setText(souSuoSearchModles.get(position).getMyname());
                    if (tag == 1) {
                        holder.textView02.setText(souSuoSearchModles.get(position).shipping_name);
                        holder.textView03.setText(souSuoSearchModles.get(position).payment_name);
                    }
                } else if ("staff".equals(data_source)) {
                    holder.textView01.setText(souSuoSearchModles.get(position).getUsername());
                } else if ("product".equals(data_source)) {
                    holder.textView01.setText(souSuoSearchModles.get(position).getProdname());
                } else if ("fitcar".equals(data_source)) {
                    holder.textView01.setText(souSuoSearchModles.get(position).getName());
                } else if ("type".equals(data_source)) {
                    holder.textView01.setText(souSuoSearchModles.get(position).getProduct_type_name());
                } else if ("store".equals(data_source)) {
                    holder.textView01.setText(souSuoSearchModles.get(position).getName());
                } else if ("shop".equals(data_source)) {
                    holder.textView01.setText(souSuoSearchModles.get(position).getChainname());
                } else if ("place_origin".equals(data_source)) {
                    holder.textView01.setText(souSuoSearchModles.get(position).getName());
                } else if ("chain".equals(data_source)) {
                } else if ("freight_company".equals(data_source)) {
                    holder.textView01.setText(souSuoSearchModles.get(position).getMyname());
                } else if ("department".equals(data_source)) {
                    holder.textView01.setText(souSuoSearchModles.get(position).getDepartmentName());
                } else if ("link_man".equals(data_source)) {
                    holder.textView01.setText(souSuoSearchModles.get(position).getLinkname());
                } else if ("payment_method".equals(data_source)) {
                    holder.textView01.setText(souSuoSearchModles.get(position).getName());
                } else if ("league_supplier".equals(data_source)) {
                    holder.textView01.setText(souSuoSearchModles.get(position).getName());
                } else if ("shelf".equals(data_source)) {
                    holder.textView01.setText(souSuoSearchModles.get(position).getName());
                } else if ("route".equals(data_source)) {
                    holder.textView01.setText(souSuoSearchModles.get(position).getName());
                } else if ("type".equals(data_source)) {
                    holder.textView01.setText(souSuoSearchModles.get(position).getProduct_type_name());
                } else if (StringUtil.isSame(getIntent().getStringExtra("type"), "75") ||
                        StringUtil.isSame(getIntent().getStringExtra("type"), "76")) {
                    holder.textView01.setText(souSuoSearchModles.get(position).getUsername());
                }
                // A recycled history row may still show the clear link, so result rows hide it and
                // reset the background to white.
                holder.qingKong.setVisibility(View.GONE);
                holder.linearAll.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            // Applied in both modes, so the two extra columns show only when tag is 1.
            if (tag == 1) {
                holder.textView02.setVisibility(View.VISIBLE);
                holder.textView03.setVisibility(View.VISIBLE);
            } else {
                holder.textView02.setVisibility(View.GONE);
                holder.textView03.setVisibility(View.GONE);
            }

            // Attached again on every bind so the listener is always set on recycled rows; it asks
            // for confirmation before clearing.
            holder.qingKong.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SweetAlertDialog mSweetAlertDialog = new SweetAlertDialog(AllSearchHistoryActivity.this, SweetAlertDialog.WARNING_TYPE);
                    mSweetAlertDialog.setTitleText("确定清空历史记录?");
                    mSweetAlertDialog.setCancelText("确定");
                    mSweetAlertDialog.setConfirmText("取消");
                    mSweetAlertDialog.showCancelButton(true);
                    // The button in the cancel slot, labelled with the confirm text, performs the
                    // clear: it removes the stored key, empties the in-memory list and refreshes.
                    // The button in the confirm slot only closes the dialog.
                    mSweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sp.remove(mUser.userid + data_source);
                            liShiSearchModles.clear();
                            mAdapter.notifyDataSetChanged();
                            sweetAlertDialog.dismiss();
                        }
                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }).show();

                }
            });

            return convertView;
        }
    }

    /**
     * Handles suggestion replies for getAllSearchHistory; DefaultHttpCallback receives the
     * activity as its context.
     */
    private class GetAllSearchHistory extends DefaultHttpCallback {

        public GetAllSearchHistory(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue mValue = GsonUtil.getPerson(result, ReturnValue.class);
            // The adapter is attached before parsing, so the list is shown in result mode even
            // when the reply holds no rows.
            listView.setAdapter(mAdapter);
            // The row list is read from "table" for tag 99 and from "data" otherwise, matching the
            // endpoint chosen in getAllSearchHistory; a missing list keeps the earlier results.
            if (tag == 99) {
                List<SouSuoSearchHistoryModle> modles = mValue.getPersons("table", SouSuoSearchHistoryModle.class);
                if (modles != null) {
                    souSuoSearchModles.clear();
                    souSuoSearchModles.addAll(mValue.getPersons("table", SouSuoSearchHistoryModle.class));
                    listView.setAdapter(mAdapter);
                }
            } else {
                List<SouSuoSearchHistoryModle> modles = mValue.getPersons("data", SouSuoSearchHistoryModle.class);
                if (modles != null) {
                    souSuoSearchModles.clear();
                    souSuoSearchModles.addAll(mValue.getPersons("data", SouSuoSearchHistoryModle.class));
                    listView.setAdapter(mAdapter);
                }
            }

        }

        @Override
        public void onResponseFailed(String reason) {
            // The failure text is parsed as a ReturnValue; its Message is shown when parsing
            // succeeds, and the generic server error string is shown otherwise.
            ReturnValue mValue = GsonUtil.getPerson(reason, ReturnValue.class);
            if (mValue != null) {
                ToastUtil.showToast(getApplicationContext(), mValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }

        }

    }
}
