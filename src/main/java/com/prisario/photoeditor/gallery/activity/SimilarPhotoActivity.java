/*
 * Receives similar-photo groups through DataHolder and shows them in a sticky-header grid with a
 * select-all toggle and a delete action. It listens on the main-thread event bus for data changes.
 * Deleting hands the selected photos to ImageOperationUtils.moveToTrash. run prunes
 * mGroupEntityList against tempDelete, and SimilarPhotoLoadEndedRunnable passes the result to
 * onLoadEnded, which updates the adapter, the counts and select mode. Callbacks from the adapter's
 * selection manager keep the title bar's counter and select-all mark in step.
 */
package com.prisario.photoeditor.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.squareup.otto.Subscribe;
import com.prisario.photoeditor.gallery.adapter.PictureSimilarPhotoAdapter;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.entity.ImageGroupEntity;
import com.prisario.photoeditor.gallery.group.SelectionListener;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.util.GallerySettings;
import com.prisario.photoeditor.gallery.util.ImageOperationUtils;
import com.prisario.photoeditor.gallery.util.MenuUtils;
import com.prisario.photoeditor.gallery.util.executor.TaskExecutor;
import com.prisario.photoeditor.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.photoeditor.gallery.view.recyclerview.ItemSpacingDecoration;
import com.prisario.photoeditor.gallery.view.recyclerview.StickyHeaderDecoration;
import com.lb.library.AndroidUtil;
import com.lb.library.DataHolder;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

/**
 * Lists groups of similar photos for bulk removal. Select mode is on whenever groups exist, and
 * the list is pruned on the main thread after deletions.
 */
public class SimilarPhotoActivity extends BaseActivity implements View.OnClickListener, SelectionListener, Runnable {

    GalleryRecyclerView mRecyclerView;
    private View mEmptyView;
    private ImageView mBack;
    private TextView mPicCount;
    private TextView mSelectCount;
    private ViewFlipper mTitleViewFlipper;
    private TextView mSelectDelete;
    private ImageView mSelectAll;
    PictureSimilarPhotoAdapter mAdapter;
    GridLayoutManager mLayoutManager;

