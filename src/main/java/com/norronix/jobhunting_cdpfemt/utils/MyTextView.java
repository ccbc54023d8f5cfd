/*
 * TextView that colours every non-overlapping occurrence of a given substring within its text.
 */
package com.norronix.jobhunting_cdpfemt.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("AppCompatCustomView")
public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * colorId goes straight into ForegroundColorSpan, so it has to be a colour value, not a
	 * resource id.
	 */
	public void setSpecifiedTextsColor(String text, String specifiedText,int colorId) {
		// 显示特定颜色的提示文字
		String sourceString = text;
		List<Integer> templ = new ArrayList<>();// 存变色字符的索引值
		int tempInteger = 0;// 累加索引值
		// 循环indexOf 是为了找到所有符合的索引值 方便变色
		if (specifiedText.isEmpty()) { setText(text); return; }
		// Empty targets are handled earlier because indexOf("") always returns 0, so this loop
		// would never advance. tempInteger holds the absolute offset: for "abab" and "ab" it
		// records 0, moves to 2, searches the remaining "ab", records 2, and then stops.
		do {
			int a = sourceString.indexOf(specifiedText);
			if (a != -1) {
				tempInteger += a;
				templ.add(tempInteger);
				tempInteger += specifiedText.length();
				sourceString = text.substring(tempInteger);
			}
		} while (sourceString.indexOf(specifiedText) != -1);
		SpannableStringBuilder style = new SpannableStringBuilder(text); // 新建一个可以添加样式的文字载体
		for (Integer i : templ) {
			style.setSpan(new ForegroundColorSpan(colorId), i, i + specifiedText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(style);// 设置带颜色的文字
	}
}
