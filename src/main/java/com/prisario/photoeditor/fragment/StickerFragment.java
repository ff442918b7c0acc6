/*
 * Screen for placing stickers over the current edit bitmap. onCreateView sets up the sticker view
 * with delete and rotate handles, a horizontal group list and a hidden sticker strip, then builds
 * the groups with setData and starts a version check with upData, whose success calls setData
 * again. GroupHolder, StickerHolder and the callbacks read and write this fragment's
 * package-private fields directly, so groupFolders, stickerList, downloadBean and both adapters
 * are shared state. onAttach must run before onCreateView because mActivity is used throughout,
 * and OK either returns the bitmap unchanged or renders the stickers on a worker thread through
 * StickerSaveTask.
 */
package com.prisario.photoeditor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.entity.DownloadBean;
import com.prisario.photoeditor.entity.GroupFolder;
import com.prisario.photoeditor.model.EditHistory;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.VersionChecker;
import com.prisario.photoeditor.view.EditFrameLayout;
import com.prisario.photoeditor.view.sticker.StickerDeleteEvent;
import com.prisario.photoeditor.view.sticker.StickerIcon;
import com.prisario.photoeditor.view.sticker.StickerRotateEvent;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.prisario.photoeditor.utils.DownloadPaths;
import com.prisario.photoeditor.utils.FilterTitles;
import com.prisario.photoeditor.utils.ImageLoader;
import app.editor.config.AppConfig;
import com.lb.library.thread.ThreadPool;
import com.lb.library.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

/**
 * 贴图编辑界面
 */


public class StickerFragment extends Fragment implements View.OnTouchListener, View.OnClickListener {
    /**
     * Request code for MoreActivity, checked again in onActivityResult.
     */
    public static final int REQUEST_MORE_STICKER_CODE = 1;
    /**
     * Taken from EditHistory when the view is created; it is shown under the stickers, sets the
     * sticker view's aspect ratio and is the resolution the save renders at.
     */
    Bitmap mCurrentBitmap;
    /**
     * Set in onAttach; the cast there fails if the host is any other activity.
     */
    PhotoEditorActivity mActivity;
    //==============顶部图片缩放区===========
    EditFrameLayout mEditFrameLayout;
    StickerView mStickerView;
    /**
     * Container of the sticker strip; its visibility is the open or closed state that group clicks
     * set and back_btn and onBackPressed clear.
     */
    LinearLayout stickerLayout;
    //==============底部图片选择列表区===========
    private RecyclerView groupRecyclerView;
    /**
     * Index 0 is the "more" entry, then the built-in groups, then the downloadable ones; setData
     * always replaces the whole list.
     */
    List<GroupFolder> groupFolders;
    GroupAdapter groupAdapter;
    /**
     * Stays null while the literal "0" is stored as data JSON, which is why clicks on the fallback
     * groups refetch data instead of opening a download dialog.
     */
    DownloadBean downloadBean;
    RecyclerView stickerRecyclerView;
    StickerAdapter stickerAdapter;
    /**
     * Paths or URLs of the group currently shown in the strip; the list is swapped as a whole and
     * never edited in place.
     */
    List<String> stickerList;
    /**
     * Pixel padding for the "more" icon at position 0, read by GroupHolder.bind.
     */
    int padding;

