/*
 * Shows registered supplier brands grouped under type headings, each row with a logo, a brand name
 * and a begin-to-end date range. A heading appears only where typename differs from the previous
 * row. A delete button per row is shown after setIsDelete(1), and its click passes the row
 * position to CloudPurchaseSupplierActivity.deleteRegisteInfo.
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
import com.synetec.handscanner.manage.ui.CloudPurchaseSupplierActivity;
import com.synetec.handscanner.model.GetFirstRegisterDetail;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class CloudPurchaseSupplierAdapt extends BaseAdapter {

    Context mContext;
    List<GetFirstRegisterDetail> mList;

    ImageLoader mImageLoader;

    /**
     * Assigned only when the context is a CloudPurchaseSupplierActivity.
     */
    CloudPurchaseSupplierActivity mCloudPurchaseSupplierActivity;


    public CloudPurchaseSupplierAdapt(Context context, List<GetFirstRegisterDetail> mlist) {
        super();
        this.mContext = context;
        this.mList = mlist;
        mImageLoader = new ImageLoader(mContext);
        if (context instanceof CloudPurchaseSupplierActivity) {
            mCloudPurchaseSupplierActivity = (CloudPurchaseSupplierActivity) context;
        }
    }

    /**
     * 1 shows the delete buttons; any other value, including the default 0, hides them.
     */
    int isdelete;

    /**
     * Only stores the flag, so rows change only after the list is redrawn, for example through
     * notifyDataSetChanged.
     */
    public void setIsDelete(int flag) {
        this.isdelete = flag;
    }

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
        ViewHolder holder=null;
        if (convertView==null){
            holder=new ViewHolder();
            convertView=LayoutInflater.from(mContext).inflate(R.layout.view_cloud_purchase_item,null);
            holder.tvTitle=(TextView)convertView.findViewById(R.id.tv_title);
            holder.tvBrand=(TextView)convertView.findViewById(R.id.tv_brand);
            holder.ivBrand=(ImageView)convertView.findViewById(R.id.iv_brand);
            holder.tvAudioTime=(TextView)convertView.findViewById(R.id.tv_audio_time);
            holder.rlDelete=(RelativeLayout)convertView.findViewById(R.id.rl_delete);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        final GetFirstRegisterDetail getFirstRegisterDetail=mList.get(position);
        // The heading rule matches the main business adapter: for typenames A, A, B, headings show
        // at rows 0 and 2.
        if (position==0){
            holder.tvTitle.setVisibility(View.VISIBLE);
        }else {
            if (StringUtil.isSame(getFirstRegisterDetail.typename,mList.get(position-1).typename)){
                holder.tvTitle.setVisibility(View.GONE);
            }else {
                holder.tvTitle.setVisibility(View.VISIBLE);
            }
        }
        holder.tvTitle.setText(getFirstRegisterDetail.typename);
        if (!StringUtil.isEmpty(getFirstRegisterDetail.logourl)){
            MyUILUtils.displayImage(getFirstRegisterDetail.logourl,holder.ivBrand);
        }else {
            MyUILUtils.displayImage("drawable://" + R.mipmap.default_supplier, holder.ivBrand);
        }
        holder.tvBrand.setText(getFirstRegisterDetail.epcbrandname);
        // Visibility is set in both branches because recycled row views keep their previous state.
        if (isdelete==1){
            holder.rlDelete.setVisibility(View.VISIBLE);
        }else {
            holder.rlDelete.setVisibility(View.GONE);
        }
        holder.rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCloudPurchaseSupplierActivity.deleteRegisteInfo(position);
            }
        });
        // Both dates are always parsed and joined with "至"; this adapter does no emptiness check
        // before formatting.
        holder.tvAudioTime.setText(StringUtil.formatDate(StringUtil.parseDate2(getFirstRegisterDetail.begindate))+"至"+StringUtil.formatDate(StringUtil.parseDate2(getFirstRegisterDetail.enddate)));
        return convertView;
    }
    
    class ViewHolder{
        TextView tvTitle;
        TextView tvBrand;
        ImageView ivBrand;
        TextView tvAudioTime;
        RelativeLayout rlDelete;
    }
}
