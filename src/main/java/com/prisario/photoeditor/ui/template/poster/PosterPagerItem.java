/*
 * Shows one page of poster templates as a grid and lets the user download or pick a template.
 * initView builds the grid and its adapter, and initData hands the list to that adapter, so the
 * constructor has to call them in that order. For each cell, TemplateHolder derives the download,
 * save and unzip paths, reads the download state and loads a preview. A tap either starts a
 * download or, once the archive is on disk and unzipped, passes the template to PosterFragment.
 * Download callbacks update the cell's progress view and the shared download dialog, and
 * refreshData repaints only states and the selection frame.
 */
package com.prisario.photoeditor.ui.template.poster;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.dialog.DialogTemplateDownload;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.fragment.PosterFragment;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.ZipUtils;
import decoration.SpaceItemDecoration;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtils;
import com.lb.library.ScreenUtils;
import com.lb.library.ToastUtils;

import library.download.core.DownloadListener;
import library.download.core.DownloadRegistry;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class PosterPagerItem extends BasePagerItem {
    private List<TemplateBean.Template> templates;
    private TemplateAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Set by whichever cell last started a download while PhotoEditorManager.showDownloadDialog is
     * on; holders forward their own download callbacks to it while it is visible or added.
     */
    private DialogTemplateDownload templateDialog;
    private PosterFragment posterFragment;

    public PosterPagerItem(BaseActivity activity, PosterFragment posterFragment, List<TemplateBean.Template> templates) {
        super(activity);
        this.templates = templates;
        this.posterFragment = posterFragment;
        // initView must run first because it creates the adapter that initData fills.
        initView();
        initData();
    }

    private void initData() {
        adapter.setTemplates(templates);
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.item_template_pager, null);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerView);

        boolean hasNavigationBar = ScreenUtils.hasNavigationBar(mActivity);
        // Six columns when the device reports a navigation bar and four otherwise; the 4 dp
        // spacing is converted to pixels for the current screen density.
        int gridCount = hasNavigationBar ? 6 : 4;
        int spacing = DensityUtils.dp2px(mActivity, 4.0F);
        // 等分边距
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacing));
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, gridCount);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TemplateAdapter(mActivity);
        recyclerView.setAdapter(adapter);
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
        // Rebinds every cell through the "check" payload, so only download state and the selection
        // frame change; previews and paths are not reloaded.
        adapter.refreshCheckStates();
    }

    /**
     * Each cell is also the download listener for its template, and every callback is accepted
     * only when the path matches the template currently bound, because a recycled holder is
     * rebound to other templates.
     */
    private class TemplateHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;
        private FrameLayout rootView;

        private TemplateBean.Template mTemplate;

        public TemplateHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.rootView);
            ivPreview = view.findViewById(R.id.iv_preview);
            downloadProgressView = view.findViewById(R.id.download_progress);
            view.setOnClickListener(this);
        }

        public void bind(TemplateBean.Template template) {
            this.mTemplate = template;
            // Writes the paths into the shared template object: the URL is the base URL plus the
            // archive name, and both local paths come from that URL's file name, with the flag
            // choosing between the archive file and the extraction folder.
            mTemplate.setDownloadPath(DownloadPaths.BASE_URL + template.getTemplate());
            mTemplate.setSavePath(DownloadPaths.SAVE_DIR + FileUtils.getFileName(mTemplate.getDownloadPath(), true));
            mTemplate.setUnzipPath(DownloadPaths.SAVE_DIR + FileUtils.getFileName(mTemplate.getDownloadPath(), false));
            int stateCode = DownloadManager.getDownloadState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            // State 3 is what onDownloadEnd sets after a successful result, so the archive is on
            // disk. If its extraction folder is missing, the remote preview is shown and the
            // archive is unzipped now, so that a later bind can load the local preview file.
            if (stateCode == 3) {
                if (FileUtils.exists(mTemplate.getUnzipPath())) {
                    ImageLoader.loadFile(mActivity, mTemplate.getUnzipPath() + "/preview", ivPreview);
                } else {
                    ImageLoader.loadUrl(mActivity, DownloadPaths.BASE_URL + mTemplate.getPreview(), ivPreview);
                    ZipUtils.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
                }
            } else {
                ImageLoader.loadUrl(mActivity, DownloadPaths.BASE_URL + mTemplate.getPreview(), ivPreview);
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View view) {
            // States 1 and 2 are the ones set while a download is queued or running, so taps are
            // ignored until it ends.
            int stateCode = DownloadManager.getDownloadState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            if (stateCode == 2 ||
                    stateCode == 1) {
                return;
            }
            // Any other non-zero state counts as downloaded: the archive is unzipped if needed,
            // the template is applied, and every cell is refreshed so the selection frame moves to
            // it.
            if (stateCode != 0) {
                if (!ZipUtils.ensureUnzipped(mTemplate.getSavePath(), mTemplate.getUnzipPath())) {
                    return;
                }
                posterFragment.setTemplate(mTemplate);
                adapter.refreshCheckStates();
            } else {
                if (!NetworkUtils.isConnected(mActivity)) {
                    ToastUtils.show(mActivity, R.string.p_network_request_exception, 500);
                    return;
                }
                // The cell shows state 1 at once, before the first onDownloadStart switches it to
                // 2; this holder is passed as the listener.
                downloadProgressView.setState(1);
                DownloadManager.startDownload(mTemplate.getDownloadPath(), mTemplate.getSavePath(), true, this);
                if (PhotoEditorManager.showDownloadDialog) {
                    templateDialog = DialogTemplateDownload.create(mTemplate);
                    templateDialog.show(mActivity.getSupportFragmentManager(), templateDialog.getTag());
                }
            }

        }


        @Override
        public void onDownloadStart(String path) {
            if (mTemplate != null && mTemplate.getDownloadPath().equals(path)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0);
                if (templateDialog != null && templateDialog.isVisible()) {
                    templateDialog.onDownloadStart(path);
                }
            }
        }

        @Override
        public void onDownloadProgress(String path, long progress, long total) {
            if (mTemplate != null && mTemplate.getDownloadPath().equals(path)) {
                downloadProgressView.setState(2);
                // Progress is shown as a fraction of the total; for example, 512 of 2048 gives
                // 0.25.
                downloadProgressView.setProgress(progress / (float) total);
                if (templateDialog != null && templateDialog.isVisible()) {
                    templateDialog.onDownloadProgress(path, progress, total);
                }
            }
        }

        @Override
        public void onDownloadEnd(String path, int result) {
            if (mTemplate != null && mTemplate.getDownloadPath().equals(path)) {
                // Result 2 resets the cell and shows the download error, result 0 marks it done
                // and unzips the archive, and any other result only resets the cell to state 0.
                if (result == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadError(mActivity);
                } else {
                    if (result == 0) {
                        downloadProgressView.setState(3);
                        ZipUtils.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
                    } else {
                        downloadProgressView.setState(0);
                    }
                }
                // Unlike start and progress, the end result is forwarded whenever the dialog is
                // added, even when it is not visible.
                if (templateDialog != null && templateDialog.isAdded()) {
                    templateDialog.onDownloadEnd(path, result);
                }
            }
        }

        public void refreshCheckState() {
            int stateCode = DownloadManager.getDownloadState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            downloadProgressView.setState(stateCode);
            // Registering on every full bind and payload refresh keeps this holder as the listener
            // for the template it currently shows.
            DownloadRegistry.register(mTemplate.getDownloadPath(), this);
            downloadProgressView.setVisibility(stateCode == 3 ? View.GONE : View.VISIBLE);
            // Only the template equal to PosterFragment's current one gets the shared selection
            // frame; every other cell clears its foreground.
            rootView.setForeground(mTemplate.equals(posterFragment.getCurrentTemplate()) ? adapter.selectDrawable : null);
        }
    }

    private class TemplateAdapter extends RecyclerView.Adapter<TemplateHolder> {
        private LayoutInflater inflater;
        /**
         * A single drawable instance, reused as the foreground of whichever cell is selected.
         */
        private Drawable selectDrawable;
        private List<TemplateBean.Template> templates;

        public TemplateAdapter(Activity activity) {
            inflater = activity.getLayoutInflater();
            selectDrawable = ContextCompat.getDrawable(mActivity, R.drawable.shape_frame_item_select);
        }

        private void refreshCheckStates() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(TemplateHolder holder, int position) {
            holder.bind(templates.get(position));
        }

        @Override
        public void onBindViewHolder(TemplateHolder holder, int position, List<Object> payloads) {
            // Empty payloads fall back to the full bind; any payload, such as "check" from
            // refreshCheckStates, only refreshes state and selection.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        @Override
        public int getItemCount() {
            // A null list, before setTemplates runs, counts as empty.
            return templates == null ? 0 : templates.size();
        }

        @Override
        public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the RecyclerView without attaching it, so the cell gets the grid's
            // layout params.
            return new TemplateHolder(inflater.inflate(R.layout.item_template_poster, parent, false));
        }

        public void setTemplates(List<TemplateBean.Template> resources) {
            this.templates = resources;
            // The list is kept by reference, and every cell gets a full rebind.
            notifyDataSetChanged();
        }
    }


}
