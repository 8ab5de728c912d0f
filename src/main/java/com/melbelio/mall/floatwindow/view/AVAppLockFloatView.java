/*
 * A floating panel that shows two steps for locking the app in the device's recent-apps screen,
 * with wording chosen per device ROM. Its close icon and its "no remind" text both hand the panel
 * to the dismiss listener so the caller can remove it. The "no remind" text first stores a
 * preference flag. Without a listener, taps only store that flag.
 */
package com.melbelio.mall.floatwindow.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.renrimex.common.tools.system.RomUtil;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;

public class AVAppLockFloatView extends AVBaseFloatView {

    private TextView step1Text;
    private TextView step2Text;
    private TextView noRemindText;

    /**
     * Set by the caller after construction; both click handlers check it for null before calling
     * it.
     */
    private OnDismissionListener dismissionListener;

    public AVAppLockFloatView(@NonNull Context context) {
        super( context );
        // initView must run before updateTipText, because it assigns the text views that
        // updateTipText writes to.
        initView();
        updateTipText();
    }

    private void updateTipText(){
        // Only four ROM checks change the text; on any other ROM the text from the layout stays as
        // it is.
        if (RomUtil.isHUAWEI()){
            step1Text.setText("找到有品看看APP，并下滑");
            step2Text.setText("右上角出现小锁图标即可");
        }else if (RomUtil.isMIUI()){
            step1Text.setText("找到有品看看APP，并长按");
            step2Text.setText("点击左边出现的小锁图标即可");
        }else if (RomUtil.isOPPO()){
            step1Text.setText("找到有品看看APP，并长按");
            step2Text.setText("点击顶部出现的小锁图标即可");
        }else if (RomUtil.isVIVO()){
            step1Text.setText("找到有品看看APP，并下滑");
            step2Text.setText("右上角出现小锁图标即可");
        }
    }

    private void initView(){
        // Inflating with a null parent means the layout root's own layout attributes are not
        // applied; addView then attaches it with FrameLayout defaults.
        View contentView = LayoutInflater.from( getContext() ).inflate( R.layout.float_app_lock_window,null );
        step1Text = contentView.findViewById( R.id.tv_step_1 );
        step2Text = contentView.findViewById( R.id.tv_step_2 );
        noRemindText = contentView.findViewById( R.id.tv_no_remind );
        contentView.findViewById( R.id.iv_close ).setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissionListener != null)
                dismissionListener.onDismiss(AVAppLockFloatView.this );
            }
        } );
        contentView.findViewById( R.id.tv_no_remind ).setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the listener runs, so it is saved even when no
                // listener is set.
                SharedPreferenceUtil.putBoolean(MyApplication.getInstance(),"app_lock_float_dialog_not_any_more",true );
                if (dismissionListener != null)
                    dismissionListener.onDismiss( AVAppLockFloatView.this );
            }
        } );
        addView( contentView );
    }

    public void setDismissionListener(OnDismissionListener dismissionListener){
        this.dismissionListener = dismissionListener;
    }

    /**
     * onDismiss receives this panel so one listener can tell which floating view asked to close.
     */
    public interface OnDismissionListener{
        void onDismiss(AVBaseFloatView view);
    }
}
