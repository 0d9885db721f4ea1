/*
 * Turns marked text into styled text in which one marked section becomes a clickable, colored,
 * underlined link. Both markers are stripped from the text. The span positions come from the
 * marker positions in the original string, shifted back by the length of the removed start marker.
 */
package com.dalrodor.library.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import androidx.annotation.ColorInt;

public class SpannableStringUtils
{
    public static SpannableStringBuilder setSpecialSpannableString(
            String source, String specialStart, String specialEND,
            @ColorInt int color, ClickableSpan clickableSpan)
    {

        SpannableStringBuilder spanInfo = new SpannableStringBuilder();

        spanInfo.append(source.replace(specialStart, "").replace(specialEND, ""));

        // Example: for "Read [terms] now" with markers "[" and "]", the text becomes "Read terms
        // now". lastIndexOf("[") is 5 and lastIndexOf("]") is 11, minus 1 gives 10, so the span
        // covers "terms" at 5..10. The arithmetic assumes each marker occurs once, start before
        // end.
        int linkstart = source.lastIndexOf(specialStart);
        int linkend = source.lastIndexOf(specialEND);
        // If either marker is absent, the text comes back with the markers stripped and no spans
        // set.
        if (linkstart != -1 && linkend != -1)
        {
            linkend = linkend - specialStart.length();

            spanInfo.setSpan(clickableSpan, linkstart, linkend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanInfo.setSpan(new ForegroundColorSpan(color), linkstart, linkend,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanInfo.setSpan(new UnderlineSpan(), linkstart, linkend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanInfo;
    }
}
