/*
 * Drives the photo strip at the bottom of the sew screen. The first show inflates a ViewStub into
 * a horizontal RecyclerView of thumbnails with drag reordering; later shows reuse that view.
 * Sliding works by animating the sheet's bottom margin from minus its height up to 0 (show) or
 * back down (hide) in onAnimationUpdate. SheetShowListener and SheetHideListener switch visibility
 * at the animation edges. The callback is told about each slide that actually starts, and the
 * activity's ad banner is hidden while the sheet is up. The adapter keeps the list reference
 * passed on the first show, so deletes and reorders change that list itself.
 */
package com.prisario.photoeditor.ui.picsew;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.photoeditor.activity.PicsewActivity;
import com.prisario.photoeditor.adapter.ReorderableAdapter;
import com.prisario.photoeditor.entity.PicSewPhoto;
import com.prisario.photoeditor.utils.IntentLauncher;
import com.prisario.photoeditor.utils.ItemTouchCallback;
import com.lb.library.ToastUtil;

import java.util.ArrayList;

import photo.editor.photofilter.photocollage.R;

public final class BottomSheet implements ValueAnimator.AnimatorUpdateListener {
    final PicsewActivity activity;

    RecyclerView recyclerView;
    SheetAdapter sheetAdapter;

    private BottomSheetCallback callback;
    View sheetView;
    /**
     * Both animators start with a dummy 0 to 0 range; slideUp and hide set the real range just
     * before each start.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    /**
     * Layout params of the inflated sheet. They are captured once on inflate and changed on every
     * animation frame, and stay null until the stub has been inflated.
     */
    FrameLayout.LayoutParams sheetLayoutParams;

    public BottomSheet(PicsewActivity activity, BottomSheetCallback callback) {
        this.activity = activity;
        showAnimator = ObjectAnimator.ofInt(0, 0);
        showAnimator.addListener(new SheetShowListener(this));
        showAnimator.addUpdateListener(this);
        hideAnimator = ObjectAnimator.ofInt(0, 0);
        hideAnimator.addListener(new SheetHideListener(this));
        hideAnimator.addUpdateListener(this);
        this.callback = callback;
    }

    /**
     * Animates the bottom margin from -height to 0. For example, with height 200 the margin goes
     * -200, -100, 0 and the sheet rises from below the screen edge.
     */
    private void slideUp(int height) {
        // An already visible sheet is left alone, so the callback and the banner change happen
        // once per real show.
        if (sheetView.isShown()) {
            return;
        }
        if (callback != null) {
            callback.onShowSheet();
        }
        showAnimator.setIntValues(-height, 0);
        showAnimator.start();
        activity.mAdBannerView.setVisibility(View.GONE);
    }

    /**
     * Valid only after the first show has inflated the sheet; before that sheetAdapter is null.
     */
    public final void refresh() {
        sheetAdapter.notifyDataSetChanged();
    }

