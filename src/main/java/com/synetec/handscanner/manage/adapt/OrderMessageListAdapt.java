/*
 * Displays order messages as rows with a time, title, content, an image and an unread indicator.
 * Each list element is cast to GetOrderMsgList. State 1 draws the row in the read colours with the
 * indicator hidden, and any other state uses the unread colours and shows the indicator. Rows are
 * inflated once and their child views cached in a ViewHolder tag, and every bind resets
 * visibility, colours, texts and image for the current message.
 */
package com.synetec.handscanner.manage.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.model.GetOrderMsgList;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 描述：    订单消息列表
 *
 */
public class OrderMessageListAdapt extends BaseAdapter {

    /**
     * Elements must be GetOrderMsgList instances despite the Object type, because getView casts
     * each one.
     */
    List<Object> mList;
    Context context;
    ImageLoader mImageLoader;

	public OrderMessageListAdapt(Context context, List<Object> mList) {
		super();
		this.context = context;
        this.mList = mList;
        mImageLoader=new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.view_order_message_list_item, null);
            viewHolder.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            viewHolder.tvOrderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
            viewHolder.tvOrderContent = (TextView) convertView.findViewById(R.id.tv_order_content);
            viewHolder.ivOrder = (ImageView) convertView.findViewById(R.id.iv_order);
            viewHolder.ivMessageIndicate = (ImageView) convertView.findViewById(R.id.iv_message_indicate);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }



        //赋值操作
        //是否是已读状态，取反操作
        final GetOrderMsgList getOrderMsgList= (GetOrderMsgList) mList.get(position);
        // Every branch sets the indicator and all three text colours, because a recycled row may
        // come from a message in the other state.
        if (getOrderMsgList.state==1) {
            viewHolder.ivMessageIndicate.setVisibility(View.GONE);
            viewHolder.tvOrderStatus.setTextColor(context.getResources().getColor(R.color.message_rder_title_color));
            viewHolder.tvOrderTime.setTextColor(context.getResources().getColor(R.color.message_rder_content_color));
            viewHolder.tvOrderContent.setTextColor(context.getResources().getColor(R.color.message_rder_content_color));
        }else {
            viewHolder.ivMessageIndicate.setVisibility(View.VISIBLE);
            viewHolder.tvOrderStatus.setTextColor(context.getResources().getColor(R.color.message_no_rder_title_color));
            viewHolder.tvOrderTime.setTextColor(context.getResources().getColor(R.color.message_no_rder_content_color));
            viewHolder.tvOrderContent.setTextColor(context.getResources().getColor(R.color.message_no_rder_content_color));
        }
        //订单时间
        if (!StringUtil.isEmpty(getOrderMsgList.createtime)) {
            viewHolder.tvOrderTime.setText(StringUtil.formatDate3(StringUtil.parseDate2(getOrderMsgList.createtime)));
        }else{
            viewHolder.tvOrderTime.setText(getOrderMsgList.createtime);
        }
        //订单内容
        viewHolder.tvOrderStatus.setText(getOrderMsgList.title);
        viewHolder.tvOrderContent.setText(getOrderMsgList.content);

        //加载产品图片
        if(!StringUtil.isEmpty(getOrderMsgList.imgurl)){
            MyUILUtils.displayImage(getOrderMsgList.imgurl,
                    viewHolder.ivOrder);
        }else{
            MyUILUtils.displayImage("drawable://" + R.mipmap.default_produce,
                    viewHolder.ivOrder);
        }
        return convertView;

    }

    class ViewHolder {
        TextView tvOrderTime;
        TextView tvOrderStatus;
        TextView tvOrderContent;
        ImageView ivOrder;
        ImageView ivMessageIndicate;
    }
}
