/*
 * Text helpers: containsChinese checks a string one character at a time against the CJK ideograph,
 * CJK punctuation, full-width form and general punctuation blocks. isNullOrEmpty tests a list, and
 * pxToSp converts pixels to scaled pixels.
 */
package com.example.sanqing.util;

import android.content.Context;
import android.content.res.Resources;

import java.util.List;

/**
 * 文本工具类
 */
public final class TextUtil {

    public static final TextUtil instance = new TextUtil();

    private TextUtil() {
    }

    private final boolean isChineseCharacter(char character) {
        Character.UnicodeBlock UnicodeBlock = Character.UnicodeBlock.of(character);
        // Punctuation blocks count as well, so a string holding only a full-width comma or an em
        // dash is reported as containing Chinese.
        return UnicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || UnicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || UnicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || UnicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B || UnicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || UnicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS || UnicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    public final boolean containsChinese(String str) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "strName");
        char[] cArr = str.toCharArray();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cArr, "(this as java.lang.String).toCharArray()");
        // Stops at the first match; an empty string returns false.
        for (char isChineseCharacter : cArr) {
            if (isChineseCharacter(isChineseCharacter)) {
                return true;
            }
        }
        return false;
    }

    public final <T> boolean isNullOrEmpty(List<? extends T> list) {
        return list == null || list.size() == 0;
    }

    public final int pxToSp(Context context, float pxValue) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        Resources resources = context.getResources();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        // Divides by the font scale density and adds 0.5 before truncating, which rounds positive
        // values to the nearest integer: 30 px at scaledDensity 2.0 gives 15.5, truncated to 15,
        // while 31 px gives 16.
        return (int) ((pxValue / resources.getDisplayMetrics().scaledDensity) + 0.5f);
    }

}
