/*
 * Backs a checkable list of logistics dispatch records (LogisticsD_InfoModle), showing document
 * numbers, item and piece counts, a stocking tag and a formatted freight line. Check state lives
 * on each model's isCheck field, not in the view. Tapping the checkbox flips that flag, redraws
 * the whole list and then notifies the callback registered through getDocnoClick. The image button
 * opens MarkProdDocnoInfoActivity with the record as an intent extra. Because getItem returns null
 * and getItemId returns 0, callers read mList directly.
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
import com.synetec.handscannerupdate.market.LogisticsD_InfoModle;
import com.synetec.handscannerupdate.market.MarkProdDocnoInfoActivity;
import com.synetec.wmsboard.R;

import java.util.List;

public class D_DocnoForwardingAdapter extends BaseAdapter
{

    Context context;
    List<Object> mList;

    /**
     * The list is held by reference, so changes the caller makes show after notifyDataSetChanged.
     * Every element must be a LogisticsD_InfoModle.
     */
    public D_DocnoForwardingAdapter(Context context, List<Object> mList)
    {
        this.context = context;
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
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_d_docnoforwarding, null);
            holder.ck = convertView.findViewById(R.id.ck);
            holder.tv_logistics_docno= convertView.findViewById(R.id.tv_logistics_docno);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.tv_market_docno = convertView.findViewById(R.id.tv_market_docno);
            holder.tv_tag = convertView.findViewById(R.id.tv_tag);
            holder.tv_logisticsOrtel = convertView.findViewById(R.id.tv_logisticsOrtel);
            holder.img_cro = convertView.findViewById(R.id.img_cro);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        final LogisticsD_InfoModle logisticsD_infoModle = (LogisticsD_InfoModle) mList.get(position);

        holder.tv_logistics_docno.setText(logisticsD_infoModle.docno);
        holder.tv_time.setText(logisticsD_infoModle.datesstring);
        // For example, salDetails 3 and salqtys 10 render as 3项10件.
        holder.tv_market_docno.setText(logisticsD_infoModle.salDetails + "项" +
                logisticsD_infoModle.salqtys + "件");

        //is_finish_stkout 是否备货(0 否 1 是)
        //0:备货中; 1:已备货
        if (StringUtil.isSame(logisticsD_infoModle.is_finish_stkout, "1"))
        {
            // Stocking is done, so the in-progress tag is hidden. Both branches set visibility, so
            // a recycled row never keeps the previous record's tag state.
            holder.tv_tag.setVisibility(View.GONE);
        }
        else
        {
            holder.tv_tag.setVisibility(View.VISIBLE);
        }
        // The freight line is built from an optional tagJ prefix (skipped when null), then
        // sddocno, company name and freight code separated by two spaces. A null among the last
        // three prints as "null".
        String stoString = "";
        if (logisticsD_infoModle.tagJ != null)
        {
            stoString = logisticsD_infoModle.tagJ;
        }
        stoString += logisticsD_infoModle.sddocno + "  "
                + logisticsD_infoModle.freightcompanyname
                + "  " + logisticsD_infoModle.freightcode;
        // The string resource is a format template filled with the freight line and the
        // collect-on-delivery amount. Its result is parsed as HTML, so any markup in the template
        // or the fields is rendered.
        stoString = String.format(context.getResources().getString(R.string.activity_logis_dmoney),
                stoString, "  代收:" + logisticsD_infoModle.behalfamt);
        holder.tv_logisticsOrtel.setText(Html.fromHtml(stoString));

        if (logisticsD_infoModle.isCheck)
        {
            holder.ck.setChecked(true);
        }
        else
        {
            holder.ck.setChecked(false);
        }

        // Listeners are recreated on every bind so each one captures the current record; this
        // replaces the recycled view's old listener.
        holder.img_cro.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent itt = new Intent(context, MarkProdDocnoInfoActivity.class);
                itt.putExtra("logisticsD_infoModle", logisticsD_infoModle);
                context.startActivity(itt);
            }
        });

        holder.ck.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The handler toggles the model flag rather than reading the checkbox, then
                // refreshes so the strike-through below is re-applied for the new state.
                if (logisticsD_infoModle.isCheck)
                {
                    logisticsD_infoModle.isCheck = false;

                }
                else
                {
                    logisticsD_infoModle.isCheck = true;
                }
                notifyDataSetChanged();
                // Throws NullPointerException if no callback was registered through getDocnoClick
                // before the first tap.
                setDocnoClick.sucessDocnoClick();
            }
        });


        // The freight line is struck through only for a checked record with a non-empty sddocno.
        // setFlags replaces every paint flag, so the else branch resets them to 0.
        if (logisticsD_infoModle.isCheck && !StringUtil.isEmpty(logisticsD_infoModle.sddocno))
        {
            holder.tv_logisticsOrtel.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            holder.tv_logisticsOrtel.getPaint().setFlags(0); //取消设置的的划线
        }

        return convertView;
    }

    /**
     * There is a single callback slot, set by getDocnoClick; a later registration replaces the
     * earlier one.
     */
    SetDocnoClick setDocnoClick;

    public interface SetDocnoClick
    {
        void sucessDocnoClick();
    }

    public void getDocnoClick(SetDocnoClick setDocnoClick)
    {
        this.setDocnoClick = setDocnoClick;

    }


    class ViewHolder
    {
        CheckBox ck;
        TextView tv_logistics_docno, tv_time, tv_market_docno, tv_tag, tv_logisticsOrtel;
        ImageView img_cro;
    }
}
