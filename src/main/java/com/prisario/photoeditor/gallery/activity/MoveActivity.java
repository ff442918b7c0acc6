/*
 * Lets the user pick a destination album for a list of images and moves them there. A caller
 * stores the image list in DataHolder and starts the screen; onCreate reads the list back, closing
 * with a toast if it is absent, and then loads the album list. The album that every image already
 * belongs to is marked in the adapter, and clicks on its row are ignored. A header row opens a
 * dialog for creating a new album instead.
 */
package com.prisario.photoeditor.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prisario.photoeditor.gallery.adapter.GroupAdapter;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.dialog.NewAlbumDialog;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.group.GalleryGroups;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;
import com.prisario.photoeditor.gallery.util.GalleryFiles;
import com.prisario.photoeditor.gallery.util.ImageOperationUtils;
import com.lb.library.DataHolder;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

/**
 * Holds the images being moved, the album groups shown below the header, and the adapter index of
 * the album that cannot be chosen.
 */
public class MoveActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String MOVE_OR_COPY_LIST = "move_or_cpoy_list";
    private static final String IS_IN_PREVIEW_ACTIVITY = "is_in_preview";
    private GroupAdapter mAdapter;
    List<ImageEntity> mImageList = new ArrayList<>();
    private List<GroupEntity> mAlbumList = new ArrayList<>();
    /**
     * Stays -1 when the images come from more than one album, so no row is blocked.
     */
    private int itemUnenable = -1;

    /**
     * The image list goes through DataHolder rather than the Intent, and the screen is started for
     * a result with request code 8.
     */
    public static void openMoveActivity(BaseActivity activity, List<ImageEntity> imageList) {
        Intent intent = new Intent(activity, MoveActivity.class);
        DataHolder.put(MOVE_OR_COPY_LIST,  imageList);
        activity.startActivityForResult(intent,8);
    }

    /**
     * Starts from a plain Context without a result; it marks the intent with the preview flag and
     * shares the list the same way.
     */
    public static void openMoveActivityInPreview(Context context,List<ImageEntity> imageList){
        Intent intent = new Intent(context,MoveActivity.class);
        intent.putExtra(IS_IN_PREVIEW_ACTIVITY,true);
        DataHolder.put(MOVE_OR_COPY_LIST,  imageList);
        context.startActivity(intent);
    }
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move);

        ListView mMoveListView = findViewById(R.id.move_listview);
        findViewById(R.id.move_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mAdapter = new GroupAdapter(this);
        View headView = getLayoutInflater().inflate(R.layout.layout_new_album_item, null);
        mMoveListView.addHeaderView(headView);
        mMoveListView.setAdapter(mAdapter);
        mMoveListView.setOnItemClickListener(this);
        // If no list was stored under the key, the screen cannot run, so it shows a toast and
        // finishes before any album is loaded.
        mImageList = (List<ImageEntity>)DataHolder.get(MOVE_OR_COPY_LIST, false);
        if (mImageList == null) {
            ToastUtil.show(MoveActivity.this, R.string.toast_change_setting_reoperation);
            finish();
            return;
        }
        loadListData();
        setActionBarHeight();
    }

    private void loadListData() {
        mAlbumList.clear();
        GalleryFiles.deleteAlbumDirs();
        mAlbumList = GalleryDatabase.getInstance().queryBucketGroups();
        // The shared bucket id is taken before the groups are arranged; the search for its index
        // below runs after arrangeGroups, so the index matches the list handed to the adapter.
        int id = checkSelectdBucketIsOnlyOne();
        if (id != 0) {
            mAdapter.setSelectedId(id);
        }
        GalleryGroups.getInstance().arrangeGroups(mAlbumList, false);
        for (int i = 0; i < mAlbumList.size(); i++) {
            if (mAlbumList.get(i).getBucketId() == id) {
                itemUnenable = i;
                break;
            }
        }
        mAdapter.setGroups(mAlbumList);
    }

    /**
     * Returns the bucket id shared by all images, or 0 when the list is null or empty or mixes
     * albums. For example, buckets 5, 5, 5 give 5; buckets 5, 7 give 0; a single image gives its
     * own bucket.
     */
    private int checkSelectdBucketIsOnlyOne() {
        if (mImageList != null && mImageList.size() == 1) {
            return mImageList.get(0).getBucketId();
        }
        if (mImageList == null || mImageList.isEmpty()) {
            return 0;
        }
        int id = mImageList.get(0).getBucketId();
        for (ImageEntity item : mImageList) {
            if (id != item.getBucketId()) {
                return 0;
            }
        }
        return id;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is the "new album" header, so list items are offset by one
        if (position == 0) {
            handleNewAlbumClicked();
            return;
        }
        // The header shifts rows by one. If the source album sits at index 2, a click on row 3
        // does nothing.
        if(position == itemUnenable +1)return;
        GroupEntity item = mAdapter.getGroup(position - 1);
        String path = item.getPath();
        // The destination is the parent directory of the group's path.
        File folder = new File(path).getParentFile();
        ImageOperationUtils.moveWithConfirm(MoveActivity.this, mImageList, folder, folder.getAbsolutePath());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Exceptions thrown while showing the new-album dialog are caught and printed, so a failed
     * show does not crash the screen.
     */
    private void handleNewAlbumClicked(){
        NewAlbumDialog createDialog = new NewAlbumDialog(MoveActivity.this,new MoveFolderDialogListener(MoveActivity.this));
        try {
            createDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
