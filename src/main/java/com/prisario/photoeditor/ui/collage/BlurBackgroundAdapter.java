/*
 * Feeds the blur background view's list: position 0 is bound with a null path, and each later
 * position shows one image path. reloadPaths rebuilds the paths from the activity's blur pictures
 * and the collage photos, then sets the owner's current index to match; prependPath adds one path
 * in front.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.prisario.photoeditor.entity.CollagePhoto;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

final class BlurBackgroundAdapter extends RecyclerView.Adapter {
    final BlurBackgroundView owner;
    List<String> paths = new ArrayList();

    BlurBackgroundAdapter(BlurBackgroundView view) {
        this.owner = view;
    }

    @Override
    public final int getItemCount() {
        // The extra item is the leading null entry, so a null list still shows that one item.
        return this.paths == null ? 1 : this.paths.size() + 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new BlurBackgroundView.BackgroundBlurHolder(this.owner, this.owner.mActivity.getLayoutInflater().inflate(R.layout.blur_background_itemview, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((BlurBackgroundView.BackgroundBlurHolder) viewHolder).bind(position > 0 ? (String) this.paths.get(position - 1) : null);
    }

    final void prependPath(String path) {
        this.paths.add(0, path);
        // Index 0 of the list is adapter position 1, because of the leading entry.
        notifyItemInserted(1);
    }

    public final void reloadPaths() {
        this.paths.clear();
        // The set drops duplicate paths; its iteration order, not insertion order, fixes the final
        // list order.
        HashSet<String> hashSet = new HashSet<>();
        List<CollagePhoto> imagePaths = this.owner.mCollageView.getImagePaths();
        ArrayList<String> backgroundBlurPictures = this.owner.mActivity.getBackgroundBlurPictures();
        if (backgroundBlurPictures != null) {
            hashSet.addAll(backgroundBlurPictures);
        }
        for (CollagePhoto path : imagePaths) {
            hashSet.add(path.getPath());
        }
        this.paths.addAll(hashSet);
        // indexOf gives -1 when the background is not in the list; a hit shifts by one to an
        // adapter position, e.g. index 2 becomes position 3.
        this.owner.mCurrentBackgroundIndex = this.paths.indexOf(this.owner.mCollageView.getBackgroundImagePath());
        if (this.owner.mCurrentBackgroundIndex >= 0) {
            this.owner.mCurrentBackgroundIndex = this.owner.mCurrentBackgroundIndex + 1;
        }
        this.owner.mBlurSeekBar.setVisibility(View.GONE);
        this.notifyDataSetChanged();
    }

    public final List<String> getPaths() {
        return this.paths;
    }
}
