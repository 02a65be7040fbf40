package com.pririren.yunyue.newvalue;

/**
 * The answer of login / thirdLogin / threeLogin.
 */
public class LoginDataValue {

    private int uid;
    private String token;
    private String rongCloudToken;
    private int isDailySignIn;

    public int getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getRongCloudToken() {
        return rongCloudToken;
    }

    public int getIsDailySignIn() {
        return isDailySignIn;
    }
}
