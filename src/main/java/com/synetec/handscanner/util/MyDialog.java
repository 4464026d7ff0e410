package com.synetec.handscanner.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Choice dialogs: a titled list of labels, a list dialog over an adapter, and the same list as
 * a menu at the bottom of the screen.
 */
public class MyDialog {

	/** Told which label was chosen: the very String of the items array. */
	public interface DialogItemClickListener {
		void confirm(String result);
	}

	/** Shows a titled list of items; a choice closes it and is passed to listener. */
	public static Dialog ShowDialog(Context context, String title, final String[] items,
			final DialogItemClickListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is dismissed before listener runs, so the listener sees it
						// already closing.
						dialog.dismiss();
						if (listener != null) {
							listener.confirm(items[which]);
						}
					}
				}).create();
		// A tap outside closes the dialog without calling listener.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}

	/** A dialog (not yet shown) listing adapter's rows; taps go to listener. */
	public static Dialog getListDialog(Context context, ListAdapter adapter,
			AdapterView.OnItemClickListener listener) {
		Dialog dialog = new Dialog(context);
		// This must come before setContentView; the platform throws otherwise.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(listView(context, adapter, listener));
		dialog.setCanceledOnTouchOutside(true);
		// The dialog is returned unshown, so the caller must call show().
		return dialog;
	}

	/** As getListDialog, shown full width at the bottom of the screen. */
	public static Dialog getMenuDialog(Context context, ListAdapter adapter,
			AdapterView.OnItemClickListener listener) {
		Dialog dialog = getListDialog(context, adapter, listener);
		Window window = dialog.getWindow();
		// getWindow() can be null, and then the styling is skipped.
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			// A plain white background replaces the themed one and its margins, so MATCH_PARENT
			// reaches both screen edges.
			window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
		return dialog;
	}

	private static ListView listView(Context context, ListAdapter adapter,
			AdapterView.OnItemClickListener listener) {
		ListView listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(adapter);
		// The listener receives the ListView's item taps. Closing the dialog is left to it.
		listView.setOnItemClickListener(listener);
		return listView;
	}
}
