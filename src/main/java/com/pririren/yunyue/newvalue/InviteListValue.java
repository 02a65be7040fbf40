/*
 * Maps an invite-list reply to an error string and a list of entries. Each ListBean entry holds
 * optional parts: a friend request, a group, a group request and a second group request in
 * groupApplyAdmin, along with a user, a type string and a time. Parts not present in the source
 * stay null. The nested bean classes mirror the snake_case keys of those parts and carry only
 * getters and setters.
 */
package com.pririren.yunyue.newvalue;

import java.util.List;

public class InviteListValue {

    private String error;

    private List<ListBean> list;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * The nested bean classes are static, so Gson can create them without an enclosing
     * InviteListValue instance.
     */
    public static class ListBean {

        private FriendApplyBean friendApply;

        private UserDetailValue user;
        /**
         * A free string; nothing in this class ties its value to which of the optional parts is
         * filled.
         */
        private String type;
        /**
         * Held as an int. Gson rejects a JSON value with a fraction, or one outside the int range,
         * with an exception rather than truncating it.
         */
        private int time;

        private GroupBean group;
        private GroupApplyBean groupApply;
        /**
         * Defaults to false unless the source sets it, and callers can toggle it through isChecked
         * and setChecked. Gson matches fields, not accessor names, so the setter's name does not
         * affect parsing.
         */
        private boolean isChecked;
        /**
         * Same type as groupApply but held separately, so a single entry can carry both.
         */
        private GroupApplyBean groupApplyAdmin;

        public GroupApplyBean getGroupApplyAdmin() {
            return groupApplyAdmin;
        }

        public void setGroupApplyAdmin(GroupApplyBean groupApplyAdmin) {
            this.groupApplyAdmin = groupApplyAdmin;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public UserDetailValue getUser() {
            return user;
        }

        public void setUser(UserDetailValue user) {
            this.user = user;
        }

        public FriendApplyBean getFriendApply() {
            return friendApply;
        }

        public void setFriendApply(FriendApplyBean friendApply) {
            this.friendApply = friendApply;
        }

        public GroupBean getGroup() {
            return group;
        }

        public void setGroup(GroupBean group) {
            this.group = group;
        }

        public GroupApplyBean getGroupApply() {
            return groupApply;
        }

        public void setGroupApply(GroupApplyBean groupApply) {
            this.groupApply = groupApply;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        /**
         * Fields of a friend request. Times, source type and state are plain ints, and no range is
         * enforced on any of them.
         */
        public static class FriendApplyBean {
            private int friend_apply_id;
            private int friend_apply_time;
            private int friend_from_type;
            private String friend_apply_msg;
            private int friend_state;
            private int friend_begin_time;

            public int getFriend_apply_id() {
                return friend_apply_id;
            }

            public void setFriend_apply_id(int friend_apply_id) {
                this.friend_apply_id = friend_apply_id;
            }

            public int getFriend_state() {
                return friend_state;
            }

            public void setFriend_state(int friend_state) {
                this.friend_state = friend_state;
            }

            public int getFriend_apply_time() {
                return friend_apply_time;
            }

            public void setFriend_apply_time(int friend_apply_time) {
                this.friend_apply_time = friend_apply_time;
            }

            public int getFriend_begin_time() {
                return friend_begin_time;
            }

            public void setFriend_begin_time(int friend_begin_time) {
                this.friend_begin_time = friend_begin_time;
            }

            public int getFriend_from_type() {
                return friend_from_type;
            }

            public void setFriend_from_type(int friend_from_type) {
                this.friend_from_type = friend_from_type;
            }

            public String getFriend_apply_msg() {
                return friend_apply_msg;
            }

            public void setFriend_apply_msg(String friend_apply_msg) {
                this.friend_apply_msg = friend_apply_msg;
            }
        }

        /**
         * Basic user fields: nickname, id, logo, a sex code and a signature, each with a getter
         * and setter.
         */
        public static class UserBean {
            private String user_nick_name;
            private int user_id;
            private String user_logo;
            private int user_sex;
            private String user_signature;

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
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

            public int getUser_sex() {
                return user_sex;
            }

            public void setUser_sex(int user_sex) {
                this.user_sex = user_sex;
            }

            public String getUser_signature() {
                return user_signature;
            }

            public void setUser_signature(String user_signature) {
                this.user_signature = user_signature;
            }
        }

        /**
         * Group id, logo and name.
         */
        public static class GroupBean {
            private int group_id;
            private String group_logo;
            private String group_name;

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

            public String getGroup_logo() {
                return group_logo;
            }

            public void setGroup_logo(String group_logo) {
                this.group_logo = group_logo;
            }
        }

        /**
         * Fields of a group request. The message and begin time are typed Object, while the other
         * four fields are ints.
         */
        public static class GroupApplyBean {
            private int group_apply_id;
            private int group_state;
            private int group_apply_time;
            private int group_from_type;
            /**
             * With Gson, an Object field takes whatever the JSON holds: a String, a Double for any
             * number, a Boolean, a map for an object, or null. Callers must check the runtime type
             * before using it.
             */
            private Object group_apply_msg;
            private Object group_begin_time;

            public int getGroup_apply_id() {
                return group_apply_id;
            }

            public void setGroup_apply_id(int group_apply_id) {
                this.group_apply_id = group_apply_id;
            }

            public int getGroup_state() {
                return group_state;
            }

            public void setGroup_state(int group_state) {
                this.group_state = group_state;
            }

            public int getGroup_apply_time() {
                return group_apply_time;
            }

            public void setGroup_apply_time(int group_apply_time) {
                this.group_apply_time = group_apply_time;
            }

            /**
             * Returns the value as parsed, so its runtime type depends on the source JSON.
             */
            public Object getGroup_begin_time() {
                return group_begin_time;
            }

            public void setGroup_begin_time(Object group_begin_time) {
                this.group_begin_time = group_begin_time;
            }

            public int getGroup_from_type() {
                return group_from_type;
            }

            public void setGroup_from_type(int group_from_type) {
                this.group_from_type = group_from_type;
            }

            public Object getGroup_apply_msg() {
                return group_apply_msg;
            }

            public void setGroup_apply_msg(Object group_apply_msg) {
                this.group_apply_msg = group_apply_msg;
            }
        }
    }
}
