/*
 * A TextView with per-state fonts, fading edges, a left drawable centred with the text, and
 * press-scaling. A font comes from one of three sources: a FontUtils type number, an asset path or
 * a file path. Each setter turns its input into a [normal, selected] pair, and setSelected picks
 * from the first non-null pair, checking types, then assets, then files. While scaling is enabled,
 * touches go to a ScaleHelper, which the setScale* methods create when it is missing. The fade
 * strengths live in fields returned by the overridden getters.
 */
package com.dalrodor.library.common.widget.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalrodor.library.common.widget.R;
import com.dalrodor.library.common.widget.base.OnScaleTapListener;
import com.dalrodor.library.common.widget.base.ScaleHelper;

/**
 * 普通文本框
 */
@SuppressWarnings("unused")
public class CommonTextView extends AppCompatTextView implements OnScaleTapListener {

    /**
     * Written only from the text_font attribute; setFont does not update it.
     */
    private int fontType = 0;

    /**
     * 设置多个字体（每个字体作用于一个状态，如果属性传入无用，则取单个字体的属性）
     */
    private int[] fonts;

    /**
     * 设置多个自定义字体文件，路径位于Assets下（每个字体作用于一个状态）
     */
    private String[] fontAssetPaths;

    /**
     * 以文件为字体资源创建字体
     */
    private String[] fontFilePaths;

    /**
     * 左侧Drawable 是否与文字一起水平居中
     */
    private boolean hasGravityCenterDrawableLeft;

    /**
     * 按钮缩放辅助
     */
    private ScaleHelper scaleHelper;

    /**
     * 顶部渐变依据
     */
    private float topFading = 0f;

    /**
     * 底部渐变依据
     */
    private float bottomFading = 0f;

    public CommonTextView(Context context) {
        this(context, null);
    }

