package com.synetec.handscanner.manage.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.mymodel.SelectPeiInfoModle;
import com.synetec.handscanner.mymodel.ZiYouPeiModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketCatLieBiaoActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener {
    String allDiJiaGe;
    int allDiNums;
    TextView baoJiaDan;
    boolean booIsTian;
    TextView jiaGeDiBu;
    LocalBroadcastManager lbm;
    Myadapter mAdapter;
    TextView numsRound;
    String pw1, pw2, pw3;
    TextView shenHe;
    SharedPreferencesHelper sp;
    ZiYouPeiModle ziYouPeiNowModle;

    List<SelectPeiInfoModle> selectPeiInfos = new ArrayList<SelectPeiInfoModle>();

    /**
     * GetTianJiPeis is the callback for adding a part. The constructor copies the quantity and
     * price strings, and these later drive the totals and the stored list.
     */
    private class GetTianJiPeis extends DefaultHttpCallback {
        AlertDialog dialog;
        String nums;
        String picXiaoShou;

        public GetTianJiPeis(Context context, AlertDialog dialog, String num, String xiaoshoujia) {
            super(context);
            this.nums = "";
            this.picXiaoShou = "";
            this.dialog = dialog;
            this.nums = num;
            this.picXiaoShou = xiaoshoujia;
        }

        public void onResponseSuccess(String response) {
            try {
                dismissLoadDialog();
                JSONObject obj = new JSONObject(response);
                if (obj.getInt("State") == 1) {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, "添加配件成功");
                    this.dialog.dismiss();
                    // Line total is unit price times quantity, both parsed from strings. A price
                    // of "12.5" and quantity "4" add 50.0 to allDiJiaGe. A non-numeric string
                    // throws NumberFormatException, which the JSONException catch does not handle.
                    Double addJiaGes = Double.parseDouble(this.picXiaoShou)
                            * Double.parseDouble(this.nums);
                    // allDiJiaGe holds the running total as a string. It is summed through
                    // MyDoubleUtils.add, and the line total is passed through formatDouble first,
                    // rather than adding doubles directly.
                    MarketCatLieBiaoActivity.this.allDiJiaGe = MyDoubleUtils.add(
                            MarketCatLieBiaoActivity.this.allDiJiaGe,
                            MyDoubleUtils.formatDouble(addJiaGes));
                    MarketCatLieBiaoActivity.this.jiaGeDiBu.setText("￥"
                            + MarketCatLieBiaoActivity.this.allDiJiaGe);
                    MarketCatLieBiaoActivity.this.jiaGeDiBu.setVisibility(View.VISIBLE);
                    MarketCatLieBiaoActivity marketCatLieBiaoActivity = MarketCatLieBiaoActivity.this;
                    // allDiNums counts successful adds, one per response, not the quantity. Adding
                    // 3 units of one part raises the badge by 1.
                    int i = marketCatLieBiaoActivity.allDiNums + 1;
                    marketCatLieBiaoActivity.allDiNums = i;
                    MarketCatLieBiaoActivity.this.numsRound.setText("" + i);
                    MarketCatLieBiaoActivity.this.numsRound.setVisibility(View.VISIBLE);
                    MarketCatLieBiaoActivity.this.numsRound.setBackgroundColor(Color
                            .parseColor("#3399FF"));
                    // Badge count, total, the order id and the selected list are all written to
                    // SharedPreferences, so another screen or a later visit can restore them under
                    // the keys "numsRound", "jiaGeDiBu", "danId" and "selectPeiInfos".
                    MarketCatLieBiaoActivity.this.sp.putString("numsRound",
                            "" + MarketCatLieBiaoActivity.this.allDiNums);
                    MarketCatLieBiaoActivity.this.sp.putString("jiaGeDiBu",
                            StringUtil.exactValue(MarketCatLieBiaoActivity.this.allDiJiaGe + ""));
                    // The order id is stored only while the saved danId is empty. The first
                    // successful add fixes it from Items[0].Value, and later adds keep it even if
                    // the server returns a different id. An empty Items array throws JSONException
                    // here and stops the rest of this method.
                    if ("".equals(MarketCatLieBiaoActivity.this.sp.getString("danId"))) {
                        MarketCatLieBiaoActivity.this.sp.putString(
                                "danId",
                                ((JSONObject) obj.getJSONArray("Items").get(0)).getString("Value"));
                    }
                    // A missing flag counts the same as any value other than "1". Then the review
                    // button is shown and the action reads "转报价单". Only "1" hides review and
                    // offers "转销售单".
                    if (AppContext.getInstance().get("str_isSaleStoreMinusQty") == null
                            || !StringUtil.isSame(AppContext.getInstance()
                            .get("str_isSaleStoreMinusQty").toString(), "1")) {
                        MarketCatLieBiaoActivity.this.shenHe.setVisibility(View.VISIBLE);
                        MarketCatLieBiaoActivity.this.baoJiaDan.setText("转报价单");
                        MarketCatLieBiaoActivity.this.shenHe.setVisibility(View.VISIBLE);
                        MarketCatLieBiaoActivity.this.baoJiaDan.setVisibility(View.VISIBLE);
                    } else {
                        MarketCatLieBiaoActivity.this.shenHe.setVisibility(View.GONE);
                        MarketCatLieBiaoActivity.this.baoJiaDan.setText("转销售单");
                        MarketCatLieBiaoActivity.this.baoJiaDan.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, obj.getString("Message"));
                    this.dialog.dismiss();
                }
                // The row is appended even when State is not 1, because this block sits after the
                // if/else.
                SelectPeiInfoModle selectPei = new SelectPeiInfoModle();
                // This callback always files the part under the fixed warehouse name "急件仓", not
                // the store name from ziYouPeiNowModle.
                selectPei.setSelectCangName("急件仓");
                selectPei.setSelectPeiId(MarketCatLieBiaoActivity.this.ziYouPeiNowModle
                        .getProdid().toString());
                selectPei.setSelectCangId(MarketCatLieBiaoActivity.this.ziYouPeiNowModle
                        .getWhid().toString());
                selectPei.setSelectNums(this.nums);
                selectPei.setPeiMoney(this.picXiaoShou);
                MarketCatLieBiaoActivity.this.selectPeiInfos.add(selectPei);
                // The whole list is serialised again on every add, so the stored JSON always
                // mirrors selectPeiInfos in full, in insertion order.
                String selectPeiInfosListJson = new Gson()
                        .toJson(MarketCatLieBiaoActivity.this.selectPeiInfos);
                MarketCatLieBiaoActivity.this.sp.putString("selectPeiInfos",
                        selectPeiInfosListJson);
                MarketCatLieBiaoActivity.this.mAdapter.notifyDataSetChanged();
                // Other screens listening on "jason.broadcast.CJ" get pag "1" and the current
                // danId. That danId is read back from preferences after the possible write above,
                // so the first add already carries the new id.
                Intent intent = new Intent("jason.broadcast.CJ");
                intent.putExtra("pag", "1");
                intent.putExtra("danId", MarketCatLieBiaoActivity.this.sp.getString("danId"));
                MarketCatLieBiaoActivity.this.lbm.sendBroadcast(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * onResponseFailed treats a body that parses as ReturnValue as a server message and shows
         * it. Anything else gets the generic server_error text. The add dialog and the loading
         * dialog are closed on both paths.
         */
        public void onResponseFailed(String response) {
            ReturnValue value = GsonUtil.getPerson(response, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this
                        .getApplicationContext(), value.Message);
                this.dialog.dismiss();
                MarketCatLieBiaoActivity.this.dismissLoadDialog();
                return;
            }
            ToastUtil.showToast(MarketCatLieBiaoActivity.this.getApplicationContext(),
                    MarketCatLieBiaoActivity.this.getString(R.string.server_error));
            this.dialog.dismiss();
            MarketCatLieBiaoActivity.this.dismissLoadDialog();
        }
    }

    /**
     * GetTianMengPeis does the same as GetTianJiPeis, but it names the warehouse from the model's
     * store name. It also records the row, notifies the adapter and broadcasts only when State is
     * 1.
     */
    private class GetTianMengPeis extends DefaultHttpCallback {
        AlertDialog dialog;
        String nums;
        String picXiaoShou;

        public GetTianMengPeis(Context context, AlertDialog dialog, String num, String xiaoshoujia) {
            super(context);
            this.nums = "";
            this.picXiaoShou = "";
            this.dialog = dialog;
            this.nums = num;
            this.picXiaoShou = xiaoshoujia;
        }

        public void onResponseSuccess(String response) {
            try {
                dismissLoadDialog();
                JSONObject obj = new JSONObject(response);
                if (obj.getInt("State") == 1) {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, "添加配件成功");
                    this.dialog.dismiss();
                    Double addJiaGes = Double.parseDouble(this.picXiaoShou)
                            * Double.parseDouble(this.nums);
                    MarketCatLieBiaoActivity.this.allDiJiaGe = MyDoubleUtils.add(
                            MarketCatLieBiaoActivity.this.allDiJiaGe,
                            MyDoubleUtils.formatDouble(addJiaGes));
                    MarketCatLieBiaoActivity.this.jiaGeDiBu.setText("￥"
                            + MarketCatLieBiaoActivity.this.allDiJiaGe);
                    MarketCatLieBiaoActivity.this.jiaGeDiBu.setVisibility(View.VISIBLE);
                    MarketCatLieBiaoActivity marketCatLieBiaoActivity = MarketCatLieBiaoActivity.this;
                    int i = marketCatLieBiaoActivity.allDiNums + 1;
                    marketCatLieBiaoActivity.allDiNums = i;
                    MarketCatLieBiaoActivity.this.numsRound.setText("" + i);
                    MarketCatLieBiaoActivity.this.numsRound.setVisibility(View.VISIBLE);
                    MarketCatLieBiaoActivity.this.numsRound.setBackgroundColor(Color
                            .parseColor("#3399FF"));
                    MarketCatLieBiaoActivity.this.sp.putString("numsRound",
                            "" + MarketCatLieBiaoActivity.this.allDiNums);
                    MarketCatLieBiaoActivity.this.sp.putString("jiaGeDiBu",
                            StringUtil.exactValue(MarketCatLieBiaoActivity.this.allDiJiaGe + ""));
                    if ("".equals(MarketCatLieBiaoActivity.this.sp.getString("danId"))) {
                        MarketCatLieBiaoActivity.this.sp
                                .putString("danId",
                                        ((JSONObject) obj.getJSONArray("Items").get(0))
                                                .getString("Value"));
                    }
                    SelectPeiInfoModle selectPei = new SelectPeiInfoModle();
                    selectPei.setSelectCangName(MarketCatLieBiaoActivity.this.ziYouPeiNowModle
                            .getStorename());
                    selectPei.setSelectCangId(MarketCatLieBiaoActivity.this.ziYouPeiNowModle
                            .getWhid().toString());
                    selectPei.setSelectPeiId(MarketCatLieBiaoActivity.this.ziYouPeiNowModle
                            .getProdid().toString());
                    selectPei.setSelectNums(this.nums);
                    selectPei.setPeiMoney(this.picXiaoShou);
                    MarketCatLieBiaoActivity.this.selectPeiInfos.add(selectPei);
                    String selectPeiInfosListJson = new Gson()
                            .toJson(MarketCatLieBiaoActivity.this.selectPeiInfos);
                    MarketCatLieBiaoActivity.this.sp.putString("selectPeiInfos",
                            selectPeiInfosListJson);
                    MarketCatLieBiaoActivity.this.mAdapter.notifyDataSetChanged();
                    Intent intent = new Intent("jason.broadcast.CJ");
                    intent.putExtra("pag", "1");
                    intent.putExtra("danId", MarketCatLieBiaoActivity.this.sp.getString("danId"));
                    MarketCatLieBiaoActivity.this.lbm.sendBroadcast(intent);
                    // In this class the button update comes after the broadcast and each branch
                    // returns early, so nothing below runs on success.
                    if (AppContext.getInstance().get("str_isSaleStoreMinusQty") == null
                            || !StringUtil.isSame(AppContext.getInstance()
                            .get("str_isSaleStoreMinusQty").toString(), "1")) {
                        MarketCatLieBiaoActivity.this.shenHe.setVisibility(View.VISIBLE);
                        MarketCatLieBiaoActivity.this.baoJiaDan.setText("转报价单");
                        MarketCatLieBiaoActivity.this.shenHe.setVisibility(View.VISIBLE);
                        MarketCatLieBiaoActivity.this.baoJiaDan.setVisibility(View.VISIBLE);
                        return;
                    }
                    MarketCatLieBiaoActivity.this.shenHe.setVisibility(View.GONE);
                    MarketCatLieBiaoActivity.this.baoJiaDan.setText("转销售单");
                    MarketCatLieBiaoActivity.this.baoJiaDan.setVisibility(View.VISIBLE);
                    return;
                }
                // Non-success State: the server message is shown, and both dialogs are closed,
                // with no change to totals or the list.
                ToastUtil.showToast(MarketCatLieBiaoActivity.this, obj.getString("Message"));
                this.dialog.dismiss();
                MarketCatLieBiaoActivity.this.dismissLoadDialog();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void onResponseFailed(String response) {
            ReturnValue value = GsonUtil.getPerson(response, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this
                        .getApplicationContext(), value.Message);
                this.dialog.dismiss();
                MarketCatLieBiaoActivity.this.dismissLoadDialog();
                return;
            }
            ToastUtil.showToast(MarketCatLieBiaoActivity.this.getApplicationContext(),
                    MarketCatLieBiaoActivity.this.getString(R.string.server_error));
            this.dialog.dismiss();
            MarketCatLieBiaoActivity.this.dismissLoadDialog();
        }
    }

    /**
     * GetTianPeis handles an add that may be guarded by a password. dialogPwd may be null when no
     * password was asked for yet. prodId is kept but not read in these methods.
     */
    private class GetTianPeis extends DefaultHttpCallback {
        AlertDialog dialog;
        Dialog dialogPwd;
        String nums;
        String picXiaoShou;
        String prodId;

        public GetTianPeis(Context context, AlertDialog dialog, String num,
                String xiaoshoujia, String prod, Dialog dialogPwd) {
            super(context);
            this.nums = "";
            this.picXiaoShou = "";
            this.prodId = "";
            this.dialog = dialog;
            this.nums = num;
            this.picXiaoShou = xiaoshoujia;
            this.prodId = prod;
            this.dialogPwd = dialogPwd;
        }

        public void onResponseSuccess(String response) {
            try {
                MarketCatLieBiaoActivity.this.dismissLoadDialog();
                JSONObject obj = new JSONObject(response);
                int state = obj.getInt("State");
                // The three pw fields are cleared as soon as any response arrives, so a password
                // typed for one attempt is never sent again with the next request.
                MarketCatLieBiaoActivity.this.pw3 = "";
                MarketCatLieBiaoActivity.this.pw2 = "";
                MarketCatLieBiaoActivity.this.pw1 = "";
                if (state == 1) {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, "添加配件成功");
                    this.dialog.dismiss();
                    // The password dialog is optional; it is closed only while it is showing and
                    // the activity is not finishing, because dismissing a dialog of a finishing
                    // activity can fail.
                    if (this.dialogPwd != null && this.dialogPwd.isShowing()
                            && !MarketCatLieBiaoActivity.this.isFinishing()) {
                        this.dialogPwd.dismiss();
                    }
                    Double addJiaGes = Double.parseDouble(this.picXiaoShou)
                            * Double.parseDouble(this.nums);
                    MarketCatLieBiaoActivity.this.allDiJiaGe = MyDoubleUtils.add(
                            MarketCatLieBiaoActivity.this.allDiJiaGe,
                            MyDoubleUtils.formatDouble(addJiaGes));
                    MarketCatLieBiaoActivity.this.jiaGeDiBu.setText("￥"
                            + MarketCatLieBiaoActivity.this.allDiJiaGe);
                    MarketCatLieBiaoActivity.this.jiaGeDiBu.setVisibility(View.VISIBLE);
                    MarketCatLieBiaoActivity marketCatLieBiaoActivity = MarketCatLieBiaoActivity.this;
                    int i = marketCatLieBiaoActivity.allDiNums + 1;
                    marketCatLieBiaoActivity.allDiNums = i;
                    MarketCatLieBiaoActivity.this.numsRound.setText("" + i);
                    MarketCatLieBiaoActivity.this.numsRound.setVisibility(View.VISIBLE);
                    MarketCatLieBiaoActivity.this.numsRound.setBackgroundColor(Color
                            .parseColor("#3399FF"));
                    MarketCatLieBiaoActivity.this.sp.putString("numsRound",
                            "" + MarketCatLieBiaoActivity.this.allDiNums);
                    MarketCatLieBiaoActivity.this.sp.putString("jiaGeDiBu",
                            StringUtil.exactValue(MarketCatLieBiaoActivity.this.allDiJiaGe + ""));
                    if ("".equals(MarketCatLieBiaoActivity.this.sp.getString("danId"))) {
                        MarketCatLieBiaoActivity.this.sp.putString(
                                "danId",
                                ((JSONObject) obj.getJSONArray("Items").get(0)).getString("Value"));
                    }
                    if (AppContext.getInstance().get("str_isSaleStoreMinusQty") == null
                            || !StringUtil.isSame(AppContext.getInstance()
                            .get("str_isSaleStoreMinusQty").toString(), "1")) {
                        MarketCatLieBiaoActivity.this.shenHe.setVisibility(View.VISIBLE);
                        MarketCatLieBiaoActivity.this.baoJiaDan.setText("转报价单");
                        MarketCatLieBiaoActivity.this.shenHe.setVisibility(View.VISIBLE);
                        MarketCatLieBiaoActivity.this.baoJiaDan.setVisibility(View.VISIBLE);
                    } else {
                        MarketCatLieBiaoActivity.this.shenHe.setVisibility(View.GONE);
                        MarketCatLieBiaoActivity.this.baoJiaDan.setText("转销售单");
                        MarketCatLieBiaoActivity.this.baoJiaDan.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, obj.getString("Message"));
                    this.dialog.dismiss();
                }
                SelectPeiInfoModle selectPei = new SelectPeiInfoModle();
                selectPei.setSelectCangName(MarketCatLieBiaoActivity.this.ziYouPeiNowModle
                        .getStorename());
                selectPei.setSelectCangId(MarketCatLieBiaoActivity.this.ziYouPeiNowModle
                        .getWhid().toString());
                // The row is built from ziYouPeiNowModle as it is when the response arrives, so
                // that field must still point at the part that was submitted; getWhid() and
                // getProdid() must be non-null or toString() throws here.
                selectPei.setSelectPeiId(MarketCatLieBiaoActivity.this.ziYouPeiNowModle
                        .getProdid().toString());
                selectPei.setSelectNums(this.nums);
                selectPei.setPeiMoney(this.picXiaoShou);
                MarketCatLieBiaoActivity.this.selectPeiInfos.add(selectPei);
                String selectPeiInfosListJson = new Gson()
                        .toJson(MarketCatLieBiaoActivity.this.selectPeiInfos);
                MarketCatLieBiaoActivity.this.sp.putString("selectPeiInfos",
                        selectPeiInfosListJson);
                Intent intent = new Intent("jason.broadcast.CJ");
                intent.putExtra("pag", "1");
                intent.putExtra("danId", MarketCatLieBiaoActivity.this.sp.getString("danId"));
                MarketCatLieBiaoActivity.this.lbm.sendBroadcast(intent);
                // booIsTian is set here and nowhere else in these callbacks, so only this kind of
                // add turns it on.
                MarketCatLieBiaoActivity.this.booIsTian = true;
                // setZKNums is called last, after booIsTian is set to true, so it sees the flag
                // and the quantity of the part just added.
                MarketCatLieBiaoActivity.this.setZKNums(1, this.nums);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void onResponseFailed(String response) {
            ReturnValue value = GsonUtil.getPerson(response, ReturnValue.class);
            if (value != null) {
                // These states ask for a password before the item may be added
                if (value.State == -21 || value.State == -22 || value.State == -23) {
                    if (this.dialogPwd != null && this.dialogPwd.isShowing()
                            && !MarketCatLieBiaoActivity.this.isFinishing()) {
                        this.dialogPwd.dismiss();
                    }
                    MarketCatLieBiaoActivity.this.setPassWordDialog(value.State, value.Message, 2);
                }
                ToastUtil.showToast(MarketCatLieBiaoActivity.this
                        .getApplicationContext(), value.Message);
                this.dialog.dismiss();
                MarketCatLieBiaoActivity.this.dismissLoadDialog();
                return;
            }
            ToastUtil.showToast(MarketCatLieBiaoActivity.this.getApplicationContext(),
                    MarketCatLieBiaoActivity.this.getString(R.string.server_error));
            this.dialog.dismiss();
            MarketCatLieBiaoActivity.this.dismissLoadDialog();
        }
    }
}
