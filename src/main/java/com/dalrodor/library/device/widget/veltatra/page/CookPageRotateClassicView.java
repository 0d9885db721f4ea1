/*
 * Reuses the guided blade direction page unchanged for the classic screen. It adds two entry
 * points that both go through setCookParams, which redraws the direction, hides the confirm button
 * and copies the parameter's enabled state.
 */
package com.dalrodor.library.device.widget.veltatra.page;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dalrodor.library.device.widget.veltatra.entity.CookRotateParam;

/**
 * The blade direction page of the classic manual cook screen.
 */
public class CookPageRotateClassicView extends CookPageRotateGuidedView {

    public CookPageRotateClassicView(Context context) {
        super(context);
    }

    public CookPageRotateClassicView(Context context, CookRotateParam cookRotateParam) {
        super(context, cookRotateParam);
    }

    public CookPageRotateClassicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookPageRotateClassicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the given parameter and keeps it for the direction changes.
     */
    public void initCookRotateParam(CookRotateParam cookRotateParam) {
        setCookParams(cookRotateParam);
    }

    /**
     * Shows the blade direction the device reports; the parameter takes it as its current value.
     */
    public void setRotateDirection(boolean anti) {
        if (cookRotateParam != null) {
            // setCookParams then rereads isAnti, so the page shows whatever direction the
            // parameter holds after setInitAnti, and any unconfirmed direction is dropped. Without
            // a parameter this does nothing.
            cookRotateParam.setInitAnti(anti);
            setCookParams(cookRotateParam);
        }
    }
}
