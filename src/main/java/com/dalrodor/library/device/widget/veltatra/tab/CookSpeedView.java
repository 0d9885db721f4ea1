/*
 * Speed item that shows a speed number as text. The value comes either through the observer
 * registered on the CookSpeedParam given to the constructor or through setCookParams. Both paths
 * write String.valueOf of getSpeedValue into tvSpeedValue.
 */
package com.dalrodor.library.device.widget.veltatra.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;

/**
 * 速度View
 */
public class CookSpeedView extends VeltaTraBaseView {

    private TextView tvSpeedValue;

    private CookSpeedParam cookSpeedParam;

    public CookSpeedView(Context context) {
        super(context);
        // Only this constructor and the param constructor fix type 3; the attribute constructors
        // leave the type to the base.
        cookViewType = 3;
    }

    public CookSpeedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookSpeedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CookSpeedView(Context context, boolean enable, int cookViewType) {
        super(context, enable, cookViewType);
    }

    public CookSpeedView(Context context, CookSpeedParam cookSpeedParam) {
        // The enabled flag comes from the param, and type 3 is passed to the base constructor.
        super(context, cookSpeedParam.isEnable(), 3);
        this.cookSpeedParam = cookSpeedParam;
        this.cookSpeedParam.setObserver(observer);
    }

    private Observer<CookBaseParams> observer = new Observer<CookBaseParams>() {
        @Override
        public void onChanged(CookBaseParams cookBaseParams) {
            // The cast assumes the param notifies only with a CookSpeedParam.
            CookSpeedParam cookSpeedParam = (CookSpeedParam) cookBaseParams;

            setSpeedValue(String.valueOf(cookSpeedParam.getSpeedValue()));
        }
    };

    private void setSpeedValue(String speedValue) {
        tvSpeedValue.setText(speedValue);
    }


    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_view_speed_control;
    }

    @Override
    protected void initViews() {
        root = findViewById(R.id.lib_widget_view_speed_control_root);
        shadowLayout = findViewById(R.id.lib_widget_view_speed_control_shadow_layout);
        imgArrow = findViewById(R.id.lib_widget_view_speed_control_img_arrow);
        bg = findViewById(R.id.lib_widget_view_speed_control_rl_bg);
        tvTitle = findViewById(R.id.view_speed_control_tv_speed);
        tvSpeedValue = findViewById(R.id.view_speed_control_tv_speed_value);
        imgIcon = findViewById(R.id.view_temperature_control_img);
    }

    @Override
    public void reset() {

    }

    @Override
    public void setCookParams(CookBaseParams cookBaseParams) {
        if (cookBaseParams instanceof CookSpeedParam) {
            // A matching param also replaces the stored one; other types, null included, leave
            // both the text and the field unchanged.
            cookSpeedParam = (CookSpeedParam) cookBaseParams;
            setSpeedValue(String.valueOf(cookSpeedParam.getSpeedValue()));

        }
    }


}
