package com.melbelio.feeds.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.ixvoro.apps.R;

/**
 * A video item with its cover on the right of the title and the length on the cover.
 */
public class RightVideoLeftTextHandler extends RightImageLeftTextHandler {

    private View durationWrapper;
    private TextView durationView;

    public RightVideoLeftTextHandler(View itemView) {
        super(itemView);
        durationWrapper = itemView.findViewById(R.id.video_duration_wrapper);
        durationView = (TextView) itemView.findViewById(R.id.tv_video_duration);
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, FeedsListItemBean bean, int position) {
        super.onBindView(context, holder, bean, position);
        if (!TextUtils.isEmpty(bean.getVideoDisplayDuration())) {
            durationWrapper.setVisibility(View.VISIBLE);
            durationView.setText(bean.getVideoDisplayDuration());
        } else {
            durationWrapper.setVisibility(View.GONE);
        }
    }
}
