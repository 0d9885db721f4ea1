/*
 * Template for full-screen dialogs: a subclass supplies a layout id and fills in the views, and
 * onCreate does the rest. It inflates that layout, clears the window background, sizes the window
 * to the screen, then calls initViews, setListeners and initData in that order. The context passed
 * to a constructor is kept for inflation and screen measurement, and rootView holds the inflated
 * layout that the hooks read from.
 */
package com.dalrodor.library.device.widget.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrodor.library.util.ScreenUtils;

public abstract class BaseDialog extends Dialog {

    protected Context context;
    protected View rootView;

    public BaseDialog(@NonNull Context context) {
        // Theme id 0 lets Dialog fall back to its default dialog theme.
        this(context, 0);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable,
                         @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Init the Dialog size to full size of screen.
     */
    private void initParentSize() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width and height take the sizes ScreenUtils reports for this context instead of
        // MATCH_PARENT.
        lp.width = ScreenUtils.getScreenWidth(context);
        lp.height = ScreenUtils.getScreenHeight(context);
        getWindow().setAttributes(lp);
    }

    /**
     * Get Dialog LayoutRes.
     *
     * @return layoutId
     */
    protected abstract int getLayoutRes();

    /**
     * Init action if need.
     */
    protected void initData() {

    }

    /**
     * Init views.
     */
    protected abstract void initViews();

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since a window refuses feature requests once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /* Get root view */
        rootView = LayoutInflater.from(context).inflate(getLayoutRes(), null);
        // With no window the method ends here, so none of the subclass hooks run and rootView is
        // never attached.
        if (getWindow() == null) {
            return;
        }
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
        setContentView(rootView);
        initParentSize();
        // Views are looked up first so that setListeners and initData can rely on them.
        initViews();
        setListeners();
        initData();
    }

    /**
     * Set views listener.
     */
    protected abstract void setListeners();
}
