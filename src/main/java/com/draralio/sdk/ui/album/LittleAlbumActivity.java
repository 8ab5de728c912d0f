package com.draralio.sdk.ui.album;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.draralio.sdk.ui.UIBaseActivity;

/**
 * Little-video album page. It binds {@link LittleAlbumPresenter}, which reads the starting intent,
 * for as long as the page lives.
 */
public class LittleAlbumActivity extends UIBaseActivity {

    private LittleAlbumPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new LittleAlbumPresenter();
        mPresenter.attach(this, new LittleAlbumModel());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
