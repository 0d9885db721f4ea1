/*
 * Share popup with two tappable views that map to positions 0 and 1 and are reported through
 * OnMenuClickListener. Every click dismisses the popup, after the listener has been told.
 */
package com.dalrodor.library.device.widget.popview;

import android.content.Context;
import android.view.View;

import com.dalrodor.library.device.widget.R;

public class SharePopupWindow extends BasePopupWindow implements View.OnClickListener {

    private View viewFacebook;
    private View viewTwitter;

    public SharePopupWindow(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.lib_widget_view_pop_window_share;
    }

    @Override
    protected void initView(View rootView) {
        viewFacebook = rootView.findViewById(R.id.lib_widget_view_pop_window_share_facebook);
        viewTwitter = rootView.findViewById(R.id.lib_widget_view_pop_window_share_twitter);

        viewFacebook.setOnClickListener(this);
        viewTwitter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lib_widget_view_pop_window_share_facebook) {
            itemClick(0);
        } else if (v.getId() == R.id.lib_widget_view_pop_window_share_twitter) {
            itemClick(1);
        }
        // Runs for every click, including one on a view that matched neither id, in which case no
        // position is reported.
        dismiss();
    }

    private OnMenuClickListener menuClickListener;

    public void setOnMenuClickListener(OnMenuClickListener l) {
        this.menuClickListener = l;
    }

    /**
     * Without a listener set, a tap only dismisses the popup.
     */
    private void itemClick(int position) {
        if (menuClickListener != null) {
            menuClickListener.itemClick(position);
        }
    }

    /**
     * Receives position 0 for the Facebook view and 1 for the Twitter view.
     */
    public interface OnMenuClickListener {
        void itemClick(int position);
    }


}
