package com.ss.views;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager adapter whose pages are plain views: each page made by createView is added to the pager
 * when it is shown and removed when it is dropped.
 */
public abstract class AppDrawerPagerAdapter extends PagerAdapter {

    /**
     * Must return a view with no parent, since instantiateItem adds it to the container itself.
     */
    public abstract View createView(ViewGroup container, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, so only identity counts as a match.
        return view == object;
    }
}
