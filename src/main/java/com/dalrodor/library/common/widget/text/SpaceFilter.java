/*
 * Stops input from starting with a space: a single space typed at position 0 becomes "", and null
 * lets anything else through unchanged.
 */
package com.dalrodor.library.common.widget.text;

import android.text.InputFilter;
import android.text.Spanned;

public class SpaceFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return (dstart == 0 && source.equals(" ")) ? "" : null;
    }
}
