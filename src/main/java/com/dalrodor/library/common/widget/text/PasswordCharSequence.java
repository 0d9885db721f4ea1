/*
 * Masks text for display: it reports the source's length but answers every charAt with the same
 * bullet, so a five-character password shows five bullets.
 */
package com.dalrodor.library.common.widget.text;

public class PasswordCharSequence implements CharSequence {

    private CharSequence mSource;

    public PasswordCharSequence(CharSequence mSource) {
        this.mSource = mSource;
    }

    @Override
    public char charAt(int index) {
        //这个是密码显示的特殊符号
        return '●';
    }

    @Override
    public int length() {
        return mSource.length();
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return mSource.subSequence(start, end);
    }


}
