package com.synetec.handscanner.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.PayAddAccessories;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.Map;

/**
 * 销售开单（掌上版购物车）添加配件：与 PayAddAccessories 同一界面、同样的 Intent 参数
 * （customeridStr、paymentidStr、deliveridStr、remark、decamtStr、mIdStr），另可在列表行上做缺货登记。
 */
public class HjAddAccessories extends PayAddAccessories {

    /**
     * 缺货登记：为列表第 position 项（适配器中的位置）输入缺货数量后提交
     * SalesOrderAction.SetProductRequire（replenishmentFlag 0 = 缺货）。
     */
    public void stockRegistration(int position) {
        // Nothing is shown for a position outside the adapter or a row without a prodid.
        final Map<String, Object> map = rowAt(position);
        if (map == null || StringUtil.isEmpty(map.get("prodid"))) {
            return;
        }
        final EditText et = new EditText(this);
        // The keyboard allows only digits and a decimal point. The value is still checked on
        // confirm.
        et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        et.setHint("缺货数量");
        new AlertDialog.Builder(this)
                .setTitle("缺货登记")
                .setView(et)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String qty = et.getText().toString().trim();
                        // If the entry is empty or parses to zero or less, nothing is submitted
                        // and a toast asks for a quantity.
                        if (StringUtil.isEmpty(qty) || StringUtil.parseDouble(qty) <= 0) {
                            ToastUtil.showToast(HjAddAccessories.this, "请输入缺货数量");
                            return;
                        }
                        submitStockRegistration(map, qty);
                    }
                })
                .show();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> rowAt(int position) {
        ListView lv = (ListView) findViewById(R.id.lv_accessories);
        if (lv == null) {
            return null;
        }
        ListAdapter adapter = lv.getAdapter();
        // When header views are present the list wraps its adapter. Positions index the wrapped
        // adapter, so they must not count header rows.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return null;
        }
        return (Map<String, Object>) adapter.getItem(position);
    }

    private void submitStockRegistration(Map<String, Object> map, String qty) {
        // Without a user, nothing is sent and no loading dialog is opened.
        if (mUser == null) {
            return;
        }
        showLoadDialog();
        Paramats paramats = new Paramats("SalesOrderAction.SetProductRequire", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        // prodid may arrive as a decimal string such as "12.0". It is parsed and then cut to the
        // int 12.
        paramats.setParameter("prodId", (int) StringUtil.parseDouble(map.get("prodid").toString()));
        paramats.setParameter("qty", qty);
        paramats.setParameter("customerId", StringUtil.parseEmpty(getIntent().getStringExtra("customeridStr")));
        paramats.setParameter("price", map.get("price") == null ? "" : map.get("price").toString());
        // whid is sent as an int when present and as an empty string otherwise.
        paramats.setParameter("whid", map.get("whid") == null ? "" : (int) StringUtil.parseDouble(map.get("whid").toString()));
        paramats.setParameter("replenishmentFlag", "0");
        paramats.setParameter("remarks", "");
        new ApiCaller2(new DefaultHttpCallback(this) {
            @Override
            public void onResponseSuccess(String result) {
                dismissLoadDialog();
                ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
                // State 1 means success. Any other state shows the server message.
                if (value != null && value.State == 1) {
                    ToastUtil.showToast(HjAddAccessories.this, "缺货登记成功");
                } else if (value != null) {
                    ToastUtil.showToast(HjAddAccessories.this, value.Message);
                }
            }

            @Override
            public void onResponseFailed(String result) {
                dismissLoadDialog();
                ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
                if (value != null) {
                    ToastUtil.showToast(HjAddAccessories.this, value.Message);
                }
            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);
    }
}
