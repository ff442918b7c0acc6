/*
 * Shows one resource group (background, sticker or decoration, by type 0, 1 or 2) with a preview
 * image, a grid of its items and a download button. bindView reads the type and group from the
 * intent, and initData fills in the texts and the local save folder, then sets the button from the
 * group's download state. When idle, the button starts a group download through setDownload; once
 * the group is downloaded, it returns the group name as the result. Each grid holder shows its
 * item from the local file when that file is downloaded, and from the URL otherwise.
 */
package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import download.DownloadListener;
import app.editor.config.ImageLoader;
import app.editor.config.LocaleUtils;
import app.photo.config.ConfigHelper;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import decoration.SpaceItemDecoration;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.lb.library.ScreenMetrics;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private int mResourceType;
    private ResourceBean.GroupBean resource;
    private TextView tvGroupName;
    private TextView tvNumber;
    private ImageView ivPreview;
    private ButtonProgressView progressView;
    /**
     * This is the local folder for the group's files. initData sets it, and setDownload and each
     * holder build paths from it; it stays null for any type other than 0, 1 or 2.
     */
    private String savePath;
    private PreviewAdapter previewAdapter;
    private DialogFrameDownload dialogDownload;

    public static void openActivity(AppCompatActivity activity, int resourceType, ResourceBean.GroupBean groupBean, int requestCode) {
        Intent intent = new Intent(activity, ShopDetailsActivity.class);
        intent.putExtra("key_resource_type", resourceType);
        intent.putExtra("key_group_bean", groupBean);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openActivity(Fragment activity, int resourceType, ResourceBean.GroupBean groupBean, int requestCode) {
        Intent intent = new Intent(activity.getActivity(), ShopDetailsActivity.class);
        intent.putExtra("key_resource_type", resourceType);
        intent.putExtra("key_group_bean", groupBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_shop_details;
    }


    @Override
    public void bindView(View rootView, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvGroupName = findViewById(ViewIds.tv_group_name);
        tvNumber = findViewById(ViewIds.tv_number);
        ivPreview = findViewById(ViewIds.iv_preview);
        recyclerView = findViewById(ViewIds.recycler_view);
        progressView = findViewById(ViewIds.progress_view);

        // The type defaults to 0 (background), and the title is left unchanged for any other
        // value. The group extra must be present, because initData reads it straight away.
        mResourceType = getIntent().getIntExtra("key_resource_type", 0);
        resource = getIntent().getParcelableExtra("key_group_bean");
        if (mResourceType == 0) {
            toolbar.setTitle(StringIds.title_background);
        } else if (mResourceType == 1) {
            toolbar.setTitle(StringIds.title_sticker);
        } else if (mResourceType == 2) {
            toolbar.setTitle(StringIds.title_decorate);
        }
        initData();
    }

    private void initData() {
        if (mResourceType == 0) {
            tvNumber.setText(String.format(getString(StringIds.background_count_format), resource.getDataList().size()));
            savePath = DownloadPaths.RESOURCE_DIR + "/Background/" + resource.getGroup_name();
            tvGroupName.setText(LocaleUtils.getLocalizedString(resource.getGroup_name(), ConfigHelper.getBackgroundBean().getLanguages()));
        } else if (mResourceType == 1) {
            tvNumber.setText(String.format(getString(StringIds.sticker_count_format), resource.getDataList().size()));
            savePath = DownloadPaths.RESOURCE_DIR + "/Sticker/" + resource.getGroup_name();
            tvGroupName.setText(LocaleUtils.getLocalizedString(resource.getGroup_name(), ConfigHelper.getStickerBean().getLanguages()));
        } else if (mResourceType == 2) {
            tvNumber.setText(String.format(getString(StringIds.sticker_count_format), resource.getDataList().size()));
            savePath = DownloadPaths.RESOURCE_DIR + "/Sticker/" + resource.getGroup_name();
            tvGroupName.setText(LocaleUtils.getLocalizedString(resource.getGroup_name(), ConfigHelper.getDecorateBean().getLanguages()));
        }
        // A dark preview URL, when present, wins over the regular one and also selects the taller
        // 1.33 ratio instead of 2.4.
        boolean dark = resource.getPreview_d_bg_url() != null;
        String previewUrl = dark ? resource.getPreview_d_bg_url() : resource.getPreview_bg_url();
        // This is posted so the width is read after layout. Example: a view 720px wide gets a
        // height of 541 when dark (720/1.33 = 541.35, cast down) or 300 otherwise.
        ivPreview.post(new Runnable() {
            @Override
            public void run() {
                int width = ivPreview.getWidth();
                int height = (int) (dark ? (width / 1.33f) : (width / 2.4f));
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivPreview.getLayoutParams();
                params.width = width;
                params.height = height;
                ivPreview.setLayoutParams(params);
                ImageLoader.loadImage(ShopDetailsActivity.this, DownloadPaths.BASE_URL + previewUrl, ivPreview, 8);
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(this, 8), true, true));
        // The grid has four columns in landscape and three in portrait.
        int spanCount = ScreenMetrics.isLandscape(this) ? 4 : 3;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        previewAdapter = new PreviewAdapter(resource.getDataList());
        recyclerView.setAdapter(previewAdapter);
        progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 0 starts a download after a network check, and state 2 means the group is
                // downloaded, so its name is returned to the caller. Clicks in any other state do
                // nothing.
                if (progressView.getState() == 0) {
                    if (!NetworkUtil.isConnected(ShopDetailsActivity.this)) {
                        ToastUtil.show(ShopDetailsActivity.this, StringIds.no_network, 500);
                        return;
                    }
                    setDownload();
                } else if (progressView.getState() == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("key_use_group", resource.getGroup_name());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // These are the same absolute URLs that setDownload builds, so the group state is checked
        // against exactly the files a download would fetch.
        List<String> list = new ArrayList<>();
        for (ResourceBean.GroupBean.DataListBean bean : resource.getDataList()) {
            list.add(DownloadPaths.BASE_URL + bean.getUrl());
        }
        // The group state maps onto the button: 1 shows progress at 0, 3 marks it downloaded
        // (state 2), 2 calls setDownload, and 0 leaves it idle.
        int result = DownloadManager.getGroupState(resource.getGroup_name(), savePath, list);
        if (result == 1) {
            progressView.setProgress(0);
        } else if (result == 3) {
            progressView.setState(2);
        } else if (result == 2) {
            setDownload();
        } else if (result == 0) {
            progressView.setState(0);
        }
    }

    private void setDownload() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < resource.getDataList().size(); i++) {
            list.add(DownloadPaths.BASE_URL + resource.getDataList().get(i).getUrl());
        }
        // In the end callback, states 2 and 1 both reset the button to idle, with 2 handing the
        // failure to the manager and 1 showing a toast. State 0 fills the button to 100.
        DownloadManager.downloadGroup(resource.getGroup_name(), list, savePath, new DownloadListener() {
            @Override
            public void onDownloadEnd(String localPath, int state) {
                if (state == 2) {
                    progressView.setState(0);
                    DownloadManager.handleDownloadFailure(ShopDetailsActivity.this);
                } else if (state == 1) {
                    ToastUtil.show(ShopDetailsActivity.this, StringIds.download_failed, 500);
                    progressView.setState(0);
                } else if (state == 0) {
                    progressView.setProgress(100);
                }
                // The download dialog gets the end once added, drawn yet or not; progress only while it shows.
                if (dialogDownload != null && dialogDownload.isAdded()) {
                    dialogDownload.onDownloadEnd(localPath, state);
                }
            }

            @Override
            public void onDownloadProgress(String localPath, long loadedSize, long totalSize) {
                // Adding 0.0f makes the division floating point; for example, 512 of 2048 bytes
                // gives 25. A zero total yields NaN or infinity rather than throwing.
                progressView.setProgress(loadedSize / (totalSize + 0.0f) * 100);

                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadProgress(localPath, loadedSize, totalSize);
                }
            }

            @Override
            public void onDownloadStart(String localPath) {
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadStart(localPath);
                }
            }
        });
        // This puts the button into progress mode at 0 once the download has been requested.
        progressView.setProgress(0);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    /**
     * itemWidth is shared by all holders. The first measured item width is cached here so that
     * later binds can size images without waiting for layout.
     */
    public class PreviewAdapter extends RecyclerView.Adapter<PreviewHolder> {

        public LayoutInflater inflater;
        public List<ResourceBean.GroupBean.DataListBean> dataList;

        public PreviewAdapter(List<ResourceBean.GroupBean.DataListBean> data) {
            this.dataList = data;
            inflater = getLayoutInflater();
        }

        @Override
        public int getItemCount() {
            // A null list shows an empty grid instead of throwing.
            return dataList == null ? 0 : dataList.size();
        }

        @NonNull
        @Override
        public PreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PreviewHolder(inflater.inflate(LayoutIds.item_shop_preview, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PreviewHolder holder, int position) {
            holder.bind(DownloadPaths.BASE_URL + dataList.get(position).getUrl(), position);
        }

        public int itemWidth;
    }

    public class PreviewHolder extends RecyclerView.ViewHolder {

        public String localPath;
        public String url;

        /**
         * Sticker and decoration items get 20dp padding on every side, while backgrounds get none.
         * Groups whose light value is 1 get a light backdrop drawable behind each item.
         */
        public PreviewHolder(@NonNull View itemView) {
            super(itemView);
            int p = 0;
            if (mResourceType != 0) {
                p = DensityUtils.dp2px(ShopDetailsActivity.this, 20);
            }
            itemView.setPadding(p, p, p, p);
            itemView.setBackground(resource.getLight() == 1 ? ContextCompat.getDrawable(ShopDetailsActivity.this, DrawableIds.preview_light_bg) : null);
        }

        public void bind(String url, int position) {
            // The local path is the save folder plus the file name taken from the URL. When that
            // file's download state is 3, the holder loads the file instead of the URL.
            localPath = savePath + "/" + DownloadManager.getFileName(url);
            this.url = DownloadManager.getDownloadState(url, localPath) == 3 ? localPath : url;
            // A preview ratio of 0 loads the image without fixed proportions. Otherwise the height
            // is the item width divided by the ratio; for example, 300px wide at ratio 1.5 gives
            // 200px.
            if (resource.getPreviewRatio() == 0) {
                ImageLoader.loadImage(ShopDetailsActivity.this, this.url, ((ImageView) itemView), 8);
            } else {
                if (previewAdapter.itemWidth == 0) {
                    // Until a width is known, loading waits for this item's layout. The posted
                    // code reads PreviewHolder.this.url when it runs, so it loads whatever the
                    // holder was last bound to.
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The first measured width is cached on the adapter, so later binds
                            // take the immediate branch below.
                            previewAdapter.itemWidth = itemView.getWidth();
                            ImageLoader.loadImageWithRatio(ShopDetailsActivity.this, PreviewHolder.this.url, (ImageView) itemView, 8, resource.getPreviewRatio(), (int) (previewAdapter.itemWidth / resource.getPreviewRatio()));
                        }
                    });
                } else {
                    ImageLoader.loadImageWithRatio(ShopDetailsActivity.this, this.url, ((ImageView) itemView), 8, resource.getPreviewRatio(), (int) (previewAdapter.itemWidth / resource.getPreviewRatio()));
                }
            }
        }
    }

}
