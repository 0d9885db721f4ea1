/*
 * Maps an integer cook mode code to display resources. getModeName and provideTips resolve a
 * string through a switch on the code, and getTipColorResource groups codes into three colour
 * families. getDefaultImageResource returns one drawable for every code. Unknown codes fall to the
 * defaults, so no input throws; only the string lookups need a Context.
 */
package app.veltatra.factory;

import android.content.Context;

import com.dalrodor.library.auth.R;

/**
 * The look of a cook mode on the cooking page: its name, the colour of its tip and the image shown
 * while it stands by. Mode codes are those of CookingModeParams.
 */
public class CookingTipProvider {

    /**
     * The name of the mode; an unknown code is the customised mode.
     */
    public String getModeName(Context context, int mode) {
        return context.getString(getModeNameRes(mode));
    }

    private int getModeNameRes(int mode) {
        switch (mode) {
            // Codes 0, 1, 16 to 18 and anything above 19 have no case and fall to the
            // customised-mode name; 13 and 14 share a name.
            case 2:
                return R.string.kneading;
            case 3:
                return R.string.roasting;
            case 4:
                return R.string.steaming;
            case 5:
                return R.string.turbo;
            case 6:
                return R.string.cooking_eggs;
            case 7:
                return R.string.sous_vide;
            case 8:
                return R.string.slow_cook;
            case 9:
                return R.string.fermentation;
            case 10:
                return R.string.puree;
            case 11:
                return R.string.smoothie;
            case 12:
                return R.string.kettle;
            case 13:
            case 14:
                return R.string.short_cleaning;
            case 15:
                return R.string.long_cleaning;
            case 19:
                return R.string.cook_rice;
            default:
                return R.string.manual_mode_customization;
        }
    }

    /**
     * The tip colour: heating modes, blending modes and cleaning each have their own.
     */
    public int getTipColorResource(int mode) {
        // Codes 2, 5, 10 and 11 and every unknown code take the blend colour through default; for
        // example mode 5 gives the blend colour while mode 4 gives heat.
        switch (mode) {
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 12:
            case 19:
                return R.color.lib_res_color_cook_tip_heat;
            case 13:
            case 14:
            case 15:
                return R.color.lib_res_color_cook_tip_clean;
            default:
                return R.color.lib_res_color_cook_tip_blend;
        }
    }

    /**
     * The image shown while the mode stands by.
     */
    public int getDefaultImageResource(int mode) {
        // The mode argument is ignored; every code gets the same standby image.
        return R.drawable.lib_res_svg_cook_mode_standby;
    }

    /**
     * The tip of a recipe step's mode: its name.
     */
    public String provideTips(Context context, int mode) {
        return getModeName(context, mode);
    }
}
