package com.synetec.handscannerupdate.market.quotation;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.mymodel.MarkCatPeisModle;
import com.synetec.handscanner.mymodel.SaoMaCangModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one quotation document. danId names the document, and stays empty until a server
 * reply supplies one. The list switches between part rows and document rows according to xiaLaPag.
 */
public class QuotationDetailsActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {

    /**
     * Set back to true in both SaoInfo callbacks, so a new request is allowed once the previous
     * reply arrives, whatever its outcome.
     */
    private boolean isButtonClick = true;

    /**
     * Per-row display state for the warehouse picker. users is rebuilt to match saoMaCangModles
     * entry for entry, so index i in one list describes row i in the other.
     */
    class User {
        int imageVisible;
        float cangSize;
        String cangYanSe;

        float keYongSize;
        String keYongYanSe;

        public User(int imageVisible, float cangSize, String cangYanSe, float keYongSize, String keYongYanSe) {
            this.imageVisible = imageVisible;
            this.cangSize = cangSize;
            this.cangYanSe = cangYanSe;
            this.keYongSize = keYongSize;
            this.keYongYanSe = keYongYanSe;
        }
    }

    /**
     * Handles the scan/lookup reply. Success reloads the part list. Failure either shows a message
     * or, for State "2", opens the warehouse picker.
     */
    class SaoInfo extends DefaultHttpCallback {

