/*
 * A dialog that shows share options and a cancel button from R.layout.dialog_view_share and
 * forwards all their clicks to one listener. The one-argument constructor applies
 * R.style.ShareDialogStyle. onCreate inflates the layout, allows dismissal by touching outside,
 * looks up the views and attaches the click handlers, in that order, because the handlers need the
 * looked-up views. No click dismisses the dialog by itself: the listener receives the clicked view
 * and decides what happens, cancel included.
 */
package com.melbelio.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.apps.R;

public class ShareDialog extends Dialog {

    /**
     * Views looked up in bindViews; they stay null until onCreate runs.
     */
    LinearLayout    wxFriendLayout;
    LinearLayout    wxGroupLayout;
    LinearLayout    qqLayout;
    LinearLayout    qqZoneLayout;
    TextView        cancelView;
    /**
     * Receives every click; setListener must be called before any option is tapped, since each
     * handler calls it directly.
     */
    ShareDialogClickListener clickListener;

    public ShareDialog(@NonNull Context context) {
        super(context,R.style.ShareDialogStyle);
    }


    public ShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ShareDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_share);
        setCanceledOnTouchOutside(true);
        bindViews();
        setClickListeners();

    }

    private void bindViews() {

        // The casts require these ids to be LinearLayouts in the layout; any other view type there
        // throws ClassCastException when the dialog is created.
        wxFriendLayout = (LinearLayout) findViewById(R.id.ll_share_wx_friend);
        wxGroupLayout = (LinearLayout) findViewById(R.id.ll_share_wx_group);
        qqLayout = (LinearLayout) findViewById(R.id.ll_share_qq);
        qqZoneLayout = (LinearLayout) findViewById(R.id.ll_share_qq_zone);
        wxFriendLayout = (LinearLayout) findViewById(R.id.ll_share_wx_friend);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
    }

    private void setClickListeners() {

        wxFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view itself is passed on, so a listener can tell the options apart
                // by its id, such as R.id.ll_share_qq.
                clickListener.clickEvent(v);
            }
        });
        wxGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.clickEvent(v);
            }
        });
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.clickEvent(v);
            }
        });
        qqZoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.clickEvent(v);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.clickEvent(v);
            }
        });
    }

    /**
     * Returns this so it can be chained, as in new ShareDialog(ctx).setListener(l).show(); it can
     * be set before or after show, because the handlers read the field at click time.
     */
    public ShareDialog setListener(ShareDialogClickListener listener) {
        clickListener = listener;
        return this;
    }

    public interface ShareDialogClickListener {
        void clickEvent(View view);
    }
}
