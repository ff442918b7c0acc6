/*
 * Pager adapter with one page per download group; each page is a two-column grid of that group's
 * items, filled by a PreviewAdapter. The page object is the RecyclerView itself. instantiateItem
 * inflates the page and adds it to the container, destroyItem removes it, and isViewFromObject
 * matches pages by identity.
 */
package com.prisario.photoeditor.ui.download;

import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.photoeditor.entity.DownloadBean;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

/*
 * Pager adapter showing one preview grid per download group.
 */
final class PreviewPagerAdapter extends PagerAdapter {
    LayoutInflater inflater;
    List<DownloadBean.GroupBean> groups;
    final DownLoadDialog dialog;

    public PreviewPagerAdapter(DownLoadDialog downLoadDialog, List list) {
        this.dialog = downLoadDialog;
        // The raw list is stored unchecked and read back as DownloadBean.GroupBean entries in
        // instantiateItem.
        groups = list;
        inflater = LayoutInflater.from(downLoadDialog.mActivity);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated against the dialog's pager for layout parameters but not attached; the
        // container add below attaches it.
        RecyclerView rv = (RecyclerView) inflater.inflate(R.layout.dialog_download_perview, dialog.previewViewPager, false);
        rv.setLayoutManager(new GridLayoutManager(dialog.mActivity, 2));
        rv.setAdapter(new PreviewAdapter(dialog, groups.get(position).getDataList()));
        container.addView(rv);
        return rv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // A null group list yields zero pages.
        return groups == null ? 0 : groups.size();
    }
}
