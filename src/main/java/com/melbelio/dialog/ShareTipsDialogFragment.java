/*
 * Shows a non-cancelable tips dialog whose title and tip list are chosen by the share type passed
 * in the arguments under KEY_TYPE. onCreate reads the type and dismisses at once when it is empty.
 * onViewCreated builds a vertical RecyclerView over the shared tips list, fills it for the two
 * recognized types, and dismisses for any other type. The close icon, the back key and an
 * unrecognized type clear doneClicked, while the done button sets it. onDismiss reports that flag
 * to the click listener as a positive or negative button, and the inner adapter draws each tip
 * with connector lines above and below.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvoro.apps.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 分享各类渠道的技巧提示Dialog
 */
public class ShareTipsDialogFragment extends BaseDialogFragment {

    /**
     * Argument key under which callers put the share type string; it is read once in onCreate.
     */
    public final static String KEY_TYPE = "shareType";

    private String shareType;

    /**
     * Optional listener called from onDismiss with BUTTON_POSITIVE or BUTTON_NEGATIVE; it must be
     * set before the dialog is dismissed, or no result is delivered.
     */
    private DialogInterface.OnClickListener clickListener;

    /**
     * True only after the done button is tapped; every other dismissal path sets it false before
     * dismissing, so onDismiss reports negative unless done was tapped.
     */
    private boolean doneClicked;

    private RecyclerView recyclerView;

    private ShareTipsListAdapter adapter;

    /**
     * The adapter holds this same list object, so adding to it and calling notifyDataSetChanged
     * updates the RecyclerView.
     */
    private ArrayList<String> tips = new ArrayList<>();

    public void setOnClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_share_tips_dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            this.shareType = args.getString(KEY_TYPE);
        }
        // Missing arguments or an empty type dismiss the dialog right away with a negative result;
        // dismissAllowingStateLoss does not throw if the fragment state was already saved.
        if (TextUtils.isEmpty(shareType)) {
            doneClicked = false;
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Framework back handling and outside taps cannot cancel the dialog; the key listener
        // below handles back itself, so a negative result is still reported.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        view.findViewById(R.id.iv_share_tips_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doneClicked = false;
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.tv_share_tips_dialog_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doneClicked = true;
                dismissAllowingStateLoss();
            }
        });
        TextView titleView = (TextView) view.findViewById(R.id.tv_share_tips_dialog_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_share_tips_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Clearing first keeps tips from being appended twice if the view is created again for the
        // same fragment instance.
        tips.clear();
        adapter = new ShareTipsListAdapter(tips);
        recyclerView.setAdapter(adapter);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                boolean consume = false;
                // Only a back event with repeat count 0 dismisses the dialog; auto-repeat events
                // from a held key are not consumed.
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK
                            && keyEvent.getRepeatCount() == 0) {
                    doneClicked = false;
                    dismissAllowingStateLoss();
                    consume = true;
                }
                return consume;
            }
        });
        // Type matching ignores case, so "ACTION.SHARE.WECHAT" selects the same tips as
        // "action.share.wechat"; any other non-empty type dismisses with a negative result.
        if (!TextUtils.isEmpty(shareType)) {
            if (shareType.equalsIgnoreCase("action.share.wechat")) {
                titleView.setText(getResources().getString(R.string.content_share_wechat_tips_title));
                String[] tipArr = getResources().getStringArray(R.array.content_share_wechat_tips_list);
                tips.addAll(Arrays.asList(tipArr));
                adapter.notifyDataSetChanged();
            } else if (shareType.equalsIgnoreCase("action.share.wechat.moment")) {
                titleView.setText(getResources().getString(R.string.content_share_wechat_moments_tips_title));
                String[] tipArr = getResources().getStringArray(R.array.content_share_wechat_moments_tips_list);
                tips.addAll(Arrays.asList(tipArr));
                adapter.notifyDataSetChanged();
            } else {
                doneClicked = false;
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, then the listener receives the dialog and the button constant that
        // doneClicked maps to.
        super.onDismiss(dialog);
        if (clickListener != null) {
            clickListener.onClick(dialog, (doneClicked ? DialogInterface.BUTTON_POSITIVE
                    : DialogInterface.BUTTON_NEGATIVE));
        }
    }

    /**
     * Adapter over the fragment's tips list; because it keeps the same list object, it sees tips
     * added after construction.
     */
    class ShareTipsListAdapter extends RecyclerView.Adapter<ShareTipsListAdapter.ShareTipsViewHolder> {

        private ArrayList<String> tips;

        public ShareTipsListAdapter(ArrayList<String> tips) {
            this.tips = tips;
        }

        @Override
        public ShareTipsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public ShareTipsViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_share_tips_dialog_list,
                    parent, false);
            ShareTipsViewHolder viewHolder = new ShareTipsViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ShareTipsViewHolder holder, int position) {
            bindTip(holder, position);
        }

        /**
         * Both lines are reset to visible because holders are recycled; then the first item hides
         * its top line, or else the last item hides its bottom line. With three tips, item 0 hides
         * its top line, item 1 shows both, and item 2 hides its bottom line. With a single tip,
         * only the top line is hidden, because position 0 takes the first branch.
         */
        public void bindTip(ShareTipsViewHolder holder, int position) {
            String tip = tips.get(position);
            holder.tipText.setText(tip);
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
            if (position == 0) {
                holder.topLine.setVisibility(View.INVISIBLE);
            } else if (position == tips.size() - 1) {
                holder.bottomLine.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return tips.size();
        }

        /**
         * Caches the tip text view and the two connector line views found in the item layout.
         */
        class ShareTipsViewHolder extends RecyclerView.ViewHolder {

            private TextView tipText;

            private View topLine, bottomLine;

            public ShareTipsViewHolder(View itemView) {
                super(itemView);
                tipText = (TextView) itemView.findViewById(R.id.tv_item_share_tips_dialog_list);
                topLine = itemView.findViewById(R.id.view_item_share_tips_dialog_line_top);
                bottomLine = itemView.findViewById(R.id.view_item_share_tips_dialog_line_bottom);

            }
        }
    }
}
