/*
 * Maps integer font ids to font file names in the app's assets and applies the loaded Typeface to
 * a TextView or returns it. getFont is the one lookup that setFont and getFontTypeface go through.
 * The two path-based setters bypass the ids and catch load failures, logging them instead of
 * throwing. Each call builds a new Typeface, and nothing is cached here.
 */
package com.dalrodor.library.common.widget.text;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.dalrodor.library.util.LogUtils;

/** 字体使用
 */


public class FontUtils {

    /**
     * These ids are the values getFont accepts and the values ShadowTextView reads from its
     * text_font attribute; 9 has no constant.
     */
    public final static int FONT_DINPRO_REGULAR = 0;
    public final static int FONT_DINPRO_MEDIUM = 1;
    public final static int FONT_DINALTERNATE_BOLD = 2;
    public final static int FONT_DINPRO_BOLD = 3;
    public final static int FONT_CERAPRO_BOLD = 4;
    public final static int FONT_CERAPRO_MEDIUM = 5;
    public final static int FONT_CERAPRO_REGULAR = 6;
    public final static int FONT_ROBOTOSLAB_BOLD = 7;
    public final static int FONT_ROBOTOSLAB_REGULAR = 8;

    public final static int FONT_ROBOTOSLAB_SEMI_BOLD = 10;
    public final static int FONT_ROBOTOSLAB_MEDIUM = 11;
    public final static int FONT_ROBOTOSLAB_EXTRABOLD= 12;
    public final static int FONT_QUICKSAND_MEDIUM = 13;
    public final static int FONT_QUICKSAND_BOLD = 14;
    public final static int FONT_PTSANS_BOLD = 15;
    public final static int FONT_PTSANS_REGULAR = 16;

    /**
     * Ids without a case, such as 9 or -1, fall to the default and load DINPro-Regular.ttf, the
     * same file as FONT_DINPRO_REGULAR.
     */
    public static String getFont(int font) {
        switch (font) {
            case FONT_DINALTERNATE_BOLD:
                return "DINAlternate-Bold.ttf";
            case FONT_DINPRO_MEDIUM:
                return "DINPro-Medium.ttf";
            case FONT_DINPRO_BOLD:
                return "DINPro-Bold.ttf";
            case FONT_CERAPRO_BOLD:
                return "Cera_Pro_Bold.otf";
            case FONT_CERAPRO_MEDIUM:
                return "Cera_Pro_Medium.otf";
            case FONT_CERAPRO_REGULAR:
                return "Cera_Pro_Regular.ttf";
            case FONT_ROBOTOSLAB_BOLD:
                return "RobotoSlab-Bold.ttf";
            case FONT_ROBOTOSLAB_REGULAR:
                return "RobotoSlab-Regular.ttf";

            case FONT_ROBOTOSLAB_SEMI_BOLD:
                return "RobotoSlab-SemiBold.ttf";
            case FONT_ROBOTOSLAB_MEDIUM:
                return "RobotoSlab-Medium.ttf";
            case FONT_ROBOTOSLAB_EXTRABOLD:
                return "RobotoSlab-ExtraBold.ttf";
            case FONT_QUICKSAND_MEDIUM:
                return "Quicksand-Medium.ttf";
            case FONT_QUICKSAND_BOLD:
                return "Quicksand-Bold.ttf";
            case FONT_PTSANS_BOLD:
                return "PTSans-Bold.ttf";
            case FONT_PTSANS_REGULAR:
                return "PTSans-Regular.ttf";
            default:
                return "DINPro-Regular.ttf";
        }
    }

    /**
     * Nothing is caught here, so a missing asset makes createFromAsset throw to the caller.
     */
    public static void setFont(TextView textView, int font) {
        Typeface tf = Typeface.createFromAsset(textView.getContext().getAssets(), getFont(font));
        textView.setTypeface(tf);
    }

    public static Typeface getFontTypeface(Context context, int font) {
        return Typeface.createFromAsset(context.getAssets(), getFont(font));
    }

    /**
     * On failure the exception is logged and dropped, so the TextView keeps its previous typeface.
     */
    public static void setFontFromAsset(TextView textView, String fontPath) {
        try{
            Typeface tf = Typeface.createFromAsset(textView.getContext().getAssets(), fontPath);
            textView.setTypeface(tf);
        }catch (Exception e){
            LogUtils.TGIE("Finding Asset file to set font has error");
        }
    }

    /**
     * Takes a path on the file system rather than in the assets; failures are handled the same way
     * as above.
     */
    public static void setFontFromFile(TextView textView, String fontPath) {
        try{
            textView.setTypeface(Typeface.createFromFile(fontPath));
        }catch (Exception e){
            LogUtils.TGIE("Finding Asset file to set font has error");
        }
    }


}
