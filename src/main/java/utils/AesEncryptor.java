package utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the user name for the L&D server: AES/CBC/PKCS5Padding, the UTF-8 bytes of the key as
 * both key and IV, Base64 (no line wraps) output. The key is the system property "lnd.key"
 * (16, 24 or 32 characters), else DEFAULT_KEY.
 */
public class AesEncryptor {

    private static final String DEFAULT_KEY = "LnDSharedKey2019";

    public static String encrypt(String plainText) {
        try {
            byte[] key = System.getProperty("lnd.key", DEFAULT_KEY).getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key, 0, 16));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
