/*
 * Shows a dialog with one text field, whose hint is the content text, plus OK and cancel buttons;
 * OK passes the typed text to OnSelectedListener.onDefine. The constructors and setTitle only
 * store values, which onCreate applies on the first show. Each click dismisses the dialog before
 * the listener runs.
 */
package com.synetec.handscanner.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.wmsboard.R;

public class AlertSetCountDialog extends Dialog implements View.OnClickListener {
	private String title;
	private CharSequence content;
	private OnSelectedListener mOnSelectedListener;
	private String define;
	private String cancel;
	private int gravity = Gravity.CENTER;
	/**
	 * Input field bound in onCreate and read on every click.
	 */
	private EditText ed;

	public interface OnSelectedListener {
		/**
		 * Receives the text exactly as typed; it may be empty, since no check is made here.
		 */
		public void onDefine(String text);

		public void onCancel();
	}

	public AlertSetCountDialog(Context context, CharSequence content,
			OnSelectedListener mOnSelectedListener) {
		super(context, R.style.DialogWhite);
		// Outside touches do not close it; the back key closes it with no callback.
		this.setCanceledOnTouchOutside(false);
		this.content = content;
		this.mOnSelectedListener = mOnSelectedListener;
	}

	public AlertSetCountDialog(Context context, CharSequence content,
			String define, OnSelectedListener mOnSelectedListener) {
		super(context, R.style.DialogWhite);
		this.setCanceledOnTouchOutside(false);
		this.content = content;
		this.define = define;
		this.mOnSelectedListener = mOnSelectedListener;
	}

	public AlertSetCountDialog(Context context, CharSequence content,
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
				R.layout.dlg_set_count, null);
		view.setMinimumWidth(10000);
		setContentView(view);

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		if (title != null) {
			tvTitle.setText(title);
		}
		ed = (EditText) findViewById(R.id.dlg_set_count_ed);
		// content is shown as a hint, not as text, so it disappears once the user types.
		ed.setHint(content);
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
		dismiss();
		// The text is read after dismiss; dismissing hides the window but keeps the EditText and
		// its text.
		String str = ed.getText().toString();
		switch (v.getId()) {
		case R.id.btn_cancel:
			if (mOnSelectedListener != null) {
				mOnSelectedListener.onCancel();
			}
			break;
		case R.id.btn_ok:
			if (mOnSelectedListener != null) {
				mOnSelectedListener.onDefine(str);
				// The field is cleared only after OK with a listener. After cancel the typed text
				// stays and shows again if the same dialog is reopened, because onCreate does not
				// run a second time.
				ed.setText("");
			}
			break;
		}
	}
}
