/*
 * Feeds a RecyclerView of preview images for a single-download dialog. Every cell is a
 * PreviewHolder with one square size computed at construction. Each image is loaded from
 * DownloadUrls.baseUrl joined with the item's relative url.
 */
package com.prisario.photoeditor.ui.download;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.lb.library.ScreenMetrics;

import java.util.List;

import app.editor.config.ImageLoader;

import photo.editor.photofilter.photocollage.R;

final class SingleDownloadPreviewAdapter extends RecyclerView.Adapter {
    final SingleDownloadDialog dialog;
    /**
     * Unchecked raw list from the constructor; a null list makes the adapter empty.
     */
    private List<ResourceBean.GroupBean.DataListBean> dataList;
    private LayoutInflater inflater;
    /**
     * Side length in pixels of every preview cell, fixed once in the constructor.
     */
    private int itemWidth;

    SingleDownloadPreviewAdapter(SingleDownloadDialog singleDownloadDialog, List list) {
        this.dialog = singleDownloadDialog;
        this.dataList = list;
        this.inflater = singleDownloadDialog.getLayoutInflater();
        // two columns within 80% of the screen width, less two icon sizes
        this.itemWidth = (int) ((((float) ScreenMetrics.getDisplayMetrics(singleDownloadDialog.mActivity).widthPixels) * 0.8f) - (singleDownloadDialog.mActivity.getResources().getDimension(R.dimen.icon_size) * 2.0f));
        // Halved to fit two columns, e.g. a 1080 px screen and a 48 px icon size give (864 − 96) /
        // 2 = 384.
        this.itemWidth /= 2;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PreviewHolder(dialog, this.inflater.inflate(R.layout.dialog_download_perview_item, parent, false), itemWidth);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView imageView = ((PreviewHolder) holder).image;
        // Records the bound position on the image under the image's own id as the tag key.
        imageView.setTag(R.id.perview_image, Integer.valueOf(position));
        ImageLoader.load(dialog.mActivity, DownloadUrls.baseUrl + this.dataList.get(position).getUrl(), imageView);
    }
}
