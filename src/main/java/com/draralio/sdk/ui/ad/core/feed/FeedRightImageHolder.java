/*
 * Binds one feed ad into a RecyclerView row from the right-image layout, showing a title, a
 * subtitle and a rounded image that is 35% of the screen width wide. The constructor resolves the
 * views once, and onBindViewHolder forwards AdEntity items to bindData. bindData fills the row,
 * reports exposure, and either hands interaction to the entity's ad view or reports the show
 * itself and installs a click that reports and jumps. Computed sizes are sent through
 * imgLoadCallBack so the host can adjust the row height.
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

public class FeedRightImageHolder extends AdViewHolder {

    public ViewGroup layoutPlayer;
    private ViewGroup layoutStill;
    private ViewGroup layoutTotal;
    public ImageView still, playView;
    public TextView title, desc;
    private View rootView;

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Inflated without a root view; the RecyclerView attaches the row to the parent.
        return new FeedRightImageHolder(View.inflate(parent.getContext(), R.layout.yl_item_right_img_ad, null));
    }

    public FeedRightImageHolder(View itemView) {
        super(itemView);
        initView();
    }

    @Override
    public void onBindViewHolder(int position, Object item) {
        // Only AdEntity items are bound; any other item leaves the row unchanged.
        if (item instanceof AdEntity)
            bindData((AdEntity) item);
    }

    @Override
    public int getReqHeight() {
        // A fixed 100 dp, expressed in pixels for the current density.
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
        // With no usable material the whole row is hidden, and adEntity keeps its previous value.
        if (item == null || item.getMaterials() == null || item.getMaterials().size() == 0) {
            rootView.setVisibility(View.GONE);
            return;
        }
        // Here the play icon becomes INVISIBLE, so it keeps its layout space instead of
        // collapsing.
        if (!needPlayIcon)
            playView.setVisibility(View.INVISIBLE);
        rootView.setVisibility(View.VISIBLE);
        this.adEntity = item;
        // Only the first material is used; null titles and subtitles are shown as empty text.
        final AdEntity.Material mt = item.getMaterials().get(0);
        title.setText(TextUtils.isEmpty(mt.getTitle()) ? "" : mt.getTitle());
        desc.setText(TextUtils.isEmpty(mt.getSubTitle()) ? "" : mt.getSubTitle());
        // With no image URL, the placeholder drawable is shown at 35% width and height 0.
        if (TextUtils.isEmpty(mt.getImg())) {
            int wight = FSScreen.getScreenWidth(title.getContext());
            ViewGroup.LayoutParams params = still.getLayoutParams();
            params.width = (int) (wight * 0.35);
            params.height = 0;
            still.setLayoutParams(params);
            still.setImageResource(R.drawable.yl_ui_bg_video_place_holder);
        } else {
            // Rounded corners of 10 dp; the sizing below happens only once the image has loaded.
            ImageLoader.loadRound(still, mt.getImg(), UiUtil.dip2px(still.getContext(), 10), new ImageLoader.Callback() {
                @Override
                public void ready(Drawable drawable, int width, int height) {
                    int wight = FSScreen.getScreenWidth(title.getContext());
                    // The aspect ratio always comes from the loaded image; if it returns 2, a 1000
                    // px screen gives 350 wide by 175 high.
                    float scale = AdSizeUtils.getImageScale(width, height);
                    ViewGroup.LayoutParams params = still.getLayoutParams();
                    params.width = (int) (wight * 0.35);
                    params.height = (int) (wight * 0.35 / scale);
                    still.setLayoutParams(params);
                    still.setImageDrawable(drawable);
                    // Passes the image's own width and the view height plus 20 dp of extra space.
                    if (imgLoadCallBack != null)
                        imgLoadCallBack.ready(width, params.height + dip2px(FeedRightImageHolder.this.still.getContext(), 20));
                }
            });
        }
        still.setVisibility(View.VISIBLE);
        // Clears any player views left from a previous bind of this recycled holder.
        layoutPlayer.setVisibility(View.INVISIBLE);
        layoutPlayer.removeAllViews();
        reportShow();
        item.onExpose(itemView);
        /**SDK主动调用*/
        boolean isRegister = false;
        // An ad source with alli 20 switches to video: the row body is hidden and the player
        // container is shown empty for registerInteraction.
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
            // When this returns true, the holder neither reports the show nor sets a click
            // listener itself.
            isRegister = item.getAdView().registerInteraction(isVideo, item, layoutPlayer, itemView);
            // Height is the screen width times height over width, truncated; 1080, 9 and 16 give
            // 607.
            if (imgLoadCallBack != null && item.getWith() != 0f && item.getHeight() != 0f) {
                imgLoadCallBack.ready(FSScreen.getScreenWidth(title.getContext()), (int) (FSScreen.getScreenWidth(title.getContext()) * item.getHeight() / item.getWith()));
            }
        } else
            rootView.setVisibility(View.VISIBLE);
        if (!isRegister) {
            // Here the show is reported first and then marked with setAdShow, so each entity is
            // reported at most once by this path.
            if (!item.isAdShow()) {
                ReporterEngine.instance().reportAdShow(item.getAdSlotId(), item.getAdPos(), item.getPosition(), item.getReqId(), YLAdEntity.ALLI_YL);
                item.setAdShow(true);
            }
            // Reports the click with the item's ids, then jumps with the holder's adEntity field.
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
     * Rounds dp times density to the nearest pixel for positive input, e.g. 10 dp at density 3 is
     * 30.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
