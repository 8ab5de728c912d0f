package com.ixvoro.qrcode;

/**
 * Told the outcome of a QR code check ({@link QRHelper#getResultWithUrl}), on a background
 * thread. The return values are not used.
 */
public interface QrInCallbackListener {

    /**
     * The image was read; the text of its QR code, or an empty string when it holds none.
     */
    String successUrl(String resultString);

    /**
     * The image could not be loaded or decoded.
     */
    String errorMsg(String msg);
}
