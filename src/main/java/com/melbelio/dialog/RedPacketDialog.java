/*
 * Shows a new-user red packet amount, lets the user claim it through MallListDataRepository or
 * close it, and records exposure and click statistics along the way. The amount comes in through
 * the arguments Bundle built by getInstance, is read back in onCreate, and is rendered in
 * onViewCreated. A successful claim opens RedPacketReceiveSuccessDialog and then dismisses this
 * dialog. Every dismissal, whether after a claim or from the close icon, sets the SHOP_NEW_USER
 * preference to true.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.tools.convert.StringUtil;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

public class RedPacketDialog extends BaseDialogFragment {
	public static final String INTENT_EXTRA_AMOUNT = "INTENT_EXTRA_AMOUNT";

	private int amount;

	private TextView amountView;

	/**
	 * Stores the amount in the arguments Bundle so it survives fragment recreation; onCreate reads
	 * it back from there.
	 */
	public static RedPacketDialog getInstance(int amount) {
		RedPacketDialog redPacketDialog = new RedPacketDialog();
		Bundle bundle = new Bundle();
		bundle.putInt(INTENT_EXTRA_AMOUNT, amount);
		redPacketDialog.setArguments(bundle);
		return redPacketDialog;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A stored 0 is skipped, but amount already defaults to 0, so in effect this check only
		// guards against a missing Bundle.
		if (getArguments() != null && getArguments().getInt(INTENT_EXTRA_AMOUNT) != 0) {
			amount = getArguments().getInt(INTENT_EXTRA_AMOUNT);
		}
		// Sent from onCreate, so it fires once for each time the fragment is created.
		new ExposureStatistic.Builder()
				.setEType("eshop_new_user_redpacket_dialog")
				.build()
				.sendStatistic();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs for the close button and for a successful claim alike, so the flag is set even when
		// the user closes without claiming.
		SharedPreferenceUtil.putBoolean(MyApplication.getInstance(), "SHOP_NEW_USER", true);
		super.onDismiss(dialog);
	}

	@Override
	public void onStart() {
		super.onStart();
		normalParams();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		amountView = view.findViewById(R.id.tv_amount);
		view.findViewById(R.id.tv_receive).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ClickStatistic.Builder()
						.setCType("eshop_new_user_redpacket_dialog_click")
						.setOp(AbstractStatistic.Operator.open.toString())
						.build()
						.sendStatistic();
				receiveReward();
			}
		});
		view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ClickStatistic.Builder()
						.setCType("eshop_new_user_redpacket_dialog_click")
						.setOp(AbstractStatistic.Operator.close.toString())
						.build()
						.sendStatistic();
				dismissAllowingStateLoss();
			}
		});
		// Only the two buttons can close the dialog: outside touches are ignored, and the key
		// listener below consumes every back key event by returning true.
		getDialog().setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		showAmount();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.layout_redpack_dialog;
	}

	private void showAmount() {
		// amount passes through StringUtil.changeF2Y and then removeZeroTrim before the 元 suffix
		// is appended; amountView must already be bound, which is why onViewCreated calls this
		// last.
		String amountStr = StringUtil.removeZeroTrim(StringUtil.changeF2Y(amount)) + "元";
		amountView.setText(amountStr);
	}

	private void receiveReward() {
		MallListDataRepository.getInstance().receiveNewUserReward(amount, new GeneralCallback() {
			@Override
			public void onSuccess(Object result) {
				// The callback can arrive after the fragment has left its activity, and without
				// this check the getFragmentManager call below would throw a NullPointerException.
				if (getActivity() == null) {
					return;
				}
				// The success dialog is shown on the activity's FragmentManager before this
				// fragment is dismissed, so it does not depend on this fragment staying attached.
				new RedPacketReceiveSuccessDialog().show(getActivity().getFragmentManager(), "RedPacketReceiveSuccessDialog");
				dismissAllowingStateLoss();
			}

			@Override
			public void onFail(int errCode, String errMessage) {
			}
		});
	}

}
