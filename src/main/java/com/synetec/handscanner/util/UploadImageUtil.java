/*
 * Builds multipart upload requests for image files whose paths come from Parametere values, aimed
 * at the upload URL that Constant gives for the stored context.
 */
package com.synetec.handscanner.util;

import android.content.Context;

import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.model.Parametere;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadImageUtil {
	private Context ctx;

	public UploadImageUtil(Context context) {
		ctx = context;
	}

	public UploadImageUtil() {
	}

	/**
	 * The form field name is the file's own name; for example, a value of /sdcard/a.jpg gives
	 * "a.jpg".
	 */
	public MultipartFormEntity pushImageRequest(Parametere parametere) {
		File file;
		file = new File(parametere.Value.toString());
		MultipartFormEntity entity = new MultipartFormEntity(Constant.getUploadUrl(ctx));
		entity.setFileField(file);
		entity.setFileFieldName(file.getName());
		return entity;
	}
	public MultipartFormEntity pushImageRequest(List<Parametere> parametere) {
		List<File> files=new ArrayList<>();
		// A null or empty list yields no files and the method returns null; otherwise every file
		// shares the first parameter's Key as its field name.
		for (int i = 0; parametere!=null&&i < parametere.size(); i++) {
			File file;
			file = new File(parametere.get(i).Value.toString());
			files.add(file);
		}
		if(files.size()!=0){
			MultipartFormEntity entity = new MultipartFormEntity(Constant.getUploadUrl(ctx));
			entity.setFiles(files);
			entity.setFileFieldName(parametere.get(0).Key);
			return entity;
		}
		return null;
	}
}
