/*
 * Builds a popup dialog of toggleable reason tags for one feed item, wrapping the tags into rows
 * that fit the screen width and placing the dialog above or below an anchor view with a pointing
 * arrow. Callers construct it with the item and the anchor, hand it a list through setReasons and
 * then call show. show inflates the layout, builds one tag per reason through addReasonTag and
 * computes the window position. Tapping a tag flips the selected flag on the shared TagReason
 * object and relabels the submit view; tapping submit passes getSelectedReasons and the item to
 * the listener, then dismisses.
 */
package com.melbelio.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.common.tools.system.AndroidUtil;
import com.ixvoro.apps.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeReasonSelector extends Dialog {

    /**
     * Shared with the tag click handlers, which set selected on these same objects, and
     * getSelectedReasons reads those flags back, so the flags stay in the list between shows.
     */
    private List<TagReason> reasons;
    private View contentView;
    /**
     * Container from the inflated layout that receives one horizontal LinearLayout per row of
     * tags; it is found again on every show.
     */
    LinearLayout reasonsWrapper;
    LinearLayout currentRow;
    private TextView submitView;
    private DislikeSelectListener selectListener;
    private FeedsListItemBean feedsItem;
    private View anchorView;
    /**
     * Running width of currentRow in pixels, counting each tag's measured width plus one margin.
     */
    int rowWidth = 0;
    int maxRowWidth;
    int screenWidthPx;

    public DislikeReasonSelector(@NonNull Context context, final FeedsListItemBean item, View anchorView) {
        super(context, R.style.alert_dialog);
        feedsItem = item;
        this.anchorView = anchorView;
        screenWidthPx = AndroidUtil.getScreenWidth(getContext());

        // The usable row width is the screen width less four reason margins; for example, a 1080
        // px screen with a 30 px margin gives 960 px.
        maxRowWidth = screenWidthPx - getContext().getResources().getDimensionPixelSize(R.dimen.dialog_dislike_reason_margin) * (2 * 2);
    }

    public DislikeReasonSelector setReasons(List<TagReason> reasons) {
        this.reasons = reasons;
        return this;
    }

    /**
     * This only rebinds the submit click when show has already found submitView; show installs its
     * own handler that reads selectListener at click time, so a listener set before show still
     * receives the submit.
     */
    public void setDislikeSelectListener(DislikeSelectListener listener) {
        selectListener = listener;
        if (submitView != null) {
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectListener != null) {
                        selectListener.onDislikeSubmit(getSelectedReasons(), feedsItem);
                    }

                    dismiss();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Creates and places one tag view for tagReason and wires its toggle; it needs reasonsWrapper,
     * so it can only run from show after the layout is inflated.
     */
    private void addReasonTag(final TagReason tagReason, boolean isFirstColumn) {
        final TextView tagView;
        int textViewWidth = 0;
        // show resets currentRow to null, so the first tag of each show creates a row here and
        // resets the width counter.
        if (currentRow == null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            currentRow = new LinearLayout(getContext());
            params.topMargin = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.dialog_dislike_reason_margin);
            currentRow.setLayoutParams(params);
            reasonsWrapper.addView(currentRow);
            rowWidth = 0;
        }
        tagView = new TextView(getContext());
        tagView.setText(tagReason.name);
        tagView.setBackgroundResource(R.drawable.button_dislike_reason_bg_gray_stroke);
        tagView.setHeight(getContext().getResources()
                .getDimensionPixelSize(R.dimen.dialog_dislike_reason_tag_height));
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tagView.setTextColor(getContext().getResources().getColor(R.color.feeds_item_title_color));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                getContext().getResources().getDimensionPixelSize(R.dimen.dialog_dislike_reason_tag_height));
        tagView.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.dialog_dislike_reason_margin),
                0,
                getContext().getResources().getDimensionPixelSize(R.dimen.dialog_dislike_reason_margin),
                0
        );

        layoutParams.rightMargin = getContext().getResources()
                .getDimensionPixelSize(R.dimen.dialog_dislike_reason_margin);
        tagView.setLayoutParams(layoutParams);
        tagView.setMaxLines(1);
        // Measuring with unspecified specs gives the tag's natural single-line width before
        // layout, which the wrapping decision below needs.
        tagView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The right margin is added because each tag takes its measured width plus that margin in
        // the row.
        textViewWidth = tagView.getMeasuredWidth() + getContext().getResources()
                .getDimensionPixelSize(R.dimen.dialog_dislike_reason_margin);
        // Example with a 960 px limit and 230 px per tag: four tags fill 920 px, the fifth would
        // reach 1150 px, so it opens a new row whose width starts at 230.
        if (rowWidth + textViewWidth > maxRowWidth) {
            // not enough room left in this row, start a new one
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            currentRow = new LinearLayout(getContext());
            params.topMargin = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.dialog_dislike_reason_margin);
            currentRow.setLayoutParams(params);
            reasonsWrapper.addView(currentRow);
            rowWidth = textViewWidth;
            currentRow.addView(tagView);
        } else {
            rowWidth += textViewWidth;
            currentRow.addView(tagView);
        }

        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagReason.selected) {
                    tagReason.selected = false;
                    tagView.setBackgroundResource(R.drawable.button_dislike_reason_bg_gray_stroke);
                    tagView.setTextColor(getContext().getResources().getColor(R.color.feeds_item_title_color));
                } else {
                    tagReason.selected = true;
                    tagView.setBackgroundResource(R.drawable.button_dislike_reason_bg_red_stroke);
                    tagView.setTextColor(getContext().getResources().getColor(R.color.statusbar_red));
                }
                // The whole list is scanned, not just this tag, so the submit view shows the first
                // label while any reason is selected and the second once the last one is cleared;
                // null entries count as unselected. submitView is assigned later in show than this
                // listener, but a click can only arrive once show has returned.
                boolean hasSelected = false;
                for (TagReason reason : reasons) {
                    hasSelected = reason != null && reason.selected ? true : hasSelected;
                }
                if (hasSelected) {
                    submitView.setText("完成");
                } else {
                    submitView.setText("不感兴趣");
                }
            }
        });
    }

    @Override
    public void show() {
        // The content view is set after super.show, so each show inflates the layout afresh and
        // rebuilds every tag row from reasons.
        super.show();
        Window window = getWindow();
        setContentView(R.layout.dialog_dislike_reason_selector);

        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        reasonsWrapper = (LinearLayout)findViewById(R.id.reasons_layout_wrapper);
        currentRow = null;
        boolean isFirstColumn = true;
        if (reasons != null && reasons.size() > 0) {
            for (int i = 0; i < reasons.size(); i++) {
                isFirstColumn = i % 2 == 0;
                addReasonTag(reasons.get(i), isFirstColumn);
            }
        }
        int heightInPixel = AndroidUtil.getScreenHeight(getContext());
        int widthInPixel = AndroidUtil.getScreenWidth(getContext());

        LinearLayout reasonPanel = (LinearLayout) window.findViewById(R.id.dislike_reason_layout);
        ViewGroup.LayoutParams lps = reasonPanel.getLayoutParams();
        lps.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lps.width = widthInPixel - getContext().getResources()
                .getDimensionPixelSize(R.dimen.dialog_dislike_reason_selector_right_margin) * 2;
        reasonPanel.setLayoutParams(lps);
        submitView = (TextView) window.findViewById(R.id.ok_submit);
        // Bound here because the submit view only exists after setContentView.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectListener != null) {
                    selectListener.onDislikeSubmit(getSelectedReasons(), feedsItem);
                }
                dismiss();
            }
        });
        View arrowUp = window.findViewById(R.id.arrow_up); //向上箭头
        View arrowDown = window.findViewById(R.id.arrow_down);// 向下箭头

        final int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        int anchorY = location[1];
        int anchorX = location[0];
        int minY = 0;
        // Right padding for the arrow, measured from the anchor's left edge to the right side less
        // the selector margin; it is raised to minMarginRight whenever it would be smaller.
        int rightMargin = widthInPixel - anchorX - getContext().getResources()
                .getDimensionPixelSize(R.dimen.dialog_dislike_reason_selector_right_margin);
        int minMarginRight = getContext().getResources()
                .getDimensionPixelSize(R.dimen.dialog_dislike_reason_min_arrow_right_padding);

        if (rightMargin <= minMarginRight) { //右边距，保证不小于最小值
            rightMargin = minMarginRight;
        }
        // With LEFT|TOP gravity, x and y act as offsets from the top-left corner, so x puts the
        // window at the anchor's left edge.
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.x = anchorX;
        attr.dimAmount = 0.3f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        // Measures the panel at exactly the screen width with unbounded height to learn its height
        // before layout, which the upward placement needs.
        reasonPanel.measure(View.MeasureSpec.makeMeasureSpec(widthInPixel, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int windowMeasuredHeight = reasonPanel.getMeasuredHeight();
        // An anchor in the lower half gets the dialog above it with the down arrow; otherwise the
        // dialog starts at the anchor's top with the up arrow. On a 1920 px screen, anchorY 1200
        // with a 400 px panel and a 60 px anchor gives y = 740; anchorY 1000 with a 1000 px panel
        // gives -60, which is raised to 0.
        if (anchorY > heightInPixel / 2) {
            arrowUp.setVisibility(View.INVISIBLE);
            arrowDown.setPadding(0, 0, rightMargin, 0);
            attr.y = anchorY - windowMeasuredHeight - anchorView.getHeight();
            //防止被顶到屏幕外
            attr.y = attr.y > 0 ? attr.y : minY;
        } else {

            arrowDown.setVisibility(View.INVISIBLE);
            arrowUp.setPadding(0, 0, rightMargin, 0);
            attr.y = anchorY;
        }

        window.setAttributes(attr);
    }

    /**
     * Returns the selected TagReason objects themselves, in list order and skipping nulls; reasons
     * is iterated directly, so setReasons must have been given a list first.
     */
    public List<TagReason> getSelectedReasons() {
        List<TagReason> selectedReasons = new ArrayList<>();
        for (TagReason reason: reasons) {
            if (reason != null && reason.selected) {
                TagReason r = new TagReason();
                r.id = reason.id;
                r.name = reason.name;
                r.selected = true;
                selectedReasons.add(reason);
            }
        }
        return selectedReasons;
    }

    public static class TagReason {
        public String name;
        public String id;
        public boolean selected = false;

    }

    public interface DislikeSelectListener {
        void onDislikeSubmit(List<TagReason> tagReasons, FeedsListItemBean feedsItem);
    }
}
