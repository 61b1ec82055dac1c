/*
 * Smoothly scrolls a RecyclerView toward a page. It asks the layout manager for the pixel offset
 * to that position and applies it along whichever axis the layout manager scrolls.
 */
package com.example.sanqing.viewone;

import androidx.recyclerview.widget.RecyclerView;

import com.example.sanqing.viewone.wheelview.ViewPagerLayoutManager;

public abstract class PageScroller {
    public static void smoothScrollToPage(RecyclerView recyclerView, ViewPagerLayoutManager layoutManager, int position) {
        int dx;
        int dy = layoutManager.getOffsetToPosition(position);

        // orientation 1 is vertical
        if (layoutManager.getOrientation() == 1) {
            dx = 0;
        } else {
            // Any orientation other than 1 is treated as horizontal. For example, an offset of 300
            // becomes smoothScrollBy(300, 0).
            dx = dy;
            dy = 0;
        }
        recyclerView.smoothScrollBy(dx, dy);
    }
}
