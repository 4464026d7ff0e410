/*
 * Shows product detail lines, each held in a string-keyed map, for inbound, return and history
 * screens, and picks column labels and map keys by type. The constructor keeps the hosting
 * activity in whichever typed field matches it. Each row's delete icon calls that activity's
 * showDeleteDialog with the row's id. setState and the row count decide whether deletion is
 * offered.
 */
package com.synetec.handscanner.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.hjui.produce.HjProductActivity;
import com.synetec.handscanner.ui.HjSalesCartActivity;
import com.synetec.handscanner.ui.HjSalesReturnActivity;
import com.synetec.handscanner.ui.HjSalesReturnHistoryDetailActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

public class HjAccessorieSalesCartAdapt extends BaseAdapter {
    Activity activity;
    List<Map<String, Object>> list;
    int selectPosition = 0;
    /**
     * Values outside 0 to 3 set no indicator labels, show no name, and read the amount from tlamt.
     */
    int type = 0;//0:入库，1:退货，2:退货历史单详情，3:销售历史

    public HjAccessorieSalesCartAdapt(Activity activity, List<Map<String, Object>> list, int type) {
        this.activity = activity;
        // At most one typed field is set, by the first matching instanceof. An activity of any
        // other class leaves all four null, and the delete icon then does nothing.
        if (activity instanceof HjSalesReturnHistoryDetailActivity) {
            mHjSalesReturnHistoryDetailActivity = (HjSalesReturnHistoryDetailActivity) activity;
        } else if (activity instanceof HjSalesCartActivity) {
            mHjSalesCartActivity = (HjSalesCartActivity) activity;
        } else if (activity instanceof HjSalesReturnActivity) {
            mHjSalesReturnActivity = (HjSalesReturnActivity) activity;
        } else if (activity instanceof HjProductActivity) {
            mHjProductActivity = (HjProductActivity) activity;
        }
        this.list = list;
        this.type = type;
    }

    /**
     * 单据类型：0新增，1单据详情
     * @param state
     */
    int state;
    public void setState(int state){
        this.state = state;
    }

    HjSalesCartActivity mHjSalesCartActivity;

    HjSalesReturnActivity mHjSalesReturnActivity;

    HjSalesReturnHistoryDetailActivity mHjSalesReturnHistoryDetailActivity;

