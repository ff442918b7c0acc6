/*
 * Shows a download dialog for a single group of backgrounds or stickers, chosen by module index
 * and position, with its previews in a two-column grid. It uses the DownloadManager from the
 * download package, passes progress through SingleDownloadListener, and reports to a
 * DownloadEndListener. onDownloadSucceeded fires when the files are already complete on opening,
 * and onDownloadDismissed fires when the user taps the finished button. The button's state decides
 * whether a tap starts a download or closes the dialog.
 */
package com.prisario.photoeditor.ui.download;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.utils.FilterTitles;
import com.lb.library.NetworkUtil;
import com.lb.library.ScreenMetrics;
import com.lb.library.ToastUtil;

import download.DownloadManager;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class SingleDownloadDialog extends AppCompatDialog implements View.OnClickListener {

    ButtonProgressView download;
    Activity mActivity;
    private TextView groupName;
    private TextView size;
    private int mModuleIndex;
    private TextView total;
    private long totalSize;
    private List<ResourceBean.GroupBean.DataListBean> dataList;
    private ResourceBean downloadBean;
    private ResourceBean.GroupBean mCurrentGroup;
    /**
     * Index into the backgrounds or stickers list of the ResourceBean; it must be in range for
     * initData.
     */
    private int mPosition;
    private RecyclerView mRecyclerView;
    private String savePath;
    /**
     * Called without a null check on status 3 and on the finished tap, so it must be non-null.
     */
    DownloadEndListener downloadEndListener;

    public SingleDownloadDialog(Activity activity, int themeResId, int modulesIndex,
                                ResourceBean downloadBean, int position, DownloadEndListener listener) {
        super(activity, themeResId);
        this.mActivity = activity;
        mModuleIndex = modulesIndex;
        this.downloadBean = downloadBean;
        mPosition = position;
        downloadEndListener = listener;
    }

    public SingleDownloadDialog(Activity context, int modulesIndex, ResourceBean downloadBean, int position, DownloadEndListener listener) {
        this(context, R.style.BaseDialogStyle, modulesIndex, downloadBean, position, listener);
    }

    /**
     * Needs the views bound in onCreate. mModuleIndex must be 0 or 1; otherwise mCurrentGroup
     * stays null and getDataList below throws NullPointerException.
     */
    private void initData() {
        switch (mModuleIndex) {
            case 0:
                mCurrentGroup = downloadBean.getBackgrounds().get(mPosition);
                size.setText(String.format(mActivity.getString(R.string.backgrounds), mCurrentGroup.getDataList().size()));
                savePath = DownloadManager.downloadDir + "/Background/" + mCurrentGroup.getGroup_name();
                break;
            case 1:
                mCurrentGroup = downloadBean.getStickers().get(mPosition);
                size.setText(String.format(mActivity.getString(R.string.stickers), mCurrentGroup.getDataList().size()));
                savePath = DownloadManager.downloadDir + "/Sticker/" + mCurrentGroup.getGroup_name();
                break;
        }
        dataList = mCurrentGroup.getDataList();
        groupName.setText(FilterTitles.getLocalizedName(mActivity, mCurrentGroup.getGroup_name()));
        // The total size comes as text; text that is not a whole number throws
        // NumberFormatException.
        totalSize = Long.parseLong(mCurrentGroup.getTotalSize().trim());
        total.setText(Formatter.formatFileSize(mActivity, totalSize));
        // Two columns, filled by SingleDownloadPreviewAdapter over dataList.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 2));
        SingleDownloadPreviewAdapter previewAdapter = new SingleDownloadPreviewAdapter(this, dataList);
        mRecyclerView.setAdapter(previewAdapter);
    }


    /**
     * Builds the full URL for each item, starts the download with a new SingleDownloadListener,
     * and shows progress from 0. Unlike DownLoadDialog, it records no change flag.
     */
    final void setDownload() {
        List<String> tempUrls = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            tempUrls.add(DownloadUrls.baseUrl + dataList.get(i).getUrl());
        }
        DownloadManager.downloadFiles(mCurrentGroup.getGroup_name(), tempUrls, totalSize, savePath, new SingleDownloadListener(this));
        download.setProgress(0);
    }

    /**
     * cancelAll runs after every dismiss, including the one on a finished tap.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        DownloadManager.cancelAll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_close:
                dismiss();
                break;
        }
    }

    /**
     * Unlike DownLoadDialog, the file status is checked here after initData rather than inside it,
     * so on status 3 onDownloadSucceeded fires while the dialog is still being created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mActivity, R.layout.dialog_single_download, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 80% of screen width and height; a display 1080 px wide gives 864.
        lp.width = (int) (0.8F * ScreenMetrics.getDisplayMetrics(mActivity).widthPixels);
        lp.height = (int) (0.8F * ScreenMetrics.getDisplayMetrics(mActivity).heightPixels);
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);

        view.findViewById(R.id.download_close).setOnClickListener(this);
        download = view.findViewById(R.id.btn_download);
        groupName = view.findViewById(R.id.group_name);
        size = view.findViewById(R.id.size);
        total = view.findViewById(R.id.total);
        mRecyclerView = view.findViewById(R.id.recyclerView);

        initData();
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 0 checks the network and starts the download; state 2 closes the dialog
                // and then calls onDownloadDismissed. Other states are ignored.
                if (download.getState() == 0) {
                    if (!NetworkUtil.isConnected(mActivity)) {
                        ToastUtil.show(mActivity, R.string.network_request_exception);
                        return;
                    }
                    setDownload();
                } else if (download.getState() == 2) {
                    dismiss();
                    downloadEndListener.onDownloadDismissed();
                }
            }
        });

        // URLs are built the same way as in setDownload, so the status check covers the same
        // files.
        List<String> tempUrls = new ArrayList<>();
        for (ResourceBean.GroupBean.DataListBean bean : dataList) {
            tempUrls.add(DownloadUrls.baseUrl + bean.getUrl());
        }
        // The status of the group's files decides the state of the download button
        switch (DownloadManager.getFilesStatus(mCurrentGroup.getGroup_name(), savePath, tempUrls)) {
            case 0:
                download.setState(0);
                break;
            case 1:
                download.setProgress(0);
                break;
            // Status 2 starts the download straight away; status 3 marks the button finished and
            // tells the listener at once.
            case 2:
                setDownload();
                break;
            case 3:
                download.setState(2);
                downloadEndListener.onDownloadSucceeded();
                break;
        }
    }

}
