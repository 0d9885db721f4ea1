/*
 * Builds the whole toast in its constructor. The layout from getToastView is inflated, set as the
 * toast view and handed to initView, and then initData sets the duration. All three hooks run
 * inside the base constructor, before a subclass's field initializers and constructor body.
 */
package com.dalrodor.library.device.widget.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

/**
 * Base of the app's custom toasts: inflates the subclass layout as the toast view, then lets the
 * subclass find its views ({@link #initView(View)}) and place the toast ({@link #initData()}).
 */
public abstract class BaseToast extends Toast {

    protected Context context;

    public BaseToast(Context context) {
        super(context);
        this.context = context;
        // The layout is inflated with no parent, so the root's layout attributes have no parent to
        // build params from.
        View view = LayoutInflater.from(context).inflate(getToastView(), null);
        setView(view);
        initView(view);
        initData();
    }

    /**
     * @return the layout resource shown by this toast
     */
    protected abstract int getToastView();

    /**
     * Finds the views of the inflated layout.
     */
    protected void initView(View view) {
    }

    /**
     * Sets position and duration; the default duration is the short one.
     */
    protected void initData() {
        setDuration(Toast.LENGTH_SHORT);
    }
}
