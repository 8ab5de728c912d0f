package com.draralio.sdk.common.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * UI helpers.
 */
public class YLUIUtil {

    /**
     * One fragment transaction built fluently, e.g.
     * {@code FragmentOperate.with(fm).bottomAnimation().replace(id, fragment)}. The terminal call
     * commits, allowing state loss.
     */
    public static class FragmentOperate {

        private final FragmentManager mManager;
        private int mEnterAnim;
        private int mExitAnim;

        private FragmentOperate(FragmentManager manager) {
            mManager = manager;
        }

        public static FragmentOperate with(FragmentManager manager) {
            return new FragmentOperate(manager);
        }

        /**
         * Slides the fragment in from the bottom and out to the bottom.
         */
        public FragmentOperate bottomAnimation() {
            mEnterAnim = android.support.v7.appcompat.R.anim.abc_slide_in_bottom;
            mExitAnim = android.support.v7.appcompat.R.anim.abc_slide_out_bottom;
            return this;
        }

        public void replace(int containerId, Fragment fragment) {
            begin().replace(containerId, fragment).commitAllowingStateLoss();
        }

        public void show(Fragment fragment) {
            begin().show(fragment).commitAllowingStateLoss();
        }

        private FragmentTransaction begin() {
            FragmentTransaction transaction = mManager.beginTransaction();
            if (mEnterAnim != 0 || mExitAnim != 0) {
                transaction.setCustomAnimations(mEnterAnim, mExitAnim, mEnterAnim, mExitAnim);
            }
            return transaction;
        }
    }
}
