/*
 * Shows a two-level stock browser: a top list of groupings (stores, suppliers or fit cars, chosen
 * by the static MyKuCunFragment.pag) and, after one is tapped, a paged list of its products. Each
 * level is fetched from the ERP URL through ApiCaller2, using a Paramats action name plus the
 * user's rentid, chainid, userid and token. Inner callback classes parse each reply into shared
 * fields that the two adapters read. MyAdapter draws cangKuModle for the top list, and
 * MyNewAdapter draws listPeis, where page and isRefLodPag decide whether a reply replaces or
 * extends the rows. The visibility of relativeOld and relativeNew records which level is showing,
 * and setUserVisibleHint, onResume, onRefresh and onLoadMore use it to decide what to request
 * again.
 */
package com.synetec.handscanner.manage.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.MyKuCunFragment;
import com.synetec.handscanner.manage.ui.PeiXiangQingActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.CangKuModle;
import com.synetec.handscanner.mymodel.NewPeis;
import com.synetec.handscanner.mymodel.NewPeis2;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the XListView listener, so pulling down on the product list calls onRefresh and
 * pulling up calls onLoadMore.
 */
public class WarehouseFragment extends BaseFragment implements
        XListView.IXListViewListener {

    View view;
    ListView listView;
    TextView cangkNew;
    XListView newListView;
    EditText editText;
    ImageView imageViewSearch, imageViewZhiDing;
    TextView textKaiFaZhong;
    TextView backNew;
    MyAdapter mAdapter;
    MyNewAdapter newAdapter;
    /**
     * Last parsed grouping reply. Every top-level and search callback replaces it, and MyAdapter
     * and the row click handler both index into its first item's value list.
     */
    CangKuModle cangKuModle;
    NewPeis peisModle;
    /**
     * Rows shown by MyNewAdapter. A replace-mode reply clears and refills it, and a load-more
     * reply appends to it; all three product callbacks share it.
     */
    List<NewPeis2> listPeis;
    /**
     * Id of the entry opened in each mode, kept so that refresh, load-more and onResume can
     * request the same entry again; each stays null until a row of that mode is tapped.
     */
    String storeIdHuo, storeIdGong, storeIdChe, storeIdParts;
    /**
     * A value of 1 means the next product reply replaces listPeis, and 2 means it is appended.
     * Each trigger sets it before its request, and the callback reads it when the reply arrives.
     */
    int isRefLodPag = 1;
    /**
     * Index of the last product page requested. onLoadMore raises it, refresh and row taps reset
     * it to 1, and the callbacks lower it again when nothing is added.
     */
    int page = 1;
    RelativeLayout relativeNew, relativeOld;
    String cangName;
    /**
     * Set when the page becomes visible before its views exist, so that onCreateView can replay
     * the visibility hint once relativeNew has been found.
     */
    private boolean visibleBeforeView;


    @Override
    public void onStop() {
        super.onStop();
        // Hides any loading dialog still up when the fragment stops, including the one shown just
        // before the camera screen opens.
        dismissLoadDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_warehouse, container, false);
        // initView runs before initViewNew, but its handlers only touch relativeNew and
        // newListView when tapped, and by then initViewNew has assigned them.
        initView();
        initViewNew();
        // Replays a hint that arrived before the view existed. relativeNew is now set, so
        // setUserVisibleHint performs the fetch it skipped earlier.
        if (visibleBeforeView) {
            setUserVisibleHint(true);
        }
        return view;
    }

    public void initView() {
        textKaiFaZhong = (TextView) view.findViewById(R.id.kaifazhong);
        listView = (ListView) view.findViewById(R.id.listView);
        editText = (EditText) view.findViewById(R.id.sousuo);
        imageViewSearch = (ImageView) view.findViewById(R.id.imageView);
        imageViewZhiDing = (ImageView) view.findViewById(R.id.zhiding);
        relativeOld = (RelativeLayout) view.findViewById(R.id.relative01);
        mAdapter = new MyAdapter();
        Log.e("Log", "走create方法");
        imageViewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty search box only shows a toast. Otherwise the keyword goes to the search
                // request for the current mode, and mode 4 sends nothing.
                if ("".equals(editText.getText().toString())) {
                    ToastUtil.showToast(getActivity(), "还未输入任何的搜索信息哦");
                } else {
                    // pag is read at tap time, so the search follows whichever mode the parent
                    // holds when the button is pressed.
                    if (MyKuCunFragment.pag == 1) {
                        getSearchHuoQuShops(editText.getText().toString());
                    } else if (MyKuCunFragment.pag == 2) {
                        getSearchGongQuShops(editText.getText().toString());
                    } else if (MyKuCunFragment.pag == 3) {
                        getSearchCheQuShops(editText.getText().toString());
                    }
                }
            }
        });


        imageViewZhiDing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Scrolls whichever level is on screen back to its first row.
                if (relativeNew.getVisibility() == View.VISIBLE) {
                    newListView.setSelection(0);
                } else {
                    listView.setSelection(0);

                }

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Log.e("点击的角标----" + position);
                isRefLodPag = 1;
                page = 1;
                if (MyKuCunFragment.pag == 1) {
                    relativeOld.setVisibility(View.GONE);
                    relativeNew.setVisibility(View.VISIBLE);
                    // The position indexes the same first-item value list that MyAdapter draws, so
                    // row and model positions match. The entry's id becomes the storeId sent for
                    // its products, and its name becomes the header of the product level.
                    storeIdHuo = cangKuModle.getItems().get(0).getValue().get(position).getId() + "";
                    cangName = cangKuModle.getItems().get(0).getValue().get(position).getName() + "";
                    cangkNew.setText(cangName);
                    // page and isRefLodPag are reset above, so opening an entry starts from page 1
                    // and the reply replaces the list.
                    getNewHuoQuShops(storeIdHuo, page);
                } else if (MyKuCunFragment.pag == 2) {
                    relativeOld.setVisibility(View.GONE);
                    relativeNew.setVisibility(View.VISIBLE);
                    storeIdGong = cangKuModle.getItems().get(0).getValue().get(position).getId() + "";
                    cangName = cangKuModle.getItems().get(0).getValue().get(position).getName() + "";
                    cangkNew.setText(cangName);
                    getNewGongQuShops(storeIdGong, page);
                } else if (MyKuCunFragment.pag == 3) {
                    relativeOld.setVisibility(View.GONE);
                    relativeNew.setVisibility(View.VISIBLE);
                    storeIdChe = cangKuModle.getItems().get(0).getValue().get(position).getId() + "";
                    cangName = cangKuModle.getItems().get(0).getValue().get(position).getName() + "";
                    cangkNew.setText(cangName);
                    getNewCheQuShops(storeIdChe, page);
                }
            }
        });
    }

    public void initViewNew() {
        // Created here, before any product request can run, because MyNewAdapter and the callbacks
        // use it directly without null checks.
        listPeis = new ArrayList<NewPeis2>();
        relativeNew = (RelativeLayout) view.findViewById(R.id.relativeNew);
        backNew = (TextView) view.findViewById(R.id.backliebiao);
        cangkNew = (TextView) view.findViewById(R.id.mouCang);
        newListView = (XListView) view.findViewById(R.id.listViewNew);
        newAdapter = new MyNewAdapter();
        newListView.setPullRefreshEnable(true);
        newListView.setPullLoadEnable(true);
        newListView.setXListViewListener(this);
        backNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back only swaps visibility, and listPeis and the saved ids are kept. While
                // the grouping level shows, onResume requests nothing and the visibility hint
                // reloads the grouping list.
                relativeOld.setVisibility(View.VISIBLE);
                relativeNew.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // True only when the page becomes visible before initViewNew has run; any later call,
        // whether visible or not, clears it.
        visibleBeforeView = isVisibleToUser && relativeNew == null;
        if (isVisibleToUser && relativeNew != null) {
            // Modes 1 and 2 reload whichever level is showing. Modes 3 and 4 only change the
            // search hint and show textKaiFaZhong, without sending a request.
            if (MyKuCunFragment.pag == 1) {
                // relativeNew is found in initViewNew. If this method runs before onCreateView,
                // the fetch is deferred until the view has been created.
                if (relativeNew.getVisibility() == View.VISIBLE) {
                    isRefLodPag = 1;
                    page = 1;
                    getNewHuoQuShops(storeIdHuo, 1);
                } else {
                    // The grouping list is reloaded with an empty keyword, so a previous search
                    // result is replaced each time the page becomes visible.
                    getHuoQuShops();
                    editText.setHint("仓库名称");
                    editText.setTextColor(Color.parseColor("#333333"));
                    editText.setHintTextColor(Color.parseColor("#666666"));

                }
                textKaiFaZhong.setVisibility(View.GONE);
            } else if (MyKuCunFragment.pag == 2) {
                if (relativeNew.getVisibility() == View.VISIBLE) {
                    isRefLodPag = 1;
                    page = 1;
                    getNewGongQuShops(storeIdGong, 1);
                } else {
                    getHuoQuGongShops();
                    editText.setHint("供应商名称");
                    editText.setHintTextColor(Color.parseColor("#666666"));
                    editText.setTextColor(Color.parseColor("#333333"));
                }
                textKaiFaZhong.setVisibility(View.GONE);
            } else if (MyKuCunFragment.pag == 3) {
                editText.setHint("车型名称");
                editText.setHintTextColor(Color.parseColor("#666666"));
                editText.setTextColor(Color.parseColor("#333333"));
                textKaiFaZhong.setVisibility(View.VISIBLE);

            } else if (MyKuCunFragment.pag == 4) {
                editText.setHint("配件分类名称");
                editText.setTextColor(Color.parseColor("#333333"));
                editText.setHintTextColor(Color.parseColor("#666666"));
                textKaiFaZhong.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Requests store groupings with an empty keyword; StoreListCallback binds the reply to
     * listView.
     */
    public void getHuoQuShops() {
        showLoadDialog();
        Paramats paramats = new Paramats("ProductAction.GetStoreProducts",
                mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainId", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("keyword", "");
        new ApiCaller2(new StoreListCallback(getActivity())).entrace(
                Constant.getErpUrl(getActivity()), paramats, getActivity(),
                false);
    }


    class StoreListCallback extends DefaultHttpCallback {

        public StoreListCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // If parsing yields no model, the field stays null and MyAdapter.getCount reports 0
            // rows.
            cangKuModle = null;
            cangKuModle = MyGsonUtils.parseJSON(response, CangKuModle.class);
            if (cangKuModle.getState() == 1) {
                dismissLoadDialog();
                // The adapter is set only after parsing succeeds with state 1. Setting it again
                // makes listView redraw from the new model.
                listView.setAdapter(mAdapter);
            }
        }

        @Override
        public void onResponseFailed(String response) {
            // Failure text is parsed as a ReturnValue. Its Message is shown when parsing gives an
            // object; otherwise the generic server error string is shown, and the dialog is closed
            // in both cases.
            ReturnValue returnValue = GsonUtil.getPerson(response,
                    ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getActivity(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }

    }

    /**
     * Same request shape as the store list but with the supply action; SupplyListCallback binds
     * the reply.
     */
    public void getHuoQuGongShops() {
        showLoadDialog();
        Paramats paramats = new Paramats("ProductAction.GetSupplyProducts",
                mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainId", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("keyword", "");
        new ApiCaller2(new SupplyListCallback(getActivity())).entrace(
                Constant.getErpUrl(getActivity()), paramats, getActivity(),
                false);
    }


    class SupplyListCallback extends DefaultHttpCallback {

        public SupplyListCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            Log.e("---------" + response);

            // An empty-string id is rewritten before parsing, so {"id":""} becomes {"id":0} and
            // the field parses as a number. The match is exact text, so "id" : "" written with
            // spaces is left unchanged.
            String josnnn = response.replace("\"id\":\"\"", "\"id\":0");
            cangKuModle = null;
            cangKuModle = MyGsonUtils.parseJSON(josnnn, CangKuModle.class);
            if (cangKuModle.getState() == 1) {
                dismissLoadDialog();
                listView.setAdapter(mAdapter);
            }
        }

        @Override
        public void onResponseFailed(String response) {
            ReturnValue returnValue = GsonUtil.getPerson(response,
                    ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getActivity(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }

    }

    /**
     * Fit-car grouping request; FitcarListCallback binds the reply.
     */
    public void getHuoQuCheShops() {
        showLoadDialog();
        Paramats paramats = new Paramats("ProductAction.GetFitcarProducts",
                mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainId", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("keyword", "");
        new ApiCaller2(new FitcarListCallback(getActivity())).entrace(
                Constant.getErpUrl(getActivity()), paramats, getActivity(),
                false);
    }


    class FitcarListCallback extends DefaultHttpCallback {

        public FitcarListCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // An empty-string Value is rewritten as an empty array, so "Value":"" becomes
            // "Value":[] and parses as an empty list rather than a string.
            String josnnn = response.replace("\"Value\":\"\"", "\"Value\":[]");
            cangKuModle = null;
            cangKuModle = MyGsonUtils.parseJSON(josnnn, CangKuModle.class);
            if (cangKuModle.getState() == 1) {
                dismissLoadDialog();
                listView.setAdapter(mAdapter);
            }
        }

        @Override
        public void onResponseFailed(String response) {
            ReturnValue returnValue = GsonUtil.getPerson(response,
                    ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getActivity(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }

    }

    /**
     * Same store action as getHuoQuShops but with the typed keyword. Its callback handles an empty
     * result separately.
     */
    public void getSearchHuoQuShops(String keyword) {
        showLoadDialog();
        Paramats paramats = new Paramats("ProductAction.GetStoreProducts",
                mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainId", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("keyword", keyword);
        new ApiCaller2(new SearchStoreCallback(getActivity())).entrace(
                Constant.getErpUrl(getActivity()), paramats, getActivity(),
                false);
    }


    class SearchStoreCallback extends DefaultHttpCallback {

        public SearchStoreCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            Log.e(response);

            cangKuModle = null;
            cangKuModle = MyGsonUtils.parseJSON(response, CangKuModle.class);
            if (cangKuModle.getState() == 1) {
                // With no matches, the adapter is only notified: it now reads the empty model, so
                // the list already attached clears. With matches, the adapter is set again
                // instead.
                if (cangKuModle.getItems().get(0).getValue().size() == 0) {
                    ToastUtil.showToast(getActivity(), "未搜索到任何的仓库信息哦!");
                    mAdapter.notifyDataSetChanged();
                    dismissLoadDialog();
                } else {
                    dismissLoadDialog();
                    listView.setAdapter(mAdapter);
                }
            }

        }

        @Override
        public void onResponseFailed(String response) {
            ReturnValue returnValue = GsonUtil.getPerson(response,
                    ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getActivity(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }

    }


    public void getSearchGongQuShops(String keyword) {
        showLoadDialog();
        Paramats paramats = new Paramats("ProductAction.GetSupplyProducts",
                mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainId", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("keyword", keyword);
        new ApiCaller2(new SearchSupplyCallback(getActivity())).entrace(
                Constant.getErpUrl(getActivity()), paramats, getActivity(),
                false);
    }


    class SearchSupplyCallback extends DefaultHttpCallback {

        public SearchSupplyCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            Log.e(response);

            cangKuModle = null;
            cangKuModle = MyGsonUtils.parseJSON(response, CangKuModle.class);
            // Any exception thrown while reading the parsed model, such as get(0) on an empty
            // items list, is caught and dropped here; the store and fit-car search callbacks have
            // no such catch.
            try {
                if (cangKuModle.getState() == 1) {
                    if (cangKuModle.getItems().get(0).getValue().size() == 0) {
                        ToastUtil.showToast(getActivity(), "未搜索到任何的仓库信息哦!");
                        mAdapter.notifyDataSetChanged();
                        dismissLoadDialog();
                    } else {
                        dismissLoadDialog();
                        listView.setAdapter(mAdapter);
                    }
                }
            } catch (Exception e) {

            }


        }

        @Override
        public void onResponseFailed(String response) {
            ReturnValue returnValue = GsonUtil.getPerson(response,
                    ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getActivity(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }

    }


    /**
     * Fit-car search. Unlike FitcarListCallback, SearchFitcarCallback parses the reply text
     * unchanged.
     */
    public void getSearchCheQuShops(String keyword) {
        showLoadDialog();
        Paramats paramats = new Paramats("ProductAction.GetFitcarProducts",
                mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainId", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("keyword", keyword);
        new ApiCaller2(new SearchFitcarCallback(getActivity())).entrace(
                Constant.getErpUrl(getActivity()), paramats, getActivity(),
                false);
    }


    class SearchFitcarCallback extends DefaultHttpCallback {

        public SearchFitcarCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            Log.e(response);

            cangKuModle = null;
            cangKuModle = MyGsonUtils.parseJSON(response, CangKuModle.class);
            if (cangKuModle.getState() == 1) {
                if (cangKuModle.getItems().get(0).getValue().size() == 0) {
                    ToastUtil.showToast(getActivity(), "未搜索到任何的仓库信息哦!");
                    mAdapter.notifyDataSetChanged();
                    dismissLoadDialog();
                } else {
                    dismissLoadDialog();
                    listView.setAdapter(mAdapter);
                }
            }

        }

        @Override
        public void onResponseFailed(String response) {
            ReturnValue returnValue = GsonUtil.getPerson(response,
                    ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getActivity(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }

    }

    /**
     * Adapter for the grouping level. It holds no data of its own and reads cangKuModle on every
     * call, so replacing the model and then notifying or setting the adapter is enough to update
     * it.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Any failure while reaching the list, such as a null model before the first reply,
            // gives a count of 0.
            int isccccc = 0;
            try {
                isccccc = cangKuModle.getItems().get(0).getValue().size();
            } catch (Exception e) {
            }
            return isccccc;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are recycled through the tag holder, so every visibility set below is set
            // in both branches to avoid carrying state over from an earlier row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_warehouse, null);
                holder.textView01 = (TextView) convertView.findViewById(R.id.fencang);
                holder.textView02 = (TextView) convertView.findViewById(R.id.text01);
                holder.textView03 = (TextView) convertView.findViewById(R.id.textBiLi);
                holder.textView04 = (TextView) convertView.findViewById(R.id.textJianShu);
                holder.bar = (ProgressBar) convertView.findViewById(R.id.progress);
                holder.relative01 = (RelativeLayout) convertView.findViewById(R.id.relative01);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Log.e("MyKuCunFragment.pag===========" + MyKuCunFragment.pag);
            try {
                // Row text is filled only in modes 1 and 2; the outer catch drops any failure
                // while reading the model.
                if (MyKuCunFragment.pag == 1 || MyKuCunFragment.pag == 2) {
                    holder.textView01.setText(cangKuModle.getItems().get(0).getValue().get(position).getName());
                    holder.textView02.setText(cangKuModle.getItems().get(0).getValue().get(position).getName());
                    // The percent is shown as stored, with a % sign added, while the bar below
                    // uses it multiplied by 100.
                    holder.textView03.setText(cangKuModle.getItems().get(0).getValue().get(position).getPercent().toString() + "%");
                    holder.textView04.setText(cangKuModle.getItems().get(0).getValue().get(position).getTotalcount().toString());
                    try {
                        // The percent is scaled by 100 and truncated for the bar: 0.375 gives
                        // 37.5, which sets progress 37. A null percent throws on unboxing, and the
                        // bar keeps its previous value.
                        double numberFloat = cangKuModle.getItems().get(0).getValue().get(position).getPercent() * 100;
                        holder.bar.setProgress((int) numberFloat);
                    } catch (Exception e) {
                    }
                    // Rows are grouped by name. The header shows on row 0 and wherever the name
                    // differs from the row above, so names A, A, B show headers on rows 0 and 2
                    // only.
                    if (position == 0) {
                        holder.relative01.setVisibility(View.VISIBLE);
                        holder.textView01.setVisibility(View.VISIBLE);
                    } else {
                        if (cangKuModle.getItems().get(0).getValue().get(position).getName().equals(cangKuModle.getItems().get(0).getValue().get(position - 1).getName())) {
                            holder.textView01.setText(cangKuModle.getItems().get(0).getValue().get(position).getName());
                            holder.textView01.setVisibility(View.GONE);
                            holder.relative01.setVisibility(View.GONE);
                        } else {
                            holder.textView01.setVisibility(View.VISIBLE);
                            holder.relative01.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception e) {

            }

            // The jump-to-top button follows the last row drawn. It appears when a row at position
            // 10 or later is bound and hides again when a row below 10 is bound.
            if (position >= 10) {
                imageViewZhiDing.setVisibility(View.VISIBLE);
            } else {
                imageViewZhiDing.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Holder stored in each grouping row's tag.
     */
    static class ViewHolder {
        TextView textView01, textView02, textView03, textView04;
        RelativeLayout relative01;
        ProgressBar bar;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Also clears the dialog shown by the row camera button when the user returns from
        // PhotographActivity.
        dismissLoadDialog();
        // Only the product level is requested again here; the grouping list is reloaded by
        // setUserVisibleHint instead.
        if (relativeNew.getVisibility() == View.VISIBLE) {
            isRefLodPag = 1;
            page = 1;
            if (MyKuCunFragment.pag == 1) {
                // Mode and page are reset first, so page 1 replaces the list even after a
                // load-more.
                getNewHuoQuShops(storeIdHuo, 1);
            } else if (MyKuCunFragment.pag == 2) {
                getNewGongQuShops(storeIdGong, 1);
            } else if (MyKuCunFragment.pag == 3) {
                getNewCheQuShops(storeIdChe, 1);
            }
        }
    }


    @Override
    public void onRefresh() {
        // Refresh always restarts at page 1 in replace mode. Mode 4 sends no request.
        isRefLodPag = 1;
        page = 1;
        if (MyKuCunFragment.pag == 1) {
            getNewHuoQuShops(storeIdHuo, 1);
        } else if (MyKuCunFragment.pag == 2) {
            getNewGongQuShops(storeIdGong, 1);
        } else if (MyKuCunFragment.pag == 3) {
            getNewCheQuShops(storeIdChe, 1);
        }
    }

    @Override
    public void onLoadMore() {
        // Marks the coming reply as an append before page is raised.
        isRefLodPag = 2;
        // page is advanced before the request; a failed or empty load steps it back. Refresh
        // resets it to 1.
        page++;
        if (MyKuCunFragment.pag == 1) {
            getNewHuoQuShops(storeIdHuo, page);
        } else if (MyKuCunFragment.pag == 2) {
            getNewGongQuShops(storeIdGong, page);
        } else if (MyKuCunFragment.pag == 3) {
            getNewCheQuShops(storeIdChe, page);
        }
    }


    /**
     * Requests one page of products for the given store id. The parameter page shadows the field,
     * so the field is not changed here.
     */
    public void getNewHuoQuShops(String storid, int page) {
        showLoadDialog();
        Paramats paramats = new Paramats("ProductAction.GetProductsByStore",
                mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainId", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        // The id is the one saved when the entry was tapped; before any tap in this mode,
        // storeIdHuo is still null.
        paramats.setParameter("storeId", storid);
        Pager pager = new Pager();
        pager.PageIndex = page;
        // PageIndex comes from the caller: 1 after a reset, or the field page after onLoadMore has
        // raised it.
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new StoreProductsCallback(getActivity())).entrace(
                Constant.getErpUrl(getActivity()), paramats, getActivity(),
                false);
    }


    /**
     * Handles product pages for stores. The fit-car and supply callbacks below repeat the same
     * logic against the same listPeis.
     */
    class StoreProductsCallback extends DefaultHttpCallback {

        public StoreProductsCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {

            peisModle = MyGsonUtils.parseJSON(response, NewPeis.class);
            // Rows come from the first item's value list. The current mode decides whether they
            // replace or extend listPeis.
            List<NewPeis2> pei = peisModle.getItems().get(0).getValue();
            if (isRefLodPag == 1) {
                listPeis.clear();
                listPeis.addAll(pei);
                // A replace sets newAdapter again so the list redraws from the new listPeis.
                // XListView's refresh and load-more indicators are then stopped, and it is given
                // the page's row count.
                newListView.setAdapter(newAdapter);
                newListView.stopRefresh();
                newListView.setResult(pei.size());
                newListView.stopLoadMore();
            }
            if (isRefLodPag == 2) {
                if (pei.size() == 0) {
                    // page here is the fragment field, since this inner class has none. Stepping
                    // back undoes onLoadMore's increment, so 3 returns to 2 and the next pull asks
                    // for page 3 again.
                    page--;
                    ToastUtil.showmToast(getActivity(), "没有更多查询数据了哦", Toast.LENGTH_SHORT);
                    // -2 is passed in place of a row count when a load-more page comes back empty.
                    newListView.setResult(-2);
                    newListView.stopLoadMore();
                } else {
                    // Appended rows are drawn by notifying the adapter already attached, not by
                    // setting it again.
                    listPeis.addAll(pei);
                    newListView.stopRefresh();
                    newListView.setResult(pei.size());
                    newListView.stopLoadMore();
                    newAdapter.notifyDataSetChanged();
                }
            }
            // An empty list after handling the reply also stops the load-more indicator.
            if (listPeis.size() == 0) {
                newListView.stopLoadMore();
            }
            dismissLoadDialog();
        }

        @Override
        public void onResponseFailed(String response) {
            // Only pages above 1 are stepped back, so a failed page-1 request leaves page at 1,
            // and a failed load-more of page 4 leaves page at 3.
            if (page > 1) {
                page--;
            }
            ReturnValue returnValue = GsonUtil.getPerson(response,
                    ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getActivity(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }

    }


    /**
     * Same paged request as the store products but with the fit-car action; the car id is still
     * sent under the storeId key.
     */
    public void getNewCheQuShops(String carid, int page) {
        showLoadDialog();
        Paramats paramats = new Paramats("ProductAction.GetProductsByFitcar",
                mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainId", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("storeId", carid);
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new FitcarProductsCallback(getActivity())).entrace(
                Constant.getErpUrl(getActivity()), paramats, getActivity(),
                false);
    }


    /**
     * Same replace-or-append handling as StoreProductsCallback, applied to fit-car product pages.
     */
    class FitcarProductsCallback extends DefaultHttpCallback {

        public FitcarProductsCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            Log.e("车型数据----" + response);
            peisModle = MyGsonUtils.parseJSON(response, NewPeis.class);
            List<NewPeis2> pei = peisModle.getItems().get(0).getValue();
            if (isRefLodPag == 1) {
                listPeis.clear();
                listPeis.addAll(pei);
                newListView.setAdapter(newAdapter);
                newListView.stopRefresh();
                newListView.setResult(pei.size());
                newListView.stopLoadMore();
            }
            if (isRefLodPag == 2) {
                if (pei.size() == 0) {
                    page--;
                    ToastUtil.showmToast(getActivity(), "没有更多查询数据了哦", Toast.LENGTH_SHORT);
                    newListView.setResult(-2);
                    newListView.stopLoadMore();
                } else {
                    listPeis.addAll(pei);
                    newListView.stopRefresh();
                    newListView.setResult(pei.size());
                    newListView.stopLoadMore();
                    newAdapter.notifyDataSetChanged();
                }
            }
            if (listPeis.size() == 0) {
                newListView.stopLoadMore();
            }
            dismissLoadDialog();
        }

        @Override
        public void onResponseFailed(String response) {
            if (page > 1) {
                page--;
            }
            ReturnValue returnValue = GsonUtil.getPerson(response,
                    ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getActivity(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }

    }


    /**
     * Supplier version of the paged request, again sending the id under storeId with 10 rows per
     * page.
     */
    public void getNewGongQuShops(String gongid, int page) {
        showLoadDialog();
        Paramats paramats = new Paramats("ProductAction.GetProductsBySupply",
                mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainId", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("storeId", gongid);
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new SupplyProductsCallback(getActivity())).entrace(
                Constant.getErpUrl(getActivity()), paramats, getActivity(),
                false);
    }


    /**
     * Same replace-or-append handling as StoreProductsCallback, applied to supplier product pages.
     */
    class SupplyProductsCallback extends DefaultHttpCallback {

        public SupplyProductsCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            Log.e("供应商数据----" + response);
            peisModle = MyGsonUtils.parseJSON(response, NewPeis.class);
            List<NewPeis2> pei = peisModle.getItems().get(0).getValue();
            if (isRefLodPag == 1) {
                listPeis.clear();
                listPeis.addAll(pei);
                newListView.setAdapter(newAdapter);
                newListView.stopRefresh();
                newListView.setResult(pei.size());
                newListView.stopLoadMore();
            }
            if (isRefLodPag == 2) {
                if (pei.size() == 0) {
                    page--;
                    ToastUtil.showmToast(getActivity(), "没有更多查询数据了哦", Toast.LENGTH_SHORT);
                    newListView.setResult(-2);
                    newListView.stopLoadMore();
                } else {
                    listPeis.addAll(pei);
                    newListView.stopRefresh();
                    newListView.setResult(pei.size());
                    newListView.stopLoadMore();
                    newAdapter.notifyDataSetChanged();
                }
            }
            if (listPeis.size() == 0) {
                newListView.stopLoadMore();
            }
            dismissLoadDialog();
        }

        @Override
        public void onResponseFailed(String response) {
            if (page > 1) {
                page--;
            }
            ReturnValue returnValue = GsonUtil.getPerson(response,
                    ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getActivity(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }

    }


    /**
     * Adapter for product rows. It reads listPeis directly, so changes to listPeis show only after
     * setAdapter or notifyDataSetChanged.
     */
    class MyNewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listPeis.size();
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewNewHolder holder;
            if (convertView == null) {
                holder = new ViewNewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_offer, null);
                holder.textNumber = (TextView) convertView
                        .findViewById(R.id.number);
                holder.Number = (TextView) convertView
                        .findViewById(R.id.numberZhangShu);
                holder.headline = (TextView) convertView
                        .findViewById(R.id.shopName);
                holder.brand = (TextView) convertView
                        .findViewById(R.id.guige);
                holder.warehouse = (TextView) convertView
                        .findViewById(R.id.cangwei);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.image01);
                holder.imageCreame = (ImageView) convertView
                        .findViewById(R.id.paizhao);
                holder.relatve01 = (RelativeLayout) convertView
                        .findViewById(R.id.relatve01);
                holder.number = (TextView) convertView.findViewById(R.id.number);
                holder.layoutAll = (LinearLayout) convertView.findViewById(R.id.linearall);
                holder.relativeItem = (RelativeLayout) convertView.findViewById(R.id.relativeItem);
                convertView.setTag(holder);
            } else {
                holder = (ViewNewHolder) convertView.getTag();
            }


            // Rows are grouped by store name in the same way as the grouping list: a header on row
            // 0 and wherever the store name changes from the row above.
            if (position == 0) {
                holder.number.setVisibility(View.VISIBLE);
                holder.relatve01.setVisibility(View.VISIBLE);
            } else {
                if (listPeis.get(position).getStorename().equals(listPeis.get(position - 1).getStorename())) {
                    holder.number.setText(listPeis.get(position).getStorename());
                    holder.number.setVisibility(View.GONE);
                    holder.relatve01.setVisibility(View.GONE);
                } else {
                    holder.number.setVisibility(View.VISIBLE);
                    holder.relatve01.setVisibility(View.VISIBLE);
                }
            }

            // Listeners are attached again on every bind, so a recycled row acts on its current
            // position. The loading dialog shown here is cleared by onStop or onResume.
            holder.imageCreame.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showLoadDialog("正在开启相机，请稍后...");
                    Intent intent = new Intent(getActivity(), PhotographActivity.class);
                    intent.putExtra("peiId", listPeis.get(position).getProductid().toString());
                    intent.putExtra("biaoTi", listPeis.get(position).getName());
                    startActivity(intent);
                }
            });
            holder.image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A product with no images opens the camera screen. Otherwise the tap opens
                    // the image screen for the product, with pagXianShi set to "1".
                    if (listPeis.get(position).getImgcount() == 0) {
                        Intent intent = new Intent(getActivity(), PhotographActivity.class);
                        intent.putExtra("peiId", listPeis.get(position).getProductid().toString());
                        intent.putExtra("biaoTi", listPeis.get(position).getName());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ImageDisposeActivity.class);
                        intent.putExtra("peiId", listPeis.get(position).getProductid().toString());
                        intent.putExtra("pagXianShi", "1");
                        startActivity(intent);
                    }
                }
            });
            holder.relativeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row body opens the product detail screen with the product id and
                    // store name.
                    Intent intent = new Intent(getActivity(), PeiXiangQingActivity.class);
                    intent.putExtra("peiId", listPeis.get(position).getProductid().toString());
                    intent.putExtra("storename", listPeis.get(position).getStorename());
                    startActivity(intent);
                }
            });

            // The fit-car name and part name are joined with two spaces only when the fit-car name
            // is not empty: "X" and "Y" give "X  Y", while "" and "Y" give "Y".
            if ("".equals(listPeis.get(position).getFitcarname())) {
                holder.headline.setText(listPeis.get(position).getFitcarname() + listPeis.get(position).getName());
            } else {
                holder.headline.setText(listPeis.get(position).getFitcarname() + "  " + listPeis.get(position).getName());
            }

            // Brand, spec and feature codes are joined the same way. Empty brand and spec give
            // only the codes; an empty brand alone gives spec, two spaces, then the codes;
            // otherwise all three are separated by two spaces.
            if ("".equals(listPeis.get(position).getBrandname()) && "".equals(listPeis.get(position).getSpec())) {
                holder.brand.setText(listPeis.get(position).getBrandname() + listPeis.get(position).getSpec() + listPeis.get(position).getFeaturecodes());
            } else if ("".equals(listPeis.get(position).getBrandname())) {
                holder.brand.setText(listPeis.get(position).getBrandname() + listPeis.get(position).getSpec() + "  " + listPeis.get(position).getFeaturecodes());
            } else {
                holder.brand.setText(listPeis.get(position).getBrandname() + "  " + listPeis.get(position).getSpec() + "  " + listPeis.get(position).getFeaturecodes());
            }

            // The slot line leaves out the separator when the store name is empty, showing only
            // the stkid.
            if ("".equals(listPeis.get(position).getStorename())) {
                holder.warehouse.setText(listPeis.get(position).getStorename() + listPeis.get(position).getStkid());
            } else {
                holder.warehouse.setText(listPeis.get(position).getStorename() + "  " + listPeis.get(position).getStkid());
            }

            holder.number.setText(listPeis.get(position).getStorename());
            holder.Number.setText(listPeis.get(position).getImgcount() + "");
            // The image address is the first comma-separated entry of imgurls followed by imgcdn
            // with "wtw_hth" replaced by "300w_300h"; for imgurls "a,b", only "a" is used.
            MyUILUtils.displayImage(listPeis.get(position).getImgurls().split(",")[0] + listPeis.get(position).getImgcdn().replace("wtw_hth", "300w_300h"), holder.image);
            // Rows with an image count of 0 also get the wutu1 drawable as their background.
            if (listPeis.get(position).getImgcount() == 0) {
                holder.image.setBackgroundDrawable(getResources().getDrawable(R.mipmap.wutu1));
            }
            if (position >= 10) {
                imageViewZhiDing.setVisibility(View.VISIBLE);
            } else {
                imageViewZhiDing.setVisibility(View.GONE);
            }
            // Rows whose product id prints as "" or "0" hide layoutAll, leaving only the views
            // outside it.
            if ("".equals(listPeis.get(position).getProductid().toString())
                    || "0".equals(listPeis.get(position).getProductid().toString())) {
                holder.layoutAll.setVisibility(View.GONE);
            } else {
                holder.layoutAll.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Holder stored in each product row's tag. textNumber and number are both looked up from the
     * same R.id.number view.
     */
    class ViewNewHolder {
        TextView textNumber, Number, headline, brand, warehouse, number;
        ImageView image, imageCreame;
        RelativeLayout relatve01, relativeItem;
        LinearLayout layoutAll;
    }
}
