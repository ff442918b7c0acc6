/*
 * Serves a fixed list of prebuilt page views to a ViewPager: each page is added to the container
 * when the pager asks for it and removed when the pager drops it.
 */
package com.prisario.file.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The walkthrough's pages, as views built by ActivityAccredit.
 */
final class AccreditPagerAdapter extends PagerAdapter {
    private final List<View> pages;

    AccreditPagerAdapter(ActivityAccredit activity, List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        // The view itself is the page's key, so isViewFromObject can match it by identity.
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
