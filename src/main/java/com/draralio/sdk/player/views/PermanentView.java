/*
 * Panel with a back button that sends message 66307 when tapped; its hide does nothing, so it
 * stays up while the controllers hide other panels. In layout state 100 the button is always
 * shown; otherwise it follows the flag from setSmallBackVisibility, which defaults to shown.
 */
package com.draralio.sdk.player.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draralio.sdk.player.R;

public class PermanentView extends AbstractPlayView implements View.OnClickListener {
    private ImageView mTopBack;
    private boolean mSmallVisiable = true;

    @Override
    protected View initViews(ViewGroup playerView) {
        View viewGroup = LayoutInflater.from(playerView.getContext()).inflate(R.layout.yl_mp_layout_control_view_per,playerView);
        mTopBack = viewGroup.findViewById(R.id.per_player_goback);
        mTopBack.setOnClickListener(this);
        // The panel is looked up in the parent, where the inflated layout was attached.
        return playerView.findViewById(R.id.player_per_ctrl_layout);
    }


    @Override
    public void reset() {
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.per_player_goback) {
            sendMessage(66307);
        }
    }

    /**
     * Kept before init too, so setLayoutState can apply it later.
     */
    public void setSmallBackVisibility(boolean visibility) {
        mSmallVisiable = visibility;
        if (mTopBack != null) {
            mTopBack.setVisibility(mSmallVisiable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void hide() {

    }

    @Override
    public void setLayoutState(int layoutState) {
        // Assumes init has run, since mTopBack is used without a null check.
        super.setLayoutState(layoutState);
        // 100: full-screen layout, back button always shown
        if (mLayoutState == 100) {
            mTopBack.setVisibility(View.VISIBLE);
        } else {
            mTopBack.setVisibility(mSmallVisiable ? View.VISIBLE : View.GONE);
        }
    }
}
