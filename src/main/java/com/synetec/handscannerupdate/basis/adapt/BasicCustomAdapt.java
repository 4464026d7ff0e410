/*
 * Renders each customer record as a swipeable row with name, contact, level, a formatted detail
 * line and a badge pair. Swiping reveals actions that place an order on the customer's behalf,
 * call the mobile number or text it. The public currentOpen field holds the position whose swipe
 * layout is open, or -1 for none. Swipe listeners set and clear it, and a touch on the row body
 * reads it to decide whether to close open rows by redrawing the list. The order request and the
 * scroll toggle go to the hosting CustomActivity only when the adapter was built with one.
 */
package com.synetec.handscannerupdate.basis.adapt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.CustomActivity;
import com.synetec.handscannerupdate.basis.model.CustomerOrSupplierModel;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 客户适配器
 * 
 */
public class BasicCustomAdapt extends BaseAdapter {

	Context context;
	CustomActivity mBasicCustomActivity;
	List<CustomerOrSupplierModel> mList;
	/**
	 * Set in onOpen and reset to -1 in onClose; the row touch handler reads it.
	 */
	public int currentOpen=-1;//当前打开的位置

	public BasicCustomAdapt(Context context,
			List<CustomerOrSupplierModel> mList) {
		this.context = context;
		this.mList = mList;
		// Any other context leaves the host null, and the null checks below then skip the order
		// request and the scroll toggle.
		if (context instanceof CustomActivity){
			mBasicCustomActivity=(CustomActivity)context;
		}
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
	public View getView( final int position, View convertView, ViewGroup parent) {
		View view = null;
		Viewholder viewholder = null;
		if (convertView == null) {
			viewholder=new Viewholder();
			view = LayoutInflater.from(context).inflate(
					R.layout.view_u_custom_item, null);
			viewholder.tv_company_name=(TextView) view.findViewById(R.id.tv_company_name);
			viewholder.tv_name=(TextView) view.findViewById(R.id.tv_name);
			viewholder.tv_level=(TextView) view.findViewById(R.id.tv_level);
			viewholder.tv_meng=(TextView) view.findViewById(R.id.tv_meng);
			viewholder.tv_dian=(TextView) view.findViewById(R.id.tv_dian);
			viewholder.ll_click= (LinearLayout) view.findViewById(R.id.ll_click);
			viewholder.swipeLayout= (SwipeLayout) view.findViewById(R.id.swipe_refresh_layout);
			viewholder.tv_receive= (TextView) view.findViewById(R.id.tv_receive);
			viewholder.tv_daixiadan= (TextView) view.findViewById(R.id.tv_daixiadan);
			viewholder.tv_tel= (TextView) view.findViewById(R.id.tv_tel);
			viewholder.tv_email= (TextView) view.findViewById(R.id.tv_email);
			viewholder.tv_detial= (TextView) view.findViewById(R.id.tv_detial);
			view.setTag(viewholder);
		}else{
			view=convertView;
			viewholder= (Viewholder) view.getTag();
		}

		SwipeLayout swipeLayout=viewholder.swipeLayout;
		// A recycled row may still be open from the position it showed before.
		swipeLayout.close();//确保在getview时是关闭状态

		final CustomerOrSupplierModel customerOrSupplierModel=mList.get(position);
		viewholder.tv_company_name.setText(customerOrSupplierModel.name);
		viewholder.tv_name.setText(customerOrSupplierModel.linkname);
		viewholder.tv_level.setText(customerOrSupplierModel.custypename);
		// Values 0 and 4 hide both badges, 1 and 3 show only tv_dian, and 2 shows only tv_meng;
		// any other value leaves both badges as the recycled row had them.
		switch (customerOrSupplierModel.leaguereation){
			case 0:
				viewholder.tv_dian.setVisibility(View.GONE);
				viewholder.tv_meng.setVisibility(View.GONE);
				break;
			case 1:
				viewholder.tv_meng.setVisibility(View.GONE);
				viewholder.tv_dian.setVisibility(View.VISIBLE);
				break;
			case 2:
				viewholder.tv_meng.setVisibility(View.VISIBLE);
				viewholder.tv_dian.setVisibility(View.GONE);
				break;
			case 3:
				viewholder.tv_dian.setVisibility(View.VISIBLE);
				viewholder.tv_meng.setVisibility(View.GONE);
				break;
			case 4:
				viewholder.tv_dian.setVisibility(View.GONE);
				viewholder.tv_meng.setVisibility(View.GONE);
				break;
		}

		// Fills the format resource with the sale count (converted from int), the return count,
		// both passed through StringUtil.subZeroAndDot, and the balance passed through
		// StringUtil.exactValue; Html.fromHtml then renders any markup in the resource.
		viewholder.tv_detial.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_custom_item_details),
				StringUtil.subZeroAndDot(Integer.toString(customerOrSupplierModel.salenums)),
				StringUtil.subZeroAndDot(customerOrSupplierModel.returnnums), StringUtil.exactValue(customerOrSupplierModel.balanceamt))));

		final TextView tv_receive = viewholder.tv_receive;//保存当前位置

		// The tag holds the position this row now shows. Listeners compare it with the position
		// they captured, so a row bound first at 2 and later at 7 has tag 7, and only the listener
		// that captured 7 changes currentOpen.
		tv_receive.setTag(position);

		swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {//记录当前打开的条目位置
			@Override
			public void onStartOpen(SwipeLayout layout) {
			}

			@Override
			public void onOpen(SwipeLayout layout) {
				// isShown is true only when this view and all its ancestors are visible and
				// attached.
				if(layout.isShown()){
					if((int)tv_receive.getTag()==position){
						currentOpen=position;
					}
				}
			}

			@Override
			public void onStartClose(SwipeLayout layout) {
			}

			@Override
			public void onClose(SwipeLayout layout) {
				if((int)tv_receive.getTag()==position){
					currentOpen=-1;
				}
			}

			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
			}

			@Override
			public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
			}
		});

		viewholder.tv_receive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				swipeLayout.close();
			}
		});
		//代下单
		viewholder.tv_daixiadan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null!=mBasicCustomActivity){
					// Both ids are turned into strings by concatenating an empty string, and the
					// position is passed along with them.
					mBasicCustomActivity.requestdaike(customerOrSupplierModel.xpartsid+"",customerOrSupplierModel.id+"",position);
				}
				swipeLayout.close();
			}
		});
		//打电话
		viewholder.tv_tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // ACTION_CALL places the call directly instead of opening the dialer, which needs
                // the CALL_PHONE permission; an empty number shows a toast instead.
                if (!StringUtil.isEmpty(customerOrSupplierModel.mobileno)){
					Intent intent = new Intent(
							Intent.ACTION_CALL, Uri.parse("tel:"
							+ customerOrSupplierModel.mobileno));
					mBasicCustomActivity.startActivity(intent);
				}else{
					ToastUtil.showToast("手机号为空");
				}
			}
		});
		//发消息
		viewholder.tv_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtil.isEmpty(customerOrSupplierModel.mobileno)){
					// The smsto: scheme opens a messaging app addressed to the number, and the
					// sms_body extra starts the message empty.
					Intent intent = new Intent(
							Intent.ACTION_SENDTO, Uri.parse("smsto:"
							+ customerOrSupplierModel.mobileno));
					intent.putExtra("sms_body", "");
					mBasicCustomActivity.startActivity(intent);
				}else{
					ToastUtil.showToast("手机号为空");
				}
			}
		});


		//内部布局触摸事件
		viewholder.ll_click.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// If any row is open, touching a row body redraws the list, and since every
				// getView closes its swipe layout, all rows close. Returning false lets the touch
				// pass on to other handlers.
				if(currentOpen!=-1){
					if (null!=mBasicCustomActivity){
						mBasicCustomActivity.setIsScollview();
					}
					notifyDataSetChanged();
				}else{
					// With no row recorded as open, this row's own layout is closed if it is on
					// screen.
					if(swipeLayout.isShown()){
						if (null!=mBasicCustomActivity){
							mBasicCustomActivity.setIsScollview();
						}
						swipeLayout.close();
						return false;
					}
				}
				return false;
			}
		});
		return view;
	}

	class Viewholder {
		TextView tv_daixiadan, tv_receive, tv_dian,
				tv_meng, tv_company_name, tv_name, tv_level, tv_tel, tv_email,tv_detial;
		LinearLayout ll_click;
		SwipeLayout swipeLayout;
	}
}
