/*
 * Shows an end-of-playback overlay with a replay area and a share button, inflated into the parent
 * and rooted at its control layout. Clicks become message codes through sendMessage, and a chosen
 * related item is forwarded along with its PlayData. Share visibility may be set before or after
 * the views exist.
 */
package com.draralio.sdk.player.views;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.R;

public class PlayDoneShareView extends AbstractPlayView implements View.OnClickListener, PlayDoneRelateAdapter.OnItemClickListener {


    public static final String TAG = PlayDoneShareView.class.getSimpleName();
    /**
     * Remembered so that a visibility set before initViews is still applied once the button has
     * been created.
     */
    private boolean shareVisible = true;
    private View share;

    @Override
    protected View initViews(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yl_mp_layout_play_done_share_view, parent);
        view.findViewById(R.id.play_done_re_layout).setOnClickListener(this);
        share = view.findViewById(R.id.play_done_share);
        share.setOnClickListener(this);

        // Applies any value set before inflation.
        setShareVisibility(shareVisible);
        return view.findViewById(R.id.play_done_ctrl_layout);
    }

    public void setShareVisibility(boolean visibility) {
        shareVisible = visibility;
        // share is null until initViews runs. The value is then applied from shareVisible.
        if (share != null) {
            if (visibility) {
                share.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden button gives up its layout space.
                share.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void reset() {
    }


    @Override
    public void setData(PlayData data) {
        if (data != null && TextUtils.isEmpty(data.getVideoId()))
            super.setData(data);
    }


    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id; only the replay area and the share button are
        // registered with this listener.
        if(v.getId() == R.id.play_done_re_layout)
            sendMessage(66315);
        else if(v.getId() == R.id.play_done_share){
            sendMessage(66318);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onItemClick(PlayData data) {
        this.sendMessage(66317,data);
    }
}
