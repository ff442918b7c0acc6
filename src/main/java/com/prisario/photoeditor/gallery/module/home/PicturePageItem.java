/*
 * Builds the all-pictures page of the gallery's main pager: a grid of images grouped under sticky
 * headers, an options popup and a select-mode title bar. loadInBackground queries all image
 * groups, and onLoadEnded gives the result to the adapter. Bus events received while the page is
 * attached trigger a reload or a new column count. Selection runs through the adapter's selection
 * manager, whose callbacks return to this class to update the title bar. PictureScrollRunnable,
 * PictureSpanSizeLookup and PictureStopSelectListener read and write this page's package-private
 * fields.
 */
package com.prisario.photoeditor.gallery.module.home;

import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.activity.DetailActivity;
import com.prisario.photoeditor.gallery.activity.GalleryMainActivity;
import com.prisario.photoeditor.gallery.activity.GallerySettingActivity;
import com.prisario.photoeditor.gallery.activity.MoveActivity;
import com.prisario.photoeditor.gallery.activity.PhotoPreviewActivity;
import com.prisario.photoeditor.gallery.activity.SearchActivity;
import com.prisario.photoeditor.gallery.activity.ShareActivity;
import com.prisario.photoeditor.gallery.adapter.PictureAdapter;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.dialog.PictureSelectStateMenu;
import com.prisario.photoeditor.gallery.dialog.PictureSlideModePopup;
import com.prisario.photoeditor.gallery.dialog.PictureViewSizePopup;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.group.SelectionListener;
import com.prisario.photoeditor.gallery.module.event.AlbumChangeEvent;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionHolder;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.module.event.RefreshState;
import com.prisario.photoeditor.gallery.module.event.ResetState;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;
import com.prisario.photoeditor.gallery.util.GallerySettings;
import com.prisario.photoeditor.gallery.util.ImageOperationUtils;
import com.prisario.photoeditor.gallery.util.MenuUtils;
import com.prisario.photoeditor.gallery.view.recyclerview.ItemSpacingDecoration;
import com.prisario.photoeditor.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.photoeditor.gallery.view.recyclerview.StickyHeaderDecoration;
import com.prisario.photoeditor.gallery.view.refreshview.RefreshLayout;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

/**
 * 所有图片页面项
 */
public class PicturePageItem extends ParentPagerItem implements SelectionListener {
    /**
     * Created once in initData. The span lookup and the helper runnables and callbacks read it
     * directly.
     */
    PictureAdapter mAdapter;
    /**
     * The most recent select-state popup. It is null until the select menu first opens, and it is
     * closed before any of its actions run.
     */
    private PictureSelectStateMenu mSelectedMenu;
    private ImageView mSelectAll;
    private TextView mSelectCount;
    /**
     * Cached from areAllCollected on each selection size change. The favorite action passes its
     * negation to setFavorite, so true here sends false.
     */
    private boolean isAllFavorite;
    /**
     * Set as the recycler's empty view only after a load ends, either directly in onLoadEnded or
     * by PictureScrollRunnable.
     */
    View mEmptyView;
    /**
     * onViewSizeChange changes its span count in place, and the span lookup reads it on every
     * call.
     */
    GridLayoutManager mLayoutManager;
    GalleryRecyclerView mRecyclerView;
    /**
     * Wraps the recycler as its child. After each load it receives the adapter's selected and
     * unselected counts.
     */
    private RefreshLayout mTotalSize;
    /**
     * True at start and after ResetState or RefreshState. While it is true, the next onLoadEnded
     * posts PictureScrollRunnable, which sets it to false, so other reloads leave the scroll
     * position alone.
     */
    boolean isScrollToBottom = true;

    /**
     * initView must run first, because initData sets the layout manager and adapter on the
     * recycler that initView looks up.
     */
    public PicturePageItem(BaseActivity activity) {
        super(activity);
        initView();
        initData();
    }

