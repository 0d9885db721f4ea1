/*
 * Draws a square circular progress ring with an optional centred bitmap and a status text, all
 * driven by a progress value from 0 to 100. The constructor reads the XML attributes first, so
 * that init can copy sizes and colours into the paints; a changed layout then works out where the
 * bitmap goes. setProgress clamps the value, chooses READY, RUNNING or DONE from it and redraws.
 * startAnimator feeds setProgress from a linear ValueAnimator that runs to 100 and passes its
 * lifecycle events on to the AnimationListener. onDraw builds the arc bounds, gradient and text
 * baseline once, then draws a full gradient ring for READY and DONE or a partial flat-coloured arc
 * for RUNNING.
 */
package com.dalrodor.library.common.widget.progress;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.dalrodor.library.common.widget.R;
import com.dalrodor.library.common.widget.text.FontUtils;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.ScreenUtils;

public class KettleProgressView extends View {

    /**
     * mCircleProgressPaint draws the partial RUNNING arc in the flat running background colour;
     * mCircleDonePaint gets the gradient shader on the first draw and paints the full ring in
     * READY and DONE.
     */
    private Paint mCircleProgressPaint;
    private Paint mCircleDonePaint;
    private Paint mTextPaint;
    /**
     * Arc bounds inset by half the stroke so the stroke stays inside the view; built on the first
     * draw from the width at that moment and never rebuilt.
     */
    private RectF mViewRectF;

    // attributes
    private float mProgressStrokeWidth;

    private int mProgressRunningBackgroundColor;
    private int mProgressStartColor;
    private int mProgressEndColor;

    /**
     * TypedArray.getString returns null for an unset attribute, so these "" initial values are
     * replaced during construction and onDraw must null-check the text.
     */
    private String mStartText = "";
    private String mRunningText = "";
    private String mDoneText = "";

    private int mReadyTextColor;
    private int mRunningTextColor;
    private int mDoneTextColor;
    private float mTextSize;
    private int mTextTypeface = 0; //对应的字体样式XML

    /**
     * mSrc covers the whole bitmap and mDst is a box of the same size centred on (centerX,
     * centerX); both are set in initViewArea when the layout changes.
     */
    private Rect mSrc;
    private Rect mDst;

    /**
     * Side length in pixels of the square that the decoded bitmap is cropped and scaled to.
     */
    private float mBitmapResWidth;
    /**
     * Resource id of the bitmap, or DEFAULT_BACKGROUND_BITMAP when the attribute is unset, in
     * which case nothing is decoded or drawn.
     */
    private int mBitmapRes;

    private Bitmap mBitmap;

    /**
     * These defaults are in dp and are converted with ScreenUtils.dp2px in initFromAttributes.
     */
    private static final float DEFAULT_PROGRESS_STROKE_WIDTH = 17;
    private static final String DEFAULT_PROGRESS_RUNNING_BACKGROUND_COLOR = "#264b4b4b";
    private static final String DEFAULT_PROGRESS_START_COLOR = "#ffda436d";
    private static final String DEFAULT_PROGRESS_END_COLOR = "#ffb61e39";

    private static final String DEFAULT_TEXT_READY_COLOR = "#ffb61e39";
    private static final String DEFAULT_TEXT_RUNNING_COLOR = "#ff9d9d9c";
    private static final String DEFAULT_TEXT_DONE_COLOR = "#ffb61e39";
    private static final float DEFAULT_CENTER_TEXT_SIZE = 24;
    private static final int DEFAULT_BACKGROUND_BITMAP = -1;
    private static final float DEFAULT_BACKGROUND_BITMAP_WIDTH = 188;

    /**
     * Set only by setProgress: a progress of 0 gives READY, a value strictly between 0 and 100
     * gives RUNNING, and any other value gives DONE.
     */
    private STATUS mStatus = STATUS.READY;
    private AnimationListener mListener;
    private ValueAnimator mProgressAnimator;
    /**
     * Percentage that onDraw turns into degrees by multiplying by 3.6.
     */
    private float mProgress = 0f;

    public KettleProgressView(Context context) {
        this(context, null);
    }

