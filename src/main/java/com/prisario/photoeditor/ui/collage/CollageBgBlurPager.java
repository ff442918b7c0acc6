/*
 * A horizontal strip whose first tile opens the picker and whose other tiles are picture paths
 * from the activity. Tapping a path, returning from the picker or releasing the bar calls
 * applyBlur, which loads the picture sized for 400 by 400 on a background thread, blurs it with
 * the bar's radius and, back on the main thread, sets it as the background and marks the menu's
 * blur entry (-3). currentPath is the picture shown or being worked on; a result for any other
 * path is dropped, so the latest request wins.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lb.library.UiHandler;
import com.lb.library.thread.ThreadPool;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.utils.RsBlurHelper;
import com.prisario.photoeditor.view.collage.CollageBgView;

import java.util.ArrayList;
import java.util.List;

import app.editor.config.ImageLoader;
import res.R;

/**
 * The blur page of the background menu: a blurred photo as the collage's background. It lists the
 * pictures picked for it and the collage's photos; the first tile picks another picture (request
 * 51), the bar sets how strong the blur is.
 */
public class CollageBgBlurPager extends BasePagerItem implements SeekBar.OnSeekBarChangeListener {
    /**
     * Longest side the picture is blurred at; the background scales it to the collage.
     */
    private static final int BLUR_SIDE = 400;

    private final CollageActivity activity;
    private final CollageBgView bgView;
    private final CollageBgMenu menu;
    private final BlurAdapter adapter = new BlurAdapter();
    private final SeekBar seekBar;
    /**
     * Pictures after the picker tile: the tile at position p shows paths[p − 1].
     */
    private List<String> paths = new ArrayList<>();
    /**
     * Path of the latest requested blur, or null when another kind of background is selected; the
     * tile with this path shows as selected.
     */
    private String currentPath;

    public CollageBgBlurPager(CollageActivity activity, CollageBgView bgView, CollageBgMenu menu) {
        super(activity);
        this.activity = activity;
        this.bgView = bgView;
        this.menu = menu;
        mContentView = activity.getLayoutInflater().inflate(R.layout.pager_collage_bg_blur, null);
        RecyclerView recyclerView = mContentView.findViewById(R.id.blur_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        seekBar = mContentView.findViewById(R.id.blur_seek_bar);
        seekBar.setMax(25);
        seekBar.setProgress(10);
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * The menu is shown: the collage's photos may have changed.
     */
    public void onShow() {
        paths = activity.getBackgroundBlurPictures();
        adapter.notifyDataSetChanged();
    }

    public void showSeekbar(boolean show) {
        // Hidden when no picture is chosen; INVISIBLE rather than GONE keeps its space in the
        // layout.
        seekBar.setVisibility(show && currentPath != null ? View.VISIBLE : View.INVISIBLE);
    }

    public void onImageBlurPickBack(String path, boolean first) {
        // The list is read again before blurring, as the picked path may be new to it.
        onShow();
        applyBlur(path);
    }

    @Override
    public void refreshData() {
        // When the menu's selection is no longer the blur entry, no tile stays marked and the bar
        // hides, since currentPath is then null.
        if (menu.getSelectedIndex() != -3) {
            currentPath = null;
        }
        adapter.notifyDataSetChanged();
        showSeekbar(true);
    }

    private void applyBlur(final String path) {
        // Kept so a failed load can put back the picture selected before.
        final String previousPath = currentPath;
        currentPath = path;
        // Read on the main thread before the task starts; a progress of 0 is blurred at radius 1.
        final int radius = Math.max(1, seekBar.getProgress());
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // get() blocks this background thread until Glide has the bitmap, which is why
                    // the work runs on the executor.
                    Bitmap source = Glide.with(activity.getApplicationContext()).asBitmap().load(path)
                            .override(BLUR_SIDE, BLUR_SIDE).submit().get();
                    final Bitmap blurred = new RsBlurHelper(activity).blur(source, radius);
                    UiHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // If another tile was tapped meanwhile, currentPath differs and this
                            // result is dropped.
                            if (path.equals(currentPath)) {
                                bgView.setBitmapBg(blurred);
                                menu.setSelectedIndex(-3);
                            }
                        }
                    });
                } catch (Exception ignored) {
                    // an unreadable picture leaves the background as it is
                    UiHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (path.equals(currentPath)) {
                                // Restores the earlier selection, only while no newer request has
                                // replaced currentPath.
                                currentPath = previousPath;
                                adapter.notifyDataSetChanged();
                                // Passes the bar's current visibility, so a hidden bar stays
                                // hidden and a shown one hides if the restored path is null.
                                showSeekbar(seekBar.getVisibility() == View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The new radius applies only on release, blurring the current picture again;
        // onProgressChanged is empty, so dragging alone starts no blur.
        if (currentPath != null) {
            applyBlur(currentPath);
        }
    }

    private class BlurAdapter extends RecyclerView.Adapter<BlurHolder> {
        @Override
        public BlurHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BlurHolder(LayoutInflater.from(activity).inflate(R.layout.item_collage_bg_image, parent, false));
        }

        @Override
        public void onBindViewHolder(BlurHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // One more than the paths, for the picker tile at position 0.
            return paths.size() + 1;
        }
    }

    private class BlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView imageView;

        BlurHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.bg_image);
            itemView.setOnClickListener(this);
        }

        void bind(int position) {
            if (position == 0) {
                ImageLoader.clear(activity, imageView);
                imageView.setImageResource(R.drawable.ic_stitch_add);
                itemView.setSelected(false);
            } else {
                String path = paths.get(position - 1);
                ImageLoader.loadPhoto(activity, path, imageView);
                // Marked when this tile's path is the current blur.
                itemView.setSelected(path.equals(currentPath));
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition is -1 (NO_POSITION) while the holder is laid out again; such a
            // click matches neither branch.
            if (position == 0) {
                // Opens the picker for a single picture under request code 51.
                PhotoSelectActivity.openActivity(activity, 51, new PhotoSelectCallback(),
                        new PhotoSelectParams().setSelectType(6).setMaxCount(1));
            } else if (position > 0) {
                applyBlur(paths.get(position - 1));
                // Redraws the tiles so the selection mark moves at once, before the blur is done.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
