/*
 * Forwards single and batch Note inserts, and reset, to a NoteReceiver with no conversion or
 * checks. The other Command methods keep the BaseCommand defaults.
 */
package com.dalrodor.library.device.database.command;

import com.dalrodor.library.device.database.base.BaseCommand;
import com.dalrodor.library.device.database.model.Note;
import com.dalrodor.library.device.database.receiver.NoteReceiver;

import java.util.List;

public class NoteCommand extends BaseCommand<Note> {
    private final NoteReceiver receiver;

    public NoteCommand(NoteReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public long insert(Note note) {
        return receiver.insert(note);
    }

    @Override
    public void insert(List<Note> notes) {
        receiver.insert(notes);
    }

    @Override
    public void reset() {
        receiver.reset();
    }

}
