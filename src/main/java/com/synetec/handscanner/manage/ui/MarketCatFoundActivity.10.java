package com.synetec.handscanner.manage.ui;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.mymodel.AllTrolleyModle;
import com.synetec.handscanner.mymodel.MarkCatPeisModle;
import com.synetec.handscanner.mymodel.MarkCatTitle2Modle;
import com.synetec.handscanner.mymodel.MarkCatTitleModle;
import com.synetec.handscanner.mymodel.SelectPeiInfoModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import java.util.ArrayList;
import java.util.List;

public class MarketCatFoundActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener
{
    public static MarketCatFoundActivity activity;
    boolean isScan;
    TextView dianName, keNameDiBu, numsRound, danHaoinfo, jiaGeDiBu, xiaLaRound, name1, name2, name3;
    XListView xListView;
    MyAdapter mAdapter;
    int xiaLaPag = 1, ds;
    ImageView gouWuChe, bianJi;
    RelativeLayout newCat;
    String danId = "", jieId = "", zeRangMoney = "", str_departmentId = "", str_department = "",
            songId = "", adress = "", remark = "", wuId = "", wuName = "",
            shouHuoRen = "", shouHuoPhone = "", keNewName = "";
    MediaPlayer mpAddYi;
    Double allDiJiaGe;
    int allDiNums;
    ArrayList<SelectPeiInfoModle> selectPeiInfos = new ArrayList<>();
    List<MarkCatTitleModle> markCatTitles = new ArrayList<>();
    List<MarkCatTitle2Modle> markCat2Titles = new ArrayList<>();
    List<MarkCatPeisModle> markCatPeis = new ArrayList<>();
    List<AllTrolleyModle> allTrollerys = new ArrayList<>();
    int isRefLodPag = 1, isRefLodPagTui = 1;
    boolean boo = true;
    boolean isSearch;

