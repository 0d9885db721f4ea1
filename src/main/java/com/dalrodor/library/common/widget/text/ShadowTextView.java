/*
 * Wraps a CommonTextView inside a ShadowLayout and exposes text, color, size and font setters that
 * update both its own fields and the inner view. The constructor builds the centered child first
 * and then reads the ShadowTextLayout attributes onto it. The remaining methods forward
 * touch-scaling options to the child unchanged.
 */
package com.dalrodor.library.common.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.dalrodor.library.common.widget.R;
import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.util.ScreenUtils;

public class ShadowTextView extends ShadowLayout {
    private CommonTextView textView;
    private float textSize;
    private String text;
    private int textColor;
    private int fontType = FontUtils.FONT_QUICKSAND_MEDIUM;
    private Context context;


    public ShadowTextView(Context context) {
        this(context, null);
    }

    public ShadowTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        textView = new CommonTextView(context);
        // MATCH_PARENT plus center gravity keeps the text centered in whatever size the shadow
        // layout gives the child.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
        // the text view must exist before the attributes are applied to it
        initAttrs(context, attrs);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Empty or null text leaves the child's text as initAttrs set it.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = getTypedArray(context, attrs, R.styleable.ShadowTextLayout);
        // When no typed array comes back, no attribute values are read and none are applied to the
        // child.
        if (array == null) {
            return;
        }

        text = array.getString(R.styleable.ShadowTextLayout_text);
        // The size is read in pixels and applied to the text view in pixels.
        textSize = array.getDimension(R.styleable.ShadowTextLayout_text_size, ScreenUtils.dp2px(context, 18));
        // With no text_color set, the text view keeps its current color.
        textColor = array.getColor(R.styleable.ShadowTextLayout_text_color, textView.getCurrentTextColor());
        // The default matches the field's initializer, FONT_QUICKSAND_MEDIUM.
        fontType = array.getInt(R.styleable.ShadowTextLayout_text_font, FontUtils.FONT_QUICKSAND_MEDIUM);

        // The array can be recycled here because only the copied fields are used from this point
        // on.
        array.recycle();

        textView.setText(text);
        setFont(fontType);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
    }

    /**
     * This and the touch-scale setters below only forward to the inner text view.
     */
    public void performTouchScale() {
        textView.performTouchScale();
    }

    /**
     * The id goes through FontUtils.getFontTypeface, so an unknown id loads DINPro-Regular and a
     * missing asset throws.
     */
    public void setFont(int fontType) {
        this.fontType = fontType;

        Typeface typeface = FontUtils.getFontTypeface(context, fontType);
        textView.setTypeface(typeface);
    }

    public void setMoveEnable(boolean moveEnable) {
        textView.setMoveEnable(moveEnable);
    }

    public void setScaleClickListener(View.OnClickListener onClickListener) {
        textView.setScaleClickListener(onClickListener);
    }

    public void setScaleEnable(boolean scaleEnable) {
        textView.setScaleEnable(scaleEnable);
    }

    public void setScaleRate(float scaleRate) {
        textView.setScaleRate(scaleRate);
    }

    public void setText(String text) {
        this.text = text;
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textColor = color;
        textView.setTextColor(color);
    }

    /**
     * Passes the value through setTextSize(float), which a TextView reads as sp, whereas
     * construction sets the size in pixels.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textView.setTextSize(textSize);
    }
}
