/*
 * A LinearLayoutManager whose smooth scroll stops with the target item centered in the
 * RecyclerView at a fixed time per pixel. Its horizontal scrolling can be turned off at runtime
 * through setScrollEnabled.
 */
package com.example.sanqing.viewone;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {
    public CenterLayoutManager(Context context) {
        super(context);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private boolean scrollEnabled = true;
    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }
    @Override
    public boolean canScrollHorizontally() {
        // While disabled, RecyclerView treats the list as not horizontally scrollable, so drags on
        // that axis do nothing.
        if (!scrollEnabled)
            return false;

        return super.canScrollHorizontally();
    }

    //使用CenterSmoothScroller
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        //CenterSmoothScroller继承自LinearSmoothScroller
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);

    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        //返回：滚动到控件到 parent 中心点的距离
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Center of the box minus center of the view, ignoring snapPreference; for a box
            // 0..1000 and a view 100..300 this is 500 - 200 = 300, moving the view 300 px to sit
            // centered.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }


        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {

            //返回滑过1px需要多少时间，这个可以控制移动速度
            return 500f / displayMetrics.densityDpi;
        }

    }
}