    /**
     * Set by initData so that only the first load scrolls the list; onLoadEnded clears it.
     */
    private boolean needScrollToBottom;
    /**
     * Group list shared with run, which edits it in place on the main thread.
     */
    List<ImageGroupEntity> mGroupEntityList;
    private static final String GROUP_ENTITY = "group_entity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_similarphoto);
        // Registered for PositionedEntity events until onDestroy unregisters it.
        MainThreadDispatcher.getInstance().register(this);
        this.mGroupEntityList = (List<ImageGroupEntity>) DataHolder.get(GROUP_ENTITY, false);
        // A missing list becomes an empty one, so the pruning loop and the adapter see no groups
        // instead of null.
        if (mGroupEntityList == null) {
            mGroupEntityList = new ArrayList<>();
        }
        assignViews();
        initData();
        initListener();
        setActionBarHeight();
    }


    @Subscribe
    public void onDataChange(PositionedEntity entity) {
        // Any data change reruns the pruning pass; run itself moves to the main thread before
        // touching the list.
        TaskExecutor.getPoolExecutor().execute(this);
    }


    private void assignViews() {
        mTitleViewFlipper = findViewById(R.id.title_switcher);
        mBack = findViewById(R.id.back);
        mPicCount = findViewById(R.id.pic_count);
        mSelectAll = findViewById(R.id.select_all);
        mSelectCount = findViewById(R.id.select_count);
        mSelectDelete = findViewById(R.id.select_delete);
        // Share and menu actions are hidden, leaving delete and select all as the only title
        // actions.
        findViewById(R.id.select_share).setVisibility(View.GONE);
        findViewById(R.id.select_menu).setVisibility(View.GONE);
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.addItemDecoration(new ItemSpacingDecoration(2));
        // Starts hidden; onLoadEnded attaches the empty view once the first load is done.
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView = findViewById(R.id.empty_view);
        TextView title = mEmptyView.findViewById(R.id.empty_message);
        TextView emptyinfo = mEmptyView.findViewById(R.id.empty_message_info);
        title.setText(getString(R.string.similar_photo_no_items));
        emptyinfo.setVisibility(View.GONE);
        Drawable drawable = getResources().getDrawable(R.drawable.image_empty);
        // setCompoundDrawables draws nothing without bounds, so the drawable is first given its
        // own minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        title.setCompoundDrawables(null, drawable, null, null);
    }

    private void initData() {
        setLayoutManager();
        // The adapter is created once, and its selection manager reports back to this activity.
        if (mAdapter == null) {
            mAdapter = new PictureSimilarPhotoAdapter(this);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.getSelectionManager().setListener(this);
        }
        // Added after the adapter exists because the decoration is built from it.
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(this, mAdapter));

        needScrollToBottom = true;
        TaskExecutor.getPoolExecutor().execute(this);
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        mSelectDelete.setOnClickListener(this);
    }

    private void setLayoutManager() {
        GallerySettings.getInstance();
        // Column count comes from the gallery settings through MenuUtils.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, MenuUtils.getSpanCount(this, GallerySettings.getColumnsSize()));
        mLayoutManager = gridLayoutManager;
        mRecyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.setSpanSizeLookup(new SimilarPhotoSpanSizeLookup(this));
    }

    @Override
    public void onSelectStateChanged(boolean selected) {
        if (selected) {
            // Entering select mode shows the flipper's next title bar; leaving shows the previous
            // one.
            mTitleViewFlipper.showNext();
        } else {
            mTitleViewFlipper.showPrevious();
        }
        resetTitleState();
    }

    private void resetTitleState() {
        // Counter and select-all mark are reset on each mode switch.
        mSelectCount.setText("0");
        mSelectAll.setSelected(false);
    }

    @Override
    public void onSelectItemChange() {
        mAdapter.notifyCheckChanged();
    }

    @Override
    public void onSelectSizeChanged(int selectSize) {
        mSelectCount.setText(getString(R.string.selected_count, selectSize));
        // The select-all mark is set only when the selection reaches the item count minus the
        // section count and the adapter confirms every group is selected. Example: countItems 15
        // with getSectionCount 3 needs 12 selected.
        if (selectSize >= mAdapter.countItems() - mAdapter.getSectionCount()) {
            refreshAllSelectState(mAdapter.isAllGroupsSelected());
        } else {
            refreshAllSelectState(false);
        }
    }

    private void refreshAllSelectState(boolean selectAll) {
        mSelectAll.setSelected(selectAll);
    }


    /**
     * Removes each tempDelete photo from every group by path and drops groups left with one photo
     * or none. It then renumbers the group names from 1. When started on the executor it hops to
     * the main thread, where it edits mGroupEntityList and refreshes the UI.
     */
    @Override
    public void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(this);
            return;
        }
        try {
            // Each pending deletion is matched against every group by path.
            for (int i = 0; i < tempDelete.size(); i++) {
                for (int z = 0; z < mGroupEntityList.size(); z++) {
                    for (int j = 0; j < mGroupEntityList.get(z).getImages().size(); j++) {
                        if (tempDelete.get(i).getPath().equals(mGroupEntityList.get(z).getImages().get(j).getPath())) {
                            mGroupEntityList.get(z).getImages().remove(j);
                            // Steps back after removal so the element that shifted into index j is
                            // still checked.
                            j--;
                            if (mGroupEntityList.get(z).getImages().size() <= 1) {
                                // z steps back so the group shifted into this index is scanned
                                // next, and the break stops indexing into the group just removed.
                                mGroupEntityList.remove(z);
                                z--;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Cleared so a later run does not try to remove the same paths again.
        tempDelete.clear();
        for (int j = 0; j < mGroupEntityList.size(); j++) {
            mGroupEntityList.get(j).setName(getString(R.string.set_index, j + 1));
        }
        // Already on the main thread here, where runOnUiThread runs the load-ended step at once.
        runOnUiThread(new SimilarPhotoLoadEndedRunnable(this));
    }

    ArrayList<ImageEntity> tempDelete = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all:
                mAdapter.setSelectMode(!v.isSelected());
                break;
            case R.id.back:
                AndroidUtil.end(this);
                break;
            case R.id.select_delete:
                // Copied into a new list apart from the selection manager's own collection; the
                // same copy is passed to the delete callback.
                final List<ImageEntity> images = new ArrayList<>(mAdapter.getSelectionManager().getSelectedItems());
                // With nothing selected a toast asks for a picture and no trash call is made.
                if (images.isEmpty()) {
                    ToastUtil.show(this, R.string.selected_picture);
                    return;
                }
                ImageOperationUtils.moveToTrash(this, images, new SimilarDeleteCallback(this, images));
                break;
        }
    }

    final void onLoadEnded(List<ImageGroupEntity> list) {
        mAdapter.setGroups(list);
        if (needScrollToBottom) {
            needScrollToBottom = false;
            mRecyclerView.post(new SimilarPhotoScrollRunnable(this));
        }
        // The shown total subtracts one item per group from the adapter count; for example, 15
        // items over 3 groups shows 12.
        int size = mAdapter.getItemCount() - list.size();
        mPicCount.setText("(" + getString(R.string.selected_count, size) + ")");


        mRecyclerView.setEmptyView(mEmptyView);
        // Each branch checks the current mode first, so a reload that leaves the mode correct
        // calls neither enterSelectMode nor exitSelectMode.
        if (list.isEmpty() && mAdapter.getSelectionManager().isSelectMode()) {
            mAdapter.exitSelectMode();
        } else if (!list.isEmpty() && !mAdapter.getSelectionManager().isSelectMode()) {
            mAdapter.enterSelectMode();
        }
    }

    @Override
    protected void onDestroy() {
        MainThreadDispatcher.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Passes the list through DataHolder under GROUP_ENTITY; onCreate reads it back.
     */
    public static void openSimilarPhoto(Context context, List<ImageGroupEntity> list) {
        Intent intent = new Intent(context, SimilarPhotoActivity.class);
        DataHolder.put(GROUP_ENTITY, list);
        context.startActivity(intent);
    }
}
