/*
 * Shows a countdown as eight single-digit text views, two each for days, hours, minutes and
 * seconds, and lowers it by one second per tick. startTimer splits a millisecond count into digits
 * and starts a java.util.Timer whose task only posts a message to handler2. The handler then runs
 * tick on its own thread, so every view update happens there. tick lowers the seconds digit and
 * carries each wrap-around into the next digit; when every digit wraps, the display is zeroed, the
 * listener is called and the timer is cancelled.
 */
package com.example.sanqing.viewone

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.example.sanqing.R
import java.util.Timer
import kotlin.concurrent.timerTask

/**
 * 自定义 view
 * 用来显示(---天-- 小时 -- 分 -- 秒)
 */
@SuppressLint("HandlerLeak")
class CustomCountDownTimerView(context: Context, attributes: AttributeSet?) :
    LinearLayout(context, attributes) {

    /**
     * 计时器
     */
    private var timer: Timer? = null

    /**
     * 计时结束的回调
     */
    private var timerFinishListener: TimerFinishListener? = null

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the view; every message, whatever its what value, moves the display back by one
     * second.
     */
    var handler2: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            tick()
        }
    }

    /**
     * Inflating with this as parent attaches the layout's children to this LinearLayout; each
     * digit field below is looked up in it and holds a single character.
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
     * 倒计时的时间减 1s
     */
    private fun tick(): Boolean {
        // Each decrement returns true only when its digit wrapped below zero, and && stops at the
        // first digit that did not wrap, so a borrow moves left only as far as needed; the body
        // runs only when every digit, days included, was already 0.
        if (decrementMod10(secUnit) && decrementMod6(secDecade) && decrementMod10(minUnit)
            && decrementMod6(minDecade) && decrementHour()
            && decrementMod10(dayUnit) && decrementMod10(dayDecade)
        ) {
            // 所有的都是 0
            dayDecade.text = "0"
            dayUnit.text = "0"
            hourDecade.text = "0"
            hourUnit.text = "0"
            minDecade.text = "0"
            minUnit.text = "0"
            secDecade.text = "0"
            secUnit.text = "0"
            timerFinishListener!!.onTimerFinished()
            cancelTimer()
            return false
        }
        return false
    }

    /**
     * 开始倒计时，millis 为剩余毫秒数（天数最多两位）；每秒 tick 一次
     */
    fun startTimer(millis: Long) {
        // Stops any running timer first, so two timers never decrement the same digits.
        cancelTimer()
        // Negative input is clamped to 0; an all-zero display finishes on the first tick.
        val s = maxOf(millis / 1000, 0)
        // Days are capped at two digits, so a longer span shows 99 days while hours, minutes and
        // seconds keep their real values.
        val days = minOf(s / 86400, 99)
        val hours = s % 86400 / 3600
        // For millis 90061000, s is 90061: days 1, hours 1, minutes 1, seconds 1, giving the
        // digits 0,1,0,1,0,1,0,1.
        val digits = listOf(days / 10, days % 10, hours / 10, hours % 10, s % 3600 / 600, s % 600 / 60, s % 60 / 10, s % 10)
        listOf(dayDecade, dayUnit, hourDecade, hourUnit, minDecade, minUnit, secDecade, secUnit).forEachIndexed { i, v -> v.text = digits[i].toString() }
        // The first tick arrives one second after the start, then once a second.
        timer = Timer().apply { schedule(timerTask { handler2.sendEmptyMessage(0) }, 1000, 1000) }
    }

    /**
     * 小时 00 ~ 23：个位借位时十位减一，00 借位成 23
     */
    private fun decrementHour(): Boolean {
        // Hours run 00 to 23: 20 becomes 19 and 10 becomes 09, while 00 wraps both digits to 29,
        // then the units digit is set to 3, giving 23 and a borrow from the days.
        if (!decrementMod10(hourUnit) || !decrementMod3(hourDecade)) return false
        hourUnit.text = "3"
        return true
    }

    /**
     * 范围是 0 ~ 5 的时候
     */
    private fun decrementMod6(textView: TextView): Boolean {
        // The digit's text must parse as a number or toInt throws; used for the tens of minutes
        // and seconds, wrapping 0 to 5.
        val curr = textView.text.toString().toInt()
        val next = curr - 1
        return if (next < 0) {
            textView.text = (5).toString()
            true
        } else {
            textView.text = next.toString()
            false
        }
    }

    /**
     * 范围是 0 ~ 9 的时候
     */
    private fun decrementMod10(textView: TextView): Boolean {
        val curr = textView.text.toString().toInt()
        val next = curr - 1
        return if (next < 0) {
            textView.text = (9).toString()
            true
        } else {
            textView.text = next.toString()
            false
        }
    }

    /**
     * 范围是 0 ~ 2 的时候
     */
    private fun decrementMod3(textView: TextView): Boolean {
        val curr = textView.text.toString().toInt()
        val next = curr - 1
        return if (next < 0) {
            textView.text = (2).toString()
            true
        } else {
            textView.text = next.toString()
            false
        }
    }

    /**
     * 范围是 0 ~ 3 的时候
     */
    private fun decrementMod4(textView: TextView): Boolean {
        val curr = textView.text.toString().toInt()
        val next = curr - 1
        return if (next < 0) {
            textView.text = (3).toString()
            true
        } else {
            textView.text = next.toString()
            false
        }
    }

    /**
     * 计时结束的监听
     */
    fun setTimerFinishListener(timerFinishListener: TimerFinishListener?) {
        this.timerFinishListener = timerFinishListener
    }

    interface TimerFinishListener {
        fun onTimerFinished()
    }

    /**
     * 取消计时
     */
    fun cancelTimer() {
        // Drops ticks that are already queued, so no decrement arrives after cancelling; with no
        // timer, only this step has any effect.
        handler2.removeMessages(0)
        timer?.let {
            it.cancel()
            timer = null
        }
    }

    /**
     * 设置 TextSize
     */
    fun setTextSize(textSize: Float) {
        dayDecade.textSize = textSize
        dayUnit.textSize = textSize

        hourDecade.textSize = textSize
        hourUnit.textSize = textSize

        minDecade.textSize = textSize
        minUnit.textSize = textSize

        secDecade.textSize = textSize
        secUnit.textSize = textSize
    }

}
