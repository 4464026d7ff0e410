package com.synetec.handscanner.model;

/**
 * 获取条码正则表达式
 * */
public class BarcodeRegx {
	/**
	 * regx : (?:01)(\d{14})(?:17)(\d{6})?(?:15)(\d{6})?(?:10)(\w{0,})
	 */

	public String regx;
}
