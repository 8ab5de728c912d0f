/*
 * Builds and posts an ongoing notification with a custom layout for one ad download, keyed by the
 * download's integer ID, so that show, updateProgress, pauseOrContinue and cancel all replace or
 * remove the same entry. The constructor looks up the NotificationManager and, on Android O and
 * later, creates a silent low-importance channel named after the package. Each public method does
 * nothing when that manager is null. getView builds fresh RemoteViews on every call, with an
 * image, a title and a click action to YLAdDownloadService, and getBuilder wraps them in a
 * notification the user cannot clear. updateProgress runs its work on ExecutorUtil's executor,
 * while the other methods run on the caller's thread.
 */
package com.draralio.sdk.ylad.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.draralio.sdk.common.util.ExecutorUtil;
import com.draralio.sdk.common.util.PhoneUtil;
import com.draralio.sdk.ylad.R;

/**
 * 广告下载通知
 */
public class DownLoadNotification {

    /**
     * Null when the system gives no notification service; every public method checks it first.
     */
    private NotificationManager notificationManager ;
    /**
     * Always the package name: on O and later it is read back from the channel, which was created
     * with that same id.
     */
    private String channelId ;
    private Context context ;

    public DownLoadNotification(Context context){
        this.context = context ;
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE) ;
        if(notificationManager != null){
            channelId = context.getPackageName() ;
            // Channels exist only from Android O; on lower versions the builder's channel id is
            // ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Low importance, with lights, vibration and sound all off, keeps the frequent
                // progress reposts quiet.
                NotificationChannel channel = new NotificationChannel(context.getPackageName(),
                        "ylsdk", NotificationManager.IMPORTANCE_LOW);
                //闪光(锁屏)
                channel.enableLights(false);
                //震动
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
                //设置音效
                channel.setSound(null, null);
                channelId = channel.getId() ;
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * 显示广告下载通知
     * @param task
     */
    public void show(AdTask task){
        if(notificationManager != null) {
            RemoteViews remoteViews = getView(task);
            // Starts a determinate bar at 0 of a maximum of 100, which updateProgress later fills.
            remoteViews.setProgressBar(R.id.progress_notify, 100, 0, false);
            remoteViews.setViewVisibility(R.id.progress_notify, View.VISIBLE);
            // The download's int ID is the notification ID, so a later notify with the same ID
            // replaces this entry and cancel removes it.
            notificationManager.notify(task.getDownload().getIntID(), getBuilder(remoteViews));
        }
    }

    /**
     * 更新进度
     * @param task
     */
    public void updateProgress(final AdTask task){
        if(notificationManager != null) {
            // The state check and the redraw run later on the executor, so they see the task's
            // state at run time, not at call time.
            ExecutorUtil.instance.execute(new Runnable() {
                @Override
                public void run() {
                    if(task.getDownload().getState() == DownState.DOWNLOADING.value) {
                        // Only DOWNLOADING redraws the notification. Any other state leaves the last
                        // shown notification unchanged.
                        RemoteViews remoteViews = getView(task);
                        remoteViews.setTextViewText(R.id.notify_des, "下载中：" + task.getDownload().getProgress() + "%，点击暂停");
                        // Progress is read as a percentage against the maximum of 100, so a
                        // progress of 42 fills 42% of the bar.
                        remoteViews.setProgressBar(R.id.progress_notify, 100, task.getDownload().getProgress(), false);
                        remoteViews.setViewVisibility(R.id.progress_notify, View.VISIBLE);
                        notificationManager.notify(task.getDownload().getIntID(), getBuilder(remoteViews));
                    }
                }
            });

        }
    }

    /**
     * 暂停继续
     * @param task
     */
    public void pauseOrContinue(AdTask task){
        if(notificationManager != null) {
            // Every state other than DOWNLOADING is shown as paused.
            boolean isDownloading = task.getDownload().getState() == DownState.DOWNLOADING.value ;
            RemoteViews remoteViews = getView(task);
            if(!isDownloading){
                remoteViews.setTextViewText(R.id.notify_des, "已暂停下载，点击继续") ;
                // INVISIBLE hides the bar but keeps its space, so the text does not shift when the
                // bar comes back.
                remoteViews.setViewVisibility(R.id.progress_notify, View.INVISIBLE);
                notificationManager.notify(task.getDownload().getIntID(), getBuilder(remoteViews));
            } else {
                // Only the text and the bar's visibility are set here, so the bar's value comes
                // from the layout until the next updateProgress.
                remoteViews.setTextViewText(R.id.notify_des, "下载中：" + task.getDownload().getProgress() + "%，点击暂停");
                remoteViews.setViewVisibility(R.id.progress_notify, View.VISIBLE);
                notificationManager.notify(task.getDownload().getIntID(), getBuilder(remoteViews));
            }

        }
    }

    /**
     * 取消
     * @param task
     */
    public void cancel(AdTask task){
        if(notificationManager != null) {
            notificationManager.cancel(task.getDownload().getIntID());
        }
    }

    /**
     * Builds a new Notification on each call, so each repost replaces the whole previous content.
     */
    private Notification getBuilder(RemoteViews remoteViews){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, channelId);
        builder.setContent(remoteViews);
        builder.setSmallIcon(R.drawable.yl_icon_howto_rect);
        // defaults属性，用来使手机以默认的方式提醒，设置成Defaults.ALL即可包含后面的所有
        builder.setDefaults(8).setOngoing(true).setSound(null) ;
        builder.setAutoCancel(false) ;
        // Priority affects only devices before O; from O on, the channel's low importance governs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setPriority(Notification.PRIORITY_HIGH);
        }
        builder.setWhen(System.currentTimeMillis());
        Notification notification = builder.build();
        // OR-ed onto the flags after build, so the flags the builder set are kept.
        notification.flags |= Notification.FLAG_NO_CLEAR ;
        return notification ;
    }


    private RemoteViews getView(AdTask task){
        // The layout must hold every view ID that this class and its callers set: image_notify,
        // notify_content, notify_title, notify_des and progress_notify.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_down_notify) ;
        Bitmap bitmap = PhoneUtil.getBitmap(context);
        if(bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.image_notify, bitmap);
        }

        Intent intent = new Intent(context, YLAdDownloadService.class) ;
        intent.putExtra("notify", 1);// 1表示是通知栏点击
        intent.putExtra("notifyID", task.getDownload().getIntID()) ;
        // Using the download ID as the request code gives each download its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one with the same code.
        PendingIntent pendingIntent = PendingIntent.getService(context, task.getDownload().getIntID(),
                intent,PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notify_content, pendingIntent);

        // The title is only set when materials is non-empty, otherwise the layout's own text
        // stays.
        if(!task.getEntity().getMaterials().isEmpty()) {
            remoteViews.setTextViewText(R.id.notify_title,
                    task.getEntity().getMaterials().get(0).getTitle());
        }
        return remoteViews ;
    }
}
