/*
 * Lets the user pick images to add to the destination folder given in the intent. A view pager
 * holds two pages: a flat photo grid and an album page. Opening an album loads its images on a
 * pool thread, then swaps the album page's layout manager, adapter and sticky header in place;
 * back press swaps them back. Both image adapters share one ImageSelection whose listener
 * callbacks refresh the count label, select-all toggle and checkmarks. The complete button hands
 * the selection and folder path to ImageOperationUtils.moveWithConfirm.
 */
package com.prisario.photoeditor.gallery.activity;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.adapter.GalleryPagerAdapter;
import com.prisario.photoeditor.gallery.adapter.SelectAdapter;
import com.prisario.photoeditor.gallery.adapter.SelectAlbumAdapter;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.entity.ImageGroupEntity;
import com.prisario.photoeditor.gallery.group.GalleryGroups;
import com.prisario.photoeditor.gallery.group.ImageSelection;
import com.prisario.photoeditor.gallery.group.SelectionListener;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;
import com.prisario.photoeditor.gallery.util.ImageOperationUtils;
import com.prisario.photoeditor.gallery.util.GallerySettings;
import com.prisario.photoeditor.gallery.util.MenuUtils;
import com.prisario.photoeditor.gallery.util.executor.TaskExecutor;
import com.prisario.photoeditor.gallery.view.MyViewPager;
import com.prisario.photoeditor.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.photoeditor.gallery.view.recyclerview.StickyHeaderDecoration;
import com.lb.library.FileUtils;
import com.lb.library.ScreenMetrics;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class SelectActivity extends BaseActivity implements View.OnClickListener, SelectionListener, Runnable {
    /**
     * Intent extra holding the destination folder path. It feeds the header label, the bucket
     * exclusion in run() and the final move.
     */
    public static final String KEY_PATH = "key_path";
    /**
     * Runs on the pool executor from openAlbum, which sets mAlbumGroup first.
     */
    private Runnable albumRun = new AlbumGroupLoader(this);
    private GridLayoutManager mAlbumGridLayoutManager;
    private SelectAlbumAdapter mAlbumGridAdapter;
    /**
     * Shows the images of an opened album. It shares mPictureSelector with mPhotoAdapter, so a
     * pick made on either page is held in the same selection.
     */
    SelectAdapter mAlbumImageAdapger;
    private LinearLayoutManager mAlbumListLayoutManager;
    GroupEntity mAlbumGroup;
    /**
     * True while the album page shows an opened album's images instead of the album list. Set by
     * onLoadAlbumEnded and cleared by onBackPressed. Together with page index 1, it picks which
     * image set select-all and the toggle state are measured against.
     */
    private boolean isInAlbum;
    GalleryRecyclerView photoRecyclerview;
    private GalleryRecyclerView albumRecyclerview;
    private List<GalleryRecyclerView> views;
    private TabLayout mTabLayout;
    ImageSelection mPictureSelector;
    SelectAdapter mPhotoAdapter;
    private StickyHeaderDecoration mAlbumDecoration;
    GridLayoutManager mImageLayoutManager;
    private ImageView mBack;
    private ImageView mSelectAll;
    private ImageView mComplete;
    private TextView mSelectCount;
    private MyViewPager mMainViewPager;
    private String folderPath;


    private void assignViews() {
        mBack = findViewById(R.id.back);
        mSelectAll = findViewById(R.id.image_to_select_all);
        mComplete = findViewById(R.id.image_to_complete);
        mSelectCount = ((TextView) findViewById(R.id.image_to_selected_text));
        mTabLayout = findViewById(R.id.tab_layout);
        mMainViewPager = findViewById(R.id.main_viewpager);
    }

    private void initData() {
        folderPath = getIntent().getStringExtra(KEY_PATH);
        // Without a path the label keeps its layout text here.
        if (!TextUtils.isEmpty(folderPath)) {
            mSelectCount.setText(getString(R.string.add_photos_to, FileUtils.getFileName(folderPath)));
        }
        photoRecyclerview = new GalleryRecyclerView(this);
        albumRecyclerview = new GalleryRecyclerView(this);
        // Page order matches titles. Index 1 is the album page, which every getCurrentItem() == 1
        // check relies on.
        views = new ArrayList<>(2);
        views.add(photoRecyclerview);
        views.add(albumRecyclerview);
        List<String> titles = new ArrayList<>(2);
        titles.add(getString(R.string.picture));
        titles.add(getString(R.string.album));
        GalleryPagerAdapter pagerAdapter = new GalleryPagerAdapter(views, titles);
        mMainViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mMainViewPager);
        mMainViewPager.addOnPageChangeListener(new SelectPageChangeListener(this));
        mPictureSelector = new ImageSelection();
        mPictureSelector.setListener(this);
        mPhotoAdapter = new SelectAdapter(this, mPictureSelector);
        int spanCount = MenuUtils.getSpanCount(this, GallerySettings.getInstance().getColumnsSize());
        GridLayoutManager layoutManager = new GridLayoutManager(photoRecyclerview.getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new PhotoSpanSizeLookup(this, layoutManager));
        photoRecyclerview.setLayoutManager(layoutManager);
        photoRecyclerview.setAdapter(mPhotoAdapter);
        photoRecyclerview.addItemDecoration(new StickyHeaderDecoration(this, mPhotoAdapter));
        mAlbumGridAdapter = new SelectAlbumAdapter(this);
        // The album grid uses three columns in landscape and two in portrait.
        int albumSpanCount = (ScreenMetrics.isLandscape(this)) ? 3 : 2;
        mAlbumGridLayoutManager = new GridLayoutManager(albumRecyclerview.getContext(), albumSpanCount);
        mAlbumListLayoutManager = new LinearLayoutManager(albumRecyclerview.getContext(), LinearLayoutManager.VERTICAL, false);
        // Both album managers are built up front, so onBackPressed can restore whichever one the
        // view-as-list setting picks.
        albumRecyclerview.setLayoutManager(GallerySettings.getInstance().isViewAsList() ? mAlbumListLayoutManager : mAlbumGridLayoutManager);
        albumRecyclerview.setAdapter(mAlbumGridAdapter);
        albumRecyclerview.setFastScrollVisibility(false);
        mAlbumImageAdapger = new SelectAdapter(this, mPictureSelector);
        // Built once but only attached while an album is open.
        mAlbumDecoration = new StickyHeaderDecoration(this, mAlbumImageAdapger);
        int imageSpanCount = MenuUtils.getSpanCount(this, GallerySettings.getInstance().getColumnsSize());
        mImageLayoutManager = new GridLayoutManager(albumRecyclerview.getContext(), imageSpanCount);
        mImageLayoutManager.setSpanSizeLookup(new AlbumImageSpanSizeLookup(this));
        // Starts run() off the main thread. Adapters stay empty until its result is posted back.
        TaskExecutor.getPoolExecutor().execute(this);
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        mComplete.setOnClickListener(this);
    }

    /**
     * Switches the album page from the album list to the images of the opened album.
     */
    final void onLoadAlbumEnded(List<ImageGroupEntity> mImageGroups) {
        isInAlbum = true;
        mAlbumImageAdapger.setGroups(mImageGroups);
        // Removing before adding keeps repeated album opens from stacking the same decoration
        // twice.
        albumRecyclerview.removeItemDecoration(mAlbumDecoration);
        albumRecyclerview.addItemDecoration(mAlbumDecoration);
        albumRecyclerview.setFastScrollVisibility(true);
        albumRecyclerview.setLayoutManager(mImageLayoutManager);
        albumRecyclerview.setAdapter(mAlbumImageAdapger);
        // Recounts against the newly shown album so the select-all toggle matches it.
        if (mPictureSelector != null) {
            onSelectSizeChanged((mPictureSelector.getSelectedItems().size()));
        }
    }

    final void onLoadEnded(final AlbumLoadResult result) {
        mPhotoAdapter.setGroups(result.imageGroups);
        mAlbumGridAdapter.setGroups(result.groups);
        // Posted so the scroll runs after the photo grid has taken its new data.
        photoRecyclerview.post(new SelectScrollRunnable(this));
    }

    private void refreshAllSelectState(boolean select) {
        mSelectAll.setSelected(select);
    }

    @Override
    public void onBackPressed() {
        // Only when an album is open on the album page does back return to the album list.
        // Otherwise the activity closes as usual.
        if (isInAlbum && mMainViewPager.getCurrentItem() == 1) {
            isInAlbum = false;
            albumRecyclerview.removeItemDecoration(mAlbumDecoration);
            albumRecyclerview.setFastScrollVisibility(false);
            albumRecyclerview.setLayoutManager(GallerySettings.getInstance().isViewAsList() ? mAlbumListLayoutManager : mAlbumGridLayoutManager);
            albumRecyclerview.setAdapter(mAlbumGridAdapter);
            if (mPictureSelector != null) {
                onSelectSizeChanged((mPictureSelector.getSelectedItems().size()));
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.image_to_select_all:
                // Opened album: the second argument is true when any of the album's images is
                // unselected. If 3 of 5 are picked, it passes true; if all 5 are picked, it passes
                // false. This branch breaks before the photo adapter refresh below.
                if (isInAlbum && mMainViewPager.getCurrentItem() == 1) {
                    mPictureSelector.updateSelectedList(mAlbumImageAdapger.getSelectedImages(),
                            !mPictureSelector.containsAllSelected(mAlbumImageAdapger.getSelectedImages()));
                    mAlbumImageAdapger.notifyCheckChanged();
                    break;
                } else if (mMainViewPager.getCurrentItem() == 1 && mPictureSelector.containsAllSelected(mAlbumGridAdapter.getAllImages())) {
                    mPictureSelector.clearSelection();
                } else if (mMainViewPager.getCurrentItem() == 1 && !mPictureSelector.containsAllSelected(mAlbumGridAdapter.getAllImages())) {
                    mPictureSelector.replaceSelection(mAlbumGridAdapter.getAllImages());
                } else if (mPictureSelector.containsAllSelected(mPhotoAdapter.getSelectedImages())) {
                    mPictureSelector.clearSelection();
                } else {
                    mPictureSelector.replaceSelection((mPhotoAdapter.getSelectedImages()));
                }
                mPhotoAdapter.notifyCheckChanged();
                break;
            case R.id.image_to_complete:
                // An empty selection shows a toast and stops before any move is offered.
                if (mPictureSelector.getSelectedItems().isEmpty()) {
                    ToastUtil.show(this, getString(R.string.selected_picture));
                    return;
                }
                ImageOperationUtils.moveWithConfirm(this, mPictureSelector.getSelectedItems(), null, folderPath);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        // Views must be found before initData uses them, and initData must create the adapters
        // before listeners can fire.
        assignViews();
        initData();
        initListener();
        setActionBarHeight();
    }

    @Override
    public void onSelectItemChange() {
        mPhotoAdapter.notifyCheckChanged();
        mAlbumImageAdapger.notifyCheckChanged();
    }

    /**
     * Called by the shared selection when its size changes.
     */
    @Override
    public void onSelectSizeChanged(int count) {
        // Zero hides select-all and complete and restores the destination label.
        if (count == 0) {
            mSelectCount.setText(getString(R.string.add_photos_to, FileUtils.getFileName(folderPath)));
            mSelectAll.setVisibility(View.GONE);
            mComplete.setVisibility(View.GONE);
        } else {
            mSelectCount.setText(getString(R.string.selected_count, count));
            mSelectAll.setVisibility(View.VISIBLE);
            mComplete.setVisibility(View.VISIBLE);
        }
        boolean selectAll;
        // The toggle is measured against the set the user currently sees. The count check is a
        // cheap pre-test: with 10 items and 8 selected it is false without scanning.
        if (isInAlbum && mMainViewPager.getCurrentItem() == 1) {
            selectAll = (count >= mAlbumImageAdapger.countItems() && mPictureSelector.containsAllSelected(mAlbumImageAdapger.getSelectedImages()));
        } else if (mMainViewPager.getCurrentItem() == 1) {
            selectAll = (count >= mAlbumGridAdapter.getAllImages().size() && mPictureSelector.containsAllSelected(mAlbumGridAdapter.getAllImages()));
        } else {
            selectAll = (count >= mPhotoAdapter.countItems() && mPictureSelector.containsAllSelected(mPhotoAdapter.getSelectedImages()));
        }
        refreshAllSelectState(selectAll);
        // Both adapters refresh because they share the selection.
        mPhotoAdapter.notifyCheckChanged();
        mAlbumImageAdapger.notifyCheckChanged();
    }

    @Override
    public void onSelectStateChanged(boolean start) {
        mSelectCount.setText(getString(R.string.add_photos_to, FileUtils.getFileName(folderPath)));
        mSelectAll.setSelected(false);
    }

    /**
     * The group must be stored before the loader runs, since the loader is constructed with this
     * activity.
     */
    public void openAlbum(GroupEntity group) {
        mAlbumGroup = group;
        TaskExecutor.getPoolExecutor().execute(albumRun);
    }

    // Loads photos and albums in the background, leaving out the target folder's own album
    @Override
    public void run() {
        AlbumLoadResult result = new AlbumLoadResult(this);
        // The bucket key is the hash of the lower-cased folder path, so images already in the
        // destination are left out of the photo page.
        result.imageGroups = GalleryDatabase.getInstance().queryImageGroupsExcludingBucket(folderPath.toLowerCase().hashCode());
        result.groups = GalleryGroups.loadGroups(this, true);
        // Album paths are compared with exact, case-sensitive equals. Only the first match is
        // removed.
        int delete = -1;
        for (int i = 0; i < result.groups.size(); i++) {
            if (result.groups.get(i).getAlbumPath().equals(folderPath)) {
                delete = i;
                break;
            }
        }
        if (delete != -1) {
            result.groups.remove(delete);
        }
        // Adapters are touched only on the UI thread, so the result is handed back there.
        runOnUiThread(new SelectLoadEndedRunnable(this, result));
    }
}
