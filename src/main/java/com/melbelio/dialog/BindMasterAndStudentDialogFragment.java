/*
 * Shows a centered prompt, four fifths of the screen wide, that invites the user to log in to link
 * a master and a student. Both buttons only forward to a host-supplied listener and do not close
 * the dialog themselves. The dialog also calls the listener's disMiss on every dismissal. calc
 * fixes the size in the base-class fields mWidth and mHeight, which the overridden normalParams
 * then applies to the window when onStart runs.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.renrimex.common.tools.system.AndroidUtil;
import com.ixvoro.apps.R;
import com.melbelio.statistics.ExposureStatistic;

public class BindMasterAndStudentDialogFragment extends BaseDialogFragment {

    private ImageView closeView;
    private ImageView loginView;

    /**
     * Records the exposure statistic when the instance is created, whether or not it is shown
     * afterward.
     */
    public static BindMasterAndStudentDialogFragment getInstance() {
        BindMasterAndStudentDialogFragment dialogFragment = new BindMasterAndStudentDialogFragment();
        new ExposureStatistic.Builder().setEType("ehsop_home_master_followers_dialog").build().sendStatistic();
        return dialogFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeView = (ImageView) view.findViewById(R.id.close);
        loginView = (ImageView) view.findViewById(R.id.tv_login);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button does not dismiss the dialog itself; closing is left to the
                // listener's disMiss.
                if (null != listener) {
                    listener.disMiss();
                }
            }
        });

        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.goLogin();
                }
            }
        });
    }

    @Override
    protected void calc() {
        super.calc();
        // Height stays WRAP_CONTENT, but the width set here is replaced on the next line: on a
        // screen 1080 px wide it becomes 864.
        mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWidth = AndroidUtil.screenWidth(getActivity()) * 4 / 5;
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    protected void normalParams() {
        super.normalParams();
        // getDialog can be null when the fragment is not used as a dialog, so in that case the
        // window is left unchanged.
        if (null != getDialog()) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.windowAnimations = R.style.GoldCoinAnimation;
            wl.gravity = Gravity.CENTER;
            wl.width = mWidth;
            wl.height = mHeight;
            // The transparent background lets the layout's own shape show through, instead of the
            // default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(wl);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is told before super.onDismiss runs. Together with the close button this
        // means disMiss can be called more than once for one closing.
        if (null != listener) {
            listener.disMiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_dialog_bind_master_student;
    }


    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * The host decides what each action does: disMiss for closing, and goLogin for the login
     * image.
     */
    public interface OnDialogClickListener {
        void disMiss();

        void goLogin();
    }

    /**
     * Stays null until setOnDialogClickListener is called; until then both buttons do nothing.
     */
    private OnDialogClickListener listener;
}
