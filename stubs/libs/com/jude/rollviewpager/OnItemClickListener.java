/*
 * A small stand-in for RollViewPager (com.jude.rollviewpager), which no registry serves, written
 * from the app's calls.
 */
package com.jude.rollviewpager;

public interface OnItemClickListener {

    /**
     * A tap on the page at this position of the adapter.
     */
    void onItemClick(int position);
}
