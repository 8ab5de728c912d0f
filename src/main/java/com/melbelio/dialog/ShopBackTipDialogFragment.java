/*
 * Shows a tip dialog with two buttons: the back button notifies the optional listener and then
 * dismisses, while the wait button only dismisses. After the layout is inflated, fixed texts are
 * set on the two info text views in code.
 */
package com.melbelio.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.apps.R;

public class ShopBackTipDialogFragment extends BaseDialogFragment {

    private OnDialogClickListener listener;

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_dialog_shop_back_tip;
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one, the back button just closes the dialog.
                if (listener != null){
                    listener.click();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.wait).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView textView = (TextView) view.findViewById(R.id.tv_shop_back_tip_info1);
        textView.setText("免费送，我们是认真的");
        TextView secondTipView = (TextView) view.findViewById(R.id.tv_shop_back_tip_info2);
        secondTipView.setText("要不要？");
    }

    public void setOnDialogClickListener(OnDialogClickListener listener){
        this.listener = listener;
    }

    /**
     * Callback fired only from the back button, before the dialog is dismissed.
     */
    public interface OnDialogClickListener{
        void click();
    }
}
