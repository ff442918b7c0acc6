/*
 * Shows one downloadable sticker group as a four-column grid with a download button, and adds a
 * tapped sticker to the shared StickerView as a bitmap sticker once the group is on disk. The
 * constructor builds the views and then calls initData, which asks DownloadManager for the group's
 * state and fills the grid with either remote URLs or local paths. startDownload reports progress
 * to the button and, when one is open, to a DialogResourceDownload. When the download ends it
 * calls initData again, so the grid and isLocal follow the new state.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.graphics.Bitmap;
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
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.DecorateFragment;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.ui.sticker.adapter.DownloadStickerAdapter;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.DialogUtil;
import com.prisario.photoeditor.view.sticker.BitmapSticker;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;

import lib.download.listener.DownloadListener;
import photo.editor.photofilter.photocollage.R;

import java.util.ArrayList;
import java.util.List;

public class DecorateStickerPagerItem extends BasePagerItem implements View.OnClickListener {
    private StickerView mStickerView;
    private DecorateFragment decorateFragment;
    private RecyclerView stickerRecyclerView;
    private DownloadStickerAdapter downloadStickerAdapter;
    private ResourceBean.GroupBean groupBean;
    /**
     * Set only in initData, and true only when the group state is 3; it decides whether a sticker
     * tap adds a sticker or opens the shop page.
     */
    private boolean isLocal;
    private ButtonProgressView buttonProgressView;
    /**
     * Full remote URL for every item in the group, cleared and rebuilt by each initData call;
     * startDownload hands the manager a copy of this list.
     */
    private List<String> urls = new ArrayList<>();
    private String saveFolderPath;
    /**
     * Assigned only when a button-started download opens the dialog, and set back to null when a
     * non-local sticker tap dismisses it.
     */
    private DialogResourceDownload dialogDownload;

    public DecorateStickerPagerItem(BaseActivity activity, DecorateFragment decorateFragment, StickerView stickerView, ResourceBean.GroupBean groupBean) {
        super(activity);
        this.decorateFragment = decorateFragment;
        this.mStickerView = stickerView;
        this.groupBean = groupBean;
        // initView must run first, because initData writes to buttonProgressView and
        // downloadStickerAdapter, which would still be null otherwise.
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
        // The group's files go under the download root in Sticker/ plus the group name, the same
        // folder that is later passed to the download.
        saveFolderPath = DownloadManager.rootPath + "/Sticker/" + groupBean.getGroup_name();
        urls.clear();
        for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
            urls.add(DownloadPaths.baseUrl + dataListBean.getUrl());
        }
        // Local paths are computed on every call but handed to the adapter only in state 3.
        List<String> localPaths = FileUtils.getLocalPaths(groupBean.getDataList(), groupBean.getGroup_name(), 1);
        int downloadState = DownloadManager.getDownloadState(groupBean.getGroup_name(), saveFolderPath, urls);
        // Only state 3 hides the button and shows files from disk; states 1 and 2 and any other
        // value keep the button and show the remote URLs.
        isLocal = downloadState == 3;
        switch (downloadState) {
            case 1:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setData(urls, isLocal);
                buttonProgressView.setProgress(0);
                break;
            case 2:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setData(urls, isLocal);
                // State 2 resumes the download straight away without a button press, so building
                // this item can start network work.
                startDownload();
                break;
            case 3:
                buttonProgressView.setVisibility(View.GONE);
                downloadStickerAdapter.setData(localPaths, isLocal);
                break;
            default:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setData(urls, isLocal);
                // Putting the button in state 0 is what lets onClick start a download.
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
                // Before the group is local, a tap only leads to the shop details page, after
                // closing any download dialog still open.
                if (!isLocal) {
                    if (dialogDownload != null) {
                        dialogDownload.dismissAllowingStateLoss();
                        dialogDownload = null;
                    }
                    ShopDetailsActivity.openActivity(decorateFragment, 2, groupBean, 38);
                } else {
                    // The limit is checked against the count returned by getBitmapStickerCount; at
                    // 25 or more the tip is shown and nothing is loaded.
                    if (mStickerView.getBitmapStickerCount() >= 25) {//最多可添加25个
                        DialogUtil.showLimitTip(mActivity);
                    } else {
                        // Glide skips the memory cache but keeps all disk caching, and the sticker
                        // is added in onResourceReady once the bitmap arrives.
                        com.bumptech.glide.Glide.with(mActivity).asBitmap().load(path).dontAnimate().skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                mStickerView.addSticker(new BitmapSticker(mActivity, resource, path,1));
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
        // The click acts only while the button reports state 0; in any other state the press is
        // ignored.
        if (buttonProgressView.getState() == 0) {
            // With no network a toast is shown, and neither the dialog nor the download starts.
            if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                ToastUtil.showToast(mActivity, R.string.p_network_request_exception, 500);
                return;
            }

            // A global flag decides only whether a dialog mirrors the progress; the download
            // starts in both cases.
            if (PhotoEditorManager.showDownloadDialog) {
                dialogDownload = DialogResourceDownload.create(groupBean);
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
        // A copy is passed because initData, run again from onDownloadEnd, clears urls and refills
        // it.
        ArrayList<String> urlList = new ArrayList<>(urls);
        // The group's total size is parsed as a long, so a non-numeric value throws
        // NumberFormatException before any download starts.
        DownloadManager.download(groupBean.getGroup_name(), urlList, Long.parseLong(groupBean.getTotalSize()), saveFolderPath, new DownloadListener() {
            @Override
            public void onDownloadStart(String group_name) {
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadStart(group_name);
                }
            }

            @Override
            public void onDownloadProgress(String group_name, long downloadSize, long totalSize) {
                // Float division keeps the fraction: 512 of 2048 bytes gives 0.25 times 100, so
                // 25, where long division would give 0.
                buttonProgressView.setProgress((float) downloadSize / (float) totalSize * 100);
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadProgress(group_name, downloadSize, totalSize);
                }
            }

            @Override
            public void onDownloadEnd(String group_name, int state) {
                // Re-reading the state first updates isLocal and swaps the grid to local files
                // when the group is complete.
                initData();
                // State 2 shows the manager's error message and state 1 a short failure toast; any
                // other end state shows neither.
                if (state == 2) {
                    DownloadManager.showDownloadError(mActivity);
                } else if (state == 1) {
                    ToastUtil.showToast(mActivity, R.string.p_download_failed, 500);
                }
                // The end reaches the dialog once it is added, drawn yet or not.
                if (dialogDownload != null && dialogDownload.isAdded()) {
                    dialogDownload.onDownloadEnd(group_name, state);
                }
            }
        });
    }
}
