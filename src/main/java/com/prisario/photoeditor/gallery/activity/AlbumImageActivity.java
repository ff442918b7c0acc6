/*
 * Shows the images of one album group passed in the intent, in a grid backed by a PictureAdapter
 * and its selection manager. onCreate reads the group, sets up the views and empty state, and then
 * starts `run()` on a pool thread. `run()` queries GalleryDatabase and hands the result back to
 * the UI thread, where onLoadEnded fills the adapter. Bus events from MainThreadDispatcher start
 * the same query again, or change the grid's span count. Clicks from the title bar, the selection
 * bar, the overflow popup and the selection menu all come through one onClick. Selection callbacks
 * flip the title between its normal and selection states.
 */
package com.prisario.photoeditor.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.squareup.otto.Subscribe;
import com.prisario.photoeditor.gallery.adapter.PictureAdapter;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.dialog.MainPopupWindow;
import com.prisario.photoeditor.gallery.dialog.PictureSelectStateMenu;
import com.prisario.photoeditor.gallery.dialog.PictureViewSizePopup;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.entity.ImageGroupEntity;
import com.prisario.photoeditor.gallery.group.GalleryGroups;
import com.prisario.photoeditor.gallery.group.SelectionListener;
import com.prisario.photoeditor.gallery.module.event.AlbumChangeEvent;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionHolder;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;
import com.prisario.photoeditor.gallery.module.media.MediaScanner;
import com.prisario.photoeditor.gallery.util.GallerySettings;
import com.prisario.photoeditor.gallery.util.ImageOperationUtils;
import com.prisario.photoeditor.gallery.util.MenuUtils;
import com.prisario.photoeditor.gallery.util.executor.TaskExecutor;
import com.prisario.photoeditor.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.photoeditor.gallery.view.recyclerview.ItemSpacingDecoration;
import com.prisario.photoeditor.gallery.view.recyclerview.StickyHeaderDecoration;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

/**
 * The activity is its own background load task (Runnable), receives callbacks from the adapter's
 * selection manager, and is the click listener for every button and popup item it creates.
 */
