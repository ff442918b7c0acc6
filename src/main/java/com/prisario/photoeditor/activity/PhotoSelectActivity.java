package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.ToastUtil;
import com.prisario.photoeditor.adapter.AlbumAdapter;
import com.prisario.photoeditor.adapter.PhotoAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IPhotoSelectCallback;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.PreviewPager;
import com.prisario.photoeditorpro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.editor.config.PhotoActionLauncher;
import app.editor.config.PhotoUtils;
import database.PhotoStore;
import media.ActivityCallbacks;

/**
 * The editor's photo picker: the device's photos, newest first, by album, with the camera as the
 * grid's header tile. The user picks up to params.getMaxCount() photos (a tap picks or unpicks, a
 * long press previews); Done, or a tap when only one photo is wanted, hands them in pick order to
 * the picker's callback, which decides where they go.
 */
public class PhotoSelectActivity extends BaseActivity implements View.OnClickListener, ActivityCallbacks,
        PhotoAdapter.SelectListener, AlbumAdapter.AlbumListener {

    private static final String KEY_PARAMS = "key_select_params";
    private static final String KEY_CALLBACK = "key_select_callback";
    private static final String KEY_PHOTO_PATHS = "key_photo_paths";
    private static final int REQUEST_HEADER = 144;

    private PhotoSelectParams params;
    private IPhotoSelectCallback callback;
    private final ArrayList<Photo> selected = new ArrayList<>();
    private ArrayList<String> preselectedPaths;
    private long bucketId = PhotoStore.ALL_PHOTOS;
    private PhotoAdapter photoAdapter;
    private AlbumAdapter albumAdapter;
    private PreviewPager previewPager;
    private RecyclerView albumList;
    private TextView albumTitle;
    private TextView confirmView;

    /**
     * Opens the picker for a result with requestCode; the picked photos go to the callback the
     * host app registered in the editor options. photoPaths are shown picked once listed, as far
     * as params.getMaxCount() allows.
     */
    public static void openActivity(Activity activity, int requestCode, List<String> photoPaths, PhotoSelectParams params) {
        Intent intent = new Intent(activity, PhotoSelectActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        intent.putExtra(KEY_CALLBACK, PhotoEditorManager.getInstance().getConfig().getPhotoSelectCallback());
        intent.putStringArrayListExtra(KEY_PHOTO_PATHS, photoPaths == null ? new ArrayList<String>() : new ArrayList<>(photoPaths));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the picker for a result with requestCode; the picked photos go to callback.
     */
    public static void openActivity(Activity activity, int requestCode, IPhotoSelectCallback callback, PhotoSelectParams params) {
        Intent intent = new Intent(activity, PhotoSelectActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        intent.putExtra(KEY_CALLBACK, callback);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the picker for a result that comes back to fragment.
     */
    public static void openActivity(androidx.fragment.app.Fragment fragment, int requestCode, IPhotoSelectCallback callback, PhotoSelectParams params) {
        Intent intent = new Intent(fragment.requireContext(), PhotoSelectActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        intent.putExtra(KEY_CALLBACK, callback);
        fragment.startActivityForResult(intent, requestCode);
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
        callback = getIntent().getParcelableExtra(KEY_CALLBACK);
        preselectedPaths = getIntent().getStringArrayListExtra(KEY_PHOTO_PATHS);
        Toolbar toolbar = findViewById(R.id.photo_select_toolbar);
        toolbar.setNavigationOnClickListener(this);
        albumTitle = findViewById(R.id.select_album_title);
        albumTitle.setText(R.string.album_all_photos);
        albumTitle.setOnClickListener(this);
        confirmView = findViewById(R.id.photo_select_confirm);
        confirmView.setOnClickListener(this);
        confirmView.setVisibility(params.getMaxCount() == 1 ? View.GONE : View.VISIBLE);

        RecyclerView photoList = findViewById(R.id.photo_select_recycler);
        photoList.setLayoutManager(new GridLayoutManager(this, 4));
        photoAdapter = new PhotoAdapter(this, true, this);
        photoAdapter.setShowCamera(params.isShowCamera());
        photoList.setAdapter(photoAdapter);

        albumList = findViewById(R.id.select_album_recycler);
        albumList.setLayoutManager(new LinearLayoutManager(this));
        albumAdapter = new AlbumAdapter(this, this);
        albumList.setAdapter(albumAdapter);

        previewPager = new PreviewPager(this);
        previewPager.setMaxPhotoCount(params.getMaxCount());
        refreshSelection();
        loadData(bucketId);
    }

    /**
     * The photos of the album with the bucket id key, and the album list.
     */
    @Override
    protected Object loadDataInBackgroundThread(Object key) {
        PhotoStore store = PhotoEditorManager.getInstance().getPhotoDao();
        return new Object[]{store.queryPhotos((Long) key), store.queryAlbums(getString(R.string.album_all_photos))};
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onDataLoaded(Object key, Object data) {
        Object[] result = (Object[]) data;
        List<Photo> photos = (List<Photo>) result[0];
        photoAdapter.setPhotos(photos, params.isShowCamera());
        albumAdapter.setItems((List<Album>) result[1]);
        if (preselectedPaths != null) {
            for (Photo photo : photos) {
                if (preselectedPaths.contains(photo.getData()) && selected.size() < params.getMaxCount()) {
                    selected.add(photo);
                }
            }
            preselectedPaths = null;
            refreshSelection();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.photo_select_confirm) {
            confirmSelection();
        } else if (v.getId() == R.id.select_album_title) {
            albumList.setVisibility(albumList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else {
            onBackPressed();
        }
    }

    /**
     * Picks photo unless it fails the photo check (its toast says why) or the pick is full (a
     * toast says so). With one photo wanted, the pick replaces the last one and is handed on.
     */
    public void addPhoto(Photo photo) {
        if (selected.contains(photo) && params.getMaxCount() != 1) {
            return;
        }
        if (!PhotoUtils.isValidPhoto(this, photo)) {
            return;
        }
        if (params.getMaxCount() == 1) {
            selected.clear();
        } else if (selected.size() >= params.getMaxCount()) {
            ToastUtil.show(this, getString(R.string.photo_select_max, params.getMaxCount()));
            return;
        }
        selected.add(photo);
        refreshSelection();
        if (params.getMaxCount() == 1) {
            confirmSelection();
        }
    }

    public List<Photo> getSelectedPhotos() {
        return selected;
    }

    @Override
    public int getSelectedIndex(Photo photo) {
        return selected.indexOf(photo) + 1;
    }

    @Override
    public void onPhotoClick(int position, Photo photo) {
        if (params.getMaxCount() != 1 && selected.remove(photo)) {
            refreshSelection();
        } else {
            addPhoto(photo);
        }
    }

    @Override
    public void onPhotoLongClick(int index, List<Photo> list) {
        previewPager.show(list, index);
    }

    @Override
    public int getSelectedCount() {
        return selected.size();
    }

    @Override
    public Photo getSelectedPhoto() {
        return selected.isEmpty() ? null : selected.get(selected.size() - 1);
    }

    @Override
    public void onAlbumClick(int position, Album album) {
        albumList.setVisibility(View.GONE);
        albumTitle.setText(album.getBucketDisplayName());
        bucketId = album.getBucketId();
        loadData(bucketId);
    }

    private void refreshSelection() {
        confirmView.setText(getString(R.string.photo_select_count, selected.size(), params.getMaxCount()));
        confirmView.setEnabled(!selected.isEmpty());
        photoAdapter.refreshChecks();
    }

    /**
     * Remembers the picked paths for the next picker and hands the photos, in pick order, to the
     * callback.
     */
    private void confirmSelection() {
        if (selected.isEmpty() || callback == null) {
            return;
        }
        List<String> paths = new ArrayList<>();
        for (Photo photo : selected) {
            paths.add(photo.getData());
        }
        PhotoEditorManager.getInstance().getCacheManager().setPhotoPaths(paths);
        callback.onPhotoSelected(this, new ArrayList<>(selected), params);
    }

    @Override
    public void onBackPressed() {
        if (previewPager.isPreviewPagerShown()) {
            previewPager.hide();
        } else if (albumList.getVisibility() == View.VISIBLE) {
            albumList.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDataChange() {
        loadData(bucketId);
    }

    /**
     * A photo from the camera is announced to the media store, listed and picked.
     */
    @Override
    public void onCameraResult(Photo photo) {
        if (!new File(photo.getData()).exists()) {
            return;
        }
        MediaScannerConnection.scanFile(this, new String[]{photo.getData()}, null, null);
        onDataChange();
        addPhoto(photo);
    }

    /**
     * 144 is the header tile's camera. 18 to 21 come back from the editors this picker opened:
     * with RESULT_OK they carry the photos the editor ended with, which become the pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_HEADER && PhotoActionLauncher.getCurrent() != null) {
            Photo photo = new Photo();
            photo.setData(PhotoActionLauncher.getCurrent().getData());
            onCameraResult(photo);
        } else if (requestCode >= 18 && requestCode <= 21 && data != null) {
            ArrayList<Photo> photos = data.getParcelableArrayListExtra("key_selected_photo");
            if (photos != null) {
                selected.clear();
                selected.addAll(photos);
                refreshSelection();
            }
        }
    }
}
