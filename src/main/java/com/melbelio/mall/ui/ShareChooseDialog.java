/*
 * Shows a bottom-anchored sheet with two share targets. Each tap logs a click statistic, passes a
 * numeric type to the listener set through setBtnClickedListener, and dismisses the dialog.
 * onViewCreated wires both TextViews to this fragment's onClick, then creates and registers a
 * WXShare for the hosting activity; onDestroy unregisters it. On each start, normalParams copies
 * the inherited mWidth and mHeight from calc into the dialog window, together with bottom gravity,
 * the BottomInOutAnimation style and a transparent background.
 */
package com.melbelio.mall.ui;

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
import com.melbelio.dialog.BaseDialogFragment;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.thirdsdk.WXShare;

public class ShareChooseDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Receives the chosen target: onClick passes 1 for the tv_wx button and 2 for the
     * tv_friends_comment button.
     */
    public interface OnBtnClickedListerner {
        void shareBtnClick(int type);
    }

    /**
     * Must be set before either button is tapped, because onClick calls it without a null check.
     */
    private OnBtnClickedListerner btnClickedListener;
    private TextView wxShareButton;
    private TextView friendsCommentButton;
    /**
     * Created in onViewCreated and null until then. onDestroy checks for that before
     * unregistering.
     */
    private WXShare wxShare;

    public ShareChooseDialog() {
    }

    public void setBtnClickedListener(OnBtnClickedListerner btnClickedListener) {
        this.btnClickedListener = btnClickedListener;
    }

    /**
     * Only constructs the fragment. The caller still sets the listener and shows it.
     */
    public static ShareChooseDialog getInstance() {
        ShareChooseDialog dialog = new ShareChooseDialog();
        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wxShareButton = (TextView) view.findViewById(R.id.tv_wx);
        friendsCommentButton = (TextView) view.findViewById(R.id.tv_friends_comment);
        wxShareButton.setOnClickListener(this);
        friendsCommentButton.setOnClickListener(this);
        // Each register here is paired with the unregister in onDestroy, so the registration lasts
        // only as long as the fragment.
        wxShare = new WXShare(getActivity());
        wxShare.register();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window only exists once the dialog is started, so the layout attributes are applied
        // here on every start.
        normalParams();
    }

    @Override
    protected void calc() {
        // The height keeps WRAP_CONTENT, while the width is replaced by the full screen
        // width, e.g. 1080 px on a 1080 px wide screen.
        mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWidth = AndroidUtil.screenWidth(getActivity());
    }

    @Override
    protected void normalParams() {

        // getDialog() returns null when the fragment is not shown as a dialog. In that case no
        // window attributes are touched.
        if(getDialog() != null) {
            Window localWindow = getDialog().getWindow();
            WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
            localLayoutParams.windowAnimations = R.style.BottomInOutAnimation;
            localLayoutParams.gravity = Gravity.BOTTOM;
            localLayoutParams.width = mWidth;
            localLayoutParams.height = mHeight;
            localWindow.setBackgroundDrawableResource(android.R.color.transparent);
            localWindow.setAttributes(localLayoutParams);
        }
    }

    @Override
    protected int getLayoutResource() {

        return R.layout.layout_dialog_share_choose;
    }

    @Override
    public void onDestroy() {
        // This is still null if the fragment is destroyed before its view was created.
        if (wxShare != null) {
            wxShare.unregister();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Both branches follow the same order: log an open operation with their own ctype, notify
        // the listener, then dismiss. Clicks from any other id are ignored.
        if (v.getId() == R.id.tv_wx) {
            new ClickStatistic.Builder()
                    .setCType("eshop_share_earn_wx_friends")
                    .setOp(AbstractStatistic.Operator.open.toString())
                    .build().sendStatistic();
            btnClickedListener.shareBtnClick(1); // 微信好友
            // dismissAllowingStateLoss still dismisses after the activity has saved its state,
            // where plain dismiss would throw.
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.tv_friends_comment) {
            new ClickStatistic.Builder()
                    .setCType("eshop_share_earn_wx_pyq")
                    .setOp(AbstractStatistic.Operator.open.toString())
                    .build().sendStatistic();
            btnClickedListener.shareBtnClick(2); // 朋友圈
            dismissAllowingStateLoss();
        }
    }
}
