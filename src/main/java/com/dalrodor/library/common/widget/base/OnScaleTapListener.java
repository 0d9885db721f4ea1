/*
 * Setters a scalable view exposes, named like ScaleHelper's setters for moving out, scaling on or
 * off, shrink rate and click listener.
 */
package com.dalrodor.library.common.widget.base;

import android.view.View;

/**
 * Views that shrink while pressed and spring back on release, driven by a {@link ScaleHelper}.
 */
public interface OnScaleTapListener {

    void setMoveEnable(boolean enable);

    void setScaleClickListener(View.OnClickListener onClickListener);

    void setScaleEnable(boolean enable);

    void setScaleRate(float rate);
}
