/*
 * Base of full-screen overlay dialogs. onCreate picks a translucent, title-less full-screen theme,
 * onCreateView inflates the subclass's layout and hands it to initViews, and onStart stretches the
 * dialog window over the whole screen with a transparent background. Subclasses supply only the
 * layout id and the view binding.
 */
package com.velronex.device.fragments.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dalrodor.library.device.widget.title.TitleView;

/**
 * Base of the full-screen dialogs shown over a cooking screen: inflates the dialog's layout into
 * a transparent full-screen window and hands the root view to {@link #initViews(View)}.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * The host activity, taken in onCreate; null before that.
     */
    protected Context context;
    protected View rootView;
    protected TitleView titleView;

    /**
     * Returns the dialog's layout id.
     *
     * @return layout id
     */
    protected abstract int getLayoutId();

    /**
     * Binds the dialog's views.
     *
     * @param rootView the inflated layout
     */
    protected abstract void initViews(View rootView);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The style must be set here, before the dialog is built, or the theme does not apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the dialog attaches the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog is shown, so it is sized here and not in
        // onCreateView; the transparent background and MATCH_PARENT size let the layout cover the
        // screen.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }
    }
}
