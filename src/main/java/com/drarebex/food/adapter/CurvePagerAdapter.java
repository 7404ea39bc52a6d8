/*
 * Serves a fixed list of prebuilt views as pages. The views and titles lists are indexed by the
 * same position, so titles must be at least as long as views.
 */
package com.drarebex.food.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages are ready-made views, added to the pager when shown and removed when dropped. Page N
 * has title N.
 */
public class CurvePagerAdapter extends PagerAdapter {

    private final List<View> mViews;
    private final List<String> mTitles;

    public CurvePagerAdapter(List<View> views, List<String> titles) {
        mViews = views;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own view, which instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in mViews and is added again when the page comes back.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
