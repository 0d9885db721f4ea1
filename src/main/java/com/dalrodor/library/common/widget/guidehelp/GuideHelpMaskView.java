/*
 * Covers the decor view with a translucent layer that has a circular or rounded-rectangle hole
 * over each target view, draws tip images and captions beside the holes, and turns taps into
 * advance, skip or close actions. showMask posts adding the view as a full-size child of the decor
 * view. Each onDraw calls refreshGuideHelp, which paints the mask color into an offscreen bitmap,
 * erases the holes and draws the tips, then copies the bitmap to the screen. Drawing stores the
 * hole edges, clickable rect and skip rect in fields that onTouchEvent later reads. showNextMask
 * asks the listener for the next parameters, or removes the view when it gets null.
 */
package com.dalrodor.library.common.widget.guidehelp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatDrawableManager;

import com.dalrodor.library.common.widget.R;
import com.dalrodor.library.common.widget.text.FontUtils;
import com.dalrodor.library.util.ScreenUtils;

/**
 * 遮罩处理
 */

public class GuideHelpMaskView extends View {

    /**
     * 记录边缘位置信息
     */
    private int maskLeft, maskTop, maskRight, maskBottom;
    /**
     * 控制点击区域
     */
    private Rect clickableRect;
    /**
     * Origin of the last caption, set by drawText and left applied to the canvas. drawBitmap
     * translates back by it before placing the next image, but only when both values are non-zero.
     * refreshGuideHelp zeroes it for each target.
     */
    private float translateX, translateY;
    /**
     * 记录点击区域是否有效，如果一次Down-Up事件中，Down事件是无效的，则Up事件也是无效的
     */
    private boolean isLimitClickRect, isSkipClickRect;
    /**
     * 记录当前显示的Target索引
     */
    private int drawTipIndex;
    /**
     * Per-target hole margins in the order left, top, right, bottom; the circle mask reads only
     * margins[0].
     */
    private int[] margins;
    private int roundRadius, textFont;
    /**
     * 根布局基点View
     */
    private View decorView, targetView;
    private Context context;
    /**
     * Set once the view has been added to the decor view; showNextMask does nothing while it is
     * false.
     */
    private boolean isShow;
    /**
     * Window coordinates of the decor view and the target view; subtracting the former from the
     * latter gives positions in the decor view's space, where the mask bitmap is drawn.
     */
    private int[] rootViewLocation, targetViewLocation;
    /**
     * Target center relative to the decor view, copied from Target on each loop pass;
     * drawCircleMask may move it by the target's trans offsets before the tips are placed.
     */
    private int targetViewCenterX, targetViewCenterY;
    private Target curTarget;
    private Paint paint;
    private GuideHelpMaskParam maskParam;
    private OnGuideHelpMaskListener maskListener;
    /**
     * DST_OUT clears destination pixels under whatever is drawn, so a shape drawn with it makes
     * the painted mask transparent there instead of adding color; drawing into an offscreen bitmap
     * limits the erasure to the mask layer.
     */
    private static final PorterDuffXfermode X_FER_MODE = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    /**
     * 跳过或其他位置
     */
    private RectF skipRect;
    /**
     * 遮罩背景位图
     */
    private Bitmap bitmapBackground;

    /**
     * Gives the view a fixed resource id and picks the first target, but does not attach the view;
     * showMask does that.
     */
    public GuideHelpMaskView(Context context, GuideHelpMaskParam maskParam, OnGuideHelpMaskListener maskListener) {
        super(context);
        this.context = context;
        this.maskParam = maskParam;
        this.maskListener = maskListener;
        this.setId(R.id.lib_common_widget_id_guide_help_view);
        initParams();
    }

