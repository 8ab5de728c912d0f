package com.melbelio.main;

/**
 * Told when the new-user task entry on the main screen appears or goes.
 */
public interface OnNewTaskVisibleListener {

    void onNewTaskVisible(boolean visible);
}
