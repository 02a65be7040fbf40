package com.pririren.yunyue.utils;

/**
 * 字符串内容判断
 */
public class RegexChk {

    /** 全部是数字 */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("\\d+");
    }

    /** 含有汉字 */
    public static boolean isContainChinese(String str) {
        return str != null && str.matches(".*[\\u4e00-\\u9fa5].*");
    }

    /** 全部是英文字母 */
    public static boolean isEnglishAlphabet(String str) {
        return str != null && str.matches("[a-zA-Z]+");
    }
}
