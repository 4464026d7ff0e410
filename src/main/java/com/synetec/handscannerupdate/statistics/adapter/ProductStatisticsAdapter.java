/*
 * Adapter for a ranking list that draws ProductStatisticsModle rows into one shared layout. Each
 * model's tagPup decides which of its fields fill the name line and the four value lines. The rank
 * number comes from the row position.
 */
package com.synetec.handscannerupdate.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscannerupdate.statistics.modle.ProductStatisticsModle;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 统计排行列表的适配器
 */
public class ProductStatisticsAdapter extends BaseAdapter {

	Context context;
	List<Object> mList;

	public ProductStatisticsAdapter(Context context, List<Object> datas) {
		this.context = context;
		this.mList = datas;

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
		ViewHolder mHolder=null;
		View layout = null;
		if(convertView==null){
			mHolder=new ViewHolder();
			// All tagPup kinds share this single layout, so a recycled row may be rebound to a
			// model of a different kind.
			layout = LayoutInflater.from(context).inflate(R.layout.item_product_statis, null);
			mHolder.tv_ranking=(TextView) layout.findViewById(R.id.tv_ranking);
			mHolder.tv_name=(TextView) layout.findViewById(R.id.tv_name);
			mHolder.tv_change01=(TextView) layout.findViewById(R.id.tv_change01);
			mHolder.tv_change02=(TextView) layout.findViewById(R.id.tv_change02);
			mHolder.tv_change03=(TextView) layout.findViewById(R.id.tv_change03);
			mHolder.tv_change04=(TextView) layout.findViewById(R.id.tv_change04);
			layout.setTag(mHolder);
		}else{
			mHolder=(ViewHolder) convertView.getTag();
			layout=convertView;
		}
		ProductStatisticsModle modle = (ProductStatisticsModle) mList.get(position);
		// Kind 1 fills two value lines and hides the last two; kinds 2 and 3 fill all four and
		// re-show them. The re-show is needed because a recycled row may come from a kind 1 model.
		switch (modle.tagPup) {
		case 1:
			mHolder.tv_name.setText(modle.name);
			mHolder.tv_change01.setText("实际采购额："+modle.sjcgl);
			mHolder.tv_change02.setText("应付金额："+modle.balanceamt);
			
			mHolder.tv_change03.setVisibility(View.GONE);
			mHolder.tv_change04.setVisibility(View.GONE);
			break;
		case 2:
			mHolder.tv_name.setText(modle.customerName);
			mHolder.tv_change01.setText("金额："+modle.autamt);
			mHolder.tv_change02.setText("开单次数："+modle.cnt);
			mHolder.tv_change03.setText("毛利："+modle.profit);
			mHolder.tv_change04.setText("毛利率："+modle.mlrate);
			
			mHolder.tv_change03.setVisibility(View.VISIBLE);
			mHolder.tv_change04.setVisibility(View.VISIBLE);
			break;
		case 3:
			mHolder.tv_name.setText(modle.code + " " + modle.name);
			mHolder.tv_change01.setText("销售金额："+modle.amts);
			mHolder.tv_change02.setText("开单次数："+modle.cnts);
			mHolder.tv_change03.setText("毛利："+ modle.profit);
			mHolder.tv_change04.setText("毛利率："+modle.mlrate);
			
			mHolder.tv_change03.setVisibility(View.VISIBLE);
			mHolder.tv_change04.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
		// Rank is position plus one, so the first row shows "1"; it reflects list order only, not
		// any value in the model.
		mHolder.tv_ranking.setText((position+1)+"");
		return layout;
	}

	
	class ViewHolder{
		
		TextView tv_ranking;
		TextView tv_name;
		TextView tv_change01;
		TextView tv_change02;
		TextView tv_change03;
		TextView tv_change04;
		
	}
}
