/*
 * Runs the full-screen photo preview. show passes a photo list to the pager adapter, jumps to the
 * chosen page without animation and makes the pager visible. Each page selection sets the
 * activity's toolbar title to a one-based counter. hide only changes visibility and leaves the
 * adapter's list in place.
 */
package com.prisario.photoeditor.ui;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.prisario.photoeditor.activity.PictureSelectActivity;
import com.prisario.photoeditor.entity.OriginalPhoto;

import java.util.ArrayList;

import photo.editor.photofilter.photocollage.R;

public final class PreviewController implements ViewPager.OnPageChangeListener {
    PictureSelectActivity activity;
    private PreviewPagerAdapter adapter;
    private ViewPager pager;

    public PreviewController(PictureSelectActivity activity) {
        this.activity = activity;
        pager = activity.findViewById(R.id.preview_pager);
        adapter = new PreviewPagerAdapter(this);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
    }

    public final void hide() {
        pager.setVisibility(View.GONE);
    }

    public final void show(ArrayList<OriginalPhoto> photos, int position) {
        adapter.setPhotos(photos);
        // Moving the pager to the page it already shows does not report a new selection, so the
        // title is set here; for example, position 2 with 5 photos shows 3/5.
        if (pager.getCurrentItem() == position) {
            activity.setToolbarTitle(position + 1 + "/" + adapter.getCount());
        }
        pager.setCurrentItem(position, false);
        pager.setVisibility(View.VISIBLE);
    }

    public final boolean isPreviewShown() {
        return pager.isShown();
    }

    public final String getCurrentPath() {
        // Reads the path of the visible page from the adapter's current list, so show must have
        // supplied photos first.
        return adapter.getPhotos().get(pager.getCurrentItem()).path;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        activity.setToolbarTitle(position + 1 + "/" + adapter.getCount());
    }
}
