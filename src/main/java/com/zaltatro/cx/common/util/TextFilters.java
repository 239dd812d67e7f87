/*
 * Holds InputFilter implementations for text fields.
 */
package com.zaltatro.cx.common.util;

import android.text.InputFilter;
import android.text.Spanned;

public class TextFilters {

    /**
     * Drops whitespace from typed or pasted text.
     */
    public static class SpaceInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (!Character.isWhitespace(c)) {
                    kept.append(c);
                }
            }
            // Returning null accepts the input unchanged and keeps its spans. A new builder is
            // returned only when something was removed; for example, pasting "a b" inserts "ab".
            return kept.length() == end - start ? null : kept;
        }
    }
}
