/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding, using the key and IV held in the
 * static fields. It returns the ciphertext as Base64 text, or the literal "FAIL" when any step
 * throws.
 */
package kr.rendanix.ndam_sncheck.util;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256 {
    public static byte[] ivBytes = "IV_PLACEHOLDER16".getBytes();
    public static String secretKey = "SECRET_KEY_PLACEHOLDER_32_BYTES_";
    static final String UTF = "UTF-8";
    /**
     * The key text must encode to 16, 24 or 32 bytes and the IV to 16 bytes, or init throws and
     * "FAIL" is returned. Base64.DEFAULT inserts line breaks into long output.
     */
    public static String AES_E(String str) {
        try {
            SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(UTF), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(ivBytes));
            byte[] encrypted = cipher.doFinal(str.getBytes(UTF));
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            Log.e("zz:exr", e.toString());
            return "FAIL";
        }
    }
}
