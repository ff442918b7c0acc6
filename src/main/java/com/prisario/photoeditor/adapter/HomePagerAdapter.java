/*
 * Pager adapter for MainActivity's home pages. Each page is a center-cropped ImageView filled by
 * Glide, alternating between two drawables, and a tap reports the page position to
 * MainActivity.onPagerClick.
 */
package com.prisario.photoeditor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestBuilder;
import com.prisario.photoeditor.activity.MainActivity;
import com.prisario.photoeditor.myview.viewpager.PagerAdapter;

import photo.editor.photofilter.photocollage.R;

public final class HomePagerAdapter extends PagerAdapter {
    final MainActivity activity;

    public HomePagerAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Even positions show home_page_bg and odd ones home_page_sticker; for example, position 3
        // gives 3 % 2 = 1, the sticker. Disk caching is off for these resources.
        ImageView view = new ImageView(this.activity);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((RequestBuilder) Glide.with(this.activity).load(Integer.valueOf((position % 2) == 0 ? R.drawable.home_page_bg : R.drawable.home_page_sticker)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(view);
        // -1 by -1 is MATCH_PARENT in both directions, so the image fills the page.
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomePagerAdapter.this.activity.onPagerClick(position);
            }
        });
        // The view itself is the page key, which is why isViewFromObject compares by identity and
        // destroyItem casts the key back to a View.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
