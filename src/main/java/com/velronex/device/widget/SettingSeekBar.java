/*
 * Seek bar that refuses touch events landing more than 50dp outside its bounds and handles all
 * other touches as an ordinary AppCompatSeekBar.
 */
package com.velronex.device.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.dalrodor.library.util.ScreenUtils;

public class SettingSeekBar extends AppCompatSeekBar {

    private Context context;
    public SettingSeekBar(Context context) {
        this(context, null);
    }

    public SettingSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.seekBarStyle);
    }

    public SettingSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int outRange = ScreenUtils.dp2px(context, 50);

        // 只处理控件四周50dp范围内的触摸
        int lastX = (int)event.getRawX();
        int lastY = (int)event.getRawY();

        // Raw screen coordinates are compared with the view's edges as reported by getLeft,
        // getTop, getRight and getBottom, each widened by 50dp; e.g. if 50dp converts to 100 px
        // and left is 100, x must exceed 0.
        boolean inRange = lastX > getLeft() - outRange && lastX < getRight() + outRange &&
                lastY > getTop() - outRange && lastY < getBottom() + outRange;

        // Returning false on a down event means this view receives no further events of that
        // gesture.
        if(!inRange) {
            return false;
        }else{
            return super.onTouchEvent(event);
        }
    }
}
