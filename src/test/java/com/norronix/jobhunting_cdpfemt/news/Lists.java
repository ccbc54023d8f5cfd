package com.norronix.jobhunting_cdpfemt.news;

import android.support.v7.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.List;

/** Helpers for the list screens of the information and training areas. */
public final class Lists {

    private Lists() {
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * What a fling to the end of the list tells its scroll listeners: a scroll that shows the
     * last row, then the given scroll state (the screens load more on IDLE or SETTLING).
     */
    @SuppressWarnings("unchecked")
    public static void scrollToEnd(RecyclerView list, int state) throws Exception {
        list.measure(0, 0);
        list.layout(0, 0, 480, 8000);
        Field f = RecyclerView.class.getDeclaredField("mScrollListeners");
        f.setAccessible(true);
        for (RecyclerView.OnScrollListener l : (List<RecyclerView.OnScrollListener>) f.get(list)) {
            l.onScrolled(list, 0, 10);
            l.onScrollStateChanged(list, state);
        }
    }
}
