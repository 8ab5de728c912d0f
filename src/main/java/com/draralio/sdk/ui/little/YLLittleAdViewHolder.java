/*
 * Binds an ad engine to a recycler row. When a different engine arrives, the previously held one
 * is reset. For a MagicVideoEngine, a render listener replaces the row's list entry with the
 * rendered MediaInfo and posts a MagicVideoEvent for that position. Finally the engine requests
 * its ad into the item view.
 */
package com.draralio.sdk.ui.little;

import android.content.Context;
import android.view.ViewGroup;

import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.ui.recycle.BaseViewHolder;
import com.draralio.sdk.data.entity.IAdEngine;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.little.event.MagicVideoEvent;
import com.draralio.sdk.ylad.engine.MagicVideoEngine;

import java.util.List;

public class YLLittleAdViewHolder extends BaseViewHolder<IAdEngine> {

  public YLLittleAdViewHolder(Context context, ViewGroup parent, int layout) {
    super(context, parent, layout);
  }

  @Override
  protected void initView() {

  }

  @Override
  public void onBindViewHolder(IAdEngine data, final List dataList) {
    // Only a different engine triggers the reset, so rebinding the same engine keeps its state.
    if (this.data != null && data != this.data) {
      this.data.reset();
    }
    if (data instanceof MagicVideoEngine) {
      ((MagicVideoEngine) data).setRenderListener(new MagicVideoEngine.OnMagicVideoRenderListener() {
        @Override
        public void onRender(MediaInfo mediaInfo) {
          int adapterPosition = getAdapterPosition();
          // A negative adapter position means the holder is no longer bound, so the list is left
          // unchanged.
          if (adapterPosition < 0) {
            return;
          }
          dataList.set(adapterPosition, mediaInfo);
          YLEventEngine.getDefault().post(new MagicVideoEvent(adapterPosition));
        }
      });
    }
    if (data != null) {
      data.request((ViewGroup) itemView);
    }
  }
}
