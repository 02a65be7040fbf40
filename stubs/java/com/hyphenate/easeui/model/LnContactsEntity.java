/*
 * Stand-in for this app's addition to EaseUI (com.hyphenate.easeui.model.LnContactsEntity): written
 * from this app's calls. A contact's profile fields.
 */
package com.hyphenate.easeui.model;

public class LnContactsEntity {
    private String friendAlias;
    private String name;
    private String phone;
    private String userAddState;
    private String userId;
    private String userLogo;
    private String userNickName;
    private String sortLetters;
    private String userAddress;
    private String userBigLogo;
    private String userName;
    private String userSex;
    private String userSignature;

    public String getFriendAlias() {
        return friendAlias;
    }

    public void setFriendAlias(String friendAlias) {
        this.friendAlias = friendAlias;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserAddState() {
        return userAddState;
    }

    public void setUserAddState(String userAddState) {
        this.userAddState = userAddState;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserBigLogo() {
        return userBigLogo;
    }

    public void setUserBigLogo(String userBigLogo) {
        this.userBigLogo = userBigLogo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserSignature() {
        return userSignature;
    }

    public void setUserSignature(String userSignature) {
        this.userSignature = userSignature;
    }
}
