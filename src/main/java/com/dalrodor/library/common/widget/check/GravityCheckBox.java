/*
 * Draws a checkbox whose left compound drawable is centred with its text when the view's gravity
 * is exactly CENTER. After the normal draw, onDraw works out a left offset, caches the bounds in
 * gravityBounds and applies them to the drawable. updateDrawable reuses those cached bounds for a
 * replacement drawable, so the new icon keeps the same place.
 */
package com.dalrodor.library.common.widget.check;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatCheckBox;

public class GravityCheckBox extends AppCompatCheckBox {

    /**
     * Left, top, right and bottom of the last bounds set in onDraw; stays null until the first
     * draw.
     */
    private int[] gravityBounds;


    public GravityCheckBox(Context context) {
        super(context);
    }

    public GravityCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GravityCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //自定义复选框图标
        Drawable drawable = getCompoundDrawables()[0];

        //若为局中居则靠左的复选框图标距控件左边界计算
        //若为靠左则不做修改
        int paddingLeft=0;
        // Only an exact CENTER match shifts the icon; any other gravity, such as LEFT or
        // CENTER_VERTICAL, keeps the offset at 0. Example: a width of 200, an icon of 40 and text
        // measuring 60.5 give (int)99.5 / 2 = 49.
        if(getGravity()==Gravity.CENTER){
            paddingLeft=(int)(getWidth()-drawable.getIntrinsicWidth()-getPaint().measureText(getText().toString()))/2;
        }
        if(gravityBounds==null){
            gravityBounds = new int[4];
        }
        // The cache is written before setBounds so that updateDrawable can apply the same
        // rectangle to another drawable.
        gravityBounds[0]=paddingLeft;
        gravityBounds[1]=0;
        gravityBounds[2]=paddingLeft+drawable.getIntrinsicWidth();
        gravityBounds[3]=drawable.getIntrinsicHeight();
        drawable.setBounds(paddingLeft, 0, drawable.getIntrinsicWidth()+paddingLeft,
                drawable.getIntrinsicHeight());
    }

    /**
     * 动态修改选项样式图标后调用
     */
    public void updateDrawable(Drawable drawable) {
        if (gravityBounds != null) {
            drawable.setBounds(gravityBounds[0], gravityBounds[1],gravityBounds[2],gravityBounds[3]);
        } else {
            // Before any draw there are no cached bounds, so the drawable is placed at the origin
            // at its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        setCompoundDrawables(drawable, null, null, null);
    }

}
