/*
 * Pages through category types. The first page is a ShopMainItemFragment, and every later page is
 * a GeneralFragment, each given the type's id and name as arguments. instantiateItem and
 * destroyItem keep a position-indexed record of live fragments for getFragmentAtItem. setTypeList
 * swaps the data and, with getItemPosition returning POSITION_NONE, forces all pages to be
 * rebuilt.
 */
package com.melbelio.mall.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.renrimex.blockchain.model.bean.mall.CategoryTypeBean;
import com.melbelio.mall.shop.ShopMainItemFragment;
import com.melbelio.mall.ui.GeneralFragment;

import java.util.ArrayList;
import java.util.List;

public class ShopMenuAdapter extends FragmentStatePagerAdapter {
    private List<CategoryTypeBean> categoryTypes;
    /**
     * Indexed by page position; null marks a page that is not created or has been destroyed.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private Fragment primaryFragment;

    public ShopMenuAdapter(FragmentManager fragmentManager, List<CategoryTypeBean> typeList) {
        super(fragmentManager);
        this.categoryTypes = typeList;
    }

    public void setTypeList(List<CategoryTypeBean> typeList) {
        // A null list is ignored, so the pager keeps its current pages.
        if(typeList != null) {
            this.categoryTypes = typeList;
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Position 0 stores channelId as an int, while other positions store it as a String.
        // Readers of the arguments must use the matching getter.
        if(position == 0) {
            fragment = new ShopMainItemFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("channelId", categoryTypes.get(position).getTypeId());
            bundle.putString("channelName", categoryTypes.get(position).getTypeName());
            fragment.setArguments(bundle);
        } else {
            fragment = new GeneralFragment();
            Bundle bundle = new Bundle();
            // Converts the numeric type id to text, for example 7 becomes "7".
            bundle.putString("channelId", "" + categoryTypes.get(position).getTypeId());
            bundle.putString("channelName", categoryTypes.get(position).getTypeName());
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return categoryTypes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categoryTypes.get(position).getTypeName();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every data change treats all current pages as removed, so getItem runs again with the
        // new list.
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
        // Grows the list with nulls up to the requested position. For example, position 2 on a
        // list of size 1 adds two nulls before setting index 2.
        while(fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, (Fragment) object);
        return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Nulls the slot instead of removing it, so indexes of the other pages do not shift.
        fragments.set(position, null);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Exceptions from restoring saved state are swallowed, so a failed restore does not reach
        // the caller.
        try {
            super.restoreState(state, loader);
        } catch (Exception ign) {
        }
    }

    public Fragment getFragmentAtItem(int position) {
        Fragment fragment;
        // Null past the recorded range, and for an empty slot.
        if (fragments.size() <= position) {
            fragment = null;
        } else {
            fragment = fragments.get(position);
        }
        return fragment;
    }
}
