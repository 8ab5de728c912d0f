package com.renrimex.common.arch.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Loads pictures into views through Glide: from the network ("loadNet...") or from resources,
 * files and assets ("loadLocal..."), plain, as a circle, or with rounded corners.
 * <p>
 * A "default" resource id is shown while loading and when loading fails; 0 means none. A corner
 * radius is given as a dimension resource id; a radius of 0 pixels leaves the corners square.
 */
public class ImageLoader {

    private static volatile ImageLoader sInstance;

    public interface GetDrawableCallback {
        /**
         * Called on the main thread with the loaded picture.
         */
        void onDrawableResponse(Drawable drawable);
    }

    public static ImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (ImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoader();
                }
            }
        }
        return sInstance;
    }

    public void loadNet(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    public void loadNet(ImageView view, String url, int defaultResId) {
        Glide.with(view).load(url).apply(defaults(defaultResId)).into(view);
    }

    /**
     * Decodes the picture at {@code width} x {@code height} pixels instead of the view's size.
     */
    public void loadNet(ImageView view, String url, int defaultResId, int width, int height) {
        Glide.with(view).load(url).apply(defaults(defaultResId).override(width, height)).into(view);
    }

    public void loadNetWithCircle(ImageView view, String url) {
        Glide.with(view).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }

    public void loadNetWithCircle(ImageView view, String url, int defaultResId) {
        Glide.with(view).load(url).apply(defaults(defaultResId).circleCrop()).into(view);
    }

    /**
     * Like {@link #loadNetWithCircle(ImageView, String, int)} with the resource as placeholder
     * only (Glide shows the placeholder when loading fails).
     */
    public void loadNetWithCircleSimple(ImageView view, String url, int placeholderResId) {
        Glide.with(view).load(url).apply(new RequestOptions().placeholder(placeholderResId).circleCrop()).into(view);
    }

    /**
     * Crops the picture to fill the view, then rounds its corners.
     */
    public void loadNetWithCorner(ImageView view, String url, int placeholderResId, int errorResId, int radiusDimenRes) {
        RequestOptions options = new RequestOptions().placeholder(placeholderResId).error(errorResId);
        int radius = radiusPx(view, radiusDimenRes);
        if (radius > 0) {
            options = options.transform(new CenterCrop(), new RoundedCorners(radius));
        } else {
            options = options.centerCrop();
        }
        Glide.with(view).load(url).apply(options).into(view);
    }

    /**
     * Rounds the corners of the picture as it is; the view's scale type places it.
     */
    public void loadNetWithCornerSimple(ImageView view, String url, int placeholderResId, int errorResId, int radiusDimenRes) {
        RequestOptions options = new RequestOptions().placeholder(placeholderResId).error(errorResId);
        int radius = radiusPx(view, radiusDimenRes);
        if (radius > 0) {
            options = options.transform(new RoundedCorners(radius));
        }
        Glide.with(view).load(url).apply(options).into(view);
    }

    /**
     * Crops the picture to fill the view, then rounds its two top corners.
     */
    public void loadNetWithTopCorner(ImageView view, String url, int placeholderResId, int errorResId, int radiusDimenRes) {
        RequestOptions options = new RequestOptions().placeholder(placeholderResId).error(errorResId);
        int radius = radiusPx(view, radiusDimenRes);
        if (radius > 0) {
            options = options.transform(new CenterCrop(), new TopRoundedCorners(radius));
        } else {
            options = options.centerCrop();
        }
        Glide.with(view).load(url).apply(options).into(view);
    }

    public void loadNetWithBlur(ImageView view, String url, int placeholderResId) {
        Glide.with(view).load(url)
                .apply(new RequestOptions().placeholder(placeholderResId).transform(new Blur()))
                .into(view);
    }

    /**
     * Loads the picture at its own size and hands it to the callback instead of a view. The
     * placeholder is the request's, which the callback does not get: it is called once, with the
     * loaded picture, and not at all when loading fails.
     */
    public void loadNetWithDrawable(Context context, String url, int placeholderResId, final GetDrawableCallback callback) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholderResId))
                .into(new DrawableCallbackTarget(callback));
    }

    /**
     * Like {@link #loadNetWithDrawable(Context, String, int, GetDrawableCallback)}, decoding the
     * picture for {@code width} x {@code height} pixels.
     */
    public void loadNetWithDrawable(Context context, String url, int placeholderResId, int width, int height,
                                    final GetDrawableCallback callback) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholderResId))
                .into(new DrawableCallbackTarget(width, height, callback));
    }

    public void loadLocal(ImageView view, int resId) {
        Glide.with(view).load(resId).into(view);
    }

    /**
     * @param path a file path or a URI such as {@code file:///android_asset/x.gif}; a GIF plays
     */
    public void loadLocal(ImageView view, String path) {
        Glide.with(view).load(path).into(view);
    }

    public void loadLocalWithCircle(ImageView view, int resId) {
        Glide.with(view).load(resId).apply(RequestOptions.circleCropTransform()).into(view);
    }

    public void loadLocalWithCorner(ImageView view, int resId, int radiusDimenRes) {
        RequestOptions options = new RequestOptions();
        int radius = radiusPx(view, radiusDimenRes);
        if (radius > 0) {
            options = options.transform(new RoundedCorners(radius));
        }
        Glide.with(view).load(resId).apply(options).into(view);
    }

    /**
     * Cancels the view's load and frees its picture. Goes through the application context, so it
     * also works while the view's activity is being destroyed.
     */
    public void clear(View view) {
        Glide.with(view.getContext().getApplicationContext()).clear(view);
    }

    /**
     * Empties Glide's memory caches; call on the main thread.
     */
    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * The drawable's bitmap, or a new bitmap the drawable is drawn into at its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A copy of the bitmap with its four corners rounded by {@code radius} pixels.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap, float radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }

    private static RequestOptions defaults(int defaultResId) {
        return new RequestOptions().placeholder(defaultResId).error(defaultResId);
    }

    private static int radiusPx(View view, int radiusDimenRes) {
        if (radiusDimenRes == 0) {
            return 0;
        }
        return view.getResources().getDimensionPixelSize(radiusDimenRes);
    }

    private static final class DrawableCallbackTarget extends CustomTarget<Drawable> {
        private final GetDrawableCallback callback;

        DrawableCallbackTarget(GetDrawableCallback callback) {
            this.callback = callback;
        }

        DrawableCallbackTarget(int width, int height, GetDrawableCallback callback) {
            super(width, height);
            this.callback = callback;
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            callback.onDrawableResponse(resource);
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            // The picture was handed to the callback; nothing here holds it.
        }
    }

    /**
     * Rounds the two top corners; the bottom ones stay square.
     */
    private static final class TopRoundedCorners extends BitmapTransformation {
        private static final String ID = "com.renrimex.common.arch.loader.ImageLoader.TopRoundedCorners";
        private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

        private final int radius;

        TopRoundedCorners(int radius) {
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            result.setHasAlpha(true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, width, height),
                    new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Path.Direction.CW);
            Canvas canvas = new Canvas(result);
            canvas.drawPath(path, paint);
            canvas.setBitmap(null);
            return result;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof TopRoundedCorners && ((TopRoundedCorners) o).radius == radius;
        }

        @Override
        public int hashCode() {
            return ID.hashCode() * 31 + radius;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID_BYTES);
            messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
        }
    }

    /**
     * Blurs the picture: shrinks it by {@link #SAMPLING}, then runs a box blur over it twice in
     * each direction. The view scales the small result back up.
     */
    private static final class Blur extends BitmapTransformation {
        private static final String ID = "com.renrimex.common.arch.loader.ImageLoader.Blur";
        private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
        private static final int SAMPLING = 4;
        private static final int RADIUS = 8;

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            int width = Math.max(toTransform.getWidth() / SAMPLING, 1);
            int height = Math.max(toTransform.getHeight() / SAMPLING, 1);
            Bitmap small = pool.get(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(small);
            canvas.scale(1f / SAMPLING, 1f / SAMPLING);
            canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            canvas.setBitmap(null);

            int[] pixels = new int[width * height];
            small.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] buffer = new int[pixels.length];
            for (int pass = 0; pass < 2; pass++) {
                boxBlur(pixels, buffer, width, height, true);
                boxBlur(buffer, pixels, width, height, false);
            }
            small.setPixels(pixels, 0, width, 0, 0, width, height);
            return small;
        }

        /**
         * Averages each pixel with its {@link #RADIUS} neighbours on either side, along rows or
         * along columns, from {@code in} into {@code out}.
         */
        private static void boxBlur(int[] in, int[] out, int width, int height, boolean horizontal) {
            int lines = horizontal ? height : width;
            int length = horizontal ? width : height;
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < length; i++) {
                    int a = 0, r = 0, g = 0, b = 0, count = 0;
                    for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                        int pixel = in[horizontal ? line * width + k : k * width + line];
                        a += pixel >>> 24;
                        r += (pixel >> 16) & 0xff;
                        g += (pixel >> 8) & 0xff;
                        b += pixel & 0xff;
                        count++;
                    }
                    out[horizontal ? line * width + i : i * width + line] =
                            (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Blur;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID_BYTES);
        }
    }
}
