/*
 * Backs a checkable list of packed shipments (PackForwardingModle), showing the package code, a
 * formatted freight line and item and piece counts. Selection is stored on each model's isCheck
 * flag. Tapping the checkbox flips that flag, refreshes the list and calls the SetPackClick
 * callback set by getPackClick. The image button opens PackInfoActivity with the model as an
 * extra. Because getItem returns null and getItemId returns 0, the owner works with mList
 * directly.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.PackInfoActivity;
import com.synetec.handscannerupdate.mymodle.PackForwardingModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class D_PackForwardingAdapter extends BaseAdapter
{

    /**
     * This stays unset until getPackClick runs, and the checkbox handler calls it without a null
     * check.
     */
    public SetPackClick setPackClick;

    Context context;
    List<Object> mList;

    public D_PackForwardingAdapter(Context context, List<Object> mList)
    {
        this.context = context;
        // The list is kept by reference; every element must be a PackForwardingModle or getView
        // throws ClassCastException.
        this.mList = mList;
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem(int position)
    {

        return null;
    }

    @Override
    public long getItemId(int position)
    {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (null == convertView)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_d_packforwarding, null);
            holder.ck = convertView.findViewById(R.id.ck);
            holder.tv_packName = convertView.findViewById(R.id.tv_packName);
            holder.tv_logisticsInfo = convertView.findViewById(R.id.tv_logisticsInfo);
            holder.tv_nums = convertView.findViewById(R.id.tv_nums);
            holder.img_cro = convertView.findViewById(R.id.img_cro);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        final PackForwardingModle packForwardingModle = (PackForwardingModle) mList.get(position);


        // For example, packagecode P01 is shown as 箱包[P01].
        holder.tv_packName.setText("箱包[" + packForwardingModle.packagecode + "]");
        String stoString = "";
        if (packForwardingModle.tagJ != null)
        {
            stoString = packForwardingModle.tagJ;
        }
        // The line starts with an optional tagJ prefix, then sddocno, company name and freight
        // code separated by two spaces; a null field prints as "null".
        stoString += packForwardingModle.sddocno + "  "
                + packForwardingModle.freightcompanyname
                + "  " + packForwardingModle.freightcode;
        // Uses the same HTML format template as the docno list, filled with the freight line and
        // the collect amount.
        stoString = String.format(context.getResources().getString(R.string.activity_logis_dmoney),
                stoString, "  代收:" + packForwardingModle.behalfamt);
        holder.tv_logisticsInfo.setText(Html.fromHtml(stoString));
        // For example, details 2 and qtys 8 give 2项8件.
        holder.tv_nums.setText(packForwardingModle.details + "项" + packForwardingModle.qtys + "件");

        if (packForwardingModle.isCheck)
        {
            holder.ck.setChecked(true);
        }
        else
        {
            holder.ck.setChecked(false);
        }

        // Both listeners are recreated per bind so they capture the model now at this position,
        // not the one a recycled row held.
        holder.img_cro.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent itt = new Intent(context, PackInfoActivity.class);
                itt.putExtra("packForwardingModle", packForwardingModle);
                context.startActivity(itt);
            }
        });

        holder.ck.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Flips the model flag, then notifyDataSetChanged redraws the checkbox and the
                // strike-through from that flag.
                if (packForwardingModle.isCheck)
                {
                    packForwardingModle.isCheck = false;

                }
                else
                {
                    packForwardingModle.isCheck = true;

                }

                notifyDataSetChanged();
                setPackClick.sucessPackClick();

            }
        });

        // The strike-through applies only to a checked package with a non-empty sddocno. Clearing
        // the flags to 0 is needed because recycled rows keep their paint.
        if (packForwardingModle.isCheck && !StringUtil.isEmpty(packForwardingModle.sddocno))
        {
            holder.tv_logisticsInfo.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            holder.tv_logisticsInfo.getPaint().setFlags(0); //取消设置的的划线
        }


        return convertView;
    }

    public interface SetPackClick
    {
        void sucessPackClick();
    }

    public void getPackClick(SetPackClick setPackClick)
    {
        this.setPackClick = setPackClick;
    }

    //装配item数据
    class ViewHolder
    {
        CheckBox ck;
        TextView tv_packName, tv_logisticsInfo, tv_nums;
        ImageView img_cro;
    }
}
