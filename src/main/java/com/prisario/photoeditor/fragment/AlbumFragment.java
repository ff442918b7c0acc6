/*
 * Shows photo albums as a vertical list, each row with a Glide-loaded cover, a name and a count,
 * and passes a tapped album to the host activity. onAttach stores the activity before onCreateView
 * creates the adapter and starts an AlbumLoadTask with the content resolver. onResume starts
 * another load when the activity's isMediaDataChanged flag is set. Each row holder reads the
 * fragment's activity and adapter both to bind and to route clicks.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.photoeditor.base.BaseActivity;

import photo.editor.photofilter.photocollage.R;
import android.widget.ImageView;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.model.callback.AlbumPicsListener;

public class AlbumFragment extends Fragment {
    BaseActivity mActivity;
    AlbumAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rv = (RecyclerView) inflater.inflate(R.layout.recycler_view, null);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new AlbumAdapter(this);
        rv.setAdapter(mAdapter);
        loadData();
        return rv;
    }

    public void loadData() {
        // Creates a new task for every load and hands it the activity's ContentResolver and the
        // adapter.
        new AlbumLoadTask(mActivity.getContentResolver(), mAdapter).execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, and the holder's click also casts it to
        // AlbumPicsListener, so it must implement that too.
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the activity marks media as changed; onCreateView has already started
        // one load when the view was created.
        if (mActivity.isMediaDataChanged) {
            loadData();
        }
    }

    static class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The holder is static, so it keeps an explicit fragment reference to reach the activity
         * and adapter.
         */
        final AlbumFragment fragment;

        private final TextView mAlbumCount;
        private final ImageView mAlbumThumb;
        private final TextView mAlumName;

        public MyHolder(AlbumFragment pAlbumFragment, View itemView) {
            super(itemView);
            fragment = pAlbumFragment;
            mAlbumThumb = itemView.findViewById(R.id.album_thumb);
            mAlumName = itemView.findViewById(R.id.album_name);
            mAlbumCount = itemView.findViewById(R.id.album_count);

            itemView.setOnClickListener(this);
        }

        public void bind(Album pAlbum) {
            // The cover comes from the album's bucket path; Glide.with ties the request to the
            // activity's lifecycle.
            Glide.with(fragment.mActivity)
                    .load(pAlbum.getBucketPath())
                    .into(mAlbumThumb);

            mAlumName.setText(pAlbum.getBucketDisplayName());
            // The count is appended to an empty string so setText gets text, not an int taken as a
            // resource id.
            mAlbumCount.setText(pAlbum.getCount() + "");
        }


        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the row is being removed or the adapter awaits layout, so the tap
            // is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ((AlbumPicsListener) fragment.mActivity).onShowAlbumPicsList((Album) fragment.mAdapter.albums
                    .get(position));
        }
    }
}
