/*
 * Opens and closes the soft keyboard through InputMethodManager. It detects keyboard changes by
 * comparing the window's visible frame with the root view height on every global layout.
 * onKeyboardHeightListener registers its listener on the given root view's ViewTreeObserver and
 * returns it. The caller passes that same object back to removeOnGlobalLayoutListener when done;
 * until then it runs on every layout pass and keeps the activity referenced.
 */
package com.dalrodor.library.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard: open, close and watch its height.
 */
public class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * Told when the keyboard shows or hides, with its height in pixels.
     */
    public interface onKeyboardListener {
        void onKeyboard(boolean isShow, int height);
    }

    /**
     * Shows the keyboard for the view and gives it focus.
     */
    public static void openKeyBoard(View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first because the input method shows for the focused view.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the keyboard shown for the view.
     */
    public static void closeKeyBoard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The window token identifies what to hide, so any view attached to the same window
            // works here.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Watches the visible height of the activity's window under the root view and reports keyboard
     * changes; returns the layout listener so the caller can remove it.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener onKeyboardHeightListener(final Activity activity, final View rootView,
                                                                                   final onKeyboardListener listener) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Last reported height, starting at -1 so the first layout always reports, even a
            // height of 0.
            private int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                if (activity == null || activity.getWindow() == null) {
                    return;
                }
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
                // The keyboard height is the part of the root view below the visible frame: screen
                // 2000 and visible bottom 1200 give 800. The value is clamped at 0 when the frame
                // reaches past the root height.
                int keyboardHeight = Math.max(0, screenHeight - rect.bottom);
                // Layout passes happen often; only a changed height reaches the listener.
                if (keyboardHeight == lastHeight) {
                    return;
                }
                lastHeight = keyboardHeight;
                // With a 2000 px screen the cut is 333. An 800 px cover reports shown, while a 120
                // px bar reports hidden with height 120.
                if (listener != null) {
                    // A covered part under a sixth of the screen is a system bar, not a keyboard.
                    listener.onKeyboard(keyboardHeight > screenHeight / 6, keyboardHeight);
                }
            }
        };
        // The listener goes on rootView's observer, so removal must use a view sharing that
        // observer.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }

    /**
     * Removes a listener added by onKeyboardHeightListener.
     */
    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // A null view or listener is ignored.
        if (view != null && listener != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }
}
