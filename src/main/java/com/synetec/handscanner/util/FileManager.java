/*
 * Builds storage directory paths by appending a fixed subfolder name to the root path from
 * CommonUtil, one path for saved files and one for voice recordings.
 */
package com.synetec.handscanner.util;

/**
 * <p> SD卡文件管理类
 * 
 */
public class FileManager {

	/**
	 * 获取保存文件的地址
	 */
	public static String getSaveFilePath() {
		if (CommonUtil.hasSDCard()) {
			return CommonUtil.getRootFilePath() + "com/synetec/";
		} else
			return CommonUtil.getRootFilePath() + "com/synetec/";
	}
	
	/**
	 * 获取录音的地址
	 */
	public static String getSaveVoicePath() {
		if (CommonUtil.hasSDCard()) {
			return CommonUtil.getRootFilePath() + "qpy_voice/";
		} else
			return CommonUtil.getRootFilePath() + "qpy_voice/";
	}
}
