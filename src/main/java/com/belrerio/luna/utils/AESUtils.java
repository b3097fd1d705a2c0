/*
 * Turns UTF-8 text into Base64 ciphertext and back; encode and decode each build a new Cipher and
 * take their key from keySpec.
 */
package com.belrerio.luna.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with the backend's key: the key's UTF-8 bytes, zero-padded (or cut) to 16
 * bytes. Ciphertext travels as standard Base64 without line breaks.
 */
public class AESUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final int KEY_LENGTH = 16;

    public static String encode(String key, String plain) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decode(String key, String base64) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
        // DEFAULT also accepts Base64 with line breaks; a wrong key or bad padding throws from
        // doFinal.
        byte[] decrypted = cipher.doFinal(Base64.decode(base64, Base64.DEFAULT));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static SecretKeySpec keySpec(String key) {
        // Arrays.copyOf pads with zero bytes or cuts, so a 10-byte key gets 6 zero bytes and a
        // 20-byte key loses its last 4.
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), KEY_LENGTH), "AES");
    }
}
