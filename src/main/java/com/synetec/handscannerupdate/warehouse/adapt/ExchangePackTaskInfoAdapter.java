/*
 * Binds the detail lines of an exchange-pack pick task to list rows, showing stock id, total,
 * checked and empty-pick quantities, product image, name, unit and descriptive attributes. Rows
 * are inflated once and their views are cached in a ViewHolder on the tag for reuse. The
 * empty-pick quantity decides whether a row shows the tv_wC marker or the empty-pick block.
 * Tapping a row's more-info icon hands that row's model to an ExLookMoreInfoClick registered
 * through setExLookMoreInfo, and nothing happens if none is set.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.warehouse.model.ExchangePackTaskInfoModle;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 换包拣货详情
 */

public class ExchangePackTaskInfoAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, and every element must be an ExchangePackTaskInfoModle, since getView
     * casts it.
     */
    List<Object> mList;

    public ExchangePackTaskInfoAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The layout is inflated and its views are looked up only for a new row, and the holder is
        // cached on the tag for recycled ones.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exchangepack_task_info, null);

            viewHolder.tv_skid = (TextView) convertView.findViewById(R.id.tv_skid);
            viewHolder.tv_numsAll = (TextView) convertView.findViewById(R.id.tv_numsAll);
            viewHolder.tv_yetNums = (TextView) convertView.findViewById(R.id.tv_yetNums);

            viewHolder.lr_nullNums = (LinearLayout) convertView.findViewById(R.id.lr_nullNums);
            viewHolder.tv_nullNums = (TextView) convertView.findViewById(R.id.tv_nullNums);

            viewHolder.tv_wC = (TextView) convertView.findViewById(R.id.tv_wC);

            viewHolder.tv_barcodeflag = (TextView) convertView.findViewById(R.id.tv_barcodeflag);
            viewHolder.tv_prodName = (TextView) convertView.findViewById(R.id.tv_prodName);
            viewHolder.tv_no_qty = (TextView) convertView.findViewById(R.id.tv_no_qty);

            viewHolder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
            viewHolder.tv_prodInfo = (TextView) convertView.findViewById(R.id.tv_prodInfo);

            viewHolder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            viewHolder.img_more_prodInfo = (ImageView) convertView.findViewById(R.id.img_more_prodInfo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener created below can capture this row's model.
        final ExchangePackTaskInfoModle exchangePackTaskInfoModle = (ExchangePackTaskInfoModle) mList.get(i);

        viewHolder.tv_skid.setText(exchangePackTaskInfoModle.stkid);
        viewHolder.tv_numsAll.setText(exchangePackTaskInfoModle.qty);
        viewHolder.tv_yetNums.setText(exchangePackTaskInfoModle.checkqty);

        viewHolder.tv_nullNums.setText(exchangePackTaskInfoModle.picknullqty);

        // Loads defaultimage into img_head through MyUILUtils, on every bind, so a recycled row
        // gets the current row's image.
        MyUILUtils.displayImage(exchangePackTaskInfoModle.defaultimage, viewHolder.img_head);

        // The barcode flag and the no-quantity label are hidden on every bind, so this adapter
        // never shows them.
        viewHolder.tv_barcodeflag.setVisibility(View.GONE);
        viewHolder.tv_prodName.setText(exchangePackTaskInfoModle.prodcode + " " + exchangePackTaskInfoModle.prodname);

        viewHolder.tv_no_qty.setVisibility(View.GONE);

        // The unit is wrapped in parentheses only when it is non-empty, for example 箱 becomes (箱).
        // Otherwise the raw value is set, so an empty pair of brackets never appears.
        if (!StringUtil.isEmpty(exchangePackTaskInfoModle.unitname)) {
            viewHolder.tv_unit.setText("(" + exchangePackTaskInfoModle.unitname + ")");
        } else {
            viewHolder.tv_unit.setText(exchangePackTaskInfoModle.unitname);
        }

        // Drawing number, fitting car, production area, spec and brand are joined in that fixed
        // order with single spaces.
        viewHolder.tv_prodInfo.setText(exchangePackTaskInfoModle.drowingno + " " + exchangePackTaskInfoModle.fitcar + " "
                + exchangePackTaskInfoModle.prodarea + " " + exchangePackTaskInfoModle.spec + " " + exchangePackTaskInfoModle.brandname);

        // The empty-pick quantity is parsed as a double. A value equal to 0.0 shows tv_wC and
        // hides the empty-pick block, and any other value, negative included, does the reverse.
        // For example "0" shows tv_wC and "2" shows the block. Both branches set both views, so a
        // recycled row is always reset.
        if (MyIntegerUtils.parseDouble(exchangePackTaskInfoModle.picknullqty) == 0.0) {
            //等于0  代表未选货空货
            viewHolder.tv_wC.setVisibility(View.VISIBLE);
            viewHolder.lr_nullNums.setVisibility(View.GONE);

        } else {
            //空货
            viewHolder.tv_wC.setVisibility(View.GONE);
            viewHolder.lr_nullNums.setVisibility(View.VISIBLE);


        }
        // The listener is replaced on every bind, so a recycled icon reports this position's model
        // and not the one it showed before.
        viewHolder.img_more_prodInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback field is read when the click happens, so one registered after the
                // rows were drawn is still used.
                if (exLookMoreInfoClick != null) {
                    exLookMoreInfoClick.lookMoreInfo(exchangePackTaskInfoModle);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tv_skid;
        TextView tv_numsAll;
        TextView tv_yetNums;

        LinearLayout lr_nullNums;
        TextView tv_nullNums;

        TextView tv_wC;

        TextView tv_barcodeflag;
        TextView tv_prodName;
        TextView tv_no_qty;

        TextView tv_unit;
        TextView tv_prodInfo;

        ImageView img_head;
        ImageView img_more_prodInfo;

    }

    /**
     * Stays null until setExLookMoreInfo is called.
     */
    ExLookMoreInfoClick exLookMoreInfoClick;

    /**
     * Replaces any earlier callback, and passing null turns the icon clicks into no-ops.
     */
    public void setExLookMoreInfo(ExLookMoreInfoClick exLookMoreInfoClick) {
        this.exLookMoreInfoClick = exLookMoreInfoClick;
    }

    public interface ExLookMoreInfoClick {
        void lookMoreInfo(ExchangePackTaskInfoModle exchangePackTaskInfoModle);
    }
}
