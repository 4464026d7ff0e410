/*
 * Lets the user pick a company either from locally stored search history or from a remote keyword
 * search, then returns its name and id to the caller in a RESULT_OK intent. The text of the header
 * view meng is the mode switch: while it shows the history label, the adapter, item clicks and
 * initDatas read mengList, loaded through LianMengDao; otherwise they read mengModles, which the
 * GetLianMengSearch callback fills. Each edit of the search box flips the mode and sends a
 * request, and the search button sends one on demand. Every pick is written to history through
 * insertOrUpdate before the activity finishes.
 */
package com.synetec.handscanner.manage.ui;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.db.LianMengDao;
import com.synetec.handscanner.db.LianMengSearch;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.LianMengModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MarketCatLianMengActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    RelativeLayout rl_back;
    EditText searchEdit;
    RelativeLayout search;
    ListView listView;
    TextView qingKong;
    TextView meng;
    MyAdaper mAdapter;
    /**
     * History rows. initDatas replaces this reference with the list from getAllList, and the clear
     * dialog empties it in place.
     */
    List<LianMengSearch> mengList = new ArrayList<>();
    /**
     * Results of the last successful search. GetLianMengSearch clears and refills this same list,
     * so the adapter never needs a new reference.
     */
    List<LianMengModle> mengModles = new ArrayList<>();
    LianMengDao mengDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_cat_lian_meng);
        initView();
    }

    public void initView() {
        // Created first because initDatas, called at the end of this method, reads from it.
        mengDao = new LianMengDao(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        search = (RelativeLayout) findViewById(R.id.search);
        listView = (ListView) findViewById(R.id.listView);
        qingKong = (TextView) findViewById(R.id.qingkong);
        meng = (TextView) findViewById(R.id.meng);
        // The header text doubles as the mode flag, so setting it here puts the screen in history
        // mode before initDatas checks it.
        meng.setText("搜索历史");
        mAdapter = new MyAdaper();
        listView.setOnItemClickListener(this);
        searchEdit.addTextChangedListener(watcher);

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box only shows a toast and sends no request.
                if ("".equals(searchEdit.getText().toString())) {
                    ToastUtil.showToast(MarketCatLianMengActivity.this, "还没有输入任何搜索内容哦");
                } else {
                    try {
                        // The input is URL-decoded as UTF-8 before it is sent. A malformed escape
                        // such as a lone "%" makes decode throw, the exception is only printed,
                        // and no request goes out.
                        getLianMengSearch(URLDecoder.decode(searchEdit.getText().toString(), "utf-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        });

        qingKong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener set through setCancelClickListener is the one that wipes history;
                // the one set through setConfirmClickListener only closes the dialog.
                new SweetAlertDialog(MarketCatLianMengActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("确定清空历史记录?")
                        .setCancelText("确定")
                        .setConfirmText("取消")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Stored rows and the in-memory list are both emptied before the
                                // redraw, so the size check that follows is always zero and the
                                // clear button is always hidden.
                                mengDao.deleteAll();
                                mengList.clear();
                                mAdapter.notifyDataSetChanged();
                                sweetAlertDialog.dismiss();
                                if (mengList.size() == 0) {
                                    qingKong.setVisibility(View.GONE);
                                }
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        // Runs last, once the views and the adapter exist, because it attaches the adapter.
        initDatas();
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Clearing the box switches back to history mode, changes the header and the clear
            // button and redraws the list. The adapter then reads mengList as it stands, without
            // reloading it from storage.
            if ("".equals(editable.toString())) {
                meng.setText("搜索历史");
                mAdapter.notifyDataSetChanged();
                qingKong.setVisibility(View.VISIBLE);
            } else {
                // The header is switched before the redraw so that getCount and getView read
                // mengModles. Until the new response arrives, the list keeps showing the previous
                // results.
                meng.setText("联盟商列表");
                mAdapter.notifyDataSetChanged();
                try {
                    // Each change to the text sends its own request, so typing "ab" sends one
                    // search for "a" and another for "ab".
                    getLianMengSearch(URLDecoder.decode(editable.toString(), "utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                qingKong.setVisibility(View.GONE);
            }
        }

    };

    /**
     * Acts only in history mode. It loads rows from the DAO, shows the clear button only when at
     * least one row exists, and attaches the adapter, which is what first fills the list.
     */
    public void initDatas() {
        if (meng.getText().toString().equals("搜索历史")) {
            mengList = mengDao.getAllList();
            if (mengList.size() > 0) {
                qingKong.setVisibility(View.VISIBLE);
            } else {
                qingKong.setVisibility(View.GONE);
            }
            listView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        // The mode is read from the same header that getCount uses, so index i addresses the list
        // the adapter was sized from.
        if (meng.getText().toString().equals("搜索历史")) {
            intent.putExtra("mengName", mengList.get(i).getMengName());
            intent.putExtra("mengId", mengList.get(i).getMengId());
            LianMengSearch mengSearch = new LianMengSearch();
            mengSearch.setMengName(mengList.get(i).getMengName());
            mengSearch.setMengId(mengList.get(i).getMengId());
            // Picking a history row saves it again through insertOrUpdate, the same as picking a
            // search result.
            mengDao.insertOrUpdate(mengSearch);
        } else {
            intent.putExtra("mengName", mengModles.get(i).getCompanyname());
            intent.putExtra("mengId", mengModles.get(i).getCompanyid().toString());
            LianMengSearch mengSearch = new LianMengSearch();
            mengSearch.setMengName(mengModles.get(i).getCompanyname());
            mengSearch.setMengId(mengModles.get(i).getCompanyid().toString());
            mengDao.insertOrUpdate(mengSearch);
        }
        // Both extras, mengName and mengId, are strings. The company id is converted with toString
        // in the search branch.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 联盟商搜索
     */
    public void getLianMengSearch(String keyword) {
        // Builds a LeagueAction.GetRelationVendorInfo request scoped by the user's rent, chain and
        // user ids and token, with state "1" and the keyword. It asks for page 1 with a page size
        // of 50 and hands the request to ApiCaller2, whose reply goes to GetLianMengSearch.
        Paramats params = new Paramats("LeagueAction.GetRelationVendorInfo", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", userToken);
        params.setParameter("state", "1");
        params.setParameter("keyword", keyword);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 50;
        params.Pager = pager;
        ApiCaller2 caller = new ApiCaller2(new GetLianMengSearch(this));
        caller.entrace("https://dc.vendor.example/appservice.asmx/", params, this, false);
    }

    /**
     * Attached to each row view with setTag, so the findViewById lookups run only when a row is
     * first inflated.
     */
    class ViewHolder {
        ImageView title;
        ImageView phone;
        TextView gongSiName;
        TextView PhoneName;
        LinearLayout linearAll;
    }

    class MyAdaper extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count comes from whichever list the header mode selects.
            if (meng.getText().toString().equals("搜索历史")) {
                return mengList.size();
            } else {
                return mengModles.size();
            }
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
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(MarketCatLianMengActivity.this).inflate(
                        R.layout.item_maketcatlianmeng, null);
                viewHolder.title = (ImageView) convertView.findViewById(R.id.title);
                viewHolder.phone = (ImageView) convertView.findViewById(R.id.phoneImage);
                viewHolder.gongSiName = (TextView) convertView.findViewById(R.id.gongSiName);
                viewHolder.PhoneName = (TextView) convertView.findViewById(R.id.PhoneName);
                viewHolder.linearAll = (LinearLayout) convertView.findViewById(R.id.linearAll);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (meng.getText().toString().equals("搜索历史")) {
                viewHolder.gongSiName.setText(mengList.get(position).getMengName());
                viewHolder.PhoneName.setText(mengList.get(position).getMengPhone());
                // History rows clear the background and result rows paint it white. Both branches
                // set it because a recycled row may last have been drawn in the other mode.
                viewHolder.linearAll.setBackground(null);
            } else {
                viewHolder.gongSiName.setText(mengModles.get(position).getCompanyname());
                viewHolder.PhoneName.setText(mengModles.get(position).getTelephone());
                viewHolder.linearAll.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            return convertView;
        }
    }

    /**
     * 联盟商查询
     */
    private class GetLianMengSearch extends DefaultHttpCallback {

        public GetLianMengSearch(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String mResponseInfo) {
            // The reply's dtRelationVendor table is parsed into LianMengModle rows that replace
            // the old results.
            ReturnValue returnValue = MyGsonUtils.parseJSON(mResponseInfo, ReturnValue.class);
            mengModles.clear();
            mengModles.addAll(returnValue.getPersons("dtRelationVendor", LianMengModle.class));
            // Setting the adapter again makes the list rebuild from the refilled mengModles.
            listView.setAdapter(mAdapter);
        }

        /**
         * A failed response leaves the current results as they are.
         */
        @Override
        public void onResponseFailed(String mResponseInfo) {

        }
    }
}
