/*
 * Shows and changes the blade direction of one CookRotateParam, with the shown direction held in
 * newAnti. A tap flips it, add sets clockwise and minus sets counterclockwise, all through
 * changeDirection. In direct mode changeDirection writes the parameter at once; in confirm mode it
 * shows the confirm button only while newAnti differs from the parameter. Confirm writes newAnti
 * and reports the change, while revert and setCookParams reset newAnti from the parameter and hide
 * the button.
 */
package com.dalrodor.library.device.widget.veltatra.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookRotateParam;

/**
 * The page of the blade direction: a tap turns the direction round, the knob turned right turns it
 * clockwise and turned left counterclockwise. The new direction goes to the parameter at once, or,
 * while the parameters may not change directly, when confirmed.
 */
public class CookPageRotateGuidedView extends CookPageBaseView {

    /**
     * Protected so the classic page can reach it; it stays null until a constructor or
     * setCookParams supplies it.
     */
    protected CookRotateParam cookRotateParam;
    private ImageView imgRotate;
    private TextView tvDirection;
    /** The direction shown, which may wait for the confirm. */
    private boolean newAnti;

    public CookPageRotateGuidedView(Context context) {
        super(context);
    }

    public CookPageRotateGuidedView(Context context, CookRotateParam cookRotateParam) {
        super(context);
        // This constructor only stores the parameter. It neither redraws the direction nor sets
        // the enabled state; setCookParams does both.
        this.cookRotateParam = cookRotateParam;
        cookViewType = 4;
    }

    public CookPageRotateGuidedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookPageRotateGuidedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_view_rotate_page;
    }

    @Override
    protected void initViews() {
        rootView = findViewById(R.id.lib_widget_view_rotate_page_root);
        imgRotate = findViewById(R.id.lib_widget_view_rotate_page_img_rotate);
        tvDirection = findViewById(R.id.lib_widget_view_rotate_page_tv_direction);
        slBtnShadowLayout = findViewById(R.id.lib_widget_cooking_view_confirm_button_sl_confirm_layout);
        tvConfirm = findViewById(R.id.lib_widget_cooking_view_tv_confirm_button);
        imgRotate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap flips the shown direction, not the parameter's, so two taps in confirm
                // mode return to the stored direction and hide the button.
                changeDirection(!newAnti);
            }
        });
        tvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmJogDialParamChanged();
            }
        });
        // The button stays hidden until a change is waiting for the confirm.
        setConfirmButtonVisibility(View.GONE);
    }

    @Override
    public void add() {
        // Turning the knob right (add) means clockwise, anti false; turning it left (minus) means
        // anti true.
        changeDirection(false);
    }

    @Override
    public void minus() {
        changeDirection(true);
    }

    private void changeDirection(boolean anti) {
        // The change is ignored while the page is disabled, when there is no parameter, or when
        // the parameter has no rotation.
        if (!isEnable || cookRotateParam == null || !cookRotateParam.isRotate()) {
            return;
        }
        newAnti = anti;
        showDirection(anti, cookRotateParam.isRotate());
        if (isChangeCookParamDirectly) {
            cookRotateParam.setAnti(anti);
        } else {
            // For example, in confirm mode with the parameter clockwise, minus sets newAnti to
            // true, which differs, so the button shows; add then sets it back to false and hides
            // the button.
            setConfirmButtonVisibility(anti == cookRotateParam.isAnti() ? View.GONE : View.VISIBLE);
        }
    }

    private void showDirection(boolean anti, boolean rotate) {
        // With no rotation only the text changes, and the image keeps its last drawable.
        if (!rotate) {
            tvDirection.setText(R.string.rotate_none);
            return;
        }
        tvDirection.setText(anti ? R.string.rotate_turn_left : R.string.rotate_turn_right);
        imgRotate.setImageResource(anti ? R.drawable.lib_res_selector_img_rotate_anti : R.drawable.lib_res_selector_img_rotate);
    }

    @Override
    public void setCookParams(CookBaseParams baseParams) {
        if (!(baseParams instanceof CookRotateParam)) {
            return;
        }
        cookRotateParam = (CookRotateParam) baseParams;
        newAnti = cookRotateParam.isAnti();
        showDirection(newAnti, cookRotateParam.isRotate());
        // The page shows the parameter's own direction again: nothing waits for the confirm.
        setConfirmButtonVisibility(View.GONE);
        // The page's enabled state follows the parameter's, and changeDirection checks it through
        // isEnable.
        setEnable(cookRotateParam.isEnable());
    }

    @Override
    public void onConfirmJogDialParamChanged() {
        // The parameter is written and the change reported only when the direction really differs;
        // the button is hidden either way.
        if (cookRotateParam != null && newAnti != cookRotateParam.isAnti()) {
            cookRotateParam.setAnti(newAnti);
            cookRotateParam.confirmRotateDirectionChanged();
        }
        setConfirmButtonVisibility(View.GONE);
    }

    @Override
    public void revertValueChanged() {
        if (cookRotateParam != null) {
            // Drops the pending direction by rereading the parameter's own direction.
            newAnti = cookRotateParam.isAnti();
            showDirection(newAnti, cookRotateParam.isRotate());
        }
        setConfirmButtonVisibility(View.GONE);
    }

    @Override
    public boolean isDefaultCookingParam(CookBaseParams cookParams) {
        // True for a rotate parameter whose direction equals the one shown, pending or not; any
        // other parameter type gives false.
        return cookParams instanceof CookRotateParam && ((CookRotateParam) cookParams).isAnti() == newAnti;
    }

    @Override
    public View getGuideHelpTargetView() {
        // The guide points at the direction image, which is the part a tap acts on.
        return imgRotate;
    }
}
