/*
 * Shows photo groups organised by address in a grid whose column count depends on orientation and
 * device size. From this screen the user can select groups, open one group's details, launch the
 * camera, edit, play a slideshow or open settings. The activity is itself the Runnable that loads
 * data: onCreate and each subscribed change event submit it to the pool executor, and run queries
 * the address group summaries off the UI thread and posts the list back with runOnUiThread.
 * Selection state lives in the adapter's selector, which calls back through the
 * OnSelectChangeListener methods to switch the title bar and update select-all and the menu
 * button.
 */
package com.prisario.photoeditor.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.prisario.photoeditor.gallery.adapter.AddressAdapter;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.dialog.AlbumSelectStateMenu;
import com.prisario.photoeditor.gallery.dialog.MainPopupWindow;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.group.OnSelectChangeListener;
import com.prisario.photoeditor.gallery.module.event.AlbumChangeEvent;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;
import com.prisario.photoeditor.gallery.module.media.MediaScanner;
import com.prisario.photoeditor.gallery.util.GalleryConfig;
import com.prisario.photoeditor.gallery.util.ImageOperationUtils;
import com.prisario.photoeditor.gallery.util.executor.TaskExecutor;
import com.prisario.photoeditor.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.photoeditor.gallery.view.recyclerview.ItemSpacingDecoration;
import com.lb.library.AndroidUtil;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenMetrics;
import com.lb.library.ToastUtil;

import java.util.Collections;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

/**
 * Acts as the click listener for the title bar buttons, the popup items and the selection menu
 * items, so all of these clicks arrive in onClick.
 */
public class AddressAlbumActivity extends BaseActivity implements View.OnClickListener, OnSelectChangeListener, Runnable {

    private ImageView mBack;
    private ImageView mCamere;
    private ImageView mSelectMenu;
    private ImageView mSelectAll;
    private ImageView mMainMorePop;
    private TextView mSelectCount;
    private TextView mAlbumCount;
    private ViewFlipper mTitleViewFlipper;

    private AddressAdapter mAlbumAdapter;
    /**
     * Recreated each time the menu button opens it, and kept so onSelectMenuClick can close it
     * before acting.
     */
    private AlbumSelectStateMenu mSelectedMenu;
    /**
     * Recreated by showPopUp on each open; the popup_* click cases close it, so they rely on
     * showPopUp having run first.
     */
    private MainPopupWindow mPopupWindow;

