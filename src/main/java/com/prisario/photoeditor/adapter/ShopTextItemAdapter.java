/*
 * Lists downloadable fonts, each row showing a preview and a ButtonProgressView that follows the
 * font's download state. Binding asks DownloadManager for the stored state, chooses a local or
 * remote preview, and registers the holder as a DownloadListener when that state is 2. A tap
 * starts a download in button state 0, or in state 2 unzips the font and passes it to
 * ShopActivity.useFont. Download callbacks are filtered by URL, since a recycled holder may still
 * receive events for an earlier font.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.lb.library.CollectionUtils;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;
import download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import download.DownloadListener;
import download.DownloadRegistry;
import event.FontUpdateEvent;
import font.FontManager;
import app.editor.config.ImageLoader;
import app.resources.LayoutIds;
import resources.StringIds;
import app.resources.ViewIds;
import com.lb.library.thread.ThreadPool;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.ZipUtils;
import util.LayoutUtil;

import java.util.List;

public class ShopTextItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final BaseActivity activity;
    public final LayoutInflater inflater;
    public List<FontEntity> fontList;

    public void setFontList(List<FontEntity> fontList) {
        this.fontList = fontList;
        notifyDataSetChanged();
    }

    public ShopTextItemAdapter(BaseActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(fontList);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder) holder).bind(fontList.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(activity, inflater.inflate(LayoutIds.shop_text_item, parent, false));
    }

    /**
     * Static, so it carries its own activity reference instead of the adapter's.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView ivPreview;
        private ButtonProgressView btnDownload;
        private final BaseActivity mActivity;
        private FontEntity fontEntity;

        public ItemHolder(BaseActivity mActivity, View itemView) {
            super(itemView);
            this.mActivity = mActivity;
            ivPreview = itemView.findViewById(ViewIds.iv_preview);
            // Previews align to the leading edge: right in RTL layouts, left otherwise.
            ivPreview.setScaleType(LayoutUtil.isRtl() ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);
            btnDownload = itemView.findViewById(ViewIds.btn_download);
            itemView.setOnClickListener(this);
        }

        public void bind(FontEntity fontEntity) {
            this.fontEntity = fontEntity;
            // A font with no download path counts as status 0 without asking DownloadManager.
            int downloadStatus = fontEntity.getDownloadPath() == null ? 0 :
                    DownloadManager.checkState(fontEntity.getDownloadPath(), fontEntity.getSavePath());
            // Use the unzipped preview when it exists, otherwise the remote thumbnail
            if (downloadStatus == 3) {
                if (FileUtils.exists(fontEntity.getUnzipPath())) {
                    ImageLoader.load(mActivity, fontEntity.getUnzipPath().concat("/preview"), ivPreview);
                } else {
                    ImageLoader.load(mActivity, DownloadPaths.BASE_URL + fontEntity.getThumbPath(), ivPreview);
                    // The saved archive is not yet unpacked, so the remote thumbnail stands in
                    // while unzipping starts; a later bind can then use the local preview.
                    ZipUtils.startUnzip(fontEntity.getSavePath(), fontEntity.getUnzipPath());
                }
            } else {
                ImageLoader.load(mActivity, DownloadPaths.BASE_URL + fontEntity.getThumbPath(), ivPreview);
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // State 0 starts the download, state 2 applies the font
            if (btnDownload.getState() == 0) {
                // Without a connection a toast shows and no download starts.
                if (!NetworkUtil.isConnected(mActivity)) {
                    ToastUtil.show(mActivity, StringIds.no_network, 500);
                    return;
                }
                btnDownload.setProgress(0);
                // The holder itself is the listener, so callbacks arrive for whatever font it
                // shows at that moment; the URL checks drop the rest.
                DownloadManager.download(fontEntity.getDownloadPath(), fontEntity.getSavePath(), true, this);
            } else if (btnDownload.getState() == 2) {
                // Unzipping runs again before use; if it returns false the button goes back to
                // state 0 so the next tap downloads again. mActivity must be a ShopActivity for
                // the cast that follows.
                if (!ZipUtils.unzip(fontEntity.getSavePath(), fontEntity.getUnzipPath())) {
                    btnDownload.setState(0);
                    return;
                }
                ((ShopActivity) mActivity).useFont(fontEntity);
            }
        }

        @Override
        public void onDownloadEnd(String url, int result) {
            // Ignores results for any URL other than that of this holder's current font.
            if (fontEntity == null || fontEntity.getDownloadPath() == null || !fontEntity.getDownloadPath().equals(url)) {
                return;
            }
            // Result 2 resets the button and leaves the failure message to DownloadManager; result
            // 0 unpacks, then on a pool thread updates FontManager and posts a FontUpdateEvent to
            // the main thread; any other result shows a toast and resets the button.
            if (result == 2) {
                btnDownload.setState(0);
                DownloadManager.handleFailure(mActivity);
            } else if (result == 0) {
                ZipUtils.startUnzip(fontEntity.getSavePath(), fontEntity.getUnzipPath());
                ThreadPool.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        FontManager.getInstance().onDownloaded(url);
                        MainThreadDispatcher.getInstance().post(new FontUpdateEvent());
                    }
                });
            } else {
                ToastUtil.show(mActivity, StringIds.download_error, 500);
                btnDownload.setState(0);
            }
        }

        @Override
        public void onDownloadProgress(String url, long currentLength, long contentLength) {
            if (fontEntity == null || fontEntity.getDownloadPath() == null || !fontEntity.getDownloadPath().equals(url)) {
                return;
            }
            // Dividing by 1f makes the math floating point: 512 of 2048 bytes gives 25. A
            // contentLength of 0 yields infinity or NaN rather than an exception.
            btnDownload.setProgress(currentLength / 1f / contentLength * 100);
        }

        @Override
        public void onDownloadStart(String url) {
            if (fontEntity == null || fontEntity.getDownloadPath() == null || !fontEntity.getDownloadPath().equals(url)) {
                return;
            }
            // A new download for this font starts its bar at 0.
            btnDownload.setProgress(0);
        }

        public void refreshCheckState() {
            // Sync the button with the stored download status
            int downloadStatus = DownloadManager.checkState(fontEntity.getDownloadPath(), fontEntity.getSavePath());
            // Statuses 0 and 3 set the button state directly, 1 only zeroes the progress, and 2
            // registers this holder with DownloadRegistry so callbacks for that URL reach the
            // rebound view.
            if (downloadStatus == 0) {
                btnDownload.setState(0);
            } else if (downloadStatus == 1) {
                btnDownload.setProgress(0);
            } else if (downloadStatus == 2) {
                DownloadRegistry.addListener(fontEntity.getDownloadPath(), this);
            } else if (downloadStatus == 3) {
                btnDownload.setState(2);
            }
        }
    }
}
