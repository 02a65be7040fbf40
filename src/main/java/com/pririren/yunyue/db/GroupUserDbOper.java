/*
 * Stores group membership rows, each pairing a group id with a user id plus a member type. Saving
 * replaces the row for the same group and user, and also stores the embedded user details through
 * UserDbOper. List reads fill each row's user from those stored details. Queries filter by group
 * id and the user id passed in, not by the logged-in user, so they can cover every member of a
 * group. Errors are printed and swallowed, and the list methods then return an empty list.
 */
package com.pririren.yunyue.db;

import com.pririren.yunyue.chat.value.GroupUserValue;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class GroupUserDbOper {
    private static GroupUserDbOper instance;

    public static GroupUserDbOper getInstance() {
        if (instance == null) {
            instance = new GroupUserDbOper();
        }
        return instance;
    }

    private GroupUserDbOper() {
    }

    /**
     * Finds any existing row for the same group and user, deletes it by its id, then saves the new
     * value, so the pair ends with one row. If the lookup or delete throws, neither the row nor
     * the user details are saved.
     */
    public void saveOrUpdate(GroupUserValue value) {
        GroupUserValue groupUserValue = null;
        try {
            groupUserValue = DbHelper.getDbManager().selector(GroupUserValue.class)
                    .where("friend_group_id", "=", value.getFriend_group_id())
                    .and("user_id", "=", value.getUser_id())
                    .findFirst();
            if (groupUserValue != null) {
                DbHelper.getDbManager().deleteById(GroupUserValue.class,groupUserValue.getId());
            }
            DbHelper.getDbManager().saveOrUpdate(value);
            // User details are stored only after the membership row has been saved.
            if (value.getUser() != null) {
                UserDbOper.getInstance().saveOrUpdate(value.getUser());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every member row of the group, whichever user it belongs to.
     */
    public void deleteByGroupId(int groupId) {
        try {
            DbHelper.getDbManager().delete(GroupUserValue.class, WhereBuilder.b().and("friend_group_id", "=", groupId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs one saveOrUpdate per entry, and each runs its own lookup, delete and save. That makes
     * up to three statements per member, plus the user save.
     */
    public void saveOrUpdateAll(List<GroupUserValue> groupUserValueList) {
        if (groupUserValueList != null) {
            for (GroupUserValue groupUserValue : groupUserValueList) {
                saveOrUpdate(groupUserValue);
            }
        }
    }

    public void delete(int groupId, int userId) {
        try {
            DbHelper.getDbManager().delete(GroupUserValue.class, WhereBuilder.b().and("friend_group_id", "=", groupId).and("user_id", "=", userId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the pair has no row or the query fails.
     */
    public GroupUserValue getGroupUserById(int groupId, int userId) {
        try {
            GroupUserValue groupUserValue = DbHelper.getDbManager().selector(GroupUserValue.class).where("friend_group_id", "=", groupId).and("user_id", "=", userId).findFirst();
            return groupUserValue;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<GroupUserValue> getGroupUserList(int groupId) {
        List<GroupUserValue> groupUserValues;
        try {
            groupUserValues = DbHelper.getDbManager().selector(GroupUserValue.class).where("friend_group_id", "=", groupId).findAll();
            if (groupUserValues != null) {
                for (GroupUserValue value : groupUserValues) {
                    // The lookup takes a string id, so user 7 is passed as "7".
                    value.setUser(UserDbOper.getInstance().findUserDetailByUserId(value.getUser_id() + ""));
                }
                return groupUserValues;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Works like getGroupUserList but keeps only rows whose group_user_type is 1.
     */
    public List<GroupUserValue> getGroupManagerList(int groupId) {
        List<GroupUserValue> groupUserValues;
        try {
            groupUserValues = DbHelper.getDbManager().selector(GroupUserValue.class)
                    .where("friend_group_id", "=", groupId)
                    .and("group_user_type", "=", 1).findAll();
            if (groupUserValues != null) {
                for (GroupUserValue value : groupUserValues) {
                    value.setUser(UserDbOper.getInstance().findUserDetailByUserId(value.getUser_id() + ""));
                }
                return groupUserValues;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Changes only the group_user_type column of an existing row. It is a no-op when the pair has
     * no row, so it never creates membership.
     */
    public void updateGroupUserType(int groupId, int userId, int userType) {
        GroupUserValue groupUserValue = getGroupUserById(groupId, userId);
        if (groupUserValue != null) {
            groupUserValue.setGroup_user_type(userType);
            try {
                DbHelper.getDbManager().update(groupUserValue, "group_user_type");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

}
