/*
 * Shows a toggle button whose label and arrow icon flip between a normal and a selected state on
 * each tap. The View selected flag is its only state. Attributes from XML supply the icon drawable
 * and both labels, and initViews then applies them and sets the starting label. Each click flips
 * the flag, swaps the label, turns the icon half a turn and reports the new state to an optional
 * listener.
 */
package com.dalrodor.library.device.widget.button;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalrodor.library.device.widget.R;

public class ShowMoreButton extends LinearLayout implements View.OnClickListener {

    private TextView tv;
    private ImageView img;
    private int imgRes;
    private String selectedText, normalText;

    private OnClickShow onClickShow;

    public ShowMoreButton(Context context) {
        // This path skips initAttrs, so imgRes stays 0 and both labels are null. A 0 resource
        // clears the icon background, and a null label shows as empty text.
        super(context);
        initLayout();
        initViews();
    }

    public ShowMoreButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        // initAttrs must run before initViews, because initViews reads imgRes and both labels.
        initAttrs(attrs);
        initViews();
    }

    public ShowMoreButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
        initAttrs(attrs);
        initViews();
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ShowMoreButton);
        // Falls back to the library's selector drawable when the attribute is absent. Missing
        // label attributes come back null.
        imgRes = ta.getResourceId(R.styleable.ShowMoreButton_show_more_img_res, R.drawable.lib_res_selector_img_show_more);
        selectedText = ta.getString(R.styleable.ShowMoreButton_show_more_selected_text);
        normalText = ta.getString(R.styleable.ShowMoreButton_show_more_normal_text);
        ta.recycle();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.lib_widget_view_button_show_more, this);
    }

    private void initText() {
        if (isSelected()) {
            tv.setText(selectedText);
        } else {
            tv.setText(normalText);
        }
    }

    private void initViews() {
        tv = findViewById(R.id.lib_widget_view_button_show_more_tv);
        img = findViewById(R.id.lib_widget_view_button_show_more_img);
        img.setBackgroundResource(imgRes);
        this.setOnClickListener(this);
        initText();
    }

    public void setText(String text) {
        tv.setText(text);
    }

    public String getButtonText() {
        return tv.getText().toString();
    }

    /**
     * Selecting rotates the icon from 0 to 180 degrees, and deselecting turns it from 180 back to
     * 0, each over 200 ms.
     */
    private void startAnimation(View v, boolean isSelected) {
        float startDegree = 0, endDegree = 180;
        if (!isSelected) {
            startDegree = 180;
            endDegree = 0;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, View.ROTATION, startDegree, endDegree);
        objectAnimator.setDuration(200);
        objectAnimator.start();
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped first so the label, the rotation and the callback below all see the
        // new state.
        setSelected(!isSelected());
        initText();
        startAnimation(img, isSelected());
        if (onClickShow != null) {
            if (isSelected()) {
                onClickShow.isSelect();
            } else {
                onClickShow.isNormal();
            }
        }
    }

    public void setOnClickShow(OnClickShow onClickShow) {
        this.onClickShow = onClickShow;
    }

    public interface OnClickShow {
        void isSelect();
        void isNormal();
    }
}
