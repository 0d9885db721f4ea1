/*
 * A BaseToast subclass that shows the updating layout in a band across the top of the screen. It
 * adds only its layout and position to the base class.
 */
package com.dalrodor.library.device.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.dalrodor.library.device.widget.R;

public class OTAUpdatingToast extends BaseToast {

    private int toastWidth = 0;

    public OTAUpdatingToast(Context context, int toastWidth) {
        super(context);
        this.toastWidth = toastWidth;
    }

    @Override
    protected int getToastView() {
        return R.layout.lib_widget_layout_toast_updating;
    }

    @Override
    protected void initData() {
        super.initData();
        int yOffset = 0;
        // FILL_HORIZONTAL stretches the toast across the full screen width, and TOP with a zero y
        // offset places it flush at the top edge.
        setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, yOffset);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    public void onShow() {
        show();
    }
}
