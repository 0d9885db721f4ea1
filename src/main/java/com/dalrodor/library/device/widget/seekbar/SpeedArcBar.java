/*
 * Draws a speed dial: a 120° arc across the top of a circle, a draggable thumb image on that arc,
 * the current gear number in large text in the middle and the two end labels. Touches on the upper
 * half are turned into a 0–90 progress from their angle around the circle center. Progress is
 * mapped to a gear (1–10 or 1–3, chosen by maxValue), and the listener hears about it when the
 * gear changes. On release, progress snaps to that gear's fixed position. Paints need init to have
 * run first, and the ring shader and centerX only exist once onSizeChanged has run.
 */
package com.dalrodor.library.device.widget.seekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatDrawableManager;

import com.dalrodor.library.common.widget.text.FontUtils;
import com.dalrodor.library.device.widget.R;

/**
 * 速度调节仪表盘
 */

public class SpeedArcBar extends View {
    private int radius;                                         //半径
    private float ringWidth;                                    //外弧宽度
    private int realShowProgress;                               // 实际的档位数
    /**
     * Canvas angles run clockwise from 3 o'clock, so 210° is the upper left; adding sweepAngle
     * (120°) ends the arc at 330°, the upper right.
     */
    private int beginLocation = 210;                            // 开始绘制的位置!(从左到右）
    private float sweepAngle = 120.0f;                               //所占180°的角度!
    private Paint ringBgPaint;                                  //外弧背景
    private Paint wordPaint;                                    //写字
    private Rect rect;                                          //文字显示区域大小
    private int centerX;                                        // 中心点的定位
    private int wordSize;                                       //中间文字的大小
    private int wordColor;                                      //中间文字颜色
    /**
     * Updated only while a listener is registered, so drags notify just on a real gear change.
     */
    private int lastRealProgress;                               // 上一刻的档位值,和当前做比较，有变化，才告诉调用者
    private int minProgress;                                    // 最小进度(0)
    private int progress;                                       // 进度（0)
    /**
     * Thumb angle is progress * sweepAngle / maxProgress, so with the default 90 each progress
     * step is 120/90 ≈ 1.33°.
     */
    private int maxProgress;                                    // 最大进度(90)
    private Bitmap mDragBitmap;                                 // 滑块
    private Paint mBitmapPaint;                                 // 画笔
    private Shader linearGradient;                              //线性渲染
    /**
     * Inner tolerance of the ring: isOnRing accepts touches down to radius minus this distance
     * from the center.
     */
    private int slideAbleLocation;                              // 环内侧可触摸的范围
    private int bitmapHeight, bitmapWidth;                      // 扳手图片的长宽
    /**
     * transformProgressToValue and touchUp have mappings only for 10 and 3; any other value makes
     * every gear read as 1 and leaves progress unsnapped.
     */
    private int maxValue = 10;                                  // 最大值，默认是10个档位，只有两个值是10和3
    private int distance = 10;                                  // 文字的位置偏移
    private OnSpeedBarChangeListener speedBarChangeListener;    //档位变化监听
    // 渐变颜色
    private int[] colors = new int[]
            {0x00000000, Color.parseColor("#99FFFFFF")};

    public SpeedArcBar(Context context) {
        this(context, null);
    }

