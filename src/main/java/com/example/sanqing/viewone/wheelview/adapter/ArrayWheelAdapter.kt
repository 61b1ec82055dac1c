/*
 * Holds a fixed array for WheelView and turns each element into its display text, drawn at 16sp
 * converted to px.
 */
package com.example.sanqing.viewone.wheelview.adapter

import android.content.Context
import android.util.TypedValue

/**
 * 滚轮的数据：一个数组，每项显示 toString()，null 显示为空
 */
class ArrayWheelAdapter<T>(context: Context, private val items: Array<T>) {

    /**
     * 条目文字大小（px），16sp
     */
    val textSize: Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, context.resources.displayMetrics)

    val itemsCount: Int
        get() = items.size

    fun getItemText(index: Int): CharSequence {
        // An index out of range gives empty text instead of throwing.
        return if (index in items.indices) items[index]?.toString() ?: "" else ""
    }
}
