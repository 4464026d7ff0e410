/*
 * Checks the installed app's version, offers an update dialog, downloads an APK over HTTP on a
 * background thread, then opens the system installer on it. Progress goes either to a progress
 * dialog or to a custom notification, chosen once in the constructor. The download thread writes
 * the shared fields totalLength and currentProcess and posts numbered messages to mHandler.
 * mHandler updates the UI on its own thread and, on message 1, calls update() to install the file
 * that saveFile() wrote. The context is cast to Activity in several places, so it must be one.
 */
package com.synetec.handscanner.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.wmsboard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateInfoService {
	private Dialog dialog;
	Dialog progressDialog;
	Context context;
	/**
	 * Notification id used both to post download progress and to cancel it after the download.
	 */
	private static final int ID = 1;
	NotificationManager mNotificationManager;
	Notification notification;
	ProgressBar progressBar;
	TextView mTvOk;
	TextView tvCount,tvProgress;
	/**
	 * Byte count reported by the response entity; mHandler reads it to compute percentages.
	 */
	int totalLength;
	/**
	 * Bytes written so far, kept as a double so the percentage math stays floating point until the
	 * int cast.
	 */
	double currentProcess = 0;
	/**
	 * True routes progress to the notification; false routes it to the progress dialog.
	 */
	boolean mIsshowNotification = false;
	/**
	 * Next percentage threshold for progress messages; see the loop in downLoadFile.
	 */
	int downloadCount = 0;
	/**
	 * Static, so it reflects a download started by any instance; set true when a download starts
	 * and cleared only by message 1 in dialog mode.
	 */
	public static boolean isDownLoadApp = false;
	String apkNameStr;
	/**
	 * True while a download is pending; it stops showUpdateDialog from re-showing the dialog and
	 * is cleared by messages 1 and -1 in dialog mode.
	 */
	private boolean isLoading = false;

	public UpdateInfoService(Context context,String apkName,boolean isshowNotification) {
		super();
		this.apkNameStr = apkName;
		this.context = context;
		mIsshowNotification = isshowNotification;
		// In notification mode the notification is built here on a custom RemoteViews layout, and
		// mHandler later fills in its progress bar and percent text.
		if(mIsshowNotification){
			mNotificationManager = (NotificationManager) this.context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			notification = new Notification(); // 自定义界面
			notification.icon = R.mipmap.qpy;
			notification.tickerText = context.getString(R.string.app_name);
			notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_item);
			notification.contentView.setTextViewText(R.id.notificationTitle,context.getString(R.string.app_name));
			notification.contentView.setImageViewResource(R.id.notificationImage, R.mipmap.qpy);
		}
	}

	/**
	 * Cancels every notification this app posted, not only ID, and drops the manager and
	 * notification so mHandler's notification branch no longer runs.
	 */
	public void removellNotice() {
		if (mNotificationManager != null) {
			mNotificationManager.cancelAll();
			mNotificationManager = null;
			notification = null;
		}
	}
	// 获取当前版本name
	public String getVersionName() {
		// Stays empty if the package lookup fails.
		String versionName = "";
		try {
			// 获取packagemanager 的实例
			PackageManager packageManager = context.getPackageManager();
			// getPackageName()是你当前类的包名 0代表是获取版本信息
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	// 获取当前版本号
	public int getVersionCode() {
		// Stays 0 if the package lookup fails.
		int versionName = 0;
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = context.getPackageManager();
			// getPackageName()是你当前类的包名 0代表是获取版本信息
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packInfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	// 保存文件
	private File saveFile() {
		// 获得文件保存路径
		String filePath = FileManager.getSaveFilePath();
		File folderFile = new File(filePath);
		if (!folderFile.exists()) {
			// mkdir creates only the last directory level, so the parents of the save path must
			// already exist.
			folderFile.mkdir();
		}
		File file = new File(folderFile, apkNameStr);
		// An IOException from createNewFile is ignored and the File is still returned; the
		// FileOutputStream opened on it later truncates any older APK of the same name.
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
		}
		return file;
	}

	void showProgressDialog(String currentVersion){
		progressDialog = new Dialog(context, R.style.DialogStyle);
		// Not cancelable, so neither Back nor an outside touch closes it; message 1 dismisses it.
		progressDialog.setCancelable(false);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress_load, null);
		progressDialog.setContentView(view);
		tvProgress = (TextView) view.findViewById(R.id.tv_curent_progress);
		TextView tvDownLoadVersion = (TextView) view.findViewById(R.id.tv_downLoadVersion);//正在下载的版本号
		tvCount = (TextView) view.findViewById(R.id.tv_count);
		progressBar = (ProgressBar) view.findViewById(R.id.pb);//滚动条
		Window dialogWindow = progressDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Width is the screen width less 32dp as converted by dip2px, and the window is centred.
		lp.width = CommonUtil.getScreenWidth(context) - CommonUtil.dip2px(context, 32); // 宽度
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);

		progressDialog.show();
		tvDownLoadVersion.setText("正在下载版本"+currentVersion);
	}

	public void showUpdateDialog(String msg, final String urlStr,final int isappIsForced,final String nextVersion,final String appVersionName,int code2) {
		// Skips the prompt when the saved ignored version equals nextVersion parsed to float and
		// code2 is 0; any other code2 shows the dialog even for an ignored version.
		if(CommonUtil.getIngoVersion(context)==(StringUtil.parseFloat(nextVersion))&&code2==0){
			return;
		}
		// The dialog and its listeners are built only on the first call; later calls just re-show
		// it, and its click handlers keep the url, versions and forced flag captured on that first
		// call.
		if (dialog == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
			dialog = new Dialog(context, R.style.alertView2);
			TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
			mTvOk = (TextView) view.findViewById(R.id.tv_ok);
			TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
			final CheckBox cbIgnoreVersion=(CheckBox) view.findViewById(R.id.cb_ignore_version);
			tvMessage.setText(msg.replace("\\r\\n", "\n"));
			dialog.show();
			dialog.setContentView(view);
			// A forced update (isappIsForced 1) replaces the message, hides the ignore box and
			// cancel button and blocks outside-touch dismissal, so the only way on is to download.
			if(isappIsForced==1){
				tvMessage.setText("新版本已经更新，该版本必须进行升级，否则将无法继续使用，请前往下载更新。");
				cbIgnoreVersion.setVisibility(View.GONE);//是否隐藏下次不在提示升级款
				dialog.setCanceledOnTouchOutside(false);
				tvCancle.setVisibility(View.GONE);
			}else{
				cbIgnoreVersion.setVisibility(View.VISIBLE);//是否隐藏下次不在提示升级款
				dialog.setCanceledOnTouchOutside(true);
				tvCancle.setVisibility(View.VISIBLE);
			}
			view.setLayoutParams(new FrameLayout.LayoutParams(
					CommonUtil.getScreenWidth(context)
							- CommonUtil.dip2px(context, 75), LayoutParams.WRAP_CONTENT));
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Returning true consumes the first Back press only in forced mode, so the
					// dialog cannot be closed with Back; otherwise Back works normally.
					return (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)&&isappIsForced==1;
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					if (dialog != null && dialog.isShowing()&&!((Activity)context).isFinishing()) {
						dialog.dismiss();
					}
				}
			});
			mTvOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//请求读取权限
                    final int[] sucessT = {0};
                    PermissionManger.checkPermission((Activity) context, "", new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            new PermissionManger.HasPermissionListener() {
                                @Override
                                public void onHasPermission(String permissonName) {
                                    sucessT[0]++;
                                    if(sucessT[0] == 1)
                                    {
                                        try {
                                            // In forced mode the dialog stays open during the
                                            // download; otherwise it closes first.
                                            if(isappIsForced!=1){
                                                if (dialog != null && dialog.isShowing()&&!((Activity)context).isFinishing()) {
                                                    dialog.dismiss();
                                                }
                                            }
                                            // A checked ignore box stores nextVersion and returns
                                            // without downloading, so the check at the top of this
                                            // method hides the dialog for that version next time.
                                            if(cbIgnoreVersion.isChecked()){
                                                //是否已经忽略了该版本
                                                CommonUtil.saveIngoVersion(context,StringUtil.parseFloat(nextVersion));
                                                return;
                                            }
                                            if (StringUtil.isEmpty(urlStr)) {
                                                ToastUtil.showToast(context, "服务下载地址不能为空");
                                                return;
                                            }
                                            // The button is disabled and isLoading is set before
                                            // the download, so repeated taps and later
                                            // showUpdateDialog calls neither start nor re-show
                                            // anything; messages 1 and -1 re-enable the button.
                                            mTvOk.setEnabled(false);
                                            isLoading = true;
                                            // Downloads only when the URL contains the fixed host
                                            // string; any other URL re-enables the button and
                                            // shows a warning instead.
                                            if(StringUtil.isContain(urlStr,"xparts.oss-cn-hangzhou.aliyuncs.com"))
                                            {
                                                downLoadFile(appVersionName,urlStr);
                                            }else
                                            {
                                                mTvOk.setEnabled(true);
                                                ToastUtil.showToast("此下载路径被第三方软件转移到" + urlStr + "，非汽配云路径，有疑问，请联系汽配云售后客服！");
                                            }
                                        } catch (Exception e) {
                                            mTvOk.setEnabled(true);
                                            ToastUtil.showToast(context, e.getMessage());
                                        }
                                    }
                                }
                            });
				}
			});
			tvCancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null && dialog.isShowing()&&!((Activity)context).isFinishing()) {
						dialog.dismiss();
					}
				}
			});
		}
		// Re-shows an existing dialog only when no download is running and the activity is not
		// finishing.
		if (!isLoading && dialog != null && !dialog.isShowing()&&!((Activity)context).isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Starts a download directly, without the dialog, the permission request or the host check; an
	 * empty URL only shows a toast.
	 */
	public void upDateApp(String appVersionName,String urlStr) {
		try {
			if (StringUtil.isEmpty(urlStr)) {
				ToastUtil.showToast(context, "服务下载地址不能为空");
				return;
			}
			isLoading = true;
			downLoadFile(appVersionName,urlStr);
		} catch (Exception e) {
			ToastUtil.showToast(context, e.getMessage());
		}
	}

	/**
	 * downLoadFile posts these codes: 2 means the total size is known, 3 is progress, 1 is
	 * finished, and -1 is a failure with the error text in obj. A Handler built with no Looper
	 * argument runs on the thread that created it, so this object must be built on the UI thread
	 * for the view updates to be legal.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Notification mode handles only 3 and 1 and returns, so messages 2 and -1 are dropped
			// there and isLoading is left unchanged.
			if(mIsshowNotification&&notification!=null){
				LogFactory.createLog().i("what-->"+msg.what);
				if (msg.what == 3) {
					// 更新进度
					notification.contentView.setProgressBar(R.id.notificationProgress,100, (int) (currentProcess * 100.0 / totalLength), false);
					notification.contentView.setTextViewText(R.id.notificationPercent,(int) (currentProcess * 100.0 / totalLength) + "%");
					mNotificationManager.notify(ID, notification);
				} else if (msg.what == 1) {
					// 下载完毕后安装
					update();
					if(mNotificationManager!=null){
						mNotificationManager.cancel(ID);//取消notification
					}
				}
				return;
			}
			// In dialog mode, completion closes the progress dialog, launches the installer and
			// frees the update button.
			if (msg.what == 1) {
				isDownLoadApp = false;
				if(progressDialog!=null&&progressDialog.isShowing() && context != null && !((Activity)context).isFinishing()) {
					progressDialog.dismiss();
				}
				isLoading = false;
				update();
				if(mTvOk != null){
					mTvOk.setEnabled(true);
				}
			} else if (msg.what == -1) {
				// Shows the exception message when there is one; isLoading is reset either way, so
				// the update dialog can be shown again.
				if (!StringUtil.isEmpty(msg.obj)) {
					String mess = msg.obj.toString();
					Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
				}
				isLoading = false;
				if (mTvOk != null) {
					mTvOk.setEnabled(true);
				}
			} else if (msg.what == 2) {
				// Sent before the first byte arrives, so the counter starts at 0M of the full
				// size.
				tvCount.setText("0M/" + convertToM(totalLength) + "M");
			} else if (msg.what == 3) {
				tvCount.setText(convertToM(currentProcess) + "M/"
						+ convertToM(totalLength) + "M");
				progressBar
						.setProgress((int) (currentProcess * 100 / totalLength));
				tvProgress.setText((int) (currentProcess * 100 / totalLength)+"%");
			}
		};
	};

	/**
	 * Formats bytes as mebibytes with two decimals; for example, 5242880 gives "5.00" and 1572864
	 * gives "1.50".
	 */
	private String convertToM(double length) {
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format((double) length / (1024 * 1024));
	}

	// 下载APK文件
	public void downLoadFile(String appVersionName,final String urlStr) {
		// Sets the static flag and, in dialog mode, shows the progress dialog, then streams the
		// HTTP body into the APK file on a new thread and reports through mHandler.
		isDownLoadApp = true;
		if(!mIsshowNotification){
			showProgressDialog(appVersionName);
		}
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(urlStr);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// The content length is cast to int and used as the percentage divisor for the
					// whole download.
					totalLength = (int) entity.getContentLength();
					mHandler.sendEmptyMessage(2);
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = saveFile();
						fileOutputStream = new FileOutputStream(file);
						byte[] b = new byte[4096];
						int j = 0;
						// Both progress counters are reset here because they are instance fields
						// shared across downloads.
						currentProcess = 0;
						downloadCount = 0;
						while ((j = is.read(b, 0, b.length)) != -1) {
							fileOutputStream.write(b, 0, j);
							currentProcess += j;
							// Throttles progress messages to about one per 10 percent. The first
							// chunk always posts and sets the threshold to 10, and later chunks
							// post only once the percent passes it; with 1000000 bytes, the post
							// at 110592 bytes (11%) raises it to 20. The threshold grows by only
							// 10 per post, so a jump of several steps posts again on each
							// following chunk until it catches up.
							if (downloadCount == 0
									|| (int) (currentProcess * 100.0 / totalLength) > downloadCount) {
								downloadCount += 10;
								mHandler.sendEmptyMessage(3);
							}
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					if (is != null) {
						is.close();
					}
					// The finish message is sent only when at least one byte was written, so an
					// empty body never starts the installer.
					if (currentProcess > 0)
						mHandler.sendEmptyMessage(1);
				} catch (ClientProtocolException e) {
					Message msg = new Message();
					msg.what = -1;
					msg.obj = e.getMessage();
					mHandler.sendMessage(msg);
				} catch (IOException e) {
					Message msg = new Message();
					msg.what = -1;
					msg.obj = e.getMessage();
					mHandler.sendMessage(msg);
				}

			};// end run
		}.start();
	}// end void

	/**
	 * 安装apk
	 */
	void update() {
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
			Uri uri = FileProvider.getUriForFile(context, "com.synetec.handscanner.fileprovider", new File(FileManager.getSaveFilePath(), apkNameStr));
			Intent inten =new Intent(Intent.ACTION_VIEW);
			inten.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			inten.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			inten.setDataAndType(uri,"application/vnd.android.package-archive");
			context.startActivity(inten);
		}else {
			// Before N, a plain file URI to the same path is used.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(FileManager.getSaveFilePath(), apkNameStr)),"application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
