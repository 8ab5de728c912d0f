/*
 * Shows two grids of game entries taken from the shared channel tab config: a two-column grid of
 * "cpl" games and a four-column grid of "mgc" and "h5" games, each backed by a GameListViewAdapter
 * over a list owned by this view. initView wires the adapters and click handlers once. setData
 * sorts the config's beans into those lists on every attach, and detach empties them. Taps open a
 * signed web URL for cpl items, the bean's own url for h5 items, and a web page or a tab for the
 * two "more" controls.
 */
package com.melbelio.widget.game;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.blockchain.apputils.ParamsUtil;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.usercenter.GameBean;
import com.renrimex.blockchain.model.source.CommonSource;
import com.ixvoro.apps.R;
import com.qq.e.comm.util.Md5Util;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.main.MainActivityViewModel;

import java.util.ArrayList;

public class GameGridComponent extends FrameLayout {

    private LinearLayout cplMoreLayout ,gameMoreLayout;
    private TextView moreTextView;
    private RecyclerView cplRecyclerView, gameRecyclerView;

    /**
     * Backing lists for the two adapters; they are only cleared and refilled, never reassigned
     * after being handed to the adapters in initView.
     */
    private ArrayList<GameBean> cplGameBeans = new ArrayList<>();
    private ArrayList<GameBean> gameBeans  = new ArrayList<>();
    private GameListViewAdapter cplAdapter, gameAdapter;

    /**
     * deviceId and deviceType are read once, when the view is created; userGuid is read again on
     * each CPL game click. Later changes to the ID are not seen by this instance, and all three
     * feed the signed URL.
     */
    private String deviceId = ParamsUtil.getAuthenticationID(MyApplication.getInstance());
    private String deviceType = "2";
    private String userGuid = CommonSource.getGuid();

    public GameGridComponent(@NonNull Context context) {
        this(context,null);
    }

    public GameGridComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameGridComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GameGridComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Runs once from a constructor and must finish before setData, which uses the adapters and
     * cplMoreLayout assigned here.
     */
    private void initView(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_game_type_component, null);
        addView(view);

        cplMoreLayout = view.findViewById(R.id.rl_app_cpl_more);
        moreTextView = view.findViewById(R.id.tv_game_more);
        cplRecyclerView = view.findViewById(R.id.recyclerView_game_cpl);
        gameRecyclerView = view.findViewById(R.id.recyclerView_game);
        gameMoreLayout = view.findViewById(R.id.bt_game_more);


        GridLayoutManager gameCPLLayoutManager = new GridLayoutManager(context, 2);
        cplRecyclerView.setLayoutManager(gameCPLLayoutManager);
        cplAdapter = new GameListViewAdapter(context, cplGameBeans);
        cplRecyclerView.setAdapter(cplAdapter);
        cplAdapter.setOnGameClickListener(new IGameClickListener() {
            @Override
            public void onGameClick(GameBean bean, int position) {

                if (bean == null) {
                    return;
                }

                ToastManager.toast(context, "跳转中");
                TargetPage targetPage = new TargetPage();
                targetPage.setType("web");
                PageParams pageParams = new PageParams();

                userGuid = CommonSource.getGuid();
                // The sign is the lowercased Md5Util result of the five values joined with no
                // separator; for example, id 7, device abc, type 2, user u1 and secret s are
                // hashed as "7abc2u1s".
                String sign = Md5Util.encode(bean.getId() + deviceId + deviceType + userGuid + bean.getSecret()).toLowerCase();
                // The parameters are added with "&" only, so they extend a query the detail URL
                // must already carry; the secret enters the sign but is not sent.
                pageParams.setUrl(bean.getDetailUrl() + "&id=" + bean.getId() + "&device=" + deviceId + "&deviceType=" + deviceType + "&userId=" + userGuid + "&sign=" + sign + "&activityId=" +bean.getActivityId());
                ActivityRouter.jumpPage(context, targetPage, pageParams, null);

            }
        });

        moreTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // This guard is needed because the next step reads element 0; with no cpl games
                // the tap does nothing.
                if (cplGameBeans.size() == 0) {
                    return;
                }

