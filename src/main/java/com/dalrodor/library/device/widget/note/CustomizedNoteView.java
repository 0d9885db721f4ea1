/*
 * A RelativeLayout that can block touches to its children: while a registered listener reports
 * turbo as ongoing, it intercepts every touch event before any child view gets it.
 */
package com.dalrodor.library.device.widget.note;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RelativeLayout;

public class CustomizedNoteView extends RelativeLayout {

    // 涡轮状态监听，执行中时拦截触摸事件
    private TurboStateListener turboStateListener;

    private EditText edtTitle;

    /**
     * Each shorter constructor passes null or 0 on to the four-argument one.
     */
    public CustomizedNoteView(Context context) {
        this(context, null);
    }

    public CustomizedNoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomizedNoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CustomizedNoteView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener is asked on every event, and with no listener set, children receive touches
        // as normal.
        if (turboStateListener != null && turboStateListener.onTurboOngoing()) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }


    /**
     * Stores the EditText and the listener, and passing null as the listener turns interception
     * off.
     */
    public void setTurboStateListener(EditText editText, TurboStateListener turboStateListener) {
        edtTitle = editText;
        this.turboStateListener = turboStateListener;
    }

    public interface TurboStateListener {

        /**
         * Return true while turbo is running so that the layout swallows touches.
         */
        boolean onTurboOngoing();
    }

}
