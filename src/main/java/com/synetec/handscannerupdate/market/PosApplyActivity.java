/*
 * Screen for applying for a POS terminal; onCreate runs only the base activity setup and sets no
 * layout.
 */
package com.synetec.handscannerupdate.market;

import android.os.Bundle;

import com.synetec.handscanner.ui.BaseActivity;

/**
 * POS机申请
 */
public class PosApplyActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
