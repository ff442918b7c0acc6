package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IPhotoSelectCallback;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditorpro.R;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.editor.config.PhotoActionLauncher;

/**
 * The editor's photo picker: a grid of the device's photos, newest first, with an optional
 * camera entry. The user picks up to params.getMaxCount() photos; confirming hands them to the
 * photo select callback of the editor options, which decides where they go.
 */
public class PhotoSelectActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY_PARAMS = "key_select_params";
    private static final String KEY_PHOTO_PATHS = "key_photo_paths";
    private static final int SPAN_COUNT = 3;

    private PhotoSelectParams params;
    private final List<PhotoItem> photos = new ArrayList<>();
    private final ArrayList<PhotoItem> selected = new ArrayList<>();
    private ArrayList<String> preselectedPaths;
    private PhotoAdapter adapter;
    private TextView countView;
    private TextView confirmView;

    /**
     * Opens the picker for a result with requestCode. photoPaths are shown selected once the
     * photos are listed, as far as params.getMaxCount() allows.
     */
    public static void openActivity(Activity activity, int requestCode, List<String> photoPaths, PhotoSelectParams params) {
        Intent intent = new Intent(activity, PhotoSelectActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        intent.putStringArrayListExtra(KEY_PHOTO_PATHS, photoPaths == null ? new ArrayList<String>() : new ArrayList<>(photoPaths));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_select;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        params = getIntent().getParcelableExtra(KEY_PARAMS);
        if (params == null) {
            params = new PhotoSelectParams();
        }
        preselectedPaths = getIntent().getStringArrayListExtra(KEY_PHOTO_PATHS);
        Toolbar toolbar = findViewById(R.id.photo_select_toolbar);
        toolbar.setTitle(R.string.photo_select_title);
        toolbar.setNavigationOnClickListener(this);
        countView = findViewById(R.id.photo_select_count);
        confirmView = findViewById(R.id.photo_select_confirm);
        confirmView.setText(R.string.photo_select_confirm);
        confirmView.setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.photo_select_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        adapter = new PhotoAdapter();
        recyclerView.setAdapter(adapter);
        updateSelectionViews();
        loadData(0);
    }

    /**
     * Lists the device's photos from the media store, newest first. Photos without a readable
     * file path are left out.
     */
    @Override
    protected Object loadDataInBackgroundThread(Object key) {
        List<PhotoItem> items = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null) {
                        items.add(new PhotoItem(path, cursor.getInt(1), cursor.getInt(2)));
                    }
                }
            }
        } catch (SecurityException e) {
            // Without the photo permission the grid stays empty apart from the camera entry.
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onDataLoaded(Object key, Object data) {
        photos.clear();
        photos.addAll((List<PhotoItem>) data);
        selected.clear();
        if (preselectedPaths != null) {
            for (String path : preselectedPaths) {
                PhotoItem item = findItem(path);
                if (item != null && selected.size() < params.getMaxCount()) {
                    selected.add(item);
                }
            }
            preselectedPaths = null;
        }
        adapter.notifyDataSetChanged();
        updateSelectionViews();
    }

    private PhotoItem findItem(String path) {
        for (PhotoItem item : photos) {
            if (item.path.equals(path)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.photo_select_confirm) {
            confirmSelection();
        } else {
            onBackPressed();
        }
    }

    /**
     * Selecting an unselected photo adds it at the end of the selection; selecting a selected one
     * removes it. With a maximum of one photo the new pick replaces the old one and is confirmed
     * at once.
     */
    private void toggle(PhotoItem item) {
        if (selected.remove(item)) {
            adapter.notifyDataSetChanged();
            updateSelectionViews();
            return;
        }
        if (selected.size() >= params.getMaxCount()) {
            if (params.getMaxCount() != 1) {
                ToastUtil.show(this, getString(R.string.photo_select_max, params.getMaxCount()));
                return;
            }
            selected.clear();
        }
        selected.add(item);
        adapter.notifyDataSetChanged();
        updateSelectionViews();
        if (params.getMaxCount() == 1) {
            confirmSelection();
        }
    }

    private int getRequiredCount() {
        return Math.max(1, params.getMinCount());
    }

    private void updateSelectionViews() {
        countView.setText(getString(R.string.photo_select_count, selected.size(), params.getMaxCount()));
        confirmView.setEnabled(selected.size() >= getRequiredCount());
    }

    /**
     * Remembers the picked paths in the editor cache and passes the photos, in the order they
     * were picked, to the options' photo select callback.
     */
    private void confirmSelection() {
        if (selected.size() < getRequiredCount()) {
            return;
        }
        List<Photo> result = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        for (PhotoItem item : selected) {
            result.add(new Photo(item.path, item.width, item.height));
            paths.add(item.path);
        }
        PhotoEditorManager.getInstance().getCacheManager().setPhotoPaths(paths);
        IPhotoSelectCallback callback = PhotoEditorManager.getInstance().getConfig().getPhotoSelectCallback();
        if (callback != null) {
            callback.onPhotoSelected(this, result, params);
        }
    }

    /**
     * A photo taken with the camera entry is added in front of the grid, selected when there is
     * room, and announced to the media store so other apps list it too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK && PhotoActionLauncher.getCurrent() != null) {
            String path = PhotoActionLauncher.getCurrent().getData();
            if (!new File(path).exists()) {
                return;
            }
            MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
            PhotoItem item = new PhotoItem(path, 0, 0);
            photos.add(0, item);
            adapter.notifyDataSetChanged();
            toggle(item);
        }
    }

    /**
     * One photo of the grid: its file path and its size as the media store reports it (0 when
     * unknown).
     */
    private static final class PhotoItem {
        final String path;
        final int width;
        final int height;

        PhotoItem(String path, int width, int height) {
            this.path = path;
            this.width = width;
            this.height = height;
        }
    }

    private final class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {

        private int getCameraCount() {
            return params.isShowCamera() ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return photos.size() + getCameraCount();
        }

        @NonNull
        @Override
        public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_select, parent, false);
            // Square cells: the height follows the column width.
            view.getLayoutParams().height = parent.getWidth() / SPAN_COUNT;
            return new PhotoHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
            if (position < getCameraCount()) {
                holder.bindCamera();
            } else {
                holder.bind(photos.get(position - getCameraCount()));
            }
        }
    }

    private final class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView imageView;
        private final TextView indexView;
        private PhotoItem item;

        PhotoHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.photo_select_image);
            indexView = itemView.findViewById(R.id.photo_select_index);
            itemView.setOnClickListener(this);
        }

        void bindCamera() {
            item = null;
            Glide.with(imageView).clear(imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(android.R.drawable.ic_menu_camera);
            indexView.setVisibility(View.GONE);
        }

        /**
         * A selected photo shows its place in the selection, counted from 1.
         */
        void bind(PhotoItem photo) {
            item = photo;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(imageView).load(new File(photo.path)).centerCrop().into(imageView);
            int index = selected.indexOf(photo);
            if (index >= 0) {
                indexView.setVisibility(View.VISIBLE);
                indexView.setText(String.valueOf(index + 1));
            } else {
                indexView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (item == null) {
                openCamera();
            } else {
                toggle(item);
            }
        }
    }
}
