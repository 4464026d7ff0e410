package com.synetec.handscanner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.synetec.handscanner.model.User;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.PreferencesUtils;
import com.synetec.handscanner.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The application: a process-wide store of values (put/get), the logged-in user, the login
 * flag, and two lists of open activities that can be finished together.
 * The manifest's application must name this class.
 */
public class AppContext extends Application {

	/**
	 * Null until onCreate runs, so getInstance must not be used before the application is created.
	 */
	private static AppContext instance;
	/** Whether the app is in the foreground; BaseActivity sets it. */
	public static boolean isActive = false;
	private static Context currentContext;

	/**
	 * A plain HashMap that is not synchronized; values live only as long as the process.
	 */
	private final Map<String, Object> values = new HashMap<String, Object>();
	private final List<Activity> activityList = new ArrayList<Activity>();
	private final List<Activity> activityList2 = new ArrayList<Activity>();
	private User userBean;
	private boolean login;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first in onCreate, before any screen can call getInstance.
		instance = this;
		// A user saved by an earlier run counts as logged in.
		login = !StringUtil.isEmpty(PreferencesUtils.getData(this, "USER_KEY", "USER_KEY"));
	}

	public static AppContext getInstance() {
		return instance;
	}

	/** The activity last created (BaseActivity sets it). */
	public static Context getCurrentContext() {
		return currentContext;
	}

	public static void setCurrentContext(Context context) {
		currentContext = context;
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}

	/**
	 * The current user: the one set by setUserBean, else the one saved by DataUtil.addUser, else
	 * null.
	 */
	public User getUserBean() {
		// Read from preferences lazily. After setLogin(false) clears it, the next call reads the
		// saved user again if one is still stored.
		if (userBean == null) {
			String json = PreferencesUtils.getData(this, "USER_KEY", "USER_KEY");
			if (!StringUtil.isEmpty(json)) {
				userBean = GsonUtil.getPerson(json, User.class);
			}
		}
		return userBean;
	}

	public void setUserBean(User user) {
		this.userBean = user;
	}

	public boolean isLogin() {
		return login;
	}

	/** Logging out (false) also forgets the current user. */
	public void setLogin(boolean login) {
		this.login = login;
		if (!login) {
			userBean = null;
		}
	}

	public void addActivity(Activity activity) {
		// Nulls and duplicates are skipped, so each activity is finished at most once.
		if (activity != null && !activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/** Finishes every activity added with addActivity and empties the list. */
	public void clearActivity() {
		// Loops over a copy, so a change to activityList while activities finish cannot break the
		// loop.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared even of activities that were already finishing.
		activityList.clear();
	}

	/** Finishes the activities of the list added with addActivity that are of class cls. */
	public void finishActivity(Class<?> cls) {
		finish(activityList, cls, true);
	}

	/** Finishes every activity added with addActivity except those of class cls. */
	public void finishOthersActivity(Class<?> cls) {
		finish(activityList, cls, false);
	}

	public void addActivity2(Activity activity) {
		if (activity != null && !activityList2.contains(activity)) {
			activityList2.add(activity);
		}
	}

	/** Finishes the activities added with addActivity2 that are of class cls. */
	public void finishActivity2(Class<?> cls) {
		finish(activityList2, cls, true);
	}

	/**
	 * same=true finishes the activities whose class is exactly cls; subclasses do not match,
	 * because getClass is compared with ==. same=false finishes all the others. Null entries are
	 * always dropped.
	 */
	private static void finish(List<Activity> list, Class<?> cls, boolean same) {
		Iterator<Activity> it = list.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (activity == null) {
				it.remove();
			} else if ((activity.getClass() == cls) == same) {
				// Removed through the iterator, so the loop stays valid while the list shrinks.
				it.remove();
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}
}
