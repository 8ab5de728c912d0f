/*
 * Confirms a claimed red packet and offers three exits: a close icon, a close text button and a
 * sign-in button. Each exit logs a click statistic with its own operator and then dismisses the
 * dialog. An exposure statistic is sent when the view is created, and every dismissal posts
 * EVENT_SHOW_HOME_SAVE_MONEY_FLOAT on the default EventBus.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixvoro.apps.R;
import com.melbelio.event.MessageEvent;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

import org.greenrobot.eventbus.EventBus;

public class RedPacketReceiveSuccessDialog extends BaseDialogFragment {
	@Override
	protected int getLayoutResource() {
		return R.layout.layout_redpacket_receive_success_dialog;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ClickStatistic.Builder()
						.setCType("eshop_new_user_redpacket_receive_success")
						.setOp(AbstractStatistic.Operator.close.toString())
						.build()
						.sendStatistic();
				dismissAllowingStateLoss();
			}
		});
		// Same statistic type as the close icon; only the operator differs, back here against
		// close there.
		view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ClickStatistic.Builder()
						.setCType("eshop_new_user_redpacket_receive_success")
						.setOp(AbstractStatistic.Operator.back.toString())
						.build()
						.sendStatistic();
				dismissAllowingStateLoss();
			}
		});
		view.findViewById(R.id.tv_go_sign_in).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ClickStatistic.Builder()
						.setCType("eshop_new_user_redpacket_receive_success")
						.setOp(AbstractStatistic.Operator.sign_in.toString())
						.build()
						.sendStatistic();

				// Posted before dismissing, so subscribers get the tab-change event ahead of the
				// float event that onDismiss posts.
				EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_CHANGE_REDPACKET_TAB));
				dismissAllowingStateLoss();
			}
		});
		new ExposureStatistic.Builder()
				.setEType("eshop_new_user_redpacket_receive_success")
				.build()
				.sendStatistic();
	}

	@Override
	public void onStart() {
		super.onStart();
		normalParams();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Posted on every dismissal, whichever button closed the dialog, so the sign-in path
		// produces both events.
		EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_SHOW_HOME_SAVE_MONEY_FLOAT));
		super.onDismiss(dialog);
	}

}
