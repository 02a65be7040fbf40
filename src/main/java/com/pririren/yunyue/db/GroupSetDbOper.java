/*
 * Keeps per-user settings rows for groups: the message setting, whether nicknames show, and the
 * chat background. Each row is keyed by friend_group_id and user_id. Saving deletes the matching
 * row and then stores the new one. The update methods find the logged-in user's row with
 * getGroupSet and write a single column. Errors are printed and swallowed.
 */
package com.pririren.yunyue.db;

import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.GroupSettingValue;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class GroupSetDbOper {
    private GroupSetDbOper() {
    }

    private static GroupSetDbOper instance;

    public static GroupSetDbOper getInstance() {
        if (instance == null) {
            instance = new GroupSetDbOper();
        }
        return instance;
    }

    /**
     * Delete-then-save keeps one row per group and user. The pair comes from the value itself, not
     * from the logged-in user.
     */
    public void saveOrUpdate(GroupSettingValue value) {
        try {

            delete(value.getFriend_group_id(), value.getUser_id());
            DbHelper.getDbManager().saveOrUpdate(value);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void delete(int groupId, int userId) {
        try {
            DbHelper.getDbManager().delete(GroupSettingValue.class, WhereBuilder.b().and("friend_group_id", "=", groupId).and("user_id", "=", userId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * No-op when the current user has no settings row for the group. Only saveOrUpdate creates
     * rows.
     */
    public void updateMessageSet(int groupId, int messageSet) {
        GroupSettingValue groupValue = getGroupSet(groupId);
        if (groupValue != null) {
            groupValue.setGroup_message_set(messageSet);
            try {
                DbHelper.getDbManager().update(groupValue, "group_message_set");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    public void updateNicknameShow(int groupId, int showNickname) {
        GroupSettingValue groupValue = getGroupSet(groupId);
        if (groupValue != null) {
            groupValue.setGroup_isshow_nickname(showNickname);
            try {
                DbHelper.getDbManager().update(groupValue, "group_isshow_nickname");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scoped to the logged-in user. Returns null when no row matches or the query fails.
     */
    public GroupSettingValue getGroupSet(int groupId) {
        try {
            GroupSettingValue value = DbHelper.getDbManager().selector(GroupSettingValue.class)
                    .where("user_id", "=", UserUtils.getUserId())
                    .and("friend_group_id", "=", groupId)
                    .findFirst();
            return value;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes only group_message_background and leaves the other settings columns as stored.
     */
    public void updateGroupBg(int groupId, String groupBg) {
        GroupSettingValue groupValue = getGroupSet(groupId);

        if (groupValue != null) {
            groupValue.setGroup_message_background(groupBg);
            try {
                DbHelper.getDbManager().update(groupValue, "group_message_background");

            } catch (DbException e) {
                e.printStackTrace();
            }


        }
    }
}
