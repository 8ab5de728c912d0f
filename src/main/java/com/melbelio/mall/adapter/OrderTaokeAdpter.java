/*
 * Pages order web views in a ViewPager with one tab per channel title, each page a WebFragment on
 * the H5 order URL. Page 0 uses the plain URL, page 1 adds type=jd and every later page adds
 * type=pdd. Live fragments are tracked by position in mFragments through instantiateItem and
 * destroyItem, and the shown one in currentFragment through setPrimaryItem. getItemPosition
 * returns POSITION_NONE so that notifyDataSetChanged rebuilds every page.
 */
package com.melbelio.mall.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.renrimex.blockchain.apputils.Config;
import com.melbelio.feeds.WebFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单页面的 adapter
 */
public class OrderTaokeAdpter extends FragmentStatePagerAdapter {

    /**
     * Indexed by page position; a slot is null for pages that were destroyed or never created.
     */
    public List<Fragment> mFragments = new ArrayList<>();
    List<String> channels;
    public Fragment currentFragment;
    private int tabType;

    public OrderTaokeAdpter(FragmentManager fm, List<String> channels, int tabType) {
        super(fm);
        this.channels = channels;
        this.tabType = tabType;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns either a fragment restored from saved state or a new one from
        // getItem.
        Object fragment = super.instantiateItem(container, position);
        // Pads with nulls so that set() cannot go out of range, for example size 1 and position 2
        // add two nulls first.
        while (mFragments.size() <= position) {
            mFragments.add(null);
        }
        mFragments.set(position, (Fragment) fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The slot is set to null rather than removed, so later positions keep their indexes, and
        // instantiateItem has already created this slot.
        mFragments.set(position, null);
    }

    /**
     * Only the titles reference changes; the pager shows the new count and titles after the caller
     * calls notifyDataSetChanged.
     */
    public void setFeedsChannel(List<String> channels) {
        this.channels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Only positions 0 and 1 are mapped on their own, and every other position falls through
        // to the pdd URL.
        if (position == 0) {
            fragment = new WebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key_web_url"
                    , Config.SERVER_URLS.H5_ORDER.url);
            fragment.setArguments(bundle);
        } else if (position == 1) {
            fragment = new WebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key_web_url"
                    , Config.SERVER_URLS.H5_ORDER.url+"?type=jd");
            fragment.setArguments(bundle);
        } else {
            fragment = new WebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key_web_url"
                    , Config.SERVER_URLS.H5_ORDER.url+"?type=pdd");
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count follows the channel list, so the pages past index 1 all load the pdd URL.
        return channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE every existing page is dropped on notifyDataSetChanged and then
        // created again through getItem.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // This is recorded before the superclass call and keeps whichever fragment the pager last
        // made primary.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    /**
     * get needed the fragment
     */
    public Fragment getFragmentAtItem(int position) {
        // Returns null past the end, and for a destroyed slot.
        return mFragments.size() <= position ? null : mFragments.get(position);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Any exception while restoring saved page state is caught and dropped, so a failed
        // restore does not reach the caller.
        try {
            super.restoreState(state, loader);
        } catch (Exception ignore) {
        }
    }
}
