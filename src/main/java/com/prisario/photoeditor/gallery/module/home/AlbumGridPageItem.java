/*
 * Shows the gallery's albums as one scrolling page: a horizontal strip of groups whose position is
 * 2, placed as the header of a grid holding every other group. Both adapters share one
 * GroupSelector, so selecting, select-all and the selection count span the strip and the grid
 * together. The constructor inflates the views first and then wires the adapters, which need those
 * views. loadInBackground splits the groups in two, and onLoadEnded casts its data back to
 * AlbumGroupData and fills each adapter. Event-bus subscriptions trigger a reload; they are
 * registered on attach and unregistered on detach.
 */
package com.prisario.photoeditor.gallery.module.home;

import android.graphics.LightingColorFilter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.activity.DetailAlbumActivity;
import com.prisario.photoeditor.gallery.activity.GalleryMainActivity;
import com.prisario.photoeditor.gallery.activity.GallerySettingActivity;
import com.prisario.photoeditor.gallery.activity.PhotoPreviewActivity;
import com.prisario.photoeditor.gallery.activity.SearchActivity;
import com.prisario.photoeditor.gallery.adapter.AlbumGridAdapter;
import com.prisario.photoeditor.gallery.adapter.AlbumGridHeaderAdapter;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.dialog.AlbumSelectStateMenu;
import com.prisario.photoeditor.gallery.dialog.AlbumSortPopup;
import com.prisario.photoeditor.gallery.dialog.AlbumViewAsPopup;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.group.GalleryGroups;
import com.prisario.photoeditor.gallery.group.GroupSelector;
import com.prisario.photoeditor.gallery.group.OnSelectChangeListener;
import com.prisario.photoeditor.gallery.module.event.AlbumChangeEvent;
import com.prisario.photoeditor.gallery.module.event.ClearState;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.module.event.Placeholder;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;
import com.prisario.photoeditor.gallery.util.ImageOperationUtils;
import com.prisario.photoeditor.gallery.util.MenuUtils;
import com.prisario.photoeditor.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.photoeditor.gallery.view.recyclerview.ItemSpacingDecoration;
import com.lb.library.AndroidUtil;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenMetrics;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

@SuppressWarnings("unchecked")
public class AlbumGridPageItem extends ParentPagerItem implements OnSelectChangeListener {

    /**
     * Shared by both adapters, with this page as its listener, so selection changes call back
     * onSelectSizeChanged and onSelectStateChanged.
     */
    private GroupSelector mAlbumSelector;
    private GalleryRecyclerView mHeaderRecyclerView;
    private GalleryRecyclerView mContentRecyclerView;
    private ImageView mSelectAll;
    private TextView mSelectCount;
    private AlbumGridAdapter mAlbumAdapter;
    private AlbumGridHeaderAdapter mHeaderAdapter;
    private AlbumSelectStateMenu mSelectedMenu;
    private ImageView mSelectMenu;
    /**
     * Inflated with no parent and handed to the grid adapter as its header, so the horizontal
     * strip scrolls with the grid instead of staying fixed.
     */
    private View mAlbumHeaderView;

    public AlbumGridPageItem(BaseActivity baseActivity) {
        super(baseActivity);
        // initView must run first: initData reads mHeaderRecyclerView, mContentRecyclerView,
        // mContentView and mAlbumHeaderView, which stay null until initView assigns them.
        initView();
        initData();
    }

    private void initData() {
        // Created before either adapter because both constructors take it.
        mAlbumSelector = new GroupSelector();

        // 最上面的相册
        mHeaderAdapter = new AlbumGridHeaderAdapter(mActivity, mAlbumSelector);
        mHeaderAdapter.setEditEnabled(false);
        mHeaderRecyclerView.setHasFixedSize(false);
        mHeaderRecyclerView.setAdapter(mHeaderAdapter);
        mHeaderRecyclerView.addItemDecoration(new ItemSpacingDecoration(4));

        mContentRecyclerView.setHasFixedSize(false);
        mContentRecyclerView.addItemDecoration(new ItemSpacingDecoration(4));
        // The 2dp padding on every side works together with the 4-unit item decoration to set the
        // gap around and between the grid cells.
        int padding = DensityUtils.dp2px(mActivity, 2.0f);
        mContentRecyclerView.setPadding(padding, padding, padding, padding);
        setLayoutManager();

        // 文件夹列表
        mAlbumAdapter = new AlbumGridAdapter(mActivity, mAlbumSelector);
        mAlbumAdapter.setEditable(false);

        // 把顶部相册列表设置到文件夹列表头部
        mAlbumAdapter.setHeaderView(mAlbumHeaderView);
        mContentRecyclerView.setAdapter(mAlbumAdapter);

        // The listener is set only after both adapters exist, because the callbacks refresh them.
        mAlbumSelector.setListener(this);

        // 空布局
        View emptyView = mContentView.findViewById(R.id.empty_view);
        TextView message = emptyView.findViewById(R.id.empty_message);
        TextView messageInfo = emptyView.findViewById(R.id.empty_message_info);
        message.setText(mActivity.getString(R.string.image_no_items));
        messageInfo.setText(mActivity.getString(R.string.image_no_items_info));
        mContentRecyclerView.setEmptyView(emptyView);
    }

