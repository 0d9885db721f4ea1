/*
 * Holds one process-wide greenDAO master and session over an encrypted SQLite database, and builds
 * that single instance lazily through a holder class. Callers must run init before getMaster or
 * getSession, which return null until then. closeConnections later closes the helper and clears
 * the session.
 */
package com.dalrodor.library.device.database;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.library.device.database.update.DBUpdateHelper;
import com.dalrodor.library.util.AndroidUtils;
import com.dalrodor.library.util.StringUtils;

public class DBManager {
    public static final String dbName="tgi-v6.db";
    private DaoSession daoSession;
    private DaoMaster daoMaster;
    private DBUpdateHelper dbUpdateHelper;


    /**
     * The nested holder class is loaded only on the first getInstance call, and JVM class
     * initialization makes that one construction thread-safe without locks.
     */
    private static class DBManagerHolder {
        private static DBManager instance = new DBManager();

    }

    public DaoMaster getMaster() {
        return this.daoMaster;
    }

    public void init(Context context) {
        // The database key is the MD5 string of the app signature with its first three characters
        // dropped, so it stays the same for a given signing key.
        String password = StringUtils.stringToMD5(AndroidUtils.getSignature(context)).substring(3);
        dbUpdateHelper = new DBUpdateHelper(context, dbName );
        // The encrypted writable database has to be open before DaoMaster, and then the session,
        // can be built on top of it.
        this.daoMaster = new DaoMaster(dbUpdateHelper.getEncryptedWritableDb(password));
        this.daoSession = daoMaster.newSession();
    }

    private DBManager() {

    }

    public static DBManager getInstance() {
        return DBManagerHolder.instance;
    }


    public DaoSession getSession() {
        return this.daoSession;
    }

    public void closeConnections() {
        closeHelper();
        closeSession();
    }

    private void closeHelper() {
        if (dbUpdateHelper != null) {
            dbUpdateHelper.close();
            // Nulling the helper makes a second closeConnections call skip the close.
            dbUpdateHelper = null;
        }
    }

    private void closeSession() {
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }
    }
}
