package com.melbelio.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.renrimex.common.tools.system.AndroidUtil;
import com.ixvoro.apps.R;

/**
 * Base of the app's dialogs: a title-less dialog whose content is the layout of
 * {@link #getLayoutResource()}. {@link #calc()} chooses the size ({@link #mWidth} x
 * {@link #mHeight}) when the dialog is created; subclasses apply a window arrangement from
 * onStart, once the window exists: {@link #normalParams()} (centred, that size),
 * {@link #fullWidthParams()} (screen wide), {@link #fullScreenParams()}, {@link #shareParams()}
 * (a sheet at the bottom) or {@link #transParams()} (centred, nothing dimmed behind). Each leaves the
 * window background transparent, so only the layout's own background shows.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /** Width of the dialog in pixels, or a ViewGroup.LayoutParams constant. */
    protected int mWidth;
    /** Height of the dialog in pixels, or a ViewGroup.LayoutParams constant. */
    protected int mHeight;

    /**
     * The dialog's content layout.
     */
    protected abstract int getLayoutResource();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        calc();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResource(), container, false);
    }

    /**
     * Chooses the dialog's size: by default four fifths of the screen width, as tall as its
     * content.
     */
    protected void calc() {
        mWidth = AndroidUtil.screenWidth(getActivity()) * 4 / 5;
        mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Centres the dialog at {@link #mWidth} x {@link #mHeight}.
     */
    protected void normalParams() {
        applyWindow(Gravity.CENTER, mWidth, mHeight);
    }

    /**
     * Makes the dialog as wide as the screen, centred, as tall as its content.
     */
    protected void fullWidthParams() {
        applyWindow(Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Makes the dialog cover the whole screen.
     */
    protected void fullScreenParams() {
        applyWindow(Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Makes the dialog a screen-wide sheet at the bottom, as tall as its content, sliding in and
     * out from the bottom.
     */
    protected void shareParams() {
        shareParams(R.style.BottomInOutAnimation);
    }

    /**
     * Like {@link #shareParams()}, with the given window animation style.
     */
    protected void shareParams(int animationStyle) {
        WindowManager.LayoutParams params = applyWindow(Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (params != null) {
            params.windowAnimations = animationStyle;
            getDialog().getWindow().setAttributes(params);
        }
    }

    /**
     * Centres the dialog at {@link #mWidth} x {@link #mHeight} without dimming what is behind it.
     */
    protected void transParams() {
        WindowManager.LayoutParams params = applyWindow(Gravity.CENTER, mWidth, mHeight);
        if (params != null) {
            params.dimAmount = 0f;
            getDialog().getWindow().setAttributes(params);
        }
    }

    /**
     * Applies the arrangement to the dialog's window and returns its parameters; null while the
     * dialog has no window.
     */
    private WindowManager.LayoutParams applyWindow(int gravity, int width, int height) {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return null;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.width = width;
        params.height = height;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(params);
        return params;
    }
}
