/*
 * Shows one name per row of a list, where each row is a string-keyed map and the type string given
 * at construction decides which key supplies the name. getView inflates view_search_item for a new
 * row and caches its single TextView in a Viewholder kept as the row's tag. It then walks one
 * if/else chain over type to pick the key. The empty type and types 2 and 3 read keys directly and
 * set text only for a non-empty value; the numbered types from 5 on pass the map and key to
 * StringUtil.getMapValue.
 */
package com.synetec.handscanner.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

public class HjSearchAdapt extends BaseAdapter {

    Activity activity;
    List<Map<String, Object>> list;
    /**
     * The two-argument constructor leaves this empty string in place, and getView's first branch
     * handles that case by reading myname.
     */
    String type = "";

    public HjSearchAdapt(Activity activity, List<Map<String, Object>> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * The type is fixed for the adapter's life, since nothing else assigns it.
     */
    public HjSearchAdapt(Activity activity, List<Map<String, Object>> list, String type) {
        this.activity = activity;
        this.list = list;
        this.type = type;
    }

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


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        // A new row is inflated and its TextView looked up only when no row is passed in for
        // reuse.
        if (convertView == null) {

            viewholder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_search_item, null);
            viewholder.tvName = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        Map<String, Object> map = list.get(position);

        // Only the first matching branch runs; types are compared through StringUtil.isSame.
        if (StringUtil.isEmpty(type)) {
            if (!StringUtil.isEmpty(map.get("myname")))viewholder.tvName.setText(map.get("myname").toString());//客户名称
        } else if (StringUtil.isSame(type, "2")) {
            if (!StringUtil.isEmpty(map.get("prodname")))viewholder.tvName.setText(map.get("prodname").toString());
        } else if (StringUtil.isSame(type, "3")) {
            // Type 3 prefers prodname and falls back to name only when prodname is empty, e.g. a
            // map with an empty prodname and name "Bolt" shows "Bolt".
            if (!StringUtil.isEmpty(map.get("prodname")))viewholder.tvName.setText(map.get("prodname").toString());
            else if (!StringUtil.isEmpty(map.get("name")))viewholder.tvName.setText(map.get("name").toString());
        } else if (StringUtil.isSame(type, "5")) {
            // Types 5 to 9 also read the key through getMapValue.
            viewholder.tvName.setText(StringUtil.getMapValue(map, "myname"));
        } else if (StringUtil.isSame(type, "6")) {
            viewholder.tvName.setText(StringUtil.getMapValue(map, "menuname"));
        } else if (StringUtil.isSame(type, "7") || StringUtil.isSame(type, "19")) {
            viewholder.tvName.setText(StringUtil.getMapValue(map, "name"));
        } else if (StringUtil.isSame(type, "8")) {
            viewholder.tvName.setText(StringUtil.getMapValue(map, "companyname"));
        } else if (StringUtil.isSame(type, "9")) {
            // The username key also serves types 11, 14, 15, 17, 25 and 75, and name serves 12,
            // 20, 21, 23, 24, 72, 73 and 74.
            viewholder.tvName.setText(StringUtil.getMapValue(map, "username"));
        } else if (StringUtil.isSame(type, "10")) {
            viewholder.tvName.setText(StringUtil.getMapValue(map, "departmentname"));
        } else if (StringUtil.isSame(type, "11")) {
            viewholder.tvName.setText(StringUtil.getMapValue(map, "username"));
        } else if (StringUtil.isSame(type, "12")) {
            viewholder.tvName.setText(StringUtil.getMapValue(map, "name"));
        } else if (StringUtil.isSame(type, "13")) {
            viewholder.tvName.setText(StringUtil.getMapValue(map, "chainname"));
        } else if (StringUtil.isSame(type, "14")) {
            viewholder.tvName.setText(StringUtil.getMapValue(map, "username"));
        } else if (StringUtil.isSame(type, "15")) {
            viewholder.tvName.setText(StringUtil.getMapValue(map, "username"));
        } else if (StringUtil.isSame(type, "16") || StringUtil.isSame(type, "18")) {
            viewholder.tvName.setText(StringUtil.getMapValue(map, "linkname"));
        } else if (StringUtil.isSame(type, "17")) {
            viewholder.tvName.setText(StringUtil.getMapValue(map, "username"));
        } else if (StringUtil.isSame(type, "20")) {
            viewholder.tvName.setText(StringUtil.getMapValue(map, "name"));
        } else if (StringUtil.isSame(type, "21")) {
            viewholder.tvName.setText(StringUtil.getMapValue(map, "name"));
        } else if (StringUtil.isSame(type, "22")) {
            viewholder.tvName.setText(StringUtil.getMapValue(map, "myname"));
        } else if (StringUtil.isSame(type, "23")) {
            viewholder.tvName.setText(StringUtil.getMapValue(map, "name"));
        } else if (StringUtil.isSame(type, "71")) {
            // Type 71 reads companyname, like type 8.
            viewholder.tvName.setText(StringUtil.getMapValue(map, "companyname"));
        } else if (StringUtil.isSame(type, "72")) {
            viewholder.tvName.setText(StringUtil.getMapValue(map, "name"));
        } else if (StringUtil.isSame(type, "73")) {
            viewholder.tvName.setText(StringUtil.getMapValue(map, "name"));
        } else if (StringUtil.isSame(type, "74")) {
            viewholder.tvName.setText(StringUtil.getMapValue(map, "name"));
        } else if (StringUtil.isSame(type, "24")) {
            viewholder.tvName.setText(StringUtil.getMapValue(map, "name"));
        } else if (StringUtil.isSame(type, "25")) {
            viewholder.tvName.setText(StringUtil.getMapValue(map, "username"));
        }else if(StringUtil.isSame(type, "75")){
            viewholder.tvName.setText(StringUtil.getMapValue(map, "username"));
        }else if(StringUtil.isSame(type, "77")){
            viewholder.tvName.setText(StringUtil.getMapValue(map, "product_type_name"));
        }
        // A type that matches no branch, such as "1" or "4", sets no text before the row is
        // returned.
        return convertView;
    }


    /**
     * Caches the row's only TextView so that reused rows skip the lookup.
     */
    class Viewholder {
        TextView tvName;
    }
}
