/*
 * Sizes an ImageView by a fixed ratio and loads network or local images through ImageLoader,
 * replaying the last load whenever the view is reattached to a window. onMeasure derives one side
 * from the other using topRadio, which is read from XML or set with setRadio. loadNetImage records
 * the url, placeholders and corner radius before loading; onDetachedFromWindow clears the image
 * and sets needsReload, and onAttachedToWindow reloads from those recorded fields. The setters
 * only change the recorded fields, so their values take effect at the next reattach reload, not at
 * once.
 */
package com.melbelio.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;

/**
 * Desccription: 加载圆角ImageView
 */
@SuppressLint("AppCompatCustomView")
public class ExtendTopCornerImageView extends ImageView {
    /**
     * Height-to-width ratio; the default 1 gives a square, and a negative value turns off the
     * ratio sizing.
     */
    private float topRadio = 1;
    private boolean fixHeight = false;
    private int resId;
    private int radiusDimenRes;
    private String imageUrl;
    private int loadingResId = 0;
    private int errorResId = 0;
    private boolean needsReload = false;
    /**
     * Read only by the reattach reload.
     */
    private boolean withBlur = false;

    public ExtendTopCornerImageView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public ExtendTopCornerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ExtendTopCornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ExtendTopCornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExtendTopCornerImageViewImageView);
            topRadio = typedArray.getFloat(R.styleable.ExtendTopCornerImageViewImageView_topRadio, 1.0f);
            fixHeight = typedArray.getBoolean(R.styleable.ExtendTopCornerImageViewImageView_fixHeight, false);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 300 px width spec with ratio 0.5 measures 300 by 150; with fixHeight, a 200
        // px height spec and ratio 0.5 measures 400 by 200. Only the spec size is used, whatever
        // the spec mode.
        if(fixHeight) {
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            if(topRadio < 0)
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            else {
                int width = (int) (heightSpecSize / topRadio);
                setMeasuredDimension(width, heightSpecSize);
            }
        }else{
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            if(topRadio < 0)
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            else {
                int height = (int) (widthSpecSize * topRadio);
                setMeasuredDimension(widthSpecSize, height);
            }
        }
    }

    public void loadNetImage(String url) {
        // Clears every recorded option, so a reattach reload takes the plain loadNet path with a
        // white placeholder, because loadingResId is zero.
        resId = 0;
        imageUrl = url;
        loadingResId = 0;
        errorResId = 0;
        radiusDimenRes = 0;
        ImageLoader.getInstance().loadNet(this, imageUrl, loadingResId);
    }

    /**
     * radiusDimenRes is kept for the reattach reload. A nonzero value makes it use the top-corner
     * load again.
     */
    public void loadNetImage(String url, int loadingResId, int errorResId,int radiusDimenRes) {
        // Clears resId so that the reattach reload follows the url rather than a local resource.
        resId = 0;
        imageUrl=url;
        this.loadingResId = loadingResId;
        this.errorResId = errorResId;
        this.radiusDimenRes=radiusDimenRes;
        ImageLoader.getInstance().loadNetWithTopCorner(this, imageUrl, loadingResId, errorResId,radiusDimenRes);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a view with a recorded url or resource releases its image here; needsReload tells
        // onAttachedToWindow to restore it.
        if(!TextUtils.isEmpty(imageUrl) || resId != 0) {
            needsReload = true;
            ImageLoader.getInstance().clear(ExtendTopCornerImageView.this);
            setImageDrawable(null);
            setTag(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        // On reload, a url wins over resId and blur wins over corners. For a url, a zero
        // loadingResId is replaced by a white placeholder.
        if(needsReload) {
            // needsReload is cleared after this block, so one detach leads to exactly one reload
            // on the next attach.
            if(!TextUtils.isEmpty(imageUrl)) {
                if(withBlur) {
                    ImageLoader.getInstance().loadNetWithBlur(this, imageUrl,loadingResId);
                }else {
                    if (loadingResId != 0) {
                        if(radiusDimenRes!=0) {
                            ImageLoader.getInstance().loadNetWithTopCorner(this, imageUrl, loadingResId, errorResId,radiusDimenRes);
                        }else{
                            ImageLoader.getInstance().loadNet(this, imageUrl, loadingResId);
                        }
                    } else {
                        if(radiusDimenRes!=0) {
                            ImageLoader.getInstance().loadNetWithTopCorner(this, imageUrl, android.R.color.white, android.R.color.white,radiusDimenRes);
                        }else{
                            ImageLoader.getInstance().loadNet(this, imageUrl, android.R.color.white);
                        }
                    }
                }
            }else if(resId !=0) {
                ImageLoader.getInstance().loadLocal(ExtendTopCornerImageView.this, resId);
            }
            needsReload = false;
        }
        super.onAttachedToWindow();
    }

    public void setRadio(float radio) {
        topRadio = radio;
    }

    public void setFixHeight(boolean fixHeight) {
        this.fixHeight = fixHeight;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRadiusDimenResorce(int radiusDimenResorce) {
        this.radiusDimenRes = radiusDimenResorce;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setLoadingResId(int loadingResId) {
        this.loadingResId = loadingResId;
    }

    /**
     * Blur is applied only by the reattach reload, which then uses loadingResId as the placeholder
     * and ignores radiusDimenRes.
     */
    public void setWithBlur(boolean withBlur) {
        this.withBlur = withBlur;
    }
}
