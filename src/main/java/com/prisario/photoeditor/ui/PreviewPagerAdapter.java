package com.prisario.photoeditor.ui;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.entity.OriginalPhoto;
import com.prisario.photoeditor.gallery.view.subscaleview.ScaleImageView;

import java.util.ArrayList;

/**
 * Each page is a ScaleImageView loaded by Glide from the photo's path. The view itself is the page
 * key, so isViewFromObject compares identity.
 */
final class PreviewPagerAdapter extends PagerAdapter {
    private ArrayList<OriginalPhoto> photos;
    /**
     * All pages share one params instance, and each page fills the pager in both directions.
     */
    private ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    final PreviewController owner;

    public PreviewPagerAdapter(PreviewController owner) {
        this.owner = owner;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ScaleImageView picture = new ScaleImageView(owner.activity);
        picture.setLayoutParams(layoutParams);
        Glide.with(owner.activity).load(photos.get(position).path).into(picture);
        container.addView(picture);
        return picture;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Stores the caller's list itself rather than a copy. A null list yields zero pages.
     */
    public final void setPhotos(ArrayList<OriginalPhoto> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // no page keeps its position, so all pages are rebuilt on change
        return -2;
    }

    public final ArrayList<OriginalPhoto> getPhotos() {
        return photos;
    }
}
