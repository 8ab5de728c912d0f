package com.melbelio.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvoro.apps.R;

/**
 * Slide-to-verify check: the user drags the slider to the right end. Let go before the end, it
 * slides back; at the end the check is passed and the dialog closes.
 */
public class SlideCaptchaDialogFragment extends BaseDialogFragment {

    private SeekBar slider;
    private TextView tipsView;
    private boolean passed;

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tipsView = (TextView) view.findViewById(R.id.tv_slide_captcha_tips);
        slider = (SeekBar) view.findViewById(R.id.sb_slide_captcha);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onSlideReleased(seekBar.getProgress());
            }
        });
    }

    private void onSlideReleased(int progress) {
        if (passed) {
            return;
        }
        if (progress >= slider.getMax()) {
            passed = true;
            slider.setEnabled(false);
            tipsView.setText("验证通过");
            tipsView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissAllowingStateLoss();
                }
            }, 500);
        } else {
            slider.setProgress(0);
            tipsView.setText("请拖动滑块到最右边");
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_slide_captcha_dialog;
    }
}
