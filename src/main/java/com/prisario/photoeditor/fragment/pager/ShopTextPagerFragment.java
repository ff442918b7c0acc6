/*
 * Shows the downloadable fonts for one language as a vertical list, each row with a preview image
 * and a download button. onBindView reads the language, builds the list and calls loadData; the
 * font list fetched in the background becomes fontEntities and redraws the adapter, and a
 * FontUpdateEvent repeats the same reload. Each FontHolder is both its row's click handler and the
 * DownloadListener for its font. It maps DownloadManager states onto the button, where button
 * state 0 starts a download and button state 2 hands the unpacked font to ShopActivity.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.ZipUtils;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;

import java.util.List;

import util.LayoutUtil;

import decoration.SpaceItemDecoration;

import download.DownloadListener;
import download.DownloadManager;

import app.editor.config.ImageLoader;

import photo.editor.photofilter.photocollage.R;

import com.squareup.otto.Subscribe;

import font.FontManager;

import event.FontUpdateEvent;

public class ShopTextPagerFragment extends BaseFragment {
    private static final String KEY_LANGUAGE = "key_language";
    private String language;
    private List<FontEntity> fontEntities;
    private DialogFrameDownload dialogDownload;
    private RecyclerView rvFont;
    private FontAdapter fontAdapter;

    /**
     * Stores the language in the arguments; onBindView reads them back without a null check, so
     * the fragment has to be built here.
     */
    public static ShopTextPagerFragment create(String language) {
        ShopTextPagerFragment fragment = new ShopTextPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LANGUAGE, language);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_shop_text_pager;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        language = getArguments().getString(KEY_LANGUAGE);

        // 4 dp converted to pixels, so the gaps between rows keep the same physical size at any
        // screen density.
        int space = DensityUtils.dp2px(mActivity, 4.0f);
        rvFont = view.findViewById(R.id.rv_font);
        rvFont.addItemDecoration(new SpaceItemDecoration(space, false, true, space, space));
        rvFont.setLayoutManager(new LinearLayoutManager(mActivity));
        rvFont.setAdapter(fontAdapter = new FontAdapter());

        loadData();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object taskData) {
        // Runs off the main thread; the list returned here is what onDataLoaded casts back to
        // List<FontEntity>.
        return FontManager.getInstance().getFonts(language);
    }

    @Override
    protected void onDataLoaded(Object taskData, Object returnData) {
        // Replaces the whole list and rebinds every row, so holders pick up the new entries and
        // their states.
        fontEntities = (List<FontEntity>) returnData;
        fontAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onFontUpdate(FontUpdateEvent event) {
        loadData();
    }

    class FontHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView ivPreview;
        private ButtonProgressView btnDownload;
        private FontEntity fontEntity;

        public FontHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(R.id.iv_preview);
            // In right-to-left layouts the preview is pinned to the end side, otherwise to the
            // start, so it lines up with the reading direction.
            ivPreview.setScaleType(LayoutUtil.isRtl() ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);
            btnDownload = itemView.findViewById(R.id.btn_download);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            FontEntity font = fontEntities.get(position);
            // The holder keeps the bound entry, so taps and download callbacks act on the font
            // shown now, even after the holder is recycled.
            fontEntity = font;

            // Only download state 3 leads to the unpacked folder. If that folder exists, the local
            // preview file is shown. Otherwise the remote thumbnail is shown and the saved archive
            // is unpacked for later binds.
            if (DownloadManager.getState(font.getDownloadPath(), font.getSavePath()) == 3) {
                if (FileUtils.exists(font.getUnzipPath())) {
                    ImageLoader.displayPath(mActivity, font.getUnzipPath().concat("/preview"), ivPreview);
                } else {
                    ImageLoader.loadUrl(mActivity, DownloadPaths.BASE_URL + font.getThumbPath(), ivPreview);
                    ZipUtils.unzip(font.getSavePath(), font.getUnzipPath());
                }
            } else {
                ImageLoader.loadUrl(mActivity, DownloadPaths.BASE_URL + font.getThumbPath(), ivPreview);
            }

            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // Button state 0 downloads and button state 2 uses the font; taps in any other state
            // are ignored.
            if (btnDownload.getState() == 0) {
                if (!NetworkUtil.isConnected(mActivity)) {
                    ToastUtil.show(mActivity, R.string.network_request_exception, 500);
                    return;
                }

                btnDownload.setProgress(0);
                // The holder passes itself as listener, so the callbacks below update this row.
                DownloadManager.download(fontEntity.getDownloadPath(), fontEntity.getSavePath(), true, this);
            } else if (btnDownload.getState() == 2) {
                // If the archive was never unpacked, the button drops back to state 0, so the next
                // tap downloads again instead of handing over a missing font.
                if (!ZipUtils.isUnzipped(fontEntity.getSavePath(), fontEntity.getUnzipPath())) {
                    btnDownload.setState(0);
                    return;
                }
                ((ShopActivity) mActivity).useFont(fontEntity);
            }
        }

        @Override
        public void onDownloadStart(String path) {
            // Comparing paths drops callbacks for a download this holder started before it was
            // recycled onto another font.
            if (fontEntity != null && fontEntity.getDownloadPath() != null && fontEntity.getDownloadPath().equals(path)) {
                btnDownload.setProgress(0);

                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadStart(path);
                }
            }
        }

        @Override
        public void onDownloadProgress(String path, long progress, long totalSize) {
            if (fontEntity != null && fontEntity.getDownloadPath() != null && fontEntity.getDownloadPath().equals(path)) {
                // Bytes to percent, e.g. 512 of 2048 bytes gives 25.
                btnDownload.setProgress(progress / (float) totalSize * 100);

                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadProgress(path, progress, totalSize);
                }
            }
        }

        @Override
        public void onDownloadEnd(String path, int event) {
            if (fontEntity != null && fontEntity.getDownloadPath() != null && fontEntity.getDownloadPath().equals(path)) {
                // Event 2 resets the button and lets DownloadManager handle the stop. Event 0
                // unpacks the archive. Any other event counts as a failure.
                if (event == 2) {
                    btnDownload.setState(0);
                    DownloadManager.showDownloadFailed(mActivity);
                } else if (event == 0) {
                    // Unpacks before switching to state 2, which onClick treats as ready to use.
                    ZipUtils.unzip(fontEntity.getSavePath(), fontEntity.getUnzipPath());
                    btnDownload.setState(2);
                } else {
                    ToastUtil.show(mActivity, R.string.download_failed, 500);
                    btnDownload.setState(0);
                }

                // The end callback reaches the dialog when it is only added, while start and
                // progress need it visible.
                if (dialogDownload != null && dialogDownload.isAdded()) {
                    dialogDownload.onDownloadEnd(path, event);
                }
            }
        }

        /**
         * Maps download state to the button: 0 resets it, 1 shows zero progress, 2 attaches this
         * holder to the download at that path so its callbacks reach this row, and 3 marks it
         * usable. position is not read.
         */
        public void refreshCheckState(int position) {
            int downState = DownloadManager.getState(fontEntity.getDownloadPath(), fontEntity.getSavePath());
            if (downState == 0) {
                btnDownload.setState(0);
            } else if (downState == 1) {
                btnDownload.setProgress(0);
            } else if (downState == 2) {
                DownloadManager.addListener(fontEntity.getDownloadPath(), this);
            } else if (downState == 3) {
                btnDownload.setState(2);
            }
        }
    }

    public class FontAdapter extends RecyclerView.Adapter<FontHolder> {
        @NonNull
        @Override
        public FontHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FontHolder(LayoutInflater.from(mActivity).inflate(R.layout.shop_text_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FontHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(@NonNull FontHolder holder, int position, @NonNull List<Object> payloads) {
            // A non-empty payload only refreshes the button state and skips reloading the preview
            // image.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public int getItemCount() {
            // fontEntities is null until the first load finishes, so the list starts empty.
            return fontEntities == null ? 0 : fontEntities.size();
        }
    }

}
