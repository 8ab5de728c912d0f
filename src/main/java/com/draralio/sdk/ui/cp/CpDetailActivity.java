/*
 * Shows a content provider's profile header above a paged grid or list of its videos, with follow
 * toggling and click-through to playback. start packs the provider and layout style into the
 * intent, and onCreate builds views and adapters before getIntentData loads anything, because
 * loading uses the holder, layout manager and load-more adapter. initData bumps loadSeq and fires
 * three requests: video pages, provider info and follow state. Each request drops its callback if
 * loadSeq has moved on. Follow changes are applied locally first, cached in MemoryCache and
 * broadcast through YLEventEngine, which this activity listens to from onCreate to onDestroy;
 * scroll settles and item taps are reported through ReporterEngine.
 */
package com.draralio.sdk.ui.cp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draralio.sdk.common.event.ThreadMode;
import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.event.YLSubscribe;
import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.handler.Job;
import com.draralio.sdk.common.executor.handler.YLCoroutineScope;
import com.draralio.sdk.common.net.BaseEntity;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.util.FSDevice;
import com.draralio.sdk.common.util.FSUdid;
import com.draralio.sdk.common.util.MemoryCache;
import com.draralio.sdk.common.util.ToastUtil;
import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.data.entity.CpInfo;
import com.draralio.sdk.data.entity.CpIsFollowEntity;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.MediaList;
import com.draralio.sdk.data.entity.Provider;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.reprotlib.body.UserEvent;
import com.draralio.sdk.reprotlib.body.UserPage;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.UIBaseActivity;
import com.draralio.sdk.ui.configs.FeedConfig;
import com.draralio.sdk.ui.configs.YLUIConfig;
import com.draralio.sdk.ui.event.FollowEvent;
import com.draralio.sdk.ui.event.FollowListEvent;
import com.draralio.sdk.ui.little.LittlePageConfig;
import com.draralio.sdk.ui.little.YLLittleType;
import com.draralio.sdk.ui.little.YLLittleVideoActivity;
import com.draralio.sdk.uibase.ui.adapter.HeaderAndFooterAdapter;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreAdapter;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreView;
import com.draralio.sdk.uibase.ui.adapter.MultiAdapter;
import com.draralio.sdk.uibase.ui.adapter.viewholder.OnCreateHolderListener;
import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.uibase.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CpDetailActivity extends UIBaseActivity {

    /**
     * Videos shown below the header, so adapter position p maps to list index p - 1. getData
     * appends pages here and notifies the adapter with header-offset positions, and initData
     * clears it when the provider changes.
     */
    ArrayList<MediaInfo> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private LoadMoreAdapter mLoadMoreAdapter;
    /**
     * Set from the launch style (style 0 gives true). It picks whether an item tap opens the
     * little-video pager or goes through FeedConfig.jump. The imgStyle toggle does not change it.
     */
    private boolean isUgc = false;
    /**
     * Starts as the intent's provider and is replaced by the server's copy when getCpInfo
     * succeeds. Later follow toggles and reports act on whichever object is current.
     */
    private Provider provider;
    private ImageView avatar;
    private TextView cpName;
    private TextView desc;
    private TextView videoNum;
    private TextView followNum;
    private TextView followTv;
    private LoadMoreView mLoadMoreView;
    private GridLayoutManager manager;
    private CpVideoViewHolder holder;
    /**
     * Count of scroll settles, sent with each swipe report.
     */
    private int swipeNum = 0;
    /**
     * Last visible adapter position at the previous settle, used to tell forward from backward
     * scrolling.
     */
    private int lastPosition = 0;
    /**
     * Holds 0 after a forward move and 1 after a backward one, or the real pixel top of the item
     * when the position did not change.
     */
    private int lastTop = 0;
    private ImageView imgStyle;
    /**
     * 0 is the three-column grid and 1 is one item per row. imgStyle flips it, and both the item
     * decoration and getType read it on every layout.
     */
    private int style;

    /**
     * The grid has three columns; spanSize 3 makes the header, footer, or every item in style 1
     * take a full row.
     */
    private final int spanCount = 3;
    private final int spanSize = 3;
    /**
     * Set on any follow tap so onDestroy can tell follow lists to refresh once more.
     */
    private boolean isChange = false;
    /**
     * Next page to request, starting at 1. It advances only on a successful load.
     */
    private int pg = 1;
    /**
     * Blocks overlapping page requests; it is cleared only by a callback whose seq still matches
     * loadSeq, or by initData.
     */
    private boolean isLoading = false;
    /**
     * Generation counter for provider loads. Each callback captures it at request time and returns
     * early if initData has bumped it since.
     */
    private int loadSeq = 0;
    /**
     * True once a page comes back with fewer than 20 items; it feeds hasMoreData and is reset when
     * loading restarts at page 1.
     */
    private boolean hasNoMore = false;
    private LinearLayout llGetCpInfo;
    /**
     * Pending delayed copy, kept so a new tap can cancel it.
     */
    private Job job;
    /**
     * Counts taps on the info container over the activity's life. It is reset only when the
     * delayed copy runs.
     */
    private int tapCount = 0;

    /**
     * Both extras are read back in getIntentData; Provider is read with getSerializableExtra.
     * Style 0 gives the UGC grid and 1 the one-per-row layout.
     */
    public static void start(Context context, Provider provider, int style) {
        Intent intent = new Intent(context, CpDetailActivity.class);
        intent.putExtra("Provider", provider);
        intent.putExtra("Style", style);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.BLACK);
        }
        // Registers for the @YLSubscribe handler onFollowChanged; onDestroy unregisters.
        YLEventEngine.getDefault().register(this);
        setContentView(R.layout.yl_activity_cpdetail);
        // initView must run before getIntentData, which uses holder, manager and mLoadMoreAdapter.
        initView();
        getIntentData();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        llGetCpInfo = (LinearLayout) findViewById(R.id.ll_container);
        llGetCpInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyUserInfoIfCheckOk();
            }
        });

        manager = new GridLayoutManager(this, spanCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the header and positions after the list are the load-more footer,
                // so both take all 3 spans; with 20 items, positions 1–20 take 1 span and 21 takes
                // 3.
                return position != 0 && position <= list.size() ? 1 : spanSize;
            }
        });
        findViewById(R.id.title_head).setBackgroundColor(ContextCompat.getColor(this, YLUIConfig.getInstance().getCpHeadBackColor()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only settled scrolls are reported, so one fling counts as a single swipe.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int currentPosition = manager.findLastVisibleItemPosition();
                    swipeNum++;
                    UserEvent event;
                    // A higher last-visible position than at the previous settle means the user
                    // moved forward.
                    if (currentPosition > lastPosition) {
                        event = UserEvent.SWIPE_NEXT;
                        lastTop = 0;
                    } else if (currentPosition < lastPosition) {
                        event = UserEvent.SWIPE_PRE;
                        lastTop = 1;
                    } else {
                        // Same position as before, so direction comes from how the item's top
                        // moved; with no view at that position the settle is not reported.
                        View currentView = manager.findViewByPosition(currentPosition);
                        if (currentView == null) return;
                        int top = currentView.getTop();
                        event = top > lastTop ? UserEvent.SWIPE_PRE : UserEvent.SWIPE_NEXT;
                        // lastTop is 0 after a forward move, and that forces SWIPE_NEXT. After a
                        // backward move (lastTop 1), a top of 40 gives SWIPE_PRE.
                        event = lastTop == 0 ? UserEvent.SWIPE_NEXT : event;
                        lastTop = top;
                    }
                    lastPosition = currentPosition;
                    ReporterEngine.instance().reportUserEvent(UserPage.CP, event, "", provider.getId(), "", swipeNum);
                }
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Grid gaps apply only in style 0, and the header at position 0 gets none.
                if (style == 0) {
                    int position = parent.getChildAdapterPosition(view);
                    if (position > 0) {
                        outRect.left = UiUtil.dip2px(view.getContext(), 0);
                        outRect.bottom = UiUtil.dip2px(view.getContext(), 1);
                        // Because the header sits at position 0, items 1–3 form the first row;
                        // positions divisible by 3 are the last column and get no right gap, so 1
                        // dp separates only inner columns.
                        if (position % 3 != 0) {
                            outRect.right = UiUtil.dip2px(view.getContext(), 1);
                        } else {
                            outRect.right = UiUtil.dip2px(view.getContext(), 0);
                        }
                    }
                }
            }
        });
        recyclerView.setLayoutManager(manager);

        // Adapters are layered: MultiAdapter holds the items, HeaderAndFooterAdapter puts the
        // profile header at position 0, and LoadMoreAdapter adds the footer and paging triggers.
        MultiAdapter adapter = new MultiAdapter();
        holder = new CpVideoViewHolder();
        adapter.register(holder);
        adapter.set(list);
        adapter.setOnItemClickListener(new MultiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // Position 0 is the header; item positions are shifted by one into list.
                if (position > 0) {
                    ReporterEngine.instance().reportUserEvent(UserPage.CP, UserEvent.CLICK_PLAYER, "", provider.getId(), list.get(position - 1).getVideo_id(), 0);
                    if (isUgc) {
                        MediaInfo info = list.get(position - 1);
                        LittlePageConfig.CPBuilder builder = new LittlePageConfig.CPBuilder();
                        // The pager gets the whole loaded list, the current page number and the
                        // tapped video id, so it can open on that video and carry on paging the
                        // same provider.
                        builder.setCpId(provider.getId()).setNowPage(pg).setLittleType(YLLittleType.CP).setMediaList(list).setNowVideoId(info.getVideo_id());
                        YLLittleVideoActivity.start(CpDetailActivity.this, builder.build());
                    } else {
                        MediaInfo info = list.get(position - 1);
                        FeedConfig.jump(CpDetailActivity.this, info);
                    }
                }
            }
        });
        adapter.setOnCreateHolderListener(new OnCreateHolderListener() {
            @Override
            public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
                // Only type 100 is built here; any other type gets null.
                if (viewType == 100) {
                    return PgcViewHolder.createViewHolder(parent);
                }
                return null;
            }

            @Override
            public boolean onBindHolder(int position, RecyclerView.ViewHolder holder, Object info) {
                if (holder instanceof PgcViewHolder) {
                    ((PgcViewHolder) holder).bindData((MediaInfo) info);
                } else return false;
                return true;
            }

            @Override
            public int getType(int position) {
                // Style 1 routes every item to PgcViewHolder through type 100; updateStyle's
                // notifyDataSetChanged makes the switch take effect.
                return style == 1 ? 100 : TYPE_NONE;
            }
        });
        HeaderAndFooterAdapter headerAdapter = new HeaderAndFooterAdapter(adapter);
        headerAdapter.addHeaderView(getHeadView());
        mLoadMoreView = new LoadMoreView(this);
        mLoadMoreAdapter = new LoadMoreAdapter(headerAdapter, mLoadMoreView);
        mLoadMoreAdapter.setPreLoadNum(4);
        mLoadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }

            @Override
            public boolean hasMoreData() {
                // Paging stops once a short page has set hasNoMore.
                return !hasNoMore;
            }

            @Override
            public boolean noData() {
                return list.size() <= 0;
            }

            @Override
            public void load(int loadType) {
                // Other values are ignored.
                switch (loadType) {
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
        recyclerView.setAdapter(mLoadMoreAdapter);
        recyclerView.setBackgroundColor(ContextCompat.getColor(this, YLUIConfig.getInstance().getCpContentColor()));
    }

    private View getHeadView() {
        View view = View.inflate(this, R.layout.yl_cpdetail_head, null);
        view.setBackgroundColor(ContextCompat.getColor(this, YLUIConfig.getInstance().getCpHeadBackColor()));
        view.findViewById(R.id.video_head).setBackgroundColor(ContextCompat.getColor(this, YLUIConfig.getInstance().getCpContentColor()));
        avatar = (ImageView) view.findViewById(R.id.iv_header);
        cpName = (TextView) view.findViewById(R.id.nick_name);
        cpName.setTextColor(ContextCompat.getColor(this, YLUIConfig.getInstance().getCpAuthorColor()));
        imgStyle = (ImageView) view.findViewById(R.id.im_list_style);
        desc = (TextView) view.findViewById(R.id.desc);
        desc.setTextColor(ContextCompat.getColor(this, YLUIConfig.getInstance().getCpDescColor()));
        videoNum = (TextView) view.findViewById(R.id.num_video);
        followNum = (TextView) view.findViewById(R.id.num_follow);
        followTv = (TextView) view.findViewById(R.id.tv_follow);
        // The follow button shows only for a logged-in user with follow display enabled, because
        // followCp sends nothing otherwise.
        if (YLUser.getInstance().isLogin() && FeedConfig.getInstance().getFollowShow()){
            followTv.setVisibility(View.VISIBLE);
        } else followTv.setVisibility(View.GONE);
        followTv.setOnClickListener(new View.OnClickListener() {
            long lastTime = 0;

            @Override
            public void onClick(View v) {
                // Taps within 1000 ms of the last accepted one are ignored; lastTime lives in this
                // listener instance.
                if (System.currentTimeMillis() - lastTime > 1000) {
                    // Must run before the local toggle: followCp reads the old follow state to
                    // build is_del and to restore it on failure.
                    followCp(provider);
                    lastTime = System.currentTimeMillis();
                    // The toggle is applied locally right away; followCp puts it back when the
                    // request fails.
                    provider.setFollowd(!provider.isFollowd());
                    updateFollow(provider);
                    MemoryCache.getInstance().put(provider.getId(), provider);
                    FollowEvent event = new FollowEvent();
                    event.setProvider(provider);
                    // Marks that a follow change happened, so onDestroy posts one more
                    // FollowListEvent.
                    isChange = true;
                    YLEventEngine.getDefault().post(event);
                    YLEventEngine.getDefault().post(new FollowListEvent());
                }
            }
        });
        imgStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (style == 0) {
                    style = 1;
                } else {
                    style = 0;
                }
                updateStyle(style);
            }
        });
        ((TextView) view.findViewById(R.id.tv_follow_text)).setTextColor(ContextCompat.getColor(this, YLUIConfig.getInstance().getCpAuthorColor()));
        view.findViewById(R.id.tv_follow_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ((TextView) view.findViewById(R.id.video_container_title)).setTextColor(ContextCompat.getColor(this, YLUIConfig.getInstance().getCpAuthorColor()));
        followNum.setTextColor(ContextCompat.getColor(this, YLUIConfig.getInstance().getCpAuthorColor()));
        followNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return view;
    }


    /**
     * Also receives this activity's own FollowEvent, as well as follow changes posted from other
     * screens for the shared event bus.
     */
    @YLSubscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChanged(FollowEvent event) {
        if (event != null && event.getProvider() != null) {
            updateFollow(event.getProvider());
        }
    }

    public void followCp(Provider provider) {
        if (YLUser.getInstance().isLogin()) {
            Map map = new HashMap();
            // Reads the state before the toggle: already followed sends is_del 1, an unfollow. For
            // example, followed=true gives isDel 1, the UI flips to false, and on error followed
            // is restored to true.
            final int isDel = provider.isFollowd() ? 1 : 0;
            map.put("id", provider.getId());
            map.put("is_del", "" + isDel);
            map.put("user_hash", YLUser.getInstance().getUserHash());
            YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.COMMU_USER_FOLLOW), map, new YLCallBack<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity data) {

                }

                @Override
                public void onError(int code, String msg, String message) {
                    provider.setFollowd(isDel == 1);
                    MemoryCache.getInstance().put(provider.getId(), provider);
                    // The error can arrive after the activity is finishing, so the view update is
                    // skipped then; the cache is still restored.
                    if (!isFinishing()) updateFollow(provider);
                }
            });
        }
    }

    public void checkFollow() {
        // Without a login there is no server query, so follow state comes from MemoryCache, which
        // the follow tap also writes.
        if (!YLUser.getInstance().isLogin()) {
            //未登录时从 MemoryCache 判断是否关注
            provider.setFollowd(MemoryCache.getInstance().isFollowd(provider.getId()));
            updateFollow(provider);

        } else {
            Map<String, String> map = new HashMap<>();
            map.put("ids", provider.getId());
            map.put("user_hash", YLUser.getInstance().getUserHash());
            // Captured so a reply for an earlier provider cannot overwrite the button after
            // onNewIntent switched providers.
            final int seq = loadSeq;
            YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.COMMU_USER_CHECK_FOLLOW), map, new YLCallBack<CpIsFollowEntity>() {
                @Override
                public void onError(int code, String msg, String message) {

                }

                @Override
                public void onSuccess(CpIsFollowEntity entity) {
                    if (seq != loadSeq) return;
                    // Only one id is queried, so the first cp entry is the answer; islike 1 means
                    // followed.
                    if (entity.isOk() && entity.getData().cp.size() > 0) {
                        provider.setFollowd(entity.getData().cp.get(0).islike == 1);
                        updateFollow(provider);
                    }
                }
            });
        }
    }

    /**
     * Only the button's text, color and background change here; callers set the provider's state
     * first.
     */
    private void updateFollow(Provider provider) {
        if (provider.isFollowd()) {
            followTv.setText("已关注");
            followTv.setTextColor(followTv.getContext().getResources().getColor(R.color.yl_color_9));
            followTv.setBackgroundResource(R.drawable.yl_ui_bg_cp_followed);
        } else {
            followTv.setText("+ 关注");
            followTv.setTextColor(followTv.getContext().getResources().getColor(R.color.yl_FF5698F5));
            followTv.setBackgroundResource(R.drawable.yl_ui_bg_cp_follow);
        }
    }

    private void updateStyle(int style) {
        if (style == 0) {
            imgStyle.setImageResource(R.drawable.yl_icon_ugc_style);
            // Grid layout: header and footer span the full row and items take one column each.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position != 0 && position <= list.size() ? 1 : spanSize;
                }
            });
        } else {
            imgStyle.setImageResource(R.drawable.yl_icon_pgc_style);
            // List layout: every position spans all three columns, so each item fills a row.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return spanSize;
                }
            });
        }
        // Full refresh so getType reruns under the new style and the layout manager uses the new
        // span lookup.
        mLoadMoreAdapter.notifyDataSetChanged();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        Provider provider = null;
        if (intent != null) {
            provider = (Provider) intent.getSerializableExtra("Provider");
            style = intent.getIntExtra("Style", 0);
        }
        // The launch style fixes isUgc once per intent; toggling imgStyle later changes only the
        // layout.
        if (style == 0) {
            isUgc = true;
        } else {
            isUgc = false;
        }
        holder.setUgc(isUgc);
        updateStyle(style);
        // A reload happens only when no provider is loaded yet or the new intent carries a
        // different id. Reopening the same provider keeps the loaded list and page.
        if (this.provider == null || (provider != null && !provider.getId().equals(this.provider.getId()))) {
            this.provider = provider;
            initData();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntentData reads getIntent(), so it has to be replaced before the call.
        setIntent(intent);
        getIntentData();
    }

    private void initData() {
        if (provider != null) {
            ImageLoader.loadCpRound(avatar, provider.getAvatar());
            cpName.setText(provider.getName());
            list.clear();
            pg = 1;
            // A stale request's callback returns on the seq check without clearing isLoading, so
            // it is cleared here or getData would stay blocked.
            isLoading = false;
            // Invalidates every in-flight callback from the previous provider.
            loadSeq++;
            // Tells the adapter the list was emptied before the first page arrives.
            mLoadMoreAdapter.notifyDataSetChanged();
            getData();
            getCpInfo();
            checkFollow();
        }
    }

    private void getCpInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cp_id", provider.getId());
        final int seq = loadSeq;
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_CP_INFO), map, new YLCallBack<CpInfo>() {
            @Override
            public void onSuccess(CpInfo cpInfo) {
                if (seq != loadSeq) return;
                if (cpInfo.getData() != null) {
                    // Swaps in the server's provider object, which then backs follow toggles and
                    // reports.
                    provider = cpInfo.getData();
                    desc.setText(provider.getAword());
                    // An empty description falls back to a fixed placeholder text.
                    if (TextUtils.isEmpty(provider.getAword())) {
                        desc.setText("这个人很懒，什么都没有留下");
                    }
                    followNum.setText(YLMathUtil.toRoundString(provider.getFans()));
                    videoNum.setText(YLMathUtil.toRoundString(provider.getVideos()));
                }
            }

            @Override
            public void onError(int code, String msg, String message) {

            }
        });
    }

    public void getData() {
        // At most one page request runs at a time, so a load-more trigger during a load is
        // dropped.
        if (isLoading) return;
        isLoading = true;
        // A fresh load from page 1 clears any earlier end-of-data state.
        if (pg == 1) {
            hasNoMore = false;
        }

        final int seq = loadSeq;
        final HashMap<String, String> map = new HashMap<>();
        map.put("cp_id", provider.getId());
        // Page size 20; the check in onSuccess relies on this same number.
        map.put("sz", "" + 20);
        map.put("pg", "" + pg);
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_CP_VIDEO), map, new YLCallBack<MediaList>() {
            @Override
            public void onSuccess(MediaList mediaList) {
                if (seq != loadSeq) return;
                // The header occupies adapter position 0, so new items start at list.size() + 1;
                // with 20 loaded, page 2 is inserted from position 21.
                int alreadyCount = list.size() + 1;
                list.addAll(mediaList.getData());
                mLoadMoreAdapter.notifyItemRangeInserted(alreadyCount, mediaList.getData().size());
                isLoading = false;
                pg++;
                // A short page means the end. With 35 videos, page 2 returns 15 and stops paging;
                // with exactly 40, page 3 returns 0 and stops it.
                if (mediaList.getData().size() < 20) {
                    hasNoMore = true;
                    mLoadMoreView.show(LoadMoreView.Type.NODATA);
                }
            }

            @Override
            public void onError(int code, String msg, String message) {
                // On failure pg is not advanced and hasNoMore stays false, so the next load-more
                // asks for the same page again.
                if (seq != loadSeq) return;
                isLoading = false;
                mLoadMoreView.show(LoadMoreView.Type.NODATA);
            }
        });
    }

    @Override
    protected boolean enableHugeIntentStartActivity() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Other screens get one final refresh if any follow was toggled here.
        if (isChange) {
            YLEventEngine.getDefault().post(new FollowListEvent());
        }
        YLEventEngine.getDefault().unregister(this);
    }

    // 10次拷贝用户信息
    private void copyUserInfoIfCheckOk() {
        // The first nine taps only count; a copy is scheduled from the tenth tap onward.
        tapCount++;
        if (tapCount > 9) {
            if (job != null) {
                job.cancel();
            }
            // Each tap cancels the pending job, so rapid taps copy once, 100 ms after the last
            // one. tapCount resets only when the job runs.
            job = YLCoroutineScope.instance.executeDelay(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    tapCount = 0;
                    copyText();
                }
            }, 100);
        }
    }

    private void copyText() {
        ClipboardManager cbm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies three plain-text lines: the device access key, the udid and this app's package
        // name.
        cbm.setPrimaryClip(ClipData.newPlainText("text",
            "accessKey = " + FSDevice.Client.getAccessKey()
            + "\nudid = " + FSUdid.getInstance().get()
            + "\npackageName = " + getPackageName()));
        // Confirms the copy with a toast.
        ToastUtil.show(this, "粘贴去吧");
    }
}
