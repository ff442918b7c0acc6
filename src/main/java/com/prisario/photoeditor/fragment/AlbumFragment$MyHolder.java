package com.prisario.photoeditor.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.model.callback.AlbumPicsListener;

import photo.editor.photofilter.photocollage.R;

class AlbumFragment$MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Kept to reach the host activity and the adapter's album list.
     */
    final AlbumFragment fragment;

    private final TextView mAlbumCount;
    private final ImageView mAlbumThumb;
    private final TextView mAlumName;

    public AlbumFragment$MyHolder(AlbumFragment pAlbumFragment, View itemView) {
        super(itemView);
        fragment = pAlbumFragment;
        mAlbumThumb = (ImageView) itemView.findViewById(R.id.album_thumb);
        mAlumName = (TextView) itemView.findViewById(R.id.album_name);
        mAlbumCount = (TextView) itemView.findViewById(R.id.album_count);

        itemView.setOnClickListener(this);
    }

    public void bind(Album pAlbum) {
        Glide.with(fragment.mActivity)
                .load(pAlbum.getImage())
                .into(mAlbumThumb);

        mAlumName.setText(pAlbum.getName());
        // Converted to a String because setText(int) would treat the count as a resource id.
        mAlbumCount.setText(pAlbum.getCount() + "");
    }


    /**
     * The host activity must implement AlbumPicsListener or the cast throws. The album is looked
     * up by the holder's current adapter position.
     */
    @Override
    public void onClick(View v) {
        ((AlbumPicsListener) fragment.mActivity).onShowAlbumPicsList(fragment.mAdapter.albums
                .get(getAdapterPosition()));
    }
}
