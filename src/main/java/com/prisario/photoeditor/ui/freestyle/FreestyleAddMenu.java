/*
 * Shows a horizontal strip of the device's photos with camera, gallery and done buttons, and adds
 * the chosen photos to the FreeStyleView until it holds MAX_COUNT. The device's photos are queried
 * on a thread pool and handed to the adapter on the UI thread. Strip taps, camera results and
 * picker results all go through addPhoto, which checks the limit and refreshes the count label
 * through show. The camera and gallery buttons check the limit before launching, and their results
 * come back later through onCameraResult and onGoogleGalleryResult.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestylePhoto;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtil;
import com.lb.library.UiHandler;
import com.lb.library.thread.ThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.editor.config.ImageLoader;
import database.PhotoStore;

/**
 * Adds photos to the freestyle collage, up to MAX_COUNT: a row of the device's photos (tap one to
 * add it), the camera, and the system's photo picker (request 53).
 */
public class FreestyleAddMenu extends BaseMenu implements View.OnClickListener {
    /**
     * The most photos a freestyle collage holds, as many as the picker lets the user choose for it.
     */
    public static final int MAX_COUNT = 9;

    private final FreestyleActivity mActivity;
    private final FreeStyleView freeStyleView;
    private final TextView countView;
    /**
     * The adapter is created with the field, so it exists before the constructor calls
     * onDataChange.
     */
    private final PhotoAdapter adapter = new PhotoAdapter();
    private int openType;

    public FreestyleAddMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.mActivity = activity;
        this.freeStyleView = freeStyleView;
        countView = view.findViewById(R.id.freestyle_add_count);
        view.findViewById(R.id.freestyle_add_camera).setOnClickListener(this);
        view.findViewById(R.id.freestyle_add_gallery).setOnClickListener(this);
        view.findViewById(R.id.freestyle_add_done).setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.freestyle_add_photos);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // The first query starts here, and the strip stays empty until its result is posted back.
        onDataChange();
    }

    /**
     * How the menu was opened; 0: from the Add button of the navigation bar (the only way so far).
     */
    public void setOpenType(int openType) {
        this.openType = openType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_freestyle_add;
    }

    @Override
    public int getHeight() {
        // A fixed 128 dp converted to pixels for the screen density, for example 384 px at density
        // 3.0.
        return DensityUtils.dp2px(mActivity, 128);
    }

    @Override
    public void show() {
        // The format string gets the current photo count and MAX_COUNT as its two arguments, for
        // example 4 and 9.
        countView.setText(mActivity.getString(R.string.freestyle_photo_count,
                freeStyleView.getFreestylePhotos().size(), MAX_COUNT));
    }

    /**
     * The device's photos changed: lists them again.
     */
    public void onDataChange() {
        // The query runs off the UI thread, and the result is posted back because the adapter and
        // the RecyclerView must be updated on the main thread.
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<Photo> photos = PhotoStore.getInstance().queryPhotos(PhotoStore.ALL_PHOTOS);
                UiHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Each call replaces the whole list, so if two queries overlap, the one
                        // posted last wins.
                        adapter.setPhotos(photos);
                    }
                });
            }
        });
    }

    /**
     * Queries again so the strip shows whatever photos the changed permission now allows.
     */
    public void onImagePermissionChanged() {
        onDataChange();
    }

    public void onCameraResult(Photo photo) {
        addPhoto(photo);
    }

    /**
     * A photo from the system's picker.
     */
    public void onGoogleGalleryResult(String path) {
        // A null path means nothing came back, and it is ignored.
        if (path == null) {
            return;
        }
        // Only the data path is set on the new Photo.
        Photo photo = new Photo();
        photo.setData(path);
        addPhoto(photo);
    }

    private void addPhoto(Photo photo) {
        // The limit is checked here as well as in onClick, because strip taps and late results
        // never pass the button check. With 9 photos already added, the toast shows and nothing is
        // added.
        if (freeStyleView.getFreestylePhotos().size() >= MAX_COUNT) {
            ToastUtil.show(mActivity, mActivity.getString(R.string.freestyle_max_count, MAX_COUNT));
            return;
        }
        freeStyleView.addFreestylePhotos(Collections.singletonList(new FreestylePhoto(mActivity, photo)));
        // Refreshes the count label, for example from 3 of 9 to 4 of 9.
        show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Done is tested before the count, so it hides the menu even at the limit.
        if (id == R.id.freestyle_add_done) {
            mActivity.hideMenu();
        } else if (freeStyleView.getFreestylePhotos().size() >= MAX_COUNT) {
            ToastUtil.show(mActivity, mActivity.getString(R.string.freestyle_max_count, MAX_COUNT));
        } else if (id == R.id.freestyle_add_camera) {
            mActivity.openCamera();
        } else if (id == R.id.freestyle_add_gallery) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            mActivity.startActivityForResult(intent, 53);
        }
    }

    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Photo> photos = new ArrayList<>();

        void setPhotos(List<Photo> photos) {
            this.photos = photos;
            // Every row is rebound, since the new list may differ entirely.
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a plain ImageView, 72 dp square with a 4 dp end margin.
            ImageView imageView = new ImageView(mActivity);
            int size = DensityUtils.dp2px(mActivity, 72);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
            params.setMarginEnd(DensityUtils.dp2px(mActivity, 4));
            imageView.setLayoutParams(params);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ImageLoader.loadPhoto(mActivity, photos.get(position).getData(), (ImageView) holder.itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // stays right after the list changes. NO_POSITION (-1) is skipped.
                    int index = holder.getAdapterPosition();
                    if (index >= 0) {
                        addPhoto(photos.get(index));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }
}
