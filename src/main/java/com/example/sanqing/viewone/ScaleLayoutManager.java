/*
 * A ViewPagerLayoutManager that scales and fades each item by its distance from the center,
 * configured through a Builder. The superclass calls transformItem with each item's distance.
 * computeScale then shrinks the item linearly toward minScale over one itemSpace, and computeAlpha
 * blends between the two alpha values over one interval. Horizontal scrolling defers to the
 * superclass while scrollEnabled is set. The distance factor and center offset come from the
 * Builder's ratio and initial position.
 */
package com.example.sanqing.viewone;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.viewone.wheelview.ViewPagerLayoutManager;

/**
 * Description : 滚动中的,选中item
 */
public final class ScaleLayoutManager extends ViewPagerLayoutManager {
    private int initialPosition;
    private float minScale;
    private float distanceRatio;
    private float minAlpha;
    private float maxAlpha;
    private boolean scrollEnabled;

    /**
     * alpha1 becomes minAlpha, the value used at distance 0, and alpha2 becomes maxAlpha, used at
     * or beyond one interval.
     */
    private ScaleLayoutManager(Context context, int initialPosition, float minScale, float alpha1, float alpha2, int orientation, float distanceRatio, int moveSpeed, int maxVisibleItemCount, boolean isReverse) {
        super(context, orientation,isReverse);
        setMaxVisibleItemCount(maxVisibleItemCount);
        setMoveSpeed(moveSpeed);
        this.initialPosition = initialPosition;
        this.minScale = minScale;
        this.distanceRatio = distanceRatio;
        this.minAlpha = alpha1;
        this.maxAlpha = alpha2;
        this.scrollEnabled = true;

    }

    public ScaleLayoutManager(ScaleLayoutManager.Builder builder) {
        // Java evaluates arguments left to right, so requireBuilder's null check runs before any
        // other getter dereferences builder.
        this(Builder.requireBuilder(builder).getContext(), builder.getInitialPosition(), builder.getMinScale(), builder.getCenterAlpha(), builder.getEdgeAlpha(), builder.getOrientation(), builder.getDistanceRatio(), builder.getMoveSpeed(), builder.getMaxVisible(), builder.isReverse());
    }

    private final float computeAlpha(float f) {
        f = Math.abs(f);
        float alpha1 = maxAlpha;
        float alpha2 = minAlpha;
        // Linear blend from minAlpha at the center to maxAlpha at one interval, held there beyond
        // it. With minAlpha 1, maxAlpha 0.5, interval 100 and distance 50 this gives (0.5 - 1) /
        // 100 * 50 + 1 = 0.75. An interval of 0 or less always returns maxAlpha.
        return f >= interval ? alpha1 : (alpha1 - alpha2) / interval * f + alpha2;
    }

    private final float computeScale(float f) {
        // transformItem passes offset + distance, so this is the distance from center, clamped to
        // one itemSpace below.
        float f1 = Math.abs(f - offset);
        int i = itemSpace;
        if (f1 - i > 0) f1 = i;
        // With itemSpace 200 and minScale 0.8, a distance of 100 gives 1 - 0.5 * 0.2 = 0.9, and
        // any distance of 200 or more gives 0.8.
        return 1.0F - (f1 / itemSpace) * (1.0F - minScale);
    }

    @Override
    protected void transformItem(View view, float distance) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        // Scale and alpha use separate limits, itemSpace and interval, so an item can reach its
        // minimum size and its edge alpha at different distances.
        float f = this.computeScale(this.offset + distance);
        view.setScaleX(f);
        view.setScaleY(f);
        view.setAlpha(this.computeAlpha(distance));
    }

    @Override
    public boolean canScrollHorizontally() {
        return !scrollEnabled ? false : super.canScrollHorizontally();
    }

    /*
     * 距离系数：distanceRatio 的倒数
     * */
    @Override
    public float getDistanceFactor() {
        // A ratio of 0 uses Float.MAX_VALUE and does not divide; the default ratio of 0.01 gives a
        // factor of 100.
        boolean noRatio = this.distanceRatio == 0.0F;
        return noRatio ? Float.MAX_VALUE : 1.0F / this.distanceRatio;
    }

    /**
     * 初始偏移量：initialPosition 加上条目间距
     * */
    @Override
    protected float getCenterOffset() {
        return this.initialPosition + itemSpace;
    }

    public static final class Builder {
        private final Context context;
        private final int initialPosition;
        private int maxVisible;
        private float centerAlpha;
        private int moveSpeed;
        private float edgeAlpha;
        private float minScale;
        private float distanceRatio;
        private int orientation;
        private boolean reverse;

        public Builder(Context context, int initialPosition) {
            this.context = context;
            this.initialPosition = initialPosition;
            // Defaults are orientation 0, minScale 0.8, distanceRatio 0.01, both alphas 1 so items
            // never fade, no cap on visible items, and moveSpeed -1. Only moveSpeed and minScale
            // have setters here.
            this.orientation = 0;
            this.minScale = 0.8F;
            this.distanceRatio = 0.01F;
            this.centerAlpha = 1.0F;
            this.edgeAlpha = 1.0F;
            this.reverse = false;
            this.maxVisible = Integer.MAX_VALUE;
            this.moveSpeed = -1;
        }

        public final Context getContext() {
            return this.context;
        }

        public final int getInitialPosition() {
            return this.initialPosition;
        }

        public final int getMaxVisible() {
            return this.maxVisible;
        }

        public final float getCenterAlpha() {
            return this.centerAlpha;
        }

        public final float getEdgeAlpha() {
            return this.edgeAlpha;
        }

        public final float getMinScale() {
            return this.minScale;
        }

        public final float getDistanceRatio() {
            return this.distanceRatio;
        }

        public final int getOrientation() {
            return this.orientation;
        }

        public final int getMoveSpeed() {
            return this.moveSpeed;
        }

        public final boolean isReverse() {
            return this.reverse;
        }

        public final ScaleLayoutManager.Builder setMoveSpeed(int speed) {
            this.moveSpeed = speed;
            return this;
        }

        public final ScaleLayoutManager.Builder setMinScale(float f) {
            this.minScale = f;
            return this;
        }

        public final ScaleLayoutManager build() {
            return new ScaleLayoutManager(this);
        }

        private static Builder requireBuilder(Builder builder) {
            Intrinsics.checkNotNullParameter(builder, "builder");
            return builder;
        }
    }
}
