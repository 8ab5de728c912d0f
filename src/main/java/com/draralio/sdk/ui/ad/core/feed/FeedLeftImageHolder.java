/*
 * Binds one feed ad into a RecyclerView row with a title, a subtitle and a rounded image that is
 * 35% of the screen width wide. createViewHolder inflates the row, the constructor looks up its
 * views, and onBindViewHolder passes AdEntity items to bindData. bindData fills the text and image
 * and reports exposure. It then lets the entity's own ad view register interaction, or it reports
 * the show itself and sets a click that reports and jumps. Image and ad sizes go to
 * imgLoadCallBack so the host can size the row.
 */
package com.draralio.sdk.ui.ad.core.feed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.core.AdSizeUtils;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.uibase.util.UiUtil;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class FeedLeftImageHolder extends AdViewHolder {

    public ViewGroup layoutPlayer;
    private ViewGroup layoutStill;
    private ViewGroup layoutTotal;
    public ImageView still, playView;
    public TextView title, desc;
    private View rootView;

    /**
     * Inflates the layout with no root, so the row is not attached here; the RecyclerView adds it
     * to its parent later.
     */
    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new FeedLeftImageHolder(View.inflate(parent.getContext(), R.layout.yl_item_left_img_ad, null));
    }

    public FeedLeftImageHolder(View itemView) {
        super(itemView);
        initView();
    }

    @Override
    public void onBindViewHolder(int position, Object item) {
        // Items that are not an AdEntity are ignored, and the row keeps whatever it showed last.
        if (item instanceof AdEntity)
            bindData((AdEntity) item);
    }

    @Override
    public int getReqHeight() {
        // The requested height is a fixed 100 dp, converted to pixels for the display density.
        return FSScreen.dip2px(itemView.getContext(), 100);
    }

    public void initView() {
        layoutStill = itemView.findViewById(R.id.layout_content);
        still = itemView.findViewById(R.id.still);
        layoutPlayer = itemView.findViewById(R.id.layout_player);
        title = itemView.findViewById(R.id.tv_ad_title);
        desc = itemView.findViewById(R.id.tv_ad_desc);
        playView = itemView.findViewById(R.id.iv_media_play);
        layoutTotal = itemView.findViewById(R.id.layout_total);
        rootView = itemView.findViewById(R.id.layout_root);
    }

    @Override
    public void bindData(final AdEntity item) {
        // A null or empty material list hides the row and returns before adEntity is changed.
        if (item == null || item.getMaterials() == null || item.getMaterials().size() == 0) {
            rootView.setVisibility(View.GONE);
            return;
        }
        if (!needPlayIcon)
            playView.setVisibility(View.GONE);
        rootView.setVisibility(View.VISIBLE);
        // Stored on the holder because the click listener below reads adEntity at click time.
        this.adEntity = item;
        // Only the first material is shown; a null or empty title or subtitle becomes an empty
        // string.
        final AdEntity.Material mt = item.getMaterials().get(0);
        title.setText(TextUtils.isEmpty(mt.getTitle()) ? "" : mt.getTitle());
        desc.setText(TextUtils.isEmpty(mt.getSubTitle()) ? "" : mt.getSubTitle());
        if (TextUtils.isEmpty(mt.getImg())) {
            int wight = FSScreen.getScreenWidth(title.getContext());
            ViewGroup.LayoutParams params = still.getLayoutParams();
            // With no image URL the slot keeps its width but gets height 0 and a placeholder; a
            // 1000 px screen gives a 350×0 slot.
            params.width = (int) (wight * 0.35);
            params.height = 0;
            still.setLayoutParams(params);
            still.setImageResource(R.drawable.yl_ui_bg_video_place_holder);
        } else {
            // The image loads asynchronously with 10 dp rounded corners, so this callback can run
            // after bindData has returned.
            ImageLoader.loadRound(still, mt.getImg(), UiUtil.dip2px(still.getContext(), 10), new ImageLoader.Callback() {
                @Override
                public void ready(Drawable drawable, int width, int height) {
                    int wight = FSScreen.getScreenWidth(title.getContext());
                    // Example: on a 1000 px screen with needScale false, the scale is 16/9, the
                    // width is 350 and the height is (int)(350/1.7778) = 196.
                    float scale = needScale ? AdSizeUtils.getImageScale(width, height) : 16 / 9f;
                    ViewGroup.LayoutParams params = still.getLayoutParams();
                    params.width = (int) (wight * 0.35);
                    params.height = (int) (wight * 0.35 / scale);
                    still.setLayoutParams(params);
                    still.setImageDrawable(drawable);
                    // Passes the loaded image's width, not the view's, plus the view height with
                    // 20 dp added; at density 3 that is 196 + 60 = 256.
                    if (imgLoadCallBack != null)
                        imgLoadCallBack.ready(width, params.height + dip2px(FeedLeftImageHolder.this.still.getContext(), 20));
                }
            });
        }
        still.setVisibility(View.VISIBLE);
        // The player area is hidden and emptied so a recycled row drops the views of a previous
        // ad.
        layoutPlayer.setVisibility(View.INVISIBLE);
        layoutPlayer.removeAllViews();
        reportShow();
        item.onExpose(itemView);
        /**SDK主动调用*/
        boolean isRegister = false;
        // When the entity has its own ad view, an alli of 20 chooses the video layout: the text
        // row is hidden and the emptied player container is shown and passed on.
        if (item.getAdView() != null) {
            boolean isVideo = false;
            if (item.getAdSource() != null) {
                isVideo = item.getAdSource().getAlli() == 20;//绑定为视频样式控件
            }
            if (isVideo) {
                rootView.setVisibility(View.GONE);
                layoutPlayer.setVisibility(View.VISIBLE);
                layoutPlayer.removeAllViews();
            } else {
                rootView.setVisibility(View.VISIBLE);
                layoutPlayer.setVisibility(View.GONE);
            }
            // This result decides whether the holder still reports the show and handles clicks
            // itself.
            isRegister = item.getAdView().registerInteraction(isVideo, item, layoutPlayer, itemView);
            // Both ad dimensions must be nonzero; a 1080 px screen with height 9 and width 16
            // gives 1080*9/16 = 607.5, truncated to 607.
            if (imgLoadCallBack != null && item.getWith() != 0f && item.getHeight() != 0f) {
                imgLoadCallBack.ready(FSScreen.getScreenWidth(title.getContext()), (int) (FSScreen.getScreenWidth(title.getContext()) * item.getHeight() / item.getWith()));
            }
        } else
            rootView.setVisibility(View.VISIBLE);
        if (!isRegister) {
            // The entity's isAdShow flag is set before reporting, so binding the same entity again
            // does not report the show twice.
            if (!item.isAdShow()) {
                item.setAdShow(true);
                ReporterEngine.instance().reportAdShow(item.getAdSlotId(), item.getAdPos(), item.getPosition(), item.getReqId(), YLAdEntity.ALLI_YL);
            }
            // The click reports with the captured item's ids, then jumps using the holder's
            // current adEntity.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReporterEngine.instance().reportAdClick(item.getAdSlotId(), item.getAdPos(), item.getPosition(), item.getReqId(), YLAdEntity.ALLI_YL);
                    Adjump.jumpOld(itemView.getContext(), v, adEntity, itemView);
                }
            });
        }
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel; 20 dp at density
     * 2.75 is 55.5, which becomes 55.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
