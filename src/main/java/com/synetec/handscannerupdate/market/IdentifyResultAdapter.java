package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.synetec.wmsboard.R;

public class IdentifyResultAdapter extends BaseAdapter{
    String[] myList;
    Context context;
    IdentifyResultActivity identifyResultActivity;
    public IdentifyResultAdapter(Context context, String[] myList) {
        this.context = context;
        this.myList = myList;
        // getView reads selectPosition from this reference, so the adapter is meant to be created
        // with IdentifyResultActivity as its context.
        if (context instanceof IdentifyResultActivity) {
            identifyResultActivity=((IdentifyResultActivity)context);
        }
    }

    @Override
    public int getCount() {
        return myList.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_identify, null);
            holder.tv_Message = (TextView) convertView.findViewById(R.id.tv_Message);
            convertView.setTag(holder);
            // Cell width is the grid width divided by the column count, and the height is 1.5
            // times that; for example 340 px across 17 columns gives cells 20 px wide and 30 px
            // tall.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    parent.getWidth() / ((GridView) parent).getNumColumns(),
                    parent.getWidth() / ((GridView) parent).getNumColumns() * 3/2);
            convertView.setLayoutParams(params);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position==identifyResultActivity.selectPosition) {
            holder.tv_Message.setBackgroundResource(R.drawable.textround_select_blue);
        } else {
            holder.tv_Message.setBackgroundResource(R.drawable.textround_select_hui);
        }
        // Rewrites the shared array in place while drawing, not only the text shown on screen.
        switch (myList[position]) {
            case "Q":
                myList[position] = "0";
                break;
            case "O":
                myList[position] = "0";
                break;
            case "I":
                myList[position] = "1";
                break;
        }
        holder.tv_Message.setText(myList[position]);
        return convertView;
    }
    class ViewHolder {
        TextView tv_Message;
    }
}