    /**
     * 绘制图标
     */
    private TipImage drawBitmap(TipImage tipImage, Canvas canvas) {
        // The drawable is rasterized at its intrinsic size and then rescaled to the tip's width
        // and height, on every draw.
        Bitmap bitmap = getBitmapFromVectorDrawable(getContext(), tipImage.getResId());
        bitmap = Bitmap.createScaledBitmap(bitmap, tipImage.getWidth(), tipImage.getHeight(), true);
        // Undoes the translation that a previous caption left on the canvas, so the positions
        // computed below are in mask coordinates.
        if (translateX != 0 && translateY != 0) {
            canvas.translate(-translateX, -translateY);
        }
        // Align 0 puts the image left of the hole, 1 above it, 2 right of it and 3 below it.
        // Special images use their own left and top, and any other align value leaves the image at
        // 0,0. Example for align 0: maskLeft 200, width 60 and marginRight 10 give left 130;
        // centerY 400, height 80 and marginTop 0 give top 360.
        float left = 0, top = 0;
        if (tipImage.isSpecial()) {
            // 特殊指定位置
            left = tipImage.getLeft();
            top = tipImage.getTop();
        } else if (tipImage.getAlign() == 0) {
            // 默认对齐方式<-
            left = maskLeft - tipImage.getWidth() - tipImage.getMarginRight();
            top = targetViewCenterY - (float) tipImage.getHeight() / 2 + tipImage.getMarginTop();
        } else if (tipImage.getAlign() == 1) {
            // 默认对齐方式- ↑
            left = targetViewCenterX - (float) tipImage.getWidth() / 2 + tipImage.getMarginLeft() - tipImage.getMarginRight();
            top = maskTop - tipImage.getHeight() - tipImage.getMarginBottom();
        } else if (tipImage.getAlign() == 2) {
            // 默认对齐方式->
            left = maskRight + tipImage.getMarginLeft();
            top = targetViewCenterY - (float) tipImage.getHeight() / 2 + tipImage.getMarginTop() - tipImage.getMarginBottom();
        } else if (tipImage.getAlign() == 3) {
            // 默认对齐方式- ↓
            left = targetViewCenterX - (float) tipImage.getWidth() / 2 + tipImage.getMarginLeft() - tipImage.getMarginRight();
            top = maskBottom + tipImage.getMarginTop() - tipImage.getMarginBottom();
        }
        // The position is written back so drawText can place the caption against it and drawTips
        // can build the skip rect from it.
        tipImage.setLeft(left);
        tipImage.setTop(top);
        canvas.drawBitmap(bitmap, left, top, null);
        return tipImage;
    }

    /**
     * 方式绘制圆形遮罩
     */
    private void drawCircleMask(Canvas canvas) {
        paint.setXfermode(X_FER_MODE);
        // 绘制扫光圈，圆形
        int radius = Math.max(targetView.getHeight(), targetView.getWidth()) / 2 + margins[0];
        // The radius is half the longer side plus margins[0], and the mask edges add margins[0]
        // once more when it is positive. Example: a 100x60 target with margins[0] 10 gives radius
        // 60 and edges 70 from the center; with margins[0] -5 the radius is 45 and the edges sit
        // 45 from the center.
        int margin = margins[0] > 0 ? margins[0] : 0;
        maskLeft = targetViewCenterX - radius - margin;
        maskTop = targetViewCenterY - radius - margin;
        maskRight = targetViewCenterX + radius + margin;
        maskBottom = targetViewCenterY + radius + margin;
        // The clickable rect and mask edges are fixed here, before the trans offsets move the
        // center. They follow the unshifted center, while the circle and the center-based tip
        // positions use the shifted one.
        clickableRect.set(maskLeft, maskTop, maskRight, maskBottom);
        // The shift does not build up across frames, because refreshGuideHelp reloads the center
        // from Target before each draw.
        if (this.curTarget.getTransX() != 0) {
            targetViewCenterX += curTarget.getTransX();
        }
        if (this.curTarget.getTransY() != 0) {
            targetViewCenterY += curTarget.getTransY();
        }
        canvas.drawCircle(targetViewCenterX, targetViewCenterY, radius, paint);
        drawTips(canvas);
    }

    /**
     * 绘制圆角遮罩
     */
    private void drawRoundMask(Canvas canvas) {
        paint.setXfermode(X_FER_MODE);
        // 绘制扫光圈，圆角矩形
        maskLeft = targetViewLocation[0] - rootViewLocation[0] - this.margins[0];
        // Hole edges are the target's window position minus the decor view's, widened by the left,
        // top, right and bottom margins. Example: a target at 300,500 in the window, the decor
        // view at 0,0, size 200x80 and all margins 8 give 292,492 to 508,588.
        maskTop = targetViewLocation[1] - rootViewLocation[1] - this.margins[1];
        maskRight = targetViewLocation[0] - rootViewLocation[0] + targetView.getWidth() + this.margins[2];
        maskBottom = targetViewLocation[1] - rootViewLocation[1] + targetView.getHeight() + this.margins[3];
        clickableRect.set(maskLeft, maskTop, maskRight, maskBottom);
        // When the decor view has no size yet, the clickable rect is still updated, but no hole or
        // tips are drawn for this target.
        if (decorView.getHeight() <= 0 || decorView.getWidth() <= 0) {
            return;
        }
        canvas.drawRoundRect(maskLeft, maskTop, maskRight, maskBottom, roundRadius, roundRadius, paint);
        drawTips(canvas);
    }

