/*
 * Lays tags out left to right and wraps them onto new lines, like a flow layout. setData builds
 * one padded, rounded TextView per GameLabel. onMeasure and onLayout walk the children with the
 * same wrapping rule, so the measured height matches where the tags are placed; a change to one
 * must be made in the other. A tap on a tag calls the listener given to setOnClickListener, which
 * takes an IOnItemClickListener and so overloads View's setOnClickListener rather than replacing
 * it.
 */
package com.norronix.jobhunting_cdpfemt.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.ui.users.inface.IOnItemClickListener;
import com.norronix.jobhunting_cdpfemt.utils.entity.GameLabel;

import java.util.List;

/**
 * Shows labels as rounded tags that flow from line to line. Each tag takes its text, fill and
 * border colour from its GameLabel; a tap reports the label's name and position.
 */
public class LabelListView extends ViewGroup {

    /** Text size in sp. */
    private int textSize = 14;
    /**
     * Read when a tag is tapped, not when it is built, so it may be set before or after setData.
     */
    private IOnItemClickListener onItemClickListener;

    public LabelListView(Context context) {
        super(context);
    }

    public LabelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Text size in sp of the tags made by the next setData.
     */
    public void setSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Replaces the tags with one per label, in list order.
     */
    public void setData(List<GameLabel> data) {
        // Clears the old tags first, so a second call replaces the list and positions start again
        // at 0.
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final GameLabel label = data.get(i);
            final int index = i;
            TextView textView = new TextView(getContext());
            textView.setText(label.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // parseColor needs '#' and the six hex digits, e.g. "757575" becomes "#757575"; a
            // value that is not a colour makes parseColor throw.
            textView.setTextColor(Color.parseColor("#" + label.textColor));
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#" + label.backgroudColor));
            background.setStroke(dp(1), Color.parseColor("#" + label.strokeColor));
            background.setCornerRadius(dp(4));
            textView.setBackground(background);
            textView.setPadding(dp(10), dp(5), dp(10), dp(5));
            // index is a per-tag final copy, so each tag reports its own position.
            textView.setOnClickListener(v -> onItemClickListener.onClick(label.name, index));
            addView(textView);
        }
    }

    public void setOnClickListener(IOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int spacing = dp(10);
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int width = child.getMeasuredWidth();
            // x > 0 keeps a tag wider than the line from wrapping onto an empty line; it sits
            // alone instead. With maxWidth 300 and spacing 30, tags 120 wide: the first at x 0,
            // the second at 150 (150 + 120 = 270 fits), the third wraps because 300 + 120 > 300.
            if (x > 0 && x + width > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // Taken before the spacing is added, so the trailing gap after the last tag on a line
            // is not counted in the width.
            usedWidth = Math.max(usedWidth, x + width);
            x += width + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually given, with the same rule as onMeasure, so tags land on the
        // lines that were measured.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int spacing = dp(10);
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (x > 0 && x + width > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + width, top + height);
            x += width + spacing;
            lineHeight = Math.max(lineHeight, height);
        }
    }

    /**
     * Converts dp to pixels for the screen density; the cast truncates the fraction.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