    public KettleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes must be read before init runs, because init copies the stroke width, colours,
     * text size and typeface into the paints.
     */
    public KettleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
        init();
    }

    /**
     * Listeners are removed before cancel(), so the cancel does not reach
     * mListener.onAnimationCancel or onAnimationEnd.
     */
    private void destroyAnimator() {
        if (mProgressAnimator != null) {
            mProgressAnimator.removeAllUpdateListeners();
            mProgressAnimator.removeAllListeners();
            mProgressAnimator.cancel();
        }
    }

    /**
     * The paints are set up once from the attribute fields; the done paint's gradient shader is
     * attached later, in onDraw, once the arc bounds are known.
     */
    private void init() {
        mCircleDonePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCircleDonePaint.setStyle(Paint.Style.STROKE);
        mCircleDonePaint.setStrokeWidth(mProgressStrokeWidth);
        mCircleDonePaint.setShader(null);

        mCircleProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCircleProgressPaint.setStyle(Paint.Style.STROKE);
        mCircleProgressPaint.setStrokeWidth(mProgressStrokeWidth);
        mCircleProgressPaint.setColor(mProgressRunningBackgroundColor);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTypeface(FontUtils.getFontTypeface(getContext(), mTextTypeface));
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);


        initBitmap();
    }

    /**
     * Decodes the resource, then crops it around its centre and scales it to a mBitmapResWidth
     * square with ThumbnailUtils; with the -1 default, mBitmap stays null.
     */
    private void initBitmap() {
        if (mBitmapRes != DEFAULT_BACKGROUND_BITMAP) {
            mBitmap = BitmapFactory.decodeResource(getResources(), mBitmapRes);
            mBitmap = ThumbnailUtils.extractThumbnail(mBitmap, (int) mBitmapResWidth,
                    (int) mBitmapResWidth);
        }
    }

    /**
     * Each value falls back to its DEFAULT_ constant when the XML leaves it unset; dimensions come
     * back as whole pixels, and the TypedArray is recycled after the last read.
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KettleProgressView);
        mProgressRunningBackgroundColor = a.getColor(R.styleable.KettleProgressView_progressRunningBackgroundColor, Color.parseColor(DEFAULT_PROGRESS_RUNNING_BACKGROUND_COLOR));

        mProgressStartColor = a.getColor(R.styleable.KettleProgressView_progressStartColor, Color.parseColor(DEFAULT_PROGRESS_START_COLOR));
        mProgressEndColor = a.getColor(R.styleable.KettleProgressView_progressEndColor, Color.parseColor(DEFAULT_PROGRESS_END_COLOR));

        mStartText = a.getString(R.styleable.KettleProgressView_textReady);//使用getString方法获取文字
        mRunningText = a.getString(R.styleable.KettleProgressView_textRunning);//使用getString方法获取文字
        mDoneText = a.getString(R.styleable.KettleProgressView_textDone);//使用getString方法获取文字

        mReadyTextColor = a.getColor(R.styleable.KettleProgressView_textReadyColor, Color.parseColor(DEFAULT_TEXT_READY_COLOR));
        mRunningTextColor = a.getColor(R.styleable.KettleProgressView_textRunningColor, Color.parseColor(DEFAULT_TEXT_RUNNING_COLOR));
        mDoneTextColor = a.getColor(R.styleable.KettleProgressView_textDoneColor, Color.parseColor(DEFAULT_TEXT_DONE_COLOR));

        mTextSize = a.getDimensionPixelSize(R.styleable.KettleProgressView_textSize, ScreenUtils.dp2px(getContext(), DEFAULT_CENTER_TEXT_SIZE));
        // Passed to FontUtils.getFontTypeface in init; it is 0 when the attribute is unset.
        mTextTypeface = a.getInt(R.styleable.KettleProgressView_text_font, 0);

        mProgressStrokeWidth = a.getDimensionPixelSize(R.styleable.KettleProgressView_strokeWidth, ScreenUtils.dp2px(getContext(), DEFAULT_PROGRESS_STROKE_WIDTH));

        mBitmapRes = a.getResourceId(R.styleable.KettleProgressView_backgroundBitmap, DEFAULT_BACKGROUND_BITMAP);
        mBitmapResWidth = a.getDimensionPixelSize(R.styleable.KettleProgressView_backgroundBitmapWidth, ScreenUtils.dp2px(getContext(), DEFAULT_BACKGROUND_BITMAP_WIDTH));

        a.recycle();
    }

    /**
     * centerX is used for both axes because onMeasure makes the view square. For example, a width
     * of 400 and a 188-pixel bitmap give centerX 200 and mDst (106, 106, 294, 294).
     */
    private void initViewArea() {
        int centerX = getWidth() / 2;

        // Decodes the bitmap again if destroy recycled it before this layout pass.
        if (mBitmap == null) {
            initBitmap();
        }

        int mBitmapWidth = 0;
        int mBitmapHeight = 0;
        if (mBitmap != null) {
            mBitmapWidth = mBitmap.getWidth();
            mBitmapHeight = mBitmap.getHeight();
            LogUtils.Jack("Kettle   new mBitmapWidth==" + mBitmapWidth + "  " + "mBitmapHeight==" + mBitmapHeight);
        }

        LogUtils.Jack("Kettle   centerX==" + centerX);
        mSrc = new Rect(0, 0, mBitmapWidth, mBitmapHeight);
        mDst = new Rect(centerX - (mBitmapWidth / 2), centerX - (mBitmapHeight / 2), centerX + (mBitmapWidth / 2), centerX + (mBitmapHeight / 2));

    }

    /**
     * Replaces any running animator without firing its callbacks, then animates linearly from
     * startValue to 100.
     */
    private void startAnimator(float startValue, long progressDuration) {
        if (mProgressAnimator != null) {
            mProgressAnimator.removeAllUpdateListeners();
            mProgressAnimator.removeAllListeners();
            mProgressAnimator.cancel();
        }

        mProgressAnimator = ValueAnimator.ofFloat(startValue, 100);
        mProgressAnimator.setInterpolator(new LinearInterpolator());
        // progressDuration is in seconds; for example, 30 becomes 30000 ms.
        mProgressAnimator.setDuration(progressDuration * 1000);
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame goes through setProgress, so the status and the redraw follow the
                // animated value; the final frame of 100 switches to DONE and calls
                // onFinishCookMode.
                setProgress((float) animation.getAnimatedValue());
            }
        });
        mProgressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mListener != null) {
                    mListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    mListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mListener != null) {
                    mListener.onAnimationCancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (mListener != null) {
                    mListener.onAnimationRepeat();
                }
            }
        });
        mProgressAnimator.start();
    }



    /**
     * Stops the animator without any callbacks, frees the bitmap and drops the listener;
     * setAnimatorListener must be called again to receive events after this.
     */
    public void destroy() {
        destroyAnimator();
        // mBitmap is recycled and cleared. onDraw will therefore decode it again after destroy.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }

        if (mListener != null) {
            mListener = null;
        }
    }

    /**
     * Tears down when the view leaves its window, so the animator stops and the bitmap memory is
     * released.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
    }

    /**
     * All state comes from fields; the lazily built objects below are cached for the life of the
     * view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        if (mViewRectF == null) {
            // Both axes are taken from the width, which relies on onMeasure's square size. For
            // example, a width of 400 and a stroke of 34 give (17, 17, 383, 383).
            mViewRectF = new RectF(mProgressStrokeWidth / 2, mProgressStrokeWidth / 2, centerX * 2 - mProgressStrokeWidth / 2, centerX * 2 - mProgressStrokeWidth / 2);
        }
        float right = mViewRectF.right;
        float left = mViewRectF.left;
        // For example, a progress of 25 gives 90 degrees, swept clockwise from -90, which is the
        // top.
        float sweepAngle = mProgress * 3.6f;

        // Vertical gradient from the start colour at the top of the ring to the end colour at the
        // bottom, built once.
        if (progressGradient == null) {
            progressGradient = new LinearGradient(((right - left) / 2) + left, this.mViewRectF.top, ((right - left) / 2) + left,
                    this.mViewRectF.bottom, mProgressStartColor, mProgressEndColor, Shader.TileMode.MIRROR);

            mCircleDonePaint.setShader(progressGradient);

        }
        if (fontMetrics == null) {
            fontMetrics = mTextPaint.getFontMetrics();
            // Centres the text box vertically. For example, with a font top of -30, a bottom of 8
            // and centerY 200, the baseline is 200 + 19 - 8 = 211.
            baseline = centerY + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        }

        // Decodes the bitmap again if destroy recycled it.
        if (mBitmap == null) {
            initBitmap();
        }
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, mSrc, mDst, null);
        }
        String mShowText;

        if (mStatus == STATUS.READY) {
            // READY and DONE both draw the full gradient ring; only the text and its colour
            // differ.
            canvas.drawArc(mViewRectF, -90, 360, false, mCircleDonePaint);

            mTextPaint.setColor(mReadyTextColor);
            mShowText = mStartText;
        } else if (mStatus == STATUS.RUNNING) {
            // RUNNING draws only the swept part, in the flat running background colour.
            canvas.drawArc(mViewRectF, -90, sweepAngle, false, mCircleProgressPaint);

            mTextPaint.setColor(mRunningTextColor);
            mShowText = mRunningText;
        } else {
            canvas.drawArc(mViewRectF, -90, 360, false, mCircleDonePaint);

            mTextPaint.setColor(mDoneTextColor);
            mShowText = mDoneText;
        }
        // texts come from optional XML attributes and may be missing
        if (mShowText != null) {
            canvas.drawText(mShowText, centerX, baseline, mTextPaint);
        }
    }

    /**
     * Recomputes the bitmap placement only when the bounds actually change.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            initViewArea();
        }
    }

    /**
     * Forces the height to equal the measured width so the ring is a circle; onDraw and
     * initViewArea depend on this.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    /**
     * Receives the animator events and the finish and stop callbacks; passing null turns them off.
     */
    public void setAnimatorListener(AnimationListener listener) {
        this.mListener = listener;
    }

    /**
     * Caches built on the first onDraw and never reset.
     */
    private LinearGradient progressGradient;
    private float baseline;
    private Paint.FontMetrics fontMetrics;

    /**
     * Values above 100 are cut to 100. Every call that ends in DONE notifies onFinishCookMode, so
     * setting 100 twice notifies twice.
     */
    public void setProgress(float progress) {
        this.mProgress = progress > 100 ? 100 : progress;
        if (mProgress == 0) {
            mStatus = STATUS.READY;

        } else if (mProgress > 0 && mProgress < 100) {
            mStatus = STATUS.RUNNING;

        } else {
            mStatus = STATUS.DONE;

            if (mListener != null) {
                mListener.onFinishCookMode();
            }
        }
        invalidate();
    }

    /**
     * Jumps to currentProgress, then animates from there to 100. For example, (40, 60) covers the
     * remaining 60 percent in 60 seconds, which is 1 percent per second.
     */
    public void startDuration(float currentProgress, long progressDuration) {
        setProgress(currentProgress);
        startAnimator(currentProgress, progressDuration);
    }

    /**
     * Starts the animation at 1 without calling setProgress first, so the first animated frame is
     * already RUNNING.
     */
    public void startDuration(long progressDuration) {
        startAnimator(1, progressDuration);
    }

    /**
     * Resets to 0 (READY) and stops the animator; because destroyAnimator removes the listeners
     * first, only onStopCookMode reaches the listener, not onAnimationCancel.
     */
    public void stopProgress() {
        setProgress(0);
        destroyAnimator();
        if (mListener != null) {
            mListener.onStopCookMode();
        }
    }

    /**
     * The first four methods forward the animator's lifecycle events; onFinishCookMode comes from
     * setProgress reaching DONE, and onStopCookMode comes from stopProgress.
     */
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();

        void onFinishCookMode();
        void onStopCookMode();
    }

    private enum STATUS {
        READY,
        RUNNING,
        DONE
    }
}
