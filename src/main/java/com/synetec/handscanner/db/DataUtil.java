/*
 * Reads the current user from the AppContext singleton and saves user data as JSON under the key
 * USER_KEY through PreferencesUtils, while also switching AppContext's login flag. Each alter
 * method follows one pattern: fetch the current user, change a single field, then save the whole
 * user again through addUser.
 */
package com.synetec.handscanner.db;

import android.content.Context;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.PreferencesUtils;

public class DataUtil {
	public static final User findCurrentUser(Context context) {
		return AppContext.getInstance().getUserBean();
	}

	public static final void addUser(Context context, User user) {// 保存用户信息
		// The flag is set before the null check; for a null user, clearCurrentUser then sets it
		// back to false and stores an empty string.
		AppContext.getInstance().setLogin(true);
		if(user!=null){
			new PreferencesUtils(context).saveData("USER_KEY", "USER_KEY", GsonUtil.converToJson(user));
		}else{
			clearCurrentUser(context);
		}
	}

	public static final void alterUserToken(Context context, String userid,
			String usertoken) {// 修改userToken
		// Requires a current user: if findCurrentUser returns null, the next assignment throws a
		// NullPointerException.
		User user = findCurrentUser(context);
		user.userToken = usertoken;
		addUser(context,user);
	}

	public static final void alterloginToken(Context context, String userid,
			String logintoken) {// 修改logintoken
		User user = findCurrentUser(context);
		user.logintoken = logintoken;
		addUser(context,user);
	}

	public static final void alterUserChainname(Context context, String userid,
			String chainname) {// 更新chainname
		User user = findCurrentUser(context);
		user.chainname = chainname;
		addUser(context,user);
	}

	public static final void alterUserexpireTime(Context context,
			String userid, String expireTime) {// 更新expireTime
		
		User user = findCurrentUser(context);
		user.expireTime = expireTime;
		addUser(context,user);
	}

	public static final void alterUserIsErp(Context context, String userid,
			String isERP) {// 更新isERP
		
		User user = findCurrentUser(context);
		user.isERP = isERP;
		addUser(context,user);
	}

	public static final void clearCurrentUser(Context context) {
		AppContext.getInstance().setLogin(false);
		new PreferencesUtils(context).saveData("USER_KEY", "USER_KEY","");
	}
}
