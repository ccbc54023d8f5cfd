package com.norronix.jobhunting_cdpfemt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * One form row: the text set with setText is the label on the left, and the value set with
 * setPureText is drawn on the same line against the right edge, before the right compound
 * drawable.
 */
public class SimpleTextView extends AppCompatTextView {

    private String pureText;
    private final Paint purePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleTextView(Context context) {
        this(context, null);
    }

    public SimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        purePaint.setTextAlign(Paint.Align.RIGHT);
    }

    /**
     * The value shown on the right. Null or empty shows nothing.
     */
    public void setPureText(String pureText) {
        this.pureText = pureText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(pureText)) {
            return;
        }
        purePaint.setTextSize(getTextSize());
        purePaint.setColor(getCurrentTextColor());
        // The compound padding covers the right padding, the right drawable and its gap.
        int right = getWidth() - getCompoundPaddingRight();
        // The label's first line gives the baseline, so label and value line up.
        canvas.drawText(pureText, getScrollX() + right, getBaseline(), purePaint);
    }
}
