/*
 * Shows a transparent, full-screen dialog with a spinning image while work runs. onCreate inflates
 * the layout, loads the rotation animation and sets up the window; show starts the rotation and
 * dismiss stops it. The bitmap passed to the constructor is stored in a field.
 */
package com.dalrodor.library.device.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dalrodor.library.device.widget.R;

/**
 * The general progress loading dialog.
 *
 */

public class LoadingDialog extends Dialog {

    private ImageView imgLoad;
    private Context context;
    private Animation rotate;
    private Bitmap bitmap;

    public LoadingDialog(@NonNull Context context) {
        this(context, null);
    }

    public LoadingDialog(@NonNull Context context, Bitmap bitmap) {
        super(context);
        this.context = context;
        this.bitmap = bitmap;
    }

    /**
     * init views
     */
    private void initViews(View rootV) {
        imgLoad = rootV.findViewById(R.id.lib_widget_dialog_loading_img_loading);
        rotate = AnimationUtils.loadAnimation(context, R.anim.lib_res_anim_360_center_roate_3s);
        LinearInterpolator interpolator = new LinearInterpolator();
        // The linear interpolator keeps the rotation at a constant speed through each turn.
        rotate.setInterpolator(interpolator);
    }

    private void initWindow() {
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.TgiProgressDialogAnimationStyle);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The window is centered and sized to match its parent, repeating the setLayout call made
        // in onCreate.
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // imgLoad is still null if the dialog is dismissed before it was ever created.
        if (imgLoad != null) {
            imgLoad.clearAnimation();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() == null) {
            return;
        }
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        View rootView = LayoutInflater.from(context).inflate(R.layout.lib_widget_dialog_loading, null);
        setContentView(rootView);
        initViews(rootView);
        initWindow();
    }

    @Override
    public void show() {
        super.show();
        // super.show runs onCreate on the first show, so imgLoad and rotate are already set when
        // the animation starts.
        imgLoad.startAnimation(rotate);
    }
}
