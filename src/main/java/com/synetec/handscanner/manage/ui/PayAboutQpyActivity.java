package com.synetec.handscanner.manage.ui;

import com.synetec.handscanner.ui.AboutQpyActivity;

/**
 * 关于 as opened from the shop settings and the side menu: the same screen as AboutQpyActivity
 * (application name and version).
 */
public class PayAboutQpyActivity extends AboutQpyActivity {
}
