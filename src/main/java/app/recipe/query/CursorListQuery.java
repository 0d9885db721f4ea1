/*
 * Base for database tasks run inside an Observable on the session's database. A subclass either
 * overrides getSql, getArgs and readRow and then calls runQuery or executeSql from subscribe, or
 * ignores these hooks and does all its work in subscribe.
 */
package app.recipe.query;

import android.database.Cursor;

import com.dalrodor.library.device.database.DBManager;

import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Base of the queries that an Observable runs on the session's database. A subclass that reads
 * rows supplies the SQL, its bind arguments and a per-row reader; one that works through the
 * commands and receivers only implements subscribe.
 */
public abstract class CursorListQuery<T> implements ObservableOnSubscribe<T>, QueryMarker {

    /**
     * Reads one row of the result; rows arrive in cursor order.
     */
    public void readRow(Cursor cursor) {
    }

    /**
     * The default returns null; a subclass that calls runQuery or executeSql must override it.
     */
    public String getSql() {
        return null;
    }

    /**
     * Values for the '?' placeholders of getSql, in the same order.
     */
    public String[] getArgs() {
        // The default null supplies no bind values, which suits SQL without '?' placeholders.
        return null;
    }

    /**
     * Runs getSql with getArgs and feeds every row to readRow.
     */
    protected void runQuery() {
        Cursor cursor = DBManager.getInstance().getSession().getDatabase().rawQuery(getSql(), getArgs());
        if (cursor == null) {
            return;
        }
        try {
            // readRow receives the cursor already positioned on each row; moving the cursor inside
            // readRow would skip rows.
            while (cursor.moveToNext()) {
                readRow(cursor);
            }
        } finally {
            // Closed in finally, so the cursor is released whether the loop ends normally or
            // readRow throws.
            cursor.close();
        }
    }

    /**
     * Executes getSql with getArgs as a statement that returns no rows.
     */
    protected void executeSql() {
        // Suits insert, update and delete statements; nothing is read back, so any result the
        // statement would produce is lost.
        DBManager.getInstance().getSession().getDatabase().execSQL(getSql(), getArgs());
    }
}
