/*
 * Pages through categories, building a CategoryFragment for each one with the channel id, category
 * id and category name as its arguments. The channel id is read only when getItem runs, so
 * setChannelId must come before pages are created to reach them. instantiateItem and destroyItem
 * keep a position-indexed record of live fragments, which getFragmentAtItem reads.
 */
package com.melbelio.mall.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.renrimex.blockchain.model.bean.mall.CategoryBean;
import com.melbelio.mall.ui.CategoryFragment;

import java.util.ArrayList;
import java.util.List;

public class ShopCategoryFragmentAdapter extends FragmentStatePagerAdapter {
    private List<CategoryBean> categories;
    private String channelId;
    /**
     * Sparse by position: slots of pages not yet created or already destroyed hold null.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private Fragment primaryFragment;

    public ShopCategoryFragmentAdapter(FragmentManager fragmentManager, List<CategoryBean> typeList) {
        super(fragmentManager);
        this.categories = typeList;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setTypeList(List<CategoryBean> typeList) {
        if(typeList != null) {
            this.categories = typeList;
            // With getItemPosition returning POSITION_NONE, this refresh discards every existing
            // page and rebuilds them from the new list.
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made each time the pager needs a page that the FragmentManager does
        // not already hold.
        Fragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        bundle.putString("INTENT_EXTRA_CATE_ID", categories.get(position).getId());
        bundle.putString("channelName", categories.get(position).getSubcname());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getSubcname();
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as gone on each data change, so no fragment outlives a list swap with
        // stale arguments.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        primaryFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        // Pads with nulls so that set does not go out of bounds. For example, position 3 on an
        // empty list adds four nulls, then fills index 3.
        while(fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, (Fragment) object);
        return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Clears the slot but keeps the list's length, so the positions of later pages stay the
        // same.
        fragments.set(position, null);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Any exception while restoring saved pager state is caught here and not passed on.
        try {
            super.restoreState(state, loader);
        } catch (Exception ign) {
        }
    }

    public Fragment getFragmentAtItem(int position) {
        Fragment fragment;
        // Returns null past the recorded range. A cleared slot also returns null.
        if (fragments.size() <= position) {
            fragment = null;
        } else {
            fragment = fragments.get(position);
        }
        return fragment;
    }
}
