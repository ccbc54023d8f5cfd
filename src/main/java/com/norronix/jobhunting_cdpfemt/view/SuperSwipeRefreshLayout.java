package com.norronix.jobhunting_cdpfemt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container for a pull-to-refresh / push-to-load screen. Screens implement its two listener
 * interfaces; no screen registers them with a layout, so the container only holds its content.
 */
public class SuperSwipeRefreshLayout extends FrameLayout {

    public SuperSwipeRefreshLayout(Context context) {
        super(context);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Pull down at the top of the content.
     */
    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    /**
     * Push up at the bottom of the content.
     */
    public interface OnPushLoadingListener {
        void onLoading();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }
}
