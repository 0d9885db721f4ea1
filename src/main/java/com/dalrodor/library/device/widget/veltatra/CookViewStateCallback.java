/*
 * Callback that passes a touched view and an integer event code.
 */
package com.dalrodor.library.device.widget.veltatra;

import android.view.View;

public interface CookViewStateCallback {

    void onViewTouchEvent(View v, final int event);
}
