/*
 * Makes a GridView as tall as all its rows, so an outer scrolling view does the scrolling.
 */
package com.example.sanqing.viewone.pay

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * 不滚动的 GridView：高度按全部内容展开，由外层决定是否滚动
 */
class ScrollGridView(context: Context, attrs: AttributeSet?) : GridView(context, attrs) {

    /**
     * Int.MAX_VALUE shr 2 is the largest size a MeasureSpec holds, its top two bits carrying the
     * mode.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The largest AT_MOST height makes GridView measure every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
