/*
 * Maps one contact row of the user_contact table through xUtils annotations and works out the
 * label used to show and sort the contact. The display name prefers the alias, then the attached
 * friend profile's nickname, then the numeric user_friend_id. The pinyin and the index letter are
 * both recomputed from that name on every call. Equality and hashing use user_friend_id alone.
 */
package com.pririren.yunyue.chat.value;

import android.text.TextUtils;

import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.utils.CharacterParser;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "user_contact")
public class ContactValue implements Serializable {
    @Column(autoGen = true, isId = true, name = "id", property = "NOT NULL")
    private int id;
    @Column(name = "owner_id")
    private int ownerId;
    @Column(name = "user_friend_id")
    private int user_friend_id;
    @Column(name = "friend_id")
    private int friend_id;
    @Column(name = "friend_alias")
    private String friend_alias;
    @Column(name = "friend_message_background")
    private String friend_message_background;
    private UserDetailValue friendUser;


    public int getUser_friend_id() {
        return user_friend_id;
    }

    public void setUser_friend_id(int user_friend_id) {
        this.user_friend_id = user_friend_id;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(int friend_id) {
        this.friend_id = friend_id;
    }

    public String getFriend_alias() {
        return friend_alias;
    }

    public void setFriend_alias(String friend_alias) {
        this.friend_alias = friend_alias;
    }

    public UserDetailValue getFriendUser() {
        return friendUser;
    }

    public void setFriendUser(UserDetailValue friendUser) {
        this.friendUser = friendUser;
    }

    public String getShowName() {
        // Example: with an empty alias, a null friendUser and user_friend_id 42, this gives "42".
        // A non-empty alias wins even when friendUser is set.
        return TextUtils.isEmpty(friend_alias) ? (null == friendUser ? user_friend_id + "" : friendUser.getUser_nick_name()) : friend_alias;
    }

    /**
     * 原始的汉语拼音
     */
    public String getPinyYin() {
        return CharacterParser.getInstance().getSelling(getShowName().trim());
    }

    /**
     * 汉语拼音的首字母
     */
    public String getSortLetter() {
        String pinyin = getPinyYin();
        // Takes the first character of the pinyin in upper case and keeps it only if it is a
        // letter from A to Z. An empty pinyin, or one starting with a digit or symbol such as
        // "9abc", yields "#".
        if (pinyin.length() > 0 && !TextUtils.isEmpty(pinyin)) {
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                return sortString.toUpperCase();
            }
        }
        return "#";
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContactValue contactValue = (ContactValue) o;

        // Two contacts with the same user_friend_id count as equal even if their alias, owner or
        // row id differ, so hash-based collections keep only one of them.
        return user_friend_id == contactValue.user_friend_id;

    }

    @Override
    public int hashCode() {
        return user_friend_id;
    }


    public String getFriend_message_background() {
        return friend_message_background;
    }

    public void setFriend_message_background(String friend_message_background) {
        this.friend_message_background = friend_message_background;
    }
}
