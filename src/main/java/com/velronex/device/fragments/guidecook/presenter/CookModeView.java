/*
 * Empty view type for cook mode that adds nothing to MvpView.
 */
package com.velronex.device.fragments.guidecook.presenter;

public interface CookModeView extends MvpView {
}
