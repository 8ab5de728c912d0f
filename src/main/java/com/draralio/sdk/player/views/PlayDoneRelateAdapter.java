/*
 * Feeds a horizontal list of related PlayData items into a RecyclerView, each cell showing a still
 * loaded with Glide and a title. Cell size comes from the width of the LinearLayoutManager passed
 * in, so each item takes a third of the visible width. Taps are reported to an optional
 * OnItemClickListener, which is looked up at click time and can therefore be set after the adapter
 * is attached.
 */
package com.draralio.sdk.player.views;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.R;

import java.util.List;

public class PlayDoneRelateAdapter extends RecyclerView.Adapter<PlayDoneRelateAdapter.MediaViewHolder> {


    /**
     * Held by reference and not copied; a null list is treated as empty by getItemCount.
     */
    private List<PlayData> mList;
    private final LinearLayoutManager mLinearLayoutManager;
    private OnItemClickListener mOnItemClickListener;

    public PlayDoneRelateAdapter(LinearLayoutManager layoutManager, List<PlayData> list) {
        this.mList = list;
        this.mLinearLayoutManager = layoutManager;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.yl_mp_item_relate, viewGroup, false);
        final MediaViewHolder viewHolder = new MediaViewHolder(view);
        // The listener is attached once per created view, and the position is read from the holder
        // at click time, so a recycled view reports the item it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    mOnItemClickListener.onItemClick(mList.get(position));
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder mediaViewHolder, int position) {
        // Sizes are recomputed on every bind from the layout manager's current width rather than
        // taken from the layout file.
        PlayData data = mList.get(position);
        mediaViewHolder.title.setText(data.getTitle());

        // three items per visible width, thumbnails in 16:9
        int itemWidth = mLinearLayoutManager.getWidth() / 3;
        // Example: a 1080 px wide layout manager gives 360 px wide items and a 202 px thumbnail,
        // since 360 * 9 / 16 = 202.5 is truncated.
        int thumbHeight = (int) ((1.0f * itemWidth * 9) / 16);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, thumbHeight);
        mediaViewHolder.still.setLayoutParams(params);

        // The cell height is the thumbnail height plus 30 dp for the title row, so every item gets
        // the same fixed size.
        RecyclerView.LayoutParams itemParams = new RecyclerView.LayoutParams(itemWidth, thumbHeight + FSScreen.dip2px(mediaViewHolder.title.getContext(), 30));
        mediaViewHolder.itemView.setLayoutParams(itemParams);
        Glide.with(mediaViewHolder.itemView.getContext()).load(data.getStill()).into(mediaViewHolder.still);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageView still;
        TextView title;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            still = itemView.findViewById(R.id.yl_player_relate_still);
            title = itemView.findViewById(R.id.yl_player_relate_title);

        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(PlayData data);
    }
}
