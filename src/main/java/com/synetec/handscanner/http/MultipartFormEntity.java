package com.synetec.handscanner.http;

import android.os.Handler;

import java.io.File;
import java.util.List;

/**
 * A multipart upload: one file (fileField, sent as "file" under fileFieldName) or a list of
 * files (sent as "file_0", "file_1", ...), plus the text fields. With a handler set, the
 * upload of the single file reports its progress to it as messages whose what is the percent.
 */
public class MultipartFormEntity extends RequestEntity {

	private File fileField;
	private String fileFieldName;
	/**
	 * Raw type: the element type of the files is not fixed here.
	 */
	@SuppressWarnings("rawtypes")
	private List files;
	/**
	 * Progress is reported only for the single fileField upload; the files list gets none.
	 */
	private Handler handler;

	/**
	 * The method keeps RequestEntity's default of 1, which is POST.
	 */
	public MultipartFormEntity(String url) {
		super(url);
	}

	public File getFileField() {
		return fileField;
	}

	public void setFileField(File fileField) {
		this.fileField = fileField;
	}

	public String getFileFieldName() {
		return fileFieldName;
	}

	public void setFileFieldName(String fileFieldName) {
		this.fileFieldName = fileFieldName;
	}

	@SuppressWarnings("rawtypes")
	public List getFiles() {
		return files;
	}

	@SuppressWarnings("rawtypes")
	public void setFiles(List files) {
		this.files = files;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}
