package com.prisario.photoeditor.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter whose pages are BasePagerItems made by getItem when the pager builds them; a
 * page's view is attached then and detached when the page goes.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    public abstract BasePagerItem getItem(int position);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((BasePagerItem) object).getContentView();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BasePagerItem item = getItem(position);
        item.attachToParent(container);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((BasePagerItem) object).detachFromParent();
    }
}
