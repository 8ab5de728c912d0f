/*
 * Shows the reward dialog for a list of RewardCoin entries taken from a PageParams in the
 * arguments, and sets up a four-column vertical grid for them. The pay flag from the same
 * PageParams chooses the top background image, the title text, the QKStats event and the exposure
 * tag. A missing or empty coin list hides the online container and dismisses the dialog as soon as
 * the view is created. A listener registered with setOnDismissListener is told of every dismissal.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.bbs.RewardCoin;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.ixvoro.apps.R;
import com.melbelio.base.OnItemClickListener;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.thirdsdk.stats.QKStats;

import java.util.List;

public class RewardDialogFragment extends BaseDialogFragment {

	/**
	 * Stays false, and coinList stays null, when the arguments or EXTRA_PAGE_PARAMS are absent;
	 * renderOnline then dismisses the dialog.
	 */
	private boolean pay;
	private List<RewardCoin> coinList;

	private RecyclerView recyclerView;

	private PageParams pageParams;
	private OnItemClickListener itemClickListener;
	private DialogInterface.OnDismissListener dismissListener;

	public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onStart() {
		super.onStart();
		shareParams();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			if (bundle.containsKey("EXTRA_PAGE_PARAMS")) {
				pageParams = bundle.getParcelable("EXTRA_PAGE_PARAMS");
				// Both the key check and this null check must pass before coinList and pay are
				// set.
				if (pageParams != null) {
					coinList = pageParams.getCoinList();
					pay = pageParams.isPay();
				}
			}
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ImageView topBgImage = (ImageView) view.findViewById(R.id.iv_reward_dialog_top_bg);
		topBgImage.setVisibility(pay ? View.VISIBLE : View.GONE);

		LinearLayout onLineLayout = (LinearLayout) view.findViewById(R.id.ll_reward_online_container);
		// Uses the same test as renderOnline, so whenever the container is hidden the dialog is
		// also dismissed.
		if (coinList != null && !coinList.isEmpty()) {
			onLineLayout.setVisibility(View.VISIBLE);
		} else {
			onLineLayout.setVisibility(View.GONE);
		}

		TextView titleView = (TextView) view.findViewById(R.id.tv_reward_dialog_title);
		showTitle(titleView);

		renderOnline(view);
		// Sent only for the pay variant, and before the exposure statistic below.
		if (pay) {
			QKStats.onEvent(getActivity(), "EnterReward_Window", "\u7528\u6237\u8fdb\u5165\u201c\u6253\u8d4f\u5f39\u7a97");
		}

		// Tag t45 marks the pay variant and t44 the other.
		new ExposureStatistic.Builder("inview")
				.setEType("reward")
				.setTag(pay ? AbstractStatistic.Tag.t45.toString() : AbstractStatistic.Tag.t44.toString())
				.build()
				.sendStatistic();
	}

	private void renderOnline(View view) {
		if (coinList != null && !coinList.isEmpty()) {
			for (RewardCoin rewardCoin : coinList) {
				// Every coin gets item type 49 before the grid is configured.
				rewardCoin.setItemType(49);
			}
			recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_reward_dialog);
			GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
			gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(gridLayoutManager);
		} else {
			// With no coins there is nothing to show, so the dialog closes from inside
			// onViewCreated. The state-loss variant avoids an exception if the state was already
			// saved.
			dismissAllowingStateLoss();
		}

	}

	@Override
	protected int getLayoutResource() {
		return R.layout.layout_reward_dialog;
	}

	private void showTitle(TextView titleView) {
		String title;
		// Both titles are fixed strings; only the pay flag decides which one is shown.
		if (pay) {
			title = "\u6253\u8d4f\u6b23\u8d4f\u6240\u6709\u5185\u5bb9";
		} else {
			title = "\u8bf7\u9009\u62e9\u6253\u8d4f\u7684\u91d1\u5e01\u6570";
		}
		titleView.setText(title);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Here super runs before the listener is told, unlike the red packet dialogs, which do
		// their own work before calling super.
		super.onDismiss(dialog);
		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}
	}

}
