/*
 * Builds a SpannableString of the given text in which characters from start up to end are drawn at
 * size res, taken as dp because the span's second argument is true.
 */
package com.galvilio.skipJoy.utils;

import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

public final class SpanUtil {
    public static final SpanUtil INSTANCE;

    static {
        SpanUtil spanUtil = new SpanUtil();
        INSTANCE = spanUtil;
    }

    private SpanUtil() {
        super();
    }

    public final SpannableString getSps(String str, int start, int end, int res) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new AbsoluteSizeSpan(res, true), start, end, 33);
        return spannableString;
    }
}
