/*
 * Stores and looks up user detail rows keyed by user_id. ContactDbOper and GroupUserDbOper attach
 * these rows to contacts and members. Errors are printed and swallowed.
 */
package com.pririren.yunyue.db;

import com.pririren.yunyue.newvalue.UserDetailValue;

import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class UserDbOper {
    private static UserDbOper instance;

    public static UserDbOper getInstance() {
        if (instance == null) {
            instance = new UserDbOper();
        }
        return instance;
    }

    /**
     * A null value is ignored.
     */
    public void saveOrUpdate(UserDetailValue value) {
        if (value != null) {
            try {
                DbHelper.getDbManager().saveOrUpdate(value);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each entry is saved separately, so a failure on one is printed and the rest are still saved.
     */
    public void saveOrUpdateAll(List<UserDetailValue> userDetailValues) {
        if (userDetailValues != null) {
            for (UserDetailValue value : userDetailValues) {
                try {
                    DbHelper.getDbManager().saveOrUpdate(value);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * On a DbException it returns a new empty UserDetailValue instead of null. Otherwise the
     * query's result is returned as is.
     */
    public UserDetailValue findUserDetailByUserId(String userId) {
        try {
            UserDetailValue value = DbHelper.getDbManager().selector(UserDetailValue.class).where("user_id", "=", userId).findFirst();
            return value;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new UserDetailValue();
    }

    /**
     * Takes a long id, while the lookup takes a string, and both compare against user_id. Every
     * matching row is deleted.
     */
    public void deleteUserDetailByUserId(long userId){
        try {
            DbHelper.getDbManager().delete(UserDetailValue.class, WhereBuilder.b().and("user_id", "=", userId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
