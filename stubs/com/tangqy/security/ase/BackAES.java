// Stand-in for com.tangqy.security.ase.BackAES (a small AES helper library, not served on a registry):
// AES with javax.crypto. encrypt gives the Base64 text of the cipher text (as bytes), decrypt takes
// that text back to the plain text. Mode 0 (the one the callers pass) is AES/ECB/PKCS5Padding.
// The key text's UTF-8 bytes are zero-padded (or cut) to the nearest AES key size (16, 24 or 32).
package com.tangqy.security.ase;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BackAES {

    public static byte[] encrypt(String text, String key, int mode) throws Exception {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, mode).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encode(encrypted);
    }

    public static String decrypt(String text, String key, int mode) throws Exception {
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key, mode).doFinal(Base64.getDecoder().decode(text.trim()));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int opmode, String key, int mode) throws Exception {
        if (mode != 0) {
            throw new IllegalArgumentException("unsupported mode " + mode);
        }
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        int size = raw.length <= 16 ? 16 : raw.length <= 24 ? 24 : 32;
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(opmode, new SecretKeySpec(Arrays.copyOf(raw, size), "AES"));
        return cipher;
    }
}
