package com.alterel.globalartworld;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the whole text then reads as an int within [min, max]; an empty text
 * is let through, so callers check for "" themselves.
 */
public class InputFilterMinMax implements InputFilter {
    private int min, max;

    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.equals("")) return null;
        try {
            int input = Integer.parseInt(result);
            if (input >= min && input <= max) return null;
        } catch (NumberFormatException e) {
        }
        return dest.subSequence(dstart, dend);
    }
}
