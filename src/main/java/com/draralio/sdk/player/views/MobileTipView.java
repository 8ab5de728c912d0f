/*
 * Panel that asks whether to keep playing on mobile data: setData writes the selected item's size
 * into the tip text, and the continue button sends message 66316 through the message controller.
 */
package com.draralio.sdk.player.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draralio.sdk.common.util.FSString;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.R;

public class MobileTipView extends AbstractPlayView implements View.OnClickListener {
    private TextView mTip;

    @Override
    protected View initViews(ViewGroup playerView) {
        // Inflating with a root attaches the layout and returns the parent, so the lookups search
        // all of it.
        View viewGroup = LayoutInflater.from(mContext).inflate(R.layout.yl_mp_llayout_control_view_mobile,playerView);
        mTip = viewGroup.findViewById(R.id.tip);
        TextView mContinue = viewGroup.findViewById(R.id.continue_play);
        mContinue.setOnClickListener(this);
        return viewGroup.findViewById(R.id.player_mobile_ctrl_layout);
    }

    @Override
    public void reset() {
    }

    @Override
    public void setData(PlayData mPlayData) {
        super.setData(mPlayData);
        // With no data or no selected play the text is not touched and the previous tip remains.
        if (mPlayData != null && mPlayData.getSelectedPlay() != null) {
            long size = mPlayData.getSelectedPlay().getSize();
            // A size of zero or less falls back to the tip without a size.
            if (size > 0) {
                mTip.setText(String.format(mContext.getResources().getString(R.string.yl_mp_use_mobile_play), FSString.getFileSize(size)));
            } else {
                mTip.setText(R.string.yl_mp_use_mobile_play_tip);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.continue_play) {
            sendMessage(66316);
        }
    }
}
