/*
 * Serves as both a Serializable user profile and an xUtils database entity mapped to the
 * user_detail table, with user_id as the primary key. Only the fields marked @Column become table
 * columns. Identity is decided by user_id alone through equals and hashCode. Two getters turn a
 * null string into an empty one, so callers can use those results without a null check.
 */
package com.pririren.yunyue.newvalue;

import java.io.Serializable;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "user_detail")
public class UserDetailValue implements Serializable {

    @Column(name = "user_address")
    private String user_address;// 省市区街道
    @Column(name = "user_logo")
    private String user_logo;
    /**
     * autoGen = false means the database will not assign ids, so user_id must be set before the
     * object is saved. With the default of zero, every unset instance shares key 0.
     */
    @Column(autoGen = false, isId = true, name = "user_id", property = "NOT NULL")
    private int user_id;
    @Column(name = "user_phone")
    private String user_phone;
    @Column(name = "user_nick_name")
    private String user_nick_name;
    @Column(name = "user_sex")
    private int user_sex;
    @Column(name = "user_signature")
    private String user_signature;  //个性签名
    @Column(name = "user_cover")
    private String user_cover;      //背景图
    @Column(name = "user_level")
    private int user_level;     //当前等级
    @Column(name = "user_level_name")
    private String user_level_name; //用户等级名称
    @Column(name = "user_birthday")
    private String user_birthday;   //用户生日
    private String user_chat_background;   //用户聊天背景


    private int user_level_point;   //用户等级经验值
    private int user_next_level_need_point; //升级需要经验值
    private int user_last_level_point;  //上个级别的经验值

    private String user_no;
    private String user_self_recommend_code; //用户自己的分享码

    /**
     * The field name starts with is, which gives the accessors isSetPaymentPassword and
     * setSetPaymentPassword; bean tools read this as a property called setPaymentPassword.
     */
    private boolean isSetPaymentPassword;// true 设置支付密码 false 未设置密码

    private String hidePhone;
    private float  user_lng;

    public float getUser_lng() {
        return user_lng;
    }

    public void setUser_lng(float user_lng) {
        this.user_lng = user_lng;
    }

    public float getUser_lat() {
        return user_lat;
    }

    public void setUser_lat(float user_lat) {
        this.user_lat = user_lat;
    }

    /**
     * It is declared after its accessors, but field order in source does not change behavior. Like
     * user_lng it is a float, unlike the String lng and lat in YunLianSheValue.
     */
    private float  user_lat;

    public String getHidePhone() {
        return hidePhone;
    }

    public void setHidePhone(String hidePhone) {
        this.hidePhone = hidePhone;
    }

    /**
     * The list is stored by reference, and for serialization it must be a Serializable
     * implementation.
     */
    private List<String> communityImageList;//动态图片

    public String getUser_address() {
        return this.user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public String getUser_logo() {
        // Returns an empty string in place of null, so a caller can call string methods on the
        // result directly; the field itself still holds null until set.
        return this.user_logo == null ? "" : this.user_logo;
    }

    public void setUser_logo(String user_logo) {
        this.user_logo = user_logo;
    }

    public int getUser_id() {
        return this.user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_phone() {
        return this.user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_nick_name() {
        return this.user_nick_name;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserDetailValue that = (UserDetailValue) o;

        // Two instances with user_id 42 are equal even when nickname or logo differ. The getClass
        // check means a subclass instance is never equal to a UserDetailValue.
        return user_id == that.user_id;

    }

    @Override
    public int hashCode() {
        // Returning user_id keeps hashCode consistent with equals, so in a HashSet or as HashMap
        // keys, two profiles with the same id collapse to one entry.
        return user_id;
    }

    public int getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(int user_sex) {
        this.user_sex = user_sex;
    }

    /**
     * Follows the same null-to-empty rule as getUser_logo; the other String getters in this class
     * can still return null.
     */
    public String getUser_signature() {
        return this.user_signature == null ? "" : this.user_signature;
    }

    public void setUser_signature(String user_signature) {
        this.user_signature = user_signature;
    }

    public String getUser_cover() {
        return this.user_cover;
    }

    public void setUser_cover(String user_cover) {
        this.user_cover = user_cover;
    }

    public int getUser_level() {
        return this.user_level;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

    public String getUser_level_name() {
        return this.user_level_name;
    }

    public void setUser_level_name(String user_level_name) {
        this.user_level_name = user_level_name;
    }

    public String getUser_birthday() {
        return this.user_birthday;
    }

    public void setUser_birthday(String user_birthday) {
        this.user_birthday = user_birthday;
    }

    public int getUser_level_point() {
        return this.user_level_point;
    }

    public void setUser_level_point(int user_level_point) {
        this.user_level_point = user_level_point;
    }

    public int getUser_next_level_need_point() {
        return this.user_next_level_need_point;
    }

    public void setUser_next_level_need_point(int user_next_level_need_point) {
        this.user_next_level_need_point = user_next_level_need_point;
    }

    public int getUser_last_level_point() {
        return this.user_last_level_point;
    }

    public void setUser_last_level_point(int user_last_level_point) {
        this.user_last_level_point = user_last_level_point;
    }

    public String getUser_no() {
        return this.user_no;
    }

    public void setUser_no(String user_no) {
        this.user_no = user_no;
    }

    public String getUser_self_recommend_code() {
        return this.user_self_recommend_code;
    }

    public void setUser_self_recommend_code(String user_self_recommend_code) {
        this.user_self_recommend_code = user_self_recommend_code;
    }

    public boolean isSetPaymentPassword() {
        return this.isSetPaymentPassword;
    }

    public void setSetPaymentPassword(boolean setPaymentPassword) {
        this.isSetPaymentPassword = setPaymentPassword;
    }

    public List<String> getCommunityImageList() {
        return communityImageList;
    }

    public void setCommunityImageList(List<String> communityImageList) {
        this.communityImageList = communityImageList;
    }

    public String getUser_chat_background() {
        return user_chat_background;
    }

    public void setUser_chat_background(String user_chat_background) {
        this.user_chat_background = user_chat_background;
    }

}
