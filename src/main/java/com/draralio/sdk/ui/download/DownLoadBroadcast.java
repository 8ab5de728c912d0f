package com.draralio.sdk.ui.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draralio.sdk.common.download.Download;
import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * Receives what {@link YLAdDownloadService} tells about ad downloads: the progress of a download
 * ({@link #updateAction}) and a change of an ad material's download flags ({@link #stateAction}).
 * Both are sent only to this app's package.
 */
public abstract class DownLoadBroadcast extends BroadcastReceiver {

    public static final String updateAction = "com.draralio.sdk.ui.download.UPDATE_PROGRESS";
    public static final String stateAction = "com.draralio.sdk.ui.download.UPDATE_STATE";

    private static final String EXTRA_DOWNLOAD = "download";
    private static final String EXTRA_MATERIAL = "material";
    private static final String EXTRA_CHANNEL_ID = "channel_id";
    private static final String EXTRA_MEMORY_ID = "memory_id";

    /**
     * @param memoryId the memory id of the material being downloaded
     */
    public abstract void updateProgress(Download download, String channelId, String memoryId);

    /**
     * @param material a copy of the material, carrying its new download flags
     */
    public abstract void updateState(AdEntity.Material material, String channelId);

    @Override
    public void onReceive(Context context, Intent intent) {
        String channelId = intent.getStringExtra(EXTRA_CHANNEL_ID);
        if (updateAction.equals(intent.getAction())) {
            Download download = (Download) intent.getSerializableExtra(EXTRA_DOWNLOAD);
            if (download != null) {
                updateProgress(download, channelId, intent.getStringExtra(EXTRA_MEMORY_ID));
            }
        } else if (stateAction.equals(intent.getAction())) {
            AdEntity.Material material = (AdEntity.Material) intent.getSerializableExtra(EXTRA_MATERIAL);
            if (material != null) {
                updateState(material, channelId);
            }
        }
    }

    static void sendProgress(Context context, Download download, String channelId, String memoryId) {
        Intent intent = new Intent(updateAction);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_DOWNLOAD, download);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(EXTRA_MEMORY_ID, memoryId);
        context.sendBroadcast(intent);
    }

    static void sendState(Context context, AdEntity.Material material, String channelId) {
        Intent intent = new Intent(stateAction);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MATERIAL, material);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        context.sendBroadcast(intent);
    }
}
