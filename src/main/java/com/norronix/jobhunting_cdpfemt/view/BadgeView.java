/*
 * Draws a red badge with a white number: a circle for one character, a pill with rounded ends for
 * longer text. setNumber measures the text, sizes rectF from its bounds and asks for a new layout
 * and redraw; onMeasure then reports rectF's size and onDraw paints the shape and text into it.
 * Before setNumber is called rectF is empty, so the view measures to zero.
 */
package com.norronix.jobhunting_cdpfemt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.norronix.jobhunting_cdpfemt.R;

public class BadgeView extends View {

    private Paint bgPaint = new Paint();
    private Paint textPaint;
    private RectF rectF;
    private Rect textBounds;
    private String number;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.RED);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.number_size));
        textPaint.setTextAlign(Paint.Align.CENTER);

        textBounds = new Rect();

        rectF = new RectF();
    }

    public void setNumber(String number) {
        this.number = number;

        textPaint.getTextBounds(number, 0, number.length(), textBounds);
        if (number.length() == 1) {
            int diameter = Math.max(textBounds.width(), textBounds.height());
            // One character gets a square twice its larger bound, so the circle's radius equals
            // that bound; bounds of 12x16 give a 32x32 box.
            rectF.set(0, 0, diameter * 2, diameter * 2);
        } else {
            // Longer text gets twice its width plus 10 px across and twice its height down; onDraw
            // rounds the ends with half that height.
            rectF.set(0, 0, textBounds.width() * 2 + 10, textBounds.height() * 2);
        }

        requestLayout();
        invalidate();
    }

    public void clear() {
        // Empty text only stops drawing; rectF and the measured size stay as they were, since no
        // layout is requested.
        this.number = "";
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (TextUtils.isEmpty(number)) return;

        if (number.length() > 1) {
            canvas.drawRoundRect(rectF, rectF.height() / 2, rectF.height() / 2, bgPaint);
        } else {
            canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2, bgPaint);
        }

        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Centers the span from the font's top metric to its bottom metric vertically inside
        // rectF.
        float baseline = (rectF.bottom + rectF.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;

        canvas.drawText(number, rectF.centerX(), baseline, textPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension((int) Math.ceil(rectF.width()), (int) Math.ceil(rectF.height()));
    }
}
