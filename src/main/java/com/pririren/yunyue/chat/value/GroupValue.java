/*
 * Maps one row of the group_value table through xUtils annotations. It also carries two values
 * that are not columns: the user's GroupSettingValue for the group and a boolean selection flag.
 * Only getGroup_logo changes a value on the way out, turning null into an empty string.
 */
package com.pririren.yunyue.chat.value;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "group_value")
public class GroupValue implements Serializable {
    @Column(autoGen = true, isId = true, name = "id", property = "NOT NULL")
    private int id;
    @Column(name = "group_id")
    private int group_id;
    @Column(name = "group_name")
    private String group_name;
    @Column(name = "group_about")
    private String group_about;
    @Column(name = "group_logo")
    private String group_logo;
    @Column(name = "group_create_user_id")
    private int group_create_user_id;
    /**
     * The Java field name differs from the column: userCount is stored as group_user_count.
     */
    @Column(name = "group_user_count")
    private int userCount;
    private GroupSettingValue groupUser;

    private boolean isChoose;

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public GroupSettingValue getGroupUser() {
        return groupUser;
    }

    public void setGroupUser(GroupSettingValue groupUser) {
        this.groupUser = groupUser;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_about() {
        return group_about;
    }

    public void setGroup_about(String group_about) {
        this.group_about = group_about;
    }

    public String getGroup_logo() {
        // Turns a missing logo into "", so callers can use the result without a null check. The
        // field itself may still be null.
        return group_logo == null ? "" : group_logo;
    }

    public void setGroup_logo(String group_logo) {
        this.group_logo = group_logo;
    }

    public int getGroup_create_user_id() {
        return group_create_user_id;
    }

    public void setGroup_create_user_id(int group_create_user_id) {
        this.group_create_user_id = group_create_user_id;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

}
