/*
 * Binds desk modules to index-screen cells, each showing a name and an icon chosen from the
 * module's numeric code. Like the check-mark adapter, it inflates a cell only when no recycled
 * view is given, keeps the child views in a Viewholder tag, and rebinds from mList on every call.
 * It also handles codes the check-mark adapter lacks, including the negative codes -1 and -2 and
 * 188, 7208 and 7117. For code 179 it replaces the label with one that depends on the logged-in
 * user's series_type. Because of that lookup, the Context passed in must be a BaseActivity whose
 * mUser is non-null whenever a code 179 item is shown.
 */
package com.synetec.handscannerupdate.first.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.basis.model.GetDeskModuleList;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * Adapter over a module list with no check state, so each cell carries only a label and an icon.
 */
public class FuntionIndexAdapt extends BaseAdapter {

    Context context;
    /**
     * Kept by reference and read on every call; it must be non-null, and changes need a notify
     * from the caller before they appear.
     */
    List<GetDeskModuleList> mList;

    public FuntionIndexAdapt(Context context, List<GetDeskModuleList> mList) {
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
        // The position serves as the id, so ids are not stable when the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Viewholder viewholder = null;
        // Inflation and findViewById happen only for new cells; recycled cells get their holder
        // back from the tag set just below.
        if (view == null) {
            viewholder = new Viewholder();
            view = LayoutInflater.from(context).inflate(R.layout.view_qpyunupdate_index_item, null);
            viewholder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewholder.iv_img = (ImageView) view.findViewById(R.id.iv_img);

            // getTag in the else branch depends on this; without it the holder would be null and
            // binding would throw.
            view.setTag(viewholder);
        } else {
            viewholder = (Viewholder) view.getTag();
        }
        GetDeskModuleList getDeskModuleList = mList.get(i);
        // The module name is written first so every code has a label, and only code 179 overwrites
        // it afterwards.
        viewholder.tv_name.setText(getDeskModuleList.name);
        // Codes are tested one after another against fixed constants; the first match sets the
        // icon, and a code with no match leaves the previous image of a recycled cell in place.
        if (getDeskModuleList.code == 173) {//扫码单
            viewholder.iv_img.setImageResource(R.mipmap.iv_code);
        } else if (179 == getDeskModuleList.code) {//销售开单
            viewholder.iv_img.setImageResource(R.mipmap.xiaoshoukaidan);
            // 名称随用户的 series_type 而变
            if (StringUtil.isSame(((BaseActivity) context).mUser.series_type, "1")) {
                viewholder.tv_name.setText("销售报价订单");
            } else {

                // Any series_type other than "1", including null if isSame treats it as unequal,
                // gets this second label.
                viewholder.tv_name.setText("销售手推车");
            }

        } else if (169 == getDeskModuleList.code) {//销售退货订单
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_sale_return);
        } else if (7114 == getDeskModuleList.code) {//退货入库单
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_sale_return);
        } else if (7101 == getDeskModuleList.code) {//前台收货
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_qiantai_receive);
        } else if (7102 == getDeskModuleList.code) {//分销互联
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_epc);
        } else if (7103 == getDeskModuleList.code) {//链写新订单
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_sale_chain_order);
        } else if (7104 == getDeskModuleList.code) {//链写新客户
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_sale_chain_custom);
        } else if (2150 == getDeskModuleList.code) {//既选中礼包
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_sale_package);
        } else if (1951 == getDeskModuleList.code) {
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_sale_logstic);//物流仓
        } else if (7105 == getDeskModuleList.code) {
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_sale_cloudshop);//云店
        } else if (7106 == getDeskModuleList.code) {//商品上架
            viewholder.iv_img.setImageResource(R.mipmap.shangpinshangjia);
        } else if (7107 == getDeskModuleList.code) {//扫码单
            viewholder.iv_img.setImageResource(R.mipmap.iv_code);
        } else if (7204 == getDeskModuleList.code) {//仓库作业
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_warehouse_work);
        } else if (426 == getDeskModuleList.code) {//仓库清单
            viewholder.iv_img.setImageResource(R.mipmap.iv_inventory_qingdan);
        } else if (7205 == getDeskModuleList.code) {//邀约开单
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_invite_open);
        } else if (692 == getDeskModuleList.code) {//库存查询
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_warehous_inventory_query);
        } else if (7201 == getDeskModuleList.code) {//库存流水
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_warehouse_stock_flow);
        } else if (7202 == getDeskModuleList.code) {//库存预警
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_warehouse_stock_early_warning);
        } else if (912 == getDeskModuleList.code) {//库链管理
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_warehouse_chain);
        } else if (7203 == getDeskModuleList.code) {//供应链
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_wareouse_supply_chain);
        } else if (183 == getDeskModuleList.code) {//进销存
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_warehouse_produce);
        } else if (7206 == getDeskModuleList.code) {//我的盘库(进销存列表)
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_warehouse_produce);
        } else if (182 == getDeskModuleList.code) {//生产丰号
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_warehouse_produce_return);
        } else if (7207 == getDeskModuleList.code) {//生产丰号(进销存列表)
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_warehouse_produce_return);
        } else if (673 == getDeskModuleList.code) {//移仓转换单
            viewholder.iv_img.setImageResource(R.mipmap.iv_code);
        } else if (7301 == getDeskModuleList.code) {//今日结余
            viewholder.iv_img.setImageResource(R.mipmap.jinrijieyu);
        } else if (7302 == getDeskModuleList.code) {//客户对账
            viewholder.iv_img.setImageResource(R.mipmap.kehuduizhang);
        } else if (7303 == getDeskModuleList.code) {//供应商对账
            viewholder.iv_img.setImageResource(R.mipmap.gongyingshangduizhang);
        } else if (7304 == getDeskModuleList.code) {//经营状况
            viewholder.iv_img.setImageResource(R.mipmap.jingyingzhuangkuang);
        } else if (7305 == getDeskModuleList.code) {
            viewholder.iv_img.setImageResource(R.mipmap.xiaoshoubaobiao);
        } else if (7306 == getDeskModuleList.code) {
            viewholder.iv_img.setImageResource(R.mipmap.caigoubaobiao);
        } else if (7307 == getDeskModuleList.code) {
            viewholder.iv_img.setImageResource(R.mipmap.zhixiaofenxi);
        } else if (7308 == getDeskModuleList.code) {
            viewholder.iv_img.setImageResource(R.mipmap.pandianbaobiao);
        } else if (7309 == getDeskModuleList.code) {
            viewholder.iv_img.setImageResource(R.mipmap.peisongbaobiao);
        } else if (361 == getDeskModuleList.code) {//分享有礼
            viewholder.iv_img.setImageResource(R.mipmap.iv_code);
        } else if (403 == getDeskModuleList.code) {//供应商
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_basic_supply);
        } else if (401 == getDeskModuleList.code) {//门店
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_basic_shop);
        } else if (574 == getDeskModuleList.code) {//生产单
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_warehouse_produce);
        } else if (1555 == getDeskModuleList.code) {//货架
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_basic_shelf);
        } else if (7402 == getDeskModuleList.code) {//作业组
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_basic_work);
        } else if (7403 == getDeskModuleList.code) {//服务电话
            viewholder.iv_img.setImageResource(R.mipmap.iv_basic_service_tel);
        } else if (7404 == getDeskModuleList.code) {//主营业务
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_basic_main_business);
        } else if (192 == getDeskModuleList.code) {//员工
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_basic_employ);
        } else if (7405 == getDeskModuleList.code) {//云听
            viewholder.iv_img.setImageResource(R.mipmap.iv_u_basic_cloud_listener);
        } else if (7407 == getDeskModuleList.code) {//货架盘存
            viewholder.iv_img.setImageResource(R.mipmap.huojiapanzheng);
        } else if (753 == getDeskModuleList.code) {//味嘟选号
            viewholder.iv_img.setImageResource(R.mipmap.iv_code);
        } else if (-1 == getDeskModuleList.code) {
            viewholder.iv_img.setImageResource(R.mipmap.iv_index_fast_import);
        } else if (0 == getDeskModuleList.code) {//外来
            viewholder.iv_img.setImageResource(R.mipmap.iv_code);
        } else if (7115 == getDeskModuleList.code) {
            viewholder.iv_img.setImageResource(R.mipmap.iv_fittings_service);
        } else if (188 == getDeskModuleList.code) {
            viewholder.iv_img.setImageResource(R.mipmap.yicang);
        } else if (7208 == getDeskModuleList.code) {
            viewholder.iv_img.setImageResource(R.mipmap.kuaisuyicang);
        } else if (7117 == getDeskModuleList.code) {
            viewholder.iv_img.setImageResource(R.mipmap.piliangfayun);
        } else if (7119 == getDeskModuleList.code) {//物流配送
            viewholder.iv_img.setImageResource(R.mipmap.wuliupeisong);
        } else if (-2 == getDeskModuleList.code) {// 工单
            viewholder.iv_img.setImageResource(R.mipmap.gongdan);
        }
        // The same view is returned whether newly inflated or recycled, now bound to position i.
        return view;
    }

    /**
     * Holds the two child views found at inflation; one instance per cell, reached later through
     * getTag.
     */
    class Viewholder {

        TextView tv_name;
        ImageView iv_img;

    }
}
