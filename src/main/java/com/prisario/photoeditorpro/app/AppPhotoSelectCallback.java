/*
 * Receives the photos chosen in PhotoSelectActivity and decides which editing screen to open from
 * the select type in PhotoSelectParams. Every opening path is wrapped in a Runnable given to
 * AdManager.showFeatureAd, so the screen is launched from that runnable rather than directly. Each
 * launched screen gets new PhotoSaveListener, AppGoShareDelegate and AppGoHomeDelegate instances,
 * which connect the save, share and home hooks of this package to the editor. The class holds no
 * state, so its Parcelable support writes nothing; App passes one into the editor options.
 */
package com.prisario.photoeditorpro.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IPhotoSelectCallback;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.manager.PhotoSaveListener;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.StitchParams;
import com.lb.library.CollectionUtils;

import java.util.List;

import ads.AdManager;

public class AppPhotoSelectCallback implements IPhotoSelectCallback {
    public AppPhotoSelectCallback() {
    }

    @Override
    public void onPhotoSelected(PhotoSelectActivity activity, List<Photo> photos, PhotoSelectParams params) {
        // An empty selection ends here with no ad, no screen and no result, and the picker stays
        // open.
        if (CollectionUtils.isEmpty(photos)) {
            return;
        }
        // Type -1 picks among three targets in order: an editor entry wins, then a background of
        // type 2, else a collage. For example, with no entry, a non-null background and background
        // type 2 the editor opens; with background type 1 the same background goes to the collage
        // instead.
        if (params.getSelectType() == -1) {
            // Every branch except type 6 passes the same true flag here, so all of them get
            // identical ad handling.
            AdManager.showFeatureAd(activity, true, new Runnable() {
                @Override
                public void run() {
                    if (params.getEditorEntry() != null) {
                        // Only the first photo is edited; any further selected photos are ignored
                        // on this path.
                        PhotoEditorManager.openEditor(
                                activity,
                                17,
                                new EditorParams()
                                        .setImagePath(photos.get(0).getData())
                                        .setEditorEntry(params.getEditorEntry())
                                        .setPhotoSaveListener(new PhotoSaveListener())
                                        .setGoShareDelegate(new AppGoShareDelegate())
                                        .setGoHomeDelegate(new AppGoHomeDelegate())
                        );
                    } else if (params.getBackground() != null && params.getBackgroundType() == 2) {
                        // The background and its type are handed to the editor together with the
                        // single image.
                        PhotoEditorManager.openEditor(
                                activity,
                                17,
                                new EditorParams()
                                        .setImagePath(photos.get(0).getData())
                                        .setBackgroundType(params.getBackgroundType())
                                        .setBackground(params.getBackground())
                                        .setPhotoSaveListener(new PhotoSaveListener())
                                        .setGoShareDelegate(new AppGoShareDelegate())
                                        .setGoHomeDelegate(new AppGoHomeDelegate())
                        );
                    } else {
                        // The collage receives the whole photo list along with every layout choice
                        // carried by the params: style, template, frame and background.
                        PhotoEditorManager.openCollage(
                                activity,
                                18,
                                new CollageParams()
                                        .setPhotos(photos)
                                        .setCollageStyle(params.getCollageStyle())
                                        .setCollageTemplate(params.getCollageTemplate())
                                        .setCollageFrame(params.getCollageFrame())
                                        .setBackgroundType(params.getBackgroundType())
                                        .setBackground(params.getBackground())
                                        .setPhotoSaveListener(new PhotoSaveListener())
                                        .setGoShareDelegate(new AppGoShareDelegate())
                                        .setGoHomeDelegate(new AppGoHomeDelegate())
                        );
                    }
                }
            });

        } else if (params.getSelectType() == 0) {
            // Type 0 opens the plain editor on the first photo only.
            AdManager.showFeatureAd(activity, true, new Runnable() {
                @Override
                public void run() {
                    PhotoEditorManager.openEditor(
                            activity, 17,
                            new EditorParams()
                                    .setImagePath(photos.get(0).getData())
                                    .setPhotoSaveListener(new PhotoSaveListener())
                                    .setGoShareDelegate(new AppGoShareDelegate())
                                    .setGoHomeDelegate(new AppGoHomeDelegate())
                    );
                }
            });
        } else if (params.getSelectType() == 1) {
            // Types 1 to 4 each pass the full photo list to a different screen (collage,
            // freestyle, stitch, multi-fit), none of them with extra layout settings.
            AdManager.showFeatureAd(activity, true, new Runnable() {
                @Override
                public void run() {
                    PhotoEditorManager.openCollage(
                            activity, 18,
                            new CollageParams()
                                    .setPhotos(photos)
                                    .setPhotoSaveListener(new PhotoSaveListener())
                                    .setGoShareDelegate(new AppGoShareDelegate())
                                    .setGoHomeDelegate(new AppGoHomeDelegate())
                    );
                }
            });
        } else if (params.getSelectType() == 2) {
            AdManager.showFeatureAd(activity, true, new Runnable() {
                @Override
                public void run() {
                    PhotoEditorManager.openFreestyle(
                            activity, 19,
                            new FreestyleParams()
                                    .setPhotos(photos)
                                    .setPhotoSaveListener(new PhotoSaveListener())
                                    .setGoShareDelegate(new AppGoShareDelegate())
                                    .setGoHomeDelegate(new AppGoHomeDelegate())
                    );
                }
            });
        } else if (params.getSelectType() == 3) {
            AdManager.showFeatureAd(activity, true, new Runnable() {
                @Override
                public void run() {
                    PhotoEditorManager.openStitch(
                            activity, 20,
                            new StitchParams()
                                    .setPhotos(photos)
                                    .setPhotoSaveListener(new PhotoSaveListener())
                                    .setGoShareDelegate(new AppGoShareDelegate())
                                    .setGoHomeDelegate(new AppGoHomeDelegate())
                    );
                }
            });
        } else if (params.getSelectType() == 4) {
            AdManager.showFeatureAd(activity, true, new Runnable() {
                @Override
                public void run() {
                    PhotoEditorManager.openMultiFit(
                            activity, 21,
                            new MultiFitParams()
                                    .setPhotos(photos)
                                    .setPhotoSaveListener(new PhotoSaveListener())
                                    .setGoShareDelegate(new AppGoShareDelegate())
                                    .setGoHomeDelegate(new AppGoHomeDelegate())
                    );
                }
            });
        } else if (params.getSelectType() == 6) {
            // Type 6 skips the ad and the screens: the first photo goes back to whoever started
            // the picker under "key_selected_photo", and the picker finishes. Type 5 and any other
            // value match no branch and do nothing.
            Intent intent = new Intent();
            intent.putExtra("key_selected_photo", (Parcelable) photos.get(0));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Mirrors writeToParcel by reading nothing, so CREATOR yields an instance equivalent to the
     * default one.
     */
    public AppPhotoSelectCallback(Parcel in) {
    }

    public static final Parcelable.Creator<AppPhotoSelectCallback> CREATOR = new Parcelable.Creator<AppPhotoSelectCallback>() {
        @Override
        public AppPhotoSelectCallback createFromParcel(Parcel source) {
            return new AppPhotoSelectCallback(source);
        }

        @Override
        public AppPhotoSelectCallback[] newArray(int size) {
            return new AppPhotoSelectCallback[size];
        }
    };
}
