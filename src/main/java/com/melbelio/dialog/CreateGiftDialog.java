/*
 * Shows a dialog with the discount amount while a request to create a coupon link runs, and closes
 * itself when the request answers. onCreate reads the goods id, name and discount from the
 * arguments and posts the request to run 1500 ms later on a Handler. On success the returned link
 * is published through EventBus; on failure, error code 2000 is reported to a listener. Every
 * answer from the request ends in dismissAllowingStateLoss, as long as the fragment is still
 * added.
 */
package com.melbelio.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.ixvoro.apps.R;
import com.melbelio.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class CreateGiftDialog extends BaseDialogFragment {

    public static final String INTENT_EXTRA_GOODS_ID             = "INTENT_EXTRA_GOODS_ID";
    public static final String INTENT_EXTRA_NAME         = "INTENT_EXTRA_NAME";
    public static final String INTENT_EXTRA_DISCOUNT         = "INTENT_EXTRA_DISCOUNT";

    private TextView amountView;

    private String goodsId;
    private String goodsName;
    private String discount;

    private OnCreateTljFailedListener listener;
    private Handler handler;

    public CreateGiftDialog() {}

    public static CreateGiftDialog getInstance(String goodsId, String goodsName, String discount) {
        CreateGiftDialog dialog = new CreateGiftDialog();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_EXTRA_GOODS_ID, goodsId);
        bundle.putString(INTENT_EXTRA_NAME, goodsName);
        bundle.putString(INTENT_EXTRA_DISCOUNT, discount);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (!TextUtils.isEmpty(getArguments().getString(INTENT_EXTRA_GOODS_ID))) {
                goodsId = getArguments().getString(INTENT_EXTRA_GOODS_ID);
            }
            if (!TextUtils.isEmpty(getArguments().getString(INTENT_EXTRA_NAME))) {
                goodsName = getArguments().getString(INTENT_EXTRA_NAME);
            }
            if (!TextUtils.isEmpty(getArguments().getString(INTENT_EXTRA_DISCOUNT))) {
                discount = getArguments().getString(INTENT_EXTRA_DISCOUNT);
            }
        }

        // The Handler is bound to the thread that runs onCreate, so the delayed runnable and the
        // request it starts begin on that thread. The same Handler is cleared in onDestroy.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                // The check happens when the delay ends. If the goods id or the discount is empty,
                // no request is made and the dialog stays open, because only the request callbacks
                // dismiss it.
                if (!TextUtils.isEmpty(goodsId) && !TextUtils.isEmpty(discount)) {
                    requestCreateLink(goodsId, goodsName, discount);
                }
            }
        }, 1500);
    }

    @Override protected int getLayoutResource() {
        return R.layout.layout_create_gift_dialog;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        amountView = (TextView) view.findViewById(R.id.tv_amount);

        // The discount string is shown as given; when there is none, the layout's own amount text
        // stays.
        if (!TextUtils.isEmpty(discount)) {
            setAmountText(discount);
        }
    }

    @Override public void onStart() {
        super.onStart();
        normalParams();
    }

    /**
     * Removing all callbacks cancels the request if the fragment is destroyed within the 1500 ms.
     * A request that has already started still runs its callback, which then does nothing.
     */
    @Override public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void setAmountText(String text) {
        amountView.setText(text);
    }

    /**
     * discount is final because the anonymous callback reads it in onFail. The callbacks also read
     * listener when they run, so a listener set at any time before the answer arrives is used.
     */
    private void requestCreateLink(String goodsId, String goodsName, final String discount) {
        MallListDataRepository.getInstance()
                .createTaoLiJinLink(goodsId, goodsName, discount, new GeneralCallback() {
                    @Override public void onSuccess(Object response) {
                        // The response is cast to GoodsDetailBean, so the repository must return
                        // that type for this request or the cast throws.
                        onLinkCreated((GoodsDetailBean) response);
                    }

                    public void onLinkCreated(GoodsDetailBean data) {
                        // A dialog left behind by a recreated activity is detached; the restored
                        // one asks again and reports for it.
                        if (!isAdded()) {
                            return;
                        }
                        // The send URL travels as the event's message, and the event is posted
                        // before the dialog is dismissed.
                        MessageEvent event = new MessageEvent(MessageEvent.EVENT_UPDATE_GOODS_COUPON_LINK);
                        event.setMsg(data.getSendUrl());
                        EventBus.getDefault().post(event);

                        dismissAllowingStateLoss();
                    }

                    @Override public void onFail(int errorCode, String message) {
                        if (!isAdded()) {
                            return;
                        }
                        // Only error code 2000 reaches the listener, which receives the discount
                        // string as msg. Every other failure just closes the dialog.
                        if (errorCode == 2000) {
                            if (listener != null) {
                                listener.onCreateTljFailed(discount);
                            }
                        }
                        dismissAllowingStateLoss();
                    }
                });
    }

    public void setOnCreateTljFailedListener(OnCreateTljFailedListener listener) {
        this.listener = listener;
    }

    public interface OnCreateTljFailedListener {
        void onCreateTljFailed(String msg);
    }
}
