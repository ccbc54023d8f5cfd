/*
 * A small stand-in for RollViewPager (com.jude.rollviewpager), which no registry serves, written
 * from the app's calls: the page indicator a RollPagerView shows over its pages.
 */
package com.jude.rollviewpager;

public interface HintView {

    /**
     * Shows one mark per page.
     */
    void initView(int length, int gravity);

    /**
     * Marks the page now shown.
     */
    void setCurrent(int current);
}
