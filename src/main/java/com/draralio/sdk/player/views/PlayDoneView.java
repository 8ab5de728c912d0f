/*
 * Shows an end-of-playback overlay with a replay area and a horizontal strip of related videos.
 * initViews inflates the layout and gives the RecyclerView a horizontal LinearLayoutManager. show
 * then asks the RelateListener for the related list and builds a fresh PlayDoneRelateAdapter
 * around it. Replay clicks and chosen related items become messages through sendMessage, and
 * setRelateListener has to be called before show for the strip to appear.
 */
package com.draralio.sdk.player.views;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.R;
import com.draralio.sdk.player.controller.IBusiness;

public class PlayDoneView extends AbstractPlayView implements View.OnClickListener, PlayDoneRelateAdapter.OnItemClickListener {


    public static final String TAG = PlayDoneView.class.getSimpleName();

    private IBusiness.RelateListener mRelateListener;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected View initViews(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yl_mp_layout_play_done_view, parent);
        view.findViewById(R.id.play_done_re_layout).setOnClickListener(this);
        // Giving the container a click listener makes it clickable, so taps on empty parts of the
        // overlay are consumed here instead of reaching views beneath.
        view.findViewById(R.id.play_done_ctrl_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "点击了 PlayView Container");
            }
        });


        mRecyclerView = view.findViewById(R.id.play_done_relate);
        // The same layout manager is handed to each new adapter, which divides its width into
        // three item widths.
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);


        return view.findViewById(R.id.play_done_ctrl_layout);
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
        if(v.getId() == R.id.play_done_re_layout)
            sendMessage(66315);
    }

    @Override
    public void show() {
        super.show();
        // The strip is hidden when there is no listener or the list is null or empty. Otherwise
        // the list is read again on every show, so changes since the last show are picked up.
        if(mRelateListener == null || mRelateListener.getRelate() == null || mRelateListener.getRelate().isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            PlayDoneRelateAdapter adapter = new PlayDoneRelateAdapter(linearLayoutManager, mRelateListener.getRelate());
            adapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(adapter);
        }

    }

    public void setRelateListener(IBusiness.RelateListener relateListener) {
        mRelateListener = relateListener;
    }

    @Override
    public void onItemClick(PlayData data) {
        this.sendMessage(66317,data);
    }
}
