package com.lq.commen.utils;

import com.pririren.yunyue.utils.AESpass;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5Utils {

    /** UTF-8 字符串的 MD5，32 位小写十六进制 */
    public static String encode(String text) {
        try {
            return AESpass.bytesToHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
