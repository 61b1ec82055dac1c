/*
 * A LinearLayoutManager whose smooth scroll runs at a fixed time per pixel derived from screen
 * density. smoothScrollToPosition stores the RecyclerView's context. The scroller then calls
 * updateSpeedScale before reading speedScale through the static accessor.
 */
package com.example.sanqing.viewone;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Description : 滚动速度 已到达速度为标准,其他的滚动速度
 */
public final class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
	private boolean scrollEnabled;
	private float speedScale;
	private Context context;

	@Override
	public boolean canScrollHorizontally() {
		return !scrollEnabled ? false : super.canScrollVertically();
	}

	// 设置更新
	public final void updateSpeedScale() {
		// context is null until smoothScrollToPosition has run, so calling this earlier throws a
		// NullPointerException.
		Resources resources = this.context.getResources();
		Intrinsics.checkNotNullExpressionValue(resources, "contxt.resources");
		this.speedScale = resources.getDisplayMetrics().density * 0.7f;
	}

	@Override
	public void scrollToPositionWithOffset(int position, int offset) {
		super.scrollToPositionWithOffset(position, offset);
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
		Intrinsics.checkNotNullParameter(state, "state");
		// Stored before the scroller exists, because updateSpeedScale reads it each time a speed
		// is computed.
		this.context = recyclerView.getContext();
		RecyclerView.SmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
			@Override
			protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
				Intrinsics.checkNotNullParameter(displayMetrics, "displayMetrics");
				updateSpeedScale();
				// density * 0.7 divided by density leaves about 0.7 ms per pixel on any screen; at
				// density 3, 2.1 / 3 = 0.7.
				return ScrollSpeedLinearLayoutManger.getSpeedScale(ScrollSpeedLinearLayoutManger.this) / (float)
						displayMetrics.density;
			}

			@Override
			public PointF computeScrollVectorForPosition( int targetPosition) {
				return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
			}
		};

		linearSmoothScroller.setTargetPosition(position);
		this.startSmoothScroll(linearSmoothScroller);
	}

	/**
	 * Static accessor the anonymous scroller uses to read the outer instance's speedScale.
	 */
	public static final float getSpeedScale(ScrollSpeedLinearLayoutManger manager) {
		return manager.speedScale;
	}

	protected ScrollSpeedLinearLayoutManger() {
		super(null);
	}
}
