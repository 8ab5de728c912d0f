/*
 * Shows a centered dialog that invites the user to share a zero-price seckill order. getInstance
 * stores the order bean as JSON in the fragment arguments, and onCreate parses it back and sends
 * an exposure statistic. onViewCreated finds the views, wires both buttons to onClick and fills in
 * the text and picture. The send button clears dismissedByClose before dismissing. onDismiss then
 * reports either a close or an open click statistic. Each onStart calls normalParams to size and
 * center the window.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.ZeroSecKillOrderBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.convert.StringUtil;
import com.renrimex.common.tools.system.AndroidUtil;
import com.renrimex.common.tools.system.ViewUtil;
import com.google.gson.Gson;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

/**
 * 0元秒杀分享弹窗
 */
public class ZeroSecKillOrderDialog extends BaseDialogFragment implements View.OnClickListener
{

	/**
	 * Arguments key under which getInstance writes the bean's JSON and onCreate reads it back.
	 */
	public static final String INTENT_EXTRA_DATA = "INTENT_EXTRA_DATA";

	private OnBtnCLickListener btnClickListener;

	/**
	 * Starts true, so any dismissal that does not go through the send button is reported as close
	 * in onDismiss.
	 */
	private boolean dismissedByClose = true;
	private ZeroSecKillOrderBean orderBean;

	private ImageView goodsPicView;
	private ImageView closeView;
	private TextView contentView;
	private TextView sendView;

	@Override
	public void onStart()
	{
		super.onStart();
		normalParams();
	}

	public static ZeroSecKillOrderDialog getInstance(ZeroSecKillOrderBean orderBean)
	{
		ZeroSecKillOrderDialog dialog = new ZeroSecKillOrderDialog();
		Bundle bundle = new Bundle();
		// The bean travels as a JSON string inside the Bundle, and onCreate turns it back into a
		// ZeroSecKillOrderBean with Gson.
		bundle.putString(INTENT_EXTRA_DATA, new Gson().toJson(orderBean));
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// If the arguments are missing or the string is empty, orderBean stays null and
		// bindContent leaves the views as inflated.
		if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(INTENT_EXTRA_DATA)))
		{
			orderBean = new Gson().fromJson(getArguments().getString(INTENT_EXTRA_DATA), ZeroSecKillOrderBean.class);
		}

		// Runs on every onCreate, including recreation from saved state, so one exposure statistic
		// is sent per creation.
		new ExposureStatistic.Builder().setEType("eshop_new_user_sec_kill_dialog").build().sendStatistic();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		goodsPicView = view.findViewById(R.id.iv_goods_pic);
		closeView = view.findViewById(R.id.iv_close);
		contentView = view.findViewById(R.id.tv_content);
		sendView = view.findViewById(R.id.tv_send);
		closeView.setOnClickListener(this);
		sendView.setOnClickListener(this);
		bindContent();
	}

	private void bindContent()
	{
		if (orderBean != null)
		{
			// getPrePrice() is divided by 100 (150 becomes 1.5), formatted to two decimals and
			// passed through StringUtil.removeZeroTrim before being inserted in the highlighted
			// font; getNuUser() is assumed non-null here.
			String shareTipHtml =
					"<font color=\"#FFFFFF\">" +
					"已成功抢到非常棒的免费商品哟~\n" +
					"现在分享给好友，更可额外获得</font>" +
					"<font color=\"#FFF072\">" +
					 StringUtil.removeZeroTrim("" +StringUtil.formatNumber(orderBean.getNuUser().getPrePrice() / (100f), 2, true)) + "元</font>" +
					"<font color=\"#FFFFFF\">淘礼金，\n" +
					"购物即可直接抵现！</font>";
			contentView.setText(Html.fromHtml(shareTipHtml));
			ImageLoader.getInstance().loadNet(goodsPicView, orderBean.getNuUser().getMainPic(), R.drawable.ic_shop_default_style1);
		}
	}

	@Override
	protected void normalParams()
	{
		if (getDialog() != null)
		{
			Window window = getDialog().getWindow();
			WindowManager.LayoutParams attrs = window.getAttributes();
			attrs.windowAnimations = R.style.GoldCoinAnimation;
			attrs.gravity = Gravity.CENTER;
			// mWidth and mHeight come from the base class; width becomes the screen width minus
			// 30dp, and height uses whatever mHeight already holds.
			mWidth = AndroidUtil.screenWidth(getActivity());
			attrs.width = mWidth - ViewUtil.dp2px(MyApplication.getInstance(), 30);
			attrs.height = mHeight;
			// A transparent window background lets only the inflated layout's own drawing show.
			window.setBackgroundDrawableResource(android.R.color.transparent);
			window.setAttributes(attrs);
		}
	}

	@Override
	protected int getLayoutResource()
	{
		return R.layout.layout_zero_seckill_order_dialog;
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.iv_close:
			{
				dismissAllowingStateLoss();
			}
			break;
			case R.id.tv_send:
			{
				// Must be cleared before dismissAllowingStateLoss, because onDismiss reads it to
				// choose the open operator.
				dismissedByClose = false;
				if (btnClickListener != null)
				{
					btnClickListener.onBtnClick();
				}
				// The close branch skips the flag change, so closing keeps the default close
				// report.
				dismissAllowingStateLoss();
			}
			break;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// Sends one click statistic per dismissal, with op close for the default path and open
		// after the send button.
		new ClickStatistic.Builder()
				.setCType("eshop_new_user_wx_sec_kill_click")
				.setOp(dismissedByClose ? AbstractStatistic.Operator.close.toString() : AbstractStatistic.Operator.open.toString())
				.build()
				.sendStatistic();
		super.onDismiss(dialog);
	}

	/**
	 * Optional; if it is never set, the send button only dismisses and reports open.
	 */
	public void setcLickListener(OnBtnCLickListener cLickListener)
	{
		this.btnClickListener = cLickListener;
	}


	public interface OnBtnCLickListener
	{
		void onBtnClick();
	}
}
