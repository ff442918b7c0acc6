/*
 * Lists images in a grid and lets the user restore or delete them, either as a selection made in
 * select mode or all at once from a popup menu. Loading runs this activity's own run() on
 * TaskExecutor's pool, which fetches the images through GalleryGroups and hands them back on the
 * UI thread; onLoadEnded then fills the TrashAdapter. PositionedEntity and AlbumChangeEvent posts
 * on the event bus rerun the same load. The adapter's selection manager reports back through the
 * SelectionListener methods, which flip the title bar between its normal and selection views and
 * keep the count and select-all state current.
 */
package com.prisario.photoeditor.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.squareup.otto.Subscribe;
import com.prisario.photoeditor.gallery.adapter.TrashAdapter;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.dialog.MainPopupWindow;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.group.GalleryGroups;
import com.prisario.photoeditor.gallery.group.SelectionListener;
import com.prisario.photoeditor.gallery.module.event.AlbumChangeEvent;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.util.GalleryConfig;
import com.prisario.photoeditor.gallery.util.GallerySettings;
import com.prisario.photoeditor.gallery.util.ImageOperationUtils;
import com.prisario.photoeditor.gallery.util.MenuUtils;
import com.prisario.photoeditor.gallery.util.executor.TaskExecutor;
import com.prisario.photoeditor.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.photoeditor.gallery.view.recyclerview.ItemSpacingDecoration;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class TrashActivity extends BaseActivity
        implements View.OnClickListener, SelectionListener, Runnable {
    /**
     * Package-private, like mAdapter, mRecyclerView, mRestore and mMainMorePop, so same-package
     * helper classes built with this activity can reach them.
     */
    View mEmptyView;
    TrashAdapter mAdapter;
    GalleryRecyclerView mRecyclerView;
    TextView mRestore;
    private ViewFlipper mTitleViewFlipper;
    private ImageView mBack;
    private TextView mSelectRestore;
    private TextView mSelectCount;
    private ImageView mSelectAll;
    private TextView mSelectDelete;
    private MainPopupWindow mPopupWindow;
    ImageView mMainMorePop;
    /**
     * Read in onLoadEnded: true posts a TrashScrollRunnable, false attaches the empty view
     * instead; onCreate sets it to true before the first load.
     */
    boolean isScrollToBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarsh);
        // Registered before the first load starts and unregistered in onDestroy, so the @Subscribe
        // reload handlers fire only while the activity is alive.
        MainThreadDispatcher.getInstance().register(this);
        isScrollToBottom = true;
        // assignViews must run before initData, because initData needs mRecyclerView for the
        // layout manager and the adapter.
        assignViews();
        initData();
        initListener();
        setActionBarHeight();
    }

    private void assignViews() {
        mTitleViewFlipper = findViewById(R.id.title_switcher);

        //menu
        mBack = findViewById(R.id.back);
        mMainMorePop = findViewById(R.id.image_main_iv_function_pup);
        mSelectAll = findViewById(R.id.select_all);
        mSelectCount = findViewById(R.id.select_count);
        mSelectDelete = findViewById(R.id.select_delete);
        // The selection bar's share button is reused as the restore button: it is relabelled here,
        // and onClick handles it under R.id.select_share.
        mSelectRestore = findViewById(R.id.select_share);
        mSelectRestore.setText(R.string.main_restore);
        mRestore = findViewById(R.id.image_main_tv_restore);
        View bottomLayout = findViewById(R.id.select_menu);
        bottomLayout.setVisibility(View.GONE);
        TextView autoclearTag = findViewById(R.id.trash_auto_clear_tag);
        // Fills the auto-clear notice with GalleryConfig.trashTime as the string's format
        // argument.
        String clearMsg = getString(R.string.trash_auto_clear_msg, GalleryConfig.trashTime);
        autoclearTag.setText(clearMsg);
        //RecyclerView
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.addItemDecoration(new ItemSpacingDecoration(2));
        mRecyclerView.setVisibility(View.GONE);
        //没有数据时显示
        mEmptyView = findViewById(R.id.empty_view);
        TextView empty_message = mEmptyView.findViewById(R.id.empty_message);
        TextView message_info = mEmptyView.findViewById(R.id.empty_message_info);
        empty_message.setText(getString(R.string.image_no_items));
        message_info.setText(getString(R.string.delete_no_item_info));
        Drawable onDrawable = getResources().getDrawable(R.drawable.trash_none);
        // setCompoundDrawables needs the drawable's bounds to be set, so they are given its
        // minimum size before it is placed above the text.
        onDrawable.setBounds(0, 0, onDrawable.getMinimumWidth(), onDrawable.getMinimumHeight());
        empty_message.setCompoundDrawables(null, onDrawable, null, null);


    }

    private void initData() {
        setLayoutManager();
        // The null check keeps the existing adapter, and its selection listener, if initData runs
        // again.
        if (mAdapter == null) {
            mAdapter = new TrashAdapter(this);
            mRecyclerView.setAdapter(mAdapter);
            // Selection callbacks from the adapter's manager arrive at this activity's
            // SelectionListener methods.
            mAdapter.getSelectManager().setListener(this);
        }
        // Runs this activity's run() on the pool, so the image query stays off the UI thread.
        TaskExecutor.getPoolExecutor().execute(this);
    }


    private void initListener() {
        mBack.setOnClickListener(this);
        mMainMorePop.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        mSelectDelete.setOnClickListener(this);
        mSelectRestore.setOnClickListener(this);
        mRestore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                AndroidUtil.end(this);
                break;
            case R.id.image_main_iv_function_pup:
                showPopUp(mMainMorePop);
                break;
            case R.id.select_all:
                // refreshAllSelectState keeps this button's selected flag true only when every
                // item is selected, so the inverse of that flag is passed to setSelectMode.
                boolean isSelectAll = v.isSelected();
                mAdapter.setSelectMode(!isSelectAll);
                break;
            case R.id.select_delete:
                // Copied into a new list so the operation works on a snapshot that later selection
                // changes cannot alter; an empty selection only shows a toast.
                List<ImageEntity> deleteList = new ArrayList<ImageEntity>(mAdapter.getSelectManager().getSelectedItems());
                if (deleteList.isEmpty()) {
                    ToastUtil.show(this, R.string.selected_picture);
                } else {
                    ImageOperationUtils.deleteImages(this, deleteList, new TrashRefreshCallback(this));
                }
                break;
            case R.id.select_share://恢复
                // Same snapshot and empty check as delete, but the images go to restoreImages with
                // a TrashAdapterClearCallback.
                List<ImageEntity> restoreList = new ArrayList<ImageEntity>(mAdapter.getSelectManager().getSelectedItems());
                if (restoreList.isEmpty()) {
                    ToastUtil.show(this, R.string.selected_picture);
                } else {
                    ImageOperationUtils.restoreImages(this, restoreList, new TrashAdapterClearCallback(this));

                }
                break;
            //恢复对话框
            case R.id.image_main_tv_restore:
                // Restores every listed image, not just the selection, and passes no callback.
                List<ImageEntity> restores = new ArrayList<ImageEntity>(mAdapter.getItems());
                if (mAdapter.getItems().size() == 0) {
                    ToastUtil.show(this, R.string.selected_picture);
                } else {
                    ImageOperationUtils.restoreImages(this, restores, null);
                }
                break;
            case R.id.popup_tarsh_edit:
                mPopupWindow.closePop();
                // Select mode is entered only when there are items; otherwise the not_play_edit
                // toast is shown.
                if (mAdapter.getItems().size() == 0) {
                    ToastUtil.show(this, R.string.not_play_edit);
                } else {
                    mAdapter.enterSelectMode();
                }
                break;
            case R.id.popup_tarsh_empty:
                // Both popup branches close the popup first. mPopupWindow is set by showPopUp, the
                // only place these two ids get this listener.
                mPopupWindow.closePop();
                List<ImageEntity> images = mAdapter.getItems();
                if (images.isEmpty()) {
                    // return has the same effect as break here, because nothing follows the
                    // switch.
                    return;
                }
                // Unlike the selection delete, this passes mAdapter.getItems() directly rather
                // than a copy, together with a TrashDeleteCallback.
                ImageOperationUtils.deleteImages(this, images, new TrashDeleteCallback(this));
                break;
            default:
                break;
        }

    }

    /**
     * Replaces the adapter's items, then queues a TrashScrollRunnable through mRecyclerView.post,
     * so it runs after the current UI work; if isScrollToBottom is false, it attaches mEmptyView
     * to the recycler view instead.
     */
    void onLoadEnded(List<ImageEntity> images) {
        mAdapter.setItems(images);
        if (isScrollToBottom) {
            mRecyclerView.post(new TrashScrollRunnable(this));
        } else {
            mRecyclerView.setEmptyView(mEmptyView);
        }

    }

    /**
     * Runs on a pool thread: GalleryGroups.loadAllImages does the query, and the result goes back
     * to the UI thread wrapped in a TrashLoadEndedRunnable.
     */
    @Override
    public void run() {
        List<ImageEntity> images = GalleryGroups.getInstance().loadAllImages();
        runOnUiThread(new TrashLoadEndedRunnable(this, images));
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so events stop reaching this activity once teardown
        // begins.
        MainThreadDispatcher.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Each PositionedEntity or AlbumChangeEvent reloads the full list in the background; neither
     * handler reads the event's contents.
     */
    @Subscribe
    public void onDataChange(PositionedEntity event) {
        TaskExecutor.getPoolExecutor().execute(this);
    }

    @Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        TaskExecutor.getPoolExecutor().execute(this);
    }

    /**
     * A new MainPopupWindow is built on every open and kept in mPopupWindow, so onClick can close
     * it.
     */
    private void showPopUp(View v) {
        mPopupWindow = new MainPopupWindow(this);
        View rootView = LayoutInflater.from(this).inflate(R.layout.popup_tarsh, null);
        rootView.findViewById(R.id.popup_tarsh_edit).setOnClickListener(this);
        rootView.findViewById(R.id.popup_tarsh_empty).setOnClickListener(this);
        mPopupWindow.show(v, rootView);
    }

    private void setLayoutManager() {
        // The stored column setting is converted for this activity by MenuUtils.getSpanCount; no
        // span lookup is set, so every cell takes one span.
        int count = GallerySettings.getInstance().getColumnsSize();
        int columnsNumber = MenuUtils.getSpanCount(this, count);
        GridLayoutManager mLayoutManager = new GridLayoutManager(mRecyclerView.getContext(), columnsNumber);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onSelectStateChanged(boolean current) {
        // true when select mode is entered, so the flipper advances to the selection title; false
        // returns to the normal title. In both cases the count and select-all state are then
        // reset.
        if (current) {
            mTitleViewFlipper.showNext();
        } else {
            mTitleViewFlipper.showPrevious();
        }
        resetTitleState();

    }

    @Override
    public void onSelectSizeChanged(int size) {
        mSelectCount.setText(getString(R.string.selected_count, size));
        // Select-all shows as selected only when the selected count equals mAdapter.getItemCount().
        refreshAllSelectState(size == mAdapter.getItemCount());

    }

    @Override
    public void onSelectItemChange() {
        // Asks the adapter to redraw its check marks after the selection changes.
        mAdapter.notifyCheckChanged();
    }

    private void resetTitleState() {
        // Writes a bare "0" rather than the selected_count format that onSelectSizeChanged uses.
        mSelectCount.setText("0");
        boolean selectAll = false;
        mSelectAll.setSelected(selectAll);
    }

    private void refreshAllSelectState(boolean selectAll) {
        mSelectAll.setSelected(selectAll);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves select mode; only outside select mode does it end the activity through
        // AndroidUtil.end.
        if (mAdapter.getSelectManager().isSelectMode()) {
            mAdapter.exitSelectMode();
        } else {
            AndroidUtil.end(this);
        }

    }

    /**
     * Starts TrashActivity from any context, with no extras.
     */
    public static void openTarsh(Context context) {
        Intent intent = new Intent(context, TrashActivity.class);
        context.startActivity(intent);

    }


}