    /**
     * Parallel to defaultStickerNum: entry i names built-in group i, so both arrays must keep the
     * same length.
     */
    private int[] defaultStickerNameId =
            new int[]{R.string.emoji};
    /**
     * Sticker count for each built-in group, e.g. 15 URLs for the first one.
     */
    private int[] defaultStickerNum =
            new int[]{15};
    /**
     * Names of the fallback downloadable groups used while no data JSON is stored; each index
     * doubles as that group's needDownloadIndex.
     */
    private int[] defaultDownloadStickerNameId =
            new int[]{R.string.cat, R.string.mood, R.string.accessories};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sticker, null);
        root.setOnTouchListener(this);
        //初始化显示图片
        mCurrentBitmap = EditHistory.getInstance().getBitmap();
        //顶部放大展示区域
        mEditFrameLayout = root.findViewById(R.id.edit_layout);
        mStickerView = root.findViewById(R.id.sticker_view);
        ImageView imageView = root.findViewById(R.id.sticker_image);
        // StickerSizeListener refits the sticker view to the bitmap's aspect ratio each time the
        // frame reports a size change.
        mEditFrameLayout.setOnViewSizeChangeListener(new StickerSizeListener(this, imageView));
        // 10 dp in pixels, used as the radius of both handles; for example 30 px at density 3.
        int height = DensityUtils.dp2px(mActivity, 10f);
        StickerIcon deleteIcon = new StickerIcon(VectorDrawableCompat.create(mActivity.getResources(),
                R.drawable.vector_sticker_delete, null), StickerIcon.LEFT_TOP);
        deleteIcon.setIconRadius(height);
        deleteIcon.setIconEvent(new StickerDeleteEvent());
        StickerIcon rotateIcon = new StickerIcon(VectorDrawableCompat.create(mActivity.getResources(),
                R.drawable.vector_sticker_rotate, null), StickerIcon.RIGHT_BOTTOM);
        rotateIcon.setIconRadius(height);
        rotateIcon.setIconEvent(new StickerRotateEvent());
        // The delete handle sits at the top-left corner of the selected sticker and the rotate
        // handle at the bottom-right.
        mStickerView.setIcons(Arrays.asList(deleteIcon, rotateIcon));
        mStickerView.setLocked(false);
        mStickerView.setConstrained(true);
        //底部编辑展示
        groupRecyclerView = root.findViewById(R.id.group_recyclerview);
        groupRecyclerView.setHasFixedSize(true);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed.
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(groupRecyclerView.getContext(), 0, false));
        groupAdapter = new GroupAdapter(this);
        groupRecyclerView.setAdapter(groupAdapter);
        //底下展示
        stickerLayout = root.findViewById(R.id.sticker_layout);
        stickerRecyclerView = root.findViewById(R.id.sticker_recyclerview);
        int headSpace =
                mActivity.getResources().getDimensionPixelSize(R.dimen.recycler_view_item_space);
        // Gap between stickers comes from the recycler_view_item_space dimension.
        stickerRecyclerView.addItemDecoration(new SpacingDecoration(headSpace, false));
        stickerRecyclerView.setLayoutManager(new LinearLayoutManager(stickerRecyclerView.getContext(), 0, false));
        stickerAdapter = new StickerAdapter(this);
        stickerRecyclerView.setAdapter(stickerAdapter);

        // groupAdapter must already exist here because setData ends with notifyDataSetChanged;
        // upData(false) then checks for newer data, and its success runs setData again.
        setData();
        upData(false);

        root.findViewById(R.id.cancel_btn).setOnClickListener(this);
        root.findViewById(R.id.ok_btn).setOnClickListener(this);
        root.findViewById(R.id.back_btn).setOnClickListener(this);//关闭贴图列表界面
        // 13 dp in pixels, e.g. 39 px at density 3.
        padding = DensityUtils.dp2px(mActivity, 13f);

        return root;
    }

    public boolean onBackPressed() {
        // An open strip is closed first; true tells the caller the back press was consumed.
        if (stickerLayout.getVisibility() == View.VISIBLE) {
            stickerLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    //拦截触摸事件，避免传递到下层界面
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_btn:
                // With no stickers placed, the bitmap goes back unchanged and nothing is rendered.
                if (mStickerView.getStickerCount() > 0) {
                    // The busy state is cleared by StickerSaveCallback once the rendered bitmap is
                    // back on the UI thread.
                    mActivity.processing(true);
                    ThreadPool.execute(new StickerSaveTask(this));
                } else {
                    mActivity.onBitmapChanged(mCurrentBitmap);
                    mActivity.onBackPressed();
                }
                break;
            case R.id.cancel_btn:
                mActivity.onBackPressed();
                break;
            case R.id.back_btn:
                stickerLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    //==========加载贴图资源==========
    final void setData() {
        // A fresh list each time, so repeated calls after a version check or MoreActivity never
        // duplicate groups.
        groupFolders = new ArrayList<>();
        GroupFolder gf = new GroupFolder();
        // The "more" entry has no image paths; GroupHolder handles position 0 on its own.
        gf.setFolderName(mActivity.getString(R.string.background_more));
        groupFolders.add(gf);
        for (int i = 0; i < defaultStickerNameId.length; i++) {
            gf = new GroupFolder();
            gf.setFolderName(mActivity.getString(defaultStickerNameId[i]));
            gf.setBgPath(ImageLoader.getGroupStickerUrl(i));
            List<String> imagePaths = new ArrayList<>();
            // Built-in group i gets defaultStickerNum[i] URLs, j running from 0 to that count
            // minus 1.
            for (int j = 0; j < defaultStickerNum[i]; j++) {
                imagePaths.add(ImageLoader.getStickerUrl(i, j));
            }
            gf.setImagePaths(imagePaths);
            groupFolders.add(gf);
        }

        String json = AppConfig.getInstance().getDataJson();
        // The literal "0" selects the fallback groups below instead of parsing JSON.
        if (!json.equals("0")) {
            downloadBean = new Gson().fromJson(json, DownloadBean.class);
            List<DownloadBean.GroupBean> groupBeans = downloadBean.getStickers();
            for (int i = 0; i < groupBeans.size(); i++) {
                DownloadBean.GroupBean bean = groupBeans.get(i);
                // Local folder for this group, used only to check whether its stickers are already
                // on disk.
                String path = DownloadUrls.stickerUrl + bean.getGroup_name();
                gf = new GroupFolder();
                gf.setFolderName(
                        FilterTitles.getLocalizedName(mActivity, bean.getGroup_name()));
                // The cached background file is named by the hashCode of its URL; if it is
                // missing, the remote URL is shown now and the file is downloaded for later calls.
                String fp = DownloadUrls.groupUrl + bean.getGroup_bg_url().hashCode();
                if (new File(fp).exists()) {
                    gf.setBgPath(fp);
                } else {
                    gf.setBgPath(DownloadUrls.baseUrl + bean.getGroup_bg_url());
                    DownloadManager
                            .downloadFile(DownloadUrls.baseUrl + bean.getGroup_bg_url(), fp,
                                    true, null);
                }

                // Downloaded groups use local paths; the others show their remote URLs as previews
                // and record i, their index in downloadBean's stickers, for the download dialog.
                if (DownloadPaths.isDownloaded(bean.getDataList(), path)) {
                    gf.setImagePaths(DownloadPaths.getDownloadPaths(bean.getDataList(),
                            bean.getGroup_name(), 1));
                    gf.setNeedDownload(false);
                } else {
                    List<String> imagePaths = new ArrayList<>();
                    for (DownloadBean.GroupBean.DataListBean gb : bean.getDataList()) {
                        imagePaths.add(DownloadUrls.baseUrl + gb.getUrl());
                    }
                    gf.setImagePaths(imagePaths);
                    gf.setNeedDownload(true);
                    gf.setNeedDownloadIndex(i);
                }
                groupFolders.add(gf);
            }
        } else {
            // Fallback groups get no image paths, which makes a GroupHolder click call upData
            // instead of opening a download dialog.
            for (int i = 0; i < defaultDownloadStickerNameId.length; i++) {
                gf = new GroupFolder();
                gf.setFolderName(
                        mActivity.getResources().getString(defaultDownloadStickerNameId[i]));
                gf.setBgPath(ImageLoader.getGroupIconUrl(1, i));
                gf.setNeedDownload(true);
                gf.setNeedDownloadIndex(i);
                groupFolders.add(gf);
            }
        }
        groupAdapter.notifyDataSetChanged();
    }

    final void upData(boolean isToast) {
        // isToast is passed through to VersionChecker; the listener rebuilds the groups on success
        // and shows the error code on failure.
        VersionChecker.checkVersion(new StickerDownloadListener(this), isToast);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MORE_STICKER_CODE && Activity.RESULT_OK == resultCode) {
            // When MoreActivity reports changed local data, the groups are rebuilt before any
            // requested group is opened, so the lookup sees the new folders.
            boolean isChange = data.getBooleanExtra("LOCAL_DATA_CHANGE", false);
            if (isChange) {
                setData();
            }
            String folder = data.getStringExtra("USE_GROUP");
            // USE_GROUP names a group to open right away in the strip.
            if (folder != null) {
                openFolder(folder);
            }
        }
    }

    public void openFolder(String folderName) {
        // Calls that arrive before onCreateView has built the list and views are ignored.
        if (groupFolders == null || groupRecyclerView == null) {
            return;
        }
        // A miss may mean the list is stale, so it is rebuilt once and searched again; a second
        // miss does nothing.
        if (!openFolderFromList(folderName)) {
            setData();
            openFolderFromList(folderName);
        }
    }

    private boolean openFolderFromList(String folder) {
        for (GroupFolder g : groupFolders) {
            // Compares display names, so the folder argument is localized first; with two equal
            // titles the first one wins.
            if (g.getFolderName().equals(FilterTitles.getLocalizedName(mActivity, folder))) {
                int position = groupFolders.indexOf(g);
                stickerList = groupFolders.get(position).getImagePaths();
                stickerAdapter.notifyDataSetChanged();
                stickerLayout.setVisibility(View.VISIBLE);
                // Scrolls the group list so the opened group's row comes into view.
                groupRecyclerView.scrollToPosition(position);
                return true;
            }
        }
        return false;
    }
}
