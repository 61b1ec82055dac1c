/*
 * Places fixed-size items along one axis from a single float offset. Every layout or scroll scraps
 * all views, re-places the range that can be seen, then lets the subclass transform each item by
 * its distance from the selected slot. Scroll input is divided by getDistanceFactor before it
 * changes offset, and getOffsetToPosition multiplies back, so both follow moveSpeed.
 * onLayoutChildren must run first, since it sets the item size and interval that scrolling reads.
 */
package com.example.sanqing.viewone.wheelview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 画廊式的 LayoutManager：条目沿一条轴排成一行，选中项停在中间，其余按离中间的距离交给子类
 * transformItem 做缩放、透明度等变化。
 * 第 i 项的位置是 i * interval - offset（reverse 时取反），offset 为 i * interval 时第 i 项选中。
 */
public abstract class ViewPagerLayoutManager extends RecyclerView.LayoutManager {

    /** 相邻两项的距离（px）：条目尺寸加 itemSpace，布局时算出 */
    protected float interval;
    /** 滚动位置（px），0 到 (条目数 - 1) * interval */
    protected float offset;
    /** 条目之间额外的间距（px） */
    protected int itemSpace;
    /** 条目在主轴方向的尺寸（含装饰和外边距） */
    protected int decoratedMeasurement;
    /** 条目在另一个方向的尺寸 */
    protected int decoratedMeasurementInOther;

