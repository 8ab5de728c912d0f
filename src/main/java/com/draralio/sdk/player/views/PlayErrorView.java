/*
 * Shows an error overlay inflated into the parent and rooted at its error layout. Tapping the
 * retry text is the only action it handles, and it sends a message through sendMessage.
 */
package com.draralio.sdk.player.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.player.R;

public class PlayErrorView extends AbstractPlayView implements View.OnClickListener {



    @Override
    protected View initViews(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yl_mp_layout_play_error_view, parent);
        view.findViewById(R.id.player_err_retry_text).setOnClickListener(this);
        return view.findViewById(R.id.play_error_ct_layout);
    }


    @Override
    public void reset() {
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.player_err_retry_text){
            sendMessage(66308);
        }
    }
}
