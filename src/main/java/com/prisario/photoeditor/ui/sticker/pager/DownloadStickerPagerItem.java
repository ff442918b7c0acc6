/*
 * Shows one downloadable sticker group in a four-column grid with a download button, and adds a
 * tapped sticker to the shared StickerView as a drawable sticker once the group's files are on
 * disk. initView builds the grid and the button, then initData asks the download manager for the
 * group state and fills the grid with remote URLs or local paths. startDownload drives the
 * button's progress and an optional DialogFrameDownload. Its end callback runs initData again, so
 * isLocal and the grid follow the new state.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.ui.sticker.adapter.DownloadStickerAdapter;
import app.editor.config.PhotoUtils;
import com.prisario.photoeditor.utils.DialogUtil;
import com.prisario.photoeditor.view.sticker.DrawableSticker;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;

import download.DownloadListener;
import photo.editor.photofilter.photocollage.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadStickerPagerItem extends BasePagerItem implements View.OnClickListener {
    private RecyclerView stickerRecyclerView;
    private DownloadStickerAdapter downloadStickerAdapter;
    private ResourceBean.GroupBean groupBean;
    /**
     * True only when the last initData saw state 3; it decides whether a sticker tap adds a
     * sticker or opens the shop page.
     */
    private boolean isLocal;
    private StickerView mStickerView;
    private ButtonProgressView buttonProgressView;
    /**
     * Remote URL for each item in the group, cleared and rebuilt by every initData call.
     */
    private List<String> urls = new ArrayList<>();
    private String saveFolderPath;
    /**
     * Set when a button-started download opens the dialog, and set back to null when a non-local
     * tap dismisses it.
     */
    private DialogFrameDownload dialogDownload;

    public DownloadStickerPagerItem(BaseActivity activity, StickerView stickerView, ResourceBean.GroupBean groupBean) {
        super(activity);
        this.mStickerView = stickerView;
        this.groupBean = groupBean;
        // The order matters: initData uses buttonProgressView and downloadStickerAdapter, which
        // initView creates.
        initView();
        initData();
    }

    @Override
    public void attachToParent(ViewGroup viewGroup) {
        super.attachToParent(viewGroup);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    @Override
    public View getContentView() {
        return super.getContentView();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // The save folder is the Sticker folder under DownloadPaths.rootDir plus the group name;
        // startDownload passes this same folder to the manager.
        saveFolderPath = DownloadPaths.rootDir + "/Sticker/" + groupBean.getGroup_name();
        urls.clear();
        for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
            urls.add(DownloadPaths.baseUrl + dataListBean.getUrl());
        }
        // Local paths are built on every call but used only when the state is 3.
        List<String> localPaths = PhotoUtils.buildResourcePaths(groupBean.getDataList(), groupBean.getGroup_name(), 1);
        int downloadState = DownloadManager.getGroupState(groupBean.getGroup_name(), saveFolderPath, urls);
        // Only state 3 hides the button and lists files from disk; 1 and 2 and any other value
        // keep the button and list the URLs.
        isLocal = downloadState == 3;
        switch (downloadState) {
            case 1:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setData(urls, isLocal);
                // State 1 only resets the shown progress to 0; no download is started from here.
                buttonProgressView.setProgress(0);
                break;
            case 2:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setData(urls, isLocal);
                // State 2 calls startDownload straight away, so constructing this item can start a
                // download without a click.
                startDownload();
                break;
            case 3:
                buttonProgressView.setVisibility(View.GONE);
                downloadStickerAdapter.setData(localPaths, isLocal);
                break;
            default:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setData(urls, isLocal);
                // Setting state 0 lets the next button press through onClick.
                buttonProgressView.setState(0);
                break;
        }
    }

    public void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_sticker_download_pager, null);
        stickerRecyclerView = mContentView.findViewById(R.id.sticker_list);

        buttonProgressView = mContentView.findViewById(R.id.download_btn);
        buttonProgressView.setOnClickListener(this);
        stickerRecyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity,4);
        stickerRecyclerView.setLayoutManager(gridLayoutManager);
        downloadStickerAdapter = new DownloadStickerAdapter(mActivity, new DownloadStickerAdapter.OnStickerClickListener() {
            @Override
            public void onStickerClick(String path) {
                // While the group isn't local, a tap closes any open download dialog and opens the
                // shop details page instead of adding a sticker.
                if (!isLocal) {
                    if (dialogDownload != null) {
                        dialogDownload.dismissAllowingStateLoss();
                        dialogDownload = null;
                    }
                    ShopDetailsActivity.openActivity(mActivity, 1, groupBean, 38);
                } else {
                    // With 25 or more stickers in the view, the limit tip is shown and no image is
                    // loaded.
                    if (mStickerView.getStickerCount() >= 25) {//最多可添加25个
                        DialogUtil.showLimitTip(mActivity);
                    } else {
                        // The memory cache is skipped but all disk caching is kept, and the
                        // sticker is added in onResourceReady once Glide delivers the drawable.
                        com.bumptech.glide.Glide.with(mActivity).asDrawable().load(path).dontAnimate().skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                mStickerView.addSticker(new DrawableSticker(resource, path));
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }
                        });
                    }
                }
            }
        });
        stickerRecyclerView.setAdapter(downloadStickerAdapter);
    }


    @Override
    public void onClick(View v) {
        // Presses are ignored unless the button reports state 0.
        if (buttonProgressView.getState() == 0) {
            // Without a connection a no-network toast shows, and neither the dialog nor the
            // download starts.
            if (!NetworkUtil.isConnected(mActivity)) {
                ToastUtil.show(mActivity, R.string.no_network, 500);
                return;
            }

            // The global flag decides only whether a dialog mirrors the progress; startDownload
            // runs in both cases.
            if (PhotoEditorManager.showDownloadDialog) {
                dialogDownload = DialogFrameDownload.create(groupBean);
                dialogDownload.show(mActivity.getSupportFragmentManager(), dialogDownload.getTag());
            }
            startDownload();
        }
    }

    /**
     * 开始下载任务
     */
    public void startDownload() {
        buttonProgressView.setProgress(0);
        // The manager gets its own copy, since initData, called from onDownloadEnd, clears urls
        // and refills it.
        ArrayList<String> urlList = new ArrayList<>(urls);
        // Long.parseLong throws NumberFormatException if the group's total size isn't a plain
        // number, so no download starts in that case.
        DownloadManager.downloadFiles(groupBean.getGroup_name(), urlList, Long.parseLong(groupBean.getTotalSize()), saveFolderPath, new DownloadListener() {
            @Override
            public void onDownloadStart(String group_name) {
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadStart(group_name);
                }
            }

            @Override
            public void onDownloadProgress(String group_name, long downloadSize, long totalSize) {
                // Both sizes are cast to float before dividing; 300 of 1200 bytes gives 25, which
                // long division would turn into 0.
                buttonProgressView.setProgress((float) downloadSize / (float) totalSize * 100);
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadProgress(group_name, downloadSize, totalSize);
                }
            }

            @Override
            public void onDownloadEnd(String group_name, int state) {
                // initData runs before the messages, so the grid and isLocal already reflect the
                // finished state.
                initData();
                // State 2 shows the manager's failure message and state 1 a short download-failed
                // toast; any other state shows neither.
                if (state == 2) {
                    DownloadManager.showDownloadFailed(mActivity);
                } else if (state == 1) {
                    ToastUtil.show(mActivity, R.string.download_failed, 500);
                }
                // Forwarded once the dialog is added, whether or not its window is drawn yet.
                if (dialogDownload != null && dialogDownload.isAdded()) {
                    dialogDownload.onDownloadEnd(group_name, state);
                }
            }
        });
    }
}