    private void initView() {
        // Every menu item routes to this page's onClick; the ids picked out there decide what each
        // one does.
        mMainMenuView = mActivity.getLayoutInflater().inflate(R.layout.popup_album_menu, null);
        mMainMenuView.findViewById(R.id.popup_search).setOnClickListener(this);
        mMainMenuView.findViewById(R.id.popup_editor).setOnClickListener(this);
        // The collage entry is forced visible here, whatever the layout's default visibility.
        mMainMenuView.findViewById(R.id.popup_collage).setVisibility(View.VISIBLE);
        mMainMenuView.findViewById(R.id.popup_collage).setOnClickListener(this);
        mMainMenuView.findViewById(R.id.popup_create_album).setOnClickListener(this);
        mMainMenuView.findViewById(R.id.popup_setting).setOnClickListener(this);
        mMainMenuView.findViewById(R.id.popup_play_slide).setOnClickListener(this);

        TextView tvViewAs = mMainMenuView.findViewById(R.id.popup_view_as);
        TextView tvViewSort = mMainMenuView.findViewById(R.id.popup_view_sort);
        tvViewAs.setOnClickListener(this);
        tvViewSort.setOnClickListener(this);

        // 菜单项右侧图标
        tvViewAs.setCompoundDrawables(null, null, MenuUtils.getMenuRightDrawable(mActivity), null);
        tvViewSort.setCompoundDrawables(null, null, MenuUtils.getMenuRightDrawable(mActivity), null);

        // The selection-mode controls (select all, count, delete, more menu) also route to
        // onClick.
        mOperationTitleView = mActivity.getLayoutInflater().inflate(R.layout.layout_album_title_operation, null);
        mSelectAll = mOperationTitleView.findViewById(R.id.select_all);
        mSelectAll.setOnClickListener(this);
        mSelectCount = mOperationTitleView.findViewById(R.id.select_count);
        mOperationTitleView.findViewById(R.id.select_delete).setOnClickListener(this);
        mSelectMenu = mOperationTitleView.findViewById(R.id.select_menu);
        mSelectMenu.setOnClickListener(this);

        mAlbumHeaderView = mActivity.getLayoutInflater().inflate(R.layout.layout_album_header, null);
        mHeaderRecyclerView = mAlbumHeaderView.findViewById(R.id.recyclerview);

        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_album_page_item, null);
        mContentRecyclerView = mContentView.findViewById(R.id.recyclerview);
        mContentRecyclerView.setFastScrollVisibility(false);
        ImageView imageView = mContentView.findViewById(R.id.new_album_button);
        // LightingColorFilter multiplies each channel by the matching channel of this_blue and
        // then adds 1, which tints the new-album icon toward that color.
        imageView.setColorFilter(new LightingColorFilter(mActivity.getResources().getColor(R.color.this_blue), 1));
        imageView.setOnClickListener(this);
    }

    @Override
    public void attachToParent(ViewGroup viewGroup) {
        // Registration is paired with the unregister in detachFromParent, so the subscribe
        // handlers below fire only while the page is attached.
        MainThreadDispatcher.getInstance().register(this);
        super.attachToParent(viewGroup);
    }

    // 相册管理菜单
    private void onSelectMenuClick(View view) {
        GroupEntity group;
        if (mSelectedMenu != null) {
            mSelectedMenu.closePop();
        }

        switch (view.getId()) {
            case R.id.select_more_details:
                group = mAlbumSelector.getSelectedGroups().get(0);
                DetailAlbumActivity.openDetailAlbumActivity(mActivity, group, true);
                stopSelectModel();
                break;
            case R.id.select_more_rename:
                group = mAlbumSelector.getSelectedGroups().get(0);
                showEditDialog(group);
                break;
        }
    }

    private void refreshAllSelectState(boolean selected) {
        mSelectAll.setSelected(selected);
    }

    private void resetTitleState() {
        // A plain "0" is written here, while onSelectSizeChanged later writes the formatted
        // selected_count string.
        mSelectCount.setText("0");
        mSelectAll.setSelected(false);
        mSelectMenu.setAlpha(1.0f);
        mSelectMenu.setClickable(true);
    }

    private void setLayoutManager() {
        // Orientation 0 makes the header strip horizontal, without reversed layout.
        mHeaderRecyclerView.setLayoutManager(new LinearLayoutManager(mHeaderRecyclerView.getContext(), 0, false));

        // The grid uses 3 columns in landscape and 2 in portrait; AlbumGridSpanLookup receives
        // both this page and the manager to size individual items.
        int spanCount = ScreenMetrics.isLandscape(mActivity) ? 3 : 2;
        GridLayoutManager linearLayoutManager = new GridLayoutManager(mContentRecyclerView.getContext(), spanCount);
        mContentRecyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setSpanSizeLookup(new AlbumGridSpanLookup(this, linearLayoutManager));
    }

    private void startSelectModel() {
        // The mode is switched on before both adapters are refreshed, so they redraw with
        // selection state shown.
        mAlbumSelector.setSelectMode(true);
        mAlbumAdapter.notifyItemsChanged();
        mHeaderAdapter.refreshItems();
    }

    /**
     * Enters select mode if needed. For true, it merges header items and grid groups into a new
     * list, drops groups with id 5 or 2, and makes that the whole selection. Example: header ids
     * [1, 2] and grid ids [5, 7] give a selection of [1, 7]. For false, it clears the selection.
     * Both adapters are refreshed either way.
     */
    public void changeAllSelected(boolean selected) {
        if (!mAlbumSelector.isSelectMode()) {
            mAlbumSelector.setSelectMode(true);
        }
        if (selected) {
            // 全选，跳过 id 为 5 和 2 的分组
            List<GroupEntity> groups = new ArrayList<>(mHeaderAdapter.getItems());
            groups.addAll(mAlbumAdapter.getGroups());
            Iterator<GroupEntity> iterator = groups.iterator();
            while (iterator.hasNext()) {
                GroupEntity group = iterator.next();
                // Groups are kept unless their id is 5 or 2; only those two are removed through
                // the iterator.
                if (!(group.getId() == 5 || group.getId() == 2)) {
                    continue;
                }
                iterator.remove();
            }
            mAlbumSelector.replaceSelection(groups);
        } else {
            // 全不选
            mAlbumSelector.clearSelection();
        }
        mAlbumAdapter.notifyItemsChanged();
        mHeaderAdapter.refreshItems();
    }

    @Override
    public void detachFromParent() {
        MainThreadDispatcher.getInstance().unregister(this);
        super.detachFromParent();
    }

    @Override
    protected Object loadInBackground() {
        // Groups with position 2 go into albumGroupData.groups, which feeds the header strip; all
        // others go into selectedGroups, which feeds the grid. Example: positions [2, 0, 2, 1] put
        // the first and third in the header and the other two in the grid.
        AlbumGroupData albumGroupData = new AlbumGroupData(this);

        List<GroupEntity> groups = GalleryGroups.getGroups(mActivity);

        List<GroupEntity> smartGroups = new ArrayList<>();
        List<GroupEntity> selectedGroups = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getPosition() == 2) {
                smartGroups.add(groups.get(i));
            } else {
                selectedGroups.add(groups.get(i));
            }
        }

        albumGroupData.groups = smartGroups;
        albumGroupData.selectedGroups = selectedGroups;

        return albumGroupData;
    }

    @Override
    public boolean onBackPressed() {
        // In select mode the back press only leaves that mode and is reported as consumed;
        // otherwise it is left to the caller.
        if (mAlbumSelector.isSelectMode()) {
            stopSelectModel();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        List<GroupEntity> selectedGroups;
        switch (v.getId()) {
            case R.id.popup_search:
                mPopupWindow.closePop();
                AndroidUtil.start(mActivity, SearchActivity.class);
                break;
            case R.id.popup_editor:
                mPopupWindow.closePop();
                if (mAlbumAdapter.getGroups().isEmpty()) {
                    ToastUtil.show(mActivity, R.string.not_play_edit);
                    return;
                }
                startSelectModel();
                break;
            case R.id.popup_collage:
                mPopupWindow.closePop();
                if (mAlbumAdapter.getGroups().isEmpty()) {
                    ToastUtil.show(mActivity, R.string.not_play_edit);
                    return;
                }
                    ImageOperationUtils.pickImages(mActivity,new ArrayList<ImageEntity>());
                break;
            case R.id.popup_setting:
                mPopupWindow.closePop();
                GallerySettingActivity.openSetting(mActivity);
                break;
            case R.id.popup_create_album:
                mPopupWindow.closePop();
                if (mAlbumAdapter.getGroups().isEmpty()) {
                    ToastUtil.show(mActivity, R.string.not_play_edit);
                    return;
                }
                showNewAlbumDialog();
                break;
            case R.id.popup_play_slide:
                // All images are queried before the popup closes; an empty result shows a toast
                // and no slideshow.
                List<ImageEntity> images = GalleryDatabase.getInstance().queryAllImages();
                mPopupWindow.closePop();
                if (images.size() == 0) {
                    ToastUtil.show(mActivity, R.string.not_play_slide);
                    return;
                }
                PhotoPreviewActivity.openSlideActivity(mActivity, images, null);
                break;
            case R.id.popup_view_as: // 查看方式
                mPopupWindow.closePop();
                AlbumViewAsPopup viewAs = new AlbumViewAsPopup(mActivity);
                viewAs.show(mPopupWindow.mParentView);
                break;
            case R.id.popup_view_sort: // 排序
                mPopupWindow.closePop();
                AlbumSortPopup albumSortPopup = new AlbumSortPopup(mActivity);
                albumSortPopup.show(mPopupWindow.mParentView);
                break;
            case R.id.select_all:
                // The toggle reads the button's current selected flag, so a tap on a checked
                // select-all clears everything.
                changeAllSelected(!v.isSelected());
                break;
            case R.id.select_delete:
                selectedGroups = mAlbumSelector.getSelectedGroups();
                if (selectedGroups.isEmpty()) {
                    ToastUtil.show(mActivity, R.string.selected_bucket);
                    return;
                }
                // Every image in the selected groups is collected and handed to the delete helper,
                // together with a listener built around this page.
                List<ImageEntity> entities = GalleryDatabase.getInstance().queryImagesInGroups(selectedGroups);
                ImageOperationUtils.deleteImages(mActivity, entities,
                        new AlbumStopSelectListener(this));
                break;
            case R.id.select_menu:
                selectedGroups = mAlbumSelector.getSelectedGroups();
                if (selectedGroups.isEmpty()) {
                    ToastUtil.show(mActivity, R.string.selected_bucket);
                    return;
                }
                // Kept in a field so onSelectMenuClick can close it when one of its items is
                // handled.
                mSelectedMenu = new AlbumSelectStateMenu(mActivity, this, selectedGroups);
                mSelectedMenu.show(v);
                break;
            case R.id.new_album_button:
                if (mAlbumAdapter.getGroups().isEmpty()) {
                    ToastUtil.show(mActivity, R.string.not_play_edit);
                    return;
                }
                showNewAlbumDialog();
                break;
            default:
                // Ids not handled above fall through to onSelectMenuClick, which handles the
                // detail and rename items.
                onSelectMenuClick(v);
                break;
        }
    }

    @com.squareup.otto.Subscribe
    public void onDataChange(PositionedEntity positionedEntity) {
        // Each of these subscribe handlers ignores its event's contents and simply reloads the
        // whole page.
        load();
    }

    @com.squareup.otto.Subscribe
    public void onDataChange(AlbumChangeEvent albumChangeEvent) {
        load();
    }

    @com.squareup.otto.Subscribe
    public void onHideLocation(ClearState clearState) {
        load();
    }

    @Override
    protected void onLoadEnded(Object data) {
        AlbumGroupData groups = (AlbumGroupData) data;
        // The list named selectedGroups fills the grid, and the list named groups fills the header
        // strip, matching the split in loadInBackground.
        mAlbumAdapter.setGroups(groups.selectedGroups);
        mHeaderAdapter.setItems(groups.groups);
    }

    @Override
    public void onSelectSizeChanged(int selectCount) {
        mSelectCount.setText(mActivity.getString(R.string.selected_count, selectCount));
        // Select-all shows as checked only when the count equals the selectable items of both
        // adapters combined. More than one selected, say 2, dims the menu to 0.3 and disables it,
        // since its actions work on a single group.
        refreshAllSelectState(selectCount == mAlbumAdapter.getSelectableCount() + mHeaderAdapter.getSelectableItemCount());
        if (selectCount > 1) {
            mSelectMenu.setAlpha(0.3f);
            mSelectMenu.setClickable(false);
        } else {
            mSelectMenu.setAlpha(1.0f);
            mSelectMenu.setClickable(true);
        }
    }

    @Override
    public void onSelectStateChanged(boolean selectMode) {
        ((GalleryMainActivity) mActivity).changeTitleView(selectMode);
        resetTitleState();
        mHeaderAdapter.refreshItems();
        mAlbumAdapter.notifyItemsChanged();
        mContentView.findViewById(R.id.new_album_view).setVisibility(selectMode ? View.GONE : View.VISIBLE);
    }

    @com.squareup.otto.Subscribe
    public void onSortTypeChange(Placeholder sortTypeChangeEvent) {
        load();
    }

    @Override
    public void stopSelectModel() {
        // Clears the mode on the shared selector and refreshes both adapters so selection marks
        // disappear.
        mAlbumSelector.setSelectMode(false);
        mAlbumAdapter.notifyItemsChanged();
        mHeaderAdapter.refreshItems();
    }
}
