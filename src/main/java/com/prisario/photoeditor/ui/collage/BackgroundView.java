/*
 * Builds the collage's background picker, a horizontal list backed by groupFolders. setData fills
 * that list with five fixed entries. When the stored download JSON is not "0", the downloadable
 * groups it lists follow; otherwise three placeholder groups do. GroupHolder rows read
 * groupFolders, hasBackground, padding and the reset fields directly, and they open sub-panels
 * through mThreeLevelView. The constructor fills the list before calling upData, which hands a
 * callback to VersionChecker. setNoneBorder keeps hasBackground and the parent's border overlay in
 * step with the layout's background, and openFolder jumps to a named group.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.entity.DownloadBean;
import com.prisario.photoeditor.entity.GroupFolder;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.VersionChecker;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelLayout;
import com.prisario.photoeditor.utils.DownloadPaths;
import com.prisario.photoeditor.utils.FilterTitles;
import com.prisario.photoeditor.utils.ImageLoader;
import app.editor.config.AppConfig;
import com.lb.library.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class BackgroundView implements View.OnClickListener {
    final GridCollageActivity mActivity;
    final JigsawModelLayout mCollageView;
    ThreeLevelViewManager mThreeLevelView;
    FrameLayout mCollageParent;
    BackgroundFolderAdapter adapter;
    BlurBackgroundView blurBackgroundView;
    List<GroupFolder> groupFolders;
    DownloadBean downloadBean;
    private View mView;
    private RecyclerView mRecyclerView;
    /**
     * String resources naming the three placeholder groups. Their order gives each one its
     * need-download index (0, 1, 2) and the icon index passed to ImageLoader.getGroupIconUrl.
     */
    private int[] defaultDownloadBackgroundNameId = {R.string.painting, R.string.texture, R.string.marble};
    /**
     * True while the collage shows a background. While false, row 1 reads as revert and the parent
     * frame shows the none border.
     */
    boolean hasBackground = true;
    /**
     * The background object, image path and blur progress that GroupHolder saves when the user
     * picks none and writes back when the user picks revert.
     */
    Object resetBackground;
    String resetBackgroundPath;
    int resetBackgroundBlurProgress;
    /**
     * Icon padding of 13 dp, converted to pixels once and applied by GroupHolder to the fixed
     * icons.
     */
    int padding;


    public BackgroundView(GridCollageActivity activity, JigsawModelLayout collageView, ThreeLevelViewManager threeLevelViewManager) {
        this.mActivity = activity;
        mCollageView = collageView;
        mThreeLevelView = threeLevelViewManager;
        padding = DensityUtils.dp2px(mActivity, 13.0F);
        mCollageParent = mActivity.findViewById(R.id.collage_parent);
        mView = mActivity.getLayoutInflater().inflate(R.layout.collage_background_layout, null);
        mRecyclerView = mView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new BackgroundFolderAdapter(this);
        mRecyclerView.setAdapter(adapter);
        // The adapter must exist before setData runs, because setData ends with
        // notifyDataSetChanged.
        setData();
        upData(false);
    }

    /**
     * Compares each stored folder name with the localized form of name, since setData stores
     * localized names. Returns false when nothing matches or the match has no image paths, as with
     * placeholder groups, so the caller can rebuild and retry.
     */
    private boolean openFolderFromList(String name) {
        for (GroupFolder gf : groupFolders) {
            if (gf.getFolderName().equals(FilterTitles.getLocalizedName(mActivity, name))) {
                int p = groupFolders.indexOf(gf);
                if (groupFolders.get(p).getImagePaths() == null)
                    return false;

                new BackgroundGroupView(mActivity, mCollageView, this, groupFolders.get(p).getImagePaths(), groupFolders.get(p).getFolderName()).attach(mThreeLevelView);
                mRecyclerView.scrollToPosition(p);
                return true;
            }
        }

        return false;
    }

    /**
     * Passes show through to VersionChecker. The constructor uses false, and GroupHolder uses true
     * when a placeholder group is clicked.
     */
    final void upData(boolean show) {
        VersionChecker.checkVersion(new BackgroundDownloadCallback(this), show);

    }

    public void attach(FrameLayout parent) {
        parent.addView(mView);
    }

    public void bringToFront(FrameLayout parent) {
        parent.bringChildToFront(mView);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Forwards a picked image to the blur panel, which GroupHolder creates on the first click of
     * the blur entry.
     */
    public void onImagePickBack(String imagePath) {
        blurBackgroundView.onImagePickBack(imagePath);
    }

    /**
     * Returns early until the list exists. A failed lookup triggers one rebuild from the current
     * stored JSON and a second lookup, whose result is ignored.
     */
    public void openFolder(final String name) {
        if (groupFolders == null || mRecyclerView == null)
            return;

        if (openFolderFromList(name))
            return;

        setData();
        openFolderFromList(name);
    }

    public void setData() {
        if (groupFolders == null) {
            groupFolders = new ArrayList<>();
        } else {
            groupFolders.clear();
        }
        // Fixed entries first: more, none, blur, color, gradient; downloadable groups follow
        GroupFolder groupFolder = new GroupFolder();
        groupFolder.setFolderName(mActivity.getResources().getString(R.string.background_more));
        groupFolders.add(groupFolder);

        groupFolder = new GroupFolder();
        groupFolder.setFolderName(mActivity.getResources().getString(R.string.background_none));
        groupFolders.add(groupFolder);

        groupFolder = new GroupFolder();
        groupFolder.setFolderName(mActivity.getResources().getString(R.string.photoeditor_main_blur));
        groupFolders.add(groupFolder);

        groupFolder = new GroupFolder();
        groupFolder.setFolderName(mActivity.getResources().getString(R.string.photoeditor_color));
        groupFolders.add(groupFolder);

        groupFolder = new GroupFolder();
        groupFolder.setFolderName(mActivity.getResources().getString(R.string.background_gradient));
        groupFolders.add(groupFolder);

        String dataJson = AppConfig.getInstance().getDataJson();
        Log.i("mytest", dataJson + ":dataJson");
        // Each downloaded group lands at list position i + 5, after the five fixed entries, so
        // group 2 of the JSON becomes row 7.
        if (!dataJson.equals("0")) {
            downloadBean = new Gson().fromJson(dataJson, DownloadBean.class);
            List<DownloadBean.GroupBean> backgrounds = downloadBean.getBackgrounds();
            for (int i = 0; i < backgrounds.size(); i++) {
                DownloadBean.GroupBean group = backgrounds.get(i);
                String groupKey = DownloadUrls.backgroundUrl + group.getGroup_name();
                GroupFolder gFolder = new GroupFolder();
                gFolder.setFolderName(FilterTitles.getLocalizedName(mActivity, group.getGroup_name()));
                // The local icon file is named by the hash code of the icon URL under
                // DownloadUrls.groupUrl. Until that file exists, the row shows the remote URL and
                // a download into that path is started.
                String bgPath = DownloadUrls.groupUrl + group.getGroup_bg_url().hashCode();
                if (new File(bgPath).exists()) {
                    gFolder.setBgPath(bgPath);
                } else {
                    gFolder.setBgPath(DownloadUrls.baseUrl + group.getGroup_bg_url());
                    DownloadManager.downloadFile(DownloadUrls.baseUrl + group.getGroup_bg_url(),
                            bgPath, true, null);
                }
                // Downloaded groups get their stored paths and no download badge. The rest keep
                // remote URLs and remember i, so SingleDownloadDialog can find the group in
                // downloadBean.
                if (DownloadPaths.isDownloaded(group.getDataList(), groupKey)) {
                    gFolder.setImagePaths(
                            DownloadPaths.getDownloadPaths(group.getDataList(), group.getGroup_name(), 0));
                    gFolder.setNeedDownload(false);
                } else {
                    List<String> imagepaths = new ArrayList<>();
                    for (DownloadBean.GroupBean.DataListBean dataBean :
                            group.getDataList()) {
                        imagepaths.add(DownloadUrls.baseUrl + dataBean.getUrl());
                    }
                    gFolder.setImagePaths(imagepaths);
                    gFolder.setNeedDownload(true);
                    gFolder.setNeedDownloadIndex(i);
                }
                groupFolders.add(gFolder);
            }
        } else {
            // Placeholder rows get no image paths, which GroupHolder treats as the cue to call
            // upData(true) instead of opening a download dialog.
            for (int i = 0; i < defaultDownloadBackgroundNameId.length; i++) {
                GroupFolder gFolder = new GroupFolder();
                gFolder.setFolderName(mActivity.getResources().getString(defaultDownloadBackgroundNameId[i]));
                gFolder.setBgPath(ImageLoader.getGroupIconUrl(0, i));
                gFolder.setNeedDownload(true);
                gFolder.setNeedDownloadIndex(i);
                groupFolders.add(gFolder);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * An Integer 0 counts as no background; any other Integer or any non-Integer object counts as
     * a background. Row 1 is refreshed only when hasBackground flips, so repeated calls leave the
     * list untouched.
     */
    public void setNoneBorder() {
        Object background = mCollageView.getBackgroundObj();
        if (background instanceof Integer) {
            if ((int) background == 0) {
                if (hasBackground) {
                    mCollageParent.setForeground(mActivity.getResources().getDrawable(R.drawable.none_background_border));
                    hasBackground = false;
                    adapter.notifyItemChanged(1);
                } else {
                    mCollageParent.setForeground(mActivity.getResources().getDrawable(R.drawable.none_background_border));
                }
            } else {
                if (!hasBackground) {
                    mCollageParent.setForeground(null);
                    hasBackground = true;
                    adapter.notifyItemChanged(1);
                }
            }
        } else {
            if (!hasBackground) {
                mCollageParent.setForeground(null);
                hasBackground = true;
                adapter.notifyItemChanged(1);
            }
        }
    }

}
