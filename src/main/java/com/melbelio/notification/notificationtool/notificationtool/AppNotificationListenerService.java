/*
 * Watches the status bar, keeps a grouped snapshot of clearable notifications and clears them on
 * request. Posted notifications, removed notifications and list requests all queue message 0 on a
 * private HandlerThread. Its handler rebuilds the snapshot in collectNotifications and broadcasts
 * it as a NotificationListEvent over EventBus. A NotificationCleanOrListEvent with "clear" instead
 * cancels every key from the last collection, on the EventBus async thread. The removals that
 * follow queue refreshes, and the refresh that finds nothing left reports the cleaned count.
 * notificationCount, clearableKeys and notificationBeans are shared between the handler thread and
 * the EventBus thread.
 */
package com.melbelio.notification.notificationtool.notificationtool;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.widget.Toast;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.notification.NotificationBean;
import com.renrimex.common.tools.phone.MiuiUtil;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.renrimex.common.tools.system.RomUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class AppNotificationListenerService extends NotificationListenerService {

    /**
     * Compared against NotificationCleanOrListEvent.getCleanOrList(). Only NOTIFICATION_CLEAR is
     * checked, so any other value acts as a list request.
     */
    public static final String NOTIFICATION_CLEAR = "clear";
    public static final String NOTIFICATION_LIST = "list";

    /**
     * Set by each NotificationCleanOrListEvent and read in refreshNotificationList to pick
     * PARAM_NOTIFICATION_CLEAN once the snapshot is empty. cleanedCount is the number of keys
     * passed to the last cancel call.
     */
    private boolean cleanRequested = false;
    private int cleanedCount = 0;

    /**
     * Type strings sent in NotificationListEvent. YES means beans were collected, NO means none
     * were and no clean was requested, and CLEAN means none remain after a clean request.
     */
    public static final String PARAM_NOTIFICATION_YES = "1";
    public static final String PARAM_NOTIFICATION_NO = "0";
    public static final String PARAM_NOTIFICATION_CLEAN = "2";

    /**
     * Created in onCreate. Every refresh goes through this one handler, so refreshes run one at a
     * time in queue order on its background thread.
     */
    private static Handler workHandler;

    /**
     * Skipped when MiuiUtil.isMIUI() is true. These are compared with the raw package name, before
     * the group-key rewrite.
     */
    String[] miuiIgnoredPackages = {"android","ranker_group","com.super.booster","com.save.electricity","com.android.systemui","com.android.bluetooth",
            "com.tencent.mm","com.xiaomi.finddevice","com.xiaomi.market","com.miui.packageinstaller","com.android.updater","com.miui.securitycenter"};

    /**
     * Skipped when RomUtil.isVIVO() or RomUtil.isOPPO() is true. These are compared with the
     * package after any rewrite.
     */
    String[] vivoOppoIgnoredPackages = {"android","ranker_group","com.android.systemui","com.android.bluetooth","com.oppo.market","com.android.updater","com.vivo.market"};

    /**
     * Skipped on every device.
     */
    String[] systemIgnoredPackages = {"android","ranker_group","com.android.bluetooth"};

    /**
     * Rebuilt by collectNotifications. It holds one bean per derived package, the key of every
     * counted child, and the packages that already have a bean, which stops a second bean being
     * built for the same package.
     */
    ArrayList<NotificationBean> notificationBeans = new ArrayList<>();
    ArrayList<String> clearableKeys = new ArrayList<>();
    ArrayList<String> groupedPackages = new ArrayList<>();

    StatusBarNotification[] activeNotifications;
    NotificationListEvent listEvent;

    /**
     * Number of children counted in the last collection. It is also the amount added to the stored
     * clean total.
     */
    private int notificationCount = 0;

    /**
     * Packages to leave out, reloaded from preferences on each list request; an empty list leaves
     * nothing out. Because it starts empty, refreshes before the first list request include every
     * package.
     */
    List<String> excludedPackages = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        // Lets onBackgroundEvent receive requests; onDestroy undoes it.
        EventBus.getDefault().register(this);

        HandlerThread handlerThread = new HandlerThread("NotificationServiceThread");
        handlerThread.start();
        // Only what == 0 is handled, and every caller sends that message.
        workHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    refreshNotificationList();
                }
            }
        };

        // Builds and posts a first snapshot as soon as the service is created.
        workHandler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onBackgroundEvent(NotificationCleanOrListEvent cleanOrListEvent){
        // The flag stays as set until the next event, so every refresh in between reports CLEAN
        // once nothing is left.
        cleanRequested = cleanOrListEvent.getCleanOrList().equals(NOTIFICATION_CLEAR);
        if(cleanRequested) {
            // Runs on the EventBus async thread, not the handler thread. It uses clearableKeys and
            // notificationCount from the last collection, so a list must have been built first.
            cleanNotifications();
        } else {
            // Exclusions are reloaded before the refresh is queued, so that refresh already
            // applies them.
            excludedPackages = Arrays.asList(Objects.requireNonNull(loadSelectedApps()));
            workHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Only clearable notifications with a non-empty title queue a refresh, which matches part
        // of the child filter in collectNotifications.
        if(sbn.isClearable() && !TextUtils.isEmpty(sbn.getNotification().extras.getString(
                android.app.Notification.EXTRA_TITLE))) {
            workHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if(sbn.isClearable() && !TextUtils.isEmpty(sbn.getNotification().extras.getString(
                android.app.Notification.EXTRA_TITLE))) {
            workHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Synchronized so that refreshes on this instance never overlap. collectNotifications catches
     * its own errors, so an event is still posted from whatever state that collection left behind.
     */
    private synchronized void refreshNotificationList() {
        try {
            collectNotifications();
            if(notificationBeans.size() != 0) {
                // The event holds this same ArrayList, which the next collection clears and
                // refills in place.
                listEvent = new NotificationListEvent(notificationBeans, notificationCount,  PARAM_NOTIFICATION_YES);
                Config.isNeedCleanNotification = true;
            } else {
                // Example: a clean cancels 5 keys, and the removals queue refreshes. The first
                // refresh that finds no beans posts CLEAN with cleanedCount 5.
                if(cleanRequested) {
                    listEvent = new NotificationListEvent(notificationBeans, cleanedCount,  PARAM_NOTIFICATION_CLEAN);
                    Config.isNeedCleanNotification = false;
                } else {
                    listEvent = new NotificationListEvent(notificationBeans, notificationCount, PARAM_NOTIFICATION_NO);
                    Config.isNeedCleanNotification = false;
                }
            }
            // Posted from the handler thread.
            EventBus.getDefault().post(listEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cleanNotifications() {
        try {
            // Shows a toast when nothing was collected, and leaves the stored total unchanged. This
            // runs on an EventBus thread without a Looper, so the toast is shown from the main one.
            if(notificationCount == 0) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),"暂无可清理的垃圾消息",Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            // Equals notificationCount, because collectNotifications adds a key and increments the
            // count together.
            cleanedCount = clearableKeys.size();
            // Cancels every collected key in one call. The removals come back through
            // onNotificationRemoved and queue refreshes.
            cancelNotifications(clearableKeys.toArray(new String[clearableKeys.size()]));
            // Adds to the persisted total that NotificationUtil.getCleanTotalCount reads.
            NotificationUtil.addCleanCount(getApplicationContext(), notificationCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Groups notifications in two passes. The outer loop derives a package from each clearable
     * notification. For a package that has no bean yet, the inner loop scans all active
     * notifications again for matching children. Example: clearable A1, A2 and B1, all with
     * titles, give bean A holding A1 and A2; A2's own outer turn is skipped through
     * groupedPackages; bean B holds B1; notificationCount ends at 3.
     */
    private void collectNotifications() {
        try {
            activeNotifications = getActiveNotifications();
            // The resets come after getActiveNotifications, so if that call throws, the previous
            // snapshot is kept.
            notificationCount = 0;
            notificationBeans.clear();
            clearableKeys.clear();
            groupedPackages.clear();
            if (null != activeNotifications) {
                for (StatusBarNotification sbn : activeNotifications) {
                    if(sbn.isClearable()) {
                        String pkg = sbn.getPackageName();
                        if (MiuiUtil.isMIUI()) { //MIUI 系统的处理
                            if (Arrays.asList(miuiIgnoredPackages).contains(pkg)) {
                                continue;
                            } else {
                                String groupKey = sbn.getGroupKey();
                                // The package becomes the text after "g:" in the group key; for
                                // example, a key ending "g:abc" gives "abc".
                                pkg = groupKey.substring(groupKey.indexOf("g:") + 2);
                            }
                        }
                        if((RomUtil.isVIVO() || RomUtil.isOPPO()) && Arrays.asList(vivoOppoIgnoredPackages).contains(pkg)){
                            continue;
                        }

                        if (pkg.contains("|")) {
                            continue;
                        }

                        if(pkg.contains("down")) {
                            continue;
                        }

                        if (Arrays.asList(systemIgnoredPackages).contains(pkg)) {
                            continue;
                        }

                        // The condition reduces to: pkg is not in excludedPackages.
                        if((excludedPackages.size() != 0 && !excludedPackages.contains(pkg)) 
                                || excludedPackages.size() == 0) {

                            // A package whose scan found no children is never recorded, so each
                            // later notification from it repeats the scan.
                            if (!groupedPackages.contains(pkg)) {
                                NotificationBean bean = new NotificationBean();
                                bean.setAppPackage(pkg);

                                // Repeats the package derivation for each notification, so
                                // childPackage can be compared with pkg.
                                List<StatusBarNotification> childNotificationList = new ArrayList<>();
                                // The scan includes the outer notification itself, so that
                                // notification is counted here if it passes the child filter.
                                for (StatusBarNotification childSbn : activeNotifications) {
                                    String childPackage = childSbn.getPackageName();
                                    if (MiuiUtil.isMIUI()) { //MIUI 系统的处理
                                        if (Arrays.asList(miuiIgnoredPackages).contains(
                                                childPackage)) {
                                            continue;
                                        } else {
                                            String groupKey = childSbn.getGroupKey();
                                            childPackage = groupKey.substring(groupKey.indexOf("g:") + 2);
                                        }
                                    }

                                    if((RomUtil.isVIVO() || RomUtil.isOPPO()) && Arrays.asList(vivoOppoIgnoredPackages).contains(childPackage)){
                                        continue;
                                    }

                                    if (childPackage.contains("|")) {
                                        continue;
                                    }

                                    if(pkg.contains("down")) {
                                        continue;
                                    }

                                    if (Arrays.asList(systemIgnoredPackages).contains(childPackage)) {
                                        continue;
                                    }

                                    String groupTitle = null;
                                    Bundle extras = childSbn.getNotification().extras;
                                    if (null != extras) {
                                        groupTitle = extras.getString(android.app.Notification.EXTRA_TITLE);
                                    }

                                    // A child must be clearable, have a non-empty title other than
                                    // "GroupSummary", and derive to the same package. Each
                                    // accepted child adds one key and one to notificationCount.
                                    if(childSbn.isClearable() && !TextUtils.isEmpty(groupTitle)
                                            && !groupTitle.equals("GroupSummary")
                                            && !TextUtils.isEmpty(childPackage)
                                            && childPackage.equals(pkg)) {
                                        childNotificationList.add(childSbn);
                                        clearableKeys.add(childSbn.getKey());
                                        notificationCount++;
                                    }
                                }

                                // Beans without children are dropped, so every bean in the
                                // snapshot has at least one child.
                                if(childNotificationList.size() != 0) {
                                    groupedPackages.add(pkg);
                                    bean.setChildNotificationList(childNotificationList);
                                    notificationBeans.add(bean);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the JSON string array saved under "notification_selected_app_package". It returns an
     * empty array when nothing is saved or the JSON fails to parse, and an empty array leaves no
     * package excluded.
     */
    private String[] loadSelectedApps() {
        String[] notificationDataArray = new String[0];
        try {
            String notificationData = SharedPreferenceUtil.getString(getApplicationContext(), "notification_selected_app_package", "");
            System.out.println("getNotificationData===== 不可被拦截的应用 ："+notificationData);
            if (!TextUtils.isEmpty(notificationData)) {
                Gson gson = new Gson();
                notificationDataArray = gson.fromJson(notificationData, String[].class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return notificationDataArray;
    }

}
