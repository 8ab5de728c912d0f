package com.renrimex.blockchain.apputils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts request parameters for the server with its RSA public key (1024 bit,
 * RSA/ECB/PKCS1Padding). The server holds the matching private key.
 * <p>
 * A 1024-bit key takes at most 117 bytes per PKCS#1 block, so longer text is cut into 117-byte
 * chunks, each encrypted to one 128-byte block; the blocks are joined in order and the whole is
 * Base64 encoded (standard alphabet, no line breaks). The server decrypts it 128 bytes at a time.
 */
public class RSAClientUtil {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Public key in X.509 (SubjectPublicKeyInfo) form, Base64 encoded.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDm19Ex7r3x/XwvSdJ1xcn7hqPJ3booemCojljLcJXrTLMakuHFz7e4do9Mt4k/RxTth2YyLtKDblnsOlkOJAQ99utDuRrrycH77+yVhVztqjlcmgfZZHmbxvMB4dkyvDy0Ckl9A80RxFP0HsPmFN0lB1eiMMJZ1XQqY7NOUwRbhwIDAQAB";

    private static final int MAX_ENCRYPT_BLOCK = 117;

    private static PublicKey publicKey;

    private static synchronized PublicKey getPublicKey() throws Exception {
        if (publicKey == null) {
            byte[] encoded = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        }
        return publicKey;
    }

    /**
     * Encrypts the UTF-8 bytes of data and returns the Base64 text of the cipher blocks.
     */
    public static String encryptByPublicKey(String data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
        byte[] plain = data.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < plain.length; offset += MAX_ENCRYPT_BLOCK) {
            int length = Math.min(MAX_ENCRYPT_BLOCK, plain.length - offset);
            out.write(cipher.doFinal(plain, offset, length));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
