/*
 * Shows scanned stock locations for a quick stock move as rows with a selection checkbox,
 * warehouse name, location id and a move quantity the user can change. Each change to a row's
 * selection or quantity is written back into its QuickMoveStoreScanListModle and followed by the
 * host's calculate callback, which getView also calls on each bind. The plus and minus buttons and
 * a per-view PrintTextWatcher on the input field keep the quantity between 0 and cansale.
 * editVisible chooses between the read-only quantity layout and the editing layout.
 */
package com.synetec.handscannerupdate.first.adapt;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.first.model.QuickMoveStoreScanListModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class MoveWhidScanAdapter extends BaseAdapter {
	Context context;
	List<Object> mList;
	/**
	 * Host callback; calculate is called without a null check, so it must be set before the list
	 * is shown.
	 */
	Onclick onclick;
	
	public interface Onclick {
		public void calculate();
	}   

	public MoveWhidScanAdapter(Context activity, List<Object> list) {
		context = activity;
		mList = list;
	}

	public void setOnclick(Onclick onclick) {
		this.onclick = onclick;
	}

	public class ViewHolder {

		LinearLayout lr_leftCk;
		CheckBox ck;
		TextView tv_whidName;
		TextView tv_skid;
		
		LinearLayout lr_edit;
		TextView tv_nums;
		ImageView img_edit;
		
		LinearLayout lr_all;
		TextView tv_add; 
		EditText et_nums;
		TextView tv_del;
		TextView tv_all;
		
		 /**
		  * Created once per inflated view and repointed at whichever row the view currently shows.
		  */
		 PrintTextWatcher printTextWatcher;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_movewhid_scan, null);
			holder.lr_leftCk = (LinearLayout) convertView.findViewById(R.id.lr_leftCk); 
			holder.ck = (CheckBox) convertView.findViewById(R.id.ck); 
			holder.tv_whidName  = (TextView) convertView.findViewById(R.id.tv_whidName);
			holder.tv_skid  = (TextView) convertView.findViewById(R.id.tv_skid);
			
			holder.lr_edit  = (LinearLayout) convertView.findViewById(R.id.lr_edit); 
			holder.tv_nums  = (TextView) convertView.findViewById(R.id.tv_nums);
			holder.img_edit = (ImageView) convertView.findViewById(R.id.img_edit);
			
			holder.lr_all  = (LinearLayout) convertView.findViewById(R.id.lr_all); 
			holder.tv_add  = (TextView) convertView.findViewById(R.id.tv_add); 
			holder.et_nums = (EditText) convertView.findViewById(R.id.et_nums); 
			holder.tv_del  = (TextView) convertView.findViewById(R.id.tv_del); 
			holder.tv_all  = (TextView) convertView.findViewById(R.id.tv_all); 
			
			// Adding the watcher only on inflation keeps one watcher per EditText; later binds
			// just repoint it.
			holder.printTextWatcher= new PrintTextWatcher();  
			holder.et_nums.addTextChangedListener(holder.printTextWatcher);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 
		final QuickMoveStoreScanListModle data = (QuickMoveStoreScanListModle) mList.get(position);
		
		// Repointing must come before the setText below, because setText fires afterTextChanged,
		// which has to write into this row's model and not the previous one.
		holder.printTextWatcher.position=position;
		holder.printTextWatcher.et_nums = holder.et_nums;
		
		if(data.isSelect) { 
			holder.ck.setChecked(true);
		} else{
			holder.ck.setChecked(false);
		}
		//0 edit布局不可见 all布局可见
		if(data.editVisible==0){
			holder.lr_edit.setVisibility(View.GONE);
			holder.lr_all.setVisibility(View.VISIBLE);
		}else{
			holder.lr_edit.setVisibility(View.VISIBLE);
			holder.lr_all.setVisibility(View.GONE);
 		} 
		
		holder.tv_whidName.setText(data.storename);
		holder.tv_skid.setText(data.stkid);
		
		holder.tv_nums.setText(data.moveNums);
		holder.et_nums.setText(data.moveNums); 
		
		holder.lr_leftCk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				// The checkbox and the area around it toggle the same isSelect flag, and the
				// checkbox is then forced to match the model.
				if (data.isSelect) {
					data.isSelect = false;
					holder.ck.setChecked(false); 
				} else {
					data.isSelect = true; 
					holder.ck.setChecked(true);				 
				}	
				onclick.calculate();
			}
		});
		
		holder.ck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				if (data.isSelect) {
					data.isSelect = false;
					holder.ck.setChecked(false);
				} else {
					data.isSelect = true;
					holder.ck.setChecked(true);				 
				}
				onclick.calculate();
			}
		});
		
		holder.img_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) { 
					// Zero selects the editing layout; the refresh rebinds the row so that layout
					// appears.
					data.editVisible=0;
		 		notifyDataSetChanged();
			}
		});
		
		holder.tv_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {	
				// Fills in the full available quantity and switches back to the read-only layout;
				// View.GONE is nonzero, so later binds keep the read-only layout. The views are
				// updated directly, without a refresh.
				data.moveNums=data.cansale;		
				data.editVisible=View.GONE;
				holder.et_nums.setText(data.moveNums);	
				holder.tv_nums.setText(data.moveNums);
				onclick.calculate();
				holder.lr_edit.setVisibility(View.VISIBLE);
				holder.lr_all.setVisibility(View.GONE);
			}
		});
		
		holder.tv_add	.setOnClickListener(new View.OnClickListener() {
 
			@Override
			public void onClick(View v) {	
 				// Steps up by one within cansale: with moveNums "4" and cansale "5" the result is
 				// "5", and a further tap shows the toast and keeps 5. The sum's string form, such
 				// as "5.0", is passed through subZeroAndDot before it is stored.
 				double num=MyIntegerUtils.parseDouble(data.moveNums);
				num=num+1;
				if(num>MyIntegerUtils.parseDouble(data.cansale)){
					ToastUtil.showToast("不能超过最大的移出量哦！");
					return;
				}
				data.moveNums=StringUtil.subZeroAndDot(num+"");
				holder.et_nums.setText(data.moveNums);	
				onclick.calculate();
 			}
		});
		holder.tv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
 				// Steps down by one but never below zero; from "0" the result -1 is refused with a
 				// toast.
 				double num=MyIntegerUtils.parseDouble(data.moveNums);
				num=num-1;
				if(num<0){
					ToastUtil.showToast("移出量不能小于0哦！");
					return;
				} 
				data.moveNums=StringUtil.subZeroAndDot(num+"");
				holder.et_nums.setText(data.moveNums);	
				onclick.calculate();
			}
		});
		
		// Recalculates on every bind, so the host's total follows each redraw.
		onclick.calculate();

		return convertView;
	}
	
	class PrintTextWatcher implements TextWatcher {
		EditText et_nums;
		int position;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			// A typed value above cansale is replaced by cansale, and the setText re-enters this
			// method, which then stores the clamped text and recalculates; for example, typing 9
			// with cansale 5 leaves 5.
			QuickMoveStoreScanListModle data = (QuickMoveStoreScanListModle) mList.get(position); 
			if(MyIntegerUtils.parseDouble(et_nums.getText().toString())>MyIntegerUtils.parseDouble(data.cansale)){
				ToastUtil.showToast("不能超过最大的移出量哦！");
				data.moveNums=data.cansale;	
				et_nums.setText(data.moveNums);	
				onclick.calculate();
				return;
			}else{
				data.moveNums=et_nums.getText().toString();	
	 			onclick.calculate();
			}  
		}
	}
}
