/*
 * Hosts three shopping tabs, one page fragment each, in a ViewPager tied to a SmartTabLayout. The
 * fragment is registered on EventBus from onCreate to onDestroy, and onMessageEvent switches tabs
 * when a guide event arrives. InnerPagerAdapter keeps a list of live page fragments indexed by
 * position.
 */
package com.melbelio.mall.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ixvoro.apps.R;
import com.melbelio.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 */
public class OpenSaveMoneyModeFragment extends Fragment{
    public static final String TAG = OpenSaveMoneyModeFragment.class.getSimpleName();


    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    /**
     * Set in onCreate. setUserVisibleHint only logs it.
     */
    private boolean created;
    private InnerPagerAdapter pagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids a second registration, which EventBus rejects with an exception, if
        // onCreate runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        created = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layView = inflater.inflate(R.layout.fragment_open_save_money_mode, container, false);
        tabLayout = layView.findViewById(R.id.tab_layout);
        viewPager = layView.findViewById(R.id.viewpager);
        // Runs on every onCreateView, so each recreated view gets a new adapter bound to the child
        // fragment manager.
        setupViewPager();
        return layView;
    }

    private void setupViewPager() {
        List<String> titles = new ArrayList<>();
        titles.add("淘宝");
        titles.add("拼多多");
        titles.add("京东");
        pagerAdapter = new InnerPagerAdapter(getChildFragmentManager(), titles);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps all of them alive once they have been created.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint() isVisibleToUser=" + isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint() isCreated=" + created);
        if (!created){}
    }

    /**
     * Delivered on the main thread because it changes the ViewPager. Indices follow the title
     * order in setupViewPager, so 1 selects the second tab and 2 the third.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent != null){
            switch (messageEvent.getEventType()){
                case MessageEvent.EVENT_CHANGE_PDD_GUIDE_TAB:
                    viewPager.setCurrentItem(1);
                    break;
                case MessageEvent.EVENT_CHANGE_JD_GUIDE_TAB:
                    viewPager.setCurrentItem(2);
                    break;
                default:break;
            }
        }

    }



    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /********************************* 内部适配器类 *******************************************/

    class InnerPagerAdapter extends FragmentStatePagerAdapter {
        List<String> titles;
        List<Fragment> fragments;
        Fragment currentFragment;


        /**
         * Title order sets the page count and the labels. getItem maps positions 0 to 2 to the
         * three page fragments.
         */
        private InnerPagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            fragments = new ArrayList<>();
            this.titles = titles;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for any position above 2. getCount is bound to the three titles, so
            // only positions 0 to 2 are requested.
            Fragment fragment = null;
            switch (position){
                case 0:
                    fragment = new SaveMoneyTaobaoFragment();
                    break;
                case 1:
                    fragment = new SaveMoneyPddFragment();
                    break;
                case 2:
                    fragment = new SaveMoneyJdFragment();
                    break;
                default:break;
            }
            return fragment;
        }

        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page the pager currently treats as primary before passing the call on.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment)super.instantiateItem(container, position);
            // Pads the list with nulls so set(position) cannot go out of range. For example,
            // position 2 on an empty list adds three nulls and then fills index 2.
            while(fragments.size() <= position) {
                fragments.add(null);
            }
            fragments.set(position, fragment);
            return fragment;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Nulls the slot instead of removing it, so the indices of the other pages stay the
            // same.
            this.fragments.set(position, null);
        }

        @Override
        public int getItemPosition(Object object) {
            // 返回 POSITION_NONE，数据刷新时重建页面
            return POSITION_NONE;
        }

        /**
         * Any exception thrown while restoring the saved page state is caught and discarded, so
         * restoration cannot throw out of this method.
         */
        public void restoreState(Parcelable state, ClassLoader loader) {
            try {
                super.restoreState(state, loader);
            } catch (Exception e) {
            }
        }
    }

}
