/*
 * Shows a dialog pinned to the bottom of the screen at full screen width, which slides in and out
 * with BottomInOutAnimation and closes when its close text is tapped. calc fills mWidth and
 * mHeight. The overridden normalParams, called from onStart, applies them together with bottom
 * gravity and a transparent window background.
 */
package com.melbelio.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrimex.common.tools.system.AndroidUtil;
import com.ixvoro.apps.R;

public class PostExpressDialog extends BaseDialogFragment implements View.OnClickListener{
    private TextView closeText;

    public static PostExpressDialog getInstance(){
        PostExpressDialog postExpressDialog = new PostExpressDialog();
        return postExpressDialog;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        closeText = (TextView) view.findViewById(R.id.tv_close);
        closeText.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // set params
        normalParams();
    }

    @Override
    protected void calc() {
        // Height wraps the content; width ends up as AndroidUtil.screenWidth, so the dialog spans
        // the screen.
        mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWidth = AndroidUtil.screenWidth(getActivity());
    }

    /**
     * 从底部弹出的dialog
     */
    @Override
    protected void normalParams() {
        // Skipped when getDialog() is null, for example when the fragment is not shown as a
        // dialog.
        if (null != getDialog()) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = R.style.BottomInOutAnimation;
            params.gravity = Gravity.BOTTOM;
            params.width = mWidth;
            params.height = mHeight;
            // The transparent window background leaves only the layout's own drawing visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_post_express_dialog;
    }
}
