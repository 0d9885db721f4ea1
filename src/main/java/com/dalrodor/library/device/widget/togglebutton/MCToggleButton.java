/*
 * Draws a two-label toggle whose filled thumb slides between a left label (unchecked) and a right
 * label (checked), with the thumb position held as a progress value from 0 to 1. Dragging moves
 * progress directly. On release, a short still press counts as a click; otherwise the thumb
 * animates to the nearer end. setCheckedImmediately jumps to an end, and the setChecked methods
 * animate. Every progress change goes through setProcess, which clamps it, advances the state
 * machine, syncs the checked flag at the ends, notifies the listener and rebuilds the thumb
 * rectangle that onDraw paints. init fixes the sizes once from the label widths, then onMeasure
 * and onSizeChanged supply the width and the background bounds.
 */
package com.dalrodor.library.device.widget.togglebutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.togglebutton.entity.State;
import com.dalrodor.library.util.ScreenUtils;

public class MCToggleButton extends CompoundButton {
    private float thumbHeight;
    private float leftThumbWidth;
    private float rightThumbWidth;
    private float thumbSpace;
    private float thumbRadius;
    private float thumbPadding;
    private int clickTimeOut;
    private float backgroundRadius;
    private int textSize;
    /**
     * Animation length in milliseconds; animateToState may shrink it for a partial move, and each
     * animation end puts it back to 400.
     */
    private int duration = 400;
    private int touchSlop;
    private int viewHeight;
    private int thumbColor;
    private float startX;
    private float startY;
    private float lastX;
    private int backgroundColor;
    private int textCheckedColor;
    private float leftTextMarginLeft;
    private float rightTextMarginRight;
    private int textUncheckColor;
    private float leftTextWidth;
    private float rightTextWidth;
    private Paint backgroundPaint;
    private Paint borderPaint;
    private Paint thumbPaint;
    private Paint textPaint;
    private RectF thumbRectF;
    private RectF bgRectF;
    /**
     * Pixels of horizontal drag that move progress by a full 1.0; it equals the thumb width of the
     * side the button was on when init or setCheckedImmediately last ran.
     */
    private float totalMovableDistance;
    /**
     * Thumb position from 0 (left, unchecked) to 1 (right, checked); every write setProcess makes
     * is clamped to that range.
     */
    private float moveProgress;
    private String leftText;
    private String rightText;
    private boolean draggable;
    /**
     * Stays false until setCheckedImmediately runs, and until then the one-argument setChecked
     * ignores every call.
     */
    private boolean isStateChangedByExterior;
    private Typeface typeface;
    private Context context;
    private ValueAnimator processAnimator;
    private OnStateChangeListener stateChangeListener;
    /**
     * Holds the end the thumb rests on or the direction it is leaving in; lastState keeps the
     * value from the previous setProcess call so arrivals at an end can be detected.
     */
    private State curState;
    private State lastState;

    public MCToggleButton(Context context) {
        this(context, null);
    }

