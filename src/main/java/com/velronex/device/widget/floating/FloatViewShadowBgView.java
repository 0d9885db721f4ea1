/*
 * Paints a soft shadow behind a floating view as a background bitmap. After each size change to a
 * non-zero size, onSizeChanged rebuilds a view-sized bitmap that holds one blurred rounded
 * rectangle and installs it as the background. The colour, the blur and the 7 dp and 28 dp pixel
 * sizes are set once in the constructor through initFields and initPaints.
 */
package com.velronex.device.widget.floating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dalrodor.library.auth.R;
import com.dalrodor.library.util.ScreenUtils;

public class FloatViewShadowBgView extends View {

    private Paint fillPaint, shadowPaint;

    private int viewWidth, viewHeight;
    /**
     * All three are fixed at construction: a colour and two pixel sizes converted from 28 dp and 7
     * dp.
     */
    private int shadowColor, shadowBlur, cornerRadius;
    private Context context;
    public FloatViewShadowBgView(Context context) {
        this(context, null);
    }

    public FloatViewShadowBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatViewShadowBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setWillNotDraw(false);
        initFields();
    }

    private Bitmap createShadowBitmap(float shadowRadius, float cornerRadius, int shadowColor) {
        // The bitmap takes the current view size, which onSizeChanged has checked is non-zero.
        Bitmap output = Bitmap.createBitmap(viewWidth
                , viewHeight
                , Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // The parameter cornerRadius shadows the field and receives shadowBlur, so the rectangle
        // is inset by 28 dp in pixels from the top, right and bottom but not the left. Example:
        // for a 200×100 px view with an inset of C, it spans (0, C) to (200−C, 100−C).
        final RectF rect = new RectF(0, cornerRadius, viewWidth - cornerRadius, viewHeight - cornerRadius);// get the top rect round corner, cover the bottom corner and give shadow
        // Skips the colour, shadow layer and blur setup in a layout editor preview, leaving the
        // paint transparent.
        if (!isInEditMode()) {
            shadowPaint.setColor(shadowColor);
            shadowPaint.setShadowLayer(cornerRadius, 0, 0, shadowColor);
            // shadowRadius is already the pixel value of 7 dp and is passed through dp2px again to
            // get the blur radius.
            shadowPaint.setMaskFilter(new BlurMaskFilter(ScreenUtils.dp2px(context, shadowRadius), BlurMaskFilter.Blur.NORMAL));
        }

        canvas.drawRoundRect(rect, shadowRadius, shadowRadius, shadowPaint);
        return output;
    }

    private void applyShadowBackground() {
        // The field cornerRadius fills the shadowRadius slot and shadowBlur fills the cornerRadius
        // slot.
        Bitmap bitmap = createShadowBitmap(cornerRadius, shadowBlur, shadowColor);
        setBackground(new BitmapDrawable(getResources(), bitmap));
    }


    private void initFields() {
        // Colours and sizes must be set before initPaints and before any size change reads them.
        shadowColor = ContextCompat.getColor(context,R.color.lib_res_color_text_black_alpha_10);
        shadowBlur = ScreenUtils.dp2px(context, 28);
        cornerRadius = ScreenUtils.dp2px(context, 7);
        float[] roundCorner = new float[]{0
                , 0
                , cornerRadius
                , cornerRadius
                , cornerRadius
                , cornerRadius
                , 0
                , 0};
        float contentRecF = ScreenUtils.dp2px(context,24);
        float bottomRecF = ScreenUtils.dp2px(context,7);
        initPaints();
    }

    private void initPaints() {
        shadowPaint = new Paint();
        // The shadow paint starts transparent, and createShadowBitmap replaces the colour outside
        // edit mode.
        shadowPaint.setColor(ContextCompat.getColor(context, R.color.lib_res_color_trans));

        fillPaint = new Paint();

        setPaintParams(shadowPaint);
        setPaintParams(fillPaint);
    }

    /**
     * Both paints get dithering, anti-aliasing and the fill-and-stroke style.
     */
    private void setPaintParams(Paint paint) {
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        viewWidth = w;
        viewHeight = h;

        // A zero width or height is skipped, because Bitmap.createBitmap rejects zero dimensions;
        // every other size change builds a new bitmap.
        if (viewWidth != 0 && viewHeight != 0) {
            applyShadowBackground();
        }
    }
}
