/*
 * Shows a goods ad in an AdFrameLayout as two panels: a small text strip shown first, and an image
 * card that slides in over it. MagicAdapter inflates the layout, picks one of three image cards by
 * source style, and then either schedules a delayed slide from text to image or shows the image
 * card at once. The state field is shared by the engine and the adapter. The engine's
 * textUpToImage acts only in TEXT_STATE, while imageDownText, which also runs from each card's
 * close button, always animates back.
 */
package com.draralio.sdk.ui.ad.ylad.engine;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.handler.Job;
import com.draralio.sdk.common.executor.handler.YLCoroutineScope;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;
import com.draralio.sdk.ui.ad.ylad.view.AdFrameLayout;
import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.List;

public class MagicEngine extends YLAdEngine<AdFrameLayout> {

    /**
     * Set to DURING_STATE when the slide to the image starts, to IMAGE_STATE when the card is
     * shown without animation, and to TEXT_STATE by imageDownText.
     */
    private int state = TEXT_STATE;

    /**
     * 可以接受一个commodity做商品广告的填充
     */
    public MagicEngine(String good) {
        // The goods id goes only into the first entity in adEntities, and only when the base
        // constructor left that list non-empty; otherwise it is dropped.
        super(AdConstants.AdName.MAGIC_CARD);
        if (adEntities != null && !adEntities.isEmpty()) {
            adEntities.get(0).setGoods_id(good);
        }
    }

    /**
     * Same rule as the constructor: only the first entity is updated, and nothing happens on a
     * null or empty list.
     */
    public void setGoodID(String good) {
        if (adEntities != null && !adEntities.isEmpty()) {
            adEntities.get(0).setGoods_id(good);
        }
    }

    @Override
    public RenderAdAdapter<AdFrameLayout> createAdapter() {
        // MagicAdapter needs the live view; without it the base adapter is used, and the engine's
        // textUpToImage and imageDownText then do nothing because render is not a MagicAdapter.
        if (view != null && view.get() != null) {
            return new MagicAdapter(view.get(), innerListener);
        }
        return super.createAdapter();
    }

    public void textUpToImage() {
        // The state check stops a repeated call from restarting the slide once it has begun or
        // once the image is showing.
        if (render instanceof MagicAdapter) {
            if (state == TEXT_STATE) {
                ((MagicAdapter) render).textUpToImage();
            }
        }
    }

    public void imageDownText() {
        // There is no state check here, so the slide back runs even when the text is already
        // shown.
        if (render instanceof MagicAdapter) {
            ((MagicAdapter) render).imageDownText();
        }
    }

    /**
     * Panel states for the state field: text strip shown, slide under way, image card shown.
     */
    private static final int TEXT_STATE = 0;
    private static final int IMAGE_STATE = 2;
    private static final int DURING_STATE = 1;

    /**
     * The two containers stay null until a render with materials finds them, and both animation
     * methods return early until then.
     */
    public class MagicAdapter extends RenderAdAdapter<AdFrameLayout> {

        MagicAdapter(AdFrameLayout view, YLAdListener listener) {
            super(view, listener);
        }

        private ViewGroup textContainer;
        private ViewGroup imageContainer;

