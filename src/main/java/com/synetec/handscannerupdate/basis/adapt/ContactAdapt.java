/*
 * Shows PersonBean contacts in a ListView with a letter header above the first entry of each
 * initial, followed by a name, a phone number and a checkbox. Checkbox taps write straight into
 * the ContactActivity's shared list of ImportCustomerModel entries. In multi-select mode a tap
 * adds or removes the contact by id, while after setDatas(true) the tapped contact becomes the
 * only selection, recorded in each PersonBean's isSelect flag. getView derives each checkbox state
 * from that same list or flag, so ids in the activity list and the adapter data must match. The
 * constructor casts its context to ContactActivity without a check, so any other context throws.
 */
package com.synetec.handscannerupdate.basis.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.basis.ContactActivity;
import com.synetec.handscannerupdate.basis.model.ImportCustomerModel;
import com.synetec.handscannerupdate.mymodle.PersonBean;
import com.synetec.wmsboard.R;

import java.util.List;

public class ContactAdapt extends BaseAdapter {
	
	ContactActivity mContactActivity;
	List<PersonBean> mList;

	
	
	public ContactAdapt(Context context, List<PersonBean> mList) {
		super();
		this.mContactActivity = (ContactActivity) context;
		this.mList = mList;
	}
	
	boolean isLinkAddDetail;

	/**
	 * Chooses between multi-select (false, the field's default) and single-select (true) checkbox
	 * behaviour; it takes effect on the next tap and the next binding of each row.
	 */
	public void setDatas(boolean isLinkAddDetail) {
		this.isLinkAddDetail = isLinkAddDetail ;
	}

	@Override
	public int getCount() {
		return mList.size();
	}
	
	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}
	
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(final int position, View cView, ViewGroup arg2) {
		Viewholder holder;
		if (cView == null) {
			holder = new Viewholder();
			cView = LayoutInflater.from(mContactActivity).inflate(
				R.layout.view_u_contact_item, null);
			holder.tv_letter = (TextView) cView.findViewById(R.id.tv_letter);
			holder.cb_check = (CheckBox) cView.findViewById(R.id.cb_check);
			holder.tv_name = (TextView) cView.findViewById(R.id.tv_name);
			holder.tv_tel = (TextView) cView.findViewById(R.id.tv_tel);
			holder.tv_tel_left = (TextView) cView.findViewById(R.id.tv_tel_left);
			holder.tv_tel_right = (TextView) cView.findViewById(R.id.tv_tel_right);
			cView.setTag(holder);
		}
		
		else {
			holder = (Viewholder) cView.getTag();
		}
		

		
		// 获取首字母的assic码
		final PersonBean person = mList.get(position);

		// The character code of the initial is the section key passed to getPositionForSelection.
		// The header shows only on the first row with that initial: with initials A, A, B, rows 0
		// and 2 show a header and row 1 hides it.
		int section = person.getFirstPinYin().charAt(0);// 取第一个汉字首字母

		if (position == getPositionForSelection(section)) {// 如果是首字母就显示  如果不是牌首字母就隐藏
			holder.tv_letter.setVisibility(View.VISIBLE);
			holder.tv_letter.setText(person.getFirstPinYin());
		} else {
			holder.tv_letter.setVisibility(View.GONE);
		}
		
		holder.tv_name.setText(person.getName());
		// Rows with an empty name hide both side views beside the number; rows with a name leave
		// their visibility unchanged.
		if(StringUtil.isEmpty(person.getName())){
			holder.tv_tel_right.setVisibility(View.GONE);
			holder.tv_tel_left.setVisibility(View.GONE);
		}
		holder.tv_tel.setText(person.tel);
		holder.cb_check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!isLinkAddDetail) {
					if (((CheckBox) v).isChecked()) {

						// The contact is added only if its id is not already in the activity's
						// list, so repeated taps create no duplicates.
						for (int i = 0; i < mContactActivity.list.size(); i++) {
							if (mContactActivity.list.get(i).id.equals(mList.get(position).id)) {

								return;
							}
						}

						ImportCustomerModel model = new ImportCustomerModel();
						model.id = person.id;
						model.company = person.getName();
						model.addr = "";
						// Spaces are stripped from the number before it is stored as mobile; addr
						// is stored as an empty string.
						model.mobile = person.tel.replace(" ", "");
						model.name = person.getName();
						mContactActivity.list.add(model);

					} else {

						// Unticking removes the entries whose id matches this contact.
						for (int i = 0; i < mContactActivity.list.size(); i++) {
							if (mContactActivity.list.get(i).id.equals(mList.get(position).id)) {
								mContactActivity.list.remove(i);
							}
						}

					}
				}else {
					// Single-select: the activity list is rebuilt from scratch so it holds exactly
					// the tapped contact, and every other PersonBean's isSelect flag is cleared.
					mContactActivity.list.clear();
					for (int i = 0; i < mList.size(); i++) {
						if (position == i) {
							mList.get(i).isSelect = true;
						} else {
							mList.get(i).isSelect = false;
						}
					}
					for (int i = 0; i < mList.size(); i++) {
						if (mList.get(i).isSelect) {
							PersonBean bean = mList.get(i);
							ImportCustomerModel model = new ImportCustomerModel();
							model.id = bean.id;
							model.company = bean.getName();
							model.addr = "";
							model.mobile = bean.tel.replace(" ", "");
							model.name = bean.getName();
							mContactActivity.list.add(model);
						}
					}
					// A redraw is needed so every visible checkbox drops its old tick.
					notifyDataSetChanged();
				}
				
			}
		});
		// Checkbox state is reapplied on every binding because recycled views carry the previous
		// row's tick. In multi-select mode a row is ticked when its id appears in the activity
		// list; in single-select mode the row's own isSelect flag decides.
		if (!isLinkAddDetail) {
			boolean ischeck = false;
			for (int i = 0; i < mContactActivity.list.size(); i++) {
				if (mContactActivity.list.get(i).id.equals(mList.get(position).id)) {
					ischeck = true;
				}
			}

			if (ischeck) {
				holder.cb_check.setChecked(true);
			} else {
				holder.cb_check.setChecked(false);
			}
		}else {
			if (person.isSelect) {
				holder.cb_check.setChecked(true);
			}else {
				holder.cb_check.setChecked(false);
			}
		}
		return cView;
	}

	/**
	 * Linear scan that returns the first position whose upper-cased initial code equals section,
	 * or -1 if none matches. Example: initials b, C, c with section 'C' give 1.
	 */
	public int getPositionForSelection(int section) {
		for (int i = 0; i < mList.size(); i++) {
			int sortStr = mList.get(i).getFirstPinYin().toUpperCase().charAt(0);
			if (sortStr == section) {
				return i;
			}
		}
		return -1;
	}
	
	class Viewholder {
		
		TextView tv_letter, tv_name, tv_tel , tv_tel_left, tv_tel_right;
		CheckBox cb_check;
	}
	
}
