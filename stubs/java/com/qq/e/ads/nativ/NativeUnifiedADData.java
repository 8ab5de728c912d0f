package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GDT (Tencent ad) SDK's NativeUnifiedADData (the SDK can't be had): one
 * placeholder native ad titled "广告", with no images and no app download.
 * bindAdToView puts a small "广告" mark into the container, makes the click views report
 * onADClicked, and reports onADExposed once the container is attached to a window.
 * bindMediaView puts a placeholder ("广告" on a solid background) into the MediaView and reports
 * the video's start; startVideo / pauseVideo / resumeVideo report theirs. All callbacks are posted
 * on the main Looper; destroy() stops them.
 */
public class NativeUnifiedADData {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    private TextView logo;
    private boolean exposed;
    private boolean destroyed;

    NativeUnifiedADData() {
    }

    public String getTitle() {
        return "广告";
    }

    public String getDesc() {
        return "广告";
    }

    /** No icon: an empty url. */
    public String getIconUrl() {
        return "";
    }

    /** No image: an empty url. */
    public String getImgUrl() {
        return "";
    }

    /** No images: an empty list. */
    public List<String> getImgList() {
        return new ArrayList<>();
    }

    /** The placeholder never offers an app download. */
    public boolean isAppAd() {
        return false;
    }

    /** Nothing to download, so onVideoCached is reported at once. */
    public void preloadVideo(final VideoPreloadListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoCached();
            }
        });
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Adds the "广告" mark to the container (at logoParams, or bottom-right when null), makes each
     * click view report onADClicked, and reports onADExposed once the container is on screen.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
            List<View> clickViews) {
        if (container == null) {
            return;
        }
        if (logo == null) {
            logo = placeholder(container.getContext());
            logo.setTextSize(10);
        } else if (logo.getParent() instanceof ViewGroup) {
            ((ViewGroup) logo.getParent()).removeView(logo);
        }
        container.addView(logo, logoParams != null ? logoParams : new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        if (clickViews != null) {
            for (View view : clickViews) {
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!destroyed && eventListener != null) {
                                eventListener.onADClicked();
                            }
                        }
                    });
                }
            }
        }
        if (container.getWindowToken() != null) {
            handler.post(expose);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    handler.post(expose);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private final Runnable expose = new Runnable() {
        @Override
        public void run() {
            if (!exposed && !destroyed && eventListener != null) {
                exposed = true;
                eventListener.onADExposed();
            }
        }
    };

    /** Shows the placeholder in the MediaView and starts its video. */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        this.mediaListener = listener;
        if (mediaView != null) {
            View video = placeholder(mediaView.getContext());
            video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!destroyed && mediaListener != null) {
                        mediaListener.onVideoClicked();
                    }
                }
            });
            mediaView.removeAllViews();
            mediaView.addView(video, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                startVideo();
            }
        });
    }

    public void startVideo() {
        if (!destroyed && mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }

    public void pauseVideo() {
        if (!destroyed && mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    public void resumeVideo() {
        if (!destroyed && mediaListener != null) {
            mediaListener.onVideoResume();
        }
    }

    /** Refreshes the ad state on resume; the placeholder has none to refresh. */
    public void resume() {
    }

    /** The placeholder makes no sound to mute. */
    public void setVideoMute(boolean mute) {
    }

    /** Stops all callbacks and removes the "广告" mark. */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (logo != null && logo.getParent() instanceof ViewGroup) {
            ((ViewGroup) logo.getParent()).removeView(logo);
        }
    }

    private static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.GRAY);
        return view;
    }
}
