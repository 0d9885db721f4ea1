/*
 * Base for single-result database tasks run inside a Maybe. The subclass's subscribe calls
 * runQuery, which streams each row of getSql to readRow, and then emits or completes from whatever
 * readRow collected.
 */
package app.recipe.query;

import android.database.Cursor;

import com.dalrodor.library.device.database.DBManager;

import io.reactivex.rxjava3.core.MaybeOnSubscribe;

/**
 * Base of the queries that a Maybe runs on the session's database: the subclass supplies the SQL,
 * its bind arguments and a per-row reader, and emits its result once the rows are read.
 */
public abstract class ListDatabaseTask<T> implements MaybeOnSubscribe<T>, QueryMarker {

    /**
     * Called once per row with the cursor positioned on that row; it must not move or close the
     * cursor.
     */
    public abstract void readRow(Cursor cursor);

    public abstract String getSql();

    /**
     * Values for the '?' placeholders of getSql, in the same order.
     */
    public abstract String[] getArgs();

    /**
     * Runs getSql with getArgs and feeds every row to readRow.
     */
    protected void runQuery() {
        // A null cursor means readRow is never called, so the subclass sees the same outcome as an
        // empty result.
        Cursor cursor = DBManager.getInstance().getSession().getDatabase().rawQuery(getSql(), getArgs());
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                readRow(cursor);
            }
        } finally {
            // Closed in finally, so the cursor is released even when readRow throws.
            cursor.close();
        }
    }
}
