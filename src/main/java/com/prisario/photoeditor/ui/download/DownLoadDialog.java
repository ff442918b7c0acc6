/*
 * Shows a paged dialog for downloading one group of backgrounds or stickers at a time, and for
 * using the group once its files are present. initData fills the shared fields and labels for the
 * start page. PageChangeListener rewrites the same package-private fields on every page change,
 * and DialogDownloadCallback pushes progress into the download button. The button's state drives
 * the flow: state 0 starts a download through setDownload, and state 2 closes the dialog and
 * passes the group on. dismiss reports any started download to the activity and cancels all
 * downloads.
 */
package com.prisario.photoeditor.ui.download;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatDialog;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.activity.MoreActivity;
import com.prisario.photoeditor.activity.PictureSelectActivity;
import com.prisario.photoeditor.entity.DownloadBean;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.utils.FilterTitles;
import com.lb.library.AndroidUtil;
import com.lb.library.NetworkUtil;
import com.lb.library.ScreenMetrics;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class DownLoadDialog extends AppCompatDialog implements View.OnClickListener {

    ViewPager previewViewPager;
    private PreviewPagerAdapter previewPagerAdapter;
    ImageView leftPage, rightPage;
    /**
     * Number of groups in the chosen module; the right arrow hides on the last page.
     */
    int pageCount;
    private DownloadBean downloadBean;
    ButtonProgressView download;
    MoreActivity mActivity;
    TextView groupName;
    TextView size;
    /**
     * 0 selects backgrounds and 1 selects stickers; it picks both the group list and the save
     * folder.
     */
    int mModuleIndex;
    TextView total;
    long totalSize;
    /**
     * Group on the current page; PageChangeListener replaces it, along with dataList, totalSize
     * and savePath, whenever the page changes.
     */
    DownloadBean.GroupBean mCurrentGroup;
    List<DownloadBean.GroupBean.DataListBean> dataList;
    List<DownloadBean.GroupBean> mGroupList;
    int currentPage;
    /**
     * Set once any download starts, so dismiss tells the activity that local data changed.
     */
    private boolean isDownloadChange;
    Intent intent;
    /**
     * Folder for the current group's files: DownloadPaths.rootDir, then /Background/ or /Sticker/,
     * then the group name.
     */
    String savePath;
    /**
     * Chooses what a tap on the finished button does: 0 opens PictureSelectActivity, 1 to 3 return
     * the group to the caller.
     */
    int mSource;

    /**
     * currentPage must be a valid index into the chosen module's group list, since initData reads
     * it with get. The intent is later reused both as the result and as the launch intent.
     */
    public DownLoadDialog(MoreActivity activity, int themeResId, int modulesIndex, int source,
                          DownloadBean downloadBean, int currentPage, Intent intent) {
        super(activity, themeResId);
        this.mActivity = activity;
        mModuleIndex = modulesIndex;
        mSource = source;
        this.downloadBean = downloadBean;
        this.currentPage = currentPage;
        this.intent = intent;
    }

    public DownLoadDialog(MoreActivity context, int modulesIndex, int source, DownloadBean downloadBean, int currentPage, Intent intent) {
        this(context, R.style.BaseDialogStyle, modulesIndex, source, downloadBean, currentPage, intent);
    }

    /**
     * Needs the views bound by onCreate. mModuleIndex must be 0 or 1; any other value leaves
     * mGroupList null, and the size call below throws NullPointerException.
     */
    private void initData() {
        switch (mModuleIndex) {
            case 0:
                mGroupList = downloadBean.getBackgrounds();
                mCurrentGroup = mGroupList.get(currentPage);
                dataList = mCurrentGroup.getDataList();
                size.setText(String.format(mActivity.getString(R.string.backgrounds), dataList.size()));
                savePath = DownloadPaths.rootDir + "/Background/" + mCurrentGroup.getGroup_name();
                break;
            case 1:
                mGroupList = downloadBean.getStickers();
                mCurrentGroup = mGroupList.get(currentPage);
                dataList = mCurrentGroup.getDataList();
                size.setText(String.format(mActivity.getString(R.string.stickers), dataList.size()));
                savePath = DownloadPaths.rootDir + "/Sticker/" + mCurrentGroup.getGroup_name();
                break;
        }
        pageCount = mGroupList.size();
        groupName.setText(FilterTitles.getLocalizedName(mActivity, mCurrentGroup.getGroup_name()));
        // The size arrives as text; trim drops surrounding whitespace, and text that is not a
        // whole number throws NumberFormatException.
        totalSize = Long.parseLong(mCurrentGroup.getTotalSize().trim());
        total.setText(Formatter.formatFileSize(mActivity, totalSize));
        // Each URL is DownloadUrls.baseUrl plus the item's path, built the same way as in
        // setDownload, so the status check looks at the same files a download would fetch.
        List<String> tempUrls = new ArrayList<>();
        for (DownloadBean.GroupBean.DataListBean bean : dataList) {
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
            // Status 2 starts a download at once, without a tap; status 3 puts the button in state
            // 2, which the click handler treats as ready to use.
            case 2:
                setDownload();
                break;
            case 3:
                download.setState(2);
                break;
        }
    }

    /**
     * Runs after initData because it needs mGroupList and pageCount. The listener is attached
     * before setCurrentItem, so moving to a nonzero start page can also run onPageSelected, which
     * repeats the setup for that page.
     */
    private void initViewPager() {
        previewPagerAdapter = new PreviewPagerAdapter(this, mGroupList);
        previewViewPager.setAdapter(previewPagerAdapter);
        previewViewPager.setOnPageChangeListener(new PageChangeListener(this));
        previewViewPager.setCurrentItem(currentPage);
        // Arrows at the edges are hidden; with a single group both are.
        if (currentPage == 0) {
            leftPage.setVisibility(View.INVISIBLE);
        }
        if (currentPage == pageCount - 1) {
            rightPage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebuilds the URL list from the current dataList and hands it, with totalSize and savePath,
     * to DownloadManager, which reports back through a new DialogDownloadCallback.
     * PageChangeListener also calls this when a page's status calls for a download.
     */
    final void setDownload() {
        List<String> tempUrls = new ArrayList<>();
        for (DownloadBean.GroupBean.DataListBean bean : dataList) {
            tempUrls.add(DownloadUrls.baseUrl + bean.getUrl());
        }
        DownloadManager.downloadFiles(mCurrentGroup.getGroup_name(), tempUrls, totalSize, savePath, new DialogDownloadCallback(this));
        download.setProgress(0);
        isDownloadChange = true;
    }


    /**
     * Closes the window first. If a download was started, the activity refreshes its state and
     * gets RESULT_OK with LOCAL_DATA_CHANGE in the shared intent. cancelAll is called in every
     * case.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (isDownloadChange) {
            mActivity.upDataState();
            intent.putExtra("LOCAL_DATA_CHANGE", true);
            mActivity.setResult(Activity.RESULT_OK, intent);
        }
        DownloadManager.cancelAll();
    }

    /**
     * The arrows only move the pager; PageChangeListener then updates the labels, arrows and
     * button for the new page.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_close:
                dismiss();
                break;
            case R.id.left_page:
                if (currentPage != 0) {
                    currentPage--;
                    previewViewPager.setCurrentItem(currentPage);
                }
                break;
            case R.id.right_page:
                if (currentPage != previewPagerAdapter.getCount()) {
                    currentPage++;
                    previewViewPager.setCurrentItem(currentPage);
                }
                break;
        }
    }

    /**
     * Views are looked up before initData, and initData runs before initViewPager, because each
     * step reads fields that the previous one set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mActivity, R.layout.dialog_download, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window takes 80% of each screen dimension; a 1080 by 1920 pixel display gives 864 by
        // 1536.
        lp.width = (int) (0.8F * ScreenMetrics.getDisplayMetrics(mActivity).widthPixels);
        lp.height = (int) (0.8F * ScreenMetrics.getDisplayMetrics(mActivity).heightPixels);
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        view.findViewById(R.id.download_close).setOnClickListener(this);
        leftPage = view.findViewById(R.id.left_page);
        leftPage.setOnClickListener(this);
        rightPage = view.findViewById(R.id.right_page);
        rightPage.setOnClickListener(this);
        download = view.findViewById(R.id.btn_download);
        groupName = view.findViewById(R.id.group_name);
        size = view.findViewById(R.id.size);
        total = view.findViewById(R.id.total);
        previewViewPager = view.findViewById(R.id.viewPager);
        initData();
        initViewPager();
        // State 0 checks the network and starts the download; state 2 closes the dialog and passes
        // the group on. Any other state is ignored.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (download.getState() == 0) {
                    if (!NetworkUtil.isConnected(mActivity)) {
                        ToastUtil.show(mActivity, R.string.network_request_exception);
                        return;
                    }
                    setDownload();
                } else if (download.getState() == 2) {
                    dismiss();
                    // dismiss has already run and may have put LOCAL_DATA_CHANGE into this same
                    // intent, so that extra travels with the ones added here. Source 0 reuses the
                    // intent to launch PictureSelectActivity and ends this activity; sources 1 to
                    // 3 return the group name as USE_GROUP with RESULT_OK. Other values only close
                    // the dialog.
                    switch (mSource) {
                        case 0:
                            intent.setClass(mActivity, PictureSelectActivity.class);
                            intent.putExtra("MODULE_ID", 1);
                            intent.putExtra("OPEN_KEY", mModuleIndex);
                            intent.putExtra("OPEN_GROUP_NAME", mCurrentGroup.getGroup_name());
                            mActivity.startActivity(intent);
                            AndroidUtil.end(mActivity);
                            break;
                        case 1:
                            intent.putExtra("USE_GROUP", mCurrentGroup.getGroup_name());
                            mActivity.setResult(Activity.RESULT_OK, intent);
                            AndroidUtil.end(mActivity);
                            break;
                        case 2:
                            intent.putExtra("USE_GROUP", mCurrentGroup.getGroup_name());
                            mActivity.setResult(Activity.RESULT_OK, intent);
                            AndroidUtil.end(mActivity);
                            break;
                        case 3:
                            intent.putExtra("USE_GROUP", mCurrentGroup.getGroup_name());
                            mActivity.setResult(Activity.RESULT_OK, intent);
                            AndroidUtil.end(mActivity);
                            break;
                    }
                }
            }
        });
    }

}
