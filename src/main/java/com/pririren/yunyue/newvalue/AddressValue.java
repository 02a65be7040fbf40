package com.pririren.yunyue.newvalue;

/**
 * A phone-book entry and its relation to the user (the "contactList" of getContactStatus).
 */
public class AddressValue {

    private UserDetailValue user;
    private String sortLetters;
    private String name;
    private String status;
    private String phone;

    public UserDetailValue getUser() {
        return user;
    }

    public void setUser(UserDetailValue user) {
        this.user = user;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
