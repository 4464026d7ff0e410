/*
 * Shows shop product categories as a list whose rows can expand into a nested list of child
 * categories. Tapping a row's body toggles its child list. The first expansion of a position
 * builds a ClassificationShopChildrenAdapt over an empty list and requests the children from the
 * ProductsAction.ClassifyList service. ClassifyListener then fills that list and caches it in map
 * by position, while saveShow keeps each row's expansion state so getView can restore it on
 * recycled row views. The selected category lives in static fields of ClassificationShopFragment
 * (type 0) or SelectShopClassficActivity (types 1 and 2), which this adapter and the child adapter
 * both read and write.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.fragment.ClassificationShopFragment;
import com.synetec.handscanner.manage.ui.ClassficShopActivity;
import com.synetec.handscanner.manage.ui.SelectShopClassficActivity;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.ShopClassfic;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ScrollViewWithListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门店的分类
 */
public class ClassificationShopAdapt extends BaseAdapter {
    /**
     * Used for inflating rows, starting activities and showing toasts; when it is a
     * SelectShopClassficActivity, the constructor also keeps it typed in
     * mSelectShopClassficActivity for the type 2 click.
     */
    Activity activity;
    List<ShopClassfic> list;
    ClassificationShopChildrenAdapt classificationShopChildrenAdapt;
    /**
     * Handed to every child adapter created later and, when true, added as the "isBasisIn" extra
     * when a type 0 click opens ClassficShopActivity.
     */
    public boolean isBasisIn;


    /**
     * Expansion state per parent position: 1 shown, 0 hidden, and absent counts as hidden through
     * isVisible. It is keyed by position, so refresh must clear it whenever the rows change.
     */
    Map<Integer, Integer> saveShow = new HashMap<>();
    /**
     * Children already fetched, keyed by parent position; a hit here makes getChildrenClassfic
     * skip the network request.
     */
    Map<Integer, List<ShopClassfic>> map = new HashMap<>();
    //当前点击的位置
    int selectPosition = 0;

    /**
     * 第二列的item
     */
    List<ShopClassfic> secondList;

    /**
     * Click mode: 0 opens ClassficShopActivity, 1 only records the selection in
     * SelectShopClassficActivity, and any other value records it and then calls
     * updateProductsTypes.
     */
    int type;

    /**
     * Supplies the credentials for the child request; when it is null, getClassifyList shows a
     * no-login toast instead of calling the service.
     */
    User mUser;

    public ClassificationShopAdapt(Activity activity, List<ShopClassfic> list, int type,User user) {
        super();
        this.activity = activity;
        this.list = list;
        this.type = type;
        this.mUser = user;
        if (activity instanceof SelectShopClassficActivity){
            mSelectShopClassficActivity = (SelectShopClassficActivity) activity;
        }
    }