    public CommonTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        // Returns the stored value, 0f unless XML or setBottomFadingEdgeStrength changed it.
        return bottomFading;
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return topFading;
    }

    protected void initAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CommonTextView);
            // Only the first font attribute present is used, checked in this order: type, asset,
            // file.
            if (ta.hasValue(R.styleable.CommonTextView_text_font)) {
                fontType = ta.getInt(R.styleable.CommonTextView_text_font, 0);
                // A missing selected font gives -1, which setFont treats as "use the normal font
                // for selected too".
                int selectFontType = ta.getInt(R.styleable.CommonTextView_select_text_font, -1);
                setFont(fontType, selectFontType);
            } else if (ta.hasValue(R.styleable.CommonTextView_text_font_asset)) {
                String fontPath = ta.getString(R.styleable.CommonTextView_text_font_asset);
                String selectFontPath = ta.getString(R.styleable.CommonTextView_select_text_font_asset);
                setFontFromAsset(fontPath, selectFontPath);
            } else if (ta.hasValue(R.styleable.CommonTextView_text_font_file)) {
                String fontFilePath = ta.getString(R.styleable.CommonTextView_text_font_file);
                String selectFontFilePath = ta.getString(R.styleable.CommonTextView_select_text_font_file);
                setFontFromFile(fontFilePath, selectFontFilePath);
            }
            if (ta.hasValue(R.styleable.CommonTextView_draw_icon_gravity)) {
                // Only the value 1 turns centring on; any other value turns it off.
                hasGravityCenterDrawableLeft =
                        ta.getInt(R.styleable.CommonTextView_draw_icon_gravity, 0) == 1;
            }
            if (ta.hasValue(R.styleable.CommonTextView_fading_bottom_enable)) {
                // The mapping is inverted: true gives strength 0f and false gives 1f. Without the
                // attribute the value stays 0f.
                bottomFading = ta.getBoolean(R.styleable.CommonTextView_fading_bottom_enable, true) ?
                        0f : 1f;
            }
            if (ta.hasValue(R.styleable.CommonTextView_fading_top_enable)) {
                topFading = ta.getBoolean(R.styleable.CommonTextView_fading_top_enable, true) ?
                        0f : 1f;
            }
            // Runs only when attrs is non-null. Otherwise scaleHelper stays null until a setScale*
            // or setMoveEnable call creates it.
            scaleHelper = ScaleHelper.initScaleAttrs(this, attrs);
            ta.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        onDrawSpecialDrawable(canvas);
    }

    /**
     * 绘制特殊的Drawable
     */
    protected void onDrawSpecialDrawable(Canvas canvas) {
        // Index 0 of getCompoundDrawables is the left drawable.
        Drawable drawable = getCompoundDrawables()[0];
        if (drawable == null) {
            return;
        }
        if (hasGravityCenterDrawableLeft) {
            // The cast happens before the division. Example: width 300, drawable 24, text 120
            // gives (300-24-120)/2 = 78, so the drawable spans x 78 to 102. Because super.onDraw
            // has already run, these bounds take effect on the next draw.
            int moveWidth = (int) (getWidth() - drawable.getIntrinsicWidth() -
                    getPaint().measureText(getText().toString())) / 2;
            int moveHeight = (getHeight() - drawable.getIntrinsicHeight()) / 2;
            drawable.setBounds(moveWidth, 0, moveWidth + drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Same computation as onDrawSpecialDrawable, but with measured sizes, so the bounds are
        // set once the size is known.
        if (hasGravityCenterDrawableLeft) {
            Drawable drawable = getCompoundDrawables()[0];
            if (drawable == null) {
                return;
            }
            int moveWidth = (int) (getMeasuredWidth() - drawable.getIntrinsicWidth() -
                    getPaint().measureText(getText().toString())) / 2;
            int moveHeight = (getMeasuredHeight() - drawable.getIntrinsicHeight()) / 2;
            drawable.setBounds(moveWidth, 0, moveWidth + drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Falls back to normal TextView handling when the view is disabled, has no helper, or has
        // scaling off.
        if (!isEnabled() || scaleHelper == null || !scaleHelper.isScaleEnable()) {
            return super.onTouchEvent(event);
        }
        scaleHelper.onScaleAutoAnimation(event);
        // Consumes every event while scaling is on, so TextView's own touch handling does not run.
        return true;
    }

    /**
     * 执行 触摸自动缩放效果 按下
     */
    public void performTouchDownScale() {
        if (scaleHelper != null) {
            scaleHelper.onScaleAnimationStart();
        }
    }

    /**
     * 执行 触摸自动缩放效果 全部
     */
    public void performTouchScale() {
        performTouchDownScale();
        // Releases after 250 ms, so one call plays a full press-and-release.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                performTouchUpScale();
            }
        }, 250);
    }

    /**
     * 执行 触摸自动缩放效果 弹起
     */
    public void performTouchUpScale() {
        if (scaleHelper != null) {
            scaleHelper.onScaleAnimationEnd();
        }
    }

    /**
     * 设置底部渐变的强度
     *
     * @param strength 渐变强度
     */
    public void setBottomFadingEdgeStrength(float strength) {
        bottomFading = strength;
    }

    /**
     * 设置Draw图标居左中
     */
    public void setDrawableLeftGravityCenter(boolean hasGravityCenterDrawableLeft) {
        this.hasGravityCenterDrawableLeft = hasGravityCenterDrawableLeft;
    }

    /**
     * 设置字体
     *
     * @param fonts 作用于不同状态的多个字体
     */
    public void setFont(int... fonts) {
        this.fonts = fonts;
        // An explicit null array leaves fonts null and applies nothing.
        if (this.fonts == null) {
            return;
        }
        // Examples: setFont(2) gives [2,2]; setFont(2,3) gives [2,3]; setFont() gives [0,0].
        // Elements after the second are dropped.
        int normalFontType = this.fonts.length >= 1 ? this.fonts[0] : 0;
        int selectFontType = this.fonts.length >= 2 ? this.fonts[1] : -1;
        if (selectFontType != -1) {
            this.fonts = new int[]{normalFontType, selectFontType};
        } else {
            this.fonts = new int[]{normalFontType, normalFontType};
        }
        // Applies the font for the current selection state straight away.
        FontUtils.setFont(this, isSelected() ? this.fonts[1] : this.fonts[0]);
    }

    /**
     * 以Assets资源为字体
     */
    public void setFontFromAsset(String... fontAssetPaths) {
        this.fontAssetPaths = fontAssetPaths;
        if (this.fontAssetPaths == null) {
            return;
        }
        String assetPath = this.fontAssetPaths.length >= 1 ? this.fontAssetPaths[0] : "";
        String selectAssetPath = this.fontAssetPaths.length >= 2 ? this.fontAssetPaths[1] : "";
        // With no primary path, no font is applied.
        if (TextUtils.isEmpty(assetPath)) {
            return;
        }
        // A missing selected path reuses the primary path, as in setFont.
        if (!TextUtils.isEmpty(selectAssetPath)) {
            this.fontAssetPaths = new String[]{assetPath, selectAssetPath};
        } else {
            this.fontAssetPaths = new String[]{assetPath, assetPath};
        }
        FontUtils.setFontFromAsset(this, isSelected() ? this.fontAssetPaths[1] : this.fontAssetPaths[0]);
    }

    /**
     * 以文件为字体资源创建字体
     */
    public void setFontFromFile(String... fontFilePaths) {
        this.fontFilePaths = fontFilePaths;
        if (this.fontFilePaths == null) {
            return;
        }
        String filePath = this.fontFilePaths.length >= 1 ? this.fontFilePaths[0] : "";
        String selectFilePath = this.fontFilePaths.length >= 2 ? this.fontFilePaths[1] : "";
        // With no primary file, no font is applied.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // Same pairing as the other setters: a missing selected file reuses the primary one.
        if (!TextUtils.isEmpty(selectFilePath)) {
            this.fontFilePaths = new String[]{filePath, selectFilePath};
        } else {
            this.fontFilePaths = new String[]{filePath, filePath};
        }
        FontUtils.setFontFromFile(this, isSelected() ? this.fontFilePaths[1] : this.fontFilePaths[0]);
    }

    @Override
    public void setMoveEnable(boolean enable) {
        // Creates the helper if needed, so this works even when the view was built without XML
        // attributes.
        if (scaleHelper == null) {
            scaleHelper = new ScaleHelper(this);
        }
        scaleHelper.setMoveEnable(enable);
    }

    /**
     * 设置自动缩放动画时长
     */
    public void setScaleAnimationDuration(int duration) {
        if (scaleHelper != null) {
            scaleHelper.setDuration(duration);
        }
    }

    @Override
    public void setScaleClickListener(OnClickListener onClickListener) {
        if (scaleHelper == null) {
            scaleHelper = new ScaleHelper(this);
        }
        scaleHelper.setScaleClickListener(onClickListener);
    }

    @Override
    public void setScaleEnable(boolean enable) {
        if (scaleHelper == null) {
            scaleHelper = new ScaleHelper(this);
        }
        setClickable(enable);
        // Resets the rate to 0.95 on every call, so setScaleRate must come after this call to take
        // effect.
        setScaleRate(0.95f);
        scaleHelper.setScaleEnable(enable);
        if (enable) {
            scaleHelper.initScaleAnimation();
        } else {
            // Disabling clears any touch listener on the view, including ones set by other code.
            setOnTouchListener(null);
        }
    }

    @Override
    public void setScaleRate(float rate) {
        if (scaleHelper == null) {
            scaleHelper = new ScaleHelper(this);
        }
        scaleHelper.setScaleRate(rate);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Uses a source only once its setter has turned it into a pair of two.
        if (fonts != null && fonts.length == 2) {
            FontUtils.setFont(this, selected ? fonts[1] : fonts[0]);
        } else if (fontAssetPaths != null && fontAssetPaths.length == 2) {
            FontUtils.setFontFromAsset(this, isSelected() ? fontAssetPaths[1] : fontAssetPaths[0]);
        } else if (fontFilePaths != null && fontFilePaths.length == 2) {
            FontUtils.setFontFromFile(this, isSelected() ? fontFilePaths[1] : fontFilePaths[0]);
        }
    }

    /**
     * 设置文本支持滑动
     */
    public void setTextScrollAble() {
        // Needs a laid-out view: it reads the measured height and getLayout().
        int viewHeight = getMeasuredHeight();
        // The top of the line after the last one equals the total height of all lines; the
        // compound paddings are added to that.
        int textHeight = getLayout().getLineTop(getLineCount()) +
                (getCompoundPaddingTop() + getCompoundPaddingBottom());
        setTopFadingEdgeStrength(0f);

        // Scrolling and the bottom fade are turned on only when the text is taller than the view.
        if (textHeight > viewHeight) {
            setBottomFadingEdgeStrength(1f);
            setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        // The scroll listener API needs Android M or later; below that the top fade stays at 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX,
                                           int oldScrollY) {
                    // The top edge fades only when the text is scrolled away from the top.
                    setTopFadingEdgeStrength(scrollY == 0 ? 0f : 1f);
                }
            });
        }

        // Resets the text to the top, which also clears the top fade on M and later.
        scrollTo(0, 0);
    }

    /**
     * 设置顶部渐变的强度
     *
     * @param strength 渐变强度
     */
    public void setTopFadingEdgeStrength(float strength) {
        topFading = strength;
    }
}
