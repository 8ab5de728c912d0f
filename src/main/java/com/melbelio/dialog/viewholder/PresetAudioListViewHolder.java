/*
 * Binds one preset voice clip row. Its title and audio URL go into a BbsAudioPresetPlayView, and
 * starting playback records two listening statistics. Tapping the send area passes the row's
 * current layout position to an item click listener. Binding writes to the views of originalHolder
 * cast to this class, while the click listener is read from the instance whose onBindView runs.
 */
package com.melbelio.dialog.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.renrimex.blockchain.model.bean.bbs.VoiceInfo;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.base.BaseViewHolder;
import com.melbelio.base.OnItemClickListener;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.thirdsdk.stats.QKStats;
import com.melbelio.widget.bbs.BbsAudioPresetPlayView;

/**
 * 预置语音列表viewholder
 */
public class PresetAudioListViewHolder extends BaseViewHolder<VoiceInfo> {

    private LinearLayout sendLayout;
    private BbsAudioPresetPlayView audioPlayView;

    /**
     * Optional; while it is null, taps on the send area do nothing.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public PresetAudioListViewHolder(View itemView) {
        super(itemView);
        sendLayout = (LinearLayout) itemView.findViewById(R
                .id.ll_item_preset_audio_list_send);
        audioPlayView = (BbsAudioPresetPlayView) itemView.findViewById(R.id.bbsAudioPresetPlayView);
    }

    @Override
    public void onBindView(Context context, final RecyclerView.ViewHolder originalHolder, VoiceInfo data, int position) {
        // A null holder, or a holder of another class, leaves the row unbound.
        if (originalHolder == null) {
            return;
        }

        if (originalHolder instanceof PresetAudioListViewHolder) {
            final PresetAudioListViewHolder holder = (PresetAudioListViewHolder) originalHolder;
            String str = data.getTitle();
            // A null or empty title becomes "", so the play view never receives null text.
            if (TextUtils.isEmpty(str)) {
                str = "";
            }
            holder.audioPlayView.setTextContent(str);

            String audioUrl = data.getVoiceUrl();
            holder.audioPlayView.setAudioUrl(audioUrl);
            // The listener is replaced on every bind, so a recycled view only reports for the row
            // it currently shows.
            holder.audioPlayView.setOnAudioClickListener(new BbsAudioPresetPlayView.OnAudioClickListener() {
                @Override
                public void onAudioState(boolean isPlay) {
                    // Only a start of playback is recorded, once through QKStats and once as a
                    // click statistic; stopping sends nothing.
                    if (isPlay) {
                        QKStats.onEvent(MyApplication.getInstance(), "ClickVoiceComment", "用户试听语音评论-预置语音");
                        new ClickStatistic.Builder()
                                .setCType("listen_audio_comment")
                                .setPageId(AbstractStatistic.PageId.bbs_preset_audio_list.toString())
                                .build().sendStatistic();
                    }
                }

                @Override
                public void onAudioDelete() {

                }

                @Override
                public void onAudioComplete() {

                }

            });
            // Runs after the title, URL and listener for this row are in place.
            holder.audioPlayView.resetListOnlyUI();

            holder.sendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getLayoutPosition is read at tap time, so the reported index follows the
                        // row if it moved after binding.
                        itemClickListener.onItemClick(v, holder.getLayoutPosition());
                    }
                }
            });
        }
    }
}
