/*
 * Builds a hidden panel inside the cutout fragment's root view that draws the cut-out bitmap over
 * a chosen background and previews the result. The constructor replaces any earlier panel with the
 * same id, reads the configured background map and fills the horizontal row of cells; show()
 * stores the bitmap and makes the panel visible. Each cell tap changes one of two shared fields,
 * backgroundColor or backgroundImage, and refreshPreview() redraws through createResult(), which
 * uses the image whenever one is set. OK hands a fresh createResult() to the activity and pops the
 * fragment back stack; back only hides the panel.
 */
package com.prisario.photoeditor.ui.editor.cutout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lb.library.DensityUtils;
import com.prisario.photoeditorpro.R;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.ServerImage;
import com.prisario.photoeditor.fragment.CutoutFragment;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.editor.config.ServerImageParser;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * The cutout's second step, over the cutout screen: the cut-out photo on a background chosen from
 * a row (none, plain colours, the downloadable backgrounds, a photo of the user's); OK puts the
 * result in the editor and closes the cutout screen, back returns to the cutting.
 */
public class CutoutEditMenu implements View.OnClickListener {

    /**
     * Fixed colour cells, listed in this order after the transparent cell.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFFF44336, 0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0};

    private final PhotoEditorActivity activity;
    private final CutoutFragment fragment;
    private final View layout;
    private final ImageView preview;
    private final LinearLayout backgroundList;
    /**
     * Download paths of the server backgrounds, rebuilt by each readServerImages call;
     * buildBackgroundList makes one image cell per entry.
     */
    private final List<String> serverImages = new ArrayList<>();
    /**
     * Set by show(); until then refreshPreview draws nothing, and createResult must not run while
     * it is null.
     */
    private Bitmap cutout;
    /** The chosen background: a colour (0 none) or an image. */
    private int backgroundColor;
    /**
     * Takes precedence over backgroundColor in createResult; only a colour choice sets it back to
     * null.
     */
    private Bitmap backgroundImage;

    public CutoutEditMenu(PhotoEditorActivity activity, CutoutFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        // An earlier menu's layout may still be in the root; it is removed so the id is found only
        // once and findViewById below returns the new views.
        ViewGroup root = (ViewGroup) fragment.getRootView();
        View old = root.findViewById(ViewIds.cutout_edit_layout);
        if (old != null) {
            root.removeView(old);
        }
        // Inflated against the root for its layout params but added by hand, then kept GONE until
        // show().
        layout = activity.getLayoutInflater().inflate(LayoutIds.layout_cutout_edit, root, false);
        root.addView(layout);
        layout.setVisibility(View.GONE);
        preview = layout.findViewById(ViewIds.cutout_edit_preview);
        backgroundList = layout.findViewById(ViewIds.cutout_edit_bg_list);
        layout.findViewById(ViewIds.cutout_edit_back).setOnClickListener(this);
        layout.findViewById(ViewIds.cutout_edit_ok).setOnClickListener(this);
        // Must run before buildBackgroundList so the server image cells exist on the first build.
        readServerImages(app.photo.config.ConfigHelper.getCutoutMap());
        buildBackgroundList();
    }

    /**
     * Keeps the current background choice; the preview is rebuilt for the new bitmap before the
     * panel appears.
     */
    public void show(Bitmap bitmap) {
        cutout = bitmap;
        refreshPreview();
        layout.setVisibility(View.VISIBLE);
    }

    public void hide() {
        layout.setVisibility(View.GONE);
    }

    public boolean isShow() {
        return layout.getVisibility() == View.VISIBLE;
    }

    /** The downloadable backgrounds changed: list them again. */
    public void onCutoutBgUpdate(LinkedHashMap map) {
        // Rebuilding removes and recreates every cell, colour cells included, but the chosen
        // background fields are left as they are.
        readServerImages(map);
        buildBackgroundList();
    }

    /** The user's photo as the background. */
    public void setCustomImagePath(String path) {
        // A file that cannot be decoded gives null and leaves the background unchanged.
        Bitmap image = BitmapFactory.decodeFile(path);
        if (image != null) {
            setBackgroundImage(image);
        }
    }

    private void readServerImages(LinkedHashMap map) {
        // Cleared first so a new map replaces the earlier list instead of adding to it.
        serverImages.clear();
        for (Object item : ServerImageParser.flattenImageGroups(map)) {
            ServerImage image = (ServerImage) item;
            // Only images with a non-negative group index and a download path become cells; the
            // rest are skipped.
            if (image.getGroupIndex() >= 0 && image.getDownloadPath() != null) {
                serverImages.add(image.getDownloadPath());
            }
        }
    }

    private void buildBackgroundList() {
        // Cell order: transparent, the COLORS cells, the album text, then one cell per server
        // image.
        backgroundList.removeAllViews();
        // Drawing a transparent colour leaves the new bitmap's transparent pixels as they are, so
        // the result keeps only the cutout's own alpha.
        addBackgroundCell(new ColorDrawable(Color.TRANSPARENT), v -> setBackgroundColor(Color.TRANSPARENT));
        for (final int color : COLORS) {
            // color is captured per loop pass, so each cell sets its own colour.
            addBackgroundCell(new ColorDrawable(color), v -> setBackgroundColor(color));
        }
        // The user's photo: the picker answers the fragment's request 49 (setCustomImagePath).
        TextView album = new TextView(activity);
        album.setText(R.string.album);
        album.setOnClickListener(v -> PhotoSelectActivity.openActivity(fragment, 49, new PhotoSelectCallback(),
                new PhotoSelectParams().setSelectType(6).setMaxCount(1)));
        backgroundList.addView(album);
        for (final String url : serverImages) {
            // The full bitmap is fetched only on tap, and becomes the background when
            // onResourceReady runs, not when the cell is tapped.
            ImageView cell = addBackgroundCell(null, v -> Glide.with(activity).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    setBackgroundImage(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            }));
            // Thumbnail for the cell itself, loaded separately from the full bitmap fetched on
            // tap.
            Glide.with(activity).load(url).centerCrop().into(cell);
        }
    }

    /**
     * Appends a 48 dp square cell with an 8 dp start margin; the grey background behind 2 px
     * padding shows as a frame. drawable may be null for image cells, which load into the returned
     * view.
     */
    private ImageView addBackgroundCell(Drawable drawable, View.OnClickListener listener) {
        ImageView cell = new ImageView(activity);
        int size = DensityUtils.dp2px(activity, 48);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMarginStart(DensityUtils.dp2px(activity, 8));
        cell.setLayoutParams(params);
        cell.setBackgroundColor(0xFF888888);
        cell.setPadding(2, 2, 2, 2);
        cell.setImageDrawable(drawable);
        cell.setOnClickListener(listener);
        backgroundList.addView(cell);
        return cell;
    }

    private void setBackgroundColor(int color) {
        backgroundColor = color;
        // Cleared so createResult falls back to the colour.
        backgroundImage = null;
        refreshPreview();
    }

    private void setBackgroundImage(Bitmap image) {
        backgroundImage = image;
        refreshPreview();
    }

    private void refreshPreview() {
        // Background taps before show() only update the fields.
        if (cutout != null) {
            preview.setImageBitmap(createResult());
        }
    }

    /** The cut-out photo over the background, at the photo's size. */
    Bitmap createResult() {
        // Always the cutout's size, whatever the background's size.
        Bitmap result = Bitmap.createBitmap(cutout.getWidth(), cutout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (backgroundImage != null) {
            // centre-cropped to the photo's shape
            float scale = Math.max(cutout.getWidth() / (float) backgroundImage.getWidth(), cutout.getHeight() / (float) backgroundImage.getHeight());
            // Example: a 1000x500 cutout on an 800x800 image gives scale max(1.25, 0.625) = 1.25,
            // so w = 800, h = 400, left = 0, top = 200; the source rect 0,200 to 800,600 is
            // stretched over 1000x500.
            int w = Math.round(cutout.getWidth() / scale);
            int h = Math.round(cutout.getHeight() / scale);
            int left = (backgroundImage.getWidth() - w) / 2;
            int top = (backgroundImage.getHeight() - h) / 2;
            canvas.drawBitmap(backgroundImage, new Rect(left, top, left + w, top + h), new Rect(0, 0, cutout.getWidth(), cutout.getHeight()), paint);
        } else {
            // The default 0 is transparent, so with no choice the result is the cutout on a
            // transparent ground.
            canvas.drawColor(backgroundColor);
        }
        // Drawn last at 0,0 so the cutout's transparent areas show the background.
        canvas.drawBitmap(cutout, 0, 0, paint);
        return result;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.cutout_edit_back) {
            // Only hides the panel; the cutout screen stays for more cutting.
            hide();
        } else if (id == ViewIds.cutout_edit_ok) {
            hide();
            // The composite is built again here rather than taken from the preview.
            activity.onBitmapChanged(createResult());
            // the result is taken: the cutout screen closes without asking
            activity.getSupportFragmentManager().popBackStack();
        }
    }
}
