package com.synetec.handscannerupdate.market.quotation;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.mymodel.MarkCatPeisModle;
import com.synetec.handscanner.mymodel.MarkCatTitle2Modle;
import com.synetec.handscanner.mymodel.MarkCatTitleModle;
import com.synetec.handscanner.mymodel.SelectPeiInfoModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import java.util.ArrayList;
import java.util.List;

public class QuotationDetailsActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {

    XListView xListView;
    MyAdapter mAdapter;
    int xiaLaPag = 1;
    TextView name1, name2, name3, dianName;
    TextView xiaLaRound, danHaoinfo, keNameDiBu, numsRound, jiaGeDiBu;
    ImageView gouWuChe, bianJi;
    RelativeLayout newCat, rl_noJiLu;
    int allDiNums;
    Double allDiJiaGe;
    String danId = "";
    String jieId = "";
    String zeRangMoney = "";
    String str_departmentId = "";
    String str_department = "";
    String songId = "";
    String adress = "";
    String remark = "";
    String wuId = "";
    String wuName = "";
    String shouHuoRen = "";
    String shouHuoPhone = "";
    int ds;
    String keNewName = "";
    ArrayList<SelectPeiInfoModle> selectPeiInfos = new ArrayList<SelectPeiInfoModle>();
    List<MarkCatTitleModle> markCatTitles = new ArrayList<MarkCatTitleModle>();
    List<MarkCatTitle2Modle> markCat2Titles = new ArrayList<>();
    List<MarkCatPeisModle> markCatPeis = new ArrayList<MarkCatPeisModle>();
    List<QuotationModel> allTrollerys = new ArrayList<QuotationModel>();
    /**
     * This static field holds the screen instance so other classes can reach it.
     */
    public static QuotationDetailsActivity  activity;
    /**
     * This flag is set before a request starts and read in GetMarkCatPeis when the response
     * arrives, so it must not change while the request is in flight.
     */
    int isRefLodPag = 1;    //1刷新，2加载
    int isRefLodPagTui = 1;

    //从配件开始获取主信息
    class GetMarkCatPeis extends DefaultHttpCallback {

