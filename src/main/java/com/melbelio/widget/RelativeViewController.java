/*
 * A RelativeLayout that reports changes in its window's visibility to one optional listener:
 * VISIBLE is passed on as true and GONE as false, while other values such as INVISIBLE are not
 * reported.
 */
package com.melbelio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class RelativeViewController extends RelativeLayout {

    private OnViewVisibleListener visibleListener;

    public RelativeViewController(Context context) {
        super(context);
    }

    public RelativeViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeViewController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // With no listener set, the change still reaches the superclass but nothing is reported.
        if (visibleListener != null) {
            if (visibility == View.VISIBLE) {
                visibleListener.onViewVisible(true);
            } else if (visibility == View.GONE) {
                visibleListener.onViewVisible(false);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops reporting.
     */
    public void setOnViewVisibleListener(OnViewVisibleListener listener) {
        this.visibleListener = listener;
    }

    public interface OnViewVisibleListener {
        void onViewVisible(boolean visible);
    }
}
