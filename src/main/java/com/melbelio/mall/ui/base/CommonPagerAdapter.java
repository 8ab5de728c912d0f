/*
 * Pages a caller-supplied list of fragments in a ViewPager, one page per list entry in list order,
 * and lets state restoration fail quietly.
 */
package com.melbelio.mall.ui.base;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class CommonPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public CommonPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public void restoreState(Parcelable parcelable, ClassLoader loader) {
        // Any exception while restoring saved page state is swallowed, so the pager goes on
        // without that state instead of crashing.
        try {
            super.restoreState(parcelable, loader);
        } catch (Exception e) {
            // 恢复状态失败时忽略
        }

    }
}
