/*
 * Hosts the short-video list tab: it inflates a container, sizes a placeholder view to the
 * status-bar height so content starts below the status bar, and places a new
 * ShortVideoListFragment into the container through the child fragment manager.
 */
package com.melbelio.shortvideo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrimex.common.tools.system.ViewUtil;
import com.ixvoro.apps.R;
import com.melbelio.feeds.ShortVideoListFragment;

public class ShortVideoMainTabFragment extends Fragment {

    public ShortVideoMainTabFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_main_tab_container_short_video, null);
        View statePlaceHolder = rootView.findViewById(R.id.status_bar_place_holder);
        ViewGroup.LayoutParams lp = statePlaceHolder.getLayoutParams();
        // The placeholder's height is set in pixels from the activity's status bar, so
        // getActivity() must be non-null here.
        lp.height = ViewUtil.getStatusBarHeight(getActivity());
        statePlaceHolder.setLayoutParams(lp);
        //准备fragment
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace swaps out any fragment already in the container, so each onCreateView call
        // installs a fresh list fragment under the same tag.
        transaction.replace(R.id.fragment_container_short_video, new ShortVideoListFragment(), "main_tab_short_video");
        transaction.commit();
        return rootView;
    }
}
