/*
 * Shows a full-width loading animation while a reward video loads, and only a close icon can
 * dismiss it. A Callback set through init is told of every dismissal, whoever triggers it.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;

public class RewardVideoLoadingDialog extends BaseDialogFragment implements View.OnClickListener {
	private ImageView gifView;
	private ImageView closeView;
	private Callback callback;

	@Override
	public void onStart() {
		super.onStart();
		if (getDialog() != null) {
			Window window = getDialog().getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.gravity = Gravity.CENTER;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setBackgroundDrawableResource(android.R.color.transparent);

			window.setAttributes(params);
		}
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.dialog_reward_video_loading;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The back key and outside touches cannot close it, so only the close icon or a dismiss
		// from code ends it.
		getDialog().setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);
		gifView = (ImageView) view.findViewById(R.id.anim_gif);
		closeView = (ImageView) view.findViewById(R.id.close);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
			}
		});
		// Loads the animation from the app's assets via ImageLoader.
		ImageLoader.getInstance().loadLocal(gifView, "file:///android_asset/ic_loading_points.gif");
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * The callback must be set before the dialog is dismissed; if it is set later, that dismissal
	 * goes unreported.
	 */
	public void init(Callback callback) {
		this.callback = callback;
	}


	@Override
	public void onDismiss(DialogInterface dialog) {
		// super runs first, and then the callback is notified, for the close icon and for
		// dismissals from code alike.
		super.onDismiss(dialog);
		if (callback != null) {
			callback.onDissmiss();
		}
	}

	public interface Callback {
		public void onDissmiss();
	}
}