    HjProductActivity mHjProductActivity;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void selectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_sales_cart_item, null);
            viewholder.tvNo = (TextView) convertView.findViewById(R.id.tv_no);
            viewholder.tvAccessoryName = (TextView) convertView.findViewById(R.id.tv_accessory_name);
            viewholder.tvAccessoryCount = (TextView) convertView.findViewById(R.id.tv_accessory_count);
            viewholder.ivDeleteSales = (ImageView) convertView.findViewById(R.id.iv_delete_sales);
            viewholder.tvAccessoryRealChargePrice = (TextView) convertView.findViewById(R.id.tv_accessory_real_charge_price);
            viewholder.tvAccessoryRealPrice = (TextView) convertView.findViewById(R.id.tv_accessory_real_price);
            viewholder.tvRealPrice = (TextView) convertView.findViewById(R.id.tv_real_price_indicate);
            viewholder.tvPriceIndicate = (TextView) convertView.findViewById(R.id.tv_price_indicate);
            viewholder.tvCountIndicate = (TextView) convertView.findViewById(R.id.tv_count_indicate);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        // Header labels depend only on type, so all rows of one adapter share the same headings.
        if (type == 3) {
            viewholder.tvCountIndicate.setText("数量");
            viewholder.tvPriceIndicate.setText("实际售价");
            viewholder.tvRealPrice.setText("实际金额");
        } else if (type == 1 || type == 2) {
            viewholder.tvCountIndicate.setText("退货数量");
            viewholder.tvPriceIndicate.setText("退货价格");
            viewholder.tvRealPrice.setText("退货金额");
        } else if (type == 0) {
            viewholder.tvCountIndicate.setText("入库数");
            viewholder.tvPriceIndicate.setText("单价");
            viewholder.tvRealPrice.setText("金额");
        }
        final Map<String, Object> map = list.get(position);
        // Each value field is written only when StringUtil.isEmpty reports its map entry as
        // non-empty.
        if (!StringUtil.isEmpty(map.get("prodcode"))) {
            viewholder.tvNo.setText("" + map.get("prodcode").toString());
        }
        // Return rows (type 1) carry the name under "name", while types 0, 2 and 3 use "prodname".
        if (type == 1) {
            if (!StringUtil.isEmpty(map.get("name"))) {
                viewholder.tvAccessoryName.setText("" + map.get("name").toString());
            }
        } else if (type == 2 || type == 3 || type == 0) {
            if (!StringUtil.isEmpty(map.get("prodname"))) {
                viewholder.tvAccessoryName.setText("" + map.get("prodname").toString());
            }
        }
        if (!StringUtil.isEmpty(map.get("qty"))) {
            String qty = map.get("qty").toString();
            viewholder.tvAccessoryCount.setText("" + qty);
        }
        if (!StringUtil.isEmpty(map.get("price"))) {
            String price = map.get("price").toString();
            viewholder.tvAccessoryRealChargePrice.setText("" + price);
        }
        // Inbound rows (type 0) need a totalmoney entry, since it is read directly. Other types
        // show tlamt only when it is present.
        if (type == 0) {
            String totalmoney = map.get("totalmoney").toString();
            viewholder.tvAccessoryRealPrice.setText("" + totalmoney);
        } else {
            if (!StringUtil.isEmpty(map.get("tlamt"))) {
                String tlamt = map.get("tlamt").toString();
                viewholder.tvAccessoryRealPrice.setText("" + tlamt);
            }
        }
        // The icon shows only with two or more rows and a state other than 1, so the last
        // remaining line can't be removed. With getCount 1 the icon is invisible and disabled.
        if (getCount() > 1 && state != 1) {
            viewholder.ivDeleteSales.setVisibility(View.VISIBLE);
            viewholder.ivDeleteSales.setEnabled(true);
        } else {
            viewholder.ivDeleteSales.setVisibility(View.INVISIBLE);
            viewholder.ivDeleteSales.setEnabled(false);
        }

        // A new listener is set on each call, so a recycled icon acts on the map of the row it now
        // shows, which the listener captures as final.
        viewholder.ivDeleteSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without an id do nothing. Ids are parsed as doubles and cut to int, so
                // "12.0" becomes 12. The sales cart gets it back as the string "12" and the
                // product screen as an int, while both return screens pass detailid instead.
                if (StringUtil.isEmpty(map.get("id"))) {
                    return;
                }
                if (mHjSalesCartActivity != null) {
                    mHjSalesCartActivity.showDeleteDialog(((int) StringUtil.parseDouble(map.get("id").toString())) + "");
                } else if (mHjSalesReturnHistoryDetailActivity != null) {
                    mHjSalesReturnHistoryDetailActivity.showDeleteDialog((int) StringUtil.parseDouble(map.get("detailid").toString()));
                } else if (mHjSalesReturnActivity != null) {
                    mHjSalesReturnActivity.showDeleteDialog((int) StringUtil.parseDouble(map.get("detailid").toString()));
                }else if (mHjProductActivity != null) {
                    mHjProductActivity.showDeleteDialog((int) StringUtil.parseDouble(map.get("id").toString()));
                }
            }
        });
        return convertView;
    }

    /**
     * Views of one row, looked up once at inflation. tvRealPrice and the two indicator views hold
     * headings, and the rest hold values.
     */
    class Viewholder {
        TextView tvNo, tvAccessoryName, tvAccessoryCount, tvAccessoryRealPrice, tvAccessoryRealChargePrice, tvRealPrice,tvPriceIndicate,tvCountIndicate;

        ImageView ivDeleteSales;
    }
}
