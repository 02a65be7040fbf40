/*
 * Keeps the current user's contacts in the local xUtils database, and every contact query is
 * scoped by owner_id to the logged-in user id. Saving a contact deletes its old row for that
 * friend, stores the friend's details through UserDbOper, and pushes the name and avatar into
 * RongIM's user info cache. Reading joins each contact back to its stored user details. Database
 * errors are printed and swallowed, so callers get null, an empty list or no change instead of an
 * exception.
 */
package com.pririren.yunyue.db;

import android.net.Uri;

import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.newvalue.UserDetailValue;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class ContactDbOper {
    private static ContactDbOper instance;

    public static ContactDbOper getInstance() {
        if (instance == null) {
            instance = new ContactDbOper();
        }
        return instance;
    }

    /**
     * Replaces the current user's whole contact list. A null list leaves no contacts. If the
     * delete fails, the error is printed and saving continues. Synchronized with getContactList,
     * which the contacts page runs on a background thread, so that it never reads the list half
     * replaced.
     */
    public synchronized void saveOrUpdateAll(List<ContactValue> contactValues) {
        WhereBuilder b = WhereBuilder.b();
        b.and("owner_id", "=", UserUtils.getUserId());
        try {
            DbHelper.getDbManager().delete(ContactValue.class, b);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (contactValues != null) {
            for (ContactValue contactValue : contactValues) {
                saveOrUpdate(contactValue);
            }
        }
    }

    /**
     * The contact's friend user must be non-null, since its user id and logo are read
     * unconditionally.
     */
    public void saveOrUpdate(ContactValue contactValue) {
        // The owner is stamped before saving so the row belongs to the logged-in user and is found
        // by the owner-scoped queries.
        contactValue.setOwnerId(UserUtils.getUserId());
        UserDetailValue userDetailValue = contactValue.getFriendUser();
        // Any existing row for this friend and owner is removed first, so repeated saves leave one
        // row per friend instead of duplicates.
        deleteContactByUserId(userDetailValue.getUser_id());
        if (contactValue.getFriendUser() != null) {
            UserDbOper.getInstance().saveOrUpdate(contactValue.getFriendUser());
        }
        // The RongIM user id is "user_" plus the friend id, so friend 42 becomes "user_42". A null
        // logo gives a null portrait Uri instead of parsing null.
        RongIM.getInstance().refreshUserInfoCache(new UserInfo("user_"+contactValue.getUser_friend_id(),contactValue.getShowName(),
                userDetailValue.getUser_logo() == null ? null : Uri.parse(userDetailValue.getUser_logo())));
        try {
            DbHelper.getDbManager().saveOrUpdate(contactValue);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only this owner's row for the friend. Rows other owners hold for the same friend
     * stay.
     */
    public void deleteContactByUserId(int userId) {
        try {
            DbHelper.getDbManager().delete(ContactValue.class, WhereBuilder.b()
                    .and("user_friend_id", "=", userId)
                    .and("owner_id", "=", UserUtils.getUserId()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads all of the owner's contact rows, then fills each one with the friend's stored details.
     * This costs one extra query per contact.
     */
    public synchronized List<ContactValue> getContactList() {
        List<ContactValue> contactValues;
        try {
            contactValues = DbHelper.getDbManager().selector(ContactValue.class).where("owner_id", "=", UserUtils.getUserId()).findAll();
            if (contactValues != null) {
                for (ContactValue contactValue : contactValues) {
                    // The friend id is turned into a string to match the lookup's parameter, so 42
                    // becomes "42".
                    UserDetailValue detailValue = UserDbOper.getInstance().findUserDetailByUserId(contactValue.getUser_friend_id() + "");
                    contactValue.setFriendUser(detailValue);
                }
                return contactValues;
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

        // Reached when findAll gives null or the query fails, so the result is never null.
        return new ArrayList<>();
    }


    /**
     * Queries UserDetailValue directly instead of going through UserDbOper. It substitutes an
     * empty UserDetailValue when none is stored, so a returned contact always has a friend user.
     * Returns null when the owner has no such contact or the database throws.
     */
    public ContactValue getContactByUserId(String userId){
        try {
            ContactValue contactValue = DbHelper.getDbManager().selector(ContactValue.class).where("user_friend_id","=",userId).and("owner_id","=",UserUtils.getUserId()).findFirst();
            if (contactValue == null){
                return null;
            }else {
                UserDetailValue friendDetail = DbHelper.getDbManager().selector(UserDetailValue.class).where("user_id","=",userId).findFirst();
                if (friendDetail == null){
                    friendDetail = new UserDetailValue();
                }
                contactValue.setFriendUser(friendDetail);
            }
            return contactValue;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Writes only the friend_alias column of the owner's row matched by user_friend_id. Nothing
     * happens when no contact matches.
     */
    public void updateContactAlias(int userId, String alias) {
        try {
            ContactValue contactValue = DbHelper.getDbManager().selector(ContactValue.class).where("owner_id", "=", UserUtils.getUserId()).and("user_friend_id", "=", userId).findFirst();
            if (contactValue != null) {
                contactValue.setFriend_alias(alias);
                DbHelper.getDbManager().update(contactValue,"friend_alias");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on the friend_id column, not on user_friend_id as the other lookups here do, and
     * writes only friend_message_background.
     */
    public void updateBackground(int friendId, String background) {
        try {
            ContactValue contactValue = DbHelper.getDbManager().selector(ContactValue.class).where("owner_id", "=", UserUtils.getUserId()).and("friend_id", "=", friendId).findFirst();
            if (contactValue != null) {
                contactValue.setFriend_message_background(background);
                DbHelper.getDbManager().update(contactValue,"friend_message_background");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
