/*
 * Returns the display width in pixels by filling a DisplayMetrics from the window manager's
 * default display.
 */
package com.example.sanqing.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * 获取屏幕宽度
 */
object ScreenUtil {
    fun getScreenWidth(context: Context):Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }
}
