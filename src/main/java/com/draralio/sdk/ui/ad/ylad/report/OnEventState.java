package com.draralio.sdk.ui.ad.ylad.report;

/**
 * Told the state of an event's report when it finishes (state 4), so the reports waiting for that
 * event can go out.
 */
public interface OnEventState {
    void onShowState(int type);

    void onClickState(int type);

    void onVideoBeginState(int type);

    void onVideoFinishState(int type);

    void onVideoFailState(int type);

    void onDpBeginState(int type);

    void onDpFinishState(int type);

    void onDpErrorState(int type);
}
