/*
 * Binds a list of move-stock detail records to swipeable rows, filling each row's image, product
 * text, source and target warehouse and location, and quantity from a MoveStoreListDetailModle.
 * The caller supplies the list and an Onclick callback, and sets state through getUpsDatas; state
 * "0" shows a cancel action on each row. Swipe callbacks record the open row in currentOpen. The
 * row touch handler reads currentOpen to close rows, refreshing the list when a row is open, and
 * notifies the caller.
 */
package com.synetec.handscannerupdate.first.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscannerupdate.first.model.MoveStoreListDetailModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class MoveStoreListDetailAdapter extends BaseAdapter {
	
	Context context;
	List<Object> mList;
	private Onclick onclick;
	public String flag;
	public String state;
	/**
	 * Position of the row whose swipe menu is open, or -1 when none; set and cleared by the swipe
	 * listener and read by the row touch handler.
	 */
	int currentOpen=-1;
	
	/**
	 * Host callbacks: onClick fires when a row is touched while a swipe may be open, and cancle
	 * receives the position of the row whose cancel action was tapped.
	 */
	public interface Onclick {
		public void onClick();
		public void cancle(int position);
	}

	public MoveStoreListDetailAdapter(Context activity, List<Object> list) {
		context = activity;
		mList = list;
	}

	public void setOnclick(Onclick onclick) {
		this.onclick = onclick;
	}

	class ViewHolder {
		SwipeLayout swipeLayout;
		TextView tv_printCode;
		LinearLayout ly_click;
		TextView tv_cancle;		
		TextView tv_nums; 
		TextView tv_name;
		TextView tv_nameInfo;
		TextView tv_whidLeft;
		TextView tv_storageLeft;
		TextView tv_whidRight; 
		TextView tv_tv_storageRight;
		ImageView img_title;
	}
	
	/**
	 * Stores the values read by getView; a new state only shows on rows bound afterwards, such as
	 * after notifyDataSetChanged.
	 */
	public void getUpsDatas(String flag, String state) {
       this.flag = flag;
       this.state = state;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0; 
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_movestoredetaillist, null);
			holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_refresh_layout);
			holder.tv_printCode = (TextView) convertView.findViewById(R.id.tv_printCode); 
			holder.tv_cancle= (TextView) convertView.findViewById(R.id.tv_cancle); 
			holder.ly_click = (LinearLayout) convertView.findViewById(R.id.ly_click);
			
			holder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_nameInfo= (TextView) convertView.findViewById(R.id.tv_nameInfo);  
			holder.tv_whidLeft = (TextView) convertView.findViewById(R.id.tv_whidLeft); 
			holder.tv_storageLeft = (TextView) convertView.findViewById(R.id.tv_storageLeft); 
			holder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
			holder.tv_whidRight = (TextView) convertView.findViewById(R.id.tv_whidRight); 
			holder.tv_tv_storageRight = (TextView) convertView.findViewById(R.id.tv_tv_storageRight); 

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each element of mList must be a MoveStoreListDetailModle, or this cast throws
		// ClassCastException.
		final MoveStoreListDetailModle data = (MoveStoreListDetailModle) mList.get(position);
		
		// A recycled view may still be swiped open from the row it showed before, so every bind
		// starts closed.
		holder.swipeLayout.close();    		
		final SwipeLayout swipeLayout =  holder.swipeLayout;
        final TextView tv_printCode=holder.tv_printCode;
        tv_printCode.setVisibility(View.GONE);
        // The hidden tv_printCode carries the row's current position, and the swipe listeners
        // compare it with the position they captured, so a listener holding a different position
        // leaves currentOpen alone.
        tv_printCode.setTag(position);		
		
		if(StringUtil.isSame(state, "0")){ 
			holder.tv_cancle.setVisibility(View.VISIBLE);
		}else{
			holder.tv_cancle.setVisibility(View.GONE);
		}
		
		swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
			}
			@Override
			public void onStartOpen(SwipeLayout layout) { 
			}
			@Override
			public void onStartClose(SwipeLayout layout) {
			}
			@Override
			public void onOpen(SwipeLayout layout) {
				// Only a visible layout counts as opened; for example, row 3 opening while its tag
				// is 3 sets currentOpen to 3.
				if(layout.isShown()){
					int tag=(Integer) tv_printCode.getTag();
					if(tag==position){
						currentOpen=position;
					}
				}
			}
			@Override
			public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
			}
			@Override
			public void onClose(SwipeLayout layout) {
				int tag=(Integer) tv_printCode.getTag();
				if(tag==position){
					currentOpen=-1;
				}
			}
		});
		
		holder.ly_click.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// If any row is open, refreshing the list rebinds every visible row, and each bind
				// closes its swipe layout; otherwise only this row is closed.
				if (currentOpen != -1) {
					if (onclick!=null) {
						onclick.onClick();
					}
					notifyDataSetChanged();
				} else {
					if (swipeLayout.isShown()) {
						if (onclick!=null) {
							onclick.onClick();
						}
						swipeLayout.close();					
					}
				}
				// Returning false leaves the touch unconsumed, so the event continues to the row's
				// other touch and swipe handling.
				return false;
			}
		});
		
		holder.tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onclick.cancle(position); 
			}
		});
		
		// Fields are shown as stored; the name line joins code and product name with two spaces,
		// so A1 and Bolt give "A1  Bolt".
		MyUILUtils.displayProdImage(data.defaultimage, holder.img_title);	
		holder.tv_name.setText(data.code+"  "+data.prodname);
		holder.tv_nameInfo.setText(data.drowingno+" "+data.fitcar+" "+data.prodarea+" "+data.spec);
		holder.tv_whidLeft.setText(data.outwhname);
		holder.tv_storageLeft.setText(data.outstkid);
		
		holder.tv_nums.setText(data.qty);
		holder.tv_whidRight.setText(data.inwhname);
		holder.tv_tv_storageRight.setText(data.instkid);
		return convertView;
	}
}
