package com.synetec.handscanner.manage.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.mymodel.AllTrolleyModle;
import com.synetec.handscanner.mymodel.MarkCatPeisModle;
import com.synetec.handscanner.mymodel.MarkCatTitleModle;
import com.synetec.handscanner.mymodel.SelectPeiHistoryModle;
import com.synetec.handscanner.mymodel.SelectPeiInfoModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.MarketCatActivity;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.market.MarkActivity;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketCatFoundActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {

    XListView xListView;

    String shangJinJia = "";
    String shangShouJia = "";
    String shangBaoJia = "";
    String danId = "";
    ArrayList<SelectPeiInfoModle> selectPeiInfos = new ArrayList<>();
    List<MarkCatTitleModle> markCatTitles = new ArrayList<>();
    List<MarkCatPeisModle> markCatPeis = new ArrayList<>();
    List<AllTrolleyModle> allTrollerys = new ArrayList<>();
    List<SelectPeiHistoryModle> selectPeiHistorys = new ArrayList<>();
    int page = 1;
    int pageTui = 1;
    int isRefLodPagTui = 1;
    List<Object> listKeyMomey = new ArrayList<>();
    List<Object> listValuesMomey = new ArrayList<>();
    String mengDanName = "";
    String mengDanNums = "";
    private boolean isButtonClick = true;

    Double allDiJiaGe;
    int allDiNums;

    TextView numsRound, jiaGeDiBu, keNameDiBu,  xiaLaRound;
    RelativeLayout  newCat;

    public static MarketCatFoundActivity activity;

    int pagJi;


    String pw1, pw2, pw3;



    /**
     * Callback for the price-history request. It fills the three previous-price fields, then opens
     * the edit or add dialog chosen by pagJi and pagXiuOrTian. The prices must be set before that
     * dialog opens, because it reads them.
     */
    class GtHistoryMoney extends DefaultHttpCallback {

        View view;
        AlertDialog dialog;
        int pagXiuOrTian;

        public GtHistoryMoney(Context context, View view, AlertDialog dialog, int pagXiuOrTian) {
            super(context);
            this.view = view;
            this.dialog = dialog;
            this.pagXiuOrTian = pagXiuOrTian;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (!"".equals(returnValue.getReturnItemValue("dtLastPrice"))) {
                selectPeiHistorys.clear();
                selectPeiHistorys.addAll(returnValue.getPersons("dtLastPrice", SelectPeiHistoryModle.class));
            }
            // The cart line's own purchase price wins over the history whenever it is above zero.
            // This relies on selectNowPosition being a valid index into markCatPeis; only the
            // purchase price is taken here, and the sale and quoted prices keep their earlier
            // values.
            if (markCatPeis != null && markCatPeis.size() != 0 && MyIntegerUtils.parseDouble(markCatPeis.get(selectNowPosition).getPurprice()) > 0) {
                shangJinJia = markCatPeis.get(selectNowPosition).getPurprice() + "";
            } else if (!"".equals(returnValue.getReturnItemValue("dtLastPrice")) && selectPeiHistorys.size() != 0) {
                shangJinJia = selectPeiHistorys.get(0).getPurlastprice();
                shangShouJia = selectPeiHistorys.get(0).getLastsaleprice();
                shangBaoJia = selectPeiHistorys.get(0).getQoutedprice();
                // An empty value becomes a formatted zero. A value containing "*" is kept as it
                // is, because Double.parseDouble would throw on it. Any other value is parsed and
                // reformatted.
                if ("".equals(shangJinJia)) {
                    shangJinJia = MyDoubleUtils.formatDouble(Double.parseDouble("0.00"));
                } else if (!shangJinJia.contains("*")) {
                    shangJinJia = MyDoubleUtils.formatDouble(Double.parseDouble(shangJinJia));
                }
                if ("".equals(shangShouJia)) {
                    shangShouJia = MyDoubleUtils.formatDouble(Double.parseDouble("0.00"));
                } else if (!shangShouJia.contains("*")) {
                    shangShouJia = MyDoubleUtils.formatDouble(Double.parseDouble(shangShouJia));
                }
                if ("".equals(shangBaoJia)) {
                    shangBaoJia = MyDoubleUtils.formatDouble(Double.parseDouble("0.00"));
                } else if (!shangBaoJia.contains("*")) {
                    shangBaoJia = MyDoubleUtils.formatDouble(Double.parseDouble(shangBaoJia));
                }
            } else {
                shangJinJia = "0.00";
                shangShouJia = "0.00";
                shangBaoJia = "0.00";
            }
            // pagJi 1 and 2 pick the first two dialog flows, and any other value picks the third.
            // In flows 2 and 3, pagXiuOrTian == 1 takes the first variant and any other value
            // takes the second.
            if (pagJi == 1) {
                onClickListener1(view, dialog);
            } else if (pagJi == 2) {
                if (pagXiuOrTian == 1) {
                    onClickListener2(view, dialog);
                } else {
                    onClickListener2_2(view, dialog);
                }

            } else {
                if (pagXiuOrTian == 1) {
                    onClickListener3(view, dialog, 1);
                } else {
                    onClickListener3(view, dialog, 2);
                }

            }
            // listKeyMomey and listValuesMomey are parallel lists: the same index holds one field
            // name and its value. Both are rebuilt on every response, and all rows of
            // productPriceInfo are flattened into them in row order.
            listKeyMomey.clear();
            listValuesMomey.clear();
            List<Map<String, Object>> list = returnValue.getDataTableFieldValue("productPriceInfo");

            if (list != null) {
                for (Map<String, Object> map : list) {
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        Object key = entry.getKey();
                        Object values = entry.getValue();
                        listKeyMomey.add(key);
                        listValuesMomey.add(values);
                    }
                }
            }

        }

        @Override
        public void onResponseFailed(String result) {
            // The loading dialog is closed on both branches. A parseable error only closes it; an
            // unparseable one also shows the server-error toast.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }

    }



    /**
     * Callback that reads two values before opening dialog flow 2. Element 0 of "Items" gives
     * mengDanName, and element 1 gives mengDanNums.
     */
    class GetMengNums extends DefaultHttpCallback {

        AlertDialog dialog;
        View view;

        public GetMengNums(Context context, View view, AlertDialog dialog) {
            super(context);
            this.dialog = dialog;
            this.view = view;
        }

        @Override
        public void onResponseSuccess(String result) {

            // If "Items" has fewer than two entries or a key is absent, the JSONException is only
            // printed. In that case the dialog is never opened and the loading dialog stays up.
            try {
                JSONObject demoJson = new JSONObject(result);

                JSONObject demoJSON1 = (JSONObject) demoJson.getJSONArray("Items").get(0);
                mengDanName = demoJSON1.getString("Value");

                JSONObject demoJSON2 = (JSONObject) demoJson.getJSONArray("Items").get(1);
                mengDanNums = demoJSON2.getString("Value");

                onClickListener2(view, dialog);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFailed(String result) {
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


    /**
     * Callback for deleting a cart header. On success it removes the entry at position and
     * decrements the badge count ds. The badge is hidden once ds reaches zero.
     */
    class ShanMarkCatTui extends DefaultHttpCallback {

        int position;

        public ShanMarkCatTui(Context context, int position) {
            super(context);
            this.position = position;
        }

        @Override
        public void onResponseSuccess(String result) {
            ToastUtil.showToast(MarketCatFoundActivity.this, "删除手推车成功");
            dismissLoadDialog();
            allTrollerys.remove(position);
            ds--;
            if (ds > 0) {
                xiaLaRound.setText("" + ds);
            } else {
                xiaLaRound.setVisibility(View.GONE);
            }
            // The list is reloaded from page 1, so paging restarts after a delete.
            pageTui = 1;
            isRefLodPagTui = 1;
            getMarkCatNums(pageTui);
        }

        @Override
        public void onResponseFailed(String result) {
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

    /**
     * Callback for deleting one part line from the current cart. It keeps the bottom totals and
     * their stored copies in step with the list.
     */
    class ShanMarkCatPei extends DefaultHttpCallback {

        int position;

        public ShanMarkCatPei(Context context, int position) {
            super(context);
            this.position = position;
        }

        @Override
        public void onResponseSuccess(String result) {
            ToastUtil.showToast(MarketCatFoundActivity.this, "删除配件成功");
            dismissLoadDialog();
            try {
                // The model is read before removal so that its qty × price can still be subtracted
                // from the total. For example, qty 2 at price 15.5 lowers allDiJiaGe by 31.0.
                MarkCatPeisModle markCatPeisModleNow = markCatPeis.get(position);
                // selectPeiInfos and markCatPeis are removed at the same index so that the two
                // lists stay parallel.
                selectPeiInfos.remove(position);
                markCatPeis.remove(position);
                // When the last line is gone, the empty-cart view replaces the list.
                if (markCatPeis.size() == 0) {
                    newCat.setVisibility(View.VISIBLE);
                    xListView.setVisibility(View.GONE);
                }
                if (markCatPeis.size() > 0) {
                    // The count is decremented before it is displayed and before it is saved.
                    numsRound.setText(--allDiNums + "");
                    numsRound.setVisibility(View.VISIBLE);
                    numsRound.setBackgroundColor(Color.parseColor("#3399FF"));
                    Double alljiageH = Double.parseDouble(markCatPeisModleNow.getQty()) * Double.parseDouble(markCatPeisModleNow.getPrice());
                    allDiJiaGe = MyDoubleUtils.sub(allDiJiaGe, alljiageH);
                    jiaGeDiBu.setText("￥" + allDiJiaGe);
                    jiaGeDiBu.setVisibility(View.VISIBLE);

                    // This assumes the cart header list has at least one entry.
                    keNameDiBu.setText(markCatTitles.get(0).getCustomername());

                    // The count, total and customer name are saved under fixed keys. Readers of
                    // "numsRound", "jiaGeDiBu" and "keNameDiBu" depend on those names.
                    SharedPreferencesHelper sp = new SharedPreferencesHelper(MarketCatFoundActivity.this);
                    sp.putString("numsRound", allDiNums + "");
                    sp.putString("jiaGeDiBu", MyDoubleUtils.formatDouble(allDiJiaGe));
                    sp.putString("keNameDiBu", markCatTitles.get(0).getCustomername());
                } else {
                    numsRound.setVisibility(View.GONE);
                    jiaGeDiBu.setVisibility(View.GONE);

                    SharedPreferencesHelper sp = new SharedPreferencesHelper(MarketCatFoundActivity.this);
                    // With an empty cart the stored count and total are reset to "0".
                    sp.putString("numsRound", "0");
                    sp.putString("jiaGeDiBu", "0");
                    sp.putString("keNameDiBu", markCatTitles.get(0).getCustomername());

                }
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }

        @Override
        public void onResponseFailed(String result) {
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

    /**
     * Callback for saving an edited part line. On success the entered passwords are cleared and
     * the part list is reloaded at the current page.
     */
    class GetXiuPeis extends DefaultHttpCallback {

        AlertDialog dialog;

        Dialog dialogPwd;

        public GetXiuPeis(Context context, AlertDialog dialog, Dialog dialogPwd) {
            super(context);
            this.dialog = dialog;
            this.dialogPwd = dialogPwd;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ToastUtil.showToast(MarketCatFoundActivity.this, "修改成功");
            dialog.dismiss();
            pw1 = "";
            pw2 = "";
            pw3 = "";
            // The password dialog is dismissed only while it is showing and the activity is not
            // finishing. Dismissing it after the window is gone would throw.
            if (dialogPwd != null && dialogPwd.isShowing() && !MarketCatFoundActivity.this.isFinishing()) {
                dialogPwd.dismiss();
            }
            getMarkCatPeis(page, danId);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                // States -21, -22 and -23 reopen the password dialog with the server message. Mode
                // 1 is passed so that the retry goes back to this edit. The edit dialog is closed
                // in every failure case.
                if (returnValue.State == -21 || returnValue.State == -22 || returnValue.State == -23) {
                    if (dialogPwd != null && dialogPwd.isShowing() && !MarketCatFoundActivity.this.isFinishing()) {
                        dialogPwd.dismiss();
                    }
                    setPassWordDialog(returnValue.State, returnValue.Message, 1);
                }
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
                dialog.dismiss();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
                dialog.dismiss();
            }
        }

    }

    class BaoJiaInfo extends DefaultHttpCallback {

        int tag;//0 成功后跳转并关闭当前页  1 成功后刷新手推车列表

        public BaoJiaInfo(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String result) {
            // The event is reported to both analytics services under the same id.
            MobclickAgent.onEvent(MarketCatFoundActivity.this, "market_change_quotation", UmengparameterUtils.setParameter());
            StatService.onEvent(MarketCatFoundActivity.this, "market_change_quotation", "market_change_quotation", 1, UmengparameterUtils.setParameter());
            dismissLoadDialog();
            ToastUtil.showToast(MarketCatFoundActivity.this, "生成报价单成功！");

            // isButtonClick is set back to true so that the submit action works again. Failure
            // resets it as well when tag is 0; otherwise a failed request would leave the button
            // locked.
            if (tag == 0) {
                isButtonClick = true;
                Intent intent = new Intent(MarketCatFoundActivity.this, MarkActivity.class);
                startActivity(intent);
                finish();
                // Besides this screen, the cart and market screens are closed, so the newly opened
                // MarkActivity is the one left on top.
                FinishSelectActivity.getInstance().finishActivity(MarketCatActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(MarkActivity.activity);
            } else if (tag == 1) {
                pageTui = 1;
                isRefLodPagTui = 1;
                getMarkCatNums(pageTui);
            }

        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (tag == 0) {
                isButtonClick = true;
            }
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
     * Callback for approving the bill. When isFinish is true, it behaves like tag 0 in BaoJiaInfo
     * and leaves the flow. Otherwise it reloads the cart list from page 1.
     */
    class ShenHeInfo extends DefaultHttpCallback {

        private boolean isFinish;

        public ShenHeInfo(Context context, boolean isFinish) {
            super(context);
            this.isFinish = isFinish;
        }

        @Override
        public void onResponseSuccess(String result) {
            MobclickAgent.onEvent(MarketCatFoundActivity.this, "market_audit_bills", UmengparameterUtils.setParameter());
            StatService.onEvent(MarketCatFoundActivity.this, "market_audit_bills", "market_audit_bills", 1, UmengparameterUtils.setParameter());
            dismissLoadDialog();
            ToastUtil.showToast(MarketCatFoundActivity.this, "审核成功！");
            if (isFinish) {
                isButtonClick = true;
                Intent intent = new Intent(MarketCatFoundActivity.this, MarkActivity.class);
                startActivity(intent);
                finish();
                FinishSelectActivity.getInstance().finishActivity(MarketCatActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(MarkActivity.activity);
            } else {
                pageTui = 1;
                isRefLodPagTui = 1;
                getMarkCatNums(pageTui);
            }

        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // The button lock is cleared only in the finishing mode, since only that mode sets it.
            if (isFinish) {
                isButtonClick = true;
            }
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }

    }

    AlertDialog dialog;
    int selectNowPosition;
    MyAdapter mAdapter;

    /**
     * Badge count of carts. ShanMarkCatTui decrements it after each delete.
     */
    int ds;
}
