/*
 * Shows the first material's image of an ad inside the container and sizes and places the
 * container from the entity's cool settings. The width and height come from w and h in dp,
 * converted to pixels, and p chooses the corner that x and y offset from.
 */
package com.draralio.sdk.ylad.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class VerticalCoolAdAdapter extends RenderAdAdapter {
    public VerticalCoolAdAdapter(YLInnerAdListener listener) {
        super(listener);
    }

    @Override
    public void onRender(ViewGroup adView, YLAdEntity entity) {
        if(adView!=null){
            ImageView img;
            // An ImageView at index 0 is reused. Otherwise the container is cleared without
            // requesting a layout and a new image is added.
            if (adView.getChildCount() > 0 && adView.getChildAt(0) instanceof ImageView) {
                img= (ImageView) adView.getChildAt(0);

            } else {
                img=new ImageView(adView.getContext());
                adView.removeAllViewsInLayout();
                adView.addView(img);
            }
            if(entity.getMaterials()!=null&&!entity.getMaterials().isEmpty()){
                ImageLoader.load(img,entity.getMaterials().get(0).getImgUrl());
            }
            if(entity.getMaterials()!=null&&!entity.getMaterials().isEmpty()){
                int left=0,top=0,right=0,bottom=0;
                // The width is read from this.entity and the height from the parameter; through
                // renderAd both are the same object, because onRender receives this.entity.
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(FSScreen.dip2px(img.getContext(), this.entity.getExtraData().getCool().w), FSScreen.dip2px(img.getContext(), entity.getExtraData().getCool().h));
                // p=1 anchors top-left with x and y as left and top margins, and p=2 anchors
                // top-right with x as the right margin. p=3 anchors bottom-left with y as the
                // bottom margin, and any other value stays top-left with zero margins. For
                // example, p=2, x=10, y=20 gives a right margin of dip2px(10) and a top margin of
                // dip2px(20).
                if(entity.getExtraData().getCool().p==1){
                    left=FSScreen.dip2px(img.getContext(),entity.getExtraData().getCool().x);
                    top=FSScreen.dip2px(img.getContext(),entity.getExtraData().getCool().y);
                }else if(entity.getExtraData().getCool().p==2){
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    right=FSScreen.dip2px(img.getContext(),entity.getExtraData().getCool().x);
                    top=FSScreen.dip2px(img.getContext(),entity.getExtraData().getCool().y);
                }else if(entity.getExtraData().getCool().p==3){
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    left=FSScreen.dip2px(img.getContext(),entity.getExtraData().getCool().x);
                    bottom=FSScreen.dip2px(img.getContext(),entity.getExtraData().getCool().y);
                }

                params.setMargins(left,top,right,bottom);
                // The params go on the container itself, so the whole ad layout takes this size
                // and position.
                adView.setLayoutParams(params);
            }
        }
    }
}
