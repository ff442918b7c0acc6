/*
 * Abstract page source that subclasses complete by reporting the page count and matching views to
 * page objects. They must also override instantiateItem and destroyItem, because the defaults
 * throw.
 */
package com.prisario.photoeditor.myview.viewpager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class LoopPagerAdapter {
    private final DataSetObservable observable = new DataSetObservable();
    private DataSetObserver observer;

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException(
                "Required method instantiateItem was not overridden");
    }

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * Holds one observer, replacing any earlier one; the write happens under this adapter's
     * monitor.
     */
    final void setObserver(DataSetObserver observer) {
        synchronized (this) {
            this.observer = observer;
        }
    }

    public void destroyItem(ViewGroup container, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }
}
