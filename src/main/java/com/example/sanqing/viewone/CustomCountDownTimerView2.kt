/*
 * Shows a countdown as two-digit days, hours, minutes and seconds in a layout inflated into this
 * LinearLayout. startTimer fixes an end moment on the elapsedRealtime clock. tick computes the
 * time left from that moment, shows it and posts a main-looper message timed for the next second
 * boundary, so the message chain is the timer. When time runs out it shows zeros, removes pending
 * messages and calls the finish listener once.
 */
package com.example.sanqing.viewone

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.example.sanqing.R

/**
 * 自定义 view
 * 用来显示(---天-- 小时 -- 分 -- 秒)的倒计时
 */
@SuppressLint("HandlerLeak")
open class CustomCountDownTimerView2(context: Context, attributes: AttributeSet?) :
    LinearLayout(context, attributes) {

    /**
     * 倒计时结束的时刻（SystemClock.elapsedRealtime）
     */
    private var endTime = 0L

    /**
     * 计时结束的回调
     */
    private var timerFinishListener: TimerFinishListener? = null

    /**
     * Each message delivered here redraws the remaining time from endTime, so a late message
     * never makes the count drift.
     */
    private val handler2: Handler = object : Handler(Looper.getMainLooper()) {
        // Messages are only ever sent with what 0, so every message means "redraw now".
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            tick()
        }
    }

    /**
     * Passing this as the parent attaches the inflated layout to the view itself, and the digit
     * fields below are looked up in it.
     */
    private val mRootView: View =
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.view_custom_count_down_timer,
            this
        )

    // 天的数值
    private val dayDecade: TextView = mRootView.findViewById(R.id.tv_day_decade)
    private val dayUnit: TextView = mRootView.findViewById(R.id.tv_day_unit)

    // 小时的数值
    private val hourDecade: TextView = mRootView.findViewById(R.id.tv_hour_decade)
    private val hourUnit: TextView = mRootView.findViewById(R.id.tv_hour_unit)

    // 分钟的数值
    private val minDecade: TextView = mRootView.findViewById(R.id.tv_min_decade)
    private val minUnit: TextView = mRootView.findViewById(R.id.tv_min_unit)

    // 秒钟的数值
    private val secDecade: TextView = mRootView.findViewById(R.id.tv_sec_decade)
    private val secUnit: TextView = mRootView.findViewById(R.id.tv_sec_unit)

    /**
     * 开始倒计时，millis 为剩余毫秒数；正在计时的会重新开始
     */
    fun startTimer(millis: Long) {
        // Removing queued ticks first keeps a restart from running two message chains at once.
        handler2.removeMessages(0)
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so
        // resetting the clock does not move the end.
        endTime = SystemClock.elapsedRealtime() + millis
        tick()
    }

    /**
     * 显示剩余时间；到点时停在 0 并回调一次，否则在下一个整秒再来
     */
    private fun tick() {
        val left = endTime - SystemClock.elapsedRealtime()
        // Zero or negative millis passed to startTimer reach this branch at once, so the listener
        // fires inside that call.
        if (left <= 0) {
            show(0)
            cancelTimer()
            timerFinishListener?.onTimerFinish()
            return
        }
        // Whole seconds are truncated, so 60,999 ms left still shows 60.
        val seconds = left / 1000
        show(seconds)
        // Wakes just after the shown second runs out: 60,500 ms left shows 60 and wakes in 501 ms.
        handler2.sendEmptyMessageDelayed(0, left - seconds * 1000 + 1)
    }

    /**
     * 天数最多显示两位（99 天）
     */
    private fun show(seconds: Long) {
        // 90,061 s shows 01 day, 01 hour, 01 minute and 01 second. Anything of 100 days or more
        // still shows 99 days, but with the true hours and minutes.
        val days = minOf(seconds / 86400, 99)
        val hours = seconds % 86400 / 3600
        val minutes = seconds % 3600 / 60
        val secs = seconds % 60
        dayDecade.text = (days / 10).toString()
        dayUnit.text = (days % 10).toString()
        hourDecade.text = (hours / 10).toString()
        hourUnit.text = (hours % 10).toString()
        minDecade.text = (minutes / 10).toString()
        minUnit.text = (minutes % 10).toString()
        secDecade.text = (secs / 10).toString()
        secUnit.text = (secs % 10).toString()
    }

    /**
     * 计时结束的监听
     */
    fun setTimerFinishListener(timerFinishListener: TimerFinishListener?) {
        this.timerFinishListener = timerFinishListener
    }

    interface TimerFinishListener {
        fun onTimerFinish()
    }

    /**
     * 取消计时，显示停在当前值；重复取消没有影响
     */
    fun cancelTimer() {
        // Only pending ticks are dropped. The digits keep whatever was last shown, and the
        // listener is not called.
        handler2.removeMessages(0)
    }
}