public class AlbumImageActivity extends BaseActivity implements SelectionListener, Runnable, View.OnClickListener {
    /**
     * Read from the intent in onCreate and not reassigned afterwards. Its id picks the empty-state
     * texts and the toast wording, and decides whether an empty result closes the screen.
     */
    private GroupEntity groupEntity;
    View mEmptyView;
    /**
     * Set to true in onCreate. onLoadEnded reads it to choose between posting the scroll runnable
     * and attaching the empty view.
     */
    boolean isScrollToBottom;
    GridLayoutManager mLayoutManager;
    /**
     * Refreshed on every selection-size change from areAllCollected(). The favorite actions pass
     * its negation, so an all-favorite selection gets unfavorited and any other selection gets
     * favorited.
     */
    private boolean isAllFavorite;
    private PictureSelectStateMenu mSelectedMenu;
    /**
     * Key under which openAlbum stores the group and onCreate reads it back.
     */
    private static final String GROUP_ENTITY = "group_entity";
    PictureAdapter mAdapter;
    GalleryRecyclerView mRecyclerView;
    private MainPopupWindow mPopupWindow;
    private ImageView mBack;
    private TextView mPhotoName;
    private TextView mPicCount;
    private ImageView mMainMorePop;
    private ImageView mCamere;
    private ImageView mSelectAll;
    private TextView mSelectCount;
    private TextView mSelectDelete;
    private TextView mSelectUnfavorite;
    private TextView mSelectShare;
    private ImageView mSelectMore;
    private ImageView mCollageButton;
    private ViewFlipper mTitleViewFlipper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_image);
        // Registering makes the @Subscribe methods below receive events. The matching unregister
        // call is in onDestroy.
        MainThreadDispatcher.getInstance().register(this);
        isScrollToBottom = true;
        // Must come before assignViews and initData, because both read groupEntity.
        groupEntity = getIntent().getParcelableExtra(GROUP_ENTITY);
        // Order matters: initData needs mRecyclerView from assignViews, and initListener needs the
        // button fields.
        assignViews();
        initData();
        initListener();
        setActionBarHeight();
    }

    /**
     * find views by id
     */
    private void assignViews() {
        mTitleViewFlipper = findViewById(R.id.title_switcher);
        mBack = findViewById(R.id.back);
        mPhotoName = findViewById(R.id.photo_name);
        mPicCount = findViewById(R.id.pic_count);
        mMainMorePop = findViewById(R.id.image_main_iv_function_pup);
        mCamere = findViewById(R.id.image_main_iv_camera);
        mSelectAll = findViewById(R.id.select_all);
        mSelectCount = findViewById(R.id.select_count);
        mSelectDelete = findViewById(R.id.select_delete);
        mSelectUnfavorite = findViewById(R.id.select_unfavorite);
        mSelectShare = findViewById(R.id.select_share);
        mSelectMore = findViewById(R.id.select_menu);
        mCollageButton = findViewById(R.id.puzzle_button);
        // Multiplies the collage button icon's colors by this_blue to tint it.
        mCollageButton.setColorFilter(new LightingColorFilter(getResources().getColor(R.color.this_blue), 1));

        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.addItemDecoration(new ItemSpacingDecoration(2));
        // Kept hidden until the first load finishes in onLoadEnded.
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView = findViewById(R.id.empty_view);

        TextView message = mEmptyView.findViewById(R.id.empty_message);
        TextView messageInfo = mEmptyView.findViewById(R.id.empty_message_info);

        // Without a group extra, the empty view keeps the texts from its layout.
        if (groupEntity == null) return;
        // The group id picks the empty-state content: 3 uses the video_album strings, 4 the
        // collage strings and also shows puzzle_button_view, 2 the favorite strings with
        // unfavorite replacing delete, and any other id the image_no_items strings.
        if (groupEntity.getId() == 3) {
            message.setText(getString(R.string.video_album_no_item));
            messageInfo.setText(getString(R.string.video_album_no_item_info));
            Drawable emptyDrawable = getResources().getDrawable(R.drawable.video_not_items);
            if (emptyDrawable != null) {
                // setCompoundDrawables draws nothing unless bounds are set, so each drawable is
                // sized to its minimum width and height first.
                emptyDrawable.setBounds(0, 0, emptyDrawable.getMinimumWidth(), emptyDrawable.getMinimumHeight());
                message.setCompoundDrawables(null, emptyDrawable, null, null);
            }
        } else if(groupEntity.getId() == 4){
            message.setText(getString(R.string.collage_album_no_item));
            messageInfo.setText(getString(R.string.collage_album_no_item_info));
            Drawable emptyDrawable = getResources().getDrawable(R.drawable.collage_not_items);
            if (emptyDrawable != null) {
                emptyDrawable.setBounds(0, 0, emptyDrawable.getMinimumWidth(), emptyDrawable.getMinimumHeight());
                message.setCompoundDrawables(null, emptyDrawable, null, null);
            }
            findViewById(R.id.puzzle_button_view).setVisibility(View.VISIBLE);
        } else if (groupEntity.getId() == 2) {
            // For group 2 the selection bar offers unfavorite instead of delete.
            mSelectUnfavorite.setVisibility(View.VISIBLE);
            mSelectDelete.setVisibility(View.GONE);
            message.setText(getString(R.string.favorite_album_no_item));
            messageInfo.setText(getString(R.string.favorite_album_no_item_info));
            Drawable emptyDrawable = getResources().getDrawable(R.drawable.favorite_not_items);
            if (emptyDrawable != null) {
                emptyDrawable.setBounds(0, 0, emptyDrawable.getMinimumWidth(), emptyDrawable.getMinimumHeight());
                message.setCompoundDrawables(null, emptyDrawable, null, null);
            }
        } else {
            message.setText(getString(R.string.image_no_items));
            messageInfo.setText(getString(R.string.image_no_items_info));
            Drawable emptyDrawable = getResources().getDrawable(R.drawable.image_empty);
            if (emptyDrawable != null) {
                emptyDrawable.setBounds(0, 0, emptyDrawable.getMinimumWidth(), emptyDrawable.getMinimumHeight());
                message.setCompoundDrawables(null, emptyDrawable, null, null);
            }
        }
    }

    private void initData() {
        // The grid layout manager is attached before the adapter, so the adapter is set on an
        // already configured grid.
        setLayoutManager();
        // The adapter is created once, and this activity is registered as its selection listener
        // so select-mode changes reach the title bar.
        if (mAdapter == null) {
            mAdapter = new PictureAdapter(this, groupEntity);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.getSelectionManager().setListener(this);
        }
        // The sticky header decoration is built from the adapter, so it can only be added after
        // the adapter exists.
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(this, mAdapter));
        // Runs this activity's `run()` on a pool thread, keeping the database query off the main
        // thread.
        TaskExecutor.getPoolExecutor().execute(this);
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mMainMorePop.setOnClickListener(this);
        mCamere.setOnClickListener(this);
        mSelectMore.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        mSelectUnfavorite.setOnClickListener(this);
        mSelectDelete.setOnClickListener(this);
        mSelectShare.setOnClickListener(this);
        mCollageButton.setOnClickListener(this);
    }

    /**
     * Launches this screen for a group, passed as a parcelable extra under GROUP_ENTITY.
     */
    public static void openAlbum(Context context, GroupEntity groupEntity) {
        Intent intent = new Intent(context, AlbumImageActivity.class);
        intent.putExtra(GROUP_ENTITY, groupEntity);
        context.startActivity(intent);
    }

    /**
     * Receives the grouped query result and applies it to the adapter and the title.
     */
    final void onLoadEnded(List<ImageGroupEntity> entities) {
        // An empty result for group id 0 or 5 closes the screen. For other ids the empty state is
        // used instead.
        if (entities.size() == 0
                && (groupEntity.getId() == 0
                || groupEntity.getId() == 5)) {
            finish();
            return;
        }
        mAdapter.setGroups(entities);

        mPhotoName.setText(groupEntity.getBucketName());
        // The count shown subtracts the number of groups from the adapter's item count. For
        // example, 43 items across 3 groups gives 40.
        int size = mAdapter.getItemCount() - entities.size();
        mPicCount.setText("(" + getString(R.string.selected_count, size) + ")");

        // isScrollToBottom is always true here after onCreate, so the scroll runnable is posted to
        // run after the next layout pass.
        if (isScrollToBottom) {
            mRecyclerView.post(new AlbumImageScrollRunnable(this));
        } else {
            mRecyclerView.setEmptyView(mEmptyView);
        }
    }

    @Override
    public void onClick(final View v) {
        // Ids not matched here fall through to onSelectMenuClick, which handles the items of the
        // selection menu built with this listener.
        switch (v.getId()) {
            case R.id.back:
                AndroidUtil.end(this);
                break;
            case R.id.image_main_iv_function_pup:
                showPopUp(mMainMorePop);
                break;
            case R.id.image_main_iv_camera:
                ImageOperationUtils.startCamera(this);
                break;
            case R.id.puzzle_button:
                // The empty check counts images in the whole database, not this album. The current
                // selection, possibly empty, is passed to pickImages, and select mode is then
                // left.
                if (GalleryDatabase.getInstance().countImages() == 0) {
                    ToastUtil.show(this, R.string.not_play_edit);
                } else {
                    ArrayList<ImageEntity> image = new ArrayList<>(mAdapter.getSelectionManager().getSelectedItems());
                    ImageOperationUtils.pickImages(this, image);
                    if (mAdapter.getSelectionManager().isSelectMode()) {
                        mAdapter.exitSelectMode();
                    }
                }
                break;
            case R.id.select_share:
                ArrayList<ImageEntity> shares = new ArrayList<>(mAdapter.getSelectionManager().getSelectedItems());
                // Share, delete, unfavorite and the more menu each require a non-empty selection.
                // The toast says selected_video for group 3 and selected_picture otherwise.
                if (shares.isEmpty()) {
                    if (groupEntity.getId() == 3) {
                        ToastUtil.show(this, R.string.selected_video);
                    } else {
                        ToastUtil.show(this, R.string.selected_picture);
                    }
                } else {
                    // Share receives every image in the album plus the selection manager, not just
                    // the copied selection.
                    ShareActivity.share(this, mAdapter.getAllImages(), mAdapter.getSelectionManager());
                }
                break;
            case R.id.select_delete:
                List<ImageEntity> highValues = new ArrayList<>(mAdapter.getSelectionManager().getSelectedItems());
                if (highValues.isEmpty()) {
                    if (groupEntity.getId() == 3) {
                        ToastUtil.show(this, R.string.selected_video);
                    } else {
                        ToastUtil.show(this, R.string.selected_picture);
                    }
                } else {
                    // The selection is copied into a new list, so the list handed to moveToTrash
                    // does not follow later selection changes.
                    ImageOperationUtils.moveToTrash(this, highValues, new AlbumImageRefreshCallback(this));
                }
                break;
            case R.id.select_all:
                // The button's selected state is kept equal to "everything selected" by
                // refreshAllSelectState. Clicking it while selected therefore deselects all, and
                // otherwise selects all.
                mAdapter.setSelectMode(!v.isSelected());
                break;
            case R.id.select_unfavorite:
                final List<ImageEntity> unFavorites = new ArrayList<>(mAdapter.getSelectionManager().getSelectedItems());
                if (unFavorites.isEmpty()) {
                    if (groupEntity.getId() == 3) {
                        ToastUtil.show(this, R.string.selected_video);
                    } else {
                        ToastUtil.show(this, R.string.selected_picture);
                    }
                } else {
                    ImageOperationUtils.setFavorite(AlbumImageActivity.this, unFavorites, !isAllFavorite);
                    mAdapter.exitSelectMode();
                }
                break;
            case R.id.select_menu:
                if (mAdapter.getSelectionManager().getSelectedItems().isEmpty()) {
                    if (groupEntity.getId() == 3) {
                        ToastUtil.show(this, R.string.selected_video);
                    } else {
                        ToastUtil.show(this, R.string.selected_picture);
                    }
                    return;
                }
                // The menu is rebuilt on each open with this activity as its listener, so its
                // items come back through onClick's default branch.
                mSelectedMenu = new PictureSelectStateMenu(this, this, mAdapter.getSelectionManager(), groupEntity);
                mSelectedMenu.show(v);
                break;
            case R.id.popup_play_slide:
                // Popup items close the popup first. mPopupWindow is only assigned in showPopUp,
                // which created the popup these items belong to.
                mPopupWindow.closePop();
                if (mAdapter.getAllImages().size() == 0) {
                    ToastUtil.show(this, R.string.not_play_slide);
                } else {
                    PhotoPreviewActivity.openSlideActivity(this, mAdapter.getAllImages(), groupEntity);
                }
                break;
            case R.id.popup_editor:
                mPopupWindow.closePop();
                if (mAdapter.getAllImages().size() == 0) {
                    ToastUtil.show(this, R.string.not_play_edit);
                } else {
                    mAdapter.enterSelectMode();
                }
                break;
            case R.id.popup_view_size:
                mPopupWindow.closePop();
                // The size popup is anchored at the main popup's parent view after the main popup
                // closes.
                new PictureViewSizePopup(this).show(mPopupWindow.mParentView);
                break;
            case R.id.popup_setting:
                mPopupWindow.closePop();
                GallerySettingActivity.openSetting(this);
                break;
            case R.id.popup_add_photo:
                mPopupWindow.closePop();
                Intent intent = new Intent(this, SelectActivity.class);
                // The add-photo item is only visible for groups that are not preset. It passes the
                // album path under "key_path".
                intent.putExtra("key_path", groupEntity.getAlbumPath());
                startActivity(intent);
                break;
            default:
                onSelectMenuClick(v);
                break;
        }
    }

    private void onSelectMenuClick(View v) {
        // Closes the selection menu, if one was opened, before running the chosen action.
        if (mSelectedMenu != null) {
            mSelectedMenu.closePop();
        }
        switch (v.getId()) {
            case R.id.select_more_add_to:
                ArrayList<ImageEntity> imageEntities = new ArrayList<>(mAdapter.getSelectionManager().getSelectedItems());
                MoveActivity.openMoveActivity(this, imageEntities);
                break;
            case R.id.select_more_favorite:
                ImageOperationUtils.setFavorite(AlbumImageActivity.this, mAdapter.getSelectionManager().getSelectedItems(), !isAllFavorite);
                mAdapter.exitSelectMode();
                break;
            case R.id.select_more_delete:
                ImageOperationUtils.moveToTrash(this, mAdapter.getSelectionManager().getSelectedItems(),
                        new AlbumImageUpdateCallback(this));
                return;
            case R.id.select_more_details:
                // Details and set-as use the first selected item. Calling get(0) needs a non-empty
                // selection, which the select_menu guard in onClick checks before the menu can
                // open.
                ImageEntity imageEntity = mAdapter.getSelectionManager().getSelectedItems().get(0);
                DetailActivity.openDetailActivity(this, imageEntity);
                break;
            case R.id.select_more_puzzle:
                ArrayList<ImageEntity> images = new ArrayList<>(mAdapter.getSelectionManager().getSelectedItems());
                ImageOperationUtils.pickImages(this, images);
                mAdapter.exitSelectMode();
                break;
             case R.id.select_more_set_as:
                 ImageOperationUtils.setAsPicture(this, mAdapter.getSelectionManager().getSelectedItems().get(0));
                 break;
        }
    }

    @Override
    protected void onDestroy() {
        MainThreadDispatcher.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Either bus event re-runs the background query, and onLoadEnded then replaces the adapter's
     * groups.
     */
    @Subscribe
    public void onDataChange(PositionedEntity positionedEntity) {
        TaskExecutor.getPoolExecutor().execute(this);
    }

    @Subscribe
    public void onDataChange(AlbumChangeEvent albumChangeEvent) {
        TaskExecutor.getPoolExecutor().execute(this);
    }

    /**
     * reset title when enter or leave select mode
     */
    private void resetTitleState() {
        mSelectCount.setText("0");
        mSelectAll.setSelected(false);
    }

    @Override
    public void onSelectStateChanged(boolean openSelect) {
        if (openSelect) {
            // Moves the flipper one child forward when select mode opens and one back when it
            // closes. Afterwards, resetTitleState zeroes the count and clears select-all.
            mTitleViewFlipper.showNext();
        } else {
            mTitleViewFlipper.showPrevious();
        }
        resetTitleState();
    }

    @Override
    public void onSelectSizeChanged(int size) {
        mSelectCount.setText(getString(R.string.selected_count, size));
        // With 12 selected out of a countItems() of 12, the select-all button is marked selected.
        // With 11, it is cleared.
        boolean isSelectAll = size == mAdapter.countItems();
        refreshAllSelectState(isSelectAll);
        isAllFavorite = mAdapter.getSelectionManager().areAllCollected();
    }

    @Override
    public void onSelectItemChange() {
        mAdapter.notifyCheckChanged();
    }

    private void refreshAllSelectState(boolean selectAll) {
        mSelectAll.setSelected(selectAll);
    }

    @Subscribe
    public void onViewSizeChange(PositionHolder holder) {
        // The holder's position is turned into a span count by MenuUtils. Cached sections are
        // cleared so the adapter recomputes them for the new column count.
        int spanSize = MenuUtils.getSpanCount(this, holder.position);
        mLayoutManager.setSpanCount(spanSize);
        mAdapter.clearSections();
    }

    private void setLayoutManager() {
        GallerySettings.getInstance();
        // The stored column setting is converted to a span count, the same way onViewSizeChange
        // does for a newly chosen size.
        int columnSize = GallerySettings.getColumnsSize();
        int spanSize = MenuUtils.getSpanCount(this, columnSize);
        mLayoutManager = new GridLayoutManager(mRecyclerView.getContext(), spanSize);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.setSpanSizeLookup(new AlbumImageActivitySpanSizeLookup(this));
    }

    private void showPopUp(View view) {
        // The popup and its view are rebuilt on each open, and all clickable items point back to
        // onClick.
        mPopupWindow = new MainPopupWindow(this);
        View pop = LayoutInflater.from(this).inflate(R.layout.popup_picture_menu, null);
        pop.findViewById(R.id.popup_editor).setOnClickListener(this);
        TextView setViewSize = pop.findViewById(R.id.popup_view_size);
        setViewSize.setOnClickListener(this);
        pop.findViewById(R.id.popup_play_slide).setOnClickListener(this);
        pop.findViewById(R.id.popup_setting).setOnClickListener(this);
        // The add-photo entry is only enabled for groups that GalleryGroups does not report as
        // preset.
        if (!GalleryGroups.isPresetGroup(groupEntity)) {
            pop.findViewById(R.id.popup_add_photo).setVisibility(View.VISIBLE);
            pop.findViewById(R.id.popup_add_photo).setOnClickListener(this);
        }
        // Search and view-mode entries are always hidden on this screen.
        pop.findViewById(R.id.popup_search).setVisibility(View.GONE);
        pop.findViewById(R.id.popup_view_mode).setVisibility(View.GONE);
        setViewSize.setCompoundDrawables(null, null, MenuUtils.getMenuRightDrawable(this), null);
        mPopupWindow.show(view, pop);
    }

    @Override
    public void onBackPressed() {
        // Back leaves select mode first, and only ends the activity when no selection is active.
        if (mAdapter.getSelectionManager().isSelectMode()) {
            mAdapter.exitSelectMode();
        } else {
            AndroidUtil.end(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // `&&` binds tighter than `||`. So request code 1 triggers a rescan with any result, while
        // codes 2 and 3 need RESULT_OK. Codes 6, 7 and 8 with RESULT_OK only leave select mode.
        if ((requestCode == 3 || requestCode == 2) && resultCode == RESULT_OK
                || requestCode == 1) {
            MediaScanner.getInstance().refreshAsync();
        } else if (resultCode == RESULT_OK &&
                (requestCode == 6
                        || requestCode == 7
                        || requestCode == 8)) {
            mAdapter.exitSelectMode();
        }
    }

    @Override
    public void run() {
        // Runs on the pool thread. The result is posted through runOnUiThread because the adapter
        // and views may only be touched on the main thread.
        final List<ImageGroupEntity> entities = GalleryDatabase.getInstance().queryGroupImages(groupEntity);
        this.runOnUiThread(new AlbumImageLoadEndedRunnable(this, entities));
    }
}
