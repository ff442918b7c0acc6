/*
 * Shows the photos held by PictureSelectActivity in a grid whose column count comes from a
 * resource, with 2 dp spacing between cells. The adapter is filled from the activity's getAllPath
 * in onCreateView and replaced through updateData. Each cell reacts to two taps. Its expand icon
 * asks the activity to show the whole list from that position, while a tap anywhere else asks the
 * activity to add that photo's path.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.photoeditor.activity.PictureSelectActivity;
import com.prisario.photoeditor.entity.OriginalPhoto;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.lb.library.DensityUtils;

import java.util.ArrayList;

import photo.editor.photofilter.photocollage.R;
import android.widget.ImageView;
import com.prisario.photoeditor.utils.ImageLoader;
import java.io.File;

public class AllPictureFragment extends Fragment {
    PictureSelectActivity mActivity;
    AllPictureAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rv = (RecyclerView) inflater.inflate(R.layout.recycler_view, null);
        int spanCount = mActivity.getResources().getInteger(R.integer.grid_span_count);
        rv.setLayoutManager(new GridLayoutManager(rv.getContext(), spanCount));

        // 2 dp converted to pixels for the screen density, e.g. 4 px at density 2.0.
        int spaceSize = DensityUtils.dp2px(mActivity, 2.0f);
        rv.addItemDecoration(new SpacingDecoration(spaceSize, true));

        mAdapter = new AllPictureAdapter(this);
        rv.setAdapter(mAdapter);
        // mActivity is set in onAttach, which runs before onCreateView, so the activity's list is
        // available here.
        mAdapter.setPhotos(mActivity.getAllPath());
        return rv;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PictureSelectActivity) context;
    }

    /**
     * Replaces the adapter's photos; onCreateView must already have created the adapter, or this
     * throws NullPointerException.
     */
    public void updateData(ArrayList<OriginalPhoto> pPhotos) {
        mAdapter.setPhotos(pPhotos);
    }

    static class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final AllPictureFragment fragment;
        private final ImageView mSelectImage;

        public MyHolder(AllPictureFragment pAllPictureFragment, View itemView) {
            super(itemView);
            fragment = pAllPictureFragment;
            mSelectImage = itemView.findViewById(R.id.select_image);
            // The icon and the whole cell share one listener; onClick tells them apart by view id.
            itemView.findViewById(R.id.expand_icon)
                    .setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        public void bind(String filePath) {
            File file = new File(filePath);
            // Passes the file's modification time along with the request; for a missing file
            // File.lastModified returns 0.
            ImageLoader.loadFileImage(fragment.mActivity, file, mSelectImage, file.lastModified());
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (v.getId() == R.id.expand_icon) {
                // The activity receives the full photo list and the tapped index, not a single
                // photo.
                fragment.mActivity.notifyExpandImage(fragment.mAdapter.photos, position);
            } else {
                fragment.mActivity.notifyAddPath(((OriginalPhoto) fragment.mAdapter.photos.get(position)).path);
            }
        }
    }
}
