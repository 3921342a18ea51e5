/*
 * Encrypts text with DES in CBC mode with PKCS5 padding under a fixed initialization vector, and
 * returns the ciphertext as URL-safe Base64 without line breaks. The one-argument overload only
 * supplies a built-in key to the two-argument form.
 */
package com.zalmevex.school.map.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Package: com.zalmevex.school.map.utils
 * Description： des 加密工具类
 */
public class DESUtil {
    private static byte[] iv = {1, 2, 3, 4, 5, 6, 7, 8};

    public static String encryptDES(String source) {
        String key = "CHANGEME";
        return encryptDES(source, key);
    }

    /**
     * The key must give at least 8 bytes in the platform charset, because only bytes 0 to 7 are
     * used and SecretKeySpec rejects shorter input before the try block is reached.
     */
    public static String encryptDES(String source, String key) {
        byte[] encrypted = null;
        // 设置向量
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        // 密钥: DES 只取前 8 个字节
        SecretKeySpec spec = new SecretKeySpec(key.getBytes(), 0, 8, "DES");
        try {
            // 创建密码器
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // 加密
            cipher.init(Cipher.ENCRYPT_MODE, spec, zeroIv);
            encrypted = cipher.doFinal(source.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // base64位编码
        return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
