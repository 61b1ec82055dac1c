/*
 * Draws the adapter's strings as rows around a selected middle row and moves between them by drag,
 * fling or a setter. All motion goes through scrollBy, which folds whole rows of scrollOffset into
 * the current index and tells listeners at once. Fling and snap-back are OverScroller runs that
 * computeScroll feeds into scrollBy as deltas, ending in justify so the selected row settles in
 * the middle.
 */
package com.example.sanqing.viewone.wheelview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.OverScroller
import com.example.sanqing.viewone.wheelview.adapter.ArrayWheelAdapter
import kotlin.math.abs

/**
 * 滚轮选择器：竖直拖动或甩动换选中项，停下时对齐到中间一行；中间一行上下各画一条分隔线
 */
@SuppressLint("ClickableViewAccessibility")
class WheelView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val changingListeners = ArrayList<OnWheelChangedListener>()
    private val density = resources.displayMetrics.density
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint()
    private val scroller = OverScroller(context)
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    /**
     * Created on the first touch event and recycled on ACTION_UP or ACTION_CANCEL.
     */
    private var velocityTracker: VelocityTracker? = null
    private var lastTouchY = 0f
    /**
     * Last currY the scroller gave; each scroller run starts from 0, so only the change since this
     * value is applied.
     */
    private var lastScrollY = 0

    /**
     * 选中项相对中间一行的偏移（px），往下拖为正，范围 (-半行, 半行]
     */
    private var scrollOffset = 0f

    private var current = 0

    init {
        textPaint.textAlign = Paint.Align.CENTER
        linePaint.color = 0xFFDDDDDD.toInt()
        linePaint.strokeWidth = density
    }

    /**
     * 换数据时停止滚动；选中项超出新数据的范围时落到最后一项，不回调监听
     */
    var viewAdapter: ArrayWheelAdapter<*>? = null
        set(value) {
            field = value
            scroller.forceFinished(true)
            scrollOffset = 0f
            // Sets current directly, skipping moveTo: current 7 with a three-item adapter becomes
            // 2, and an empty one gives 0.
            current = current.coerceAtMost(maxOf(0, itemsCount() - 1))
            invalidate()
        }

    /**
     * 可见的行数
     */
    var visibleItems = 5
        set(value) {
            field = maxOf(1, value)
            requestLayout()
            invalidate()
        }

    /**
     * 选中项下标；改成别的值时回调监听
     */
    var currentItem: Int
        get() = current
        set(value) {
            scroller.forceFinished(true)
            scrollOffset = 0f
            // moveTo clamps the value into range and ignores it while there are no items.
            moveTo(value)
            invalidate()
        }

    fun addChangingListener(listener: OnWheelChangedListener) {
        changingListeners.add(listener)
    }

    private fun itemsCount(): Int = viewAdapter?.itemsCount ?: 0

    /**
     * Visible rows split the space inside the padding: 900 px and 5 rows give 180 px each.
     */
    private fun itemHeight(): Float = (height - paddingTop - paddingBottom).toFloat() / visibleItems

    private fun moveTo(index: Int) {
        val count = itemsCount()
        if (count == 0) return
        val target = index.coerceIn(0, count - 1)
        if (target != current) {
            val old = current
            current = target
            // Iterates a copy, so a listener may add listeners during the callback.
            for (listener in ArrayList(changingListeners)) {
                listener.onChanged(this, old, target)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // wrap_content gives each row 36dp
        val desired = (visibleItems * 36 * density).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(desired, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val adapter = viewAdapter ?: return
        val count = adapter.itemsCount
        val itemHeight = itemHeight()
        if (count == 0 || itemHeight <= 0f) return

        textPaint.textSize = adapter.textSize
        val centerX = width / 2f
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val metrics = textPaint.fontMetrics
        // Shifts the baseline so the text is centred vertically on y, ascent being negative.
        val baselineShift = -(metrics.ascent + metrics.descent) / 2
        val textWidth = (width - paddingLeft - paddingRight).toFloat()
        // One more row than fits on each side, so rows sliding in while scrolling are drawn: 5
        // visible rows draw offsets -3 to 3.
        val half = visibleItems / 2 + 1
        for (i in -half..half) {
            val index = current + i
            if (index < 0 || index >= count) continue
            val y = centerY + i * itemHeight + scrollOffset
            // Rows fade out toward the edges.
            val fade = (abs(y - centerY) / (itemHeight * half)).coerceIn(0f, 0.8f)
            textPaint.color = 0xFF333333.toInt()
            // The 0.8 cap keeps alpha at 51 or more; with half 3, a row one step away gets fade
            // 1/3 and alpha 170.
            textPaint.alpha = ((1f - fade) * 255).toInt()
            // Text wider than the space inside the padding ends in an ellipsis.
            val text = TextUtils.ellipsize(adapter.getItemText(index), textPaint, textWidth, TextUtils.TruncateAt.END)
            canvas.drawText(text, 0, text.length, centerX, y + baselineShift, textPaint)
        }
        canvas.drawLine(0f, centerY - itemHeight / 2, width.toFloat(), centerY - itemHeight / 2, linePaint)
        canvas.drawLine(0f, centerY + itemHeight / 2, width.toFloat(), centerY + itemHeight / 2, linePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false on ACTION_DOWN means the rest of the gesture is not delivered here.
        if (!isEnabled || itemsCount() == 0) return false
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                scroller.forceFinished(true)
                lastTouchY = event.y
                // Keeps a scrolling parent from taking over the vertical drag.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                scrollBy(event.y - lastTouchY)
                lastTouchY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Velocity in pixels per second, compared with the system's minimum fling speed.
                tracker.computeCurrentVelocity(1000)
                val velocity = tracker.yVelocity.toInt()
                tracker.recycle()
                velocityTracker = null
                // A cancelled gesture never flings; it only snaps back.
                if (event.actionMasked == MotionEvent.ACTION_UP && abs(velocity) > minFlingVelocity) {
                    lastScrollY = 0
                    val range = (itemsCount() * itemHeight()).toInt()
                    // Starts at 0 and is bounded to one full list height either way; the real ends
                    // are enforced by scrollBy, which stops the run through computeScroll.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -range, range)
                    invalidate()
                } else {
                    justify()
                }
            }
        }
        return true
    }

    /**
     * 移动 dy（px），越过半行就换选中项；到了第一项或最后一项就停住。
     * 返回 false 表示被挡住，没有整段移动。
     */
    private fun scrollBy(dy: Float): Boolean {
        val count = itemsCount()
        val itemHeight = itemHeight()
        if (count == 0 || itemHeight <= 0f) return false
        // Example: itemHeight 100, scrollOffset 30 and dy 40 give 70, past half a row, so offset
        // becomes -30 and index moves back one.
        var offset = scrollOffset + dy
        var index = current
        // Dragging down brings earlier items to the middle.
        while (offset > itemHeight / 2 && index > 0) {
            offset -= itemHeight
            index--
        }
        while (offset < -itemHeight / 2 && index < count - 1) {
            offset += itemHeight
            index++
        }
        var whole = true
        // Past the first or last item the offset is cut to 0, which computeScroll reads as
        // blocked.
        if ((index == 0 && offset > 0f) || (index == count - 1 && offset < 0f)) {
            offset = 0f
            whole = false
        }
        scrollOffset = offset
        // Listeners hear each change during the drag, not only when it settles.
        moveTo(index)
        invalidate()
        return whole
    }

    /**
     * 把当前选中项滚回中间一行
     */
    private fun justify() {
        // Under a pixel the rest is dropped. This also ends the chain, since the snap-back moves
        // by a rounded amount and leaves less than a pixel.
        if (abs(scrollOffset) < 1f) {
            scrollOffset = 0f
            invalidate()
            return
        }
        lastScrollY = 0
        // Runs for 200 ms; computeScroll applies it through scrollBy.
        scroller.startScroll(0, 0, 0, Math.round(-scrollOffset), 200)
        invalidate()
    }

    override fun computeScroll() {
        if (!scroller.computeScrollOffset()) return
        val y = scroller.currY
        val whole = scrollBy((y - lastScrollY).toFloat())
        lastScrollY = y
        // A finished or blocked run snaps back through justify.
        if (scroller.isFinished || !whole) {
            scroller.forceFinished(true)
            justify()
        } else {
            invalidate()
        }
    }
}
