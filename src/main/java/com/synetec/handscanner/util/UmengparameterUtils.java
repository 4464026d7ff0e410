/*
 * Builds a one-entry map, "companyName", from the current user's rentname; a null user bean throws
 * NullPointerException.
 */
package com.synetec.handscanner.util;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.model.User;

import java.util.HashMap;

public class UmengparameterUtils {
	public static HashMap<String, String> setParameter() {
		User userBean = AppContext.getInstance().getUserBean();
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("companyName", StringUtil.parseEmpty(userBean.rentname));
		return parameter;
	}
}
