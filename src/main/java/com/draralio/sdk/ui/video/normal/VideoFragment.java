/*
 * Shows one video in a player above a header (title, provider, like, comment and share actions, an
 * optional album row) and a list of related items with ad entries mixed in. onCreateView builds
 * the ad engines. onActivityCreated then creates the VideoPresenter, loads the "data" argument
 * into it, builds views and listeners, registers for events and asks the presenter for data, which
 * answers through the notify*, update* and show* methods. Playback of the main video starts only
 * from the pre-roll ad listener, once that ad ends, is skipped, is empty or fails. Picking a
 * related row, an album entry or a player relate entry goes through onNewIntent, which swaps the
 * media and requests data and ads again.
 */
package com.draralio.sdk.ui.video.normal;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.event.ThreadMode;
import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.event.YLSubscribe;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.common.util.MemoryCache;
import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.common.util.YLUIUtil;
import com.draralio.sdk.data.entity.MediaAlbumInfo;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.data.entity.Provider;
import com.draralio.sdk.data.entity.comment.VideoCommentEntity;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.player.controller.IBusiness;
import com.draralio.sdk.player.core.HttpProxy;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.reprotlib.body.UserEvent;
import com.draralio.sdk.reprotlib.body.UserPage;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.core.feed.AdOnCreateViewHolderListener;
import com.draralio.sdk.ui.ad.core.feed.FeedBottomVideoHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedLeftImageHolder;
import com.draralio.sdk.ui.ad.core.relate.PlayerAdModel;
import com.draralio.sdk.ui.ad.core.relate.RelateAdViewHolder;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.AdEngineFactory;
import com.draralio.sdk.ui.ad.ylad.YLAdSimpleListener;
import com.draralio.sdk.ui.ad.ylad.engine.IYLAdEngine;
import com.draralio.sdk.ui.ad.ylad.engine.YLAdEngine;
import com.draralio.sdk.ui.ad.ylad.view.AdFrameLayout;
import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;
import com.draralio.sdk.ui.album.AlbumItemHolder;
import com.draralio.sdk.ui.album.AlbumPopFragment;
import com.draralio.sdk.ui.album.event.AlbumItemClickEvent;
import com.draralio.sdk.ui.comment.CommentUtil;
import com.draralio.sdk.ui.comment.list.CommentDialog;
import com.draralio.sdk.ui.configs.FeedConfig;
import com.draralio.sdk.ui.configs.PlayerConfig;
import com.draralio.sdk.ui.cp.CpDetailActivity;
import com.draralio.sdk.ui.video.BaseVideoFragment;
import com.draralio.sdk.uibase.ui.adapter.HeaderAndFooterAdapter;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreAdapter;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreView;
import com.draralio.sdk.uibase.ui.adapter.MultiAdapter;
import com.draralio.sdk.uibase.ui.widget.LoadingView;
import com.draralio.sdk.uibase.ui.widget.TryCatchLinearLayoutManager;
import com.draralio.sdk.uibase.util.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class VideoFragment extends BaseVideoFragment implements MultiAdapter
        .OnItemClickListener,
        MultiAdapter.OnViewWindowListener {
    /**
     * Created in onActivityCreated, so it is null before that; onNewIntent checks for this and
     * does nothing while it is null.
     */
    protected VideoPresenter mPresenter;

    private PlayerView mPlayerView;
    private RecyclerView mRecyclerViewRelation;
    private LoadMoreAdapter mAdapter;
    private HeaderAndFooterAdapter mHeaderAdapter;
    private LoadingView mRelateLoading;
    private LoadMoreView mLoadMoreView;
    private TextView mTvTitle;
    private TextView mTvCp;
    private TextView mTvPraise;
    private ImageView mIvPraise;
    private ImageView mCpImage;
    private View mView;
    /**
     * Only read in the shown code, by isPageShow, so it stays true and never blocks resuming by
     * itself.
     */
    private boolean isVisibleToUser = true;

    /**
     * The single in-list video ad player; playAd releases any previous model before it creates a
     * new one, so at most one list ad plays at a time.
     */
    private PlayerAdModel mPlayerAdModel;

    private ImageView imgCoolAd;
    private AdFrameLayout adBannerContainer;
    private AdRelativeLayout videoAdContainer;
    /**
     * The ad engines are created in onCreateView and destroyed in onDestroyView. Any method that
     * runs between those two calls can rely on them being non-null.
     */
    private YLAdEngine<ImageView> coolAdEngine;
    private YLAdEngine<AdRelativeLayout> prePlayerEngine;
    private YLAdEngine<AdRelativeLayout> postPlayerEngine;
    private Button btFollow;
    private IYLAdEngine<AdFrameLayout> bannerEngine;
    private IYLAdEngine interstEngine;

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    /**
     * When the user is not logged in and the memory cache holds this video, the cached like state
     * wins and the count is adjusted to match. For example, 10 likes with isLike false and a
     * cached true gives 11; the reverse gives 9. Arguments that are not a MediaInfo are ignored.
     */
    protected void getData(Bundle bundle) {
        if (bundle == null) return;
        Serializable serializable = bundle.getSerializable("data");
        if (serializable == null) return;
        if (serializable instanceof MediaInfo) {
            MediaInfo entity = (MediaInfo) serializable;
            if (!YLUser.getInstance().isLogin() && MemoryCache.getInstance().getMediaInfo(entity.getVideo_id()) != null) {
                boolean wasLike = entity.isLike();
                entity.setIsLike(MemoryCache.getInstance().getMediaInfo(entity.getVideo_id()).getIsLike());
                if (entity.isLike() != wasLike) entity.setLike_num(entity.getLike_num() + (entity.isLike() ? 1 : -1));
            }
            mPresenter.setMediaInfo(entity);
        }
    }

    @Override
    public void onNewIntent(MediaInfo mediaInfo) {
        if (mPresenter != null) {
            mPresenter.setMediaInfo(mediaInfo);
            if (mPlayerView != null) mPlayerView.pause();

            prePlayerEngine.onDestroy();
            postPlayerEngine.onDestroy();
            mPresenter.requestData(true, true);
            coolAdEngine.request(imgCoolAd);
            postPlayerEngine.reset();
            prePlayerEngine.reset();
            prePlayerEngine.request(videoAdContainer);
            bannerEngine.reset();
            bannerEngine.request(adBannerContainer);
        }
    }

    /**
     * Static, so the flag is shared by every instance in the process. It is set right after the
     * first request, whatever that request's outcome.
     */
    private static boolean interstOK = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.yl_fragment_video, container, false);

        // These engines must exist before onActivityCreated runs initViews, which attaches the
        // pre-roll listener and makes the first requests.
        coolAdEngine = AdEngineFactory.getInstance().createEngine(AdConstants.AdName.COLL);
        prePlayerEngine = AdEngineFactory.getInstance().createEngine(AdConstants.AdName.PRE_PLAYER);
        postPlayerEngine = AdEngineFactory.getInstance().createEngine(AdConstants.AdName.POST_PLAYER);
        bannerEngine = AdEngineFactory.getInstance().createEngine(AdConstants.AdName.EXPRESS_BANNER);
        interstEngine = AdEngineFactory.getInstance().createEngine(AdConstants.AdName.PLAYER_INTERSTITIAL);
        pauseEngine = AdEngineFactory.getInstance().createEngine(AdConstants.AdName.PLAYER_PAUSE);
        // When the pause ad loads, its parent inside the player is made visible. The player
        // callback shows an ad that has already loaded directly instead.
        pauseEngine.setAdListener(new YLAdSimpleListener() {
            @Override
            public void onSuccess(int code, boolean isEnd, View view, AdEntity adEntity) {
                super.onSuccess(code, isEnd, view, adEntity);
                if (mPlayerView != null && mPlayerView.getAdParent() != null) {
                    mPlayerView.getAdParent().setVisibility(View.VISIBLE);
                }
            }
        });
        // The interstitial ad is requested only once per process
        if (!interstOK) {
            interstEngine.reset();
            // The interstitial has no container in the layout, so it gets a new View that is never
            // attached.
            interstEngine.request(new View(getActivity()));
            interstOK = true;
        }
        return mView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is built here, after the views are inflated, because the presenter calls
        // back into this fragment.
        mPresenter = new VideoPresenter(getContext(), this);
        mPresenter.onCreate();
        // This must follow presenter creation, because it calls mPresenter.setMediaInfo. It must
        // come before initViews, because the album header is added only if the media already has
        // album info.
        getData(getArguments());
        initViews();
        initListeners();
        // Lets onAlbumItemClicked receive events on the main thread; onDestroyView unregisters it.
        YLEventEngine.getDefault().register(this);
        mPresenter.requestData(true, true);
    }

    private void initViews() {
        mPlayerView = mView.findViewById(R.id.ui_player);
        mPlayerView.setControllerStyle(6);
        mPlayerView.setShareShow(FeedConfig.getInstance().isShareShow());
        adBannerContainer = mView.findViewById(R.id.ad_banner_container);
        videoAdContainer = mView.findViewById(R.id.video_ad_container);
        // Four of the outcomes play the presenter's current media, so the main video starts
        // whether the ad finished, was skipped, was empty or errored. onShow instead preloads that
        // media through HttpProxy while the ad is on screen.
        prePlayerEngine.setAdListener(new YLAdSimpleListener() {
            @Override
            public void onSkip(int code, boolean isEnd, AdEntity adEntity) {
                super.onSkip(code, isEnd, adEntity);
                mPlayerView.play(mPresenter.getMediaInfo());
            }

            @Override
            public void onTimeOver(int code, boolean isEnd, AdEntity adEntity) {
                super.onTimeOver(code, isEnd, adEntity);
                mPlayerView.play(mPresenter.getMediaInfo());
            }

            @Override
            public void onAdEmpty(int code, boolean isEnd, AdEntity adEntity) {
                super.onAdEmpty(code, isEnd, adEntity);
                mPlayerView.play(mPresenter.getMediaInfo());
            }

            @Override
            public void onError(int code, AdEntity adEntity, String message) {
                super.onError(code, adEntity, message);
                mPlayerView.play(mPresenter.getMediaInfo());
            }

            @Override
            public void onShow(int code, boolean isEnd, AdEntity adEntity) {
                super.onShow(code, isEnd, adEntity);
                HttpProxy.getInstance().preLoad(mPresenter.getMediaInfo());
            }
        });
        // First pre-roll request; the main video starts only when the listener above fires.
        prePlayerEngine.request(videoAdContainer);
        initRelationRecycler();
        bannerEngine.reset();
        bannerEngine.request(adBannerContainer);
    }

    private void initRelationRecycler() {
        mRelateLoading = mView.findViewById(R.id.ui_relate_loading);
        mRecyclerViewRelation = mView.findViewById(R.id.ui_recycler_relation);
        TryCatchLinearLayoutManager layoutManager = new TryCatchLinearLayoutManager(getContext());
        mRecyclerViewRelation.setLayoutManager(layoutManager);
        mRecyclerViewRelation.setHasFixedSize(true);
        // Rows are built by the registered holders (media rows and related ads). Items they do not
        // claim fall back to FeedLeftImageHolder through the create listener.
        MultiAdapter multiAdapter = new MultiAdapter();
        multiAdapter.setOnCreateHolderListener(new AdOnCreateViewHolderListener() {
            @Override
            public List getList() {
                return mPresenter.getList();
            }

            @Override
            public boolean needPlayIcon() {
                return false;
            }

            @Override
            public RecyclerView.ViewHolder createDefaultHolder(ViewGroup viewGroup) {
                return FeedLeftImageHolder.createViewHolder(viewGroup);
            }
        });
        multiAdapter.register(new MediaDetailViewHolder());
        multiAdapter.register(new RelateAdViewHolder());
        // The adapter gets the presenter's list; later changes reach the screen only through the
        // notify* methods below.
        multiAdapter.set(mPresenter.getList());
        multiAdapter.setOnItemClickListener(this);
        multiAdapter.setViewWindowListener(this);
        // MultiAdapter is wrapped by the header adapter, which is wrapped by the load-more
        // adapter. Positions in mAdapter are therefore shifted by one or two header rows compared
        // with the presenter's list.
        mHeaderAdapter = new HeaderAndFooterAdapter(multiAdapter);
        mHeaderAdapter.addHeaderView(getRelateHeader());
        // The album header is decided once, from the media known at this point; later media
        // changes do not add or remove it.
        if (mPresenter.getMediaInfo() != null && mPresenter.getMediaInfo().getAlbumInfo() != null) {
            mHeaderAdapter.addHeaderView(getAlbumHeader());
        }
        mLoadMoreView = new LoadMoreView(getContext());
        mAdapter = new LoadMoreAdapter(mHeaderAdapter, mLoadMoreView);
        mAdapter.setPreLoadNum(2);
        mRecyclerViewRelation.setAdapter(mAdapter);
        // A scan for a list video ad to start runs only when scrolling comes to rest.
        mRecyclerViewRelation.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkVideoPlay();
                }
            }
        });
    }

    private View relateView;

    /**
     * Builds the header and wires its buttons. For example, like shown, share hidden and comment
     * type 0 gives icons = 1, so yl_activity_video_header2 is used.
     */
    private View getRelateHeader() {
        int layoutId = R.layout.yl_activity_video_header;
        // Fewer than three action buttons use the alternative header layout
        int icons = FeedConfig.getInstance().isLikeShow() ? 1 : 0;
        icons += FeedConfig.getInstance().isShareShow() ? 1 : 0;
        icons += PlayerConfig.getInstance().getCommentType() > 0 ? 1 : 0;
        if (icons < 3) {
            layoutId = R.layout.yl_activity_video_header2;
        }
        relateView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        mTvTitle = relateView.findViewById(R.id.ui_video_title);
        mTvCp = relateView.findViewById(R.id.ui_video_cp_name);
        mCpImage = relateView.findViewById(R.id.ui_video_cp_h);
        imgCoolAd = relateView.findViewById(R.id.image_cool_ad);
        // The avatar opens the provider detail for whatever media is current at click time, not at
        // build time.
        if (FeedConfig.getInstance().getAvatarClickable()) {
            mCpImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CpDetailActivity.start(getContext(), mPresenter.getMediaInfo().getProvider(), 1);
                }
            });
        }
        btFollow = relateView.findViewById(R.id.bt_video_follow);
        // Hidden here; updateFollow later decides whether it is shown.
        btFollow.setVisibility(View.GONE);
        coolAdEngine.request(imgCoolAd);
        View commentView = relateView.findViewById(R.id.layout_comment);
        CommentUtil.check(commentView, 1);
        mTvPraise = relateView.findViewById(R.id.tv_video_praise);
        mIvPraise = relateView.findViewById(R.id.iv_video_praise);
        // Debounce: a click is accepted only if more than 1200 ms have passed since the last
        // accepted one. A click at 0 ms runs, one at 1000 ms is ignored and one at 1300 ms runs.
        // lastTime lives in this listener.
        btFollow.setOnClickListener(new View.OnClickListener() {
            long lastTime = 0L;

            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastTime > 1200L) {
                    mPresenter.followCp();
                    lastTime = System.currentTimeMillis();
                }
            }
        });
        // The host is told of the click first. The built-in CommentDialog is shown unless a
        // callback exists, the media is known and onCommentShow returns true to take over.
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FeedConfig.getInstance().getCommentCallback() != null && mPresenter.getMediaInfo() != null) {
                    FeedConfig.getInstance().getCommentCallback().onCommentClick(mPresenter.getMediaInfo().getVideo_id());
                }
                if (FeedConfig.getInstance().getCommentCallback() == null ||
                        mPresenter.getMediaInfo() == null ||
                        !FeedConfig.getInstance().getCommentCallback().onCommentShow(mPresenter.getMediaInfo().getVideo_id())) {
                    CommentDialog.newInstance(mPresenter.getMediaInfo().getVideo_id(),
                            PlayerConfig.getInstance().getCommentType(), 0)
                            .show(getFragmentManager(), CommentDialog.class.getSimpleName());
                }
            }
        });
        View layoutPraise = relateView.findViewById(R.id.layout_praise);
        if (!FeedConfig.getInstance().isLikeShow()) layoutPraise.setVisibility(View.GONE);
        // The like callback gets the state the tap moves to (the opposite of the current isLike).
        // Then the presenter toggles it, and the header is refreshed through setPraised.
        layoutPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FeedConfig.getInstance().getLikeCallback() != null && mPresenter.getMediaInfo() != null) {
                    FeedConfig.getInstance().getLikeCallback().onLike(mPresenter.getMediaInfo().getVideo_id(), !mPresenter.getMediaInfo().isLike());
                }
                mPresenter.praise();
            }
        });
        View shareView = relateView.findViewById(R.id.layout_share);
        if (FeedConfig.getInstance().isShareShow()) shareView.setVisibility(View.VISIBLE);
        else shareView.setVisibility(View.GONE);
        // Share only forwards to the configured share callback; with none set, the tap does
        // nothing.
        relateView.findViewById(R.id.layout_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlayerConfig.getInstance().getShareCallback() != null) {
                    PlayerConfig.getInstance().getShareCallback().onShare(getContext(), mPresenter.getMediaInfo());
                }
            }
        });
        return relateView;
    }

    private View albumView;

    /**
     * Callers must ensure the presenter's media has album info, as initRelationRecycler does,
     * because it is dereferenced here.
     */
    private View getAlbumHeader() {
        MediaAlbumInfo albumInfo = mPresenter.getMediaInfo().getAlbumInfo();
        albumView = LayoutInflater.from(getContext())
                .inflate(R.layout.yl_activity_video_album, null);
        albumView.findViewById(R.id.album_content)
                .setBackgroundColor(Color.parseColor("#44999999"));
        albumView.findViewById(R.id.item_root)
                .setBackgroundColor(Color.parseColor("#22999999"));
        ImageLoader.load((ImageView) albumView.findViewById(R.id.img_album), albumInfo.getIcon());
        ImageView imageLike = albumView.findViewById(R.id.img_item_heart);
        imageLike.setImageResource(R.drawable.yl_icon_herat_gry);
        albumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateOpenAlbumList();
            }
        });
        updateAlbumInfo(albumInfo);
        return albumView;
    }

    /**
     * The album title comes from the album info. The entry image, title, duration and like count
     * come from the presenter's current media, so this must run after that media is updated.
     * Without an album header it returns at once.
     */
    private void updateAlbumInfo(MediaAlbumInfo albumInfo) {
        if (albumView == null || albumInfo == null) return;
        TextView albumTitleText = albumView.findViewById(R.id.text_album_title);
        albumTitleText.setTextColor(getResources().getColor(R.color.yl_color_3));
        albumTitleText.setText(albumInfo.getDisplay());
        ImageView itemIcon = albumView.findViewById(R.id.img_album_item);
        ViewGroup.LayoutParams iconParams = itemIcon.getLayoutParams();
        // The entry thumbnail is set to 120 by 68 dp, with 3 dp rounded corners on the image load
        // below.
        iconParams.width = FSScreen.dip2px(getContext(), 120);
        iconParams.height = FSScreen.dip2px(getContext(), 68);
        ImageLoader.loadRound(itemIcon, mPresenter.getMediaInfo().getImage(), FSScreen.dip2px(getContext(), 3));
        TextView itemTitle = albumView.findViewById(R.id.item_album_title);
        itemTitle.setTextColor(getResources().getColor(R.color.yl_color_3));
        // The entry title is the album's order text followed directly by the video title.
        itemTitle.setText(albumInfo.getOrder_desc() + mPresenter.getMediaInfo().getTitle());
        TextView itemTimeText = albumView.findViewById(R.id.item_album_time);
        itemTimeText.setTextColor(getResources().getColor(R.color.yl_color_9));
        itemTimeText.setText(YLMathUtil.secondTimeToString((int) mPresenter.getMediaInfo().getDuration()));
        TextView itemLikeText = albumView.findViewById(R.id.item_album_likenum);
        itemLikeText.setTextColor(getResources().getColor(R.color.yl_color_9));
        itemLikeText.setText(YLMathUtil.toRoundString(mPresenter.getMediaInfo().getLike_num()));

    }

    private AlbumPopFragment mAlbumFragment;

    /**
     * The first open creates the popup with the current media and places it in album_frag_content.
     * Later opens show the same instance, which keeps the media it was created with. Each open
     * reports an album click with the album id, video id and order number.
     */
    private void animateOpenAlbumList() {
        MediaInfo mediaInfo = mPresenter.getMediaInfo();
        if (mediaInfo == null || mediaInfo.getAlbumInfo() == null) return;
        if (mAlbumFragment == null) {
            mAlbumFragment = AlbumPopFragment.newInstance(AlbumItemHolder.STYLE_PGC, mPresenter.getMediaInfo());
            YLUIUtil.FragmentOperate.with(getChildFragmentManager())
                    .bottomAnimation()
                    .replace(R.id.album_frag_content, mAlbumFragment);
        } else {
            YLUIUtil.FragmentOperate.with(getChildFragmentManager())
                    .bottomAnimation()
                    .show(mAlbumFragment);
        }
        ReporterEngine.instance().reportAlbumEvent(
                UserPage.FEED,
                UserEvent.ALBUM_CLICK,
                mediaInfo.getAlbumInfo().getAlbum_id(),
                mediaInfo.getVideo_id(),
                mediaInfo.getAlbumInfo().getOrder_num()
        );
    }

    private void initListeners() {
        // A retry repeats the initial full request made in onActivityCreated.
        mRelateLoading.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                mPresenter.requestData(true, true);
            }
        });

        mPlayerView.addUserCallback(new UserCallback() {
            @Override
            public boolean event(int type, PlayData playData, int extra) {
                // The host callback from FeedConfig sees each player event first; when it returns
                // true, none of the handling below runs.
                if (FeedConfig.getInstance().getCallback() != null && FeedConfig.getInstance().getCallback().event(type, playData, extra)) {
                    return true;
                }
                switch (type) {
                    case 3:
                        // Show the pause ad if already loaded, otherwise request it
                        if (pauseEngine == null || mPlayerView.getAdParent() == null || mPlayerView
                                .getAdContainer() == null)
                            break;
                        if (pauseEngine.isSuccess()){
                            mPlayerView.getAdParent().setVisibility(View.VISIBLE);
                        } else {
                            // Only requested here; the pause listener set in onCreateView reveals
                            // the ad parent once it loads.
                            pauseEngine.request(mPlayerView.getAdContainer());
                        }
                        break;
                    case 6:
                        // The post-roll request goes into the same container as the pre-roll.
                        postPlayerEngine.request(videoAdContainer);
                        break;
                    case 401:
                        if (getActivity() != null) {

                            // The player is released before the activity finishes, so playback
                            // stops even if teardown is delayed.
                            if (mPlayerView != null) mPlayerView.release();
                            getActivity().finish();
                        }
                        break;
                    case 404:
                        FragmentActivity activity = getActivity();
                        if (mPresenter.getMediaInfo() == null || activity == null) break;
                        FeedConfig.getInstance().onShare(activity, mPresenter.getMediaInfo());
                        break;
                }
                return false;
            }
        });
        // Sets the player height to 9/16 of its measured width, using integer division: 1080 px
        // wide gives 9720 / 16 = 607 px. The listener removes itself after the first layout, so
        // this runs only once.
        mPlayerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = mPlayerView.getMeasuredWidth();
                ViewGroup.LayoutParams lp = mPlayerView.getLayoutParams();
                lp.width = width;
                lp.height = lp.width * 9 / 16;
                mPlayerView.setLayoutParams(lp);
                mPlayerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        mPlayerView.setRelateListener(new IBusiness.RelateListener() {
            @Override
            public List<PlayData> getRelate() {
                return mPresenter == null ? null : mPresenter.getRelatePlayData();
            }

            @Override
            public void play(PlayData playData) {
                MediaInfo mediaInfo = new MediaInfo();
                mediaInfo.setVideo_id(playData.getVideoId());
                onNewIntent(mediaInfo);
            }
        });

        mRecyclerViewRelation.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Each media row reports a show when it is attached, with its adapter position,
                // which counts the header rows.
                RecyclerView.ViewHolder holder = mRecyclerViewRelation.getChildViewHolder(view);
                if (holder instanceof InnerViewHolder) {
                    ReporterEngine.instance().reportVideoShow(((InnerViewHolder) holder).mMediaInfo, holder.getAdapterPosition());
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });

        mAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
            }

            @Override
            public boolean hasMoreData() {
                return mPresenter.hasMoreData();
            }

            @Override
            public boolean noData() {
                return false;
            }

            @Override
            public void load(int status) {
                switch (status) {
                    case LoadMoreAdapter.LOAD_LOADING:
                        mLoadMoreView.show(LoadMoreView.Type.LOADING);
                        break;
                    case LoadMoreAdapter.LOAD_NO_MORE:
                        mLoadMoreView.show(LoadMoreView.Type.NODATA);
                        break;
                    case LoadMoreAdapter.LOAD_HIDE:
                        mLoadMoreView.dismiss();
                        break;
                }

            }
        });
    }

    @Override
    public boolean canBack() {
        return mPlayerView != null && mPlayerView.canBack();
    }

    @Override
    public void updateCpViews(MediaInfo info) {
        updateTitle(info);
    }

    @Override
    public void notifyDataSetChanged() {
        mRelateLoading.dismiss();
        if (!mRecyclerViewRelation.isComputingLayout()) {
            mAdapter.notifyDataSetChanged();
        } else {
            mRecyclerViewRelation.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The position goes to the outer adapter unchanged. Unlike notifyDataDel, no header offset is
     * added here.
     */
    public void notifyItemChange(final int position) {
        if (!mRecyclerViewRelation.isComputingLayout()) {
            mAdapter.notifyItemChanged(position);
        } else {
            mRecyclerViewRelation.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyItemChanged(position);
                }
            });
        }
    }

    @Override
    public void notifyItemInsert(final int positionStart, final int itemCount) {
        if (!mRecyclerViewRelation.isComputingLayout()) {
            mAdapter.notifyItemRangeInserted(positionStart, itemCount);
        } else {
            mRecyclerViewRelation.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyItemRangeInserted(positionStart, itemCount);
                }
            });
        }
    }

    @Override
    public void notifyItemInsert(final int position) {
        if (!mRecyclerViewRelation.isComputingLayout()) {
            mAdapter.notifyItemInserted(position);
        } else {
            mRecyclerViewRelation.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyItemInserted(position);
                }
            });
        }
    }


    @Override
    public ViewGroup getBannerView() {
        // Looked up on each call rather than cached in a field.
        return mView.findViewById(R.id.ui_banner);
    }

    @Override
    public void showError(LoadingView.Type networkError) {
        mRelateLoading.show(networkError);
    }

    @Override
    public void setPraised(MediaInfo mediaInfo) {
        // Called before the header exists, this does nothing.
        if(mTvPraise==null) return;
        // The count goes through YLMathUtil.toRoundString, the same formatting updateTitle uses.
        mTvPraise.setText(String.valueOf(YLMathUtil.toRoundString(mediaInfo.getLike_num())));
        if (mediaInfo.isLike()) {
            mIvPraise.setImageResource(R.drawable.yl_ui_ic_video_praised);
        } else {
            mIvPraise.setImageResource(R.drawable.yl_ui_ic_video_praise);
        }
    }

    public void updateTitle(MediaInfo mediaInfo) {
        // A null media is ignored. Without a provider, the provider name and avatar are hidden.
        // Empty titles and names are shown as empty text.
        if (mediaInfo != null) {
            mTvTitle.setText(TextUtils.isEmpty(mediaInfo.getTitle()) ? "" : mediaInfo.getTitle());
            if (mediaInfo.getProvider() != null) {
                mTvCp.setVisibility(View.VISIBLE);
                mTvCp.setText(TextUtils.isEmpty(mediaInfo.getProvider().getName())
                        ? "" : mediaInfo.getProvider().getName());
                ImageLoader.loadCpRound(mCpImage, mediaInfo.getProvider().getAvatar());
            } else {
                mTvCp.setText("");
                mTvCp.setVisibility(View.GONE);
                mCpImage.setVisibility(View.GONE);
            }
            mTvPraise.setText(String.valueOf(YLMathUtil.toRoundString(mediaInfo.getLike_num())));
            if (mPresenter.getMediaInfo().isLike()) {
                mIvPraise.setImageResource(R.drawable.yl_ui_ic_video_praised);
            } else {
                mIvPraise.setImageResource(R.drawable.yl_ui_ic_video_praise);
            }
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InnerViewHolder) {
            InnerViewHolder localHolder = (InnerViewHolder) holder;
            if (localHolder.mMediaInfo != null) {
                onNewIntent(localHolder.mMediaInfo);
                if (FeedConfig.getInstance().getOnRelateVideoListener() != null) {
                    FeedConfig.getInstance().getOnRelateVideoListener()
                            .onRelateClick(localHolder.mMediaInfo.getVideo_id());
                }
            }
        }
    }

    @YLSubscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumItemClicked(AlbumItemClickEvent event) {
        // The popup also announces the entry it opened at, which is the one playing.
        MediaInfo picked = event.getMediaInfo();
        // An event carrying the video id already loaded is ignored. Otherwise the picked video is
        // loaded, then the album row is refreshed. That order matters because updateAlbumInfo
        // reads the presenter's media, which onNewIntent has just replaced.
        if (picked != null && !TextUtils.equals(picked.getVideo_id(), mPresenter.getMediaInfo().getVideo_id())) {
            onNewIntent(picked);
            updateAlbumInfo(picked.getAlbumInfo());
        }
    }

    /**
     * Set in onResume and cleared in onPause; one of the conditions in isPageShow.
     */
    private boolean isResume;

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        resumePlayer();
    }

    @Override
    public void onDestroyView() {
        // All six ad engines are destroyed, then the player and any list ad are released, then
        // this object stops receiving events.
        super.onDestroyView();
        coolAdEngine.onDestroy();
        prePlayerEngine.onDestroy();
        postPlayerEngine.onDestroy();
        interstEngine.onDestroy();
        bannerEngine.onDestroy();
        pauseEngine.onDestroy();
        releasePlayer();
        YLEventEngine.getDefault().unregister(this);
    }

    @Override
    public void notifyDataDel(int index, VideoCommentEntity videoCommentEntity) {
        // Adds the header rows added in initRelationRecycler.
        mAdapter.notifyItemRemoved(index + getHeaderCount());
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof InnerViewHolder) {
            InnerViewHolder holder = (InnerViewHolder) viewHolder;
            int pos = mPresenter.getList().indexOf(holder.mMediaInfo);
            if (pos <= 1) requestNextAd(0);
            requestNextAd(pos + 1);
        }
        if (viewHolder instanceof FeedBottomVideoHolder) {
            FeedBottomVideoHolder holder = (FeedBottomVideoHolder) viewHolder;
            if (mPresenter.getList().indexOf(holder.adEntity) <= 1) playAd(holder);
        }
    }

    private void requestNextAd(int pos) {
        // Out-of-range indexes are ignored, and only AdEntity items lead to a request.
        if (pos >= mPresenter.getList().size() || pos < 0) return;
        Object obj = mPresenter.getList().get(pos);
        if (obj != null && obj instanceof AdEntity) mPresenter.requestAd((AdEntity) obj);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        // The list ad model is released only when the holder scrolling off is the one playing.
        if (viewHolder instanceof FeedBottomVideoHolder) {
            FeedBottomVideoHolder holder = (FeedBottomVideoHolder) viewHolder;
            if (mPlayerAdModel != null && mPlayerAdModel.isPlaying(holder.adEntity))
                mPlayerAdModel.release();
        }
    }

    private void playAd(FeedBottomVideoHolder holder) {
        // Re-attaching the playing ad does nothing. Otherwise the old model is released, and a new
        // one is built on this holder's player, stub and still layouts.
        if (mPlayerAdModel != null && mPlayerAdModel.isPlaying(holder.adEntity)) return;
        if (mPlayerAdModel != null) mPlayerAdModel.release();
        mPlayerAdModel = new PlayerAdModel(holder.layoutPlayer, holder.layoutStub, holder.layoutStill);
        mPlayerAdModel.play(holder.adEntity, true);
    }

    private IYLAdEngine pauseEngine;

    /**
     * Pausing is unconditional. Resuming is gated by isPageShow, so a hidden or paused page never
     * resumes playback.
     */
    public void pausePlayer() {
        if (mPlayerAdModel != null) mPlayerAdModel.pause();
        if (mPlayerView != null) mPlayerView.pause();
        prePlayerEngine.onPause();
        postPlayerEngine.onPause();
    }

    public void resumePlayer() {
        if (!isPageShow()) return;
        if (mPlayerAdModel != null) mPlayerAdModel.resume();
        if (mPlayerView != null) mPlayerView.resume();
        prePlayerEngine.onResume();
        postPlayerEngine.onResume();
    }

    private void releasePlayer() {
        if (mPlayerAdModel != null) mPlayerAdModel.release();
        if (mPlayerView != null) mPlayerView.release();
    }

    /**
     * All three must hold: resumed, isVisibleToUser, and Fragment.isVisible.
     */
    private boolean isPageShow() {
        return isResume && isVisibleToUser && isVisible();
    }

    // Starts the first video ad holder whose top lies within the screen
    private void checkVideoPlay() {
        int count = mRecyclerViewRelation.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mRecyclerViewRelation.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = mRecyclerViewRelation.getChildViewHolder(child);
            if (!(viewHolder instanceof FeedBottomVideoHolder)) continue;
            FeedBottomVideoHolder holder = (FeedBottomVideoHolder) viewHolder;
            // The scan stops at a holder that is already playing, and also after a start, so the
            // first qualifying holder is kept.
            if (mPlayerAdModel != null && mPlayerAdModel.isPlaying(holder.adEntity)) break;
            int[] location = new int[2];
            // The child's top must be below the screen's top edge and at least half the child's
            // height above the bottom. With a 1920 px screen and a 600 px child, y must be between
            // 1 and 1619.
            child.getLocationOnScreen(location);
            int y = location[1];
            int halfHeight = child.getHeight() / 2;
            if (y > 0 && y < FSScreen.getScreenHeight(getContext()) - halfHeight) {
                playAd(holder);
                break;
            }
        }
    }

    @Override
    public void updateFollow(Provider provider) {
        if (!YLUser.getInstance().isLogin() || !FeedConfig.getInstance().getFollowShow() || provider == null) {
            btFollow.setVisibility(View.GONE);
            return;
        }
        if (!provider.isFollowd()) {
            btFollow.setVisibility(View.VISIBLE);
        } else {
            btFollow.setVisibility(View.GONE);
        }
    }

    @Override
    public int getHeaderCount() {
        return mHeaderAdapter != null ? mHeaderAdapter.getHeadersCount() : 0;
    }

    @Override
    public boolean onBackPress() {
        if (mAlbumFragment != null && mAlbumFragment.isVisible()) {
            mAlbumFragment.hideSelf();
            return true;
        }
        return super.onBackPress();
    }
}
