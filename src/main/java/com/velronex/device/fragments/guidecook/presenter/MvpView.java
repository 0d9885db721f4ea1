package com.velronex.device.fragments.guidecook.presenter;

/**
 * Marker interface for MVP views
 */
public interface MvpView {
}
