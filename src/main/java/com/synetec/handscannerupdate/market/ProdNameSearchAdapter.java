/*
 * Draws ProdNameSearchActivity's search results, one Workbench_prodModle per row. A row with an
 * alias shows the alias as the main line and the category name on a second line, and a row without
 * one shows only the category name. The first occurrence of the activity's current search text in
 * the main line is coloured blue on gray. The adapter reads the list object the activity passed
 * in, so the activity's in-place refills appear after notifyDataSetChanged.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.Workbench_prodModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class ProdNameSearchAdapter extends BaseAdapter{
    Context context;
    List<Object> mList;
    ProdNameSearchActivity prodNameSearchActivity;
    /**
     * getView reads et_topSearch through prodNameSearchActivity, so the context must be that
     * activity, or the field stays null.
     */
    public ProdNameSearchAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
        if (context instanceof ProdNameSearchActivity){
            prodNameSearchActivity=(ProdNameSearchActivity)context;
        }
    }

    @Override
    public int getCount() {
        // The count follows the shared list, which the activity clears and refills.
        return mList.size();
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
        // Rows are recycled: a new row is inflated and its views are cached in a ViewHolder tag,
        // and a reused row only has its tag read back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_prodname_search, null);
            holder.tv_prodName=(TextView)convertView.findViewById(R.id.tv_prodName);//配件
            holder.tv_bM_tag=(TextView)convertView.findViewById(R.id.tv_bM_tag);
            holder.tv_bMName=(TextView)convertView.findViewById(R.id.tv_bMName);
            holder.lr_prodName=(LinearLayout)convertView.findViewById(R.id.lr_prodName);//配件
            holder.lr_bMName=(LinearLayout)convertView.findViewById(R.id.lr_bMName);//BM码
            // Caps the name width at two thirds of the screen minus a 32dp margin, less 25dp more.
            // For example, with a 1080 px width and conversions giving 96 and 75, the result is
            // (1080-96)*2/3-75 = 581 px.
            holder.tv_prodName.setMaxWidth((LayoutParamentUtils.getWindowParamentWidth(context)- LayoutParamentUtils.dip2px(context,32))*2/3-LayoutParamentUtils.dip2px(context,25));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Workbench_prodModle workbench_prodModle=(Workbench_prodModle)mList.get(position);
        String alias_name= StringUtil.parseEmpty(workbench_prodModle.alias_name);//别名
        String prodName= StringUtil.parseEmpty(workbench_prodModle.categoryname);//中文或配件
        /*当前没有配件别名、显示中文信息*/
        if (StringUtil.isEmpty(alias_name)){
            holder.tv_bM_tag.setVisibility(View.GONE);
            holder.lr_bMName.setVisibility(View.GONE);
            holder.tv_prodName.setText(prodName);
            if (StringUtil.isContain(prodName, prodNameSearchActivity.et_topSearch.getText().toString())) {
                String searchContent = prodNameSearchActivity.et_topSearch.getText().toString();
                SpannableStringBuilder builder = new SpannableStringBuilder(holder.tv_prodName.getText().toString());
                ForegroundColorSpan foregroundColorSpan_gray = new ForegroundColorSpan(Color.parseColor("#666666"));
                ForegroundColorSpan foregroundColorSpan_blue = new ForegroundColorSpan(Color.parseColor("#4DA7DC"));
                // Only the first match is highlighted. For example, "front brake pad" with search
                // "brake" gives index 6 and a blue span from 6 to 11.
                int index = prodName.indexOf(searchContent);
                builder.setSpan(foregroundColorSpan_gray, 0, prodName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The blue span is added after the gray one that covers the whole name, so the
                // match shows in blue.
                builder.setSpan(foregroundColorSpan_blue, index, index + searchContent.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.tv_prodName.setText(builder);
            } else {
                holder.tv_prodName.setText(prodName);
            }
            /*显示配带配件名称和bm*/
        }else {
            // With an alias, the alias becomes the main line and the category name moves to the BM
            // line.
            holder.tv_prodName.setText(alias_name);
            holder.tv_bMName.setText(prodName);
            holder.tv_bM_tag.setVisibility(View.VISIBLE);
            holder.lr_bMName.setVisibility(View.VISIBLE);
         /*在有配件名称的时候搜索字段的显示*/
            if (StringUtil.isContain(alias_name,prodNameSearchActivity.et_topSearch.getText().toString())){
                String searchContent=prodNameSearchActivity.et_topSearch.getText().toString();
                SpannableStringBuilder builder = new SpannableStringBuilder(holder.tv_prodName.getText().toString());
                ForegroundColorSpan foregroundColorSpan_gray = new ForegroundColorSpan(Color.parseColor("#666666"));
                ForegroundColorSpan foregroundColorSpan_blue = new ForegroundColorSpan(Color.parseColor("#4DA7DC"));
                // Here the highlight is found in the alias, because the alias is the text shown in
                // tv_prodName.
                int index=alias_name.indexOf(searchContent);
                builder.setSpan(foregroundColorSpan_gray,0,alias_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(foregroundColorSpan_blue,index,index+searchContent.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.tv_prodName.setText(builder);
            } else
            {
                holder.tv_prodName.setText(alias_name);
            }
        }
        return convertView;
    }

    class ViewHolder{
        TextView tv_prodName,tv_bM_tag,tv_bMName;
        LinearLayout lr_prodName,lr_bMName;
    }
}
