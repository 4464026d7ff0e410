/*
 * Lets the user crop an image in a ClipImageLayout02 and store the cropped bitmap as a JPEG on
 * external storage. The crop tap shows a loading dialog, clips the bitmap and hands it to
 * saveJpeg. saveJpeg writes the file, has the media scanner index it, and hands its path back in
 * the picPath extra with result code 5 before finishing. The back tap finishes with no result set.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.zhy.view.ClipImageLayout02;
import com.synetec.wmsboard.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class CaiJian02Activity extends BaseActivity implements View.OnClickListener {

	private ClipImageLayout02 mClipImageLayout;
	TextView textCaiJian;
	TextView textBack;
	File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cai_jian02);
		initView();
	}

	/**
	 * Full path of the last JPEG written by saveJpeg, returned to the caller in the result intent.
	 */
	String picPath;

	public void initView() {
		mClipImageLayout = (ClipImageLayout02) findViewById(R.id.id_clipImageLayout);
		textCaiJian = (TextView) findViewById(R.id.textViewCai);
		textBack = (TextView) findViewById(R.id.back);
		textCaiJian.setOnClickListener(this);
		textBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.textViewCai:
			showLoadDialog("玩命裁剪中...");
			Bitmap bitmap = mClipImageLayout.clip();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			if (bitmap != null) {
				saveJpeg(bitmap);
			}
			break;

		}
	}

	/**
	 * Saves into a 图片pic folder at the external-storage root, made on first use, with a name built
	 * from the current time as yyyyMMdd_hhmmss plus .jpg, so saves within one second share a name.
	 * When storage isn't mounted it only toasts and the screen stays open.
	 */
	public void saveJpeg(Bitmap bitmap) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File path = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "图片pic");
			if (!path.exists()) {
				path.mkdirs();
				Toast.makeText(this, "创建拍照文件目录成功", Toast.LENGTH_SHORT).show();
			}

			String timestamp = DateFormat.format("yyyyMMdd_hhmmss",
					Calendar.getInstance(Locale.CHINA)) + ".jpg";
			String fileName = "/mnt/sdcard/PhoneHelper/Picture/" + timestamp;

			BufferedOutputStream bos = null;
			try {
				picPath = path + File.separator + timestamp;
				// An unopenable file prints the exception and leaves the screen open with no
				// result; the finally block closes the stream either way.
				bos = new BufferedOutputStream(new FileOutputStream(picPath));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 将bitmap压缩成JPEG格式，质量100，输出到bos
				Uri uri = Uri.fromFile(new File(picPath));
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						uri));

				Intent intent = new Intent();
				intent.putExtra("picPath", picPath);
				// Result code 5, where the first crop screen uses 4, so a caller can tell which
				// crop screen sent the picPath.
				setResult(5, intent);
				finish();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (bos != null) {
						bos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			Toast.makeText(this, "未找到SD卡", Toast.LENGTH_SHORT).show();
		}
	}

}
