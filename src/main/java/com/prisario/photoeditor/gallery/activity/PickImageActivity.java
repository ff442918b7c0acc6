/*
 * Shows the images of one group, passed in as a GroupEntity extra, in a grid with sticky headers
 * so the user can pick from it. run queries GalleryDatabase on the TaskExecutor pool and posts the
 * result to the UI thread inside PickImageLoadEndedRunnable; onCreate and bus events start this
 * load again. The column count comes from GallerySettings through MenuUtils.getSpanCount and can
 * change later through a PositionHolder event. When the group has no images, groups 0 and 5 close
 * the screen, while groups 2, 3 and 4 get their own empty message and picture.
 */
package com.prisario.photoeditor.gallery.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.prisario.photoeditor.gallery.adapter.PickAdapter;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.entity.ImageGroupEntity;
import com.prisario.photoeditor.gallery.module.event.AlbumChangeEvent;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionHolder;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;
import com.prisario.photoeditor.gallery.util.GallerySettings;
import com.prisario.photoeditor.gallery.util.MenuUtils;
import com.prisario.photoeditor.gallery.util.executor.TaskExecutor;
import com.prisario.photoeditor.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.photoeditor.gallery.view.recyclerview.ItemSpacingDecoration;
import com.prisario.photoeditor.gallery.view.recyclerview.StickyHeaderDecoration;
import com.lb.library.AndroidUtil;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class PickImageActivity extends BaseActivity implements Runnable {
    private TextView mPhotoName;

    GalleryRecyclerView mRecyclerView;

    GridLayoutManager mLayoutManager;

    View mEmptyView;

    PickAdapter mAdapter;

    private static final String GROUP_ENTITY = "group_entity";
    /**
     * Group read from the launch intent; run passes it to the query, and onLoadEnded reads its id
     * and bucket name.
     */
    private GroupEntity groupEntity;

    /**
     * When true, onLoadEnded posts PickImageScrollRunnable instead of attaching the empty view; it
     * starts true and is set true again on album changes.
     */
    boolean isScrollToBottom = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_album_image);
        MainThreadDispatcher.getInstance().register(this);
        groupEntity = getIntent().getParcelableExtra(GROUP_ENTITY);
        assignViews();
        initData();
        setActionBarHeight();
    }

    private void assignViews() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtil.end(PickImageActivity.this);
            }
        });
        mPhotoName = findViewById(R.id.photo_name);
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.addItemDecoration(new ItemSpacingDecoration(2));
        // The grid starts out hidden.
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView = findViewById(R.id.empty_view);
        TextView textview = mEmptyView.findViewById(R.id.empty_message);
        TextView infoTextview = mEmptyView.findViewById(R.id.empty_message_info);
        if (groupEntity != null) {
            Drawable drawable = null;
            // Ids 2, 4 and 3 choose the favorite, collage and video texts and pictures; any other
            // id keeps the layout's default message.
            if (groupEntity.getId() == 2) {
                textview.setText(getString(R.string.favorite_album_no_item));
                infoTextview.setText(getString(R.string.favorite_album_no_item_info));
                drawable = getResources().getDrawable(R.drawable.favorite_not_items);
            } else if (groupEntity.getId() == 4) {
                textview.setText(getString(R.string.collage_album_no_item));
                infoTextview.setText(getString(R.string.collage_album_no_item_info));
                drawable = getResources().getDrawable(R.drawable.collage_not_items);
            } else if (groupEntity.getId() == 3) {
                textview.setText(getString(R.string.video_album_no_item));
                infoTextview.setText(getString(R.string.video_album_no_item_info));
                drawable = getResources().getDrawable(R.drawable.video_not_items);
            }
            if (drawable != null) {
                // setCompoundDrawables draws with the drawable's current bounds, so the bounds are
                // first set to its minimum size; the picture sits above the message.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textview.setCompoundDrawables(null, drawable, null, null);
            }
        }
    }

    private void initData() {
        setLayoutManager();
        if (mAdapter == null) {
            mAdapter = new PickAdapter(this);
            mRecyclerView.setAdapter(mAdapter);
        }
        // The sticky header decoration takes the adapter, so it is added only after the adapter
        // has been created.
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(this, mAdapter));
        TaskExecutor.getPoolExecutor().execute(this);
    }

    final void onLoadEnded(List<ImageGroupEntity> datas) {
        // An empty result closes the screen only for groups 0 and 5; other groups continue and may
        // show the empty view.
        if (datas.size() == 0 && (groupEntity.getId() == 0 || groupEntity.getId() == 5)) {
            finish();
            return;
        }
        mAdapter.setData(datas);
        mPhotoName.setText(groupEntity.getBucketName());
        if (isScrollToBottom) {
            // Posted to the grid, so PickImageScrollRunnable runs on a later pass of the main
            // loop, after setData above.
            mRecyclerView.post(new PickImageScrollRunnable(this));
        } else {
            mRecyclerView.setEmptyView(mEmptyView);
        }
    }

    @Override
    public void run() {
        // Runs on a pool thread and queries the images of the group from the intent.
        List<ImageGroupEntity> data = GalleryDatabase.getInstance().queryPhotoGroupImages(groupEntity);
        runOnUiThread(new PickImageLoadEndedRunnable(this, data));
    }


    @Override
    protected void onDestroy() {
        MainThreadDispatcher.getInstance().unregister(this);
        super.onDestroy();
    }

    public static void openAlbumForPick(BaseActivity baseActivity, GroupEntity entity) {
        Intent intent = new Intent(baseActivity, PickImageActivity.class);
        intent.putExtra(GROUP_ENTITY, entity);
        // Request code 5, the same value PickAddressAlbumActivity checks in onActivityResult.
        baseActivity.startActivityForResult(intent, 5);
    }

    private void setLayoutManager() {
        // The saved column count is passed through MenuUtils.getSpanCount with this activity
        // before the grid is built.
        int span = GallerySettings.getInstance().getColumnsSize();
        span = MenuUtils.getSpanCount(this, span);
        mLayoutManager = new GridLayoutManager(mRecyclerView.getContext(), span);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // PickImageSpanSizeLookup decides how many columns each item spans.
        mLayoutManager.setSpanSizeLookup(new PickImageSpanSizeLookup(this));
    }

    @Subscribe
    public void onDataChange(PositionedEntity event) {
        // Positioned events reload the group without changing isScrollToBottom.
        TaskExecutor.getPoolExecutor().execute(this);
    }

    @Subscribe
    public void onViewSizeChange(PositionHolder holder) {
        // The event's position is treated as a new column setting and converted the same way as in
        // setLayoutManager; the adapter is then notified so the grid lays out again.
        int count = MenuUtils.getSpanCount(this, holder.position);
        mLayoutManager.setSpanCount(count);
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        // Turns the scroll back on before reloading.
        isScrollToBottom = true;
        TaskExecutor.getPoolExecutor().execute(this);
    }
}