                TargetPage targetPage = new TargetPage();
                targetPage.setType("web");
                PageParams pageParams = new PageParams();
                // The "more" page is the url of the first cpl bean, so the order of the config
                // decides where it leads.
                pageParams.setUrl(cplGameBeans.get(0).getUrl());
                ActivityRouter.jumpPage(context, targetPage, pageParams, null);

            }
        });

        GridLayoutManager gameMGCLayoutManager = new GridLayoutManager(context, 4);
        gameRecyclerView.setLayoutManager(gameMGCLayoutManager);
        gameAdapter = new GameListViewAdapter(context, gameBeans);
        gameRecyclerView.setAdapter(gameAdapter);
        gameAdapter.setOnGameClickListener(new IGameClickListener() {
            @Override
            public void onGameClick(GameBean bean, int position) {
                if (bean == null) {
                    return;
                }
                bean.getId();
                String gameType = bean.getType();
                ToastManager.toast(context, "游戏启动中");

                // Only beans typed exactly "h5" navigate, opening their url unsigned; other types
                // get just the toast.
                if (gameType != null && gameType.equals("h5")) {
                    TargetPage targetPage = new TargetPage();
                    targetPage.setType("web");
                    PageParams pageParams = new PageParams();
                    pageParams.setUrl(bean.getUrl());
                    ActivityRouter.jumpPage(context, targetPage, pageParams, null);
                }

            }
        });

        gameMoreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TargetPage targetPage = new TargetPage();
                targetPage.setType("tab");
                // Opens tab "5" instead of a web page and passes no page params.
                targetPage.setId("5");
                ActivityRouter.jumpPage(context, targetPage, null, null);

            }
        });
    }

    /**
     * Reads the config's current value once and does not observe it, so later config changes reach
     * the view only on the next call, such as the next attach.
     */
    public void setData() {

        AppConfigResult channelTabConfig = MainActivityViewModel.getsInstance().channelTabConfig.getValue();

        // A null config, inner config or bean list leaves both grids as they were.
        if (channelTabConfig != null && channelTabConfig.getConfig() != null && channelTabConfig.getConfig().getGameBeans() != null) {
            ArrayList<GameBean> configGameBeans = channelTabConfig.getConfig().getGameBeans();
            ArrayList<GameBean> cplDatas = new ArrayList<>();
            ArrayList<GameBean> mgcDatas = new ArrayList<>();
            // An empty bean list also leaves the grids and the cpl "more" row unchanged.
            if (configGameBeans.size() > 0) {
                for (GameBean bean : configGameBeans) {
                    // Beans with a null or other type are dropped. The values 114 and 115 are the
                    // item types GameListViewAdapter registers, so they pick each bean's holder;
                    // setItemType writes into the config's own bean objects.
                    if (bean.getType() != null) {
                        if ("cpl".equals(bean.getType())) {
                            bean.setItemType(114);
                            cplDatas.add(bean);
                        } else if ("mgc".equals(bean.getType())) {
                            bean.setItemType(115);
                            mgcDatas.add(bean);
                        } else if( "h5".equals(bean.getType())) {
                            bean.setItemType(115);
                            mgcDatas.add(bean);
                        }
                    }
                }

                if (cplDatas.size() != 0) {
                    cplGameBeans.clear();
                    cplGameBeans.addAll(cplDatas);
                    // The cpl "more" row is shown only while cpl games exist; the else branch
                    // hides it.
                    cplMoreLayout.setVisibility(VISIBLE);
                    cplAdapter.notifyDataSetChanged();
                } else {
                    cplGameBeans.clear();
                    cplMoreLayout.setVisibility(GONE);
                    cplAdapter.notifyDataSetChanged();
                }
                // The game grid is always replaced, even by an empty list.
                gameBeans.clear();
                gameBeans.addAll(mgcDatas);
                gameAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Empties both lists and notifies, so a later attach refills them from the config instead of
     * keeping old items; cplMoreLayout keeps its visibility.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        System.out.println("component====onDetachedFromWindow");
        cplGameBeans.clear();
        gameBeans.clear();
        gameAdapter.notifyDataSetChanged();
        cplAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads from the config each time the view enters a window, which is also its first load
     * after construction.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        System.out.println("component====onAttachedToWindow");
        setData();
    }
}