        public SaoInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Reset before anything that can throw, so a JSONException cannot leave the button
            // locked.
            isButtonClick = true;
            dismissLoadDialog();
            // Every reload starts again from the first page.
            page = 1;
            try {
                JSONObject js = new JSONObject(result);
                // A non-empty Items array carries the document id in the Value of its first
                // element. When Items is empty, the reload uses whatever danId already holds,
                // which may still be empty.
                if (js.getJSONArray("Items").length() > 0) {
                    JSONObject stateObject = (JSONObject) js.getJSONArray("Items").get(0);
                    danId = stateObject.getString("Value");
                    getMarkCatPeis(page, danId);
                } else {
                    getMarkCatPeis(page, danId);
                }
                // With a document id, the review button is hidden and the same button is reused as
                // "notify picking".
                if (!StringUtil.isEmpty(danId)) {
                    shenHe.setVisibility(View.GONE);
                    baoJiaDan.setText("通知配货");
                    baoJiaDan.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                dismissLoadDialog();
                try {
                    JSONObject js = new JSONObject(result);
                    String state = js.getString("State");
                    if ("0".equals(state)) {
                        if (StringUtil.isEmpty(returnValue.Message)) {
                            // The not-found toast appears only when the lookup came from a
                            // barcode. An empty barcode means the call was not a scan, so the
                            // toast is skipped.
                            if (!StringUtil.isEmpty(barcode)) {
                                ToastUtil.showToast(QuotationDetailsActivity.this, "查找不到配件！");
                            }
                        } else {
                            if (!StringUtil.isEmpty(barcode)) {
                                ToastUtil.showToast(QuotationDetailsActivity.this, returnValue.Message);
                            }
                        }
                    } else if ("2".equals(state)) {
                        ToastUtil.showToast(QuotationDetailsActivity.this, "多条仓库记录！");
                        //查询多仓库配件
                        ReturnValue returnValue1 = MyGsonUtils.parseJSON(result, ReturnValue.class);
                        // Both lists are cleared and refilled together to keep their indices
                        // aligned.
                        saoMaCangModles.clear();
                        saoMaCangModles.addAll(returnValue1.getPersons("dtProduct", SaoMaCangModle.class));
                        //控件的一些设置
                        users.clear();
                        for (int i = 0; i < saoMaCangModles.size(); i++) {
                            // Every row starts with its image hidden, size 12 for both counts and
                            // color #333333. Selecting a row is expected to change these fields.
                            User user = new User(View.GONE, 12, "#333333", 12, "#333333");
                            users.add(user);
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(QuotationDetailsActivity.this);
                        final View view = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.dialog_selectcang, null);
                        builder.setView(view);
                        final AlertDialog dialog = builder.show();
                        // Wires the picker's controls to this dialog instance so they can close
                        // it.
                        onClickListener4(view, dialog);
                    } else {
                        ToastUtil.showToast(returnValue.Message);
                        dismissLoadDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }

    }

    /**
     * A static reference to the activity. It is only meaningful while the activity is alive.
     */
    public static QuotationDetailsActivity activity;
    AlertDialog dialog;
    View view1;
    TextView mengName;
    TextView baoJiaDan;
    TextView shenHe;
    /**
     * 1 selects part rows (markCatPeis). Any other value selects document rows (allTrollerys).
     * getCount and getView must branch the same way, or positions will index the wrong list.
     */
    int xiaLaPag = 1;
    List<MarkCatPeisModle> markCatPeis = new ArrayList<MarkCatPeisModle>();
    List<QuotationModel> allTrollerys = new ArrayList<QuotationModel>();
    List<SaoMaCangModle> saoMaCangModles = new ArrayList<SaoMaCangModle>();

    String danId = "";
    /**
     * Parallel key and value lists for the price popup. Index i of each list forms one row.
     */
    List<Object> listKeyMomey = new ArrayList<Object>();
    List<Object> listValuesMomey = new ArrayList<Object>();

    List<User> users = new ArrayList<User>();
    int page = 1;
    String barcode = "";

    /**
     * Adapter for the price popup. The count comes from listValuesMomey, so listKeyMomey must hold
     * at least as many entries or getView goes out of range.
     */
    class MyAdapter1 extends BaseAdapter {
        @Override
        public int getCount() {
            return listValuesMomey.size();
        }

        @Override
        public Object getItem(int position) {
            // Items and ids are not used. Rows are built straight from the backing lists by
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holer1;
            if (convertView == null) {
                holer1 = new ViewHolder1();
                convertView = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.popupwindow1_markcat, null);
                holer1.baojia = (TextView) convertView.findViewById(R.id.baojia);
                holer1.jiageMoney = (TextView) convertView.findViewById(R.id.jiageMoney);
                convertView.setTag(holer1);
            } else {
                holer1 = (ViewHolder1) convertView.getTag();
            }
            holer1.baojia.setText(listKeyMomey.get(position).toString());
            holer1.jiageMoney.setText(listValuesMomey.get(position).toString());
            return convertView;
        }

    }

    class ViewHolder1 {
        TextView baojia;
        TextView jiageMoney;

    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Must stay in step with the branch in getView.
            if (xiaLaPag == 1) {
                return markCatPeis.size();
            } else {
                return allTrollerys.size();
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
            ViewHoler holer;
            if (convertView == null) {
                holer = new ViewHoler();
                // One layout holds both row styles. Visibility of the two inner containers picks
                // the one that shows.
                convertView = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.item_marketcatfound, null);
                holer.linearNoXiaLa = (LinearLayout) convertView.findViewById(R.id.linearNoXiaLa);
                holer.danInfo = (TextView) convertView.findViewById(R.id.danInfo);
                holer.nums = (TextView) convertView.findViewById(R.id.nums);
                holer.nums1 = (TextView) convertView.findViewById(R.id.nums1);
                holer.danInfo1 = (TextView) convertView.findViewById(R.id.danInfo1);
                holer.cang = (TextView) convertView.findViewById(R.id.cang);
                holer.mengName = (TextView) convertView.findViewById(R.id.mengName);
                holer.linearOkXiaLa = (LinearLayout) convertView.findViewById(R.id.linearOkXiaLa);
                holer.danInfoOk = (TextView) convertView.findViewById(R.id.danInfoOk);
                holer.numsOk = (TextView) convertView.findViewById(R.id.numsOk);
                holer.danInfo1Ok = (TextView) convertView.findViewById(R.id.danInfo1Ok);
                holer.guanLiYuan = (TextView) convertView.findViewById(R.id.guanLiYuan);
                holer.time = (TextView) convertView.findViewById(R.id.time);
                holer.dingName = (TextView) convertView.findViewById(R.id.dingName);
                holer.danInfo1Ok5 = (TextView) convertView.findViewById(R.id.danInfo1Ok5);
                convertView.setTag(holer);
            } else {
                holer = (ViewHoler) convertView.getTag();
            }
            if (xiaLaPag == 1) {
                holer.linearNoXiaLa.setVisibility(View.VISIBLE);
                holer.linearOkXiaLa.setVisibility(View.GONE);
                //设置数据
                holer.danInfo.setText(markCatPeis.get(position).getProdcode() + "  " + markCatPeis.get(position).getProdname());
                // An empty price is shown as a formatted zero instead of being passed to
                // subZeroAndDot.
                if ("".equals(markCatPeis.get(position).getPrice())) {
                    double price = Double.parseDouble("0.00");
                    String bb = MyDoubleUtils.formatDouble(price);
                    holer.nums.setText(bb);
                } else {
                    String bb = StringUtil.subZeroAndDot(markCatPeis.get(position).getPrice().toString());
                    holer.nums.setText(bb);
                }
                holer.nums1.setText(markCatPeis.get(position).getQty().toString());
                holer.danInfo1.setText(markCatPeis.get(position).getProdarea() + "  " + markCatPeis.get(position).getSpec() + "  " + markCatPeis.get(position).getDrowingno());
                holer.cang.setText(markCatPeis.get(position).getStorename());
                // The urgency flag goes through subZeroAndDot before it is compared with "1". Only
                // an exact match marks the row urgent; anything else shows the other label.
                if (StringUtil.isSame("1", StringUtil.subZeroAndDot(markCatPeis.get(position).getIsexigence()))) {
                    holer.mengName.setText("急");
                } else {
                    holer.mengName.setText("自");
                }
            } else {
                holer.linearNoXiaLa.setVisibility(View.GONE);
                holer.linearOkXiaLa.setVisibility(View.VISIBLE);
                //设置数据
                holer.danInfoOk.setText(allTrollerys.get(position).docno);
                holer.numsOk.setText(allTrollerys.get(position).autamt);
                holer.danInfo1Ok.setText("商品" + StringUtil.subZeroAndDot(allTrollerys.get(position).details) + "项，总数量" + StringUtil.subZeroAndDot(allTrollerys.get(position).tlqty));
                holer.guanLiYuan.setText(allTrollerys.get(position).creatername);
                // The separators depend on which parts are empty. When payment and logistics are
                // both empty, the three names are joined with no spaces. When only the delivery
                // name is empty, a single gap remains. Otherwise each part is separated by two
                // spaces. Any exception just leaves the previous text in a recycled view.
                try {
                    if ("".equals(allTrollerys.get(position).paymentname) && "".equals(allTrollerys.get(position).logisticsname)) {
                        holer.danInfo1Ok5.setText(allTrollerys.get(position).paymentname + allTrollerys.get(position).delivername + allTrollerys.get(position).logisticsname);
                    } else if ("".equals(allTrollerys.get(position).delivername)) {
                        holer.danInfo1Ok5.setText(allTrollerys.get(position).paymentname + allTrollerys.get(position).delivername + "  " + allTrollerys.get(position).logisticsname);
                    } else {
                        holer.danInfo1Ok5.setText(allTrollerys.get(position).paymentname + "  " + allTrollerys.get(position).delivername + "  " + allTrollerys.get(position).logisticsname);
                    }
                } catch (Exception e) {

                }
                holer.time.setText(allTrollerys.get(position).dates);
            }
            return convertView;
        }
    }

