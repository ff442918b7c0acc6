/*
 * RecyclerView adapter for the PicsewActivity strip. Each row shows one PicSewPhoto through Glide,
 * sized to the item width minus optional spacing, with a height that follows the photo's aspect
 * ratio and rotation. Taps open the activity's edit window for that row, and drag reordering goes
 * through moveItem. The activity swaps in new lists through the set methods, each with its own
 * change notification. The selected row gets a selector_border foreground, and payload updates
 * redraw only the frame or only the image.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.photoeditor.activity.PicsewActivity;
import com.prisario.photoeditor.entity.PicSewPhoto;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public final class PicSewAdapter extends ReorderableAdapter {

	PicsewActivity activity;
	private ArrayList<PicSewPhoto> photos;
	int itemWidth;
	int spacing;
	boolean hasSpacing;
	/**
	 * Adapter position that gets the selection border; defaultPosition -1 matches no row, so
	 * nothing is framed at first.
	 */
	int selectedPosition;
	public final int defaultPosition = -1;

	public PicSewAdapter(PicsewActivity activity, ArrayList<PicSewPhoto> photos) {
		this.activity = activity;
		this.photos = photos;
		this.itemWidth = activity.getResources().getDimensionPixelSize(R.dimen.pic_sew_recycler_view_width);
		this.selectedPosition = defaultPosition;
	}

	@Override
	public int getItemCount() {
		return this.photos.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
		return new PicSewAdapter.PicSewHolder(this, LayoutInflater.from(this.activity)
			.inflate(R.layout.pic_sew_main_item, group, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
		((PicSewAdapter.PicSewHolder) vh).bind(photos.get(position));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder vh, int position, List<Object> payloads) {
		// An empty payload list falls back to a full bind through super, which calls the
		// two-argument onBindViewHolder.
		if (payloads.isEmpty()) {
			super.onBindViewHolder(vh, position, payloads);
		} else {
			// payload 1 redraws the selection frame, payload 2 reloads the image
			int step = (Integer) payloads.get(0);
			// Only the first payload is read, and values other than 1 and 2 leave the row
			// untouched.
			if (step == 1) {
				((PicSewHolder) vh).updateFrame();
			} else if (step == 2) {
				((PicSewHolder) vh).updateImage(photos.get(position));
			}
		}
	}

	public void setPhotos(ArrayList<PicSewPhoto> photos) {
		this.photos = photos;
		notifyDataSetChanged();
	}

	/**
	 * Only a single insertion at pos is notified, so the new list must be the old one with exactly
	 * one item added there.
	 */
	public void setPhotosAt(ArrayList<PicSewPhoto> photos, int pos) {
		this.photos = photos;
		notifyItemInserted(pos);
	}

	public void setPhotosAnimated(ArrayList<PicSewPhoto> photos, int pos, boolean isRotate) {
		this.photos = photos;
		// A rotation sends payload 2, which reloads only the image with the new transformation.
		// Otherwise the full bind also recomputes the frame size from the photo's dimensions.
		if (isRotate) {
			notifyItemChanged(pos, 2);
		} else {
			notifyItemChanged(pos);
		}
	}

	/**
	 * Spacing changes every frame width, so all rows rebind. setSpacing does not notify, so a new
	 * spacing value shows only once this or another rebind runs.
	 */
	public void setHasSpacing(boolean isSpaced) {
		this.hasSpacing = isSpaced;
		notifyDataSetChanged();
	}

	@Override
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public void moveItem(int from, int to) {
		// Out-of-range positions are ignored. The two items are swapped rather than shifted; for
		// example, moving 0 to 2 in [A,B,C] gives [C,B,A].
		if (from >= 0 && from < this.photos.size() && to >= 0 && to < this.photos.size()) {
			PicSewPhoto photo = this.photos.get(from);
			this.photos.set(from, this.photos.get(to));
			this.photos.set(to, photo);
			notifyItemMoved(from, to);
			this.activity.setNeedPopSaveDialog(false);
		}
	}

	public boolean isSpaced() {
		return this.hasSpacing;
	}

	public ArrayList<PicSewPhoto> getPhotos() {
		return this.photos;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public int getSpacing() {
		return this.spacing;
	}

	/**
	 * Does not notify; a row's border changes only on its next full bind or payload-1 update.
	 */
	public void setSelectedPosition(int pos) {
		this.selectedPosition = pos;
	}

	public int getSelectedPosition() {
		return this.selectedPosition;
	}

	public class PicSewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		final PicSewAdapter adapter;
		private final ImageView mImageView;

		public PicSewHolder(PicSewAdapter adapter, View view) {
			super(view);
			this.adapter = adapter;
			this.mImageView = view.findViewById(R.id.img);
			view.setOnClickListener(this);
		}

		public void bind(PicSewPhoto photo) {
			// Example: an item width of 300 with spacing 10 turned on gives a 280 frame. A
			// 4000x3000 photo at 0 degrees then gets 280*3000/4000 = 210, and at 90 degrees
			// 280*4000/3000 = 373.
			int frameWidth = adapter.itemWidth - (adapter.hasSpacing ? adapter.spacing * 2 : 0);
			// Rotations that are multiples of 180 keep the stored width-to-height ratio; any other
			// rotation swaps the two.
			int isHorizontal = (photo.getRotationDegrees() % 180 == 0) ? 1 : 0;
			int frameHeight = isHorizontal != 0 ? (frameWidth * photo.getResHeight()) / photo.getResWidth()
					: (frameWidth * photo.getResWidth()) / photo.getResHeight();
			ViewGroup.LayoutParams params = this.mImageView.getLayoutParams();
			params.height = frameHeight;
			params.width = frameWidth;
			updateImage(photo);
			updateFrame();
		}

		@Override
		public void onClick(View view) {
			// A holder with no adapter position, such as one being removed, ignores the tap.
			if (this.getAdapterPosition() == RecyclerView.NO_POSITION) {
				return;
			}
			this.adapter.activity.popupEditWindow(this.getAdapterPosition());
		}

		void updateFrame() {
			// Compares against the holder's current adapter position, so after moves the border
			// stays at selectedPosition rather than following the photo.
			Drawable foreground = (this.adapter.selectedPosition == this.getAdapterPosition())
					? ContextCompat.getDrawable(this.adapter.activity, R.drawable.selector_border) : null;
			((FrameLayout) this.itemView).setForeground(foreground);
		}

		public void updateImage(PicSewPhoto photo) {
			// DiskCacheStrategy.RESOURCE keeps the decoded, transformed result on disk instead of
			// the source data.
			Glide.with(this.adapter.activity)
					.load(photo.getPath()).skipMemoryCache(false)
					.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
					.transform(photo.getTransformation())
					.into(this.mImageView);
		}
	}
}
