/*
 * The constructor builds the whole bar in code: a back arrow drawn from a path and a title text,
 * both children of the frame. The setTitle overloads only change the text. Tapping the arrow
 * finishes the screen only when the view's context is an Activity.
 */
package com.norronix.jobhunting_cdpfemt.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.utils.PxUtils;

/**
 * Title bar of the screens that have their own header: a back arrow on the left that closes the
 * screen, and the title in the middle.
 */
public class TitleBar extends FrameLayout {

    private TextView titleTv;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At least 48 dp tall, whatever the children measure.
        setMinimumHeight(PxUtils.dip2px(context, 48));
        setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        // A "<" chevron drawn in a 12 x 20 box.
        Path path = new Path();
        // Coordinates are in the 12 x 20 space given to PathShape, which scales them to the
        // drawable's bounds: a stroke from (11,1) in to (2,10) at half height and back out to
        // (11,19).
        path.moveTo(11, 1);
        path.lineTo(2, 10);
        path.lineTo(11, 19);
        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 12, 20));
        arrow.getPaint().setColor(Color.WHITE);
        arrow.getPaint().setStyle(Paint.Style.STROKE);
        // The stroke width is in the same path units, so it scales with the arrow.
        arrow.getPaint().setStrokeWidth(2);
        arrow.getPaint().setAntiAlias(true);
        arrow.setIntrinsicWidth(PxUtils.dip2px(context, 12));
        arrow.setIntrinsicHeight(PxUtils.dip2px(context, 20));

        ImageView backIv = new ImageView(context);
        backIv.setImageDrawable(arrow);
        int padding = PxUtils.dip2px(context, 14);
        // 14 dp of padding on each side widens the touch area around the 12 x 20 dp arrow.
        backIv.setPadding(padding, padding, padding, padding);
        backIv.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        addView(backIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        titleTv = new TextView(context);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTv.setSingleLine(true);
        // Centered on the whole bar, independent of the arrow's width.
        addView(titleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(int resId) {
        titleTv.setText(resId);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }
}