    /**
     * 绘制文字
     */
    private TipText drawText(TipImage tipImage, TipText tipText, Canvas canvas) {
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        textFont = textFont == 0 ? 0 : textFont;
        paint.setTypeface(FontUtils.getFontTypeface(getContext(), textFont));
        paint.setColor(tipText.getColor());
        paint.setTextAlign(Paint.Align.CENTER);
        // A text size of 0 falls back to 15 dp.
        paint.setTextSize(tipText.getSize() == 0 ? ScreenUtils.dp2px(getContext(), 15) : tipText.getSize());
        paint.setTypeface(FontUtils.getFontTypeface(context, 13));
        // Layout width is, for text with line breaks, the measured width of the longest line;
        // otherwise an explicit width when it is non-zero; otherwise the width of the whole text
        // on one line. StaticLayout wraps at this width.
        float textWidth = paint.measureText(tipText.getText());
        if (tipText.getText().contains("\n") || tipText.getText().contains("&#x000A;")) {
            textWidth = paint.measureText(getMaxTextString(tipText.getText()));
        } else if (tipText.getWidth() != 0) {
            textWidth = tipText.getWidth();
        }
        // 行间距、文字高度、自动换行
        float spacingHeight = paint.descent() - paint.ascent();
        StaticLayout myStaticLayout = new StaticLayout(tipText.getText(), paint, (int) textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0, false);
        // spacingHeight is one line's height (descent minus ascent), and this total is that height
        // times the line count; only align 1 with isLimitLeft uses it.
        float rightTextLayout = spacingHeight * myStaticLayout.getLineCount();
        float left = 0, top = 0;
        // The code treats translateX as the caption's horizontal center, since its recorded bounds
        // reach textWidth/2 to each side. Align 0 puts the caption left of the image, 1 above, 2
        // right and 3 below; any other value keeps the previous translateX and translateY. Example
        // for align 0: image left 130, textWidth 200, line height 40 and no margins give a center
        // of 130 - 100 - 20 = 10.
        if (tipText.getAlign() == 0) {
            // 默认居左
            left = tipImage.getLeft() - textWidth / 2 - spacingHeight / 2 + tipText.getMarginLeft() - tipText.getMarginRight();
            top = tipImage.getTop() + (float) tipImage.getHeight() / 2 - spacingHeight / 2 + tipText.getMarginTop() - tipText.getMarginBottom();
            translateX = left;
            translateY = top;
        } else if (tipText.getAlign() == 1) {
            // 默认居上
            left = tipImage.getLeft() + (float) tipImage.getWidth() / 2 + tipText.getMarginLeft() - tipText.getMarginRight() + (tipText.isLimitLeft() ? maskLeft : 0);
            // With isLimitLeft, the center is also shifted right by maskLeft, and the top sits the
            // full layout height above the image, ignoring the vertical margins.
            top = tipText.isLimitLeft() ? tipImage.getTop() - rightTextLayout : tipImage.getTop() - spacingHeight + tipText.getMarginTop() - tipText.getMarginBottom();
            translateX = left;
            translateY = top;
        } else if (tipText.getAlign() == 2) {
            // 默认居右
            left = tipImage.getLeft() + (float) tipImage.getWidth() + textWidth / 2 + tipText.getMarginLeft() - tipText.getMarginRight();
            top = tipImage.getTop() + (float) tipImage.getHeight() / 2 - spacingHeight / 2 + tipText.getMarginTop() - tipText.getMarginBottom();
            translateX = left;
            translateY = top;
        } else if (tipText.getAlign() == 3) {
            // 默认居下
            left = tipImage.getLeft() + (float) tipImage.getWidth() / 2 + tipText.getMarginLeft() - tipText.getMarginRight();
            top = tipImage.getTop() + tipImage.getHeight() + tipText.getMarginTop() - tipText.getMarginBottom();
            translateX = left;
            translateY = top;
        }
        // Bounds are recorded before the canvas is translated, in mask coordinates; the bottom
        // spans one line height whatever the line count.
        float translateBitmapLeft = translateX - textWidth / 2;
        tipText.setLeft(translateBitmapLeft);
        tipText.setTop(translateY);
        tipText.setRight(translateX + textWidth / 2);
        tipText.setBottom(translateY + spacingHeight);
        // With isLimitLeft, a left edge at or below 10 px moves only the drawing origin right, by
        // the larger of that edge and 35 dp; the recorded bounds stay where they were. Example: an
        // edge of -20 on a screen where 35 dp is 105 px moves the origin 105 px to the right.
        if (tipText.isLimitLeft() && translateBitmapLeft <= 10) {
            translateX = translateX + Math.max(translateBitmapLeft, ScreenUtils.dp2px(context, 35));
        }
        // This translation stays on the canvas until the next tip's drawBitmap undoes it or
        // refreshGuideHelp restores the canvas after the target.
        canvas.translate(translateX, translateY);
        myStaticLayout.draw(canvas);
        return tipText;
    }

