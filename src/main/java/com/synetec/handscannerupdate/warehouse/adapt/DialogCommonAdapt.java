/*
 * Single-text row adapter for selection dialogs. It takes a list of any element type and picks the
 * label by runtime type. Most model types show their name field, CommonKeyValue and KeyModel show
 * value, Place shows dicname, and ListItems and Parametere show Value. Map elements depend on
 * page: "name" for 11, 12, 21, 22, 33 and 35, and "departmentname" for 34.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.model.Parametere;
import com.synetec.handscanner.model.Place;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.basis.model.CangkuModel;
import com.synetec.handscannerupdate.basis.model.IdNameModel;
import com.synetec.handscannerupdate.basis.model.KeyModel;
import com.synetec.handscannerupdate.mymodle.CommonKeyValue;
import com.synetec.handscannerupdate.mymodle.GetProductPrice;
import com.synetec.handscannerupdate.warehouse.model.DtProducts;
import com.synetec.handscannerupdate.warehouse.model.GetFreightTypes;
import com.synetec.handscannerupdate.warehouse.model.GetPriorityLevel;
import com.synetec.handscannerupdate.warehouse.model.ListItems;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

public class DialogCommonAdapt extends BaseAdapter {
    Context context;
    List<?> mList;
    /**
     * Only consulted when an element is a Map.
     */
    int page;

    public DialogCommonAdapt(Context context, List<?> mList, int page) {
        this.context = context;
        this.mList = mList;
        this.page = page;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        // New views are inflated from item_text1 and cache their one TextView in the tag.
        if (convertView == null) {
            holder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text1, null);
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        // Checks run in order and the first matching type sets the text. An element of any other
        // type, or a Map with any other page, leaves the TextView's current text as it is.
        Object data = mList.get(position);
        if (data instanceof DtProducts) {
            DtProducts data1 = (DtProducts) data;
            holder.textView.setText(data1.name);
        } else if (data instanceof IdNameModel) {
            IdNameModel data1 = (IdNameModel) data;
            holder.textView.setText(data1.name);
        } else if (data instanceof GetFreightTypes) {
            GetFreightTypes data1 = (GetFreightTypes) data;
            holder.textView.setText(data1.name);
        } else if (data instanceof CommonKeyValue) {
            CommonKeyValue data1 = (CommonKeyValue) data;
            holder.textView.setText(data1.value);
        } else if (data instanceof CangkuModel) {
            CangkuModel data1 = (CangkuModel) data;
            holder.textView.setText(data1.name);
        } else if (data instanceof GetPriorityLevel) {
            GetPriorityLevel data1 = (GetPriorityLevel) data;
            holder.textView.setText(data1.name);
        } else if (data instanceof Map) {
            Map map = (Map) data;
            // For example, page 21 reads the "name" key, and page 34 reads "departmentname"
            // instead.
            if (page == 11 || page == 12 || page == 21 || page == 22 || page == 33 || page == 35) {
                holder.textView.setText(StringUtil.getMapValue(map, "name"));
            } else if (page == 34) {
                holder.textView.setText(StringUtil.getMapValue(map, "departmentname"));
            }
        } else if (data instanceof KeyModel) {
            KeyModel data1 = (KeyModel) data;
            // Appending "" gives the string form of value whatever its declared type.
            holder.textView.setText(data1.value + "");
        } else if (data instanceof Place) {
            Place data1 = (Place) data;
            holder.textView.setText(data1.dicname);
        } else if (data instanceof ListItems) {
            ListItems data1 = (ListItems) data;
            holder.textView.setText(data1.Value);
        } else if (data instanceof GetProductPrice) {
            GetProductPrice data1 = (GetProductPrice) data;
            holder.textView.setText(data1.name);
        }else if (data instanceof Parametere) {
            Parametere data1 = (Parametere) data;
            // String.valueOf gives the string form of Value, and "null" if Value is a null
            // reference.
            holder.textView.setText(String.valueOf(data1.Value));
        }
        return convertView;
    }

    /**
     * Caches the row's single TextView.
     */
    class Viewholder {
        TextView textView;
    }
}
