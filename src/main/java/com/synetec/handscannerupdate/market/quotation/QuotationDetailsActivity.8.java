package com.synetec.handscannerupdate.market.quotation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.mymodel.MarkCatPeisModle;
import com.synetec.handscanner.mymodel.MarkCatTitleModle;
import com.synetec.handscanner.mymodel.SelectPeiHistoryModle;
import com.synetec.handscanner.mymodel.SelectPeiInfoModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuotationDetailsActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {
    public static QuotationDetailsActivity activity;
    Double allDiJiaGe;
    int allDiNums;
    AlertDialog dialog;
    int ds;
    TextView jiaGeDiBu;
    TextView keNameDiBu;
    MyAdapter mAdapter;
    RelativeLayout newCat;
    TextView numsRound;
    int pagJi;
    RelativeLayout rl_noJiLu;
    int selectNowPosition;
    XListView xListView;
    TextView xiaLaRound;
    String shangJinJia = "";
    String shangShouJia = "";
    String shangBaoJia = "";
    String danId = "";
    ArrayList<SelectPeiInfoModle> selectPeiInfos = new ArrayList<>();
    List<MarkCatTitleModle> markCatTitles = new ArrayList<>();
    List<MarkCatPeisModle> markCatPeis = new ArrayList<>();
    List<QuotationModel> allTrollerys = new ArrayList<>();
    List<SelectPeiHistoryModle> selectPeiHistorys = new ArrayList<>();
    int page = 1;
    int pageTui = 1;
    int isRefLodPagTui = 1;
    List<Object> listKeyMomey = new ArrayList<>();
    List<Object> listValuesMomey = new ArrayList<>();
    String mengDanName = "";
    String mengDanNums = "";
    private boolean isButtonClick = true;

    class BaoJiaInfo extends DefaultHttpCallback {
        int tag;

        public BaoJiaInfo(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        public void onResponseSuccess(String json) {
            // isButtonClick is reset on both success and failure, so the action button can be
            // pressed again whatever the server answered.
            QuotationDetailsActivity.this.isButtonClick = true;
            QuotationDetailsActivity.this.dismissLoadDialog();
            ToastUtil.showToast(QuotationDetailsActivity.this, "通知配货成功！");
            // tag 0 leaves the screen and returns to a fresh quotation list, closing the add and
            // list screens still on the stack. tag 1 stays here and reloads the first page of
            // quotations.
            if (this.tag == 0) {
                QuotationDetailsActivity.this.startActivity(new Intent(QuotationDetailsActivity.this, QuotationActivity.class));
                QuotationDetailsActivity.this.finish();
                FinishSelectActivity.getInstance().finishActivity(AddQuotationActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(QuotationActivity.activity);
            } else if (this.tag == 1) {
                // Resetting pageTui and isRefLodPagTui to 1 makes the reload start from the first
                // page as a refresh rather than appending to the current list.
                QuotationDetailsActivity.this.pageTui = 1;
                QuotationDetailsActivity.this.isRefLodPagTui = 1;
                QuotationDetailsActivity.this.getMarkCatNums(QuotationDetailsActivity.this.pageTui);
            }
        }

        public void onResponseFailed(String error) {
            QuotationDetailsActivity.this.isButtonClick = true;
            ReturnValue rs = GsonUtil.getPerson(error, ReturnValue.class);
            if (rs != null) {
                ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), rs.Message);
                QuotationDetailsActivity.this.dismissLoadDialog();
                return;
            }
            ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), QuotationDetailsActivity.this.getString(R.string.server_error));
            QuotationDetailsActivity.this.dismissLoadDialog();
        }
    }

    class GetMengNums extends DefaultHttpCallback {
        AlertDialog dialog;
        View view;

        public GetMengNums(Context context, View view, AlertDialog dialog) {
            super(context);
            this.dialog = dialog;
            this.view = view;
        }

        public void onResponseSuccess(String json) {
            try {
                JSONObject joSum = new JSONObject(json);
                // Reads only the first two items by position: item 0 gives the name and item 1
                // gives the count. Fewer than two items throws JSONException, and then
                // onClickListener2 is not reached.
                JSONObject temp = (JSONObject) joSum.getJSONArray("Items").get(0);
                QuotationDetailsActivity.this.mengDanName = temp.getString("Value");
                temp = (JSONObject) joSum.getJSONArray("Items").get(1);
                QuotationDetailsActivity.this.mengDanNums = temp.getString("Value");
                QuotationDetailsActivity.this.onClickListener2(this.view, this.dialog);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void onResponseFailed(String error) {
            ReturnValue rs = GsonUtil.getPerson(error, ReturnValue.class);
            if (rs != null) {
                ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), rs.Message);
                QuotationDetailsActivity.this.dismissLoadDialog();
                return;
            }
            ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), QuotationDetailsActivity.this.getString(R.string.server_error));
            QuotationDetailsActivity.this.dismissLoadDialog();
        }
    }

    class GetXiuPeis extends DefaultHttpCallback {
        AlertDialog dialog;

        public GetXiuPeis(Context context, AlertDialog dialog) {
            super(context);
            this.dialog = dialog;
        }

        public void onResponseSuccess(String json) {
            QuotationDetailsActivity.this.dismissLoadDialog();
            ToastUtil.showToast(QuotationDetailsActivity.this, "修改成功");
            // The edit dialog is closed only after the server answers; the part list is then
            // reloaded at the current page for danId.
            this.dialog.dismiss();
            QuotationDetailsActivity.this.getMarkCatPeis(QuotationDetailsActivity.this.page, QuotationDetailsActivity.this.danId);
        }

        public void onResponseFailed(String error) {
            ReturnValue rs = GsonUtil.getPerson(error, ReturnValue.class);
            if (rs != null) {
                ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), rs.Message);
                QuotationDetailsActivity.this.dismissLoadDialog();
                this.dialog.dismiss();
                return;
            }
            ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), QuotationDetailsActivity.this.getString(R.string.server_error));
            QuotationDetailsActivity.this.dismissLoadDialog();
            this.dialog.dismiss();
        }
    }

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

        public void onResponseSuccess(String json) {
            QuotationDetailsActivity.this.dismissLoadDialog();
            ReturnValue rm = MyGsonUtils.parseJSON(json, ReturnValue.class);
            // Replaces the cached history only when the response carries a dtLastPrice table; on
            // an empty value the previous history is kept, but the branch below still falls back
            // to zeros because it tests the same condition.
            if (!"".equals(rm.getReturnItemValue("dtLastPrice"))) {
                QuotationDetailsActivity.this.selectPeiHistorys.clear();
                QuotationDetailsActivity.this.selectPeiHistorys.addAll(rm.getPersons("dtLastPrice", SelectPeiHistoryModle.class));
            }
            // The selected part's own purchase price wins; otherwise fall back to the price history, then to zero
            if (QuotationDetailsActivity.this.markCatPeis == null || QuotationDetailsActivity.this.markCatPeis.size() == 0 || !(MyIntegerUtils.parseDouble(QuotationDetailsActivity.this.markCatPeis.get(QuotationDetailsActivity.this.selectNowPosition).getPurprice()) > 0.0d)) {
                if (!"".equals(rm.getReturnItemValue("dtLastPrice")) && QuotationDetailsActivity.this.selectPeiHistorys.size() != 0) {
                    QuotationDetailsActivity.this.shangJinJia = QuotationDetailsActivity.this.selectPeiHistorys.get(0).getPurlastprice();
                    QuotationDetailsActivity.this.shangShouJia = QuotationDetailsActivity.this.selectPeiHistorys.get(0).getLastsaleprice();
                    QuotationDetailsActivity.this.shangBaoJia = QuotationDetailsActivity.this.selectPeiHistorys.get(0).getQoutedprice();
                    // An empty history field is shown as zero, formatted the same way as real
                    // prices.
                    if ("".equals(QuotationDetailsActivity.this.shangJinJia)) {
                        QuotationDetailsActivity.this.shangJinJia = MyDoubleUtils.formatDouble(Double.parseDouble("0.00"));
                    } else if (!QuotationDetailsActivity.this.shangJinJia.contains("*")) {
                        QuotationDetailsActivity.this.shangJinJia = MyDoubleUtils.formatDouble(Double.parseDouble(QuotationDetailsActivity.this.shangJinJia));
                    }
                    if ("".equals(QuotationDetailsActivity.this.shangShouJia)) {
                        QuotationDetailsActivity.this.shangShouJia = MyDoubleUtils.formatDouble(Double.parseDouble("0.00"));
                    } else if (!QuotationDetailsActivity.this.shangShouJia.contains("*")) {
                        QuotationDetailsActivity.this.shangShouJia = MyDoubleUtils.formatDouble(Double.parseDouble(QuotationDetailsActivity.this.shangShouJia));
                    }
                    if ("".equals(QuotationDetailsActivity.this.shangBaoJia)) {
                        QuotationDetailsActivity.this.shangBaoJia = MyDoubleUtils.formatDouble(Double.parseDouble("0.00"));
                    } else if (!QuotationDetailsActivity.this.shangBaoJia.contains("*")) {
                        QuotationDetailsActivity.this.shangBaoJia = MyDoubleUtils.formatDouble(Double.parseDouble(QuotationDetailsActivity.this.shangBaoJia));
                    }
                } else {
                    QuotationDetailsActivity.this.shangJinJia = "0.00";
                    QuotationDetailsActivity.this.shangShouJia = "0.00";
                    QuotationDetailsActivity.this.shangBaoJia = "0.00";
                }
            } else {
                // Only the purchase price comes from the selected part; the last sale and quoted
                // prices keep whatever the previous request left in them.
                QuotationDetailsActivity.this.shangJinJia = "" + QuotationDetailsActivity.this.markCatPeis.get(QuotationDetailsActivity.this.selectNowPosition).getPurprice();
            }
            // pagJi picks the dialog to open: 1 opens the first dialog, 2 opens the edit or add
            // variant by pagXiuOrTian, and any other value opens the third dialog with
            // pagXiuOrTian mapped to 1 or 2.
            if (QuotationDetailsActivity.this.pagJi == 1) {
                QuotationDetailsActivity.this.onClickListener1(this.view, this.dialog);
            } else if (QuotationDetailsActivity.this.pagJi == 2) {
                if (this.pagXiuOrTian == 1) {
                    QuotationDetailsActivity.this.onClickListener2(this.view, this.dialog);
                } else {
                    QuotationDetailsActivity.this.onClickListener2_2(this.view, this.dialog);
                }
            } else if (this.pagXiuOrTian == 1) {
                QuotationDetailsActivity.this.onClickListener3(this.view, this.dialog, 1);
            } else {
                QuotationDetailsActivity.this.onClickListener3(this.view, this.dialog, 2);
            }
            // Rebuilt on every response so that listKeyMomey and listValuesMomey stay the same
            // length and index i in one pairs with index i in the other. Rows are flattened in
            // iteration order, so two rows with two columns each give four entries.
            QuotationDetailsActivity.this.listKeyMomey.clear();
            QuotationDetailsActivity.this.listValuesMomey.clear();
            List<Map<String, Object>> tableList = rm.getDataTableFieldValue("productPriceInfo");
            if (tableList != null) {
                for (Map<String, Object> row : tableList) {
                    for (Map.Entry<String, Object> entry : row.entrySet()) {
                        Object strK = entry.getKey();
                        Object strV = entry.getValue();
                        QuotationDetailsActivity.this.listKeyMomey.add(strK);
                        QuotationDetailsActivity.this.listValuesMomey.add(strV);
                    }
                }
            }
        }

        public void onResponseFailed(String error) {
            ReturnValue rs = (ReturnValue) GsonUtil.getPerson(error, ReturnValue.class);
            // Unlike the other callbacks, a parseable error response here closes the loading
            // dialog without showing rs.Message.
            if (rs != null) {
                QuotationDetailsActivity.this.dismissLoadDialog();
                return;
            }
            ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), QuotationDetailsActivity.this.getString(R.string.server_error));
            QuotationDetailsActivity.this.dismissLoadDialog();
        }
    }

    class ShanMarkCatPei extends DefaultHttpCallback {
        int position;

        public ShanMarkCatPei(Context context, int position) {
            super(context);
            this.position = position;
        }

        public void onResponseSuccess(String json) {
            ToastUtil.showToast(QuotationDetailsActivity.this, "删除配件成功");
            QuotationDetailsActivity.this.dismissLoadDialog();
            try {
                // The removed part is captured before removal because its quantity and price are
                // needed afterwards to lower the footer total.
                MarkCatPeisModle cp = QuotationDetailsActivity.this.markCatPeis.get(this.position);
                // selectPeiInfos and markCatPeis are removed at the same position, so the two
                // lists must stay index-aligned.
                QuotationDetailsActivity.this.selectPeiInfos.remove(this.position);
                QuotationDetailsActivity.this.markCatPeis.remove(this.position);
                if (QuotationDetailsActivity.this.markCatPeis.size() == 0) {
                    QuotationDetailsActivity.this.newCat.setVisibility(0);
                    QuotationDetailsActivity.this.rl_noJiLu.setVisibility(8);
                    QuotationDetailsActivity.this.xListView.setVisibility(8);
                }
                if (QuotationDetailsActivity.this.markCatPeis.size() > 0) {
                    // The count is decremented before it is written, so the footer shows the count
                    // after the deletion. For example, 5 becomes 4.
                    QuotationDetailsActivity.this.numsRound.setText("" + --QuotationDetailsActivity.this.allDiNums);
                    QuotationDetailsActivity.this.numsRound.setVisibility(0);
                    QuotationDetailsActivity.this.numsRound.setBackgroundColor(Color.parseColor("#3399FF"));
                    // Subtracts quantity times unit price from the running total. For example, qty
                    // 2 at price 12.5 removes 25.0 from the total.
                    Double aa = Double.parseDouble(cp.getQty()) * Double.parseDouble(cp.getPrice());
                    // MyDoubleUtils.sub is used instead of plain subtraction so the running total
                    // does not pick up binary rounding errors.
                    QuotationDetailsActivity.this.allDiJiaGe = Double.valueOf(MyDoubleUtils.sub(QuotationDetailsActivity.this.allDiJiaGe, aa));
                    QuotationDetailsActivity.this.jiaGeDiBu.setText("￥" + QuotationDetailsActivity.this.allDiJiaGe);
                    QuotationDetailsActivity.this.jiaGeDiBu.setVisibility(0);
                    QuotationDetailsActivity.this.keNameDiBu.setText(QuotationDetailsActivity.this.markCatTitles.get(0).getCustomername());
                    // The footer values are written to shared preferences under the keys ending in
                    // 1, so other screens see the same count, total and customer name.
                    SharedPreferencesHelper sp = new SharedPreferencesHelper(QuotationDetailsActivity.this);
                    sp.putString("numsRound1", "" + QuotationDetailsActivity.this.allDiNums);
                    sp.putString("jiaGeDiBu1", MyDoubleUtils.formatDouble(QuotationDetailsActivity.this.allDiJiaGe));
                    sp.putString("keNameDiBu1", QuotationDetailsActivity.this.markCatTitles.get(0).getCustomername());
                } else {
                    QuotationDetailsActivity.this.numsRound.setVisibility(8);
                    QuotationDetailsActivity.this.jiaGeDiBu.setVisibility(8);
                    SharedPreferencesHelper sp = new SharedPreferencesHelper(QuotationDetailsActivity.this);
                    sp.putString("numsRound1", "0");
                    sp.putString("jiaGeDiBu1", "0");
                    // markCatTitles.get(0) throws if the title list is empty, and the exception is
                    // caught by the empty catch block below, so the adapter is then not notified.
                    sp.putString("keNameDiBu1", QuotationDetailsActivity.this.markCatTitles.get(0).getCustomername());
                }
                QuotationDetailsActivity.this.mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }

        public void onResponseFailed(String error) {
            ReturnValue rs = GsonUtil.getPerson(error, ReturnValue.class);
            if (rs != null) {
                ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), rs.Message);
                QuotationDetailsActivity.this.dismissLoadDialog();
                return;
            }
            ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), QuotationDetailsActivity.this.getString(R.string.server_error));
            QuotationDetailsActivity.this.dismissLoadDialog();
        }
    }

    class ShanMarkCatTui extends DefaultHttpCallback {
        int position;

        public ShanMarkCatTui(Context context, int position) {
            super(context);
            this.position = position;
        }

        public void onResponseSuccess(String json) {
            ToastUtil.showToast(QuotationDetailsActivity.this, "删除报价单成功");
            QuotationDetailsActivity.this.dismissLoadDialog();
            // The local remove and the ds decrement are both followed by a reload from the first
            // page, so ds only has to be right until that reload arrives.
            QuotationDetailsActivity.this.allTrollerys.remove(this.position);
            QuotationDetailsActivity.this.ds = QuotationDetailsActivity.this.ds - 1;
            // The badge hides when the count falls to 0 or below. It is never made visible again
            // here, even if the reload brings more entries.
            if (QuotationDetailsActivity.this.ds > 0) {
                QuotationDetailsActivity.this.xiaLaRound.setText("" + QuotationDetailsActivity.this.ds);
            } else {
                QuotationDetailsActivity.this.xiaLaRound.setVisibility(8);
            }
            QuotationDetailsActivity.this.pageTui = 1;
            QuotationDetailsActivity.this.isRefLodPagTui = 1;
            QuotationDetailsActivity.this.getMarkCatNums(QuotationDetailsActivity.this.pageTui);
        }

        public void onResponseFailed(String error) {
            ReturnValue rs = GsonUtil.getPerson(error, ReturnValue.class);
            if (rs != null) {
                ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), rs.Message);
                QuotationDetailsActivity.this.dismissLoadDialog();
                return;
            }
            ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), QuotationDetailsActivity.this.getString(R.string.server_error));
            QuotationDetailsActivity.this.dismissLoadDialog();
        }
    }

    class ShenHeInfo extends DefaultHttpCallback {
        private boolean isFinish;

        public ShenHeInfo(Context context, boolean isFinish) {
            super(context);
            this.isFinish = isFinish;
        }

        public void onResponseSuccess(String json) {
            QuotationDetailsActivity.this.isButtonClick = true;
            QuotationDetailsActivity.this.dismissLoadDialog();
            ToastUtil.showToast(QuotationDetailsActivity.this, "审核成功！");
            // isFinish true leaves the screen just like BaoJiaInfo with tag 0; otherwise the
            // quotation list reloads from the first page.
            if (this.isFinish) {
                QuotationDetailsActivity.this.startActivity(new Intent(QuotationDetailsActivity.this, QuotationActivity.class));
                QuotationDetailsActivity.this.finish();
                FinishSelectActivity.getInstance().finishActivity(AddQuotationActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(QuotationActivity.activity);
                return;
            }
            QuotationDetailsActivity.this.pageTui = 1;
            QuotationDetailsActivity.this.isRefLodPagTui = 1;
            QuotationDetailsActivity.this.getMarkCatNums(QuotationDetailsActivity.this.pageTui);
        }

        public void onResponseFailed(String error) {
            QuotationDetailsActivity.this.isButtonClick = true;
            ReturnValue rs = GsonUtil.getPerson(error, ReturnValue.class);
            if (rs != null) {
                ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), rs.Message);
                QuotationDetailsActivity.this.dismissLoadDialog();
                return;
            }
            ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(), QuotationDetailsActivity.this.getString(R.string.server_error));
            QuotationDetailsActivity.this.dismissLoadDialog();
        }
    }
}