    /** 0 横向，1 纵向（RecyclerView.HORIZONTAL / VERTICAL） */
    private final int orientation;
    /**
     * Mirrors the axis: higher positions sit before the selected one, and scroll deltas change
     * sign.
     */
    private final boolean reverse;
    private int maxVisibleItemCount = Integer.MAX_VALUE;
    private int moveSpeed = 1;

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverse) {
        this.orientation = orientation;
        this.reverse = reverse;
    }

    /**
     * 选中项两边最多各摆 count / 2 项
     */
    public void setMaxVisibleItemCount(int count) {
        // Only half of the count is used: 1 shows just the selected item, and 4 and 5 both show
        // two on each side.
        this.maxVisibleItemCount = Math.max(1, count);
        requestLayout();
    }

    /**
     * 滚动速度倍数，0 表示不能滚动；用在默认的 getDistanceFactor 里
     */
    public void setMoveSpeed(int moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * 每次布局后对每个摆出的条目调用，distance 是它离选中位置的距离（px），选中项为 0
     */
    protected abstract void transformItem(View itemView, float distance);

    /**
     * 手指移动的像素除以它得到 offset 的变化
     */
    public float getDistanceFactor() {
        // moveSpeed 2 gives 0.5, so each finger pixel moves offset by 2 px; 0 gives
        // Float.MAX_VALUE, which makes the offset change almost nothing. The sign of moveSpeed is
        // ignored.
        return moveSpeed == 0 ? Float.MAX_VALUE : 1f / Math.abs(moveSpeed);
    }

    /**
     * 选中项的起始边到主轴起点（padding 之内）的距离；默认让选中项居中
     */
    protected float getCenterOffset() {
        // Example: 1080 px of space and 300 px items give 390, which centres the item.
        return (getTotalSpace() - decoratedMeasurement) / 2f;
    }

    /**
     * 让 position 成为选中项，RecyclerView 沿主轴需要滚动的像素
     */
    public int getOffsetToPosition(int position) {
        // Example: interval 300, offset 600 and position 4 give 600 offset px; at factor 0.5 that
        // is 300 scroll px, which scrollBy turns back into 600.
        float delta = position * interval - offset;
        if (reverse) {
            delta = -delta;
        }
        return (int) (delta * getDistanceFactor());
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == RecyclerView.VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            // Offset is reset so a later data set starts at the first item.
            offset = 0;
            return;
        }
        // All items are taken to have the size of the first one.
        View scrap = recycler.getViewForPosition(0);
        // Measured only to read its size; it is recycled again before any real layout.
        measureChildWithMargins(scrap, 0, 0);
        boolean horizontal = orientation == RecyclerView.HORIZONTAL;
        decoratedMeasurement = horizontal ? getDecoratedMeasurementHorizontal(scrap) : getDecoratedMeasurementVertical(scrap);
        decoratedMeasurementInOther = horizontal ? getDecoratedMeasurementVertical(scrap) : getDecoratedMeasurementHorizontal(scrap);
        recycler.recycleView(scrap);

        // At least 1, so the divisions in layoutItems and the offset clamp never work with a zero
        // or negative interval.
        interval = Math.max(1, decoratedMeasurement + itemSpace);
        // Keeps the old position across relayouts but clamps it when the data shrank: offset 900
        // with two 300 px items becomes 300.
        offset = Math.max(0, Math.min(getMaxOffset(), offset));
        layoutItems(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == RecyclerView.VERTICAL ? 0 : scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == RecyclerView.HORIZONTAL ? 0 : scrollBy(dy, recycler);
    }

    /**
     * 移动 delta 像素，到第一项或最后一项为止；返回实际消耗的像素
     */
    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        float factor = getDistanceFactor();
        float change = delta / factor;
        if (reverse) {
            change = -change;
        }
        float target = Math.max(0, Math.min(getMaxOffset(), offset + change));
        // When no clamp applied, min and max return the sum itself, so the comparison is exact and
        // the whole delta is reported without rounding.
        boolean whole = target == offset + change;
        float applied = target - offset;
        offset = target;
        layoutItems(recycler);
        if (whole) {
            return delta;
        }
        // Partial move at an end: offset 250, max 300 and delta 100 at factor 1 move 50 and return
        // 50, which tells RecyclerView it hit the edge.
        return Math.round((reverse ? -applied : applied) * factor);
    }

    private float getMaxOffset() {
        return (getItemCount() - 1) * interval;
    }

    private int getTotalSpace() {
        return orientation == RecyclerView.HORIZONTAL
                ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getDecoratedMeasurementHorizontal(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
    }

    private int getDecoratedMeasurementVertical(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
    }

    /**
     * 摆出落在可见区域里、且离选中项不超过 maxVisibleItemCount / 2 的条目，其余回收
     */
    private void layoutItems(RecyclerView.Recycler recycler) {
        // All views leave first; those still in range are taken back from the scrap by
        // getViewForPosition below.
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        float total = getTotalSpace();
        float centerOffset = getCenterOffset();

        // Positions whose start edge lies within [-decoratedMeasurement, total].
        float low;
        float high;
        if (reverse) {
            // Here item i starts at centerOffset minus (i * interval - offset), and that start is
            // solved for i against the same window.
            low = (centerOffset + offset - total) / interval;
            high = (centerOffset + offset + decoratedMeasurement) / interval;
        } else {
            // Item i starts at centerOffset + i * interval - offset. Example: space 1080, item and
            // interval 300, centerOffset 390 and offset 600 give low -0.3 and high 4.3, so items 0
            // to 5 are tried.
            low = (offset - centerOffset - decoratedMeasurement) / interval;
            high = (offset - centerOffset + total) / interval;
        }
        // Nearest item to the selected slot: offset 450 with interval 300 rounds to 2.
        int current = Math.round(offset / interval);
        int half = maxVisibleItemCount / 2;
        // The long casts keep current ± half from overflowing int while maxVisibleItemCount is
        // still Integer.MAX_VALUE.
        int start = (int) Math.max(Math.max(0, Math.floor(low)), (long) current - half);
        int end = (int) Math.min(Math.min(count - 1, Math.ceil(high)), (long) current + half);

        boolean horizontal = orientation == RecyclerView.HORIZONTAL;
        int mainPadding = horizontal ? getPaddingLeft() : getPaddingTop();
        int otherTotal = horizontal ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
        // Centres items across the other axis: 500 px of space with a 300 px item starts 100 px
        // past the padding.
        int otherStart = (horizontal ? getPaddingTop() : getPaddingLeft()) + (otherTotal - decoratedMeasurementInOther) / 2;
        for (int i = start; i <= end; i++) {
            float distance = i * interval - offset;
            if (reverse) {
                distance = -distance;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            // The selected item, at distance 0, starts at centerOffset; with the numbers above,
            // item 3 at distance 300 starts at 690 plus padding.
            int mainStart = Math.round(mainPadding + centerOffset + distance);
            if (horizontal) {
                layoutDecoratedWithMargins(view, mainStart, otherStart, mainStart + decoratedMeasurement, otherStart + decoratedMeasurementInOther);
            } else {
                layoutDecoratedWithMargins(view, otherStart, mainStart, otherStart + decoratedMeasurementInOther, mainStart + decoratedMeasurement);
            }
            // Called after layout, so the subclass sees the item in its final place when it
            // applies scale or alpha.
            transformItem(view, distance);
        }

        // Scrapped views that were not laid out again go back to the pool.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            // Recycling a scrapped view removes it from the scrap list, which is why the loop
            // walks a copy.
            recycler.recycleView(holder.itemView);
        }
    }
}
