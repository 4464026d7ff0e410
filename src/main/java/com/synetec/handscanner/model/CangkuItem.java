package com.synetec.handscanner.model;

/**
 * 管理员权限
 * 
 */
public class CangkuItem {
	/**
	 * Key, Mode and Value start with capitals, so the incoming field names must match exactly.
	 */
	public String Key;// menuid
	public String Mode;// 权限code
	/**
	 * Value is typed as Object, so callers must check its runtime type before casting.
	 */
	public Object Value;// 默认y

}
