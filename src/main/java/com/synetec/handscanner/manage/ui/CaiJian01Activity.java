/*
 * Lets the user crop an image in a ClipImageLayout01 and save the cropped bitmap as a JPEG on
 * external storage. Tapping the crop text shows a loading dialog, clips the bitmap and passes it
 * to saveJpeg. saveJpeg writes the file, asks the media scanner to index it, and returns its path
 * in the picPath extra with result code 4 before finishing. Tapping back finishes with no result
 * set.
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
import com.synetec.handscanner.zhy.view.ClipImageLayout01;
import com.synetec.wmsboard.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class CaiJian01Activity extends BaseActivity implements View.OnClickListener {

	private ClipImageLayout01 mClipImageLayout;
	TextView textCaiJian;
	TextView textBack;
	File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cai_jian01);
		initView();
	}

	/**
	 * Full path of the last saved JPEG, set by saveJpeg and sent back in the result intent.
	 */
	String picPath;

	public void initView() {
		mClipImageLayout = (ClipImageLayout01) findViewById(R.id.id_clipImageLayout);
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
	 * Writes into a 图片pic folder at the external-storage root, creating it on first use, and names
	 * the file from the current time as yyyyMMdd_hhmmss plus .jpg, so two saves in the same second
	 * share a name. If storage isn't mounted it only shows a toast and the activity stays open.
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
				// If the file can't be opened the exception is printed and the activity stays open
				// with no result; the finally block closes the stream on both paths.
				bos = new BufferedOutputStream(new FileOutputStream(picPath));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 将bitmap压缩成JPEG格式，质量100，输出到bos
				Uri uri = Uri.fromFile(new File(picPath));
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						uri));

				Intent intent = new Intent();
				intent.putExtra("picPath", picPath);
				// Result code 4, where the second crop screen uses 5, so a caller can tell which
				// crop screen sent the picPath.
				setResult(4, intent);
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
