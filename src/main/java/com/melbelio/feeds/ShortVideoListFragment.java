package com.melbelio.feeds;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.ui.littlevideo.KSLittleVideoFragment;
import com.ixvoro.apps.R;

/**
 * The list of the short video tab: the video SDK's grid of little videos.
 */
public class ShortVideoListFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
        // A fragment the system restored is kept.
        if (getChildFragmentManager().findFragmentById(R.id.fl_video_list) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_video_list, KSLittleVideoFragment.newInstance())
                    .commit();
        }
        return rootView;
    }
}
