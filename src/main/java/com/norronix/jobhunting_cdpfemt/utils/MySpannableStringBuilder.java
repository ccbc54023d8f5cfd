/*
 * Wraps a string in a SpannableStringBuilder whose characters from start (inclusive) to end
 * (exclusive) are recoloured and enlarged. One overload fixes the scale at 1.2 and the other takes
 * it as a parameter.
 */
package com.norronix.jobhunting_cdpfemt.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

public class MySpannableStringBuilder {
/**
 * Although it shares the class name, this is an ordinary method with a return type, so callers
 * need an instance. Color.parseColor accepts strings such as "#RRGGBB" and throws
 * IllegalArgumentException for unrecognised ones.
 */
public SpannableStringBuilder MySpannableStringBuilder(String str, int startTextViewInt, int endTextViewInt, String TextViewColor) {
	SpannableStringBuilder builder = new SpannableStringBuilder(str);
	//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
	ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor(TextViewColor));//设置字体颜色
	// SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the start index take the style, while text
	// inserted at the end index does not.
	builder.setSpan(blueSpan, startTextViewInt, endTextViewInt, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	builder.setSpan(new RelativeSizeSpan(1.2f), startTextViewInt, endTextViewInt, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置字体大小
	return builder;
}

public SpannableStringBuilder MySpannableStringBuilder(String str, int startTextViewInt, int endTextViewInt, String TextViewColor, float TextSize) {
	SpannableStringBuilder builder = new SpannableStringBuilder(str);
	//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
	ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor(TextViewColor));//设置字体颜色
	builder.setSpan(blueSpan, startTextViewInt, endTextViewInt, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	builder.setSpan(new RelativeSizeSpan(TextSize), startTextViewInt, endTextViewInt, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置字体大小
	return builder;
	}
}
