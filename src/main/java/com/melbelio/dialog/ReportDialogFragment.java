/*
 * Shows a report prompt with cancel and OK buttons and reports any exit to the listener set
 * through setOnClickListener. The dialog is neither cancelable nor closed by an outside touch.
 * That leaves the two buttons and the back key, which the key listener handles, as the only ways
 * out.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.ixvoro.apps.R;
import com.melbelio.thirdsdk.stats.QKStats;

public class ReportDialogFragment extends BaseDialogFragment implements View.OnClickListener {
	private DialogInterface.OnClickListener resultListener;

	public void setOnClickListener(DialogInterface.OnClickListener resultListener) {
		this.resultListener = resultListener;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setCancelable(false);
		view.findViewById(R.id.tv_report_dialog_cancel).setOnClickListener(this);
		view.findViewById(R.id.tv_report_dialog_ok).setOnClickListener(this);
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// A repeat count of 0 lets only the first event of a press through, so one press
				// notifies the listener once. Returning false leaves the event unconsumed.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					if (resultListener != null) {
						resultListener.onClick(getDialog(), 0);
					}
					dialog.dismiss();
				}
				return false;
			}
		});
		//统计埋点
		QKStats.onEvent(getActivity(), "ComplaintExposure", "");

	}

	@Override
	protected int getLayoutResource() {
		return R.layout.layout_dialog_fragment_report;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			// Cancel and OK share one path and both pass which value 0, so the listener cannot
			// tell them apart.
			case R.id.tv_report_dialog_cancel:
			case R.id.tv_report_dialog_ok:
				if (resultListener != null) {
					resultListener.onClick(getDialog(), 0);
				}
				dismiss();
				break;

		}
	}

}
