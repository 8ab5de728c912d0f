package com.kwad.sdk.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Kuaishou ad SDK's KsSplashScreenAd (the SDK can't be had): getFragment gives a
 * Fragment showing "广告" on a solid background. When the fragment's view is first resumed it
 * reports onAdShowStart, and 5 s later onAdShowEnd (the countdown stops if its view goes first);
 * a tap reports onAdClicked. Callbacks are posted on the main Looper.
 */
public class KsSplashScreenAd {

    KsSplashScreenAd() {
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.listener = listener;
        return fragment;
    }

    /** Show, click, skip and end events of the splash. */
    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }

    /**
     * The stand-in's splash fragment (not an SDK class); public and static so a FragmentManager
     * accepts it. A fragment re-created from saved state has no listener and reports nothing.
     */
    public static class SplashFragment extends Fragment {
        private static final long SHOW_MS = 5000;

        private final Handler handler = new Handler(Looper.getMainLooper());
        private SplashScreenAdInteractionListener listener;
        private boolean started;

        private final Runnable showEnd = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShowEnd();
                }
            }
        };

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                @Nullable Bundle savedInstanceState) {
            View view = Placeholder.view(inflater.getContext());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (started) {
                return;
            }
            started = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShowStart();
                    }
                }
            });
            handler.postDelayed(showEnd, SHOW_MS);
        }

        @Override
        public void onDestroyView() {
            handler.removeCallbacksAndMessages(null);
            super.onDestroyView();
        }
    }
}
