package com.velronex.device.fragments.guidecook.presenter;

/**
 * Marker interface for the note view
 */
public interface NoteDisplayView extends NoteView {

}
