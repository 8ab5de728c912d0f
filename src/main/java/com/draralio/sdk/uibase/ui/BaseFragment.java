package com.draralio.sdk.uibase.ui;

import android.support.v4.app.Fragment;

/**
 * Base of the SDK's fragments: lets the host activity offer the back key to the fragment first.
 */
public class BaseFragment extends Fragment {

    /**
     * @return true when the fragment used the back press, so the activity must not act on it
     */
    public boolean onBackPress() {
        return false;
    }
}
