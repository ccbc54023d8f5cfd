/*
 * The constructor builds both children in code, title first and badge after, in one centered row;
 * setTitle and setBadgeNumber only change them afterward.
 */
package com.norronix.jobhunting_cdpfemt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.utils.PxUtils;

/**
 * A tab's custom view: the title with a red count badge after it. The badge shows only for a
 * count above 0.
 */
public class NumberTab extends LinearLayout {

    private TextView titleTv;
    private BadgeView badgeView;

    public NumberTab(Context context) {
        this(context, null);
    }

    public NumberTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        titleTv = new TextView(context);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleTv.setSingleLine(true);
        addView(titleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        badgeView = new BadgeView(context);
        // Hidden from the start, so a tab whose count is never set shows no badge.
        badgeView.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 4 dp, converted to pixels for the screen's density, as the gap between title and badge.
        params.leftMargin = PxUtils.dip2px(context, 4);
        addView(badgeView, params);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setBadgeNumber(int number) {
        // Zero and negative counts hide the badge without changing its number: 3 shows "3" and
        // makes it visible, and a later 0 hides it again.
        if (number > 0) {
            badgeView.setNumber(String.valueOf(number));
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }
}
