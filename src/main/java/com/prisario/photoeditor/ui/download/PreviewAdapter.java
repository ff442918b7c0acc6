/*
 * Binds a group's preview images into square cells, loading each one by its full URL with the
 * cell's position as a tag.
 */
package com.prisario.photoeditor.ui.download;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.photoeditor.entity.DownloadBean;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.utils.ImageLoader;
import com.lb.library.ScreenMetrics;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

final class PreviewAdapter extends RecyclerView.Adapter {
    final DownLoadDialog dialog;
    private List<DownloadBean.GroupBean.DataListBean> dataList;
    private LayoutInflater inflater;
    private int itemSize;

    PreviewAdapter(DownLoadDialog dialog, List dataList) {
        this.dialog = dialog;
        this.dataList = dataList;
        this.inflater = dialog.getLayoutInflater();
        // Cell side is 80% of screen width, less two icon_size widths, then halved; the int cast
        // comes before the integer division. A 1080 px screen with 48 px icons gives (864 - 96) /
        // 2 = 384.
        itemSize = (int) (0.8F * ScreenMetrics.getDisplayMetrics(dialog.mActivity).widthPixels - 2 * dialog.mActivity.getResources().getDimension(R.dimen.icon_size)) / 2;
    }


    @Override
    public int getItemCount() {
        // A null list shows no cells.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PreviewViewHolder(dialog, inflater.inflate(R.layout.dialog_download_perview_item, parent, false), itemSize);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PreviewViewHolder previewHolder = (PreviewViewHolder) holder;
        // The position is stored as a tag under perview_image, the same key and value that are
        // passed to loadTaggedImage.
        previewHolder.image.setTag(R.id.perview_image, position);
        ImageLoader.loadTaggedImage(dialog.mActivity, DownloadUrls.baseUrl + dataList.get(position).getUrl(),
                previewHolder.image, R.id.perview_image, position);
    }

}
