/*
 * Declares one source of the text to display, returned as a CharSequence.
 */
package com.example.sanqing.myUtils.marqueeView;

/**
 * 获取文本数据的主体提供者
 */
public interface MarqueeTextProvider {
	CharSequence getText();
}
