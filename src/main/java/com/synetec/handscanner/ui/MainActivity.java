package com.synetec.handscanner.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.lxh.slidingmenu.lib.SlidingMenu;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

/**
 * Main screen of the scanner client: a sliding menu holding MineFragment beside the home tiles,
 * MainFragment for ERP users (isERP not 0), ProjectFragment for the others.
 */
public class MainActivity extends BaseActivity {
	private SlidingMenu menu;
	private long beforTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.getInstance().addActivity(this);
		setContentView(R.layout.slidingmenu_main);
		menu = new SlidingMenu(this);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setFadeDegree(0.35f);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// A third of the screen width stays visible beside the open menu. For example, a 1080 px
		// screen keeps 360 px.
		menu.setBehindOffset(dm.widthPixels / 3);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMode(SlidingMenu.LEFT);
		menu.setContent(R.layout.slidingmenu_content);
		menu.setMenu(R.layout.slidingmenu_menu);
		Fragment content;
		// A missing user, or an isERP that parses to 0, gives ProjectFragment.
		if (mUser != null && StringUtil.parseDouble(mUser.isERP) != 0) {
			content = new MainFragment();
		} else {
			content = new ProjectFragment();
		}
		// commitAllowingStateLoss lets this go through even after the state has been saved, where
		// commit would throw.
		getSupportFragmentManager().beginTransaction().replace(R.id.slidingmenu_content, content).commitAllowingStateLoss();
		getSupportFragmentManager().beginTransaction().replace(R.id.slidingmenu_menu, new MineFragment()).commitAllowingStateLoss();
	}

	public void showMenu() {
		menu.showMenu();
	}

	public void closeMenu() {
		menu.showContent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - beforTime) > 2000) {// 两次按键间隔大于2秒，不退出
				ToastUtil.showToast("再按一次退出程序");
				beforTime = System.currentTimeMillis();
			} else {
				// A second back within 2 s closes the AppContext activities, those tracked by
				// FinishSelectActivity, and then this one.
				AppContext.getInstance().clearActivity();
				FinishSelectActivity.getInstance().finishAllActivity();
				finish();
			}
			// Back is consumed in both branches, so the default handling never runs for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
