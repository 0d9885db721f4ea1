/*
 * Button that shows a progress bar behind a text label inside a ShadowLayout. The text is always
 * derived from status by getText. getText also has side effects in some states: it forces the bar
 * to 0 or 100 and changes the shadow colour. Callers set status and progress through setProgress
 * or setState, and each call ends by recomputing the text. Until a state is set, status is 0,
 * which falls to the default branch and shows the start-cooking text.
 */
package com.dalrodor.library.device.widget.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;

public class ProgressButton extends ShadowLayout {
    /**
     * State codes checked in getText; any other value shows the start-cooking text.
     */
    public static final int STATE_WAITING = 100;

    public static final int STATE_DOWNLOAD_COOKING = 101;

    public static final int STATE_DOWNLOADING = 102;

    public static final int STATE_PAUSE = 103;

    public static final int STATE_START_COOKING = 104;

    public static final int STATE_UNZIPPING = 105;

    private CommonTextView textView;
    private ProgressBar progressBar;
    private int status;

    public int getProgressState() {
        return status;
    }

    public ProgressButton(@NonNull Context context) {
        super(context);
        init();
    }

    public ProgressButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout to the button and returns the button
        // itself, so the lookups search its children.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.lib_widget_view_progress_button, this);
        progressBar = inflate.findViewById(R.id.lib_widget_view_progress_button_progress);
        textView = inflate.findViewById(R.id.lib_widget_view_progress_button_tv);
    }

    /**
     * Updates the progress value and refreshes the text for the current state.
     *
     * @param progress new progress value
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        textView.setText(getText());
    }

    /**
     * The state is stored before getText runs. For STATE_WAITING the given progress is then
     * overwritten with 0, and for STATE_DOWNLOAD_COOKING and STATE_START_COOKING it is overwritten
     * with 100.
     */
    public void setProgress(int state, int progress) {
        this.status = state;
        progressBar.setProgress(progress);
        textView.setText(getText());
    }

    /**
     * Leaves the progress bar's value alone except where getText forces it.
     */
    public void setState(int state) {
        this.status = state;
        textView.setText(getText());
    }

    /**
     * The percent states read progressBar.getProgress(), so the bar must be updated before this is
     * called, as both setProgress overloads do. STATE_PAUSE and STATE_DOWNLOAD_COOKING do not
     * touch the shadow colour, so whichever colour was set before stays in place.
     */
    private String getText() {
        String state;
        switch (status) {
            case STATE_WAITING:
                state = getContext().getString(R.string.lib_common_widget_progress_btn_state_waiting);
                setShadowColor(getContext().getColor(R.color.lib_res_color_66000000));

                // Waiting always shows an empty bar, whatever progress the caller passed.
                progressBar.setProgress(0);
                break;
            case STATE_DOWNLOAD_COOKING:
                state = getContext().getString(R.string.lib_common_widget_progress_btn_state_download_cooking);
                // A full bar goes with the download-cooking label.
                progressBar.setProgress(100);
                break;
            case STATE_DOWNLOADING:
                // The current bar value fills the format string, so progress 42 shows as 42 in the
                // downloading text.
                state = String.format(getContext().getString(R.string.lib_common_widget_progress_btn_state_downloading_percent), (progressBar.getProgress()));
                setShadowColor(getContext().getColor(R.color.lib_res_color_66000000));
                break;
            case STATE_UNZIPPING:
                state = String.format(getContext().getString(R.string.lib_common_widget_progress_btn_state_progressing_percent), (progressBar.getProgress()));
                setShadowColor(getContext().getColor(R.color.lib_res_color_66000000));

                break;
            case STATE_PAUSE:
                state = getContext().getString(R.string.lib_common_widget_progress_btn_state_continue_download);
                break;
            case STATE_START_COOKING:
                state = getContext().getString(R.string.lib_common_widget_progress_btn_state_start_cooking);
                progressBar.setProgress(100);
                setShadowColor(getContext().getColor(R.color.lib_res_color_red_b61e39_alpha_40));
                break;
            default:
                // Also reached with the initial status of 0, before any state has been set.
                state = getContext().getString(R.string.lib_common_widget_progress_btn_state_start_cooking);
                break;
        }
        return state;
    }
}
