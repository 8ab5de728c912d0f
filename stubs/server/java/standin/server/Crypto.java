// Part of the stand-in for the app's backend server, which can't be had (see BackendServer).
package standin.server;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Reads the parameters the app protects: RSA-encrypted JSON (RSAClientUtil: 117-byte chunks,
 * each one 128-byte RSA/ECB/PKCS1Padding block, joined and Base64 encoded), decrypted with the
 * private key in stubs/server/rsa_private_key.txt (PKCS#8, Base64); and the signed JSON of the
 * "param" form field.
 */
class Crypto {

    /** System property naming the private key file; default stubs/server/rsa_private_key.txt. */
    static final String KEY_PROPERTY = "standin.rsa.private.key";

    private static PrivateKey privateKey;

    private static synchronized PrivateKey privateKey() throws Exception {
        if (privateKey == null) {
            File file = new File(System.getProperty(KEY_PROPERTY, "stubs/server/rsa_private_key.txt"));
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII)
                    .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(text)));
        }
        return privateKey;
    }

    static String decrypt(String base64) throws Exception {
        byte[] blocks = Base64.getDecoder().decode(base64.replaceAll("\\s", ""));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < blocks.length; offset += 128) {
            out.write(cipher.doFinal(blocks, offset, Math.min(128, blocks.length - offset)));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The JSON object in RSA-encrypted text; empty when the text is empty. */
    static Map<String, Object> decryptJson(String base64) throws Exception {
        return base64.isEmpty() ? new LinkedHashMap<String, Object>() : json(decrypt(base64));
    }

    /** The JSON object in the plain "param" field of a signed request. */
    static Map<String, Object> signedJson(BackendServer.Request request) {
        return request.str("param").isEmpty() ? new LinkedHashMap<String, Object>() : json(request.str("param"));
    }

    private static Map<String, Object> json(String text) {
        Map<String, Object> map = BackendServer.GSON.fromJson(text, new TypeToken<LinkedHashMap<String, Object>>() {
        }.getType());
        return map != null ? map : new LinkedHashMap<String, Object>();
    }
}
