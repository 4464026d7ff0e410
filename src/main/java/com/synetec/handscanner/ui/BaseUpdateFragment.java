package com.synetec.handscanner.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment base for the updated screens: onCreateView inflates through onInflaterLayout, then
 * hands the view to onBindView.
 */
public abstract class BaseUpdateFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The subclass inflates first. onBindView then gets that root to look up its views before
		// it is returned.
		View view = onInflaterLayout(inflater, container, savedInstanceState);
		onBindView(view);
		return view;
	}

	protected abstract View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract void onBindView(View view);
}
