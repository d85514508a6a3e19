/*
 * Computes MD5 digests as 32-char lowercase hex strings, including a token built from an app key,
 * a timestamp and a secret joined with underscores.
 */
package com.ixdelor.ismartandroid2.utils;

import java.security.MessageDigest;

/*
 * 类描述：加密函数，统一的MD5加密
 * 
 */
public class EncryptMD5 {
    public static String enCrypt(String pwd) throws Exception {
        // 得到一个信息摘要器
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(pwd.getBytes());
        byte[] result = digest.digest();
        return ConvertUtils.bytetoString(result);
    }

    public static String encrytionPlatformData(String appKey,
                                               String timeStamp, String appSecret) {
        // For example, ("k", "1", "s") hashes "k_1_s". If hashing throws, the token stays "".
        String srcStr = appKey + "_" + timeStamp + "_" + appSecret;
        String token = "";
        try {
            token = enCrypt(srcStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }
}
