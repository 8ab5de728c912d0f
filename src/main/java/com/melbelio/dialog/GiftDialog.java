/*
 * Shows a full-width gift dialog that the user can leave only by tapping its background image. The
 * tap sends a click statistic and asks MallListDataRepository to send the gift. Either callback
 * stores the has_send_gift_to_user flag, posts EVENT_SHOW_HOME_ACT_POP on the default EventBus and
 * dismisses the dialog. An exposure statistic is sent each time the view is created.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.renrimex.blockchain.apputils.OnMultiClickListener;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.event.MessageEvent;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

import org.greenrobot.eventbus.EventBus;

public class GiftDialog extends BaseDialogFragment {

    /**
     * Tag used for the failure log in claimGift.
     */
    public static final String TAG = GiftDialog.class.getSimpleName();
    private ImageView bgView;

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_gift_dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        fullWidthParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bgView = view.findViewById(R.id.iv_bg);
        // This image is the only way out of the dialog, because cancelling, outside touches and
        // the back key are all turned off below.
        bgView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                new ClickStatistic.Builder().setCType("eshop_gift_dialog").build().sendStatistic();
                claimGift();
            }
        });
        getDialog().setCancelable(false);//使dialog不消失
        getDialog().setCanceledOnTouchOutside(false);//使其它地方不响应
        //屏蔽回退键
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true marks every back-key event as handled, so the dialog never reacts
                // to it. All other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        new ExposureStatistic.Builder().setEType("eshop_gift_dialog").build().sendStatistic();
    }

    private void claimGift() {
        MallListDataRepository.getInstance().sendGift(new GeneralCallback() {

            @Override
            public void onSuccess(Object data) {
                // The flag and EVENT_SHOW_HOME_ACT_POP are set on success and on failure alike, so a failed claim
                // also counts as sent.
                SharedPreferenceUtil.putBoolean(MyApplication.getInstance(), "has_send_gift_to_user", true);
                // Only the success path shows this toast.
                ToastManager.toast(MyApplication.getInstance(), "领取成功！");
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_SHOW_HOME_ACT_POP));
                dismissAllowingStateLoss();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                SharedPreferenceUtil.putBoolean(MyApplication.getInstance(), "has_send_gift_to_user", true);
                // On failure the error code and message go only to the log. The user sees no
                // message, and the dialog still closes.
                Log.e(TAG, "errCode=" + errCode + "errMsg=" + errMsg);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_SHOW_HOME_ACT_POP));
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
