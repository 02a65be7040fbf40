/*
 * Holds one user's profile as string fields with getters and setters. getUserModelFormLocal builds
 * a fresh instance from the private "lnUser" preferences file, filling most fields from keys of
 * the same name. Missing keys come back as empty strings. The fields it never reads stay null.
 */
package com.pririren.yunyue.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户
 */
public class UserModel {
    /**
     * Static and shared by all instances; getUserModelFormLocal reassigns it on each call, so it
     * always points at the file opened most recently.
     */
    private static SharedPreferences sharedPreferences;

    private String user_id;
    private String user_name;
    private String user_nick_name;
    /**
     * 即时通讯用户名
     */
    private String user_emchat_name;
    /**
     * 头像地址
     */
    private String user_logo;
    /**
     * getUserModelFormLocal never sets this field; only an explicit setter call gives it a value.
     */
    private String user_logo_80_80;
    private String user_logo_120_120;
    private String user_logo_480_480;

    private String user_address;
    private String user_signature;
    /**
     * 推送使用
     */
    private String user_push_channel_id;

    private String user_qr_code;    //二维码地址


    private String row_number;
    private String user_phone;
    private String  user_self_recommend_code; //  自己推荐码
    private String user_recommend_code;  //  推荐码


    private String  user_lastlogin_time; //最后登录时间
    private String user_cover;  //封面
    private String user_sex; //性别
    /**
     * Not filled when loading from preferences, so it is null on a locally loaded model.
     */
    private String friend_alias;  //别名


    private String user_type; //用户类型

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getUser_lastlogin_time() {
        return user_lastlogin_time;
    }

    public void setUser_lastlogin_time(String user_lastlogin_time) {
        this.user_lastlogin_time = user_lastlogin_time;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_cover() {
        return user_cover;
    }

    public void setUser_cover(String user_cover) {
        this.user_cover = user_cover;
    }

    public String getUser_qr_code() {
        return user_qr_code;
    }

    public void setUser_qr_code(String user_qr_code) {
        this.user_qr_code = user_qr_code;
    }

    public String getUser_push_channel_id() {
        return user_push_channel_id;
    }

    public void setUser_push_channel_id(String user_push_channel_id) {
        this.user_push_channel_id = user_push_channel_id;
    }

    public String getUser_self_recommend_code() {
        return user_self_recommend_code;
    }

    public void setUser_self_recommend_code(String user_self_recommend_code) {
        this.user_self_recommend_code = user_self_recommend_code;
    }

    public String getUser_recommend_code() {
        return user_recommend_code;
    }

    public void setUser_recommend_code(String user_recommend_code) {
        this.user_recommend_code = user_recommend_code;
    }

    public String getUser_logo_80_80() {
        return user_logo_80_80;
    }

    public void setUser_logo_80_80(String user_logo_80_80) {
        this.user_logo_80_80 = user_logo_80_80;
    }

    public String getUser_logo_120_120() {
        return user_logo_120_120;
    }

    public void setUser_logo_120_120(String user_logo_120_120) {
        this.user_logo_120_120 = user_logo_120_120;
    }

    public String getUser_logo_480_480() {
        return user_logo_480_480;
    }

    public void setUser_logo_480_480(String user_logo_480_480) {
        this.user_logo_480_480 = user_logo_480_480;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_nick_name() {
        return user_nick_name;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    public String getUser_logo() {
        return user_logo;
    }

    public void setUser_logo(String user_logo) {
        this.user_logo = user_logo;
    }


    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public String getUser_signature() {
        return user_signature;
    }

    public void setUser_signature(String user_signature) {
        this.user_signature = user_signature;
    }

    public String getRow_number() {
        return row_number;
    }

    public void setRow_number(String row_number) {
        this.row_number = row_number;
    }

    public String getFriend_alias() {
        return friend_alias;
    }

    public void setFriend_alias(String friend_alias) {
        this.friend_alias = friend_alias;
    }


    /**
     * Opens the "lnUser" file in MODE_PRIVATE and copies each stored string into a new UserModel,
     * using "" as the default. For example, a file that holds only user_id gives empty strings for
     * name, phone and the rest, but still leaves user_emchat_name, friend_alias and
     * user_logo_80_80 null. getString throws ClassCastException if a key was stored with a
     * non-string type.
     */
    public static UserModel getUserModelFormLocal(Context mcontext) {
        UserModel usermodel = new UserModel();
        sharedPreferences = mcontext.getSharedPreferences("lnUser", Context.MODE_PRIVATE);
        String userCover = sharedPreferences.getString("user_cover", "");
        // The 120x120 logo field is filled from the key "user_logo_thumb", not from a key named
        // after the field.
        String userLogo = sharedPreferences.getString("user_logo_thumb", "");
        String userNickName = sharedPreferences.getString("user_nick_name", "");

        usermodel.setUser_cover(userCover);
        usermodel.setUser_logo_120_120(userLogo);
        usermodel.setUser_nick_name(userNickName);

        usermodel.setUser_id(sharedPreferences.getString("user_id", ""));
        usermodel.setUser_name(sharedPreferences.getString("user_name", ""));
        usermodel.setUser_phone(sharedPreferences.getString("user_phone", ""));

        usermodel.setUser_type(sharedPreferences.getString("user_type", ""));

        usermodel.setUser_lastlogin_time(sharedPreferences.getString("user_lastlogin_time", ""));
        usermodel.setUser_logo(sharedPreferences.getString("user_logo", ""));
        usermodel.setUser_sex(sharedPreferences.getString("user_sex", ""));
        usermodel.setUser_address(sharedPreferences.getString("user_address", ""));
        //用户签名
        usermodel.setUser_signature(sharedPreferences.getString("user_signature", ""));
        // Reads the same "user_cover" key as the earlier read, so the field ends with the same
        // value.
        usermodel.setUser_cover(sharedPreferences.getString("user_cover", ""));
        //二维码
        usermodel.setUser_qr_code(sharedPreferences.getString("user_qr_code", ""));
        //推送渠道标识
        usermodel.setUser_push_channel_id(sharedPreferences.getString("user_push_channel_id", ""));

        usermodel.setUser_self_recommend_code(sharedPreferences.getString("user_self_recommend_code", ""));
        usermodel.setUser_recommend_code(sharedPreferences.getString("user_recommend_code", ""));
        usermodel.setRow_number(sharedPreferences.getString("row_number", ""));
        // Only the 480x480 logo is read from a key with the field's own name; the 80x80 variant is
        // not loaded here.
        usermodel.setUser_logo_480_480(sharedPreferences.getString("user_logo_480_480", ""));
        // The result is a snapshot taken at call time; later writes to the preferences are not
        // reflected unless this method is called again.
        return usermodel;
    }

    public String getUser_emchat_name() {
        return user_emchat_name;
    }

    public void setUser_emchat_name(String user_emchat_name) {
        this.user_emchat_name = user_emchat_name;
    }


}
