/*
 * Holds the photos picked in PictureSelectActivity and shows each one as a thumbnail with a delete
 * button. Every add, replace or removal notifies RecyclerView and then refreshes the bound count
 * label and next button, so bindViews must be called before the first change. Tapping a delete
 * button removes that row by its adapter position.
 */
package com.prisario.photoeditor.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.activity.PictureSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import photo.editor.photofilter.photocollage.R;

public final class SelectImageAdapter extends RecyclerView.Adapter {

	private TextView countView;
	private TextView nextButton;
	private ArrayList<Photo> photos = new ArrayList<>();
    PictureSelectActivity activity;

	public SelectImageAdapter(PictureSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getItemCount() {
		// A null list reports zero rows.
		return photos == null ? 0 : photos.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
		return new SelectImageAdapter.SelectImageHolder(this, LayoutInflater.from(this.activity)
			.inflate(R.layout.selected_image_item, group, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
		((SelectImageAdapter.SelectImageHolder) vh).bind(photos.get(position).getPath());
	}

	public void bindViews(TextView countView, TextView nextButton) {
		this.countView = countView;
		this.nextButton = nextButton;
	}

	public void addPhoto(Photo photo) {
		this.photos.add(photo);
		notifyItemInserted(photos.size() - 1);
		this.updateSummary();
	}

	public void setPhotos(ArrayList<Photo> photos) {
		this.photos.clear();
		// Adopts the caller's list itself, so getPhotos returns that same live list and later adds
		// and removals change it.
		this.photos = photos;
		notifyDataSetChanged();
		this.updateSummary();
	}

	public ArrayList<Photo> getPhotos() {
		return this.photos;
	}

	public void removePhotos(ArrayList<Photo> photos) {
		// removeAll matches by Photo.equals, and every row rebinds afterwards.
		this.photos.removeAll(photos);
		notifyDataSetChanged();
		this.updateSummary();
	}

	public void clearPhotos() {
		this.photos.clear();
		notifyDataSetChanged();
		this.updateSummary();
	}

	public void removePhoto(int pos) {
		// pos must be a valid index; later rows shift up by one, which matches notifyItemRemoved.
		this.photos.remove(pos);
		notifyItemRemoved(pos);
		this.updateSummary();
	}

	private void updateSummary() {
	    // Example: with 3 photos the label is selected_amount formatted with 3 and the button gets
	    // next_btn_bg; with none it gets next_btn_bg_none.
	    this.countView.setText(String.format(this.activity.getString(R.string.selected_amount), photos.size()));
		(photos.size() == 0 ? this.nextButton : nextButton).setBackgroundResource(photos.size() == 0 ? R.drawable.next_btn_bg_none : R.drawable.next_btn_bg);
	}

	public class SelectImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		final SelectImageAdapter adapter;
		private final ImageView mSelectedImageView;

		public SelectImageHolder(SelectImageAdapter adapter, View view) {
			super(view);
			this.adapter = adapter;
			this.mSelectedImageView = view.findViewById(R.id.selected_image);
			// Only the delete icon takes clicks; tapping elsewhere on the thumbnail does nothing
			// here.
			view.findViewById(R.id.delete_select_image).setOnClickListener(this);
		}

		public void bind(String pic) {
			File img = new File(pic);
			// The file's last-modified time is passed to ImageLoader together with the file and
			// target view.
			ImageLoader.loadFileImage(this.adapter.activity, img, this.mSelectedImageView, img.lastModified());
		}

		@Override
		public void onClick(View view) {
			int pos = getAdapterPosition();
			// NO_POSITION means the holder has no adapter position, for example while its removal is
			// pending. Such clicks are dropped.
			if (pos != RecyclerView.NO_POSITION) {
				this.adapter.removePhoto(pos);
			}
		}
	}
}
