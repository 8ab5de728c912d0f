/*
 * Base holder for feed ad rows that tracks whether its view is attached and reports an impression
 * on every attach. The report is sent only when the bound entity has materials. Subclasses
 * implement bindData and onBindViewHolder, and may override the empty hooks updateState and
 * updateProgress.
 */
package com.draralio.sdk.ui.ad.core.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.draralio.sdk.common.download.Download;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.uibase.ui.adapter.OnViewAttachListener;

public abstract class AdViewHolder extends RecyclerView.ViewHolder implements OnViewAttachListener {
	public AdEntity adEntity;
	public boolean needScale = true;
	public boolean needPlayIcon = true;
	public boolean isBanner = false;
	protected ImgLoadCallBack imgLoadCallBack ;




	public void updateState() {

	}

	public void setImgLoadCallBack(ImgLoadCallBack imgLoadCallBack) {
		this.imgLoadCallBack = imgLoadCallBack;
	}

	public interface ImgLoadCallBack {
		void ready(int width, int height);

	}

	public void updateProgress(Download download) {

	}

	public AdViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void onViewAttachedToWindow() {
		isViewAtach = true;
		reportShow();
	}

	@Override
	public void onViewDetachedFromWindow() {
		isViewAtach = false;
	}

	private boolean isViewAtach = false;

	@Override
	public boolean isViewAttach() {
		return isViewAtach;
	}

	public void reportShow() {
		if (isViewAtach && adEntity != null && adEntity.getMaterials() != null && !adEntity.getMaterials().isEmpty()) {
			// Both height and reqHeight are set before reporting, so the report carries this
			// holder's computed height.
			adEntity.getAdReportParams().height = adEntity.getAdReportParams().reqHeight = getReqHeight();
			AdReport.getInstance().reportShowOld(adEntity, itemView);
		}
	}

	public int getReqHeight() {
		// This is a 16:9 area the width of the screen plus 50dp. For example, a 1080px screen at
		// density 3 gives 1080*9/16 = 607 under integer division, plus 150, for 757.
		return  (FSScreen.getScreenWidth(itemView.getContext()) * 9 / 16) + FSScreen.dip2px(itemView.getContext(),50);
	}

	public abstract void bindData(AdEntity adEntity);

	public abstract void onBindViewHolder(int index, Object object);
}
