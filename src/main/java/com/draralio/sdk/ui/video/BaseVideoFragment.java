/*
 * Abstract base for video fragments: subclasses handle a newly delivered MediaInfo and report
 * whether they can go back, while setPresenter and updateFollow are left as no-ops.
 */
package com.draralio.sdk.ui.video;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.Provider;
import com.draralio.sdk.uibase.ui.BaseFragment;

public abstract class BaseVideoFragment extends BaseFragment implements VideoPlayerContract.View {

    public abstract void onNewIntent(MediaInfo mediaInfo);

    public abstract boolean canBack();

    @Override
    public void setPresenter(VideoPlayerContract.Presenter presenter) {

    }

    @Override
    public void updateFollow(Provider provider) {

    }
}
