/*
 * Adds floating cooking views on top of the service layer. Its listener creates a guided or manual
 * floating view on show requests and detaches it on dismiss requests. Each view is then handed to
 * hooks that subclasses override to place or remove it. The floatingView field keeps the last view
 * created, so subclasses can check its kind later.
 */
package com.velronex.device.activity;

import com.velronex.device.interfaces.OnFloatViewStatusListener;
import com.velronex.device.widget.floating.FloatBaseCookingView;
import com.velronex.device.widget.floating.FloatGuidedCookingView;
import com.velronex.device.widget.floating.FloatManualCookingView;
import com.dalrodor.library.util.LogUtils;

public abstract class DispatchActivity extends ServiceActivity {
    /**
     * floating window
     */
    protected FloatBaseCookingView floatingView;


    /**
     * floatingWindow listener
     */
    protected OnFloatViewStatusListener floatViewStatusListener = new OnFloatViewStatusListener() {

        @Override
        public void onGuidedFloatingViewShow() {
            LogUtils.Jennifer("FloatViewStatus onGuidedFloatingViewShow ");
            // Each show request replaces floatingView with a new view before the hook runs.
            floatingView = new FloatGuidedCookingView(DispatchActivity.this, DispatchActivity.this);
            onFloatViewShown(floatingView);
        }


        @Override
        public void onGuidedFloatingViewDismiss() {
            LogUtils.Jennifer("FloatViewStatus onGuidedFloatingViewDismiss ");
            // A dismiss before any show does nothing; after a dismiss the field still holds the
            // detached view.
            if (floatingView != null) {
                // onDetach runs before the hook, so the subclass receives a view that is already
                // detached.
                floatingView.onDetach();
                onFloatViewDismissed(floatingView);
            }
        }

        @Override
        public void onManualFloatingViewShow() {
            LogUtils.Jennifer("FloatViewStatus onManualFloatingViewShow ");
            floatingView = new FloatManualCookingView(DispatchActivity.this, DispatchActivity.this);
            onFloatViewShown(floatingView);
        }

        @Override
        public void onManualFloatingViewDismiss() {
            LogUtils.Jennifer("FloatViewStatus onManualFloatingViewDismiss ");
            if (floatingView != null) {
                floatingView.onDetach();
                onFloatViewDismissed(floatingView);
            }
        }
    };


    /**
     * callback: floating window displayed
     *
     * @param floatingView the floating view
     */
    protected void onFloatViewShown(FloatBaseCookingView floatingView) {
    }


    /**
     * callback: floating window dismissed
     *
     * @param floatingView the floating view
     */
    protected void onFloatViewDismissed(FloatBaseCookingView floatingView) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
