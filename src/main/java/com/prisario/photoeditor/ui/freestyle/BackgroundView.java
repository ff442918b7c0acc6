/*
 * Builds the background picker for the free-style editor: a horizontal list whose first five
 * entries are fixed actions (more, none or revert, blur, color, gradient), followed by background
 * groups. The groups come from the stored JSON download list, or from three default downloadable
 * groups when no list is stored. Tapping an entry does one of three things: it opens a sub-panel
 * attached to the ThreeLevelManager, it starts a download or version check, or it toggles the
 * background off and back on. The hasBackground flag and the reset fields are shared by that
 * toggle, by setNoneBorder and by GroupHolder.bind, so entry 1's label and icon follow them.
 * setData ends with adapter.updateData, so the adapter must exist before the list is built.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Bitmap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prisario.photoeditor.activity.FreeStyleActivity;
import com.prisario.photoeditor.activity.MoreActivity;
import com.prisario.photoeditor.entity.DownloadBean;
import com.prisario.photoeditor.entity.GroupFolder;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.VersionChecker;
import com.prisario.photoeditor.myview.freestyle.FreeStyleView;
import com.prisario.photoeditor.ui.download.SingleDownloadDialog;
import com.prisario.photoeditor.utils.DownloadPaths;
import com.prisario.photoeditor.utils.FilterTitles;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.lb.library.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class BackgroundView extends FunctionView implements View.OnClickListener{
    private View mView;
    private RecyclerView mRecyclerView;
    /**
     * Positions 0 to 4 are always the fixed action entries added first in setData; bind and
     * onClick dispatch on those positions, so their order must match.
     */
    List<GroupFolder> groupFolders;
    /**
     * Names of the groups shown when no download list is stored; the array index also becomes the
     * group's need-download index and its icon index.
     */
    private int[] defaultDownloadBackgroundNameId = {R.string.painting, R.string.texture,
            R.string.marble};
    /**
     * 13dp in pixels, used as icon padding for the action entries.
     */
    int padding;
    FreeStyleView mFreeStyleView;
    FreeStyleActivity mActivity;
    DownloadBean downloadBean;
    ThreeLevelManager mThreeLevelView;
    GroupFolderAdapter adapter;
    BlurBackgroundView blurBackgroundView;
    /**
     * True while the editor shows a background; false after entry 1 removes it, which turns entry
     * 1 into a revert entry and shows a border foreground.
     */
    boolean hasBackground = true;
    FrameLayout mCollageParent;
    /**
     * Snapshot taken when entry 1 removes the background and restored on its next press; a Bitmap
     * is passed through Bitmap.createBitmap before being kept.
     */
    Object resetBackground;
    String resetBackgroundPath;
    int resetBackgroundBlurProgress;
    public BackgroundView(FreeStyleActivity activity, FreeStyleView freeStyleView,  ThreeLevelManager view)
    {
        super(activity);
        mActivity=activity;
        mFreeStyleView=freeStyleView;
        mThreeLevelView=view;
        // The panel is inflated with no parent; show(true) is what adds it to mFunctionViewGroup.
        padding= DensityUtil.dp2px(mActivity,13.0F);
        mCollageParent= (FrameLayout) mActivity.findViewById(R.id.collage_parent);
        mView=mActivity.getLayoutInflater().inflate(R.layout.freestyle_background_layout,null);
        mView.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        mRecyclerView=(RecyclerView) mView.findViewById(R.id.recyclerView);
        // The list's own size does not depend on its contents, so item changes need no re-layout
        // of the RecyclerView.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter=new GroupFolderAdapter(this);
        mRecyclerView.setAdapter(adapter);
        // setData builds the list first, then upData(false) starts a version check with the open
        // flag off.
        setData();
        upData(false);
    }
    /**
     * Folder names from the JSON are stored localized, so the requested name is localized before
     * each comparison. The first match is opened as a BackgroundGroupView and scrolled into view;
     * false means no folder matched.
     */
    private boolean openFolderFromList(String name)
    {
        for (GroupFolder folder : groupFolders)
        {
            if (folder.getFolderName().equals(FilterTitles.getLocalizedName(mActivity, name)))
            {
                int position = groupFolders.indexOf(folder);
                new BackgroundGroupView(mActivity, mFreeStyleView, this, groupFolders.get
                        (position).getImagePaths(), groupFolders.get(position).getFolderName()).attach(mThreeLevelView);
                mRecyclerView.scrollToPosition(position);
                return true;
            }
        }
        return false;
    }
    /**
     * needOpen is passed unchanged to VersionChecker together with a listener that holds this
     * view.
     */
    final void upData(boolean needOpen){
        VersionChecker.checkVersion(new BackgroundDownloadListener(this),
                needOpen);
    }

    @Override
    public void onClick(View v) {

    }
   class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
       private ImageView mGroupIcon;
       private ImageView mDownloadIcon;
       private TextView mGroupName;

        public GroupHolder(View itemView) {
            super(itemView);
            mGroupIcon = (ImageView) itemView.findViewById(R.id.group_icon);
            mDownloadIcon = (ImageView) itemView.findViewById(R.id.download_icon);
            mGroupName = (TextView) itemView.findViewById(R.id.group_name);
            itemView.setOnClickListener(this);
        }
        /**
         * Sets the name and download badge from the folder, then picks the icon by position:
         * drawable resources for positions 0 to 4, the group's bgPath for the rest.
         */
        public void bind(int i) {
            mGroupName.setText(groupFolders.get(i).getFolderName());

            if (groupFolders.get(i).isNeedDownload())
            {
                mDownloadIcon.setVisibility(View.VISIBLE);
            } else
            {
                mDownloadIcon.setVisibility(View.GONE);
            }
            // Holders are recycled, so padding is reset on every bind; positions 4 and above clear
            // it again below.
            mGroupIcon.setPadding(padding, padding, padding, padding);
            // Records which position this icon was bound for; loadTaggedImage is given the same
            // tag key and position.
            mGroupIcon.setTag(R.id.group_icon, i);
            if (i == 0) {
                ImageLoader.loadResourceImage(mActivity, R.drawable.vector_resource_more, mGroupIcon,
                        i);
            }
            else if (i == 1) {
                // Entry 1's label replaces the folder name set above and follows hasBackground,
                // not the list contents.
                if (hasBackground) {
                    mGroupName.setText(mActivity.getResources().getString(R.string.background_none));
                    ImageLoader.loadResourceImage(mActivity, R.drawable.vector_background_none,
                            mGroupIcon, i);
                } else {
                    mGroupName.setText(mActivity.getResources().getString(R.string.background_revert));
                    ImageLoader.loadResourceImage(mActivity, R.drawable.vector_background_revert,
                            mGroupIcon, i);
                }
            }
            else if (i == 2) {
                ImageLoader.loadResourceImage(mActivity, R.drawable.vector_background_blur,
                        mGroupIcon, i);
            }

            else if (i == 3) {
                ImageLoader.loadResourceImage(mActivity, R.drawable.vector_background_color,
                        mGroupIcon, i);
            }
            else if(i == 4) {
                mGroupIcon.setPadding(0,0,0,0);
                ImageLoader.loadResourceImage(mActivity, R.drawable.background_gradient,
                        mGroupIcon, i);
            }
            else {
                mGroupIcon.setPadding(0,0,0,0);
                ImageLoader.loadTaggedImage(mActivity, groupFolders.get(i).getBgPath(),
                        mGroupIcon, R.id.group_icon, i);
            }


        }

        @Override
        public void onClick(View v) {
            int i = getAdapterPosition();
            if (i == 0) {
                MoreActivity.openActivity(mActivity, 0, 3, 7);
                return;
            }
            if (i == 1) {
                // Removing the background: the current object, path and blur progress are saved
                // first, because the three setters below overwrite them.
                if (hasBackground) {
                    // Keep the current background so it can be restored later
                    resetBackground = mFreeStyleView.getBackgroundObj();
                    resetBackgroundPath = mFreeStyleView.getBackgroundImagePath();
                    resetBackgroundBlurProgress = mFreeStyleView.getBackgroundBlurProgress();
                    if (resetBackground instanceof Bitmap) {
                        Bitmap temp = (Bitmap) resetBackground;
                        resetBackground = Bitmap.createBitmap(temp);
                    }
                    mFreeStyleView.setBackgroundImagePath("");
                    mFreeStyleView.setBackgroundBlurProgress(0);
                    // A background color of 0 is also what setNoneBorder treats as no background.
                    mFreeStyleView.setBackgroundColor(0);
                    mCollageParent.setForeground(mActivity.getResources().getDrawable(R.drawable.none_background_border));
                    hasBackground = false;
                    // Only entry 1 is redrawn, so it switches to the revert label and icon.
                    adapter.updateItem(1);


                } else {
                    // Revert restores the saved object, path and blur progress in that order, then
                    // removes the border.
                    mFreeStyleView.setBackgroundObj(resetBackground);
                    mFreeStyleView.setBackgroundImagePath(resetBackgroundPath);
                    mFreeStyleView.setBackgroundBlurProgress(resetBackgroundBlurProgress);
                    mCollageParent.setForeground(null);
                    hasBackground = true;
                    adapter.updateItem(1);
                }
                return;
            }
            if (i == 2) {
                // The blur panel is created once and reused, so onImagePickBack always reaches the
                // same instance; color and gradient panels are created new on each tap.
                if (blurBackgroundView == null) {
                    blurBackgroundView = new BlurBackgroundView(mActivity, mFreeStyleView,
                            BackgroundView.this);
                }
                blurBackgroundView.attach(mThreeLevelView);
                return;
            }
            if (i == 3) {
                new ColorBackgroundView(mActivity, mFreeStyleView, BackgroundView.this).attach
                        (mThreeLevelView);
                return;
            }
            if (i == 4) {
                new GradientBackgroundView(mActivity, mFreeStyleView, BackgroundView.this).attach
                        (mThreeLevelView);
                return;
            }

            // Positions 5 and up are groups. A group that needs downloading either re-runs the
            // version check with opening enabled, when it has no image paths, or shows the
            // download dialog with its index into the background groups. Otherwise its images open
            // in a BackgroundGroupView.
            if (groupFolders.get(i).isNeedDownload())
            {

                if (groupFolders.get(i).getImagePaths() == null)
                {
                    upData(true);
                } else
                {
                    new SingleDownloadDialog(mActivity, 0, downloadBean, groupFolders.get(i)
                            .getNeedDownloadIndex(), new GroupDownloadListener(this, i)).show();
                }
            } else
            {
                new BackgroundGroupView(mActivity, mFreeStyleView, BackgroundView.this,
                        groupFolders.get(i).getImagePaths(), groupFolders.get(i).getFolderName()).attach
                        (mThreeLevelView);
            }

        }
    }
    /**
     * blurBackgroundView is created only when the blur entry is tapped, so this must come after
     * that.
     */
    public void onImagePickBack(final String path) {
        blurBackgroundView.onImagePickBack(path);
    }

    /**
     * Does nothing before the list and view exist. When no folder matches, the list is rebuilt
     * from the stored JSON, which may have changed since the last build, and the search runs once
     * more.
     */
    public void openFolder(String folderName) {
        if (groupFolders == null || mRecyclerView == null) {
            return;
        }
        if (!openFolderFromList(folderName)) {
            setData();
            openFolderFromList(folderName);
        }
    }
    public void setData()
    {
        // A new list replaces the old one; holders read the field at bind time, so they see it
        // after updateData.
        groupFolders=new ArrayList<>();
        GroupFolder more=new GroupFolder();
        more.setFolderName(mActivity.getResources().getString(R.string.background_more));
        groupFolders.add(more);
        GroupFolder none=new GroupFolder();
        none.setFolderName(mActivity.getResources().getString(R.string.background_none));
        groupFolders.add(none);
        GroupFolder blur=new GroupFolder();
        blur.setFolderName(mActivity.getResources().getString(R.string.photoeditor_main_blur));
        groupFolders.add(blur);
        GroupFolder color=new GroupFolder();
        color.setFolderName(mActivity.getResources().getString(R.string.photoeditor_color));
        groupFolders.add(color);
        GroupFolder gradient=new GroupFolder();
        gradient.setFolderName(mActivity.getResources().getString(R.string.background_gradient));
        groupFolders.add(gradient);
        // The string "0" marks that no download list has been stored.
        String json = PhotoSettings.getInstance().getDataJson();
        if (!json.equals("0"))
        {
            downloadBean = new Gson().fromJson(json, DownloadBean.class);
            List<DownloadBean.GroupBean> folders = downloadBean.getBackgrounds();

            for (int i = 0; i < folders.size(); i++)
            {
                DownloadBean.GroupBean db = folders.get(i);
                // Local directory of this group's files, used below to test whether every item is
                // already downloaded.
                String groupDirDownloadUrl = DownloadUrls.backgroundUrl + db.getGroup_name();
                GroupFolder fs = new GroupFolder();
                fs.setFolderName(FilterTitles.getLocalizedName(mActivity, db.getGroup_name()));
                // Cached icon path is groupUrl plus the hash of the icon's relative URL. If that
                // file exists it is used; otherwise the remote URL is shown now and the icon is
                // downloaded to the cache path, so a later setData finds it locally.
                String icon = DownloadUrls.groupUrl + db.getGroup_bg_url().hashCode();
                if (new File(icon).exists())
                {
                    fs.setBgPath(icon);
                } else {
                    fs.setBgPath(DownloadUrls.baseUrl + db.getGroup_bg_url());
                    DownloadManager.downloadFile(DownloadUrls.baseUrl +
                            db.getGroup_bg_url(), icon, true, null);
                }
                // Downloaded groups get local file paths. Others get full remote URLs, are flagged
                // for download and keep i as their index into downloadBean.getBackgrounds(), which
                // the download dialog receives.
                if (DownloadPaths.isDownloaded(db.getDataList(), groupDirDownloadUrl))
                {
                    fs.setImagePaths(DownloadPaths.getDownloadPaths(db.getDataList(), db.getGroup_name(), 0));
                    fs.setNeedDownload(false);
                } else {

                    List<String> downloads = new ArrayList<>();
                    for (DownloadBean.GroupBean.DataListBean dlb : db.getDataList())
                    {
                        downloads.add(DownloadUrls.baseUrl + dlb.getUrl());
                    }
                    fs.setImagePaths(downloads);
                    fs.setNeedDownload(true);
                    fs.setNeedDownloadIndex(i);
                }
                groupFolders.add(fs);
            }
        }else{
            // No download list stored yet: show the default groups as downloadable
            for(int i=0;i<defaultDownloadBackgroundNameId.length;i++)
            {
                GroupFolder gf=new GroupFolder();
                gf.setFolderName(mActivity.getResources().getString(defaultDownloadBackgroundNameId[i]));
                // Default groups take their icon from the loader's group icon URL, keyed by type 0
                // and index i.
                gf.setBgPath(ImageLoader.getGroupIconUrl(0,i));
                gf.setNeedDownload(true);
                gf.setNeedDownloadIndex(i);
                groupFolders.add(gf) ;
            }
        }
        // Notifies the adapter that the whole list was replaced.
        adapter.updateData();

    }
    /**
     * Syncs the border and hasBackground with the editor's real background. An Integer 0 means
     * none: the border is shown and the flag cleared. Any other object removes the border and sets
     * the flag. Entry 1 is redrawn only when the flag changes. Example: background Integer 0 with
     * hasBackground true shows the border, sets false and redraws entry 1 as revert.
     */
    public void setNoneBorder() {
        Object currentBg = mFreeStyleView.getBackgroundObj();
        if (currentBg instanceof Integer) {
            if (((Integer) currentBg).intValue() == 0) {
                if (hasBackground) {
                    mCollageParent.setForeground(mActivity.getResources().getDrawable(R.drawable.none_background_border));
                    hasBackground = false;
                    adapter.updateItem(1);
                } else {
                    mCollageParent.setForeground(mActivity.getResources().getDrawable(R.drawable.none_background_border));
                }
            } else if (!hasBackground) {
                mCollageParent.setForeground(null);
                hasBackground = true;
                adapter.updateItem(1);
            }
        } else if (!hasBackground) {
            mCollageParent.setForeground(null);
            hasBackground = true;
            adapter.updateItem(1);
        }
    }

    /**
     * true adds the panel to the function group; false only brings the already added panel to
     * front. Adding it again while it still has a parent would throw.
     */
    public void show(boolean needAdd) {
        super.show();
        if(needAdd)
        {
            mFunctionViewGroup.addView(mView);
        }else{
            mFunctionViewGroup.bringChildToFront(mView);
        }
    }

}