    private void drawTips(Canvas canvas) {
        // 清除混合模式后绘制提示
        paint.setXfermode(null);
        // Tips are drawn in the order special image, main image, skip image, each with its
        // optional caption.
        if (curTarget.getSpecialImage() != null) {
            TipImage tipImage = drawBitmap(curTarget.getSpecialImage(), canvas);
            if (tipImage.getText() != null) {
                drawText(tipImage, tipImage.getText(), canvas);
            }
        }
        if (curTarget.getImage() != null) {
            TipImage tipImage = drawBitmap(curTarget.getImage(), canvas);
            if (tipImage.getText() != null) {
                drawText(tipImage, tipImage.getText(), canvas);
            }
        }
        // Target.setSkipImage marks the skip image as special, so it sits at its own left and top
        // rather than next to the hole.
        if (curTarget.getSkipImage() != null) {
            TipImage tipImage = drawBitmap(curTarget.getSkipImage(), canvas);
            // With a caption, the tap area is the caption bounds widened by the image width and
            // 10 dp of padding; without one, it is the image bounds with the same padding.
            int padding = ScreenUtils.dp2px(getContext(), 10);
            if (tipImage.getText() != null) {
                TipText tipText = drawText(tipImage, tipImage.getText(), canvas);
                skipRect.set(tipText.getLeft() - padding, tipText.getTop() - padding, tipText.getRight() + tipImage.getWidth() + padding, tipText.getBottom() + padding);
            } else {
                skipRect.set(tipImage.getLeft() - padding, tipImage.getTop() - padding, tipImage.getLeft() + tipImage.getWidth() + padding, tipImage.getTop() + tipImage.getHeight() + padding);
            }
        } else if (drawTipIndex == 0) {
            // Clearing the rect at the first target disables skip hits unless a target has a skip image.
            skipRect.setEmpty();
        }
    }