    class GetMarkCatPeis extends DefaultHttpCallback {
        public GetMarkCatPeis(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // Plays the confirmation sound only for a request started by a scan, and creates the
            // player once and reuses it on later scans.
            if(isScan)
            {
                if(mpAddYi==null)
                    mpAddYi=MediaPlayer.create(MarketCatFoundActivity.this,R.raw.jiayi);
                mpAddYi.setLooping(false);
                mpAddYi.start();
            }

            // The scan flag is reset on every success and failure, so one scan sounds at most
            // once.
            isScan = false;
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            // Any response resets the pull-down page counter to 1.
            xiaLaPag = 1;
            isSearch = false;
            // 1 means a first page that replaces the lists; 2 means load-more, which only appends
            // detail rows.
            if (isRefLodPag == 1) {
                markCatTitles.clear();
                List<MarkCatTitleModle> list = returnValue.getPersons("dtSalOrder", MarkCatTitleModle.class);
                if (list != null) {
                    markCatTitles.addAll(list);
                }
                // Header line is doc number, payment name and delivery name, separated by two
                // spaces.
                if (markCatTitles.size() > 0)
                    danHaoinfo.setText(markCatTitles.get(0).getDocno() + "  " + markCatTitles.get(0).getPaymentname() + "  " + markCatTitles.get(0).getDelivername());
                else
                    danHaoinfo.setText("暂无单号,添加配件后自动生成");
                // An empty order id means no order exists yet, so the detail list is left as is
                // and the footer shows the new customer's name with a 0.0 total.
                if (!"".equals(danId)) {
                    markCatPeis.clear();
                    List<MarkCatPeisModle> list2 = returnValue.getPersons("dtSalOrderDetials", MarkCatPeisModle.class);
                    if (list2 != null) {
                        markCatPeis.addAll(list2);
                    }
                    if (markCatPeis.size() > 0) {
                        //明细记录总条数
                        Object recordCount = returnValue.getReturnItemValue("detailRecordCount");
                        // The server count may carry a trailing zero fraction such as "12.0"; it
                        // is trimmed before parsing, so "12.0" becomes 12 for the badge.
                        allDiNums = Integer.parseInt(MyStringUtil.SubZero(recordCount.toString()));
                        numsRound.setText("" + allDiNums);
                        numsRound.setVisibility(View.VISIBLE);
                        numsRound.setBackgroundColor(Color.parseColor("#3399FF"));
                        // An empty total from the header row is read as 0.0 rather than parsed,
                        // because Double.parseDouble throws on an empty string.
                        allDiJiaGe = Double.parseDouble("".equals(markCatTitles != null && markCatTitles.size() != 0 ? markCatTitles.get(0).getAutamt().toString() : "") ? "0.0" : markCatTitles.get(0).getAutamt().toString());
                        jiaGeDiBu.setText("￥" + allDiJiaGe);
                        jiaGeDiBu.setVisibility(View.VISIBLE);
                        keNameDiBu.setText(markCatTitles != null && markCatTitles.size() != 0 ? markCatTitles.get(0).getCustomername() : "");

                        // The badge count, formatted total and customer name are stored so they
                        // can be read back without a new request.
                        SharedPreferencesHelper sp = new SharedPreferencesHelper(MarketCatFoundActivity.this);
                        sp.putString("numsRound", "" + allDiNums);
                        sp.putString("jiaGeDiBu", "" + MyDoubleUtils.formatDouble(allDiJiaGe));
                        sp.putString("keNameDiBu", markCatTitles != null && markCatTitles.size() != 0 ? markCatTitles.get(0).getCustomername() : "");
                        gouWuChe.setBackgroundDrawable(getResources().getDrawable(R.mipmap.gouwuchebai));
                        bianJi.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bianjibai));
                        bianJi.setVisibility(View.VISIBLE);
                        gouWuChe.setVisibility(View.VISIBLE);
                    } else {
                        numsRound.setVisibility(View.GONE);
                        jiaGeDiBu.setVisibility(View.GONE);

                        SharedPreferencesHelper sp = new SharedPreferencesHelper(MarketCatFoundActivity.this);
                        // Without detail rows the stored badge values fall back to "0", while the
                        // name stays from the header if one came back.
                        sp.putString("numsRound", "0");
                        sp.putString("jiaGeDiBu", "0");
                        if (markCatTitles.size() == 0) {
                            sp.putString("keNameDiBu", "");
                        } else {
                            sp.putString("keNameDiBu", markCatTitles.get(0).getCustomername());
                        }

                        bianJi.setVisibility(View.INVISIBLE);
                        gouWuChe.setVisibility(View.INVISIBLE);
                    }
                    // Copies the header's settlement, delivery, department, logistics and receiver
                    // fields into the activity fields.
                    if (markCatTitles != null && markCatTitles.size() > 0) {
                        jieId = markCatTitles.get(0).getPaymentid().toString();//结算方式
                        zeRangMoney = markCatTitles.get(0).getDecamt();
                        songId = markCatTitles.get(0).getDeliverid();
                        str_departmentId = markCatTitles.get(0).departmentid;
                        str_department = markCatTitles.get(0).departmentname;
                        adress = markCatTitles.get(0).getDeliveryaddr();
                        remark = markCatTitles.get(0).getRemarks();
                        wuId = markCatTitles.get(0).getLogisticsid().toString();
                        wuName = markCatTitles.get(0).getLogisticsname();
                        shouHuoRen = markCatTitles.get(0).getReceiver();
                        shouHuoPhone = markCatTitles.get(0).getReceiverphone();
                    }
                    // Rebuilds the selection list from the details. Urgent ("急") takes precedence
                    // over pushed-to-vendor ("盟"); all other rows are marked "自".
                    selectPeiInfos.clear();
                    for (int i = 0; i < markCatPeis.size(); i++) {
                        SelectPeiInfoModle modle = new SelectPeiInfoModle();
                        modle.setSelectPeiId(markCatPeis.get(i).getProdid().toString());
                        modle.setSelectNums(markCatPeis.get(i).getQty().toString());
                        modle.setSelectCangName(markCatPeis.get(i).getStorename());
                        modle.setSelectCangId(markCatPeis.get(i).getWhid().toString());
                        modle.setId(markCatPeis.get(i).getId().toString());
                        modle.setPeiMoney(markCatPeis.get(i).getPrice().toString());
                        if ("1".equals(markCatPeis.get(i).getIsexigence())) {
                            modle.setSelectName("急");
                        } else if ("1".equals(markCatPeis.get(i).getIspushtovendor().toString()))
                            modle.setSelectName("盟");
                        else
                            modle.setSelectName("自");
                        selectPeiInfos.add(modle);
                    }
                    // The adapter is set again, so the list redraws from the refreshed data and
                    // scrolls back to the top.
                    xListView.setFocusable(false);
                    xListView.setAdapter(mAdapter);
                    xListView.stopRefresh();
                    // setResult gets the size of this page; any exception here is swallowed so the
                    // stop calls below still run.
                    try {
                        xListView.setResult(returnValue.getPersons("dtSalOrderDetials", MarkCatPeisModle.class).size());
                    } catch (Exception e) {
                    }
                    xListView.stopLoadMore();
                } else {
                    SharedPreferencesHelper sp = new SharedPreferencesHelper(MarketCatFoundActivity.this);
                    sp.putString("numsRound", "0");
                    sp.putString("jiaGeDiBu", "0.0");
                    sp.putString("keNameDiBu", keNewName);
                    keNameDiBu.setText(keNewName);

                    allDiJiaGe = 0.0;
                    jiaGeDiBu.setText("￥" + allDiJiaGe);
                    jiaGeDiBu.setVisibility(View.VISIBLE);
                }
            } else if (isRefLodPag == 2) {
                if (!"".equals(danId)) {
                    if (returnValue.getPersons("dtSalOrderDetials", MarkCatPeisModle.class).size() == 0) {
                        // -2 is passed to the list when a load-more page comes back empty, and
                        // that ends paging.
                        xListView.setResult(-2);
                        xListView.stopLoadMore();
                    } else {
                        markCatPeis.addAll(returnValue.getPersons("dtSalOrderDetials", MarkCatPeisModle.class));
                        mAdapter.notifyDataSetChanged();
                        xListView.stopRefresh();
                        xListView.setResult(returnValue.getPersons("dtSalOrderDetials", MarkCatPeisModle.class).size());
                        xListView.stopLoadMore();
                    }
                }
            }
            // Empty state: the list is shown only while detail rows exist; otherwise the "new
            // cart" panel replaces it. Nothing changes when there is no order id.
            if (!"".equals(danId)) {

                if (markCatPeis.size() > 0) {
                    newCat.setVisibility(View.GONE);
                    xListView.setVisibility(View.VISIBLE);
                } else {
                    newCat.setVisibility(View.VISIBLE);
                    xListView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onResponseFailed(String error) {
            // The error body is parsed as a ReturnValue so the server's Message can be shown; if
            // parsing fails, the generic server error string is shown instead.
            ReturnValue returnValue = GsonUtil.getPerson(error, ReturnValue.class);
            isSearch = false;
            isScan = false;
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }
    }

    /**
     * Callback for the trolley list request, which pages separately from the order details through
     * isRefLodPagTui.
     */
    class MarkCatTui extends DefaultHttpCallback {
        public MarkCatTui(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (isRefLodPagTui == 1) {
                // While boo is true the first-page response only updates the count badge and
                // leaves the list alone. boo is then cleared, so later first pages also replace
                // allTrollerys.
                if (boo == false) {
                    allTrollerys.clear();
                    allTrollerys.addAll(returnValue.getPersons("table", AllTrolleyModle.class));

                    xListView.setAdapter(mAdapter);
                    xListView.stopRefresh();
                    xListView.setResult(returnValue.getPersons("table", AllTrolleyModle.class).size());
                    xListView.stopLoadMore();
                }
                boo = false;
                Object recordCount = returnValue.getReturnItemValue("recordCount");
                // The record count is trimmed of a zero fraction before parsing, so "3.0" becomes
                // 3 and shows as a red badge. A count of 0 or less hides the badge.
                ds = Integer.parseInt(StringUtil.subZeroAndDot(recordCount.toString()));
                if (ds > 0) {
                    xiaLaRound.setVisibility(View.VISIBLE);
                    xiaLaRound.setBackgroundColor(Color.RED);
                    xiaLaRound.setText(ds + "");
                } else
                    xiaLaRound.setVisibility(View.GONE);
            } else if (isRefLodPagTui == 2) {
                // An empty load-more page is signalled with -2. Otherwise the rows are appended
                // and the list is told that its data changed.
                if (returnValue.getPersons("table", AllTrolleyModle.class).size() == 0) {
                    xListView.setResult(-2);
                    xListView.stopLoadMore();
                } else {
                    allTrollerys.addAll(returnValue.getPersons("table", AllTrolleyModle.class));
                    mAdapter.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.setResult(returnValue.getPersons("table", AllTrolleyModle.class).size());
                    xListView.stopLoadMore();
                }
            }
        }

        @Override
        public void onResponseFailed(String error) {
            ReturnValue returnValue = GsonUtil.getPerson(error, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
            // The adapter is notified even on failure, so the list redraws with whatever data it
            // already held.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads customer details for the header rows. It does not dismiss the loading dialog itself.
     */
    private class GetMartCatTitle extends DefaultHttpCallback {
        public GetMartCatTitle(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            markCat2Titles.clear();
            markCat2Titles.addAll(returnValue.getPersons("dtCustomer", MarkCatTitle2Modle.class));
            // Only the first customer row is shown. With no rows the labels keep their prefixes
            // and name1 and dianName keep their previous text.
            if (markCat2Titles != null && markCat2Titles.size() > 0) {
                name1.setText(markCat2Titles.get(0).getAddress() + "  " + markCat2Titles.get(0).getName() + "  " +
                        markCat2Titles.get(0).getTel());
                name2.setText("信用管制：" + markCat2Titles.get(0).getCreditflagname());
                // The text after "应收账:" is shown exactly as the server sends it, with no number
                // formatting.
                name3.setText("应收账:" + markCat2Titles.get(0).getBalanceamt());
                dianName.setText(markCat2Titles.get(0).getName());
            } else {
                name2.setText("信用管制：");
                name3.setText("应收账:");
            }
        }

        @Override
        public void onResponseFailed(String error) {
            ReturnValue returnValue = GsonUtil.getPerson(error, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }
}
