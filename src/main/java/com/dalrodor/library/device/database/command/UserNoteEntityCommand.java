/*
 * Converts between UserNoteEntity and the Note model around a NoteReceiver. Inserts turn the
 * entity into a Note, and single queries wrap the found Note in a new UserNoteEntity.
 */
package com.dalrodor.library.device.database.command;

import com.dalrodor.library.device.database.base.BaseCommand;
import com.dalrodor.library.device.database.entity.UserNoteEntity;
import com.dalrodor.library.device.database.model.Note;
import com.dalrodor.library.device.database.receiver.NoteReceiver;

import org.greenrobot.greendao.query.WhereCondition;

public class UserNoteEntityCommand extends BaseCommand<UserNoteEntity> {

    private final NoteReceiver receiver;

    public UserNoteEntityCommand(NoteReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public long insert(UserNoteEntity entity) {
        // A null entity is not inserted and yields -1.
        return (entity != null) ? receiver.insert(entity.toModel()) : -1;
    }

    @Override
    public UserNoteEntity query(WhereCondition cond, WhereCondition... condMore) {
        Note note = receiver.query(cond, condMore);

        // Returns null when the receiver finds no matching note.
        return (note == null) ? null : new UserNoteEntity(note);
    }
}
