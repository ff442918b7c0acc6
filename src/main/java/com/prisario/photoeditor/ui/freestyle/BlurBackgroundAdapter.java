/*
 * Adapter for the blur-background picker. Position 0 is a fixed entry with no picture, and
 * positions 1 to n map to list indexes 0 to n-1, so every position is one more than its list
 * index. refreshPaths rebuilds the list from the activity's blur pictures plus the path of every
 * sticker, then stores in the owning view which position is the current background.
 */
package com.prisario.photoeditor.ui.freestyle;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.photoeditor.myview.freestyle.FreeStyleSticker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

final class BlurBackgroundAdapter extends RecyclerView.Adapter {
    List<String> paths;
    final BlurBackgroundView view;

    BlurBackgroundAdapter(BlurBackgroundView blurBackgroundView) {
        this.paths = new ArrayList<>();
        this.view = blurBackgroundView;
    }

    @Override
    public final int getItemCount() {
        List<String> list = this.paths;
        // The extra item is the no-picture entry at position 0; a null list still shows that one
        // entry.
        return list == null ? 1 : list.size() + 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.view.new BackgroundBlurHolder(this.view.mActivity.getLayoutInflater().inflate(R.layout.blur_background_itemview, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the item without a picture
        String str = position > 0 ? this.paths.get(position - 1) : null;
        ((BlurBackgroundView.BackgroundBlurHolder) holder).bind(str);
    }

    final void addPathFirst(String str) {
        this.paths.add(0, str);
        // The new path goes to list index 0, which is adapter position 1 because the no-picture
        // entry comes first.
        notifyItemInserted(1);
    }

    public final void refreshPaths() {
        this.paths.clear();
        // The set drops paths that are both an activity picture and a sticker path; HashSet has no
        // fixed order, so the list order can change on each refresh.
        HashSet<String> hashSet = new HashSet<>();
        List<FreeStyleSticker> stickers = this.view.mFreeStyleView.getStickers();
        ArrayList<String> backgroundBlurPictures = this.view.mActivity.getBackgroundBlurPictures();
        if (backgroundBlurPictures != null) {
            hashSet.addAll(backgroundBlurPictures);
        }
        for (FreeStyleSticker next : stickers) {
            hashSet.add(next.getPath());
        }
        this.paths.addAll(hashSet);
        BlurBackgroundView blurBackgroundView = this.view;
        // indexOf gives -1 when the background path is not in the list, and -1 is left as is; any
        // other index is shifted to its adapter position, e.g. list index 2 becomes position 3.
        blurBackgroundView.mCurrentBackgroundIndex = this.paths.indexOf(blurBackgroundView.mFreeStyleView.getBackgroundImagePath());
        if (this.view.mCurrentBackgroundIndex >= 0) {
            BlurBackgroundView blurBackgroundView2 = this.view;
            blurBackgroundView2.mCurrentBackgroundIndex++;
        }
        // The blur seek bar is hidden on each rebuild, whatever the current background is.
        this.view.mBlurSeekBar.setVisibility(View.GONE);
        notifyDataSetChanged();
    }

    public final List<String> getPaths() {
        return this.paths;
    }
}
