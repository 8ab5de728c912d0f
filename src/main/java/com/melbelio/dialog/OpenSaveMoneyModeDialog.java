/*
 * Shows a full-width promotion dialog that cannot be cancelled. Tapping the background posts two
 * EventBus events that close a home float and switch tabs; the close button only dismisses. The
 * "from" argument, read into fromType in onCreate, decides which exposure and click statistics are
 * sent and whether the hosting activity is finished after dismissal. onViewCreated wires the two
 * image views, sends the exposure statistic and blocks back and outside taps. It then loads the
 * background from remote config or a bundled drawable, and an optional listener is told of each
 * dismissal.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.event.MessageEvent;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

import org.greenrobot.eventbus.EventBus;

public class OpenSaveMoneyModeDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final int REQUEST_ACCESSIBILITY_CODE = 1000;

    /**
     * FROM_TAB and FROM_H5 hold the same value, so a dialog created with either one follows the
     * "h5" branches.
     */
    public static final String FROM_TAB = "h5";
    public static final String FROM_H5 = "h5";
    public static final String FROM_ZERO = "zero";
    private ImageView closeButton;
    private ImageView bgImage;
    private OnDismissionListener dismissListener;
    /**
     * Defaults to "zero", so a dialog with no arguments or an empty "from" acts as the zero-price
     * entry. A value matching neither "zero" nor "h5" sends no statistics and never finishes the
     * activity.
     */
    private String fromType = "zero";

    /**
     * Stores the source under "from" in the fragment arguments, where onCreate reads it back,
     * including after the fragment is re-created.
     */
    public static OpenSaveMoneyModeDialog getInstance(String from) {
        OpenSaveMoneyModeDialog dialog = new OpenSaveMoneyModeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
        	if (!TextUtils.isEmpty(getArguments().getString("from"))){
        		fromType = getArguments().getString("from");
        	}
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_open_save_money_mode_dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        fullWidthParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        bgImage = (ImageView) view.findViewById(R.id.iv_bg);

        closeButton.setOnClickListener(this);
        bgImage.setOnClickListener(this);
        
        // Compared case-insensitively, so for example "ZERO" also counts as the zero source.
        if ("zero".equalsIgnoreCase(fromType)){
        	new ExposureStatistic.Builder().setEType("eshop_save_money_taobao_open_perm_from_zero").build().sendStatistic();
        }else if ("h5".equalsIgnoreCase(fromType)){
        	new ExposureStatistic.Builder().setEType("eshop_save_money_taobao_open_perm_from_h5").build().sendStatistic();
        }
        // With both flags off and the key listener below, the dialog closes only through its two
        // image views.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

    // 屏蔽返回按钮操作
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes both the down and up events of the back key, so back
                // never reaches the dialog's default cancel handling; all other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        loadBackground();
    }
    
    /**
     * Falls back to the bundled drawable when there is no config bean or its background URL is
     * empty; otherwise ImageLoader fills the image view from the network.
     */
    private void loadBackground(){
    	// load background image
    	if (ConfigInfoManager.Instance().getConfigInfoBean() == null){
    		bgImage.setImageResource(R.drawable.ic_open_save_money_bg);
    	}else{
    		String url = ConfigInfoManager.Instance().getConfigInfoBean().getZeroBackImgUrl();
    		if (TextUtils.isEmpty(url)){
    			bgImage.setImageResource(R.drawable.ic_open_save_money_bg);
    		}else{
    			ImageLoader.getInstance().loadNet(bgImage, url);
    		}
    	}
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs before super.onDismiss, so it is notified before the base class
        // handles the dismissal.
        if(dismissListener != null)
            dismissListener.onDialogDismiss();
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_close){

        	if ("zero".equalsIgnoreCase(fromType)){
        		new ClickStatistic.Builder().setCType("eshop_save_money_taobao_close_from_zero").build().sendStatistic();
            }else if ("h5".equalsIgnoreCase(fromType)){
            	new ClickStatistic.Builder().setCType("eshop_save_money_taobao_close_from_h5").build().sendStatistic();
            }
        	
            // dismissAllowingStateLoss lets the dismissal go through even after the activity has
            // saved its state.
            dismissAllowingStateLoss();
            // For the zero source the hosting activity is also finished, right after the dismissal
            // is requested.
            if ("zero".equalsIgnoreCase(fromType)){
            	getActivity().finish();// 关闭0元购的页面
            }
        }else if(id == R.id.iv_bg){

        	if ("zero".equalsIgnoreCase(fromType)){
        		new ClickStatistic.Builder().setCType("eshop_save_money_taobao_open_perm_from_zero").build().sendStatistic();
            }else if ("h5".equalsIgnoreCase(fromType)){
            	new ClickStatistic.Builder().setCType("eshop_save_money_taobao_open_perm_from_h5").build().sendStatistic();
            }
        	
        	// Both events are posted before dismissal, closing the float before changing the tab.
        	EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_CLOSE_HOME_SAVE_MONEY_FLOAT));
            EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_CHANGE_TAB_SAVE_MONET));
            // Same dismissal as the close button and, for the zero source, the same activity
            // finish.
            dismissAllowingStateLoss();
            if ("zero".equalsIgnoreCase(fromType)){
            	getActivity().finish();// 关闭0元购的页面
            }
        }

    }

    /**
     * 设置dialog消失监听
     * @param dismissListener
     */
    public void setListener(OnDismissionListener dismissListener){
        // Replaces any earlier listener; passing null turns the callback off.
        this.dismissListener = dismissListener;
    }

    /**
     * dialog隐藏监听器
     */
    public interface OnDismissionListener {
        void onDialogDismiss();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }
}
