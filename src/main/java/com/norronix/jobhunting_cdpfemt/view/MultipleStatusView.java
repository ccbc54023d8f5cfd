/*
 * Switches visibility over every child rather than tracking content views, so any child other than
 * the notice counts as content, including children added later. The notice is built on the first
 * showEmpty and then kept and reused.
 */
package com.norronix.jobhunting_cdpfemt.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds a list screen's content (its children from the layout) and an empty notice made here.
 * showContent shows the content, showEmpty shows only the notice. The content shows at first.
 */
public class MultipleStatusView extends FrameLayout {

    /**
     * Null until the first showEmpty; after that it stays a child, and setContentVisibility tells
     * it apart by identity.
     */
    private TextView emptyView;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showContent() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        setContentVisibility(View.VISIBLE);
    }

    public void showEmpty() {
        // Built only once, so repeated showEmpty calls don't stack notices.
        if (emptyView == null) {
            emptyView = new TextView(getContext());
            emptyView.setText("暂无数据");
            emptyView.setTextColor(Color.parseColor("#999999"));
            emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            emptyView.setGravity(Gravity.CENTER);
            // Added after the layout's children, so it draws above them and fills the frame.
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setContentVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void setContentVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != emptyView) {
                child.setVisibility(visibility);
            }
        }
    }
}
