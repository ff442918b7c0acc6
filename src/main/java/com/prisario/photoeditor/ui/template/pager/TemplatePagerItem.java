/*
 * Shows one page of downloadable templates as a two-column staggered grid, each cell sized to its
 * template's aspect ratio and overlaid with its download state. Tapping a cell in state 0 starts
 * the download; tapping a downloaded one makes sure it is unzipped and passes it to
 * TemplateListActivity.selectTemplate. Each holder registers itself as the DownloadListener for
 * its template's URL and updates its progress view and an optional DialogTemplateDownload from the
 * callbacks. refreshData rebinds every row with a "state" payload, which only re-reads the
 * download state instead of rebinding the whole cell.
 */
package com.prisario.photoeditor.ui.template.pager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prisario.photoeditor.activity.TemplateListActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.dialog.DialogTemplateDownload;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.ZipUtils;
import decoration.SpaceItemDecoration;
import com.lb.library.DensityUtil;
import com.lb.library.NetworkUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtil;

import library.download.core.DownloadListener;
import library.download.core.DownloadRegistry;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class TemplatePagerItem extends BasePagerItem {
    private RecyclerView recyclerView;
    private TemplateAdapter adapter;
    /**
     * Shared with the adapter by setTemplates; each Template is also changed in bind, which fills
     * in its download, save and unzip paths.
     */
    private List<TemplateBean.Template> templates;
    /**
     * One field for the whole page, so it holds the dialog of the most recent download started
     * from any cell, and only when PhotoEditorManager.showDownloadDialog was set at that moment.
     */
    private DialogTemplateDownload templateDialog;

    public TemplatePagerItem(BaseActivity mActivity, List<TemplateBean.Template> templates) {
        super(mActivity);
        this.templates = templates;
        initView();
        initData();
    }

    private void initData() {
        adapter.setTemplates(templates);
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.item_template_pager, null);
        recyclerView = mContentView.findViewById(R.id.recyclerView);
        int spacing = DensityUtil.dp2px(mActivity, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacing));
        // Two vertical columns; cells differ in height because bind gives each preview its own
        // aspect ratio.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter = new TemplateAdapter(mActivity));
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    @Override
    public View getContentView() {
        return super.getContentView();
    }

    @Override
    public void refreshData() {
        adapter.refreshState();
    }

    private class TemplateAdapter extends RecyclerView.Adapter<TemplatePagerItem.TemplateHolder> {
        private List<TemplateBean.Template> templates;
        private LayoutInflater inflater;

        public TemplateAdapter(Activity activity) {
            inflater = activity.getLayoutInflater();
        }

        private void refreshState() {
            // The "state" payload routes every row to the three-argument onBindViewHolder, which
            // refreshes only the download indicator.
            notifyItemRangeChanged(0, getItemCount(), "state");
        }

        @Override
        public void onBindViewHolder(@NonNull TemplatePagerItem.TemplateHolder templateHolder, int position) {
            templateHolder.bind(templates.get(position));
        }

        @Override
        public void onBindViewHolder(@NonNull TemplatePagerItem.TemplateHolder holder, int position, @NonNull List<Object> payloads) {
            // With no payload the base implementation falls through to the full bind; any payload
            // only re-reads the download state.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        @NonNull
        @Override
        public TemplatePagerItem.TemplateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TemplatePagerItem.TemplateHolder(inflater.inflate(R.layout.item_template, parent, false));
        }

        @Override
        public int getItemCount() {
            return templates == null ? 0 : templates.size();
        }

        public void setTemplates(List<TemplateBean.Template> templates) {
            this.templates = templates;
            notifyDataSetChanged();
        }
    }

    private class TemplateHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;
        private TemplateBean.Template mTemplate;

        public TemplateHolder(@NonNull View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(R.id.iv_preview);
            downloadProgressView = itemView.findViewById(R.id.download_progress);
            itemView.setOnClickListener(this);
        }

        public void bind(TemplateBean.Template t) {
            this.mTemplate = t;
            // Paths are derived on each bind: the URL is BASE_URL plus the template name, and the
            // save and unzip paths sit under TEMPLATE_DIR, named from that URL and differing only
            // in the flag passed to getFileName.
            t.setDownloadPath(DownloadPaths.BASE_URL + t.getTemplate());
            t.setSavePath(DownloadPaths.TEMPLATE_DIR + FileUtils.getFileName(t.getDownloadPath(), true));
            t.setUnzipPath(DownloadPaths.TEMPLATE_DIR + FileUtils.getFileName(t.getDownloadPath(), false));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivPreview.getLayoutParams();
            float radio = (float) t.getWidth() / t.getHeight();
            // Worked example: a 1080 px screen at density 3 gives (1080 - 96) / 2 = 492 px wide; a
            // 600 by 800 template (ratio 0.75) then gets 492 / 0.75 = 656 px tall.
            params.width = (ScreenUtil.getScreenWidth(mActivity) - DensityUtil.dp2px(mActivity, 32)) / 2;
            params.height = (int) (params.width / radio);
            ivPreview.setLayoutParams(params);
            // When the archive is downloaded the preview comes from the unzipped folder; if that
            // folder is missing, the remote preview is shown while the archive is unzipped.
            if (DownloadManager.getDownloadState(t.getDownloadPath(), t.getSavePath()) == 3) {
                if (FileUtils.exists(t.getUnzipPath())) {
                    ImageLoader.loadFile(mActivity, t.getUnzipPath().concat("/preview"), ivPreview, 8);
                } else {
                    ImageLoader.loadUrl(mActivity, DownloadPaths.BASE_URL + t.getPreview(), ivPreview, 8);
                    //解压到指定的文件夹
                    ZipUtils.unzip(t.getSavePath(), t.getUnzipPath());
                }
            } else {
                ImageLoader.loadUrl(mActivity, DownloadPaths.BASE_URL + t.getPreview(), ivPreview, 8);
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // States 1 and 2 ignore the tap, 0 starts a download, and any other value falls to the
            // default branch and selects the template.
            int downloadState = DownloadManager.getDownloadState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            switch (downloadState) {
                case 2:
                    return;
                case 1:
                    //todo 提示进行中
                    return;
                case 0:
                    // Without a connection the tap only shows a toast; no state changes.
                    if (!NetworkUtil.isConnected(mActivity)) {
                        ToastUtil.show(mActivity, R.string.p_network_request_exception, 500);
                        return;
                    }
                    // The indicator moves to state 1 at once; the start and progress callbacks
                    // later move it to 2.
                    downloadProgressView.setState(1);
                    DownloadManager.startDownload(mTemplate.getDownloadPath(), mTemplate.getSavePath(), true, this);
                    if (PhotoEditorManager.showDownloadDialog) {
                        templateDialog = DialogTemplateDownload.create(mTemplate);
                        templateDialog.show(mActivity.getSupportFragmentManager(), templateDialog.getTag());
                    }
                    return;
                // Reached only when the unzip check succeeds; the selection after the switch casts
                // mActivity, so the host must be a TemplateListActivity.
                default:
                    //3 已下载
                    if (!ZipUtils.ensureUnzipped(mTemplate.getSavePath(), mTemplate.getUnzipPath())) {
                        //todo 解压失败
                        return;
                    }
                    break;

            }
            ((TemplateListActivity) mActivity).selectTemplate(mTemplate);
        }

        @Override
        public void onDownloadEnd(String path, int task) {
            // A recycled holder may now show another template, so events for any other URL are
            // dropped; the same check guards the start and progress callbacks.
            if (mTemplate == null || !mTemplate.getDownloadPath().equals(path)) {
                return;
            }
            // Task 2 resets the indicator and shows the download error, task 0 marks it as state 3
            // and unzips, and any other task resets it to 0.
            if (task == 2) {
                downloadProgressView.setState(0);
                DownloadManager.showDownloadError(mActivity);
            } else {
                if (task == 0) {
                    downloadProgressView.setState(3);
                    //解压到指定的文件夹
                    ZipUtils.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
                } else {
                    downloadProgressView.setState(0);
                }
            }
            // The dialog receives the end once it is added, drawn yet or not.
            if (templateDialog != null && templateDialog.isAdded()) {
                templateDialog.onDownloadEnd(path, task);
            }
        }

        @Override
        public void onDownloadProgress(String path, long downloadedSize, long totalSize) {
            if (mTemplate == null || !mTemplate.getDownloadPath().equals(path)) {
                return;
            }
            downloadProgressView.setState(2);
            // Progress is a fraction of the total, e.g. 512 of 2048 bytes gives 0.25.
            downloadProgressView.setProgress((float) downloadedSize / totalSize);
            // Unlike the end callback, start and progress reach the dialog only while it is
            // visible.
            if (templateDialog != null && templateDialog.isVisible()) {
                templateDialog.onDownloadProgress(path, downloadedSize, totalSize);
            }
        }

        @Override
        public void onDownloadStart(String path) {
            if (mTemplate == null || !mTemplate.getDownloadPath().equals(path)) {
                return;
            }
            downloadProgressView.setState(2);
            downloadProgressView.setProgress(0);
            if (templateDialog != null && templateDialog.isVisible()) {
                templateDialog.onDownloadStart(path);
            }
        }

        public void refreshCheckState() {
            // Called on every full bind and on each "state" refresh, so registration follows
            // whatever template the holder currently shows.
            int state = DownloadManager.getDownloadState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            downloadProgressView.setState(state);
            DownloadRegistry.register(mTemplate.getDownloadPath(), this);
            // Once the state is 3 the indicator is hidden; every other state keeps it on screen.
            downloadProgressView.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
        }
    }
}