    public SpeedArcBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedArcBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super, so it replaces any padding set earlier; the larger top value leaves
        // room for the thumb above the arc.
        setPadding(dp2px(context, 10), dp2px(context, 30), dp2px(context, 10), dp2px(context, 10));
        init(context, attrs, defStyleAttr);//初始化参数
        initPaint(context);//初始化画笔
    }

    /**
     * 默认内部参数
     */
    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Attributes are read with getInt, so ringWidth, radius and wordSize come back as plain
        // numbers; the dp defaults are already pixels, while wordSize is treated as sp later.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SpeedArcBar, defStyleAttr, 0);
        slideAbleLocation = dp2px(context, 30);
        bitmapWidth = dp2px(context, 78);
        bitmapHeight = dp2px(context, 78);
        ringWidth = typedArray.getInt(R.styleable.SpeedArcBar_ringWidth, dp2px(context, 10));
        radius = typedArray.getInt(R.styleable.SpeedArcBar_radius, dp2px(context, 150));
        wordSize = typedArray.getInt(R.styleable.SpeedArcBar_wordSize, 40);
        distance = 10;
        wordColor = typedArray.getInt(R.styleable.SpeedArcBar_wordColor, 0xffffffff);

        minProgress = typedArray.getInt(R.styleable.SpeedArcBar_minProgress, 0);
        progress = typedArray.getInt(R.styleable.SpeedArcBar_progressValue, 0);
        maxProgress = typedArray.getInt(R.styleable.SpeedArcBar_maxProgress, 90);
        mDragBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lib_res_png_slider_control);
        // Scales the slider image to 78×78 dp so thumb placement can centre it by half its size.
        mDragBitmap = conversionBitmap(mDragBitmap, bitmapWidth, bitmapHeight);

        // The TypedArray must be recycled only after every attribute has been read.
        typedArray.recycle();   // 回收

        // With the defaults (min 0, max 90) this is progress itself, e.g. 45 → 45.
        realShowProgress = getShowProgress(progress);
    }

    private void initPaint(Context context) {
        //外环画笔
        ringBgPaint = new Paint();
        ringBgPaint.setAntiAlias(true);
        ringBgPaint.setStyle(Paint.Style.STROKE);
        // Uses ringWidth from init, which is why init runs before initPaint.
        ringBgPaint.setStrokeWidth(ringWidth);
        ringBgPaint.setStrokeCap(Paint.Cap.ROUND);

        //中间文字样式
        wordPaint = new Paint();
        wordPaint.setColor(wordColor);
        wordPaint.setAntiAlias(true);
        wordPaint.setTextSize(sp2px(context, wordSize));
        wordPaint.setTypeface(FontUtils.getFontTypeface(getContext() , 2));

        //获得一个字符所在的最小矩形
        rect = new Rect();//文字区域
        String text = "" + progress;
        // Fills rect once up front; each draw method later re-measures its own text into this same
        // rect.
        wordPaint.getTextBounds(text, 0, text.length(), rect);
        mBitmapPaint = new Paint();
        mBitmapPaint.setDither(true);
        mBitmapPaint.setFilterBitmap(true);
        mBitmapPaint.setAntiAlias(true);
    }

    /**
     * 测量
     * AT_MOST 或 UNSPECIFIED 时按半径和内边距计算尺寸，否则使用给定尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);  //宽度模式
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);  //宽度尺寸
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);//高度模式
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);//高度尺寸
        int width = widthSize;  //宽
        int height = heightSize;//高
        // Only the top half of the circle is drawn, so wrap_content width is the full diameter
        // plus padding.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            width = radius * 2 + getPaddingLeft() + getPaddingRight();
        }
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            // Height is only radius plus padding, plus a quarter of the thumb height for the part
            // that hangs below the arc ends.
            height = radius + getPaddingTop() + getPaddingBottom() + (bitmapHeight / 4);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * 测量后的宽高
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Text is centred on w/2, while the arc is centred on radius + paddingLeft; these match
        // when the width is the measured 2·radius plus equal left and right padding.
        centerX = w / 2;//中心点x
        // A horizontal gradient from fully transparent to translucent white; CLAMP keeps the end
        // colour past the end point, so the right part of the arc shows the solid end colour.
        linearGradient = new LinearGradient(centerX - radius - ringWidth / 2, 0, centerX - radius + sweepAngle + ringWidth, 0, colors, null, Shader.TileMode.CLAMP);
        ringBgPaint.setShader(linearGradient);
    }

    /**
     * 绘制界面
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order sets the layering: the arc is drawn first, then the thumb over it, then the labels
        // on top.
        paintDefaultArc(canvas);
        paintThumb(canvas);
        paintCenterText(canvas);
        paintMinText(canvas);
        paintMaxText(canvas);
    }

    /**
     * 绘制外弧
     */
    private void paintDefaultArc(Canvas canvas) {
        // Insetting by half the stroke keeps the whole stroke inside the square of side 2·radius
        // that starts at the padding.
        RectF rectf = new RectF(getPaddingLeft() + ringWidth / 2, getPaddingTop() + ringWidth / 2, radius * 2 - ringWidth / 2 + getPaddingLeft(), radius * 2 - ringWidth / 2 + getPaddingTop());
        canvas.drawArc(rectf, beginLocation, sweepAngle, false, ringBgPaint);
    }

    /**
     * 绘制中间字
     */
    private void paintCenterText(Canvas canvas) {
        // Gear 0 can only come from getShowProgress at startup; it is shown as 1, the lowest gear.
        if (realShowProgress == 0) {
            realShowProgress = 1;
        }
        String text = "" + realShowProgress;
        // wordPaint is shared by all three text methods, so each one sets its own size and colour
        // before drawing.
        wordSize = 120;
        wordPaint.setColor(0xffffffff);
        wordPaint.setTextSize(sp2px(getContext(), wordSize));
        wordPaint.getTextBounds(text, 0, text.length(), rect);
        //获得x，y位置
        float x = centerX - wordPaint.measureText(text) / 2;
        // Baseline sits just below the circle center, with the number's body rising into the arc's
        // open middle.
        float y = radius + getPaddingTop() + distance;
        canvas.drawText(text, x, y, wordPaint);
    }

    /**
     * 绘制右边数字
     */
    private void paintMaxText(Canvas canvas) {
        String text = "" + maxValue;
        wordSize = 36;
        wordPaint.setColor(Color.parseColor("#4DFFFFFF"));
        wordPaint.setTextSize(sp2px(getContext(), wordSize));
        wordPaint.getTextBounds(text, 0, text.length(), rect);
        //获得x，y位置
        float x = centerX + radius - rect.width() - 5;
        float y = radius + distance;
        canvas.drawText(text, x, y, wordPaint);
    }

    /**
     * 绘制左边数字
     */
    private void paintMinText(Canvas canvas) {
        // The minimum label is always 1, since gear numbering starts at 1 for both modes.
        String text = "1";
        wordSize = 36;
        wordPaint.setColor(Color.parseColor("#4DFFFFFF"));
        wordPaint.setTextSize(sp2px(getContext(), wordSize));
        wordPaint.getTextBounds(text, 0, text.length(), rect);
        //获得x，y位置
        float x = centerX - radius + rect.width() / 2;
        float y = radius + distance;
        canvas.drawText(text, x, y, wordPaint);
    }

    /**
     * 绘制滑块: 位置由当前进度决定
     */
    private void paintThumb(Canvas canvas) {
        // Example: progress 45 gives 45·120/90 = 60°, plus 210 is 270°, the top of the circle;
        // radius - ringWidth/2 puts the thumb on the stroke's centre line.
        PointF endPointXY = calcArcEndPointXY(radius + getPaddingLeft(), radius + getPaddingTop(), radius - ringWidth / 2, progress * sweepAngle / maxProgress, beginLocation);
        // Subtracting half the bitmap size centres the image on the arc point.
        int x = (int) endPointXY.x - mDragBitmap.getWidth() / 2;
        int y = (int) endPointXY.y - mDragBitmap.getHeight() / 2;
        canvas.drawBitmap(mDragBitmap, x, y, mBitmapPaint);   // 画滑块
    }



    private int transformProgressToValue(int progress) {
        if (maxValue == 10) {
            // Ten gears: 0–9 → 1, 45 → 5, 90 → 10.
            return progress / 10 + 1;
        } else if (maxValue == 3) {
            // Three gears split unevenly: 0–24 → 1, 25–64 → 2, 65–90 → 3.
            if (progress >= 0 && progress < 25) {
                return 1;
            } else if (progress >= 25 && progress < 65) {
                return 2;
            } else if (progress >= 65 && progress <= 90) {
                return 3;
            }
        }
        // Any unhandled maxValue or out-of-range progress falls back to gear 1.
        return 1;
    }

    /**
     * MotionEvent参数信息
     * .getX()的取值：当前手指的坐标，相对于View的X
     * .getY()的取值：当前手指的坐标，相对于View的Y
     * .getRawX()的取值：当前手指的坐标，相对于屏幕的X
     * .getRawY()的取值：当前手指的坐标，相对于屏幕的Y
     * 同时调用.getX()和.getRawX() 会返回不同的数值
     * <p>
     * //触摸事件
     */
    @Override//如果返回true表示自己处理该事件
    public synchronized boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) { //无效
            return false;
        }
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A press must land on the ring and no lower than the circle center; otherwise it
                // goes to the default View handling instead of being claimed.
                if (!isOnRing(x, y) || y > radius + getPaddingTop()) {
                    break;
                }
                updateProgress(x, y);//滑动快更新进度
                // Returning true claims the gesture, so the MOVE and UP events follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves below the center line are consumed but ignored, so the thumb stays where
                // it was.
                if (y <= radius + getPaddingTop()) {
                    updateProgress(x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Release snaps the thumb to its gear position; the gear itself was already
                // reported during the drag.
                touchUp();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 滑动更新进度
     */
    private void updateProgress(int x, int y) {
        float dx = x - (radius + getPaddingLeft());
        float dy = y - (radius + getPaddingTop());
        // 计算出来的结果是 角度 = 弧度值*180 / Math.PI
        double degrees = Math.atan2(dy, dx) * 180 / Math.PI;
        // 旋转到指定位置
        if (degrees < -150 && degrees > -160) {   //左侧上部分
            progress = 0;
        }else if (degrees >= -150 && degrees <= -30) {//右侧
            // Maps 120° of arc onto 0–90: at -90°, 60 / 1.3333 ≈ 45.0, which truncates to 45; at
            // -30°, ≈ 90.0 truncates to 90.
            progress = (int) ((degrees + 150) / 1.3333);
        } else if (degrees > -30 && degrees < -20) {  //右下
            progress = 90;
        }


        // The gear is recomputed on every move, even when progress did not change.
        realShowProgress = transformProgressToValue(progress);
        if (null != speedBarChangeListener) {
            if (realShowProgress != lastRealProgress) {
                speedBarChangeListener.change(realShowProgress);
            }
            lastRealProgress = realShowProgress;
        }

        // Redraws so the thumb and centre number follow the finger.
        invalidate();
    }

    /**
     * 根据当前档位将进度对齐到对应位置
     */
    private void touchUp() {
        if (maxValue == 10) {
            if (realShowProgress == 1) {
                progress = 0;
            } else if (realShowProgress == 2) {
                // Each gear gets a fixed progress that maps back to the same gear: e.g. 15 / 10 +
                // 1 = 2.
                progress = 15;
            } else if (realShowProgress == 3) {
                progress = 25;
            } else if (realShowProgress == 4) {
                progress = 35;
            } else if (realShowProgress == 5) {
                progress = 45;
            } else if (realShowProgress == 6) {
                progress = 55;
            } else if (realShowProgress == 7) {
                progress = 65;
            } else if (realShowProgress == 8) {
                progress = 75;
            } else if (realShowProgress == 9) {
                progress = 85;
            } else if (realShowProgress == 10) {
                progress = 90;
            }
        } else if (maxValue == 3) {
            if (realShowProgress == 1) {
                progress = 0;
            } else if (realShowProgress == 2) {
                // For three gears the thumb rests at start, top and end of the arc (0°, 60°, 120°
                // of sweep).
                progress = 45;
            } else if (realShowProgress == 3) {
                progress = 90;
            }
        }
        invalidate();
    }

    private int getShowProgress(int progress) {
        // Integer division: with maxProgress 90 the factor is 1, but any range below 90 makes it 0
        // and yields minProgress.
        return (maxProgress - minProgress) / 90 * progress + minProgress;
    }

    /**
     * 根据坐标判断是否是该控件
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);//视图的绝对坐标，即相对于整个手机屏幕。
        int left = location[0];
        // The top edge is taken as 70% of the view's on-screen y, while the bottom still adds the
        // full measured height to it.
        int top = (int) (location[1] * 0.7);
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Uses raw screen coordinates to match getLocationOnScreen; when the point is outside, the
        // event is not dispatched to this view and false is returned.
        if (isTouchPointInView(this, (int) ev.getRawX(), (int) ev.getRawY())) {
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    /**
     * bitmap缩放到指定宽高
     */
    private Bitmap conversionBitmap(Bitmap bitmap, int width, int height) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Separate x and y factors, e.g. a 100 px image scaled to 214 px gives 2.14 on each axis;
        // createBitmap's filter flag smooths the result.
        float scaleWidth = ((float) width / w);
        float scaleHeight = ((float) height / h);
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /**
     * 计算圆弧上指定角度处的点
     */
    private PointF calcArcEndPointXY(float cricleCenterX, float cricleCenterY, float cricleRadius, float Angle) {
        float posX = 0;
        float posY = 0;
        // Screen y grows downward, so adding sin moves the point down and angles go clockwise, as
        // in drawArc; each quadrant reduces the angle to 0–90° before using cos and sin.
        if (Angle < 90) {
            posX = cricleCenterX + (float) (cricleRadius * Math.cos(Angle * Math.PI / 180f));
            posY = cricleCenterY + (float) (cricleRadius * Math.sin(Angle * Math.PI / 180f));
        } else if (Angle == 90) {
            posX = cricleCenterX;
            posY = cricleCenterY + cricleRadius;
        } else if (Angle > 90 && Angle < 180) {
            Angle = 180 - Angle;
            posX = cricleCenterX - (float) (cricleRadius * Math.cos(Angle * Math.PI / 180f));
            posY = cricleCenterY + (float) (cricleRadius * Math.sin(Angle * Math.PI / 180f));
        } else if (Angle == 180) {
            posX = cricleCenterX - cricleRadius;
            posY = cricleCenterY;
        } else if (Angle > 180 && Angle < 270) {
            Angle = Angle - 180;
            posX = cricleCenterX - (float) (cricleRadius * Math.cos(Angle * Math.PI / 180f));
            posY = cricleCenterY - (float) (cricleRadius * Math.sin(Angle * Math.PI / 180f));
        } else if (Angle == 270) {
            posX = cricleCenterX;
            posY = cricleCenterY - cricleRadius;
        } else {
            Angle = 360 - Angle;
            posX = cricleCenterX + (float) (cricleRadius * Math.cos(Angle * Math.PI / 180f));
            posY = cricleCenterY - (float) (cricleRadius * Math.sin(Angle * Math.PI / 180f));
        }
        return new PointF(posX, posY);
    }

    private PointF calcArcEndPointXY(float cricleCenterX, float cricleCenterY, float cricleRadius, float Angle, float beginAngle) {
        // Makes the angle relative to the arc start and wraps past 360, e.g. 210 + 120 = 330, and
        // 210 + 150 = 360 → 0.
        Angle = (beginAngle + Angle) % 360;
        return calcArcEndPointXY(cricleCenterX, cricleCenterY, cricleRadius, Angle);
    }

    /**
     * 是否处于外环上(可以点击或滑动的环)
     */
    private boolean isOnRing(float x, float y) {  //圆点和滑动点的距离
        double distance = Math.sqrt(Math.pow(x - (radius + getPaddingLeft()), 2) + Math.pow(y - (radius + getPaddingTop()), 2));
        //在环上
        return distance < (radius * 2 + getPaddingLeft() + getPaddingRight()) && distance > radius - slideAbleLocation;
    }

    /**
     * 注册监听
     */
    public void setSpeedBarChangeListener(OnSpeedBarChangeListener speedBarChangeListener) {
        this.speedBarChangeListener = speedBarChangeListener;
    }

    /**
     * 档位变化回调
     */
    public interface OnSpeedBarChangeListener {
        void change(int speed);
    }

    /**
     * 设置某个档位  传进去的应该是已经是转换好的档位
     */
    public void setSpeedValue(int realShowProgress) {
        // Expects a gear number (1–10 or 1–3); touchUp then moves the thumb to that gear's
        // position.
        this.realShowProgress = realShowProgress;
        touchUp();
        if (null != speedBarChangeListener) {
            // Unlike dragging, this notifies on every call, even if the gear did not change, and
            // does not update lastRealProgress.
            speedBarChangeListener.change(this.realShowProgress);
        }
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        // Re-snaps the thumb using the current gear under the new mapping; a gear above 3 matches
        // no three-gear case, so progress stays where it was.
        touchUp();
    }

    private int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest, e.g. 10 dp at density 2.75 → 27.5 + 0.5
        // = 28 px.
        return (int) (dp * scale + 0.5f);
    }

    private int sp2px(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Uses scaledDensity so the user's font-size setting applies to the text sizes.
        return (int) (sp * scale + 0.5f);
    }

    @SuppressLint("RestrictedApi")
    private Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = AppCompatDrawableManager.get().getDrawable(context, drawableId);
        // Renders the drawable at its intrinsic size into an ARGB_8888 bitmap, which lets vector
        // resources be used as bitmaps.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
