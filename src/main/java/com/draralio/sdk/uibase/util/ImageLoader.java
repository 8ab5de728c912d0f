package com.draralio.sdk.uibase.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Loads network images into the SDK's image views, with Glide. A new load into a view cancels the
 * one it had.
 */
public class ImageLoader {

    /**
     * Gets the loaded image instead of the view: the caller sizes the view and sets the drawable.
     */
    public interface Callback {
        /**
         * @param width  the image's own width in pixels
         * @param height the image's own height in pixels
         */
        void ready(Drawable drawable, int width, int height);
    }

    public static void load(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    /**
     * Loads at the image's own size and hands it to the callback; the view is not touched.
     */
    public static void load(ImageView view, String url, Callback callback) {
        Glide.with(view).load(url)
                .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                .into(new CallbackTarget(view, callback));
    }

    /**
     * Shows the placeholder resource while loading and when the load fails.
     */
    public static void loadWithDefault(ImageView view, String url, int placeholder) {
        Glide.with(view).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(view);
    }

    /**
     * Crops the image to the view and rounds its corners by radius pixels.
     */
    public static void loadRound(ImageView view, String url, int radius) {
        loadRound(view, url, radius, 0);
    }

    /**
     * @param placeholder shown while loading and on failure; 0 for none
     */
    public static void loadRound(ImageView view, String url, int radius, int placeholder) {
        RequestOptions options = new RequestOptions().transform(roundedCrop(radius));
        if (placeholder != 0) options = options.placeholder(placeholder).error(placeholder);
        Glide.with(view).load(url).apply(options).into(view);
    }

    /**
     * Rounds the corners of the image at its own size and hands it to the callback.
     */
    public static void loadRound(ImageView view, String url, int radius, Callback callback) {
        RequestOptions options = new RequestOptions().override(Target.SIZE_ORIGINAL);
        if (radius > 0) options = options.transform(new RoundedCorners(radius));
        Glide.with(view).load(url).apply(options).into(new CallbackTarget(view, callback));
    }

    /**
     * A provider's avatar: cropped to a circle.
     */
    public static void loadCpRound(ImageView view, String url) {
        Glide.with(view).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }

    public static void loadGif(ImageView view, String url) {
        Glide.with(view).asGif().load(url).into(view);
    }

    /**
     * Crops the image to the view and blurs it.
     *
     * @param radius   the blur radius in pixels of the scaled-down image
     * @param sampling how much the image is scaled down before blurring; 2 halves each side
     */
    public static void loadBlur(ImageView view, String url, int radius, int sampling) {
        Glide.with(view).load(url)
                .apply(new RequestOptions().transform(new BlurTransformation(radius, sampling)))
                .into(view);
    }

    private static Transformation<Bitmap> roundedCrop(int radius) {
        if (radius <= 0) return new CenterCrop();
        return new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius));
    }

    /**
     * Hands the loaded drawable to a {@link Callback}; bound to the view so a later load into it
     * cancels this one.
     */
    private static class CallbackTarget extends CustomViewTarget<ImageView, Drawable> {
        private final Callback mCallback;

        CallbackTarget(ImageView view, Callback callback) {
            super(view);
            mCallback = callback;
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            if (mCallback != null) {
                mCallback.ready(resource, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
        }

        @Override
        protected void onResourceCleared(@Nullable Drawable placeholder) {
        }
    }

    /**
     * Center-crops to the target size, scales down by the sampling factor and box-blurs.
     */
    static class BlurTransformation extends BitmapTransformation {
        private static final String ID = "com.draralio.sdk.uibase.util.ImageLoader.BlurTransformation";

        private final int mRadius;
        private final int mSampling;

        BlurTransformation(int radius, int sampling) {
            mRadius = radius;
            mSampling = Math.max(1, sampling);
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
            int width = Math.max(1, cropped.getWidth() / mSampling);
            int height = Math.max(1, cropped.getHeight() / mSampling);
            Bitmap small = Bitmap.createScaledBitmap(cropped, width, height, true);
            int[] pixels = new int[width * height];
            small.getPixels(pixels, 0, width, 0, 0, width, height);
            boxBlur(pixels, width, height, mRadius);
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, width, 0, 0, width, height);
            return result;
        }

        /**
         * Averages each pixel with its neighbours within radius, first along rows, then along
         * columns.
         */
        static void boxBlur(int[] pixels, int width, int height, int radius) {
            if (radius <= 0) return;
            int[] line = new int[Math.max(width, height)];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) line[x] = pixels[y * width + x];
                for (int x = 0; x < width; x++) pixels[y * width + x] = average(line, width, x, radius);
            }
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) line[y] = pixels[y * width + x];
                for (int y = 0; y < height; y++) pixels[y * width + x] = average(line, height, y, radius);
            }
        }

        private static int average(int[] line, int length, int center, int radius) {
            int a = 0, r = 0, g = 0, b = 0, n = 0;
            for (int i = Math.max(0, center - radius); i <= Math.min(length - 1, center + radius); i++) {
                int c = line[i];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
                n++;
            }
            return (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BlurTransformation && ((BlurTransformation) o).mRadius == mRadius
                    && ((BlurTransformation) o).mSampling == mSampling;
        }

        @Override
        public int hashCode() {
            return ID.hashCode() + mRadius * 1000 + mSampling * 10;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update((ID + mRadius + "_" + mSampling).getBytes(Charset.forName("UTF-8")));
        }
    }
}
