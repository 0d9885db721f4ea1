/*
 * Links a refresh layout to a CoordinatorLayout. When the given view is a CoordinatorLayout,
 * nested scrolling is turned off on the kernel's refresh layout, and each direct AppBarLayout
 * child gets an offset listener that tells the CoordinatorLayoutListener whether the bar is fully
 * expanded or fully collapsed. Any Throwable raised on the way is logged and swallowed.
 */
package com.dalrodor.library.common.widget.refresh.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.listener.CoordinatorLayoutListener;
import com.dalrodor.library.util.LogUtils;

/**
 * Design 工具类
 */
public class DesignUtil {

    /**
     * 检查CoordinatorLayout
     */
    public static void checkCoordinatorLayout(View view, RefreshKernel kernel, final CoordinatorLayoutListener listener) {
        try {
            // Any other view is left alone, and nested scrolling keeps its current setting.
            if (view instanceof CoordinatorLayout) {
                kernel.getRefreshLayout().setEnableNestedScroll(false);
                DesignUtil.wrapperCoordinatorLayout((ViewGroup) view, listener);
            }
        } catch (Throwable e) {
            LogUtils.TGIE(e.toString());
        }
    }

    /**
     * 包裹CoordinatorLayout
     */
    private static void wrapperCoordinatorLayout(ViewGroup coordinatorLayout, final CoordinatorLayoutListener listener) {
        // Every AppBarLayout child gets its own added listener, so existing listeners are kept.
        for (int i = coordinatorLayout.getChildCount() - 1; i >= 0; i--) {
            View child = coordinatorLayout.getChildAt(i);
            if (child instanceof AppBarLayout) {
                ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // Example with totalScrollRange 300: offset 0 gives (true, false); offset
                        // -300 gives -300+300=0, so (false, true); offset -100 gives (false,
                        // false).
                        listener.onCoordinatorUpdate(
                                verticalOffset >= 0,
                                verticalOffset + appBarLayout.getTotalScrollRange() <= 0);
                    }
                });
            }
        }
    }
}
