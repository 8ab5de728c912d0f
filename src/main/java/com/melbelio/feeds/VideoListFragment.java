package com.melbelio.feeds;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.data.entity.Channel;
import com.draralio.sdk.ui.feed.FeedFragment;
import com.ixvoro.apps.R;

/**
 * The list of the video tab: the video SDK's feed. Its channel names no id, so the SDK's server
 * gives the videos of all its channels (推荐).
 */
public class VideoListFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
        // A fragment the system restored is kept.
        if (getChildFragmentManager().findFragmentById(R.id.fl_video_list) == null) {
            Channel channel = new Channel();
            channel.setName("推荐");
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_video_list, FeedFragment.newInstance(channel))
                    .commit();
        }
        return rootView;
    }
}
