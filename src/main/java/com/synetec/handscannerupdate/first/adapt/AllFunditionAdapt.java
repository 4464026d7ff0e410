/*
 * Shows desk modules in an adapter-backed view, each cell holding the module name, a check image
 * that reflects the setted flag, and an icon picked from the module's numeric code. The list given
 * to the constructor is kept by reference and read on every getCount and getView call, so callers
 * that change it must notify the adapter themselves. getView inflates a cell only when no recycled
 * view is offered and caches its three child views in a Viewholder stored as the view's tag. It
 * then rebinds every field from the item at that position.
 */
package com.synetec.handscannerupdate.first.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscannerupdate.basis.model.GetDeskModuleList;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * Position-indexed adapter over mList with no filtering or sorting, so position i always maps to
 * mList.get(i).
 */
public class AllFunditionAdapt extends BaseAdapter {
    Context context;
    /**
     * Held by reference and never copied; it must be non-null, because getCount, getItem and
     * getView call it directly.
     */
    List<GetDeskModuleList> mList;

    public AllFunditionAdapt(Context context, List<GetDeskModuleList> mList) {
        this.context = context;
        this.mList = mList;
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
        // The position itself is used as the id, so an item's id changes whenever items are
        // inserted or removed before it.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Viewholder viewholder = null;
        // Child views are looked up only for a freshly inflated cell; a recycled view already
        // carries its Viewholder as its tag, which avoids repeated findViewById calls.
        if (view == null) {
            viewholder = new Viewholder();
            view = LayoutInflater.from(context).inflate(R.layout.view_u_fundition_item, null);
            viewholder.tv_tag = (TextView) view.findViewById(R.id.tv_tag);
            viewholder.iv_tag = (ImageView) view.findViewById(R.id.iv_tag);
            viewholder.iv_ischeck = (ImageView) view.findViewById(R.id.iv_ischeck);
            // Storing the holder as the tag is what lets the else branch recover it; without this,
            // getTag returns null and the next setImageResource call on the holder throws a
            // NullPointerException.
            view.setTag(viewholder);
        } else {
            viewholder = (Viewholder) view.getTag();
        }
        // All fields below are set again on each call, because the view may be a recycled cell
        // still showing another module's data.
        GetDeskModuleList getDeskModuleList = mList.get(i);

        // Only setted equal to 1 shows gouxuan; 0 or any other value shows gouxuanhui, so for
        // example setted 2 is displayed as unchecked.
        if (getDeskModuleList.setted == 1) {
            viewholder.iv_ischeck.setImageResource(R.mipmap.gouxuan);
        } else {//未选中
            viewholder.iv_ischeck.setImageResource(R.mipmap.gouxuanhui);
        }
        viewholder.tv_tag.setText(getDeskModuleList.name);
        // The icon is chosen by comparing code against each constant in turn, and several codes
        // share one image: 173, 7107, 673, 361, 753 and 0 all show iv_code, and 169 and 7114 both
        // show iv_u_sale_return.
        if (getDeskModuleList.code == 173) {//扫码单
            viewholder.iv_tag.setImageResource(R.mipmap.iv_code);
        } else if (179 == getDeskModuleList.code) {//销售开单
            viewholder.iv_tag.setImageResource(R.mipmap.xiaoshoukaidan);
        } else if (169 == getDeskModuleList.code) {//销售退货单
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_sale_return);
        } else if (7114 == getDeskModuleList.code) {//退货入库单
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_sale_return);
        } else if (7101 == getDeskModuleList.code) {//前台收货
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_qiantai_receive);
        } else if (7102 == getDeskModuleList.code) {//分销互联
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_epc);
        } else if (7103 == getDeskModuleList.code) {//链写新订单
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_sale_chain_order);
        } else if (7104 == getDeskModuleList.code) {//链写新客户
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_sale_chain_custom);
        } else if (2150 == getDeskModuleList.code) {//既选中礼包
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_sale_package);
        } else if (1951 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_sale_logstic);//物流仓
        } else if (7105 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_sale_cloudshop);//云店
        } else if (7106 == getDeskModuleList.code) {//商品上架
            viewholder.iv_tag.setImageResource(R.mipmap.shangpinshangjia);
        } else if (7107 == getDeskModuleList.code) {//扫码单
            viewholder.iv_tag.setImageResource(R.mipmap.iv_code);
        } else if (7204 == getDeskModuleList.code) {//仓库作业
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_warehouse_work);
        } else if (426 == getDeskModuleList.code) {//仓库清单
            viewholder.iv_tag.setImageResource(R.mipmap.iv_inventory_qingdan);
        } else if (7205 == getDeskModuleList.code) {//邀约开单
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_invite_open);
        } else if (692 == getDeskModuleList.code) {//库存查询
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_warehous_inventory_query);
        } else if (7201 == getDeskModuleList.code) {//库存流水
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_warehouse_stock_flow);
        } else if (7202 == getDeskModuleList.code) {//库存预警
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_warehouse_stock_early_warning);
        } else if (912 == getDeskModuleList.code) {//库链管理
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_warehouse_chain);
        } else if (7203 == getDeskModuleList.code) {//供应链
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_wareouse_supply_chain);
        } else if (183 == getDeskModuleList.code) {//进销存
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_warehouse_produce);
        } else if (7206 == getDeskModuleList.code) {//我的盘库
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_warehouse_produce);
        } else if (182 == getDeskModuleList.code) {//生产丰号
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_warehouse_produce_return);
        } else if (7207 == getDeskModuleList.code) {//生产丰号
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_warehouse_produce_return);
        } else if (673 == getDeskModuleList.code) {//移仓转换单
            viewholder.iv_tag.setImageResource(R.mipmap.iv_code);
        } else if (7301 == getDeskModuleList.code) {//今日结余
            viewholder.iv_tag.setImageResource(R.mipmap.jinrijieyu);
        } else if (7302 == getDeskModuleList.code) {//客户对账
            viewholder.iv_tag.setImageResource(R.mipmap.kehuduizhang);
        } else if (7303 == getDeskModuleList.code) {//供应商对账
            viewholder.iv_tag.setImageResource(R.mipmap.gongyingshangduizhang);
        } else if (7304 == getDeskModuleList.code) {//经营状况
            viewholder.iv_tag.setImageResource(R.mipmap.jingyingzhuangkuang);
        } else if (7305 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.xiaoshoubaobiao);
        } else if (7306 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.caigoubaobiao);
        } else if (7307 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.zhixiaofenxi);
        } else if (7308 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.pandianbaobiao);
        } else if (7309 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.peisongbaobiao);
        } else if (361 == getDeskModuleList.code) {//分享有礼
            viewholder.iv_tag.setImageResource(R.mipmap.iv_code);
        } else if (403 == getDeskModuleList.code) {//供应商
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_basic_supply);
        } else if (401 == getDeskModuleList.code) {//门店
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_basic_shop);
        } else if (574 == getDeskModuleList.code) {//生产单
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_warehouse_produce);
        } else if (1555 == getDeskModuleList.code) {//货架
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_basic_shelf);
        } else if (7402 == getDeskModuleList.code) {//作业组
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_basic_work);
        } else if (7403 == getDeskModuleList.code) {//服务电话
            viewholder.iv_tag.setImageResource(R.mipmap.iv_basic_service_tel);
        } else if (7404 == getDeskModuleList.code) {//主营业务
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_basic_main_business);
        } else if (192 == getDeskModuleList.code) {//员工
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_basic_employ);
        } else if (7405 == getDeskModuleList.code) {//云听
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_basic_cloud_listener);
        } else if (7407 == getDeskModuleList.code) {//货架盘存
            viewholder.iv_tag.setImageResource(R.mipmap.huojiapanzheng);
        } else if (753 == getDeskModuleList.code) {//味嘟选号
            viewholder.iv_tag.setImageResource(R.mipmap.iv_code);
        } else if (0 == getDeskModuleList.code) {//外来
            viewholder.iv_tag.setImageResource(R.mipmap.iv_code);
        } else if (7115 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_fittings_service);
        } else if (7119 == getDeskModuleList.code) {//物流配送
            viewholder.iv_tag.setImageResource(R.mipmap.wuliupeisong);
        }

        // A code that matches no branch leaves iv_tag untouched, so the cell shows whatever image
        // the layout or an earlier binding of this recycled view left there.
        return view;
    }

    /**
     * Created once per inflated cell and reused through the view tag; its fields are assigned only
     * in the inflation branch of getView.
     */
    class Viewholder {

        TextView tv_tag;
        ImageView iv_tag;
        ImageView iv_ischeck;
    }
}
