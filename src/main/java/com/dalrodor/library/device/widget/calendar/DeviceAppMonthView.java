/*
 * Draws each day cell of a month calendar page in a card style, through hooks the MonthView base
 * class calls for today, scheme marks, selection and text. Sizes are fixed dp values converted to
 * pixels once in the constructor. Each hook centers a 154 by 60 dp card in the inherited cell
 * size, mItemWidth by mItemHeight. Paints are shared across all cells, so the hooks set colour and
 * style right before drawing.
 */
package com.dalrodor.library.device.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.core.content.ContextCompat;

import com.dalrodor.library.common.widget.text.FontUtils;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.calendar.base.Calendar;
import com.dalrodor.library.device.widget.calendar.base.MonthView;
import com.dalrodor.library.util.ScreenUtils;

/**
 * 卡片样式,继承MonthView,自定义按照综合项目需求的日历样式
 */
public class DeviceAppMonthView extends MonthView {

    /**
     * 自定义样式画笔
     */
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCurrentDayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 自定义样式半径尺寸
     */
    private final float mRectRadius;
    private final float mPointRadius;
    private final float mWidthSize;
    private final float mHeightSize;
    private final int mPointStartColor;
    private final int mPointEndColor;
    private final float mRoundRectWidth;
    private final float mPointBottomDistance;


    public DeviceAppMonthView(Context context) {
        super(context);

        //自定义样式半径尺寸
        mRectRadius = ScreenUtils.dp2px(context, 8);
        mPointRadius = ScreenUtils.dp2px(context, 4);
        mWidthSize = ScreenUtils.dp2px(context, 154);
        mHeightSize = ScreenUtils.dp2px(context, 60);
        mPointStartColor = context.getColor(R.color.lib_res_color_red_da436d);
        mPointEndColor = context.getColor(R.color.lib_res_color_red_b61e39);
        mRoundRectWidth = ScreenUtils.dp2px(context, 3);
        mPointBottomDistance = ScreenUtils.dp2px(context, 6);

        // The stroke width is kept for the selection border. The STROKE style set here is
        // overwritten on each onDrawSelected call.
        mSelectedBorderPaint.setStrokeWidth(mRoundRectWidth);
        mSelectedBorderPaint.setStyle(Paint.Style.STROKE);

        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);

        mCurrentDayPaint.setTextAlign(Paint.Align.CENTER);
        mCurrentDayPaint.setColor(ContextCompat.getColor(context, R.color.lib_res_color_gray_f8f8f8));
        mCurrentDayPaint.setStyle(Paint.Style.FILL);

        //已经选择的日期画笔
        mSelectTextPaint.setColor(ContextCompat.getColor(context, R.color.lib_res_color_red_b61e39));
        // mSelectTextPaint and mCurMonthTextPaint are inherited from MonthView. Only their colour,
        // typeface and bold flag change here.
        mSelectTextPaint.setTypeface(FontUtils.getFontTypeface(context, 14));
        mSelectTextPaint.setFakeBoldText(false);

        //本月日期画笔
        mCurMonthTextPaint.setColor(ContextCompat.getColor(context, R.color.lib_res_color_black_4b4b4b));
        mCurMonthTextPaint.setTypeface(FontUtils.getFontTypeface(context, 13));
        mCurMonthTextPaint.setFakeBoldText(false);
    }


    @Override
    public void onDrawCurrDay(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Centers the card in the cell. With a cell 80 px high and a 60 px card, topSize is 10 and
        // the card spans y+10 to y+70. A cell narrower than the card makes leftSize negative, so
        // the card spills past the cell sides.
        float topSize = (mItemHeight - mHeightSize) / 2;
        float leftSize = (mItemWidth - mWidthSize) / 2;
        boolean isCurrDay = calendar.isCurrentDay(); //是否是今天
        // Today gets the grey card only when it has no scheme.
        if (isCurrDay && !hasScheme) {
            //今天日期图形
            canvas.drawRoundRect(
                    x + leftSize, y + topSize,
                    x + leftSize + mWidthSize, y + mItemHeight - topSize,
                    mRectRadius, mRectRadius, mCurrentDayPaint);
        }
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        float topSize = (mItemHeight - mHeightSize) / 2;
        // Puts the dot near the card's bottom. At density 1 with topSize 10, y + 60 + 10 - 8 + 3 -
        // 6 gives a centre at y+59. The 8 px dot then spans y+55 to y+63, inside a card that ends
        // at y+70.
        float mPointCenterY = y + mHeightSize + topSize - 2 * mPointRadius + mRoundRectWidth - mPointBottomDistance;
        // A new horizontal gradient is built on each call, spanning exactly the dot's diameter at
        // this cell's x.
        mPointPaint.setShader(new LinearGradient(
                x + mItemWidth / 2 - mPointRadius, y, x + mItemWidth / 2 + mPointRadius, y,
                mPointStartColor,
                mPointEndColor, Shader.TileMode.MIRROR));
        canvas.drawCircle(x + mItemWidth / 2, mPointCenterY, mPointRadius, mPointPaint);
    }


    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        float topSize = (mItemHeight - mHeightSize) / 2;
        float leftSize = (mItemWidth - mWidthSize) / 2;
        // The same paint draws a light fill and then a darker outline over the same rectangle.
        // Colour and style must therefore be reset before each draw.
        mSelectedBorderPaint.setColor(ContextCompat.getColor(getContext(), R.color.lib_res_color_red_fbf4f5));
        mSelectedBorderPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(
                x + leftSize, y + topSize,
                x + leftSize + mWidthSize, y + mItemHeight - topSize,
                mRectRadius, mRectRadius, mSelectedBorderPaint);

        mSelectedBorderPaint.setColor(ContextCompat.getColor(getContext(), R.color.lib_res_color_red_e9bfc7));
        mSelectedBorderPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(
                x + leftSize, y + topSize,
                x + leftSize + mWidthSize, y + mItemHeight - topSize,
                mRectRadius, mRectRadius, mSelectedBorderPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        float top = y + mTextBaseLine;

        // 判断范围
        boolean isLunarRange = isInRange(calendar);
        // Days outside isInRange are drawn grey. The colour is set on every call because the paint
        // is shared by all cells.
        mCurMonthTextPaint.setColor(ContextCompat.getColor(getContext(), isLunarRange ? R.color.lib_res_color_black_4b4b4b : R.color.lib_res_color_gray_db));
        String day = String.valueOf(calendar.getDay());
        canvas.drawText(day,
                cx,
                top,
                isSelected ? mSelectTextPaint : mCurMonthTextPaint);
    }
}
