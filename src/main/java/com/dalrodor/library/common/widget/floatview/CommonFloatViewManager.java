/*
 * Inflates one layout and shows it as a draggable floating widget in a system overlay window, in
 * an application window through WindowManager, or as a child of a given FrameLayout placed by its
 * left and top margins. Each show method sets the mode, then runs initParams, initPosition and
 * initTouchEvent in that order, since the position is written into the params those create and the
 * touch handler later moves the view through the same params. The config supplies gravity,
 * paddings and screen size, and the widget size measured in the constructor drives placement and
 * clamping. isShow prevents adding the view twice.
 */
package com.dalrodor.library.common.widget.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dalrodor.library.util.ScreenUtils;

public class CommonFloatViewManager {

    private enum ShowType {
        OVERVIEW_SYSTEM,    //完全覆盖
        OVERVIEW_ACTIVITY,    //完全覆盖
        OVERVIEW_GROUP,    //与其他view一层或者如ViewPager的调度
    }

    private Context context;
    /**
     * Only a default; every show method overwrites it before building params, so it always
     * reflects the last show call.
     */
    private ShowType showType = ShowType.OVERVIEW_SYSTEM;
    private FloatViewConfig config;

    /**
     * Measured once in the constructor; later content changes inside the widget do not affect
     * placement or clamping.
     */
    private int floatViewWidth;
    private int floatViewHeight;

    private WindowManager.LayoutParams windowLayoutParams;
    private WindowManager windowManager;

    /**
     * Used in group mode, where the widget's position lives in its left and top margins inside the
     * FrameLayout.
     */
    private ViewGroup.MarginLayoutParams marginLayoutParams;

    private View rootView;
    private View.OnClickListener clickListener;

    private boolean isShow;

    public CommonFloatViewManager(Context context, int layoutId, FloatViewConfig config) {
        this.context = context;
        this.config = config;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Inflated without a parent, so the layout's own root layout params are dropped; the
        // manager supplies params when showing.
        rootView = LayoutInflater.from(context).inflate(layoutId, null, false);

        //未配置屏幕尺寸时使用实际屏幕尺寸
        if (config.getScreenWidth() == 0) {
            // These setters write into the caller's config object, so the filled-in screen size
            // persists there.
            config.setScreenWidth(ScreenUtils.getScreenWidth(context));
        }
        if (config.getScreenHeight() == 0) {
            config.setScreenHeight(ScreenUtils.getScreenHeight(context));
        }

        //不限制尺寸测量悬浮控件的自然大小
        rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // For a layout that measures 120x48 px, floatViewWidth is 120 and floatViewHeight 48 in
        // all later position math.
        floatViewWidth = rootView.getMeasuredWidth();
        floatViewHeight = rootView.getMeasuredHeight();
    }

