/*
 * Shown after a reward video fails to load, with its texts and jump target taken from the
 * rewardVideoFailJump part of MainActivityViewModel's channelTabConfig. onStart sizes the window,
 * looks up the views and replaces each text that the config supplies. An empty or null config
 * value keeps the layout's own text. The button opens the configured target through
 * ActivityRouter, while the close icon, the back key or an outside touch dismisses the dialog.
 */
package com.melbelio.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.ad.RewardVideoFailJump;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.main.MainActivityViewModel;

public class RewardVideoLoadErrorDialog extends BaseDialogFragment implements View.OnClickListener {

	/**
	 * Assigned in onStart, so they are null before the first start.
	 */
	ImageView closeView;
	TextView titleView;
	TextView buttonView;
	TextView contentView;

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

			// The window is centered, full width and as tall as its content, with a transparent
			// background so only the layout's own shapes show.
			window.setAttributes(params);

			// Views are looked up through the window, which holds the content by the time onStart
			// runs. The lookup and listener setup repeat on every start.
			closeView = (ImageView) window.findViewById(R.id.close);
			titleView = (TextView) window.findViewById(R.id.title);
			buttonView = (TextView) window.findViewById(R.id.button);
			contentView = (TextView) window.findViewById(R.id.content);
			closeView.setOnClickListener(this);
			buttonView.setOnClickListener(this);

			AppConfigResult config = MainActivityViewModel.getsInstance().channelTabConfig.getValue();
			// Each level of the config chain may be null; any missing level leaves every layout
			// text unchanged.
			if (config != null && config.getConfig() != null && config.getConfig().getRewardVideoFailJump() != null) {
				RewardVideoFailJump data = config.getConfig().getRewardVideoFailJump();
				if (!TextUtils.isEmpty((data.getButton()))) {
					buttonView.setText(data.getButton());
				}
				if (!TextUtils.isEmpty((data.getTitle()))) {
					titleView.setText(data.getTitle());
				}
				if (!TextUtils.isEmpty((data.getDescription()))) {
					contentView.setText(data.getDescription());
				}
			}
		}
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.dialog_reward_video_load_error;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getDialog().setCancelable(true);
		getDialog().setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.close) {
			dismissAllowingStateLoss();
		} else if (v.getId() == R.id.button) {
			// The config is read again when the button is clicked, so a change made since onStart
			// is followed. The dialog stays open after the jump.
			AppConfigResult config = MainActivityViewModel.getsInstance().channelTabConfig.getValue();
			if (config != null && config.getConfig() != null && config.getConfig().getRewardVideoFailJump() != null) {
				RewardVideoFailJump data = config.getConfig().getRewardVideoFailJump();
				if (data.getTarget() != null) {
					ActivityRouter.jumpPage(getActivity(), data.getTarget());
				}
			}
		}
	}
}
