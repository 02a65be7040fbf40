/*
 * Holds the app's single xUtils DbManager for "yunyue.db". init must run before any DbOper class
 * touches the database, because getDbManager returns null until then. The upgrade listener is
 * empty, so a version change runs no migration.
 */
package com.pririren.yunyue.db;

import org.xutils.DbManager;
import org.xutils.x;

public class DbHelper {
    private static DbManager dbManager;

    private static DbManager.DbUpgradeListener dbOpenListener = new DbManager.DbUpgradeListener() {
        @Override
        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
        }
    };

    public static void init() {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("yunyue.db")
                .setDbVersion(0)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // Write-ahead logging lets SQLite readers proceed while a write is in
                        // progress.
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(dbOpenListener)
                .setAllowTransaction(true);
        dbManager = x.getDb(daoConfig);
    }


    public static DbManager getDbManager() {
        return dbManager;
    }
}
