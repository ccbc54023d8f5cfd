/*
 * Styles NumberPicker widgets by setting their hidden selection-divider field through reflection,
 * and fills three pickers with string choices.
 */
package com.norronix.jobhunting_cdpfemt.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

public class NumberPickerUtils {
	/**
	 * 设置NumberPicker控件的分隔线。 由于android中hide NumberPicker的SelectionDivider接口。 故只能通过反射实现
	 * 
	 * @param ctx
	 * @param numberPicker
	 * @param color
	 */
	public static void setNumberPickerBackground(Context ctx,NumberPicker numberPicker, Drawable color) {
		// Only fields declared directly on NumberPicker are searched, so if none is named
		// mSelectionDivider the picker is left unchanged. Failures while setting the field are
		// printed and the method returns normally.
		Field[] numberPickerFields = NumberPicker.class.getDeclaredFields(); // 获取类属性
		for (Field field : numberPickerFields) {
			if (field.getName().equals("mSelectionDivider")) {
				field.setAccessible(true);
				try {
					field.set(numberPicker, color);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	 @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void initNumberPicker(Context context, NumberPicker[] nps, String[][] strs) {
		// 0x00ffffff has alpha zero, so the divider becomes fully transparent. Only the first
		// child view of each picker is made unfocusable. Callers must pass at least three pickers
		// and three non-empty arrays.
		setNumberPickerBackground(context,nps[0], new ColorDrawable(0x00ffffff));
		nps[0].getChildAt(0).setFocusable(false);
		setNumberPickerBackground(context,nps[1], new ColorDrawable(0x00ffffff));
		nps[1].getChildAt(0).setFocusable(false);
		setNumberPickerBackground(context,nps[2], new ColorDrawable(0x00ffffff));
		nps[2].getChildAt(0).setFocusable(false);
		// 设置最大显示的值
		nps[0].setMaxValue(strs[0].length-1);
		// 设置最小显示的值
		nps[0].setMinValue(0);
		nps[0].setValue(0);
		// The displayed values are set after the range because NumberPicker needs the array to
		// cover max - min + 1 entries; for example, a 5-entry strs[0] gives the range 0..4.
		nps[0].setDisplayedValues(strs[0]);
		nps[1].setMinValue(0);
		nps[1].setMaxValue(strs[1].length-1);
		nps[1].setValue(0);
		nps[1].setDisplayedValues(strs[1]);
		nps[2].setMinValue(0);
		nps[2].setMaxValue(strs[2].length-1);
		nps[2].setValue(0);
		nps[2].setDisplayedValues(strs[2]);
	}
}
