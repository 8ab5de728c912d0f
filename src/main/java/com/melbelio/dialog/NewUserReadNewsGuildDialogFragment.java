/*
 * Shows a one-time guide dialog for new users, controlled by a shared-preferences boolean that
 * defaults to true. Creating the view clears that flag, so needShowReadNewsGuide returns false
 * from then on. onViewCreated also sizes the top coin image from mWidth and moves the content and
 * the close button down by half of that image's height. The done and close buttons both dismiss
 * the dialog, and an optional listener is called after the base class handles the dismissal.
 */
package com.melbelio.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.common.tools.system.ViewUtil;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;

public class NewUserReadNewsGuildDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.new_user_read_news_guide_dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        final String appName = MyApplication.multiAppsConfig.getSimpleAppName();
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_new_user_read_news_guide_title);
        if (!TextUtils.isEmpty(appName)) {
            // With an empty app name, the title keeps the text from the layout.
            tvTitle.setText(appName + "宝箱");
        }
        view.findViewById(R.id.tv_new_user_read_news_guide_done).setOnClickListener(this);
        view.findViewById(R.id.iv_new_user_read_news_guide_close).setOnClickListener(this);
        //确认弹出过以后，就置为false，以免在打开后再次弹出
        setNeedShowReadNewsGuide(getActivity(), false);

        // 调整顶部金币图像大小
        ImageView ivCoinTop = (ImageView) view.findViewById(R.id.iv_new_user_read_news_guide_top_coin);
        // Keeps a 160:86 aspect ratio relative to a 303 reference width, with integer division
        // truncating. Example: mWidth 500 gives 80000/303 = 264 wide, then 264*86/160 = 141 high.
        int ivCoinTopWidth = mWidth * 160 / 303;
        int ivCoinTopHeight = ivCoinTopWidth * 86 / 160;
        ivCoinTop.getLayoutParams().width = ivCoinTopWidth;
        ivCoinTop.getLayoutParams().height = ivCoinTopHeight;
        ivCoinTop.requestLayout();

        // 调整对话框位置
        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_new_user_read_news_guide_content);
        int marginInDp = 24;   // 对话框内容区域左右外边距
        int marginInPx = ViewUtil.dp2px(getActivity(), marginInDp);
        // Half the coin height is applied both as top padding and, below, as top margin, so the
        // content starts partway down the image.
        llContent.setPadding(marginInPx, ivCoinTopHeight / 2, marginInPx, 0);
        FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) llContent.getLayoutParams();
        flParams.topMargin = ivCoinTopHeight / 2;

        // 右上角关闭
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_new_user_read_news_guide_close);
        int marginCloseInDp = 20;
        int marginCloseInPx = ViewUtil.dp2px(getActivity(), marginCloseInDp);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) ivClose.getLayoutParams();
        // The close button sits 20dp inside the corner, plus the same half coin height that shifts
        // the content.
        closeParams.topMargin = marginCloseInPx + ivCoinTopHeight / 2;
        closeParams.rightMargin = marginCloseInPx;
        ivClose.requestLayout();

        // The listener never consumes a key. Because the dialog is not cancellable, Back still
        // does not close it.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    // do nothing
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_new_user_read_news_guide_done || v.getId() == R.id.iv_new_user_read_news_guide_close) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * apply updates the in-memory value at once and writes to disk later, so needShowReadNewsGuide
     * sees the new value straight away.
     */
    private static void setNeedShowReadNewsGuide(Context context, boolean needShow) {
        SharedPreferences sp = context.getSharedPreferences("file_new_user_read", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("key_new_user_read", needShow);
        editor.apply();
    }

    public static boolean needShowReadNewsGuide(Context context) {
        SharedPreferences sp = context.getSharedPreferences("file_new_user_read", Context.MODE_PRIVATE);
        // Defaults to true, so the guide shows until a view has been created once.
        return sp.getBoolean("key_new_user_read", true);

    }

    private DialogInterface.OnDismissListener dismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
       this.dismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base dismissal, and only if a listener was set.
        if (null != dismissListener) {
            dismissListener.onDismiss(dialog);
        }
    }

}
