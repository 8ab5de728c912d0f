/*
 * Acts as the video tab container. It sizes a placeholder view to the status bar height and places
 * a VideoListFragment into its container through the child fragment manager.
 */
package com.melbelio.video;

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
import com.melbelio.feeds.VideoListFragment;

public class VideoMainTabFragment extends Fragment{

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Passing a null parent means the root's layout parameters from XML are not applied when
        // it is inflated.
        View rootView = inflater.inflate(R.layout.fragment_main_tab_container_video, null);

        final View statusBarPlaceView = rootView.findViewById(R.id.status_bar_place_holder);
        ViewGroup.LayoutParams layoutParams = statusBarPlaceView.getLayoutParams();
        // The placeholder pads the content below the system status bar, whose height comes from
        // the hosting activity.
        layoutParams.height = ViewUtil.getStatusBarHeight(getActivity());
        statusBarPlaceView.setLayoutParams(layoutParams);

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        VideoListFragment videoListFragment = new VideoListFragment();
        // This runs each time the view is created, so any list fragment already under the
        // "main_tab_video" tag is replaced by a new instance.
        transaction.replace(R.id.fragment_container_video, videoListFragment, "main_tab_video");
        transaction.commit();

        return rootView;
    }
}
