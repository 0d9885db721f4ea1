/*
 * An EditText that is also its own TransformationMethod. setTransformationForPwd stores a flag and
 * installs the view as the method; after that, getTransformation wraps the text in
 * PasswordCharSequence while the flag is set and returns it unchanged otherwise. A font type read
 * from the text_font XML attribute is applied through FontUtils at construction, and setFont can
 * replace it later.
 */
package com.dalrodor.library.common.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalrodor.library.common.widget.R;

/**
 * 自定义EditText
 */
public class CommonEditText extends AppCompatEditText implements TransformationMethod {

    /**
     * 字体类型
     */
    private int fontType = 0;

    /**
     * 是否为输入框的转化
     */
    private boolean isTransInput;

    public CommonEditText(Context context) {
        this(context, null);
    }

    public CommonEditText(Context context, AttributeSet attrs) {
        // Passes the editTextStyle theme attribute, so inflating from XML without a style still
        // gets the theme's edit text look.
        this(context, attrs, R.attr.editTextStyle);
    }

    public CommonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化属性集
        initAttrs(attrs);
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        if (isTransInput) {
            return new PasswordCharSequence(source);
        } else {
            return source;
        }
    }

    /**
     * 初始化属性集
     */
    protected void initAttrs(AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, no font is applied and fontType
        // stays 0.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CommonEditText);
            fontType = ta.getInt(R.styleable.CommonEditText_text_font, 0);
            setFont(fontType);
            ta.recycle();
        }
    }

    /**
     * Left empty, so a focus change never alters the transformed text.
     */
    @Override
    public void onFocusChanged(View view, CharSequence source, boolean hasFocus, int direction,
                               Rect sourceRect) {

    }

    /**
     * 设置Edit光标在文字尾部
     */
    public void setEditTextSelectionEnd() {
        // Empty or null text leaves the cursor where it is.
        if (TextUtils.isEmpty(getText())) {
            return;
        }
        setSelection(getText().length());
    }

    /**
     * 设置字体
     */
    public void setFont(int fontType) {
        this.fontType = fontType;
        FontUtils.setFont(this, this.fontType);
    }

    /**
     * 设置层转化
     */
    public void setTransformationForPwd(boolean isTransInput) {
        this.isTransInput = isTransInput;
        // Installing the method again after changing the flag makes the view re-transform its
        // text. Passing false still keeps this view as the method, which then returns the text
        // unchanged.
        setTransformationMethod(this);
    }
}
