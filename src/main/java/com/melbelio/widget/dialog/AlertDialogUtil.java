package com.melbelio.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.apps.R;

/**
 * Builders of the app's simple alert dialogs.
 */
public class AlertDialogUtil {

    /**
     * Shows a dialog with a title, a message and two buttons, and returns it. A null listener
     * just closes the dialog; an empty title or button text leaves that part out.
     */
    public static Dialog CreateDialog(Context context, String title, String message, String okText, String cancelText,
                                      DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener,
                                      boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        return show(builder, okText, cancelText, okListener, cancelListener, cancelable);
    }

    /**
     * Shows a dialog with an icon above the message and two buttons, and returns it.
     */
    public static Dialog CreateIconDialog(Context context, int iconResId, String message, String okText, String cancelText,
                                          DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener,
                                          boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(iconResId);
        builder.setMessage(message);
        return show(builder, okText, cancelText, okListener, cancelListener, cancelable);
    }

    private static Dialog show(AlertDialog.Builder builder, String okText, String cancelText,
                               DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener,
                               boolean cancelable) {
        if (!TextUtils.isEmpty(okText)) {
            builder.setPositiveButton(okText, okListener);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, cancelListener);
        }
        builder.setCancelable(cancelable);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Builds, without showing, the dialog that asks for the picture code the server wants before
     * it sends an SMS code.
     */
    public static PicValidateDialog CreatePicValidateCodeDialog(Context context, String okText, String cancelText,
                                                                DialogInterface.OnClickListener okListener,
                                                                DialogInterface.OnClickListener cancelListener,
                                                                boolean cancelable) {
        PicValidateDialog dialog = new PicValidateDialog(context, okText, cancelText);
        dialog.setOnOkClickListener(okListener);
        dialog.setOnCancelClickListener(cancelListener);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    /**
     * Picture code entry. The OK button hands the typed code to its listener and leaves the
     * dialog open until the caller dismisses it (the code may be wrong, see
     * {@link #picValidateCodeFail()}); cancel closes it.
     */
    public static class PicValidateDialog extends Dialog implements View.OnClickListener {

        private final String okText;
        private final String cancelText;
        private EditText codeInput;
        private TextView errorText;
        private DialogInterface.OnClickListener okListener;
        private DialogInterface.OnClickListener cancelListener;

        public PicValidateDialog(Context context, String okText, String cancelText) {
            super(context, R.style.alert_dialog);
            this.okText = okText;
            this.cancelText = cancelText;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_pic_validate_dialog);
            codeInput = (EditText) findViewById(R.id.edt_input_code);
            errorText = (TextView) findViewById(R.id.tv_pic_validate_error);
            TextView okView = (TextView) findViewById(R.id.tv_yes);
            TextView cancelView = (TextView) findViewById(R.id.image_cancel);
            if (!TextUtils.isEmpty(okText)) {
                okView.setText(okText);
            }
            if (!TextUtils.isEmpty(cancelText)) {
                cancelView.setText(cancelText);
            }
            okView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
        }

        public void setOnOkClickListener(DialogInterface.OnClickListener listener) {
            this.okListener = listener;
        }

        public void setOnCancelClickListener(DialogInterface.OnClickListener listener) {
            this.cancelListener = listener;
        }

        /**
         * The typed code, trimmed; "" before the dialog has been shown.
         */
        public String getInputCode() {
            return codeInput != null ? codeInput.getText().toString().trim() : "";
        }

        /**
         * The server refused the code: the input is cleared and the error shown, for another try.
         */
        public void picValidateCodeFail() {
            if (codeInput == null) {
                return;
            }
            codeInput.setText("");
            errorText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_yes) {
                errorText.setVisibility(View.GONE);
                if (okListener != null) {
                    okListener.onClick(this, BUTTON_POSITIVE);
                }
            } else if (v.getId() == R.id.image_cancel) {
                if (cancelListener != null) {
                    cancelListener.onClick(this, BUTTON_NEGATIVE);
                }
                dismiss();
            }
        }
    }
}
