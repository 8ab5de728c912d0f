package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.usercenter.SignInBox;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;

/**
 * The treasure box a sign-in gives ({@link SignInBox} under "signin_box"): its picture, text and
 * open button. Opening closes this dialog; what the box holds is shown by whoever listens to the
 * dismissal.
 */
public class SignInResultBoxDialogFragment extends BaseDialogFragment {

    public static final String KEY_SIGN_IN_BOX = "signin_box";

    private SignInBox signInBox;
    private DialogInterface.OnDismissListener dismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            signInBox = args.getParcelable(KEY_SIGN_IN_BOX);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView openView = (TextView) view.findViewById(R.id.tv_sign_in_box_open);
        if (signInBox != null) {
            ImageLoader.getInstance().loadNet((ImageView) view.findViewById(R.id.iv_sign_in_box), signInBox.getBox());
            ((TextView) view.findViewById(R.id.tv_sign_in_box_desc)).setText(signInBox.getDesc());
            if (!TextUtils.isEmpty(signInBox.getBtn())) {
                openView.setText(signInBox.getBtn());
            }
        }
        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_sign_in_box_dialog;
    }
}
