package com.example.sanqing.viewone.wheelview

/**
 * 滚轮选中项变化的监听
 */
interface OnWheelChangedListener {
    /**
     * oldValue / newValue 是变化前后的选中下标
     */
    fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int)
}
