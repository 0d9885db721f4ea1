/*
 * Shows a recipe prompt with open and back buttons and a five-minute countdown that closes it as
 * if back were pressed. setRecipeInfo and setCallback supply the text and the handlers. onShow
 * shows the dialog again if needed, fills the HTML content from the name and detail, and restarts
 * the countdown. Each tick of the countdown rewrites the time label as minutes and seconds. The
 * timer is a static field, so all instances share one countdown, and dismiss cancels it.
 */
package com.velronex.device.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.dialog.BaseDialog;
import com.dalrodor.library.util.CountDownTimerUtils;

public class OpenRecipeDialog extends BaseDialog implements View.OnClickListener {
    private CommonTextView openButton;
    private CommonTextView backButton;
    private CommonTextView contentView;
    private CommonTextView timeView;
    public Context ownerContext;
    private String timeText;
    private String recipeDetail;
    private String recipeName;
    private long lastShowTime;

    private OpenRecipeCallback callback;
    /**
     * Static, so while any instance's countdown runs, startTimer on another instance does nothing,
     * and cancelTimer from any instance stops it.
     */
    private static CountDownTimerUtils timer;

    public interface OpenRecipeCallback {
        void open();
        void onBack();
    }

    public OpenRecipeDialog(Context context) {
        super(context);
        ownerContext = context;
    }

    public void cancelTimer() {
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    public void setCallback(OpenRecipeCallback callback) {
        this.callback = callback;
    }

    public void setRecipeInfo(String name, String detail){
        recipeName = name;
        recipeDetail = detail;
    }

    // Counts down five minutes, then behaves like the back button and closes the dialog
    public void startTimer() {
        if (timer == null) {
            timer = CountDownTimerUtils.getCountDownTimer();
            timer
                    .setMillisInFutureCompensation((long) 5 * 60 * 1000)
                    .setCountDownInterval(1000)
                    .setTickDelegate((CountDownTimerUtils.TickDelegate) millisUntilFinished -> updateTimeText(millisUntilFinished))
                    .setFinishDelegate(() -> {
                        // setCallback must have been called before the countdown ends; the back
                        // handler runs first, then dismiss cancels and clears the timer.
                        callback.onBack();
                        dismiss();
                    })
                    .start();
        }
    }

    public void updateTimeText(long millis){
        // Splits the remaining time into minutes, wrapped at 60, and seconds, and formats each
        // with the timer_00 string. For 125000 ms, 125 seconds give a minute value of 2 and a
        // second value of 5. Needs initViews to have set timeView.
        timeText = String.format(getContext().getString(R.string.timer_00), (millis / 1000) / 60 % 60) + ":" + String.format(getContext().getString(R.string.timer_00), (millis / 1000) % 60);
        timeView.setText(timeText);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Because dismiss cancels the countdown, a dialog closed by code or by the callback does
        // not fire onBack later.
        cancelTimer();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.lib_widget_dialog_open_recipe;
    }

    @Override
    public void initViews() {
        openButton = rootView.findViewById(R.id.lib_widget_dialog_open_recipe_open);
        backButton = rootView.findViewById(R.id.lib_widget_dialog_open_recipe_back);
        contentView = rootView.findViewById(R.id.lib_widget_dialog_open_recipe_content);
        timeView = rootView.findViewById(R.id.lib_widget_dialog_open_recipe_time);
        openButton.setText(ownerContext.getString(R.string.open).toUpperCase());
    }

    @Override
    public void onClick(View v) {
        // Requires setCallback before the buttons are clicked; neither branch closes the dialog,
        // so closing is left to the callback.
        if (v.getId() == R.id.lib_widget_dialog_open_recipe_back) {
            callback.onBack();
        }
        if (v.getId() == R.id.lib_widget_dialog_open_recipe_open) {
            callback.open();
        }
    }

    public void onShow() {
        // Cancelling first restarts the timer, so the startTimer below counts from five minutes
        // again; the dialog is only dismissed when the following show will not be skipped.
        if (isShowing()) {
            cancelTimer();
            if (System.currentTimeMillis() - lastShowTime > 1000) {
                dismiss();
            }
        }
        show();
        // The content resource is formatted with the name, then the detail, and parsed as HTML, so
        // setRecipeInfo must run before onShow.
        contentView.setText(Html.fromHtml(String.format(ownerContext.getString(R.string.open_recipe_content), recipeName, recipeDetail)));
        startTimer();
    }

    @Override
    public void setListeners() {
        openButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void setOnShowListener(@Nullable DialogInterface.OnShowListener listener) {
        super.setOnShowListener(listener);
    }

    // Ignores show requests that come within a second of the previous one
    @Override
    public void show() {
        if(System.currentTimeMillis()-lastShowTime>1000) {
            super.show();
        }
        // The time is recorded even when the show is skipped, so requests less than a second apart
        // keep being ignored. Calls at 0, 500 and 1200 ms show the dialog only once.
        lastShowTime = System.currentTimeMillis();
    }
}
