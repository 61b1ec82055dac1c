/*
 * Gives any View a debounced click listener, keeping the delay and the last tap time in the view's
 * own keyed tags. clickWithTrigger stores the delay and installs a listener that checks
 * checkAndRecordClick before running block.
 */
package com.example.sanqing.util

import android.view.View
import com.example.sanqing.R

/**
 * 防抖处理
 */
/*
View类无法判断是否在同一次点击事件，需要在中间过程进行判断
如果两次点击时间间隔小于 Trigger Delay，则不可触发
 */

//上一次点击和当前时间间隔，是否大于防抖间隔，并记录事件
private fun <T : View> checkAndRecordClick(view: T): Boolean {
    val currentTime = System.currentTimeMillis()
    val lastTime = view.getLastTriggerTime()
    val delay = view.getTriggerDelay()
    val isTriggerable = currentTime - lastTime >= delay
    // Every tap is recorded, whether it fires or not. With delay 500, a tap that fires followed by
    // taps 300 and 600 ms later refuses both, since the second gap is measured from the 300 ms
    // tap.
    view.setLastTriggerTime(currentTime) //重新写入时间
    return isTriggerable
}

//泛型方法扩展  可选参数默认值时间，匿名函数  两种调用方式
//有问题模糊点，T要先继承与一个View，才能调用View中的功能，否则T就是Any？类型，出现没有方法的错误
//里面的setOnClickListener是Android View的开放方法，通过限定T为View，可以让编译器自动在对应文件找到其方法
//block([View]) 逻辑判断，防抖才执行回调，否则弹窗“请勿重复点击”
fun <T : View> T.clickWithTrigger(delay: Long = 500L, block: (T) -> Unit) {
    setTriggerDelay(delay)
    setOnClickListener {
        if (checkAndRecordClick(this)) {
            block(this)
        } else
            (ToastUtil.Companion).showShortToast(this.context, "请勿重复点击")
    }
}


//TAG的读取方法
private fun <T : View> T.getTriggerDelay(): Long {
    // An unset delay reads as -1 and an unset last time as 0, so a view's first tap always passes.
    return if (getTag(R.id.triggerDelayKey) != null) getTag(R.id.triggerDelayKey) as Long else -1L
}

private fun <T : View> T.getLastTriggerTime(): Long {
    return if (getTag(R.id.triggerLastTimeKey) != null) getTag(R.id.triggerLastTimeKey) as Long else 0L
}

//TAG的设置方法
private fun <T : View> T.setTriggerDelay(delay: Long) {
    setTag(R.id.triggerDelayKey, delay)
}

private fun <T : View> T.setLastTriggerTime(time: Long) {
    setTag(R.id.triggerLastTimeKey, time)
}
