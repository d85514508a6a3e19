/*
 * Encrypts text with AES in CBC mode with PKCS5 padding and returns the result as Base64.
 * encryptWithAppKey uses the key from DtCloudManager and strips the line breaks that
 * Base64.DEFAULT inserts.
 */
package com.bradavan.dtcloud.util;

import android.util.Base64;

import com.bradavan.dtcloud.DtCloudManager;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC encryption helpers.
 */
public class AesCrypto {

	/**
	 * Public and mutable; aesEncrypt reads it on each call as the CBC initialisation vector.
	 */
	public static byte[] iv = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Encrypts the content with the app key and strips whitespace from the Base64 result.
	 */
	public static String encryptWithAppKey(String content)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return removeWhitespace(aesEncrypt(content, DtCloudManager.getAppKey()));
	}

	public static String removeWhitespace(String content) {
		if (content != null) {
			// The pattern matches spaces, tabs and line breaks. The \s* branch also matches empty
			// runs, which replaceAll turns into nothing, so the result is the input with all
			// whitespace removed.
			Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
			Matcher matcher = pattern.matcher(content);
			return matcher.replaceAll("");
		}
		// Null input yields an empty string rather than null.
		return "";
	}

	public static String aesEncrypt(String content, String skey)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] cleartext = content.getBytes("UTF-8");

		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

		// The key is the UTF-8 bytes of skey. AES accepts 16, 24 or 32 byte keys, and other
		// lengths make init throw InvalidKeyException.
		SecretKeySpec secretKeySpec = new SecretKeySpec(skey.getBytes("UTF-8"), "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
		// PKCS5 padding rounds the ciphertext up to the next multiple of 16 bytes: 20 bytes of
		// text give 32, and exactly 16 also give 32.
		byte[] result = cipher.doFinal(cleartext);
		// Base64.DEFAULT wraps its output with newlines, which is why encryptWithAppKey passes the
		// result through removeWhitespace.
		return Base64.encodeToString(result, Base64.DEFAULT);
	}

}
