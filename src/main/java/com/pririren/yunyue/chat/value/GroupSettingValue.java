/*
 * Maps one row of the group_set table through xUtils annotations. The row holds one user's
 * settings inside a group: the message setting, the nickname-display flag, the group nickname, the
 * background, the user-group type and two time values. These are kept as plain ints and strings,
 * with no validation or interpretation in this class, so their meaning is set by the code that
 * fills them. GroupValue carries an instance in its unmapped groupUser field.
 */
package com.pririren.yunyue.chat.value;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "group_set")
public class GroupSettingValue implements Serializable {

        /**
         * Generated by the database on insert (autoGen), so a new instance holds 0 until it is
         * saved.
         */
        @Column(autoGen = true, isId = true, name = "id")
        private int id;
        /**
         * Both this id and friend_group_id are plain int columns with no declared link to other
         * tables. 0 is what an unset field holds.
         */
        @Column(name = "user_id")
        private int user_id;
        /**
         * An int code with no constants or checks in this class, so the setter accepts any value.
         */
        @Column(name = "group_message_set")
        private int group_message_set;
        @Column(name = "friend_group_id")
        private int friend_group_id;
        /**
         * 是否显示昵称
         */
        @Column(name = "group_isshow_nickname")
        private int group_isshow_nickname;
        /**
         * 我在本群的昵称
         */
        @Column(name = "group_nickname")
        private String group_nickname;
        /**
         * 群聊背景
         */
        @Column(name = "group_message_background")
        private String group_message_background;
        /**
         * Stored as a 32-bit int column, which holds at most 2147483647. A time counted in seconds
         * since 1970 fits, but one counted in milliseconds would not. The unit is not fixed by
         * this class.
         */
        @Column(name = "group_overlook_time")
        private int group_overlook_time;
        /**
         * 群用户组
         */
        @Column(name = "group_user_type")
        private int group_user_type;
        /**
         * Uses the same int storage as the overlook time above, with the same range limit.
         */
        @Column(name = "group_join_time")
        private int group_join_time;

        /**
         * The getters and setters below are plain field access, with no null or range checks.
         */
        public int getId() {
                return id;
        }

        public void setId(int id) {
                this.id = id;
        }

        public int getUser_id() {
                return user_id;
        }

        public void setUser_id(int user_id) {
                this.user_id = user_id;
        }

        public int getGroup_message_set() {
                return group_message_set;
        }

        public void setGroup_message_set(int group_message_set) {
                this.group_message_set = group_message_set;
        }

        public int getFriend_group_id() {
                return friend_group_id;
        }

        public void setFriend_group_id(int friend_group_id) {
                this.friend_group_id = friend_group_id;
        }

        public int getGroup_isshow_nickname() {
                return group_isshow_nickname;
        }

        public void setGroup_isshow_nickname(int group_isshow_nickname) {
                this.group_isshow_nickname = group_isshow_nickname;
        }

        public String getGroup_message_background() {
                return group_message_background;
        }

        public void setGroup_message_background(String group_message_background) {
                this.group_message_background = group_message_background;
        }

        public int getGroup_overlook_time() {
                return group_overlook_time;
        }

        public void setGroup_overlook_time(int group_overlook_time) {
                this.group_overlook_time = group_overlook_time;
        }

        public int getGroup_user_type() {
                return group_user_type;
        }

        public void setGroup_user_type(int group_user_type) {
                this.group_user_type = group_user_type;
        }

        public int getGroup_join_time() {
                return group_join_time;
        }

        public void setGroup_join_time(int group_join_time) {
                this.group_join_time = group_join_time;
        }

        public String getGroup_nickname() {
                return group_nickname;
        }

        public void setGroup_nickname(String group_nickname) {
                this.group_nickname = group_nickname;
        }
}
