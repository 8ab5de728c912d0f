/*
 * Shows a level-upgrade notice from a UserLevelInfo passed as a parcelable argument. It puts the
 * current and next level names side by side, along with the next level's reward count and reward
 * limit. When the info is missing, the dialog dismisses itself at once. The confirmed flag is set
 * while the view is built or by a back press, and onDismiss reads it to send the listener
 * BUTTON_POSITIVE or BUTTON_NEGATIVE. Any way of closing the dialog therefore yields exactly one
 * callback.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.usercenter.UserLevelInfo;
import com.ixvoro.apps.R;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.widget.bbs.level.BbsLevelAvatar;
import com.melbelio.widget.bbs.level.BbsLevelText;

public class BbsLevelUpgradeDialogFragment extends BaseDialogFragment {

    /**
     * Argument key under which the caller stores a parcelable UserLevelInfo.
     */
    public static final String KEY_LEVEL_INFO = "levelInfo";
    private UserLevelInfo levelInfo;
    private DialogInterface.OnClickListener clickListener;
    /**
     * Decides the code onDismiss reports: true gives BUTTON_POSITIVE, false gives BUTTON_NEGATIVE.
     */
    private boolean confirmed;

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // The containsKey check keeps levelInfo null when the key is absent, which leads to the
        // immediate dismissal in onViewCreated.
        if (bundle != null && bundle.containsKey(KEY_LEVEL_INFO)) {
            levelInfo = bundle.getParcelable(KEY_LEVEL_INFO);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (levelInfo != null) {
            confirmed = true;

            BbsLevelAvatar preAvatarView = (BbsLevelAvatar) view.findViewById(R.id.bla_bbs_pre_level_avatar);
            TextView preLevelNameView = (TextView) view.findViewById(R.id.tv_bbs_pre_level);
            BbsLevelText preLevelTextView = (BbsLevelText) view.findViewById(R.id.blt_bbs_pre_level);

            BbsLevelAvatar nowAvatarView = (BbsLevelAvatar) view.findViewById(R.id.bla_bbs_now_level_avatar);
            TextView nowLevelNameView = (TextView) view.findViewById(R.id.tv_bbs_now_level);
            BbsLevelText nowLevelTextView = (BbsLevelText) view.findViewById(R.id.blt_bbs_now_level);

            TextView rewardNumTextView = (TextView) view.findViewById(R.id.tv_bbs_level_upgrade_reward_num);
            TextView rewardLimitTextView = (TextView) view.findViewById(R.id.tv_bbs_level_upgrade_reward_limit);

            // The "pre" views show the level name and the "now" views show the next level name, so
            // the info object is read as describing the level just left.
            String preLevelName = levelInfo.getLevelName();
            String nowLevelName = levelInfo.getNextLevelName();
            int rewardNum = levelInfo.getNextLevelRewardCount();
            int rewardLimit = levelInfo.getNextLevelRewardLimit();

            preAvatarView.setLevelName(preLevelName);
            preLevelNameView.setText(preLevelName);
            preLevelTextView.setLevelName(preLevelName);

            nowAvatarView.setLevelName(nowLevelName);
            nowLevelNameView.setText(nowLevelName);
            nowLevelTextView.setLevelName(nowLevelName);

            // Both strings are format patterns that take one integer each, filled in below with
            // the reward count and limit.
            String msgNum = getResources().getString(R.string.user_level_upgrade_reward_num_msg);
            String msgLimit = getResources().getString(R.string.user_level_upgrade_reward_limit_msg);

            rewardNumTextView.setText(String.format(msgNum, rewardNum));
            rewardLimitTextView.setText(String.format(msgLimit, rewardLimit));

            new ExposureStatistic.Builder("inview").setEType("level_upgrade").build().sendStatistic();
        } else {
            // Missing level info dismisses the dialog, and onDismiss then reports BUTTON_NEGATIVE.
            confirmed = false;
            dismissAllowingStateLoss();
        }

        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The first back press marks the dialog as confirmed. Returning false lets the
                    // dialog still handle back and close, which triggers onDismiss.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        confirmed = true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (clickListener != null) {
            // Fires on every dismissal, including the automatic one when info is missing, and
            // passes the dialog handed to onDismiss.
            clickListener.onClick(dialog, confirmed == true ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_bbs_level_upgrade_dialog;
    }
}
