/*
 * Sets up the pull-to-refresh header of an XRecyclerView in one of two styles. Type 0 plays a
 * looping Lottie animation with a coin arrow on a transparent background, and type 1 switches the
 * default header to a GIF loader on white. The constructors choose a style and apply it at once,
 * and the bind methods can also be called on an object made with the empty constructor.
 */
package com.melbelio.mall.helper;

import android.content.Context;
import android.graphics.Color;

import com.airbnb.lottie.LottieAnimationView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;

import java.lang.reflect.Field;

public class RecyclerViewHelper {

    private int refreshType = 1;//默认为gif刷新框


    public RecyclerViewHelper(){

    }

    public RecyclerViewHelper(Context applicationContext, XRecyclerView recyclerView){

        if(applicationContext == null || recyclerView == null){
            return;
        }

        // refreshType starts at 1 and is never reassigned, so this constructor always binds the
        // GIF header.
        if(refreshType == 0){
            bindRefreshHeader(applicationContext,recyclerView);
        }else if(refreshType == 1){
            bindGifRefreshHeader(recyclerView);
        }
    }

    public RecyclerViewHelper(Context applicationContext, XRecyclerView recyclerView,int LoadType){

        if(applicationContext == null || recyclerView == null){
            return;
        }

        // Any LoadType other than 0 or 1 leaves the view unchanged.
        if(LoadType == 0){
            bindRefreshHeader(applicationContext,recyclerView);
        }else if(LoadType == 1){
            bindGifRefreshHeader(recyclerView);
        }
    }

    public void bindRefreshHeader(Context applicationContext, XRecyclerView recyclerView) {
        LottieAnimationView lottieAnimationView = new LottieAnimationView(applicationContext);
        lottieAnimationView.setAnimation("pullToRefresh.json");
        lottieAnimationView.loop(true);
        try {
            // Sets a private field named "l" through reflection. If that field is absent or not
            // boolean, the exception is printed and the header is still installed.
            Field field = LottieAnimationView.class.getDeclaredField("l");
            field.setAccessible(true);
            field.set(lottieAnimationView, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerView.setRefreshProgressView(lottieAnimationView);
        lottieAnimationView.playAnimation();
        recyclerView.setArrowImageView(R.drawable.ic_coin);//改变箭头
        // An alpha of 00 makes the header and completion backgrounds fully transparent.
        recyclerView.setArrowRefreshHeaderViewBackground( Color.parseColor("#00000000"));
        recyclerView.setRefreshCompleteBgColor( Color.parseColor("#00000000"));
    }


    public void bindGifRefreshHeader(XRecyclerView recyclerView) {
        recyclerView.getDefaultRefreshHeaderView().setmLoadType(1);
        recyclerView.getDefaultRefreshHeaderView().setArrowImageGifView(R.drawable.ic_loading_new);
        recyclerView.setArrowRefreshHeaderViewBackground( Color.parseColor("#ffffffff"));
        recyclerView.setRefreshCompleteBgColor( Color.parseColor("#ffffffff"));
    }

}
