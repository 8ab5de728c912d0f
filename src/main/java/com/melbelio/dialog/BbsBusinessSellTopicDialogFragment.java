/*
 * Asks for a sale price typed into a text field and passes it to the listener as an int. The done
 * button is enabled only while the trimmed input is non-empty. Pressing done parses the text. A
 * value that parses is reported and the dialog closes, while any parse failure shows a toast and
 * keeps the dialog open. Half a second after the view is created, the field takes focus and the
 * soft keyboard opens, but only if the dialog is still showing.
 */
package com.melbelio.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.biz.ToastManager;

public class BbsBusinessSellTopicDialogFragment extends BaseDialogFragment {

    /**
     * Gets the parsed price as its "which" argument; when null, a valid price only dismisses.
     */
    private DialogInterface.OnClickListener clickListener;

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
    }

    private EditText priceInput;
    private TextView doneView;

    @Override
    public void onStart() {
        super.onStart();
        shareParams(R.style.BottomInOutAnimation);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        priceInput = (EditText) view.findViewById(R.id.et_bbs_sell_price_dialog);
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input made only of whitespace counts as empty, matching the trim done before
                // parsing.
                if (s.toString().trim().length() == 0) {
                    doneView.setEnabled(false);
                } else {
                    doneView.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        doneView = (TextView) view.findViewById(R.id.tv_bbs_done_sell_price_dialog);
        // Starts disabled because the field begins empty and the watcher only reacts to later
        // edits.
        doneView.setEnabled(false);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = priceInput.getText().toString().trim();
                int price = 0;
                try {
                    // Integer.parseInt accepts a leading minus sign, so "-5" passes through. Text
                    // that isn't a number, or a value past the int range such as 3000000000,
                    // throws and lands in the catch below.
                    price = Integer.parseInt(str);
                    if (clickListener != null) {
                        clickListener.onClick(getDialog(), price);
                    }
                    dismissAllowingStateLoss();
                } catch (Exception ex) {
                    // Every exception gets this same "price too high" message, whether the input
                    // overflowed or was simply not a number.
                    ToastManager.toast(getActivity(), "当前售价太高，系统无法进行出售");
                }
            }
        });
        //自动弹出键盘
        Handler handler = new Handler();
        // The delay lets the dialog window finish appearing first; the showing check skips the
        // keyboard if the dialog was closed within those 500 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getDialog() != null && getDialog().isShowing()) {
                    if (priceInput != null) {
                        showKeyboard(priceInput);
                    }
                }
            }
        }, 500);
    }

    //弹出键盘
    private void showKeyboard(EditText edit) {
        // Focus must be granted and requested before showSoftInput, or the input method has no
        // focused view to attach to.
        if (edit != null) {
            edit.setFocusable(true);
            edit.setFocusableInTouchMode(true);
            edit.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(edit, 0);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_bbs_business_sell_topic_dialog;
    }
}
