/*
 * Lists the fonts for one language and lets the user download, unpack and apply each one. Fonts
 * are loaded on a ThreadPool worker and handed to the adapter on the UI thread. A FontUpdateEvent
 * received while the page is attached repeats that load. Each FontHolder asks DownloadManager for
 * its font's state to choose the preview and button, starts downloads with itself as the listener,
 * and reacts only to callbacks for its current URL. A finished archive is unzipped to the font's
 * unzip path, and a click on a ready button passes the font to ShopActivity.useFont.
 */
package com.prisario.photoeditor.ui.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.ZipUtils;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;
import com.lb.library.thread.ThreadPool;

import app.editor.config.ImageLoader;
import app.events.MainThreadDispatcher;
import com.squareup.otto.Subscribe;
import decoration.SpaceItemDecoration;
import download.DownloadListener;
import download.DownloadManager;
import download.DownloadRegistry;
import event.FontUpdateEvent;
import font.FontManager;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class ShopTextPagerItem extends BasePagerItem {
    /**
     * Null until the first background load returns, so the adapter reports zero items until then.
     */
    private List<FontEntity> fonts;
    private RecyclerView fontRecyclerView;
    private FontAdapter fontAdapter;
    private DialogFrameDownload fontDialog;
    /**
     * Key passed to FontManager.getFonts. ShopTextPager supplies the label at this page's
     * position.
     */
    private String languageCode;

    public ShopTextPagerItem(BaseActivity activity, String languageCode) {
        super(activity);
        this.languageCode = languageCode;
        initView();
        initData();
    }

    /**
     * 获取指定语言的字体列表
     */
    private void initData() {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The font query runs off the UI thread. Only the assignment and the notify run on
                // it, so fonts never changes while the RecyclerView is laying out.
                final List<FontEntity> loaded = FontManager.getInstance().getFonts(languageCode);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fonts = loaded;
                        // A full notify covers any change in length or order between the old list
                        // and the new one.
                        fontAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void initView() {

        mContentView = mActivity.getLayoutInflater().inflate(R.layout.fragment_shop_text_pager, null);
        int space = DensityUtils.dp2px(mActivity, 4.0f);

        fontRecyclerView = mContentView.findViewById(R.id.rv_font);
        fontRecyclerView.addItemDecoration(new SpaceItemDecoration(space, false, true, space, space));
        fontRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        fontAdapter = new FontAdapter((BaseActivity) mActivity);
        fontRecyclerView.setAdapter(fontAdapter);
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        // Registering on attach and unregistering before detach limits onFontUpdate to pages the
        // pager currently holds.
        MainThreadDispatcher.getInstance().register(this);
    }

    @Override
    public void detachFromParent() {
        MainThreadDispatcher.getInstance().unregister(this);
        super.detachFromParent();
    }

    @Override
    public View getContentView() {
        return super.getContentView();
    }

    public class FontAdapter extends RecyclerView.Adapter<FontHolder> {
        private BaseActivity activity;

        public FontAdapter(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBindViewHolder(FontHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(FontHolder holder, int position, List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FontHolder(LayoutInflater.from(activity).inflate(R.layout.shop_text_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return fonts == null ? 0 : fonts.size();
        }

    }

    /**
     * Holders are recycled, so fontEntity changes on each bind. The download callbacks compare
     * URLs against it to ignore downloads for a font this holder no longer shows.
     */
    class FontHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView ivPreview;
        private ButtonProgressView btnDownload;
        private FontEntity fontEntity;

        public FontHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(R.id.iv_preview);
            btnDownload = itemView.findViewById(R.id.btn_download);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // fontEntity must be set before refreshCheckState, which reads it.
            fontEntity = fonts.get(position);
            int state = DownloadManager.getState(fontEntity.getDownloadPath(), fontEntity.getSavePath());
            // In state 3 the archive at the save path is used. If the unzip folder exists, its
            // preview image is shown from disk; otherwise the remote thumbnail is shown and the
            // archive is unzipped during binding, so a later bind finds the folder.
            if (state == 3) {
                if (FileUtils.exists(fontEntity.getUnzipPath())) {
                    ImageLoader.displayPath(mActivity, fontEntity.getUnzipPath().concat("/preview"), ivPreview);
                } else {
                    ImageLoader.loadUrl(mActivity, DownloadPaths.BASE_URL + fontEntity.getThumbPath(), ivPreview);
                    // 解压文件
                    ZipUtils.unzip(fontEntity.getSavePath(), fontEntity.getUnzipPath());
                }
            } else {
                ImageLoader.loadUrl(mActivity, DownloadPaths.BASE_URL + fontEntity.getThumbPath(), ivPreview);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // Button state 0 starts a download and state 2 applies the font. Any other state, such
            // as mid-progress, ignores the click.
            if (btnDownload.getState() == 0) {
                // Without a connection, a short toast is shown and nothing is started.
                if (!NetworkUtil.isConnected(mActivity)) {
                    ToastUtil.show(mActivity, R.string.network_request_exception, 500);
                    return;
                }
                // Progress resets to 0 before the download begins, so an earlier value does not
                // show.
                btnDownload.setProgress(0.0f);
                // This holder is registered as the listener and receives the start, progress and
                // end callbacks for this URL.
                DownloadManager.startDownload(fontEntity.getDownloadPath(), fontEntity.getSavePath(), true, this);

                // The dialog is optional and is fed from this holder's callbacks.
                if (PhotoEditorManager.showDownloadDialog) {
                    fontDialog = new DialogFrameDownload();
                    fontDialog.show(mActivity.getSupportFragmentManager(), fontDialog.getTag());
                }

            } else if (btnDownload.getState() == 2) {
                // If the unpacked files are missing, the button falls back to state 0, so the next
                // click downloads again instead of applying the font.
                if (!ZipUtils.isUnzipped(fontEntity.getSavePath(), fontEntity.getUnzipPath())) {
                    btnDownload.setState(0);
                    return;
                }

                // use font
                ((ShopActivity) mActivity).useFont(fontEntity);
            }
        }

        @Override
        public void onDownloadProgress(String url, long current, long total) {
            if (fontEntity == null || fontEntity.getDownloadPath() == null || !fontEntity.getDownloadPath().equals(url)) {
                return;
            }

            // Progress is a percentage: current 512 of total 2048 gives 0.25 * 100 = 25.
            btnDownload.setProgress((float) current / total * 100);
            // Start and progress reach the dialog only while it is visible, whereas the end result
            // below reaches it whenever it is added.
            if (fontDialog != null && fontDialog.isVisible()) {
                fontDialog.onDownloadProgress(url, current, total);
            }
        }

        @Override
        public void onDownloadStart(String url) {
            if (fontEntity == null || fontEntity.getDownloadPath() == null || !fontEntity.getDownloadPath().equals(url)) {
                return;
            }

            btnDownload.setProgress(0);
            if (fontDialog != null && fontDialog.isVisible()) {
                fontDialog.onDownloadStart(url);
            }
        }

        @Override
        public void onDownloadEnd(String url, int state) {
            if (fontEntity == null || fontEntity.getDownloadPath() == null || !fontEntity.getDownloadPath().equals(url)) {
                return;
            }
            // End state 2 resets the button and leaves error reporting to DownloadManager. State 0
            // unzips and sets the button to apply. Any other value shows a failure toast and resets
            // the button.
            if (state == 2) {
                btnDownload.setState(0);
                DownloadManager.showDownloadFailed(mActivity);
            } else if (state == 0) {
                // 下载完成, 解压文件
                ZipUtils.unzip(fontEntity.getSavePath(), fontEntity.getUnzipPath());
                // Button state 2 makes the next click apply the font, after the unzip above has
                // run.
                btnDownload.setState(2);
            } else {
                ToastUtil.show(mActivity, R.string.download_failed, 500);
                btnDownload.setState(0);
            }

            if (fontDialog != null && fontDialog.isAdded()) {
                fontDialog.onDownloadEnd(url, state);
            }
        }

        public void refreshCheckState(int position) {
            // Maps the DownloadManager state to the button. State 0 resets it, 1 clears progress,
            // 2 re-attaches this holder through DownloadRegistry so callbacks for that URL reach
            // the rebound view, and 3 sets state 2 so a click applies the font. Any other value
            // leaves the button as it was.
            int state = DownloadManager.getState(fontEntity.getDownloadPath(), fontEntity.getSavePath());
            switch (state) {
                case 0:
                    btnDownload.setState(0);
                    break;
                case 1:
                    btnDownload.setProgress(0.0f);
                    break;
                case 2:
                    DownloadRegistry.addListener(fontEntity.getDownloadPath(), this);
                    break;
                case 3:
                    btnDownload.setState(2);
                    break;
            }

        }
    }

    /**
     * 更新改语言的字体列表
     */
    @Subscribe
    public void onFontUpdate(FontUpdateEvent event) {
        // Reloads the whole list for this page on the worker thread and replaces fonts when the
        // load finishes.
        initData();
    }

}
