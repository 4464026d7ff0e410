/*
 * Lets the user pick one item of one of five lookup kinds, chosen by the "pag" extra ("mingCheng",
 * "cheXing", "chanDi", "cangKu", "gong"), and returns its name and id to the calling screen
 * through setResult. While the search box is empty the list shows entries saved through the
 * matching DAO; once text is typed, each edit or search click clears the current server result
 * list and sends an HTTP request whose callback refills that list. The text of the liShi label is
 * the shared mode switch: MyAdapter, onItemClick and initDatas all read it to decide between the
 * DAO history lists and the server result lists. Tapping a row writes it back to the history DAO
 * before finishing.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.db.ChanDiSearch;
import com.synetec.handscanner.db.ChanDiSearchDao;
import com.synetec.handscanner.db.ChangKuSearch;
import com.synetec.handscanner.db.ChangKuSearchDao;
import com.synetec.handscanner.db.CheNameSearch;
import com.synetec.handscanner.db.CheNameSearchDao;
import com.synetec.handscanner.db.GongSearch;
import com.synetec.handscanner.db.GongSearchDao;
import com.synetec.handscanner.db.PeiNameSearch;
import com.synetec.handscanner.db.PeiNameSearchDao;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.CangModle;
import com.synetec.handscanner.mymodel.ChanDiModle;
import com.synetec.handscanner.mymodel.CheNameModle;
import com.synetec.handscanner.mymodel.GongModle;
import com.synetec.handscanner.mymodel.PeiNameModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the back and search views and as the item-click listener of
 * the list; the TextWatcher field drives searches as the user types.
 */
