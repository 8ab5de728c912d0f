/*
 * Lets the user raise or lower a bid from the price passed in the arguments, and reports the final
 * whole-number bid to the listener. The bid can never drop below the passed price plus 10.
 * onCreate reads the starting price, and onViewCreated shows it and turns the same field into the
 * editable bid. onClick then steps the bid by 1 or 10 and refreshes the label. The done button
 * hands the bid back as the listener's "which" argument and closes the dialog.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.biz.ToastManager;

public class BbsBusinessAuctionPriceDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Argument key for the starting price, read with Bundle.getDouble, so the caller must store a
     * double; when absent it reads as 0.
     */
    public static final String KEY_CURRENT_COIN = "key_current_coin";

    /**
     * Receives the chosen bid as its int "which" argument, not a button constant; it may stay
     * null, and then done only dismisses.
     */
    private DialogInterface.OnClickListener clickListener;

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        shareParams(R.style.BottomInOutAnimation);
    }

    private TextView currentPriceView;
    private TextView offerPriceView;

    /**
     * Holds the passed price until onViewCreated, and the user's current bid after it.
     */
    private double currentPrice;
    /**
     * Lower bound for the bid, fixed in onViewCreated as the passed price plus 10.
     */
    private double minPrice;


    private TextView doneOfferView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments the price stays 0, so the bid starts at 10.
            currentPrice = args.getDouble(KEY_CURRENT_COIN);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        currentPriceView = (TextView) view.findViewById(R.id.tv_bbs_current_auction_price);

        view.findViewById(R.id.tv_bbs_auction_minus_ten_price).setOnClickListener(this);
        view.findViewById(R.id.tv_bbs_auction_minus_one_price).setOnClickListener(this);

        offerPriceView = (TextView) view.findViewById(R.id.tv_bbs_offer_auction_price);

        view.findViewById(R.id.tv_bbs_auction_plus_ten_price).setOnClickListener(this);
        view.findViewById(R.id.tv_bbs_auction_plus_one_price).setOnClickListener(this);

        doneOfferView = (TextView) view.findViewById(R.id.tv_bbs_done_offer_auction_price);
        doneOfferView.setOnClickListener(this);

        // Positive prices get the "万" unit suffix and zero or negative ones do not; the double is
        // truncated, so 12.7 shows as 12.
        if (currentPrice > 0) {
            currentPriceView.setText("当前价格：" + (int) currentPrice + "万金币");
        } else {
            currentPriceView.setText("当前价格：" + (int) currentPrice + "金币");
        }
        // Sets the opening bid 10 above the shown price and makes it the floor: a price of 50
        // shows "50", then the bid starts at 60 with a floor of 60.
        currentPrice += 10d;
        minPrice = currentPrice;
        updateOfferPriceText();
    }


    /**
     * Uses the same unit rule and int truncation as the current-price label, so the two labels
     * stay consistent.
     */
    private void updateOfferPriceText() {
        if (this.currentPrice > 0) {
            offerPriceView.setText((int) currentPrice + "万金币");
        } else {
            offerPriceView.setText((int) currentPrice + "金币");
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_bbs_business_auction_price_dialog;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_bbs_auction_minus_ten_price) {
            // Refuses a step that would go below the floor: with a floor of 60 and a bid of 61,
            // minus ten (51) is refused, while minus one gives 60. The bid-<=-0 check blocks any
            // decrease while the bid is not positive.
            if (currentPrice <= 0 || (currentPrice - 10) < minPrice) {
                ToastManager.toast(getActivity(), "不能再减价啦～～");
                return;
            }
            currentPrice -= 10;
            updateOfferPriceText();
        } else if (vid == R.id.tv_bbs_auction_minus_one_price) {
            if (currentPrice <= 0 || (currentPrice - 1) < minPrice) {
                ToastManager.toast(getActivity(), "不能再减价啦～～");
                return;
            }
            currentPrice -= 1;
            updateOfferPriceText();
        } else if (vid == R.id.tv_bbs_auction_plus_ten_price) {
            // Increases have no upper limit.
            currentPrice += 10;
            updateOfferPriceText();
        } else if (vid == R.id.tv_bbs_auction_plus_one_price) {
            currentPrice += 1;
            updateOfferPriceText();
        } else if (vid == R.id.tv_bbs_done_offer_auction_price) {
            if (clickListener != null) {
                // The bid is truncated to int here, so any fraction carried over from the argument
                // is dropped.
                clickListener.onClick(getDialog(), (int) currentPrice);
            }
            dismissAllowingStateLoss();
        }
    }
}
