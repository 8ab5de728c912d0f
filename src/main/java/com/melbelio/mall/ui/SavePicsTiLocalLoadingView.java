/*
 * Displays a centered, animated dialog whose content comes only from its layout. It has a
 * transparent background and no listeners or statistics. Sizing flows from calc into mWidth and
 * mHeight, which normalParams writes into the dialog window each time the dialog starts.
 */
package com.melbelio.mall.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.renrimex.common.tools.system.AndroidUtil;
import com.ixvoro.apps.R;
import com.melbelio.dialog.BaseDialogFragment;

public class SavePicsTiLocalLoadingView extends BaseDialogFragment {

    public static SavePicsTiLocalLoadingView getInstance() {
        SavePicsTiLocalLoadingView fragment = new SavePicsTiLocalLoadingView();
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_save_pics_loadinhg;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Width is two thirds of the screen and height wraps content. For example, a 720 px wide
     * screen gives 720*2/3 = 480.
     */
    @Override
    protected void calc() {
        super.calc();
        mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        mWidth = (AndroidUtil.screenWidth(getActivity()) * 2 / 3);
    }


    /**
     * Reapplied on every start because the attributes can only be set once the dialog has a
     * window.
     */
    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    /**
     * Applies the animation style, center gravity, calc size and transparent background to the
     * window. It does nothing when getDialog returns null.
     */
    @Override
    protected void normalParams() {
        super.normalParams();
        if(getDialog()!=null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            attributes.windowAnimations = R.style.GoldCoinAnimation;
            attributes.gravity = Gravity.CENTER;
            attributes.width = mWidth;
            attributes.height = mHeight;
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setAttributes(attributes);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);
    }


}
