package com.lq.commen.utils;

import com.pririren.yunyue.utils.AESpass;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * 本地保存的登录密码：只存 PBKDF2 摘要，形如 盐$摘要（十六进制）
 */
public class PasswordUtils {

    private static final int ITERATIONS = 10000;

    public static String hash(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return AESpass.bytesToHex(salt) + "$" + AESpass.bytesToHex(pbkdf2(password, salt));
    }

    /** stored 为 hash 的结果；空或格式不符（如旧版保存的明文）时不匹配 */
    public static boolean matches(String password, String stored) {
        int at = stored == null ? -1 : stored.indexOf('$');
        if (at <= 0 || !stored.substring(0, at).matches("([0-9a-f]{2})+")) {
            return false;
        }
        byte[] salt = new byte[at / 2];
        for (int i = 0; i < salt.length; i++) {
            salt[i] = (byte) Integer.parseInt(stored.substring(2 * i, 2 * i + 2), 16);
        }
        return MessageDigest.isEqual(AESpass.bytesToHex(pbkdf2(password, salt)).getBytes(), stored.substring(at + 1).getBytes());
    }

    private static byte[] pbkdf2(String password, byte[] salt) {
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 256)).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }
}