public class MarketCatSearch01Activity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    RelativeLayout rl_back, changYongRelativeAll;
    EditText searchEdit;
    RelativeLayout search;
    /**
     * liShi's text is compared with "搜索历史" throughout the class to choose history mode; any other
     * text, such as "搜索结果", means server-result mode.
     */
    TextView searchName, changyongName, fenLeiName, liShi;
    ListView listView;
    GridView gridView;
    /**
     * Mode key read from the intent; each branch in the class compares it with one of the five
     * literals, so an unknown or missing value matches no branch and the adapter reports zero
     * rows.
     */
    String pag;
    MyAdapter mAdapter;
    /**
     * Only consulted in "cheXing" mode: 1 selects the plain car type search, any other value (0
     * when the extra is absent) selects the relation search that also sends supplyId.
     */
    int supplyType;
    /**
     * The "" initializer is replaced in onCreate, and getStringExtra returns null when the extra
     * is missing, so this can be null when sent with the relation car type request.
     */
    String supplyId = "";
    /**
     * One DAO per mode holds the local search history; all five are created in initView before
     * initDatas reads from them.
     */
    PeiNameSearchDao peiNameDao;
    CheNameSearchDao cheNameDao;
    ChanDiSearchDao chanDiDao;
    ChangKuSearchDao changKuDao;
    GongSearchDao gongDao;
    /**
     * History rows loaded from the DAOs, shown while liShi reads "搜索历史"; initDatas replaces these
     * references, and the clear dialog empties them in place.
     */
    List<PeiNameSearch> peiNameList = new ArrayList<>();
    List<CheNameSearch> cheNameList = new ArrayList<>();
    List<ChanDiSearch> chanDiList = new ArrayList<>();
    List<ChangKuSearch> changKuList = new ArrayList<>();
    List<GongSearch> gongList = new ArrayList<>();
    /**
     * Server result rows, shown when liShi holds any other text; they are cleared before each
     * request and refilled only by the matching success callback.
     */
    List<PeiNameModle> peiNameModles = new ArrayList<>();
    List<CheNameModle> cheNameModles = new ArrayList<>();
    List<ChanDiModle> chanDiModles = new ArrayList<>();
    List<CangModle> changKuModles = new ArrayList<>();
    List<GongModle> gongModles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_cat_search01);
        // getStringExtra yields null when no "pag" extra was sent, and every later comparison is
        // written as literal.equals(pag) so a null simply matches nothing.
        pag = getIntent().getStringExtra("pag");
        supplyType = getIntent().getIntExtra("supplyType", 0);
        supplyId = getIntent().getStringExtra("supplyId");

        initView();
    }

    /**
     * Creates the DAOs, binds the views, attaches listeners and the adapter, then applies the
     * per-mode hint and header layout; initDatas runs last because it needs both the DAOs and the
     * liShi view.
     */
    public void initView() {
        peiNameDao = new PeiNameSearchDao(this);
        cheNameDao = new CheNameSearchDao(this);
        chanDiDao = new ChanDiSearchDao(this);
        changKuDao = new ChangKuSearchDao(this);
        gongDao = new GongSearchDao(this);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        changYongRelativeAll = (RelativeLayout) findViewById(R.id.changYongRelativeAll);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        search = (RelativeLayout) findViewById(R.id.search);
        searchName = (TextView) findViewById(R.id.searchName);
        changyongName = (TextView) findViewById(R.id.changyong);
        fenLeiName = (TextView) findViewById(R.id.fenLeiName);
        listView = (ListView) findViewById(R.id.listView);
        gridView = (GridView) findViewById(R.id.grid);
        liShi = (TextView) findViewById(R.id.lishi);

        search.setOnClickListener(this);
        mAdapter = new MyAdapter();
        listView.setAdapter(mAdapter);
        rl_back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // The watcher fires on every edit, so each keystroke starts a new request for the current
        // mode, as well as switching between history and result display.
        searchEdit.addTextChangedListener(watcher);

        // Sets per-mode hint, header text and visibility of the "常用" section; when pag matches
        // none of the five values, the views keep their layout defaults.
        if ("mingCheng".equals(pag)) {
            searchEdit.setHint("配件名称搜索(名称、别名、笔画)");
            fenLeiName.setVisibility(View.VISIBLE);
            fenLeiName.setText("分类");
            changYongRelativeAll.setVisibility(View.VISIBLE);
            changyongName.setText("常用件");
        } else if ("cheXing".equals(pag)) {
            searchEdit.setHint("车型搜索、车型品牌、车系等关系");
            fenLeiName.setVisibility(View.VISIBLE);
            fenLeiName.setText("车型");
            changYongRelativeAll.setVisibility(View.GONE);
        } else if ("chanDi".equals(pag)) {
            searchEdit.setHint("产地搜索");
            fenLeiName.setVisibility(View.GONE);
            changYongRelativeAll.setVisibility(View.VISIBLE);
            changyongName.setText("常用产地(使用频率最高的)");
        } else if ("cangKu".equals(pag)) {
            searchEdit.setHint("仓库搜索");
            fenLeiName.setVisibility(View.GONE);
            changYongRelativeAll.setVisibility(View.GONE);
        } else if ("gong".equals(pag)) {
            searchEdit.setHint("供应商搜索");
            fenLeiName.setVisibility(View.GONE);
            changYongRelativeAll.setVisibility(View.GONE);
        }
        initDatas();
    }

    /**
     * Loads the history list for the current mode only when liShi already reads "搜索历史"; at
     * creation that depends on the text given to the view in the layout.
     */
    public void initDatas() {
        if (liShi.getText().toString().equals("搜索历史")) {
            if ("mingCheng".equals(pag)) {
                // Replaces the field with the DAO's list; the adapter reads the field on every
                // call, so it sees the new list without being rebuilt.
                peiNameList = peiNameDao.getAllList();
            } else if ("cheXing".equals(pag)) {
                cheNameList = cheNameDao.getAllList();
            } else if ("chanDi".equals(pag)) {
                chanDiList = chanDiDao.getAllList();
            } else if ("cangKu".equals(pag)) {
                changKuList = changKuDao.getAllList();
            } else if ("gong".equals(pag)) {
                gongList = gongDao.getAllList();
            }
            // Setting the adapter again makes the ListView re-query getCount and redraw rows from
            // the freshly loaded history list.
            listView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.search:
                // One try covers all modes because URLDecoder.decode can throw, for example
                // IllegalArgumentException on a '%' not followed by two hex digits; the exception
                // is printed and no request is sent.
                try {
                    if ("mingCheng".equals(pag)) {
                        // Empty input only shows a toast and leaves the current list untouched.
                        if ("".equals(searchEdit.getText().toString())) {
                            ToastUtil.showToast(this, "没有输入任何搜索内容哦");
                        } else {
                            // Clearing the result list and notifying before the request makes old
                            // results disappear at once; the callback then fills the list again on
                            // success.
                            peiNameModles.clear();
                            mAdapter.notifyDataSetChanged();
                            // URLDecoder turns the typed text into its decoded form, so "a+b" is
                            // searched as "a b" and "50%25" as "50%".
                            getPeiNameSearch(URLDecoder.decode(searchEdit.getText().toString(), "utf-8"));
                        }
                    } else if ("cheXing".equals(pag)) {
                        if ("".equals(searchEdit.getText().toString())) {
                            ToastUtil.showToast(this, "没有输入任何搜索内容哦");
                        } else {
                            cheNameModles.clear();
                            mAdapter.notifyDataSetChanged();
                            // supplyType 1 uses the general car type list; any other value asks
                            // for car types related to supplyId.
                            if (supplyType == 1) {
                                getCheNameSearch(URLDecoder.decode(searchEdit.getText().toString(), "utf-8"));
                            } else {
                                getCarTypeMengList(URLDecoder.decode(searchEdit.getText().toString(), "utf-8"), supplyId);
                            }
                        }
                    } else if ("chanDi".equals(pag)) {
                        if ("".equals(searchEdit.getText().toString())) {
                            ToastUtil.showToast(this, "没有输入任何搜索内容哦");
                        } else {
                            chanDiModles.clear();
                            mAdapter.notifyDataSetChanged();
                            getChanDiSearch(URLDecoder.decode(searchEdit.getText().toString(), "utf-8"));
                        }
                    } else if ("cangKu".equals(pag)) {
                        if ("".equals(searchEdit.getText().toString())) {
                            ToastUtil.showToast(this, "没有输入任何搜索内容哦");
                        } else {
                            changKuModles.clear();
                            mAdapter.notifyDataSetChanged();
                            getCangSearch(URLDecoder.decode(searchEdit.getText().toString(), "utf-8"));
                        }
                    } else if ("gong".equals(pag)) {
                        if ("".equals(searchEdit.getText().toString())) {
                            ToastUtil.showToast(this, "没有输入任何搜索内容哦");
                        } else {
                            gongModles.clear();
                            mAdapter.notifyDataSetChanged();
                            getGongSearch(URLDecoder.decode(searchEdit.getText().toString(), "utf-8"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent in = new Intent();
        // In history mode the stored name and id are returned unchanged and passed to
        // insertOrUpdate again.
        if (liShi.getText().toString().equals("搜索历史")) {
            if ("mingCheng".equals(pag)) {
                in.putExtra("peiName", peiNameList.get(position).getPeiName());
                // The history entry's id is returned as a string under "peiId", matching the
                // string id the result-mode branch sends.
                in.putExtra("peiId", peiNameList.get(position).getPeiId().toString());
                PeiNameSearch peiNameSearch = new PeiNameSearch();
                peiNameSearch.setPeiName(peiNameList.get(position).getPeiName());
                peiNameSearch.setPeiId(peiNameList.get(position).getPeiId().toString());
                peiNameDao.insertOrUpdate(peiNameSearch);
            } else if ("cheXing".equals(pag)) {
                in.putExtra("cheName", cheNameList.get(position).getCheName());
                in.putExtra("cheId", cheNameList.get(position).getCheId());
                CheNameSearch cheNameSearch = new CheNameSearch();
                cheNameSearch.setCheName(cheNameList.get(position).getCheName());
                cheNameSearch.setCheId(cheNameList.get(position).getCheId());
                cheNameDao.insertOrUpdate(cheNameSearch);
            } else if ("chanDi".equals(pag)) {
                in.putExtra("canDiName", chanDiList.get(position).getChanDiName());
                in.putExtra("canDiId", chanDiList.get(position).getChanDiId());
                ChanDiSearch chanDiSearch = new ChanDiSearch();
                chanDiSearch.setChanDiName(chanDiList.get(position).getChanDiName());
                chanDiSearch.setChanDiId(chanDiList.get(position).getChanDiId());
                chanDiDao.insertOrUpdate(chanDiSearch);
            } else if ("cangKu".equals(pag)) {
                in.putExtra("cangName", changKuList.get(position).getCangName());
                in.putExtra("cangId", changKuList.get(position).getCangId());
                ChangKuSearch changKuSearch = new ChangKuSearch();
                changKuSearch.setCangName(changKuList.get(position).getCangName());
                changKuSearch.setCangId(changKuList.get(position).getCangId());
                changKuDao.insertOrUpdate(changKuSearch);
            } else if ("gong".equals(pag)) {
                in.putExtra("gongName", gongList.get(position).getGongName());
                in.putExtra("gongId", gongList.get(position).getGongId().toString());
                GongSearch gongSearch = new GongSearch();
                gongSearch.setGongName(gongList.get(position).getGongName());
                gongSearch.setGongId(gongList.get(position).getGongId().toString());
                gongDao.insertOrUpdate(gongSearch);
            }
        } else {
            // In result mode the server model fields are mapped onto the same extra keys the
            // history branch uses, so the caller reads one set of keys per mode whichever list was
            // tapped.
            if ("mingCheng".equals(pag)) {
                in.putExtra("peiName", peiNameModles.get(position).getProdname());
                // Product name rows supply only a name here, so both the returned "peiId" and the
                // saved history id are empty strings.
                in.putExtra("peiId", "");
                PeiNameSearch peiNameSearch = new PeiNameSearch();
                peiNameSearch.setPeiName(peiNameModles.get(position).getProdname());
                peiNameSearch.setPeiId("");
                peiNameDao.insertOrUpdate(peiNameSearch);
            } else if ("cheXing".equals(pag)) {
                in.putExtra("cheName", cheNameModles.get(position).getName());
                in.putExtra("cheId", cheNameModles.get(position).getId().toString());
                CheNameSearch cheNameModle = new CheNameSearch();
                cheNameModle.setCheName(cheNameModles.get(position).getName());
                cheNameModle.setCheId(cheNameModles.get(position).getId().toString());
                cheNameDao.insertOrUpdate(cheNameModle);
            } else if ("chanDi".equals(pag)) {
                in.putExtra("canDiName", chanDiModles.get(position).getName());
                // For "chanDi" results the row number field is the value returned and saved as the
                // id.
                in.putExtra("canDiId", chanDiModles.get(position).getRowno().toString());
                ChanDiSearch chanDiModle = new ChanDiSearch();
                chanDiModle.setChanDiName(chanDiModles.get(position).getName());
                chanDiModle.setChanDiId(chanDiModles.get(position).getRowno().toString());
                chanDiDao.insertOrUpdate(chanDiModle);
            } else if ("cangKu".equals(pag)) {
                in.putExtra("cangName", changKuModles.get(position).getName());
                in.putExtra("cangId", changKuModles.get(position).getId().toString());
                ChangKuSearch changKuModle = new ChangKuSearch();
                changKuModle.setCangName(changKuModles.get(position).getName());
                changKuModle.setCangId(changKuModles.get(position).getId().toString());
                changKuDao.insertOrUpdate(changKuModle);
            } else if ("gong".equals(pag)) {
                in.putExtra("gongName", gongModles.get(position).getMyname());
                // For "gong" results the customerid field is returned as "gongId", and myname as
                // the name.
                in.putExtra("gongId", gongModles.get(position).getCustomerid().toString());
                GongSearch gongModle = new GongSearch();
                gongModle.setGongName(gongModles.get(position).getMyname());
                gongModle.setGongId(gongModles.get(position).getCustomerid().toString());
                gongDao.insertOrUpdate(gongModle);
            }
        }
        // The caller receives RESULT_OK with the mode-specific extras; finish then closes this
        // screen, so the history lists are not reloaded here.
        setResult(RESULT_OK, in);
        finish();
    }

    /**
     * Only afterTextChanged does any work; it switches the label between history and results and
     * starts a search for non-empty text.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the box goes back to history mode; the history lists are redrawn as they
            // stand in memory, without reading the DAO again.
            if ("".equals(s.toString())) {
                liShi.setText("搜索历史");
                mAdapter.notifyDataSetChanged();
            } else {
                // The label is set before notifying so getCount and getView already read the
                // result lists when the adapter refreshes.
                liShi.setText("搜索结果");
                try {
                    if ("mingCheng".equals(pag)) {
                        peiNameModles.clear();
                        mAdapter.notifyDataSetChanged();
                        getPeiNameSearch(URLDecoder.decode(s.toString(), "utf-8"));
                    } else if ("cheXing".equals(pag)) {
                        cheNameModles.clear();
                        mAdapter.notifyDataSetChanged();
                        if (supplyType == 1) {
                            // Reads the text from searchEdit rather than s; both hold the same
                            // edited text at this point, and the branch choice on supplyType
                            // matches the search button's.
                            getCheNameSearch(URLDecoder.decode(searchEdit.getText().toString(), "utf-8"));
                        } else {
                            getCarTypeMengList(URLDecoder.decode(searchEdit.getText().toString(), "utf-8"), supplyId);
                        }
                    } else if ("chanDi".equals(pag)) {
                        chanDiModles.clear();
                        mAdapter.notifyDataSetChanged();
                        getChanDiSearch(URLDecoder.decode(s.toString(), "utf-8"));
                    } else if ("cangKu".equals(pag)) {
                        changKuModles.clear();
                        mAdapter.notifyDataSetChanged();
                        getCangSearch(URLDecoder.decode(s.toString(), "utf-8"));
                    } else if ("gong".equals(pag)) {
                        gongModles.clear();
                        mAdapter.notifyDataSetChanged();
                        getGongSearch(URLDecoder.decode(s.toString(), "utf-8"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Row count and row content both branch on liShi's text and on pag; getItem and getItemId
     * return null and 0, and onItemClick works from the position alone.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // History mode returns the size of the DAO list for the current mode, otherwise the
            // size of the server result list.
            if (liShi.getText().toString().equals("搜索历史")) {
                if ("mingCheng".equals(pag)) {
                    return peiNameList.size();
                } else if ("cheXing".equals(pag)) {
                    return cheNameList.size();
                } else if ("chanDi".equals(pag)) {
                    return chanDiList.size();
                } else if ("cangKu".equals(pag)) {
                    return changKuList.size();
                } else if ("gong".equals(pag)) {
                    return gongList.size();
                }
            } else {
                if ("mingCheng".equals(pag)) {
                    return peiNameModles.size();
                } else if ("cheXing".equals(pag)) {
                    return cheNameModles.size();
                } else if ("chanDi".equals(pag)) {
                    return chanDiModles.size();
                } else if ("cangKu".equals(pag)) {
                    return changKuModles.size();
                } else if ("gong".equals(pag)) {
                    return gongModles.size();
                }
            }
            // Reached only when pag matches none of the five modes, so the list shows no rows.
            return 0;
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

            // Standard holder reuse: a new row is inflated and its child views cached in a
            // ViewHolder tag only when no recycled view is offered.
            ViewHolder holder = null;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so the row is not attached here; the ListView
                // attaches the returned view itself.
                convertView = LayoutInflater.from(MarketCatSearch01Activity.this).inflate(R.layout.item_marklist, null);
                holder.textView01 = (TextView) convertView.findViewById(R.id.changName);
                holder.textView02 = (TextView) convertView.findViewById(R.id.wuLiuName);
                holder.qingKong = (TextView) convertView.findViewById(R.id.qingkong);
                holder.linearAll = (LinearLayout) convertView.findViewById(R.id.linearall);
                convertView.setTag(holder);
                view = convertView;
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            // Every branch below sets the clear control's visibility and the row background, so a
            // recycled row from the other mode never keeps stale settings.
            if (liShi.getText().toString().equals("搜索历史")) {
                if ("mingCheng".equals(pag)) {
                    holder.textView01.setText(peiNameList.get(position).getPeiName());
                    if (peiNameList.size() == 0) {
                        holder.qingKong.setVisibility(View.GONE);
                    } else {
                        // The clear control ("qingkong") appears only on the last history row;
                        // with three entries, only position 2 shows it.
                        if (position == peiNameList.size() - 1) {
                            holder.qingKong.setVisibility(View.VISIBLE);
                        } else {
                            holder.qingKong.setVisibility(View.GONE);
                        }
                    }
                } else if ("cheXing".equals(pag)) {
                    holder.textView01.setText(cheNameList.get(position).getCheName());
                    if (cheNameList.size() == 0) {
                        holder.qingKong.setVisibility(View.GONE);
                    } else {
                        if (position == cheNameList.size() - 1) {
                            holder.qingKong.setVisibility(View.VISIBLE);
                        } else {
                            holder.qingKong.setVisibility(View.GONE);
                        }
                    }
                } else if ("chanDi".equals(pag)) {
                    holder.textView01.setText(chanDiList.get(position).getChanDiName());
                    if (chanDiList.size() == 0) {
                        holder.qingKong.setVisibility(View.GONE);
                    } else {
                        if (position == chanDiList.size() - 1) {
                            holder.qingKong.setVisibility(View.VISIBLE);
                        } else {
                            holder.qingKong.setVisibility(View.GONE);
                        }
                    }
                } else if ("cangKu".equals(pag)) {
                    holder.textView01.setText(changKuList.get(position).getCangName());
                    if (changKuList.size() == 0) {
                        holder.qingKong.setVisibility(View.GONE);
                    } else {
                        if (position == changKuList.size() - 1) {
                            holder.qingKong.setVisibility(View.VISIBLE);
                        } else {
                            holder.qingKong.setVisibility(View.GONE);
                        }
                    }
                } else if ("gong".equals(pag)) {
                    holder.textView01.setText(gongList.get(position).getGongName());
                    if (gongList.size() == 0) {
                        holder.qingKong.setVisibility(View.GONE);
                    } else {
                        if (position == gongList.size() - 1) {
                            holder.qingKong.setVisibility(View.VISIBLE);
                        } else {
                            holder.qingKong.setVisibility(View.GONE);
                        }
                    }
                }
                // History rows get no background, while result rows below are painted white.
                holder.linearAll.setBackground(null);
            } else {
                if ("mingCheng".equals(pag)) {
                    holder.textView01.setText(peiNameModles.get(position).getProdname());
                } else if ("cheXing".equals(pag)) {
                    holder.textView01.setText(cheNameModles.get(position).getName());
                } else if ("chanDi".equals(pag)) {
                    holder.textView01.setText(chanDiModles.get(position).getName());
                } else if ("cangKu".equals(pag)) {
                    holder.textView01.setText(changKuModles.get(position).getName());
                } else if ("gong".equals(pag)) {
                    holder.textView01.setText(gongModles.get(position).getMyname());
                }
                // Result rows never offer the clear control.
                holder.qingKong.setVisibility(View.GONE);
                holder.linearAll.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            // The second text view is hidden in both modes; only textView01 carries content.
            holder.textView02.setVisibility(View.GONE);
            // A fresh listener is attached each time a row is bound; it is only reachable where
            // the control is visible, that is on the last history row.
            holder.qingKong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button labelled with the cancel text shows "确定" and its listener
                    // performs the deletion, while the button showing "取消" only dismisses the
                    // dialog.
                    new SweetAlertDialog(MarketCatSearch01Activity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("确定清空历史记录?")
                            .setCancelText("确定")
                            .setConfirmText("取消")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    if ("mingCheng".equals(pag)) {
                                        // The DAO rows and the in-memory list are both emptied, so
                                        // getCount drops to 0 on the notify below without
                                        // reloading from the DAO.
                                        peiNameDao.deleteAll();
                                        peiNameList.clear();
                                    } else if ("cheXing".equals(pag)) {
                                        cheNameDao.deleteAll();
                                        cheNameList.clear();
                                    } else if ("chanDi".equals(pag)) {
                                        chanDiDao.deleteAll();
                                        chanDiList.clear();
                                    } else if ("cangKu".equals(pag)) {
                                        changKuDao.deleteAll();
                                        changKuList.clear();
                                    } else if ("gong".equals(pag)) {
                                        gongDao.deleteAll();
                                        gongList.clear();
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    sDialog.dismiss();
                                }
                            })

                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                }
            });


            return convertView;
        }
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById; textView02 is always hidden
     * and qingKong is the clear-history control.
     */
    class ViewHolder {
        TextView textView01, textView02, qingKong;
        LinearLayout linearAll;
    }

    //*********************接口**************************
    public void getPeiNameSearch(String keyword) {
        // Builds a "GetProductNameList" request with the user's rentid, chainid, userid and token
        // plus the decoded keyword, asking for page index 1 with page size 30.
        Paramats paramats = new Paramats("GetProductNameList", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("keyword", keyword);
        paramats.setParameter("orderby", "");
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 30;
        paramats.Pager = pager;
        // Each call gets its own callback instance; whichever success response is handled last
        // decides what the list shows.
        ApiCaller2 webPost = new ApiCaller2(new GetPeiNameSearch(this));
        webPost.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * On success replaces the whole product name result list with the response rows and refreshes
     * the adapter.
     */
    private class GetPeiNameSearch extends DefaultHttpCallback {
        public GetPeiNameSearch(Context mContext) {
            super(mContext);
        }

        /**
         * A failure does nothing, so the list stays as cleared before the request was sent.
         */
        @Override
        public void onResponseFailed(String content) {
        }

        @Override
        public void onResponseSuccess(String content) {
            // GsonUtil parses the response into ReturnValue, and the rows requested under the
            // "table" key are mapped to PeiNameModle.
            ReturnValue rv = GsonUtil.getPerson(content, ReturnValue.class);
            peiNameModles.clear();
            peiNameModles.addAll(rv.getPersons("table", PeiNameModle.class));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same request shape as the product name search, with the "GetCarTypeList" action; used in
     * "cheXing" mode when supplyType is 1.
     */
    public void getCheNameSearch(String keyword) {
        Paramats paramats = new Paramats("GetCarTypeList", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("keyword", keyword);
        paramats.setParameter("orderby", "");
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 30;
        paramats.Pager = pager;
        ApiCaller2 webPost = new ApiCaller2(new GetCheNameSearch(this));
        webPost.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Fills cheNameModles from the "table" rows of the response, replacing earlier results.
     */
    private class GetCheNameSearch extends DefaultHttpCallback {
        public GetCheNameSearch(Context mContext) {
            super(mContext);
        }

        @Override
        public void onResponseFailed(String content) {
        }

        @Override
        public void onResponseSuccess(String content) {
            ReturnValue rv = GsonUtil.getPerson(content, ReturnValue.class);
            cheNameModles.clear();
            cheNameModles.addAll(rv.getPersons("table", CheNameModle.class));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 关联车型列表
     *
     * @param cartype 关键词
     */
    protected void getCarTypeMengList(String cartype, String supplyId) {
        // Without a logged-in user no request is made, leaving cheNameModles as cleared by the
        // caller.
        if (mUser == null) return;
        Paramats paramats = new Paramats("CommonAction.GetRelationCarTypeList", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("keyword", cartype);
        // Sends supplyId as rVendorXpartsId, which limits the result to car types related to that
        // id; no "orderby" parameter is set here.
        paramats.setParameter("rVendorXpartsId", supplyId);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 30;
        paramats.Pager = pager;
        ApiCaller2 webPost = new ApiCaller2(new GetCarTypeMengList(this));
        webPost.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Writes into the same cheNameModles list as GetCheNameSearch, so the row display and
     * onItemClick treat both car type searches alike.
     */
    private class GetCarTypeMengList extends DefaultHttpCallback {
        public GetCarTypeMengList(Context mContext) {
            super(mContext);
        }

        @Override
        public void onResponseFailed(String content) {
        }

        @Override
        public void onResponseSuccess(String content) {
            ReturnValue rv = GsonUtil.getPerson(content, ReturnValue.class);
            cheNameModles.clear();
            cheNameModles.addAll(rv.getPersons("table", CheNameModle.class));
            mAdapter.notifyDataSetChanged();
        }
    }

    public void getChanDiSearch(String keyword) {
        // Address name search for "chanDi" mode; unlike the others, it asks for page size 50.
        Paramats paramats = new Paramats("CommonAction.GetAddressNameList", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("keyword", keyword);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 50;
        paramats.Pager = pager;
        ApiCaller2 webPost = new ApiCaller2(new GetChanDiSearch(this));
        webPost.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Fills chanDiModles from the response and refreshes the adapter; failures leave the list
     * empty.
     */
    private class GetChanDiSearch extends DefaultHttpCallback {
        public GetChanDiSearch(Context mContext) {
            super(mContext);
        }

        @Override
        public void onResponseFailed(String content) {
        }

        @Override
        public void onResponseSuccess(String content) {
            ReturnValue rv = GsonUtil.getPerson(content, ReturnValue.class);
            chanDiModles.clear();
            // This action's rows are read under the "dtAddressName" key rather than "table".
            chanDiModles.addAll(rv.getPersons("dtAddressName", ChanDiModle.class));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The request carries no keyword parameter, so it asks only with kind and canpur empty and
     * cansell set to "1"; the typed text decides only when the call is made.
     */
    public void getCangSearch(String keyword) {
        Paramats paramats = new Paramats("GetStoresList", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("kind", "");
        paramats.setParameter("cansell", "1");
        paramats.setParameter("canpur", "");

        // No Pager is attached, so the request sends no page index or size.
        ApiCaller2 webPost = new ApiCaller2(new GetCangSearch(this));
        webPost.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Replaces changKuModles with the "table" rows mapped to CangModle on success.
     */
    private class GetCangSearch extends DefaultHttpCallback {
        public GetCangSearch(Context mContext) {
            super(mContext);
        }

        @Override
        public void onResponseFailed(String content) {
        }

        @Override
        public void onResponseSuccess(String content) {
            ReturnValue rv = GsonUtil.getPerson(content, ReturnValue.class);
            changKuModles.clear();
            changKuModles.addAll(rv.getPersons("table", CangModle.class));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Supplier search for "gong" mode with the decoded keyword, page index 1 and page size 30.
     */
    public void getGongSearch(String keyword) {
        Paramats paramats = new Paramats("GetVendorsList", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("keyword", keyword);
        // type is passed as the integer 0, while the other parameters here are strings.
        paramats.setParameter("type", 0);
        paramats.setParameter("orderby", "");
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 30;
        paramats.Pager = pager;
        ApiCaller2 webPost = new ApiCaller2(new GetGongSearch(this));
        webPost.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * On success replaces gongModles with the "table" rows, whose myname and customerid fields
     * feed the list row and the returned extras.
     */
    private class GetGongSearch extends DefaultHttpCallback {
        public GetGongSearch(Context mContext) {
            super(mContext);
        }

        @Override
        public void onResponseFailed(String content) {
        }

        @Override
        public void onResponseSuccess(String content) {
            ReturnValue rv = GsonUtil.getPerson(content, ReturnValue.class);
            gongModles.clear();
            gongModles.addAll(rv.getPersons("table", GongModle.class));
            mAdapter.notifyDataSetChanged();
        }
    }


}
