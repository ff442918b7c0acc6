/*
 * UI-thread step after gallery loading: removes selected photos whose files are gone from the
 * selection adapter and refreshes the all-pictures fragment with the new list.
 */
package com.prisario.photoeditor.activity;

import com.prisario.photoeditor.fragment.AllPictureFragment;

import java.util.ArrayList;

final class PictureSelectUpdateRunnable implements Runnable {
    final PictureSelectLoadRunnable owner;
    final ArrayList photos;
    final ArrayList allPhotos;

    PictureSelectUpdateRunnable(PictureSelectLoadRunnable pictureSelectLoadRunnable, ArrayList photos, ArrayList allPhotos) {
        this.owner = pictureSelectLoadRunnable;
        this.photos = photos;
        this.allPhotos = allPhotos;
    }

    @Override
    public final void run() {
        if (this.photos.size() > 0) {
            this.owner.activity.mSelectImageAdapter.removePhotos(this.photos);
        }
        // The tag follows FragmentPagerAdapter's naming for page 0; when no such fragment is
        // attached, the refresh is skipped.
        AllPictureFragment allPictureFragment = (AllPictureFragment) this.owner.activity.getSupportFragmentManager().findFragmentByTag("android:switcher:2131297006:0");
        if (allPictureFragment != null) {
            allPictureFragment.updateData(this.allPhotos);
        }
    }
}
