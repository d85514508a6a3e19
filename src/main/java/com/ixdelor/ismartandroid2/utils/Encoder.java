/*
 * File and string codecs: Base64 encoding of a file's contents, decoding of Base64 text into a
 * file, writing a string to a file, DES-CBC encryption and decryption of strings carried as
 * Base64, and removal of whitespace. The two DES methods share the static key and IV, so their
 * mode, padding and Base64 flags must stay in step.
 */
package com.ixdelor.ismartandroid2.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/*
 * 类描述：编码转换
 */
public class Encoder {
    public static String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        FileInputStream fin = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        try {
            fin.read(buffer);
        } finally {
            fin.close();
        }
        // The DEFAULT flag wraps output lines at 76 characters, so larger files produce multi-line
        // text.
        return android.util.Base64.encodeToString(buffer, android.util.Base64.DEFAULT);
    }

    public static void decoderBase64File(String base64Code, String targetPath)
            throws Exception {
        byte[] buffer = android.util.Base64.decode(base64Code, android.util.Base64.DEFAULT);

        FileOutputStream out = new FileOutputStream(targetPath);

        try {
            out.write(buffer);
        } finally {
            out.close();
        }

    }

    public static void toFile(String content, String targetPath)
            throws Exception {
        // Uses the platform default charset, and the target file is created or overwritten.
        byte[] buffer = content.getBytes();
        FileOutputStream out = new FileOutputStream(targetPath);

        try {
            out.write(buffer);
        } finally {
            out.close();
        }

    }

    /**
     * Shared by encryptDES and decryptDES. DES needs at least 8 key bytes, and the IV must be
     * exactly 8 bytes to match the DES block size.
     */
    private static String encryptKey = "YOUR_KEY";
    private static byte[] iv = {0x1, 0x2, 0x3, 0x4, 0x5, 0x6, 0x7, 0x8};

    public static String encryptDES(String encryptString) throws Exception {
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key = new SecretKeySpec(encryptKey.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
        // PKCS5 padding rounds up to a multiple of 8 bytes, e.g. 5 input bytes give 8 and 8 give
        // 16. NO_WRAP keeps the Base64 on one line to match the flag decryptDES decodes with.
        byte[] encryptedData = cipher.doFinal(encryptString.getBytes());

        return android.util.Base64.encodeToString(encryptedData, android.util.Base64.NO_WRAP);
    }

    public static String decryptDES(String decryptString) throws Exception {
        byte[] byteMi = android.util.Base64.decode(decryptString, android.util
                .Base64.NO_WRAP);
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key = new SecretKeySpec(encryptKey.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
        byte decryptedData[] = cipher.doFinal(byteMi);

        // Decoded with the platform default charset, so it matches encryptDES's getBytes only
        // under the same charset.
        return new String(decryptedData);
    }

    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // The \s* alternative already covers tab, CR and LF, so every whitespace character is
            // removed, e.g. "a b\n" gives "ab". Null input gives "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }
}
