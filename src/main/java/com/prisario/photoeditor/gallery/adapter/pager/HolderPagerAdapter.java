/*
 * Base pager adapter that builds a fresh holder for each page, records its position, lets the
 * subclass bind it and adds its itemView. Live holders stay in a list until their page is
 * destroyed. Subclasses supply createHolder, bindHolder, getCount and isHolderValid, and
 * getItemPosition uses isHolderValid to decide which pages survive a data change.
 */
package com.prisario.photoeditor.gallery.adapter.pager;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class HolderPagerAdapter<T extends PagerHolder> extends PagerAdapter {
    private final List<T> holders;

    public HolderPagerAdapter() {
        holders = new LinkedList<>();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        T holder = createHolder();
        // The position is set before bindHolder because subclasses read it to pick their data.
        holder.setPosition(position);
        bindHolder(holder);
        container.addView(holder.itemView);
        holders.add(holder);
        return holder;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        PagerHolder holder = (PagerHolder) object;
        container.removeView(holder.itemView);
        holders.remove(holder);
    }

    public abstract void bindHolder(T holder);

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == ((PagerHolder) object).itemView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getItemPosition(Object object) {
        // A page is kept only when its position is still below getCount and isHolderValid returns
        // false; an empty adapter, an out-of-range position or a true result all give
        // POSITION_NONE, so the page is rebuilt.
        if (getCount() != 0) {
            PagerHolder holder = (PagerHolder) object;
            if (holder.getItemPosition() < getCount() && !isHolderValid((T) holder)) {
                return POSITION_UNCHANGED;
            }
        }
        return POSITION_NONE;
    }

    // True when the holder no longer shows the item now at its position.
    public abstract boolean isHolderValid(T holder);

    public final List<T> getHolders() {
        return holders;
    }

    public abstract T createHolder();
}
