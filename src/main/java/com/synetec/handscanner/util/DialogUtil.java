/*
 * Builds the app's dialogs from layout resources: a loading spinner with a message, a
 * bottom-anchored pick list, a centred cancel/OK prompt, and confirm dialogs whose buttons run a
 * caller listener or report through DialogUtilsClickInterface. Each builder inflates its layout,
 * wires the button clicks and sets the window style. The loading dialog is returned unshown, while
 * every other builder shows its dialog before returning. The loading builder stores its message
 * view in a static field, so setLoadingMsg can change the text of the last loading dialog built.
 */
package com.synetec.handscanner.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscannerupdate.interface_modle.DialogUtilsClickInterface;
import com.synetec.handscannerupdate.warehouse.adapt.DialogCommonAdapt;
import com.synetec.wmsboard.R;

import java.util.List;

public class DialogUtil {

	/**
	 * Message view of the last loading dialog built; null until createLoadingDialog gets this far,
	 * and replaced by each later call.
	 */
	private static TextView tv_loading_msg = null;

	/**
	 * The caller must call show() on the result. Any failure during inflation or setup is printed
	 * and yields null, so the caller has to check the result before using it.
	 */
	public static final Dialog createLoadingDialog(Context context, String msg) {
		try {
			// 得到布局的层级对象
			View v = LayoutInflater.from(context).inflate(R.layout.dialog, null);
			// 加载布局文件
			LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
			ImageView loading_progress = (ImageView) v.findViewById(R.id.load);// 加载动态图片
			// 加载动画
			loading_progress.startAnimation(AnimationUtils.loadAnimation(context, com.synetec.wmsboard.R.anim.anim_rotate));

			tv_loading_msg = (TextView) v.findViewById(R.id.tv_request);// 提示文字
			tv_loading_msg.setText(msg);// 设置加载信息
			// Only the inner dialog_view layout becomes the content, sized to fill the dialog
			// window.
			Dialog loadingDialog = new Dialog(context, com.synetec.wmsboard.R.style.Dialog);// 创建自定义样式的Dialog
			// 设置布局
			loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

			return loadingDialog;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 在底部弹出浮框
	 * 
	 * @param list 要展示的数据
	 * @param stype 这类型
	 * @param baseResult
	 */
	public static void initDialog(final Context context, final List<?> list, final int stype,
			final BaseActivity.BaseResult baseResult) {
		final Dialog commonDialog = new Dialog(context, R.style.alertView);
		View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog02, null);

		ListView listView = (ListView) view.findViewById(R.id.listView);
		// stype is only passed on to DialogCommonAdapt; this method does not read it.
		DialogCommonAdapt adapt = new DialogCommonAdapt(context, list, stype);
		listView.setAdapter(adapt);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismisses first and then hands the tapped element list.get(position) to the
				// callback, so the callback runs with the dialog already closed.
				if (commonDialog != null) {
					commonDialog.dismiss();
				}
				baseResult.sucess(list.get(position));
			}
		});
		// relative01 acts as a tap area that closes the dialog without calling the callback.
		RelativeLayout relative01 = (RelativeLayout) view.findViewById(R.id.relative01);

		Window window = commonDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);

		window.setWindowAnimations(R.style.mystyle);// 添加动画
		// The content is set after show() and the width last, so the window spans the full screen
		// width from CommonUtil while its height wraps the list.
		commonDialog.show();
		commonDialog.setContentView(view);
		window.setLayout(CommonUtil.getScreenWidth(context), LinearLayout.LayoutParams.WRAP_CONTENT); // 设置窗口宽度
		relative01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (commonDialog != null) {
					commonDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 在屏幕中间的提示框
	 * 
	 * @param activity
	 * @param baseResult
	 */
	public static void tishiDialog(Activity activity, String value, final BaseActivity.BaseResult baseResult) {
		// Cancel only closes the dialog. OK closes it and then calls the callback with an empty
		// string, so the callback learns only that OK was pressed.
		final Dialog agreeRefundDialog = new Dialog(activity, R.style.alertView2);
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_agree_refund, null);

		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
		tv_message.setText(value);
		tv_cancle.setText("取消");
		tv_ok.setText("确定");
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				agreeRefundDialog.dismiss();
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				agreeRefundDialog.dismiss();
				baseResult.sucess("");
			}
		});

		Window window = agreeRefundDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);// 添加动画
		agreeRefundDialog.show();
		agreeRefundDialog.setContentView(view);
		// Tapping outside also closes the dialog without calling the callback.
		agreeRefundDialog.setCanceledOnTouchOutside(true);
		agreeRefundDialog.show();
	}
	
	/**
	 * The confirm button runs the caller's listener and does not close the dialog itself, so the
	 * caller keeps the returned Dialog to dismiss it. Cancel only dismisses.
	 */
	public static Dialog getConfirmDialog(Context context, String content, View.OnClickListener listener,
			boolean b) {
		final Dialog dialogHandle = new Dialog(context, com.synetec.wmsboard.R.style.confirm_dialog);// 创建自定义样式dialog
		View view = LayoutInflater.from(context).inflate(com.synetec.wmsboard.R.layout.dialog_confirm, null);
		final TextView tv_content = (TextView) view.findViewById(com.synetec.wmsboard.R.id.tv_content);
		tv_content.setText(content);
		view.findViewById(com.synetec.wmsboard.R.id.tv_confirm).setOnClickListener(listener);
		view.findViewById(com.synetec.wmsboard.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogHandle.dismiss();
			}
		});
		dialogHandle.setContentView(view);
		dialogHandle.show();
		// When b is false, neither the back key nor an outside tap closes the dialog, leaving the
		// two buttons as the only way out.
		dialogHandle.setCancelable(b);// 是否允许取消Dialog
		return dialogHandle;
	}
	/**
	 * Changes the message of the most recent loading dialog; does nothing until one has been
	 * created.
	 */
	public static void setLoadingMsg(String msg){
		  if (tv_loading_msg != null) {
	          tv_loading_msg.setText(msg);
	      }
	}

	/**
	 * Follows the same flow as getConfirmDialog but uses the dialog_prompt layout and takes the
	 * confirm button's label from ok.
	 */
	public static Dialog getPromptDialog(Context context,String content,String ok, View.OnClickListener listener,
										 boolean b){
		final Dialog dialogHandle = new Dialog(context, com.synetec.wmsboard.R.style.confirm_dialog);// 创建自定义样式dialog
		View view = LayoutInflater.from(context).inflate(com.synetec.wmsboard.R.layout.dialog_prompt, null);

		final TextView tv_content = (TextView) view.findViewById(com.synetec.wmsboard.R.id.tv_content);
		tv_content.setText(content);

		TextView tv_confirm = (TextView)view.findViewById(com.synetec.wmsboard.R.id.tv_confirm);
		tv_confirm.setText(ok);
		tv_confirm.setOnClickListener(listener);
		view.findViewById(com.synetec.wmsboard.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogHandle.dismiss();
			}
		});
		dialogHandle.setContentView(view);
		dialogHandle.show();
		dialogHandle.setCancelable(b);// 是否允许取消Dialog
		return dialogHandle;
	}

	//自己写监听
	public static Dialog getConfirmDialogCancleOnClick(Context context, String content, final DialogUtilsClickInterface dialogUtilsClickInterface,
			boolean b) {
		// Confirm calls sucess() and leaves the dialog open for the callback or the caller to
		// close. Cancel dismisses first and then calls cancle().
		final Dialog dialogHandle = new Dialog(context, com.synetec.wmsboard.R.style.confirm_dialog);// 创建自定义样式dialog
		View view = LayoutInflater.from(context).inflate(com.synetec.wmsboard.R.layout.dialog_confirm, null);
		final TextView tv_content = (TextView) view.findViewById(com.synetec.wmsboard.R.id.tv_content);
		tv_content.setText(content);
		// setPadding takes pixels, so the message gets 16 px, not dp, of horizontal inset.
		view.findViewById(com.synetec.wmsboard.R.id.tv_content).setPadding(16,0,16,0);
		view.findViewById(com.synetec.wmsboard.R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogUtilsClickInterface.sucess();
			}
		});
		view.findViewById(com.synetec.wmsboard.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogHandle.dismiss();
				dialogUtilsClickInterface.cancle();
			}
		});
		dialogHandle.setContentView(view);
		dialogHandle.show();
		dialogHandle.setCancelable(b);// 是否允许取消Dialog
		return dialogHandle;
	}

	/**
	 * Same flow as the overload above, with str01 labelling the confirm button and str02 the
	 * cancel button.
	 */
	public static Dialog getConfirmDialogCancleOnClick(Context context, String content,
													   String str01 , String str02 , final DialogUtilsClickInterface dialogUtilsClickInterface,
													   boolean b) {
		final Dialog dialogHandle = new Dialog(context, com.synetec.wmsboard.R.style.confirm_dialog);// 创建自定义样式dialog
		View view = LayoutInflater.from(context).inflate(com.synetec.wmsboard.R.layout.dialog_confirm, null);
		final TextView tv_content = (TextView) view.findViewById(com.synetec.wmsboard.R.id.tv_content);
		tv_content.setText(content);
		view.findViewById(com.synetec.wmsboard.R.id.tv_content).setPadding(16,0,16,0);

		((TextView) view.findViewById(com.synetec.wmsboard.R.id.tv_confirm)).setText(str01);
		((TextView) view.findViewById(com.synetec.wmsboard.R.id.tv_cancel)).setText(str02);
		view.findViewById(com.synetec.wmsboard.R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogUtilsClickInterface.sucess();
			}
		});
		view.findViewById(com.synetec.wmsboard.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogHandle.dismiss();
				dialogUtilsClickInterface.cancle();
			}
		});
		dialogHandle.setContentView(view);
		dialogHandle.show();
		dialogHandle.setCancelable(b);// 是否允许取消Dialog
		return dialogHandle;
	}
}