    /**
     * Must run after setContentView and before initListener and the first load, since those use
     * the fields and the adapter set here.
     */
    private void assignViews() {
        mTitleViewFlipper = findViewById(R.id.title_switcher);
        mBack = findViewById(R.id.back);
        ((TextView) findViewById(R.id.photo_name)).setText(getString(R.string.address));
        mAlbumCount = findViewById(R.id.pic_count);
        mMainMorePop = findViewById(R.id.image_main_iv_function_pup);
        mCamere = findViewById(R.id.image_main_iv_camera);

        // 选中状态
        mSelectAll = findViewById(R.id.select_all);
        mSelectCount = findViewById(R.id.select_count);
        // The delete action of the selection bar is hidden, so selection mode offers only
        // select-all and the menu.
        findViewById(R.id.select_delete).setVisibility(View.GONE);
        mSelectMenu = findViewById(R.id.select_menu);

        GalleryRecyclerView mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setEmptyView(findViewById(R.id.empty_layout));
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setFastScrollVisibility(false);
        // 2 dp of padding around the grid, on top of the spacing decoration between items.
        int pad = DensityUtils.dp2px(this, 2.0F);
        mRecyclerView.setPadding(pad, pad, pad, pad);
        mRecyclerView.addItemDecoration(new ItemSpacingDecoration(4));
        mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), getGridColumns()));
        mAlbumAdapter = new AddressAdapter(this);
        mAlbumAdapter.setSelectable(true);
        mRecyclerView.setAdapter(mAlbumAdapter);
        // Registers this activity for selection callbacks; without it the title bar would never
        // switch into selection mode.
        mAlbumAdapter.getSelector().setListener(this);
    }

    /**
     * For example, a phone in landscape gets 2 columns and a tablet in portrait also gets 2, while
     * a phone in portrait gets a single column.
     */
    private int getGridColumns() {
        if (ScreenMetrics.isLandscape(this)) {
            return ScreenMetrics.isPad(this) ? 3 : 2;
        } else {
            return ScreenMetrics.isPad(this) ? 2 : 1;
        }
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mMainMorePop.setOnClickListener(this);
        mCamere.setOnClickListener(this);
        mSelectMenu.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
    }

    /**
     * Receives the loaded groups, replaces the adapter data with them and shows their count beside
     * the title.
     */
    final void onLoadEnded(List<GroupEntity> list) {
        mAlbumAdapter.setData(list);
        mAlbumCount.setText("(" + getString(R.string.selected_count, list.size()) + ")");
    }

    /**
     * Handles items of the AlbumSelectStateMenu, which was built with this activity as its
     * listener, so its ids reach onClick's default branch. Only the details item is acted on: it
     * opens the first selected group, which is the single one because the menu button is disabled
     * when more than one group is selected, and then leaves selection mode.
     */
    private void onSelectMenuClick(View v) {
        if (mSelectedMenu != null) {
            mSelectedMenu.closePop();
        }
        if (v.getId() == R.id.select_more_details) {
            DetailAlbumActivity.openDetailAlbumActivity(this, mAlbumAdapter.getSelector().getSelectedGroups().get(0), false);
            mAlbumAdapter.exitSelectState();
        }
    }

    public static void openAddress(Context context) {
        AndroidUtil.start(context, AddressAlbumActivity.class);
    }

    /**
     * Builds a fresh popup on every tap and hides the search, view-as, sort and create-album
     * items, leaving editor, slideshow and settings, whose clicks come back to onClick.
     */
    private void showPopUp(View anchor) {
        mPopupWindow = new MainPopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_album_menu, null);
        view.findViewById(R.id.popup_editor).setOnClickListener(this);
        view.findViewById(R.id.popup_play_slide).setOnClickListener(this);
        view.findViewById(R.id.popup_setting).setOnClickListener(this);

        view.findViewById(R.id.popup_search).setVisibility(View.GONE);
        view.findViewById(R.id.popup_view_as).setVisibility(View.GONE);
        view.findViewById(R.id.popup_view_sort).setVisibility(View.GONE);
        view.findViewById(R.id.popup_create_album).setVisibility(View.GONE);
        mPopupWindow.show(anchor, view);
    }

    /**
     * Only request code 1 triggers a rescan; other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // returning from the camera: rescan media
        if (requestCode == 1) {
            MediaScanner.getInstance().refreshAsync();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode, and closes the activity only when selection mode is
        // off.
        if (mAlbumAdapter.getSelector().isSelectMode()) {
            mAlbumAdapter.exitSelectState();
        } else {
            AndroidUtil.end(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                AndroidUtil.end(this);
                break;
            case R.id.image_main_iv_camera:
                ImageOperationUtils.startCamera(this);
                break;
            case R.id.image_main_iv_function_pup:
                showPopUp(mMainMorePop);
                break;
            case R.id.popup_editor:
                mPopupWindow.closePop();
                // Editing needs at least one image in the adapter; otherwise a toast is shown
                // instead.
                if (mAlbumAdapter.getImageList().isEmpty()) {
                    ToastUtil.show(this, R.string.not_play_edit);
                } else {
                    mAlbumAdapter.openEditor();
                }
                break;
            case R.id.popup_play_slide:
                // The slideshow covers every image in the database rather than just the address
                // groups, and the list is reversed when GalleryConfig.reverseOrder is set.
                List<ImageEntity> list = GalleryDatabase.getInstance().queryAllImages();
                mPopupWindow.closePop();
                if (list.size() == 0) {
                    ToastUtil.show(this, R.string.not_play_slide);
                    return;
                }
                if (GalleryConfig.reverseOrder) {
                    Collections.reverse(list);
                }
                PhotoPreviewActivity.openSlideActivity(this, list, null);
                break;
            case R.id.popup_setting:
                mPopupWindow.closePop();
                GallerySettingActivity.openSetting(this);
                break;
            case R.id.select_all:
                // The select-all view's selected flag is set in onSelectSizeChanged when every
                // group is selected, so a tap toggles between selecting all groups and clearing
                // the selection.
                mAlbumAdapter.selectAll(!v.isSelected());
                break;
            case R.id.select_menu:
                // With nothing selected, a toast asks the user to pick a group instead of opening
                // an empty menu.
                List<GroupEntity> gList = mAlbumAdapter.getSelector().getSelectedGroups();
                if (gList.isEmpty()) {
                    ToastUtil.show(this, R.string.selected_bucket);
                } else {
                    mSelectedMenu = new AlbumSelectStateMenu(this, this, gList);
                    mSelectedMenu.show(v);
                }
                break;
            default:
                onSelectMenuClick(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_album);
        MainThreadDispatcher.getInstance().register(this);
        assignViews();
        // The first load runs on the pool executor, and its result reaches the views through
        // runOnUiThread.
        TaskExecutor.getPoolExecutor().execute(this);
        initListener();
        setActionBarHeight();
    }

    /**
     * Both subscribers ignore the event's content and rerun the full address query, so any
     * matching event refreshes the whole grid.
     */
    @com.squareup.otto.Subscribe
    public void onDataChange(PositionedEntity entity) {
        TaskExecutor.getPoolExecutor().execute(this);
    }

    @com.squareup.otto.Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        TaskExecutor.getPoolExecutor().execute(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so events stop reaching this activity once it
        // is destroyed.
        MainThreadDispatcher.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSelectSizeChanged(int size) {
        mSelectCount.setText(getString(R.string.selected_count, size));
        // Select-all shows as selected when the count equals the group count, for example 3 of 3
        // groups.
        boolean all = size == mAlbumAdapter.getGroupCount();
        mSelectAll.setSelected(all);

        // More than one selected group greys out and disables the menu button, because its details
        // action opens a single group.
        if (size > 1) {
            mSelectMenu.setAlpha(0.3f);
            mSelectMenu.setClickable(false);
        } else {
            mSelectMenu.setAlpha(1.0f);
            mSelectMenu.setClickable(true);
        }
    }

    @Override
    public void onSelectStateChanged(boolean selectState) {
        if (selectState) {
            // The flipper alternates between the normal title and the selection title, so entering
            // and leaving selection mode must stay paired.
            mTitleViewFlipper.showNext();
        } else {
            mTitleViewFlipper.showPrevious();
        }
        // Each state change starts from zero selected, which resets the count, the select-all flag
        // and the menu button.
        mSelectCount.setText("0");
        mSelectAll.setSelected(false);
        mSelectMenu.setAlpha(1.0f);
        mSelectMenu.setClickable(true);
    }

    @Override
    public void run() {
        // Runs on a pool thread, so the database query stays off the UI thread and only the
        // hand-off through runOnUiThread touches views.
        List<GroupEntity> list = GalleryDatabase.getInstance().queryAddressGroupSummaries();
        AddressAlbumActivity.this.runOnUiThread(new AlbumLoadEndedRunnable(this, list));
    }
}
