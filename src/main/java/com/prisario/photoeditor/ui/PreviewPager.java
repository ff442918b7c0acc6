/*
 * Drives a full-screen photo preview inside PhotoSelectActivity. show() loads a list of photos
 * into a ViewPager2 with one ImagePreviewFragment per photo, jumps to a given index and makes the
 * layout visible. A page-change callback keeps the title at "position/total", the back view hides
 * the layout, and the add view hands the photo on screen to the activity's addPhoto. The photos
 * field set by show() is shared by the title callback and getCurrentPhoto, so show must run before
 * either one is used.
 */
package com.prisario.photoeditor.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.pager.ImagePreviewFragment;

import java.util.List;

import resources.DrawableIds;
import app.resources.ViewIds;

public class PreviewPager implements View.OnClickListener {
    private PhotoSelectActivity mActivity;
    private View layoutPreview;
    private TextView tvPreviewTitle;
    private ImageView btnPreviewBack;
    private ImageView btnAdd;
    private ViewPager2 viewPager;
    private List<Photo> photos;

    public PreviewPager(PhotoSelectActivity activity) {
        this.mActivity = activity;
        layoutPreview = activity.findViewById(ViewIds.idPreviewLayout);
        // Returning true consumes every touch that reaches the preview layout, so touches its
        // children don't handle stop here instead of reaching the views beneath it.
        layoutPreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tvPreviewTitle = activity.findViewById(ViewIds.idPreviewTitle);
        btnPreviewBack = activity.findViewById(ViewIds.idPreviewBack);
        btnAdd = activity.findViewById(ViewIds.idPreviewAdd);
        btnPreviewBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        viewPager = activity.findViewById(ViewIds.idPreviewPager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so with three photos the last page shows "3/3".
                tvPreviewTitle.setText((position + 1) + "/" + photos.size());
            }
        });
    }

    public Photo getCurrentPhoto() {
        // The pager's current item indexes straight into the list given to show(), so show must
        // have been called first.
        return photos.get(viewPager.getCurrentItem());
    }

    public void hide() {
        layoutPreview.setVisibility(View.GONE);
    }

    public boolean isPreviewPagerShown() {
        // isShown is true only when this layout and all of its ancestors are visible.
        return layoutPreview.isShown();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.idPreviewBack) {
            hide();
        } else if (id == ViewIds.idPreviewAdd) {
            mActivity.addPhoto(getCurrentPhoto());
        }
    }

    /**
     * A count of 1 picks the single-add icon, and any other count picks the multiple-add icon.
     */
    public void setMaxPhotoCount(int count) {
        (count == 1 ? btnAdd : btnAdd).setImageResource(count == 1 ? DrawableIds.addSingleIcon : DrawableIds.addMultipleIcon);
    }

    public void show(List<Photo> photoList, int currentIndex) {
        photos = photoList;
        viewPager.setAdapter(new FragmentStateAdapter(mActivity) {
            @Override
            public Fragment createFragment(int position) {
                // Each page gets a new fragment built from its photo's getData(), and the adapter
                // looks up the list at the time each page is created.
                return ImagePreviewFragment.create(photoList.get(position).getData());
            }

            @Override
            public int getItemCount() {
                // A null list gives zero pages.
                return photoList == null ? 0 : photoList.size();
            }
        });
        // Setting the item the pager already shows fires no onPageSelected, so in that case the
        // title is written here instead.
        if (viewPager.getCurrentItem() == currentIndex) {
            tvPreviewTitle.setText((currentIndex + 1) + "/" + photoList.size());
        }
        // Passing false jumps straight to the page without a smooth scroll.
        viewPager.setCurrentItem(currentIndex, false);
        layoutPreview.setVisibility(View.VISIBLE);
    }
}