    /**
     * Builds params for the current mode only when none exist yet; the window modes return early
     * on reuse, so the gravity and size lines at the end run only on first creation.
     */
    private void initParams() {
        if (showType == ShowType.OVERVIEW_SYSTEM) {
            if (windowLayoutParams != null) {
                return;
            }
            // Existing params are reused on later shows.
            windowLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // From Android O apps must use TYPE_APPLICATION_OVERLAY for overlay windows, so the
            // type is replaced on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                windowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        } else if (showType == ShowType.OVERVIEW_ACTIVITY) {
            if (windowLayoutParams != null) {
                return;
            }
            windowLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        } else if (showType == ShowType.OVERVIEW_GROUP) {
            // Group mode returns before the gravity setup below, which applies only to window
            // params.
            if (windowLayoutParams == null) {
                windowLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
            }
            if (marginLayoutParams == null) {
                marginLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            return;
        }
        // TOP|LEFT makes x and y absolute offsets from the top-left corner, which the position
        // math assumes.
        windowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Computes the top-left corner from gravity, paddings, screen size and widget size; a gravity
     * not listed leaves 0,0. Example: RIGHT_BOTTOM on 1080x1920 with a 120x48 widget and paddings
     * of 20 gives x = 1080 - 120 - 20 = 940 and y = 1920 - 48 - 20 = 1852. Center cases use
     * integer halves, so odd sizes round down.
     */
    private void initPosition() {
        int x = 0, y = 0;
        switch (config.getGravity()) {
            case LEFT_TOP:
                x = config.getPaddingLeft();
                y = config.getPaddingTop();
                break;
            case LEFT_BOTTOM:
                x = config.getPaddingLeft();
                y = config.getScreenHeight() - floatViewHeight - config.getPaddingBottom();
                break;
            case LEFT_CENTER:
                x = config.getPaddingLeft();
                y = config.getScreenHeight() / 2 - floatViewHeight / 2;
                break;
            case RIGHT_TOP:
                x = config.getScreenWidth() - floatViewWidth - config.getPaddingRight();
                y = config.getPaddingTop();
                break;
            case RIGHT_BOTTOM:
                x = config.getScreenWidth() - floatViewWidth - config.getPaddingRight();
                y = config.getScreenHeight() - floatViewHeight - config.getPaddingBottom();
                break;
            case RIGHT_CENTER:
                x = config.getScreenWidth() - floatViewWidth - config.getPaddingRight();
                y = config.getScreenHeight() / 2 - floatViewHeight / 2;
                break;
            case TOP_CENTER:
                x = config.getScreenWidth() / 2 - floatViewWidth / 2;
                y = config.getPaddingTop();
                break;
            case BOTTOM_CENTER:
                x = config.getScreenWidth() / 2 - floatViewWidth / 2;
                y = config.getScreenHeight() - floatViewHeight - config.getPaddingBottom();
                break;
            case CENTER:
                x = config.getScreenWidth() / 2 - floatViewWidth / 2;
                y = config.getScreenHeight() / 2 - floatViewHeight / 2;
            default:
                break;
        }

        // Window modes take the corner directly as window coordinates.
        if (showType == ShowType.OVERVIEW_SYSTEM || showType == ShowType.OVERVIEW_ACTIVITY) {
            windowLayoutParams.x = x;
            windowLayoutParams.y = y;
        } else if (showType == ShowType.OVERVIEW_GROUP) {
            //调整相对坐标
            x = x + rootView.getLeft();

            //使悬浮控件不能超过屏幕
            if (x < 0) {
                x = 0;
            }
            // E.g. x = 1000 on a 1080-wide screen with a 120-wide widget is clamped to 960,
            // keeping the whole widget visible.
            if (x > config.getScreenWidth() - floatViewWidth) {
                x = config.getScreenWidth() - floatViewWidth;
            }

            y = y + rootView.getTop();
            if (y < 0) {
                y = 0;
            }
            if (y > config.getScreenHeight() - floatViewHeight) {
                y = config.getScreenHeight() - floatViewHeight;
            }
            // Only the margins are written here; showInGroup adds the view with these params.
            marginLayoutParams.setMargins(x, y, 0, 0);
        }
    }

    /**
     * Runs on every show, so the detector and touch listener are replaced each time; taps go to
     * the click listener, other touches drag the widget.
     */
    private void initTouchEvent() {
        /**
         * the gestureDetector is used to judge is it a click event
         */
        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick(rootView);
                }
                return true;
            }
        });

        rootView.setOnTouchListener(new View.OnTouchListener() {

            // Window modes keep the touch offset inside the widget here; group mode keeps the last
            // raw screen point.
            float[] position = new float[]{0f, 0f};//X,Y

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the up event of a single tap returns true here, so down and move events
                // still reach the switch below and a tap does not move the widget.
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_OUTSIDE:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        if (showType == ShowType.OVERVIEW_SYSTEM || showType == ShowType.OVERVIEW_ACTIVITY) {
                            position[0] = event.getX();
                            position[1] = event.getY();
                        } else if (showType == ShowType.OVERVIEW_GROUP) {
                            position[0] = event.getRawX();
                            position[1] = event.getRawY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (showType == ShowType.OVERVIEW_SYSTEM || showType == ShowType.OVERVIEW_ACTIVITY) {
                            // Raw point minus the grab offset is the widget's new absolute corner,
                            // e.g. finger at raw 500,800 grabbed at 30,20 gives 470,780; the value
                            // passed is a position, and the stored point is not advanced.
                            int dx = (int) (event.getRawX() - position[0]);
                            int dy = (int) (event.getRawY() - position[1]);
                            moveFloatViewPosition(dx, dy);
                        } else if (showType == ShowType.OVERVIEW_GROUP) {
                            // Group mode passes a true delta from the previous raw point and then
                            // advances the point, so each event shifts the widget by the finger's
                            // movement since the last one.
                            int dx = (int) (event.getRawX() - position[0]);
                            int dy = (int) (event.getRawY() - position[1]);
                            moveFloatViewPosition(dx, dy);
                            position[0] = event.getRawX();
                            position[1] = event.getRawY();
                        }
                        break;
                    default:
                        break;
                }
                // Returning true claims the whole gesture so move and up events keep arriving.
                return true;
            }
        });
    }

    /**
     * move the float view with coordinate values dx , dy
     *
     * @param dx the value on the x axis
     * @param dy the value on the y axis
     */
    private void moveFloatViewPosition(int dx, int dy) {
        if (showType == ShowType.OVERVIEW_SYSTEM || showType == ShowType.OVERVIEW_ACTIVITY) {
            //状态栏高度等与悬浮按钮无关，因此必须进行偏移量补偿，否则位置会不对
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            int notificationHeight = rect.top;

            //updates the windows layout parameters to move the window only
            windowLayoutParams.x = dx;
            // E.g. a raw-derived y of 780 with a visible frame top of 63 gives window y 717.
            windowLayoutParams.y = dy - notificationHeight;
            updateWindowParams();
        } else if (showType == ShowType.OVERVIEW_GROUP) {
            // The delta is added to the current left and top inside the parent, then clamped like
            // in initPosition.
            int x = dx + rootView.getLeft();

            //使悬浮控件不能超过屏幕
            if (x < 0) {
                x = 0;
            }
            if (x > config.getScreenWidth() - floatViewWidth) {
                x = config.getScreenWidth() - floatViewWidth;
            }

            int y = dy + rootView.getTop();
            if (y < 0) {
                y = 0;
            }
            if (y > config.getScreenHeight() - floatViewHeight) {
                y = config.getScreenHeight() - floatViewHeight;
            }
            marginLayoutParams.setMargins(x, y, 0, 0);
            rootView.requestLayout();//ViewGroup need this
        }
    }

    /**
     * updates the windows layout parameters
     */
    private void updateWindowParams() {
        windowManager.updateViewLayout(rootView, windowLayoutParams);
    }

    /**
     * hide the float widget
     */
    public void hide() {
        // Removes the view and clears the shown flag, so a later show call proceeds.
        if (!isShow) {
            return;
        }
        isShow = false;
        // Group mode removes the view from whatever parent holds it; window modes remove it
        // through the window manager.
        if (showType == ShowType.OVERVIEW_GROUP) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        } else {
            windowManager.removeView(rootView);
        }
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * on click listener
     *
     * @param listener the click event listener
     */
    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * add the float widget in activity
     */
    public void showInActivity() {
        // The mode changes only while hidden, so moving the widget to another host requires hide
        // first.
        if (isShow) {
            return;
        }
        showType = ShowType.OVERVIEW_ACTIVITY;
        initParams();
        initPosition();
        initTouchEvent();
        isShow = true;
        windowManager.addView(rootView, windowLayoutParams);
    }

    public void showInGroup(FrameLayout viewGroup) {
        if (isShow) {
            return;
        }
        showType = ShowType.OVERVIEW_GROUP;
        initParams();
        initPosition();
        initTouchEvent();
        isShow = true;
        // The view keeps these margin params, so later setMargins calls move it once requestLayout
        // runs.
        viewGroup.addView(rootView, marginLayoutParams);
    }

    /**
     * add the float widget in system window
     */
    public void showInSystem() {
        if (isShow) {
            return;
        }
        showType = ShowType.OVERVIEW_SYSTEM;
        initParams();
        initPosition();
        initTouchEvent();
        isShow = true;
        windowManager.addView(rootView, windowLayoutParams);
    }

}
