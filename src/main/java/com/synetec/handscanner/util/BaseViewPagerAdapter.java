/*
 * Pager adapter that serves a caller-supplied list of fragments by position; a null list yields
 * zero pages.
 */
package com.synetec.handscanner.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class BaseViewPagerAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> list;

    /**
     * FragmentManager使用getSupportFragmentManager()
     */
    public BaseViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public int getCount() {

        return list == null ? 0 : list.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager requests only positions from 0 to getCount() minus one.
        return list.get(position);
    }

}
