/*
 * Reads one color attribute at construction and reports it from getSolidColor, which the View
 * framework uses as the fade color when it is non-zero.
 */
package com.dalrodor.library.common.widget.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.dalrodor.library.common.widget.R;

/**
 * ScrollView whose fading edges fade into the color given by the attribute
 * <b>fading_edge_color</b>.
 */
public class FadingScrollView extends ScrollView {


    private int fadingColor;

    public FadingScrollView(Context context) {
        this(context, null);
    }

    public FadingScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FadingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttrs(attrs);
    }

    protected void initAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.FadingScrollView);
            // Without the attribute, fadingColor stays 0, and a zero solid color makes the View
            // draw its default translucent fading edges.
            if (array.hasValue(R.styleable.FadingScrollView_fading_edge_color)) {
                fadingColor = array.getInt(R.styleable.FadingScrollView_fading_edge_color, 0);
            }

            array.recycle();
        }
    }

    /**
     * The View calls this while drawing its edges; nothing but initAttrs writes fadingColor, so
     * the color is fixed after construction.
     */
    @Override
    public int getSolidColor() {
        return fadingColor;
    }
}
