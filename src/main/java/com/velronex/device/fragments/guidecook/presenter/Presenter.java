package com.velronex.device.fragments.guidecook.presenter;

/**
 * Marker interface for presenters
 */
public interface Presenter {
}
