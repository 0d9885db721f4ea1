/*
 * Rotate item that shows the rotation setting as direction text and an icon. A value arrives
 * either through the observer registered on the CookRotateParam given to the constructor or
 * through setCookParams, and both paths go through setRotate. The tab column calls adjustViewSpace
 * on guided items to set the icon's bottom margin.
 */
package com.dalrodor.library.device.widget.veltatra.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookRotateParam;
import com.dalrodor.library.util.ScreenUtils;

/**
 * 旋转 View
 */
public class CookRotateView extends VeltaTraBaseView {

    private CommonTextView tvDirectionValue;

    private CookRotateParam cookRotateParam;
    private boolean isAnti;

    public CookRotateView(Context context) {
        super(context);
        // Only this constructor and the param constructor set type 4 here; the attribute
        // constructors keep whatever the base sets, and the three-argument one uses the caller's
        // type.
        cookViewType = 4;
    }

    public CookRotateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookRotateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public CookRotateView(Context context, boolean enable, int cookViewType) {
        super(context, enable, cookViewType);
    }


    public CookRotateView(Context context, CookRotateParam cookRotateParam) {
        // The item's enabled flag comes from the param, and type 4 is passed to the base and also
        // set again below.
        super(context, cookRotateParam.isEnable(), 4);
        cookViewType = 4;
        this.cookRotateParam = cookRotateParam;
        this.cookRotateParam.setObserver(observer);
    }

    private Observer<CookBaseParams> observer = new Observer<CookBaseParams>() {
        @Override
        public void onChanged(CookBaseParams cookBaseParams) {
            setRotate((CookRotateParam) cookBaseParams);
        }
    };

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_view_rotate_control;
    }

    @Override
    protected void initViews() {
        root = findViewById(R.id.lib_widget_view_rotate_control_root);
        shadowLayout = findViewById(R.id.lib_widget_view_rotate_control_shadow_layout);
        imgArrow = findViewById(R.id.lib_widget_view_rotate_control_img_arrow);
        bg = findViewById(R.id.lib_widget_view_rotate_control_rl_bg);

        tvTitle = findViewById(R.id.lib_widget_view_rotate_control_tv_direction_title);
        tvDirectionValue = findViewById(R.id.lib_widget_view_rotate_control_tv_direction_value);
        imgIcon = findViewById(R.id.view_rotate_control_img_rotate);
    }


    private void setRotate(CookRotateParam cookRotateParam) {
        this.isAnti = cookRotateParam.isAnti();
        // When rotation is off, only the text changes; the icon keeps whatever the last direction
        // set.
        if (!cookRotateParam.isRotate()) {
            tvDirectionValue.setText(R.string.rotate_none);
        } else {
            // isAnti selects the left-turn text and the anti icon; otherwise the right-turn text
            // and the plain icon are used.
            if (isAnti) {
                tvDirectionValue.setText(R.string.rotate_turn_left);
                this.imgIcon.setImageResource(R.drawable.lib_res_selector_img_rotate_anti);
            } else {
                tvDirectionValue.setText(R.string.rotate_turn_right);
                this.imgIcon.setImageResource(R.drawable.lib_res_selector_img_rotate);
            }
        }

    }

    @Override
    public void reset() {

    }

    @Override
    public void setCookParams(CookBaseParams cookBaseParams) {
        if (cookBaseParams instanceof CookRotateParam) {
            setRotate((CookRotateParam) cookBaseParams);
        }
    }

    /**
     * 调整图标的底部间距
     */
    public void adjustViewSpace() {
        // Requires initViews to have found imgIcon inside a ConstraintLayout; the cast fails for
        // any other kind of layout params.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgIcon.getLayoutParams();
        layoutParams.bottomMargin = ScreenUtils.dp2px(context, 8.0F);
        imgIcon.setLayoutParams(layoutParams);
    }
}
