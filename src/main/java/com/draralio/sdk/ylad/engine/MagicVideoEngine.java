package com.draralio.sdk.ylad.engine;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.Play;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.adapter.RenderAdAdapter;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * Engine for video ads that sit in the immersive video list as an item of their own. Rendering
 * turns the ad into a {@link MediaInfo} (title, cover, video address) and hands it to the render
 * listener, which puts it in the list in place of the engine.
 */
public class MagicVideoEngine extends YLAdEngine {

    private OnMagicVideoRenderListener renderListener;

    public MagicVideoEngine() {
        super(YLAdConstants.AdName.MAGIC_VIDEO);
    }

    public void setRenderListener(OnMagicVideoRenderListener renderListener) {
        this.renderListener = renderListener;
    }

    @Override
    public RenderAdAdapter createAdapter() {
        if (render == null) {
            render = new MagicVideoAdapter(innerListener);
        }
        return render;
    }

    /**
     * The ad as a list item: video id is the request id, so each ad shown is a distinct item.
     * Null when the ad has no material with a video.
     */
    static MediaInfo toMediaInfo(YLAdEntity entity) {
        if (entity.getMaterials() == null || entity.getMaterials().isEmpty()) {
            return null;
        }
        YLAdEntity.Material material = entity.getMaterials().get(0);
        if (TextUtils.isEmpty(material.getVideoUrl())) {
            return null;
        }
        MediaInfo info = new MediaInfo();
        info.setVideo_id(entity.getAdRequestBody().getReqID());
        info.setTitle(material.getTitle());
        info.setImage(material.getImgUrl());
        Play play = new Play();
        play.setUri(material.getVideoUrl());
        info.play = play;
        return info;
    }

    private class MagicVideoAdapter extends RenderAdAdapter {

        MagicVideoAdapter(YLInnerAdListener listener) {
            super(listener);
        }

        @Override
        public void onRender(ViewGroup adView, YLAdEntity entity) {
            MediaInfo info = toMediaInfo(entity);
            if (info == null) {
                if (listener != null) {
                    listener.onRenderError(entity.getAlli(), entity, 2002, "magic video ad has no video");
                }
                return;
            }
            if (renderListener != null) {
                renderListener.onRender(info);
            }
        }
    }

    public interface OnMagicVideoRenderListener {
        /**
         * The ad, ready to take its place in the list.
         */
        void onRender(MediaInfo mediaInfo);
    }
}
