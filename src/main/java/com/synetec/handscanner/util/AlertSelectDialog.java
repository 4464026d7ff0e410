/*
 * Shows a dialog with a message, three radio buttons and OK and cancel buttons, and reports the
 * chosen option to OnSelectedListener as 1, 2 or 3. onCheckedChanged keeps type in step with the
 * radio group, and OK passes type to onDefine. The constructors and setTitle only store values,
 * which onCreate applies on the first show.
 */
package com.synetec.handscanner.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.synetec.wmsboard.R;

public class AlertSelectDialog extends Dialog implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private String title;
	private CharSequence content;
	private OnSelectedListener mOnSelectedListener;
	private String define;
	private String cancel;

	private RadioButton radio1, radio2, radio3;
	private int gravity = Gravity.CENTER;
	/**
	 * Selected option, 1 until a radio change is seen. It is never reset, so it carries over if
	 * the same dialog is shown again.
	 */
	private int type = 1;

	public interface OnSelectedListener {
		/**
		 * type is 1, 2 or 3 for the first, the second or any other radio button.
		 */
		public void onDefine(int type);

		public void onCancel();
	}

	public AlertSelectDialog(Context context, CharSequence content,
			OnSelectedListener mOnSelectedListener) {
		super(context, R.style.DialogWhite);
		// Outside touches do not close it; the back key closes it without any callback.
		this.setCanceledOnTouchOutside(false);
		this.content = content;
		this.mOnSelectedListener = mOnSelectedListener;
	}

	public AlertSelectDialog(Context context, CharSequence content,
			String define, OnSelectedListener mOnSelectedListener) {
		super(context, R.style.DialogWhite);
		this.setCanceledOnTouchOutside(false);
		this.content = content;
		this.define = define;
		this.mOnSelectedListener = mOnSelectedListener;
	}

	public AlertSelectDialog(Context context, CharSequence content,
			String define, String cancel, OnSelectedListener mOnSelectedListener) {
		super(context, R.style.DialogWhite);
		this.setCanceledOnTouchOutside(false);
		this.content = content;
		this.define = define;
		this.cancel = cancel;
		this.mOnSelectedListener = mOnSelectedListener;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.alert_select_dialog, null);
		// A minimum width larger than any screen makes the content use the full width the window
		// allows.
		view.setMinimumWidth(10000);
		setContentView(view);

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroupId);
		radioGroup.setOnCheckedChangeListener(this);
		// onCheckedChanged compares against these buttons' ids, so they are bound here before the
		// dialog is displayed.
		radio1 = (RadioButton) findViewById(R.id.radio1Id);
		radio2 = (RadioButton) findViewById(R.id.radio2Id);
		radio3 = (RadioButton) findViewById(R.id.radio3Id);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		if (title != null) {
			tvTitle.setText(title);
		}
		TextView tvContent = (TextView) findViewById(R.id.store_detail_content);
		tvContent.setText(content);
		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		if (cancel != null) {
			btnCancel.setText(cancel);
		}
		btnCancel.setOnClickListener(this);
		Button bntOk = (Button) findViewById(R.id.btn_ok);
		if (define != null) {
			bntOk.setText(define);
		}
		bntOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click dismisses first; OK then reports the current type, e.g. 2 after the second
		// button was checked.
		dismiss();
		switch (v.getId()) {
		case R.id.btn_cancel:
			if (mOnSelectedListener != null) {
				mOnSelectedListener.onCancel();
			}
			break;
		case R.id.btn_ok:
			if (mOnSelectedListener != null) {
				mOnSelectedListener.onDefine(type);
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than the first two buttons, including -1 when the group is cleared, maps to
		// 3.
		if (checkedId == radio1.getId()) {
			type = 1;
		} else if (checkedId == radio2.getId()) {
			type = 2;
		} else {
			type = 3;
		}
	}

}
