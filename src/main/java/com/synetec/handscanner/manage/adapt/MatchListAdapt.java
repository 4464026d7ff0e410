/*
 * Adapts a list of product maps into ListView rows that show a name, an image and a price. getView
 * recycles rows through a Viewholder kept in the view's tag. It highlights the row whose index
 * equals selectPosition and reads each product's price column from the public map, falling back to
 * defaultMoneyKeyStr. Tapping a row's more-price area passes the product id and row index to the
 * MatchListFragment given at construction. Changes to map or selectPosition appear only when rows
 * are next bound.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.manage.fragment.MatchListFragment;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：产品匹配列表
 * 类名称：com.synetec.handscanner.manage.adapt.MatchListAdapt
 *
 */
public class MatchListAdapt extends BaseAdapter{
    ImageLoader mImageLoader;
    Activity activity;
    List<Object> list;
    String  defaultMoneyKeyStr;
    /**
     * Maps a product id, normalized by subZeroAndDot, to the key of the price column chosen for
     * that product; when the entry is missing or empty, the row falls back to defaultMoneyKeyStr.
     */
    public Map<String, Object> map = new HashMap<>();
    /**
     * Index of the highlighted row; -1 matches no position, so no row is highlighted.
     */
    int selectPosition=-1;
    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    /**
     * 展示多价的页面
     */
    MatchListFragment matchListFragment=null;
    /**
     * defaultMoneyKeyStr is the key in each row map whose value is shown as the price when map
     * holds no choice for that product; matchListFragment is dereferenced on every more-price tap,
     * so it must be non-null by then.
     */
    public MatchListAdapt(Activity activity, List<Object> list, MatchListFragment matchListFragment, String defaultMoneyKeyStr) {
        super();
        mImageLoader=new ImageLoader(activity);
        this.activity = activity;
        this.list = list;
        this.defaultMoneyKeyStr = defaultMoneyKeyStr;
        this.matchListFragment = matchListFragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {

        Viewholder viewholder=null;

        if (convertView==null) {
            viewholder=new Viewholder();
            convertView= LayoutInflater.from(activity)
                    .inflate(R.layout.view_matche_list_item, null);
            viewholder.tvProduceName=(TextView) convertView.findViewById(R.id.tv_produce_name);
            viewholder.rlProduceMatchMorePrice=(RelativeLayout) convertView.findViewById(R.id.rl_produce_match_more_price);
            viewholder.ivProduceImg=(ImageView) convertView.findViewById(R.id.iv_produce_img);
            viewholder.tvPrice=(TextView) convertView.findViewById(R.id.tv_price);
            viewholder.rl_content=(RelativeLayout) convertView.findViewById(R.id.rl_content);
            convertView.setTag(viewholder);
        }else {
            viewholder=(Viewholder) convertView.getTag();
        }

        // Both branches set a background, so a recycled row never keeps the highlight of the row
        // it showed before.
        if (selectPosition == position) {
            viewholder.rl_content.setBackgroundResource(R.color.hj_back_color);
        } else {
            viewholder.rl_content.setBackgroundResource(R.color.white);
        }

        // Each list element must be a Map<String, Object>; any other type fails this cast with
        // ClassCastException.
        final Map<String, Object> currentMap= (Map<String, Object>) list.get(position);

        viewholder.tvProduceName.setText(StringUtil.getMapValue(currentMap,
                    "namealias"));
        //绘制产品图片
        if (!StringUtil.isEmpty(StringUtil.getMapValue(currentMap,
                "defaultimage"))) {
            MyUILUtils.displayImage(StringUtil.getMapValue(currentMap,
                    "defaultimage"), viewholder.ivProduceImg);
        }else {
            MyUILUtils.displayImage("drawable://" + R.mipmap.default_produce, viewholder.ivProduceImg);
        }

        // The price lookup is indirect, because map[pid] names a column of this row; with map
        // holding "12" -> "price2" and pid "12", the text is this row's "price2" value, and with
        // no entry it is the value under defaultMoneyKeyStr.
        String pid= StringUtil.subZeroAndDot(StringUtil.getMapValue(currentMap,
                "prodid"));
            //回到显最后选择的价格
        if (!StringUtil.isEmpty(pid)&&!StringUtil.isEmpty(StringUtil.getMapValue(map, pid))) {
            viewholder.tvPrice.setText(StringUtil.getMapValue(currentMap,
                    StringUtil.getMapValue(map, pid)));
        }else {
            viewholder.tvPrice.setText(StringUtil.getMapValue(currentMap,
                    defaultMoneyKeyStr));
        }

        //绘制监听
        viewholder.rlProduceMatchMorePrice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                matchListFragment.sendMorePrice(StringUtil.subZeroAndDot(StringUtil.getMapValue(currentMap,
                        "prodid")),position);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views on the inflated view's tag, so findViewById runs only when a
     * row is first inflated.
     */
    class Viewholder{
        TextView tvProduceName;
        RelativeLayout rlProduceMatchMorePrice;
        ImageView ivProduceImg;
        TextView tvPrice;
        RelativeLayout rl_content;
    }


}
