/*
 * Maps RecyclerView layout measurements onto a main axis and a cross axis, so layout code can work
 * the same way for either orientation. Each factory returns an anonymous subclass bound to one
 * layout manager. The horizontal variant reads widths and left/right padding for the main axis;
 * the vertical variant swaps these for heights and top/bottom. Every result is read live from the
 * layout manager and the view's layout params, so values follow later resizes and padding changes.
 */
package com.example.sanqing.viewone;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OrientationHelper {
    /**
     * The layout manager every measurement is read from; it is fixed at construction.
     */
    protected final RecyclerView.LayoutManager layoutManager;

    private OrientationHelper(RecyclerView.LayoutManager layoutManager) {
        new Rect();
        this.layoutManager = layoutManager;
    }

    /**
     * Orientation 0 selects the horizontal helper and 1 the vertical one. Any other value throws
     * IllegalArgumentException.
     */
    public static OrientationHelper create(RecyclerView.LayoutManager layoutManager, int orientation) {
        if (orientation == 0) {
            return createHorizontal(layoutManager);
        }
        if (orientation == 1) {
            return createVertical(layoutManager);
        }
        throw new IllegalArgumentException("invalid orientation");
    }

    public static OrientationHelper createHorizontal(RecyclerView.LayoutManager layoutManager) {
        return new OrientationHelper(layoutManager){

            @Override
            public int getDecoratedMeasurement(View view) {
                RecyclerView.LayoutParams  params = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Main-axis size includes decorations and both margins. For example, a decorated
                // width of 100 with margins of 8 and 8 gives 116.
                return this.layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                RecyclerView.LayoutParams  params = (RecyclerView.LayoutParams) view.getLayoutParams();
                return this.layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
            }

            @Override
            public int getStartAfterPadding() {
                // The main axis starts after the left padding, so positions measured from here
                // ignore padding.
                return this.layoutManager.getPaddingLeft();
            }

            @Override
            public int getTotalSpace() {
                // Usable main-axis length. For example, width 1080 with 16 padding on each side
                // gives 1048.
                return this.layoutManager.getWidth() - this.layoutManager.getPaddingLeft() - this.layoutManager.getPaddingRight();
            }

            @Override
            public int getTotalSpaceInOther() {
                return this.layoutManager.getHeight() - this.layoutManager.getPaddingTop() - this.layoutManager.getPaddingBottom();
            }
        };
    }

    public static OrientationHelper createVertical(RecyclerView.LayoutManager layoutManager) {
        return new OrientationHelper(layoutManager){

            @Override
            public int getDecoratedMeasurement(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Same rule as the horizontal variant, using heights and top/bottom margins.
                return this.layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                RecyclerView.LayoutParams  params = (RecyclerView.LayoutParams) view.getLayoutParams();
                return this.layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
            }

            @Override
            public int getStartAfterPadding() {
                return this.layoutManager.getPaddingTop();
            }

            @Override
            public int getTotalSpace() {
                // Height minus top and bottom padding. For example, 1920 with 24 and 24 gives
                // 1872.
                return this.layoutManager.getHeight() - this.layoutManager.getPaddingTop() - this.layoutManager.getPaddingBottom();
            }

            @Override
            public int getTotalSpaceInOther() {
                return this.layoutManager.getWidth() - this.layoutManager.getPaddingLeft() - this.layoutManager.getPaddingRight();
            }
        };
    }

    /**
     * Size of a view along the main axis, with decorations and margins included.
     */
    public abstract int getDecoratedMeasurement(View view);

    /**
     * Size of a view across the main axis, with decorations and margins included.
     */
    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getStartAfterPadding();

    /**
     * Main-axis length of the layout manager, minus padding on both ends.
     */
    public abstract int getTotalSpace();

    public abstract int getTotalSpaceInOther();
}
