package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Toutiao (Pangle) ad SDK's TTNativeAd (the SDK can't be had): one placeholder
 * native ad whose title and description are "广告", with no images and an icon with an empty url.
 * registerViewForInteraction makes the click views report onAdClicked and the creative views
 * onAdCreativeClick, and reports onAdShow once the container is attached to a window (posted on
 * the main Looper).
 */
public class TTNativeAd {
    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    private boolean shown;

    TTNativeAd(Context context) {
        this.context = context;
    }

    public String getTitle() {
        return "广告";
    }

    public String getDescription() {
        return "广告";
    }

    /** No images: an empty list. */
    public List<TTImage> getImageList() {
        return new ArrayList<>();
    }

    /** An icon with an empty url. */
    public TTImage getIcon() {
        return new TTImage("");
    }

    /** What a tap on the ad does: the placeholder opens a page (3), it downloads no app. */
    public int getInteractionType() {
        return 3;
    }

    /** The Activity for app download prompts; the placeholder offers no download. */
    public void setActivityForDownloadApp(Activity activity) {
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            final AdInteractionListener listener) {
        setClicks(clickViews, listener, false);
        setClicks(creativeViews, listener, true);
        if (container == null || listener == null) {
            return;
        }
        final Runnable show = new Runnable() {
            @Override
            public void run() {
                if (!shown) {
                    shown = true;
                    listener.onAdShow(TTNativeAd.this);
                }
            }
        };
        if (container.getWindowToken() != null) {
            handler.post(show);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    handler.post(show);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void setClicks(List<View> views, final AdInteractionListener listener, final boolean creative) {
        if (views == null || listener == null) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (creative) {
                        listener.onAdCreativeClick(v, TTNativeAd.this);
                    } else {
                        listener.onAdClicked(v, TTNativeAd.this);
                    }
                }
            });
        }
    }

    /** Click and show events of a registered native ad. */
    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
