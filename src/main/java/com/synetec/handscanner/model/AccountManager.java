package com.synetec.handscanner.model;

/**
 * 子账号管理model
 * */
public class AccountManager {
	/**
	 * id : 6
	 * fullname : 测试的人
	 */

	public int id;
	/**
	 * fullname holds a display name such as 测试的人; id is numeric, unlike the string ids used in the
	 * other models.
	 */
	public String fullname;
}
