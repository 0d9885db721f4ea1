/*
 * Shows a task's progress as a strip whose width grows from the close image's width up to the full
 * view width, with a step title, a time text, a close image and two arrow images. The layout is
 * inflated into this FrameLayout, and the child views are looked up and wired to clicks in
 * onFinishInflate. Clicks on the close and arrow images are passed to a ProgressListener.
 * setProgress clamps the value and animates it over 300 ms. Each frame resizes llProgress, which
 * requests a new layout, and onLayout then moves llSu's right edge to match. The title and minute
 * texts come in pairs, and each setter updates both views of a pair.
 */
package com.dalrodor.library.device.widget.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.util.LogUtils;

public class ProgressLayout extends FrameLayout implements View.OnClickListener {
    private ImageView imgButtonClose, imgArrow, imgArrowWhite;
    private View llProgress, viewSplit;
    private LinearLayout llSu;
    private CommonTextView tvTitle, tvMinutesText, tvTitleWhite, tvMinutesTextWhite;
    private ProgressListener listener;
    /**
     * Percentage from 0 to 100. It changes on every animation frame and is read by both setBgWidth
     * and onLayout.
     */
    private float progress = 0;
    /**
     * rootWidth is this view's width and defaultWidth is the close image's measured width. Both
     * are captured in onLayout and together they bound the progress width.
     */
    private int rootWidth = 0;
    private int defaultWidth = 0;

    /**
     * Receives forwarded clicks: arrowClick for either arrow image, close for the close image.
     */
    public interface ProgressListener {
        void arrowClick();

        void close();

        void done();
    }

    public ProgressLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public ProgressLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Click event of collapse button
     */
    private void arrowClick() {
        if (listener != null) {
            listener.arrowClick();
        }
    }

    /**
     * Click event of Exit button
     */
    private void close() {
        if (listener != null) {
            listener.close();
        }
    }

    private void init() {
        initLayout();
    }

    private void initLayout() {
        // Inflates with this view as the root, so the layout's views become its children; they are
        // looked up later in onFinishInflate.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lib_widget_view_progress_layout, this);
    }

    private void initListener() {
        // Needs initView to have run first, because the image fields are null until then.
        imgButtonClose.setOnClickListener(this);
        imgArrow.setOnClickListener(this);
        imgArrowWhite.setOnClickListener(this);
    }

    private void initView() {
        llSu = findViewById(R.id.lib_widget_view_progress_layout_ll_su);
        llProgress = findViewById(R.id.lib_widget_view_progress_layout_ll_progress);
        imgButtonClose = findViewById(R.id.lib_widget_view_progress_layout_img_title_close);
        viewSplit = findViewById(R.id.lib_widget_view_progress_layout_view_split);
        tvTitle = findViewById(R.id.lib_widget_view_progress_layout_tv_title);
        tvTitleWhite = findViewById(R.id.lib_widget_view_progress_layout_tv_title_white);
        tvMinutesText = findViewById(R.id.lib_widget_view_progress_layout_tv_title_minutes_text);
        tvMinutesTextWhite = findViewById(R.id.lib_widget_view_progress_layout_tv_title_minutes_text_white);
        imgArrow = findViewById(R.id.lib_widget_view_progress_layout_img_title_arrow_white);
        imgArrowWhite = findViewById(R.id.lib_widget_view_progress_layout_img_title_arrow);
    }

    /**
     * Set progress bar width
     */
    private void setBgWidth() {
        ViewGroup.LayoutParams layoutParams = llProgress.getLayoutParams();
        // Scales the span between defaultWidth and rootWidth by progress. For example, rootWidth
        // 1000, defaultWidth 100 and progress 50 give 900 * 50 / 100 + 100 = 550; progress 0 gives
        // 100 and progress 100 gives 1000.
        layoutParams.width = (int) ((rootWidth - defaultWidth) * progress / 100) + defaultWidth;
        // Setting the params again requests a layout, so onLayout reruns and moves llSu's right
        // edge using the same progress.
        llProgress.setLayoutParams(layoutParams);
    }

