/*
 * Lists the child categories of one expanded row of ClassificationShopAdapt, using the same
 * selection statics and type modes as that adapter. A type 0 click records the choice in
 * ClassificationShopFragment and opens ClassficShopActivity. Types 1 and 2 record it in
 * SelectShopClassficActivity, and type 2 also asks that activity to update its product types.
 * After each selection, the parent adapter is redrawn through a static reference so the parent
 * rows' icons match the new choice.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.manage.fragment.ClassificationShopFragment;
import com.synetec.handscanner.manage.ui.ClassficShopActivity;
import com.synetec.handscanner.manage.ui.SelectShopClassficActivity;
import com.synetec.handscanner.model.ShopClassfic;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 门店的分类
 */
public class ClassificationShopChildrenAdapt extends BaseAdapter {
    Activity activity;
    /**
     * The parent adapter fills this same list object when its request returns and then calls
     * notifyDataSetChanged on this adapter.
     */
    List<ShopClassfic> list;

    /**
     * Only 0, 1 and 2 have click handling; any other type still draws its icons, but clicks do
     * nothing.
     */
    int type;


    /**
     * When true, it is forwarded as the "isBasisIn" extra to ClassficShopActivity on a type 0
     * click.
     */
    public boolean isBasisIn;//判断是哪个页面

    public ClassificationShopChildrenAdapt(Activity activity, List<ShopClassfic> list, int type, boolean isBasisIn) {
        super();
        this.activity = activity;
        this.list = list;
        this.type = type;
        this.isBasisIn = isBasisIn;
        if (activity instanceof SelectShopClassficActivity){
            mSelectShopClassficActivity = (SelectShopClassficActivity) activity;
        }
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

    /**
     * Set only when the activity is a SelectShopClassficActivity, and used only by the type 2
     * click.
     */
    SelectShopClassficActivity mSelectShopClassficActivity;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder viewholder = null;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_classfication_shop_children_item, null);
            viewholder.tvChildrenClassficName = (TextView) convertView.findViewById(R.id.tv_children_classfic_name);
            viewholder.ivChildrenClick = (ImageView) convertView.findViewById(R.id.iv_children_click);
            viewholder.rlClick = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        final ShopClassfic shopClassfic = list.get(position);
        String id = "";
        if (type == 0) {
            id = ClassificationShopFragment.selectMenuId;
        } else if (type == 1) {
            id = SelectShopClassficActivity.selectMenuId;
        }
        // Type 0 indents the name by 16 pixels, because setPadding takes pixels, and gives every
        // child the same cro icon.
        if (type == 0) {
            viewholder.tvChildrenClassficName.setPadding(16, 0, 0, 0);
            viewholder.ivChildrenClick.setImageResource(R.mipmap.cro);
        } else if (StringUtil.isSame(shopClassfic.menuid, id)) {
            viewholder.ivChildrenClick.setImageResource(R.mipmap.iv_shop_car_select_check);
        } else {
            viewholder.ivChildrenClick.setImageResource(R.mipmap.iv_shop_car_check);
        }


        viewholder.rlClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (type == 0) {
                    ClassificationShopFragment.selectMenuId = shopClassfic.menuid;
                    // The selection static is already updated, but the redraw and the new screen
                    // happen only while the fragment's static adapter is set.
                    if (ClassificationShopFragment.mClassificationShopAdapt != null) {
                        ClassificationShopFragment.mClassificationShopAdapt.notifyDataSetChanged();
                        Intent intent = new Intent(activity, ClassficShopActivity.class);
                        //添加值
                        intent.putExtra("menuid", shopClassfic.menuid);
                        intent.putExtra("menuname", shopClassfic.menuname);
                        if (isBasisIn)
                            intent.putExtra("isBasisIn", isBasisIn);
                        activity.startActivity(intent);
                    }

                } else if (type == 1) {
                    SelectShopClassficActivity.selectMenuId = shopClassfic.menuid;
                    SelectShopClassficActivity.selectMenuName = shopClassfic.menuname;
                    // Redrawing the parent rebinds each expanded parent row, and that gives its
                    // child list a new adapter over the cached children, which is how these child
                    // icons update.
                    if (SelectShopClassficActivity.mClassificationShopAdapt != null) {
                        SelectShopClassficActivity.mClassificationShopAdapt.notifyDataSetChanged();
                    }
                } else if (type == 2) {
                    SelectShopClassficActivity.selectMenuId = shopClassfic.menuid;
                    SelectShopClassficActivity.selectMenuName = shopClassfic.menuname;
                    if (SelectShopClassficActivity.mClassificationShopAdapt != null) {
                        SelectShopClassficActivity.mClassificationShopAdapt.notifyDataSetChanged();
                    }
                    if (mSelectShopClassficActivity != null) {
                        mSelectShopClassficActivity.updateProductsTypes();
                    }
                }
            }
        });


        viewholder.tvChildrenClassficName.setText(shopClassfic.menuname);

        return convertView;
    }

    class Viewholder {
        RelativeLayout rlClick;
        ImageView ivChildrenClick;
        TextView tvChildrenClassficName;
    }

}
