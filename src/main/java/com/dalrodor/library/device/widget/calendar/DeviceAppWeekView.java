/*
 * Draws each day of a one-row week calendar through the WeekView base class hooks, so drawing uses
 * only x and mItemHeight, with no y offset. It centers a 162 by 45 dp grey card behind today when
 * today has no scheme, and puts a gradient dot under scheme days. It draws no selection at all and
 * prints today's number in a larger dark paint. Sizes are converted to pixels once in the
 * constructor.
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
import com.dalrodor.library.device.widget.calendar.base.WeekView;
import com.dalrodor.library.util.ScreenUtils;

public class DeviceAppWeekView extends WeekView {

    /**
     * 自定义样式画笔
     */
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCurrentDayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCurDayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float mRectRadius;
    private final float mPointRadius;
    private final float mWidthSize;
    private final float mHeightSize;
    private final int mPointStartColor;
    private final int mPointEndColor;

    public DeviceAppWeekView(Context context) {

        super(context);
        isNeedSelect(false);

        //自定义样式半径尺寸
        mRectRadius = ScreenUtils.dp2px(context, 5);
        mPointRadius = ScreenUtils.dp2px(context, 3);
        mWidthSize = ScreenUtils.dp2px(context, 162);
        mHeightSize = ScreenUtils.dp2px(context, 45);
        mPointStartColor = context.getColor(R.color.lib_res_color_red_da436d);
        mPointEndColor = context.getColor(R.color.lib_res_color_red_b61e39);

        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);

        mCurrentDayPaint.setTextAlign(Paint.Align.CENTER);
        mCurrentDayPaint.setColor(ContextCompat.getColor(context, R.color.lib_res_color_gray_ededed));
        mCurrentDayPaint.setStyle(Paint.Style.FILL);

        mCurDayTextPaint.setTextAlign(Paint.Align.CENTER);
        mCurDayTextPaint.setColor(ContextCompat.getColor(context, R.color.lib_res_color_black_4b4b4b));
        mCurDayTextPaint.setTypeface(FontUtils.getFontTypeface(context, 14));
        // Only today's number uses this 20 dp size. Other days keep whatever size
        // mCurMonthTextPaint already has.
        mCurDayTextPaint.setTextSize(ScreenUtils.dp2px(context, 20));
        mCurDayTextPaint.setFakeBoldText(false);

        mCurMonthTextPaint.setColor(ContextCompat.getColor(context, R.color.lib_res_color_black_4b4b4b));
        mCurMonthTextPaint.setTypeface(FontUtils.getFontTypeface(context, 13));
        mCurMonthTextPaint.setFakeBoldText(false);
    }

    @Override
    public void onDrawCurrDay(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // With a cell 65 px high and a 45 px card, topSize is 10 and the card spans 10 to 55 from
        // the row top.
        float topSize = (mItemHeight - mHeightSize) / 2;
        float leftSize = (mItemWidth - mWidthSize) / 2;
        boolean isCurrDay = calendar.isCurrentDay(); //是否是今天
        if (isCurrDay && !hasScheme) {
            //今天日期图形
            canvas.drawRoundRect(
                    x + leftSize, topSize,
                    x + leftSize + mWidthSize, mItemHeight - topSize,
                    mRectRadius, mRectRadius, mCurrentDayPaint);
        }
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, boolean isSelected) {
        float topSize = (mItemHeight - mHeightSize) / 2;
        // At density 1 with topSize 10, the dot centre is 45 + 10 - 6 = 49, so the 6 px dot spans
        // 46 to 52, above the card's bottom at 55. Unlike the month view, there is no border or
        // bottom-distance term.
        float mPointCenterY = mHeightSize + topSize - 2 * mPointRadius;
        // The gradient runs across the dot's diameter and is rebuilt on each call.
        mPointPaint.setShader(new LinearGradient(
                x + mItemWidth / 2 - mPointRadius, 0, x + mItemWidth / 2 + mPointRadius, 0,
                mPointStartColor,
                mPointEndColor, Shader.TileMode.MIRROR));
        canvas.drawCircle(x + mItemWidth / 2, mPointCenterY, mPointRadius, mPointPaint);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // Nothing is drawn for a selected day; the method just returns true.
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        float top = mTextBaseLine;

        boolean isLunarRange = isInRange(calendar);
        // Out-of-range days turn grey. The colour is set on each call because one paint serves all
        // cells.
        mCurMonthTextPaint.setColor(ContextCompat.getColor(getContext(), isLunarRange ? R.color.lib_res_color_black_4b4b4b : R.color.lib_res_color_gray_db));

        String day = String.valueOf(calendar.getDay());
        // Today's number uses mCurDayTextPaint whether or not it is in range, so the range colour
        // does not apply to it.
        canvas.drawText(day,
                cx,
                top,
                calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
    }
}
