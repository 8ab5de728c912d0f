package com.ixvoro.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads the QR code in an image on the web: {@link #getResultWithUrl} loads and decodes the image
 * in the background and tells the listener set with {@link #setmQrInCallbackListener}.
 */
public class QRHelper {

    private static final int TIMEOUT_MS = 15000;

    private static QRHelper instance;

    private volatile QrInCallbackListener mQrInCallbackListener;

    private QRHelper() {
    }

    public static synchronized QRHelper getInstance() {
        if (instance == null) {
            instance = new QRHelper();
        }
        return instance;
    }

    public void setmQrInCallbackListener(QrInCallbackListener listener) {
        this.mQrInCallbackListener = listener;
    }

    /**
     * Loads the image at the URL and looks for a QR code in it. The listener is read when the
     * answer is ready, so it may be set right after this call.
     */
    public void getResultWithUrl(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text;
                try {
                    text = decode(loadBitmap(url));
                } catch (Exception e) {
                    QrInCallbackListener listener = mQrInCallbackListener;
                    if (listener != null) {
                        listener.errorMsg(e.toString());
                    }
                    return;
                }
                QrInCallbackListener listener = mQrInCallbackListener;
                if (listener != null) {
                    listener.successUrl(text);
                }
            }
        }, "QRHelper").start();
    }

    private static Bitmap loadBitmap(String url) throws Exception {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        InputStream in = connection.getInputStream();
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IllegalArgumentException("not an image: " + url);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    /**
     * The text of the bitmap's QR code, or an empty string when it holds none.
     */
    static String decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new QRCodeReader().decode(binaryBitmap, hints);
            return result.getText();
        } catch (NotFoundException e) {
            return "";
        }
    }
}
