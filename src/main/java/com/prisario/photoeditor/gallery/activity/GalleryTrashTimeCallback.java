/*
 * Reacts to a trash retention time picked in a dialog by showing it on the settings screen and
 * then purging expired trash files.
 */
package com.prisario.photoeditor.gallery.activity;

import com.prisario.photoeditor.gallery.dialog.TrashTimeListener;
import com.prisario.photoeditor.gallery.util.ImageOperationUtils;

import photo.editor.photofilter.photocollage.R;

final class GalleryTrashTimeCallback implements TrashTimeListener {
    final GallerySettingActivity activity;

    GalleryTrashTimeCallback(GallerySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeSelected(int timeSelected) {
        // Values below 2 use setting_trash_time_value and 2 or more use setting_trash_times_value,
        // with the number as the format argument; for example 1 uses the first and 7 the second.
        activity.mTrashTime.setText(activity.getString(timeSelected < 2 ? R.string.setting_trash_time_value : R.string.setting_trash_times_value, String.valueOf(timeSelected)));
        ImageOperationUtils.removeExpiredFiles();
    }
}
