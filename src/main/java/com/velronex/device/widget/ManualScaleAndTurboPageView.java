/*
 * Hidden panel that offers optional scale and turbo items. Each item's views are looked up and
 * shown only when its show method is called, which also makes the whole panel visible. Until then,
 * the text-color and enable setters for that item do nothing, while the click-listener setters
 * need the matching show method to have run first. Turbo availability depends on the last scale
 * value passed to updateTurboItem.
 */
package com.velronex.device.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velronex.device.mc30.R;
import com.dalrodor.library.common.widget.text.CommonTextView;

public class ManualScaleAndTurboPageView extends FrameLayout {

    private Context context;
    private LinearLayout scaleItem;
    private LinearLayout turboItem;
    /**
     * Last value given to updateTurboItem; read by canEnableTurbo.
     */
    private int scaleValue;

    public ManualScaleAndTurboPageView(@NonNull Context context) {
        this(context, null);
    }

    public ManualScaleAndTurboPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManualScaleAndTurboPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_manual_cooking_extra_manual_function_layout, this);
        setVisibility(GONE);
    }

    private CommonTextView turboText;
    public void showTurboItem() {
        setVisibility(VISIBLE);
        turboItem = findViewById(R.id.layout_manual_cooking_extra_manual_function_layout_ll_turbo_item);
        turboText = findViewById(R.id.layout_manual_cooking_extra_manual_function_layout_tv_turbo);
        turboItem.setVisibility(VISIBLE);
    }

    private CommonTextView scaleText;
    public void showScaleItem() {
        setVisibility(VISIBLE);
        scaleItem = findViewById(R.id.layout_manual_cooking_extra_manual_function_layout_ll_scale_item);
        scaleText = findViewById(R.id.layout_manual_cooking_extra_manual_function_layout_tv_scale);
        scaleItem.setVisibility(VISIBLE);
    }

    public void setScaleTextColor(int colorResid) {
        if (scaleText != null) {
            scaleText.setTextColor(context.getColor(colorResid));
        }
    }

    public void setTurboTextColor(int colorResid) {
        if (turboText != null) {
            turboText.setTextColor(context.getColor(colorResid));
        }
    }

    public void setTurboItemClickListener(OnClickListener onClickListener) {
        turboItem.setOnClickListener(onClickListener);
    }

    public void setScaleItemClickListener(OnClickListener onClickListener) {
        scaleItem.setOnClickListener(onClickListener);
    }

    public void setScaleItemEnabled(boolean isEnabled) {
        if (scaleItem != null) {
            scaleItem.setEnabled(isEnabled);
            // A disabled item stays visible but is drawn at 30% opacity.
            scaleItem.setAlpha(isEnabled ? 1.0f : 0.3f);
        }
    }

    public void updateTurboItem(int scaleValue, boolean isEnabled) {
        // Stored before the check so that canEnableTurbo sees the new value.
        this.scaleValue = scaleValue;
        if (turboItem != null) {
            turboItem.setEnabled(canEnableTurbo(isEnabled));
            turboItem.setAlpha(canEnableTurbo(isEnabled) ? 1.0f : 0.3f);
        }
    }

    /**
     * True only when the stored scaleValue is below 60 and isEnabled is true. For example, 59 with
     * true enables the item, and 60 with true disables it.
     */
    public boolean canEnableTurbo(boolean isEnabled) {
        return scaleValue < 60 && isEnabled;
    }
}