        public GetMarkCatPeis(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();

            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            // Any successful response resets the paging counter to the first page, whether it came
            // from a refresh or a load-more.
            xiaLaPag = 1;

            // isRefLodPag picks the mode: 1 rebuilds the header and detail lists, and 2 appends
            // one more page of details. Other values change nothing except the visibility block at
            // the end.
            if (isRefLodPag == 1) {
                markCatTitles.clear();
                List<MarkCatTitleModle> markCatTitles1 = returnValue.getPersons("headTable", MarkCatTitleModle.class);
                if (markCatTitles1 != null) {
                    markCatTitles.addAll(markCatTitles1);
                }
                //上边单号
                if (markCatTitles.size() > 0) {
                    danHaoinfo.setText(markCatTitles.get(0).getDocno() + "  " + markCatTitles.get(0).getPaymentname() + "  " + markCatTitles.get(0).getDelivername());
                } else {
                    danHaoinfo.setText("暂无单号,添加配件后自动生成");
                }
                // An empty danId means no document exists yet. The footer is then reset to zero
                // with the last known customer name, and the detail list is left untouched.
                if (!"".equals(danId)) {
                    //上边cart
                    markCatPeis.clear();
                    List<MarkCatPeisModle> markCatPeis1 = returnValue.getPersons("detailTable", MarkCatPeisModle.class);
                    if (markCatPeis1 != null) {
                        markCatPeis.addAll(markCatPeis1);
                    }

                    //如果有添加配件
                    if (markCatPeis.size() > 0) {
                        Object obj_countRound = returnValue.getReturnItemValue("detaiCount");//获取数量
                        // A missing count becomes "", which MyIntegerUtils.parseInt handles; the
                        // footer badge shows the result.
                        allDiNums = MyIntegerUtils.parseInt(StringUtil.isEmpty(obj_countRound) ? "" : obj_countRound.toString());
                        numsRound.setText(allDiNums + "");
                        numsRound.setVisibility(View.VISIBLE);
                        numsRound.setBackgroundColor(Color.parseColor("#3399FF"));
                        // The total comes from the first header row, which must exist when details
                        // exist. An empty autamt counts as 0.0, but a non-numeric value makes
                        // Double.parseDouble throw.
                        if (!"".equals(markCatTitles.get(0).getAutamt())) {
                            allDiJiaGe = Double.parseDouble(markCatTitles.get(0).getAutamt());
                        } else {
                            allDiJiaGe = Double.parseDouble("0.0");
                        }
                        jiaGeDiBu.setText("￥" + allDiJiaGe);
                        jiaGeDiBu.setVisibility(View.VISIBLE);
                        keNameDiBu.setText(markCatTitles.get(0).getCustomername());

                        // The footer values are stored under numsRound1, jiaGeDiBu1 and
                        // keNameDiBu1, so other screens reading these keys see the same cart
                        // state. Every branch below writes all three keys.
                        SharedPreferencesHelper helper = new SharedPreferencesHelper(QuotationDetailsActivity.this);
                        //底部数量
                        helper.putString("numsRound1", allDiNums + "");
                        //底部价格
                        helper.putString("jiaGeDiBu1", MyDoubleUtils.formatDouble(allDiJiaGe) + "");
                        //底部客户名称
                        helper.putString("keNameDiBu1", markCatTitles.get(0).getCustomername());
                        // keNewName keeps the last customer name, so the branch with no danId can
                        // still show it.
                        keNewName = markCatTitles.get(0).getCustomername();

                        gouWuChe.setBackgroundDrawable(getResources().getDrawable(
                                R.mipmap.gouwuchebai));
                        bianJi.setBackgroundDrawable(getResources().getDrawable(
                                R.mipmap.bianjibai));

                         bianJi.setVisibility(View.VISIBLE);
                        gouWuChe.setVisibility(View.VISIBLE);

                    } else {
                        //如果没有配见
                        numsRound.setVisibility(View.GONE);
                        jiaGeDiBu.setVisibility(View.GONE);
                        SharedPreferencesHelper helper = new SharedPreferencesHelper(QuotationDetailsActivity.this);

                        helper.putString("numsRound1", "0");
                        //底部价格
                        helper.putString("jiaGeDiBu1", "0");
                        //底部客户名称

                        if (markCatTitles.size() == 0) {
                            helper.putString("keNameDiBu1", "");
                        } else {
                            helper.putString("keNameDiBu1", markCatTitles.get(0).getCustomername());
                            keNewName = markCatTitles.get(0).getCustomername();
                        }

                        bianJi.setVisibility(View.INVISIBLE);
                        gouWuChe.setVisibility(View.INVISIBLE);
                    }
                    // These header fields are only copied when a header row exists. Otherwise the
                    // values from the previous response stay in place.
                    if (markCatTitles != null && markCatTitles.size() > 0) {
                        //结算方式
                        jieId = markCatTitles.get(0).getPaymentid();
                        //让价金额
                        zeRangMoney = markCatTitles.get(0).getDecamt();
                        //送货方式
                        songId = markCatTitles.get(0).getDeliverid();
                        //部门
                        str_departmentId = markCatTitles.get(0).departmentid;
                        str_department = markCatTitles.get(0).departmentname;
                        //送货地址
                        adress = markCatTitles.get(0).getDeliveryaddr();
                        //备注
                        remark = markCatTitles.get(0).getRemarks();
                        //物流id
                        wuId = markCatTitles.get(0).getLogisticsid();
                        //物流name
                        wuName = markCatTitles.get(0).getLogisticsname();
                        //收货人
                        shouHuoRen = markCatTitles.get(0).getReceiver();
                        //手机号
                        shouHuoPhone = markCatTitles.get(0).getReceiverphone();
                    }

                    // selectPeiInfos is rebuilt from the detail rows on every refresh, so it
                    // always matches markCatPeis. isexigence "1" is marked as "急" and anything
                    // else as "自".
                    selectPeiInfos.clear();
                    for (int i = 0; i < markCatPeis.size(); i++) {
                        SelectPeiInfoModle selectPeiInfoModle = new SelectPeiInfoModle();
                        selectPeiInfoModle.setSelectPeiId(markCatPeis.get(i).getProdid());

                        selectPeiInfoModle.setSelectNums(markCatPeis.get(i).getQty());
                        selectPeiInfoModle.setSelectCangName(markCatPeis.get(i).getStorename());
                        selectPeiInfoModle.setSelectCangId(markCatPeis.get(i).getWhid());
                        selectPeiInfoModle.setId(markCatPeis.get(i).getId());
                        selectPeiInfoModle.setPeiMoney(markCatPeis.get(i).getPrice());
                        if ("1".equals(markCatPeis.get(i).getIsexigence())){
                            selectPeiInfoModle.setSelectName("急");
                        }else {
                            selectPeiInfoModle.setSelectName("自");
                        }
                        selectPeiInfos.add(selectPeiInfoModle);
                    }

                    xListView.setFocusable(false);
                    xListView.setAdapter(mAdapter);
                    xListView.stopRefresh();
                    try {
                        // The call is wrapped because getPersons may return null for a missing
                        // "detailTable". Here that only skips the row count, while the list above
                        // was already filled through the null check.
                        xListView.setResult(returnValue.getPersons("detailTable", MarkCatPeisModle.class).size());
                    } catch (Exception e) {

                    }
                    xListView.stopLoadMore();
                } else {
                    SharedPreferencesHelper helper = new SharedPreferencesHelper(QuotationDetailsActivity.this);
                    helper.putString("numsRound1", "0");
                    //底部价格
                    helper.putString("jiaGeDiBu1", "0.0");
                    //底部客户名称
                    helper.putString("keNameDiBu1", keNewName);
                    keNameDiBu.setText(keNewName);
                    allDiJiaGe = 0.0;
                    jiaGeDiBu.setText("￥" + allDiJiaGe);
                    jiaGeDiBu.setVisibility(View.VISIBLE);
                }
            } else if (isRefLodPag == 2) {
                if (!"".equals(danId)) {
                    // getPersons is called up to three times on the same response here. Passing -2
                    // to setResult marks the end of the data, so an empty page stops further
                    // load-more.
                    if (returnValue.getPersons("detailTable", MarkCatPeisModle.class).size() == 0) {
                        xListView.setResult(-2);
                        xListView.stopLoadMore();
                    } else {
                        markCatPeis.addAll(returnValue.getPersons("detailTable", MarkCatPeisModle.class));
                        mAdapter.notifyDataSetChanged();
                        xListView.stopRefresh();
                        xListView.setResult(returnValue.getPersons("detailTable", MarkCatPeisModle.class).size());
                        xListView.stopLoadMore();
                    }
                }


            }
            //显示添加配件按钮

            if (!"".equals(danId)) {
                if (markCatPeis.size() > 0) {
                    newCat.setVisibility(View.GONE);
                    xListView.setVisibility(View.VISIBLE);
                } else {
                    newCat.setVisibility(View.VISIBLE);
                    rl_noJiLu.setVisibility(View.GONE);
                    xListView.setVisibility(View.GONE);
                }
            }


        }

