package com.melbelio.widget;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

/**
 * The players' media engine: jzvd's own MediaPlayer engine, which also plays files packed in the
 * app's assets. A source without a scheme ("guide/video.mp4") played by a {@link NodeVideoPlayer}
 * that was given an AssetManager is opened from the assets; everything else goes to jzvd.
 */
public class NodeMediaSystem extends JZMediaSystem {

    @Override
    public void prepare() {
        AssetManager assetManager = currentAssetManager();
        String source = currentDataSource != null ? currentDataSource.toString() : null;

        if (assetManager == null || source == null || source.contains("://") || source.startsWith("/")) {
            super.prepare();
            return;
        }

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The second data source object, when present, is the looping flag, as jzvd reads it.
            if (dataSourceObjects.length > 1) {
                mediaPlayer.setLooping((Boolean) dataSourceObjects[1]);
            }
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);

            AssetFileDescriptor descriptor = assetManager.openFd(source);
            try {
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } finally {
                descriptor.close();
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static AssetManager currentAssetManager() {
        JZVideoPlayer player = JZVideoPlayerManager.getCurrentJzvd();
        if (player instanceof NodeVideoPlayer) {
            return ((NodeVideoPlayer) player).getAssetManager();
        }
        return null;
    }
}
