package com.melbelio.feeds;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renrimex.blockchain.model.bean.feeds.FeedsChannel;
import com.renrimex.blockchain.model.bean.feeds.FeedsChannelConfigResult;
import com.renrimex.common.tools.system.ViewUtil;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MainActivity;
import com.melbelio.main.MainActivityViewModel;
import com.melbelio.statistics.PageStatistic;
import com.melbelio.widget.redpack.RedPackCountDownComponent;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The news tab of the main screen: a search bar with the timed red packet, the user's news
 * channels as tabs (the "+" opens the channel manager) and one feed per channel. The channels
 * follow MainActivityViewModel's channel config, so the tabs change with the manager's edits.
 */
public class MenuNewsFragment extends Fragment implements MainActivity.MainTabFragment {

    /**
     * Told when the user scrolls a news list (isSlideNews true) or opens a news item (false), for
     * the new-user guide of the main screen.
     */
    public interface OnGuideUserScrollUpListener {
        void scrollUp(boolean isSlideNews);
    }

    private OnGuideUserScrollUpListener guideListener;
    private final List<FeedsChannel> channels = new ArrayList<>();

    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private RedPackCountDownComponent countDown;
    private ChannelPagerAdapter pagerAdapter;
    private FeedsFragment currentFragment;

    public void setOnGuideUserScrollUpListener(OnGuideUserScrollUpListener listener) {
        this.guideListener = listener;
    }

    void onGuideScrollUp(boolean isSlideNews) {
        if (guideListener != null) {
            guideListener.scrollUp(isSlideNews);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu_news, container, false);
        View statusBarPlaceHolder = rootView.findViewById(R.id.status_bar_place_holder);
        ViewGroup.LayoutParams layoutParams = statusBarPlaceHolder.getLayoutParams();
        layoutParams.height = ViewUtil.getStatusBarHeight(getActivity());
        statusBarPlaceHolder.setLayoutParams(layoutParams);

        rootView.findViewById(R.id.tv_news_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.openSearchActivity(v.getContext());
            }
        });
        rootView.findViewById(R.id.tv_channel_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.openFeedsChannelManangerActivity(v.getContext());
            }
        });
        countDown = new RedPackCountDownComponent(getActivity());
        ((FrameLayout) rootView.findViewById(R.id.count_down_wrapper)).addView(countDown);
        changeCountDownParams();

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) rootView.findViewById(R.id.tab_layout);
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        MainActivityViewModel.getsInstance().feedsChannelConfig.observe(getViewLifecycleOwner(), new Observer<FeedsChannelConfigResult>() {
            @Override
            public void onChanged(@Nullable FeedsChannelConfigResult result) {
                updateChannels();
            }
        });
        return rootView;
    }

    /**
     * Shows the user's channels as they are now; the pages are made again for the new list.
     */
    private void updateChannels() {
        channels.clear();
        channels.addAll(MainActivityViewModel.getsInstance().getMyCurrentChannels());
        currentFragment = null;
        pagerAdapter.notifyDataSetChanged();
        // The tab strip reads the titles only when given the pager.
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Back to the first channel.
     */
    public void resetChannel() {
        if (viewPager != null && pagerAdapter.getCount() > 0) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * The red packet countdown takes one line, or two while the main screen shows the new-user
     * task entry.
     */
    public void changeCountDownParams() {
        if (countDown == null) {
            return;
        }
        boolean newUserTaskShown = getActivity() instanceof MainActivity
                && ((MainActivity) getActivity()).isShowNewUserTask();
        countDown.setSingleLine(!newUserTaskShown);
    }

    @Override
    public void onFragmentSelected() {
        StatusBarUtil.setLightMode(getActivity());
        changeCountDownParams();
    }

    /**
     * A click on the tab while it is shown loads the newest news of the current channel.
     */
    @Override
    public void onFragmentTabClicked() {
        if (currentFragment != null) {
            currentFragment.refreshFromTop();
        }
    }

    /**
     * Opens the channel whose id is tid.
     */
    @Override
    public void onOpenFragmentSubTid(String tid) {
        for (int i = 0; i < channels.size(); i++) {
            if (String.valueOf(channels.get(i).getId()).equals(tid)) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    private class ChannelPagerAdapter extends FragmentStatePagerAdapter {

        ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            FeedsChannel channel = channels.get(position);
            FeedsFragment fragment = new FeedsFragment();
            fragment.setmChannelName(channel.getName());
            fragment.setmChannelCode(channel.getId());
            return fragment;
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channels.get(position).getName();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page is made again when the channels change.
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * The shown channel's feed loads, and the channel is reported as the page shown.
         */
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            if (object != currentFragment && object instanceof FeedsFragment) {
                currentFragment = (FeedsFragment) object;
                currentFragment.onFragmentSelected();
                new PageStatistic.Builder()
                        .setPType(PageStatistic.PAGE_TYPE_NEWS_FEED_LIST)
                        .setChannelId(String.valueOf(channels.get(position).getId()))
                        .build().sendStatistic();
            }
        }
    }
}