    /**
     * Only stores the flag, so it affects child adapters created afterwards and later clicks, not
     * lists already on screen.
     */
    public void setInDatas(boolean flag){
        this.isBasisIn = flag;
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

    SelectShopClassficActivity mSelectShopClassficActivity;//选择分类时用于刷新产品类型

    /**
     * Clears the selection statics for types 0 and 1 (other types keep them) and drops all
     * expansion state and cached children. Every row then comes back collapsed and fetches again
     * when expanded, once the list is redrawn.
     */
    public void refresh() {
        if (type == 0) {
            ClassificationShopFragment.selectMenuId = "";
        } else if (type == 1) {
            SelectShopClassficActivity.selectMenuName = "";
            SelectShopClassficActivity.selectMenuId = "";

        }
        saveShow.clear();
        map.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder viewholder = null;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_classfication_shop_item, null);
            viewholder.rlClick = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            viewholder.ivClick = (ImageView) convertView.findViewById(R.id.iv_click);
            viewholder.ivJiagou = (ImageView) convertView.findViewById(R.id.iv_jiagou);
            viewholder.tvClassficName = (TextView) convertView.findViewById(R.id.tv_classfic_name);
            viewholder.lvChildren = (ScrollViewWithListView) convertView.findViewById(R.id.lv_children);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        final ShopClassfic shopClassfic = list.get(position);
        viewholder.tvClassficName.setText(shopClassfic.menuname);
        final ImageView ivClick = viewholder.ivClick;
        final ScrollViewWithListView lvChildren = viewholder.lvChildren;
        // For any type other than 0 and 1, id stays empty.
        String id = "";
        if (type == 0) {
            id = ClassificationShopFragment.selectMenuId;
        } else if (type == 1) {
            id = SelectShopClassficActivity.selectMenuId;
        }
        // In type 0 every row shows the same cro icon; otherwise the checked icon marks the row
        // whose menuid matches the stored id.
        if (type == 0) {
            ivClick.setImageResource(R.mipmap.cro);
        } else if (StringUtil.isSame(shopClassfic.menuid, id)) {
            ivClick.setImageResource(R.mipmap.iv_shop_car_select_check);
        } else {
            ivClick.setImageResource(R.mipmap.iv_shop_car_check);
        }

        // rlClick handles selection, while the click on the whole row view further down handles
        // expansion.
        viewholder.rlClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (type == 0) {
                    ClassificationShopFragment.selectMenuId = shopClassfic.menuid;
                    // Redraws the rows so the icons follow the new static selection before the
                    // next screen opens.
                    notifyDataSetChanged();
                    Intent intent = new Intent(activity, ClassficShopActivity.class);
                    intent.putExtra("menuid", shopClassfic.menuid);
                    intent.putExtra("menuname", shopClassfic.menuname);
                    if (isBasisIn)
                        intent.putExtra("isBasisIn",isBasisIn);
                    activity.startActivity(intent);
                } else if (type == 1) {
                    SelectShopClassficActivity.selectMenuId = shopClassfic.menuid;
                    SelectShopClassficActivity.selectMenuName = shopClassfic.menuname;
                    notifyDataSetChanged();
                } else {
                    SelectShopClassficActivity.selectMenuId = shopClassfic.menuid;
                    SelectShopClassficActivity.selectMenuName = shopClassfic.menuname;
                    notifyDataSetChanged();
                    if (mSelectShopClassficActivity != null) {
                        mSelectShopClassficActivity.updateProductsTypes();
                    }
                }

            }
        });

        // Restores the state saved for this position, because convertView may have last shown a
        // row in a different state.
        int visible = isVisible(position);
        if (visible == 0) {
            lvChildren.setVisibility(View.GONE);
        } else if (visible == 1) {
            lvChildren.setVisibility(View.VISIBLE);
            // Runs on every bind of an expanded row. It reuses map when the children are cached;
            // otherwise it starts another request.
            getChildrenClassfic(position, lvChildren);
        }

        // Toggles the child list and records the result in saveShow so the state survives scroll
        // recycling.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (lvChildren.getVisibility() == View.GONE) {
                    lvChildren.setVisibility(View.VISIBLE);
                    getChildrenClassfic(position, lvChildren);
                    saveShow.put(position, 1);

                } else {
                    lvChildren.setVisibility(View.GONE);
                    saveShow.put(position, 0);
                }
            }
        });

        return convertView;
    }

    class Viewholder {
        RelativeLayout rlClick;
        ImageView ivClick;
        TextView tvClassficName;
        ImageView ivJiagou;
        ScrollViewWithListView lvChildren;
    }

    /**
     * 子类列表默认为隐藏
     *
     * @param position
     * @return 0代表隐藏的 1代表显示的
     */
    private int isVisible(int position) {
        // saveShow.get returns null for a position never toggled. Unboxing that null throws, and
        // the empty catch leaves 0, so such positions read as hidden.
        int visible = 0;
        try {
            visible = saveShow.get(position);
        } catch (Exception e) {
        }
        return visible;
    }

    /**
     * 根据父类id，寻找子类
     *
     * @param selectPosition 父类的位置
     */

    private void getChildrenClassfic(int selectPosition, ScrollViewWithListView listView) {
        // Stores the position for the request started below; its callback keeps its own copy, so
        // a later expansion does not redirect an earlier reply.
        this.selectPosition = selectPosition;
        // On a cache hit, parentid stays null, so no request is sent and the new child adapter
        // shows the cached list.
        secondList = map.get(selectPosition);
        String parentid = null;
        if (secondList == null) {
            secondList = new ArrayList<ShopClassfic>();
            ShopClassfic shopClassfic = list.get(selectPosition);
            parentid = shopClassfic.menuid;
        }
        //子类
        classificationShopChildrenAdapt = new ClassificationShopChildrenAdapt(activity, secondList, type, isBasisIn);
        // A new child adapter is created every time. Each callback notifies the adapter that was
        // current when its request started, which matches the secondList it fills.
        listView.setAdapter(classificationShopChildrenAdapt);
        // Only a non-empty parent id starts a request; otherwise the freshly created child list
        // stays empty.
        if (parentid != null && !StringUtil.isEmpty(parentid)) {
            //从接口获取分类列表
            getClassifyList(parentid);
        }
    }

    /*调用产品分类列表*/
    protected void getClassifyList(String parentid) {
        if (mUser == null){
            ToastUtil.showToast(activity,activity.getString(R.string.no_login));
            return;
        }
        Paramats paramats = new Paramats("ProductsAction.ClassifyList", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("keyword", "");
        paramats.setParameter("orderby", "");
        paramats.setParameter("py", "");
        paramats.setParameter("menuid", "");
        // The id is parsed as a double and truncated to an int, so "12" is sent as 12.
        paramats.setParameter("parentid", (int) StringUtil.parseDouble(parentid));//父类ID

        // Page 1 with up to 1000 rows, so all children of one parent arrive in one reply as long
        // as there are no more than 1000.
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1000;
        paramats.Pager = pager;

        // ClassifyListener is built here, after getChildrenClassfic has set selectPosition,
        // secondList and classificationShopChildrenAdapt, which its field initializers copy at
        // this moment.
        new ApiCaller2(new ClassifyListener(activity)).entrace(Constant.getErpUrl(activity), paramats, activity, true);
    }

    private class ClassifyListener extends DefaultHttpCallback {
        private final int position = selectPosition;
        private final List<ShopClassfic> children = secondList;
        private final ClassificationShopChildrenAdapt adapt = classificationShopChildrenAdapt;

        public ClassifyListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);

            // Child rows are read from the "table" element of the reply.
            List<ShopClassfic> products = person.getPersons("table", ShopClassfic.class);
            // A missing or empty result changes nothing and caches nothing, so the child list
            // stays empty and the next expansion of this position asks again.
            if (products != null && products.size() > 0) {
                children.clear();
                children.addAll(products);
                //保存
                map.put(position, products);
                adapt.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(activity, person.Message);
            } else {
                ToastUtil.showToast(activity, activity.getString(R.string.server_error));
            }
            //错误数据，标记为隐藏
            saveShow.put(position, 0);
            children.clear();
            adapt.notifyDataSetChanged();
        }

    }


}
