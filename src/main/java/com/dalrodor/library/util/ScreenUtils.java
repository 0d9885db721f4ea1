/*
 * Static helpers that read display metrics for sizes and unit conversion, and set system UI flags
 * on an activity's decor view. They also read or write the system brightness settings in
 * Settings.System. The writers, stopAutoBrightness and saveBrightness, need the app to be allowed
 * to write system settings. Everything else only reads state.
 */
package com.dalrodor.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

/**
 * Screen sizes, unit conversion, navigation bar and the system screen brightness.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Converts dp to pixels with the given context's density.
     */
    public static int dp2px(Context context, float dp) {
        // applyDimension multiplies dp by the density and the cast truncates: 10.5 dp at density
        // 2.75 gives 28.875, returned as 28.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Converts dp to pixels with the system density.
     */
    public static int dp2px(float dp) {
        // Resources.getSystem() uses the system's metrics, which can differ from an activity's
        // resources when that activity's configuration is overridden.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Converts sp to pixels with the given context's font scale.
     */
    public static int sp2px(Context context, float sp) {
        // Scaled pixels include the user's font scale: 14 sp at density 2 and font scale 1.3 gives
        // 36.4, truncated to 36.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Width of the usable screen in pixels.
     */
    public static int getScreenWidth(Context context) {
        // This follows the current orientation, so width and height swap on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the usable screen in pixels (without system bars).
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the whole display in pixels, system bars included.
     */
    public static int getScreenHeightFull(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            // Without a WindowManager it falls back to the usable height, which excludes the bars.
            return getScreenHeight(context);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the full physical size, unlike getDisplayMetrics, which leaves
        // out system decorations.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Hides the navigation bar of the activity's window (immersive, shown again by a swipe).
     */
    public static void hideNavigationBar(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // setSystemUiVisibility replaces the whole flag set, so flags set earlier on the decor
        // view are cleared. With IMMERSIVE_STICKY a swipe shows the bar only temporarily.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /**
     * Whether the system adjusts the brightness by itself.
     */
    public static boolean IsAutoBrightness(Context context) {
        try {
            // A missing setting counts as manual.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    /**
     * Turns automatic brightness off, so the saved brightness applies.
     */
    public static void stopAutoBrightness(Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * The system screen brightness (0-255).
     */
    public static int getScreenBrightness(Context context) {
        // 255 is returned when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * Stores the system screen brightness (0-255).
     */
    public static void saveBrightness(Context context, int brightness) {
        // The value is stored as given; nothing here limits it to 0-255.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        LogUtils.Jack("saveBrightness " + brightness);
    }
}
