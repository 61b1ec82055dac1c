/*
 * Shows a list of items one line at a time and flips to the next line on a fixed timer, using the
 * in and out animations passed in. startWithList builds one TextView per item, and each view keeps
 * its index so a click can report it to the listener. The singleLine flag is read only while views
 * are being built. The listener is read only when a click happens.
 */
package com.example.sanqing.myUtils.marqueeView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.AnimRes;

import java.util.List;

/**
 * 垂直滚动的跑马灯：一行一条，按间隔切到下一条
 * 条目是 CharSequence 时直接显示，实现了 MarqueeTextProvider 的显示 getText()，其他显示 toString()
 */
public class MarqueeView<T> extends ViewFlipper {

    /** 每条停留的时间（毫秒） */
    private static final int INTERVAL = 3000;

    /**
     * Read only inside createTextView, so changing it after startWithList has no effect on lines
     * already built.
     */
    private boolean singleLine = false;
    private OnItemClickListener onItemClickListener;

    /**
     * Only the two-argument constructor exists, so the view is meant to be inflated from a layout.
     * The fixed interval is applied there once.
     */
    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
    }

    /**
     * 单行显示，超出部分以省略号结尾；在 startWithList 之前设置
     */
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    /**
     * 用 messages 替换当前内容并开始滚动；列表为空时什么都不做
     */
    public void startWithList(List<T> messages, @AnimRes int inAnimResId, @AnimRes int outAnimResId) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Stops the running flip before the children are swapped, so no switch animation plays
        // while the old views are being removed.
        stopFlipping();
        removeAllViews();
        // Each view keeps its list index i, so a click on the third item reports 2.
        for (int i = 0; i < messages.size(); i++) {
            addView(createTextView(messages.get(i), i));
        }
        setInAnimation(getContext(), inAnimResId);
        setOutAnimation(getContext(), outAnimResId);
        startFlipping();
    }

    /**
     * 只有一条时不滚动
     */
    @Override
    public void startFlipping() {
        // With one child there is nothing to flip to, so a one-item list just stays on screen.
        if (getChildCount() > 1) {
            super.startFlipping();
        }
    }

    private TextView createTextView(T item, final int position) {
        final TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(0xFF333333);
        if (singleLine) {
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        // The CharSequence test comes first, so an item that is both a CharSequence and a
        // MarqueeTextProvider is shown as the CharSequence.
        if (item instanceof CharSequence) {
            textView.setText((CharSequence) item);
        } else if (item instanceof MarqueeTextProvider) {
            textView.setText(((MarqueeTextProvider) item).getText());
        } else {
            // String.valueOf turns a null item into the text "null".
            textView.setText(String.valueOf(item));
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so one set after startWithList still
                // receives clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, textView);
                }
            }
        });
        return textView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * position 是条目在 startWithList 列表里的下标
         */
        void onItemClick(int position, TextView textView);
    }
}
