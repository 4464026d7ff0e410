/*
 * Shows a company's main business entries grouped under type headings, each row with a logo, a
 * name, a validity period and, when settled, a location. A heading is shown only where typename
 * changes from the previous row, so the list has to arrive ordered by typename. Deletion is handed
 * by position to CloudPurchaseMainBusinessActivity when the adapter was created with that activity
 * as its context.
 */
package com.synetec.handscanner.manage.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.manage.ui.CloudPurchaseMainBusinessActivity;
import com.synetec.handscanner.model.GetCompanyBusiness;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class CloudPurchaseMainBusinessAdapt extends BaseAdapter {

    Context mContext;
    List<GetCompanyBusiness> mList;

    ImageLoader mImageLoader;

    public CloudPurchaseMainBusinessAdapt(Context context, List<GetCompanyBusiness> mlist) {
        super();
        this.mContext = context;
        this.mList = mlist;
        mImageLoader = new ImageLoader(mContext);
        if (context instanceof CloudPurchaseMainBusinessActivity) {
            mCloudPurchaseMainBusinessActivity = (CloudPurchaseMainBusinessActivity) context;
        }
    }

    /**
     * Null when the context is another kind of component; delete clicks then do nothing.
     */
    CloudPurchaseMainBusinessActivity mCloudPurchaseMainBusinessActivity;

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_cloud_purchase_item, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvBrand = (TextView) convertView.findViewById(R.id.tv_brand);
            holder.ivBrand = (ImageView) convertView.findViewById(R.id.iv_brand);
            holder.tvAudioTime = (TextView) convertView.findViewById(R.id.tv_audio_time);
            holder.rlDelete = (RelativeLayout) convertView.findViewById(R.id.rl_delete);
            holder.tvCity = (TextView) convertView.findViewById(R.id.tv_city);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GetCompanyBusiness getCompanyBusiness = mList.get(position);
        // With typenames A, A, B, headings show at rows 0 and 2 only. Both branches set visibility
        // because a recycled view may carry GONE.
        if (position == 0) {
            holder.tvTitle.setVisibility(View.VISIBLE);
        } else {
            if (StringUtil.isSame(getCompanyBusiness.typename, mList.get(position - 1).typename)) {
                holder.tvTitle.setVisibility(View.GONE);
            } else {
                holder.tvTitle.setVisibility(View.VISIBLE);
            }
        }
        holder.tvTitle.setText(getCompanyBusiness.typename);
        if (!StringUtil.isEmpty(getCompanyBusiness.pic)) {
            MyUILUtils.displayImage(getCompanyBusiness.pic, holder.ivBrand);
        } else {
            MyUILUtils.displayImage("drawable://" + R.mipmap.default_supplier, holder.ivBrand);
        }
        holder.tvBrand.setText(getCompanyBusiness.name);
        // Only begintime is checked. When it is set, both dates are parsed, formatted and joined
        // with "至"; otherwise the text is cleared so a recycled view shows no old period.
        if (!StringUtil.isEmpty(getCompanyBusiness.begintime)) {
            holder.tvAudioTime.setText(StringUtil.formatDate(StringUtil.parseDate2(getCompanyBusiness.begintime)) + "至" + StringUtil.formatDate(StringUtil.parseDate2(getCompanyBusiness.endtime)));
        } else {
            holder.tvAudioTime.setText("");
        }

        //已入驻
        if (getCompanyBusiness.status == 1) {
            holder.tvCity.setText("已入驻(" + getCompanyBusiness.provide.trim() + getCompanyBusiness.city.trim() + ")");
            holder.tvCity.setVisibility(View.VISIBLE);
        } else {
            holder.tvCity.setVisibility(View.GONE);
        }

        // The listener captures the final position, so the activity receives the index into mList
        // of the row tapped.
        holder.rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloudPurchaseMainBusinessActivity != null) {
                    mCloudPurchaseMainBusinessActivity.delete(position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvBrand;
        ImageView ivBrand;
        TextView tvAudioTime;
        RelativeLayout rlDelete;
        TextView tvCity;
    }
}
