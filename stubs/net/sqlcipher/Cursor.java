package net.sqlcipher;

/**
 * Stand-in for SQLCipher's cursor type (net.sqlcipher.Cursor), which greenDAO's encrypted
 * database hands on as an android.database.Cursor. See {@link net.sqlcipher.database.SQLiteDatabase}.
 */
public interface Cursor extends android.database.Cursor {
}
