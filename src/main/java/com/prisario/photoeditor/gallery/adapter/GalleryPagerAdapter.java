/*
 * Supplies a ViewPager with prebuilt GalleryRecyclerView pages and their tab titles; the same page
 * instance is added to the container whenever it is requested and removed when it is destroyed.
 */
package com.prisario.photoeditor.gallery.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.photoeditor.gallery.view.recyclerview.GalleryRecyclerView;

import java.util.List;

public final class GalleryPagerAdapter extends PagerAdapter {
    private List<GalleryRecyclerView> pages;
    private List<String> titles;

    public GalleryPagerAdapter(List<GalleryRecyclerView> pages, List<String> titles) {
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        viewGroup.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView(pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged destroy and re-add all live pages, so a
        // changed pages list shows at once.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles wrap by modulo, so with 3 titles position 4 gets titles.get(1); a non-null titles
        // list must not be empty, since the modulo divides by its size.
        return titles != null ? titles.get(position % titles.size()) : "";
    }
}
