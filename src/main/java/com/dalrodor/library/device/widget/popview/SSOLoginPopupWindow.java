/*
 * Popup with a back text and a skip text, both wired in initView to the shared onClick. Back only
 * dismisses the window. Skip first forwards the click to the listener set with
 * setOnSkipClickListener, then dismisses. The base onClick runs before either case is checked.
 */
package com.dalrodor.library.device.widget.popview;

import android.content.Context;
import android.view.View;

import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;

public class SSOLoginPopupWindow extends BasePopupWindow {
    public SSOLoginPopupWindow(Context context) {
        // Passes -1 for both width and height to the sized constructor.
        this(context ,-1,-1);
    }

    public SSOLoginPopupWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    private CommonTextView tvBack;
    private CommonTextView tvSkip;

    private View.OnClickListener clickListener;

    @Override
    protected int getLayout() {
        return R.layout.lib_widget_view_pop_window_sso_login;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        tvBack = rootView.findViewById(R.id.lib_widget_view_pop_window_sso_login_tv_back);
        tvSkip = rootView.findViewById(R.id.lib_widget_view_pop_window_sso_login_tv_skip);

        // This class does not declare OnClickListener itself, so the listener here comes from
        // BasePopupWindow, whose onClick is overridden below.
        tvBack.setOnClickListener(this);
        tvSkip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.lib_widget_view_pop_window_sso_login_tv_back) {
            dismiss();
        } else if (v.getId() == R.id.lib_widget_view_pop_window_sso_login_tv_skip) {
            // The listener receives the skip view, and it runs while the popup is still showing.
            if (clickListener != null) {
                clickListener.onClick(v);
            }
            dismiss();
        }
    }

    public void setOnSkipClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
