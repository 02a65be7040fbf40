/*
 * Stores the groups the current user belongs to in the local database. Saving a group first
 * deletes its row and the user's settings for it. It then records the user's membership through
 * GroupUserDbOper, stores the group's settings through GroupSetDbOper, and saves the group row.
 * Update methods load the row with getGroupById, change one field and write only that column. For
 * name and logo they also refresh RongIM's group cache under "group_" plus the group id. Errors
 * are printed and swallowed.
 */
package com.pririren.yunyue.db;

import android.net.Uri;

import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.GroupUserValue;
import com.pririren.yunyue.chat.value.GroupValue;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class GroupDbOper {
    private static GroupDbOper instance;

    public static GroupDbOper getInstance() {
        if (instance == null) {
            instance = new GroupDbOper();
        }
        return instance;
    }

    /**
     * Saves groups one at a time, and a null list does nothing. Unlike
     * ContactDbOper.saveOrUpdateAll, it removes no stored groups missing from the list.
     */
    public void saveOrUpdateAll(List<GroupValue> groupValues) {
        if (groupValues != null) {
            for (GroupValue contactValue : groupValues) {
                saveOrUpdate(contactValue);
            }
        }
    }

    public void saveOrUpdate(GroupValue groupValue) {
        // Clearing first means the group row and this user's settings row are written fresh on
        // each save, not duplicated.
        delete(groupValue.getGroup_id());
        // The membership row carries only the group id and the current user id.
        // GroupUserDbOper.saveOrUpdate replaces any row already stored for that pair.
        GroupUserValue groupUserValue = new GroupUserValue();
        groupUserValue.setFriend_group_id(groupValue.getGroup_id());
        groupUserValue.setUser_id(UserUtils.getUserId());
        GroupUserDbOper.getInstance().saveOrUpdate(groupUserValue);
        if (groupValue.getGroupUser() != null) {
            GroupSetDbOper.getInstance().saveOrUpdate(groupValue.getGroupUser());
        }
        try {
            DbHelper.getDbManager().saveOrUpdate(groupValue);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the group row by group_id alone, then the current user's settings for it. Membership
     * rows are left in place.
     */
    public void delete(int groupId) {
        try {
            DbHelper.getDbManager().delete(GroupValue.class, WhereBuilder.b().and("group_id", "=", groupId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        GroupSetDbOper.getInstance().delete(groupId, UserUtils.getUserId());
    }

    public GroupValue getGroupById(int groupId) {
        try {
            GroupValue groupValue = DbHelper.getDbManager().selector(GroupValue.class).where("group_id", "=", groupId).findFirst();
            return groupValue;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void updateGroupName(int groupId, String groupName) {
        try {
            // getGroupById catches its own errors and returns null, so a DbException here can only
            // come from update.
            GroupValue groupValue = getGroupById(groupId);

            if (groupValue != null) {
                groupValue.setGroup_name(groupName);
                DbHelper.getDbManager().update(groupValue,"group_name");
                // Rebuilds the RongIM group with the new name and the stored logo. A null logo
                // gives a null Uri.
                RongIM.getInstance().refreshGroupInfoCache(new Group("group_" + groupId, groupValue.getGroup_name(), groupValue.getGroup_logo() == null ? null : Uri.parse(groupValue.getGroup_logo())));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    public void updateGroupAbout(int groupId, String groupAbout) {
        try {
            GroupValue groupValue = getGroupById(groupId);
            if (groupValue != null) {
                groupValue.setGroup_about(groupAbout);
                DbHelper.getDbManager().update(groupValue,"group_about");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void updateGroupLogo(int groupId, String groupLogo) {
        try {
            GroupValue groupValue = getGroupById(groupId);
            if (groupValue != null) {
                groupValue.setGroup_logo(groupLogo);
                DbHelper.getDbManager().update(groupValue, "group_logo");
                // groupLogo must be non-null, because Uri.parse throws on null.
                RongIM.getInstance().refreshGroupInfoCache(new Group("group_" + groupId, groupValue.getGroup_name(), Uri.parse(groupLogo)));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored count, subtracts one and writes back only group_user_count, so 12 becomes
     * 11. There is no floor, so a count of 0 is stored as -1.
     */
    public void decreaseGroupUserCount(int groupId) {
        try {
            GroupValue groupValue = getGroupById(groupId);
            if (groupValue != null) {
                int count = groupValue.getUserCount();
                count--;
                groupValue.setUserCount(count);
                DbHelper.getDbManager().update(groupValue,"group_user_count");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
