/*
 * A LinearLayoutManager whose smooth scroll takes less time per pixel the farther the target is
 * from the first attached child, so long jumps finish sooner.
 */
package com.example.sanqing.viewone;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Description : 滚动速度 第一个item滚动到最后一个的速度
 */
public final class ScrollLinearLayoutManager extends LinearLayoutManager {

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,  int targetPosition) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(state, "state");
        RecyclerView.SmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel( DisplayMetrics displayMetrics) {
                Intrinsics.checkNotNullParameter(displayMetrics, "displayMetrics");
                float v;//速度
                View childAt = getChildAt(0);
                if (childAt == null) {
                    v = 25.0f;
                } else {
                    // This is the outer method's targetPosition, captured by the anonymous
                    // scroller, not the parameter of computeScrollVectorForPosition below.
                    int i = targetPosition;
                    View child = getChildAt(0);
                    if (child == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    int j = getPosition(child);
                    int abs = Math.abs(i - j);
                    // A target equal to the first child's position would divide by zero, so it
                    // counts as one item.
                    if (abs == 0) abs = 1;
                    v = 25.0F / abs;
                }
                // Milliseconds per pixel: a first child at 2 and a target at 12 give 25 / 10 =
                // 2.5, then 2.5 / 480 dpi ≈ 0.0052 ms. With no children the value is 25 /
                // densityDpi.
                return v / (float) displayMetrics.densityDpi;

            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the layout manager so the scroller knows which way to move when the
                // target view is not yet attached.
                return ScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };

        linearSmoothScroller.setTargetPosition(targetPosition);
        this.startSmoothScroll(linearSmoothScroller);
    }

    protected ScrollLinearLayoutManager() {
        super(null);
    }
}
