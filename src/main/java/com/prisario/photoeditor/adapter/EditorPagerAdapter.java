/*
 * Feeds a ViewPager from a list of ready-made BasePagerItem pages. instantiateItem attaches a
 * page's content view to the pager and returns the page itself as its key; isViewFromObject
 * matches that key back to its view; destroyItem only detaches the view without discarding the
 * page, so the same item can be attached again when the pager rebuilds that position.
 */
package com.prisario.photoeditor.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.prisario.photoeditor.base.BasePagerItem;

import java.util.List;

/**
 * Pager adapter over a fixed list of editor pages; each page is its own BasePagerItem, and the
 * titles (if given) name the tabs in the same order.
 */
public class EditorPagerAdapter extends PagerAdapter {

    private final List<? extends BasePagerItem> items;
    private final List<String> titles;

    public EditorPagerAdapter(AppCompatActivity activity, List<? extends BasePagerItem> items) {
        this(activity, items, null);
    }

    public EditorPagerAdapter(AppCompatActivity activity, List<? extends BasePagerItem> items, List<String> titles) {
        this.items = items;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is the BasePagerItem returned by instantiateItem, so the pager finds the page's
        // view through getContentView.
        return view == ((BasePagerItem) object).getContentView();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BasePagerItem item = items.get(position);
        item.attachToParent(container);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((BasePagerItem) object).detachFromParent();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles every tab title is null; with them, titles needs at least as many entries
        // as items or this throws for the later positions.
        return titles == null ? null : titles.get(position);
    }
}
