package com.norronix.jobhunting_cdpfemt.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class StringUtils {

    /**
     * Replaces "{0}" in pattern with arg drawn in color at textSize pixels, e.g. "报名人数：{0}/30"
     * with "5" gives "报名人数：5/30" with a coloured "5". A null arg is written as "null".
     * Without "{0}" the pattern is returned unstyled.
     */
    public static CharSequence formatTextStyle(int color, String pattern, int textSize, String arg) {
        SpannableStringBuilder builder = new SpannableStringBuilder(pattern);
        int start = pattern.indexOf("{0}");
        if (start < 0) {
            return builder;
        }
        String value = String.valueOf(arg);
        builder.replace(start, start + 3, value);
        int end = start + value.length();
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
