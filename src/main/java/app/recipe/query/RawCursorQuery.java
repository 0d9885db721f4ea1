/*
 * Base for single-result queries: subclasses supply SQL and arguments, and runQuery runs them on
 * the session's database, passing each row in turn to readRow.
 */
package app.recipe.query;

import android.database.Cursor;

import com.dalrodor.library.device.database.DBManager;

public abstract class RawCursorQuery<T> implements io.reactivex.rxjava3.core.SingleOnSubscribe<T>, QueryMarker {

    public abstract void readRow(Cursor cursor);

    public abstract String getSql();
    public abstract String[] getArgs();

    protected void runQuery() {
        Cursor cursor = DBManager.getInstance().getSession().getDatabase().rawQuery(getSql(), getArgs());
        // A null cursor ends the call with no rows read.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            readRow(cursor);
        }
        cursor.close();
    }
}
