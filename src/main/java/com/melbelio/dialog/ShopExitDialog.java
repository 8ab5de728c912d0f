/*
 * Shows an exit-confirmation dialog with a close icon, a confirm button and a continue-exit
 * button, all routed by view id through the single onClick method. Creating the view sends an
 * exposure statistic and sets a colored HTML message. Confirm sends a click statistic and posts a
 * tab-change event on the default EventBus. Continue-exit sends its own statistic and notifies the
 * listener, and the close icon only dismisses; each branch ends by dismissing.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.event.MessageEvent;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

import org.greenrobot.eventbus.EventBus;

/**
 * The type Shop exit dialog.
 */
public class ShopExitDialog extends BaseDialogFragment implements View.OnClickListener {

	public static final int REQUEST_ACCESSIBILITY_CODE = 1000;
	private OnDismissionListener dismissListener;
	private ImageView closeView;
	private TextView exitView;
	private TextView confirmView;
	private TextView contentView;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		closeView = (ImageView) view.findViewById(R.id.iv_close);
		exitView = (TextView) view.findViewById(R.id.tv_exit);
		confirmView = (TextView) view.findViewById(R.id.tv_btn);
		contentView = (TextView) view.findViewById(R.id.tv_content);
		exitView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		closeView.setOnClickListener(this);
		// Html.fromHtml renders the two font spans in one TextView: grey for the body and red for
		// the closing reward phrase.
		contentView.setText(Html.fromHtml("<font color=\"#5B5B5B\">开启淘宝省钱模式后，逛淘宝时随时随地提醒你有优惠可以领取，每件淘宝商品都有优惠哦！越买越省钱！首次开启省钱淘宝模式</font><font color=\"#FF3E3E\">立领1元现金</font>"));
		new ExposureStatistic.Builder().setEType("eshop_save_money_taobao_exit").build().sendStatistic();
	}

	@Override
	public void onStart() {
		super.onStart();
		normalParams();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.layout_shop_exit_dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Ids that match no branch are ignored; only the three views registered above reach this
		// method.
		if (viewId == R.id.iv_close) {
			dismissAllowingStateLoss();
		} else if (viewId == R.id.tv_btn) {
			// 开启权限
			new ClickStatistic.Builder().setCType("eshop_save_money_taobao_exit_open_perm").build().sendStatistic();
			// ShopNewUserDialogFragment posts this same event in its SAVE_MONEY_GUIDE branch.
			EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_CHANGE_TAB_SAVE_MONET));
			dismissAllowingStateLoss();
		} else if (viewId == R.id.tv_exit) {
			// 继续离开
			new ClickStatistic.Builder().setCType("eshop_save_money_taobao_exit_contuine_exit").build().sendStatistic();
			// Only continue-exit calls the listener, and it does so before dismissing; the close
			// icon and confirm never reach it.
			if (dismissListener != null) {
				dismissListener.onDialogDismiss();
			}
			dismissAllowingStateLoss();
		}
	}

	public void setListener(OnDismissionListener listener) {
		this.dismissListener = listener;
	}

	/**
	 * The interface On dismiss listener.
	 */
	public interface OnDismissionListener {

		/**
		 * On dialog dismiss.
		 */
		void onDialogDismiss();
	}
}
