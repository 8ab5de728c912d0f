package com.melbelio.main;

import android.view.View;

import com.renrimex.common.widget.tabbar.jptabbar.Animatable;

/**
 * The tab that gets the selection pops: it grows a little and settles back. The tab that loses it
 * returns to its normal size at once.
 */
public class MainTabAnimater implements Animatable {

    private static final float POP_SCALE = 1.15f;
    private static final long POP_DURATION = 120;

    @Override
    public void onSelectChanged(final View tab, boolean selected) {
        if (tab == null) {
            return;
        }
        tab.animate().cancel();
        if (selected) {
            tab.animate()
                    .scaleX(POP_SCALE)
                    .scaleY(POP_SCALE)
                    .setDuration(POP_DURATION)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            tab.animate().scaleX(1f).scaleY(1f).setDuration(POP_DURATION).start();
                        }
                    })
                    .start();
        } else {
            tab.setScaleX(1f);
            tab.setScaleY(1f);
        }
    }
}