    public MCToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MCToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        this.context = context;
        init(attrs);
    }

    /**
     * 根据状态执行开启和关闭的动画
     *
     * @param state           是否开启
     * @param useCallback     true 使用监听器
     * @param isAnimationMode 是否按当前进度缩放动画时长
     */
    private void animateToState(boolean state, boolean useCallback, boolean isAnimationMode) {
        // After releaseData the animator is null, so nothing animates; a running animation is left
        // to finish rather than restarted.
        if (processAnimator == null) {
            return;
        }
        if (processAnimator.isRunning()) {
            return;
        }
        // A fresh animator is built each time so it starts from the current moveProgress.
        if (state) {
            setAnimator(1, useCallback);
        } else {
            setAnimator(0, useCallback);
        }

        // A release mid-drag scales the time by the distance left: heading right from progress 0.3
        // gives 400 × 0.7 = 280 ms, heading left from 0.3 gives 120 ms.
        if (isAnimationMode) {
            duration = (int) (state ? (duration * (1 - moveProgress)) : (duration * (moveProgress - 0)));
        }
        processAnimator.setDuration(duration);
        processAnimator.start();
    }

    /**
     * 返回0~1.0之间
     */
    private float getProcess() {
        return moveProgress;
    }

    /**
     * 根据游标位置获取状态
     */
    private boolean getStatusBasedOnPos() {
        // Progress of exactly 0.5 counts as the left, unchecked side.
        return getProcess() > 0.5f;
    }

    private void init(AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MCToggleButton);

        backgroundColor = ta.getColor(R.styleable.MCToggleButton_backgroundColor, ContextCompat.getColor(context, R.color.lib_res_color_white));
        thumbColor = ta.getColor(R.styleable.MCToggleButton_thumbColor, ContextCompat.getColor(context, R.color.lib_res_color_red_b61e39));
        textUncheckColor = ta.getColor(R.styleable.MCToggleButton_textUncheckColor, ContextCompat.getColor(context, R.color.lib_res_color_text_black_4b4b4b));
        textCheckedColor = ta.getColor(R.styleable.MCToggleButton_textCheckedColor, ContextCompat.getColor(context, R.color.lib_res_color_white));

        backgroundRadius = ta.getDimension(R.styleable.MCToggleButton_backgroundRadius, ScreenUtils.dp2px(context, 35));
        float minWidth = ta.getDimension(R.styleable.MCToggleButton_toggleMinWidth, ScreenUtils.dp2px(context, 135));
        thumbRadius = ta.getDimension(R.styleable.MCToggleButton_thumbRadius, ScreenUtils.dp2px(context, 35));
        thumbHeight = ta.getDimension(R.styleable.MCToggleButton_thumbHeight, ScreenUtils.dp2px(context, 57));

        thumbPadding = ta.getDimension(R.styleable.MCToggleButton_thumbPadding, ScreenUtils.dp2px(context, 16));
        thumbSpace = ta.getDimension(R.styleable.MCToggleButton_thumbSpace, ScreenUtils.dp2px(context, 5));

        leftText = ta.getString(R.styleable.MCToggleButton_leftText);
        if (leftText == null) {
            leftText = "";
        }
        rightText = ta.getString(R.styleable.MCToggleButton_rightText);
        if (rightText == null) {
            rightText = "";
        }
        leftTextMarginLeft = ta.getDimension(R.styleable.MCToggleButton_leftTextMarginLeft, ScreenUtils.dp2px(context, 34));
        rightTextMarginRight = ta.getDimension(R.styleable.MCToggleButton_rightTextMarginRight, ScreenUtils.dp2px(context, 41));
        // The fallback of 24 is in raw pixels, not scaled by density.
        textSize = ta.getDimensionPixelSize(R.styleable.MCToggleButton_textSize, 24);
        String typefacePath = ta.getString(R.styleable.MCToggleButton_textTypeface);
        // If loading the font asset throws, for example because the path names no asset, the
        // default typeface is used.
        try {
            typeface = Typeface.createFromAsset(getContext().getAssets(), typefacePath);
        } catch (RuntimeException e) {
            typeface = Typeface.DEFAULT;
        }
        draggable = ta.getBoolean(R.styleable.MCToggleButton_draggable, true);

        ta.recycle();

        //onTouch相关
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // A release counts as a tap only if it comes sooner than this after the press.
        clickTimeOut = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();

        //先初始化画笔
        initPaint();

        // Measuring uses textPaint, so initPaint has to run first; an empty label measures zero
        // width.
        leftTextWidth = textPaint.measureText(leftText, 0, leftText.length());
        rightTextWidth = textPaint.measureText(rightText, 0, rightText.length());
        //thumb宽度
        leftThumbWidth = thumbPadding * 2 + leftTextWidth;
        // Each thumb is its label plus thumbPadding on both sides, so a 100 px label with padding
        // 16 gives a 132 px thumb.
        rightThumbWidth = thumbPadding * 2 + rightTextWidth;
        //移动最大距离，移动后的宽度
        totalMovableDistance = isChecked() ? rightThumbWidth : leftThumbWidth;

        // The needed width is both thumbs plus the gap between them plus horizontal padding.
        int expectedWidth = (int) (getPaddingLeft() + getPaddingRight() + thumbSpace + thumbPadding * 4 + leftTextWidth + rightTextWidth);
        int viewWidth = Math.max(expectedWidth, (int) minWidth);
        // Any width the minimum adds goes into the gap: with no padding, thumbs of 100 and 140, a
        // gap of 10 and a minimum of 300, the 250 needed becomes 300 and thumbSpace becomes 60.
        thumbSpace = Math.max(thumbSpace, viewWidth - getPaddingLeft() - getPaddingRight() - leftThumbWidth - rightThumbWidth);
        // Places the thumb over the slot that matches the current checked flag.
        thumbRectF = new RectF(
                getPaddingLeft() + (isChecked() ? leftThumbWidth + thumbSpace : 0),
                getPaddingTop(),
                getPaddingLeft() + leftThumbWidth + (isChecked() ? rightThumbWidth + thumbSpace : 0),
                getPaddingTop() + thumbHeight
        );
        // Each label starts thumbPadding inside its slot, so it sits centred in the thumb when the
        // thumb covers that slot.
        leftTextMarginLeft = getPaddingLeft() + thumbPadding;
        rightTextMarginRight = viewWidth - getPaddingRight() - thumbPadding - rightTextWidth;

        setFocusable(true);
        setClickable(true);

        // Gives processAnimator a value before any touch, so animateToState does not return early
        // on null.
        setAnimator(0, false);
    }

    //初始化画笔
    private void initPaint() {

        //背景
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);    //设置背景颜色
        backgroundPaint.setAntiAlias(true);    //消除锯齿
        backgroundPaint.setStyle(Paint.Style.FILL); //实心
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setStrokeJoin(Paint.Join.ROUND);

        //描边
        borderPaint = new Paint();
        borderPaint.setColor(ContextCompat.getColor(context, R.color.lib_res_color_gray_979797_alpha_50));    //设置描边颜色
        borderPaint.setAntiAlias(true);    //消除锯齿
        borderPaint.setStyle(Paint.Style.STROKE); //空心
        borderPaint.setStrokeWidth(ScreenUtils.dp2px(context, 1));
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);

        //游标
        thumbPaint = new Paint();
        thumbPaint.setColor(thumbColor);
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setStrokeJoin(Paint.Join.ROUND);

        //文字
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface);
        textPaint.setAntiAlias(true);
    }

    private void requestTouchEvent() {

        ViewParent parent = getParent();
        if (parent != null) {
            // Keeps the parent from intercepting the rest of this gesture, so a sideways drag
            // inside a scrolling container stays with the toggle.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void setAnimator(float process, final boolean useListener) {
        // Animates from wherever the thumb is now to the target end, so a release mid-drag
        // continues from the finger's position.
        processAnimator = ValueAnimator.ofFloat(moveProgress, process);
        processAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProcess((float) animation.getAnimatedValue(), useListener);
            }
        });

        processAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after cancel, so the checked flag is synced only when
                // progress actually reached an end; both branches bypass this class's setChecked
                // override.
                if (moveProgress == 0) {
                    MCToggleButton.super.setChecked(false);
                }
                if (moveProgress == 1) {
                    MCToggleButton.super.setChecked(true);
                }
                // Restores the full length that animateToState may have scaled down.
                duration = 400;
                super.onAnimationEnd(animation);
            }
        });

        processAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    }


    //进度变化回调
    private void setProcess(float process, boolean useListener) {

        // 根据进度更新状态，并把进度限制在0~1之间
        float clampedProcess;
        // Drag deltas can push past either end, e.g. 0.95 + 0.2 = 1.15 stores 1 and marks RIGHT.
        if (process >= 1f) {
            curState = State.RIGHT;
            clampedProcess = 1f;
        } else if (process <= 0) {
            curState = State.LEFT;
            clampedProcess = 0f;
        } else {
            // This branch reads curState, so an end state must already be set by
            // setCheckedImmediately or an earlier clamped call; a state already in transition is
            // kept as is.
            if (curState.equals(State.RIGHT)) {
                curState = State.RIGHT_TO_LEFT;
            } else if (curState.equals(State.LEFT)) {
                curState = State.LEFT_TO_RIGHT;
            }
            clampedProcess = process;
        }
        moveProgress = clampedProcess;

        // Only the ends change the checked flag, and they go through the superclass so the
        // override's flag check and animation are skipped.
        if (curState.equals(State.LEFT)) {
            super.setChecked(false);
        }
        if (curState.equals(State.RIGHT)) {
            super.setChecked(true);
        }

        // The listener receives the unclamped value, such as 1.15, and fires on arriving at an end
        // from a different previous state; since lastState also records transitional states, a
        // partial drag that returns to the same end fires again.
        if (useListener && stateChangeListener != null && (curState.equals(State.LEFT) || curState.equals(State.RIGHT))) {
            if (lastState != null && !curState.equals(lastState))
                stateChangeListener.onStateChange(process, curState, this);
        }
        lastState = curState;

        // The left edge moves by the left slot plus gap and the right edge by the gap plus right
        // slot, so the thumb width blends between the two: with slots 100 and 140 and gap 20,
        // progress 0.5 puts the edges 60 and 180 past the padding, a width of 120.
        thumbRectF = new RectF(
                getPaddingLeft() + (leftThumbWidth + thumbSpace) * moveProgress,
                getPaddingTop(),
                getPaddingLeft() + leftThumbWidth + (thumbSpace + rightThumbWidth) * moveProgress,
                getPaddingTop() + thumbHeight
        );

        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        //画背景底图
        canvas.drawRoundRect(bgRectF, backgroundRadius, backgroundRadius, backgroundPaint);

        //画描边
        canvas.drawRoundRect(bgRectF, backgroundRadius, backgroundRadius, borderPaint);

        //画游标
        canvas.save();
        canvas.drawRoundRect(thumbRectF, thumbRadius, thumbRadius, thumbPaint);
        canvas.restore();

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Centres the text vertically: top is negative, so with height 100, top -30 and bottom 8
        // the baseline lands at (100 - 8 + 30) / 2 = 61.
        float textY = (viewHeight - fontMetrics.bottom - fontMetrics.top) / 2;

        //画开文字
        canvas.save();//保存状态
        // Whichever label sits under the thumb takes the checked colour, so when checked the right
        // label is highlighted and the left one dimmed.
        textPaint.setColor(isChecked() ? textUncheckColor : textCheckedColor);
        canvas.drawText(leftText, leftTextMarginLeft, textY, textPaint);
        canvas.restore();//状态回滚

        //画关文字
        canvas.save();//保存状态
        textPaint.setColor(isChecked() ? textCheckedColor : textUncheckColor);
        canvas.drawText(rightText, rightTextMarginRight, textY, textPaint);
        canvas.restore();//状态回滚
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the thumbSpace widened in init, so this usually matches the width init computed;
        // the view's own minimum width can only widen it, and the height stays as the superclass
        // measured it.
        int expectedWidth = (int) (getPaddingLeft() + getPaddingRight() + thumbSpace + thumbPadding * 4 + leftTextWidth + rightTextWidth);
        int viewWidth = Math.max(expectedWidth, getMinimumWidth());
        setMeasuredDimension(viewWidth, getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        bgRectF = new RectF(0, 0, w, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or non-clickable toggle lets the event pass on; otherwise every event is
        // consumed.
        if (!isEnabled() || !isClickable()) {
            return false;
        }

        int action = event.getAction();
        // Measured from the stored press point; only the release branch uses these.
        float deltaX = event.getX() - startX;
        float deltaY = event.getY() - startY;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                requestTouchEvent();
                startX = event.getX();
                startY = event.getY();
                lastX = startX;
                setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!draggable) {
                    break;
                }
                float eventX = event.getX();
                float currentX = lastX;
                // Progress moves by the finger's travel since the last event divided by
                // totalMovableDistance, so 50 px with a distance of 100 adds 0.5.
                float dx = (eventX - currentX) / totalMovableDistance;
                setProcess(getProcess() + dx, true);
                lastX = eventX;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // Cancel is handled like a release, so the thumb still snaps to a side.
                boolean statusBasedOnPos = getStatusBasedOnPos();
                float duration = event.getEventTime() - event.getDownTime();
                // A short, nearly still press is a click: the superclass performClick toggles
                // through the one-argument setChecked, which animates the thumb.
                if (Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop && duration < clickTimeOut) {
                    performClick();
                } else {
                    // A drag that crosses the midpoint plays the click sound and animates with the
                    // listener; one that stays on its side slides back without notifying.
                    if (statusBasedOnPos != isChecked()) {
                        playSoundEffect(SoundEffectConstants.CLICK);
                        animateToState(statusBasedOnPos, true, true);
                    } else {
                        animateToState(statusBasedOnPos, false, true);
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        //LEFT means OFF state here
        return super.performClick();
    }

    public void releaseData() {
        if (processAnimator != null) {
            // Cancelling fires onAnimationEnd, which syncs the flag and resets duration; with the
            // animator null afterwards, animateToState does nothing, so later setChecked calls no
            // longer animate.
            processAnimator.cancel();
            processAnimator = null;
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Calls made before setCheckedImmediately, including those from a click's toggle, change
        // nothing.
        if (isStateChangedByExterior) {
            setChecked(checked, true);
        }
    }

    public void setChecked(boolean checked, boolean useListener) {
        // Progress jumps to the opposite end, so the animation always runs the full way at full
        // duration, from 0 to 1 when checking.
        moveProgress = checked ? 0 : 1;
        if (useListener) {
            // Setting lastState to the starting end makes the listener fire when the animation
            // reaches the target end.
            lastState = checked ? State.LEFT : State.RIGHT;
        }
        animateToState(checked, useListener, false);
        // The flag changes at once, before the animation finishes.
        super.setChecked(checked);
    }

    public void setCheckedImmediately(boolean checked) {
        // Jumps straight to an end with no animation or listener call, and turns on the
        // one-argument setChecked.
        curState = checked ? State.RIGHT : State.LEFT;
        moveProgress = checked ? 1 : 0;
        super.setChecked(checked);
        // Drag sensitivity follows the thumb width of the new side.
        totalMovableDistance = isChecked() ? rightThumbWidth : leftThumbWidth;
        thumbRectF = new RectF(
                getPaddingLeft() + (isChecked() ? leftThumbWidth + thumbSpace : 0),
                getPaddingTop(),
                getPaddingLeft() + leftThumbWidth + (isChecked() ? rightThumbWidth + thumbSpace : 0),
                getPaddingTop() + thumbHeight
        );
        invalidate();
        isStateChangedByExterior = true;
    }

    public void setOnStateChangeListener(OnStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public interface OnStateChangeListener {
        void onStateChange(float value, State state, MCToggleButton toggleButton);
    }
}