    class ViewHoler {
        LinearLayout linearNoXiaLa;
        TextView danInfo;
        TextView nums;
        TextView nums1;
        TextView danInfo1;
        TextView cang;
        TextView mengName;
        LinearLayout linearOkXiaLa;
        TextView danInfoOk;
        TextView numsOk;
        TextView danInfo1Ok;
        TextView guanLiYuan;
        TextView time;
        TextView dingName;
        TextView danInfo1Ok5;
    }

    /**
     * Add-part reply used from the dialog. nums and picXiaoShou are stored but not read in these
     * callbacks.
     */
    private class GetTianMengPeis extends DefaultHttpCallback {
        String nums = "";
        String picXiaoShou = "";
        AlertDialog dialog;

        public GetTianMengPeis(Context context, AlertDialog dialog, String nums, String picXiaoShou) {
            super(context);
            this.dialog = dialog;
            this.nums = nums;
            this.picXiaoShou = picXiaoShou;
        }

        @Override
        public void onResponseSuccess(String result) {
            try {
                dismissLoadDialog();
                JSONObject js = new JSONObject(result);
                // Only State 1 counts as success. Any other state shows the server Message and
                // closes the dialog.
                if (js.getInt("State") == 1) {
                    ToastUtil.showToast(QuotationDetailsActivity.this, "添加配件成功");
                    // The first part added creates the document. Its id comes from Items[0].Value
                    // and is kept for all later reloads.
                    if ("".equals(danId)) {
                        JSONObject stateObject = (JSONObject) js.getJSONArray("Items").get(0);
                        danId = stateObject.getString("Value");
                        getMarkCatPeis(page, danId);
                    } else {
                        getMarkCatPeis(page, danId);
                    }
                    // On a JSONException the dialog stays open, because both dismiss calls sit
                    // inside the try block.
                    dialog.dismiss();
                } else {
                    ToastUtil.showToast(QuotationDetailsActivity.this, js.getString("Message"));
                    dialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * The dialog is closed on every failure, with the server Message when the body parses and
         * a generic error otherwise.
         */
        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                dialog.dismiss();
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dialog.dismiss();
                dismissLoadDialog();
            }
        }
    }

