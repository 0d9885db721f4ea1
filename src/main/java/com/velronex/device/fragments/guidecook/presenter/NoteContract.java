package com.velronex.device.fragments.guidecook.presenter;

/**
 * Marker interface for the note presenter
 */
public interface NoteContract extends Presenter {

}
