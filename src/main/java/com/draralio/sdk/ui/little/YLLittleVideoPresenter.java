package com.draralio.sdk.ui.little;

import android.text.TextUtils;

import com.draralio.sdk.common.ui.mvp.YLPresenter;
import com.draralio.sdk.common.util.MemoryCache;
import com.draralio.sdk.common.util.ToastUtil;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.Provider;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.configs.LittleVideoConfig;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Presenter of the little-video page. The list it shows is the model's: the videos handed over by
 * the page that opened it, then the pages its type's model loads. It tells the model which page
 * is on screen, loads more near the end, and passes the model's results to the page.
 */
public class YLLittleVideoPresenter extends YLPresenter<YLLittleVideoActivity, YLLittleVideoModel> {

    private LittlePageConfig mConfig;

    @Override
    protected void initIntentData() {
        super.initIntentData();
        mConfig = ui.get() == null ? null : ui.get().getPageConfig();
        if (mConfig == null) mConfig = new LittlePageConfig.Builder().build();
        model.createInnerModel(mConfig.littleType);
    }

    public YLLittleType getLittleType() {
        return mConfig.littleType;
    }

    /** Videos and ad engines, as the page shows them. */
    public List getList() {
        return model.infos;
    }

    /**
     * Shows the videos handed over, at the one asked for, or loads the first page when there are
     * none.
     */
    @SuppressWarnings("unchecked")
    public void start() {
        if (mConfig.mediaList.isEmpty()) {
            model.requestLittleVideo(YLLittleVideoModel.REFRESH_TYPE_FIRST, mConfig);
            return;
        }
        model.infos.addAll(mConfig.mediaList);
        int position = 0;
        for (int i = 0; i < mConfig.mediaList.size(); i++) {
            if (TextUtils.equals(mConfig.mediaList.get(i).getVideo_id(), mConfig.nowVideoId)) {
                position = i;
                break;
            }
        }
        ui.get().showList(position);
    }

    /** Pull-down on the feed: a fresh first page replaces the list. */
    public void refresh() {
        model.requestLittleVideo(YLLittleVideoModel.REFRESH_TYPE_DOWN, mConfig);
    }

    /** After a failed first load. */
    public void retry() {
        model.requestLittleVideo(YLLittleVideoModel.REFRESH_TYPE_FIRST, mConfig);
    }

    /**
     * The page settled on position. Two from the end, the next page is asked for.
     */
    public void onPageSelected(int position) {
        model.updatePosition(position);
        if (position >= model.infos.size() - 2) {
            model.requestLittleVideo(YLLittleVideoModel.REFRESH_TYPE_UP, mConfig);
        }
    }

    /**
     * Like or unlike the video at position: on the server when logged in, otherwise only here
     * and in MemoryCache.
     */
    public void like(int position) {
        MediaInfo info = mediaAt(position);
        if (info == null) return;
        if (LittleVideoConfig.getInstance().getLikeCallback() != null) {
            LittleVideoConfig.getInstance().getLikeCallback().onLike(info.getVideo_id(), info.getIsLike() == 0);
        }
        if (YLUser.getInstance().isLogin()) {
            // is_del is the state before the tap; the model flips it on success.
            model.likeVideo(info, info.getIsLike(), position);
        } else {
            info.setIsLike(info.isLike() ? 0 : 1);
            info.setLike_num(info.getLike_num() + (info.isLike() ? 1 : -1));
            MemoryCache.getInstance().put(info.getVideo_id(), info);
            updateLikeCount(position);
        }
    }

    /** Follow or unfollow the provider of the video at position; needs a login. */
    public void follow(int position) {
        MediaInfo info = mediaAt(position);
        Provider provider = info == null ? null : info.getProvider();
        if (provider == null || TextUtils.isEmpty(provider.getId()) || !YLUser.getInstance().isLogin()) return;
        model.follow(provider, position);
    }

    public MediaInfo mediaAt(int position) {
        if (position < 0 || position >= model.infos.size()) return null;
        Object item = model.infos.get(position);
        return item instanceof MediaInfo ? (MediaInfo) item : null;
    }

    /**
     * A new page of videos before it is appended: videos the list already has are dropped, so a
     * page that repeats the feed's last videos shows each once.
     */
    void dropShownVideos(List<MediaInfo> data) {
        Set<String> shown = new HashSet<>();
        for (Object item : model.infos) {
            if (item instanceof MediaInfo) shown.add(((MediaInfo) item).getVideo_id());
        }
        Iterator<MediaInfo> iterator = data.iterator();
        while (iterator.hasNext()) {
            if (!shown.add(iterator.next().getVideo_id())) iterator.remove();
        }
    }

    void notifyData(final boolean refresh, final int start, final int count) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                if (refresh) {
                    ui.get().showList(0);
                } else {
                    ui.get().notifyItemRangeInserted(start, count);
                }
            }
        });
    }

    void onDataError() {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().onDataError();
            }
        });
    }

    void showToast(final String message) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(ui.get(), message);
            }
        });
    }

    /**
     * Another item is on screen: it plays (an ad item stops the player), is reported, and its
     * like, follow and comment counts are checked.
     */
    void onVideoChange(final int position, final MediaInfo info) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().playVideo(position, info);
            }
        });
        if (info == null) return;
        ReporterEngine.instance().reportVideoShow(info, position);
        if (YLUser.getInstance().isLogin()) {
            model.checkLike(position, info);
            model.checkFollow(position, info);
        } else {
            MediaInfo cached = MemoryCache.getInstance().getMediaInfo(info.getVideo_id());
            if (cached != null) {
                boolean wasLike = info.isLike();
                info.setIsLike(cached.getIsLike());
                if (info.isLike() != wasLike) info.setLike_num(info.getLike_num() + (info.isLike() ? 1 : -1));
                updateLikeCount(position);
            }
        }
        model.getComment(position, info);
    }

    void updateLikeCount(int position) {
        notifyItemChanged(position);
    }

    void updateFollow(int position) {
        notifyItemChanged(position);
    }

    void updateComment(int position) {
        notifyItemChanged(position);
    }

    private void notifyItemChanged(final int position) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().notifyItemChanged(position);
            }
        });
    }
}
