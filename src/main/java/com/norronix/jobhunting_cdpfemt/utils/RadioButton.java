/*
 * AppCompat radio button that chooses its indicator drawable from its checked state on every draw:
 * the blue image when checked, the other one otherwise.
 */
package com.norronix.jobhunting_cdpfemt.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.norronix.jobhunting_cdpfemt.R;

public class RadioButton extends AppCompatRadioButton {

	public RadioButton(Context context) {
		super(context);
	}
	public RadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean isChecked() {
		return super.isChecked();
	}
	@Override
	public void setButtonDrawable(int resid) {
		super.setButtonDrawable(resid);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Because the drawable is set here before super.onDraw, any drawable passed through
		// setButtonDrawable is replaced at the next draw.
		if( isChecked() ){
			super.setButtonDrawable(R.drawable.resume_chiose_blue);
		}else {
			super.setButtonDrawable(R.drawable.resume_chiose_while);
		}
		super.onDraw(canvas);
	}
}
