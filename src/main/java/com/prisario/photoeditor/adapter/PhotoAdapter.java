/*
 * Feeds a RecyclerView grid of photos, with one photo-less leading tile when showCamera is set.
 * setPhotos copies the given photos into the adapter's own list and can prepend the extra photos
 * from the PhotoEditorManager settings. Each bind reads the selection index from SelectListener
 * and shows it as text or as an icon according to textSelectMode; the "check" payload from
 * refreshChecks re-runs only that step. Photos from assets also get a label in the bottom start
 * corner.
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

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.view.PhotoItemView;
import helper.ActivityStarter;
import app.editor.config.ImageLoader;
import resources.ColorIds;
import resources.DrawableIds;
import resources.StringIds;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

	/**
	 * setPhotos refills this list in place rather than replacing it.
	 */
	public List<Photo> photos = new ArrayList<>();
	public AppCompatActivity activity;
	public boolean showCamera;
	public boolean textSelectMode; // 是否使用文本形式显示当前选中的位置
	public SelectListener listener;
	public final ColorDrawable background;

	public PhotoAdapter(AppCompatActivity activity, boolean textSelectMode, SelectListener listener) {
		this.activity = activity;
		this.textSelectMode = textSelectMode;
		this.listener = listener;
		background = new ColorDrawable(ContextCompat.getColor(activity, ColorIds.photo_item_background));
		setHasStableIds(true);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void refreshChecks() {
		notifyItemRangeChanged(0, getItemCount(), "check");
	}

	@Override
	public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		PhotoItemView itemView = new PhotoItemView(activity);
		itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// A default only; bind sets the scale type again for each photo.
		itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return new PhotoHolder(itemView);
	}

	@Override
	public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
		Photo photo = null;
		// With showCamera, position 0 has no photo and photo i sits at i + 1; otherwise positions
		// equal indexes. Position 4 binds photos.get(3) with the tile and photos.get(4) without
		// it.
		if (showCamera) {
			if (position != 0) {
				photo = photos.get(position - 1);
			}
		} else {
			photo = photos.get(position);
		}
		holder.bind(photo);
	}

	@Override
	public int getItemCount() {
		if (showCamera) {
			return photos != null ? 1 + photos.size() : 1;
		}
		// Without the leading tile a null list shows nothing.
		return photos == null ? 0 : photos.size();
	}

	@Override
	public void onBindViewHolder(@NonNull PhotoHolder holder, int position, @NonNull List<Object> payloads) {
		if (payloads.isEmpty()) {
			super.onBindViewHolder(holder, position, payloads);
		} else {
			holder.refreshCheck();
		}
	}

	/**
	 * The showCamera argument only decides whether the extra photos are prepended; the showCamera
	 * field is left to setShowCamera.
	 */
	public void setPhotos(List<Photo> photos, boolean showCamera) {
		this.photos.clear();
		this.photos.addAll(photos);
		if (showCamera) {
			// Inserting at index 0 keeps the extra photos in their own order ahead of the given
			// ones.
			this.photos.addAll(0, PhotoEditorManager.getInstance().getSettings().getExtraPhotos());
		}
		notifyDataSetChanged();
	}

	public void setShowCamera(boolean showCamera) {
		if (this.showCamera != showCamera) {
			this.showCamera = showCamera;
			notifyDataSetChanged();
		}
	}

	public interface SelectListener {
		int getSelectedIndex(Photo photo);

		void onPhotoClick(int position, Photo photo);

		void onPhotoLongClick(int index, List<Photo> list);
	}

	public class PhotoHolder extends RecyclerView.ViewHolder implements PhotoItemView.OnPhotoItemClickListener {
		public Photo photo;
		public PhotoItemView photoItemView;

		public PhotoHolder(View itemView) {
			super(itemView);
			this.photoItemView = (PhotoItemView) itemView;
			this.photoItemView.setOnPhotoItemClickListener(this);
			this.photoItemView.setBackground(background);
		}

		public void bind(Photo photo) {
			this.photo = photo;
			if (photo != null) {
				photoItemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.loadPhoto(activity, photo.getData(), photoItemView);
			} else if (getAdapterPosition() == 0 && showCamera) {
				// Only the leading tile takes this branch; the pending load is cleared before the
				// header icon is set.
				photoItemView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				ImageLoader.clear(activity, photoItemView);
				photoItemView.setImageResource(DrawableIds.ic_header_item);
			}
			refreshCheck();
		}

		public void refreshCheck() {
			if (photo != null) {
				int selectIndex = listener.getSelectedIndex(photo);
				photoItemView.setSelectCount(selectIndex);
				// Example: index 2 shows the number 2 and no icon in text mode, and the icon with
				// no text otherwise; index 0 hides both.
				if (textSelectMode) {
					photoItemView.setShowSelectText(selectIndex > 0);
					photoItemView.setShowSelectIcon(false);
				} else {
					photoItemView.setShowSelectText(false);
					photoItemView.setShowSelectIcon(selectIndex > 0);
				}
				photoItemView.setShowRemoveIcon(false);
				// Other photos clear the label and its background, which a recycled view may still
				// carry.
				if (photo.isAssetsPhoto()) {
					photoItemView.setStartBottomTextBg(ContextCompat.getDrawable(activity, DrawableIds.bg_start_bottom_text));
					photoItemView.setStartBottomText(activity.getString(StringIds.assets_photo_label));
				} else {
					photoItemView.setStartBottomTextBg(null);
					photoItemView.setStartBottomText(null);
				}
			} else if (getAdapterPosition() == 0 && showCamera) {
				photoItemView.setSelectCount(0);
				photoItemView.setShowSelectText(false);
				photoItemView.setShowSelectIcon(false);
				photoItemView.setShowRemoveIcon(false);
			}
			photoItemView.invalidate();
		}

		@Override
		public void onClick() {
			if (photo != null) {
				listener.onPhotoClick(getAdapterPosition(), photo);
			} else if (getAdapterPosition() == 0 && showCamera) {
				// 144 is the request code of the started screen
				ActivityStarter.start(activity, 144);
			}
		}

		@Override
		public void onLongClick() {
			if (photo != null) {
				// indexOf finds the first equal entry in the adapter list, whose indexes include
				// any prepended extra photos.
				listener.onPhotoLongClick(photos.indexOf(photo), photos);
			}
		}

		/**
		 * The remove icon is never shown by this adapter, so this click does nothing.
		 */
		@Override
		public void onRemoveIconClick() {}
	}
}
