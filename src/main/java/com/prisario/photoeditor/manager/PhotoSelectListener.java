/*
 * Decides which screen opens after the user confirms photos in PhotoSelectActivity, and carries
 * its settings between screens as a Parcelable. The flag given to onPhotoSelected picks the
 * target. For -1 the stored path, tag, type, font, frame and template decide between editor and
 * collage. Flags 0 to 4 open the editor, collage, freestyle, stitch or multi-fit screen with only
 * the photos, and 6 returns the first photo as an activity result. Each launching case becomes a
 * Runnable handed to AppActions.execute with the activity.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.StitchParams;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.List;

import helper.AppActions;

public class PhotoSelectListener implements IPhotoSelectListener {
    private FontEntity fontEntity;
    private FrameBean.Frame frame;
    private Template template;
    /**
     * With a non-empty tag, type 2 sends flag -1 to the single-photo editor; any other type goes
     * to the collage.
     */
    private int type;
    private String tag;
    /**
     * Only set by the Parcel constructor; when non-empty it wins over tag and type in the flag -1
     * case.
     */
    private String path;

    public PhotoSelectListener() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: three parcelables, then type, tag and path.
     * Changing one order without the other shifts every later field.
     */
    protected PhotoSelectListener(Parcel in) {
        fontEntity = in.readParcelable(FontEntity.class.getClassLoader());
        frame = in.readParcelable(FrameBean.Frame.class.getClassLoader());
        template = in.readParcelable(Template.class.getClassLoader());
        type = in.readInt();
        tag = in.readString();
        path = in.readString();
    }


    @Override
    public void onPhotoSelected(PhotoSelectActivity activity, boolean backPressed, int flag, List<Photo> photos) {
        // A call with backPressed true does nothing here. Only a confirmed selection goes on.
        if (backPressed) {
            return;
        }

        // Stays null for unknown flags, which return before AppActions.execute is reached.
        Runnable loadGallery = null;
        if (flag == -1) {
            loadGallery = new Runnable() {
                @Override
                public void run() {
                    // Branch order matters: a path wins first, a tag counts only with type 2, and
                    // everything else goes to the collage with every stored extra. For example, a
                    // tag with type 1 opens the collage.
                    if (!TextUtils.isEmpty(path)) {
                        // Single-photo targets use only the first photo, so the list must not be
                        // empty. Each launch gets new save, share and home delegates and its own
                        // request code, from 17 for the editor to 21 for multi-fit.
                        PhotoEditorLauncher.openEditor(activity, 17, new EditorParams()
                            .setPhoto(photos.get(0).getData())
                            .setPath(path)
                            .setSaveListener(new PhotoSaveListener())
                            .setShareDelegate(new GoShareDelegate())
                            .setHomeDelegate(new GoHomeDelegate()));
                    } else if (!TextUtils.isEmpty(tag) && type == 2) {
                        PhotoEditorLauncher.openEditor(activity, 17, new EditorParams()
                            .setPhoto(photos.get(0).getData())
                            .setType(type)
                            .setTag(tag)
                            .setSaveListener(new PhotoSaveListener())
                            .setShareDelegate(new GoShareDelegate())
                            .setHomeDelegate(new GoHomeDelegate()));
                    } else {
                        // Unlike plain flag 1, this collage launch also forwards font, frame,
                        // template, type and tag.
                        PhotoEditorLauncher.openCollage(activity, 18, new CollageParams()
                            .setPhotos(photos)
                            .setFontEntity(fontEntity)
                            .setFrame(frame)
                            .setTemplate(template)
                            .setType(type)
                            .setTag(tag)
                            .setSaveListener(new PhotoSaveListener())
                            .setShareDelegate(new GoShareDelegate())
                            .setHomeDelegate(new GoHomeDelegate()));
                    }
                }
            };
        } else if (flag == 0) {
            loadGallery = new Runnable() {
                @Override
                public void run() {
                    PhotoEditorLauncher.openEditor(activity, 17, new EditorParams()
                        .setPhoto(photos.get(0).getData())
                        .setSaveListener(new PhotoSaveListener())
                        .setShareDelegate(new GoShareDelegate())
                        .setHomeDelegate(new GoHomeDelegate()));
                }
            };
        } else if (flag == 1) {
            loadGallery = new Runnable() {
                @Override
                public void run() {
                    PhotoEditorLauncher.openCollage(activity, 18, new CollageParams()
                        .setPhotos(photos)
                        .setSaveListener(new PhotoSaveListener())
                        .setShareDelegate(new GoShareDelegate())
                        .setHomeDelegate(new GoHomeDelegate()));
                }
            };
        } else if (flag == 2) {
            loadGallery = new Runnable() {
                @Override
                public void run() {
                    PhotoEditorLauncher.openFreestyle(activity, 19, new FreestyleParams()
                        .setPhotos(photos)
                        .setSaveListener(new PhotoSaveListener())
                        .setShareDelegate(new GoShareDelegate())
                        .setHomeDelegate(new GoHomeDelegate()));
                }
            };
        } else if (flag == 3) {
            loadGallery = new Runnable() {
                @Override
                public void run() {
                    PhotoEditorLauncher.openStitch(activity, 20, new StitchParams()
                        .setPhotos(photos)
                        .setSaveListener(new PhotoSaveListener())
                        .setShareDelegate(new GoShareDelegate())
                        .setHomeDelegate(new GoHomeDelegate()));
                }
            };
        } else if (flag == 4) {
            loadGallery = new Runnable() {
                @Override
                public void run() {
                    PhotoEditorLauncher.openMultiFit(activity, 21, new MultiFitParams()
                        .setPhotos(photos)
                        .setSaveListener(new PhotoSaveListener())
                        .setShareDelegate(new GoShareDelegate())
                        .setHomeDelegate(new GoHomeDelegate()));

                }
            };
        } else if (flag == 6) {
            // hand the selected photo back to the caller
            Intent intent = new Intent();
            intent.putExtra("key_selected_photo", photos.get(0));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            // Returns before AppActions.execute, because the result is set and the activity
            // finished directly.
            return;
        } else {
            // Flag 5 and any value outside -1 to 6 close nothing and launch nothing.
            return;
        }

        AppActions.execute(activity, true, loadGallery);
    }

    public void setFontEntity(FontEntity fontEntity) {
        this.fontEntity = fontEntity;
    }

    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
    }

    /**
     * setTag and setType return this so they can be chained; the other setters return nothing.
     */
    public PhotoSelectListener setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public PhotoSelectListener setType(int type) {
        this.type = type;
        return this;
    }

    public void setTemplate(Template template) {
        this.template = template;
    }

    /**
     * Rebuilds the listener through the Parcel constructor, so a listener passed in an Intent
     * keeps font, frame, template, type, tag and path.
     */
    public static final Parcelable.Creator<PhotoSelectListener> CREATOR = new Parcelable.Creator<PhotoSelectListener>() {
        @Override
        public PhotoSelectListener createFromParcel(Parcel in) {
            return new PhotoSelectListener(in);
        }

        @Override
        public PhotoSelectListener[] newArray(int size) {
            return new PhotoSelectListener[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcelled content declares no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay in step with the Parcel constructor, field for field.
        dest.writeParcelable(fontEntity, flags);
        dest.writeParcelable(frame, flags);
        dest.writeParcelable(template, flags);
        dest.writeInt(type);
        dest.writeString(tag);
        dest.writeString(path);
    }
}
