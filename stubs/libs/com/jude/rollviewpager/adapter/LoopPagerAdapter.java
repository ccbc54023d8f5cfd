/*
 * A small stand-in for RollViewPager (com.jude.rollviewpager), which no registry serves, written
 * from the app's calls: the pages of a RollPagerView, made by the subclass one at a time.
 */
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

public abstract class LoopPagerAdapter extends PagerAdapter {

    /**
     * The RollPagerView that shows these pages; it follows the page count itself once given this
     * adapter, so nothing is kept here.
     */
    public LoopPagerAdapter(RollPagerView viewPager) {
    }

    /**
     * A new view for the page at this position.
     */
    public abstract View getView(ViewGroup container, int position);

    /**
     * The number of pages.
     */
    public abstract int getRealCount();

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
