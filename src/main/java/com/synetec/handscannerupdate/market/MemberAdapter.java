/*
 * Draws each MemberModle in the list shared with MemberActivity as a row with a door image, the
 * company name and an HTML summary. Rows are reused through a ViewHolder stored in the view's tag.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscannerupdate.mymodle.MemberModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class MemberAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;
    public MemberAdapter(Context context,List<Object> mList)
    {
        this.context =context;
        this.mList=mList;
    }
    @Override
    public int getCount() {
        // Reads the shared list, so the count follows the activity's changes once it calls
        // notifyDataSetChanged.
        return mList.size();
    }
    @Override
    public Object getItem(int i) {
        // Returns null for every row; the activity reads mList directly when a row is clicked.
        return null;
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView(int postion, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_u_member,null);
            holder.img_title=(ImageView) convertView.findViewById(R.id.img_title);
            holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
            holder.tv_nameInfo=(TextView)convertView.findViewById(R.id.tv_nameInfo);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        // Assumes every element of the shared list is a MemberModle.
        MemberModle modle=(MemberModle)mList.get(postion);
        MyUILUtils.displayImage(modle.doorimage,holder.img_title);
        holder.tv_name.setText(modle.companyname);
        // The string resource is a format with two slots, filled with pnum and vnum and then
        // parsed as HTML, so markup in the resource styles the text.
        holder.tv_nameInfo.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_MemberName),modle.pnum,modle.vnum)));
        return convertView;
    }
    class ViewHolder {
        ImageView img_title;
        TextView tv_name;
        TextView tv_nameInfo;
    }
}
