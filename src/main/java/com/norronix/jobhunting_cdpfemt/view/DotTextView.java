/*
 * Text view that can draw an orange dot just past the end of its text. The text width that places
 * the dot is measured into rect in the XML constructor and in setValue, so text set through
 * setText alone does not move the dot.
 */
package com.norronix.jobhunting_cdpfemt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.utils.PxUtils;

public class DotTextView extends AppCompatTextView {


    String value = "";//文字

    boolean showDot = false;

    Rect rect = new Rect();
    Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.xml_five));
        dotPaint.setColor(Color.parseColor("#f39800"));
        // A round cap makes drawPoint paint a circle whose diameter is the stroke width.
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        if (getText() != null) {
            value = getText().toString();
            getPaint().getTextBounds(value, 0, value.length(), rect);
        }
    }

    public DotTextView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showDot) {
            // x is the text width plus left padding plus 2.5 dp; the dot is centered on the top
            // padding line.
            canvas.drawPoint(rect.width() + getPaddingLeft()+ PxUtils.dip2px(getContext(),2.5f), getPaddingTop(), dotPaint);
        }
    }

    public void setValue(String s) {
        getPaint().getTextBounds(s, 0, s.length(), rect);
        value = s;
        setText(value);
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
        invalidate();
    }
}
