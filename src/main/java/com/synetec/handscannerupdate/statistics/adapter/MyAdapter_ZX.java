/*
 * Renders a list of XiaoShouBiaoModle rows in one of three modes picked by the string tag. Modes
 * "1_1" and "1_2" share the item_u_xiaoshou layout, and "2_1" uses item_zx. getView reads tag
 * twice. The first read happens when it inflates a new row and fills the ViewHolder for that
 * layout. The second happens on every bind, to choose which fields and visibilities to apply. Call
 * getTag(String) before the list first asks for views. Keep the tag inside one layout family while
 * rows are recycled, because a recycled row carries the holder built for the layout it was
 * inflated with.
 */
package com.synetec.handscannerupdate.statistics.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.XiaoShouBiaoModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class MyAdapter_ZX extends BaseAdapter {

	Context context;
	/**
	 * Held by reference, not copied, so changes the caller makes to this list show after
	 * notifyDataSetChanged; each element is cast to XiaoShouBiaoModle when bound.
	 */
	List<Object> mList;
	/**
	 * Mode key read by both switches in getView; values other than "1_1", "1_2" and "2_1" match no
	 * case.
	 */
	public String tag;

	public MyAdapter_ZX(Context context, List<Object> datas) {
		this.context = context;
		this.mList = datas;

	}

	/**
	 * Despite the get prefix this is a setter: it only stores the mode key and triggers no redraw.
	 */
	public void getTag(String tag) {
		this.tag = tag;
	}

	@Override
	public int getCount() {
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
		ViewHolder mHolder = null;
		View layout = null;
		// New rows are inflated per mode; recycled rows reuse the holder stored in the view tag
		// and skip every findViewById lookup.
		if (convertView == null) {
			mHolder = new ViewHolder();
			//第一种状态或者第二种状态
			switch (tag){
				case "1_1":
				case "1_2":
					layout = LayoutInflater.from(context).inflate(R.layout.item_u_xiaoshou, null);
					mHolder.keName = layout.findViewById(R.id.keName);//客户名称
					mHolder.xiaoShouErDu = layout.findViewById(R.id.xiaoShouErDu);//销售额度
					mHolder.dingDan = layout.findViewById(R.id.dingDan);//订单
					mHolder.pinZhong = layout.findViewById(R.id.pinZhong);//品种
					mHolder.shuLiang = layout.findViewById(R.id.shuLiang);//数量
					mHolder.maoLv = layout.findViewById(R.id.maoLv);//毛利

					mHolder.lr_tanChuCeng = layout.findViewById(R.id.lr_tanChuCeng);//采购成本等信息
					mHolder.lr_tanChu = layout.findViewById(R.id.lr_tanChu);//弹出
					mHolder.caiGouChengBen = layout.findViewById(R.id.caiGouChengBen);//采购成本
					mHolder.maoLv1 = layout.findViewById(R.id.maoLv1);//毛利
					mHolder.maoLiLv = layout.findViewById(R.id.maoLiLv);//毛利率

					mHolder.lr_mingXi = layout.findViewById(R.id.lr_mingXi);//明细
					mHolder.mingXi_danType = layout.findViewById(R.id.mingXi_danType);//单据类型
					mHolder.mingXi_danHao = layout.findViewById(R.id.mingXi_danHao);//单据号
					mHolder.mingXi_keName = layout.findViewById(R.id.mingXi_keName);//客户名称

					mHolder.danJu_danType = layout.findViewById(R.id.danJu_danType);//单据类型
					mHolder.mingXi_xiaoShouEr = layout.findViewById(R.id.mingXi_xiaoShouEr);//销售额
					break;
				// This layout fills only the five fields below; every other holder field stays
				// null, so the "2_1" bind branch touches only these.
				case "2_1":
					//其他
					layout = LayoutInflater.from(context).inflate(R.layout.item_zx, null);
					mHolder.dianName = layout.findViewById(R.id.dianName);
					mHolder.miaoShu = layout.findViewById(R.id.miaoShu);
					mHolder.dingDanNums = layout.findViewById(R.id.dingDanNums);
					mHolder.shuLiang = layout.findViewById(R.id.shuLiang);
					mHolder.jinEr = layout.findViewById(R.id.jinEr);
					break;
			}
			// Storing the holder on the row lets the else branch recover it when the framework
			// hands this view back as convertView.
			layout.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
			layout = convertView;
		}
		// Every list element must be a XiaoShouBiaoModle, or this cast throws ClassCastException.
		XiaoShouBiaoModle modle = (XiaoShouBiaoModle) mList.get(position);
		switch (tag){
			// Because rows are recycled, each visibility is set on every bind rather than relying
			// on what the XML declares. In this mode pinZhong and shuLiang are INVISIBLE, keeping
			// their space, while maoLv is shown.
			case "1_2":
				mHolder.danJu_danType.setVisibility(View.VISIBLE);//单据类型
				mHolder.keName.setVisibility(View.VISIBLE);//客户名称
				mHolder.xiaoShouErDu.setVisibility(View.VISIBLE);//销售额度
				mHolder.lr_mingXi.setVisibility(View.VISIBLE);//明细
				mHolder.mingXi_danType.setVisibility(View.GONE);//单据类型
				mHolder.mingXi_danHao.setVisibility(View.VISIBLE);//单据号
				mHolder.mingXi_keName.setVisibility(View.GONE);//客户名称
				mHolder.mingXi_xiaoShouEr.setVisibility(View.VISIBLE);//销售额

				mHolder.dingDan.setVisibility(View.VISIBLE);//订单
				mHolder.pinZhong.setVisibility(View.INVISIBLE);//品种
				mHolder.shuLiang.setVisibility(View.INVISIBLE);//数量
				mHolder.maoLv.setVisibility(View.VISIBLE);//毛利

				mHolder.danJu_danType.setText(modle.getBtname());
				mHolder.keName.setText(modle.getDocno());
				mHolder.xiaoShouErDu.setText(StringUtil.ifNull(modle.getCdates()));
				mHolder.mingXi_danHao.setText(modle.getCustomername());
				// String.format fills the placeholder in the string resource, and Html.fromHtml
				// turns any markup in the result into styled text for the TextView.
				mHolder.mingXi_xiaoShouEr.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.fragement_sale_volume), StringUtil.ifNull(modle.getTlamt()))));
				mHolder.dingDan.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.fragement_sale_varieties), StringUtil.ifNull(StringUtil.subZeroAndDot(modle.getDetails())))));
				mHolder.maoLv.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.fragement_sale_gross_profit), modle.getMlamt())));

				mHolder.caiGouChengBen.setText(modle.getTlfamt());
				mHolder.maoLv1.setText(modle.getMlamt());

				// A value containing "*" is shown as a bare "*". Any other value is multiplied by
				// 100 with MyDoubleUtils and given a "%" suffix, so a ratio of 0.25 shows as 25
				// followed by %.
				String mlamtper = modle.mlamtper;
				if (StringUtil.isContain(mlamtper, "*")) {
					mHolder.maoLiLv.setText("*");
				} else {
					String s = MyDoubleUtils.multiplyDouble(mlamtper, "100");
					mHolder.maoLiLv.setText(s + "%");
				}
				break;
			// This mode hides danJu_danType, mingXi_xiaoShouEr and maoLv. It reuses pinZhong and
			// shuLiang to carry profit and amount text.
			case "1_1":
				mHolder.danJu_danType.setVisibility(View.GONE);//单据类型
				mHolder.keName.setVisibility(View.VISIBLE);//客户名称
				mHolder.xiaoShouErDu.setVisibility(View.VISIBLE);//销售额度
				mHolder.lr_mingXi.setVisibility(View.VISIBLE);//明细
				mHolder.mingXi_danType.setVisibility(View.VISIBLE);//单据类型
				mHolder.mingXi_danHao.setVisibility(View.VISIBLE);//单据号
				mHolder.mingXi_keName.setVisibility(View.VISIBLE);//客户名称
				mHolder.mingXi_xiaoShouEr.setVisibility(View.GONE);//销售额

				mHolder.dingDan.setVisibility(View.VISIBLE);//订单
				mHolder.pinZhong.setVisibility(View.VISIBLE);//品种
				mHolder.shuLiang.setVisibility(View.VISIBLE);//数量
				mHolder.maoLv.setVisibility(View.GONE);//毛利

				mHolder.keName.setText(modle.getProdcode()+"  "+modle.getProdname());
				mHolder.xiaoShouErDu.setText(StringUtil.ifNull(modle.getCdates()));
				mHolder.mingXi_danType.setText(modle.getBillname());
				mHolder.mingXi_danHao.setText(modle.getDocno());
				mHolder.mingXi_keName.setText(modle.getCustomername());
				// Quantity and unit price are joined with "*" into one format argument, so qty 3
				// and orprice 12.5 give "3*12.5".
				mHolder.dingDan.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.fragment_sale_volume_and_price),modle.getQty()+"*"+modle.getOrprice())));

				mHolder.pinZhong.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.fragement_sale_gross_profit), modle.getMlamt())));
				mHolder.shuLiang.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.fragement_sale_volume), modle.getTloamt())));

				mHolder.caiGouChengBen.setText(modle.getTlfamt());
				mHolder.maoLv1.setText(modle.getMlamt());

				String mlamtper1 = modle.mlamtper;
				if (StringUtil.isContain(mlamtper1, "*")) {
					mHolder.maoLiLv.setText("*");
				} else {
					String s = MyDoubleUtils.multiplyDouble(mlamtper1, "100");
					mHolder.maoLiLv.setText(s + "%");
				}
				break;
			case "2_1":
				mHolder.dianName.setText(modle.getProdcode() + "  " + modle.getProdname());
				// Five fields are joined with two spaces; a null field appears as the text "null",
				// since Java string concatenation renders null that way.
				mHolder.miaoShu.setText(modle.getDrawingno() + "  " + modle.getFitcarname() + "  " + modle.getAddressname() + "  " + modle.getSpec() + "  " + modle.getFeaturecodes());
				// Hidden on every bind, so this layout never shows dingDanNums.
				mHolder.dingDanNums.setVisibility(View.GONE);

				mHolder.shuLiang.setText("数量：" + StringUtil.subZeroAndDot(modle.getFqty()));
				mHolder.jinEr.setText("金额：" + modle.getFamt());
				break;
		}
		return layout;
	}

	/**
	 * One holder is created per inflated row; which fields are non-null depends on the tag value
	 * at inflation time.
	 */
	class ViewHolder {
		//第一种状态或者第二种状态
		TextView danJu_danType;
		TextView keName;
		TextView xiaoShouErDu;
		TextView dingDan;
		TextView pinZhong;
		TextView shuLiang;
		TextView maoLv;

		LinearLayout lr_tanChuCeng;//弹出层布局
		LinearLayout lr_tanChu;
		TextView caiGouChengBen;
		TextView maoLv1;
		TextView maoLiLv;

		LinearLayout lr_mingXi;
		TextView mingXi_danType;
		TextView mingXi_danHao;
		TextView mingXi_keName;
		TextView mingXi_xiaoShouEr;

		//第二种状态
		TextView dianName;
		TextView miaoShu;
		TextView dingDanNums;
		TextView jinEr;
	}
}
