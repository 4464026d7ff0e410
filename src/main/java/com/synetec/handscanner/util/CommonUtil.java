package com.synetec.handscanner.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Device, screen, input, file and network helpers.
 */
public class CommonUtil {

	private static final String IGNORE_VERSION_FILE = "ignoreversion";

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return getMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return getMetrics(context).heightPixels;
	}

	private static DisplayMetrics getMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			wm.getDefaultDisplay().getMetrics(dm);
		} else {
			dm = context.getResources().getDisplayMetrics();
		}
		return dm;
	}

	/** Hides the soft keyboard shown for the window of view v. */
	public static void hiddenInput(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && v != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/** Shows the soft keyboard for view v. */
	public static void showInput(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && v != null) {
			v.requestFocus();
			imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** Draws view at width x height (its own size where 0) into a bitmap. */
	public static Bitmap saveCurrentImage(View view, int width, int height) {
		if (width > 0 && height > 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		int w = Math.max(1, view.getWidth());
		int h = Math.max(1, view.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Draws view into a bitmap and saves it as a JPEG (quality 80) in folder dirName of the root
	 * path; returns the file path, or "" when it could not be saved.
	 */
	public static String saveCurrentImage(View view, int width, int height, String dirName) {
		return saveBitmap(saveCurrentImage(view, width, height), dirName, 80);
	}

	/** As saveCurrentImage with a folder, at quality 100. */
	public static String saveCurrentImage2_100(View view, int width, int height, String dirName) {
		return saveBitmap(saveCurrentImage(view, width, height), dirName, 100);
	}

	private static String saveBitmap(Bitmap bitmap, String dirName, int quality) {
		try {
			File dir = new File(getRootFilePath() + dirName);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			return "";
		}
	}

	/** Tells the media scanner about a new image file so the gallery shows it. */
	public static void updateFileImageview(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(file));
		context.sendBroadcast(intent);
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Puts text on the clipboard. */
	public static void copy(String content, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm != null) {
			cm.setPrimaryClip(ClipData.newPlainText("text", content));
		}
	}

	/** Whether a process of this app is in the foreground. */
	public static boolean isAppOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (packageName.equals(process.processName)
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The external storage root (or the data folder without one), ending in "/". */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		}
		return Environment.getDataDirectory().getAbsolutePath() + "/data/";
	}

	/** The MAC address of the wlan0 interface, or "" when there is none. */
	public static String getIpAndMacAddress() {
		return getMac("wlan0");
	}

	/** The MAC address of the wired eth0 interface, or "" when there is none. */
	public static String getWireMac() {
		return getMac("eth0");
	}

	private static String getMac(String name) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.getName().equalsIgnoreCase(name)) {
					continue;
				}
				byte[] mac = ni.getHardwareAddress();
				if (mac == null) {
					return "";
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					sb.append(String.format("%02X:", b));
				}
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}
				return sb.toString();
			}
		} catch (Exception e) {
		}
		return "";
	}

	/** The device's IP address: the wifi one on wifi, else the first IPv4 non-loopback one. */
	public static String getIPAddress(Context context) {
		if (isWifi(context)) {
			return getWifiIP(context);
		}
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	/** The wifi IP address as dotted text, or "" without one. */
	public static String getWifiIP(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wm == null || wm.getConnectionInfo() == null) {
			return "";
		}
		int ip = wm.getConnectionInfo().getIpAddress();
		if (ip == 0) {
			return "";
		}
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The connected wifi: "mac" (its BSSID) and "wifiming" (its name); empty when not on wifi. */
	public static Map<String, Object> geWifi(Context context) {
		Map<String, Object> map = new HashMap<String, Object>();
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wm != null && isWifi(context)) {
			WifiInfo info = wm.getConnectionInfo();
			if (info != null) {
				map.put("mac", info.getBSSID() == null ? "" : info.getBSSID());
				String ssid = info.getSSID() == null ? "" : info.getSSID();
				map.put("wifiming", ssid.replace("\"", ""));
			}
		}
		return map;
	}

	/** A round copy of bitmap (the largest circle in its middle). */
	public static Bitmap makeRoundCorner(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF rect = new RectF(0, 0, size, size);
		canvas.drawOval(rect, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/** Whether the device is an iData handheld scanner. */
	public static boolean isIdataPhone() {
		String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
		String model = Build.MODEL == null ? "" : Build.MODEL.toLowerCase();
		return maker.contains("idata") || model.contains("idata");
	}

	/** A piece of the activity's screen: width x height from (x, y). */
	public static Bitmap getBitmap(Activity activity, int x, int y, int width, int height) {
		View decor = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		x = Math.max(0, Math.min(x, screen.getWidth() - 1));
		y = Math.max(0, Math.min(y, screen.getHeight() - 1));
		width = Math.max(1, Math.min(width, screen.getWidth() - x));
		height = Math.max(1, Math.min(height, screen.getHeight() - y));
		return Bitmap.createBitmap(screen, x, y, width, height);
	}

	/** Remembers that the user chose to skip update version. */
	public static void saveIngoVersion(Context context, float version) {
		SharedPreferences sp = context.getSharedPreferences(IGNORE_VERSION_FILE, Context.MODE_PRIVATE);
		sp.edit().putFloat("version", version).commit();
	}

	/** The version the user chose to skip, or 0. */
	public static float getIngoVersion(Context context) {
		return context.getSharedPreferences(IGNORE_VERSION_FILE, Context.MODE_PRIVATE).getFloat("version", 0f);
	}

	/** The device maker. */
	public static String getCS() {
		return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
	}

	/** The device model. */
	public static String getModel() {
		return Build.MODEL == null ? "" : Build.MODEL;
	}

	/**
	 * Downloads urlPath on a thread into the download folder of the root path as fileName, then
	 * tells handler: what 1 when saved, what -1 with a message in obj when not.
	 */
	public static void downLoadFile(final String urlPath, final Handler handler, final String fileName) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				try {
					File dir = new File(getRootFilePath() + "download/");
					if (!dir.exists()) {
						dir.mkdirs();
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(urlPath).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(new File(dir, fileName));
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					conn.disconnect();
					msg.what = 1;
				} catch (Exception e) {
					msg.what = -1;
					msg.obj = "下载失败";
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	/** Whether the phone's contacts hold number. */
	public static boolean contactNameByNumber(Context context, String number) {
		if (number == null || number.length() == 0) {
			return false;
		}
		Cursor cursor = null;
		try {
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
			cursor = context.getContentResolver().query(uri,
					new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
			return cursor != null && cursor.getCount() > 0;
		} catch (Exception e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** Adds a contact with a name, a mobile number and an email. */
	public static void addContact(Context context, String name, String phone, String email) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
				.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
		if (email != null && email.length() > 0) {
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Email.DATA, email).build());
		}
		try {
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
		}
	}
}
