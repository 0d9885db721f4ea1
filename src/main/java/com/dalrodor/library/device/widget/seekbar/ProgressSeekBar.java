/*
 * Extends the platform SeekBar with a gradient progress track and a thumb drawn from an inflated
 * layout. Construction reads colours, offsets, max and progress from XML attributes. It builds a
 * MySeekBarDrawable whose filled fraction comes from that first progress, and installs a bitmap
 * snapshot of the thumb layout as the thumb. The bar listens to its own changes: when a drag
 * begins it clears the optional centre text and takes a new snapshot of the thumb view. An
 * optional draw listener is told after each platform draw.
 */
package com.dalrodor.library.device.widget.seekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrodor.library.device.widget.R;

@SuppressLint("AppCompatCustomView")
public class ProgressSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private int startColor;
    private int centerColor;
    private int endColor;
    private int xOffset;
    private int mYLocationOffset; //偏移值
    private View thumb;
    private MySeekBarDrawable drawable;
    private Drawable thumbDrawable;
    private TextView centerText;
    private SeekBarOnDrawListener onDrawListener;
    private SeekBarInterface barInterface;

    public ProgressSeekBar(Context context) {
        this(context, null);
    }

    public ProgressSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Turns a view into a static drawable. Measuring with UNSPECIFIED lets the view take its
     * natural size. The drawing cache is copied with createBitmap because the cache is destroyed
     * before returning.
     */
    public static Drawable convertViewToDrawable(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredHeight(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        Bitmap cacheBitmap = view.getDrawingCache(true);
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        Drawable mDrawable = new BitmapDrawable(null, bitmap);
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        return mDrawable;
    }

    // 获取当前thumb的x positon
    private float getXPosition(int progress, View thumb) {
        // Casting before multiplying avoids integer division. Example: progress 30, width 300 and
        // max 100 give 90; with a 40-pixel thumb and xOffset 5 the result is 90 - 25 = 65.
        float per = (float) progress * getWidth() / getMax();
        return per - (thumb.getMeasuredWidth() / 2.0f + xOffset);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ProgressSeekBar);
        startColor = a.getColor(R.styleable.ProgressSeekBar_seek_startColor, Color.GREEN);
        centerColor = a.getColor(R.styleable.ProgressSeekBar_seek_centerColor, Color.TRANSPARENT);
        endColor = a.getColor(R.styleable.ProgressSeekBar_seek_endColor, Color.RED);
        xOffset = (int) a.getDimension(R.styleable.ProgressSeekBar_seek_xOffset, 0);
        mYLocationOffset = (int) a.getDimension(R.styleable.ProgressSeekBar_seek_yOffset, 0);
        // Max is applied before progress so the platform doesn't clamp the XML progress against
        // its default max.
        int max = a.getInteger(R.styleable.ProgressSeekBar_android_max, 100);
        int progress = a.getInteger(R.styleable.ProgressSeekBar_android_progress, 0);
        setMax(max);
        setProgress(progress);
        a.recycle();
        setOnSeekBarChangeListener(this);
        // The fill fraction is the XML progress over max + 0.5; for example, 50 of 100 gives about
        // 0.4975. It is set once here, when the drawable is built.
        drawable = new MySeekBarDrawable.Builder().setStartColor(startColor).setCenterColor(centerColor).setEndColor(endColor).
                setProgressRate((float) progress / (max + 0.5f)).build();
        setProgressDrawable(drawable);
        initThumb(getProgress() + "");
    }

    public void initThumb(String text) {
        LayoutInflater lf = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so layout params on the thumb layout's root aren't applied.
        thumb = lf.inflate(R.layout.seekbar_thumb, null);
        thumbDrawable = convertViewToDrawable(thumb);
        this.setThumb(thumbDrawable);
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The listener runs after the platform has drawn the track and the thumb.
        super.onDraw(canvas);
        if (onDrawListener != null) {
            onDrawListener.onDrawListener();
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(),getMeasuredHeight());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (centerText != null) {
            centerText.setText("");
        }
        // A fresh bitmap of the thumb view replaces the old drawable, since a snapshot doesn't
        // follow later changes to the view.
        thumbDrawable = convertViewToDrawable(thumb);
        this.setThumb(thumbDrawable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setOnDrawListener(SeekBarOnDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }

    public void setSeekBarCallBack(SeekBarInterface barInterface) {
        this.barInterface = barInterface;
    }

    public interface SeekBarOnDrawListener {
        void onDrawListener();

    }

    /**
     * Callback that returns text for a given progress and max; setSeekBarCallBack stores it.
     */
    public interface SeekBarInterface {
        String progressChangeCallBack(View view, int progress, int max);
    }
}
