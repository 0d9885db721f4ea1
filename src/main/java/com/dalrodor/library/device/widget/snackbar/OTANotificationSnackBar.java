/*
 * Builds a Snackbar that shows a custom update-available notice near the top centre of the screen,
 * through one shared instance reached by getInstance. getCustomSnackBar swaps the Snackbar's
 * default views for an inflated layout that carries the version text, and stores the result so
 * dismissSnackBar and isShowing act on it. The caller still has to call show on the returned
 * Snackbar. Tapping the close image only dismisses the notice, while tapping the notice body
 * dismisses it and then passes the click to the caller's listener.
 */
package com.dalrodor.library.device.widget.snackbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.util.ScreenUtils;

public class OTANotificationSnackBar {

    /**
     * The Snackbar from the latest getCustomSnackBar call. It is null before the first build and
     * after dismissSnackBar, and each new build replaces it.
     */
    private Snackbar snackbar;

    private OTANotificationSnackBar() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and the
     * JVM's class initialisation makes that creation happen once.
     */
    private static class OTANotificationSnackBarHolder {
        private static OTANotificationSnackBar instance = new OTANotificationSnackBar();
    }

    public static OTANotificationSnackBar getInstance() {
        return OTANotificationSnackBarHolder.instance;
    }

    public void dismissSnackBar() {
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
    }

    public Snackbar getCustomSnackBar(@NonNull View view, int duration, final Context context, String version, final View.OnClickListener onNotificationListener) {
        snackbar = Snackbar.make(view, "", duration);
        // Kept in a final local so each click listener dismisses the Snackbar it was built with,
        // even after the field is replaced by a later build or nulled by dismissSnackBar.
        final Snackbar currentSnackbar = snackbar;
        View contentView = LayoutInflater.from(context).inflate(R.layout.lib_widget_layout_toast_ota, null);
        ViewGroup snackbarLayout = (ViewGroup) snackbar.getView();
        // Padding is cleared and the default message and action views are removed, so only the
        // inflated layout shows and the transparent background hides the usual Snackbar bar.
        snackbarLayout.setPadding(0, 0, 0, 0);
        snackbarLayout.removeAllViews();
        snackbarLayout.addView(contentView);
        // Moves the Snackbar from its default bottom position to horizontally centred at the top,
        // 20dp down; the cast expects FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarLayout.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        params.topMargin = ScreenUtils.dp2px(context, 20.0F);
        snackbarLayout.setLayoutParams(params);
        snackbarLayout.setBackgroundColor(Color.TRANSPARENT);
        CommonTextView tvContent = contentView.findViewById(R.id.lib_widget_layout_toast_tv_ota_content);
        View viewClose = contentView.findViewById(R.id.lib_widget_layout_toast_ota_close_img);
        ConstraintLayout constraintLayout = contentView.findViewById(R.id.lib_widget_layout_toast_ota_notification);
        // The version string fills the format placeholder in the update_available_toast_message
        // resource.
        tvContent.setText(String.format(context.getString(R.string.update_available_toast_message), version));
        viewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentSnackbar.dismiss();
            }
        });
        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentSnackbar.dismiss();
                onNotificationListener.onClick(view);
            }
        });
        return snackbar;
    }

    /**
     * Returns false before any build, after dismissSnackBar, and while a built Snackbar is not on
     * screen.
     */
    public boolean isShowing() {
        return snackbar != null && snackbar.isShown();
    }

}
