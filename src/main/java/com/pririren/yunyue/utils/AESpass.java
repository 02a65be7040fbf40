package com.pririren.yunyue.utils;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 网页支付参数的 AES 加密（AES/CBC/NoPadding，明文用空格补齐到 16 字节的整数倍），结果用 bytesToHex 转成十六进制
 */
public class AESpass {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String KEY = "yunyuepayaeskey1";
    private static final String IV = "yunyuepayaesiv01";

    private final SecretKeySpec mKeySpec = new SecretKeySpec(KEY.getBytes(UTF8), "AES");
    private final IvParameterSpec mIvSpec = new IvParameterSpec(IV.getBytes(UTF8));

    public byte[] encrypt(String text) throws GeneralSecurityException {
        if (text == null || text.length() == 0) {
            throw new GeneralSecurityException("Empty string");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, mKeySpec, mIvSpec);
        return cipher.doFinal(padString(text).getBytes(UTF8));
    }

    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String padString(String source) {
        StringBuilder sb = new StringBuilder(source);
        while (sb.toString().getBytes(UTF8).length % 16 != 0) {
            sb.append(' ');
        }
        return sb.toString();
    }
}
