/*
 * Every wrapper holds one Android database, and every call is handed straight on to it.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;

/**
 * Stand-in for SQLCipher for Android (net.zetetic), whose native library does not load on the JVM
 * that Robolectric runs: greenDAO's encrypted database (DBManager opens it with
 * getEncryptedWritableDb) reaches it through these members only. It hands every call on to
 * Android's own SQLite database and does not encrypt: the password opens nothing. Nothing needs
 * starting; {@link SQLiteOpenHelper} creates the file under the app's database folder.
 */
public class SQLiteDatabase {

    /** Factory for cursors; SQLCipher's open helper takes one, this stand-in ignores it. */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** SQLCipher loads its native library here; Android's SQLite needs none. */
    public static void loadLibs(Context context) {
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    /**
     * Each Android cursor is wrapped in a CursorWrapper so that it satisfies net.sqlcipher.Cursor;
     * the wrapper hands every cursor call on unchanged.
     */
    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return new WrappedCursor(db.rawQuery(sql, selectionArgs));
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public boolean inTransaction() {
        return db.inTransaction();
    }

    public boolean isDbLockedByCurrentThread() {
        return db.isDbLockedByCurrentThread();
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public void close() {
        db.close();
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(db.compileStatement(sql));
    }

    private static final class WrappedCursor extends CursorWrapper implements net.sqlcipher.Cursor {
        WrappedCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
