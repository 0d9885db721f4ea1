/*
 * A blade direction page with no behaviour of its own: each constructor hands its arguments
 * straight to CookPageRotateGuidedView, so layout, parameter handling and controls all come from
 * that class.
 */
package com.dalrodor.library.device.widget.veltatra.page;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dalrodor.library.device.widget.veltatra.entity.CookRotateParam;

/**
 * The blade direction page of the modern manual cook screen.
 */
public class CookPageRotateModernView extends CookPageRotateGuidedView {

    public CookPageRotateModernView(Context context) {
        super(context);
    }

    /**
     * The parameter goes on to the parent's constructor, which owns all of its use.
     */
    public CookPageRotateModernView(Context context, CookRotateParam cookRotateParam) {
        super(context, cookRotateParam);
    }

    public CookPageRotateModernView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookPageRotateModernView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
