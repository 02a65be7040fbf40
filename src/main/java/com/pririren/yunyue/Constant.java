package com.pririren.yunyue;

import android.os.Environment;

/**
 * Addresses and shared values. Every server address comes from the one setting
 * R.string.server_url (res/values/config.xml).
 */
public class Constant {

    /** Local folder of the app's files (lock, stickers, videos, apk), ending in "/". */
    public static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/yunyue/";

    /** Base address of the business (merchant) API, no trailing slash. */
    public static String BusinessIp = getServerUrl() + "/business";

    /** Game page that YunGameLoadWebViewActivity loads. */
    public static String GAME_LOADURL = getServerUrl() + "/game";

    /** Status bar height; 23 means not measured yet. */
    public static int STATUS_HEIGHT = 23;

    /** Names of the supplier's qualification documents, one upload slot each. */
    public static final String[] datumstrs = {"营业执照", "税务登记证", "组织机构代码证", "食品流通许可证", "食品生产许可证", "其他资质"};

    public static String FLASH_FLAG2 = "0";

    public static String ORDERID = "";

    public static String RegistrationID = "";

    public static String getServerUrl() {
        return ZApplication.getInstance().getString(R.string.server_url);
    }
}
