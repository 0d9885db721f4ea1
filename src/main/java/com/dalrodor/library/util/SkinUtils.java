/*
 * Holds one process-wide skin index in static state. It maps that index through three parallel
 * resource-id arrays to a theme, a color and an alpha color. The other methods build state-driven
 * drawables and color lists. initThemes must run before initTheme, changeTheme or either color
 * getter, because those methods index arrays that start out null. The index is used unchecked as
 * the array position, so it must be below each array's length.
 */
package com.dalrodor.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.LayoutInflaterCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public final class SkinUtils
{
    /**
     * Current skin index, shared by every caller and defaulting to 0 (equal to RED). It is the
     * position read from themes, colors and alphaColors.
     */
    private static int skin;
    /**
     * RED through BLUE are index values for style or setSkin. They select the intended entry only
     * if the arrays given to initThemes are ordered to match.
     */
    public static final int RED = 0;
    public static final int GREEN = 1;
    public static final int YELLOW = 2;
    public static final int BLUE = 3;
    private static int[] themes = null;
    private static int[] colors = null;
    private static int[] alphaColors = null;
    /**
     * Shared single-state specs reused by the builders below. The empty statesNormal matches any
     * state, so it must always be added last.
     */
    private static int[] statesPressed = new int[] { android.R.attr.state_pressed };
    private static int[] statesChecked = new int[] { android.R.attr.state_checked };
    private static int[] statesSelected = new int[] { android.R.attr.state_selected };
    private static int[] statesNormal = new int[] { };

    public static void changeTheme(Activity activity, int style)
    {
        skin = style;
        activity.setTheme(themes[skin]);
        activity.recreate();
    }

    public static ColorStateList createColorStateList(int normal, int active)
    {
        // ColorStateList uses the first spec that matches, so pressed, selected and checked
        // resolve to active before the empty catch-all yields normal. For example, a selected view
        // that is not pressed matches states[1] and gets active.
        int[][] states = new int[4][];
        states[0] = statesPressed;
        states[1] = statesSelected;
        states[2] = statesChecked;
        states[3] = statesNormal;
        // This local array shadows the static colors field and holds color values, not resource
        // ids.
        int[] colors = new int[] { active, active, active, normal };
        return new ColorStateList(states, colors);
    }

    public static int getAlphaColorBySKinTheme(Context context)
    {
        // alphaColors, like colors, holds color resource ids, which are resolved through the
        // context for the current skin.
        return ContextCompat.getColor(context, alphaColors[skin]);
    }

    public static int getColorBySKinTheme(Context context)
    {
        return ContextCompat.getColor(context, colors[skin]);
    }

    public static int getColorTheme()
    {
        return skin;
    }

    /**
     * Here normal and active are drawable resource ids, and each addState loads its own drawable
     * instance. A minus sign means that state must be absent.
     */
    public static StateListDrawable getStateListDrawable(Context context, int normal, int active)
    {
        StateListDrawable bg = new StateListDrawable();
        Drawable disablefocused = ContextCompat.getDrawable(context, normal);
        // Only the not-focused, not-selected, not-pressed combination gets normal. The first four
        // specs cover every focused/selected pair while not pressed, and the last spec catches any
        // pressed state, so every state gets a drawable.
        bg.addState(new int[]{-android.R.attr.state_focused, - android.R.attr.state_selected, - android.R.attr.state_pressed}, disablefocused);

        Drawable disableunfocused = ContextCompat.getDrawable(context, active);
        bg.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_selected, - android.R.attr.state_pressed}, disableunfocused);

        Drawable enablefocused = ContextCompat.getDrawable(context, active);
        bg.addState(new int[]{android.R.attr.state_focused, - android.R.attr.state_selected, - android.R.attr.state_pressed}, enablefocused);

        Drawable enableunfocused = ContextCompat.getDrawable(context, active);
        bg.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_selected, - android.R.attr.state_pressed}, enableunfocused);

        Drawable pressed = ContextCompat.getDrawable(context, active);
        bg.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_pressed}, pressed);

        Drawable pressedOnly = ContextCompat.getDrawable(context, active);
        bg.addState(new int[]{android.R.attr.state_pressed}, pressedOnly);



        return bg;
    }

    public static StateListDrawable getStateListDrawable(Drawable normal, Drawable active)
    {
        StateListDrawable bg = new StateListDrawable();
        // Uses the same first-match order as createColorStateList: pressed, checked or selected
        // give active, and the trailing empty spec gives normal.
        bg.addState(statesPressed, active);
        bg.addState(statesChecked, active);
        bg.addState(statesSelected, active);
        bg.addState(statesNormal, normal);
        return bg;
    }

    public static StateListDrawable getStateListDrawableSelect(Drawable normal, Drawable active)
    {
        StateListDrawable bg = new StateListDrawable();
        // Only selection switches to active; a view that is only pressed or checked falls through
        // to normal.
        bg.addState(statesSelected, active);
        bg.addState(statesNormal, normal);
        return bg;
    }

    public static void initSkinInflater(Activity activity)
    {
        // install a factory that leaves all view creation to the default inflater
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // LayoutInflater throws if a factory is already set on it, so this must run before
        // anything else installs one on this activity's inflater.
        LayoutInflaterCompat.setFactory2(layoutInflater, new LayoutInflater.Factory2()
        {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs)
            {
                return null;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs)
            {
                return null;
            }
        });
    }

    public static void initTheme(Activity activity, int style)
    {
        skin = style;
        // Same as changeTheme but without recreating the activity. The theme therefore only
        // reaches views inflated afterwards, so call this before the content view is set.
        activity.setTheme(themes[skin]);
    }

    public static void initThemes(int[] themes, int[] colors, int[] alphaColors)
    {
        // The arrays are stored as given, and all three are indexed by the same skin value.
        SkinUtils.themes = themes;
        SkinUtils.colors = colors;
        SkinUtils.alphaColors = alphaColors;

    }


    public static VectorDrawableCompat replaceSvgColor(Context context, int imageResId, int newColor){
        VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(
                context.getResources(),
                imageResId,
                null);
        // newColor is a color resource id, resolved to a color before tinting; imageResId must
        // name a vector drawable resource.
        vectorDrawable.setTint(ContextCompat.getColor(context,newColor));

        return vectorDrawable;
    }

    public static void setSkin(int skin)
    {
        // Changes only the index, applying no theme; the color getters use the new value on their
        // next call.
        SkinUtils.skin = skin;
    }
}
