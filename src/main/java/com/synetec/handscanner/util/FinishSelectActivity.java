package com.synetec.handscanner.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities (BaseActivity adds each) so chosen ones, or all, can be finished.
 */
public class FinishSelectActivity {

	private static FinishSelectActivity instance;
	private final List<Activity> activityList = new ArrayList<Activity>();

	private FinishSelectActivity() {
	}

	public static synchronized FinishSelectActivity getInstance() {
		if (instance == null) {
			instance = new FinishSelectActivity();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (activity != null && !activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/** Finishes activity (if it is open) and drops it from the list; null is ignored. */
	public void finishActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		activityList.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/** Finishes every kept activity and empties the list. */
	public void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
