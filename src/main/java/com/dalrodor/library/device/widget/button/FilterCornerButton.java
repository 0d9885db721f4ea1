/*
 * Shows a filter chip that inflates its own layout into this frame and finds a label and two icons
 * in it. It hides itself when tapped anywhere on it. Callers set the label, a numeric value
 * carried alongside it, and whether the star icon shows.
 */
package com.dalrodor.library.device.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalrodor.library.device.widget.R;

public class FilterCornerButton extends FrameLayout implements View.OnClickListener {

    private TextView tv;
    private ImageView imgClose, imgStar;
    /**
     * Boxed, so it reads null until setValue is called. The view itself never reads it.
     */
    private Long value;

    public FilterCornerButton(Context context) {
        super(context);
        initLayout();
        initViews();
    }

    public FilterCornerButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        initViews();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.lib_widget_view_filter_corner_button, this);
    }

    private void initViews() {
        tv = findViewById(R.id.view_filter_corner_button_tv);
        imgClose = findViewById(R.id.view_filter_corner_button_img_close);
        imgStar = findViewById(R.id.view_filter_corner_button_img_star);
        this.setOnClickListener(this);
    }

    public void setText(String text) {
        tv.setText(text);
    }

    public String getButtonText() {
        return tv.getText().toString();
    }

    public void setValue(long v) {
        this.value = v;
    }

    public Long getValue() {
        return value;
    }

    public void setStarVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden star gives its space back to the layout.
        imgStar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Any tap on the chip hides the whole chip, not just the close icon.
        setVisibility(GONE);
    }
}
