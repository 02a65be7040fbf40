package com.pririren.yunyue.chat.value;

import android.text.TextUtils;

import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.utils.CharacterParser;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 群成员（服务器 groupUserList 的一项），由 xUtils 存在表 "group_user" 中。
 * group_user_type：1 为管理员。user 不入库，由 UserDbOper 补上。
 */
@Table(name = "group_user")
public class GroupUserValue implements Serializable {
    @Column(autoGen = true, isId = true, name = "id", property = "NOT NULL")
    private int id;
    @Column(name = "friend_group_id")
    private int friend_group_id;
    @Column(name = "user_id")
    private int user_id;
    @Column(name = "group_user_type")
    private int group_user_type;
    @Column(name = "group_nickname")
    private String group_nickname;
    private UserDetailValue user;

    public int getId() {
        return id;
    }

    public int getFriend_group_id() {
        return friend_group_id;
    }

    public void setFriend_group_id(int friend_group_id) {
        this.friend_group_id = friend_group_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getGroup_user_type() {
        return group_user_type;
    }

    public void setGroup_user_type(int group_user_type) {
        this.group_user_type = group_user_type;
    }

    public String getGroup_nickname() {
        return group_nickname;
    }

    public UserDetailValue getUser() {
        return user;
    }

    public void setUser(UserDetailValue user) {
        this.user = user;
    }

    /**
     * 群昵称优先，其次用户昵称；都没有时显示 user_id
     */
    public String getShowName() {
        if (!TextUtils.isEmpty(group_nickname)) {
            return group_nickname;
        }
        if (user != null && !TextUtils.isEmpty(user.getUser_nick_name())) {
            return user.getUser_nick_name();
        }
        return user_id + "";
    }

    /**
     * 显示名拼音的首字母（A-Z），其他归为 "#"
     */
    public String getSortLetter() {
        String pinyin = CharacterParser.getInstance().getSelling(getShowName().trim());
        if (pinyin.length() > 0) {
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                return sortString;
            }
        }
        return "#";
    }
}
