package com.norronix.jobhunting_cdpfemt.utils.slidelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * A list row that slides left to show a menu. The first child is the row's content and fills the
 * width; the second child (e.g. a delete button) sits just past the right edge and comes into
 * view when the row is open.
 */
public class SlideLayout extends FrameLayout {

    private static final int DURATION = 250;

    private final Scroller scroller;
    private final int touchSlop;

    private OnStateChangeListener onStateChangeListener;

    private boolean isOpen = false;

    private float downX, downY, lastX;
    private boolean isDragging = false;

    public SlideLayout(Context context) {
        this(context, null);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View getMenuView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getMenuWidth() {
        View menu = getMenuView();
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() == 0) {
            return;
        }
        View content = getChildAt(0);
        int width = content.getMeasuredWidth();
        content.layout(0, 0, width, content.getMeasuredHeight());
        View menu = getMenuView();
        if (menu != null) {
            menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
        // A state set before the first layout is applied here, once the menu width is known.
        if (!isDragging && scroller.isFinished()) {
            scrollTo(isOpen ? getMenuWidth() : 0, 0);
        }
    }

    /**
     * Opens or closes the row, sliding when animate is true. The listener hears of a change of
     * state.
     */
    public void setOpen(boolean open, boolean animate) {
        boolean changed = isOpen != open;
        isOpen = open;
        int target = open ? getMenuWidth() : 0;
        scroller.abortAnimation();
        if (animate) {
            scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, DURATION);
            invalidate();
        } else {
            scrollTo(target, 0);
        }
        if (changed && onStateChangeListener != null) {
            onStateChangeListener.onChange(this, open);
        }
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void close() {
        setOpen(false, true);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                isDragging = false;
                // A touch on this row closes the other open rows first.
                if (onStateChangeListener != null) {
                    onStateChangeListener.closeAll(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDrag(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * A move wider than the touch slop and more horizontal than vertical starts a drag.
     */
    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (!isDragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            isDragging = true;
            lastX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                isDragging = false;
                super.onTouchEvent(ev);
                // Kept to receive the moves even when the row has no click listener.
                return true;
            case MotionEvent.ACTION_MOVE:
                boolean wasDragging = isDragging;
                if (startDrag(ev)) {
                    if (!wasDragging) {
                        // The press that began the gesture is no click.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    int scrollX = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(scrollX, getMenuWidth())), 0);
                    lastX = ev.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    // Settles on the nearer end: open once more than half the menu shows.
                    setOpen(getScrollX() > getMenuWidth() / 2, true);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnStateChangeListener {
        void onChange(SlideLayout slideLayout, boolean open);

        /**
         * Closes the open rows other than current; true if any was closed.
         */
        boolean closeAll(SlideLayout current);
    }
}