    public final void show(final ArrayList<PicSewPhoto> photos) {
        // After inflate a ViewStub removes itself from the hierarchy, so this lookup finds it only
        // on the first call and later calls take the else branch.
        ViewStub stub = activity.findViewById(R.id.bottom_sheet_stub);
        if (stub != null) {
            // The listener is set before inflate() because inflate calls it right away with the
            // new view.
            stub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub lstub, View inflated) {
                    sheetView = inflated;
                    // Clicks on the close button go to the activity's own click handler.
                    inflated.findViewById(R.id.close_expand_btn).setOnClickListener(activity);
                    recyclerView = inflated.findViewById(R.id.sheet_recycler_view);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                    sheetAdapter = new SheetAdapter(BottomSheet.this, photos);
                    ItemTouchCallback callback = new ItemTouchCallback(sheetAdapter);
                    new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
                    recyclerView.setAdapter(sheetAdapter);
                    sheetLayoutParams = (FrameLayout.LayoutParams) sheetView.getLayoutParams();
                    // The freshly inflated view has not been measured yet, so the height comes
                    // from the dimension resource rather than getHeight.
                    slideUp(activity.getResources().getDimensionPixelSize(R.dimen.pic_sew_bottom_sheet_height));
                }
            });
            stub.inflate();
        } else {
            // When the activity reports bottom state 2, a further show request closes the sheet
            // instead.
            if (activity.getBottomState() == 2) {
                hide();
            } else {
                // The photos argument is not used on this path; the adapter still holds the list
                // from the first inflate, so only a redraw is requested.
                sheetAdapter.notifyDataSetChanged();
                slideUp(sheetView.getHeight());
            }
        }
    }

    /**
     * Needs the sheet to be inflated, since sheetView is null before that. A sheet that is already
     * hidden is left alone.
     */
    public final void hide() {
        if (!sheetView.isShown()) {
            return;
        }
        if (callback != null) {
            callback.onHideSheet();
        }
        // The margin runs from 0 to -height, e.g. 0 to -200, sliding the sheet below the edge;
        // SheetHideListener then sets it INVISIBLE.
        hideAnimator.setIntValues(0, -sheetView.getHeight());
        hideAnimator.start();
        activity.mAdBannerView.setVisibility(View.VISIBLE);
    }

    /**
     * Detaches all listeners and this sheet from both animators. After this, show and hide still
     * start the animators, but the margin no longer moves and visibility no longer changes.
     */
    public final void release() {
        showAnimator.removeAllListeners();
        showAnimator.removeUpdateListener(this);
        hideAnimator.removeAllListeners();
        hideAnimator.removeUpdateListener(this);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animated Integer goes straight into the bottom margin; setLayoutParams must be
        // called again for the new margin to take effect in layout.
        sheetLayoutParams.bottomMargin = (Integer) animation.getAnimatedValue();
        sheetView.setLayoutParams(sheetLayoutParams);
    }

    /**
     * Adapter whose position 0 is an add photo head item, while positions 1 to n show photos[0] to
     * photos[n-1]. Every conversion between the two subtracts or adds one.
     */
    final class SheetAdapter extends ReorderableAdapter {
        final BottomSheet sheet;
        /**
         * View type -1 marks the head item; every other position uses the superclass's view type.
         */
        private final int headType = -1;
        private LayoutInflater inflater;
        ArrayList<PicSewPhoto> photos;

        public class HeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            HeadViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(HeadViewHolder.this);
            }

            @Override
            public void onClick(View v) {
                // The picker opens only while fewer than 9 photos are present; at 9 or more a
                // limit toast is shown instead.
                if (photos.size() < 9) {
                    IntentLauncher.selectPicture(sheet.activity, 2);
                } else {
                    ToastUtil.show(sheet.activity, R.string.collage_photo_amount_tip);
                }
            }
        }

        public class SheetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final ImageView mPictureThumb;

            SheetViewHolder(View itemView) {
                super(itemView);
                mPictureThumb = itemView.findViewById(R.id.picture_thumb);
                itemView.findViewById(R.id.pic_delete_btn).setOnClickListener(SheetViewHolder.this);
            }

            public void bind(PicSewPhoto photo) {
                // Applies the photo's own transformation, and DiskCacheStrategy.RESOURCE caches
                // the transformed result on disk.
                Glide.with(sheet.activity).load(photo.getPath()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false).transform(photo.getTransformation()).into(mPictureThumb);
            }

            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // NO_POSITION occurs while the holder is being removed or layout is pending;
                // ignoring the tap avoids removing a wrong entry.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // At least one photo must remain; with a single photo, delete only shows a toast.
                if (photos.size() > 1) {
                    // position - 1 turns the adapter position into a list index because of the
                    // head item; e.g. deleting at adapter position 3 removes photos[2].
                    photos.remove(position - 1);
                    sheet.activity.notifyPictureAmountChanged(photos.size());
                    // The removal is reported at the adapter position, not the list index.
                    SheetAdapter.this.notifyItemRemoved(position);
                    // Flags the edit as unsaved so the activity will ask about saving.
                    sheet.activity.setNeedPopSaveDialog(true);
                } else {
                    ToastUtil.show(sheet.activity, sheet.activity.getString(R.string.collage_photos_could_not_be_empty));
                }
            }
        }

        public SheetAdapter(BottomSheet sheet, ArrayList<PicSewPhoto> list) {
            this.sheet = sheet;
            this.photos = list;
            inflater = sheet.activity.getLayoutInflater();
        }

        @Override
        public final int getItemCount() {
            // One extra slot for the head item, so a null list still yields a count of 1.
            return (photos == null ? 0 : photos.size()) + 1;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == headType ? new HeadViewHolder(inflater.inflate(R.layout.bottom_sheet_head_item, parent, false)) : new SheetViewHolder(inflater.inflate(R.layout.bottom_sheet_item, parent, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The head holder needs no binding; photo holders bind photos[position - 1].
            if (holder instanceof SheetViewHolder) {
                ((SheetViewHolder) holder).bind(photos.get(position - 1));
            }
        }

        @Override
        public final int getItemViewType(int position) {
            if (position == 0) {
                return headType;
            }
            return super.getItemViewType(position);
        }

        /**
         * Overrides the base refresh to only flag the edit as unsaved, without redrawing.
         */
        @Override
        public final void refresh() {
            sheet.activity.setNeedPopSaveDialog(true);
        }

        @Override
        public final void moveItem(int fromPosition, int toPosition) {
            // Adapter positions include the head item, photo indices do not
            fromPosition -= 1;
            toPosition -= 1;

            // Moves onto or off the head item (index -1) or past the end are ignored, so the head
            // stays at position 0.
            if (fromPosition >= 0 && fromPosition < photos.size() && toPosition >= 0 && toPosition < photos.size()) {
                // Swaps the two entries; for adjacent positions this equals a move, e.g. adapter 2
                // to 3 swaps photos[1] and photos[2].
                PicSewPhoto temp = photos.get(fromPosition);
                photos.set(fromPosition, photos.get(toPosition));
                photos.set(toPosition, temp);
                // Adding one converts back to adapter positions for the notification.
                notifyItemMoved(fromPosition + 1, toPosition + 1);
            }
        }
    }
}
