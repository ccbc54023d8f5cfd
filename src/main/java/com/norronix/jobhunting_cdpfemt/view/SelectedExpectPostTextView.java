/*
 * The two-argument constructor styles the chip and wires a click that forwards the stored post.
 * The three-argument one runs it first, then stores the post and listener, sets the label and adds
 * an 8 dp right margin. Built any other way, both fields stay null and a tap does nothing.
 */
package com.norronix.jobhunting_cdpfemt.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import com.norronix.jobhunting_cdpfemt.bean.mechanism.ExpectPost;
import com.norronix.jobhunting_cdpfemt.utils.PxUtils;

/**
 * A chip for one chosen post: its name and a cross. A tap hands the post to the listener, which
 * removes the chip.
 */
public class SelectedExpectPostTextView extends AppCompatTextView {

    private ExpectPost expectPost;
    private OnRemoveItemListener onRemoveItemListener;

    public SelectedExpectPostTextView(Context context) {
        this(context, (AttributeSet) null);
    }

    public SelectedExpectPostTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setTextColor(Color.parseColor("#3a8ee6"));
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // Padding of 10 dp at the sides and 5 dp at top and bottom, converted to pixels.
        int horizontal = PxUtils.dip2px(context, 10);
        int vertical = PxUtils.dip2px(context, 5);
        setPadding(horizontal, vertical, horizontal, vertical);

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#eaf3fd"));
        background.setStroke(PxUtils.dip2px(context, 1), Color.parseColor("#3a8ee6"));
        background.setCornerRadius(PxUtils.dip2px(context, 14));
        setBackground(background);

        // The lambda reads the fields at tap time, so it uses the values the three-argument
        // constructor sets after this constructor returns.
        setOnClickListener(v -> {
            if (onRemoveItemListener != null) {
                // The chip doesn't remove itself; until the listener takes it out, each tap calls
                // the listener again with the same post.
                onRemoveItemListener.removeItem(expectPost);
            }
        });
    }

    public SelectedExpectPostTextView(Context context, ExpectPost expectPost, OnRemoveItemListener onRemoveItemListener) {
        this(context, (AttributeSet) null);
        this.expectPost = expectPost;
        this.onRemoveItemListener = onRemoveItemListener;
        // expectPost must not be null here; the label is codeName plus " ×", so a codeName of
        // "Java" shows "Java ×".
        setText(expectPost.codeName + " ×");
        // Chips sit side by side in a horizontal container.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = PxUtils.dip2px(context, 8);
        setLayoutParams(params);
    }

    public interface OnRemoveItemListener {
        void removeItem(ExpectPost expectPost);
    }
}
