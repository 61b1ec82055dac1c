/*
 * Turns a list of strings into clickable rounded tags and lets WarpLinearLayout wrap them into
 * rows. Each call to setItems rebuilds all tags, and a click hands the tag's own string to the
 * listener.
 */
package com.example.sanqing.viewone;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 标签云（搜索历史、热门搜索）：每个词一个圆角标签，自动换行，点击回调该词
 */
public class FlowLayout extends WarpLinearLayout {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 用 items 替换已有标签
     */
    public void setItems(List<String> items, final OnItemClickListener listener) {
        // Old tags are removed before the null check, so a null list leaves the layout empty.
        removeAllViews();
        if (items == null) {
            return;
        }
        // Padding and corner radius are given in dp: at density 2, 12 and 5 become 24 and 10 px.
        float density = getResources().getDisplayMetrics().density;
        int paddingH = Math.round(12 * density);
        int paddingV = Math.round(5 * density);
        for (final String item : items) {
            TextView textView = new TextView(getContext());
            textView.setText(item);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(0xFF333333);
            textView.setSingleLine(true);
            textView.setPadding(paddingH, paddingV, paddingH, paddingV);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xFFF5F5F5);
            background.setCornerRadius(14 * density);
            textView.setBackground(background);
            // The captured listener is checked at click time; a null one makes clicks do nothing.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
            // Tags keep the list's order, and duplicate strings give duplicate tags.
            addView(textView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String keyword);
    }
}
