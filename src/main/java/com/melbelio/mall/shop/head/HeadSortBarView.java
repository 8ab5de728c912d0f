package com.melbelio.mall.shop.head;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.apps.R;

/**
 * Sort bar above a goods list: recommended, latest, sales and price. The chosen entry is shown in
 * red. Recommended, latest and sales always sort descending; each tap on price flips its order,
 * starting with ascending.
 */
public class HeadSortBarView extends RelativeLayout implements View.OnClickListener {

    private static final int COLOR_SELECTED = Color.parseColor("#FFFE2E24");
    private static final int COLOR_NORMAL = Color.parseColor("#FF686868");

    private TextView recommendText;
    private TextView latestText;
    private TextView volumeText;
    private TextView priceText;
    private OnSortBarClickListener listener;
    /**
     * The order the next price tap asks for: ascending first, then it alternates.
     */
    private boolean nextPriceAsc = true;

    /**
     * Each callback's flag is the sort direction: true for descending on the first three, true for
     * ascending on price.
     */
    public interface OnSortBarClickListener {
        void onRecommendClick(boolean flag);

        void onLastedClick(boolean flag);

        void onVolumeClick(boolean flag);

        void onPriceClick(boolean flag);
    }

    public HeadSortBarView(Context context) {
        this(context, null);
    }

    public HeadSortBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadSortBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_head_sort_bar, this, true);
        recommendText = contentView.findViewById(R.id.tv_sort_recommend);
        latestText = contentView.findViewById(R.id.tv_sort_latest);
        volumeText = contentView.findViewById(R.id.tv_sort_volume);
        priceText = contentView.findViewById(R.id.tv_sort_price);
        recommendText.setOnClickListener(this);
        latestText.setOnClickListener(this);
        volumeText.setOnClickListener(this);
        priceText.setOnClickListener(this);
        // The lists load in recommended order first.
        select(recommendText);
    }

    public void setOnSortBarClickListener(OnSortBarClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        select((TextView) v);
        if (v == priceText) {
            boolean asc = nextPriceAsc;
            nextPriceAsc = !asc;
            priceText.setText(asc ? "价格↑" : "价格↓");
            if (listener != null) {
                listener.onPriceClick(asc);
            }
            return;
        }
        // Leaving price resets its order, so the next price tap starts ascending again.
        nextPriceAsc = true;
        priceText.setText("价格");
        if (listener == null) {
            return;
        }
        if (v == recommendText) {
            listener.onRecommendClick(true);
        } else if (v == latestText) {
            listener.onLastedClick(true);
        } else if (v == volumeText) {
            listener.onVolumeClick(true);
        }
    }

    private void select(TextView selected) {
        TextView[] all = {recommendText, latestText, volumeText, priceText};
        for (TextView text : all) {
            text.setTextColor(text == selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