    /**
     * @param newProgress The new progress
     */
    private void startAnim(float newProgress) {
        // An unchanged value returns early, so no animator is created and the arrows are not
        // toggled needlessly.
        if (progress == newProgress) {
            return;
        }
        // Starts from the current progress, which may be partway if an earlier animation is still
        // running.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(progress, newProgress);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                setBgWidth();
                // The arrows stay disabled while the bar moves; setArrowEnable ignores repeated
                // calls with the same state.
                setArrowEnable(false);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Cancel is handled as well as end, so an animation stopped early does not leave
                // the arrows disabled.
                setArrowEnable(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setArrowEnable(true);
            }
        });
        valueAnimator.start();
    }

    public float getArrowRotation() {
        return imgArrow.getRotation();
    }

    public boolean getArrowSelect() {
        return imgArrow.isSelected();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lib_widget_view_progress_layout_img_title_close) {
            close();
        } else if ((v.getId() == R.id.lib_widget_view_progress_layout_img_title_arrow) || (v.getId() == R.id.lib_widget_view_progress_layout_img_title_arrow_white)) {
            arrowClick();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child lookups and listeners depend on this hook, which the inflater calls when this
        // view comes from XML; the public setters need it to have run.
        initView();
        initListener();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the first positive width is kept, so later size changes leave rootWidth as it was.
        if (rootWidth <= 0) {
            rootWidth = right - left;
        }
        if (defaultWidth <= 0) {
            // Read after super.onLayout has measured the children; this width becomes the fixed
            // minimum for both llSu and the background.
            defaultWidth = imgButtonClose.getMeasuredWidth();
        }
        // Places llSu from the close image's right edge to the same progress-scaled right edge
        // that setBgWidth uses, across the full height.
        llSu.layout(defaultWidth, 0, (int) ((rootWidth - defaultWidth) * progress / 100) + defaultWidth, bottom - top);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setArrowEnable(boolean enable) {
        // Only imgArrow's state is checked; the two images are always set together, so they stay
        // in step.
        if (imgArrow.isEnabled() != enable) {
            imgArrow.setEnabled(enable);
            imgArrowWhite.setEnabled(enable);
        }
    }

    public void setArrowRotation(float rotation) {
        imgArrow.setRotation(rotation);
        imgArrowWhite.setRotation(rotation);
    }

    public void setArrowSelect(boolean selected) {
        // Selected turns both arrows by 180 degrees; unselected resets them to 0.
        imgArrow.setRotation(selected ? 180 : 0);
        imgArrowWhite.setRotation(selected ? 180 : 0);
        imgArrow.setSelected(selected);
        imgArrowWhite.setSelected(selected);
    }

    public void setCookDone(boolean isDone) {
        // Done hides both minute texts; the titles stay visible.
        tvMinutesText.setVisibility(isDone ? GONE : VISIBLE);
        tvMinutesTextWhite.setVisibility(isDone ? GONE : VISIBLE);
    }

    public void setExpandedMode() {
        // Uses the gray close icon and the lighter split color, hides llSu, and makes every title
        // view fully transparent.
        imgButtonClose.setImageResource(R.drawable.lib_res_svg_leave_gray);
        viewSplit.setBackgroundColor(getContext().getColor(R.color.lib_res_color_gray_0d000000));
        llSu.setVisibility(GONE);
        imgButtonClose.setAlpha(0);
        viewSplit.setAlpha(0);
        llProgress.setAlpha(0);
        tvTitle.setAlpha(0);
        tvTitleWhite.setAlpha(0);
        tvMinutesText.setAlpha(0);
        tvMinutesTextWhite.setAlpha(0);
    }

    public void setNormalMode() {
        // Restores the white close icon, the darker split color, llSu and full opacity, undoing
        // setExpandedMode.
        imgButtonClose.setImageResource(R.drawable.lib_res_svg_leave_white);
        viewSplit.setBackgroundColor(getContext().getColor(R.color.lib_res_color_gray_4d000000));
        llSu.setVisibility(VISIBLE);
        imgButtonClose.setAlpha(1);
        viewSplit.setAlpha(1);
        llProgress.setAlpha(1);
        tvTitle.setAlpha(1);
        tvTitleWhite.setAlpha(1);
        tvMinutesText.setAlpha(1);
        tvMinutesTextWhite.setAlpha(1);
    }

    public void setProgress(float newProgress) {
        // Clamps to 0..100 before animating, so 130 animates to 100 and -5 animates to 0.
        if (newProgress > 100) {
            newProgress = 100;
        } else if (newProgress < 0) {
            newProgress = 0;
        }
        startAnim(newProgress);
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setStep(String step) {
        tvTitle.setText(step);
        tvTitleWhite.setText(step);
    }

    public void setTimeAndUnit(String timeAndUnit) {
        tvMinutesText.setText(timeAndUnit);
        tvMinutesTextWhite.setText(timeAndUnit);
    }

    public void setTitleAlpha(@FloatRange(from = 0.0, to = 1.0) float status) {
        // Applies one fade value to the same seven views the mode methods set to 0 or 1. llSu's
        // visibility is left as it is.
        LogUtils.Stan("status is " + status);
        imgButtonClose.setAlpha(status);
        viewSplit.setAlpha(status);
        llProgress.setAlpha(status);
        tvTitle.setAlpha(status);
        tvTitleWhite.setAlpha(status);
        tvMinutesText.setAlpha(status);
        tvMinutesTextWhite.setAlpha(status);
    }
}
