/*
 * Renders ShopBean entries from the inherited dataList as rows with company name, contact, phone
 * and company id, each with a bind button. Tapping the button reports that row's companyid to a
 * BindShopNumberResult callback registered through setBindResult; with no callback registered, the
 * tap does nothing. The click listener is created once per inflated row and retargeted by position
 * on every bind.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.ShopBean;
import com.synetec.wmsboard.R;

import java.util.ArrayList;

public class BindShopAdapter extends BaseListAdapter {
    /**
     * This is null until setBindResult is called, and it is checked on each click.
     */
    private BindShopNumberResult bindResult;

    public BindShopAdapter(Context context, ArrayList data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop, parent, false);
            holder.tv_bind = (TextView) convertView.findViewById(R.id.tv_bind);
            holder.tv_compane_name = (TextView) convertView.findViewById(R.id.tv_compane_name);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_shop = (TextView) convertView.findViewById(R.id.tv_shop);
            holder.bindOnClickListener = new BindOnClickListener();
            holder.tv_bind.setOnClickListener(holder.bindOnClickListener);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Updating the stored position on each bind is what makes a recycled row's button report
        // the shop now shown in that row.
        holder.bindOnClickListener.position = position;
        ShopBean shopBean = (ShopBean) dataList.get(position);
        holder.tv_compane_name.setText(StringUtil.parseEmpty(shopBean.companyname));
        holder.tv_name.setText(StringUtil.parseEmpty(shopBean.companyman));
        holder.tv_phone.setText(StringUtil.parseEmpty(shopBean.telephone));
        holder.tv_shop.setText(StringUtil.parseEmpty(shopBean.companyid));
        return convertView;
    }

    class ViewHolder {
        BindOnClickListener bindOnClickListener;
        TextView tv_bind;
        TextView tv_compane_name;
        TextView tv_name;
        TextView tv_phone;
        TextView tv_shop;
    }

    // 设置点击事件监听
    private class BindOnClickListener implements View.OnClickListener {

        /**
         * This is an index into dataList, read at click time, so the shop must still sit at that
         * index when the button is tapped.
         */
        int position;

        @Override
        public void onClick(View view) {
            if (bindResult != null) {
                bindResult.bindResult(((ShopBean) dataList.get(position)).companyid);
            }

        }
    }

    public void setBindResult(BindShopNumberResult bindResult) {
        this.bindResult = bindResult;
    }

    /**
     * The host implements this to act on the chosen shop's companyid.
     */
    public interface BindShopNumberResult {
        void bindResult(String companyid);
    }
}
