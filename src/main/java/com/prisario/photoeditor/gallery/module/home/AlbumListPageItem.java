/*
 * Shows the albums as a vertical list, with a popup main menu and a title bar for selecting
 * several albums at once. Calling load() from the base class runs loadInBackground on a pool
 * thread to fetch the groups, and onLoadEnded then hands them to the adapter on the UI thread. The
 * page registers for bus events when attached and unregisters when detached, and each subscribed
 * event triggers another reload. The GroupSelector is shared with the adapter and calls back into
 * this page when the mode or the count changes, which keeps the counter, the select-all icon and
 * the menu in sync.
 */
package com.prisario.photoeditor.gallery.module.home;

import android.graphics.LightingColorFilter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.prisario.photoeditor.gallery.activity.DetailAlbumActivity;
import com.prisario.photoeditor.gallery.activity.GalleryMainActivity;
import com.prisario.photoeditor.gallery.activity.GallerySettingActivity;
import com.prisario.photoeditor.gallery.activity.PhotoPreviewActivity;
import com.prisario.photoeditor.gallery.activity.SearchActivity;
import com.prisario.photoeditor.gallery.adapter.AlbumListAdapter;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.dialog.AlbumSelectStateMenu;
import com.prisario.photoeditor.gallery.dialog.AlbumSortPopup;
import com.prisario.photoeditor.gallery.dialog.AlbumViewAsPopup;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.group.GalleryGroups;
import com.prisario.photoeditor.gallery.group.GroupSelector;
import com.prisario.photoeditor.gallery.group.OnSelectChangeListener;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;
import com.prisario.photoeditor.gallery.module.event.AlbumChangeEvent;
import com.prisario.photoeditor.gallery.module.event.ClearState;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.Placeholder;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.util.ImageOperationUtils;
import com.prisario.photoeditor.gallery.util.MenuUtils;
import com.prisario.photoeditor.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.photoeditor.gallery.view.recyclerview.ItemTouchCallback;
import com.lb.library.AndroidUtil;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class AlbumListPageItem extends ParentPagerItem implements OnSelectChangeListener {
    /**
     * Holds the select mode and the selected groups. The adapter receives the same instance, and
     * this page is its listener.
     */
    private GroupSelector mAlbumSelector;
    AlbumListAdapter mAlbumAdapter;
    private ItemTouchHelper mItemTouchHelper;
    private GalleryRecyclerView mContentRecyclerView;
    private ImageView mSelectAll;
    private TextView mSelectCount;
    private ImageView mSelectMenu;
    private ItemTouchCallback mDragCallback;
    /**
     * Kept in a field so that onSelectMenuClick can close the menu once one of its items is
     * tapped.
     */
    private AlbumSelectStateMenu mSelectedMenu;

    /**
     * initView must run before initData, because initData uses the recycler view, the drag
     * callback and the touch helper that initView creates.
     */
    public AlbumListPageItem(BaseActivity activity) {
        super(activity);
        this.initView();
        this.initData();
    }

    private void initData() {
        // The selector is created first because the adapter's constructor takes it. The listener
        // is attached only after the adapter exists, since the callbacks refresh the adapter.
        this.mAlbumSelector = new GroupSelector();
        this.mContentRecyclerView.setHasFixedSize(false);
        int pad = DensityUtils.dp2px(mActivity, 2.0f);
        this.mContentRecyclerView.setPadding(pad, pad, pad, pad);
        // The layout manager is set before the adapter. This call also uses mDragCallback, which
        // initView built.
        this.setLayoutManager();
        this.mAlbumAdapter = new AlbumListAdapter(mActivity, this.mItemTouchHelper, this.mContentRecyclerView,
                this.mAlbumSelector);
        this.mAlbumAdapter.setGridMode(false);
        this.mContentRecyclerView.setAdapter(this.mAlbumAdapter);
        this.mAlbumSelector.setListener(this);
    }

    private void initView() {
        // The menu is inflated without a parent and is handed to a popup later through
        // getMainMenuView. Every item routes its clicks to onClick.
        this.mMainMenuView = this.mActivity.getLayoutInflater().inflate(R.layout.popup_album_menu, null);
        this.mMainMenuView.findViewById(R.id.popup_search).setOnClickListener(this);
        this.mMainMenuView.findViewById(R.id.popup_editor).setOnClickListener(this);
        this.mMainMenuView.findViewById(R.id.popup_collage).setVisibility(View.VISIBLE);
        this.mMainMenuView.findViewById(R.id.popup_collage).setOnClickListener(this);
        this.mMainMenuView.findViewById(R.id.popup_create_album).setOnClickListener(this);
        this.mMainMenuView.findViewById(R.id.popup_setting).setOnClickListener(this);
        this.mMainMenuView.findViewById(R.id.popup_play_slide).setOnClickListener(this);

        TextView viewAs = mMainMenuView.findViewById(R.id.popup_view_as);
        TextView viewSort = mMainMenuView.findViewById(R.id.popup_view_sort);
        viewAs.setOnClickListener(this);
        viewSort.setOnClickListener(this);
        viewAs.setCompoundDrawables(null, null, MenuUtils.getMenuRightDrawable(mActivity), null);
        viewSort.setCompoundDrawables(null, null, MenuUtils.getMenuRightDrawable(mActivity), null);

        // initView sets these views before attachToParent runs, so the base class's lazy setup,
        // which only runs while mContentView is null, never replaces them.
        mOperationTitleView = mActivity.getLayoutInflater().inflate(R.layout.layout_album_title_operation, null);
        this.mSelectAll = this.mOperationTitleView.findViewById(R.id.select_all);
        mSelectAll.setOnClickListener(this);
        this.mSelectCount = this.mOperationTitleView.findViewById(R.id.select_count);
        this.mOperationTitleView.findViewById(R.id.select_delete).setOnClickListener(this);
        this.mSelectMenu = this.mOperationTitleView.findViewById(R.id.select_menu);
        this.mSelectMenu.setOnClickListener(this);

        this.mContentView = this.mActivity.getLayoutInflater().inflate(R.layout.layout_album_page_item, null);
        this.mContentRecyclerView = this.mContentView.findViewById(R.id.recyclerview);
        this.mContentRecyclerView.setFastScrollVisibility(false);
        // The same touch helper is attached to the list here and also given to the adapter in
        // initData.
        this.mDragCallback = new ItemTouchCallback(new AlbumListSelectableFilter(this));
        mItemTouchHelper = new ItemTouchHelper(mDragCallback);
        this.mItemTouchHelper.attachToRecyclerView(mContentRecyclerView);

        ImageView mButtonView = this.mContentView.findViewById(R.id.new_album_button);
        // The LightingColorFilter multiplies each colour channel of the icon by the blue colour's
        // channel and adds 1, which tints the button.
        mButtonView.setColorFilter(new LightingColorFilter(mActivity.getResources().getColor(R.color.this_blue), 1));
        mButtonView.setOnClickListener(this);

        View mEmptyView = this.mContentView.findViewById(R.id.empty_view);
        TextView message = mEmptyView.findViewById(R.id.empty_message);
        TextView messageInfo = mEmptyView.findViewById(R.id.empty_message_info);
        message.setText(mActivity.getString(R.string.image_no_items));
        messageInfo.setText(mActivity.getString(R.string.image_no_items_info));
        // Registered as the recycler view's empty view, so the "no items" messages are tied to an
        // empty album list.
        this.mContentRecyclerView.setEmptyView(mEmptyView);
    }

    /**
     * Reached through onClick's default branch for items of the selection menu. get(0) depends on
     * that menu opening only when the selection is non-empty, and onSelectSizeChanged disables it
     * for more than one, so exactly one album is acted on. Details ends select mode, while rename
     * leaves it on.
     */
    private void onSelectMenuClick(View click) {
        if (mSelectedMenu != null) {
            mSelectedMenu.closePop();
        }
        switch (click.getId()) {
            case R.id.select_more_details:
                DetailAlbumActivity.openDetailAlbumActivity(mActivity, mAlbumSelector.getSelectedGroups().get(0), true);
                stopSelectModel();
                return;
            case R.id.select_more_rename:
                showEditDialog(mAlbumSelector.getSelectedGroups().get(0));
                return;
            default:
                return;
        }
    }

    private void refreshAllSelectState(boolean isSelectedAll) {
        this.mSelectAll.setSelected(isSelectedAll);
    }

    private void resetTitleState() {
        // This writes a raw "0", while onSelectSizeChanged later writes the formatted
        // selected_count string.
        this.mSelectCount.setText("0");
        this.mSelectAll.setSelected(false);
        this.mSelectMenu.setAlpha(1.0f);
        this.mSelectMenu.setClickable(true);
    }


    private void setLayoutManager() {
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false means the list is not reversed.
        this.mContentRecyclerView.setLayoutManager(new LinearLayoutManager(this.mContentRecyclerView.getContext(), 1, false));
        this.mDragCallback.disableLongPressDrag();
    }

    private void startSelectModel() {
        this.mAlbumSelector.setSelectMode(true);
        // The refresh redraws the rows so they reflect the new mode.
        this.mAlbumAdapter.refresh();
    }


    @Override
    public void attachToParent(ViewGroup frameLayout) {
        // The page registers before super.attachToParent, which calls load(), so events posted
        // while the first load runs are not missed.
        MainThreadDispatcher.getInstance().register(this);
        super.attachToParent(frameLayout);
    }

    /**
     * If select mode is off, it is switched on first. Selecting all copies the adapter's groups so
     * that removing entries leaves the adapter's list untouched. Groups with ids 5, 2 or 7 are
     * then dropped, so groups with ids 1, 2 and 3 give a selection of 1 and 3. Deselecting clears
     * the selection.
     */
    public void changeAllSelected(boolean isSelected) {
        if (!this.mAlbumSelector.isSelectMode()) {
            this.mAlbumSelector.setSelectMode(true);
        }
        if (isSelected) {
            List<GroupEntity> list = new ArrayList<>(this.mAlbumAdapter.getGroups());
            Iterator<GroupEntity> iterator = list.iterator();
            while (iterator.hasNext()) {
                GroupEntity groupEntity = iterator.next();
                // Groups of these types are left out of select-all
                if (groupEntity.getId() == 5 || groupEntity.getId() == 2 || groupEntity.getId() == 7) {
                    iterator.remove();
                }
            }
            this.mAlbumSelector.replaceSelection(list);
        } else {
            this.mAlbumSelector.clearSelection();
        }
        this.mAlbumAdapter.refresh();
    }

    @Override
    public void detachFromParent() {
        // Unregistering first stops bus events from reloading a page that is about to be removed.
        MainThreadDispatcher.getInstance().unregister(this);
        super.detachFromParent();
    }


    @Override
    protected Object loadInBackground() {
        return GalleryGroups.getGroups(mActivity);
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press when it only leaves select mode, and false lets
        // the host handle it.
        if (!this.mAlbumSelector.isSelectMode()) {
            return false;
        }
        this.stopSelectModel();
        return true;
    }

    @Override
    public void onClick(View click) {
        switch (click.getId()) {
            case R.id.new_album_button:
                if (this.mAlbumAdapter.getGroups().isEmpty()) {
                    ToastUtil.show(mActivity, R.string.not_play_edit);
                    return;
                } else {
                    this.showNewAlbumDialog();
                    return;
                }
            case R.id.popup_search:
                this.mPopupWindow.closePop();
                AndroidUtil.start(mActivity, SearchActivity.class);
                return;
            case R.id.popup_editor:
                this.mPopupWindow.closePop();
                if (this.mAlbumAdapter.getGroups().isEmpty()) {
                    ToastUtil.show(mActivity, R.string.not_play_edit);
                    return;
                } else {
                    this.startSelectModel();
                    return;
                }
            case R.id.popup_collage:
                this.mPopupWindow.closePop();
                if (this.mAlbumAdapter.getGroups().isEmpty()) {
                    ToastUtil.show(mActivity, R.string.not_play_edit);
                    return;
                } else {
                    ImageOperationUtils.pickImages(mActivity, new ArrayList<ImageEntity>());
                    return;
                }
            case R.id.popup_create_album:
                this.mPopupWindow.closePop();
                if (this.mAlbumAdapter.getGroups().isEmpty()) {
                    ToastUtil.show(mActivity, R.string.not_play_edit);
                    return;
                } else {
                    this.showNewAlbumDialog();
                    return;
                }
            case R.id.popup_setting:
                this.mPopupWindow.closePop();
                GallerySettingActivity.openSetting(mActivity);
                return;
            case R.id.popup_play_slide:
                // All images are queried before the popup closes. An empty result shows a toast
                // instead of starting the slideshow.
                List<ImageEntity> Images = GalleryDatabase.getInstance().queryAllImages();
                this.mPopupWindow.closePop();
                if (Images.size() == 0) {
                    ToastUtil.show(mActivity, R.string.not_play_slide);
                    return;
                } else {
                    PhotoPreviewActivity.openSlideActivity(mActivity, Images, null);
                    return;
                }
            case R.id.popup_view_as:
                this.mPopupWindow.closePop();
                new AlbumViewAsPopup(mActivity).show(this.mPopupWindow.mParentView);
                return;
            case R.id.popup_view_sort:
                this.mPopupWindow.closePop();
                new AlbumSortPopup(mActivity).show(this.mPopupWindow.mParentView);
                return;
            case R.id.select_all:
                // The button's current selected state is inverted to choose between select-all and
                // clear. refreshAllSelectState keeps that state correct as the count changes.
                this.changeAllSelected(!click.isSelected());
                return;
            case R.id.select_delete:
                List<GroupEntity> groupEntities = this.mAlbumSelector.getSelectedGroups();
                if (groupEntities.isEmpty()) {
                    ToastUtil.show(mActivity, R.string.selected_bucket);
                    return;
                }
                // Every image in every selected group is moved to the trash. The listener wraps
                // this page and is passed as the completion callback.
                ImageOperationUtils.moveToTrash(mActivity, GalleryDatabase.getInstance().queryImagesInGroups(groupEntities), new AlbumListStopSelectListener(this));
                return;
            case R.id.select_menu:
                List<GroupEntity> selectedGroups = this.mAlbumSelector.getSelectedGroups();
                if (selectedGroups.isEmpty()) {
                    ToastUtil.show(mActivity, R.string.selected_bucket);
                    return;
                }
                mSelectedMenu = new AlbumSelectStateMenu(mActivity, this, selectedGroups);
                mSelectedMenu.show(click);
                return;
            default:
                // Ids not matched above are assumed to come from the selection menu built with
                // this page as its listener.
                onSelectMenuClick(click);
        }
    }

    @Subscribe
    public void onDataChange(PositionedEntity positionedEntity) {
        this.load();
    }

    @Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        this.load();
    }

    @Subscribe
    public void onHideLocation(ClearState event) {
        this.load();
    }

    @Override
    protected void onLoadEnded(Object data) {
        // data is the list returned by loadInBackground, passed through PagerLoadEndRunnable.
        this.mAlbumAdapter.setGroups((List) data);
    }

    @Override
    public void onSelectSizeChanged(int count) {
        this.mSelectCount.setText(mActivity.getString(R.string.selected_count, count));
        this.refreshAllSelectState(count == this.mAlbumAdapter.getSelectableCount());
        if (count > 1) {
            this.mSelectMenu.setAlpha(0.3f);
            this.mSelectMenu.setClickable(false);
            return;
        }
        this.mSelectMenu.setAlpha(1.0f);
        this.mSelectMenu.setClickable(true);
    }

    @Override
    public void onSelectStateChanged(boolean isSelected) {
        ((GalleryMainActivity) this.mActivity).changeTitleView(isSelected);
        this.resetTitleState();
        this.mAlbumAdapter.refresh();
        if (isSelected) {
            this.mContentView.findViewById(R.id.new_album_view).setVisibility(View.GONE);
        } else {
            this.mContentView.findViewById(R.id.new_album_view).setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onSortTypeChange(Placeholder Placeholder) {
        this.load();
    }

    @Override
    public void stopSelectModel() {
        this.mAlbumSelector.setSelectMode(false);
        this.mAlbumAdapter.refresh();
    }
}
