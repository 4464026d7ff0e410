/*
 * Key/value entry that carries an extra Mode string alongside the value.
 */
package com.synetec.handscanner.http.okhttp;

public class ReturnItem {
	
	public String Key;// 返回值中的键
	public Object Value;// 键对应的值
	public String Mode;

}
