package com.melbelio.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.renrimex.blockchain.model.bean.bbs.VoiceInfo;
import com.ixvoro.apps.R;
import com.melbelio.base.BaseAdapter;
import com.melbelio.base.BaseViewHolder;
import com.melbelio.base.OnItemClickListener;
import com.melbelio.dialog.viewholder.PresetAudioListViewHolder;
import com.melbelio.main.ProcessInit;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the preset audio comments (loaded by the main screen into
 * {@link ProcessInit#presetComment}): each can be listened to and sent. A sent comment goes to the
 * hosting activity when it is an {@link OnAudioCommentListener}.
 */
public class AudioCommentDialogFragment extends BaseDialogFragment {

    /** Item type of the preset rows. */
    private static final int TYPE_PRESET_AUDIO = 1;

    private final List<VoiceInfo> voices = new ArrayList<>();

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = R.style.BottomInOutAnimation;
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        voices.clear();
        for (VoiceInfo voice : ProcessInit.presetComment) {
            voice.setItemType(TYPE_PRESET_AUDIO);
            voices.add(voice);
        }

        View emptyView = view.findViewById(R.id.tv_audio_comment_empty);
        emptyView.setVisibility(voices.isEmpty() ? View.VISIBLE : View.GONE);

        RecyclerView listView = (RecyclerView) view.findViewById(R.id.rv_audio_comment_list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        PresetAudioAdapter adapter = new PresetAudioAdapter(getActivity(), voices);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (position < 0 || position >= voices.size()) {
                    return;
                }
                Activity activity = getActivity();
                if (activity instanceof OnAudioCommentListener) {
                    ((OnAudioCommentListener) activity).onAudioCommentSend(voices.get(position));
                }
                dismissAllowingStateLoss();
            }
        });
        listView.setAdapter(adapter);

        view.findViewById(R.id.tv_audio_comment_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_audio_comment_dialog;
    }

    /**
     * Implemented by an activity that publishes the preset comment the user sends.
     */
    public interface OnAudioCommentListener {
        void onAudioCommentSend(VoiceInfo voiceInfo);
    }

    private static class PresetAudioAdapter extends BaseAdapter<VoiceInfo, BaseViewHolder> {

        private OnItemClickListener itemClickListener;

        PresetAudioAdapter(Context context, List<VoiceInfo> items) {
            super(context, items);
            addItemType(TYPE_PRESET_AUDIO, R.layout.layout_item_preset_audio_list, PresetAudioListViewHolder.class);
        }

        void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
            if (holder instanceof PresetAudioListViewHolder) {
                ((PresetAudioListViewHolder) holder).setOnItemClickListener(itemClickListener);
            }
            return holder;
        }
    }
}
