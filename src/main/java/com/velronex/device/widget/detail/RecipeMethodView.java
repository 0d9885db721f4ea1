package com.velronex.device.widget.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.velronex.device.mc30.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.ScreenUtils;

public class RecipeMethodView extends ScrollView implements Loadable {
    private ImageView noDataImage;
    private CommonTextView noDataText;
    private CommonTextView instructionView;

    /**
     * Pixel value of 90dp. It is used both as the fading edge length and as the distance over
     * which each edge's strength rises from 0 to 1.
     */
    private int fadingEdgeLength;

    public RecipeMethodView(Context context) {
        super(context);
        initViews();
    }

    public RecipeMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecipeMethodView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        fadingEdgeLength = ScreenUtils.dp2px(90);
        setVerticalFadingEdgeEnabled(true);
        setFadingEdgeLength(fadingEdgeLength);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_recipe_method, this);
        instructionView = findViewById(R.id.layout_recipe_method_tv_instruction);
        instructionView.setMovementMethod(ScrollingMovementMethod.getInstance());
        noDataImage = findViewById(R.id.layout_recipe_method_img_no_data);
        noDataText = findViewById(R.id.layout_recipe_method_tv_no_data);
    }

    @Override
    public void loadData() {
        LogUtils.Stan("RecipeMethodView loadData ");
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        if (getChildCount() == 0) {
            return 0.0f;
        } else {
            final int length = fadingEdgeLength;
            // The reference line sits 58dp (46 + 12) above the view's bottom, not at the bottom
            // itself.
            final int bottomEdge = getHeight() - ScreenUtils.dp2px(46 + 12);
            // Span is how far the child's content reaches past that line. For example, with a
            // 270px length and 135px still below the line the strength is 0.5; a span of at least
            // the length gives full strength.
            final int span =
                getChildAt(0).getBottom() - getScrollY() - bottomEdge;
            if (span < length) {
                return span / (float) length;
            }
            return 1.0f;
        }
    }

    @Override
    protected float getTopFadingEdgeStrength() {

        // Strength grows linearly with scroll distance: scrollY of 45px on a 90px length gives
        // 0.5, and the value stays at 1 once the scroll passes the length.
        return (getChildCount() == 0) ? 0.0f :
            (getScrollY() < fadingEdgeLength) ? getScrollY() / (float) fadingEdgeLength : 1.0f;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
    }

    public void setInstruction(String instruction) {
        // Null or empty text hides the instruction and shows the no-data views; any other text
        // does the reverse.
        if (TextUtils.isEmpty(instruction)) {
            instructionView.setVisibility(GONE);
            noDataImage.setVisibility(VISIBLE);
            noDataText.setVisibility(VISIBLE);
        } else {
            instructionView.setText(instruction);
            instructionView.setVisibility(VISIBLE);
            noDataImage.setVisibility(GONE);
            noDataText.setVisibility(GONE);
        }
    }
}
