/*
 * Feeds a RecyclerView grid of photo tiles, with one or two photo-less leading tiles placed before
 * the photos list. onBindViewHolder turns a position into a list index by subtracting the
 * leading-tile count, and CameraPhotoHolder.bind either loads the photo or shows a fixed icon.
 * Selection state comes from CameraSelectListener on each bind, and the "check" payload sent by
 * refreshChecks re-runs only that step. Photo clicks go to the listener, while the leading tiles
 * start another screen or the activity's camera.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.view.PhotoItemView;
import helper.ActivityStarter;
import app.editor.config.ImageLoader;
import resources.ColorIds;
import resources.DrawableIds;

import java.util.List;

public class CameraPhotoAdapter extends RecyclerView.Adapter<CameraPhotoAdapter.CameraPhotoHolder> {

	public List<Photo> photos;
	public AppCompatActivity activity;
	public boolean selectEnabled;
	public boolean showCamera;
	/**
	 * 0 lets refreshCheck choose among the text, the select icon and the remove icon; any other
	 * value shows the text alone.
	 */
	public int selectMode = 0;
	public CameraSelectListener listener;
	public final ColorDrawable background;

	public CameraPhotoAdapter(AppCompatActivity activity, CameraSelectListener listener) {
		this(activity, true, listener);
	}

	public CameraPhotoAdapter(AppCompatActivity activity, boolean selectEnabled, CameraSelectListener listener) {
		this.activity = activity;
		this.selectEnabled = selectEnabled;
		this.listener = listener;
		background = new ColorDrawable(ContextCompat.getColor(activity, ColorIds.photo_item_background));
		setHasStableIds(true);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an item's id changes whenever setShowCamera or setPhotos shifts
		// the list.
		return position;
	}

	public void refreshChecks() {
		// The non-empty payload routes to refreshCheck in the payload overload, so images are not
		// reloaded.
		notifyItemRangeChanged(0, getItemCount(), "check");
	}

	@Override
	public CameraPhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		PhotoItemView itemView = new PhotoItemView(activity);
		itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return new CameraPhotoHolder(itemView);
	}

	@Override
	public void onBindViewHolder(@NonNull CameraPhotoHolder holder, int position) {
		// With showCamera, positions 0 and 1 have no photo and photo i sits at i + 2; otherwise
		// only position 0 is photo-less. Position 3 binds photos.get(1) in the first case and
		// photos.get(2) in the second.
		if (showCamera) {
			if (position == 0 || position == 1) {
				holder.bind(null);
				return;
			}
			holder.bind(photos.get(position - 2));
		} else {
			if (position == 0) {
				holder.bind(null);
				return;
			}
			holder.bind(photos.get(position - 1));
		}
	}

	@Override
	public int getItemCount() {
		if (showCamera) {
			// The leading tiles are counted even while photos is null, and binding them never
			// touches the list.
			return photos != null ? 2 + photos.size() : 2;
		}
		return photos != null ? 1 + photos.size() : 1;
	}

	@Override
	public void onBindViewHolder(@NonNull CameraPhotoHolder holder, int position, @NonNull List<Object> payloads) {
		if (payloads.isEmpty()) {
			super.onBindViewHolder(holder, position, payloads);
		} else {
			holder.refreshCheck();
		}
	}

	public void setPhotos(List<Photo> photos) {
		this.photos = photos;
		notifyDataSetChanged();
	}

	public void setShowCamera(boolean showCamera) {
		if (this.showCamera != showCamera) {
			this.showCamera = showCamera;
			notifyDataSetChanged();
		}
	}

	public void setSelectMode(int selectMode) {
		this.selectMode = selectMode;
		refreshChecks();
	}

	public int getSelectMode() {
		return selectMode;
	}

	public interface CameraSelectListener {
		/**
		 * refreshCheck treats values above 0 as selected.
		 */
		int getSelectedIndex(Photo photo);

		void onPhotoRemove(Photo photo);

		void onPhotoClick(int position, Photo photo);

		void onPhotoSelectChanged(int position, Photo photo);

	}

	public class CameraPhotoHolder extends RecyclerView.ViewHolder implements PhotoItemView.OnPhotoItemClickListener {
		public Photo photo;
		public PhotoItemView photoItemView;

		public CameraPhotoHolder(View itemView) {
			super(itemView);
			this.photoItemView = (PhotoItemView) itemView;
			this.photoItemView.setOnPhotoItemClickListener(this);
			this.photoItemView.setBackground(background);
		}

		/**
		 * A null photo marks a leading tile: position 0 with showCamera gets the header icon, any
		 * other the camera icon. Clearing the pending load first keeps a late photo from being
		 * drawn over the icon on a recycled view.
		 */
		public void bind(Photo photo) {
			this.photo = photo;
			if (photo != null) {
				photoItemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.loadPhoto(activity, photo.getData(), photoItemView);
			} else if (getAdapterPosition() == 0 && showCamera) {
				photoItemView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				ImageLoader.clear(activity, photoItemView);
				photoItemView.setImageResource(DrawableIds.ic_header_item);
			} else {
				photoItemView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				ImageLoader.clear(activity, photoItemView);
				photoItemView.setImageResource(DrawableIds.ic_camera);
			}
			refreshCheck();
		}

		public void refreshCheck() {
			// Example in mode 0: index 3 with selectEnabled shows the number 3 and the remove
			// icon; with selectEnabled false it shows only the select icon.
			if (photo != null) {
				int selectIndex = listener.getSelectedIndex(photo);
				photoItemView.setSelectCount(selectIndex);
				if (selectMode == 0) {
					photoItemView.setShowSelectText(selectIndex > 0 && selectEnabled);
					photoItemView.setShowSelectIcon(selectIndex > 0 && !selectEnabled);
					photoItemView.setShowRemoveIcon(selectIndex > 0 && selectEnabled);
				} else {
					if (selectMode == 2) {
						photoItemView.setShowSelectText(selectIndex > 0 && selectEnabled);
					} else {
						photoItemView.setShowSelectText(selectIndex > 0 && selectEnabled);
					}
					photoItemView.setShowSelectIcon(false);
					photoItemView.setShowRemoveIcon(false);
				}
			} else {
				// Photo-less tiles reset every indicator a recycled view may still show.
				photoItemView.setSelectCount(0);
				photoItemView.setShowSelectText(false);
				photoItemView.setShowSelectIcon(false);
				photoItemView.setShowRemoveIcon(false);
			}
			// Redraws even on the payload-only path, where no image load runs.
			photoItemView.invalidate();
		}

		@Override
		public void onClick() {
			if (photo != null) {
				listener.onPhotoClick(getAdapterPosition(), photo);
			} else if (getAdapterPosition() == 0 && showCamera) {
				// 144 is the request code of the started screen
				ActivityStarter.start(activity, 144);
			} else {
				((BaseActivity) activity).openCamera();
			}
		}

		@Override
		public void onLongClick() {
			// Long press reports only photo tiles, through onPhotoRemove.
			if (photo != null) {
				listener.onPhotoRemove(photo);
			}
		}

		@Override
		public void onRemoveIconClick() {
			if (photo != null) {
				listener.onPhotoSelectChanged(getAdapterPosition(), photo);
			}
		}
	}
}