    /**
     * Same flow as GetTianMengPeis: it captures danId on the first add, then reloads the list.
     */
    private class GetTianJiPeis extends DefaultHttpCallback {
        String nums = "";
        String picXiaoShou = "";
        AlertDialog dialog;

        public GetTianJiPeis(Context context, AlertDialog dialog, String nums, String picXiaoShou) {
            super(context);
            this.dialog = dialog;
            this.nums = nums;
            this.picXiaoShou = picXiaoShou;
        }

        @Override
        public void onResponseSuccess(String result) {
            try {
                dismissLoadDialog();
                JSONObject js = new JSONObject(result);
                if (js.getInt("State") == 1) {
                    ToastUtil.showToast(QuotationDetailsActivity.this, "添加配件成功");
                    if ("".equals(danId)) {
                        JSONObject stateObject = (JSONObject) js.getJSONArray("Items").get(0);
                        danId = stateObject.getString("Value");
                        getMarkCatPeis(page, danId);
                    } else {
                        getMarkCatPeis(page, danId);
                    }
                    dialog.dismiss();
                } else {
                    ToastUtil.showToast(QuotationDetailsActivity.this, js.getString("Message"));
                    dialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                dialog.dismiss();
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dialog.dismiss();
                dismissLoadDialog();
            }
        }
    }

    /**
     * Edit reply. Success does not read the body; any successful response counts as saved and
     * triggers a reload.
     */
    class GetXiuJiPeis extends DefaultHttpCallback {
        AlertDialog dialog;

        public GetXiuJiPeis(Context context, AlertDialog dialog) {
            super(context);
            this.dialog = dialog;
        }

        @Override
        public void onResponseSuccess(String result) {
            ToastUtil.showToast(QuotationDetailsActivity.this, "修改成功");
            dialog.dismiss();
            dismissLoadDialog();
            getMarkCatPeis(page, danId);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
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

    /**
     * Edit reply with the quantity and price-related id kept in fields. The callbacks shown here
     * do not read those fields.
     */
    class GetXiuMengPeis extends DefaultHttpCallback {
        AlertDialog dialog;
        String nums = "";
        String xiaoPic = "";

        public GetXiuMengPeis(Context context, AlertDialog dialog, String qty, String xiaoshouid) {
            super(context);
            this.dialog = dialog;
            this.nums = qty;
            this.xiaoPic = xiaoshouid;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ToastUtil.showToast(QuotationDetailsActivity.this, "修改成功");
            dialog.dismiss();
            // Reloads from the current page with the existing danId so the edited values appear.
            getMarkCatPeis(page, danId);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(QuotationDetailsActivity.this, returnValue.Message);
                dialog.dismiss();
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(QuotationDetailsActivity.this, getString(R.string.server_error));
                dialog.dismiss();
                dismissLoadDialog();
            }
        }
    }

}
