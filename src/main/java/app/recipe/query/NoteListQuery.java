/*
 * Loads the notes with status 1 that belong either to the guest id or to the given user, and
 * delivers them as a single list. RawCursorQuery.runQuery runs getSql with getArgs and hands each
 * row to readRow. That fills the notes list before subscribe checks it.
 */
package app.recipe.query;

import android.database.Cursor;

import com.dalrodor.device.library.database.dao.NoteDao;
import com.dalrodor.library.device.database.entity.NoteEntity;
import com.dalrodor.library.net.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class NoteListQuery extends RawCursorQuery<List<NoteEntity>> {

    private final List<NoteEntity> notes = new ArrayList<>();
    private final long userId;

    public NoteListQuery(long userId) {
        super();
        this.userId = userId;
    }

    @Override
    public void readRow(Cursor cursor) {
        // Each column is looked up by the name selected in getSql; a column dropped from the
        // select list would make getColumnIndex return -1.
        NoteEntity note = new NoteEntity();
        note.setStepTranslationId(cursor.getLong(cursor.getColumnIndex(NoteDao.Properties.StepTranslationId.columnName)));
        note.setRecipeTranslationId(cursor.getLong(cursor.getColumnIndex(NoteDao.Properties.RecipeTranslationId.columnName)));
        note.setTitle(cursor.getString(cursor.getColumnIndex(NoteDao.Properties.Title.columnName)));
        note.setNote(cursor.getString(cursor.getColumnIndex(NoteDao.Properties.Note.columnName)));
        note.setLastUpdated(cursor.getString(cursor.getColumnIndex(NoteDao.Properties.LastUpdated.columnName)));
        notes.add(note);
    }

    @Override
    public void subscribe(io.reactivex.rxjava3.core.SingleEmitter<List<NoteEntity>> emitter) {
        runQuery();
        // An empty result is reported as an error, not as an empty list; a null cursor in runQuery
        // also leaves the list empty and ends here.
        if (notes.isEmpty()) {
            emitter.onError(new Throwable());
        } else {
            emitter.onSuccess(notes);
        }
    }

    @Override
    public String[] getArgs() {
        // Binds the guest id and the user id to the two UserId placeholders and 1 to the Status
        // placeholder, so notes of either owner are returned.
        return new String[]{"" + UserManager.getInstance().getGuestId(), "" + userId, "1"};
    }

    @Override
    public String getSql() {
        return "select "+
                NoteDao.Properties.RecipeTranslationId.columnName + ", "+ 
                NoteDao.Properties.StepTranslationId.columnName + ", "+ 
                NoteDao.Properties.Title.columnName + ", "+ 
                NoteDao.Properties.Note.columnName + ", "+ 
                NoteDao.Properties.LastUpdated.columnName + " from "+ 
                "NOTE"+ "   where "+
                " ("+NoteDao.Properties.UserId.columnName + "=? or "+ NoteDao.Properties.UserId.columnName + "=? ) and "+ 
                NoteDao.Properties.Status.columnName + " = ? ";
    }
}
