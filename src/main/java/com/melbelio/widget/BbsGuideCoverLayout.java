package com.melbelio.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.biz.AnimManager;

/**
 * Cover over the main screen with the community's first-visit tips: where to publish, the
 * topics, rewards and the auction square. Each tip shows once per user; the done button hides
 * the tip on show.
 */
public class BbsGuideCoverLayout extends FrameLayout {

    /** The community guides' flags; {@link BbsAudioGuideCoverLayout} keeps its own here too. */
    private static final String GUIDE_FILE = "bbs_guide_file";

    private View publishRoot, topicRoot, rewardRoot, auctionSquareRoot;
    private View doneButton;

    public BbsGuideCoverLayout(@NonNull Context context) {
        this(context, null);
    }

    public BbsGuideCoverLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BbsGuideCoverLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View baseView = LayoutInflater.from(context).inflate(R.layout.layout_bbs_guide, null);
        addView(baseView);
        publishRoot = baseView.findViewById(R.id.ll_bbs_guide_publish_root);
        topicRoot = baseView.findViewById(R.id.ll_bbs_guide_topic_root);
        rewardRoot = baseView.findViewById(R.id.ll_bbs_guide_reward_root);
        auctionSquareRoot = baseView.findViewById(R.id.ll_bbs_guide_auction_square_root);
        doneButton = baseView.findViewById(R.id.tv_bbs_guide_done);
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideShownTip();
            }
        });
        setVisibility(GONE);
        publishRoot.setVisibility(GONE);
        topicRoot.setVisibility(GONE);
        rewardRoot.setVisibility(GONE);
        auctionSquareRoot.setVisibility(GONE);
    }

    private void hideShownTip() {
        View shown = null;
        for (View tip : new View[]{publishRoot, topicRoot, rewardRoot, auctionSquareRoot}) {
            if (tip.getVisibility() == VISIBLE) {
                shown = tip;
            }
        }
        if (shown == null) {
            setVisibility(GONE);
            return;
        }
        // Disabled until the fade ends, so repeated taps start no second fade.
        doneButton.setEnabled(false);
        AnimManager.hide(this, shown, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                doneButton.setEnabled(true);
            }
        });
    }

    /**
     * Hides the cover if it shows (the back key closes a tip); true when it did.
     */
    public boolean hideAll() {
        if (getVisibility() != VISIBLE) {
            return false;
        }
        setVisibility(GONE);
        publishRoot.setVisibility(GONE);
        topicRoot.setVisibility(GONE);
        rewardRoot.setVisibility(GONE);
        auctionSquareRoot.setVisibility(GONE);
        return true;
    }

    // The show methods do not check the flags: callers ask isShowX() first.
    public void showPublish() {
        show(publishRoot);
    }

    public void showTopic() {
        show(topicRoot);
    }

    public void showReward() {
        show(rewardRoot);
    }

    public void showAuctionSquare() {
        show(auctionSquareRoot);
    }

    private void show(View tip) {
        tip.setVisibility(VISIBLE);
        AnimManager.show(this);
    }

    /**
     * True the first time only: the call uses up the tip's one showing.
     */
    public static boolean isShowPublish() {
        return consume("publish");
    }

    public static boolean isShowTopic() {
        return consume("topic");
    }

    public static boolean isShowReward() {
        return consume("reward");
    }

    public static boolean isShowAuctionSquare() {
        return consume("auction_square");
    }

    private static boolean consume(String key) {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences(GUIDE_FILE, Context.MODE_PRIVATE);
        boolean isShow = sharedPreferences.getBoolean(key, true);
        if (isShow) {
            sharedPreferences.edit().putBoolean(key, false).apply();
        }
        return isShow;
    }

    /**
     * Every community tip shows again, for the next user.
     */
    public static void reset() {
        MyApplication.getInstance().getSharedPreferences(GUIDE_FILE, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
