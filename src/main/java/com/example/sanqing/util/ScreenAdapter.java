/*
 * Rewrites the density values of the application's and an activity's DisplayMetrics so that 360 dp
 * always spans the full screen width. On the first call it records the system density and font
 * density. A component callback keeps the font density current when the user changes font size.
 * The ratio between the two is kept on every call, so text still follows the system font scale.
 */
package com.example.sanqing.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：按 360dp 的设计宽度改写 density，让 dp 在各种屏幕上占同样比例的宽度
 */
public final class ScreenAdapter {

    /** 设计稿宽度（dp） */
    private static final float DESIGN_WIDTH_DP = 360f;

    /** 系统原本的 density / scaledDensity，第一次调用时记下 */
    private static float sysDensity;
    private static float sysScaledDensity;

    private ScreenAdapter() {
    }

    /**
     * 在 Activity 的 setContentView 之前调用。改写 Application 和这个 Activity 的 DisplayMetrics；
     * 字号仍跟随系统字体缩放（scaledDensity / density 的比例保持不变）。
     */
    public static void adaptScreen(Activity activity, final Application application) {
        final DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        // A zero density means this is the first call, so the system values are captured once,
        // before they are overwritten below.
        if (sysDensity == 0) {
            sysDensity = appMetrics.density;
            sysScaledDensity = appMetrics.scaledDensity;
            // The user may change the font size while the app runs.
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // Rereads the application's metrics when a configuration change carries a
                        // font scale, and the next adaptScreen call then uses the new ratio.
                        sysScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }

        // A 1080-pixel-wide screen gives 1080 / 360 = 3.0, and densityDpi becomes 160 × 3.0 = 480.
        float targetDensity = appMetrics.widthPixels / DESIGN_WIDTH_DP;
        // With a system density of 2.75 and a font density of 3.025 (font scale 1.1), the target
        // font density is 3.0 × 1.1 = 3.3.
        float targetScaledDensity = targetDensity * (sysScaledDensity / sysDensity);
        int targetDensityDpi = (int) (160 * targetDensity);

        appMetrics.density = targetDensity;
        appMetrics.scaledDensity = targetScaledDensity;
        appMetrics.densityDpi = targetDensityDpi;

        // The activity's Resources hold their own DisplayMetrics, so they are set too, or views in
        // this activity would keep the old density.
        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        activityMetrics.density = targetDensity;
        activityMetrics.scaledDensity = targetScaledDensity;
        activityMetrics.densityDpi = targetDensityDpi;
    }
}