    /**
     * The adapter starts without data, and onLoadEnded fills it. Registering this page as the
     * selection listener is what sends selection callbacks to the methods below. The sticky header
     * decoration is added after the adapter exists because it is built from the adapter.
     */
    private void initData() {
        setLayoutManager();
        if (mAdapter == null) {
            mAdapter = new PictureAdapter(mActivity, null);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.getSelectionManager().setListener(this);
        }
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mActivity, mAdapter));
    }

    private void initView() {
        // Every options entry sends its click to onClick, and the collage entry is also made
        // visible here.
        mMainMenuView = mActivity.getLayoutInflater().inflate(R.layout.popup_picture_menu,null);
        mMainMenuView.findViewById(R.id.popup_search).setOnClickListener(this);
        mMainMenuView.findViewById(R.id.popup_editor).setOnClickListener(this);
        TextView tvViewSize = mMainMenuView.findViewById(R.id.popup_view_size);
        mMainMenuView.findViewById(R.id.popup_play_slide).setOnClickListener(this);
        mMainMenuView.findViewById(R.id.popup_setting).setOnClickListener(this);
        mMainMenuView.findViewById(R.id.popup_collage).setVisibility(View.VISIBLE);
        mMainMenuView.findViewById(R.id.popup_collage).setOnClickListener(this);
        TextView tvViewMode = mMainMenuView.findViewById(R.id.popup_view_mode);
        tvViewMode.setOnClickListener(this);
        // The view mode and view size entries each open a second popup and carry a right-side
        // drawable.
        tvViewMode.setCompoundDrawables(null, null, MenuUtils.getMenuRightDrawable(mActivity), null);
        tvViewSize.setOnClickListener(this);
        tvViewSize.setCompoundDrawables(null, null, MenuUtils.getMenuRightDrawable(mActivity), null);

        // The select-mode title bar holds select all, the count, delete, share and the more menu,
        // all handled in onClick.
        mOperationTitleView = mActivity.getLayoutInflater().inflate(R.layout.layout_title_operation,null);
        mSelectAll = mOperationTitleView.findViewById(R.id.select_all);
        mSelectAll.setOnClickListener(this);
        mSelectCount = mOperationTitleView.findViewById(R.id.select_count);
        mOperationTitleView.findViewById(R.id.select_delete).setOnClickListener(this);
        mOperationTitleView.findViewById(R.id.select_share).setOnClickListener(this);
        mOperationTitleView.findViewById(R.id.select_menu).setOnClickListener(this);

        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_picture_page_item, null);
        mRecyclerView = mContentView.findViewById(R.id.recyclerview);
        mRecyclerView.addItemDecoration(new ItemSpacingDecoration(2));
        // Starts GONE, and no code in this class sets its visibility again.
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView = mContentView.findViewById(R.id.empty_view);
        ((TextView) mEmptyView.findViewById(R.id.empty_message)).setText(mActivity.getString(R.string.image_no_items));
        ((TextView) mEmptyView.findViewById(R.id.empty_message_info)).setText(mActivity.getString(R.string.image_no_items_info));
        mTotalSize = mContentView.findViewById(R.id.photo_refresh_view);
        mTotalSize.setChildView(mRecyclerView);
    }

    /**
     * Reached through onClick's default branch for the ids of the select-state menu, which is
     * built with this page. onClick refuses an empty selection before that menu opens, so the
     * get(0) calls here always find an item. Favorite and puzzle leave select mode afterwards;
     * add-to, details and set-as stay in it.
     */
    private void onSelectMenuClick(View view) {
        if (mSelectedMenu != null) mSelectedMenu.closePop();
        switch (view.getId()) {
            case R.id.select_more_add_to://加入
                // The selection is copied into a new list before it goes to MoveActivity. Puzzle
                // copies it the same way, while favorite passes getSelectedItems' result directly.
                MoveActivity.openMoveActivity(mActivity, new ArrayList<>(mAdapter.getSelectionManager().getSelectedItems()));
                break;
            case R.id.select_more_details://详情
                DetailActivity.openDetailActivity(mActivity, mAdapter.getSelectionManager().getSelectedItems().get(0));
                break;
            case R.id.select_more_favorite://收藏
                List<ImageEntity> cs = mAdapter.getSelectionManager().getSelectedItems();
                ImageOperationUtils.setFavorite(mActivity, cs, !isAllFavorite);
                mAdapter.exitSelectMode();
                break;
            case R.id.select_more_puzzle://拼图
                List<ImageEntity> imageEntities = new ArrayList<>(mAdapter.getSelectionManager().getSelectedItems());
                ImageOperationUtils.pickImages(mActivity, imageEntities);
                mAdapter.exitSelectMode();
                break;
            case R.id.select_more_set_as://设置为
                cs = mAdapter.getSelectionManager().getSelectedItems();
                ImageOperationUtils.setAsPicture(mActivity, cs.get(0));
                break;
        }
    }

    private void refreshAllSelectState(boolean isAll) {
        mSelectAll.setSelected(isAll);
    }

    private void resetTitleState() {
        // Sets the literal "0" rather than the selected_count format used in onSelectSizeChanged.
        mSelectCount.setText("0");
        mSelectAll.setSelected(false);
    }

    private void setLayoutManager() {
        // The column count comes from the saved column-size setting through MenuUtils, the same
        // mapping onViewSizeChange applies to a new choice.
        int columnCount = MenuUtils.getSpanCount(mActivity, GallerySettings.getInstance().getColumnsSize());
        mLayoutManager = new GridLayoutManager(mRecyclerView.getContext(), columnCount);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Header rows span the full width, and every other cell takes one column.
        mLayoutManager.setSpanSizeLookup(new PictureSpanSizeLookup(this));
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        // The bus handlers below fire only while the page is attached. detachFromParent
        // unregisters before the parent detach runs.
        MainThreadDispatcher.getInstance().register(this);
    }

    @Override
    public void detachFromParent() {
        MainThreadDispatcher.getInstance().unregister(this);
        super.detachFromParent();
    }

    @Override
    protected Object loadInBackground() {
        return GalleryDatabase.getInstance().queryAllImageGroups();
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only to leave select mode; otherwise it returns false and stays
        // unhandled.
        if (mAdapter.getSelectionManager().isSelectMode()) {
            mAdapter.exitSelectMode();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_collage:
                // Each options entry closes the main popup before acting, even when it then stops
                // at a toast.
                mPopupWindow.closePop();
                // With zero images, collage, select and slideshow stop at a toast; with one or
                // more images they proceed.
                if (mAdapter.getAllImages().size() == 0) {
                    ToastUtil.show(mActivity, R.string.not_play_edit);
                    return;
                }
                // An empty list starts picking with nothing preselected, unlike the puzzle action,
                // which passes the current selection.
                ImageOperationUtils.pickImages(mActivity, new ArrayList<>());
                break;
            case R.id.popup_editor://选择
                mPopupWindow.closePop();
                if (mAdapter.getAllImages().size() == 0) {
                    ToastUtil.show(mActivity, R.string.not_play_edit);
                    return;
                }
                mAdapter.enterSelectMode();
                break;
            case R.id.popup_play_slide://幻灯片
                mPopupWindow.closePop();
                if (mAdapter.getAllImages().size() == 0) {
                    ToastUtil.show(mActivity, R.string.not_play_slide);
                    return;
                }
                PhotoPreviewActivity.openSlideActivity(mActivity, mAdapter.getAllImages(), null);
                break;
            case R.id.popup_search://搜索
                mPopupWindow.closePop();
                AndroidUtil.start(mActivity, SearchActivity.class);
                break;
            case R.id.popup_setting://设置
                mPopupWindow.closePop();
                GallerySettingActivity.openSetting(mActivity);
                break;
            case R.id.popup_view_mode://查看方式
                mPopupWindow.closePop();
                PictureSlideModePopup modePopup = new PictureSlideModePopup(mActivity);
                modePopup.show(mPopupWindow.mParentView);
                break;
            case R.id.popup_view_size://查看尺寸
                mPopupWindow.closePop();
                PictureViewSizePopup sizePopup = new PictureViewSizePopup(mActivity);
                sizePopup.show(mPopupWindow.mParentView);
                break;
            case R.id.select_all:
                // Toggles from the button's own state: it passes false when the button shows all
                // selected and true otherwise.
                mAdapter.setSelectMode(!v.isSelected());
                break;
            case R.id.select_delete:
                // A copy of the selection goes to the trash. When that task finishes,
                // PictureStopSelectListener leaves select mode.
                List<ImageEntity> imageEntities = new ArrayList<>(mAdapter.getSelectionManager().getSelectedItems());
                if (imageEntities.isEmpty()) {
                    ToastUtil.show(mActivity, R.string.selected_picture);
                    return;
                }
                ImageOperationUtils.moveToTrash(mActivity, imageEntities, new PictureStopSelectListener(this));
                break;
            case R.id.select_menu:
                // An empty selection shows a toast instead of the menu, so the first-item lookups
                // in onSelectMenuClick never see an empty list.
                if (mAdapter.getSelectionManager().getSelectedItems().isEmpty()) {
                    ToastUtil.show(mActivity, R.string.selected_picture);
                    return;
                }
                mSelectedMenu = new PictureSelectStateMenu(mActivity, this, mAdapter.getSelectionManager());
                mSelectedMenu.show(v);
                break;
            case R.id.select_share:
                if (mAdapter.getSelectionManager().getSelectedItems().isEmpty()) {
                    ToastUtil.show(mActivity, R.string.selected_picture);
                    return;
                }
                // Share receives the full image list together with the selection manager, not just
                // the selected items.
                ShareActivity.share(mActivity, mAdapter.getAllImages(), mAdapter.getSelectionManager());
                break;
            default:
                // Ids not matched above, such as the select-state menu's entries, go to
                // onSelectMenuClick.
                onSelectMenuClick(v);
                break;
        }
    }

    /**
     * Changes to single entries and to albums reload and keep the current scroll position, while
     * ResetState also requests a scroll to one end.
     */
    @com.squareup.otto.Subscribe
    public void onDataChange(PositionedEntity entity) {
        load();
    }

    @com.squareup.otto.Subscribe
    public void onDataChange(ResetState tips) {
        isScrollToBottom = true;
        load();
    }

    @com.squareup.otto.Subscribe
    public void onDataChange(AlbumChangeEvent tips) {
        load();
    }

    @Override
    protected void onLoadEnded(Object data) {
        // The loaded data is cast to a raw List and replaces the adapter's groups.
        mAdapter.setGroups((List) data);
        if (isScrollToBottom) {
            // Posting makes the scroll run on a later pass of the UI thread's queue rather than
            // inside this call. The runnable also attaches the empty view.
            mRecyclerView.post(new PictureScrollRunnable(this));
        } else {
            mRecyclerView.setEmptyView(mEmptyView);
        }
        // Refreshed on every load, whether or not a scroll was posted.
        mTotalSize.refreshData(mAdapter.getSelectedCount(), mAdapter.getUnselectedCount());
    }

    @Override
    public void onSelectItemChange() {
        mAdapter.notifyCheckChanged();
    }

    @Override
    public void onSelectSizeChanged(int selectSize) {
        // For example, with 12 items and 12 selected, select all shows as selected; with 11
        // selected it does not.
        mSelectCount.setText(mActivity.getString(R.string.selected_count, selectSize));
        refreshAllSelectState(selectSize == mAdapter.countItems());
        isAllFavorite = mAdapter.getSelectionManager().areAllCollected();
    }

    @Override
    public void onSelectStateChanged(boolean isSelectState) {
        ((GalleryMainActivity) mActivity).changeTitleView(isSelectState);
        // The title bar resets both on entering and on leaving select mode, so each new session
        // starts at "0".
        resetTitleState();
    }

    @com.squareup.otto.Subscribe
    public void onSlideModeChange(RefreshState refreshState) {
        // A slide-mode change reloads and scrolls to one end, the same as ResetState.
        isScrollToBottom = true;
        load();
    }

    @com.squareup.otto.Subscribe
    public void onViewSizeChange(PositionHolder holder) {
        // holder.position is the chosen size, mapped to columns the same way as the saved setting
        // at start-up.
        int columnCount = MenuUtils.getSpanCount(mActivity, holder.position);
        mLayoutManager.setSpanCount(columnCount);
        // A full rebind makes the span lookup recompute header widths for the new column count.
        mAdapter.notifyDataSetChanged();
    }
}
