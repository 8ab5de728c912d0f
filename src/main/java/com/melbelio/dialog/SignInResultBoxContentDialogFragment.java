package com.melbelio.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.usercenter.SignInBox;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;

import java.util.Locale;

/**
 * What an opened box held ({@link SignInBox.Box} under "key_box"): its picture and reward. With
 * "key_time" (when the next box opens, in milliseconds since the epoch) it counts down to that
 * time.
 */
public class SignInResultBoxContentDialogFragment extends BaseDialogFragment {

    public static final String KEY_BOX = "key_box";
    public static final String KEY_TIME = "key_time";

    private SignInBox.Box box;
    private long nextTime;
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            box = args.getParcelable(KEY_BOX);
            nextTime = args.getLong(KEY_TIME, 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (box != null) {
            ImageView boxView = (ImageView) view.findViewById(R.id.iv_sign_in_box_content_box);
            ImageLoader.getInstance().loadNet(boxView, box.getBox());
            ImageView iconView = (ImageView) view.findViewById(R.id.iv_sign_in_box_content_icon);
            ImageLoader.getInstance().loadNet(iconView, box.getIcon());
            ((TextView) view.findViewById(R.id.tv_sign_in_box_content_title)).setText(box.getTitle());
            TextView subTitleView = (TextView) view.findViewById(R.id.tv_sign_in_box_content_sub_title);
            if (TextUtils.isEmpty(box.getSubTitle())) {
                subTitleView.setVisibility(View.GONE);
            } else {
                subTitleView.setText(box.getSubTitle());
            }
        }

        final TextView timeView = (TextView) view.findViewById(R.id.tv_sign_in_box_content_time);
        long remaining = nextTime - System.currentTimeMillis();
        if (nextTime > 0 && remaining > 0) {
            countDownTimer = new CountDownTimer(remaining, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timeView.setText("距离下次开箱 " + formatTime(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    timeView.setText("可以开箱了");
                }
            };
            countDownTimer.start();
        } else {
            timeView.setVisibility(View.GONE);
        }

        view.findViewById(R.id.tv_sign_in_box_content_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * hh:mm:ss, rounded up to the second.
     */
    static String formatTime(long millis) {
        long seconds = (millis + 999) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    @Override
    public void onDestroyView() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_sign_in_box_content_dialog;
    }
}
