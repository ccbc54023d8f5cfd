/*
 * Puts a 1dp grey line after every row, the last row included. getItemOffsets and onDraw branch on
 * the same orientation: a vertical list gets the gap and the line under each row, any other value
 * gets them to the right of each row. dividerSize is set once in the constructor from the screen
 * density.
 */
package com.norronix.jobhunting_cdpfemt.utils.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin grey line after every row: below it in a vertical list, to its right in a horizontal
 * one.
 */
public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int dividerSize;
    private final Paint paint = new Paint();

    public SimpleDividerDecoration(Context context) {
        this(context, LinearLayoutManager.VERTICAL);
    }

    public SimpleDividerDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // 1dp, at least one pixel.
        dividerSize = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#e5e5e5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is handled as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Uses the laid-out bottom without translation, so during an item animation the
                // line stays where the row was laid out.
                int top = child.getBottom();
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerSize, paint);
            } else {
                int left = child.getRight();
                // The line spans the list's height inside its top and bottom padding.
                c.drawRect(left, parent.getPaddingTop(), left + dividerSize, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
