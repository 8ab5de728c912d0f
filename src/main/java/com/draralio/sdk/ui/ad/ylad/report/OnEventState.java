package com.draralio.sdk.ui.ad.ylad.report;

/**
 * Told the state of an event's report when it finishes (state 4), so the reports waiting for that
 * event can go out.
 */
public interface OnEventState {
    void onShowState(int state);

    void onClickState(int state);

    void onVideoBeginState(int state);

    void onVideoFinishState(int state);

    void onVideoFailState(int state);

    void onDpBeginState(int state);

    void onDpFinishState(int state);

    void onDpErrorState(int state);
}