        @Override
        public void onResponseFailed(String result) {
            // If the failure body cannot be parsed, a generic server error toast is shown. The
            // loading dialog is closed in both cases.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }

    }

    //获取客户信息
    private class GetMartCatTitle extends DefaultHttpCallback {

        public GetMartCatTitle(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);

            markCat2Titles.clear();
            // This adds whatever getPersons returns, so a missing "dtCustomer" would pass null to
            // addAll. The null check below is always true, since the field is never null.
            markCat2Titles.addAll(returnValue.getPersons("dtCustomer", MarkCatTitle2Modle.class));

            if (markCat2Titles != null && markCat2Titles.size() > 0) {
                name1.setText(markCat2Titles.get(0).getAddress() + "  " + markCat2Titles.get(0).getName() + "  " + markCat2Titles.get(0).getTel());
                name2.setText("信用管制：" + markCat2Titles.get(0).getCreditflagname());
                name3.setText("应收账:" + markCat2Titles.get(0).getBalanceamt());
                dianName.setText(markCat2Titles.get(0).getName());
            } else {
                name2.setText("信用管制：");
                name3.setText("应收账:");
            }

        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }

    }

    boolean boo = true;

    //单据刷新，加载
    class MarkCatTui extends DefaultHttpCallback {

        public MarkCatTui(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);

            // isRefLodPagTui works the same way as isRefLodPag: 1 means refresh and 2 means
            // load-more of the quotation list.
            if (isRefLodPagTui == 1) {
                // boo starts true, so the first refresh response only updates the unread badge and
                // leaves allTrollerys and the adapter alone. Every later refresh replaces the
                // list, because boo is set false just after.
                if (!boo) {
                    allTrollerys.clear();
                    allTrollerys.addAll(returnValue.getPersons("dt", QuotationModel.class));
                    xListView.setAdapter(mAdapter);
                    xListView.stopRefresh();
                    xListView.setResult(returnValue.getPersons("dt", QuotationModel.class).size());
                    xListView.stopLoadMore();
                }
                boo = false;
                String s = "";
                if (!StringUtil.isEmpty(returnValue.getReturnItemValue("recount"))) {
                    Object object = returnValue.getReturnItemValue("recount");
                    s = object.toString();
                }
                // An empty or missing "recount" leaves s as "", and Integer.parseInt("") throws
                // NumberFormatException, so this line depends on the server always sending a
                // count.
                ds = Integer.parseInt(StringUtil.subZeroAndDot(s));

                if (ds > 0) {
                    xiaLaRound.setVisibility(View.VISIBLE);
                    xiaLaRound.setBackgroundColor(Color.RED);
                    xiaLaRound.setText(ds + "");
                } else {
                    xiaLaRound.setVisibility(View.GONE);
                }

            } else if (isRefLodPagTui == 2) {
                // A load-more that returns no rows sends -2 to end paging. Otherwise the new rows
                // are appended and the adapter is told to redraw.
                if (returnValue.getPersons("dt", QuotationModel.class).size() == 0) {
                    xListView.setResult(-2);
                    xListView.stopLoadMore();
                } else {
                    allTrollerys.addAll(returnValue.getPersons("dt", QuotationModel.class));
                    mAdapter.notifyDataSetChanged();
                    xListView.stopRefresh();
                    xListView.setResult(returnValue.getPersons("dt", QuotationModel.class).size());
                    xListView.stopLoadMore();
                }
            }

        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                dismissLoadDialog();

            } else {
                dismissLoadDialog();

            }
            // The adapter is refreshed even on failure, so the list redraws with whatever data it
            // already holds.
            mAdapter.notifyDataSetChanged();
        }

    }

}
