/*
 * Shows short or custom-duration toasts through Companion, and skips them when the static enabled
 * flag is false.
 */
package com.example.sanqing.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示的工具类
 */
public final class ToastUtil {
    /**
     * Both show methods read this flag through Companion.isEnabled; it starts as true.
     */
    private static boolean enabled = true;
    public static final Companion Companion = new Companion(null);

    public static final boolean isEnabled() {
        return enabled;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final boolean isEnabled() {
            return ToastUtil.isEnabled();
        }

        public final void showShortToast(Context context, CharSequence message) {
            if (isEnabled()) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * The duration goes straight to Toast.makeText, so it should be Toast.LENGTH_SHORT or
         * Toast.LENGTH_LONG.
         */
        public final void showToast(Context context, CharSequence message, int duration) {
            if (isEnabled()) {
                Toast.makeText(context, message, duration).show();
            }
        }
    }
}
