package com.melbelio.lockscreen;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.bean.feeds.FeedsListResult;
import com.renrimex.blockchain.model.bean.lockscreen.SystemApp;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.FeedsItemDataSource;
import com.renrimex.blockchain.model.source.FeedsItemRepository;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.event.MessageEvent;
import com.melbelio.lockscreen.adapter.LockScreenListAdapter;
import com.melbelio.thirdsdk.ad.SDKAdLoader;
import com.melbelio.usercenter.ChangeLockBackgroundActivity;
import com.melbelio.widget.LockScreenRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The lock screen, started by {@link IxvoRoLockScreenService} when the screen turns off and shown
 * over the keyguard on the background the user chose ({@link ChangeLockBackgroundActivity}): the
 * time and date above a list, and a right swipe
 * ({@link com.melbelio.widget.LockScreenLayout}) to leave it. The tools style
 * ({@link LockScreenUtils#useTools()}) lists the most opened apps and the tools ad card; the news
 * style lists the push list's news and ads.
 */
public class LockScreenActivity extends FragmentActivity {

    /** Item types of {@link LockScreenListAdapter}. */
    private static final int TYPE_NEWS = 106;
    private static final int TYPE_AD_SDK = 108;
    private static final int TYPE_AD_SDK_TOOLS = 109;
    private static final int TYPE_RECENT_APP = 110;

    /** One row of apps. */
    private static final int RECENT_APP_COUNT = 4;

    private final List<ItemTypeEntity> items = new ArrayList<>();
    private LockScreenListAdapter<ItemTypeEntity> adapter;
    private TextView timeView;
    private TextView dateView;

    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTime();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lock_screen);

        String background = ChangeLockBackgroundActivity.getLockBackground(this);
        if (!TextUtils.isEmpty(background)) {
            ImageLoader.getInstance().loadNet((ImageView) findViewById(R.id.iv_lock_screen_background), background);
        }
        timeView = (TextView) findViewById(R.id.tv_lock_screen_time);
        dateView = (TextView) findViewById(R.id.tv_lock_screen_date);
        LockScreenRecyclerView recyclerView = (LockScreenRecyclerView) findViewById(R.id.rv_lock_screen_list);

        GridLayoutManager layoutManager = new GridLayoutManager(this, RECENT_APP_COUNT);
        // Apps share a row, every other item takes a whole row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position < items.size() && items.get(position).getItemType() == TYPE_RECENT_APP ? 1 : RECENT_APP_COUNT;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LockScreenListAdapter<>(this, items, recyclerView);
        adapter.setSdkAdLoader(new SDKAdLoader(this));
        adapter.setOnItemDeleteListener(new LockScreenListAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(FeedsListItemBean feedsListItemBean, int position) {
                int index = items.indexOf(feedsListItemBean);
                if (index >= 0) {
                    items.remove(index);
                    adapter.notifyItemRemoved(index);
                }
            }
        });
        adapter.setOnItemClickListener(new LockScreenListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                dismissKeyguard();
            }
        });
        recyclerView.setAdapter(adapter);

        EventBus.getDefault().register(this);
        registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        updateTime();
        loadContent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateTime();
        loadContent();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(timeReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void updateTime() {
        Date now = new Date();
        timeView.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now));
        dateView.setText(new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(now));
    }

    private void loadContent() {
        items.clear();
        adapter.notifyDataSetChanged();
        if (LockScreenUtils.useTools()) {
            FeedsListItemBean toolsCard = new FeedsListItemBean();
            toolsCard.setItemType(TYPE_AD_SDK_TOOLS);
            items.add(toolsCard);
            adapter.notifyDataSetChanged();
            queryRecentApps();
        } else {
            loadNews();
        }
    }

    /**
     * The launcher apps the user opened most often from the lock screen, in a background thread;
     * the result comes back as {@link MessageEvent#EVENT_QUERY_RECENT_APP_LIST}.
     */
    private void queryRecentApps() {
        final Context context = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                PackageManager pm = context.getPackageManager();
                Intent launcher = new Intent(Intent.ACTION_MAIN);
                launcher.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> infos = new ArrayList<>(pm.queryIntentActivities(launcher, 0));
                Collections.sort(infos, new Comparator<ResolveInfo>() {
                    @Override
                    public int compare(ResolveInfo a, ResolveInfo b) {
                        return LockScreenUtils.getAppClickCount(b.activityInfo.packageName)
                                - LockScreenUtils.getAppClickCount(a.activityInfo.packageName);
                    }
                });
                ArrayList<SystemApp> apps = new ArrayList<>();
                for (ResolveInfo info : infos) {
                    String packageName = info.activityInfo.packageName;
                    if (packageName.equals(context.getPackageName())) {
                        continue;
                    }
                    SystemApp app = new SystemApp();
                    app.setAppPackageName(packageName);
                    app.setAppName(String.valueOf(info.loadLabel(pm)));
                    app.setAppDrawable(info.loadIcon(pm));
                    app.setItemType(TYPE_RECENT_APP);
                    apps.add(app);
                    if (apps.size() >= RECENT_APP_COUNT) {
                        break;
                    }
                }
                MessageEvent event = new MessageEvent(MessageEvent.EVENT_QUERY_RECENT_APP_LIST);
                event.setSystemApps(apps);
                EventBus.getDefault().post(event);
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getEventType() != MessageEvent.EVENT_QUERY_RECENT_APP_LIST || event.getSystemApps() == null) {
            return;
        }
        // A newer query replaces the apps of an earlier one.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof SystemApp) {
                items.remove(i);
            }
        }
        items.addAll(0, event.getSystemApps());
        adapter.notifyDataSetChanged();
    }

    /**
     * The push list: the kept one at once, then the new one from the server.
     */
    private void loadNews() {
        FeedsItemRepository.getInstance().getPushList(CommonSource.hadLogined() ? 1 : 0,
                new FeedsItemDataSource.GetFeedsListCallback() {
                    @Override
                    public void onPreChannelListUnitsLoaded(FeedsListResult cachedResult) {
                        showNews(cachedResult);
                    }

                    @Override
                    public void onChannelListUnitsLoaded(FeedsListResult resultEntries) {
                        showNews(resultEntries);
                    }

                    @Override
                    public void onDataNotAvailable() {
                    }
                });
    }

    /**
     * Own-server ads become API cards (their own type), ads the server names an SDK for become
     * SDK cards, news, videos and web pages news cards; other items are left out.
     */
    private void showNews(FeedsListResult result) {
        if (isFinishing() || result == null || result.getData() == null) {
            return;
        }
        items.clear();
        for (FeedsListItemBean item : result.getData()) {
            if (item == null) {
                continue;
            }
            if (item.getBoringAD() != null) {
                if ("sdk".equalsIgnoreCase(item.getBoringAD().getType())) {
                    item.setItemType(TYPE_AD_SDK);
                }
                items.add(item);
            } else if ("news".equalsIgnoreCase(item.getType()) || "video".equalsIgnoreCase(item.getType())
                    || "web".equalsIgnoreCase(item.getType())) {
                item.setItemType(TYPE_NEWS);
                items.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks the user to unlock, so the page an item opens is shown.
     */
    private void dismissKeyguard() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            keyguardManager.requestDismissKeyguard(this, null);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }
}
