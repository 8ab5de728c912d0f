/*
 * Shows two cashback amounts that are passed in as strings, plus a confirm button that notifies a
 * listener before the dialog closes. getInstance packs the amounts into the arguments, onCreate
 * copies them into fields, and onViewCreated binds them to the two labels. The dialog must
 * therefore be built through getInstance for the amounts to appear.
 */
package com.melbelio.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.apps.R;

public class CouponPurchaseDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String INTENT_EXTRA_CASHBACK             = "INTENT_EXTRA_CASHBACK";
    public static final String INTENT_EXTRA_VIP_CASHBACK         = "INTENT_EXTRA_VIP_CASHBACK";


    private TextView cashbackView;
    private TextView vipCashbackView;

    private ImageView closeView;
    private TextView confirmView;

    private String cashback;
    private String vipCashback;

    private OnBtnClickListener listener;

    /**
     * The empty public constructor lets the framework recreate the fragment. The amounts then come
     * back from the saved arguments, not from constructor parameters.
     */
    public CouponPurchaseDialog() {}

    public static CouponPurchaseDialog getInstance(String cashback, String vipCashback) {
        CouponPurchaseDialog dialog = new CouponPurchaseDialog();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_EXTRA_CASHBACK, cashback);
        bundle.putString(INTENT_EXTRA_VIP_CASHBACK, vipCashback);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override protected int getLayoutResource() {
        return R.layout.layout_coupon_purchase_dialog;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    /**
     * A null or empty amount is skipped, which leaves its field null. bindCashbackText then shows
     * an empty label instead of the fixed words around nothing.
     */
    private void readArguments() {
        if (getArguments() != null) {
            if (!TextUtils.isEmpty(getArguments().getString(INTENT_EXTRA_CASHBACK))) {
                cashback = getArguments().getString(INTENT_EXTRA_CASHBACK);
            }
            if (!TextUtils.isEmpty(getArguments().getString(INTENT_EXTRA_VIP_CASHBACK))) {
                vipCashback = getArguments().getString(INTENT_EXTRA_VIP_CASHBACK);
            }
        }
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cashbackView = (TextView) view.findViewById(R.id.tv_cashback);
        vipCashbackView = (TextView) view.findViewById(R.id.tv_vip_cashback);

        closeView = (ImageView) view.findViewById(R.id.iv_close);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);

        closeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        bindCashbackText();
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        // Closing skips the listener; only the confirm button calls onBtnClick before dismissing.
        if (id == R.id.iv_close) {
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_confirm) {
            if (listener != null) {
                listener.onBtnClick();
            }
            dismissAllowingStateLoss();
        }
    }

    @Override public void onStart() {
        super.onStart();
        normalParams();
    }

    private void bindCashbackText() {
        // A non-null amount is wrapped in a fixed prefix and suffix. For example, cashback "3.5"
        // becomes the prefix, then "3.5", then the suffix. A null amount gives an empty label.
        cashbackView.setText(cashback == null ? "" : "返现" + cashback + "元");
        vipCashbackView.setText(vipCashback == null ? "" : "VIP返现" + vipCashback + "元");
    }

    /**
     * The listener lives only in this field. A later call replaces the earlier listener, and none
     * survives recreation of the fragment.
     */
    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    public interface OnBtnClickListener {
        void onBtnClick();
    }
}