    /**
     * 获取drawable 图片 其实就是将Drawable图片转成Bitmap
     */
    @SuppressLint("RestrictedApi")
    private Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        // The drawable must report a positive intrinsic width and height, since
        // Bitmap.createBitmap rejects sizes that are not positive.
        Drawable drawable = AppCompatDrawableManager.get().getDrawable(context, drawableId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 获取最长的文字
     */
    private String getMaxTextString(String content) {
        // Text that contains the entity marker is split only on that marker, otherwise on
        // newlines. The longest piece by character count wins, and the first one wins ties.
        // Example: "ab\ncdef\ngh" returns "cdef". Character count can differ from drawn width.
        String symbol = content.contains("&#x000A;") ? "&#x000A;" : "\n";
        String[] contentArr = content.split(symbol);
        int longestIndex = 0;
        //判断断行文字长度
        for (int i = 0; i < contentArr.length; i++) {
            if (contentArr[longestIndex].length() < contentArr[i].length()) {
                longestIndex = i;
            }
        }
        return contentArr[longestIndex];
    }

    /**
     * Strict comparisons leave points that lie exactly on an edge outside the rect.
     */
    private boolean isInClickRect(PointF pointF) {
        return pointF.x > clickableRect.left && pointF.x < clickableRect.right &&
                pointF.y > clickableRect.top && pointF.y < clickableRect.bottom;
    }

    private boolean isInSkipRect(PointF pointF) {
        // An empty skip rect, as drawTips sets when the first target has no skip image, never
        // matches.
        if (skipRect.isEmpty()) {
            return false;
        }
        return pointF.x > skipRect.left && pointF.x < skipRect.right &&
                pointF.y > skipRect.top && pointF.y < skipRect.bottom;
    }

    /**
     * With no targets this returns early and leaves paint and curTarget null. Otherwise
     * onShowBefore fires and the paint is built only while paint is still null, so at most once
     * per view, and curTarget becomes the first target.
     */
    private void initParams() {
        drawTipIndex = 0;
        if (maskParam.getTargets() == null || maskParam.getTargets().isEmpty()) {
            return;
        }
        if (paint == null) {
            if (maskListener != null) {
                maskListener.onShowBefore(maskParam.getMaskKey());
            }
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setDither(true);
            paint.setStyle(Paint.Style.FILL);
            // Touches are still delivered when another window covers this one.
            setFilterTouchesWhenObscured(false);
        }
        curTarget = maskParam.getTargets().get(drawTipIndex);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The whole mask is rebuilt into a new bitmap on each draw, so replacing the parameters in
        // showNextMask takes effect after invalidate.
        refreshGuideHelp();
        if (bitmapBackground != null) {
            canvas.drawBitmap(bitmapBackground, 0, 0, null);
            drawTipIndex++;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                PointF pointF = new PointF(event.getX(), event.getY());
                // A press arms the mask click when cancel-out is on, wherever it lands, or when it
                // lands inside the hole. It arms skip when it lands in the skip rect. Neither flag
                // is cleared on a press.
                if (maskParam.isCancelOut() || (!maskParam.isCancelOut() && isInClickRect(pointF))) {
                    isLimitClickRect = true;
                }
                if (isInSkipRect(pointF)) {
                    isSkipClickRect = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                pointF = new PointF(event.getX(), event.getY());
                // Skip needs both the press and the release inside the skip rect; this path
                // returns before the flags are cleared.
                if (isSkipClickRect && isInSkipRect(pointF)) {
                    // 监听skip悬浮点击事件
                    if (maskListener != null) {
                        maskListener.onSkip();
                    }
                    return true;
                }
                // A release inside the hole also counts when cancel-out is off, even if the press
                // was outside. Example: with cancel-out off, pressing outside and releasing inside
                // the hole advances, while pressing and releasing outside does nothing.
                if (isLimitClickRect || (!maskParam.isCancelOut() && isInClickRect(pointF))) {
                    // 点击遮罩区域切换下一个遮罩，refresh返回null时关闭遮罩
                    if (maskListener == null) {
                        // Without a listener the click is consumed and the flags stay set.
                        return true;
                    }
                    // Called without keys, so true here means the mask was removed, and the flags
                    // are left as they are.
                    boolean isEnd = showNextMask();
                    // 如果遮罩已经关闭，无需重置；否则重置点击状态
                    if (isEnd) {
                        return true;
                    }
                }
                isSkipClickRect = false;
                isLimitClickRect = false;
                break;
        }
        // Every event is consumed, so views under the mask get no touches while it is shown.
        return true;
    }

    /**
     * decorView must be set and laid out with a positive size, or Bitmap.createBitmap fails; the
     * bitmap is replaced on every call.
     */
    public void refreshGuideHelp() {
        //生成一个新的bitmap对象
        //根据新的bitmap对象再生成一个新的画布
        Bitmap newBitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas newCanvas = new Canvas(newBitmap);
        bitmapBackground = newBitmap;
        // The whole bitmap is filled with the mask color first, and each target then erases its
        // hole from it.
        newCanvas.drawColor(maskParam.getBgColor());
        // Each pass copies the target's geometry into the shared fields that the draw helpers
        // read, so the helpers see only the current target.
        for (int i = 0; i < maskParam.getTargets().size(); i++) {
            drawTipIndex = i;
            curTarget = maskParam.getTargets().get(drawTipIndex);
            // 遍历Targets进行绘制
            translateX = 0;
            translateY = 0;
            if (curTarget != maskParam.getTargets().get(drawTipIndex)) {
                curTarget = maskParam.getTargets().get(drawTipIndex);
            }
            margins = curTarget.getMargins();
            roundRadius = curTarget.getRadius();
            targetView = curTarget.getTargetView();
            // decorView is overwritten for each target, so the next bitmap is sized from the last
            // target's decor view.
            decorView = curTarget.getDecorView();
            rootViewLocation = curTarget.getDecorViewLocationInWindow();
            targetViewLocation = curTarget.getLocationInWindow();
            targetViewCenterX = curTarget.getCenterX();
            targetViewCenterY = curTarget.getCenterY();
            // Saving and restoring per target drops any caption translation before the next target
            // is drawn.
            int saveCount = newCanvas.save();
            // maskType 0 draws a circle, and every other value draws a rounded rectangle.
            switch (curTarget.getMaskType()) {
                case 0:
                    // 方式绘制圆形遮罩
                    drawCircleMask(newCanvas);
                    break;
                default:
                    // 绘制圆角遮罩
                    drawRoundMask(newCanvas);
                    break;
            }
            newCanvas.restoreToCount(saveCount);
            drawTipIndex++;
        }
    }

    public void setTextFont(int textFont) {
        this.textFont = textFont;
    }

    /**
     * 显示遮罩
     */
    public void showMask() {
        // Requires at least one target, because decorView falls back to the first target's decor
        // view; if there is still no decor view, nothing is shown.
        if (decorView == null) {
            decorView = curTarget.getDecorView();
        }
        if (decorView == null) {
            return;
        }
        // 初始化遮罩控制参数
        this.clickableRect = new Rect();
        // The click and skip rects are created only here, and the touch and draw code depend on
        // them.
        this.skipRect = new RectF();
        // The view is added on a later pass of the decor view's message queue, and only when the
        // decor view is a ViewGroup; otherwise isShow stays false and showNextMask does nothing.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                if (decorView instanceof ViewGroup) {
                    ((ViewGroup) decorView).addView(GuideHelpMaskView.this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    isShow = true;
                }
            }
        });
    }

    /**
     * 展示下一个遮罩，或在refresh返回null时关闭遮罩；传入按键时，仅处理允许取消的狗牙按键。
     * 返回false表示遮罩未显示或已切换到下一个遮罩
     */
    public boolean showNextMask(int... keys) {
        if (!isShow || maskListener == null) {
            return false;
        }
        // refresh runs before the keys are checked, so the listener is asked even when the key is
        // then ignored.
        GuideHelpMaskParam tempParam = maskListener.refresh(maskParam.getMaskKey());
        // With exactly one key, key 0 closes the mask when isCancelJogDialClick is set and refresh
        // returned null, and key 2 or 3 does the same under isCancelJogDialTurn. Any other key, or
        // an allowed key whose flag is off, returns true and changes nothing. An allowed key with
        // non-null parameters falls through to the swap below. With no keys or several keys, the
        // mask closes on null and is swapped otherwise. Example: keys {1} returns true and keeps
        // the current mask.
        if (keys != null && keys.length == 1) {
            if (maskParam.isCancelJogDialClick() && keys[0] == 0) {
                if (tempParam == null) {
                    ((ViewGroup) getParent()).removeView(GuideHelpMaskView.this);
                    maskListener.onClose(maskParam.getMaskKey(), targetView);
                    isShow = false;
                    return true;
                }
            } else if (maskParam.isCancelJogDialTurn() && (keys[0] == 2 || keys[0] == 3)) {
                if (tempParam == null) {
                    ((ViewGroup) getParent()).removeView(GuideHelpMaskView.this);
                    maskListener.onClose(maskParam.getMaskKey(), targetView);
                    isShow = false;
                    return true;
                }
            } else {
                return true;
            }
        } else if (tempParam == null) {
            ((ViewGroup) getParent()).removeView(GuideHelpMaskView.this);
            maskListener.onClose(maskParam.getMaskKey(), targetView);
            isShow = false;
            return true;
        }
        // The new parameters replace the old ones, and invalidate leads to onDraw, which rebuilds
        // every target from them.
        maskParam = tempParam;
        drawTipIndex = 0;
        invalidate();
        return false;
    }
}
