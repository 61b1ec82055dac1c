/*
 * A TextView that draws its text struck through by setting its own paint's flags once, when
 * inflated with attributes.
 */
package com.example.sanqing.viewone;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Description : 绘制线
 */
public final class DrawLineTextView extends TextView {

	/**
	 * 设置删除线
	 */
	public DrawLineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextPaint paint = getPaint();
		Intrinsics.checkNotNullExpressionValue(paint, "paint");

		// setFlags replaces every existing paint flag, so only strike-through and anti-aliasing
		// remain.
		paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
	}
}
