/*
 * Wraps the inherited countdown in a public start, stop and finish-listener API. It also restyles
 * every TextView the view holds, however deeply nested, in one call.
 */
package com.example.sanqing.viewone

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView

/**
 * 自定义 view
 * 用来显示(---天-- 小时 -- 分 -- 秒)的倒计时，字号和颜色可改
 */
class CustomCountDownTimerView3(context: Context, attributes: AttributeSet?) :
    CustomCountDownTimerView2(context, attributes) {

    /**
     * 开始倒计时，millis 为剩余毫秒数
     */
    fun startCountDown(millis: Long) = startTimer(millis)

    /**
     * 停止计时，显示停在当前值；重复停止没有影响
     */
    fun stopCountDown() = cancelTimer()

    /**
     * Adapts the CountDownFinishListener into the TimerFinishListener overload; a null listener
     * still installs a wrapper, one whose finish does nothing.
     */
    fun setTimerFinishListener(timerFinishListener: CountDownFinishListener?) {
        setTimerFinishListener(object : TimerFinishListener {
            override fun onTimerFinish() {
                timerFinishListener?.onFinish()
            }
        })
    }

    interface CountDownFinishListener {
        fun onFinish()
    }

    /**
     * 设置 TextSize（sp），数字和"天"、":"一起改
     */
    fun setTextSize(textSize: Float) {
        // Only the TextViews present at the moment of the call are changed, so children added
        // later need another call.
        forEachText(this) { it.textSize = textSize }
    }

    /**
     * 设置文字颜色，如 "#ED2929"
     */
    fun setTextColor(color: String) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, before any
        // text is changed.
        val value = Color.parseColor(color)
        forEachText(this) { it.setTextColor(value) }
    }

    /**
     * Depth-first walk: TextViews get the action, nested groups are walked in turn, and any other
     * child is skipped.
     */
    private fun forEachText(group: ViewGroup, action: (TextView) -> Unit) {
        for (i in 0 until group.childCount) {
            when (val child = group.getChildAt(i)) {
                is TextView -> action(child)
                is ViewGroup -> forEachText(child, action)
            }
        }
    }
}
