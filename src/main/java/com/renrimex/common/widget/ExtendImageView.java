package com.renrimex.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renrimex.common.arch.loader.ImageLoader;

/**
 * An ImageView that loads its image through {@link ImageLoader} and remembers the request: the
 * image is released when the view leaves the window (list items scrolled away) and the same
 * request is made again when it comes back.
 */
@SuppressLint("AppCompatCustomView")
public class ExtendImageView extends ImageView {
    private String imageUrl;
    private int resId;
    private int loadingResId;
    private int errorResId;
    private int radiusDimenRes;
    private boolean needsReload = false;

    public ExtendImageView(Context context) {
        super(context);
    }

    public ExtendImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the url without placeholder or corners.
     */
    public void loadNetImage(String url) {
        remember(url, 0, 0, 0, 0);
        load();
    }

    /**
     * Loads the url with a placeholder while loading, an image on error and corners rounded by
     * the dimension radiusDimenRes.
     */
    public void loadNetImage(String url, int loadingResId, int errorResId, int radiusDimenRes) {
        remember(url, 0, loadingResId, errorResId, radiusDimenRes);
        load();
    }

    public void loadLocalImage(int resId) {
        remember(null, resId, 0, 0, 0);
        load();
    }

    private void remember(String url, int resId, int loadingResId, int errorResId, int radiusDimenRes) {
        this.imageUrl = url;
        this.resId = resId;
        this.loadingResId = loadingResId;
        this.errorResId = errorResId;
        this.radiusDimenRes = radiusDimenRes;
    }

    private void load() {
        if (imageUrl != null) {
            if (loadingResId == 0 && errorResId == 0 && radiusDimenRes == 0) {
                ImageLoader.getInstance().loadNet(this, imageUrl);
            } else {
                ImageLoader.getInstance().loadNetWithCorner(this, imageUrl, loadingResId, errorResId, radiusDimenRes);
            }
        } else if (resId != 0) {
            ImageLoader.getInstance().loadLocal(this, resId);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (imageUrl != null || resId != 0) {
            needsReload = true;
            ImageLoader.getInstance().clear(this);
            setImageDrawable(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (needsReload) {
            needsReload = false;
            load();
        }
    }
}
