/*
 * Pages a ViewPager over ParentPagerItem objects instead of views: each item attaches its own
 * content view to the container and detaches it on destroy. The pager matches a page to its view
 * by comparing with the item's content view, and titles are looked up by position.
 */
package com.prisario.photoeditor.gallery.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.photoeditor.gallery.module.home.ParentPagerItem;

import java.util.List;

public final class ParentPagerAdapter extends PagerAdapter {
    private List<ParentPagerItem> items;
    private List<String> titles;

    public ParentPagerAdapter(List<ParentPagerItem> items, List<String> titles) {
        this.items = items;
        this.titles = titles;
    }

    @Override
    public Object instantiateItem(View view, int position) {
        ParentPagerItem item = items.get(position);
        // The container arrives as a View and is cast to ViewGroup so the item can add its content
        // view to it.
        item.attachToParent((ViewGroup) view);
        return item;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((ParentPagerItem) object).getContentView();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles repeat by modulo, for example position 3 with 2 titles gives titles.get(1); a
        // non-null titles list must not be empty.
        return titles != null ? titles.get(position % titles.size()) : "";
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        items.get(position).detachFromParent();
    }
}
