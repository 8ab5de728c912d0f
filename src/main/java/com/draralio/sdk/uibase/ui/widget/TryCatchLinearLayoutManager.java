package com.draralio.sdk.uibase.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.draralio.sdk.common.util.FSLogcat;

/**
 * A LinearLayoutManager that survives RecyclerView's "Inconsistency detected" error, which a list
 * changed without a matching notify raises during layout: the layout pass is dropped and logged
 * instead of crashing the app, and the next notify lays the list out again.
 */
public class TryCatchLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "TryCatchLayoutManager";

    public TryCatchLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            FSLogcat.e(TAG, "layout dropped: " + e.getMessage());
        }
    }
}