        @Override
        public void onRender(AdFrameLayout rootView, final AdEntity adEntity) {
            if (adEntity == null) return;
            final List<AdEntity.Material> materials = adEntity.getMaterials();
            if (materials == null || materials.isEmpty()) return;
            // Old children are removed before inflating, so repeated renders do not stack copies
            // of the layout.
            rootView.removeAllViewsInLayout();
            View.inflate(rootView.getContext(), R.layout.yl_ad_goods, rootView);
            textContainer = rootView.findViewById(R.id.ad_text_container);
            // An empty default keeps the comparisons below free of null checks, and any style
            // other than 11, 12 or 13 uses the plain card.
            String style = "";
            if (adEntity.getAdSource() != null &&
                    adEntity.getAdSource().getStyle() != null) {
                style = adEntity.getAdSource().getStyle();
            }
            // Example: style "11" picks the card with a button GIF, "12" and "13" share the price
            // card, and "8" or anything else gets the plain card.
            if (style.equals("11")) {
                imageContainer = initAdWindow11(rootView, adEntity);
            } else if (style.equals("12") || style.equals("13")) {
                imageContainer = initAdWindow12(rootView, adEntity);
            } else {
                imageContainer = initAdWindow(rootView, adEntity);
            }
            // The text strip is always shown first, and the chosen card stays hidden until the
            // slide or the else branch below.
            textContainer.setVisibility(View.VISIBLE);
            imageContainer.setVisibility(View.GONE);
            TextView tv = rootView.findViewById(R.id.little_text_ad);
            tv.setText(adEntity.getMaterials().get(0).getTitle());
            ImageView iconLittle = rootView.findViewById(R.id.ad_text_icon);
            // getExtraData().getConf() must be non-null here; an empty thumbnail falls back to the
            // built-in icon.
            if (TextUtils.isEmpty(adEntity.getExtraData().getConf().getThumbnail())) {
                iconLittle.setImageResource(R.drawable.yl_ic_ad_icon);
            } else {
                ImageLoader.load(iconLittle, adEntity.getExtraData().getConf().getThumbnail());
            }
            int durTime = adEntity.getExtraData().getConf().getGoods_duration();
           // The slide is scheduled only for a non-zero duration and a style other than "8".
           // Example: a duration of 3 with style "11" slides after 3000 ms, while a duration of 0
           // shows the card at once.
           if(durTime!=0 && (adEntity.getAdSource()==null || !"8".equals(adEntity.getAdSource().getStyle())))
            {
                // A pending job from an earlier render is cancelled so that two delayed slides
                // cannot both fire.
                if (job!=null){
                    job.cancel();
                }
               // Runs on the main dispatcher because it animates views, and the unqualified call
               // reaches the adapter's own textUpToImage, so the engine's state check is bypassed.
               job = YLCoroutineScope.instance.executeDelay(Dispatcher.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        textUpToImage();
                    }
                }, durTime*1000);
            }
            else
            {
                // With no timed slide the card is shown directly, and IMAGE_STATE makes the
                // engine's textUpToImage ignore later calls.
                state = IMAGE_STATE;
                textContainer.setVisibility(View.INVISIBLE);
                textContainer.setTranslationX(0.f);
                imageContainer.setVisibility(View.VISIBLE);
                textContainer.setTranslationX(0.f);
            }

        }

        /**
         * Handle of the delayed slide; textUpToImage clears it, so a later render does not cancel
         * a job that has already run.
         */
        private Job job;

        void textUpToImage() {
            // Returns if onRender has not yet found both containers.
            if (imageContainer == null || textContainer == null) return;
            textContainer.setVisibility(View.VISIBLE);
            imageContainer.setVisibility(View.VISIBLE);
            if (entity != null) {
                final List<AdEntity.Material> materials = entity.getMaterials();
                if (materials != null && !materials.isEmpty()) {
                    imageContainer.setVisibility(View.VISIBLE);
                    // Example: a text strip 200 px wide gives 230. At a value of 115 both panels
                    // sit at -115, and at 230 the text is at -230 and the image at 0.
                    final int slideDistance = textContainer.getWidth() + 30;
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, slideDistance);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Float value = (Float) animation.getAnimatedValue();
                            textContainer.setTranslationX(-value);
                            imageContainer.setTranslationX(-slideDistance + value);
                        }
                    });
                    state = DURING_STATE;
                    valueAnimator.setDuration(500);
                    valueAnimator.start();
                }
            }
            // The job is cancelled and dropped even when no animation ran, so a direct call also
            // stops a pending timed slide.
            if (job != null) {
                job.cancel();
                job = null;
            }
        }

        /**
         * Reverse of textUpToImage: the image slides out to the left while the text returns from
         * -slideDistance to 0.
         */
        void imageDownText() {
            // Uses the same guards as textUpToImage, but leaves any pending job in place, so a
            // scheduled slide can still run afterwards.
            if (imageContainer == null || textContainer == null) return;
            textContainer.setVisibility(View.VISIBLE);
            imageContainer.setVisibility(View.VISIBLE);
            if (entity == null) return;
            final List<AdEntity.Material> materials = entity.getMaterials();
            if (materials == null || materials.isEmpty()) return;
            imageContainer.setVisibility(View.VISIBLE);
            // The width is read at call time, so a strip that has not been laid out gives a slide
            // of only 30 px.
            final int slideDistance = textContainer.getWidth() + 30;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, slideDistance);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();

                    imageContainer.setTranslationX(-value);
                    textContainer.setTranslationX(-slideDistance + value);
                }
            });
            // State returns to TEXT_STATE as the slide starts, so the engine's textUpToImage
            // accepts a call even while this slide runs.
            state = TEXT_STATE;
            valueAnimator.setDuration(500);
            valueAnimator.start();
        }
    }

    /**
     * Plain card: fills the image, subtitle and title from the first material and wires the close
     * button; onRender has already checked that materials is non-empty.
     */
    private ViewGroup initAdWindow(View view, final AdEntity adEntity) {
        ViewGroup imageContainer = view.findViewById(R.id.ad_image_container);
        ImageView iv = imageContainer.findViewById(R.id.ad_image);
        // The corner radius is 5 dp, converted to pixels for the loader.
        ImageLoader.loadRound(iv, adEntity.getMaterials().get(0).getImg(), FSScreen.dip2px(iv.getContext(), 5));
        TextView titleView = imageContainer.findViewById(R.id.text_image_ad_title);
        titleView.setText(adEntity.getMaterials().get(0).getSubTitle());
        ImageView cancelView = imageContainer.findViewById(R.id.image_cancel);
        // Close first slides back to the text strip and then reports onClose; the other two cards
        // do the same.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageDownText();
                if (innerListener != null) {
                    innerListener.onClose(YLAdEntity.ALLI_YL, true, adEntity);
                }
            }
        });
        TextView desView = imageContainer.findViewById(R.id.text_image_ad_des);
        desView.setText(adEntity.getMaterials().get(0).getTitle());
        return imageContainer;
    }

    /**
     * Style 11 card: works like the plain card with its own view ids, plus a button GIF that is
     * loaded only when its URL is set.
     */
    private ViewGroup initAdWindow11(View view, final AdEntity adEntity) {
        ViewGroup imageContainer = view.findViewById(R.id.ad_image_container11);
        ImageView iv = imageContainer.findViewById(R.id.ad_image11);
        ImageLoader.loadRound(iv, adEntity.getMaterials().get(0).getImg(), FSScreen.dip2px(iv.getContext(), 5));
        TextView titleView = imageContainer.findViewById(R.id.text_image_ad_title11);
        titleView.setText(adEntity.getMaterials().get(0).getSubTitle());
        ImageView cancelView = imageContainer.findViewById(R.id.image_cancel11);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageDownText();
                if (innerListener != null) {
                    innerListener.onClose(YLAdEntity.ALLI_YL, true, adEntity);
                }
            }
        });
        TextView desView = imageContainer.findViewById(R.id.text_image_ad_des11);
        desView.setText(adEntity.getMaterials().get(0).getTitle());
        ImageView adGoodGif = imageContainer.findViewById(R.id.ad_good_gif);
        if (!TextUtils.isEmpty(adEntity.getExtraData().getConf().getGoods_btn_gif())) {
            ImageLoader.load(adGoodGif, adEntity.getExtraData().getConf().getGoods_btn_gif());
        }
        return imageContainer;
    }

    /**
     * Shared by styles 12 and 13: only style 12 swaps the description for the price and sales
     * block.
     */
    private ViewGroup initAdWindow12(View view, final AdEntity adEntity) {
        ViewGroup imageContainer = view.findViewById(R.id.ad_image_container12);
        ImageView iv = imageContainer.findViewById(R.id.ad_image12);
        ImageLoader.loadRound(iv, adEntity.getMaterials().get(0).getImg(), FSScreen.dip2px(iv.getContext(), 5));
        TextView titleView = imageContainer.findViewById(R.id.text_image_ad_title12);
        titleView.setText(adEntity.getMaterials().get(0).getSubTitle());
        ImageView cancelView = imageContainer.findViewById(R.id.image_cancel12);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageDownText();
                if (innerListener != null) {
                    innerListener.onClose(YLAdEntity.ALLI_YL, true, adEntity);
                }
            }
        });
        TextView desView = imageContainer.findViewById(R.id.text_image_ad_des12);
        desView.setText(adEntity.getMaterials().get(0).getTitle());

        ViewGroup container = imageContainer.findViewById(R.id.ad_style_price);
        if (adEntity.getAdSource() != null && "12".equals(adEntity.getAdSource().getStyle())) {
            desView.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            TextView tv = imageContainer.findViewById(R.id.ad_good_price);
            // An empty price or sales value keeps the text the layout already holds.
            if (!TextUtils.isEmpty(adEntity.getExtraData().getConf().getGoods_price())) {
                tv.setText(adEntity.getExtraData().getConf().getGoods_price());
            }
            tv = imageContainer.findViewById(R.id.ad_good_num);
            if (!TextUtils.isEmpty(adEntity.getExtraData().getConf().getGoods_sales())) {
                tv.setText(adEntity.getExtraData().getConf().getGoods_sales());
            }

        } else {
            desView.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
        }
        // The button text is set without the emptiness check used for price and sales.
        TextView tv = imageContainer.findViewById(R.id.ad_good_go_look);
        tv.setText(adEntity.getExtraData().getConf().getButton_text());
        return imageContainer;
    }
}
