package com.draralio.sdk.ui.album;

import android.os.Bundle;

import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.ui.mvp.YLPresenter;
import com.draralio.sdk.common.util.ToastUtil;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.album.event.AlbumItemClickEvent;

import java.util.List;

/**
 * Presenter of the album popup. It reads the anchor media and the item style from the fragment's
 * arguments, pages the album up and down through {@link AlbumPopModel}, one load at a time, and
 * passes the results to the fragment.
 */
public class AlbumPopPresenter extends YLPresenter<AlbumPopFragment, AlbumPopModel> {

    private int mStyle = AlbumItemHolder.STYLE_PGC;
    private boolean mLoading;

    @Override
    protected void initIntentData() {
        super.initIntentData();
        Bundle args = ui.get() == null ? null : ui.get().getArguments();
        if (args == null) return;
        mStyle = args.getInt(AlbumPopFragment.ARG_STYLE, AlbumItemHolder.STYLE_PGC);
        MediaInfo media = (MediaInfo) args.getSerializable(AlbumPopFragment.ARG_DATA);
        model.setCurrentMediaInfo(media);
        model.initMediaList(media);
    }

    public int getStyle() {
        return mStyle;
    }

    public List<MediaInfo> getMediaList() {
        return model.getMediaList();
    }

    public MediaInfo getCurrentMediaInfo() {
        return model.getCurrentMediaInfo();
    }

    /** Loads the entries after the anchor. */
    public void firstLoad() {
        MediaInfo media = model.getCurrentMediaInfo();
        if (canLoad(media)) {
            mLoading = true;
            model.firstLoadData(media);
        }
    }

    /** Loads the entries before the first one shown. */
    public void loadUp() {
        List<MediaInfo> list = model.getMediaList();
        if (model.upHasMore() && !list.isEmpty() && canLoad(list.get(0))) {
            mLoading = true;
            model.upLoadData(list.get(0));
        }
    }

    /** Loads the entries after the last one shown. */
    public void loadDown() {
        List<MediaInfo> list = model.getMediaList();
        if (model.downHasMore() && !list.isEmpty() && canLoad(list.get(list.size() - 1))) {
            mLoading = true;
            model.downLoadData(list.get(list.size() - 1));
        }
    }

    private boolean canLoad(MediaInfo media) {
        // The model sends nothing, and never answers, for media without album info.
        return !mLoading && media != null && media.getAlbumInfo() != null;
    }

    /** An entry was picked: it becomes the current one and the page playing it is told. */
    public void onItemClick(MediaInfo media) {
        model.setCurrentMediaInfo(media);
        YLEventEngine.getDefault().post(new AlbumItemClickEvent(media));
    }

    void notifyDataChange(final int loadType, final List<MediaInfo> data, final int start, final int count) {
        mLoading = false;
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().notifyDataChange(loadType, start, count);
            }
        });
    }

    /** Keeps the current entry in view once the first page is in. */
    void fixScrollPosition() {
        doUITask(new Runnable() {
            @Override
            public void run() {
                int index = model.getMediaList().indexOf(model.getCurrentMediaInfo());
                ui.get().scrollToPosition(Math.max(index, 0));
            }
        });
    }

    void onError(final Throwable throwable) {
        mLoading = false;
        doUITask(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(ui.get().getContext(), throwable.getMessage());
            }
        });
    }
}
