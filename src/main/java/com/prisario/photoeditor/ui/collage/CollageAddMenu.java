/*
 * Lists the device's photos in a five-column grid, queried on a background thread each time the
 * menu shows, and sends a tapped, camera-taken or gallery-picked photo into usePhoto. In open type
 * 1 the photo takes the place of the collage's selected photo and the menu closes; otherwise it is
 * appended while the collage holds fewer than MAX_COUNT. The adapter asks getSelectedIndex to mark
 * photos already in the collage, and refreshCount updates the count label and those marks after
 * each addition.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;
import com.lb.library.ToastUtil;
import com.lb.library.thread.ThreadPool;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.CameraPhotoAdapter;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.collage.CollageView;

import java.io.File;
import java.util.Collections;
import java.util.List;

import app.editor.config.PhotoUtils;
import database.PhotoStore;
import res.R;

/**
 * The device's photos in a grid, with the camera tile first. Open type 0 adds the tapped photo
 * to the collage (up to MAX_COUNT), open type 1 puts it in place of the selected area's photo and
 * closes. Photos already in the collage are marked.
 */
public class CollageAddMenu extends BaseMenu implements CameraPhotoAdapter.CameraSelectListener, View.OnClickListener {
    /**
     * The most photos a collage holds, as many as the picker lets the user choose for it.
     */
    public static final int MAX_COUNT = 18;

    private final CollageActivity mActivity;
    private final CollageView collageView;
    private final CameraPhotoAdapter adapter;
    private final TextView countView;
    private int openType;

    public CollageAddMenu(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.mActivity = activity;
        this.collageView = collageView;
        // These views come from the layout BaseMenu inflated in its constructor, so view is set
        // before this runs.
        countView = view.findViewById(R.id.collage_add_count);
        view.findViewById(R.id.collage_add_done).setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.collage_add_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
        // The adapter calls back into this menu for taps and for the marks.
        adapter = new CameraPhotoAdapter(activity, false, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 0: the next tapped photo is added; 1: it replaces the selected photo.
     */
    public void setOpenType(int openType) {
        this.openType = openType;
        // Brings the count and marks in line with the collage each time the menu opens in either
        // mode.
        refreshCount();
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_collage_add;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 136);
    }

    @Override
    public void show() {
        // Each showing lists the photos again, so new photos appear in the grid.
        onDataChange();
    }

    /**
     * Lists the device's photos again (after a change in the media store or the permission).
     */
    public void onDataChange() {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The media store query runs off the main thread; the adapter is only updated on
                // the UI thread.
                final List<Photo> photos = PhotoEditorManager.getInstance().getPhotoDao().queryPhotos(PhotoStore.ALL_PHOTOS);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setPhotos(photos);
                    }
                });
            }
        });
    }

    public void onImagePermissionChanged() {
        onDataChange();
    }

    public void onCameraResult(Photo photo) {
        // Only a photo whose file exists is used; the list is refreshed either way so a new shot
        // appears in the grid.
        if (new File(photo.getData()).exists()) {
            usePhoto(photo);
        }
        onDataChange();
    }

    /**
     * A photo picked in another gallery app, by its path.
     */
    public void onGoogleGalleryResult(String path) {
        if (path != null && new File(path).exists()) {
            // A Photo with only its path set; isValidPhoto then decides whether it can be used.
            Photo photo = new Photo();
            photo.setData(path);
            usePhoto(photo);
        }
    }

    private void usePhoto(Photo photo) {
        // Photos that PhotoUtils rejects are dropped without a message.
        if (!PhotoUtils.isValidPhoto(mActivity, photo)) {
            return;
        }
        CollagePhoto collagePhoto = new CollagePhoto(mActivity, photo);
        if (openType == 1) {
            // Replacing does not check MAX_COUNT, as the count stays the same, and closes the menu
            // after one photo.
            collageView.replaceCurrentPhoto(collagePhoto);
            mActivity.hideMenu();
        } else if (collageView.getCollagePhotos().size() >= MAX_COUNT) {
            // With 18 photos already in the collage a further tap only shows a toast; count and
            // marks stay.
            ToastUtil.show(mActivity, mActivity.getString(R.string.stitch_max_count, MAX_COUNT));
        } else {
            collageView.addCollagePhotos(Collections.singletonList(collagePhoto));
            refreshCount();
        }
    }

    private void refreshCount() {
        countView.setText(mActivity.getString(R.string.stitch_photo_count, collageView.getCollagePhotos().size(), MAX_COUNT));
        adapter.refreshChecks();
    }

    @Override
    public int getSelectedIndex(Photo photo) {
        List<CollagePhoto> photos = collageView.getCollagePhotos();
        for (int i = 0; i < photos.size(); i++) {
            // Photos match by file path, not by object, so a camera or gallery photo still shows
            // as in the collage. Returns its 1-based place, e.g. 3 for the third collage photo, or
            // 0 when absent.
            if (photo.getData().equals(photos.get(i).getPhoto().getData())) {
                return i + 1;
            }
        }
        return 0;
    }

    @Override
    public void onPhotoRemove(Photo photo) {
    }

    @Override
    public void onPhotoClick(int position, Photo photo) {
        usePhoto(photo);
    }

    @Override
    public void onPhotoSelectChanged(int position, Photo photo) {
    }

    @Override
    public void onClick(View v) {
        // Done only closes the menu; photos were added as they were tapped.
        mActivity.hideMenu();
    }
}
